/*
 * Renders the comparison results from CompareManagement as a JSON response. getOutput gathers
 * every id it needs (both items, each discipline and solution group, and both sides of each
 * compare pair) and fetches their details in one BusMQL query. It turns the result into a
 * dictionary from id to detail map. The three builder methods then only look ids up in that
 * dictionary, so any id they render must first be added to idList. Empty groups are left out of
 * the JSON instead of being written as empty arrays.
 */
package com.lanvebex.enovia.xapps.dslog.V1.discipline.compare;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.V1.discipline.util.DisciplineConstants;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.Pair;

public class ComparePanel {

	/**
	 * Same values and map layout as the fields in CompareManagement. The constructor keeps the
	 * caller's map objects, not copies.
	 */
	private String					currItemRef				= null;
	private String					prevItemRef				= null;
	private Map<String, Object>		pilotingDisciplines		= new HashMap<String, Object>();
	private Map<String, List<String>>	proposedSolutions		= new HashMap<String, List<String>>();

	@SuppressWarnings("unchecked")
	public ComparePanel(Context ctx, String currItemRef, String prevItemRef, 
			Map<String, Object> pilotingDisciplines , Map<String, List<String>> proposedSolutions) {
		this.currItemRef = currItemRef;
		this.prevItemRef = prevItemRef;
		this.pilotingDisciplines = pilotingDisciplines;
		this.proposedSolutions = proposedSolutions;
	}

	/**
	 * The casts are unchecked because pilotingDisciplines mixes string lists with a list of Pair.
	 */
	@SuppressWarnings("unchecked")
	public ENOXJsonObjectBuilder getOutput(Context ctx) throws ENOXException {
		List<String> newlyProposedSolutions = this.proposedSolutions.get("newlyDefined");
		List<String> previouslyProposedSolutions = this.proposedSolutions.get("previouslyDefined");
		List<String> unchangedProposedSolutions = this.proposedSolutions.get("unchanged");

		List<String> newlyPilotingDisciplines = (List<String>) this.pilotingDisciplines.get("newlyDefined");
		List<String> previouslyPilotingDisciplines = (List<String>) this.pilotingDisciplines.get("previouslyDefined");
		List<String> unchangedPilotingDisciplines = (List<String>) this.pilotingDisciplines.get("unchanged");
		List<Pair> comparePilotingDisciplines = (List<Pair>) this.pilotingDisciplines.get("compare");

		// Keys are missing when CompareManagement returned early because both sides were empty.
		// Empty lists let the id collection and the builders run unchanged.
		if(newlyProposedSolutions == null)
			newlyProposedSolutions = new ArrayList<String>();
		if(previouslyProposedSolutions == null)
			previouslyProposedSolutions = new ArrayList<String>();
		if(unchangedProposedSolutions == null)
			unchangedProposedSolutions = new ArrayList<String>();

		if(newlyPilotingDisciplines == null)
			newlyPilotingDisciplines = new ArrayList<String>();
		if(previouslyPilotingDisciplines == null)
			previouslyPilotingDisciplines = new ArrayList<String>();
		if(unchangedPilotingDisciplines == null)
			unchangedPilotingDisciplines = new ArrayList<String>();

		if(comparePilotingDisciplines == null)
			comparePilotingDisciplines = new ArrayList<Pair>();

		// Collects every id that any builder will look up, so one query covers them all.
		// Duplicates are not removed.
		List<String> idList = new ArrayList<String>();
		idList.add(currItemRef);
		idList.add(prevItemRef);
		idList.addAll(unchangedProposedSolutions);
		idList.addAll(newlyProposedSolutions);
		idList.addAll(previouslyProposedSolutions);
		idList.addAll(unchangedPilotingDisciplines);
		idList.addAll(newlyPilotingDisciplines);
		idList.addAll(previouslyPilotingDisciplines);
		// Both sides of a pair are needed: the current discipline renders as left and its previous
		// version as right.
		for(Pair<String, String> item : comparePilotingDisciplines) {
			idList.add(item.getKey());
			idList.add(item.getValue());
		}

		Map<String, Map<String, Object>> dictionary = new HashMap<String, Map<String, Object>>();

		// Grouped by the physicalid select, so the dictionary keys are expected to equal the ids
		// collected above.
		Map<String, Map<String, Object>> returnMap = BusMQL.getDomainObjectInfoGroupByKey(ctx, idList, DisciplineConstants.REF_INFO_SELECTS_REPORT, "physicalid");
		for(Map.Entry<String, Map<String, Object>> entry: returnMap.entrySet()) {
			String id = entry.getKey();
			Map<String, Object> value = entry.getValue();
			Map<String, Object> entryMap = new HashMap<String, Object>();

			// Copies each detail map. Non-String keys are skipped, and the name attribute, matched
			// case-insensitively, is renamed to title.
			for(Object obj: value.keySet()) {
				if(obj instanceof String) {
					String key = (String)obj;
					Object objVal = value.get(key);
					if("attribute[PLMEntity.V_Name]".equalsIgnoreCase(key))
						key = "title";
					entryMap.put(key, objVal);
				}
			}
			dictionary.put(id, entryMap);

		}
		ENOXJsonObjectBuilder compareLogicalItem = getCompareLogicalItemJson(dictionary);

		ENOXJsonObjectBuilder pilotingDisciplinesJson = getPilotingDisciplinesJson(dictionary, newlyPilotingDisciplines, previouslyPilotingDisciplines, unchangedPilotingDisciplines, comparePilotingDisciplines);
		ENOXJsonObjectBuilder proposedSolutionsJson = getProposedSolutionsJson(dictionary, newlyProposedSolutions, previouslyProposedSolutions, unchangedProposedSolutions);

		ENOXJsonObjectBuilder rtnJsonBld = new ENOXJsonObjectBuilder();
		// Status is fixed at 200 here; the failure cases leave the shared flow as ENOXException
		// before this point.
		rtnJsonBld.add("status", 200);
		rtnJsonBld.add("compareLogicalItem", compareLogicalItem);
		rtnJsonBld.add("pilotingDisciplines", pilotingDisciplinesJson);
		rtnJsonBld.add("proposedSolutions", proposedSolutionsJson);
		return rtnJsonBld;
	}

