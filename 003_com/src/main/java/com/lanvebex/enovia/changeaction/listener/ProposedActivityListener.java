/*
 * Runs on transaction commit and gives each newly created Proposed Activity access that is bound
 * to the Change Action above it. onCommit drives the flow: collectCreatedProposed reads the
 * transaction report for created objects of that type, findProposedConnectedCA maps each one to a
 * Change Action one or two levels up, and one MQL "mod bus" call is issued per pair. All of this
 * work runs between a pushContext and the popContext in finally. Any exception aborts the context
 * and is rethrown as a MatrixException. onStart and onAbort do nothing.
 */
package com.lanvebex.enovia.changeaction.listener;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MqlUtil;

import java.io.BufferedReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.TransactionListener;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ProposedActivityListener implements TransactionListener {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	@Override
	public void onStart(Context context) {
	}

	@Override
	public void onAbort(Context context) {
	}

	@Override
	public void onCommit(Context context) throws MatrixException {
		try {
			_log.trace("ProposedActivityListener start");

			// Everything up to the finally block runs under the pushed context, and popContext in
			// finally undoes it whether the work succeeds or throws.
			ContextUtil.pushContext(context, null, null, null);

			List<String> listRet = collectCreatedProposed(context);
			_log.trace("createdProposedId : {}", listRet);

			Map<String, String> mapProposedWithParentCA = findProposedConnectedCA(context, listRet);
			_log.trace("proposedWithParentCA : {}", mapProposedWithParentCA);

			// Each entry pairs one new Proposed Activity with one Change Action; an empty map, for
			// example when the transaction created none, means no MQL command is run.
			for (Map.Entry<String, String> entry : mapProposedWithParentCA.entrySet()) {
				String proposedId = entry.getKey();
				String strCAId = entry.getValue();

				_log.trace("adding access inheritance, proposed : {}, ca : {}", proposedId, strCAId);

				String[] argsACCESS = new String[] { proposedId, strCAId, "ProposedChangeAccessInheritance", "read", "show" };
				// Example: proposed P and Change Action C give "mod bus P add access bus C for
				// ProposedChangeAccessInheritance as read,show", so P gets a read and show access
				// entry named after C.
				MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", false, argsACCESS);
			}

			_log.trace("ProposedActivityListener end");

		} catch (Exception ex) {
			// Failures from report parsing, the query and every MQL call all end up here, so one
			// bad line or pair fails the whole commit handling.
			_log.trace("listener caught exception {}", ex.getMessage());
			context.abort();
			throw new MatrixException(ex);
		} finally {
			ContextUtil.popContext(context);
		}
	}

	private List<String> collectCreatedProposed(Context context) throws Exception {
		_log.trace("collectCreatedProposed start");

		List<String> listRet = new ArrayList<String>();

		// The report is printed with "#" as the field separator; try-with-resources closes both
		// readers even when parsing throws.
		try (Reader readStream = MQLCommand.runCommandStream(context, "print transaction report select businessobject dump $1", "#");
				BufferedReader bufferedReadStream = new BufferedReader(readStream)) {

			String s = bufferedReadStream.readLine();
			while (s != null) {
				_log.trace("current line: " + s);

				if (s.contains("#")) {
					List<String> object = Arrays.asList(s.split("#"));

					// Field 1 is taken as the object id and field 2 as its type, so a line with
					// "#" but fewer than three fields throws IndexOutOfBoundsException, which
					// onCommit turns into an abort.
					String objectId = object.get(1);
					_log.trace("objectId: " + objectId);
					String objectType = object.get(2);
					_log.trace("objectType: " + objectType);

					// The type must match exactly and "create" must be a whole field; for example,
					// fields [x, 123, Proposed Activity, create] add "123", while a line whose
					// fields lack "create" adds nothing.
					if (objectType.equals("Proposed Activity") && object.contains("create")) {
						listRet.add(objectId);
					}
				}

				s = bufferedReadStream.readLine();
			}
		}

		return listRet;
	}

	/**
	 * Resolves each proposed id to the physical id of a Change Action one or two "to.from" hops
	 * above it, using a single query over all the ids.
	 */
	private Map<String, String> findProposedConnectedCA(Context context, List<String> listProposedId) throws Exception {

		StringList slSelect = new StringList();
		slSelect.add("physicalid");
		slSelect.add("to.from.physicalid");
		slSelect.add("to.from.type.kindof[Change Action]");
		slSelect.add("to.from.to.from.physicalid");
		slSelect.add("to.from.to.from.type.kindof[Change Action]");

		SingleObjectQuerySelectParams soQparams = new SingleObjectQuerySelectParams();
		soQparams.addPid(listProposedId);
		soQparams.addSelectable(slSelect);
		SingleObjectQueryWithResults result = soQparams.query(context);

		Map<String, String> mapRet = new HashMap<String, String>();

		for (BusinessObjectWithSelect eltLevel1 : (List<BusinessObjectWithSelect>) result.getListElementWithSelect()) {

			String proposedId = eltLevel1.getSelectData("physicalid");
			_log.trace("proposedId : {}", proposedId);

			String parentId = eltLevel1.getSelectData("to.from.physicalid");
			_log.trace("parentId : {}", parentId);
			String parentKindOfCA = eltLevel1.getSelectData("to.from.type.kindof[Change Action]");
			_log.trace("parentKindOfCA : {}", parentKindOfCA);

			String parentParentId = eltLevel1.getSelectData("to.from.to.from.physicalid");
			_log.trace("parentParentId : {}", parentParentId);
			String parentParentKindOfCA = eltLevel1.getSelectData("to.from.to.from.type.kindof[Change Action]");
			_log.trace("parentParentKindOfCA : {}", parentParentKindOfCA);

			// The direct parent is used when it is a Change Action, otherwise the grandparent; a
			// proposed object with neither is left out of the map and gets no access entry. A
			// repeated physicalid overwrites the earlier entry.
			if (parentKindOfCA != null && parentKindOfCA.equalsIgnoreCase("TRUE")) {
				mapRet.put(proposedId, parentId);
			}
			else if (parentParentKindOfCA != null && parentParentKindOfCA.equalsIgnoreCase("TRUE")) {
				mapRet.put(proposedId, parentParentId);
			}
		}

		return mapRet;
	}
}
