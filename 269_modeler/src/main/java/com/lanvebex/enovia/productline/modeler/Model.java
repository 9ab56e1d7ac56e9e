/*
 * Models a product-line model business object and works with the products, builds, milestones and
 * manufacturing plans linked to it. Creation methods run inside a transaction and connect their
 * result to the model, and product creation is only possible while the model has no products yet.
 * Query methods fall back to the inherited basic object and relationship selects when given empty
 * select lists, then expand schema relationships from the model. Hierarchy methods turn the flat,
 * level-numbered expansion into a nested map and then into JSON, while milestone and build methods
 * build JSON arrays with localized type and state labels.
 */
package com.lanvebex.enovia.productline.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Every method here resolves its own ID through the inherited getId(context), so an instance must
 * be bound to an existing object before any query or connect call, except for create, which makes
 * that object.
 */
public class Model extends GovernanceModelerCommon {
    /**
     * Logger created per instance and used only for trace output of create calls and their
     * results.
     */
    private final XLogger _log = XLoggerFactory.getXLogger(getClass());
    private static final long serialVersionUID = 4857580460105215567L;
    /**
     * Serves both as the key under which a parent map stores its single main-derived child and as
     * the matching JSON field name in the hierarchy output.
     */
    static final String JSON_FIELD_MAIN_DERIVED = "Main Derived";
    /**
     * Key of the MapList of ordinary derived children in the nested hierarchy map, and the JSON
     * field name of the matching array.
     */
    static final String JSON_FIELD_DERIVED = "Derived";
    
	public Model() throws Exception
	{
		super();
	}

	public Model(String id) throws Exception {
		super(id);
	}
	
	public Model(BusinessObject iObj) throws Exception {
		super(iObj);
	}

	/**
	 * Only the OID string of the decorated id is passed on to the parent constructor.
	 */
	public Model(DecoratedOid oid) throws Exception {
		super(oid.getOID());
	}
	 
	/**
	 * Returns "Configuration" when a Products-related product carries the Configuration Controlled
	 * interface flag "true", "Revision" when the flag is "false", and null when there are no
	 * products or no flag value. Because the loop does not stop, the last product with a value
	 * decides: a first product "TRUE" and a second "FALSE" yield "Revision".
	 */
	public String hasProduct(Context context) throws FrameworkException{
		String productConfig=null;
		try{
			// Selecting interface[<name>] yields a true/false string per object, which the loop
			// below compares case-insensitively.
			String configKey = "interface["+PropertyUtil.getSchemaProperty(context,
	      				"interface_ConfigurationControlled")+"]";
			StringList selectables = new StringList(DomainConstants.SELECT_ID);
			selectables.add(configKey);
			String relationshipProducts=PropertyUtil.getSchemaProperty(context,
					"relationship_Products");
			String typeProduct=PropertyUtil.getSchemaProperty(context,
					"type_Products");
			// One level of Products links is expanded from the model, with an empty object where
			// clause and no relationship selects.
			MapList selectedList = getRelatedObjects(context, relationshipProducts, typeProduct, selectables,
					null, false, true, (short)1,"" , null, 0);
			
			if(selectedList!= null && selectedList.size() > 0){
				for (int i=0; i<selectedList.size(); i++){
					 Map map = (Map) selectedList.get(i);
					 String isConfig =(String)map.get(configKey);
					 if (!isNullOrEmpty(isConfig)){
						 // Values other than true or false leave the earlier result unchanged.
						 if (isConfig.equalsIgnoreCase("true")){
							 productConfig="Configuration";
						 }
						 else if (isConfig.equalsIgnoreCase("false")){
							 productConfig="Revision";
						 }
					 }
				}
			}  
		 }catch (Exception e) {
				throw new FrameworkException(e);
			}
		return productConfig;
	}
	
	/**
	 * Empty where clauses mean no filtering, so every product linked directly through Products is
	 * returned.
	 */
	public MapList getAllProducts(Context context,StringList objectSelects, StringList relSelects)throws FrameworkException{
		return getProducts(context, objectSelects, relSelects, DomainConstants.EMPTY_STRING,DomainConstants.EMPTY_STRING);
	}
	
	/** 
	 * This method returns the first product id attached to the model as MainProduct.
	 * 
	 *  
	 * @param  context -  Logged in user context
	 * @return Product Id as String
	 * @throws Exception
	 */
	 public String getRootProductId(Context context) throws FrameworkException
     {
		 // Any failure of the lookup is rethrown as a FrameworkException and never returns this
		 // empty default, so the result is whatever getInfo returns for the select.
		 String productId="";
		 try{
			DomainObject model = DomainObject.newInstance(context,this.getId(context));
			// Follows the outgoing Main Product relationship and reads the ID of the object on its
			// far end.
			String rootProduct=model.getInfo(context,"from["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].to.id");
			productId=rootProduct;
		 }catch (Exception e) {
			 throw new FrameworkException(e);
			}
		return productId;
     } 
	  
	  /**
	 * This method sets the Prefix for the model.
	 *  
	 * @param  context -  Logged in user context
	 * @param prefix	-   Prefix attribute value			
	 * @throws Exception
	 */
	public void setModelPrefix(Context context,String prefix) throws FrameworkException{
		// A null or empty prefix is a no-op and keeps the stored Prefix attribute unchanged.
		if (isNullOrEmpty(prefix)) {
			return;
		}
		try {
			 DomainObject domainobj=DomainObject.newInstance(context, this.getId(context));
		     String attributePrefix = PropertyUtil.getSchemaProperty(context,"attribute_Prefix");
		     domainobj.setAttributeValue(context, attributePrefix, prefix);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
	}
	
		/**
		 * Creates the root product of an empty model and links it through Main Product inside one
		 * transaction, returning its ID or "" when nothing is created. The parameters after type
		 * are name, revision, policy, company ID and marketing name, as the trace line labels
		 * them. Type and marketing name must both be non-empty, or no product is made and the
		 * transaction commits with nothing changed.
		 */
		public String createRevisionableProduct(Context context, String type, String stringParam1, String stringParam2,String stringParam3, String stringParam4, String stringParam5, boolean b_model_for_new_product_line) throws FrameworkException
		{
			_log.trace("createRevisionableProduct - type {}    name {}   revision {}   policy {}   companyid {}   marketing name {}   isMainProduct {}", type, stringParam1, stringParam2, stringParam3, stringParam4, stringParam5, b_model_for_new_product_line);
			boolean txOpenedHere = false;
			String s_ProductId="";

			try
			{				
				// Checked before any transaction opens; when a Main Product link already exists
				// this throws a localized error and txOpenedHere stays false, so no abort is
				// attempted.
				if(!isAllowedToCreateMainProduct(context)) {
	     			    
				    throw new FrameworkException(
							EnoviaResourceBundle.getProperty(context, "ProductLineMdl",
									"ProductLineMdl.CreateProductRevision.Error.RootProductNotCreated",context.getSession().getLanguage()));

				}else if(!b_model_for_new_product_line||hasRelatedObjects(context,PropertyUtil.getSchemaProperty(context,"relationship_Products"), true)){

					// Reached when the flag is false or the model already has Products links; the
					// method returns "" without opening a transaction. After this branch the flag
					// is known to be true, so connectModelToProduct below always uses Main
					// Product.
					System.out.println("Support Main Product Creation on Empty Model Only");
					return s_ProductId;
				}

				// start the transaction
				ContextUtil.startTransaction(context, true);
				// Marks that this method owns the transaction, so the catch block aborts only one
				// it opened itself.
				txOpenedHere = true;
				
				final Product product = new Product();

				
				// The RPE value is set on the context before Product creation runs and is read
				// back here only for the trace message.
				if (!(isNullOrEmpty(type)) && !(isNullOrEmpty(stringParam5))){
					// flag the product creation as done from the model
					PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "TRUE");
					_log.trace("CreateModelContext before calling createRevisionableProduct="+PropertyUtil.getGlobalRPEValue(context, "CreateModelContext"));

					s_ProductId = product.createRevisionableProduct(context, type, stringParam1, stringParam2, stringParam3, stringParam4, stringParam5);

				}

				// An empty ID from Product or the skipped creation means there is nothing to
				// connect, and the commit still runs.
				if(isNullOrEmpty(s_ProductId))
				{
					//do nothing
				}
				else
				{
					//need to connect the first product, which is the root product, to the model via relationship Main Product.
					connectModelToProduct(context, s_ProductId, b_model_for_new_product_line);
				}				

				// commit the transaction
				ContextUtil.commitTransaction(context);
			}
			catch (Exception exp)
			{
				// Every failure after the transaction starts, including a failed connect, rolls
				// back both the product creation and the link.
				if(txOpenedHere)
				{
					// abort the transaction
					ContextUtil.abortTransaction(context);
				}
				throw new FrameworkException(exp);
			}
			
			_log.trace("createRevisionableProduct - new product has been created {}", s_ProductId);
			return s_ProductId;
		}

