/*
 * Compares a logical item with its latest earlier version that is outfitted, then hands the result
 * to ComparePanel to build the JSON. The public entry point must run readPayload, validation and
 * compare in that order. readPayload sets currItemRef and prevItemRef, validation checks them, and
 * compare reads them to fill the pilotingDisciplines and proposedSolutions maps. Those fields are
 * the only state shared between the steps.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.compare;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.SolutionsManagement;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.ScopeLinksNavigation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXERKernelTools;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

public class CompareManagement {

	/**
	 * Set from the payload's instanceId. prevItemRef holds the nearest outfitted predecessor, or
	 * an empty string when none was found.
	 */
	private String					currItemRef				= null;
	private String					prevItemRef				= null;
	/**
	 * Keys are unchanged, newlyDefined and previouslyDefined (id lists) and compare (a list of
	 * Pair of current and previous discipline id). It stays empty when neither item has
	 * disciplines.
	 */
	private Map<String, Object>		pilotingDisciplines		= new HashMap<String, Object>();
	/**
	 * Keys are newlyDefined, previouslyDefined and unchanged, each a list of solution ids.
	 */
	private Map<String, List<String>>	proposedSolutions		= new HashMap<String, List<String>>();

	@SuppressWarnings("unchecked")
	public ENOXJsonObjectBuilder compareWithLastOutfittedState(Context ctx, JsonObject jsonObject)
			throws ENOXException {
		readPayload(ctx, jsonObject);
		validation(ctx);
		compare(ctx);

		ComparePanel panel = new ComparePanel(ctx, currItemRef, prevItemRef, pilotingDisciplines, proposedSolutions);
		return panel.getOutput(ctx);
	}

	private void readPayload(Context ctx, JsonObject jsonObject) throws ENOXException {
		String instanceId = JsonUtil.getJsonStringValue(jsonObject, "instanceId");
		currItemRef = RelMQL.getToID(ctx, instanceId);
		// The map is read as id to predecessor id.
		Map<String, String> previousLogicalItemMap = BusMQL.getGraphWithPreviousVersion(ctx, currItemRef);
		prevItemRef = findPreviousOutfittedItem(ctx, currItemRef, previousLogicalItemMap);
	}

	/**
	 * Follows the predecessor chain one step per call. For C -> B -> A where only A is outfitted,
	 * it checks B and then returns A. It returns an empty string if the chain ends first.
	 */
	private String findPreviousOutfittedItem(Context ctx, String currentId, Map<String, String> previousMap)
			throws ENOXException {
		String previousId = previousMap.get(currentId);
		if (ENOXMiscTools.isNullOrEmpty(previousId))
			return "";
		if (isOutfitted(ctx, previousId))
			return previousId;

		return findPreviousOutfittedItem(ctx, previousId, previousMap);
	}

	/**
	 * The loop stops at the first non-empty VPMReference, so a later entry cannot reset the flag.
	 * Any exception from the kind check is rethrown as ENOXException with status 500.
	 */
	private boolean isOutfitted(Context ctx, String logicalItemRef) throws ENOXException {
		List<String> outfittedItems = ScopeLinksNavigation
				.getImplementedByReferences(ctx, ScopeLinksInput.referenceIDToScopeRefList(logicalItemRef));

		boolean outfitted = false;
		for (Object outfittedItem : outfittedItems) {
			try {
				outfitted = !ENOXMiscTools.isNullOrEmpty(outfittedItem.toString())
						&& ENOXERKernelTools.isKindOf(ctx, outfittedItem.toString(), "VPMReference");
			} catch (Exception e) {
				throw new ENOXException(500, e.getMessage(), e);
			}

			if (outfitted)
				break;
		}
		return outfitted;
	}

	private void validation(Context ctx) throws ENOXException {

		// An item that is already outfitted has nothing to compare, and without an outfitted
		// predecessor there is no baseline. Both cases fail with status 400.
		if (isOutfitted(ctx, currItemRef))
			throw new ENOXException(400, NLS.dslog(ctx, "DisciplineManagement.Compare.AlreadyOutfitted"));

		if (ENOXMiscTools.isNullOrEmpty(prevItemRef))
			throw new ENOXException(400, NLS.dslog(ctx, "DisciplineManagement.Compare.NoPreviousOutput"));
	}

	private void compare(Context ctx) throws ENOXException {

		findPilotingDisciplines(ctx);
		findProposedSolutions(ctx);
	}

	/**
	 * Example: current [A, B, C] and previous [B, X, Y]. B is unchanged. If A's predecessor chain
	 * reaches X, the pair (A, X) goes to compare. C matches nothing and is newly defined. Y, never
	 * paired, is previously defined.
	 */
	private void findPilotingDisciplines(Context ctx) throws ENOXException {
		List<Pair> compare = new ArrayList<Pair>();
		List<String> newlyDefined = new ArrayList<String>();
		List<String> previouslyDefined = new ArrayList<String>();
		List<String> unchanged = new ArrayList<String>();

		List<String> currDisciplineRefs = getDisciplineReferences(ctx, currItemRef);
		List<String> prevDisciplineRefs = getDisciplineReferences(ctx, prevItemRef);

		// Returning here leaves pilotingDisciplines without keys, and ComparePanel treats those as
		// empty lists.
		if (isEmpty(currDisciplineRefs) && isEmpty(prevDisciplineRefs))
			return;

		if (isEmpty(prevDisciplineRefs)) {
			newlyDefined.addAll(currDisciplineRefs);
		} else if (isEmpty(currDisciplineRefs)) {
			previouslyDefined.addAll(prevDisciplineRefs);
		} else {
			//have current and previous disciplines.
			//get unchanged
			unchanged.addAll(currDisciplineRefs);
			unchanged.retainAll(prevDisciplineRefs);

			//find changed items
			currDisciplineRefs.removeAll(unchanged);
			prevDisciplineRefs.removeAll(unchanged);

			// Fetched once for the current disciplines that remain and reused by every chain walk
			// below.
			Map<String, String> previousDisciplineMap = BusMQL.getGraphWithPreviousVersion(ctx, currDisciplineRefs);

			for (String currRef : currDisciplineRefs) {
				String previousDiscipline = findPreviousItemDiscipline(ctx, prevDisciplineRefs, currRef, previousDisciplineMap);
				if(ENOXMiscTools.isNullOrEmpty(previousDiscipline)){
					newlyDefined.add(currRef);
				}else{
					compare.add(Pair.make(currRef, previousDiscipline));
				}

			}

			//previously defined
			List<String> comparedPreviousDisciplines = new ArrayList<String>();
			compare.forEach(c->{
				comparedPreviousDisciplines.add((String) c.getValue());
			});
			previouslyDefined.addAll(prevDisciplineRefs);
			previouslyDefined.removeAll(comparedPreviousDisciplines);
		}

		pilotingDisciplines.put("unchanged", unchanged);
		pilotingDisciplines.put("newlyDefined", newlyDefined);
		pilotingDisciplines.put("previouslyDefined", previouslyDefined);
		pilotingDisciplines.put("compare", compare);
	}

	/**
	 * Same walk as findPreviousOutfittedItem, but it stops at the first predecessor still in
	 * prevDisciplineRefs.
	 */
	private String findPreviousItemDiscipline(Context ctx, List<String> prevDisciplineRefs, String currentRef, Map<String, String> previousDisciplineMap)
			throws ENOXException {
		String previousId = previousDisciplineMap.get(currentRef);
		if (ENOXMiscTools.isNullOrEmpty(previousId))
			return "";
		if (prevDisciplineRefs.contains(previousId))
			return previousId;

		return findPreviousItemDiscipline(ctx, prevDisciplineRefs, previousId, previousDisciplineMap);
	}

	/**
	 * Matches by identical id only. Current [S1, S2] and previous [S2, S3] give unchanged [S2],
	 * newlyDefined [S1] and previouslyDefined [S3].
	 */
	private void findProposedSolutions(Context ctx) throws ENOXException {
		List<String> newlyDefined = new ArrayList<String>();
		List<String> previouslyDefined = new ArrayList<String>();
		List<String> unchanged = new ArrayList<String>();

		List<String> currSolutionsIds = SolutionsManagement.getExistingSolutionIDs(ctx, currItemRef);
		List<String> prevSolutionsIds = SolutionsManagement.getExistingSolutionIDs(ctx, prevItemRef);

		if (isEmpty(currSolutionsIds) && isEmpty(prevSolutionsIds))
			return;

		unchanged.addAll(currSolutionsIds);
		newlyDefined.addAll(currSolutionsIds);
		previouslyDefined.addAll(prevSolutionsIds);
		unchanged.retainAll(prevSolutionsIds);
		newlyDefined.removeAll(prevSolutionsIds);
		previouslyDefined.removeAll(currSolutionsIds);

		proposedSolutions.put("newlyDefined", newlyDefined);
		proposedSolutions.put("previouslyDefined", previouslyDefined);
		proposedSolutions.put("unchanged", unchanged);
	}

	private boolean isEmpty(List<String> list) {
		return list == null || list.isEmpty();
	}

	private List<String> getDisciplineReferences(Context ctx, String logicalItemRef) throws ENOXException {
		List<String> disciplines = ScopeLinksNavigation
				.getImplementingReferences(ctx, ScopeLinksInput.referenceIDToScopeRefList(logicalItemRef));
		return disciplines;
	}
}
