package com.lanvebex.enovia.cfggovbrowseservice;
import com.lanvebex.enovia.cfggovbrowseservice.util.JsonStringEncoder;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.Hashtable;
import java.util.StringTokenizer;
import javax.json.JsonArray;
import javax.json.JsonObject;
import com.calnera.apps.domain.util.FrameworkUtil;
import java.util.Set;
import com.lanvebex.enovia.cfggovbrowseservice.util.VersionTree;
import javax.json.JsonBuilderFactory;
import java.util.ArrayList;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.services.ConfigDictionaryServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import com.lanvebex.vplm.config.services.ConfigPartialDictionaryLoader;
import com.calnera.apps.domain.util.MqlUtil;
import java.util.Arrays;
import java.util.HashSet;
import java.util.stream.Collectors;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.db.RelationshipWithSelectList;
import com.lanvebex.cv.query.expand.CVExpand;
import java.io.ByteArrayInputStream;
import javax.json.stream.JsonParser;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * Inherits object-id handling and the query helpers used throughout, such as getId, getInfo,
 * getRelatedObjects, getBasicObjectSelects, getBasicRelSelects, isNullOrEmpty and the JSON
 * formatting helpers. Every instance method therefore works on the object id that the constructor,
 * or a later setId call, gave this instance.
 */
public class Model extends BrowseServiceCommon {

	/**
	 * Used only for trace-level timing and content messages; the ConfigTrace calls use _loggerName
	 * instead.
	 */
	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
	/**
	 * Class name passed to every ConfigTrace.TraceIn/TraceOut pair, so nested calls appear under
	 * the same logger name.
	 */
	private final String _loggerName = this.getClass().getName();
	private static final long serialVersionUID = 1545732488955775542L;
	public static final String VALID_TEXT = "Valid";
	public static final String INVALID_TEXT = "Invalid";
	public static final String PARTIAL_TEXT = "Partial";
	public static final String COMPLETE_TEXT = "Complete";
	public static final String HYBRID_TEXT = "Hybrid";

	public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN = "Chosen";
	public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED = "Dismissed";
	public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED = "Required";
	public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE = "Incompatible";
	public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT = "Default";
	public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED = "Unselected";
	public static final String CONFIGURATION_CRITERIA_TEXT= 	"configurationCriteria";
	public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";
	public static final String SELECT_TO_PHYSICAL_ID = "to.physicalid";
	public static final String SELECT_TO = "to";
	public static final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
	public static final String VERSION_STRING = "version";
	public static final String CESTAMP_STRING = "cestamp";
	public static final String ATTRIBUTES_STRING = "attributes";
	public static final String CONFIGURATIONRULE_STRING = "configurationRule";
	public static final String CONFIGURATIONRULES_STRING = "configurationRules";
	public static final String EXPRESSION_STRING = "effectivity";
	public static final String PID_STRING = "pid:";
	public static final String LID_STRING = "lid:";
	/**
	 * Keys for reading values back from result maps. In the JSON written by this class, physical
	 * ids are prefixed with "pid:" (PREFIX_PID) and logical ids with "lid:" (LID_STRING), so a
	 * physicalid "ABC" is output as "pid:ABC".
	 */
	public static final String SELECT_PHYSICAL_ID = "physicalid";
	public static final String SELECT_LOGICAL_ID = "logicalid";
	public static final String JSON_KEY_LOGICAL_ID = "logicalId";
	public static final String JSON_KEY_PARENTREL_ID_STRING = "parentRelId";
	public static final String JSON_KEY_PARENTREL_LOGICAL_ID = "parentRelLogicalId";
	public static final String SELECT_REL_PHYSICAL_ID ="physicalid[connection]";
	public static final String PREFIX_PID ="pid:";
	public static final String SELECTION_TYPE_FIELD="selectionType";
	public static final String SELECTION_CRITERIA_FIELD="selectionCriteria";
    public static final String SEQUENCE_ORDER_FIELD="sequenceOrder";
    public static final String DISPLAY_VALUE_FIELD="displayValue";
    public static final String DEFAULT_FIELD="default";
    public static final String ATTRIBUTE_STRING="attributes";
    public static final String IMAGE_STRING="image";
    public static final String PARENTREL_ID_STRING = "parentRelId";
    public static final String SELECT_REL_LOGICAL_ID ="logicalid[connection]";
    public static final String RVD_STRING ="rvd";
    public static final String FEATURES_STRING ="features";
    public static final String DISPLAY_NAME_STRING = "DisplayName";

	static final String JSON_FIELD_MAIN_DERIVED = "Main Derived";
	static final String JSON_FIELD_DERIVED = "Derived";
	static final String IMMEDIATE_CHILD = "immediateChild";
	static final String PID_PREFIX = "pid:";
	static final String JSON_DISPLAY_VALUE_FIELD = "displayValue";
    static final String JSON_FIELD_FEATURETYPE = "featureType";

    /**
     * Physical ids kept by computeSelectedNodes during the last multi-hierarchy call. A node that
     * is not open only appears in that output when its id is listed here. The array entry points
     * reset this field to null, and the establishMulti helpers replace a null result with an empty
     * list, so the node loop always reads a list.
     */
    private List<String> _selectedPIDList = null;

    /*****
     * For getDico method
     */
    private boolean _bDicoGetAttributes = false;
    /**
     * Together with _bDicoGetAttributes above, controls what the hierarchy writers add to each
     * node. Attributes cost one getAttributeMap read per node. The image URL is only requested
     * when _getDico_Type is "Products"; otherwise a single-space image, or no image member, is
     * written.
     */
    private boolean _bDicoGetImageUrl = false;
    /**
     * Request URL passed on to getPrimaryImageUrlForObject. The manufacturing-plan entry points
     * replace it with an empty buffer, because they never request images.
     */
    private StringBuffer _sbDicoRequestUrl = null;
    /**
     * When false, the hierarchy writers ignore isOpen and isSelected and mark every node with
     * immediateChild "true". When true, unselected nodes are dropped. Only the multi-hierarchy
     * entry points assign this field, and they always set it to true.
     */
    private boolean _bDicoGetNonFrozen = false;


    /**
     * Full "attribute[...]" selectables, rebuilt by every hierarchy entry point. The writers take
     * a node's displayValue from the marketing name for products and from the title for
     * manufacturing plans.
     */
    private String _SELECT_ATTRIBUTE_MARKETING_NAME    = "";
    private String _SELECT_ATTRIBUTE_TITLE    = "";

    /**
     * Either "Products" or "Manufacturing Plan", set by the entry points before any helper runs.
     * The writers compare it literally to pick the displayValue source and to decide whether to
     * write an image member. Any other value gives a displayValue of " " and no image.
     */
    private String _getDico_Type = "";

    private Map<String, String> _symWOPrefixTypeMap = new HashMap();
    private Map<String, String> _NLSCurrentMap = new HashMap <String, String>();
    private Map<String, String> _NLSTypeMap = new HashMap <String, String>();
    /**
     * Created on first use by the methods that write escaped text. addNodeContents uses it without
     * creating it, so both string-building hierarchy paths create it before their first call to
     * addNodeContents.
     */
    private JsonStringEncoder _jsEncoder = null;
    public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
    public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";

	//******************************************************************************************
	// Constructor
	//******************************************************************************************
	public Model() throws Exception {

		super();


	} // end of default constructor

	/**
	 * Passes the id to BrowseServiceCommon; every query method later resolves it through
	 * getId(context).
	 */
	public Model( String strObjectId ) throws Exception {


		super( strObjectId );
	} // end of constructor

	public Model( BusinessObject busObject ) throws Exception {


		super( busObject );
	} // end of constructor


	/**
	 * Only the plain object id returned by getOID is passed on to the superclass.
	 */
	public Model( DecoratedOid decoratedOid ) throws Exception {

		super( decoratedOid.getOID() );
	} // end of constructor


	/**
	 * Reads basic information about this object in one getInfo call. When sList is null or empty,
	 * the default set below is used: id, type, name, physicalid, the marketing-name attribute,
	 * current and policy. getDicoFromCV relies on this default set when it calls with null.
	 */
	public Map getDetails(Context aContext, StringList sList) throws FrameworkException {

		Map results = new HashMap();

		try {

			// The symbolic name is resolved to the schema's actual attribute name. The map key is
			// therefore "attribute[<resolved name>]", and readers must build the same string to
			// look up the value.
			String att_MARKETING_NAME = PropertyUtil.getSchemaProperty(aContext,  "attribute_MarketingName");
			String ATTRIBUTE_MARKETING_NAME = "attribute[" + att_MARKETING_NAME + "]";
			String SELECT_PHYSICAL_ID_L  = SELECT_PHYSICAL_ID;
			StringList objectSelectsL = new StringList();

			objectSelectsL.add("id");
			objectSelectsL.add("type");
			objectSelectsL.add("name");
			objectSelectsL.add(SELECT_PHYSICAL_ID_L);
			objectSelectsL.add( ATTRIBUTE_MARKETING_NAME);
			objectSelectsL.add("current");
			objectSelectsL.add("policy");

			// An empty select list is treated like null, so a caller cannot ask for zero selects.
			if (sList == null || sList.size() < 1){

				sList = objectSelectsL;
			}

			results = (Map)this.getInfo(aContext, sList);

		} catch (Exception ex) {

			// Any failure, including a bad selectable, is printed and then replaced by a new
			// FrameworkException that carries neither cause nor message.
			ex.printStackTrace();
			throw new FrameworkException();
		} //end of catch

		return results;
	}//end of method getDetails


	//******************************************************************************************
	// get the products associated to the current model
	//******************************************************************************************
	/**
	 * Get the list of products related to this object.
	 * @param aContext  Context
	 * @param sListObjects List
	 * @param sListRelationships List
	 * @param sObjectWhereClause String
	 * @param sRelWhereClause String
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getProducts(Context aContext, StringList sListObjects, StringList sListRelationships, String sObjectWhereClause, String sRelWhereClause)
	throws FrameworkException {

		// Selects fall back to the basic object and relationship selects when not supplied. Both
		// where clauses are passed through unchanged, which is how getCriteriaInJson and
		// getModelVersions filter products here.
		ConfigTrace.TraceIn(_loggerName, "getProducts");

		MapList mLReturnList = null;

		try {

			DomainObject objDomain = DomainObject.newInstance(aContext, getId(aContext));

			// A null or empty list falls back to the superclass defaults. The same rule applies to
			// the relationship selects just below.
			if (sListObjects == null || sListObjects.size() == 0){

				sListObjects = this.getBasicObjectSelects(aContext);
			}

			if (sListRelationships == null || sListRelationships.size() == 0){

				sListRelationships = this.getBasicRelSelects(aContext);
			}

			// Expands one level from this object along the Products relationship, outward only
			// (to-side false, from-side true), to objects of the Products type. The final 0 sets
			// no limit on the number of rows.
			mLReturnList = objDomain.getRelatedObjects(aContext,
												  	   PropertyUtil.getSchemaProperty(aContext,  "relationship_Products"),
												  	   PropertyUtil.getSchemaProperty(aContext,  "type_Products"),
												  	   sListObjects,
												  	   sListRelationships, false,
												  	   true,
												  	   (short) 1,
												  	   sObjectWhereClause,
												  	   sRelWhereClause, 0);
		} catch (Exception ex){

			throw new FrameworkException (ex);
		} //end of catch

		ConfigTrace.TraceOut(_loggerName);
		return mLReturnList;
	}//end of method getProducts


	//******************************************************************************************
	// getProductsCfgFeatureStructure
	//******************************************************************************************
	/**
	 * Get the products and their configuration features and options related to this object.
	 * @param aContext  Context
	 * @param sListObjects List
	 * @param sListRelationships List
	 * @param whereClause String
	 * @param recurseToLevel short
	 * @param bFlatten boolean, when false the feature and option maps are returned in one flat list
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getProductsCfgFeatureStructure(Context aContext,
								  StringList sListObjects,
								  StringList sListRelationships,
								  String whereClause,
								  short recurseToLevel,
								  boolean bFlatten)
	throws FrameworkException {

		// This overload reads products, their configuration features and those features' options
		// in one expansion. It groups the rows with formatCfgFeatureStructure and then optionally
		// flattens them.
		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");

		MapList mLReturnList = new MapList();
		MapList mLReturnList2 = null;

		try {

			// Symbolic names are resolved to schema names so they can be joined into the
			// comma-separated relationship and type patterns the expansion accepts.
			final String REL_PRODUCTS       =  PropertyUtil.getSchemaProperty(aContext,  "relationship_Products");
			final String REL_CONFIGURATIONSTRUCTURES              =  PropertyUtil.getSchemaProperty(aContext,  "relationship_CONFIGURATIONSTRUCTURES");
			final String REL_ConfigurationOptions           =  PropertyUtil.getSchemaProperty(aContext,  "relationship_ConfigurationOptions");

			final String TYPE_PRODUCTS                        =  PropertyUtil.getSchemaProperty(aContext,  "type_Products");
			final String TYPE_CONFIGURATIONFEATURE                    =  PropertyUtil.getSchemaProperty(aContext,  "type_ConfigurationFeature");
			final String TYPE_ConfigurationOption             =  PropertyUtil.getSchemaProperty(aContext,  "type_ConfigurationOption");

			// For example, resolved relationship names R1, R2 and R3 produce the pattern
			// "R1,R2,R3"; the type pattern below is built the same way.
			StringBuffer sRelPatterns = new StringBuffer(REL_PRODUCTS);
			sRelPatterns.append(",");
			sRelPatterns.append(REL_CONFIGURATIONSTRUCTURES);
			sRelPatterns.append(",");
			sRelPatterns.append(REL_ConfigurationOptions);

			StringBuffer sTypePatterns = new StringBuffer(TYPE_PRODUCTS);
			sTypePatterns.append(",");
			sTypePatterns.append(TYPE_CONFIGURATIONFEATURE);
			sTypePatterns.append(",");
			sTypePatterns.append(TYPE_ConfigurationOption);

			DomainObject objDomain = DomainObject.newInstance(aContext, getId(aContext));

			if (sListObjects == null || sListObjects.size() == 0){

				sListObjects = this.getBasicObjectSelects(aContext);
			}

			if (sListRelationships == null || sListRelationships.size() == 0){

				sListRelationships = this.getBasicRelSelects(aContext);

			}

			// Format after formatting: Each element of MapList is
			//     Map
			//       key Feature ==> value feature Map
			//       key Options ==> value Options MapList
			//         for each option
			//           Map (option)
			mLReturnList = objDomain.getRelatedObjects(
											aContext,
											sRelPatterns.toString(),
											sTypePatterns.toString(),
											sListObjects,
											sListRelationships,
											false, true,
											recurseToLevel,
											"", "", (short)0, true, false, (short)1000, null,
											null, null, "", whereClause, (short)0);

			// Groups the raw expansion rows into maps that hold a "Feature" map and an "Options"
			// MapList. The loop below depends on exactly these two keys.
			mLReturnList =  this.formatCfgFeatureStructure(aContext, mLReturnList, 2, false );

			mLReturnList2 = null;

			Iterator itr = mLReturnList.iterator();

			// When bFlatten is false the grouped list is replaced by a flat one; when true the
			// grouped form is returned as is. For example, groups F1 (options O1, O2) and F2 (no
			// options) become the list F1, O1, O2, F2.
			if(!bFlatten){

				Map mLoop;
				Map feature;
				mLReturnList2 = new MapList();
				MapList optionList;

				while(itr.hasNext()){

					mLoop = (Map) itr.next();
					feature = (Map) mLoop.get("Feature");
					optionList = (MapList) mLoop.get("Options");

					mLReturnList2.add(feature);
					// A group without options contributes only its feature map; a null or empty
					// option list is skipped.
					if(optionList != null && optionList.size() > 0){

						mLReturnList2.addAll(optionList);
					}
				}

				mLReturnList = mLReturnList2;
			}

		} catch (Exception ex){

			throw new FrameworkException (ex);
		} //end of catch


		ConfigTrace.TraceOut(_loggerName);
		return mLReturnList;
	}//end of method getProductsCfgFeatureStructure

    //******************************************************************************************
	// getRVDs
	//******************************************************************************************
	/**
	 * Get the RVD objects related to this object.
	 * @param aContext  Context
	 * @param sListObjects List
	 * @param sListRelationships List
	 * @param objectWhere String
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getRVDs(Context aContext,
	                       StringList sListObjects,
	                       StringList sListRelationships,
	                       String objectWhere)
	throws FrameworkException {

		// Expands this object one level through the RefinedDictionary relationship to RVD objects
		// and returns the selected fields of each.
		ConfigTrace.TraceIn(_loggerName, "getRVDs");

		MapList mLReturnList = new MapList();
		MapList mLReturnList2 = null;

		try {

			final String REL_REFINEDDICTIONARY       =  PropertyUtil.getSchemaProperty(aContext,  "relationship_RefinedDictionary");
			final String TYPE_RVD                        =  PropertyUtil.getSchemaProperty(aContext,  "type_RVD");

			StringBuffer sRelPatterns = new StringBuffer(REL_REFINEDDICTIONARY);

			StringBuffer sTypePatterns = new StringBuffer(TYPE_RVD);

			DomainObject objDomain = DomainObject.newInstance(aContext, getId(aContext));

			if (sListObjects == null || sListObjects.size() == 0){

				sListObjects = this.getBasicObjectSelects(aContext);
			}

			if (sListRelationships == null || sListRelationships.size() == 0){

				sListRelationships = this.getBasicRelSelects(aContext);

			}

			short intRecurseToLevel = 1;
			short relLevelToExpand = 0;

            // If the where value is undefined...
            if (isNullOrEmpty( objectWhere ) || "undefined".equalsIgnoreCase( objectWhere )) {
                // The literal text "undefined", which a client sends when it has no filter, is
                // treated as an empty where clause instead of being passed to the query.
                objectWhere = "";
            }

			// Recursion level 1 and relationship level 0. The positional arguments mirror those in
			// getProductsCfgFeatureStructure, with objectWhere as the only filter.
			mLReturnList2 = objDomain.getRelatedObjects(
												aContext,
												sRelPatterns.toString(),
												sTypePatterns.toString(),
												sListObjects,
												sListRelationships,
												false,
												true,
												intRecurseToLevel,
												"",
												"",
												relLevelToExpand,
												true,
												false,
												(short)1000,
												null,
												null,
												null,
												"", objectWhere, (short)0);

			mLReturnList = mLReturnList2;

		} catch (Exception ex){

			throw new FrameworkException (ex);
		} //end of catch

		ConfigTrace.TraceOut(_loggerName);
		return mLReturnList;
	}//end of method getRVDs

	/**
	 * Builds one JSON object per configuration feature, each holding its sorted options. Input
	 * rows may be raw expansion rows or already grouped {Feature, Options} maps. Features are
	 * ordered by sequence order, then by name. A feature is written only when two conditions hold:
	 * its state differs from the obsolete state of the configuration feature policy, and its
	 * option list is non-empty. Attributes and image URLs are read per object, and only when
	 * bAttributes or bImage is set.
	 */
	public JsonArrayBuilder constructFeaturesArrayBuilder(Context context, boolean bAttributes, boolean bImage, StringBuffer sRequestUrl, MapList mLFeature) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructFeaturesArrayBuilder");

		//get the feature list
		JsonArrayBuilder AB_FeatureList = Json.createArrayBuilder();

		// Output key names for the JSON. Values are looked up with the schema attribute
		// selectables built a few lines further down.
		String SELECT_SELECTION_TYPE = "selectionType";
		String SELECT_SELECTION_CRITERIA= "selectionCriteria";
		String SELECT_SEQUENCE_ORDER = "sequenceOrder";
		String SELECT_DISPLAY_VALUE = "displayValue";
		String SELECT_ISDEFAUT = "default";
		String sFeatureType     = "";
		String featureBusObjectType          = "";
		String featureBusObjectName          = "";
		String featureBusObjectRevision      = "";
		String featureBusObjectPid           = "";
		String featureBusObjectLogicalId     = "";
		String featureBusObjectCurrent       = "";
		String featureBusObjectName_NLS      = "";
		String featureBusObjectCurrent_NLS   = "";
		// Each selectable is "attribute[" + resolved schema name + "]", which matches the keys the
		// expansion put in the row maps.
		String SELECT_ATTRIBUTE_DISPLAY_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
        String SELECT_ATTRIBUTE_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
        String SELECT_ATTRIBUTE_SELECTION_CRITERIA = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String SELECT_ATTRIBUTE_IS_DEFAUT          = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";

		try{
			String featureBusObjectOriginated      = "";
			int featureSize = mLFeature.size();
			String attr_LayoutData_Value = "";
			String layout_data_name   = "";

			// Sort key text "attribute[<sequence order attribute>]". The grouped maps receive the
			// feature's sequence order under this key just below.
			StringBuffer sBSort = new StringBuffer("attribute[");
			sBSort.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
			sBSort.append("]");
			Map mLoop;

			// Only the first row is inspected. If it has no "Feature" key, the whole list is
			// treated as raw rows and grouped, and featureSize is read again because grouping
			// changes the row count.
			if(featureSize > 0 && !((Map) mLFeature.get(0)).containsKey("Feature")){

				mLFeature = formatCfgFeatureStructure(context, mLFeature);

				featureSize = mLFeature.size();
			}

			for(int fLoop = 0;fLoop < featureSize; fLoop++){

				mLoop = (Map) mLFeature.get(fLoop);

				// Sequence order and name are copied from the inner Feature map up to the group
				// map, because MapList sorting only looks at the top-level keys of each row.
				if(!mLoop.isEmpty() && mLoop.containsKey("Feature")){

					mLoop.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map) mLoop.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					mLoop.put("name", ((Map) mLoop.get("Feature")).get("name"));
				}
			}

			// Old sort keys are cleared so keys from an earlier sort of the same MapList take no
			// part. Sequence order is compared as Integer, then name as String. Orders "10" and
			// "2" therefore sort as 2 then 10; a string comparison would put "10" first.
			mLFeature.clearSortKeys();
			mLFeature.addSortKey(sBSort.toString(),"ascending","Integer");
			mLFeature.addSortKey("name","ascending","String");

			mLFeature.sort();

			// State name resolved through the ConfigurationFeature policy. Each feature's own
			// current state is compared with it below, and a feature in that state is left out
			// together with all its options.
			String STATE_CONFIGURATON_FEATURE_OBSOLETE = PropertyUtil.getSchemaProperty(context,"policy",
							PropertyUtil.getSchemaProperty(context,"policy_ConfigurationFeature"),"state_Obsolete");

			Map nMap;
			MapList mLOptionList;
			// Used only for isKindOfFeatureType checks: Variant kinds map to "Exclusive" and
			// VariabilityGroup kinds to "NonExclusive".
			BrowseServiceCommon bc = new BrowseServiceCommon();
			String TYPE_VARIANT				= PropertyUtil.getSchemaProperty(context,"type_Variant");
			String TYPE_VARIABILITY_GROUP	= PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");

			// Second pass over the sorted groups. JO_Feature is created for every group, but it is
			// added to the result only inside the options branch.
			for(int fLoop = 0;fLoop < featureSize; fLoop++){

				mLoop = (Map) mLFeature.get(fLoop);

				JsonObjectBuilder JO_Feature = Json.createObjectBuilder();

				// add Feature Information
				String STATE_CONFIGURATON_FEATURE_BUSOBJ = "";

				// The state variable just above is reset for each group, so a group without a
				// Feature map never reuses an earlier feature's state in the obsolete check.
				if(!mLoop.isEmpty() && mLoop.containsKey("Feature")){

					Map mFeature =  (Map) mLoop.get("Feature");

					featureBusObjectType          = (String) mFeature.get("type");
					featureBusObjectName          = (String) mFeature.get("name");
					featureBusObjectRevision      = (String) mFeature.get("revision");
					featureBusObjectPid           = (String) mFeature.get(SELECT_PHYSICAL_ID);
					featureBusObjectLogicalId     = (String) mFeature.get(SELECT_LOGICAL_ID);
					featureBusObjectCurrent       = (String) mFeature.get("current");
					STATE_CONFIGURATON_FEATURE_BUSOBJ = featureBusObjectCurrent;
					// Display labels are looked up from the type name and from the policy and
					// state pair. The raw type and state are written as well, so clients get both.
					featureBusObjectName_NLS      = getNLSType(context, featureBusObjectType);
					featureBusObjectCurrent_NLS   = getNLSCurrent(context, (String) mFeature.get("policy"), featureBusObjectCurrent);

					featureBusObjectOriginated      = (String) mFeature.get("originated");
					// Building feature json
					JO_Feature.add("type",          getSymbolicNameWOPrefix(context,featureBusObjectType))
							  .add("name",          featureBusObjectName)
							  .add("revision",      featureBusObjectRevision)
							  .add("id",            PREFIX_PID + featureBusObjectPid )
							  .add(JSON_KEY_LOGICAL_ID,    LID_STRING + featureBusObjectLogicalId)
							  .add("current",	   featureBusObjectCurrent)
							  .add(SELECT_SELECTION_TYPE,     (String) mFeature.get(SELECT_ATTRIBUTE_SELECTION_TYPE))
							  .add(SELECT_SELECTION_CRITERIA, (String) mFeature.get(SELECT_ATTRIBUTE_SELECTION_CRITERIA))
							  .add(SELECT_SEQUENCE_ORDER,     (String) mFeature.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER))
							  .add("type_NLS",      featureBusObjectName_NLS)
							  .add("current_NLS",   featureBusObjectCurrent_NLS)
							  .add("originated",    BrowseServiceCommon.formatDate(context,featureBusObjectOriginated));
					//Display Value

					if (null != mFeature.get(SELECT_ATTRIBUTE_DISPLAY_NAME) && !"".equals(mFeature.get(SELECT_ATTRIBUTE_DISPLAY_NAME))){

						 // The display value falls back to a single space when the DisplayName
						 // attribute is missing or empty. This is the same placeholder used for
						 // displayValue and image throughout this class.
						 JO_Feature.add(SELECT_DISPLAY_VALUE,(String)mFeature.get(SELECT_ATTRIBUTE_DISPLAY_NAME));
					} else {

						JO_Feature.add(SELECT_DISPLAY_VALUE," ");
					}
					// Kind-of checks accept subtypes: a type derived from Variant is reported as
					// "Exclusive", and one derived from VariabilityGroup as "NonExclusive".
					if(bc.isKindOfFeatureType(context, featureBusObjectType, TYPE_VARIANT)) {
						sFeatureType     = "Exclusive";
					} else if(bc.isKindOfFeatureType(context, featureBusObjectType, TYPE_VARIABILITY_GROUP)) {
						sFeatureType     = "NonExclusive";
					}
					JO_Feature.add(JSON_FIELD_FEATURETYPE, sFeatureType);

					Map featureAttributeMap;

					// With bAttributes, each feature costs an extra getAttributeMap read by
					// physical id. Without it, an empty JSON object is written so the "attributes"
					// member is always present.
					if(bAttributes){

						DomainObject dObjFeature = DomainObject.newInstance(context, featureBusObjectPid);
						// Getting All attributes
						featureAttributeMap = dObjFeature.getAttributeMap(context, false);
						/* Create Feature Attribute array*/
						JsonArrayBuilder JAB_FeatureAttribute = createAttributeArrayJson(context, featureAttributeMap);

						JO_Feature.add(ATTRIBUTES_STRING, JAB_FeatureAttribute);
					} else {

						/* Empty Feature Attributes*/
						JsonObjectBuilder JAB_FeatureAttribute = Json.createObjectBuilder();
						JO_Feature.add(ATTRIBUTES_STRING, JAB_FeatureAttribute);
					}

					if(bImage){

						// The image member holds the string returned by
						// getPrimaryImageUrlForObject for the feature's physical id, built against
						// sRequestUrl.
						String primaryImageJSON =  getPrimaryImageUrlForObject(context, sRequestUrl, (String) mFeature.get(SELECT_PHYSICAL_ID));

						JO_Feature.add(IMAGE_STRING, primaryImageJSON);
	                 } else {

	                	JO_Feature.add(IMAGE_STRING, " ");
	            	}

				}

