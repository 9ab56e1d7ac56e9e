/* Stand-in for the PLM platform's Visuals: the display settings (icons, colours) a kernel call may carry; the store keeps none. */
package matrix.db;

public class Visuals {
}
