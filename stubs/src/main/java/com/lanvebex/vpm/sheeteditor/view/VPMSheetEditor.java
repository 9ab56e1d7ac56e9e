/* Stand-in for the sheet editor. */
package com.lanvebex.vpm.sheeteditor.view;

public class VPMSheetEditor extends javax.swing.JTable {
}
