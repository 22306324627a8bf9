// Stand-in for the Google Mobile Ads client singleton that holds the flag reader.
package c.b.b.a.e.a;

public class vq {
    public static final vq a = new vq();

    public final FlagReader d = new FlagReader();

    /** Reads a flag: its default value. */
    public static class FlagReader {

        public Boolean a(xu.Flag flag) {
            return flag.defaultValue;
        }
    }
}
