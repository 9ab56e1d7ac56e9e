package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Carries one work item tree node through drag and drop in two flavors: the platform XNode flavor
 * for other VPM components, and a private flavor that hands back the WITreeNode itself.
 */
public class WITransferable implements Transferable {
    private String origin;
    protected XNodeFlavor xnodeFlavor;
    protected WITreeNode ecoObj;
    protected DataFlavor[] flavors;

    //A new DataFlavor is required for this transferable
    //This DataFlavor will transfer a WITreeNode object
    private static class WIFlavor extends DataFlavor {
        /**
         * Cached so the class lookup runs only on the first flavor built; WI_FLAVOR is built when
         * this class is loaded, so in practice it runs once.
         */
        static Class treeNodeClass;

        public WIFlavor() {
            super((treeNodeClass == null)
                 ? (treeNodeClass =
          classForName("com.lanvebex.enovia.WorkItems.catlet.WITreeNode"))
                 : treeNodeClass, "WI Object");
        }

        /**
         * This overloads DataFlavor.equals(DataFlavor), so every WIFlavor counts as equal to every
         * other WIFlavor whatever its mime type. getTransferData and isDataFlavorSupported depend
         * on that match.
         */
        public boolean equals(DataFlavor dataFlavor) {
            if ((dataFlavor != null) && (dataFlavor instanceof WIFlavor)) {
                return true;
            } else {
                return false;
            }
        }

        /**
         * A missing class is turned into NoClassDefFoundError, an Error, because a checked
         * exception cannot be thrown from the super(...) argument in the constructor.
         */
        static Class classForName(String className) {
            Class result = null;

            try {
                result = Class.forName(className);
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }

            return result;
        }

    } //end of the class WIFlavor

    public static WIFlavor WI_FLAVOR = new WIFlavor();

    public WITransferable(WITreeNode obj) {
        this(obj, "");
    }

    /**
     * The node must be an EnovigatorNode; if it is not, the casts below throw ClassCastException.
     * Both flavor payloads are built here, once, so later changes to the node are not reflected in
     * the XNode payload.
     */
    public WITransferable(WITreeNode obj, String origin) {
        this.origin = origin;
        // The order sets preference: the platform XNode flavor comes first, then the private WI
        // flavor.
        flavors = new DataFlavor[2];
        flavors[0] = VPMDatasFlavor.XnodeFlavor;
        flavors[1] = WI_FLAVOR;
        ecoObj  = obj;
        Node node = ((EnovigatorNode)obj).getNode();
        NodeFlavor[] nodf = new NodeFlavor[1];
        // Builds a single-entry NodeFlavor array from the node's UUID, type, name, level and name
        // field, which is what XNodeFlavor expects.
        nodf[0] = new NodeFlavor(node.UUID,
        ((EnovigatorNode)obj).getType(),
        ((EnovigatorNode)obj).getName(),
        node.Level, node.Name);
        xnodeFlavor = new XNodeFlavor(((EnovigatorNode)obj).getName(),((EnovigatorNode)obj).getType(),nodf);
        return;
    }

    public String getOrigin() {
        return origin;
    }

    public WITreeNode getWIObj() {
        return ecoObj;
    }

    /**
     * Returns an object which represent the data to be transferred.
     * The class of the object returned is defined by the representation class of the flavor.
     *
     * @param   flavor : flavor requested for the transfer.
     * @exception UnsupportedFlavorException: if the requested flavor is not one supported.
     * @exception IOException: if the data is no longer available in the requested flavor.
     */
    public Object getTransferData(DataFlavor flavor)
            throws UnsupportedFlavorException, IOException {

        /*
         * Return the object requested with the DataFlavor.
         */
        if (flavor.equals(VPMDatasFlavor.XnodeFlavor)) {
            // Returns the XNodeFlavor built in the constructor, not the tree node.
            return xnodeFlavor;
        } else if (flavor.equals(WI_FLAVOR)) {
            return ecoObj;
        } else {
            throw new UnsupportedFlavorException(flavor);
        }
    }

    /**
     * Returns whether or not the specified data flavor is supported for this object.
     *
     * @param   flavor : flavor requested for the test.
	 * @return  boolean value indicating weather or not the flavor is supported.
     */
    public boolean isDataFlavorSupported(DataFlavor flavor) {
        if (flavors == null) {
            return false;
        } else {
            // Compares each entry in turn with flavor.equals, so a WIFlavor argument matches
            // through the overload above.
            for (int i = 0; i < flavors.length; ++i) {
                if (flavor.equals(flavors[i])) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Gets the flavors into which this transferable can provide the data.
     *
     * @return flavors : Flavors supported by this Trasnferable.
     */
    public DataFlavor[] getTransferDataFlavors() {
        return flavors;
    }

}//end WITransferable
