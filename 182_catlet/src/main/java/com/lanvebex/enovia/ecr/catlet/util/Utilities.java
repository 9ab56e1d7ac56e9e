package com.lanvebex.enovia.ecr.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.ecr.catlet.ECRConstants;
import com.lanvebex.enovia.ecr.catlet.ECRTreeNode;
import com.lanvebex.enovia.ecr.catlet.model.ECRStaticModel;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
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
 * This class is a utility class for the CR catlet.
 *
 *
 */
public final class Utilities {
    private static VPMQueryModel vpmQueryModel = null;
    private static Trace ECRUtilTrace = Trace.getInstance("ActionUtilTrace");

    private Utilities(){
    }

    /**
     * Displays the content of an XNode sequence as a debug trace.
     *
     * @param msg a message to print before dumping the content.
     * @param nodeSeq a sequence of XNodes returned from an expand request.
     */
    public static void DumpXnodeSeq(XNode nodeSeq[], String msg)
    {
        if (msg != null) {
            ECRUtilTrace.println("");
            ECRUtilTrace.println("[             "+msg+"            ]");
            ECRUtilTrace.println("");
        }
        // nodeSeq must not be null here, even though a null msg is allowed.
        ECRUtilTrace.println ("Number of XNodes in the XNodeSeq ["+nodeSeq.length+"]");

        for (int i=0; i<nodeSeq.length; i++)
        {
            // An empty msg is passed, so DumpXnode prints a blank heading line before each entry.
            DumpXnode (nodeSeq[i],"",i);
        }

        ECRUtilTrace.println("");
    }

    /**
     * Displays the content of an XNode as a debug trace.
     *
     * @param msg a message to print before dumping the content.
     * @param i a number appended to the dump for identification.
     * @param node an XNode
     */
    public static void DumpXnode(XNode node, String msg, int i)
    {
        if (msg != null) {
            ECRUtilTrace.println("              "+msg+"             ");
        }

        ECRUtilTrace.println( "   XNode Number  ["+i+"] ");

        if (node!=null)
        {

            ECRUtilTrace.println("   Name: [" + node.Name + "]");
            ECRUtilTrace.println("   Type: [" + node.Type + "]");

            //We know we have Nodes
            com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node[] lNodes = node.Nodes;

            // Assumes Nodes is never null for a non-null XNode.
            ECRUtilTrace.println("   Number of Nodes in the XNode[" + lNodes.length + "]:");
            for (int j=0; j<lNodes.length; j++)
            {
                // Each Node is wrapped in an ECRTreeNode only to use its dump output.
                com.lanvebex.enovia.ecr.catlet.ECRTreeNode treeNode = new com.lanvebex.enovia.ecr.catlet.ECRTreeNode (lNodes[j]);

                ECRUtilTrace.println("");
                ECRUtilTrace.println("         Node Number          ["+j+"] ");
                ECRUtilTrace.println("");
                treeNode.dump();
            }
        }
        else
        {

            ECRUtilTrace.println("[++++++++++++++XNode is null+++++++++++]");

        }
    }

    /**
     * Displays the content of an ECRTreeNode sequence as a debug trace.
     *
     * @param msg a message to print before dumping the content.
     * @param nodeSeq a sequence of ECRTreeNodes.
     */
    public static void DumpWITreenodeseq (ECRTreeNode nodeSeq[], String msg)
    {
        if (msg != null) {
            ECRUtilTrace.println("");
            ECRUtilTrace.println("[             "+msg+"            ]");
            ECRUtilTrace.println("");
        }

        ECRUtilTrace.println( "[Dumping of ECRTreeNode[]               begins]");
        ECRUtilTrace.println("");
        ECRUtilTrace.println ("Number of XNodes in the XNodeSeq ["+nodeSeq.length+"]");

        for (int i=0; i<nodeSeq.length; i++)
        {
            ECRUtilTrace.println("");
            ECRUtilTrace.println("         ECRTreeNode Number          ["+i+"] ");
            ECRUtilTrace.println("");

            // A null entry in the array throws NullPointerException.
            nodeSeq[i].dump();
        }

        ECRUtilTrace.println("[Dumping of ECRTreeNode[]              ends]");
    }

