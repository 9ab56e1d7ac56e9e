/*
 * Public entry point for performance specs and their characteristics, delegating to three DAOs
 * fetched at construction: spec, characteristic and common. Each write method first passes an
 * authorization check. Characteristic create and delete and spec delete need "produce", and both
 * updates need "manage". Spec creation also repeats the reference kind, IN_WORK state and
 * mandatory title and type checks before the spec DAO is called. The criteria-based read goes to
 * the DAO with no check.
 */
package com.lanvebex.enovia.performance_spec.business_logic;

import com.lanvebex.enovia.performance_spec.business_logic.util.AuthorizationProducer;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecException;
import com.lanvebex.enovia.performance_spec.dao.exceptions.PerformanceSpecInternalException;
import com.lanvebex.enovia.performance_spec.dao.factory.PSDBInstFactory;
import com.lanvebex.enovia.performance_spec.dao.interfaces.ICommonDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceCharDAO;
import com.lanvebex.enovia.performance_spec.dao.interfaces.IPerformanceSpecDAO;
import com.lanvebex.enovia.performance_spec.dao.model.DSCharInfo;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceChar;
import com.lanvebex.enovia.performance_spec.dao.model.PerformanceSpec;
import com.lanvebex.enovia.performance_spec.dao.util.CommonUtil;
import com.lanvebex.enovia.performance_spec.itf.IPerformanceSpecPublic;
import com.lanvebex.enovia.performance_spec.util.PSResourceHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.util.MatrixException;

public class PerformanceSpecPublicImpl implements IPerformanceSpecPublic {
	private IPerformanceSpecDAO _psDAO = null;
	/**
	 * Characteristic DAO, used only by the characteristic create, delete and update methods.
	 */
	private IPerformanceCharDAO _pcDAO = null;
	private ICommonDAO _commonDao = null;

	public PerformanceSpecPublicImpl() throws PerformanceSpecInternalException {
		_psDAO = PSDBInstFactory.getPerformSpecDBInst();
		_pcDAO = PSDBInstFactory.getPerformCharDBInst();
		_commonDao = PSDBInstFactory.getCommonDBInst();
	}

	/**
	 * Behaves like the business-logic check: a denial and a MatrixException both end in
	 * NotAuthorized.
	 */
	private static void checkAuthorized(String key) throws PerformanceSpecException {

		try {
			if (!AuthorizationProducer.isAuthorized(key)) {
				throw new PerformanceSpecException(
						PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized"));
			}
		} catch (MatrixException e) {
			throw new PerformanceSpecException(
					PSResourceHandler.getPerfrmSpecProperty("enoPerformanceSpec.Exceptions.NotAuthorized"));
		}

	}

	public Map<String, Object> create(String vpmRefPhyID, PerformanceSpec performanceSpec, String includeMask)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		checkAuthorized("produce");

		List<String> ids = new ArrayList<String>();
		ids.add("KINDOF_DELFMIFUNCTIONREFERENCE");
		ids.add("KINDOF_VPMREFERENCE");
		ids.add("CURRENT_STATE");
		// The returned map is read through the "type.kindof[...]" and "current" keys, not the
		// requested ids.
		Map vpmRefInfo = _commonDao.getObjectInfo(vpmRefPhyID, ids);

		boolean isVPMRef = "TRUE".equalsIgnoreCase((String) vpmRefInfo.get("type.kindof[VPMReference]"));
		boolean isFMIRef = "TRUE".equalsIgnoreCase((String) vpmRefInfo.get("type.kindof[DELFmiFunctionReference]"));
		if (!isVPMRef && !isFMIRef) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.InvalidVPMReferencePhysicalID"));
		}

		// Only an IN_WORK reference may receive a new spec, and a null state fails here.
		if (!"IN_WORK".equals(vpmRefInfo.get("current"))) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.UnsupportedVPMReferenceState"));
		}

		if (CommonUtil.isNullOrEmpty(performanceSpec.getTitle()) || CommonUtil.isNullOrEmpty(performanceSpec.getType())) {
			throw new PerformanceSpecException(PSResourceHandler
					.getPerfrmSpecProperty("enoPerformanceSpec.Exception.CreatePerformanceSpec.MandatoryInputMissing"));
		}

		// The spec DAO is always called with the "Base_Mask" mask.
		return this._psDAO.create(vpmRefPhyID, performanceSpec, "Base_Mask");

	}

	public Map<String, Object> read(String contextObjId, String includeOids)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		return null;
	}

	public Map<String, Object>read(String id, DSCharInfo dinfo, Map criteria,ArrayList<Map> finalCriteria, Map characteristic1, ArrayList<Map> finalCharacteristic)throws PerformanceSpecInternalException {	

		// All criteria and characteristic collections are passed through to the DAO in the same
		// order.
		return this._psDAO.read(id,dinfo,criteria,finalCriteria,characteristic1,finalCharacteristic);

	}
	public Map<String, Object> createChar(String contextObjectId, PerformanceChar performanceChar, String includeMask)
			throws PerformanceSpecException, PerformanceSpecInternalException {

		checkAuthorized("produce");
		// includeMask is handed to the characteristic DAO as given.
		return this._pcDAO.createChar(contextObjectId, performanceChar, includeMask);

	}
	public boolean deleteChar(String contextObjectId, String characteristicId)
			throws PerformanceSpecException, PerformanceSpecInternalException {
		checkAuthorized("produce");
		// Removes the connection between the context object and the characteristic through the
		// connection-level DAO call.
		return this._pcDAO.deletePerformanceCharConn(contextObjectId,characteristicId);
	}

	public boolean deleteSpec(String contextObjectId) 
			throws PerformanceSpecException, PerformanceSpecInternalException {
		checkAuthorized("produce");
		// Only the "produce" authorization is checked before the single-argument DAO delete.
		return this._psDAO.delete(contextObjectId);
	}
	public Map<String, Object> updateChar(String contextOid, String contextId, Map<String, List<String>> cTypeMap,
			PerformanceChar performanceChar, String includeOids, Set<String> changedAttributes) throws Exception {
		checkAuthorized("manage");
		DSCharInfo mask=new DSCharInfo();
		mask.setMask("Base_Mask");

		// The DAO takes cTypeMap as its last argument, unlike this method's signature, so keep the
		// order in mind when changing either side.
		return this._pcDAO.updatePerformanceChar(contextOid, contextId, performanceChar, includeOids, changedAttributes, cTypeMap);

	}
	
	public Map<String, Object> updateSpec(String contextOid, PerformanceSpec performanceSpec, String includeOids, Set<String> changedAttributes) throws Exception {
		checkAuthorized("manage");
		
		// includeOids and changedAttributes are forwarded to the DAO together with the spec.
		return this._psDAO.updatePerformanceSpec(contextOid, performanceSpec, includeOids, changedAttributes);

	}

}
