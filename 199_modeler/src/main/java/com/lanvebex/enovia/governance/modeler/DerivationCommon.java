/*
 * Maintains the derivation links between business objects and computes the branching data of
 * derivation-tree nodes: derivation level, node index and the available index for children. Link
 * operations pick MainDerived for revisions and Derived for derivations, read the object's current
 * incoming link through getDerivationType, and push a different context around connections that
 * touch a Release or Obsolete object. Node methods call retrieveNodeParameters first. It reads a
 * type's DerivationNodeParameters property, walking up parent types when needed, validates and
 * parses it, renders it as TreeSeriesStructures XML and caches the result per type name.
 * createDerivedNode, insertDerivedNode and the deletion helper then build tree-series services
 * from that XML and turn their index results into maps. The remaining methods query neighbours,
 * roots, leaves, the model id and the physical ids of linked objects.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigTreeSeriesServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.CacheUtil;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Derivation business object wrapper class. This class manages the derivation links (revision and derivation) between business objects.
 */
public class DerivationCommon extends GovernanceModelerCommon
{

   /** trace category for this class */
   private static final String DERIVATIONCOMM = "DERIVATIONCOMM";

   /** logger for this class */
   private final XLogger _log = XLoggerFactory.getXLogger(DerivationCommon.class.getName());

   /** Node Parameter Level string */
   private static final String NODE_PARAMETER_LEVEL = "NodeParameterLevel_";

   /** Tree node type string */
   private static final String TREENODETYPE = "NodeType";

   /** Tree node type name */
   private static final String TREENODETYPE_NAME = "Name";

   /** Tree node type Level */
   private static final String TREENODETYPE_LEVEL = "Level";

   /** Tree node type instance */
   private static final String TREENODETYPE_INSTANCES = "NbInstancesUnderUpperLevelNode";

   /** Tree node type same type */
   private static final String TREENODETYPE_SAME_TYPE = "NbChildrenSameType";

   /** Tree node type tree depth */
   private static final String TREENODETYPE_DEPTH = "ChildTreeDepth";

   /** Tree node type derivation semantic */
   private static final String TREENODETYPE_DERIVATION_SEMANTIC = "DerivationSemantic";

   /** Default derivation node branching parameters */
   private static final String DERIVATION_NODE_DEFAULT_VALUES = "Revision|0|1|300";

   /** Default derivation node name */
   private static final String DERIVATION_NODE_DEFAULT_NAME = "DerivationNodeLevel_0";

   /** Node separator string */
   private static final String DER_NODE_SEP = "DER_NODE_SEP";

   /** Derivation Node Type Cache */
   private static final String DERIVATION_NODE_TYPE_CACHE = "DERIVATION_NODE_TYPE_CACHE";

   /**
    * Inner key of the XML_CONTENT entry that holds the generated TreeSeriesStructures XML string;
    * node creation, insertion and deletion read it to build their tree-series services.
    */
   private static final String WHOLE_DERIVATION_NODE = "WholeDerivationNode";

   /**
    * Reserved outer key stored next to the NodeParameterLevel_N keys in a parameter map; this is
    * why generateTreeStructureXML and getNumberOfManagedLevels subtract one from the map size when
    * it is present.
    */
   private static final String XML_CONTENT = "XMLContent";

   /**
    * Accepted values of the optional sixth branching field; validateBranchingParameters compares
    * with equals on the untrimmed field, so " Study" or "study" is rejected even though
    * retrieveNodeParameters trims the value it stores.
    */
   private static final List<String> DERVATIONSEMATICLIST = new ArrayList<String>(
           Arrays.asList("Evolution", "Study", "Derivative", "Fix"));

   /**
    * Constructor.
    * 
    * @param bo
    *           the business object.
    * @throws Exception
    *            if operation fails.
    */
   public DerivationCommon(final BusinessObject bo) throws Exception
   {
      super(bo);
   }

   /**
    * Constructor.
    * 
    * @throws Exception
    *            if operation fails.
    */
   public DerivationCommon() throws Exception
   {
   }

   /**
    * Constructor.
    * 
    * @param sId
    *           the object Id.
    * @throws Exception
    *            if operation fails.
    */
   public DerivationCommon(final String sId) throws Exception
   {
      super(sId);
   }

   /**
    * Constructor.
    * 
    * @param oid
    *           Decorated Object Identifier.
    * @throws Exception
    *            if operation fails.
    */
   public DerivationCommon(final DecoratedOid oid) throws Exception
   {
      super(oid);
   }

   /**
    * XML schema path (Access to Xml Schema File)
    */
   private static String _XSDPATH = null;

   /**
    * Inserts a derivative object between the given parent object and this object.
    * <p>
    * The existing incoming link of this object is removed, the parent is connected to the derivative and the derivative is connected to
    * this object by a main derived relationship. For a derivation, the derivation level of the derivative is propagated along the main
    * derived chain.
    * </p>
    * 
    * @param ctx
    *           the user <i>context</i> object
    * @param derivativeId
    *           the derivative Id.
    * @param parentId
    *           the parent Id.
    * @return true if successful.
    * @throws FrameworkException
    *            if operation fails.
    */
   @SuppressWarnings("deprecation")
   protected boolean insertDerivation(final Context ctx, final String derivativeId, final String parentId) throws FrameworkException
   {
      int level = 0;
      final String objectId = this.getId(ctx);

      final String PARAM_REVISION = "Revision";
      final String PARAM_MAIN_DERIVED = PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived");
      final String PARAM_DERIVED = PropertyUtil.getSchemaProperty(ctx, "relationship_Derived");
      final String PARAM_DERIVATIVE = "Derivation";
      // Select expression giving the id at the far end of an outgoing MainDerived link; the
      // propagation loop below re-evaluates it on every object to walk forward along the main
      // chain.
      final String MAIN_DERIVED_CHAIN = "from[" + PARAM_MAIN_DERIVED + "].to.id";
      boolean isPushedContext = false;

      try
      {
         // Only throws when both the parent id and this object's id are empty; derivativeId is not
         // checked here, and a bad id fails later inside getInfo or connect and is wrapped by the
         // catch.
         if (isNullOrEmpty(parentId) && isNullOrEmpty(objectId))
         {
            throw new FrameworkException();
         }
         // The type must be read before any relinking, because setRelatedObject below removes the
         // incoming link that getDerivationType inspects; read afterwards, it would no longer see
         // that link.
         final String derivedTyp = getDerivationType(ctx);
         String connectFork = "";
         String connectTrunk = "";

         // Revision makes both new links MainDerived (parent to derivative to this object). Any
         // other value, including the empty string of a root, links parent to derivative with
         // Derived and derivative to this object with MainDerived.
         if (derivedTyp.equalsIgnoreCase(PARAM_REVISION))
         {
            connectFork = PARAM_MAIN_DERIVED;
            connectTrunk = PARAM_MAIN_DERIVED;

         }
         else
         {
            connectFork = PARAM_DERIVED;
            connectTrunk = PARAM_MAIN_DERIVED;
         }

         final DomainObject doObj = DomainObject.newInstance(ctx, objectId);
         final DomainObject doSrcObj = DomainObject.newInstance(ctx, parentId);
         final DomainObject doInserObj = DomainObject.newInstance(ctx, derivativeId);
         final StringList slSelect = new StringList(2);
         String strSrcCurrent = null;
         String strSrcOwner = null;
         slSelect.add("current");
         slSelect.add("owner");
         // One getInfo call for three ids; the entries are read by position in the order the ids
         // were passed: 0 is the parent, 1 this object, 2 the derivative.
         final MapList objectInfolist = DomainObject.getInfo(ctx, new String[]
         { parentId, objectId, derivativeId }, slSelect);
         Map objectInfo = (Map) objectInfolist.get(0);
         strSrcCurrent = (String) objectInfo.get("current");
         strSrcOwner = (String) objectInfo.get("owner");
         final String constRelease = "Release";
         final String constObsolete = "Obsolete";

         // A released or obsolete parent can only be connected to non-released objects with a pushed context
         if ((constRelease.equals(strSrcCurrent) || constObsolete.equals(strSrcCurrent)))
         {
            objectInfo = (Map) objectInfolist.get(1);
            String strTgtCurrent = (String) objectInfo.get("current");
            if ((!constRelease.equals(strTgtCurrent) && !constObsolete.equals(strTgtCurrent)))
            {
               objectInfo = (Map) objectInfolist.get(2);
               strTgtCurrent = (String) objectInfo.get("current");
               if ((!constRelease.equals(strTgtCurrent) && !constObsolete.equals(strTgtCurrent)))
               {

                  // A context is pushed only when the parent is Release or Obsolete and neither
                  // this object nor the derivative is in one of those states. For example, a
                  // Release parent with two objects in any other state pushes; if the derivative
                  // is Obsolete, nothing is pushed and the connect runs with the caller's rights.
                  ContextUtil.pushContext(ctx, null, null, null);
                  isPushedContext = true;
               }
            }
         }

         doObj.setRelatedObject(ctx, connectFork, false, null);

         // Only the parent-to-derivative connect runs under the pushed context; the pop right
         // after it means the derivative-to-object link is made with the caller's own context.
         DomainRelationship.connect(ctx, doSrcObj, connectFork, doInserObj);
         if (isPushedContext)
         {
            ContextUtil.popContext(ctx);
            // Clearing the flag keeps the finally block from popping a second time; the finally
            // pop only acts when a failure happens between push and pop.
            isPushedContext = false;
         }

         DomainRelationship.connect(ctx, doInserObj, connectTrunk, doObj);

         // Level propagation runs only when the object's earlier incoming link was Derived; the
         // revision and root cases skip it.
         if (derivedTyp.equalsIgnoreCase(PARAM_DERIVATIVE))
         {
            // The derivative's level is read once and pushed forward along the outgoing
            // MainDerived chain starting at the derivative. For example, with the derivative at
            // Level2 and a chain of this object at Level1 followed by an object at Level2, the
            // first is rewritten to Level2 and the second is left as is; the walk stops when the
            // select returns an empty id.
            String nextId = doInserObj.getInfo(ctx, MAIN_DERIVED_CHAIN);
            final String fromRefLevel = doInserObj.getInfo(ctx, SELECT_ATTRIBUTE_DERIVATION_LEVEL);
            while (!isNullOrEmpty(nextId))
            {
               final String nextIdd = nextId;
               final DomainObject djObj = DomainObject.newInstance(ctx, nextIdd);
               final String toRefLevel = djObj.getInfo(ctx, SELECT_ATTRIBUTE_DERIVATION_LEVEL);
               if (!toRefLevel.equals(fromRefLevel))
               {
                  djObj.setAttributeValue(ctx, ATTRIBUTE_DERIVATION_LEVEL, fromRefLevel);
               }

               nextId = djObj.getInfo(ctx, MAIN_DERIVED_CHAIN);
            }
         }
      } catch (Exception e)
      {
         // Any failure, including the FrameworkException thrown above, is wrapped with its cause
         // kept.
         throw new FrameworkException(e);
      } finally
      {
         if (isPushedContext)
         {
            ContextUtil.popContext(ctx);
         }
      }
      return true;
   }

