/*
 * Wraps a product-structure Node as a tree node for work item (action) trees and keeps the string
 * constants that tree code compares against node types and attribute names. Navigation helpers
 * scan only the direct children of a node, or for processing roots one level further, and match
 * them on type, name or attribute values. Attribute helpers edit the wrapped Node's AttributeList
 * in place by building a new array and assigning it back. Two fields sit beside the Node: a
 * populated flag and lock information, and neither is checked against the Node's contents.
 */
package com.lanvebex.enovia.WorkItems.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;

import org.omg.CORBA.Any;

/**
 * Tree node used to present the Node structure of work item (action) trees.
 * <p>
 * It contains number of WI specific constants.
 * <p>
 * A faciltiy for storing/retrieving node attributes is also provided.
 */

public class WITreeNode extends EnovigatorNode 
{
    //
    // Public node types for all action tree constructs
    //

    public static final String ROOT_NODE_TYPE  ="WI_TREE_ROOT";
    public static final String NULL_NODE_TYPE  ="NULL";

    // Sub main nodes
    public static final String WI_NODE_TYPE    ="ENOVIA_AFLAction";
    public static final String WI_BASE_ACTION_TYPE ="ENOVIA_AFLBaseAction";
    public static final String ECO_NODE_TYPE   ="ENOVIA_ECO";
    public static final String ECR_NODE_TYPE   ="ENOVIA_ECR";
    public static final String HISTORY_NODE_TYPE ="ENOVIA_AFLHistory";

    // Affected Object nodes
    public static final String AFF_OBJ_NODE_TYPE  ="ENOVIA_AFLAffected_Object";
    public static final String AFF_OBJ_NODE_INPUT_TYPE  ="ENOVIA_Input_Associated_Object";
    public static final String AFF_OBJ_NODE_OUTPUT_TYPE  ="ENOVIA_Output_Associated_Object";
    public static final String AFF_OBJ_NODE_CLASH_TYPE  ="ENOVIA_AFLAffected_Clash";
    public static final String AFF_OBJ_NODE_PENETRATION_TYPE  ="ENOVIA_AFLAffected_PenetrationObject";
    public static final String AFF_OBJ_NODE_PENETRATING_TYPE  ="ENOVIA_AFLAffected_Penetrating";
    public static final String AFF_OBJ_NODE_PENETRATED_TYPE  ="ENOVIA_AFLAffected_Penetrated";
    public static final String AFF_OBJ_NODE_CUTOUT_SKETCH_TYPE  ="ENOVIA_AFLAffected_Penetrated";

    // Misc nodes
    public static final String ATTACH_NODE_TYPE   ="ENOVIA_AFLAttachement";
    public static final String LINK_NODE_TYPE  ="ENOVIA_AFLLink";
    public static final String ASSO_PROD_NODE_TYPE  ="ENOVIA_AFLAssociatedProduct";

    // Mod/Effectivity nodes
    public static final String MOD_NODE_TYPE = "ENOVIA_EFF_MOD";
    public static final String EFF_NODE_TYPE   ="ENOVIA_AFLEffectivity";
    public static final String ECO_EFF_NODE_TYPE   ="ENOVIA_CMEFFECTIVITY";


    // Generic container nodes
    public static final String WI_HISTORY_ROOT ="WI_HISTORY_ROOT";
    public static final String WI_AFF_OBJ_ROOT   ="WI_AFF_OBJ_ROOT";
    public static final String WI_AFF_OBJ_SUBTYPE_ROOT   ="WI_AFF_OBJ_SUBTYPE_ROOT";
    public static final String WI_AFF_OBJ_SUBTYPE_PRC_ROOT   ="WI_AFF_OBJ_SUBTYPE_PRC_ROOT";
    public static final String WI_ATTACH_ROOT ="WI_ATTACH_ROOT";
    public static final String WI_LINK_ROOT ="WI_LINK_ROOT";
    public static final String WI_ASSO_PROD_ROOT ="WI_ASSO_PROD_ROOT";

