/*
 * Wraps an ECO tree node for AWT data transfer and offers it under two flavors. A request for the
 * shared XnodeFlavor gets an XNodeFlavor descriptor built from the node's UUID, type, name and
 * level. A request for the private ECO flavor gets the node itself. The constructor builds both
 * payloads up front, so getTransferData only has to pick one, testing XnodeFlavor first.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ECOTransferable implements Transferable {
    private String origin;
    protected XNodeFlavor xnodeFlavor;
    protected ECOTreeNode ecoObj;
    protected DataFlavor[] flavors;

    private static class ECOFlavor extends DataFlavor {
        /**
         * Cached class object: it is looked up by name on the first construction and reused
         * afterwards.
         */
        static Class ecoTreeNodeClass;

        public ECOFlavor() {
            super(
                    ecoTreeNodeClass == null
                            ? (ecoTreeNodeClass = classForName("com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode"))
                            : ecoTreeNodeClass, "ECO Object");
        }

        /**
         * Overrides DataFlavor.equals(DataFlavor), so any ECOFlavor instance matches any other
         * whatever its MIME details; any other flavor, and null, gives false.
         */
        public boolean equals(DataFlavor object) {
            if (object != null && object instanceof ECOFlavor)
                return true;
            else
                return false;
        }

        /*
         * return Class relative to the name passed in parameter
         */
        static Class classForName(String s) {
            try {
                return Class.forName(s);
            } catch (ClassNotFoundException classnotfoundexception) {
                // A missing class is rethrown as an Error, which propagates out of the static
                // ECO_FLAVOR initializer.
                throw new NoClassDefFoundError(classnotfoundexception
                        .getMessage());
            }
        }
    }

    // Normal member definition for the system data flavor, global
    // public data flavor for static access from all ECOObjs.
    public static ECOFlavor ECO_FLAVOR = new ECOFlavor();

    /*
     * Constructor with an empty origin
     */
    public ECOTransferable(ECOTreeNode ecoObj) {
        this(ecoObj, "");
    }

    /*
     * Save indo for the object passed in parameter
     */
    public ECOTransferable(ECOTreeNode ecoObj, String s) {
        origin = s;

        flavors = new DataFlavor[2];
        flavors[0] = VPMDatasFlavor.XnodeFlavor;
        flavors[1] = ECO_FLAVOR;
        this.ecoObj = ecoObj;

        // The node must also be an EnovigatorNode, or the cast throws ClassCastException; a null
        // node fails here with NullPointerException.
        Node n = ((EnovigatorNode) ecoObj)
                .getNode();

        NodeFlavor[] nf = new NodeFlavor[1];
        nf[0] = new NodeFlavor(n.UUID,
                ((EnovigatorNode) ecoObj).getType(),
                ((EnovigatorNode) ecoObj).getName(), n.Level, n.Name);
        // Descriptor returned for XnodeFlavor requests; it wraps the one-element NodeFlavor array
        // together with the node's name and type.
        xnodeFlavor = new XNodeFlavor(((EnovigatorNode) ecoObj).getName(),
                ((EnovigatorNode) ecoObj).getType(), nf);
    }

    /*
     * Return the origin
     */
    public String getOrigin() {
        return origin;
    }

    /*
     * Return the transferable object
     */
    public ECOTreeNode getECOObj() {
        return ecoObj;
    }

    /*
     * transfer data flavors
     */
    public Object getTransferData(DataFlavor dataFlavor)
            throws UnsupportedFlavorException, IOException {
        if (dataFlavor.equals(VPMDatasFlavor.XnodeFlavor))
            return xnodeFlavor;
        else if (dataFlavor.equals(ECO_FLAVOR))
            return ecoObj;
        else
            throw new UnsupportedFlavorException(dataFlavor);
    }

    /*
     * check if Flavor is supported
     */
    public boolean isDataFlavorSupported(DataFlavor dataFlavor) {
        if (flavors == null) {
            return false;
        }
        for (int i = 0; i < flavors.length; i++) {
            if (dataFlavor.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    /*
     * Transfer data flavors
     */
    public DataFlavor[] getTransferDataFlavors() {
        // Returns the internal array itself, so a caller that changes it also changes what
        // isDataFlavorSupported accepts.
        return flavors;
    }

}
