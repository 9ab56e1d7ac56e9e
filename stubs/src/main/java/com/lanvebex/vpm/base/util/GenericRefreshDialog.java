/* Stand-in for the client platform's refresh dialog: a modal dialog over the catlet's frame offering a local or a
 * database refresh (handed to the handler) or cancel. */
package com.lanvebex.vpm.base.util;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import com.lanvebex.catweb.base.awt.DialogBox;

public class GenericRefreshDialog extends DialogBox {

    private static final long serialVersionUID = 1L;

    public GenericRefreshDialog(Component catlet, String title, RefreshHandler handler) {
        super((Frame) SwingUtilities.getAncestorOfClass(Frame.class, catlet), title);
        setModal(true);
        getContentPane().setLayout(new FlowLayout());
        JButton local = new JButton("Local");
        local.addActionListener(e -> {
            dispose();
            handler.performLocalRefresh();
        });
        JButton database = new JButton("Database");
        database.addActionListener(e -> {
            dispose();
            handler.performDatabaseRefresh();
        });
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(e -> dispose());
        getContentPane().add(local);
        getContentPane().add(database);
        getContentPane().add(cancel);
        pack();
        setLocationRelativeTo(catlet);
    }
}
