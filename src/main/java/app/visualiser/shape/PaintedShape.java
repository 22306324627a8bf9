package app.visualiser.shape;

import android.graphics.Paint;
import android.graphics.Path;

/**
 * Holds an index with the paint and path to draw; all three are set once.
 */
public class PaintedShape implements Shape {
    public final Paint paint;

    public final int index;

    public final Path path;

    public PaintedShape(int index, Paint paint, Path path) {
        this.index = index;
        this.paint = paint;
        this.path = path;
    }
}
