package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Defines Variability Option, which is the criteria value that can be applied to select corresponding represented object.
 * 
 */
public class VariabilityOption extends  GovernanceModelerCommon   {
	/**
	 * Instance logger.
	 */
	final private XLogger _log = XLoggerFactory.getXLogger(getClass());
	
	/**
	 * Class name used as the trace component key.
	 */
	private final String CFGMDLVAROPTION= "com.lanvebex.enovia.configuration.modeler.VariabilityOption";
	/**
	 * Effectivity type sent when the context object is a product.
	 */
	public static final String PRODUCT_REVISION = "ProductRevision";
	public static final String ACTION_ADD = "add";
	private static final long serialVersionUID = 1924945406756287324L;

    /**
     * Empty Constructor
     * 
     * @throws Exception
     */
	public VariabilityOption() throws Exception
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
	public VariabilityOption(BusinessObject boObject) throws Exception
    {
        super(boObject);
    }
	
	/**
	 * Instantiate the object wrapper of a business object 
	 * @param objecToConvert the object to be converted
	 * @throws Exception
	 */
	public VariabilityOption(DecoratedOid objecToConvert) throws Exception {
		super(objecToConvert);
	}

	/**
	 * @param id the input id of VariabilityOption
	 * @throws Exception
	 */
	public VariabilityOption(String id) throws Exception {
		super(id);
	}
    /**
     * To create new VariabilityOption (VaribilityOption class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param objectType. the type of the object to be created
     * @param objectName. the name of the object to be created
     * @param objectRevision. the revision of the object to be created
     * @param objectPolicy. the policy of the VO to be created.
     * @param attrMap. the attributes that need to set at initial stage
     * @param parentId. the intended OG id
     */  
    public String createVariabilityOption(Context context, String objectType, String objectName, String objectRevision,
			String objectPolicy, Map attrMap, String parentId)throws FrameworkException {
    	  // Delegates with an empty context object id, which leads to global effectivity when a
    	  // parent is given.
    	  return createVariabilityOption(context, objectType, objectName, objectRevision,
    			  objectPolicy, attrMap, parentId, "");
    }
    
    /**
     * Unlike group and variant creation, the policy is passed through unchanged with no default,
     * and the attribute map is never given extra entries.
     */
    public String createVariabilityOption(Context context, String objectType, String objectName, String objectRevision,
			String objectPolicy, Map attrMap, String parentId, String contextObjId)throws FrameworkException {	
		ConfigTrace.TraceIn(CFGMDLVAROPTION , "createVariabilityOption");
		ConfigTrace.Trace(CFGMDLVAROPTION ,"" + "type=" + objectType + " name=" + objectName + " revision=" + objectRevision + " policy=" + objectPolicy + " parentId=" + parentId + " contextObjId=" + contextObjId);
		ConfigTrace.Trace(CFGMDLVAROPTION ,"" + "attribute map=" + attrMap);
    	String strVariantOption="";
    	try {
    		//Start active transaction
        	ContextUtil.startTransaction(context, true);
    		//Check the licence
        	String[] featureList = {"ENOFTRI_TP"};
	        // The license check runs inside the transaction, so a failure aborts it.
	        checkLicensesEnabled(context,  featureList);
	        
    		String strAttrDisplayName=PropertyUtil.getSchemaProperty(context,"attribute_DisplayName");
              	 		       		    
		    //Extract attribute settings
			ConfigurationGovernanceCommon classCreator=new ConfigurationGovernanceCommon();
			//Reject invalid input of DisplayName
			if(attrMap == null || isNullOrEmpty((String) attrMap.get(strAttrDisplayName))){
				// A missing map or an empty DisplayName is rejected. The localized message is
				// thrown inside the try, so it reaches the caller wrapped and the transaction is
				// aborted.
				throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "CfgDictionaryMdl", 
						"CfgDictionaryMdl.Alert.VariabilityOptionInvalidInputForCreate", context.getSession().getLanguage()));
			}
			
