// Stand-in for the AppCompat dialog class (AppCompatDialog): a plain framework Dialog.
package b.b.c;

import android.app.Dialog;
import android.content.Context;

public class s extends Dialog {

    public s(Context context, int themeResId) {
        super(context, themeResId);
    }
}
