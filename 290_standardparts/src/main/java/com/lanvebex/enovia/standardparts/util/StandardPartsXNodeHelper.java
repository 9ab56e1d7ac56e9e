/*
 * Converts between VPM XNode structures and parallel Vectors of string attribute names and values
 * for standard-parts export. The read helpers turn an XNode's attributes into trimmed strings,
 * look them up by name, or translate them to CSM names through an EntityMapping. The build helpers
 * go the other way, turning parallel Vectors into a single-node XNode, a control XNode, a
 * four-node part XNode, or applicability and document XNodes. Every value passes through
 * VpmUtilities to convert between String and CORBA Any. The only shared state is the static
 * combinationsMap_: getEnoviaMappedEntity fills it while buildStandardPartXNode runs, and that
 * method empties it before returning, so the two are meant to be used together in that order.
 */
package com.lanvebex.enovia.standardparts.util;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.standalone.datamapping.AttributeMapping;
import com.lanvebex.enovia.standalone.datamapping.EntityMapping;
import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Vector;

import org.omg.CORBA.Any;
import org.omg.CORBA.BAD_OPERATION;
import org.omg.CORBA.SystemException;

public class StandardPartsXNodeHelper {

	/**
	 * Shared tracer for every static method here, set once in the static initializer.
	 */
	private static Trace trace;

	/**
	 * Records the entity::attribute pairs that getEnoviaMappedEntity has already returned, so a
	 * repeated attribute name is sent to a different mapped entity. It is static, so every caller
	 * shares it, and entries stay until buildStandardPartXNode clears them.
	 */
	static Vector combinationsMap_ = new Vector();

	static {
		trace = Trace.getInstance("StandardParts");
	}

	/**
	 * Returns one inner Vector per node, each holding that node's attribute values converted from
	 * Any to trimmed Strings in AttributeList order. An XNode with no nodes gives an empty Vector,
	 * and a node with no attributes gives an empty inner Vector. Positions line up with
	 * getAttrNames only when every node uses the same attribute order.
	 */
	public static Vector getAttrValues(XNode xnode) {
		Vector valuesVec = new Vector();
		String str = null;
		int nNode = xnode.Nodes.length;
		trace.println("XNode has " + nNode + " nodes", 5);
		for (int ii = 0; ii < nNode; ii++) {
			Node node = xnode.Nodes[ii];
			int nAttr = node.AttributeList.length;
			trace.println("There are " + nAttr + " attributes", 5);
			Vector attrVector = new Vector();
			for (int jj = 0; jj < nAttr; jj++) {
				ProductAttribute attribute = node.AttributeList[jj];
				Any any = attribute.Value;
				str = VpmUtilities.convertAnyToString(any).trim();
				trace.println("The value of the attribute is " + str, 5);
				attrVector.addElement(str);
			}
			valuesVec.addElement(attrVector);
		}
		return valuesVec;
	}

	/**
	 * Reads names from the first node only, so the result fits only XNodes whose nodes share one
	 * attribute layout. With no nodes it returns an empty Vector.
	 */
	public static Vector getAttrNames(XNode xnode) {
		Vector attrNamesVec = new Vector();
		int nNode = xnode.Nodes.length;
		trace.println("XNode has " + nNode + " nodes", 5);
		//assuming all the nodes in the XNode have the same attributes
		if (nNode > 0) {
			Node node = xnode.Nodes[0];
			int nAttr = node.AttributeList.length;
			trace.println("There are " + nAttr + " attributes", 5);
			String attrName = null;
			for (int jj = 0; jj < nAttr; jj++) {
				ProductAttribute attribute = node.AttributeList[jj];
				attrName = attribute.Name;
				trace.println("The name of the attribute is " + attrName, 5);
				attrNamesVec.addElement(attrName);
			}
		}
		return attrNamesVec;
	}

