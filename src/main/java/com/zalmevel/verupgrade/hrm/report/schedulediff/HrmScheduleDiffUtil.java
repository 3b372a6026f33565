/*
 * Wraps the remote attendance service for the schedule-difference report. It answers three
 * questions for one employee: whether a given day is a work day, and how much attendance time
 * falls in a date-time span, in hours or in days. Each remote call carries the employee id and
 * tenant key. A remote failure is logged with the call's parameters and turns into false or zero
 * instead of an exception, so the report keeps rendering. Hour and day figures come back as
 * strings rounded half-up to two decimals.
 */
package com.zalmevel.verupgrade.hrm.report.schedulediff;

import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.attend.remote.RemoteAttendService;
import com.zalmevel.verupgrade.common.DateUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.Date;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 排班差异报表相关自定义属性工具类
 */
@Component
public class HrmScheduleDiffUtil {

    /**
     * Shared static logger, used only to record failed remote calls together with their
     * parameters.
     */
    private static Logger logger = LoggerFactory.getLogger(HrmScheduleDiffUtil.class);

    /**
     * RPC proxy for the attendance service; all three queries in this class go through it.
     */
    @RpcReference
    private RemoteAttendService remoteAttendService;

    /**
     * 获取当天是否上班日
     *
     * @param currentDate 当前日期
     * @param subCompanyId 分部id
     * @param countryId 国家id
     * @param tenantKey 租户key
     * @param empId 人员id
     * @return 是否上班日
     */
    public boolean getIsWorkday(String currentDate, int subCompanyId, String countryId, String tenantKey, Long empId) {
        // Delegates to the three-argument form, so the day type is looked up by employee and
        // tenant alone.
        return getIsWorkday(currentDate, tenantKey, empId);
    }

    public boolean getIsWorkday(String currentDate, String tenantKey, Long empId) {
        // The same Date is passed as both start and end below, so the query covers exactly one
        // day.
        Date date = DateUtil.parseToDate(currentDate);
        Map<Long, Map<String, com.zalmevel.teams.attend.enums.AttendDayType>> map;
        try {
            map = remoteAttendService.queryDayType(Collections.singletonList(empId), date, date, tenantKey);
            // The outer map is keyed by employee id. No entry means no day type is known, which is
            // treated as a non-work day.
            Map<String, com.zalmevel.teams.attend.enums.AttendDayType> dayTypeMap = map.get(empId);
            if (dayTypeMap == null) {
                return false;
            }
            // The inner map is keyed by the date string from DateUtil.getDate. Any type other than
            // WORK, including a missing one, yields false.
            com.zalmevel.teams.attend.enums.AttendDayType dayType = dayTypeMap.get(DateUtil.getDate(date));
            return dayType == com.zalmevel.teams.attend.enums.AttendDayType.WORK;
        } catch (Exception e) {
            logger.error("queryDayType:error, param -> currentDate:" + currentDate + ", empId:" + empId, e);
            // A failed remote call is reported as a non-work day.
            return false;
        }
    }

    /**
     * 获取考勤日期时间段内的考勤时间（小时）
     *
     * @param fromDate 开始日期
     * @param fromTime 开始时间
     * @param toDate 结束日期
     * @param toTime 结束时间
     * @param subCompanyId 分部id
     * @param tenantKey 租户key
     * @param empId 人员id
     * @return 考勤时间
     */
    public String getTotalWorkingHours(String fromDate, String fromTime, String toDate, String toTime, int subCompanyId, String tenantKey, Long empId) {
        // A minimal employee object that carries only the id and tenant key for the remote call.
        com.zalmevel.teams.domain.user.SimpleEmployee user = new com.zalmevel.teams.domain.user.SimpleEmployee(empId);
        user.setTenantKey(tenantKey);

        float hour = 0f;
        try {
            // Date and time are joined with a single space. The unit is "hour". If the call
            // throws, hour stays 0.
            hour = remoteAttendService.queryWorkingTimeNewEngine(fromDate + " " + fromTime, toDate + " " + toTime, user, "hour", 0L);
        } catch (Exception e) {
            logger.error("queryWorkingTimeNewEngine:error" + ", param -> fromDate:" + fromDate + ", fromTime:" + fromTime +
                    ", toDate:" + toDate + ", toTime:" + toTime + ", empId:" + empId, e);
        }

        // new BigDecimal(float) widens the float exactly, and the result is then rounded half-up
        // to two places. For example, 7.5f gives "7.50" and a failed call gives "0.00".
        // toPlainString keeps the result out of exponent notation.
        return new BigDecimal(hour).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * 获取考勤日期时间段内的考勤时间（天）
     *
     * @param fromDate 开始日期
     * @param fromTime 开始时间
     * @param toDate 结束日期
     * @param toTime 结束时间
     * @param subCompanyId 分部id
     * @param tenantKey 租户key
     * @param empId 人员id
     * @return 考勤天数
     */
    public String getTotalWorkingDays(String fromDate, String fromTime, String toDate, String toTime, int subCompanyId, String tenantKey, Long empId) {
        com.zalmevel.teams.domain.user.SimpleEmployee user = new com.zalmevel.teams.domain.user.SimpleEmployee(empId);
        user.setTenantKey(tenantKey);

        float day = 0f;
        try {
            // Same request as the hour query but with unit "day". day stays 0 if the call throws.
            day = remoteAttendService.queryWorkingTimeNewEngine(fromDate + " " + fromTime, toDate + " " + toTime, user, "day", 0L);
        } catch (Exception e) {
            logger.error("queryWorkingTimeNewEngine:error" + ", param -> fromDate:" + fromDate + ", fromTime:" + fromTime +
                    ", toDate:" + toDate + ", toTime:" + toTime + ", empId:" + empId, e);
        }

        // Rounded like the hours, so 0.5f gives "0.50" and a failed call gives "0.00".
        return new BigDecimal(day).setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

}
