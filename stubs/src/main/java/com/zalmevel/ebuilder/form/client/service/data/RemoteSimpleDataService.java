// Stand-in for the platform class com.zalmevel.ebuilder.form.client.service.data.RemoteSimpleDataService: saves module records, inserting or updating the main record and its detail rows by column name in the module's H2 tables.
package com.zalmevel.ebuilder.form.client.service.data;

import com.zalmevel.common.distribution.genid.IdGenerator;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormObj;
import com.zalmevel.ebuilder.form.bean.ebform.dto.obj.EbFormSubForm;
import com.zalmevel.ebuilder.form.client.ebform.obj.EbFormObjDubboService;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeReqDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataChangeResult;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDetailDto;
import com.zalmevel.ebuilder.form.client.entity.data.EBDataReqDto;
import com.zalmevel.ebuilder.form.client.entity.field.ModuleField;
import com.zalmevel.ebuilder.form.client.service.permission.EBDataPermissionDubboService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import javax.sql.DataSource;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.jdbc.datasource.SingleConnectionDataSource;
import org.springframework.stereotype.Component;

@Component
public class RemoteSimpleDataService {
    @Autowired
    private DataSource dataSource;
    @Autowired
    private EbFormObjDubboService ebFormObjDubboService;
    @Autowired
    private EBDataPermissionDubboService permissionService;

    public EBDataChangeResult updateFormData(EBDataChangeReqDto req) {
        EBDataChangeResult result = new EBDataChangeResult();
        List<String> dataIds = new ArrayList<>();
        List<Long> added = new ArrayList<>();
        long objId = Long.parseLong(req.getHeader().getObjId());
        SimpleEmployee operator = new SimpleEmployee();
        operator.setEmployeeId(req.getHeader().getOperatorId() == null || req.getHeader().getOperatorId().isEmpty() ? null : Long.valueOf(req.getHeader().getOperatorId()));
        operator.setTenantKey(req.getHeader().getTenantKey());
        EbFormObj obj = ebFormObjDubboService.getByObjId(objId, operator);
        if (obj == null || obj.getTableName() == null) {
            result.setStatus(false);
            result.setMessage("form object " + objId + " not found");
            return result;
        }
        List<ModuleField> fields = ebFormObjDubboService.getFields(objId);
        boolean needAdd = req.getOperation() != null && req.getOperation().getMainData() != null && req.getOperation().getMainData().isNeedAdd();
        try (Connection conn = dataSource.getConnection()) {
            conn.setAutoCommit(false);
            JdbcTemplate jdbc = new JdbcTemplate(new SingleConnectionDataSource(conn, true));
            try {
                for (EBDataReqDto data : req.getDatas()) {
                    Map<String, String> values = toColumns(data.getMainDatas(), fields, null, true);
                    String id = values.remove("id");
                    Long mainId = id == null || id.isEmpty() ? null : Long.valueOf(id);
                    boolean exists = mainId != null && !jdbc.queryForList("select id from " + obj.getTableName() + " where id = ?", mainId).isEmpty();
                    if (!exists) {
                        if (!needAdd) {
                            throw new IllegalArgumentException("data " + id + " not found");
                        }
                        mainId = IdGenerator.generate();
                        values.put("id", String.valueOf(mainId));
                        values.put("creator", operator.getEmployeeId() == null ? null : String.valueOf(operator.getEmployeeId()));
                        values.put("tenant_key", req.getHeader().getTenantKey());
                        insert(jdbc, obj.getTableName(), values);
                        jdbc.update("update " + obj.getTableName() + " set create_time = ? where id = ?", new Timestamp(System.currentTimeMillis()), mainId);
                        added.add(mainId);
                    } else if (!values.isEmpty()) {
                        update(jdbc, obj.getTableName(), values, mainId, null);
                    }
                    if (data.getDetailDatas() != null) {
                        for (Map.Entry<Long, List<List<EBDataReqDetailDto>>> detail : data.getDetailDatas().entrySet()) {
                            EbFormSubForm sub = obj.getSubForms().stream().filter(s -> Objects.equals(s.getId(), detail.getKey())).findFirst()
                                    .orElseThrow(() -> new IllegalArgumentException("sub form " + detail.getKey() + " not found"));
                            for (List<EBDataReqDetailDto> row : detail.getValue()) {
                                Map<String, String> rowValues = toColumns(row, fields, sub.getId(), false);
                                String rowId = rowValues.remove("id");
                                if (rowId == null || rowId.isEmpty()) {
                                    rowValues.put("id", String.valueOf(IdGenerator.generate()));
                                    rowValues.put("form_data_id", String.valueOf(mainId));
                                    insert(jdbc, sub.getTableName(), rowValues);
                                } else if (update(jdbc, sub.getTableName(), rowValues, Long.valueOf(rowId), mainId) == 0) {
                                    throw new IllegalArgumentException("detail row " + rowId + " not found");
                                }
                            }
                        }
                    }
                    dataIds.add(String.valueOf(mainId));
                }
                conn.commit();
            } catch (RuntimeException e) {
                conn.rollback();
                result.setStatus(false);
                result.setMessage(e.getMessage());
                return result;
            }
        } catch (java.sql.SQLException e) {
            result.setStatus(false);
            result.setMessage(e.getMessage());
            return result;
        }
        for (Long id : added) {
            permissionService.editDataRight(id, objId, false, operator);
        }
        result.setStatus(true);
        result.setDataIds(dataIds);
        result.setMessage("");
        return result;
    }

    /** Values by column; "id" passes through, any other key must be a column of the main table or the sub-form. */
    private static Map<String, String> toColumns(List<EBDataReqDetailDto> items, List<ModuleField> fields, Long subFormId, boolean main) {
        Map<String, String> values = new LinkedHashMap<>();
        if (items == null) {
            return values;
        }
        for (EBDataReqDetailDto item : items) {
            String key = item.getDataKey().toLowerCase();
            if (!"id".equals(key) && fields.stream().noneMatch(f -> key.equalsIgnoreCase(f.getColumnName())
                    && (main ? Boolean.TRUE.equals(f.getMainField()) : !Boolean.TRUE.equals(f.getMainField()) && Objects.equals(f.getSubFormId(), subFormId)))) {
                throw new IllegalArgumentException("field " + item.getDataKey() + " not found");
            }
            values.put(key, item.getContent());
        }
        return values;
    }

    private static void insert(JdbcTemplate jdbc, String table, Map<String, String> values) {
        String columns = String.join(", ", values.keySet());
        String marks = String.join(", ", java.util.Collections.nCopies(values.size(), "?"));
        jdbc.update("insert into " + table + " (" + columns + ") values (" + marks + ")", values.values().toArray());
    }

    private static int update(JdbcTemplate jdbc, String table, Map<String, String> values, long id, Long mainId) {
        List<Object> args = new ArrayList<>(values.values());
        StringBuilder sql = new StringBuilder("update " + table + " set ");
        sql.append(values.isEmpty() ? "id = id" : String.join(" = ?, ", values.keySet()) + " = ?");
        sql.append(" where id = ?");
        args.add(id);
        if (mainId != null) {
            sql.append(" and form_data_id = ?");
            args.add(mainId);
        }
        return jdbc.update(sql.toString(), args.toArray());
    }
}
