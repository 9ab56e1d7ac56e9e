/*
 * Enforces authorization and input rules for performance specifications, then hands persistence to
 * the DAOs. The spec DAO and the common DAO are fetched once in the constructor and shared by
 * every method. The common DAO is used to look up the type and lifecycle state of the context
 * object (and, on delete, of each spec) before the spec DAO is called. Creating and deleting need
 * the "produce" authorization. Modify, sync and adding or removing extensions need "manage", and
 * the read-style methods check nothing. Every rejection is raised as a PerformanceSpecException
 * whose message comes from a resource property.
 */
package com.lanvebex.enovia.performance_spec.business_logic;

import com.lanvebex.enovia.performance_spec.business_logic.util.AuthorizationProducer;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.factory.PSDBInstFactory;
import com.lanvebex.enovia.performance_spec.dao.interfaces.ICommonDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceSpecDAO;
import com.lanvebex.enovia.performance_spec.dao.model.Attribute;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.dao.schema.PSSchemaConst;
import com.lanvebex.enovia.performance_spec.dao.util.CommonUtil;
import com.lanvebex.enovia.performance_spec.dao.util.PerformanceSpecDAOUtil;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpec;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

public class PerformanceSpecBusinessLogic implements IPerformanceSpec {
	/**
	 * Spec DAO that performs every create, modify, delete, read and sync.
	 */
	private IPerformanceSpecDAO _psDAO = null;
	/**
	 * Common DAO used for object info lookups, kind-of checks and extension handling.
	 */
	private ICommonDAO _commonDao = null;

	/**
	 * If either factory call fails, its internal exception propagates, so no instance exists
	 * without both DAOs.
	 */
	public PerformanceSpecBusinessLogic() throws PerformanceSpecInternalException {
		_psDAO = PSDBInstFactory.getPerformSpecDBInst();
		_commonDao = PSDBInstFactory.getCommonDBInst();
	}

	/**
	 * A MatrixException raised during the check is turned into the same NotAuthorized exception as
	 * a plain denial, so callers see one outcome for both cases.
	 */
	private static void checkAuthorized(String authKey) throws PerformanceSpecException {

		try {
			if (!AuthorizationProducer.isAuthorized(authKey)) {
				throw new PerformanceSpecException(
						PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized"));
			}
		} catch (MatrixException e) {
			throw new PerformanceSpecException(
					PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized"));
		}

	}

	/**
	 * Returns the raw property string, and callers decide how to read it.
	 */
	public static String isPerformanceSpecEnabled() throws PerformanceSpecInternalException {
		return PSResourceHandler.getProperty("enoPerformanceSpec.enablePerformanceSpecification");
	}

	public String create(String vpmRefPhyID, PerformanceSpec perfSpec)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		checkAuthorized("produce");

		// The lookup is asked for symbolic selectable ids, but the returned map is read back
		// through the keys "type.kindof[...]" and "current".
		List<String> ids = new ArrayList<String>();
		ids.add("KINDOF_DELFMIFUNCTIONREFERENCE");
		ids.add("KINDOF_VPMREFERENCE");
		ids.add("CURRENT_STATE");
		Map vpmRefInfo = _commonDao.getObjectInfo(vpmRefPhyID, ids);

		// The constant is compared first, so a missing key yields null and counts as false rather
		// than failing.
		boolean isVPMRef = "TRUE".equalsIgnoreCase((String) vpmRefInfo.get("type.kindof[VPMReference]"));
		boolean isFMIRef = "TRUE".equalsIgnoreCase((String) vpmRefInfo.get("type.kindof[DELFmiFunctionReference]"));
		if (!isVPMRef && !isFMIRef) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidVPMReferencePhysicalID"));
		}

		// Only IN_WORK passes, and a missing state is rejected too; checks run as type, then
		// state, then mandatory input.
		if (!"IN_WORK".equals(vpmRefInfo.get("current"))) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.UnsupportedVPMReferenceState"));
		}

