/*
 * Checks the arguments for creating, updating, removing and reading continuous-quantity instances,
 * then hands each call to a new ContinuousQuantityDAO or ContinuousQuantityQueryDAO. Blank
 * required ids are reported through ModelerUtil.throwMdlException with an error key. The DAO call
 * sits only in the branch where the ids are non-blank. Creation also runs a self-link check and a
 * cycle check before the DAO write. No state is kept between calls.
 */
package com.lanvebex.enovia.cont_quantity.mdl.implementations;

import com.lanvebex.enovia.cont_quantity.interfaces.IContinuousQuantityPublic;
import com.lanvebex.enovia.cont_quantity.mdl.dao.ContinuousQuantityDAO;
import com.lanvebex.enovia.cont_quantity.mdl.dao.ContinuousQuantityQueryDAO;
import com.lanvebex.enovia.cont_quantity.mdl.util.ModelerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ContinuousQtyPublicImpl implements IContinuousQuantityPublic {

	/**
	 * The checks run in this order: both ids present, then parent differs from child, then no
	 * cycle, then addInstance with the attribute map. Example: parentId "A" with childId "A"
	 * passes the first check and is reported as connecttoself.
	 */
	public Map<String, Object> createContQuantityInstance(Context context, String parentId, String childId,
			String quantity, String description, Boolean setInstanceAsRequired, Map<?, ?> attributes) throws Exception {
		Map<String, Object> cqInstance = new HashMap<>();
		if (!ModelerUtil.isNotNullAndNotEmpty(parentId) || !ModelerUtil.isNotNullAndNotEmpty(childId)) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		} else {
			// A part may neither be connected to itself nor create a cycle
			if (parentId.equals(childId)) {
				ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.connecttoself");
			} else {
				// The cycle check takes a list, so the single child id is wrapped in a one-element
				// StringList.
				StringList childIdList = new StringList(new String[] { childId });
				if(ModelerUtil.isAnyConnectionCyclic(context, parentId, childIdList)) {
					ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.connectcyclic");
				}
			}
			cqInstance = new ContinuousQuantityDAO().addInstance(context, parentId, childId, quantity, description,
					setInstanceAsRequired, attributes);
		}
		return cqInstance;
	}

	@Override
	public Map<String, Object> updateContQuantityInstance(Context context, final String instanceId, final String parentId,
			final String qntyValue, final String description, final Boolean asRequired, final Map<?, ?> attrMap) throws Exception {

		// Only instanceId and parentId are required. The quantity, description, flag and attribute
		// map go to the DAO unchecked, so null values reach it as they are.
		Map<String, Object> result = new HashMap<>();
		if (ModelerUtil.isNotNullAndNotEmpty(instanceId) && ModelerUtil.isNotNullAndNotEmpty(parentId)) {
			ContinuousQuantityDAO cqDAO = new ContinuousQuantityDAO();
			result = cqDAO.updateContinuousQuantityInstance(context, instanceId, parentId, qntyValue, description,
					asRequired, attrMap);

		} else {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		}
		return result;
	}

	@Override
	public String removeContQuantityInstance(Context context, String instanceId, String parentId) throws Exception {
		// Stays empty unless the DAO runs and returns its disconnect message.
		String instanceDisconnectMsg = "";
		if (!ModelerUtil.isNotNullAndNotEmpty(instanceId) || !ModelerUtil.isNotNullAndNotEmpty(parentId)) {
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		} else {
			instanceDisconnectMsg = new ContinuousQuantityDAO().deleteContQntyInstance(context, instanceId, parentId);
		}
		return instanceDisconnectMsg;
	}

	@Override
	public List<Map<String, Object>> getSingleInstanceInfo(Context context, String connectionId, Map<?, ?> options) throws Exception {

		// The result list comes straight from getInstanceData, keyed by the connection id.
		List<Map<String, Object>> dtoInstance = new ArrayList<Map<String, Object>>();

		if (!ModelerUtil.isNotNullAndNotEmpty(connectionId))
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		else {

			ContinuousQuantityQueryDAO cqQDAO = new ContinuousQuantityQueryDAO();
			dtoInstance = cqQDAO.getInstanceData(context, connectionId);
		}
		return dtoInstance;

	}

	@Override
	public List<Map<String, Object>> getAllInstancesInfo(Context context, String parentId, Map<?, ?> options) throws Exception {

		// The list is filled from getAllInstanceData for the parent; it stays empty when the
		// parent id is blank.
		List<Map<String, Object>> dtoInstances = new ArrayList<Map<String, Object>>();

		if (!ModelerUtil.isNotNullAndNotEmpty(parentId))
			ModelerUtil.throwMdlException(context, "", "eno.contqnty.error.invalidinputs");
		else {
			ContinuousQuantityQueryDAO cqQDAO = new ContinuousQuantityQueryDAO();
			dtoInstances = cqQDAO.getAllInstanceData(context, parentId);
		}

		return dtoInstances;
	}

}
