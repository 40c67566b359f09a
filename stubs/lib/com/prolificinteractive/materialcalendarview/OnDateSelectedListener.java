// Stand-in for material-calendarview (com.prolificinteractive.materialcalendarview): told when a single day is tapped.
package com.prolificinteractive.materialcalendarview;

public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}
