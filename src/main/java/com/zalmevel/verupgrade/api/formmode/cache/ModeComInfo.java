/*
 * Fetches metadata for a form object over RPC, using its object id given as a string, and acting
 * as the current user from HrmContextUtil. Each getter makes its own remote call, with nothing
 * cached here, and returns "" when the service returns null. Any other result is turned into a
 * string by concatenation.
 */
package com.zalmevel.verupgrade.api.formmode.cache;

import com.zalmevel.common.form.setting.attachment.po.FormAttachmentConfig;
import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.client.ebform.form.EbFormFormDubboService;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;

import org.springframework.stereotype.Component;

@Component
public class ModeComInfo {

  @RpcReference(group = "ebuilderform")
  private EbFormFormDubboService ebFormFormDubboService;

  @RpcReference(group = "ebuilderform")
  private EbFormObjDubboService ebFormObjDubboService;

  /**
   * Returns the folder id from the object's attachment configuration. It is "" when there is no
   * configuration.
   */
  public String getSecCategory(String objid){
    FormAttachmentConfig formAttachmentConfigByObjId = ebFormFormDubboService
        .getFormAttachmentConfigByObjId(Util.getLongValue(objid), HrmContextUtil.getCurrentUser());
    if(formAttachmentConfigByObjId == null){
      return "";
    }
    return formAttachmentConfigByObjId.getFolderId()+"";
  }

  /**
   * getModeName and getFormId each fetch the same object separately, so reading both costs two
   * remote calls.
   */
  public String getModeName(String objid){
    EbFormObj obj = ebFormObjDubboService.getByObjId(Util.getLongValue(objid), HrmContextUtil.getCurrentUser());
    if(obj == null){
      return "";
    }
    return obj.getShowName()+ "";
  }

  public String getFormId(String objid){
    EbFormObj obj = ebFormObjDubboService.getByObjId(Util.getLongValue(objid), HrmContextUtil.getCurrentUser());
    if(obj == null){
      return "";
    }
    return obj.getFormId()+ "";
  }

}
