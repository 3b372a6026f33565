// Stand-in for the platform class com.zalmevel.workflow.pathdef.api.rest.formdef.WfpRelateFormRest: the form of each workflow, kept in wfp_relateform.
package com.zalmevel.workflow.pathdef.api.rest.formdef;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.workflow.common.entity.formdef.WfpRelateFormEntity;
import com.zalmevel.workflow.common.entity.org.WeaUser;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.List;

@Component
public class WfpRelateFormRest {
    @Autowired
    private DataSource dataSource;

    /** Relates a form to a workflow. */
    public void saveRelateForm(long workflowId, long formId) {
        new JdbcTemplate(dataSource).update("insert into wfp_relateform (workflowid, relatekey, delete_type, tenant_key) values (?, ?, 0, ?)",
                workflowId, formId, HrmContextUtil.getCurrentTenantKey());
    }

    public WfpRelateFormEntity getFirstRelateForm(long workflowId, long userId) {
        return getFirstRelateForm(workflowId, (WeaUser) null);
    }

    public WfpRelateFormEntity getFirstRelateForm(long workflowId, WeaUser user) {
        List<Long> keys = new JdbcTemplate(dataSource).queryForList(
                "select relatekey from wfp_relateform where workflowid = ? and delete_type = 0 order by relatekey", Long.class, workflowId);
        if (keys.isEmpty()) {
            return null;
        }
        WfpRelateFormEntity entity = new WfpRelateFormEntity();
        entity.setWorkflowId(workflowId);
        entity.setRelateKey(keys.get(0));
        return entity;
    }
}
