// Stand-in for the platform's layered-cache aspect: holds the layered cache entries (module, cacheKey, keyVersion, index) and evicts them after each call of a @WeaverCacheEvict method.
package com.zalmevel.common.cache.laycache.aspectj.weaCache;

import com.zalmevel.common.cache.laycache.aspectj.weaCache.annotation.WeaverCacheEvict;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.reflect.MethodSignature;
import org.springframework.context.expression.MethodBasedEvaluationContext;
import org.springframework.core.DefaultParameterNameDiscoverer;
import org.springframework.expression.spel.standard.SpelExpressionParser;
import org.springframework.stereotype.Component;

@Aspect
@Component
public class WeaverCacheAspect {
    private final Map<String, Object> entries = new ConcurrentHashMap<>();
    private final SpelExpressionParser parser = new SpelExpressionParser();
    private final DefaultParameterNameDiscoverer names = new DefaultParameterNameDiscoverer();

    private static String prefix(String module, String cacheKey, String keyVersion) {
        return module + "|" + cacheKey + "|" + keyVersion + "|";
    }

    public Object get(String module, String cacheKey, String keyVersion, String index) {
        return entries.get(prefix(module, cacheKey, keyVersion) + index);
    }

    public void put(String module, String cacheKey, String keyVersion, String index, Object value) {
        entries.put(prefix(module, cacheKey, keyVersion) + index, value);
    }

    @After("@annotation(evict)")
    public void evict(JoinPoint joinPoint, WeaverCacheEvict evict) {
        String prefix = prefix(evict.cacheModule(), evict.cacheKey(), evict.keyVersion());
        if (evict.allEntries()) {
            entries.keySet().removeIf(k -> k.startsWith(prefix));
            return;
        }
        Method method = ((MethodSignature) joinPoint.getSignature()).getMethod();
        MethodBasedEvaluationContext context = new MethodBasedEvaluationContext(joinPoint.getTarget(), method, joinPoint.getArgs(), names);
        String index = String.valueOf(parser.parseExpression(evict.index()).getValue(context));
        entries.keySet().removeIf(k -> k.startsWith(prefix)
                && (evict.ignoreIndexCase() ? k.substring(prefix.length()).equalsIgnoreCase(index) : k.substring(prefix.length()).equals(index)));
    }
}