	/**
	 * Builds a one-node XNode whose attribute count comes from attrValues and pairs names with
	 * values by index, so attrNames must hold at least as many entries. For example, names [V_ID,
	 * Color] with values [P1, Red] give a node named P1 with two attributes, while the XNode
	 * itself keeps entityID as its name.
	 */
	public static XNode getXNodeFromAttributes(Vector attrValues, Vector attrNames, String entityID,
			String entityType) {
		String attrName = null;
		String attrValue = null;
		ProductAttribute attribute = null;
		Any any = null;
		int ii = 0;
		int nAttrNames = attrValues.size();
		trace.println("Number of attributes is " + nAttrNames, 5);
		//assuming one node
		Node[] arrNode = new Node[1];
		arrNode[0] = new Node();
		arrNode[0].Type = entityType;
		arrNode[0].Name = entityID;
		arrNode[0].DerivedType = entityType;
		// Empty arrays rather than nulls, level 0 and no children make this a standalone expanded
		// node with valid lists.
		arrNode[0].UUID = new byte[0];
		arrNode[0].Ref = new byte[0];
		arrNode[0].AttributeList = new ProductAttribute[nAttrNames];
		arrNode[0].ContextPropertiesList = new ProductAttribute[0];
		arrNode[0].Level = 0;
		arrNode[0].ChildrenCount = 0;
		arrNode[0].ExpandedStatus = expandedType.EXPANDED;
		for (ii = 0; ii < nAttrNames; ii++) {
			attrName = (String) attrNames.elementAt(ii);
			attrValue = (String) attrValues.elementAt(ii);
			trace.println("Property " + attrName + " has value " + attrValue, 5);
			// If a value cannot be converted, the stack trace is printed, that AttributeList slot
			// stays null, and the loop carries on with the next attribute.
			try {

				any = VpmUtilities.convertStringToAny(attrValue);
				arrNode[0].AttributeList[ii] = new ProductAttribute(attrName, any);
			} catch (SystemException e) {
				e.printStackTrace();
			}
			// A V_ID attribute replaces the node name taken from entityID. A null name in
			// attrNames would throw here.
			if (attrName.equals("V_ID"))
				arrNode[0].Name = attrValue;

		}
		return new XNode(entityID, entityType, arrNode);

	}

	/**
	 * Builds a one-node control XNode carrying dataMap's five connection properties in a fixed
	 * order: serverConfig, license, user, password, databaseName.
	 */
	public static XNode constructCtrlXNode(StandardPartsDataMapping dataMap, String entityID, String entityType) {
		ProductAttribute attribute = null;
		Any any = null;
		trace.println("constructing control XNode", 5);
		//assuming one node
		Node[] arrNode = new Node[1];
		arrNode[0] = new Node();
		// The type is the literal APSECT_DATA and the derived type is empty, unlike the data nodes
		// built elsewhere in this class.
		arrNode[0].Type = "APSECT_DATA";
		arrNode[0].Name = entityID;
		arrNode[0].DerivedType = "";
		arrNode[0].UUID = new byte[0];
		arrNode[0].Ref = new byte[0];
		arrNode[0].AttributeList = new ProductAttribute[5];
		arrNode[0].ContextPropertiesList = new ProductAttribute[0];
		arrNode[0].Level = 0;
		arrNode[0].ChildrenCount = 0;
		arrNode[0].ExpandedStatus = expandedType.EXPANDED;
		// All five conversions share one try block, so a SystemException in one leaves that slot
		// and every later slot null.
		try {
			String attrName = "serverConfig";
			String attrValue = null;
			Any val = null;
			any = VpmUtilities.convertStringToAny(dataMap.getConnectionProperties().getServerConfig());
			arrNode[0].AttributeList[0] = new ProductAttribute(attrName, any);

			attrName = "license";
			any = VpmUtilities.convertStringToAny(dataMap.getConnectionProperties().getLicense());
			arrNode[0].AttributeList[1] = new ProductAttribute(attrName, any);

			attrName = "user";
			any = VpmUtilities.convertStringToAny(dataMap.getConnectionProperties().getUser());
			arrNode[0].AttributeList[2] = new ProductAttribute(attrName, any);

			attrName = "password";
			any = VpmUtilities.convertStringToAny(dataMap.getConnectionProperties().getPassword());
			arrNode[0].AttributeList[3] = new ProductAttribute(attrName, any);

			attrName = "databaseName";
			any = VpmUtilities.convertStringToAny(dataMap.getConnectionProperties().getDatabaseName());
			arrNode[0].AttributeList[4] = new ProductAttribute(attrName, any);

		} catch (SystemException e) {
			e.printStackTrace();
		}
		return new XNode(entityID, entityType, arrNode);

	}