	/**
	 * Writes one array per non-empty group, each element being the dictionary entry for an id in
	 * list order. An id missing from the query result gives a null entry. compare becomes an array
	 * of objects whose left is the current discipline and right its previous version.
	 */
	private ENOXJsonObjectBuilder getPilotingDisciplinesJson(Map<String, Map<String, Object>> dictionary, List<String> newlyPilotingDisciplines, 
			List<String> previouslyPilotingDisciplines, List<String> unchangedPilotingDisciplines, List<Pair> comparePilotingDisciplines) {

		ENOXJsonObjectBuilder jsonBld = new ENOXJsonObjectBuilder();

		if(!isEmpty(unchangedPilotingDisciplines)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			unchangedPilotingDisciplines.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);
			});
			jsonBld.add("unchanged", jsonArrBld);
		}

		if(!isEmpty(newlyPilotingDisciplines)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			newlyPilotingDisciplines.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);
			});
			jsonBld.add("newlyDefined", jsonArrBld);
		}

		if(!isEmpty(previouslyPilotingDisciplines)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			previouslyPilotingDisciplines.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);

			});
			jsonBld.add("previouslyDefined", jsonArrBld);
		}

		// Checked directly because isEmpty only takes a List<String>.
		if(comparePilotingDisciplines != null && !comparePilotingDisciplines.isEmpty()) {
			ENOXJsonArrayBuilder jsonCompArrBld = new ENOXJsonArrayBuilder();
			for( Pair<String, String> ids: comparePilotingDisciplines) {
				ENOXJsonObjectBuilder jsonCompBld = new ENOXJsonObjectBuilder();
				jsonCompBld.add("left", dictionary.get(ids.getKey()));
				jsonCompBld.add("right", dictionary.get(ids.getValue()));
				jsonCompArrBld.add(jsonCompBld);
			}
			jsonBld.add("compare", jsonCompArrBld);
		}

		return jsonBld;
	}

	/**
	 * Same layout as the discipline groups but with no compare section, since solutions are
	 * matched only by identical id.
	 */
	private ENOXJsonObjectBuilder getProposedSolutionsJson(Map<String, Map<String, Object>> dictionary, List<String> newlyProposedSolutions, List<String> previouslyProposedSolutions, List<String> unchangedProposedSolutions) {
		ENOXJsonObjectBuilder jsonBld = new ENOXJsonObjectBuilder();

		if(!isEmpty(unchangedProposedSolutions)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			unchangedProposedSolutions.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);
			});
			jsonBld.add("unchanged", jsonArrBld);
		}

		if(!isEmpty(newlyProposedSolutions)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			newlyProposedSolutions.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);
			});
			jsonBld.add("newlyDefined", jsonArrBld);
		}

		if(!isEmpty(previouslyProposedSolutions)) {
			ENOXJsonArrayBuilder jsonArrBld = new ENOXJsonArrayBuilder();
			previouslyProposedSolutions.forEach(item -> {
				Map<String, Object> json = dictionary.get(item);
				jsonArrBld.add(json);

			});
			jsonBld.add("previouslyDefined", jsonArrBld);
		}
		return jsonBld;
	}

	private boolean isEmpty(List<String> list) {
		return list == null || list.isEmpty();
	}

	/**
	 * left is the current item and right its previous outfitted version, the same orientation as
	 * the discipline pairs.
	 */
	private ENOXJsonObjectBuilder getCompareLogicalItemJson(Map<String, Map<String, Object>> dictionary) {
		ENOXJsonObjectBuilder jsonBld = new ENOXJsonObjectBuilder();

		Map<String, Object> leftJson = dictionary.get(currItemRef);
		jsonBld.add("left", leftJson);

		Map<String, Object> rightJson = dictionary.get(prevItemRef);
		jsonBld.add("right", rightJson);

		return jsonBld;
	}
}
