/*
 * Runs SQL through a remote data set service and exposes the returned rows through a cursor in the
 * style of a JDBC result set. Each executeSql call resets the instance state, Base64-encodes the
 * SQL, resolves the pool name to a data set (an empty name selects a fixed logic group), types the
 * parameters, then stores the returned rows, column names and counts in fields that the cursor and
 * getter methods read. Queries and auto-commit updates use the plain execute endpoint. With
 * autoCommit off, updates share one transaction id until commit or rollback replaces it. Batch
 * execution runs one statement per parameter list in its own transaction and commits or rolls back
 * by itself.
 */
package com.zalmevel.verupgrade.conn;

import cn.hutool.core.codec.Base64;

import com.zalmevel.common.distribution.genid.IdGenerator;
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
import java.util.LinkedHashMap;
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

/**
 * Prototype scope gives each injection point its own instance, which matters because the cursor
 * position, the last result and the open transaction id are all held in fields and overwritten by
 * every execute call.
 */
@Component
@Scope("prototype")
public class RecordSetTrans extends BaseBean {

    private static final Logger log = LoggerFactory.getLogger(RecordSetTrans.class);

    /**
     * Resolves a pool name to its data set entry for the current employee and tenant; it is used
     * on every execute and again on commit or rollback.
     */
    @RpcReference
    private RemoteConnectionService remoteConnectionService;

    /**
     * Remote endpoint that runs the Base64-encoded SQL, either directly or inside a transaction
     * identified by id.
     */
    @Autowired
    private DataSetService dataSetService;

    /**
     * Raw response of the most recent call; code, records, count and message are read from it by
     * key.
     */
    Map<String, Object> executeResult;

    /**
     * Rows of the last successful query, each keyed by column name in response order; init
     * replaces it with an empty list before every execute.
     */
    ArrayList<LinkedHashMap<String, Object>> recordList;

    /**
     * Row count of the last query, taken from the response "count" key, or -1 when absent or after
     * init.
     */
    int counts;
    /**
     * Cursor position, 0-based; -1 means before the first row, and getters need it to lie between
     * 0 and size - 1.
     */
    int index;
    /**
     * Affected-row count of the last non-query call, taken from the same "count" key as counts.
     */
    int updateCount;

    private String exceptionMsg = "";

    /**
     * Pool name of the last execute call; commit and rollback read it to choose the group they
     * target.
     */
    private String poolname = "";

    /**
     * Column names taken from the keys of the first returned row, in order; getDate(String) maps
     * names to 1-based positions through it.
     */
    private String[] columnName = new String[0];

    /**
     * Transaction id shared by every non-query call made while autoCommit is off; commit and
     * rollback both replace it with a newly generated id.
     */
    private long transId = IdGenerator.generate();
    /**
     * Number of statements already sent under transId; at zero the next one is flagged to start
     * the transaction.
     */
    private int transIndex = 0;
    /**
     * When true, updates run outside any transaction; set it to false before the first update that
     * should be grouped.
     */
    private boolean autoCommit = true;

    /**
     * Clears all per-call state; executeSql and executeBatchSql call it first, so results from an
     * earlier call are never visible after a new one starts. It leaves transId, transIndex and
     * autoCommit untouched.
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

    public boolean execute(String sql, String poolname) {

        return false;
    }

    public boolean execute(String sql) {
        return executeSql(sql);
    }

    /**
     * The overloads below all delegate to the five-argument executeSql. They differ only in the
     * query flag, the pool and the parameters; a null pool means the default logic group.
     */
    public boolean executeSql(String sql) {
        return executeSql(sql, true, null, true, null);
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
        return executeSql(sql, true, null, true, params);
    }

    public boolean executeUpdate(String sql, Object... params) {
        return executeSql(sql, false, null, true, params);
    }

