package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.List;
import matrix.util.StringList;

/**
 * Defines Variant type, which is a kind of context that variant values belong to.
 * 
 *
 */
public class Variant extends GovernanceModelerCommon {
/**
 * Class name used as the trace component key.
 */
private final String CFGMDLVARIANT= "com.lanvebex.enovia.configuration.modeler.Variant";
	
	/**
	 * serial Version UID
	 */
	private static final long serialVersionUID = -1112870586038477344L;

    /**
     * Empty Constructor
     * 
     * @throws Exception
     */
	public Variant() throws Exception
    {
        super();
    }
	
    /**
     * Instantiate the object wrapper of a business object
     * 
     * @param boObject
     *            the business object from which the wrapper will be instantiated
     * @throws Exception
     */
	public Variant(BusinessObject boObject) throws Exception
    {
        super(boObject);
    }
	
	/**
	 * Instantiate the object wrapper of a business object 
	 * @param objecToConvert the object to be converted
	 * @throws Exception
	 */
	public Variant(DecoratedOid objecToConvert) throws Exception {
		super(objecToConvert);
	}

	/**
	 * @param id the input id of Variant
	 * @throws Exception
	 */
	public Variant(String id) throws Exception {
		super(id);
	}

	/**
     *  Get available Variant Values, which sub elements of Variant.
     * Include:
     * -- Connection looks like: Variant --relationship_ConfigurationOptions-- Variant Value
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param selectStable the object selects; basic selects are used when empty
     * @param SelectRelation the selections on relationship; basic selects are used when empty
     * @param filter the filtering logic
    */
    public MapList getVariantValues(Context context, StringList selectStable, StringList SelectRelation, String filter) throws FrameworkException {
    	//Initialize expansion parameters
		MapList result = new MapList();
    	try {        			 
    		// Re-wrap this object as a DomainObject so the expansion runs against this Variant's
    		// own id.
    		DomainObject DoVR   = DomainObject.newInstance(context,this.getObjectId(context));
        	
        // Empty or null selects fall back to the basic selects.
        if(selectStable == null || selectStable.size()==0){
            selectStable = this.getBasicObjectSelects(context);
            }
        if(SelectRelation == null || SelectRelation.size()==0){
            SelectRelation = this.getBasicRelSelects(context);
            }   
            // One level deep only, so only direct Variant Values are returned.
            int nRecurLevel = 1;
            int NumOfObjectsPerPage = 0; 

            int nPageSize = 1000;
            // The literal text "null", in any case, counts as no filter.
            if (filter == null || "null".equalsIgnoreCase(filter)) {
				filter = "";
			}
            //Expand
            result  = DoVR.getRelatedObjects(context,
            		PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions"), 
            		PropertyUtil.getSchemaProperty(context,"type_VariantValue"),
            		selectStable,  
            		SelectRelation, 
            		false,
            		true, 
            		(short)nRecurLevel,
            		"",
	            	"",
            		(short)0,
            		true, 
            		false, 
            		(short) nPageSize , 
            		null,
            		null,
            		null,
            		"",
            		filter,
            		(short)NumOfObjectsPerPage);
        	} catch (Exception e) {
        		throw new FrameworkException(e);
        	}
        	return result;
    }
    
