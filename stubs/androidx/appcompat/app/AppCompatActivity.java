// Stand-in for the AppCompat activity base class (AppCompatActivity): a plain framework Activity.
package androidx.appcompat.app;

import android.app.Activity;

public class AppCompatActivity extends Activity {
}
