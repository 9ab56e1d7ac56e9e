/*
 * Dialog built from an owner frame and title that keeps a reference to its parent command and
 * reports a fixed preferred size.
 */
package com.lanvebex.enovia.docdir.command;

import com.lanvebex.catweb.base.catlet.command.CommandDialog;

import java.awt.Dimension;
import java.awt.Frame;

final class ExpressCheckOutDocumentCommandClosure extends CommandDialog {
    private final ExpressCheckOutDocumentCommand task;

    ExpressCheckOutDocumentCommandClosure(
            ExpressCheckOutDocumentCommand parent,
            Frame owner,
            String title) {
        super(owner, title);
        this.task = parent;
    }

    /**
     * Layout managers and pack() see 300 by 400 whatever the dialog holds.
     */
    public Dimension getPreferredSize(){
        return new Dimension(300, 400);
    }
}
