/*
 * Static helpers for the change-management catlet: they read the allowed affected-object subtypes
 * from ChangeMgmtConstants, test logical names against a fixed set of link types, write XNode
 * contents to trace output, turn drag-and-drop XNodeFlavor data and tree nodes into XNode-based
 * objects, and map entity names to CompoundQueryObject entries. The query helpers share one
 * VPMQueryModel held in a static field. toAliases creates that model on its first call, and
 * getListOfBasicTypes reads it afterwards, so the model must be created before the type list is
 * read. Most helpers write to the ECOUtilTrace trace, and the dump methods return at once when
 * that trace is inactive.
 */
package com.lanvebex.enovia.chgmgmt.catlet.util;

import com.lanvebex.catweb.base.util.CommonSupport;
import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.chgmgmt.catlet.ChangeMgmtConstants;
import com.lanvebex.enovia.chgmgmt.catlet.ECOStaticModel;
import com.lanvebex.enovia.chgmgmt.catlet.ECOTreeNode;
import com.lanvebex.enovia.enovigator.object.EnovigatorNode;
import com.lanvebex.vpm.Query.Model.VPMQueryModel;
import com.lanvebex.vpm.base.awt.datatransfer.NodeFlavor;
import com.lanvebex.vpm.base.awt.datatransfer.XNodeFlavor;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.expandedType;
import com.lanvebex.vpmdesktop.vdk0interfaces.interfaces.ENOVIObject;

