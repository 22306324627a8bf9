/*
 * Shows the start layout full screen and counts the days on which the app is opened. The count and
 * last run date are read from the settingsUse preferences, and the count rises once when today's
 * formatted date differs from the stored one. Both values are written back in onDestroy, and the
 * count sent in the Launch extra wraps to 0 once it reaches 7.
 */
package com.ralrelix.createmusic.sound_generator;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.generator.AudioController;
import app.generator.SplashListener;

import java.text.DateFormat;
import java.util.Calendar;

public class StartActivity
extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        int isNextDay;
        super.onCreate(savedInstanceState);
        // FEATURE_NO_TITLE must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        preferences = getSharedPreferences("settingsUse", Context.MODE_PRIVATE);
        runCount = preferences.getInt("countRun", 0);
        currentDate = preferences.getString("currentDate", "currentDate");
        AudioController.lastRunDate = StartActivity.currentDate;
        // Dates are compared as strings in the default locale's format. The fallback value
        // currentDate never matches a formatted date, so a first run counts as a new day.
        String today = DateFormat.getDateInstance().format((Calendar.getInstance().getTime()));
        // The run counter grows once per new calendar day
        if (AudioController.lastRunDate.equals(today)) {
            isNextDay = 0;
        } else {
            AudioController.lastRunDate = today;
            isNextDay = 1;
        }
        if (isNextDay != 0) {
            ++runCount;
            currentDate = AudioController.lastRunDate;
        }
        launchIntent = new Intent(this, MainActivity.class);
        launchIntent.putExtra("Launch", StartActivity.runCount);
        // The extra already holds the count, so 7 is sent to MainActivity while 0 is kept. For
        // example, a stored 6 on a new day sends 7 and saves 0.
        if (runCount >= 7) {
            runCount = 0;
        }
        // Opacity goes from 1 to 1, so the text stays fully visible while the 500 ms animation
        // drives SplashListener.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 1.0f);
        alphaAnimation.setAnimationListener(new SplashListener(this));
        alphaAnimation.setDuration(500L);
        ((TextView)findViewById(R.id.tv_start)).startAnimation(alphaAnimation);
    }

    @Override
    public void onDestroy() {
        SharedPreferences.Editor editor = preferences.edit();
        // clear removes every key in settingsUse, so only the two values written below remain.
        editor.clear();
        editor.putInt("countRun", runCount);
        editor.putString("currentDate", currentDate);
        editor.apply();
        super.onDestroy();
    }

    public static int runCount;
    public static String currentDate;
    public static SharedPreferences preferences;
    public Intent launchIntent;
}
