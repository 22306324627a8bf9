/*
 * Routes clicks from a PermissionsActivity by view id. The settings button opens the system
 * app-details settings page for this package, and the exit button finishes the activity. Any other
 * id falls into the default case and does nothing.
 */
package app.permission.dialog;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.util.text.builder.StringBuilders;

import com.ralrelix.createmusic.sound_generator.R;
import com.ralrelix.createmusic.sound_generator.activPermissions.PermissionsActivity;

public final class PermissionClickListener
implements View.OnClickListener {
    public final PermissionsActivity activity;

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
        	default: {
        		break;
        	}
            case R.id.btnPermission_Seting: {
                // Open the system settings page of this app
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The data URI takes the form package:<name>, using the package name the activity
                // reports. The app-details settings action reads this URI to pick which app's page
                // to open.
                StringBuilder packageUri = StringBuilders.newBuilder("package:");
                packageUri.append(activity.getPackageName());
                intent.setData(Uri.parse(packageUri.toString()));
                activity.startActivity(intent);
                break;
            }
            case R.id.btnPermission_exit: {
                activity.finish();
            }
        }
    }

    public PermissionClickListener(PermissionsActivity permissionsActivity) {
        this.activity = permissionsActivity;
    }
}
