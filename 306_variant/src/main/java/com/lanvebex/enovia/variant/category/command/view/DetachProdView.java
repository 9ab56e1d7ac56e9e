/*
 * Shows the products a category is attached to in a list that allows several selections. The
 * caller reads the selected products through getSelectedProds and then calls cleanup. After
 * cleanup the list is gone, so a later getSelectedProds returns an empty vector. The heading comes
 * from the category resources, or is the category name when they have no text.
 */
package com.lanvebex.enovia.variant.category.command.view;

import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.enovia.variant.category.object.Cat;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * View of the detach command: the products the category is attached to, of which the
 * user selects those to detach it from.
 */
public class DetachProdView extends JPanel {

    private final Cat cat;
    private JList prodList;

    /**
     * @param cat the category.
     * @param products the products it is attached to.
     */
    public DetachProdView(Cat cat, Vector products) {
        super(new BorderLayout());
        this.cat = cat;
        // A null vector gives an empty list instead of a failure.
        prodList = new JList(products == null ? new Vector() : products);
        // Lets the user pick products that are not next to each other.
        prodList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        prodList.setCellRenderer(new DefaultListCellRenderer() {
            public Component getListCellRendererComponent(JList list, Object value, int index,
                                                          boolean isSelected, boolean cellHasFocus) {
                // The superclass sets the text, colours and border first. The icon is then
                // replaced, and this same label is returned.
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                // Values that are not VarIconable keep the plain rendering.
                if (value instanceof com.lanvebex.enovia.variant.base.object.VarIconable) {
                    setIcon(((com.lanvebex.enovia.variant.base.object.VarIconable) value)
                        .getSmallIcon(isSelected, false, true, cellHasFocus));
                }
                return this;
            }
        });
        String label = CategoryCATlet.getString("detachProdLabel");
        // The category name is shown when the resource key has no text.
        add(new JLabel(label != null ? label : cat.getName()), BorderLayout.NORTH);
        add(new JScrollPane(prodList), BorderLayout.CENTER);
    }

    public Cat getCat() {
        return cat;
    }

    /**
     * The products selected, in the order of the list.
     */
    public Vector getSelectedProds() {
        Vector selection = new Vector();
        // Null after cleanup; the empty vector is returned then.
        if (prodList != null) {
            // Values come back in list index order, whatever the order in which the user clicked
            // them.
            Object[] values = prodList.getSelectedValues();
            for (int i = 0; i < values.length; i++) {
                selection.addElement(values[i]);
            }
        }
        return selection;
    }

    public JComponent getGUI() {
        return this;
    }

    public void cleanup() {
        // Drops the children and the list, which makes getSelectedProds return empty from here on.
        removeAll();
        prodList = null;
    }
}
