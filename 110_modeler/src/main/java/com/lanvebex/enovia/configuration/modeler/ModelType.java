/*
 * Manages Model Type business objects: creating them under a context object, listing them, reading
 * and writing their attributes, batch-updating their selected options, and moving them to another
 * Model Version. The Product Model Type relationship links the context object (its from side) to
 * the Model Type. getContextObjectId reads that link. move and updateMTDataUponNewDervativeCreate
 * re-point its from end to a new parent. The CfgSynchroStamp attribute is shared state: creation
 * writes a fresh UUID, batch updates set a new one, and getInSyncProductCfgList compares it with
 * the stamp stored on each Product Configuration's relationship. When an old parent is in the
 * Release state, writes to it are made as User Agent through a push/pop of the context.
 */
package com.lanvebex.enovia.configuration.modeler;

import com.lanvebex.enovia.configuration.modeler.Enum.CfgSynchroStatus;
import com.lanvebex.enovia.configuration.modeler.interfaces.IConfigurationSpecification;
import com.lanvebex.enovia.governance.modeler.AutoPromoteFirstRevision;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerAutonamingServices;
import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.lanvebex.vplm.config.appservices.interfaces.ConfigTrace;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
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
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;
import matrix.util.UUID;

/**
 * Model Type specialisation of ConfigurationSpecification; most methods bracket their work with
 * TraceIn/TraceOut under the CFGMDLMTYPE key.
 */
public class ModelType extends ConfigurationSpecification implements IConfigurationSpecification {

	/**
	 * Model Type trace key
	 */
	private static final String CFGMDLMTYPE = "CFGMDLMTYPE";

	public ModelType() throws Exception {
		super();
	}

	public ModelType(String id) throws Exception {
		super(id);
	}

	public ModelType(BusinessObject bus) throws Exception {
		super(bus);
	}

	/**
	 * Only the OID of the decorated reference is passed on, so a null oRef throws
	 * NullPointerException before the superclass constructor runs.
	 */
	public ModelType(DecoratedOid oRef) throws Exception {
		super(oRef.getOID());
	}

	/**
	 * Traced wrapper that delegates to the ten-argument createCfgSpec, so no detailed parameter
	 * status is collected; it returns the new object id.
	 */
	public String createModelType(Context ctx, String sType, String sName, String sRevision, String sPolicy,
			String sOwner, String sMarketingName, String sBaseContextId, Map<String, Map<String, String>> mapSelOpts,
			Map<String, String> mapParamIdValue) throws FrameworkException {
		String strId = "";

		ConfigTrace.TraceIn(CFGMDLMTYPE, "createModelType");
		// directly call createCfgSpec
		strId = this.createCfgSpec(ctx, sType, sName, sRevision, sPolicy, sOwner, sMarketingName, sBaseContextId,
				mapSelOpts, mapParamIdValue);
		ConfigTrace.Trace(CFGMDLMTYPE, "New Model Type object created=" + strId);
		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return strId;
	}

	/**
	 * Creates the Model Type without detailed parameter status.
	 */
	@Override
	public String createCfgSpec(Context ctx, String sType, String sName, String sRevision, String sPolicy, String sOwner,
			String sMarketingName, String sBaseContextId, Map<String, Map<String, String>> mapSelOpts,
			Map<String, String> mapParamIdValue) throws FrameworkException {

		// Passing null as mapParamIdDetailedStatus means callers of this overload get no
		// per-parameter status back; all validation and the transaction live in the
		// eleven-argument version.
		return this.createCfgSpec(ctx, sType, sName, sRevision, sPolicy, sOwner, sMarketingName, sBaseContextId,
				mapSelOpts, mapParamIdValue, null);
	}

