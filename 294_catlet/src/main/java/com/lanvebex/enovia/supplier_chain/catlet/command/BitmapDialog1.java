package com.lanvebex.enovia.supplier_chain.catlet.command;

import java.awt.Dialog;
import java.awt.Frame;

/**
 * Base of the CATlet's own dialogs (see CATletDialog1): a dialog of the owner frame with its
 * title.
 */
class BitmapDialog1 extends Dialog {

    /**
     * This AWT constructor makes a modeless dialog; nothing here changes that.
     */
    public BitmapDialog1(Frame frameOwner, String title) {
        super(frameOwner, title);
    }
}