			//Name is not assigned: auto-generate one for user
			if(isNullOrEmpty(objectName)){
				// Autonaming runs only after DisplayName has been validated.
				objectName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", PropertyUtil.getSchemaProperty(context,"type_VariabilityOption"));
				ConfigTrace.Trace(CFGMDLVAROPTION ,"New generated OP name=" + objectName);
			}
			
			//To guarantee local uniqueness
			this.checkCfgTNRUniqueness(context, objectType, objectName, objectRevision, true);
	
	      	//To create new Variability Option
		    strVariantOption = classCreator.create(context, objectType, objectName,	objectRevision, objectPolicy, attrMap);
		    ConfigTrace.Trace(CFGMDLVAROPTION ,"New created OP id=" + strVariantOption);
		    //Connect newly created  OP as child to to given OG if necessary
			if(!isNullOrEmpty(parentId)){
				String strRelGroupedVariabilityCriteria=PropertyUtil.getSchemaProperty(context,"relationship_GroupedVariabilityCriteria");
				// The link to the parent group is kept so its id can carry the effectivity below.
				DomainRelationship oRelDO = DomainRelationship.connect(context, DomainObject.newInstance(context,parentId),	strRelGroupedVariabilityCriteria,
	        			DomainObject.newInstance(context,strVariantOption));

				// Without a context object, global effectivity is set on the new relationship.
				if(isNullOrEmpty(contextObjId)){
					//Apply global effectivity when no context object is given
		        	EffectivityService effMgr = new EffectivityService();
		        	effMgr.setGlobalEffectivity(context, oRelDO.toString());
		        }else if(!isNullOrEmpty(contextObjId)){
					DomainObject contextPdtObj = DomainObject.newInstance(context, contextObjId);
					// Only a context object of the Products kind gets product-revision range
					// effectivity; any other kind leaves the relationship with no effectivity.
					if(contextPdtObj.isKindOf(context,PropertyUtil.getSchemaProperty(context,"type_Products"))){
						Map<String,String> mapAttribute = new HashMap<String,String>();
						mapAttribute.put("effType", PRODUCT_REVISION);
						mapAttribute.put("relId", oRelDO.toString());
						mapAttribute.put("modelName","");
						mapAttribute.put("productId", contextObjId);
						mapAttribute.put("action", ACTION_ADD);
						mapAttribute.put("isRange", "true");
						EffectivityService effMgr = new EffectivityService();
			        	effMgr.setEffectivity(context, mapAttribute);
					}
				}
			}		
			ContextUtil.commitTransaction(context);    			   					
		} catch (Exception e) {
			// Aborting undoes the create, the connect and the effectivity together.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);		
		}
		
		ConfigTrace.TraceOut(CFGMDLVAROPTION);
		return strVariantOption;
		   
    }
    
    /**
     * To update an existing VO (VariabilityOption class)
     * 
     * @param context the eMatrix <code>Context</code> object.
     * @param attributeMap. the attributes map to set on this VO
     */
	public void updateVariabilityOption(Context context, @SuppressWarnings("rawtypes") Map attributeMap) throws FrameworkException{
		try {
		    String[] featureList = {"ENOFTRI_TP"};
	        checkLicensesEnabled(context,  featureList); 
	        //Extract user changeable attribute settings
	        if(attributeMap != null && attributeMap.size() > 0){
	        	setAttributeValues(context, attributeMap);   	
	        }
	                
		}catch(Exception exp){
        	throw new FrameworkException(exp);
        }
	}
	  
	   /**
	    * To delete VOs (VariabilityOption class)
	     * 
	     * @param context the eMatrix <code>Context</code> object.
	     * @param String[] objectIds. the Ids of the object to be deleted
	     */ 
	    public void deleteVariabilityOptions(Context context, String[] objectIds) throws FrameworkException {     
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
}
