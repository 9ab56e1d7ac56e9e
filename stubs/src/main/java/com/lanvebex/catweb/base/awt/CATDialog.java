/* Stand-in for the desktop framework's dialog. */
package com.lanvebex.catweb.base.awt;

public class CATDialog extends javax.swing.JDialog {
}
