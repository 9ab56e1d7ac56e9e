package com.lanvebex.enovia.WorkItems.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.WorkItems.catlet.WIConstants;
import com.lanvebex.enovia.WorkItems.catlet.WITreeNode;
import com.lanvebex.enovia.WorkItems.catlet.model.WIStaticModel;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 *  This class contains utility methods that are used throughout the WICATlet.
 */
public final class Utilities {
    /**
     * All dump methods and trace lines in this class write through this one trace; the dump
     * methods return at once when it is inactive, so they cost nothing in normal runs.
     */
    private static Trace WIUtilTrace = Trace.getInstance("ActionUtilTrace");

    /**
     * Created lazily by the first toAliases call and then shared by every later call, so the query
     * model is defined only once per class load; the lazy check is not synchronized.
     */
    private static VPMQueryModel vpmQueryModel = null;

    /**
     *  Constructor for the Utilities object
     */
    private Utilities() {
    }


    /**
     *  This method is for debugging. It dumps the contents of the V5 structure
     *  XNode[].
     *
     *@param  aCatiaNode  The XNodes to dump
     *@param  aLabel      Optional label printed before the dump
     */
    public static void DumpXnodeSeq(XNode[] aCatiaNode, String aLabel) {
        // Returns before touching aCatiaNode, so a null array only throws when tracing is active.
        if (!WIUtilTrace.getActive()) {
            return;
        }
        // if label is not null print the label
        if (aLabel != null) {
            WIUtilTrace.println("");
            WIUtilTrace.println("[             " + aLabel + "            ]");
            WIUtilTrace.println("");
        }
        WIUtilTrace.println("Number of XNodes in the XNodeSeq [" + aCatiaNode.length + "]");
        // loop thru the XNodeSeq and call a routine to dump the xnode.
        for (int i = 0; i < aCatiaNode.length; i++) {
            // An empty label is passed, so DumpXnode prints a blank label line for each XNode;
            // null would suppress it.
            DumpXnode(aCatiaNode[i], "", i);
        }
        WIUtilTrace.println("");
    }

    /**
     *  Dumps a single XNode and its nodes to the trace.
     *
     *@param  aCatiaNode  The XNode to dump
     *@param  aLabel      Optional label printed before the dump
     *@param  aNum        Index of the XNode, printed in the dump
     */
    public static void DumpXnode(XNode aCatiaNode, String aLabel, int aNum) {
        Node[] nodes;
        WITreeNode wiTreeNode;
        if (!WIUtilTrace.getActive()) {
            return;
        }
        // if labelis not null. print the label
        if (aLabel != null) {
            WIUtilTrace.println("              " + aLabel + "             ");
        }
        WIUtilTrace.println("   XNode Number  [" + aNum + "] ");
        if (aCatiaNode != null) {
            // Print the name of the xnode
            WIUtilTrace.println("   Name: [" + aCatiaNode.Name + "]");
            /// Print the type of the xnode
            WIUtilTrace.println("   Type: [" + aCatiaNode.Type + "]");
            // get the node sequence out of the xnode
            nodes = aCatiaNode.Nodes;
            // print the number of nodes in the xnode
            WIUtilTrace.println("   Number of Nodes in the XNode[" + nodes.length + "]:");
            // Each Node is wrapped in a new WITreeNode only so its dump method can print it.
            for (int index = 0; index < nodes.length; index++) {
                // Convert the node to the tree node structure
                wiTreeNode = new WITreeNode(nodes[index]);
                WIUtilTrace.println("");
                WIUtilTrace.println("         Node Number          [" + index + "] ");
                WIUtilTrace.println("");
                // dump the treenode
                wiTreeNode.dump();
            }
        } else {
            // A null entry in the sequence is reported rather than thrown, so one bad XNode does
            // not stop the dump of the rest.
            WIUtilTrace.println("[++++++++++++++XNode is null+++++++++++]");
        }
    }

