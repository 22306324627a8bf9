// Stand-in for the AppCompat alert dialog (AlertDialog) and its Builder: the builder makes a
// framework dialog in the theme's alert dialog theme that shows the custom view given to setView.
package androidx.appcompat.app;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class AlertDialog extends AppCompatDialog {

    public AlertDialog(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
    }

    /** A theme id of 0 takes the context theme's alert dialog theme, as the AppCompat dialog does. */
    static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId != 0) return themeResId;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    public static class Builder {
        private final Context context;
        private View view;
        private boolean cancelable = true;

        public Builder(Context context) {
            this.context = context;
        }

        /** The custom view the dialog shows. */
        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        /** Applies to dialogs created after this call. */
        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        /** A dialog showing the view, not yet shown; cancelable ones close on a touch outside. */
        public AlertDialog create() {
            AlertDialog dialog = new AlertDialog(context, 0);
            if (view != null) {
                dialog.setContentView(view);
            }
            dialog.setCancelable(cancelable);
            if (cancelable) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }
}
