/* Stand-in for an element of the tree widgets. */
package com.lanvebex.vpm.xswing;

public interface ItfArboable {
}
