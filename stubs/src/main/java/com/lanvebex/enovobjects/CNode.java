/* Stand-in for the VPM server interface's connected node: the object, its kind (CONNECTION or CONNECTEDOBJECT),
 * its level in the impact graph, its synchronization state and its connector. */
package com.lanvebex.enovobjects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

public class CNode {

    public XNode VPMObject;
    public String Type;
    public int level;
    public String State;
    public String Connector;
}
