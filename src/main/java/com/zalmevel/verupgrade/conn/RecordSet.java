/*
 * Runs SQL through a remote data set service and exposes the rows through a cursor with next,
 * previous and absolute, plus getters that read columns by name. The execute overloads reach the
 * five-argument executeSql, apart from the always-false execute(sql, poolname); executeForWf is a
 * separate path. Both paths reset state with init, send the SQL as Base64, choose a group id and
 * source type, type each bound value, call DataSetService.executeSql, and on code 200 copy rows,
 * column names and the count out of the returned map. The result map, row list, cursor index,
 * counts and column names belong to the instance, and each execute replaces them. Pool names that
 * are not fixed keys are resolved through RemoteConnectionService for the current employee and
 * tenant.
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

/**
 * Prototype scope gives every injection point its own instance, so the cursor and result fields
 * are not shared between beans that inject it.
 */
@Component
@Scope("prototype")
public class RecordSet extends BaseBean {
	private static final Logger log=LoggerFactory.getLogger(RecordSet.class);
	/**
	 * Turns a pool name into a DataSetConn, both for external data sources and for database type
	 * lookups.
	 */
	@RpcReference
	private RemoteConnectionService remoteConnectionService;

	/**
	 * Every SQL statement in this class goes through this service's executeSql.
	 */
	@Autowired
	private DataSetService dataSetService;
	/**
	 * 执行结果
	 */
	Map<String,Object> executeResult;
	/**
	 * 结果集
	 */
	ArrayList<HashMap<String,Object>> recordList;
	/**
	 * 总记录数
	 */
	int counts;
	/**
	 * 索引
	 */
	int index;
	/**
	 * 影响行数
	 */
	int updateCount;
	/**
	 * 异常信息
	 */
	private String exceptionMsg = "";
	/**
	 * 数据库连接名称
	 */
	private String poolname = "";
	/**
	 * 字段名称
	 */
	private String[] columnName = new String[0];
	/**
	 * 是否自动解密
	 */
	private boolean isAutoDecrypt = true;
	/**
	 * 是否返回解密后密文内容
	 */
	private boolean isReturnDecryptData = true;
	/**
	 * 租户key
	 */
	private String tenantKey = "";

	/**
	 * 是否自动解密
	 *
	 * @param isAutoDecrypt
	 */
	public void isAutoDecrypt(boolean isAutoDecrypt) {
		this.isAutoDecrypt = isAutoDecrypt;
	}

	/**
	 * 是否返回解密后密文内容
	 *
	 * @param isReturnDecryptData
	 */
	public void isReturnDecryptData(boolean isReturnDecryptData) {
		this.isReturnDecryptData = isReturnDecryptData;
	}

	/**
	 * Runs once after injection and again at the start of every execute. An index of -1 means
	 * before the first row, so the first next() lands on row 0. Counts of -1 mean the service
	 * reported none.
	 */
	@PostConstruct
	public void init() {
		executeResult = new HashMap<>();
		recordList = new ArrayList<>();
		index = -1;
		counts = -1;
		updateCount = -1;
		exceptionMsg = "";
		columnName = new String[0];
	}

