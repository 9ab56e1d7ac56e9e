/* Stand-in for the client platform's view of the search result catlet: the list of the objects found, of one
 * object type at a time. The stand-in lists none. */
package com.lanvebex.vpm.Search.view;

import javax.swing.event.ListSelectionListener;

import javax.swing.JPanel;

public class SearchResultView extends JPanel implements com.lanvebex.catweb.base.catlet.view.ViewInterface {

    private final javax.swing.event.EventListenerList listeners = new javax.swing.event.EventListenerList();

    public void addSelectionListener(ListSelectionListener l) {
        listeners.add(ListSelectionListener.class, l);
    }

    public void removeSelectionListener(ListSelectionListener l) {
        listeners.remove(ListSelectionListener.class, l);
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