   /**
    * Get the derivation type of this object.
    * 
    * @param ctx
    *           the user <i>context</i> object.
    * @return "Revision", "Derivation" or an empty string if the object has no incoming derivation link.
    * @throws Exception
    *            if operation fails.
    */
   @SuppressWarnings("deprecation")
   private String getDerivationType(final Context ctx) throws Exception
   {
      String derivedType = "";
      final String objectId = this.getId(ctx);
      final String TO_MAINDERIVATION = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "].id";
      final String TO_DERIVATION = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_DERIVED_ABSTRACT") + "].id";
      final String TO_DERIVED = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_Derived") + "].id";
      final String PARAM_DERIVATIVE = "Derivation";
      final String PARAM_REVISION = "Revision";

      // The keys tested below are selected along with the abstract relationship
      StringList dereferenceLinkList = new StringList(TO_DERIVATION);
      dereferenceLinkList.add(TO_MAINDERIVATION);
      dereferenceLinkList.add(TO_DERIVED);

      try
      {
         final DomainObject doObj = new DomainObject(objectId);
         Map map = doObj.getInfo(ctx, dereferenceLinkList);

         // MainDerived is tested first, so an object that has both incoming links reports
         // Revision. When neither key is present the empty string is returned; insertDerivation's
         // else branch and isLatestRevision's first branch treat that case as a root.
         if (map.containsKey(TO_MAINDERIVATION))
         {
            // It's a revision
            derivedType = PARAM_REVISION;
         }
         else if (map.containsKey(TO_DERIVED))
         {
            // It's a derivation
            derivedType = PARAM_DERIVATIVE;
         }

      } catch (Exception e)
      {
         // Only the message of the failure is kept; the original stack trace and cause are
         // dropped.
         throw new FrameworkException(e.getMessage());
      }
      return derivedType;
   }

   /**
    * Returns the id of the object at the source of an incoming link of connectType, read as a
    * single select value; connectType is put verbatim into the select expression, so it must be
    * the actual relationship name, not a symbolic one.
    */
   @SuppressWarnings("deprecation")
   protected String getPrevious(final Context ctx, final String connectType) throws FrameworkException
   {
      DomainObject doObj = null;
      String strParameter = null;

      try
      {
         String objectId = getId(ctx);
         doObj = DomainObject.newInstance(ctx, objectId);
         strParameter = "to[" + connectType + "].from.id";
         strParameter = doObj.getInfo(ctx, strParameter);

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      return strParameter;
   }

   /**
    * Mirror of getPrevious: returns the id at the target of an outgoing link of connectType, read
    * as a single select value, with connectType used verbatim in the select.
    */
   @SuppressWarnings("deprecation")
   protected String getNext(final Context ctx, final String connectType) throws FrameworkException
   {
      DomainObject doObj = null;
      String strParameter = null;

      try
      {
         String objectId = getId(ctx);
         doObj = DomainObject.newInstance(ctx, objectId);
         strParameter = "from[" + connectType + "].to.id";
         strParameter = doObj.getInfo(ctx, strParameter);

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      return strParameter;
   }

   /**
    * Expands objects related through connectType with the getTo and getFrom flags at true and
    * false (the reverse of getLast) and a recurse level of 0. A related object whose
    * to[MainDerived] flag reads "false" has no incoming MainDerived link; when several match, the
    * last one in list order wins, and null is returned when none match.
    */
   @SuppressWarnings("deprecation")
   protected String getFirst(final Context ctx, final String connectType) throws FrameworkException
   {
      String strMainDerived = null;
      DomainObject doObj = null;
      try
      {
         String objectId = getId(ctx);
         doObj = DomainObject.newInstance(ctx, objectId);

         MapList objList = new MapList();
         short recurseToLevel = 0;

         StringList busSelects = new StringList();
         busSelects = getBasicObjectSelects(ctx);
         busSelects.add("to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "]");

         StringList relSelects = getBasicRelSelects(ctx);

         objList = doObj.getRelatedObjects(ctx, connectType, "*", busSelects, relSelects, true, false, recurseToLevel, "", "", 0);

         for (int i = 0; i < objList.size(); i++)
         {
            Map relatedObj = (Map) objList.get(i);
            String strIsMainDerived = (String) relatedObj.get("to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "]");
            if ("false".equalsIgnoreCase(strIsMainDerived))
            {
               strMainDerived = (String) relatedObj.get("id");
            }

         }

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      return strMainDerived;
   }

   /**
    * Counterpart of getFirst with the getTo and getFrom flags at false and true: it keeps the last
    * related object whose from[MainDerived] flag reads "false", that is one with no outgoing
    * MainDerived link, or returns null.
    */
   @SuppressWarnings("deprecation")
   protected String getLast(final Context ctx, final String connectType) throws FrameworkException
   {
      String derivedName = null;
      DomainObject doObj = null;

      try
      {
         String objectId = getId(ctx);
         doObj = DomainObject.newInstance(ctx, objectId);
         MapList objList = new MapList();
         short recurseToLevel = 0;
         StringList busSelects = new StringList();
         busSelects = getBasicObjectSelects(ctx);
         busSelects.add("from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "]");

         StringList relSelects = getBasicRelSelects(ctx);

         objList = doObj.getRelatedObjects(ctx, connectType, "*", busSelects, relSelects, false, true, recurseToLevel, "", "", 0);
         for (int i = 0; i < objList.size(); i++)
         {
            Map relatedObj = (Map) objList.get(i);
            String strIsMainDerived = (String) relatedObj.get("from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "]");
            if ("false".equalsIgnoreCase(strIsMainDerived))
            {
               derivedName = (String) relatedObj.get("id");
            }

         }

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      return derivedName;
   }

   /**
    * Same root test as isRoot(Context), but on the given id instead of this instance's id; the
    * catch keeps only the message of a failure.
    */
   @SuppressWarnings("deprecation")
   protected boolean isRoot(final Context ctx, final String objectId) throws FrameworkException
   {
      boolean isRoot = true;
      final String TO_DERIVATION = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_DERIVED_ABSTRACT") + "].id";
      final String TO_DERIVED = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_Derived") + "].id";
      final String TO_REVISION = "to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "].id";

      // The keys tested below are selected along with the abstract relationship
      StringList dereferenceLinkList = new StringList(TO_DERIVATION);
      dereferenceLinkList.add(TO_DERIVED);
      dereferenceLinkList.add(TO_REVISION);

      try
      {
         final DomainObject dObj = new DomainObject(objectId);
         Map map = dObj.getInfo(ctx, dereferenceLinkList);

         // The object counts as a root when it has no incoming Derived or MainDerived link.
         if (map.containsKey(TO_DERIVED) || map.containsKey(TO_REVISION))
         {
            isRoot = false;
         }

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      return isRoot;
   }

   /**
    * Requires this instance to carry an object id; without one it throws, and that exception is
    * caught below and rethrown with its message only. The tested keys are the incoming Derived and
    * MainDerived ids, so a root is an object where neither appears in the returned map.
    */
   public boolean isRoot(final Context context) throws FrameworkException
   {
      ConfigTrace.TraceIn(DERIVATIONCOMM, "isRoot");
      boolean isRoot = true;
      final String TO_DERIVATION = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT") + "].id";
      final String TO_DERIVED = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].id";
      final String TO_REVISION = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].id";

      StringList dereferenceLinkList = new StringList(TO_DERIVATION);
      dereferenceLinkList.add(TO_DERIVED);
      dereferenceLinkList.add(TO_REVISION);

      try
      {
         String anId = getObjectId(context);
         if (isNullOrEmpty(anId))
         {
            ConfigTrace.TraceOut(DERIVATIONCOMM);
            throw new FrameworkException("Can be called only if this is an instance (of Model Version or Manufacturing Plan)");
         }
         Map map = getInfo(context, dereferenceLinkList);

         if (map.containsKey(TO_DERIVED) || map.containsKey(TO_REVISION))
         {
            isRoot = false;
         }

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      ConfigTrace.TraceOut(DERIVATIONCOMM);
      ConfigTrace.Trace(DERIVATIONCOMM, "isRoot=" + isRoot);
      return isRoot;
   }

   /**
    * Requires an object id like isRoot; the result is true unless the returned map holds the
    * outgoing Derived or MainDerived id key.
    */
   public boolean isLeaf(final Context ctx) throws FrameworkException
   {
      ConfigTrace.TraceIn(DERIVATIONCOMM, "isLeaf");
      boolean isLeaf = true;
      final String FROM_DERIVATION = "from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_DERIVED_ABSTRACT") + "].id";
      final String FROM_DERIVED = "from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_Derived") + "].id";
      final String FROM_REVISION = "from[" + PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived") + "].id";

      StringList reverseLinkList = new StringList(FROM_DERIVATION);

      try
      {
         String anId = getObjectId((ctx));
         if (isNullOrEmpty(anId))
         {
            ConfigTrace.TraceOut(DERIVATIONCOMM);
            throw new FrameworkException("Can be called only if this is an instance (of Model Version or Manufacturing Plan)");
         }
         Map map = getInfo(ctx, reverseLinkList);

         if (map.containsKey(FROM_DERIVED) || map.containsKey(FROM_REVISION))
         {
            isLeaf = false;
         }

      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }
      ConfigTrace.Trace(DERIVATIONCOMM, "isLeaf=" + isLeaf);
      ConfigTrace.TraceOut(DERIVATIONCOMM);
      return isLeaf;
   }

   /**
    * Passes a null derivation type. Because null is not "Derivation", a call made with the BSF
    * filter enabled asks the tree services for derivation compatibility (true).
    */
   public HashMap<String, Object> createDerivedNode(final Context context, final String nodeId, final String currentLevel, final String type) throws Exception
   {
      return createDerivedNode(context, nodeId, currentLevel, type, null);
   }

   /**
    * Computes the branching attributes of a new node at currentLevel, optionally under the parent
    * nodeId. When a parent is given, it also rewrites the parent's available-children index so
    * that the next creation under that parent starts from the updated value. The returned map is
    * keyed by attribute names.
    */
   public HashMap<String, Object> createDerivedNode(final Context context, final String nodeId, final String currentLevel,
                           final String type, String curDerivationType) throws Exception
   {
      ConfigTrace.TraceIn(DERIVATIONCOMM, "createDerivedNode");
      Map<String, Object> destMap = new HashMap<>();

      // retrieveNodeParameters itself throws when the hierarchy defines nothing, and returns null
      // only for an empty type; this check is what turns an empty type into the "not found" error.
      Map<String, Map<String, String>> destMap2 = retrieveNodeParameters(context, type);
      if (destMap2 == null || destMap2.size() < 1)
      {
         throw new FrameworkException("Branching Parameters are not found on " + type);
      }
      // A level such as "Level1" is mapped to the NodeType Name of that level; those names are
      // what generateTreeStructureXML writes into the XML, so they are the keys the tree-series
      // services understand.
      String currentLevelKey = getParametersKeyForLevel(context, destMap2, currentLevel);

      String sWholeDerivationNodeXmlContent = null;
      IConfigTreeSeriesServices objConfigTreeSeriesServices = null;
      Map<String, String> xmlContentMap = destMap2.get(XML_CONTENT);
      sWholeDerivationNodeXmlContent = xmlContentMap.get(WHOLE_DERIVATION_NODE);
      // Services are built from this type's cached XML; they are null if the XML is empty or
      // cannot be loaded, and the compute helpers then return null instead of a map.
      objConfigTreeSeriesServices = getTreeSeriesServices(context, sWholeDerivationNodeXmlContent);
      Map<String, String> map;

      boolean isBSFFilterEnabled = GovernanceModelerServices.isBSFFilterEnabled(context);
      // With a parent, indexes are computed relative to the parent's stored index and
      // available-children value; without one, only the level configuration is used and no object
      // is updated.
      if (!isNullOrEmpty(nodeId))
      {
         // Extract parent derivation level, node index and available children indexes.
         StringList slBusSelect = new StringList();
         slBusSelect.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
         slBusSelect.add(SELECT_ATTRIBUTE_NODE_INDEX);
         slBusSelect.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
         // The version attribute is only selected, passed on and written back when the BSF filter
         // is enabled; convertIndexationDataToMap makes the same check, so currentVersion is
         // present in the map exactly when this flag is true.
         if (isBSFFilterEnabled) {
            slBusSelect.add("attribute[Node Index Generation Version]");
         }

         GovernanceModelerCommon dr = new GovernanceModelerCommon();
         dr.setId(nodeId);

         Map<String, String> objectInfo = dr.getObjectInfo(context, slBusSelect);
         String parentLevel = objectInfo.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
         String sNodeIndex = objectInfo.get(SELECT_ATTRIBUTE_NODE_INDEX);
         String sChildrenAvailableIndex = objectInfo.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
         String parentLevelKey = getParametersKeyForLevel(context, destMap2, parentLevel);

         // Compute getNodeIndex(currentLevel) and getNodeAvailableIndex(currentLevel) based on nodeIndex and available direct children of parent.
         if (isBSFFilterEnabled) {
            String parentVersion = objectInfo.get("attribute[Node Index Generation Version]");
            // Derivation compatibility is false only for an explicit "Derivation"; "Revision", any
            // other value or null give true.
            map = computeIndexForNodeCreation(context, objConfigTreeSeriesServices, currentLevelKey, parentLevelKey, sNodeIndex,
                                    sChildrenAvailableIndex, parentVersion, !"Derivation".equals(curDerivationType));
         } else {
            map = computeIndexForNodeCreation(context, objConfigTreeSeriesServices, currentLevelKey, parentLevelKey, sNodeIndex,
                                    sChildrenAvailableIndex);
         }

         // The services return the parent's new available-children value; it is written back so
         // that later children of the same parent are computed from the updated state, not from
         // the one read above.
         String sParentNodeAvailableIndex = map.get("parentNodeAvailableIndex");

         // Update parent childrenAvailableIndex by parentNodeAvailableIndex.
         Map<String, String> xmlMap = new HashMap<>();
         xmlMap.put(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, sParentNodeAvailableIndex);
         if (isBSFFilterEnabled) {
            String parentVersion = map.get("currentVersion");
            xmlMap.put("Node Index Generation Version", parentVersion);
         }

         // The parent's attributes are written as the user agent, so the update does not depend on
         // the caller's access to the parent. The popContext call is in a finally block, so the
         // pushed context is removed even if setDetails throws.
         ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
         try
         {
            dr.setDetails(context, xmlMap);
         } finally
         {
            ContextUtil.popContext(context);
         }
      } else
      {
         // Compute getNodeIndex(currentLevel) and getNodeAvailableIndex(currentLevel) from parent node availableIndexes configuration.
         map = computeIndexForNodeCreation(context, objConfigTreeSeriesServices, currentLevelKey);
      }

      String nodeIndex = map.get("nodeIndex");
      String nodeAvailableIndex = map.get("nodeAvailableIndex");
      String version = map.get("currentVersion");
      // currentLevel is stored unchanged, for example "Level1", under the derivation level
      // attribute; the version entry is added only under the BSF filter.
      HashMap<String, Object> result = new HashMap<String, Object>();
      result.put(ATTRIBUTE_DERIVATION_LEVEL, currentLevel);
      result.put(ATTRIBUTE_NODE_INDEX, nodeIndex);
      result.put(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, nodeAvailableIndex);
      if (isBSFFilterEnabled) {
         result.put("Node Index Generation Version", version);
      }

      ConfigTrace.TraceOut(DERIVATIONCOMM);
      return result;
   }

   /**
    * Computes the branching data of a node inserted under a parent node after a reference node of the same level.
    * 
    * @param context
    *           The business context.
    * @param nodeId
    *           The ID of the parent node.
    * @param referenceId
    *           The OID of the node at the same level from which the node has to be inserted (after).
    * @param currentLevel
    *           The level of the inserted node.
    * @param type
    *           The symbolic name of the node's type.
    * @return a map of type String, Object.
    * @throws Exception
    *            if operation fails.
    */
   public HashMap<String, Object> insertDerivedNode(final Context context, final String nodeId, final String referenceId,
                           final String currentLevel, final String type) throws Exception
   {
      Map<String, Map<String, String>> destMap2;
      Map<String, String> map;
      Map<String, String> xmlContentMap;
      String sXmlContent;
      IConfigTreeSeriesServices objConfigTreeSeriesServices = null;

      Map<String, Object> destMap = new HashMap<>();
      HashMap<String, Object> result = new HashMap<String, Object>();
      destMap2 = retrieveNodeParameters(context, type);
      if (destMap2 == null || destMap2.size() < 1)
      {
         throw new FrameworkException("Branching Parameters are not found on " + type);
      }
      String currentLevelKey = getParametersKeyForLevel(context, destMap2, currentLevel);

      sXmlContent = null;

      xmlContentMap = destMap2.get(XML_CONTENT);
      sXmlContent = xmlContentMap.get(WHOLE_DERIVATION_NODE);

      objConfigTreeSeriesServices = getTreeSeriesServices(context, sXmlContent);
      // Both the parent and the reference node are required; if either id is empty the method
      // returns an empty map and neither computes nor writes anything.
      if (!isNullOrEmpty(nodeId) && !isNullOrEmpty(referenceId))
      {
         // Extract parent derivation level, node index and available children indexes.
         StringList slBusSelect = new StringList();
         slBusSelect.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
         slBusSelect.add(SELECT_ATTRIBUTE_NODE_INDEX);
         slBusSelect.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

         // A plain DomainObject is used, and no version attribute is read or passed, so this path
         // ignores the BSF filter settings that createDerivedNode applies.
         DomainObject dr = new DomainObject(nodeId);

         Map<String, String> objectInfo = dr.getInfo(context, slBusSelect);
         String parentLevel = objectInfo.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
         String sNodeIndex = objectInfo.get(SELECT_ATTRIBUTE_NODE_INDEX);
         String sChildrenAvailableIndex = objectInfo.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
         String parentLevelKey = getParametersKeyForLevel(context, destMap2, parentLevel);

         // Retrieve referencenodeIndex
         String referenceNodeIndex = new DomainObject(referenceId).getInfo(context, SELECT_ATTRIBUTE_NODE_INDEX);

         // Compute getNodeIndex(currentLevel) and getNodeAvailableIndex(currentLevel) based on nodeIndex and available direct children of parent.
         map = computeIndexForNodeCreation(context, objConfigTreeSeriesServices, currentLevelKey, parentLevelKey, sNodeIndex,
                                 sChildrenAvailableIndex, referenceNodeIndex);

         // The reference node's index tells the services after which sibling to place the new
         // node. The parent's available-children value is then written with the caller's own
         // context, without the user-agent push that createDerivedNode uses.
         String sParentNodeAvailableIndex = map.get("parentNodeAvailableIndex");

         // Update parent childrenAvailableIndex by parentNodeAvailableIndex.

         dr.setAttributeValue(context, ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, sParentNodeAvailableIndex);

         String nodeIndex = map.get("nodeIndex");
         String nodeAvailableIndex = map.get("nodeAvailableIndex");

         result.put(ATTRIBUTE_DERIVATION_LEVEL, currentLevel);
         result.put(ATTRIBUTE_NODE_INDEX, nodeIndex);
         result.put(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, nodeAvailableIndex);

      }

      return result;
   }

   /**
    * Retrieve Node Parameters definitions of the specified type.
    * <ul>
    * <li>The specified type may not have definitions of Node Parameters, then its parent-types are recursively checked until finding the parent having definitions.</li>
    * <li>If parent-types does not have the parameters, an exception is thrown.</li>
    * <li>DerivationLevelParameters TreeXML is cached.</li>
    * </ul>
    * 
    * @param context
    *           The business context.
    * @param type
    *           The symbolic name of the object's type.
    * @return a map from NodeParameterLevel keys to the level parameters, plus the XML content entry; null if type is empty.
    * @exception Exception
    *               if operation fails.
    */
   @SuppressWarnings("deprecation")
   public Map<String, Map<String, String>> retrieveNodeParameters(final Context context, String type) throws Exception
   {
      Map<String, Map<String, String>> mapDerivedType = null;
      try
      {
         _log.trace("retrieveNodeParameters - type=" + type);

         // An empty type returns null at once, without looking at the cache.
         if (isNullOrEmpty(type))
         {
            return mapDerivedType;
         }

         // 1. First try to get from cache and return

         mapDerivedType = getDerivationNodeFromCache(context, type);

         _log.trace("mapDerivedType from cache - type=" + mapDerivedType);

         // A cached map already holds the XML_CONTENT entry, because entries are only cached after
         // the XML has been generated below.
         if (mapDerivedType != null && mapDerivedType.size() >= 1)
         {
            return mapDerivedType;
         }

         // 2. Not present in cache, then read the type's DerivationNodeParameters property, walking up the type hierarchy
         String objectpresent = "";
         // Walks up the type hierarchy until a type defines the property. Every visited type goes
         // into storedList, the defining one included, and the loop ends when the parent select
         // gives an empty type. For example, with C derived from B derived from A and the property
         // only on A, storedList is C, B, A and the value comes from A.
         int isNearestDefined = 0;
         StringList storedList = new StringList();
         final String origanalType = type;
         while (isNearestDefined == 0)
         {
            if (isNullOrEmpty(type))
            {
               break;
            }
            storedList.add(type);
            final String queryLatest = "print type $1 select $2 dump";
            final String cmdResult = MqlUtil.mqlCommand(context, queryLatest, new String[]
            { type, "property[DerivationNodeParameters].value" });
            _log.trace("type's DerivationNodeParameters=" + cmdResult);
            if (isNullOrEmpty(cmdResult))
            {
               final String queryLatest1 = "print type $1 select $2 dump";
               type = MqlUtil.mqlCommand(context, queryLatest1, new String[]
               { type, "derived" });
            }
            else
            {
               isNearestDefined = 1;
               objectpresent = cmdResult;
               break;
            }
         }
         // The property holds comma-separated definitions, each with the pipe-separated fields
         // level, name, instances, same-type count, depth and an optional semantic. For example
         // "0|Model|1|1|3,1|Version|5|2|2|Evolution" yields the keys NodeParameterLevel_0 and
         // NodeParameterLevel_1.
         if (!isNullOrEmpty(objectpresent))
         {
            final StringList stringList = FrameworkUtil.splitString(objectpresent, ",");
            for (int i = 0; i < stringList.size(); i++)
            {
               final String derivDef = (String) stringList.get(i);
               _log.trace("Branching parameters: " + derivDef);
               final StringList derivDefList = FrameworkUtil.split(derivDef, "|");
               String valid = validateBranchingParameters(context, derivDefList);

               // One invalid definition aborts the whole type. The message is the validator's
               // text, which ends in a space, followed by "for type " and the requested type.
               if (!isNullOrEmpty(valid))
               {
                  throw new FrameworkException(valid + "for type " + origanalType);
               }

               final Map<String, String> mapNodeArg = new HashMap<String, String>();
               // The Level entry keeps the raw field, while the map key below uses the trimmed
               // level; name, counts and depth are stored trimmed.
               mapNodeArg.put(TREENODETYPE_LEVEL, derivDefList.get(0));
               mapNodeArg.put(TREENODETYPE_NAME, derivDefList.get(1).trim());
               mapNodeArg.put(TREENODETYPE_INSTANCES, derivDefList.get(2).trim());
               mapNodeArg.put(TREENODETYPE_SAME_TYPE, derivDefList.get(3).trim());
               mapNodeArg.put(TREENODETYPE_DEPTH, derivDefList.get(4).trim());
               if (derivDefList.size() > 5)
               {
                  mapNodeArg.put(TREENODETYPE_DERIVATION_SEMANTIC, derivDefList.get(5).trim());
               }

               if (null == mapDerivedType)
               {
                  mapDerivedType = new HashMap<String, Map<String, String>>();
               }
               // If two definitions share a level number, the later one replaces the earlier under
               // the same key.
               mapDerivedType.put(NODE_PARAMETER_LEVEL + derivDefList.get(0).trim(), mapNodeArg);
            }

            Map<String, Map<String, String>> mapDerivedTypeNew = null;
            // Caches one entry per visited type. Entry 0 (the requested type) reuses
            // mapDerivedType itself; later types get a copy whose XML_CONTENT, inherited from
            // entry 0, is replaced. The XML differs only by its DerivedType attribute, so for C,
            // B, A three entries are stored with DerivedType C, B and A.
            for (int i = 0; i < storedList.size(); i++)
            {
               String nameOfType = (String) storedList.get(i);
               if (i > 0)
               {
                  mapDerivedTypeNew = new HashMap<String, Map<String, String>>();
                  mapDerivedTypeNew.putAll(mapDerivedType);
               }

               String sWholeDerivationNodeXmlContent = null;
               // At entry 0 the map has no XML_CONTENT yet; from entry 1 on it has, which is why
               // generateTreeStructureXML subtracts that key when counting levels.
               sWholeDerivationNodeXmlContent = generateTreeStructureXML(context, mapDerivedType, nameOfType);
               Map<String, String> xmlContentMap = new HashMap<String, String>();
               xmlContentMap.put(WHOLE_DERIVATION_NODE, sWholeDerivationNodeXmlContent);

               if (i > 0)
               {
                  mapDerivedTypeNew.put(XML_CONTENT, xmlContentMap);
                  _log.trace("Caching ...  mapDerivedTypeNew=" + mapDerivedTypeNew);
                  addDerivationNodeToCache(context, nameOfType, mapDerivedTypeNew);
               }
               else
               {
                  mapDerivedType.put(XML_CONTENT, xmlContentMap);
                  _log.trace("Caching ...  mapDerivedType=" + mapDerivedType);
                  addDerivationNodeToCache(context, nameOfType, mapDerivedType);
               }
            }
         }
         // The result is re-read from the cache for the requested type so that the returned map
         // carries the XML_CONTENT entry.
         if (storedList.size() > 0)
         {
            // Making mapDerivedType return value with the property XMLcontent.
            mapDerivedType = getDerivationNodeFromCache(context, origanalType);
         }
         // No definition anywhere up the hierarchy ends here. The catch below wraps this
         // FrameworkException in another one, so callers receive it as the cause.
         if (null == mapDerivedType || mapDerivedType.isEmpty())
         {
            String errMsg = "Branching Parameters are not defined for type " + origanalType;
            throw new FrameworkException(errMsg);
         }
      } catch (Exception e)
      {
         throw new FrameworkException(e);
      }

      return mapDerivedType;
   }

   /**
    * Returns the empty string for a valid definition and the error prefix otherwise. The fields at
    * positions 0, 2, 3 and 4 must parse as unsigned ints, and the name at position 1 is not
    * checked. For example "0|Model|1|1|3" is valid, while "0|Model|1|1", "0|Model|-1|1|3" and
    * "0|Model|1|1|3|Other" are invalid.
    */
   private String validateBranchingParameters(final Context context, final StringList branchingParameters) throws FrameworkException
   {
      String valid = "Error: Invalid branching parameters ";

      try
      {
         if (branchingParameters != null && branchingParameters.size() >= 5)
         {
            // The parsed values are discarded; each parse only serves to throw for a non-numeric
            // or negative field, which the catch turns into the invalid result. A field with
            // surrounding spaces also fails.
            Integer.parseUnsignedInt(branchingParameters.get(0));
            Integer.parseUnsignedInt(branchingParameters.get(2));
            Integer.parseUnsignedInt(branchingParameters.get(3));
            Integer.parseUnsignedInt(branchingParameters.get(4));
            if (branchingParameters.size() > 5)
            {
               if (!DERVATIONSEMATICLIST.contains(branchingParameters.get(5)))
               {
                  return valid;
               }
            }
            return "";
         }
      } catch (Exception ex)
      {
         // Non-numeric parameters are reported as invalid
      }
      return valid;
   }

   /**
    * Get Node parameters key string specified by the level name string.
    * 
    * @param context
    *           The business context.
    * @param mapParameters
    *           The HashMap containing all node parameters for the specified type as key and the NodeParameterLevel HashMap as value.
    * @param levelName
    *           Name of the level for which the parameters key has to be retrieved.
    * @return A string containing the key to store nodes parameters definition for the specified level.
    * @throws Exception
    *            if operation fails.
    */
   private String getParametersKeyForLevel(Context context, Map<String, Map<String, String>> mapParameters, String levelName) throws Exception
   {
      // For "Level2" the key is NodeParameterLevel_2, and the method returns that level's Name. A
      // string that does not start with "Level" gives -1, and that key is never produced because
      // parsed levels are validated as unsigned, so the exception is thrown. A null or empty map
      // returns the empty string.
      String result = "";

      if (mapParameters != null && mapParameters.size() > 0)
      {
         String levelKey = NODE_PARAMETER_LEVEL + getDerivationLevelFromString(levelName);
         if (!mapParameters.containsKey(levelKey))
         {
            String errMsg = levelName + " does not exist for the given type ";
            throw new FrameworkException(errMsg);
         }

         result = mapParameters.get(levelKey).get(TREENODETYPE_NAME);
      }

      return result;
   }

   /**
    * Gets Derivation node details from the cache for the specified type.
    * 
    * @param context
    *           The business context.
    * @param type
    *           The symbolic name of the type to be searched in cache.
    * @return a Map of type String, Map or null if not found.
    */
   private Map<String, Map<String, String>> getDerivationNodeFromCache(final Context context, final String type) throws FrameworkException
   {
      // The shared cache map, stored by CacheUtil under DERIVATION_NODE_TYPE_CACHE, is keyed by
      // type name. The result is null for an empty type, when no cache exists yet, or when the
      // type has no entry.
      Map<String, Map<String, String>> destMap = null;
      Map<String, Map<String, Map<String, String>>> cacheMap = null;

      if (!isNullOrEmpty(type))
      {
         cacheMap = (Map<String, Map<String, Map<String, String>>>) CacheUtil.getCacheMap(context, DERIVATION_NODE_TYPE_CACHE);
         if (cacheMap != null)
         {
            destMap = cacheMap.get(type);
         }
      }

      return destMap;
   }

   /**
    * Add derivation node to cache.
    * 
    * @param context
    *           The business context.
    * @param type
    *           The symbolic name of the type to be added.
    * @param derivationNode
    *           The derivation node HashMap to be added.
    * @return the cache map, or null if nothing was added.
    */
   private Map<String, Map<String, Map<String, String>>> addDerivationNodeToCache(final Context context, final String type,
                           final Map<String, Map<String, String>> derivationNode) throws FrameworkException
   {
      // Fetches the shared map, creates it if absent, puts the entry (replacing any earlier one
      // for the type) and stores the map back; storing back is what registers a newly created map.
      // The result is null when type is empty or derivationNode is null, and nothing is cached
      // then.
      Map<String, Map<String, Map<String, String>>> cacheMap = null;
      Map<String, Map<String, Map<String, String>>> result = null;

      if (!isNullOrEmpty(type) && derivationNode != null)
      {
         cacheMap = (Map<String, Map<String, Map<String, String>>>) CacheUtil.getCacheMap(context, DERIVATION_NODE_TYPE_CACHE);

         if (cacheMap == null)
         {
            cacheMap = new HashMap<String, Map<String, Map<String, String>>>();
         }

         cacheMap.put(type, derivationNode);
         CacheUtil.setCacheObject(context, DERIVATION_NODE_TYPE_CACHE, cacheMap);

         // Return cache map

         result = cacheMap;
      }

      return result;
   }

   /**
    * Generate a TreeStructure XML content from a Node Parameters HashMap and the name of current type.
    * 
    * @param context
    * @param destMap2
    * @param curTypeName
    * @return string containing the XML document.
    * @throws Exception
    *            if operation fails.
    **/
   private String generateTreeStructureXML(Context context, Map<String, Map<String, String>> destMap2,
                           String curTypeName) throws Exception
   {
      Document doc = null;
      Element rootElement = null;
      Element treeNode = null;
      Attr treeNodeType = null;
      Map<String, String> nodeParams = null;
      Attr treeNodeTypeName = null;
      Attr treeNodeTypeLevel = null;
      Attr treeNodeTypeNbInstances = null;
      Attr treeNodeTypeNbChildrenSameType = null;
      Attr treeNodeTypeChildTreeDepth = null;
      String treeNodeTypeNameVal = null;
      String treeNodeTypeLevelVal = null;
      String treeNodeTypeNbInstancesVal = null;
      String treeNodeTypeNbChildrenSameTypeVal = null;
      String treeNodeTypeChildTreeDepthVal = null;

      // Namespace and schema location written on the root element; the document is built without
      // namespace awareness, so these are written as plain attributes with these literal names.
      String XSI_NS = "http://www.w3.org/2001/XMLSchema-instance";
      String XML_NS = "urn:com:lanvebex:config:dictionary:tree_parameters";
      String XSD_SCHEMA_LOCATION = XML_NS + " " + "TreeSeriesStructures.xsd";
      Attr xsi;
      Attr xml;
      Attr schemaLocation;
      DocumentBuilderFactory documentBuilderFactory = null;
      DocumentBuilder documentBuilder = null;
      StringWriter sw = null;
      StreamResult streamResult = null;
      DOMSource domSource = null;
      String xmlstring = "";
      Transformer transformer = null;

      documentBuilderFactory = DocumentBuilderFactory.newInstance();
      sw = new StringWriter();
      try
      {
         documentBuilder = documentBuilderFactory.newDocumentBuilder();
         doc = documentBuilder.newDocument();

         // root element
         rootElement = doc.createElement("TreeSeriesStructures");
         doc.appendChild(rootElement);

         schemaLocation = doc.createAttribute("xsi:schemaLocation");
         schemaLocation.setValue(XSD_SCHEMA_LOCATION);
         rootElement.setAttributeNode(schemaLocation);

         xml = doc.createAttribute("xmlns");
         xml.setValue(XML_NS);
         rootElement.setAttributeNode(xml);

         xsi = doc.createAttribute("xmlns:xsi");
         xsi.setValue(XSI_NS);
         rootElement.setAttributeNode(xsi);

         /* Tree element */
         treeNode = doc.createElement("Tree");
         rootElement.appendChild(treeNode);

         /* add DerivedType attribute to Tree */
         treeNodeType = doc.createAttribute("DerivedType");
         treeNodeType.setValue(curTypeName);
         treeNode.setAttributeNode(treeNodeType);

         // XML_CONTENT is excluded from the count. The loop reads NodeParameterLevel_0 up to
         // NodeParameterLevel_(n-1), so level numbers are expected to run from 0 without gaps; for
         // two definitions it reads levels 0 and 1.
         int nbOfDefs;
         if (destMap2.containsKey(XML_CONTENT))
         {
            nbOfDefs = destMap2.size() - 1;
         }
         else
         {
            nbOfDefs = destMap2.size();
         }

         for (int i = 0; i < nbOfDefs; i++)
         {
            /* NodeType element */

            nodeParams = destMap2.get(NODE_PARAMETER_LEVEL + i);

            // Only five level attributes are written; the optional DerivationSemantic is kept in
            // the map but not in the XML.
            treeNodeTypeNameVal = nodeParams.get(TREENODETYPE_NAME);
            treeNodeTypeLevelVal = nodeParams.get(TREENODETYPE_LEVEL);
            treeNodeTypeNbInstancesVal = nodeParams.get(TREENODETYPE_INSTANCES);
            treeNodeTypeNbChildrenSameTypeVal = nodeParams.get(TREENODETYPE_SAME_TYPE);
            treeNodeTypeChildTreeDepthVal = nodeParams.get(TREENODETYPE_DEPTH);

            /* add level parameters to NodeType */
            Element nodeType = doc.createElement(TREENODETYPE);

            treeNodeTypeName = doc.createAttribute(TREENODETYPE_NAME);
            treeNodeTypeName.setValue(treeNodeTypeNameVal);
            nodeType.setAttributeNode(treeNodeTypeName);

            treeNodeTypeLevel = doc.createAttribute(TREENODETYPE_LEVEL);
            treeNodeTypeLevel.setValue(treeNodeTypeLevelVal);
            nodeType.setAttributeNode(treeNodeTypeLevel);

            treeNodeTypeNbInstances = doc.createAttribute(TREENODETYPE_INSTANCES);
            treeNodeTypeNbInstances.setValue(treeNodeTypeNbInstancesVal);
            nodeType.setAttributeNode(treeNodeTypeNbInstances);

            treeNodeTypeNbChildrenSameType = doc.createAttribute(TREENODETYPE_SAME_TYPE);
            treeNodeTypeNbChildrenSameType.setValue(treeNodeTypeNbChildrenSameTypeVal);
            nodeType.setAttributeNode(treeNodeTypeNbChildrenSameType);

            treeNodeTypeChildTreeDepth = doc.createAttribute(TREENODETYPE_DEPTH);
            treeNodeTypeChildTreeDepth.setValue(treeNodeTypeChildTreeDepthVal);
            nodeType.setAttributeNode(treeNodeTypeChildTreeDepth);

            treeNode.appendChild(nodeType);
         }

         /* Write the content into the string */
         TransformerFactory transformerFactory = TransformerFactory.newInstance();
         transformer = transformerFactory.newTransformer();
         streamResult = new StreamResult(sw);
         domSource = new DOMSource(doc);
         transformer.transform(domSource, streamResult);

      } catch (ParserConfigurationException pce)
      {
         throw new FrameworkException(pce.getMessage());
      } catch (TransformerConfigurationException tce)
      {
         throw new FrameworkException(tce.getMessage());
      } catch (TransformerFactoryConfigurationError tfce)
      {
         throw new FrameworkException(tfce.getMessage());
      } catch (TransformerException te)
      {
         throw new FrameworkException(te.getMessage());
      }

      xmlstring = sw.toString();
      return xmlstring;
   }

   /**
    * Compute nodeIndex for NodeCreation without specifying siblings : index are available.
    * 
    * @param objConfigTreeSeriesServices
    * @param parametersKey
    * @return map containing child node index and child next available index.
    * @throws Exception
    *            if operation fails.
    */
   private Map computeIndexForNodeCreation(Context context, IConfigTreeSeriesServices objConfigTreeSeriesServices,
                           String parametersKey) throws Exception
   {
      // Root-level form: only the level's NodeType name is given, so the index comes from that
      // level's configuration alone.
      IConfigTreeSeriesServices.IndexationData indexationData;

      // Null services give null rather than an empty map, while null indexation data gives an
      // empty map; callers can therefore receive either form.
      if (objConfigTreeSeriesServices == null)
      {
         return null;
      }

      indexationData = objConfigTreeSeriesServices.computeIndexForNodeCreation(parametersKey);
      return convertIndexationDataToMap(context, indexationData);
   }

   /**
    * Compute nodeIndex for NodeCreation starting from specifying future parent information.
    * 
    * @param objConfigTreeSeriesServices
    * @param parametersKey
    * @param parentParametersKey
    * @param nodeIndex
    * @param sChildrenAvailableIndex
    * @return map containing child node index and child next available index.
    * @throws Exception
    *            if operation fails.
    */
   private Map computeIndexForNodeCreation(Context context, IConfigTreeSeriesServices objConfigTreeSeriesServices,
                           String parametersKey, String parentParametersKey, String nodeIndex, String sChildrenAvailableIndex) throws Exception
   {
      // Parent-relative form: the parent's NodeType name, index and current available-children
      // value are forwarded to the services as they are.
      IConfigTreeSeriesServices.IndexationData indexationData;

      if (objConfigTreeSeriesServices == null)
      {
         return null;
      }

      indexationData = objConfigTreeSeriesServices.computeIndexForNodeCreation(parametersKey, parentParametersKey, nodeIndex, sChildrenAvailableIndex);
      return convertIndexationDataToMap(context, indexationData);
   }

   /**
    * Compute nodeIndex for NodeCreation without specifying the siblings index to support free parallel creation
    *
    * @param objConfigTreeSeriesServices
    * @param parametersKey : Level of the node to be inserted
    * @param parentParametersKey : level of the parent
    * @param nodeIndex : parent index
    * @param sChildrenAvailableIndex : parent available indexes
    * @param curParentVersion : Version found on parent node
    * @param useDerivationCompatibility Use derivation compatibility filtering
    * @return map containing child node position and child next available index and updated version.
    * @throws Exception
    *            if operation fails.
    */
   private Map computeIndexForNodeCreation(Context context, IConfigTreeSeriesServices objConfigTreeSeriesServices, String parametersKey,
            String parentParametersKey, String nodeIndex, String sChildrenAvailableIndex, String curParentVersion, Boolean useDerivationCompatibility) throws Exception {
      // Versioned form used under the BSF filter: the parent's stored generation version and the
      // compatibility flag are forwarded along with the parent data.
      IConfigTreeSeriesServices.IndexationData indexationData;
      if (objConfigTreeSeriesServices == null) {
         return null;
      }
      indexationData = objConfigTreeSeriesServices.computeIndexForNodeCreation(parametersKey, parentParametersKey, nodeIndex, sChildrenAvailableIndex,
               curParentVersion, useDerivationCompatibility);

      return convertIndexationDataToMap(context, indexationData);
   }

   /**
    * Compute nodeIndex node on specific position.
    * 
    * @param objConfigTreeSeriesServices
    * @param parametersKey
    * @param parentParametersKey
    * @param nodeIndex
    * @param sChildrenAvailableIndex
    * @param referenceNodeIndex
    * @return map containing child node index and child next available index.
    * @throws Exception
    *            if operation fails.
    */
   private Map computeIndexForNodeCreation(Context context, IConfigTreeSeriesServices objConfigTreeSeriesServices, String parametersKey,
                           String parentParametersKey, String nodeIndex, String sChildrenAvailableIndex, String referenceNodeIndex) throws Exception
   {
      // Positional form used by insertDerivedNode: the reference sibling's node index is forwarded
      // so the new index is computed relative to it.
      IConfigTreeSeriesServices.IndexationData indexationData;

      if (objConfigTreeSeriesServices == null)
      {
         return null;
      }

      indexationData = objConfigTreeSeriesServices.computeIndexForNodeCreation(parametersKey, parentParametersKey, nodeIndex, sChildrenAvailableIndex,
                              referenceNodeIndex);
      return convertIndexationDataToMap(context, indexationData);
   }

   /**
    * Compute parentNodeAvailableIndex that will be set in parent for node deletion : get rid of the choosen child level and its children.
    * 
    * @param context
    * @param type
    * @param nodeIndex
    * @param parentLevel
    * @param sChildrenAvailableIndex
    * @return the parent node available index.
    * @throws Exception
    *            if operation fails.
    */
   public String computeParentNodeAvailableIndexForNodeDeletion(Context context, String type, String nodeIndex, String parentLevel,
                           String sChildrenAvailableIndex) throws Exception
   {
      // Returns the available-children value the parent should keep after the child at nodeIndex
      // and its subtree are removed. Unlike the creation paths, parentLevel is handed to the
      // services unchanged and is not mapped to a NodeType name first.
      String sWholeDerivationNodeXmlContent = null;
      Map<String, Map<String, String>> destMap2 = null;
      Map<String, String> xmlContentMap = null;
      IConfigTreeSeriesServices objConfigTreeSeriesServices = null;

      destMap2 = retrieveNodeParameters(context, type);

      xmlContentMap = destMap2.get(XML_CONTENT);
      sWholeDerivationNodeXmlContent = xmlContentMap.get(WHOLE_DERIVATION_NODE);

      objConfigTreeSeriesServices = getTreeSeriesServices(context, sWholeDerivationNodeXmlContent);

      return objConfigTreeSeriesServices.computeParentNodeAvailableIndexForNodeDeletion(nodeIndex, parentLevel, sChildrenAvailableIndex);
   }

   /**
    * Retrieve Derivation Level From String.
    * 
    * @param strLevel
    *           String format : "Level" followed by the level number. Example : "Level0"
    * @return level int value, or -1 if the string does not start with "Level".
    * @throws Exception
    *            if operation fails.
    */
   protected int getDerivationLevelFromString(final String strLevel) throws Exception
   {
      // "Level3" gives 3. A string not starting exactly with "Level", such as "level3", gives -1,
      // and "Level" alone or "LevelX" throws NumberFormatException from parseInt.
      int level = 0;
      if (strLevel.indexOf("Level") != 0)
      {
         return -1;
      }

      String strValue = strLevel.substring("Level".length());
      level = Integer.parseInt(strValue);

      return level;
   }

   /**
    * Get the number of NodeParameter levels defined for the given type.
    * 
    * @param context
    * @param type
    * @return the number of levels, or 0 if none can be retrieved.
    * @throws Exception
    *            if operation fails.
    */

   public int getNumberOfManagedLevels(Context context, String type) throws Exception
   {
      // Counts the level entries, leaving out XML_CONTENT; for example two levels plus XML give 2.
      // Any exception, such as a type with no parameters, is swallowed and 0 is returned.
      int numberOfException = 0;

      try
      {
         Map<String, Map<String, String>> destMap2 = retrieveNodeParameters(context, type);
         if (destMap2 == null || destMap2.size() == 0)
         {
            return 0;
         }

         if (destMap2.containsKey(XML_CONTENT))
         {
            numberOfException = destMap2.size() - 1;
         }
         else
         {
            numberOfException = destMap2.size();
         }

      } catch (Exception ex)
      {
         // No node parameters exist

      }
      return numberOfException;
   }

   /**
    * get Tree Series Services From XML Content
    * 
    * @param xmlContent
    * @return the tree series services, or null if they cannot be created.
    * @throws FrameworkException
    */
   private IConfigTreeSeriesServices getTreeSeriesServices(Context context, String xmlContent) throws FrameworkException
   {
      // Returns null for empty XML and also when creating the services throws, so a load failure
      // reaches callers only as null services and then as null index maps.
      IConfigTreeSeriesServices objConfigTreeSeriesServices = null;

      try
      {
         if (!isNullOrEmpty(xmlContent))
         {
            objConfigTreeSeriesServices = ConfigServicesToolbox.getTreeSeriesServicesFromXMLContent(xmlContent);
         }
      } catch (Exception ex)
      {
         // Failed to retrieve xmlContent / create objConfigTreeSeriesServices
         return null;
      }

      return objConfigTreeSeriesServices;
   }

   /**
    * Convert Node Indexation Data to map object.
    * 
    * @param context
    *           the business context.
    * @param indexationData
    *           indexationData values are supposed to be not null.
    * @return HashMap<String, String> containing nodeIndex, nodeAvailableIndex and parentNodeAvailableIndex.
    * @throws FrameworkException
    *            .
    */
   private Map convertIndexationDataToMap(Context context, IConfigTreeSeriesServices.IndexationData indexationData) throws FrameworkException
   {
      // Null data gives an empty map. The BSF flag is read again on every call, and currentVersion
      // is added only when it is enabled.
      HashMap<String, String> result = new HashMap<String, String>();

      if (indexationData != null)
      {
         result.put("nodeIndex", indexationData.nodeIndex);
         result.put("nodeAvailableIndex", indexationData.nodeAvailableIndex);
         result.put("parentNodeAvailableIndex", indexationData.parentNodeAvailableIndex);
         boolean isBSFFilterEnabled = GovernanceModelerServices.isBSFFilterEnabled(context);
         if (isBSFFilterEnabled) {
            result.put("currentVersion", indexationData.currentVersion);
         }
      }

      return result;
   }

   @SuppressWarnings("deprecation")
   public MapList getMainDerivations(final Context ctx, final String typePattern, final StringList objectSelect, final StringList relationshipSelect, final short from, final short to)
           throws FrameworkException
   {
      // Follows MainDerived links from this object with the given selects; a null or empty type
      // pattern becomes "*", and failures are rethrown with their message only.
      StringBuffer relPattern = null;
      StringBuffer objPattern = null;
      MapList mapRelationshipInfos = new MapList();
      try
      {
         relPattern = new StringBuffer(50);
         relPattern.append(PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived"));
         objPattern = new StringBuffer(50);
         if (typePattern != null && !typePattern.equals(""))
         {
            objPattern.append(typePattern);
         }
         else
         {
            objPattern.append("*");
         }
         final DomainObject obj = new DomainObject(getId(ctx));
         mapRelationshipInfos = obj.getRelatedObjects(ctx, relPattern.toString(), objPattern.toString(), objectSelect, relationshipSelect, false, true, from, "", "", to, true, false, (short) 1000, null, null,
                 null, "", "", (short) 1);
      } catch (Exception ex)
      {
         throw new FrameworkException(ex.getMessage());
      }
      return mapRelationshipInfos;
   }

   @SuppressWarnings("deprecation")
   protected String cloneDerivation(Context ctx, String derivedType, String parentId, String oid, String policy,
                           String name, String revision, String vault) throws FrameworkException
   {
      // Creates the object that a derivation or revision will point to and returns its id. The
      // existence check uses the policy, name, revision and vault arguments, and a clash throws
      // the localized not-unique message.
      ConfigTrace.TraceIn(DERIVATIONCOMM, "cloneDerivation");
      ConfigTrace.Trace(DERIVATIONCOMM, "Derivation Type=" + derivedType + "; Derived From=" + parentId + "; Derived To=" + oid + "; Type="
                      + policy + "; Name=" + name + "; Revision=" + revision + " ; vault=" + vault);
      String objectId = null;
      final String PARAM_REVISION = "Revision";
      final String PARAM_DERIVATION = "Derivation";

      try
      {
         BusinessObject boNewObject = new BusinessObject(policy, name, revision, vault);
         if (boNewObject.exists(ctx))
         {
            throw new FrameworkException(EnoviaResourceBundle.getProperty(ctx, "Framework", "emxFramework.Common.NotUniqueMsg", ctx.getSession().getLanguage()));
         }
         // The copy path always copies parentId; only the logical id changes. It comes from oid
         // when oid is given and from parentId otherwise. For example, a Revision with a null oid
         // copies the parent with the parent's logicalid, and a Derivation with oid X copies the
         // parent carrying X's logicalid.
         if (derivedType.equals(PARAM_REVISION) || (derivedType.equals(PARAM_DERIVATION) && oid != null))
         {
            String copyId = parentId;
            boolean cloneFlag = oid != null;
            if (cloneFlag)
            {
               copyId = oid;
            }
            final String queryBusCopy = "print bus $1 select logicalid dump";
            final String nextLetID = MqlUtil.mqlCommand(ctx, queryBusCopy, new String[]
            { copyId });

            // An empty vault falls back to the parent's vault.
            if (isNullOrEmpty(vault)) {
               final DomainObject duObj = new DomainObject(parentId);
               vault = duObj.getInfo(ctx, "vault");
            }

            ConfigTrace.Trace(DERIVATIONCOMM, "DerivedFromId's vault=" + vault);

            final String querySetEvoChange = "copy bus $1 to $2 $3 logicalid $4 vault $5 select $6 dump";
            objectId = MqlUtil.mqlCommand(ctx, querySetEvoChange,
                    new String[]
                    { parentId, name, revision, nextLetID, vault, "id" });

         }
         else
         {
            // A Derivation without an oid, or any other type, clones the parent with cloneObject;
            // the vault lookup is skipped when parentId is empty.
            DomainObject dObj = DomainObject.newInstance(ctx, parentId);
            if (!isNullOrEmpty(parentId))
            {
               if (isNullOrEmpty(vault)) {
                  final DomainObject duObj = new DomainObject(parentId);
                  vault = duObj.getInfo(ctx, "vault");
               }

               ConfigTrace.Trace(DERIVATIONCOMM, "DerivedFromId's vault=" + vault);
            }
            objectId = DomainObject.newInstance(ctx, dObj.cloneObject(ctx, name, revision, vault)).getId(ctx);
         }

         ConfigTrace.Trace(DERIVATIONCOMM, "Newly created objectid=" + objectId);
      } catch (Exception e)
      {
         // The stack trace is printed and the failure is wrapped with its cause.
         e.printStackTrace();
         throw new FrameworkException(e);
      }
      ConfigTrace.TraceOut(DERIVATIONCOMM);
      return objectId;
   }

   @SuppressWarnings("deprecation")
   protected DomainRelationship setDerived(Context ctx, String objectId, String sourceId, String derivedType) throws FrameworkException
   {
      // A null derivedType is treated as empty, so every value except Revision (compared ignoring
      // case) connects with Derived. For example, "revision" gives MainDerived and "Derivation" or
      // null gives Derived.
      DomainRelationship connection = null;
      final String PARAM_REVISION = "Revision";
      boolean isPushedContext = false;
      _log.trace("set derivation connection");
      try
      {
         DomainObject doObject = DomainObject.newInstance(ctx, objectId);
         String connectType = "";
         if (derivedType == null)
         {
            derivedType = "";
         }
         if (derivedType.equalsIgnoreCase(PARAM_REVISION))
         {
            connectType = PropertyUtil.getSchemaProperty(ctx, "relationship_MainDerived");
         }
         else
         {
            connectType = PropertyUtil.getSchemaProperty(ctx, "relationship_Derived");
         }

         // With no source id, nothing is connected and null is returned.
         if (!isNullOrEmpty(sourceId))
         {
            final DomainObject doSObject = DomainObject.newInstance(ctx, sourceId);
            final String query = "current";
            final String result = doSObject.getInfo(ctx, query);
            _log.trace("parent context state=" + result);

            // Only the source's state is checked, unlike insertDerivation, which also examines the
            // targets. A Release or Obsolete source makes the connect run as the user agent, and
            // the finally block pops that context even when connect throws.
            if (("Release".equals(result) || "Obsolete".equals(result)))
            {
               ContextUtil.pushContext(ctx, PropertyUtil.getSchemaProperty(ctx, "person_UserAgent"), "",
                       "");
               isPushedContext = true;
            }
            connection = DomainRelationship.connect(ctx, doSObject, connectType, doObject);
            _log.trace("derivation connection has been established=" + connection);
         }

      } catch (Exception e)
      {
         throw new FrameworkException(e);
      } finally
      {
         if (isPushedContext)
         {
            ContextUtil.popContext(ctx);
         }
      }
      _log.trace("exiting derivation connection..");
      return connection;
   }

   @SuppressWarnings("deprecation")
   protected void addToRevisionSequence(final Context ctx, final String objectId, final String nextId) throws FrameworkException
   {
      // Calls revise on the object named by nextId with the objectId object as argument; any
      // failure is wrapped with its cause kept.
      DomainObject doObj = null;
      DomainObject nextObj = null;

      try
      {
         doObj = DomainObject.newInstance(ctx, objectId);
         nextObj = DomainObject.newInstance(ctx, nextId);
         nextObj.revise(ctx, doObj, false);
      } catch (Exception e)
      {
         throw new FrameworkException(e);
      }
   }

   @SuppressWarnings("deprecation")
   public String getModelId(final Context ctx) throws FrameworkException
   {
      // Looks first at the source of an incoming Products link; if that is empty, it falls back to
      // the source of an incoming MainProduct link, read on this object.
      DomainObject doObj = null;
      String relPattern = "";
      String modelId = "";

      try
      {

         String objectId = getId(ctx);
         doObj = DomainObject.newInstance(ctx, objectId);
         relPattern = "to["+PropertyUtil.getSchemaProperty(ctx, "relationship_Products")+"].from.id";

         modelId = doObj.getInfo(ctx, relPattern);
         if(isNullOrEmpty(modelId)){
             relPattern = "to["+PropertyUtil.getSchemaProperty(ctx, "relationship_MainProduct")+"].from.id";
             modelId = this.getInfo(ctx, relPattern);
         }
      } catch (Exception e)
      {
         throw new FrameworkException(e);
      }
      return modelId;
   }

   public boolean isLatestRevision(final Context context) throws FrameworkException
   {
      // Revisions and roots, meaning a Revision or empty derivation type, are judged by whether
      // this object has related objects through MainDerived. Other objects are judged by whether
      // the returned map holds the outgoing Derived or MainDerived id key.
      boolean isLatestRev = true;
      final String PARAM_REVISION = "Revision";
      final String PARAM_MAIN_DERIVED = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
      final String FROM_DERIVED = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].id";
      final String FROM_DERIVATION = "from[" + PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT") + "].id";
      final String FROM_REVISION = "from[" + PARAM_MAIN_DERIVED + "].id";

      try
      {
         String anId = this.getId(context);
         String dType = this.getDerivationType(context);

         if (dType.equals(PARAM_REVISION) || dType.isEmpty())
         {
            DomainObject dObj = DomainObject.newInstance(context, anId);

            if (dObj.hasRelatedObjects(context, PARAM_MAIN_DERIVED, true))
            {
               isLatestRev = false;
            }
         }
         else
         {
            final DomainObject dObj = DomainObject.newInstance(context, anId);
            StringList reverseLinkList = new StringList(FROM_DERIVATION);
            Map map = dObj.getInfo(context, reverseLinkList);

            if (map.containsKey(FROM_DERIVED) || map.containsKey(FROM_REVISION))
            {
               isLatestRev = false;
            }
         }
      } catch (Exception e)
      {
         throw new FrameworkException(e.getMessage());
      }

      return isLatestRev;
   }

   /**
    * Obtains the parent's PID.
    * 
    * @return A String, parent's PID.
    * @throws FrameworkException
    *            If operation fails.
    */
   public String getParentPID(Context context) throws FrameworkException
   {
      // The map is looked up under the Derived source physicalid key first, falling back to the
      // MainDerived key when that lookup is null; the trace logs this object's id together with
      // the result.
      ConfigTrace.TraceIn(DERIVATIONCOMM, "getParentPID");
      String parentPID = "";
      try
      {
         final String TO_DERIVED_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
         final String TO_DERIVED = "to[" + TO_DERIVED_OBJECT + "].from.physicalid";

         final String TO_REVISION_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
         final String TO_REVISION = "to[" + TO_REVISION_OBJECT + "].from.physicalid";

         final String TO_DERIVATION_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
         final String TO_DERIVATION = "to[" + TO_DERIVATION_OBJECT + "].from.physicalid";

         DomainObject dObj = new DomainObject(getId(context));
         StringList slSelect = new StringList();
         slSelect.add(TO_DERIVED);

         Map map = dObj.getInfo(context, slSelect);
         if ((parentPID = (String) map.get(TO_DERIVATION)) == null)
         {
            parentPID = (String) map.get(TO_REVISION);
         }
      } catch (Exception ex)
      {
         throw new FrameworkException(ex);
      }
      ConfigTrace.Trace(DERIVATIONCOMM, "childID/PID=" + getId(context) + "; parentPID=" + parentPID);
      ConfigTrace.TraceOut(DERIVATIONCOMM);
      return parentPID;
   }

   /**
    * Obtains the PID list of the derived objects.
    * 
    * @return A String StringList, derived objects.
    * @throws FrameworkException
    *            If operation fails.
    */
   public List<String> getChildPIDList(Context context) throws FrameworkException
   {

      // Collects the Derived target physicalids first and then the MainDerived ones, skipping a
      // key whose list is null, so derivations come before revisions in the result.
      ConfigTrace.TraceIn(DERIVATIONCOMM, "getChildPIDList");
      List<String> childPIDList = new ArrayList<String>();
      try
      {
         final String FROM_DERIVED_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
         final String FROM_DERIVED = "from[" + FROM_DERIVED_OBJECT + "].to.physicalid";

         final String FROM_REVISION_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
         final String FROM_REVISION = "from[" + FROM_REVISION_OBJECT + "].to.physicalid";

         final String FROM_DERIVATION_OBJECT = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
         final String FROM_DERIVATION = "from[" + FROM_DERIVATION_OBJECT + "].to.physicalid";

         DomainObject dObj = new DomainObject(getId(context));
         StringList slSelect = new StringList();
         slSelect.add(FROM_DERIVED);

         BusinessObjectWithSelect bows = dObj.select(context, slSelect);
         StringList tempList = bows.getSelectDataList(FROM_DERIVATION);
         if (null != tempList)
         {
            childPIDList.addAll(tempList);
         }

         tempList = bows.getSelectDataList(FROM_REVISION);
         if (null != tempList)
         {
            childPIDList.addAll(tempList);
         }
      } catch (Exception ex)
      {
         throw new FrameworkException(ex);
      }
      ConfigTrace.Trace(DERIVATIONCOMM, "parentID/PID=" + getId(context) + "; childPIDList=" + childPIDList);
      ConfigTrace.TraceOut(DERIVATIONCOMM);
      return childPIDList;
   }

   /**
    * Static, so it resolves the attribute schema names itself instead of using the instance
    * constants. It returns false when the node index or the derivation level read from the
    * prefetched select data is empty; the child available index is only written to the trace
    * together with the object's physicalid.
    */
   public static boolean isBranchingDataPresent(Context context, BusinessObjectWithSelect bows) throws FrameworkException
   {
      boolean isBranchingDataPresent = true;
      final String ATTRIBUTE_NODE_INDEX = "attribute_NodeIndex";
      final String ATTRIBUTE_DERIVATION_LEVEL = "attribute_DerivationLevel";
      final String ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute_ChildNodeAvailableIndex";
      final String SELECT_ATTRIBUTE_NODE_INDEX = "attribute[" + PropertyUtil.getSchemaProperty(context, ATTRIBUTE_NODE_INDEX)
              + "]";
      final String SELECT_ATTRIBUTE_DERIVATION_LEVEL = "attribute[" + PropertyUtil.getSchemaProperty(context, ATTRIBUTE_DERIVATION_LEVEL)
              + "]";
      final String SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX = "attribute["
              + PropertyUtil.getSchemaProperty(context, ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX) + "]";

      String sNodeIndex = bows.getSelectData(SELECT_ATTRIBUTE_NODE_INDEX);
      String derivationLevel = bows.getSelectData(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
      String sChildNodeAvailIndex = bows.getSelectData(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
      if (isNullOrEmpty(sNodeIndex) 	|| isNullOrEmpty(derivationLevel) || isNullOrEmpty(derivationLevel))
      {
         ConfigTrace.Trace(DERIVATIONCOMM, "WARNING: Bracnhing Data Does Not Exist!!!");
         ConfigTrace.Trace(DERIVATIONCOMM, "Object PID=" + bows.getSelectData("physicalid"));
         ConfigTrace.Trace(DERIVATIONCOMM, "nodeIndex=" + sNodeIndex + "; derivationLevel=" + derivationLevel + "; childNodeAvailIndex="
                         + sChildNodeAvailIndex);
         isBranchingDataPresent = false;
      }
      return isBranchingDataPresent;
   }
};