	public boolean execute(String sql, String poolname){
		return false;
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @return
	 */
	public boolean execute(String sql) {
		// Runs as a query against the pool held in the poolname field.
		return executeSql(sql);
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @return
	 */
	public boolean executeSql(String sql) {
		// Uses the poolname field, which starts as "" and so targets the workflow group unless
		// setPoolname changed it.
		return executeSql(sql, true, poolname, true, null);
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @param poolname 缺省值(如果为空，默认查询流程库)
	 * @return
	 */
	public boolean executeSql(String sql, String poolname) {
		return executeSql(sql, true, poolname, true, null);
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @param isQuerySql 是否是查询语句 缺省为true:是查询语句，反之是更新操作
	 * @param poolname   缺省值(如果为空，默认查询流程库)
	 * @return
	 */
	public boolean executeSql(String sql, Boolean isQuerySql, String poolname) {
		// Unboxing a null isQuerySql throws NullPointerException.
		return executeSql(sql, isQuerySql.booleanValue(), poolname, true, null);
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @param isQuerySql 是否是查询语句 缺省为true:是查询语句，反之是更新操作
	 * @param poolname   缺省值(如果为空，默认查询流程库)
	 * @param values     缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeSql(String sql, Boolean isQuerySql, String poolname, Object... values) {
		return executeSql(sql, isQuerySql.booleanValue(), poolname, true, values);
	}

	/**
	 * 执行查询
	 *
	 * @param sql
	 * @param poolname 缺省值(如果为空，默认查询流程库)
	 * @param values   缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeSql(String sql, String poolname, Object... values) {
		return executeSql(sql, true, poolname, true, values);
	}

	/**
	 * @param sql
	 * @param values 缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeQuery(String sql, Object... values) {
		// Takes the pool from the poolname field, so every trailing argument is a bound value.
		return executeSql(sql, true, poolname, true, values);
	}

	/**
	 *
	 * @param sql
	 * @param values 缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeUpdate(String sql, Object... values) {
		return executeSql(sql, false, poolname, true, values);
	}

	/**
	 * A string that the SQL still needs as a value and that names no data source is the first
	 * value, not the pool: Java picks this overload for any string after the SQL.
	 * @param sql
	 * @param poolname 缺省值(如果为空，默认查询流程库)
	 * @param values   缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeQuery(String sql, String poolname, Object... values) {
		// If the SQL has more '?' than values and the pool string resolves to no data source, the
		// string is moved to the front of the values. Example: executeQuery("select * from t where
		// a=? and b=?", "x", 5) counts 2 '?' against 1 value, the lookup of "x" returns null, and
		// the call becomes executeQuery(sql, "x", 5) against the field pool. Every '?' is counted,
		// including one inside a string literal. Because of the short-circuit, the remote lookup
		// runs only when the values fall short.
		if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(values) && getDataSetByName(poolname) == null) {
			return executeQuery(sql, ArrayUtils.insert(0, values, poolname));
		}
		return executeSql(sql, true, poolname, true, values);
	}

	/**
	 *
	 * @param sql
	 * @param poolname 缺省值(如果为空，默认查询流程库)
	 * @param values   缺省值(如果sql有占位符，此参数即可看成是占位符参数)
	 * @return
	 */
	public boolean executeUpdate(String sql, String poolname, Object... values) {
		// Follows the same rule as executeQuery above. For "update t set a=? where id=?" with "x"
		// and 7, the string becomes the first value when "x" names no data source.
		if (StringUtils.countMatches(sql, '?') > ArrayUtils.getLength(values) && getDataSetByName(poolname) == null) {
			return executeUpdate(sql, ArrayUtils.insert(0, values, poolname));
		}
		return executeSql(sql, false, poolname, true, values);
	}

	/**
	 * 执行SQL
	 *
	 * @param sql      SQL语句
	 * @param poolname 缺省值(如果为空，默认查询流程库)
	 * @return boolean
	 */
	public boolean executeSqlWithDataSource(String sql, String poolname) {
		// Runs as a non-query, so the service count goes to updateCount and counts stays -1.
		return executeSql(sql, false, poolname, true, null);
	}

	public boolean executeQueryWithDatasource(String sql, String poolname, Object... values) {
		return executeSql(sql, true, poolname, true, values);
	}

	public boolean executeUpdateWithDatasource(String sql, String poolname, Object... values) {
		return executeSql(sql, false, poolname, true, values);
	}


	/**
	 * Calls init before anything else, so a failed call leaves no rows and counts of -1 rather
	 * than the previous results.
	 */
	public boolean executeSql(String sql, boolean isQuerySql, String poolname, boolean hasnewconn, Object... values) {
		init();
		ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
		executeSqlEntity.setSql(base64(sql));
		// A null, empty or "workflow" pool all go to the workflow group. The six other fixed keys
		// map to fixed service groups with a LOGIC source. Any other name is treated as an
		// external data source.
		if (poolname != null && !"".equals(poolname) && !"workflow".equals(poolname)) {
			if ("ebuilder".equals(poolname)) {
				// 建模
				executeSqlEntity.setGroupId("weaver-ebuilder-form-service");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else if ("document".equals(poolname)) {
				// 类型文档
				executeSqlEntity.setGroupId("weaver-doc-service");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else if ("hrm".equals(poolname)) {
				// 类型人员
				executeSqlEntity.setGroupId("weaver-hrm-service");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else if ("meeting".equals(poolname)) {
				// 类型会议
				executeSqlEntity.setGroupId("weaver-meeting-service");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else if ("blog".equals(poolname)) {
				// 类型微博
				executeSqlEntity.setGroupId("weaver-blog-service");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else if ("fna".equals(poolname)) {
				// 财务
				executeSqlEntity.setGroupId("weaver-fna-expense-servicefexs");
				executeSqlEntity.setSourceType(SourceType.LOGIC);
			} else {
				// 其他库 在孵化器定义的数据源 TODO : 权限会不会存在问题
				DataSetConn dataSet = getDataSetByName(poolname);
				String poolid = Util.null2String(dataSet.getId());
				executeSqlEntity.setGroupId(poolid);
				executeSqlEntity.setSourceType(SourceType.EXTERNAL);
			}
		} else {
			// 流程库
			executeSqlEntity.setGroupId("weaver-workflow-list-service");
			executeSqlEntity.setSourceType(SourceType.LOGIC);
		}
		// init does not reset tenantKey, so a key set once goes with every later executeSql call
		// on this instance.
		if (!"".equals(tenantKey)) {
			// 设置租户key
			executeSqlEntity.setTenantKey(tenantKey);
		}
		// Parameters keep the order of the values so they line up with the '?' marks, and a null
		// value stays as a null entry. Each value is sent as its string form with a type tag.
		// Example: 5 becomes "5" tagged BIGINT, and a Short, BigDecimal or String is tagged
		// VARCHAR. java.sql.Timestamp extends Date, so it is tagged DATE.
		if (values != null && values.length > 0) {
			List<SqlParamEntity> params=new ArrayList<>();
			for (Object value : values) {
				if (value == null) {
					params.add(null);
				}else {
					SqlParamEntity sqlParamEntity=new SqlParamEntity();
					sqlParamEntity.setValue(Util.null2String(value));
					SqlParamType sqlParamType = SqlParamType.VARCHAR;
					if (value instanceof Integer) {
						sqlParamType = SqlParamType.BIGINT;
					}else if (value instanceof Long){
						sqlParamType = SqlParamType.BIGINT;
					} else if (value instanceof Double) {
						sqlParamType = SqlParamType.DOUBLE;
					} else if (value instanceof Float) {
						sqlParamType = SqlParamType.FLOAT;
					} else if (value instanceof Boolean) {
						sqlParamType = SqlParamType.BOOLEAN;
					} else if (value instanceof Date) {
						sqlParamType = SqlParamType.DATE;
					}
					sqlParamEntity.setParamType(sqlParamType);
					params.add(sqlParamEntity);
				}
			}
			executeSqlEntity.setParams(params);
		}
		// Both branches make the same call. isQuerySql only decides below whether the count is
		// stored in counts or in updateCount.
		if (isQuerySql) {
			executeResult = dataSetService.executeSql(executeSqlEntity);
		} else {
			executeResult = dataSetService.executeSql(executeSqlEntity);
		}
		// A missing or non-numeric code falls back to 500 and is treated as failure.
		int code = Util.getIntValue(Util.null2String(executeResult.get("code")), 500);
		if (code == 200) {
			if (executeResult.containsKey("records")) {
				// The column names come from the first row's key set, in that map's iteration
				// order. An empty result leaves columnName as an empty array.
				recordList = (ArrayList) executeResult.get("records");
				if (recordList != null && !recordList.isEmpty()) {
					HashMap<String, Object> recordMap = recordList.get(0);
					setColumnName(recordMap.keySet().stream().toArray(String[]::new));
				}
			}
			// A missing count gives -1.
			int reCount = Util.getIntValue(Util.null2String(executeResult.get("count")), -1);
			if (isQuerySql) {
				setCounts(reCount);
			} else {
				setUpdateCount(reCount);
			}
			return true;
		} else {
			// exceptionMsg stays empty on this path; only executeForWf stores the service message.
			return false;
		}
	}

	public static String base64(String sql) {
		return Base64.encode(sql);
	}

	/**
	 * Moves forward until the last row. Example: with 3 rows the index goes -1→0→1→2 with true
	 * each time, and the fourth call returns false with the index still at 2.
	 */
	public boolean next() {
		if (recordList.isEmpty()) {
			return false;
		}
		if (index < recordList.size() - 1) {
			index++;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Steps back only from index 1 or higher, so it cannot return to -1. After afterLast (index =
	 * size), the first call lands on the last row.
	 */
	public boolean previous() {
		if (recordList.isEmpty()) {
			return false;
		}
		if (index > 0 && index <= recordList.size()) {
			index--;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * The row number is zero-based, unlike getColumnName(int), which is one-based.
	 */
	public boolean absolute(int i) {
		if (recordList.isEmpty()) {
			return false;
		}
		if (i >= 0 && i < recordList.size()) {
			index = i;
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Puts the cursor back before the first row, so the next call to next() yields row 0 again.
	 */
	public void beforFirst() {
		index = -1;
	}

	public boolean first() {
		if (recordList.isEmpty()) {
			return false;
		} else {
			index = 0;
			return true;
		}
	}

	/**
	 * Moves the index one past the last row. Reading a column there throws
	 * IndexOutOfBoundsException until previous() moves the cursor back.
	 */
	public void afterLast() {
		index = recordList.size();
	}

	/**
	 * Reads from the current row, so it must follow a successful next(), first() or absolute(). At
	 * index -1, get throws IndexOutOfBoundsException.
	 */
	public String getString(String columnName) {
		return getString("", columnName, false, false);
	}

	/**
	 * tableName is not passed on; only the column name is used.
	 */
	public String getString(String tableName, String columnName) {
		return getString("", columnName, false, false);
	}

	/**
	 * The row is copied into a lower-case-keyed map on every call, so lookups ignore case. If two
	 * keys differ only in case, the one iterated later wins. A missing column returns "".
	 */
	public String getString(String tableName, String columnName, boolean isAutoDecrypt, boolean isReturnDecryptData) {
		HashMap<String, Object> recordMap = recordList.get(index);
		// 字段名不区分大小写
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

	/**
	 * The column name is matched in any case, as getString does; neither trims.
	 */
	public String getStringNoTrim(String columnname) {
		return getString(columnname);
	}

	/**
	 * Passes -1 as the fallback to Util.getIntValue, the same fallback the double and float
	 * getters pass.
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
	 * Timestamp.valueOf accepts only the yyyy-[m]m-[d]d hh:mm:ss[.f] form. An empty string from a
	 * missing column, or a date with no time part, throws IllegalArgumentException.
	 */
	public Date getDate(String columnName) {
		java.sql.Timestamp sqlDate = java.sql.Timestamp.valueOf(getString(columnName));
		return new Date(sqlDate.getTime());
	}

	/**
	 * Stays -1 after an update, after a failure, or when the service returns no count.
	 */
	public int getCounts() {
		return counts;
	}

	public String getDBType() {
		return getDBType(null);
	}

	/**
	 * A null or empty pool uses the local database id. Any other name, including the fixed keys
	 * such as "hrm", goes through the remote lookup.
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

	/**
	 * Throws NullPointerException when the name resolves to no data source.
	 */
	public String getDBTypeByPoolName(String poolname) {
		DataSetConn dataSet = getDataSetByName(poolname);
		return dataSet.getDbType();
	}

	public String[] getColumnName() {
		return columnName;
	}

	/**
	 * The index is one-based and the names are rebuilt from the first row rather than read from
	 * the field. Example: getColumnName(1) returns the first key. With no rows, any index throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public String getColumnName(int columnIndex) {
		String[] columnName = new String[0];
		if (recordList != null && !recordList.isEmpty()) {
			HashMap<String, Object> recordMap = recordList.get(0);
			columnName = recordMap.keySet().stream().toArray(String[]::new);
		}
		return columnName[columnIndex - 1];
	}

	/**
	 * Reads the raw result map rather than recordList. It returns the first row's key count, and 0
	 * when there is no map, no records, an empty list or a failed cast.
	 */
	public int getColCounts() {
		if (executeResult != null) {
			if (executeResult.containsKey("records")) {
				try {
					List<Map<String, Object>> recordList = (List<Map<String, Object>>) executeResult.get("records");
					if (recordList.size() > 0) {
						return recordList.get(0).size();
					} else {
						return 0;
					}
				} catch (Exception e) {
					return 0;
				}
			} else {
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

	public String getExceptionMsg() {
		return exceptionMsg;
	}

	public void setExceptionMsg(String exceptionMsg) {
		this.exceptionMsg = exceptionMsg;
	}

	/**
	 * The returned Vector is a new list, so changing it leaves recordList alone, but the row maps
	 * inside it are the same objects.
	 */
	public Vector getArray() {
		return new Vector<>(recordList);
	}

	public String getPoolname() {
		return poolname;
	}

	/**
	 * Sets the pool used by the overloads that take no pool argument.
	 */
	public void setPoolname(String poolname) {
		this.poolname = poolname;
	}

	public void setColumnName(String[] columnName) {
		this.columnName = columnName;
	}

	/**
	 * 设置是否检查执行的SQL语句（不做处理）
	 *
	 * @param checksql
	 */
	public void setChecksql(boolean checksql) {
	}

	/**
	 * If the poolname field is set, the type comes from a remote lookup; otherwise it comes from
	 * DatabaseUtil through getDBType().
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

	/**
	 * 给流程专用
	 *
	 * @param sql
	 * @param values
	 * @return
	 */
	public boolean executeForWf(String sql, Object... values) {
		init();
		ExecuteSqlEntity executeSqlEntity = new ExecuteSqlEntity();
		executeSqlEntity.setSql(base64(sql));
		executeSqlEntity.setGroupId("weaver-workflow-list-service");
		executeSqlEntity.setSourceType(SourceType.LOGIC);
		if (values != null && values.length > 0) {
			List<SqlParamEntity> params=new ArrayList<>();
			for (Object value : values) {
				if (value == null) {
					params.add(null);
				}else {
					SqlParamEntity sqlParamEntity=new SqlParamEntity();
					sqlParamEntity.setValue(Util.null2String(value));
					SqlParamType sqlParamType = SqlParamType.VARCHAR;
					if (value instanceof Integer) {
						sqlParamType = SqlParamType.BIGINT;
					}else if (value instanceof Long){
						sqlParamType = SqlParamType.BIGINT;
					} else if (value instanceof Double) {
						sqlParamType = SqlParamType.DOUBLE;
					} else if (value instanceof Float) {
						sqlParamType = SqlParamType.FLOAT;
					} else if (value instanceof Boolean) {
						sqlParamType = SqlParamType.BOOLEAN;
					} else if (value instanceof Date) {
						sqlParamType = SqlParamType.DATE;
					}else {
						log.error("not find sqlParamType",sql);
					}
					sqlParamEntity.setParamType(sqlParamType);
					params.add(sqlParamEntity);
				}
			}
			executeSqlEntity.setParams(params);
		}
		try {
			executeResult = dataSetService.executeSql(executeSqlEntity);
			int code = Util.getIntValue(Util.null2String(executeResult.get("code")), 500);
			if (code == 200) {
				if (executeResult.containsKey("records")) {
					recordList = (ArrayList) executeResult.get("records");
					if (recordList != null && !recordList.isEmpty()) {
						HashMap<String, Object> recordMap = recordList.get(0);
						setColumnName(recordMap.keySet().stream().toArray(String[]::new));
					}
				}
				int reCount = Util.getIntValue(Util.null2String(executeResult.get("count")), -1);
				// counts is always set here, because this path has no update branch.
				setCounts(reCount);
				return true;
			} else {
				String message = Util.null2String(executeResult.get("message"));
				setExceptionMsg(message);
				return false;
			}
		} catch (Exception e) {
			setExceptionMsg(e.getMessage());
			log.error("---executeForWf---", e);
		}
		return false;
	}

	/**
	 * Identifies the caller by the current employee id and tenant key from HrmContextUtil, not by
	 * the tenantKey field. Each call makes a remote request.
	 */
	public DataSetConn getDataSetByName(String poolname) {
		Employee employee=new Employee();
		employee.setId(HrmContextUtil.getCurrentEmployeeId());
		employee.setTenantKey(HrmContextUtil.getCurrentTenantKey());
		return remoteConnectionService.getConnectionByName(poolname,employee);
	}

	public String getMsg() {
		return getExceptionMsg();
	}

	/**
	 * Takes effect on later executeSql calls and survives init.
	 */
	public void setTenantKey(String tenantKey) {
		this.tenantKey = tenantKey;
	}
}
