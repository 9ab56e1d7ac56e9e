package com.lanvebex.enovia.variant.rules.view;

public class RulesMainView extends javax.swing.JPanel {
}
