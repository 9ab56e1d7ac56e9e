/*
 * Represents a product class node in the category editor by giving Prod a default node of type
 * ENOVIA_VPMProductClass and a class-wide icon table. The table is filled once, when the class
 * loads, with icons built from the PC_Open and PC_Close properties of customPE.
 */
package com.lanvebex.enovia.variant.category.object;

import com.lanvebex.enovia.variant.base.util.NodeUtilities;
import com.lanvebex.enovia.variant.category.catlet.CategoryCATlet;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;

/**
 * The object provides an interface for a product class node in
 * the category editor.
 */
public class PC extends Prod {

    /**
     * icon table
     */
    static com.lanvebex.enovia.variant.base.object.IconTable table;

    static {
        table = new com.lanvebex.enovia.variant.base.object.IconTable(2);
        // The two entries differ only in the third flag: true selects the PC_Open icon, false the
        // PC_Close one.
        table.setIcon(false, false, true, false, false,
            CategoryCATlet.createIcon( VpmUtilities.customPE.getProperty("PC_Open") ) );
        table.setIcon(false, false, false, false, false,
            CategoryCATlet.createIcon( VpmUtilities.customPE.getProperty("PC_Close") ) );
    }


    public PC () {}

    protected PC(Node input)
    {
        super( input );
    }


    protected PC(XNode nodes)
    {
        super(nodes);
    }

    protected XNode createDefaultXNode(){

        return NodeUtilities.createXNode(
            NodeUtilities.createNode("", "ENOVIA_VPMProductClass")
        );
    }

    /**
     * Each instance returns the same static table, so any change to it affects every product class
     * node.
     */
    protected com.lanvebex.enovia.variant.base.object.IconTable createDefaultIconTable() {
        return table;
    }

}
