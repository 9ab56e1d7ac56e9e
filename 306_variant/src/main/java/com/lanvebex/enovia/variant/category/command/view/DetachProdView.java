package com.lanvebex.enovia.variant.category.command.view;

public class DetachProdView extends javax.swing.JPanel {
}
