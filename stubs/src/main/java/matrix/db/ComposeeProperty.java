/* Stand-in for the PLM kernel's settings of how the composed children of an object are cloned or revised with it
 * (the defaults). */
package matrix.db;

public class ComposeeProperty {
}
