package c.c.a.a.binaural;

import android.view.View;

import b.b.c.g;
import b.b.c.s;

import com.ralrelix.createmusic.sound_generator.activBinaural.BinAuralActivity;

public final class BinauralCloseListener
        implements View.OnClickListener {
    public final g dialog;

    public BinauralCloseListener(g dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        s alertDialog = dialog;
        int code = BinAuralActivity.NONE;
        // Only dismisses the given dialog; the activity itself stays open.
        alertDialog.dismiss();
    }
}
