/*
 * Serves the visual cue endpoints: it lists every registered cue, evaluates chosen cues against a
 * list of instances, builds a report for one instance, and exports convergence results. Cue
 * implementations are discovered at runtime, and getCueInstances filters them by the caller's
 * cueId-to-severity preferences, sorts them and gives occurrence paths to the cues that ask for
 * them. validateCues turns each cue's per-instance boolean results into a combined severity,
 * per-severity counts and an optional combined-convergence verdict. Every public method except the
 * export runs its work inside an ENOXTransaction on the given context.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues.ExportCues;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueMessageInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCueConstants.cueSeverity;
import com.lanvebex.enovia.xapps.fl.sad.interfaces.IdsflVisualCues;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.ws.rs.core.Response;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.util.MatrixException;

public class dsflVisualCuesImpl implements IdsflVisualCues {

	/**
	 * Lists every discovered cue with its label, icon and ID. Null preferences and null occurrence
	 * info mean no filtering and no occurrence path lookup.
	 */
	@Override
	public ENOXJsonObjectBuilder getVisualCuesInfo(Context i_context) throws ENOXException {
			return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
					@Override
					public ENOXJsonObjectBuilder onExecute() throws ENOXException {
							ENOXJsonArrayBuilder jCueArray = new ENOXJsonArrayBuilder();
							Set<String> cueIDAlreadyUsed = new HashSet<>();
							
						for (IdsflVisualCue cue : getCueInstances(i_context, null, null)) {
								String cueID = cue.getCueID(i_context);
								if (!cueIDAlreadyUsed.contains(cueID)) {
										cueIDAlreadyUsed.add(cueID);
										ENOXJsonObjectBuilder jCueObject = new ENOXJsonObjectBuilder();
										jCueObject.add("cueLabel", cue.getCueLabel(i_context));
										jCueObject.add("cueIcon", cue.getCueIcon(i_context));
										jCueObject.add("cueId", cueID);
										jCueArray.add(ENOXMiscTools.getJsonObject(jCueObject));
								} else {
										// Cue IDs must be unique across all implementations, so
										// the first repeated ID aborts the whole listing with an
										// HTTP 500 error instead of dropping one of the cues.
										throw (new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR,
														NLS.flsad(i_context, "CUE.AlreadyExists.Provide.Different", new String[] { cueID })));
								}
						}
						ENOXJsonObjectBuilder jReturn = new ENOXJsonObjectBuilder();
						jReturn.add("cues", jCueArray);
							return jReturn;
					}
			}.execute(i_context);
	}

	/**
	 * Runs validateCues inside an ENOXTransaction. The result maps each instance ID to its
	 * combined severity, its per-cue states and, when any apply, its severity counts.
	 */
	@Override
	public ENOXJsonObjectBuilder validateVisualCues(final Context i_context, JsonArray cueInfo, JsonArray instanceIds, JsonObject occurrenceInfo,
			JsonObject combinedConvergenceInfo) throws ENOXException {
			return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
					@Override
					public ENOXJsonObjectBuilder onExecute() throws ENOXException {
					return validateCues(i_context, cueInfo, instanceIds, occurrenceInfo, combinedConvergenceInfo);
					}
			}.execute(i_context);
	}
	
	@Override
	public ENOXJsonObjectBuilder getCuesReport(final Context i_context, JsonArray cueInfo, String instanceId, JsonObject occurrenceInfo) throws ENOXException {
			return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
					@Override
					public ENOXJsonObjectBuilder onExecute() throws ENOXException {
						ENOXJsonObjectBuilder jReturn;
						ENOXJsonArrayBuilder jCuesArrayBuilder;
						
						// The preference map both filters which cues run and supplies the severity
						// reported for each one.
						Map<String, String> cueIDAndPreferenceMap = getCueIdAndPrefSeverityMap(cueInfo);
						
						// Records on the context that the multiple-solutions cue was requested, so
						// later code sharing this context can read it. A MatrixException from the
						// context becomes an HTTP 500 error.
						if (cueIDAndPreferenceMap.containsKey("ENOXSolutionsCueMultipleSolutions")) {
							try {
								i_context.setCustomData("hasMultipleSolutionsCue", "true");
							} catch (MatrixException e1) {
								throw (new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e1.getMessage(), e1));
							}
						}

						jCuesArrayBuilder = new ENOXJsonArrayBuilder();
						ENOXJsonObjectBuilder jNLSInfo = new ENOXJsonObjectBuilder();

							// Each cue is asked about just this one instance, so only the first
							// element of its result array is read.
							for (IdsflVisualCue cue : getCueInstances(i_context, cueIDAndPreferenceMap, occurrenceInfo)) {
									ENOXJsonArrayBuilder jInputIDs = new ENOXJsonArrayBuilder();
									jInputIDs.add(instanceId);
									String cueID = cue.getCueID(i_context);
									String cueLabel = cue.getCueLabel(i_context);
									// Labels are collected for every evaluated cue, including cues
									// that do not fire, so the caller can name any cue ID it
									// receives.
									jNLSInfo.add(cueID, cueLabel);
									boolean[] showCueResult = cue.showVisualCue(i_context, ENOXMiscTools.getJsonArray(jInputIDs));
									if (showCueResult[0]) {
											ENOXJsonObjectBuilder jCueObject = new ENOXJsonObjectBuilder();

											jCueObject.add("cueLabel", cueLabel);
											jCueObject.add("cueIcon", cue.getCueIcon(i_context));
											jCueObject.add("cueId", cueID);
											// The severity comes from the caller's preference, not
											// from the cue. With an empty cueInfo no filter
											// applies and this lookup yields null.
											jCueObject.add("cueSeverity", cueIDAndPreferenceMap.get(cueID));
											new CueMessageInfo();
											jCueObject.add("cueMessageInfo", cue.getCueMessageInfo(i_context, instanceId).getOutput(i_context));
											jCuesArrayBuilder.add(jCueObject);
									}
							}
							jReturn = new ENOXJsonObjectBuilder();
							// The response holds the fired cues under the instance ID and the
							// labels under the separate "cueNLSInfo" key.
							jReturn.add(instanceId, jCuesArrayBuilder);
							jReturn.add("cueNLSInfo", jNLSInfo);
							return jReturn;
					}
			}.execute(i_context);
	}

	/**
	 * Runs without a transaction wrapper. Cue discovery and filtering happen twice: once here for
	 * the exporter, and again inside validateCues.
	 */
	@Override
	public Response exportConvergenceCues(Context context, JsonArray cueInfo, JsonArray instanceIDs, JsonObject occurrenceInfo,
			JsonObject combinedConvergenceInfo) throws ENOXException {
		
		Map<String, String> cueIDAndPreferenceMap = getCueIdAndPrefSeverityMap(cueInfo);
		List<IdsflVisualCue> cueInstances = getCueInstances(context, cueIDAndPreferenceMap, occurrenceInfo);
		ENOXJsonObjectBuilder jCues = validateCues(context, cueInfo, instanceIDs, occurrenceInfo, combinedConvergenceInfo);
		ExportCues exportCues = new ExportCues(context, cueIDAndPreferenceMap, cueInstances, instanceIDs, jCues, combinedConvergenceInfo);
		return exportCues.generateReport();
	}
	
	/**
	 * Evaluates every selected cue once against the whole instanceIDs array, then walks the
	 * instances by index. Each result array is read at the instance's position, so it must be at
	 * least as long as instanceIDs.
	 */
	private ENOXJsonObjectBuilder validateCues(final Context i_context, JsonArray cueInfo, JsonArray instanceIDs, JsonObject occurrenceInfo, JsonObject combinedConvergenceInfo)
			throws ENOXException {

		Map<String, String> cueIDAndPreferenceMap = getCueIdAndPrefSeverityMap(cueInfo);

		// The map is keyed by cue ID, so if two cues share an ID only the later result is kept.
		Map<String, boolean[]> cueIDToCueInstanceMap = new HashMap<>();
			for (IdsflVisualCue cue : getCueInstances(i_context, cueIDAndPreferenceMap, occurrenceInfo)) {
				cueIDToCueInstanceMap.put(cue.getCueID(i_context), cue.showVisualCue(i_context, instanceIDs));
		}

		cueSeverity combinedCueSeverity;
		boolean completedPair;
		boolean previousOperatorWasSuccess;
		ENOXJsonObjectBuilder jListOfCue = new ENOXJsonObjectBuilder();
		for (int iCount = 0; iCount < instanceIDs.size(); iCount++) {
			combinedCueSeverity = cueSeverity.NONE;
			// TreeMaps keep their keys sorted, so the counts and states appear in the JSON in key
			// order.
			Map<String, Integer> severityCountMap = new TreeMap<>();
			Map<String, Boolean> instanceWiseCueMap = new TreeMap<>();
			for (Entry<String, boolean[]> entry : cueIDToCueInstanceMap.entrySet()) {
				String cueID = entry.getKey();
				boolean fiCueResult = entry.getValue()[iCount];
				instanceWiseCueMap.put(cueID, fiCueResult);
				// Verify cueRule is applied or not on object & update severityCountMap
				if (!fiCueResult) {
					continue;
				}
				String currentCueSeverity = cueIDAndPreferenceMap.get(cueID);
				if (!severityCountMap.containsKey(currentCueSeverity)) {
					// Counts how many fired cues carry each severity. For example, two fired
					// WARNING cues and one ERROR cue give {"ERROR":1,"WARNING":2}.
					severityCountMap.put(currentCueSeverity, 1);
				} else {
					severityCountMap.put(currentCueSeverity,
							Integer.valueOf(String.valueOf(severityCountMap.get(currentCueSeverity))) + 1);
				}
				// Verify combined severity
				if (cueSeverity.CRITICAL.toString().equals(currentCueSeverity)) {
					// Severity only ever rises along CRITICAL > ERROR > WARNING > INFO > NONE.
					// Fired cues with WARNING, then ERROR, then INFO end at ERROR, because INFO
					// replaces only NONE. Other severity strings are counted but never change the
					// combined value.
					combinedCueSeverity = cueSeverity.CRITICAL;
				} else if (cueSeverity.ERROR.toString().equals(currentCueSeverity) && (cueSeverity.NONE.equals(combinedCueSeverity) || cueSeverity.WARNING.equals(combinedCueSeverity) || cueSeverity.INFO.equals(combinedCueSeverity))) {
					combinedCueSeverity = cueSeverity.ERROR;
				} else if (cueSeverity.WARNING.toString().equals(currentCueSeverity) && (cueSeverity.INFO.equals(combinedCueSeverity) || cueSeverity.NONE.equals(combinedCueSeverity))) {
					combinedCueSeverity = cueSeverity.WARNING;
				} else if (cueSeverity.INFO.toString().equals(currentCueSeverity) && cueSeverity.NONE.equals(combinedCueSeverity)) {
					combinedCueSeverity = cueSeverity.INFO;
				}
			}
			
			// Evaluate combined convergence
			if (JsonUtil.getJsonBooleanValue(combinedConvergenceInfo, "isCombinedConvergenceActivated")) {
				JsonObject combinedConvergeneDefinition = JsonUtil.getJsonObjectValue(combinedConvergenceInfo, "combinedConvergenceDefinition");
				String combinedOperator = JsonUtil.getJsonStringValue(combinedConvergenceInfo, "combinedConvergenceOperator");
				completedPair = false;
				previousOperatorWasSuccess = false;
				// Each definition entry expects its cue to have fired ("Yes") or not ("No"). For
				// example, with {A:Yes, B:No} under AND, where A and B both fired, A matches and B
				// does not, so the loop stops with false. Under OR, where neither fired, A fails
				// and B matches, so the result is true.
				for (String cueID : combinedConvergeneDefinition.keySet()) {
					String cueState = combinedConvergeneDefinition.getString(cueID);
					boolean cueEvaluation = instanceWiseCueMap.get(cueID);
					if (("Yes".equalsIgnoreCase(cueState) && cueEvaluation) || ("No".equalsIgnoreCase(cueState) && !cueEvaluation)) {
						completedPair = true;
					} else {
						completedPair = false;
					}
					
					// AND stops at the first unmet entry and OR stops at the first met one. The
					// verdict is whatever the last evaluated entry gave, and an empty definition
					// yields false.
					if (("AND".equalsIgnoreCase(combinedOperator) && !completedPair) || ("OR".equalsIgnoreCase(combinedOperator) && completedPair)) {
						previousOperatorWasSuccess = completedPair;
						break;
					}
					previousOperatorWasSuccess = completedPair;
				}
				
				String combinedCueID = cueSeverity.COMBINED.toString();
				// A met combined rule is counted under the COMBINED key and replaces whatever the
				// severity ladder produced.
				if (previousOperatorWasSuccess) {
					if (!severityCountMap.containsKey(combinedCueID)) {
						severityCountMap.put(combinedCueID, 1);
					} else {
						severityCountMap.put(combinedCueID,
								Integer.valueOf(String.valueOf(severityCountMap.get(combinedCueID))) + 1);
					}
					combinedCueSeverity = cueSeverity.COMBINED;
				}
			}
			// create response
			ENOXJsonObjectBuilder jCue = new ENOXJsonObjectBuilder();
			jCue.add("cueSeverity", combinedCueSeverity);
			jCue.add("cueState", instanceWiseCueMap);
			// cueCount is omitted when no cue fired and no combined rule was met.
			if (severityCountMap != null && !severityCountMap.isEmpty()) {
				jCue.add("cueCount", severityCountMap);
			}
			jListOfCue.add(instanceIDs.getString(iCount), jCue);
		}
		return jListOfCue;
	}
	
	/**
	 * Loads all cue implementations, keeps those named in the preference map, sorts them, and then
	 * gives occurrence path maps to the cues that request them. The same list object is returned
	 * whether or not path lookup happens.
	 */
	private List<IdsflVisualCue> getCueInstances(Context i_context, Map<String, String> cueIDAndPreferenceMap, JsonObject occurrenceInfo) throws ENOXException {
		try {
			List<IdsflVisualCue> visualCues = OpennessUtil.getInstances(i_context, IdsflVisualCue.class, false);
			List<IdsflVisualCue> filteredCues = new ArrayList<>(visualCues.size());
			// A null or empty preference map disables filtering, so every discovered cue is kept.
			boolean hasPreference = !ENOXMiscTools.isObjectNullOrEmpty(cueIDAndPreferenceMap);
			for (IdsflVisualCue cue : visualCues) {
				String cueID = cue.getCueID(i_context);
				if (!hasPreference || cueIDAndPreferenceMap.containsKey(cueID)) {
					filteredCues.add(cue);
				}
			}
			// Sort cues based on severity, family, and label
			filteredCues.sort(new Comparator<IdsflVisualCue>() {
				@Override
				public int compare(IdsflVisualCue visualCue1, IdsflVisualCue visualCue2) {
					int compareResult = 0;

					if (hasPreference) {
						// valueOf throws for a preference string that is not an enum name. That
						// exception leaves the sort and is wrapped below as an HTTP 500 error.
						compareResult = intCompare(
								Integer.valueOf(cueSeverity.valueOf(cueIDAndPreferenceMap.get(visualCue1.getCueID(i_context))).ordinal()),
								Integer.valueOf(cueSeverity.valueOf(cueIDAndPreferenceMap.get(visualCue2.getCueID(i_context))).ordinal()));
						if (compareResult != 0) {
							return compareResult;
						}
					}

					//Compare Cue family
					compareResult = stringCompare(visualCue1.getCueFamily(i_context), visualCue2.getCueFamily(i_context));
					if (compareResult != 0) {
						return compareResult;
					}

					//Cue family is same, compare based on Cue Labels
					return stringCompare(visualCue1.getCueLabel(i_context), visualCue2.getCueLabel(i_context));
				}

				// Null or empty strings sort after real ones. For example, "Beta", "" and "alpha"
				// order as "alpha", "Beta", "".
				private int stringCompare(String s1, String s2) {
					boolean s1Empty = ENOXMiscTools.isNullOrEmpty(s1);
					boolean s2Empty = ENOXMiscTools.isNullOrEmpty(s2);
					if (s1Empty && s2Empty) {
						return 0;
					}
					if (s1Empty) {
						return 1;
					}
					if (s2Empty) {
						return -1;
					}
					return s1.compareToIgnoreCase(s2);
				}

				private int intCompare(Integer i1, Integer i2) {
					return i1.compareTo(i2);
				}
			});
			
			List<IdsflVisualCue> occurrenceBasedCues = new ArrayList<>();
			for (IdsflVisualCue cue : filteredCues) {
				// Every filtered cue is initialized, even when no occurrence info was given.
				boolean hasOccurrence = cue.initializeOccurrenceInfo();
				if (hasOccurrence) {
					occurrenceBasedCues.add(cue);
				}
			}
			
			// Path lookup is skipped unless there is both occurrence info and at least one cue
			// that asked for it.
			if (ENOXMiscTools.isObjectNullOrEmpty(occurrenceInfo) || ENOXMiscTools.isObjectNullOrEmpty(occurrenceBasedCues)) {
				return filteredCues;
			}
			// Both path maps are fetched once and the same maps are handed to every
			// occurrence-based cue.
			Map implementingOccPathMap = OccurrenceLinksInput.getOccPathsByInstanceID(i_context, occurrenceInfo, "isImplementingPath");
			Map implementedByOccPathMap = OccurrenceLinksInput.getOccPathsByInstanceID(i_context, occurrenceInfo, "isImplementedByPath");
			for (IdsflVisualCue cue : occurrenceBasedCues) {
				cue.setOccPathInfo(implementingOccPathMap, implementedByOccPathMap);
			}
			return filteredCues;
		} catch (ENOXException e) {
			throw e;
		} catch (Exception e) {
			throw (new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR, e.getMessage(), e));
		}
	}
	
	/**
	 * Each element must carry string values for "cueId" and "cueSeverity", and a repeated cueId
	 * keeps the last severity. getString throws on a missing or non-string value, and that
	 * exception is not wrapped here.
	 */
	private Map<String, String> getCueIdAndPrefSeverityMap(JsonArray cueInfo) throws ENOXException {
		Map<String, String> cueIDAndPreferenceMap = new HashMap<>();
		for (int iCount = 0; iCount < cueInfo.size(); iCount++) {
			String currentCuePrefID = cueInfo.getJsonObject(iCount).getString("cueId");
			String currentCuePrefSeverity = cueInfo.getJsonObject(iCount).getString("cueSeverity");
			cueIDAndPreferenceMap.put(currentCuePrefID, currentCuePrefSeverity);
		}
		return cueIDAndPreferenceMap;
	}
}