import java.lang.reflect.Array;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public final class Utilities 
{
    /**
     * Shared trace for every helper here; messages passed with level 5 mark method entry.
     */
    private static Trace ECOUtilTrace =
        Trace.getInstance("ECOUtilTrace");
    /**
     * Created lazily by either toAliases overload and reused by later calls; getListOfBasicTypes
     * dereferences it without a null check.
     */
    private static VPMQueryModel vpmQueryModel = null;

    /**
     * Each call asks the default AWT toolkit again, so a change of display shows on the next call.
     */
    public static java.awt.Dimension getScreenSize()
    {
        return java.awt.Toolkit.getDefaultToolkit().getScreenSize();
    }

    public static int getScreenSizeWidth()
    {
        return java.awt.Toolkit.getDefaultToolkit().getScreenSize().width;
    }

    public static int getScreenSizeHeight()
    {
        return java.awt.Toolkit.getDefaultToolkit().getScreenSize().height;
    }

    /**
     * Private so no instance is made; every member is static.
     */
    private Utilities()
    {

    }

    /**
     * Reads the count from the key AffectedObjectSubType.NumEntries and then keys numbered from
     * zero; for example a count of "3" reads AffectedObjectSubType.0, .1 and .2 in that order. A
     * count that is not an integer makes parseInt throw NumberFormatException.
     */
    public static String[] getListOfAffectedObjectSubTypes()
    {
         ECOUtilTrace.println(
            "++++++++++ ECOCATlet.getListOfAffectedObjectSubTypes() ++++++++++", 5);

        int _numAllowedSubType = Integer.parseInt(ChangeMgmtConstants.getString("AffectedObjectSubType.NumEntries"));

        ECOUtilTrace.println(
            "Number of Affected Object Sub types allowed: " +
           _numAllowedSubType);

        String [] _allowedAffectedSubType = new String[_numAllowedSubType];

        for (int i=0; i<_numAllowedSubType; i++)
            _allowedAffectedSubType[i] =
                ChangeMgmtConstants.getString("AffectedObjectSubType." + i);

        return _allowedAffectedSubType;
    }

    /**
     * Rebuilds the subtype list on every call and compares with equals, so a null subType throws
     * NullPointerException as soon as the list has an entry; an empty list gives false. The trace
     * line is written whatever the result.
     */
    public static boolean isaKindofAffSubType(String subType)
    {
        boolean _returnValue = false;

        String [] _allowedAffectedSubType = getListOfAffectedObjectSubTypes();

        for (int i=0; i<_allowedAffectedSubType.length; i++)
            if (subType.equals(_allowedAffectedSubType[i]))
            {
                _returnValue = true;

                break;
            }

        ECOUtilTrace.print(
            "++++++++++ Utilities:  It is a Kind of Affected Object Node ++++++++++");

        return _returnValue;
    }

    /**
     * Casts the node to EnovigatorNode, so a node of any other class throws ClassCastException.
     * The four logical names must match those in the String overload below.
     */
    public static boolean isaKindofLnk(ECOTreeNode pNode)
    {
        ECOUtilTrace.println(
            "++++++++++  Utilities:  isaKindofLnk  ++++++++++",
            5);

        boolean _returnValue = false;

        if ( ((EnovigatorNode) pNode).getType().equals("ENOVIA_AFLLink") ||
             ((EnovigatorNode) pNode).getType().equals("ENOVIA_V506ec_prerequ") ||
             ((EnovigatorNode) pNode).getType().equals("ENOVIA_V506ec_corequ")||
             ((EnovigatorNode) pNode).getType().equals("ENOVIA_V506eco_link") )
        {
            _returnValue = true;

            ECOUtilTrace.println(
                 "++++++++++ Utilities:  It is a Kind of Link ++++++++++");
        }

        return _returnValue;
    }

    /**
     * Same four logical names as the node overload; a null name throws NullPointerException on the
     * first comparison.
     */
    public static boolean isaKindofLnk(String pLogicalName)
    {
        ECOUtilTrace.println(
            "++++++++++  Utilities:  isaKindofLnk  ++++++++++",
            5);

        boolean _returnValue = false;

        if ( pLogicalName.equals("ENOVIA_AFLLink") ||
             pLogicalName.equals("ENOVIA_V506ec_prerequ") ||
             pLogicalName.equals("ENOVIA_V506ec_corequ")||
             pLogicalName.equals("ENOVIA_V506eco_link") )
        {
            _returnValue = true;

            ECOUtilTrace.println(
                 "++++++++++ Utilities:  It is a Kind of Link ++++++++++");
        }

        return _returnValue;
   }

   /**
    * The early return skips building an ECOTreeNode for every child when tracing is off; index
    * only labels the output.
    */
   public static void DumpXnode(XNode pNode, String traceMsg, int index )
   {
       if (!ECOUtilTrace.getActive())
            return;

       ECOUtilTrace.println("++++++++++  Utilities:  DumpXnode  ++++++++++",
           5);

       if (traceMsg != null)
           ECOUtilTrace.println(
               "              " + traceMsg + "             ");

       ECOUtilTrace.println(
           "   XNode Number  [" +  index + "] ");

       if (pNode != null)
       {
           ECOUtilTrace.println("   Name: [" + pNode.Name + "]");
           ECOUtilTrace.println("   Type: [" + pNode.Type + "]");

           // Each Node is wrapped in a new ECOTreeNode only so that its dump method can print it.
           Node[] mySequence = pNode.Nodes;

           ECOUtilTrace.println(
               "   Number of Nodes in the XNode[" + mySequence.length + "]:");

           for (int j=0; j<mySequence.length; j++)
           {
               ECOTreeNode ecotreenode =
                   new ECOTreeNode(mySequence[j]);

               ECOUtilTrace.println("");
               ECOUtilTrace.println("         Node Number          [" + j + "] ");
               ECOUtilTrace.println("");

               ecotreenode.dump();
           }
       }
       else
           ECOUtilTrace.println(
               "[++++++++++++++XNode is null+++++++++++]");
   }

   /**
    * Passes an empty message to DumpXnode, which is non-null, so a padded blank line is printed
    * before each entry; a null array throws NullPointerException once tracing is active.
    */
   public static void DumpXnodeSeq(XNode[] pXNodeSeq, String traceMsg)
   {
        if (!ECOUtilTrace.getActive())
            return;

        ECOUtilTrace.println("++++++++++  Utilities:  DumpXnodeSeq  ++++++++++",
                5);

        if (traceMsg != null)
        {
            ECOUtilTrace.println("");
            ECOUtilTrace.println("[             "+ traceMsg + "            ]");
            ECOUtilTrace.println("");
        }

        ECOUtilTrace.println("Number of XNodes in the XNodeSeq [" +
                                   pXNodeSeq.length + "]");

        for (int i=0; i<pXNodeSeq.length; i++)
            Utilities.DumpXnode(pXNodeSeq[i], "", i);

        ECOUtilTrace.println("");
    }

    /**
     * The named trace only gates the output and prints the count; each XNode's contents go through
     * VpmUtilities.dumpXNode.
     */
    public static void dumpXNodeSeq(String tracePath, XNode[] pXNodeSeq)
    {
        Trace trcInstance = Trace.getInstance(tracePath);

        if ((trcInstance == null) || (!trcInstance.getActive()))
              return;

        trcInstance.println("Number of XNodes in the XNodeSeq [" +
                pXNodeSeq.length + "]");

        for (int i = 0; i < pXNodeSeq.length; i++)
            VpmUtilities.dumpXNode(pXNodeSeq[i]);

        trcInstance.println("");
    }

    /**
     * Looks up the trace by name on each call and prints only when it exists and is active.
     */
    public static void printTrace(String tracePath, String strMessage)
    {
        Trace trcInstance = Trace.getInstance(tracePath);

        if ((trcInstance == null) || (!trcInstance.getActive()))
            return;

        trcInstance.println(strMessage);
    }

    /**
     * Returns null for null input, and an XNode with no nodes when the flavor holds no node array.
     * Each Node carries only the flavor's uuid, name and type; every other field is given an
     * empty, zero or EXPANDED value.
     */
    public static XNode convertXNodeFlavorToXNode(XNodeFlavor pXNodeFlavor)
    {
        String strName          = null;
        String strType          = null;
        Node[] xNodes           = null;
        ProductAttribute[] attr = null;
        NodeFlavor[] nodes      = null;
        byte[]       uuid       = null;
        NodeFlavor   nodeFlavor = null;

        if (pXNodeFlavor == null) return null;

        strName = pXNodeFlavor.getName();
        strType = pXNodeFlavor.getType();

        nodes = pXNodeFlavor.getNodeFlavor();

        if (nodes != null)
            xNodes = new Node [nodes.length];
        else
            xNodes = new Node[0];

        for (int i=0; nodes != null && i<nodes.length; i++)
        {
            // A new array is filled for each node, so the built Node does not share the flavor's
            // uuid array.
            uuid = new byte [nodes[i].s_uuid.length];

            for (int j=0; j<uuid.length; j++)
                uuid[j] = nodes[i].s_uuid[j];

            xNodes[i] = new Node(uuid, new byte[0], nodes[i].s_name,
                new ProductAttribute[0], new ProductAttribute[0],
                nodes[i].s_type, "", (short) 0, 0, expandedType.EXPANDED);

        }

        return (new XNode(strName, strType, xNodes));
    }

    /**
     * Allocates an array of the source's component type with newSize slots and copies every old
     * element; for example a String[3] grown to 5 gives a String[5] whose last two slots are null.
     * A newSize below the source length makes arraycopy throw IndexOutOfBoundsException. The
     * caller must cast the Object result.
     */
    public static Object arrayGrow(Object[] source, int newSize)
   {
        ECOUtilTrace.println("Utilities::arrayGrow");

        if (!source.getClass().isArray())
          return null;

        Class elementType = source.getClass().getComponentType();

        int newLength = Array.getLength(source);

        Object result = Array.newInstance(elementType,
                                                newSize);

        System.arraycopy(source, 0, result, 0, newLength);

        return result;
    }

     /**
      * Returns an empty string when the entity is not a key, so callers cannot tell a missing key
      * from a key mapped to an empty alias.
      */
     public static String entityToAlias(Hashtable entityAliasTable, String entity)
    {
        ECOUtilTrace.println("++++++++++ Utilities:  entityToAlias() ++++++++++");

        String alias = "";

        if (entityAliasTable.containsKey(entity))
            alias = (String) entityAliasTable.get(entity);
        else
            ECOUtilTrace.println("EntityToAlias():  WARNING:  The entity (" + entity
                + ") is NOT a key in the hashtable");

        return alias;
    }

    /**
     * contains checks the table's values, and the key loop then finds a key whose alias matches.
     * When several keys share the alias, the first one in the Hashtable's enumeration order is
     * returned, and that order is not defined. Keys must be Strings or the cast throws
     * ClassCastException.
     */
    public static String aliasToEntity(Hashtable entityAliasTable, String alias)
    {
        ECOUtilTrace.println("++++++++++ Utilities:  aliasToEntity() ++++++++++");

        String entity = "";
        String key = "";

        if (entityAliasTable.contains(alias))
        {
            Enumeration keys = entityAliasTable.keys();

            while (keys.hasMoreElements())
            {
                key = (String) keys.nextElement();

                if (alias.equals(entityToAlias(entityAliasTable, key)))
                {
                    entity = key;

                    break;
                }
            }
        }

        else
            ECOUtilTrace.println("AliasToEntity():  WARNING:  The alias (" + alias
                + ") is NOT a value in the hashtable");

        return entity;
    }

    /**
     * For each entity the basic type list is scanned by index, and basicTypes, aliasObjectType and
     * compounds are read at the same index, so the model must return them in parallel order with
     * the last two at least as long as the first. A basic-type match adds compounds[k] and keeps
     * scanning, so a type repeated at two indexes adds both; an alias match adds compounds[k] and
     * stops. An entity with neither kind of match falls back to getCompoundsFromTypeLate and adds
     * every compound it returns.
     */
    public static CompoundQueryObject[] toAliases(String[] entities)
    {
        ECOUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++",
            5);

        String[] basicTypes;
        CompoundQueryObject[] compounds;
        CompoundQueryObject[] retAliases;
        String currEntity;
        String currAlias;
        Vector vectRetAliases = null;

        // define is called once, right after construction, before the model is queried.
        if (vpmQueryModel == null)
        {
            vpmQueryModel =
                new VPMQueryModel(ECOStaticModel.getClientID(), CommonSupport.getServerHost() );
            vpmQueryModel.define();
        }
        // Must follow the lazy creation above, since getListOfBasicTypes reads the shared model.
        basicTypes = getListOfBasicTypes();
        currEntity = "";
        currAlias = "";

        String[] aliasObjectType = vpmQueryModel.getAliasObjectType();

        compounds = vpmQueryModel.getListOfCompoundObjects();
        ECOUtilTrace.println("compounds.length = " + compounds.length);

        boolean stringFoundFlag = false;
        int currIndex = 0;

        for (int i = 0;i < entities.length;i++)
        {
            stringFoundFlag = false;

            // The vector is made once, for the first entity, so the returned array holds the
            // matches for every entry of entities. An empty
            // entities array leaves the vector null, and the copy below throws
            // NullPointerException.
            if (vectRetAliases == null)
                vectRetAliases = new Vector(1);

            // Example: with basicTypes {"A","B"} and aliasObjectType {"x","y"}, entity "A" adds
            // compounds[0] and goes on to check index 1, while entity "y" adds compounds[1] and
            // breaks out.
            while (currIndex < basicTypes.length)
            {
                if (entities[i].equals(basicTypes[currIndex]))
                {
                    stringFoundFlag = true;

                    currEntity = entities[i];
                    ECOUtilTrace.println("basicType type list = " + currEntity);

                    vectRetAliases.addElement(compounds[currIndex]);
                }
                else
                {
                    if (entities[i].equals(aliasObjectType[currIndex]))
                    {
                        stringFoundFlag = true;

                        currEntity = compounds[currIndex].name;
                        ECOUtilTrace.println("basicType alias list = " + currEntity);

                        vectRetAliases.addElement(compounds[currIndex]);

                        break;
                    }
                }

                currIndex++;
            }

            // The late lookup runs only when neither list matched; when it returns null or an
            // empty array, the entity adds nothing.
            if (!stringFoundFlag)
            {
                currEntity = entities[i];

                retAliases =
                    vpmQueryModel.getCompoundsFromTypeLate(currEntity);

                if (retAliases != null && retAliases.length > 0)
                {
                    stringFoundFlag = true;
                    currAlias = retAliases[0].name;

                    for (int j=0; j<retAliases.length; j++)
                        vectRetAliases.addElement(retAliases[j]);
                }
            }

            // Resetting the index makes the next entity scan from the start, including after an
            // alias match broke out early.
            currIndex = 0;
        }

        CompoundQueryObject[] retValue = new CompoundQueryObject[vectRetAliases.size()];
        vectRetAliases.copyInto(retValue);

        return retValue;
    }

    /**
     * Same matching as the one-argument overload, but when the late lookup returns more than one
     * compound they are filtered by objectName. A single result is always kept, and objectName is
     * dereferenced only when there are several results.
     */
    public static CompoundQueryObject[] toAliases(String[] entities, String objectName)
    {
        ECOUtilTrace.println("++++++++++ Utilities:  toAliases ++++++++++",
            5);

        String[] basicTypes;
        CompoundQueryObject[] compounds;

        CompoundQueryObject[] retAliases;

        String currEntity;
        String currAlias;
        Vector vectRetAliases = null;

        if (vpmQueryModel == null)
        {
            vpmQueryModel =
                new VPMQueryModel(ECOStaticModel.getClientID(), CommonSupport.getServerHost() );
            vpmQueryModel.define();
        }
        basicTypes = getListOfBasicTypes();
        currEntity = "";
        currAlias = "";

        String[] aliasObjectType = vpmQueryModel.getAliasObjectType();

        compounds = vpmQueryModel.getListOfCompoundObjects();
        ECOUtilTrace.println("compounds.length = " + compounds.length);

        boolean stringFoundFlag = false;
        int currIndex = 0;

        for (int i = 0;i < entities.length;i++)
        {
            stringFoundFlag = false;

            // As in the single-argument overload, every entity's matches are kept, and an
            // empty entities array makes the final copy throw NullPointerException.
            if (vectRetAliases == null)
                vectRetAliases = new Vector(1);

            // Printed to standard output once per entity, not to the trace.
            System.out.println("TypeList Length is " + basicTypes.length);

            while (currIndex < basicTypes.length)
            {
                if (entities[i].equals(basicTypes[currIndex]))
                {
                    stringFoundFlag = true;

                    currEntity = entities[i];
                    ECOUtilTrace.println("basicType type list = " + currEntity);

                    vectRetAliases.addElement(compounds[currIndex]);
                }
                else
                {
                    if (entities[i].equals(aliasObjectType[currIndex]))
                    {
                        stringFoundFlag = true;

                        currEntity = compounds[currIndex].name;
                        ECOUtilTrace.println("basicType alias list = " + currEntity);

                        vectRetAliases.addElement(compounds[currIndex]);

                        break;
                    }
                }

                currIndex++;
            }

            if (!stringFoundFlag)
            {
                currEntity = entities[i];

                retAliases =
                    vpmQueryModel.getCompoundsFromTypeLate(currEntity);

                if (retAliases != null && retAliases.length > 0)
                {
                    stringFoundFlag = true;
                    currAlias = retAliases[0].name;

                    System.out.println(" theCQOs.len " + retAliases.length);

                    for (int j=0; j<retAliases.length; j++)
                    {
                        if (retAliases.length > 1)
                        {
                            // For these two object names, only the compound whose name equals
                            // objectName is kept.
                            if ((objectName.equals("VPMBOPartInstance")) ||
                                (objectName.equals("VPMBOProductInstance")))
                            {
                                if (objectName.equals(retAliases[j].name))
                                    vectRetAliases.addElement(retAliases[j]);
                            }
                            else
                            {
                                // keep the compound only when the entity is its last simple object
                                String[] sobjs = retAliases[j].simpleObjects;

                                int sobjLen = sobjs.length;

                                for (int k = 0; k < sobjLen; k++)
                                {
                                    // The first occurrence of the entity decides: at the last
                                    // position the compound is added, at any earlier position the
                                    // scan stops without adding. For example, with simpleObjects
                                    // {"P","Q"}, entity "Q" is kept and entity "P" is not.
                                    if (sobjs[k].equals(currEntity))
                                    {
                                        if (k != sobjLen - 1)
                                            break;

                                        vectRetAliases.addElement(retAliases[j]);
                                    }
                                }
                            }
                        }
                        else
                            vectRetAliases.addElement(retAliases[j]);
                    }
                }
            }

            currIndex = 0;
        }

        CompoundQueryObject[] retValue = new CompoundQueryObject[vectRetAliases.size()];
        vectRetAliases.copyInto(retValue);

        return retValue;
    }

    /**
     * Copies the model's object type Vector into a String array in the same order, which gives the
     * index order that toAliases pairs with compounds; an element that is not a String makes
     * copyInto throw ArrayStoreException.
     */
    private static String[] getListOfBasicTypes()
    {
        ECOUtilTrace.println(
                    "++++++++++ Utilities:  getListOfBasicTypes ++++++++++",
                    5);

        Vector vectList = vpmQueryModel.getObjectTypes();

        String myList[] = new String[vectList.size()];
       vectList.copyInto(myList);

       return myList;
    }

    /**
     * Returns null for a null node; otherwise casts the node to EnovigatorNode and passes its
     * name, its type and its "Environment" value to the node's own convertToXNode, whose result is
     * returned as the ENOVIObject.
     */
    public static ENOVIObject convertTreeNodetoENOVIObject(ECOTreeNode ecoTreeNode )
    {
        String strName          = null;
        String strType          = null;
        ProductAttribute[] attr = null;
        NodeFlavor[] nodes      = null;
        byte[]       uuid       = null;
        NodeFlavor   nodeFlavor = null;

        if (ecoTreeNode == null) return null;

        strName = ((EnovigatorNode)ecoTreeNode).getName();
        strType = ((EnovigatorNode)ecoTreeNode).getType();

        return (ecoTreeNode.convertToXNode(strName, strType,
            ((EnovigatorNode)ecoTreeNode).getValue("Environment")));
    }

}