		// A title or type that is null or empty stops the create before the DAO is reached.
		if (CommonUtil.isNullOrEmpty(perfSpec.getTitle()) || CommonUtil.isNullOrEmpty(perfSpec.getType())) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CreatePerformanceSpec.MandatoryInputMissing"));
		}

		return _psDAO.create(vpmRefPhyID, perfSpec);
	}

	public boolean modify(String contextId, String caseObjectId, PerformanceSpec perfSpec) throws Exception {

		checkAuthorized("manage");

		// Two separate kind-of lookups, where either match is enough.
		boolean isVPMRef = _commonDao.isKindOf(contextId, PSSchemaConst.TYPE_VPMREFERENCE);
		boolean isMFIRef = _commonDao.isKindOf(contextId, PSSchemaConst.TYPE_MFGITEM);

		if (!isVPMRef && !isMFIRef) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidVPMReferencePhysicalID"));
		}
		// Title and type may be left out (null), but must not be cleared
		if ("".equals(perfSpec.getTitle()) || "".equals(perfSpec.getType())) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.ModifyPerformanceSpec.CannotClearMandatoryAttributes"));
		}

		// contextId serves only for validation, and the modification is applied to caseObjectId.
		return _psDAO.modify(caseObjectId, perfSpec);
	}

	public List<Map<String, Object>> syncPerformanceSpecs(String referenceObj, String physicalId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		checkAuthorized("manage");
		return _psDAO.syncPerformanceSpecs(referenceObj, physicalId);
	}

	/*
	 * Deletes the given performance specs from the context object. When the
	 * context is neither private nor in work, a spec that is a first revision in
	 * work cannot be deleted.
	 */
	public List<Map<String, Boolean>> delete(String contextObjectPhysicalId, List<PerformanceSpec> listOfPerformanceSpecs)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		checkAuthorized("produce");

		List<String> selectables = new ArrayList<String>();
		selectables.add("CURRENT_STATE");

		// When the context is PRIVATE or IN_WORK, the spec checks are skipped entirely and the DAO
		// delete runs at once.
		Map contextObject = _commonDao.getObjectInfo(contextObjectPhysicalId, selectables);
		String contextObjectState = (String) contextObject.get("current"); // Context object state
		if (!"PRIVATE".equals(contextObjectState)
				&& !"IN_WORK".equals(contextObjectState)) {

			// Physical ids are gathered in list order so that all specs can be fetched in one
			// batched lookup.
			String[] attachedSpecList = new String[listOfPerformanceSpecs.size()];
			int index = 0;
			for (PerformanceSpec spec : listOfPerformanceSpecs) {
				attachedSpecList[index++] = spec.getPhysicalid();
			}

			selectables = new ArrayList<String>();
			selectables.add("FIRST_REVISION");
			selectables.add("REVISION");
			selectables.add("CURRENT_STATE");

			// The double cast reinterprets the untyped result as a list of maps.
			List<Map> attachedSpecObjList = (List<Map>) (List) _commonDao.getObjectsInfo(attachedSpecList, selectables);

			String specFirstRevision;
			String specRevision;
			String specState;

			// The first offending spec aborts the whole batch before the DAO is called, so nothing
			// is deleted; for example, first "A", revision "A", state IN_WORK throws, while
			// revision "B" passes.
			for (Map attachedSpecObj : attachedSpecObjList) {
				specFirstRevision = (String) attachedSpecObj.get("first"); // Spec first revision
				specRevision = (String) attachedSpecObj.get("revision"); // Spec revision
				specState = (String) attachedSpecObj.get("current"); // Spec state

				if (specFirstRevision.equals(specRevision) && "IN_WORK".equals(specState)) {
					throw new PerformanceSpecException(PSResourceHandler
							.getPerfrmSpecProperty("enoPerformanceSpec.Exception.DeletePerformanceSpec.FrozenProduct"));
				}

			}

		}

		// Returns the per-spec result maps produced by the DAO.
		return _psDAO.delete(contextObjectPhysicalId, listOfPerformanceSpecs);

	}

	/*
	 * Deletes the given performance spec from the context object. When the
	 * context is neither private nor in work, a spec that is a first revision in
	 * work cannot be deleted.
	 */
	public boolean delete(String contextObjectPhysicalId, String perfSpecPhysicalId)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		checkAuthorized("produce");

		List<String> selectables = new ArrayList<String>();
		selectables.add("CURRENT_STATE");

		// Same rule as the list version, but the single spec is fetched with one getObjectInfo
		// call.
		Map contextObject = _commonDao.getObjectInfo(contextObjectPhysicalId, selectables);
		String contextObjectState = (String) contextObject.get("current"); // Context object state
		if (!"PRIVATE".equals(contextObjectState)
				&& !"IN_WORK".equals(contextObjectState)) {

			selectables = new ArrayList<String>();
			selectables.add("FIRST_REVISION");
			selectables.add("REVISION");
			selectables.add("CURRENT_STATE");

			Map attachedSpecObj = _commonDao.getObjectInfo(perfSpecPhysicalId, selectables);

			String specFirstRevision;
			String specRevision;
			String specState;

			specFirstRevision = (String) attachedSpecObj.get("first"); // Spec first revision
			specRevision = (String) attachedSpecObj.get("revision"); // Spec revision
			specState = (String) attachedSpecObj.get("current"); // Spec state

			if (specFirstRevision.equals(specRevision) && "IN_WORK".equals(specState)) {
				throw new PerformanceSpecException(PSResourceHandler
						.getPerfrmSpecProperty("enoPerformanceSpec.Exception.DeletePerformanceSpec.FrozenProduct"));
			}

		}

		// Reached only when the context is private or in work, or when the spec passed the
		// revision and state check.
		return _psDAO.delete(contextObjectPhysicalId, perfSpecPhysicalId);

	}

	public List<Map<String, Object>> read(String physicalId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		// No authorization check, and the DAO result is returned as is.
		return _psDAO.read(physicalId);
	}

	public List<Attribute> readExtensionAttributes(String physicalID)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		return _psDAO.getExtensionAttributes(physicalID);
	}

	public Map<String, Object> read(String physicalId, boolean includeExtensions)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		return _psDAO.read(physicalId, includeExtensions);
	}

	public Map<String, String> readAvailablePerfSpecSubtypes() throws Exception {
		// Served by a static utility, without using either DAO.
		return PerformanceSpecDAOUtil.readAvailablePerfSpecSubtypes();
	}

	public Map<String, Object> locatePerformanceSpecs(String vpmRefPhyID, String psScope,
			Map<String, Object> criteriaMap) throws PerformanceSpecException, PerformanceSpecInternalException {
		return _psDAO.locatePerformanceSpecs(vpmRefPhyID, psScope, criteriaMap);
	}

	/**
	 * includeStateExt is handed straight to the common DAO.
	 */
	public List<Map> getAllExtensions(String physicalID, boolean includeStateExt)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		return _commonDao.getAllExtensions(physicalID, includeStateExt);

	}
	
	public Map getAttachedExtensions(String physicalID, boolean includeStateExt)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		return _commonDao.getAttachedExtensions(physicalID, includeStateExt);
	
	}
	
	public Map<String, String> addExtensions(Map mapArgs)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		// Adding and removing extensions both need "manage" before the common DAO receives the
		// argument map.
		checkAuthorized("manage");
		return _commonDao.addExtensions(mapArgs);

	}
	public Map<String, String> removeExtensions(Map mapArgs)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		checkAuthorized("manage");
		return _commonDao.removeExtensions(mapArgs);

	}

}