    /**
     * This method takes an alias and a hashtable and uses
     * the hashtable to look for an entity which the alias
     * had an equivalent name.  The entity is returned
     * by this method.  If the alias is not found
     * in the hashtable, then the empty string is
     * returned.
     *
     * @param aliasList, a hashtable of aliases and entity names.
     * @param alias, name to look for in the hashtable.
     * @return string containing the entity of the alias.
     */
    public static String aliasToEntity(Hashtable aliasList, String alias) {
        ECRUtilTrace.println("++++++++++ Utilities:  aliasToEntity() ++++++++++");
        String entity = "";
        String theAlias = "";

        // First, check to make sure the alias is a value in the hashtable
        if (aliasList.contains(alias)) {
            // Go through the list of alias' and find the one you are looking for.
            for (Enumeration e=aliasList.keys(); e.hasMoreElements(); ) {
                String key = (String)e.nextElement();
                theAlias = (String)entityToAlias(aliasList, key);

                if (alias.equals(theAlias)) {
                    return key;
                }
            }
        } else {
            ECRUtilTrace.println("AliasToEntity():  WARNING:  The alias ("+ alias +") is NOT a value in the hashtable");
        }
        // An empty string means not found, so callers cannot tell a miss from an entity whose name
        // is empty.
        return entity;
    }
    /**
     * This method takes an entity name and a hashtable and uses
     * the hashtable to look for shorter user friendly name, or
     * alias name.  If it is found, this method returns the alias.
     * If it is not, then this method returns the empty string.
     *
     * @param aliasList, a hashtable of aliases and entity names.
     * @param entity, name to look for in the hashtable.
     * @return string containing the value of the alias.
     */
    public static String entityToAlias(Hashtable aliasList, String entity) {
        ECRUtilTrace.println("++++++++++ Utilities:  entityToAlias() ++++++++++");
        String alias = "";

        // A Hashtable holds no null values, so get() is non-null whenever containsKey succeeds; a
        // null entity throws NullPointerException here.
        if (aliasList.containsKey(entity)) {
            alias = (String) aliasList.get(entity);
        } else {
            ECRUtilTrace.println("EntityToAlias():  WARNING:  The entity ("+ entity +") is NOT a key in the hashtable");
        }

        return alias;
    }

    /**
     * This method finds the compound query objects matching the
     * given type names, which may be basic types, their aliases
     * or names of types resolved late by the query model.
     *
     * @param typeNames a list of types to find compound objects for.
     * @return CompoundQueryObject[] containing the compound objects found.
     */
    public static CompoundQueryObject[] toAliases(String[] typeNames)
    {
        ECRUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++",5);

        // The query model is created and defined once, on first use, and kept in a static field
        // for later calls; the check is not synchronized, so two threads may each build one.
        if (vpmQueryModel == null) {
           vpmQueryModel = new VPMQueryModel(ECRStaticModel.getClientID(),CommonSupport.getServerHost());
           vpmQueryModel.define();
        }


        // Get a list of the basic types that each (if any) compound can be associated to
        String[] basicTypes = getListOfBasicTypes();
        // Get a list of the basiic types (in Alias format too)
        String[] basicAliasTypes = vpmQueryModel.getAliasObjectType();
        // Get a list of every compound object available
        CompoundQueryObject[] compounds = vpmQueryModel.getListOfCompoundObjects();

        ECRUtilTrace.println("compounds.length = "+compounds.length);

        String typeName = "";

        CompoundQueryObject[] compoundType = null;
        // Create a vector to store the results
        Vector vtypes = new Vector(1);
        boolean foundboolean = false;

        for (int i = 0; i<typeNames.length; i++) {
            foundboolean = false;
            for (int j=0; j<basicTypes.length; j++) {
                if ( typeNames[i].equals(basicTypes[j]) ) {
                    // Every match on the basic-type name is added and the scan continues, so a
                    // name listed more than once yields one compound per position; an alias match
                    // stops at the first hit.
                    foundboolean = true;
                    typeName = typeNames[i];
                    ECRUtilTrace.println("basicType type list = "+typeName);
                    // Pairs type and compound by index, so this assumes getObjectTypes(),
                    // getAliasObjectType() and getListOfCompoundObjects() list the same types in
                    // the same order; if the compound list is shorter, this throws
                    // ArrayIndexOutOfBoundsException.
                    vtypes.addElement(compounds[j]);
                } else if (typeNames[i].equals(basicAliasTypes[j])) {
                    foundboolean = true;
                    typeName = compounds[j].name;
                    ECRUtilTrace.println("basicType alias list = "+typeName);
                    vtypes.addElement(compounds[j]); break;
                }
            }
            // Only names that matched neither a basic type nor an alias reach the query model's
            // late lookup, which costs an extra call per name.
            if (!foundboolean) {
                // If the name wasn't found, it may still be a compound object name.
                // Find the compounds for this type NOW!
                typeName = typeNames[i];
                compoundType = vpmQueryModel.getCompoundsFromTypeLate(typeName);
                // A null or empty result from the late lookup adds nothing, so an unknown name is
                // dropped and the result can be shorter than typeNames, or empty.
                if ( (compoundType != null) && (compoundType.length > 0) ){
                    foundboolean = true;
                    typeName = compoundType[0].name;
                    for (int j=0; j<compoundType.length; j++) {
                        vtypes.addElement(compoundType[j]);
                    }
                }
            }
        }

        // Finish by copying the Vector back into a CompoundQueryObject[] to return it to the calling method
        CompoundQueryObject[] typesArray = new CompoundQueryObject[vtypes.size()];
        vtypes.copyInto(typesArray);

        return typesArray;
    }
    /**
     * This method returns a string array of all the object types
     * known to the query model.
     *
     * @return String[] containing list of the basic object types.
     */
    private static String[] getListOfBasicTypes() {
        ECRUtilTrace.println("++++++++++ Utilities:  getListOfBasicTypes ++++++++++",5);

        // Reads the shared model directly, so toAliases must have set vpmQueryModel first; if it
        // is still null, this throws NullPointerException.
        Vector phytypes = vpmQueryModel.getObjectTypes();

        // Finish by copying the Vector back into a String[] to return it to the calling method
        String[] typesArray = new String[phytypes.size()];
        phytypes.copyInto(typesArray);

        return typesArray;
    }

