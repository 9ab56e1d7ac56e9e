/* Stand-in for the client's data flavors of nodes. */
package com.lanvebex.vpm.base.awt.datatransfer;

public class VPMDatasFlavor {
}
