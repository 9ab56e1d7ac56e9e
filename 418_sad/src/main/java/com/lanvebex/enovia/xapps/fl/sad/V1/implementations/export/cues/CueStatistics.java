/*
 * Collects per-instance and per-cue statistics for a cue export in a single constructor pass and
 * exposes them through getters. The constructor loads localized labels and, when enabled, reads
 * the combined-convergence settings. It then records the selected cues and the instance IDs with
 * their database attributes, and walks the validation JSON once per instance. That walk fills
 * success and failure counts, severity totals, per-cue OK/KO and failure maps, and
 * information-block data. A final pass derives worksheet names and column headers, and pads each
 * instance's blocks to the cue's maximum, so all getters read finished data once construction
 * returns.
 */
package com.lanvebex.enovia.xapps.fl.sad.V1.implementations.export.cues;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.CueExportInfo;
import com.lanvebex.enovia.xapps.fl.sad.V1.openness.IdsflVisualCue;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.MapList;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.StringList;

public class CueStatistics {

	/**
	 * Keys read from each instance object of the validation JSON: cueSeverity holds the instance's
	 * overall severity, cueState maps each cue ID to a failure flag, and cueCount maps severity
	 * names to counts.
	 */
	private final String KEY_CUE_SEVERITY = "cueSeverity";
	private final String KEY_CUE_STATE = "cueState";
	private final String KEY_CUE_COUNT = "cueCount";
	/**
	 * Severity value that marks an instance as converged; it is compared case-insensitively.
	 */
	private final String CONVERGENCE_STATE_NONE = "NONE";
	private static final String ITEM_TITLE = "itemTitle";
	private static final String ITEM_REVISION = "itemRevision";
	/**
	 * Severity names used as keys of the cueCount object; COMBINED also marks a
	 * combined-convergence failure when it appears as cueSeverity.
	 */
	private static final String WARNING = "WARNING";
	private static final String ERROR = "ERROR";
	private static final String CRITICAL = "CRITICAL";
	private static final String COMBINED = "COMBINED";
	private static final String INFO = "INFO";
	// each info block takes 2 entries (title, revision)
	private static final int lengthInfoBlock = 2;

	/**
	 * Set once in the constructor and passed to every NLS and cue call.
	 */
	private Context _context = null;
	/**
	 * Validation result keyed by instance ID, built once from the builder given to the
	 * constructor.
	 */
	private JsonObject _validationJson = null;
	/**
	 * Cue implementations in the caller's order; this order drives _cueIDs and the
	 * combined-convergence header and status lists.
	 */
	private List<IdsflVisualCue> _implClasses = new ArrayList<IdsflVisualCue>();
// This holds the cue IDs and the related preferred severity labels
	private List<String> _cueIDs = new ArrayList<String>();
	/**
	 * Keyed by cue ID in _implClasses order; the value is the localized label of the severity the
	 * caller selected for that cue.
	 */
	private Map<String, String> _cueIDnPrefSeverity = new LinkedHashMap<String, String>();
	private Map<String, String> _cueIDnLabel = new LinkedHashMap<String, String>();
	/**
	 * Per cue, the number of instances whose cueState flag was true.
	 */
	private Map<String, Integer> _cueIDnNbFailure = new LinkedHashMap<String, Integer>();
	/**
	 * Worksheet name per cue: CU-n for cues with information blocks, and an empty string
	 * otherwise.
	 */
	private Map<String, String> _cueIDnSheetName = new LinkedHashMap<String, String>();
	// stores the number of analyzed instances
	private int _nbAnalyzedRows = 0;
	// stores the number of success, failure
	private int _nbSuccess = 0;
	/**
	 * Every processed instance adds one to exactly one of these two, so their sum equals
	 * _nbAnalyzedRows.
	 */
	private int _nbFailure = 0;
	// stores the cue counters per severity
	private int _nbCombined = 0;
	/**
	 * Summed over all instances from each instance's cueCount object; a missing object or key adds
	 * 0.
	 */
	private int _nbCritical = 0;
	private int _nbError = 0;
	private int _nbWarning = 0;
	private int _nbInfo = 0;

	/**
	 * Instance IDs in the order of the input array; duplicates are kept and processed again.
	 */
	private List<String> _instIDs = new ArrayList<String>();
	/**
	 * Keyed by the physicalid the database returns; the value is [PLM external ID, part name, part
	 * revision, architecture number], with missing values as empty strings.
	 */
	private Map<String, List<String>> _instIDnBasicInfo = new HashMap<String, List<String>>();
	/**
	 * Localized convergence label per instance: the OK label for NONE, otherwise the localized
	 * severity.
	 */
	private Map<String, String> _instIDnConvergState = new HashMap<String, String>();
	/**
	 * Per instance, one entry per cue in _cueIDs order: the cue's preferred severity label if it
	 * failed, else an empty string.
	 */
	private Map<String, List<String>> _instIDnALLCueStatus = new HashMap<String, List<String>>();
	private boolean _isCombinedConvergActivated = false;
	/**
	 * Stays empty unless the settings name AND or OR.
	 */
	private String _combinedConvergenceOperator = "";
	/**
	 * Per instance, the KO label when cueSeverity is COMBINED and the OK label otherwise; filled
	 * only when combined convergence is on.
	 */
	private Map<String, String> _instIDnCombinedConvergenceState = new HashMap<String, String>();
	/**
	 * Per instance, a TRUE or FALSE label for each cue in the definition, in _implClasses order,
	 * so it lines up with _combinedConvergenceHeaderNames.
	 */
	private Map<String, List<String>> _instIDnCombinedConvergenceALLCueStatus = new HashMap<String, List<String>>();
	private List<String> _combinedConvergenceHeaderNames = new ArrayList<String>();
	/**
	 * Keyed by the keys of combinedConvergenceDefinition, which are matched against cue IDs; Yes
	 * and No values are stored as the localized YES and NO labels, and other values as given.
	 */
	private Map<String, String> _combinedConvergenceStateDefinition = new HashMap<String, String>();
	// stores the maximum number of info blocks over the instances of a cue ID
	private Map<String, Integer> _cueIDnNbTotalInfoBlocks = new LinkedHashMap<String, Integer>();
	// stores the number of info blocks associated to a cue ID, where each info block group is considered as one info block
	private Map<String, Integer> _cueIDnNbInfoBlocks = new LinkedHashMap<String, Integer>();
	// stores the number of info blocks associated to each instance of a cue ID , where each info block group is considered as one info block
	private Map<String, Map<String, Integer>> _cueIDnInstNbInfoBlocks = new HashMap<String, Map<String, Integer>>();
	/**
	 * Per cue, then per instance in processing order, the OK or KO label.
	 */
	private Map<String, Map<String, String>> _cueIDnInstStatus = new LinkedHashMap<String, Map<String, String>>();
	//Store information block title,revision for each cue ID and instance ID:
	private Map<String, Map<String, List<String>>> _cueIDnInstInfoBlock = new LinkedHashMap<String, Map<String, List<String>>>();

