/*
 * Reads table details of a form object. Every public getter fetches the object through getOBj,
 * acting as the current user, and returns "" when it is not found. Each getter is a new remote
 * fetch, with no caching.
 */
package com.zalmevel.verupgrade.api.formmode.cache;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;

import org.springframework.stereotype.Component;

@Component
public class ModeFormComInfo {

  @RpcReference(group = "ebuilderform")
  private EbFormObjDubboService ebFormObjDubboService;
  /**
   * 获取建模登记表名
   * @param objid
   * @return
   */
  public String getTableName(String objid){
    EbFormObj obj = getOBj(Util.getLongValue(objid));
    if(obj == null){
      return "";
    }
    // This result is not passed through a null guard, so a null table name comes back as null and
    // not "".
    return obj.getTableName() ;
  }

  /**
   * 获取虚拟表单数据源（当前固定返回空串）
   * @param objid
   * @return
   */

  public String getVDataSource(String objid){
    EbFormObj obj = getOBj(Util.getLongValue(objid));
    if(obj == null){
      return "";
    }
    obj.getVformSourceId();
    return "";
  }

  /**
   * 是否为虚拟表单
   * @param objid
   * @return
   */
  public String getIsVirtualForm(String objid){
    // Only the exact string "physical" gives "0". Any other table type gives "1", including a
    // different case or null.
    EbFormObj obj = getOBj(Util.getLongValue(objid));
    if(obj == null){
      return "";
    }
    String tableType = obj.getTableType();
    if("physical".equals(tableType)){
      return "0";
    }else{
      return "1";
    }
  }


  /**
   * This is the single fetch point shared by the three getters. A null from the service is passed
   * straight back to them.
   */
  public EbFormObj getOBj(long objid){
    return ebFormObjDubboService.getByObjId(objid,HrmContextUtil.getCurrentUser());
  }


}
