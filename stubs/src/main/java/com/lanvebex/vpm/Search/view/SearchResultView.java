/* Stand-in for the client platform's view of the search result catlet: the list of the objects found, of one
 * object type at a time. The stand-in lists none. */
package com.lanvebex.vpm.Search.view;

import java.awt.event.ItemListener;

import javax.swing.JPanel;

public class SearchResultView extends JPanel implements com.lanvebex.catweb.base.catlet.view.ViewInterface {

    private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

    public void addSelectionListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    public void removeSelectionListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }

    /** The object type listed: none. */
    public String getCurObject() {
        return null;
    }

    /** The modeler that owns the object type: none known. */
    public String getModelerNameFor(String objectType) {
        return null;
    }

    /** The rows selected: none. */
    public Object[] getSelectedResults() {
        return new Object[0];
    }

    public java.awt.Component getGUI() {
        return this;
    }

    public void propertyChange(java.beans.PropertyChangeEvent event) {
    }
}
