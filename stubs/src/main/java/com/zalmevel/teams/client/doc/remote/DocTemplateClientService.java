// Stand-in for the platform class com.zalmevel.teams.client.doc.remote.DocTemplateClientService: document templates and the global default template of each type, kept in memory.
package com.zalmevel.teams.client.doc.remote;

import com.zalmevel.common.base.entity.result.WeaResult;
import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.teams.client.doc.domain.DocumentTmp;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

@Component
public class DocTemplateClientService {
    private final Map<Long, DocumentTmp> templates = new ConcurrentHashMap<>();
    /** The global default template per tenant and template type. */
    private final Map<String, Long> globalDefaults = new ConcurrentHashMap<>();

    /** Stores a template of a type; it becomes the tenant's global default of that type when asked. */
    public WeaResult<DocumentTmp> saveTemplate(SimpleEmployee user, DocumentTmp template, int type, boolean globalDefault) {
        if (template == null || template.getName() == null || template.getName().isEmpty()) {
            return WeaResult.fail("template name is empty");
        }
        if (template.getId() == null || template.getId() <= 0) {
            template.setId(IdGenerator.generate());
        }
        template.setTenantKey(user == null ? null : user.getTenantKey());
        templates.put(template.getId(), template);
        if (globalDefault) {
            globalDefaults.put(template.getTenantKey() + "/" + type, template.getId());
        }
        return WeaResult.success(template);
    }

    public WeaResult<DocumentTmp> getGlobalDefaultTemplate(SimpleEmployee user, int type) {
        Long id = globalDefaults.get((user == null ? null : user.getTenantKey()) + "/" + type);
        if (id == null || !templates.containsKey(id)) {
            return WeaResult.fail("no global default template of type " + type);
        }
        return WeaResult.success(templates.get(id));
    }
}