    /**
     *  Dumps a list of WITreeNodes to the trace.
     *
     *@param  aNodeList   The tree nodes to dump
     *@param  aLabel      Optional label printed before the dump
     */
    public static void DumpWITreenodeseq(WITreeNode[] aNodeList, String aLabel) {
        if (!WIUtilTrace.getActive()) {
            return;
        }
        // if label is not null print the label
        if (aLabel != null) {
            WIUtilTrace.println("");
            WIUtilTrace.println("[             " + aLabel + "            ]");
            WIUtilTrace.println("");
        }
        WIUtilTrace.println("[Dumping of WITreeNode[]               begins]");
        WIUtilTrace.println("");
        // Reports the count of tree nodes in aNodeList; a null element in the array makes
        // tmpNode.dump() throw.
        WIUtilTrace.println("Number of XNodes in the XNodeSeq [" + aNodeList.length + "]");
        for (int i = 0; i < aNodeList.length; i++) {
            WIUtilTrace.println("");
            WIUtilTrace.println("         WITreeNode Number          [" + i + "] ");
            WIUtilTrace.println("");
            WITreeNode tmpNode = aNodeList[i];
            tmpNode.dump();
        }

        WIUtilTrace.println("[Dumping of WITreeNode[]              ends]");
    }

    /**
     *  Function to input a hashtable and then intake an alias and return the
     *  proper data entity.
     */
    public static String aliasToEntity(Hashtable aHashTable, String aAliasDataEntity) {
        WIUtilTrace.println("++++++++++ Utilities:  aliasToEntity() ++++++++++");
        String aDataEntity = "";
        String aAliasString = new String();
        // Hashtable.contains tests values, not keys, so this first checks that the alias is stored
        // somewhere before searching for its key.
        if (aHashTable.contains(aAliasDataEntity)) {

            // Reverse lookup by scanning every key; if several keys map to the same alias,
            // whichever the enumeration yields first is returned.
            for (Enumeration e = aHashTable.keys(); e.hasMoreElements(); ) {
                String aKey = (String) e.nextElement();
                if (aAliasDataEntity.equals(entityToAlias(aHashTable, aKey))) {
                    return aKey;
                }
            }
        } else {
            WIUtilTrace
                    .println("AliasToEntity():  WARNING:  The alias (" + aAliasDataEntity + ") is NOT a value in the hashtable");
        }
        // Returns an empty string when the alias is not a value, so callers cannot tell "not
        // found" from a key that is the empty string.
        return aDataEntity;
    }


    /**
     *  Returns the alias stored for the data entity, or an empty string if the
     *  entity is not a key of the hashtable.
     */
    public static String entityToAlias(Hashtable aHashTable, String aDataEntityName) {
        WIUtilTrace.println("++++++++++ Utilities:  entityToAlias() ++++++++++");
        // A null data entity name makes Hashtable.containsKey throw NullPointerException.
        if (aHashTable.containsKey(aDataEntityName)) {
            String alias = (String) aHashTable.get(aDataEntityName);
            return alias;
        } else {
            WIUtilTrace.println("EntityToAlias():  WARNING:  The entity (" + aDataEntityName + ") is NOT a key in the hashtable");
            return "";
        }
    }

    /**
     *  This static method verifies that the WI TreeNode is a Kind of Link Type.
     */
    public static boolean isaKindofLnk(WITreeNode aNode) {
        boolean isKindOfLnk = false;
        // Both overloads must list the same nine link types; adding a type to only one makes node
        // and string checks disagree.
        if (aNode.getType().equals("ENOVIA_AFLLink") || aNode.getType().equals("ENOVIA_AFLOrientedLink")
                || aNode.getType().equals("ENOVIA_AFLParent") || aNode.getType().equals("ENOVIA_AFLDistributeLink")
                || aNode.getType().equals("ENOVIA_AFLCancelLink") || aNode.getType().equals("ENOVIA_AFLSupersedeLink")
                || aNode.getType().equals("ENOVIA_AFLPeer") || aNode.getType().equals("ENOVIA_AFLSymetricLink")
                 || aNode.getType().equals("ENOVIA_DELIVERABLE_LINK")) {
            isKindOfLnk = true;
            WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
        }
        return isKindOfLnk;
    }

