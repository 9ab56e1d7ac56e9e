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

/**
 * Browse-service view of a model object that lists its products, configuration features with their
 * options, and RVD objects. It also builds the JSON array for features and options. Schema names
 * are resolved through PropertyUtil on each call and are never cached.
 */
public class Model extends BrowseServiceCommon {

	private final XLogger _log = XLoggerFactory.getXLogger(getClass());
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

    private List<String> _selectedPIDList = null;

    /*****
     * For getDico method
     */
    private boolean _bDicoGetAttributes = false;
    private boolean _bDicoGetImageUrl = false;
    private StringBuffer _sbDicoRequestUrl = null;
    private boolean _bDicoGetNonFrozen = false;


    private String _SELECT_ATTRIBUTE_MARKETING_NAME    = "";
    private String _SELECT_ATTRIBUTE_TITLE    = "";

    private String _getDico_Type = "";

    private Map<String, String> _symWOPrefixTypeMap = new HashMap();
    private Map<String, String> _NLSCurrentMap = new HashMap <String, String>();
    private Map<String, String> _NLSTypeMap = new HashMap <String, String>();
    private JsonStringEncoder _jsEncoder = null;
    public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
    public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";

	//******************************************************************************************
	// Constructor
	//******************************************************************************************
	public Model() throws Exception {

		super();


	} // end of default constructor

	public Model( String strObjectId ) throws Exception {


		super( strObjectId );
	} // end of constructor

	public Model( BusinessObject busObject ) throws Exception {


		super( busObject );
	} // end of constructor


	public Model( DecoratedOid decoratedOid ) throws Exception {

		super( decoratedOid.getOID() );
	} // end of constructor


