// Stand-in for the platform class com.zalmevel.common.component.browser.rest.CommonBrowserService: resolves browser values (module, browser type, id) to display names from the browser data it holds.
package com.zalmevel.common.component.browser.rest;

import com.zalmevel.common.component.browser.entity.BrowserEntity;
import com.zalmevel.common.component.browser.entity.BrowserParam;
import org.springframework.stereotype.Component;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class CommonBrowserService {
    private final Map<String, String> names = new ConcurrentHashMap<>();

    /** Registers the display name of a browser value. */
    public void saveBrowserData(String module, String browserType, String id, String content) {
        names.put(module + "|" + browserType + "|" + id, content);
    }

    /** For each param (keyed module|browserType), the entities of its known ids in the order given. */
    public Map<String, List<BrowserEntity>> queryBrowserByParam(List<BrowserParam> params) {
        Map<String, List<BrowserEntity>> result = new LinkedHashMap<>();
        for (BrowserParam param : params) {
            List<BrowserEntity> entities = new ArrayList<>();
            for (String id : param.getDataIds()) {
                String content = names.get(param.getModule() + "|" + param.getBrowserType() + "|" + id.trim());
                if (content != null) {
                    BrowserEntity entity = new BrowserEntity();
                    entity.setId(id.trim());
                    entity.setContent(content);
                    entities.add(entity);
                }
            }
            result.put(param.getModule() + "|" + param.getBrowserType(), entities);
        }
        return result;
    }
}
