/*
 * Reads every setting from PreferenceHelper when the screen opens, and writes each change back as
 * soon as a switch or spinner changes. The spinners store the refresh interval as a number of days
 * parsed from a string array, and store the two day-mode bounds as positions in integer arrays
 * that are shown as hour labels. "Refresh now" marks the shared SyncManager as pending, returns
 * RESULT_OK to the caller and closes; the theme entry opens ThemeSelectActivity.
 */
package com.GalnoTec.JyoMusic.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import com.GalnoTec.JyoMusic.Application.BaseActivity;
import com.GalnoTec.JyoMusic.CustomClass.PreferenceHelper;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.SyncManager;

import java.util.ArrayList;

/**
 * Settings of both halves: notifications, daily alarm, reminder, the home list's refresh
 * interval, the active (day mode) hours and the way to the theme picker. "Refresh now" asks the
 * home movie list for a full reload when it resumes.
 */
public class SettingActivity extends BaseActivity {

    Switch sw_notification, sw_daily_alarm, sw_reminder;
    Spinner sp_refresh_interval, sp_day_from, sp_day_to;
    /**
     * These spinner labels are also the stored values, so every entry has to parse as a long.
     */
    String[] refreshDays;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ((TextView) findViewById(R.id.tv_header_name)).setText(getString(R.string.setting));
        findViewById(R.id.iv_search).setVisibility(View.GONE);
        findViewById(R.id.iv_back_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) { onBackPressed(); }
        });

        sw_notification = findViewById(R.id.sw_notification);
        sw_daily_alarm = findViewById(R.id.sw_daily_alarm);
        sw_reminder = findViewById(R.id.sw_reminder);
        // The switches take their saved states before the listeners are attached, so these initial
        // setChecked calls write nothing back.
        sw_notification.setChecked(PreferenceHelper.isNotificationEnabled(this));
        sw_daily_alarm.setChecked(PreferenceHelper.isDailyAlarmOn(this));
        sw_reminder.setChecked(PreferenceHelper.isReminderOn(this));
        sw_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceHelper.setNotificationEnabled(SettingActivity.this, checked);
            }
        });
        sw_daily_alarm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceHelper.setDailyAlarmOn(SettingActivity.this, checked);
            }
        });
        sw_reminder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                PreferenceHelper.setReminderOn(SettingActivity.this, checked);
            }
        });

        refreshDays = getResources().getStringArray(R.array.refresh_interval_days);
        sp_refresh_interval = findViewById(R.id.sp_refresh_interval);
        sp_refresh_interval.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, refreshDays));
        // The saved long is compared as text against each label, so a saved 7 selects the entry
        // "7". If no entry matches, the spinner keeps its first entry.
        String savedDays = String.valueOf(PreferenceHelper.getRefreshIntervalDays(this));
        for (int i = 0; i < refreshDays.length; i++) {
            if (refreshDays[i].equals(savedDays)) sp_refresh_interval.setSelection(i);
        }
        // A Spinner reports its current selection to a newly attached listener once after layout,
        // so the entry shown is written back once even if the user changes nothing.
        sp_refresh_interval.setOnItemSelectedListener(new SimpleSelection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Long.parseLong throws NumberFormatException for a label that is not a plain
                // integer.
                PreferenceHelper.setRefreshIntervalDays(SettingActivity.this, Long.parseLong(refreshDays[position]));
            }
        });

        // Day mode runs from the hour at time_key_to[toIndex] until the hour at
        // time_key_from[fromIndex] (AppUtils.isInActiveHours).
        sp_day_from = findViewById(R.id.sp_day_from);
        // Only the position is saved, not the hour, so reordering or resizing the resource array
        // changes what previously saved indexes mean.
        sp_day_from.setAdapter(hoursAdapter(R.array.time_key_to));
        sp_day_from.setSelection(PreferenceHelper.getToIndex(this));
        sp_day_from.setOnItemSelectedListener(new SimpleSelection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setToIndex(SettingActivity.this, position);
            }
        });
        sp_day_to = findViewById(R.id.sp_day_to);
        sp_day_to.setAdapter(hoursAdapter(R.array.time_key_from));
        // A saved index outside the array's range would make setSelection fail, so the saved index
        // and the array length have to stay consistent.
        sp_day_to.setSelection(PreferenceHelper.getFromIndex(this));
        sp_day_to.setOnItemSelectedListener(new SimpleSelection() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                PreferenceHelper.setFromIndex(SettingActivity.this, position);
            }
        });

        findViewById(R.id.tv_select_theme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(SettingActivity.this, ThemeSelectActivity.class));
            }
        });
        findViewById(R.id.tv_refresh_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The pending flag lives on the process-wide SyncManager instance, so any reader
                // of that instance sees it, not only the caller of this screen.
                SyncManager.getInstance().setPending(true);
                // RESULT_OK reaches the caller only if it started this screen for a result.
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Turns each integer hour into an "HH:00" label, so 7 becomes "07:00" and 18 becomes "18:00".
     * The labels keep the array order, which makes a spinner position equal to an index into the
     * same array.
     */
    private ArrayAdapter<String> hoursAdapter(int arrayRes) {
        ArrayList<String> hours = new ArrayList<>();
        for (int hour : getResources().getIntArray(arrayRes)) {
            hours.add(String.format("%02d:00", hour));
        }
        return new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, hours);
    }

    /**
     * Supplies an empty onNothingSelected, so each spinner listener above only has to implement
     * onItemSelected.
     */
    private abstract static class SimpleSelection implements AdapterView.OnItemSelectedListener {
        @Override
        public void onNothingSelected(AdapterView<?> parent) { }
    }
}
