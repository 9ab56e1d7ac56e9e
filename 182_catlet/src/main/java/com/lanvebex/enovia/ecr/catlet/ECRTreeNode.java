package com.lanvebex.enovia.ecr.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;

import org.omg.CORBA.Any;

/**
 * This is the Extended Node definition used to display ECR in the ECR Tree
 */

public class ECRTreeNode extends EnovigatorNode
{

	/**
	 * Node type used for the root node
	 */
	public static final String ROOT_NODE_TYPE = "ECR_TREE_ROOT"; 

	/**
	 * Gener(even invalid) node type 
	 */
      public static final String NULL_NODE_TYPE = "NULL"; 

	/**
	 * Default Node type used for the normal nodes
	 */
	public static final String ECR_NODE_TYPE = "ENOVIA_ECR"; 

       /**
	 * Default Node type used for the ECR base actions nodes
        */
      public static final String ECR_BASE_ACTION_TYPE = "ENOVIA_ECR"; 
	
        /**
	 * Node type used for real action nodes expression
	 */
	public static final String ECR_ACTION_TYPE = "ENOVIA_AFLAction"; 

	/**
	 * Node type used for ECO nodes expression
	 */
	public static final String ECO_NODE_TYPE = "ENOVIA_ECO"; 

	/**
	 * Node type used for history nodes expression
	 */
	public static final String HISTORY_NODE_TYPE = "ENOVIA_AFLHistory"; 
	
	/**
	 * Node type used for Affected Object Nodes
	 */
	public static final String AFF_OBJ_NODE_TYPE = "ENOVIA_CMAFFECTED_OBJECT"; 

	/**
	 * Node type used for  Affected Input Object Nodes
	 */
	public static final String AFF_OBJ_NODE_INPUT_TYPE = "ENOVIA_Input_Associated_Object"; 

	/**
	 * Node type used for  Affected Output Object Nodes
	 */
	public static final String AFF_OBJ_NODE_OUTPUT_TYPE = "ENOVIA_Output_Associated_Object"; 
	
	/**
	 * Node type used for Attachment Nodes
	 */
	public static final String ATTACH_NODE_TYPE = "ENOVIA_AFLAttachement"; 
	
	/**
	 * Node type used for Link Nodes
	 */
	public static final String LINK_NODE_TYPE = "ENOVIA_AFLLink"; 

	/**
	 * Node type used for Action Nodes
	 */
	public static final String DELIV_ATTACH_NODE_TYPE = "ENOVIA_AFLAction"; 

 /**
	 * Node type used for Deliverable Link
	 */
	public static final String ENOVIA_DELIV_LINK = "ENOVIA_DELIVERABLE_LINK"; 

    /**
     * Types of the sub root nodes
     */        
	public static final String ECR_HISTORY_ROOT = "ECR_HISTORY_ROOT";

	public static final String ECR_AFF_OBJ_ROOT = "ECR_AFF_OBJ_ROOT";
	
	public static final String ECR_ATTACH_ROOT = "ECR_ATTACH_ROOT";
	
	public static final String ECR_LINK_ROOT = "ECR_LINK_ROOT";

	public static final String ECR_ACTIONITEM_ROOT = "ECR_ACTIONITEM_ROOT";

	public static final String ECR_DELIV_ROOT = "ECR_DELIV_ROOT";
	

	/**
     * To Indicate if This ECR needs to be released 
     */        
      public static final String ISREL_ATTR = "C508_isReleased";


	private boolean populated=true;
     private boolean daoCommandflag=false;
	private boolean dattachCommandflag=false;

	private Trace ECRTrace = Trace.getInstance("ActionTrace");


	/**
	 * Create a ECRTreeNode from a Node.
     * @param theNode A Node which will be used to create the
     * equivalent ECRTreeNode.
     */
    	public ECRTreeNode(Node theNode) {

		super(theNode);

		// Default the derived type to an empty string
		if (getDerivedType()==null)
			setDerivedType("");

    	}
	/**
	 * Create a ECRTreeNode from a name.
     	* @param theName
     	*/
	public ECRTreeNode(String theName) {

		super(theName);

		// Default the derived type to an empty string
		if (getDerivedType()==null)
			setDerivedType("");
		

	}
	
	// accessor methods to the populated flag
		
	public boolean isPopulated(){
		return populated;
	}

	public void setPopulated(boolean pop){
		populated = pop;
   	}
    

    /**
     * Returns the first direct child whose type matches nodetype; searches only when this node is
     * an ECR node, and returns null otherwise or when no child matches.
     */
    public ECRTreeNode getProperRoot(String nodetype){	
	
		ECRTreeNode patternnode = null;
		ECRTreeNode child = null;
	
		if(getType().equals(ECR_NODE_TYPE))
		{
			Enumeration children = children();
		
			while (children.hasMoreElements()) 
			{
			
				child = (ECRTreeNode) children.nextElement();
			
				if (child.getType().equals(nodetype))
				{
					patternnode = child;
					break;
				}
			}
		}
	
		return patternnode;
	}