	/**
	 * This method is intended to create a configuration product for the model.
	 * @param  context -  Logged in user context
	 * @param  type  - Product Type
	 * @param  name   - Product Name
	 * @param  rev    - Product revision
	 * @param  policy - Policy for the product
	 * @param  companyId - Company to which product is is to be connected
	 * @param  marketingName - Product marketing name
	 * @param  b_model_for_new_product_line - b_model_for_new_product_line will be True, bcos model is empty otherwise it is false.
	 * @return Product Id as String
	 * @throws Exception
	 */
	public String createConfigurableProduct(Context context, String type, String stringParam1, String stringParam2, 
			String stringParam3, String stringParam4, String stringParam5, boolean b_model_for_new_product_line) throws FrameworkException
	{
		// Same flow as createRevisionableProduct but delegates to
		// Product.createConfigurableProduct and skips the Main Product existence check.
		_log.trace("createConfigurableProduct - type {}    name {}   revision {}   policy {}   companyid {}   marketing name {}   isMainProduct {}", type, stringParam1, stringParam2, stringParam3, stringParam4, stringParam5, b_model_for_new_product_line);
		boolean txOpenedHere = false;
		String s_ProductId="";

		// This guard sits outside the try block, so an exception it raises is not wrapped and no
		// transaction is involved.
		if(!b_model_for_new_product_line||hasRelatedObjects(context,PropertyUtil.getSchemaProperty(context,"relationship_Products"), true)){
			System.out.println("Support Main Product Creation on Empty Model Only");
			return s_ProductId;
		}			
		
		try
		{
			// start the transaction
			ContextUtil.startTransaction(context, true);
			txOpenedHere = true;

			final Product product = new Product();
 
			// Both type and marketing name are required; otherwise s_ProductId stays "" and only
			// an empty commit happens.
			if (!(isNullOrEmpty(type)) && !(isNullOrEmpty(stringParam5))){
					// flag the product creation as done from the model
					PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "TRUE");
					_log.trace("CreateModelContext before calling createConfigurableProduct="+PropertyUtil.getGlobalRPEValue(context, "CreateModelContext"));

				s_ProductId = product.createConfigurableProduct(context, type, stringParam1, stringParam2, stringParam3, stringParam4, stringParam5);
			}

			// Because the guard above returns when the flag is false, this connect always receives
			// true and links through Main Product.
			if(isNullOrEmpty(s_ProductId))
			{
				//do nothing
			}
			else
			{
				//need to connect the first product, which is the root product, to the context model
				//via relationship main product.
				connectModelToProduct(context, s_ProductId, b_model_for_new_product_line);
			}		

			// commit the transaction
			ContextUtil.commitTransaction(context);
		}
		catch (Exception exp)
		{
			if(txOpenedHere)
			{
				// abort the transaction
				ContextUtil.abortTransaction(context);
			}
			throw new FrameworkException(exp);
		}
		
		_log.trace("createConfigurableProduct - new product has been created {}", s_ProductId);
		return s_ProductId;
	}
	
	/**
	 * This method is intended to connect the model to the first product in the model.
	 * @param  context -  Logged in user context
	 * @param  productId  - Product Id
	 * @throws Exception
	 */
    private void connectModelToProduct(Context context, String s_ProductId, boolean b_product_main_type) throws FrameworkException
    {
    	// Chooses Main Product when the flag is true and Products otherwise, then connects the
    	// model to the given product with the direction flag true and an empty attribute map.
    	String relRep = DomainConstants.EMPTY_STRING;
		HashMap map = new HashMap();
		try{
			//get the relationship Main Product.
		    if(b_product_main_type){
		    	relRep = PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
		    }else{
		    	relRep = PropertyUtil.getSchemaProperty(context,"relationship_Products");
		    }
			this.connect(context, s_ProductId, relRep, true, map);
		}catch (Exception exp){
			throw new FrameworkException(exp);
		}
    }
	 
	/**
	 * This method is intended to get the builds of the model.
	 *  
	 * @param  context -  Logged in user context
	 * @param objectSelects - Select details of the objects to be fetch
	 * @param relSelects	- Select details of the relationship to be fetch
	 * @param condition     - condition for search.
	 * @return MapList
	 * @throws Exception
	 */
	 public MapList getBuilds(Context context,StringList objectSelects, StringList relSelects,String condition) throws FrameworkException
     {
		 // Stays empty if the Model Build relationship resolves to an empty schema name, since the
		 // query is then skipped.
		 MapList selectedList = new MapList();
		 try{
			DomainObject model = DomainObject.newInstance(context,this.getId(context));
			
			// Null or empty select lists are replaced by the inherited basic selects, so callers
			// may pass new StringList() to get a default set.
			if(objectSelects == null || objectSelects.size() == 0){
				objectSelects = getBasicObjectSelects(context);
			}
			
	   		if(relSelects == null || relSelects.size() == 0)
	   		{
	   			relSelects = getBasicRelSelects(context);
	   		}
	   		String postfixClause="";
	   		short recurseToLevel =1;
	   		int limit = 0;
	   		String relationshipBuilds=PropertyUtil.getSchemaProperty(context,"relationship_ModelBuild");
	   		String typeBuilds=PropertyUtil.getSchemaProperty(context,"type_Builds");
	   		if (!isNullOrEmpty(relationshipBuilds)){
	   		  // Delegates to the inherited helper for one level of Model Build links to Builds
	   		  // objects, applying the caller's where condition and no limit.
	   		  selectedList = getModelerRelatedObjects(context, relationshipBuilds, typeBuilds, false, true, recurseToLevel,  objectSelects,relSelects, condition, postfixClause, limit,"");
	   		}
		}catch (Exception e) {
			throw new FrameworkException(e);
		}

		return selectedList;
     }
	 
	 /**
	  * Collects milestones in two hops: Configuration Criteria links from the model to milestone
	  * holders, then Configuration Item links from each holder to milestones. Each result map gets
	  * a "MilestoneDiscipline" entry copied from its holder. sWhere filters only the second hop.
	  * On any error the transaction is aborted and the list gathered so far is returned instead of
	  * an exception.
	  */
	 public MapList getMilestones(Context context, StringList objectSelects, StringList relSelects, String sWhere) throws FrameworkException{

		 MapList selectedList = new MapList();
		 try{
			 
			 DomainObject model = DomainObject.newInstance(context,this.getId(context));
			 // Opened with the false flag, like the other read-only queries here, and committed
			 // after both hops finish.
			 ContextUtil.startTransaction(context,false);
		     String attributeMilestoneDiscipline 	= PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");
		     String typeMilestoneHolder 			= PropertyUtil.getSchemaProperty(context, "type_MilestoneHolder");
		     String typeMilestone 					= PropertyUtil.getSchemaProperty(context, "type_Milestone");
		     String relConfigurationCriteria 		= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
		     String relConfigurationItem 			= PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");
	         String selectMilestoneDiscipline 		= "attribute["+attributeMilestoneDiscipline+"]";
		     if(objectSelects == null || objectSelects.size() == 0){
					objectSelects = getBasicObjectSelects(context);
				}
		   	 
		    if(relSelects == null || relSelects.size() == 0){
		   			relSelects = getBasicRelSelects(context);
		   		}
		   		
		     String postfixClause="";

		     StringList selectable4MilestoneHolder = new StringList(2);        
		     selectable4MilestoneHolder.add (DomainConstants.SELECT_ID);
		     selectable4MilestoneHolder.add(selectMilestoneDiscipline);

		     // Holders are fetched with just their ID and discipline attribute, because only those
		     // two values are needed to run the second hop.
		     MapList mlmilestoneHolder = model.getRelatedObjects (context,relConfigurationCriteria,typeMilestoneHolder, selectable4MilestoneHolder,
		    		new StringList(), false, true, (short) 1, "", "", 0);

		    	 
		    	for (int i = 0; i < mlmilestoneHolder.size(); i++){
		    		Map mMilestoneHolder = (Map)mlmilestoneHolder.get(i);
		    		String sMilestoneHolderId = (String)mMilestoneHolder.get(DomainConstants.SELECT_ID);
				   	String sMilestoneDiscipline = (String)mMilestoneHolder.get(selectMilestoneDiscipline);
				  				    	
		    		DomainObject milestoneHolderObj = DomainObject.newInstance(context, sMilestoneHolderId);
		    			
		    		// Default selects are applied only when the caller's lists are null or empty;
		    		// the caller's where clause and an empty postfix are passed through.
		    		MapList mlmilestones = milestoneHolderObj.getRelatedObjects (context,relConfigurationItem,typeMilestone, objectSelects, relSelects, false, true, (short) 1, sWhere, postfixClause, 0);

		    		for (int i2 = 0; i2 < mlmilestones.size(); i2++){
		    			Map milestone = (Map) mlmilestones.get(i2);
		    			String relationshipName = (String)milestone.get("relationship");
						   
		    			// Keeps only entries whose "relationship" value is the Configuration Item
		    			// relationship name, so milestones reached through any other relationship
		    			// are dropped.
		    			if(relConfigurationItem.equals(relationshipName))
		    			{
		    				milestone.put("MilestoneDiscipline", sMilestoneDiscipline);
		    				selectedList.add(milestone);
		    			}
		    		}	
		     }
			ContextUtil.commitTransaction(context);
		 }catch (Exception e) {
			ContextUtil.abortTransaction(context);
			e.printStackTrace();
		}
		 
	  return selectedList;
		
	 }
	 
		/**
		 * This method is intended to create a model object.
		 * 
		 * @param context
		 *            - Logged in user context
		 * @param stringParam1
		 *            - type
		 * @param stringParam2
		 *            - name
		 * @param stringParam3
		 *            - Revision
		 * @param stringParam4
		 *            - Policy
		 * @param stringParam5
		 *            - Product line id
		 * @param stringParam6
		 *            - Model Marketing Name
		 * @throws Exception
		 */
	    public String create(Context context, String stringParam1, String stringParam2, String stringParam3, String stringParam4, String stringParam5, String stringParam6) throws FrameworkException{
			
			// The six parameters are type, name, revision, policy, product line ID and marketing
			// name, in that order.
			_log.trace("create a new model with given type {}   name {}   revision {}   policy {}   product line id {}   marketing name {}", new Object[] {stringParam1, stringParam2, stringParam3, stringParam4, stringParam5, stringParam6} );
	    	String sModelId = "";
		    String sVault = "";
		    // Set when type or marketing name is empty; the finally block then throws after the
		    // (empty) transaction has committed.
		    boolean b_Invalid = false;			
			try 
			{
				// check the MCF TP license
				checkLicensesEnabled(context, new String[] {"ENO_PLC_TP"});
				// start the transaction
				ContextUtil.startTransaction(context, true);
				
				// stringParam1 is the type, stringParam2 the model name, stringParam5 the product line id, stringParam6 the marketing name.
				if(!isNullOrEmpty(stringParam1) && !isNullOrEmpty(stringParam6)){

					Map attrMap = new HashMap();
					attrMap.put(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName"), stringParam6);

					if(stringParam2 == null || "".equalsIgnoreCase(stringParam2) || "null".equalsIgnoreCase(stringParam2)){
						stringParam2 = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, 
								"type", 
								stringParam1, 
								true), "","","","",true, false);
					}
				
					// The empty vault string is passed as is to createObject; after this call
					// getId returns the new model's ID.
					createObject(context, stringParam1, stringParam2, stringParam3, stringParam4, sVault);

					sModelId = this.getId(context);

					if(attrMap != null && !attrMap.isEmpty()){
						setAttributeValues(context, attrMap);
					}
					
					// The product line link is optional; when an ID is given the model is
					// connected through Product Line Models with the direction flag false, the
					// opposite of the flag used for product links.
					if(!isNullOrEmpty(stringParam5)){
						//connect the model to the product line.
						connect(context, stringParam5, PropertyUtil.getSchemaProperty(context,"relationship_ProductLineModels"), false, new HashMap());
					}
				}else{// set flag to true which indicates that one or more input(s) invalid.
					// Because this exception comes from the finally block, it replaces the normal
					// return and also any exception already thrown from the catch block.
					b_Invalid = true;
				}

				// commit the transaction
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				// abort the transaction
				ContextUtil.abortTransaction(context);
				throw new FrameworkException(e);
			}finally{
				if(b_Invalid){
					throw new FrameworkException("One or more input(s) invalid");	
				}
			}
			
			_log.trace("The new model has been created successfully {}", sModelId); 
			return sModelId;
		}

	    /**
	     * Sets a context-wide RPE flag before the inherited delete runs; nothing shown resets it,
	     * so it stays on the context afterwards.
	     */
	    @Override
	    public void delete(Context context,String args[]) throws FrameworkException{
	    	PropertyUtil.setGlobalRPEValue(context, "ContextRemoveCheckForMCF", "TRUE");
	    	super.delete(context, args);
	    }
	    
	    @Override
	    public String getPrimaryImageURL(Context context,String arg,HashMap hmThumbImageAttrValueMap) throws FrameworkException{
	    	return super.getPrimaryImageURL(context, arg, hmThumbImageAttrValueMap);
	    }
	    
	/**
	 * This method is intended to get the selectable attributes for the model 
	 * 
	 * @param context
	 *            - Logged in user context
	 */
	
	    public Map getModel(Context context) throws FrameworkException{
	    	// The returned map is keyed by the select strings themselves, for example
	    	// "attribute[<marketing name attribute>]", and holds one value per select.
	    	Map info = new HashMap();
	        try{
	        	String objectId = this.getId(context);
	        	String parameter1 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]";
	        	String parameter2 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
	        	String parameter3 = PropertyUtil.getSchemaProperty(context, "type_Image");
	        	String parameter4 = "physicalid";
	        	
	        	StringList slObjectSelects = new StringList();
	        	slObjectSelects.add("id");
	        	slObjectSelects.add("type");
	        	slObjectSelects.add("name");
	        	slObjectSelects.add(parameter4);
				slObjectSelects.add(parameter1);
				slObjectSelects.add(parameter2);
				slObjectSelects.add(parameter3);
				slObjectSelects.add("current");
				slObjectSelects.add("policy");
			   
	        	// All nine selects are read in a single getInfo call on the model object.
	        	DomainObject model = DomainObject.newInstance(context, objectId);
	        	info = model.getInfo(context, slObjectSelects);
	        }catch(Exception e){
	        	// The original exception is printed and a FrameworkException without cause is
	        	// thrown, so callers see no root cause in the exception itself.
	        	e.printStackTrace();
	    		throw new FrameworkException();
	        }
	    	return info;
	    }
