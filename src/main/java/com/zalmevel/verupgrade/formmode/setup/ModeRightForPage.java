/*
 * Deletes one data-share entry from a record of a mode and then has ModeRightInfo recompute that
 * record's data rights, so the record's permissions reflect the removal.
 */
package com.zalmevel.verupgrade.formmode.setup;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.client.service.right.RightService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;

import java.util.ArrayList;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class ModeRightForPage {


    @RpcReference(group = "ebuilderform")
    RightService rightService;
    @Autowired
    ModeRightInfo modeRightInfo;
    //删除权限
    public void delRight(long billid, long modeid, String delid) {
        // Util.getLongValue turns delid into a long, and that one id is sent as a one-element list
        // to the share service.
        rightService.deleteShareDataById(billid,modeid,new ArrayList<Long>(){{add(Util.getLongValue(delid));}}, HrmContextUtil.getCurrentUser());
        modeRightInfo.setNewRight(false);
        // The recompute must come after the delete, because it rebuilds the record's rights from
        // whatever shares remain.
        modeRightInfo.editModeDataShare(0,modeid, billid);
    }
}
