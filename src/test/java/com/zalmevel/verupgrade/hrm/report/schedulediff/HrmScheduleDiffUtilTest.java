/*
 * Checks HrmScheduleDiffUtil's working-time sums against an attendance calendar seeded for
 * employee 31020. The calendar has a 09:00 to 17:00 working window and one holiday. Hours and days
 * between two moments count only workdays and only the part of each day inside the window. An
 * employee with no schedule gets zero.
 */
package com.zalmevel.verupgrade.hrm.report.schedulediff;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.boot.PlatformApplication;
import com.zalmevel.teams.attend.enums.AttendDayType;
import com.zalmevel.teams.attend.remote.RemoteAttendService;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class HrmScheduleDiffUtilTest {
    @BeforeAll
    static void seed() {
        PlatformApplication.start();
        RemoteAttendService attend = I18nContextUtil.getBean(RemoteAttendService.class);
        // The 8-hour window here is the unit for the day totals; the weekend is non-working
        // without being set.
        attend.setWorkTime(31020L, "09:00", "17:00");
        attend.setDayType(31020L, "2026-01-01", AttendDayType.HOLIDAY);
    }

    @Test
    void workingHoursAndDays() {
        HrmScheduleDiffUtil util = I18nContextUtil.getBean(HrmScheduleDiffUtil.class);
        // 2026-01-02 (Fri) 09:00-17:00 and 2026-01-05 (Mon) 09:00-12:30; the holiday and the weekend do not count
        assertEquals("11.50", util.getTotalWorkingHours("2026-01-01", "10:00", "2026-01-05", "12:30:00", 0, "t1", 31020L));
        // Days are hours divided by the 8-hour window: 11.5 / 8 = 1.4375, shown as 1.44.
        assertEquals("1.44", util.getTotalWorkingDays("2026-01-01", "10:00", "2026-01-05", "12:30:00", 0, "t1", 31020L));
        // Employee 31029 has no working time set, so no time counts.
        assertEquals("0.00", util.getTotalWorkingHours("2026-01-01", "10:00", "2026-01-05", "12:30:00", 0, "t1", 31029L));
    }

    @Test
    void aWorkdayGivenAsADateComesOutAsOne() {
        HrmScheduleDiffUtil util = I18nContextUtil.getBean(HrmScheduleDiffUtil.class);
        assertTrue(util.getIsWorkday("2026-01-02", "t1", 31020L));
        // The form with a zero and an empty time agrees with the date-only form for a workday.
        assertTrue(util.getIsWorkday("2026-01-05", 0, "", "t1", 31020L));
        assertFalse(util.getIsWorkday("2026-01-01", "t1", 31020L));
        assertFalse(util.getIsWorkday("2026-01-03", "t1", 31020L));
    }
}
