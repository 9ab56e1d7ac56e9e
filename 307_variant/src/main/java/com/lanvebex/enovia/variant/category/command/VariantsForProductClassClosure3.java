/*
 * Window listener that treats closing the window as a cancel: windowClosing calls pressCancel on
 * the owning VariantsForProductClass and does not call WindowAdapter's default.
 */
package com.lanvebex.enovia.variant.category.command;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class VariantsForProductClassClosure3 extends WindowAdapter {

    private final VariantsForProductClass variantsForProductClass;

    VariantsForProductClassClosure3(VariantsForProductClass variantsForProductClass) {
        this.variantsForProductClass = variantsForProductClass;
    }

    public void windowClosing(WindowEvent e) {
        variantsForProductClass.pressCancel();
    }
}
