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

public class Model extends com.lanvebex.enovia.productline.modeler.Model {

  private final XLogger _log = XLoggerFactory.getXLogger(this.getClass());
	/**
	 * Class name used as the trace key for ConfigTrace entry and exit calls.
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
     * Upper bound on the number of solutions.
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
        super(sModelId);
    }

    /**
     * Constructor.
     * 
     * @param sModelBO A BusinessObject referencing the model to connect
     */
    public Model(BusinessObject sModelBO) throws Exception {
        super(sModelBO);
    }

    /**
     * Constructor.
     * 
     * @param clDecoratedOid DecoratedOid referencing the model to connect
     */
    public Model(DecoratedOid clDecoratedOid) throws Exception {
        // Only the OID part of the decorated id is used to bind the model.
        super(clDecoratedOid.getOID());
    }

    public Model () 						throws Exception {}
    
    /**
     * Get the mandatory configuration features
     * 
     * @param context the eMatrix <code>Context</code> object
     * @return MapList - list of mandatory configuration features and relevant details
     */
    public MapList getMandatoryCfgFeatures(Context context, StringList objSelects, StringList relSelects, String whereClause) throws FrameworkException{
	// Only Mandatory Configuration Features one level away are returned; the caller's selects and
	// where clause are passed through unchanged.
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
	    
	    // Null or empty selects fall back to the basic selectables so the query always returns ids
	    // and names.
	    if (objSelects == null || objSelects.size() == 0)
		objSelects = getBasicObjectSelects(context);
	    
	    if (relSelects == null || relSelects.size() == 0)
		relSelects = getBasicRelSelects(context);
	    
	    String strTypePattern = PropertyUtil.getSchemaProperty(context, "type_CONFIGURATIONFEATURES");
	    
	    // The relationship pattern is a comma-separated list of Mandatory, Committed and Candidate
	    // configuration features, one level from the model.
	    StringBuffer sbRelPattern = new StringBuffer (PropertyUtil.getSchemaProperty(context, "relationship_MandatoryConfigurationFeatures"));
	    sbRelPattern = sbRelPattern.append(",");
	    sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_CommittedConfigurationFeatures"));
	    sbRelPattern.append(",");
	    sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_CandidateConfigurationFeatures"));
	    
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
    		// Searches towards the model (to side) through Series Master with level 0, which
    		// expands all levels up.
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
    			Iterator iter = manufacturingPlanMasterList.iterator();
    			if(iter.hasNext()){            
    				Map tempMap = (Map) iter.next();
    				rootParentManufacturingPlanMaster = (String)tempMap.get("id");
    				DomainObject manufacturingPlanMaster = DomainObject.newInstance(context, rootParentManufacturingPlanMaster);
    				// Reads the plan linked from the master through Managed Root; if none is
    				// connected the returned id is empty.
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
    	Map returnMap = new HashMap();
    	// Check if there is something to do and avoid DB trafic
    	if(ids == null || ids.length < 1) {
    		return returnMap;
    	}
    		
        // The logger setting is read lazily once, then cached in the inherited flags.
        if (!_isLoggerSettingRead) {
        	loggingEnabled(context);
        }
        
        if(_isLoggingEnabled)
        {
        	logger.entering(this.getClass().getName(), " addCfgFeatures ");
        }
        	
		try {
			String modelId = getObjectId(context);
			// Work is delegated to ConfigurationGovernanceCommon bound to this model's id.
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
			// A read transaction (update flag false) wraps all per-product expansions so they see
			// one consistent state; any failure aborts it before rethrowing.
			ContextUtil.startTransaction(context, false);
			String modelId = getObjectId(context);
			Model modelBus = new Model(modelId);
			String relPattern = null;
			String typePattern = null;
			// A model with no products returns an empty list without querying features, but the
			// transaction is still committed.
			MapList attachedProduct = modelBus.getAllProducts(context, null, null);
			if(objectSelects == null || objectSelects.size() == 0)
				objectSelects = getBasicObjectSelects(context);
			
			if(relationshipSelects == null || relationshipSelects.size() == 0)
				relationshipSelects = getBasicRelSelects(context);
			boolean getTo = true;
			boolean getFrom = false;
			short recurseToLevels = 1;
			int limit = 0;
			// The literal "undefined" (any case) is treated like an empty filter, as sent by
			// script callers with no value.
			if(isNullOrEmpty(whereClause) || "undefined".equalsIgnoreCase(whereClause)){
				whereClause ="";
			}
			if(attachedProduct != null && attachedProduct.size()>0){
				relPattern = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationFeatures");
				typePattern = PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature");
				
				for(int i=0;i<attachedProduct.size();i++){
					Map productMap = (Map)attachedProduct.get(i);
					String productId = (String)productMap.get(DomainObject.SELECT_ID);
					boolean getPreRelationship = false;
					// Page size for the paged expansion; the limit of 0 does not cap the total.
					short numNumberofPage = 1000;
					String filterExpression = "";
					
					DomainObject productObj = DomainObject.newInstance(context,productId);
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
					if(pageObjectList != null && pageObjectList.size()>0){						
						// The first product's results are copied in bulk; later products only add
						// features whose id is not yet in mlResult, so a feature shared by several
						// products appears once, attached to the first product that listed it.
						if(mlResult.size() < 1){
							mlResult.addAll(pageObjectList);
						}else{
							for(int j=0;j<pageObjectList.size();j++){
								Map pMap = (Map)pageObjectList.get(j);
								String strObjectId = (String)pMap.get(DomainObject.SELECT_ID);
								// isObjectExist scans mlResult, so this merge is quadratic in the
								// number of features across products.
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
			// Three relationship and three type patterns let one expansion walk model to products
			// to features to options; the level argument decides how deep it goes.
			String	relationshipList = PropertyUtil.getSchemaProperty(context, "relationship_Products") + "," + 
							PropertyUtil.getSchemaProperty(context, "relationship_CONFIGURATIONSTRUCTURES") + "," + 
							PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationOptions");
			String	typeList = 	PropertyUtil.getSchemaProperty(context, "type_Products") + "," + 
					PropertyUtil.getSchemaProperty(context, "type_ConfigurationFeature") + "," + 
					PropertyUtil.getSchemaProperty(context, "type_ConfigurationOption");				
			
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
     
            // The flat expansion is regrouped into entries holding a "Feature" map and an
            // "Options" MapList; the later steps depend on those two keys.
            mlResult = ConfigurationGovernanceCommon.formatCfgFeatureStructure(context, pageObjectList, 2);		
			
            Map mtemp = null;
            Iterator strItr = mlResult.iterator();  
            
            //Remove Duplication
            MapList mlFinal = null;
            mlFinal = new MapList();
            ArrayList<String> arrFeatureIds = new ArrayList<String>();
            // Keeps only the first entry per feature physical id, so a feature reached through
            // several products is listed once with the options of its first occurrence. An entry
            // without a "Feature" map would throw here.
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
            // When isAll is false the grouping is flattened: each feature map is followed directly
            // by its options, e.g. F1, O1a, O1b, F2.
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
         	Object[] lObjectArray = {type, name, revision, vault, strDispName};
        	if(_isLoggingEnabled)
            {
            	logger.entering(this.getClass().getName(), " createRVD ",lObjectArray );
            }	
        	// License check runs before the transaction starts, so a missing license fails without
        	// opening a transaction.
        	FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_FTR_TP"});
            ContextUtil.startTransaction(context, true);

            if (!isNullOrEmpty(type) && !isNullOrEmpty(strDispName)) {
            // Captured before createObject because this object is rebound to the created RVD
            // afterwards and the model id would be lost.
            String modelId  = getObjectId(context);
            
            Map attributes =new HashMap();
            attributes.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), strDispName);
            
            // A null, empty or literal "null" name (any case) triggers an autonamed object using
            // the type's admin alias.
            if(name==null || "".equalsIgnoreCase(name) || "null".equalsIgnoreCase(name)){
				name = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context,"type",type,true), "", "", "", "", true, false);
			}
			
         // call this BPS api to create the object  
			createObject(context, type, name, revision, vault, null);
     		//create oid frm newly created dictionary Object
            sRVDId = getObjectId(context);
            
			if (attributes != null && !attributes.isEmpty()) {
                setAttributeValues(context, attributes);
              }
			if(!isNullOrEmpty(sRVDId)) {
				// Connects the new RVD (this object) to the model through Refined Dictionary; the
				// direction follows the false flag passed to connect.
				connect(context, modelId,
			    		PropertyUtil.getSchemaProperty(context, "relationship_RefinedDictionary"),
			            false, new HashMap());
			}	           
        }
        else
        	bAlert = true;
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
	// bAlert is set only when type or display name is null or empty; in that case nothing is
	// created and sRVDId stays empty.
	if(bAlert){
		final String alert = EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput", context.getSession().getLanguage());
		// The alert is thrown from finally, so it fires only when the try block completed without
		// an exception; the transaction has already been committed and no object was created, so
		// the caller sees a failure with nothing to roll back.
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
				
			if(objectSelects==null || objectSelects.size()==0)
				objectSelects = getBasicObjectSelects(context);
			
		 if(relationshipSelects==null || relationshipSelects.size()==0)
			 	relationshipSelects =getBasicRelSelects(context);	

		 	boolean getTo = true;
		 	boolean getFrom = false;
		 	short recurseToLevel = 1;
		 	int limit = 0;
			// Same "undefined" handling as the feature queries: it becomes an empty where clause.
			if(isNullOrEmpty(whereClause) || "undefined".equalsIgnoreCase(whereClause)){
				whereClause ="";
			}	
	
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
        // Trace-out is skipped when delete fails, since the exception leaves before it.
        ConfigTrace.TraceIn(CFGMDLMODEL, "deleteRVDs");
    	if(!_isLoggerSettingRead){
        	 loggingEnabled(context);
         }
       	
      	if(_isLoggingEnabled)
        {
          	logger.entering(this.getClass().getName(), " deleteRVDs ");
        }	
	    
	    try {
	    	FrameworkLicenseUtil.checkLicenseReserved(context,new String[]{"ENO_FTR_TP"});
	    	// Deletion needs the reserved license checked just above; any failure is wrapped in a
	    	// FrameworkException.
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
			if(objectSelects == null || objectSelects.size() < 1)
				objectSelects = getBasicObjectSelects(context);
			// SELECT_CURRENT is always added so the state filter below can read it; a
			// caller-supplied list is modified in place, and a repeated call adds it again.
			objectSelects.addElement(DomainObject.SELECT_CURRENT);
			if(relationshipSelects == null || relationshipSelects.size() < 1)
				relationshipSelects = getBasicRelSelects(context);
			String	relationshipList = 	PropertyUtil.getSchemaProperty(context, "relationship_Products") + "," + 
										PropertyUtil.getSchemaProperty(context, "relationship_ProductConfiguration");
			String	typeList = 	PropertyUtil.getSchemaProperty(context, "type_Products") + "," + 
								PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration");				
			
			DomainObject model = DomainObject.newInstance(context, getObjectId(context));
	
			// Expands two levels (model to products to product configurations) but returns only
			// objects of type Product Configuration.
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
			
			// A null result is treated as empty, giving an empty list.
			int tempMapListsize = tempMapList == null? 0 : tempMapList.size();
			if(tempMapListsize > 0){
				String policeName = PropertyUtil.getSchemaProperty(context, "policy_ProductConfiguration");
				// The active state name is resolved through the policy's symbolic state, and
				// compared ignoring case with each object's current state.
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
}
