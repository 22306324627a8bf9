/*
 * Runs the main screen of a tone generator. It lists the tones held in the shared ToneRepository,
 * lets the user select one and change its frequency, phase or amplitude with a seek bar, and
 * drives playback through the static AudioController. onCreate restores tones from preferences,
 * copies a bundled note database into place if it is not there yet, loads its rows into NoteList,
 * and starts the ads layer. onStart reinitialises the player, marks every tone as on and clears
 * any selection. onPause saves the tones, then either posts an ongoing notification for background
 * playback or stops the player. Static lists and fields are shared with the listeners this
 * activity creates, so highlightedIndex and paramMode must stay in step with them.
 */
package com.ralrelix.createmusic.sound_generator;

import android.Manifest;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;

import c.b.b.a.e.a.c50;
import c.b.b.a.e.a.it;
import c.b.b.a.e.a.jt;
import c.b.b.a.e.a.kt;
import c.b.b.a.e.a.lt;
import c.b.b.a.e.a.mt;
import c.b.b.a.e.a.pr;
import c.b.b.a.e.a.re0;
import c.b.b.a.e.a.vq;
import c.b.b.a.e.a.xu;
import c.b.b.a.e.a.y40;
import app.util.MathUtil;
import app.util.text.builder.StringBuilders;
import c.c.a.a.callbacks.ToneControl;
import c.c.a.a.callbacks.ValueListener;
import app.dialogs.AboutDialog;
import app.dialogs.ExitProjectDialog;
import app.dialogs.SetChannelDialog;
import app.dialogs.SetValueDialog;
import c.c.a.a.notetable.NoteDatabaseHelper;
import c.c.a.a.notetable.NoteDialog;
import c.c.a.a.notetable.NoteList;
import c.c.a.a.notetable.Note;
import app.generator.AdManager;
import app.generator.AppFlags;
import app.generator.AudioController;
import app.generator.MainClickListener;
import app.generator.PlaybackHelper;
import app.generator.ProjectTone;
import app.generator.StaticFlagCallback;
import app.generator.ToneItemClickListener;
import app.generator.ToneRepository;
import app.generator.ToneStates;
import app.generator.ToneToggleListener;
import app.permission.dialog.PermissionDialog;
import app.sound.table.ProjectManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.ralrelix.createmusic.sound_generator.activPermissions.PermissionsActivity;
import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements ToneControl, ValueListener, SetValueDialog.SetValueCallback, ExitProjectDialog.ExitProjectCallback, NoteDialog.NoteDialogCallback, PermissionDialog.Host, SetChannelDialog.SetChannelCallback {

    /**
     * Row position of the selected tone, or -1 for none; the seek bar and changeParameter only act
     * when it is 0 or more.
     */
    public int highlightedIndex = -1;
    /**
     * Project id shown in the header text; 0 stands for a new, unsaved project, and resetProject
     * and onActivityResult treat it that way.
     */
    public int idProject = 0;
    /**
     * Static, so it keeps its value across instances; onCreate, checkPermissions and the result of
     * request 100 in onActivityResult all set it.
     */
    public static boolean permissionsGranted;
    /**
     * Defaults to "new_projects" when restored from preferences; it is passed to the project table
     * screen and read back from its result.
     */
    public String stateProject;
    public ListView listView;
    public TextView frequencyText;
    public AdView adView;
    /**
     * Taken from the "Launch" intent extra; once it reaches 7, the next accepted frequency in
     * onValueChanged shows the about dialog and resets it to 0.
     */
    public int launchCount;
    public TextView phaseText;
    /**
     * Base frequency of the selected tone while paramMode is 1; seek bar moves are offsets from
     * this value, not absolute positions.
     */
    public double frequency;
    public TextView amplitudeText;
    public TextView parameterTxt;
    public int phase;
    public int amplitude;
    public SeekBar volumeBar;
    public SeekBar parameterBar;
    public int volume;
    /**
     * 1 edits frequency, 2 phase and 3 amplitude; -1 means no parameter is active, so the seek bar
     * listener matches no case and does nothing.
     */
    public int paramMode;
    public int modeCount;
    /**
     * When true and the player is running, onPause keeps playing behind a notification instead of
     * stopping; onStart copies it from AppFlags.enabled.
     */
    public boolean backPlay;
    public SharedPreferences settings;
    public ToneAdapter adapter;
    public View infoView;
    /**
     * Treated as one group: if any single permission is denied, permissionsGranted is false.
     */
    public final String[] permissions = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.MODIFY_AUDIO_SETTINGS
    };
    public SetChannelDialog channelDialog;

    /**
     * Clears backPlay first, so onPause stops audio instead of posting a notification while the
     * table screen is open. It also loads an interstitial that onStart shows on return. The
     * screen's result comes back as request 1 in onActivityResult.
     */
    @Override
    public void openProjectTable(int projectId) {
        backPlay = false;
        AdManager.loadInterstitial(this);
        final Intent intent = new Intent(this, TableProectActivity.class);
        intent.putExtra("id_project", projectId);
        intent.putExtra("state_project", stateProject);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onBackPressed() {
        // Releases the ad view and the playback helper and finishes without calling super, so any
        // back handling in the base class is skipped.
        if (adView != null) {adView.destroy();}
        PlaybackHelper.release();
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, or Android throws; the
        // fullscreen flag hides the status bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        Intent intent = getIntent();
        boolean denied = false;
        // Stops at the first denied permission: one denial is enough to mark the whole set as not
        // granted.
        for (String perm : permissions) {
            if (ContextCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_DENIED) {
                denied = true;
                break;
            }
        }
        permissionsGranted = !denied;
        launchCount = intent.getIntExtra("Launch", 0);

        ImageButton btnClear = findViewById(R.id.btnMain_clear);
        ImageButton btnStop = findViewById(R.id.btnMain_stop);
        ImageButton btnPlay = findViewById(R.id.btnMain_play);
        ImageButton btnVisual = findViewById(R.id.btnMain_visual);
        ImageButton btnGraphic = findViewById(R.id.btnMain_graphic);
        ImageButton btnModePlay = findViewById(R.id.btnMain_SetModePlay);
        ImageButton btnPlusTone = findViewById(R.id.btnMain_PlusTone);
        ImageButton btnEdittone = findViewById(R.id.btnMain_Edittone);
        ImageButton btnNote = findViewById(R.id.btnMain_Note);
        parameterTxt = findViewById(R.id.tvMain_Parametr);
        Button btnSetParametrPlus = findViewById(R.id.btnMain_plus);
        Button btnSetParametrMinus = findViewById(R.id.btnMain_minus);
        ImageButton btnRemovetone = findViewById(R.id.btnMain_Removetone);
        ImageButton btnProject = findViewById(R.id.btnMain_project);
        ImageButton btnAddtone = findViewById(R.id.btnMain_addtone);
        ImageButton btnRandom = findViewById(R.id.btnMain_random);
        ImageButton btnSum = findViewById(R.id.btnMain_Addition);
        Button btnSetParameterToRight = findViewById(R.id.btnMain_setParametrR);
        Button btnSetParameterToLeft = findViewById(R.id.btnMain_setParametrL);
        infoView = findViewById(R.id.vMain_info);

        // onStart sets paramMode back to -1 before the screen is shown, so 1 is only the value
        // between these two calls.
        paramMode = 1;
        modeCount = 4;

        // The adapter holds the shared ToneRepository.tones list itself, so any change to that
        // list shows on screen after notifyDataSetChanged in refreshList.
        adapter = new ToneAdapter(this, ToneRepository.tones);

        listView = findViewById(R.id.lvMain_listsound);
        listView.setAdapter(adapter);
        ToneItemClickListener listener = new ToneItemClickListener(this);
        listView.setOnItemClickListener(listener);

        // As soon as the user starts dragging the list, the highlighted texts are cleared and the
        // selection is dropped, so the seek bar stops acting on a row.
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    MainActivity.this.clearHighlight();
                    MainActivity.this.highlightedIndex = -1;
                    MainActivity.this.refreshList();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // The shared audio manager is stored here, before the first volume read below.
        AudioController.audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        volume = AudioController.getVolume();
        volumeBar = findViewById(R.id.seekbarVolume);
        // The bar runs from 0 to 15, but both listeners clamp the value to at least 1, so moving
        // the bar to 0 still leaves the volume at 1.
        volumeBar.setMax(15);
        volumeBar.setProgress(volume);

        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Example: progress 0 gives Math.max(0, 1) = 1; progress 9 gives 9, which is then
                // passed to AudioController.setVolume.
                volume = Math.max(progress, 1);
                AudioController.setVolume(volume);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Applies the final bar position once more when the drag ends, with the same lower
                // limit of 1.
                volume = seekBar.getProgress();
                if (seekBar.getProgress() < 1) {
                    volume = 1;
                }
                AudioController.setVolume(volume);
            }
        });

        parameterBar = findViewById(R.id.sbMain_Parametr);
        // Range 0 to 100. For frequency, 50 is the centre and the offset runs from -50 to +50 Hz;
        // for phase and amplitude the progress is the value itself.
        parameterBar.setMax(100);
        parameterBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only the label changes while dragging; the repository and the player are updated
                // when the drag ends.
                if (ToneRepository.getToneCount() > 0 && highlightedIndex >= 0) {
                    switch (paramMode) {
                        case 1:
                            // Example: base frequency 440 and progress 75 show 440 + 75 - 50 =
                            // 465.0, printed unformatted by String.valueOf.
                            frequencyText.setText(String.valueOf(frequency + progress - 50D));
                            break;
                        case 2:
                            phaseText.setText(String.valueOf(progress));
                            break;
                        case 3:
                            amplitudeText.setText(String.valueOf(progress));
                            break;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (ToneRepository.getToneCount() > 0 && highlightedIndex >= 0) {
                    switch (paramMode) {
                        case 1:
                            // Commits the offset when the drag ends: 440 + 75 - 50 = 465. The
                            // value is clamped to 1 to 22000 Hz, so 30 at progress 0 gives -20,
                            // which becomes 1.
                            frequency = frequency + seekBar.getProgress() - 50D;
                            if (frequency < 1D)
                                frequency = 1D;
                            if (frequency > 22000D)
                                frequency = 22000D;
                            ToneRepository.setFrequency(highlightedIndex, frequency);
                            frequencyText.setText(MathUtil.frequencyText(frequency));
                            // The new frequency is pushed to the running player for this track
                            // index, so the change is heard without a restart.
                            AudioController.player.onTrackFrequency(highlightedIndex, frequency);
                            // Puts the bar back at its centre, so the next drag is measured from
                            // the new frequency rather than the old one.
                            seekBar.setProgress(50);
                            break;
                        case 2:
                            // Phase is held to 0 to 99; the bar's top value of 100 is stored as
                            // 99.
                            phase = seekBar.getProgress();
                            if (phase > 99)
                                phase = 99;
                            if (phase < 0)
                                phase = 0;
                            ToneRepository.setPhase(highlightedIndex, phase);
                            phaseText.setText(String.valueOf(phase));
                            // Only the track index is passed to the player; it reads the new phase
                            // from elsewhere, since the value is not passed.
                            AudioController.player.onTrackPhase(highlightedIndex);
                            break;
                        case 3:
                            // Amplitude uses the bar's full 0 to 100 range; the clamp only matters
                            // if the bar range changes.
                            amplitude = seekBar.getProgress();
                            if (amplitude < 0)
                                amplitude = 0;
                            if (amplitude > 100)
                                amplitude = 100;
                            ToneRepository.setAmplitude(highlightedIndex, amplitude);
                            amplitudeText.setText(String.valueOf(amplitude));
                            AudioController.player.onTrackAmplitude(highlightedIndex, amplitude);
                            break;
                    }
                }
            }
        });

        // One listener object handles every button on the screen, telling them apart by the view
        // it is given.
        MainClickListener clickListener = new MainClickListener(this);
        btnClear.setOnClickListener(clickListener);
        btnPlay.setOnClickListener(clickListener);
        btnStop.setOnClickListener(clickListener);
        btnSum.setOnClickListener(clickListener);
        btnRandom.setOnClickListener(clickListener);
        btnProject.setOnClickListener(clickListener);
        btnVisual.setOnClickListener(clickListener);
        btnEdittone.setOnClickListener(clickListener);
        btnNote.setOnClickListener(clickListener);
        btnGraphic.setOnClickListener(clickListener);
        btnModePlay.setOnClickListener(clickListener);
        btnPlusTone.setOnClickListener(clickListener);
        btnAddtone.setOnClickListener(clickListener);
        btnSetParametrPlus.setOnClickListener(clickListener);
        btnSetParametrMinus.setOnClickListener(clickListener);
        btnRemovetone.setOnClickListener(clickListener);
        btnSetParameterToRight.setOnClickListener(clickListener);
        btnSetParameterToLeft.setOnClickListener(clickListener);

        settings = getSharedPreferences("settings", Context.MODE_PRIVATE);

        // sizeArray records how many tones onPause saved; each tone's values are stored under keys
        // built by MathUtil.indexedKey from a name and the index.
        int savedSize = settings.getInt("sizeArray", 0);
        stateProject = settings.getString("stateProject", "new_projects");
        idProject = settings.getInt("idProject", 0);
        AppFlags.enabled = settings.getBoolean("backPlay", true);

        // Загрузка настроек и список
        if (savedSize != 0) {
            ToneRepository.tones.clear();
            for (int i = 0; i < savedSize; i++) {
                float freq = settings.getFloat(MathUtil.indexedKey("frequency", i), 440f);
                String type = settings.getString(MathUtil.indexedKey("type", i), "sine");
                int phase = settings.getInt(MathUtil.indexedKey("phase", i), 0);
                // The key "amplituda" must match the one onPause writes, or saved amplitudes fall
                // back to 100.
                int amplitude = settings.getInt(MathUtil.indexedKey("amplituda", i), 100);
                ToneRepository.addTone(freq, type, phase, amplitude);
            }
        } else {
            ToneRepository.addTone(440, "sine", 0, 100);
        }
        // Starts the status strip in its paused colour, green, before any playback.
        pause();
        //Инициализация массива нот
        ArrayList<Note> noteList = NoteList.notes;
        NoteDatabaseHelper db = new NoteDatabaseHelper(this);
        try {
            // The copy only runs on first launch, while the database file at db.path is still
            // missing. getReadableDatabase makes the helper create the file, which the asset bytes
            // then overwrite.
            File file = new File(db.path);
            if (!file.exists()) {
                db.getReadableDatabase();//получаем возможность считывания из базы
                InputStream in = db.context.getAssets().open("table_not.db");//создаем входящий поток байтов из базы в assets
                OutputStream out = new FileOutputStream(db.path);//создаем исходящий поток байтов в пустую базу
                int i;
                byte[] buffer = new byte[1024];
                // read returns -1 at the end of the stream, so a loop on greater than 0 stops
                // there. Each pass writes only the i bytes actually read.
                while ((i = in.read(buffer)) > 0) {//запись в бд
                    out.write(buffer, 0, i);
                }

                out.flush();
                out.close();
                in.close();
            }
        } catch (IOException ignored) {
        }
        // Opened read-only and also stored on the helper, which is closed once the rows are
        // loaded.
        SQLiteDatabase database = db.database = SQLiteDatabase.openDatabase(db.path, null,
                SQLiteDatabase.OPEN_READONLY); //открываем бд для работы с ней

        Cursor cursor = database.query(
                "table_notes",  // The table to query
                null,             // The array of columns to return (pass null to get all)
                null,              // The columns for the WHERE clause
                null,          // The values for the WHERE clause
                null,                   // don't group the rows
                null,                   // don't filter by row groups
                null               // The sort order
        );

        // The shared list is emptied before filling, so running onCreate again does not add the
        // notes twice.
        NoteList.notes.clear();
        if (cursor.moveToFirst()) { //заносим данные из бд массив
            do {
                // Columns are read by position: 0 is the id, 1 the name and 2 the frequency, in
                // the table's own column order, since the query asked for all columns.
                long id = cursor.getLong(0);
                String name = cursor.getString(1);
                double freq = cursor.getDouble(2);

                NoteList.notes.add(new Note(id,name, freq));
            }
            while (cursor.moveToNext());
        }
        cursor.close();
        db.close();

        // Initialize the Mobile Ads SDK
        StaticFlagCallback initializationStatusListener = StaticFlagCallback.INSTANCE;
        // Under the lock on c_4, the listener is added to b_4 when e is set, or called at once
        // with c() when f is set. Otherwise e is set, the listener is added and the setup calls
        // below run. Only a RemoteException from those calls is caught, and it is logged.
        mt mobileAds = mt.a();
            synchronized (mobileAds.c_4) {
                if (mobileAds.e) {
                    mt.a().b_4.add(initializationStatusListener);
                } else if (mobileAds.f) {
                    initializationStatusListener.onInitializationComplete(mobileAds.c());
                } else {
                    mobileAds.e = true;
                    mt.a().b_4.add(initializationStatusListener);
                    try {
                        if (y40.a == null) {
                            y40.a = new y40();
                        }
                        y40.a.a(this, null);
                        mobileAds.d(this);
                        mobileAds.d.M0(new lt(mobileAds));
                        mobileAds.d.s3(new c50());
                        mobileAds.d.b();
                        mobileAds.d.k0(null, new ObjectWrapper<>(null));
                        mobileAds.g.getClass();
                        mobileAds.g.getClass();
                        xu.a(this);
                        if (!vq.a.d.a(xu.j3).booleanValue()
                                && !mobileAds.b().endsWith("0")) {
                            AdManager.logInfo("Google Mobile Ads SDK initialization functionality unavailable for this session. Ad requests can be made at any time.");
                            mobileAds.h = new kt(
                                    mobileAds);re0.a.post(new jt(mobileAds, initializationStatusListener));
                        }
                    } catch (RemoteException e) {
                        AdManager.logWarning("MobileAdsSettingManager initialization failed", e);
                    }
                }
            }

        // A default ad request with no extra options, loaded into the banner defined in the
        // layout.
        AdRequest.Builder adBuilder = new AdRequest.Builder();
        AdRequest adRequest = new AdRequest(adBuilder);

        adView = findViewById(R.id.adView_main);
        adView.loadAd(adRequest);

        // The same play mode is set again in onStart before the player is initialised.
        AudioController.playMode = "mainPlay";
    } // ########## Конец onCreate()

    @Override
    public void onPause() {
        if (adView != null) {
            // Before saving, the banner's inner ad manager, when present, receives the c() call; a
            // RemoteException from it is only logged.
            it adView = this.adView.c_4;
            try {
                pr adManager = adView.i;
                if (adManager != null) {
                    adManager.c();
                }
            } catch (RemoteException e) {
                AdManager.logWarning("#007 Could not call remote method.", e);
            }
        }

        SharedPreferences.Editor editor = settings.edit();
        // Every key in "settings" is wiped before rewriting. Example: 5 saved tones and then 3
        // leaves no frequency or type keys for indices 3 and 4.
        editor.clear();
        for (int i = 0; i < ToneRepository.getToneCount() ; i++) {
            editor.putFloat(MathUtil.indexedKey("frequency", i), (float) ToneRepository.getFrequency(i));
            editor.putString(MathUtil.indexedKey("type", i), ToneRepository.getWaveform(i));
            editor.putInt(MathUtil.indexedKey("phase", i), ToneRepository.getPhase(i));
            editor.putInt(MathUtil.indexedKey("amplituda", i), ToneRepository.getAmplitude(i));

        }
        editor.putInt("idProject", idProject);
        editor.putString("stateProject", stateProject);
        // Written together with the tone keys, and read by onCreate to know how many indexed
        // entries to load.
        editor.putInt("sizeArray", ToneRepository.getToneCount());
        editor.putBoolean("backPlay", AppFlags.enabled);
        editor.apply();

        super.onPause();

        // Background playback happens only when backPlay is true and the player state is 2;
        // otherwise the player is stopped. Both the notification body and its action start
        // PlayBackService through the same PendingIntent.
        if (backPlay && AudioController.getPlayerState() == 2) {
            final Intent notificationIntent = new Intent(this, PlayBackService.class);
            final PendingIntent pendingService = PendingIntent.getService(
                    this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT
            );
            // The channel must exist before anything is posted on it.
            ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
                    new NotificationChannel("SOUND_SERVICE", "Sound Generator", NotificationManager.IMPORTANCE_LOW));
            final NotificationCompat.Builder nb = new NotificationCompat.Builder(this, "SOUND_SERVICE");
            // The icon, content intent, title and action are set directly on the builder's fields
            // rather than through its setters.
            nb.mNotification.icon = android.R.drawable.ic_media_play;
            nb.mContentIntent = pendingService;
            nb.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength("Sound Generator");
            nb.mActions.add(new NotificationCompat.Action(android.R.drawable.ic_media_pause, "stop background playback", pendingService));
            nb.setOngoing(true);
            final NotificationManagerCompat manager = new NotificationManagerCompat(this);
            final Notification notification = nb.build();
            Bundle extras = NotificationCompat.getExtras(notification);
            // Both branches use a null tag and id 1. With the side channel flag set, the
            // notification is queued there and any id 1 in the system manager is cancelled;
            // otherwise it is posted directly. onStart's cancelAll removes it again.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                manager.pushSideChannelQueue(new NotificationManagerCompat.NotifyTask(getPackageName(), 1, null, notification));
                manager.mNotificationManager.cancel(null, 1);
            } else {
                manager.mNotificationManager.notify(null, 1, notification);
            }
        } else {
            AudioController.stopPlayer();
        }
    }

    @Override
    public void onResume() {
        // Mirrors onPause: the banner's inner manager, when present, receives f() before
        // super.onResume; remote failures are only logged.
        if (adView != null) {
            it adView = this.adView.c_4;
            try {
                pr adManager = adView.i;
                if (adManager != null) {
                    adManager.f();
                }
            } catch (RemoteException e) {
                AdManager.logWarning("#007 Could not call remote method.", e);
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();

        // Stops any background playback left running by onPause and removes its notification, so
        // the screen always opens with the player stopped.
        AudioController.stopPlayer();
        new NotificationManagerCompat(this).cancelAll();

        RelativeLayout adViewLayout = findViewById(R.id.rladView_main);

        ConnectivityManager connManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // The ad area is shown only when mobile data or Wi-Fi is connected.
        NetworkInfo mobileInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        boolean connected = mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED;
        // Wi-Fi is only checked when mobile data is not connected; a missing NetworkInfo counts as
        // not connected.
        if (!connected) {
            NetworkInfo wifiInfo = connManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            connected = wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED;
        }

        if (!connected) {
            adViewLayout.setVisibility(View.GONE);
        } else {
            adViewLayout.setVisibility(View.VISIBLE);
        }

        clearHighlight();
        // The play mode is set before init, so the player is built for this screen.
        AudioController.playMode = "mainPlay";
        AudioController.init(this);
        // One state per tone, all set to 1, so every tone is on after returning. The adapter and
        // updatePlayState read these states by row position.
        ToneStates.states.clear();
        int toneCount = ToneRepository.getToneCount();
        for (int i = 0; i < toneCount ; i++) {
            ToneStates.states.add(1);
        }
        parameterTxt.setText(getIdProjectText());
        // Clears any active parameter, centres the bar and drops the selection, so nothing is
        // edited until a row is chosen again.
        paramMode = -1;
        parameterBar.setProgress(50);
        highlightedIndex = -1;
        refreshList();
        volume = AudioController.getVolume();
        volumeBar.setProgress(volume);
        // Shows the interstitial loaded by openProjectTable, if one is ready, when the screen
        // comes back.
        if (AdManager.interstitialAd != null) {AdManager.interstitialAd.show(this);}
        // Restored here because openProjectTable set it to false before leaving.
        backPlay = AppFlags.enabled;
    }

    /**
     * Removes the white marking from all three parameter labels. It does nothing while the list is
     * empty or frequencyText has not yet been set.
     */
    public final void clearHighlight() {
        if (ToneRepository.getToneCount() > 0 && frequencyText != null) {
            frequencyText.setBackgroundColor(Color.TRANSPARENT);
            phaseText.setBackgroundColor(Color.TRANSPARENT);
            amplitudeText.setBackgroundColor(Color.TRANSPARENT);
        }
    }

    /**
     * Applies a frequency typed into a dialog to the highlighted tone, then clears the selection.
     * The write must come before highlightedIndex is set to -1. Values of 0 or less are ignored
     * and leave everything as it is.
     */
    @Override
    public void onValueChanged(double frequency) {
        if (frequency > 0) {
            ToneRepository.setFrequency(highlightedIndex, frequency);
            highlightedIndex = -1;
            refreshList();
            paramMode = -1;
            clearHighlight();
            if (launchCount >= 7) {
                new AboutDialog(this);
                launchCount =0;
            }
        }
    }

    /**
     * Scrolls to and checks the highlighted row, then redraws every row from the shared tone list
     * and tone states.
     */
    public final void refreshList() {
        listView.setSelection(highlightedIndex);
        listView.setItemChecked(highlightedIndex, true);
        adapter.notifyDataSetChanged();
    }

    /**
     * Stops the player, then restarts it only if at least one tone's state is 1. With every tone
     * off, or no tones at all, playback stays stopped.
     */
    public final void updatePlayState() {
        AudioController.stopPlayer();
        boolean anyToneOn = false;
        for (int i = 0; i < ToneStates.states.size(); i++) {
            if (ToneStates.getToneState(i) == 1) {
                anyToneOn = true;
                break;
            }
        }
        if (anyToneOn) {
            AudioController.restart();
        }
    }

    /**
     * Steps through the parameters by toggle, wrapping at the ends. Example: from -1 with +1, the
     * mode is first raised to 1 and then becomes 2 (phase). From 1 with -1 it reaches 0 and wraps
     * to 3. Noise types always end on 3, since their frequency and phase are shown as "----". The
     * chosen value is then loaded into the bar and its label is marked white.
     */
    public final void changeParameter(int toggle) {
        if (highlightedIndex >= 0) {
            String type = ToneRepository.getWaveform(highlightedIndex);
            if (paramMode < 1) {
                paramMode = 1;
            }
            paramMode += toggle;
            if (paramMode < 1) paramMode = 3;
            if (paramMode > 3) paramMode = 1;
            if (type.equals("noise") || type.equals("noise2") || type.equals("noise3")) {
                paramMode = 3;
            }
            switch (paramMode) {
                case 1:
                    frequency =  ToneRepository.getFrequency(highlightedIndex);
                    frequencyText.setText(MathUtil.frequencyText(frequency));
                    // Frequency is edited as an offset, so the bar is centred; phase and amplitude
                    // place the bar at the stored value.
                    parameterBar.setProgress(50);
                    break;
                case 2:
                    phase =  ToneRepository.getPhase(highlightedIndex);
                    phaseText.setText(String.valueOf(phase));
                    parameterBar.setProgress(phase);
                    break;
                case 3:
                    amplitude =  ToneRepository.getAmplitude(highlightedIndex);
                    amplitudeText.setText(String.valueOf(amplitude));
                    parameterBar.setProgress(amplitude);
                    break;
            }

        if (ToneRepository.getToneCount() > 0 && frequencyText != null) {
            switch (paramMode) {
                case 1:
                    frequencyText.setBackgroundColor(Color.WHITE);
                    phaseText.setBackgroundColor(Color.TRANSPARENT);
                    amplitudeText.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case 2:
                    frequencyText.setBackgroundColor(Color.TRANSPARENT);
                    phaseText.setBackgroundColor(Color.WHITE);
                    amplitudeText.setBackgroundColor(Color.TRANSPARENT);
                    break;
                case 3:
                    frequencyText.setBackgroundColor(Color.TRANSPARENT);
                    phaseText.setBackgroundColor(Color.TRANSPARENT);
                    amplitudeText.setBackgroundColor(Color.WHITE);
                    break;
            }
        }
        }
    }

    /**
     * 1 opens the project table, 2 saves as a new project with id 0, 3 saves over the current id
     * and 4 starts a new empty project; any other value does nothing.
     */
    public void handleMenuItem(int n) {
        switch (n) {
            case 1:
                openProjectTable(idProject);
                break;
            case 2:
                saveProject(0);
                break;
            case 3:
                saveProject(idProject);
                break;
            case 4:
                resetProject();
                break;
        }
    }

    /**
     * The player is stopped before the tone list and states are emptied, so it never plays a list
     * that is being cleared. The id and state go back to those of a new project.
     */
    public final void resetProject() {
        AudioController.stopPlayer();
        ToneStates.states.clear();
        idProject = 0;
        parameterTxt.setText(getIdProjectText());
        stateProject = "new_projects";
        ToneRepository.tones.clear();
        highlightedIndex = -1;
        refreshList();
        clearHighlight();
    }

    /**
     * An id of 0 is passed for a new project, or the current id to save over it. An empty list
     * only shows a toast and saves nothing.
     */
    public final void saveProject(int id) {
        if (ToneRepository.getToneCount() > 0) {
            new ProjectManager(this)
                    .startAction("insertThisProject", 0, id);

        } else {
            showEmptyProjectToast();
        }
    }

    public final void showEmptyProjectToast() {
        Toast.makeText(this, "Empty project. Add tone.", Toast.LENGTH_SHORT).show();
    }

    /**
     * Inner class, so every row can reach the activity. It shows the same list object it was
     * given, with no copy.
     */
    public class ToneAdapter extends BaseAdapter {

        public final LayoutInflater inflater;
        public final ArrayList<ProjectTone> tones;
        public final MainActivity activity = MainActivity.this;

        public ToneAdapter(Context context, ArrayList<ProjectTone> tones) {
            this.inflater = LayoutInflater.from(context);
            this.tones = tones;
        }

        @Override
        public int getCount() {
            return tones.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses recycled rows when it can. Every text, colour and click listener is set again
            // below, so no value carries over from an earlier row.
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.content_table_sound, parent, false);
            }

            ProjectTone tone = tones.get(position);
            TextView numberView = view.findViewById(R.id.content_numer);
            // Tapping the number toggles that tone's on or off state through ToneToggleListener,
            // which is given this adapter and the row position.
            numberView.setOnClickListener(new ToneToggleListener(this, position));
            // Reads the state at the same position as the tone; onStart fills one entry, set to 1,
            // per tone. 1 colours the number green and anything else red.
            boolean state = ToneStates.getToneState(position) == 1;
            numberView.setBackgroundResource(state ? R.color.colorGreyGreen : R.color.colorGreyRed);
            // The number shown is 1-based, so position 0 reads as 1.
            numberView.setText(String.valueOf(position+1));
            // The three noise types show "----" for frequency and phase, which matches
            // changeParameter allowing only amplitude for them.
            boolean isNoise = tone.type.equals("noise") || tone.type.equals("noise2") || tone.type.equals("noise3");
            ((TextView) view.findViewById(R.id.content_frMain)).setText(isNoise ? "----" : MathUtil.frequencyText(tone.frequencyLeft));
            ((TextView) view.findViewById(R.id.content_Phase)).setText(isNoise ? "----" : String.valueOf(tone.phase));
            ((TextView) view.findViewById(R.id.content_Amplitude)).setText(String.valueOf(tone.amplitude));
            // type
            String type = tone.type;
            ImageView imageType = view.findViewById(R.id.content_type);
            switch (type) {
                case "sine":
                    imageType.setImageResource(R.drawable.sine);
                    break;
                case "saw":
                    imageType.setImageResource(R.drawable.sawplus);
                    break;
                case "square":
                    imageType.setImageResource(R.drawable.square);
                    break;
                case "triangle":
                    imageType.setImageResource(R.drawable.triangle);
                    break;
                case "noise":
                    imageType.setImageResource(R.drawable.noise);
                    break;
                case "noise2":
                    imageType.setImageResource(R.drawable.noise2);
                    break;
                case "noise3":
                    imageType.setImageResource(R.drawable.noise3);
                    break;
                case "sparks":
                    imageType.setImageResource(R.drawable.iskra);
                    break;
            }
            return view;
        }
    }

    @Override
    public void start() {
        // Status colours for the ToneControl callbacks: blue while playing, red after stop and
        // green when paused.
        infoView.setBackgroundResource(R.color.colorBlue);
    }

    @Override
    public void stop() {
        infoView.setBackgroundResource(R.color.colorRed);
    }

    @Override
    public void pause() {
        infoView.setBackgroundResource(R.color.colorGreen);
    }

    public CharSequence getIdProjectText() {
        // Example: idProject 12 gives "id project : 12".
        return StringBuilders.newBuilder("id project : ").append(idProject).toString();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any screen that returns RESULT_OK passes back a project id and state. An id of 0 means
        // the project is gone or new, so the tone list is cleared too.
        if (resultCode == Activity.RESULT_OK) {
            idProject = data.getIntExtra("id_project", 0);
            stateProject = data.getStringExtra("state_project");
            if (idProject == 0) {
                resetProject();
            }
        }
        // Request 100 is the permission screen; result 1 there means permissions are still missing.
        // Other screens' results leave the flag as it is.
        if (requestCode == 100) permissionsGranted = resultCode != 1;
    }

    /**
     * Only mode 1 checks anything. If any permission is denied, the permission screen opens as
     * request 100 and the flag stays false until its result arrives. Otherwise the flag is set to
     * true right away.
     */
    public void checkPermissions(int mode) {
        if (mode == 1) {
            boolean denied = false;

            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
                    denied = true;
                    break;
                }
            }

            if (denied) {
                permissionsGranted = false;
                Intent intent = new Intent(this, PermissionsActivity.class);
                intent.putExtra(PermissionsActivity.EXTRA_PERMISSIONS, this.permissions);
                startActivityForResult(intent, 100);
                return;
            }
            permissionsGranted = true;
        }
    }

    @Override
    public void onDestroy() {
        // Releases the banner before the activity is torn down; onBackPressed does the same on its
        // own path.
        if (adView != null) {adView.destroy();}
        super.onDestroy();
    }
}
