/*
 * Checks the Tools facade: date arithmetic and formatting, number and string helpers, and the
 * builders that turn id lists into SQL in and not in clauses. For lists over a thousand ids, the
 * clause builders write several clauses, joined by or for in and by and for not in.
 * getOracleSQLInTwo writes placeholders instead of the values.
 */
package com.zalmevel.verupgrade.hrm.common;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.framework.boot.PlatformApplication;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.jupiter.api.Test;

class ToolsTest {
    @Test
    void dateAndStringFacade() {
        assertEquals("2026-02-02", Tools.getDate("2026-01-30", 3));
        assertEquals("2026/01/30 10:11", Tools.formatDate("2026-01-30 10:11:12", "yyyy/MM/dd HH:mm"));
        assertEquals("2026-01-30 10:11:12", Tools.getFullDate(Tools.parseToDateTime("2026-01-30 10:11:12")));
        // The first week date of a Thursday falls on the Monday before it, here in the previous
        // year, so weeks start on Monday.
        assertEquals("2025-12-29", Tools.getDate(Tools.getFirstWeekDate(Tools.parseToDate("2026-01-01"))));
        // A leap-year February ends on the 29th.
        assertEquals("2024-02-29", Tools.getDate(Tools.getLastDayOfMonth(Tools.parseToDate("2024-02-10"))));
        assertEquals("2026-12-31", Tools.getLastDayOfYear(Tools.parseToDate("2026-05-05")));
        // compDate counts days from the first date to the second: 31 for January plus 28 for
        // February gives 59.
        assertEquals(59, Tools.compDate("2026-01-01", "2026-03-01"));
        // 2.345 rounds half up to two decimals.
        assertEquals(2.35, Tools.round(2.345));
        assertEquals(7, Tools.parseToInt("x", 7));
        assertEquals("d", Tools.vString(null, "d"));
        assertArrayEquals(new String[] {"a", "b"}, Tools.split("a,,b", ","));
        assertTrue(Tools.compare("10>9"));
        assertEquals("ac", Tools.removeTag("a<b>x</b>c", "b", "1"));
        assertEquals("01:02:05", Tools.formatTimes(3725));
    }

    @Test
    void inListsSplitIntoChunksOfAThousand() {
        PlatformApplication.start();
        assertEquals("id in (1,2,3)", Tools.getOracleSQLIn("1,2,3", "id"));
        assertEquals("id not in (1,2)", Tools.getOracleSQLNotIn(Arrays.asList(1, 2), "id"));
        // An empty id string gives an empty clause instead of "id in ()".
        assertEquals("", Tools.getOracleSQLIn("", "id"));
        assertEquals("id in (?,?,?)", Tools.getOracleSQLInTwo("1,2,3", "id"));
        List<Integer> ids = new ArrayList<>();
        for (int i = 1; i <= 2001; i++) {
            ids.add(i);
        }
        String in = Tools.getOracleSQLIn(ids, "id");
        // 2001 ids split into chunks of 1000, 1000 and 1, so there are three clauses and the last
        // holds only id 2001.
        assertEquals(3, in.split(" or ").length);
        assertTrue(in.endsWith(" or id in (2001)"));
        String two = Tools.getOracleSQLInTwo(ids.stream().map(String::valueOf).collect(Collectors.joining(",")), "id");
        assertEquals(3, two.split(" or ").length);
        assertTrue(two.endsWith(" or id in (?)"));
        String notIn = Tools.getOracleSQLNotIn(ids, "id");
        assertEquals(3, notIn.split(" and ").length);
        assertTrue(notIn.endsWith(" and id not in (2001)"));
    }
}