	/**
	 * Creates the Model Type, connects it to its context and writes its selected
	 * options.
	 */
	@Override
	public String createCfgSpec(Context ctx, String sType, String sName, String sRevision, String sPolicy, String sOwner,
			String sMarketingName, String sBaseContextId, Map<String, Map<String, String>> mapSelOpts,
			Map<String, String> mapParamIdValue, Map<String, Map<String, String>> mapParamIdDetailedStatus)
			throws FrameworkException {

		// Returned only after the transaction commits; the license, input and transaction failure
		// paths all throw instead of returning.
		String strGeneratedKey = "";
		ConfigTrace.TraceIn(CFGMDLMTYPE, "createCfgSpec");
		ConfigTrace.Trace(CFGMDLMTYPE, "type=" + sType + "; name=" + sName + "; Revision=" + sRevision + "; policy="
				+ sPolicy + "; owner=" + sOwner + "; Marketing Name=" + sMarketingName + "; Base Context ID="
				+ sBaseContextId);
		ConfigTrace.Trace(CFGMDLMTYPE, "mapSelectedOptions=" + mapSelOpts);
		ConfigTrace.Trace(CFGMDLMTYPE, "mapParamIdValue=" + mapParamIdValue);
		ConfigTrace.Trace(CFGMDLMTYPE, "mapParamIdDetailedStatus=" + mapParamIdDetailedStatus);

		//check license
		try {
			// The license is checked before any input validation, so an unlicensed user gets the
			// licensing error even for bad input; any exception is rewrapped as
			// FrameworkException.
			FrameworkLicenseUtil.checkLicenseReserved(ctx, new String[] { "ENO_FTR_TP" });
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		// Type, marketing name and base context are mandatory; a blank name and a blank owner are
		// not errors because both are defaulted inside the transaction.
		if (isNullOrEmpty(sType) || isNullOrEmpty(sMarketingName) || isNullOrEmpty(sBaseContextId))
			throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(ctx,
					"CfgDictionaryMdl", "CfgDictionaryMdl.Alert.InvalidInput"));

		//check parent status
		isCreateCfgSpecAllowed(ctx, sBaseContextId);

		try {
			// Object creation, attribute writes, the parent connection, selected options and the
			// optional promotion all run inside this one transaction, so a failure in any step
			// aborts the whole set rather than leaving earlier steps committed.
			ContextUtil.startTransaction(ctx, true);
			// A blank name is replaced by an autonamed id from the "Class" series for the
			// installed Model Type type name.
			if (isNullOrEmpty(sName)) {
				String strSymbolicTypeName = PropertyUtil.getSchemaProperty(ctx, "type_ModelType");
				ConfigTrace.Trace(CFGMDLMTYPE, "Type=" + strSymbolicTypeName);
				sName = GovernanceModelerAutonamingServices.getAutonamedId(ctx, "Class", strSymbolicTypeName);
				ConfigTrace.Trace(CFGMDLMTYPE, "New generated Model Type name=" + sName);
			}
			// create the object
			this.createObject(ctx, sType, sName, sRevision, sPolicy, null);

			// The id is read right after creation because it is the return value, and the later
			// steps act on this now-bound object.
			strGeneratedKey = this.getObjectId(ctx);

			// set attributes values
			if (isNullOrEmpty(sOwner))
				sOwner = ctx.getUser();

			// Originator is written only when an owner is known; the owner falls back to the
			// context user first, so it is skipped only if that user is also blank.
			Map<String, String> mapAttr = new HashMap<>();
			if (!isNullOrEmpty(sOwner))
				mapAttr.put(PropertyUtil.getSchemaProperty(ctx, "attribute_Originator"), sOwner);
			mapAttr.put(PropertyUtil.getSchemaProperty(ctx, "attribute_MarketingName"), sMarketingName);
			// A fresh synchro stamp marks the initial configuration state; getInSyncProductCfgList
			// later compares Product Configuration stamps against this value.
			mapAttr.put(PropertyUtil.getSchemaProperty(ctx, "attribute_CfgSynchroStamp"), UUID.getNewUUIDString());
			// write the attributes
			this.setAttributeValues(ctx, mapAttr);

			// Connect to context via Product Model Type connection
			this.connectToParent(ctx, sBaseContextId);

			// write information about selected options if any
			this.setSelectedOptions(ctx, mapSelOpts, mapParamIdValue, mapParamIdDetailedStatus);

			// Promotion to the In Work state of the Model Type policy runs last, so the object
			// changes state only after its attributes, parent link and options are written.
			if (AutoPromoteFirstRevision.isAutoPromoteActivated(ctx)) {
				String sStateInWork = PropertyUtil.getSchemaProperty(ctx, "policy", PropertyUtil.getSchemaProperty(ctx,
						"policy_ModelType"), "state_InWork");
				ConfigTrace.Trace(CFGMDLMTYPE, "Setting new Model Type to In Work");
				this.current(ctx, sStateInWork);
			}
			ContextUtil.commitTransaction(ctx);
		} catch (Exception e) {
			// The transaction is aborted before rethrowing so the caller is not left inside an
			// open transaction; the original cause is kept inside the FrameworkException.
			ContextUtil.abortTransaction(ctx);
			throw new FrameworkException(e);
		}
		ConfigTrace.Trace(CFGMDLMTYPE, "New created Model Type Id=" + strGeneratedKey);

		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return strGeneratedKey;
	}

