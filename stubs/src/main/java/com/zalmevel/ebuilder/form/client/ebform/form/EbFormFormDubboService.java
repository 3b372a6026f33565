// Stand-in for the platform class com.zalmevel.ebuilder.form.client.ebform.form.EbFormFormDubboService: each module's attachment settings (its folder), kept in process.
package com.zalmevel.ebuilder.form.client.ebform.form;

import com.zalmevel.common.form.setting.attachment.po.FormAttachmentConfig;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

@Component
public class EbFormFormDubboService {
    private final Map<Long, FormAttachmentConfig> attachmentConfigs = new ConcurrentHashMap<>();

    public void saveFormAttachmentConfig(long objId, FormAttachmentConfig config) {
        attachmentConfigs.put(objId, config);
    }

    /** The module's attachment settings, or null if none are set. */
    public FormAttachmentConfig getFormAttachmentConfigByObjId(long objId, SimpleEmployee user) {
        return attachmentConfigs.get(objId);
    }
}
