/*
 * Date picker dialog that, when the user switches year, first moves the selection to the maximum
 * date if the current month and day in the new year would fall after it. Then it lets the base
 * dialog handle the year change.
 */
package com.cyreza.history.objects;

import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.wdullaer.materialdatetimepicker.date.MonthAdapter;

import java.util.Calendar;

public class MyDatePicker extends DatePickerDialog {

    @Override
    public void onYearSelected(int year) {
        Calendar maxCal = getMaxDate();
        MonthAdapter.CalendarDay selectedDay = getSelectedDay();

        Calendar cal = Calendar.getInstance();
        // Calendar.getInstance keeps the current time of day, so the comparison with maxCal
        // includes the time fields.
        cal.set(year, selectedDay.getMonth(), selectedDay.getDay());

        if (cal.after(maxCal))
            onDayOfMonthSelected(maxCal.get(Calendar.YEAR),
                                 maxCal.get(Calendar.MONTH),
                                 maxCal.get(Calendar.DAY_OF_MONTH));

        super.onYearSelected(year);
    }
}