	/**
	 * Get all Model Types in Database.
	 * 
	 * @param context     the eMatrix <code>Context</code> object
	 * @param slBusSel    a <code>StringList</code> of bus selectables to get in
	 *                    the output
	 * @param sContextOID context filter, all when null or empty
	 * @return a <code>MapList</code> object holding a list of all Model Types
	 *         (described by <code>HashMap</code> objects) found in database
	 * @throws FrameworkException
	 */
	public MapList getAllModelTypes(Context context, StringList slBusSel, String sContextOID) throws FrameworkException {
		// An empty where clause adds no filter; a blank sContextOID is widened to "*" in
		// getModelTypes.
		return getModelTypes(context, slBusSel, "", sContextOID);
	}

	protected MapList getModelTypes(Context context, StringList slBusSel, String sWhere, String sContextOID)
			throws FrameworkException {
		MapList mlReturn = new MapList();

		try {

			// Null or empty selectables fall back to getBasicObjectSelects, so the caller may pass
			// null.
			if (slBusSel == null || slBusSel.size() < 1)
				slBusSel = getBasicObjectSelects(context);

			// A blank context id becomes the wildcard "*" before being passed to findObjects, so
			// getAllModelTypes(ctx, sel, null) does not restrict by context.
			if (isNullOrEmpty(sContextOID))
				sContextOID = "*";
			String sSymbolicTypeName = PropertyUtil.getSchemaProperty(context, "type_ModelType");
			// call parent method to get the list
			mlReturn = findObjects(context, sSymbolicTypeName, null, null, sContextOID, null, sWhere, true, slBusSel);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		return mlReturn;
	}

	/**
	 * Reads the requested selectables of this object in one call; despite its name, the parameter
	 * is a list of selectables, not a map.
	 */
	public Map getModelTypePropeties(Context context, StringList mapMTProperties) throws FrameworkException {
		return this.getObjectInfo(context, mapMTProperties);
	}

	public void updateModelTypePropeties(Context context, Map mapMTProperties) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLMTYPE, "updateModelTypePropeties");

		ConfigTrace.Trace(CFGMDLMTYPE, "mapMTProperties=" + mapMTProperties);

		try {

			// The map is written as attribute name to value on a DomainObject built from this id.
			// An empty map skips the write. A null map throws NullPointerException on isEmpty,
			// which is wrapped as FrameworkException.
			DomainObject doMT = DomainObject.newInstance(context, this.getObjectId(context));
			if (!mapMTProperties.isEmpty())
				doMT.setAttributeValues(context, mapMTProperties);
		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut(CFGMDLMTYPE);
	}

