/*
 * Wraps one ECRTreeNode for AWT data transfer in two flavors: the tree node itself, and an
 * XNodeFlavor descriptor built from the node's VPM Node data. The constructor builds both payloads
 * at once, so the node must also be an EnovigatorNode whose getNode() returns a usable Node.
 * getTransferData returns the payload for the matching flavor, and an origin string travels with
 * the transfer for receivers.
 */
package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.VPMDatasFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class ECRTransferable implements Transferable 
{ 
    private String origin;
    protected XNodeFlavor		xnodeFlavor; 
    protected ECRTreeNode			ecrObj; 
    protected DataFlavor[]		flavors; 
    
    /**
     * This flavor's representation class is ECRTreeNode, and equals(DataFlavor) treats every
     * ECRFlavor instance as equal.
     */
    private static class ECRFlavor extends DataFlavor 
    {
        static Class		ecrTreeNodeClass; 

        public ECRFlavor() 
        { 
			// The class is loaded on the first construction and cached in the static field for
			// later instances.
			super(ecrTreeNodeClass == null ? (ecrTreeNodeClass = classForName("com.lanvebex.enovia.ecr.catlet.ECRTreeNode")) : ecrTreeNodeClass, "ECR Object");
		}
          
        public boolean equals (DataFlavor flavor)
        {
			if ( flavor != null && flavor instanceof ECRFlavor ) return true;
			return false;
        }

        /**
         * A missing class becomes NoClassDefFoundError, which makes the static ECR_FLAVOR
         * initialization fail when ECRTransferable is loaded.
         */
        static Class  classForName(String name)  
        {
			try
				{ return Class.forName(name);  }
			catch (ClassNotFoundException e)
				{ throw new NoClassDefFoundError(e.getMessage());  }
		}
    };
	
	public static ECRFlavor ECR_FLAVOR	= new ECRFlavor();

    public ECRTransferable(ECRTreeNode	treeObject)
    {
        // The origin defaults to an empty string.
        this(treeObject, "");
    }

    public ECRTransferable(ECRTreeNode	treeObject, String origin)
    { 
        this.origin = origin;
        // The XNode flavor is listed first, so a receiver that takes the preferred flavor gets the
        // VPM descriptor before the raw node.
        flavors	= new DataFlavor[2];
        flavors[0] = VPMDatasFlavor.XnodeFlavor;
        flavors[1] = ECR_FLAVOR;
        
        ecrObj = treeObject;

        Node ecrNode = ((EnovigatorNode)treeObject).getNode();
        NodeFlavor vpmnode[] = new NodeFlavor[1];
        
        // The descriptor takes the UUID, level and name from the VPM Node, and the type and
        // display name from the EnovigatorNode.
        vpmnode[0] = new NodeFlavor(	ecrNode.UUID,
				  						 ((EnovigatorNode)treeObject).getType(),
				  						 ((EnovigatorNode)treeObject).getName(),
				  						 ecrNode.Level,
				  						 ecrNode.Name);
  
        xnodeFlavor = new XNodeFlavor( 	((EnovigatorNode)treeObject).getName(),
		                				((EnovigatorNode)treeObject).getType(),
				  						vpmnode);
    } 
    
    public String getOrigin() 
    {
        return origin; 
    } 

    public  ECRTreeNode	getECRObj() 
    { 
       return ecrObj; 
    } 
 
     public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException 
    { 
         // Matching uses the requested flavor's own equals, so a request made with an ECRFlavor
         // matches only ECR_FLAVOR; any other flavor throws UnsupportedFlavorException.
         if (flavor.equals(VPMDatasFlavor.XnodeFlavor))
            return xnodeFlavor; 
        else if (flavor.equals(ECR_FLAVOR)) 
            return ecrObj; 
       else 
            throw new UnsupportedFlavorException(flavor); 
     } 
           
    public boolean isDataFlavorSupported(DataFlavor flavor) 
    { 
         if (flavors == null) 
             return	false; 
         // This is a linear scan over the flavor array; with two entries, at most two equals calls
         // are made.
         for (int i=0; i<flavors.length; i++) 
            if (flavor.equals(flavors[i])) 
                return true; 
         return	false; 
     } 

     public  DataFlavor[] getTransferDataFlavors() 
     { 
        // The internal array is returned directly, so a caller that changes it also changes what
        // isDataFlavorSupported reports.
        return flavors; 
    } 
}
