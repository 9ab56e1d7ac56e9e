/*
 * Creates, queries and links Product business objects and the derivation and revision trees they
 * form, on top of DerivationCommon. The three creation paths (create, createProductDerivation and
 * cloneProduct) make the object, write the derivation attributes computed by createDerivedNode,
 * and connect a root product to a company. Queries resolve symbolic schema names through
 * PropertyUtil and then expand related objects from the user's company or from the object this
 * instance is bound to. The derivation structure is fetched in one expansion and then ordered in
 * memory by recursive helpers that filter that flat list by from-id. Most instance methods act on
 * the id from getId, so the instance must be bound to an object first; createProductDerivation and
 * cloneProduct rebind it with setId.
 */
package com.lanvebex.enovia.productline.modeler;

import com.lanvebex.enovia.governance.modeler.DerivationCommon;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerServices;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainConstants;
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
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.List;
import matrix.util.StringList;

/**
 * Provides behaviour to Product schema objects.
 *
 */
public class Product extends DerivationCommon {


	private static final long serialVersionUID = 5767940346507185396L;
	/**
	 * Tag passed as the first argument of every ConfigTrace call in this class, so all trace lines
	 * from these methods share one category.
	 */
	private static final String LOGGER = "GOVMDLPLCPRD";

	/**
	 * Constructor to create a Product object from a business object
	 *
	 * @param object
	 *            business object
	 * @throws Exception
	 */
	public Product(BusinessObject object) throws Exception{
		// Binds this instance to an existing business object, so that methods that read getId work
		// on it straight away.
		super(object);
	}

	/**
	 * Leaves the instance without an object; create binds it through createObject and then reads
	 * the new id with getId.
	 */
	public Product() throws Exception{
		//do nothing
	}
	public Product(String objectId) throws Exception{
		super(objectId);
	}
	public Product(DecoratedOid decoratedOid) throws Exception{
		super(decoratedOid);
	}
	/**
	 *
	 * @param context
	 * @param type
	 *            - Product Type
	 * @param name
	 *            - Product Name
	 * @param revision
	 *            - Product Revision
	 * @param policy
	 *            Product Policy
	 * @param companyId
	 *            - user selected Company to own this Product
	 * @param marketName
	 *            - Marketing name
	 * @return Id of Product created
	 * @throws Exception
	 *             - if the operation fails
	 */
	public String createRevisionableProduct(Context context, String type, String name, String revision, String policy, String companyId, String marketName) throws Exception {
		ConfigTrace.TraceIn(LOGGER,"createRevisionableProduct");
		Object[] inputs = {type, name, revision, policy, companyId, marketName};
		ConfigTrace.Trace(LOGGER,"Inputs - "+inputs.toString());
		String productId = "";
		try
		{
			// The argument order changes here: create takes marketName before companyId. The false
			// flag skips setConfigurableObject, so the product is created without the configurable
			// marking.
			productId = create(context, type, name, revision, policy, marketName, companyId, false);
			ConfigTrace.Trace(LOGGER,"createRevisionableProduct Executed successfully");
		} catch (Exception ex) {
			ConfigTrace.Trace(LOGGER,"Exception caught in createRevisionableProduct :" +ex.getMessage());
			ConfigTrace.TraceOut(LOGGER);
			// Every failure is wrapped again, including the "One or more input(s) invalid"
			// FrameworkException that create raises when type or marketName is blank.
			throw new FrameworkException(ex);
		}
		ConfigTrace.Trace(LOGGER,"createRevisionableProduct "+productId);
		ConfigTrace.TraceOut(LOGGER);
		return productId;
	}

	/**
	 *
	 * @param context
	 * @param type
	 *            - Product Type
	 * @param name
	 *            - Product Name
	 * @param revision
	 *            - Product Revision
	 * @param policy
	 *            Product Policy
	 * @param companyId
	 *            - user selected Company to own this Product
	 * @param marketName
	 *            - Marketing name
	 * @return Id of product created
	 * @throws Exception
	 *             - if the operation fails
	 */
	public String createConfigurableProduct(Context context, String type, String name, String revision, String policy, String companyId, String marketName) throws Exception
	{
		ConfigTrace.TraceIn(LOGGER,"createConfigurableProduct");
		Object[] inputs = {type, name, revision, policy, companyId, marketName};
		ConfigTrace.Trace(LOGGER,"Inputs - "+inputs.toString());
		String productId = "";
		try {
			// When configuration control is disabled, nothing is created and the empty string from
			// the initialisation above is returned with no error. Callers must treat "" as "not
			// created".
			if(GovernanceModelerServices.isCfgControlEnabled(context)) {
				// Same path as createRevisionableProduct, except that true makes create also call
				// setConfigurableObject on the new id.
				productId = create(context, type, name, revision, policy, marketName, companyId, true);
				ConfigTrace.Trace(LOGGER,"createConfigurableProduct Executed successfully");
			}

		} catch (Exception ex) {
			ConfigTrace.Trace(LOGGER,"Exception caught in createConfigurableProduct :" +ex.getMessage());
			throw new FrameworkException(ex);
		}
		ConfigTrace.Trace(LOGGER,"createConfigurableProduct "+productId);
		ConfigTrace.TraceOut(LOGGER);
		return productId;
	}

