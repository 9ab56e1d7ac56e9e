/* Stand-in for the desktop client framework's attribute column of an explorer type: its name, label, type,
 * position (1 to 4) and tree visibility (0: not in the tree). */
package com.lanvebex.catweb.databackend.dataType;

public class PEAttribute {

    private final String name;
    private final String label;
    private final PEType type;
    private final int position;
    private int treeVisibility;

    public PEAttribute(String name, String label, PEType type, int position) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.position = position;
    }

    public void setTreeVisibility(int treeVisibility) {
        this.treeVisibility = treeVisibility;
    }
}
