/*
 * Keeps the history screen's selected day in the shared calendar field and turns it into a request
 * time range. The date picker and the back, forward and end actions all change calendar, then call
 * resetCalendarAction for the title and onRefresh to reload. createUrl then reads calendar, writes
 * startDate and endDate and the handler's start and end times, and asks historyDataHandler for the
 * URL. The dialog only offers days from 1 January 2010 to today, and stepping back stops at the
 * same year.
 */
package com.cyreza.history.activities;

import com.cyreza.dashboard.R;
import com.cyreza.history.objects.MyDatePicker;
import com.cyreza.lib.LOG;
import com.cyreza.lib.core.General;
import com.github.mikephil.charting.data.Entry;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class HistoryActivity<E extends Entry> extends BaseHistoryActivity<E> {

    /**
     * Today's date, captured when the calendar dialog opens; onDateSet uses it to clamp picks that
     * fall after it.
     */
    private int maxYear;
    private int maxDay;
    private int maxMonth;

    @Override
    public void openCalendarPopup() {
        LOG.HISTORY("Opening Calendar Dialog");
        // Sets the process-wide default locale before the dialog is built, so the picker is shown
        // in that locale.
        Locale.setDefault(locale);

        // Earliest day the dialog offers, the same 2010 floor that takeStep applies when stepping
        // back.
        Calendar minYear = Calendar.getInstance();
        minYear.set(2010, Calendar.JANUARY, 1);
        calendarToday = Calendar.getInstance();
        maxYear = calendarToday.get(Calendar.YEAR);
        maxMonth = calendarToday.get(Calendar.MONTH);
        maxDay = calendarToday.get(Calendar.DAY_OF_MONTH);
        // The dialog opens on the currently selected day, and this activity receives its onDateSet
        // callback.
        datePickerDialog = MyDatePicker.newInstance(this, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        datePickerDialog.setMinDate(minYear);
        datePickerDialog.setMaxDate(calendarToday);
        datePickerDialog.autoDismiss(true);
        datePickerDialog.show(getSupportFragmentManager(), "DatePickerDialog");
    }

    /**
     * Formats the midnight that starts cal's day in the default time zone; cal itself is left
     * unchanged because the work is done on calTmp.
     */
    public String calendarToString(Calendar cal) {
        Calendar calTmp = Calendar.getInstance();
        calTmp.setTime(cal.getTime());
        calTmp.set(Calendar.HOUR_OF_DAY, 0);
        calTmp.clear(Calendar.MINUTE);
        calTmp.clear(Calendar.SECOND);
        calTmp.clear(Calendar.MILLISECOND);
        return simpleDateFormat.format(calTmp.getTime());
    }

    /**
     * Same truncation as calendarToString but returns epoch milliseconds, e.g. 5 March 17:20 gives
     * 5 March 00:00.
     */
    public long calendarToLong(Calendar cal) {
        Calendar calTmp = Calendar.getInstance();
        calTmp.setTime(cal.getTime());
        calTmp.set(Calendar.HOUR_OF_DAY, 0);
        calTmp.clear(Calendar.MINUTE);
        calTmp.clear(Calendar.SECOND);
        calTmp.clear(Calendar.MILLISECOND);
        return calTmp.getTimeInMillis();
    }


    @Override
    public String createUrl() {
        String startString, endString;
        // Works on a copy so the field calendar keeps its time of day.
        Calendar chosen = Calendar.getInstance();
        chosen.setTime(calendar.getTime());
        if (General.isSameDay(calendar, Calendar.getInstance())) {
            // Check if ToDay
            chosen.clear(Calendar.SECOND);
            // Today gives a rolling 24-hour window that ends at the next whole minute: at 14:37:22
            // the end is 14:38:00, and the start is 14:38:00 the day before.
            chosen.clear(Calendar.MILLISECOND);
            chosen.add(Calendar.MINUTE, 1);
            endString = simpleDateFormat.format(chosen.getTime());
            endDate.setTime(chosen.getTimeInMillis());
            chosen.add(Calendar.DAY_OF_MONTH, -1);
            startDate.setTime(chosen.getTimeInMillis());
            startString = simpleDateFormat.format(startDate);
            historyDataHandler.setStartTime(startDate.getTime());
        } else {
            // A past day runs from its own midnight to the next day's midnight, e.g. 5 March 00:00
            // to 6 March 00:00.
            chosen.add(Calendar.DAY_OF_MONTH, 1);
            // This local calendar shadows the field; this.calendar is the selected day.
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(this.calendar.getTime());
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.clear(Calendar.MINUTE);
            calendar.clear(Calendar.SECOND);
            calendar.clear(Calendar.MILLISECOND);
            startString = simpleDateFormat.format(calendar.getTime());
            startDate.setTime(calendar.getTimeInMillis());
            historyDataHandler.setStartTime(startDate.getTime());
            endString = calendarToString(chosen);
            endDate.setTime(calendarToLong(chosen));
        }
        // Both branches have set endDate by now, so the handler's end time matches the end in the
        // URL.
        historyDataHandler.setEndTime(endDate.getTime());
        return historyDataHandler.getUrl(startString, endString);

    }

    @Override
    public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
        // Picks are ignored while parsing is set, the same guard goBack, goForward and goEnd use.
        if (!parsing) {
            Calendar chosen = Calendar.getInstance();
            chosen.set(year, monthOfYear, dayOfMonth);
            // chosen carries the current clock time, so picking today's date also counts as after
            // calendarToday; the clamp then sets that same date, and any later day falls back to
            // today.
            if (chosen.after(calendarToday)) {
                calendar.set(maxYear, maxMonth, maxDay);
            } else {
                calendar.set(year, monthOfYear, dayOfMonth);
            }
            // Picking today restores the current time, as takeStep does, so createUrl takes the
            // rolling-window branch.
            if (General.isSameDay(calendar, Calendar.getInstance())) {
                calendar.setTime(new Date());
            }
            resetCalendarAction();
            onRefresh();
        }
    }

    @Override
    public void resetCalendarAction() {
        // A NullPointerException here is printed and swallowed, and the title stays as it was.
        try {
            Calendar today = Calendar.getInstance();
            Calendar yesterday = Calendar.getInstance();
            yesterday.add(Calendar.DATE, -1);
            // Today reads as the last 24 hours because createUrl gives today a rolling window
            // rather than a calendar day.
            if (General.isSameDay(calendar, today)) {
                tDate.setText(R.string.last_24_hours);
            } else if (General.isSameDay(calendar, yesterday)) {
                tDate.setText(R.string.yesterday);
            } else {
                tDate.setText(simpleDateFormat_title.format(calendar.getTime()));
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void goBack() {
        if (!parsing) {
            takeStep(-1);
            onRefresh();
        }
    }

    @Override
    public void goForward() {
        if (!parsing) {
            takeStep(1);
            onRefresh();
        }
    }

    @Override
    public void goEnd() {
        if (!parsing) {
            takeStep(0);
            onRefresh();
        }
    }

    /**
     * step is a day count: 0 jumps to now, positive moves forward and negative moves back. A move
     * that fails the bounds check leaves calendar unchanged, but the title is still reset.
     */
    public void takeStep(int step) {
        if (step == 0) {
            calendar.setTime(new Date());
        } else {
            Calendar today = Calendar.getInstance();
            Calendar check = Calendar.getInstance();
            check.setTime(calendar.getTime());
            check.add(Calendar.DAY_OF_MONTH, step);
            // Because && binds before ||, a forward move is allowed when the target's day of year
            // and month are not past today's, or when its year is earlier than today's. For
            // example, from 31 Dec 2022 with today 10 Jan 2023, a step of +1 gives 1 Jan 2023 (day
            // 1 ≤ 10, month 0 ≤ 0) and is allowed. Backward moves are allowed while the target
            // year is 2010 or later.
            if ((step > 0 && (check.get(Calendar.DAY_OF_YEAR) <= today.get(Calendar.DAY_OF_YEAR) && check.get(Calendar.MONTH) <= today.get(Calendar.MONTH) || check.get(Calendar.YEAR) < today.get(Calendar.YEAR)))
                    || (step < 0 && check.get(Calendar.YEAR) >= 2010)) {
                calendar.add(Calendar.DAY_OF_MONTH, step);
                // Pins the moved day to its last millisecond; createUrl's past-day branch
                // truncates to midnight, so only the date matters there.
                calendar.set(Calendar.HOUR_OF_DAY, 23);
                calendar.set(Calendar.MINUTE, 59);
                calendar.set(Calendar.SECOND, 59);
                calendar.set(Calendar.MILLISECOND, 999);
            }
            // Landing on today restores the current time, as onDateSet does.
            if (General.isSameDay(calendar, today)) {
                calendar.setTime(new Date());
            }
        }
        resetCalendarAction();
    }

}
