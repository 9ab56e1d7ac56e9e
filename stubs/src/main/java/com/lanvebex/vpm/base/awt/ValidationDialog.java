/* Stand-in for the client's dialog that shows validation messages. */
package com.lanvebex.vpm.base.awt;

public class ValidationDialog extends javax.swing.JDialog {
}
