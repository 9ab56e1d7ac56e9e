/* Stand-in for the desktop client's data source of the editor catlet (the objects it is sent); no editor stands here. */
package com.lanvebex.vpm.editor.object;

public class EnovDataSource {

    public EnovDataSource(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xNode, Object o, String s) {
    }

    public void setMultipleObject(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xNodes) {
    }
}
