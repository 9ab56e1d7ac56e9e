/*
 * Entry points for creating, reading, updating and removing must-be-made-from links. Each method
 * checks its key ids through ModelerUtil, then hands the work to a new MustBeMadeFromDao made for
 * that call, so no state is kept between calls. An id that is null, blank or the text "null" makes
 * throwMdlException raise a localized invalid-inputs error. The empty default each method starts
 * with is either replaced by the DAO result or never returned, because the invalid path ends in an
 * exception.
 */
package com.lanvebex.enovia.made_from.mdl.implementations;

import com.lanvebex.enovia.made_from.dto.MustBeMadeFromRel;
import com.lanvebex.enovia.made_from.itf.MustBeMadeFrom;
import com.lanvebex.enovia.made_from.mdl.dao.MustBeMadeFromDao;
import com.lanvebex.enovia.made_from.mdl.util.ModelerUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;

public class MustBeMadeFromImpl implements MustBeMadeFrom {
	/**
	 * Only fromPid and toPid are checked. The relationship type, made-from type, flags and
	 * selectables pass to the DAO unchecked.
	 */
	@Override
	public Map<String, String> associateToMustBeMadeFrom(Context context, String fromPid, String relationShipType, String madeFromType, boolean isFrom, String toPid, boolean isRequired, Set<String> selectables, Map<String, Object> attrs) throws Exception {
		Map<String, String> connDetails = new HashMap<>();
		
		if(ModelerUtil.isNotNullAndNotEmpty(fromPid) && ModelerUtil.isNotNullAndNotEmpty(toPid)) {
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();
			
			// A null attrs is swapped for an empty map so the DAO always receives a map. Only the
			// local parameter changes, not anything the caller holds.
			if(attrs == null) {
				attrs = new HashMap<>();
			}
			
			connDetails = _dao.associateToMustBeMadeFrom(context, fromPid, relationShipType, madeFromType, isFrom, toPid, isRequired, selectables, attrs);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		return connDetails;
	}

	@Override
	public Map<String, Object> associateToMultipleMustBeMadeFrom(Context context, String fromPid, ArrayList<MustBeMadeFromRel> relsList) throws Exception {
		Map<String, Object> createdRelsDetails = new HashMap<>();
		
		// Needs a valid fromPid and at least one rel entry. The entries themselves are not
		// inspected here.
		if(ModelerUtil.isNotNullAndNotEmpty(fromPid) && relsList != null && relsList.size() > 0) {
			
				MustBeMadeFromDao _dao = new MustBeMadeFromDao();
				
				createdRelsDetails = _dao.associateToMultipleMustBeMadeFrom(context, fromPid, relsList);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return createdRelsDetails;
	}

	@Override
	public List<Map<String, Object>> getMustBeMadeFrom(Context context, String pid, boolean isTo) throws Exception {
		List<Map<String, Object>> madeFroms = new ArrayList<>();
		
		if(ModelerUtil.isNotNullAndNotEmpty(pid)) {
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();
			
			madeFroms = _dao.getMustBeMadeFromDetails(context, pid, isTo);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return madeFroms;
	}
	
	/**
	 * Only the list size is checked, so an empty relIds is rejected while the ids inside it are
	 * passed on as given.
	 */
	@Override
	public List<Map<String, Object>> getMustBeMadeFromDetails(Context context, ArrayList<String> relIds, boolean isTo) throws Exception {
		List<Map<String, Object>> madeFroms = new ArrayList<>();
		
		if(relIds.size() > 0) {
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();

			madeFroms = _dao.getMustBeMadeFromDetails(context, relIds, isTo);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return madeFroms;
	}

	/**
	 * relId and the made-from PID carried inside the rel object are required. relationShipType is
	 * passed through without a check.
	 */
	@Override
	public String updateMustBeMadeFrom(Context context, String relId, String relationShipType, MustBeMadeFromRel mustBeMadeFromRel) throws Exception {
		String relSpindleId = "";
		
		if(ModelerUtil.isNotNullAndNotEmpty(relId) && ModelerUtil.isNotNullAndNotEmpty(mustBeMadeFromRel.getMadeFromPID())) {
			
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();

			// A null attribute map is replaced on the caller's own rel object, so the caller sees
			// the empty map after this call.
			if(mustBeMadeFromRel.getAttributes() == null) {
				mustBeMadeFromRel.setAttributes(new HashMap<>());
			}
			
			relSpindleId = _dao.updateMustBeMadeFrom(context, relId, relationShipType, mustBeMadeFromRel);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return relSpindleId;
	}

	@Override
	public String removeMustBeMadeFrom(Context context, String relId, String madeFromPId) throws Exception {
		String disconnectedRels = "";
		
		if(ModelerUtil.isNotNullAndNotEmpty(relId) && ModelerUtil.isNotNullAndNotEmpty(madeFromPId)) {
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();
			
			disconnectedRels = _dao.removeMustBeMadeFrom(context, relId, madeFromPId);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return disconnectedRels;
	}

	/**
	 * mbmfJson is forwarded as given; only pid and connId are validated.
	 */
	@Override
	public String removeMustBeMadeFromItem(Context context, String pid, String connId, JsonObject mbmfJson) throws Exception
	{
		String removedItems = "";
		
		if(ModelerUtil.isNotNullAndNotEmpty(pid) && ModelerUtil.isNotNullAndNotEmpty(connId))
		{
			MustBeMadeFromDao mbmfDao = new MustBeMadeFromDao();
			
			removedItems = mbmfDao.removeMustBeMadeFromItem(context, pid, connId, mbmfJson);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return removedItems;
	}

	@Override
	public Map<String, List<String>> getReferenceNameMap(Context context, String fromObjPhyId) throws Exception {
		Map<String, List<String>> referenceNameMap = new HashMap<>();
		
		if(ModelerUtil.isNotNullAndNotEmpty(fromObjPhyId)) {
			MustBeMadeFromDao _dao = new MustBeMadeFromDao();
			referenceNameMap = _dao.getReferenceNameMap(context, fromObjPhyId);
		} else {
			ModelerUtil.throwMdlException(context, "", "eno.mbmf.error.invalidinputs");
		}
		
		return referenceNameMap;
	}

}
