// Stand-in for the AndroidX ActivityCompat: only the static field the code reads (its permission
// delegate) is left, as an int.
package b.f.b;

public class c_2 {
    public static int b;
}