    /**
     *  This method verifies that the node Type string is a Kind of Link Type.
     */
    public static boolean isaKindofLnk(String aTypeName) {
        boolean isKindOfLnk = false;
        // Must stay in step with the WITreeNode overload above.
        if (aTypeName.equals("ENOVIA_AFLLink") || aTypeName.equals("ENOVIA_AFLOrientedLink") || aTypeName.equals("ENOVIA_AFLParent")
                || aTypeName.equals("ENOVIA_AFLDistributeLink") || aTypeName.equals("ENOVIA_AFLCancelLink") || aTypeName.equals("ENOVIA_AFLSupersedeLink") || aTypeName.equals("ENOVIA_AFLPeer")  || aTypeName.equals("ENOVIA_AFLSymetricLink") || aTypeName.equals("ENOVIA_DELIVERABLE_LINK")) {
            isKindOfLnk = true;
            WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
        }
        return isKindOfLnk;

    }

    /**
     *  This static method verfies that the WI TreeNode is a Kind of Affected
     *  Object Type.
     */
    public static boolean isaKindofAff(WITreeNode aNode) {
        boolean isKindOfAff = false;
        // The sub type check reads the configured list again on every call.
        if (aNode.getType().equals("ENOVIA_AFLAffected_Object") || isaKindofAffSubType(aNode.getType())) {
            isKindOfAff = true;
            WIUtilTrace.println("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        }
        return isKindOfAff;
    }

    /**
     *  This method verfies that the node type strin is a Kind of Affected
     *  Object Type.
     */
    public static boolean isaKindofAff(String aTypeName) {
        boolean isKindOfAff = false;
        if (aTypeName.equals("ENOVIA_AFLAffected_Object") || isaKindofAffSubType(aTypeName)) {
            isKindOfAff = true;
            WIUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        }
        return isKindOfAff;
    }

    /**
     *  This method returns a list of the sub types allowed to be the sub type
     *  of Affected Object.
     *
     *@return    The listOfAffectedObjectSubTypes value
     */
    public static String[] getListOfAffectedObjectSubTypes() {
        WIUtilTrace.println("++++++++++ ECOCATlet.getListOfAffectedObjectSubTypes() ++++++++++", 5);
        // The count entry must be present and a decimal integer, or parseInt throws
        // NumberFormatException; keys are then read as AffectedObjectSubType.0 up to NumEntries
        // minus one.
        String listCheck = WIConstants.getString("AffectedObjectSubType.NumEntries");
        int numOfAffectedObjectSubTypes = Integer.parseInt(listCheck);
        WIUtilTrace.println("Number of Affected Object Sub types allowed: " + numOfAffectedObjectSubTypes);
        // A negative count makes this allocation throw NegativeArraySizeException; zero gives an
        // empty list, so no sub type ever matches.
        String[] affSubTypes = new String[numOfAffectedObjectSubTypes];
        // read each configured sub type of Affected Object
        for (int i = 0; i < numOfAffectedObjectSubTypes; i++) {
            String key = "AffectedObjectSubType." + i;
            affSubTypes[i] = WIConstants.getString(key);
        }
        return affSubTypes;
    }

    /**
     *  Checks whether the type name is one of the configured Affected Object
     *  sub types.
     */
    public static boolean isaKindofAffSubType(String aTypeName) {
        boolean isKindOfAffSubType = false;
        String[] affSubTypes = getListOfAffectedObjectSubTypes();
        //For loop to determine if object is a sub type of Affected Object
        for (int i = 0; i < affSubTypes.length; i++) {
            String subType = affSubTypes[i];
            // Compares with aTypeName as the receiver, so a missing configured entry (null) never
            // matches instead of throwing, while a null aTypeName throws.
            if (aTypeName.equals(subType)) {
                isKindOfAffSubType = true;
                break;
            }
        }
        WIUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        return isKindOfAffSubType;
    }

    /**
     *  Verify that the WITreeNode is one of the Special Root types;
     */
    public static boolean isaRootType(WITreeNode aNode) {
        WIUtilTrace.println("++++++++++ Utilities:  isaRootType() ++++++++++");
        boolean isRootType = false;
        // These are the special root node types; any other type, including link and affected
        // object types, is not a root.
        if (aNode.getType().equals("WI_HISTORY_ROOT") || aNode.getType().equals("WI_AFF_OBJ_ROOT")
                || aNode.getType().equals("WI_LINK_ROOT") || aNode.getType().equals("WI_ASSO_PROD_ROOT")
                || aNode.getType().equals("WI_ATTACH_ROOT")) {
            isRootType = true;
        }
        return isRootType;
    }

    /**
     *  Converts a XNodeFlavor instance into an XNode instance.
     *
     *@return                The converted XNode, or null if the flavor is null
     */
    public static XNode convertXNodeFlavorToXNode(XNodeFlavor anXNodeFlavor) {
        byte[] UUID;
        short r_level;
        int number_of_subNode;
        String s_name;
        ProductAttribute[] xPAttrList;
        ProductAttribute[] instAttrList;
        String pn_NameOfModeler;
        String pn_type;
        Node[] xNode;

        // Only a null flavor gives null; a flavor with no node flavors still yields an XNode with
        // an empty Node array.
        if (anXNodeFlavor == null) {
            return null;
        }

        String Name = anXNodeFlavor.getName();
        String Type = anXNodeFlavor.getType();
        NodeFlavor[] xNFlv = anXNodeFlavor.getNodeFlavor();
        if (xNFlv != null) {
            xNode = new Node[xNFlv.length];
        } else {
            xNode = new Node[0];
        }

        // Each node keeps only the uuid, name and type of its flavor; attributes, modeler name,
        // level and sub node count are reset to empty or zero, and every node is marked EXPANDED.
        for (int i = 0; (xNFlv != null && i < xNFlv.length); i++) {
            int iLen = xNFlv[i].s_uuid.length;
            byte[] pBuffer = new byte[iLen];
            // The uuid bytes are copied into a new buffer, so the new Node does not share the
            // array held by the flavor.
            for (int j = 0; j < iLen; j++) {
                pBuffer[j] = xNFlv[i].s_uuid[j];
            }
            UUID = pBuffer;
            pn_NameOfModeler = "";
            s_name = xNFlv[i].s_name;
            r_level = 0;
            number_of_subNode = 0;
            pn_type = xNFlv[i].s_type;
            xPAttrList = new ProductAttribute[0];
            instAttrList = new ProductAttribute[0];
            xNode[i] = new Node(UUID, new byte[0], s_name, xPAttrList, instAttrList, pn_type, pn_NameOfModeler, r_level,
                    number_of_subNode, expandedType.EXPANDED);
        }
        XNode aXNode = new XNode(Name, Type, xNode);

        return aXNode;
    }


    /**
     *  Converts a hex string into bytes, two characters per byte.
     */
    public static byte[] hexToBytes(String hexString) {
        char[] chars = hexString.toCharArray();
        // An odd length drops the last character; for example "0A1" gives one byte, 0x0A.
        int nBytes = chars.length / 2;
        byte[] pBuffer = new byte[nBytes];
        String tempStr; 
        for (int i = 0; i < nBytes; i++) {
        	tempStr = chars[i*2] + "" + chars[i*2+1];
        	// Each pair is parsed as base 16 and narrowed to a byte, so "FF" becomes -1; a pair
        	// that is not hex throws NumberFormatException.
        	pBuffer[i] = Integer.valueOf(new String(tempStr), 16).byteValue();
        }
        return pBuffer;
    }


    /**
     *  Gets the compundNamesOfObjects
     *
     *@return    The compundNamesOfObjects value
     */
    public static CompoundQueryObject[] toAliases(String[] aListOfObject) {
        WIUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++", 5);
        CompoundQueryObject dno = null;
        String aliasOfobject = "";

        if (vpmQueryModel == null) {
            vpmQueryModel = new VPMQueryModel(WIStaticModel.getClientID(), CommonSupport.getServerHost());
            vpmQueryModel.define();
        }
        // Indexes into basicType, basicTypeAlias and listOfCompoundObject are treated as parallel,
        // so all three must list the same objects in the same order.
        String[] basicType = getListOfBasicTypes();
        String[] basicTypeAlias = vpmQueryModel.getAliasObjectType();
        CompoundQueryObject[] listOfCompoundObject = vpmQueryModel.getListOfCompoundObjects();

        WIUtilTrace.println("compounds.length = " + listOfCompoundObject.length);

        Vector finalResult = new Vector(1);
        for (int i = 0; i < aListOfObject.length; i++) {
            boolean found = false;
            System.out.println("TypeList Length is " + basicType.length);
            // A match on the type name does not break, so later equal type names or aliases can
            // add more compounds; a match on the alias stops the scan.
            for (int j = 0; j < basicType.length; j++) {
                if (aListOfObject[i].equals(basicType[j])) {
                    found = true;
                    String obj = aListOfObject[i];
                    WIUtilTrace.println("basicType type list = " + obj);
                    dno = listOfCompoundObject[j];
                    finalResult.addElement(dno);
                } else if (aListOfObject[i].equals(basicTypeAlias[j])) {
                    found = true;
                    String obj = listOfCompoundObject[j].name;
                    WIUtilTrace.println("basicType alias list = " + obj);
                    dno = listOfCompoundObject[j];
                    finalResult.addElement(dno);
                    break;
                }
            }

            // Types not among the basic types are resolved from the query model, and every
            // compound returned is kept.
            if (!found) {
                CompoundQueryObject[] compounds = vpmQueryModel.getCompoundsFromTypeLate(aListOfObject[i]);
                if (compounds != null && compounds.length > 0) {
                    dno = compounds[0];
                    found = true;
                    aliasOfobject = dno.name;
                    for (int n = 0; n < compounds.length; n++) {
                        finalResult.addElement(compounds[n]);
                    }
                }
            }
        }
        // The result keeps the input order, and duplicates are possible when the same type is
        // listed twice.
        CompoundQueryObject[] returnDnoArray = new CompoundQueryObject[finalResult.size()];
        finalResult.copyInto(returnDnoArray);
        return returnDnoArray;
    }

    /**
     *  Gets the compundNamesOfObjects
     *
     *@return    The compundNamesOfObjects value
     */
    public static CompoundQueryObject[] toAliases(String[] aListOfObject, String modelerTypeName) {
        // Same as toAliases(String[]) except for how several compounds for one late type are
        // filtered by modelerTypeName.
        WIUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++", 5);
        CompoundQueryObject dno = null;
        String aliasOfobject = "";
        // Shares the lazily created query model with the other overload.
        if (vpmQueryModel == null) {
            vpmQueryModel = new VPMQueryModel(WIStaticModel.getClientID(), CommonSupport.getServerHost());
            vpmQueryModel.define();
        }
        String[] basicType = getListOfBasicTypes();
        String[] basicTypeAlias = vpmQueryModel.getAliasObjectType();
        CompoundQueryObject[] listOfCompoundObject = vpmQueryModel.getListOfCompoundObjects();

        WIUtilTrace.println("compounds.length = " + listOfCompoundObject.length);

        Vector finalResult = new Vector(1);
        for (int i = 0; i < aListOfObject.length; i++) {
            boolean found = false;
            System.out.println("TypeList Length is " + basicType.length);
            for (int j = 0; j < basicType.length; j++) {
                if (aListOfObject[i].equals(basicType[j])) {
                    found = true;
                    String obj = aListOfObject[i];
                    WIUtilTrace.println("basicType type list = " + obj);
                    dno = listOfCompoundObject[j];
                    finalResult.addElement(dno);
                } else if (aListOfObject[i].equals(basicTypeAlias[j])) {
                    found = true;
                    String obj = listOfCompoundObject[j].name;
                    WIUtilTrace.println("basicType alias list = " + obj);
                    dno = listOfCompoundObject[j];
                    finalResult.addElement(dno);
                    break;
                }
            }

            if (!found) {
                CompoundQueryObject[] compounds = vpmQueryModel.getCompoundsFromTypeLate(aListOfObject[i]);
                if (compounds != null && compounds.length > 0) {
                    dno = compounds[0];
                    found = true;
                    aliasOfobject = dno.name;
                    for (int n = 0; n < compounds.length; n++) {
                        // When only one compound is returned it is always kept, whatever
                        // modelerTypeName is.
                        if (compounds.length > 1) {
                            // For these two modeler types a compound is kept only when its name
                            // equals modelerTypeName.
                            if (modelerTypeName.equals("VPMBOPartInstance")
                                    || modelerTypeName.equals("VPMBOProductInstance")) {
                                if (!modelerTypeName.equals(compounds[n].name)) {
                                    continue;
                                }
                                finalResult.addElement(compounds[n]);
                            } else {
                                // keep the compound only if the type is its last simple object
                                String[] data = compounds[n].simpleObjects;
                                int siz = data.length;
                                for (int k = 0; k < data.length; k++) {
                                    if (data[k].equals(aListOfObject[i])) {
                                        // Only a match at the last simple object keeps the
                                        // compound; for example, with simpleObjects {"A","B"} and
                                        // type "B", it is kept, but with type "A" it is not.
                                        if (k != siz - 1) {
                                            break;
                                        }
                                        finalResult.addElement(compounds[n]);
                                    }
                                }
                            }
                        } else {
                            finalResult.addElement(compounds[n]);
                        }
                    }
                }
            }
        }
        CompoundQueryObject[] returnDnoArray = new CompoundQueryObject[finalResult.size()];
        finalResult.copyInto(returnDnoArray);
        return returnDnoArray;
    }


    /**
     *  Returns the object types known to the query model.
     */
    private static String[] getListOfBasicTypes() {
        WIUtilTrace.println("++++++++++ Utilities:  getListOfBasicTypes ++++++++++", 5);
        // Requires vpmQueryModel to be already defined; only the toAliases methods create it, so
        // this method must not be called before them.
        Vector types = vpmQueryModel.getObjectTypes();
        String[] names = new String[types.size()];
        types.copyInto(names);
        return (names);
    }

    /**
     * Returns null only when both arguments are null; otherwise, when no compound matches the
     * modeler name, the alias name itself is returned.
     */
    public static String getAliasFromNameOfModeler(String aleisName, String aNameOfModeller) {
        String[] objects = new String[1];
        if (aleisName == null && aNameOfModeller == null) {
            return null;
        }
        objects[0] = aleisName;
        // A null aleisName with a non-null modeler name reaches toAliases and throws there when
        // compared with equals.
        CompoundQueryObject[] listOfobjects = Utilities.toAliases(objects);
        String dnoAlias = null;
        for (int i = 0; i < listOfobjects.length; i++) {
            CompoundQueryObject catDno = listOfobjects[i];
            // Returns the alias of the first compound whose modeler name matches; an empty alias
            // also falls back to aleisName.
            if (catDno.NameOfModeler.equals(aNameOfModeller)) {
                WIUtilTrace.println(" Dno Modeler Name :" + catDno.NameOfModeler);
                WIUtilTrace.println(" Dno Name : " + catDno.name);
                WIUtilTrace.println(" Dno Alias Of : " + catDno.name + " is: " + catDno.alias);
                dnoAlias = catDno.alias;
                break;
            }
        }
        if (dnoAlias == null || dnoAlias.length() == 0) {
            dnoAlias = aleisName;
        }
        return dnoAlias;
    }


    /**
     * Returns an empty string when no compound has aliasName as its first simple object.
     */
    public static String getNameOfModelerFromAlias(String aliasName) {
        String nameOfModeler = "";
        String[] objects = new String[1];

        objects[0] = aliasName;
        CompoundQueryObject[] listOfobjects = Utilities.toAliases(objects);
        CompoundQueryObject catDno = null;
        for (int i = 0; i < listOfobjects.length; i++) {
            catDno = listOfobjects[i];
            // A compound with an empty simpleObjects array makes this throw
            // ArrayIndexOutOfBoundsException.
            if (catDno.simpleObjects[0].equals(aliasName)) {
                WIUtilTrace.println("Modeler Name :" + catDno.NameOfModeler);
                WIUtilTrace.println("Name : " + catDno.name);
                WIUtilTrace.println("Alias Of : " + catDno.name + " is: " + catDno.alias);
                nameOfModeler = catDno.NameOfModeler;
                break;
            }
        }
        return nameOfModeler;
    }

}
