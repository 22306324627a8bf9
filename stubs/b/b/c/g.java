// Stand-in for the AppCompat alert dialog (AlertDialog) and its Builder (nested a_2): the builder
// makes a framework dialog in the theme's alert dialog theme that shows the custom view given to b(View).
package b.b.c;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;

public class g extends s {

    public g(Context context, int themeResId) {
        super(context, resolveDialogTheme(context, themeResId));
    }

    /** A theme id of 0 takes the context theme's alert dialog theme, as the AppCompat dialog does. */
    static int resolveDialogTheme(Context context, int themeResId) {
        if (themeResId != 0) return themeResId;
        TypedValue value = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.alertDialogTheme, value, true);
        return value.resourceId;
    }

    /** Stand-in for AlertDialog.Builder. */
    public static class a_2 {
        /** Stand-in for the builder's AlertParams; f is its cancelable flag. */
        public static class AlertParams {
            public boolean f = true;
        }

        public final AlertParams a = new AlertParams();
        private final Context context;
        private View view;

        public a_2(Context context) {
            this.context = context;
        }

        /** setView: the custom view the dialog shows. */
        public a_2 b(View view) {
            this.view = view;
            return this;
        }

        /** create: a dialog showing the view, not yet shown; cancelable ones close on a touch outside. */
        public g a() {
            g dialog = new g(context, 0);
            if (view != null) {
                dialog.setContentView(view);
            }
            dialog.setCancelable(a.f);
            if (a.f) {
                dialog.setCanceledOnTouchOutside(true);
            }
            return dialog;
        }
    }
}