/**
 * returns Milestones 
 * @param context
 * @param isSimpleJsonRequired
 * @return JsonArrayBuilder
 * @throws Exception
 */
    public JsonArrayBuilder constructJSONForMilestones(Context context, boolean isSimpleJsonRequired) throws Exception{
    	// Produces an array with one object per milestone track, each holding "discipline" and a
    	// "sequence" array of milestone objects with type, name, date, pid-prefixed id, localized
    	// type and state, optional parentId and current, and "attributes".
    	JsonArrayBuilder outerJsonArrayBuilder = Json.createArrayBuilder();
		try{
			
			boolean areMilestonesRequired = true;
			boolean isCompletedStateMilestonesRequired = true;
			String JSON_KEY_DISCIPLINE = "discipline";
			String JSON_KEY_SEQUENCE = "sequence";
			
			
			/** Possible values of disciplines for a milestone **/
			String discipline1 = "Engineering";
			String discipline2 = "Manufacturing";
			
			StringList discipline = new StringList();
			discipline.add(discipline1);
			discipline.add(discipline2);
		
			StringList outerObjectSelectsL = new StringList();
			StringList outerRelSelects = new StringList();
			
		   	GovernanceModelerCommon govModer= new GovernanceModelerCommon();
		   	
			// Empty select lists make getModelMilestoneTracks use the basic selects; the two true
			// flags place the holder at index 0 of each track and keep completed milestones.
			MapList milestoneMapListMapList = getModelMilestoneTracks(context, discipline, outerObjectSelectsL, outerRelSelects, areMilestonesRequired, isCompletedStateMilestonesRequired);
			
			// Each element is a map built with exactly one put in getModelMilestoneTracks, so the
			// inner iterator runs once and "discipline" is added once per track object.
			for(int i=0; i<milestoneMapListMapList.size(); i++) {
				Map milestoneMapListMapForEachMilestoneTrack = (Map) milestoneMapListMapList.get(i);
				Set milestoneDisciplineSet = milestoneMapListMapForEachMilestoneTrack.keySet();
				JsonObjectBuilder jsonObjectForMilestoneTrackJSONObjectBuilder = Json.createObjectBuilder();
				for(Iterator iterator2 = milestoneDisciplineSet.iterator(); iterator2.hasNext();) {

					String milestoneDisciplineString = (String) iterator2.next();
					jsonObjectForMilestoneTrackJSONObjectBuilder.add(JSON_KEY_DISCIPLINE, milestoneDisciplineString);

					JsonArrayBuilder deliverablesArrayBuilder = Json.createArrayBuilder();
					MapList deliverablesMapList = (MapList) milestoneMapListMapForEachMilestoneTrack.get(milestoneDisciplineString);

					for (int j2 = 0; j2 < deliverablesMapList.size(); j2++) 
					{				
						Map eachMilestoneMap = (Map) deliverablesMapList.get(j2);

						// Entries with a missing or empty connection name are skipped, and so is
						// any entry, including the holder at index 0, whose connection name is not
						// Configuration Item.
						if ( eachMilestoneMap.containsKey("name[connection]") && 
					       	   null != eachMilestoneMap.get("name[connection]") && 
					       	  !"".equals(eachMilestoneMap.get("name[connection]")) ) {
							
							if (PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem").equals(
					      				eachMilestoneMap.get("name[connection]")))
					      	{	
								JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
								String type = (String) eachMilestoneMap.get("type");
								String symbtype = getsymbolicNameWithoutPrefix(context,"type",type);	
								
								//get the current status
								String policy = (String) eachMilestoneMap.get("policy");
								String current = (String) eachMilestoneMap.get("current");
								// Spaces become underscores in both keys; for policy "A B" in
								// state "C D" the state key is "emxFramework.State.A_B.C_D".
								String stateNLSKey = "emxFramework.State." + policy + "." + current;
								stateNLSKey = stateNLSKey.replace(" ", "_");
								String typeNLSKey = "emxFramework.Type." + type;
								typeNLSKey = typeNLSKey.replace(" ", "_");
								String stateValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", stateNLSKey, context.getSession().getLanguage());
								String typeValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", typeNLSKey, context.getSession().getLanguage());
							
								jsonObjectBuilder.add("type", symbtype);
								jsonObjectBuilder.add("name", (String) eachMilestoneMap.get("name"));
								jsonObjectBuilder.add("date", (String) eachMilestoneMap.get("attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate") +	"]"));
								String PID_PREFIX = "pid:";
								// IDs are exposed as physical IDs with a "pid:" prefix, the same
								// format used for builds and hierarchy nodes.
								jsonObjectBuilder.add("id", PID_PREFIX + (String) eachMilestoneMap.get("physicalid"));
								
								jsonObjectBuilder.add("type_NLS",typeValue_nls);
								jsonObjectBuilder.add("current_NLS", stateValue_nls);
								
								// parentPhyId is put only by getModelMilestoneTracks, holding the
								// holder's physical ID, so parentId appears only on entries given
								// that key there.
								if (eachMilestoneMap.containsKey("parentPhyId")) {
									jsonObjectBuilder.add("parentId", PID_PREFIX + (String) eachMilestoneMap.get("parentPhyId"));
								} 
								if (eachMilestoneMap.containsKey("current")) {
									jsonObjectBuilder.add("current", (String) eachMilestoneMap.get("current"));
								} 
								// When isSimpleJsonRequired is true the full attribute map of the
								// milestone is read and converted; when false an empty JSON object
								// is written instead.
								if (isSimpleJsonRequired) {
									DomainObject domainObject = DomainObject.newInstance(context, (String) eachMilestoneMap.get("id"));
									Map map = domainObject.getAttributeMap(context, false);
									JsonArrayBuilder jArrBuildTemp = govModer.createAttributeArrayJson(context, map);
									jsonObjectBuilder.add("attributes", jArrBuildTemp);
									} else {
									jsonObjectBuilder.add("attributes", Json.createObjectBuilder());
									}
							
								deliverablesArrayBuilder.add(jsonObjectBuilder);
							}
						}
					}
					jsonObjectForMilestoneTrackJSONObjectBuilder.add(JSON_KEY_SEQUENCE, deliverablesArrayBuilder);
				}
				outerJsonArrayBuilder.add(jsonObjectForMilestoneTrackJSONObjectBuilder);
			}
			
		}catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException();
		}
		
		return outerJsonArrayBuilder;
    }
    
    	
	/**
	 * This method is used to get the templates and objects related to milestone holder and sorted in order for every discipline resource.
	 * 
	 * @param context
	 *            - the eMatix <code>Context</code> object
	 * @param slMilestoneDisciplines
	 *            - the names of the attached Milestone Disciplines.
	 * @param objectSelects
	 *            - the object selects; the milestone discipline, milestone date, current and policy selects are added to it.
	 * @param bshowTopConnection
	 *            - whether the milestone holder is added at the top of each track.
	 * @return MapList
	 * @throws Exception
	 */
	public MapList getModelMilestoneTracks(Context context,StringList slMilestoneDisciplines,
			StringList objectSelects, StringList relSelects, boolean bshowTopConnection, boolean isCompletedStateMilestonesRequired) 
	throws Exception
	{
		// Each element is a single-entry map from a holder's discipline value to its ordered
		// milestone list, one element per matching milestone holder.
		MapList finalMapList = new MapList();
		
    	// A caller's non-empty objectSelects list is used directly, so the four selects added
    	// below also appear in the caller's list.
    	if(objectSelects == null || objectSelects.size() == 0)
   		{
			objectSelects = getBasicObjectSelects(context);
 		}
    	
   		if(relSelects == null || relSelects.size() == 0)
   		{
   			relSelects = getBasicRelSelects(context);
   		}

		
		try
		{
		   		ContextUtil.startTransaction(context, false);
		   		String milestoneDisciplineAttrSelectResp = DomainConstants.EMPTY_STRING;
		   		
		   		String attrDiscipline = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");
		   		milestoneDisciplineAttrSelectResp = "attribute[" +
	                attrDiscipline + "]";

		   		String milestoneDateAttrSelectResp = DomainConstants.EMPTY_STRING;
		   		
		   		String attrDate = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate");
		   		milestoneDateAttrSelectResp = "attribute[" +
	                attrDate + "]";

		   		// These four selects are needed later: discipline to key the tracks, date for the
		   		// JSON output, and current and policy for state labels and filtering.
		   		objectSelects.add(milestoneDisciplineAttrSelectResp);
		   		objectSelects.add(milestoneDateAttrSelectResp);

		   		objectSelects.add(DomainConstants.SELECT_CURRENT);
		   		objectSelects.add(DomainConstants.SELECT_POLICY);
		   		
		   		// Builds an OR of equality tests; for ["Engineering", "Manufacturing"] it yields
		   		// "<discipline select>==Engineering || <discipline select>==Manufacturing". With
		   		// no disciplines it stays empty and every holder matches.
		   		StringBuffer sbWhereExpression = new StringBuffer(50);
		   		if( slMilestoneDisciplines != null && slMilestoneDisciplines.size() > 0)
		   		{
		    		for(int i = 0; i < slMilestoneDisciplines.size(); i++)
		    		{
		    			/** check for tab discipline **/
		    			if(sbWhereExpression.toString().length() > 0)
		        		{
		        			sbWhereExpression.append(" || ");
		        		}

		    			// Values are appended without quoting, so each discipline is inserted into
		    			// the where clause exactly as given.
		    			sbWhereExpression.append(milestoneDisciplineAttrSelectResp);
		    			sbWhereExpression.append("==");
		    			sbWhereExpression.append((String)slMilestoneDisciplines.get(i));
		    		}
		   		}
		    	
		   		String relConfigurationCriteria = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
		   		String relConfigurationItem = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");
		   		
		   		String relFirstConfigurationItem = PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem");
		   		String typePrcMilestoneHolder = PropertyUtil.getSchemaProperty(context, "type_MilestoneHolder");
		   		String typeProjectTask = PropertyUtil.getSchemaProperty(context, "type_Milestone");
		   		
		   		StringBuffer sbProjectTask_relPattern = new StringBuffer(relConfigurationCriteria);
				sbProjectTask_relPattern.append (",").append(relConfigurationItem);
				StringBuffer sbProjectTask_typePattern = new StringBuffer(typePrcMilestoneHolder);
				sbProjectTask_typePattern.append (",").append(typeProjectTask);

	    		// The where clause restricts which holders are returned, so only holders of the
	    		// requested disciplines produce tracks.
	    		MapList mlMilestoneHolder_List = getRelatedObjects(context,
	    				relConfigurationCriteria,
	    				typePrcMilestoneHolder,
	    				objectSelects,
	    				relSelects,
	    				false,
	    				true,
	    				(short) 1,
	    				sbWhereExpression.toString(),
	    				DomainConstants.EMPTY_STRING,
	    				0);

	    		if(mlMilestoneHolder_List != null && mlMilestoneHolder_List.size() > 0){
		    		
		    		// Resolves the actual Complete state name of the Project Task policy, used
		    		// only when completed milestones must be excluded.
		    		String PROJECT_TASK_COMPLETE_STATE = PropertyUtil.getSchemaProperty(context, "policy", PropertyUtil.getSchemaProperty(context, "policy_ProjectTask"), "state_Complete");
		    		
		    		StringBuffer sbWhereExpression_milestones = new StringBuffer("(");
		    		sbWhereExpression_milestones.append(DomainConstants.SELECT_CURRENT);
		    		sbWhereExpression_milestones.append(" != ");
		    		sbWhereExpression_milestones.append("\"").append(PROJECT_TASK_COMPLETE_STATE).append("\"").append(")");

		    		String sMilestones_Where = "";
		    		
		    		// True means no filter; false applies "(current != "<complete state>")" to
		    		// every holder's milestone query.
		    		if(isCompletedStateMilestonesRequired){
		    			sMilestones_Where = "";
		    		}else{
		    			sMilestones_Where = sbWhereExpression_milestones.toString();
		    		}
		    		
		    		for (int i = 0; i < mlMilestoneHolder_List.size(); i++){
		    			
		    			Map map = (Map)mlMilestoneHolder_List.get(i);
		    			String milestoneDiscipline = (String)map.get(milestoneDisciplineAttrSelectResp);
		    			
		    			DomainObject objMilestoneHolder = DomainObject.newInstance(context, (String)map.get(DomainConstants.SELECT_ID));
		    			
		    			// The updated objectSelects, including the discipline and date selects,
		    			// are reused for the milestones, so each milestone map carries those
		    			// values as well.
		    			MapList milestoneList = objMilestoneHolder.getRelatedObjects(context,
			    				relConfigurationItem,
			    				typeProjectTask,
			    				objectSelects,
			    				relSelects,
			    				false,
			    				true,
			    				(short) 1,
			    				sMilestones_Where,
			    				DomainConstants.EMPTY_STRING,
			    				0);
			    		
		    			// A null query result is treated as an empty track so that the reorder and
		    			// insert below still work.
		    			if(milestoneList == null){
	    					milestoneList = new MapList();
	    				}
	    				// Stays -1 when no entry came through First Configuration Item; if several
	    				// do, the last one's position is kept.
	    				int nIndex = -1;
					    for (int i2 = 0; i2 < milestoneList.size(); i2++){
						    	  Map mMilestone = (Map)milestoneList.get(i2);
					    		  String relName = (String)mMilestone.get("relationship");							   
						   
					    		  // The "First Configuration Item" entry is remembered; every
					    		  // other entry gets the discipline, parent physical id and state.
					    		  if(relFirstConfigurationItem.equals(relName)){
						    	      nIndex = i2;
									  continue;
								}else{
									mMilestone.put(attrDiscipline, milestoneDiscipline);
									if(map.containsKey("physicalid")){
										mMilestone.put("parentPhyId", (String)map.get("physicalid"));
									}
									if(map.containsKey(DomainConstants.SELECT_CURRENT)){
										mMilestone.put(DomainConstants.SELECT_CURRENT, (String)mMilestone.get(DomainConstants.SELECT_CURRENT));
									}
							}
						}
		    			
		    			// The first configuration item stays in the list and is passed to the
		    			// reorder only when at least one other milestone is present; otherwise the
		    			// track keeps its order.
		    			if(nIndex >= 0){
		    				// With a single entry there is nothing to order, so the list is used
		    				// as returned by the query.
		    				Map firstDeliverbales = (Map)milestoneList.get(nIndex);
		    				if(milestoneList.size() > 1){
		    					milestoneList = reorderMilestoneList(context, milestoneList, 
		    							firstDeliverbales);
		    				}
		    			}
		    			
		    			// A new single-key map per holder; two holders with the same discipline
		    			// therefore produce two separate track elements.
		    			Map milestoneMap = new HashMap();
		    			// Inserting the holder map at index 0 puts it ahead of its milestones,
		    			// which constructJSONForMilestones then filters by connection name.
		    			if(bshowTopConnection){
		    				milestoneList.add(0, map);
		    			}
						milestoneMap.put(milestoneDiscipline, milestoneList);
		    			finalMapList.add(milestoneMap);
		    		}
		    		
	    		}
				ContextUtil.commitTransaction(context);;
		}catch (Exception e) {
				ContextUtil.abortTransaction(context);
				// Only the message survives the rethrow; the exception type and stack of the cause
				// are lost.
				throw new Exception(e.getMessage());
		}
		
		return finalMapList;
	}
	/**
	 * Builds a new list headed by the First Configuration Item entry, followed by the track's
	 * entries that also appear in that item's Dependency expansion, in expansion order. Entries
	 * not found in that expansion are left out, and duplicates are removed by Map equality. A null
	 * or empty head map returns the input unchanged.
	 */
	private MapList reorderMilestoneList(Context context, MapList deliverablesList, Map firstDeliverbales) throws Exception {

		if(firstDeliverbales == null || firstDeliverbales.size() < 1){
			return deliverablesList;
		}
		
		MapList reorderedDeliverablesList = new MapList();
		MapList uniqueDeliverablesList = new MapList();
		
		StringList sl_deliv_Select = new StringList(1);
		sl_deliv_Select.add(DomainObject.SELECT_ID);

		// The head's ID is the starting point of the Dependency expansion below.
		String deliv_Id_FirstConfigurationItem = (String)firstDeliverbales.get(DomainObject.SELECT_ID);
		DomainObject dobj_deliv_Id_FirstConfigurationItem = DomainObject.newInstance(context, deliv_Id_FirstConfigurationItem);
		
		String sRelationshipPattern = PropertyUtil.getSchemaProperty(context, "relationship_Dependency");
		String sTypePattern = PropertyUtil.getSchemaProperty(context, "type_Milestone");
		
		// Expands Dependency links to Milestone objects with the to flag set, level 0 and only IDs
		// selected, giving the chain used for ordering.
		MapList goverMapList_deliv_Id_FirstConfigurationItem = dobj_deliv_Id_FirstConfigurationItem.getRelatedObjects(context, 
				sRelationshipPattern,
				sTypePattern,
				sl_deliv_Select,
				null, true, false, (short)0, "", "", 0);
		
		// Position of the head inside deliverablesList; it is set only when the inner scan reaches
		// the head before finding a match and breaking out.
		int nIndx = -1;
		for (int i = 0; i < goverMapList_deliv_Id_FirstConfigurationItem.size(); i++){
			
			Map goverMap = (Map)goverMapList_deliv_Id_FirstConfigurationItem.get(i);
			String deliv_Id = (String)goverMap.get(DomainObject.SELECT_ID);
			
			// The break stops the scan at the first matching entry, so entries after that one are
			// not checked for the head's ID in this pass.
			for (int i1 = 0; i1 < deliverablesList.size(); i1++){
				Map connectionMap = (Map)deliverablesList.get(i1);				
				String connectionDeliv_Id = (String)connectionMap.get(DomainObject.SELECT_ID);
				
				if(deliv_Id.equals(connectionDeliv_Id)){
					reorderedDeliverablesList.add(connectionMap);
					break;
				}
				
				// Recording the head's position here lets the head be placed first below even
				// though it is not part of its own Dependency expansion.
				if(deliv_Id_FirstConfigurationItem.equals(connectionDeliv_Id)){
					nIndx = i1;
				}
			}
		}
		
		// If the scan never reached the head, the last entry of the input list is placed first
		// instead.
		if(nIndx < 0){
			reorderedDeliverablesList.add(0, deliverablesList.get(deliverablesList.size() - 1));
		}else{
			reorderedDeliverablesList.add(0, deliverablesList.get(nIndx));
		}
		
		// List.contains compares maps by content, so a head that also appears in the Dependency
		// results is kept only at the front.
		for (int i1 = 0; i1 < reorderedDeliverablesList.size(); i1++){
			Map connectionMap = (Map)reorderedDeliverablesList.get(i1);
			if(!uniqueDeliverablesList.contains(connectionMap)){
				uniqueDeliverablesList.add(connectionMap);
			}
		}
		
		return uniqueDeliverablesList;
	}
    /**
     * Returns the primary image URL for objectId, or a single space when the base URL has no
     * "/resources" segment. The MCS URL passed on is the base URL cut just before "resources":
     * ".../app/resources/x" gives ".../app/".
     */
    public String getPrimaryImageUrlForObject(Context context, StringBuffer baseUrl, String objectId) throws FrameworkException{
    	try{
        	String imageUrl=" ";
        	// The check looks for "/resources" but the cut uses the first "resources", so the
        	// prefix keeps its trailing slash.
        	if(baseUrl.indexOf("/resources")>-1){
        		String mcsURL = baseUrl.substring(0,baseUrl.indexOf("resources"));
        		HashMap map = new HashMap();
        		map.put("MCSURL", mcsURL);
        		GovernanceModelerCommon govModer= new GovernanceModelerCommon(objectId);	
        		imageUrl = govModer.getPrimaryImageURL(context, null, map);
        	}
        	return imageUrl;    	
        }catch(Exception e){
        	e.printStackTrace();
    		throw new FrameworkException();
        }
    }
    
    /**
     * Builds the nested JSON of the model's product tree: the flat Main Product, Main Derived and
     * Derived expansion is nested by level, then serialized with the Products type name so that
     * image and Display Text rules apply.
     */
    public JsonObjectBuilder getProductHierarchyObjectBuilder(Context context, boolean isSimpleJsonRequired, 
    		boolean isImageRequired, StringBuffer baseUrl) throws FrameworkException{
    	JsonObjectBuilder outerJsonObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
    	try{
    		
        	String parameter1 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";

	    	StringList slObjectSelects = new StringList();
			slObjectSelects.addElement(DomainConstants.SELECT_NAME);
			slObjectSelects.addElement(DomainConstants.SELECT_REVISION);
			slObjectSelects.addElement(DomainConstants.SELECT_ID);
			slObjectSelects.addElement("physicalid");
			slObjectSelects.addElement(DomainConstants.SELECT_CURRENT);
			slObjectSelects.addElement(parameter1);
			slObjectSelects.addElement(DomainConstants.SELECT_TYPE);
			slObjectSelects.addElement(DomainConstants.SELECT_POLICY);
			StringList slRelationshipSelects = new StringList();

	    	String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");   
			// Relationship selects are empty here, so getProductHierarchy substitutes the basic
			// relationship selects.
			MapList productHierarchy = this.getProductHierarchy(context, slObjectSelects, slRelationshipSelects);			    			
			
			// Returns an empty map when the expansion is empty, and the serializer then adds
			// nothing to the builder.
			Map nestedProductStructureMap = establishObjectHierarchicalStrucutre(context, productHierarchy);
			generateHierarchicalStructureObjectInJson(context, outerJsonObjectBuilder, nestedProductStructureMap, isSimpleJsonRequired, 
		    		isImageRequired, baseUrl, typeProducts);
									
		}catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		
		return outerJsonObjectBuilder;
    }
    /**
     * Returns Map for Nested Product Hierarchy
     * @param context
     * @return Map for Nested Product Hierarchy
     * @throws FrameworkException
     */
    public Map getProductHierarchy(Context context) throws FrameworkException{
    	// Same expansion as the JSON builder plus Derivation Level, Node Index and Child Node
    	// Available Index selects, returned as the nested map rather than JSON.
    	Map finalProductHierarchy = null;
        try {

        	String parameter1 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
        	String parameter2 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel")+"]";
        	String parameter3 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex")+"]";
        	String parameter4 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex")+"]";
	    	StringList slObjectSelects = new StringList();
			slObjectSelects.addElement(DomainConstants.SELECT_NAME);
			slObjectSelects.addElement(DomainConstants.SELECT_REVISION);
			slObjectSelects.addElement(DomainConstants.SELECT_ID);
			slObjectSelects.addElement("physicalid");
			slObjectSelects.addElement(DomainConstants.SELECT_CURRENT);
			slObjectSelects.addElement(parameter1);
			slObjectSelects.addElement(DomainConstants.SELECT_TYPE);
			slObjectSelects.addElement(DomainConstants.SELECT_POLICY);
			slObjectSelects.addElement(parameter2);
			slObjectSelects.addElement(parameter3);
			slObjectSelects.addElement(parameter4);
	    	StringList slRelationshipSelects = new StringList();

	    	String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");   
			// The call with three arguments runs the overload that performs the model expansion.
			MapList productHierarchy = this.getProductHierarchy(context, slObjectSelects, slRelationshipSelects);
			
			finalProductHierarchy = establishObjectHierarchicalStrucutre(context, productHierarchy);
        } catch (Exception forException) {
        	forException.printStackTrace();
        	throw new FrameworkException(forException);
        }
        // Guarantees callers never receive null; the nesting method itself already returns an
        // empty map for empty input.
        if(finalProductHierarchy==null){
        	finalProductHierarchy= new HashMap();
        }
        return finalProductHierarchy;
    }
    /**
     * Generates Nested Product Heirarchy Structure for Object in the form of Map
     * @param context
     * @param objects
     * @return Map for Nested Product Heirarchy Structure
     * @throws FrameworkException
     */
    private Map establishObjectHierarchicalStrucutre(Context context, MapList objects) throws FrameworkException{
    	// Nests a depth-first, level-numbered expansion: each map gains an empty Main Derived map
    	// and Derived list, and a level-n map is attached to the last map seen at level n-1. For
    	// levels 1,2,3,2 with A, B (Main Derived), C (Derived), D (Derived), A gets B as Main
    	// Derived and D in Derived, and B gets C.
    	Map nestedObjectStructureMap = new HashMap();
    	if(objects==null || objects.size()<1){
    		return nestedObjectStructureMap;
    	}
    	try {
	    	String relationShipMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
	    	String relationShipDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
	    	
	        Map objectReadyStructureMap;
	        Iterator iterator = objects.iterator();
	        Map mapUnderReview = new HashMap();
	        // The level initializer has no effect, since level is reassigned from the row's
	        // "level" value on every pass.
	        for(int level=1;iterator.hasNext();){
	        	objectReadyStructureMap = (Map)iterator.next();
	        	Object physicalId = objectReadyStructureMap.get("physicalid");
	        	// Each row must carry a numeric "level" string; a missing or non-numeric value
	        	// fails parseInt and is rethrown as FrameworkException.
	        	level = Integer.parseInt((String)objectReadyStructureMap.get("level"));
	        	String relationshipName =(String) objectReadyStructureMap.get("name[connection]");
		   	    objectReadyStructureMap.put(JSON_FIELD_MAIN_DERIVED, new HashMap());        	
		   	    objectReadyStructureMap.put(JSON_FIELD_DERIVED, new MapList());
	        	// Keys are autoboxed Integers, so the later get(level-1) finds the latest map at
	        	// the parent level; correct parents rely on rows arriving in depth-first order.
	        	mapUnderReview.put(level, objectReadyStructureMap);
	            // A row whose connection name is neither Main Derived nor Derived is remembered as
	            // a parent for deeper rows but not attached to its own parent.
	            if(level>1){
	                Map mapUnderReviewParent = (Map)mapUnderReview.get(level-1);
	                // A second Main Derived child at the same parent replaces the first, since
	                // only one map is kept under that key.
	                if(relationShipMainDerived.equals(relationshipName)){
	                    mapUnderReviewParent.put(JSON_FIELD_MAIN_DERIVED, objectReadyStructureMap);
	                }else if(relationShipDerived.equals(relationshipName)){
	                   ((MapList)mapUnderReviewParent.get(JSON_FIELD_DERIVED)).add(objectReadyStructureMap);
	                }
	             }else{
	                // The last level-1 row becomes the root; with several level-1 rows, the
	                // earlier ones and their subtrees are not in the result.
	                nestedObjectStructureMap = objectReadyStructureMap;
	             }
	            
	        }
		}catch (Exception forException) {
			throw new FrameworkException(forException);
		}
        return nestedObjectStructureMap;
    }
    /**
     * Generates the JSON Object Builder using the Nested Product Heirarchy Structure available in the Map
     * @param context
     * @param root
     * @param productHierarchyRepresentation
     * @throws FrameworkException
     */
    protected void generateHierarchicalStructureObjectInJson(Context context, JsonObjectBuilder root, Map productHierarchyRepresentation,
    		boolean isSimpleJsonRequired, boolean isImageRequired, StringBuffer baseUrl, String typeProducts) throws FrameworkException{
    	// A null or empty node adds nothing, which also ends the recursion for leaves.
    	if(productHierarchyRepresentation==null || productHierarchyRepresentation.size()<1){
    		return ;
    	}
    	try{
    		
	    	String typeProductsName = PropertyUtil.getSchemaProperty(context, "type_Products");
	    	String typeManufacturingPlans = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
	    	String attrDisplayText = PropertyUtil.getSchemaProperty(context, "attribute_DisplayText");
        	String attrTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");
        	String parameter1 = "attribute["+attrDisplayText+"]";
        	String parameter2 = "attribute["+attrTitle+"]";
        	
        	String displayValue = "";
        	String PID_PREFIX = "pid:";
    		String JSON_FIELD_DISPLAY_VALUE = "displayValue";
    		// The typeProducts argument decides the display rule: the Products type name takes
    		// Display Text and adds an "image" field, the Manufacturing Plan type name takes Title
    		// and adds no image. Any other value leaves displayValue empty.
    		String mainObjectPhysicalId = (String) productHierarchyRepresentation.get("physicalid");	
    		
    		// typeProducts is passed unchanged to every recursive call, so the whole tree uses one
    		// rule.
    		if(typeProducts.equals(typeProductsName)){
    			displayValue = (String) productHierarchyRepresentation.get(parameter1);
    			if(isImageRequired){
    			   root.add("image", getPrimaryImageUrlForObject(context, baseUrl, mainObjectPhysicalId));
    			}else{
    			   root.add("image", " ");
    			}
    			
    		}else if(typeProducts.equals(typeManufacturingPlans)){
    			// Manufacturing plans read the Title attribute, which is why the plan builder
    			// selects Title and not Display Text.
    			displayValue = (String) productHierarchyRepresentation.get(parameter2);
    		}
    		    		
			String type = (String) productHierarchyRepresentation.get("type");
			String symbtype = getsymbolicNameWithoutPrefix(context,"type",type);	

	        String policy = (String)productHierarchyRepresentation.get("policy");
	        String current = (String)productHierarchyRepresentation.get("current");
			// Same localization key scheme as milestones and builds, with spaces turned into
			// underscores before the Framework bundle lookup.
			String stateNLSKey = "emxFramework.State." + policy + "." + current;
			stateNLSKey = stateNLSKey.replace(" ", "_");
			String typeNLSKey = "emxFramework.Type." + type;
			typeNLSKey = typeNLSKey.replace(" ", "_");
			String stateValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", stateNLSKey, context.getSession().getLanguage());
			String typeValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", typeNLSKey, context.getSession().getLanguage());
    		
    		root.add("id", PID_PREFIX + mainObjectPhysicalId);

    		root.add("type",  symbtype);
    		root.add("name", (String)productHierarchyRepresentation.get("name"));
    		root.add("revision", (String)productHierarchyRepresentation.get("revision"));
    		root.add("current", current);
    		root.add("type_NLS",typeValue_nls);
    		root.add("current_NLS",stateValue_nls);
			// An empty or missing display value is written as a single space.
			root.add(JSON_FIELD_DISPLAY_VALUE, (null != displayValue && !"".equals(displayValue)) ? displayValue : " ");
			
    		
    		// The attribute map is fetched by internal ID, one extra query per node, only when
    		// isSimpleJsonRequired is true.
    		if(isSimpleJsonRequired){
    			DomainObject domainObjectMain = DomainObject.newInstance(context, (String) productHierarchyRepresentation.get("id"));
       			Map mapMain = domainObjectMain.getAttributeMap(context, false);
       			JsonArrayBuilder arrayBuilder = createAttributeArrayJson(context, mapMain);
       			root.add("attributes", arrayBuilder);
    		}else{
    			root.add("attributes", Json.createObjectBuilder() );
    		}			
       		// Nodes always carry both fields: Main Derived is a nested object or an empty object,
       		// and Derived is an array or an empty array.
       		Map mainDerivedMap = (Map) productHierarchyRepresentation.get(JSON_FIELD_MAIN_DERIVED);
       		if ((mainDerivedMap != null) && (mainDerivedMap.size() >= 1)) {
       			JsonObjectBuilder mainObjJsonObjectBuilder = Json.createObjectBuilder();
       			generateHierarchicalStructureObjectInJson(context,mainObjJsonObjectBuilder, mainDerivedMap,isSimpleJsonRequired,isImageRequired,baseUrl,typeProducts);
       			root.add(JSON_FIELD_MAIN_DERIVED, mainObjJsonObjectBuilder);
        	}else{
        		root.add(JSON_FIELD_MAIN_DERIVED, Json.createObjectBuilder());
        	}
    		// Derived children are serialized through the array helper, which runs this method
    		// again for each child.
    		MapList derivedObject = (MapList) productHierarchyRepresentation.get(JSON_FIELD_DERIVED);
       		if ((derivedObject != null) && (derivedObject.size() >= 1)) {
       			root.add(JSON_FIELD_DERIVED,
       			generateHierarchicalStructureObjecstInJson(context,derivedObject,isSimpleJsonRequired,isImageRequired,baseUrl,typeProducts));
        	}else{
        		root.add(JSON_FIELD_DERIVED, Json.createArrayBuilder());
        	}
		}catch (Exception forException) {
			throw new FrameworkException(forException);
		}
    }
    /**
     * Wraps each child map in its own builder via the single-node method, keeping the children in
     * list order.
     */
    private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList mapList,
    		boolean isSimpleJsonRequired, boolean isImageRequired, StringBuffer baseUrl, String typeProducts) throws FrameworkException {
    	JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
    	try {
	    	if (mapList != null && mapList.size() > 0) {
	    		Iterator iterator = mapList.iterator();
	    		while (iterator.hasNext()){
	    			Map objectsMap = (Map) iterator.next();
	    			JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();
	    			generateHierarchicalStructureObjectInJson(context, jsonObjectBuilder, objectsMap,isSimpleJsonRequired,isImageRequired,baseUrl,typeProducts);
	    			jsonArrayBuilder.add(jsonObjectBuilder);
	    		}
	    	}
		}catch (Exception forException) {
			throw new FrameworkException(forException);
		}
    	return jsonArrayBuilder;
    }
	/**
	 * This method returns all the Product objects connected to the model.
	 * @param context
	 * @param objectSelects
	 * @param relSelects
	 * @return MapList
	 * @throws FrameworkException
	 */
	public MapList getProductHierarchy(Context context,StringList objectSelects, StringList relSelects) throws FrameworkException{
		// The unused product map aside, the result is whatever the model expansion returns, or an
		// empty list only if nothing is fetched.
		MapList finalHierarchy = new MapList();
		Map product = new HashMap();
		try{
			String relMainProduct = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			String relationShipMainDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String relationShipDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			String typeProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
			// The relationship pattern joins Main Product, Main Derived and Derived with commas so
			// that a single query walks from the model through its root product to all
			// derivations.
			StringBuffer sbRelPattern = new StringBuffer(relMainProduct);
			sbRelPattern.append (",").append(relationShipMainDerived).append(",").append(relationShipDerived);
			StringBuffer sbTypePattern = new StringBuffer(typeProducts);

			
			DomainObject model = DomainObject.newInstance(context,this.getId(context));
			
			if(objectSelects == null || objectSelects.size() == 0){
				objectSelects = getBasicObjectSelects(context);
			}
			
			if(relSelects == null || relSelects.size() == 0){
				relSelects = getBasicRelSelects(context);
			}
			// Level 0 is used here in place of the 1 used for one-hop queries, so the whole
			// derivation chain below the model is walked; each row carries the "level" that the
			// nesting method needs.
			finalHierarchy = model.getRelatedObjects(context, 
					sbRelPattern.toString(),
					sbTypePattern.toString(),
					objectSelects, 
					relSelects,
					false, 
					true,
					(short) 0, 
					"", 
					"", 
					0);
	   		
		}catch (Exception e) {
			throw new FrameworkException(e);
		}		
			return finalHierarchy;
	}
    /**
     * Plan counterpart of getProductHierarchyObjectBuilder: images are always off, so the empty
     * baseUrl is never used, and the Manufacturing Plan type name selects the Title display rule.
     */
    public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context, boolean isSimpleJsonRequired) throws FrameworkException{
    	JsonObjectBuilder outerJsonObjectBuilder = Json.createBuilderFactory(null).createObjectBuilder();
    	try{
    		
	    	String parameter1 = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Title")+"]";

	    	StringList slObjectSelects = new StringList();
			slObjectSelects.addElement(DomainConstants.SELECT_NAME);
			slObjectSelects.addElement(DomainConstants.SELECT_REVISION);
			slObjectSelects.addElement(DomainConstants.SELECT_ID);
			slObjectSelects.addElement("physicalid");
			slObjectSelects.addElement(DomainConstants.SELECT_CURRENT);
			slObjectSelects.addElement(parameter1);
			slObjectSelects.addElement(DomainConstants.SELECT_TYPE);
			slObjectSelects.addElement(DomainConstants.SELECT_POLICY);
			StringList slRelationshipSelects = new StringList();
	    	// Despite its name, typeProducts holds the Manufacturing Plan type name, and the
	    	// serializer branches on that value.
	    	String typeProducts = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			MapList productHierarchy = this.getManufacturingPlanHierarchy(context, slObjectSelects, slRelationshipSelects);
			
			Map nestedProductStructureMap = establishObjectHierarchicalStrucutre(context, productHierarchy);
			
			// An empty buffer is enough because getPrimaryImageUrlForObject is only called when
			// images are required.
			StringBuffer baseUrl = new StringBuffer();
			generateHierarchicalStructureObjectInJson(context, outerJsonObjectBuilder, nestedProductStructureMap, isSimpleJsonRequired, 
		    		false, baseUrl, typeProducts);

			if(outerJsonObjectBuilder == null){
				outerJsonObjectBuilder=Json.createObjectBuilder();
			}
		}catch (Exception e) {
			throw new FrameworkException();
		}
		
		return outerJsonObjectBuilder;

		
    }
	/**
	 * this method is intended to get Manufacturing Plan object related to the Model similar to getProductHierarchy()
	 * 
	 * @param ctx	the <code>Context</code> object.
	 * @param slBusSelect The object selects.
	 * @param slRelSelect The relationship selects.
	 * @return MapList
	 * @throws Exception
	 */
	public MapList getManufacturingPlanHierarchy(Context context,StringList slBusSelect, StringList slRelSelect) throws FrameworkException{
		// Stays empty when the model has no Series Master link, since the expansion is then
		// skipped.
		MapList maplist = new MapList();
		try{
			
			String relSeriesMaster = PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			String relManagedRoot = PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot");

			String relDerived = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived") ;
			String relSubDerived = PropertyUtil.getSchemaProperty(context, "relationship_Derived") ;

			String typePlans = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan") ;
			// The managed root plan is found on the from side of the model's incoming Series
			// Master link.
			String selectManagedRootId = "to["+relSeriesMaster+"].from.id";
			
   			StringBuffer sbRelPattern = new StringBuffer(relManagedRoot);
		   	sbRelPattern.append (",").append(relDerived).append(",").append(relSubDerived);
		   	StringBuffer sbTypePattern = new StringBuffer(typePlans);

		   	DomainObject model = DomainObject.newInstance(context, this.getId(context));
			// Only one ID is read, so the expansion starts from the single plan this getInfo call
			// returns.
			String planManagedRootId = model.getInfo(context, selectManagedRootId);

			// The reset to "" has no effect later, as the ID is used only in the else branch.
			if (isNullOrEmpty(planManagedRootId)){
				planManagedRootId = "";
			}else{
		   		DomainObject objManagedRootPlan = DomainObject.newInstance(context, planManagedRootId);

		   		if(slBusSelect == null || slBusSelect.size() == 0){
					slBusSelect = getBasicObjectSelects(context);
				}
		   		
		   		if(slRelSelect == null || slRelSelect.size() == 0){
		   			slRelSelect = getBasicRelSelects(context);
		   		}
		   		
				// Expands Managed Root, Main Derived and Derived links to Manufacturing Plans at
				// level 0 from the managed root plan, so rows are levelled relative to that plan,
				// not the model.
				maplist = objManagedRootPlan.getRelatedObjects(context, 
						sbRelPattern.toString(),
					   	sbTypePattern.toString(),
					   	slBusSelect, 
					   	slRelSelect,
					   	false,
					   	true,
					   	(short) 0, 
					   	"", 
					   	"", 
					   	0);
			}
		}catch (Exception e) {
			throw new FrameworkException(e);
		}
		return maplist;
	}
    /**
     * Returns one JSON object per build with type, name, pid-prefixed id, current, buildOrder,
     * localized labels, displayValue and attributes. buildOrder comes from the Build Unit Number
     * attribute, and displayValue comes from Marketing Name or is a single space.
     */
    public JsonArrayBuilder constructJSONforBuilds(Context context, boolean isSimpleJsonRequired) throws FrameworkException{
    	JsonArrayBuilder jsonArrayBuilder = Json.createArrayBuilder();
		try{
			String PHYSICALID = "physicalid",
			       CURRENT = "current",
			       PID_PREFIX = "pid:";
	    	String attributeMarketingName = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]",
	    		   attributeBuildUnitNumber = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber")+"]",
	    		   JSON_FIELD_BUILD_ORDER="buildOrder",
	    		   JSON_FIELD_DISPLAY_VALUE = "displayValue";
	    	StringList objectSelects = new StringList();
	    	objectSelects.add(DomainObject.SELECT_ID);
	    	objectSelects.add(DomainObject.SELECT_TYPE);
	    	objectSelects.add(DomainObject.SELECT_NAME);
	    	objectSelects.add(PHYSICALID);
	    	objectSelects.add(attributeBuildUnitNumber);
	    	objectSelects.add(CURRENT);
			objectSelects.add(attributeMarketingName);
			objectSelects.addElement(DomainConstants.SELECT_POLICY);

			// Passing an empty relationship select list makes getBuilds use the basic relationship
			// selects; the empty condition returns all builds.
			MapList builds=this.getBuilds(context, objectSelects, new StringList() , "");
			    int size = (null != builds) ? builds.size() : 0;
				for (int i = 0; i < size; i++) {
					Map map = (Map) builds.get(i);
					JsonObjectBuilder jsonObjectBuilder = Json.createObjectBuilder();

					String type = (String) map.get("type");
					String symbtype = getsymbolicNameWithoutPrefix(context,"type",type);	
					String policy = (String)map.get("policy");
					String current = (String)map.get("current");
					String stateNLSKey = "emxFramework.State." + policy + "." + current;
					stateNLSKey = stateNLSKey.replace(" ", "_");
					String typeNLSKey = "emxFramework.Type." + type;
					typeNLSKey = typeNLSKey.replace(" ", "_");
					String stateValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", stateNLSKey, context.getSession().getLanguage());
					String typeValue_nls = EnoviaResourceBundle.getProperty(context, "Framework", typeNLSKey, context.getSession().getLanguage());


					jsonObjectBuilder.add("type",  symbtype);
					jsonObjectBuilder.add("name", (String) map.get("name"));
					jsonObjectBuilder.add("id", PID_PREFIX + (String) map.get(PHYSICALID));
					jsonObjectBuilder.add(DomainConstants.SELECT_CURRENT, (String) map.get(DomainConstants.SELECT_CURRENT));
					// buildOrder is copied as the attribute's string value, not converted to a
					// number.
					jsonObjectBuilder.add(JSON_FIELD_BUILD_ORDER, (String) map.get(attributeBuildUnitNumber));
					jsonObjectBuilder.add("type_NLS",typeValue_nls);
					jsonObjectBuilder.add("current_NLS",stateValue_nls);
			 		
		        	if ((map.get(attributeMarketingName)!=null)&&(!"".equals(map.get(attributeMarketingName)))) {
		        		jsonObjectBuilder.add(JSON_FIELD_DISPLAY_VALUE,(String) map.get(attributeMarketingName));
		        	}else{
		        		jsonObjectBuilder.add(JSON_FIELD_DISPLAY_VALUE," ");		    	
					}
		     		// True adds the build's full attribute map, fetched by internal ID; false adds
		     		// an empty object.
		     		if(isSimpleJsonRequired){
		    		   DomainObject domainObject = DomainObject.newInstance(context, (String) map.get("id"));
			    	   Map attributeMap = domainObject.getAttributeMap(context, false);
			    	   GovernanceModelerCommon gmc= new GovernanceModelerCommon();
			    	   JsonArrayBuilder jArrBuildTemp = gmc.createAttributeArrayJson(context, attributeMap);
			    	   jsonObjectBuilder.add("attributes",jArrBuildTemp);
		    		}else{
		    			jsonObjectBuilder.add("attributes", Json.createObjectBuilder() );
		    		}
		         jsonArrayBuilder.add(jsonObjectBuilder);
			}
		}catch (Exception e) {
			throw new FrameworkException();
		}
		
		return jsonArrayBuilder;
	}
	
	/**
	 * Get related products of model
	 * @param ctx       The Context.
     * @param objectSelects,relSelects,whereClause,RelWhereClause
     * @return            MapList - The Map containing related objects and relationships
     */
	public MapList getProducts(Context ctx,StringList objectSelects, StringList relSelects,String whereClause, String RelWhereClause) throws FrameworkException{
		// Null is returned only if no query runs; any failure is thrown as FrameworkException
		// instead.
		MapList mlProduct=null;
		try{
			DomainObject model = DomainObject.newInstance(ctx, this.getId(ctx));
			
			if(objectSelects == null || objectSelects.size() == 0){
				objectSelects = getBasicObjectSelects(ctx);
			}
			
			if(relSelects == null || relSelects.size() == 0){
				relSelects = getBasicRelSelects(ctx);
			}
			// One level of Products links to Products objects from the model, with both where
			// clauses passed through unchanged.
			mlProduct =model.getRelatedObjects(ctx,
					   PropertyUtil.getSchemaProperty(ctx,"relationship_Products"),
					   PropertyUtil.getSchemaProperty(ctx,"type_Products"),
					   objectSelects,
					   relSelects,
					   false,
					   true,
					   (short) 1,
					   whereClause,
					   RelWhereClause, 
					   0);
				}catch (Exception e) {

					throw new FrameworkException(e);
				}
		
		return mlProduct;
			}
	
	/**
	 * Checks, as User Agent, that the model has no Main Product connected yet.
	 * @param context   The Context.
	 * @return          true if a main product may be created
	 */
private boolean isAllowedToCreateMainProduct(Context context) throws FrameworkException { 
		
		// Result is true only when the Main Product lookup returns an empty value.
		boolean bAllowed = false;
		boolean bFlag =false;
		
	try{
		String sModelId = this.getId(context);
		
		// The lookup runs as User Agent, and the pushed context must be popped before returning.
		ContextUtil.pushContext(context, "User Agent", null, null);
		// Set only after pushContext succeeds, so the finally block never pops a context this
		// method did not push.
		bFlag=true;
		DomainObject model = DomainObject.newInstance(context,sModelId);
				
		// Same Main Product select as getRootProductId, but read under the pushed context.
		String rootProduct=model.getInfo(context,"from["+PropertyUtil.getSchemaProperty(context,"relationship_MainProduct")+"].to.id");
		
				if(isNullOrEmpty(rootProduct)){
					bAllowed=true;				
				}		
	  }catch(Exception e){	  
		throw new FrameworkException(e);
		
	  }finally{
		 if(bFlag){
			 ContextUtil.popContext(context);	
		 }		  
	 }
		return bAllowed;
	}
}