    //
    // Public attribute names for all action tree constructs
    //

    // Action
    public static final String ISCOMPL_ATTR   ="C508_isCompleted";

    // Affected/Input Object
    public static final String WI_AFF_SOURCE_ATTR="V_source";

    //
    // Lock/Unlock States of Work Items
    //
    public static final int LOCK_INFO_UNAVAILABLE=-1;
    /**
     * Lock states stored in WILockInfo; the code here only stores and returns them, so any int can
     * be held.
     */
    public static final int UNLOCKED=0;
    public static final int LOCKED_BY_USER=1;
    public static final int LOCKED_BY_OTHER=2;

    // True if tree of node is fully loaded, False if rootnode only has been loaded
    private boolean populated=true;

    // A local trace facility.
    private Trace WITrace=Trace.getInstance("ActionTrace");
 
    /**
     * Reads as LOCK_INFO_UNAVAILABLE until SetWILockInfo is called, including on nodes made by
     * cloneNode.
     */
    private int WILockInfo=LOCK_INFO_UNAVAILABLE;

    /**
     * Constructor
     */
    public WITreeNode(Node pNode) 
    {
        super(pNode);

        // Replaces a null derived type with an empty string, so nodes built by either constructor
        // report a non-null derived type.
        if (getDerivedType()==null)
            setDerivedType("");
    }

    /**
     * Constructor
     */
    public WITreeNode(String pName) 
    {
        super(pName);

        // Same null-to-empty step as the Node constructor, for nodes built from a name only.
        if (getDerivedType()==null)
            setDerivedType("");
    }

    /**
     * @return boolean signifying if this tree is fully loaded or just the rootnode has been loaded.
     */
    public boolean isPopulated() 
    {
        return populated;
    }

    /**
     * @param boolean indicating if this tree is fully loaded or just the rootnode has been loaded.
     */
    public void setPopulated( boolean pPopulated ) 
    {
        populated = pPopulated;
    }

    // In the tree structure (WI type action with WI tree children),
    // we can not assume that the root (eg ECO WI) will be the first child.
    public WITreeNode getProperRoot(String pWIType) 
    {
       WITreeNode pWITreeNode=null;
       // Searches only when this node has the action type; any other node returns null without
       // looking at its children. Only direct children are checked, and the first whose type
       // equals pWIType is returned, so the match need not be the first child.
       if (getType().equals(WITreeNode.WI_NODE_TYPE)) // sanity check
       {
          for (Enumeration children = this.children(); children.hasMoreElements();) 
          {
                WITreeNode child = (WITreeNode)children.nextElement();
                if (child.getType().equals(pWIType))
                   return child;
          }
       }
       return pWITreeNode;
    }
    public WITreeNode getWIParent() 
    {
       // Casts the inherited parent field; a root node gives null, and a parent that is not a
       // WITreeNode throws ClassCastException.
       return (WITreeNode) this.parent;
    }
    
