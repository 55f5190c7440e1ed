/*
 * Stand-in for Fresco's Supplier (its get() under this build's name b()): hands the image
 * pipeline a value each time it asks, here the memory cache parameters.
 */
package unnamed;

public interface qc {

    Object b();
}
