/*
 * Copies the left and right checkboxes into ToneGrid.leftEnabled and ToneGrid.rightEnabled as 1 or
 * 0. After each assignment it calls ToneGrid.filterBoth, so filtering always runs on the new
 * channel state.
 */
package app.graphic.listeners;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import app.generator.ToneGrid;

import com.ralrelix.createmusic.sound_generator.R;

public final class SoundCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final CheckBox leftBox;
    public final CheckBox rightBox;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int id = button.getId();
        if (id != R.id.chbDemoGraphic_Left) {
            if (id != R.id.chbDemoGraphic_Right) {
                // A button with any other id turns both channels on and filters after each one.
                ToneGrid.leftEnabled = 1;
                ToneGrid.filterBoth();
                ToneGrid.rightEnabled = 1;
                ToneGrid.filterBoth();
            } else if (rightBox.isChecked()) {
                ToneGrid.rightEnabled = 1;
                ToneGrid.filterBoth();
            } else {
                ToneGrid.rightEnabled = 0;
                ToneGrid.filterBoth();
            }
        } else if (leftBox.isChecked()) {
            ToneGrid.leftEnabled = 1;
            ToneGrid.filterBoth();
        } else {
            ToneGrid.leftEnabled = 0;
            ToneGrid.filterBoth();
        }
    }

    public SoundCheckListener(CheckBox leftBox, CheckBox rightBox) {
        this.leftBox = leftBox;
        this.rightBox = rightBox;
    }
}
