/* Stand-in for the client platform's query model (the object types of the VPM server's data model and the
 * queries on them). The stand-in has no VPM server: it knows no object type. */
package com.lanvebex.vpm.Query.Model;

import java.awt.event.ItemListener;

import javax.swing.event.EventListenerList;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;

public class VPMQueryModel extends com.lanvebex.catweb.base.catlet.model.Model {

    private final EventListenerList listeners = new EventListenerList();

    public VPMQueryModel(String clientID, String serverHost) {
    }

    public void addItemListener(ItemListener l) {
        listeners.add(ItemListener.class, l);
    }

    public void removeItemListener(ItemListener l) {
        listeners.remove(ItemListener.class, l);
    }

    /** Reads the data model's object types from the server: there is none, so none is read. */
    public void define() {
    }

    /** The shown names of the basic object types: none. */
    public String[] getAliasObjectType() {
        return new String[0];
    }

    /** The compound object types: none. */
    public CompoundQueryObject[] getListOfCompoundObjects() {
        return new CompoundQueryObject[0];
    }

    /** The compound object types of a type: none. */
    public CompoundQueryObject[] getCompoundsFromTypeLate(String type) {
        return new CompoundQueryObject[0];
    }

    /** The object types: none. */
    public java.util.Vector getObjectTypes() {
        return new java.util.Vector();
    }
}
