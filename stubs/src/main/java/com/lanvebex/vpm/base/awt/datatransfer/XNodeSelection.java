/* Stand-in for the client platform's transferable of an expanded product node (what a drag carries). */
package com.lanvebex.vpm.base.awt.datatransfer;

public class XNodeSelection {
}
