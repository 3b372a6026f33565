/*
 * Measures elapsed and overtime spans against the current user's attendance calendar.
 * getPubHoliday and getOtherWorkday each query the remote attendance service for the current
 * calendar year and return date strings of rest days and working days. gettimeInterval and
 * getnextworkday take those two lists and walk forward one day at a time, skipping rest days, to
 * sum the time between two timestamps. getOverTime instead asks the schedule utility for a
 * working-day count and scales it by getWorkHoureTime.
 */
package com.zalmevel.verupgrade.workflow.request;

import com.zalmevel.common.hrm.util.HrmContextUtil;
import com.zalmevel.common.i18n.tool.util.I18nContextUtil;
import com.zalmevel.framework.rpc.annotation.RpcReference;
import com.zalmevel.teams.attend.enums.AttendDayType;
import com.zalmevel.teams.attend.remote.RemoteAttendService;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import com.zalmevel.verupgrade.general.TimeUtil;
import com.zalmevel.verupgrade.general.Util;
import com.zalmevel.verupgrade.hrm.User;
import com.zalmevel.verupgrade.hrm.report.schedulediff.HrmScheduleDiffUtil;
import com.zalmevel.verupgrade.hrm.resource.ResourceComInfo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class OverTimeSetBean {

	private static Logger logger = LoggerFactory.getLogger(OverTimeSetBean.class);
	/**
	 * Remote attendance service that supplies the per-date day types read by both calendar
	 * queries.
	 */
	@RpcReference  RemoteAttendService remoteAttendService;
	@Autowired
	private HrmContextUtil hrmContextUtil;

	/**
	 * Recursive accumulator: returnvalue carries the sum so far, and each call handles one day,
	 * starting at the next working day on or after curdate. The date parts of curtime and nowtime
	 * are expected to match curdate and nowdate.
	 */
	public long gettimeInterval(ArrayList workdays, ArrayList holidays,
			String curtime, String nowtime, String curdate, String nowdate,
			long returnvalue) {
		String nextcurdate = getnextworkday(curdate, workdays, holidays);
		// When rest days were skipped, counting restarts at midnight of the working day reached,
		// so the skipped days add nothing.
		if (!nextcurdate.equals(curdate)) {
			curtime = nextcurdate + " 00:00:00";
		}
		int dateinterval = TimeUtil.dateInterval(nowdate, nextcurdate);

		// A negative interval adds the span from curtime to the next midnight and recurses from
		// that midnight. Zero adds the span up to nowtime and stops. A positive interval adds the
		// rest of the day only if curtime is not already a midnight.
		if (dateinterval < 0) {
			curtime = Util.StringReplace(curtime,  curdate,nextcurdate);
			String tempdate = TimeUtil.dateAdd(nextcurdate, 1);
			String temptime = tempdate + " 00:00:00";
			returnvalue += TimeUtil.timeInterval(curtime, temptime);
			returnvalue = gettimeInterval(workdays, holidays, temptime, nowtime,
					tempdate, nowdate, returnvalue);
		} else if (dateinterval == 0) {

			returnvalue += TimeUtil.timeInterval(curtime, nowtime);
		} else if (curtime.indexOf(" 00:00:00") == -1) {
			String temptime = TimeUtil.dateAdd(nextcurdate, 1) + " 00:00:00";
			returnvalue += TimeUtil.timeInterval(curtime, temptime);
		}
		return returnvalue;

	}

	/**
	 *
	 * 功能：获得下一个工作日
	 *
	 */
	public String getnextworkday(String curdate, ArrayList workdays,
			ArrayList holidays) {
		// Returns curdate itself unless it has weekday value 6 or 0 or is listed in holidays, and
		// an entry in workdays overrides both. Otherwise it recurses one day later, e.g. a holiday
		// followed by an ordinary day yields that next day.
		String nexdate = curdate;

		if ((TimeUtil.dateWeekday(curdate) == 6
				|| TimeUtil.dateWeekday(curdate) == 0 || holidays
				.indexOf(curdate) != -1)
				&& workdays.indexOf(curdate) == -1) {
			curdate = TimeUtil.dateAdd(curdate, 1);
			nexdate = getnextworkday(curdate, workdays, holidays);
		}
		return nexdate;
	}

	/**
	 *
	 * 功能：获得公共假日和调整休息日
	 *
	 */
	public ArrayList getPubHoliday() {
		ArrayList holidays = new ArrayList();
		// Any exception, including one from the remote query, is logged, and the list gathered so
		// far is returned, possibly empty.
		try {
			SimpleEmployee user = hrmContextUtil.getCurrentUser();
			String tenantKey = hrmContextUtil.getCurrentTenantKey();
			List<Long> empIds = new ArrayList<Long>();
			empIds.add(user.getUid());

			Date begin = this.getFirstDayOfYear();
			Date end =  this.getLastDayOfYear();

			// The window is the current calendar year for the single current user, so only that
			// year's dates can appear, and HOLIDAY and PLAYDAY dates are both kept.
			Map<Long, Map<String, AttendDayType>>  attendDayTypedates  =  remoteAttendService.queryDayType(empIds,begin, end,tenantKey);
			if(null!=attendDayTypedates){
				Iterator<Map.Entry<Long, Map<String, AttendDayType>>> iterator =attendDayTypedates.entrySet().iterator();	
				while(iterator.hasNext()){
					Map.Entry<Long, Map<String, AttendDayType>> entry =iterator.next();
					Map<String, AttendDayType> values = entry.getValue();
					for(Map.Entry<String, AttendDayType> valentry: values.entrySet()){
						String datestr = valentry.getKey();
						AttendDayType  attendDayType  =valentry.getValue();	
						if(attendDayType==AttendDayType.HOLIDAY){
							holidays.add(datestr);
						}	
						if(attendDayType==AttendDayType.PLAYDAY){
							holidays.add(datestr);
						}							
					}
				}

			}	
	
		} catch (Exception e) {

			logger.error("======获得公共假日和调整休息日 getPubHoliday=====",e);
		}

		return holidays;
	}

	  public static Date getFirstDayOfYear() {  
	        Calendar calendar = Calendar.getInstance();  
	        calendar.set(Calendar.DAY_OF_YEAR, 1);  
	        return calendar.getTime();  
	    }  
	  
	    public static Date getLastDayOfYear() {  
	        Calendar calendar = Calendar.getInstance();  
	        calendar.set(Calendar.DAY_OF_YEAR, 1);  
	        // Jumping to day 1, adding a year and stepping back one day gives the last day of the
	        // current year whether it has 365 or 366 days; the time of day stays that of the call.
	        calendar.add(Calendar.YEAR, 1);  
	        calendar.add(Calendar.DAY_OF_YEAR, -1);  
	        return calendar.getTime();  
	    }  
	/**
	 *
	 * 功能：获得调整工作日
	 *
	 */
	public ArrayList getOtherWorkday() {
		// Mirrors getPubHoliday but keeps WORK and NATURE_SKIP dates, and errors likewise return
		// the partial list.
		ArrayList workdays = new ArrayList();

		try {

			SimpleEmployee user = hrmContextUtil.getCurrentUser();
			String tenantKey = hrmContextUtil.getCurrentTenantKey();
			List<Long> empIds = new ArrayList<Long>();
			empIds.add(user.getUid());

			Date begin = this.getFirstDayOfYear();
			Date end =  this.getLastDayOfYear();

			Map<Long, Map<String, AttendDayType>>  attendDayTypedates  =  remoteAttendService.queryDayType(empIds,begin, end,tenantKey);
			if(null!=attendDayTypedates){
				Iterator<Map.Entry<Long, Map<String, AttendDayType>>> iterator =attendDayTypedates.entrySet().iterator();	
				while(iterator.hasNext()){
					Map.Entry<Long, Map<String, AttendDayType>> entry =iterator.next();
					Map<String, AttendDayType> values = entry.getValue();
					for(Map.Entry<String, AttendDayType> valentry: values.entrySet()){
						String datestr = valentry.getKey();
						AttendDayType  attendDayType  =valentry.getValue();	
						if(attendDayType==AttendDayType.WORK){
							workdays.add(datestr);
						}	
						if(attendDayType==AttendDayType.NATURE_SKIP){
							workdays.add(datestr);
						}							
					}
				}

			}

		} catch (Exception e) {

			logger.error( "======获得调整工作日getOtherWorkday=====",e);
		}

		return workdays;
	}

	/**
	 *
	 * 功能：工作日工作时间
	 *
	 */
	public double getWorkHoureTime() {
		double workhour = 0.0;
		/* 每天正常工作时间 */
		String monendtime1 = "";
		String monstarttime1 = "";
		String monendtime2 = "";
		String monstarttime2 = "";


		
		return workhour;
	}

	/**
	 *
	 * 功能：获得加班时长（毫秒）
	 *
	 */

	public static long getOverWorkTime(String startTime, String endtime, User user) {
		// Parsing failures are caught and leave 0. A worktime of h hours becomes h × 60 × 60 ×
		// 1000 milliseconds, e.g. 1.5 becomes 5,400,000.
		long overWorkTime = 0;

		ResourceComInfo resource = null;
		try {
			resource = I18nContextUtil.getBean(ResourceComInfo.class);
		} catch (Exception e) {
		}

		try {

			// Offsets 0–10 and 11–16 expect timestamps shaped like yyyy-MM-dd HH:mm, taking the
			// date and then the hour and minute.
			String fromdate = startTime.substring(0, 10);
			String fromtime = startTime.substring(11, 16);
			String todate = endtime.substring(0, 10);
			String totime = endtime.substring(11, 16);

			String worktime = "";
			if ("0.0".equals(worktime)) {
				overWorkTime = 0;
			} else {
				overWorkTime = new Double(Util.getDoubleValue(worktime, 0) * 60
						* 60 * 1000).longValue();
			}

		} catch (Exception e) {
		}

		return overWorkTime;
	}

	public long getOverTime(String currenttime, String nowtime) {
		long retuntmp = 0;
		String wfovertimetmp = "1";

		if ("1".equals(wfovertimetmp)) {
			// Here a string shorter than 16 characters throws out of the method, since nothing
			// catches it.
			String fromdate = currenttime.substring(0, 10);
			String fromtime = currenttime.substring(11, 16);
			String todate = nowtime.substring(0, 10);
			String totime = nowtime.substring(11, 16);
			HrmScheduleDiffUtil scheduleDiffUtil = I18nContextUtil.getBean(HrmScheduleDiffUtil.class);
			double worktime = getWorkHoureTime();
			String tenantKey = hrmContextUtil.getCurrentTenantKey();
			Long empId = hrmContextUtil.getCurrentUser().getEmployeeId();
			double tempotime = Util.getDoubleValue(scheduleDiffUtil
					.getTotalWorkingDays(fromdate, fromtime, todate, totime, 1,tenantKey,empId));
			// Working days times hours per day times 3600 gives the result, truncated toward zero
			// by the long cast.
			retuntmp = (long) (tempotime * worktime * 60 * 60);

		} else {
			retuntmp = TimeUtil.timeInterval(currenttime, nowtime);
		}
		return retuntmp;
	}
}
