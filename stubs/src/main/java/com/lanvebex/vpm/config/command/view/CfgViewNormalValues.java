/* Stand-in for the configuration view of the normal values of a configuration view (none without a configuration
 * server). */
package com.lanvebex.vpm.config.command.view;

import javax.swing.JPanel;

public class CfgViewNormalValues extends JPanel {

    private static final long serialVersionUID = 1L;

    private com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] values = new com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[0];

    public CfgViewNormalValues() {
    }

    /** The view of the normal values of the configuration view of that UUID. */
    public CfgViewNormalValues(byte[] configurationViewUUID) {
    }

    public void fillTable(com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] values) {
        this.values = values;
    }

    /** Whether the values entered are valid: the stand-in has no fields to enter, so the filled values are kept. */
    public boolean checkValues() {
        return true;
    }

    /** Keeps the values entered: none to keep. */
    public void saveUnsaved() {
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_Config.NormalValue[] getNormalValues() {
        return values;
    }
}
