/* Stand-in for the VPM server command that completes nodes: no server stands here, so the nodes are answered as given. */
package com.lanvebex.vpm.singleIDL.command;

public class VDO_GetXNodes {

    public static com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] GetXNodes(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xNodes) {
        return xNodes;
    }
}
