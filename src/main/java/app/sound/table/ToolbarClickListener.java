/*
 * Dispatches toolbar taps on the project table screen by view id. Delete and Play act only when
 * the last tap selected a project row and the saved list is not empty, while Open needs only a
 * valid selection. Play and Open pass the selected position and id to a new ProjectManager, and
 * Delete first stops playback. Record sets up a MediaRecorder that writes a file into the
 * Recorder's folder. The remaining buttons stop playback, switch screens, share, rate or close.
 */
package app.sound.table;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.media.MediaRecorder;
import android.net.Uri;
import android.view.View;

import app.generator.AudioController;
import app.dialogs.AboutDialog;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activGraphic.DemoGraphicActivity;
import com.ralrelix.createmusic.sound_generator.activTableProect.TableProectActivity;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

// Обрабатывает кнопки панели инструментов
// Слушатель кнопок набора действий
public final class ToolbarClickListener implements View.OnClickListener {
    public final TableProectActivity activity;

    @Override
    public final void onClick(final View view) {
        Intent viewIntent;
        switch (view.getId()) {
            case R.id.btnTable_delete: {
                if (activity.lastAction.equals("project") && activity.selectedPosition >= 0 && activity.savedProjects.getCount() > 0) {
                    activity.resetControls();
                    AudioController.stopPlayer();
                    activity.pause();

                    // If the open project is being deleted, projectId 0 makes the next save insert
                    // a new project instead of updating a removed id, because insertThisProject
                    // treats 0 as new.
                    if (activity.projectId == activity.selectedProjectId) {
                        activity.projectId = 0;
                    }

                    activity.new DeleteProjectTask().execute(new Void[0]);
                    break;
                }
                break;
            }

            case R.id.btnTable_play: {
                if (activity.lastAction.equals("project") && activity.selectedPosition >= 0 && activity.savedProjects.getCount() > 0) {
                    AudioController.stopPlayer();
                    // An active recording is stopped and offered for saving before playback of
                    // another project starts.
                    if (activity.recording) {
                        activity.recording = false;
                        activity.recordingSession.stopRecording();
                        activity.showSaveDialog();
                    }

                    // The task looks the project up by selectedPosition, so the position must
                    // follow table_numer query order.
                    new ProjectManager(activity).startAction("playProject", activity.selectedPosition, activity.selectedProjectId);
                    break;
                }
                break;
            }

            case R.id.btnTable_stop: {
                activity.resetControls();
                AudioController.stopPlayer();
                activity.pause();
                break;
            }

            case R.id.btnTable_open: {
                if (activity.selectedPosition >= 0 && activity.savedProjects.getCount() > 0) {
                    new ProjectManager(activity).startAction("openProject", activity.selectedPosition, activity.selectedProjectId);
                }
                break;
            }

            case R.id.btnTable_record: {
                // While a recording runs, the Record button is disabled and repeated taps do
                // nothing.
                if (!activity.recording) {
                    activity.btnRecord.setEnabled(false);
                    activity.recording = true;
                    final Recorder recordingSession = activity.recordingSession;
                    final Date currentDate = Calendar.getInstance().getTime();
                    // Косые черты из даты недопустимы в имени файла
                    final String dateText = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT).format(currentDate).replace('/', '-');
                    // For project id 5 the name is "id-5(", followed by the date text and then
                    // ").3gp".
                    recordingSession.fileName = "id-" + String.valueOf(activity.selectedProjectId) + "(" + dateText + ").3gp";
                    recordingSession.outputPath = recordingSession.folder + "/" + recordingSession.fileName;
                    try {
                        recordingSession.recorder = new MediaRecorder();
                        // MediaRecorder requires this order: source, format, encoder, output file,
                        // prepare, start. Calling these out of order throws IllegalStateException,
                        // which the catch below handles.
                        recordingSession.recorder.setAudioSource(1);
                        recordingSession.recorder.setOutputFormat(1);
                        recordingSession.recorder.setAudioEncoder(1);
                        recordingSession.recorder.setOutputFile(recordingSession.outputPath);
                        recordingSession.recorder.prepare();
                        recordingSession.recorder.start();
                    } catch (final Exception ex) {
                        // A failure is logged, the recorder is released and the controls stay as
                        // they were before Record.
                        ex.printStackTrace();
                        if (recordingSession.recorder != null) recordingSession.recorder.release();
                        recordingSession.recorder = null;
                        activity.recording = false;
                        activity.btnRecord.setEnabled(true);
                        break;
                    }
                    // These controls change only after start succeeds.
                    activity.infoRecordView.setBackgroundResource(R.color.colorYellow);
                    activity.btnStop.setEnabled(true);
                    activity.btnStopRecord.setEnabled(true);
                    break;
                }
                break;
            }

            case R.id.btnTable_StopRecord: {
                // Taps are ignored when nothing is being recorded.
                if (activity.recording) {
                    activity.resetControls();
                    break;
                }
                break;
            }

            case R.id.btnTable_DemoGraphic: {
                activity.startActivity(new Intent(activity, DemoGraphicActivity.class));
                // Finishing keeps this screen off the back stack after the switch.
                activity.finish();
                break;
            }

            case R.id.llTable_ShareApp: {
                final Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("text/plain");
                intent.putExtra(Intent.EXTRA_SUBJECT, "sound generator");
                intent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.example.toneapp.sound_generator");
                try {
                    activity.startActivity(Intent.createChooser(intent, "Share this app with your friends"));
                } catch (final ActivityNotFoundException ex) {}
                break;
            }

            case R.id.llTable_RateApp: {
                viewIntent = new Intent(Intent.ACTION_VIEW);
                // The app-store URI is tried first. If no app handles it, the same intent is
                // retried with the web address, and a second failure is ignored.
                viewIntent.setData(Uri.parse("market://details?id=com.example.toneapp.sound_generator"));
                boolean opened = true;
                try {
                    activity.startActivity(viewIntent);
                } catch (final ActivityNotFoundException ex) {
                    opened = false;
                }

                if (!opened) {
                    viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.toneapp.sound_generator"));
                    try {
                        activity.startActivity(viewIntent);
                    } catch (final ActivityNotFoundException ex) {}
                    break;
                }
                break;
            }

            case R.id.llTable_NewVersion: {
                viewIntent = new Intent(Intent.ACTION_VIEW);
                // Uses the same store-then-web fallback as the rate button, but for a different
                // listing.
                viewIntent.setData(Uri.parse("market://details?id=com.example.toneapp.frequency_generator.stereo_sound"));
                boolean opened = true;
                try {
                    activity.startActivity(viewIntent);
                } catch (final ActivityNotFoundException ex) {
                    opened = false;
                }

                if (!opened) {
                    viewIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.example.toneapp.frequency_generator.stereo_sound"));
                    try {
                        activity.startActivity(viewIntent);
                    } catch (final ActivityNotFoundException ex) {}
                    break;
                }
                break;
            }

            case R.id.btnTable_About: {
                new AboutDialog(activity);
                break;
            }

            case R.id.btnTable_exit: {
                activity.finishWithResult();
                break;
            }
        }
    }

    public ToolbarClickListener(final TableProectActivity activity) {
        this.activity = activity;
    }
}
