/* Stand-in for the desktop framework's zone separator. */
package com.lanvebex.catweb.base.swing;

public class CATJZoneSeparator extends javax.swing.JSeparator {
}
