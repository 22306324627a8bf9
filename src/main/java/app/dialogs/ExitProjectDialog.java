/*
 * Shows the exit-project choices from its constructor: leave without saving, save as a new
 * project, save this project, or browse to a new project. Each button's listener dismisses the
 * dialog and passes a menu code from 1 to 4 to handleMenuItem on the MainActivity stored in
 * listener. The save-this-project button is offered only when projectState is "exist_projects".
 */
package app.dialogs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;

import com.ralrelix.createmusic.sound_generator.R;

public class ExitProjectDialog extends AlertDialog {
    /**
     * Must hold a MainActivity before any button is tapped, because all four click listeners cast
     * it.
     */
    public ExitProjectCallback listener;

    public interface ExitProjectCallback{
    }

    public ExitProjectDialog(Context context, String projectState) {
        super(context, 0);

        Builder builder = new Builder(context);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_exit_project,
                (ViewGroup) findViewById(R.id.dialog_exit_ll));
        builder.setView(dialogView);
        AlertDialog dialog = builder.create();
        builder.setCancelable(false);

        Button btnNoSave = dialogView.findViewById(R.id.btn_nosave);
        // Code 1: leave without saving.
        btnNoSave.setOnClickListener(new NoSaveClickListener(this, dialog));

        Button btnNewProject = dialogView.findViewById(R.id.btn_savenewproject);
        // Code 2: save as a new project.
        btnNewProject.setOnClickListener(new SaveNewProjectClickListener(this, dialog));

        Button btnExistProject = dialogView.findViewById(R.id.btn_savethisproject);
        // projectState must be non-null; save-this-project appears only for "exist_projects",
        // otherwise it is hidden with no listener.
        if (projectState.equals("exist_projects")) {
            btnExistProject.setVisibility(View.VISIBLE);
            // Code 3: save this project.
            btnExistProject.setOnClickListener(new SaveProjectClickListener(this, dialog));
        }
        else
            btnExistProject.setVisibility(View.GONE);

        Button btnBrowseProject = dialogView.findViewById(R.id.btn_newproject);
        // Code 4, through NewProjectClickListener.
        btnBrowseProject.setOnClickListener(new NewProjectClickListener(this, dialog));

        dialog.setCancelable(true);
        dialog.show();
    }
}
