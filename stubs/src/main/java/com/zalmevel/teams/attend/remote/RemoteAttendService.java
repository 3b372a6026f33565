// Stand-in for the platform class com.zalmevel.teams.attend.remote.RemoteAttendService: each employee's attendance calendar (day types set per date, else Monday to Friday WORK and weekends PLAYDAY) and work time, with working hours and days counted from them.
package com.zalmevel.teams.attend.remote;

import com.zalmevel.teams.attend.enums.AttendDayType;
import com.zalmevel.teams.domain.user.SimpleEmployee;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import org.springframework.stereotype.Component;

@Component
public class RemoteAttendService {
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd H:mm[:ss]");

    private final Map<Long, Map<LocalDate, AttendDayType>> dayTypes = new ConcurrentHashMap<>();
    private final Map<Long, LocalTime[]> workTimes = new ConcurrentHashMap<>();

    /** Sets the day type of one date ("yyyy-MM-dd") in the employee's calendar (seeding entry). */
    public void setDayType(Long employeeId, String date, AttendDayType type) {
        dayTypes.computeIfAbsent(employeeId, k -> new ConcurrentHashMap<>()).put(LocalDate.parse(date), type);
    }

    /** Sets the employee's daily work time, e.g. "09:00" to "17:00" (seeding entry). */
    public void setWorkTime(Long employeeId, String start, String end) {
        workTimes.put(employeeId, new LocalTime[] {LocalTime.parse(start), LocalTime.parse(end)});
    }

    /** Per employee, the day type of each date from from to to, keyed "yyyy-MM-dd". */
    public Map<Long, Map<String, AttendDayType>> queryDayType(List<Long> employeeIds, Date from, Date to, String tenantKey) {
        Map<Long, Map<String, AttendDayType>> result = new LinkedHashMap<>();
        LocalDate first = from.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        LocalDate last = to.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
        for (Long employeeId : employeeIds) {
            Map<String, AttendDayType> days = new LinkedHashMap<>();
            for (LocalDate d = first; !d.isAfter(last); d = d.plusDays(1)) {
                days.put(d.toString(), dayType(employeeId, d));
            }
            result.put(employeeId, days);
        }
        return result;
    }

    /**
     * The work time between from and to ("yyyy-MM-dd HH:mm[:ss]") on the employee's WORK days, in
     * hours, or in days (hours over the length of the work time) when unit is "day". An employee
     * without a work time has none.
     */
    public float queryWorkingTimeNewEngine(String from, String to, SimpleEmployee employee, String unit, long ruleId) {
        LocalTime[] workTime = workTimes.get(employee.getEmployeeId());
        if (workTime == null) {
            return 0f;
        }
        LocalDateTime start = LocalDateTime.parse(from.trim(), DATE_TIME);
        LocalDateTime end = LocalDateTime.parse(to.trim(), DATE_TIME);
        long minutes = 0;
        for (LocalDate d = start.toLocalDate(); !d.isAfter(end.toLocalDate()); d = d.plusDays(1)) {
            if (dayType(employee.getEmployeeId(), d) != AttendDayType.WORK) {
                continue;
            }
            LocalDateTime a = max(start, d.atTime(workTime[0]));
            LocalDateTime b = min(end, d.atTime(workTime[1]));
            if (b.isAfter(a)) {
                minutes += Duration.between(a, b).toMinutes();
            }
        }
        float hours = minutes / 60f;
        if ("day".equals(unit)) {
            return hours / (Duration.between(workTime[0], workTime[1]).toMinutes() / 60f);
        }
        return hours;
    }

    private AttendDayType dayType(Long employeeId, LocalDate date) {
        AttendDayType set = dayTypes.getOrDefault(employeeId, Map.of()).get(date);
        if (set != null) {
            return set;
        }
        DayOfWeek dow = date.getDayOfWeek();
        return dow == DayOfWeek.SATURDAY || dow == DayOfWeek.SUNDAY ? AttendDayType.PLAYDAY : AttendDayType.WORK;
    }

    private static LocalDateTime max(LocalDateTime a, LocalDateTime b) {
        return a.isAfter(b) ? a : b;
    }

    private static LocalDateTime min(LocalDateTime a, LocalDateTime b) {
        return a.isBefore(b) ? a : b;
    }
}
