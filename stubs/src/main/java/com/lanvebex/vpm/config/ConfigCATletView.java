/* Stand-in for the configuration catlet's view. */
package com.lanvebex.vpm.config;

public class ConfigCATletView extends javax.swing.JPanel {
}
