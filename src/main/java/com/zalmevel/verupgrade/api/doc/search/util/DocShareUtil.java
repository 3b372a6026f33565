/*
 * Turns a string map of share settings into one share record for a document. docSave reads each
 * value from the map, falling back to a default when it is missing or malformed, then picks one
 * DocShareService add method based on the object type. The service and the RPC client are injected
 * into instance fields and copied to static fields in init, so the static docSave works only once
 * the bean has been initialised. getIntValue and null2String handle the missing and malformed
 * values.
 */
package com.zalmevel.verupgrade.api.doc.search.util;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.client.doc.remote.DocShareClientService;
import com.zalmevel.verupgrade.api.doc.search.service.DocShareService;
import com.zalmevel.verupgrade.hrm.User;

import java.util.Map;

import javax.annotation.PostConstruct;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class DocShareUtil {

  @PostConstruct
  public void init() {
    docShareClientService = docShareClientService_temp;
    shareService = shareService_temp;
  }

  @Autowired
  private DocShareService shareService_temp;

  @RpcReference
  private DocShareClientService docShareClientService_temp;

  private static DocShareClientService docShareClientService;

  private static DocShareService shareService;


  public static int docSave(User user, long docid, Map<String, String> dataMap, boolean syncToDetail)
      throws Exception {
    // Defaults are object type -1, security level 1 and a level range of 0 to 100. For example,
    // TO_LEVEL "abc" gives 100. Type -1 matches no case, so nothing is shared, yet 1 is still
    // returned.
    int objtype = getIntValue(dataMap.get(DocShareService.OBJ_TYPE), -1);
    boolean hassub = "1".equals(dataMap.get(DocShareService.HAS_SUB));
    int seclevel = getIntValue(dataMap.get(DocShareService.SEC_LEVEL), 1);
    boolean needdownload = "1".equals(dataMap.get(DocShareService.DOWNLOAD));
    // A null object-id value becomes "", and the type 2 and type 3 fallbacks below test for that.
    String objids = dataMap.get(DocShareService.OBJ_ID) == null ? "" : dataMap.get(DocShareService.OBJ_ID);
    int fromlevel = getIntValue(dataMap.get(DocShareService.FROM_LEVEL), 0);
    int tolevel = getIntValue(dataMap.get(DocShareService.TO_LEVEL), 100);
    // When the "iscooper" value is "1", download is always allowed, whatever DOWNLOAD says.
    boolean isCooperation = "1".equals(dataMap.get("iscooper"));
    if(isCooperation){//协作区
      needdownload = true;
    }
    switch (objtype){
      case 1:
        shareService.addShareForUser(user, docid, objids, seclevel, needdownload);
        break;
      case 2:
        // For subcompany shares, an empty object-id value falls back to the "subcompany" key, and
        // after that to "".
        if("".equals(objids)){
          objids = null2String(dataMap.get("subcompany"));
        }
        shareService.addShareForSubCompany(user, docid, objids, seclevel,
            fromlevel, tolevel, hassub, needdownload);
        break;
      case 3:
        // Department shares use the same fallback, but read the "department" key.
        if("".equals(objids)){
          objids = null2String(dataMap.get("department"));
        }
        shareService.addShareForDepartment(user, docid, objids, seclevel,
            fromlevel, tolevel, hassub, needdownload);
        break;
      case 4:
        // The role level is read only for role shares, and defaults to 0.
        int rolelevel = getIntValue(dataMap.get(DocShareService.ROLE_LEVEL), 0);
        shareService.addShareForRole(user, docid, objids, seclevel,
            rolelevel, fromlevel, tolevel,needdownload);
        break;
      case 5:
        //objids全部化
        shareService.addShareForAll(user, docid, seclevel, fromlevel, tolevel, needdownload);
        break;
      case 6:
        shareService.addShareForGroup(user, docid, objids, seclevel, fromlevel, tolevel,needdownload);
        break;
      case 10:
        // The post level defaults to 1, and missing target ids become "" before the call.
        int postLevel = getIntValue(dataMap.get(DocShareService.POST_LEVEL), 1);
        String tagetids = null2String(dataMap.get(DocShareService.TARGET_OBJECT_ID));
        shareService.addShareForPost(user, docid, objids, seclevel, postLevel, tagetids, needdownload);
        break;
    }
    // The result is 1 whenever no exception is thrown, even when no case matched. Exceptions from
    // the service reach the caller.
    return 1;
  }

  /**
   * A null, empty or unparsable string returns def. Integer.parseInt does not trim, so " 5" also
   * returns def.
   */
  public static int getIntValue(String str, int def) {
    try {
      return Integer.parseInt(str);
    } catch (Exception e) {
      return def;
    }
  }


  public static String null2String(String str) {
    return str == null ? "" : str;
  }

}
