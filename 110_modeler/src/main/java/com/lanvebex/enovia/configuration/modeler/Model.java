/*
 * Extends the inherited product line Model with configuration work on one model object. It reads
 * and links configuration features, rules, RVDs, variants and variability groups through
 * relationship expansions, and it builds the JSON that callers return. A second strand computes
 * valid variant combinations. Product or RVD feature structures become features and rules JSON,
 * which are loaded into a configurator solver node. The node is asked for solutions over option
 * relation ids, and each answer is turned back into feature:option:relation text. A third strand
 * keeps the frozen filter binaries (FCB attributes) of Model Versions, Manufacturing Plans and
 * Builds up to date, and removes a Model Version from effectivity expressions when it is dropped.
 * Most instance methods act on whatever id getObjectId returns, and several of them wrap their
 * writes in a transaction that is aborted on failure.
 */
package com.lanvebex.enovia.configuration.modeler;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkLicenseUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;
import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.DomainConstants;
import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;
import java.util.Arrays;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.effectivity.EffectivityFramework;
import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import java.util.List;
import java.util.Set;
import com.lanvebex.enovia.configurator.appservices.interfaces.ConfiguratorSolverManager;
import com.lanvebex.enovia.configurator.appservices.interfaces.IConfiguratorSolverNode;
import java.util.Hashtable;
import java.util.StringTokenizer;
import com.lanvebex.enovia.configuration.modeler.util.XMLUtil;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.interfaces.IConfigFilterablesFactory;
import java.util.stream.Collectors;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import com.lanvebex.enovia.configuration.modeler.Enum.FrozenFCBType;
import com.lanvebex.enovia.manufacturingplan.modeler.ManufacturingPlan;
import com.lanvebex.vplm.config.services.ConfigFilterBinaryServices;
import com.calnera.apps.domain.util.MqlUtil;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import com.lanvebex.enovia.configuration.modeler.util.CommonServices;
import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.platform.model.services.util.Pair;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipWithSelect;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigServicesToolbox;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionAnalysisServices;
import com.lanvebex.vplm.config.services.ConfigExpressionXMLServices;
import java.util.HashSet;




/**
 * Most members act on the id this instance holds when they are called. Several methods change that
 * id: updateFrozenFCB re-points the instance with setId, and createRVD reads getObjectId again
 * after creating the new object. The static solver helpers further down need no instance at all.
 */
@SuppressWarnings("deprecation")
public class Model extends com.lanvebex.enovia.productline.modeler.Model {

  /**
   * Extended slf4j logger bound to the runtime class. In this class only
   * constructJSONForNewConfigurationRule writes to it, at trace level. Every other method logs
   * through the inherited logger, and only when _isLoggingEnabled is set.
   */
  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Class name passed to ConfigTrace by the first group of methods. The later methods pass the
	 * same text as a string literal, so trace output looks the same whichever one is used.
	 */
	private static final String CFGMDLMODEL = "com.lanvebex.enovia.configuration.modeler.Model";
	//Solution status values
    public static final String VALID_TEXT 								= "Valid";
    public static final String INVALID_TEXT 							= "Invalid";
    public static final String PARTIAL_TEXT 							= "Partial";
    public static final String HYBRID_TEXT = "Hybrid";
    
    //Chosen field default values
    public static final String CONFIGURATION_SELECTION_STATUS_CHOSEN 			= "Chosen";
    public static final String CONFIGURATION_SELECTION_STATUS_DISMISSED 		= "Dismissed";
    public static final String CONFIGURATION_SELECTION_STATUS_REQUIRED 			= "Required";
    public static final String CONFIGURATION_SELECTION_STATUS_INCOMPATIBLE		= "Incompatible";
    public static final String CONFIGURATION_SELECTION_STATUS_DEFAULT 			= "Default";
    public static final String CONFIGURATION_SELECTION_STATUS_UNSELECTED		= "Unselected";
    //CONFIGURATION CRITERIA INFORMATION
    public static final String CONFIGURATION_CRITERIA_TEXT         =  "configurationCriteria";
    /**
     * The [connection] suffix makes an expansion return the id of the relationship instead of the
     * object. Option rows therefore carry the id of their feature-to-option link under this key,
     * and that id is later sent out as parentRelId.
     */
    public static final String SELECT_RELATIONSHIP_PHYSICAL_ID = "physicalid[connection]";
    public static final String SELECT_TO_PHYSICAL_ID = "to.physicalid";
    public static final String SELECT_TO = "to";
    public static final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
    public static final String VERSION_STRING		   = "version";
    public static final String CESTAMP_STRING		   = "cestamp";
    public static final String ATTRIBUTES_STRING = "attributes";
    public static final String CONFIGURATIONRULE_STRING = "configurationRule";
    public static final String CONFIGURATIONRULES_STRING = "configurationRules";
    public static final String EXPRESSION_STRING = "effectivity";
    /**
     * Prefixes placed in front of physical and logical ids in JSON output, for example pid:ABC for
     * physicalid ABC. On input, unMarshalPID or a substring taken after the first colon removes
     * them again.
     */
    public static final String PID_STRING                   = "pid:";
    public static final String LID_STRING                = "lid:";
	public static final String SELECT_PHYSICAL_ID = "physicalid";
	public static final String SELECT_LOGICAL_ID = "logicalid";
    public static final String COMPLETE_TEXT                          = "Complete";
    // Synch JSON/Bson
    public static final String JSON_KEY_LOGICAL_ID = "logicalId";
    public static final String JSON_KEY_PARENTREL_ID_STRING = "parentRelId";
    public static final String JSON_KEY_PARENTREL_LOGICAL_ID = "parentRelLogicalId";
    public static final String SELECT_REL_PHYSICAL_ID = "physicalid[connection]";
    
    public static final String PREFIX_PID = "pid:";
    public static final String SELECTION_TYPE_FIELD				= "selectionType";
    public static final String SELECTION_CRITERIA_FIELD			= "selectionCriteria";
    public static final String SEQUENCE_ORDER_FIELD 			= "sequenceOrder";
    public static final String DISPLAY_VALUE_FIELD  			= "displayValue";
    public static final String DEFAULT_FIELD  					= "default";
    public static final String ATTRIBUTE_STRING = "attributes";
    public static final String IMAGE_STRING = "image";
    public static final String PARENTREL_ID_STRING = "parentRelId";
    public static final String SELECT_REL_LOGICAL_ID = "logicalid[connection]";
    public static final String RVD_STRING = "rvd";
    public static final String FEATURES_STRING = "features";
    public static final String DISPLAY_NAME_STRING = "DisplayName";
    public static final String ACTION_REMOVE = "remove";
    public static final String ACTION_COPY = "copy";
    public static final String ACTION_DELETE = "delete";
    public static final String EXPRESSION_TYPE_MATRIX = "Matrix";
    public static final String EXPRESSION_TYPE_BOOLEAN = "Boolean";
    /**
     * Default cap on solver solutions. The solver request builders use the same value, written as
     * the literal 2000, when neither the Solver_Max_Solution system property nor the environment
     * variable of that name is set.
     */
    private static final int MAX_SOLUTION = 2000;
    private static final long serialVersionUID = -369824060142892818L;
    public static final String ATTRIBUTE_LAYOUTDATA_WITHOUT_PREFIX = "LayoutData";
    public static final String EFFECTIVITY_EXPRESSION = "effectivityExpression";
    /**
     * Constructor.
     * 
     * @param sModelId ID of the model to connect
     */
    public Model(String sModelId) throws Exception {
        // Binds the instance to an existing model object through the superclass constructor that
        // takes an id.
        super(sModelId);
    }

    /**
     * Constructor.
     * 
     * @param sModelBO A BusinessObject referencing the model to connect
     */
    public Model(BusinessObject sModelBO) throws Exception {
        // Same as the id constructor, but the model is given as a BusinessObject.
        super(sModelBO);
    }

    /**
     * Constructor.
     * 
     * @param clDecoratedOid DecoratedOid referencing the model to connect
     */
    public Model(DecoratedOid clDecoratedOid) throws Exception {
        // Only the OID carried by the DecoratedOid is handed to the superclass. Any other data in
        // the wrapper is ignored.
        super(clDecoratedOid.getOID());
    }

    /**
     * Passes no model id to the superclass. A later setId or an object creation is needed before
     * calling any method that reads getObjectId.
     */
    public Model () 						throws Exception {}
    
    /**
     * Get the mandatory configuration features
     * 
     * @param context the eMatrix <code>Context</code> object
     * @return MapList - list of mandatory configuration features and relevant details
     */
    public MapList getMandatoryCfgFeatures(Context context, StringList objSelects, StringList relSelects, String whereClause) throws FrameworkException{
	// Expands the Mandatory Configuration Features relationship one level. Only Configuration
	// Feature objects are kept, and the caller's where clause is applied. The call passes false
	// and true as the two direction flags, no limit (0) and empty extra patterns.
	String relPattern = PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures");
	String typePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
	return getModelerRelatedObjects(
		    context,
		    relPattern, 
		    typePattern, 
		    false, 
		    true, 
		    (short)1,
		    objSelects, 
		    relSelects, 
		    "", 
		    "", 
		    0, 
		    whereClause);
    }
    /**
     * Get all configuration features
     * 
     * @param context the eMatrix <code>Context</code> object
     * @return MapList - list of configuration features and relevant details
     */
    public MapList getAllCfgFeatures(Context context, StringList objSelects, StringList relSelects) throws FrameworkException{
	MapList mapList = null;
	try {
	    DomainObject domModel = DomainObject.newInstance(context, getObjectId(context));
	    
	    // Null or empty select lists are replaced by the basic object and relationship selects, so
	    // callers may pass null. A non-empty list is used exactly as given.
	    if (objSelects == null || objSelects.size() == 0)
		objSelects = getBasicObjectSelects(context);
	    
	    if (relSelects == null || relSelects.size() == 0)
		relSelects = getBasicRelSelects(context);
	    
	    // Object type filter for the expansion below. The relationship pattern next to it decides
	    // which links are followed.
	    String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES");
	    
	    // Comma-separated list of the Mandatory, Committed and Candidate Configuration Features
	    // relationships. A single expansion therefore returns features under all three kinds of
	    // link, including features that also have options.
	    StringBuffer sbRelPattern = new StringBuffer (PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures"));
	    sbRelPattern = sbRelPattern.append(",");
	    sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_CommittedConfigurationFeatures"));
	    sbRelPattern.append(",");
	    sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures"));
	    
	    // One level, no limit and no where clauses. The two direction flags in the call are false
	    // then true, so the expansion runs from the model outward.
	    short recurseToLevel = (short)1;
	    int limit = 0;
	    String strObjWhere = "";
	    String strRelWhere = "";

	    // All the features including the one linked to options.
	    mapList = domModel.getRelatedObjects(context,
		    sbRelPattern.toString(),
		    strTypePattern,
		 			        objSelects,
		 		relSelects,
	 		false,
	 		true,
	 		recurseToLevel,
	 		strObjWhere,
			 		strRelWhere,
			 		limit
		); 
	    			  
	} catch(Exception e) {
	    throw new FrameworkException(e);
	}
	return mapList;
    }
    
    /**
     * Get the Parent Manufacturing Plan ID
     * 
     * @param context the eMatrix <code>Context</code> object
     * @return String - id of the root manufacturing plan
     */
    public String getRootManufacturingPlanId(Context context) throws FrameworkException {
    	// Returns "" when the model has no Series Master link, or when the master it finds has no
    	// Managed Root. Otherwise returns the id of the object at the far end of the first
    	// master's Managed Root relationship.
    	ConfigTrace.TraceIn(CFGMDLMODEL, "getRootManufacturingPlanId");
    	//Get the Manufacturing Plan Master Object
    	String rootParentManufacturingPlanId = "";
    	try{
    		StringList objectSelectable = new StringList();
    		String rootParentManufacturingPlanMaster;
    		DomainObject model = DomainObject.newInstance(context, getObjectId(context));
    		objectSelectable = getBasicObjectSelects(context);
    		StringBuffer typePattern = new StringBuffer();
    		typePattern.append(PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlanMaster"));
    		StringBuffer relPattern = new StringBuffer();
    		relPattern.append(PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster"));
    		// Expands Series Master from the model with getTo true and getFrom false to reach
    		// Manufacturing Plan Master objects. Only the "id" of each master is needed, plus the
    		// connection id.
    		MapList manufacturingPlanMasterList = model.getRelatedObjects(context,
    				relPattern.toString(),
    				typePattern.toString(),
    				objectSelectable,
    				new StringList("id[connection]"),
    				true,
    				false,
    				(short) 0,
    				null,
    				null,0);
    		//Get its Parent manufacturing Plan from the first master found
    		if(manufacturingPlanMasterList != null && !manufacturingPlanMasterList.isEmpty()){
    			// Only the first master returned is used. If a model has several masters, the
    			// others are ignored.
    			Iterator iter = manufacturingPlanMasterList.iterator();
    			if(iter.hasNext()){            
    				Map tempMap = (Map) iter.next();
    				rootParentManufacturingPlanMaster = (String)tempMap.get("id");
    				DomainObject manufacturingPlanMaster = DomainObject.newInstance(context, rootParentManufacturingPlanMaster);
    				// getInfo on from[ManagedRoot].to.id reads the id of the object that the
    				// master links to over Managed Root. That id is returned as the root plan id.
    				rootParentManufacturingPlanId = manufacturingPlanMaster.getInfo(context, 
    						"from["+PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot")+"].to.id");
    			}
    		}
    	}catch(Exception e){
    		throw new FrameworkException(e);
    	}
    	ConfigTrace.TraceOut(CFGMDLMODEL);
    	return rootParentManufacturingPlanId;
    }
    
    /**
     * Add Cfg Features to the Model
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param ids ids of the features to add
     * @return Map -- result of adding the features
     */
    
    public Map addCfgFeatures(Context context, String[] ids) throws FrameworkException{
    	// When ids is null or empty, an empty map is returned at once, before any logging setup or
    	// database access.
    	Map returnMap = new HashMap();
    	// Check if there is something to do and avoid DB trafic
    	if(ids == null || ids.length < 1) {
    		return returnMap;
    	}
    		
        // loggingEnabled is called only while _isLoggerSettingRead is false. The entering and
        // exiting traces below depend on the _isLoggingEnabled flag that this call leaves behind.
        if (!_isLoggerSettingRead) {
        	loggingEnabled(context);
        }
        
        if(_isLoggingEnabled)
        {
        	logger.entering(this.getClass().getName(), " addCfgFeatures ");
        }
        	
		try {
			String modelId = getObjectId(context);
			// Delegates the whole addition to ConfigurationGovernanceCommon built on this model's
			// id, and returns its result map unchanged. Any failure comes back wrapped in
			// FrameworkException.
			ConfigurationGovernanceCommon configObj = new ConfigurationGovernanceCommon(modelId);
			returnMap = configObj.addCfgFeatures(context, ids);
		} catch(Exception e) {
		    throw new FrameworkException(e);
		}
        
        if(_isLoggingEnabled)
        {
        	logger.exiting(this.getClass().getName(), " addCfgFeatures ");
        }
		return returnMap;
    }       

    /**
     * Get related ConfigurationFeatures
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects object selectables
     * @param relationshipSelects relationship selectables
     * @return MapList -- related ConfigurationFeatures objects
     */
    public MapList getCfgFeatures(Context context, StringList objectSelects, StringList relationshipSelects) throws FrameworkException{

		MapList mlResults = new MapList();
		try{
			String modelId = getObjectId(context);
			// Delegates to ConfigurationGovernanceCommon for this model and passes null as the
			// fourth argument. The caller's select lists are handed on exactly as given.
			ConfigurationGovernanceCommon configModel = new ConfigurationGovernanceCommon(modelId);
			mlResults = configModel.getCfgFeatures(context, objectSelects, relationshipSelects, null);
		}catch(Exception e){
			throw new FrameworkException(e);
		}
    	return mlResults;	
    }

    /**
     * Get related ConfigurationFeatures through Products
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects object selectables
     * @param relationshipSelects relationship selectables
     * @param whereClause object where clause
     * @return MapList -- related ConfigurationFeatures objects
     */
    public MapList getProductsCfgFeatures(Context context, StringList objectSelects, StringList relationshipSelects, String whereClause) throws FrameworkException{
    	ConfigTrace.TraceIn(CFGMDLMODEL, "getProductsCfgFeatures");
		MapList mlResult = new MapList();
		try{
			// A transaction wraps the product listing and every product expansion. It is committed
			// after the loop and aborted on any exception before the wrapped error is rethrown.
			ContextUtil.startTransaction(context, false);
			String modelId = getObjectId(context);
			// A second Model on the same id lists the attached products through the inherited
			// getAllProducts, with null selects.
			Model modelBus = new Model(modelId);
			String relPattern = null;
			String typePattern = null;
			MapList attachedProduct = modelBus.getAllProducts(context, null, null);
			// Default selects are filled in before the loop, so every product is expanded with the
			// same select lists.
			if(objectSelects == null || objectSelects.size() == 0)
				objectSelects = getBasicObjectSelects(context);
			
			if(relationshipSelects == null || relationshipSelects.size() == 0)
				relationshipSelects = getBasicRelSelects(context);
			boolean getTo = true;
			boolean getFrom = false;
			short recurseToLevels = 1;
			int limit = 0;
			// A null or empty where clause, or the literal text "undefined" in any case, means no
			// where clause at all.
			if(isNullOrEmpty(whereClause) || "undefined".equalsIgnoreCase(whereClause)){
				whereClause ="";
			}
			// With no attached products the result stays an empty MapList and the transaction is
			// committed with nothing read.
			if(attachedProduct != null && attachedProduct.size()>0){
				relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
				typePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
				
				for(int i=0;i<attachedProduct.size();i++){
					Map productMap = (Map)attachedProduct.get(i);
					String productId = (String)productMap.get(DomainObject.SELECT_ID);
					boolean getPreRelationship = false;
					short numNumberofPage = 1000;
					String filterExpression = "";
					
					DomainObject productObj = DomainObject.newInstance(context,productId);
					// Each product is expanded one level over Configuration Features, limited to
					// Configuration Feature objects. Results come in pages of 1000, and the
					// caller's where clause goes in the trailing filter position of the long
					// getRelatedObjects form.
					MapList pageObjectList = productObj.getRelatedObjects(context,
	    	        		relPattern,
	    	        		typePattern, 
	    	            	objectSelects, 
	    	            	relationshipSelects, 
	    	            	getFrom, 
	    	            	getTo, 
	    	            	recurseToLevels,
	    	            	"",
	    	            	"",
	    	            	(short)limit,
	    	                true,
	    	                getPreRelationship,
	    	            	numNumberofPage,
	    	            	null,null,null,//filter
	    	                filterExpression,
	    	            	whereClause,
	    	            	(short)0
	    	        );
					// Products that return nothing contribute nothing. A null or empty page is
					// skipped.
					if(pageObjectList != null && pageObjectList.size()>0){						
						// The first non-empty product result is added as is. Later products only
						// add features whose id isObjectExist does not already find in the result,
						// so a feature shared by products appears once. Example: product A gives
						// F1 and F2, product B gives F2 and F3, and the result is F1, F2, F3.
						if(mlResult.size() < 1){
							mlResult.addAll(pageObjectList);
						}else{
							for(int j=0;j<pageObjectList.size();j++){
								Map pMap = (Map)pageObjectList.get(j);
								String strObjectId = (String)pMap.get(DomainObject.SELECT_ID);
								boolean isExist = isObjectExist(context,mlResult,strObjectId);
								if(!isExist)
									mlResult.add(pMap);	
							}
						}
					}
				}						
			}
			ContextUtil.commitTransaction(context);			
		}catch(Exception e){
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLMODEL);
    	return mlResult;
    }
    
    /**
     * Get related ConfigurationFeatures through Products as a hierarchy
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects object selectables
     * @param relationshipSelects relationship selectables
     * @param whereClause object where clause
     * @param level levels to expand
     * @param isAll true to keep the feature/options structure, false to flatten it
     * @return MapList -- related ConfigurationFeatures objects
     */
    public MapList getProductsCfgFeatureStructure(Context context, StringList objectSelects, StringList relationshipSelects, String whereClause, short level,boolean isAll) throws FrameworkException{
    	ConfigTrace.TraceIn(CFGMDLMODEL, "getProductsCfgFeatureStructure");
		MapList mlResult = new MapList();
		try{
			// A single expansion follows Products, configuration structure and Configuration
			// Options relationships, so products, their features and those features' options come
			// back together down to the requested level.
			String	relationshipList = PropertyUtil.getSchemaProperty(context, "relationship_Products") + "," + 
							PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES") + "," + 
							PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
			String	typeList = 	PropertyUtil.getSchemaProperty(context, "type_Products") + "," + 
					PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature") + "," + 
					PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");				
			
			// The expansion starts from this model, with the default selects filled in when the
			// caller passes none.
			DomainObject model = DomainObject.newInstance(context, getObjectId(context));

			if(objectSelects == null || objectSelects.size() == 0)
				objectSelects = getBasicObjectSelects(context);
			
			if(relationshipSelects == null || relationshipSelects.size() == 0)
				relationshipSelects = getBasicRelSelects(context);

			boolean getTo = true;
			boolean getFrom = false;
			boolean getPreRelationship = false;
			boolean expandRelationship=true;
			short numNumberofPage = 1000;
			int limit = 0;

			String filterExpression = "";
			
			// The expansion uses the long getRelatedObjects form with pages of 1000. whereClause
			// sits in the filter slot near the end, and level sets the depth.
			MapList pageObjectList = model.getRelatedObjects(
					context,
					relationshipList,
					typeList,
					objectSelects, 
					relationshipSelects, 
					getFrom, 
					getTo, 
					level,
					"",
					"",
					(short)limit,
	                expandRelationship,
	                getPreRelationship,
	            	numNumberofPage,
	            	null,null,null,//filter
	                filterExpression,
	            	whereClause,
	            	(short)0);
     
            // formatCfgFeatureStructure regroups the flat rows into entries, each holding a
            // "Feature" map and an "Options" MapList. The loops below read exactly those two keys.
            mlResult = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, pageObjectList, 2);		
			
            Map mtemp = null;
            Iterator strItr = mlResult.iterator();  
            
            //Remove Duplication
            MapList mlFinal = null;
            mlFinal = new MapList();
            ArrayList<String> arrFeatureIds = new ArrayList<String>();
            // Keeps only the first entry for each feature physicalid. A feature reached through
            // two products therefore appears once, and the options of any later duplicate are
            // dropped with it.
            while(strItr.hasNext()) {
            	mtemp = (Map)strItr.next();  
				Map mpFeature = (Map)mtemp.get("Feature");
				String id = (String)mpFeature.get(SELECT_PHYSICAL_ID);
				if (!arrFeatureIds.contains(id)) {
					arrFeatureIds.add(id);
					mlFinal.add(mtemp);
				}
            }
            mlResult = mlFinal;
            strItr = mlResult.iterator();            
            // With isAll false the grouped structure is flattened: each feature map is followed by
            // its option maps. Example: [{Feature:F1, Options:[O1,O2]}, {Feature:F2}] becomes [F1,
            // O1, O2, F2]. With isAll true the grouped entries are returned.
            if(!isAll) {            
	            MapList mlTemp = new MapList();
	            while(strItr.hasNext()) {
	            	mtemp = (Map)strItr.next();  
					Map map123 = (Map)mtemp.get("Feature");
					mlTemp.add(map123);
					MapList map1234 = (MapList)mtemp.get("Options");
					if(map1234 != null && map1234.size() > 0) {
						mlTemp.addAll(map1234);
					}
	            }
	            mlResult = mlTemp;
	        }
	        			
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLMODEL);
    	return mlResult;
    }    
    /**
     * create RVD in given Model by passing Entity name
     * @param context the eMatrix <code>Context</code> object
     * @param parameters - Type,name, revision, vault
     * @throws FrameworkException 
     **/
    public String createRVD(Context context, String type, String name, String revision, String vault, String strDispName) throws FrameworkException {
    	ConfigTrace.TraceIn(CFGMDLMODEL, "createRVD");
        boolean bAlert = false;
        String sRVDId = "";
        try{
        	if(!_isLoggerSettingRead){
           	 loggingEnabled(context);
           }
         	// Arguments kept only for the entering trace. They do not change what is created.
         	Object[] lObjectArray = {type, name, revision, vault, strDispName};
        	if(_isLoggingEnabled)
            {
            	logger.entering(this.getClass().getName(), " createRVD ",lObjectArray );
            }	
        	// The license check runs inside the try but before the update transaction opens. A
        	// missing license therefore fails before anything is written.
        	FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_FTR_TP"});
            ContextUtil.startTransaction(context, true);

            // Type and display name are both required. If either is missing, nothing is created:
            // bAlert is set, the empty transaction is committed, and the finally block throws the
            // localized InvalidInput alert.
            if (!isNullOrEmpty(type) && !isNullOrEmpty(strDispName)) {
            // modelId is captured before createObject. Afterwards getObjectId is read as the new
            // RVD's id, and the model is still needed for the connection.
            String modelId  = getObjectId(context);
            
            Map attributes =new HashMap();
            attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), strDispName);
            
            if(name==null || "".equalsIgnoreCase(name) || "null".equalsIgnoreCase(name)){
				name = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context,"type",type,true), "", "", "", "", true, false);
			}
			
         // call this BPS api to create the object  
			createObject(context, type, name, revision, vault, null);
     		//create oid frm newly created dictionary Object
            sRVDId = getObjectId(context);
            
			// The attributes map always holds Display Name at this point, so setAttributeValues
			// runs on every successful creation.
			if (attributes != null && !attributes.isEmpty()) {
                setAttributeValues(context, attributes);
              }
			if(!isNullOrEmpty(sRVDId)) {
				// Connects the model and the new object over Refined Dictionary, passing false and
				// an empty attribute map to the inherited connect. It runs only when a new id was
				// obtained.
				connect(context, modelId,
			    		PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary"),
			            false, new HashMap());
			}	           
        }
        else
        	bAlert = true;
        // Commits either the created, attributed and connected RVD, or, on the missing-input path,
        // an empty transaction.
        ContextUtil.commitTransaction(context);
        
