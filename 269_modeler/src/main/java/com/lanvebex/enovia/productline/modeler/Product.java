/*
 * Manages product nodes in a derivation tree: it creates root products and links them to a
 * company, creates derived or revised nodes, clones products, and reads the resulting structure
 * back. The creation paths follow one pattern. They compute derived-node attributes through the
 * inherited createDerivedNode, create or clone the object, bind this instance to the new id, and
 * then apply the attributes. Root nodes are then connected to the given company or to the context
 * user's company. The read paths expand relationships once with getRelatedObjects and then filter
 * or walk the returned maps in memory, as in the derivation-structure recursion and the product
 * list de-duplication. Most instance methods act on the object id held by this instance, so it
 * must be bound to an id (through a constructor, createObject or setId) before they are called.
 */
package com.lanvebex.enovia.productline.modeler;

import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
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
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.eMatrixDateFormat;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.logging.Level;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.StringList;

/**
 * Extends the derivation base, so inherited helpers such as createDerivedNode, setDerived,
 * createObject, connect, isRoot and the logging flags act on the product bound to this instance;
 * each constructor only forwards its argument to the base.
 */
public class Product extends DerivationCommon {

	private static final long	serialVersionUID = 5767940346507185396L;

	/**
	 * Constructor to create instance of Product
	 * @param object
	 * @exception Exception
	 */
	public Product (BusinessObject object) throws Exception {
		super(object);
	}
	
    /**
     * Default Constructor.
     * @exception Exception
     */
    public Product() throws Exception {
        super();
    }

    /**
     * Constructor.
     * @param String id
     * @exception Exception
     */
    public Product(String id) throws Exception {
        super(id);
    }

    /**
     * Constructor.
     * @param DecoratedOid oid
     * @exception Exception
     */
    public Product(DecoratedOid oid) throws Exception {
        super(oid);
    }
  
    
	/**
	 * Creates a non-configurable product through create. The logging setting is read on first use,
	 * and any failure is logged when logging is enabled and rethrown wrapped in a
	 * FrameworkException.
	 */
	public String createRevisionableProduct(Context context, String type, String name,String revision,String policy, String companyId, String marketingName) throws Exception {
		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		// The argument array only feeds the entry trace.
		Object args[]=new Object[] {type, name,revision,policy,companyId, marketingName};
		if (_isLoggingEnabled){
			logger.entering(getClass().getName()," createRevisionableProduct ", (Object[])args );
		}
		String strId = "";
		try {
			// Passing false means setConfigurableObject is skipped for this product.
			strId = create(context,type,name,revision,policy,marketingName, companyId, false);
			if (_isLoggingEnabled){
				logger.fine("createRevisionableProduct Executed successfully");
			}
		} catch (Exception e) {
			if (_isLoggingEnabled){
				logger.log(Level.SEVERE,"Exception caught in createRevisionableProduct :",e);
			}
			throw new FrameworkException(e);
		} 
		if(_isLoggingEnabled){
			logger.exiting(logger.getName(), "createRevisionableProduct ", strId);
		}
		return strId;
	}

	/**
	 * Same flow as createRevisionableProduct, but passes true so the new object is flagged
	 * configurable.
	 */
	public String createConfigurableProduct(Context context, String type, String name,String revision,String policy, String companyId, String marketingName) throws Exception {
		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		Object args[]=new Object[] {type, name,revision,policy,companyId, marketingName};
		if (_isLoggingEnabled){
			logger.entering(getClass().getName()," createConfigurableProduct ", (Object[])args );
		}
		String strId = "";
		try {
			// When configuration control is disabled nothing is created, no exception is raised,
			// and the empty strId is returned.
			if(GovernanceModelerServices.isCfgControlEnabled(context)){
				strId = create(context,type,name,revision,policy,marketingName,companyId,true);
				if (_isLoggingEnabled){
					logger.fine("createConfigurableProduct Executed successfully");
				}
			}
		} catch (Exception e) {
			if (_isLoggingEnabled){
				logger.log(Level.SEVERE,"Exception caught in createConfigurableProduct :",e);
			}
			throw new FrameworkException(e);
		} 
		if(_isLoggingEnabled){
			logger.exiting(logger.getName(), "createConfigurableProduct ", strId);
		}
		return strId;
	}
	
