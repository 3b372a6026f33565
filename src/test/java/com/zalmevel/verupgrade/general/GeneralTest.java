/*
 * Exercises the general helpers: SqlUtil's dialect-specific SQL fragments and paging, GCONST's
 * system paths and per-tenant overtime setting, the StaticObj module cache, SecurityHelper's SM3
 * digests, and StringUtil's parsing and case-insensitive searching. A one-time setup starts the
 * platform and fills general_page_test with 45 rows, and the SQL tests run the generated
 * statements against that table through the RecordSet bean. onDialect swaps SqlUtil's static
 * dbtype by reflection, so one database can check the SQL Server and PostgreSQL code paths. It
 * restores the old value afterwards.
 */
package com.zalmevel.verupgrade.general;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.conn.RecordSet;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class GeneralTest {
    @BeforeAll
    static void start() {
        PlatformApplication.start();
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeSql("create table if not exists general_page_test (id bigint, note varchar(20))");
        // Deleting first lets the setup run against an existing table without doubling rows, which
        // would shift every expected page.
        rs.executeSql("delete from general_page_test");
        for (long i = 1; i <= 45; i++) {
            // Odd ids get a note such as n1 and even ids get null; the nvl checks on ids 2 and 4
            // rely on that null.
            rs.executeUpdate("insert into general_page_test (id, note) values (?, ?)", "", i, i % 2 == 0 ? null : "n" + i);
        }
    }

    /** Runs the call with SqlUtil's database type set to another dialect, then puts the type back. */
    private static <T> T onDialect(String dbtype, Callable<T> call) throws Exception {
        Field field = SqlUtil.class.getDeclaredField("dbtype");
        field.setAccessible(true);
        // The old value is read before the change so the finally block can restore it even when
        // the call throws; otherwise a failure would leave later tests in the same JVM on the
        // wrong dialect.
        Object before = field.get(null);
        field.set(null, dbtype);
        try {
            return call.call();
        } finally {
            field.set(null, before);
        }
    }

    /**
     * Fails with the statement itself as the message when executeSql returns false, and otherwise
     * collects the id column as strings in row order.
     */
    private static List<String> ids(String sql) {
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        assertTrue(rs.executeSql(sql), sql);
        List<String> ids = new java.util.ArrayList<>();
        while (rs.next()) {
            ids.add(rs.getString("id"));
        }
        return ids;
    }

    @Test
    void sqlUtilBuildsMysqlFragmentsAndPages() {
        assertEquals("concat(a,b)", SqlUtil.concat("a", "b"));
        assertEquals("(note is null or note='')", SqlUtil.isNull("note"));
        assertEquals("ifnull(note,'-')", SqlUtil.nvl("note", "'-'"));
        assertEquals("substring(note,1,2)", SqlUtil.substr("note", 1, 2));
        assertEquals("`name`", SqlUtil.reservedWord("name"));
        assertTrue(SqlUtil.isReservedWord("LEFT"));
        // Every trailing semicolon, space and newline is stripped, including a second semicolon
        // after a blank.
        assertEquals("select 1", SqlUtil.removeSemicolonInTail("select 1; ;\n"));
        // Empty items between commas are dropped, so "3,,5" yields two placeholders and the two
        // string parameters 3 and 5.
        Object[] holder = SqlUtil.toPlaceHolderAndParamsListForIds("3,,5");
        assertEquals("?,?", holder[0]);
        assertEquals(Arrays.asList("3", "5"), holder[1]);
        // Arguments are page number then page size: page 5 of size 5 skips 4 × 5 = 20 rows and
        // yields ids 21 to 25.
        assertEquals(Arrays.asList("21", "22", "23", "24", "25"),
                ids(SqlUtil.getPagedSql("select id from general_page_test order by id", 5, 5)));
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        rs.executeSql("select " + SqlUtil.nvl("note", "'-'") + " as v from general_page_test where id = 2");
        rs.next();
        assertEquals("-", rs.getString("v"));
    }

    @Test
    void sqlServerPagesHoldExactlyOnePage() throws Exception {
        // Page 2 of size 20 must be exactly rows 21 to 40, so the SQL Server statement may neither
        // overlap page 1 nor add a 21st row.
        String sql = onDialect("sqlserver", () -> SqlUtil.getPagedSql("select id from general_page_test order by id", 2, 20));
        List<String> page = ids(sql);
        assertEquals(20, page.size());
        assertEquals("21", page.get(0));
        assertEquals("40", page.get(19));
    }

    @Test
    void sqlServerPagesUnionsAndFromLikeNames() throws Exception {
        // The union yields ids 1 to 10 and 41 to 45 in order; page 2 of size 5 is 6 to 10, which
        // holds only if the paging wraps the whole union together with its order by.
        String union = onDialect("sqlserver", () -> SqlUtil.getPagedSql(
                "select id from general_page_test where id <= 10 union select id from general_page_test where id > 40 order by id", 2, 5));
        assertEquals(Arrays.asList("6", "7", "8", "9", "10"), ids(union));
        // The alias valid_from contains "from", so this checks the rewrite does not take it for
        // the FROM keyword.
        String named = onDialect("sqlserver", () -> SqlUtil.getPagedSql("select id, note as valid_from from general_page_test order by id", 1, 3));
        assertEquals(Arrays.asList("1", "2", "3"), ids(named));
    }

    @Test
    void reservedWordQuotesWholeWordsOnly() throws Exception {
        // Fragments of reserved words such as "na", "ight" and "op" stay unquoted. Whole words are
        // quoted per dialect: backticks for MySQL, upper case in double quotes for PostgreSQL,
        // brackets for SQL Server.
        assertEquals("t", SqlUtil.reservedWord("t"));
        assertEquals("na", SqlUtil.reservedWord("na"));
        assertEquals("ight", onDialect("postgresql", () -> SqlUtil.reservedWord("ight")));
        assertEquals("\"LIMIT\"", onDialect("postgresql", () -> SqlUtil.reservedWord("limit")));
        assertEquals("[top]", onDialect("sqlserver", () -> SqlUtil.reservedWord("top")));
        assertEquals("op", onDialect("sqlserver", () -> SqlUtil.reservedWord("op")));
    }

    @Test
    void nvlOnPostgresqlUsesCoalesce() throws Exception {
        // The coalesce form is also run on the live table, so the database in use must accept it.
        String nvl = onDialect("postgresql", () -> SqlUtil.nvl("note", "'-'"));
        assertEquals("coalesce(note,'-')", nvl);
        RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
        assertTrue(rs.executeSql("select " + nvl + " as v from general_page_test where id = 4"));
        rs.next();
        assertEquals("-", rs.getString("v"));
    }

    @Test
    void systemPaths() {
        String root = I18nContextUtil.getRootPath();
        assertEquals(root, GCONST.getRootPath());
        // Both file paths derive from the root path reported by I18nContextUtil, and the backup
        // path equals the file path.
        assertEquals(root + "/filesystem", GCONST.getSysFilePath());
        assertEquals(GCONST.getSysFilePath(), GCONST.getSysFileBackupPath());
    }

    @Test
    void overtimeReserveDaysOfTheCurrentTenant() {
        SimpleEmployee before = HrmContextUtil.getCurrentUser();
        SimpleEmployee user = new SimpleEmployee();
        user.setEmployeeId(before.getEmployeeId());
        // A fresh tenant key per run means no wfp_apply_set row exists yet, so the first read
        // falls back to "0".
        user.setTenantKey("general-ot-" + System.nanoTime());
        HrmContextUtil.setCurrentUser(user);
        try {
            assertEquals("0", GCONST.getWorkFlowOverTimeTmp());
            RecordSet rs = I18nContextUtil.getBean(RecordSet.class);
            rs.executeUpdate("insert into wfp_apply_set (overtime_workday, tenant_key) values (?, ?)", "", "4", user.getTenantKey());
            // Reading 4 right after the insert, with no reset, shows the earlier fallback was not
            // kept for this tenant.
            assertEquals("4", GCONST.getWorkFlowOverTimeTmp());
        } finally {
            // The original user is restored in finally so later tests keep the tenant they started
            // with.
            HrmContextUtil.setCurrentUser(before);
        }
    }

    @Test
    void moduleObjectCache() {
        StaticObj cache = I18nContextUtil.getBean(StaticObj.class);
        Object value = new Object();
        // Entries are keyed by both key and module; the same key under another module returns
        // null.
        cache.putObject("general-key", value, "general-module");
        assertSame(value, cache.getObject("general-key", "general-module"));
        assertNull(cache.getObject("general-key", "other-module"));
        cache.removeObject("general-key", "general-module");
        assertNull(cache.getObject("general-key", "general-module"));
    }

    @Test
    void sm3Digests() {
        // The unkeyed digest is 64 hex characters; the keyed form has the same length, repeats for
        // the same key and changes with the key.
        assertEquals("66c7f0f462eeedd9d1f2d46bdc10e4e24167c4875cf2f7a2297da02b8f4ba8e0", SecurityHelper.encryptSimple("abc"));
        String keyed = SecurityHelper.encrypt("key1", "abc");
        assertEquals(64, keyed.length());
        assertEquals(keyed, SecurityHelper.encrypt("key1", "abc"));
        assertNotEquals(keyed, SecurityHelper.encrypt("key2", "abc"));
    }

    @Test
    void stringHelpers() {
        assertEquals(12L, StringUtil.getLongValue("12"));
        assertNull(StringUtil.getLongValue("x"));
        // 128 is one past the byte range, so getByteValue returns null instead of wrapping or
        // throwing.
        assertNull(StringUtil.getByteValue("128"));
        assertEquals('a', StringUtil.getCharacterValue("abc"));
        assertTrue(StringUtil.isEmpty("  "));
        assertEquals(6, StringUtil.ignoreCaseIndexOf("Hello World", "WORLD"));
        // The last case-insensitive match of "ab" in "abcAB" is the upper-case pair starting at
        // index 3.
        assertEquals(3, StringUtil.ignoreCaseLastIndexOf("abcAB", "ab"));
        assertTrue(StringUtil.ignoreCaseStartsWith("ABCdef", "abc"));
        assertTrue(StringUtil.ignoreCaseEndsWith("File.TXT", ".txt"));
    }

    @Test
    void ignoreCaseMethodsCompareTheRealCharacters() {
        // These inputs share no letters in any case, so a true or non-negative result would mean
        // the characters themselves were not compared.
        assertFalse(StringUtil.ignoreCaseStartsWith("abc", "xyz"));
        assertFalse(StringUtil.ignoreCaseEndsWith("abcd", "WXYZ"));
        assertEquals(-1, StringUtil.ignoreCaseIndexOf("abc", "x"));
        assertEquals(-1, StringUtil.ignoreCaseLastIndexOf("abc", "x"));
    }
}