    /**
     * A string that the SQL still needs as a value and that names no data source is the first
     * value, not the pool: Java picks this overload for any string after the SQL.
     */
    public boolean executeQuery(String sql, String poolname, Object... params) {
        // Counts every '?' character in the SQL; a missing params array counts as zero. Example:
        // executeQuery("select * from t where a=? and b=?", "x", 5) sees 2 placeholders and only 1
        // parameter. If no data set is named "x", the call becomes executeQuery(sql, "x", 5) on
        // the default pool.
        if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(params) && getDataSetByName(poolname) == null) {
            return executeQuery(sql, ArrayUtils.insert(0, params, poolname));
        }
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeUpdate(String sql, String poolname, Object... params) {
        // Same disambiguation as executeQuery, routed to the default-pool update overload.
        if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(params) && getDataSetByName(poolname) == null) {
            return executeUpdate(sql, ArrayUtils.insert(0, params, poolname));
        }
        return executeSql(sql, false, poolname, true, params);
    }

    /**
     * Always treats the second argument as a pool name, with no placeholder check, for callers
     * whose first parameter is itself a string.
     */
    public boolean executeQueryWithDatasource(String sql, String poolname, Object... params) {
        return executeSql(sql, true, poolname, true, params);
    }

    public boolean executeUpdateWithDatasource(String sql, String poolname, Object... params) {
        return executeSql(sql, false, poolname, true, params);
    }


    public boolean executeSql(String sql, boolean isQuerySql, String poolname, boolean hasnewconn, Object... values) {
        // Resets rows, counts, cursor and column names before anything else, so a failed call
        // leaves an empty result rather than the previous one.
        init();
        this.poolname = poolname;
        // A non-empty pool name must resolve to a data set; otherwise dataSet is null and reading
        // its id below throws.
        DataSetConn dataSet = getDataSetByName(poolname);
        ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
        // The service receives the SQL Base64-encoded rather than as plain text.
        executeSqlEntity.setSql(base64(sql));
        if (poolname == null || "".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-workflow-list-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else {
            String poolid = Util.null2String(dataSet.getId());
            executeSqlEntity.setGroupId(poolid);
            executeSqlEntity.setSourceType(SourceType.EXTERNAL);
        }
        if (values != null && values.length > 0) {
            List<SqlParamEntity> params = new ArrayList<>();
            // Every value is sent as a string tagged with a type. For example, values (5, "a",
            // null) become [BIGINT "5", VARCHAR "a", null]. Null values are added as null entries
            // so the positions still line up with the placeholders.
            for (Object value : values) {
                if (value == null) {
                    params.add(null);
                } else {
                    SqlParamEntity sqlParamEntity = new SqlParamEntity();
                    sqlParamEntity.setValue(Util.null2String(value));
                    // VARCHAR is the default; any type not listed below, String included, keeps it
                    // after the log call. Integer and Long both map to BIGINT.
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
        //查询走老逻辑,逻辑应该保持与之前一致,忽略事务

        if (isQuerySql) {
            executeResult = dataSetService.executeSql(executeSqlEntity);
        } else if (autoCommit) {    //自动提交还是走原接口
            executeResult = dataSetService.executeSql(executeSqlEntity);
        } else {                    //事务接口
            executeSqlEntity.setTransactionId(Util.null2String(transId));
            if (transIndex == 0) {
                // Only the first statement after a new transId carries the start flag; later ones
                // join the transaction already opened on the server.
                executeSqlEntity.setStartTransaction(true);
            }
            executeResult = dataSetService.executeSqlWithTransaction(executeSqlEntity);
            transIndex++;
        }
        // A missing or non-numeric code falls back to 500, so any response without code 200 counts
        // as failure.
        int code = Util.getIntValue(Util.null2String(executeResult.get("code")), 500);
        if (code == 200) {
            //获取execute的返回的list<map>
            if (executeResult.containsKey("records")) {
                // Column names come from the keys of the first row; when the query returns no
                // rows, columnName stays the empty array set by init.
                this.recordList = (ArrayList) executeResult.get("records");
                if (this.recordList != null && !this.recordList.isEmpty()) {
                    LinkedHashMap<String, Object> recordMap = this.recordList.get(0);
                    this.setColumnName(recordMap.keySet().stream().toArray(String[]::new));
                }
            }
        } else {

            //失败则回滚(如果成功，靠调用方去 commit 和 rollback。)
            this.rollback();
            return false;
        }

        // A missing count gives -1.
        int reCount = Util.getIntValue(Util.null2String(executeResult.get("count")), -1);
        //查询记录条数，否则记录更新条数
        if (isQuerySql) {
            this.setCounts(reCount);
        } else {
            this.setUpdateCount(reCount);
        }
        return true;
    }

    /**
     * Sends a commit for transId to the group of the last executed pool. Whatever the outcome, it
     * then starts a fresh transId with transIndex 0, so the next update opens a new transaction.
     * The method returns true only for code 200.
     */
    public boolean commit() {
        ExecuteSqlEntity executeForcommit = new ExecuteSqlEntity();
        executeForcommit.setTransactionId(Util.null2String(transId));
        setTransactionTarget(executeForcommit);
        executeForcommit.setCommitTransaction(true);
        //最后调用提交接口
        Map<String, Object> commitResult = dataSetService.executeSqlWithTransaction(executeForcommit);
        int code = Util.getIntValue(Util.null2String(commitResult.get("code")), 500);
        transId = IdGenerator.generate();
        transIndex = 0;
        if (code == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Commit and rollback go to the pool that the transaction ran on: the workflow group for the
     * default pool, else the external data set of that name.
     */
    private void setTransactionTarget(ExecuteSqlEntity executeSqlEntity) {
        if (poolname == null || "".equals(poolname)) {
            executeSqlEntity.setGroupId("weaver-workflow-list-service");
            executeSqlEntity.setSourceType(SourceType.LOGIC);
        } else {
            // A non-empty pool name is resolved again here, so it must still name an existing data
            // set when commit or rollback runs.
            executeSqlEntity.setGroupId(Util.null2String(getDataSetByName(poolname).getId()));
            executeSqlEntity.setSourceType(SourceType.EXTERNAL);
        }
    }

    public boolean commitOnly() {
        return this.commit();
    }

    /**
     * Mirrors commit with the rollback flag set. Like commit, it always starts a new transId
     * afterwards, whether or not the service reports success.
     */
    public boolean rollback() {
        ExecuteSqlEntity executeForRollback = new ExecuteSqlEntity();
        executeForRollback.setTransactionId(Util.null2String(transId));
        setTransactionTarget(executeForRollback);
        executeForRollback.setRollbackTransaction(true);
        //最后调用回滚接口
        Map<String, Object> rollbackResult = dataSetService.executeSqlWithTransaction(executeForRollback);
        int code = Util.getIntValue(Util.null2String(rollbackResult.get("code")), 500);
        transId = IdGenerator.generate();
        transIndex = 0;
        if (code == 200) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Runs sql once per parameter list, all under one new transaction id that is separate from
     * transId and autoCommit. The method commits or rolls back itself. Example: with three lists
     * where the second fails, the first is sent with the start flag, the second fails, a rollback
     * is sent, and the third is never sent. recordList is never filled here; executeResult holds
     * the last response.
     */
    public boolean executeBatchSql(String sql, List<List<Object>> paramLists, String poolname) {
        //参数校验
        init();
        // A null or empty outer list stops before any remote call, with a message in exceptionMsg.
        if (paramLists == null || paramLists.size() == 0) {
            this.setExceptionMsg("params is empty");
            return false;
        }
        this.poolname = poolname;
        DataSetConn dataSet = getDataSetByName(poolname);
        String poolid = "";
        String groupId = "weaver-workflow-list-service";
        SourceType sourceType = SourceType.LOGIC;
        if (poolname != null && !"".equals(poolname)) {
            // As in executeSql, a non-empty pool name must resolve to a data set, or this line
            // throws.
            poolid = Util.null2String(dataSet.getId());
            groupId = poolid;
            sourceType = SourceType.EXTERNAL;
        }
        //生成事务id
        String transactionId = Util.null2String(IdGenerator.generate());
        for (int i = 0; i < paramLists.size(); i++) {
            List<Object> paramList = paramLists.get(i);
            ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
            executeSqlEntity.setTransactionId(transactionId);
            executeSqlEntity.setSql(base64(sql));
            if (i == 0) {
                executeSqlEntity.setStartTransaction(true);
            }

            executeSqlEntity.setGroupId(groupId);
            executeSqlEntity.setSourceType(sourceType);
            //判断参数值
            if (paramList != null && paramList.size() > 0) {
                List<SqlParamEntity> params = new ArrayList<>();
                for (Object value : paramList) {
                    if (value == null) {
                        params.add(null);
                        continue;
                    }
                    SqlParamEntity sqlParamEntity = new SqlParamEntity();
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
                executeSqlEntity.setParams(params);
            }
            this.executeResult = dataSetService.executeSqlWithTransaction(executeSqlEntity);

            //如果失败，则返回错误信息，并回滚
            int code = Util.getIntValue(Util.null2String(executeResult.get("code")), 500);
            if (code != 200) {
                // Keeps the service's message for getExceptionMsg; the rollback result below is
                // not checked.
                String message = Util.null2String(executeResult.get("message"));
                this.setExceptionMsg(message);
                ExecuteSqlEntity executeForRollback = new ExecuteSqlEntity();
                executeForRollback.setTransactionId(transactionId);
                executeForRollback.setGroupId(groupId);
                executeForRollback.setSourceType(sourceType);
                executeForRollback.setRollbackTransaction(true);
                //最后调用回滚接口
                dataSetService.executeSqlWithTransaction(executeForRollback);
                return false;
            }
        }
        ExecuteSqlEntity executeForcommit = new ExecuteSqlEntity();
        executeForcommit.setTransactionId(transactionId);
        executeForcommit.setGroupId(groupId);
        executeForcommit.setSourceType(sourceType);
        executeForcommit.setCommitTransaction(true);
        //最后调用提交接口
        Map<String, Object> commitResult = dataSetService.executeSqlWithTransaction(executeForcommit);
        // The overall result is the commit's code; the per-row results have already been checked
        // in the loop.
        return Util.getIntValue(Util.null2String(commitResult.get("code")), 500) == 200;
    }

    public static String base64(String sql) {
        return Base64.encode(sql);
    }

    /**
     * Advances one row at a time, starting from -1. With 3 rows, index goes 0, 1, 2, and the
     * fourth call returns false and leaves index at 2.
     */
    public boolean next() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        if (index < recordList.size() - 1) {
            this.index += 1;
            return true;
        }
        return false;
    }

    public boolean previous() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        // Steps back only from index 1 or higher, so it never moves the cursor before the first
        // row.
        if ((index > 0) && index <= recordList.size()) {
            this.index--;

            return true;
        }
        return false;
    }

    /**
     * Takes a 0-based row position, unlike the column getters, which use 1-based positions. An
     * out-of-range value leaves the cursor where it was.
     */
    public boolean absolute(int i) {
        if (this.recordList.isEmpty()) {
            return false;
        }
        if ((i >= 0) && (i < this.recordList.size())) {
            this.index = i;
            return true;
        }
        return false;
    }

    /**
     * Resets the cursor so that the next call to next() lands on row 0.
     */
    public void beforFirst() {
        this.index = -1;
    }

    public boolean first() {
        if (this.recordList.isEmpty()) {
            return false;
        }
        this.index = 0;
        return true;
    }

    /**
     * Places the cursor one past the last row; row getters throw there until it is moved back.
     */
    public void afterLast() {
        this.index = this.recordList.size();
    }

    public String getString(String columnName) {
        return this.getString("", columnName, false, false);

    }

    public String getString(String tableName, String columnName) {
        return this.getString("", columnName, false, false);
    }

    /**
     * The table name is not used in the lookup. Matching ignores case because every key is
     * lowercased into a new map on each call. If two keys differ only by case, the later one wins.
     * An unknown column gives "", and the cursor must be on a row or the list access throws.
     */
    public String getString(String tableName, String columnName, boolean isAutoDecrypt, boolean isReturnDecryptData) {
        LinkedHashMap<String, Object> recordMap = recordList.get(index);
        Map<String, Object> lowerCaseMap = new HashMap<>();
        for (Map.Entry<String, Object> entry : recordMap.entrySet()) {
            String lowerCaseKey = entry.getKey().toLowerCase();
            lowerCaseMap.put(lowerCaseKey, entry.getValue());
        }
        if (lowerCaseMap.containsKey(StringUtils.lowerCase(columnName))) {
            return Util.null2String(lowerCaseMap.get(StringUtils.lowerCase(columnName)));
        }
        return "";
    }

    public String getStringNoTrim(String columnname) {
        return getString(columnname);
    }


    /**
     * Column positions are 1-based and follow the order of the response keys; position 0 or beyond
     * the row width gives "".
     */
    public String getStringNoTrim(int columnIndex) {
        columnIndex = columnIndex - 1;
        LinkedHashMap<String, Object> recordMap = recordList.get(this.index);
        if ((columnIndex >= 0) && (columnIndex < recordMap.size())) {
            int i = 0;
            for (Map.Entry<String, Object> entry : recordMap.entrySet()) {
                if (i == columnIndex) {
                    return Util.null2String(entry.getValue());
                }
                i++;
            }
            return "";
        }
        return "";
    }

    /**
     * A missing column yields "" and then the fallback -1, so -1 cannot be told apart from a
     * stored -1.
     */
    public int getInt(String columnname) {
        return Util.getIntValue(getString(columnname), -1);
    }

    public double getDouble(String columnname) {
        return Util.getDoubleValue(getString(columnname), -1);
    }

    public float getFloat(String columnname) {
        return Util.getFloatValue(getString(columnname), -1);
    }

    /**
     * Position is 1-based. A string value is parsed with Timestamp.valueOf, which needs the form
     * yyyy-mm-dd hh:mm:ss. Any parse, cast or index failure is rethrown as a bare
     * ClassCastException, and with no rows or index below 0 the result is null.
     */
    public Date getDate(int columnIndex) {
        columnIndex -= 1;
        Date date = null;
        if (!this.recordList.isEmpty() && (this.index >= 0) && (this.index <= this.recordList.size())) {
            LinkedHashMap<String, Object> resultMap = this.recordList.get(this.index);
            Object[] rowValues = resultMap.values().toArray();
            try {
                if (rowValues[columnIndex] instanceof String) {
                    Timestamp sqlDate = Timestamp.valueOf(rowValues[columnIndex].toString());
                    date = new java.util.Date(sqlDate.getTime());
                } else if (rowValues[columnIndex] instanceof java.sql.Date) {
                    date = (java.sql.Date) rowValues[columnIndex];
                    if (date == null) {
                        return date;
                    }
                    Timestamp sqlDate = new Timestamp(date.getTime());
                    date = new java.util.Date(sqlDate.getTime());
                } else {
                    // Reached for java.util.Date values and for null, which casts to null.
                    date = (Date) rowValues[columnIndex];
                }
            } catch (Exception e) {
                throw new ClassCastException();
            }
        }
        return date;
    }

    public Date getDate(String columnName) {
        // Resolves the name through columnName, which is set from the first row of the last query.
        // An unknown name gives -1, which becomes position -2 and ends in ClassCastException.
        return this.getDate(this.getColumnIndex(columnName));
    }

    /**
     * Same positional walk as getStringNoTrim(int).
     */
    public String getString(int columnIndex) {
        columnIndex -= 1;
        LinkedHashMap<String, Object> recordMap = recordList.get(this.index);
        if ((columnIndex >= 0) && (columnIndex < recordMap.size())) {
            int i = 0;
            for (Map.Entry<String, Object> entry : recordMap.entrySet()) {
                if (i == columnIndex) {
                    return Util.null2String(entry.getValue());
                }
                i++;
            }
            return "";
        }
        return "";
    }

    public int getInt(int columnIndex) {
        return Util.getIntValue(getString(columnIndex), -1);
    }

    public float getFloat(int columnIndex) {
        return Util.getFloatValue(getString(columnIndex), -1);
    }

    public double getDouble(int columnIndex) {
        return Util.getDoubleValue(getString(columnIndex), -1);
    }

    public int getCounts() {
        return counts;
    }

    /**
     * With no pool this returns the database id of the local MyBatis setup, not one read from any
     * data set.
     */
    public String getDBType() {
        return getDBType(null);
    }

    public String getDBType(String poolname) {
        String dbtype = "";
        if (poolname != null && !"".equals(poolname)) {
            dbtype = this.getDBTypeByPoolName(poolname);
        } else {
            dbtype = DatabaseUtil.getDatabaseId();
        }
        return dbtype;
    }

    /**
     * The name must resolve to a data set; otherwise dataSet is null and this throws.
     */
    public String getDBTypeByPoolName(String poolname) {
        DataSetConn dataSet = getDataSetByName(poolname);
        return dataSet.getDbType();
    }

    public String[] getColumnName() {
        return this.columnName;
    }

    /**
     * The position is 1-based and read from the first row's keys. With no rows the array is empty,
     * and any position throws ArrayIndexOutOfBoundsException.
     */
    public String getColumnName(int columnIndex) {
        String[] columnName = new String[0];

        if (recordList != null && !recordList.isEmpty()) {
            LinkedHashMap<String, Object> recordMap = this.recordList.get(0);
            columnName = recordMap.keySet().stream().toArray(String[]::new);
        }

        return columnName[columnIndex - 1];
    }

    /**
     * Copies the untyped lists into the typed form and runs them against the default pool.
     */
    public boolean executeBatchSql(String sql, List<List> params) {
        List<List<Object>> paramLists = new ArrayList(params);
        return executeBatchSql(sql, paramLists, null);
    }

    /**
     * Reads the width of the first row straight from the raw response, and returns 0 when there
     * are no records or the value cannot be cast to a list of maps.
     */
    public int getColCounts() {

        if (executeResult != null && executeResult.containsKey("records")) {
            try {
                List<Map<String, Object>> recordList = (List<Map<String, Object>>) executeResult.get("records");
                if (recordList.size() <= 0) {
                    return 0;
                }
                return recordList.get(0).size();

            } catch (Exception e) {
                return 0;
            }

        }

        return 0;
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

    public ArrayList<LinkedHashMap<String, Object>> getRecordList() {
        return recordList;
    }

    public void setRecordList(ArrayList<LinkedHashMap<String, Object>> recordList) {
        this.recordList = recordList;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public void setUpdateCount(int updateCounts) {
        this.updateCount = updateCounts;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public String getExceptionMsg() {
        return exceptionMsg;
    }

    public void setExceptionMsg(String exceptionMsg) {
        this.exceptionMsg = exceptionMsg;
    }

    /**
     * The new Vector holds the same row maps, so changing a row through it changes the cursor's
     * data.
     */
    public Vector getArray() {


        return new Vector<>(this.recordList);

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
     * Accepts the flag and does nothing with it.
     */
    public void setChecksql(boolean checksql) {
    }

    /**
     * Falls back to the local database id when no pool was used in the last execute.
     */
    public String getOrgindbtype() {
        if (poolname != null && !"".equals(poolname)) {
            return getOrgindbtype(poolname);
        }
        return this.getDBType();
    }

    public String getOrgindbtype(String poolname) {
        DataSetConn dataSet = getDataSetByName(poolname);
        return dataSet.getDbType();
    }

    /**
     * The lookup is made for the employee and tenant of the current request context, so the same
     * pool name may resolve differently for different users.
     */
    public DataSetConn getDataSetByName(String poolname) {
        Employee employee = new Employee();
        employee.setId(HrmContextUtil.getCurrentEmployeeId());
        employee.setTenantKey(HrmContextUtil.getCurrentTenantKey());
        return remoteConnectionService.getConnectionByName(poolname, employee);
    }

    /**
     * Compares names ignoring case and returns the 1-based position of the first match, or -1 if
     * there is none.
     */
    private int getColumnIndex(String columnname) {
        for (int i = 0; i < this.columnName.length; i++) {
            if (this.columnName[i].equalsIgnoreCase(columnname)) {
                return (i + 1);
            }
        }
        return -1;
    }
    public boolean isAutoCommit() {
        return autoCommit;
    }

    /**
     * Switching to false makes later non-query executeSql calls share transId until commit or
     * rollback. Switching back to true does not close a transaction that is already open.
     */
    public void setAutoCommit(boolean autoCommit) {
        this.autoCommit = autoCommit;
    }

    /**
     * This and setMsg are aliases of the exceptionMsg getter and setter.
     */
    public String getMsg() {
        return exceptionMsg;
    }

    public void setMsg(String msg) {
        this.exceptionMsg = msg;
    }


}
