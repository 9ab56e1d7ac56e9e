/*
 * Validates a batch of proposed architecture numbers and gives each row key one AN_CHECK. The
 * constructor indexes the items by key, splits rows into those with empty and non-empty numbers,
 * and reads the parameterization flags. When a compliance implementation exists or the
 * collab-space-group check is on, it also maps each row to its project and collab-space list.
 * validate then runs editability and group errors, compliance, in-batch duplicates and database
 * duplicates in that order. Most later steps only look at rows still UNICITY_OK, so the first
 * error recorded for a row usually stands. When every row is valid, the results are copied back
 * into the info objects.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.util;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.IdsArchitectureNumberCompliance;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.util.StringList;

public class ArchitectureNumberUnicity {
	// MQL commands
	private static final String UNICITY_MQL_EVAL = "evaluate expression $1 on temp query bus $2 $3 $4 where $5";
	/**
	 * The dump separator "|" gives rows of type, name, revision and the selected physicalid, split
	 * in matchingArchitectureNumberPids.
	 */
	private static final String UNICITY_MQL_TEMP = "temp query bus $1 $2 $3 where $4 select $5 dump $6";
	private static final String UNICITY_MQL_ARG1 = "count=true";
	private static final String UNICITY_WILD_CARD_ALL = "*";

	/**
	 * Stays null when OpennessUtil finds no implementation; both compliance flags then keep their
	 * default false, and checkCompliance is never reached.
	 */
	private IdsArchitectureNumberCompliance compliance;

	private FLP.TYPE ip_type;
	private AN_ACTION ip_action;
	private boolean ip_keyrefId;
	/**
	 * Row key to proposed number. If two items resolve to the same key, the later item wins, and
	 * that key appears once in ip_ids.
	 */
	private Map<String, String> ip_proposedAN;
	private List<String> ip_ids;
	/**
	 * Rows with an empty number get no unicity, compliance or group check. They stay UNICITY_OK
	 * unless an editability error is found.
	 */
	private List<String> ip_idsEmptyAN = new ArrayList<>();
	private List<String> ip_idsNonEmptyAN = new ArrayList<>();
	private boolean ip_checkEditErrors;
	// business rules
	private boolean checkUnicity;
	private boolean checkP2L;
	private boolean checkCSGroup;
	private boolean validateComplianceBeforeUnicity;
	private boolean validateComplianceAfterUnicity;
	/**
	 * These three maps are built only when compliance or checkCSGroup is active, and stay null
	 * otherwise. id_cs_map holds only non-empty rows that have a project.
	 */
	private Map<String, String> id_project_map;
	private Map<String, String> project_cs_map;
	private Map<String, String> id_cs_map;
	// output
	private Map<String, AN_CHECK> op_validateResult = new HashMap<>();

	private Map<String, ArchitectureNumberInfo> ip_aninfo = new HashMap<>(); 
	
	public ArchitectureNumberUnicity(Context context, AN_ACTION action, List<ArchitectureNumberInfo> items,  boolean checkEditabilityErrors) throws ENOXException {
		// input
		this.ip_type = action.getType();
		this.ip_action = action;
		this.ip_keyrefId = action.isRefIdAsKey();
		// ip_keyrefId must already be set here, because getArchitectureInfoInstanceID reads it to
		// build both maps.
		this.ip_proposedAN = getProposedArchitectureNumber(context, items);
		this.ip_aninfo = getArchitectureNumberInfoByID( context, items);
		this.ip_ids = Collections.unmodifiableList(new ArrayList<>(ip_proposedAN.keySet()));
		ip_ids.forEach(id -> op_validateResult.put(id,  AN_CHECK.UNICITY_OK));
		// check empty/non empty
		for(String id : ip_ids) {
			(ENOXMiscTools.isNullOrEmpty(ip_proposedAN.get(id))
					? ip_idsEmptyAN
					: ip_idsNonEmptyAN).add(id);
		}
		this.ip_checkEditErrors = checkEditabilityErrors;
		// business rules
		this.checkUnicity = ParameterizationUtil.getOtbParameterCheckUnicity(context);
		// The P2L relaxation applies only when unicity is checked, the action's type is L, and the
		// duplicate-P2L parameter is on.
		this.checkP2L = checkUnicity && ip_type==FLP.TYPE.L && ParameterizationUtil.getOtbParameterAllowDuplicateP2L(context);
		this.checkCSGroup = checkUnicity && ParameterizationUtil.getOtbParameterCheckUnicityByCSGroup(context);
		// compliance 
		compliance = OpennessUtil.getInstance(context, IdsArchitectureNumberCompliance.class, true);
		if(compliance!=null) {
			boolean validateCompliance = compliance.validateCompliance(context, action);
			this.validateComplianceBeforeUnicity = validateCompliance && compliance.validateComplianceBeforeUnicity(context, action);
			// After-unicity runs only when compliance is enabled and before-unicity is not, so
			// compliance runs at most once per validate.
			this.validateComplianceAfterUnicity = validateCompliance && !validateComplianceBeforeUnicity;
		}
		if(compliance!=null || checkCSGroup) {
			// project map
			id_project_map = CollaborativeSpacesGroupUtil.getProjectName(context, ip_keyrefId, ip_ids);
			project_cs_map = CollaborativeSpacesGroupUtil.getCollabSpacesAsString(context, true);
			id_cs_map = new HashMap<>();
			for(String id : ip_idsNonEmptyAN) {
				String project = id_project_map.get(id);
				if(!ENOXMiscTools.isNullOrEmpty(project)) {
					// A project missing from project_cs_map stores null here, which
					// getCSGroupErrors later reports as NOCSGROUP.
					id_cs_map.put(id, project_cs_map.get(project));
				}
			}
		}
	}

	public Map<String, AN_CHECK> validate(Context context) throws ENOXException {
		// Editability errors and Collab Space Group errors
		checkUpdateErrors(context);
		// Compliance
		if(validateComplianceBeforeUnicity) {
			checkCompliance(context);
		}
		// Unicity (double check)
		if(checkUnicity) {
			// The in-batch check comes first. Rows it marks KO or as a P2L warning are no longer
			// UNICITY_OK, so the database query skips them.
			checkUnicityWithIn(context);
			checkUnicityInDB(context);
		}
		// Compliance
		if(validateComplianceAfterUnicity) {
			checkCompliance(context);
		}
		// report the results to the infos when all rows are valid
		updateArchitectureInfoWithPIDsMatchWithLAN(context);
		return op_validateResult;
	}

	private Map<String, String> getProposedArchitectureNumber(Context context, List<ArchitectureNumberInfo> editInfo)
			throws ENOXException {
		final HashMap<String, String> map = new HashMap<>();
		editInfo.forEach(i -> map.put(getArchitectureInfoInstanceID(i), i.getArchitectureNumber()));
		return Collections.unmodifiableMap(map);
	}

	private Map<String, ArchitectureNumberInfo> getArchitectureNumberInfoByID(Context context,
			List<ArchitectureNumberInfo> editInfo) throws ENOXException {
		final HashMap<String, ArchitectureNumberInfo> map = new HashMap<>();
		editInfo.forEach(i -> map.put(getArchitectureInfoInstanceID(i), i));
		return Collections.unmodifiableMap(map);
	}	
	
	/**
	 * Example: with instance-id keys and an item whose instance id is empty, the key falls back to
	 * the reference id.
	 */
	private String getArchitectureInfoInstanceID(ArchitectureNumberInfo info) {
		return (ip_keyrefId)
				? info.getReferenceId()
				: (ENOXMiscTools.isNullOrEmpty(info.getInstanceId()))
				? info.getReferenceId()
				: info.getInstanceId();
	}	
	
	private void checkUpdateErrors(Context context) throws ENOXException {
		Map<String, List<AN_CHECK>> ac = checkEditabilityErrors(context);
		List<String> cso = getCSGroupErrors(context);
		for(String id:ip_ids) {
			List<AN_CHECK> lac = ac.get(id);
			// An editability error takes precedence over a missing collab-space group; only its
			// first entry is kept.
			if(lac!=null && !lac.isEmpty()) {
				// override unicity
				op_validateResult.put(id, lac.get(0)); // one error is enough!
			}else if (cso.contains(id)){
				op_validateResult.put(id, AN_CHECK.NOCSGROUP);
			}
		}
	}	
	
	private Map<String, List<AN_CHECK>> checkEditabilityErrors(Context context) throws ENOXException {
		Map<String, List<AN_CHECK>> perr = new HashMap<>();
		ip_ids.forEach(id -> perr.put(id, new ArrayList<AN_CHECK>()));
		// When editability is not checked, every row gets an empty list and so reports no
		// editability error.
		if (!ip_checkEditErrors) {
			return perr;
		}
		// collect the IDs whose editability must be checked (shell insertions are skipped)
		List<String> ids = new ArrayList<>(ip_ids.size()); 
		if (ip_keyrefId) {
			ids.addAll(ip_ids);
		}else if (AN_ACTION.SET_AN_P.equals(ip_action)) {
			for(ArchitectureNumberInfo an : ip_aninfo.values()) {
				if(an.isShellInsertion()) continue;
				ids.add(an.getInstanceId());
			}
		}else if (AN_ACTION.SET_AN_SPOOL.equals(ip_action)){
			ip_aninfo.values().forEach(an -> ids.add(an.getInstanceId()));
		}
		if (!ids.isEmpty()) {
			Map<String, List<AN_CHECK>> mediterrors = ArchitectureNumberUtil
					.checkArchitectureNumberEditabilityErrorsACCESS(context, ip_keyrefId, ids);
			
			mediterrors.forEach((id, lac) -> perr.get(id).addAll(lac));
		} 
		return perr;
	}

	private List<String> getCSGroupErrors(Context context) throws ENOXException {
		if(!checkCSGroup) {
			return Collections.emptyList();
		}
		List<String> idNOCSGROUP = new ArrayList<>(ip_idsNonEmptyAN.size());
		for (String id : ip_idsNonEmptyAN) {
			// Flags rows whose project was empty or whose project maps to no collab-space string.
			if (ENOXMiscTools.isNullOrEmpty(id_cs_map.get(id))){
				idNOCSGROUP.add(id);
			}
		}
		return idNOCSGROUP;
	}

	private Map<String, String> getRowsToCheckUnicity(Context context) {
		Map<String, String> toCheck = new HashMap<>(ip_idsNonEmptyAN.size());
		for(String id:ip_idsNonEmptyAN) {
			// Shared by the in-batch and database checks and re-read each time, so the second
			// check sees the first one's results.
			if(op_validateResult.get(id) == AN_CHECK.UNICITY_OK) { // skip rows already in error
				toCheck.put(id, ip_proposedAN.get(id));
			}
		}
		return toCheck;
	}
	
	private void checkUnicityWithIn(Context context) throws ENOXException {
		Map<String, String> in = getRowsToCheckUnicity(context);
		if(in.isEmpty()) return;

		// find double
		Map<String, List<String>> dbl = in.keySet().stream().collect(Collectors.groupingBy(id -> in.get(id)));
		for(String an : dbl.keySet()) {
			List<String> ids = dbl.get(an);
			if(ids.size()>1) {
				ids.forEach(id -> op_validateResult.put(id, AN_CHECK.UNICITY_KO));
			}
		}
		// IDs whose P2L duplicates are only a warning
		List<String> ignore = checkP2L
				? ArchitectureNumberUtil.getIgnoreP2LWarningIDs(context)
				: Collections.emptyList();
		// These ids are set to the warning unconditionally, overriding any KO set just above.
		ignore.forEach(id -> op_validateResult.put(id, AN_CHECK.P2L_DUPLICATE_WARNING));
	}

	private void checkUnicityInDB(Context context) throws ENOXException {
		Map<String, String> in = getRowsToCheckUnicity(context);
		if(in.isEmpty()) return;

		// The key set is copied before looping because op_validateResult is updated inside the
		// loop.
		for(String id : new ArrayList<>(in.keySet())) {
			// fetch in DB and inspect count
			final String in_MQL = getWhereExpressionToFindMatchingAN(id);
			// The wildcards match objects of any type, name and revision that carry this number,
			// within the row's group when checkCSGroup is on.
			int count = matchingArchitectureNumberCount( context, UNICITY_WILD_CARD_ALL, in_MQL); // all others
			AN_CHECK check = (count == 0) // no object in database carries this AN
					? AN_CHECK.UNICITY_OK
					: AN_CHECK.UNICITY_KO;
			if(check == AN_CHECK.UNICITY_KO && checkP2L) {
				// possible move from P to L...
				int count_p = matchingArchitectureNumberCount( context, FLP.TYPE.P.getType(), in_MQL);
				// Example: 3 matches of which 3 are type P gives P2L_DUPLICATE_WARNING; if only 2
				// are type P, the row stays UNICITY_KO.
				if(count_p != count) {
					// some matches are not P objects
					check = AN_CHECK.UNICITY_KO;
				}else {
					// all matches are P objects
					check = AN_CHECK.P2L_DUPLICATE_WARNING;
				}
			}
			op_validateResult.put(id, check);
		}
	}
	
	private String getWhereExpressionToFindMatchingAN(String id) {
		final String in_MQL = "attribute[ArchitectureExtension.V_ArchitectureNumber] == " + quoteWhereValue(ip_proposedAN.get(id));
		final String in_MQL_CSG = !checkCSGroup
				? ""
				: " && altowner2 matchlist '" + id_cs_map.get(id) + "' ','";
		return in_MQL + in_MQL_CSG;
	}

	/**
	 * Examples: abc becomes 'abc'; a'b becomes "a'b"; a'b"c becomes 'a\'b"c' with any backslashes
	 * doubled. A null value is quoted as the text null.
	 */
	private static String quoteWhereValue(String value) {
		final String v = String.valueOf(value);
		if (v.indexOf('\'') < 0) {
			return "'" + v + "'";
		}
		if (v.indexOf('"') < 0) {
			return "\"" + v + "\"";
		}
		return "'" + v.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
	
	private void checkCompliance(Context context) throws ENOXException {
		List<ArchitectureNumberInfo> aninfo = new ArrayList<>(ip_idsNonEmptyAN.size());
		for(String id:ip_idsNonEmptyAN) {
			if(op_validateResult.get(id) == AN_CHECK.UNICITY_OK) { // skip rows already in error
				aninfo.add(ip_aninfo.get(id));
			}
		}
		// Skips the compliance call when no non-empty row is still valid.
		if(aninfo.isEmpty()) return;
		
		List<String> invalid = compliance.validateArchitectureNumberCompliance(context, ip_action, id_project_map, aninfo);
		// A null return from the implementation is treated as no non-compliant ids.
		invalid = (invalid==null)
				? Collections.emptyList()
				: invalid;
		invalid.forEach(id -> op_validateResult.put(id, AN_CHECK.NON_COMPLIANCE));
	}
	
	private int matchingArchitectureNumberCount( Context context, String type, String in_MQL) throws ENOXException {
		String matching = ExpressionMQL.runMql(context, UNICITY_MQL_EVAL, true, new String[] {UNICITY_MQL_ARG1, type, UNICITY_WILD_CARD_ALL, UNICITY_WILD_CARD_ALL, in_MQL});
		// Output that is not a plain integer makes parseInt throw NumberFormatException.
		return Integer.parseInt(matching);
	}

	private List<String> matchingArchitectureNumberPids(Context context, String in_MQL) throws ENOXException {
		List<String> matching = new ArrayList<>();
		// Queries only type P objects, because it is used for rows whose matches were all of type
		// P.
		String result = ExpressionMQL.runMql(context, UNICITY_MQL_TEMP, true, new String[] {FLP.TYPE.P.getType(), UNICITY_WILD_CARD_ALL, UNICITY_WILD_CARD_ALL, in_MQL, "physicalid", "|"});
		StringList lines = FrameworkUtil.split(result, "\n");
		if(lines!=null && !lines.isEmpty()) {
			// each row: type | name | revision | physicalid
			for(Object obj: lines) {
				StringList row = FrameworkUtil.split((String) obj, "|");
				// Index 3 is the physicalid field of each dumped row.
				matching.add((String) row.get(3));
			}
		}
		return matching;
	}

	private void updateArchitectureInfoWithPIDsMatchWithLAN(Context context)  throws ENOXException{
		// If any row holds an error, the info objects keep their previous check results.
		if(!ArchitectureNumberUtil.allValid(context, op_validateResult)) {
			return;
		}
		if(ArchitectureNumberUtil.getFlagUpdatePIDsMatchWithLANForPostProcess(context)) {
			// Every row is visited, including rows with empty numbers, which report UNICITY_OK or
			// their editability error.
			for (String id : op_validateResult.keySet()) {
				final ArchitectureNumberInfo ai = ip_aninfo.get(id);
				if(AN_CHECK.P2L_DUPLICATE_WARNING.equals(op_validateResult.get(id))) {
					List<String> matchingPID = matchingArchitectureNumberPids(context, getWhereExpressionToFindMatchingAN(id));
					ArchitectureNumberInfo.updateANCheckResult(context, ai, AN_CHECK.P2L_DUPLICATE_WARNING);
					ArchitectureNumberInfo.updateIdsWithP2L_DUPLICATE_WARNING(context, ai, matchingPID);
				} else {
					ArchitectureNumberInfo.updateANCheckResult(context, ai, op_validateResult.get(id));
				}			
			}	
		}
	}

}
