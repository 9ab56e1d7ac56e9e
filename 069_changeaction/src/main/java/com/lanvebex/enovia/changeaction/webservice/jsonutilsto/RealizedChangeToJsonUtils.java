package com.lanvebex.enovia.changeaction.webservice.jsonutilsto;

import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.selectqueryutils.RealizedChangeQueryUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;

public class RealizedChangeToJsonUtils {

	/**
	 * Produces the select params needed for RealizedChange mapping to Json: the where selects of each realized change and the selects of its
	 * realized activities
	 * 
	 * @param context
	 * @param realizedChanges
	 * @return
	 * @throws Exception
	 */
	public static QueriesSelectParams getSelectParamsForJson(Context context, List<RealizedChange> realizedChanges) throws Exception {
		QueriesSelectParams selectParams = new QueriesSelectParams();

		// Select params from every realized change are merged into one set so a single query round
		// can serve all of them.
		for (RealizedChange realizedChange : realizedChanges) {
			// The "items" key here must match the key buildWhereJson reads through ToJsonUtils,
			// otherwise the where cannot be opened from the results.
			selectParams.addAll(RealizedChangeQueryUtils.getWhereSelectParams(context, "items", realizedChange));
			selectParams.addAll(getActivitiesSelectParamsForJson(context, realizedChange.getActivitiesInternal()));
		}

		return selectParams;
	}

	/**
	 * Produces the select params needed for amos mapping to Json: whichAfter, whichBefore and transferred change action selects
	 * 
	 * @param context
	 * @param realActivities
	 * @return
	 * @throws Exception
	 */
	public static QueriesSelectParams getActivitiesSelectParamsForJson(Context context, List<RealizedActivity> realActivities) throws Exception {
		QueriesSelectParams selectParams = new QueriesSelectParams();

		// A null activity list gives an empty param set instead of failing, so callers can pass
		// activities unchecked.
		if (realActivities == null) {
			return selectParams;
		}
		// Before, after and transferred selects are added for every activity, whatever its status,
		// so the JSON builders always find them in the results.
		for (RealizedActivity realizedActivity : realActivities) {
			selectParams.addAll(RealizedChangeQueryUtils.getWhichAfterSelectParams(context, "items", realizedActivity));

			selectParams.addAll(RealizedChangeQueryUtils.getWhichBeforeSelectParams(context, "items", realizedActivity));

			// Transferred change action selects use the "CA" key, the same key
			// buildReceivingChangeActionJson reads them back with.
			selectParams.addAll(RealizedChangeQueryUtils.getTransferredSelectParams(context, "CA", realizedActivity));
		}

		return selectParams;
	}

	/**
	 * Build realized change JSON for a where, relies on previously computed select results to open up the where
	 * 
	 * @param context
	 * @param realizedChanges
	 * @param queriesResults
	 * @return
	 * @throws Exception
	 */
	public static ChangeActionJsonArray buildRealizedJson(Context context, List<RealizedChange> realizedChanges, QueriesWithResults queriesResults) throws Exception {
		// The output keeps the order of realizedChanges, one object per change holding "where" and
		// "amo".
		ChangeActionJsonArray result = new ChangeActionJsonArray();

		for (RealizedChange realizedChange : realizedChanges) {
			ChangeActionJsonObject realizedChangeObj = new ChangeActionJsonObject();
			realizedChangeObj.add("where", buildWhereJson(context, realizedChange, queriesResults));
			realizedChangeObj.add("amo", buildRealizedActivityJson(context, realizedChange, queriesResults));
			result.add(realizedChangeObj);
		}

		return result;
	}
	
	/**
	 * Same output as buildRealizedJson except that each amo also carries "changeactionid" and
	 * never the transfer fields.
	 */
	public static ChangeActionJsonArray buildCAGroupRealizedJson(Context context, List<RealizedChange> realizedChanges, QueriesWithResults queriesResults) throws Exception {
		ChangeActionJsonArray result = new ChangeActionJsonArray();

		for (RealizedChange realizedChange : realizedChanges) {
			ChangeActionJsonObject realizedChangeObj = new ChangeActionJsonObject();
			realizedChangeObj.add("where", buildWhereJson(context, realizedChange, queriesResults));
			// The CA group variant uses its own activity builder, which adds the owner change
			// action id.
			realizedChangeObj.add("amo", buildCAGroupRealizedActivityJson(context, realizedChange, queriesResults));
			result.add(realizedChangeObj);
		}

		return result;
	}

	/**
	 * Method uses query results provided in input to open up the where in Json
	 * 
	 * @param context
	 * @param realizedChange
	 * @param queriesResults
	 * @return
	 * @throws Exception
	 */
	private static ChangeActionJsonObject buildWhereJson(Context context, RealizedChange realizedChange, QueriesWithResults queriesResults) throws Exception {

		// The where object must already be present in queriesResults, collected through
		// getSelectParamsForJson.
		return ToJsonUtils.buildJsonFromBusinessObject(context, realizedChange.getWhere()
		    .getObjectId(), queriesResults);
	}

