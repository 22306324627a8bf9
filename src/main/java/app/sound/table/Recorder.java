package app.sound.table;

import android.media.MediaRecorder;
import android.os.Environment;

import java.io.File;

// Хранит папку и MediaRecorder для записи звука в файл
public class Recorder {
    public File folder;
    public MediaRecorder recorder;
    public String outputPath;
    public String fileName;

    public Recorder() {
        // The folder is created at the root of the shared storage. mkdir's result is ignored, so an
        // existing folder is fine.
        final String path = Environment.getExternalStorageDirectory().getPath();
        this.folder = new File(path, "Multi-Wave Sound Generator");
        this.folder.mkdir();
    }

    // Останавливает запись на устройстве при необходимости
    public void stopRecording() {
        // stop, reset and release run in this order. Clearing the field makes a second call do
        // nothing.
        if (this.recorder != null) {
            this.recorder.stop();
            this.recorder.reset();
            this.recorder.release();
            this.recorder = null;
        }
    }
}
