/* Stand-in for the client platform's search result catlet (the list of objects a search found). The stand-in
 * searches nothing, so it lists no object and none is selected. */
package com.lanvebex.vpm.Search.catlet;

import java.util.Vector;

import com.lanvebex.catweb.base.catlet.JCATlet;

public class SearchResultCATlet extends JCATlet {

    public SearchResultCATlet(String clientID, String serverHost) {
    }

    /** The result objects selected (XNodes): none. */
    public Vector getSelection() {
        return new Vector();
    }

    /** The result object the user works on (XNodes): none. */
    public Vector getCurSelection() {
        return new Vector();
    }

    private final javax.swing.event.EventListenerList selectionListeners = new javax.swing.event.EventListenerList();

    /** The catlet's panel. */
    public java.awt.Component getGUI() {
        return this;
    }

    /** Lists the objects (XNodes) of that type: the stand-in's list shows none. */
    public void display(String objectType, Vector results) {
    }

    /** Builds the catlet's representation (its list): nothing to build. */
    public void getRep() {
    }

    public void addSelectionListener(javax.swing.event.ListSelectionListener l) {
        selectionListeners.add(javax.swing.event.ListSelectionListener.class, l);
    }

    /** The rows selected: none. */
    public int[] getCurSelectionIndex() {
        return new int[0];
    }
}
