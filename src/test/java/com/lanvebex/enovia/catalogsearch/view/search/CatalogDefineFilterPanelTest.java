/*
 * Drives the filter definition panel without a window. Two operands are placed in the list model
 * and the second is selected. The editable combo box editor is given "c", and the second button in
 * component order is clicked. The selected operand is then replaced in place.
 */
package com.lanvebex.enovia.catalogsearch.view.search;

import static org.junit.Assert.assertEquals;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JList;

import org.junit.Test;

import com.lanvebex.enovia.catalogsearch.catlet.CatalogSearchCATletTest;

/** The catalog search's filter definition panel: its operator, its operands and their buttons. */
public class CatalogDefineFilterPanelTest {

    @Test
    public void modifyReplacesTheSelectedLastOperand() throws Exception {
        CatalogDefineFilterPanel panel = new CatalogDefineFilterPanel();
        // find walks the panel's component tree depth-first and returns the first JList it meets.
        JList<?> operands = CatalogSearchCATletTest.find(panel, JList.class);
        DefaultListModel<Object> model = (DefaultListModel<Object>) operands.getModel();
        model.addElement("a");
        model.addElement("b");
        operands.setSelectedIndex(1);
        List<JButton> buttons = new ArrayList<>();
        // Only direct children are scanned, so the buttons are collected in the panel's own
        // component order, which the index used below depends on.
        for (Component c : panel.getComponents()) {
            if (c instanceof JComboBox && ((JComboBox<?>) c).isEditable()) {
                ((JComboBox<?>) c).getEditor().setItem("c");
            } else if (c instanceof JButton) {
                buttons.add((JButton) c);
            }
        }

        buttons.get(1).doClick(); // Add, Modify, Delete

        // The list still has two elements, so the click replaced "b" instead of appending "c".
        assertEquals(List.of("a", "c"), List.of(model.toArray()));
    }
}
