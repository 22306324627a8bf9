// Stand-in for the AppCompat activity base class (AppCompatActivity): a plain framework Activity.
package b.b.c;

import android.app.Activity;

public class j extends Activity {
}
