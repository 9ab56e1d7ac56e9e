/*
 * Wraps one model business object and manages what hangs off it. It creates the model and its main
 * product inside transactions, and reads the model's products, builds, milestone tracks and the
 * derivation trees of products and manufacturing plans. Trees are read in three stages: a
 * getRelatedObjects expansion returns flat rows tagged with a level, an establish method nests
 * each row under the most recent row one level up through the Main Derived and Derived keys, and
 * generateHierarchicalStructureObjectInJson writes that nesting as JSON by recursing. Milestone
 * tracks follow a similar path: getModelMilestoneTracks collects them, reorderMilestoneList orders
 * them, and constructJSONForMilestones turns them into a JSON array. Most methods start from
 * this.getId, so the instance must point at an existing model, either given to a constructor or
 * created by create; some calls also leave global RPE values set on the shared context.
 */
package com.lanvebex.enovia.productline.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

public class Model extends GovernanceModelerCommon {
	/**
	 * Key passed to every ConfigTrace call in the class, so trace output from all these methods is
	 * grouped under the class name.
	 */
	private static final String TRACEKEY = Model.class.getName();
	private static final long serialVersionUID = 4857580460105215567L;
	/**
	 * Map keys under which the establish methods attach derived children to a parent row. The
	 * generator reuses the same strings as JSON field names, so renaming one changes both the map
	 * layout and the JSON output.
	 */
	static final String JSON_FIELD_MAIN_DERIVED = "Main Derived";
	static final String JSON_FIELD_DERIVED = "Derived";

	public Model() throws Exception {
		super();
	}

	public Model(String objectId) throws Exception {
		super(objectId);
	}

	public Model(BusinessObject obj) throws Exception {
		super(obj);
	}
	/**
	 * Binds the instance to the plain object id carried by the decorated id.
	 */
	public Model(DecoratedOid decoratedOid) throws Exception {
		super(decoratedOid.getOID());
	}

	/**
	 * Classifies the model's products by whether they carry the Configuration Controlled
	 * interface. Each product reached one level through the Products relationship is read with an
	 * interface[...] select, and the loop compares that value to true or false, ignoring case. The
	 * result is overwritten on every row, so the last row with a value decides: rows giving true
	 * and then false yield "Revision". Returns null when there are no products or when no row has
	 * a value.
	 */
	public String hasProduct(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "hasProduct");

		String strProductType = null;

		try {
			// Built from the resolved interface name, so the same string serves both as the select
			// and as the key for reading each row's value back out of the result map.
			String strProductIdsSelect = "interface["
					+ PropertyUtil.getSchemaProperty(context, "interface_ConfigurationControlled") + "]";

			StringList busSelects = new StringList("id");
			busSelects.add(strProductIdsSelect);

			MapList mlProductDetails = this.getRelatedObjects(context,
					PropertyUtil.getSchemaProperty(context, "relationship_Products"),
					PropertyUtil.getSchemaProperty(context, "type_Products"), busSelects, null, false, true,
					(short) 1, "", null, 0);

			if (mlProductDetails != null && mlProductDetails.size() > 0) {
				for (int i = 0; i < mlProductDetails.size(); i++) {
					Map productDetailsMap = (Map) mlProductDetails.get(i);
					String productIdsStr = (String) productDetailsMap.get(strProductIdsSelect);

					if (!isNullOrEmpty(productIdsStr)) {
						if (productIdsStr.equalsIgnoreCase("true")) {
							strProductType = "Configuration";
						} else if (productIdsStr.equalsIgnoreCase("false")) {
							strProductType = "Revision";
						}
					}
				}
			}
		}catch (Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(TRACEKEY, "strProductType=" + strProductType);
		ConfigTrace.TraceOut(TRACEKEY);

		return strProductType;
	}

	/**
	 * Every product linked one level through Products, with no object or relationship filter; null
	 * or empty select lists fall back to the basic selects inside getProducts.
	 */
	public MapList getAllProducts(Context context, StringList busSelects, StringList relSelects) throws FrameworkException {
		return getProducts(context, busSelects, relSelects,"","");
	}

