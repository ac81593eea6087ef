/*
 * Edits the timed-close settings straight in SettingManager: the switch writes each change at
 * once, and each time label opens a 24-hour picker seeded from its own text and saves the chosen
 * time as HH:mm.
 */
package com.ralbetec.babybus.android.setting;

import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ralbetec.babybus.core.service.setting.SettingManager;

import java.util.Locale;

/**
 * The no-watching period ("禁止观看时间"): the timed-close switch and its start and end times.
 */
public class SleepActivity extends AppCompatActivity {

    private SettingManager settings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_activity_sleep);
        settings = SettingManager.getInstance();
        Switch sleepSwitch = findViewById(R.id.setting_sw_sleep);
        // The saved state is set before the listener is attached, so showing it does not write it
        // back.
        sleepSwitch.setChecked(settings.isTimedCloseOn());
        sleepSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                settings.setTimedCloseOn(checked);
            }
        });
        bindTime((TextView) findViewById(R.id.setting_tv_sleep_start), true);
        bindTime((TextView) findViewById(R.id.setting_tv_sleep_end), false);
    }

    /**
     * start picks which of the two stored times this label shows and updates.
     */
    private void bindTime(final TextView view, final boolean start) {
        view.setText(start ? settings.getTimedCloseStartTime() : settings.getTimedCloseEndTime());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label must read "hours:minutes"; any other text makes the split or parseInt
                // fail when the picker opens.
                String[] time = view.getText().toString().split(":");
                new TimePickerDialog(SleepActivity.this, new TimePickerDialog.OnTimeSetListener() {
                    @Override
                    public void onTimeSet(TimePicker picker, int hour, int minute) {
                        // Two-digit Locale.US formatting keeps the text parseable on the next
                        // click, e.g. 7 and 5 give "07:05".
                        String text = String.format(Locale.US, "%02d:%02d", hour, minute);
                        if (start) {
                            settings.setTimedCloseStartTime(text);
                        } else {
                            settings.setTimedCloseEndTime(text);
                        }
                        view.setText(text);
                    }
                }, Integer.parseInt(time[0]), Integer.parseInt(time[1]), true).show();
            }
        });
    }
}
