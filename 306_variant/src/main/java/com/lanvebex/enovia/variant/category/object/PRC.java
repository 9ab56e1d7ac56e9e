/*
 * Represents a product root class node in the category editor by giving Prod a default node of
 * type ENOVIA_VPMProductRootClass and a single icon, built from the customPE property PRC.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * This object provides an interface for a product root class node in
 * the category editor.
 */
public class PRC extends Prod {

    /**
     * icon table
     */
    static com.lanvebex.enovia.variant.base.object.IconTable table;

    static {
        table = new com.lanvebex.enovia.variant.base.object.IconTable(0);
        // Only this all-false entry is set, whereas PC also sets an entry with the third flag
        // true.
        table.setIcon(false, false, false, false, false,
            CategoryCATlet.createIcon( VpmUtilities.customPE.getProperty("PRC") ));
    }

    public PRC() {}

    protected PRC(Node input)
    {
        super( input );
    }

    protected PRC(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode(){

        return NodeUtilities.createXNode(
            NodeUtilities.createNode("","ENOVIA_VPMProductRootClass")
        );
    }

    /**
     * Returns the shared static table, so every instance shows the same icon.
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        return table;
    }

}
