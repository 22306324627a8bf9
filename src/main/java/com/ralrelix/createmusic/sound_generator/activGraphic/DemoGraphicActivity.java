/*
 * Builds a demo graph screen that draws both channels of every stored tone and moves the shown
 * window on its own. onCreate styles the graph, fills the shared ToneGrid with both sides on, and
 * wires the buttons, the check boxes and the tone number list. onStart puts a new ToneGenerator2
 * into the shared AudioController in graphicPlay mode, runs a PlayTask and starts a timer. onStop
 * cancels that timer, and onPause clears the shared SampleBuffers.shortBuffers.
 */
package com.ralrelix.createmusic.sound_generator.activGraphic;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;

import app.audio.synth.PlayTask;
import app.audio.synth.ToneGenerator2;
import app.dialogs.DemoVersionDialog;
import app.generator.AudioController;
import app.generator.ToneGrid;
import app.generator.ToneRepository;
import app.graphic.listeners.DemoGraphicClickListener;
import app.graphic.listeners.DemoGraphicItemClickListener;
import app.graphic.listeners.DemoGraphicTouchListener;
import app.graphic.listeners.DemoUpdateTask;
import app.graphic.listeners.SampleBuffers;
import app.graphic.listeners.SoundCheckListener;
import c.c.a.a.callbacks.ToneControl;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.android.widget.HorizontalListView;

import java.util.Timer;

/**
 * Demo graph screen: the graph of GraphicActivity with both channels' curves, a window that the
 * buttons, a touch and a timer move along the samples, and the demo version dialog. playState
 * follows GraphicActivity: 2 after onCreate and stop(), 0 after start() and pause().
 */
public class DemoGraphicActivity extends AppCompatActivity implements ToneControl, DemoVersionDialog.DemoVersionCallback {

    public DrawTone graphView;
    public GraphicActivity.ToneNumberAdapter numberAdapter;
    public int playState;
    public int touchState;
    /**
     * Made in onStart and cancelled in onStop; a cancelled Timer takes no new tasks, so each start
     * needs a new one.
     */
    public Timer timer;

    @Override
    public void start() {
        playState = 0;
    }

    @Override
    public void stop() {
        playState = 2;
    }

    @Override
    public void pause() {
        playState = 0;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // entire screen for the Activity
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_demo_graphic);

        playState = 2;
        // for graphics
        graphView = findViewById(R.id.rlDemoGraphic_DrawTone);
        graphView.activeIndex = 0;
        // initGraph styles these three paints, so they must be assigned before it runs; a null
        // paint would fail there.
        graphView.gridPaint = new Paint();
        graphView.tonePaint = new Paint();
        graphView.textPaint = new Paint();
        graphView.setToneControl(this);
        // Both sides are on, so filterBoth gives each tone a left and a right slot.
        graphView.slotsPerTone = 2;
        ToneGrid.initColors();
        // The grid is filled from the stored tone count before filtering. With two slots per tone,
        // DrawTone maps slot 5 to tone 5 / 2 = 2 and, since 5 % 2 is 1, labels that curve "3 R".
        ToneGrid.populate(ToneRepository.getToneCount());
        ToneGrid.leftEnabled = 1;
        ToneGrid.rightEnabled = 1;
        ToneGrid.filterBoth();
        graphView.initGraph();
        graphView.setOnTouchListener(new DemoGraphicTouchListener(this));

        //for menu
        final ImageButton ivDemoGraphic_SetViewSound = findViewById(R.id.ivDemoGraphic_setViewSound);
        // Starts selected, matching DrawTone's default visibleSound of 1, which draws the curves.
        ivDemoGraphic_SetViewSound.setSelected(true);
        // This one listener instance serves the sound toggle and all six buttons below.
        DemoGraphicClickListener demoGraphicClickListener = new DemoGraphicClickListener(this, ivDemoGraphic_SetViewSound);
        ivDemoGraphic_SetViewSound.setOnClickListener(demoGraphicClickListener);
        final View btnDemoGraphic_Update = findViewById(R.id.btnDemoGraphic_Update);
        final View btnDemoGraphic_exit = findViewById(R.id.btnDemoGraphic_exit);
        final View btnDemoGraphic_setBegin = findViewById(R.id.btnDemoGraphic_setBegin);
        final View btnDemoGraphic_setLeft = findViewById(R.id.btnDemoGraphic_setLeft);
        final View btnDemoGraphic_setRight = findViewById(R.id.btnDemoGraphic_setRight);
        final View ibDemoGraphic_DemoVersion = findViewById(R.id.ibDemoGraphic_DemoVersion);
        btnDemoGraphic_Update.setOnClickListener(demoGraphicClickListener);
        btnDemoGraphic_exit.setOnClickListener(demoGraphicClickListener);
        btnDemoGraphic_setBegin.setOnClickListener(demoGraphicClickListener);
        btnDemoGraphic_setLeft.setOnClickListener(demoGraphicClickListener);
        btnDemoGraphic_setRight.setOnClickListener(demoGraphicClickListener);
        ibDemoGraphic_DemoVersion.setOnClickListener(demoGraphicClickListener);

        // The boxes start checked, matching the two sides switched on above.
        final CheckBox chbDemoGraphic_Left = findViewById(R.id.chbDemoGraphic_Left);
        final CheckBox chbDemoGraphic_Right = findViewById(R.id.chbDemoGraphic_Right);
        chbDemoGraphic_Left.setChecked(true);
        chbDemoGraphic_Right.setChecked(true);
        SoundCheckListener soundCheckListener = new SoundCheckListener(chbDemoGraphic_Left, chbDemoGraphic_Right);
        chbDemoGraphic_Left.setOnCheckedChangeListener(soundCheckListener);
        chbDemoGraphic_Right.setOnCheckedChangeListener(soundCheckListener);

        //for listView
        numberAdapter = new GraphicActivity.ToneNumberAdapter(this, ToneGrid.activeFlags);
        final HorizontalListView numberList = findViewById(R.id.lvDemoGraphic_NumberSound);
        numberList.setAdapter(numberAdapter);
        numberList.setOnItemClickListener(new DemoGraphicItemClickListener(this));
    }

    @Override
    public void onPause() {
        super.onPause();
        // With the list empty, DrawTone finds no buffer for any tone and draws only the grid until
        // the buffers are filled again.
        SampleBuffers.shortBuffers.clear();
    }

    @Override
    public void onStart() {
        super.onStart();
        // The graph is built as on GraphicActivity: a fresh ToneGenerator2 in "graphicPlay" mode.
        AudioController.player = new ToneGenerator2();
        AudioController.player.attach(this);
        AudioController.playMode = "graphicPlay";
        AudioController.player.callbacks.stop();
        new PlayTask(null).execute();
        // Every 100 ms the shown window steps right (DemoUpdateTask posts SetNextViewTask to the
        // UI thread), while the screen shows.
        timer = new Timer();
        // The first step comes 100 ms after start; the task runs on the timer's own thread.
        timer.schedule(new DemoUpdateTask(this), 100, 100);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops later steps, so the window does not move while the screen is hidden.
        timer.cancel();
    }
}
