/* Stand-in for the configuration domain combo box. */
package com.lanvebex.vpm.config.domain;

public class CfgDomainComboBox extends javax.swing.JComboBox {
}
