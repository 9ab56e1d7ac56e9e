/*
 * Maintains chains of business objects linked by the MainDerived and Derived schema relationships,
 * and computes tree-node indexes through the configuration tree-series services. insertDerivation
 * splices an object between a predecessor and the current object, using getDerivationType to pick
 * the relationship names; getFirst, getLast, getPrevious, getNext and isRoot read the chain, while
 * cloneDerivation, setDerived and addToRevisionSequence create and link new objects.
 * createDerivedNode maps a "LevelN" string to a tree-node type name through
 * retrieveTreeParameters, then asks the services for indexes and writes the parent's updated
 * available index back. All service calls resolve an install path once and keep it in the static
 * _XSDPATH.
 */
package com.lanvebex.enovia.governance.modeler;

import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigTreeSeriesServices;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class DerivationCommon extends GovernanceModelerCommon {
    /**
     * The constructors only delegate to the superclass; methods below that call getId(context)
     * work on the object the superclass binds.
     */
    public DerivationCommon(BusinessObject object) throws Exception {
		super(object);
	}

	public DerivationCommon() throws Exception {
	}

	public DerivationCommon(String id) throws Exception {
		super(id);
	}

	public DerivationCommon(DecoratedOid oid) throws Exception {
		super(oid);
	}

	/**
	 * Static, so the resolved tree-series services path is shared by every instance in the JVM; it
	 * stays null until getTreeSeriesServicesPath first fills it.
	 */
	private static String _XSDPATH = null;
    /**
     * This method insert a object into the derivation
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return boolean true if the object was inserted
     * @throws FrameworkException
     *             if operation fails
     */
    @SuppressWarnings("unchecked")
    protected boolean insertDerivation(Context context, String objectToInsert, String sourceId) throws FrameworkException {
        boolean rvalue = false;
        String sourceObjectId = null;
        String objectToInsertId = null;
        int siz = 0;

        // The current object becomes the successor of the inserted object, while sourceId is the
        // predecessor that will point to the inserted object.
        sourceObjectId = getId(context);
        objectToInsertId = objectToInsert;

        StringBuffer derivedRevisionAbstractBuff = new StringBuffer(
                PropertyUtil.getSchemaProperty(context, "relationship_MainDerived"));
        String relationship_DERIVED_ABSTRACT = derivedRevisionAbstractBuff.toString();

        StringBuffer derivedDerivationAbstractBuff = new StringBuffer(
                PropertyUtil.getSchemaProperty(context, "relationship_Derived"));
        String derivedDerivationAbstract = derivedDerivationAbstractBuff.toString();
        String DERIVED_TYPE_REVISION = "Revision";

        String SELECT_FROM_MAIN_DERIVED_REL_ID = "from["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].to.id";
        String ATTRIBUTE_DERIVATION_TYPE__DERIVATION = "Derivation";

        try {
            // Only fails when both ends are missing; the empty FrameworkException is caught below
            // and wrapped again, so callers see a nested exception.
            if (isNullOrEmpty(sourceId) && isNullOrEmpty(sourceObjectId)) {
                throw new FrameworkException();
            }

            // The type must be read before the detach below, because it is derived from the
            // current object's incoming relationships, which the detach removes.
            String derivedType = getDerivationType(context);
            String derivedNewId = "";
            String derivedSourceId = "";

            // Comparison ignores case; for "Revision" both new links use MainDerived, for anything
            // else (including the empty string from getDerivationType) the predecessor link uses
            // Derived and the link into the current object still uses MainDerived.
            if (derivedType.equalsIgnoreCase(DERIVED_TYPE_REVISION)) {
                derivedSourceId = relationship_DERIVED_ABSTRACT;
                derivedNewId = relationship_DERIVED_ABSTRACT;
            } else {
                derivedSourceId = derivedDerivationAbstract;
                derivedNewId = relationship_DERIVED_ABSTRACT;
            }

            // We have to detach the sourceObjectId's parents before the new
            // objectId's parents is connected to it.
            DomainObject doSourceId = DomainObject.newInstance(context, sourceObjectId);

            // isFrom false targets relationships pointing at the current object, and the null
            // object id means nothing is connected in their place.
            doSourceId.setRelatedObject(context, derivedSourceId, false, null);

            DomainObject doSource = DomainObject.newInstance(context, sourceId);
            DomainObject doObjectToInsert = DomainObject.newInstance(context, objectToInsertId);

            // source -----derivedType---> objectToInsert
            DomainRelationship.connect(context, doSource, derivedSourceId, doObjectToInsert);

            // objectToInsert -----derivedType---> sourceObjectId
            DomainRelationship.connect(context, doObjectToInsert, derivedNewId, doSourceId);

            // Only the "Derivation" case renumbers levels; here the test is case-insensitive
            // against the same literal getDerivationType returns.
            if (derivedType.equalsIgnoreCase(ATTRIBUTE_DERIVATION_TYPE__DERIVATION)) {
                String toId = doObjectToInsert.getInfo(context, SELECT_FROM_MAIN_DERIVED_REL_ID);
                String sourceDerivationLevel = doObjectToInsert.getInfo(context,
                        SELECT_ATTRIBUTE_DERIVATION_LEVEL);

                // Walks forward along MainDerived starting from the inserted object's successor
                // (the current object) until an object has no outgoing MainDerived. Example: A
                // -Derived-> B -MainDerived-> C -MainDerived-> D with B inserted at level
                // "Level2": C and D are set to "Level2" when they differ.
                while (!isNullOrEmpty(toId)) {
                    String fromObjectId = toId;
                    DomainObject doInsertObj = DomainObject.newInstance(context, toId);

                    String derivationLevel = doInsertObj.getInfo(context,
                            SELECT_ATTRIBUTE_DERIVATION_LEVEL);
                    if (!derivationLevel.equals(sourceDerivationLevel)) {
                        doInsertObj.setAttributeValue(context, ATTRIBUTE_DERIVATION_LEVEL,
                                sourceDerivationLevel);
                    }
                    toId = doInsertObj.getInfo(context, SELECT_FROM_MAIN_DERIVED_REL_ID);
                }
            }

            // The result is true on success; every failure path throws instead of returning false.
            rvalue = true;
        } catch (Exception ex) {
            // Any exception from the steps above, including the one thrown for missing ids, leaves
            // already-made connections as they are and surfaces as a FrameworkException.
            throw new FrameworkException(ex);
        }
        return rvalue;

    }

    /**
     * This method return the type of derivation
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String the type of derivation
     * @throws FrameworkException
     *             if operation fails
     */
    private String getDerivationType(Context context) throws Exception {
        // Read by insertDerivation before it changes relationships; the empty default is what
        // reaches the caller's else branch.
        String derivationType = "";
        String objectId = getId(context);

        // The three selects read incoming relationship ids; the one named FROM_DERIVED_REL_ID also
        // uses "to[", so all three test relationships ending at this object.
        String TO_MAIN_DERIVED_REL_ID = "to["
                + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "].id";
        String TO_DERIVED_REL_ID = "to["
                + PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT") + "].id";
        String FROM_DERIVED_REL_ID = "to["
                + PropertyUtil.getSchemaProperty(context, "relationship_Derived") + "].id";
        String DERIVATION = "Derivation";
        String REVISION = "Revision";

        try {
            DomainObject domainObject = new DomainObject(objectId);
            StringList slReturn = new StringList(TO_DERIVED_REL_ID);
            slReturn.add(TO_MAIN_DERIVED_REL_ID);
            slReturn.add(FROM_DERIVED_REL_ID);

            // The two keys tested below are selected along with TO_DERIVED_REL_ID. A result of
            // "Revision" or "Derivation" depends on which of the two tested keys is present.
            // Otherwise an empty string is returned.
            Map objMap = domainObject.getInfo(context, slReturn);
            if (objMap.containsKey(TO_MAIN_DERIVED_REL_ID)) {
                derivationType = REVISION;
            } else if (objMap.containsKey(FROM_DERIVED_REL_ID)) {
                derivationType = DERIVATION;
            } else {
                derivationType = "";
            }
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return derivationType;
    }

    /**
     * This method return the predecessor
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException
     *             if operation fails
     */
    protected String getPrevious(Context context, String derivationRel) throws FrameworkException {
        String previousId = null;
        try {
            DomainObject doObjectId = DomainObject.newInstance(context, getId(context));
            // A single select expression returns the from-side id of the named relationship ending
            // at the current object, so the caller chooses which chain (MainDerived or Derived) is
            // followed.
            previousId = doObjectId.getInfo(context, "to[" + derivationRel + "]." + "from.id");
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return previousId;
    }

    /**
     * This method return the successor
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException
     *             if operation fails
     */
    protected String getNext(Context context, String derivationRel) throws FrameworkException {
        String nextId = null;
        try {
            DomainObject doObjectId = DomainObject.newInstance(context, getId(context));
            // Mirror of getPrevious: follows the named relationship out of the current object and
            // returns the id at its to-side.
            nextId = doObjectId.getInfo(context, "from[" + derivationRel + "]." + "to.id");
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return nextId;
    }

    /**
     * This method return the root of derivation
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException
     *             if operation fails
     */
    protected String getFirst(Context context, String derivationRel) throws FrameworkException {
        String firstId = null;
        try {
            // The start object itself is not in the expansion result, so a current object that is
            // already the root yields null here.
            DomainObject doObjectId = DomainObject.newInstance(context, getId(context));
            MapList mlReturn = new MapList();
            int nLevels = 0;
            StringList slObjectSelectList = new StringList();
            slObjectSelectList = getBasicObjectSelects(context);
            slObjectSelectList.addElement(
                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "]");
            // getTo true and getFrom false expand toward predecessors along derivationRel; the
            // added select reports whether each reached object has an incoming MainDerived.
            mlReturn = doObjectId.getRelatedObjects(context, derivationRel, "*", slObjectSelectList,
                    getBasicRelSelects(context), true, false, (short) nLevels, "", "", 0);
            for (int i = 0; i < mlReturn.size(); i++) {
                Map<?, ?> mapInfo = (Map<?, ?>) mlReturn.get(i);
                // A predecessor reporting "false" (any case) has no incoming MainDerived and
                // counts as the root; if several qualify, the last one in list order wins, and
                // null is returned when none does.
                if ("false".equalsIgnoreCase((String) mapInfo.get("to["
                        + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "]"))) {
                    firstId = (String) mapInfo.get("id");
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return firstId;
    }

    /**
     * This method return the most recent derivation
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException
     *             if operation fails
     */
    protected String getLast(Context context, String derivationRel) throws FrameworkException {
        String lastObjectId = null;
        try {
            DomainObject doObjectId = DomainObject.newInstance(context, getId(context));
            MapList mlReturn = new MapList();
            int nLevels = 0;
            StringList slObjectSelectList = new StringList();
            slObjectSelectList = getBasicObjectSelects(context);
            slObjectSelectList.addElement(
                    "from[" + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "]");
            // Opposite direction from getFirst: getTo false and getFrom true expand toward
            // successors, and the added select reports outgoing MainDerived.
            mlReturn = doObjectId.getRelatedObjects(context, derivationRel, "*", slObjectSelectList, 
                    getBasicRelSelects(context), false, true, (short) nLevels, "", "", 0);
            for (int i = 0; i < mlReturn.size(); i++) {
                Map<?, ?> mapInfo = (Map<?, ?>) mlReturn.get(i);
                // A successor with no outgoing MainDerived is the chain end; with several such
                // objects the last in list order is returned, and null when none qualifies.
                if ("false".equalsIgnoreCase((String) mapInfo.get("from["
                        + PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") + "]"))) {
                    lastObjectId = (String) mapInfo.get("id");
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e.getMessage());
        }
        return lastObjectId;
    }

    /**
     * This method return true is this is a root derivation
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return boolean
     * @throws FrameworkException
     *             if operation fails
     */
    protected boolean isRoot(Context context, String sourceObjectId) throws FrameworkException {
        // Defaults to true, so an object whose map lacks both tested keys is reported as a root.
        boolean rvalue = true;
        StringBuffer toIdBuff = new StringBuffer(
                PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT"));
        String TO_DERIVED_REL_ID = "to[" + toIdBuff.toString() + "].id";
        toIdBuff = new StringBuffer(PropertyUtil.getSchemaProperty(context, "relationship_Derived"));
        String FROM_DERIVED_REL_ID = "to[" + toIdBuff.toString() + "].id";
        toIdBuff = new StringBuffer(PropertyUtil.getSchemaProperty(context, "relationship_MainDerived"));
        String TO_MAIN_DERIVED_REL_ID = "to[" + toIdBuff.toString() + "].id";

        try {

            // Works on the given id rather than on getId(context), so it can test any object
            // without rebinding this instance.
            DomainObject doObjectId = new DomainObject(sourceObjectId);
            StringList slReturn = new StringList(TO_DERIVED_REL_ID);
            slReturn.add(FROM_DERIVED_REL_ID);
            slReturn.add(TO_MAIN_DERIVED_REL_ID);
            Map<?, ?> objMap = doObjectId.getInfo(context, slReturn);
            // The map holds the keys selected above. The object is reported as not a root only
            // when one of the two keys tested here is present.
            if (objMap.containsKey(FROM_DERIVED_REL_ID) || objMap.containsKey(TO_MAIN_DERIVED_REL_ID)) {
                rvalue = false;
            }
        } catch (Exception ex) {
            throw new FrameworkException(ex.getMessage());
        }

        return rvalue;
    }

    /**
     * This method return the derived node
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return HashMap the level and index attributes of the new node, or null if the level is unknown
     * @throws FrameworkException
     *             if operation fails
     */
    @SuppressWarnings("unchecked")
    protected HashMap createDerivedNode(Context context, String parentNodeId, String newNodeLevel, String treeDomain)
            throws Exception {
    	HashMap nodeDetails = new HashMap();
    	
    	// Logger settings are read once per instance and then reused for both entry and exit
    	// tracing.
    	if(!_isLoggerSettingRead) loggingEnabled(context);
    	Object [] arguments = {parentNodeId,newNodeLevel,treeDomain};
    	if(_isLoggingEnabled) logger.entering(logger.getName()," createDerivedNode ", arguments);

    	// Maps the requested level to a tree-node type name; for example "Level2" selects the tree
    	// parameter whose Level is 2.
    	String currentNodeInstanceInfo = this.getParametersKeyForLevel(context, newNodeLevel, treeDomain);
        // An unknown level, an unmatched level or unavailable services all give the empty key, and
        // the method then returns null instead of a map.
        if (currentNodeInstanceInfo.isEmpty()) return null;

        
        
        Map newNode;

        // Compute the indexes under the parent node, or as a root node when there is no parent.
        if (!isNullOrEmpty(parentNodeId)) {
            StringList slParentNodeKeys = new StringList();
            slParentNodeKeys.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
            slParentNodeKeys.add(SELECT_ATTRIBUTE_NODE_INDEX);
            slParentNodeKeys.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

            GovernanceModelerCommon govModel = new GovernanceModelerCommon();
            govModel.setId(parentNodeId);

            // A separate GovernanceModelerCommon bound to the parent is used so that reading and
            // updating the parent does not rebind this instance.
            Map pAttributes = govModel.getObjectInfo(context, slParentNodeKeys);
            String strParentDerivationLevel = (String) pAttributes.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
            String strParentNodeIndex = (String) pAttributes.get(SELECT_ATTRIBUTE_NODE_INDEX);
            String strChildNodeAvailableIndex = (String) pAttributes.get(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);

            // The parent's stored level string (for example "Level1") goes through the same
            // level-to-name lookup as the new node.
            String parentNodeInstanceInfo = this.getParametersKeyForLevel(context, strParentDerivationLevel, treeDomain);
            newNode =
              computeIndexForNodeCreation(context, currentNodeInstanceInfo, parentNodeInstanceInfo, strParentNodeIndex, strChildNodeAvailableIndex);
            // The services return the parent's next free child index after reserving one for the
            // new node; storing it on the parent through govModel keeps the next sibling from
            // getting the same index.
            String parentNodeAvailableIndex = (String) newNode.get("parentNodeAvailableIndex");
                Map currentNodeAttributes = new HashMap();
                currentNodeAttributes.put(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, parentNodeAvailableIndex);
                govModel.setDetails(context, currentNodeAttributes);
        } else {
            // The root variant passes only the new node's type name.
            newNode = computeIndexForNodeCreation(context, currentNodeInstanceInfo);
        }

        // Keys come from convertIndexationDataToMap; if the services returned no data the map is
        // empty and both values are null.
        String index, availableIndex;
        index = (String) newNode.get("nodeIndex");
        availableIndex = (String) newNode.get("nodeAvailableIndex");

        // The returned map is keyed by attribute names so the caller can apply it to the new
        // object as attribute values.
        nodeDetails.put(ATTRIBUTE_DERIVATION_LEVEL, newNodeLevel);
        nodeDetails.put(ATTRIBUTE_NODE_INDEX, index);
        nodeDetails.put(ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX, availableIndex);
        
        
        if(_isLoggingEnabled) logger.fine("createDerivedNode Executed successfully");
        if(_isLoggingEnabled) logger.exiting(logger.getName(),"createDerivedNode",nodeDetails);    	
        return nodeDetails;        
    }
    
    /**
     * Returns the Name of the first tree-node type whose Level equals the parsed level, or the
     * empty string.
     */
    private String getParametersKeyForLevel(Context context,String derivationLevel,String configTreeDomain) throws Exception {
        String keyForLevel ="";
        MapList lstTreeNodesType = retrieveTreeParameters(context,configTreeDomain);
        // A null list (services unavailable or no parameters) and an empty list are treated alike.
        if(lstTreeNodesType == null || lstTreeNodesType.size() == 0 ) return keyForLevel;
        
        // Strings not starting with "Level" parse to -1, which matches only a node type whose
        // Level is -1.
        int iDerivationLevel = this.getDerivationLevelFromString(derivationLevel);

        for(int i=0;i<lstTreeNodesType.size();i++) {
        	Map aNodeType = (HashMap)lstTreeNodesType.get(i);
        	// Level was stored as a boxed integer by convertTreeNodeTypeListToMapList, so the cast
        	// matches that producer.
        	int iTypeLevel = ((Integer)aNodeType.get("Level")).intValue();
        	if(iTypeLevel == iDerivationLevel) {
        		keyForLevel =(String) aNodeType.get("Name");
        		break;
        	}
        }
        
        return keyForLevel;
    }

    private Map computeIndexForNodeCreation(Context context, String parentNodeInstanceInfo) throws Exception {
        IConfigTreeSeriesServices treeSvcs = this.getTreeSeriesServices(context);
        if (treeSvcs == null) return null;
        // Null indexation data from the services becomes an empty map.
        return convertIndexationDataToMap(treeSvcs.computeIndexForNodeCreation(parentNodeInstanceInfo));
    }
    
    protected MapList retrieveTreeParameters(Context context,String treePath) throws Exception {
        IConfigTreeSeriesServices treeSvcs = this.getTreeSeriesServices(context);
        
        // Returns null both when the services are unavailable and when they return no node types.
        if (treeSvcs == null) return null;
        return (convertTreeNodeTypeListToMapList(treeSvcs.retrieveTreeParameters(treePath)));
    }

    private Map computeIndexForNodeCreation(Context context, String currentNodeInstanceInfo, String parentNodeInstanceInfo, String parentNodeIndex, String parentNodeAvailableIndex) throws Exception {
      IConfigTreeSeriesServices treeSvcs = this.getTreeSeriesServices(context);
      
      // Each overload fetches the services afresh; only the path underneath is cached.
      if (treeSvcs == null) return null;
      return convertIndexationDataToMap(treeSvcs.computeIndexForNodeCreation(currentNodeInstanceInfo, parentNodeInstanceInfo, parentNodeIndex, parentNodeAvailableIndex));
    }
    
    protected int getDerivationLevelFromString(String derivationLevel) throws Exception {
    	int nLevel=0;
    	
    	String levelPrefix = "Level";
    	// Only a leading "Level" counts: "Level3" gives 3 and "MyLevel3" gives -1; "Level" alone
    	// or "LevelX" makes parseInt throw NumberFormatException.
    	if(derivationLevel.indexOf(levelPrefix)==0) nLevel = Integer.parseInt(derivationLevel.substring(levelPrefix.length()));
    	else nLevel = -1;
    	return nLevel;
    }    
    
    private IConfigTreeSeriesServices getTreeSeriesServices(Context context) throws FrameworkException {
        IConfigTreeSeriesServices treeSvcs;
      
        try {
          // The path argument comes from the cached _XSDPATH, resolved on first use.
          treeSvcs = ConfigServicesToolbox.getTreeSeriesServices(this.getTreeSeriesServicesPath(context));
        }
        catch (Exception err) {
          // Any failure here turns into null, and every caller returns null in turn rather than
          // throwing.
          treeSvcs = null; // Services unavailable
        }
        return treeSvcs;
    }
    
    private Map convertIndexationDataToMap(IConfigTreeSeriesServices.IndexationData aData) throws FrameworkException {
    	Map anIndexationData = new HashMap();
    	
    	// A null input leaves the map empty, so callers reading its keys get null instead of an
    	// exception.
    	if(aData != null) {
    		anIndexationData.put("nodeIndex", aData.nodeIndex);
    		anIndexationData.put("nodeAvailableIndex", aData.nodeAvailableIndex);
    		anIndexationData.put("parentNodeAvailableIndex", aData.parentNodeAvailableIndex);
    	}
    	return anIndexationData;
    	
    }
    
    private String getTreeSeriesServicesPath(Context context) throws FrameworkException {
      // The path is resolved only while _XSDPATH is null; passing null asks
      // setTreeSeriesServicesPath to build it from server variables.
      if (_XSDPATH == null)
        this.setTreeSeriesServicesPath(context, null);
      return _XSDPATH;
    }
    
    private MapList convertTreeNodeTypeListToMapList(IConfigTreeSeriesServices.TreeNodeType[] aListOfTreeType) throws FrameworkException {
    	// A null array is passed through as null, which getParametersKeyForLevel treats as having
    	// no parameters.
    	if(aListOfTreeType == null) return null;
    	
    	MapList mlTreeNodesType = new MapList(aListOfTreeType.length);
    	
    	for(int i=0;i<aListOfTreeType.length;i++) {
    		Map aNodeType = new HashMap();
        	
        	// The map keys are the names later read by getParametersKeyForLevel ("Name" and
        	// "Level"); two keys differ from the source field names they copy.
        	aNodeType.put("Name", aListOfTreeType[i].Name);
        	aNodeType.put("Level",aListOfTreeType[i].Level);
        	aNodeType.put("NbInstancesUnderSuperiorTypeNode",aListOfTreeType[i].NbInstancesUnderUpperLevelType);
        	aNodeType.put("ChildTreeDepth",aListOfTreeType[i].TreeDepth);
        	aNodeType.put("NbChildrenSameType",aListOfTreeType[i].NbChildrenSameType);
        	
        	mlTreeNodesType.add(aNodeType);
    	}
    	
    	return mlTreeNodesType;
    	
    }
    
    /**
     * A non-empty path is stored as given; otherwise the path is built from the MATRIXINSTALL and
     * MX_ARCH server variables.
     */
    private void setTreeSeriesServicesPath(Context context, String path) throws FrameworkException {
        // $XSDPATH = $MATRIXINSTALL$/$MX_ARCH$
      if (path != null && path.length() > 0)
        _XSDPATH = path;
      else {
        // The command output has the form name=value, and only the text after the first "="is kept
        // and trimmed; with no "=", indexOf gives -1 and the whole output is kept.
        String MATRIXINSTALL = MqlUtil.mqlCommand(context, "print system $1 $2", new String[] { "inivar", "MATRIXINSTALL" });
        MATRIXINSTALL = MATRIXINSTALL.substring(MATRIXINSTALL.indexOf("=") + 1).trim();
        String MX_ARCH = MqlUtil.mqlCommand(context, "print system $1 $2", new String[] { "inivar", "MX_ARCH" });
        MX_ARCH = MX_ARCH.substring(MX_ARCH.indexOf("=") + 1).trim();

        // Guarantees one separator between the two parts; for example "/install" and "arch" give
        // "/install/arch", as does "/install/" with "arch".
        if (! (MATRIXINSTALL.endsWith("/") || MATRIXINSTALL.endsWith("\\")))
          MATRIXINSTALL += "/";
        _XSDPATH = MATRIXINSTALL + MX_ARCH;

        // When both variables are empty the result is just "/", and the JVM system property
        // XsdPathODT is used instead, which may itself be null.
        if (_XSDPATH.equals("/"))
          _XSDPATH = System.getProperty("XsdPathODT");
      }
    }


	
	/**
	 * Expands MainDerived from the current object in the from direction, so it returns successors
	 * up to the given levels and limit.
	 */
	public MapList getMainDerivations(Context context, String objectPattern, StringList objectSelects,
            StringList relationshipSelects, short levels, short limit) throws FrameworkException {
        MapList relObjList = new MapList();

        try {

            StringBuffer derivedRevisionAbstractBuff = new StringBuffer(50);
            derivedRevisionAbstractBuff.append(PropertyUtil.getSchemaProperty(context, "relationship_MainDerived"));

            StringBuffer objectPatternBuff = new StringBuffer(50);
            // A null or empty pattern becomes "*", matching any type.
            if (objectPattern != null && !objectPattern.equals(""))
                objectPatternBuff.append(objectPattern);
            else
                objectPatternBuff.append("*");

            DomainObject domObj = new DomainObject(getId(context));
            // Only the relationship, pattern, selects, direction, levels and limit come from the
            // caller; the remaining arguments are fixed.
            relObjList = domObj.getRelatedObjects(context, derivedRevisionAbstractBuff.toString(),
                    objectPatternBuff.toString(), objectSelects, relationshipSelects, false, true, levels, "", "", limit,
                    true, false, (short) 1000, null, null, null, "", "", (short) 1);

        } catch (Exception ex) {
        	throw new FrameworkException(ex.getMessage());
        }

        return relObjList;
    }
	
	
    protected String cloneDerivation(Context context, String derivationType, String sourceId,
            String logicalSourceId, String cloneType, String cloneName, String cloneRevision, String cloneVault)
            throws FrameworkException {
    	// Logger settings are read once per instance, as in createDerivedNode.
    	if(!_isLoggerSettingRead) loggingEnabled(context);
    	Object [] arguments = {derivationType,sourceId,logicalSourceId,cloneType,cloneName,cloneRevision,cloneVault};
    	if(_isLoggingEnabled) logger.entering(this.getClass().getName()," cloneDerivation ", arguments);
    	
        String newObjectId = null;
        String DERIVED_TYPE_REVISION = "Revision";
        String DERIVED_TYPE_DERIVATION = "Derivation";

        try {
            BusinessObject newBusObj = new BusinessObject(cloneType, cloneName, cloneRevision, cloneVault);
            // The clone's full type, name, revision and vault must be free; otherwise a localized
            // not-unique message from the Framework resource bundle is thrown before anything is
            // copied.
            if (newBusObj.exists(context)) {
                throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "Framework",
                        "emxFramework.Common.NotUniqueMsg", context.getSession().getLanguage()));
            }

            // The MQL copy path runs for any "Revision" and for a "Derivation" that names a
            // logical source; comparisons here are case-sensitive, unlike setDerived and
            // insertDerivation.
            if (derivationType.equals(DERIVED_TYPE_REVISION)
                    || (derivationType.equals(DERIVED_TYPE_DERIVATION) && logicalSourceId != null)) {
                // Use mql to copy bus including logical id.
                String sourceIdToCopy = logicalSourceId != null ? logicalSourceId : sourceId;
                // The logical id is taken from logicalSourceId when given, otherwise from
                // sourceId, while the copy itself always starts from sourceId; the clone thus
                // shares the logical id of whichever object was chosen.
                String logicalId = MqlUtil.mqlCommand(context, "print bus $1 select logicalid dump",
                        new String[] { sourceIdToCopy });
                MqlUtil.mqlCommand(context, "copy bus $1 to $2 $3 logicalid $4",
                        new String[] { sourceId, cloneName, cloneRevision, logicalId });
                // The copy command returns no id, so the new object is looked up by type, name and
                // revision.
                newObjectId = MqlUtil.mqlCommand(context,
                        "print bus $1 $2 $3 select $4 dump", new String[] { cloneType, cloneName, cloneRevision,
                                "id" });
            } else {
                // Clone the source business object information with new name
                // and revision
    	        DomainObject domObject = DomainObject.newInstance(context, sourceId);
                // cloneObject returns the new object's id, which is rebound to read it through
                // getId.
                newObjectId = DomainObject.newInstance(context,
                        domObject.cloneObject(context, cloneName, cloneRevision, cloneVault)).getId(context);
            }
            if(_isLoggingEnabled) logger.fine("cloneDerivation Executed successfully");
        } catch (Exception ex) {
        	// Failures are printed, logged when enabled and rethrown wrapped, so nothing is
        	// returned on error.
        	ex.printStackTrace();
        	if(_isLoggingEnabled) logger.log(Level.SEVERE,"Exception caught in cloneDerivation :",ex);
            throw new FrameworkException(ex);
        }
        
        if(_isLoggingEnabled) logger.exiting(logger.getName(),"cloneDerivation ", newObjectId);
        return newObjectId;
    }
    
    /**
     * Connects parentId to objectId and returns the new relationship, or null when no parent is
     * given.
     */
    protected DomainRelationship setDerived(Context context, String objectId, String parentId, String derivationType)
            throws FrameworkException {

        DomainRelationship derivedRel = null;

        String DERIVED_TYPE_REVISION = "Revision";

        try {
            DomainObject domObjId = DomainObject.newInstance(context, objectId);

            String relationship_DERIVED_ABSTRACT = "";

            // A null type is mapped to the empty string and therefore falls into the Derived
            // branch below.
            if (derivationType == null)
                derivationType = "";

            // Only "Revision" in any case selects MainDerived; every other value selects Derived.
            if (derivationType.equalsIgnoreCase(DERIVED_TYPE_REVISION)) {
                relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,
                        "relationship_MainDerived");
            } else {
                relationship_DERIVED_ABSTRACT = PropertyUtil.getSchemaProperty(context,
                        "relationship_Derived");
            }

            // An empty or null parent skips the connection, which is how root objects are created
            // without a link.
            if (!isNullOrEmpty(parentId)) {
                DomainObject derived = DomainObject.newInstance(context, parentId);
                derivedRel = DomainRelationship.connect(context, derived, relationship_DERIVED_ABSTRACT, domObjId);
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        return derivedRel;

    }    

    /**
     * This method add an object in revision sequence
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return void
     * @throws FrameworkException
     *             if operation fails
     */
    protected void addToRevisionSequence(Context context, String objectId, String strPrevId) throws FrameworkException {
        try {
            DomainObject newObject = DomainObject.newInstance(context, objectId);
            DomainObject prevDOObject = DomainObject.newInstance(context, strPrevId);
            // Delegates to the framework revise call, so the ordering is set by the previous
            // object rather than by a relationship created here.
            prevDOObject.revise(context, newObject, false);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
    }

    /**
     * This method return the associated model
     *
     * @param context
     *            the eMatrix <code>Context</code> object
     * @return String
     * @throws FrameworkException
     *             if operation fails
     */
    public String getModelId(Context context) throws FrameworkException {
        String modelId = "";
        try {
            DomainObject doObjectId = DomainObject.newInstance(context, getId(context));
            // The Products relationship is tried first; MainProduct is only consulted when that
            // gives an empty or null id.
            modelId = doObjectId.getInfo(context,
                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Products") + "].from.id");
            if (isNullOrEmpty(modelId)) {
                // This fallback reads through the inherited getInfo of this instance rather than
                // through doObjectId, both bound to the same id.
                modelId = getInfo(context,
                        "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.id");
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        return modelId;
    }

}
