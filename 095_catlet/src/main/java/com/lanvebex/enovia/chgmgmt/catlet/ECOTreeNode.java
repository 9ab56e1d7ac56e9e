/*
 * A tree node that wraps a product-model Node and reads and edits its attribute array, answers
 * type tests, and finds grouping children. An ECO node groups its children under container nodes
 * whose type is one of the *_ROOT constants. The getXxxRoot helpers scan direct children by type
 * to find these containers, and only from an ECO node. Attribute edits replace the Node's
 * AttributeList array in place, so every holder of this Node sees the change. Per-instance flags
 * track population and pending delete commands for callers; nothing here reads them.
 */
package com.lanvebex.enovia.chgmgmt.catlet;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.util.Utilities;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

import org.omg.CORBA.Any;

public class ECOTreeNode extends EnovigatorNode {

	public static final String NULL_NODE_TYPE				= "NULL";

	// Common Prefix for node type.
	public static final String ECO_PREFIX	                = "ENOVIA_";

	/**
	 * Container types for the grouping children of an ECO node; getProperRoot, getEcoVersionRoots
	 * and getAOSubtypeRoots match children against these strings.
	 */
	public static final String ROOT_NODE_TYPE				= "ECO_TREE_ROOT";
	public static final String ECO_NODE_TYPE				= "ENOVIA_ECO";
	public static final String ECR_NODE_TYPE				= "ENOVIA_ECR";

	public static final String ECO_HISTORY_ROOT			    = "ECO_HISTORY_ROOT";
	public static final String ECO_RESP_ROOT				= "ECO_RESP_ROOT";
	public static final String ECO_DELIV_ROOT				= "ECO_DELIV_ROOT";
	public static final String ECO_ATTACH_ROOT				= "ECO_ATTACH_ROOT";
	public static final String ECO_AFF_OBJ_ROOT				= "ECO_AFF_OBJ_ROOT";
	public static final String ECO_AFF_OBJ_SUBTYPE_ROOT		= "ECO_AFF_OBJ_SUBTYPE_ROOT";
	public static final String ECO_EFFECTIVITY_ROOT		    = "ECO_EFF_ROOT";
	public static final String ECO_RELATEDEC_ROOT			= "ECO_RELATEDEC_ROOT";
	public static final String ECO_VERSION_ROOT				= "ECO_VERSION_ROOT";

	/**
	 * Same string as ECO_HISTORY_ROOT, so isDisplayable accepts history container nodes under this
	 * name.
	 */
	public static final String HISTORY_NODE_TYPE			= "ECO_HISTORY_ROOT";

	// child nodes type from ECO
	public static final String AFF_OBJ_NODE_TYPE			= ECO_PREFIX + "CMAFFECTED_OBJECT";
	public static final String AFF_OBJ_NODE_INPUT_TYPE		= ECO_PREFIX + "Input_Associated_Object";
	public static final String AFF_OBJ_NODE_OUTPUT_TYPE		= ECO_PREFIX + "Output_Associated_Object";
	public static final String AFF_PROD_NODE_TYPE			= ECO_PREFIX + "CMAFF_PROD";
	public static final String DELIV_NODE_TYPE				= ECO_PREFIX + "AFLAction";
	public static final String ATTACH_NODE_TYPE				= ECO_PREFIX + "AFLAttachement";
	public static final String EFFECTIVITY_NODE_TYPE		= ECO_PREFIX + "CMEFFECTIVITY";
	public static final String HISTORY_TYPE 				= ECO_PREFIX + "AFLHistory";
	public static final String RELATEDEC_NODE_TYPE			= ECO_PREFIX + "AFLLink";
	public static final String RESP_NODE_TYPE				= ECO_PREFIX + "V506CHANGETEAM";