    /**
     * Determines wether the node wired in is a kind of "ENOVIA_AFLLink"
     * Returns true or false if it is a kind of or not
     *
     * @param node node to check if of a "ENOVIA_AFLLink" type.
     * @return boolean containing value true or false.
     */
    public static boolean isaKindofLnk(ECRTreeNode node)
    {
        boolean result = false;

        // The cast means a node that is not an EnovigatorNode throws ClassCastException; a null
        // type throws NullPointerException at the first equals.
        if (  (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLLink")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLOrientedLink")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLParent")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLDistributeLink")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLCancelLink")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLSupersedeLink") ) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLPeer")) ||
             (((EnovigatorNode)node).getType().equals( "ENOVIA_AFLSymetricLink"))  )
        {
            result = true;
            ECRUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
        }

        return result;
    }

    /**
     * Determines wether the node wired in is a kind of "ENOVIA_AFLLink"
     * Returns true or false if it is a kind of or not
     *
     * @param sNode string containing the node type to check.
     * @return boolean containing value true or false.
     */
    public static boolean isaKindofLnk(String sNode)
    {
        boolean result = false;

        // Must list the same eight link types as the node overload so both give the same answer;
        // the names are compared exactly, including their spelling.
        if ((sNode.equals( "ENOVIA_AFLLink")) ||
             (sNode.equals( "ENOVIA_AFLOrientedLink")) ||
             (sNode.equals( "ENOVIA_AFLParent")) ||
             (sNode.equals( "ENOVIA_AFLDistributeLink")) ||
             (sNode.equals( "ENOVIA_AFLCancelLink")) ||
             (sNode.equals( "ENOVIA_AFLSupersedeLink") ) ||
             (sNode.equals( "ENOVIA_AFLPeer")) ||
             (sNode.equals( "ENOVIA_AFLSymetricLink")) )
        {
               result = true;
                ECRUtilTrace.println("++++++++++ Utilities:  It is a Kind of Link ++++++++++");
           }

        return result;
    }

    /**
     * Determines wether the node wired in is a kind of "ENOVIA_CMAFFECTED_OBJECT"
     * Returns true or false if it is a kind of or not
     *
     * @param node node to check if of a "ENOVIA_CMAFFECTED_OBJECT" type.
     * @return boolean containing value true or false.
     */
    public static boolean isaKindofAff(ECRTreeNode node)
    {
        boolean result = false;

        // Only the exact type ENOVIA_CMAFFECTED_OBJECT matches; its subtypes are checked by
        // isaKindofAffSubType.
        if ( (((EnovigatorNode)node).getType() ).equals( "ENOVIA_CMAFFECTED_OBJECT" ) )
        {
            result = true;
            ECRUtilTrace.println("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        }

        return result;
    }

    /**
     * Determines wether the node wired in is a kind of "ENOVIA_CMAFFECTED_OBJECT"
     * Returns true or false if it is a kind of or not
     *
     * @param sNode string containing the node type to check.
     * @return boolean containing value true or false.
     */
    public static boolean isaKindofAff(String sNode)
    {
        boolean result = false;

        if ( sNode.equals( "ENOVIA_CMAFFECTED_OBJECT" ) )
        {
            result = true;
            ECRUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        }

        return result;
    }
    /**
     * This method returns a string array of the affected object
     * sub types read from the ECR constants.
     *
     * @return String[] containing list of the affected object sub types.
     */
    public static String[] getListOfAffectedObjectSubTypes() {
        ECRUtilTrace.println("++++++++++ ECOCATlet.getListOfAffectedObjectSubTypes() ++++++++++",5);

        // Read the sub types from the numbered constant entries
        int iNumTypesToFind = Integer.parseInt(ECRConstants.getString("AffectedObjectSubType.NumEntries"));
        ECRUtilTrace.println("Number of Affected Object Sub types allowed: "+iNumTypesToFind);

        String[] types = new String[iNumTypesToFind];
        for (int j=0; j<types.length; j++) {
            // Entries are read as AffectedObjectSubType.0 up to NumEntries-1, so the numbering
            // must start at zero with no gaps; a count of 3 reads .0, .1 and .2.
            types[j] = ECRConstants.getString("AffectedObjectSubType"+"."+j);
        }

        return types;
    }

    /**
     * Determines wether the node wired in is a kind of one of the
     * subtypes in the list of subtypes for affected objects
     *
     * @param sNode string containing the node type to check.
     * @return boolean containing value true or false.
     */
    public static boolean isaKindofAffSubType(String sNode) {
        boolean result = false;

        // The constants are read and parsed again on each call, because the list is not cached.
        String[] subTypes = getListOfAffectedObjectSubTypes();
        for (int i=0; i<subTypes.length; i++) {
            // sNode is the receiver, so a null type throws NullPointerException instead of
            // returning false.
            if ( sNode.equals(subTypes[i]) ) {
                result = true;
                break;
            }
        }

        // Logged whether or not a match was found, so this line alone does not show the result.
        ECRUtilTrace.print("++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");
        return result;
    }

    /**
     * Determines wether the node wired in is a "ECR_HISTORY_ROOT","ECR_AFF_OBJ_ROOT","ECR_LINK_ROOT" or a "ECR_ATTACH_ROOT"
     * type. Returns true or false if it is a kind of or not
     *
     * @param node node to check
     * @return boolean containing value true or false.
     */

    public static boolean isaRootType(ECRTreeNode node) {
        ECRUtilTrace.println("++++++++++ Utilities:  isaRootType() ++++++++++");
        boolean result = false;

        // Four fixed names; any other type returns false.
        if ( (((EnovigatorNode)node).getType().equals("ECR_HISTORY_ROOT")) ||
            (((EnovigatorNode)node).getType().equals("ECR_AFF_OBJ_ROOT")) ||
            (((EnovigatorNode)node).getType().equals("ECR_LINK_ROOT")) ||
            (((EnovigatorNode)node).getType().equals("ECR_ATTACH_ROOT")) ) {
            result = true;
        }
        return result;
    }

    /**
     * Converts an XNodeFlavor into an XNode, building one Node per NodeFlavor.
     *
     * @param xnodeFlavor XNodeFlavor to convert
     * @return XNode, or null if the flavor is null
     */
    public static XNode convertXNodeFlavorToXNode(XNodeFlavor xnodeFlavor)
    {

        XNode    xn              = null;
        String   xnodeName       = null;
        String   xnodeType       = null;
        Node[]   nodes           = null;
        NodeFlavor[] nodeflavors = null;

        if(xnodeFlavor==null)
        {
            return null;
        }

        xnodeName = xnodeFlavor.getName();
        xnodeType = xnodeFlavor.getType();
        nodeflavors = xnodeFlavor.getNodeFlavor();
        // A flavor with no node flavors gives an XNode with an empty Node array, never a null one,
        // so callers can read Nodes.length without a check.
        if ( nodeflavors != null ) {
              nodes = new Node[nodeflavors.length];
        }
        else {
               //set it to zero so that we don't break below
             nodes = new Node[0] ;

        }

        for (int j = 0 ; ( ( nodeflavors != null ) && ( j < nodeflavors.length ) ) ; j++)
        {
            // The uuid bytes are copied so the new Node does not share its array with the flavor.
            final byte[] nodeUuid = new byte[nodeflavors[j].s_uuid.length];
            System.arraycopy(nodeflavors[j].s_uuid, 0, nodeUuid, 0, nodeUuid.length);
            // Only uuid, name and type come from the flavor; the other fields are filled with
            // empty arrays, an empty string, zeros and EXPANDED, so the result carries no
            // attributes.
            nodes[j] = new Node(nodeUuid, new byte[0],
                                nodeflavors[j].s_name, new ProductAttribute[0],
                                new ProductAttribute[0], nodeflavors[j].s_type, "", (short) 0, 0,
                                expandedType.EXPANDED);
        }

        xn = new XNode(xnodeName, xnodeType, nodes);

        return xn;
    }


}
