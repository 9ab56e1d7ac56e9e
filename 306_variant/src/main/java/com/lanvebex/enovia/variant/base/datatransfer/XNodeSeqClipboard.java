/* The variant editors' clipboard of nodes: the client platform's clipboard of product nodes. */
package com.lanvebex.enovia.variant.base.datatransfer;

import com.lanvebex.vpm.base.awt.datatransfer.VPMClipboard;

public class XNodeSeqClipboard {

    /**
     * This is the same instance as VPMClipboard.clipboard, so its contents are shared with the
     * platform.
     */
    public static final VPMClipboard clipboard = VPMClipboard.clipboard;
}
