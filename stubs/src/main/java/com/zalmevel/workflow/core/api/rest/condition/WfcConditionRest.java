// Stand-in for the platform class com.zalmevel.workflow.core.api.rest.condition.WfcConditionRest: the link conditions: a condition key names a column of wfc_requestbase and the value it must have.
package com.zalmevel.workflow.core.api.rest.condition;

import com.zalmevel.workflow.rule.common.entity.CompareParam;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

import javax.sql.DataSource;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

@Component
public class WfcConditionRest {
    @Autowired
    private DataSource dataSource;

    private final Map<Long, String[]> conditions = new ConcurrentHashMap<>();

    /** Defines a condition: the request's column must hold the value. */
    public void saveCondition(long conditionKey, String column, String value) {
        conditions.put(conditionKey, new String[]{column.toLowerCase(), value});
    }

    public boolean compareRuleforWF(CompareParam param) {
        String[] condition = param.getConditionKey() == null ? null : conditions.get(param.getConditionKey());
        if (condition == null) {
            return false;
        }
        List<Map<String, Object>> rows = new JdbcTemplate(dataSource).queryForList(
                "select * from wfc_requestbase where requestid = ? and delete_type = 0", param.getRequestid());
        if (rows.isEmpty()) {
            return false;
        }
        Object actual = rows.get(0).get(condition[0]);
        return actual != null && String.valueOf(actual).equals(condition[1]);
    }
}
