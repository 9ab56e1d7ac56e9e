/*
 * Computes an AN_CHECK result for each proposed architecture number in a batch. The constructor
 * keys each info by reference or instance ID, splits the IDs by empty or non-empty number, and
 * reads the parameters. It also loads the optional compliance implementation and the
 * project-to-collaborative-space strings. validate then applies the checks in a fixed order:
 * editability and CS group errors, compliance (before or after unicity), duplicates inside the
 * batch, then duplicates in the database. Each later step only looks at non-empty rows still at
 * UNICITY_OK, so a row normally keeps its first error. The final results are pushed back onto the
 * ArchitectureNumberInfo objects when all are valid.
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
	/**
	 * $1 is the count=true option, $2 the type, $3 and $4 the wildcard name and revision, and $5
	 * the where clause. The evaluation returns only the number of matches.
	 */
	private static final String UNICITY_MQL_EVAL						= "evaluate expression $1 on temp query bus $2 $3 $4 where $5";
	/**
	 * Same shape as the count query, but it selects a field and dumps rows separated by the $6
	 * character instead of counting.
	 */
	private static final String UNICITY_MQL_TEMP						= "temp query bus $1 $2 $3 where $4 select $5 dump $6";
	private static final String UNICITY_MQL_ARG1						= "count=true";
	private static final String UNICITY_WILD_CARD_ALL					= "*";
	
	// Optional impacts
	private IdsArchitectureNumberCompliance compliance;
	
	private FLP.TYPE			ip_type;							// Type of object
	private AN_ACTION			ip_action;
	/**
	 * When true, rows are keyed by reference ID. Otherwise they are keyed by instance ID, falling
	 * back to reference ID when the instance ID is empty.
	 */
	private boolean				ip_keyrefId;
	private Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */>	ip_proposedAN;
	private List<String /* Reference ID or Instance ID */>	ip_ids;
	/**
	 * These two lists split ip_ids by whether the proposed number is empty. Only the non-empty
	 * list is used for CS group, unicity and compliance checks.
	 */
	private List<String /* Reference ID or Instance ID */>	ip_idsEmptyAN = new ArrayList<String>();
	private List<String /* Reference ID or Instance ID */>	ip_idsNonEmptyAN = new ArrayList<String>();
	
	private boolean				ip_checkEditErrors;
	private boolean				checkUnicity;
	/**
	 * Only set for type L, with unicity on and the allow-duplicate-P2L parameter set. It turns
	 * duplicates that all belong to type P objects into warnings.
	 */
	private boolean				checkP2L;
	private boolean				checkCSGroup;
	/**
	 * At most one of these two flags is true. Both stay false when no compliance implementation is
	 * found.
	 */
	private boolean				validateComplianceBeforeUnicity;
	private boolean				validateComplianceAfterUnicity;
	
	private Map<String /* Reference ID or Instance ID */, String /* Project Name */> id_project_map;
	private Map<String /* Project Name */, String /* Collaborative spaces string with ' as separator */> project_cs_map;
	/**
	 * Filled only for non-empty rows whose project title is known.
	 */
	private Map<String /* Reference ID or Instance ID */, String /* Collaborative spaces String for Vault Match */> id_cs_map;
	
	/**
	 * Each row starts at UNICITY_OK and is overwritten by the first failing check.
	 */
	private Map<String /* Reference ID or Instance ID */, AN_CHECK>		op_validateResult = new HashMap<String, AN_CHECK>();	// Result of validation
	
	private Map<String /* Reference ID or Instance ID */, ArchitectureNumberInfo> ip_aninfo = new HashMap<String, ArchitectureNumberInfo> ();
	
	public ArchitectureNumberUnicity(Context ctx, AN_ACTION pAction, List<ArchitectureNumberInfo> pInfos, boolean pCheckEditErrors) throws ENOXException {
		ip_type				= pAction.getType();
		ip_action			= pAction;
		ip_keyrefId			= pAction.isRefIdAsKey();
		// Both maps use the same key rule. If two infos produce the same key, the last one wins.
		ip_proposedAN		= getProposedArchitectureNumber(ctx, pInfos);
		ip_aninfo			= getArchitectureNumberInfoByID(ctx, pInfos);
		ip_ids				= Collections.unmodifiableList(new ArrayList<String>(ip_proposedAN.keySet()));
		
		ip_ids.forEach(id -> op_validateResult.put(id, AN_CHECK.UNICITY_OK));			// default value
		
		for(String id : ip_ids) {
			List<String> idsToAdd = ENOXMiscTools.isNullOrEmpty(ip_proposedAN.get(id)) ? ip_idsEmptyAN : ip_idsNonEmptyAN;
			
			idsToAdd.add(id);
		}
		
		ip_checkEditErrors	= pCheckEditErrors;
		checkUnicity		= ParameterizationUtil.getOtbParameterCheckUnicity(ctx);
		checkP2L			= checkUnicity && (ip_type == FLP.TYPE.L ) && ParameterizationUtil.getOtbParameterAllowDuplicateP2L(ctx);
		checkCSGroup		= checkUnicity && ParameterizationUtil.getOtbParameterCheckUnicityByCSGroup(ctx);
		
		// The compliance implementation is optional and may be null. A null value disables both
		// compliance passes.
		compliance			= (IdsArchitectureNumberCompliance) OpennessUtil.getInstance(ctx, IdsArchitectureNumberCompliance.class, true);
		
		if(compliance != null) {
			boolean validateCompliance			= compliance.validateCompliance(ctx, pAction);
			
			validateComplianceBeforeUnicity		= validateCompliance && compliance.validateComplianceBeforeUnicity(ctx, pAction);
			validateComplianceAfterUnicity		= validateCompliance && !validateComplianceBeforeUnicity;
		}
		
		// The project and collaborative-space maps stay null unless compliance or the CS group
		// check needs them. getWhereExpressionToFindMatchingAN only reads id_cs_map when
		// checkCSGroup is true.
		if(compliance != null || checkCSGroup) {
			id_project_map	= CollaborativeSpacesGroupUtil.getProjectName(ctx, ip_keyrefId, ip_ids);
			project_cs_map	= CollaborativeSpacesGroupUtil.getCollabSpacesAsString(ctx, true);
			id_cs_map		= new HashMap<String, String>();
			
			for(String id : ip_idsNonEmptyAN) {
				String projectTitle	= id_project_map.get(id);
				
				// A row without a project gets no collaborative-space entry. When the CS group
				// check is on, it is later reported as NOCSGROUP.
				if(ENOXMiscTools.isNullOrEmpty(projectTitle)) {
					continue;
				}
				
				id_cs_map.put(id, project_cs_map.get(projectTitle));
			}
		} 
	}
	
	/**
	 * The order matters. Unicity runs only on rows that passed the earlier checks, and
	 * checkUnicityWithIn must run before checkUnicityInDB. Rows already marked KO within the batch
	 * are then skipped by the database query.
	 */
	public Map<String /* Reference ID */, AN_CHECK> validate(Context ctx) throws ENOXException {
		checkUpdateErrors(ctx);
		
		if(validateComplianceBeforeUnicity) {
			checkCompliance(ctx);
		}
		
		if(checkUnicity) {
			checkUnicityWithIn(ctx);
			checkUnicityInDB(ctx);
		}
		
		if(validateComplianceAfterUnicity) {
			checkCompliance(ctx);
		}
		
		updateArchitectureInfoWithPIDsMatchWithLAN(ctx);
		
		return op_validateResult;
	}
	
	private Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> getProposedArchitectureNumber(Context ctx, List<ArchitectureNumberInfo> pInfos) throws ENOXException {
		HashMap<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> l_proposedAN = new HashMap<String, String>();
		
		pInfos.forEach(info -> l_proposedAN.put(getArchitectureInfoInstanceID(info), info.getArchitectureNumber()));
		
		return Collections.unmodifiableMap(l_proposedAN);
	}

	private Map<String /* Reference ID or Instance ID */, ArchitectureNumberInfo> getArchitectureNumberInfoByID(Context ctx, List<ArchitectureNumberInfo> pInfos) throws ENOXException {
		HashMap<String /* Reference ID or Instance ID */, ArchitectureNumberInfo> l_proposedAN = new HashMap<String, ArchitectureNumberInfo>();
		
		pInfos.forEach(info -> l_proposedAN.put(getArchitectureInfoInstanceID(info), info));
		
		return Collections.unmodifiableMap(l_proposedAN);
	}
	
	// Private method to get instance ID
	private String getArchitectureInfoInstanceID(ArchitectureNumberInfo pInfo ) {
		
		// Example: with ip_keyrefId false, an info with reference R and an empty instance ID is
		// keyed by R. With instance I, it is keyed by I.
		return ip_keyrefId ? pInfo.getReferenceId() : (ENOXMiscTools.isNullOrEmpty(pInfo.getInstanceId()) ? pInfo.getReferenceId() : pInfo.getInstanceId());
	}
	
	/**
	 * An editability error takes precedence over a missing CS group, and only the first
	 * editability error is kept for each row.
	 */
	private void checkUpdateErrors(Context ctx) throws ENOXException { 
		Map<String, List<AN_CHECK>> editability	= checkEditabilityErrors(ctx);
	
		List<String> csGroupErrors				= getCSGroupErrors(ctx);  				// IDs without CS group
		
		for(String id : ip_ids) {
			List<AN_CHECK> checks				= editability.get(id);
			
			if(checks != null && ! checks.isEmpty()) {
				op_validateResult.put(id, checks.get(0));													// Arbitrary select the first one	
				
				continue;
			}
			
			if(csGroupErrors.contains(id)) {
				op_validateResult.put(id, AN_CHECK.NOCSGROUP);
			}
		}
	}
	
	private Map<String /* Reference ID or Instance ID */, List<AN_CHECK>> checkEditabilityErrors(Context ctx) throws ENOXException {
		HashMap<String, List<AN_CHECK>> l_Errors = new HashMap<String, List<AN_CHECK>>();  // List of errors in checkEditability
		// Every row ID gets an empty list up front, so the addAll below finds a list for the IDs
		// being checked.
		ip_ids.forEach( id -> l_Errors.put(id, new ArrayList<AN_CHECK>()));										// no errors initially
		
		if(!ip_checkEditErrors) {
			return l_Errors;
		}
		
		List<String> ids_ArchitectureNumberEdit	= new ArrayList<String>(ip_ids.size());
		
		// For other actions with instance keys, no IDs are collected, and the editability check is
		// skipped.
		if(ip_keyrefId) {
			ids_ArchitectureNumberEdit.addAll(ip_ids);															// All are reference IDs
		} else if(AN_ACTION.SET_AN_P.equals(ip_action)) {
			// Ignore shell insertion
			for(ArchitectureNumberInfo entry : ip_aninfo.values()) {
				
				// Shell insertions are left out of the editability check, so they keep no
				// editability error.
				if(entry.isShellInsertion()) {
					
					continue;
				}
				
				ids_ArchitectureNumberEdit.add(entry.getInstanceId());
			}
		} else if(AN_ACTION.SET_AN_SPOOL.equals(ip_action)) {
			ip_aninfo.values().forEach(entry -> ids_ArchitectureNumberEdit.add(entry.getInstanceId()));												// All are instance IDs
		}
		
		if(!ids_ArchitectureNumberEdit.isEmpty()) {
			Map<String, List<AN_CHECK>> editability	= ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsACCESS(ctx, ip_keyrefId, ids_ArchitectureNumberEdit);
			
			editability.forEach((refId, value) -> l_Errors.get(refId).addAll(value));
		}
		
		return l_Errors;
	}
	
	/**
	 * Only non-empty rows are considered. An empty or missing collaborative-space string marks the
	 * row as having no CS group.
	 */
	private List<String> getCSGroupErrors(Context ctx) throws ENOXException {
		if(!checkCSGroup) {
			return Collections.emptyList();
		}
		
		List<String> noCSGroupErrors			= new ArrayList<String>(ip_idsNonEmptyAN.size());
		
		for(String id : ip_idsNonEmptyAN) {
			if(ENOXMiscTools.isNullOrEmpty(id_cs_map.get(id))) {
				noCSGroupErrors.add(id);
			}
		}
		
		return noCSGroupErrors;
	}
	
	private Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> getRowsToCheckUnicity(Context ctx) {
		Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> rowsToCheckUnicity = new HashMap<String, String>(ip_idsNonEmptyAN.size());
		
		for(String id : ip_idsNonEmptyAN) {
			// Rows that already carry an error are left out, so they are neither compared nor
			// queried.
			if(op_validateResult.get(id) != AN_CHECK.UNICITY_OK) {
				continue;
			}
			
			rowsToCheckUnicity.put(id, ip_proposedAN.get(id));
		}
		
		return rowsToCheckUnicity;
	}
	
	private void checkUnicityWithIn(Context ctx) throws ENOXException {
		Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> rowsToCheckUnicity = getRowsToCheckUnicity(ctx);
		
		if(rowsToCheckUnicity.isEmpty()) {
			return;
		}
		
		Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> rowsToCheckUnicity_AN = rowsToCheckUnicity;
		
		// Rows are grouped by the exact proposed string. Example: A and B both propose "X1" and C
		// proposes "X2". A and B become UNICITY_KO, and C stays UNICITY_OK.
		Map<Object /* Architecture Numbers */, List<String> /* Reference IDs or Instance IDs*/> groupByArchitectureNumbers = rowsToCheckUnicity_AN.keySet().stream().collect(Collectors.groupingBy(id -> rowsToCheckUnicity_AN.get(id)));
		
		for(Object architectureNumber : groupByArchitectureNumbers.keySet()) {
			List<String /* Reference IDs or Instance IDs*/> groupArchitectureNumberRefIDs = groupByArchitectureNumbers.get(architectureNumber);
			
			if(groupArchitectureNumberRefIDs.size() > 1) {
				groupArchitectureNumberRefIDs.forEach( id -> op_validateResult.put(id, AN_CHECK.UNICITY_KO) );
			}
		}
		
		// The IDs returned by the utility are set to P2L_DUPLICATE_WARNING after the grouping.
		// This overwrites any UNICITY_KO just assigned to them.
		List<String /* Reference IDs or Instance IDs*/> npPureDuplicate_ids = checkP2L ? ArchitectureNumberUtil.getIgnoreP2LWarningIDs(ctx) : Collections.emptyList();
						
		npPureDuplicate_ids.forEach( id -> op_validateResult.put(id, AN_CHECK.P2L_DUPLICATE_WARNING) );
	}
	
	private void checkUnicityInDB(Context ctx) throws ENOXException {
		Map<String /* Reference ID or Instance ID */, String /* Proposed Arch. Number */> rowsToCheckUnicity = getRowsToCheckUnicity(ctx);
		
		if(rowsToCheckUnicity.isEmpty()) {
			return;
		}
		
		List<String /* Reference IDs or Instance IDs*/> ids = new ArrayList<String>(rowsToCheckUnicity.keySet());
		
		for(String id : ids) {
			String whereExpressionToFindMatchingAN	= getWhereExpressionToFindMatchingAN(id);
			
			// Objects of every type are counted with the same number, optionally limited to the
			// row's collaborative spaces. Zero matches means the number is free.
			int nMatchingANs						= matchingArchitectureNumberCount(ctx, UNICITY_WILD_CARD_ALL, whereExpressionToFindMatchingAN);
			
			AN_CHECK eAN = (nMatchingANs == 0) ? AN_CHECK.UNICITY_OK : AN_CHECK.UNICITY_KO;
			
			if(eAN == AN_CHECK.UNICITY_KO && checkP2L) {
				// Example: 2 matches that are both type P give P2L_DUPLICATE_WARNING. 2 matches
				// with only 1 type P stay UNICITY_KO.
				eAN								= (nMatchingANs == matchingArchitectureNumberCount(ctx,  FLP.TYPE.P.getType(), whereExpressionToFindMatchingAN)) ? AN_CHECK.P2L_DUPLICATE_WARNING : AN_CHECK.UNICITY_KO;		// Okay if the number of duplicate is equal to number of identicals Pxxxx
			}
			
			op_validateResult.put(id, eAN);				// Default state already exist
		}
	}
	
	private String getWhereExpressionToFindMatchingAN(String id) {
		// Example: a proposed number A-1 gives
		// attribute[ArchitectureExtension.V_ArchitectureNumber] == 'A-1'.
		String whereExpressionToFindMatchingAN	= "attribute["+ ArchitectureNumberMQL.ATTR_ARCHITECTURE_NUMBER +"] == " + quoteWhereValue(ip_proposedAN.get(id));
		
		// With the CS group check on, matches are limited to objects whose altowner2 is in the
		// row's comma-separated collaborative-space list.
		whereExpressionToFindMatchingAN			+= (!checkCSGroup) ? "" : " && altowner2 matchlist '" + id_cs_map.get(id) + "' ','";
		
		return whereExpressionToFindMatchingAN;
	}
	
	/**
	 * A null value becomes the text "null" through String.valueOf. Single quotes are used when the
	 * value has none. Double quotes are used when it has a single quote but no double quote, so
	 * A'1 becomes "A'1". Only when both kinds occur are backslashes and single quotes escaped
	 * inside single quotes.
	 */
	private static String quoteWhereValue(String value) {
		String v = String.valueOf(value);
		
		if(v.indexOf('\'') < 0) {
			return "'" + v + "'";
		}
		
		if(v.indexOf('"') < 0) {
			return "\"" + v + "\"";
		}
		
		return "'" + v.replace("\\", "\\\\").replace("'", "\\'") + "'";
	}
	
	/**
	 * Only non-empty rows still at UNICITY_OK are sent to the implementation. A null result is
	 * treated as no violations, and each returned ID becomes NON_COMPLIANCE.
	 */
	private void checkCompliance(Context ctx) throws ENOXException {
		List<ArchitectureNumberInfo> validOnly	= new ArrayList<ArchitectureNumberInfo>(ip_idsNonEmptyAN.size());
		
		for(String id : ip_idsNonEmptyAN) {
			if(op_validateResult.get(id) == AN_CHECK.UNICITY_OK) {
				
				validOnly.add(ip_aninfo.get(id));
			}
		}
		
		if(validOnly.isEmpty()) {
			return;
		}
		
		List<String> notCompliant				= compliance.validateArchitectureNumberCompliance(ctx, ip_action, id_project_map,validOnly);
		
		if(notCompliant==null) {
			notCompliant = Collections.emptyList();
		}
		
		notCompliant.forEach(id-> op_validateResult.put(id, AN_CHECK.NON_COMPLIANCE));
	}
	
	private int matchingArchitectureNumberCount(Context ctx, String type, String whereExpression) throws ENOXException {
		String nCount				= ExpressionMQL.runMql(ctx, UNICITY_MQL_EVAL, true, new String [] { UNICITY_MQL_ARG1, type, UNICITY_WILD_CARD_ALL, UNICITY_WILD_CARD_ALL, whereExpression });
		
		// Integer.parseInt throws NumberFormatException when the MQL output is not a plain
		// integer.
		return Integer.parseInt(nCount);							// Throw number format exception
	}
	
	private List<String> matchingArchitectureNumberPids(Context ctx, String whereExpression) throws ENOXException {
		List<String> pids			= new ArrayList<String>();
		// Only type P objects matching the where clause are listed, with physicalid selected and
		// fields dumped with "|".
		String nCount				= ExpressionMQL.runMql(ctx, UNICITY_MQL_TEMP, true, new String [] { FLP.TYPE.P.getType(), UNICITY_WILD_CARD_ALL, UNICITY_WILD_CARD_ALL, whereExpression, "physicalid", "|" });
		StringList rows				= FrameworkUtil.split(nCount, "\n");
		
		if(rows == null || rows.isEmpty()) {
			return pids;
		}
		
		for(Object row : rows) {
			StringList columns		= FrameworkUtil.split((String) row, "|");
			
			// Each dumped row holds type, name and revision before the selected value, so index 3
			// is the physicalid.
			pids.add((String) columns.get(3));				// Magic columns from the query
		}
		
		return pids;
	}
	
	private void updateArchitectureInfoWithPIDsMatchWithLAN(Context ctx) throws ENOXException {
		// Results are written back to the infos only when the whole batch is valid and the
		// post-process flag is set.
		if(!ArchitectureNumberUtil.allValid(ctx, op_validateResult) || !ArchitectureNumberUtil.getFlagUpdatePIDsMatchWithLANForPostProcess(ctx)) {
			return;
		}
		
		for(String id : op_validateResult.keySet()) {
			ArchitectureNumberInfo info		= ip_aninfo.get(id);
			
			if(AN_CHECK.P2L_DUPLICATE_WARNING.equals(op_validateResult.get(id))) {
				// For P2L warnings, the physical IDs of the type P objects with the same number
				// are looked up again and stored on the info with the result.
				List<String> pIds	= matchingArchitectureNumberPids(ctx, getWhereExpressionToFindMatchingAN(id));

				ArchitectureNumberInfo.updateANCheckResult(ctx, info, AN_CHECK.P2L_DUPLICATE_WARNING);
				ArchitectureNumberInfo.updateIdsWithP2L_DUPLICATE_WARNING(ctx, info, pIds);
				
				continue;
			}
			
			ArchitectureNumberInfo.updateANCheckResult(ctx, info, op_validateResult.get(id));		// Update all results and continue
		}
	}
}
