/*
 * Creates, updates and deletes parent-to-child instance connections that carry a continuous
 * quantity and an "as required" flag. The quantity is stored as "value unit" text on a
 * dimension-specific interface. A single add validates the child's quantity input, builds an
 * interface set and attribute table, inserts one connection and reads it back. A bulk add screens
 * all children, builds one connection wrapper per valid child, inserts them in a single call, then
 * merges the created rows with per-child errors. Updates first compare the dimension interfaces
 * already on the relationship with the child's current dimension, then add or remove interfaces
 * and set attribute values. Add and update run inside a ModelerUtil transaction that is aborted
 * before any exception is rethrown.
 */
package com.lanvebex.enovia.cont_quantity.mdl.dao;

import com.lanvebex.enovia.cont_quantity.dto.InstanceChild;
import com.lanvebex.enovia.cont_quantity.exception.ContQntyException;
import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyConstants;
import com.lanvebex.enovia.cont_quantity.mdl.constants.ContQntyEnum;
import com.lanvebex.enovia.cont_quantity.mdl.dto.BulkError;
import com.lanvebex.enovia.cont_quantity.mdl.util.DAOHelper;
import com.lanvebex.enovia.cont_quantity.mdl.util.ModelerUtil;
import com.lanvebex.enovia.cont_quantity.mdl.util.PLMConverterUtil;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicAttributeItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.itf.nav.NavBusConnectionWrapperInfo;
import com.lanvebex.platform.model.services.AuthoringServicesProvider;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavBusConnectionWrapperFactoryProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessInterface;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Holds no fields; every method creates its helpers locally, so calls share no state through this
 * object.
 */
public class ContinuousQuantityDAO {

	/**
	 * Passes an empty generic map, which makes the seven-argument overload generate the instance
	 * title from the parent's naming series.
	 */
	public Map<String, Object> addInstance(Context context, String sParentId, String sChildId, String sQuantity,
	        String sQntyUoM, Boolean bAsRequired)
	        throws Exception {
		return addInstance(context, sParentId, sChildId, sQuantity, sQntyUoM, bAsRequired, new HashMap<>());
	}

	/**
	 * The caller's generic map must use IPLMDictionaryPublicAttributeItf objects as keys, because
	 * each key is cast to that type at insert time. Quantity attributes are built only when the
	 * child has a dimension type; a child without one gets a plain instance.
	 */
	public Map<String, Object> addInstance(Context context, String sParentId, String sChildId, String sQuantity,
	        String sQntyUoM, Boolean bAsRequired, Map<?, ?> mpGenericAttributes)
	        throws Exception {
		Map<String, Object> mpResult = new HashMap<>();
		try {
			ModelerUtil.startTransaction(context, true);
			DomainObject.newInstance(context, sParentId);
			Hashtable<IPLMDictionaryPublicAttributeItf, Object> hStringAttrs = new Hashtable<>();
			Set<String> itfList = new HashSet<>();
			PLMConverterUtil plmConverterUtil = new PLMConverterUtil();
			Map<String, Object> mpAttr = new HashMap<>();
			// An empty dimension type leaves hStringAttrs empty and itfList without entries, so no
			// quantity or as-required interface is requested.
			String sDimensionType = DAOHelper.getDimensionType(context, sChildId);
			if (ModelerUtil.isNotNullAndNotEmpty(sDimensionType)) {
				InstanceChild objChild = new InstanceChild();
				objChild.setChildId(sChildId);
				objChild.setDimensionType(sDimensionType);
				objChild.setQuantity(sQuantity);
				objChild.setQuantityUOM(sQntyUoM);
				objChild.setAsRequired(bAsRequired);
				// Validates the quantity, unit and flag, and fills itfList and mpAttr; a bad
				// combination is reported before any connection is inserted.
				buildQuantityAsRequiredExtnAttributes(context, objChild, itfList, mpAttr);
				hStringAttrs = plmConverterUtil.getAttributeList(context, mpAttr);
			}
			// The generated title and caller-supplied generic attributes never mix: an empty map
			// triggers title generation, and a non-empty map supplies the attributes instead.
			if (mpGenericAttributes.isEmpty()) {
				Hashtable<IPLMDictionaryPublicAttributeItf, Object> hAttrs = getInstanceTitleAttribute(context,
				        sParentId, sChildId);
				for (Iterator<IPLMDictionaryPublicAttributeItf> iterator = hAttrs.keySet().iterator(); iterator
				        .hasNext();) {
					IPLMDictionaryPublicAttributeItf objAttr = iterator.next();
					hStringAttrs.put(objAttr, hAttrs.get(objAttr));
				}
			}
			if (mpGenericAttributes.size() > 0) {
				Set<?> keys = mpGenericAttributes.keySet();
				for (Iterator<?> iterator = keys.iterator(); iterator.hasNext();) {
					IPLMDictionaryPublicAttributeItf objKey = (IPLMDictionaryPublicAttributeItf) iterator.next();
					// Generic values are put after the quantity attributes, so an equal key from
					// the caller replaces the computed value.
					hStringAttrs.put(objKey, mpGenericAttributes.get(objKey));
				}
			}
			try {
				Oxid connectionOxid = createVPMInstanceConnection(context, sParentId, sChildId, itfList,
				        hStringAttrs);
				// The connection is read back by its new id, and only the first row of the query
				// result is returned to the caller.
				List<Map<String, Object>> cQuantityData = getCntQntyInstanceData(context, connectionOxid.getId());
				mpResult = cQuantityData.get(0);
			} catch (CommonWebException e) {
				// Platform web errors are turned into the module's own exception; the outer catch
				// then aborts the transaction and rethrows.
				ModelerUtil.throwMdlException(context, e);
			}
			ModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			throw e;
		}
		return mpResult;
	}

