/*
 * Gives callers a cursor-style record set whose SQL runs through a remote data-set service instead
 * of a local database connection. Each executeSql call first clears the previous result with
 * init(), Base64-encodes the SQL and maps the pool name to a service group or an external data
 * set. It also tags each parameter with a SQL type, sends the request and, on code 200, keeps the
 * returned rows, their column names and the reported count. After that, next, previous, absolute,
 * first and afterLast move an index over the stored rows, and the getString family reads columns
 * from the row at that index. All query and cursor state lives in instance fields, and the
 * prototype scope gives each injection point its own instance.
 */
package com.zalmevel.verupgrade.conn;

import cn.hutool.core.codec.Base64;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.mybatis.util.DatabaseUtil;
import com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity;
import com.zalmevel.ebuilder.datasource.api.entity.SqlParamEntity;
import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import com.zalmevel.ebuilder.datasource.api.enums.SqlParamType;
import com.zalmevel.ebuilder.datasource.api.service.DataSetService;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.datamodelclient.dataset.connection.RemoteConnectionService;
import com.zalmevel.teams.datamodelclient.entity.DataSetConn;
import com.zalmevel.teams.datamodelclient.entity.Employee;
import com.zalmevel.verupgrade.general.BaseBean;
import com.zalmevel.verupgrade.general.Util;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.annotation.PostConstruct;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.annotation.Scope;
import org.springframework.stereotype.Component;

@Component
@Scope("prototype")
public class RecordSetDataSource extends BaseBean {

    private static final Logger log = LoggerFactory.getLogger(RecordSetDataSource.class);

    /**
     * Turns a pool name into a data-set connection for the current employee and tenant, supplying
     * both the external group id and the database type.
     */
    @RpcReference
    private RemoteConnectionService remoteConnectionService;

    @Autowired
    private DataSetService dataSetService;

    /**
     * Raw response of the last call; the code reads its "code", "records" and "count" keys.
     */
    Map<String, Object> executeResult;

    /**
     * Rows of the last result, each mapping column name to value; the cursor index points into
     * this list.
     */
    ArrayList<HashMap<String, Object>> recordList;

    /**
     * Row count reported for the last successful query; -1 until a query returns code 200 with a
     * numeric count.
     */
    int counts;

    // current row position, -1 means before the first row
    int index;

    /**
     * Count reported for the last successful non-query call, with the same -1 default as counts.
     */
    int updateCount;

    private String exceptionMsg = "";

    /**
     * Default pool for overloads that take none; init() clears it, so a value set here is used for
     * one execute call and then reverts to the default group.
     */
    private String poolname = "";

    /**
     * Keys of the first returned row, in HashMap iteration order; empty when the result has no
     * rows.
     */
    private String[] columnName = new String[0];

    private boolean isAutoDecrypt = true;

    private boolean isReturnDecryptData = true;

    /**
     * Sent with every request while non-empty; init() does not clear it, so it persists across
     * calls.
     */
    private String tenantKey = "";

    public void isAutoDecrypt(boolean isAutoDecrypt) {
        this.isAutoDecrypt = isAutoDecrypt;
    }

    public void isReturnDecryptData(boolean isReturnDecryptData) {
        this.isReturnDecryptData = isReturnDecryptData;
    }

    /**
     * Runs once after construction and again at the start of every executeSql, so the old rows,
     * counts and cursor are gone even when the new call then fails.
     */
    @PostConstruct
    public void init() {
        this.executeResult = new HashMap<>();
        this.recordList = new ArrayList<>();
        this.index = -1;
        this.counts = -1;
        this.updateCount = -1;
        this.exceptionMsg = "";
        this.poolname = "";
        this.columnName = new String[0];
    }

    // not supported, always returns false
    public boolean execute(String sql, String poolname) {
        return false;
    }

    public boolean execute(String sql) {
        return executeSql(sql);
    }

    /**
     * The overloads from here to executeUpdateWithDatasource all end in the five-argument
     * executeSql. Those without a pool argument pass the poolname field, which is read before
     * init() clears it.
     */
    public boolean executeSql(String sql) {
        return executeSql(sql, true, poolname, true, null);
    }

    public boolean executeSql(String sql, String poolname) {
        return executeSql(sql, true, poolname, true, null);
    }

    public boolean executeSql(String sql, Boolean isQuerySql, String poolname) {
        return executeSql(sql, isQuerySql, poolname, true, null);
    }