	/**
	 * Each attribute of every node whose ENOVIA name has a mapping in emap appends its CSM name
	 * and trimmed value to the caller's two vectors at the same index; unmapped attributes are
	 * skipped. Nothing is deduplicated, so an attribute present on two nodes is appended twice.
	 */
	public static void getMappedAttributes(XNode xnode, EntityMapping emap, Vector csmAttrNames, Vector csmAttrValues) {
		String attrName = null;
		String attrValue = null;
		ProductAttribute attribute = null;
		Any any = null;

		int nNode = xnode.Nodes.length;
		for (int ii = 0; ii < nNode; ii++) {
			Node node = xnode.Nodes[ii];
			int nAttr = node.AttributeList.length;
			trace.println(" The number of atributes is " + nAttr, 5);
			for (int jj = 0; jj < nAttr; jj++) {
				attribute = node.AttributeList[jj];
				attrName = attribute.Name;
				trace.println("The name of the attribute is " + attrName, 5);

				AttributeMapping amap = emap.getAttributeMappingByEnoviaName(attrName);
				if (amap != null) {
					String csmName = amap.getCsmName();
					any = attribute.Value;
					attrValue = VpmUtilities.convertAnyToString(any).trim();
					trace.println(
						"Attribute with name "
							+ attrName
							+ " is mapped to attribute "
							+ csmName
							+ ", value is "
							+ attrValue,
						5);
					csmAttrNames.addElement(csmName);
					csmAttrValues.addElement(attrValue);
				}

			}
		}

	}

	/**
	 * Returns the trimmed value of the first attribute whose name equals name exactly
	 * (case-sensitive), or null when none matches. The found flag stops the scan at the first hit,
	 * and a null name throws at name.equals.
	 */
	public static String findAttribute(Node xnodenode, String name) {
		String attrName = null;
		String attrValue = null;
		String value = null;
		ProductAttribute attribute = null;
		Any any = null;
		boolean found = false;

		int nAttr = xnodenode.AttributeList.length;
		trace.println(" The number of atributes is " + nAttr, 5);
		for (int kk = 0; kk < nAttr && !found; kk++) {
			attribute = xnodenode.AttributeList[kk];
			attrName = attribute.Name;
			trace.println("The name of the attribute is " + attrName, 5);
			if (name.equals(attrName)) {
				any = attribute.Value;
				value = VpmUtilities.convertAnyToString(any).trim();
				found = true;
			}
		}
		return value;
	}

	/**
	 * Searches the nodes in order and returns the first match in any node, so a name present on
	 * several nodes yields the earliest node's value.
	 */
	public static String findAttribute(XNode xnode, String name) {
		String attrName = null;
		String attrValue = null;
		String value = null;
		ProductAttribute attribute = null;
		Any any = null;
		boolean found = false;

		int nNode = xnode.Nodes.length;
		for (int jj = 0; jj < nNode && !found; jj++) {
			Node node = xnode.Nodes[jj];
			int nAttr = node.AttributeList.length;
			trace.println(" The number of atributes is " + nAttr, 5);
			for (int kk = 0; kk < nAttr && !found; kk++) {
				attribute = node.AttributeList[kk];
				attrName = attribute.Name;
				trace.println("The name of the attribute is " + attrName, 5);
				if (name.equals(attrName)) {
					any = attribute.Value;
					value = VpmUtilities.convertAnyToString(any).trim();
					found = true;
				}
			}
		}
		return value;
	}

	/**
	 * Writes every node and attribute of the given XNodes to standard output, skipping null array
	 * entries.
	 */
	public static void printXNodeSeq(XNode[] xnodes) {
		XNode xnode = null;
		Node node = null;
		for (int k = 0; k < xnodes.length; k++) {
			xnode = xnodes[k];
			if (xnode == null)
				continue;
			for (int ni = 0; ni < xnode.Nodes.length; ni++) {
				node = xnode.Nodes[ni];
				System.out.println("-----------Name-------->" + node.Name);
				System.out.println("-----------type-------->" + node.Type);
				System.out.println("-----------level------->" + node.Level);
				// String concatenation prints the byte array's object reference rather than its
				// bytes; the length line that follows appears only when UUID is set.
				System.out.println("-----------uuid-------->" + node.UUID);
				if (node.UUID != null)
					System.out.println("-----------uuid length-------->" + node.UUID.length);
				ProductAttribute pr[] = new ProductAttribute[0];
				ProductAttribute prx[] = new ProductAttribute[0];
				pr = node.AttributeList;
				prx = node.ContextPropertiesList;
				ProductAttribute atr = new ProductAttribute();

				for (int j = 0; j < pr.length; j++) {
					ProductAttribute attr = pr[j];
					System.out.println("attribute name is " + attr.Name);
					Any aVal = attr.Value;
					String strVal = null;
					// A value that is not a string raises BAD_OPERATION during conversion and is
					// printed as placeholder text, so the dump does not stop.
					try {
						strVal = VpmUtilities.convertAnyToString(aVal).trim();

					} catch (BAD_OPERATION e) {
						strVal = new String("Not a valid String value");
					}
					System.out.println("attribute value is " + strVal);
				}

			}
		}

	}

