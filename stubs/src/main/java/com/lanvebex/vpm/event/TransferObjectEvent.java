/* Stand-in for the desktop client's event that hands an object (its id, name, type and nodes) to another catlet for a purpose, such as "Subscribe To". */
package com.lanvebex.vpm.event;

import com.lanvebex.catweb.base.event.BusEvent;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class TransferObjectEvent extends BusEvent {

    public String Purpose;
    public byte[] UUID;
    public String Name;
    public String Type;
    public XNode[] xNodeSeq;

    public TransferObjectEvent() {
    }

    public TransferObjectEvent(Object source, String eventName, String instanceName) {
        super(source, eventName, instanceName);
    }

    public String getName() {
        return Name;
    }

    public String getType() {
        return Type;
    }

    public byte[] getUUID() {
        return UUID;
    }
}
