/* Stand-in for the desktop client's data source of the editor catlet (the objects it is sent: the object and its
 * type); no editor stands here. */
package com.lanvebex.vpm.editor.object;

public class EnovDataSource {

    private final com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xNode;
    private final String type;

    public EnovDataSource(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode xNode, Object o, String s) {
        this.xNode = xNode;
        this.type = s;
    }

    public com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode getXNode() {
        return xNode;
    }

    public String getType() {
        return type;
    }

    public void setMultipleObject(com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode[] xNodes) {
    }

    private boolean docDir;

    /** Marks the source as coming from the document director. */
    public void setDocDir() {
        docDir = true;
    }

    /** The kind of content the editor would show for the source: no editor stands here, so none (null). */
    public String getContentType() {
        return null;
    }
}
