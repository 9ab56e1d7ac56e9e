/* Stand-in for the client platform's event that hands business objects to a catlet (a catlet opened on objects). */
package com.lanvebex.vpm.event;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class BOEvent extends com.lanvebex.catweb.base.event.BusEvent {

    private static final long serialVersionUID = 1L;

    private final XNode[] bos;

    public BOEvent(Object source, XNode[] bos) {
        super(source, null, null);
        this.bos = bos;
    }

    /** The objects handed over. */
    public XNode[] getBOs() {
        return bos;
    }

    /** The first object handed over, or null. */
    public XNode getBO() {
        return (bos == null || bos.length == 0) ? null : bos[0];
    }
}
