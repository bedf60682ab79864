package com.example.pc.mp3cutterringtonemaker.Activity;

import android.os.Bundle;

import com.iApp.mp3cutter.ringtonemaker.R;

import unnamed.BaseActivity;

/**
 * The settings screen: a header with its title and a back arrow that closes it.
 */
public class SettingActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        findViewById(R.id.imgBack).setOnClickListener(v -> finish());
    }
}
