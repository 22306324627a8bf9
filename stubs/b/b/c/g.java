// Stand-in for the AppCompat alert dialog (AlertDialog) and its Builder (nested a_2): the builder
// makes a framework dialog that shows the custom view given to b(View).
package b.b.c;

import android.content.Context;
import android.view.View;

public class g extends s {

    public g(Context context, int themeResId) {
        super(context, themeResId);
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