	/**
	 * Returns the selected values for this object. When sList is null or empty, a default set is
	 * used: id, type, name, physicalid, the marketing name attribute, current and policy. Any
	 * failure is turned into a FrameworkException.
	 */
	public Map getDetails(Context aContext, StringList sList) throws FrameworkException {

		Map results = new HashMap();

		try {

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

			// A caller-supplied select list replaces the default list completely; the two are not
			// merged.
			if (sList == null || sList.size() < 1){

				sList = objectSelectsL;
			}

			results = (Map)this.getInfo(aContext, sList);

		} catch (Exception ex) {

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

		ConfigTrace.TraceIn(_loggerName, "getProducts");

		MapList mLReturnList = null;

		try {

			DomainObject objDomain = DomainObject.newInstance(aContext, getId(aContext));

			// Null or empty select lists fall back to the basic selects, so every returned map
			// carries at least the basic keys.
			if (sListObjects == null || sListObjects.size() == 0){

				sListObjects = this.getBasicObjectSelects(aContext);
			}

			if (sListRelationships == null || sListRelationships.size() == 0){

				sListRelationships = this.getBasicRelSelects(aContext);
			}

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

		ConfigTrace.TraceIn(_loggerName, "getProductsCfgFeatureStructure");

		MapList mLReturnList = new MapList();
		MapList mLReturnList2 = null;

		try {

			final String REL_PRODUCTS       =  PropertyUtil.getSchemaProperty(aContext,  "relationship_Products");
			final String REL_CONFIGURATIONSTRUCTURES              =  PropertyUtil.getSchemaProperty(aContext,  "relationship_CONFIGURATIONSTRUCTURES");
			final String REL_ConfigurationOptions           =  PropertyUtil.getSchemaProperty(aContext,  "relationship_ConfigurationOptions");

			final String TYPE_PRODUCTS                        =  PropertyUtil.getSchemaProperty(aContext,  "type_Products");
			final String TYPE_CONFIGURATIONFEATURE                    =  PropertyUtil.getSchemaProperty(aContext,  "type_ConfigurationFeature");
			final String TYPE_ConfigurationOption             =  PropertyUtil.getSchemaProperty(aContext,  "type_ConfigurationOption");

			// The relationship and type patterns are comma-separated lists of names resolved from
			// the schema. An empty resolved name would leave an empty entry in the pattern.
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

			// The flat expansion is regrouped here into one map per feature, each holding a
			// "Feature" map and an "Options" MapList. The loop below relies on these two keys.
			mLReturnList =  this.formatCfgFeatureStructure(aContext, mLReturnList, 2, false );

			mLReturnList2 = null;

			Iterator itr = mLReturnList.iterator();

			// When flattening, each feature map is followed directly by its option maps, so a list
			// with feature F1 (options O1, O2) and feature F2 (none) becomes F1, O1, O2, F2. A
			// feature without options still appears.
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
                objectWhere = "";
            }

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
	 * Builds one JSON object per feature, each with a nested "options" array, sorted by sequence
	 * order and then name. mLFeature may be either the grouped Feature/Options form or a flat
	 * expansion. It is sorted in place, so the caller's list order changes.
	 */
	public JsonArrayBuilder constructFeaturesArrayBuilder(Context context, boolean bAttributes, boolean bImage, StringBuffer sRequestUrl, MapList mLFeature) throws FrameworkException {
		ConfigTrace.TraceIn(_loggerName, "constructFeaturesArrayBuilder");

		//get the feature list
		JsonArrayBuilder AB_FeatureList = Json.createArrayBuilder();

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
		String SELECT_ATTRIBUTE_DISPLAY_NAME = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
        String SELECT_ATTRIBUTE_SELECTION_TYPE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
        String SELECT_ATTRIBUTE_SELECTION_CRITERIA = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String SELECT_ATTRIBUTE_IS_DEFAUT          = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";

		try{
			String featureBusObjectOriginated      = "";
			int featureSize = mLFeature.size();
			String attr_LayoutData_Value = "";
			String layout_data_name   = "";

			StringBuffer sBSort = new StringBuffer("attribute[");
			sBSort.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
			sBSort.append("]");
			Map mLoop;

			// Only the first element is checked. A list that starts with a grouped map is taken as
			// already grouped and is not reformatted. An empty list skips formatting and yields an
			// empty array.
			if(featureSize > 0 && !((Map) mLFeature.get(0)).containsKey("Feature")){

				mLFeature = formatCfgFeatureStructure(context, mLFeature);

				featureSize = mLFeature.size();
			}

			// Sort keys are read from the top-level map, so the sequence order and name are copied
			// up from the nested "Feature" map first. Without this copy, grouped entries would
			// have no values to sort on.
			for(int fLoop = 0;fLoop < featureSize; fLoop++){

				mLoop = (Map) mLFeature.get(fLoop);

				if(!mLoop.isEmpty() && mLoop.containsKey("Feature")){

					mLoop.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map) mLoop.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					mLoop.put("name", ((Map) mLoop.get("Feature")).get("name"));
				}
			}

			mLFeature.clearSortKeys();
			// The sequence order is compared as an Integer, so "10" sorts after "9". The name
			// breaks ties in string order.
			mLFeature.addSortKey(sBSort.toString(),"ascending","Integer");
			mLFeature.addSortKey("name","ascending","String");

			mLFeature.sort();

			// The Obsolete state name of the configuration feature policy. Features in that state
			// produce no JSON entry at all.
			String STATE_CONFIGURATON_FEATURE_OBSOLETE = PropertyUtil.getSchemaProperty(context,"policy",
							PropertyUtil.getSchemaProperty(context,"policy_ConfigurationFeature"),"state_Obsolete");

			Map nMap;
			MapList mLOptionList;
			BrowseServiceCommon bc = new BrowseServiceCommon();
			String TYPE_VARIANT				= PropertyUtil.getSchemaProperty(context,"type_Variant");
			String TYPE_VARIABILITY_GROUP	= PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");

			for(int fLoop = 0;fLoop < featureSize; fLoop++){

				mLoop = (Map) mLFeature.get(fLoop);

				JsonObjectBuilder JO_Feature = Json.createObjectBuilder();

				// add Feature Information
				String STATE_CONFIGURATON_FEATURE_BUSOBJ = "";

				if(!mLoop.isEmpty() && mLoop.containsKey("Feature")){

					Map mFeature =  (Map) mLoop.get("Feature");

					featureBusObjectType          = (String) mFeature.get("type");
					featureBusObjectName          = (String) mFeature.get("name");
					featureBusObjectRevision      = (String) mFeature.get("revision");
					featureBusObjectPid           = (String) mFeature.get(SELECT_PHYSICAL_ID);
					featureBusObjectLogicalId     = (String) mFeature.get(SELECT_LOGICAL_ID);
					featureBusObjectCurrent       = (String) mFeature.get("current");
					STATE_CONFIGURATON_FEATURE_BUSOBJ = featureBusObjectCurrent;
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

						 JO_Feature.add(SELECT_DISPLAY_VALUE,(String)mFeature.get(SELECT_ATTRIBUTE_DISPLAY_NAME));
					} else {

						JO_Feature.add(SELECT_DISPLAY_VALUE," ");
					}
					// Variant kinds are reported as Exclusive and variability group kinds as
					// NonExclusive. The Variant check runs first, so a type that is a kind of both
					// is reported as Exclusive.
					if(bc.isKindOfFeatureType(context, featureBusObjectType, TYPE_VARIANT)) {
						sFeatureType     = "Exclusive";
					} else if(bc.isKindOfFeatureType(context, featureBusObjectType, TYPE_VARIABILITY_GROUP)) {
						sFeatureType     = "NonExclusive";
					}
					JO_Feature.add(JSON_FIELD_FEATURETYPE, sFeatureType);

					Map featureAttributeMap;

					// Reading all attributes opens each feature object separately, which costs one
					// extra database call per feature. When attributes are not requested, an empty
					// JSON object is written instead.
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

					// The image URL is resolved from the physical id and the request URL only when
					// requested. Otherwise a single space is written.
					if(bImage){

						String primaryImageJSON =  getPrimaryImageUrlForObject(context, sRequestUrl, (String) mFeature.get(SELECT_PHYSICAL_ID));

						JO_Feature.add(IMAGE_STRING, primaryImageJSON);
	                 } else {

	                	JO_Feature.add(IMAGE_STRING, " ");
	            	}

				}

				// Build Option List if Feature has Options; the feature is only added when it has options
				if(!mLoop.isEmpty() && mLoop.containsKey("Options")){

					// Options are checked against the same obsolete state name as the feature.
					// Only the feature's own current state decides whether its options are
					// emitted.
					String STATE_CONFIGURATON_OPTION_OBSOLETE = STATE_CONFIGURATON_FEATURE_OBSOLETE;
					mLOptionList = (MapList) mLoop.get("Options");
					String SELECT_CURRENT1 = "current";

					// The state comparison ignores case. An obsolete feature is dropped together
					// with its options, and so is a feature whose option list is empty.
					if(!STATE_CONFIGURATON_OPTION_OBSOLETE.equalsIgnoreCase(STATE_CONFIGURATON_FEATURE_BUSOBJ)){
						if(mLOptionList.size() > 0){

							StringBuffer optionSort = new StringBuffer("attribute[");
							optionSort.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
							optionSort.append("]");
							// Clearing the sort keys first stops keys left from an earlier sort
							// from taking part. Options are ordered by integer sequence order and
							// then by name, in place.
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
								optionObjectParentRelId   = (String) nMap.get(SELECT_REL_PHYSICAL_ID);
								String optionObjectParentRelLId  = (String) nMap.get(SELECT_REL_LOGICAL_ID);
								optionObjectCurrent       = (String) nMap.get("current");
								optionObjectName_NLS      = getNLSType(context, optionObjectType);
								optionObjectCurrent_NLS   = getNLSCurrent(context, (String) nMap.get("policy"), optionObjectCurrent);
								optionObjectOriginated   = (String) nMap.get("originated");

								// parentRelId carries the physical id of the connecting
								// relationship and parentRelLogicalId its logical id. They use the
								// same "pid:" and "lid:" prefixes as the object ids.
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
								// Option attributes are read through the "id" value of the option
								// map, while the image lookup below uses the physical id.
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

	                        JO_Options.add(JO_Option);
	                    }   // End For Option loop

	                    // The options array is added last, so it follows all the scalar fields in
	                    // the feature's JSON.
	                    JO_Feature.add("options", JO_Options);

	                    AB_FeatureList.add(JO_Feature);
	                }
	            }
	        }
	    }
	}catch (Exception e) {
	    e.printStackTrace();
	    throw new FrameworkException();
	    }

	 ConfigTrace.TraceOut(_loggerName);
		return AB_FeatureList;
	}


}// end of class Model