	/**
	 * Method uses query results provided in input to open up all whichBefore, WhichAfter and transferredCA in Json. when items null in before or after,
	 * the json matching key is not added
	 * 
	 * @param context
	 * @param realizedChange
	 * @param queriesResults
	 * @return
	 * @throws Exception
	 */
	private static ChangeActionJsonArray buildRealizedActivityJson(Context context, RealizedChange realizedChange, QueriesWithResults queriesResults) throws Exception {
		ChangeActionJsonArray result = new ChangeActionJsonArray();

		// Unlike getActivitiesSelectParamsForJson, this loop has no null check on the activity
		// list.
		for (RealizedActivity realizedActivity : realizedChange.getActivitiesInternal()) {
			ChangeActionJsonObject amoObj = new ChangeActionJsonObject();
			amoObj.add("id", ToJsonUtils.marshallPid(realizedActivity.getBusinessObject().getObjectId()));

			ChangeActionJsonObject realizedBeforeBusinessOrRelationship = buildBeforeElementJson(context, realizedActivity, queriesResults);

			if (realizedBeforeBusinessOrRelationship != null) {
				// before might be null, we don't want a key with null in json
				amoObj.add("before", realizedBeforeBusinessOrRelationship);
			}

			ChangeActionJsonObject realizedAfterBusinessOrRelationship = buildAfterElementJson(context, realizedActivity, queriesResults);

			if (realizedAfterBusinessOrRelationship != null) {
				// after might be null, we don't want a key with null in json
				amoObj.add("after", realizedAfterBusinessOrRelationship);
			}
			amoObj.add("status", realizedActivity.getStatus());

			amoObj.add("operation", buildRealizedOperationJson(realizedActivity));

			amoObj.add("description", realizedActivity.getDescription());

			// Transfer details are added only for status "Transferred"; getStatus() must not be
			// null here, since equals is called on it.
			if (realizedActivity.getStatus()
			    .equals("Transferred")) {
				amoObj.add("transferReason", buildTransferReasonJson(realizedActivity));
				amoObj.add("receivingChangeAction", buildReceivingChangeActionJson(context, realizedActivity, queriesResults));
			}

			result.add(amoObj);
		}

		return result;
	}
	
	/**
	 * Mirrors buildRealizedActivityJson without the transfer branch, so transferred activities
	 * show no reason or receiving change action.
	 */
	private static ChangeActionJsonArray buildCAGroupRealizedActivityJson(Context context, RealizedChange realizedChange, QueriesWithResults queriesResults) throws Exception {
		ChangeActionJsonArray result = new ChangeActionJsonArray();

		for (RealizedActivity realizedActivity : realizedChange.getActivitiesInternal()) {
			ChangeActionJsonObject amoObj = new ChangeActionJsonObject();
			amoObj.add("id", ToJsonUtils.marshallPid(realizedActivity.getBusinessObject().getObjectId()));
			// The owner change action id lets a client of the grouped view tell which change
			// action each amo belongs to.
			amoObj.add("changeactionid", ToJsonUtils.marshallPid(realizedActivity.getOwnerChangeAction().getChangeActionPhysicalId()));

			ChangeActionJsonObject realizedBeforeBusinessOrRelationship = buildBeforeElementJson(context, realizedActivity, queriesResults);

			if (realizedBeforeBusinessOrRelationship != null) {
				// before might be null, we don't want a key with null in json
				amoObj.add("before", realizedBeforeBusinessOrRelationship);
			}

			ChangeActionJsonObject realizedAfterBusinessOrRelationship = buildAfterElementJson(context, realizedActivity, queriesResults);

			if (realizedAfterBusinessOrRelationship != null) {
				// after might be null, we don't want a key with null in json
				amoObj.add("after", realizedAfterBusinessOrRelationship);
			}
			amoObj.add("status", realizedActivity.getStatus());

			amoObj.add("operation", buildRealizedOperationJson(realizedActivity));

			amoObj.add("description", realizedActivity.getDescription());

			result.add(amoObj);
		}

		return result;
	}

	/**
	 * Returns null when there is no whichBefore, or when it is neither a business object nor a
	 * relationship; callers then leave out the key.
	 */
	private static ChangeActionJsonObject buildBeforeElementJson(Context context, RealizedActivity realizedActivity, QueriesWithResults queriesResults) throws Exception {

		ChangeActionJsonObject realBeforeJsonObj = null;

		IBusinessObjectOrRelationshipObject whichBefore = realizedActivity.getWhichBefore();

		if (whichBefore == null) {
			return realBeforeJsonObj;
		}

		// A business object is checked before a relationship, so an argument that is both is
		// rendered as a business object.
		if (whichBefore.getArgumentAsBusinessObject() != null) {
			realBeforeJsonObj = ToJsonUtils.buildJsonFromBusinessObject(context, whichBefore.getId(), queriesResults);
		} else if (whichBefore.getArgumentAsRelationship() != null) {
			realBeforeJsonObj = ToJsonUtils.buildJsonFromRelationship(context, whichBefore.getId(), queriesResults);
		}

		return realBeforeJsonObj;
	}