	/**
	 * Reads the id at the far end of the model's Main Product relationship through a
	 * from[...].to.id select, with no expansion. Any failure is wrapped in a FrameworkException.
	 */
	public String getRootProductId(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getRootProductId");

		String sRootProductId = "";

		try {
			sRootProductId = DomainObject.newInstance(context, this.getId(context)).getInfo(context, "from["
					+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.id");
		}catch(Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.Trace(TRACEKEY, "sRootProductId=" + sRootProductId);
		ConfigTrace.TraceOut(TRACEKEY);

		return sRootProductId;
	}


	/**
	 * Writes the Prefix attribute on this model. A null or empty prefix returns at once, leaving
	 * the attribute unchanged and doing no database work.
	 */
	public void setModelPrefix(Context context, String strModelPrefix)throws FrameworkException {

		if (isNullOrEmpty(strModelPrefix)) {
			return;
		}
		try {
			DomainObject dObjModel = DomainObject.newInstance(context, getId(context));
			dObjModel.setAttributeValue(context, PropertyUtil.getSchemaProperty(context, "attribute_Prefix"),strModelPrefix);
		} catch (Exception e) {
			throw new FrameworkException(e);
		}
	}

	/**
	 * Creates a revisionable product as the model's main product and links it through Main
	 * Product, all in one transaction. Work happens only when bMainRevProduct is true and
	 * hasRelatedObjects reports no Products relationship on the model. Even then, it goes ahead
	 * only if isAllowedToCreateMainProduct finds no Main Product link; an existing link raises a
	 * localized error. Returns the new physical id, or an empty string when the guard skips
	 * creation or the type or marketing name is missing.
	 */
	public String createRevisionableProduct(Context context, String strType, String strName, String strRevision,
			String strPolicy, String strVault, String strMarketingName, boolean bMainRevProduct) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "createRevisionableProduct");
		ConfigTrace.Trace(TRACEKEY, "type=" + strType + "; name=" + strName + "; revision=" + strRevision
				+ "; policy=" + strPolicy + "; companyid=" + strVault + "; marketing name=" + strMarketingName + "; bMainRevProduct=" + bMainRevProduct);

		// Set to 1 only after startTransaction succeeds, so the catch block aborts only a
		// transaction this method opened. The Main Product check, which can throw, runs before
		// this point, so its error is rethrown without any abort.
		int iTransactionStarted = 0;
		String sPhysicalId = "";
		// We support Main Product Creation on Empty Model Only
		if (bMainRevProduct && !hasRelatedObjects(context,
				PropertyUtil.getSchemaProperty(context, "relationship_Products"), true)) {

			try {
				// The refusal message is looked up in the ProductLineMdl bundle in the session
				// language; the catch block below wraps it a second time.
				if(!isAllowedToCreateMainProduct(context)) {
					//A Main Product is already connected to the Model
					//we don't allow to create Main Product again
					throw new FrameworkException(EnoviaResourceBundle.getProperty(context, "ProductLineMdl","ProductLineMdl.CreateProductRevision.Error.RootProductNotCreated",context.getSession().getLanguage()));
					
				}else if(bMainRevProduct && !hasRelatedObjects(context,
						PropertyUtil.getSchemaProperty(context, "relationship_Products"), true)) {
					ContextUtil.startTransaction(context, true);
					iTransactionStarted = 1;

					Product product = new Product();
					// With a missing type or marketing name, no product is created, sPhysicalId
					// stays empty, nothing is connected, and the empty transaction is committed.
					// The caller then gets an empty string rather than an error.
					if (!isNullOrEmpty(strType) && !isNullOrEmpty(strMarketingName)) {
						// The CreateModelContext RPE value is set to TRUE on the context before
						// the product is created and is not cleared anywhere in this method.
						PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "TRUE");
						ConfigTrace.Trace(TRACEKEY, "CreateModelContext before calling createRevisionableProduct="
								+ PropertyUtil.getGlobalRPEValue(context, "CreateModelContext"));
						sPhysicalId = product.createRevisionableProduct(context, strType, strName, strRevision, strPolicy,
								strVault, strMarketingName);
					}

					if (!isNullOrEmpty(sPhysicalId)) {
						// This branch is reached only with the main flag true, so the product is
						// linked through Main Product, not Products.
						connectModelToProduct(context, sPhysicalId, bMainRevProduct);
					}
					ContextUtil.commitTransaction(context);
				} else {
					// We support Main Product Creation on Empty Model Only
					ConfigTrace.Trace(TRACEKEY, "Support Main Product Creation on Empty Model Only");
					ConfigTrace.TraceOut(TRACEKEY);
					return sPhysicalId;
				}
			} catch (Exception e) {
				if (iTransactionStarted != 0) {
					ContextUtil.abortTransaction(context);
				}
				throw new FrameworkException(e);
			}

			ConfigTrace.Trace(TRACEKEY,	"createRevisionableProduct - new product has been created:" + sPhysicalId);
			ConfigTrace.TraceOut(TRACEKEY);

			return sPhysicalId;
		}
		// We support Main Product Creation on Empty Model Only
		ConfigTrace.TraceIn(TRACEKEY, "Support Main Product Creation on Empty Model Only");
		ConfigTrace.TraceOut(TRACEKEY);
		return sPhysicalId;
	}

	/**
	 * Follows the same flow as createRevisionableProduct but creates a configurable product. Its
	 * only guard is the main flag together with the empty-Products test; no separate check for an
	 * existing Main Product connection runs here. A failure after the transaction starts aborts it
	 * and is rethrown wrapped. Returns the new physical id, or an empty string when the guard
	 * fails or the type or marketing name is missing.
	 */
	public String createConfigurableProduct(Context context, String strType, String strName, String strRevision,
			String strPolicy, String strVault, String strMarketingName, boolean bMainCfgProduct) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "createConfigurableProduct");
		ConfigTrace.Trace(TRACEKEY, "type=" + strType + "; name=" + strName + "; revision=" + strRevision
				+ "; policy=" + strPolicy + "; companyid=" + strVault + "; marketing name=" + strMarketingName + "; bMainCfgProduct=" + bMainCfgProduct);

		int iTransactionStarted = 0;
		String sPhysicalId = "";
		// We support Main Product Creation on Empty Model Only
		if (bMainCfgProduct && !hasRelatedObjects(context,
				PropertyUtil.getSchemaProperty(context, "relationship_Products"), true)) {

			try {
				ContextUtil.startTransaction(context, true);
				// Lets the catch block tell whether there is a transaction to abort; if
				// startTransaction itself throws, the flag stays 0.
				iTransactionStarted = 1;

				Product product = new Product();
				if (!isNullOrEmpty(strType) && !isNullOrEmpty(strMarketingName)) {
					PropertyUtil.setGlobalRPEValue(context, "CreateModelContext", "TRUE");
					ConfigTrace.Trace(TRACEKEY, "CreateModelContext before calling createConfigurableProduct="
							+ PropertyUtil.getGlobalRPEValue(context, "CreateModelContext"));
					sPhysicalId = product.createConfigurableProduct(context, strType, strName, strRevision, strPolicy,
							strVault, strMarketingName);
				}

				if (!isNullOrEmpty(sPhysicalId)) {
					// Since the guard requires bMainCfgProduct to be true, this always links
					// through Main Product.
					connectModelToProduct(context, sPhysicalId, bMainCfgProduct);
				}
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				if (iTransactionStarted != 0) {
					ContextUtil.abortTransaction(context);
				}
				throw new FrameworkException(e);
			}

			ConfigTrace.Trace(TRACEKEY, "createConfigurableProduct - new product has been created:" + sPhysicalId);
			ConfigTrace.TraceOut(TRACEKEY);

			return sPhysicalId;
		}
		// We support Main Product Creation on Empty Model Only
		ConfigTrace.Trace(TRACEKEY, "Support Main Product Creation on Empty Model Only");
		ConfigTrace.TraceOut(TRACEKEY);
		return sPhysicalId;

	}

	/**
	 * Links the given product to this model with an empty attribute map, through Main Product when
	 * bMainProduct is true and through Products otherwise. Both callers in this class pass true.
	 * Any error from connect is wrapped in a FrameworkException.
	 */
	private void connectModelToProduct(Context context, String sProductId, boolean bMainProduct) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "connectModelToProduct");

		HashMap attributeMap = new HashMap();

		try {
			if (bMainProduct) {
				this.connect(context, sProductId,
						PropertyUtil.getSchemaProperty(context, "relationship_MainProduct"), true, attributeMap);
			} else {
				this.connect(context, sProductId,
						PropertyUtil.getSchemaProperty(context, "relationship_Products"), true, attributeMap);
			}
		}catch(Exception e) {
			throw new FrameworkException(e);
		}


		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Returns the build objects linked one level through the Model Build relationship, filtered by
	 * the caller's object where clause. Null or empty select lists are replaced by the parent
	 * class's basic selects. If the relationship name does not resolve, no query runs and an empty
	 * MapList is returned.
	 */
	public MapList getBuilds(Context context, StringList sl, StringList slRel, String whereClause) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getBuilds");

		MapList relatedObjectsMapList = new MapList();
		try {
			DomainObject domainObject = DomainObject.newInstance(context, this.getId(context));

			// Set standard Business and Relationship selectables, if not passed
			if (sl == null || sl.size() == 0) {
				sl = getBasicObjectSelects(context);
			}
			if (slRel == null || slRel.size() == 0) {
				slRel = getBasicRelSelects(context);
			}

			String strRelationship = PropertyUtil.getSchemaProperty(context, "relationship_ModelBuild");
			String strRelationshipBuild = PropertyUtil.getSchemaProperty(context, "type_Builds");
			boolean bGetTo = true;
			boolean bGetFrom = false;

			short recurseToLevel = 1;
			String relationshipWhere = "";

			if (!isNullOrEmpty(strRelationship)) {
				relatedObjectsMapList = getModelerRelatedObjects(
						 context, strRelationship, strRelationshipBuild,
						 bGetFrom, bGetTo,
						 recurseToLevel,
						 sl,
						 slRel, whereClause,
						 relationshipWhere,
						 0,
						 "");
			}
		}catch(Exception e) {
			throw new FrameworkException(e);
		}

		ConfigTrace.TraceOut(TRACEKEY);

		return relatedObjectsMapList;
	}

	/**
	 * Collects milestones in two steps: first the model's milestone holders through Configuration
	 * Criteria, then each holder's milestones through Configuration Item, filtered by the caller's
	 * where clause. Both expansions run inside a transaction opened with false. On any failure,
	 * the transaction is aborted, the stack trace is printed, and the method returns the rows
	 * gathered so far instead of throwing.
	 */
	public MapList getMilestones(Context context, StringList sl, StringList slRel, String whereClause) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getMilestones");
		MapList milestoneList = new MapList();
		try {
			DomainObject mcxModelObj = DomainObject.newInstance(context, this.getId(context));
			ContextUtil.startTransaction(context, false);

			// Attributes
			String attrMilestoneDiscipline = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");
			String selectAttrMilestoneDiscipline = "attribute[" + attrMilestoneDiscipline + "]";

			// Types
			String milestoneHolderType = PropertyUtil.getSchemaProperty(context, "type_MilestoneHolder");
			String milestoneType = PropertyUtil.getSchemaProperty(context, "type_Milestone");

			// Relationships
			String confCriteriaRel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			String confItemRel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");

			// Step 1: Expansion
			StringList slMcxModelObjSelect = new StringList(2);
			slMcxModelObjSelect.add("id");
			slMcxModelObjSelect.add(selectAttrMilestoneDiscipline);

			// Holders are read with only their id and discipline; the caller's sl and slRel apply
			// only to the milestone query below.
			MapList milestoneHolderList = mcxModelObj.getRelatedObjects(context, confCriteriaRel, milestoneHolderType,
					slMcxModelObjSelect, new StringList(), false, true, (short) 1, "", "", 0);

			// Step 2: Now get the first Milestone Track, and the Discipline
			for (int i = 0; i < milestoneHolderList.size(); i++) {
				Map holderMap = (Map) milestoneHolderList.get(i);
				String holderId = (String) holderMap.get("id");
				String discipline = (String) holderMap.get(selectAttrMilestoneDiscipline);

				// Get all the milestones
				DomainObject milestoneHolderObj = DomainObject.newInstance(context, holderId);

				MapList milestoneListPerDiscipline = milestoneHolderObj.getRelatedObjects(context, confItemRel,
						milestoneType, sl, slRel, false, true, (short) 1, whereClause, "", 0);

				// Add Milestone to responsible MilestoneList
				for (int z = 0; z < milestoneListPerDiscipline.size(); z++) {
					Map milestoneMap = (Map) milestoneListPerDiscipline.get(z);
					// A row is kept only when its relationship value equals the Configuration Item
					// name. Each kept row inherits its holder's discipline under the plain key
					// MilestoneDiscipline, not under the attribute select key used for holders.
					if (confItemRel.equals((String) milestoneMap.get("relationship"))) {
						milestoneMap.put("MilestoneDiscipline", discipline);
						milestoneList.add(milestoneMap);
					}
				}
			}

			ContextUtil.commitTransaction(context);
		}
		catch (Exception e) {
			ContextUtil.abortTransaction(context);
			e.printStackTrace();
		}

		ConfigTrace.TraceOut(TRACEKEY);

		return milestoneList;
	}

	/**
	 * Creates a model object of the given type, stores its marketing name, and optionally links it
	 * to a product line, all in one transaction after a license check. Type and marketing name are
	 * required. Without them nothing is created, the empty transaction is committed, and the
	 * finally block throws "One or more input(s) invalid". Returns the new object id.
	 */
	public String create(Context context, String strType, String strName, String strRevision, String strPolicy,
			String strProductLineId, String strMarketingName) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "create");
		ConfigTrace.Trace(TRACEKEY, "type=" + strType + "; name=" + strName + "; revision=" + strRevision
				+ "; policy=" + strPolicy + "; ProductLineId=" + strProductLineId + "; marketing name=" + strMarketingName);

		String sModelId = "";
		String strVault = "";
		boolean isOneOrMoreInputInvalid = false;

		try {

			// Check that the required license is enabled
			checkLicensesEnabled(context, new String[] {"ENO_PLC_TP"});

			ContextUtil.startTransaction(context, true);
			if (isNullOrEmpty(strType) || isNullOrEmpty(strMarketingName)) {
				isOneOrMoreInputInvalid = true;
			}else {
				Map attributeMap = new HashMap();
				attributeMap.put(
						PropertyUtil.getSchemaProperty(
								context,
								"attribute_MarketingName"), strMarketingName);

				// A null, empty or literal "null" name, in any case, is replaced by a value
				// autonamed for the admin alias of the requested type.
				if (strName == null || ""
						.equalsIgnoreCase(strName)||"null".equalsIgnoreCase(strName)) {
					strName = FrameworkUtil.autoName(context, FrameworkUtil.getAliasForAdmin(context, "type", strType, true), "", "", "", "", true, false);
				}

				// strVault is always the empty string at this point.
				this.createObject(context, strType, strName, strRevision, strPolicy, strVault);
				// After createObject, this instance refers to the new model, so the
				// setAttributeValues and connect calls below act on it.
				sModelId = this.getId(context);

				if(attributeMap != null && !attributeMap.isEmpty()) {
					this.setAttributeValues(context, attributeMap);
				}

				// Connect Model to the given ProductLine
				if (!isNullOrEmpty(strProductLineId)) {
					connect(context, strProductLineId,
							PropertyUtil.getSchemaProperty(context, "relationship_ProductLineModels"), false, new HashMap());
				}
			}

			ContextUtil.commitTransaction(context);
		} catch (Exception e) {
			ContextUtil.abortTransaction(context);
			throw new FrameworkException(e);
		} finally {
			// Runs after the commit, so invalid input ends in this exception rather than a
			// returned empty id. If the catch block has already thrown, this throw replaces that
			// exception.
			if (isOneOrMoreInputInvalid) {
				throw new FrameworkException("One or more input(s) invalid");
			}
		}

		ConfigTrace.Trace(TRACEKEY, "The new model has been created successfully: " + sModelId);
		ConfigTrace.TraceOut(TRACEKEY);

		return sModelId;
	}

	/**
	 * Sets the global RPE value ContextRemoveCheckForMCF to TRUE on the context before delegating
	 * to the parent delete; the value is not reset in this method.
	 */
	@Override
	public void delete(Context context, String strObjectIds[]) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "delete");
		PropertyUtil.setGlobalRPEValue(context, "ContextRemoveCheckForMCF", "TRUE");
		super.delete(context, strObjectIds);

		ConfigTrace.TraceOut(TRACEKEY);
	}

	/**
	 * Delegates unchanged to the parent implementation.
	 */
	@Override
	public String getPrimaryImageURL(Context context, String mcsUrl, HashMap objectMap) throws FrameworkException {
		return super.getPrimaryImageURL(context, mcsUrl, objectMap);
	}

	/**
	 * Reads the listed selects of this model, such as id, type, name, physical id, marketing name,
	 * display text, current state and policy, in one getInfo call. Returns the resulting map,
	 * keyed by the select strings. Failures are printed and rethrown as a FrameworkException
	 * without the original cause.
	 */
	public Map getModel(Context context) throws FrameworkException {
		ConfigTrace.TraceIn(TRACEKEY, "getModel");

		Map modelDetails = new HashMap();
		try {
			//Set parameters for getInfo
			String strObjectId = this.getId(context);
			String attributeMarketingName = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]";
			String attributeDisplayText = "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
			String imageType = PropertyUtil.getSchemaProperty(context, "type_Image");
			String imageIdSelect = "physicalid";
			StringList slObjectSelect = new StringList();
			slObjectSelect.add("id");
			slObjectSelect.add("type");
			slObjectSelect.add("name");
			slObjectSelect.add(imageIdSelect);
			slObjectSelect.add(attributeMarketingName);
			slObjectSelect.add(attributeDisplayText);
			slObjectSelect.add(imageType);
			slObjectSelect.add("current");
			slObjectSelect.add("policy");
			modelDetails = DomainObject.newInstance(context, strObjectId).getInfo(context, slObjectSelect);
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return modelDetails;
	}

	/**
	 * Builds a JSON array with one object per milestone track, each holding the discipline and a
	 * sequence of milestone objects. Tracks come from getModelMilestoneTracks for Engineering and
	 * Manufacturing, with completed milestones included. Each emitted milestone carries its type
	 * symbolic name, name, milestone date, pid id, localized labels, parent holder id and state.
	 * With rollup, each milestone's attributes are also read from the database. Failures are
	 * printed and rethrown without the original cause.
	 */
	public JsonArrayBuilder constructJSONForMilestones(Context context, boolean rollup) throws Exception{
		ConfigTrace.TraceIn(TRACEKEY, "constructJSONForMilestones");

		JsonArrayBuilder milestoneArray = Json.createArrayBuilder();
		try {
			boolean initQueryAtLevelZero = true;
			boolean includeCompletedMilestones = true;
			String eng = "Engineering";
			String mfg = "Manufacturing";
			String discipline = "discipline";
			String sequence = "sequence";
			String pidStr = "pid:";

			StringList disciplineList = new StringList();
			disciplineList.add(eng);
			disciplineList.add(mfg);
			StringList milestoneBusSelects = new StringList();
			StringList milestoneRelSelects = new StringList();

			// Milestone Tracks
			GovernanceModelerCommon common = new GovernanceModelerCommon();
			// The empty select lists make getModelMilestoneTracks fall back to the basic selects.
			// The holder row is placed first in each track, and completed milestones are kept.
			MapList milestoneTrackList = getModelMilestoneTracks(context, disciplineList, milestoneBusSelects, milestoneRelSelects, initQueryAtLevelZero, includeCompletedMilestones);
			for (int i = 0; i < milestoneTrackList.size(); i++) {
				Map trackMap = (Map) milestoneTrackList.get(i);
				// Each map from getModelMilestoneTracks has a single entry: the discipline key
				// mapped to that track's milestone list. Its key becomes "discipline" and its list
				// becomes "sequence".
				Set keySet = trackMap.keySet();

				JsonObjectBuilder trackObject = Json.createObjectBuilder();
				for (Iterator iterator = keySet.iterator(); iterator.hasNext();) {
					String key = (String) iterator.next();
					trackObject.add(discipline, key);

					JsonArrayBuilder milestoneTrackArray = Json.createArrayBuilder();
					MapList milestoneList = (MapList) trackMap.get(key);
					for (int j = 0; j < milestoneList.size(); j++) {
						Map milestoneMap = (Map) milestoneList.get(j);
						// Rows without a name[connection] value, or whose value is any
						// relationship other than Configuration Item, are skipped and do not
						// appear in the sequence.
						if (milestoneMap.containsKey("name[connection]") && null != milestoneMap.get("name[connection]") && !"".equals(milestoneMap.get("name[connection]")) && PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem").equals((String) milestoneMap.get("name[connection]"))) {
							JsonObjectBuilder milestoneObject = Json.createObjectBuilder();
							String mstypeSymName = getsymbolicNameWithoutPrefix(context, "type", ((String) milestoneMap.get("type")));
							String policy=(String) milestoneMap.get("policy");
							String currentState=(String) milestoneMap.get("current");
							// Label keys take the form emxFramework.State.<policy>.<state> with
							// spaces turned into underscores. For example, policy My Policy and
							// state In Work give emxFramework.State.My_Policy.In_Work, which is
							// resolved in the session language.
							String stateNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.State."+policy+"."+currentState).replace(" ", "_"),context.getSession().getLanguage());
							String typeNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.Type."+((String) milestoneMap.get("type"))).replace(" ", "_"),context.getSession().getLanguage());
							milestoneObject.add("type", mstypeSymName);
							milestoneObject.add("name", (String) milestoneMap.get("name"));
							milestoneObject.add("date",(String) milestoneMap.get("attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate")+"]"));
							// Ids are sent as pid: followed by the physical id. parentId uses the
							// same form with the holder physical id that getModelMilestoneTracks
							// stored as parentPhyId.
							milestoneObject.add("id",pidStr +(String) milestoneMap.get("physicalid"));
							milestoneObject.add("type_NLS",typeNLS);
							milestoneObject.add("current_NLS",stateNLS);

							if(milestoneMap.containsKey("parentPhyId")){
								milestoneObject.add("parentId", pidStr+(String) milestoneMap.get("parentPhyId"));
							}
							if(milestoneMap.containsKey("current")){
								milestoneObject.add("current", (String) milestoneMap.get("current"));
							}

							// Add attribute array block
							if(rollup){
								milestoneObject.add("attributes", common.createAttributeArrayJson(context, DomainObject.newInstance(context, (String) milestoneMap.get("id")).getAttributeMap(context, false)));
							} else {
								milestoneObject.add("attributes", Json.createObjectBuilder());
							}

							milestoneTrackArray.add(milestoneObject);
						}
					}
					trackObject.add(sequence, milestoneTrackArray);
				}
				milestoneArray.add(trackObject);
			}
		}catch(Exception e) {
			e.printStackTrace();
			throw new FrameworkException();
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return milestoneArray;
	}

	/**
	 * Get an ordered list of all Milestone Tracks of this Model.
	 *
	 * @param context:
	 *            A user context
	 * @param disciplineList:
	 *            A list of Milestone Disciplines
	 * @param busSelects:
	 *            Object selectables; basic selectables are used if empty
	 * @param relSelects:
	 *            Relationship selectables; basic selectables are used if empty
	 * @param initQueryAtLevelZero:
	 *            Put the Milestone Holder itself at the start of each track
	 * @param includeCompletedMilestones:
	 *            Also return Milestones in the Complete state
	 * @return MapList: A list of Milestone list based on the Disciplines provided
	 * @throws Exception
	 */
	public MapList getModelMilestoneTracks(Context context, StringList disciplineList, StringList busSelects, StringList relSelects, boolean initQueryAtLevelZero, boolean includeCompletedMilestones) throws Exception {
		// Builds one single-entry map per milestone holder, keyed by the holder's discipline and
		// holding that holder's milestones in the order set by reorderMilestoneList. The whole
		// read runs inside a transaction opened with false.
		ConfigTrace.TraceIn(TRACEKEY, "getModelMilestoneTracks");

		MapList milestoneTrackList = new MapList();

		// Set standard Business and Relationship selectables, if not passed
		if (busSelects == null || busSelects.size() == 0) {
			busSelects = getBasicObjectSelects(context);
		}
		if (relSelects == null || relSelects.size() == 0) {
			relSelects = getBasicRelSelects(context);
		}

		try	{
			ContextUtil.startTransaction(context, false);
			// Attributes
			String attrMilestoneDiscipline = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDiscipline");
			String selectAttrMilestoneDiscipline = "attribute[" + attrMilestoneDiscipline + "]";

			String attrMilestoneDate = PropertyUtil.getSchemaProperty(context, "attribute_MilestoneDate");
			String selectAttrMilestoneDate = "attribute[" + attrMilestoneDate + "]";

			// Appended to busSelects, which may be the caller's own list, so a list reused across
			// calls gains these entries each time. Discipline and date feed the track key and the
			// JSON date, and current and policy feed the state labels.
			busSelects.add(selectAttrMilestoneDiscipline);
			busSelects.add(selectAttrMilestoneDate);
			busSelects.add("current");
			busSelects.add("policy");

			StringBuffer strBusWhere = new StringBuffer(50);
			// add restriction to Discipline attribute
			if (disciplineList != null && disciplineList.size() > 0) {
				// Worked example: for Engineering, Manufacturing the clause becomes
				// attribute[D]==Engineering || attribute[D]==Manufacturing, where D is the
				// resolved discipline attribute name. A null or empty list leaves the clause
				// empty, so holders of every discipline are returned.
				for (int i = 0; i < disciplineList.size(); i++) {
					if (strBusWhere.toString().length() > 0) {
						strBusWhere.append(" || ");
					}
					strBusWhere.append(selectAttrMilestoneDiscipline);
					strBusWhere.append("==");
					strBusWhere.append((String) disciplineList.get(i));
				}
			}

			// Relationships
			String confCriteriaRel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationCriteria");
			String confItemRel = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationItem");
			String firstMilestoneInTrackRel = PropertyUtil.getSchemaProperty(context, "relationship_FirstConfigurationItem");

			// Types
			String milestoneHolderType = PropertyUtil.getSchemaProperty(context, "type_MilestoneHolder");
			String milestoneType = PropertyUtil.getSchemaProperty(context, "type_Milestone");

			// Querying control parameters
			boolean getTo = true;
			boolean getFrom = false;
			short level = 1;
			int iFlowComptability = 0;
			String relPattern = "";
			StringBuffer relSbf = new StringBuffer(confCriteriaRel);
			relSbf.append(",");
			relSbf.append(confItemRel);

			// Set up Object pattern - Hard-coded
			StringBuffer ojbSbf = new StringBuffer(milestoneHolderType);
			ojbSbf.append(",");
			ojbSbf.append(milestoneType);

			// Step 1: Get the list of Milestone Set via Configuration Criteria
			MapList milestoneHolderList = getRelatedObjects(context, confCriteriaRel,
					milestoneHolderType,
					busSelects,
					relSelects,
					getFrom, getTo,
					level ,
					strBusWhere.toString(),
					relPattern,
					iFlowComptability);

			// Holders come from a one-level expansion of this model through Configuration
			// Criteria, restricted to the Milestone Holder type and the discipline clause. Without
			// holders, the method commits and returns an empty list.
			if (milestoneHolderList != null && milestoneHolderList.size() > 0) {

				// Resolves the actual name of the Complete state of the Project Task policy.
				// Milestones in that state are excluded unless includeCompletedMilestones is true,
				// which empties the where clause.
				String completeState = PropertyUtil.getSchemaProperty(
						context,
						"policy",
						PropertyUtil.getSchemaProperty(
								context,
								"policy_ProjectTask"),
						"state_Complete");

				// Step 2: Now get the Milestone Tracks, and the Discipline
				String milestoneWhereCompletedClause ="(current != \""+completeState+"\")";
				if(includeCompletedMilestones) {
					milestoneWhereCompletedClause ="";
				}
				for (int i = 0; i < milestoneHolderList.size(); i++) {
					Map holderMap = (Map) milestoneHolderList.get(i);
					String discipline = (String) holderMap.get(selectAttrMilestoneDiscipline);

					// Get the Milestone List
					DomainObject milestoneHolderObj = DomainObject.newInstance(context, (String) holderMap.get("id"));

					MapList milestoneListPerDiscipline = milestoneHolderObj.getRelatedObjects(context, confItemRel, milestoneType, busSelects, relSelects, false, true,(short) 1, milestoneWhereCompletedClause, "", 0);

					// A null result is replaced so that the holder still yields a track, which may
					// then hold only the holder row.
					if (milestoneListPerDiscipline == null) {
						milestoneListPerDiscipline = new MapList();
					}

					// Consider there is only 1 Milestone Track in this Discipline, now check it
					// out
					int firstMilestoneToBeRemoved = -1;
					// Rows are classified by their relationship value. If more than one row came
					// through First Configuration Item, the last such index is the one remembered.
					for (int z = 0; z < milestoneListPerDiscipline.size(); z++) {
						Map orderedMilestoneMap = (Map) milestoneListPerDiscipline.get(z);
						// The row reached through the First Configuration Item relationship is
						// remembered; every other row receives the discipline and parentPhyId
						// values set in the else branch.
						if (firstMilestoneInTrackRel.equals((String) orderedMilestoneMap.get("relationship"))) {
							// Remember the disconnected-from relationship first milestone
							firstMilestoneToBeRemoved = z;
							continue;
						}else {
							// Add attribute MilestoneDiscipline
							orderedMilestoneMap.put(attrMilestoneDiscipline, discipline);
							if( holderMap.containsKey("physicalid") ){
								orderedMilestoneMap.put("parentPhyId", (String) holderMap.get("physicalid"));
							}
							if( holderMap.containsKey("current") ){
								orderedMilestoneMap.put("current", (String) orderedMilestoneMap.get("current"));
							}
						}
					}

					// Consider there is only 1 Milestone Track in this Discipline, now Re-order it
					if(firstMilestoneToBeRemoved>=0) {
						// The first milestone stays in the list, so reorderMilestoneList finds it
						// and puts it at index 0; a track with no other milestone keeps its order.
						Map firstMap = (Map) milestoneListPerDiscipline.get( firstMilestoneToBeRemoved );
						if(milestoneListPerDiscipline.size() > 1){
							// reorderMilestoneList returns a new list, so the holder row inserted
							// next is placed in front of the reordered milestones, not into the
							// list from the expansion.
							milestoneListPerDiscipline = reorderMilestoneList(context, milestoneListPerDiscipline, firstMap);
						}
					}

					// Optionally put the holder itself first in the track
					Map milestoneDisciplineMap = new HashMap();
					if(initQueryAtLevelZero){
						// Puts the holder map itself in front of its milestones in the track.
						milestoneListPerDiscipline.add(0, holderMap);
					}
					milestoneDisciplineMap.put(discipline, milestoneListPerDiscipline);

					// Add milestone to milestone track List
					milestoneTrackList.add(milestoneDisciplineMap);

				}
			}
			ContextUtil.commitTransaction(context);
		}
		catch (Exception e) {
			ContextUtil.abortTransaction(context);
			// Aborts the transaction, then rethrows as a plain Exception carrying only the
			// original message.
			throw new Exception(e.getMessage());
		}

		ConfigTrace.TraceOut(TRACEKEY);
		return milestoneTrackList;
	}

	/**
	 * Reorder the milestone list for rendering
	 *
	 * @param context: A user context
	 * @param orderedMilestoneList: the milestones of one track
	 * @param firstMilestoneInTrack: the first milestone of the track
	 * @return the milestones ordered along their dependencies, without duplicates
	 */
	private MapList reorderMilestoneList(Context context, MapList orderedMilestoneList, Map firstMilestoneInTrack) throws Exception {

		// Nothing to re-order without a first milestone
		if(firstMilestoneInTrack==null || firstMilestoneInTrack.size()<1) {

			return orderedMilestoneList;
		}

		// The result holds the first milestone followed by the milestones reached from it through
		// Dependency, in expansion order. Milestones of the track that are not reached that way
		// are left out.
		MapList reOrderedMilestoneList = new MapList();
		MapList cleanOrderedMilestoneList = new  MapList();

		// Follow the Dependency relationships from the first milestone
		StringList slObjectSelect = new StringList(1);
		slObjectSelect.add("id");

		String firstMilestoneId = (String) firstMilestoneInTrack.get("id");

		// Expands the first milestone through Dependency to Milestone objects, selecting only ids,
		// with recurse level 0 instead of the 1 used elsewhere. Only the order of the returned
		// rows matters here.
		MapList orderedDependentMilestoneList = DomainObject.newInstance(context, firstMilestoneId).getRelatedObjects(
				context,
				PropertyUtil.getSchemaProperty(context, "relationship_Dependency"),
				PropertyUtil.getSchemaProperty(context, "type_Milestone"),
				slObjectSelect,
				null,
				true,
				false,
				(short) 0,
				"",
				"",
				0);

		int firstMilestoneIndex = -1;
		// Each dependent is matched by id against the track, and the matching row is appended. For
		// example, with track A, B, C, first milestone A and dependents B, C: the scan for B
		// passes A, records index 0, then appends B; the scan for C appends C; A is finally
		// inserted at the front, giving A, B, C.
		for (int i = 0; i < orderedDependentMilestoneList.size(); i++) {
			Map orderedDependent = (Map) orderedDependentMilestoneList.get(i);
			String dependentMilestoneId = (String) orderedDependent.get("id");

			for (int j = 0; j < orderedMilestoneList.size(); j++) {
				Map orderedMilestoneMap = (Map) orderedMilestoneList.get(j);
				String milestoneId = (String) orderedMilestoneMap.get("id");
				if (dependentMilestoneId.equals(milestoneId)) {
					reOrderedMilestoneList.add(orderedMilestoneMap);
					break;
				}

				// The first milestone's index is recorded only when a scan passes it before a
				// match breaks the loop. With no dependents, or when every match comes earlier in
				// the track, the index stays -1.
				if (firstMilestoneId.equals(milestoneId)) {
					firstMilestoneIndex = j;
				}
			}
		}

		// Add First Milestone at the beginning of the Milestone List
		if(firstMilestoneIndex<0){
			// It is supposed the last Milestone is the first Milestone
			reOrderedMilestoneList.add(0, orderedMilestoneList.get(orderedMilestoneList.size()-1));
		}else{
			// With an index recorded, the track's own row for the first milestone goes to position
			// 0.
			reOrderedMilestoneList.add(0, orderedMilestoneList.get(firstMilestoneIndex));
		}

		//Remove duplicate map.
		for (int k = 0; k < reOrderedMilestoneList.size(); k++) {
			Map cleanOrderedMap = (Map) reOrderedMilestoneList.get(k);
			// contains compares maps by content, so a row added twice, for example as both a
			// dependent and the first milestone, is kept once at its earliest position.
			if(!cleanOrderedMilestoneList.contains(cleanOrderedMap)){
				cleanOrderedMilestoneList.add(cleanOrderedMap);
			}
		}
		return cleanOrderedMilestoneList;
	}

	//Primary image URL of an object, using the MCS URL taken from the render URL
	public String getPrimaryImageUrlForObject(Context context , StringBuffer renderURL, String objectid) throws  FrameworkException {
		String imageURL =" ";
		try {
			if (renderURL.indexOf("/resources")>-1) {
				String mcsUrl = renderURL.substring(0, renderURL.indexOf("resources"));
				HashMap objectMap = new HashMap();
				objectMap.put("MCSURL", mcsUrl);
				GovernanceModelerCommon model = new GovernanceModelerCommon(objectid);
				imageURL = model.getPrimaryImageURL(context, null, objectMap);
			}
		} catch (Exception e) {
			e.printStackTrace();
			throw new FrameworkException();
		}
		return imageURL;
	}

	// Related Products on Model Console of Model JSON
	public JsonObjectBuilder getProductHierarchyObjectBuilder(Context context, boolean rollup, boolean isImmediateLoadEnabled, StringBuffer url) throws FrameworkException{
		ConfigTrace.TraceIn(TRACEKEY, "getProductHierarchyObjectBuilder");
		JsonObjectBuilder productHierarchyObjectBuilder= Json.createBuilderFactory(null).createObjectBuilder();
		try{
			//Set product according to product hierarchy
			//Set selects for Map/MapList
			String strDisplayText =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
			// Set object selectables
			StringList productDetailsObjectSelects=new StringList();
			productDetailsObjectSelects.addElement("name");
			productDetailsObjectSelects.addElement("revision");
			productDetailsObjectSelects.addElement("id");
			productDetailsObjectSelects.addElement("physicalid");
			productDetailsObjectSelects.addElement("current");
			productDetailsObjectSelects.addElement(strDisplayText);
			productDetailsObjectSelects.addElement("type");
			productDetailsObjectSelects.addElement("policy");
			StringList relationshipSelects=new StringList();
			String strTypeFilter = PropertyUtil.getSchemaProperty(context, "type_Products");
			//Get Map for Product Hierarchy
			Map hierarchyData =establishObjectHierarchicalStrucutre(context,getProductHierarchy(context,productDetailsObjectSelects,relationshipSelects));
			generateHierarchicalStructureObjectInJson(context,productHierarchyObjectBuilder,hierarchyData,rollup,isImmediateLoadEnabled,url,strTypeFilter);

		} catch(Exception e){
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return productHierarchyObjectBuilder;
	}



	/**
	 * Returns the nested product tree as maps, with Main Derived holding a child map and Derived a
	 * MapList of child maps. Derivation level, node index and available child index are also
	 * selected on each node. Never returns null: an empty tree gives an empty HashMap.
	 */
	public Map getProductHierarchy(Context context) throws FrameworkException{
		ConfigTrace.TraceIn(TRACEKEY, "getProductHierarchy");
		Map productHierarchyMap = null;
		try{
			//Set product according to product hierarchy
			//Set selects for Map/MapList
			String strDisplayText =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
			String strDerivationLevel =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel")+"]";
			String strNodeIndex =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex")+"]";
			String strChildNodeAvailableIndex =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex")+"]";

			// Set object selectables
			StringList productDetailsObjectSelects=new StringList();
			productDetailsObjectSelects.addElement("name");
			productDetailsObjectSelects.addElement("revision");
			productDetailsObjectSelects.addElement("id");
			productDetailsObjectSelects.addElement("physicalid");
			productDetailsObjectSelects.addElement("current");
			productDetailsObjectSelects.addElement(strDisplayText);
			productDetailsObjectSelects.addElement("type");
			productDetailsObjectSelects.addElement("policy");
			productDetailsObjectSelects.addElement(strDerivationLevel);
			productDetailsObjectSelects.addElement(strNodeIndex);
			productDetailsObjectSelects.addElement(strChildNodeAvailableIndex);
			StringList relationshipSelects=new StringList();
			String strTypeFilter = PropertyUtil.getSchemaProperty(context, "type_Products");
			productHierarchyMap=establishObjectHierarchicalStrucutre(context,getProductHierarchy(context,productDetailsObjectSelects,relationshipSelects));
		} catch(Exception e){
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		ConfigTrace.TraceOut(TRACEKEY);
		return (productHierarchyMap == null)?new HashMap():productHierarchyMap;
	}

	/**
	 * Uses the same selects as the one-argument form, but nests with
	 * establishObjectHierarchicalStructure. That method stores child physical ids rather than
	 * child maps, and it also fills childNodeLoadMap with every row keyed by physical id. The
	 * caller's map is written to and must be non-null whenever any product exists.
	 */
	public Map getProductHierarchy(Context context, Map<String, Map<String, Object>> childNodeLoadMap) throws FrameworkException{
		Map productHierarchyMap = null;
		try{
			//Set product according to product hierarchy
			//Set selects for Map/MapList
			String strDisplayText =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")+"]";
			String strDerivationLevel =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_DerivationLevel")+"]";
			String strNodeIndex =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_NodeIndex")+"]";
			String strChildNodeAvailableIndex =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_ChildNodeAvailableIndex")+"]";

			// Set object selectables
			StringList productDetailsObjectSelects=new StringList();
			productDetailsObjectSelects.addElement("name");
			productDetailsObjectSelects.addElement("revision");
			productDetailsObjectSelects.addElement("id");
			productDetailsObjectSelects.addElement("physicalid");
			productDetailsObjectSelects.addElement("current");
			productDetailsObjectSelects.addElement(strDisplayText);
			productDetailsObjectSelects.addElement("type");
			productDetailsObjectSelects.addElement("policy");
			productDetailsObjectSelects.addElement(strDerivationLevel);
			productDetailsObjectSelects.addElement(strNodeIndex);
			productDetailsObjectSelects.addElement(strChildNodeAvailableIndex);
			StringList relationshipSelects=new StringList();
			String strTypeFilter = PropertyUtil.getSchemaProperty(context, "type_Products");
			productHierarchyMap=establishObjectHierarchicalStructure(context,getProductHierarchy(context,productDetailsObjectSelects,relationshipSelects),childNodeLoadMap);
		} catch(Exception e){
			e.printStackTrace();
			throw new FrameworkException(e);
		}
		return (productHierarchyMap == null)?new HashMap():productHierarchyMap;
	}



	/**
	 * Rebuilds the tree from flat expansion rows, linking children by physical id. A row above
	 * level 1 is attached to the most recent row one level up: as Main Derived when reached
	 * through that relationship, or added to the Derived id list when reached through Derived.
	 * Null or empty input returns an empty map.
	 */
	private Map establishObjectHierarchicalStructure(Context context,
			MapList productHierarchyMapList, Map<String, Map<String, Object>> childNodeLoadMap) throws FrameworkException {
		Map hierarchyMap =new HashMap();
		int parentLevel =1;
		if (null == productHierarchyMapList || productHierarchyMapList.size()<1) {
			return  hierarchyMap;
		}

		try{
			//get Relationship-  Main Derived and Derived
			String strMainDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			//Map to store parent Hierarchical Structure
			Map parentHierarchicalStructureMap=new HashMap();
			for (Iterator iterator = productHierarchyMapList.iterator(); iterator.hasNext();) {
				Map productDetails = (Map) iterator.next();
				String objectId=(String)productDetails.get("physicalid");
				// Integer.parseInt fails on a row without a level value; that exception is wrapped
				// below.
				int objectLevel=Integer.parseInt((String)productDetails.get("level"));
				String relationshipName=(String)productDetails.get("name[connection]");
				productDetails.put(JSON_FIELD_MAIN_DERIVED,"");//Empty value instead of null
				productDetails.put(JSON_FIELD_DERIVED,new ArrayList());
				//put details in parent hierarchy map
				parentHierarchicalStructureMap.put(objectLevel, productDetails);
				if (objectLevel>parentLevel) {
					//Get map from parent
					Map parentDetails=(Map)parentHierarchicalStructureMap.get(objectLevel-1);
					// A child reached through any other relationship is still recorded in
					// childNodeLoadMap but is attached to no parent.
					if (strMainDerivedRel.equals(relationshipName) ) {
						parentDetails.put(JSON_FIELD_MAIN_DERIVED,objectId);
					}else if(strDerivedRel.equals(relationshipName)) {
						List derivedChildList=(List)parentDetails.get(JSON_FIELD_DERIVED);
						derivedChildList.add(objectId);
					}
				}else{
					// Rows at level 1 become the returned root; if several exist, the last one is
					// returned.
					hierarchyMap =productDetails;
				}
				// Records every row under its physical id, so a caller can look up any node's
				// details once the tree is built.
				childNodeLoadMap.put(objectId, productDetails);
			}
		} catch(Exception e){
			throw new FrameworkException(e);
		}

		return hierarchyMap;
	}

	/**
	 * Runs the same level-driven pass as establishObjectHierarchicalStructure. Here, however, a
	 * parent's Main Derived value becomes the child map itself and Derived becomes a MapList of
	 * child maps. This is the nested form that generateHierarchicalStructureObjectInJson walks
	 * recursively.
	 */
	private Map establishObjectHierarchicalStrucutre(Context context, MapList productHierarchyMapList) throws FrameworkException{
		Map  hierarchyMap=new HashMap();
		int parentLevel=1;
		if (null == productHierarchyMapList || productHierarchyMapList.size()<1) {
			return  hierarchyMap;
		}
		try{
			//get Relationship-  Main Derived and Derived
			String strMainDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			//Map to store parent Hierarchical Structure
			Map parentHierarchicalStructureMap=new HashMap();
			for (Iterator iterator = productHierarchyMapList.iterator(); iterator.hasNext();) {
				Map productDetails = (Map) iterator.next();
				String objectId=(String)productDetails.get("physicalid");
				int objectLevel=Integer.parseInt((String)productDetails.get("level"));
				String relationshipName=(String)productDetails.get("name[connection]");
				// Every row starts with an empty map and an empty list, so leaves still carry both
				// keys; the generator treats either one being empty as having no children.
				productDetails.put(JSON_FIELD_MAIN_DERIVED,new HashMap());
				productDetails.put(JSON_FIELD_DERIVED,new MapList());
				//put details in parent hierarchy map
				parentHierarchicalStructureMap.put(objectLevel, productDetails);
				if (objectLevel>parentLevel) {
					//Get map from parent
					Map parentDetails=(Map)parentHierarchicalStructureMap.get(objectLevel-1);
					if (strMainDerivedRel.equals(relationshipName) ) {
						parentDetails.put(JSON_FIELD_MAIN_DERIVED,productDetails);
					}else if(strDerivedRel.equals(relationshipName)) {
						MapList derivedChildList=(MapList)parentDetails.get(JSON_FIELD_DERIVED);
						derivedChildList.add(productDetails);
					}
				}else{
					hierarchyMap =productDetails;
				}
			}
		} catch(Exception e){
			throw new FrameworkException(e);
		}

		return hierarchyMap;

	}


	/**
	 * Writes one node, and recursively its descendants, into the given builder. It expects the
	 * nested form built by establishObjectHierarchicalStrucutre, with a Map under Main Derived and
	 * a MapList under Derived; any other value type fails the cast and is wrapped in a
	 * FrameworkException. A null or empty map writes nothing.
	 */
	protected void generateHierarchicalStructureObjectInJson(Context context,JsonObjectBuilder productHierarchyObjectBuilder, Map productHierarchyMap, boolean rollup, boolean isImmediateLoadEnabled,StringBuffer url, String strTypeFilter) throws FrameworkException{
		try{
			if (null == productHierarchyMap|| productHierarchyMap.size()<1) {
				return ;
			}
			//Get Related Product Type
			String strProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
			//get Manufacturing Plan Type
			String strManufacturingPlanType = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			//Get Display Text
			String strDisplayText = PropertyUtil.getSchemaProperty(context, "attribute_DisplayText");
			//get Title
			String strTitle = PropertyUtil.getSchemaProperty(context, "attribute_Title");
			//Set Select for Display Text
			String strDisplayTextSelect="attribute["+strDisplayText+"]";
			//Set select for title
			String strTitleSelect="attribute["+strTitle+"]";
			String displayValue="";
			String pidStr = "pid:";
			String displayValueStr = "displayValue";
			//get OBJECT ID
			String strPhysicalId=(String)productHierarchyMap.get("physicalid");
			// strTypeFilter chooses the display source: for Products, the display text attribute
			// plus an image field; for Manufacturing Plan, the Title attribute. Any other filter
			// leaves displayValue empty, and it is then written as a single space.
			if(strTypeFilter.equals(strProductType)){
				displayValue=(String)productHierarchyMap.get(strDisplayTextSelect);
				// Add Image if immediate loading is true
				if(isImmediateLoadEnabled){
					// Each product node makes its own image lookup, so immediate loading costs one
					// call per node.
					productHierarchyObjectBuilder.add("image",getPrimaryImageUrlForObject(context , url, strPhysicalId));
				}else{
					productHierarchyObjectBuilder.add("image", " ");
				}
			}else if(strTypeFilter.equals(strManufacturingPlanType)){
				displayValue=(String)productHierarchyMap.get(strTitleSelect);
			}
			String strTypeSymbolicName=getsymbolicNameWithoutPrefix(context, "type", (String) productHierarchyMap.get("type"));

			String policy=(String) productHierarchyMap.get("policy");
			String currentState=(String) productHierarchyMap.get("current");
			// Uses the same label key scheme as the milestone JSON: the type label key contains
			// the full type name with spaces turned into underscores, while the type field carries
			// the symbolic name without its prefix.
			String stateNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.State."+policy+"."+currentState).replace(" ", "_"),context.getSession().getLanguage());
			String typeNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.Type."+((String) productHierarchyMap.get("type"))).replace(" ", "_"),context.getSession().getLanguage());
			productHierarchyObjectBuilder.add("id", pidStr+strPhysicalId);
			productHierarchyObjectBuilder.add("type", strTypeSymbolicName);
			productHierarchyObjectBuilder.add("name",(String)productHierarchyMap.get("name"));
			productHierarchyObjectBuilder.add("revision", (String) productHierarchyMap.get("revision"));
			productHierarchyObjectBuilder.add("current", currentState);
			productHierarchyObjectBuilder.add("type_NLS",typeNLS);
			productHierarchyObjectBuilder.add("current_NLS",stateNLS);
			// displayValue is not always present
			productHierarchyObjectBuilder.add(displayValueStr,(null == displayValue || "".equals(displayValue))?" ": displayValue);
			// Rollup reads every attribute of the node in one extra call per node.
			if(rollup){
				//Add attribute array block
				productHierarchyObjectBuilder.add("attributes", createAttributeArrayJson(context, DomainObject.newInstance(context, (String) productHierarchyMap.get("id")).getAttributeMap(context, false)));
			}else{
				productHierarchyObjectBuilder.add("attributes", Json.createObjectBuilder());
			}
			//Get MainDerived
			Map mainDerivedMap=(Map)productHierarchyMap.get(JSON_FIELD_MAIN_DERIVED);
			// A missing or empty Main Derived child is written as an empty object, and a missing
			// or empty Derived list as an empty array, so every node carries both fields.
			if(null == mainDerivedMap || mainDerivedMap.size()<1){
				productHierarchyObjectBuilder.add(JSON_FIELD_MAIN_DERIVED, Json.createObjectBuilder());
			}else{
				JsonObjectBuilder mainDerivedJsonObjectBuilder=Json.createObjectBuilder();
				generateHierarchicalStructureObjectInJson(context ,mainDerivedJsonObjectBuilder, mainDerivedMap,rollup, isImmediateLoadEnabled,url, strTypeFilter);
				productHierarchyObjectBuilder.add(JSON_FIELD_MAIN_DERIVED, mainDerivedJsonObjectBuilder);
			}
			MapList derivedMapList=(MapList)productHierarchyMap.get(JSON_FIELD_DERIVED);
			if(null == derivedMapList|| derivedMapList.size()<1){
				productHierarchyObjectBuilder.add(JSON_FIELD_DERIVED, Json.createArrayBuilder());
			}else{

				productHierarchyObjectBuilder.add(JSON_FIELD_DERIVED, generateHierarchicalStructureObjecstInJson(context,derivedMapList,rollup, isImmediateLoadEnabled,url, strTypeFilter));
			}

		}catch(Exception e){
			throw new FrameworkException(e);
		}
	}



	/**
	 * Turns each derived child map into its own JSON object through
	 * generateHierarchicalStructureObjectInJson, keeping list order; a null or empty list yields
	 * an empty array.
	 */
	private JsonArrayBuilder generateHierarchicalStructureObjecstInJson(Context context, MapList productList, boolean rollup, boolean isImmediateLoadEnabled,StringBuffer url, String strTypeFilter) throws FrameworkException{
		JsonArrayBuilder derivedProductsJsonArrayBuilder=Json.createArrayBuilder();
		try {
			if(null != productList && productList.size()>0){
				for (Iterator iterator = productList.iterator(); iterator.hasNext();) {
					Map derivedProductMap = (Map) iterator.next();
					JsonObjectBuilder derivedProductjsonObjectBuilder=Json.createObjectBuilder();
					generateHierarchicalStructureObjectInJson(context ,derivedProductjsonObjectBuilder, derivedProductMap,rollup, isImmediateLoadEnabled,url, strTypeFilter);
					derivedProductsJsonArrayBuilder.add(derivedProductjsonObjectBuilder);
				}
			}
		} catch(Exception e) {
			throw new FrameworkException(e);
		}
		return derivedProductsJsonArrayBuilder;
	}

	/**
	 * Expands this model through Main Product, Main Derived and Derived to objects of the Products
	 * type with recurse level 0. Returns flat rows whose values the establish methods use to
	 * rebuild the tree. Those methods read each row's level and name[connection] values, so the
	 * selects in use must supply them. Null or empty select lists are replaced by the basic
	 * selects.
	 */
	public MapList getProductHierarchy(Context context,StringList productDetailsObjectSelects, StringList relationshipSelects) throws FrameworkException{
		MapList productDetailsList=new MapList();;
		Map<String, Object> productDetails=new HashMap<String, Object>();
		//get Relationship-  Product, Main Derived and Derived
		try{
			String strProductRel=PropertyUtil.getSchemaProperty(context, "relationship_MainProduct");
			String strMainDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			//Related object type
			String strProductType = PropertyUtil.getSchemaProperty(context, "type_Products");
			//Relationship Builder
			StringBuffer strsbfProductRelWhere=new StringBuffer(strProductRel);
			strsbfProductRelWhere.append(",");
			strsbfProductRelWhere.append(strMainDerivedRel);
			strsbfProductRelWhere.append(",");
			strsbfProductRelWhere.append(strDerivedRel);
			//Related object type Builder
			StringBuffer strsbfProductTypeObjWhere=new StringBuffer(strProductType);

			DomainObject dObjModel = DomainObject.newInstance(context, this.getId(context));

			// Set standard Business and Relationship selectables, if not passed
			if (productDetailsObjectSelects == null || productDetailsObjectSelects.size() == 0) {
				productDetailsObjectSelects = getBasicObjectSelects(context);
			}
			if (relationshipSelects == null || relationshipSelects.size() == 0) {
				relationshipSelects = getBasicRelSelects(context);
			}

			// Get product based on recurse hierarchy level
			String objectWhere = "";
			String relationshipWhere = "";
			boolean getTo =false;
			boolean getFrom = true;
				productDetailsList=dObjModel.getRelatedObjects(context,
						strsbfProductRelWhere.toString(),
						strsbfProductTypeObjWhere.toString(), productDetailsObjectSelects, relationshipSelects,
						getTo,
						getFrom,
						(short) 0,
						objectWhere,
						relationshipWhere, 0);
		} catch(Exception e){
			throw new FrameworkException(e);
		}

		return productDetailsList;

	}

	/**
	 * Builds the JSON tree of manufacturing plans under the model's series master, using Title as
	 * the display value. No images are fetched, because immediate loading is passed as false with
	 * an empty URL. Without a series master, the result is an empty object. Failures are rethrown
	 * without the original cause.
	 */
	public JsonObjectBuilder getManufacturingPlanHierarchyObjectBuilder(Context context,boolean rollup) throws FrameworkException {
		JsonObjectBuilder manufacturingPlanHierarchyObjectBuilder= Json.createBuilderFactory(null).createObjectBuilder();
		try{
			//Set selects for Map/MapList
			String strTitle =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_Title")+"]";
			// Set object selectables
			StringList manufacturingPlanDetailsObjectSelects=new StringList();
			manufacturingPlanDetailsObjectSelects.addElement("name");
			manufacturingPlanDetailsObjectSelects.addElement("revision");
			manufacturingPlanDetailsObjectSelects.addElement("id");
			manufacturingPlanDetailsObjectSelects.addElement("physicalid");
			manufacturingPlanDetailsObjectSelects.addElement("current");
			manufacturingPlanDetailsObjectSelects.addElement(strTitle);
			manufacturingPlanDetailsObjectSelects.addElement("type");
			manufacturingPlanDetailsObjectSelects.addElement("policy");
			StringList relationshipSelects=new StringList();
			String strTypeFilter = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");
			//Get Map for manufacturing Plan Hierarchy
			MapList manufacturingPlanList = getManufacturingPlanHierarchy(context,manufacturingPlanDetailsObjectSelects,relationshipSelects);
			StringBuffer url = new StringBuffer();
			generateHierarchicalStructureObjectInJson(context,manufacturingPlanHierarchyObjectBuilder,establishObjectHierarchicalStrucutre(context, manufacturingPlanList),rollup,false,url,strTypeFilter);

			if(null==manufacturingPlanHierarchyObjectBuilder){
				manufacturingPlanHierarchyObjectBuilder =  Json.createObjectBuilder();
			}
		}catch(Exception e){
			throw new FrameworkException();
		}
		return manufacturingPlanHierarchyObjectBuilder;
	}

	/**
	 * Finds the series master linked to this model through Series Master and expands it through
	 * Managed Root, Main Derived and Derived to Manufacturing Plan objects with recurse level 0.
	 * Returns an empty list when the model has no series master. Selects fall back to the basic
	 * ones only on the path that runs the query.
	 */
	public MapList getManufacturingPlanHierarchy(Context context,StringList manufacturingPlanObjectSelects, StringList relationshipSelects) throws FrameworkException{
		MapList manufacturingPlanDetailsList= new MapList();
		try{

			//get Relationship- SeriesMaster, ManagedRoot, MainDerived and Derived
			String strSeriesMasterRel=PropertyUtil.getSchemaProperty(context, "relationship_SeriesMaster");
			String strManagedRootRel=PropertyUtil.getSchemaProperty(context, "relationship_ManagedRoot");
			String strMainDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_MainDerived");
			String strDerivedRel=PropertyUtil.getSchemaProperty(context, "relationship_Derived");
			//Manufacturing Plan type
			String strManufacturingPlanType = PropertyUtil.getSchemaProperty(context, "type_ManufacturingPlan");



			//Series Master Related Select
			String strSeriesMasterSelect ="to["+strSeriesMasterRel+"].from.id";
			//Relationship Builder
			StringBuffer strsbfManagedRootRelWhere=new StringBuffer(strManagedRootRel);
			strsbfManagedRootRelWhere.append(",");
			strsbfManagedRootRelWhere.append(strMainDerivedRel);
			strsbfManagedRootRelWhere.append(",");
			strsbfManagedRootRelWhere.append(strDerivedRel);
			//Related object type Builder
			StringBuffer strsbfManufacturingPlanTypeObjWhere=new StringBuffer(strManufacturingPlanType);

			//get Series Master Id of the Model
			DomainObject dObjModel = DomainObject.newInstance(context, this.getId(context));
			// Reads the object at the from end of the Series Master relationship pointing to this
			// model; an empty value skips the expansion.
			String strSeriesMaster = dObjModel.getInfo(context, strSeriesMasterSelect);

			if(!isNullOrEmpty(strSeriesMaster)){

				DomainObject dObjSeriesMatser = DomainObject.newInstance(context, strSeriesMaster);

				// Set standard Business and Relationship selectables, if not passed
				if (manufacturingPlanObjectSelects == null || manufacturingPlanObjectSelects.size() == 0) {
					manufacturingPlanObjectSelects = getBasicObjectSelects(context);
				}
				if (relationshipSelects == null || relationshipSelects.size() == 0) {
					relationshipSelects = getBasicRelSelects(context);
				}

				boolean getTo = false;
				boolean getFrom = true;

				manufacturingPlanDetailsList=dObjSeriesMatser.getRelatedObjects(context,
						strsbfManagedRootRelWhere.toString(),
						strsbfManufacturingPlanTypeObjWhere.toString(),
						manufacturingPlanObjectSelects,
						relationshipSelects,
						getTo,
						getFrom,
						(short) 0,
						"",
						"", 0);
			}else{
				return manufacturingPlanDetailsList;
			}
		} catch(Exception e){
			throw new FrameworkException(e);
		}

		return manufacturingPlanDetailsList;
	}


	/**
	 * Emits one JSON object per build returned by getBuilds. Each carries a pid:-prefixed physical
	 * id, the build unit number as buildOrder and localized type and state labels, plus the
	 * marketing name as displayValue, or a single space when it is missing. The empty relationship
	 * select list makes getBuilds use the basic relationship selects. Failures are rethrown
	 * without the original cause.
	 */
	public JsonArrayBuilder constructJSONforBuilds(Context context, boolean rollup) throws FrameworkException{
		JsonArrayBuilder buildArray = Json.createArrayBuilder();
		try{
			//Set select parameters
			String strPhysicalId="physicalid";
			String strCurrentState="current";
			String pidStr = "pid:";
			String strMarketingName =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_MarketingName")+"]";
			String strOrder =   "attribute["+PropertyUtil.getSchemaProperty(context, "attribute_BuildUnitNumber")+"]";
			String buildOrderStr="buildOrder";
			String displayValueStr="displayValue";
			StringList buildDetails=new StringList();
			buildDetails.add("id");
			buildDetails.add("type");
			buildDetails.add("name");
			buildDetails.add(strPhysicalId);
			buildDetails.add(strOrder);
			buildDetails.add(strCurrentState);
			buildDetails.add(strMarketingName);
			buildDetails.addElement("policy");
			StringList milestoneBusSelects = new StringList();
			MapList buildList= getBuilds(context,buildDetails,milestoneBusSelects,"");
			// A null result from getBuilds is treated as having no builds.
			int listSize = (buildList != null) ? buildList.size() : 0;
			for (int i=0 ; i<listSize;i++){
				Map buildMap = (Map) buildList.get(i);
				JsonObjectBuilder buildObject = Json.createObjectBuilder();
				String typeSymbolicName=getsymbolicNameWithoutPrefix(context, "type",((String) buildMap.get("type")));
				String policy=(String) buildMap.get("policy");
				String currentState=(String) buildMap.get("current");
				String stateNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.State."+policy+"."+currentState).replace(" ", "_"),context.getSession().getLanguage());
				String typeNLS=EnoviaResourceBundle.getProperty(context, "Framework",("emxFramework.Type."+((String) buildMap.get("type"))).replace(" ", "_"),context.getSession().getLanguage());
				buildObject.add("type", typeSymbolicName);
				buildObject.add("name", (String) buildMap.get("name"));
				buildObject.add("id",pidStr+(String) buildMap.get(strPhysicalId));
				buildObject.add("current", (String) buildMap.get("current"));
				buildObject.add(buildOrderStr, (String) buildMap.get(strOrder));
				buildObject.add("type_NLS",typeNLS);
				buildObject.add("current_NLS",stateNLS);
				if(null == buildMap.get(strMarketingName) || "".equals(buildMap.get(strMarketingName))) {
					buildObject.add(displayValueStr," ");
				}else {
					buildObject.add(displayValueStr, (String) buildMap.get(strMarketingName));
				}
				// Add attribute array block
				if(rollup){
					// Rollup reads every attribute of the build in one extra call per build, and a
					// new GovernanceModelerCommon formats them.
					Map attributeMap = DomainObject.newInstance(context, (String) buildMap.get("id")).getAttributeMap(context, false);
					buildObject.add("attributes", new GovernanceModelerCommon().createAttributeArrayJson(context, attributeMap));
				}else{
					buildObject.add("attributes", Json.createObjectBuilder());
				}
				buildArray.add(buildObject);
			}
		}catch(Exception e){
			throw new FrameworkException();
		}
		return buildArray;
	}

	/**
	 * Expands this model one level through Products to Products-type objects, applying the
	 * caller's object and relationship where clauses. The direction flags have the same values as
	 * in hasProduct. Null or empty select lists fall back to the basic selects.
	 */
	public MapList getProducts(Context context, StringList sl, StringList slRel, String whereClause,
			String relWhereClause) throws FrameworkException {
		MapList plantProductList = null;
		try {
			DomainObject domainObject = DomainObject.newInstance(context, this.getId(context));

			// Set standard Business and Relationship selectables, if not passed
			if (sl == null || sl.size() == 0) {
				sl = getBasicObjectSelects(context);
			}
			if (slRel == null || slRel.size() == 0) {
				slRel = getBasicRelSelects(context);
			}

			String strRelationship = PropertyUtil.getSchemaProperty(context, "relationship_Products");
			String strRelationshipProducts = PropertyUtil.getSchemaProperty(context, "type_Products");
			boolean bGetTo = true;
			boolean bGetFrom = false;

			plantProductList = domainObject.getRelatedObjects(context,
					strRelationship,
					strRelationshipProducts,
					sl,
					slRel,
					bGetFrom,
					bGetTo,
					(short) 1,
					whereClause,
					relWhereClause,
					0);

		} catch (Exception e) {
			throw new FrameworkException(e);
		}

		return plantProductList;
	}

	/**
	 * Returns true only when the model has no Main Product connection. The read runs under a User
	 * Agent context pushed for this call. The finally block pops that context only if the push
	 * succeeded, so a failed push never pops the caller's own context.
	 */
	private boolean isAllowedToCreateMainProduct(Context context) throws FrameworkException {
		boolean isAllowed = false;
		boolean pushedContext = false;

		try {
			String strObjectId = this.getId(context);
			ContextUtil.pushContext(context, "User Agent", null, null);
			pushedContext = true;
			String strProductIdsSelect = "from["
					+ PropertyUtil.getSchemaProperty(context, "relationship_MainProduct") + "].to.id";
			if(isNullOrEmpty(DomainObject.newInstance(context, strObjectId).getInfo(context, strProductIdsSelect))) {
				isAllowed = true;
			}
		}catch(Exception e ) {
			throw new FrameworkException(e);
		}finally {
			if( pushedContext ) {
				ContextUtil.popContext(context);
			}
		}

		return isAllowed;
	}

}
