// Stand-in for the platform's RPC framework: fills every @RpcReference field with the context's bean of the field's type.
package com.zalmevel.framework.rpc;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.BeanFactory;
import org.springframework.beans.factory.BeanFactoryAware;
import org.springframework.beans.PropertyValues;
import org.springframework.beans.factory.config.InstantiationAwareBeanPostProcessor;
import org.springframework.stereotype.Component;
import org.springframework.util.ReflectionUtils;

@Component
public class RpcReferenceProcessor implements InstantiationAwareBeanPostProcessor, BeanFactoryAware {
    private BeanFactory beanFactory;

    @Override
    public void setBeanFactory(BeanFactory beanFactory) {
        this.beanFactory = beanFactory;
    }

    @Override
    public PropertyValues postProcessProperties(PropertyValues pvs, Object bean, String beanName) throws BeansException {
        ReflectionUtils.doWithFields(bean.getClass(), field -> {
            ReflectionUtils.makeAccessible(field);
            field.set(bean, beanFactory.getBean(field.getType()));
        }, field -> field.isAnnotationPresent(RpcReference.class));
        return pvs;
    }
}
