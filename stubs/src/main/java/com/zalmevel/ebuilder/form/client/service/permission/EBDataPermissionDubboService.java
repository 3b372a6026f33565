// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService: computes who may use a module record (its creator and the employees it is shared with) and keeps the result in process until the next rebuild.
package com.zalmevel.ebuilder.form.client.service.permission;

import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.service.right.RightService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import javax.sql.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;

@Component
public class EBDataPermissionDubboService {
    private final Map<String, Set<Long>> rights = new ConcurrentHashMap<>();

    @Autowired
    private DataSource dataSource;
    @Autowired
    private EbFormObjDubboService ebFormObjDubboService;
    @Autowired
    private RightService rightService;

    /** Rebuilds the rights of one record; false if the module or record is unknown. */
    public Boolean editDataRight(long dataId, long objId, boolean async, SimpleEmployee user) {
        EbFormObj obj = ebFormObjDubboService.getByObjId(objId, user);
        if (obj == null || obj.getTableName() == null) {
            return false;
        }
        List<Long> creators = new JdbcTemplate(dataSource).queryForList("select creator from " + obj.getTableName() + " where id = ?", Long.class, dataId);
        if (creators.isEmpty()) {
            rights.remove(objId + ":" + dataId);
            return false;
        }
        Set<Long> employees = new HashSet<>();
        if (creators.get(0) != null) {
            employees.add(creators.get(0));
        }
        employees.addAll(rightService.getEmployeeShares(objId, dataId).values());
        rights.put(objId + ":" + dataId, employees);
        return true;
    }

    /** Rebuilds the rights of the given records of the module, or of all its records when dataIds is null. */
    public Boolean resetPermission(long objId, List<Long> dataIds, boolean async, SimpleEmployee user) {
        EbFormObj obj = ebFormObjDubboService.getByObjId(objId, user);
        if (obj == null || obj.getTableName() == null) {
            return false;
        }
        List<Long> ids = dataIds != null ? dataIds : new JdbcTemplate(dataSource).queryForList("select id from " + obj.getTableName(), Long.class);
        for (Long id : ids) {
            editDataRight(id, objId, async, user);
        }
        return true;
    }

    /** The employees with a right on the record as last computed; empty if never computed. */
    public Set<Long> getDataRight(long objId, long dataId) {
        return rights.getOrDefault(objId + ":" + dataId, Collections.emptySet());
    }
}