	// Stores the 'Grouping' counter of a cue. In this case, this is used to display a Information Group Header and Information Block names header under it
	private Map<String, Integer> _cueIDnGroupCounter = new LinkedHashMap<String, Integer>();
	/**
	 * Grouped cues only: one header per group, such as Name-1 and Name-2.
	 */
	private Map<String, List<String>> _cueIDnInformationGroupHeader = new HashMap<String, List<String>>();
	/**
	 * Column names per cue: the group's block names repeated once per group for grouped cues, or
	 * numbered block names otherwise.
	 */
	private Map<String, List<String>> _cueIDnInformationBlockNamesHeader = new HashMap<String, List<String>>();

	/**
	 * This map and the next three keep the first value seen for a cue; later instances never
	 * overwrite them.
	 */
	private Map<String, String> cueIDnInfoGroupName = new HashMap<String, String>();
	private Map<String, Boolean> cueIDnIsGroupingRequireForInfoBlocks = new LinkedHashMap<String, Boolean>();
	private Map<String, List<String>> cueIDnInfoGroupBlockNames = new HashMap<String, List<String>>();
	private Map<String, String> cueIDnInfoBlockName = new HashMap<String, String>();
	/**
	 * Localized fallback block name for cues whose export info supplies none.
	 */
	private String defaultInformationBlockName = "";

	/**
	 * Localized OK and KO labels, used for instance convergence, per-cue status and
	 * combined-convergence state.
	 */
	private String strOK = "";
	private String strKO = "";
// NLS labels
	private String YES = "";
	private String NO = "";
	private String TRUE = "";
	private String FALSE = "";
	private String AND = "";
	private String OR = "";

	/**
	 * The call order matters. Labels come first because definitions and states are translated with
	 * them. The combined-convergence definition must be read before the header names that use it.
	 * Cues and instances must be recorded before processValidationJson, which iterates both.
	 */
	public CueStatistics(Context context, Map<String, String> cuesStatus, List<IdsflVisualCue> allImplCues,
			JsonArray instanceIDArray, ENOXJsonObjectBuilder validationJsonBuilder, JsonObject combinedDetailsJsonObject) throws ENOXException {
		_context = context;
		_implClasses.addAll(allImplCues);
		// Built into an object once so that each instance can be looked up by key.
		_validationJson = ENOXMiscTools.getJsonObject(validationJsonBuilder);
		initializeNLSLabels(context);
		
// Handling the Combined convergence section
		_isCombinedConvergActivated = JsonUtil.getJsonBooleanValue(combinedDetailsJsonObject, "isCombinedConvergenceActivated");
		// When the flag is false, the combined-convergence maps and lists stay empty and the
		// per-instance combined passes are skipped.
		if(_isCombinedConvergActivated) {
			updateCombinedConvergenceDefinition(combinedDetailsJsonObject);
			updateCombinedConvergenceOperator(combinedDetailsJsonObject);
			updateCombinedConvergenceHeaderNames();
		}
		
		updateCuesSelectedData(cuesStatus);
		
		updateInstanceData(instanceIDArray);

		processValidationJson();
	}

	/**
	 * Loads every localized label into fields; it must run before any method that compares against
	 * YES or NO or writes OK and KO labels.
	 */
	private void initializeNLSLabels(Context context) throws ENOXException {
		strOK = NLS.flsad(_context, "CUE.Export.Convergence.State.OK", new String[0]);
		strKO = NLS.flsad(_context, "CUE.Export.Convergence.State.KO", new String[0]);
		defaultInformationBlockName = NLS.flsad(context, "CUE.Export.Column.Information_Block", new String[0]);
// Combined convergence labels
		YES = NLS.flsad(context, "CUE.CombinedConergence.Contribution.Yes", new String[0]);
		NO = NLS.flsad(context, "CUE.CombinedConergence.Contribution.No", new String[0]);
		TRUE = NLS.flsad(context, "CUE.CombinedConergence.CueDetected.True", new String[0]);
		FALSE = NLS.flsad(context, "CUE.CombinedConergence.CueNotDetected.False", new String[0]);
		AND = NLS.flsad(context, "CUE.CombinedConergence.Operator.AND", new String[0]);
		OR = NLS.flsad(context, "CUE.CombinedConergence.Operator.OR", new String[0]);
	}
	
