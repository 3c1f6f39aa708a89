/*
 * Two positions are kept: the month shown (mCurYear, mCurMonth) and the chosen day (mYear, mMonth,
 * mDay). Setting the chosen day moves the shown month to it; the arrows move only the shown month
 * and tell the listener, and the grid and title change only when addUsableDays redraws them from
 * the map of days.
 */
package com.tuya.smart.camera.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import com.tuya.smart.camera.R;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The playback calendar: a dialog of a month's grid, its title, previous and next month. It keeps
 * the month shown and the chosen day; choosing a past day closes it.
 */
public class CalendarManager {

    public interface OnCalenderOperateListener {
        void onPreMonthClick(int currYear, int currMonth);

        void onNextMonthClick(int currYear, int currMonth);

        void cancel();
    }

    private final Dialog mDialog;
    private final Calendar mCalendar;
    private OnCalenderOperateListener mShiftListener;
    /**
     * While true, the arrows do nothing.
     */
    private boolean mQuery;
    private int mCurYear;
    /**
     * Month 1 to 12, as Calendar and the model's month key take it.
     */
    private int mCurMonth;
    private int mYear;
    private int mMonth;
    private int mDay;

    public CalendarManager(Context context) {
        mDialog = new Dialog(context);
        mDialog.setContentView(R.layout.camera_calendar);
        mCalendar = mDialog.findViewById(R.id.camera_calendar);
        mDialog.findViewById(R.id.camera_calendar_pre).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shift(-1);
            }
        });
        mDialog.findViewById(R.id.camera_calendar_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shift(1);
            }
        });
        // Cancelling calls the shift listener, so it must be set before the dialog can be
        // cancelled.
        mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                mShiftListener.cancel();
            }
        });
    }

    public void resetSelectCurrentDay() {
        // Today on the device clock becomes both the chosen day and the month shown.
        LocalDate today = LocalDate.now();
        setCurrentSelectedDay(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
    }

    public void setOnChooseListener(final Calendar.OnChooseListener listener) {
        mCalendar.setOnChooseListener(new Calendar.OnChooseListener() {
            @Override
            public void onSingleChoose(int year, int month, int day, boolean isFutureDay, int type, int position) {
                // A past day or today closes the dialog; a future day keeps it open but still
                // reaches the listener.
                if (!isFutureDay) {
                    mDialog.dismiss();
                }
                listener.onSingleChoose(year, month, day, isFutureDay, type, position);
            }
        });
    }

    public void setOnCalenderShiftListener(OnCalenderOperateListener listener) {
        mShiftListener = listener;
    }

    /** While a month is asked for, the month shown stays. */
    public void setQuery(boolean query) {
        mQuery = query;
    }

    private void shift(int months) {
        if (mQuery) {
            return;
        }
        // Counts months from year zero to carry across years: year 10 month 1 moved back gives
        // 119, that is year 9 month 12; year 10 month 12 moved on gives 132, year 11 month 1.
        int month = mCurYear * 12 + mCurMonth - 1 + months;
        mCurYear = month / 12;
        mCurMonth = month % 12 + 1;
        // The sign alone picks the callback, which gets the new shown month.
        if (months < 0) {
            mShiftListener.onPreMonthClick(mCurYear, mCurMonth);
        } else {
            mShiftListener.onNextMonthClick(mCurYear, mCurMonth);
        }
    }

    /** Shows the month with its days from the map of yyyyMM to days with records. */
    public void addUsableDays(Map<String, List<String>> days) {
        ((TextView) mDialog.findViewById(R.id.camera_calendar_month)).setText(String.format(Locale.US, "%04d-%02d", mCurYear, mCurMonth));
        // The chosen day is marked only when the shown month is its month, else 0 marks none; a
        // month missing from the map marks no days.
        mCalendar.showMonth(mCurYear, mCurMonth, days.get(String.format(Locale.US, "%04d%02d", mCurYear, mCurMonth)),
                mCurYear == mYear && mCurMonth == mMonth ? mDay : 0);
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    /** The chosen day, whose month the calendar shows. */
    public void setCurrentSelectedDay(int year, int month, int day) {
        // Both the shown and the chosen month change together.
        mCurYear = mYear = year;
        mCurMonth = mMonth = month;
        mDay = day;
    }

    /** The day as the model takes it, yyyyMMdd. */
    public String getChooseDayString() {
        // Zero-padded, so year 7, month 3, day 5 gives 00070305.
        return String.format(Locale.US, "%04d%02d%02d", mYear, mMonth, mDay);
    }

    /** The day as shown, yyyy-MM-dd. */
    public String getChooseDayDisplayString() {
        return String.format(Locale.US, "%04d-%02d-%02d", mYear, mMonth, mDay);
    }

    public int getCurYear() {
        return mCurYear;
    }

    public int getCurMonth() {
        return mCurMonth;
    }
}
