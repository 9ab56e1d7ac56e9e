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
 * Defines Variability Group type, which is the rule to select relevant variability options.
 * 
 *
 */
public class VariabilityGroup extends GovernanceModelerCommon {
/**
 * Class name used as the trace component key for every ConfigTrace call in this class.
 */
private final String CFGMDLVARGRP= "com.lanvebex.enovia.configuration.modeler.VariabilityGroup";
	
	/**
	 * serial Version UID
	 */
	private static final long serialVersionUID = -1112870586038477344L;

    /**
     * Empty Constructor
     * 
     * @throws Exception
     */
	public VariabilityGroup() throws Exception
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
	public VariabilityGroup(BusinessObject boObject) throws Exception
    {
        super(boObject);
    }
	
	/**
	 * Instantiate the object wrapper of a business object 
	 * @param objecToConvert the object to be converted
	 * @throws Exception
	 */
	public VariabilityGroup(DecoratedOid objecToConvert) throws Exception {
		super(objecToConvert);
	}

	/**
	 * @param id the input id of VariabilityGroup
	 * @throws Exception
	 */
	public VariabilityGroup(String id) throws Exception {
		super(id);
	}

	/**
     *  Get available Variability Options objects,which sub elements of Variability Group.
     * Include:
     * -- Connection looks like: Variability Group --relationship_ConfigurationOptions-- Variability Option
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param selectStable the object selects; basic selects are used when empty
     * @param SelectRelation the selections on relationship; basic selects are used when empty
     * @param filter the filtering logic
    */
    public MapList getVariabilityOptions(Context context, StringList selectStable, StringList SelectRelation, String filter) throws FrameworkException {
    	MapList result = new MapList();
    	try {        			 
    		// Re-wrap this object as a DomainObject so the expansion runs against this Variability
    		// Group's own id.
    		DomainObject DoVG   = DomainObject.newInstance(context,this.getObjectId(context));
        	
        // Empty or null object selects fall back to the basic selects, so the expansion always
        // returns at least those.
        if(selectStable == null || selectStable.size()==0){
            selectStable = this.getBasicObjectSelects(context);
            }
        if(SelectRelation == null || SelectRelation.size()==0){
            SelectRelation = this.getBasicRelSelects(context);
            }   
            // Expand one level only, so only direct children are returned and their own children
            // are not.
            int nRecurLevel = 1;
            int NumOfObjectsPerPage = 0; 

            // Page size handed to the expansion query.
            int nPageSize = 1000;
            // The literal text "null", in any case, counts as no filter, the same as a real null.
            if (filter == null || "null".equalsIgnoreCase(filter)) {
				filter = "";
			}
            // Expands from this group outward (from side only) along Configuration Options,
            // keeping only Variability Option objects.
            result  = DoVG.getRelatedObjects(context,
            		PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationOptions"), 
            		PropertyUtil.getSchemaProperty(context,"type_VariabilityOption"),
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
        		// Every failure, including a schema lookup failure, reaches the caller as a
        		// FrameworkException.
        		throw new FrameworkException(e);
        	}
        	return result;
    }
    
    /**
     * To create Variability Group (OverloadedGrouping class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param objectType. the type of the object to be created
     * @param objectName. the name of the object to be created
     * @param objectRevision. the revision of the object to be created
     * @param objectPolicy. the policy of the VG to be created.
     * @param attrMap. the attributes that need to set at initial stage
     * @param parentId. the id of the parent to connect to, if any
     */    
    public String createVariabilityGroup(Context context, String objectType, String objectName, String objectRevision,
			String objectPolicy, @SuppressWarnings("rawtypes") Map attrMap, String parentId)throws FrameworkException {
     
    	// Trace entry and inputs before the transaction starts; a matching TraceOut runs only on
    	// success.
    	ConfigTrace.TraceIn(CFGMDLVARGRP , "createVariabilityGroup");
    	ConfigTrace.Trace(CFGMDLVARGRP ,"" + "type=" + objectType + " name=" + objectName + " revision=" + objectRevision + " policy=" + objectPolicy + " parentId=" + parentId);
    	ConfigTrace.Trace(CFGMDLVARGRP ,"" + "attribute map=" + attrMap);
    	
    	String strVariantOption="";
    	try {
    		//Start active transaction
        	ContextUtil.startTransaction(context, true);
    		//Check the licence
        	String[] featureList = {"ENOFTRI_TP"};
	        // The license check runs inside the transaction, so a missing license aborts it before
	        // anything is written.
	        checkLicensesEnabled(context,  featureList);     
    		String strAttrDisplayName=PropertyUtil.getSchemaProperty(context,"attribute_DisplayName");
		    String strVGSelectStatus=PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType");

			// A null map is replaced with a new one; a non-null map is changed in place, so the
			// caller sees the added entries.
			if(attrMap == null){
				attrMap = new HashMap();    
			}
			
			//Mark the VG as multiple selection
			attrMap.put(strVGSelectStatus, "Multiple");
			
			//Name is not assigned: auto-generate one for user
			if(isNullOrEmpty(objectName)){
				// The generated name is used for the uniqueness check, the create call and the
				// default DisplayName below.
				objectName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup"));
				ConfigTrace.Trace(CFGMDLVARGRP ,"New generated OG name=" + objectName);
			}
			
			//DisplayName is not assigned: named after name
			if(isNullOrEmpty((String) attrMap.get(strAttrDisplayName))){
				// DisplayName defaults to the final name, which may be the generated one; this
				// relies on autonaming running first.
				attrMap.put(strAttrDisplayName, objectName);
			}
						
			//Replace empty policy with perpetual resource policy
			if(isNullOrEmpty(objectPolicy)){
				// An empty policy becomes Perpetual Resource. The top-level "all" query also
				// derives its revision from this policy.
				objectPolicy=PropertyUtil.getSchemaProperty(context,"policy_PerpetualResource");
			}

	        //To guarantee local uniqueness
	        this.checkCfgTNRUniqueness(context, objectType, objectName, objectRevision, true);
	        // Uniqueness of type, name and revision is checked before create, so a clash fails
	        // without creating an object.
	        ConfigurationGovernanceCommon classCreator = new ConfigurationGovernanceCommon();				
	        strVariantOption = classCreator.create(context, objectType, objectName,	objectRevision, objectPolicy, attrMap);
	        ConfigTrace.Trace(CFGMDLVARGRP ,"New created OG id=" + strVariantOption);
	        //Connect newly created OG as child to to given parent if necessary
			if(!isNullOrEmpty(parentId)){    			
				// The parent link uses Configuration Features and runs in the same transaction, so
				// a failed connect also rolls back the new object.
				DomainRelationship.connect(context, DomainObject.newInstance(context,parentId),
					PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationFeatures"), DomainObject.newInstance(context,strVariantOption));
			}		
			ContextUtil.commitTransaction(context);    			   					
		} catch (Exception e) {
			// Abort undoes the create and the connect; the cause is wrapped and rethrown.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);		
		}
		
		// Reached only on success; the exception path skips TraceOut.
		ConfigTrace.TraceOut(CFGMDLVARGRP);
		// Holds the new object id returned by the creator.
		return strVariantOption;
	
    }
    
    /**
     * To update an existing VG (OverloadedGrouping class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param attributeMap. the attributes map to set on this VG
     */
	public void updateVariabilityGroup(Context context, @SuppressWarnings("rawtypes") Map attributeMap) throws FrameworkException{
		try {
		    String[] featureList = {"ENOFTRI_TP"};
	        // The license is checked before any attribute is written.
	        checkLicensesEnabled(context,  featureList); 
			// ConfigurationSelectionType is removed from the input, so update can never change the
			// value set at creation.
			String strVGSelectStatus=PropertyUtil.getSchemaProperty(context,"attribute_ConfigurationSelectionType");
	        //Extract user changeable attribute settings
	        if(attributeMap != null){
	        	//Multiple selection status is not writable
	        	if (attributeMap.containsKey(strVGSelectStatus)){
	        		// This removes the key from the caller's own map.
	        		attributeMap.remove(strVGSelectStatus);
	        	}
	        	// Called even when the map ends up empty after the removal.
	        	setAttributeValues(context, attributeMap);
	        }		    	   	        
		}catch(Exception exp){
        	throw new FrameworkException(exp);
        }
	}
    
   /**
    * To delete VGs (OverloadedGrouping class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param String[] objectIds. the Ids of the object to be deleted
     */ 
    public void deleteVariabilityGroups(Context context, String[] objectIds) throws FrameworkException {     
    	try {
    		//Check the licence
    		String[] featureList = {"ENOFTRI_TP"};
	        // The license is checked before the empty-input return, so even an empty call fails
	        // without a license.
	        checkLicensesEnabled(context,  featureList);
    		
    		if(objectIds == null || objectIds.length <= 0){
    			return;
    		}
    		// Deletes all the given ids in one call on this wrapper.
    		this.delete(context, objectIds);      				
		} catch (Exception e) {
			throw new FrameworkException(e);	
		}
		
	}
    
	/**
	 *  To add Variability Options under a VG (OverloadedGrouping class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param objectIds. array of object ids of the option
     * 
     * 
     */
    public Map<String, String> addVariabilityOptions(Context context, String[] objectIds) throws FrameworkException {

		Map<String, String> mapRels = new HashMap<String, String>();

		// Null or empty input returns an empty map without opening a transaction.
		if(objectIds == null || objectIds.length < 1){
			return mapRels;
		}

		try {    		 			
			// The connect runs in its own transaction, which is aborted on any failure.
			ContextUtil.startTransaction(context, true);
			String[] featureList = {"ENOFTRI_TP"};
			
	      //Explore the relationship_GroupedVariabilityCriteria between Overloaded Grouping and Variability Option
	      String strRelGroupedVariabilityCriteria=PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");			
	      // Connects this group to every given id in one call along Grouped Variability Criteria;
	      // the returned map is handed back as is.
	      mapRels = DomainRelationship.connect(context, DomainObject.newInstance(context,this.getObjectId(context)), strRelGroupedVariabilityCriteria, true, objectIds);
	        			
    			ContextUtil.commitTransaction(context);
    		} catch (Exception exp) {
    			ContextUtil.abortTransaction(context);
	        	throw new FrameworkException(exp);
    		} 
    		return mapRels;
    	}
    
    
    /**
     *  Get top level all  OG  objects.
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param limit the maximum number of objects returned
     * @param whereClause the filtering logic
    */      
	public MapList getTopLevelAllVariabilityGroups(Context context, int limit, String whereClause) throws FrameworkException {
		// Passes null selects, so only the basic object selects are returned.
		return getTopLevelAllVariabilityGroups(context, null, limit, whereClause);
	}

	/**
	 * Finds Variability Groups of any owner in any vault, limited to the default first revision of
	 * the Perpetual Resource policy.
	 */
	public MapList getTopLevelAllVariabilityGroups(Context context, StringList selectStable, int limit, String whereClause) throws FrameworkException {

		MapList results = null;

		try {
			//Initialize expansion parameters
			//Fixed pattens
			String objPattern = "*";
			String ownerPattern="*";
			String vault ="*";
                       String classType = PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
                       String policyType = PropertyUtil.getSchemaProperty(context,"policy_PerpetualResource");
			// Only objects whose revision equals this policy's default revision are matched.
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
					revision, // revPattern
					ownerPattern,
					vault,
					whereClause,
					busWhere,
					true, // expandType - (type pattern expanded)
					selectStable, // objectSelects
					(short)limit //limit - (short)0-unlimited 
					);
                     
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return results;
	}

	
	  /**
     *  Get top level owned  OG  objects.
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param limit the maximum number of objects returned
     * @param whereClause the filtering logic
    */       
    public MapList getTopLevelOwnedVariabilityGroups(Context context, int limit, String whereClause) throws FrameworkException {
		// Passes null selects, so only the basic object selects are returned.
		return getTopLevelOwnedVariabilityGroups(context, null, limit, whereClause);
	}

	/**
	 * Same as the "all" query, but matches any revision and only objects owned by the current
	 * user.
	 */
	public MapList getTopLevelOwnedVariabilityGroups(Context context, StringList selectStable, int limit, String whereClause) throws FrameworkException {

		MapList results = null;

		try {
			//Initialize expansion parameters
			//Fixed pattens
			String objPattern = "*";
			String revision = "*";
			String ownerPattern="*";
			String vault ="*";
            String classType = PropertyUtil.getSchemaProperty(context,"type_VariabilityGroup");
			//Append basic selects to the given ones, otherwise use the basic selects only
			if(selectStable==null || selectStable.size()==0 || !selectStable.addAll((List) this.getBasicObjectSelects(context)))
			{
			    selectStable = this.getBasicObjectSelects(context);
			}
			String busWhere = "";
			

			// Restricts the owner pattern to the session user, replacing the "*" set above.
			ownerPattern=context.getUser();
	

			//Expand
			results = findObjects(context,
					classType,
					objPattern,
					revision, // revPattern
					ownerPattern,
					vault,
					whereClause,
					busWhere,
					true, // expandType - (type pattern expanded)
					selectStable, // objectSelects
					(short)limit //limit - (short)0-unlimited 
					); 			
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return results;
	}

}
