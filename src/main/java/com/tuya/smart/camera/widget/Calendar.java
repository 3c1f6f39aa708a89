package com.tuya.smart.camera.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridLayout;
import android.widget.TextView;

import com.tuya.smart.camera.R;

import java.time.LocalDate;
import java.util.List;
import java.util.Locale;

/**
 * A month's grid, a week a row from Sunday: the days with records are marked (activated), the
 * chosen day is selected, days after today are grey. A tap on a day goes to the listener.
 */
public class Calendar extends GridLayout {

    public interface OnChooseListener {
        /** type 1: the day has records, else 0; position: the day's cell. */
        void onSingleChoose(int year, int month, int day, boolean isFutureDay, int type, int position);
    }

    private OnChooseListener mListener;

    public Calendar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChooseListener(OnChooseListener listener) {
        mListener = listener;
    }

    /** Shows the month (1 to 12) with its days with records ("dd") and its chosen day (0 none). */
    public void showMonth(final int year, final int month, List<String> usable, int chosen) {
        removeAllViews();
        LocalDate first = LocalDate.of(year, month, 1);
        // Monday is 1 and Sunday 7; % 7 turns Sunday into 0, so rows start on Sunday. A month
        // starting on Wednesday gets 3 blank cells.
        int blank = first.getDayOfWeek().getValue() % 7;
        for (int i = 0; i < blank + first.lengthOfMonth(); i++) {
            TextView cell = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.camera_calendar_day, this, false);
            // Blank cells are added too, so later cells keep their columns, but they get no text
            // or listener.
            addView(cell);
            final int day = i - blank + 1;
            // Counts the blanks, so this is the grid index, not day - 1.
            final int position = i;
            if (day < 1) {
                continue;
            }
            // Compared with today at the time of drawing.
            final boolean future = first.withDayOfMonth(day).isAfter(LocalDate.now());
            // usable holds two-digit days, "05" not "5". Null marks none.
            final int type = usable != null && usable.contains(String.format(Locale.US, "%02d", day)) ? 1 : 0;
            cell.setText(String.valueOf(day));
            cell.setActivated(type == 1);
            cell.setSelected(day == chosen);
            cell.setTextColor(future ? 0xFF6B7080 : 0xFFFFFFFF);
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A listener must be set before a day is tapped.
                    mListener.onSingleChoose(year, month, day, future, type, position);
                }
            });
        }
    }
}
