// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview): told of the days of a selected range, first to last.
package com.prolificinteractive.materialcalendarview;

import java.util.List;

public interface OnRangeSelectedListener {
    void onRangeSelected(MaterialCalendarView widget, List<CalendarDay> dates);
}
