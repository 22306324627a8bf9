/*
 * Stateless shared checkbox listener that copies each change into SetChannelDialog's static
 * backgroundPlay, which OK later commits.
 */
package app.dialogs;

import android.widget.CompoundButton;

public final class BackgroundPlayCheckListener implements CompoundButton.OnCheckedChangeListener {
    public static final BackgroundPlayCheckListener instance = new BackgroundPlayCheckListener();

    @Override public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        SetChannelDialog.backgroundPlay = isChecked;
    }
}