	// child nodes type from ECO Deliverable
	public static final String DELIV_AFFOBJ_NODE_TYPE		= ECO_PREFIX + "Input_Associated_Object";
	/**
	 * Both this and DELIV_EFFECTIVITY_NODE_TYPE equal DELIV_NODE_TYPE, and DELIV_AFFOBJ_NODE_TYPE
	 * equals AFF_OBJ_NODE_INPUT_TYPE. A type comparison cannot tell these apart.
	 */
	public static final String DELIV_ATTACH_NODE_TYPE		= ECO_PREFIX + "AFLAction";
	public static final String DELIV_EFFECTIVITY_NODE_TYPE	= ECO_PREFIX + "AFLAction";
	public static final String DELIV_ASSO_PROD_NODE_TYPE	= ECO_PREFIX + "AFLAssociatedProduct";

	// ECO is released attribute Name
	public static final String ISREL_ATTR		= "C508_isReleased";
	public static final String CHILDLINKDELETE_ATTR		= "X_confirmChildlinkDelete";


	/**
	 * Starts true and changes only through setPopulated. The three command flags start false, and
	 * only their setters change them.
	 */
	private boolean populated = true;
	private boolean daoCommandflag = false;		// delete affected object command
	private boolean deffCommandflag = false;	// delete effectivity command
	private boolean dattachCommandflag = false;	// delete attachment command

	/**
	 * A trace channel looked up by name; dump prints only while this channel is active.
	 */
	private Trace ECOTrace = Trace.getInstance("ECOTrace");

	public ECOTreeNode(Node userdata) {
		super(userdata);
		// Replacing a null derived type with "" lets isRelatedECOType and
		// isHierarchyRelatedECOType call equals on it without a null check.
		if(getDerivedType() == null) setDerivedType("");
	}

	public ECOTreeNode(String user) {
		super(user);
		if(getDerivedType() == null) setDerivedType("");

	}

	/**
	 * Appends without checking for an existing attribute of the same name, so a duplicate can
	 * result and getAttr then returns the older one. Needs a non-null AttributeList; for example,
	 * 3 attributes give a new array of length 4 with the new entry at index 3.
	 */
	public void addNewAttribute(String name, String value) {
		ProductAttribute attr;
		Any newValue = null;
		newValue = VpmUtilities.convertStringToAny(value);
		attr = new ProductAttribute(name, newValue);
		Node node = getNode();
		int attrLenght = node.AttributeList.length;
		ProductAttribute[] newAttr = new ProductAttribute[attrLenght+1];
		for (int i = 0; i<attrLenght; i++)
			newAttr[i] = node.AttributeList[i];
		// The new array is put on the Node before the last slot is filled. The copy loop has
		// already filled every slot below attrLenght.
		node.AttributeList = newAttr;
		node.AttributeList[attrLenght] = attr;
	}

	/**
	 * Linear scan that returns the first attribute whose Name equals name, or null when none
	 * matches or the list is empty.
	 */
	public ProductAttribute getAttr (String name) {
		Node node = getNode();
		ProductAttribute attrib = null;
		for (int i = 0; i< node.AttributeList.length; i++) {
			attrib = (ProductAttribute)node.AttributeList[i];
			if (name.equals(attrib.Name))
				return attrib;
			}
		return null;
	}

	/**
	 * Wraps this node's Node as the only child of a new XNode built from the three given strings.
	 */
	public XNode convertToXNode(String physicalID, String modeler, String config_view) {
		Node[] child = new Node[1];
		child[0] = (Node) getUserObject();
		return new XNode(physicalID, modeler, config_view, child);
	}

	public void deleteAttribute (String name) {
		Node node = getNode();
		int attrLenght = node.AttributeList.length;
		// Every attribute named name is dropped; the new array holds exactly the ones kept.
		ProductAttribute[] newAttr = new ProductAttribute[attrLenght];
		int index = 0;
		for (int i = 0; i<attrLenght; i++) {
			if(!(node.AttributeList[i].Name).equals(name))
				newAttr[index++] = node.AttributeList[i];
		}
		// Second pass trims to the kept count. For example, 5 attributes with 2 named name leave
		// index 3, so a 3-element array gets the 3 kept entries in their original order.
		node.AttributeList = new ProductAttribute[index];
		System.arraycopy(newAttr, 0, node.AttributeList, 0, index);
	}

