package app.visualiser.shape;

/**
 * An arbitrary shape
 */
public interface Shape {

}