	/**
	 * Builds the next title in the parent's naming series for this child. For example, a base name
	 * "N" with series number 2 gives "N.3".
	 */
	private Hashtable<IPLMDictionaryPublicAttributeItf, Object> getInstanceTitleAttribute(Context context,
	        String sParentId, String sChildId)
	        throws Exception {
		PLMConverterUtil plmConverterUtil = new PLMConverterUtil();
		Map<String, Object> mpInstanceNameAndSeries = DAOHelper.getInstanceNameAndSeries(context, sParentId, sChildId);
		String sInstanceNameToUpdate = (String) mpInstanceNameAndSeries.get("InstanceNameToUpdate") + "."
		        + (((int) mpInstanceNameAndSeries.get("InstanceNameSeriesNumber") + 1));
		return plmConverterUtil.getInstanceAttrToUpdate(context, sInstanceNameToUpdate);
	}

	/**
	 * Both ends are looked up by physical id, converted to navigation objects, and joined by a
	 * single connection insert carrying the given interfaces and attributes. The returned Oxid
	 * identifies the new connection for the read-back query.
	 */
	public Oxid createVPMInstanceConnection(Context context, String sParentId, String sChildId, Set<String> itfList,
	        Hashtable<IPLMDictionaryPublicAttributeItf, Object> hStringAttrs)
	        throws Exception {
		IOxidService pOxidService = IdentificationServicesProvider.getOxidService();
		Oxid oxidSource = pOxidService.getOxidFromPid(context, sParentId);
		Oxid oxidTarget = pOxidService.getOxidFromPid(context, sChildId);
		INavBusProvider navBusProvider = com.lanvebex.platform.model.services.NavigationServicesProvider
		        .getNavBusProvider();
		INavBusObject pNavBusObjectSrc = navBusProvider.createNavBusObject(context, oxidSource);
		INavBusObject pNavBusObjectTgt = navBusProvider.createNavBusObject(context, oxidTarget);
		IOxIdentifiable connection = (IOxIdentifiable) AuthoringServicesProvider.getConnectionAuthoringServices()
		        .insert(context, pNavBusObjectSrc, pNavBusObjectTgt, null, itfList, hStringAttrs, null, null);
		return connection.getOxid();
	}

	/**
	 * The relationship is looked up first; if it is missing, the instancenotexist key is reported
	 * and no change is made. The generic external ID and description selects are requested only
	 * when generic attributes are supplied. sObjectId is not read here.
	 */
	public Map<String, Object> updateContinuousQuantityInstance(Context context, String sObjectId, String sRelId,
	        String sQuantity, String sQntyUoM, Boolean bAsRequired, Map<?, ?> mpGenericRelAttrs)
	        throws Exception {
		Map<String, Object> mpResult = new HashMap<>();
		Map<String, Object> mpGenericAttributes = new HashMap<>();
		// These selects supply the "interface" list and the "to" side values that
		// processQntyAsReqValues reads from the first result row.
		StringList slRelSelects = getRelationSelectableList();
		MapList mlResult = null;
		if (mpGenericRelAttrs.size() > 0) {
			slRelSelects.addAll(getgenericRelSelects());
		}
		mlResult = DAOHelper.getConnectionInfo(context, Arrays.asList(sRelId), slRelSelects);
		mpGenericAttributes = processGenericAttrValues(context, mpGenericRelAttrs);
		if (mlResult.size() > 0) {
			Map<?, ?> mpRelAttrs = (Map<?, ?>) mlResult.get(0);
			mpResult = processQntyAsReqValues(context, mpRelAttrs, sRelId, sQuantity, sQntyUoM, bAsRequired,
			        mpGenericAttributes);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.instancenotexist");
		}
		return mpResult;
	}

