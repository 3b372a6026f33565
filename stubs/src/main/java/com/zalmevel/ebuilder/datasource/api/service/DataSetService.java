// Stand-in for the platform class com.zalmevel.ebuilder.datasource.api.service.DataSetService: runs Base64 SQL with typed params over JDBC on H2. Every LOGIC group is the platform database; an EXTERNAL group id is a database of its own. A transaction id keeps its connection until commit or rollback.
package com.zalmevel.ebuilder.datasource.api.service;

import com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity;
import com.zalmevel.ebuilder.datasource.api.entity.SqlParamEntity;
import com.zalmevel.ebuilder.datasource.api.enums.SourceType;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

@Component
public class DataSetService {
    public static final String PLATFORM_URL = "jdbc:h2:mem:platform;MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1";

    private final Map<String, Connection> transactions = new ConcurrentHashMap<>();

    private static Connection connect(ExecuteSqlEntity entity) throws SQLException {
        if (entity.getSourceType() == SourceType.EXTERNAL) {
            return DriverManager.getConnection("jdbc:h2:mem:" + entity.getGroupId()
                    + ";MODE=MySQL;DATABASE_TO_LOWER=TRUE;DB_CLOSE_DELAY=-1");
        }
        return DriverManager.getConnection(PLATFORM_URL);
    }

    public Map<String, Object> executeSql(ExecuteSqlEntity entity) {
        try (Connection conn = connect(entity)) {
            return run(conn, entity);
        } catch (SQLException | ParseException e) {
            return failure(e);
        }
    }

    public Map<String, Object> executeSqlWithTransaction(ExecuteSqlEntity entity) {
        String id = entity.getTransactionId();
        try {
            Connection conn = transactions.get(id);
            if (entity.isStartTransaction() && conn == null) {
                conn = connect(entity);
                conn.setAutoCommit(false);
                transactions.put(id, conn);
            }
            Map<String, Object> result = new HashMap<>();
            result.put("code", 200);
            if (entity.isCommitTransaction() || entity.isRollbackTransaction()) {
                // Ending a transaction that holds no statement has nothing to do.
                if (transactions.remove(id) == null) {
                    return result;
                }
                try (Connection closing = conn) {
                    if (entity.isCommitTransaction()) {
                        closing.commit();
                    } else {
                        closing.rollback();
                    }
                }
                return result;
            }
            if (conn == null) {
                return failure(new SQLException("no open transaction " + id));
            }
            return run(conn, entity);
        } catch (SQLException | ParseException e) {
            return failure(e);
        }
    }

    private Map<String, Object> run(Connection conn, ExecuteSqlEntity entity) throws SQLException, ParseException {
        String sql = new String(Base64.getDecoder().decode(entity.getSql()), StandardCharsets.UTF_8);
        Map<String, Object> result = new HashMap<>();
        try (PreparedStatement ps = conn.prepareStatement(sql)) {
            List<SqlParamEntity> params = entity.getParams();
            for (int i = 0; params != null && i < params.size(); i++) {
                bind(ps, i + 1, params.get(i));
            }
            if (ps.execute()) {
                ArrayList<LinkedHashMap<String, Object>> records = new ArrayList<>();
                try (ResultSet rs = ps.getResultSet()) {
                    ResultSetMetaData meta = rs.getMetaData();
                    while (rs.next()) {
                        LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                        for (int c = 1; c <= meta.getColumnCount(); c++) {
                            row.put(meta.getColumnLabel(c), rs.getObject(c));
                        }
                        records.add(row);
                    }
                }
                result.put("records", records);
                result.put("count", records.size());
            } else {
                result.put("count", ps.getUpdateCount());
            }
        }
        result.put("code", 200);
        return result;
    }

    private static void bind(PreparedStatement ps, int index, SqlParamEntity param) throws SQLException, ParseException {
        if (param == null || param.getValue() == null) {
            ps.setNull(index, Types.NULL);
            return;
        }
        String value = param.getValue();
        switch (param.getParamType() == null ? com.zalmevel.ebuilder.datasource.api.enums.SqlParamType.VARCHAR : param.getParamType()) {
            case BIGINT:
                ps.setLong(index, Long.parseLong(value));
                break;
            case DOUBLE:
                ps.setDouble(index, Double.parseDouble(value));
                break;
            case FLOAT:
                ps.setFloat(index, Float.parseFloat(value));
                break;
            case BOOLEAN:
                ps.setBoolean(index, Boolean.parseBoolean(value));
                break;
            case DATE:
                ps.setTimestamp(index, parseDate(value));
                break;
            default:
                ps.setString(index, value);
        }
    }

    /** A date travels in Date.toString() form, or as a timestamp or date string. */
    private static Timestamp parseDate(String value) throws ParseException {
        if (value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            return Timestamp.valueOf(value + " 00:00:00");
        }
        if (value.matches("\\d{4}-\\d{2}-\\d{2} .*")) {
            return Timestamp.valueOf(value);
        }
        return new Timestamp(new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value).getTime());
    }

    private static Map<String, Object> failure(Exception e) {
        Map<String, Object> result = new HashMap<>();
        result.put("code", 500);
        result.put("message", e.getMessage());
        return result;
    }
}
