package com.lanvebex.enovia.variant.program.view;

public class ProgramTreePane extends javax.swing.JPanel {
}