	/**
	 * The checks before the transaction decide whether the relationship can be updated at all.
	 * More than one known dimension interface is rejected. A single existing dimension that
	 * differs from the child's current dimension type is rejected as a changed reference. Inside
	 * the transaction, interfaces are added or removed before all collected attribute values are
	 * written in one call.
	 */
	private Map<String, Object> processQntyAsReqValues(Context context, Map<?, ?> mpRelAttrs, String sRelId,
	        String sQuantity, String sQntyUoM, Boolean bAsRequired, Map<String, Object> mpGenericAttributes)
	        throws Exception {
		Map<String, Object> mpResult = new HashMap<>();
		StringList slRelItf = ModelerUtil.getStringList(mpRelAttrs.get("interface"));
		String sNewDimensionType = ModelerUtil.getDimensionFromResponse(mpRelAttrs, "to");
		List<String> lstExistingDimensions = new ArrayList<>();
		for (String sOotbQuantType : ContQntyConstants.OOTB_QUANTTITY_ITF) {
			if (slRelItf.contains(sOotbQuantType)) {
				// Keeps the text after the first underscore of each known interface name. For
				// example, an interface name "A_B" yields "B", which is compared with the child's
				// dimension type.
				lstExistingDimensions.add(sOotbQuantType.split("_")[1]);
			}
		}
		if (lstExistingDimensions.size() > 1) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.multidimnapplied");
		} else if (lstExistingDimensions.size() == 1 && !sNewDimensionType.equals(lstExistingDimensions.get(0))) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.rmupdated");
		}
		DomainRelationship domRel = new DomainRelationship(sRelId);
		Map<String, Object> mpAttrs = new HashMap<>();
		BusinessInterface busAsRequiredItf = new BusinessInterface("VPMInstanceQuantity_AsRequired",
		        context.getVault());
		try {
			ModelerUtil.startTransaction(context, true);
			// A null flag leaves the as-required state untouched and only applies the quantity
			// rules that follow.
			if (null != bAsRequired) {
				if (bAsRequired) {
					if (!slRelItf.contains("VPMInstanceQuantity_AsRequired")) {
						domRel.addBusinessInterface(context, busAsRequiredItf);
					}
					mpAttrs.put("VPMInstanceQuantity_AsRequired.AsRequired",
					        bAsRequired.toString().toUpperCase());
					// Marking the instance as required with no quantity and no unit drops an
					// existing dimension interface, so the instance holds the flag alone.
					if (ModelerUtil.isNullOrEmpty(sQuantity) && ModelerUtil.isNullOrEmpty(sQntyUoM)) {
						String sDimensionInterface = DAOHelper.getDimensionInterface(context, sNewDimensionType);
						if (lstExistingDimensions.size() == 1) {
							domRel.removeBusinessInterface(context,
							        new BusinessInterface(sDimensionInterface, context.getVault()));
						}
					}
				} else {
					// Turning the flag off on a relationship that never had the as-required
					// interface, with some quantity input, requires both a quantity and a unit.
					if ((null != sQuantity || null != sQntyUoM)
					        && !slRelItf.contains("VPMInstanceQuantity_AsRequired")) {
						validateAsRequiredQuantityUoM(context, sNewDimensionType, bAsRequired, sQuantity, sQntyUoM);
					}
				}
			}
			// Both values present: the value must be positive and the unit must fit the dimension.
			// The dimension interface is added only when none existed. Its attribute is written as
			// "quantity unit"; for example "2.5" and "kg" give "2.5 kg".
			if (ModelerUtil.isNotNullAndNotEmpty(sQuantity) && ModelerUtil.isNotNullAndNotEmpty(sQntyUoM)) {
				validateQuantityUoMValue(context, sQuantity, sNewDimensionType, sQntyUoM);
				String sDimensionInterface = DAOHelper.getDimensionInterface(context, sNewDimensionType);
				if (lstExistingDimensions.isEmpty()) {
					domRel.addBusinessInterface(context,
					        new BusinessInterface(sDimensionInterface, context.getVault()));
				}
				mpAttrs.put(
				        sDimensionInterface.concat(".")
				                .concat("V_ContQuantity"),
				        sQuantity.concat(" ").concat(sQntyUoM));
				// The as-required interface is removed only when the flag is explicitly false and
				// a full quantity replaces it.
				if (null != bAsRequired && !bAsRequired && slRelItf
				        .contains("VPMInstanceQuantity_AsRequired")) {
					domRel.removeBusinessInterface(context, busAsRequiredItf);
				}
			} else {
				// Exactly one of quantity and unit given is rejected. Giving neither is accepted
				// only when the flag is not explicitly false.
				if ((ModelerUtil.isNotNullAndNotEmpty(sQuantity) && ModelerUtil.isNullOrEmpty(sQntyUoM))
				        || (ModelerUtil.isNotNullAndNotEmpty(sQntyUoM) && ModelerUtil.isNullOrEmpty(sQuantity))) {
					ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.mandquantityuom");
				}
				if (null != bAsRequired && !bAsRequired) {
					ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.mandquantityuom");
				}
			}
			// Generic attributes are merged last, so they overwrite any quantity or flag attribute
			// with the same key.
			if (!mpGenericAttributes.isEmpty()) {
				mpAttrs.putAll(mpGenericAttributes);
			}
			domRel.setAttributeValues(context, mpAttrs);
			ModelerUtil.commitTransaction(context);
			// The read-back runs after the commit, so the returned map reflects the stored values.
			List<Map<String, Object>> cQuantityData = getCntQntyInstanceData(context, sRelId);
			mpResult = cQuantityData.get(0);
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			// An access failure whose message contains "No changetype access" is reported under
			// the nomodify key; every other failure is rethrown unchanged after the abort.
			if (null != e.getLocalizedMessage() && e.getLocalizedMessage().contains("No changetype access")) {
				ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.nomodify");
			}
			throw e;
		}
		return mpResult;
	}

	/**
	 * Copies the entries into a new map through an unchecked cast, so the caller's keys are
	 * assumed to be strings.
	 */
	@SuppressWarnings("unchecked")
	private Map<String, Object> processGenericAttrValues(Context context, Map<?, ?> mpAttrs) {
		Map<String, Object> mpGenericAttributes = new HashMap<>();
		mpGenericAttributes.putAll((Map<String, Object>) mpAttrs);
		return mpGenericAttributes;
	}

	/**
	 * Rules: with the flag false or null, both quantity and unit are required. With both present,
	 * their values are validated whatever the flag is. With the flag true, both may be missing.
	 * For example, flag true with no quantity and no unit passes; flag false with only a unit
	 * fails with mandquantityuom.
	 */
	private void validateAsRequiredQuantityUoM(Context context, String sDimensionType, Boolean isAsRequired,
	        String sQuanitity, String sQunatityUoMValue)
	        throws Exception {
		if ((null == isAsRequired || !isAsRequired)
		        && (ModelerUtil.isNullOrEmpty(sQuanitity) || ModelerUtil.isNullOrEmpty(sQunatityUoMValue))) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.mandquantityuom");
		}
		if (ModelerUtil.isNotNullAndNotEmpty(sQuanitity) && ModelerUtil.isNotNullAndNotEmpty(sQunatityUoMValue)) {
			validateQuantityUoMValue(context, sQuanitity, sDimensionType, sQunatityUoMValue);
		} else if (!isAsRequired) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.mandquantityuom");
		}
	}

	/**
	 * The quantity must parse as a double greater than zero. "0", "-1" and "abc" are reported as
	 * notvalidquantity, while "1e3" passes as 1000. The unit check against the dimension is left
	 * to DAOHelper.
	 */
	private void validateQuantityUoMValue(Context context, String sQuanitity, String sDimensionType,
	        String sQuantityUoMVal)
	        throws Exception {
		try {
			double dQuanity = Double.parseDouble(sQuanitity);
			if (dQuanity <= 0) {
				ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.notvalidquantity");
			}
		} catch (NumberFormatException e) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.notvalidquantity");
		}
		DAOHelper.dimensionUoMCompatibility(context, sDimensionType, sQuantityUoMVal);
	}

	/**
	 * Returns the rows from ContinuousQuantityQueryDAO for one relationship id; callers in this
	 * class use only the first row.
	 */
	public List<Map<String, Object>> getCntQntyInstanceData(Context context, String sRelId)
	        throws Exception {
		ContinuousQuantityQueryDAO quantityQueryDAO = new ContinuousQuantityQueryDAO();
		return quantityQueryDAO.getInstanceData(context, sRelId);
	}

	/**
	 * Removes the relationship directly, without starting a transaction. A MatrixException is
	 * wrapped in a plain Exception, and on success the localized delete message is returned.
	 */
	public String deleteContQntyInstance(Context context, String sObjectId, String sRelId)
	        throws Exception {
		String sMessage = "";
		try {
			IOxidService oxidService = IdentificationServicesProvider.getOxidService();
			INavBusProvider navBusProvider = com.lanvebex.platform.model.services.NavigationServicesProvider
			        .getNavBusProvider();
			navBusProvider.createNavBusConnection(context, oxidService.getOxidFromPid(context, sRelId));
			Relationship relationship = new Relationship(sRelId);
			relationship.remove(context);
			sMessage = ModelerUtil.getNLSValue(context, "eno.contqnty.message.delete");
		} catch (MatrixException e) {
			throw new Exception(e);
		}
		return sMessage;
	}

	/**
	 * Selects the interface names, the as-required input value, and the target's physical id and
	 * dimension type.
	 */
	private StringList getRelationSelectableList() {
		StringList slRelSelects = StringList.create(new String[] { "interface" });
		slRelSelects.add(ModelerUtil.getselectable("attribute",
		        "VPMInstanceQuantity_AsRequired.AsRequired").concat(".inputvalue"));
		slRelSelects.add("to.physicalid");
		slRelSelects.add("to".concat(".")
		        .concat("attribute[V_DimensionType]"));
		return slRelSelects;
	}

	/**
	 * Adds the external ID and description selects, used only when generic relationship attributes
	 * are being updated.
	 */
	private StringList getgenericRelSelects() {
		StringList slRelSelects = StringList.create(new String[] { "attribute[PLMInstance.PLM_ExternalID]",
		        "attribute[PLMInstance.V_description]" });
		return slRelSelects;
	}

	/**
	 * Children are handled in three stages. First they are screened, with cyclic, blank and
	 * non-instantiable cases caught. Next one connection wrapper is built per remaining child,
	 * with per-child failures collected in bulkErrors. Finally all connections are inserted in one
	 * call. Per-child problems do not stop the batch, but any exception thrown out of these stages
	 * aborts the whole transaction.
	 */
	public Map<String, Object> addInstances(Context context, String sParentId, ArrayList<InstanceChild> lstChildren)
	        throws Exception {
		List<BulkError> bulkErrors = new ArrayList<BulkError>();
		Map<String, String> messages = new HashMap<>();
		DomainObject parentDomObj = DomainObject.newInstance(context, sParentId);
		List<INavBusConnection> connectionList = new ArrayList<>();
		Map<String, Object> mpResult;
		try {
			ModelerUtil.startTransaction(context, true);
			ArrayList<InstanceChild> lstValidChildren = validateAndUpdateInputInstancesData(context, sParentId,
			        lstChildren, bulkErrors, messages);
			List<NavBusConnectionWrapperInfo> lstConnectionWrapperInfo = getAllConnectionWrapperInfo(context,
			        sParentId, lstValidChildren, bulkErrors, messages);
			try {
				// When every child failed screening or wrapper building, no insert is made and the
				// result lists only the errors.
				if (null != lstConnectionWrapperInfo && !lstConnectionWrapperInfo.isEmpty()) {
					connectionList = AuthoringServicesProvider.getConnectionAuthoringServices().insert(context,
					        lstConnectionWrapperInfo, null, new Hashtable<>());
				}
			} catch (CommonWebException e) {
				ModelerUtil.throwMdlException(context, e);
			}
			mpResult = parseTheBulkResult(context, parentDomObj, lstChildren, connectionList, bulkErrors, messages);
			ModelerUtil.commitTransaction(context);
		} catch (Exception e) {
			ModelerUtil.abortTransaction(context);
			throw e;
		} finally {
			lstChildren = new ArrayList<>();
			messages = null;
		}
		return mpResult;
	}

	/**
	 * Created connections come first in the result, each read back from the store, followed by one
	 * entry per collected error. Each error entry carries the child's title and a localized
	 * message.
	 */
	private Map<String, Object> parseTheBulkResult(Context context, DomainObject dmoParent,
	        ArrayList<InstanceChild> lstChildren, List<INavBusConnection> connectionList, List<BulkError> bulkErrors,
	        Map<String, String> messages)
	        throws Exception {
		List<Map<String, Object>> lstResult = new ArrayList<>();
		String result = "success";
		String errorMessage = "errorMessage";
		String msg = "message";
		String instanceDetails = "instanceDetails";
		String childId = "childId";
		String childTitle = "childTitle";
		for (int i = 0; i < connectionList.size(); i++) {
			IOxIdentifiable iNavBusConn = (IOxIdentifiable) connectionList.get(i);
			List<Map<String, Object>> lstInstanceData = getCntQntyInstanceData(context, iNavBusConn.getOxid().getId());
			Map<String, Object> instanceData = lstInstanceData.get(0);
			String sChildId = (String) instanceData.get(childId);
			// The child id is moved out of the instance details and used only to attach any
			// warning recorded for that child.
			instanceData.remove(childId);
			Map<String, Object> mpTemp = new HashMap<>();
			mpTemp.put(result, true);
			mpTemp.put(errorMessage, null);
			if (messages.containsKey(sChildId)) {
				mpTemp.put(msg, messages.get(sChildId));
			}
			mpTemp.put(instanceDetails, instanceData);
			lstResult.add(mpTemp);
		}
		for (BulkError bulkError : bulkErrors) {
			Map<String, Object> failedObject = new HashMap<>();
			failedObject.put(result, false);
			failedObject.put(childId, bulkError.getId());
			failedObject.put(childTitle, DAOHelper.getPLMTitle(context, bulkError.getId()));
			failedObject.put(errorMessage, ModelerUtil.getNLSValue(context,bulkError.getMessage()));
			lstResult.add(failedObject);
		}
		Map<String, Object> mpResult = new HashMap<>();
		mpResult.put("result", lstResult);
		// Children that neither became connections nor produced an error are reported with a
		// single warning. For example, 5 children, 3 created and 1 error give 4 < 5, so the
		// warning is added.
		if ((connectionList.size() + bulkErrors.size()) < lstChildren.size()) {
			mpResult.put("warning",
			        ModelerUtil.getNLSValue(context, "eno.contqnty.error.someinstancesnotcreated"));
		}
		return mpResult;
	}

	/**
	 * Builds one connection wrapper per child. A failure for one child is recorded as a BulkError,
	 * and the loop continues with the next child.
	 */
	private List<NavBusConnectionWrapperInfo> getAllConnectionWrapperInfo(Context context, String sParentId,
	        ArrayList<InstanceChild> lstChildren, List<BulkError> bulkErrors, Map<String, String> messages)
	        throws Exception {
		List<NavBusConnectionWrapperInfo> lstConnectionWrapperInfo = new ArrayList<>();
		IOxidService oxidService = IdentificationServicesProvider.getOxidService();
		Oxid parentOxid = oxidService.getOxidFromPid(context, sParentId);
		INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
		INavBusObject parentBus = navBusProvider.createNavBusObject(context, parentOxid);
		PLMConverterUtil util = new PLMConverterUtil();

		Set<String> itfList = null;
		Map<String, Integer> mpChildrenCount = new HashMap<>();
		Map<String, Map<?, ?>> mpAllChildDetails = new HashMap<>();
		for (InstanceChild child : lstChildren) {
			INavBusObject childBus = null;
			String sChildId = child.getChildId();
			itfList = new HashSet<>();
			Map<String, Object> mpChildAttrs = new HashMap<>();
			try {
				childBus = navBusProvider.createNavBusObject(context,
				        oxidService.getOxidFromPid(context, child.getChildId()));
				String sExisitingName = "";
				int childrenCount = 0;
				Map<String, Object> mpChildDetails = null;
				// Repeated children reuse the first lookup and get the next number in the instance name series
				if (mpChildrenCount.containsKey(sChildId)) {
					mpChildrenCount.put(sChildId, mpChildrenCount.get(sChildId) + 1);
					mpChildDetails = (Map<String, Object>) mpAllChildDetails.get(sChildId);
				} else {
					mpChildrenCount.put(sChildId, 1);
					// Only the first occurrence of a child id queries the naming series; later
					// duplicates reuse the cached base name and series number.
					mpChildDetails = DAOHelper.getInstanceNameAndSeries(context, sParentId, child.getChildId());
					mpAllChildDetails.put(sChildId, mpChildDetails);
				}
				sExisitingName = (String) mpChildDetails.get("InstanceNameToUpdate");
				childrenCount = (int) mpChildDetails.get("InstanceNameSeriesNumber");
				// Children without a dimension type get no quantity interfaces; any quantity input
				// on them becomes a warning instead of an error.
				if (ModelerUtil.isNotNullAndNotEmpty(child.getDimensionType())) {
					buildQuantityAsRequiredExtnAttributes(context, child, itfList, mpChildAttrs);
				} else {
					checkWarningMsgsForPrds(context, child, messages);
				}
				Hashtable<IPLMDictionaryPublicAttributeItf, Object> hIPLMDictAttrs;
				Hashtable<IPLMDictionaryPublicAttributeItf, Object> hStringAttrs = util.getAttributeList(context,
				        mpChildAttrs);
				// The count has already been set for this id at this point, so every wrapper gets
				// a generated title. With series number 3, the first occurrence gets ".4" and a
				// duplicate gets ".5".
				if (mpChildrenCount.containsKey(sChildId)) {
					hIPLMDictAttrs = util.getInstanceAttrToUpdate(context,
					        sExisitingName + "."
					                + (childrenCount + (int) mpChildrenCount.get(sChildId)));
					for (Iterator<IPLMDictionaryPublicAttributeItf> iterator = hIPLMDictAttrs.keySet()
					        .iterator(); iterator.hasNext();) {
						IPLMDictionaryPublicAttributeItf objAttr = iterator.next();
						hStringAttrs.put(objAttr, hIPLMDictAttrs.get(objAttr));
					}
				}
				NavBusConnectionWrapperInfo connectionWrapperInfo = NavBusConnectionWrapperFactoryProvider
				        .getNavBusConnectionWrapperInfoProvider(
				                parentBus, childBus, itfList, hStringAttrs, null);
				lstConnectionWrapperInfo.add(connectionWrapperInfo);
			} catch (ContQntyException e) {
				bulkErrors.add(getBulkException(child, e.getMessage()));
			} catch (Exception e) {
				bulkErrors.add(getBulkException(child, e.getMessage()));
			} finally {
				itfList = null;
				mpChildAttrs = new HashMap<>();
			}
		}
		return lstConnectionWrapperInfo;
	}

	/**
	 * Wraps a failed child, its id and a message key or text into the record that
	 * parseTheBulkResult turns into an error entry.
	 */
	private BulkError getBulkException(InstanceChild child, String msg) {
		BulkError failedChild2 = new BulkError();
		failedChild2.setId(child.getChildId());
		failedChild2.setInstanceChild(child);
		failedChild2.setMessage(msg);
		return failedChild2;
	}

	/**
	 * Records one warning key per child id when a child without a dimension type was given a
	 * quantity, a unit or a flag; a later duplicate overwrites the same entry.
	 */
	private void checkWarningMsgsForPrds(Context context, InstanceChild child, Map<String, String> messages) {
		if (ModelerUtil.isNotNullAndNotEmpty(child.getQuantity())
		        || ModelerUtil.isNotNullAndNotEmpty(child.getQuantityUOM())
		        || null != child.getAsRequired()) {
			messages.put(child.getChildId(), "eno.contqnty.message.qntynotapplicableonprd");
		}
	}

	/**
	 * Fills itfList and mpAttr in place. The dimension interface and "quantity unit" attribute are
	 * added only when both values are present. The as-required interface and boolean attribute are
	 * added only for an explicit true flag.
	 */
	private void buildQuantityAsRequiredExtnAttributes(Context context, InstanceChild child, Set<String> itfList,
	        Map<String, Object> mpAttr)
	        throws Exception {
		String sQuantity = child.getQuantity();
		String sQntyUoM = child.getQuantityUOM();
		String sDimensionType = child.getDimensionType();
		Boolean bAsRequired = child.getAsRequired();
		validateAsRequiredQuantityUoM(context, child.getDimensionType(), child.getAsRequired(), child.getQuantity(),
		        child.getQuantityUOM());
		if (ModelerUtil.isNotNullAndNotEmpty(sQuantity) && ModelerUtil.isNotNullAndNotEmpty(sQntyUoM)) {
			String sDimensionInterface = DAOHelper.getDimensionInterface(context, sDimensionType);
			itfList.add(sDimensionInterface);
			mpAttr.put(
			        sDimensionInterface.concat(".")
			                .concat("V_ContQuantity"),
			        sQuantity.concat(" ").concat(sQntyUoM));
		}
		if (null != bAsRequired && bAsRequired) {
			// Rejects the flag when exactly one of quantity and unit is present, even though the
			// flag alone would be accepted.
			if (ModelerUtil.isNullOrEmpty(sQuantity) ^ ModelerUtil.isNullOrEmpty(sQntyUoM)) {
				ModelerUtil.throwMdlException(context, "eno.contqnty.error.mandquantityuom");
			}
			String sAsRequiredItf = ContQntyEnum.Extension.ITF_MADEFROM_AS_REQUIRED.get(context);
			itfList.add(sAsRequiredItf);
			mpAttr.put(sAsRequiredItf.concat(".")
			        .concat("AsRequired"),
			        bAsRequired);
		}
	}

	/**
	 * A blank child id rejects the whole request. A child equal to the parent, or found among the
	 * ids from ModelerUtil.getFromHierarchyObjPhyIds, is recorded as a connectcyclic error. The
	 * remaining ids are fetched in one getInfo call. A child whose type property contains "None"
	 * is recorded as instatiationnotallowed. The dimension type found for a child is set on the
	 * caller's InstanceChild object.
	 */
	private ArrayList<InstanceChild> validateAndUpdateInputInstancesData(Context context, String sParentId,
	        ArrayList<InstanceChild> lstChildren, List<BulkError> bulkErrors, Map<String, String> messages)
	        throws Exception {
		List<String> lstChildIds = new ArrayList<>();
		ArrayList<InstanceChild> lstValidChildren = new ArrayList<>();
		ArrayList<InstanceChild> lstAfterCyclicCheck = new ArrayList<>(lstChildren);

		Set<String> hierarchyObjectIds = ModelerUtil.getFromHierarchyObjPhyIds(context, sParentId);
		for (int i = 0; i < lstChildren.size(); i++) {
			InstanceChild child = lstChildren.get(i);
			String sChildId = child.getChildId();
			if (ModelerUtil.isNotNullAndNotEmpty(sChildId)) {
				if (hierarchyObjectIds.contains(sChildId) || sParentId.equals(sChildId)) {
					bulkErrors.add(getBulkException(child, "eno.contqnty.error.connectcyclic"));
					// Removes the first equal element, so each cyclic child drops one entry from
					// the list still to be matched.
					lstAfterCyclicCheck.remove(child);
				} else {
					lstChildIds.add(sChildId);
				}
			} else {
				ModelerUtil.throwMdlException(context, "eno.contqnty.error.blankchilditems");
			}
		}
		StringList slChildBuslist = new StringList();
		slChildBuslist.add("physicalid");
		slChildBuslist.add("attribute[V_DimensionType]");
		slChildBuslist.add("type.property[IPML.InstantiationOwnerTypes]");
		MapList mlChildBusList = DomainObject.getInfo(context, lstChildIds.toArray(new String[lstChildIds.size()]),
		        slChildBuslist, null, false);
		// A child whose id returns no row ends up neither valid nor in error; parseTheBulkResult
		// reports such gaps through its warning.
		for (Iterator iterator = mlChildBusList.iterator(); iterator.hasNext();) {
			Map<?, ?> mpChildBus = (Map<?, ?>) iterator.next();
			String sChildBusId = (String) mpChildBus.get("physicalid");
			if (ModelerUtil.isNotNullAndNotEmpty(sChildBusId)) {
				for (int i = 0; i < lstAfterCyclicCheck.size(); i++) {
					InstanceChild child = lstAfterCyclicCheck.get(i);
					if (sChildBusId.equals(child.getChildId())) {
						String sDimensionType = (String) mpChildBus
						        .get("attribute[V_DimensionType]");
						if (ModelerUtil.isNotNullAndNotEmpty(sDimensionType)) {
							child.setDimensionType(sDimensionType);
						}
						String sInstantiationProperty = (String) mpChildBus
						        .get("type.property[IPML.InstantiationOwnerTypes]");
						if (null != sInstantiationProperty && sInstantiationProperty.contains("None")) {
							bulkErrors.add(
							        getBulkException(
							                child,
							                "eno.contqnty.error.instatiationnotallowed"));
						} else {
							lstValidChildren.add(child);
						}
						// Removing the matched child lets a later row with the same id match the
						// next duplicate, and makes each row consume at most one child.
						lstAfterCyclicCheck.remove(i);
						break;
					}
				}
			}
		}
		return lstValidChildren;
	}
}
