/*
 * Represents one node of a work-item tree by wrapping a product Node and tagging it with one of
 * the type strings declared below. Lookups walk only the direct children. A work-item node finds a
 * child root by its type, and affected-object subtype roots are either collected in full or
 * matched to an object through its modeler aliases. Attribute edits replace the wrapped Node's
 * AttributeList with a newly sized array. Conversion methods put the wrapped Node into an XNode,
 * and dump writes its fields to the ActionTrace trace only when that trace is active.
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

public class WITreeNode extends EnovigatorNode
{
	public static final String ROOT_NODE_TYPE			= "WI_TREE_ROOT";
	public static final String NULL_NODE_TYPE			= "NULL";
	public static final String WI_NODE_TYPE				= "ENOVIA_AFLAction";
	public static final String WI_BASE_ACTION_TYPE		= "ENOVIA_AFLBaseAction";
	public static final String ECO_NODE_TYPE			= "ENOVIA_ECO";
	public static final String ECR_NODE_TYPE			= "ENOVIA_ECR";
	public static final String HISTORY_NODE_TYPE		= "ENOVIA_AFLHistory";
	public static final String AFF_OBJ_NODE_TYPE		= "ENOVIA_AFLAffected_Object";
	public static final String AFF_OBJ_NODE_INPUT_TYPE	= "ENOVIA_Input_Associated_Object";
	public static final String AFF_OBJ_NODE_OUTPUT_TYPE	= "ENOVIA_Output_Associated_Object";
	public static final String AFF_OBJ_NODE_CLASH_TYPE  = "ENOVIA_AFLAffected_Clash";
	public static final String AFF_OBJ_NODE_PENETRATION_TYPE  = "ENOVIA_AFLAffected_PenetrationObject";
	public static final String AFF_OBJ_NODE_PENETRATING_TYPE  = "ENOVIA_AFLAffected_Penetrating";
	public static final String AFF_OBJ_NODE_PENETRATED_TYPE  = "ENOVIA_AFLAffected_Penetrated";
	public static final String AFF_OBJ_NODE_CUTOUT_SKETCH_TYPE  = "ENOVIA_AFLAffected_Penetrated";
	public static final String ATTACH_NODE_TYPE			= "ENOVIA_AFLAttachement";
    public static final String LINK_NODE_TYPE			= "ENOVIA_AFLLink";
    public static final String ASSO_PROD_NODE_TYPE 		= "ENOVIA_AFLAssociatedProduct";
	public static final String MOD_NODE_TYPE 			= "ENOVIA_EFF_MOD";
	public static final String EFF_NODE_TYPE			= "ENOVIA_AFLEffectivity";
	public static final String ECO_EFF_NODE_TYPE		= "ENOVIA_CMEFFECTIVITY";
	/**
	 * These root values label child nodes that group others. getProperRoot finds a root of this
	 * kind among a work-item node's children, and getAOSubtypeRoots and getAOSubtypeRoot look for
	 * WI_AFF_OBJ_SUBTYPE_ROOT.
	 */
	public static final String WI_HISTORY_ROOT			= "WI_HISTORY_ROOT";
	public static final String WI_AFF_OBJ_ROOT			= "WI_AFF_OBJ_ROOT";
	public static final String WI_AFF_OBJ_SUBTYPE_ROOT	= "WI_AFF_OBJ_SUBTYPE_ROOT";
	public static final String WI_ATTACH_ROOT			= "WI_ATTACH_ROOT";
    public static final String WI_LINK_ROOT				= "WI_LINK_ROOT";
    public static final String WI_ASSO_PROD_ROOT 		= "WI_ASSO_PROD_ROOT";
	public static final String ISCOMPL_ATTR				= "C508_isCompleted";
	public static final String WI_AFF_SOURCE_ATTR		= "V_source";

	/**
	 * Starts true, so a node counts as populated until setPopulated(false) is called.
	 */
	private boolean populated 							= true;

    /**
    * Debug mode
    */
   private Trace WITrace = Trace.getInstance("ActionTrace");


	/**
	 * Constructs new node from Node
	 */
	public WITreeNode(Node node)
	{
		super(node);
		// A null derived type becomes an empty string, so later string comparisons on it do not
		// meet null.
		if (getDerivedType() == null)
			setDerivedType("");
	}

	/**
	 * Constructs new node from type
	 */
    public WITreeNode(String type)
	{
		super(type);
		if (getDerivedType() == null)
			setDerivedType("");
	}

	/**
    * Get the populated flag of the node.
   */
	public boolean isPopulated()
	{
		return populated;
	}

	/**
    * Set the populated flag of the node.
   */
	public void setPopulated(boolean p)
	{
		populated = p;
	}

    /**
    * Get proper node root
   */
	public WITreeNode getProperRoot(String nodeType)
	{
		WITreeNode properChild = null;

        // Only a node whose type is WI_NODE_TYPE searches its children; any other node returns
        // null even if a child has the requested type.
        if (this.getType().equals (WITreeNode.WI_NODE_TYPE) )
        {
            Enumeration childrenList = children();
            Object child = null;
            while(childrenList.hasMoreElements())
            {
                WITreeNode myChild = (WITreeNode)childrenList.nextElement();
                // The first child with the matching type wins, and the loop stops there; later
                // children of the same type are never returned.
                if(myChild.getType().equals(nodeType))
                {
                    properChild = myChild;
                    break;
                }
            }
        }
        return properChild;
	}

    public WITreeNode [] getAOSubtypeRoots()
	{
		// The children are walked twice, first to size the array and then to fill it; for children
		// typed A, SUB, B, SUB the count is 2 and the result holds the second and fourth child in
		// that order.
		int total_sub_root = 0; 	
		Enumeration  childrenList = children();
		Object child = null;
		
		while ( childrenList.hasMoreElements() )
		{
			WITreeNode myChild = (WITreeNode) childrenList.nextElement();
			if(myChild.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT) )
				total_sub_root++;
		}
		
		WITreeNode m_sub_root [] = new WITreeNode[ total_sub_root ];

		// A fresh enumeration is needed because the first one is used up by the counting loop.
		childrenList = children();

		int i = 0;
		while ( childrenList.hasMoreElements() )
		{
			WITreeNode myChild = (WITreeNode) childrenList.nextElement();
			if(myChild.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT) )
			{
				m_sub_root[i]= myChild;
				i++;
			}
		}

        return m_sub_root;
	}

	public WITreeNode getAOSubtypeRoot(WITreeNode node)
	{
		WITreeNode m_sub_root = null;
		// The object's V_type value is turned into aliases below; it is read once and reused for
		// every subtype root.
		String type = node.getValue("V_type");
		
		Enumeration  childrenList = children();
		Object child = null;
		
		while ( childrenList.hasMoreElements() )
		{
			child = childrenList.nextElement();
			WITreeNode myChild = (WITreeNode) child;

			if(myChild.getType().equals(WI_AFF_OBJ_SUBTYPE_ROOT) )
			{
				String alias = myChild.getName();
				String [] types = new String[1];
				types [0] = type ;
				
				// The single type is converted to its aliases anew for each subtype root child.
				CompoundQueryObject[] alias_lst = Utilities.toAliases(types);
				
				for (int i=0; i<alias_lst.length; i++)
				{
					// A root matches only when an alias has the same modeler name as the object's
					// X_nameofmodeler value and the same alias as the root's name; the first such
					// root is returned at once.
					if ( alias_lst[i].NameOfModeler.equals(node.getValue("X_nameofmodeler")) && alias.equals(alias_lst[i].alias) )
					{
						m_sub_root = myChild; 	
						return m_sub_root;
					}
				}
			}
         }
		
		// Reached only when no subtype root matched, so the result is null.
		return m_sub_root;
	}
	
	// ---------------------------------------------------------------
	/**
	 * Add attribute
	 */
	// ---------------------------------------------------------------
	public void addNewAttribute(String attName, String attValue)
	{
		// The string value is stored as a CORBA Any inside a new ProductAttribute.
		Any anyAttrValue = VpmUtilities.convertStringToAny(attValue);
		ProductAttribute pa = new ProductAttribute(attName, anyAttrValue);
		Node thisNode = getNode();
		// The list grows by one slot with earlier entries kept in order; names are not checked, so
		// adding an existing name leaves two entries, and getAttr then returns the earlier one.
		int attrListLen = thisNode.AttributeList.length;
		ProductAttribute[] newAttrList = new ProductAttribute[attrListLen + 1];
		for (int i=0;i < attrListLen; i++)
		{
			newAttrList[i] = thisNode.AttributeList[i];
		}
		thisNode.AttributeList = newAttrList;
		thisNode.AttributeList[attrListLen] = pa;
	}

	public ProductAttribute getAttr(String attributeName)
	{
		Node node = getNode();
		ProductAttribute attr = null;

		// Returns the first attribute whose name equals attributeName; a null attributeName throws
		// NullPointerException.
		for (int i=0; i<node.AttributeList.length; i++)
		{
			attr = node.AttributeList[i];
			if (attributeName.equals(attr.Name))
				return attr;
		}
		return null;
	}
	
    public XNode convertToXNode(String environment, String projectual, String authorizedLogins)
    {
        Node[] nodes = new Node[1];
        
        // The user object is cast to Node and sent as the only element of the XNode's node array.
        nodes[0] = (Node)this.getUserObject();
        
        XNode xnode = new XNode(environment, projectual,authorizedLogins,nodes);
        
        return xnode;
    }

	/**
	 * Removes every attribute named attName; the new array holds exactly the remaining entries.
	 */
	public void deleteAttribute(String attName)
	{
		Node thisNode = getNode();
		int attrListLen = thisNode.AttributeList.length;
		// Worked case: names a, b, a with attName a gives a scratch array of length 3, index ends
		// at 1, and the final list holds only b; an empty list stays empty.
		ProductAttribute[] newAttrList = new ProductAttribute[attrListLen];
		int index=0;
		for (int i=0; i<attrListLen; i++)
		{
			if (!thisNode.AttributeList[i].Name.equals(attName))
			{
				newAttrList[index++] = thisNode.AttributeList[i];
			}
		}
		thisNode.AttributeList = new ProductAttribute[index];
		System.arraycopy(newAttrList, 0, thisNode.AttributeList, 0, index);
	}

    public void dump()
    {
        // When the trace is inactive, nothing is read from the node.
        if (!WITrace.getActive())
            return;

        Node node_it = (Node)this.getUserObject();

        WITrace.println("[           WITreeNode: Dump Begins*********************]");
        WITrace.println("");
        WITrace.println("[           Node.Name                 ["+node_it.Name+"]]");
        WITrace.println("[           Node.Type                 ["+node_it.Type+"]]");
		WITrace.println("[           Node.DerivedType          ["+node_it.DerivedType+"]]");
        WITrace.println("[           Node.Level                ["+node_it.Level+"]]");
        WITrace.println("[           Node.ChildrenCount        ["+node_it.ChildrenCount+"]]");
        WITrace.println("[           Node.ExpandedStatus       ["+node_it.ExpandedStatus+"]]");
		WITrace.println("[           Node.UUID length          ["+node_it.UUID.length+"]]");
        WITrace.println("[           Node.Ref length           ["+node_it.Ref.length+"]]");
		byte[] uuid = new byte[node_it.UUID.length];
		System.arraycopy(node_it.UUID, 0, uuid, 0, node_it.UUID.length);
        String info_str = new String(uuid);
        WITrace.println("[           Node.AttributeList.length ["+node_it.AttributeList.length+"]]");
        if(node_it.AttributeList != null)
        {
            for(int i = 0 ; i < node_it.AttributeList.length ; i++)
            {
                WITrace.print("           ATTR("+i+") - Name ["+node_it.AttributeList[i].Name+"] ");
                // Values are printed through getValue rather than as the raw Any held in the
                // attribute.
                WITrace.println("Value ["+this.getValue(node_it.AttributeList[i].Name)+"]");
            }
        }
        WITrace.println("");

        WITrace.println("[           WITreeNode: Dump Ends*********************]");
    }

   public WITreeNode cloneNode()
   {
      Node node = this.getNode();
      Node out_node = new Node();
      // The wrapper is built on the clone, so later addNewAttribute or deleteAttribute calls on it
      // reassign AttributeList on the copy, not on this node's Node.
      out_node = (Node)node.clone();
      WITreeNode wiTreeNode = new WITreeNode(out_node);
      return wiTreeNode;
   }

    public ENOVIObject convertToENOVIObject()
    {
      	ENOVIObject nx=null;

		// The node's name, type and Environment value fill the environment, projectual and
		// authorizedLogins parameters in that order, and the resulting XNode is returned as the
		// ENOVIObject.
		nx = convertToXNode(getName(), getType(), getValue("Environment"));
		return nx;
    }

 }
