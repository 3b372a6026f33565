/*
 * Fetches one coding-rule value for a record through the remote mark service. Callers set the mark
 * field id and the mode id on this prototype-scoped bean first, then call getModeCodeStr, which
 * returns the "mark" entry of the reply passed through Util.null2String.
 */
package com.zalmevel.verupgrade.engine.cube.biz;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.ebuilder.form.client.service.mark.EbMarkDubboService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.verupgrade.general.Util;

import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CodeBuild  {
    long markfieldid ;
    @RpcReference(group = "ebuilderform")
    EbMarkDubboService ebMarkDubboService;


    public long getMarkField () {
        return markfieldid;

    }

    /**
     * Returns this so the setter can be chained.
     */
    public CodeBuild setMarkField (long markField) {
        this.markfieldid = markField;
        return this;
    }
    /**
     * 此方法必须返回字符串，不能返回其他类型的数据
     */
        public String getModeCodeStr( long formid, long billid){
           // The request reads markfieldid and modeId from instance state, so both setters must
           // run before this call, or the default 0 is sent.
           Map<String, Object>  markStrmap = ebMarkDubboService.getMarkStr(billid, modeId, billid, markfieldid, HrmContextUtil.getCurrentUser());
          return   Util.null2String( markStrmap.get("mark"));
        }

    private long modeId;

    public void setModeId(final long modeId) {
        this.modeId = modeId;
    }

    private int language = 7;

    public void setLanguage(final int language) {
        this.language = language;
    }


}
