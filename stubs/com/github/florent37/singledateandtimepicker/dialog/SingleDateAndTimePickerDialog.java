package com.github.florent37.singledateandtimepicker.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for SingleDateAndTimePicker's dialog (com.github.florent37:singledateandtimepicker),
 * which no registry here serves: one row of wheels (day, hour, minute, AM/PM) under a title bar
 * with an OK button, built in code. OK hands the picked Date, never before the minimum, to the
 * listener. Only the members the app calls are here.
 */
public class SingleDateAndTimePickerDialog {

    public interface Listener {
        void onDateSelected(Date date);
    }

    /** How many days the day wheel offers from its first day. */
    private static final int DAYS = 366;

    private final Builder builder;
    private Dialog dialog;
    private NumberPicker dayPicker, hourPicker, minutePicker, amPmPicker;
    private Calendar firstDay;

    private SingleDateAndTimePickerDialog(Builder builder) {
        this.builder = builder;
    }

    private void display() {
        Context context = builder.context;
        Calendar selected = Calendar.getInstance();
        if (builder.defaultDate != null) {
            selected.setTime(builder.defaultDate);
        }
        if (builder.minDate != null && selected.getTime().before(builder.minDate)) {
            selected.setTime(builder.minDate);
        }
        firstDay = Calendar.getInstance();
        firstDay.setTime(builder.minDate != null ? builder.minDate : selected.getTime());
        firstDay.set(Calendar.HOUR_OF_DAY, 0);
        firstDay.set(Calendar.MINUTE, 0);
        firstDay.set(Calendar.SECOND, 0);
        firstDay.set(Calendar.MILLISECOND, 0);

        String[] days = new String[DAYS];
        SimpleDateFormat dayFormat = new SimpleDateFormat("EEE d MMM yyyy", Locale.getDefault());
        Calendar day = (Calendar) firstDay.clone();
        for (int i = 0; i < DAYS; i++) {
            days[i] = dayFormat.format(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        Calendar selectedDay = (Calendar) selected.clone();
        selectedDay.set(Calendar.HOUR_OF_DAY, 0);
        int dayIndex = Math.round((selectedDay.getTimeInMillis() - firstDay.getTimeInMillis()) / 86400000f);
        dayPicker = wheel(context, days, Math.max(0, Math.min(DAYS - 1, dayIndex)));

        int hour = selected.get(Calendar.HOUR_OF_DAY);
        String[] hours = new String[builder.amPm ? 12 : 24];
        for (int i = 0; i < hours.length; i++) {
            hours[i] = String.format(Locale.US, "%02d", builder.amPm && i == 0 ? 12 : i);
        }
        hourPicker = wheel(context, hours, builder.amPm ? hour % 12 : hour);

        int step = Math.max(1, builder.minutesStep);
        String[] minutes = new String[(59 / step) + 1];
        for (int i = 0; i < minutes.length; i++) {
            minutes[i] = String.format(Locale.US, "%02d", i * step);
        }
        minutePicker = wheel(context, minutes, builder.displayMinutes ? selected.get(Calendar.MINUTE) / step : 0);
        amPmPicker = wheel(context, new String[]{"AM", "PM"}, hour < 12 ? 0 : 1);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setGravity(Gravity.CENTER);
        wheels.addView(dayPicker);
        wheels.addView(hourPicker);
        if (builder.displayMinutes) {
            wheels.addView(minutePicker);
        }
        if (builder.amPm) {
            wheels.addView(amPmPicker);
        }

        LinearLayout titleBar = new LinearLayout(context);
        titleBar.setGravity(Gravity.CENTER_VERTICAL);
        titleBar.setBackgroundColor(builder.mainColor);
        TextView title = new TextView(context);
        title.setText(builder.title);
        title.setTextColor(builder.titleTextColor);
        title.setPadding(32, 0, 0, 0);
        titleBar.addView(title, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        Button ok = new Button(context);
        ok.setText("OK");
        ok.setOnClickListener(v -> select());
        titleBar.addView(ok);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(builder.backgroundColor);
        if (builder.curved) {
            float r = 16 * context.getResources().getDisplayMetrics().density;
            background.setCornerRadii(new float[]{r, r, r, r, 0, 0, 0, 0});
        }
        root.setBackground(background);
        root.setClipToOutline(true);
        root.addView(titleBar);
        root.addView(wheels);

        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        if (builder.bottomSheet) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    private static NumberPicker wheel(Context context, String[] values, int index) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(index);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        return picker;
    }

    /** Reads the wheels, keeps the date at or after the minimum, hands it on and closes. */
    private void select() {
        Calendar date = (Calendar) firstDay.clone();
        date.add(Calendar.DAY_OF_MONTH, dayPicker.getValue());
        int hour = hourPicker.getValue();
        if (builder.amPm && amPmPicker.getValue() == 1) {
            hour += 12;
        }
        date.set(Calendar.HOUR_OF_DAY, hour);
        date.set(Calendar.MINUTE, builder.displayMinutes ? minutePicker.getValue() * Math.max(1, builder.minutesStep) : 0);
        Date picked = date.getTime();
        if (builder.minDate != null && picked.before(builder.minDate)) {
            picked = builder.minDate;
        }
        dialog.dismiss();
        if (builder.listener != null) {
            builder.listener.onDateSelected(picked);
        }
    }

    public static class Builder {
        private final Context context;
        private boolean bottomSheet, curved;
        private boolean displayMinutes = true;
        private boolean amPm;
        private Listener listener;
        private int minutesStep = 5;
        private Date minDate, defaultDate;
        private String title;
        private int titleTextColor = Color.WHITE, backgroundColor = Color.WHITE, mainColor = Color.DKGRAY;

        public Builder(Context context) {
            this.context = context;
            this.amPm = !DateFormat.is24HourFormat(context);
        }

        public Builder bottomSheet() {
            this.bottomSheet = true;
            return this;
        }

        public Builder curved() {
            this.curved = true;
            return this;
        }

        public Builder displayMinutes(boolean displayMinutes) {
            this.displayMinutes = displayMinutes;
            return this;
        }

        public Builder displayAmPm(boolean displayAmPm) {
            this.amPm = displayAmPm;
            return this;
        }

        public Builder listener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public Builder minutesStep(int minutesStep) {
            this.minutesStep = minutesStep;
            return this;
        }

        public Builder minDateRange(Date minDate) {
            this.minDate = minDate;
            return this;
        }

        public Builder defaultDate(Date defaultDate) {
            this.defaultDate = defaultDate;
            return this;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder titleTextColor(int color) {
            this.titleTextColor = color;
            return this;
        }

        public Builder backgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder mainColor(int color) {
            this.mainColor = color;
            return this;
        }

        public void display() {
            new SingleDateAndTimePickerDialog(this).display();
        }
    }
}