	/*
	This method builds the XNode representing the VPM Part, Standard Part 
	and Standard Part Version entities with the appropriate attributes for
	each one. 
	 */
	public static XNode buildStandardPartXNode(
		StandardPartsDataMapping dataMap,
		Vector csmAttrValues,
		Vector csmAttrNames,
		String partID,
		String xnodeType,
		String entityType) {
		String attrName = null;
		String attrValue = null;
		String vpmPartId = null; // needed for V_ID
		String std_part_number = null; // needed for std_part_number

		ProductAttribute attribute = null;
		Any any = null;
		int ii = 0;
		// csmAttrValues and csmAttrNames are read as parallel lists whose length is taken from the
		// values list.
		int nAttrNames = csmAttrValues.size();
		//there are 4 entities mapped to the STDpartKit object, 
		//VPMPartMaster, VPMPartVersion, StandardPartMaster, StandardPartVersion
		Node[] arrNode = new Node[4];
		arrNode[0] = new Node();
		arrNode[0].Type = "ENOVIA_VPMPartMaster";
		arrNode[0].Name = "VPMPartMaster";
		arrNode[0].DerivedType = "ENOVIA_VPMPartMaster";
		arrNode[1] = new Node();
		arrNode[1].Type = "ENOVIA_VPMPartVersion";
		arrNode[1].Name = "VPMPartVersion";
		arrNode[1].DerivedType = "ENOVIA_VPMPartVersion";
		arrNode[2] = new Node();
		arrNode[2].Type = "ENOVIA_ENOVStdPartMaster";
		arrNode[2].Name = "StandardPartMaster";
		arrNode[2].DerivedType = "ENOVIA_ENOVStdPartMaster";
		arrNode[3] = new Node();
		arrNode[3].Type = "ENOVIA_ENOVStdPartVersion";
		arrNode[3].Name = "StandardPartVersion";
		arrNode[3].DerivedType = "ENOVIA_ENOVStdPartVersion";

		// Each counter starts at 1 and grows together with its entity's list, so in the else
		// branches below, where that list is empty, it is still 1 and sizes the array for the
		// fixed attributes only.
		int nPartMasterAttr = 1;
		int nPartVersionAttr = 1;
		int nStdPartMasterAttr = 1;
		int nStdPartVersionAtrr = 1;

		for (int i = 0; i < 4; i++) {
			arrNode[i].UUID = new byte[0];
			arrNode[i].Ref = new byte[0];
			arrNode[i].ContextPropertiesList = new ProductAttribute[0];
			arrNode[i].Level = 0;
			arrNode[i].ChildrenCount = 0;
			arrNode[i].ExpandedStatus = expandedType.EXPANDED;
		}
		//collect the attribute names and values separately for each entity type
		//to which each attribute is mapped
		Vector partMasterAttrNames = new Vector();
		Vector partMasterAttrValues = new Vector();
		Vector partVersionAttrNames = new Vector();
		Vector partVersionAttrValues = new Vector();
		Vector stdPartMasterAttrNames = new Vector();
		Vector stdPartMasterAttrValues = new Vector();
		Vector stdPartVersionAttrNames = new Vector();
		Vector stdPartVersionAttrValues = new Vector();

		Vector attb = new Vector();
		EntityMapping emap = dataMap.getCurrentEntityMapping(entityType);
		// Routes each input attribute to the node its mapping names. If V_ID or std_part_number
		// appears more than once, the last value wins.
		for (ii = 0; ii < nAttrNames; ii++) {
			attrName = (String) csmAttrNames.elementAt(ii);
			attrValue = (String) csmAttrValues.elementAt(ii);
			if (attrName.equals("V_ID")) {
				vpmPartId = attrValue;
			}
			if (attrName.equalsIgnoreCase("std_part_number")) {
				std_part_number = attrValue;
			}
			//find the entity mapping(s) for an attribute and add the attr. name & value to the matching vectors
			Vector entityNames = getEnoviaMappedEntity(dataMap, attrName, entityType);
			String entityNameArray[] = null;
			if (entityNames.size() != 0) {
				if (entityNames.size() == 1) {
					entityNameArray = new String[1];
					entityNameArray[0] = (String) entityNames.elementAt(0);
				}
				if (entityNames.size() > 1) {
					entityNameArray = new String[entityNames.size()];
					for (int p = 0; p < entityNames.size(); p++) {
						entityNameArray[p] = (String) entityNames.elementAt(p);

					}
				}
				// Entity names are compared case-insensitively with four fixed names. Any other
				// entity name matches none of them, so the attribute lands on no node.
				for (int k = 0; k < entityNameArray.length; k++) {
					if (entityNameArray[k].equalsIgnoreCase("PartMaster")) {
						nPartMasterAttr++;
						partMasterAttrNames.addElement(attrName);
						partMasterAttrValues.addElement(attrValue);

					}
					if (entityNameArray[k].equalsIgnoreCase("PartVersion")) {
						nPartVersionAttr++;
						partVersionAttrNames.addElement(attrName);
						partVersionAttrValues.addElement(attrValue);
					}
					if (entityNameArray[k].equalsIgnoreCase("EnovStdPartMaster")) {
						nStdPartMasterAttr++;
						stdPartMasterAttrNames.addElement(attrName);
						stdPartMasterAttrValues.addElement(attrValue);
					}
					if (entityNameArray[k].equalsIgnoreCase("EnovStdPartVersion")) {
						nStdPartVersionAtrr++;
						stdPartVersionAttrNames.addElement(attrName);
						stdPartVersionAttrValues.addElement(attrValue);
					}
				}
			}
		}
		// These values are converted once and reused by several nodes. vpmPartId and
		// std_part_number are still null if the input had no such attribute.
		Any partID_any = VpmUtilities.convertStringToAny(vpmPartId);
		Any std_part_number_any = VpmUtilities.convertStringToAny(std_part_number);
		Any entityType_any = VpmUtilities.convertStringToAny(entityType);
		Any externalSystem_any = VpmUtilities.convertStringToAny("I2 EXPLORE");
		//create the VpmPartEnv attribute
		String vpmPartEnv = emap.getVpmPartEnv();
		String stdPartEnv = emap.getStdPartEnv();
		Any vpmPartEnv_any = VpmUtilities.convertStringToAny(vpmPartEnv);
		Any stdPartEnv_any = VpmUtilities.convertStringToAny(stdPartEnv);
		// now form the attributes array for each XNode Node

		// Part master 
		if (partMasterAttrNames.size() != 0) {
			// add 1 for the V_ID, 1 for the VpmPartEnv
			arrNode[0].AttributeList = new ProductAttribute[partMasterAttrNames.size() + 2];
			// The layout is V_ID first, the mapped attributes at 1..n, and VpmPartEnv last. With
			// two mapped attributes the array has four slots and VpmPartEnv sits at index 3.
			arrNode[0].AttributeList[0] = new ProductAttribute("V_ID", partID_any);
			for (ii = 1; ii <= partMasterAttrNames.size(); ii++) {
				try {
					any = VpmUtilities.convertStringToAny((String) partMasterAttrValues.elementAt(ii - 1));
					arrNode[0].AttributeList[ii] =
						new ProductAttribute((String) partMasterAttrNames.elementAt(ii - 1), any);
				} catch (SystemException e) {
					e.printStackTrace();
				}
			}
			arrNode[0].AttributeList[partMasterAttrNames.size() + 1] = new ProductAttribute("VpmPartEnv", vpmPartEnv_any);

		} else {
			//this is the case where no Part Master attributes were selected to be exported
			arrNode[0].AttributeList = new ProductAttribute[nPartMasterAttr + 1];
			// nPartMasterAttr is still 1 here, giving a two-slot array that holds only V_ID and
			// VpmPartEnv.
			arrNode[0].AttributeList[0] = new ProductAttribute("V_ID", partID_any);
			arrNode[0].AttributeList[1] = new ProductAttribute("VpmPartEnv", vpmPartEnv_any);
		}

		// Part version
		if (partVersionAttrNames.size() != 0) {
			//add 1 for the V_ID
			arrNode[1].AttributeList = new ProductAttribute[partVersionAttrNames.size() + 1];
			// V_ID comes first and the mapped attributes follow, so n mapped attributes give n+1
			// slots.
			arrNode[1].AttributeList[0] = new ProductAttribute("V_ID", partID_any);
			for (ii = 1; ii <= partVersionAttrNames.size(); ii++) {
				try {
					any = VpmUtilities.convertStringToAny((String) partVersionAttrValues.elementAt(ii - 1));
					arrNode[1].AttributeList[ii] =
						new ProductAttribute((String) partVersionAttrNames.elementAt(ii - 1), any);
				} catch (SystemException e) {
					e.printStackTrace();
				}
			}
		} else {
			//this is the case where no Part Version attributes were selected to be exported
			arrNode[1].AttributeList = new ProductAttribute[nPartVersionAttr];
			// nPartVersionAttr is still 1 here, so this node carries only V_ID.
			arrNode[1].AttributeList[0] = new ProductAttribute("V_ID", partID_any);
		}

		// Std Part Master
		if (stdPartMasterAttrNames.size() != 0) {
			//add 1 for the Part_type, 1 for external_system and 1 for StdPartEnv
			arrNode[2].AttributeList = new ProductAttribute[stdPartMasterAttrNames.size() + 3];
			// Mapped attributes fill slots 0..n-1, and three fixed ones follow: Part_type set to
			// entityType, external_system set to a constant, and StdPartEnv from the entity
			// mapping. Two mapped attributes therefore give five slots.
			for (ii = 0; ii < stdPartMasterAttrNames.size(); ii++) {
				try {
					any = VpmUtilities.convertStringToAny((String) stdPartMasterAttrValues.elementAt(ii));
					arrNode[2].AttributeList[ii] =
						new ProductAttribute((String) stdPartMasterAttrNames.elementAt(ii), any);
				} catch (SystemException e) {
					e.printStackTrace();
				}
			}
			arrNode[2].AttributeList[stdPartMasterAttrNames.size()] = new ProductAttribute("Part_type", entityType_any);
			arrNode[2].AttributeList[stdPartMasterAttrNames.size() + 1] =
				new ProductAttribute("external_system", externalSystem_any);
			arrNode[2].AttributeList[stdPartMasterAttrNames.size() + 2] = new ProductAttribute("StdPartEnv", stdPartEnv_any);
		} else {
			//this is the case where no StdPart attributes were selected to be exported
			//std_part_number, Part_type and StdPartEnv
			arrNode[2].AttributeList = new ProductAttribute[nStdPartMasterAttr + 2];
			// With nStdPartMasterAttr still 1 the array has three slots, holding std_part_number,
			// Part_type and StdPartEnv, without external_system.
			arrNode[2].AttributeList[0] = new ProductAttribute("std_part_number", std_part_number_any);
			arrNode[2].AttributeList[1] = new ProductAttribute("Part_type", entityType_any);
			arrNode[2].AttributeList[2] = new ProductAttribute("StdPartEnv", stdPartEnv_any);
		}

		//Std Part Version
		if (stdPartVersionAttrNames.size() != 0) {
			// Only the mapped attributes are written here; no fixed attributes are added to this
			// node.
			arrNode[3].AttributeList = new ProductAttribute[stdPartVersionAttrNames.size()];
			for (ii = 0; ii < stdPartVersionAttrNames.size(); ii++) {
				try {
					any = VpmUtilities.convertStringToAny((String) stdPartVersionAttrValues.elementAt(ii));
					arrNode[3].AttributeList[ii] =
						new ProductAttribute((String) stdPartVersionAttrNames.elementAt(ii), any);
				} catch (SystemException e) {
					e.printStackTrace();
				}

			}
		} else {
			// With the counter still 1, this node gets a single V_ID attribute.
			arrNode[3].AttributeList = new ProductAttribute[nStdPartVersionAtrr];
			arrNode[3].AttributeList[0] = new ProductAttribute("V_ID", partID_any);
		}

		// The XNode takes partID as its name and xnodeType as its type. Its Environment falls back
		// to STDPART when the mapping gives no StdPartEnv.
		XNode xnode = new XNode(partID, xnodeType, arrNode);
		// copy stdPartEnv to Environment as well
		if (stdPartEnv != null) {
			xnode.Environment = stdPartEnv;
		}else {
			xnode.Environment = "STDPART";
		}

		//reset the entity/attribute combinations collected by getEnoviaMappedEntity
		combinationsMap_.removeAllElements();
		return xnode;
	}