	/**
	 * Prints the Node's header fields and each attribute. Values are read through getValue by
	 * name, so duplicate names print the same value.
	 */
	public void dump() {
		if (!ECOTrace.getActive())
			return;
		byte[] tmp = null;
		Node node = (Node) getUserObject();
		ECOTrace.println("Node.Name                 [" + node.Name + "]");
		ECOTrace.println("Node.Type                 [" + node.Type + "]");
		ECOTrace.println("Node.DerivedType          [" + node.DerivedType + "]");
		ECOTrace.println("Node.Level                [" + node.Level + "]");
		ECOTrace.println("Node.ChildrenCount        [" + node.ChildrenCount + "]");
		ECOTrace.println("Node.ExpandedStatus       [" + node.ExpandedStatus + "]");
		tmp = new byte[node.UUID.length];
		for(int i =0; i<node.UUID.length; i++)
			tmp[i] = node.UUID[i];
		String uuid = new String(tmp);
		ECOTrace.println("Node.UUID.length          [" + node.UUID.length + "]");
		ECOTrace.println("Node.Ref.length          [" + node.Ref.length + "]");
		ECOTrace.println("Node.AttributeList.length [" + node.AttributeList.length + "]");
		ECOTrace.println("Node.AttributeList.length [" + node.AttributeList.length + "]");
		if (node.AttributeList != null) {
			for(int i = 0; i<node.AttributeList.length; i++) {
				ECOTrace.print("    ATTR(" + i + ")" + " - Name [" + node.AttributeList[i].Name + "] ");
				ECOTrace.println("Value [" + this.getValue(node.AttributeList[i].Name) + "]");
			}
		}
	}

	/**
	* @return Returns the populated.
	*/
	public boolean isPopulated() {
		return populated;
	}
	/**
	* @param populated The populated to set.
	*/
	public void setPopulated(boolean populated) {
		this.populated = populated;
	}

	/**
	 * Treats a node as saved once its name is non-blank. A name of only spaces counts as unsaved,
	 * and getName must not return null.
	 */
	public boolean isSaved() {
		return (!getName().trim().equals(""));
	}

	/**
	 * Matches the derived type exactly against the three related-ECO link types.
	 */
	public boolean isRelatedECOType() {
		return (getDerivedType().equals(ECO_PREFIX + "V506ec_prerequ") || getDerivedType().equals(ECO_PREFIX + "V506ec_corequ") || getDerivedType().equals(ECO_PREFIX + "V506eco_link"));
	}

	/**
	 * Uses endsWith, so a given type string with extra text before the prefixed name still
	 * matches; this differs from the no-argument form.
	 */
	public boolean isRelatedECOType(String type) {
		return (type.endsWith(ECO_PREFIX + "V506ec_prerequ") || type.endsWith(ECO_PREFIX + "V506ec_corequ") || type.endsWith(ECO_PREFIX + "V506eco_link"));
	}

	public boolean isHierarchyRelatedECOType() {
		return (this.getDerivedType().equals(ECO_PREFIX + "V506eco_link"));
	}

	/**
	 * Displayable means an ECO, a deliverable, an affected object, an attachment, a history
	 * container, an effectivity, an affected product, or any node whose derived type is a
	 * related-ECO link.
	 */
	public boolean isDisplayable() {
		return (getType().equals(ECO_NODE_TYPE) ||
				getType().equals(DELIV_NODE_TYPE) ||
				getType().equals(AFF_OBJ_NODE_TYPE) ||
				getType().equals(ATTACH_NODE_TYPE) ||
				getType().equals(HISTORY_NODE_TYPE) ||
				getType().equals(EFFECTIVITY_NODE_TYPE) ||
				isRelatedECOType() ||
				getType().equals(AFF_PROD_NODE_TYPE)
			);
	}

