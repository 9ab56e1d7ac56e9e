/* Stand-in for the client platform's report view (the form to choose and run a report). The stand-in shows an
 * empty panel. */
package com.lanvebex.vpm.report.catlet.view;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

public class ReportView {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final JPanel gui = new JPanel();

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    public java.awt.Component getGUI() {
        return gui;
    }
}
