/*
 * Loads and relinks the dispositions that a scope analysis holds through outgoing Refined
 * Disposition relationships. As a TemplateDAO over the scope, populateQueryParamsFull adds the
 * scope id and one selectable. loadFull reads the returned ids, loads each disposition and hands
 * the list to the scope. reconnectRefinedDisposition rewires one link inside a transaction
 * wrapper.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DispositionRefinedDAO extends TemplateDAO<ScopeAnalysis> {

	/**
	 * The same set instance is passed for every disposition loaded, and it requests BASIC, PEOPLE
	 * and IMPACTED_BY data.
	 */
	private final EnumSet<Disposition.DispositionLoader> _dispositionBatchToLoad = EnumSet.of(Disposition.DispositionLoader.BASIC, Disposition.DispositionLoader.PEOPLE,
			Disposition.DispositionLoader.IMPACTED_BY);

	public DispositionRefinedDAO(ScopeAnalysis src) {
		super(StampType.OUTPUT_STAMP, src);
	}

	protected void populateQueryParamsFull(SingleObjectQuerySelectParams selectParams) {
		selectParams.addPid(new String[] { _holder.getPhysicalId() });

		selectParams.addSelectable(new String[] { "from[Refined Disposition].to.physicalid" });
	}

	protected void loadFull(Context ctx, SingleObjectQueryWithResults template) throws Exception {
		_log.trace("load Disposition Refined start");

		List<Disposition> dispositionList = new ArrayList<>();
		// The result row is looked up by the scope's own physical id, the same id given to addPid.
		BusinessObjectWithSelect dispoBoWithSelect = template.getElementWithSelect(_holder.getPhysicalId());
		StringList dispositionPidsList = dispoBoWithSelect.getSelectDataList("from[Refined Disposition].to.physicalid");
		_log.trace("dispositionPidsList : {}", dispositionPidsList);
		// With no linked dispositions the scope still receives an empty list, so its refined list
		// is initialized either way.
		if (dispositionPidsList != null && !dispositionPidsList.isEmpty()) {
			for (String pid : dispositionPidsList) {
				Disposition disposition = DispositionItem.loadExistingDisposition(ctx, _holder, pid, _dispositionBatchToLoad);
				_log.trace("retrieving : {}", disposition);
				dispositionList.add(disposition);
			}

			_log.trace("load Disposition Refined end");
			_holder.initializeRefinedDisposition(dispositionList);
		} else {
			_holder.initializeRefinedDisposition(new ArrayList<>());
		}

	}

	/**
	 * Diconnect the old Refined Disposition to connect the new duplicated disposition
	 */
	public void reconnectRefinedDisposition(Context context, Disposition newDisposition) throws MatrixException {
		// Both steps run inside one execRunnableWithTransactionData call. The removal takes the
		// first relationship pointing to newDisposition, whatever its type, so newDisposition must
		// already have one; an empty list makes get(0) throw. Removing before connecting ensures
		// that the new Refined Disposition link is not the one removed.
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Reconnect Disposition Refined start : {}", newDisposition);

			// Disconnect old Refined Disposition
			((Relationship) newDisposition.getBusinessObject().getToRelationship(context).get(0)).remove(context);
			_log.trace("Removed object");

			// Connect the duplicated Disposition
			RelationshipType rel = new RelationshipType("Refined Disposition");
			ConnectParameters connectParams = new ConnectParameters();
			connectParams.setRelType(rel);
			// setFrom(true) puts the scope on the from side and newDisposition as the target,
			// matching the from[Refined Disposition] path that loadFull queries.
			connectParams.setFrom(true);
			connectParams.setTarget(newDisposition.getPhysicalId());
			_holder.getBusinessObject().connect(context, connectParams).update(context);

			_log.trace("Connected to {}", _holder);
			_log.trace("Reconnect Disposition Refined end : {}", newDisposition);
		});
	}

}