	/**
	* compare if the node is equal to the received node ie :<br>
	* if it's a deliverable, compare their names<br>
	* if it's an affected object or an attachment, compare their names<br>
	* if it's an ECO, compare their names<br>
	* if it's an effectivity, compare config.view and prod.physicalid<br>
	* @param node
	* @return true if it's equal, false otherwise
	*/
	public boolean equals(ECOTreeNode node) {
		// This overloads equals rather than overriding equals(Object), so collections and other
		// callers holding an Object reference never reach it. Only this node's type picks the
		// branch, and the argument's type is not checked. Any type outside the five branches
		// yields false.
		boolean isEqual = false;
		if (getType().equals(DELIV_NODE_TYPE)) {
			if (getStringValue("V_name").equals(node.getStringValue("V_name")))
				isEqual = true;
		} else if (getType().equals(AFF_OBJ_NODE_TYPE)) {
			if (getStringValue("V_name").equals(node.getStringValue("V_name")))
				isEqual = true;
		} else if (getType().equals(ATTACH_NODE_TYPE)) {
			if (getStringValue("V_name").equals(node.getStringValue("V_name")))
				isEqual = true;
		} else if (getType().equals(ECO_NODE_TYPE)) {
			if (getStringValue("V_name").equals(node.getStringValue("V_name")))
				isEqual = true;
		} else if (getType().equals(EFFECTIVITY_NODE_TYPE)) {
			if (getStringValue("V_product_id").equals(node.getStringValue("V_product_id")) &&
				getStringValue("V_cfgview").equals(node.getStringValue("V_cfgview")))
				isEqual = true;
		}
		return isEqual;
	}

	public ECOTreeNode getProperRoot(String root_name) {
		ECOTreeNode root = null;
		// Non-ECO nodes always get null, even if they have a child of the requested type.
		if (getType().equals(ECO_NODE_TYPE)) {
			Enumeration children = children();
			ECOTreeNode tmpChild = null;
			while (children.hasMoreElements()) {
				tmpChild = (ECOTreeNode) children.nextElement();
				// The first matching direct child wins, and null is returned when there is none.
				if (tmpChild.getType().equals(root_name)) {
					root = tmpChild;
					break;
				}
			}
		}
		return root;
	}

	public ECOTreeNode getHistoryRoot() {
		return getProperRoot(ECO_HISTORY_ROOT);
	}

	public ECOTreeNode getDelivRoot() {
		return getProperRoot(ECO_DELIV_ROOT);
	}

	public ECOTreeNode getRelRoot() {
		return getProperRoot(ECO_RELATEDEC_ROOT);
	}

	public ECOTreeNode getRespRoot() {
		return getProperRoot(ECO_RESP_ROOT);
	}

	public ECOTreeNode getAffObjRoot() {
		return getProperRoot(ECO_AFF_OBJ_ROOT);
	}

	public ECOTreeNode getAttachRoot() {
		return getProperRoot(ECO_ATTACH_ROOT);
	}

	public ECOTreeNode getEffectivityRoot() {
		return getProperRoot(ECO_EFFECTIVITY_ROOT);
	}

