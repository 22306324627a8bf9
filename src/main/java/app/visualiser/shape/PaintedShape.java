package app.visualiser.shape;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Holds a background colour with the paint and path to draw; all three are set once.
 */
public class PaintedShape implements Shape {
    public final Paint paint;

    public final int backgroundColor;

    public final Path path;

    public PaintedShape(int backgroundColor, Paint paint, Path path) {
        this.backgroundColor = backgroundColor;
        this.paint = paint;
        this.path = path;
    }
}
