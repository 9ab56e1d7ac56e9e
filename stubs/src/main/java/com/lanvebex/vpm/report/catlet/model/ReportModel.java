/* Stand-in for the client platform's report model (the reports the VPM server generates on objects). The
 * stand-in has no report server: it keeps what it is given and generates nothing. */
package com.lanvebex.vpm.report.catlet.model;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

public class ReportModel {

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);

    public ReportModel(String clientID, String serverHost) {
    }

    public void addPropertyChangeListener(PropertyChangeListener l) {
        changes.addPropertyChangeListener(l);
    }

    public void removePropertyChangeListener(PropertyChangeListener l) {
        changes.removePropertyChangeListener(l);
    }

    private com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] selectedData;
    private Object selectedObject;

    /** The objects the report is on. */
    public void setSelectedData(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] data) {
        selectedData = data;
    }

    /** The report chosen. */
    public void setSelectedObject(Object object) {
        selectedObject = object;
    }
}