	/*
	this function ventures into the map and gets out all the enovia entity
	 that a selected attribute is mapped to.
	*/
	public static Vector getEnoviaMappedEntity(
		StandardPartsDataMapping datamap,
		String csmName,
		String xnodeName) {
		// Holds at most one entity name, because the loop breaks after adding the first pair not
		// yet recorded. An empty result means either no mapping matched or every matching one was
		// already used.
		Vector entityName = new Vector();
		AttributeMapping amap = null;
		//To check for duplicates add the entityName::CsmName to a vector and check for existence of the pair
		EntityMapping emap = datamap.getCurrentEntityMapping(xnodeName);
		// csmName is compared case-insensitively with each mapping's ENOVIA name. Matches already
		// recorded are passed over and the scan continues, so repeated calls with the same name
		// step through its mappings in order.
		for (int count = 0; count < emap.getAttributeNum(); count++) {
			AttributeMapping newamap = emap.getNthAttribute(count);
			String enoviaAttrName = newamap.getEnoviaName();
			if (enoviaAttrName.equalsIgnoreCase(csmName)) {
				trace.println("Attribute is found");
				amap = newamap;
				String enoviaEntityName = amap.getEnoviaEntityName();
				String csmAttribute = amap.getCsmName();
				String comb = new String(enoviaEntityName + "::" + csmName);
				if (!combinationsMap_.contains(comb)) {
					combinationsMap_.addElement(comb);
					entityName.addElement(enoviaEntityName);
					break;
				}
			}
		}
		return entityName;
	}

