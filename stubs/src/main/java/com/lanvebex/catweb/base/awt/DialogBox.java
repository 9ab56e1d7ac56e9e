/* Stand-in for the desktop client framework's dialog box: a plain Swing dialog over the owner frame. */
package com.lanvebex.catweb.base.awt;

import java.awt.Frame;

import javax.swing.JDialog;

public class DialogBox extends JDialog {

    public DialogBox(Frame owner, String title) {
        super(owner, title);
    }

    private final java.util.Map<String, javax.swing.JButton> buttons = new java.util.LinkedHashMap<>();
    private final javax.swing.JPanel buttonPanel = new javax.swing.JPanel();

    /** Sets which buttons the box has (0: OK and Cancel); the buttons close the box. */
    public void setButtonsCombination(int combination) {
        buttons.clear();
        buttonPanel.removeAll();
        for (String name : new String[] {"OK", "Cancel"}) {
            javax.swing.JButton button = new javax.swing.JButton(name);
            button.setActionCommand(name);
            button.addActionListener(e -> setVisible(false));
            buttons.put(name, button);
            buttonPanel.add(button);
        }
        getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);
    }

    /** The button of that name, or null. */
    public javax.swing.JButton getCATButtonIF(String name) {
        return buttons.get(name);
    }

    public void addButtonActionListener(java.awt.event.ActionListener l) {
        for (javax.swing.JButton button : buttons.values()) {
            button.addActionListener(l);
        }
    }

    public void removeButtonActionListener(java.awt.event.ActionListener l) {
        for (javax.swing.JButton button : buttons.values()) {
            button.removeActionListener(l);
        }
    }
}