        if(_isLoggingEnabled)
        {
        	logger.fine("createRVD Executed successfully");
        }
        
   }
   catch(Exception e) {
	   ContextUtil.abortTransaction(context);
		if(_isLoggingEnabled)
	    {
			logger.log(Level.SEVERE, "Exception caught in createRVD :",e);
	    }
		throw new FrameworkException(e);}
   finally{
	// Runs on both the success and the failure paths, but bAlert is set only on the missing-input
	// path. Because the alert is thrown from finally, the trace-out and return below are skipped
	// in that case.
	if(bAlert){
		final String alert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", context.getSession().getLanguage());
		throw new FrameworkException(alert);
	}
   }
   ConfigTrace.TraceOut(CFGMDLMODEL);
   return sRVDId;
}
/**
     * Get related RVD 
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects object selectables
     * @param relationshipSelects relationship selectables
     * @param whereClause object where clause
     * @return MapList -- related RVD objects
     */
	
    public MapList getRVDs(Context context, StringList objectSelects, StringList relationshipSelects, String whereClause) throws FrameworkException {
    	ConfigTrace.TraceIn(CFGMDLMODEL, "getRVDs");
		MapList mlResults = new MapList();
		try{
			DomainObject model = DomainObject.newInstance(context, getObjectId(context));
				
			// Default selects apply when the caller passes none, as in the other readers.
			if(objectSelects==null || objectSelects.size()==0)
				objectSelects = getBasicObjectSelects(context);
			
		 if(relationshipSelects==null || relationshipSelects.size()==0)
			 	relationshipSelects =getBasicRelSelects(context);	

		 	boolean getTo = true;
		 	boolean getFrom = false;
		 	short recurseToLevel = 1;
		 	int limit = 0;
			// "undefined" is handled like an empty where clause, in any letter case.
			if(isNullOrEmpty(whereClause) || "undefined".equalsIgnoreCase(whereClause)){
				whereClause ="";
			}	
	
			// RVDs are the objects one level away over Refined Dictionary. The where clause goes
			// in the trailing filter argument and results come in pages of 1000.
			mlResults = model.getRelatedObjects	
			(
				context, 
				PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary"),
				PropertyUtil.getSchemaProperty(context, "type_RVD"), 
				objectSelects, 
				relationshipSelects, 
				getFrom, 
				getTo, 
				recurseToLevel, 
				"",
				"", 
				(short)limit,
				true,
				false,
				(short)1000,
				null,
				null,
				null,
				"",
				whereClause,
				(short)0
										
		 ) ;
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLMODEL);
    	return mlResults;	
    }

    /**
     * delete RVD
     * 
     * 
     * @param context
     * @param object ids
     * @throws FrameworkException
     */
    
	public void deleteRVDs(Context context, String[] objectIds) throws FrameworkException {
        ConfigTrace.TraceIn(CFGMDLMODEL, "deleteRVDs");
    	if(!_isLoggerSettingRead){
        	 loggingEnabled(context);
         }
       	
      	if(_isLoggingEnabled)
        {
          	logger.entering(this.getClass().getName(), " deleteRVDs ");
        }	
	    
	    try {
	    	// The license is checked before any deletion. The ids are then handed to the inherited
	    	// delete as given, and any failure is logged at SEVERE when logging is on and
	    	// rethrown.
	    	FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_FTR_TP"});
	    	delete(context,objectIds);
        }
        catch(Exception e){
      	  if(_isLoggingEnabled)
          {
           	logger.log(Level.SEVERE, "Exception caught in deleteRVDs :",e);
          }
      	  throw new FrameworkException(e);
        }
		
		  if(_isLoggingEnabled)
          {
          	logger.exiting(this.getClass().getName(), " deleteRVDs ");
          }
		  ConfigTrace.TraceOut(CFGMDLMODEL);
	}
	   /**
     * Get active product configurations 
     * 
     * @param context the eMatrix <code>Context</code> object
     * @param objectSelects object selectables
     * @param relationshipSelects relationship selectables
     * @return MapList -- active product configuration objects
     */
    public MapList getActiveProductConfigurations(Context context, StringList objectSelects, StringList relationshipSelects) throws FrameworkException {
    	ConfigTrace.TraceIn(CFGMDLMODEL, "getActiveProductConfigurations");
		MapList mtemp = new MapList();
		try{
			// A select list with fewer than one element counts as empty and is replaced by the
			// basic selects.
			if(objectSelects == null || objectSelects.size() < 1)
				objectSelects = getBasicObjectSelects(context);
			// current is appended to the caller's own StringList, so the caller's list gains an
			// element on every call. The state filter below needs this value on each row.
			objectSelects.addElement(DomainObject.SELECT_CURRENT);
			if(relationshipSelects == null || relationshipSelects.size() < 1)
				relationshipSelects = getBasicRelSelects(context);
			String	relationshipList = 	PropertyUtil.getSchemaProperty(context, "relationship_Products") + "," + 
										PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			String	typeList = 	PropertyUtil.getSchemaProperty(context, "type_Products") + "," + 
								PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");				
			
			DomainObject model = DomainObject.newInstance(context, getObjectId(context));
	
			// Two-level expansion from the model: first to Products, then to Product
			// Configurations. The Product Configuration type is passed again as the trailing type
			// argument.
			MapList tempMapList = model.getRelatedObjects	(
					context, 
					relationshipList, 
					typeList, 
					false, 
					true,
					2,
					objectSelects, 
					relationshipSelects, 
					null, 
					null, 
					0, 
					null, 					
					PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"), null);
			
			// A null result counts as zero rows and gives an empty list.
			int tempMapListsize = tempMapList == null? 0 : tempMapList.size();
			if(tempMapListsize > 0){
				String policeName = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
				// The Active state name is resolved from the Product Configuration policy and
				// compared with each row's current, ignoring case. Rows in any other state are
				// dropped.
				String strStateName = PropertyUtil.getSchemaProperty(context, "policy", policeName, "state_Active"); 
				String strState = "";
				Map<String, String> map = new HashMap<String, String>();
				for (Iterator iterator = tempMapList.iterator(); iterator.hasNext();) {
					map = (Map<String, String>) iterator.next();
					strState = (String)map.get(DomainObject.SELECT_CURRENT);
					if(strStateName.equalsIgnoreCase(strState)){
						mtemp.add(map);
					}
				}
			}
		}catch(Exception e){
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(CFGMDLMODEL);
		return mtemp;	
    }
	/**
	 * Get a MapList of Inactive Product Configurations
	 * 
	 * @param context
	 * @param objectSelects the object selects (null or empty -> basic ones)
	 * @param relSelects    the relationship selects (null or empty -> basic ones)
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getInactiveProductConfigurations(Context context, StringList objectSelects, StringList relSelects)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",
				"getInactiveProductConfigurations");
		MapList mlProductConfs = new MapList();
		try {
			// modeler
			if (null == objectSelects || objectSelects.size() < 1) {
				objectSelects = getBasicObjectSelects(context);
			}
			// As in getActiveProductConfigurations, "current" is appended to the caller's own
			// select list.
			objectSelects.addElement("current");
			if (null == relSelects || relSelects.size() < 1) {
				relSelects = getBasicRelSelects(context);
			}

			// where we need to browse
			String typeProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String typeCfgs = PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			StringBuffer typePattern = new StringBuffer(typeProducts);
			typePattern.append(",");
			typePattern.append(typeCfgs);

			// the object type pattern to find
			String productsType = PropertyUtil.getSchemaProperty(context, "type_Products");
			String cfgsType = PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");
			StringBuffer objectPattern = new StringBuffer(productsType);
			objectPattern.append(",");
			objectPattern.append(cfgsType);

			// Let's get all the related objects then
			DomainObject dobModeler = DomainObject.newInstance(context, getObjectId(context));
			// Same two-level expansion as the active variant, with the configuration type as the
			// trailing type argument.
			MapList mlAllConfs = dobModeler.getRelatedObjects(context, typePattern.toString(), objectPattern.toString(),
					false, true, 2, objectSelects, relSelects, null, null, 0, null, cfgsType, null);

			// if we have some confs..
			if (null != mlAllConfs && mlAllConfs.size() > 0) {
				// Rows whose current equals the Inactive state of the Product Configuration
				// policy, ignoring case, are kept. A missing current never matches.
				String inactiveState = PropertyUtil.getSchemaProperty(context, "policy",
						PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration"), "state_Inactive");
				Iterator<?> it = mlAllConfs.iterator();
				while (it.hasNext()) {
					Map tmpMap = (Map) it.next();
					if (inactiveState.equalsIgnoreCase((String) tmpMap.get("current"))) {
						mlProductConfs.add(tmpMap);
					}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlProductConfs;
	}

	/**
	 * Get a MapList representing the Configuration Features and Options structure
	 * 
	 * @param context
	 * @param objectSelects        the object selects
	 * @param relSelects           the relationship selects
	 * @param typeFilter           the type filter to apply in expansion
	 * @param levels               the number of levels to retrieve
	 * @param bDisplayVaultOptions whether vault options are to be displayed
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			java.lang.String typeFilter, short levels, boolean bDisplayVaultOptions) throws FrameworkException {
		// Convenience overload that passes null feature name and revision filters.
		return getCfgFeatureStructure(context, objectSelects, relSelects, null, null, typeFilter, levels,
				bDisplayVaultOptions);
	}
	
	/**
	 * Get a MapList representing the Configuration Features and Options structure
	 * 
	 * @param context
	 * @param objectSelects            the object selects
	 * @param relSelects               the relationship selects
	 * @param cfgFeatureNameFilter     the Configuration Feature name filter
	 * @param cfgFeatureRevisionFilter the Configuration Feature revision filter
	 * @param typeFilter               the type filter to apply in expansion
	 * @param levels                   the number of levels to retrieve
	 * @param bDisplayVaultOptions     whether vault options are to be displayed
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgFeatureStructure(Context context, StringList objectSelects, StringList relSelects,
			String cfgFeatureNameFilter, String cfgFeatureRevisionFilter, java.lang.String typeFilter,
			short levels, boolean bDisplayVaultOptions) throws FrameworkException {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgFeatureStructure");
		MapList mlCfgStruct = new MapList();

		try {
			String objectId = getObjectId(context);
			// The whole structure read is delegated to ConfigurationGovernanceCommon for this
			// model, with every filter passed through unchanged.
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(objectId);			

			mlCfgStruct = cgc.getCfgFeatureStructure(context, objectSelects, relSelects, cfgFeatureNameFilter,
					cfgFeatureRevisionFilter, typeFilter, levels, bDisplayVaultOptions);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlCfgStruct;
	}

	/**
	 * This method constructs the JSON to display features with their options as
	 * tree.
	 * 
	 * @param context               the eMatrix <code>Context</code> object
	 * @param builderFtrAry         the <code>boolean</code> flag which determines
	 *                              if the attributes of the objects need to get
	 *                              returned
	 * @param imagesRequired        the <code>boolean</code> flag which determines
	 *                              if the images of the objects need to get
	 *                              returned
	 * @param imageUrlForUserBuffer the <code>StringBuffer</code> used to build the
	 *                              image URLs
	 * @param featuresList          the <code>MapList</code> contains Map objects of
	 *                              the data in Feature Structure
	 * @return <code>String</code> the JSON holding the "features" array
	 * @throws FrameworkException
	 */
	public String constructJSONforFeatures(Context context, boolean builderFtrAry, boolean imagesRequired,
			StringBuffer imageUrlForUserBuffer, MapList featuresList) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONforFeatures");
		String jsonStringFinal = "";
		try {
			// Wraps the features array under a single "features" key and serialises it. An empty
			// feature list gives {"features":[]}.
			JsonObjectBuilder resultObj = Json.createObjectBuilder();
			JsonArrayBuilder builderFeaturesArray = constructFeaturesArrayBuilder(context, builderFtrAry, imagesRequired,
					imageUrlForUserBuffer, featuresList);
			resultObj.add("features", builderFeaturesArray);
			jsonStringFinal = resultObj.build().toString();
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return jsonStringFinal;
	}

	/**
	 * This method constructs the JSON array of features with their options, to
	 * be displayed as tree.
	 * 
	 * @param context               the eMatrix <code>Context</code> object
	 * @param builderFtrAry         the <code>boolean</code> flag which determines
	 *                              if the attributes of the objects need to get
	 *                              returned
	 * @param imagesRequired        the <code>boolean</code> flag which determines
	 *                              if the images of the objects need to get
	 *                              returned
	 * @param imageUrlForUserBuffer the <code>StringBuffer</code> used to build the
	 *                              image URLs
	 * @param featuresList          the <code>MapList</code> contains Map objects of
	 *                              the data in Feature Structure
	 * @return <code>JsonArrayBuilder</code> the array of features
	 * @throws FrameworkException
	 */
	public JsonArrayBuilder constructFeaturesArrayBuilder(Context context, boolean builderFtrAry,
			boolean imagesRequired, StringBuffer imageUrlForUserBuffer, MapList featuresList)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructFeaturesArrayBuilder");
		JsonArrayBuilder featuresJAM = Json.createArrayBuilder();

		// building the attribute name strings once (for all Features, for all Options)
		//
		final String	typeIdent		= "type";
		final String 	nameIdent 		= "name";
		final String 	revisionIdent 	= "revision";
		final String 	idIdent 		= "id";
		final String 	logicalIdIdent 	= "logicalId";
		final String 	currentIdent	= "current";
		final String 	imageIdent 		= "image";
		final String 	attributesIdent = "attributes";
		
		final String	type_NlsIdent = typeIdent + "_NLS";
		final String	current_NlsIdent = currentIdent + "_NLS";
		
		final String selectionTypeIdent = "selectionType";
		final String selectionCriteriaIdent = "selectionCriteria";
		final String sequenceOrderIdent = "sequenceOrder";
		final String displayValueIdent = "displayValue";
		final String defaultSelectionIdent = "default";
		
		// Selectable keys of the form attribute[<name>] are built once here, so every feature and
		// option row is read with the same key text the expansion produced.
		final String sAttrIdDisplayName = PropertyUtil.getSchemaProperty(context, "attribute_DisplayName");
		final String sAttrDisplayName  	= "attribute" + "[" + sAttrIdDisplayName + "]";

		final String sAttrIdSelectionType = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType");		
		final String sAttrSelectionType  	= "attribute" + "[" + sAttrIdSelectionType + "]";
		
		final String sAttrIdSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");

		final String sAttrSelectionCriteria  	= "attribute" + "[" + sAttrIdSelectionCriteria + "]";
		
		final String sAttrIdDefaultSelection = PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection");
		final String sAttrDefaultSelection  	= "attribute" + "[" + sAttrIdDefaultSelection + "]";

		try {
			int nFeatures = featuresList.size();
			
			String 	sFeatureImageUrl = "";
			JsonObjectBuilder CfgFeatureObject = null;
			JsonArrayBuilder CfgOptionsObject;

			// Used only to turn attribute maps into JSON, when builderFtrAry is true.
			GovernanceModelerCommon gmc = new GovernanceModelerCommon();
			
			// Sort key for sequence order, built as attribute[...] around the framework
			// sequence-order attribute name.
			StringBuffer emxAttr = new StringBuffer("attribute[");
			emxAttr.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
			emxAttr.append("]");
			
			//
			// if the structure is not grouped by "Feature", format it first
			//
			if (nFeatures > 0) {
				// Only the first row is checked. If it has no "Feature" key, the whole list is
				// treated as flat, regrouped by formatCfgFeatureStructure, and nFeatures is reset
				// to the grouped count.
				Map tmpMap = (Map) featuresList.get(0);
				if (!tmpMap.containsKey("Feature")) {
					MapList dispStructMapList = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context,featuresList);
					
					//
					// now, let's treat it	
					//
					featuresList = dispStructMapList;
					nFeatures = featuresList.size();
				}
			}
			
			// copying the feature's sequence order and name up to the entry
			// so that the entries can be sorted on them
			//
			for (int i=0; i < nFeatures; i++) {
				// The sort keys address top-level keys of each entry. Copying the feature's
				// sequence order and name onto the entry lets MapList.sort see them.
				Map tmpMap = (Map) featuresList.get(i);
				if (!(tmpMap.isEmpty()) && tmpMap.containsKey("Feature")) {
					tmpMap.put(SELECT_ATTRIBUTE_SEQUENCE_ORDER, ((Map)tmpMap.get("Feature")).get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					tmpMap.put("name",((Map)tmpMap.get("Feature")).get("name"));
				}
			}
			// Sorts by sequence order read as an integer, then by name. Example: orders 2, 10, 2
			// with names B, A, A end up as (2,A), (2,B), (10,A), whereas a string sort would put
			// 10 first.
			featuresList.clearSortKeys();
			featuresList.addSortKey(emxAttr.toString(), "ascending", "Integer");
			featuresList.addSortKey("name", "ascending", "String");
			featuresList.sort();
					
			//
			String cfgFeatureObsoleteState = PropertyUtil.getSchemaProperty(context,"policy",PropertyUtil.getSchemaProperty(context, "policy_ConfigurationFeature"), "state_Obsolete");
			
			// A feature object is added to the result only when its entry has a non-empty Options
			// list and the feature is not obsolete. A feature without options never reaches the
			// output.
			for (int i = 0; i < nFeatures; i++) {
				Map featPlusOption = (Map) featuresList.get(i);
				CfgFeatureObject = Json.createObjectBuilder();
				String nGOF_feature_current = "";
				// Entries without a Feature map still reach the options branch, but with an empty
				// current.
				if ((!(featPlusOption.isEmpty())) && featPlusOption.containsKey("Feature")) {
					Map tmpMapObject = (Map) featPlusOption.get("Feature");
					String sKey = (String) tmpMapObject.get("physicalid");

					// Get the type Name and forwarding to client interface in symbolic name
					String sObjectType = (String) tmpMapObject.get("type");
					// The type is sent through getsymbolicNameWithoutPrefix. type_NLS carries the
					// translated label separately.
					String sTypeName = getsymbolicNameWithoutPrefix(context, "type",sObjectType);
					
					// nGOF_feature_current keeps the feature's state for the obsolete test in the
					// options branch below.
					String sCurrent = (String) tmpMapObject.get("current");
					// State and type labels come from Framework bundle keys in which spaces become
					// underscores. Example: policy My Policy and state In Work give
					// emxFramework.State.My_Policy.In_Work, and type My Type gives
					// emxFramework.Type.My_Type.
					nGOF_feature_current = sCurrent;

					// Built NLS current state.
					String current_NLS = EnoviaResourceBundle.getProperty(context,
							"Framework",
							("emxFramework.State." + (String) tmpMapObject.get("policy") + "."
									+ (String) tmpMapObject.get("current")).replace(" ", "_"),
							context.getSession().getLanguage());

					// Built NLS type name.
					String type_NLS = EnoviaResourceBundle.getProperty(context,
							"Framework", ("emxFramework.Type." + sObjectType).replace(" ", "_"),
							context.getSession().getLanguage());

					// put feature information into JSON
					// name, type, revision, .... 
					CfgFeatureObject.add(typeIdent, sTypeName);
					CfgFeatureObject.add(nameIdent, (String) tmpMapObject.get("name"));										
					CfgFeatureObject.add(revisionIdent, (String) tmpMapObject.get("revision"));					
					// Ids go out prefixed: pid: before the physicalid and lid: before the
					// logicalid, as the client expects.
					CfgFeatureObject.add(idIdent, "pid:" + sKey);					
					CfgFeatureObject.add(logicalIdIdent, "lid:" + (String) tmpMapObject.get("logicalid"));					
					CfgFeatureObject.add(currentIdent, sCurrent);

					//
					// values for available "standard" attributes on subfeatures
					//
					CfgFeatureObject.add(selectionTypeIdent,(String)tmpMapObject.get(sAttrSelectionType));
					// Each value must be present on the row. JsonObjectBuilder.add rejects a null
					// String value with a NullPointerException, so the structure has to be read
					// with these selectables.
					CfgFeatureObject.add(selectionCriteriaIdent, (String)tmpMapObject.get(sAttrSelectionCriteria));
					CfgFeatureObject.add(sequenceOrderIdent, (String)tmpMapObject.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
					
					// adding "_NLS" info for given objects
					// type and state
					CfgFeatureObject.add(type_NlsIdent, type_NLS);					
					CfgFeatureObject.add(current_NlsIdent, current_NLS);

					// the Display Name is added as "displayValue", blank when not set
					if (null == tmpMapObject.get(sAttrDisplayName) || "".equals(tmpMapObject.get(sAttrDisplayName))) {
						// A single space, not an empty string, is sent when no display name is
						// set. Image fields follow the same convention.
						CfgFeatureObject.add(displayValueIdent, " ");
					}
					else {
						CfgFeatureObject.add(displayValueIdent,(String)tmpMapObject.get(sAttrDisplayName));						
					}
					
					// With builderFtrAry set, the full attribute map of each feature is read from
					// the database, one call per feature. Otherwise an empty object is sent under
					// attributes.
					if (builderFtrAry) {
						CfgFeatureObject.add(attributesIdent, gmc.createAttributeArrayJson(context,
								(DomainObject.newInstance(context, (String) tmpMapObject.get("id")))
										.getAttributeMap(context, false)));
					} else {
						CfgFeatureObject.add(attributesIdent, Json.createObjectBuilder());
					}
					// if imagesRequired flag is true, then invoke the getPrimaryImageUrlForObject
					// method.

					if (imagesRequired) {
						CfgFeatureObject.add(imageIdent,
								getPrimaryImageUrlForObject(context, imageUrlForUserBuffer, sKey));
					} else {
						CfgFeatureObject.add(imageIdent, " ");
					}
				}

				//
				// now let's grab the options..
				//
				if ((!(featPlusOption.isEmpty())) && featPlusOption.containsKey("Options")) {
					// Options come as a MapList in the Options key of the grouped entry.
					MapList mlOptions = (MapList) featPlusOption.get("Options");
						
					// if the feature is "Obsolete" or has no options, it is not output
					if (!cfgFeatureObsoleteState.equalsIgnoreCase(nGOF_feature_current) && mlOptions.size() > 0) {
									
						// sequence/name - sort keys for Options
						StringBuffer sbEmxAttr = new StringBuffer("attribute[");
						sbEmxAttr.append(DomainConstants.ATTRIBUTE_SEQUENCE_ORDER);
						sbEmxAttr.append("]");
						mlOptions.clearSortKeys();
						mlOptions.addSortKey(sbEmxAttr.toString(), "ascending", "Integer");
						mlOptions.addSortKey("name", "ascending", "String");
						mlOptions.sort();

						// One JSON object per option, appended in sorted order to the options
						// array of the feature.
						int optionNum = mlOptions.size();													
						CfgOptionsObject = Json.createArrayBuilder();
					
						for (int ptr = 0; ptr < optionNum; ptr++) {
							Map optionMap = (Map) mlOptions.get(ptr);
							String sOptionPid = (String) optionMap.get("physicalid");
							JsonObjectBuilder jOptionObject = Json.createObjectBuilder();
							//
							String sObjectType = (String) optionMap.get("type");

							// Get the type Name and forwarding to client interface in symbolic name
							String sTypeName = getsymbolicNameWithoutPrefix(context,"type", sObjectType);
							
							// parentRelId and parentRelLogicalId identify the feature-to-option
							// connection. They come from the [connection] selectables on the
							// option row.
							final String parentRelIdIdent = "parentRelId";					
							final String parentRelLogicalIdIdent = "parentRelLogicalId";

							// Built NLS current state.
							String current_NLS = EnoviaResourceBundle.getProperty(context,
									"Framework",
									("emxFramework.State." + (String) optionMap.get("policy") + "."
											+ (String) optionMap.get("current")).replace(" ", "_"),
									context.getSession().getLanguage());

							// Built NLS type name.
							String type_NLS = EnoviaResourceBundle.getProperty(context,
									"Framework",
									("emxFramework.Type." + sObjectType).replace(" ", "_"),
									context.getSession().getLanguage());

								// put option information into JSON
								// type, name
								jOptionObject.add(typeIdent, sTypeName);

								jOptionObject.add(nameIdent, (String) optionMap.get("name"));
								jOptionObject.add(idIdent, "pid:" + sOptionPid);
								// Example: an option row whose physicalid[connection] is R1 gives
								// parentRelId pid:R1.
								jOptionObject.add(parentRelIdIdent,
										"pid:" + (String) optionMap.get("physicalid[connection]"));
								jOptionObject.add(parentRelLogicalIdIdent,
										"lid:" + (String) optionMap.get("logicalid[connection]"));

								jOptionObject.add(currentIdent, (String) optionMap.get("current"));

								// adding option attributes
								// default, sequenceOrder
								jOptionObject.add(defaultSelectionIdent,
										(String) optionMap.get(sAttrDefaultSelection));
								
								jOptionObject.add(sequenceOrderIdent,
										(String) optionMap.get(SELECT_ATTRIBUTE_SEQUENCE_ORDER));
						
								// adding "_NLS" info for given objects
								// type and state
								jOptionObject.add(type_NlsIdent, type_NLS);
								jOptionObject.add(current_NlsIdent, current_NLS);
								
								// Same blank-space rule for the option display value as for
								// features.
								if (null == optionMap.get(sAttrDisplayName)
										|| "".equals(optionMap.get(sAttrDisplayName))) {
									jOptionObject.add("displayValue", " ");
								} else {
									jOptionObject.add("displayValue", (String) optionMap.get(sAttrDisplayName));
								}

								// Attribute expansion and images follow the same two flags as for
								// features, with one database call per option when they are set.
								if (builderFtrAry) {
									jOptionObject.add(attributesIdent,
											gmc.createAttributeArrayJson(context, (DomainObject
													.newInstance(context, (String) optionMap.get("id")))
													.getAttributeMap(context, false)));
								} else {
									jOptionObject.add(attributesIdent, Json.createObjectBuilder());
								}

								if (imagesRequired) {
									jOptionObject.add(imageIdent, getPrimaryImageUrlForObject(context,
											imageUrlForUserBuffer, sOptionPid));
								} else {
									jOptionObject.add(imageIdent, " ");
								}
								// put option object into array
								CfgOptionsObject.add(jOptionObject);
							
							}
						
						// Add the options into the Feature Object Builder
						CfgFeatureObject.add("options", CfgOptionsObject);
						// put feature object into array
						featuresJAM.add(CfgFeatureObject);
					}
				}
			}
		}

			catch(Exception ex)
			{
		            ex.printStackTrace();
		            throw new FrameworkException();
			}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return featuresJAM;
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param attributes Map of additional attributes, can be null
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.util.Map<String, String> attributes)
			throws FrameworkException {
		// Shortest overload: no vault, organization, description or extra rule attribute.
		return createCfgRule(context, type, name, revision, policy, attributes, null, null);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.util.Map<String, String> attributes,
			String sVaultName, String sOrganizationName) throws FrameworkException {
		// Adds a null description and passes the rest on.
		return createCfgRule(context, type, name, revision, policy, null, attributes, sVaultName, sOrganizationName);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param description       the Configuration Rule description
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.lang.String description,
			java.util.Map<String, String> attributes, String sVaultName, String sOrganizationName)
			throws FrameworkException {
		// Adds a null newCfgRuleAttr and passes the rest on.
		return createCfgRule(context, type, name, revision, policy, description, attributes, sVaultName,
				sOrganizationName, null);
	}

	/**
	 * Add a new Configuration Rule to this modeler
	 * 
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param description       the Configuration Rule description
	 * @param attributes        Map of additional attributes, can be null
	 * @param sVaultName        (optional, can be null) the Vault for this
	 *                          Configuration Rule
	 * @param sOrganizationName (optional, can be null) the Organization for this
	 *                          Configuration Rule
	 * @param newCfgRuleAttr    passed on to the rule creation
	 * @return the created Configuration Rule
	 * @throws FrameworkException
	 */
	public ConfigurationRule createCfgRule(Context context, java.lang.String type, java.lang.String name,
			java.lang.String revision, java.lang.String policy, java.lang.String description,
			java.util.Map<String, String> attributes, String sVaultName, String sOrganizationName,
			String newCfgRuleAttr) throws FrameworkException {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "createCfgRule");
		ConfigurationRule cfgRule = null;
		java.lang.String createdRuleId = "";
		try {
			String sModelerId = getObjectId(context);
			// A new ConfigurationRule is created by its own create method, which also receives
			// this modeler's id. The returned instance refers to the new rule.
			cfgRule = new ConfigurationRule();
			cfgRule.create(context, type, name, revision, policy, description, sModelerId, attributes, sVaultName,
					sOrganizationName, newCfgRuleAttr);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return cfgRule;
	}

	/**
	 * Connects one or more Configuration Rules
	 * 
	 * @param context
	 * @param arraySourceIds An Array of Configuration Rule Ids
	 * @return the map returned by the governance connection of the rules
	 * @throws FrameworkException
	 */
	public java.util.Map<String, String> addCfgRules(Context context, java.lang.String[] arraySourceIds)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addCfgRules");

		Map<String, String> ruleObjIdRelIdMap = new HashMap<String, String>();
		// Null or empty input returns an empty map without touching the database.
		if (null == arraySourceIds || arraySourceIds.length < 1)
			return ruleObjIdRelIdMap;

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
				"Rule ids=" + Arrays.asList(arraySourceIds));

		try {

			String sModeler = getObjectId(context);

			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// The governance call links the rules. Its map is read by
			// constructJSONAddRemoveDeleteConfigurationRules with rule object ids as keys and
			// relationship ids as values.
			ruleObjIdRelIdMap = cgc.addCfgRules(context, arraySourceIds);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
				"mapBusIdRelId=" + ruleObjIdRelIdMap);

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return ruleObjIdRelIdMap;
	}

	/**
	 * Returns a maplist of Configuration Rules
	 * 
	 * @param context
	 * @param objectSelects selectables for the Business Objects to retrieve
	 * @param relSelects    selectables for the relationship to retrieve
	 * @param typeFilter    the Type expression filter to lookup about
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects, java.lang.String typeFilter)
			throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgRules");

		MapList mlRules = new MapList();

		try {
			String sModeler = getObjectId(context);
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// No name filter ("") and any revision ("*") are applied.
			mlRules = cgc.getCfgRules(context, objectSelects, relSelects, typeFilter, "", "*");
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlRules;
	}
	/**
	 * Returns a maplist of Configuration Rules
	 * 
	 * @param context
	 * @param objectSelects selectables for the Business Objects to retrieve
	 * @param relSelects    selectables for the relationship to retrieve
	 * @param typeFilter    the Type expression filter to lookup about
	 * @param namePattern   the name pattern
	 * @param revPattern    the revision pattern
	 * 
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getCfgRules(Context context, StringList objectSelects, StringList relSelects, java.lang.String typeFilter,
            java.lang.String namePattern,
            java.lang.String revPattern)
	throws FrameworkException {
	
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCfgRules");

		MapList mlRules = new MapList();

		try {
			String sModeler = getObjectId(context);
			ConfigurationGovernanceCommon cgc = new ConfigurationGovernanceCommon(sModeler);

			// Same delegation as the four-argument form, with caller-supplied name and revision
			// patterns.
			mlRules = cgc.getCfgRules(context, objectSelects, relSelects, typeFilter, namePattern, revPattern);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return mlRules;
	}
	
	/**
	 * Removes one or more Configuration Rules
	 * 
	 * @param context
	 * @param relObjectIdsList list of relationship object IDs which hold rules to
	 *                         be disconnected from the modeler
	 * @throws FrameworkException
	 */
	public void removeCfgRules(Context context, java.lang.String[] relObjectIdsList) throws FrameworkException {
		
			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeCfgRules");

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
					"CfgRule RelId List=" + Arrays.asList(relObjectIdsList));

			try {
				// Only the given connections are disconnected. The rule objects stay;
				// deleteCfgRules removes objects.
				disconnect(context, relObjectIdsList);
			} catch (Exception e) {
				throw new FrameworkException(e);
			}

			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		}
	
	
		/**
		 * Deletes one or more Configuration Rules
		 * 
		 * @param context
		 * @param idsList list of IDs to be deleted
		 * @throws FrameworkException
		 */
		public void deleteCfgRules(Context context, java.lang.String[] idsList) throws FrameworkException {
		
			ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "deleteCfgRules");
		// Logging flags are loaded once per instance before the entering trace.
		if(!_isLoggerSettingRead) {
			loggingEnabled(context);
		}
		Object[] debugArgs1= {idsList};
		if (_isLoggingEnabled)
			logger.entering(this.getClass().getName(), " deleteCfgRules ",debugArgs1);
		
		try {
			// Deletes the rule objects themselves through the inherited delete. Compare
			// removeCfgRules, which only disconnects.
			delete(context, idsList);				
		}
		catch (Exception ex) {
            if ( _isLoggingEnabled )
                logger.log(Level.SEVERE, "Exception caught in deleteCfgRules :", ex);
            throw new FrameworkException(ex);
		}
		if (_isLoggingEnabled)
            logger.exiting(this.getClass().getName(), " deleteCfgRules ");
		
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	/*
	 * This method creates a new configuration rule from the input JSON
	 * 
	 * @returns the json representation of the configuration rule created
	 */
	public JsonObjectBuilder constructJSONForNewConfigurationRule(Context context, String datafromui) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForNewConfigurationRule");
		// Names of the two accepted expression types. Matrix is the default.
		final String VALUE_TYPE_MATRIX = "Matrix";
		final String VALUE_TYPE_BOOLEAN = "Boolean"; 
		JsonObjectBuilder responseJson = Json.createObjectBuilder();
		// Schema names of the Layout Data and Expression Type attributes. The attribute map is
		// normalised on these keys.
		String attrLayoutData = PropertyUtil.getSchemaProperty(context, "attribute_LayoutData");
		String attributeExpressionType = PropertyUtil.getSchemaProperty(context, "attribute_ExpressionType");
		_log.trace("Input for Cfg Rule creation : " + datafromui);
		try {
			
			// Expected input: {version, configurationRule:{type, policy, name, revision,
			// [description], [mathematicalExpression], [effectivity], [attributes]}}. getString
			// throws when version or any of the four required rule keys is missing.
			JsonObject inputJson = GovernanceModelerCommon.getJsonObjectFromJsonString(datafromui);
			String sVersion = inputJson.getString("version");
			JsonObject inputJsonObject = inputJson.getJsonObject("configurationRule");
			String sType = inputJsonObject.getString("type");
			String sPolicy = inputJsonObject.getString("policy");
			String sName = inputJsonObject.getString("name");
			String sRevision = inputJsonObject.getString("revision");
			
			String sDescription = "";
			String sMathematicalExpression = null;
			String sEffectivityExpr = "";
			String sCestamp = "0";
			Map<String, String> mapEffectivityInputs = null;
			String sOid = null;
			
			// Optional keys keep their defaults when absent: an empty description, a null
			// expression and no effectivity.
			if (inputJsonObject.containsKey("description")) {
				sDescription = inputJsonObject.getString("description");
			}
			if (inputJsonObject.containsKey("mathematicalExpression")) {
				sMathematicalExpression = inputJsonObject.getString("mathematicalExpression");
			}
			boolean isEffectivityArrayNotation = true;
			// Effectivity may be an object (structured ProductRevision input) or a plain string
			// expression. The object form always reports version 1.0.0 and the string form 0.0.9.
			// Without effectivity, the version sent in the input is kept.
			if (inputJsonObject.containsKey("effectivity")) {
				if (inputJsonObject.get("effectivity").getValueType() == JsonValue.ValueType.OBJECT) {
					if (GovernanceModelerCommon.isNullOrEmpty(sVersion)) {
						sVersion = "1.0.0"; 
					}
					sVersion = "1.0.0";
					JsonObject effJson = inputJsonObject.getJsonObject("effectivity");
					String sEffType = effJson.getString("type");
					JsonObject jInput = effJson.getJsonObject("input");
					
					// Only type ProductRevision with an input object is accepted. Anything else
					// raises the localized InvalidEffectivityInput error and no rule is created.
					if (isNullOrEmpty(sEffType) || !"ProductRevision".equals(sEffType) || jInput == null) {
						String sInvalidEffectivityInputError = EnoviaResourceBundle.getProperty(context,
								"CfgDictionaryMdl",
								"CfgDictionaryMdl.Error.InvalidEffectivityInput",
								context.getSession().getLanguage());
						throw new FrameworkException(sInvalidEffectivityInputError);
					}
					
					mapEffectivityInputs = new HashMap<String, String>();
					if ("ProductRevision".equals(sEffType)) {
						mapEffectivityInputs.put("effType", "ProductRevision");
						// The product id in input.id must be non-empty. It is unmarshalled (the
						// pid: prefix removed) and kept both in the map and in sOid for rule
						// creation.
						String sOidTemp = jInput.getString("id");
						if (isNullOrEmpty(sOidTemp)) {
							String sInvalidEffectivityInputError = EnoviaResourceBundle.getProperty(context,
									"CfgDictionaryMdl",
									"CfgDictionaryMdl.Error.InvalidEffectivityInput",
									context.getSession().getLanguage());
							throw new FrameworkException(sInvalidEffectivityInputError);
						} else {
							sOid = GovernanceModelerCommon.unMarshalPID(sOidTemp);
							mapEffectivityInputs.put("productId", sOid);
						}
						
						// isRange is read as a string and defaults to "false". The action is
						// always "add".
						mapEffectivityInputs.put("isRange", jInput.containsKey("isRange") ? jInput.getString("isRange") : "false");
						mapEffectivityInputs.put("action", "add");
					}
				} else {
					// String form: the expression is kept as is and applied to the rule's
					// connection after creation.
					sVersion = "0.0.9";
					sEffectivityExpr = inputJsonObject.getString("effectivity");
				}
			}

			Map<String, String> mapAttributes = new HashMap<String, String>();
			GovernanceModelerCommon utilInstance = new GovernanceModelerCommon();
			// Attributes are only normalised when an attributes object is sent. Without one, the
			// map stays empty and no expression type is set here.
			if (inputJsonObject.containsKey("attributes")) {
				JsonObject jsonAttributes = inputJsonObject.getJsonObject("attributes"); 
				mapAttributes = utilInstance.getAttributeMapFromJSonString(context, jsonAttributes.toString());
				// LayoutData defaults to an empty value, so the rule is always created with that
				// attribute present.
				if (!mapAttributes.containsKey(attrLayoutData))
					mapAttributes.put(attrLayoutData, "");
				if (mapAttributes.containsKey(attributeExpressionType)) {
					String expressionTypeFromUI =  mapAttributes.get(attributeExpressionType);
					// Expression type rules: missing, empty or Matrix in any case gives Matrix,
					// and exactly Boolean gives Boolean. Anything else, including boolean in lower
					// case, raises InValidExpressionType.
					if(GovernanceModelerCommon.isNullOrEmpty(expressionTypeFromUI) || VALUE_TYPE_MATRIX.equalsIgnoreCase(expressionTypeFromUI)) {
						mapAttributes.put(attributeExpressionType, VALUE_TYPE_MATRIX);
					} else if(VALUE_TYPE_BOOLEAN.equals(expressionTypeFromUI)) {
						mapAttributes.put(attributeExpressionType, VALUE_TYPE_BOOLEAN);
					} else {
						String sProjectLeaderError = EnoviaResourceBundle.getProperty(context,
								"CfgDictionaryMdl",
								"CfgDictionaryMdl.Alert.InValidExpressionType",
								context.getSession().getLanguage());
						throw new FrameworkException(sProjectLeaderError);
					}
				} else {
					mapAttributes.put(attributeExpressionType, VALUE_TYPE_MATRIX);
				}
			}
			ConfigurationGovernanceCommon governanceInstance = new ConfigurationGovernanceCommon();
			// Type and policy in the JSON are symbolic suffixes, resolved through type_ and
			// policy_ schema properties after trimming. The revision is trimmed before the
			// uniqueness test.
			String sTypeSymb = PropertyUtil.getSchemaProperty(context, "type_" + sType.trim());
			boolean canContinue = governanceInstance.isObjectTNRUnique(context,sTypeSymb, sName, sRevision.trim()); 

			// A type, name and revision that already exist stop creation with the localized
			// TNRNonUnique alert.
			if(!canContinue) {
				String sTNRNonUniqueError = EnoviaResourceBundle.getProperty(context,
						"CfgDictionaryMdl",
						"CfgDictionaryMdl.Alert.TNRNonUnique",
						context.getSession().getLanguage());
				throw new FrameworkException(sTNRNonUniqueError);
			}
			
			ConfigurationRule cfgRuleObj = null;
			// The ten-argument overload is used when structured effectivity supplied a product id,
			// which it receives as its last argument. Otherwise the eight-argument overload is
			// used.
			if(mapEffectivityInputs != null && mapEffectivityInputs.size() > 0) {
				cfgRuleObj = createCfgRule(context, PropertyUtil.getSchemaProperty(context, "type_" + sType.trim()), sName, sRevision.trim(), PropertyUtil.getSchemaProperty(context, "policy_" + sPolicy.trim()), null, mapAttributes, sMathematicalExpression, sDescription, sOid);
			} else {
				cfgRuleObj = createCfgRule(context, PropertyUtil.getSchemaProperty(context, "type_" + sType.trim()), sName, sRevision.trim(), PropertyUtil.getSchemaProperty(context, "policy_" + sPolicy.trim()), mapAttributes, sMathematicalExpression, sDescription);
			}
			if (null != cfgRuleObj) {
				// The created rule is read back, so the response reflects the stored values rather
				// than the input.
				Map<String,String> mapAttr = cfgRuleObj.getAttributeMap(context);
				StringList objSelects = new StringList("current");
				objSelects.add("physicalid");
				objSelects.add("description");
				Map infoMap = cfgRuleObj.getInfo(context,objSelects);
				String sCurrent = (String)infoMap.get("current");
				String sOriginalPid = (String) infoMap.get("physicalid");
				// The response id is the pid:-prefixed physicalid of the new rule. It replaces the
				// unmarshalled product id held in sOid.
				String marshalledId = "pid:"+sOriginalPid;
				sOid = marshalledId;
				// Attributes are serialised from getAttributeMap. LayoutData is added separately,
				// from the map read with the true flag.
				JsonObjectBuilder attrJSONBuilder = utilInstance.createAttributeArrayJson(context, mapAttr);
				attrJSONBuilder.add("LayoutData", (String)cfgRuleObj.getAttributeMap(context,true).get(attrLayoutData));
				JsonObjectBuilder attributeBuilder = Json.createObjectBuilder();
				responseJson.add("version", sVersion);
				attributeBuilder.add("id", sOid);
				// cestamp is always the constant "0" for a new rule.
				attributeBuilder.add("cestamp", sCestamp);
				attributeBuilder.add("current", sCurrent);
				attributeBuilder.add("type", sType);
				attributeBuilder.add("name", sName);
				attributeBuilder.add("revision", sRevision);
				attributeBuilder.add("attributes", attrJSONBuilder);
				
				// mathematicalExpression is added only when the rule returns a non-null
				// expression.
				String sMath = cfgRuleObj.getExpression(context);
				
				if (null != sMath) {
					attributeBuilder.add("mathematicalExpression", sMath);
				}
				
				// A string effectivity is applied to the connection id returned by
				// getConnectionId, not to the rule object.
				String connectionId = cfgRuleObj.getConnectionId(context);
				if (!isNullOrEmpty(sEffectivityExpr)) {
					EffectivityFramework eff = new EffectivityFramework();
					eff.setRelValidatedEffectivity(context, connectionId, sEffectivityExpr, null);
				}
				attributeBuilder.add("description", (String)infoMap.get("description"));
				responseJson.add("configurationRule", attributeBuilder);
			}
			
		} catch (Exception e) {
			// Any failure is rethrown with only its message. The original exception is printed to
			// standard error but not chained.
			e.printStackTrace();
			throw new FrameworkException(e.getMessage()) ;
		}
		if(this._isLoggingEnabled) {
			logger.log(Level.INFO, "constructJSONForNewConfigurationRule executed, Created rule json: ", responseJson);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");		
		return responseJson;
	}

	/**
	 * This method removes, deletes and adds configuration rules as given in the
	 * input JSON within one transaction
	 * 
	 * @returns the json representation of the added configuration rules with
	 *          their object ids and relationship ids
	 */
	public JsonObjectBuilder constructJSONAddRemoveDeleteConfigurationRules(Context context, String sVersion,
			JsonObject jsonObjectFromUI) throws Exception {
		
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONAddRemoveDeleteConfigurationRules");
		
		JsonObjectBuilder responseJson = Json.createObjectBuilder();
		// The text after the first ":" of an id is kept, so pid:-prefixed ids arrive as bare ids.
		final String DELIMITER = ":";
		final String KEY = "key";
		final String VALUE = "value";
		
		final String ADD = "add";
		final String REMOVE = "remove";
		final String DELETE = "delete";
		final String OBJECTIDS = "objectIds";
		final String RELATIONIDS = "relationshipIds";
		String sOriginalSymbolic;
		try {
			// One license check and one update transaction cover all three operations. Any failure
			// aborts remove, delete and add together.
			FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"ENO_FTR_TP"});
			ContextUtil.startTransaction(context, true);
			
			// A missing version is reported as 0.0.9.
			if (GovernanceModelerCommon.isNullOrEmpty(sVersion)) {
				sVersion = "0.0.9";
			}
		
			JsonObject jsonObject = jsonObjectFromUI.getJsonObject("configurationRule");
	
			// Operations run in the fixed order remove, delete, add, whatever order the JSON keys
			// come in.
			if (jsonObject.containsKey(REMOVE)) {
				JsonObject jsonObjectRemoveOption = jsonObject.getJsonObject(REMOVE);
				JsonArray arrayRelationsToRemoveJson = Json.createArrayBuilder().build();
				if (jsonObjectRemoveOption.containsKey(RELATIONIDS)) {
					arrayRelationsToRemoveJson = jsonObjectRemoveOption.getJsonArray(RELATIONIDS);
				}
				// The array has one slot per entry. An entry whose id is empty after unmarshalling
				// leaves a null slot in what removeCfgRules receives.
				int connectionsToRemoveSize = arrayRelationsToRemoveJson.size();
				String sConnectionsArr[] = new String[connectionsToRemoveSize];
				for (int l = 0; l < connectionsToRemoveSize; l++) {
					String sRelId = arrayRelationsToRemoveJson.getJsonObject(l).getString("id");
					sRelId = GovernanceModelerCommon.unMarshalPID(sRelId);
					if (!GovernanceModelerCommon.isNullOrEmpty(sRelId)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Remove rel: ", sRelId);
						}
						sConnectionsArr[l] = sRelId;
					}
				}
				removeCfgRules(context, sConnectionsArr);
			}
			
			if (jsonObject.containsKey(DELETE)) {
				JsonObject jsonObjectDeleteOption = jsonObject.getJsonObject(DELETE);
				JsonArray arrayOptionsToDeleteJson = Json.createArrayBuilder().build();
				if (jsonObjectDeleteOption.containsKey(OBJECTIDS)) {
					arrayOptionsToDeleteJson = jsonObjectDeleteOption.getJsonArray(OBJECTIDS);
				}
					
				int optionsToDeleteSize = arrayOptionsToDeleteJson.size();
				String sRVDsArr[] = new String[optionsToDeleteSize];
				for (int k = 0; k < optionsToDeleteSize; k++) {
					
					String sOptionId = arrayOptionsToDeleteJson.getJsonObject(k).getString("id");
					// Ids keep only the text after the first colon: pid:ABC gives ABC. An id
					// without a colon is kept whole, because indexOf returns -1 and the substring
					// starts at 0.
					sOriginalSymbolic = sOptionId.substring(sOptionId.indexOf(DELIMITER) + 1, sOptionId.length());
					
					if (!GovernanceModelerCommon.isNullOrEmpty(sOriginalSymbolic)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Delete obj : ", sOriginalSymbolic);
						}
						sRVDsArr[k] = sOriginalSymbolic;
					}
				}
						
				// Rule objects listed under delete are removed as objects, not only disconnected.
				deleteCfgRules(context, sRVDsArr);
			}
			
			if (jsonObject.containsKey(ADD)) {
				JsonObject jsonObjectAddOption = jsonObject.getJsonObject(ADD);
				JsonArray arrayOptionsToAddJson = Json.createArrayBuilder().build();
				if (jsonObjectAddOption.containsKey(OBJECTIDS)) {
					arrayOptionsToAddJson = jsonObjectAddOption.getJsonArray(OBJECTIDS);
				}
				
				int optionsToAddSize = arrayOptionsToAddJson.size();
				String sRVDsArr[] = new String[optionsToAddSize];
				for (int j = 0; j < optionsToAddSize; j++) {
					
					String sOptionId = arrayOptionsToAddJson.getJsonObject(j).getString("id");
					sOriginalSymbolic = sOptionId.substring(sOptionId.indexOf(DELIMITER) + 1, sOptionId.length());
					
					if (!GovernanceModelerCommon.isNullOrEmpty(sOriginalSymbolic)) {
						if(this._isLoggingEnabled) {
							logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: To add obj:", sOriginalSymbolic);
						}
						sRVDsArr[j] = sOriginalSymbolic;
					}
				}
				// addCfgRules returns a map from rule object id to relationship id. Both sides are
				// turned into physicalids for the response.
				Map<String, String> mapOptionRelIds = addCfgRules(context, sRVDsArr);
				if(this._isLoggingEnabled) {
					logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Rules added:", mapOptionRelIds);
				}
				JsonObjectBuilder relationJson = Json.createObjectBuilder();
				JsonArrayBuilder relationArray = Json.createArrayBuilder();
				// version is written only when there is an add section. A request with only remove
				// or delete returns an empty object.
				responseJson.add("version", sVersion);
				Set<String> keys = mapOptionRelIds.keySet();
				String[] listOfOids = new String[keys.size()];
				
				// Keys and values are copied into two lists in the same keySet order, so index i
				// in sOids and in sOriginalSymbolics belongs to the same rule.
				StringList sOids = new StringList();
				StringList sOriginalSymbolics = new StringList();
				for (String objKey : keys) {
					sOids.add(mapOptionRelIds.get(objKey));
					sOriginalSymbolics.add(objKey);
				}
				
				for(int i=0; i<sOids.size(); i++) {
					listOfOids[i] = (String) sOids.get(i);
				}
				
				// The relationship physicalids are read in one call. Row i is paired with
				// sOriginalSymbolics.get(i), which relies on getInfo returning rows in the order
				// of listOfOids.
				MapList mlRels = DomainRelationship.getInfo(context, listOfOids, new StringList("physicalid"));
				
				Map<String,String> mapSymbolicRel = new HashMap<>();
				for(int i=0; i<mlRels.size(); i++) {
					Map<String, String> optionMapInput = (Map<String, String>) mlRels.get(i);
					String sRelId = optionMapInput.get("physicalid");
					mapSymbolicRel.put((String) sOriginalSymbolics.get(i), sRelId);
				}
				
				// mapSymbolicRel is keyed by the rule ids as passed in, but it is looked up with
				// the physicalid read back. The pairing therefore holds when the ids sent were
				// physical ids.
				for (String objKey : keys) {
					String sOid = DomainObject.newInstance(context, objKey).getInfo(context, "physicalid");
					String sRelId = mapSymbolicRel.get(sOid);
					
					sOid = "pid:" + sOid;
					sRelId = "pid:" + sRelId;
					
					JsonObjectBuilder ids = Json.createObjectBuilder();
					ids.add(KEY, sOid);
					ids.add(VALUE, sRelId);
					relationArray.add(ids);
				}
				// Response: {version, configurationRule:{add:[{key:pid:<rule>,
				// value:pid:<relationship>}]}}.
				relationJson.add(ADD, relationArray);
				responseJson.add("configurationRule", relationJson);
			}
			
			ContextUtil.commitTransaction(context);
		
		} catch (Exception e) {
			e.printStackTrace();
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e.getMessage());
		}
		if(this._isLoggingEnabled) {
			logger.log(Level.INFO, "constructJSONAddRemoveDeleteConfigurationRules: Json of added rules :", responseJson);
		}
		
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return responseJson;
	}

	/**
	 * This method returns the valid variant combinations for a single object
	 * using the given XML filter expression
	 * 
	 * @returns array of valid combinations of configuration options
	 */
	public static String[] getValidVariantCombinations(Context context, String sOid, String sXMLFilterExpression) throws FrameworkException {
		// Single-object wrapper. It runs the list version on one id and returns that id's list as
		// an array. The list version stores results under the id exactly as passed.
		Map<String, List<String>> mapCfgFullName = getValidVariantCombinations(context , Arrays.asList(sOid), sXMLFilterExpression);
		List<String> listValidCombinations = mapCfgFullName.get(sOid);
		String[] arrValidCombinations = (String[]) listValidCombinations.toArray(new String[] {});
		return arrValidCombinations;
	}


	/**
	 * This method checks that the input objects are of type RVD or Products, that
	 * all RVDs belong to the same model and that an XML filter expression is given
	 * for RVDs
	 * 
	 * @returns Map with key = physical id of the object and value = sub-map with
	 *          keys isRVD and isProducts and values as true/false strings
	 */
	private static Map<String, Map<String, String>> runChecksForGetValidVariantCombinations(Context context, List<String> idList, String sXMLFilterExpression)
			throws FrameworkException {
		// Besides the checks, returns for each object whether it is an RVD and whether it is a
		// product, as "true" or "false" strings.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "runChecksForGetValidVariantCombinations");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "idList=" + idList + "; sXMLFilterExpression=" + sXMLFilterExpression);
		Map<String, Map<String, String>> returnMap = new HashMap<>();
		
		// A null or empty id list is an error. Otherwise a single getInfo call fetches the
		// physicalid, the two kindof flags and the owning model of every object.
		if(idList == null || idList.isEmpty()) {
			throw new FrameworkException("ERROR: object id list must not be empty.");
		} else {
			try {
				// Both license features are checked before any object is read.
				FrameworkLicenseUtil.checkLicenseReserved(context, new String[] {"CFG", "ENO_CFF_TP"});
				boolean isXMLExpressionPresent = ! isNullOrEmpty(sXMLFilterExpression);
				
				// type.kindof[...] selectables return "true" or "false". The owning model is found
				// by walking Refined Dictionary back to its from side.
				String RVD_TYPE_QUERY = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_RVD") + "]";
				String PRODUCT_TYPE_QUERY = "type.kindof[" + PropertyUtil.getSchemaProperty(context, "type_Products") + "]";
				String MODEL_ID_QUERY = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary") + "].from.physicalid";
				
				StringList sListSelectables = new StringList();
				sListSelectables.add("physicalid");
				sListSelectables.add(RVD_TYPE_QUERY);
				sListSelectables.add(PRODUCT_TYPE_QUERY);
				sListSelectables.add(MODEL_ID_QUERY);

				String [] arrIDs = idList.toArray(new String [] {});

				MapList listObjectInfo = DomainObject.getInfo(context,arrIDs, sListSelectables);

				boolean isModelIdVariableSet = false;
				String modelIdForComparison = "";
				if (listObjectInfo != null && listObjectInfo.size() > 0) {
					for (Iterator<?> iterator = listObjectInfo.iterator(); iterator.hasNext();) {
						
						Map<?, ?> oid = (Map<?, ?>) iterator.next();
						
						boolean bRVD =  "true".equalsIgnoreCase( (String) oid.get(RVD_TYPE_QUERY)); 
						boolean bProducts =  "true".equalsIgnoreCase( (String) oid.get(PRODUCT_TYPE_QUERY));
						String modelId = (String) oid.get(MODEL_ID_QUERY);
						Map<String, String> mapMain = new HashMap<>();
						
						mapMain.put("isRVD", Boolean.toString(bRVD));
						mapMain.put("isProducts", Boolean.toString(bProducts));
						// Results are keyed by the physicalid read from the database, not by the
						// id as passed.
						returnMap.put((String) oid.get("physicalid"), mapMain);
						
						/* Throw an exception if the RVDs do not belong to the same model */
						if(isModelIdVariableSet == false && bRVD) {
							// The first RVD fixes the model. Every later RVD must report the same
							// model physicalid or the check fails. Products are not part of this
							// comparison.
							isModelIdVariableSet = true;
							modelIdForComparison = modelId;
						} else if(isModelIdVariableSet != false && bRVD) {
							if(!modelIdForComparison.equals(modelId)) {
								throw new FrameworkException("Input RVD objects must be from the same Model.");
							}
						}
						
						/* An XML filter expression is required for objects of type RVD */
						if(isXMLExpressionPresent != true && bRVD) {
							// An RVD without an XML filter expression is rejected. Products may be
							// computed without one.
							throw new FrameworkException("XML Filter Expression is required to compute object of type RVD");
						} 
						
						/* If the input object is not RVD or Products */  
						if(bRVD == false && bProducts == false) {
							// Any object that is neither an RVD nor a product fails the whole
							// call.
							throw new FrameworkException("getValidVariantCombinations only supports objects of type RVD or Products");
						}
					}
				}
			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}
	
	/**
	 * This method takes a list of RVD ids as input and returns a Map with the
	 * variant restriction expression of each RVD.
	 * 
	 * @returns Map with key = RVD id and value = RVD variant restriction expression
	 *          (empty if none)
	 */
	private static Map<String, String> getVariantRestrictionExpressions(Context context, List<String> idList) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getVariantRestrictionExpressions");
		Map<String, String> returnMap = new HashMap<>();
		
		if(idList == null || idList.isEmpty()) {
			return returnMap;
		} else {
			try {
				// One RVD object is reused and re-pointed with setId for each id.
				RVD rvdObj = new RVD();
				
				Map<String, String> postProcessedMap = new HashMap<>();
				for(String oid : idList) {
					rvdObj.setId(oid);
					String variantRestrictionExpression = rvdObj.getExpressionForVariantRestriction(context);
					// Ids with no restriction map to "", so every input id becomes a key. Callers
					// iterate this map, so its key set decides which objects are processed.
					if(isNullOrEmpty(variantRestrictionExpression)) {
						returnMap.put(oid, "");
					} else {
						postProcessedMap.put(oid, variantRestrictionExpression);
					}
				}
				
				/* Update the return map with entries with non-null or non-empty RVD expressions */
				if(postProcessedMap.isEmpty() == false) {
					returnMap.putAll(postProcessedMap);
				}
				
			} catch (Exception e) {
				throw new FrameworkException(e);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}

    /**
     * Computes, for each product or RVD id, the option combinations the configurator solver
     * accepts. Returns a map from each input id to its combinations, each one being
     * feature:option:relation triples joined with |. An id whose structure is empty gets an empty
     * list.
     */
    public static Map<String, List<String>> getValidVariantCombinations(Context context,
            List<String> physicalIds, String xmlFilterExpression) throws FrameworkException {

        // Times are measured throughout only for the trace output.
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getValidVariantCombinations");

        Map<String, List<String>> validCombinations = new HashMap<>();
        long startTime = System.currentTimeMillis();
        ConfiguratorSolverManager configuratorSolverManager = null;
        String strSolverId = null;
        IConfiguratorSolverNode solverSession = null;
        
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD\\Product - physicalid: " + physicalIds);
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "strXMLFilterExpression: " + xmlFilterExpression);

        try {
            // Runs in one transaction, aborted on failure. The solver node created below is
            // deleted in finally on every path.
            ContextUtil.startTransaction(context, false);
            Map<String, String> userMapForValueList = null;
            // Fails before any solver work when the checks reject an input.
            Map<String, Map<String, String>> checkResults = runChecksForGetValidVariantCombinations(context, physicalIds,
                    xmlFilterExpression);

            // Every input id is a key of this map, with "" where there is no restriction.
            Map<String, String> physicalIdToExpressionMap = getVariantRestrictionExpressions(context, physicalIds);

            String cfgFilterCompiledBinary = "";
            String productId = "";
            Product productObject = null;
            String productPhysicalId = "";
            // Populate the product - ref context compiled binary
            if (!isNullOrEmpty(xmlFilterExpression)) {
                // With an XML filter, the product comes from the filter's ProductState Single
                // element. That product's physicalid and filter expression follow.
                productId = retrieveProductFromXMLFilterExpression(context, xmlFilterExpression);
                StringList selectableList = new StringList();
                selectableList.add("ProductRevision");
                productObject = new Product(productId);
                ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon();
                Map<String, String> mParts = (Map<String, String>) productObject.getModelDetails(context, null);
                productPhysicalId = mParts.get("physicalid");
                
                String strFilterExpression = productObject.buildXMLFilterExpression(context, productPhysicalId, productId); 
                // The filter compiled binary is computed unless buildXMLFilterExpression answers
                // CfgODTRVDFilter. In that case the empty binary is used and the structure is read
                // unfiltered.
                if (!"CfgODTRVDFilter".equalsIgnoreCase(strFilterExpression)) {
                    cfgFilterCompiledBinary = configGov.getFilterCompiledBinary(context, strFilterExpression, productPhysicalId,
                            selectableList);
                }
            }
            // ref context level
            JsonObject jsonObjFeatures = null;
            JsonObject jsonObjRules = null;
            MapList mlFormattedCfgFeatureStructureForProduct = null;
            MapList mlOptionsDeclaredInProduct = null;

            long start = 0;
            boolean isProdDataExtracted = false;
            boolean isSolverInitiated = false;
            boolean isPureSolverInitiated = false;
            String[] validCombos = null;

            // Iterates the key set of the restriction map, one entry per input id, in hash order
            // rather than input order.
            for (Map.Entry<String, String> informationMapEntry : physicalIdToExpressionMap.entrySet()) {
                String entryPhysicalId = informationMapEntry.getKey();
                String strRestrictionExpression = informationMapEntry.getValue();
                Map<String, String> mapOfEntryInformation = checkResults.get(entryPhysicalId);
                boolean isEntryRVD = ("true").equalsIgnoreCase(mapOfEntryInformation.get("isRVD"));
                boolean isEntryProducts = ("true").equalsIgnoreCase(mapOfEntryInformation.get("isProducts"));
                // A product entry is read from its own id. An RVD entry uses the product taken
                // from the XML filter.
                String entryRefConstructor = isEntryProducts ? entryPhysicalId : productId;
                
                long cfgLoadStructureStartTime = System.currentTimeMillis();
                // The product structure, the features JSON and the rules JSON are loaded for the
                // first entry whose structure is non-empty, then reused for all later entries.
                if (!isProdDataExtracted) {
                    mlFormattedCfgFeatureStructureForProduct = getFormattedCfgFeatureStructure(context, entryRefConstructor,
                            cfgFilterCompiledBinary);
                }

                if (null != mlFormattedCfgFeatureStructureForProduct
                        && mlFormattedCfgFeatureStructureForProduct.size() > 0) {
                    // On first use a solver node is created. strSolverId keeps its id so that
                    // finally can delete it.
                    if (!isProdDataExtracted) {
                        configuratorSolverManager = new ConfiguratorSolverManager();
                        strSolverId = configuratorSolverManager.createSolverNode();
                        solverSession = configuratorSolverManager.getSolverNode(strSolverId);
                        // Without an XML filter, the product physicalid is read from the entry's
                        // own product.
                        if (productObject == null && productPhysicalId.isEmpty()) {
                            Product p = new Product(entryRefConstructor);
                            Map<String, String> mParts = (Map<String, String>) p.getModelDetails(context, null);
                            productPhysicalId = mParts.get("physicalid");
                        }
                        // Reduces the structure to one row per feature, with parallel option and
                        // relation id lists.
                        mlOptionsDeclaredInProduct = getFeatureOptionsData(context, mlFormattedCfgFeatureStructureForProduct);                        
                        ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon(entryRefConstructor);
               
                        jsonObjFeatures = configGov.createFeaturesInputJson(context, mlFormattedCfgFeatureStructureForProduct);
                        jsonObjRules = configGov.createRulesInputJson(context, productPhysicalId,
                                mlFormattedCfgFeatureStructureForProduct, cfgFilterCompiledBinary);                        
                        isProdDataExtracted = true;                        
                        long cfgLoadStructureEndTime = System.currentTimeMillis() - cfgLoadStructureStartTime;
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Product get\\declare features\\options and rules Time(ms) = "
                                + cfgLoadStructureEndTime);
                    }
                    // The solver is loaded with features first, then rules. It is loaded again
                    // after every reset further down.
                    if (!isSolverInitiated) {
                        long starTime = System.currentTimeMillis();
                        solverSession.initSolver(jsonObjFeatures.toString());
                        solverSession.initSolver(jsonObjRules.toString());                        
                        isSolverInitiated = true;                        
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getValidVariantCombinations - featuresJson=" + jsonObjFeatures.toString() + "\t rulesJson="+jsonObjRules.toString());
                        long endTime = System.currentTimeMillis();
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "solver Initialiation Time(ms) = " + (endTime - starTime));
                    }
                    MapList featurePureOptions = null;
                    // For an RVD, its own structure is read with the product filter. Each of its
                    // features must also be a product feature, compared by feature physicalid.
                    if (isEntryRVD) {
                        long starTime = System.currentTimeMillis();

                        MapList mlFormattedCfgFeatureStructureForRVD = getFormattedCfgFeatureStructure(context, entryPhysicalId,
                                cfgFilterCompiledBinary);
                        MapList mlOptionsDeclaredInRVD = getFeatureOptionsData(context,
                                mlFormattedCfgFeatureStructureForRVD);
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD's Features- size: "
                                + (!(null == mlOptionsDeclaredInRVD) ? mlOptionsDeclaredInRVD.size() : 0));
                        MapList mlOptionsNotDeclaredInProduct = getFeatureOptionsNotDeclared(context,
                                mlOptionsDeclaredInProduct, mlOptionsDeclaredInRVD);

                        long endTime = System.currentTimeMillis();
                        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD get\\declare features\\options combinations Time(ms) = "
                                + (endTime - starTime));

                        // Any RVD feature missing from the product raises the localized
                        // RVDFeatureOptionNotInProduct alert, and the whole call is aborted.
                        if (null == mlOptionsNotDeclaredInProduct || (null !=mlOptionsNotDeclaredInProduct && mlOptionsNotDeclaredInProduct.size() >0)) {
                            String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                    "CfgDictionaryMdl.Alert.RVDFeatureOptionNotInProduct",
                                    context.getSession().getLanguage());
                            throw new FrameworkException(strMessage);
                        }
                        featurePureOptions = mlOptionsDeclaredInRVD;

                        // A non-empty variant restriction is loaded into the solver on top of the
                        // features and rules. It also marks the solver for a reset once this entry
                        // is done.
                        if (!isNullOrEmpty(strRestrictionExpression)) {
                            solverSession.initSolver(strRestrictionExpression);                            
                            isPureSolverInitiated = true;
                        }
                    } else if (isEntryProducts) {
                        // A product entry sends all the product's options to the solver.
                        featurePureOptions = mlOptionsDeclaredInProduct;
                    }
                    
                    long starTime = System.currentTimeMillis();
                    // userMapForValueList is rebuilt for each entry. It maps each relation id sent
                    // to the solver to its feature:option:relation text.
                    userMapForValueList = new HashMap<String, String>();
                    
                    String jsonObjDataToSolver = buildInputDataToSolveInJson(featurePureOptions, userMapForValueList);
                    long endTime = System.currentTimeMillis();
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Build Input Time(ms) = " + (endTime - starTime));
                    
                    long starComputeAnswerTime = System.currentTimeMillis();
                    
                    // The solver answers with solutions made of relation ids.
                    // buildValidCombinationList turns them back into text through
                    // userMapForValueList.
                    String strSolverAnswer = solverSession.computeAnswer(jsonObjDataToSolver);
                    
                    validCombos = buildValidCombinationList(context, userMapForValueList, strSolverAnswer);
                    long endComputeAnswerTime = System.currentTimeMillis();
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
                            "computeAnswer Time(ms) = " + (endComputeAnswerTime - starComputeAnswerTime));
                    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",
                            "getValidVariantCombinations Time(ms) = " + (endComputeAnswerTime - startTime));

                }
                // An entry that produced nothing gets an empty list instead of null.
                if(null == validCombos) {
                    validCombos = new String[0];
                }
                validCombinations.put(entryPhysicalId, Arrays.asList(validCombos));

                
                // After an RVD restriction the solver is reset and both flags are cleared, so the
                // next entry reloads features and rules without the previous restriction.
                if (isPureSolverInitiated && solverSession != null) {
                    solverSession.resetSolver();
                    isPureSolverInitiated = false;
                    isSolverInitiated = false;
                }
            }
            ContextUtil.commitTransaction(context);
        } catch (Exception E) {
            // The transaction is aborted and only the message survives. The cause is not chained.
            ContextUtil.abortTransaction(context);
            throw new FrameworkException(E.getMessage());
        } finally {
            // Deletes the node whenever one was created. A failure here replaces any exception
            // already in flight.
            if(!isNullOrEmpty(strSolverId) && configuratorSolverManager != null) {
                try {
                    configuratorSolverManager.deleteSolverNode(strSolverId);
                } catch (Exception E) {
                    throw new FrameworkException(E);
                }
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Solver Instance (node) used in getValidVariantCombinations has been deleted.");
            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return validCombinations;
    }

    /**
     * The isRestricted flag is not read. The call behaves like the three-argument version.
     */
    public static Map<String, List<String>> getValidVariantCombinations(Context context, List<String> physicalIds, String xmlFilterExpression, boolean isRestricted) throws FrameworkException {
        return getValidVariantCombinations(context, physicalIds, xmlFilterExpression);
    }

    private static MapList getFormattedCfgFeatureStructure(Context context, String entryReferenceId, String cfgFilterCompiledBinary)
            throws FrameworkException {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFormattedCfgFeatureStructure");
        MapList formattedCfgFeatureStructureForProduct = null;
        try {
            // Feature selects are ids, type, name, revision and selection type. Relationship
            // selects are connection ids plus the selection criteria and default selection
            // attributes, which getFeatureOptionsData reads later.
            String statement_ConfigurationSelectionType = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
            StringList featureSelectables = new StringList();
            featureSelectables.addElement("id");
            featureSelectables.addElement("physicalid");
            featureSelectables.addElement("logicalid");
            featureSelectables.addElement("type");
            featureSelectables.addElement("name");
            featureSelectables.addElement("revision");
            featureSelectables.addElement(statement_ConfigurationSelectionType);

            String statement_ConfigurationSelectionCriteria = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
            String statement_DefaultSelection = "attribute["
                    + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
            StringList relSelectables = new StringList();
            relSelectables.addElement("id[connection]");
            relSelectables.addElement("physicalid[connection]");
            relSelectables.addElement("logicalid[connection]");
            relSelectables.addElement(statement_ConfigurationSelectionCriteria);
            relSelectables.add(statement_DefaultSelection);

            ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon(entryReferenceId);
            // Reads the whole structure (level 0) through the compiled filter binary, and passes
            // the true flag on.
            formattedCfgFeatureStructureForProduct = configGov.getCfgFeatureStructure(context, featureSelectables,
                    relSelectables, cfgFilterCompiledBinary, (short) 0, true);
        } catch (Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return formattedCfgFeatureStructureForProduct;
    }
    
    @SuppressWarnings("rawtypes")
    private static String retrieveProductFromXMLFilterExpression(Context context, String xmlFilterExpression) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "retrieveProductFromXMLFilterExpression");
        String productId="";
        try {
            // The parser returns Name, Revision and ErrorMsg for a non-empty filter.
            Map<String, String> mapNameRev = parseForProductCriteria(context,xmlFilterExpression);
            // A non-empty ErrorMsg from the parser is not thrown. The method then returns an empty
            // product id.
            if (((String) mapNameRev.get("ErrorMsg")).length() < 1) {
                StringList slResultSelects = new StringList();
                slResultSelects.addElement("physicalid");
                // Products are looked up by exact name and revision. Only the first match's
                // physicalid is used, and no match raises InputProductError.
                MapList mlProducts = DomainObject.findObjects(context,
                        PropertyUtil.getSchemaProperty(context, "type_Products"), mapNameRev.get("Name"),
                        mapNameRev.get("Revision"), null, null, null, true, slResultSelects);
                if (null == mlProducts || mlProducts.size() < 1) {
                    String strMessage = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InputProductError", context.getSession().getLanguage());        		
                    throw new FrameworkException(strMessage);
                }
                Map productObject = (Map) mlProducts.get(0);
                productId = (String) productObject.get("physicalid");
            }
        }catch(Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return productId;
    }
    
    @SuppressWarnings("rawtypes")
    private static MapList getFeatureOptionsNotDeclared(Context context, MapList prdDeclaredOptions,
            MapList rvdDeclaredOptions) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsNotDeclared");
        MapList notDeclaredOptions = new MapList();
        // Compares features, not options: an RVD entry counts as declared when its ftrPID is among
        // the product's ftrPIDs. When either list is null or empty, the result is empty. Example:
        // product F1, F2 and RVD F2, F3 give [F3].
        if (null != rvdDeclaredOptions && rvdDeclaredOptions.size() > 0 && null != prdDeclaredOptions
                && prdDeclaredOptions.size() > 0) {
            // Acts as a set of product feature physicalids. The value "1" is never read.
            Map prdFOptionsPhysicalIdMap = new HashMap();
            for (Iterator iterator = prdDeclaredOptions.iterator(); iterator.hasNext();) {
                Map mOption = (Map) iterator.next();
                prdFOptionsPhysicalIdMap.put((String) mOption.get("ftrPID"), "1");
            }

            int foundNum = 0;
            for (Iterator iterator = rvdDeclaredOptions.iterator(); iterator.hasNext();) {
                Map mOption = (Map) iterator.next();
                if (!prdFOptionsPhysicalIdMap.containsKey((String) mOption.get("ftrPID"))) {
                    notDeclaredOptions.add(mOption);
                }

            }
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return notDeclaredOptions;
    }

    @SuppressWarnings("rawtypes")
    private static String buildInputDataToSolveInJson(MapList rvdOptionsData,
            Map<String, String> userMapForValueList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildInputDataToSolveInJson");

        JsonObjectBuilder jsonObjBuilderToSolver = Json.createObjectBuilder();
        try {
            JsonObjectBuilder jsonObjBuilderDataField = Json.createObjectBuilder();
            JsonArrayBuilder jsonArrayBuilderIds = Json.createArrayBuilder();

            // Request envelope for the solver: _from, _to and _request GetSolutions, with the
            // parameters in _data.
            jsonObjBuilderToSolver.add("_from", "test");
            jsonObjBuilderToSolver.add("_to", "solverRVD");
            jsonObjBuilderToSolver.add("_request", "GetSolutions");

            // Cap on returned solutions: the Solver_Max_Solution system property, else the
            // environment variable of the same name, else 2000. A non-numeric value makes parseInt
            // throw, and that exception is wrapped.
            String strSysPropSolTyp = System.getProperty("Solver_Max_Solution");
            String strMaxSolution = strSysPropSolTyp != null && !strSysPropSolTyp.isEmpty() ? strSysPropSolTyp
                    : System.getenv("Solver_Max_Solution");

            int maxSolution = strMaxSolution != null && !strMaxSolution.isEmpty() ? Integer.parseInt(strMaxSolution.trim()) : 2000;
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Solver Max Solution=" + maxSolution);
            jsonObjBuilderDataField.add("maxSolutions", maxSolution);

            int inputOptionNum = 0;
            if (null != rvdOptionsData && rvdOptionsData.size() > 0) {
                for (int count = 0; count < rvdOptionsData.size(); count++) {
                    Map optionMap = (Map) rvdOptionsData.get(count);
                    StringList optList = (StringList) optionMap.get("optList");
                    StringList relList = (StringList) optionMap.get("relList");
                    // Each option's relation id goes into Ids and is mapped to
                    // ftrPID:optionPID:relationPID. relList and optList are parallel lists built
                    // by getFeatureOptionsData. Example: feature F with O1 on R1 and O2 on R2
                    // gives Ids [R1,R2] and R1 mapped to F:O1:R1.
                    if (null != relList && relList.size() > 0) {
                        for (int i = 0; i < relList.size(); i++) {
                            String strRelId = (String) relList.get(i);
                            jsonArrayBuilderIds.add(strRelId);
                            inputOptionNum++;
                            userMapForValueList.put(strRelId, createVariantCombinationString((String) optionMap.get("ftrPID"), (String) optList.get(i), strRelId));
                        }
                    }
                }
            }
            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Input Feature\\Option Count: " + inputOptionNum);
            jsonObjBuilderDataField.add("Ids", jsonArrayBuilderIds);
            jsonObjBuilderToSolver.add("_data", jsonObjBuilderDataField);
        } catch (Exception E) {
            throw new FrameworkException(E);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return jsonObjBuilderToSolver.build().toString();
    }

	/**
	 * 
	 * This methods builds the list of valid variant combinations
	 * 
	 * @param context
	 * @param listObjectPhysicalIds
	 * @param strXMLFilterExpression
	 * @param solverNode
	 * @param mapData
	 * @param inputMapToBuild
	 * @param newFormat
	 *
	 * @return Map<String,List<String>>
	 * 
	 * @throws FrameworkException
	 */
	protected Map<String,List<String>> getValidVariantCombinations(Context context, List<String> listObjectPhysicalIds, String strXMLFilterExpression,  IConfiguratorSolverNode solverNode, JsonObjectBuilder mapData, Map<String, String> inputMapToBuild, boolean newFormat) throws FrameworkException {
		// Instance form of the combination computation, using the caller's solver node and _data
		// builder. The node is neither created nor deleted here. inputMapToBuild is cleared and
		// refilled for each object. With newFormat true no mapping is kept, and combinations are
		// raw relation ids joined with |.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",  "getValidVariantCombinations");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Entering  getValidVariantCombinations service....new returned format=" + newFormat);
		Map<String,List<String>> returnMap = new HashMap<String,List<String>>();
		long startTime;

		startTime = System.currentTimeMillis();

		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD\\Product - physicalid: " + listObjectPhysicalIds);
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "strXMLFilterExpression: " + strXMLFilterExpression);
		try {

			// One transaction, aborted on any failure, with only the message rethrown.
			ContextUtil.startTransaction( context,false);

			// first, process checks on "paramters"
			Map<String,Map<String,String>> checksResultMap = runChecksForGetValidVariantCombinations(context, listObjectPhysicalIds, strXMLFilterExpression);

			// then, retrieve dependency full expressions ...
			Map<String,String> dependencyExpressionsMap = getVariantRestrictionExpressions(context,listObjectPhysicalIds);
			// The map size is compared below with the processed count, to decide whether a reset
			// is still needed.
			int nVariantRestrictionMapSize = dependencyExpressionsMap.size();

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "variant restriction map size=" + nVariantRestrictionMapSize);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "variant restriction map=" + dependencyExpressionsMap);

			String strfilterExpression = "";
			String strProductReq = "";
			Product productObj = null;
			String strProductPhysicalIdReq = "";
			// Same product and filter derivation as the static form. CfgODTRVDFilter means no
			// compiled binary.
			if ( !isNullOrEmpty(strXMLFilterExpression)) {
				strProductReq = retrieveProductFromXMLFilterExpression(context,strXMLFilterExpression); 
				StringList slRevisionInterfaceList = new StringList();
				slRevisionInterfaceList.add("ProductRevision");
				productObj = new Product(strProductReq);
				// get product physical id
				ConfigurationGovernanceCommon cgov = new ConfigurationGovernanceCommon();
				Map<?, ?> mapProductinfo = productObj.getModelDetails(context, null);
				strProductPhysicalIdReq = (String) mapProductinfo.get("physicalid");
				// extract filter expression from XMLfilterexpression  
				String strFilterExpression = productObj.buildXMLFilterExpression(context,  strProductPhysicalIdReq,   strProductReq);
				if ( !"CfgODTRVDFilter".equalsIgnoreCase(strFilterExpression)) {
					strfilterExpression = cgov.getFilterCompiledBinary(context,strFilterExpression,strProductPhysicalIdReq, slRevisionInterfaceList);
				}
			}

			JsonObject featuresInputJson = null;  
			JsonObject rulesInputJson = null; 
			String[]   strResultArray = null;
			Map resultMapPerFeature = null;
			MapList mlProductFeaturesInfo = null;
			MapList mlAllFeatureOptions = null;
			String strInputDataInJson = null;
			boolean bProdDictionaryLoaded = false; 
			boolean initDone = false; 
			boolean bProdDependencyAlreadySet=false; 
			int nObjectIdx = 0;
			long startTimeUsr;

			MapList mapFeatureOptionsNotDeclared = null;

			// Unlike the static form, objects are processed in input order.
			for( String physicalId : listObjectPhysicalIds) { 

				String strVariantRestrictionExpression = dependencyExpressionsMap.get(physicalId);

				resultMapPerFeature = checksResultMap.get(physicalId);
				boolean isRVDObject = "true".equalsIgnoreCase((String)resultMapPerFeature.get("isRVD"));
				boolean isProducts = "true".equalsIgnoreCase((String)resultMapPerFeature.get("isProducts"));
				// A product is read from its own id. An RVD is read from the filter's product.
				String strProdToLookup = isProducts?physicalId:strProductReq;

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "processing object.... " + physicalId + " \t with VariantRestrictionExp=" +  strVariantRestrictionExpression );
				startTimeUsr = System.currentTimeMillis();
				// get features, options and relations for a product
				if ( !bProdDictionaryLoaded ) {
					// Product data is loaded for the first object whose structure is non-empty and
					// reused afterwards.
					mlProductFeaturesInfo = this.getFormattedCfgFeatureStructure(context,strProdToLookup,strfilterExpression);
				}
				if ( mlProductFeaturesInfo  != null && mlProductFeaturesInfo.size() > 0 ) { // product contains features
					if ( !bProdDictionaryLoaded ) { // done once per product...
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "dictionary not loaded and loading it...");
						// get product physical if product identifier was a product name
						if (productObj == null && strProductPhysicalIdReq.isEmpty() ) {
							productObj = new Product(strProdToLookup);
							Map mapProductinfo = productObj.getModelDetails(context, null);
							strProductPhysicalIdReq = (String) mapProductinfo.get("physicalid");
						}

						// build product features/rules data to initialize solver
						mlAllFeatureOptions = getFeatureOptionsData(context, mlProductFeaturesInfo);
						// Features and rules JSON are built from the loaded product structure with
						// the compiled binary.
						ConfigurationGovernanceCommon cgov = new ConfigurationGovernanceCommon(strProdToLookup);
						featuresInputJson = cgov.createFeaturesInputJson(context,mlProductFeaturesInfo); 
						rulesInputJson = cgov.createRulesInputJson(context,strProductPhysicalIdReq,mlProductFeaturesInfo, strfilterExpression); 
						bProdDictionaryLoaded = true;
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Product get\\declare features\\options and rules Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
					}
					// initSolverWithJSONs loads features and rules in one call. It runs again
					// after each reset.
					if ( !initDone) {
						startTimeUsr = System.currentTimeMillis();
						// initialize solver with data
						solverNode.initSolverWithJSONs(featuresInputJson.toString(),  rulesInputJson.toString());
						initDone = true;
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "init solver with - featuresJson=" + featuresInputJson.toString() + "\t rulesJson=" + rulesInputJson.toString());
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "solver Initialiation Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
					}

					// declare features\\options and relations
					MapList relFeaturesAndOptions = null;
					if ( isRVDObject ){

						startTimeUsr = System.currentTimeMillis();
						// The RVD's own structure is read through the same compiled filter and
						// reduced to feature rows.
						relFeaturesAndOptions = getFeatureOptionsData(context,getFormattedCfgFeatureStructure(context, physicalId, strfilterExpression));	

						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "RVD's Features- size: " + ((relFeaturesAndOptions == null)?0:relFeaturesAndOptions.size()));
						mapFeatureOptionsNotDeclared =  getFeatureOptionsNotDeclared(context,mlAllFeatureOptions, relFeaturesAndOptions);
						ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "RVD get\\declare features\\options combinations Time(ms) = " + (System.currentTimeMillis() - startTimeUsr));
						// Every RVD feature must also be a product feature. Otherwise the
						// localized RVDFeatureOptionNotInProduct alert is thrown and the
						// transaction is aborted.
						if ( mapFeatureOptionsNotDeclared == null || (mapFeatureOptionsNotDeclared != null && mapFeatureOptionsNotDeclared.size() > 0 )  ) { 
							// Alert\\exception returned if check fails
							String sAlert =  EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl","CfgDictionaryMdl.Alert.RVDFeatureOptionNotInProduct",  context.getSession().getLanguage());
							throw new FrameworkException(sAlert);
						}

						if ( !isNullOrEmpty(strVariantRestrictionExpression) ) {  
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "init solver with variant restriction="+strVariantRestrictionExpression);
							// The restriction is loaded on top of features and rules, and the
							// solver is marked for a reset.
							solverNode.initSolver(strVariantRestrictionExpression); 
							bProdDependencyAlreadySet=true;
						}
					}else if ( isProducts  ) {  
						relFeaturesAndOptions = mlAllFeatureOptions; 					
					} 

					strInputDataInJson = null;
					// build input data
					long l=System.currentTimeMillis();
					// inputMapToBuild is cleared first, so after the call it holds only the
					// current object's mapping. With newFormat true no map is passed and it stays
					// empty.
					inputMapToBuild.clear();
					if ( !newFormat) {
						// bContinue is false in both calls here, so continueFromPrevious is never
						// added by this method.
						strInputDataInJson = buildInputDataToSolveInJson(relFeaturesAndOptions,inputMapToBuild,mapData, false);
					} else {
						strInputDataInJson = buildInputDataToSolveInJson(relFeaturesAndOptions,null,mapData,false);
					}
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Input to solver=" + strInputDataInJson);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Build Input Time(ms) = " + (System.currentTimeMillis() - l));
					// compute variants combination
					l=System.currentTimeMillis();
					// The solver's answer is passed straight to the matching combination builder.
					String strOutputDataInJson = (String)solverNode.computeAnswer(strInputDataInJson);

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "solver output="+strOutputDataInJson);

					if ( !newFormat) {
						strResultArray = buildValidCombinationList(inputMapToBuild,strOutputDataInJson);
					}else {
						strResultArray = buildValidCombinationList(null,strOutputDataInJson);
					}

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "computeAnswer Time(ms) = " + (System.currentTimeMillis() - l));
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "getValidVariantCombinations Time(ms) = " + (System.currentTimeMillis() - startTime));

				} 
				// An object that produced nothing gets an empty list instead of null.
				if ( strResultArray == null ) {
					strResultArray = new String[0];
				}

				returnMap.put(physicalId,  Arrays.asList(strResultArray));
				nObjectIdx++;
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "processedCount="+nObjectIdx);
				// a variant restriction was set: reset the solver before processing the next object
				if ( nObjectIdx < nVariantRestrictionMapSize && bProdDependencyAlreadySet && solverNode!=null) {
					// Runs only when a restriction was loaded and more objects remain, that is,
					// while the processed count is below the map size. After the last object the
					// node keeps its restriction.
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "resetting solver node....");
					solverNode.resetSolver();
					bProdDependencyAlreadySet=false;
					initDone = false;
				}
			}

			ContextUtil.commitTransaction( context);

		} catch (Exception exp) {

			ContextUtil.abortTransaction( context);
			throw new FrameworkException(exp.getMessage());
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;
	}

	/**	
	 * This method builds the input data for the solver using the formatted features\options information as input
	 * 
	 * @param mlInputDataFromGetDictionary This formatted structure includes features which is contained options which contains relations.
	 * @param mapToBuild    map where possible combinations will be saved in a neutral format such "option0108.option#1" ...
	 * @param mapData       builder of the "_data" part of the request
	 * @param bContinue     whether the solver continues from its previous computation
	 * 
	 * @return a JSON string which includes input data
	 *                      
	 * @throws FrameworkException
	 */
	protected static  String buildInputDataToSolveInJson(MapList mlInputDataFromGetDictionary, Map<String, String> mapToBuild,JsonObjectBuilder mapData, boolean bContinue ) throws FrameworkException
	{
		// Builds a solver request whose _data is the caller's mapData. This form does not set
		// maxSolutions itself.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",  "buildInputDataToSolveInJson");
		String strInputDataInJson = null;
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string
		try {
			// With mapToBuild null, only the Ids array is produced and no feature:option:relation
			// texts are kept.
			boolean bMapToBuild = (mapToBuild != null) ;
			// Add from and to and request
			jsonObjectBuilder.add("_from", "test");
			jsonObjectBuilder.add("_to", "solverRVD");
			jsonObjectBuilder.add("_request", "GetSolutions");		
			// continueFromPrevious true is written into mapData when the caller asks to continue.
			if ( bContinue) {
				mapData.add("continueFromPrevious", true);
			}

			// build input data in map format (creation from option relation disct and adapt I\O struct.)
			if(mlInputDataFromGetDictionary != null && mlInputDataFromGetDictionary.size() > 0) { 
				// Collects the relation ids of all options of all features, in structure order.
				JsonArrayBuilder result = Json.createArrayBuilder();
				Map mapFeatureDetails = null;
				String strOptionId = null;
				String strModel = null;
				int nOptionsCount = 0;
				StringList slOptIdList = null;
				StringList slRelPidList = null;
				int nOptSize = 0;

				// go through features 	    
				if(mlInputDataFromGetDictionary != null && mlInputDataFromGetDictionary.size() > 0) { 
					for(int ii=0; ii < mlInputDataFromGetDictionary.size(); ii++) {
						mapFeatureDetails = (Map)mlInputDataFromGetDictionary.get(ii);

						// get features and options data 
						slOptIdList = (StringList)mapFeatureDetails.get("optList");
						// relList and optList are parallel, so the same index gives an option's
						// relation id and its physicalid.
						slRelPidList = (StringList)mapFeatureDetails.get("relList");

						// go through options	    
						if(slRelPidList != null && slRelPidList.size() > 0) { 
							nOptSize = slRelPidList.size();

							// go through options
							for(int ll=0; ll<nOptSize; ll++ ) {
								strOptionId = (String)slRelPidList.get(ll);							

								result.add(strOptionId);
								// check\add option pid
								nOptionsCount++;

								// create relation to build map
								if ( bMapToBuild ) {
									// Example: ftrPID F, option O1, relation R1 stores R1 mapped
									// to F:O1:R1.
									strModel = createVariantCombinationString((String) mapFeatureDetails.get("ftrPID"),(String)slOptIdList.get(ll),strOptionId);
									mapToBuild.put(strOptionId,strModel);
								}
							}
						}
					}
				}

				// Ids are added only when there was input data. mapData is always added as _data,
				// so it must not be null; JsonObjectBuilder.add rejects a null builder.
				if ( mapData != null)
					mapData.add("Ids", result);

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Input Feature\\Option Count: " + nOptionsCount);
			}

			// add specific data
			jsonObjectBuilder.add("_data", mapData);



		}catch (Exception e) {
			throw new FrameworkException(e);
		}

		strInputDataInJson = jsonObjectBuilder.build().toString();

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return strInputDataInJson;
	}

	/**	
	 * This method builds the input data for the solver from a list of option ids
	 * 
	 * @param result       
	 * 
	 * @return a JSON string which includes input data
	 *                      
	 * @throws FrameworkException
	 */
	private static  String buildInputDataToSolveInJson(JsonArrayBuilder result) throws FrameworkException
	{
		// Same envelope, built from an Ids array that is already complete.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildInputDataToSolveInJson");

		String strInputDataInJson = null;
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string
		JsonObjectBuilder jsonDataObjectBuilder = Json.createObjectBuilder();   // convert from Map to JSON string

		try {
			// Add from and to and request
			jsonObjectBuilder.add("_from", "test");
			jsonObjectBuilder.add("_to", "solverRVD");
			jsonObjectBuilder.add("_request", "GetSolutions");
			// maxSolutions comes from the Solver_Max_Solution system property, then the
			// environment variable, then 2000.
			String strSolverMaxSolution = System.getProperty("Solver_Max_Solution");
			if(strSolverMaxSolution == null || strSolverMaxSolution.isEmpty()) {
				strSolverMaxSolution = System.getenv("Solver_Max_Solution");
			}
			int nSolverMaxSolution = 2000;
			if(strSolverMaxSolution != null && !strSolverMaxSolution.isEmpty()) {
				nSolverMaxSolution = Integer.parseInt(strSolverMaxSolution.trim());
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Solver Max Solution=" + nSolverMaxSolution);
			jsonDataObjectBuilder.add("maxSolutions", nSolverMaxSolution);			
			jsonDataObjectBuilder.add("Ids", result);
			jsonObjectBuilder.add("_data", jsonDataObjectBuilder);
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		strInputDataInJson = jsonObjectBuilder.build().toString();

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strInputDataInJson;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param context       
	 * @param mapConvertion map where possible combinations are saved in a neutral format such "option0108.option#1" ...
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations
	 *                      
	 * @throws FrameworkException
	 */
	private static String[] buildValidCombinationList(Context context, Map<String, String> mapConvertion, String strOutputDataInJson)
			throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) && mapConvertion != null && mapConvertion.size() > 0 ) {

				String strValidVariantModel = null;
				// Only an _rc of OK is read. Any other code, an empty answer or an empty mapping
				// gives an empty array.
				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc"))) {						
					JsonArray mlSolutions = mapOutput.getJsonObject("_data").getJsonArray("solutions");
					if(mlSolutions != null && mlSolutions.size() > 0) { 
						// One slot per solution, and an empty solution leaves its slot null.
						// Example: solutions [[R1,R2],[R1,R3]] with R1 mapped to F:O1:R1, R2 to
						// G:O2:R2 and R3 to G:O3:R3 give F:O1:R1|G:O2:R2 and F:O1:R1|G:O3:R3.
						strResult = new String[mlSolutions.size()];
						for(int j=0; j<mlSolutions.size();  j++ ) {						
							JsonArray mlSolution = mlSolutions.getJsonArray(j);
							if(mlSolution != null && mlSolution.size() > 0) { 
								strValidVariantModel = "";
								for(int k=0; k<mlSolution.size();  k++ ) { 
									String strOptionId = mlSolution.getString(k);
									strValidVariantModel = (strValidVariantModel.length() == 0)?(String)mapConvertion.get(strOptionId):(strValidVariantModel + "|" + (String)mapConvertion.get(strOptionId));
								}
								strResult[j]=strValidVariantModel;
								nIdx++;										
							}
						}
					}
				}
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param mapConvertion map where possible combinations will be saved in a neutral format such "option0108.option#1" ...
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations based on input data passed when getValidCombinations is invoked
	 *                      
	 * @throws FrameworkException
	 */
	protected String[] buildValidCombinationList(Map<String, String> mapConvertion, String strOutputDataInJson)
			throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			boolean bMapConvertion = (mapConvertion != null);
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) ) {

				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				// Accepts OK and EXCEED_LIMITS. With EXCEED_LIMITS, the solutions present in the
				// answer are still converted.
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc")) || "EXCEED_LIMITS".equalsIgnoreCase(mapOutput.getString("_rc"))) {	
					JsonValue jvalue = mapOutput.get("_data");
					// _data must be an object holding solutions. Anything else gives an empty
					// array.
					if(jvalue.getValueType() == JsonValue.ValueType.OBJECT) {
						JsonObject jObject = mapOutput.getJsonObject("_data");
						if(jObject.containsKey("solutions")) {
							JsonArray mlSolutions = jObject.getJsonArray("solutions");
							if(mlSolutions != null && mlSolutions.size() > 0) { 
								strResult = new String[mlSolutions.size()];
								for(int j=0; j<mlSolutions.size();  j++ ) {	
									JsonArray mlSolution = mlSolutions.getJsonArray(j);
									if(mlSolution != null && mlSolution.size() > 0) { 
										// Each solution's texts are joined with |, the separator
										// placed only between items.
										StringBuilder sb = new StringBuilder( 1000);
										// build a new option pid list
										for(int k=0; k<mlSolution.size();  k++ ) {
											String strOption = mlSolution.getString(k);
											if ( sb.length()>0) {
												sb.append("|");
											}
											// Without a mapping the raw relation ids are joined:
											// [R1,R2] gives R1|R2.
											if ( bMapConvertion){
												sb.append(mapConvertion.get(strOption));
											}else {
												sb.append(strOption);
											}
										}
										strResult[j]=sb.toString();
										nIdx++;																					 						
									}
								}
							}
						}
					}
				} 
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}

	/**	
	 * This method builds the list of available combinations as String based on the solver output.
	 * 
	 * @param strOutputDataInJson string which represents the set of valid combinations.
	 * 
	 * @return a list of string including the set of valid combinations based on input data passed when getValidCombinations is invoked
	 *                      
	 * @throws FrameworkException
	 */
	protected String[] buildValidCombinationList(String strOutputDataInJson)
			throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "buildValidCombinationList");
		String[] strResult = null;
		int nIdx=0;
		try 
		{		
			// build return structure
			if(!isNullOrEmpty(strOutputDataInJson) ) {

				JsonObject mapOutput =  getJsonObjectFromJsonString(strOutputDataInJson);
				// Raw form: only OK is accepted, and relation ids are joined with | unchanged.
				if( "OK".equalsIgnoreCase(mapOutput.getString("_rc"))) {	
					JsonArray mlSolutions = mapOutput.getJsonObject("_data").getJsonArray("solutions");
					if(mlSolutions != null && mlSolutions.size() > 0) { 
						strResult = new String[mlSolutions.size()];
						for(int j=0; j<mlSolutions.size();  j++ ) {	
							JsonArray mlSolution = mlSolutions.getJsonArray(j);
							if(mlSolution != null && mlSolution.size() > 0) { 
								StringBuffer sb = new StringBuffer();

								// build a new option pid list
								for(int k=0; k<mlSolution.size();  k++ ) {
									if ( sb.length()>0) {
										sb.append("|");
									}
									String strOption = mlSolution.getString(k);
									sb.append(strOption);
								}
								strResult[j]=sb.toString();
								nIdx++;																					 						
							}
						}
					}
				} 
			}

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model",  "Output Variant Combination Count: " + String.valueOf(nIdx));

			if ( strResult == null ) {
				strResult = new String[0];
			}

		} catch (Exception e) {

			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return strResult;
	}

	private static MapList getFeatureOptionsData(Context context, MapList mlFeatures) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsData");
		long t1 = System.currentTimeMillis();
		MapList featureOptionList = new MapList();
		// Attribute selectables built with the same attribute[...] text used when the structure
		// was read.
		String strSelectionTypeAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionType") + "]";
		String strSelectionCriteriaAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria") + "]";
		String strDefaultSelectionAttr = "attribute" + "[" + PropertyUtil.getSchemaProperty(context, "attribute_DefaultSelection") + "]";
		try {
			// mlFeatures is of the form [{Feature:[],Options:MapList}]. Need to
			// process Feature:[] and Options:Maplist.
			for (int featureCnt = 0; featureCnt < mlFeatures.size(); featureCnt++) {
				// Every input entry yields one output map, even without Feature or Options keys,
				// so the output has as many rows as the input.
				Map featureMap = new HashMap();
				Map mFeatureInfo = (Map) mlFeatures.get(featureCnt);
				if (mFeatureInfo.containsKey("Feature")) {
					Map featureInfo = (Map) mFeatureInfo.get("Feature");
					// Feature keys: ftrPID, ftrLID, the connection ids ftrRelPID and ftrRelLID,
					// selType, selCrit and ftrName.
					featureMap.put("ftrPID", (String) featureInfo.get("physicalid"));
					featureMap.put("ftrLID", (String) featureInfo.get("logicalid"));
					featureMap.put("ftrRelPID", (String) featureInfo.get("physicalid[connection]"));
					featureMap.put("ftrRelLID", (String) featureInfo.get("logicalid[connection]"));
					featureMap.put("selType",  (String) featureInfo.get(strSelectionTypeAttr));
					featureMap.put("selCrit",  (String) featureInfo.get(strSelectionCriteriaAttr));
					featureMap.put("ftrName", (String) featureInfo.get("name"));
				}
				if (mFeatureInfo.containsKey("Options")) {
					MapList ftrOptions = (MapList) mFeatureInfo.get("Options");
					int selectableFeatureCnt = 0; 					
					StringList optionList = new StringList();
					StringList optionLIDList = new StringList();
					StringList relList = new StringList();
					StringList relLIDList = new StringList();
					StringList optionNameList = new StringList();
					ArrayList<Integer> defaultSelectionIndexList = new ArrayList<Integer>();

					// optList, optLIDList, relList, relLIDList and optNameList are filled in the
					// same loop, so index j refers to the same option in all of them.
					for (int j = 0; j < ftrOptions.size(); j ++) {
						Map ftrOptionMap = (Map) ftrOptions.get(j);						
						optionList.add((String) ftrOptionMap.get("physicalid"));
						optionLIDList.add((String) ftrOptionMap.get("logicalid"));
						relList.add((String) ftrOptionMap.get("physicalid[connection]"));
						relLIDList.add((String) ftrOptionMap.get("logicalid[connection]"));
						optionNameList.add((String) ftrOptionMap.get("name"));
						// defaultSelectionIndex records the positions of options whose Default
						// Selection is Yes in any case. Example: No, Yes, yes gives [1, 2]. The
						// attribute must be present on every option row.
						if(((String) ftrOptionMap.get(strDefaultSelectionAttr)).equalsIgnoreCase("Yes")){
							defaultSelectionIndexList.add(selectableFeatureCnt);
						}
						
						selectableFeatureCnt ++;
					}
					// Copy the collected default selection indexes once all options are read
					int[] defaultSelectionIndex = new int[defaultSelectionIndexList.size()];
					for(int defaultFtrIdCtr = 0;defaultFtrIdCtr < defaultSelectionIndex.length;defaultFtrIdCtr ++){
						defaultSelectionIndex[defaultFtrIdCtr] = defaultSelectionIndexList.get(defaultFtrIdCtr);
					}
					featureMap.put("optList", optionList);
					featureMap.put("optLIDList", optionLIDList);
					featureMap.put("relList", relList);
					featureMap.put("relLIDList", relLIDList);
					featureMap.put("optNameList", optionNameList);
					featureMap.put("defaultSelectionIndex", defaultSelectionIndex);
				}
				featureOptionList.add(featureMap);
			}
			long t2 = System.currentTimeMillis();
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getFeatureOptionsData Time(ms) = " + (t2 - t1));
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return featureOptionList;
	}

	private static String createVariantCombinationString(String strFtrPID, String strOptPID1, String strOptPID2)throws FrameworkException{
		// Joins the three ids with colons: F, O1 and R1 give F:O1:R1. The solver mappings store
		// this text.
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "createVariantCombinationString");
		StringBuffer sbTemp = new StringBuffer(150);
		sbTemp = sbTemp.append(strFtrPID);
		sbTemp = sbTemp.append(":");
		sbTemp = sbTemp.append(strOptPID1);
		sbTemp = sbTemp.append(":");
		sbTemp = sbTemp.append(strOptPID2);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return sbTemp.toString();
	}
	
	/**
	 * Builds a live solver node for the given features and options and the product's rules.
	 * Returns {solverToken: node id, rules: JsonArrayBuilder of rule summaries}. The node is not
	 * deleted here; whoever holds the token owns it.
	 */
	public Map constructSolverInstance(Context context, MapList mlCfgFeaturesAndOptions, JsonArrayBuilder jsArrayBuilder) throws Exception {

		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructSolverInstance");
		final String SELECT_FROM_PHYSICAL_ID = "from.physicalid";
		String strKey = "";
		Map returnMap = new HashMap();
		ConfigurationGovernanceCommon configGov = new ConfigurationGovernanceCommon();
		try {
			int nTotalCfgFtrs = mlCfgFeaturesAndOptions.size();
			 
			// Only the first entry is checked to decide whether the list must first be grouped
			// into Feature/Options entries.
			if(nTotalCfgFtrs > 0){
				Map configurationFtr = (Map) mlCfgFeaturesAndOptions.get(0); 				
				if(!configurationFtr.containsKey("Feature")){					
					mlCfgFeaturesAndOptions = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, mlCfgFeaturesAndOptions);
					nTotalCfgFtrs = mlCfgFeaturesAndOptions.size();
				}				
			}
			StringList slProductPhysicalIDs = new StringList();
			JsonObjectBuilder jsObjectBuilderFeatures = Json.createObjectBuilder();
			JsonArrayBuilder jsArrayBuilderFeatures = Json.createArrayBuilder();
			JsonObject jsonObjectRules = null;
			String strSolverKey = "";
			Object objectCfgRules = null;
			for (int cfgFtrCntr = 0; cfgFtrCntr < nTotalCfgFtrs; cfgFtrCntr++) {
				JsonObject jsonObjectFeature = null;
				Map configurationFtrsAndOptions = (Map) mlCfgFeaturesAndOptions.get(cfgFtrCntr);
				if(!configurationFtrsAndOptions.isEmpty()){
				  if(configurationFtrsAndOptions.containsKey("Feature")){
				    // Features with no options are left out of the solver input.
				    if(configurationFtrsAndOptions.containsKey("Options")){					  
					  if(((MapList) configurationFtrsAndOptions.get("Options")).size() > 0){					  
						String productPID = "";
						Map featureMap = (Map) configurationFtrsAndOptions.get("Feature");													
						// The feature JSON embeds its options array built by the same governance
						// helper.
						jsonObjectFeature = configGov.createFeatureJson(context,featureMap,configGov.createOptionsArrayBuilder(context, (MapList) configurationFtrsAndOptions.get("Options")));
						// The product behind each feature is read from the from side of its
						// feature connection. Distinct product ids are collected in order.
						DomainRelationship featureRel = DomainRelationship.newInstance(context, (String) featureMap.get("id[connection]"));
						Hashtable relDataTable = featureRel.getRelationshipData(context, new StringList(SELECT_FROM_PHYSICAL_ID));
						if(relDataTable.containsKey(SELECT_FROM_PHYSICAL_ID)){
							StringList productPidList = (StringList)relDataTable.get(SELECT_FROM_PHYSICAL_ID);
							if(productPidList.size() > 0){
								productPID = (String) productPidList.get(0);
							}
						}							
						if(!slProductPhysicalIDs.contains(productPID)){
							slProductPhysicalIDs.add(productPID);
						}								
						jsArrayBuilderFeatures.add(jsonObjectFeature);
					  }
				   }
				 }
			  }
			}
			jsObjectBuilderFeatures.add("features", jsArrayBuilderFeatures);
			JsonObject jsObjectFeatures = jsObjectBuilderFeatures.build();			
			// Rules are read only for the first collected product. With no product, the rules part
			// stays an empty object and rules is an empty array.
			if(slProductPhysicalIDs.size() > 0){							
				String strPhysicalId = (String) slProductPhysicalIDs.get(0);
				ConfigurationGovernanceCommon configCommon = new  ConfigurationGovernanceCommon(strPhysicalId);
				MapList mlBCR =  configCommon.getBooleanCompatibilityRules(context);
				MapList mlMPR =  configCommon.getMarketingPreferenceRules(context);
				MapList mlFixedResource = configCommon.getFixedResourceRules(context);
				// Inclusion and exclusion rules are filtered against the features and options
				// given.
				Map mpInclusionExclusionRules = configCommon.getInclusionAndExclusionRules(context, mlCfgFeaturesAndOptions);
				JsonArrayBuilder jsBCRBuilder = configCommon.createBCRJsonArray(context, mlBCR);
				JsonArrayBuilder jsMPRBuilder = configCommon.createMPRJsonArray(context, mlMPR);
				Map map = configCommon.createInclusionExclusionJsonArrays(context, mpInclusionExclusionRules);
				JsonArrayBuilder jsInclusionBuilder = (JsonArrayBuilder)map.get("inclusionRules");
				JsonArrayBuilder jsExclusionBuilder = (JsonArrayBuilder)map.get("exclusionRules");
				// The caller's configuration rules array is converted for the solver, and it is
				// listed again in the summary below.
				JsonArrayBuilder jsCfgBuilder = configCommon.createCfgRuleJsonArray(context, jsArrayBuilder);
				JsonArrayBuilder jsResourceRuleBuilder = configCommon.createResourceRuleJsonArray(context, mlFixedResource);
				JsonObjectBuilder jsObjBuilderRules = Json.createObjectBuilder();
				jsObjBuilderRules.add("booleanCompatibilityRules", jsBCRBuilder);
				jsObjBuilderRules.add("marketingPreferenceRules", jsMPRBuilder);
				jsObjBuilderRules.add("inclusionRules", jsInclusionBuilder);
				jsObjBuilderRules.add("exclusionRules", jsExclusionBuilder);
				jsObjBuilderRules.add("configurationRules", jsCfgBuilder);	
				jsObjBuilderRules.add("resourceRules", jsResourceRuleBuilder);
				jsonObjectRules = jsObjBuilderRules.build();					
				
				JsonArrayBuilder rulesArrayBuilder = Json.createArrayBuilder();
				JsonArrayBuilder rulesJSonArrayBuilder = Json.createArrayBuilder();
				if(mlBCR != null && mlBCR.size() >0)
					this.addRulesForWSResponse(context, null, mlBCR, rulesJSonArrayBuilder);
				if(mlMPR != null && mlMPR.size() >0)
					this.addRulesForWSResponse(context, null, mlMPR, rulesJSonArrayBuilder);
				if(mlFixedResource != null && mlFixedResource.size() >0)
					this.addRulesForWSResponse(context, null, mlFixedResource, rulesJSonArrayBuilder);
				
				// inclusionList and exclusionList are passed with explicit labels. The other rule
				// kinds take their type label from the admin alias.
				MapList incList = (MapList) mpInclusionExclusionRules.get("inclusionList");
				if(incList != null && incList.size() > 0)
					this.addRulesForWSResponse(context, "Inclusion Rule", incList, rulesJSonArrayBuilder);
				
				MapList exclusionList = (MapList) mpInclusionExclusionRules.get("exclusionList");
				if(exclusionList != null && exclusionList.size() > 0)
					this.addRulesForWSResponse(context, "Exclusion Rule", exclusionList, rulesJSonArrayBuilder);
				
				this.addCfgRulesForWSResponse(context, jsArrayBuilder, rulesJSonArrayBuilder);
				
				
				returnMap.put("rules", rulesJSonArrayBuilder);

			} else{
				returnMap.put("rules", Json.createArrayBuilder());
			}

			if(jsonObjectRules == null){
				jsonObjectRules = Json.createObjectBuilder().build();
			}			
			// The node is loaded with features first, then rules. Its key is returned as
			// solverToken.
			ConfiguratorSolverManager solverManager = new ConfiguratorSolverManager();
			strKey = solverManager.createSolverNode();
			IConfiguratorSolverNode solverNode =  solverManager.getSolverNode(strKey);
			solverNode.initSolver(jsObjectFeatures.toString());
			solverNode.initSolver(jsonObjectRules.toString());
			returnMap.put("solverToken",strKey);
		} catch (Exception ex) {	throw new FrameworkException(ex);	}
		if (_isLoggingEnabled)
			logger.log(Level.INFO, "constructSolverInstance executed, solver key = ", strKey);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return returnMap;

	}
  
	
	@SuppressWarnings("unchecked")
	private void addRulesForWSResponse(Context context, String str, MapList ruleList, JsonArrayBuilder jsArrayBuilder) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addRulesForWSResponse");
		try {
		if(ruleList != null && ruleList.size() > 0){	
			for(int m = 0; m < ruleList.size(); m ++ ){
				Map tempMap = (Map)ruleList.get(m);
				String phyId = (String) tempMap.get("physicalid");
				String name = (String) tempMap.get("name");
				String type = (String) tempMap.get("type");			
				JsonObjectBuilder jsObjBuilder = Json.createObjectBuilder();
				jsObjBuilder.add("id", "pid:" + phyId);
				jsObjBuilder.add("name", name);
				if("Exclusion Rule".equalsIgnoreCase(str)){
					jsObjBuilder.add("type", str);
				} else {
					// The type label is the admin alias after its first underscore:
					// type_BooleanCompatibilityRule gives BooleanCompatibilityRule. Only Exclusion
					// Rule keeps the label passed in, so Inclusion Rule rows take the alias.
					String aliasName = PropertyUtil.getAliasForAdmin(context, "type", type, true);
					aliasName = aliasName.substring(aliasName.indexOf("_") + 1, aliasName.length());
					jsObjBuilder.add("type", aliasName);
				}				
				jsArrayBuilder.add(jsObjBuilder);			
			}
		 }
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	
	
	@SuppressWarnings("unchecked")
	private void addCfgRulesForWSResponse(Context context, JsonArrayBuilder jsCfgRulesArrayBuilder,
			JsonArrayBuilder jsArrayBuilder)	throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addCfgRulesForWSResponse");
		
		try {
			if(jsCfgRulesArrayBuilder != null){

				// The incoming builder is built, and each entry is copied with id, name and type.
				// An empty type is left out, and a missing key makes getString throw.
				JsonArray jsonArrayCfgRules = jsCfgRulesArrayBuilder.build();
				for(int m = 0; m < jsonArrayCfgRules.size(); m ++ ){
					JsonObject jsonObject =  jsonArrayCfgRules.getJsonObject(m);
					String phyId = jsonObject.getString("id");
					String name = jsonObject.getString("name");
					String type = jsonObject.getString("type");			
					JsonObjectBuilder jsObjBuilder = Json.createObjectBuilder();
					jsObjBuilder.add("id", phyId);
					jsObjBuilder.add("name", name);
					if(!isNullOrEmpty(type)){
						jsObjBuilder.add("type", type);
					}
					jsArrayBuilder.add(jsObjBuilder);
				}
			}
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	
	/**
	 * With no productFilter, delegates to the structure overload of this class. Otherwise each
	 * product revision matching the filter is expanded one at a time with the effectivity filter,
	 * and all results are concatenated.
	 */
	public MapList getProductsCfgFeatureStructure(Context context, StringList objSelects, StringList relSelects,  String productFilter, String xmlEffectivityFilter,  short recurseToLevel, boolean filterLibraries ) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getProductsCfgFeatureStructure");
		MapList result = new MapList();
		boolean pushPopContext = false;
		try {
			if (isNullOrEmpty(productFilter)) {
				result = getProductsCfgFeatureStructure(context, objSelects, relSelects, xmlEffectivityFilter,
						recurseToLevel, filterLibraries);
			} else {
				MapList productRevisionList = getProducts(context, objSelects, relSelects, productFilter, "");
				if (productRevisionList != null && productRevisionList.size() > 0){
					// The transaction opens only when there are products to expand. Only then is
					// it aborted on failure, as pushPopContext records.
					ContextUtil.startTransaction(context, false);
					pushPopContext = true;

					// select the objects now by id
					for (Iterator iter = productRevisionList.iterator(); iter.hasNext();) {
						Map object = (Map) iter.next();
						String physicalId = (String) object.get("id");
						DomainObject product = DomainObject.newInstance(context, physicalId);
						Product modProduct = new Product(product);
						// Each product's structure is read with the flag false and added in
						// product order, without removing duplicates.
						MapList productResult = modProduct.getCfgFeatureStructure(context, objSelects, relSelects, xmlEffectivityFilter, recurseToLevel, false);
						if(productResult != null && productResult.size() > 0)
							result.addAll(productResult);
					}
					ContextUtil.commitTransaction(context);
				}
			}
		} catch (Exception ex) {
			if (pushPopContext)
				ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return result;
	}
	
	
	private static Map<String,String> parseForProductCriteria(Context context, String xmlEffectivityFilter) throws FrameworkException{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "parseForProductCriteria");
		Map<String,String> productCriteriaMap = new HashMap<String,String>();
		
		// Null or empty input returns an empty map with no keys at all.
		if(!GovernanceModelerCommon.isNullOrEmpty(xmlEffectivityFilter)){
			// Splitting on < puts each XML element in its own token. The first token naming both
			// TreeSeries and ProductState is the marker, and the token after it must be the Single
			// element. Example: <TreeSeries Type="ProductState"><Single Name="P1" Revision="A"/>
			// gives Name P1 and Revision A.
			StringTokenizer st = new StringTokenizer(xmlEffectivityFilter,"<");
			
			String strTreeSerise ="";
			String strNameValue = "";
			String strRevValue = "";
			boolean isTreeSeriesExists = false;
			String strErrorMessage = "";
			while (st.hasMoreTokens()) {			
				strTreeSerise = st.nextToken();
	        	if(strTreeSerise.contains("TreeSeries") && strTreeSerise.contains("ProductState") ){
	        		isTreeSeriesExists = true;
	        		strTreeSerise = st.nextToken();
	        		if(strTreeSerise.contains("Single")){
	        			if(strTreeSerise.contains("Name=\"") && strTreeSerise.contains("Revision=\"")){
	            			// +6 and +10 skip the text Name=" and Revision=", so each value starts
	            			// after its opening quote and ends at the next quote.
	            			strNameValue = (strTreeSerise.substring(strTreeSerise.indexOf("Name=\"") + 6));
	            			strNameValue = strNameValue.substring(0,strNameValue.indexOf("\""));
	            			
	            			strRevValue = strTreeSerise.substring((strTreeSerise.indexOf("Revision=\"") + 10));
	            			strRevValue = strRevValue.substring(0,strRevValue.indexOf("\""));	            			
	        			}
	        		}else{
	        			// Any element other than Single records this error. Parsing stops at the
	        			// first marker either way.
	        			strErrorMessage = "Only single product revision is supported. Review the input.";
	        		}       		
	        		
	        		break;
	        	}
			}
			
			// A missing marker, name or revision gives the generic error, unless a more specific
			// one was already set. Name and Revision are returned anyway, possibly empty.
			if(!isTreeSeriesExists || GovernanceModelerCommon.isNullOrEmpty(strNameValue) || GovernanceModelerCommon.isNullOrEmpty(strRevValue)){
			 if(GovernanceModelerCommon.isNullOrEmpty(strErrorMessage))
				 strErrorMessage = "Product information must be provided. Review the input";
				
			}		
			productCriteriaMap.put("Name", strNameValue);
			productCriteriaMap.put("Revision", strRevValue);
			productCriteriaMap.put("ErrorMsg", strErrorMessage);		
			ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		}
		return productCriteriaMap;
	}
	
	/**
	 * Same splitting as the product parser, looking for MilestonesTrack followed by a Single
	 * element with Name. No marker means no error and an empty name; a marker followed by a Single
	 * element without a name gives the milestone error.
	 */
	private static Map<String,String> parseForMilestoneCriteria(Context context, String xmlEffectivityFilter) throws FrameworkException{
		Map<String,String> milestoneCriteriaMap = new HashMap<String,String>();
		
		if(!GovernanceModelerCommon.isNullOrEmpty(xmlEffectivityFilter)){
			StringTokenizer st = new StringTokenizer(xmlEffectivityFilter,"<");		
			String strName = "";
			String strTreeSeries = "";
			String strErrorMessage = "";
			boolean isMilestoneExists = false;
			while(st.hasMoreTokens()){
				strTreeSeries = st.nextToken();
				if(strTreeSeries.contains("MilestonesTrack")){
					isMilestoneExists = true;
					strTreeSeries = st.nextToken();
					if(strTreeSeries.contains("Single")){
						if(strTreeSeries.contains("Name=\"")){
							strName = (strTreeSeries.substring(strTreeSeries.indexOf("Name=\"") + 6));
							strName = strName.substring(0,strName.indexOf("\""));
	                    }						
					}else{
						strErrorMessage = "Only single milestone is supported. Review the input.";
					}
					break;
				}
			}
			
          if(GovernanceModelerCommon.isNullOrEmpty(strErrorMessage) && isMilestoneExists && GovernanceModelerCommon.isNullOrEmpty(strName)){
        	 strErrorMessage = "Milestone information must be provided. Review the input";
           }
			
          milestoneCriteriaMap.put("Name", strName);
          milestoneCriteriaMap.put("ErrorMsg", strErrorMessage);
       }
		
		return milestoneCriteriaMap;
	}
	
	public static Map<String, Map<String,String>> getEffTypesFromXMLFilterExpression(Context context, String xmlEffectivityFilter) throws FrameworkException{
		Map<String, Map<String,String>> effectivityTypes = new HashMap<String, Map<String,String>>();
		// Returns both parse results, keyed ProductRevision and Milestone. Either may be empty or
		// carry an ErrorMsg, and nothing is thrown for a bad filter.
		Map<String, String> productCriteria = parseForProductCriteria(context, xmlEffectivityFilter );
		Map<String, String> milestoneCriteria = parseForMilestoneCriteria(context, xmlEffectivityFilter );
		effectivityTypes.put("ProductRevision", productCriteria);
		effectivityTypes.put("Milestone", milestoneCriteria);
		return effectivityTypes;
	}
	
	
	public JsonObjectBuilder constructJSONForVariantCombinations(Context context, String strLogicalIdRequest,  String jsonString) throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForVariantCombinations");
		JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
		try{
			String strVariantCombinationsKey = "variantCombinations";
			String strVersionKey = "version";
			String strVersion = "";
			String strXMLFilter = "";
			JsonObject jsonObjectReques = GovernanceModelerCommon.getJsonObjectFromJsonString(jsonString);
			 // The version defaults to 1.1.0 when the request carries none.
			 if(jsonObjectReques.containsKey(strVersionKey)){
				 strVersion = jsonObjectReques.getString(strVersionKey);
			 }
			 else{
				 strVersion = "1.1.0";
			 }						 
			// Only an object effectivity of type ProductRevision with an input builds an XML
			// filter. Otherwise strXMLFilter stays "", which products accept and the checks reject
			// for RVDs.
			if(jsonObjectReques.containsKey("effectivity") && jsonObjectReques.get("effectivity").getValueType() == JsonValue.ValueType.OBJECT){
				JsonObject jsonEffectivity =  jsonObjectReques.getJsonObject("effectivity");
				String strEffectivityType = jsonEffectivity.getString("type");
				JsonObject jsonInput = jsonEffectivity.getJsonObject("input");
				if(!isNullOrEmpty(strEffectivityType) && ("ProductRevision").equals(strEffectivityType)){
					if(jsonInput != null){
					Map<String, String> mEffectivityData = new HashMap<String, String>();
					if("ProductRevision".equals(strEffectivityType)){
						mEffectivityData.put("effType", "ProductRevision");
						// Get product id from JSON object
						String strProductLogicalId = jsonInput.getString("id");
						// The product id is unmarshalled and the product's physicalid read.
						// buildXMLFilterExpression then produces the filter for that revision.
						strProductLogicalId = GovernanceModelerCommon.unMarshalPID(strProductLogicalId);
						//Get product object for logical id
						Product product = new Product(strProductLogicalId);
						Map productMap = product.getModelDetails(context, null);
						String strProductPId = (String) productMap.get("physicalid");
						//Get XMLFilterExpression String
						strXMLFilter = product.buildXMLFilterExpression(context, strProductPId, strProductLogicalId);
						
					}
				 }
				 }
			}
			
			// strLogicalIdRequest is passed as the object id of the computation, and its result
			// list becomes variantCombinations.
			String [] strVariantArray = getValidVariantCombinations(context, strLogicalIdRequest, strXMLFilter);
			int size =  strVariantArray.length;
			JsonArrayBuilder jsonVariantArrayBuilder = Json.createArrayBuilder();
			for(int i = 0; i < size; i++){
				String strVar = strVariantArray[i];
				jsonVariantArrayBuilder.add(strVar);
			}			
			// Response: {version, variantCombinations:[...]}. Any failure is replaced by a
			// FrameworkException without a message.
			jsonObjectBuilder.add(strVersionKey, strVersion);
			jsonObjectBuilder.add(strVariantCombinationsKey, jsonVariantArrayBuilder);

		} 
		catch (Exception ex) {
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return jsonObjectBuilder;

	}

    /**
     * Creates an RVD from the JSON input, adds the given features to it and
     * returns a JSON builder holding the version and the new RVD id.
     */
    public JsonObjectBuilder constructJSONForNewRVD(Context context, String jsonInput) throws Exception {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForNewRVD");

        JsonObjectBuilder RVDobject = Json.createObjectBuilder();
        try {
            
            JsonObject jsonObjectFromJsonString =
                    GovernanceModelerCommon.getJsonObjectFromJsonString(jsonInput);

            // Input: {version, rvd:{type, policy, name, DisplayName}, features:[ids]}. The type
            // and policy are symbolic suffixes resolved below.
            String version = jsonObjectFromJsonString.getString("version");
            // get RVD object
            JsonObject rvdinfo =
                    GovernanceModelerCommon.getJsonObjectFromJsonString((jsonObjectFromJsonString.getJsonObject("rvd")).toString());

            JsonArray featuresarray =
                    jsonObjectFromJsonString.getJsonArray("features");

             String RVDType = "";
             String RVDName = "";
             String RVDRev = "";
             String RVDDisplayName = "";
             String RVDPolicy = "";

             if (rvdinfo.containsKey("type")) {
                 RVDType = rvdinfo.getString("type");
             }

             if (rvdinfo.containsKey("policy")) {
                 RVDPolicy = rvdinfo.getString("policy");
             }

             if (rvdinfo.containsKey("name")) {
                 RVDName = rvdinfo.getString("name");
             }
            
             if (rvdinfo.containsKey("DisplayName")) {
                 RVDDisplayName = rvdinfo.getString("DisplayName");
             }

            // Missing type or policy keys leave "", which is looked up as type_ or policy_.
            RVDType = PropertyUtil.getSchemaProperty(context, "type_" + RVDType.trim());
            RVDPolicy = PropertyUtil.getSchemaProperty(context, "policy_" + RVDPolicy.trim());

            ConfigurationGovernanceCommon configurationGovernanceCommon = new ConfigurationGovernanceCommon();
            // Uniqueness is tested with an empty revision, the same value passed to createRVD.
            boolean isUnique = configurationGovernanceCommon.isObjectTNRUnique(context, RVDType, RVDName, RVDRev.trim());
            if (!isUnique) {
                String language = context.getSession().getLanguage();
                String err = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.TNRNonUnique", language);
                throw new FrameworkException(err);
            }

            String RVDid = createRVD(context, RVDType, RVDName, RVDRev, RVDPolicy,
                                         RVDDisplayName);
            // The new RVD is addressed by physicalid for adding features and for the response.
            String refSemId = DomainObject.newInstance(context, RVDid).getInfo(context, "physicalid");
            // Add features
            if (featuresarray!= null ) {
                String[] addDictionaryFeaturesOIDs = null;
                
                addDictionaryFeaturesOIDs = new String[featuresarray.size()];
                for (int i = 0; i < featuresarray.size(); i++) {
                    String id = featuresarray.getString(i);
                    // Each feature id keeps the text after its first colon: pid:F1 gives F1.
                    String cacheID = id.substring(id.indexOf(":") + 1, id.length());
                    addDictionaryFeaturesOIDs[i] = cacheID;

                }
                new RVD(refSemId).addCfgFeatures(context, addDictionaryFeaturesOIDs);
            }
                

            // Response: {version, rvd:{id:pid:<physicalid>}}. Any failure is replaced by a
            // FrameworkException without a message.
            RVDobject.add("version", version);
            JsonObjectBuilder refSem = Json.createObjectBuilder();
            refSem.add("id", "pid:" + refSemId);
            RVDobject.add("rvd", refSem);

        } catch (Exception e) {
            throw new FrameworkException();
        }

        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return RVDobject;
    }
    public String constructJSONForUpdateRVD(Context context,List<String> operationsList, Map<String, String[]> componentsData,
            String version) throws Exception {

        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForUpdateRVD");
        String jsonOptionDetails = "";
        String[] copyRVDlist = null;
        
        try {

            FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "ENO_FTR_TP" });
            if (operationsList != null && operationsList.size() > 0) {
                for (String sOperation : operationsList) {
                    // delete and copy are matched ignoring case, and other operation names are
                    // skipped. componentsData supplies the entries for each operation name.
                    if ("delete".equalsIgnoreCase(sOperation)) {                        
                        deleteRVDs(context, componentsData.get(sOperation));
                    } else if ("copy".equalsIgnoreCase(sOperation)) {

                        String[] minDataArr = componentsData.get(sOperation);
                        String[] cfgoptIds = new String[minDataArr.length];
                        String[] cfgoptNames = new String[minDataArr.length];
                        String[] cfgoptDisplayNames = new String[minDataArr.length];
                        int index = 0;
                        for (String data : minDataArr) {
                            // Each copy entry is id|name|displayName: A1|NewName|New label gives
                            // id A1, name NewName and display name New label.
                            StringList dataLst = FrameworkUtil.split(data, "|");
                            cfgoptIds[index] = (String) dataLst.get(0);
                            cfgoptNames[index] = (String) dataLst.get(1);
                            cfgoptDisplayNames[index] = (String) dataLst.get(2);
                            index++;
                        }
                        copyRVDlist = copyRVD(context, cfgoptIds, cfgoptNames, cfgoptDisplayNames, null);
                    }
                }
                // The JSON lists the copies made. When only deletes ran, copyRVDlist is null and
                // the JSON holds only the version. With several copy operations, only the last
                // one's copies are reported.
                jsonOptionDetails = convertdatatoJson(context, copyRVDlist,version);

            }
        } 
        
        
        catch (Exception e) {
            throw new FrameworkException();
        }
        
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return jsonOptionDetails;

    }
        
    public String[] copyRVD(Context context, String[] oids, String[] names, String[] 
          descriptions, String RefinedDictionaryID) throws Exception {
      ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "copyRVD");
      String[] copyOptionoid = new String[oids.length];
      boolean contextPush = false;
      try {
        FrameworkLicenseUtil.checkLicenseReserved(context, new String[] { "ENO_FTR_TP" });
        if (!_isLoggerSettingRead)
          loggingEnabled(context); 
        if (_isLoggingEnabled)
          logger.entering(getClass().getName(), "copyRVD"); 
        // Copies attach to RefinedDictionaryID, which defaults to this object's physicalid.
        // Missing input raises the InvalidInput alert.
        if (isNullOrEmpty(RefinedDictionaryID))
          RefinedDictionaryID = DomainObject.newInstance(context, getObjectId(context)).getInfo(context, "physicalid"); 
        if (oids == null || oids.length < 1 || GovernanceModelerCommon.isNullOrEmpty(RefinedDictionaryID))
          throw new FrameworkException(
              EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", 
                context.getSession().getLanguage())); 
        String poid;
        String nextCopyDictOptId = "";
        int i = 0;
        
        DomainObject domRefinedDict = DomainObject.newInstance(context, RefinedDictionaryID); 
        // Each copy runs in its own transaction, so copies made before a failure stay. Only the
        // failing copy is aborted.
        for (String oid : oids) {
          
          ContextUtil.startTransaction(context, true);
          contextPush = true;
          poid =  "";
          if (names != null && names[i].length() > 0)
            poid = names[i]; 
            else
            poid = FrameworkUtil.autoName(context, 
                FrameworkUtil.getAliasForAdmin(context, "type", 
                  PropertyUtil.getSchemaProperty(context, "type_RVD"), 
                  true), "", "", "", "", true, false); 
          String desc = ""; 
          if (descriptions != null && descriptions[i].length() > 0)
            desc = descriptions[i]; 
          // i is advanced before cloning, so copyOptionoid[i - 1] is the slot of the current oid.
          i++;
          
          DomainObject originalObj = DomainObject.newInstance(context, oid);
          // Clones the original under the new name and returns the new business object.
          BusinessObject newBusObj = originalObj.cloneObject(context, poid);
          
          nextCopyDictOptId = newBusObj.getObjectId(context);
          
          copyOptionoid[ i - 1] = nextCopyDictOptId;
          
          DomainObject newObjNext = DomainObject.newInstance(context, newBusObj);
          if (!isNullOrEmpty(desc)) {
            newObjNext.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), desc);
          }
          
        
          // The copy is connected from the refined dictionary object over Refined Dictionary.
          DomainRelationship.connect(context, domRefinedDict, 
              PropertyUtil.getSchemaProperty(context, 
                "relationship_RefinedDictionary"), newObjNext);

          ContextUtil.commitTransaction(context);
          contextPush = false;
          
        } 
        if (_isLoggingEnabled)
          logger.fine("copyRVD Executed successfully"); 
      } catch (Exception e) {
        if (contextPush) {
          ContextUtil.abortTransaction(context);
        }
        if (_isLoggingEnabled)
          logger.log(Level.SEVERE, "Exception caught in copyRVD :", e); 
        throw new FrameworkException();
      }
      if (_isLoggingEnabled)
        logger.exiting(getClass().getName(), " copyRVD "); 
    
      ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return copyOptionoid;
    }

    private String convertdatatoJson(Context context, String[] oids, String version) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "convertdatatoJson");
        JsonObjectBuilder rvdObjBuilder = Json.createObjectBuilder();
        final String TAG_VERSION = "version";
        final String ATTRIBUTE_PHYSICALID = "physicalid";
        final String TAG_RVD = "rvd";
        final String pidPrefix = "pid:";
        final String TAG_IDS = "ids";

        // Returns {version} alone when there are no ids. Otherwise returns {version,
        // rvd:{ids:[pid:...]}}, with the physicalids read in one call.
        rvdObjBuilder.add(TAG_VERSION,version);
        if (oids != null && oids.length > 0) {
            StringList objsels = new StringList(ATTRIBUTE_PHYSICALID);
            DomainObject domObject = DomainObject.newInstance(context);
            MapList rvdMap = domObject.getInfo(context,oids,objsels);

            int mapsize = rvdMap.size();
            JsonArrayBuilder jsonarray = Json.createArrayBuilder();
            JsonObjectBuilder idobj = Json.createObjectBuilder();
            for (int i=0; i < mapsize; i++) {
                jsonarray.add(pidPrefix+(String) ((Map)rvdMap.get(i)).get(ATTRIBUTE_PHYSICALID));
            }
            idobj.add(TAG_IDS,jsonarray);
            rvdObjBuilder.add(TAG_RVD,idobj);
        }

        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return rvdObjBuilder.build().toString();
    }
    
    public JsonArrayBuilder constructJSONForRVDs(Context context, String where, boolean isExpandGetAttributes)
			throws Exception {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "constructJSONForRVDs");
		JsonArrayBuilder RVDJsonArray = Json.createArrayBuilder();

		JsonObjectBuilder RVDsetObject = Json.createObjectBuilder();

		// The Display Name attribute select, reused as the key to read each row's display name.
		String selDisplayAttribute = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayName") + "]";
		String jsonDisplayName = "displayName";
		try {

			StringList objectselect= new StringList();
			objectselect.add("physicalid");
			objectselect.add("id");
			objectselect.add("name");
			objectselect.add("type");
			objectselect.add(selDisplayAttribute);
			objectselect.add("policy");
			objectselect.add("current");
			// RVDs of this model that match the where clause. No relationship selects are needed.
			MapList RVDsObjects = this.getRVDs(context,objectselect,new StringList(),where);

			int RVDCount = RVDsObjects.size();
			for (int i = 0; i < RVDCount; i++) {
				RVDsetObject = Json.createObjectBuilder();
				JsonObjectBuilder objOptionSetJsonBuilder = Json.createObjectBuilder();
				
				
				Map rvdinfo = (Map)RVDsObjects.get(i);
                String objectId = (String)rvdinfo.get("physicalid");
                // Policy and current state come from the select list and build the state key.
                String curPolicy = (String)rvdinfo.get("policy");
                String curType = (String)rvdinfo.get("type");
                // The state label key is emxFramework.State.<policy>.<current>, and the type label
                // key is emxFramework.Type.<type> with spaces replaced by underscores before
                // lookup.
                String curCurrent = "emxFramework.State."+curPolicy+"." +(String)rvdinfo.get("current");
                String stateVariableName = EnoviaResourceBundle.getProperty(context,
	                     			            "Framework", 
	                     			           curCurrent,
	                     			            context.getSession().getLanguage());
                curCurrent = curCurrent.replace(" ", "_");
                curType = "emxFramework.Type."+curType;
                curType = curType.replace(" ", "_");
                String typeVariableName =EnoviaResourceBundle.getProperty(context,
                        "Framework", 
                        curType,
                         context.getSession().getLanguage());

				objOptionSetJsonBuilder.add("id","pid:"+objectId);
				objOptionSetJsonBuilder.add("name",(String)rvdinfo.get("name"));
				objOptionSetJsonBuilder.add("type",(String)rvdinfo.get("type"));
				objOptionSetJsonBuilder.add(jsonDisplayName,(String)rvdinfo.get(selDisplayAttribute));
				objOptionSetJsonBuilder.add("type_NLS",typeVariableName);
				objOptionSetJsonBuilder.add("current_NLS",stateVariableName);

				// With isExpandGetAttributes set, each RVD's attributes are read in a separate
				// call. Otherwise attributes is an empty object.
				if (isExpandGetAttributes) {
					DomainObject domainObject = DomainObject.newInstance(context,objectId);
					Map AttrMap = domainObject.getAttributeMap(context);
					GovernanceModelerCommon GovCommon = new GovernanceModelerCommon();
					RVDsetObject = GovCommon.createAttributeArrayJson(context, AttrMap);
				}
				objOptionSetJsonBuilder.add("attributes", RVDsetObject);

				RVDJsonArray.add(objOptionSetJsonBuilder);
			}
		}

		catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return RVDJsonArray;
	}
    
    public boolean hasRelatedCandidateItems(Context context) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model",
            "hasRelatedCandidateItems");
        boolean arrowExist = false;
        try {

          String CandidateItemRelName = PropertyUtil.getSchemaProperty(context, "relationship_CandidateItem");
          String CandidateConfigurationFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures");
          String CandidateLogicalFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateLogicalFeatures");
          String CandidateManufacturingFeaturesRelName = 
              PropertyUtil.getSchemaProperty(context, "relationship_CandidateManufacturingFeatures");

          StringBuffer strbCandidateRel = new StringBuffer(200);
          strbCandidateRel.append(CandidateItemRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateConfigurationFeaturesRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateLogicalFeaturesRelName);
          strbCandidateRel.append(",");
          strbCandidateRel.append(CandidateManufacturingFeaturesRelName);

          
          String strRel = "from[" +strbCandidateRel.toString() + "]" ;

          StringList listSelectsRel =  new StringList();
          listSelectsRel.add("id");
          // Any object reached through one of the four candidate relationships from this object
          // makes the result true.
          MapList mlCandidateItems = getRelatedObjects(context, strbCandidateRel.toString(), 
                  "*", listSelectsRel, null, false, true, (short) 0, "", 
                  "", 0);

          if ((mlCandidateItems != null) && (mlCandidateItems.size() > 0))
          {
              arrowExist = true;
          }

      } catch (Exception e) {
          throw new FrameworkException(e.getMessage());
      }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return arrowExist;
    }
    public Map<String,String> addVariants(Context context, String[] variantList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addVariants");
    	Map<String,String> createdVariants = null;
    	ConfigurationGovernanceCommon configurationGovernanceCommon;
    	try {
             // addVariants and addVariabilityGroups call the same governance method. The ids
             // passed decide which kind is added.
             configurationGovernanceCommon= new ConfigurationGovernanceCommon(this.getObjectId(context));
    	     createdVariants = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context , variantList);

    	}
    	catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    	ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return createdVariants;
    }
    
    public Map<String,String> addVariabilityGroups(Context context, String[] variantList) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "addVariabilityGroups");
    	Map<String,String> createdVBGs = null;
    	ConfigurationGovernanceCommon configurationGovernanceCommon;
    	try {
             configurationGovernanceCommon= new ConfigurationGovernanceCommon(this.getObjectId(context));
             createdVBGs = configurationGovernanceCommon.addVariantsOrVariabilityGroups(context , variantList);

    	}
    	catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    	ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return createdVBGs;
    }
        
    public boolean removeCandidateVariantsAndVariabilityGroup(Context context , String[] arrObjectIds) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeCandidateVariantsAndVariabilityGroup");
    	boolean bflg = true;
        String strErrorMsg = "";
        context.getSession().getLanguage();
        try
        {
            // The error text is loaded first, so a failure message can be prefixed with it. The
            // method returns true or throws.
            strErrorMsg = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Error.RemoveCandidateVariantsAndVariabilityGroup", context.getSession().getLanguage());
            ContextUtil.startTransaction(context, true);
            // removal of variants & variability groups
            if(arrObjectIds.length > 0) {
            	// Only the given connections are disconnected, in one update transaction. An empty
            	// array commits without any change.
            	disconnect(context, arrObjectIds);
            }
            ContextUtil.commitTransaction(context);
        }
        catch (Exception ex)
        {
        	ContextUtil.abortTransaction(context);
            throw new FrameworkException(strErrorMsg + ex.getMessage());
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    	return bflg;
    }
    
    public MapList getCandidateVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCandidateVariantAndVariabilityGroup");
    	MapList outputList = new MapList();
        try {
        		DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        		String sCandVarianVariabilityGroupReltype = PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures");
                String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
                String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
                // The caller's select lists are extended in place with the basic selects, or
                // replaced when null or empty.
                if (sbjctSels == null || sbjctSels.size() == 0) {
                	sbjctSels =  getBasicObjectSelects(context);
                }else {
                	sbjctSels.addAll(getBasicObjectSelects(context));
                }
                if (RelSels == null || RelSels.size() == 0) {
                	RelSels = getBasicRelSelects(context);
                }
                else {
                	RelSels.addAll(getBasicRelSelects(context));
                }
                final Boolean getTo = false;
                final Boolean getFrom = true;
                final short returnMultipleLevels = (short) 0;
                final short pageSize = (short) 1000;
                final short defaultExpandLevel = 0;
                StringBuilder relationshipPattern = new StringBuilder();
                StringBuilder objectPattern = new StringBuilder();

                relationshipPattern.append(sCandVarianVariabilityGroupReltype);
                objectPattern.append(sVariabilityGroupType);
                objectPattern.append(",");
                objectPattern.append(sVariantType);
                
                // Runs from this object over Candidate Configuration Features to Variant and
                // Variability Group objects. sFilterRel goes in the filter argument, with pages of
                // 1000.
                outputList = RVD.getRelatedObjects(context,
                		relationshipPattern.toString(),//pattern to match relationship 
                		objectPattern.toString(), //pattern to match types  
                		sbjctSels, //object selects 
                		RelSels,//relationship selects 
                		getTo,//get To relationships 
                		getFrom,//get From relationships 
                		recurseLevel,//recursion level
                		sWhereObj,//object where clause 
                		sWhereRel,
                		defaultExpandLevel,
                		true,//getPartialResults
                		false,//filterPreventDuplicates
                		pageSize,//pageSize = 1000 
                		null,
                		null,
                		null,
                		"",//filterName
                		sFilterRel,//filerRelExpression
                		returnMultipleLevels
                		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }
    public MapList getCommittedVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
    	 ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getCommittedVariantAndVariabilityGroup");
        MapList outputList = new MapList();
        try {
        	// Same query as the candidate form, but over Committed Configuration Features.
        	DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        	String sCandVarianReltype = PropertyUtil.getSchemaProperty(context, "relationship_CommittedConfigurationFeatures");
            String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
            String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
            if (sbjctSels == null || sbjctSels.size() == 0) {
            	sbjctSels =  getBasicObjectSelects(context);
            }else {
            	sbjctSels.addAll(getBasicObjectSelects(context));
            }
            if (RelSels == null || RelSels.size() == 0) {
            	RelSels = getBasicRelSelects(context);
            }
            else {
            	RelSels.addAll(getBasicRelSelects(context));
            }
            final Boolean getTo = false;
            final Boolean getFrom = true;
            final short returnMultipleLevels = (short) 0;
            final short pageSize = (short) 1000;
            final short defaultExpandLevel = 0;
            
            StringBuilder relationshipPattern = new StringBuilder();
            StringBuilder objectPattern = new StringBuilder();

            relationshipPattern.append(sCandVarianReltype);
            objectPattern.append(sVariabilityGroupType);
            objectPattern.append(",");
            objectPattern.append(sVariantType);
            
            outputList = RVD.getRelatedObjects(context,
            		relationshipPattern.toString(),//pattern to match relationship 
            		objectPattern.toString(), //pattern to match types  
            		sbjctSels, //object selects 
            		RelSels,//relationship selects 
            		getTo,//get To relationships 
            		getFrom,//get From relationships 
            		recurseLevel,//recursion level
            		sWhereObj,//object where clause 
            		sWhereRel,
            		defaultExpandLevel,
            		true,//getPartialResults
            		false,//filterPreventDuplicates
            		pageSize,//pageSize = 1000 
            		null,
            		null,
            		null,
            		"",//filterName
            		sFilterRel,//filerRelExpression
            		returnMultipleLevels
            		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }
    public MapList getMandatoryVariantAndVariabilityGroup(Context context, StringList sbjctSels, StringList RelSels, String sWhereObj, 
    		String sWhereRel, String sFilterRel, short recurseLevel, boolean negOpt) throws FrameworkException {
    	ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getMandatoryVariantAndVariabilityGroup");
    	MapList outputList = new MapList();
        try {
        	DomainObject RVD = DomainObject.newInstance(context, this.getObjectId(context));
        	// Same query as the candidate form, but over Mandatory Configuration Features.
        	String sCandVarianReltype = PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures");
            String sVariabilityGroupType = PropertyUtil.getSchemaProperty(context, "type_VariabilityGroup");
            String sVariantType = PropertyUtil.getSchemaProperty(context, "type_Variant");
            if (sbjctSels == null || sbjctSels.size() == 0) {
            	sbjctSels =  getBasicObjectSelects(context);
            }else {
            	sbjctSels.addAll(getBasicObjectSelects(context));
            }
            if (RelSels == null || RelSels.size() == 0) {
            	RelSels = getBasicRelSelects(context);
            }
            else {
            	RelSels.addAll(getBasicRelSelects(context));
            }
            final Boolean getTo = false;
            final Boolean getFrom = true;
            final short returnMultipleLevels = (short) 0;
            final short pageSize = (short) 1000;
            final short defaultExpandLevel = 0;
            
            StringBuilder relationshipPattern = new StringBuilder();
            StringBuilder objectPattern = new StringBuilder();

            relationshipPattern.append(sCandVarianReltype);
            objectPattern.append(sVariabilityGroupType);
            objectPattern.append(",");
            objectPattern.append(sVariantType);
            
            outputList = RVD.getRelatedObjects(context,
            		relationshipPattern.toString(),//pattern to match relationship 
            		objectPattern.toString(), //pattern to match types  
            		sbjctSels, //object selects 
            		RelSels,//relationship selects 
            		getTo,//get To relationships 
            		getFrom,//get From relationships 
            		recurseLevel,//recursion level
            		sWhereObj,//object where clause 
            		sWhereRel,
            		defaultExpandLevel,
            		true,//getPartialResults
            		false,//filterPreventDuplicates
            		pageSize,//pageSize = 1000 
            		null,
            		null,
            		null,
            		"",//filterName
            		sFilterRel,//filerRelExpression
            		returnMultipleLevels
            		);
        } catch (Exception ex) {
            throw new FrameworkException(ex);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
        return outputList;
    }

    public Map<String, String> connectCandidateVariantsAndVariabilityGroup(Context context,String[]objIds) throws FrameworkException
    {
        ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "connectCandidateVariantsAndVariabilityGroup");
      Map<String,String> mapRelID = new HashMap<String,String>();
      
        try
        {
            String sObjectId = getObjectId(context);
                // A model in a frozen state refuses new candidates with the
                // FeatureCreateOptionNotAllowed error.
                if (ConfigurationGovernanceCommon.isFrozenState(context, sObjectId))
        				{
        					String sAlert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                                  "CfgDictionaryMdl.Error.FeatureCreateOptionNotAllowed ",context.getSession().getLanguage());
        					throw new FrameworkException(sAlert);
        				}
        
                String sCandidateFeaturesRel = PropertyUtil.getSchemaProperty(context,"relationship_CandidateConfigurationFeatures");
               // Connects this object to every given id over Candidate Configuration Features. The
               // returned map comes from DomainRelationship.connect.
               mapRelID = DomainRelationship.connect(context, DomainObject.newInstance(context, sObjectId), 
            		   PropertyUtil.getSchemaProperty(context,"relationship_CandidateConfigurationFeatures"), true,objIds);

        }
        catch(Exception e)
        {
            throw new FrameworkException(e);
        }
        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      return mapRelID;
    }

/**
 * Commits candidates in one transaction. First each object id in objSelects is connected to each
 * product id in relSelects; then each candidate link of those objects is turned into a committed
 * one and tied to those products. A frozen product aborts everything.
 */
public void commitCandidateVariantsAndVariabilityGroup(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "commitCandidateVariantsAndVariabilityGroup");

    try
    {
        ContextUtil.startTransaction(context, true);
        this.connectVariantsAndVariabilityGroupToProduct(context,objSelects,relSelects);
        this.processCandidateConfigurationRelationshipsToCommit(context,objSelects,relSelects);
        ContextUtil.commitTransaction(context);
    }
    catch(Exception e)
    {
        ContextUtil.abortTransaction(context);
        throw new FrameworkException(e);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

private void connectVariantsAndVariabilityGroupToProduct(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "connectVariantsAndVariabilityGroupToProduct");
    
    boolean bFrozen = false;

    DomainObject doProduct = new DomainObject();
    DomainObject doVarOption = new DomainObject();
    String sConfigRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_ConfigurationFeatures");
    try {
                        // Connecting Variability group and Variant to Product
    
                        for (int intProductCount=0;intProductCount < relSelects.size();intProductCount++)
                        {
                            // Products are checked one at a time. The loop stops at the first
                            // frozen one, after earlier products were already connected, and the
                            // alert thrown afterwards makes the caller abort the whole
                            // transaction.
                            bFrozen = ConfigurationGovernanceCommon.isFrozenState(context, relSelects.get(intProductCount).toString());
                            if (bFrozen)
            		      {
            		          break;
            		      }
                            for (int intCount=0;intCount < objSelects.size();intCount++)
                            {
                                doProduct.setId(relSelects.get(intProductCount).toString());
                                doVarOption.setId(objSelects.get(intCount).toString());
                                  // Connects every object to this product over Configuration
                                  // Features. The same two DomainObject holders are re-pointed
                                  // with setId for each pair.
                                  DomainRelationship.connect(context,doProduct, sConfigRel,doVarOption);
                            }
                        }
    
                        if(bFrozen){
                            String sAlert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl",
                            			"CfgDictionaryMdl.Alert.FeatureAddOptionNotAllowed",context.getSession().getLanguage());
                            throw new FrameworkException(sAlert);
                            }
    }
                    
        catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

private void processCandidateConfigurationRelationshipsToCommit(Context context,StringList objSelects ,StringList relSelects) throws FrameworkException
{
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "processCandidateConfigurationRelationshipsToCommit");
    
    String sUsage = null;

    try
    {
                DomainObject doProduct = new DomainObject(getObjectId(context));

                String sCandidateFeaturesRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CandidateConfigurationFeatures");

                String sCommitFeaturesRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CommittedConfigurationFeatures");

                String sCommittedContextRel = PropertyUtil.getSchemaProperty(context,
                    "relationship_CommittedContext");
                
                // Both candidate and committed relationships are searched, so objects that are
                // already committed are handled as well.
                String sRelTypes = sCandidateFeaturesRel
                                    + ","
                                    + sCommitFeaturesRel;
                
                String sObjTypes = PropertyUtil.getSchemaProperty(context,"type_Variant")+ ","+ PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
                short sRecursionLevel = 1;
                short sLevel = 0;
                String sRelPattern = "";

                StringList objectSelects = new StringList("id");
                StringList relationshipSelects = new StringList("id[connection]");
                relationshipSelects.add("type[connection]");
                if (objectSelects != null && objectSelects.size() != 0)
         			objectSelects.addAll((matrix.util.List) getBasicObjectSelects(context));
         		else
         			objectSelects = getBasicObjectSelects(context);
         		if (relationshipSelects != null && relationshipSelects.size() != 0)
         			relationshipSelects.addAll((matrix.util.List) getBasicRelSelects(context));
         		else
         			relationshipSelects = getBasicRelSelects(context);
                	
                
                
                for (int intCount=0;intCount < objSelects.size();intCount++)
                {
                // One expansion per object id, filtered by the where text id==<id>. The first row
                // gives the connection id and its type.
                MapList mplFeatures = doProduct.getRelatedObjects(context, sRelTypes, sObjTypes, objectSelects, relationshipSelects, false, true,sRecursionLevel, "id==" + objSelects.get(intCount).toString(),sRelPattern,sLevel, true, false, (short) 1000,null, null, null, "", "", (short) 2);
                
                    String sRelID = (String)((Map)mplFeatures.get(0)).get("id[connection]");
                        String sType = (String)((Map)mplFeatures.get(0)).get("type[connection]");
                        
                    // Only candidate connections are retyped to committed. Committed ones keep
                    // their type.
                    if(sType.equals(sCandidateFeaturesRel))
                    DomainRelationship.setType(context, sRelID, sCommitFeaturesRel);
                    
                    GovernanceModelerCommon gmc = new GovernanceModelerCommon(sRelID);
            
                    for (int intContext=0;intContext < relSelects.size();intContext++)
                    {
                        // connectObject is called with the connection id and each product id over
                        // Committed Context.
                        gmc.connectObject(context, sRelID, new RelationshipType(sCommittedContextRel), relSelects.get(intContext).toString(), false);
                    }
                }
     }catch (Exception e) {
    		throw new FrameworkException(e);
    	}
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
}

	/**
	 * Get the list of Variant Parameter with its values in terms of used prod reference and their criterion attribute. 
	 *
	 * @param context
	 * @param effectivityExpression effectivity expression used to filter the connections, may be empty
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String,String>> getVariantParameterValues(Context context, String effectivityExpression) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "getVariantParameterValues");
		List<Map<String,String>> variantParameterValuesList = new ArrayList<Map<String,String>>();
		
		try {
			String sAttrTitle = PropertyUtil.getSchemaProperty(context,
					"attribute_DisplayName");
			String sAttrConfigSelectionCriteria = PropertyUtil.getSchemaProperty(context, "attribute_ConfigurationSelectionCriteria");
			String sAttrSequenceOrder = PropertyUtil.getSchemaProperty(context, "attribute_SequenceOrder");
			String sRelConfigurationFeatures = PropertyUtil.getSchemaProperty(context,
					"relationship_ConfigurationFeatures");
			String sTypeVariantParameter = PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
			int iRecurse = 1;
			short sRecursionLevel = 0;
			String sObjWhere= "";
			String sRelWhere="";
			StringList objSelects = null;
			StringList relSelects = null;
			String VP_PREFIX = "VP_";
			String pid_axis = "";
			
		
			// A transaction wraps the read. It is committed at the end or aborted on failure.
			ContextUtil.startTransaction(context, false);
			
			objSelects = (StringList) getBasicObjectSelects(context);
			objSelects.add("physicalid");
			objSelects.add("description");
			objSelects.add("interface");
			objSelects.add("attribute[" + sAttrTitle +"]");
			relSelects = (StringList) getBasicRelSelects(context);
			relSelects.add("attribute[" + sAttrConfigSelectionCriteria +"]");
			relSelects.add("attribute[" + sAttrSequenceOrder +"]");
			
			// A non-empty effectivity expression becomes an XML filter for this object, then a
			// compiled filter binary, with ProductRevision in the exclude list. The binary is
			// passed to the expansion as its filter argument.
			if(!isNullOrEmpty(effectivityExpression)){
				String product_physicalId = getInfo(context, "physicalid");
				String toolId = getObjectId(context);
				
				ConfigurationGovernanceCommon configGovCommon = new ConfigurationGovernanceCommon();
		  		StringList exclude =  new StringList();
		  		String usageTypes = "ProductRevision";
		  		exclude.add(usageTypes);
		  		EffectivityService effService = new EffectivityService();
		  		String xmlFilter = effService.buildXMLFilterExpression(context, toolId, effectivityExpression);
		  		sRelWhere = configGovCommon.getFilterCompiledBinary(context,xmlFilter , product_physicalId, exclude);
			}
			 
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "getVariantParameterValues - MVPID="+effectivityExpression);
	
			MapList mplVPs = getRelatedObjects(context, sRelConfigurationFeatures, sTypeVariantParameter, objSelects, relSelects, false, true, (short)iRecurse, sObjWhere, "", sRecursionLevel, true, false, (short) 1000, null, null, null, "", sRelWhere, (short)0);
			if (mplVPs != null && mplVPs.size() > 0) {
				for (Iterator<?> p = mplVPs.iterator(); p.hasNext();) {
					Object objectInterface = null;
					pid_axis = null;
					Map vpMap = (Map) p.next();
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "VP Map="+vpMap);
					
					objectInterface = vpMap.get("interface");
					// interface comes back as a StringList when there are several values and as a
					// String otherwise. The first interface starting with VP_ is used.
					if(objectInterface instanceof StringList)
					{	
						StringList vpInterfaceList = (StringList)objectInterface;
						for(int vpIdx=0; vpIdx < vpInterfaceList.size(); vpIdx++){
									pid_axis = vpInterfaceList.get(vpIdx).indexOf(VP_PREFIX) == 0
								   			  	 ? vpInterfaceList.get(vpIdx): null;
							if(null != pid_axis && !pid_axis.isEmpty()){				
								break;
							}
						}
					}else{
							pid_axis = (String)objectInterface;
					}
					
	
					// A Variant Parameter without a VP_ interface stops the whole read with an
					// error.
					if(isNullOrEmpty(pid_axis))
						throw new FrameworkException("Error: There must be an with interface " + VP_PREFIX + "' prefix attached to a Variant Parameter");
		
					// dimension drops the three-character VP_ prefix: VP_Length gives Length. The
					// interface key is then removed and the parameter's values are merged in.
					vpMap.put("dimension", pid_axis.substring(3, pid_axis.length()));
					vpMap.remove("interface");
					VariantParameter vpFromObj = new VariantParameter();
					vpFromObj.setId((String) vpMap.get("id"));
					vpMap.putAll(vpFromObj.getValues(context));
					variantParameterValuesList.add(vpMap);
				}
			}
				
			
		    ContextUtil.commitTransaction(context);
		}
		catch (Exception e)
		{
		    ContextUtil.abortTransaction(context);
		    throw new FrameworkException(e);
		}
	 
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

		return variantParameterValuesList;
	}
	
	/**
	 * Removes references to one Model Version from the XML effectivity of connections that use
	 * this model. Rule, feature and option connections are rewritten; an emptied rule connection
	 * leads to deletion of its rule; connections left with a false context lose their Effectivity
	 * Usage links and are reset to global effectivity. Updates are written in one bulk
	 * setExpressions call at the end.
	 */
	public void cleanupEffExprOnConnections(Context context, String sModelVersionId) throws FrameworkException {
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Check and cleaning connections to remove references of Model Version="+sModelVersionId);
		
		
		try {

			StringList modelVersionSelects = new StringList("type");
			modelVersionSelects.add("name");
			modelVersionSelects.add("revision");
			modelVersionSelects.add("physicalid");
			// The Model Version's name and revision identify it inside the XML expressions.
			Map<?,?> modelVersionMap = DomainObject.newInstance(context,sModelVersionId).getInfo(context, modelVersionSelects);	
			
			String modelVersionName = (String) modelVersionMap.get("name");
			String modelVersionRev = (String) modelVersionMap.get("revision");
			
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "processing effectivity expression cleanup for Model Version name="+modelVersionName +" ; revision="+modelVersionRev);
		
			
			//get model selects
			StringList basicSectionsSelects = getBasicObjectSelects(context);
			Map<?,?> modelMap = getInfo(context, basicSectionsSelects);
			String modelName = (String)modelMap.get("name");
			String modelPhysicalId = (String) modelMap.get("physicalid");
			
			
			String sLRIRule = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationRules");
			String sLRIUsage = PropertyUtil.getSchemaProperty(context, "relationship_EffectivityUsage");
			String sRelConfigurationFeatures = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures");
			String sRelConfigurationOptions = PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions");

			EffectivityService effSvc = new EffectivityService();
			
			List<String> relInstancePIDList = new ArrayList<String>();
			List<String> relInstanceTypeList = new ArrayList<String>();
		 	
			List<String> reqObjIds = new ArrayList<String>(1);
		 	reqObjIds.add(modelPhysicalId);
		 	
		 	modelVersionSelects.clear();
		 	// Connections using this model are the from-relationships of Effectivity Usage links
		 	// pointing to it. Their physicalids and types are read into parallel lists.
		 	String selectable_relInstancePID = "to["+sLRIUsage+"].fromrel.physicalid";
		 	String selectable_relInstanceType = "to["+sLRIUsage+"].fromrel.type";
		 	modelVersionSelects.add(selectable_relInstancePID);
		 	modelVersionSelects.add(selectable_relInstanceType);
	 	
		 	Map<?,?> emxRelMap = getBusDetails(context, reqObjIds, modelVersionSelects, false);
		 	relInstancePIDList = (List<String>) ((Map<?,?>)emxRelMap.get(modelPhysicalId)).get(selectable_relInstancePID);
		 	relInstanceTypeList = (List<String>) ((Map<?,?>)emxRelMap.get(modelPhysicalId)).get(selectable_relInstanceType);

		 	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relInstancePIDList="+relInstancePIDList);
		 	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relInstanceTypeList="+relInstanceTypeList);
		 	
			if (null != relInstancePIDList && relInstancePIDList.size() > 0
					&& (null != relInstanceTypeList && relInstanceTypeList.size() > 0)) {
				
				// The expression domain depends on whether decoupling is enabled.
				boolean bDecouplingEnabled = effSvc.isDecouplingEnabled(context);			
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "bDecouplingEnabled="+bDecouplingEnabled);
				
				
				IConfigExpressionServices.CfgDomain cfgDomaine = !bDecouplingEnabled ? IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE
						: IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION;
				
				INavBusProvider navBusSvc = NavigationServicesProvider.getNavBusProvider();
				
				List navConnectionList = new ArrayList<>();
				IConfigFilterablesFactory configFilFactory = ConfigFilterablesFactory.getConfigFilterablesFactory(context);
				
				for(String relInstanceID : (List<String>) relInstancePIDList){
					navConnectionList.add(navBusSvc.createNavBusConnection(context, new Relationship(relInstanceID)));
				}
				long startTime = System.currentTimeMillis();
				// The current XML expressions of all those connections are fetched in one call,
				// keyed by connection physicalid.
				Map<String, List<String>> effExpMap = configFilFactory.createListOfFilterables(context, navConnectionList).getExpressions(context, cfgDomaine, EnumTypeExpr.TypeXML, IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT, true, false, false);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - getExpressions time: " + (System.currentTimeMillis() - startTime));
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - getExpressions time: " + (System.currentTimeMillis() - startTime));
		 		
				if (effExpMap != null && effExpMap.size() > 0) {
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "# of rels to review and clean up=" +effExpMap.size());
					long start = System.currentTimeMillis();

					List<String> removeEUList = new ArrayList<String>();
					
					int relIndex = -1;
					String relInstanceType = null;
					XMLUtil xmlUtil = new XMLUtil();
					String xmlText = null;	
				
					String xmlCleaned = null;
					Map<String,List<IConfigExpressionServices.CfgExpressionDomain>> updatedCfgExpDomainMap = new HashMap<String,List<IConfigExpressionServices.CfgExpressionDomain>>();
					String remainingDomainStamp = null;
					for(String relInstance : (List<String>) relInstancePIDList){
						relIndex++;
						
						 relInstanceType = relInstanceTypeList.get(relIndex);
						 ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Processing connection PID="+relInstance +"; rel type="+relInstanceType);						 
						// Only Configuration Options, Configuration Rules and Configuration
						// Features connections, or kinds of them, are processed. Others are
						// skipped.
						if (isKindOfRelType(context, relInstanceType, sRelConfigurationOptions)
								|| isKindOfRelType(context, relInstanceType, sLRIRule)
								|| isKindOfRelType(context, relInstanceType, sRelConfigurationFeatures)) {
							
							// The first expression of the connection is the one examined.
							xmlText =effExpMap.get(relInstance).get(0);
							
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Processing relPID="+relInstance);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Existing XMLEffExp="+xmlText );
							
							// Empty expressions, and expressions that do not mention the model
							// name, are left as they are.
							if(xmlText.isEmpty()){
								continue;
							}
							//Check if model Name exists in xml. If not all good then
							if(xmlText.indexOf(modelName) < 0){
								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Skip as "+modelName + " 	 does not exist in xml");
								continue;
							}
							
							xmlUtil.initialize(xmlText);
													
							// Removes the given Model Version, by name and revision under this
							// model, from the parsed expression.
							xmlCleaned = xmlUtil.removeRootsLeavesInExpression(modelVersionName, modelName, modelVersionRev);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Modified XMLEffExp="+xmlCleaned);
							ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "isMultiContext="+xmlUtil.isMultiContext()+" 	 isContextNodeBooleanFalse="+xmlUtil.isContextNodeBooleanFalse());
							
							//At least one root exists so update the xml attribute on connection
							if( !isNullOrEmpty(xmlCleaned) ){
								ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "isEmptyExpressionContext="+xmlUtil.isEmptyExpressionContext());
								// An emptied context means nothing remains. A rule connection then
								// has its rule object deleted; other connections are left
								// untouched.
								if(xmlUtil.isEmptyExpressionContext()){//All roots have been removed so nothing to update
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Effectivity Expression on connection is empty after cleanup");
									if(sLRIRule.equals(relInstanceTypeList.get(relIndex))){//CFE Rule - rule not shared and not used anymore
										deleteNotUsedAndSharedRule(context, relInstance);
									}
									continue;
								}else{//Seems fine as at least root nodes exist on other MV referenes
									// Otherwise the cleaned XML is queued for the bulk update,
									// keyed by connection physicalid.
									IConfigExpressionServices.CfgExpressionDomain updatedCfgExpDomain = IConfigExpressionServices.CfgExpressionDomain.set(xmlCleaned, cfgDomaine);
									List<IConfigExpressionServices.CfgExpressionDomain> cfgExpDomainList = new ArrayList<IConfigExpressionServices.CfgExpressionDomain>();
									cfgExpDomainList.add(updatedCfgExpDomain);
										updatedCfgExpDomainMap.put(relInstance, cfgExpDomainList);
								}
							}else if( isNullOrEmpty(xmlCleaned) && xmlUtil.isContextNodeBooleanFalse()){

								// An empty result with a false context node: a rule connection
								// loses its rule.
								if(sLRIRule.equals(relInstanceTypeList.get(relIndex))){//CFE Rule - rule not shared and not used anymore
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "no effectivity is set without cleanup - RelPID="+relInstance);
									deleteNotUsedAndSharedRule(context, relInstance);
									continue;
								}else if( xmlUtil.isContextNodeBooleanFalse() && !xmlUtil.isMultiContext()){ 
									// Other single-context connections have their Effectivity
									// Usage links to the Model Version and to the model queued for
									// removal, and are then reset to global effectivity.
									String effectivityUsage = effSvc.getEffUsage(context, relInstance, (String)modelVersionMap.get("physicalid")); 
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "EU rel to MV to be removed="+effectivityUsage);

									if(!isNullOrEmpty(effectivityUsage)){
										removeEUList.add(effectivityUsage);	
									}else{
										ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "WARNING: could not find Effectivity Usage for instance="+relInstance);
									}									
	
									effectivityUsage = effSvc.getEffUsage(context, relInstance, modelPhysicalId); 
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "EU rel to Model to be removed="+effectivityUsage);
									if(!isNullOrEmpty(effectivityUsage)){
										removeEUList.add(effectivityUsage);
									}
			
									ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "resettting with Global Effectivity....");
									effSvc.resetGlobalEffectivity(context, relInstance);
								}
							}

						}
					}
					
					// Queued Effectivity Usage links are disconnected in one call.
					if(removeEUList.size() > 0)
						DomainRelationship.disconnect(context, (String[]) removeEUList.toArray(new String[0]));

					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "cleanupEffExprOnConnections - update effectivity xml - update xmldata time: " + (System.currentTimeMillis() - start));
					start = System.currentTimeMillis();

		            if(updatedCfgExpDomainMap.size() > 0){//simplified xml generated
		            	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "updatedCfgExpDomainMap size=" +updatedCfgExpDomainMap.size());
		            	ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "updatedCfgExpDomainMap=" +updatedCfgExpDomainMap);
		            	navConnectionList.clear();
			            // Cleaned expressions are written back in one setExpressions call over
			            // fresh connection handles.
			            for( String relInstance : updatedCfgExpDomainMap.keySet().stream().collect(Collectors.toList())){
			    			navConnectionList.add(navBusSvc.createNavBusConnection(context, new Relationship(relInstance)));
			    		}
			            boolean bVal = configFilFactory.createListOfFilterables(context, navConnectionList).setExpressions(context, updatedCfgExpDomainMap);
			            ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "bVal: "+bVal);
		            }
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "update effectivity xml - setExpressions time: " + (System.currentTimeMillis() - start));
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Exiting check and cleaning connections to remove references of Model Version="+sModelVersionId);

		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");

	}
	
	private void deleteNotUsedAndSharedRule(Context context,String vpValRelPID) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "deleteNotUsedAndSharedRule");
		try
		{
			// Reads the to.physicalid of the connection, which is the rule object, and deletes
			// that object.
			String mqlCmd="print connection $1 select $2 dump";
			String cfgRuleObjPID=MqlUtil.mqlCommand(context, mqlCmd,new String[]{vpValRelPID,"to.physicalid"});
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","deleting cfg rule that is not shared="+cfgRuleObjPID);
			
			DomainObject cfgRuleObj=new DomainObject(cfgRuleObjPID);
			cfgRuleObj.deleteObject(context);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Cfg Rule "+cfgRuleObjPID+" has been deleted successfully");
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	public boolean isRuleShared(Context context, String prdPID) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "isRuleShared");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","check for shared rules...");
		// prdPID is required. An empty value stops the call before any read.
		if(isNullOrEmpty(prdPID))
		{
			throw new FrameworkException("Error: a physicalid of Model Version must be provided");
		}
		boolean isRuleShared=false;
		try
		{
			StringList objSelects=getBasicObjectSelects(context);
			Map<Object,Object> productInfo=getInfo(context, objSelects);
			String mvPID=(String)productInfo.get("physicalid");
	    	
			EffectivityService effSvs=new EffectivityService();
			// Builds an XML filter from this object's physicalid and prdPID, then compiles it.
			String xmlFltExpr=effSvs.buildXMLFilterExpression(context, mvPID, prdPID);
			
	    	ConfigurationGovernanceCommon configGrvCommonBeanObj=new ConfigurationGovernanceCommon();
	    	StringList filterBinaryType=null;
	    	String fltBin=configGrvCommonBeanObj.getFilterCompiledBinary(context, xmlFltExpr, mvPID, filterBinaryType);
	    	StringList objectSelectStmts = null;
	    	StringList relSelectStmts = new StringList("physicalid[connection]");
			String objWhere=null;
			String relWhere="(current != \"Obsolete\")";
			
			long entryTime=System.currentTimeMillis();
			// Lists rule connections through getCfgRules with the compiled filter. Their
			// connection ids are handed to Product(prdPID).isRuleShared, and no rules means false.
			MapList cfgRuleRelPIDML=getCfgRules(context,objectSelectStmts,relSelectStmts,fltBin,relWhere,objWhere);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Test Rules shared - getCfgRules time: " + (System.currentTimeMillis()-entryTime));

			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","cfgRuleRelPIDML="+cfgRuleRelPIDML);
			if(cfgRuleRelPIDML!=null && cfgRuleRelPIDML.size()>0)
			{
				List<String> lstCfgRulePID = new ArrayList<String>();
				for (Iterator iterator = cfgRuleRelPIDML.iterator(); iterator.hasNext();)
				{
					Map<?,?> mapCfgRulePID = (Map<?,?>)iterator.next();
					String cfgRuleRelPID = (String)mapCfgRulePID.get("physicalid[connection]");
					lstCfgRulePID.add(cfgRuleRelPID);
				}

				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model - check for any rule shared="+lstCfgRulePID);
				
				Product prdObj=new Product(prdPID);
				isRuleShared=prdObj.isRuleShared(context, lstCfgRulePID);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model isRuleShared="+isRuleShared);
			}
			
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return isRuleShared;
	}
	
	public void checkAndRemoveEffUsage(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","checkAndRemoveEffUsage");
		boolean changedCtx=false;
		try
		{
			//check if this model is attached to another main model...
			String whereExpRelMainMV=PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			String selMainMV="from["+whereExpRelMainMV+"].to.physical";
			// Only a model with no Main Product target goes on. Otherwise nothing is removed.
			String mainMV=(String)getInfo(context, selMainMV);
			
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Main MV="+mainMV);
			if(isNullOrEmpty(mainMV))
			{
				String whereExpRelEffUsage=PropertyUtil.getSchemaProperty(context,"relationship_EffectivityUsage");
				//get eff usage rel of model
				String relSel="to["+whereExpRelEffUsage+"].physicalid";

				StringList selEffUsgList=new StringList(relSel);
				// Collects every Effectivity Usage connection pointing to this object.
				StringList  effUsgRltPIDList=select(context, selEffUsgList).getSelectDataList(relSel);
				
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","EFF Usage RelPID list="+effUsgRltPIDList);
				if(null!=effUsgRltPIDList && effUsgRltPIDList.size()>0)
				{
					// Disconnection runs as the user agent with the MODEL_CC_EFFUSAGE_CLEANUP RPE
					// value set to TRUE. finally pops the context whenever it was pushed.
					ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context,"person_UserAgent"), "","");
					changedCtx=true;
					PropertyUtil.setGlobalRPEValue(context,"MODEL_CC_EFFUSAGE_CLEANUP","TRUE");
					
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","deleting connecitons......"+Arrays.asList(effUsgRltPIDList));
					//delete all these connections
					DomainRelationship.disconnect(context,(String[])effUsgRltPIDList.toArray(new String[effUsgRltPIDList.size()])); 
				}
			}
		
			
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		finally
		{
			if(changedCtx)
			{
				ContextUtil.popContext(context);
			}
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	}
	
	public boolean hasAManufacturingPlan(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","hasAManufacturingPlan");
		boolean hasMfgPlan=false;
		try
		{
			String relSeriesMaster=PropertyUtil.getSchemaProperty(context,"relationship_SeriesMaster");
			String relManagedRoot=PropertyUtil.getSchemaProperty(context,"relationship_ManagedRoot");
			String type_MfgPlan=PropertyUtil.getSchemaProperty(context,"type_ManufacturingPlan");
			// Example with relationship names SM and MR and type MP: the select is
			// to[SM].from.from[MR|to.type.kindof[MP]==true]. It walks back to the master and then
			// forward over Managed Root to a plan target.
			StringBuilder selectBuilder = new StringBuilder();
			selectBuilder.append("to[");
			selectBuilder.append(relSeriesMaster);
			selectBuilder.append("].from.from[");
			selectBuilder.append(relManagedRoot);

			// The value is read back under the key without the where part, to[SM].from.from[MR]. A
			// "true" there, in any case, means such a connection exists.
			StringBuilder selectBuilder1 = new StringBuilder(selectBuilder.toString()+"]");

			selectBuilder.append("|to.type.kindof[");
			selectBuilder.append(type_MfgPlan);
			selectBuilder.append("]==true]");
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","full select="+selectBuilder);
			// Only the first result is read. A null list or entry leaves the answer false.
			BusinessObjectWithSelectList l_bosWithSelect = BusinessObject.getSelectBusinessObjectData(context, new String[] { getObjectId(context) }, new StringList(selectBuilder.toString()), true);
			if(null!=l_bosWithSelect)
			{
				BusinessObjectWithSelect busWithSelect = (BusinessObjectWithSelect) l_bosWithSelect.get(0);
				if(null!=busWithSelect)
				{
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","busWithSelect="+((BusinessObjectWithSelect) l_bosWithSelect.get(0)).toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selectBuilder="+selectBuilder1.toString());
					String sResult=busWithSelect.getSelectData(selectBuilder1.toString());
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","sResult="+sResult);
					hasMfgPlan=("true".equalsIgnoreCase(sResult) ? true : false);
				}				
			}
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Model "+getObjectId(context)+" has a manufacturing plan:"+hasMfgPlan);
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return hasMfgPlan;
	}
	
	public MapList getVariantParameters(Context context, StringList objectSelects, StringList relationshipSelects, 
			String objectWhere, String relationshipWhere, String filterBinary) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","getVariantParameters");
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Filter Binary="+filterBinary);
		
		MapList variantParamsList =new MapList();
		try
		{
			String modelPID=getObjectId(context);
			DomainObject modelObj=DomainObject.newInstance(context,modelPID);
			
			String relConfigFeature=PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeature");
			String strTypeVariantParam=PropertyUtil.getSchemaProperty(context,"type_VariantParameter");
			StringBuffer relPattern=new StringBuffer();
			StringBuffer objPattern=new StringBuffer();
			
		 	/* Set the selects */
		 	if ((objectSelects == null)||(objectSelects.size() == 0))
		 		objectSelects = getBasicObjectSelects(context);
		 
		 	if ((relationshipSelects == null)||(relationshipSelects.size() == 0))
		 		relationshipSelects = getBasicRelSelects(context);
		    
			short objLevel = 1;
		 	boolean returnRels = true;
		 	
		 	boolean getFroms = true;
		 	boolean getTos = false;
		 	short limit = 1000;
		 	matrix.util.Pattern callbackFunction = null;
		 	matrix.util.Pattern CallbackFuncArg = null;
		 	String localizeKeySuffix = "";
		 	int levelLimit = 0;
			relPattern.append(relConfigFeature);
			objPattern.append(strTypeVariantParam);
		    
		    // A null, empty or undefined filterBinary means no filter.
		    if(isNullOrEmpty(filterBinary) || "undefined".equalsIgnoreCase(filterBinary))
		    	filterBinary="";
		    
			// One level from this object over Configuration Feature to Variant Parameter objects,
			// limit 1000, with the binary as the filter argument.
			variantParamsList = modelObj.getRelatedObjects(context,			/* the eMatrix context */
															relPattern.toString(),			/* rel name */
															objPattern.toString(),		/* object type pattern*/
															objectSelects,		/* object selects */
															relationshipSelects, /* relationship selects */
															getTos,	   		/* to direction is set to false */
															getFroms,   		/* from direction is set to true */
															objLevel,			/* level */
															objectWhere,	 	/* object where clause */
															relationshipWhere,	/* relationship where clause */
															(short)levelLimit,	/* recursion level */
															returnRels,			/* get rel ids */
															false,				/* make a flat output */
															limit,				/* max results */
															CallbackFuncArg,
															callbackFunction,
															null,
															localizeKeySuffix,
															filterBinary,				/* Filter Binary String */
															(short)0);

			if(null!=variantParamsList)
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Number of VPs allocated to the given filter="+variantParamsList.size());
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return variantParamsList;
	}
	
	public Map<FrozenFCBType, String> getFrozenFilterBinary(Context context, List<FrozenFCBType> lstFrozenFltrType) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","getFrozenFilterBinary");
		Map<FrozenFCBType, String> frozenFltrBinMap = null;
		try
		{
			// Builds one attribute select per requested type, reads them all in one getInfo call,
			// and maps each returned key back to its type. A null or empty request gives an empty
			// map, never null.
			if(null!= lstFrozenFltrType && lstFrozenFltrType.size()>0)
			{
				StringList selList = new StringList();
				
				String frozenVRM_FCB = null;
				String frozenMfgPlan_FCB = null;
				String frozenUnit_FCB = null;
				String selFVRM_FCB = null;
				String selFMP_FCB = null;
				String selFU_FCB = null;
				for(FrozenFCBType fltrType:lstFrozenFltrType)
				{
					switch(fltrType)
					{
						case MODEL_VERSION:
							frozenVRM_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenModelVersionFCB");
							selFVRM_FCB="attribute["+frozenVRM_FCB+"]";
							selList.add(selFVRM_FCB);
							break;
						case MANUFACTURING_PLAN:
							frozenMfgPlan_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenManufacturingPlanFCB");
							selFMP_FCB="attribute["+frozenMfgPlan_FCB+"]";
							selList.add(selFMP_FCB);
							break;
						case BUILD:
							frozenUnit_FCB = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenUnitFCB");
							selFU_FCB="attribute["+frozenUnit_FCB+"]";
							selList.add(selFU_FCB);
							break;
					}
				}
				
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selects="+selList);
				Map<?,?> frozenFltrBinMap2 = getInfo(context, selList);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","frozenFltrBinMap="+frozenFltrBinMap2);
				
				if(null!=frozenFltrBinMap2 && frozenFltrBinMap2.size()>0)
				{
					frozenFltrBinMap = new HashMap<FrozenFCBType, String>();
					Set<?> entrySet = frozenFltrBinMap2.entrySet();
					
					Iterator<?> iterator = entrySet.iterator();
					while (iterator.hasNext()) 
					{
						@SuppressWarnings("rawtypes")
						Map.Entry  mapEntry = (Map.Entry) iterator.next();
						String key = (String) mapEntry.getKey();
						
						// Keys match the selects built above. The select of a type that was not
						// requested stays null and never matches a key.
						if(key.equals(selFVRM_FCB))
						{
							frozenFltrBinMap.put(FrozenFCBType.MODEL_VERSION, (String)mapEntry.getValue());
						}
						else
						{
							if(key.equals(selFMP_FCB))
							{
								frozenFltrBinMap.put(FrozenFCBType.MANUFACTURING_PLAN, (String)mapEntry.getValue());
							}
							else
							{
								if(key.equals(selFU_FCB))
								{
									frozenFltrBinMap.put(FrozenFCBType.BUILD, (String)mapEntry.getValue());
								}
							}
						}
					}
					
				}
			}
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return (frozenFltrBinMap==null?new HashMap<FrozenFCBType, String>():frozenFltrBinMap);
	}
	
	/**
	 * Adds or removes one frozen criterion, a Model Version, Manufacturing Plan or Build, in the
	 * matching frozen FCB attribute of its model. Returns 0 on success and 1 when input is
	 * invalid, the type is unsupported or no model is attached.
	 */
	public int updateFrozenFCB(Context context, String fromPID, FrozenFCBType  frozenFltrType, boolean isAdded) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","updateFrozenFCB");
		int iSuccess = 0;
		try
		{
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","type="+frozenFltrType);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","objectid="+fromPID);
			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","add operation="+isAdded);
			
			/*
			 * INPUT VALIDATION
			 */
			if(isNullOrEmpty(fromPID) || null==frozenFltrType)
			{
			    // Invalid input raises the localized message through the error command run by
			    // MqlUtil, and 1 is returned.
			    String message = EnoviaResourceBundle.getProperty(context,"CfgDictionaryMdlStringResource", context.getLocale(), "CfgDictionaryMdl.Error.InputUpdateFrozenFCB");
			    String mqlCmd = "error $1";
			    MqlUtil.mqlCommand(context, mqlCmd, new String[] {message});
			    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
			    return 1;
			}
			/*
			 * End INPUT VALIDATION
			 */
			String selectITFCfgPreComputedInformation = "interface["+PropertyUtil.getSchemaProperty(context,"interface_CfgPreComputedInformation")+"]";
			String itfCfgPreComputedInformationExists = null;

			String fVariantValuesFltrBinary = null;
			
			String infoSelectUnitNumber = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber")+"]";
			Map<?, ?> modelMap = null;
			
			StringList selects = new StringList();
			selects.add(DomainObject.SELECT_NAME);
			selects.add(DomainObject.SELECT_REVISION);
			selects.add(DomainObject.SELECT_PHYSICAL_ID);
			selects.add(selectITFCfgPreComputedInformation);
			Map<?, ?> criteriaDetails = new HashMap<String,Object>(3);
    		String fVariantValuesAttName = null;
    		String fVariantSelectName = null;
    		
    		// objectPID is the physicalid of fromPID. It is excluded when the frozen lists are
    		// first computed.
    		String objectPID=(String)new DomainObject(fromPID).getInfo(context, DomainObject.SELECT_PHYSICAL_ID);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","objectPID="+objectPID);
    		ConfigFilterBinaryServices.ModelFilterCriteriaType modelFilterCritType = null; 
    		// Each case reads the criterion's name and revision and its model's details, including
    		// the current FCB value. For BUILD the unit number takes the place of the revision.
    		switch(frozenFltrType)
			{
				case MODEL_VERSION:
				{
					// frozenFltrType is Model
					Product product = new Product(fromPID);
					
					criteriaDetails = product.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenModelVersionFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		
		    		selects.add(fVariantSelectName);

		    		modelMap = product.getModelDetails(context, selects);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION;
				}
				break;
				case MANUFACTURING_PLAN:
				{
					// frozenFltrType is MFG PLan
					ManufacturingPlan mfgPlanObj = new ManufacturingPlan(fromPID);
					criteriaDetails = mfgPlanObj.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenManufacturingPlanFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		
		    		modelMap = mfgPlanObj.getModelDetails(context);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN;
				}
				break;
				case BUILD:
				{
					selects.add(infoSelectUnitNumber);
					Unit unitObj = new Unit(fromPID);
					criteriaDetails = unitObj.getInfo(context, selects);
		    		fVariantValuesAttName = PropertyUtil.getSchemaProperty(context,"attribute_CfgPreComputedInformation.FrozenUnitFCB");
		    		fVariantSelectName = "attribute["+fVariantValuesAttName+"]";
		    		selects.add(fVariantSelectName);
		    		
		    		modelMap = unitObj.getModelDetails(context, selects);
		    		
		    		modelFilterCritType = ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT;
				}
				break;
				default:
					iSuccess = 1;
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Unsupported type="+frozenFltrType);
					break;
			}
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","selects="+selects);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","criteriaDetails="+criteriaDetails);
    		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","modelMap="+modelMap);
    		
    		if(null!=modelMap && modelMap.size()>0)
    		{
    			//get criteria name, revision
				String criterianame = (String)criteriaDetails.get(DomainObject.SELECT_NAME);
				String criteriaRevision = (String)criteriaDetails.get(DomainObject.SELECT_REVISION);
				
				if(frozenFltrType== FrozenFCBType.BUILD)
				{
					criteriaRevision = (String)criteriaDetails.get(infoSelectUnitNumber);
				}
				
				String modelName = (String)modelMap.get(DomainObject.SELECT_NAME);
				String modelPID = (String)modelMap.get(DomainObject.SELECT_PHYSICAL_ID);
	    		// setId re-points this instance to the model, so getInfo and setAttributeValue
	    		// below act on the model. Callers are left holding an instance bound to the model.
	    		setId(modelPID);
				String currFrozenFCBValue=(String)modelMap.get(fVariantSelectName);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","currFrozenFCBValue="+currFrozenFCBValue);
				////check if interface exist or not
				itfCfgPreComputedInformationExists = (String)modelMap.get(selectITFCfgPreComputedInformation);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","itfCfgPreComputedInformationExists="+itfCfgPreComputedInformationExists);
				ConfigFilterBinaryServices cfbs = new ConfigFilterBinaryServices();
				
				/*
				 * Initalize the frozen path and FCBs, when model is created from old model, where in authoring based it is false
				 */
				if("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists) || isNullOrEmpty(itfCfgPreComputedInformationExists))
				{
					// Without the precomputed-information interface, the frozen lists are first
					// computed with fromPID left out, and the value is read again.
					computeAndSetFrozenEvolutionLists(context, objectPID);
					
					//newly computed currFrozenFCBValue
					currFrozenFCBValue = getInfo(context, fVariantSelectName);
					
					/*
					 * Some features are already added and modeler add the new features, initialize the frozen values and add the incoming criteria filter
					 */
					if(!isAdded)
					{
						fVariantValuesFltrBinary = cfbs.addFrozenEvolutionToFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
					}
					
					currFrozenFCBValue = getInfo(context, fVariantSelectName);
					ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","currFrozenFCBValue upon Model's Frozen FCB computation="+currFrozenFCBValue);
				}
				
				//understand the operation. add or remove
				if(isAdded)
					fVariantValuesFltrBinary = cfbs.addFrozenEvolutionToFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
				else
					fVariantValuesFltrBinary = cfbs.removeFrozenEvolutionFromFilter(context, currFrozenFCBValue, modelName, modelPID, criterianame, modelFilterCritType, criteriaRevision);
				
				// A null result is stored as an empty string.
				fVariantValuesFltrBinary=(fVariantValuesFltrBinary==null?"":fVariantValuesFltrBinary);
				ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","newFrozenFCBValue="+fVariantValuesFltrBinary);
				setAttributeValue(context, fVariantValuesAttName, fVariantValuesFltrBinary);
    		}
    		else
    		{
    			iSuccess = 1;
    			ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","NO MODEL IS ATTACHED");
    		}
		}
		catch(Exception exp)
		{
			iSuccess = 1;
			throw new FrameworkException(exp.getMessage());
		}
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return iSuccess;
	}
	
	public boolean addCfgPreComputedInformationItf(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model","addCfgPreComputedInformationItf");
		boolean isAdded= true;
		try
		{
			String itf_CfgPreComputedInformation = PropertyUtil.getSchemaProperty(context,"interface_CfgPreComputedInformation");
			// Adds the interface to this object through a modify bus command. The method returns
			// true or throws.
			String mqlCommandStr = "modify bus $1 add interface $2";
			MqlUtil.mqlCommand(context, mqlCommandStr, new String[] {getObjectId(context), itf_CfgPreComputedInformation});
		}
		catch(Exception exp)
		{
			throw new FrameworkException(exp.getMessage());
		}
		ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model","Success="+isAdded);
		ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
		return isAdded;
	}

	/**
	 * Returns a List of Maps of Frozen Model Versions config driven for the Model in the
	 * context.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The list of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen MVs info for this Model
	 */
	public List<Map<String, String>> getFrozenModelVersions(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenModelVersions";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenModelMaps = new ArrayList<Map<String, String>>();

		String TYPE_PRODUCTS = PropertyUtil.getSchemaProperty(iContext, "type_Products");
		String REL_MAINPRODUCT = PropertyUtil.getSchemaProperty(iContext, "relationship_MainProduct");
		String REL_MAINDERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_MainDerived");
		String REL_DERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_Derived");
		String ATTR_NODEINDEX = "attribute[" + PropertyUtil.getSchemaProperty(iContext, "attribute_NodeIndex") + "]";
		String ATTR_DERIVATIONLEVEL = "attribute["
				+ PropertyUtil.getSchemaProperty(iContext, "attribute_DerivationLevel") + "]";
		String ATTR_DERIVED_NODE_INDEX = "attribute["
				+ PropertyUtil.getSchemaProperty(iContext, "attribute_ChildNodeAvailableIndex") + "]";

		StringBuilder sbPattern = new StringBuilder(100);
		sbPattern.append(REL_MAINPRODUCT);
		sbPattern.append(",");
		sbPattern.append(REL_MAINDERIVED);
		sbPattern.append(",");
		sbPattern.append(REL_DERIVED);
		ConfigTrace.Trace(traceClass, "REL_PATTERNS for Model Versions=" + sbPattern.toString());

		// The where expression keeps Products in a frozen state. The expansion follows Main
		// Product, Main Derived and Derived from this model.
		final String where = CommonServices.buildFrozenStateWhereExpression(iContext, "type_Products", "==");
		ConfigTrace.Trace(traceClass, "MV Frozen State Where Expression=" + where);

		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		try (ExpansionIterator it = ExpandParams.getParams().setId(getObjectId(iContext))
				.setRelPattern(sbPattern.toString()).setTypePattern(TYPE_PRODUCTS).setGetFrom(true).setRecurse((short) 0)
				.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {

			// loop over Ids and fill the Map
			int cpt = 0;
			for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
				final RelationshipWithSelect rws = iter.next();
				final BusinessObjectWithSelect bo = rws.getTarget();

				/* A Model Version without branching data is corrupted: stop and return an empty list. */
				if (!DerivationCommon.isBranchingDataPresent(iContext, bo)) {
					// A single Model Version without branching data makes the whole result an
					// empty list.
					ConfigTrace.Trace(traceClass, "Model=" + getObjectId(iContext)
					+ " contains corrupted Model Version with no branching data.");
					ConfigTrace.TraceOut(traceClass);
					return new ArrayList<Map<String,String>>();
				}

				Map<String, String> objMap = new HashMap<String, String>();
				// Each map holds exactly the requested selects, keyed by the select text.
				for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
					String busSelect = itr.next();
					objMap.put(busSelect, bo.getSelectData(busSelect));
				}
				ConfigTrace.Trace(traceClass, "objMap=" + objMap);
				frozenModelMaps.add(objMap);
				cpt = cpt + 1;
			}
			ConfigTrace.Trace(traceClass, "Number of frozen MVs=" + cpt);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenModelMaps;
	}

	/**
	 * Returns a List of Maps of frozen Manufacturing Plans config driven for MP's in the
	 * Model.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The StringList of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen MPs info for this Model
	 */
	public List<Map<String, String>> getFrozenManufacturingPlans(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenManufacturingPlans";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenMfgPlanMaps = new ArrayList<Map<String, String>>();

		String SELECT_MASTER_MANUFACTURINGPLAN_PID = "to["
				+ PropertyUtil.getSchemaProperty(iContext, "relationship_SeriesMaster") + "].from.physicalid";
		String TYPE_MANUFACTURING_PLAN = PropertyUtil.getSchemaProperty(iContext, "type_ManufacturingPlan");
		String POLICY_MANUFACTURING_PLAN = PropertyUtil.getSchemaProperty(iContext, "policy_ManufacturingPlan");
		String REL_MANAGEDROOT = PropertyUtil.getSchemaProperty(iContext, "relationship_ManagedRoot");
		String REL_MAINDERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_MainDerived");
		String REL_DERIVED = PropertyUtil.getSchemaProperty(iContext, "relationship_Derived");
		GovernanceModelerCommon.getPolicyStates(iContext, "policy_ManufacturingPlan", "state_Release", true);

		int cpt = 0;
		String masterMPPID = null;
		// The first query reads this model's master plan through Series Master. Without a master
		// the result is empty.
		try (QueryIterator qit = QueryParams.getParams()
				.setIds(new String[]{getObjectId(iContext)})
				.setSelectStatements(new String[]{"$1", SELECT_MASTER_MANUFACTURINGPLAN_PID}).exec(iContext)) {

			for (Iterator<BusinessObjectWithSelect> iter = qit.iterator(); iter.hasNext();) {
				BusinessObjectWithSelect bo = iter.next();
				masterMPPID = (String) bo.getSelectData(SELECT_MASTER_MANUFACTURINGPLAN_PID);
				ConfigTrace.Trace(traceClass, "masterMPPID=" + masterMPPID);
			}

			if (!GovernanceModelerCommon.isNullOrEmpty(masterMPPID)) {
				StringBuilder sbPattern = new StringBuilder(100);
				sbPattern.append(REL_MANAGEDROOT);
				sbPattern.append(",");
				sbPattern.append(REL_MAINDERIVED);
				sbPattern.append(",");
				sbPattern.append(REL_DERIVED);
				ConfigTrace.Trace(traceClass, "REL_PATTERNS for Manufacturing Plan=" + sbPattern.toString());

				final String where = CommonServices.buildFrozenStateWhereExpression(iContext,
						"type_ManufacturingPlan", "==");

				ConfigTrace.Trace(traceClass, "MP Frozen State Where Expression=" + where);

				// Frozen plans are collected from the master over Managed Root, Main Derived and
				// Derived. One plan without branching data empties the result.
				try (ExpansionIterator it = ExpandParams.getParams().setId(masterMPPID).setRelPattern(sbPattern.toString())
						.setTypePattern(TYPE_MANUFACTURING_PLAN).setGetFrom(true).setRecurse((short) 0)
						.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {
					for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
						final RelationshipWithSelect rws = iter.next();
						final BusinessObjectWithSelect bo = rws.getTarget();

						/* A Mfg Plan without branching data is corrupted: stop and return an empty list. */
						if (!DerivationCommon.isBranchingDataPresent(iContext, bo)) {
							ConfigTrace.Trace(traceClass, "Model=" + getObjectId(iContext)
							+ " contains corrupted Mfg Plan with no branching data.");
							ConfigTrace.TraceOut(traceClass);
							return new ArrayList<Map<String,String>>();
						}

						Map<String, String> objMap = new HashMap<String, String>();
						for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
							String busSelect = itr.next();
							objMap.put(busSelect, bo.getSelectData(busSelect));
						}
						ConfigTrace.Trace(traceClass, "objMap=" + objMap);
						frozenMfgPlanMaps.add(objMap);
						cpt = cpt + 1;
					}
				} catch (Exception e) {
					throw new FrameworkException(e);
				}
			}
			ConfigTrace.Trace(traceClass, "Number of frozen MPs=" + cpt);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenMfgPlanMaps;
	}

	/**
	 * Returns a List of Maps of frozen Builds config-driven for Builds associated to this
	 * model.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param sselectlist
	 *            The StringList of information items to retrieve for the objects
	 *            returned.
	 * @return a List of Maps of Frozen Builds info for this Model
	 */
	public List<Map<String, String>> getFrozenBuilds(Context iContext, StringList sselectlist)
			throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "getFrozenBuilds";
		ConfigTrace.TraceIn(traceClass, traceMethod);

		List<Map<String, String>> frozenBuildMaps = new ArrayList<Map<String, String>>();

		String REL_MODELBUILD = PropertyUtil.getSchemaProperty(iContext, "relationship_ModelBuild");
		String TYPE_BUILD = PropertyUtil.getSchemaProperty(iContext, "type_Builds");
		StringBuilder sbPattern = new StringBuilder(25);
		sbPattern.append(REL_MODELBUILD);
		final String where = CommonServices.buildFrozenStateWhereExpression(iContext, "type_Builds", "==");

		ConfigTrace.Trace(traceClass, "Build Frozen State Where Expression=" + where);

		List<Map<String, String>> results = new ArrayList<Map<String, String>>();
		// Frozen Builds reached over Model Build from this model. There is no branching check
		// here.
		try (ExpansionIterator it = ExpandParams.getParams().setId(getObjectId(iContext))
				.setRelPattern(sbPattern.toString()).setTypePattern(TYPE_BUILD).setGetFrom(true).setRecurse((short) 0)
				.setBusSelects(sselectlist).setObjWhere(where).exec(iContext);) {

			int cpt = 0;
			for (Iterator<RelationshipWithSelect> iter = it.iterator(); iter.hasNext();) {
				final RelationshipWithSelect rws = iter.next();
				final BusinessObjectWithSelect bo = rws.getTarget();

				Map<String, String> objMap = new HashMap<String, String>();
				for (Iterator<String> itr = sselectlist.iterator(); itr.hasNext();) {
					String busSelect = itr.next();
					objMap.put(busSelect, bo.getSelectData(busSelect));
				}
				frozenBuildMaps.add(objMap);
				cpt = cpt + 1;
			}
			ConfigTrace.Trace(traceClass, "Number of frozen Builds=" + cpt);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
		return frozenBuildMaps;
	}

	/**
	 * This method add a list of frozen MVs, a list of Frozen MPs and a list
	 * of Frozen Builds IDs to the Dataset 'Frozen Model Version FCB',
	 * 'Frozen Manufacturing Plan FCB' and 'Frozen Unit FCB' resp. to the object.
	 * 
	 * @param iContext
	 *            the eMatrix <code>Context</code> object
	 * @param frozenMVPIDList
	 *            a list of MV IDs to be added as frozen IDs.
	 * @param frozenMPPIDList
	 *            a list of MP IDs to be added as frozen IDs.
	 * @param frozenBuildPIDList
	 *            a list of Build IDs to be added as frozen IDs.
	 */
	public void addFrozenObjectsToFrozenFCB(Context iContext, List<String> frozenMVPIDList,
			List<String> frozenMPPIDList, List<String> frozenBuildPIDList) throws FrameworkException {
		String traceClass = "com.lanvebex.enovia.configuration.modeler.Model";
		String traceMethod = "addFrozenObjectsToFrozenFCB";
		ConfigTrace.TraceIn(traceClass, traceMethod);
		ConfigTrace.Trace(traceClass, "frozenMVPIDList=" + frozenMVPIDList);
		ConfigTrace.Trace(traceClass, "frozenMPPIDList=" + frozenMPPIDList);
		ConfigTrace.Trace(traceClass, "frozenUnitPIDList=" + frozenBuildPIDList);

		try {
			String INTERFACE_CFG_PRECOMPUTED_INFO = "interface["
					+ PropertyUtil.getSchemaProperty(iContext, "interface_CfgPreComputedInformation") + "]";
			// Attribute names are written here as literals rather than taken from schema
			// properties.
			String ATTR_FROZEN_FILTER_FCB_MV = "CfgPreComputedInformation.Frozen Model Version FCB";

			String ATTR_FROZEN_FILTER_FCB_MP = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";

			String ATTR_FROZEN_FILTER_FCB_BUILD = "CfgPreComputedInformation.Frozen Unit FCB";

			String ATTR_BUILDS_NUMBER = "attribute[Build Unit Number]";
			String ATTR_FROZEN_FILTER_FCB_MV1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_MV + "]";
			String ATTR_FROZEN_FILTER_FCB_MP1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_MP + "]";
			String ATTR_FROZEN_FILTER_FCB_BUILD1 = "attribute[" + ATTR_FROZEN_FILTER_FCB_BUILD + "]";

			StringList busSelects = new StringList();
			busSelects.add("name");
			busSelects.add("physicalid");
			busSelects.add(INTERFACE_CFG_PRECOMPUTED_INFO);
			busSelects.add("revision");
			busSelects.add(ATTR_BUILDS_NUMBER);

			busSelects.add(ATTR_FROZEN_FILTER_FCB_MV1);
			busSelects.add(ATTR_FROZEN_FILTER_FCB_MP1);
			busSelects.add(ATTR_FROZEN_FILTER_FCB_BUILD1);

			// read the model's own information
			Map modelMap = getInfo(iContext, busSelects);
			ConfigTrace.Trace(traceClass, "modelMap=" + modelMap);
			String modelPID = (String) modelMap.get("physicalid");
			String modelName = (String) modelMap.get("name");
			String valMVFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_MV1);
			String valMPFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_MP1);
			String valBFCB1 = (String) modelMap.get(ATTR_FROZEN_FILTER_FCB_BUILD1);
			String itfCfgPreComputedInformationExists = (String) modelMap.get(INTERFACE_CFG_PRECOMPUTED_INFO);
			ConfigTrace.Trace(traceClass,
					"itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);

			// The interface that holds the FCB attributes is added if missing, before any write.
			if ("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)
					|| isNullOrEmpty(itfCfgPreComputedInformationExists)) {
				// add interface
				addCfgPreComputedInformationItf(iContext);
			}

			// Nothing is written unless at least one of the three lists is non-empty.
			boolean proceed = false;

			if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) { // list of Frozen MVs
				proceed = true;
			}
			if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) { // list of Frozen MPs
				proceed = true;
			}
			if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) { // list of Frozen Builds
				proceed = true;
			}
			if (proceed) {

				List<String> frozenMVPlusMPPlusBuildPIDList = new ArrayList<String>();
				if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenMVPIDList);
				}

				if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenMPPIDList);
				}

				if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) {
					frozenMVPlusMPPlusBuildPIDList.addAll(frozenBuildPIDList);
				}

				// Name, revision and unit number of all given objects are read in one call, keyed
				// by physicalid.
				Map busInfo = getBusDetails(iContext, frozenMVPlusMPPlusBuildPIDList, busSelects, null, true);
				ConfigFilterBinaryServices fcbService = new ConfigFilterBinaryServices();
				Map fcbMaps = new HashMap();

				String valFFCBMV = null;
				String valFFCBMP = null;
				String valFFCBB = null;
				/** Create new FCB for Frozen MV **/
				if (null != frozenMVPIDList && frozenMVPIDList.size() > 0) {
					// New criteria are merged into the model's current FCB, or into "" when it is
					// unset. Example: frozen Model Versions M1 rev A and M1 rev B give the pairs
					// (M1,A) and (M1,B), added to the MV FCB.
					valFFCBMV = null == valMVFCB1 ? "" : valMVFCB1;
					List<Pair<String, String>> criteriaMVNameToRevision = new ArrayList<Pair<String, String>>(
							frozenMVPIDList.size());

					for (String pid : frozenMVPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valSelRev = (String) modelBoMap.get("revision");

						criteriaMVNameToRevision.add(new Pair<String, String>(valSelName, valSelRev));
					}

					ConfigTrace.Trace(traceClass, "criteriaMVNameToRevision=" + criteriaMVNameToRevision);

					if (null != criteriaMVNameToRevision && criteriaMVNameToRevision.size() > 0) {
						valFFCBMV = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBMV, modelName, modelPID,
								criteriaMVNameToRevision,
								ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION);
					}
					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_MV, (null == valFFCBMV ? "" : valFFCBMV));
					ConfigTrace.Trace(traceClass, "Resulting frozen MV FCB=" + valFFCBMV);
				}
				/** Create new FCB for Frozen MP **/
				if (null != frozenMPPIDList && frozenMPPIDList.size() > 0) {
					valFFCBMP = null == valMPFCB1 ? "" : valMPFCB1;
					List<Pair<String, String>> criteriaMPNameToRevision = new ArrayList<Pair<String, String>>(
							frozenMPPIDList.size());

					for (String pid : frozenMPPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valSelRev = (String) modelBoMap.get("revision");

						criteriaMPNameToRevision.add(new Pair<String, String>(valSelName, valSelRev));
					}
					ConfigTrace.Trace(traceClass, "criteriaMPNameToRevision=" + criteriaMPNameToRevision);

					if (criteriaMPNameToRevision != null && criteriaMPNameToRevision.size() > 0) {
						valFFCBMP = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBMP, modelName, modelPID,
								criteriaMPNameToRevision,
								ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN);
					}

					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_MP, (null == valFFCBMP ? "" : valFFCBMP));
					ConfigTrace.Trace(traceClass, "Resulting frozen MP FCB=" + valFFCBMP);
				}
				/** Create new FCB for Frozen Builds **/
				if (null != frozenBuildPIDList && frozenBuildPIDList.size() > 0) {
					valFFCBB = null == valBFCB1 ? "" : valBFCB1;
					List<Pair<String, String>> criteriaBuildNameToRevision = new ArrayList<Pair<String, String>>(
							frozenBuildPIDList.size());

					for (String pid : frozenBuildPIDList) {

						Map modelBoMap = (Map) busInfo.get(pid);
						String valSelName = (String) modelBoMap.get("name");
						String valAttNoOfBuilds = (String) modelBoMap.get(ATTR_BUILDS_NUMBER);

						// Builds are paired as (name, Build Unit Number) instead of (name,
						// revision).
						criteriaBuildNameToRevision.add(new Pair<String, String>(valSelName, valAttNoOfBuilds));
					}

					ConfigTrace.Trace(traceClass, "criteriaBuildNameToRevision=" + criteriaBuildNameToRevision);
					if (criteriaBuildNameToRevision != null && criteriaBuildNameToRevision.size() > 0) {
						valFFCBB = fcbService.addFrozenEvolutionToFilter(iContext, valFFCBB, modelName, modelPID,
								criteriaBuildNameToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT);
					}
					fcbMaps.put(ATTR_FROZEN_FILTER_FCB_BUILD, (null == valFFCBB ? "" : valFFCBB));
					ConfigTrace.Trace(traceClass, "Resulting frozen Build FCB=" + valFFCBB);
				}

				// now update the data in a BO.
				setAttributeValues(iContext, fcbMaps);

				// Only the attributes of non-empty lists were put into fcbMaps, and all of them
				// are written in one call.
				ConfigTrace.Trace(traceClass, "Update of frozen filter FCB has been completed=" + fcbMaps);

			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(traceClass);
	}
	

	  /**
	   * Removes the given Model Versions, Manufacturing Plans and Units from the frozen filter FCBs of this Model.
	   * @param context the user context
	   * @param mvPIDs list of model version PIDs
	   * @param mpPIDs list of manufacturing plan PIDs
	   * @param unitPIDs list of Unit PIDs
	   * @throws FrameworkException throws Framework Exception
	   */
	  public void removeObjectsFromFrozenFCB(Context context, List<String> mvPIDs, List<String> mpPIDs, List<String> unitPIDs) throws FrameworkException {
	    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "removeObjectsFromFrozenFCB");
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "mvPIDList=" + mvPIDs);
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "mpPIDList=" + mpPIDs);
	    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "unitPIDList=" + unitPIDs);
	    try
	    {
	      String interface_CfgPreComputedInformation = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_CfgPreComputedInformation") + "]";
	      
	      String attribute_BuildUnitNumber = "attribute[Build Unit Number]";
	      
	      String attribute_FrozenModelVersionFCB = "CfgPreComputedInformation.Frozen Model Version FCB";
	      String select_FrozenModelVersionFCB = "attribute[" + attribute_FrozenModelVersionFCB + "]";
	      
	      String attribute_FrozenManufacturingPlanFCB = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";	      
	      String select_FrozenManufacturingPlanFCB = "attribute[" + attribute_FrozenManufacturingPlanFCB + "]";   
	      
	      String attribute_FrozenBuildFCB = "CfgPreComputedInformation.Frozen Unit FCB";
	      String select_FrozenBuildFCB = "attribute[" + attribute_FrozenBuildFCB + "]";   
	      
	      StringList selects = new StringList();
	      selects.add("name");
	      selects.add("physicalid");
	      selects.add(interface_CfgPreComputedInformation);
	      selects.add("revision");
	      selects.add(attribute_BuildUnitNumber);
	      selects.add(select_FrozenModelVersionFCB);
	      selects.add(select_FrozenManufacturingPlanFCB);
	      selects.add(select_FrozenBuildFCB);
	      Map modelMap = getInfo(context, selects);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "modelMap=" + modelMap);
	      
	      String modelPID = (String)modelMap.get("physicalid");
	      String modelName = (String)modelMap.get("name");
	      
	      String currMVFCBValue = (String)modelMap.get(select_FrozenModelVersionFCB);
	      String currMPFCBValue = (String)modelMap.get(select_FrozenManufacturingPlanFCB);
	      String currBuildFCBValue = (String)modelMap.get(select_FrozenBuildFCB);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currMVFCBValue=" + currMVFCBValue);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currMPFCBValue=" + currMPFCBValue);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "currBuildFCBValue=" + currBuildFCBValue);
	      
	      String itfCfgPreComputedInformationExists = (String)modelMap.get(interface_CfgPreComputedInformation);
	      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);
	      // Without the interface there is nothing to remove, and the method returns at once.
	      if (("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)) || (isNullOrEmpty(itfCfgPreComputedInformationExists)))
	      {
	        ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	        return;
	      }
	      
	      if (((mvPIDs != null) && (mvPIDs.size() > 0)) || ((mpPIDs != null) && (mpPIDs.size() > 0)) || ((unitPIDs != null) && (unitPIDs.size() > 0)))
	      {
	        Map attributesMapToSet = new HashMap();
	        List objectPIDsToCollect = new ArrayList();
	        if ((mvPIDs != null) && (mvPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(mvPIDs);
	        }
	        if ((mpPIDs != null) && (mpPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(mpPIDs);
	        }
	        if ((unitPIDs != null) && (unitPIDs.size() > 0)) {
	          objectPIDsToCollect.addAll(unitPIDs);
	        }
	        Map objMapList = getBusDetails(context, objectPIDsToCollect, selects, null, true);
	        ConfigFilterBinaryServices binSvc = new ConfigFilterBinaryServices();
	        
	        // Each kind is processed only when its list is non-empty and its current FCB is not
	        // empty. Entries are removed one at a time, each call taking the previous result.
	        if ((mvPIDs != null) && (mvPIDs.size() > 0) && (!isNullOrEmpty(currMVFCBValue)))
	        {
	          for (String mvPID : mvPIDs)
	          {
	            Map objMap = (Map)objMapList.get(mvPID);
	            String objName = (String)objMap.get("name");
	            String objRevision = (String)objMap.get("revision");
	            currMVFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currMVFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION, objRevision);
	          }
	          attributesMapToSet.put(attribute_FrozenModelVersionFCB, null == currMVFCBValue ? "" : currMVFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currMVFCBValue);
	        }
	        if ((mpPIDs != null) && (mpPIDs.size() > 0) && (!isNullOrEmpty(currMPFCBValue)))
	        {
	          for (String mpPID : mpPIDs)
	          {
	            Map objMap = (Map)objMapList.get(mpPID);
	            String objName = (String)objMap.get("name");
	            String objRevision = (String)objMap.get("revision");	            
	            currMPFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currMPFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN, objRevision);
	          }
	          attributesMapToSet.put(attribute_FrozenManufacturingPlanFCB, null == currMPFCBValue ? "" : currMPFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currMPFCBValue);
	        }
	        if ((unitPIDs != null) && (unitPIDs.size() > 0) && (!isNullOrEmpty(currBuildFCBValue)))
	        {
	          for (String unitPID : unitPIDs)
	          {
	            Map objMap = (Map)objMapList.get(unitPID);
	            String objName = (String)objMap.get("name");
	            String buildUnitNo = (String)objMap.get(attribute_BuildUnitNumber);
	            // Units are matched by name and Build Unit Number.
	            currBuildFCBValue = binSvc.removeFrozenEvolutionFromFilter(context, currBuildFCBValue, modelName, modelPID, objName, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT, buildUnitNo);
	          }
	          attributesMapToSet.put(attribute_FrozenBuildFCB, null == currBuildFCBValue ? "" : currBuildFCBValue);
	          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + currBuildFCBValue);
	        }
	        setAttributeValues(context, attributesMapToSet);
	        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Update of frozen filter FCB has been completed=" + attributesMapToSet);
	      }
	    }
	    catch (Exception excep)
	    {
	      throw new FrameworkException(excep);
	    }
	    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
	  }
	  
  /**
   * Removes the provided list of model version PIDs from frozen model version.
   * @param context the user context
   * @param mvPIDs list of model version PIDs
   * @throws FrameworkException throws Framework Exception
   */
  public void checkAndRemoveMVsFromFrozenFCB(Context context, List<String> mvPIDs) throws FrameworkException {
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "checkAndRemoveMVsFromFrozenFCB");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "To remove MV PID List from Frozen MV FCB=" + mvPIDs);
    try
    {
      // A null or empty list does nothing.
      if ((mvPIDs != null) && (!mvPIDs.isEmpty())) {
        removeObjectsFromFrozenFCB(context, mvPIDs, null, null);
      }
    }
    catch (Exception excep)
    {
      throw new FrameworkException(excep);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
  }
  
  /**
   * Computes the lists of frozen MVs, MPs and Builds of the Model and stores them into the respective Interface Attribute Frozen Filter FCBs.
   * @param context the user context
   * @throws FrameworkException throws framework exception
   */
  public void computeAndSetFrozenEvolutionLists(Context context) throws FrameworkException {
    // Public form with nothing excluded.
    computeAndSetFrozenEvolutionLists(context, null);
  }
  
  /**
   * Computes the lists of frozen MVs, MPs and Builds of the Model and stores them into the respective Interface Attribute Frozen Filter FCBs.
   * @param context the user context
   * @param excludeObjPID OPTIONAL parameter to ignore. The object with this PID will be ignored from the computation of Frozen Lists.
   * @throws FrameworkException throws framework exception
   */
  private void computeAndSetFrozenEvolutionLists(Context context, String excludeObjPID) throws FrameworkException {
    // Rebuilds each frozen FCB from scratch, starting from "", with the frozen objects found now
    // and excludeObjPID skipped. A kind with no frozen objects keeps its current attribute value.
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "computeAndSetFrozenEvolutionList");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "excludeObjPID=" + excludeObjPID);
    try
    {
      String interface_CfgPreComputedInformation = "interface[" + PropertyUtil.getSchemaProperty(context, "interface_CfgPreComputedInformation") + "]";
      
      StringList objectSelects = new StringList();
      objectSelects.add("name");
      objectSelects.add("current");
      objectSelects.add("physicalid");
      objectSelects.add(interface_CfgPreComputedInformation);
      Map modelMap = getInfo(context, objectSelects);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "modelMap=" + modelMap);
      
      String modelPID = (String)modelMap.get("physicalid");
      String modelName = (String)modelMap.get("name");
      
      // The select list grows between calls: Model Versions and plans get revision and derivation
      // attributes, and Builds also get Build Unit Number.
      objectSelects.add("revision");
      objectSelects.add(SELECT_ATTRIBUTE_NODE_INDEX);
      objectSelects.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
      objectSelects.add(SELECT_ATTRIBUTE_CHILD_NODE_AVAILABLE_INDEX);
      List<Map<String, String>> frozenMV = getFrozenModelVersions(context, objectSelects);
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Model Versions to evaluate=" + frozenMV);
      
      List<Map<String, String>> frozenMP = getFrozenManufacturingPlans(context, objectSelects);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Manufacturing Plans to evaluate=" + frozenMP);
      
      String attribute_BuildUnitNumber = "attribute[Build Unit Number]";
      
      objectSelects.add(attribute_BuildUnitNumber);
      List<Map<String, String>> frozenBuild = getFrozenBuilds(context, objectSelects);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Units to evaluate=" + frozenBuild);
      
      String attribute_FrozenModelVersionFCB = "CfgPreComputedInformation.Frozen Model Version FCB";      
      String attribute_FrozenManufacturingPlanFCB = "CfgPreComputedInformation.Frozen Manufacturing Plan FCB";
      String attribute_FrozenBuildFCB = "CfgPreComputedInformation.Frozen Unit FCB";
      
      String itfCfgPreComputedInformationExists = (String)modelMap.get(interface_CfgPreComputedInformation);
      
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "itfCfgPreComputedInformationExists=" + itfCfgPreComputedInformationExists);
      // The interface is added before the attributes are written, if it is missing.
      if (("FALSE".equalsIgnoreCase(itfCfgPreComputedInformationExists)) || (isNullOrEmpty(itfCfgPreComputedInformationExists))) {
        addCfgPreComputedInformationItf(context);
      }
      if ((frozenMV.size() > 0) || (frozenMP.size() > 0) || (frozenBuild.size() > 0))
      {
        ConfigFilterBinaryServices binSvc = new ConfigFilterBinaryServices();
        Map attributesMapToSet = new HashMap();
        
        String modelVersionFCB = null;String manufacturingPlanFCB = null;String buildFCB = null;
        if (frozenMV.size() > 0)
        {
          modelVersionFCB = "";
          List mvPID = new ArrayList(frozenMV.size());
          List mvToRevision = new ArrayList(mvPID.size());
          for (Map obj : frozenMV)
          {
            String objName = (String)obj.get("name");
            String objRevision = (String)obj.get("revision");
            String pid = (String)obj.get("physicalid");
            // pid.equals(null) is false, so when nothing is excluded every object is kept.
            if (!pid.equals(excludeObjPID))
            {
              mvPID.add(pid);
              mvToRevision.add(new Pair(objName, objRevision));
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen MV PID List=" + mvPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaMVNameToRevision=" + mvToRevision);
          if ((mvToRevision != null) && (mvToRevision.size() > 0)) {
            modelVersionFCB = binSvc.addFrozenEvolutionToFilter(context, modelVersionFCB, modelName, modelPID, mvToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.MODEL_VERSION);
          }
          attributesMapToSet.put(attribute_FrozenModelVersionFCB, null == modelVersionFCB ? "" : modelVersionFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MV FCB=" + modelVersionFCB);
        }
        if (frozenMP.size() > 0)
        {
          manufacturingPlanFCB = "";
          
          List mpPID = new ArrayList(frozenMP.size());
          List mpToRevision = new ArrayList(frozenMP.size());
          for (Map obj : frozenMP)
          {
            String objName = (String)obj.get("name");
            String objRevision = (String)obj.get("revision");
            String pid = (String)obj.get("physicalid");
            if (!pid.equals(excludeObjPID))
            {
              mpToRevision.add(new Pair(objName, objRevision));
              mpPID.add(pid);
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen MP PID List=" + mpPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaMPNameToRevision=" + mpToRevision);
          if ((mpToRevision != null) && (mpToRevision.size() > 0)) {
            manufacturingPlanFCB = binSvc.addFrozenEvolutionToFilter(context, manufacturingPlanFCB, modelName, modelPID, mpToRevision, ConfigFilterBinaryServices.ModelFilterCriteriaType.MANUFACTURING_PLAN);
          }
          attributesMapToSet.put(attribute_FrozenManufacturingPlanFCB, null == manufacturingPlanFCB ? "" : manufacturingPlanFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen MP FCB=" + manufacturingPlanFCB);
        }
        if (frozenBuild.size() > 0)
        {
          buildFCB = "";
          
          List unitPID = new ArrayList(frozenBuild.size());
          List unitToBuildNo = new ArrayList(frozenMP.size());
          for (Map obj : frozenBuild)
          {
            String objName = (String)obj.get("name");
            String buildNo = (String)obj.get(attribute_BuildUnitNumber);
            String pid = (String)obj.get("physicalid");
            if (!pid.equals(excludeObjPID))
            {
              unitToBuildNo.add(new Pair(objName, buildNo));
              unitPID.add(pid);
            }
          }
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Frozen Build PID List=" + unitPID);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "criteriaBuildNameToRevision=" + unitToBuildNo);
          if ((unitToBuildNo != null) && (unitToBuildNo.size() > 0)) {
            buildFCB = binSvc.addFrozenEvolutionToFilter(context, buildFCB, modelName, modelPID, unitToBuildNo, ConfigFilterBinaryServices.ModelFilterCriteriaType.UNIT);
          }
          attributesMapToSet.put(attribute_FrozenBuildFCB, null == buildFCB ? "" : buildFCB);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Resulting frozen Build FCB=" + buildFCB);
        }
        // Writes only the attributes of the kinds that had frozen objects.
        setAttributeValues(context, attributesMapToSet);
        ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Update of frozen filter FCB has been completed=" + attributesMapToSet);
      }
    }
    catch (Exception excep)
    {
      throw new FrameworkException(excep);
    }
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
  }

  /**
   * Checks if one of the model version filter binaries includes at least one of the given instance effectivities.
   * @param context the user context
   * @param modelName Model Name
   * @param modelPID PID of the model
   * @param modelVersions set of Model Version PIDs
   * @param instancesEffectivityDefinition effectivity
   * @return true if the filter of one of the model versions includes at least one of the given instances
   * @throws FrameworkException throws framework exception
   */
  protected static boolean isRuleShared(Context context, String modelName, String modelPID, HashSet<String> modelVersions, Map<String, String> instancesEffectivityDefinition) throws FrameworkException {
    ConfigTrace.TraceIn("com.lanvebex.enovia.configuration.modeler.Model", "isRuleShared");
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking against Model name=" + modelName + "; PID=" + modelPID);
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking for given ModelPID Set=" + modelVersions);
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "checking effectivity on instances=" + instancesEffectivityDefinition);
    boolean isRuleShared = false;
    // Any null or empty input returns false without analysis.
    if ((!isNullOrEmpty(modelName)) && (!isNullOrEmpty(modelPID)) && (null != modelVersions) && (modelVersions.size() >= 1) && (null != instancesEffectivityDefinition) && (instancesEffectivityDefinition.size() >= 1)) {
      try
      {
        IConfigExpressionAnalysisServices ceBRMSrvc = ConfigServicesToolbox.getExpressionAnalysisServices(ConfigExpressionXMLServices.getXSDPath(context));
        if ((modelVersions != null) && (modelVersions.size() > 0))
        {
          Map<String, IConfigExpressionAnalysisServices.CfgInclusion> relPIDToDetailedResult = new HashMap(instancesEffectivityDefinition.size());
          
          ConfigFilterBinaryServices filterBinarySrvc = new ConfigFilterBinaryServices();
          // One filter binary per Model Version. Each is tested against the instance
          // effectivities.
          Map<String, String> mapOfFilterBinariesForModelVersions = filterBinarySrvc.getMapOfFilterBinariesForModelVersions(context, modelName, modelPID, modelVersions, true);
          ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "MVPID and Filter Bin Map=" + mapOfFilterBinariesForModelVersions);
          if ((null != mapOfFilterBinariesForModelVersions) && (mapOfFilterBinariesForModelVersions.size() > 0)) {
            for (String mvPID : mapOfFilterBinariesForModelVersions.keySet())
            {
              String filterBinary = (String)mapOfFilterBinariesForModelVersions.get(mvPID);
              
              IConfigExpressionAnalysisServices.CfgInclusionResult includedResult = ceBRMSrvc.isFilterIncludedIn(filterBinary, instancesEffectivityDefinition, relPIDToDetailedResult);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "includedResult=" + includedResult);
              ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "relPIDToDetailedResult=" + relPIDToDetailedResult);
              // A successful test counts as shared when at least one instance is reported
              // Cfg_Included. The first such Model Version ends the search.
              if (IConfigExpressionAnalysisServices.CfgInclusionResult.CfgInclusion_Success == includedResult)
              {
                List includedItems = (List)relPIDToDetailedResult.keySet().stream().filter(k -> IConfigExpressionAnalysisServices.CfgInclusion.Cfg_Included == relPIDToDetailedResult.get(k)).collect(Collectors.toList());
                
                isRuleShared = (null != includedItems) && (includedItems.size() > 0);
                
                ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Testing isIntersect=" + isRuleShared);
                if (isRuleShared) {
                  break;
                }
              }
              // The detail map is cleared before the next Model Version, so results from different
              // versions do not mix.
              relPIDToDetailedResult.clear();
            }
          }
        }
      }
      catch (Exception excep)
      {
        throw new FrameworkException(excep);
      }
      ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "Some modele version contains some rule in the given list");
      ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
      
      return isRuleShared;
    }
    ConfigTrace.Trace("com.lanvebex.enovia.configuration.modeler.Model", "one of the input is null or empty");
    ConfigTrace.TraceOut("com.lanvebex.enovia.configuration.modeler.Model");
    return false;
  }
}
