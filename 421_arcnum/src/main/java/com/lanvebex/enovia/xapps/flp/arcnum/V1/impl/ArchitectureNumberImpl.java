/*
 * Validates, sets and removes architecture numbers on references, with each public entry point
 * running inside an ENOXTransaction. Validation and setting share checkSetArchitectureReferences,
 * which parses the architectureNumbers array into ArchitectureNumberInfo entries. It then runs
 * either the MQL setter or the unicity check, and when setting may call the IdsArchitectureNumber
 * exit's post-process. Removal reads SelectedReferences and action from the request and checks
 * that each reference has a number and removal access. It then consults the optional
 * IdsArchitectureNumberRemove exit, strips the ArchitectureExtension interface and records user
 * facts when working under change. Results come back as JSON builders carrying a status and
 * messages.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.impl;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.FLP;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.ArchitectureNumberInfo;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.IdsArchitectureNumber;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anpostprocess.ANPostProcessResult;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove.IdsArchitectureNumberRemove;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove.PreProcessResult;
import com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.anremove.ValidationResult;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_CHECK;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_REMOVE_ACTION;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberMQL;
import com.lanvebex.enovia.xapps.flp.arcnum.util.ArchitectureNumberUtil;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.openness.OpennessUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.MiscTools;
import com.lanvebex.enovia.xapps.flp.util.change.ChangeUtil;
import com.lanvebex.enovia.xapps.flp.util.change.SAXUserFactsChangeLogService;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class ArchitectureNumberImpl {

	/**
	 * Operation labels passed to FLPExceptionUtil.handleException so that failures are reported
	 * against the right action.
	 */
	private static final String SET_ARCHITECTURE_NUMBER = "SET_ARCHITECTURE_NUMBER";
	private static final String REMOVE_ARCHITECTURE_NUMBER = "REMOVE_ARCHITECTURE_NUMBER";

	/**
	 * Runs the check path with flag false and no exception wrapping, so exceptions propagate
	 * exactly as thrown.
	 */
	public ENOXJsonObjectBuilder validateArchitectureNumbers(final Context i_context, final AN_ACTION action, final JsonObject ijson_input) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				return checkSetArchitectureReferences(i_context, action, ijson_input, false);
			}
		}.execute(i_context);
	}

	/**
	 * Same path as validation but with flag true, so numbers are actually written; any exception
	 * is converted by handleException under the set label.
	 */
	public ENOXJsonObjectBuilder setArchitectureNumbers(final Context i_context, final AN_ACTION action, final JsonObject ijson_input) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				try {
					return checkSetArchitectureReferences(i_context, action, ijson_input, true);
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, SET_ARCHITECTURE_NUMBER);
				}
			}
		}.execute(i_context);
	}

	/**
	 * Unpacks the request body; a missing or empty "action" is later treated the same as
	 * VALIDATE_AND_REMOVE.
	 */
	public ENOXJsonObjectBuilder removeArchitectureReferences(Context context, FLP.TYPE flpTypeL, JsonObject req ) throws ENOXException {
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				List<String> selectedReferenceIds = JsonUtil.getJsonArrayValueAsList(req, "SelectedReferences");
				String action = JsonUtil.getJsonStringValue(req, "action");
				return removeArchitectureReferences(context,  flpTypeL, selectedReferenceIds, action );
			}
		}.execute(context);
	}

	/**
	 * Removes the architecture number from the selected references. When a removal exit is
	 * deployed, it is asked first to validate or pre-process the selection depending on the action.
	 */
	private ENOXJsonObjectBuilder removeArchitectureReferences(Context context, FLP.TYPE inputLogicalType, List<String> selectedReferenceIds, String action) throws ENOXException {
		try {
			ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();
			// A separate copy lets the exit results shrink the ids to remove, while the full
			// selection is still what gets validated and handed to the exit.
			List<String> FilteredSelectedReferenceIds = new ArrayList<String>(selectedReferenceIds);
			// Filled by validateMandatoryChecksToRemoveAN and read by removeArchitectureExtension,
			// so references without a number are skipped rather than modified.
			Map<String, Boolean> hadANMap = new HashMap<String, Boolean>(selectedReferenceIds.size());

			// Fails with 403 before any exit is consulted; with no exit deployed, every selected
			// reference that has a number is removed directly.
			validateMandatoryChecksToRemoveAN(context, selectedReferenceIds, hadANMap);

			IdsArchitectureNumberRemove iexit = OpennessUtil.getInstance(context, IdsArchitectureNumberRemove.class, true);
			if (null != iexit) {

				// On KO the 403 aborts the transaction. On a warning the list is emptied, so
				// nothing is removed on this call and the response asks for pre-processing
				// instead.
				if (AN_REMOVE_ACTION.VALIDATE_AND_REMOVE.toString().equalsIgnoreCase(action) || ENOXMiscTools.isNullOrEmpty(action)) {
					ValidationResult result = iexit.validateRemoveArchitectureNumber(context, selectedReferenceIds);
					if (result.isKO()) {
						throw new ENOXException(403, result.getKoMessage());

					} else if (result.isWarning()) {
						job.add("status", 200);
						job.add("message", result.getWarningMessage());
						job.add("requirePreprocess", true);
						FilteredSelectedReferenceIds.clear();
					}

				} else  if (AN_REMOVE_ACTION.PRE_PROCESS_AND_REMOVE.toString().equalsIgnoreCase(action)) {
					PreProcessResult result = iexit.removeArchitectureNumberPreProcess(context, selectedReferenceIds);
					// Keeps only the ids the exit approved; for example, a selection [A,B,C] with
					// OK ids [A,C] removes A and C and leaves B untouched.
					FilteredSelectedReferenceIds.retainAll(result.getOKIDs());
					if(result.isIgnored()){
						job.add("status", 200);
						job.add("message", result.getIgnoredMessage());
						job.add("ignored", true);
					}
				}
			}
			removeArchitectureExtension(context, FilteredSelectedReferenceIds, hadANMap);

			// The builder stays empty unless a warning or ignored message was added, and only then
			// is the standard success message returned in its place.
			return job.isEmpty() ? ENOXMiscTools.getStandardResponseSuccess(NLS.flp(context, "FLP.SAD.RemoveArchitectureNumber.Success")) : job;
		} catch (Exception e) {
			// Every failure, including the 403s above, goes through handleException under the
			// remove label.
			throw FLPExceptionUtil.handleException(context, e, REMOVE_ARCHITECTURE_NUMBER);
		}

	}

	/**
	 * Records for each reference whether it carries an architecture number, and fails when none
	 * does or when any of them cannot have it removed.
	 */
	private void validateMandatoryChecksToRemoveAN(Context context, List<String> selectedReferenceIds, Map<String, Boolean> hadANMap) throws ENOXException {

		boolean atleastOneSelectedReferenceWithAN = false ;
		boolean hasAllSelectedReferenceCanRemoveANAccess = true ;
		for (int i = 0; i < selectedReferenceIds.size(); i++ ) {
			String pid = selectedReferenceIds.get(i);
			// Recorded for every id, including those without a number, so the later removal lookup
			// always finds an entry.
			boolean hasAN = ArchitectureNumberMQL.hasArchitectureExtension(context, pid);
			boolean hasRemoveANAccess = true;
			hadANMap.put(pid, hasAN);

			if(hasAN) {
				atleastOneSelectedReferenceWithAN = true;
				// Access is checked one reference at a time with a singleton list, and an empty
				// error list for that pid means the number may be removed.
				List<AN_CHECK> removeANErrors = ArchitectureNumberUtil.checkArchitectureNumberEditabilityErrorsACCESS(context, true, Collections.singletonList(pid)).get(pid);
				hasRemoveANAccess = removeANErrors.isEmpty() ;
				// The loop does not stop on the first denial, so hadANMap is complete before
				// either error is thrown.
				hasAllSelectedReferenceCanRemoveANAccess  = hasAllSelectedReferenceCanRemoveANAccess && hasRemoveANAccess;
			}
		}

		// This check comes first, so a selection where no reference has a number reports that
		// error rather than an access error.
		if (!atleastOneSelectedReferenceWithAN) {
			throw new ENOXException(403, NLS.flp(context, "FLP.SAD.SelectedReference.No.ArchitectureNumber2"));
		}

		if (!hasAllSelectedReferenceCanRemoveANAccess) {
			throw new ENOXException(403, NLS.flp(context, "FLP.SAD.SelectedReference.RemoveAN.NoAccess"));
		}
	}


	private static void removeArchitectureExtension(Context context, List<String> selectedReferenceIds, Map<String, Boolean> hadANMap) throws ENOXException {
		StringList propIds = new StringList();
		for (String pid : selectedReferenceIds) {
			// Only references recorded as having a number get the interface removed and are
			// collected for the change log.
			if(hadANMap.get(pid)) {
				// Dropping the ArchitectureExtension interface removes the V_ArchitectureNumber
				// attribute it carries.
				ExpressionMQL.runMql(context, "modify bus $1 remove interface $2 ", new String[]{pid, "ArchitectureExtension"});
				propIds.add(pid);
			}
		}

		// User facts are updated only when something was removed and the call runs under change or
		// in ODT execution.
		if (!propIds.isEmpty() && ( ChangeUtil.isWorkingUnderChange(context) || MiscTools.isODTExecution())) {
			new SAXUserFactsChangeLogService().updateUserFacts(context, propIds);
		}
	}

	/**
	 * Sets the architecture numbers when flag is true, otherwise only checks their unicity.
	 */
	private ENOXJsonObjectBuilder checkSetArchitectureReferences(final Context i_context, final AN_ACTION action, final JsonObject ijson_input, final boolean flag) throws ENOXException {

		// This transaction is nested inside the one opened by the public caller.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			// Filled by initPayload before the setter or validator reads it, and also handed to
			// the post-process exit.
			List<ArchitectureNumberInfo> anInfoList = new ArrayList<ArchitectureNumberInfo>() ;

			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {

				JsonArray jsonArray = ijson_input.getJsonArray("architectureNumbers");
				// This option only affects the validation path; the setter ignores it.
				boolean checkArchitectureNumberEditabilityErrors = JsonUtil.getJsonBooleanValue(ijson_input,"checkArchitectureNumberEditabilityErrors");

				initPayload(i_context, jsonArray);

				IdsArchitectureNumber iexit = OpennessUtil.getInstance(i_context, IdsArchitectureNumber.class, true);
				if(flag) {
					// Runs only when setting, before the MQL setter, and receives the exit even
					// when none is deployed.
					ArchitectureNumberUtil.setFlagUpdatePIDsMatchWithLANForPostProcess(i_context, action, iexit);
				}

				// The returned error map drives both the status and the response body.
				Map<String, AN_CHECK> errors = flag?
						ArchitectureNumberMQL.setArchitectureNumber(i_context, action, anInfoList):
							ArchitectureNumberMQL.validateArchitectureNumberUnicity(i_context, action, anInfoList, checkArchitectureNumberEditabilityErrors);

						boolean isProcessed = ArchitectureNumberUtil.allValid(i_context, errors);
						ENOXJsonObjectBuilder job = new ENOXJsonObjectBuilder();

						// The post-process exit runs only when setting (not validating), for SET_AN_L after
						// every entry is valid; a KO throws and rolls back the enclosing transaction.
						if(flag && isProcessed && AN_ACTION.SET_AN_L.equals(action) && iexit != null) {
							ANPostProcessResult postProcessResult = iexit.setArchitectureNumberPostProcess(i_context, anInfoList);
							if(postProcessResult.isKO()) {
								throw new ENOXException(403, postProcessResult.getKOMessage());
							} else if(postProcessResult.isWarning()) {
								job.add("postProcessWarningMessage",postProcessResult.getWarningMessage());
							}
						}
						// Invalid entries produce a 400 response listing the errors rather than an
						// exception, so the caller's transaction is not rolled back by this
						// outcome.
						job.add("status", isProcessed ? 200 : 400);
						job.add(errors);

						// For L-type actions that failed, extra ignore-warning ids are attached to
						// the same response.
						if (!isProcessed && FLP.TYPE.L == action.getType() ) {
							ArchitectureNumberUtil.addIgnoreP2LWarningIDsToResponse(i_context, errors, job);
						}
						return job;
			}

			private void initPayload(Context i_context, JsonArray jsonArray) throws ENOXException {
				// Entries keep the order of the input array, so anInfoList mirrors the payload one
				// for one.
				for( int i=0; i<jsonArray.size(); i++) {
					ArchitectureNumberInfo anInfo = ArchitectureNumberInfo.getArchitectureInfo(i_context, jsonArray.getJsonObject(i));
					anInfoList.add(anInfo);
				}
			};

		}.execute(i_context);
	}

}
