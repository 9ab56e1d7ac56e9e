/* Stand-in for the client platform's clipboard of product nodes, shared by its catlets (a clipboard of the client's own). */
package com.lanvebex.vpm.base.awt.datatransfer;

import java.awt.datatransfer.Clipboard;

public class VPMClipboard {

    public static final Clipboard clipboard = new Clipboard("VPM");
}