	/**
	 * Method to create the product object with its marketing name
	 *
	 * @param context
	 * @param type
	 * @param name
	 * @param revision
	 * @param policy
	 * @param marketName
	 * @param companyId
	 * @param isConfigEnabled
	 * @return Id of product created.
	 * @throws Exception
	 */
	private String create(Context context, String type, String name, String revision, String policy, String marketName, String companyId, boolean isConfigEnabled) throws Exception {
		ConfigTrace.TraceIn(LOGGER,"create");
		String sProductIdCreated = "";
		String vault = "";
		// Set instead of throwing when type or marketName is blank. The finally block checks it
		// after the try has committed its empty transaction, so invalid input yields a
		// FrameworkException without an abort. For example, marketName "" skips every creation
		// step, commits, and then throws from finally.
		int isInputsInvalid = 0;

		try {
			// The license check runs before the transaction is opened, so a product is only
			// created when the ENO_PLC_TP check passes.
			checkLicensesEnabled(context, new String[] { "ENO_PLC_TP" });
			// Object creation, attribute writes, configurable marking and the company connection
			// all run inside this one transaction. Any exception aborts it in the catch below, so
			// a half-built product is not kept.
			ContextUtil.startTransaction(context, true);

			if (!isNullOrEmpty(type) && !isNullOrEmpty(marketName)) {
				Map derivationMap = new HashMap();
				String strAttributeMarketingName;

				strAttributeMarketingName = PropertyUtil.getSchemaProperty(context, "attribute_MarketingName");
				// The marketing name goes in first, then the derivation attributes are merged over
				// it. A key that createDerivedNode also returns would replace the marketing name
				// value.
				derivationMap.put(strAttributeMarketingName, marketName);
				HashMap attributes = new HashMap();
				DerivationCommon derivationCommon = new DerivationCommon();
				// No parent and level "Level0" ask createDerivedNode for the attributes of a
				// top-level node of this type. They are only merged when the result is non-null
				// and non-empty.
				attributes = createDerivedNode(context, null, "Level0", type);

				if (attributes != null && !attributes.isEmpty()) {
					derivationMap.putAll(attributes);
				}

				// Autonaming only happens for a blank name. An exact match on the type_Products
				// type uses the "Class" autonamer. Any other type, including subtypes, goes to
				// FrameworkUtil.autoName with the admin aliases of type and policy and an empty
				// sequence.
				if (isNullOrEmpty(name)) {
					if (PropertyUtil.getSchemaProperty(context, "type_Products").equals(type)) {
						name = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", type);
					} else {
						String sType = FrameworkUtil.getAliasForAdmin(context, "type", type, true);
						String sPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
						String sSeq = "";

						name = FrameworkUtil.autoName(context, sType, sSeq, sPolicy, "", "", true, false);
					}
				}

				// The vault is still the empty string here and is passed on as it is. createObject
				// binds this instance to the new object, which is why getId on the next step
				// returns its id.
				createObject(context, type, name, revision, policy, vault);

				sProductIdCreated = getId(context);

				if (derivationMap != null && !derivationMap.isEmpty()) {
					// Attributes can only be written once the object exists, so this must come
					// after createObject.
					setAttributeValues(context, derivationMap);
				}
				if(isConfigEnabled) {
					setConfigurableObject(context, sProductIdCreated);
				}

				// Only a root product is connected to a company through
				// relationship_CompanyProduct. A blank companyId falls back to the current user's
				// company, and a non-root product gets no company connection at all.
				boolean isRoot = isRoot(context, sProductIdCreated);

				if (isRoot && !isNullOrEmpty(companyId)) {
					connect(context, companyId, PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"), false, new HashMap());
				} else if (isRoot && isNullOrEmpty(companyId)) {
					String userCompanyId = PersonUtil.getUserCompanyId(context);
					connect(context, userCompanyId, PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"), false, new HashMap());
				}
			} else {
				isInputsInvalid = 1;
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		} finally {
			if (isInputsInvalid != 0) {
				ConfigTrace.TraceOut(LOGGER);
				throw new FrameworkException("One or more input(s) invalid");
			}
			ConfigTrace.TraceOut(LOGGER);
		}
		return sProductIdCreated;
	}

	/**
	 * Method to get all products.
	 *
	 * @param context
	 * @param busSelectList
	 * @param whereClause
	 * @return MapList Return all product object meta data.
	 * @throws FrameworkException
	 */
	public MapList getAllProducts(Context context, StringList busSelectList, String whereClause) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getAllProducts");
		MapList allProductsList  = new MapList();
		try {
			// Child types of type_ProductVariant are looked up so the where clause can exclude the
			// variant type and every subtype of it.
			StringList variantTypes = getChildrenTypes(context,PropertyUtil.getSchemaProperty(context,"type_ProductVariant"));
			StringBuffer strBuf = new StringBuffer();
			// The condition keeps objects whose IsVersion attribute is "FALSE" and whose type is
			// not in the comma-joined variant list. For example, with variant type V and child
			// types A and B, the list becomes "V,A,B", and the trailing "," argument is the list
			// separator.
			strBuf.append("(");
			strBuf.append("attribute[");
			strBuf.append(PropertyUtil.getSchemaProperty(context, "attribute_IsVersion"));
			strBuf.append("]");
			strBuf.append("==\"FALSE\" )");
			strBuf.append("&& !(type matchlist (\"");
			strBuf.append(PropertyUtil.getSchemaProperty(context, "type_ProductVariant"));

			for(int vCount=0 ; vCount<variantTypes.size();vCount++)
			{
				strBuf.append(",");
				strBuf.append((String)variantTypes.get(vCount));
			}
			strBuf.append("\")\",\")");

			// The built condition becomes the leading part of the where clause. The caller's
			// whereClause is passed on separately, and findProducts treats it as an owner value.
			allProductsList  = findProducts(context, busSelectList, strBuf.toString(), whereClause);
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return allProductsList;
	}

	/**
	 * Method to get all products.
	 *
	 * @param context
	 * @param objectSelects
	 * @param whereCondition
	 * @param whereClause
	 * @return MapList Return all product object meta data.
	 * @throws FrameworkException
	 */
	protected MapList findProducts(Context context, StringList objectSelects, String whereCondition, String whereClause)  throws FrameworkException {

		ConfigTrace.TraceIn(LOGGER,"findProducts");
		String sRelPattern = null;
		String strToProduct = null;
		String strRelCompanyProduct = null;
		String strRelDesignResponsibility = null;
		String sObjectSelect = null;
		MapList allProductsList = null;
		String sProductsType = null;

		try {
			// sRelPattern holds a type name and is used as the type pattern of the expansion
			// below, while the actual relationship pattern is built in sbRel.
			sProductsType = PropertyUtil.getSchemaProperty(context, "type_ProductVariant");
			sRelPattern = PropertyUtil.getSchemaProperty(context, "type_Products");
			strToProduct = PropertyUtil.getSchemaProperty(context, "type_Products");
			strRelCompanyProduct = PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct");
			strRelDesignResponsibility = PropertyUtil.getSchemaProperty(context, "relationship_DesignResponsibility");
			sObjectSelect = "to[" + strToProduct + "]" + ".from.name";

			// A null or empty select list is replaced with the basic selects. When the caller
			// passes a list, the extra select below is appended to that same list, so the caller
			// sees it afterwards.
			if (objectSelects == null || objectSelects.size() < 1) {
				objectSelects = getBasicObjectSelects(context);
			}

			objectSelects.add(sObjectSelect);

			String sUserCompanyId = null;
			DomainObject userCompany = null;
			StringBuffer sFinalWhereClause = new StringBuffer();

			// The search always starts from the current user's company. Products reachable only
			// from other companies are not returned.
			sUserCompanyId = PersonUtil.getUserCompanyId(context);
			userCompany = new DomainObject(sUserCompanyId);
			sFinalWhereClause.append(whereCondition);

			// The whereClause text is used as an owner value. For example, whereCondition C with
			// whereClause abc gives "C && (owner==abc)".
			if (!isNullOrEmpty(whereClause)) {
				sFinalWhereClause.append(" && (owner==");
				sFinalWhereClause.append(whereClause);
				sFinalWhereClause.append(")");
			}

			// A product can be reached through either CompanyProduct or DesignResponsibility, so
			// both are expanded in one call from the company.
			StringBuffer sbRel = new StringBuffer(100);
			sbRel.append(strRelCompanyProduct);
			sbRel.append(",");
			sbRel.append(strRelDesignResponsibility);

			// Only objects matching the type pattern and the combined where clause come back. The
			// dedup pass below is needed because one product may be listed once for each
			// connection that reaches it.
			allProductsList = userCompany.getRelatedObjects(context, sbRel.toString(), sRelPattern, objectSelects, null, false, true, (short) 0, sFinalWhereClause.toString(), null, (short) 0, false, true, (short) 0, null, null,null, null);

			// drop products reached more than once
			Set cache = new HashSet();
			Map productMap = null;

			for(int i = 0;i<allProductsList.size();i++)
			{
				productMap = (Map)allProductsList.get(i);
				String oid = (String) productMap.get(DomainConstants.SELECT_ID);
				// After a removal, i is stepped back so the loop re-checks the slot the next entry
				// has moved into. By the end each id appears once in the list.
				if (cache.contains(oid)) {
					allProductsList.remove(productMap);
					--i;
				} else {
					cache.add(oid);
				}
			}

		} catch (Exception ex) {

			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return allProductsList;
	}

	/**
	 *
	 * @param context
	 * @param parentType
	 * @return
	 * @throws FrameworkException
	 */
	private StringList getChildrenTypesWithCache(Context context, String parentType) throws FrameworkException
	{
		// Child-type lists are cached in the CacheUtil map stored under "ChildTypes", keyed by
		// parent type. On a miss the list is computed, put into the map, and the whole map is
		// written back with setCacheMap.
		ConfigTrace.TraceIn(LOGGER,"getChildrenTypesWithCache");
		StringList childTypes = new StringList();
		Map typeMap = null;
		String key = "ChildTypes";

		typeMap = CacheUtil.getCacheMap(context, key);

		if(typeMap.containsKey(parentType))
		{
			childTypes = (StringList) typeMap.get(parentType);
		}
		else
		{
			childTypes = getChildrenTypes(context, parentType);
			typeMap.put(parentType, childTypes);
			CacheUtil.setCacheMap(context, key, typeMap);
		}
		ConfigTrace.TraceOut(LOGGER);
		return childTypes;
	}

	/**
	 *
	 * @param context
	 * @param objectSelects
	 * @return
	 * @throws FrameworkException
	 */
	public Map getProductDetails(Context context, StringList objectSelects) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getProductDetails");
		Map productMap = null;
		try {
			// With no selects given, the basic object selects are used, so the returned map always
			// has at least those keys.
			if (objectSelects == null || objectSelects.size() < 1) {
				objectSelects = getBasicObjectSelects(context);
			}
			// The query goes through a fresh DomainObject on this instance's id, so this instance
			// must already be bound to an object.
			productMap = DomainObject.newInstance(context, getId(context)).getInfo(context, objectSelects);
		} catch (Exception exp) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(exp);
		}
		ConfigTrace.TraceOut(LOGGER);
		return productMap;
	}

	/**
	 *
	 * @param context
	 * @param typeName
	 * @param objectName
	 * @param revision
	 * @param policy
	 * @param owner
	 * @param description
	 * @param derivationMap
	 * @param derivationType
	 * @param parentId
	 * @param derivationLevel
	 * @param companyId
	 * @return
	 * @throws FrameworkException
	 *
	 */
	public String createProductDerivation(Context context, String typeName, String objectName, String revision, String policy, String owner, String description, HashMap derivationMap, String derivationType, String parentId, String derivationLevel) throws FrameworkException {
		// Passing a null companyId means a root result is connected to the current user's company.
		return createProductDerivation(context, typeName,objectName, revision, policy, owner, description, derivationMap, derivationType, parentId, derivationLevel, null);
	}
	public String createProductDerivation(Context context, String typeName, String objectName, String revision, String policy, String owner, String description, HashMap derivationMap, String derivationType, String parentId, String derivationLevel, String companyId) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"createProductDerivation");
		Object[] inputs = {typeName, objectName, revision, policy, owner, description, derivationMap, derivationType, parentId, derivationLevel, companyId};
		ConfigTrace.Trace(LOGGER," createProductDerivation "+inputs.toString());

		String objectId = null;
		String REVISION ="Revision";
		try {

			HashMap attributes = new HashMap();
			// Derivation attributes come from the parent id and the requested level and are merged
			// into the caller's derivationMap, which changes that map. derivationMap must not be
			// null when attributes come back, because putAll is called on it directly.
			attributes = createDerivedNode(context, parentId, derivationLevel, typeName);

			if(attributes != null && attributes.size() > 0) {
				derivationMap.putAll(attributes);
			}
			// A null or empty revision, or the literal text "null" in any letter case, falls back
			// to the policy's default revision.
			if (revision == null || "".equalsIgnoreCase(revision) || "null".equalsIgnoreCase(revision)) {
				revision = getDefaultRevision(context, policy);
			}
			// Names are chosen by the same rule as in create: the exact type_Products type uses
			// the "Class" autonamer, and other types use FrameworkUtil.autoName with the type and
			// policy aliases.
			if (isNullOrEmpty(objectName)) {
				if (PropertyUtil.getSchemaProperty(context, "type_Products").equals(typeName)) {
					objectName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", typeName);
				} else {
					String sType = FrameworkUtil.getAliasForAdmin(context, "type", typeName, true);

					String sPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", policy, true);
					String sSeq = "";

					objectName = FrameworkUtil.autoName(context, sType, sSeq, sPolicy, "", "", true, false);
				}
			}
			String vaultName= getDefaultVault(context,null);
			// Without a parent, a fresh object is created in the default vault. With a parent,
			// cloneDerivation builds the new object from the parent according to derivationType,
			// and no creation-context value is set.
			if(parentId == null || (parentId != null && parentId.trim().isEmpty()))
			{
				// The CreateModelContext value is set before createObject, so it is already in
				// place while the object is being created.
				PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "FALSE");
				createObject(context, typeName, objectName, revision, policy, vaultName);
				objectId = getId(context);
			}
			else {
				objectId = cloneDerivation(context, derivationType, parentId, null, typeName, objectName, revision, vaultName);

			}

			// Both branches then bind this instance to the new id, so the setters below write to
			// the new object and not to whatever this instance held before.
			setId(objectId);
			if (derivationMap != null && !derivationMap.isEmpty()) {
				setAttributeValues(context, derivationMap);
			}

			if(!isNullOrEmpty(description)) {
				setDescription(context, description);
			}

			if(!isNullOrEmpty(owner)) {
				setOwner(context, owner);
			}
			// With a parent, the derivation link is recorded first. derivationType must then be
			// non-null, because equalsIgnoreCase is called on it. Only "Revision", in any letter
			// case, also puts the object in the parent's revision sequence.
			if(!isNullOrEmpty(parentId)) {
				setDerived(context, objectId, parentId, derivationType);
				if(derivationType.equalsIgnoreCase(REVISION)) {
					addToRevisionSequence(context, objectId, parentId);
				}
			}
			// Rootness is checked after the parent links are written, so a derived object with a
			// parent normally does not get its own company connection.
			boolean isRoot = isRoot(context, objectId);

			if (isRoot && !isNullOrEmpty(companyId)) {
				connectToCompany(context, companyId, new HashMap());
			} else if (isRoot && isNullOrEmpty(companyId)) {
				connectToCompany(context, PersonUtil.getUserCompanyId(context), new HashMap());
			}
			// The model link comes last and needs the parent's model to be found. If the parent
			// has no model, connectProductDerivationToModel returns false and nothing is
			// connected.
			if(!isNullOrEmpty(parentId)) {
				connectProductDerivationToModel(context, objectId, parentId);
			}

			ConfigTrace.Trace(LOGGER,"createProductDerivation Executed successfully");
		} catch (Exception ex) {
			ConfigTrace.Trace(LOGGER,"Exception caught in createProductDerivation :" +ex.getMessage());
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.Trace(LOGGER,"createProductDerivation "+objectId);
		ConfigTrace.TraceOut(LOGGER);
		return objectId;
	}