	private void updateCombinedConvergenceOperator(JsonObject combinedCuesDefinitionJsonObject) {
		String combinedConvergenceOperatorRaw = JsonUtil.getJsonStringValue(combinedCuesDefinitionJsonObject, "combinedConvergenceOperator");
		// Matches AND or OR case-insensitively and stores the localized operator; any other value
		// leaves the previous value, which starts empty.
		_combinedConvergenceOperator= "AND".equalsIgnoreCase(combinedConvergenceOperatorRaw) ? AND : "OR".equalsIgnoreCase(combinedConvergenceOperatorRaw) ? OR: _combinedConvergenceOperator;
	}

	/**
	 * Translates each configured value: yes becomes the YES label, no becomes the NO label, and
	 * anything else is kept, so later comparisons with YES and NO work on translated text. Each
	 * value must be a JSON string, because getString throws otherwise.
	 */
	private void updateCombinedConvergenceDefinition(JsonObject combinedCuesDefinitionJsonObject) {
		if (combinedCuesDefinitionJsonObject != null && combinedCuesDefinitionJsonObject.containsKey("combinedConvergenceDefinition")) {
			JsonObject jsonObject = combinedCuesDefinitionJsonObject.getJsonObject("combinedConvergenceDefinition");
			Set<String> allImplKeys = jsonObject.keySet();
			for (String implClsName : allImplKeys) {
				
				String state= jsonObject.getString(implClsName);
				String translatedState =  "Yes".equalsIgnoreCase(state) ? YES : "No".equalsIgnoreCase(state) ? NO : state;
				_combinedConvergenceStateDefinition.put(implClsName, translatedState);
			}
		}
	}

	/**
	 * Walks the implementations in order, so _cueIDs and both label maps share that order; a cue
	 * ID absent from cuesStatus makes the label key end in the text null.
	 */
	private void updateCuesSelectedData(Map<String, String> cuesStatus) throws ENOXException {
		for (int i = 0; i < _implClasses.size(); i++) {
			IdsflVisualCue cue = _implClasses.get(i);
			String currCueID = cue.getCueID(_context);
			String currCueLabel = cue.getCueLabel(_context);
			String _currCueDbCTsSeverity = cuesStatus.get(currCueID);
			String prefSelectedSeverity = NLS.flsad(_context, "CUE.Export.Column." + _currCueDbCTsSeverity, new String[0]);
			_cueIDnPrefSeverity.put(currCueID, prefSelectedSeverity);
			// A repeated cue ID is appended to the list again but only overwrites its map entries.
			_cueIDs.add(currCueID);
			_cueIDnLabel.put(currCueID, currCueLabel);
		}
	}

	private void updateInstanceData(JsonArray instanceIDArray) throws ENOXException {
		updateInstIDs(instanceIDArray);
		updateNbAnalyzedRows();
		updateInstIDnBasicInfo();
	}

	private void updateNbAnalyzedRows() {
// one analyzed row per instance ID
		_nbAnalyzedRows = _instIDs.size();
	}

	/**
	 * Each element must be a JSON string; getJsonString throws a ClassCastException otherwise.
	 */
	private void updateInstIDs(JsonArray instanceIDArray) {
		for (int i = 0; i < instanceIDArray.size(); i++) {
			_instIDs.add(instanceIDArray.getJsonString(i).getString());
		}
	}

	/**
	 * Fetches attributes for all instances in one database call, reading the instance's own
	 * physicalid and external ID and, through the to. prefix, the referenced part's name, revision
	 * and architecture number.
	 */
	private void updateInstIDnBasicInfo() throws ENOXException {
		String strPLMInstancePhysicalid = "physicalid";
		String strPLMInstancePLMExternalID = "attribute[PLMInstance.PLM_ExternalID]";
		String strPartName = "to.attribute[PLMEntity.V_Name]";
		String strPartRevision = "to.revision";
		String strPartArchNumber = "to.attribute[ArchitectureExtension.V_ArchitectureNumber]";
		StringList selectList = StringList.create(strPLMInstancePhysicalid, strPLMInstancePLMExternalID, strPartName, strPartRevision, strPartArchNumber);
		MapList mlPhysicalIDsInfo = RelMQL.getDomainRelationshipInfo(_context, _instIDs.toArray(new String[] {}), selectList);
		for (int i = 0; i < mlPhysicalIDsInfo.size(); i++) {
			// Rows are keyed by the physicalid each row returns, so an instance with no row gets
			// no entry.
			Map<String, Object> mPhysicalID = (Map<String, Object>) mlPhysicalIDsInfo.get(i);
			String instPhysicalID = getMapValue(mPhysicalID, strPLMInstancePhysicalid);
			String plmExternalID = getMapValue(mPhysicalID, strPLMInstancePLMExternalID);
			String partName = getMapValue(mPhysicalID, strPartName);
			String partRevision = getMapValue(mPhysicalID, strPartRevision);
			String archNumber = getMapValue(mPhysicalID, strPartArchNumber);

			List<String> allAttrs = new ArrayList<String>(mPhysicalID.size());
			allAttrs.add(plmExternalID);
			allAttrs.add(partName);
			allAttrs.add(partRevision);
			allAttrs.add(archNumber);
			_instIDnBasicInfo.put(instPhysicalID, allAttrs);
		}
	}