	public static XNode[] buildApplicablityRelationXNodes
		(
			StandardPartsDataMapping dataMap,
			Vector csmAttrValues,
			Vector csmAttrNames,
			String entityType) {
		// Returns two XNodes. The first has the four part nodes, of which only StandardPartMaster
		// carries an attribute (std_part_number); the second has a single document-master node.
		XNode[] xnodes = new XNode[2];
		String attrName = null;
		String attrValue = null;
		ProductAttribute attribute = null;
		Any any = null;
		int ii = 0;
		int nAttrNames = csmAttrValues.size();

		//hardcoded for the VPMPartMaster, VPMPartVersion, StandardPartMaster, StandardPartVersion node
		Node[] arrNode = new Node[4];
		arrNode[0] = new Node();
		arrNode[0].Type = "ENOVIA_VPMPartMaster";
		arrNode[0].Name = "VPMPartMaster";
		arrNode[0].DerivedType = "ENOVIA_VPMPartMaster";
		arrNode[1] = new Node();
		arrNode[1].Type = "ENOVIA_VPMPartVersion";
		arrNode[1].Name = "VPMPartVersion";
		arrNode[1].DerivedType = "ENOVIA_VPMPartVersion";
		arrNode[2] = new Node();
		arrNode[2].Type = "ENOVIA_ENOVStdPartMaster";
		arrNode[2].Name = "StandardPartMaster";
		arrNode[2].DerivedType = "ENOVIA_ENOVStdPartMaster";
		arrNode[3] = new Node();
		arrNode[3].Type = "ENOVIA_ENOVStdPartVersion";
		arrNode[3].Name = "StandardPartVersion";
		arrNode[3].DerivedType = "ENOVIA_ENOVStdPartVersion";

		String std_part_number = null; // needed for the attribute std_part_number of the StandardPartMaster node
		EntityMapping emap = dataMap.getCurrentEntityMapping(entityType);
		for (int i = 0; i < 4; i++) {
			arrNode[i].UUID = new byte[0];
			arrNode[i].Ref = new byte[0];
			arrNode[i].ContextPropertiesList = new ProductAttribute[0];
			arrNode[i].Level = 0;
			arrNode[i].ChildrenCount = 0;
			arrNode[i].ExpandedStatus = expandedType.EXPANDED;
		}
		// Only std_part_number is taken from the input, matched case-insensitively, and its last
		// occurrence wins.
		for (ii = 0; ii < nAttrNames; ii++) {
			attrName = (String) csmAttrNames.elementAt(ii);
			attrValue = (String) csmAttrValues.elementAt(ii);

			if (attrName.equalsIgnoreCase("std_part_number")) {
				std_part_number = attrValue;
			}
		}

		Any std_part_number_any = VpmUtilities.convertStringToAny(std_part_number);
		// These nodes get empty arrays rather than null, so every node still has a valid attribute
		// list.
		arrNode[0].AttributeList = new ProductAttribute[0];
		arrNode[1].AttributeList = new ProductAttribute[0];
		arrNode[3].AttributeList = new ProductAttribute[0];
		// Std Part Master
		arrNode[2].AttributeList = new ProductAttribute[1];
		arrNode[2].AttributeList[0] = new ProductAttribute("std_part_number", std_part_number_any);
		XNode xnode1 = new XNode("StdPart", "ENOVIA_ENOVStdPartVersion", arrNode);

		//prepare the XNode containing the attributes for the Document
		Vector DocAttrNames = new Vector();
		Vector DocAttrValues = new Vector();
		// Keeps only the input attributes that the applicability mapping assigns to
		// VPMTPDocumentMaster.
		constructDocAttrVector(dataMap, csmAttrValues, csmAttrNames, DocAttrNames, DocAttrValues, entityType);
		Node[] docNode = new Node[1];
		docNode[0] = new Node();
		docNode[0].Type = "ENOVIA_VPMTPDocumentMaster";
		docNode[0].Name = "Document Master";
		docNode[0].UUID = new byte[0];
		docNode[0].Ref = new byte[0];
		docNode[0].ContextPropertiesList = new ProductAttribute[0];
		docNode[0].Level = 0;
		docNode[0].ChildrenCount = 0;
		docNode[0].ExpandedStatus = expandedType.EXPANDED;
		String derivedType = null;
		docNode[0].AttributeList = new ProductAttribute[DocAttrNames.size() + 2]; // Adding DocDirEnv & StdPartEnv attributes
		// Document attributes fill slots 0..n-1, and DocDirEnv and StdPartEnv take the last two.
		// DerivedType keeps the lookup for the last attribute, so with no document attributes it
		// stays null.
		for (ii = 0; ii < DocAttrNames.size(); ii++) {
			String attrNameDoc = (String) DocAttrNames.elementAt(ii);
			Any anyDoc = VpmUtilities.convertStringToAny((String) DocAttrValues.elementAt(ii));
			derivedType = dataMap.getEnoviaDerivedType(attrNameDoc);
			docNode[0].AttributeList[ii] = new ProductAttribute(attrNameDoc, anyDoc);
		}
		// These two environment values come from getCurrentEntityMapping, while the document
		// attributes were chosen through getCurrentEntityApplMapping.
		Any docDirEnv_any = VpmUtilities.convertStringToAny(emap.getDocDirEnv());
		Any stdPartEnv_any = VpmUtilities.convertStringToAny(emap.getStdPartEnv());
		docNode[0].AttributeList[DocAttrNames.size()] = new ProductAttribute("DocDirEnv", docDirEnv_any);
		docNode[0].AttributeList[DocAttrNames.size() + 1] = new ProductAttribute("StdPartEnv", stdPartEnv_any);
		docNode[0].DerivedType = derivedType;
		XNode xnode2 = new XNode("Doc", "ENOVIA_VPMTPDocumentMaster", docNode);
		xnodes[0] = xnode1;
		xnodes[1] = xnode2;
		return xnodes;

	}

