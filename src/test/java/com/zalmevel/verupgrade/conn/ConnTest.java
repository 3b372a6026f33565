/*
 * Exercises the database wrappers RecordSet, RecordSetTrans, RecordSetDataSource and ConnStatement
 * against a conn_test table created in start after the platform boots: parameter binding, cursor
 * moves, column lookup and untrimmed getters, error messages, commit and rollback, batches, a
 * named data source and prepared statements. The table is shared by all tests, so each test uses
 * its own ids. count reads through a separate RecordSet, so it shows only what another connection
 * can see. The last test swaps in a DataSetService whose commit fails, to check that the failure
 * is reported.
 */
package com.zalmevel.verupgrade.conn;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.ebuilder.datasource.api.entity.ExecuteSqlEntity;
import com.zalmevel.ebuilder.datasource.api.service.DataSetService;
import com.zalmevel.framework.boot.PlatformApplication;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class ConnTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeSql("create table if not exists conn_test (id bigint, name varchar(50), amount double)");
    }

    private static int count(String where, Object... values) {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        // The where text is concatenated into the SQL, while the values are bound to its ? marks
        // in order.
        rs.executeQuery("select count(*) as c from conn_test where " + where, "", values);
        // Steps onto the single count row before reading column c.
        rs.next();
        return rs.getInt("c");
    }

    @Test
    void recordSetRunsSqlWithParamsAndCursor() {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        assertTrue(rs.executeUpdate("insert into conn_test (id, name, amount) values (?, ?, ?)", "", 1L, "  padded ", 2.5));
        assertEquals(1, rs.getUpdateCount());
        rs.executeUpdate("insert into conn_test (id, name, amount) values (?, ?, ?)", "workflow", 2L, "two", 4.0);
        assertTrue(rs.executeQuery("select id, name, amount from conn_test where id in (?, ?) order by id", 1L, 2L));
        assertEquals(2, rs.getCounts());
        assertTrue(rs.next());
        // The column is found despite the case difference, and even getString keeps the
        // surrounding spaces here.
        assertEquals("  padded ", rs.getString("NAME"));
        assertEquals("  padded ", rs.getStringNoTrim("name"));
        assertEquals(2.5, rs.getDouble("amount"));
        assertTrue(rs.next());
        assertFalse(rs.next());
        // The expected id 1 shows that the failed next left the cursor on row 2, so previous moves
        // back to row 1.
        assertTrue(rs.previous());
        assertEquals(1, rs.getInt("id"));
        assertEquals("mysql", rs.getDBType());
        // A failing statement answers false instead of throwing.
        assertFalse(rs.executeSql("select * from no_such_table"));
        assertTrue(rs.executeForWf("select name from conn_test where id = ?", 2L));
        rs.next();
        assertEquals("two", rs.getString("name"));
        // The executeForWf failure also leaves a non-empty message in getMsg.
        assertFalse(rs.executeForWf("select * from no_such_table"));
        assertFalse(rs.getMsg().isEmpty());
    }

    @Test
    void transactionCommitsAndRollsBack() {
        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        // With autocommit off, the insert stays invisible to count's separate RecordSet until
        // commit.
        trans.setAutoCommit(false);
        trans.executeQuery("select count(*) from conn_test", "");
        assertTrue(trans.executeUpdate("insert into conn_test (id, name) values (?, ?)", "", 10L, "committed"));
        assertEquals(0, count("id = ?", 10L));
        assertTrue(trans.commit());
        assertEquals(1, count("id = ?", 10L));

        // The same transaction object is reused after commit; this insert is new uncommitted work
        // that rollback throws away.
        assertTrue(trans.executeUpdate("insert into conn_test (id, name) values (?, ?)", "", 11L, "rolled back"));
        assertTrue(trans.rollback());
        assertEquals(0, count("id = ?", 11L));
    }

    @Test
    void batchRunsInOneTransaction() {
        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        List<List<Object>> rows = Arrays.asList(Arrays.asList(20L, "a"), Arrays.asList(21L, "b"));
        // Each inner list binds to the ? marks in order and makes one row.
        assertTrue(trans.executeBatchSql("insert into conn_test (id, name) values (?, ?)", rows, ""));
        assertEquals(2, count("id in (?, ?)", 20L, 21L));
        // The second row puts a string into the bigint id, so the batch fails, and the valid first
        // row (id 22) is not kept either: all rows run in one transaction.
        List<List<Object>> bad = Arrays.asList(Arrays.asList(22L, "c"), Arrays.asList("x", "d"));
        assertFalse(trans.executeBatchSql("insert into conn_test (id, name) values (?, ?)", bad, ""));
        assertFalse(trans.getMsg().isEmpty());
        assertEquals(0, count("id = ?", 22L));
    }

    @Test
    void namedDataSourceIsItsOwnDatabase() {
        RecordSetDataSource ds = I18nContextUtil.getBean(RecordSetDataSource.class);
        assertTrue(ds.executeSql("create table if not exists ext_only (code varchar(10))", "ext1"));
        assertTrue(ds.executeUpdate("insert into ext_only (code) values (?)", "ext1", "X1"));
        assertTrue(ds.executeQuery("select code from ext_only", "ext1"));
        assertTrue(ds.next());
        assertEquals("X1", ds.getString("code"));
        assertEquals("mysql", ds.getDBType("ext1"));
        // The default RecordSet cannot see ext_only, so the named source ext1 is a separate
        // database.
        assertFalse(I18nContextUtil.getBean(RecordSet.class).executeSql("select code from ext_only"));

        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        trans.setAutoCommit(false);
        // A transaction can also target ext1, and its commit is visible to the data source reader.
        trans.executeUpdate("insert into ext_only (code) values (?)", "ext1", "X2");
        assertTrue(trans.commit());
        ds.executeQuery("select code from ext_only where code = ?", "ext1", "X2");
        assertTrue(ds.next());
    }

    @Test
    void preparedStatementBindsByIndex() throws Exception {
        ConnStatement st = I18nContextUtil.getBean(ConnStatement.class);
        st.setStatementSql("insert into conn_test (id, name) values (?, ?)", "");
        st.setInt(1, 30);
        st.setString(2, "prepared");
        assertEquals(1, st.executeUpdate());
        st.setStatementSql("update conn_test set name = name where id = ?", "");
        // No row has id -30, so the update returns 0 rather than failing; name = name would leave
        // data unchanged anyway.
        st.setInt(1, -30);
        assertEquals(0, st.executeUpdate());
        st.setStatementSql("select name from conn_test where id = ?", "");
        // A Long bound with setObject finds the row that was inserted with setInt.
        st.setObject(1, 30L);
        st.executeQuery();
        assertTrue(st.next());
        assertEquals("prepared", st.getString("name"));
    }

    @Test
    void stringValuesAfterTheSqlAreParameters() {
        RecordSetDataSource ds = I18nContextUtil.getBean(RecordSetDataSource.class);
        // Here the single string after the SQL is bound to the ? instead of being taken as a data
        // source name, as the test name states.
        assertTrue(ds.executeUpdate("insert into conn_test (id, name) values (40, ?)", "forty"));
        assertTrue(ds.executeQuery("select id from conn_test where name = ?", "forty"));
        assertTrue(ds.next());
        assertEquals(40, ds.getInt("id"));
        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        assertTrue(trans.executeUpdate("update conn_test set amount = 1.5 where name = ?", "forty"));
        assertEquals(1, trans.getUpdateCount());
        assertTrue(trans.executeQuery("select amount from conn_test where name = ?", "forty"));
        assertEquals(1, trans.getCounts());
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        // A string and a double bind to the two marks in order.
        assertTrue(rs.executeQuery("select id from conn_test where name = ? and amount = ?", "forty", 1.5));
        assertEquals(1, rs.getCounts());
        assertTrue(rs.executeUpdate("delete from conn_test where name = ?", "forty"));
        assertEquals(0, count("id = ?", 40L));
    }

    @Test
    void noTrimGettersFindColumnsInAnyCase() {
        I18nContextUtil.getBean(RecordSet.class).executeUpdate("insert into conn_test (id, name) values (?, ?)", "", 50L, " mixed ");
        // The quoted alias keeps the mixed case Label; each wrapper's getStringNoTrim finds it as
        // Label, label or LABEL and keeps the surrounding spaces.
        String sql = "select name as \"Label\" from conn_test where id = ?";
        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        trans.executeQuery(sql, "", 50L);
        assertTrue(trans.next());
        assertEquals(" mixed ", trans.getStringNoTrim("Label"));
        assertEquals(" mixed ", trans.getStringNoTrim("label"));
        RecordSetDataSource ds = I18nContextUtil.getBean(RecordSetDataSource.class);
        ds.executeQuery(sql, "", 50L);
        assertTrue(ds.next());
        assertEquals(" mixed ", ds.getStringNoTrim("Label"));
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeQuery(sql, "", 50L);
        assertTrue(rs.next());
        assertEquals(" mixed ", rs.getStringNoTrim("LABEL"));
    }

    /** A data service whose commit fails: the work is rolled back and the reply is code 500. */
    private static final class CommitFails extends DataSetService {
        @Override
        public Map<String, Object> executeSqlWithTransaction(ExecuteSqlEntity entity) {
            // Calls that don't ask for a commit pass through unchanged, so the insert itself still
            // runs.
            if (!entity.isCommitTransaction()) {
                return super.executeSqlWithTransaction(entity);
            }
            // A commit request is turned into a rollback before delegating, so nothing is stored,
            // and the reply then reports code 500.
            entity.setCommitTransaction(false);
            entity.setRollbackTransaction(true);
            super.executeSqlWithTransaction(entity);
            Map<String, Object> reply = new HashMap<>();
            reply.put("code", 500);
            reply.put("message", "commit failed");
            return reply;
        }
    }

    @Test
    void failedCommitIsReported() {
        RecordSetTrans trans = I18nContextUtil.getBean(RecordSetTrans.class);
        trans.setDataSetService(new CommitFails());
        trans.setAutoCommit(false);
        assertTrue(trans.executeUpdate("insert into conn_test (id, name) values (?, ?)", "", 60L, "not committed"));
        assertFalse(trans.commit());
        List<List<Object>> rows = Arrays.asList(Arrays.asList(61L, "a"), Arrays.asList(62L, "b"));
        // The batch commits through the same failing service, so it reports false too; count then
        // finds none of the three ids.
        assertFalse(trans.executeBatchSql("insert into conn_test (id, name) values (?, ?)", rows, ""));
        assertEquals(0, count("id in (?, ?, ?)", 60L, 61L, 62L));
    }
}
