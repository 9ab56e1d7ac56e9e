package com.lanvebex.enovia.criteria.interfaces;

import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Interface class for Invoking the Criteria Service Actions.
 *
 */

public interface ENOICriteriaUtil {

	/**
	 * Get applicable criteria output for given Object Id.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param id      - Object id.
	 * @return List<Map<String, String>>
	 * @throws Exception
	 */
	public List<Map<String, String>> getApplicableCriteriaOutput(Context context, String id) throws Exception;

	/**
	 * Delete list of criteria objects. <br>
	 * 
	 * @param context - ENOVIA context.
	 * @param ids     - Criteria Object Ids.
	 * @return boolean
	 * @throws Exception
	 *             Access level: public.
	 */
	public boolean deleteCriterias(Context context, String[] ids) throws Exception;

	/**
	 * Get list of criteria objects. <br>
	 * 
	 * @param context - ENOVIA context.
	 * @param where   - Query Expression.
	 * @param selects - Query Select Expressions.
	 * @return MapList
	 * @throws Exception
	 *             Access level: public.
	 */
	public MapList getCriterias(Context context, String where, StringList selects) throws Exception;

	/**
	 * Disconnects the list of Criteria output records for given list of
	 * ObjectIds.<br>
	 * 
	 * @param context - ENOVIA context.
	 * @param ids     - Criteria Output Object Ids.
	 * @throws Exception
	 *             Access level: public.
	 */
	public void disConnectCriteriaOutputRel(Context context, String[] ids) throws Exception;
}
