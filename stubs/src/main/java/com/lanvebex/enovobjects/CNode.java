/* Stand-in for the VPM server interface's connected node: the object, its synchronization state and its connector. */
package com.lanvebex.enovobjects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CNode {

    public XNode VPMObject;
    public String State;
    public String Connector;
}