	/**
	 * The last three passes read the maxima and the grouping data that
	 * processInstanceInformationBlocks gathers for every instance, so they must run only after the
	 * loop has finished.
	 */
	private void processValidationJson() throws ENOXException {
		for (String instID : _instIDs) {
			// A missing instance yields an empty object, so its cue flags and counts are read from
			// empty objects.
			JsonObject instanceJsonOBject = getJsonObject(_validationJson, instID);
			updateConvergStateData(instID, instanceJsonOBject);
			JsonObject cueCountJsonObject = getJsonObject(instanceJsonOBject, KEY_CUE_COUNT);
			updateSeverityCounters(cueCountJsonObject);
			JsonObject cueStateJsonObject = getJsonObject(instanceJsonOBject, KEY_CUE_STATE);
			updateCueIDnInstStatus(instID, cueStateJsonObject);
			updateinstIDnALLCueStatus(instID, cueStateJsonObject);
			updateCueIDnNoOfFAILURE(cueStateJsonObject);
			processInstanceInformationBlocks(instID);
			if(_isCombinedConvergActivated) {
				updateCombinedConvergenceStateData(instID, instanceJsonOBject);
				updateinstIDnALLCombinedConvergenceStatus(instID, cueStateJsonObject);
			}
		}
		
		updateCueIDnSheetName();
	
		updateCueIDInfoGroupHeaderAndCueIDInfoBlockNamesHeader();
		
		updateCueIDnInstEmptyInfoBlocks();
	}

	/**
	 * For a grouped cue with group name G, block names [Title, Rev] and 2 groups, the group
	 * headers become G-1 and G-2 and the names become Title, Rev, Title, Rev. An ungrouped cue
	 * with block name B and 3 blocks gets B-1, B-2 and B-3.
	 */
	private void updateCueIDInfoGroupHeaderAndCueIDInfoBlockNamesHeader() {
		for (Map.Entry<String, Integer> cueIDnNbInfoBlocks : _cueIDnNbInfoBlocks.entrySet()) {
			String currCueID = cueIDnNbInfoBlocks.getKey();
			int nbInfoBlocks = cueIDnNbInfoBlocks.getValue();
			// Only cues that had grouping turned on for some instance take this branch; the flag
			// is only ever stored as true.
			if(cueIDnIsGroupingRequireForInfoBlocks.containsKey(currCueID)
			&&	cueIDnIsGroupingRequireForInfoBlocks.get(currCueID) == true) {
				List<String> infoGroupHeaders = new ArrayList<String>();
				List<String> infoBlockNamesHeaders = new ArrayList<String>();
				String groupName = cueIDnInfoGroupName.get(currCueID);
				List<String> currentInfoBlockNames = cueIDnInfoGroupBlockNames.get(currCueID);
				for(int i=1; i<=nbInfoBlocks; i++) {
					infoGroupHeaders.add(groupName + "-" + i );
					infoBlockNamesHeaders.addAll(currentInfoBlockNames);
				}
				_cueIDnInformationGroupHeader.put(currCueID, infoGroupHeaders);
				_cueIDnInformationBlockNamesHeader.put(currCueID, infoBlockNamesHeaders);
			} else {
				List<String> infoBlockNamesHeaders = new ArrayList<String>();
				String blockName = cueIDnInfoBlockName.get(currCueID);
				for(int i=1; i<=nbInfoBlocks; i++) {
					infoBlockNamesHeaders.add(blockName + "-" + i );
				}
				_cueIDnInformationBlockNamesHeader.put(currCueID, infoBlockNamesHeaders);
			}
		}
	}

	/**
	 * A cueSeverity of NONE, in any case, counts as a success with the OK label. Any other value
	 * counts as a failure, and its label is looked up as CUE.Export.Column followed by that value.
	 */
	private void updateConvergStateData(String instID, JsonObject instanceJsonOBject) throws ENOXException {
		String instConvergStateKey = JsonUtil.getJsonStringValue(instanceJsonOBject, KEY_CUE_SEVERITY);
		boolean isBlank = CONVERGENCE_STATE_NONE.equalsIgnoreCase(instConvergStateKey);
		String instConvergStateValue = isBlank ? strOK : NLS.flsad(_context, "CUE.Export.Column." + instConvergStateKey, new String[0]);
		_instIDnConvergState.put(instID, instConvergStateValue);
		if (isBlank) {
			_nbSuccess++;
		} else {
			_nbFailure++;
		}
	}
	
	/**
	 * Only a cueSeverity of COMBINED marks the instance KO; every other severity, even ERROR or
	 * CRITICAL, gives OK.
	 */
	private void updateCombinedConvergenceStateData(String instID, JsonObject instanceJsonOBject) throws ENOXException {
		String instConvergStateKey = JsonUtil.getJsonStringValue(instanceJsonOBject, KEY_CUE_SEVERITY);
		boolean isFailed = COMBINED.equalsIgnoreCase(instConvergStateKey);
		String instCombinedConvergState = isFailed ? strKO : strOK;
		_instIDnCombinedConvergenceState.put(instID, instCombinedConvergState);
	}

	/**
	 * Adds this instance's counts to the running totals; a string count such as "3" adds 3, and a
	 * non-integer string throws NumberFormatException.
	 */
	private void updateSeverityCounters(JsonObject cueCountJsonObject) throws ENOXException {
		_nbCombined += getJsonIntValue(cueCountJsonObject, COMBINED);
		_nbCritical += getJsonIntValue(cueCountJsonObject, CRITICAL);
		_nbError += getJsonIntValue(cueCountJsonObject, ERROR);
		_nbWarning += getJsonIntValue(cueCountJsonObject, WARNING);
		_nbInfo += getJsonIntValue(cueCountJsonObject, INFO);
	}