	/**
	 *
	 * @param context
	 * @param objectId
	 * @param parentId
	 * @return
	 * @throws Exception
	 */
	public boolean connectProductDerivationToModel(Context context, String objectId, String parentId) throws Exception
	{
		ConfigTrace.TraceIn(LOGGER,"connectProductDerivationToModel");

		boolean status=false;
		try {
			// The parent's model is looked up first on its Products connection and then, if that
			// is empty, on its MainProduct connection.
			String relIdProducts = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String relIdMainStructure = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			String relType=relIdProducts;

			DomainObject parentObject= DomainObject.newInstance(context, parentId);
			String idModel = parentObject.getInfo(context,
					"to["+relIdProducts+"].from.id");

			if(isNullOrEmpty(idModel)) {
				idModel = parentObject.getInfo(context,
						"to["+relIdMainStructure+"].from.id");
			}

			// The new object is always connected with the Products relationship, even when the
			// model was found through MainProduct. Only a connection made here returns true; a
			// parent without a model gives false.
			if(!isNullOrEmpty(idModel)){
				DomainRelationship.connect(context,DomainObject.newInstance(context, idModel),relType,DomainObject.newInstance(context, objectId));
				status=true;
			}

		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return status;
	}

	/**
	 *
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getDerivationType(Context context) throws Exception {
		ConfigTrace.TraceIn(LOGGER,"getDerivationType");
		String relType = "";
		String strCurrentObject = getId(context);
		DomainObject curObject = null;
		String REVISION ="Revision";
		String DERIVATION ="Derivation";
		Map currentObjMap = null;
		// Three incoming relationship selects are read at once. Only the MainDerived and Derived
		// ones decide the result.
		String strRel = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		String strExp = "to[" + strRel + "].id";
		String strRelAbstract = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
		String strExp1 = "to[" + strRelAbstract + "].id";
		String strRel1 = PropertyUtil.getSchemaProperty(context, "relationship_Derived");
		String strExp2 = "to[" + strRel1 + "].id";

		try {
			curObject = new DomainObject(strCurrentObject);

			StringList fSelects = new StringList(strExp1);
			fSelects.add(strExp);
			fSelects.add(strExp2);
			currentObjMap = curObject.getInfo(context, fSelects);

			// MainDerived is tested first, so an object that has both relationships is reported as
			// "Revision". An object with neither gives "". The result depends on which selects
			// come back as keys in the info map.
			if (currentObjMap.containsKey(strExp)) {
				relType = REVISION;
			} else if (currentObjMap.containsKey(strExp2)) {
				relType = DERIVATION;
			} else {
				relType = "";
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return relType;
	}

	/**
	 *
	 * @param context
	 * @param iLevels
	 * @param iExpand
	 * @param busSelects
	 * @param relSelects
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getDerivationStructure(Context context, int iLevels, int iExpand, StringList busSelects, StringList relSelects) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getDerivationStructure");
		MapList primaryProductMapList = new MapList();
		try {

			String objectId = getId(context);
			String relPatternStr = PropertyUtil.getSchemaProperty(context, "relationship_DERIVED_ABSTRACT");
			String objectPatternStr = "*";
			MapList derivationMapList = new MapList();
			DomainObject domObj = new DomainObject(objectId);
			MapList relatedDerivationList = null;
			// One expansion over DERIVED_ABSTRACT, iLevels deep, fetches the whole tree as a flat
			// list. The busSelects must include the Derived and MainDerived from.id and name
			// selects, or the in-memory rebuild below finds no matches.
			relatedDerivationList = domObj.getRelatedObjects(context, relPatternStr,objectPatternStr,busSelects,relSelects,false,true,(short) (iLevels),"", "", (short) 0, true, false, (short) 1000, null, null, null, "","",(short) 1);
			// The flat list is replaced by the ordered list built by expandDerivationStructure,
			// starting at level 1. Its "level" values are the ones that helper writes, and entries
			// not reachable by Derived or MainDerived chains from this object are dropped.
			relatedDerivationList = expandDerivationStructure(context, objectId, 1, relatedDerivationList, derivationMapList);
			// 0 returns every level
			if(iExpand == 0)
			{
				primaryProductMapList.addAll(relatedDerivationList);
			}
			else
			{
				for (int i =0; i < relatedDerivationList.size(); i++) {
					Map productMap= (Map) relatedDerivationList.get(i);
					// The level filter keeps entries whose rebuilt level is at most iExpand. For
					// example, iExpand 2 keeps the direct derivations (level 1) and their
					// derivations (level 2).
					int level = Integer.parseInt((String) productMap.get("level"));
					if(level <= iExpand)
					{
						primaryProductMapList.add(productMap);
					}
				}
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return primaryProductMapList;
	}

	/**
	 *
	 * @param context
	 * @param objectId
	 * @param iLevels
	 * @param relatedDerivationList
	 * @param derivationMapList
	 * @return
	 * @throws FrameworkException
	 */
	private static MapList expandDerivationStructure(Context context, String objectId, int iLevels, MapList relatedDerivationList, MapList derivationMapList) throws FrameworkException {
		// Builds a depth-first ordering into the shared derivationMapList. Each direct derivation
		// of objectId is added at iLevels, its subtree follows at iLevels+1, and then its
		// MainDerived revision chain is added at the same level, each revision with its own
		// subtree. For example, root R with derivation D1, D1 revised as D1r, and D1r derived as E
		// gives D1(1), D1r(1), E(2).
		ConfigTrace.TraceIn(LOGGER,"expandDerivationStructure");
		MapList relatedDerivationListTemp = null;
		try {
			relatedDerivationListTemp = getDerivationsFromMapList(context,objectId, relatedDerivationList);

			if (relatedDerivationListTemp != null) {
				if (relatedDerivationListTemp.size() > 0) {
					for (int i = 0; i < relatedDerivationListTemp.size(); i++) {

						Map currRelatedDerivation = (Map) relatedDerivationListTemp.get(i);
						String currDerivationObjId = (String)currRelatedDerivation.get("id");

						// The level is written into the map taken from the expansion result, so
						// the same map objects carry the new "level" value wherever they are used.
						currRelatedDerivation.put("level", Integer.toString(iLevels));
						derivationMapList.add(currRelatedDerivation);

						// The return value of the recursive call is not used, because every call
						// appends to the same derivationMapList.
						expandDerivationStructure(context,currDerivationObjId,iLevels+1,relatedDerivationList,derivationMapList);

						MapList revisionsList = new MapList();
						revisionsList = getRevisionsFromMapList(context,currDerivationObjId,relatedDerivationList,revisionsList);

						if(revisionsList != null && revisionsList.size() > 0) {

							Map currRevision = new HashMap();

							for(int jCounter = 0;jCounter<revisionsList.size(); jCounter++) {

								currRevision = (Map) revisionsList.get(jCounter);
								String currRevId = (String)currRevision.get("id");

								currRevision.put("level", Integer.toString(iLevels));
								derivationMapList.add(currRevision);

								expandDerivationStructure(context,currRevId,iLevels+1,relatedDerivationList,derivationMapList);
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return derivationMapList;
	}

	/**
	 *
	 * @param context
	 * @param objectId
	 * @param parentFamilyMapList
	 * @return
	 * @throws FrameworkException
	 */
	private static MapList getDerivationsFromMapList(Context context,String objectId, MapList parentFamilyMapList) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getDerivationsFromMapList");
		MapList newRelatedDerivationList = new MapList();
		// Both keys must match the select strings used in the expansion exactly, since entries are
		// looked up by these strings.
		String strCdrivedId = "to["
			+ PropertyUtil.getSchemaProperty(context,
					"relationship_Derived") + "].from.id";
		String strCderived = "to["
			+ PropertyUtil.getSchemaProperty(context,
					"relationship_Derived") + "].name";

		try {
			if(parentFamilyMapList != null
					&& parentFamilyMapList.size() > 0)
			{
				for (int i =0; i < parentFamilyMapList
						.size(); i++)
				{
					Map parentFamilyDetails = (Map) parentFamilyMapList
					.get(i);

					String name = (String) parentFamilyDetails
					.get(strCderived);
					String fromObjId = (String) parentFamilyDetails
					.get(strCdrivedId);

					// An entry counts as a direct derivation only when it has a Derived connection
					// name and its Derived from-id equals objectId.
					if (fromObjId != null && name != null && fromObjId.equals(objectId))
					{
						newRelatedDerivationList.add(parentFamilyDetails);
					}
				}
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return newRelatedDerivationList;
	}

	/**
	 *
	 * @param context
	 * @param objectId
	 * @param parentFamilyMapList
	 * @param revisionList
	 * @return
	 * @throws FrameworkException
	 */
	private static MapList getRevisionsFromMapList(Context context, String objectId,MapList parentFamilyMapList, MapList revisionList) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getRevisionsFromMapList");
		// The MainDerived select keys used here must likewise match the expansion selects exactly.
		String strMainrivedId = "to["
			+ PropertyUtil.getSchemaProperty(context,
					"relationship_MainDerived") + "].from.id";
		String strMainrived = "to["
			+ PropertyUtil.getSchemaProperty(context,
					"relationship_MainDerived") + "].name";

		try
		{
			if(parentFamilyMapList != null
					&& parentFamilyMapList.size() > 0)
			{
				for (int i =0; i < parentFamilyMapList
						.size(); i++)
				{
					Map parentFamilyDetails = (Map) parentFamilyMapList
					.get(i);

					String name = (String) parentFamilyDetails
					.get(strMainrived);
					String fromObjId = (String) parentFamilyDetails
					.get(strMainrivedId);
					String objId = (String) parentFamilyDetails
					.get(DomainConstants.SELECT_ID);

					// At most one successor per object is taken: the first entry whose MainDerived
					// from-id equals objectId. The chain is then followed from that entry's id,
					// and break stops the scan. For example, A to B to C via MainDerived, called
					// with A, gives [B, C].
					if (fromObjId != null && name != null
							&& fromObjId.equals(objectId))
					{
						revisionList.add(parentFamilyDetails);
						revisionList = getRevisionsFromMapList(context,objId,parentFamilyMapList,revisionList);
						break;
					}
				}
			}
		}
		catch (Exception ex)
		{
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return revisionList;
	}

	/**
	 *
	 * @param context
	 * @param parentObjId
	 * @param mode
	 * @return
	 * @throws Exception
	 */
	public Map getAvailableDerivationLevelsForCreate(Context context, String parentObjId, String mode) throws Exception
	{
		ConfigTrace.TraceIn(LOGGER,"getAvailableDerivationLevelsForCreate");
		Map levels = new HashMap();
		String REVISION ="Revision";
		String DERIVATION ="Derivation";
		// A blank parent, or any mode other than "CHILD" in any letter case, returns only READONLY
		// mapped to "Level0". mode must be non-null whenever parentObjId is non-blank.
		if (isNullOrEmpty(parentObjId) || !(mode.equalsIgnoreCase("CHILD"))) {
			levels.put("READONLY", "Level0");
			ConfigTrace.TraceOut(LOGGER);
			return levels;
		} else {
			DomainObject parentObj = DomainObject.newInstance(context, parentObjId);
			String parentObjDerivationLevel;
			String parentObjTypeName;

			StringList selectStmts = new StringList();
			selectStmts.add(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
			selectStmts.add(SELECT_TYPE);

			Map mapResList = parentObj.getInfo(context, selectStmts);
			parentObjDerivationLevel = (String)mapResList.get(SELECT_ATTRIBUTE_DERIVATION_LEVEL);
			parentObjTypeName = (String)mapResList.get(SELECT_TYPE);

			// A parent without a derivation level gives an empty map, with neither the Revision
			// nor the Derivation key.
			if(parentObjDerivationLevel == null || (parentObjDerivationLevel !=null && parentObjDerivationLevel.isEmpty()) ) {
				ConfigTrace.TraceOut(LOGGER);
				return levels;
			} else {
				// A revision always stays at the parent's level.
				levels.put(REVISION, parentObjDerivationLevel);
			}

			// A count of zero managed levels for the parent's type returns null, dropping the
			// Revision entry already placed in levels.
			int maxDerivationLevels = getNumberOfManagedLevels(context, parentObjTypeName);

			if(maxDerivationLevels != 0)
			{
				int iParentLevel = getDerivationLevelFromString(parentObjDerivationLevel);
				StringList availableDerivationLevels = new StringList();

				if (iParentLevel < 0) {
					ConfigTrace.TraceOut(LOGGER);
					return null;
				}

				// At most two level names are offered, starting at the parent's own level and
				// staying below the managed maximum. For example, if the parent's level parses to
				// 1 and the type manages 4 levels, the list is [Level1, Level2]; level 3 gives
				// [Level3], and level 4 gives an empty list.
				for(int iCount=iParentLevel; iCount<maxDerivationLevels; iCount++) {

					StringBuffer sb = new StringBuffer("Level");
					sb.append(new Integer(iCount).toString());
					availableDerivationLevels.add(sb.toString());

					if(availableDerivationLevels.size()>=2) {
						break;
					}
				}
				levels.put(DERIVATION, availableDerivationLevels);
			}
			else {
				ConfigTrace.TraceOut(LOGGER);
				return null;
			}
		}
		ConfigTrace.TraceOut(LOGGER);
		return levels;
	}

	/**
	 *
	 * @param context
	 * @throws Exception
	 */
	public void copyProductsDataToModel(Context context) throws Exception
	{
		ConfigTrace.TraceIn(LOGGER,"copyProductsDataToModel");
		try
		{
			String relMainStructure = PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			DomainObject productObject = DomainObject.newInstance(context, getId(context));

			HashMap derivationMap = new HashMap();
			// This product's derivation attributes are reset as a Level0 top-level node before
			// anything is copied to the model.
			derivationMap = createDerivedNode(context, null, "Level0", productObject.getInfo(context, DomainConstants.SELECT_TYPE));
			if (derivationMap != null && !derivationMap.isEmpty()) {
				productObject.setAttributeValues(context, derivationMap);
			}

			// Only the first object related through MainProduct is used as the target model. With
			// no such object, nothing more is done.
			Map modelObjMap = productObject.getRelatedObject(context, relMainStructure, false, new StringList(DomainConstants.SELECT_ID), new StringList( "id[connection]"));

			if (!(modelObjMap ==null || modelObjMap.size() == 0))
			{
				// The property holds comma-separated symbolic attribute names. Each is resolved to
				// its real name and selected as attribute[...], and attributeNameMap maps the
				// select back to the real name for setAttributeValues.
				String sAttributesToCopy = EnoviaResourceBundle.getProperty(context,
				"emxProduct.Product.CopyToModel.Attributes");

				String sBasicsToCopy = EnoviaResourceBundle.getProperty(context,
				"emxProduct.Product.CopyToModel.Basics");

				StringTokenizer strTokenAttr = new StringTokenizer(
						sAttributesToCopy, ",");

				String ATTRIBUTE = "attribute";
				String OPEN_BRACKET = "[";
				String CLOSE_BRACKET = "]";

				StringList selectList = new StringList();
				HashMap attributeNameMap = new HashMap();
				while (strTokenAttr.hasMoreTokens())
				{
					String token = strTokenAttr.nextToken();
					String attToCopy = PropertyUtil.getSchemaProperty(context, token);

					final StringBuffer attributeString = new StringBuffer(300);
					attributeString.append(ATTRIBUTE);
					attributeString.append(OPEN_BRACKET);
					attributeString.append(attToCopy);
					attributeString.append(CLOSE_BRACKET);

					selectList.add(attributeString.toString());
					attributeNameMap.put(attributeString.toString(),
							attToCopy);
				}

				// The basics property value is added as one select string, exactly as read.
				selectList.add(sBasicsToCopy);

				Map productBasics = productObject.getInfo(context, selectList);

				// Id and type are removed so that neither is written onto the model.
				productBasics.remove(DomainConstants.SELECT_ID);
				productBasics.remove(DomainConstants.SELECT_TYPE);

				Iterator strProductBasicsIt = productBasics.keySet()
				.iterator();
				Map modelAttributes = new HashMap();
				
				DomainObject modelObject = DomainObject.newInstance(context, (String)modelObjMap.get(SELECT_ID));
				while (strProductBasicsIt.hasNext())
				{
					String key = (String) strProductBasicsIt.next();

					// Description, owner, name, policy and current state go to their dedicated
					// setters. Every other key is treated as an attribute select and renamed
					// through attributeNameMap. The map's keySet order decides the order of these
					// setter calls.
					if(key.equalsIgnoreCase(DomainConstants.SELECT_DESCRIPTION))
					{
						modelObject.setDescription(context,productBasics.get(key).toString());
					}
					else if(key.equalsIgnoreCase(SELECT_OWNER))
					{
						modelObject.setOwner(context, productBasics.get(key).toString());
					}
					else if(key.equalsIgnoreCase(SELECT_NAME))
					{
						modelObject.setName(context, productBasics.get(key).toString());
					}
					else if(key.equalsIgnoreCase(SELECT_POLICY))
					{
						modelObject.setPolicy(context,productBasics.get(key).toString());
					}
					else if(key.equalsIgnoreCase(SELECT_CURRENT))
					{
						modelObject.setState(context,productBasics.get(key).toString());
					}
					else {
						modelAttributes.put((String) attributeNameMap.get(key),
								productBasics.get(key));
					}
				}

				modelObject.setAttributeValues(context, modelAttributes);

				String relationshipsToCopy = EnoviaResourceBundle.getProperty(context, "emxProduct.Product.CopyToModel.Relationships");

				// The configured relationship names are resolved and joined with a trailing comma.
				// For example, two tokens give "R1,R2," as the relationship pattern.
				StringTokenizer relTokenizer = new StringTokenizer( relationshipsToCopy,",");

				StringBuffer relStringBuffer = new StringBuffer();
				while (relTokenizer.hasMoreTokens())
				{
					String token = relTokenizer.nextToken();
					String relToCopy = PropertyUtil.getSchemaProperty(context, token);
					relStringBuffer.append(relToCopy);
					relStringBuffer.append(",");
				}
				StringList connectionSelects = new StringList();
				connectionSelects.addElement("name[connection]");
				connectionSelects.addElement("to.id[direction]");

				// A one-level expansion in both directions with selects for the connection name
				// and direction lets each connection be recreated on the model with the same
				// relationship type.
				MapList relObjectList = productObject.getRelatedObjects(context, relStringBuffer.toString(), "*", new StringList(DomainConstants.SELECT_ID),connectionSelects,true,true, (short)1 , "", "",0);

				for(int iRelCount=0;iRelCount<relObjectList.size();iRelCount++)
				{
					Map currMapEntry = (Map)relObjectList.get(iRelCount);
					String currObjId = (String)currMapEntry.get("id");
					String currRelName = (String)currMapEntry.get("name[connection]");
					String relDirection = (String)currMapEntry.get("to.id[direction]");

					RelationshipType relType = new RelationshipType(currRelName);
					// A direction of "to" is recreated with false as the direction flag, and any
					// other value with true, so the model ends up on the same side of each
					// connection as the product.
					if(relDirection.equalsIgnoreCase("to"))
					{
						modelObject.connect(context, relType, false, new DomainObject(currObjId));
					}
					else
					{
						modelObject.connect(context, relType, true, new DomainObject(currObjId));
					}
				}
			}
		} catch (Exception ex) {
			ConfigTrace.Trace(LOGGER,"Exception caught in copyProductsDataToModel :" +ex.getMessage());
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.Trace(LOGGER,"copyProductsDataToModel Executed successfully");
		ConfigTrace.TraceOut(LOGGER);
	}

	/**
	 *
	 * @param context
	 * @param parentId
	 * @param derivId
	 * @return
	 * @throws Exception
	 */
	public boolean insertProductDerivation(Context context, String parentId,String derivId) throws Exception
	{
		ConfigTrace.TraceIn(LOGGER,"insertProductDerivation");
		// Delegates to insertDerivation in DerivationCommon and returns its result unchanged.
		boolean status = insertDerivation(context, parentId, derivId);
		ConfigTrace.TraceOut(LOGGER);
		return status;
	}

	/**
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public String getRootNode(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(LOGGER,"getRootNode");
		String rootId = null;
		try
		{   
			DomainObject parentObject = DomainObject.newInstance(context, getId(context));
			StringBuffer sbRootNode = new StringBuffer();
			// The select goes up the Products connection to the model and then down the model's
			// MainProduct connection. The id returned is the model's main product, as far as this
			// object is linked to a model through Products.
			sbRootNode.append("to[");
			sbRootNode.append(PropertyUtil.getSchemaProperty(context, "relationship_Products"));
			sbRootNode.append("].from.from[");
			sbRootNode.append(PropertyUtil.getSchemaProperty(context, "relationship_MainProduct"));
			sbRootNode.append("].to.id");
			rootId = parentObject.getInfo(context, sbRootNode.toString());
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return rootId;
	}
	/**
	 * Gets the prevObjId 
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getPrevious(Context context) throws Exception {
		// These four navigators pass MainDerived to the DerivationCommon versions, so previous,
		// next, first and last are taken along that relationship and not along Derived.
		String relName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		return super.getPrevious(context,  relName);
	}
	/**
	 * Gets the nextObjId
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getNext(Context context) throws Exception {
		String relName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		return super.getNext(context,  relName);
	}
	/**
	 * Gets the firstObjId
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getFirst(Context context)throws Exception {
		String relName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		return super.getFirst(context,  relName);
	}
	/**
	 * Gets the lastObjId
	 * @param context
	 * @return
	 * @throws Exception
	 */
	public String getLast(Context context) throws Exception {
		String relName = PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
		return super.getLast(context,  relName);
	}

	/**
	 *
	 * @param context
	 * @param companyId
	 * @param relAttributes
	 * @throws FrameworkException
	 */
	public void connectToCompany(Context context, String companyId, Map relAttributes) throws FrameworkException
	{
		ConfigTrace.TraceIn(LOGGER,"connectToCompany");
		// Uses the same CompanyProduct relationship that create uses, with the caller's
		// relationship attributes.
		connect(context, companyId, PropertyUtil.getSchemaProperty(context, "relationship_CompanyProduct"), false, relAttributes);
		ConfigTrace.TraceOut(LOGGER);
	}

	/**
	 * @param context
	 * @throws FrameworkException
	 */
	public void updateDerivationOnRevise(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"updateDerivationOnRevise");
		try {
			// This instance is the object being revised, and its last revision is treated as the
			// new child.
			String parentId = this.getId(context);
			String REVISION ="Revision";
			String strDerivationLevelAttrName = PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel");
			String atrDerivationLevel= "attribute[" + strDerivationLevelAttrName + "]";
			String fromIdexp = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].from.id";
			String fromRelIdexp = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].id";


			if(!isNullOrEmpty(parentId)){
				DomainObject parentObj= DomainObject.newInstance(context, parentId);
				BusinessObject busObj = parentObj.getLastRevision(context);
					String childId = new DomainObject(busObj).getInfo(context, DomainConstants.SELECT_ID);

					StringList objectSelects1 = new StringList();
					objectSelects1.add(DomainConstants.SELECT_TYPE);
					objectSelects1.add(atrDerivationLevel);
					// Type and derivation level are read from this object, and the new revision's
					// derivation attributes are computed from them with this object as parent.
					Map childMap = parentObj.getInfo(context, objectSelects1);
					String type = (String)childMap.get(SELECT_TYPE);
					String level = (String)childMap.get(atrDerivationLevel);
					// A missing level makes the code emit a warning through the command interface
					// and trace it, and no data is changed on this branch.
					if(isNullOrEmpty(level)){
						String alertMessage = "WARNING: Product seems to be created not using Product Branching API. Please refactor code to use the right API and run Branching Migration to fix the data already created";
						MqlUtil.mqlCommand(context, "warning $1",alertMessage);
						ConfigTrace.Trace(LOGGER,alertMessage);
					} else {
						// Attribute writes, the derivation link and the relationship retype all
						// run under the User Agent context. The inner finally pops it on success
						// and on failure.
						ContextUtil.pushContext(context, "User Agent", null, null);
						boolean isContextPushed = true;
						try{

							HashMap attributes = new HashMap();
							attributes = createDerivedNode(context, parentId, level, type);
							if(attributes != null && !attributes.isEmpty()) {
								DomainObject derivationObj= DomainObject.newInstance(context, childId);
								derivationObj.setAttributeValues(context, attributes);
							}
							// The new revision is linked to this object as a "Revision"
							// derivation.
							setDerived(context, childId,parentId,REVISION);
							StringList objectSelect = new StringList();
							objectSelect.add(fromIdexp);
							objectSelect.add(fromRelIdexp);
							Map relInfo = DomainObject.newInstance(context, childId).getInfo(context, objectSelect);
							String strFromId = "";
							String strRelId = "";
							// If the new revision has an incoming MainProduct connection with a
							// non-empty from-id, that connection is retyped to Products.
							if(relInfo.size() > 0){
								if(relInfo.containsKey(fromIdexp)) {
									strFromId = (String) relInfo.get(fromIdexp);
								}
								if(relInfo.containsKey(fromRelIdexp)) {
									strRelId = (String) relInfo.get(fromRelIdexp);
								}
					
								if(null != strFromId && !"".equals(strFromId)){
									DomainRelationship.setType(context,
										strRelId,
										PropertyUtil.getSchemaProperty(
												context, "relationship_Products"));
								}
							}

						} catch (Exception e) {			
							throw new FrameworkException(e.getMessage());
						} finally {
							if(isContextPushed){
								ContextUtil.popContext(context);
							}
							ConfigTrace.TraceOut(LOGGER);
						}
					}
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
	}

	/**
	 * 
	 * @param context
	 * @param parentId
	 * @param cloneName
	 * @param cloneRevision
	 * @return
	 * @throws FrameworkException
	 */
	public String cloneProduct(Context context, String parentId,String cloneName, String cloneRevision) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"cloneProduct");
		String clonedObjectId = "";

		try {
			// A blank source id fails here. The message becomes the FrameworkException message
			// through the catch below.
			if(isNullOrEmpty(parentId))
			{
				ConfigTrace.TraceOut(LOGGER);
				throw new Exception("Product to be cloned cannot be null or empty");
			}
			DomainObject parentObj = DomainObject.newInstance(context, parentId);
			StringList objSelects = new StringList(SELECT_TYPE);
			objSelects.add(SELECT_POLICY);
			objSelects.add(SELECT_VAULT);
			// The clone keeps the source's type, policy and vault. Name and revision default as in
			// create, with an empty or "null" revision replaced by the policy default.
			Map parentObjMap = parentObj.getInfo(context, objSelects);
			String parentType  =  (String)parentObjMap.get(SELECT_TYPE);
			String parentPolicy  =  (String)parentObjMap.get(SELECT_POLICY);
			String parentVault  =  (String)parentObjMap.get(SELECT_VAULT);
			
				if (isNullOrEmpty(cloneName)) {
					if (PropertyUtil.getSchemaProperty(context, "type_Products").equals(parentType)) {
						cloneName = GovernanceModelerAutonamingServices.getAutonamedId(context, "Class", parentType);
					} else {
						String sType = FrameworkUtil.getAliasForAdmin(context, "type", parentType, true);
						String sPolicy = FrameworkUtil.getAliasForAdmin(context, "policy", parentPolicy, true);
						String sSeq = "";
						cloneName = FrameworkUtil.autoName(context, sType, sSeq, sPolicy, "", "", true, false);
					}
				}
				if (cloneRevision == null || "".equalsIgnoreCase(cloneRevision) || "null".equalsIgnoreCase(cloneRevision)) {
					cloneRevision = getDefaultRevision(context, parentPolicy);
				}
				BusinessObject busObj = new BusinessObject(parentType, cloneName, cloneRevision, parentVault);

				// The same type, name and revision in that vault must not exist yet. Otherwise the
				// localized not-unique message is raised in the session language.
				if (busObj.exists(context)) {
					ConfigTrace.TraceOut(LOGGER);
					throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "Framework", "emxFramework.Common.NotUniqueMsg",context.getSession().getLanguage()));
		} else {			
			// Both values are set before cloneObject, so they are already in place while the copy
			// is made.
			PropertyUtil.setGlobalRPEValue(context, "FromCloneWithReplicateContext", "TRUE");
			PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "FALSE");
			DomainObject prodDomObj = DomainObject.newInstance(context, parentId);
			DomainObject clonedObject = DomainObject.newInstance(context,prodDomObj.cloneObject(context, cloneName, cloneRevision, parentVault));
			clonedObjectId = clonedObject.getId(context);
			// This instance is bound to the clone, and the clone's derivation attributes are reset
			// as a Level0 node with an empty parent.
			setId(clonedObjectId);
			HashMap attributes = createDerivedNode(context, 
					"",
					"Level0", 
					parentType);
			if (attributes != null && !attributes.isEmpty()) {
				setAttributeValues(context, attributes);
			}
		}

		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return clonedObjectId;
	}

	/**
	 *
	 * @param context
	 * @param selectStatements
	 * @return
	 * @throws FrameworkException
	 */
	public Map getModelDetails(Context context, StringList selectStatements) throws FrameworkException
	{
		
		ConfigTrace.TraceIn(LOGGER,"getModelDetails");
		Map modelObjMap = null;

		String strRelProduct = PropertyUtil.getSchemaProperty(context,"relationship_Products");
		String strTypeModel= PropertyUtil.getSchemaProperty(context,"type_Model");

		// Empty or null selects fall back to the basic object selects, and these become the
		// selects of the returned model map.
		if(selectStatements == null || selectStatements.size() == 0)
		{
			selectStatements = getBasicObjectSelects(context);
		}

		try
		{
			String productId = getId(context);

			// For a kind of ProductVariant, the search starts from the physical id of the object
			// on the from side of its ProductVersion connection, instead of the variant itself.
			if(GovernanceModelerCommon.isKindOfObject(context, productId, PropertyUtil.getSchemaProperty(context,"type_ProductVariant")))
			{
				String productPhysicalId=MqlUtil.mqlCommand(context, "print bus $1 select $2 dump", productId,"to["+PropertyUtil.getSchemaProperty(context,"relationship_ProductVersion")+"].from.physicalid");
				productId = productPhysicalId;
			}

			DomainObject productObj= DomainObject.newInstance(context, productId);

			// A one-level expansion toward the object's Products parent of type Model. Only the
			// first match is returned, and the result is null when there is none.
			MapList parentObjMapList = productObj.getRelatedObjects(context, strRelProduct, strTypeModel, selectStatements, null, true, false, (short) 1, null, null,0);

			if(parentObjMapList != null && parentObjMapList.size() > 0) {
				modelObjMap = (Map) parentObjMapList.get(0);
			}

		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return modelObjMap;
	}

	/**
	 *
	 * @param context
	 * @param childrenMap
	 * @return
	 * @throws FrameworkException
	 */
	public boolean isLeaf(Context context, List<Map<String, String>> childrenMap) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"isLeaf");
		boolean isLeaf = true;
		try {
			DomainObject derivedObj = DomainObject.newInstance(context, getId(context));
			StringBuffer sbRelPattern = new StringBuffer(50);
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_MainDerived"));
			sbRelPattern.append(",");
			sbRelPattern.append(PropertyUtil.getSchemaProperty(context, "relationship_Derived"));
			// Direct children through MainDerived or Derived of type Products make this object a
			// non-leaf.
			MapList childObjects = derivedObj.getRelatedObjects(context, sbRelPattern.toString(), PropertyUtil.getSchemaProperty(context, "type_Products"), getBasicObjectSelects(context), getBasicRelSelects(context), false, true, (short) 1, null, null, 0);

			if(childObjects != null && childObjects.size() > 0) {
				isLeaf = false;
				// A null childrenMap is replaced only locally, so the caller receives the children
				// only when it passes an existing list.
				if (childrenMap == null) {
					childrenMap = new List();
				}
				childrenMap.addAll(childObjects);
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return isLeaf;
	}

	/**
	 * Gets the Roadmap Task relationship ids from this object whose target is
	 * linked through a project access key to the access list of the given project.
	 *
	 * @param context
	 * @param projectId
	 * @return list of relationship ids
	 * @throws FrameworkException
	 *
	 */
	public List<String> getRoadmapTaskRelIds(Context context,String projectId) throws FrameworkException {
		ConfigTrace.TraceIn(LOGGER,"getRoadmapTaskRelIds");
		String strRoadMapRel = PropertyUtil.getSchemaProperty(context,"relationship_RoadmapTask");
		String strProjectAccessKeyRel = PropertyUtil.getSchemaProperty(context,"relationship_ProjectAccessKey");
		String strProjectAccessListRel = PropertyUtil.getSchemaProperty(context,"relationship_ProjectAccessList");
		String strProjectAccessType = PropertyUtil.getSchemaProperty(context,"type_ProjectAccessList");
		List<String> strListRoadMapIds = new StringList();

		try {
			String strProductId = getId(context);
			String strResponse = "";
			// A blank projectId skips every query and returns the empty list.
			if(!isNullOrEmpty(projectId)) {
				StringBuffer strExpression = new StringBuffer(100);
				strExpression.append("to.to[");
				strExpression.append(strProjectAccessKeyRel);
				strExpression.append("].from[");
				strExpression.append(strProjectAccessListRel);
				strExpression.append("].from[");
				strExpression.append(strProjectAccessType);
				strExpression.append("].to.id");
				// All RoadmapTask connection ids come back joined by "|". Each one then gets its
				// own print connection query for the project ids reachable from its target.
				strResponse = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", new String[] {strProductId,"from[" + strRoadMapRel + "].id","|"});
				if(!isNullOrEmpty(strResponse)) {
					StringList allRelIds = FrameworkUtil.split(strResponse, "|");
					StringList matchingRelIds = new StringList();
					for (int i = 0; i < allRelIds.size(); i++) {
						String relId = (String) allRelIds.get(i);
						String strProjectIds = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", new String[] {relId,strExpression.toString(),"|"});
						// A connection is kept when the "|"-split project id list contains
						// projectId exactly. For example, a response "r1|r2" where r1 yields
						// "p1|p2" and projectId is p2 keeps r1.
						if(!isNullOrEmpty(strProjectIds) && FrameworkUtil.split(strProjectIds, "|").contains(projectId)) {
							matchingRelIds.add(relId);
						}
					}
					strListRoadMapIds = matchingRelIds;
				}
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex.getMessage());
		}
		ConfigTrace.TraceOut(LOGGER);
		return (List<String>)strListRoadMapIds;
	}

	/**
	 * Gets the milestones of this object, each tagged with the discipline of
	 * the milestone holder listed before it, sorted by milestone date.
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public MapList getMilestones(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(LOGGER,"getMilestones");

		MapList milestoneObj = new MapList();

		try
		{

			String RELATIONSHIP_CONFIGURATION_ITEM = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");
			String CRITERIA_REL_PATTERN = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			String sDisciplineAttr = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");
			String sMilestoneDateAttr = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate");
			String ATTRIBUTE_DISCIPLINE = "attribute[" + sDisciplineAttr + "]";
			String ATTRIBUTE_DATE = "attribute[" + sMilestoneDateAttr + "]";

			String strHolder = PropertyUtil.getSchemaProperty(context, "type_MilestoneHolder");
			String strMilestone = PropertyUtil.getSchemaProperty(context, "type_Milestone");
			StringList objSelectable1 = new StringList(4);
			objSelectable1.add(SELECT_ID);
			objSelectable1.add(SELECT_NAME);
			objSelectable1.add(SELECT_TYPE);
			objSelectable1.add(ATTRIBUTE_DISCIPLINE);
			objSelectable1.add(ATTRIBUTE_DATE);

			StringList relSelectable = new StringList(2);
			relSelectable.add("id[connection]");
			relSelectable.add("type[connection]");

			String strPattern = strHolder + "," + strMilestone;
			String strRelPattern = CRITERIA_REL_PATTERN + "," + RELATIONSHIP_CONFIGURATION_ITEM;
			// A two-level expansion along ConfigurationCriteria and ConfigurationItem returns
			// holders and milestones in one list.
			milestoneObj = this.getRelatedObjects(context, strRelPattern, strPattern,
			objSelectable1, relSelectable, false, true, (short) 2, "", "", 0, null,null,null);
			String sDiscTemp = "";
			if (milestoneObj != null && milestoneObj.size() > 0) {
				for (int i = 0; i < milestoneObj.size(); i++) {
					Map map = (Map) milestoneObj.get(i);
					// Rows reached through ConfigurationCriteria are holders: their discipline is
					// remembered and the row is removed, and i is stepped back to re-check the
					// shifted slot. Each later milestone row takes the last remembered discipline.
					// For example, H(X), M1, M2, H2(Y), M3 gives M1 X, M2 X, M3 Y, and milestones
					// before any holder get "".
					if (CRITERIA_REL_PATTERN.equals((String) map.get("type[connection]"))) {
						sDiscTemp = (String) map.get(ATTRIBUTE_DISCIPLINE);
						milestoneObj.remove(i);
						i--;
					} else {
						map.put("discipline", sDiscTemp);
					}
				}
				milestoneObj = sortProjectMilestonesWithDate(context, milestoneObj);
			}
		} catch (Exception ex) {
			ConfigTrace.TraceOut(LOGGER);
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return (MapList) milestoneObj;
	}

	/**
	 *
	 * @param context
	 * @param milestoneMapList
	 * @return
	 * @throws Exception
	 */
	private MapList sortProjectMilestonesWithDate(Context context, MapList milestoneMapList) throws Exception
	{ 

		ConfigTrace.TraceIn(LOGGER,"sortProjectMilestonesWithDate");
		String SELECT_MILESTONE_DATE_ATTRIBUTE = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate") + "]";

		// Sorts the list in place, in ascending order of the MilestoneDate attribute parsed with
		// eMatrixDateFormat, and returns the same list object.
		Collections.sort(milestoneMapList, new Comparator(){

			@Override
            public int compare(Object parm1, Object parm2) {
				Map milestoneMap1 = (Map)parm1;
				Map milestoneMap2 = (Map)parm2;

				String strDate1 = (String)milestoneMap1.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				String strDate2 = (String)milestoneMap2.get(SELECT_MILESTONE_DATE_ATTRIBUTE);
				Date date1 = eMatrixDateFormat.getJavaDate(strDate1);
				Date date2 = eMatrixDateFormat.getJavaDate(strDate2);
				return date1.compareTo(date2);
			}

		});
		ConfigTrace.TraceOut(LOGGER);
		return milestoneMapList;
	}

	/**
	 *
	 * @param context
	 * @param strChildObjectId
	 * @param strRelName
	 * @throws FrameworkException
	 */
	public void deleteChild(Context context, String strChildObjectId,String strRelName) throws FrameworkException {
		
		boolean isContextPushed = false;
		ConfigTrace.TraceIn(LOGGER,"deleteChild");
		try {

			// The disconnect and the delete share one transaction, which the catch aborts on any
			// failure.
			ContextUtil.startTransaction(context, true);
			String parentId = getObjectId(context);
			StringList STRING_LIST_2 = new StringList(2); 
			STRING_LIST_2.add(DomainConstants.SELECT_CURRENT);
			STRING_LIST_2.add(DomainConstants.SELECT_OWNER);

			// Both objects are read in one call. Index 0 is taken as this object and index 1 as
			// the child, matching the order of the id array.
			MapList infoList = DomainObject.getInfo(context, new String[] {parentId,strChildObjectId},STRING_LIST_2);
			ConfigTrace.Trace(LOGGER,"deleteChild sParentId " + parentId);
			ConfigTrace.Trace(LOGGER,"deleteChild sChildId " + strChildObjectId);
			Map infoMapZero = (Map) infoList.get(0);
			String sParentCurrent = (String) infoMapZero.get(DomainConstants.SELECT_CURRENT);
			String sParentOwner = (String) infoMapZero.get(DomainConstants.SELECT_OWNER);
			Map infoMapOne = (Map) infoList.get(1);
			String sChildCurrent = (String) infoMapOne.get(DomainConstants.SELECT_CURRENT);
			ConfigTrace.Trace(LOGGER,"deleteChild sParentCurrent " + sParentCurrent);
			ConfigTrace.Trace(LOGGER,"deleteChild sChildCurrent " + sChildCurrent);
			// The context is pushed only when this object is in Review, Obsolete or Release, the
			// current user owns it, and the child is in none of those states.
			if (("Review".equals(sParentCurrent)
				|| "Obsolete".equals(sParentCurrent) 
				|| "Release".equals(sParentCurrent)) 
				&& (sParentOwner.equals(context.getUser())) 
				&& (!"Review".equals(sChildCurrent) &&
				!"Release".equals(sChildCurrent) &&
				!"Obsolete".equals(sChildCurrent))){
				ContextUtil.pushContext(context, null, null, null);
				isContextPushed = true;

				ConfigTrace.Trace(LOGGER,"deleteChild isContextPushed " + isContextPushed);
			}

			DomainObject childObject = DomainObject.newInstance(context, strChildObjectId);
			// Called with null as the new related object on the child's strRelName relationship.
			// Only this step runs under the pushed context.
			childObject.setRelatedObject(context, strRelName, false, null);
			
			if(isContextPushed) {
				ContextUtil.popContext(context);
				// Resetting the flag after the pop stops the finally block from popping a second
				// time. The delete below runs under the caller's own context.
				isContextPushed = false;
			}
			deleteObjects(context, new String[]{strChildObjectId});
			ContextUtil.commitTransaction(context);
		} catch (Exception ex) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(ex);
		} finally {
			if (isContextPushed) {
				ContextUtil.popContext(context);
			}
			ConfigTrace.TraceOut(LOGGER);
		}

	}

	/**
	 *
	 * @param context
	 * @return
	 * @throws FrameworkException
	 */
	public String getModelPID(Context context) throws FrameworkException
	{
		ConfigTrace.TraceIn(LOGGER,"getModelPID");
		String modelPID= null;
		try {
			String strRelProduct = PropertyUtil.getSchemaProperty(context,"relationship_Products");
			String strRelMainProduct = PropertyUtil.getSchemaProperty(context,"relationship_MainProduct");
			String strProdExp = "to["+strRelProduct+"].from.physicalid";
			String strMainExp = "to["+strRelMainProduct+"].from.physicalid";
			StringList selList = new StringList(2);
			selList.add(strProdExp);
			selList.add(strMainExp);
			Map modelPIDMap=getInfo(context,selList);
			String strProdPID=(String)modelPIDMap.get(strProdExp);
			String strMainStrPID=(String)modelPIDMap.get(strMainExp);
			// The model reached through Products is preferred. The MainProduct model is used only
			// when the Products physical id is null or empty, and the result may be null when
			// neither exists.
			if(!isNullOrEmpty(strProdPID)){
				modelPID=strProdPID;
			}
			else{
				modelPID=strMainStrPID;
			}
			ConfigTrace.Trace(LOGGER,"ModelPIDMap=" + modelPIDMap);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.TraceOut(LOGGER);
		return modelPID;
	}


}
