/*
 * Drives three NumberPickers as a date wheel: the constructor sets their ranges and one shared
 * change listener, initDateTimePicker sets a starting date, and getTime reads it back. Any change
 * recomputes the day range for the chosen month and year, then calls updateDateEvent.
 */
package dy.view;

import android.app.Activity;
import android.view.View;
import android.widget.NumberPicker;

import com.zenroro.xiaomei.xm.R;

import java.util.Calendar;
import java.util.Locale;

/**
 * Year, month and day wheels of birthday_layout. Years run from 1940 to a hundred years after the
 * current one, so the long-term date fits; the year index counts from 1940.
 */
public class WheelMainCompany {
    public interface UpdateDateEvent {
        void eventType();
    }

    private static final int START_YEAR = 1940;
    private final NumberPicker yearPicker;
    private final NumberPicker monthPicker;
    private final NumberPicker dayPicker;
    private final UpdateDateEvent updateDateEvent;

    public WheelMainCompany(View view, UpdateDateEvent updateDateEvent, Activity activity) {
        this.updateDateEvent = updateDateEvent;
        yearPicker = (NumberPicker) view.findViewById(R.id.npYear);
        monthPicker = (NumberPicker) view.findViewById(R.id.npMonth);
        dayPicker = (NumberPicker) view.findViewById(R.id.npDay);
        yearPicker.setMinValue(START_YEAR);
        // The top year follows the current clock each time the wheel is built.
        yearPicker.setMaxValue(Calendar.getInstance().get(Calendar.YEAR) + 100);
        monthPicker.setMinValue(1);
        monthPicker.setMaxValue(12);
        dayPicker.setMinValue(1);
        NumberPicker.OnValueChangeListener listener = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
                WheelMainCompany.this.updateDateEvent.eventType();
            }
        };
        yearPicker.setOnValueChangedListener(listener);
        monthPicker.setOnValueChangedListener(listener);
        dayPicker.setOnValueChangedListener(listener);
    }

    /**
     * @param yearIdx years after 1940
     * @param month   zero-based month
     * @param day     zero-based day of the month
     */
    public void initDateTimePicker(int yearIdx, int month, int day) {
        yearPicker.setValue(START_YEAR + yearIdx);
        monthPicker.setValue(month + 1);
        // The day range is fitted to the new month before the day is set. For example, yearIdx 60,
        // month 1 and day 28 give 29 February 2000, which a leap-year February accepts.
        updateDays();
        dayPicker.setValue(day + 1);
    }

    public String getTime() {
        // Locale.US keeps the digits ASCII; the 9th of February 2000 reads 2000-02-09.
        return String.format(Locale.US, "%d-%02d-%02d", yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
    }

    private void updateDays() {
        Calendar calendar = Calendar.getInstance();
        // clear() drops the time and other leftover fields, so only the year, the month and day 1
        // count.
        calendar.clear();
        calendar.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
        // This gives 28 or 29 for February, 30 for April and 31 for January.
        dayPicker.setMaxValue(calendar.getActualMaximum(Calendar.DAY_OF_MONTH));
    }
}
