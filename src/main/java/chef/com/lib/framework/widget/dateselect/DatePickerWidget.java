/*
 * Opens a DatePickerDialog set to now. When a date is chosen and the format has an hour letter, a
 * 24-hour TimePickerDialog follows. The chosen Calendar is then formatted into the caller view.
 * setPickerCaller must be called before a date is picked.
 */
package chef.com.lib.framework.widget.dateselect;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date (and a time when the format has hours) and writes it, in the format, into the
 * caller TextView.
 */
public class DatePickerWidget {
    private final Activity activity;
    private String timeFormat = "yyyy-MM-dd";
    private TextView caller;

    public DatePickerWidget(Activity activity) {
        this.activity = activity;
    }

    public DatePickerWidget setTimeFormat(String timeFormat) {
        this.timeFormat = timeFormat;
        return this;
    }

    public DatePickerWidget setPickerCaller(View caller) {
        // Cast when set, so a view that isn't a TextView fails here rather than when the date is
        // written.
        this.caller = (TextView) caller;
        return this;
    }

    public void showDatePicker() {
        // One Calendar carries today into the picker and then gathers the chosen date and time;
        // its seconds stay those of the moment the picker opened.
        final Calendar c = Calendar.getInstance();
        new DatePickerDialog(activity, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker's month is zero-based, which is what Calendar.set expects.
                c.set(year, month, day);
                // H or h in the format starts the time step, as with "yyyy-MM-dd HH:mm"; the
                // default "yyyy-MM-dd" writes the date right away.
                if (timeFormat.contains("H") || timeFormat.contains("h")) {
                    new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker picker, int hour, int minute) {
                            c.set(Calendar.HOUR_OF_DAY, hour);
                            c.set(Calendar.MINUTE, minute);
                            write(c);
                        }
                    }, c.get(Calendar.HOUR_OF_DAY), c.get(Calendar.MINUTE), true).show();
                } else {
                    write(c);
                }
            }
        }, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void write(Calendar c) {
        // The pattern is parsed only here, so an invalid format throws when the date is written,
        // not when it is set.
        caller.setText(new SimpleDateFormat(timeFormat, Locale.getDefault()).format(c.getTime()));
    }
}