	/**
	 * The list is positional: entry k belongs to _cueIDs.get(k). A failed cue shows its preferred
	 * severity label, and a passed cue shows an empty string.
	 */
	private void updateinstIDnALLCueStatus(String instID, JsonObject cueStateJsonObject) throws ENOXException {
		List<String> allCuesStatus = new ArrayList<String>();
		for (String cue : _cueIDs) {
			boolean iscueFailure = JsonUtil.getJsonBooleanValue(cueStateJsonObject, cue);
			String instStatus = iscueFailure ? _cueIDnPrefSeverity.get(cue) : "";
			allCuesStatus.add(instStatus);
		}
		_instIDnALLCueStatus.put(instID, allCuesStatus);
	}
	
	/**
	 * Builds one header per cue present in the definition, in _implClasses order. With a nonempty
	 * combined label and config NO, the header is that label; with a nonempty combined label and
	 * YES, it is the cue label. Otherwise, for example label Weight with config Maybe, it is
	 * "Weight ( Maybe ) ".
	 */
	private void updateCombinedConvergenceHeaderNames() throws ENOXException {
		for (int i = 0; i < _implClasses.size(); i++) {
			IdsflVisualCue cue = _implClasses.get(i);
			String currCueID = cue.getCueID(_context);
			if(_combinedConvergenceStateDefinition.containsKey(currCueID)) {
				String combinedConvergCueLabelfromCTA = cue.getCombinedConvergeCueLabel(_context);
				String cueLabel = cue.getCueLabel(_context);
				String userConfig = _combinedConvergenceStateDefinition.get(currCueID);
				String headerName = "";
				if(!ENOXMiscTools.isNullOrEmpty(combinedConvergCueLabelfromCTA) && NO.equalsIgnoreCase(userConfig) ) {
					headerName = combinedConvergCueLabelfromCTA;
				} else if(!ENOXMiscTools.isNullOrEmpty(combinedConvergCueLabelfromCTA) && YES.equalsIgnoreCase(userConfig) ) {
					headerName = cueLabel;
				} else {
					headerName = cueLabel + " ( " + userConfig + " ) ";
				}
				_combinedConvergenceHeaderNames.add(headerName);
			}
		}
	}

	/**
	 * A cue gets TRUE when its configured state matches the outcome: YES and failed, or NO and not
	 * failed. YES and passed, NO and failed, or any other configured value give FALSE. The same
	 * order and filter as the header names keep the columns aligned.
	 */
	private void updateinstIDnALLCombinedConvergenceStatus(String instID, JsonObject cueStateJsonObject) throws ENOXException {
	
		List<String> allCuesStatus = new ArrayList<String>();
		for (int i = 0; i < _implClasses.size(); i++) {
			IdsflVisualCue cue = _implClasses.get(i);
			String currCueID = cue.getCueID(_context);
			if(_combinedConvergenceStateDefinition.containsKey(currCueID)) {
				String userConfig = _combinedConvergenceStateDefinition.get(currCueID);
				boolean iscueFailure = JsonUtil.getJsonBooleanValue(cueStateJsonObject, currCueID);
				String instStatus = "";
				if( (YES.equalsIgnoreCase(userConfig) && iscueFailure) || (NO.equalsIgnoreCase(userConfig) && !iscueFailure) ){
					instStatus =  TRUE;
				} else {
					instStatus = FALSE;
				}
				allCuesStatus.add(instStatus);
			}
		}
		_instIDnCombinedConvergenceALLCueStatus.put(instID, allCuesStatus);
	}

	/**
	 * Records OK or KO per cue for this instance; the inner map is insertion-ordered, so instances
	 * keep their processing order.
	 */
	private void updateCueIDnInstStatus(String instID, JsonObject cueStateJsonObject) throws ENOXException {
		for (String cue : _cueIDs) {
			boolean isFailureCue = JsonUtil.getJsonBooleanValue(cueStateJsonObject, cue);
			String instStatus = isFailureCue ? strKO : strOK;
			if (_cueIDnInstStatus.containsKey(cue)) {
				Map<String, String> tempMap = _cueIDnInstStatus.get(cue);
				tempMap.put(instID, instStatus);
				_cueIDnInstStatus.put(cue, tempMap);
			} else {
				Map<String, String> tempMap = new LinkedHashMap<String, String>();
				tempMap.put(instID, instStatus);
				_cueIDnInstStatus.put(cue, tempMap);
			}
		}
	}

	/**
	 * Adds 1 for each failed cue, and every cue gets an entry on the first instance even with 0
	 * failures. For example, failures on instances 1 and 3 out of 4 give 2.
	 */
	private void updateCueIDnNoOfFAILURE(JsonObject cueStateJsonObject) throws ENOXException {

		for (String cue : _cueIDs) {
			boolean iscueFailure = JsonUtil.getJsonBooleanValue(cueStateJsonObject, cue);
			int instFailure = iscueFailure ? 1 : 0;
			if (_cueIDnNbFailure.containsKey(cue)) {
				Integer instValue = _cueIDnNbFailure.get(cue);
				_cueIDnNbFailure.put(cue, instValue + instFailure);
			} else {
				_cueIDnNbFailure.put(cue, instFailure);
			}
		}
	}