	/**
	 * Appends to DocAttrNames and DocAttrValues, at matching indexes, each input attribute whose
	 * applicability mapping for entityType names the VPMTPDocumentMaster entity; all other
	 * attributes are dropped.
	 */
	public static void constructDocAttrVector(
		StandardPartsDataMapping dataMap,
		Vector csmAttrValues,
		Vector csmAttrNames,
		Vector DocAttrNames,
		Vector DocAttrValues,
		String entityType) {
		String attrName = null;
		String attrValue = null;
		ProductAttribute attribute = null;
		Any any = null;
		int ii = 0;
		int nAttrNames = csmAttrValues.size();
		EntityMapping emap = null;
		for (ii = 0; ii < nAttrNames; ii++) {
			attrName = (String) csmAttrNames.elementAt(ii);
			attrValue = (String) csmAttrValues.elementAt(ii);
			emap = dataMap.getCurrentEntityApplMapping(entityType);
			String enoviaEntityName = null;
			// There is no break, so when several mappings share the name, the last one decides the
			// entity. With no match, enoviaEntityName stays null and the attribute is skipped.
			for (int count = 0; count < emap.getAttributeNum(); count++) {
				AttributeMapping newamap = emap.getNthAttribute(count);
				String enoviaAttrName = newamap.getEnoviaName();
				if (enoviaAttrName.equalsIgnoreCase(attrName)) {
					trace.println("Attribute is found");
					AttributeMapping amap = newamap;
					enoviaEntityName = amap.getEnoviaEntityName();
					String csmAttribute = amap.getCsmName();
				}
			}
			// Calling equalsIgnoreCase on the constant means a null entity name simply fails the
			// test instead of throwing.
			if ("VPMTPDocumentMaster".equalsIgnoreCase(enoviaEntityName)) {
				DocAttrNames.addElement(attrName);
				DocAttrValues.addElement(attrValue);
			}
		}

	}
}
