/* Stand-in for the client platform's node of the part editor's tree (the expanded product node of a part). */
package com.lanvebex.vpm.partEditor.objects;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.util.VpmCorbaNode;

public class partTreeNode extends VpmCorbaNode {

    public partTreeNode(XNode xnode) {
        super(xnode);
    }
}