	/**
	 * Information blocks come from the export info when the cue supplies one, and otherwise from
	 * the message info. The message-info path sets no grouping flag or block name, so such cues
	 * stay ungrouped and use the default block name.
	 */
	private void processInstanceInformationBlocks(String instID) throws ENOXException {
		for (IdsflVisualCue cue : _implClasses) {
			boolean isInfoBlocksGroupingRequired = false;
			CueExportInfo cueExportInfoClass = new CueExportInfo();
			String cueID = cue.getCueID(_context);
			cueExportInfoClass = cue.getCueExportInfo(_context, instID);
			ENOXJsonArrayBuilder informationBlockContent = new ENOXJsonArrayBuilder();
			
			String informationBlockName ="";
			
			if (cueExportInfoClass==null) {
				
				informationBlockContent = cue.getCueMessageInfo(_context, instID).getInformationBlockContent(_context);
			}else {
				
				informationBlockContent = cueExportInfoClass.getInformationBlockContent(_context);
				isInfoBlocksGroupingRequired = cueExportInfoClass.isInfoBlocksGroupingRequired();
				informationBlockName = cueExportInfoClass.getInformationBlockName();
				
			}
			
			if(informationBlockContent !=null && !informationBlockContent.isEmpty()) {
				JsonArray informationBlockContentArray = ENOXMiscTools.getJsonArray(informationBlockContent);
				// The title and revision pairs are stored even when later steps skip this cue for
				// the instance.
				updateCueIDnInstInfoBlock(instID, cueID, informationBlockContentArray);
			
				int nbInfoBlocks = informationBlockContentArray.size();
	
				// An empty array leaves the names and counters untouched for this instance.
				if (nbInfoBlocks == 0)
					continue;
				
				// Grouping data is stored before the counts because updateCueIDnNbInfoBlocks and
				// updateCueIDnInstNbInfoBlocks divide by the group counter set here.
				if(isInfoBlocksGroupingRequired) {
					updateCueIDnIsGroupingRequireForInfoBlocks(cueID);
					updateCueIDnInfoGroupName(cueID, cueExportInfoClass);
					updateCueIDnInfoGroupBlockNames(cueID, cueExportInfoClass);
					updateCueIDnGroupNbInfoBlocksCounter(cueID, cueExportInfoClass);
				} else {
					updateCueIDnInfoBlockName(cueID, informationBlockName);		
				}
				// The total keeps the raw array size, while the next two calls store the size
				// divided by the group counter.
				updateCueIDnNbTotalInfoBlocks(cueID, nbInfoBlocks);
				
				updateCueIDnNbInfoBlocks(cueID, nbInfoBlocks);
				
				updateCueIDnInstNbInfoBlocks(instID, cueID, nbInfoBlocks);
			}			
		}
	}

	/**
	 * Only the first instance's name is kept; a null or empty name falls back to the localized
	 * default.
	 */
	private void updateCueIDnInfoBlockName(String cueID, String informationBlockName) {
		if(!cueIDnInfoBlockName.containsKey(cueID)) {
			String blockName = !ENOXMiscTools.isNullOrEmpty(informationBlockName)? informationBlockName : defaultInformationBlockName;
			cueIDnInfoBlockName.put(cueID, blockName);
		}
		
	}

	private void updateCueIDnIsGroupingRequireForInfoBlocks(String cueID) {
		if(!cueIDnIsGroupingRequireForInfoBlocks.containsKey(cueID))
			cueIDnIsGroupingRequireForInfoBlocks.put(cueID, true);
	}

	private void updateCueIDnInfoGroupBlockNames(String cueID, CueExportInfo cueExportInfoClass) {
		if(!cueIDnInfoGroupBlockNames.containsKey(cueID)) {
			List<String> informationGroupBlockNames = cueExportInfoClass.getInformationGroupBlockNames();
			cueIDnInfoGroupBlockNames.put(cueID, informationGroupBlockNames);
		}
	
	}

	/**
	 * Stores the number of blocks per group from the first instance; later instances reuse it.
	 */
	private void updateCueIDnGroupNbInfoBlocksCounter(String cueID, CueExportInfo cueExportInfoClass) {
		if(!_cueIDnGroupCounter.containsKey(cueID)) {
			int grouping_Counter = cueExportInfoClass.getNbInfoBlockGrouping();
			_cueIDnGroupCounter.put(cueID, grouping_Counter);
		}
	}

	private void updateCueIDnInfoGroupName(String cueID, CueExportInfo cueExportInfoClass) {
		if(!cueIDnInfoGroupName.containsKey(cueID)) {
			String groupName = cueExportInfoClass.getInformationGroupingName();
			cueIDnInfoGroupName.put(cueID, groupName);
		}
	}

	/**
	 * Keeps the largest raw block count seen for the cue; for example, 4, then 6, then 2 leaves 6,
	 * and every instance is later padded to that width.
	 */
	private void updateCueIDnNbTotalInfoBlocks(String cueID, int nbInfoBlocks) {
		if(!_cueIDnNbTotalInfoBlocks.containsKey(cueID)) {
			_cueIDnNbTotalInfoBlocks.put(cueID, nbInfoBlocks);
		} else if(nbInfoBlocks > _cueIDnNbTotalInfoBlocks.get(cueID)) {
			_cueIDnNbTotalInfoBlocks.put(cueID, nbInfoBlocks);
		}
	}

	/**
	 * Converts blocks to groups: with a counter of 3, 7 blocks give 7/3 = 2, because integer
	 * division drops the remainder. With no counter stored, the divisor is 1; a counter below 1
	 * leaves the count unchanged. The map keeps the maximum over instances.
	 */
	private void updateCueIDnNbInfoBlocks(String cueID, int nbInfoBlocks) {
		int currInfoBlockCount = nbInfoBlocks;
		int cueNbInfoBlockGroupingCounter = 1;
		if(_cueIDnGroupCounter.containsKey(cueID))
			cueNbInfoBlockGroupingCounter = _cueIDnGroupCounter.get(cueID);
		
		if(cueNbInfoBlockGroupingCounter >= 1) {
			currInfoBlockCount = nbInfoBlocks/cueNbInfoBlockGroupingCounter;
		} else {
			currInfoBlockCount = nbInfoBlocks;
		}
	
		if(!_cueIDnNbInfoBlocks.containsKey(cueID)) {
			_cueIDnNbInfoBlocks.put(cueID, currInfoBlockCount);
		} else if(currInfoBlockCount > _cueIDnNbInfoBlocks.get(cueID)) {
			_cueIDnNbInfoBlocks.put(cueID, currInfoBlockCount);
		} 
	}
	
