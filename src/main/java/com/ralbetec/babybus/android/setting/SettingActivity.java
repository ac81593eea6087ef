/*
 * Builds its layout in code as one frame with id setting_content and puts the settings fragment in
 * it.
 */
package com.ralbetec.babybus.android.setting;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * Hosts the parental settings (SettingFragment) for the route /setting/main.
 */
@Route(path = "/setting/main")
public class SettingActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(R.id.setting_content);
        setContentView(content);
        // Only on first creation: after recreation the fragment manager restores the fragment
        // itself, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.setting_content, new SettingFragment())
                    .commit();
        }
    }
}
