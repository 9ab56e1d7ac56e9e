/* Stand-in for the client platform's report view (the form to choose and run a report). The stand-in shows an
 * empty panel. */
package com.lanvebex.vpm.report.catlet.view;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JPanel;

public class ReportView implements PropertyChangeListener, java.awt.event.ActionListener {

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

    /** Shows the reports of that MIME type: the stand-in has no report server, so none. */
    public void setView(String mimeType) {
    }

    /** Shows the reports of that MIME type and kind: none. */
    public void setCustomView(String mimeType, String kind) {
    }

    /** The number of reports shown: none. */
    public int getViewSize() {
        return 0;
    }

    public void propertyChange(java.beans.PropertyChangeEvent event) {
    }

    /** The dialog's OK: runs the report chosen; there is none to run. */
    public void actionPerformed(java.awt.event.ActionEvent event) {
    }
}
