package c.c.a.a.callbacks;

/**
 * Single callback that receives the new integer value each time.
 */
public interface ValueListener
{
    void onProgressChanged2(int value);
}