				// Build Option List if Feature has Options; the feature is only added when it has options
				if(!mLoop.isEmpty() && mLoop.containsKey("Options")){

					// Options share the obsolete state name of the feature policy. The check below
					// tests the feature's own state, not the state of each option.
					String STATE_CONFIGURATON_OPTION_OBSOLETE = STATE_CONFIGURATON_FEATURE_OBSOLETE;
					mLOptionList = (MapList) mLoop.get("Options");
					String SELECT_CURRENT1 = "current";

					// Case-insensitive comparison. A feature in that state is skipped together
					// with its options, and so is a feature whose option list is empty.
					if(!STATE_CONFIGURATON_OPTION_OBSOLETE.equalsIgnoreCase(STATE_CONFIGURATON_FEATURE_BUSOBJ)){
						if(mLOptionList.size() > 0){

							// Options are sorted the same way as features, by integer sequence
							// order and then by name, before they are written.
							StringBuffer optionSort = new StringBuffer("attribute[");
							optionSort.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
							optionSort.append("]");
							mLOptionList.clearSortKeys();
							mLOptionList.addSortKey(optionSort.toString(),"ascending","Integer");
							mLOptionList.addSortKey("name","ascending","String");

							mLOptionList.sort();

							int oLoopSize = mLOptionList.size();
							JsonObjectBuilder JO_Option;
							JsonArrayBuilder JO_Options = Json.createArrayBuilder();
							String optionObjectType          = "";
							String optionObjectName          = "";
							String optionObjectPid           = "";
							String optionObjectParentRelId   = "";
							String optionObjectCurrent       = "";
							String optionObjectName_NLS      = "";
							String optionObjectCurrent_NLS   = "";
							String optionObjectOriginated   = "";
							for(int oLoop = 0; oLoop < oLoopSize; oLoop++){

								nMap = (Map) mLOptionList.get(oLoop);

								JO_Option = Json.createObjectBuilder();
								optionObjectType          = (String) nMap.get("type");
								optionObjectName          = (String) nMap.get("name");
								optionObjectPid           = (String) nMap.get(SELECT_PHYSICAL_ID);
								// An option's parentRelId and parentRelLogicalId come from the
								// connection selectables "physicalid[connection]" and
								// "logicalid[connection]" of its row, prefixed with "pid:" and
								// "lid:".
								optionObjectParentRelId   = (String) nMap.get(SELECT_REL_PHYSICAL_ID);
								String optionObjectParentRelLId  = (String) nMap.get(SELECT_REL_LOGICAL_ID);
								optionObjectCurrent       = (String) nMap.get("current");
								optionObjectName_NLS      = getNLSType(context, optionObjectType);
								optionObjectCurrent_NLS   = getNLSCurrent(context, (String) nMap.get("policy"), optionObjectCurrent);
								optionObjectOriginated   = (String) nMap.get("originated");

								JO_Option.add("type",             getSymbolicNameWOPrefix(context,optionObjectType))
									     .add("name",             optionObjectName)
									     .add("id",               PREFIX_PID + optionObjectPid )
									     .add(JSON_KEY_PARENTREL_ID_STRING, PREFIX_PID + optionObjectParentRelId)
									     .add(JSON_KEY_PARENTREL_LOGICAL_ID, LID_STRING + optionObjectParentRelLId)
									     .add(SELECT_CURRENT1,      optionObjectCurrent)
									     .add(SELECT_ISDEFAUT,      (String) nMap.get(SELECT_ATTRIBUTE_IS_DEFAUT))
									     .add(SELECT_SEQUENCE_ORDER, (String) nMap.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER))
									     .add("type_NLS",      optionObjectName_NLS)
									     .add("current_NLS",   optionObjectCurrent_NLS)
									     .add("originated",   BrowseServiceCommon.formatDate(context,optionObjectOriginated));

	                            if (null != nMap.get(SELECT_ATTRIBUTE_DISPLAY_NAME) && !"".equals(nMap.get(SELECT_ATTRIBUTE_DISPLAY_NAME))){
	                                JO_Option.add(SELECT_DISPLAY_VALUE,(String)nMap.get(SELECT_ATTRIBUTE_DISPLAY_NAME));
	                            } else {
	                                JO_Option.add(SELECT_DISPLAY_VALUE," ");
	                            }

	                            Map optionAttributeMap;
							if(bAttributes){
								// Option attributes are read through the row's object "id",
								// whereas features above are opened by physical id.
								DomainObject dObjOption = DomainObject.newInstance(context, (String) nMap.get("id"));
								// Getting All attributes
								optionAttributeMap = dObjOption.getAttributeMap(context, false);
								/* Create Option Attribute array*/
								JsonArrayBuilder JAB_OptionAttribute = createAttributeArrayJson(context, optionAttributeMap);

	                        JO_Option.add(ATTRIBUTES_STRING, JAB_OptionAttribute);
	                        }else{
	                        JsonObjectBuilder JAB_OptionAttribute = Json.createObjectBuilder();
	                        JO_Option.add(ATTRIBUTES_STRING, JAB_OptionAttribute);
	                        }

	                        if(bImage){
									String primaryImageJSON =  getPrimaryImageUrlForObject(context, sRequestUrl, (String) nMap.get(SELECT_PHYSICAL_ID));

									JO_Option.add(IMAGE_STRING, primaryImageJSON);
		                    } else {
		                    	JO_Option.add(IMAGE_STRING, " ");
							}

	                        // Each option object is appended in sorted order. The options array is
	                        // attached to the feature only after the whole list is built.
	                        JO_Options.add(JO_Option);
	                    }   // End For Option loop

	                    JO_Feature.add("options", JO_Options);

	                    // Features reach the result only from inside the options branch, in the
	                    // sorted order produced above.
	                    AB_FeatureList.add(JO_Feature);
	                }
	            }
	        }
	    }
	}catch (Exception e) {
	    // The original exception is printed but not chained, so callers see only an empty
	    // FrameworkException.
	    e.printStackTrace();
	    throw new FrameworkException();
	    }

	 ConfigTrace.TraceOut(_loggerName);
		return AB_FeatureList;
	}


	/**
	 * Prepares a configurator solver session for this model's configuration structure. Features
	 * and their options become a "features" JSON object, and the rule sets of the first product
	 * found are gathered into a "rules" object. Both strings initialise a new solver node. The
	 * returned map holds "solverToken", the node id, and "rules", a JsonArrayBuilder that lists
	 * the id, name and type of every rule for the web-service response.
	 */
	public Map constructSolverInstance(Context context, MapList configurationStructure,
			JsonArrayBuilder arrayOptionalCfgRuleBuilder) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "constructSolverInstance");
		// Selectable read on each feature's connection to find the product on its from side.
		String _SELECT_FEATURE_CNX_PROD_PID = "from.physicalid";

		Map mapRes = new HashMap();
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		try {
			int nbFeat = configurationStructure.size();
			// Raw rows are grouped first, as in constructFeaturesArrayBuilder; only the first row
			// is checked.
			if ((nbFeat > 0) && (!((Map) configurationStructure.get(0)).containsKey("Feature"))) {
				configurationStructure = formatCfgFeatureStructure(context, configurationStructure);
				nbFeat = configurationStructure.size();
			}

			StringList productsPhysicalIDs_SL = new StringList();

			JsonObjectBuilder featuresBuilder = Json.createObjectBuilder();

			JsonArrayBuilder arrayFeatures = Json.createArrayBuilder();
			JsonArrayBuilder arrayOpt;
			Map mapFeatureInfo = null;
			JsonObject feature = null;
			JsonObject features = null;
			JsonObject rules = null;
			for (int i = 0; i < nbFeat; i++) {
				// Reset for each group, so a feature whose group has no "Options" entry is built
				// with a null option array rather than the previous feature's options.
				arrayOpt = null;
				mapFeatureInfo = (Map) configurationStructure.get(i);
				if ((!mapFeatureInfo.isEmpty()) && (mapFeatureInfo.containsKey("Options"))) {
					arrayOpt = bsc.createOptionsArrayBuilder(context, (MapList) mapFeatureInfo.get("Options"));
				}

				if ((!mapFeatureInfo.isEmpty()) && (mapFeatureInfo.containsKey("Feature"))) {
					String productPhysicalID = "";
					Map mapFeatObj = (Map) mapFeatureInfo.get("Feature");
					feature = bsc.createFeatureJson(context, mapFeatObj, arrayOpt);

					// The feature row's "id[connection]" value is the id of the relationship
					// connecting the feature. The physical id on that relationship's from side
					// identifies the owning product.
					DomainRelationship domRel = DomainRelationship.newInstance(context,
							(String) mapFeatObj.get("id[connection]"));
					StringList feat_SELECT_rel = new StringList(_SELECT_FEATURE_CNX_PROD_PID);
					Hashtable relInfo = domRel.getRelationshipData(context, feat_SELECT_rel);
					if (relInfo.containsKey(_SELECT_FEATURE_CNX_PROD_PID)) {
						StringList productPhysicalID_SL = (StringList) relInfo.get(_SELECT_FEATURE_CNX_PROD_PID);
						// Only the first value of the returned list is used.
						if (productPhysicalID_SL.size() > 0) {
							productPhysicalID = (String) productPhysicalID_SL.get(0);
						}
					}
					// Products are collected in first-seen order without duplicates, so the
					// product of the first feature drives the rule queries below.
					if (!productsPhysicalIDs_SL.contains(productPhysicalID)) {
						productsPhysicalIDs_SL.add(productPhysicalID);
					}
					arrayFeatures.add(feature);
				}

			}

			featuresBuilder.add("features", arrayFeatures);

			features = featuresBuilder.build();

			// Rules are read only from productsPhysicalIDs_SL.get(0). For example, features from
			// products P1, P2, P1 give the list [P1, P2], and only P1's rules are loaded.
			if (productsPhysicalIDs_SL.size() > 0) {
				String productPhysicalID = (String) productsPhysicalIDs_SL.get(0);

				BrowseServiceCommon build = new BrowseServiceCommon(productPhysicalID);
				MapList boolRules = build.getBooleanCompatibilityRules(context);
				MapList marketPref = build.getMarketingPreferenceRules(context);
				MapList fixedResourceRules = build.getFixedResourceRules(context);
				// Inclusion and exclusion rules are computed against the grouped structure built
				// above.
				Map mapInclExclRules = build.getInclusionAndExclusionRules(context, configurationStructure);

				JsonArrayBuilder arrayBoolCompat = build.createBCRJsonArray(context, boolRules);
				JsonArrayBuilder arrayMarketingPref = build.createMPRJsonArray(context, marketPref);

				// The helper returns both arrays in one map, under "inclusionRules" and
				// "exclusionRules".
				Map map = build.createInclusionExclusionJsonArrays(context, mapInclExclRules);
				JsonArrayBuilder arrayInclusionRules = (JsonArrayBuilder) map.get("inclusionRules");
				JsonArrayBuilder arrayExclusionRules = (JsonArrayBuilder) map.get("exclusionRules");

				// The caller's optional configuration rules are included in the solver rules and
				// listed again by addCfgRulesForWSResponse.
				JsonArrayBuilder arrayConfigRulesBuilder = build.createCfgRuleJsonArray(context,
						arrayOptionalCfgRuleBuilder);
				JsonArrayBuilder arrayResourceRules = build.createResourceRuleJsonArray(context, fixedResourceRules);
				JsonObjectBuilder rulesBuilder = Json.createObjectBuilder();

				rulesBuilder.add("booleanCompatibilityRules", arrayBoolCompat);
				rulesBuilder.add("marketingPreferenceRules", arrayMarketingPref);
				rulesBuilder.add("inclusionRules", arrayInclusionRules);
				rulesBuilder.add("exclusionRules", arrayExclusionRules);
				rulesBuilder.add("configurationRules", arrayConfigRulesBuilder);
				rulesBuilder.add("resourceRules", arrayResourceRules);

				rules = rulesBuilder.build();

				// The web-service summary lists rules in this order: boolean compatibility,
				// marketing preference, fixed resource, inclusion, exclusion, then the optional
				// configuration rules. Only exclusion rules receive a literal type label; the
				// others report their type alias.
				JsonArrayBuilder arrayWsRules = Json.createArrayBuilder();
				if ((boolRules != null) && (boolRules.size() > 0)) {
					addRulesForWSResponse(context, null, boolRules, arrayWsRules);
				}
				if ((marketPref != null) && (marketPref.size() > 0)) {
					addRulesForWSResponse(context, null, marketPref, arrayWsRules);
				}
				if ((fixedResourceRules != null) && (fixedResourceRules.size() > 0)) {
					addRulesForWSResponse(context, null, fixedResourceRules, arrayWsRules);
				}
				MapList ruleList = (MapList) mapInclExclRules.get("inclusionList");
				if ((ruleList != null) && (ruleList.size() > 0)) {
					addRulesForWSResponse(context, "Inclusion Rule", ruleList, arrayWsRules);
				}
				ruleList = (MapList) mapInclExclRules.get("exclusionList");
				if ((ruleList != null) && (ruleList.size() > 0)) {
					addRulesForWSResponse(context, "Exclusion Rule", ruleList, arrayWsRules);
				}
				addCfgRulesForWSResponse(context, arrayOptionalCfgRuleBuilder, arrayWsRules);

				mapRes.put("rules", arrayWsRules);
			} else {
				// Without any product, an empty builder is stored under "rules" and the solver
				// receives an empty rules object.
				mapRes.put("rules", Json.createArrayBuilder());
			}

			// Ensures the solver gets a JSON object string even when no product was found.
			if (rules == null) {
				rules = Json.createObjectBuilder().build();
			}

			ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();

			// A new solver node is created on every call and initialised with the features and
			// rules JSON strings.
			String solverId = solverManager.createSolverNode();

			solverManager.getSolverNode(solverId).initSolverWithJSONs(features.toString(), rules.toString());

			mapRes.put("solverToken", solverId);
		} catch (Exception e) {
			// Every failure, including one from the solver, is wrapped together with its cause.
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);

		return mapRes;
	}

	/**
	 * Appends one summary object per rule map: id ("pid:" + physicalid), name and a type. strType
	 * is used only when it equals "Exclusion Rule", ignoring case. Every other call, including the
	 * one passing "Inclusion Rule", reports the admin alias of the rule's own type instead.
	 */
	private void addRulesForWSResponse(Context context, String strType, MapList boolRules, JsonArrayBuilder arrayRules)
			throws FrameworkException {
		try {
			if ((boolRules != null) && (boolRules.size() > 0)) {
				for (int j = 0; j < boolRules.size(); j++) {
					Map mapRule = (Map) boolRules.get(j);

					String physicalID = (String) mapRule.get("physicalid");
					String name = (String) mapRule.get("name");
					String type = (String) mapRule.get("type");

					JsonObjectBuilder rulesBuilder = Json.createObjectBuilder().add("id", "pid:" + physicalID)
							.add("name", name);
					if ("Exclusion Rule".equalsIgnoreCase(strType)) {
						rulesBuilder.add("type", strType);
					} else {
						// The alias is cut after its first underscore, so an alias "type_SomeRule"
						// becomes "SomeRule". For an alias without an underscore indexOf returns
						// -1, the substring starts at 0 and the whole alias is kept.
						String typePropertyName = PropertyUtil.getAliasForAdmin(context, "type", type, true);
						rulesBuilder.add("type", typePropertyName.substring(typePropertyName.indexOf("_") + 1,
								typePropertyName.length()));
					}

					arrayRules.add(rulesBuilder);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Copies the id, name and type of each optional configuration rule into the summary. The
	 * builder passed in is built here, so its JSON must be complete before this call. id is copied
	 * as is, without adding a "pid:" prefix, and type is left out when it is empty.
	 */
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder arrayBuilder, JsonArrayBuilder arrayRules)
			throws FrameworkException {
		try {
			if (arrayBuilder != null) {
				JsonArray ar = arrayBuilder.build();
				int nbRules = ar.size();
				JsonObjectBuilder rulesBuilder = null;
				for (int j = 0; j < nbRules; j++) {
					JsonObject mapRule = ar.getJsonObject(j);

					// getString throws when a rule object lacks id, name or type. The catch turns
					// that into a FrameworkException, which stops the whole summary.
					String physicalID = mapRule.getString("id");
					String name = mapRule.getString("name");
					String type = mapRule.getString("type");
					rulesBuilder = Json.createObjectBuilder();
					rulesBuilder.add("id", physicalID);
					rulesBuilder.add("name", name);
					if (!isNullOrEmpty(type)) {
						rulesBuilder.add("type", type);
					}
					arrayRules.add(rulesBuilder);
				}
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Overload used with an XML evolution filter. Without a filter it delegates to the query-based
	 * overload, passing strFilter as the where clause, relLevel as the recursion depth and extend
	 * as bFlatten. With a filter it lists the model's products and concatenates each product's own
	 * configuration structure, so a feature shared by two products appears once per product.
	 */
	public MapList getProductsCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			String xmlFilterExpression, String strFilter, short relLevel, boolean extend) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");
		MapList res = new MapList();

		boolean pushedCtx = false;
		try {
			// The reads run inside one transaction, which is committed at the end of the try
			// block.
			ContextUtil.startTransaction(context, false);
			pushedCtx = true;
			if (isNullOrEmpty(xmlFilterExpression)) {
				res = getProductsCfgFeatureStructure(context, objectSelects, relSelects, strFilter, relLevel, extend);
			} else {
				// The filter expression is passed to getProducts as its object where clause, with
				// an empty relationship where clause.
				MapList ml = getProducts(context, objectSelects, relSelects, xmlFilterExpression, "");
				if ((ml != null) && (ml.size() > 0)) {
					Iterator productIterator = ml.iterator();
					while (productIterator.hasNext()) {
						Map infos = (Map) productIterator.next();
						// Each product is reopened through its row's "id" value and wrapped as a
						// Product. Its getCfgFeatureStructure is called with the same selects,
						// filter and depth, and false as the last argument.
						String physicalid = (String) infos.get("id");
						DomainObject dom = DomainObject.newInstance(context, physicalid);
						Product product = new Product(dom);
						MapList ml2 = product.getCfgFeatureStructure(context, objectSelects, relSelects, strFilter,
								relLevel, false);
						if ((ml2 != null) && (ml2.size() > 0)) {
							res.addAll(ml2);
						}
					}
				}
			}
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if (pushedCtx) {
				ContextUtil.abortTransaction(context);
			}
		}

		ConfigTrace.TraceOut(_loggerName);
		return res;
	}

	/**
	 * Finds the product named in the first ProductState tree series of the XML text. The returned
	 * map always has Name, Revision and ErrorMsg keys, except for null or empty input, which
	 * returns an empty map. For <TreeSeries Type="ProductState" ...><Single Name="P1"
	 * Revision="A"/>, splitting on "<" gives the token Single Name="P1" Revision="A"/>. The result
	 * is then Name P1, Revision A and an empty ErrorMsg.
	 */
	private static Map<String, String> parseForProductCriteria(Context context, String xmlStr) throws FrameworkException {
		Map<String, String> criteria = new HashMap<String, String>();

		if (BrowseServiceCommon.isNullOrEmpty(xmlStr)) {
			return criteria;
		}

		// Splitting on "<" leaves each element's text without its opening bracket, so each check
		// below looks at one element at a time.
		StringTokenizer tok = new StringTokenizer(xmlStr, "<");

		String productName = "";
		String productRevision = "";
		boolean isProductState = false;
		String error = "";

		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if (token.contains("TreeSeries") && token.contains("ProductState")) {
				isProductState = true;
				// The element right after the tree series is expected to describe the product.
				// nextToken throws NoSuchElementException when the tree series is the last
				// element.
				token = tok.nextToken();
				// Only a Single element is accepted; a Root, a Leaf or any other element sets the
				// single-revision error instead.
				if (token.contains("Single")) {
					if (token.contains("Name=\"") && token.contains("Revision=\"")) {
						// Each value runs from just after its opening quote to the next quote.
						// indexOf finds the first Name=" in the element.
						String temp = token.substring(token.indexOf("Name=\"") + "Name=\"".length());

						productName = temp.substring(0, temp.indexOf("\""));

						temp = token.substring(token.indexOf("Revision=\"") + "Revision=\"".length());

						productRevision = temp.substring(0, temp.indexOf("\""));
					}
				} else {
					error = "Only single product revision is supported. Review the input.";
				}
				// Only the first matching tree series is examined.
				break;
			}
		}

		// The missing-information error is set only when no earlier error exists, so the
		// single-revision message wins when both apply.
		if (((!isProductState) || (BrowseServiceCommon.isNullOrEmpty(productName))
				|| (BrowseServiceCommon.isNullOrEmpty(productRevision)))
				&& (BrowseServiceCommon.isNullOrEmpty(error))) {
			error = "Product information must be provided. Review the input";
		}

		criteria.put("Name", productName);
		criteria.put("Revision", productRevision);
		criteria.put("ErrorMsg", error);

		return criteria;
	}

	/**
	 * Same scan, for the first MilestonesTrack element. Unlike the product case, a filter without
	 * any milestone track produces no error. ErrorMsg is set only when the track's next element is
	 * not Single, or is a Single without Name=.
	 */
	private static Map<String, String> parseForMilestoneCriteria(Context context, String xmlStr) throws FrameworkException {
		Map<String, String> criteria = new HashMap<String, String>();
		if (BrowseServiceCommon.isNullOrEmpty(xmlStr)) {
			return criteria;
		}

		StringTokenizer tok = new StringTokenizer(xmlStr, "<");

		String milestoneName = "";
		boolean isMilestoneTrack = false;
		String error = "";

		while (tok.hasMoreTokens()) {
			String token = tok.nextToken();
			if (token.contains("MilestonesTrack")) {
				isMilestoneTrack = true;
				token = tok.nextToken();
				if (token.contains("Single")) {
					if (token.contains("Name=\"")) {
						String temp = token.substring(token.indexOf("Name=\"") + "Name=\"".length());

						milestoneName = temp.substring(0, temp.indexOf("\""));
					}
				} else {
					error = "Only single milestone is supported. Review the input.";
				}
				break;
			}
		}

		if ((BrowseServiceCommon.isNullOrEmpty(error)) && (isMilestoneTrack)
				&& (BrowseServiceCommon.isNullOrEmpty(milestoneName))) {
			error = "Milestone information must be provided. Review the input";
		}

		criteria.put("Name", milestoneName);
		criteria.put("ErrorMsg", error);

		return criteria;
	}

	/**
	 * Combines both parsers into one map keyed "ProductRevision" and "Milestone". Each inner map
	 * is empty when the expression is null or empty.
	 */
	public static Map<String, Map<String, String>> getEffTypesFromXMLFilterExpression(Context context,
			String xmlFilterExpression) throws FrameworkException {
		Map<String, Map<String, String>> effCriteria = new HashMap<String, Map<String, String>>();
		effCriteria.put("ProductRevision", parseForProductCriteria(context, xmlFilterExpression));
		effCriteria.put("Milestone", parseForMilestoneCriteria(context, xmlFilterExpression));

		return effCriteria;
	}

	/**
	 * Lists builds connected to this model through the ModelBuild relationship, one level deep. If
	 * that relationship's symbolic name does not resolve, no query runs and an empty list is
	 * returned.
	 */
	public MapList getBuilds(Context context, StringList objectSelects, StringList relSelects, String whereClause)
			throws FrameworkException {
		MapList relatedObjects = new MapList();
		try {

			DomainObject.newInstance(context, this.getId(context));
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}

			if (relSelects == null || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}
			short recurseToLevel = 1;
			String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			String objPattern = PropertyUtil.getSchemaProperty(context, "type_Builds");
			if (!isNullOrEmpty(relPattern)) {
				// getModelerRelatedObjects is the superclass helper also used by getCfgRules. Here
				// it receives the caller's where clause and an empty final filter argument.
				relatedObjects = getModelerRelatedObjects(context, relPattern, objPattern, false, true,
						recurseToLevel, objectSelects, relSelects, whereClause, "", 0, "");

			}
			return relatedObjects;
		} catch (Exception exception) {
			throw new FrameworkException(exception);
		}

	}

	/**
	 * Describes each build of the model as a JSON object. The object holds display labels, a build
	 * order, an "allocated" code and, when extendAttributes is set, all attributes. The three
	 * to[...].from.physicalid selectables show which product, product-configuration and
	 * planned-build connections point to the build.
	 */
	public JsonArrayBuilder constructJSONforBuilds(Context context, boolean extendAttributes)
			throws FrameworkException {

		JsonArrayBuilder arrayBuilder = Json.createArrayBuilder();
		try {

			String physicalId = "physicalid";

			String current = "current";
			String ID = "id";
			String SYMBOLIC_NAME = "type";
			String prefPid = "pid:";
			String allocated = "allocated";
			String selectAtt_MARKETING_NAME = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

			String SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber") + "]";
			// Each such selectable gives the physical id on the from side of that connection to
			// the build. The allocated code below only tests these values for emptiness.
			String SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductBuild") + "].from.physicalid";
			String SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_ProductConfigurationBuild")
					+ "].from.physicalid";
			String SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD = "to["
					+ PropertyUtil.getSchemaProperty(context, "relationship_PlannedBuilds") + "].from.physicalid";
			String buildOrder = "buildOrder";
			String displayValue = "displayValue";
			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add(ID);
			objectSelects.add(SYMBOLIC_NAME);
			objectSelects.add("name");
			objectSelects.add(physicalId);
			objectSelects.add(SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER);
			objectSelects.add(current);
			objectSelects.add(selectAtt_MARKETING_NAME);
			objectSelects.add("policy");
			objectSelects.add("originated");
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD);
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD);
			objectSelects.add(SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD);

			StringList relSelects = new StringList();

			// Empty relationship selects are replaced by the basic ones inside getBuilds. The
			// where clause is empty, so every build is returned.
			MapList ml = getBuilds(context, objectSelects, relSelects, "");
			Map<String, String> info = null;

			// A null result from getBuilds counts as zero builds.
			int nb = (ml != null) ? ml.size() : 0;

			for (int i = 0; i < nb; i++) {
				info = (Map<String, String>) ml.get(i);

				JsonObjectBuilder builder = Json.createObjectBuilder();
				String type = info.get(SYMBOLIC_NAME);
				// The build type is reported by its symbolic name without prefix, while type_NLS
				// is looked up with the raw type name.
				type = getsymbolicNameWithoutPrefix(context, "type", type);

				String policy = info.get("policy");

				String state = info.get(current);
				String originated = info.get("originated");
				String productBuild = info.get(SELECT_FROM_PHYSICAL_ID_PRODUCT_BUILD);
				String productConfigBuild = info.get(SELECT_FROM_PHYSICAL_ID_PRODUCTCONFIG_BUILD);
				String plannedBuild = info.get(SELECT_FROM_PHYSICAL_ID_PLANNED_BUILD);
				// NLS keys have the form "emxFramework.State.<policy>.<state>" and
				// "emxFramework.Type.<type>", with spaces turned into underscores. Policy "P A"
				// and state "S B" give "emxFramework.State.P_A.S_B".
				String nlsState = policy + "." + state;
				String nlsType = info.get(SYMBOLIC_NAME);
				nlsState = EnoviaResourceBundle.getProperty(context, "Framework",
						"emxFramework.State." + nlsState.replace(" ", "_"), context.getSession().getLanguage());

				nlsType = EnoviaResourceBundle.getProperty(context, "Framework",
						"emxFramework.Type." + nlsType.replace(" ", "_"), context.getSession().getLanguage());

				builder.add("type", type);
				builder.add("name", info.get("name"));
				builder.add("id", prefPid + info.get(physicalId));
				builder.add("current", info.get(current));
				builder.add(buildOrder, info.get(SELECT_ATTRIBUTE_BUILD_UNIT_NUMBER));
				builder.add("type_NLS", nlsType);
				builder.add("current_NLS", nlsState);
				builder.add("originated", BrowseServiceCommon.formatDate(context, originated));
				if (null != info.get(selectAtt_MARKETING_NAME) && !"".equals(info.get(selectAtt_MARKETING_NAME))) {
					builder.add(displayValue, info.get(selectAtt_MARKETING_NAME));
				} else {
					builder.add(displayValue, " ");
				}
				
				String str = "";
				// Every non-empty allocated code needs a product connection; without one the code
				// stays empty. Product and planned build give "MV,MP". Product and configuration
				// give "MV,PC". All three give "MV,MP,PC", and the product alone gives "MV".
				if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(plannedBuild))
						&& (!isNullOrEmpty(productConfigBuild))) {
					str = "MV,MP,PC";
				}else if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(plannedBuild))) {
					str = "MV,MP";
					
				} else if ((!isNullOrEmpty(productBuild)) && (!isNullOrEmpty(productConfigBuild))) {
					str = "MV,PC";
					
				} else if (!isNullOrEmpty(productBuild)) {
					str = "MV";
				}
				builder.add(allocated, str);

				// Attributes are read through the build's object id, one extra read per build, and
				// only when requested.
				if (extendAttributes) {

					DomainObject dObject = DomainObject.newInstance(context, ((String) info.get(ID)));

					// get Build Attributes
					Map<String, String> atts = dObject.getAttributeMap(context, false);
					builder.add("attributes", createAttributeArrayJson(context, atts));

				} else {
					builder.add("attributes", Json.createObjectBuilder());
				}

				arrayBuilder.add(builder);

			}
			
			return arrayBuilder;

		} catch (Exception e) {
			// The cause is dropped here, unlike in most methods of this class.
			throw new FrameworkException();
		}

	}

	/*********************************************************************************
	 * getManufacturingPlanHierarchyObjectBuilder($context)
	 * 
	 * @return JsonObjectBuilder holding the Manufacturing Plan hierarchy
	 * @throws FrameworkException
	 *             if the operation fails
	 ********************************************************************************/
	public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context, boolean extendAttributes)
			throws FrameworkException {
		// Builds the manufacturing-plan tree of this model as one nested JSON object. It first
		// sets the shared fields the writers read: the attributes flag, no images, the title as
		// display value and the type "Manufacturing Plan". It then runs the query, builds a map
		// tree and serialises it. The fields must be set before the generate step, which reads
		// them instead of taking parameters.
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyObjectBuilder");

		long startTime = 0;
		long execTime = 0;
		// If no plan exists, the tree map is empty and the builder is returned empty.
		JsonObjectBuilder jsObjBuilder = Json.createBuilderFactory(null).createObjectBuilder();
		try {

			long jsonStartTime = 0;
			startTime = System.currentTimeMillis();

			String titleAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			// _bDicoGetNonFrozen is not set here; the generate step follows whatever value this
			// instance already holds.
			_bDicoGetAttributes = extendAttributes;

			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(titleAttribute);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			// Build the list of relationship selectables
			StringList relSelects = new StringList();
			_getDico_Type = "Manufacturing Plan";
			// The rows come from the series-master expansion; an empty list gives an empty tree.
			MapList mpList = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
			execTime = System.currentTimeMillis() - startTime;
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", execTime);

			jsonStartTime = System.currentTimeMillis();

			// Links the flat expansion rows into one root map with "Main Derived" and "Derived"
			// children. Only rows connected through those two relationships are attached.
			Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mpList);
			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("establishObjectHierarchicalStrucutre - execution time= {}", execTime);

			_log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);
			
			jsonStartTime = System.currentTimeMillis();
			
			generateHierarchicalStructureObjectInJson(context, jsObjBuilder, hierarchicalObjMap);
			
			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", execTime);

			execTime = System.currentTimeMillis() - startTime;

			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", execTime);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return jsObjBuilder;
	}

	/*********************************************************************************
	 * getManufacturingPlanHierarchicalStructure($context)
	 * 
	 * @return String holding the Manufacturing Plan hierarchy, "{}" if empty
	 * @throws FrameworkException
	 *             if the operation fails
	 *****************************************************************************/
	public String getManufacturingPlanHierarchicalStructure(Context context, boolean extendAttributes)
			throws FrameworkException {
		// String-building twin of getManufacturingPlanHierarchyObjectBuilder. It uses the same
		// shared fields and query, but establishObjectHierarchicalStructure assembles the nested
		// JSON text instead of builders. "{}" is returned when nothing is found.
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchicalStructure");

		long startTime = 0;
		long execTime = 0;
		String strMPHRootObject = "";
		try {

			long jsonStartTime = 0;

			startTime = System.currentTimeMillis();

			String titleAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";
			_bDicoGetAttributes = extendAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

			// Build the list of object selectables
			StringList objectSelects = new StringList();
			objectSelects.add("name");
			objectSelects.add("revision");
			objectSelects.add("id");
			objectSelects.add("physicalid");
			objectSelects.add("current");
			objectSelects.add(titleAttribute);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			// Build the list of relationship selectables
			StringList relSelects = new StringList();
			_getDico_Type = "Manufacturing Plan";
			MapList mpList = getManufacturingPlanHierarchy(context, objectSelects, relSelects);
			execTime = System.currentTimeMillis() - startTime;
			_log.trace("getManufacturingPlanHierarchy - execution time= {}", execTime);

			jsonStartTime = System.currentTimeMillis();

			// Produces the text directly from the rows by inserting each child into its parent's
			// placeholder; see addChildNodeContents.
			strMPHRootObject = establishObjectHierarchicalStructure(context, mpList);

			execTime = System.currentTimeMillis() - jsonStartTime;
			_log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", execTime);

			execTime = System.currentTimeMillis() - startTime;

			_log.trace("getManufacturingPlanHierarchyObjectBuilder - execution time= {}", execTime);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		if (strMPHRootObject.length() < 1) {
			strMPHRootObject = "{}";
		}
		ConfigTrace.TraceOut(_loggerName);

		return strMPHRootObject;
	}


	/**
	 * Get manufacturing plan hierarchy for a model in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 *            if true return the manufacturing plan object attributes
	 * @param vplmFilter
	 * @return JsonArrayBuilder
	 * @throws FrameworkException
	 */
	public JsonArrayBuilder getManufacturingPlanHierarchyArrayBuilder(
	        Context context, boolean getAttributes, String vplmFilter)
	        throws FrameworkException {

		// Returns the manufacturing-plan forest as a JSON array and keeps only nodes that are open
		// or selected by the filter. vplmFilter is parsed as an XML filter expression whose
		// tree-series entries name the frozen plan revisions to keep. Each remaining top node
		// becomes one array element.
		ConfigTrace.TraceIn(_loggerName,
		        "getManufacturingPlanHierarchyArrayBuilder");
		Json.createBuilderFactory(null);
		JsonArrayBuilder hierarchyArray = null;
		try {
			long timestampStart = System.currentTimeMillis();

			String SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title")
			        + "]";

			_bDicoGetAttributes = getAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			// Turning non-frozen mode on makes the writers honour isOpen and isSelected. Clearing
			// _selectedPIDList stops ids from an earlier call from leaking into this one.
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
			        + PropertyUtil
			                .getSchemaProperty(
			                        context,
			                        "attribute_MarketingName")
			        + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title") + "]";

			// add all requested fields to define a manufacturing plan in
			// dico here...
			StringList objectSelects = new StringList();

			objectSelects.add("name");
			objectSelects
			        .add("revision");
			objectSelects.add("id");

			objectSelects
			        .add("physicalid");
			objectSelects.add("current");
			objectSelects.add(SELECT_ATTRIBUTE_TITLE);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			StringList relationshipSelects = new StringList();

			_getDico_Type = "Manufacturing Plan";

			MapList mapListHierarchy = getManufacturingPlanHierarchy(context,
			        objectSelects, relationshipSelects);

			_log.trace(
			        "getManufacturingPlanHierarchy - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

			long timestampEstablish = System.currentTimeMillis();
			// Marks each row as open or selected, strips its connection data and nests kept rows
			// under their nearest kept ancestor. The returned list holds the top nodes.
			List<Map> mapListObj = establishMultiObjectHierarchicalStructure(
			        context, mapListHierarchy, vplmFilter);
			_log.trace(
			        "establishMultiObjectHierarchicalStructure - execution time= {}",
			        (System.currentTimeMillis() - timestampEstablish));
			_log.trace("establishMultiObjectHierarchicalStructure: {}",
			        mapListObj);
			long timestampGenerate = System.currentTimeMillis();
			hierarchyArray = generateMultiHierarchicalStructureObjectInJson(
			        context, mapListObj);
			_log.trace(
			        "generateMultiHierarchicalStructureObjectInJson - execution time= {}",
			        (System.currentTimeMillis() - timestampGenerate));

			_log.trace(
			        "getManufacturingPlanHierarchyArrayBuilder - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return hierarchyArray;
	}

	/**
	 * Get manufacturing plan hierarchy for a model in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 *            if true return the manufacturing plan object attributes
	 * @param vplmFilter
	 * @return String
	 * @throws FrameworkException
	 */
	public String getManufacturingPlanHierarchyArray(Context context,
	        boolean getAttributes, String vplmFilter) throws FrameworkException {

		// Text variant of the array builder. It uses the same field setup and query, with
		// establishMultiObjectHierarchicalStructure2 writing the JSON array directly. An empty
		// result is returned as "[]".
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchyArray");
		String hierarchy = "";

		try {
			long timestampStart = System.currentTimeMillis();

			String SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title")
			        + "]";

			_bDicoGetAttributes = getAttributes;
			_bDicoGetImageUrl = false;
			_sbDicoRequestUrl = new StringBuffer();
			_bDicoGetNonFrozen = true;
			_selectedPIDList = null;

			_SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
			        + PropertyUtil
			                .getSchemaProperty(
			                        context,
			                        "attribute_MarketingName")
			        + "]";
			_SELECT_ATTRIBUTE_TITLE = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_Title") + "]";

			StringList objectSelects = new StringList();

			objectSelects.add("name");
			objectSelects
			        .add("revision");
			objectSelects.add("id");

			objectSelects
			        .add("physicalid");
			objectSelects.add("current");
			objectSelects.add(SELECT_ATTRIBUTE_TITLE);
			objectSelects.add("type");
			objectSelects.add("policy");
			objectSelects.add("originated");

			StringList relationshipSelects = new StringList();

			_getDico_Type = "Manufacturing Plan";

			MapList mapListHierarchy = getManufacturingPlanHierarchy(context,
			        objectSelects, relationshipSelects);

			_log.trace(
			        "getManufacturingPlanHierarchy - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

			long timestampEstablish = System.currentTimeMillis();
			// Writes the JSON array text directly, using addNodeContents for top nodes and
			// addChildNodeContents for nested ones.
			hierarchy = establishMultiObjectHierarchicalStructure2(context,
			        mapListHierarchy, vplmFilter);
			_log.trace("establishMultiObjectHierarchicalStructure2 - execution time= "
			        + (System.currentTimeMillis() - timestampEstablish));
			_log.trace(
			        "getManufacturingPlanHierarchyArray - execution time= {}",
			        (System.currentTimeMillis() - timestampStart));

		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return (hierarchy.length() < 1) ? "[]" : hierarchy;
	}

	/**
	 * Get Manufacturing Plan Hierarchy
	 * 
	 * @param context
	 * @param objectSelectList
	 * @param relSelectList
	 * @return
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	public MapList getManufacturingPlanHierarchy(Context context,
	        StringList objectSelectList, StringList relSelectList)
	        throws FrameworkException {

		// Finds the series master that points to this model and expands it through ManagedRoot,
		// MainDerived and Derived relationships to every manufacturing plan below it. Recursion
		// level 0 expands all levels. The hierarchy helpers then read each row's "level" and
		// "name[connection]" values and treat the latest row one level up as the parent.
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlanHierarchy");

		MapList mapList = new MapList();

		try {
			String relationshipSeriesMaster = PropertyUtil.getSchemaProperty(
			        context, "relationship_SeriesMaster");
			String relManagedRoot = PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot");
			String relMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

			String type_ManufacturingPlan = PropertyUtil.getSchemaProperty(
			        context, "type_ManufacturingPlan");

			// The model is on the to side of the SeriesMaster connection, so the from side gives
			// the series master's id.
			String SELECT_TO_SERIES_MASTER_ID = "to["
			        + relationshipSeriesMaster + "].from.id";

			StringBuffer sbRelTypes = new StringBuffer();
			sbRelTypes.append(relManagedRoot);
			sbRelTypes.append(",");
			sbRelTypes.append(relMainDerived);
			sbRelTypes.append(",");
			sbRelTypes.append(relDerived);

			StringBuffer sbObjectTYpes = new StringBuffer(
			        type_ManufacturingPlan);

			DomainObject model = DomainObject.newInstance(context, getId(context));

			// Reads the series master id from the model. Without one, the method returns an empty
			// list without querying.
			String seriesMasterId = model.getInfo(context,
			        SELECT_TO_SERIES_MASTER_ID);

			if (!isNullOrEmpty(seriesMasterId)) {

				DomainObject seriesMaster = DomainObject.newInstance(context,
				        seriesMasterId);
				// Default selects apply only when a series master exists. The callers in this
				// class pass their own object selects and an empty relationship list.
				if (objectSelectList == null || objectSelectList.size() == 0) {
					objectSelectList = getBasicObjectSelects(context);
				}
				if (relSelectList == null || relSelectList.size() == 0) {
					relSelectList = getBasicRelSelects(context);
				}

				// Expand the series master to its manufacturing plans
				mapList = seriesMaster.getRelatedObjects(context,
				        sbRelTypes.toString(), sbObjectTYpes.toString(),
				        objectSelectList, relSelectList, false, true,
				        (short) 0, "", "", 0);

			}
		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);
		return mapList;

	}

	/**
	 * Get the model milestone tracks in Json format
	 * 
	 * @param context
	 * @param getAttributes
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder constructJSONForMilestones(Context context,
	        boolean getAttributes) throws Exception {

		// Writes one JSON object per milestone holder, holding its discipline and a "sequence"
		// array of milestones. Only rows whose connection name equals the ConfigurationItem
		// relationship are written. The holder row, which getModelMilestoneTracks puts at the head
		// of each list, is reached through ConfigurationCriteria and is therefore left out.
		ConfigTrace.TraceIn(_loggerName, "constructJSONForMilestones");

		JsonArrayBuilder obj = Json.createArrayBuilder();

		try {

			// Holder rows are requested, and the completed-state filter is disabled in
			// getModelMilestoneTracks, as explained there.
			boolean _withHolderData = true;
			boolean _withoutCompleteData = true;

			String discipline_Engineering = "Engineering";
			String discipline_Manufacturing = "Manufacturing";

			String keyDiscipline = "discipline";
			String keySequence = "sequence";

			// Only Engineering and Manufacturing holders are requested; they become an OR
			// condition on the discipline attribute.
			StringList discipline = new StringList();
			discipline.add(discipline_Engineering);
			discipline.add(discipline_Manufacturing);

			StringList objectSelects = new StringList();
			StringList relSelectList = new StringList();

			// Get milestones
			MapList milestoneTracks = getModelMilestoneTracks(context,
			        discipline, objectSelects, relSelectList, _withHolderData,
			        _withoutCompleteData);

			int nbTracks = milestoneTracks.size();
			for (int i = 0; i < nbTracks; i++) {

				Map<String, Object> milestoneTrackMap = (Map<String, Object>) milestoneTracks
				        .get(i);

				// Each track map built by getModelMilestoneTracks has one key, the discipline
				// name, so this loop runs once per track.
				Set connList = milestoneTrackMap.keySet();

				JsonObjectBuilder trackJson = Json.createObjectBuilder();

				for (Iterator<String> iter = connList.iterator(); iter
				        .hasNext();) {

					String discp = iter.next();

					trackJson.add(keyDiscipline, discp);

					JsonArrayBuilder milestoneJson = Json.createArrayBuilder();

					MapList milesList = (MapList) milestoneTrackMap.get(discp);

					for (int j = 0; j < milesList.size(); j++) {

						Map<String, String> sdlMap = (Map<String, String>) milesList
						        .get(j);

						// The relationship name is compared with the resolved ConfigurationItem
						// name. Rows without "name[connection]", or with an empty value, are
						// skipped.
						if (sdlMap.containsKey("name[connection]")
						        && null != sdlMap
						                .get("name[connection]")
						        && !"".equals(sdlMap
						                .get("name[connection]"))
						        && PropertyUtil
						                .getSchemaProperty(
						                        context,
						                        "relationship_ConfigurationItem")
						                .equals(
						                        sdlMap.get("name[connection]"))) {

							JsonObjectBuilder miles = Json.createObjectBuilder();

							String type = (String) sdlMap.get("type");
							String symb_type = getsymbolicNameWithoutPrefix(
							        context, "type", type);

							String policy = (String) sdlMap.get("policy");
							String current = (String) sdlMap.get("current");

							// Same NLS key scheme as elsewhere: "emxFramework.State." + policy +
							// "." + state, with spaces replaced by underscores.
							String nls_state = "emxFramework.State." + policy
							        + "." + current;
							nls_state = nls_state.replace(" ", "_");
							String nls_state_txt = EnoviaResourceBundle
							        .getProperty(context, "Framework",
							                nls_state,
							                context.getSession().getLanguage());

							String nls_type = "emxFramework.Type." + type;
							nls_type = nls_type.replace(" ", "_");
							String nls_type_txt = EnoviaResourceBundle
							        .getProperty(context, "Framework",
							                nls_type,
							                context.getSession().getLanguage());

							// The milestone date is written as the raw attribute value, not
							// through formatDate as the originated dates are elsewhere.
							miles.add("type", symb_type)
							        .add("name",
							                (String) sdlMap
							                        .get("name"))
							        .add("date",
							                (String) sdlMap
							                        .get("attribute["
							                                + PropertyUtil
							                                        .getSchemaProperty(
							                                                context,
							                                                "attribute_MilestoneDate")
							                                + "]"))
							        .add("id",
							                "pid:"
							                        + (String) sdlMap
							                                .get("physicalid"))
							        .add("type_NLS", nls_type_txt)
							        .add("current_NLS", nls_state_txt);

							// parentPhyId is the holder's physical id. getModelMilestoneTracks
							// adds it only to the milestones its scan reached.
							if (sdlMap.containsKey("parentPhyId"))
								miles.add(
								        "parentId",
								        "pid:"
								                + (String) sdlMap
								                        .get("parentPhyId"));

							if (sdlMap.containsKey("current"))
								miles.add(
								        "current",
								        (String) sdlMap
								                .get("current"));

							if (getAttributes) {
								JsonObjectBuilder attributeJson = createAttributeArrayJson(
								        context,
								        DomainObject
								                .newInstance(
								                        context,
								                        (String) sdlMap
								                                .get("id"))
								                .getAttributeMap(context, false));
								miles.add("attributes", attributeJson);
							} else {
								miles.add("attributes",
								        Json.createObjectBuilder());
							}
							milestoneJson.add(miles);
						}
					}
					// The milestone array is attached under "sequence" in the order
					// getModelMilestoneTracks produced, after reordering.
					trackJson.add(keySequence, milestoneJson);
				}
				obj.add(trackJson);
			}

		} catch (Exception e) {

			e.printStackTrace();
			// The cause is printed and then dropped from the thrown exception.
			throw new FrameworkException();
		}

		ConfigTrace.TraceOut(_loggerName);
		return obj;

	}

	/**
	 * Get Milestones
	 * 
	 * @param context
	 * @param discipline
	 * @param objectSelectList
	 * @param relSelectList
	 * @param withHolderData
	 * @param withoutCompleteState
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public MapList getModelMilestoneTracks(Context context,
	        StringList discipline, StringList objectSelectList,
	        StringList relSelectList, boolean withHolderData,
	        boolean withoutCompleteState) throws Exception {

		// return for all milestones for milestone holder
		MapList milestoneTracks = new MapList();

		// Selects default to the basic ones when empty. The discipline, date, current and policy
		// selectables are then appended to the list in use, so a non-empty list passed by the
		// caller comes back extended.
		if (objectSelectList == null || objectSelectList.size() == 0) {
			objectSelectList = getBasicObjectSelects(context);
		}
		if (relSelectList == null || relSelectList.size() == 0) {
			relSelectList = getBasicRelSelects(context);
		}

		try {

			// Runs in its own transaction: it is committed after all holders are processed and
			// aborted on any failure, after which only the message survives in a plain Exception.
			ContextUtil.startTransaction(context, false);

			String SEL_ATT_MILESTONEDISCIPLINE = PropertyUtil.getSchemaProperty(
			        context, "attribute_MilestoneDiscipline");

			// Selects
			String attr_Milestonediscipline = "attribute["
			        + SEL_ATT_MILESTONEDISCIPLINE + "]";
			// Milestones are read with the same select list, so each milestone row also carries
			// the discipline and date attributes.
			String attr_Milestonedate = "attribute["
			        + PropertyUtil.getSchemaProperty(context,
			                "attribute_MilestoneDate") + "]";
			objectSelectList.add(attr_Milestonediscipline);
			objectSelectList.add(attr_Milestonedate);
			objectSelectList.add("current");
			objectSelectList.add("policy");

			// Builds an OR of equality tests. Disciplines Engineering and Manufacturing give
			// "attribute[D]==Engineering || attribute[D]==Manufacturing", where D is the resolved
			// discipline attribute. A null or empty list leaves the clause empty, and every holder
			// is returned.
			StringBuffer sbWhat = new StringBuffer(50);
			if (discipline != null && discipline.size() > 0) {
				for (int k = 0; k < discipline.size(); k++) {

					if (sbWhat.toString().length() > 0) {
						sbWhat.append(" || ");
					}

					sbWhat.append(attr_Milestonediscipline);
					sbWhat.append("==");
					sbWhat.append((String) discipline.get(k));

				}
			}
			String whereCondition = sbWhat.toString();
			String relConfigurationCriteria = PropertyUtil.getSchemaProperty(
			        context, "relationship_ConfigurationCriteria");
			String relConfigurationItem = PropertyUtil.getSchemaProperty(
			        context, "relationship_ConfigurationItem");
			String relFirstConfigItem = PropertyUtil.getSchemaProperty(context,
					"relationship_FirstConfigurationItem");
			String type_MilestoneHolder = PropertyUtil.getSchemaProperty(
			        context, "type_MilestoneHolder");
			String type_Milestone = PropertyUtil.getSchemaProperty(context,
					"type_Milestone");

			StringBuffer sbRelTypes = new StringBuffer(
			        relConfigurationCriteria);
			sbRelTypes.append(",");
			sbRelTypes.append(relConfigurationItem);
			StringBuffer sbObjectTypes = new StringBuffer(type_MilestoneHolder);
			sbObjectTypes.append(",");
			sbObjectTypes.append(type_Milestone);

			// First level: holders connected to this model through ConfigurationCriteria, filtered
			// by discipline.
			MapList mlResultsLevel1 = getRelatedObjects(context,
			        relConfigurationCriteria,
			        type_MilestoneHolder, // object pattern
			        objectSelectList, relSelectList, false, true, (short) 1,
			        whereCondition, "", 0);

			if (mlResultsLevel1 != null && mlResultsLevel1.size() > 0) {

				// The Complete state is resolved from the ProjectTask policy and used to exclude
				// completed milestones.
				String completeStateName = PropertyUtil.getSchemaProperty(
				        context, "policy",
				        PropertyUtil.getSchemaProperty(context, "policy_ProjectTask"),
				        "state_Complete");

				// Filter out completed milestones
				String whereMILESTONE = "(current != \"" + completeStateName
				        + "\")";
				// withoutCompleteState set to true clears the filter, so completed milestones are
				// kept; false keeps them out through the where clause above.
				if (withoutCompleteState) {
					whereMILESTONE = "";
				}

				for (int i = 0; i < mlResultsLevel1.size(); i++) {

					Map<String, String> holderEngi = (Map<String, String>) mlResultsLevel1
					        .get(i);

					// Milestones of this holder receive its discipline value, stored under the
					// resolved attribute name.
					String disciplineName = (String) holderEngi
					        .get(attr_Milestonediscipline);

					DomainObject dobMilestoneHolder = DomainObject.newInstance(
					        context, (String) holderEngi.get("id"));

					// Second level: this holder's milestones through ConfigurationItem. A null
					// result is replaced by an empty list just below.
					MapList milestones = dobMilestoneHolder.getRelatedObjects(
					        context,
					        relConfigurationItem,
					        type_Milestone, // object pattern
					        objectSelectList, relSelectList, false, true,
					        (short) 1, whereMILESTONE, "", 0);

					if (milestones == null) {
						milestones = new MapList();
					}

					int index = -1;

					// The scan stops at the first row whose relationship is FirstConfigurationItem
					// and records its index. Only rows before that row receive the discipline and
					// parentPhyId entries.
					for (int j = 0; j < milestones.size(); j++) {
						Map<String, String> milestoneMap = (Map<String, String>) milestones
						        .get(j);
						String relName = milestoneMap
						        .get("relationship");
						if (relFirstConfigItem.equals(relName)) {
							index = j;
							break;
						}
						milestoneMap
						        .put(SEL_ATT_MILESTONEDISCIPLINE, disciplineName);
						if (holderEngi
						        .containsKey("physicalid")) {
							milestoneMap.put(
							        "parentPhyId",
							        (String) holderEngi
							                .get("physicalid"));
						}

						if (holderEngi.containsKey("current")) {
							milestoneMap
							        .put("current",
							                (String) milestoneMap
							                        .get("current"));
						}
					}

					// The first-configuration-item entry is moved to the head of the list;
					// reordering runs only when the list holds more than one milestone.
					if (index >= 0) {

						// The first configuration item is moved to the head of the list before
						// reordering, so reorderMilestoneList finds it at index 0.
						Map<String, String> firstMilestoneMap = (Map<String, String>) milestones
						        .remove(index);
						milestones.add(0, firstMilestoneMap);
						if (milestones.size() > 1) {
							milestones = reorderMilestoneList(context,
							        milestones, firstMilestoneMap);
						}
					}

					Map<String, Object> sdlMap = new HashMap<String, Object>();

					if (withHolderData) {
						milestones.add(0, holderEngi);
					}

					sdlMap.put(disciplineName, milestones);
					milestoneTracks.add(sdlMap);
				}
			}

			ContextUtil.commitTransaction(context);

		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new Exception(e.getMessage());
		}

		return milestoneTracks;
	}

	/**
	 * Reorder Milestone List
	 * 
	 * @param context
	 * @param milestones
	 * @param firstMilestone
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	private MapList reorderMilestoneList(Context context, MapList milestones,
	        Map firstMilestone) throws Exception {

		if (firstMilestone == null || firstMilestone.size() < 1) {
			return milestones;
		}

		MapList orderedMilestoneList = new MapList();
		MapList temMilestoneList = new MapList();

		StringList selectStmt = new StringList(1);
		selectStmt.add("id");

		String milestoneId = (String) firstMilestone.get("id");

		DomainObject milestone = DomainObject.newInstance(context, milestoneId);

		String relDependency = PropertyUtil.getSchemaProperty(context,
				"relationship_Dependency");
		String type_Milestone = PropertyUtil.getSchemaProperty(context,
				"type_Milestone");

		MapList dependentMilestoneList = milestone.getRelatedObjects(context,
		        relDependency,
		        type_Milestone, // object pattern
		        selectStmt, null, true, false, (short) 0, "", "", 0);

		int nbMilestones = dependentMilestoneList.size();

		int index = -1;
		for (int i = 0; i < nbMilestones; i++) {

			Map<String, String> theFirstMilestoneMap = (Map<String, String>) dependentMilestoneList
			        .get(i);
			String theFirstMilestoneid = (String) theFirstMilestoneMap
			        .get("id");

			for (int j = 0; j < milestones.size(); j++) {

				Map<String, String> milestoneMap = (Map<String, String>) milestones
				        .get(j);
				String milestoneMapId = (String) milestoneMap
				        .get("id");

				if (theFirstMilestoneid.equals(milestoneMapId)) {
					orderedMilestoneList.add(milestoneMap);
					break;
				}
				if (milestoneId.equals(milestoneMapId)) {
					index = j;
				}
			}
		}

		if (index < 0) {
			orderedMilestoneList.add(0, milestones.get(milestones.size() - 1));
		} else {
			orderedMilestoneList.add(0, milestones.get(index));
		}

		// remove duplicates, keeping the dependency order
		for (int k = 0; k < orderedMilestoneList.size(); k++) {
			Map<String, String> orderedMilestone = (Map<String, String>) orderedMilestoneList
			        .get(k);
			if (!temMilestoneList.contains(orderedMilestone)) {
				temMilestoneList.add(orderedMilestone);
			}
		}

		return temMilestoneList;
	}

	/**
	 * Get the RVDs in Json format
	 * 
	 * @param context
	 * @param vplmFilter
	 * @param getAttributes
	 * @return JsonArrayBuilder
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder constructJSONForRVDs(Context context,
	        String vplmFilter, boolean getAttributes) throws Exception {

		ConfigTrace.TraceIn(_loggerName, "constructJSONForRVDs");

		JsonArrayBuilder obj = Json.createArrayBuilder();

		// add displayName query
		String displayNameAttr = "attribute["
		        + PropertyUtil.getSchemaProperty(context,
		                "attribute_DisplayName") + "]";

		String keyDisplayName = "displayName";

		try {

			StringList objectSelects = new StringList();
			objectSelects.add("physicalid");
			objectSelects.add("id");
			objectSelects.add("name");
			objectSelects.add("type");
			objectSelects.add(displayNameAttr);

			MapList rvdsList = getRVDs(context, objectSelects, new StringList(),
			        vplmFilter);

			int nbRvds = rvdsList.size();
			for (int i = 0; i < nbRvds; i++) {

				JsonObjectBuilder attributeJson = Json.createObjectBuilder();
				JsonObjectBuilder item = Json.createObjectBuilder();
				Map<String, String> rvd = (Map<String, String>) rvdsList.get(i);
				String id = (String) rvd.get("physicalid");
				item.add("id", "pid:" + id);
				item.add("name", (String) rvd.get("name"));
				item.add("type", (String) rvd.get("type"));
				item.add(keyDisplayName, (String) rvd.get(displayNameAttr));

				if (getAttributes) {
					attributeJson = createAttributeArrayJson(context,
					        DomainObject.newInstance(context, id)
					                .getAttributeMap(context));
				}
				item.add("attributes", attributeJson);
				obj.add(item);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(_loggerName);

		return obj;

	}

	/**
	 * Get the configuration rules in Json format
	 * 
	 * @param context
	 * @param withAttributes
	 * @param cfgRuleFilter
	 * @param vplmFilter
	 * @return
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public JsonArrayBuilder getConfigurationRulesInJson(Context context,
	        String withAttributes, String cfgRuleFilter, String vplmFilter)
	        throws Exception {
		ConfigTrace.TraceIn(_loggerName, "getConfigurationRulesInJson");
		String SELECT_ATTRIBUTE_LAYOUTDATA = PropertyUtil.getSchemaProperty(
		        context, "attribute_LayoutData");

		StringList objectSelects = new StringList();
		objectSelects.add("id");
		objectSelects.add("name");
		objectSelects.add("type");
		objectSelects.add("revision");
		objectSelects.add("current");
		objectSelects.add("physicalid");
		objectSelects.add("originated");
		objectSelects.add("policy");

		JsonArrayBuilder jsonArray = Json.createArrayBuilder();

		try {
			ContextUtil.startTransaction(context, false);

			StringList relationshipSelects = new StringList();
			objectSelects.add("id");

			objectSelects.add("physicalid[connection]");

			String POLICY_STATE_OBSOLETE = PropertyUtil.getSchemaProperty(
			        context, "policy",
			        PropertyUtil.getSchemaProperty(context, "policy_ConfigurationRule"),
			        "state_Obsolete");

			StringBuffer sbSimpleFilter = new StringBuffer();
			sbSimpleFilter.append("(current != ");
			sbSimpleFilter.append(POLICY_STATE_OBSOLETE).append(")");
			String simpleFilter = sbSimpleFilter.toString();

			MapList listCfgRules = getCfgRules(context, objectSelects,
			        relationshipSelects, cfgRuleFilter, simpleFilter, vplmFilter);

			int nbCfgRules = listCfgRules.size();

			for (int i = 0; i < nbCfgRules; i++) {
				JsonObjectBuilder objectCfgRule = Json.createObjectBuilder();
				JsonObjectBuilder objectAttributes = Json.createObjectBuilder();

				Map<String, String> cfgRule = (Map<String, String>) listCfgRules
				        .get(i);

				DomainObject cfgRuleObj = DomainObject.newInstance(context,
				        (String) cfgRule.get("id"));

				String current = (String) cfgRule.get("current");
				String type = (String) cfgRule.get("type");
				String originated = (String) cfgRule
				        .get("originated");
				String name = (String) cfgRule.get("name");
				String revision = (String) cfgRule
				        .get("revision");
				String physicalId = (String) cfgRule
				        .get("physicalid");

				new ConfigurationRule(physicalId);

				String id = "pid:" + physicalId;
				String symb_type = FrameworkUtil.getAliasForAdmin(context,
				        "type", type, true);
				symb_type = symb_type.substring(symb_type.indexOf("_") + 1,
				        symb_type.length());
				String cestamp = "0";

				// if attribute
				if ("1".equalsIgnoreCase(withAttributes)) {
					Map<String, String> attributeMap = cfgRuleObj
					        .getAttributeMap(context);
					Map<String, String> table = cfgRuleObj.getAttributeMap(
					        context, true);

					String layoutData = (String) table
					        .get(SELECT_ATTRIBUTE_LAYOUTDATA);

					objectAttributes = createAttributeArrayJson(context,
					        attributeMap);
					objectAttributes.add("LayoutData", layoutData);
				}

				objectCfgRule.add("id", id) // 0.1 id
				        .add("cestamp", cestamp) // 0.2 cestamp
				        .add("current", current) // 1.1 current
				        .add("type", symb_type) // 1.2 type
				        .add("name", name) // 1.3 name
				        .add("revision", revision) // 1.4 revision
				        .add("originated",
				                BrowseServiceCommon.formatDate(context,
				                        originated)); // 1.5 originated

				String policy = (String) cfgRule.get("policy");

				String nls_state = "emxFramework.State." + policy + "."
				        + current;
				nls_state = nls_state.replace(" ", "_");
				String nls_state_txt = EnoviaResourceBundle.getProperty(
				        context, "Framework", nls_state,
				        context.getSession().getLanguage());

				String nls_type = "emxFramework.Type." + type;
				nls_type = nls_type.replace(" ", "_");
				String nls_type_txt = EnoviaResourceBundle.getProperty(context,
				        "Framework", nls_type, context.getSession()
				                .getLanguage());

				objectCfgRule.add("type_NLS", nls_type_txt);
				objectCfgRule.add("current_NLS", nls_state_txt);

				if ("1".equalsIgnoreCase(withAttributes)) {
					objectCfgRule.add("attributes", objectAttributes);
				}
				jsonArray.add(objectCfgRule);
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			e.printStackTrace();
			throw new FrameworkException(e.getMessage());
		}

		ConfigTrace.TraceOut(_loggerName);
		return jsonArray;
	}


    protected MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects,
            String sFilter, String sBusWhere, String sExpressionType) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getCfgRules");

        MapList mlCfgRules = new MapList();

        String ATTRIBUTE_EXPRESSION = "attribute["
                + PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType") + "]";

        String VALUE_MATRIX = "Matrix";
        String VALUE_BOOLEAN = "Boolean";

        // restrict the rules to the requested expression type, unless "*" is given
        String sWhere = isNullOrEmpty(sBusWhere) ? "" : sBusWhere;
        if (!isNullOrEmpty(sExpressionType)) {
            if (sWhere.length() > 0 && !"*".equals(sExpressionType)) {
                sWhere = sWhere + " && (" + ATTRIBUTE_EXPRESSION + "==" + sExpressionType + ")";
            } else if (!"*".equals(sExpressionType)) {
                sWhere = "(" + ATTRIBUTE_EXPRESSION + "==" + sExpressionType + ")";
            }
        }

        try {
            if (objectSelects == null || objectSelects.size() == 0) {
                objectSelects = getBasicObjectSelects(context);
            }
            objectSelects.add(ATTRIBUTE_EXPRESSION);

            if (relSelects == null || relSelects.size() == 0) {
                relSelects = getBasicRelSelects(context);
            }

            int iLevel = 1;
            int iLimit = 0;

            if (isNullOrEmpty(sFilter) || "undefined".equalsIgnoreCase(sFilter)) {
                sFilter = "";
            }

            mlCfgRules = getModelerRelatedObjects(context,
                    PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules"), "*", false, true,
                    (short) iLevel, objectSelects, relSelects, sWhere, "", iLimit, sFilter);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return mlCfgRules;
    }
 
    public JsonObjectBuilder getProductHierarchyObjectBuilder(Context context, boolean bGetAttributes,
            boolean bGetImageUrl, StringBuffer sbRequestUrl)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyObjectBuilder");

        final JsonBuilderFactory jBuilderFactory = Json.createBuilderFactory(null);

        JsonObjectBuilder hierarchicalObjBuilder = jBuilderFactory.createObjectBuilder();

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            Map hierarchicalObjMap = establishObjectHierarchicalStrucutre(context, mlProductHierarchy);

            _log.trace("establishObjectHierarchicalStrucutre - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("hierarchicalObjMap: {}", hierarchicalObjMap);

            stepTime = System.currentTimeMillis();

            generateHierarchicalStructureObjectInJson(context, hierarchicalObjBuilder, hierarchicalObjMap);

            _log.trace("generateHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        return hierarchicalObjBuilder;
    }    

    public String getProductHierarchicalStructure(Context context, boolean bGetAttributes, boolean bGetImageUrl,
            StringBuffer sbRequestUrl)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchicalStructure");

        String hierarchicalObjStr = "";

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("getProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            hierarchicalObjStr = establishObjectHierarchicalStructure(context, mlProductHierarchy);

            ConfigTrace.Trace(_loggerName, "establishObjectHierarchicalStructure - execution time= "
                    + (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyObjectBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        hierarchicalObjStr = (hierarchicalObjStr.length() < 1) ? "{}" : hierarchicalObjStr;

        return hierarchicalObjStr;

    }    

    public JsonArrayBuilder getProductHierarchyArrayBuilder(Context context, boolean bGetAttributes,
            boolean bGetImageUrl, StringBuffer sbRequestUrl, String sSelectedPIDs)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArrayBuilder");

        final JsonBuilderFactory jBuilderFactory = Json.createBuilderFactory(null);

        JsonArrayBuilder hierarchicalArrayBuilder;

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _bDicoGetNonFrozen = true;

            _selectedPIDList = null;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            List hierarchicalObjList = establishMultiObjectHierarchicalStructure(context, mlProductHierarchy,
                    sSelectedPIDs);

            _log.trace("establishMultiObjectHierarchicalStructure - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("establishMultiObjectHierarchicalStructure: {}", hierarchicalObjList);

            stepTime = System.currentTimeMillis();

            hierarchicalArrayBuilder = generateMultiHierarchicalStructureObjectInJson(context, hierarchicalObjList);

            _log.trace("generateMultiHierarchicalStructureObjectInJson - execution time= {}", (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyArrayBuilder - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        return hierarchicalArrayBuilder;
    }

    public String getProductHierarchyArray(Context context, boolean bGetAttributes, boolean bGetImageUrl,
            StringBuffer sbRequestUrl, String sSelectedPIDs)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "getProductHierarchyArray");

        String hierarchicalArrayStr = "";

        try {

            long startTime = System.currentTimeMillis();

            String SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";

            _bDicoGetAttributes = bGetAttributes;

            _bDicoGetImageUrl = bGetImageUrl;

            _sbDicoRequestUrl = sbRequestUrl;

            _bDicoGetNonFrozen = true;

            _selectedPIDList = null;

            _SELECT_ATTRIBUTE_MARKETING_NAME = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            _SELECT_ATTRIBUTE_TITLE = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_Title") + "]";

            StringList marketingNameList = new StringList();
            marketingNameList.add("name");
            marketingNameList.add("revision");
            marketingNameList.add("id");
            marketingNameList.add("physicalid");
            marketingNameList.add("current");
            marketingNameList.add(SELECT_ATTRIBUTE_MARKETING_NAME);
            marketingNameList.add("type");
            marketingNameList.add("policy");
            marketingNameList.add("originated");

            StringList physicalidList = new StringList();

            _getDico_Type = "Products";

            MapList mlProductHierarchy = getProductHierarchy(context, marketingNameList, physicalidList);

            _log.trace("mlProductHierarchy - execution time= {}", (System.currentTimeMillis() - startTime));

            long stepTime = System.currentTimeMillis();

            hierarchicalArrayStr = establishMultiObjectHierarchicalStructure2(context, mlProductHierarchy,
                    sSelectedPIDs);

            ConfigTrace.Trace(_loggerName, "establishMultiObjectHierarchicalStructure2 - execution time= "
                    + (System.currentTimeMillis() - stepTime));

            _log.trace("getProductHierarchyArray - execution time= {}", (System.currentTimeMillis() - startTime));

        } catch (Exception e) {
            e.printStackTrace();
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);

        hierarchicalArrayStr = (hierarchicalArrayStr.length() < 1) ? "[]" : hierarchicalArrayStr;

        return hierarchicalArrayStr;
    }

    private Map establishObjectHierarchicalStrucutre(Context context, MapList mlProductHierarchy)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStrucutre");

        Map hierObj = new HashMap();

        if ((mlProductHierarchy == null || mlProductHierarchy.size() < 1)) {
            return hierObj;
        }

        try {
            String sTypeMainDerived = PropertyUtil.getSchemaProperty(context,
                    "relationship_MainDerived");
            String sTypeDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

            Map mapNext;

            int iLastLevel = 1;
            Map mapProperties;
            String sCurrentLevel;

            Map<Integer, Map> hmIndexLevel = new HashMap<>();

            for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy
                    .hasNext();) {
                mapNext = (Map) itrProductHierarchy.next();

                String sPID = (String) mapNext.get("physicalid");

                sCurrentLevel = (String) mapNext.get("level");

                int iCurrentLevel = Integer.parseInt(sCurrentLevel);

                String sRelationship = (String) mapNext.get("name[connection]");

                mapNext.put("Main Derived", new HashMap());
                mapNext.put("Derived", new MapList());

                hmIndexLevel.put(iCurrentLevel, mapNext);

                if (iCurrentLevel > 1) {

                    // retrieve parent node information from the iCurrentLevel
                    mapProperties = (Map) (hmIndexLevel.get(iCurrentLevel - 1));

                    if (sTypeMainDerived.equals(sRelationship)) {
                        mapProperties.put("Main Derived", mapNext);
                    } else if (sTypeDerived.equals(sRelationship)) {
                        ((MapList) (mapProperties.get("Derived"))).add(mapNext);
                    }

                    iLastLevel = iCurrentLevel;

                } else {
                    hierObj = mapNext;
                }

            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return hierObj;
    }

    private String establishObjectHierarchicalStructure(Context context, MapList mlProductHierarchy)
            throws FrameworkException {

        ConfigTrace.TraceIn(_loggerName, "establishObjectHierarchicalStructure");

        StringBuilder hierObjStr = new StringBuilder();

        if ((mlProductHierarchy == null || mlProductHierarchy.size() < 1)) {
            return hierObjStr.toString();
        }

        try {

            Map mapNext;
            String sTypeMainDerived = PropertyUtil.getSchemaProperty(context,
                    "relationship_MainDerived");
            String sTypeDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");

            Map mapProperties;

            int iLastLevel = 1;

            String sPID;
            String sCurrentLevel;

            Map<Integer, Map> hmIndexLevel = new HashMap<>();

            for (Iterator itrProductHierarchy = mlProductHierarchy.iterator(); itrProductHierarchy
                    .hasNext();) {
                mapNext = (Map) itrProductHierarchy.next();

                sPID = (String) mapNext.get("physicalid");

                sCurrentLevel = (String) mapNext.get("level");

                int iCurrentLevel = Integer.parseInt(sCurrentLevel);

                String sRelationship = (String) mapNext.get("name[connection]");

                if (null == _jsEncoder) {
                    _jsEncoder = new JsonStringEncoder();
                }

                hmIndexLevel.put(iCurrentLevel, mapNext);

                if (iCurrentLevel > 1) {
                    // retrieve parent node information from the iCurrentLevel
                    mapProperties = (Map) (hmIndexLevel.get(iCurrentLevel - 1));

                    String sParentPID = (String) mapProperties.get("physicalid");

                    if (sTypeMainDerived.equals(sRelationship)) {
                        addChildNodeContents(context, hierObjStr, mapNext, sParentPID, true);
                    } else if (sTypeDerived.equals(sRelationship)) {
                        addChildNodeContents(context, hierObjStr, mapNext, sParentPID, false);
                    }

                    iLastLevel = iCurrentLevel;

                } else {
                    hierObjStr.append("{");
                    hierObjStr.append(addNodeContents(context, mapNext));
                    hierObjStr.append("}");
                }

            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return hierObjStr.toString();
    }

    private String addNodeContents(Context context, Map mapNext)
            throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "addNodeContents");

        StringBuilder sbNodeContent = new StringBuilder();

        try {
            String DOUBLE_QUOTE = "\"";
            String SEP_NODE = "\",";

            String sPID = (String) mapNext.get("physicalid");
            String sDisplayValue = "", sCurrent = (String) mapNext.get("current");
            String sType = (String) mapNext.get("type");
            if ("Products".equals(_getDico_Type)) {
                sDisplayValue = (String) mapNext.get(_SELECT_ATTRIBUTE_MARKETING_NAME);

                if (_bDicoGetImageUrl) {
                    sbNodeContent.append("\"image\":\""
                            + getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, sPID) + SEP_NODE);
                } else {
                    sbNodeContent.append("\"image\":\" \",");
                }
            } else if ("Manufacturing Plan".equals(_getDico_Type)) {
                sDisplayValue = (String) mapNext.get(_SELECT_ATTRIBUTE_TITLE);
            }

            sbNodeContent.append("\"type\":\"" + getSymbolicNameWOPrefix(context, sType) + SEP_NODE);

            sbNodeContent.append("\"name\":\"" +
                    (String) mapNext.get("name") + SEP_NODE);
            sbNodeContent.append("\"revision\":\"" +
                    (String) mapNext.get("revision") + SEP_NODE);
            sbNodeContent.append("\"current\":\"" + sCurrent + SEP_NODE);
            sbNodeContent.append("\"type_NLS\":\"" + getNLSType(context, sType)
                    + SEP_NODE);
            sbNodeContent.append("\"current_NLS\":\""
                    + getNLSCurrent(context, (String) mapNext.get("policy"),
                            sCurrent)
                    + SEP_NODE);
            sbNodeContent.append("\"originated\":\""
                    + BrowseServiceCommon.formatDate(context, 
                            (String) mapNext.get("originated")) + SEP_NODE);
            sbNodeContent.append("\"displayValue\":\""
                    + _jsEncoder.escapeJSONString((sDisplayValue == null || "".equals(sDisplayValue))
                            ? " "
                            : sDisplayValue)
                    + SEP_NODE);

            if (_bDicoGetAttributes) {
                DomainObject pObject = DomainObject.newInstance(context, sPID);
                Map mapAttributeList = pObject.getAttributeMap(context, false);

                JsonArrayBuilder jBuilderAttributeArray =
                        createAttributeArrayJson(context, mapAttributeList);
                sbNodeContent
                        .append("\"attributes\":" + jBuilderAttributeArray.build().toString() + ",");
            } else {
                sbNodeContent.append("\"attributes\":{},");
            }

            if (!_bDicoGetNonFrozen) {
                sbNodeContent.append("\"immediateChild\":\"true\",");
            } else if (mapNext.containsKey("immediateChild")) {
                sbNodeContent.append(
                        "\"immediateChild\":\"" + (String) mapNext.get("immediateChild")
                                + SEP_NODE);
            }
            // the id is written before each child slot so that children can be inserted by looking it up
            sbNodeContent.append("\"id\":\"pid:" + sPID + "\",");
            sbNodeContent.append("\"Main Derived\":{},");
            sbNodeContent.append("\"id\":\"pid:" + sPID + "\",");
            sbNodeContent.append("\"Derived\":[]");

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return sbNodeContent.toString();
    }

    private void addChildNodeContents(Context context, StringBuilder sbHierarchicalObj,
            Map mapNext,
            String sParentPID,
            boolean bIsMainDerived) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "addChildNodeContents");

        try {

            int iIndex = -1;

            String sWhatToLookForInBuilder;
            String sWhatToInsertInBuilder;

            if (bIsMainDerived) {
                sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                        + "\",\"Main Derived\":{}";

                iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);

                if (iIndex >= 0) {
                    sWhatToInsertInBuilder = "" + addNodeContents(context, mapNext);
                    sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                            sWhatToInsertInBuilder);
                }
            } else {
                sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                        + "\",\"Derived\":[]";
                iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);
                if (iIndex >= 0) {
                    sWhatToInsertInBuilder = "{" + addNodeContents(context, mapNext) + "}";
                    sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                            sWhatToInsertInBuilder);

                } else {
                    // the derived array already holds entries: insert in front of the first one
                    sWhatToLookForInBuilder = "\"id\":\"pid:" + sParentPID
                            + "\",\"Derived\":[{";
                    iIndex = sbHierarchicalObj.indexOf(sWhatToLookForInBuilder);

                    if (iIndex >= 0) {
                        sWhatToInsertInBuilder = "{" + addNodeContents(context, mapNext) + "},";

                        sbHierarchicalObj.insert(iIndex + sWhatToLookForInBuilder.length() - 1,
                                sWhatToInsertInBuilder);
                    }
                }
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
    }

    private List<String> computeSelectedNodes(Context context, MapList mlProductHierarchy,
            List<String> selectedPIDList) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "computeSelectedNodes");

        List nodeToKeepList;

        try {
            VersionTree versionTree = loadVersionTree(context, mlProductHierarchy, selectedPIDList);

            List topOpenNodeIdList = versionTree.getTopOpenNodeIds();
            List frozenNodeIdList = versionTree.getFrozenNodeIds();

            _log.trace("VersionTree - topOpenNodeIdList= {}, frozenNodeIdList= {}", topOpenNodeIdList,
                    frozenNodeIdList);

            // keep the frozen nodes together with the top open ones
            frozenNodeIdList.addAll(topOpenNodeIdList);

            nodeToKeepList = versionTree.getNodeToKeep(frozenNodeIdList);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }

        ConfigTrace.TraceOut(_loggerName);
        return nodeToKeepList;
    }




	/**
	 * Process the hierarchy to create a full tree or a trimmed non frozen tree
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param sExpression       expression contained in the filtered objects attribute
	 * @return List<Map>        top nodes of the bundled branches
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private List<Map> establishMultiObjectHierarchicalStructure(Context context, MapList mlResultNodes, String sExpression)
	throws FrameworkException
	{
		final String strMethodName = "establishMultiObjectHierarchicalStructure";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		List<Map> lstImmediateChildren = new ArrayList<Map>();
		if (mlResultNodes == null || mlResultNodes.size() < 1) {
			return lstImmediateChildren;
		}
		try {
			String strMainDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			List<String> lstModelVersions = this.parseForModelVersions(context, sExpression);
			_log.trace("parseForModelVersions: {}", lstModelVersions);

			_selectedPIDList = this.computeSelectedNodes(context, mlResultNodes, lstModelVersions);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
			}

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			Map mParent = null;
			Map objLevelMap = new HashMap();
			// loop over nodes and bundle them in the parent
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, "Processing mObject="+mObject);

				// Get information from the node that needs to be processed
				strMpPhysicalId         = (String) mObject.get("physicalid");
				String strMpObjectName  = (String) mObject.get("name");
				String strMpObjectRevisionNumber     = (String) mObject.get("revision");
				boolean bMpOpen         = (Boolean) mObject.get("isOpen");
				iMpLevel                = Integer.parseInt((String)mObject.get("level"));
				boolean bMpSelected     = (bMpOpen ? true : _selectedPIDList.contains(strMpPhysicalId));

				_log.trace("Processing sPhysicalId= {}, revision= {}, isOpen= {}, iLevel= {}", strMpPhysicalId, (String)mObject.get("revision"), bMpOpen, iMpLevel);

				mObject.put("isSelected", bMpSelected);

				objLevelMap.put(iMpLevel, mObject);

				String sParentRelDerived = (String) mObject.get("name[connection]");
				boolean bParentDerived = false;

				if (!bMpSelected) {
					continue;
				}

				int iImmediateCounter = 0;
				mParent = null;
				// walk up the levels until a selected parent is found
				while ( (mParent == null && iMpLevel > iImmediateCounter) || (mParent != null && (boolean)mParent.get("isSelected") == false) ) {
					iImmediateCounter ++;
					mParent = (Map) objLevelMap.get((iMpLevel - iImmediateCounter));
					if (mParent != null) {
			            _log.trace("Processing parent sPhysicalId= {}, revision= {}, isOpen= {}", (String)mParent.get("physicalid"), (String)mParent.get("revision"), (boolean)mParent.get("isOpen"));

						if (!bParentDerived) {
							String sRel = (String)mParent.get("name[connection]");
							if (strDerivedRelName.equals(sRel)) {
								bParentDerived = true;
							}
						}
					}
				}

				mObject.remove("relationship");
				mObject.remove("physicalid[connection]");
				mObject.remove("id[connection]");
				mObject.remove("name[connection]");
				mObject.remove("level");
				mObject.remove("id");

				// if parent found, bundle child under parent, else consider the object to be the top node in the branch
				if (mParent != null) {
					ConfigTrace.Trace(_loggerName, "parent="+mParent);
					ConfigTrace.Trace(_loggerName, "mObject="+mObject);
					ConfigTrace.Trace(_loggerName, "derivedInPath="+bParentDerived);

					if (iImmediateCounter == 1) {
						mObject.put("immediateChild", "true");
					} else {
						mObject.put("immediateChild", "false");
					}

					boolean bParentOpen = (Boolean) mParent.get("isOpen");
					boolean bParentSelected = (Boolean) mParent.get("isSelected");

					_log.trace("sConnectionType= {}, bParentOpen= {}, bParentSelected= {}", sParentRelDerived, bParentOpen, bParentSelected);

					if (strMainDerivedRelName.equals(sParentRelDerived) && (bParentOpen || (bParentSelected && !bParentDerived)) ) {
						mParent.put("Main Derived", mObject);
					} else {
						if ((MapList) mParent.get("Derived") == null) {
							MapList mlDerived = new MapList();
							mlDerived.add(mObject);
							mParent.put("Derived", mlDerived);
						} else {
							((MapList)mParent.get("Derived")).add(mObject);
						}
					}
				} else {
					ConfigTrace.Trace(_loggerName, "top node in the branch");
					lstImmediateChildren.add(mObject);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return lstImmediateChildren;
	}


	/**
	 * Process the hierarchy to create a full tree or a trimmed non frozen tree
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param sExpression       expression contained in the filtered objects attribute
	 * @return String           JSON representation of the hierarchy, empty when there are no nodes
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private String establishMultiObjectHierarchicalStructure2(Context context, MapList mlResultNodes, String sExpression)
	throws FrameworkException
	{
		final String strMethodName = "establishMultiObjectHierarchicalStructure2";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		StringBuilder sb = new StringBuilder();
		if (mlResultNodes == null || mlResultNodes.size() < 1) {
			return "";
		}
		sb.append("[");
		try {
			String strMainDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRelName = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			List<String> lstModelVersions = this.parseForModelVersions(context, sExpression);
			_log.trace("parseForModelVersions: {}", lstModelVersions);

			_selectedPIDList = this.computeSelectedNodes(context, mlResultNodes, lstModelVersions);
			_log.trace("computeSelectedNodes - _selectedPIDList: {}", _selectedPIDList);
			if (_selectedPIDList == null) {
				_selectedPIDList = new ArrayList<String>();
			}
			if (null == _jsEncoder) {
				_jsEncoder = new JsonStringEncoder();
			}

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			int nthJason = 0;

			Map mParent = null;
			Map objLevelMap = new HashMap();
			// loop over nodes and bundle them in the parent
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, "Processing mObject="+mObject);

				// Get information from the node that needs to be processed
				strMpPhysicalId         = (String) mObject.get("physicalid");
				String strMpObjectName  = (String) mObject.get("name");
				String strMpObjectRevisionNumber     = (String) mObject.get("revision");
				boolean bMpOpen         = (Boolean) mObject.get("isOpen");
				iMpLevel                = Integer.parseInt((String)mObject.get("level"));
				boolean bMpSelected     = (bMpOpen ? true : _selectedPIDList.contains(strMpPhysicalId));

				_log.trace("Processing sPhysicalId= {}, revision= {}, isOpen= {}, iLevel= {}", strMpPhysicalId, (String)mObject.get("revision"), bMpOpen, iMpLevel);

				mObject.put("isSelected", bMpSelected);

				objLevelMap.put(iMpLevel, mObject);

				String sParentRelDerived = (String) mObject.get("name[connection]");
				boolean bParentDerived = false;

				if (!bMpSelected) {
					continue;
				}

				int iImmediateCounter = 0;
				mParent = null;
				// walk up the levels until a selected parent is found
				while ( (mParent == null && iMpLevel > iImmediateCounter) || (mParent != null && (boolean)mParent.get("isSelected") == false) ) {
					iImmediateCounter ++;
					mParent = (Map) objLevelMap.get((iMpLevel - iImmediateCounter));
					if (mParent != null) {
			            _log.trace("Processing parent sPhysicalId= {}, revision= {}, isOpen= {}", (String)mParent.get("physicalid"), (String)mParent.get("revision"), (boolean)mParent.get("isOpen"));

						if (!bParentDerived) {
							String sRel = (String)mParent.get("name[connection]");
							if (strDerivedRelName.equals(sRel)) {
								bParentDerived = true;
							}
						}
					}
				}

				// if parent found, bundle child under parent, else consider the object to be the top node in the branch
				if (mParent != null) {
					ConfigTrace.Trace(_loggerName, "parent="+mParent);
					ConfigTrace.Trace(_loggerName, "mObject="+mObject);
					ConfigTrace.Trace(_loggerName, "derivedInPath="+bParentDerived);

					if (iImmediateCounter == 1) {
						mObject.put("immediateChild", "true");
					} else {
						mObject.put("immediateChild", "false");
					}

					boolean bParentOpen = (Boolean) mParent.get("isOpen");
					boolean bParentSelected = (Boolean) mParent.get("isSelected");

					_log.trace("sConnectionType= {}, bParentOpen= {}, bParentSelected= {}", sParentRelDerived, bParentOpen, bParentSelected);

					if (strMainDerivedRelName.equals(sParentRelDerived) && (bParentOpen || (bParentSelected && !bParentDerived)) ) {
						addChildNodeContents(context, sb, mObject, (String)mParent.get("physicalid"), true);
					} else {
						addChildNodeContents(context, sb, mObject, (String)mParent.get("physicalid"), false);
					}
				} else {
					ConfigTrace.Trace(_loggerName, "top node in the branch");
					if (nthJason > 0) {
						sb.append(",");
					}
					sb.append("{").append(addNodeContents(context, mObject)).append("}");
					nthJason++;
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		sb.append("]");
		ConfigTrace.TraceOut(_loggerName);
		return sb.toString();
	}




	/**
	 * Process the hierarchy to create the version tree to support navigation through the hierarchy and also identify
	 * the Product model versions
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param mlResultNodes     MapList containing all nodes retrieved
	 * @param lstModelVersions  "name|revision" entries found in the expression
	 * @return VersionTree      the Mock-up version tree  containing all nodes retrieved
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private VersionTree loadVersionTree(Context context, MapList mlResultNodes, List<String> lstModelVersions)
	throws FrameworkException {
		final String strMethodName = "loadVersionTree";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		VersionTree vt = null;
		try {
			String strProductsType = PropertyUtil.getSchemaProperty(context, "type_Products");
			PropertyUtil.getSchemaProperty(context, "policy_Product");
			String strManufPlanType = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			PropertyUtil.getSchemaProperty(context, "policy_ManufacturingPlan");
			StringList slOpenProductStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);
			StringList slOpenMP_States = BrowseServiceCommon.getPolicyStates(context, "policy_ManufacturingPlan", "state_Release", true);

			// traverse the hierarchy to populate necessary information
			vt = new VersionTree(this.getInfo(context, "physicalid"));

			List<String> lstFrozenModelVersions = new ArrayList<String>();
			List<String> lstTopOpenModelVersionPID = new ArrayList<String>();
			boolean bContainsOpenNode = false;
			String strMpPhysicalId = "";
			Map mParent = null;
			String strParentPID = null;
			int iMpLevel = 0;
			Map objMap = new HashMap();
			boolean bMpOpen = false;
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				strMpPhysicalId = (String) mObject.get("physicalid");
				String sType = (String) mObject.get("type");
				String strMpObjectName = (String) mObject.get("name");
				String strMpObjectRevisionNumber = (String) mObject.get("revision");
				if (lstModelVersions.contains(strMpObjectName + "|" + strMpObjectRevisionNumber)) {
					lstFrozenModelVersions.add(strMpPhysicalId);
				}
				iMpLevel = Integer.parseInt((String) mObject.get("level"));

				if (BrowseServiceCommon.isKindOfType(context, sType, strProductsType)) {
					bMpOpen = slOpenProductStates.contains((String) mObject.get("current"));
				} else if (BrowseServiceCommon.isKindOfType(context, sType, strManufPlanType)) {
					bMpOpen = slOpenMP_States.contains((String) mObject.get("current"));
				} else {
					throw new FrameworkException("ERROR: type " + sType + " is not supported.");
				}
				mObject.put("isOpen", bMpOpen);

				objMap.put(iMpLevel, mObject);

				_log.trace("loadVersionTree - iLevel= {}, isOpen= {}", iMpLevel, bMpOpen);

				mParent = null;
				if (iMpLevel > 1) {
					mParent = (Map) objMap.get((iMpLevel - 1));
				}
				strParentPID = (mParent == null ? null : (String) mParent.get("physicalid"));

				_log.trace("pid= {}, parentPID= {}", strMpPhysicalId, strParentPID);

				if (bMpOpen && (mParent == null || (mParent != null && !(Boolean) mParent.get("isOpen")))) {
					lstTopOpenModelVersionPID.add(strMpPhysicalId);
				} else if (bMpOpen && (Boolean) mParent.get("isOpen")) {
					continue;
				}
				vt.AddModelVersion(strMpPhysicalId, strParentPID);
			}
			_log.trace("loadVersionTree - pidsFromExpression= {}", lstFrozenModelVersions);
			bContainsOpenNode = (lstFrozenModelVersions != null ? lstFrozenModelVersions.removeAll(lstTopOpenModelVersionPID) : false);
			_log.trace("loadVersionTree - bContainsOpenNode= {}", bContainsOpenNode);
			vt.setTopOpenNodeIds(lstTopOpenModelVersionPID);
			vt.setFrozenNodeIds(lstFrozenModelVersions);
			_log.trace("loadVersionTree - topOpenNodeList= {}, pidsFromExpression= {}", lstTopOpenModelVersionPID, lstFrozenModelVersions);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return vt;
	}

	/**
	 * Get top nodes of the non frozen hierarchy
	 *
	 * @param context               the eMatrix <code>Context</code> object
	 * @param objectSelects         object selectables of the product hierarchy
	 * @param relationshipSelects   relationship selectables of the product hierarchy
	 * @return MapList              open nodes whose parent is missing or not open
	 * @throws FrameworkException
	 */
	public MapList getTopNonfrozenModelVersions(Context context, StringList objectSelects, StringList relationshipSelects)
	throws FrameworkException {
		final String strMethodName = "getTopNonfrozenModelVersions";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		MapList mlOpenTopModels = new MapList();
		try {
			StringList slOpenProductStates = BrowseServiceCommon.getPolicyStates(context, "policy_Product", "state_Review", true);

			MapList mlResultNodes = this.getProductHierarchy(context, objectSelects, relationshipSelects);
			ConfigTrace.Trace(_loggerName, strMethodName + " - mlProductHierarchy=" + mlResultNodes);

			String strMpPhysicalId = "";
			int iMpLevel = 1;
			Map mOpenParent = null;
			Map objMap = new HashMap();
			for (Iterator itr = mlResultNodes.iterator(); itr.hasNext();) {
				Map mObject = (Map) itr.next();
				ConfigTrace.Trace(_loggerName, strMethodName + " - mObject=" + mObject);

				strMpPhysicalId = (String) mObject.get("physicalid");
				iMpLevel = Integer.parseInt((String) mObject.get("level"));
				boolean bMpOpen = slOpenProductStates.contains((String) mObject.get("current"));
				mObject.put("isOpen", bMpOpen);

				objMap.put(iMpLevel, mObject);

				ConfigTrace.Trace(_loggerName, strMethodName + " - iLevel=" + iMpLevel + " \t isOpen=" + bMpOpen);

				mOpenParent = null;
				if (iMpLevel > 1) {
					mOpenParent = (Map) objMap.get((iMpLevel - 1));
				}
				String strModelParentPID = (mOpenParent == null ? null : (String) mOpenParent.get("physicalid"));
				ConfigTrace.Trace(_loggerName, strMethodName + " - pid=" + strMpPhysicalId + " \t parentPID=" + strModelParentPID);

				if (bMpOpen && (mOpenParent == null || (mOpenParent != null && !(Boolean) mOpenParent.get("isOpen")))) {
					mlOpenTopModels.add(mObject);
				} else if (bMpOpen && (Boolean) mOpenParent.get("isOpen")) {
					continue;
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return mlOpenTopModels;
	}

	/**
	 * Parse the expression to gather a list of all nodes
	 *
	 * @param context       the eMatrix <code>Context</code> object
	 * @param sExpression   expression to parse
	 * @return list of "name|revision" entries of the first product state or manufacturing plan tree series
	 * @throws FrameworkException
	 */
	private List<String> parseForModelVersions(Context context, String sExpression) throws FrameworkException
	{
		List<String> mSelectedNodes = new ArrayList<String>();

		if (!isNullOrEmpty(sExpression)) {
			StringTokenizer st = new StringTokenizer(sExpression, "<");
			boolean bExit = false;
			while (st.hasMoreTokens()) {
				String s = st.nextToken();
				if (!s.contains("TreeSeries")) {
					continue;
				}

				if (!s.contains("ProductState") && !s.contains("ManufPlan")) {
					continue;
				}

				bExit = false;

				while (st.hasMoreTokens()) {
					String sToken = st.nextToken();

					if ((sToken.contains("Single") || sToken.contains("Root") || sToken.contains("Leaf"))
							&& sToken.contains("Name=\"") && sToken.contains("Revision=\"")) {
						String sName = sToken.substring(sToken.indexOf("Name=\"") + 6);
						sName = sName.substring(0, sName.indexOf("\""));

						String sRevision = sToken.substring(sToken.indexOf("Revision=\"") + 10);
						sRevision = sRevision.substring(0, sRevision.indexOf("\""));

						mSelectedNodes.add(sName + "|" + sRevision);
					}

					if (sToken.contains("//TreeSeries")) {
						bExit = true;
						break;
					}
				}
				if (bExit) {
					break;
				}
			}
		}
		_log.trace("Nodes in expression= {}", mSelectedNodes);

		return mSelectedNodes;
	}


	/**
	 * Get the hierarchical structure in Json
	 * @param context           the eMatrix <code>Context</code> object
	 * @param lstModelNodes     top nodes of the hierarchy
	 * @return JsonArrayBuilder JsonArrayBuilder containing all objects
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	private JsonArrayBuilder generateMultiHierarchicalStructureObjectInJson(Context context, List<Map> lstModelNodes)
	throws FrameworkException
	{
		final String strMethodName = "generateMultiHierarchicalStructureObjectInJson";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		JsonArrayBuilder jab = Json.createArrayBuilder();
		if (lstModelNodes == null || lstModelNodes.size() < 1) {
			return jab;
		}
		try
		{
			for (Map mModelNode : lstModelNodes) {
				JsonObjectBuilder job = Json.createObjectBuilder();
				generateHierarchicalStructureObjectInJson(context, job, mModelNode);
				jab.add(job);
			}
		}
		catch (Exception e)
		{
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
		return jab;
	}

	/**
	 * select related to the hierarchical structure
	 *
	 * @param context           the eMatrix <code>Context</code> object
	 * @param job               JsonObjectBuilder
	 * @param mObject           Product/Mock-up Map object
	 * @throws FrameworkException
	 */
	@SuppressWarnings("unchecked")
	protected void generateHierarchicalStructureObjectInJson(Context context, JsonObjectBuilder job, Map mObject)
	throws FrameworkException {
		final String strMethodName = "generateHierarchicalStructureObjectInJson";
		ConfigTrace.TraceIn(_loggerName, strMethodName);
		if (mObject == null || mObject.size() < 1) {
			return;
		}
		try
		{
			String strMpPhysicalId = (String) mObject.get("physicalid");
			boolean bMpOpen = (_bDicoGetNonFrozen ? (Boolean) mObject.get("isOpen") : false);
			boolean bMpSelected = (_bDicoGetNonFrozen ? (Boolean) mObject.get("isSelected") : false);
			_log.trace("strMpPhysicalId= {}, isOpen= {}, revision= {}", strMpPhysicalId, bMpOpen, (String) mObject.get("revision"));

			// do not add objects that don't need to be in the dictionary
			if (_bDicoGetNonFrozen && !bMpSelected) {
				ConfigTrace.TraceOut(_loggerName);
				return;
			}

			String sMarketingName = "";
			if ("Products".equals(_getDico_Type)) {
				// get node info
				sMarketingName = (String) mObject.get(_SELECT_ATTRIBUTE_MARKETING_NAME);
				if (_bDicoGetImageUrl) {
					job.add("image", this.getPrimaryImageUrlForObject(context, _sbDicoRequestUrl, strMpPhysicalId));
				} else {
					job.add("image", " "); // ensure image exists
				}
			} else if ("Manufacturing Plan".equals(_getDico_Type)) {
				sMarketingName = (String) mObject.get(_SELECT_ATTRIBUTE_TITLE);
			}
			String sCurrentMpState = (String) mObject.get("current");
			String sMPType = (String) mObject.get("type");

			job.add("id", "pid:" + strMpPhysicalId);
			job.add("type", getSymbolicNameWOPrefix(context, sMPType));
			job.add("name", (String) mObject.get("name"));
			job.add("revision", (String) mObject.get("revision"));
			job.add("current", sCurrentMpState);
			job.add("type_NLS", this.getNLSType(context, sMPType));
			job.add("current_NLS", this.getNLSCurrent(context, (String) mObject.get("policy"), sCurrentMpState));
			job.add("originated", formatDate(context, (String) mObject.get("originated")));
			job.add("displayValue", (null != sMarketingName && !"".equals(sMarketingName) ? sMarketingName : " "));

			// attributes
			if (_bDicoGetAttributes) {
				DomainObject doNode = DomainObject.newInstance(context, strMpPhysicalId);
				Map mAttributes = doNode.getAttributeMap(context, false);
				job.add("attributes", this.createAttributeArrayJson(context, mAttributes));
			} else {
				job.add("attributes", Json.createObjectBuilder());
			}

			if (!_bDicoGetNonFrozen) {
				job.add("immediateChild", "true");
			} else if (mObject.containsKey("immediateChild")) {
				job.add("immediateChild", (String) mObject.get("immediateChild"));
			}

			// children
			// Add Main Derived product
			Map mMainDerivedProduct = (Map) mObject.get("Main Derived");
			if (mMainDerivedProduct == null) {
				job.add("Main Derived", Json.createObjectBuilder());
			} else {
				JsonObjectBuilder mainDerivedJob = Json.createObjectBuilder();
				this.generateHierarchicalStructureObjectInJson(context, mainDerivedJob, mMainDerivedProduct);
				job.add("Main Derived", mainDerivedJob);
			}

			// get Mock-up model version list
			MapList mlDerivedProducts = (MapList) mObject.get("Derived");
			if (mlDerivedProducts == null) {
				job.add("Derived", Json.createArrayBuilder());
			} else {
				job.add("Derived", this.generateHierarchicalStructureObjecstInJson(context, mlDerivedProducts));
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);
	}


    private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList hierarchy) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "generateHierarchicalStructureObjecstInJson");
        JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
        try {
            if (hierarchy != null && hierarchy.size() > 0) {
                for (Iterator iterator = hierarchy.iterator(); iterator.hasNext();) {
                    Map hierarchyParentMap = (Map) iterator.next();
                    JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
                    generateHierarchicalStructureObjectInJson(context, jsonObjectBuilder, hierarchyParentMap);
                    jsonArrayBuilder.add(jsonObjectBuilder);
                }
            }
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return jsonArrayBuilder;
    }

    public MapList getProductHierarchy(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductHierarchy");
        MapList objectList = new MapList();
        Map mapRelated = new HashMap();
        try {
            String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            String relMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
            String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
            String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
            StringBuffer strbufRelPattern = new StringBuffer(relMainProduct);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relMainDerived);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relDerived);
            StringBuffer strbufTypePattern = new StringBuffer(typeProducts);
            DomainObject domObj = DomainObject.newInstance(context, getId(context));
            if (objectSelects == null || objectSelects.size() == 0) {
                objectSelects = getBasicObjectSelects(context);
            }
            if (relSelects == null || relSelects.size() == 0) {
                relSelects = getBasicRelSelects(context);
            }
            objectList = domObj.getRelatedObjects(context, strbufRelPattern.toString(), strbufTypePattern.toString(), objectSelects, relSelects, false, true, (short) 0, "", "", 0);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return objectList;
    }

    public MapList getActiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        String sPolicyProductConfiguration = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
        String sStateActive = PropertyUtil.getSchemaProperty(context, "policy", sPolicyProductConfiguration, "state_Active");
        String whereClause = "(current == \"" + sStateActive + "\")";
        return getProductConfigurations(context, objectSelects, relSelects, whereClause);
    }

    // return all inactive product configurations
    public MapList getInactiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects) throws FrameworkException {
        String sPolicyProductConfiguration = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
        String sStateInactive = PropertyUtil.getSchemaProperty(context, "policy", sPolicyProductConfiguration, "state_Inactive");
        String whereClause = "(current == \"" + sStateInactive + "\")";
        return getProductConfigurations(context, objectSelects, relSelects, whereClause);
    }

    // return all product configurations with the given whereExpression (current)
    public MapList getProductConfigurations(Context context, StringList objectSelects, StringList relSelects, String whereExpression) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductConfigurations");
        MapList objectList = new MapList();
        try {
            if (objectSelects == null || objectSelects.size() < 1) {
                objectSelects = getBasicObjectSelects(context);
            }
            objectSelects.add("current");

            if (relSelects == null || relSelects.size() < 1) {
                relSelects = getBasicRelSelects(context);
            }
            String relProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
            String relConfiguration = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
            StringBuffer strbufRelPattern = new StringBuffer(relProducts);
            strbufRelPattern.append(",");
            strbufRelPattern.append(relConfiguration);

            String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
            String typeProductConfiguration = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
            StringBuffer strTypes = new StringBuffer(typeProducts);
            strTypes.append(",");
            strTypes.append(typeProductConfiguration);

            DomainObject domObj = DomainObject.newInstance(context, getId(context));
            objectList = domObj.getRelatedObjects(context, strbufRelPattern.toString(), strTypes.toString(), false, true, 2, objectSelects, relSelects, whereExpression, null, 0, null, typeProductConfiguration, null);

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return objectList;
    }

    public String getProductConfigurationsInJson(Context context, Map<String, String> map) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getProductConfigurationsInJson");
        String result = "";
        try {
            String jsonString = "";
            String status = "1";
            String productPIDs = "";
            String attributes = "";
            String basics = "";
            // Read the Input parameters
            String filterCriteria = "";
            String passedVersion = "";
            if (null != map && map.size() > 0 && map.containsKey("filteringCriteria")) {
                filterCriteria = (String) map.get("filteringCriteria");
                if (filterCriteria.length() > 0) {
                    JsonObject inputAsJson = getJsonObjectFromJsonString(filterCriteria);
                    if (inputAsJson.containsKey("version")) {
                        passedVersion = inputAsJson.getString("version");
                    } else {
                        passedVersion = "1.0.0";
                    }

                    JsonObject input = null;

                    if (inputAsJson.containsKey("input")) {
                        input = inputAsJson.getJsonObject("input");
                    }

                    if (input != null) {
                        if (input.containsKey("status")) {
                            status = input.getString("status");
                        } else {
                            status = "1";
                        }
                        if (input.containsKey("productPIDs")) {
                            productPIDs = input.getString("productPIDs");
                        } else {
                            productPIDs = "";
                        }

                        if (input.containsKey("attributes")) {
                            attributes = input.getString("attributes");
                        } else {
                            attributes = "";
                        }

                        if (input.containsKey("basics")) {
                            basics = input.getString("basics");
                        } else {
                            basics = "";
                        }
                    }
                }
            }
            MapList requiredproductList = new MapList();

            // this will be used to get the Product PID
            String selectStat_ProductPhysicalID = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_Products") + "].from.physicalid";
            String selectStat_MainProductPhysicalID = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.physicalid";

            MapList currentObject = new MapList();

            String sStatusExpression = "";
            String sTargetExpression = "";

            // If the Status == All
            if ("0".equalsIgnoreCase(status)) {
                sStatusExpression = "";
                sTargetExpression = "";
                // If the Status == Inactive
            } else if ("2".equalsIgnoreCase(status)) {
                sStatusExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE)" + " || " + "(type.kindof["
                        + PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE" + " && " + "current==" + PropertyUtil.getSchemaProperty(context,
                                "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive")
                        + ")";
                sTargetExpression = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
                // else If the Status == Active : 1
            } else {
                sStatusExpression = "(type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]==TRUE)" + " || " + "(type.kindof["
                        + PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration") + "]==TRUE" + " && " + "current==" + PropertyUtil.getSchemaProperty(context,
                                "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active")
                        + ")";
                sTargetExpression = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Active");
            }

            StringList basicArray;
            if (null != basics) {
                basicArray = FrameworkUtil.split(basics, ",");
            } else {
                basicArray = null;
            }
            StringList attrArray;
            if (null != attributes) {
                attrArray = FrameworkUtil.split(attributes, ",");
            } else {
                attrArray = null;
            }

            String sAttribute_MarketingName = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            String sAttribute_DisplayText = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";

            // No product PIDs given: read the configurations of all products of the model
            if (isNullOrEmpty(productPIDs)) {
                // Dont remove Current - added for filtering

                StringList productSelectsList = new StringList(getBasicObjectSelects(context));
                productSelectsList.add("current");

                // Add Marketing name select
                productSelectsList.add(sAttribute_MarketingName);

                // Add the requested basic selects
                if (null != basicArray && basicArray.size() > 0) {
                    for (Iterator iterator = basicArray.iterator(); iterator.hasNext();) {
                        String basic = (String) iterator.next();
                        productSelectsList.add(basic);
                    }
                }

                // If attributes of configuration to be send out
                if (null != attrArray && attrArray.size() > 0) {
                    for (Iterator iterator = attrArray.iterator(); iterator.hasNext();) {
                        String attribute = (String) iterator.next();
                        String selectable = "attribute["
                                + PropertyUtil.getSchemaProperty(context, "attribute_" + attribute) + "]";
                        productSelectsList.add(selectable);
                    }
                }

                // Get the relationship object on the Configuration Side
                productSelectsList.add("to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].from.physicalid");

                MapList configurationMapList = getProductConfigurations(context, productSelectsList, null,
                        sStatusExpression);

                for (Iterator iterator = configurationMapList.iterator(); iterator.hasNext();) {
                    Map configMap = (Map) iterator.next();

                    Map configurationMap = new HashMap();
                    configurationMap.put("type", configMap.get("type"));
                    configurationMap.put("name", configMap.get("name"));
                    configurationMap.put("id", configMap.get("physicalid"));

                    configurationMap.put("marketingName",
                            configMap.get(
                                    "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")
                                            + "]"));

                    // Add the Parent PID
                    configurationMap.put("parentPID",
                            configMap.get(
                                    "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration")
                                            + "].from.physicalid"));

                    // If Basics are sent in
                    if (null != basicArray && basicArray.size() > 0) {
                        Map basicMap = new HashMap();
                        for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                            String dBasic = (String) iterator1.next();
                            basicMap.put(dBasic, configMap.get(dBasic));
                        }
                        configurationMap.put("basics", basicMap);
                    }

                    // If selected attributes are sent out
                    if (null != attrArray && attrArray.size() > 0) {
                        Map attributesMap = new HashMap();
                        for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                            String attrBasic = (String) iterator2.next();
                            String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);
                            attributesMap.put(attrBasic, configMap.get("attribute[" + keyString + "]"));
                        }
                        configurationMap.put("attributes", attributesMap);
                    }
                    // product list is the Configuration Maplist Variable
                    requiredproductList.add(configurationMap);
                }
            } else {
                // Product PIDs given: read the configurations connected to each product
                StringList productPIDArray = FrameworkUtil.split(productPIDs, ",");
                StringList unMarshalledPIDList = new StringList();
                for (int i = 0; i < productPIDArray.size(); i++) {
                    String tempPID = productPIDArray.get(i).toString();
                    String unmarsh_PID = unMarshalPID(tempPID);
                    unMarshalledPIDList.add(unmarsh_PID);
                }
                String[] productPID = new String[productPIDArray.size()];
                unMarshalledPIDList.toArray(productPID);

                String sBusQuery = "from["
                        + PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration") + "].to.";
                String symbolicLogBackObject = "physicalid";

                StringList productSelectsList = new StringList();
                // Product object
                productSelectsList.add(symbolicLogBackObject);
                // Configuration objects
                productSelectsList.add(sBusQuery + "type");
                productSelectsList.add(sBusQuery + "name");
                productSelectsList.add(sBusQuery + "id");
                productSelectsList.add(sBusQuery + "physicalid");
                // Add Marketing name select
                productSelectsList.add(sBusQuery + sAttribute_MarketingName);
                // Add The Current State
                productSelectsList.add(sBusQuery + "current");
                // Add the requested basic selects
                if (null != basicArray && basicArray.size() > 0) {
                    for (Iterator iterator = basicArray.iterator(); iterator.hasNext();) {
                        String basic = (String) iterator.next();
                        productSelectsList.add(sBusQuery + basic);
                    }
                }
                // If Attribuets are passed in
                if (null != attrArray && attrArray.size() > 0) {
                    for (Iterator iterator = attrArray.iterator(); iterator.hasNext();) {
                        String attribute = (String) iterator.next();
                        String selectable = "attribute["
                                + PropertyUtil.getSchemaProperty(context, "attribute_" + attribute) + "]";
                        productSelectsList.add(sBusQuery + selectable);
                    }
                }
                productSelectsList.add(selectStat_ProductPhysicalID);
                BusinessObjectWithSelectList busWithSelList = BusinessObject.getSelectBusinessObjectData(context,
                        productPID, productSelectsList);
                String compareObject_Main;

                String investigatePID = getId(context);
                for (Iterator iterator4 = busWithSelList.iterator(); iterator4.hasNext();) {
                    BusinessObjectWithSelect busWithSel = (BusinessObjectWithSelect) iterator4.next();
                    // The product must belong to the context model, as main product or through relationship_Products
                    if (null != busWithSel.getSelectDataList(selectStat_MainProductPhysicalID)) {
                        compareObject_Main = (String) busWithSel.getSelectDataList(selectStat_MainProductPhysicalID).get(0);
                    } else if (null != busWithSel.getSelectDataList(selectStat_ProductPhysicalID)) {
                        compareObject_Main = (String) busWithSel.getSelectDataList(selectStat_ProductPhysicalID).get(0);
                    } else
                        compareObject_Main = "";

                    if (investigatePID.equals(compareObject_Main)) {
                        // Get the Current States of the Selects
                        StringList currentState = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "current"));

                        // get the Type of the Selects
                        StringList typeList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "type"));
                        // Get the name
                        StringList nameList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + "name"));
                        // Get the ID
                        StringList physicalIDList = convertObjToStringList(context,
                                busWithSel.getSelectDataList(sBusQuery + symbolicLogBackObject));
                        // Get the MarketingName
                        StringList marketingNameList = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + sAttribute_MarketingName));

                        int physicalIDSize = physicalIDList.size();
                        if (!isNullOrEmpty(sTargetExpression)) {
                            // Keep only the configurations in the requested state
                            for (int i = 0; i < physicalIDSize; i++) {
                                if (sTargetExpression.equals((String) currentState.get(i))) {
                                    Map configurationMap = new HashMap();
                                    configurationMap.put("type", typeList.get(i));
                                    configurationMap.put("name", nameList.get(i));
                                    // Get the ID
                                    configurationMap.put("id", physicalIDList.get(i));
                                    configurationMap.put("marketingName", marketingNameList.get(i));

                                    // Add the Parent PID
                                    configurationMap.put("parentPID", busWithSel.getSelectDataList("physicalid").get(0));

                                    // If Basics are sent in
                                    if (null != basicArray && basicArray.size() > 0) {
                                        Map basicMap = new HashMap();
                                        for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                                            String dBasic = (String) iterator1.next();

                                            // Get the Basic Values
                                            StringList basicValues = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + dBasic));
                                            basicMap.put(dBasic, (String) basicValues.get(i));
                                        }
                                        configurationMap.put("basics", basicMap);
                                    }

                                    // If selected attributes are sent out

                                    if (null != attrArray && attrArray.size() > 0) {
                                        Map attributesMap = new HashMap();
                                        for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                                            String attrBasic = (String) iterator2.next();
                                            String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);

                                            // get the Attribute Values
                                            StringList attributeValues = convertObjToStringList(context,
                                                    busWithSel.getSelectDataList(sBusQuery + "attribute[" + keyString + "]"));

                                            attributesMap.put(attrBasic, (String) attributeValues.get(i));
                                        }
                                        configurationMap.put("attributes", attributesMap);
                                    }
                                    // product list is the Configuration Maplist
                                    // Variable
                                    requiredproductList.add(configurationMap);
                                }
                            }
                        } else {
                            // No state requested: add all the configurations
                            for (int i = 0; i < physicalIDSize; i++) {
                                Map configurationMap = new HashMap();
                                configurationMap.put("type", typeList.get(i));
                                configurationMap.put("name", nameList.get(i));
                                // Get the ID
                                configurationMap.put("id", physicalIDList.get(i));
                                configurationMap.put("marketingName", marketingNameList.get(i));

                                // Add the Parent PID
                                configurationMap.put("parentPID", busWithSel.getSelectDataList("physicalid").get(0));

                                // If Basics are sent in
                                if (null != basicArray && basicArray.size() > 0) {
                                    Map basicMap = new HashMap();
                                    for (Iterator iterator1 = basicArray.iterator(); iterator1.hasNext();) {
                                        String dBasic = (String) iterator1.next();

                                        // Get the Basic Values
                                        StringList basicValues = convertObjToStringList(context, busWithSel.getSelectDataList(sBusQuery + dBasic));
                                        basicMap.put(dBasic, (String) basicValues.get(i));
                                    }
                                    configurationMap.put("basics", basicMap);
                                }

                                // If selected attributes are sent out

                                if (null != attrArray && attrArray.size() > 0) {
                                    Map attributesMap = new HashMap();
                                    for (Iterator iterator2 = attrArray.iterator(); iterator2.hasNext();) {
                                        String attrBasic = (String) iterator2.next();
                                        String keyString = PropertyUtil.getSchemaProperty(context, "attribute_" + attrBasic);

                                        // get the Attribute Values
                                        StringList attributeValues = convertObjToStringList(context,
                                                busWithSel.getSelectDataList(sBusQuery + "attribute[" + keyString + "]"));

                                        attributesMap.put(attrBasic, (String) attributeValues.get(i));
                                    }
                                    configurationMap.put("attributes", attributesMap);
                                }
                                // product list is the Configuration Maplist Variable
                                requiredproductList.add(configurationMap);
                            }

                        }

                    } else {
                        ConfigTrace.Trace(_loggerName, "The given Product does not belong the context model");

                    }
                }
            }
            // product list is the Configuration Maplist Variable
            jsonString = constructJSONProductConfiguration(context, requiredproductList, passedVersion);
            result = jsonString;
        } catch (Exception e) {
            FrameworkException fe = new FrameworkException(e);
            throw fe;
        }
        ConfigTrace.TraceOut(_loggerName);
        return result;
    }

    private String constructJSONProductConfiguration(Context context, MapList productList, String version) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "constructJSONProductConfiguration");
        String result = "";
        try {

            JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
            JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
            // Strings representing key values
            String productconfigurationsKey = "productconfigurations";
            String idKey = "id";
            String marketingNameKey = "marketingName";
            String parenPIDKey = "parentPID";
            String basicsKey = "basics";
            String attributesKey = "attributes";

            int size = productList.size();
            for (int i = 0; i < size; i++) {
                Map product = (Map) productList.get(i);
                JsonObjectBuilder productBuilder = Json.createObjectBuilder();

                // Adds the type
                productBuilder.add("type", getsymbolicNameWithoutPrefix(context, "type", (String) product.get("type")));

                // Adds the name
                productBuilder.add("name", (String) product.get("name"));

                // Adds the id
                productBuilder.add(idKey, "pid:" + (String) product.get(idKey));

                // Adds the marketingName
                productBuilder.add(marketingNameKey, (String) product.get(marketingNameKey));

                // Adds the parentPID
                productBuilder.add(parenPIDKey, "pid:" + (String) product.get(parenPIDKey));

                // Extract the basics
                Map<String, String> basics = (Map<String, String>) product.get(basicsKey);
                JsonObjectBuilder basicsBuilder = Json.createObjectBuilder();
                basics.entrySet().forEach(e -> basicsBuilder.add(e.getKey(), e.getValue()));
                productBuilder.add(basicsKey, basicsBuilder);

                // Extract the attributes
                Map<String, String> attributes = (Map<String, String>) product.get(attributesKey);
                JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
                attributes.entrySet().forEach(f -> attributesBuilder.add(f.getKey(), f.getValue()));
                productBuilder.add(attributesKey, attributesBuilder);

                jsonArrayBuilder.add(productBuilder);
            }

            // Key productconfigurations with value of configurationsJson Array
            jsonObjectBuilder.add(productconfigurationsKey, jsonArrayBuilder);
            // Key version with the passed version
            jsonObjectBuilder.add("version", version);
            // return json string
            result = jsonObjectBuilder.build().toString();

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return result;
    }

    public JsonObjectBuilder getLatestMainProductNode(Context context) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getLatestMainProductNode");

        JsonBuilderFactory factory = Json.createBuilderFactory(null);
        JsonObjectBuilder jsonMainProductObj = factory.createObjectBuilder();
        try {
            String sAttribute_MarketingName = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]";
            String sMainProductRel = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
            String sPid = "pid:";
            String symbolicDisplayText = "displayValue";
            String EMPTYSTRING = "";

            StringList productSelectsList = new StringList();
            // Get the Latest Last Object details
            productSelectsList.add("from[" + sMainProductRel + "]");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "name");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "revision");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "id");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "physicalid");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "current");
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + sAttribute_MarketingName);

            // Main Product Additional Info
            productSelectsList.add("from[" + sMainProductRel + "].to.last." + "type");

            Map latestProduct = getInfo(context, productSelectsList);

            // Only do this if a Main Product Exists
            if (latestProduct.containsKey("from[" + sMainProductRel + "]")
                    && ((String) latestProduct.get("from[" + sMainProductRel + "]")).equalsIgnoreCase("true")) {

                String typeValue = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "type");
                String physicalID = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "physicalid");

                String symbolicType = getsymbolicNameWithoutPrefix(context, "type", typeValue);

                jsonMainProductObj.add("id", sPid + physicalID);
                jsonMainProductObj.add("type", symbolicType);
                jsonMainProductObj.add("name", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "name"));
                jsonMainProductObj.add("revision", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "revision"));
                jsonMainProductObj.add("current", (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + "current"));
                String tempMarketingName = (String) latestProduct.get("from[" + sMainProductRel + "].to.last." + sAttribute_MarketingName);

                if (null != tempMarketingName && !"".equals(tempMarketingName)) {
                    jsonMainProductObj.add(symbolicDisplayText, tempMarketingName);
                } else {
                    jsonMainProductObj.add(symbolicDisplayText, " ");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            FrameworkException fe = new FrameworkException(e);
            throw fe;
        }
        ConfigTrace.TraceOut(_loggerName);
        return jsonMainProductObj;
    }


	/**
	 * Get criteria display info for models specified in input param <br>
	 * The input param "modelIdsParam" holds a JSON string with the model ids. <br>
	 * For each model the returned JSON properties are: <br>
	 * {"criteria": <br>
	 * [{ "id": "pid:12345", "products": "TRUE", "manufacturingPlans":
	 * "Proposal_Master.1", "builds": "Data Exchange", "milestones": "Preliminary
	 * Design,Detailed View", "variant": "False" }], <br>
	 * "version": "0.0.1" }
	 * 
	 * @param context
	 * @param _inputparams
	 * @return
	 * @throws FrameworkException
	 */
	public String getCriteriaInJson(Context context, Map<String, String> _inputparams) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCriteriaInJson");

		/**
		 * Parameters used:
		 * - modelIdsParam: JSON with the physical id list for models to retrieve criteria information
		 */
		String jsonCriteriaFilter = "";
		boolean bContextPushed = false;
		try {
			ContextUtil.startTransaction(context, bContextPushed);
			bContextPushed = true;

			String strRelName = "";

			/**
			 * Build select expressions for { products, manufacturingPlans: builds and milestones }
			 */
			String strPhysicalIdSelect = "";
			String strBuildsSelect = "";
			String strManufacturingPlanSelect = "";
			String strMilestonesSelect = "";

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			strRelName = "from[" + strRelName + "].to.physicalid";
			strPhysicalIdSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			strRelName = "from[" + strRelName + "]";
			strBuildsSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			strRelName = "to[" + strRelName + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot") + "]";
			strManufacturingPlanSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			strRelName = "from[" + strRelName + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";
			strMilestonesSelect = strRelName;
			StringList slSelectionArray = new StringList(strPhysicalIdSelect);
			slSelectionArray.add(strBuildsSelect);
			slSelectionArray.add(strManufacturingPlanSelect);
			slSelectionArray.add(strMilestonesSelect);
			slSelectionArray.add("physicalid");

			/**
			 * Get criteria info based on input params (mapping between input params and business objects)
			 */
			if (_inputparams != null && _inputparams.size() > 0) {
				String _strParamKey = "modelIdsParam";	// markup for model pid section in JSON
				if (_inputparams.containsKey(_strParamKey)) {
					String strJSONCriteria = _inputparams.get(_strParamKey);					
					if (strJSONCriteria.length() > 0) {
						StringList slPhysicalIds = new StringList();
						JsonObject jsonCriteria = getJsonObjectFromJsonString(strJSONCriteria);

						String version = "1.0.0";
						if (jsonCriteria.containsKey("version")) {
							version = jsonCriteria.getString("version");
						}
						JsonArray modelIds = null;
						if (jsonCriteria.containsKey("modelIds")) {
							modelIds = jsonCriteria.getJsonArray("modelIds");
						}
						if (modelIds != null) {
							for (int i = 0; i < modelIds.size(); i++) {
								JsonObject modelId = modelIds.getJsonObject(i);
								String strID = "";
								if (modelId.containsKey("id")) {
									strID = modelId.getString("id");
								}
								strID = unMarshalPID(strID);
								slPhysicalIds.add(strID);
							}
						}

						/**
						 * Build JSON criteria response
						 */
						String[] saIds = (String[]) slPhysicalIds.toArray(new String[slPhysicalIds.size()]);
						MapList mapListPubObjeFilter = DomainObject.getInfo(context, saIds, slSelectionArray);
						jsonCriteriaFilter = constructJSONCriteria(context, mapListPubObjeFilter, version);
					}
				}
			}
		} catch (Exception e) {
			if (bContextPushed) {
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return jsonCriteriaFilter;
	}

	/**
	 * Helper utility
	 * Construct criteria output JSON string for UI
	 * 
	 * @param context
	 * @param _mapListPubObjeFilter
	 * @param _version
	 * @return
	 * @throws FrameworkException
	 */
	private String constructJSONCriteria(Context context, MapList _mapListPubObjeFilter, String _version) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructJSONCriteria");

		String sJSONCriteriaFilter = "";
		try {
			JsonObjectBuilder crtieraBuilder = Json.createObjectBuilder();
			JsonArrayBuilder objectArrayBuilder = Json.createArrayBuilder();

			StringList slCriteriaNames = new StringList();

			/**
			 * BU parameters - product
			 */
			StringList pslProdSelectArray = new StringList();
			StringList prodRelsProposal = new StringList();
			String prodWhere = "";
			String prodFilterCompiledBinary = "";
			String prodXMLEffectivityExpression = "";

			String strRelName = "";
			String strPhysicalIdSelect = "";
			String strBuildsSelect = "";
			String strManufacturingPlanSelect = "";
			String strMilestonesSelect = "";
			
			/**
			 * Initialize json keys and filter key values
			 */
			String sPIDKey = "pid:";
			String sIDKey = "id";
			String sCriteriaKey = "criteria";
			String sProductsKey = "products";
			String sManufacturingPlansKey = "manufacturingPlans";
			String sBuildsKey = "builds";
			String sMilestonesKey = "milestones";
			String sVariantCriteriaKey = "variant";

			String sTRUE = "TRUE";
			String sTrue = "True";
			String sFalse = "False";

			int iCnt = 0;
			int iModelCnt = _mapListPubObjeFilter.size();

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			strRelName = "from[" + strRelName + "].to.physicalid";
			strPhysicalIdSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			strRelName = "from[" + strRelName + "]";
			strBuildsSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			strRelName = "to[" + strRelName + "].from.from[" + PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot") + "]";
			strManufacturingPlanSelect = strRelName;

			strRelName = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			strRelName = "from[" + strRelName + "].to.from[" + PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem") + "]";
			strMilestonesSelect = strRelName;
			
			/**
			 * Construct JSON response
			 * 
			 * {"criteria": 
			 * [{ "id": "pid:12345",
			 * 		"products": "TRUE",
			 * 		"manufacturingPlans": "Proposal_Master.1",
			 * 		"builds": "Data Exchange",
			 * 		"milestones": "Preliminary Design,Detailed View",
			 * 		"variant": "False" }],
			 * "version": "0.0.1" }
			 */
			for (iCnt = 0; iCnt < iModelCnt; iCnt++) {
				Map mapPubObjeFilter = (Map) _mapListPubObjeFilter.get(iCnt);
				JsonObjectBuilder crtieraObjectBuilder = Json.createObjectBuilder();

				String sPIDValue = "";
				sPIDValue = sFalse;
				String sBuildsValue = "";
				sBuildsValue = sFalse;
				String sManufacturingPlansValue = "";
				sManufacturingPlansValue = sFalse;
				String sMilestonesValue = "";
				sMilestonesValue = sFalse;
				String sCrossCriteriaValue = "";
				sCrossCriteriaValue = sFalse;

				String strCurPID = (String) mapPubObjeFilter.get("physicalid");

				/**
				 * Check to see if there are variants
				 */
				// mqlCommand - 1 request against checkVariantCriteria in loop according to all underlying Products
				if (mapPubObjeFilter.containsKey(strPhysicalIdSelect) && null != mapPubObjeFilter.get(strPhysicalIdSelect) && !"".equals(mapPubObjeFilter.get(strPhysicalIdSelect))) {
					sPIDValue = sTRUE;
					String strProductPID = (String) mapPubObjeFilter.get(strPhysicalIdSelect);
					if (checkVariantCriteria(context, strProductPID)) {
						sCrossCriteriaValue = sTrue;
					} else {
						this.setId(strCurPID);
						MapList mapListProdList = getProducts(context, pslProdSelectArray, prodRelsProposal, prodWhere, prodFilterCompiledBinary);
						int iListSize = mapListProdList.size();
						ConfigTrace.Trace(_loggerName, "Products size--->" + iListSize);
						if (iListSize > 1) {
							for (int r = 0; r < iListSize; r++) {
								if (checkVariantCriteria(context, (String) ((Map) mapListProdList.get(r)).get("id"))) {
									sCrossCriteriaValue = sTrue;
									break;
								}
							}
						}                                     
					}
				}				
				if (mapPubObjeFilter.containsKey(strBuildsSelect) && null != mapPubObjeFilter.get(strBuildsSelect) && !"".equals(mapPubObjeFilter.get(strBuildsSelect))) {
					sBuildsValue = (String) mapPubObjeFilter.get(strBuildsSelect);
				}
				if (mapPubObjeFilter.containsKey(strManufacturingPlanSelect) && null != mapPubObjeFilter.get(strManufacturingPlanSelect) && !"".equals(mapPubObjeFilter.get(strManufacturingPlanSelect))) {
					sManufacturingPlansValue = (String) mapPubObjeFilter.get(strManufacturingPlanSelect);
				}
				if (mapPubObjeFilter.containsKey(strMilestonesSelect) && null != mapPubObjeFilter.get(strMilestonesSelect) && !"".equals(mapPubObjeFilter.get(strMilestonesSelect))) {
					sMilestonesValue = (String) mapPubObjeFilter.get(strMilestonesSelect);
				}

				crtieraObjectBuilder.add(sIDKey, sPIDKey + strCurPID);
				crtieraObjectBuilder.add(sProductsKey, sPIDValue);
				crtieraObjectBuilder.add(sManufacturingPlansKey, sManufacturingPlansValue);
				crtieraObjectBuilder.add(sBuildsKey, sBuildsValue);
				crtieraObjectBuilder.add(sMilestonesKey, sMilestonesValue);
				crtieraObjectBuilder.add(sVariantCriteriaKey, sCrossCriteriaValue);

				objectArrayBuilder.add(crtieraObjectBuilder);
			}

			/**
			 * Construct criteria filter result based on MapList
			 */
			crtieraBuilder.add(sCriteriaKey, objectArrayBuilder);
			crtieraBuilder.add("version", _version);

			JsonObject outputJson = crtieraBuilder.build();
			sJSONCriteriaFilter = outputJson.toString();
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return sJSONCriteriaFilter;
	}

	/**
	 * Helper utility
	 * The right way to know whether a variability (Variation or Option) is involved or not in the effectivity, is to explore the
	 * existence of any <i>Feature of basis of the Configuration of Effectivity</i> or/and any <i>Configuration Feature</i> or/and any
	 * <i>Selection of a Feature</i>
	 * 
	 * @param context
	 * @param strModelPid
	 * @return
	 * @throws FrameworkException 
	 */
	private boolean checkVariantCriteria(Context context, String strModelPid) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "checkVariantCriteria");

		boolean bVariant = false;
		try {
			/**
			 * Check for variants in Product through Variability Features
			 */
			final String SELECT_IS_VARIABILITY_FEATURE = "from["+PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures") +","+PropertyUtil.getSchemaProperty(context,"relationship_VariesBy")+"].to.from["+PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions")+"]";
			
			String cmd = "print bus $1 select $2 dump $3";
			// DUMP output will be: TRUE or FALSE
			String sCheckValue = MqlUtil.mqlCommand(context, cmd, new String[] { strModelPid, SELECT_IS_VARIABILITY_FEATURE, "|" });
			ConfigTrace.Trace(_loggerName, "Mql Result for Product:---"+strModelPid+"-------" + sCheckValue);
			StringTokenizer st1 = new StringTokenizer(sCheckValue, "|");
			String sVal = "";
			while (st1.hasMoreTokens()) {
				sVal = st1.nextToken();
				if (sVal.equalsIgnoreCase("TRUE")) {
					bVariant = true;
					break;
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return bVariant;
	}

	/**
	 * Fetch common configuration features of a P-Object based on its Models.
	 * 
	 * @param context
	 * @param selectStmts
	 * @param selectables
	 * @param _evolutionfilterexp
	 * @return MapList - the mapped rows(maps) of the features and corresponding options
	 * @throws FrameworkException - if any unexpected error occurs.
	 */
	public MapList getCommonProductsCfgFeatureStructure(Context context, StringList selectStmts, StringList selectables, String _evolutionfilterexp) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getCommonProductsCfgFeatureStructure");

		MapList finalList = new MapList();

		boolean isContextPushed = false;
		try {

			ContextUtil.startTransaction(context, isContextPushed);
			isContextPushed = true;

			MapList allLogicalFeatureList = null;

			String _ruleid = this.getInfo(context, "physicalid");
			BrowseServiceCommon cfCommon = new BrowseServiceCommon();
			List<String> modelVersions = this.getModelVersions(context, _evolutionfilterexp);
			if (modelVersions.size() > 0) {				
				int modVerLength = modelVersions.size();
				ArrayList<String> allModelVersions = new ArrayList<String>();
				
				for (int i = 0; i < modVerLength; i++) {
					/**
					 * Get Configuration Feature per Model Version
					 */
					String sModelVersionId = (String) modelVersions.get(i);
					Product inputModelVersion = new Product(sModelVersionId);
					MapList cfgFeatureList = null;
					String sEffectivityExpression = inputModelVersion.buildXMLFilterExpression(context, _ruleid, sModelVersionId);
					StringList slIdents = new StringList(new String("ProductRevision"));					
					String strFilterCompiledBinary = cfCommon.getFilterCompiledBinary(context, sEffectivityExpression, _ruleid, slIdents);
					cfgFeatureList = inputModelVersion.getCfgFeatureStructure(context, selectStmts, selectables, strFilterCompiledBinary, (short) 2, false);
				
					/**
					 * Check for common Products (cumulative intersection of Product core)
					 */
					if (finalList.size() < 1 && cfgFeatureList != null && cfgFeatureList.size() > 0) {
						/**
						 * Retrieve Configuration Feature core of 1st Product
						 */
						finalList.addAll(cfgFeatureList);
						finalList = formatCfgFeatureStructure(context, finalList, false);
					}
					else if (cfgFeatureList != null && cfgFeatureList.size() > 0) {
						/**
						 * For N-Products: Get Feature Core from all involved Products
						 */
						MapList cfgFeatureTempList = formatCfgFeatureStructure(context, cfgFeatureList, false);					
						//Iterate over the features collected previously to get the intersection with current configuration core
						MapList tempFeatures = new MapList();
						Map feature;
						Map internalMap;
						for (int j = 0; j < finalList.size(); j++) {
							feature = (Map) finalList.get(j);
							//Get Intersection between features
							internalMap = getIntersection(feature, cfgFeatureTempList);
							if (internalMap != null) {
								MapList options = (MapList) internalMap.get("Options");
								if (options != null && options.size() > 0) {
									tempFeatures.add(internalMap);
								}
							}
						}
						finalList = tempFeatures;
					}
					
					if (finalList.size() < 1) {
						break;
					}
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if (isContextPushed) {
				ContextUtil.abortTransaction(context);
			}
		}
		ConfigTrace.TraceOut(_loggerName);

		return finalList;
	}

	/**
	 * Helper utility
	 * 
	 * @param inputFeature
	 * @param listFeaturesToInspect
	 * @return the input Feature Map where the options of the corresponding features are only the intersection between both lists
	 * @throws FrameworkException - if any unexpected error occurs
	 * 
	 */
	protected Map getIntersection(Map inputFeature, MapList listFeaturesToInspect) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getIntersection");

		Map outputFeature = null;
		try {
			if (inputFeature != null && listFeaturesToInspect != null && listFeaturesToInspect.size() > 0) {
				Map internalFeature = null;
				//Get Feature object name (key in the map) from main feature
				Map objToInspect = (Map) inputFeature.get("Feature");
				//Get the options from main feature
				MapList optionsToInspect = (MapList) inputFeature.get("Options");

				int optListSize = optionsToInspect.size();
				String objPID = (String) objToInspect.get("physicalid");
				//Iterate over the list of features and compare using the physical ID of the feature objects
				boolean isPublished = false;
				MapList coreOptions;
				String optionID;
				ArrayList optionsToDeleteList = new ArrayList();
				Iterator iterator = listFeaturesToInspect.iterator();
				while (iterator.hasNext() && !isPublished) {
					internalFeature = (Map) iterator.next();
					String pid = (String) ((Map) internalFeature.get("Feature")).get("physicalid");
					//Test if feature attribute is publshed
					if (objPID.equals(pid)) {
						isPublished = true;
						//Test if all options from the main feature exist in the given list
						optionsToInspect = (MapList) inputFeature.get("Options");
						coreOptions = (MapList) internalFeature.get("Options");
						if (optionsToInspect.equals(coreOptions)) {
							return inputFeature;
						}
						//Create a map with the options to delete from the input feature
						Map option;
						boolean optionPublished;
						Map coreOption;
						Iterator i2 = optionsToInspect.iterator();
						while (i2.hasNext()) {
							option = (Map) i2.next();
							optionID = (String) option.get("physicalid");
							optionPublished = false;
							Iterator iterCoreOption = coreOptions.iterator();
							while (iterCoreOption.hasNext()) {
								coreOption = (Map) iterCoreOption.next();
								if (optionID.equals(coreOption.get("physicalid"))) {
									optionPublished = true;
									break;
								}
							}
							//Add to future deletion list
							if (optionPublished == false) {
								optionsToDeleteList.add(option);
							}
						}
					}
				}

				if (optionsToDeleteList.size() > 0) {
					for (int _k = 0; _k < optionsToDeleteList.size(); _k++) {
						optionsToInspect.remove(optionsToDeleteList.get(_k));
					}

					//Update the option list related to the object
					inputFeature.put("Options", optionsToInspect);
				}

				if (!isPublished) {
					/**
					 * If the feature doesnt belong to the current core, the comparison returns an empty map
					 */
					return new HashMap();
				}
				if (optionsToInspect.size() != optListSize) {
					//Update the option list related to the object
					inputFeature.put("Options", optionsToInspect);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		/**
		 * If the options list has changed, the features options has to be changed and the inputFeature Map has to be returned,
		 * If the options list has not changed, the inputFeature Map has to be returned too
		 */
		outputFeature = inputFeature;
		ConfigTrace.TraceOut(_loggerName);

		return outputFeature;
	}


	/**
	 * Convenience method to retrieve the model version physical ID referenced as
	 * context number in the XML evolution expression. The Model version (PIDs) are
	 * fetched for a given evolution expression string. Sample filteringExpression
	 * string <expr:Context HolderName="Model_A" HolderType="Model"
	 * HolderRevision="-"/> <expr:TreeSeries> <expr:Structure> <expr:ProductState
	 * ProductType="ProductVersion" Name="Model_A.B-1" Revision="B.1"/> </expr:Structure>
	 * </expr:TreeSeries> ... </expr:Context>
	 * 
	 * @param context
	 * @param filteringExpression
	 * @return string physical Model Version ID the this evol filter is associated
	 *         with
	 * @throws FrameworkException
	 */
	private String getModelVersionFromXMLFilterExpr(Context context, String filteringExpression) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getModelVersionFromXMLFilterExpr");
		ConfigTrace.Trace(_loggerName, "evolution expression=" + filteringExpression);

		String retPid = null;
		try {
			if (!BrowseServiceCommon.isNullOrEmpty(filteringExpression)) {
				String strEvolutionexpression = filteringExpression;
				ConfigTrace.Trace(_loggerName, "strEvolutionexpression=" + strEvolutionexpression);
				StringTokenizer strTok = new StringTokenizer(strEvolutionexpression, "<");
				String agrTreseries = null;
				String modelName = null;
				String modelRevision = null;
				String agrHoookupContext = null;
				String strTk = "";
				String modelVersionName = null;
				String modelVerRevision = null;
				while (strTok.hasMoreTokens()) {
					strTk = strTok.nextToken();
					/**
                     *  look for model 
                     * <expr:Context HolderName="Model_A" HolderType="Model" HolderRevision="-"/>
                     */
					if(isNullOrEmpty(modelName) && strTk.contains("Context") && strTk.contains("HolderName") && strTk.contains("HolderType")) {
						agrTreseries = strTk.substring((strTk.indexOf("HolderName=\"")+"HolderName=\"".length()));
						modelName = agrTreseries.substring(0,agrTreseries.indexOf("\""));
					}
					/**
					 * <expr:TreeSeries>
					 * 	<expr:Tree>
					 *  <expr:Structure>
					 *  <expr:ProductState ProductIdValue="226294200087504" ProductNameValue="Series_A" ProductRevisionValue="-"/>
					 *  ...
					 */
					if(strTk.contains("TreeSeries") && strTk.contains("ProductState")) {
						// get the next token that should be the product state
						strTk = strTok.nextToken();
						//Move forward if intermediate Tree element is not null 
						if (strTk.contains("Tree")) {
							strTk = strTok.nextToken();
						}
						//search for the product strucure of Peoduct state
						if (strTk.contains("Single") || strTk.contains("Root") || strTk.contains("Leaf")) {
 							if (strTk.contains("Name=\"") && strTk.contains("Revision=\"")) {
								agrHoookupContext = strTk.substring((strTk.indexOf("Name=\"")+"Name=\"".length()));
								modelVersionName = agrHoookupContext.substring(0,agrHoookupContext.indexOf("\""));
								
								agrHoookupContext = strTk.substring((strTk.indexOf("Revision=\"")+"Revision=\"".length()));
								modelVerRevision = agrHoookupContext.substring(0,agrHoookupContext.indexOf("\""));							
							}
 							break;
						}
					}
				}
				ConfigTrace.Trace(_loggerName, "!!!context model=" + modelName + " \t model version name=" + modelVersionName + " \t revision=" + modelVerRevision);
				if (!isNullOrEmpty(modelName) && !isNullOrEmpty(modelVersionName) && !isNullOrEmpty(modelVerRevision)) {
					StringList objectSelects = new StringList(1);
					objectSelects.add("physicalid");
					// find the model through its name (should be unique)
					MapList contextModelFound = DomainObject.findObjects(context, 
							PropertyUtil.getSchemaProperty(context,"type_Model"),
							modelName, "*", null, null, null, true, objectSelects);
					if (null == contextModelFound || contextModelFound.size()<1) {
						throw new FrameworkException("Could not find context Model in filter expression - name="+modelName);
					}
					// get the model version with the same name and revision
					DomainObject modelFound = DomainObject.newInstance(context, (String)((Map)contextModelFound.get(0)).get("physicalid"));
					ConfigTrace.Trace(_loggerName,"Model version name: "+ modelVersionName + " revision: " + modelVerRevision);

					StringList modelVersionSelects = new StringList("physicalid");
					modelVersionSelects.add("name");
					modelVersionSelects.add("revision");
					MapList relatedVersionML = modelFound.getRelatedObjects(context, 
							PropertyUtil.getSchemaProperty(context, "relationship_Products"), //relPattern,
							PropertyUtil.getSchemaProperty(context, "type_Products"), // objectPattern,
							modelVersionSelects, //objectSelects,
							null, //relationshipSelects,
							false, //to direction
							true, //from direction
							(short) 1, //recursionLevel,
							null, //busWhere
							null, 0);
					MapList modelVersionML = new MapList();
					if (relatedVersionML != null) {
						for (int k = 0; k < relatedVersionML.size(); k++) {
							Map mvInfo = (Map) relatedVersionML.get(k);
							if (modelVersionName.equals(mvInfo.get("name")) && modelVerRevision.equals(mvInfo.get("revision"))) {
								modelVersionML.add(mvInfo);
								break;
							}
						}
					}
					ConfigTrace.Trace(_loggerName, "MV ML=" + modelVersionML);
					if (null == modelVersionML || modelVersionML.size()<1) {
						throw new FrameworkException("Could not find context Model Version in filter expression - name="+modelName);
					}
					retPid = (String) ((Map)modelVersionML.get(0)).get("physicalid");
					ConfigTrace.Trace(_loggerName, "PID="+retPid);
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return (retPid==null)?"":retPid;
	}

	/**
	 * Get all Model Versions associated with Rule id and are intersected with input evolution filter
	 * 
	 * @param context
	 * @param evolutionFilterExp - evolution XML filter expression
	 * @return
	 * @throws FrameworkException
	 */
	protected List<String> getModelVersions(Context context, String evolutionFilterExp) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getModelVersions");

		boolean isContextPushed = false;
		List<String> versions = new ArrayList<String>();
		try {
			long start = System.currentTimeMillis();

			ContextUtil.startTransaction(context, isContextPushed);
			isContextPushed = true;
			
			/**
			 * 01 Fetch Product Versions (CORE items) containing all the ruleids in context
			 */
			ConfigTrace.Trace(_loggerName, "Entering getModelVersions on rule="+getObjectId(context));			
			String _ruleid = getInfo(context, "physicalid");
			if (isNullOrEmpty(_ruleid)) {
				return versions;
			}
			Model mod = new Model(_ruleid);

			StringList busSelect = null;
			StringList relSelect = null;

			busSelect = getBasicObjectSelects(context);
			busSelect.add("attribute[" + ATTRIBUTE_NODE_INDEX + "]");

			long start3 = System.currentTimeMillis();
			MapList modelVersionML = mod.getProducts(context, busSelect, null, "(current != \"Obsolete\")", "");
			long end3 = System.currentTimeMillis();
			ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - get all products (db) - end time: "+ (end3 - start3));

			if (modelVersionML != null && modelVersionML.size() > 0) {

				/**
				 * 02 Calculate XML evolution filter expression which is the intersection between AsPlanned filter expression and
				 * evolutionFilterExp using dictionary-data splitting
				 */

				//For each CI_V try to intersect the UUID continer with the current evolution filter
				String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
				IConfigExpressionAnalysisServices cfgExpAnaServices = ConfigServicesToolbox.getExpressionAnalysisServices(xsdPath);
				ConfigDictionaryServices dicoServ = new ConfigDictionaryServices();
				IConfigExpressionServices.ExpressionContext expressionCtx = new IConfigExpressionServices.ExpressionContext();
				boolean isSplittingEnabled = false;
				String strFilterCompiledBinary = "";
				IConfigExpressionServices.CfgDomain splitDomain = null;
				/**
				 * Support of configuration by modules
				 */
				BrowseServiceCommon cfCommon = new BrowseServiceCommon();
				isSplittingEnabled = cfCommon.isDecouplingEnabled(context);
				if (isSplittingEnabled) {
					splitDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				} else {
					splitDomain = IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;
				}
				IConfigExpressionServices cfgExpServExt = ConfigServicesToolbox.getExpressionServices(context, xsdPath, isSplittingEnabled);
				String mainProductRelName = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
				mainProductRelName = "";
				String mainProductObjName = "";
				//In external loop: Calculate expression dico per Model Versions fetched in 01 to filter options
				String sPartialDicoExprContext = "";
				//Rule Revisions for the given filter
				IConfigExpressionServices.ExpressionCfgData partialConfData = new IConfigExpressionServices.ExpressionCfgData();
				ConfigPartialDictionaryLoader loader = new ConfigPartialDictionaryLoader(false);

				//Generate dictionary for the rule
				String sRootModVersionPID = mod.getInfo(context, "from[Main Product].to.physicalid");
				ConfigTrace.Trace(_loggerName, "root Model Version PID=" + sRootModVersionPID);
				partialConfData.listOfOrderedCriteriaUUID.add(sRootModVersionPID);
				loader.computePartialExpressionContext(context, expressionCtx, null, partialConfData, new StringList(_ruleid));

				//Adjust partial dico to fit only Model Version in input
				int numLogicalFeatures = 0;
				String sDicoRootValue = (String) expressionCtx.listDictionaries.get(0);
				ConfigTrace.Trace(_loggerName, "base dictionary xml=" + sDicoRootValue);
				List<String> dicoRootNodes = Arrays.asList(sDicoRootValue.split("<"));
				String strEffectivityExpression = "";
				Iterator modelVersionItr = modelVersionML.iterator();
				boolean isIntersectResult = false;
				Map currentMV;
				String strCurID = "";
				long start1 = System.currentTimeMillis();
				while (modelVersionItr.hasNext()) {
					currentMV = (Map) modelVersionItr.next();
					strCurID = (String) currentMV.get("physicalid");
					ConfigTrace.Trace(_loggerName, "checking against Model Version=" + strCurID);
					
					if (sRootModVersionPID.equals(strCurID)) {
						/**
						 * For root Model Version, the dictionary is not specific and should remain the ocmplete one
						 */
						sPartialDicoExprContext = sDicoRootValue;
					} else {
						/**
						 * For the child Model Versions, dictionary partial is necessary as the dictionaries may diverge affecting the comparator results.
						 * Isolation is easier if only the current Specific is in its own dictionary
						 */
						sPartialDicoExprContext = buildPartialDicoExpression(dicoRootNodes, currentMV);
					}

					/**
					 * Perform the intersection using the isIntersect service from EffectivityExpressionAnalysis package
					 */
					ConfigTrace.Trace(_loggerName, "sPartialDicoExprContext=" + sPartialDicoExprContext);
					expressionCtx.listDictionaries.clear();
					expressionCtx.listDictionaries.add(sPartialDicoExprContext);
					Product modelVersion = new Product(DomainObject.newInstance(context, strCurID));
					strEffectivityExpression = modelVersion.buildXMLEffectivityExpression(context, _ruleid, strCurID);

					/**
					 * Get CFP 
					 */					
					long start2 = System.currentTimeMillis();
					strFilterCompiledBinary = cfCommon.getEffectivityCompiledBinary(context, strEffectivityExpression, expressionCtx, cfgExpServExt);
					long end2 = System.currentTimeMillis();
					ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - geteffcombin - end time: "+ (end2 - start2));
					long start4 = System.currentTimeMillis();
					isIntersectResult = cfgExpAnaServices.isIntersect(evolutionFilterExp, strFilterCompiledBinary, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
					long end4 = System.currentTimeMillis();
					ConfigTrace.Trace(_loggerName,"Browsing - getModelVersions - isIntersect - end time: " + (end4-start4));

					ConfigTrace.Trace(_loggerName, "Testing isIntersect=" + isIntersectResult);
					if (isIntersectResult == true) {
						versions.add(strCurID);
					}
				}
				long end1 = System.currentTimeMillis();
				ConfigTrace.Trace(_loggerName, "Browsing - getModelVersions - isIntersect - end time: "+ (end1 - start1));

			}

			ContextUtil.commitTransaction(context);
			long end = System.currentTimeMillis();
			ConfigTrace.Trace(_loggerName,"Browsing - getModelVersions from given evolution filter - end time: " + (end-start));
		} catch (Exception e) {
			if (isContextPushed) {
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(_loggerName);

		return versions;
	}


	private String buildPartialDicoExpression(List<String> dicoPartList, Map<String, String> infosMap) throws FrameworkException {
		StringBuffer oSbCFClass = new StringBuffer(500);
        int currentIndex = 0;
        boolean closeNode = false;
        for (String currentPart : dicoPartList) {
            //first element is empty as it is separated by starting tag itself <
            if(currentPart.isEmpty()) {
                currentIndex ++;
                continue;
            }
            if (currentIndex == 5) {
                if(currentPart.indexOf("/>") != -1) {
                    currentPart = currentPart.replaceAll("/>", ">");
                    closeNode = true;
                }
            }
            if(currentIndex == 6) {
                StringBuffer oInnerSb = new StringBuffer(200);
                oInnerSb.append("<")
                        .append("TreeSeriesElement")
                        .append(" ")
                        .append("Name").append("=").append("\"").append(infosMap.get("name"))
                        .append("\" ")
                        .append("Uuid").append("=").append("\"").append("x\'").append(infosMap.get("physicalid")).append("\'")
                        .append("\" ")
                        .append("TreeEvalIndex").append("=").append("\"").append(infosMap.get("attribute["+ATTRIBUTE_NODE_INDEX+"]"))
                        .append("\" ")
                        .append("Revision").append("=").append("\"").append(infosMap.get("revision"))
                        .append("\" ")
                        .append("/>");
                oSbCFClass.append(oInnerSb.toString());
                if(closeNode) {
                    oSbCFClass.append("</TreeSeriesElement>");
                }
            }
            oSbCFClass.append("<").append(currentPart);
            currentIndex ++;
        }
        return oSbCFClass.toString();
    }

	public String getDicoFromCV(Context context, String sXMLFilterExpr) throws FrameworkException {
		return getDicoFromCV(context, sXMLFilterExpr, null);
	}

    public String getDicoFromCV(Context context, String sXMLFilterExpr, String sXMLCustomerAttrs) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
        ConfigTrace.Trace(_loggerName, "Entering getDicoFromCV...");

        String sJsOutput = "";
        boolean isCtxTransaction = false;
        try {
            long ctime = System.currentTimeMillis(); //Browsing-Time Starts
            ContextUtil.startTransaction(context, false);
            isCtxTransaction = true;

			// get shared FOs from the evolution filter
			String sSharedFOJson = null;
			if (!isNullOrEmpty(sXMLFilterExpr)) {
				sSharedFOJson = getSharedFOs(context, sXMLFilterExpr, sXMLCustomerAttrs);
			}
			int iOutputBufferLength = 150;
			if (!isNullOrEmpty(sSharedFOJson)) {
				iOutputBufferLength += sSharedFOJson.length();
			}
			Map<String, String> infosMap = getDetails(context, null);
            final String type = infosMap.get("type");
			final String current = infosMap.get("current");
            final String policy = infosMap.get("policy");
            final String metering = infosMap.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MarketingName") + "]");
            String eBoMName = "";
            if (!isNullOrEmpty(metering)) {
                eBoMName = metering;
            }

            // NLS labels of the dictionary state and type
            final String stateNLS = EnoviaResourceBundle.getProperty(context,"Framework",("emxFramework.State." + policy + "."+current).replace(" ", "_"), context.getSession().getLanguage());
            final String typeNLS = EnoviaResourceBundle.getProperty(context,"Framework",("emxFramework.Type."+ type).replace(" ", "_"), context.getSession().getLanguage());

			if (null == _jsEncoder)
				_jsEncoder = new JsonStringEncoder();

			StringBuffer sbOutput = new StringBuffer(iOutputBufferLength);
			sbOutput.append("{")
					.append("\"id\": \"").append("pid:").append(infosMap.get("physicalid")).append("\", ")
					.append("\"type\": ").append("\"").append(type).append("\"")
					.append(", \"type_NLS\": ").append("\"").append(typeNLS).append("\"")
					.append(", \"name\": ").append("\"").append(infosMap.get("name")).append("\"")
					.append(", \"current\": ").append("\"").append(current).append("\"")
					.append(", \"current_NLS\": ").append("\"").append(stateNLS).append("\"")
					.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(eBoMName)).append("\"")
					.append(", \"evolutionExpression\": ").append("\"").append(_jsEncoder.escapeJSONString(sXMLFilterExpr)).append("\"")
					.append(", \"features\":[");
			if(iOutputBufferLength > 150)
			{
				sbOutput.append(sSharedFOJson);
			}
			sbOutput.append("]}");
			sJsOutput = sbOutput.toString();

			ContextUtil.commitTransaction(context);
			long bTime = System.currentTimeMillis() - ctime;
			ConfigTrace.Trace(_loggerName, "Browsing - getDicoFromCV from given evolution filter - end time: " + bTime);
		} catch (Exception e) {
			throw new FrameworkException(e);
		} finally {
			if(isCtxTransaction) {
					ContextUtil.abortTransaction(context);
			}
		}
		ConfigTrace.Trace(_loggerName, "Exiting getDicoFromCV...");
		ConfigTrace.TraceOut(_loggerName);
		return sJsOutput;
	}

	/**
	 * get Compiled Binaries for the instances passed as a parameter
	 * @param context
	 * @param objIDs - list of "physicalID" of the instances
	 * @return map of the physicalID of each instance to its compiled binary
	 * @throws FrameworkException
	 */
	private Map<String, String> getCompiledBinaries(Context context, List<String> objIDs) throws FrameworkException
	{
		ConfigTrace.TraceIn(_loggerName, "getCompiledBinaries");

		ConfigTrace.Trace(_loggerName, "Entering getCompiledBinaries....");
	    Map<String, String> PIDToCompiledBinaryResult = new HashMap<>(objIDs.size());

	    try {
		    	ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Get compiled binaries for " + objIDs.size() + " instances.");
				if(!objIDs.isEmpty() && objIDs.get(0).length() != 32)
				{
                    throw new FrameworkException("ERROR: Unexpected Instance ID. The PID length has to be equal to 32.");
				}
		    	StringList busSelects = new StringList();
		    	String sCFCompiledBinary = "attribute[Effectivity Compiled Form]";
		    	busSelects.add("physicalid");
		    	busSelects.add(sCFCompiledBinary);
		    	RelationshipWithSelectList relsList = Relationship.getSelectRelationshipData(context, objIDs.toArray(new String[objIDs.size()]), busSelects);
		    	ConfigTrace.Trace(_loggerName, "getCompiledBinaries - Got " + relsList.size() + " rel with select");
		    	for(int i=0; i<relsList.size(); i++)
		    	{
		    		 RelationshipWithSelect relItem = (RelationshipWithSelect)relsList.getElement(i);
		    		 ConfigTrace.Trace(_loggerName, "relInstance=" + relItem);
		    		 String sRelPID = relItem.getSelectData("physicalid");
		    		 ConfigTrace.Trace(_loggerName, "relPID=" + sRelPID);
		    		 if(!isNullOrEmpty(sRelPID))
		    		 {
		    			 String sCFBinary = relItem.getSelectData(sCFCompiledBinary);
		    			 ConfigTrace.Trace(_loggerName, "compiledBinary=" + sCFBinary);
		    			 if(null == sCFBinary)
		    			 {
		    				 sCFBinary = "";
		    			 }
		    			 PIDToCompiledBinaryResult.put(sRelPID, sCFBinary);//add physicalId and its compiledBinary to the map
		    		 }
		    	}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(_loggerName, "Exiting getCompiledBinaries....");
		ConfigTrace.TraceOut(_loggerName);
		return PIDToCompiledBinaryResult;
	}

	/**
	 * Get FO shared by the instances selected. return result as JS Object of FOs in JSON format
	 * @param context
	 * @param sXMLFilterExpression
	 * @param sXMLCustomerAttrs
	 * @return
	 * @throws FrameworkException
	 */
    public String getSharedFOs(Context context, String sXMLFilterExpression, String sXMLCustomerAttrs) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getSharedFOs");
        ConfigTrace.Trace(_loggerName, "Entering getSharedFOs...XMLFilterExpression=" + sXMLFilterExpression);
        String sSharedFOJson = null;
        try {

            long ctime = System.currentTimeMillis(); //Browsing-Time Starts
            BrowseServiceCommon common = new BrowseServiceCommon();
            String sMVCompiledBinary = "";
            List<String> mvsList = null;
            String sModelObjPID = getInfo(context, "physicalid");
            String xPathTreeSeries = "TreeSeries";
            StringTokenizer tokenizer= new  StringTokenizer(sXMLFilterExpression, "<");
            while (tokenizer.hasMoreTokens()) {
                String sToken = tokenizer.nextToken();
                if(sToken.contains(xPathTreeSeries) && sToken.contains("ManufPlan"))
                {
                    //Get the Compiled Binary of MV
                    StringList objSelects = new StringList();
                    objSelects.add("ManufacturingPlan");
                    sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    //get mvs
                    StringBuilder oXmlFilterExpr = new StringBuilder();
                    mvsList = getModelVersionsFromMPList(context, sMVCompiledBinary, oXmlFilterExpr);
                    if(null != mvsList && mvsList.size() > 0){
                        sXMLFilterExpression = oXmlFilterExpr.toString();
                        ConfigTrace.Trace(_loggerName, "MV oXMLFilterExpr="+sXMLFilterExpression);
                        //get Compiled Binary of MV
                        objSelects = new StringList();
                        objSelects.add("ProductRevision");
                        sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    }
                    break;
                }else if(sToken.contains(xPathTreeSeries) && sToken.contains("ProductState"))
                {
                    //Get the Compiled Binary of MV
                    StringList objSelects = new StringList();
                    objSelects.add("ProductRevision");
                    sMVCompiledBinary = common.getFilterCompiledBinary(context, sXMLFilterExpression, sModelObjPID, objSelects);
                    mvsList = new ArrayList<>(1);
                    mvsList.add(getModelVersionFromXMLFilterExpr(context, sXMLFilterExpression));
                    break;
                }
            }

            ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size="+(mvsList == null ? 0 : mvsList.size())+" \t contents="+mvsList);
            if(mvsList != null && mvsList.size() > 0)
            {
                ConfigTrace.Trace(_loggerName, "MVList contains shared V/OG - size="+mvsList.size()+" \t contents="+mvsList);
                //Get the Shared Features from one of the MVs and the get the tree
                String sProdObjOID = mvsList.get(0);
                ConfigTrace.Trace(_loggerName, "get features from first product="+sProdObjOID);
                //Get the Compiled Binary of One MV
				StringList objSelects = new StringList();
				objSelects.add("ProductRevision");
                //Note: always take first MV from the filtered MVs list as they will have original and shared FOs
                Product oProd = new Product(sProdObjOID);
                String sProdXMLFilterExpression = oProd.buildXMLFilterExpression(context, sModelObjPID, sProdObjOID);
                String sCompiledBinary = common.getFilterCompiledBinary(context, sProdXMLFilterExpression, sModelObjPID, objSelects);
                String jsOutput = null;
                long stime = System.currentTimeMillis(); //Browsing-Time Starts
                // attributes selected to refine the variants
                Map custAttrMap = RefineVariantsByAttributesServices.getCustomerAttributeMap(sXMLCustomerAttrs);
                Set<String> userDefinedAttr = custAttrMap.keySet();
                jsOutput = expandProductFromCV(context, sProdObjOID, sCompiledBinary, userDefinedAttr);
                long btime = System.currentTimeMillis() - stime;
                ConfigTrace.Trace(_loggerName, "getSharedFOs - expandProductFromCV end time: " + btime);
                ConfigTrace.Trace(_loggerName, "Base jsOutput="+jsOutput);

                Map<String,List<String>> foMap= getFOMap(jsOutput);
                btime = System.currentTimeMillis() - stime;
                ConfigTrace.Trace(_loggerName, "getSharedFOs - expandProductFromCV end time: " + btime);
                ConfigTrace.Trace(_loggerName, "foMap="+foMap);
                // keep only the variants refinable by the given attributes
                if(null != sXMLCustomerAttrs && !sXMLCustomerAttrs.isEmpty() && foMap != null) {
                    Set<String> refinedVariants = RefineVariantsByAttributesServices.getRefinableVariantsByAttributes(context, custAttrMap, foMap.keySet(), jsOutput);
                    ConfigTrace.Trace(_loggerName, "found refinedVariants - " + refinedVariants.toString());

                    Set<String> toRemove = new HashSet<>(foMap.size());
                    for (Map.Entry<String,List<String>> entry : foMap.entrySet())
                        toRemove.add(entry.getKey());

                    for (String key : toRemove) {
                        if(!refinedVariants.contains(key))
                            foMap.remove(key);
                    }
                    ConfigTrace.Trace(_loggerName, "After refine variants by attributes foMap - "+foMap);
                }
                if(null != foMap && foMap.size() > 0) {
                    //update foMap to remove PO that are not in shared evolution
                    getSharedFORels(context, sMVCompiledBinary, foMap);
                    if(foMap.size() > 0) {
                        //prepare the output
                        stime = System.currentTimeMillis(); //Browsing-Time Starts
                        sSharedFOJson = jsonConvert(context, jsOutput, foMap);
                        btime = System.currentTimeMillis() - stime;
                        ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - convert output - end time: " + btime);
                        ConfigTrace.Trace(_loggerName, "conversion completed - sSharedFOJson=" + sSharedFOJson);
                    }
                }
            }

            long btime = System.currentTimeMillis() - ctime;
            ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs from given evolution filter - end time: " + btime);
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return (sSharedFOJson == null) ? "" : sSharedFOJson;
    }

    public void getSharedFORels(Context context, String sFilterCompiledBinary, Map<String,List<String>> foMap) throws FrameworkException {
    	ConfigTrace.TraceIn(_loggerName, "getSharedFORels");

        try {
        	if(foMap.size() > 0) {
        		ConfigTrace.Trace(_loggerName, "Input CF - size="+foMap.size()+" \t contents="+foMap);
        		final List<String> allCORelPIDList = new ArrayList<>();
        		final String[] znull = null;
        		final Map<String, String> coRelIDCFKey = new HashMap<>();

                for (String sCFKey : foMap.keySet()) {
                    List<String> COIDList =  foMap.get(sCFKey);
                    if (COIDList != null && COIDList.size() > 0) {
                        for (String sCOId : COIDList) {
                            coRelIDCFKey.put(sCOId, sCFKey);
                        }
                        allCORelPIDList.addAll(COIDList);
                    }
                }
                ConfigTrace.Trace(_loggerName, "allCORelPIDList - size="+allCORelPIDList.size());
                ConfigTrace.Trace(_loggerName, "allCORelPIDList="+allCORelPIDList);

                if(allCORelPIDList.size() > 0) {

                	/*
					 * Step 1.
					 * Get the effectivity compiled binaries for List of allCORelPIDList -> Map <InstancePID, FilterCompiledBinaryOfInstance>
					 */
                	String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
            		IConfigExpressionAnalysisServices expressionAnalysisServices = ConfigServicesToolbox
            				.getExpressionAnalysisServices(xsdPath);

            		Map<String, IConfigExpressionAnalysisServices.CfgInclusion> instancePIDToFilterCompiledBinaryEvalResultTroughModelNode = new HashMap<>(allCORelPIDList.size()) ;
                    Map<String, String> instancePIDToFilterCompiledBinary = getCompiledBinaries(context, allCORelPIDList);
                    List<String> instancePIDGivingPermission = new ArrayList<>(); // it contains PIDs of rels which has no binary by default
                    List<String> instancePIDOfRelationItem = new ArrayList<>();

                    /*
					 * Step 2.
					 * Check what are rel with no effectivity - default value to place in sharedRelPIDs
					 */
                    instancePIDToFilterCompiledBinary.forEach((instancePID, FilterCompiledBinary) -> {
                        if(isNullOrEmpty(FilterCompiledBinary)) {
                            instancePIDGivingPermission.add(instancePID);
                        }
                    });
                    for (String sContextPID : instancePIDGivingPermission) {
                    	instancePIDToFilterCompiledBinary.remove(sContextPID);
				    }

	                ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary size=" + instancePIDToFilterCompiledBinary.size());
	                ConfigTrace.Trace(_loggerName, "default sharedRelPIDs=" + instancePIDGivingPermission);
	                ConfigTrace.Trace(_loggerName, "relPIDToCompiledBinary=" + instancePIDToFilterCompiledBinary);
	                ConfigTrace.Trace(_loggerName, "sFilterCompiledBinary=" + sFilterCompiledBinary + "\trelPIDToCompiledBinary=" + instancePIDToFilterCompiledBinary);

                	/*
					 * Step 3.
					 * Using a service, check if the instances which contains an effectivity compiled form respect the query (sFilterCompiledBinary)
					 */
				    if(instancePIDToFilterCompiledBinary.size() > 0)
	                {
				    	long stime = System.currentTimeMillis(); //Browsing-Time Starts
				    	IConfigExpressionAnalysisServices.CfgInclusionResult  includedResult = expressionAnalysisServices.isFilterIncludedIn(sFilterCompiledBinary,
                                instancePIDToFilterCompiledBinary, instancePIDToFilterCompiledBinaryEvalResultTroughModelNode);
				    	long btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "getSharedFOs - isFilterIncludeIn end time: " + btime);
					    ConfigTrace.Trace(_loggerName, "includedResult="+includedResult);
					    ConfigTrace.Trace(_loggerName, "relPIDToDetailedResult="+instancePIDToFilterCompiledBinaryEvalResultTroughModelNode);
				        if(IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult)
				        {
				        	// keep effectivity which are included from sharedRelPIDs List
					        List<String> sharedAndIncludedRelPIDs = instancePIDToFilterCompiledBinaryEvalResultTroughModelNode.keySet().stream()
				     		   .filter(x -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == instancePIDToFilterCompiledBinaryEvalResultTroughModelNode.get(x))
				     		   .collect(Collectors.toList());

					        ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included size=" + sharedAndIncludedRelPIDs.size());
					        ConfigTrace.Trace(_loggerName, "sharedRelPIDs and included=" + sharedAndIncludedRelPIDs);
					        instancePIDGivingPermission.addAll(sharedAndIncludedRelPIDs);
				        }
				        else
				        {
				        	ConfigTrace.Trace(_loggerName, "isFilterIncludedIn failed to evaluate");
				        }
	                }

				    if(instancePIDGivingPermission.size() > 0){
						// remove the not shared rels from their CF
						long stime = System.currentTimeMillis(); //Browsing-Time Starts
						for(String instancePID: allCORelPIDList) {
							if(!instancePIDGivingPermission.contains(instancePID)) {
								foMap.get(coRelIDCFKey.get(instancePID)).remove(instancePID);
							}
						}
						long btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove not shared rels - end time: " + btime);

					    //remove CFs where CORels is blank
						stime = System.currentTimeMillis(); //Browsing-Time Starts
						foMap.keySet().removeIf(key -> foMap.get(key).size() < 1);
						btime = System.currentTimeMillis() - stime;
			    		ConfigTrace.Trace(_loggerName, "Browsing - getSharedFOs - remove empty CFs - end time: " + btime);

					    ConfigTrace.Trace(_loggerName, "After remove CF without COs - size="+foMap.size()+" \t contents="+foMap);
					}
				    else
				    {
				    	ConfigTrace.Trace(_loggerName, "Nothing is shared / common. Clear map contents");
				    	foMap.clear();
				    }
        		}
            }
        } catch (Exception e) {
        	throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return;
    }

    private List<String> getModelVersionsFromMPList(Context context, String sMPCompiledBinary,StringBuilder oXmlFilterExpr) throws FrameworkException{
    	ConfigTrace.TraceIn(_loggerName, "getModelVersionsFromMPList");

    	boolean isCtxTransaction = false;
    	List<String> mlMVList = null;
    	try {
			long ctime = System.currentTimeMillis();
		    ContextUtil.startTransaction(context, false);
			ManufacturingPlan oMP = new ManufacturingPlan();
		    isCtxTransaction = true;
	    	String sXMLEffectivityMP = "";
			String sXMLFilterExpression = "";
		    List<String> mlFilteredMPPIDList =  new ArrayList<String>();

		    String relAttrAssoc = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");

			ConfigTrace.Trace(_loggerName, "Entering getModelVersionsFromMPList="+getObjectId(context));
			String sModelObjPID = getInfo(context, "physicalid");

			if(isNullOrEmpty(sModelObjPID)) {
				// This early return commits the transaction opened above, as does the successful
				// return at the end.
				ContextUtil.commitTransaction(context);
				return mlMVList;
			}

	        Model modelBrowsing = new Model(sModelObjPID);
	        BrowseServiceCommon common = new BrowseServiceCommon();
			Set<String> productPIDList = new HashSet<>();

			/*
			 * Get the list of all available MP on the CV
			 */
			String xsdPath = ConfigExpressionXMLServices.getXSDPath(context);
			IConfigExpressionAnalysisServices expressionAnalysisServices = ConfigServicesToolbox
					.getExpressionAnalysisServices(xsdPath);
	        ConfigDictionaryServices cVToMVDicoService = new ConfigDictionaryServices();
	        List lCriteriaTypeToInclude = new ArrayList<>();
	        lCriteriaTypeToInclude.add(ConfigDictionaryServices.CriteriaTypes.CFG_CRITERIA_MANUF_PLAN);
	        cVToMVDicoService.setIncludeCriteriaTypes(context, lCriteriaTypeToInclude);

	        boolean isPeriodicDal = isDecouplingEnabled(context);
	        IConfigExpressionServices.CfgDomain cfgDomain = isPeriodicDal ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION
	                : IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE;

	        IConfigExpressionServices expressionService = ConfigServicesToolbox
	                .getExpressionServices(context,xsdPath, isPeriodicDal);
	        IConfigExpressionServices.ExpressionContext expressionContext = cVToMVDicoService.generateExpressionContextFromModels(context, new StringList(sModelObjPID));

	        long iOutputBufferLength = 0;

	        String sQueryToGetMPList = "(current != \"Obsolete\")";
	        String sObjectWhereClause="";
	        MapList mlMPList = getManufacturingPlans(context, null, null, sQueryToGetMPList, sObjectWhereClause);
	        ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList size and mlMPList="+mlMPList.size()+" :- "+mlMPList);
	        for(int i = 0; i < mlMPList.size(); i ++) {
				 Map<String, String> oMPInfo =  (Map<String, String>) mlMPList.get(i);
				 String oMPId =   oMPInfo.get("physicalid");
				 sXMLEffectivityMP =  oMP.buildXMLEffectivityExpression(context, sModelObjPID, oMPId);
				 String sMPEffectivityCompiledBinary = common.getEffectivityCompiledBinary(context, sXMLEffectivityMP, expressionContext, expressionService);
			     if(expressionAnalysisServices.isIntersect(sMPCompiledBinary, sMPEffectivityCompiledBinary, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT)) {
					 mlFilteredMPPIDList.add(oMPId);
				 }
			 }
	        if(mlFilteredMPPIDList.isEmpty()) {
	        	ContextUtil.commitTransaction(context);
	        	return mlMVList;
	        }
	        /*
			 * Get the products connected to the intersecting MPs
			 */
			String[] mlFilteredMPPIDListArray = mlFilteredMPPIDList.toArray(new String[mlFilteredMPPIDList.size()]);

			// Build select selectedAtributes list
			String strMPConnectedProductPidSelectable = "to["+relAttrAssoc+"].from.physicalid";
		    String strMPConnectedProductNameSelectable = "to["+relAttrAssoc+"].from.name";
			String strMPConnectedProductRevisionSelectable = "to["+relAttrAssoc+"].from.revision";

			StringList listBusSelect = new StringList(strMPConnectedProductPidSelectable);
			listBusSelect.add(strMPConnectedProductNameSelectable);
			listBusSelect.add(strMPConnectedProductRevisionSelectable);

			BusinessObjectWithSelectList listBusWithSelect = BusinessObject.getSelectBusinessObjectData(context, mlFilteredMPPIDListArray, listBusSelect);

			// Collect the connected product PIDs
			int iMaxItemIndex = listBusWithSelect.size();
				for (int i = 0; i < iMaxItemIndex ; i++)
				{

					BusinessObjectWithSelect mmItem = (BusinessObjectWithSelect )listBusWithSelect.elementAt(i);

					StringList listConnectedProductPIDSelectable = mmItem.getSelectDataList(strMPConnectedProductPidSelectable);
					if(null != listConnectedProductPIDSelectable && listConnectedProductPIDSelectable.size() > 0){
						productPIDList.addAll(listConnectedProductPIDSelectable);
					}
				}
	        if(productPIDList.size() > 0) {
	        	mlMVList = productPIDList.stream().collect(Collectors.toList());
		        ConfigTrace.Trace(_loggerName, "productPIDList="+mlMVList);
		        this.buildMVXMLFilterExprFromMPs(context, listBusWithSelect, oXmlFilterExpr);
		        ConfigTrace.Trace(_loggerName, "oXmlFilterExpr="+oXmlFilterExpr.toString());
	        }
	        ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// The transaction is aborted only when an exception is thrown.
			if(isCtxTransaction) {
	            ContextUtil.abortTransaction(context);
	        }
			throw new FrameworkException(e);
		}
	    ConfigTrace.Trace(_loggerName, "productPIDList to return="+mlMVList);
	    ConfigTrace.TraceOut(_loggerName);
	    return mlMVList;
    }


	private void buildMVXMLFilterExprFromMPs(Context context, BusinessObjectWithSelectList planBOSL, StringBuilder oXmlFilterExp) throws FrameworkException {
		if (null == planBOSL || planBOSL.size() < 1)
			return;

		String header = null;
		String footer = null;
		String treeBegin = null;
		String treeEnd = null;
		String modelName = null;
		try {
			int planCount = planBOSL.size();
			StringList idSL = null;
			StringList nameSL = null;
			StringList revSL = null;
			int idCount;
			int j;
			String relPlanToProduct = PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans");
			String sSelectPlanId = "to[" + relPlanToProduct + "].from.physicalid";
			String sSelectPlanName = "to[" + relPlanToProduct + "].from.name";
			String sSelectPlanRev = "to[" + relPlanToProduct + "].from.revision";
			for (int i=0; i<planCount; i++) {
				BusinessObjectWithSelect planBO = (BusinessObjectWithSelect) planBOSL.elementAt(i);
				idSL = (StringList)planBO.getSelectDataList(sSelectPlanId);
				nameSL = (StringList)planBO.getSelectDataList(sSelectPlanName);
				revSL = (StringList)planBO.getSelectDataList(sSelectPlanRev);

				if (null != idSL && idSL.size()>0) {
					if (null == modelName) {
						String modelId = (String)idSL.get(0);
						Product productBO = new Product(modelId);
						StringList basicselects = new StringList();
						basicselects.add("name");
						Map info_Involved_in_Model = productBO.getModelDetails(context, basicselects);

						modelName = (String)info_Involved_in_Model.get("name");
						header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + modelName + "\">";
						footer = "</Context></FilterSelection></CfgFilterExpression>";
						treeBegin = "<TreeSeries Type=\"ProductState\" Name=\"" + modelName + "\">";
						treeEnd = "</TreeSeries>";
					}
					idCount = idSL.size();
					int iBeginRootNodeIndex = 0;
					for (j=0; j<idCount; j++) {
						oXmlFilterExp.append(treeBegin);
						oXmlFilterExp.append("<Single Name=\"").append((String)nameSL.get(j)).append("\" Revision=\"").append((String)revSL.get(j)).append("\"/>");
						oXmlFilterExp.append(treeEnd);
					}
				}
			}

			if (oXmlFilterExp.length()>0) {
				oXmlFilterExp.append(footer);
				oXmlFilterExp.insert(0, header);
				ConfigTrace.Trace(_loggerName, "getModelVersionsFromMPList - oXmlFilterExp=" + oXmlFilterExp.toString());
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}

	private String buildXMLFilterExprForTopNonfrozenMVs(String productName, MapList topOpenMVList) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs");
		ConfigTrace.Trace(_loggerName, "Model Name=" + productName + " \t topOpenMVList=" + topOpenMVList);
		if (null == topOpenMVList || topOpenMVList.size() < 1)
			return "";
		String oXmlFilterExp = null;

		String header = null;
		String footer = null;
		String treeBegin = null;
		String treeEnd = null;
		String rootAnchorBegin = null;
		String rootAnchorEnd = null;
		try {
			StringBuilder treeContent = new StringBuilder(500);
			int planCount = topOpenMVList.size();
			int j;
			header = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><CfgFilterExpression xmlns:xs=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns=\"urn:com:lanvebex:config\" xs:schemaLocation=\"urn:com:lanvebex:config CfgFilterExpression.xsd\"><FilterSelection SelectionMode=\"Strict\"><Context HolderType=\"Model\" HolderName=\"" + productName + "\">";
			footer = "</Context></FilterSelection></CfgFilterExpression>";

			treeBegin = "<TreeSeries Type=\"ProductState\" Name=\"" + productName + "\">";
			treeEnd = "</TreeSeries>";

			String begin = "<Tree>";
			String end = "</Tree>";

			rootAnchorBegin = "<Root Name=\"";
			rootAnchorEnd = "/>";

			String name;
			String revision;
			Map treeInfo;
			for(int i=0; i<planCount; i++) {
				treeInfo = (Map)topOpenMVList.get(i);
				name = (String)treeInfo.get("name");
				revision = (String)treeInfo.get("revision");
				treeContent.append(treeBegin);
				treeContent.append(begin);
				treeContent.append(rootAnchorBegin).append(name).append("\" Revision=\"").append(revision).append("\"").append(rootAnchorEnd);

				treeContent.append(end);
				treeContent.append(treeEnd);
			}

			if (treeContent.length()>0) {
				treeContent.append(footer);
				treeContent.insert(0, header);
				ConfigTrace.Trace(_loggerName, "buildXMLFilterExprForTopNonfrozenMVs - oXmlFilterExp=" + treeContent.toString());
				oXmlFilterExp = treeContent.toString();
			} 
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return oXmlFilterExp;
	}

	private MapList getManufacturingPlans(Context context, StringList pSelects_Object, StringList pSelects_Relationship, String pWhere_Object, String pWhere_Relationship) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "getManufacturingPlans");
		MapList solutions = null;

		try {

			if(pSelects_Object == null || pSelects_Object.size()==0 ) {
				pSelects_Object =  getBasicObjectSelects(context);

			}

			if(pSelects_Relationship == null || pSelects_Relationship.size()==0 ) {
				pSelects_Relationship =  getBasicRelSelects(context);

			}

			int pRecurseToLevel = 1;
			int pLimit = 0;
			StringBuffer pRelationshipPattern = new StringBuffer();
			pRelationshipPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot"));
			pRelationshipPattern.append(",");
			pRelationshipPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_ManagedSeries"));
			DomainObject solution = null;
			String solutionId = null;
			String sSelectIdSoluInvolved = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster") + "].from.id";
			solutionId = getInfo(context, sSelectIdSoluInvolved);
			solution = DomainObject.newInstance(context, solutionId);
			solutions = solution.getRelatedObjects(context,
					pRelationshipPattern.toString(),
					PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan"),
					pSelects_Object,
					pSelects_Relationship,
					false,
					true,
					(short)pRecurseToLevel,
					pWhere_Object,
					pWhere_Relationship,
					pLimit);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return solutions;
	}


	private String expandProductFromCV(Context context, String rootPid, String configFilter, Set<String> additionalDicoAttributes) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "expandProductFromCV");
		String oResult = null;

		try {
			String selectedBOAttJSON = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";

			long startTime;
			startTime = System.currentTimeMillis();
			String inputJson = null;

			String tmpSelectBO = "[\"taxonomies\", \"physicalid\", \"type\", \"name\", \"LABEL\", \"revision\", \"logicalid\", \"policy\", \"current\", \"originated\", \"description\", \"ConfigurationSelectionType\"";
			if(null != additionalDicoAttributes && additionalDicoAttributes.size()>0) {
				for(String amaAttr : additionalDicoAttributes) {
					tmpSelectBO += ", \"" + amaAttr + "\"";
				}
			}
			tmpSelectBO += "]";
			if (!isDescriptionDisabled(context))
				inputJson = "{\"root_physicalid\":\""+rootPid+"\",\"expand_iter\":\"-1\", \"config_filter\":\"" + configFilter + "\", \"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": " + tmpSelectBO + ", \"label\":\"getDicoFromCV\"," + selectedBOAttJSON + " }";
			else {
				tmpSelectBO = tmpSelectBO.replace(", \"description\"", "");
				inputJson = "{\"root_physicalid\":\""+rootPid+"\",\"expand_iter\":\"-1\", \"config_filter\":\"" + configFilter + "\", \"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": " + tmpSelectBO + ", \"label\":\"getDicoFromCV\"," + selectedBOAttJSON + " }";
			}
			ConfigTrace.Trace(_loggerName, "expandProductFromCV - inputJson=" + inputJson);
			CVExpand cve = new CVExpand(context);
			ByteArrayInputStream is = new ByteArrayInputStream(inputJson.getBytes());
			oResult = cve.runString(is);
			if (oResult.contains("\"errorCode\":")){
				ConfigTrace.Trace(_loggerName, oResult);
				throw new Exception("CLOUDVIEW_ERROR");
			}
			ConfigTrace.Trace(_loggerName, "Browsing - expandProductFromCV from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(_loggerName);
		return oResult;
	}

	public String jsonConvert(Context context, String json, Map<String, List<String>> inputFOMap) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "jsonConvert");

		long startTime = System.currentTimeMillis();

		JsonParser p = null;
		JsonParser.Event event;

		String key = null;
		String name = null;
		String val = null;

		String currentDid = null;
		List<String> pathInfoList = null;

		Map<String, StringBuilder> optionMLMap = new HashMap<String, StringBuilder>();
		if (null == _jsEncoder)
			_jsEncoder = new JsonStringEncoder();

		StringBuilder currentFeatureContent = null;
		StringBuilder sbJsonString = null;
		int optionCount = 0;
		boolean fParentRel = false;
		boolean fFeature = false;
		boolean fPath = false;
		boolean isVal = false;
		int mpIndex = 0;
		StringBuilder dataML = null;
		String opt = null;

		String treeCopyStatus = null;
		String selectFeatureFacetType = null;
		String featureId = null;
		String policy = "";

		int jsonLength = (null != json) ? json.length() : 0;
		StringBuilder selectedObjectFacetTrees = new StringBuilder(jsonLength);
		StringBuilder sbTreeString = null;
		Set<String> outputFOSet = new HashSet<>();

		List<String> fOList = new ArrayList<>(inputFOMap.keySet());
		int uniqueFOCount =  inputFOMap.size();

		for (String k : inputFOMap.keySet()) {
			fOList.addAll(inputFOMap.get(k));
		}
		MapList dataML2 = new MapList();

		p = getJsonParserFromJsonString(json);
		BrowseServiceCommon bsc = new BrowseServiceCommon();
		String featureExclusiveType = PropertyUtil.getSchemaProperty(context, "type_Variant");
		String featureNonExclusiveType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");

		while(p.hasNext()) {
			event = p.next();
			switch(event) {
			case KEY_NAME:
				key = p.getString();
				isVal = "value".equals(key);
				fPath = "path".equals(key);
				if(fPath) {
					pathInfoList = new ArrayList<>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				val = p.getString();

				if("name".equals(key)) {
					name = val;
					continue;
				} 
			
				if(isVal) {
					opt = val;
				} else if(fPath) {
					pathInfoList.add(val);
				}
				
				if(isVal) {
					switch (name) {
                        case "did":
                            currentDid = opt;
                            sbJsonString = new StringBuilder();
                            currentFeatureContent = sbJsonString;
                            break;
                        case "type": {
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("type").append("\": \"").append(getSymbolicNameWOPrefix(context, opt)).append("\"");
                            sbJsonString.append(", \"").append("type_Original").append("\": \"").append(opt).append("\"");
                            sbJsonString.append(", \"").append("type_NLS").append("\": \"").append(getNLSType(context, opt)).append("\"");

                            if (bsc.isKindOfFeatureType(context, opt, featureExclusiveType)) {
                                sbJsonString.append(", \"").append("featureType").append("\": \"").append("Exclusive").append("\"");
                            } else if (bsc.isKindOfFeatureType(context, opt, featureNonExclusiveType)) {
                                sbJsonString.append(", \"").append("featureType").append("\": \"").append("NonExclusive").append("\"");
                            }
                            break;
                        }
                        case "taxonomies":
                            sbJsonString = currentFeatureContent;

                            fParentRel = opt.startsWith("reltypes");
                            fFeature = opt.startsWith("types/CONFIGURATION FEATURES/Configuration Feature");
                            break;
                        case "logicalid":
                            sbJsonString = currentFeatureContent;

                            if(fParentRel) {
                                sbJsonString.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(opt).append("\"");
                            } else {
                                sbJsonString.append(", \"logicalId\": \"lid:").append(opt).append("\"");
                            }
                            break;
                        case "physicalid":
                            sbJsonString = currentFeatureContent;

                            if(fParentRel) {
                                sbJsonString.append(", \"").append("parentRelId").append("\": \"pid:").append(opt).append("\"");
                                if (null != currentDid && fOList.contains(opt))
                                    outputFOSet.add(currentDid);
                            } else {

                                sbTreeString = sbJsonString;
                                if(fFeature) {
                                    if(null != currentDid && fOList.contains(opt))
                                        outputFOSet.add(currentDid);
                                } else {
                                    outputFOSet.add(currentDid);
                                }

                                sbTreeString.append("{\"id\": \"pid:").append(opt).append("\"");
                            }
                            break;
                        case "LABEL":
                        case "label":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("displayValue").append("\": \"").append(_jsEncoder.escapeJSONString(opt)).append("\"");
                            break;

                        case "description":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("description").append("\": \"").append(_jsEncoder.escapeJSONString(opt)).append("\"");
                            break;
                        case "ConfigurationSelectionType":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("selectionType").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.ConfigurationSelectionCriteria":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("selectionCriteria").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.DefaultSelection":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("default").append("\": \"").append(opt).append("\"");
                            break;
                        case "config.SequenceOrder":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("sequenceOrder").append("\": \"").append(opt).append("\"");
                            break;
                        case "current":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("current").append("\": \"").append(opt).append("\"");
                            sbJsonString.append(", \"").append("current_NLS").append("\": \"").append(getNLSCurrent(context, policy, opt)).append("\"");
                            break;
                        case "policy":
                            policy = opt;
                            break;
                        case "originated":
                            sbJsonString = currentFeatureContent;
                            sbJsonString.append(", \"").append("originated").append("\": \"").append(formatDate(context, opt, true)).append("\"");
                            break;

                        default:
                            sbJsonString = currentFeatureContent;

                            if (null != name && null != opt) {
                                sbJsonString.append(", \"").append(name).append("\": \"").append(opt).append("\"");
                            }
                            break;
                    }
				}
				break;
				
			case START_OBJECT:
                break;
			
			case END_ARRAY:
				if(null != currentDid && outputFOSet.contains(currentDid)) {
					optionMLMap.put(currentDid, currentFeatureContent);
					currentDid = null;
				}
				if(fPath) {
					int pathEntryCount = pathInfoList.size();
					boolean isValidMBOMFeature = pathEntryCount > 3;
					boolean isValidOption = pathEntryCount == 5;

					if(isValidMBOMFeature) {
						String newFPId = (String)pathInfoList.get(2);

						if(outputFOSet.contains(newFPId)) {
							boolean updateML = true;
							String FPId = newFPId;

							// a new feature starts: flush the sorted options collected for the previous one
							if(!FPId.equals(featureId)) {
								ConfigTrace.Trace(_loggerName, "last path feature=" + featureId);
								ConfigTrace.Trace(_loggerName, "new path feature=" + FPId);

								if(dataML2.size()>0) {
									if((selectedObjectFacetTrees.length()==0)) {
									} else {
										selectedObjectFacetTrees.append(", ");
									}
									selectedObjectFacetTrees.append(getDicoFeatureContents(dataML2, (StringBuilder)optionMLMap.get(featureId)));
									dataML2.clear();
								}
								featureId = FPId;
							}
						}
					}
					if(isValidOption) {
						if(outputFOSet.contains(pathInfoList.get(3))) {
							addDicoVariantDataForSort(context, dataML2, (new StringBuilder(500)).append((StringBuilder)optionMLMap.get(pathInfoList.get(4))).append((StringBuilder)optionMLMap.get(pathInfoList.get(3))).append("}"));
						}
					}

					fPath = false;
				}
				fFeature = false;

			}
		}

		if (dataML2.size() > 0 && null != featureId) {
			if((selectedObjectFacetTrees.length()>0)) {
				selectedObjectFacetTrees.append(",");
			}
			String lastFeatureData = getDicoFeatureContents(dataML2, (StringBuilder)optionMLMap.get(featureId));
			ConfigTrace.Trace(_loggerName, "last feature content=" + lastFeatureData);
			selectedObjectFacetTrees.append(lastFeatureData);
		}
		ConfigTrace.Trace(_loggerName, "Browsing - jsonConvert from given evolution filter - end time: " + (System.currentTimeMillis() - startTime));

		ConfigTrace.TraceOut(_loggerName);
		return selectedObjectFacetTrees.toString();

	}

	private String getDicoFeatureContents(MapList dataML2, StringBuilder optionList) throws Exception {
		StringBuilder sb = new StringBuilder(500);
		dataML2.addSortKey("sequenceOrder", "ascending", "Integer");
		dataML2.addSortKey("displayValue", "ascending", "String");
		dataML2.sort();
		sb.append(optionList);
		sb.append(", \"").append("options").append("\": [");
		int count = dataML2.size();
		for(int i=0; i<count; i++) {
			if(i>0) {
				sb.append(",");
			}
			sb.append(((Map)dataML2.get(i)).get("value"));
		}
		sb.append("]");
		sb.append("}");
		ConfigTrace.Trace(_loggerName, "feature content sorted=" + sb.toString());
		return sb.toString();
	}

	private void addDicoVariantDataForSort(Context context, MapList dataML2, StringBuilder inputSB) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "addDicoVariantDataForSort");
		ConfigTrace.Trace(_loggerName, "input=" + inputSB.toString());

		Map dataM = null;

		if(null != inputSB && inputSB.length()>0) {
			JsonObject jObject = getJsonObjectFromJsonString(inputSB.toString());

			String optType = null;

			if(jObject.containsKey("type_Original")) {
				optType = jObject.getString("type_Original");
			}
			String optionType = PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");

			if(null != optType && isKindOfOptionType(context, optType)) {
				dataM = new HashMap<String, String>();
				dataM.put("displayValue", jObject.getString("displayValue"));
				dataM.put("sequenceOrder", jObject.getString("sequenceOrder"));
				dataM.put("value", inputSB.toString());
				dataML2.add(dataM);
			}
		}
		ConfigTrace.Trace(_loggerName, "dataML=" + dataML2);
		ConfigTrace.TraceOut(_loggerName);

	}

	public Map<String, List<String>> getFOMap(String json) throws Exception {
		ConfigTrace.TraceIn(_loggerName, "getFOMap");

		JsonParser p = null;
		JsonParser.Event event;

		String key = null;
		String name = null;
		String val = null;

		String currentDid = null;
		String physicalid = null;
		List<String> pathInfoList = null;
	
		Map<String, StringBuilder> optionMLMap = new HashMap<String, StringBuilder>();
		
		boolean fPath = false;
		boolean isVal = false;
		StringBuilder sbTreeString = null;
		Set<String> outputFOSet = new HashSet<>();
		Map<String, List<String>> outputFOMap = new HashMap<>();
		Map<String, String> fo3DExpMap = new HashMap<>();
		
		p = getJsonParserFromJsonString(json);

		while(p.hasNext()) {
			event = p.next();
			switch(event) {
			case KEY_NAME:
				key = p.getString();
				isVal = "value".equals(key);
				fPath = "path".equals(key);
				if(fPath) {
					pathInfoList = new ArrayList<>();
				}
				break;

			case VALUE_STRING:
			case VALUE_NUMBER:
				val = p.getString();

				if("name".equals(key)) {
					name = val;
					continue;
				} 
			
				if(!isVal && fPath) {
					pathInfoList.add(val);
				}
				
				if(isVal) {
					switch (name) {
                        case "did":
                            currentDid = val;
                            sbTreeString = new StringBuilder();
                            break;
                        case "physicalid":
                            physicalid = val;
                            outputFOSet.add(currentDid);
                            fo3DExpMap.put(currentDid, physicalid);
                            break;
                        }
				}
				break;
				
			case START_OBJECT:
                break;
			
			case END_ARRAY:
				ConfigTrace.Trace(_loggerName, "outputFOSet=" + outputFOSet);
				ConfigTrace.Trace(_loggerName, "isPath=" + fPath);
				if(null != currentDid && outputFOSet.contains(currentDid)) {
					optionMLMap.put(currentDid, sbTreeString);
					currentDid = null;
				}
				if(fPath) {
					int pathEntryCount = pathInfoList.size();
					boolean isValidMBOMFeature = pathEntryCount > 3;
					boolean isValidOption = pathEntryCount == 5;

					if(isValidOption) {
						if (outputFOSet.contains(pathInfoList.get(4))) {
							String currentDid1 = pathInfoList.get(2);
							String currentDid1PhyId = fo3DExpMap.get(currentDid1);
							if (outputFOMap.containsKey(currentDid1PhyId)) {
								String idVal = fo3DExpMap.get(pathInfoList.get(3));
								List<String> lastList = outputFOMap.get(currentDid1PhyId);
								lastList.add(idVal);
								outputFOMap.put(currentDid1PhyId, lastList);
							} else {
								List<String> optionList = new ArrayList<String>();
								String idVal1 = fo3DExpMap.get(pathInfoList.get(3));
								optionList.add(idVal1);
								outputFOMap.put(currentDid1PhyId, optionList);								
							}
							
						}
					}

					fPath = false;
				}

			}
		}

		ConfigTrace.TraceOut(_loggerName);
		return outputFOMap;

	}


    

    /**
     * Gets the Configuration Dictionary for the Model Version using CloudView
     *  
     * @param context the eMatrix Context object
     * @param strJsonString JSON string holding the evolution filter expression in "filterExpression", may be empty
     * @param strOnlyAllcoatedOpt "1" to retrieve only allocated variants
     * @param customerInformation optional customer attribute information used to refine the variants
     * @return JSON String containing the Data
     * @exception FrameworkException
     */
    public String getDicoFromCV(Context          context, 
                                String           strJsonString,
                                String           strOnlyAllcoatedOpt,
                                String           customerInformation)
      throws FrameworkException
    {
        ConfigTrace.TraceIn(_loggerName, "getDicoFromCV");
        
        String retVal = null;
        try {
            long fullModelDicoStartTime;
            fullModelDicoStartTime = System.currentTimeMillis() ;
            
            CVExpand cvexpand = new CVExpand(context);
            String sXMLFilterExpression = "";
            String inputString = "";
            String strModelPid = "";
            String cfgdictallenvvar = System.getenv("CFGDICTALL");
            
            ConfigTrace.Trace(_loggerName, "CFGDICTALL=" + cfgdictallenvvar);
            
            // Without a JSON string the filter expression stays empty
            if (!isNullOrEmpty(strJsonString)) {
                sXMLFilterExpression = getJsonObjectFromJsonString(strJsonString).getString("filterExpression");
            }
            ConfigTrace.Trace(_loggerName, "getDicoFromCV - sXMLFilterExpression=" + sXMLFilterExpression);
            
            if ( isNullOrEmpty(sXMLFilterExpression) && !"1".equals(cfgdictallenvvar)) { // No filter expression: build it from the top non-frozen Model Versions
                MapList topopenMVMatchList = getTopNonfrozenModelVersions(context,null,null);
                ConfigTrace.Trace(_loggerName, "top open Model Version List="+topopenMVMatchList);               
                String sMdlTNR = this.getInfo(context, "name");
                sXMLFilterExpression = buildXMLFilterExprForTopNonfrozenMVs(sMdlTNR,topopenMVMatchList);// add to the root bo the MV criteria   
                ConfigTrace.Trace(_loggerName, "filter expression of top non-frozen Model Versions="+ sXMLFilterExpression);    
                retVal=this.getDicoFromCV(context, sXMLFilterExpression, customerInformation);
                ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with NO evolution filter");       
            }
            else {
                // If the filter holds unsupported evolution criteria, expand the full model;
                // otherwise expand with the evolution filter
                if (isUnsupportedEvolutionCriteriaExist(sXMLFilterExpression) ) {
                    BrowseServiceCommon bscomm = new BrowseServiceCommon();
                    strModelPid = this.getInfo(context, "physicalid");
                 String typeFilterJsonString = "\"type_filter_bo\":[\"Products\",\"Configuration Feature\",\"Configuration Option\"],\"type_filter_rel\":[\"Products\", \"CONFIGURATION STRUCTURES\"]";
                 String select_boJsonString = "[\"taxonomies\", \"physicalid\", \"type\", \"name\", \"LABEL\", \"revision\", \"logicalid\", \"policy\", \"current\", \"originated\", \"description\", \"ConfigurationSelectionType\"";
                 
                 Map<String, List<String>> customerAttributeMap = RefineVariantsByAttributesServices.getCustomerAttributeMap(customerInformation);
                 if (null != customerAttributeMap && customerAttributeMap.size() > 0) {
                     Set<String> attrKeys = customerAttributeMap.keySet();
                     if (null != attrKeys && attrKeys.size() > 0 ) {
                         for (String attrKey : attrKeys) {
                             select_boJsonString += ", \"" + attrKey + "\"";
                         }
                     }
                 }
                 select_boJsonString += "]";
                 
                 // The description field can be disabled through an expression
                 boolean disableDescriptionField = isDescriptionDisabled(context);
                 
                if (!disableDescriptionField) {
                 inputString = "{\"root_physicalid\":\""
                             + strModelPid +
                            "\",\"expand_iter\":\"-1\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                             select_boJsonString +
                             ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                } else {
                    select_boJsonString = select_boJsonString.replace(", \"description\"", "");
                    inputString = "{\"root_physicalid\":\""
                            + strModelPid +
                           "\",\"expand_iter\":\"-1\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                            select_boJsonString +
                            ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                }
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - onlyAllocated="+strOnlyAllcoatedOpt
                         +" ; \t strModelPid="+strModelPid);
                 
                 if ("1".equals(strOnlyAllcoatedOpt)) { //Only allocated variants: expand with the compiled root filter of the Model Version
                     String newfullXMLFilterExpression = bscomm.buildRootXMLFilterExpression(context, strModelPid);
                     
                     String cvFilterExpression =   bscomm.getFilterCompiledBinary(context, newfullXMLFilterExpression, strModelPid, null);
                                     
                     if (!disableDescriptionField) {
                         inputString = "{\"root_physicalid\":\""
                                 + strModelPid +
                                "\",\"expand_iter\":\"-1\",\"config_filter\":\""
                                 +cvFilterExpression+
                                 "\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                                 select_boJsonString+
                                 ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                     } else {
                         inputString = "{\"root_physicalid\":\""
                                 + strModelPid +
                                "\",\"expand_iter\":\"-1\",\"config_filter\":\""
                                 +cvFilterExpression+
                                 "\",\"select_rel\": [\"taxonomies\", \"physicalid\", \"logicalid\", \"config.SequenceOrder\", \"config.DefaultSelection\", \"config.ConfigurationSelectionCriteria\"], \"select_bo\": "+
                                 select_boJsonString+
                                 ", \"label\":\"getDicoFromCV\","+typeFilterJsonString+" }";
                     }
                     
             ConfigTrace.Trace(_loggerName, "input filter is added="+inputString);
             
                 } //end if onlyAllocated==1
                
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - inputJson="+inputString);
                 InputStream input_stream = new ByteArrayInputStream(inputString.getBytes());
                 String jsonOutput = cvexpand.runString(input_stream);   
                 
                 ConfigTrace.Trace(_loggerName, "getDicoFromCV - jsonOutput="+jsonOutput);
                 if (jsonOutput.contains("\"errorCode\":")) {
                     ConfigTrace.Trace(_loggerName, jsonOutput);
                     throw new Exception("CLOUDVIEW_ERROR");
                 } else {
                     retVal = jsonConvertFullModel(context, jsonOutput, customerAttributeMap);
                 }
                 ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview - FULL");  
             } //end if full model browse
             else {// Expand with Evolution filter - not on Full model !
                 retVal=this.getDicoFromCV(context, sXMLFilterExpression,customerInformation);
                 ConfigTrace.Trace(_loggerName, "Browsing - get dico on cloudview with evolution filter");  
             }
            }          
           
          }
        catch (Exception e)
          {
            e.printStackTrace();
            throw new FrameworkException(e);
          }
        
        
        ConfigTrace.TraceOut(_loggerName);
        return (isNullOrEmpty(retVal) ? "" : retVal);
    }
    
    
    
    /**
     * Converts a full Model Version Dico Json from CloudView into the Dico Json format
     * holding the root content and its "features" list.
     *  
     * @param context the eMatrix Context object
     * @param strJsonString the input Json String to convert
     * @return JSON String containing the converted Data
     * @exception Exception
     */
    public String jsonConvertFullModel(Context context, String strJsonString) throws Exception {
        return jsonConvertFullModel(context, strJsonString, null );
    }
    
    
    /**
     * Converts a full Model Version Dico Json from CloudView into the Dico Json format
     * holding the root content and its "features" list.
     *  
     * @param context the eMatrix Context object
     * @param strJsonString the input Json String to convert
     * @param customerAttributeMap customer attributes and their values used to refine the features, may be null
     * @return JSON String containing the converted Data
     * @exception Exception
     */
    public String jsonConvertFullModel(Context context, String strJsonString, Map<String, List<String>> customerAttributeMap ) throws Exception {
        ConfigTrace.TraceIn(_loggerName, "jsonConvertFullModel");
       
        String name = null;
        String fieldName = null; //value of the last "name" key, i.e. the field of the next value
        String valueKey = null;
        String did = null;
        ArrayList<String> path = null;
        HashMap<String, StringBuilder> didContentMap = new HashMap<String, StringBuilder>();
        Set<String> didInPathSet = new HashSet<String>();
        String didInPath = null;
        if (null == _jsEncoder) {
            _jsEncoder = new JsonStringEncoder();
        }
        int i = 0;
        boolean inPath = false;
        boolean inTaxonomies = false;
        boolean inValue = false;
        int level = 0;
        int subLevel = 0;
        int addedFeature = 0;
        String lastFeature = null;
        String lastDidFeature = null;
        
        int initialBuilderCapacity = (null != strJsonString) ? strJsonString.length() : 0;
        int resultInitialLength = 0;
        StringBuilder result = new StringBuilder(initialBuilderCapacity);
        
        StringBuilder content = null;
        String formatedDate = "";
        String currentValue = "";
        MapList optionML = new MapList();
        
        Set<String> custoAttr = null;  //list of customer attributes
        Set<String> allCustoValues = null; //list of all customer attribute values
        
        if ( null != customerAttributeMap && customerAttributeMap.size() > 0 ) {
            custoAttr = customerAttributeMap.keySet();
            if ( null != custoAttr && custoAttr.size() > 0 ) {
                allCustoValues = new HashSet<String>();
                for (Map.Entry<String, List<String>> entry : customerAttributeMap.entrySet()) {
                    allCustoValues.addAll(entry.getValue());
                }
            }
        }
               
        JsonParser parser = getJsonParserFromJsonString(strJsonString);
        BrowseServiceCommon bsc = new BrowseServiceCommon();
        String variantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
        String variabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
        String policy = "";
        while (parser.hasNext()) {
            JsonParser.Event event = parser.next();
            switch(event) {
            case END_ARRAY: {
                if (null != did ) { //previous relation come to the end so push the content to the didContentMap
                    didContentMap.put(did, content);
                    did = null;
                }
                
                if (inPath) { //end of current path
                    if ( 0 == addedFeature ) { 
                        //start the result with the root did content and open the feature list
                        result = didContentMap.get(path.get(0)); //path.get(0) is the root did
                        result.append(", \"features\": [");
                        resultInitialLength = result.length();
                        ConfigTrace.Trace(_loggerName, "inital content="+result.toString());
                        addedFeature = 1;
                    }
                    
                    boolean featureExist = false;
                    int pathSize = path.size();
                    if ( pathSize > 5 ) {
                        featureExist = true;
                    }
                    boolean optionExist = false;
                    if ( pathSize == 7 ) {
                        optionExist = true;
                    }
                    
                    if (featureExist && optionExist) {
                        didInPath = path.get(4)+"|"+path.get(5)+"|"+path.get(6);
                    }
                    if ( didInPathSet.contains(didInPath) ) { //skip the duplicated (feature-option rel) path
                    } else { //add path to Hashset to check below duplication
                        if ( null != didInPath ) { 
                            didInPathSet.add(didInPath);
                        }
                        
                        if (featureExist) {
                            boolean changedFeature = true;
                            String tempFeature = path.get(4);
                            String tempDidFeature = path.get(3);
                            if (path.get(4).equals(lastFeature)) {
                                changedFeature = false;
                            }
    
                            //When feature has been changed           
                            if ( changedFeature ) {
                                ConfigTrace.Trace(_loggerName, "last path feature="+lastFeature);
                                ConfigTrace.Trace(_loggerName, "new path feature="+tempFeature);
                                //if not the first feature
                                if ( optionML.size() > 0 ) {
                                    //options of the previous feature have been collected, add the feature content now
                                    StringBuilder lastFeatureContent = didContentMap.get(lastFeature);                          
                                    lastFeatureContent.append(didContentMap.get(lastDidFeature));
                                    String featureContent = getDicoFeatureContents(optionML,lastFeatureContent);
                                    boolean isFeatureAdded = true;
                                    if( null == custoAttr || custoAttr.size() < 1 ) {
                                        //do nothing
                                    } else {
                                        isFeatureAdded = checkVariantRefinement(featureContent, custoAttr, allCustoValues);
                                    }
                                    
                                    if ( isFeatureAdded ) {
                                        if (result.length() > resultInitialLength) {
                                            result.append(", ");
                                        }
                                        result.append(featureContent);
                                    }
                                    
                                    optionML.clear();
                                }
                                lastFeature = tempFeature;
                                lastDidFeature = tempDidFeature;
                            }
                        } //end of checking featureExist
                                                                    
                        //if option exists in the path, collect its content in optionML
                        if ( optionExist ) {
                            StringBuilder contentOption = new StringBuilder(500).append(didContentMap.get(path.get(6)));
                            contentOption.append(didContentMap.get(path.get(5)));
                            contentOption.append("}");
                            addDicoVariantDataForSort(context, optionML, contentOption);
                            ConfigTrace.Trace(_loggerName, "optionML - AFTER ADD OPTION="+optionML);
                        }
                    }
                    inPath = false;
                }
                 
                break;
            }
            case KEY_NAME:
                name = parser.getString();
                inValue = "value".equals(name);
                inPath = "path".equals(name);
                if (inPath) {
                    path = new ArrayList<String>();
                }
                break;
            case VALUE_STRING: 
            case VALUE_NUMBER:
                valueKey = parser.getString();
                
                if ( "name".equals(name) ) { //keep the field name of the following value
                    fieldName = valueKey;
                    break;
                }
                
                if (inValue) {
                    currentValue = valueKey;
                }
                if (inPath) {
                    path.add(valueKey);
                }
                
                if (inValue)
                {
                	switch (fieldName){
                		case "did":
                			//following section take care of the did field 
                			did = currentValue;
                			content = new StringBuilder();
                			break;
                			
                		case "taxonomies":
                			//following section take care of the taxonomies field 
                            inTaxonomies = currentValue.startsWith("reltypes");
                			break;

                		case "config.SequenceOrder":
                		    content.append(", \"").append("sequenceOrder").append("\": \"").append(currentValue).append("\"");
                			break;
                		case "config.DefaultSelection":
                		    content.append(", \"").append("default").append("\": \"").append(currentValue).append("\"");
                			break;
                		case "config.ConfigurationSelectionCriteria":
                		    content.append(", \"").append("selectionCriteria").append("\": \"").append(currentValue).append("\"");
                			break;
                		
                		case "logicalid":
                			//following section take care of the businessObject or relationship logical id field 
                			if (inTaxonomies) {
                                content.append(", \"").append("parentRelLogicalId").append("\": \"lid:").append(currentValue).append("\"");
                			} else {
                                content.append(", \"logicalId\": \"lid:").append(currentValue).append("\"");
                			}
                			break;
                			
                		case "physicalid":
                			//following section take care of the businessObject or relationship physical id field
                			if (inTaxonomies) {
                                content.append(", \"").append("parentRelId").append("\": \"pid:").append(currentValue).append("\"");
                			} else {
                 				content.append("{\"id\": \"pid:").append(currentValue).append("\"");
                			}
                			break;
                			
                		case "type":
                            //following section take care of the type field 
                            content.append(", \"type\": \"").append(bsc.getSymbolicNameWOPrefix(context, currentValue)).append("\"");
                            content.append(", \"type_Original\": \"").append(currentValue).append("\"");
                            content.append(", \"type_NLS\": \"").append(bsc.getNLSType(context, currentValue)).append("\"");
                            if (bsc.isKindOfFeatureType(context, currentValue, variantType)) {
                                content.append(", \"featureType\": \"").append("Exclusive").append("\"");
                            } else if (bsc.isKindOfFeatureType(context, currentValue, variabilityGroupType)) {
                                content.append(", \"featureType\": \"").append("NonExclusive").append("\"");
                            }
                            break;

                		case "policy":
                            policy = currentValue;
                            break;
                            
                		case "LABEL":
                		    // no break here !
                		case "label":
                			//following section take care of the businessObject/relationship label field, mapped to "displayValue"
                            content.append(", \"displayValue\": \"").append(_jsEncoder.escapeJSONString(currentValue)).append("\"");
                			break;

                	    case "ConfigurationSelectionType":
                             content.append(", \"selectionType\": \"").append(currentValue).append("\"");
                	        break;
                	        
                		case "current":
                			//following section take care of the businessObject/current field 
                 			content.append(", \"current\": \"").append(currentValue).append("\"");
                            content.append(", \"current_NLS\": \"").append(bsc.getNLSCurrent(context, policy, currentValue)).append("\"");
                			break;
                			
                		case "originated": 
                			//following section take care of the businessObject/originated field 
                 			formatedDate = BrowseServiceCommon.formatDate(context,currentValue, true);
                            content.append(", \"originated\": \"").append(formatedDate).append("\"");		
                			break;
                			
                		case "description": 
                			//following section take care of the businessObject/description field 
                 			content.append(", \"description\": \"").append(_jsEncoder.escapeJSONString(currentValue)).append("\"");			
                 			break;
                		
                		default:
                            content.append(", \"").append(fieldName).append("\": \"").append(currentValue).append("\"");
                            break;
                	}
                }
            	
            	break;

            default:
                break;
            }

        }
        
        if (optionML.size() > 0 && null != lastFeature && null != lastDidFeature) {
            ConfigTrace.Trace(_loggerName, "last optionML="+optionML);
            ConfigTrace.Trace(_loggerName, "last lastFeature="+lastDidFeature);
            StringBuilder lastFeatureContent = didContentMap.get(lastFeature);
            lastFeatureContent.append(didContentMap.get(lastDidFeature));
            String featureContent = getDicoFeatureContents(optionML,lastFeatureContent);
            ConfigTrace.Trace(_loggerName, "featureContent="+featureContent);
            
            boolean isFeatureAdded = true;
            if( null == custoAttr || custoAttr.size() < 1 ) {
                //do nothing
            } else {
                isFeatureAdded = checkVariantRefinement(featureContent, custoAttr, allCustoValues);
            }
            
            if ( isFeatureAdded ) {
                if (result.length() > resultInitialLength) {
                    result.append(",");
                }
                result.append(featureContent);
            }
        }
        
        //Add structure ending brackets
        result.append("]}");
        
        ConfigTrace.TraceOut(_loggerName);
        return result.toString();
    }
    
    private boolean checkVariantRefinement(String featureContent, Set<String> custoAttr, Set<String> allCustoValues ) throws Exception {
        ConfigTrace.TraceIn(_loggerName, "checkVariantRefinement");
        ConfigTrace.Trace(_loggerName, "featureContent="+featureContent);
        ConfigTrace.Trace(_loggerName, "allCustAttrValues="+allCustoValues);
        JsonParser parser = getJsonParserFromJsonString(featureContent);
        boolean isCustoAttr = false;
        String custoAttrValue = null;
        String keyname = null;
        boolean inOption = false;
        int custoValCount = 0;
        while (parser.hasNext()) {
            JsonParser.Event event2 = parser.next();
            switch (event2) {
            case KEY_NAME:
                keyname = parser.getString();
                inOption = "options".equals(keyname);
                isCustoAttr = custoAttr.contains(keyname);
                break;
            case VALUE_STRING:
                String value2 = parser.getString();
                if ( isCustoAttr ) {
                    custoAttrValue = value2;
                    ConfigTrace.Trace(_loggerName, "keyname="+keyname+"; value="+custoAttrValue);
                    if ( allCustoValues.contains(custoAttrValue) ) {
                        custoValCount++;
                    }
                }
                break;
            }
            if( inOption ) {
                break;
            }
        }
        
        ConfigTrace.Trace(_loggerName, "custoValCount="+custoValCount);
        ConfigTrace.TraceOut(_loggerName);
        return (custoValCount == allCustoValues.size());
    }


    
    /**
     * Returns whether processing of Description Field is disabled through Expression introduced under the name "CFG_GETDICO_DISABLE_DESCRIPTION_FIELD"
     * 
     * @param context the eMatrix Context object
     * @return true if Description field is disabled through Expression else returns false
     * @exception Exception
     */
    private boolean isDescriptionDisabled(Context context) throws Exception {
        ConfigTrace.TraceIn(_loggerName, "isDescriptionDisabled");

        boolean disableDescriptionField = false;

        try {
            String strDisableDescriptionField = MqlUtil.mqlCommand(context, "list expression $1", new String[] { "CFG_GETDICO_DISABLE_DESCRIPTION_FIELD"});
            ConfigTrace.Trace(_loggerName, "disableDescFieldExpr=" + strDisableDescriptionField);

            if ( null != strDisableDescriptionField && strDisableDescriptionField.length() > 0 ) {
                disableDescriptionField = true;
            }

        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);

        return disableDescriptionField;
    }

    /**
     * Specifies if indexing of CloudView data is finished for the specified input
     *  
     * @param context the eMatrix Context object
     * @param pid : the dataset physical id
     * @param env : must be ODTCVTEST, otherwise false is returned
     * @return true if CloudView returned data for the dataset
     * @exception Exception
     */
    public boolean isCVDataReady(Context context, String pid, String env) throws Exception{
        ConfigTrace.TraceIn(_loggerName, "isCVDataReady");
        if(!"ODTCVTEST".equals(env)) {
            return false;
        }
        
        String inputJSon = "{\"root_physicalid\": \"" + pid + "\", \"select_bo\": [\"physicalid\"], \"label\": \"test\", \"expand_iter\":\"1\"}";
    
        String result = null ;
        try {
            CVExpand cvexpand = new CVExpand(context);
            ConfigTrace.Trace(_loggerName, "input: " + inputJSon);
            FutureTask ft = cvexpand.run(new ByteArrayInputStream(inputJSon.getBytes()));

            ExecutorService ex = Executors.newFixedThreadPool(2);
            ex.execute(ft);
            ex.shutdown();
            result = (String) ft.get();
            ConfigTrace.Trace(_loggerName, "output: " + result);
        }catch(Exception e) {
             result = null;
        }
        ConfigTrace.TraceOut(_loggerName);
        return result != null && result.length() > 0;
    }
    
    /**
     * API returns the manufacturing plans associated with model version in specific JSON format
     * 
     * @param context the eMatrix Context object
     * @param includeAttributes : boolean to add attributes
     * @return JsonString
     * @throws FrameworkException 
     */
    public String getManufacturingPlansInJson(Context context, boolean includeAttributes) throws FrameworkException {
        ConfigTrace.TraceIn(_loggerName, "getManufacturingPlansInJson");
        String json = "";
        String parentRelPID = "pid:";
        ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson Entering--->" + includeAttributes);
        try {
            String title = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Title")+"]";
            String displayValue = "displayValue";
            String parent = "parent";
            String manufacturingPlanPID = "to["+PropertyUtil.getSchemaProperty(context, "relationship_AssociatedManufacturingPlans")+"].from.physicalid";
            String cestamp = "cestamp";
           
            
            //Selectables of the manufacturing plans
            StringList mnfpObjectSelect = new StringList();
            mnfpObjectSelect.add("name");
            mnfpObjectSelect.add("revision");
            mnfpObjectSelect.add("id");
            mnfpObjectSelect.add("physicalid");
            mnfpObjectSelect.add("current");
            mnfpObjectSelect.add(title);
            mnfpObjectSelect.add("type");
            mnfpObjectSelect.add("policy");
            mnfpObjectSelect.add("originated");
            mnfpObjectSelect.add(manufacturingPlanPID);
            mnfpObjectSelect.add(cestamp);
            //Relsels
            StringList mnfpRelSelect = new StringList();
            MapList mlManufacturingPlanHierarchy =  this.getManufacturingPlanHierarchy(context, mnfpObjectSelect, mnfpRelSelect);
            ConfigTrace.Trace(_loggerName, "Model:getManufacturingPlansInJson mlManufacturingPlanHierarchy size--->" + mlManufacturingPlanHierarchy.size());
            
            JsonArrayBuilder mfgPlanLstBuilder = Json.createArrayBuilder();
            for ( int i = 0; i < mlManufacturingPlanHierarchy.size(); i++ ) {
                JsonObjectBuilder mfgPlanBuilder = Json.createObjectBuilder();
                Map planData = (Map)mlManufacturingPlanHierarchy.get(i);
                String current = (String)planData.get("current");
                
                String typePlan = (String)planData.get("type");  
                
                String mfgPlanTitle = (String)planData.get(SELECT_ATTRIBUTE_TITLE);
                mfgPlanBuilder.add("id", (String)planData.get("physicalid"));
                mfgPlanBuilder.add("type", getSymbolicNameWOPrefix(context, typePlan));
                mfgPlanBuilder.add("name", (String)planData.get("name"));
                mfgPlanBuilder.add("revision", (String)planData.get("revision"));
                mfgPlanBuilder.add("current", current);              
                mfgPlanBuilder.add("type_NLS", getNLSType(context, typePlan));
                mfgPlanBuilder.add("current_NLS", getNLSCurrent(context, (String) planData.get("policy"), current));
                mfgPlanBuilder.add("originated", formatDate(context, (String)planData.get("originated")));
                mfgPlanBuilder.add(displayValue, (null != mfgPlanTitle && !"".equals(mfgPlanTitle)) ? mfgPlanTitle : " ");
                mfgPlanBuilder.add(parent, (String)planData.get(manufacturingPlanPID));
                
                mfgPlanBuilder.add(cestamp, (String)planData.get(cestamp));
                
                //Attributes
                if(includeAttributes) {
                    DomainObject mfgPlan = DomainObject.newInstance(context, (String)planData.get("id"));
                    Map attributes = mfgPlan.getAttributeMap(context,false);
                    JsonObjectBuilder attributesStringBuilder = createAttributeArrayJson(context, attributes);
                    mfgPlanBuilder.add("attributes", attributesStringBuilder);                               
                    
                } else {
                    mfgPlanBuilder.add("attributes", Json.createObjectBuilder());
                }
                
                mfgPlanLstBuilder.add(mfgPlanBuilder);
            }
            
            JsonArray mfgPlanArray = mfgPlanLstBuilder.build();
            json = mfgPlanArray.toString();
        } catch (Exception e) {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut(_loggerName);
        return json;
    }
}// end of class Model
