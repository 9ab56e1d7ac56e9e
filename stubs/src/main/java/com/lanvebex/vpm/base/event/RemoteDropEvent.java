/* Stand-in for the client platform's event of a drop from one catlet onto an object of another one: the name of the
 * catlet the drag came from, and the object dropped on (an expanded product node). */
package com.lanvebex.vpm.base.event;

import java.util.EventObject;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class RemoteDropEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    private final String origin;
    private final XNode targetData;

    public RemoteDropEvent(Object source, String origin, XNode targetData) {
        super(source);
        this.origin = origin;
        this.targetData = targetData;
    }

    public String getOrigin() {
        return origin;
    }

    public XNode getTargetData() {
        return targetData;
    }
}
