/*
 * Checks the required ids or list for each continuous-quantity operation. Bad input is reported
 * through ModelerUtil.throwMdlException with an error key. Otherwise each call goes to a newly
 * created ContinuousQuantityDAO or ContinuousQuantityQueryDAO. Single creation checks for
 * self-links and cycles before it writes, while bulk creation goes straight to addInstances. Reads
 * return the maps and lists built by the DAOs, and no state is shared between calls.
 */
package com.lanvebex.enovia.cont_quantity.mdl.implementations;

import com.lanvebex.enovia.cont_quantity.dto.InstanceChild;
import com.lanvebex.enovia.cont_quantity.interfaces.IContinuousQuantity;
import com.lanvebex.enovia.cont_quantity.mdl.dao.ContinuousQuantityDAO;
import com.lanvebex.enovia.cont_quantity.mdl.dao.ContinuousQuantityQueryDAO;
import com.lanvebex.enovia.cont_quantity.mdl.util.ModelerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ContinuousQuantityImpl implements IContinuousQuantity {

	/**
	 * Creates a Continuous Quantity instance between a parent and a child
	 *
	 * @param context
	 *            ENOVIA Matrix Context object
	 * @param parentId
	 *            of {@link String} parent id
	 * @param childId
	 *            of {@link String} child id
	 * @param quantity
	 *            of {@link String} quantity value
	 * @param description
	 *            of {@link String} description
	 * @param setInstanceAsRequired
	 *            of {@link Boolean} as required flag
	 * @param options
	 *            of {@link Map} options
	 * @return the created instance data
	 */
	@Override
	public Map<String, Object> createContQuantityInstance(Context context, String parentId, String childId, String quantity, String description,
			Boolean setInstanceAsRequired, Map options) throws Exception {
		// The checks run as: both ids present, parent not equal to child, then
		// isAnyConnectionCyclic on the one-element child list. Only after these does addInstance
		// run, here in its form without an attribute map.
		Map<String, Object> cqInstance = new HashMap<>();
		if (!ModelerUtil.isNotNullAndNotEmpty(parentId) || !ModelerUtil.isNotNullAndNotEmpty(childId)) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		} else {
			// A part may neither be connected to itself nor create a cycle
			if (parentId.equals(childId)) {
				ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.connecttoself");
			} else {
				StringList childIdList = new StringList(new String[] { childId });
				if(ModelerUtil.isAnyConnectionCyclic(context, parentId, childIdList)) {
					ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.connectcyclic");
				}
			}
			cqInstance = new ContinuousQuantityDAO().addInstance(context, parentId, childId, quantity, description, setInstanceAsRequired);
		}
		return cqInstance;
	}

	@Override
	public Map<String, Object> updateContQuantityIntance(Context context, final String connectionId, final String instanceId,
			final String qntyValue, final String description, final Boolean asRequired, final Map<?, ?> attrMap) throws Exception {

		// Both connectionId and instanceId must be non-blank. They are passed to
		// updateContinuousQuantityInstance in that order, and the remaining values go through
		// unchecked.
		Map<String, Object> result = new HashMap<>();
		if (ModelerUtil.isNotNullAndNotEmpty(connectionId) && ModelerUtil.isNotNullAndNotEmpty(instanceId)) {
			ContinuousQuantityDAO cqDAO = new ContinuousQuantityDAO();
			result = cqDAO.updateContinuousQuantityInstance(context, connectionId, instanceId, qntyValue, description, asRequired, attrMap);

		} else {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		}
		return result;
	}

	@Override
	public String removeContQuantityInstance(Context context, String connectionId, String instanceId) throws Exception {
		// Holds the message from deleteContQntyInstance; it stays empty when either id is blank
		// and the DAO is skipped.
		String instanceDisconnectMsg = "";
		if (!ModelerUtil.isNotNullAndNotEmpty(connectionId) || !ModelerUtil.isNotNullAndNotEmpty(instanceId)) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		} else {
			instanceDisconnectMsg = new ContinuousQuantityDAO().deleteContQntyInstance(context, connectionId, instanceId);
		}
		return instanceDisconnectMsg;
	}

	/**
	 * Fetches Continuous Quantity instance data by its connection Id
	 * 
	 * @param context
	 * @param connectionId
	 * @return the first instance data found
	 * @throws Exception
	 */
	@Override
	public Map<String, Object> getInstanceDataByConnectionId(Context context, String connectionId) throws Exception {
		Map<String, Object> dtoInstance = new HashMap<>();

		if (!ModelerUtil.isNotNullAndNotEmpty(connectionId))
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		else {
			ContinuousQuantityDAO cqDAO = new ContinuousQuantityDAO();
			// Only the first element of the DAO result is kept, through an unchecked cast to a
			// map; any further entries for the same connection are dropped.
			dtoInstance = (Map<String, Object>) cqDAO.getCntQntyInstanceData(context, connectionId).get(0);
		}
		return dtoInstance;
	}

	@Override
	public List<Map<String, Object>> getAllInstancesInfo(Context context, String partId, Map<?, ?> options) throws Exception {
		// Lists the instances under partId through getAllInstanceData, the same query the public
		// variant uses for its parent id.
		List<Map<String, Object>> dtoInstances = new ArrayList<Map<String, Object>>();

		if (!ModelerUtil.isNotNullAndNotEmpty(partId))
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		else {
			ContinuousQuantityQueryDAO cqQDAO = new ContinuousQuantityQueryDAO();
			dtoInstances = cqQDAO.getAllInstanceData(context, partId);
		}

		return dtoInstances;
	}

	@Override
	public List<Map<String, Object>> getBulkContQntyInstancesInfo(Context context, ArrayList<String> connectionIds) throws Exception {
		List<Map<String, Object>> dtoInstances = new ArrayList<Map<String, Object>>();

		// The list must be non-null, because size() is called before any other check. An empty
		// list is reported as invalid input. One or more ids go to getBulkCQInstanceData in a
		// single call.
		if (connectionIds.size() > 0) {
			ContinuousQuantityQueryDAO cqQDAO = new ContinuousQuantityQueryDAO();
			dtoInstances = cqQDAO.getBulkCQInstanceData(context, connectionIds);
		} else
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");

		return dtoInstances;
	}

	@Override
	public Map<String, Object> createInstances(Context context, String sParentId, ArrayList<InstanceChild> iChilds) throws Exception {
		Map<String, Object> result = new HashMap<>();
		// Requires a non-blank parent id and a non-null, non-empty child list. Null is tested
		// before size(), so no NullPointerException arises there. Only these are checked here, and
		// the children go to addInstances as given. Example: sParentId "P" with an empty list is
		// reported as invalidinputs.
		if (ModelerUtil.isNotNullAndNotEmpty(sParentId) && null != iChilds && iChilds.size() > 0) {
			result = new ContinuousQuantityDAO().addInstances(context, sParentId, iChilds);
		} else {
			ModelerUtil.throwMdlException(context, "",
					"eno.contqnty.error.invalidinputs");
		}
		return result;
	}

}