    public boolean executeSql(String sql, Boolean isQuerySql, String poolname, Object... params) {
        return executeSql(sql, isQuerySql, poolname, true, params);
    }

    public boolean executeSql(String sql, String poolname, Object... params) {
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeQuery(String sql, Object... params) {
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeUpdate(String sql, Object... params) {
        return executeSql(sql, false, poolname, true, params);
    }

    /**
     * A string that the SQL still needs as a value and that names no data source is the first
     * value, not the pool: Java picks this overload for any string after the SQL.
     */
    public boolean executeQuery(String sql, String poolname, Object... params) {
        // countMatches counts '?' characters anywhere in the SQL, including any inside string
        // literals. Example: "a=? and b=?" with poolname "x" and params ["y"] gives 2 > 1; if no
        // data set is named "x", the call becomes executeQuery(sql, "x", "y"). Because of the &&
        // short-circuit, the remote lookup runs only when placeholders outnumber params.
        if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(params) && getDataSetByName(poolname) == null) {
            return executeQuery(sql, ArrayUtils.insert(0, params, poolname));
        }
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeUpdate(String sql, String poolname, Object... params) {
        // Same rerouting as executeQuery, but the call goes out as a non-query, so the reported
        // count lands in updateCount.
        if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(params) && getDataSetByName(poolname) == null) {
            return executeUpdate(sql, ArrayUtils.insert(0, params, poolname));
        }
        return executeSql(sql, false, poolname, true, params);
    }

    /**
     * Runs without parameters as a non-query, so any count goes to updateCount, not counts.
     */
    public boolean executeSqlWithDataSource(String sql, String poolname) {
        return executeSql(sql, false, poolname, true, null);
    }

    public boolean executeQueryWithDatasource(String sql, String poolname, Object... params) {
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeUpdateWithDatasource(String sql, String poolname, Object... params) {
        return executeSql(sql, false, poolname, true, params);
    }

    /**
     * Returns true only for response code 200; a missing or non-numeric code is read as 500 and
     * gives false, with the cursor left empty by init().
     */
    public boolean executeSql(String sql, boolean isQuerySql, String poolname, boolean hasnewconn, Object... values) {
        init();
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        executeSqlEntity.setSql(base64(sql));
        // known pool names map to a service group, any other name is looked up as an external data set
        if (poolname == null || "".equals(poolname) || "workflow".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-workflow-list-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("ebuilder".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-ebuilder-form-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("document".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-doc-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("hrm".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-hrm-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("meeting".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-meeting-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("blog".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-blog-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else if ("fna".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-fna-expense-servicefexs");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else {
            // Any name not matched above is resolved remotely, and the returned data set's id
            // becomes the group id with an EXTERNAL source type.
            DataSetConn dataSet = getDataSetByName(poolname);
            String poolid = Util.null2String(dataSet.getId());
            executeSqlEntity.setGroupId(poolid);
            executeSqlEntity.setSourceType(SourceType.EXTERNAL);
        }
        if (!"".equals(this.tenantKey)) {
            executeSqlEntity.setTenantKey(tenantKey);
        }
        // Null or empty values leave the entity's params unset, so the SQL is sent without
        // bindings.
        if (values != null && values.length > 0) {
            List<SqlParamEntity> params = new ArrayList<>();
            for (Object value : values) {
                if (value == null) {
                    // A null value still takes a slot, which keeps later values aligned with their
                    // placeholders.
                    params.add(null);
                } else {
                    SqlParamEntity sqlParamEntity = new SqlParamEntity();
                    // Every value is sent as a string, and its type tag comes from its runtime
                    // class. Example: Integer 5 becomes "5" tagged BIGINT. A java.sql.Timestamp is
                    // a java.util.Date, so it is tagged DATE. A String, BigDecimal or Short falls
                    // through to VARCHAR and is logged.
                    sqlParamEntity.setValue(Util.null2String(value));
                    SqlParamType sqlParamType = SqlParamType.VARCHAR;

                    if (value instanceof Integer) {
                        sqlParamType = SqlParamType.BIGINT;
                    } else if (value instanceof Long) {
                        sqlParamType = SqlParamType.BIGINT;
                    } else if (value instanceof Double) {
                        sqlParamType = SqlParamType.DOUBLE;
                    } else if (value instanceof Float) {
                        sqlParamType = SqlParamType.FLOAT;
                    } else if (value instanceof Boolean) {
                        sqlParamType = SqlParamType.BOOLEAN;
                    } else if (value instanceof Date) {
                        sqlParamType = SqlParamType.DATE;
                    } else {
                        log.error("not find sqlParamType", sql);
                    }
                    sqlParamEntity.setParamType(sqlParamType);
                    params.add(sqlParamEntity);
                }
            }
            executeSqlEntity.setParams(params);
        }
        // Both branches make the same call; the query flag only decides below whether the count
        // goes to counts or updateCount.
        if (isQuerySql) {
            this.executeResult = dataSetService.executeSql(executeSqlEntity);
        } else {
            this.executeResult = dataSetService.executeSql(executeSqlEntity);
        }
        int code = Util.getIntValue(Util.null2String(executeResult.get("code")), 500);
        if (code == 200) {
            if (executeResult.containsKey("records")) {
                // Column names come from the first row's keys; with no rows, columnName keeps the
                // empty array set by init().
                this.recordList = (ArrayList<HashMap<String, Object>>) executeResult.get("records");
                if (this.recordList != null && !this.recordList.isEmpty()) {
                    HashMap<String, Object> recordMap = this.recordList.get(0);
                    this.setColumnName(recordMap.keySet().stream().toArray(String[]::new));
                }
            }
            // A missing or non-numeric count becomes -1.
            int reCount = Util.getIntValue(Util.null2String(executeResult.get("count")), -1);
            if (isQuerySql) {
                this.setCounts(reCount);
            } else {
                this.setUpdateCount(reCount);
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Static helper for the Base64 form in which executeSql sends its SQL text.
     */
    public static String base64(String sql) {
        return Base64.encode(sql);
    }

    /**
     * From the initial -1, the first call moves to row 0. Example: with 3 rows at index 2, it
     * returns false and leaves the index at 2.
     */
    public boolean next() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        if (this.index < this.recordList.size() - 1) {
            this.index = this.index + 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Allows stepping back from the afterLast position. Example: with 3 rows, afterLast sets index
     * 3 and previous moves it to 2. At index 0 or -1 it returns false.
     */
    public boolean previous() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        if (this.index > 0 && this.index <= this.recordList.size()) {
            this.index = this.index - 1;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Positions are 0-based, unlike JDBC absolute; an out-of-range i returns false and keeps the
     * current position.
     */
    public boolean absolute(int i) {
        if (this.recordList.isEmpty()) {
            return false;
        }
        if (i >= 0 && i < this.recordList.size()) {
            this.index = i;
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns to the initial position, so the next call to next() lands on row 0.
     */
    public void beforFirst() {
        this.index = -1;
    }

    /**
     * Moves straight to row 0 whenever there are rows, whatever the current position.
     */
    public boolean first() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        this.index = 0;
        return true;
    }

    /**
     * Places the index one past the last row, so no row is current until previous() moves back.
     */
    public void afterLast() {
        this.index = this.recordList.size();
    }

    /**
     * Reads from the row at the cursor, so next(), first() or absolute() must run first. At index
     * -1 or past the end, ArrayList.get throws IndexOutOfBoundsException.
     */
    public String getString(String columnName) {
        return getString("", columnName, false, false);
    }

    public String getString(String tableName, String columnName) {
        return getString("", columnName, false, false);
    }

    /**
     * Builds a lowercased copy of the current row on every call. If two keys differ only in case,
     * the one iterated later wins. A column absent from the row yields "".
     */
    public String getString(String tableName, String columnName, boolean isAutoDecrypt, boolean isReturnDecryptData) {
        HashMap<String, Object> recordMap = this.recordList.get(this.index);
        Map<String, Object> lowerCaseMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : recordMap.entrySet()) {
            String lowerCaseKey = entry.getKey().toLowerCase();
            lowerCaseMap.put(lowerCaseKey, entry.getValue());
        }
        // column lookup is case-insensitive
        if (lowerCaseMap.containsKey(StringUtils.lowerCase(columnName))) {
            return Util.null2String(lowerCaseMap.get(StringUtils.lowerCase(columnName)));
        }
        return "";
    }

    public String getStringNoTrim(String columnname) {
        return getString(columnname);
    }

    public int getInt(String columnname) {
        // A missing column gives "" and reaches Util.getIntValue with -1 as the default; getDouble
        // and getFloat pass -1.0 the same way.
        return Util.getIntValue(getString(columnname), -1);
    }

    public double getDouble(String columnname) {
        return Util.getDoubleValue(getString(columnname), -1.0);
    }

    public float getFloat(String columnname) {
        return Util.getFloatValue(getString(columnname), -1.0F);
    }

    public Date getDate(String columnName) {
        // Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f...] form, so a missing
        // column ("") or a date-only value throws IllegalArgumentException.
        Timestamp sqlDate = Timestamp.valueOf(getString(columnName));
        return new Date(sqlDate.getTime());
    }

    public int getCounts() {
        return counts;
    }

    public String getDBType() {
        return getDBType(null);
    }

    /**
     * A named pool reports the database type of its data set; without one, it reports
     * DatabaseUtil's id for the local database.
     */
    public String getDBType(String poolname) {
        String dbtype = "";
        if (poolname != null && !"".equals(poolname)) {
            dbtype = getDBTypeByPoolName(poolname);
        } else {
            dbtype = DatabaseUtil.getDatabaseId();
        }
        return dbtype;
    }

    public String getDBTypeByPoolName(String poolname) {
        DataSetConn dataSet = getDataSetByName(poolname);
        return dataSet.getDbType();
    }

    public String[] getColumnName() {
        return columnName;
    }

    /**
     * @param columnIndex 1-based column index
     */
    public String getColumnName(int columnIndex) {
        // Rebuilds the names from the first row instead of reading the columnName field, though
        // both come from the same key iteration.
        String[] columnName = new String[0];
        if (this.recordList != null && !this.recordList.isEmpty()) {
            HashMap<String, Object> recordMap = this.recordList.get(0);
            columnName = recordMap.keySet().stream().toArray(String[]::new);
        }
        // Index 1 maps to element 0; with no rows the array is empty, so any index throws
        // ArrayIndexOutOfBoundsException.
        return columnName[columnIndex - 1];
    }

    public int getColCounts() {
        // Reads the raw response rather than recordList, and returns 0 if "records" is missing,
        // empty or cannot be cast.
        if (this.executeResult != null && this.executeResult.containsKey("records")) {
            try {
                List<Map<String, Object>> recordList = (List<Map<String, Object>>) this.executeResult.get("records");
                if (recordList.size() <= 0) {
                    return 0;
                }
                // the column count is taken from the first row
                return recordList.get(0).size();
            } catch (Exception e) {
                return 0;
            }
        } else {
            return 0;
        }
    }

    public DataSetService getDataSetService() {
        return dataSetService;
    }

    public void setDataSetService(DataSetService dataSetService) {
        this.dataSetService = dataSetService;
    }

    public Map<String, Object> getExecuteResult() {
        return executeResult;
    }

    public void setExecuteResult(Map<String, Object> executeResult) {
        this.executeResult = executeResult;
    }

    public ArrayList<HashMap<String, Object>> getRecordList() {
        return recordList;
    }

    /**
     * Lets a caller supply rows directly; the index is not reset, so call beforFirst() before
     * iterating.
     */
    public void setRecordList(ArrayList<HashMap<String, Object>> recordList) {
        this.recordList = recordList;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCount) {
        this.updateCount = updateCount;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setChecksql(boolean checksql) {

    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    public Vector getArray() {
        // The Vector is a new list, but it holds the same row map objects as recordList.
        return new Vector<>(recordList);
    }

    public String getPoolname() {
        return poolname;
    }

    public void setPoolname(String poolname) {
        this.poolname = poolname;
    }

    public void setColumnName(String[] columnName) {
        this.columnName = columnName;
    }

    /**
     * Uses the poolname field; without it, the result falls back to the local database id from
     * getDBType().
     */
    public String getOrgindbtype() {
        if (poolname != null && !"".equals(poolname)) {
            return getOrgindbtype(poolname);
        } else {
            return getDBType();
        }
    }

    public String getOrgindbtype(String poolname) {
        DataSetConn dataSet = getDataSetByName(poolname);
        return dataSet.getDbType();
    }

    public DataSetConn getDataSetByName(String poolname) {
        // The lookup runs as the employee and tenant taken from the current HRM context, and the
        // connection service returns the data set matching that name.
        Employee employee = new Employee();
        employee.setId(HrmContextUtil.getCurrentEmployeeId());
        employee.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        return remoteConnectionService.getConnectionByName(poolname, employee);
    }

    public String getMsg() {
        // Returns the same value as getExceptionMsg.
        return getExceptionMsg();
    }

    /**
     * Not cleared by init(), so the key set here applies to every later call on this instance.
     */
    public void setTenantKey(String tenantKey) {
        this.tenantKey = tenantKey;
    }
}