	/**
	 * Flattens each block into two entries, title then revision, so k blocks give 2k entries; this
	 * matches lengthInfoBlock. An instance seen again replaces its earlier list.
	 */
	private void updateCueIDnInstInfoBlock(String instID, String cueID, JsonArray jsonArray) throws ENOXException {
		List<String> infoBlockTitleRevision = new ArrayList<String>();
		for (int j = 0; j < jsonArray.size(); j++) {
			JsonObject informationBlockObject = jsonArray.getJsonObject(j);
			String itemTitle = JsonUtil.getJsonStringValue(informationBlockObject, ITEM_TITLE);
			String itemRevision = JsonUtil.getJsonStringValue(informationBlockObject, ITEM_REVISION);
			infoBlockTitleRevision.add(itemTitle);
			infoBlockTitleRevision.add(itemRevision);
		}	
		if (_cueIDnInstInfoBlock.containsKey(cueID)) {
			Map<String, List<String>> tempMap = _cueIDnInstInfoBlock.get(cueID);
			tempMap.put(instID, infoBlockTitleRevision);
			_cueIDnInstInfoBlock.put(cueID, tempMap);
		} else {
			Map<String, List<String>> tempMap = new HashMap<String, List<String>>(_instIDs.size());
			tempMap.put(instID, infoBlockTitleRevision);
			_cueIDnInstInfoBlock.put(cueID, tempMap);
		}

	}

	/**
	 * Applies the same group conversion as updateCueIDnNbInfoBlocks but stores it per instance
	 * instead of as a maximum; for example, 6 blocks with a counter of 2 store 3.
	 */
	private void updateCueIDnInstNbInfoBlocks(String instID, String cueID, int nbInfoBlocks) {

		int currInfoBlockCount = nbInfoBlocks;
		int cueNbInfoBlockGroupingCounter = 1;
		if (_cueIDnGroupCounter.containsKey(cueID))
			cueNbInfoBlockGroupingCounter = _cueIDnGroupCounter.get(cueID);

		if (cueNbInfoBlockGroupingCounter >= 1) {
			currInfoBlockCount = nbInfoBlocks / cueNbInfoBlockGroupingCounter;
		} else {
			currInfoBlockCount = nbInfoBlocks;
		}
		
		if (_cueIDnInstNbInfoBlocks.containsKey(cueID)) {
			Map<String, Integer> tempMap = _cueIDnInstNbInfoBlocks.get(cueID);
			tempMap.put(instID, currInfoBlockCount);
			_cueIDnInstNbInfoBlocks.put(cueID, tempMap);
		} else {
			Map<String, Integer> tempMap = new HashMap<String, Integer>(_instIDs.size());
			tempMap.put(instID, currInfoBlockCount);
			_cueIDnInstNbInfoBlocks.put(cueID, tempMap);
		}
	}
	
	/**
	 * Numbers sheets consecutively in _cueIDs order, skipping cues without info blocks or whose
	 * group count is 0. With cues A (2 groups), B (none) and C (1), A gets CU-1, B gets an empty
	 * name and C gets CU-2.
	 */
	private void updateCueIDnSheetName() {
		int i = 0;
		int workSheetCount = 0;
		while (i < _cueIDs.size()) {
			String cueID = _cueIDs.get(i);
			if (!_cueIDnNbInfoBlocks.containsKey(cueID)) {
				_cueIDnSheetName.put(cueID, "");
			} else {
				int maxNbInfoBlocksPerCue = _cueIDnNbInfoBlocks.get(cueID);
				if (maxNbInfoBlocksPerCue > 0) {
					workSheetCount++;
					String sheetName = "CU-" + (workSheetCount);
					_cueIDnSheetName.put(cueID, sheetName);
				} else {
					_cueIDnSheetName.put(cueID, "");
				}
			}
			++i;
		}
	}

	/**
	 * Null object, missing key or JSON null all give 0. A string value is parsed from its content, any
	 * other non-number value from its text form; Integer.parseInt throws if that is not an integer.
	 */
	public static int getJsonIntValue(JsonObject cueJsonObject, String key) {

		if(cueJsonObject == null   // case when no cues reported this specific instance
			|| !cueJsonObject.containsKey(key) 
		    || JsonValue.ValueType.NULL.equals( cueJsonObject.get(key).getValueType() ) ) {
			return 0;
		}
		
		// Numbers are read with getInt, which drops any fraction.
		if(JsonValue.ValueType.NUMBER.equals( cueJsonObject.get(key).getValueType()))
		{
			return cueJsonObject.getInt(key);
		}
		
		if(JsonValue.ValueType.STRING.equals( cueJsonObject.get(key).getValueType()))
		{
			return Integer.parseInt(cueJsonObject.getString(key));
		}
		
		return Integer.parseInt(cueJsonObject.get(key).toString());
	}
	
	
	/**
	 * Returns an empty object instead of null for a null parent, a missing key or JSON null, so
	 * callers can chain lookups without null checks; a non-object value makes getJsonObject throw.
	 */
	private JsonObject getJsonObject(JsonObject json, String key) throws ENOXException {
		if(json == null || !json.containsKey(key) || JsonValue.ValueType.NULL.equals( json.get(key).getValueType() ) )
			return ENOXMiscTools.getJsonObject(new ENOXJsonObjectBuilder());

		return json.getJsonObject(key);
	}
	
