// Stand-in for the platform class com.zalmevel.common.form.setting.attachment.po.FormAttachmentConfig: where a module's attachments are filed (folder id).
package com.zalmevel.common.form.setting.attachment.po;

import lombok.Data;

@Data
public class FormAttachmentConfig {
    private Long folderId;
}
