/* Stand-in for the client platform's query model (the object types of the VPM server's data model and the
 * queries on them). The stand-in has no VPM server: it knows no object type. */
package com.lanvebex.vpm.Query.Model;

import java.awt.event.ItemListener;

import javax.swing.event.EventListenerList;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

public class VPMQueryModel {

    private final EventListenerList listeners = new EventListenerList();

    public VPMQueryModel(String clientID, String serverHost) {
    }

    public void addItemListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }
}
