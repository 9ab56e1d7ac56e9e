/* Stand-in for the configuration filter definition view. */
package com.lanvebex.vpm.config.boxes.filter;

public class DefineFilterView extends javax.swing.JPanel {
}
