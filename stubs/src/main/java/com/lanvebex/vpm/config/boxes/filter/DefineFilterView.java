/* Stand-in for the configuration view that defines the filter of a configuration handler: the values selected among
 * those of the configuration view. The values come from the configuration server, which the stand-in does not have:
 * none is offered, so only the values set are held (they always check). */
package com.lanvebex.vpm.config.boxes.filter;

import javax.swing.JPanel;

import com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

public class DefineFilterView extends JPanel {

    private static final long serialVersionUID = 1L;

    private final Node cvNode;
    private NormalValue[] values = new NormalValue[0];

    public DefineFilterView(Node cvNode, boolean editable) {
        this.cvNode = cvNode;
    }

    public Node getCVNode() {
        return cvNode;
    }

    public boolean checkValues() {
        return true;
    }

    public NormalValue[] getNormalValuesDatas() {
        return values.clone();
    }

    /** Selects the values; answers the message of the values not offered (none: ""). */
    public String setNormalValuesDatas(NormalValue[] selected) {
        values = selected == null ? new NormalValue[0] : selected.clone();
        return "";
    }
}
