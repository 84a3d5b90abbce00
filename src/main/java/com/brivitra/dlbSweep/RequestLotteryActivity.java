/*
 * Lets the user pick a date and a time and choose a lottery from a spinner whose entries depend on
 * the weekday of the chosen date. initViews wires up the toolbar, sets the date and time labels to
 * now, installs a spinner holding only a placeholder, and hooks the labels to picker dialogs.
 * Picking a date stores it in selectedDate, relabels it and rebuilds the spinner from LotteryPlan
 * for that weekday. Picking a time stores it in selectedTime and relabels it. Both Calendar fields
 * start at the current moment and are created at the end of initViews, before any picker can open.
 */
package com.brivitra.dlbSweep;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.widget.Toolbar;

import com.brivitra.dlbSweep.modal.Lottery;
import com.brivitra.dlbSweep.modal.LotteryPlan;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RequestLotteryActivity extends SecureActivity {

    public final String tag = "RequestLotteryActivity";

    public Toolbar toolbar;
    public Spinner lotterySpinner;
    public TextView dateText, timeText;
    public Button checkAvailabilityButton;
    public LinearLayout numbersLayout;

    public Calendar selectedDate, selectedTime;
    /**
     * EEE gives the short weekday name and yyy prints the full year; both formats use the device's
     * default locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, dd MMM yyy");
    /**
     * Uses a 12-hour clock with an AM/PM marker, matching the non-24-hour time picker below.
     */
    public SimpleDateFormat timeFormat = new SimpleDateFormat("hh:mm aa");

    /**
     * Index 0 always holds the placeholder; populateLotteries keeps that layout and puts the real
     * names from index 1 on.
     */
    public String[] lotteryNames = {"- Select Lottery -"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_request_lottery);
        initViews();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar's up arrow, enabled in initViews, closes this screen.
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public final void initViews() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getResources().getString(R.string.request_single_lottery));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        lotterySpinner = (Spinner) findViewById(R.id.spinnerLottery);
        dateText = (TextView) findViewById(R.id.tvDate);
        timeText = (TextView) findViewById(R.id.tvTime);
        checkAvailabilityButton = (Button) findViewById(R.id.btnCheckAvailability);
        numbersLayout = (LinearLayout) findViewById(R.id.layoutNumvers);

        // Both labels start at the current moment, matching the calendars created at the end of
        // this method.
        String currentDate = dateFormat.format(new Date());
        dateText.setText(currentDate);

        String currentTime = timeFormat.format(new Date());
        timeText.setText(currentTime);

        // The overrides return the default views, so my_lite_spinner_layout is used for both the
        // closed spinner and its dropdown rows.
        ArrayAdapter<String> lotteryNameList = new ArrayAdapter<String>(RequestLotteryActivity.this, R.layout.my_lite_spinner_layout, lotteryNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        lotterySpinner.setAdapter(lotteryNameList);
        // Selections are not acted on here; the chosen position is only kept by the spinner
        // itself.
        lotterySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDatePicker();
            }
        });

        timeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showTimePicker();
            }
        });
        // Both pickers read these calendars, so they must exist before a label can be clicked;
        // each starts at the current moment.
        selectedDate = Calendar.getInstance();
        selectedTime = Calendar.getInstance();
    }

    public final void showDatePicker() {
        // The picker opens on the last chosen date, or on today at first use; Calendar.MONTH is
        // zero-based, which DatePickerDialog also expects.
        int year = selectedDate.get(Calendar.YEAR);
        int month = selectedDate.get(Calendar.MONTH);
        int day = selectedDate.get(Calendar.DATE);
        DatePickerDialog dpd = new DatePickerDialog(RequestLotteryActivity.this, R.style.DialogTheme,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear,
                                          int dayOfMonth) {
                        selectedDate.set(Calendar.YEAR, year);
                        selectedDate.set(Calendar.MONTH, monthOfYear);
                        selectedDate.set(Calendar.DATE, dayOfMonth);

                        String selectedDateString = dateFormat.format(selectedDate.getTime());
                        dateText.setText(selectedDateString);

                        int lotteryPlan = -1;
                        // Calendar weekday numbers map to plans: 2 (Monday) gives plan 0, 3
                        // (Tuesday) plan 2, 4 (Wednesday) plan 1, and every other day leaves -1,
                        // which is still passed on. For example, picking a Tuesday calls
                        // populateLotteries(2).
                        switch (selectedDate.get(Calendar.DAY_OF_WEEK)) {
                            case 2:
                                lotteryPlan = 0;
                                break;
                            case 3:
                                lotteryPlan = 2;
                                break;
                            case 4:
                                lotteryPlan = 1;
                                break;
                        }
                        populateLotteries(lotteryPlan);
                    }
                }, year, month, day);

        /*Set min date*/
        dpd.getDatePicker().setMinDate(new Date().getTime());
        // The minimum date set just above stops days before today from being picked.
        dpd.show();
    }

    public final void populateLotteries(int lotteryPlan) {
        // The names array is one longer than the list so the placeholder stays first; for example,
        // 3 lotteries give 4 entries with names at 1 to 3.
        List<Lottery> lotteries = LotteryPlan.createLotteryList(lotteryPlan);
        lotteryNames = new String[lotteries.size() + 1];
        lotteryNames[0] = "- Select Lottery -";
        for (int i = 0; i < lotteryNames.length - 1; i++) {
            Lottery lottery = lotteries.get(i);
            lotteryNames[i + 1] = lottery.getName();
        }
        ArrayAdapter<String> lotteryNameList = new ArrayAdapter<String>(RequestLotteryActivity.this, R.layout.my_lite_spinner_layout, lotteryNames) {
            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                return super.getDropDownView(position, convertView, parent);
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return super.getView(position, convertView, parent);
            }
        };
        // Setting a fresh adapter replaces the old entries and puts the spinner back on the
        // placeholder at position 0.
        lotterySpinner.setAdapter(lotteryNameList);
    }

    public final void showTimePicker() {
        // HOUR_OF_DAY runs from 0 to 23, which the dialog takes even though it shows a 12-hour
        // clock because of the false argument.
        int hour = selectedTime.get(Calendar.HOUR_OF_DAY);
        int minute = selectedTime.get(Calendar.MINUTE);

        TimePickerDialog tpd = new TimePickerDialog(RequestLotteryActivity.this, R.style.DialogTheme,
                new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker view, int hourOfDay, int minuteOfHour) {
                        // Only the hour and minute change; the date part of selectedTime stays as
                        // created, and selectedDate is not touched.
                        selectedTime.set(Calendar.HOUR_OF_DAY, hourOfDay);
                        selectedTime.set(Calendar.MINUTE, minuteOfHour);

                        String selectedDateString = timeFormat.format(selectedTime.getTime());
                        timeText.setText(selectedDateString);
                    }
                }, hour, minute, false);
        // The title is set before show so it appears as soon as the dialog opens.
        tpd.setTitle("Select Time");
        tpd.show();
    }
}
