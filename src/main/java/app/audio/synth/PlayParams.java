/*
 * Empty parameter holder; the PlayTask constructor takes it but reads nothing from it.
 */
package app.audio.synth;

public class PlayParams {
}