    /**
     * To create Variant (Variant class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param objectType. the type of the object to be created
     * @param objectName. the name of the object to be created
     * @param objectRevision. the revision of the object to be created
     * @param objectPolicy. the policy of the Variant to be created.
     * @param attrMap. the attributes that need to set at initial stage
     * @param parentId. the id of the parent to connect to, if any
     */    
    public String createVariant(Context context, String objectType, String objectName, String objectRevision,
			String objectPolicy, @SuppressWarnings("rawtypes") Map attrMap, String parentId)throws FrameworkException {
     
    	// Trace entry; the matching TraceOut runs only on success.
    	ConfigTrace.TraceIn(CFGMDLVARIANT , "createVariant");
    	ConfigTrace.Trace(CFGMDLVARIANT ,"" + "type=" + objectType + " name=" + objectName + " revision=" + objectRevision + " policy=" + objectPolicy + " parentId=" + parentId);
    	ConfigTrace.Trace(CFGMDLVARIANT ,"" + "attribute map=" + attrMap);
    	
    	String strVariant="";
    	try {
    		//Start active transaction
        	ContextUtil.startTransaction(context, true);
    		//Check the licence
        	String[] featureList = {"ENOFTRI_TP"};
	        // The license check runs inside the transaction, so a failure aborts it.
	        checkLicensesEnabled(context,  featureList);     
	        
    		String strAttrDisplayName=PropertyUtil.getSchemaProperty(context,"attribute_DisplayName");
		    String strVarSelectStatus=PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType");

			// A non-null map is changed in place, so the caller sees the added entries.
			if(attrMap == null){
				attrMap = new HashMap();    
			}
			
			//Set the status of variant type to single
			attrMap.put(strVarSelectStatus, "Single");
			
			//Name is not assigned: auto-generate one for user
			if(isNullOrEmpty(objectName)){
				// The generated name is used for the uniqueness check, the create call and the
				// default DisplayName.
				objectName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", PropertyUtil.getSchemaProperty(context,"type_Variant"));
				ConfigTrace.Trace(CFGMDLVARIANT ,"New generated VAR name=" + objectName);
			}
			
			//DisplayName is not assigned: named after name
			if(isNullOrEmpty((String) attrMap.get(strAttrDisplayName))){
				// Must follow autonaming so an empty DisplayName takes the final name.
				attrMap.put(strAttrDisplayName, objectName);
			}
			
			
			//Replace empty policy with perpetual resource policy
			if(isNullOrEmpty(objectPolicy)){
				// An empty policy becomes Perpetual Resource, whose default revision the top-level
				// "all" query matches.
				objectPolicy=PropertyUtil.getSchemaProperty(context,"policy_PerpetualResource");
			}

	        //To guarantee local uniqueness
	        this.checkCfgTNRUniqueness(context, objectType, objectName, objectRevision, true);
	        ConfigurationGovernanceCommon classCreator = new ConfigurationGovernanceCommon();				
	        strVariant = classCreator.create(context, objectType, objectName,	objectRevision, objectPolicy, attrMap);
	        ConfigTrace.Trace(CFGMDLVARIANT ,"New created VAR id=" + strVariant);
	        //Connect newly created VAR as child to to given parent if necessary
			if(!isNullOrEmpty(parentId)){
				// The parent link uses Configuration Features inside the same transaction, so a
				// failed connect also rolls back the create.
				DomainRelationship.connect(context, DomainObject.newInstance(context,parentId),
						PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures"), DomainObject.newInstance(context,strVariant));
				ConfigTrace.Trace(CFGMDLVARIANT ,"Successfully connected to parent=" + parentId);
			}		
			ContextUtil.commitTransaction(context);    			   					
		} catch (Exception e) {
			// Abort undoes the create and the connect together.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);		
		}
		
		ConfigTrace.TraceOut(CFGMDLVARIANT);
		return strVariant;
	
    }
    
    /**
     * To update an existing Variant
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param attributeMap. the attributes map to set on this Variant
     */
	public void updateVariant(Context context, @SuppressWarnings("rawtypes") Map attributeMap) throws FrameworkException{
		ConfigTrace.TraceIn(CFGMDLVARIANT , "updateVariant");
		ConfigTrace.Trace(CFGMDLVARIANT ,"" + "attributes to be set=" + attributeMap);

		try {
		    String[] featureList = {"ENOFTRI_TP"};
	        checkLicensesEnabled(context,  featureList); 
			// ConfigurationSelectionType is stripped from the input so the Single value set at
			// creation is kept.
			String strVarSelectStatus=PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType");
	        //Extract user changeable attribute settings
	        if(attributeMap != null){
	        	//internal type is not writable
	        	if (attributeMap.containsKey(strVarSelectStatus)){
	        		// Removes the key from the caller's own map.
	        		attributeMap.remove(strVarSelectStatus);
	        	}
	        	// Called even when the map is empty after the removal.
	        	setAttributeValues(context, attributeMap);
	        }		    	   	        
		}catch(Exception exp){
        	throw new FrameworkException(exp);
        }
		
		// Skipped when an exception is thrown.
		ConfigTrace.TraceOut(CFGMDLVARIANT);
	}
    
   /**
    * To delete Variants (Variant class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param String[] objectIds. the Ids of the object to be deleted
     */ 
    public void deleteVariants(Context context, String[] objectIds) throws FrameworkException {     
    	try {
    		//Check the licence
    		String[] featureList = {"ENOFTRI_TP"};
	        // The license is checked before the empty-input return.
	        checkLicensesEnabled(context,  featureList);
	        
    		if(objectIds == null || objectIds.length <= 0){
    			return;
    		}
    		this.delete(context, objectIds);      				
		} catch (Exception e) {
			throw new FrameworkException(e);	
		}
		
	}
    
    /**
     *  To add Variant Values under a Variant (Variant Class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param objectIds. array of object ids of the option
     * 
     * 
     */
    public Map<String, String> addVariantValues(Context context, String[] objectIds) throws FrameworkException {
    	ConfigTrace.TraceIn(CFGMDLVARIANT , "addVariantValues");
		Map<String, String> mapRels = new HashMap<String, String>();
		// Null or empty input returns an empty map without a transaction; TraceOut is skipped on
		// this path.
		if(objectIds == null || objectIds.length < 1){
			return mapRels;
		}

		try {    		 			
			// The connect runs in its own transaction, which is aborted on failure.
			ContextUtil.startTransaction(context, true);
			String[] featureList = {"ENOFTRI_TP"};
			
	      //relationship_VariantValues between Variant and Variant Value
	      String strRelVariantValues=PropertyUtil.getSchemaProperty(context,"relationship_VariantValues");			
	      // Connects this variant to every given id in one call along Variant Values.
	      mapRels = DomainRelationship.connect(context, DomainObject.newInstance(context,this.getObjectId(context)), strRelVariantValues, true, objectIds);
	        			
    			ContextUtil.commitTransaction(context);
    		} catch (Exception exp) {
    			ContextUtil.abortTransaction(context);
	        	throw new FrameworkException(exp);
    		} 
    		
		ConfigTrace.TraceOut(CFGMDLVARIANT);    		
		return mapRels;
    	}
    
    
    /**
     *  Get top level all  Variant  objects.
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param limit the maximum number of objects returned
     * @param whereClause the filtering logic
    */      
	public MapList getTopLevelAllVariants(Context context, int limit, String whereClause) throws FrameworkException {
		// Passes null selects, so only the basic selects are returned.
		return getTopLevelAllVariants(context, null, limit, whereClause);
	}

	/**
	 * Finds Variants of any owner in any vault, limited to the Perpetual Resource policy's default
	 * revision.
	 */
	public MapList getTopLevelAllVariants(Context context, StringList selectStable, int limit, String whereClause) throws FrameworkException {

		MapList results = null;

		try {
			//Initialize expansion parameters
			//Fixed pattens
			String objPattern = "*";
			String ownerPattern="*";
			String vault ="*";
                       String classType = PropertyUtil.getSchemaProperty(context,"type_Variant");
                       String policyType = PropertyUtil.getSchemaProperty(context,"policy_PerpetualResource");
			// Only objects at this default revision are matched.
			String revision = DomainObject.newInstance(context).getDefaultRevision(context, policyType);
			//Append basic selects to the given ones, otherwise use the basic selects only
			if(selectStable==null || selectStable.size()==0 || !selectStable.addAll((List) this.getBasicObjectSelects(context)))
			{
			    selectStable = this.getBasicObjectSelects(context);
			}
			String busWhere = "";
			//Expand
			results = findObjects(context,
					classType,
					objPattern,
					revision,
					ownerPattern,
					vault,
					whereClause,
					busWhere,
					true, 
					selectStable, 
					(short)limit 
					);                     
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return results;
	}

	
	  /**
     *  Get top level owned  Variant  objects.
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param limit the maximum number of objects returned
     * @param whereClause the filtering logic
    */       
    public MapList getTopLevelOwnedVariants(Context context, int limit, String whereClause) throws FrameworkException {
		// Passes null selects, so only the basic selects are returned.
		return getTopLevelOwnedVariants(context, null, limit, whereClause);
	}

	/**
	 * Matches any revision, but only Variants owned by the current user.
	 */
	public MapList getTopLevelOwnedVariants(Context context, StringList selectStable, int limit, String whereClause) throws FrameworkException {

		MapList results = null;

		try {
			//Fixed pattens
			String objPattern = "*";
			String revision = "*";
			String ownerPattern="*";
			String vault ="*";
            String classType = PropertyUtil.getSchemaProperty(context,"type_Variant");
			//Append basic selects to the given ones, otherwise use the basic selects only
			if(selectStable==null || selectStable.size()==0 || !selectStable.addAll((List) this.getBasicObjectSelects(context)))
			{
			    selectStable = this.getBasicObjectSelects(context);
			}
			String busWhere = "";
			

			// Replaces the "*" owner pattern with the session user.
			ownerPattern=context.getUser();
	

			//Expand
			results = findObjects(context,
					classType,
					objPattern,
					revision,
					ownerPattern,
					vault,
					whereClause,
					busWhere,
					true, 
					selectStable, 
					(short)limit 
					); 			
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return results;
	}
}
