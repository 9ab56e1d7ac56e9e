/* Stand-in for the configuration view of normal values. */
package com.lanvebex.vpm.config.command.view;

public class CfgViewNormalValues extends javax.swing.JPanel {
}
