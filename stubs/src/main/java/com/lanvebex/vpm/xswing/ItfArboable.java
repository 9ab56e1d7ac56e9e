/* Stand-in for an element of the client platform's tree widgets (shown by its text). */
package com.lanvebex.vpm.xswing;

public interface ItfArboable {
}