	/**
	 * Wraps the operation in a json array
	 * 
	 * @param realizedActivity
	 * @return
	 */
	private static ChangeActionJsonArray buildRealizedOperationJson(IRealizedActivity realizedActivity) {
		ChangeActionJsonArray realOperationArray = new ChangeActionJsonArray();
		realOperationArray.add(realizedActivity.getOperation());
		return realOperationArray;
	}

	/*
	 * @return "Cannot be found" if no string
	 */
	private static String buildTransferReasonJson(IRealizedActivity realizedActivity) {
		// The fallback "Cannot be found" is the same text used for a change action that cannot be
		// found.
		String reason = "Cannot be found";

		if (realizedActivity.getTransferredReason() != null) {
			reason = realizedActivity.getTransferredReason();
		}
		return reason;
	}

	/*
	 * Similar logic in buildBeforeElementJson, two possibilities
	 */
	private static ChangeActionJsonObject buildAfterElementJson(Context context, IRealizedActivity realizedActivity, QueriesWithResults queriesResults) throws Exception, ChangeActionException {

		ChangeActionJsonObject realAfterJsonObj = null;

		IBusinessObjectOrRelationshipObject whichAfter = realizedActivity.getWhichAfter();

		if (whichAfter == null) {
			return realAfterJsonObj;
		}

		if (whichAfter.getArgumentAsBusinessObject() != null) {
			realAfterJsonObj = ToJsonUtils.buildJsonFromBusinessObject(context, whichAfter.getId(), queriesResults);
		} else if (whichAfter.getArgumentAsRelationship() != null) {
			realAfterJsonObj = ToJsonUtils.buildJsonFromRelationship(context, whichAfter.getId(), queriesResults);
		}

		return realAfterJsonObj;
	}

	/**
	 * Creates the json of the change action an activity was transferred to
	 * 
	 * <pre>
	 * {
	 *  "id":,
	 *  "name":,
	 *  "description":,
	 *  "synopsis":
	 * }
	 * </pre>
	 * 
	 * @param context
	 * @param realizedActivity
	 * @param queriesResults
	 * @return
	 * @throws Exception
	 */
	private static ChangeActionJsonObject buildReceivingChangeActionJson(Context context, IRealizedActivity realizedActivity, QueriesWithResults queriesResults) throws Exception {

		// Starts as NOT_FOUND, so a null transferred pid falls through to the "Cannot be found"
		// branch.
		ChangeActionToJsonUtils.ChangeActionAccessibility changeActionAccessibility = ChangeActionToJsonUtils.ChangeActionAccessibility.NOT_FOUND;
		String transferredCAPid = realizedActivity.getTransferredCAPid();
		// Stays "Cannot be found" as the id when no transferred pid exists.
		String marshalledTransferedCAId = "Cannot be found";

		BusinessObjectWithSelect transCABoWS = null;

		if (transferredCAPid != null) {
			transCABoWS = queriesResults.getBusinessObjectWithSelect("CA", transferredCAPid);
			changeActionAccessibility = ChangeActionToJsonUtils.determineChangeActionAccessibility(context, transferredCAPid, transCABoWS);
			marshalledTransferedCAId = ToJsonUtils.marshallPid(realizedActivity.getTransferredCAPid());
		}
		ChangeActionJsonObject json = new ChangeActionJsonObject();

		switch (changeActionAccessibility) {
			case ACCESSIBLE:
				// Only ACCESSIBLE reads transCABoWS, which is set only when the pid is non-null.
				json.add("id", ToJsonUtils.marshallPid(transCABoWS.getSelectData("physicalid")));
				json.add("name", transCABoWS.getSelectData("name"));
				json.add("description", transCABoWS.getSelectData("description"));
				json.add("synopsis", transCABoWS.getSelectData("attribute[Synopsis]"));
				break;

			// With no access, only the id is exposed; the other fields get fixed placeholder text.
			case UNACCESSIBLE:
				json.add("id", marshalledTransferedCAId);
				json.add("name", "Access denied");
				json.add("description", "Access denied");
				json.add("synopsis", "Access denied");
				break;

			case NOT_FOUND:
				json.add("id", marshalledTransferedCAId);
				json.add("name", "Cannot be found");
				json.add("description", "Cannot be found");
				json.add("synopsis", "Cannot be found");
				break;

			default:
				break;
		}

		return json;

	}

}