	/**
	 * Two passes over the children: the first counts version containers to size the array, the
	 * second fills it in child order. No match gives an empty array, not null.
	 */
	public ECOTreeNode [] getEcoVersionRoots() {
		int n = 0;
		ECOTreeNode [] roots = null;
		Enumeration children = children();
		ECOTreeNode tmpChild = null;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			if (tmpChild.getType().equals(ECO_VERSION_ROOT)) {
				n++;
			}
		}
		roots = new ECOTreeNode[n];
		children = children();
		int i = 0;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			if (tmpChild.getType().equals(ECO_VERSION_ROOT)) {
				roots[i] = tmpChild;
				i++;
			}
		}
		return roots;
	}

	public ECOTreeNode getEcoVersionRoot(String version_id) {
		ECOTreeNode root = null;
		Enumeration children = children();
		ECOTreeNode tmpChild = null;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			// Both the container type and a name equal to version_id must match; the first such
			// child is returned, otherwise null.
			if (tmpChild.getType().equals(ECO_VERSION_ROOT) && tmpChild.getName().equals(version_id)) {
				root = tmpChild;
				break;
			}
		}
		return root;
	}

	/**
	 * Same count-then-fill pattern as getEcoVersionRoots, applied to affected-object subtype
	 * containers.
	 */
	public ECOTreeNode [] getAOSubtypeRoots() {
		int n = 0;
		ECOTreeNode [] roots = null;
		Enumeration children = children();
		ECOTreeNode tmpChild = null;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			if (tmpChild.getType().equals(ECO_AFF_OBJ_SUBTYPE_ROOT)) {
				n++;
			}
		}
		roots = new ECOTreeNode[n];
		children = children();
		int i = 0;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			if (tmpChild.getType().equals(ECO_AFF_OBJ_SUBTYPE_ROOT)) {
				roots[i] = tmpChild;
				i++;
			}
		}
		return roots;
	}

	public ECOTreeNode getAOSubtypeRoot(ECOTreeNode childAO) {
		ECOTreeNode root = null;
		// The affected object's V_type is turned into compound query aliases. A subtype container
		// is picked when its name equals an alias whose modeler equals the object's
		// X_nameofmodeler value.
		String affobj_type = childAO.getValue("V_type");
		Enumeration children = children();
		ECOTreeNode tmpChild = null;
		while (children.hasMoreElements()) {
			tmpChild = (ECOTreeNode) children.nextElement();
			if (tmpChild.getType().equals(ECO_AFF_OBJ_SUBTYPE_ROOT)) {
				String alias = tmpChild.getName();
				// The alias lookup is redone for each subtype container. The first container that
				// matches is returned at once, and null is returned if none do.
				CompoundQueryObject [] qobjects = Utilities.toAliases(new String [] { affobj_type });
				for (int i=0; i<qobjects.length; i++) {
					if (qobjects[i].NameOfModeler.equals(childAO.getValue("X_nameofmodeler")) && alias.equals(qobjects[i].alias)) {
						root = tmpChild;
						return root;
					}
				}
			}
		}
		return root;
	}

	/**
	 * The copy is made with Node.clone. The new ECOTreeNode gets fresh flags: populated true and
	 * every command flag false, whatever this node held.
	 */
	public ECOTreeNode cloneNode() {
		Node node = getNode();
		Node newNode = new Node();
		newNode = (Node)node.clone();
		return new ECOTreeNode(newNode);
	}

	/**
	* @return Returns the daoCommandflag.
	*/
	public boolean isDAOCommandflag() {
		return daoCommandflag;
	}
	/**
	* @param daoCommandflag The daoCommandflag to set.
	*/
	public void setDAOCommandflag(boolean daoCommandflag) {
		this.daoCommandflag = daoCommandflag;
	}

	/**
	* @return Returns the deffCommandflag.
	*/
	public boolean isDEffCommandflag() {
		return deffCommandflag;
	}
	/**
	* @param deffCommandflag The deffCommandflag to set.
	*/
	public void setDEffCommandflag(boolean deffCommandflag) {
		this.deffCommandflag = deffCommandflag;
	}

	/**
	* @return Returns the dattachCommandflag.
	*/
	public boolean isDAttachCommandflag() {
		return dattachCommandflag;
	}
	/**
	* @param dattachCommandflag The dattachCommandflag to set.
	*/
	public void setDAttachCommandflag(boolean dattachCommandflag) {
		this.dattachCommandflag = dattachCommandflag;
	}

	/**
	 * Maps name to physical id, type to modeler and the Environment attribute to config view, then
	 * returns the XNode from convertToXNode as an ENOVIObject.
	 */
	public ENOVIObject convertToENOVIObject() {
		return convertToXNode(getName(), getType(), this.getValue("Environment"));
	}

}
