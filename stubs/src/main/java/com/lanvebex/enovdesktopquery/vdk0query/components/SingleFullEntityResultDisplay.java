/* Stand-in for the desktop query components' display of one chosen object (the result of an entity search). */
package com.lanvebex.enovdesktopquery.vdk0query.components;

import java.util.Vector;

import javax.swing.JTextField;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class SingleFullEntityResultDisplay extends JTextField {

    private static final long serialVersionUID = 1L;

    private final Vector<Object> results = new Vector<>();

    public SingleFullEntityResultDisplay() {
        setEditable(false);
    }

    /** Shows the object (its name) as the result. */
    public void setResults(XNode node) {
        results.clear();
        if (node != null) {
            results.add(node);
        }
        setText(node == null ? "" : node.Name);
    }

    /** The object shown, as a one-element list (empty when none is chosen). */
    public Vector<Object> getResults() {
        return results;
    }
}