        /**
	 * To add a New Attribute at a node
	 */
        public void addNewAttribute(String Name, String Value) {

    		Any anyVal = VpmUtilities.convertStringToAny(Value);
    		//Create an ProductAttribute 
    		ProductAttribute proAttribute = new ProductAttribute(Name, anyVal);
	    	Node ecrNode = getNode();

    		// retrieve Attributes
    		int nAttrCount = ecrNode.AttributeList.length;
    		// Copies into an array one longer, e.g. 3 attributes grow to 4 with the new one at
    		// index 3.
    		ProductAttribute[] attrArray = new ProductAttribute[nAttrCount + 1];
    		for (int i = 0; i < nAttrCount; i++) {
    			attrArray[i] = ecrNode.AttributeList[i];
    		}
    	
    		// Add the ProductAttribute
		ecrNode.AttributeList = attrArray;
		ecrNode.AttributeList[nAttrCount] = proAttribute;
    	    
    	}

    	/**
    	 * Returns the first attribute whose name matches exactly, or null when none does.
    	 */
    	public ProductAttribute getAttr(String Name){
    	
    		Node ecrNode = getNode();
    		ProductAttribute proAttribute = null;

    	for (int i = 0; i < ecrNode.AttributeList.length; i++) {
    		// Test the Attribute Name and return its value
    		// if equal
    		proAttribute = ecrNode.AttributeList[i];
    		if(Name.equals(proAttribute.Name))
    			return proAttribute;
    	}

    	return null;
           
    	}

    
     public XNode convertToXNode(String Type, String guid,String Env){

		Node[] nodes = new Node[1];
		// Wraps this node's user object as the only node of the new XNode.
		nodes[0] = (Node) getUserObject();
	
		XNode xnode = new XNode(Type,guid,Env,nodes);
	
		return xnode;
	
           }
           

        /**
	 * To remove an Attribute from a node
	 */
        public void deleteAttribute(String attrName) {

    		Node ecrNode = getNode();

    		// retrieve Attributes
    		int nAttrCount = ecrNode.AttributeList.length;
    		// Every entry named attrName is dropped; the new array holds exactly the entries kept.
    		ProductAttribute[] attrArray = new ProductAttribute[nAttrCount];
		
    		int j = 0;
    		for (int i = 0; i < nAttrCount; i++) {
    			if(!ecrNode.AttributeList[i].Name.equals(attrName))
    			attrArray[j++]=ecrNode.AttributeList[i];
    		}
		
    		ecrNode.AttributeList = new ProductAttribute[j];
    		System.arraycopy(attrArray, 0, ecrNode.AttributeList, 0, j);
    	    
    	}


        public void dump() {

           Node theNode = (Node)getUserObject();

   		ECRTrace.println("[           ECRTreeNode: Dump Begins*********************]");
   		ECRTrace.println("");

   		// retrieve Attributes
   		ECRTrace.println("[           Node.Name                 ["+theNode.Name+"]]");
   		ECRTrace.println("[           Node.Type                 ["+theNode.Type+"]]");
   		ECRTrace.println("[           Node.DerivedType          ["+theNode.DerivedType+"]]");
   		ECRTrace.println("[           Node.Level                ["+theNode.Level+"]]");
   		ECRTrace.println("[           Node.ChildrenCount        ["+theNode.ChildrenCount+"]]");
   		ECRTrace.println("[           Node.ExpandedStatus       ["+theNode.ExpandedStatus+"]]");
   		ECRTrace.println("[           Node.UUID length          ["+ theNode.UUID.length +"]]");
   		ECRTrace.println("[           Node.Ref length           ["+ theNode.Ref.length + "]]");
   		// The copy and string built from the UUID are not used in the output.
   		byte[] b = new byte[theNode.UUID.length];
   		System.arraycopy(theNode.UUID, 0, b, 0, theNode.UUID.length);
		new String(b);
		
   		ECRTrace.println("[           Node.AttributeList.length ["+theNode.AttributeList.length+"]]");

		if (theNode.AttributeList != null) {
	   		for (int i = 0; i < theNode.AttributeList.length; i++)  {
				ECRTrace.print("           ATTR("+i+") - Name ["+theNode.AttributeList[i].Name + "] ");
				ECRTrace.println("Value ["+ getValue(theNode.AttributeList[i].Name) + "]");
	   		}
		}
	   	  
		ECRTrace.println("");
		ECRTrace.println("[           ECRTreeNode: Dump Ends*********************]");
        }

    	public ECRTreeNode cloneNode() 
    	{
    		Node NodetoClone = getNode();
    		Node temp = new Node();
    		// The new Node created above is discarded; only the clone is wrapped in the returned
    		// tree node.
    		temp = (Node) NodetoClone.clone();
    	
    		return new ECRTreeNode(temp);
	   	}

	public boolean isDAOCommandflag() {
		return daoCommandflag;
	}

	public void setDAOCommandflag(boolean daoCommandflag) {
		this.daoCommandflag = daoCommandflag;
	}

	public boolean isDAttachCommandflag() {
		return dattachCommandflag;
	}

	public void setDAttachCommandflag(boolean dattachCommandflag) {
		this.dattachCommandflag = dattachCommandflag;
	}

	public ENOVIObject convertToENOVIObject()  {
			
		ENOVIObject obj = null;
		
		// Passes name as the type argument and type as the guid argument of convertToXNode, with
		// the Environment attribute value as the environment.
		obj = convertToXNode(getName(),getType(),getValue(ECRConstants.ECR_ENVIRONMENT));
		return obj;
			
	} 		   
	
}