	/**
	 * Creates a product node in its own transaction and connects it to a company when it is a root.
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param marketingName
	 * @param companyId
	 * @param isConfigurable
	 * @return id of the created object
	 * @throws Exception
	 */
	private String create(Context context, String type, String name,
			String revision, String policy, String marketingName,
			String companyId, boolean isConfigurable)
			throws Exception {

		String strId = "";
		// The empty vault string is handed to createObject unchanged.
		String vault = "";
		// Set only when type or marketing name is missing. It is tested in the finally block, so
		// the caller gets an exception after a transaction in which nothing was written has been
		// committed.
		boolean isInputInvalid = false;
		try {
            // The license check is the first step inside the try. A failure here still reaches the
            // catch block, which aborts and wraps it.
            checkLicensesEnabled(context, new String[]{"ENO_PLC_TP"});
			// The object, its attributes and its company link are all written inside this one
			// transaction, so they are committed or aborted together.
			ContextUtil.startTransaction(context, true);

			// Type and marketing name are both required; otherwise the whole block is skipped and
			// the invalid-input flag is set.
			if(!isNullOrEmpty(type) && !isNullOrEmpty(marketingName)) {

				// Extract the master attributes on create for the newly created variant
				Map<String, String> mapAtt = new HashMap<String, String>();
				// The marketing name is stored under the physical attribute name resolved from its
				// symbolic name.
				mapAtt.put(PropertyUtil.getSchemaProperty(context, "attribute_MarketingName"), marketingName);
				DerivationCommon derCommon = new DerivationCommon();
				// A root product asks createDerivedNode for Level0 attributes with no parent id.
				// Its entries are merged over the marketing name map, so a key present in both
				// takes the derived value.
				HashMap<String, String> mapAttr = derCommon.createDerivedNode(context, null, "Level0", type);
				if(mapAttr != null && !mapAttr.isEmpty()) {
					mapAtt.putAll(mapAttr);
				}

				// create name if not specified by user.
				if (name == null || "".equalsIgnoreCase(name) || "null".equalsIgnoreCase(name)){
					name = FrameworkUtil.autoName(context,
							FrameworkUtil.getAliasForAdmin(context, "type", type, true), "",
							FrameworkUtil.getAliasForAdmin(context, "policy", policy, true), "", "",
							true, false);
				}

				// create the object
				createObject(context, type, name, revision, policy, vault);

				//get id of newly created object
				strId = getId(context);

				// The attributes are set after getId, on the object just created, which this
				// instance now refers to.
				if (mapAtt != null && !mapAtt.isEmpty()) {
					setAttributeValues(context, mapAtt);
				}

				// Only the configurable entry point passes true, so only those products are
				// flagged.
				if(isConfigurable) {
					setConfigurableObject(context, strId);
				}			
				// The root test decides whether a company link is made; non-root nodes get no
				// company link here.
				boolean isRoot = isRoot(context, strId);

				// An explicit company id wins; otherwise the context user's company is used. Both
				// branches use the Company Product relationship with an empty attribute map.
				if (isRoot && !isNullOrEmpty(companyId)){
					connect(context, companyId, PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"), false, new HashMap());
				} else if(isRoot && isNullOrEmpty(companyId)){
					connect(context, PersonUtil.getUserCompanyId(context), PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"), false, new HashMap());
				}
			} else {
				isInputInvalid = true;
			}
			
			// Reached even when the input was invalid; in that case nothing was written before the
			// commit.
			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			// Any failure rolls back the creation, the attributes and the connection together
			// before the wrapped exception leaves.
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		} finally {
			// Runs after the commit, so the invalid-input error is raised outside the transaction,
			// and the empty id is never returned to the caller.
			if(isInputInvalid){
				throw new FrameworkException("One or more input(s) invalid");
			}
		}
		return strId;
	}
	
	
    /**
     * Gets a list of all Products related to the organization of the current context user,
     * excluding versions and Product Variants.
     * @param context
     * @param objectSelects
     * @param userSearch owner to filter on, if any
     * @return
     * @throws FrameworkException
     */
    public MapList getAllProducts(Context context, StringList objectSelects, String userSearch)
    throws FrameworkException{
		MapList productList = new MapList();
		try{
			// Product Variant subtypes are kept in a per-parent-type cache, so repeated calls
			// reuse the list instead of reading the schema again.
			StringList productVariantChildlist = getChildrenTypesWithCache(context,PropertyUtil.getSchemaProperty(context, "type_ProductVariant"));
			
			// Builds a where clause that keeps objects whose IsVersion attribute is FALSE and
			// excludes Product Variant and each listed subtype. For example, with subtypes A and
			// B, the matchlist string is the variant type name followed by ,A,B.
			StringBuffer typeList = new StringBuffer();
			typeList.append("(attribute[");
			typeList.append(PropertyUtil.getSchemaProperty(context, "attribute_IsVersion"));
			typeList.append("]==\"FALSE\" )");
			typeList.append("&& !(type matchlist (\"");
			typeList.append(PropertyUtil.getSchemaProperty(context,"type_ProductVariant"));
								
			for(int i=0;i<productVariantChildlist.size();i++){
				typeList.append(",");
				typeList.append((String)productVariantChildlist.get(i));		
			}
			typeList.append("\")\",\")");
			
			// Company scoping, owner filtering and duplicate removal are all left to findProducts.
			productList = findProducts(context, objectSelects, typeList.toString(), userSearch);
			
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return productList;
     }

    /**
     * Gets a list of all Products related to the organization of the current context user.
     * @param context the eMatrix Context object.
     * @param objectSelects the list of objectSelectables for the products to be returned.
     * @param finalBusWhereExp A constructed whereClause for BusinessObject.
     * @param userSearch if we are searching for a specific owner.
     * @return MapList containing the Products that are qualified according to the
     *         objectSelects list and the constructed Where Expression.
     * @throws FrameworkException if the operation fails.
     */
 	protected MapList findProducts(Context context, StringList objectSelects, String finalBusWhereExp, String userSearch)
     throws FrameworkException{
         MapList productList    = null;
         try{
             // Type and relationship names are resolved from symbolic names at each call.
             String strProuctsType            = (String) PropertyUtil.getSchemaProperty(context,"type_Products");
             String TYPE_PRODUCT                   = (String) PropertyUtil.getSchemaProperty(context,"type_Products");
             String RELATIONSHIP_COMPANYPRODUCT    = (String) PropertyUtil.getSchemaProperty(context,"relationship_CompanyProduct");
             String strDesignResponsibilityRel    = (String) PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility");
             
             // Each returned row also carries the name of the company on the from side of its
             // Company Product connection.
             String sSelectCompanyName = "to[" + RELATIONSHIP_COMPANYPRODUCT + "].from.name";

             // A null or empty select list falls back to the basic object selects.
             if(objectSelects==null || objectSelects.size() < 1){
                 objectSelects=getBasicObjectSelects(context);
             }
             // When the caller supplied a non-empty list, this select, and the owner select below,
             // are added to that same list object.
             objectSelects.add(sSelectCompanyName);
             // A blank userSearch means no owner filter. Otherwise the value is trimmed before it
             // is compared with each row's owner.
             String ownerFilter = isNullOrEmpty(userSearch) ? null : userSearch.trim();
             // The owner must be in the selects for the in-memory owner comparison in the loop
             // below.
             if(ownerFilter != null && !objectSelects.contains(DomainObject.SELECT_OWNER)){
                 objectSelects.add(DomainObject.SELECT_OWNER);
             }
             StringBuffer busWhereExp = new StringBuffer();
             
             String strLoggedInOrgId = null;
             // The expansion always starts from the company of the context user, not from a
             // company passed in.
             strLoggedInOrgId = PersonUtil.getUserCompanyId(context);
             DomainObject domOrgObject = new DomainObject(strLoggedInOrgId);
             
             busWhereExp.append(finalBusWhereExp);
             // Both Company Product and Design Responsibility connections are followed in one
             // expansion, so one product can come back more than once.
             StringBuffer sbRel = new StringBuffer(100);
             sbRel.append(RELATIONSHIP_COMPANYPRODUCT);
             sbRel.append(",");
             sbRel.append(strDesignResponsibilityRel);

             // Expands from the company (getFrom true) over the two relationships, limited to the
             // products type and filtered by the caller's where clause.
             productList = domOrgObject.getRelatedObjects(context, sbRel.toString(),
                     strProuctsType ,
                     objectSelects,
                     null,
                     false,
                     true,
                     (short)0,
                     busWhereExp.toString(),
                     null,
                     (short)0,
                     false,
                     true,
                     (short)0,
                     null,
                     null,null,null);
             int productListSize = productList.size();
             String tempHoldId = null;
             // remove duplicate products
             //For a particular user products will be shown with owner assigned
             Set uniqueProductIds = new HashSet();
             Map hashProduct = null;
             for (int  i=0; i<productListSize; i++){
                 hashProduct =  (Map) productList.get(i);
                 tempHoldId   = (String) hashProduct.get(DomainObject.SELECT_ID);
                 if (uniqueProductIds.contains(tempHoldId)
                         || (ownerFilter != null && !ownerFilter.equals(hashProduct.get(DomainObject.SELECT_OWNER)))){
                     productList.remove(hashProduct);
                     // Stepping the index back keeps it on the row that shifted into the removed
                     // slot.
                     i=i-1;
                 }else{
                     uniqueProductIds.add(tempHoldId);
                 }
                 // The bound is refreshed on every pass because removals shorten the list.
                 productListSize = productList.size();
             }

         }catch(Exception e){
             throw new FrameworkException(e);
         }
         return productList;
     }
     
     /** This method gets children types of a type from Cache.If Child Types not available in cache, will fetch child types from DB and set it in cache 
      * 
      * @param context
      * @param parentType
      * @return StringList
      * @throws FrameworkException
      */
     private StringList getChildrenTypesWithCache(Context context, String parentType) throws FrameworkException{
         StringList childrenTypeList    = new StringList ();
         // Shared cache named ChildTypes, keyed by parent type name, holding that type's child
         // type list.
         Map cacheMap =CacheUtil.getCacheMap(context, "ChildTypes");
     	if (cacheMap.containsKey(parentType))
     	{
     		childrenTypeList= (StringList)cacheMap.get(parentType);
     	}
     	else
     	{
         	// On a miss, the child types are read through getChildrenTypes, stored under the
         	// parent type, and the map is written back so later calls hit the cache.
         	childrenTypeList = getChildrenTypes(context,parentType);
         	cacheMap.put(parentType, childrenTypeList);
         	CacheUtil.setCacheMap(context, "ChildTypes", cacheMap);
     	}
     	
 		return childrenTypeList;
     }
     
     /** This method returns the requested information of the current product. 
      * 
      * @param context
      * @param objectSelects
      * @return Map
      * @throws FrameworkException
      */
     public Map getProductDetails(Context context, StringList objectSelects) throws FrameworkException{
     	Map productDetailsMap = null;	
         try{
         	// A null or empty select list falls back to basic selects; the info is read for the
         	// object bound to this instance.
         	if(objectSelects==null || objectSelects.size() < 1){
         		objectSelects=getBasicObjectSelects(context);
                 }
         	DomainObject dom =DomainObject.newInstance(context,getId(context));
         	productDetailsMap = dom.getInfo(context, objectSelects);
         }
         catch (Exception e){
             throw new FrameworkException(e);
         }
         return productDetailsMap;
     }
    
	public String createProductDerivation(Context context, String childType, String childName,String childRevision,
			String policy, String owner, String description, HashMap map, String derivedFrom, String derivationType, String revisionType) throws FrameworkException {
		
		// Delegates with a null company id, so a root node created this way goes under the context
		// user's company.
		return createProductDerivation(context, childType, childName,childRevision,
			policy, owner, description, map, derivedFrom, derivationType, revisionType, null);
	}
	
	/**  This method will create a new derived object
	 *  
	 * @param context
	 * @param childType
	 * @param childName
	 * @param childRevision
	 * @param policy
	 * @param owner
	 * @param description
	 * @param map
	 * @param derivedFrom
	 * @param derivationType
	 * @param revisionType
	 * @param companyId
	 * @return string
	 * @throws FrameworkException
	 */
	public String createProductDerivation(Context context, String childType, String childName,String childRevision,
			String policy, String owner, String description, HashMap map, String derivedFrom, String derivationType, String revisionType,
			String companyId) throws FrameworkException {
			if(!_isLoggerSettingRead){
				loggingEnabled(context);
			}
			Object args[]=new Object[] {childType, childName, childRevision, policy, owner, description, map, derivedFrom, derivationType, 
					revisionType, companyId};
			if (_isLoggingEnabled){
				logger.entering(getClass().getName()," createProductDerivation ", (Object[])args );
			}
			String strId = null;
			 String revisionKey                = "Revision";
		    try{
		         // The derived-node attributes come from createDerivedNode using derivationType,
		         // revisionType and the child type. They are merged into the caller's map, which
		         // is therefore changed by this call.
		         HashMap<String, String> hm = createDerivedNode(context, derivationType, revisionType, childType);
							
				// Extract the master tree attributes on create for the newly created node
				if(hm != null && hm.size() > 0) {
					map.putAll(hm);
				}
							         
		         // A null, empty or literal "null" revision takes the default revision of the
		         // given policy.
		         if (childRevision == null || "".equalsIgnoreCase(childRevision) || "null".equalsIgnoreCase(childRevision)){
			            
			           childRevision = getDefaultRevision(context, policy);
		         }
		          
				 // create name if not specified by user.
		         if (childName == null || "".equalsIgnoreCase(childName) || "null".equalsIgnoreCase(childName)){
		        	 // A missing name is autonamed from the type and policy aliases, with the same
		        	 // rule as create.
		        	 childName = FrameworkUtil.autoName(context, 
		        			 FrameworkUtil.getAliasForAdmin(context, "type", childType, true), "", 
		        			 FrameworkUtil.getAliasForAdmin(context, "policy", policy, true), "", "", true, false);
		         }
		       
		         // The default vault serves both the cloning branch and the plain creation branch.
		         String strVault = getDefaultVault(context, null);
		          
		         // A non-blank derivationType selects the derived branch. cloneDerivation receives
		         // derivedFrom and derivationType, and connectProductDerivationToModel then treats
		         // derivationType as the id of the parent node. Otherwise a fresh object is
		         // created.
		         if(derivationType != null && !derivationType.trim().isEmpty()) {
		        	 strId = cloneDerivation(context,derivedFrom,derivationType,null,childType,childName,childRevision ,strVault);
		        	 connectProductDerivationToModel(context, strId, derivationType);
		         } else {
			         // The global RPE value CreateModelContext is set to FALSE only on the plain
			         // creation branch, before createObject runs.
			         PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "FALSE");
			         createObject(context, childType, childName,childRevision,policy,strVault);
			         strId = getId(context);
		         }
		         
		         // The instance is bound explicitly because the setters below act on the bound
		         // object, and the cloning branch does not bind it through createObject.
		         setId(strId);
		         
		     	// Set the main product node attribute for the newly created derivation
				if(map != null && !map.isEmpty()){
					// The merged map, holding the caller's values plus the derived-node values, is
					// applied in one call.
					setAttributeValues(context, map);
				}
			 
				//Set the description and owner if not empty
				if(!isNullOrEmpty(description)){
					// Description and owner are written only when non-blank, so an empty argument
					// keeps whatever the creation produced.
					setDescription(context, description);
				}

				if(!isNullOrEmpty(owner)){
						setOwner(context, owner);
				}
				
				// Only derived nodes get the link through setDerived. When derivedFrom equals
				// "Revision" in any case, the node is also appended to the revision sequence of
				// the parent given by derivationType.
				if(!isNullOrEmpty(derivationType)) {
					//Connect same derivation as child
					setDerived (context,strId, derivationType, derivedFrom);
					//if parent is revision, add to revision sequence.
					if(derivedFrom.equalsIgnoreCase(revisionKey)){
						addToRevisionSequence(context, strId, derivationType);
					}
				}
				// Root nodes are linked to the given company, or to the context user's company
				// when none is given, through connectToCompany.
				boolean isRoot = isRoot(context, strId);
				if (isRoot && !isNullOrEmpty(companyId)){
						connectToCompany(context, companyId, new HashMap());
				} else if(isRoot && isNullOrEmpty(companyId)){
						connectToCompany(context, PersonUtil.getUserCompanyId(context), new HashMap());
				}
		         if(_isLoggingEnabled){
		        	 logger.fine("createProductDerivation Executed successfully");
				}
		        
		    } catch(Exception e) {
				if (_isLoggingEnabled){
					logger.log(Level.SEVERE,"Exception caught in createProductDerivation :",e);
				}
	        	throw new FrameworkException(e);
		    }
		    if(_isLoggingEnabled){
		    	logger.exiting(logger.getName(), "createProductDerivation ", strId);
		    }
	    return strId;
	}
	
	/**
	 * Connects the model of the given parent node to the newly derived product.
	 * @param context
	 * @param productId
	 * @param derivationType
	 * @return true if a model was found and connected
	 * @throws Exception
	 */
	private boolean connectProductDerivationToModel(Context context, String productId, String derivationType) throws Exception {
		boolean modelConnected = false;
		try {
			String strRelationship = (String) PropertyUtil.getSchemaProperty(context,"relationship_Products");
			String relProducts = (String) PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			// Holds the Products relationship name, which is used as the connection type in the
			// connect call below.
			String sSelectRootProduct = strRelationship;
			DomainObject dmoProduct = DomainObject.newInstance(context, derivationType);
			// Looks for the object that connects to the parent node through Products, and falls
			// back to the one that connects through Main Product when the first lookup is empty.
			String rootProductId = dmoProduct.getInfo(context,"to[" + strRelationship + "].from.id");
			if (isNullOrEmpty(rootProductId)) {
				rootProductId = dmoProduct.getInfo(context,"to[" + relProducts + "].from.id");
			}
			// Connect the model to the new product
			if (!isNullOrEmpty(rootProductId)) {
				DomainObject dmoCfgContext = DomainObject.newInstance(context, rootProductId);
				DomainObject dmoModel = DomainObject.newInstance(context, productId);
				// Connects the found object to the new product with a Products relationship. The
				// new node thus joins the same parent object whether the parent node was reached
				// through Products or through Main Product.
				DomainRelationship.connect(context, dmoCfgContext, sSelectRootProduct, dmoModel);
				modelConnected = true;
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return modelConnected;
	}
	
	/**
	 * Returns "Revision" or "Derivation" depending on how this node was derived, or an empty string.
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getDerivationType(Context context) throws Exception{
		String strDerivationType = "";
		String strObjectId = getId(context);
		// Selectables for the ids of incoming Main Derived, Derived Abstract and Derived
		// connections.
		String selMainDerived = "to[" + PropertyUtil.getSchemaProperty(context,"relationship_MainDerived") + "].id";
		String selMainDerivedAbs = "to[" + PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT") + "].id";
		String selDerived = "to[" + PropertyUtil.getSchemaProperty(context,"relationship_Derived") + "].id";
        String derivation = "Derivation";
		String revision = "Revision";
		try{
			DomainObject dom = new DomainObject(strObjectId);
			StringList productParentSelects = new StringList();
			productParentSelects.add(selMainDerivedAbs);
			productParentSelects.add(selMainDerived);
			productParentSelects.add(selDerived);
			Map derivationInfo = dom.getInfo(context, productParentSelects);
			// The decision rests on which selectable keys are present in the returned map. Main
			// Derived is tested first, so a node carrying both kinds reports Revision; with
			// neither, the empty string is returned.
			if(derivationInfo.containsKey(selMainDerived)){
				strDerivationType = revision;
			} else if(derivationInfo.containsKey(selDerived)){
				strDerivationType = derivation;
			}
		} catch(Exception e) {
			// Only the message of the cause is kept in the wrapped exception.
			throw new FrameworkException(e.getMessage());
		}
		return strDerivationType;
    }
	
	 /** This will return the Derivation Structure for the current ProductData Node
	  * 
	  * @param context
	  * @param intMaxLevelsToExpand
	  * @param intLevel
	  * @param parentSelects
	  * @param relationSelects
	  * @return productList
	  * @throws FrameworkException
	  */
	 public MapList getDerivationStructure(Context context, int intMaxLevelsToExpand, int intLevel, StringList parentSelects, StringList relationSelects) throws FrameworkException{
		 MapList productList = new MapList();
		 MapList retList = new MapList();
		 try{
			 String strObjectId = getId(context);
	   	  	 String strRelDerivedAbstract = (String) PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");
	   	  	 
	   	  	 //Specify the Type Pattern
	   	  	 String strObjectPattern = "*";
	   	  	 // A single expansion over Derived Abstract, up to intMaxLevelsToExpand levels,
	   	  	 // fetches all candidate rows. The tree is then rebuilt in memory from this flat list
	   	  	 // by expandDerivationStructure.
	   	  	 DomainObject dom = new DomainObject(strObjectId);
	   	  	
	   	  	 // one call to expand recursively on relationships and bus objects by one statement
	   	  	 MapList objectWithRelMap = dom.getRelatedObjects(context, 
	    	    		strRelDerivedAbstract,
	    	    		strObjectPattern,
	    	    		parentSelects,
	    	    		relationSelects,
	    	    		false,
	    	    		true,
	    	    		(short)intMaxLevelsToExpand,"",
	    	    		"",(short)0,true,false,(short)1000,null, null,null,"","",(short)1);
	   	  	 
	   	  	 // The recursion starts at level 1 for the direct children of this node and appends
	   	  	 // into a fresh list.
	   	  	 productList = expandDerivationStructure(context, strObjectId, 1, objectWithRelMap, new MapList());
	   	  	 // An intLevel of 0 returns every level; otherwise only rows up to intLevel are kept.
	   	  	 // For example, intLevel 2 keeps the rows at level 1 and 2 and drops those at level 3.
	   	  	 if(intLevel==0){
	   	  		 retList.addAll(productList);
	   	  	 } else {
		   	  	 for (int i = 0;i<productList.size(); i++){
		   	  		Map m = (Map)productList.get(i);
		   	  		// Every row here was given a level string by expandDerivationStructure, so the
		   	  		// parse always has a value.
		   	  		int productLevel = Integer.parseInt((String)m.get("level"));
		   	  		if(productLevel<= intLevel){
		   	  			retList.add(m);
		   	  		}
		   	  	 }
	   	  	 }
		 } catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		return retList;
     }
	 
	 /**
	  * Recursively collects the derivations and revisions below the given parent.
	  * @param context
	  * @param objparentId
	  * @param levelToExpand
	  * @param objectWithRelMap
	  * @param retList
	  * @return
	  * @throws FrameworkException
	  */
	 private static MapList expandDerivationStructure(Context context, String objparentId, int levelToExpand, MapList objectWithRelMap,MapList retList) throws FrameworkException{
	   	  try{
	   	  	//get only the Derivations for the selected product
	   	    MapList filteredDerivationMapList = getDerivationsFromMapList(context, objparentId , objectWithRelMap);
	   	    
	   	    //Check if atleast one derivation exists
	   	    if(filteredDerivationMapList != null && filteredDerivationMapList.size() > 0){
	   	    	// Depth first: each derivation is added at the current level and its own subtree
	   	    	// follows at the next level. Its chain of revisions is then added at the same
	   	    	// level as the derivation, each followed by its own subtree.
	   	    	for(int counter=0; counter< filteredDerivationMapList.size(); counter++){
	   	    		Map mapProductToBeAdded = (Map)filteredDerivationMapList.get(counter);	
	   	    		String strProductId = (String)mapProductToBeAdded.get(DomainObject.SELECT_ID);
	   	    		// The level is written into the row map itself, so the returned rows carry it
	   	    		// as the string key "level".
	   	    		mapProductToBeAdded.put("level",Integer.toString(levelToExpand));
	   	    		retList.add(mapProductToBeAdded);
	   	    		// The return value is not needed, because the recursion appends to the same
	   	    		// retList.
	   	    		expandDerivationStructure(context, strProductId, (levelToExpand + 1), objectWithRelMap, retList);
	   	    		
	   	    		// A new list per derivation keeps the revision chain of one derivation
	   	    		// separate from that of the next.
	   	    		MapList mapListRevisions = getRevisionsFromMapList(context, strProductId , objectWithRelMap, new MapList());
	   	    		
		   	   	    if(mapListRevisions != null && mapListRevisions.size() > 0){
		   	    		for(int counter1=0;counter1<mapListRevisions.size(); counter1++){
		   	    			Map mapToBeExpandedRev = (Map)mapListRevisions.get(counter1);
		   	    			String strExpandID = (String)mapToBeExpandedRev.get(DomainObject.SELECT_ID);
		   	    			mapToBeExpandedRev.put("level",Integer.toString(levelToExpand));
		   	    			retList.add(mapToBeExpandedRev);
		   	    			expandDerivationStructure(context, strExpandID, (levelToExpand+1), objectWithRelMap, retList);
		   	    		}
		   	    	}	
	   	    	}
   	  		}
	   	  	return retList;
	   	  } catch (Exception e) {
	   		 throw new FrameworkException(e.getMessage());
	   	  	}
   		}
	 
	 /**
	     * This method will get the Map containing the Derived Products 
	     * for a particular product. 
	     * @param context
	     * @param objectId
	     * @param objectList
	     * @return
	     * @throws FrameworkException
	     */
	  	private static MapList getDerivationsFromMapList(Context context, String objectId, MapList objectList) throws FrameworkException{
	      	MapList productCompleteData = new MapList();
	      	// A row qualifies only when both the Derived parent id and the Derived connection name
	      	// are present and the parent id equals objectId.
	      	String selDerivedId = "to[" + PropertyUtil.getSchemaProperty(context,"relationship_Derived") + "].from.id";
	      	String selDerivedName ="to[" + PropertyUtil.getSchemaProperty(context,"relationship_Derived") + "].name";
	      	try{
	      		if(objectList!=null && objectList.size()>0){
	      			
	      			for(int i=0; i<objectList.size(); i++){
	      				Map objectMap = (Map)objectList.get(i);
	      				String derivedName = (String)objectMap.get(selDerivedName);
	      				String derivedParent = (String)objectMap.get(selDerivedId);
	      				if(derivedParent != null && derivedName != null && derivedParent.equals(objectId)){
	      					productCompleteData.add(objectMap);
	      				}
	      			}
	      		}
	      		// An empty or null input list yields an empty result, not null.
	      		return productCompleteData;
	      	} catch (Exception e) {
				throw new FrameworkException(e.getMessage());
			}
	  	}
	  	
	  	/**
	  	 * This will return the Map of Revision based on an objectId
	  	 * @param context
	  	 * @param objectId
	  	 * @param objectList
	  	 * @param retList
	  	 * @return
	  	 * @throws FrameworkException
	  	 */
	  	private static MapList getRevisionsFromMapList(Context context, String objectId, MapList objectList, MapList retList)
	     																											throws FrameworkException {
	      	// Selectables for the from id and the connection name of the incoming Main Derived
	      	// connection.
	      	String REVISION_ID = "to[" + PropertyUtil.getSchemaProperty(context,"relationship_MainDerived") + "].from.id";
	      	String REVISION_NAME ="to[" + PropertyUtil.getSchemaProperty(context,"relationship_MainDerived") + "].name";
	      	try{
	      		if(objectList!=null && objectList.size()>0){
	      			
	      			for(int i=0; i<objectList.size(); i++){
	      				Map objectMap = (Map)objectList.get(i);
	      				String REVISION_NAME_VALUE = (String)objectMap.get(REVISION_NAME);
	      				String REVISION_ID_VALUE = (String)objectMap.get(REVISION_ID);
	      				String revisionProductId = (String)objectMap.get(DomainObject.SELECT_ID);
	      				// Only the first row that points at objectId is taken, and the chain then
	      				// continues from that row's id. For example, with A revised by B and B
	      				// revised by C, starting at A gives [B, C].
	      				if(REVISION_ID_VALUE != null && REVISION_NAME_VALUE != null && REVISION_ID_VALUE.equals(objectId)){
	      					retList.add(objectMap);
	      					getRevisionsFromMapList(context, revisionProductId , objectList, retList);
	      					// Returns right after the first match, so at most one successor is
	      					// followed at each step of the chain.
	      					return retList;
	      				}
	      			}
	      		}
	      		return retList;
	      	} catch (Exception e) {
				throw new FrameworkException(e.getMessage());
			}
	  	}
	  	
	  	/**
	  	 * Get the available derivation levels for the current Product Data Node
	  	 * @param context
	  	 * @param strObjectId
	  	 * @param actionKey
	  	 * @return
	  	 * @throws Exception
	  	 */
	  	public Map getAvailableDerivationLevelsForCreate(Context context, String strObjectId, String actionKey)
		  throws Exception {

		  // Keys of the returned map; the Revision entry holds a single level string and the
		  // Derivation entry a list of level strings.
		  String keyRevision = "Revision";
		  String keyDerivedLevels = "Derivation";

		  Map HM_RETURN = new HashMap();

		  // Without an object id, or for any action other than CHILD (compared
		  // case-insensitively), only Level0 is offered, under the READONLY key.
		  if((isNullOrEmpty(strObjectId)) || (!actionKey.equalsIgnoreCase("CHILD"))) {
			HM_RETURN.put("READONLY", "Level0");
		  } else {
			DomainObject domObject = DomainObject.newInstance(context, strObjectId);
			StringList slSelect = new StringList();
			slSelect.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
			slSelect.add("type");

			Map mapObj = domObject.getInfo(context, slSelect);
			String derivationLevel  = (String)mapObj.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
			String type             = (String)mapObj.get("type");

			// A node with no derivation level gets an empty map rather than null.
			if((derivationLevel == null) || (derivationLevel.isEmpty())) {
				return HM_RETURN;               	
			}

			// A revision stays at the node's own derivation level.
			HM_RETURN.put(keyRevision,derivationLevel);


			int intTotalLevels = getNumberOfManagedLevels(context, type);

			// Returns null, not an empty map, for a type with no managed levels or when the level
			// string gives a negative number.
			if(intTotalLevels == 0) {
				return null;
			}

			int intLevel = getDerivationLevelFromString(derivationLevel);

			if(intLevel < 0) {
				return null;
			}

			StringList slDerivedLevels = new StringList();
			// Offers at most two levels, starting at the node's own level and staying below the
			// managed count. For example, level 1 with 4 managed levels gives Level1 and Level2,
			// and level 3 with 4 gives only Level3.
			for (int i = intLevel; i < intTotalLevels && slDerivedLevels.size() < 2; i++){
				StringBuffer sbLevel = new StringBuffer("Level");
				sbLevel.append(new Integer(i).toString());
				slDerivedLevels.add(sbLevel.toString());
			}

			HM_RETURN.put(keyDerivedLevels,slDerivedLevels);
		  }
		  return HM_RETURN;
	  	}
	  	/**
	  	 * Checks whether this node has no later revision or derivation.
	  	 * @param context
	  	 * @return
	  	 * @throws FrameworkException
	  	 */
	  	public boolean isLatestRevision(Context context) throws FrameworkException{
	    	  boolean isLatestRev = false;
	    	  String revision = "Revision";
	    	  String mainDerived = (String) PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
	    	  String revProdID    = "from["+PropertyUtil.getSchemaProperty(context, "relationship_Derived")+"].id";
	    	  String derAbstractRel = (String) PropertyUtil.getSchemaProperty(context,"relationship_DERIVED_ABSTRACT");
	    	  String sSelectMainDerivedStatement = "from[" + derAbstractRel + "].id";
	  		  String sSelectMainDerived = "from[" + mainDerived + "].id";
	  		  try {
	  			  String objectId = getId(context);
	  			  String derivationtype = getDerivationType(context);
	  			  // A revision, or a node with no derivation type, counts as latest unless
	  			  // hasRelatedObjects finds a Main Derived connection with the true direction
	  			  // flag.
	  			  if(derivationtype.equals(revision) || derivationtype.isEmpty()){
	  				  isLatestRev = true;
	  				  DomainObject dom = DomainObject.newInstance(context, objectId);
	      			  boolean related = dom.hasRelatedObjects(context, mainDerived, true);
	      			  if(related)
	      				  isLatestRev = false;
	  			  } else {
	  				  // For derivations, the answer depends on the keys present in the info map.
	  				  DomainObject dom = DomainObject.newInstance(context, objectId);
	  				  StringList productParentSelects = new StringList();
	  				  productParentSelects.add(sSelectMainDerivedStatement);
	  				  productParentSelects.add(revProdID);
	  				  productParentSelects.add(sSelectMainDerived);
	  				  Map derivationInfo = dom.getInfo(context, productParentSelects);
	  				  // Any outgoing Derived or Main Derived connection id means a later node
	  				  // exists, so the node is not latest.
	  				  if(derivationInfo.containsKey(revProdID) || derivationInfo.containsKey(sSelectMainDerived)){
	  					  isLatestRev = false;
	  				  } else {
	  					  isLatestRev = true;
	  				  }
	  			  }
	  		  } catch (Exception e) {
	  			  throw new FrameworkException(e.getMessage());
	  		  }
	  		  return isLatestRev;
	    	  
	      }

	  	/**
	  	 * Copies the configured attributes, basics and relationships of this product to its model.
	  	 * @param context
	  	 * @throws Exception
	  	 */
	  public void copyProductsDataToModel(Context context) throws Exception {

		if(!_isLoggerSettingRead){
			loggingEnabled(context);
		}
		if(_isLoggingEnabled){
			logger.entering(getClass().getName()," copyProductsDataToModel ");
		}

		try {

			// Property keys for the comma-separated attribute list, the basics select expression
			// and the relationship list that drive the copy.
			String CONST_I_PRODUCTS_MODEL                          							= "emxProduct.Product.CopyToModel.Attributes";
			String CONST_I_PRODUCTS_MODEL_BASICS                      						= "emxProduct.Product.CopyToModel.Basics";
																							
			String CONST_I_PRODUCTS_MODEL_ATTR_PREFIX           							= "attribute[";
			String CONST_I_PRODUCTS_MODEL_ATTR_SUFFIX           							= "]";
																							
         
			String CONST_I_PRODUCTS_MODEL_RELATIONSHIPS_TO_COPY  							= "emxProduct.Product.CopyToModel.Relationships";
                                                                                        	
			String RELATIONSHIP_MainProduct 												= (String) PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");

			String productId  = getId(context);
			DomainObject productObject = DomainObject.newInstance(context, productId);

			// Fill the minimum attributes
			HashMap<String,String> hm = createDerivedNode(context, null, "Level0", productObject.getInfo(context, DomainObject.SELECT_TYPE));
			// The Level0 derived-node attributes are written to the product itself first, even
			// when it has no model.
			if(hm != null && !hm.isEmpty()){
				productObject.setAttributeValues(context, hm);
			}

			// The model is the single object found through Main Product. With none, the method
			// ends after the attribute fill, and nothing else is copied.
			Map mapProductModel = productObject.getRelatedObject(context, RELATIONSHIP_MainProduct, false, new StringList(DomainObject.SELECT_ID), new StringList("id[connection]"));
			if (mapProductModel == null || mapProductModel.size() == 0) {
				if(_isLoggingEnabled){
					logger.fine("copyProductsDataToModel Executed successfully");
				}
				return ;
			}


			// Copy Attributes
			String strValuesToCopyAttr = EnoviaResourceBundle.getProperty(context,CONST_I_PRODUCTS_MODEL);
			String strValuesToCopyBasics = EnoviaResourceBundle.getProperty(context,CONST_I_PRODUCTS_MODEL_BASICS);

			// Each comma-separated symbolic name becomes an attribute[...] selectable.
			// convertedAtt maps that selectable back to the physical name; for example, a token
			// resolving to X gives the select attribute[X] mapped to X.
			StringTokenizer tokenizer = new StringTokenizer(strValuesToCopyAttr, ",");

			StringList selectedtAttList = new StringList();
			Map convertedAtt = new HashMap();


			while (tokenizer.hasMoreTokens()) {
				String property = PropertyUtil.getSchemaProperty(context,tokenizer.nextToken());

				StringBuffer selectedAttStr = new StringBuffer(300);
				selectedAttStr.append(CONST_I_PRODUCTS_MODEL_ATTR_PREFIX);
				selectedAttStr.append(property);
				selectedAttStr.append(CONST_I_PRODUCTS_MODEL_ATTR_SUFFIX);
				selectedtAttList.add(selectedAttStr.toString());

				convertedAtt.put(selectedAttStr.toString(),property);
			}


			// Add the selectexpression for the pseudo attributes
			selectedtAttList.add(strValuesToCopyBasics);

			// The basics property value is added as one selectable string, without splitting, and
			// read together with the attribute selects.
			Map mapProduct = productObject.getInfo(context, selectedtAttList);

			// remove ID from attribute list as we got the product from the context
			mapProduct.remove(DomainObject.SELECT_ID);
			// Id and type are removed so they are never written onto the model.
			mapProduct.remove(DomainObject.SELECT_TYPE);

			//Modify key's of map from selectable to attribute name
			Map modifiedMap=new HashMap();

			Set keys = mapProduct.keySet();
			Iterator i = keys.iterator();
			DomainObject productModelObj = DomainObject.newInstance(context, (String)mapProductModel.get(DomainObject.SELECT_ID));

			// Description, owner, name, policy and current state keys, matched case-insensitively,
			// go to their own setters on the model. Every other key is renamed to its attribute
			// name through convertedAtt.
			while(i.hasNext()) {
				String attributeName = (String)i.next();
				if(attributeName.equalsIgnoreCase(DomainObject.SELECT_DESCRIPTION)){
					productModelObj.setDescription(context, mapProduct.get(attributeName).toString());
				} else if(attributeName.equalsIgnoreCase(DomainObject.SELECT_OWNER)){
					productModelObj.setOwner(context, mapProduct.get(attributeName).toString());
				} else if(attributeName.equalsIgnoreCase(DomainObject.SELECT_NAME)){
					//set name to Product Model
					productModelObj.setName(context, mapProduct.get(attributeName).toString());
				} else if(attributeName.equalsIgnoreCase(DomainObject.SELECT_POLICY)){
					productModelObj.setPolicy(context, mapProduct.get(attributeName).toString());
				} else if(attributeName.equalsIgnoreCase(DomainObject.SELECT_CURRENT)){
					productModelObj.setState(context, mapProduct.get(attributeName).toString());
				} else {
					modifiedMap.put(convertedAtt.get(attributeName), mapProduct.get(attributeName));

				}
			}

			//Set attributes to ProductModel
			productModelObj.setAttributeValues(context, modifiedMap);




			// The relationship property is a comma list of symbolic names. The resolved names are
			// joined, each followed by a comma, into one relationship pattern.
			String strValuesToCopyRel = EnoviaResourceBundle.getProperty(context,CONST_I_PRODUCTS_MODEL_RELATIONSHIPS_TO_COPY);
			StringTokenizer tokenizerRel = new StringTokenizer(strValuesToCopyRel,",");

			StringBuffer relationshipToFind = new StringBuffer();
			while(tokenizerRel.hasMoreTokens()){
				String relPhysicalName = PropertyUtil.getSchemaProperty(context,tokenizerRel.nextToken());
				relationshipToFind.append(relPhysicalName);
				relationshipToFind.append(",");
			}
			// Run a mapping functionality to copy the relationship

			StringList strListRelSelect = new StringList();
			strListRelSelect.addElement("name[connection]");
			strListRelSelect.addElement("to.id[direction]");


			// A one-level expansion in both directions over those relationships. The direction
			// select records which side each related object was on.
			MapList relationshipList = productObject.getRelatedObjects(context, relationshipToFind.toString(), "*", new StringList(DomainObject.SELECT_ID), strListRelSelect, true, true, (short)1, "", "",0);

			for (int rels=0; rels<relationshipList.size(); rels++) {
				Map mapRelationshipValue = (Map) relationshipList.get(rels);
				String id  = (String)mapRelationshipValue.get(DomainObject.SELECT_ID);
				String relName  = (String)mapRelationshipValue.get("name[connection]");
				String dir  = (String)mapRelationshipValue.get("to.id[direction]");


				// The relationship type is rebuilt from the connection name, so the model gets a
				// connection of the same type.
				RelationshipType relType = new RelationshipType(relName);
				// A direction of "to" maps to connect with false, and any other value to connect
				// with true, when the related object is attached to the model.
				if (dir.equalsIgnoreCase("to")) {
					productModelObj.connect(context, relType, false, new DomainObject(id));
				}
				else {
					productModelObj.connect(context, relType, true, new DomainObject(id));
				}
			}


		} catch (Exception e) {
			if (_isLoggingEnabled){
				logger.log(Level.SEVERE,"Exception caught in copyProductsDataToModel :",e);
			}
			throw new FrameworkException(e);
		}
		if(_isLoggingEnabled){
			logger.fine("copyProductsDataToModel Executed successfully");
		}
	  	}
	  	
	  	/**
	  	 * 
	  	 * @param context
	  	 * @param derivationType
	  	 * @param strLevel
	  	 * @return
	  	 * @throws Exception
	  	 */
	  	public boolean insertProductDerivation(Context context, String derivationType, String strLevel) throws Exception{
			// Passes the arguments straight to the inherited insertDerivation and returns its
			// result.
			return insertDerivation(context, derivationType, strLevel);
			
		}
		
		/**
		 * Returns the id of the main product of the model this product belongs to.
		 * @param context
		 * @return
		 * @throws FrameworkException
		 */
		public String getRootNode (Context context) throws FrameworkException{
		  String root = null;
		  DomainObject domObjSel = null;
	      try{
	    	  // Starts from this node's id, then replaces it with the selected value.
	    	  root = getId(context);
	    	  domObjSel  = DomainObject.newInstance(context, root);
	    	  
	    	  // Walks to the object on the from side of this node's Products connection, then to
	    	  // the object that object reaches through Main Product. For a member node of a model,
	    	  // this yields the model's main product id.
	    	  StringBuilder selectableRootValue = new StringBuilder();
	    	  selectableRootValue.append("to[");
	    	  selectableRootValue.append(PropertyUtil.getSchemaProperty(context,"relationship_Products"));
	    	  selectableRootValue.append("].");
	    	  selectableRootValue.append("from.from[");
	    	  selectableRootValue.append(PropertyUtil.getSchemaProperty(context,"relationship_MainProduct"));
	    	  selectableRootValue.append("].to.id");
	    	  
	    	  root = (String)domObjSel.getInfo(context,selectableRootValue.toString());
	    	  
	      }catch (Exception ex){
	    	  throw new FrameworkException(ex.getMessage());
	      }
	      return root;
	  	}
		
		/**
		 * Return the previous revision of this Product instance.
		 * @param context The eMatrix <code>Context</code> object for this transaction.
		 * @return the previous revision of this instance in sequence
		 * @throws Exception if operation fails
		 */
		public String getPrevious(Context context) throws Exception{
	                // Revision navigation follows only Main Derived connections, through the
	                // inherited overload that takes a relationship pattern; getNext, getFirst and
	                // getLast below use the same pattern.
	                String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
	                return (getPrevious(context, relPattern));
	        }

	        /**
	         * Return the next revision of this Product instance.
	         * @param context The eMatrix <code>Context</code> object for this transaction.
	         * @return the next revision of this instance in sequence.
	         * @throws Exception if operation fails
	         */
	        public String getNext(Context context) throws Exception {
	                String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
	                return (getNext(context, relPattern));
	        }
	             
	        /**
	         * Return the first revision of this Product instance.
	         * @param context The eMatrix <code>Context</code> object for this transaction.
	         * @return the first revision of the revision series containing this instance.
	         * @throws Exception if operation fails
	         */
	        public String getFirst(Context context) throws Exception {
	                String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
	                return (getFirst(context, relPattern));
	        }
	        

	        /**
	         * Return the last revision of this Product instance.
	         * @param context The eMatrix <code>Context</code> object for this transaction.
	         * @return the last revision of the revision series containing this instance.
	         * @throws Exception if operation fails
	         */
	        public String getLast(Context context) throws Exception {
	                String relPattern = PropertyUtil.getSchemaProperty(context,"relationship_MainDerived");
	                return (getLast(context, relPattern));
	        }

    	/**
	     * This method connects company to the node.
	     * @param context
	     * @param companyId
	     * @param xtraInfo
	     * @throws FrameworkException
	     */
	  public void connectToCompany (Context context,String companyId, Map xtraInfo) throws FrameworkException {
         	// Uses the same Company Product connection as create, with caller-supplied extra info
         	// passed to connect.
         	connect(context, companyId, PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"),false,xtraInfo);
         }
	  
	  
	  
	 /** Connects the latest revision of this product to it as a Revision derivation and,
	     * if that revision is a main product, changes its Main Product relationship to Products.
	     * 
	     * @param context
	     * @throws FrameworkException
	     */
	    public void updateDerivationOnRevise (Context context) throws FrameworkException {
		try {
			if(!_isLoggerSettingRead){
				loggingEnabled(context);
			}
	    	// Id of the object this instance is bound to, which is the source of the revise.
	    	String orginalID  = getId(context);

	    	String REVISION 					 = "Revision";
			
			// Selectables for the derivation level attribute and for the incoming Main Product
			// connection, both its from id and its own id.
			String ATTRIBUTE_DerivationLevel = "attribute[" + (String) PropertyUtil.getSchemaProperty(context,"attribute_DerivationLevel") + "]";

			String RELATIONSHIP_MainProduct = "to[" + (String) PropertyUtil.getSchemaProperty(context,"relationship_MainProduct") + "].from.id";
			String RELATIONSHIP_MainProductId = "to[" + (String) PropertyUtil.getSchemaProperty(context,"relationship_MainProduct") + "].id";

			// With no bound id, the method does nothing.
			if (!isNullOrEmpty(orginalID)) {

				DomainObject refObject = DomainObject.newInstance(context, orginalID);

				// Get latest revision
				BusinessObject latestRevisionBO  = refObject.getLastRevision(context);		   
				// The last revision of the source is taken as the node just created by the revise.
				String latestRevisionId = new DomainObject(latestRevisionBO).getInfo(context,DomainObject.SELECT_ID);

				StringList selectSourceCollector = new StringList();
				selectSourceCollector.add(DomainObject.SELECT_TYPE);
				selectSourceCollector.add(ATTRIBUTE_DerivationLevel);
				Map mapSourceValues  = refObject.getInfo(context,selectSourceCollector);
				String type = (String)mapSourceValues.get(DomainObject.SELECT_TYPE);
				String parentLevel = (String)mapSourceValues.get(ATTRIBUTE_DerivationLevel);
				
				// A source without a derivation level is left alone: a warning goes out through an
				// MQL warning command and to the log at INFO, and the new revision gets no
				// derivation data.
				if(isNullOrEmpty(parentLevel)){					
					String warningMessage = "WARNING: Product seems to be created not using Product Branching API. Please refactor code to use the right API and run Branching Migration to fix the data already created";
					MqlUtil.mqlCommand(context, "warning $1", new String[] {warningMessage});
					if (_isLoggingEnabled) {
						logger.log(Level.INFO, warningMessage);
					}
				}else{
					// Pushes the User Agent context so the attribute, relationship and type
					// changes below run under that user; the finally block pops it on success and
					// on failure.
					ContextUtil.pushContext(context, "User Agent", null, null); 
					boolean contextPushed = true;
					try {
    				
						// Extract the master tree attributes on create for the newly created node
						HashMap<String, String> mapAttr = createDerivedNode(context, orginalID, parentLevel, type);

						// The derived-node attributes, computed from the source id, its level and
						// its type, are set on the latest revision.
						if(mapAttr != null && !mapAttr.isEmpty()) {
							DomainObject.newInstance(context, latestRevisionId).setAttributeValues(context, mapAttr);
						}

						// Connect new node to the source using Revision relationship
						setDerived(context, latestRevisionId, orginalID, REVISION);						
						
						// After the Revision link is made, a Main Product connection found on the
						// new revision is retyped to Products, using the from id and the
						// connection id read together.
						StringList productAssociatedList = new StringList();
						productAssociatedList.add(RELATIONSHIP_MainProduct);
						productAssociatedList.add(RELATIONSHIP_MainProductId);
						Map<String, String> productAssociatedMap = DomainObject.newInstance(context, latestRevisionId).getInfo(context, productAssociatedList);
						if(productAssociatedMap.size() > 0) {
							String mainProduct    = productAssociatedMap.containsKey(RELATIONSHIP_MainProduct)   ? productAssociatedMap.get(RELATIONSHIP_MainProduct)   : "";
							String mainProductRel = productAssociatedMap.containsKey(RELATIONSHIP_MainProductId) ? productAssociatedMap.get(RELATIONSHIP_MainProductId) : "";
							// The retype happens only when a from id was actually returned; a
							// missing key falls back to the empty string and skips it.
							if(null != mainProduct && !"".equals(mainProduct)) {
								DomainRelationship.setType(context, mainProductRel, PropertyUtil.getSchemaProperty(context,"relationship_Products"));
							}
						}	
                      
					} 
					catch (Exception e) {
						throw new FrameworkException(e.getMessage());
					} finally {
			    		if (contextPushed) {
			    			ContextUtil.popContext(context);
			    		}
			    	}
				}
			}
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	    }
	    
	/**
	 * This method will clone the products from already existing product.The clone will be taken only for the selected product node
	 *
	 * @param context
	 * @param productId
	 * @param name
	 * @param revision
	 * @return
	 * @throws FrameworkException
	 */
	public String cloneProduct(Context context, String productId, String name, String revision)
			throws FrameworkException
	{
		String strId = "";

		try {

			// A missing source id is rejected before any lookup; the generic exception is wrapped
			// with its message by the catch below.
			if (isNullOrEmpty(productId)) {
				throw new Exception("Product to be cloned cannot be null or empty");
			}					

			// The clone keeps the source's type, policy and vault, which also drive autonaming,
			// the default revision and the uniqueness check.
			DomainObject domSrcObj =  DomainObject.newInstance(context, productId);
			StringList productDetails = new StringList(DomainObject.SELECT_TYPE);
			productDetails.add(DomainObject.SELECT_POLICY);
			productDetails.add(DomainObject.SELECT_VAULT);
			Map productDetailsMap = domSrcObj.getInfo(context, productDetails);

			String strTargetType = (String)productDetailsMap.get(DomainObject.SELECT_TYPE);
			String strTargetPolicy = (String)productDetailsMap.get(DomainObject.SELECT_POLICY);
			String strTargetVault = (String)productDetailsMap.get(DomainObject.SELECT_VAULT);


			// Autonaming here passes only the type alias, unlike create, which also passes the
			// policy alias.
			if (name == null || "".equalsIgnoreCase(name) || "null".equalsIgnoreCase(name)){
				name = FrameworkUtil.autoName(context,
						FrameworkUtil.getAliasForAdmin(context, "type", strTargetType, true), "",
						"", "", "",
						true, false);
			}

			// A missing revision takes the default revision of the source policy.
			if (revision == null || "".equalsIgnoreCase(revision) || "null".equalsIgnoreCase(revision)){
				revision = getDefaultRevision(context, strTargetPolicy);
			}

			// Type, name, revision and vault together must not already exist; otherwise the
			// localized not-unique message from the Framework bundle is raised.
			if (new BusinessObject(strTargetType,name,revision,strTargetVault).exists(context)) {
				throw new FrameworkException(
						EnoviaResourceBundle.getProperty(context, "Framework", "emxFramework.Common.NotUniqueMsg", context.getSession().getLanguage()));
			}
			// Both global RPE values are set before cloneObject runs.
			PropertyUtil.setGlobalRPEValue(context, "FromCloneWithReplicateContext", "TRUE");
			PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "FALSE");
			// The string returned by cloneObject is used as the id of the new object.
			DomainObject domClonedObj =  DomainObject.newInstance(context, domSrcObj.cloneObject(context, name, revision, strTargetVault));
			strId = domClonedObj.getId(context);		
			// Rebinds this instance to the clone, so the setAttributeValues below writes to the
			// clone, not to the source.
			setId(strId);

			// The clone is given Level0 attributes with an empty parent id, as for a new root
			// node.
			HashMap<String,String> mapAttr = createDerivedNode(context, "", "Level0", strTargetType);

			if(mapAttr != null && !mapAttr.isEmpty()) {
				setAttributeValues(context, mapAttr);
			}
		} catch (Exception e) {
			throw new FrameworkException(e.getMessage());
		}
		return strId;
	}
  
	/**
	 * This method gets the Map containing the Model Details for a given Product Node
	 * @param context
	 * @param objectSelects
	 * @return
	 * @throws FrameworkException
	 */
	public Map getModelDetails(Context context, StringList objectSelects) throws FrameworkException {
		Map mapDetails = null;

		String strRelProduct = (String)PropertyUtil.getSchemaProperty(context,"relationship_Products");
		String CONST_TYPE_MODEL                = (String)PropertyUtil.getSchemaProperty(context,"type_Model");

        // A null or empty select list falls back to the basic object selects.
        if((objectSelects == null) || (objectSelects.size() == 0)) {
        	objectSelects = getBasicObjectSelects(context);
        }

		try{
			DomainObject dom = DomainObject.newInstance(context, getId(context));
			// A one-level expansion over Products toward the Model type (getTo true). Only the
			// first model found is returned, and null is returned when there is none.
			MapList model = dom.getRelatedObjects(context,strRelProduct, CONST_TYPE_MODEL, objectSelects, null, true, false, (short)1, null, null, 0);
			if((model != null) && (model.size() > 0)){
				mapDetails = (Map) model.get(0);
			}

		} catch (Exception e) {
			throw new FrameworkException(e);
		}
		return mapDetails;
	}
	
	/**
	 * Checks whether this node has no revisions or derivations below it.
	 * @param context
	 * @param leafList receives the directly derived nodes, if any
	 * @return
	 * @throws FrameworkException
	 */
	public boolean isLeaf(Context context, List<Map<String, String>> leafList) throws FrameworkException {
		boolean isLeaf = true;
		
		try {
			DomainObject dom = DomainObject.newInstance(context, getId(context));
			StringBuffer relAppend = new StringBuffer(50);
			relAppend.append(PropertyUtil.getSchemaProperty(context,"relationship_MainDerived"));
			relAppend.append(",").append(PropertyUtil.getSchemaProperty(context,"relationship_Derived"));
			  
			// A one-level expansion from this node over Main Derived and Derived, restricted to
			// the products type; any hit means the node is not a leaf.
			MapList derivtionRev = dom.getRelatedObjects(context,relAppend.toString(),
										PropertyUtil.getSchemaProperty(context,"type_Products"),
										getBasicObjectSelects(context),
										getBasicRelSelects(context),
										false,
										true,
										(short)1,
										null,
										null,0);
			  
			if (derivtionRev != null && derivtionRev.size()>0){
				isLeaf = false;
				// Pass a non-null list to receive the rows. A null argument is replaced by a local
				// list, which the caller does not see.
				if (leafList == null){
					leafList = new List<Map<String, String>>();
				}
				leafList.addAll(derivtionRev);
			}
		}	catch(Exception e){
			throw new FrameworkException(e.getMessage());
		}
		return isLeaf;
	}
	
		public List<String> getRoadmapTaskRelIds(Context context, String projectAccessKey) throws FrameworkException{

		// Symbolic names resolved for the roadmap task, project access key and project access list
		// relationships and the access list type used in the select.
		String REL_PRODUCT_ROADMAP_TASK = PropertyUtil.getSchemaProperty(context,"relationship_RoadmapTask");
		String REL_PROJECT_ACCESS_KEY   = PropertyUtil.getSchemaProperty(context,"relationship_ProjectAccessKey");
		String REL_PROJECT_ACCESS_LIST  = PropertyUtil.getSchemaProperty(context,"relationship_ProjectAccessList");
		String TYPE_PROJECT_ACCESS_LIST = PropertyUtil.getSchemaProperty(context,"type_ProjectAccessList");
		StringList roadmapTaskList		= new StringList();
		List<String> resultList     	= null;
		try{
			String productID = this.getId(context);
			
			// A blank key returns an empty list without running any query.
			if(!isNullOrEmpty( projectAccessKey )) {
				// Builds a select of the ids of this product's Roadmap Task connections. It is
				// filtered by a where clause that compares an id, reached through Project Access
				// Key and Project Access List, with projectAccessKey.
				StringBuffer selectValue = new StringBuffer(100);
				selectValue.append("from[");
				selectValue.append(REL_PRODUCT_ROADMAP_TASK); 
				selectValue.append("|to.to[");
				selectValue.append(REL_PROJECT_ACCESS_KEY); 
				selectValue.append("].from[");
				selectValue.append(REL_PROJECT_ACCESS_LIST);
				selectValue.append("].from[");
				selectValue.append(TYPE_PROJECT_ACCESS_LIST); 
				selectValue.append("].to.id==\"");
				selectValue.append(projectAccessKey);
				selectValue.append("\"].id");

				// The values are dumped with a | separator, so splitting on | gives one connection
				// id per entry.
				String roadMapTasks = MqlUtil.mqlCommand(context,
						"print bus $1 select $2 dump $3",
						new String [] {productID,selectValue.toString(),"|"});

				if(!isNullOrEmpty(roadMapTasks)) {
					roadmapTaskList = FrameworkUtil.split(roadMapTasks, "|");			  
				}
			}
			// The StringList is returned through the List type; an empty query result leaves it
			// empty.
			resultList = (List) roadmapTaskList;	
		}catch(Exception e){
			throw new FrameworkException(e.getMessage());
		}
		return resultList;
	}	
	
	private MapList sortProjectMilestonesWithDate(Context context,MapList  projectMilestoneList) throws Exception{

		final String ATTRIBUTE_MILESTONE_DATE          = (String) PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate");
		final String SELECT_MILESTONE_DATE_ATTRIBUTE   = "attribute[" + ATTRIBUTE_MILESTONE_DATE + "]";

		// Sorts the list in place by milestone date, earliest first, parsing each stored string
		// with eMatrixDateFormat; the same list object is returned.
		Collections.sort(projectMilestoneList, new Comparator() {
			public int compare(Object o1, Object o2) {
				Map map1 = (Map) o1;
				Map map2 = (Map) o2;
				String milestoneDate1 = (String) map1.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				String milestoneDate2 = (String) map2.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				return((eMatrixDateFormat.getJavaDate(milestoneDate1)).compareTo(eMatrixDateFormat.getJavaDate(milestoneDate2)));                      
			}
		});

		return projectMilestoneList;
	}    
	
	    
	public MapList getMilestones(Context context) throws FrameworkException{
		MapList projectMilestoneList  = new MapList();
		try {  
			// Symbolic names for the Configuration Item and Configuration Criteria relationships,
			// which are expanded together below.
			final String RELATIONSHIP_PROJECT_MILESTONE         = (String) PropertyUtil.getSchemaProperty(context,"relationship_ConfigurationItem");
			final String RELATIONSHIP_PROJECT_MILESTONE_CONTEXT = (String) PropertyUtil.getSchemaProperty( context,"relationship_ConfigurationCriteria");
			final String SELECT_MILESTONE_DISCIPLINE_ATTRIBUTE  = "attribute[" + (String) PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDiscipline") + "]";
			final String SELECT_MILESTONE_DATE_ATTRIBUTE        = "attribute[" + (String) PropertyUtil.getSchemaProperty(context,"attribute_MilestoneDate") + "]";
			String TYPE_MILESTONE_HOLDER     					= (String) PropertyUtil.getSchemaProperty(context,"type_MilestoneHolder"); 
			String TYPE_MILESTONE           					= (String) PropertyUtil.getSchemaProperty(context,"type_Milestone"); 
			// Form select and relationship selectables

			StringList busSelects = new StringList(4);
			busSelects.add(DomainObject.SELECT_ID);
			busSelects.add(DomainObject.SELECT_NAME);
			busSelects.add(DomainObject.SELECT_TYPE); 
			busSelects.add(SELECT_MILESTONE_DISCIPLINE_ATTRIBUTE);
			busSelects.add(SELECT_MILESTONE_DATE_ATTRIBUTE);

			StringList relSelects = new StringList(2);
			relSelects.add("id[connection]");
			relSelects.add("type[connection]"); 

			StringBuffer relCollector = new StringBuffer();
			relCollector.append(RELATIONSHIP_PROJECT_MILESTONE_CONTEXT).append(",").append(RELATIONSHIP_PROJECT_MILESTONE);

			String objectCollector = TYPE_MILESTONE_HOLDER + "," + TYPE_MILESTONE;
			// Expands two levels from this product over Configuration Criteria and Configuration
			// Item, collecting Milestone Holder and Milestone objects with their connection type.
			projectMilestoneList = getRelatedObjects(context, 
					relCollector.toString(), 
					objectCollector, 
					busSelects, 
					relSelects,
					false,
					true,
					(short) 2, 
					"",
					"", 
					0, null,
					null, null);

			// Carries the discipline of the most recent Configuration Criteria row to the rows
			// that follow it.
			String discipline  = "";

			// Extracting Milestone Discipline

			if(projectMilestoneList!=null && projectMilestoneList.size()>0){
				// Relies on each holder row coming before its milestones in the expansion order.
				// For example, for holder H1 with discipline D1, then M1 and M2, then holder H2
				// with D2, then M3: the holders are removed, M1 and M2 get D1 and M3 gets D2.
				for(int count=0; count < projectMilestoneList.size(); count++){
					Map productMileStoneListMap = (Map) projectMilestoneList.get(count);
					String  milestoneContextType = (String) productMileStoneListMap.get("type[connection]");
					if(RELATIONSHIP_PROJECT_MILESTONE_CONTEXT.equals(milestoneContextType)){
						discipline = (String) productMileStoneListMap.get(SELECT_MILESTONE_DISCIPLINE_ATTRIBUTE);
						projectMilestoneList.remove(count);
						// Stepping back keeps the index on the row that shifted into the removed
						// slot.
						count= count-1;
					} else {
						productMileStoneListMap.put("discipline", discipline);
					}
				}
				// Sorting runs only after the discipline pass, because that pass depends on
				// expansion order.
				projectMilestoneList = sortProjectMilestonesWithDate(context, projectMilestoneList);
			}
		} catch(Exception e){
			throw new FrameworkException(e);
		}
		return projectMilestoneList;
	}
	
	/**
	 * This method disconnects the given product data object from this product and then deletes it.
	 * @param context
	 * @param strRefObjectID
	 * @param strParentRelID
	 * @throws FrameworkException
	 */
	public void deleteChild(Context context, String strRefObjectID, String strParentRelID) throws FrameworkException{
		boolean isPushed = false;
		try {
			// The disconnect and the delete share this transaction; any failure aborts both.
			ContextUtil.startTransaction(context, true);
			String strProductID = getObjectId(context);
			
			// Fetch Status, Owner of the Product Object and Product Data.
			StringList objectSelects = new StringList(2);
			objectSelects.add(DomainObject.SELECT_CURRENT);
			objectSelects.add(DomainObject.SELECT_OWNER);
			
			// Reads state and owner of the product and of the child in one call. Row 0 is the
			// product and row 1 the child, following the order of the id array.
			MapList mlObjects = DomainObject.getInfo(context, new String[]{strProductID, strRefObjectID}, objectSelects);
			Map mapProperties = (Map) mlObjects.get(0);
			String strCurrentProduct = (String) mapProperties.get(DomainObject.SELECT_CURRENT);
			String strOwnerProduct = (String) mapProperties.get(DomainObject.SELECT_OWNER);
			mapProperties = (Map) mlObjects.get(1);
			String strCurrentRefObject = (String) mapProperties.get(DomainObject.SELECT_CURRENT);
			
			// When the product is in Review, Obsolete or Release and is owned by the context user,
			// while the child is in none of these states, the disconnect runs under a pushed
			// context.
			if (("Review".equals(strCurrentProduct) || "Obsolete".equals(strCurrentProduct) || "Release".equals(strCurrentProduct)) && strOwnerProduct.equals(context.getUser()) && 
					!("Review".equals(strCurrentRefObject)) && !("Release".equals(strCurrentRefObject)) && !("Obsolete".equals(strCurrentRefObject)) ) {
				ContextUtil.pushContext(context,(String) null, (String) null, (String) null);
				isPushed = true;
			}
			  
			// Disconnect the Product Data object
			setRelatedObject(context, strParentRelID, true, null);
			
			// The context is popped before the delete, so only the disconnect runs under the
			// pushed context.
			if(isPushed) {
				ContextUtil.popContext(context);
				isPushed = false;
			}
			
			// Deleting the Product Data Object.
			String args[] = new String[1];
			args[0] = strRefObjectID;
			// The child object is deleted only after its connection to this product has been
			// removed.
			deleteObjects(context, args);
			ContextUtil.commitTransaction(context);
		} catch (Exception e){
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e); 
		} finally{
			// Pops the context when an exception came between the push and the pop.
			if(isPushed) {
				ContextUtil.popContext(context);
			}
		}
	}
		
}
