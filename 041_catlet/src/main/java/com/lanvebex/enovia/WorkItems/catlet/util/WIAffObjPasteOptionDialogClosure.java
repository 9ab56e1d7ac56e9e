/*
 * When the watched window is closing, sets the dialog class's shared static pane value to an
 * Integer of -1 and records 2 in the owner's _selOption.
 */
package com.lanvebex.enovia.WorkItems.catlet.util;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WIAffObjPasteOptionDialogClosure extends WindowAdapter {
	private final WIAffObjPasteOptionDialog	owner;

	WIAffObjPasteOptionDialogClosure(WIAffObjPasteOptionDialog ownerArg) {
		owner = ownerArg;
	}

    public void windowClosing(WindowEvent ev) {
    	
        WIAffObjPasteOptionDialog._pane.setValue(new Integer ( -1));
        owner._selOption = 2;
    }
}
