/*
 * Collects coding-rule values for every mark field configured for a mode. It loads the mark
 * settings for the current user, fills one CodeBuild per setting with its field id and the mode
 * id, and returns a map from the field id, as decimal text, to that bean's string value. setModeid
 * must be called first.
 */
package com.zalmevel.verupgrade.engine.cube.biz;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.form.client.service.mark.EbMarkDubboService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.Util;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class CodeBuilder {
    @RpcReference(group = "ebuilderform")
    EbMarkDubboService ebMarkDubboService;

    private long modeid;

    /**
     * Returns this so the setter can be chained before getModeCodeStr.
     */
    public CodeBuilder setModeid (long modeid) {
        this.modeid = modeid;
        return this;
    }
    /**
     * 获取编码规则值返回Map
     */
    public Map<String,Object> getModeCodeStr( long formid, long billid){
        SimpleEmployee currentUser = HrmContextUtil.getCurrentUser();
        List<Map<String, Object>> ebMarkSetList = ebMarkDubboService.getEbMarkSetList(modeid, currentUser);
        Map<String,Object> map = new HashMap<>();
        // An empty settings list yields an empty map, and two entries with the same markFieldId
        // leave only the later value.
        for (Map<String, Object> ebMark : ebMarkSetList) {
            long markfieldid = Util.getLongValue(Util.null2String(ebMark.get("markFieldId")));
            // A bean is looked up and configured for each entry because CodeBuild reads the field
            // and mode ids from its own state.
            CodeBuild bean = I18nContextUtil.getBean(CodeBuild.class);
            bean.setMarkField(markfieldid);
            bean.setModeId(modeid);
            map.put(markfieldid+"",bean.getModeCodeStr( modeid, billid));
        }
        return map;
    }
}