    public WITreeNode[] getAOSubtypeRoots() 
    {
       WITreeNode[] roots = null;
       // Makes two passes over the direct children: the first counts the matching subtype roots to
       // size the array, the second fills it in child order. With no matches the result is an
       // empty array, not null.
       int numOfRoots = 0;
       int rootIndex = 0;
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
          WITreeNode child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_ROOT))
             numOfRoots++;
       }
       // The array is sized from the first pass, so the second pass writes exactly numOfRoots
       // entries, provided the children do not change between the passes.
       roots = new WITreeNode[numOfRoots];
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
          WITreeNode child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_ROOT))
          {
             roots[rootIndex] = child;
             rootIndex++;
          }
       }
       return roots;
    }

    public WITreeNode[] getAOSubtypePrcRoots() 
    {
       WITreeNode[] roots = null;
       // Same count-then-fill pattern as getAOSubtypeRoots, for processing roots among the direct
       // children; getAOSubtypePrcRoot instead looks for them one level below a subtype root.
       int numOfRoots = 0;
       int rootIndex = 0;
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
          WITreeNode child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_PRC_ROOT))
             numOfRoots++;
       }
       roots = new WITreeNode[numOfRoots];
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
          WITreeNode child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_PRC_ROOT))
          {
             roots[rootIndex] = child;
             rootIndex++;
          }
       }
       return roots;
    }
    
    public WITreeNode getAOSubtypeRoot(WITreeNode pAONode) 
    {
       WITreeNode subtypeRoot = null;
       // The affected object's V_type is turned into alias records by Utilities.toAliases, and a
       // subtype root matches when an alias record's NameOfModeler equals the object's
       // X_nameofmodeler and its alias equals the root's name. The first direct child that matches
       // is returned, or null if none does.
       String aoType = pAONode.getValue("V_type");
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
          WITreeNode child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_ROOT))
          {
             String rootName = child.getName();
             CompoundQueryObject[] cqo = Utilities.toAliases(new String[]{aoType});
             String nameofmodeler=pAONode.getValue("X_nameofmodeler");
             String xType = pAONode.getValue("X_type");
         	 for(int iCount=0; iCount<cqo.length; iCount++) 
        	 {
         		// Every alias is tried when there are fewer than two, or when X_type is not
         		// ENOVIA_VPMPartVersion. Example: two aliases and X_type ENOVIA_VPMPartVersion
         		// means only the alias whose name is ENOVIA_VPMPartVersion can match.
         		if(cqo.length<2 || !"ENOVIA_VPMPartVersion".equals(xType) || cqo[iCount].getName().equals("ENOVIA_VPMPartVersion"))
         		{
	                if ( (cqo[iCount].NameOfModeler.equals(nameofmodeler)) && 
	            		 (rootName.equals(cqo[iCount].alias)) )
	                {
	                   return child;
	                }
         		}
             }
         }
       }
       return subtypeRoot;
    }
    public WITreeNode getAOSubtypePrcRoot(WITreeNode pAONode) 
    {
       WITreeNode subtypePrcRoot = null;
       boolean found=false;
       // Runs in two stages: it finds the object's subtype root using the same rules as
       // getAOSubtypeRoot, then searches that root's direct children for a processing root whose
       // X_NameOfPrc equals the object's. It returns null if either stage finds nothing.
       String aoType = pAONode.getValue("V_type");
       WITreeNode child=null;
       for (Enumeration children = this.children(); children.hasMoreElements();) 
       {
       child = (WITreeNode)children.nextElement();
          if (child.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_ROOT))
          {
             String rootName = child.getName();
             CompoundQueryObject[] cqo = Utilities.toAliases(new String[]{aoType});
             String nameofmodeler=pAONode.getValue("X_nameofmodeler");
             String xType = pAONode.getValue("X_type");
                    for(int iCount=0; iCount<cqo.length; iCount++) 
                    {
                       if(cqo.length<2 || !"ENOVIA_VPMPartVersion".equals(xType) || cqo[iCount].getName().equals("ENOVIA_VPMPartVersion"))
                       {
                            if ( (cqo[iCount].NameOfModeler.equals(nameofmodeler)) && 
                       	 (rootName.equals(cqo[iCount].alias)) )
                            {
                        	   found=true;
                        	   // Leaves the alias loop only; the check just after it then leaves
                        	   // the child loop, so child still refers to the matched subtype root
                        	   // when the second stage reads it.
                        	   break;
                            }
                       }
                    }
                    if(found)
                		break;
          }
      }
      if(found)
      {
         // The second stage stops at the first processing root whose name matches. subtypePrcRoot
         // stays null when the subtype root has no children or none of them match.
         found=false;
         int childCnt = child.getChildCount();
         if(childCnt>0){
            for (int index = 0; index < childCnt; index++) 
            {
               WITreeNode prcChild = (WITreeNode)child.getChildAt(index);
               if (prcChild.getType().equals(WITreeNode.WI_AFF_OBJ_SUBTYPE_PRC_ROOT))
               {
                         String prcRootName = prcChild.getValue("X_NameOfPrc");
                         // The object's X_NameOfPrc value is the receiver of equals, so the
                         // comparison needs that value on pAONode, while a missing value on the
                         // processing root just fails to match.
                         if(pAONode.getValue("X_NameOfPrc").equals(prcRootName))
                         {
                       	 subtypePrcRoot=prcChild;
                       	 found=true;
                       	 break;
                         }
               }
            }
         }
      }
      return subtypePrcRoot;
   }
    public void addNewAttribute(String pName,String pValue) 
    {
        // Appends the attribute without checking for an existing one of the same name, so repeated
        // calls can add duplicates; getAttr then returns the first of them. The string value is
        // stored as a CORBA Any produced by VpmUtilities.
        Any anyVal=VpmUtilities.convertStringToAny(pValue);
 
        ProductAttribute prodAttr=new ProductAttribute(
                    pName,
                    anyVal);

        Node myNode = getNode();

        int currAttrListCount   = myNode.AttributeList.length;
        // Each call allocates a new array one slot longer and copies the old entries. Example: a
        // list of 4 entries becomes 5, with the new attribute at index 4.
        ProductAttribute[] attrList = new ProductAttribute[currAttrListCount + 1];
        for (int i = 0; i < currAttrListCount; i++) 
            attrList[i] = myNode.AttributeList[i];

        myNode.AttributeList=attrList;
        // The enlarged array is assigned to the Node first, and only then is its last slot filled,
        // so the write goes into the array the Node now holds.
        myNode.AttributeList[currAttrListCount]=prodAttr;
    }

    public ProductAttribute getAttr(String pName) 
    {
        Node myNode = getNode();

        // Linear scan by exact, case-sensitive name that returns the first match or null. A null
        // pName throws, because it is the receiver of equals.
        for (int i = 0; i < myNode.AttributeList.length; i++)
        {
            ProductAttribute attr = (ProductAttribute)myNode.AttributeList[i];
 
            if (pName.equals(attr.Name))
               return attr;
        }
        return null;
    }
       
    /**
     * Converts a WITreeNode to a XNode for a specific document id
     */
    public XNode convertToXNode(String pDocumentID,String pModelerType,String pEnv) 
    {
        // The wrapped user object becomes the single Node of the XNode, with the other three
        // arguments passed through unchanged.
        Node[] listOfNodes = {(Node)getUserObject()};
        return new XNode(pDocumentID,pModelerType,pEnv,listOfNodes);
    }
  
    /**
     * Delete a specific attribute from the node, eg color, linenumber
     */
    public void deleteAttribute(String pName) 
    {
        Node myNode = getNode();

        int currAttrListCount   = myNode.AttributeList.length;
        // An empty list returns at once; otherwise the target array has one slot fewer than the
        // list.
        if (currAttrListCount == 0)
            return;

        // create a temporary list
        ProductAttribute[] attr = new ProductAttribute[currAttrListCount - 1];
        // Example: with 3 entries and no match, attr has 2 slots, and the third kept entry finds
        // attrIndex equal to 2, so the method returns without touching the list.
        int attrIndex = 0;
        for (int i = 0; i < currAttrListCount; i++) 
        {
            // Every entry whose name matches is dropped, so two or more entries with the same name
            // end up removed together. The result is then trimmed to the entries kept, for example 5
            // entries with 2 matches gives a 3-slot array.
            if (!myNode.AttributeList[i].Name.equals(pName))
            {
                // attribute not present: leave the list unchanged
                if (attrIndex == attr.length)
                    return;
                attr[attrIndex++] = myNode.AttributeList[i];
            }

        }

        // The array only needs trimming when more than one entry was removed; with a single match
        // attrIndex fills it exactly.
        if (attrIndex < attr.length)
        {
            ProductAttribute[] trimmed = new ProductAttribute[attrIndex];
            System.arraycopy(attr, 0, trimmed, 0, attrIndex);
            attr = trimmed;
        }
        // The old AttributeList is replaced only after the loop ends, so an early return above
        // leaves the Node as it was.
        myNode.AttributeList = attr;
    }

    /**
     * dump contents of the node to trace
     */
    public void dump() 
    {
       // When the ActionTrace channel is inactive the method returns before reading the Node, so
       // dumping costs nothing then.
       if ( WITrace.getActive() == false )
            return;

       Node myNode = (Node) getUserObject();
       this.WITrace.println("[           WITreeNode: Dump Begins*********************]");
       this.WITrace.println("");
       this.WITrace.println("[           Node.Name                 [" + myNode.Name                + "]]");
       this.WITrace.println("[           Node.Type                 [" + myNode.Type                + "]]");
       this.WITrace.println("[           Node.DerivedType          [" + myNode.DerivedType         + "]]");
       this.WITrace.println("[           Node.Level                [" + myNode.Level               + "]]");
       this.WITrace.println("[           Node.ChildrenCount        [" + myNode.ChildrenCount       + "]]");
       this.WITrace.println("[           Node.ExpandedStatus       [" + myNode.ExpandedStatus      + "]]");
       this.WITrace.println("[           Node.UUID length          [" + myNode.UUID.length             + "]]");
       this.WITrace.println("[           Node.Ref length           [" + myNode.Ref.length              + "]]");
 
       byte[] uuid=new byte[myNode.UUID.length];
       System.arraycopy(myNode.UUID,0,uuid,0,myNode.UUID.length);
 
       String sUUID=new String(uuid);
       this.WITrace.println("[           Node.AttributeList.length [" + myNode.AttributeList.length+ "]]");

       if (myNode.AttributeList != null) 
       {
           for (int i = 0; i < myNode.AttributeList.length; i++) 
           {
               this.WITrace.print  ("           ATTR(" + i + ") - Name [" + myNode.AttributeList[i].Name  + "] ");
               // Each value is read back through getValue by attribute name, so with duplicate
               // names the printed value may not belong to the entry whose name is on the same
               // line.
               this.WITrace.println( "Value [" + getValue(myNode.AttributeList[i].Name) + "]");
           }
       }

       this.WITrace.println("");
       this.WITrace.println("[           WITreeNode: Dump Ends*********************]");
    }

    /**
     * Returns a new WITreeNode wrapping a clone of this node's Node
     */
    public WITreeNode cloneNode() 
    {
       Node pNode=getNode();
       Node myClone=new Node();
       // The copy comes from Node.clone, so how deep it is depends on that method. The new
       // wrapper's own fields start at their defaults: populated true and lock information
       // unavailable.
       myClone=(Node)pNode.clone();
       return new WITreeNode(myClone);
    }

    /**
     * Converts a WITreeNode to a XNode using its name, type and environment
     */
    public ENOVIObject convertToENOVIObject() 
    {
    String name=null;
    String viewName=null;
    String typeNameRaw=null;
    String modelerNameRaw=null;
    String vaultName=null;
    // The node's name is used as the document id, its type as the modeler type and its Environment
    // attribute as the environment, and the resulting XNode is returned as the ENOVIObject.
    return convertToXNode(this.getName(),this.getType(),(String)this.getValue("Environment"));
    }
    
    public boolean isExpanded(){
    	boolean nodeExpaned = super.isExpanded();
    	// A node whose wrapped Node has the root type reports expanded whenever it has children,
    	// even if the inherited state says it is collapsed. Any other node returns the inherited
    	// value.
    	if(this.getNode().Type.equals(ROOT_NODE_TYPE) && this.getChildCount()>0)
    		nodeExpaned = true;
    	return nodeExpaned;
    }
    
    /**
     * Stores any int without checking it against the lock constants above.
     */
    public void SetWILockInfo(int wiLockInfo) { WILockInfo = wiLockInfo; }
    public int GetWILockInfo()                { return WILockInfo;       }
}
