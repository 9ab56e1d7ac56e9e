/* Stand-in for the configuration modification editor view. */
package com.lanvebex.vpm.config.command.view;

public class CfgGroupModEditorView extends javax.swing.JPanel {
}
