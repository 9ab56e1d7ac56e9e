/*
 * Links proposed solutions to logical references and unlinks them. There are two entry forms. One
 * takes a single root id with a list of solution ids and reports under "proposedSolutions". The
 * other takes an array of {refId, solIds} objects and reports under each refId. Each call runs
 * inside an ENOXTransaction and first runs checkFrozenContentMod on all target references before
 * any link changes. addSolution and removeSolution then read the existing links through
 * SolutionsManagement, split the requested ids into ids to act on and ids to ignore, apply the
 * change, and report both lists. Failures go through FLPExceptionUtil tagged with the operation
 * constant.
 */
package com.lanvebex.enovia.xapps.dslog.V1.implementations;

import com.lanvebex.catia.xapps.dslog.V1.implementations.dslogImplBase;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dslog.interfaces.IdslogProposedSolution;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.fl.sad.util.db.SolutionsManagement;
import com.lanvebex.enovia.xapps.flp.exception.FLPExceptionUtil;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.ParameterizationUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class dslogProposedSolutionImpl extends dslogImplBase implements IdslogProposedSolution {

	/**
	 * Operation tags passed to handleException so that errors identify whether an add or a remove
	 * failed.
	 */
	private static final String SET_PROPOSED_SOLUTION = "SET_PROPOSED_SOLUTION";
	private static final String REMOVE_PROPOSED_SOLUTION = "REMOVE_PROPOSED_SOLUTION";


	public ENOXJsonObjectBuilder addSolutions(Context i_context, String is_rootID, JsonArray solIDJArray) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public Object onExecute() throws ENOXException {
				try {
					// The state check runs before any write, so a blocked root aborts the call
					// with nothing changed.
					checkFrozenContentMod(i_context, Collections.singletonList(is_rootID));
					ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();
					ojob.add("proposedSolutions", addSolution(i_context, is_rootID, JsonUtil.convertToList(solIDJArray)));
					return ojob;
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, SET_PROPOSED_SOLUTION);
				}
			}
		}.execute(i_context);
	}

	public ENOXJsonObjectBuilder removeSolutions(Context i_context, String is_rootID, JsonArray solIDJArray) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public Object onExecute() throws ENOXException {
				try {
					checkFrozenContentMod(i_context, Collections.singletonList(is_rootID));
					ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();
					ojob.add("proposedSolutions", removeSolution(i_context, is_rootID, JsonUtil.convertToList(solIDJArray)));
					return ojob;
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, REMOVE_PROPOSED_SOLUTION);
				}
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder addSolutions(Context i_context, JsonArray refIdJArray) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public Object onExecute() throws ENOXException {
				try {
					// readPayload keys by refId in a HashMap, so a repeated refId keeps only its
					// last solIds, and references are processed in hash order rather than input
					// order.
					Map<String, List<String>> payload = readPayload(refIdJArray);
					List<String> payloadRfIds = new ArrayList<>(payload.keySet());
					// All references are checked together, so one frozen or released reference
					// rejects the whole batch before the first add.
					checkFrozenContentMod(i_context, payloadRfIds);
					ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();

					for (String refId : payloadRfIds) {

						// An ENOXException from addSolution, such as the single-solution rule,
						// leaves the loop, and the remaining references are not processed.
						ojob.add(refId,
						addSolution(i_context, refId, payload.get(refId)));
					}
					return ojob;
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, SET_PROPOSED_SOLUTION);
				}
			}
		}.execute(i_context);
	}

	@Override
	public ENOXJsonObjectBuilder removeSolutions(Context i_context, JsonArray getRefIdsInfoMapInput) throws ENOXException {

		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {

			@Override
			public Object onExecute() throws ENOXException {
				try {
					Map<String, List<String>> payload = readPayload(getRefIdsInfoMapInput);
					List<String> payloadRfIds = new ArrayList<>(payload.keySet());
					checkFrozenContentMod(i_context, payloadRfIds);
					ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();
					for (String refId : payloadRfIds) {
						ojob.add(refId, removeSolution(i_context, refId, payload.get(refId)));
					}
					return ojob;
				} catch (Exception e) {
					throw FLPExceptionUtil.handleException(i_context, e, REMOVE_PROPOSED_SOLUTION);
				}
			}
		}.execute(i_context);
	}

	private ENOXJsonObjectBuilder addSolution(Context i_context, String logicalId, List<String> providedSolIds) throws ENOXException {
		// Requested ids that are already linked are reported as ignored, and the rest are queued.
		// Duplicate requested ids are not merged and appear twice in the queue.
		List<String> existingSolutionIDs = SolutionsManagement.getExistingSolutionIDs(i_context, logicalId);
		List<String> solutionsToBeAdded = new ArrayList<>();
		List<String> solutionAlreadyExistintList = new ArrayList<>();

		for (String proposedSolutionId : providedSolIds) {
			if (existingSolutionIDs.contains(proposedSolutionId)) {
				solutionAlreadyExistintList.add(proposedSolutionId);
			} else {
				solutionsToBeAdded.add(proposedSolutionId);
			}
		}

		boolean allowMultipleSolution = ParameterizationUtil.getOtbParameterAllowMultipleProposedSolution(i_context);

		// In single-solution mode, any existing link rejects the call with 403, even if every
		// requested id is already that link. For example, existing [S1] with request [S1] gives
		// Already.Exists, and existing [] with request [S1,S2] gives OnlyOne.
		if (!allowMultipleSolution && existingSolutionIDs.size() > 0) {
			String message = NLS.dslog(i_context, "ENOXLogical.AddSolution.Already.Exists");
			throw new ENOXException(403, message);
		} else if (!allowMultipleSolution && solutionsToBeAdded.size() > 1) {
			String message = NLS.dslog(i_context, "ENOXLogical.AddSolution.Allow.OnlyOne.Solution");
			throw new ENOXException(403, message);
		}

		// In multiple-solution mode this still runs when every id already exists, with an empty
		// list.
		SolutionsManagement.addSolutions(i_context, logicalId, solutionsToBeAdded);

		ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();
		ojob.add("success", new ENOXJsonArrayBuilder(solutionsToBeAdded));
		ojob.add("ignoredAlreadyExist", new ENOXJsonArrayBuilder(solutionAlreadyExistintList));

		return ojob;

	}

	private ENOXJsonObjectBuilder removeSolution(Context i_context, String logicalId, List<String> providedSolIds) throws ENOXException {
		List<String> existingSolutionIDs = SolutionsManagement.getExistingSolutionIDs(i_context, logicalId);
		// Removed ids are the intersection, kept in existing order, and ignored ids are the
		// requested ones left over. Existing [S1,S2] with request [S2,S3] removes [S2] and ignores
		// [S3].
		List<String> succesfullRemoved = new ArrayList<>(existingSolutionIDs);
		succesfullRemoved.retainAll(providedSolIds);
		List<String> ignoredNotExist = new ArrayList<>(providedSolIds);
		ignoredNotExist.removeAll(succesfullRemoved);

		SolutionsManagement.removeSolutions(i_context, logicalId, succesfullRemoved);

		ENOXJsonObjectBuilder ojob = new ENOXJsonObjectBuilder();
		ojob.add("success", new ENOXJsonArrayBuilder(succesfullRemoved));
		ojob.add("ignoredNotExist", new ENOXJsonArrayBuilder(ignoredNotExist));

		return ojob;

	}

	private void checkFrozenContentMod(Context i_context, List<String> payloadRfIds) throws ENOXException {

		// A single query reads the "current" state of every reference, as a map from id to state.
		Map<String, String> stateMap = BusMQL.getDomainObjectInfo(i_context, payloadRfIds, "current");
		// Only the exact state names RELEASED and FROZEN block the change. Every other state
		// passes.
		boolean containsReleasedObject = stateMap.containsValue("RELEASED");
		boolean containsFrozemObject = stateMap.containsValue("FROZEN");
		boolean allowContentMod = ExpressionMQL.getExpressionValue(i_context, "AllowFrozenContentMod", true);

		// When AllowFrozenContentMod evaluates to true the check passes regardless of state.
		// Otherwise any reference in a blocking state causes a 403.
		if (!allowContentMod && (containsFrozemObject || containsReleasedObject)) {
			throw new ENOXException(403, NLS.dslog(i_context, "ENOXLogical.throw.Access.Error.AllowFrozenContentMod"));
		}
	}

	private Map<String, List<String>> readPayload(JsonArray getRefIdsInfoMapInput) {
		Map<String, List<String>> payload = new HashMap<>();

		for (int i = 0; i < getRefIdsInfoMapInput.size(); i++) {
			JsonObject payloadObj = getRefIdsInfoMapInput.getJsonObject(i);
			// A missing "refId" makes getString throw, and a later object with the same refId
			// replaces the earlier entry.
			payload.put(payloadObj.getString("refId"), JsonUtil.convertToList(payloadObj.getJsonArray("solIds")));
		}
		return payload;
	}

}