	private void connectToParent(Context ctx, String sBasedOnContextId) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLMTYPE, "connectToParent");

		ConfigTrace.Trace(CFGMDLMTYPE, "sBasedOnContextId=" + sBasedOnContextId);

		// A blank parent id returns without connecting; createCfgSpec has already rejected blanks
		// before calling here.
		if (isNullOrEmpty(sBasedOnContextId))
			return;

		boolean bPushed = false;
		try {
			ConfigTrace.Trace(CFGMDLMTYPE, "Connecting Model Type to the context parent=" + sBasedOnContextId);
			// get context State
			DomainObject doContext = DomainObject.newInstance(ctx, sBasedOnContextId);
			String strCurrentState = doContext.getInfo(ctx, "current");
			ConfigTrace.Trace(CFGMDLMTYPE, "parent context state=" + strCurrentState);

			// When the parent is in the Release state, the connection is made as the User Agent
			// person. bPushed records the push so the finally block pops the context exactly once,
			// even when connect throws.
			if ("Release".equals(strCurrentState)) {
				ContextUtil.pushContext(ctx, PropertyUtil.getSchemaProperty(ctx, "person_UserAgent"), "", "");
				bPushed = true;
			}

			// connect to context
			DomainRelationship.connect(ctx, doContext,
					PropertyUtil.getSchemaProperty(ctx, "relationship_ProductModelType"), this);
			ConfigTrace.Trace(CFGMDLMTYPE,
					"Model Type connection to its parent has been established successfully.");

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			if (bPushed) {
				ContextUtil.popContext(ctx);
			}
			ConfigTrace.TraceOut(CFGMDLMTYPE);
		}

	}

	/**
	 * The three lists are parallel: entry i of lSelectedOptions and of lVariantParameters applies
	 * to the id at index i of lModelTypeIDs.
	 */
	public boolean updateModelTypes(Context context, List<String> lModelTypeIDs,
			List<Map<String, Map<String, String>>> lSelectedOptions, List<Map<String, String>> lVariantParameters)
			throws FrameworkException {

		boolean bSucceed = false;

		ConfigTrace.TraceIn(CFGMDLMTYPE, "updateModelTypes");

		// Returns true without work when there are no ids, when both lists are null, or when both
		// are non-null and empty. For example, an empty lSelectedOptions with a null
		// lVariantParameters does not match and reaches the size check, which throws for any
		// non-empty id list.
		if (null == lModelTypeIDs || lModelTypeIDs.size() < 1 || (null == lSelectedOptions && null == lVariantParameters)
				|| (null != lSelectedOptions && lSelectedOptions.size() < 1 && null != lVariantParameters
						&& lVariantParameters.size() < 1)) {
			ConfigTrace.TraceOut(CFGMDLMTYPE);
			return true; // Nothing to do
		}

		// check business rules before going to the server
		if (null != lSelectedOptions && lModelTypeIDs.size() != lSelectedOptions.size())
			throw new FrameworkException(
					"ERROR: The size of selected options to update is different than the size of Model Types");
		if (null != lVariantParameters && lModelTypeIDs.size() != lVariantParameters.size())
			throw new FrameworkException(
					"ERROR: The size of variant parameters to update is different than the size of Model Types");

		try {

			Map<String, Map<String, String>> mapSelected = null;
			Map<String, String> mapVariantParam = null;
			ModelType mt = null;
			int iMTsize = lModelTypeIDs.size();

			for (int i = 0; i < iMTsize; i++) {

				// Per-item variables are reset on each pass so a blank id carries nothing over
				// from the previous item; blank ids are skipped without error.
				mapSelected = null;
				mapVariantParam = null;
				mt = null;
				String sMTID = lModelTypeIDs.get(i);
				ConfigTrace.Trace(CFGMDLMTYPE, "Processing update on Model Type=" + sMTID);
				if (!isNullOrEmpty(sMTID)) {
					mt = new ModelType(sMTID);
					mapSelected = (null == lSelectedOptions) ? null : lSelectedOptions.get(i);
					mapVariantParam = (null == lVariantParameters) ? null : lVariantParameters.get(i);
					// bSucceed is overwritten on each pass, so the result reflects only the last
					// non-blank id and stays false when every id is blank; the synchro stamp below
					// is set whether or not this call succeeded.
					bSucceed = mt.updateSelectedOptions(context, mapSelected, mapVariantParam);
					// set a new synchro UUID
					setUUIDOnAttribute(context, sMTID, true, "attribute_CfgSynchroStamp");
				}

			}
		} catch (Exception ex) {
			// The stack trace is printed and the exception is wrapped, so earlier items in the
			// loop keep the updates already made to them.
			ex.printStackTrace();
			throw new FrameworkException((ex));
		}
		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return bSucceed;

	}

	@Override
	public String getCfgSpecType(Context ctx) throws FrameworkException {
		// Resolves the symbolic type_ModelType to the installed type name.
		return PropertyUtil.getSchemaProperty(ctx, "type_ModelType");
	}

	/**
	 * Returns the physical id of the context object the Model Type is connected to
	 */
	@Override
	public String getContextObjectId(Context ctx) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLMTYPE, "getContextObjectId");
		String strId = "";
		try {
			// Follows the incoming Product Model Type relationship to its from-side object and
			// returns that object's physical id rather than its object id.
			strId = (String) this.getInfo(ctx,
					"to[" + PropertyUtil.getSchemaProperty(ctx, "relationship_ProductModelType")
							+ "].from.physicalid");

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}
		ConfigTrace.Trace(CFGMDLMTYPE, "context Object Id=" + strId);

		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return strId;
	}

	/**
	 * Update the cfg data on the Model Type in case of new Model Version's certain
	 * lifecycle changes
	 * 
	 * @param context        the eMatrix <code>Context</code> object
	 * @param sNewContextOID the physical id of the Model Version to connect to
	 *                       after rewire
	 * @exception FrameworkException if the operation fails
	 */
	public void updateMTDataUponNewDervativeCreate(Context context, String sNewContextOID) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLMTYPE, "updateMTDataUponNewDervativeCreate");

		boolean bPushed = false;

		try {
			String strMTToDelete = null;

			// An instance without an object id cannot be carried over, so it fails with a
			// localized message before any lookup.
			if (isNullOrEmpty(this.getObjectId(context))) {
				String strMissing = EnoviaResourceBundle.getProperty(context,
						"CfgDictionaryMdlStringResource", context.getLocale(),
						"CfgDictionaryMdl.Error.MTCarryOver.NotAninstance");
				throw new FrameworkException(strMissing);
			}

			String sContextObjectId = this.getContextObjectId(context);
			ConfigTrace.Trace(CFGMDLMTYPE, "Context MV=" + sContextObjectId);
			ConfigTrace.Trace(CFGMDLMTYPE, "Taget MV=" + sNewContextOID);

			// Source and target must both be known and must differ; re-pointing to the current
			// parent is refused with the same message as a missing one.
			if (isNullOrEmpty(sContextObjectId) || isNullOrEmpty(sNewContextOID)
					|| sContextObjectId.equals(sNewContextOID)) {
				String strMissing = EnoviaResourceBundle.getProperty(context,
						"CfgDictionaryMdlStringResource", context.getLocale(),
						"CfgDictionaryMdl.Error.MTCarryOver.SourceTargetParent");
				throw new FrameworkException(strMissing);
			}

			// Promotion from Preliminary runs before the relationship is moved, so the Model Type
			// is already in work when it lands under the new Model Version.
			this.moveToInWork(context);

			// set new context
			String strMTCnxId = this.getInfo(context, "to[Product Model Type].physicalid");
			ConfigTrace.Trace(CFGMDLMTYPE, "Connection to context MV=" + strMTCnxId);

			// detect state of old parent
			DomainObject doContext = DomainObject.newInstance(context, sContextObjectId);
			String sCurrentState = doContext.getInfo(context, "current");

			// Only the old parent's state decides the User Agent push; the target's state is not
			// checked here.
			if ("Release".equals(sCurrentState)) {
				ContextUtil.pushContext(context, PropertyUtil.getSchemaProperty(context, "person_UserAgent"), "", "");
				bPushed = true;
			}

			// connect from new MV
			DomainRelationship.setFromObject(context, strMTCnxId, new DomainObject(sNewContextOID));

			// The context is popped right after the re-point so that
			// moveSelectedOptionsToNewParent runs as the caller; resetting bPushed keeps the
			// finally block from popping a second time.
			if (bPushed) {
				ContextUtil.popContext(context);
				bPushed = false;
			}
			ConfigTrace.Trace(CFGMDLMTYPE, "Connection to context MV has been changed to=" + sNewContextOID);

			// move the selected options to the new parent
			moveSelectedOptionsToNewParent(context, sNewContextOID);

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		} finally {
			// Reached with bPushed still true only when setFromObject throws after the push.
			if (bPushed) {
				ContextUtil.popContext(context);
			}
			ConfigTrace.TraceOut(CFGMDLMTYPE);
		}

	}

	/**
	 * This method verifies if the Model Type is in preliminary state, and then
	 * promote it In Work. if it's not, method do nothing
	 * 
	 * @param cntxt
	 * @throws FrameworkException
	 */
	@Override
	public void moveToInWork(Context cntxt) throws FrameworkException {
		ConfigTrace.TraceIn(CFGMDLMTYPE, "moveToInWork");
		try {
			String strCurrentState = getInfo(cntxt, "current");
			String strPrelimState = PropertyUtil.getSchemaProperty(cntxt, "policy_ModelType");
			strPrelimState = FrameworkUtil.lookupStateName(cntxt, strPrelimState, "state_Preliminary");
			ConfigTrace.Trace(CFGMDLMTYPE, "currState=" + strCurrentState);
			// Compares the current state with the Preliminary state name looked up for the Model
			// Type policy; in any other state nothing is promoted, so a second call does nothing.
			if (strCurrentState.equals(strPrelimState)) {
				// promote the revision to state In work
				AutoPromoteFirstRevision.promoteObjectToState(cntxt, getObjectId(cntxt),
						AutoPromoteFirstRevision.ObjectType.MODEL_TYPE);
			}
		} catch (Exception exc) {
			throw new FrameworkException(exc);
		}

		ConfigTrace.TraceOut(CFGMDLMTYPE);
	}

	/**
	 * THIS METHOD TO BE CALLED ONLY ON THE OLD REVISION UPON REVISION CREATE
	 * 
	 * @param cntxt
	 * @throws FrameworkException
	 */
	public void updateMTDataUponNewRevisionCreate(Context cntxt) throws FrameworkException {
		// Only the promotion from Preliminary is done; no relationships or selected options are
		// changed.
		this.moveToInWork(cntxt);
	}

	/**
	 * Returns the connected Product Configurations filtered by their synchro
	 * status with the Model Type
	 * 
	 * @param context
	 * @param isSynch
	 * @param extraSelects
	 * @return
	 * @throws FrameworkException
	 */
	public List<Map<String, String>> getInSyncProductCfgList(Context context, CfgSynchroStatus isSynch,
			StringList extraSelects) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLMTYPE, "getProductConfigurationPIDList");
		List<Map<String, String>> listPIDs = new ArrayList<Map<String, String>>();

		try {
			String strRelId = PropertyUtil.getSchemaProperty(context, "relationship_ConfigurationModelType");
			String strUUIDAttrId = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_CfgSynchroStamp")
					+ "]";
			// The Model Type's own stamp is read once; it is compared with the stamp on each
			// Configuration Model Type relationship, not with an attribute of the Product
			// Configuration object.
			String strMTUUID = (String) getInfo(context, strUUIDAttrId);

			ConfigTrace.Trace(CFGMDLMTYPE, "mtUUID=" + strMTUUID);

			StringList slBusSelect = getBasicObjectSelects(context);

			// add optional extraSelects if any
			if (null != extraSelects)
				slBusSelect.addAll(extraSelects);

			StringList slRelSelect = getBasicRelSelects(context);
			// add synchro stamp attribute
			slRelSelect.add(strUUIDAttrId);

			// Expands one level, following the relationship toward this Model Type only, and keeps
			// only objects of type Product Configuration.
			MapList mlPCList = getRelatedObjects(context, strRelId,
					PropertyUtil.getSchemaProperty(context, "type_ProductConfiguration"), slBusSelect, slRelSelect, true, false,
					(short) 1, null, null, 0);

			ConfigTrace.Trace(CFGMDLMTYPE, "PC Map List=" + mlPCList);

			if (null != mlPCList && mlPCList.size() > 0) {
				String strPCId = "";
				String strPCSynch = "";
				for (Iterator iter = mlPCList.iterator(); iter.hasNext();) {
					Map<String, String> currentMap = (Map<String, String>) iter.next();

					strPCId = currentMap.get("physicalid");
					strPCSynch = currentMap.get(strUUIDAttrId);

					// With && binding tighter than ||, this forms three clauses. For example, with
					// a Model Type stamp "A", a row stamped "A" is kept for YES and ALL, while a
					// row stamped "B" or unstamped is kept for NO and ALL.
					if (isSynch == CfgSynchroStatus.YES && strMTUUID.equals(strPCSynch)
							|| isSynch == CfgSynchroStatus.NO && !strMTUUID.equals(strPCSynch)
							|| isSynch == CfgSynchroStatus.ALL) {
						// The whole row with all requested selects is returned, not just the
						// physicalid read above.
						listPIDs.add(currentMap);
					}
				}
			}

		} catch (Exception e) {
			throw new FrameworkException((e));
		}

		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return listPIDs;
	}
	
	public boolean move(Context context, String newModelVersionPID) throws FrameworkException {

		ConfigTrace.TraceIn(CFGMDLMTYPE, "move");
		ConfigTrace.Trace(CFGMDLMTYPE, "targetMVPID=" + newModelVersionPID);

		boolean bSucceed = false;
		
		// A blank target returns false without touching the database; every later failure throws,
		// so true is the only value returned once the checks start.
		if(isNullOrEmpty(newModelVersionPID)) {
			ConfigTrace.TraceOut(CFGMDLMTYPE);
			return bSucceed;
		}

		try {

			String contextMTId = this.getObjectId(context);
			ConfigTrace.Trace(CFGMDLMTYPE, "Model Type ID=" + contextMTId);
			List<String> lContextMTId = new ArrayList<>(1);
			lContextMTId.add(contextMTId);
			StringList slSelects = new StringList();
			String strMVPIDSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductModelType") + "].from.physicalid";
			String strCnxIdSelect = "to[" + PropertyUtil.getSchemaProperty(context, "relationship_ProductModelType") + "].physicalid";
			slSelects.add(strMVPIDSelect);
			slSelects.add(strCnxIdSelect);
			// Reads the current parent's physical id and the connection's physical id in one query
			// keyed by this object's id.
			Map mvMap = this.getBusDetails(context, lContextMTId, slSelects, true);
			ConfigTrace.Trace(CFGMDLMTYPE, "mvMap=" + mvMap);
			String contextParentId = "";
			String strProductModelTypeConnectionPID = "";
			// An empty result means there is no parent connection to move, which is reported as an
			// error.
			if (null != mvMap && mvMap.size() > 0) {

				contextParentId = (String) ((Map<?, ?>) mvMap.get(contextMTId))
						.get(strMVPIDSelect);
				strProductModelTypeConnectionPID = (String) ((Map<?, ?>) mvMap.get(contextMTId))
						.get(strCnxIdSelect);
				

			} else {
				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context,
			             "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.BaseConfigurationNotConnectedToModelVersion"));
			}
			if (contextParentId.equals(newModelVersionPID)) {
				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context,
			             "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.SourceSameAsTarget"));
			}
			
			// Both Model Versions are resolved to their model ids, and moving is allowed only
			// within the same model. For example, versions A and B of model M pass, while a target
			// in model N is refused.
			String contextModelId = new Product(contextParentId).getModelPID(context);
			Product targetProduct = new Product(newModelVersionPID);
			String targetModelId = targetProduct.getModelPID(context);
			ConfigTrace.Trace(CFGMDLMTYPE, "Context Model Version PID=" + contextParentId);
			ConfigTrace.Trace(CFGMDLMTYPE, "Product Model Type Connection PID=" + strProductModelTypeConnectionPID);
			ConfigTrace.Trace(CFGMDLMTYPE, "Context Model PID=" + contextModelId);
			ConfigTrace.Trace(CFGMDLMTYPE, "Target Model PID=" + targetModelId);
			if (!contextModelId.equals(targetModelId)) {
				throw new FrameworkException(GovernanceModelerCommon.getErrorMessageStringResource(context,
			             "CfgDictionaryMdl", "CfgDictionaryMdl.ERROR.TargetModelVersionNotInSameModelAsSource"));
			}
			
			// Only the from end of the existing Product Model Type connection is re-pointed.
			// Unlike updateMTDataUponNewDervativeCreate, no promotion, no User Agent push and no
			// move of selected options is done.
			DomainRelationship.setFromObject(context, strProductModelTypeConnectionPID, new DomainObject(targetProduct));
			
			bSucceed = true;

		} catch (Exception ex) {
			throw new FrameworkException(ex);
		}

		ConfigTrace.TraceOut(CFGMDLMTYPE);
		return bSucceed;
	}

}
