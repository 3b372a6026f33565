// Stand-in for the platform enum com.zalmevel.teams.attend.enums.AttendDayType: the kind of an attendance day.
package com.zalmevel.teams.attend.enums;

public enum AttendDayType {
    WORK,
    HOLIDAY,
    PLAYDAY,
    NATURE_SKIP
}