	/**
	 * Null or empty values become empty strings; a non-string value makes the cast throw
	 * ClassCastException.
	 */
	private String getMapValue(Map<String, Object> currParentObject, String key) throws ENOXException {
		
		String mValue =(String) currParentObject.get(key);
		return ENOXMiscTools.isNullOrEmpty(mValue)? "" : mValue;
	}
	
	// Pads the info blocks of each instance of a cue with empty entries up to the cue's maximum.
	private void updateCueIDnInstEmptyInfoBlocks(){
		
		// Only cues with at least one nonempty block array are padded, and within them every
		// instance that stored a list. For example, with a maximum of 3, an instance with one
		// block (2 entries) gets two more empty pairs and ends at 6 entries.
		for (String cue : _cueIDs) {
			
			if (!_cueIDnNbTotalInfoBlocks.containsKey(cue)) 
				continue;

			int cueMaxNbInfoBlocks = _cueIDnNbTotalInfoBlocks.get(cue);
			
			// Not null here, because any cue with a total also stored a title list in the same
			// pass.
			Map<String, List<String>> cueInfoBlockTitles = _cueIDnInstInfoBlock.get(cue);
			
			for(String instID:cueInfoBlockTitles.keySet() ) {
				
				int nbOfInfoBlocksForCurrentInstance = cueInfoBlockTitles.get(instID).size()/lengthInfoBlock;
						
				if(cueMaxNbInfoBlocks > nbOfInfoBlocksForCurrentInstance){
					
					List<String> currentInfoBlockData = cueInfoBlockTitles.get(instID);
					
					for(int i = nbOfInfoBlocksForCurrentInstance; i < cueMaxNbInfoBlocks; i++) {
					
						currentInfoBlockData.add("");
						currentInfoBlockData.add("");
					}
				}
			}
		}
	}

	/**
	 * Each getter returns the internal collection itself, so changes a caller makes show up in
	 * this object.
	 */
	public List<IdsflVisualCue> getImplClasses() {
		return _implClasses;
	}

	public List<String> getCueIDs() {
		return _cueIDs;
	}

	public Map<String, String> getCueIDnPrefSeverity() {
		return _cueIDnPrefSeverity;
	}
	
	public Map<String, String> getCueIDnLabel() {
		return _cueIDnLabel;
	}
	
	public Map<String, Integer> getCueIDnNbFailure() {
		return _cueIDnNbFailure;
	}
	
	public Map<String, String> getCeIDnSheetName() {
		return _cueIDnSheetName;
	}

	public int getNbAnalyzedRows() {
		return _nbAnalyzedRows;
	}

	public int getNbSuccess() {
		return _nbSuccess;
	}

	public int getNbFailure() {
		return _nbFailure;
	}

	public int getNbCombined() {
		return _nbCombined;
	}

	public int getNbCritical() {
		return _nbCritical;
	}
	
	public int getNbInfo() {
		return _nbInfo;
	}

	public int getNbError() {
		return _nbError;
	}

	public int getNbWarning() {
		return _nbWarning;
	}

	public List<String> getInstIDs() {
		return _instIDs;
	}

	public Map<String, List<String>> getInstIDnBasicInfo() {
		return _instIDnBasicInfo;
	}

	public Map<String, String> getInstIDnConvergState() {
		return _instIDnConvergState;
	}

	public Map<String, List<String>> getInstIDnALLCueStatus() {
		return _instIDnALLCueStatus;
	}

	
	public Map<String, Integer> getCueIDnNbInfoBlocks() {
		return _cueIDnNbInfoBlocks;
	}

	public Map<String, Map<String, Integer>> getCueIDnInstNbInfoBlocks() {
		return _cueIDnInstNbInfoBlocks;
	}

	public Map<String, Map<String, List<String>>> getCueIDnInstInfoBlock() {
		return _cueIDnInstInfoBlock;
	}

	
	public Map<String, Map<String, String>> getCueIDnInstStatus() {
		return _cueIDnInstStatus;
	}

	public Map<String, Integer> getCueIDnGroupCounter() {
		return _cueIDnGroupCounter;
	}

	public Map<String, List<String>> getCueIDnInformationGroupHeader() {
		return _cueIDnInformationGroupHeader;
	}

	public Map<String, List<String>> getCueIDnInformationBlockNamesHeader() {
		return _cueIDnInformationBlockNamesHeader;
	}
	
	public Map<String, Integer> getCueIDnNbTotalInfoBlocks() {
		return _cueIDnNbTotalInfoBlocks;
	}

	/**
	 * Autoboxes the primitive flag, so the result is never null.
	 */
	public Boolean isCombinedConvergActivated() {
		return _isCombinedConvergActivated;
	}

	public Map<String, String> getCombinedConvergenceStateDefinition() {
		return _combinedConvergenceStateDefinition;
	}

	public String getCombinedConvergenceOperator() {
		return _combinedConvergenceOperator;
	}

	public List<String> getCombinedConvergenceHeaderNames() {
		return _combinedConvergenceHeaderNames;
	}

	public Map<String, String> getInstIDnCombinedConvergenceState() {
		return _instIDnCombinedConvergenceState;
	}

	public Map<String, List<String>> getInstIDnCombinedConvergenceALLCueStatus() {
		return _instIDnCombinedConvergenceALLCueStatus;
	}

}
