/*
 * Declares no methods; implementing it only adds this type.
 */
package c.c.a.a.callbacks;

public interface Marker { }
