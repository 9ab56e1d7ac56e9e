/*
 * Reads effectiveness-check data for CAPA. One method expands a CAPA Request over Subtask
 * connections to MOE Phase and MOE objects; the other picks one effectiveness date for an MOE
 * based on its state. Both resolve schema names through PropertyUtil before querying, and each
 * rewraps any failure inside its try block as a QICException.
 */
package com.lanvebex.enovia.lsa.qic.services.impl;

import com.lanvebex.enovia.lsa.Helper;
import com.lanvebex.enovia.lsa.QueryUtil;
import com.lanvebex.enovia.lsa.componentframework.AbstractService;
import com.lanvebex.enovia.lsa.qic.QICException;
import com.lanvebex.enovia.lsa.qic.QICUtil;
import com.lanvebex.enovia.lsa.qic.services.CAPAEffectivenessCheckService;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Service implementation class for fetching details related to CAPA Effectiveness check
 */

public class CAPAEffectivenessCheckServiceImpl extends AbstractService implements CAPAEffectivenessCheckService {

	/**
	 * Method to fetch details of CAPA Effectiveness Check
	 * 
	 * @param context          the eMatrix <code>Context</code> object
	 * @param strCAPARequestId CAPA Request ID
	 * @param strWhereCondtion Where condition on related objects
	 * @return List of CAPA Effectiveness check
	 * @throws QICException if the operation fails
	 */

	@Override
	public List<Map<?, ?>> getEffectivenessCheck(Context context, String strCAPARequestId, String strWhereCondtion)
			throws QICException {

		// The license check and schema lookups run before the try, so their failures are not
		// rewrapped as QICException here.
		QICUtil.checkQICOrPGELicense(context);
		String strRelationshipSubTask = PropertyUtil.getSchemaProperty(context, "relationship_Subtask");
		String strTypeMOEPhase = PropertyUtil.getSchemaProperty(context, "type_MOEPhase");
		String strTypeMOE = PropertyUtil.getSchemaProperty(context, "type_MOE");
		try {
			Helper.ensureNotNull(strCAPARequestId,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPAIdNullorEmptyError"));
			// The id is checked for both null and empty, but the where condition only for null, so
			// an empty string is accepted and passed through as the object where clause.
			Helper.ensureNotEmpty(strCAPARequestId,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.CAPA.CAPAIdNullorEmptyError"));
			Helper.ensureNotNull(strWhereCondtion,
					Helper.getI18NString(context, Helper.StringResource.QIC,
							"QIC.CAPAEffectivenessCheck.WhereConditionNullError"));

			StringBuilder strbRelTypFilter = new StringBuilder(strTypeMOEPhase);
			strbRelTypFilter.append(",");
			strbRelTypFilter.append(strTypeMOE);

			// Returns id, level and name for each matching object; the where condition filters
			// objects and the relationship where clause is empty.
			List<Map<?, ?>> listEffectivenessCheck = QueryUtil.getRelatedObjects(context,
					DomainObject.newInstance(context, strCAPARequestId), strRelationshipSubTask,
					strbRelTypFilter.toString(), Helper.stringList(DomainObject.SELECT_ID,
							"level", DomainObject.SELECT_NAME),
					Helper.stringList("id[connection]"), false, true, (short) 0, strWhereCondtion, "");

			return new MapList(listEffectivenessCheck);

		} catch (Exception ex) {
			throw new QICException(ex);
		}
	}

	/**
	 * Method to fetch effectiveness date from CAPA's associated MOE
	 * 
	 * @param context     the eMatrix <code>Context</code> object
	 * @param objectMOE   MOE object
	 * @return Effectiveness date
	 * @throws QICException if the operation fails
	 */


	@Override
	public String getCAPAAssociatedMOEEffectivenessDate(Context context, DomainObject objectMOE) throws QICException {

		String attrMOEActualFinishDate = PropertyUtil.getSchemaProperty(context, "attribute_TaskActualFinishDate");
		String attrMOEEstimatedFinishDate = PropertyUtil.getSchemaProperty(context,"attribute_TaskEstimatedFinishDate");
		// The actual state name for Complete in the Project Task policy, compared below with the
		// MOE's current state.
		String strStateComplete = QICUtil.getActualStateName(context, "policy_ProjectTask",
				"state_Complete");
		try {

			Helper.ensureNotNull(objectMOE,
					Helper.getI18NString(context, Helper.StringResource.QIC, "QIC.Common.NullMOEObject"));
			List<Map<String, String>> listMap = QueryUtil.getInfo(context, new String[] { objectMOE.getObjectId(context) },
					Helper.stringList(DomainObject.SELECT_CURRENT,
							DomainObject.getAttributeSelect(attrMOEActualFinishDate),
							DomainObject.getAttributeSelect(attrMOEEstimatedFinishDate)));
			// Starts empty, so an MOE query that returns no rows yields an empty string.
			String strMOEEffectivenessDate = new String();
			for (Map<String, String> map : listMap) {

				String strCurrentMOEState = map.get(DomainObject.SELECT_CURRENT);
				// A Complete MOE reports its actual finish date, and any other state, including a
				// blank one, reports the estimated finish date. Only one id is queried, so the
				// loop normally sees one map; with more than one, the last would win.
				if (!Helper.isNullOrEmpty(strCurrentMOEState) && strCurrentMOEState.equals(strStateComplete)) {
					strMOEEffectivenessDate = map.get(DomainObject.getAttributeSelect(attrMOEActualFinishDate));
				} else {
					strMOEEffectivenessDate= map.get(DomainObject.getAttributeSelect(attrMOEEstimatedFinishDate));
				}
			}
			return strMOEEffectivenessDate;

		} catch (Exception e) {
			throw new QICException(e);
		}

	}

}
