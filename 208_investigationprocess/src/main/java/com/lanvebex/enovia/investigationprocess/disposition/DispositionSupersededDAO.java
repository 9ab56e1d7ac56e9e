/*
 * Loads and relinks the dispositions that a scope analysis holds through outgoing Superseded
 * Disposition relationships. populateQueryParamsFull asks for the scope's id and the ids at the
 * end of those links. loadFull turns each id into a loaded disposition and sets the scope's
 * superseded list. reconnectSupersededDisposition replaces one link with a Superseded Disposition
 * link from the scope, inside a transaction wrapper.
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

public class DispositionSupersededDAO extends TemplateDAO<ScopeAnalysis> {

	/**
	 * One shared set requesting BASIC, PEOPLE and IMPACTED_BY is handed to every
	 * loadExistingDisposition call made by loadFull.
	 */
	private final EnumSet<Disposition.DispositionLoader> _dispositionBatchToLoad = EnumSet.of(Disposition.DispositionLoader.BASIC, Disposition.DispositionLoader.PEOPLE,
			Disposition.DispositionLoader.IMPACTED_BY);

	public DispositionSupersededDAO(ScopeAnalysis src) {
		super(StampType.OUTPUT_STAMP, src);
	}

	protected void populateQueryParamsFull(SingleObjectQuerySelectParams selectParams) {
		selectParams.addPid(new String[] { _holder.getPhysicalId() });

		selectParams.addSelectable(new String[] { "from[Superseded Disposition].to.physicalid" });
	}

	protected void loadFull(Context ctx, SingleObjectQueryWithResults template) throws Exception {
		_log.trace("load Disposition Superseded start");

		List<Disposition> dispositionList = new ArrayList<>();
		// The row is fetched under the scope's physical id, which is the only pid added in
		// populateQueryParamsFull.
		BusinessObjectWithSelect dispoBoWithSelect = template.getElementWithSelect(_holder.getPhysicalId());
		StringList dispositionPidsList = dispoBoWithSelect.getSelectDataList("from[Superseded Disposition].to.physicalid");
		_log.trace("dispositionPidsList : {}", dispositionPidsList);
		// A null or empty id list still leads to initializeSupersededDisposition with an empty
		// list, so the scope's superseded list is set in both branches.
		if (dispositionPidsList != null && !dispositionPidsList.isEmpty()) {
			for (String pid : dispositionPidsList) {
				Disposition disposition = DispositionItem.loadExistingDisposition(ctx, _holder, pid, _dispositionBatchToLoad);
				_log.trace("retrieving : {}", disposition);
				dispositionList.add(disposition);
			}

			_log.trace("load Disposition Superseded end");
			_holder.initializeSupersededDisposition(dispositionList);
		} else {
			_holder.initializeSupersededDisposition(new ArrayList<>());
		}

	}

	/**
	 * Diconnect the old Superseded Disposition to connect the new duplicated disposition
	 */
	public void reconnectSupersededDisposition(Context context, Disposition newDisposition) throws MatrixException {
		// The removal and the new connection share one execRunnableWithTransactionData call. The
		// removed link is the first relationship returned as pointing to newDisposition, of any
		// type, so at least one must exist or get(0) throws. The removal comes first so that the
		// new Superseded Disposition link cannot be the one picked.
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Reconnect Disposition Superseded start : {}", newDisposition);

			// Disconnect old Superseded Disposition
			((Relationship) newDisposition.getBusinessObject().getToRelationship(context).get(0)).remove(context);
			_log.trace("Removed object");

			// Connect the duplicated Disposition
			RelationshipType rel = new RelationshipType("Superseded Disposition");
			ConnectParameters connectParams = new ConnectParameters();
			connectParams.setRelType(rel);
			// With setFrom(true) the scope is the from end and newDisposition the target, the
			// direction that the from[Superseded Disposition] selectable reads back.
			connectParams.setFrom(true);
			connectParams.setTarget(newDisposition.getPhysicalId());
			_holder.getBusinessObject().connect(context, connectParams).update(context);

			_log.trace("Connected to {}", _holder);
			_log.trace("Reconnect Disposition Superseded end : {}", newDisposition);
		});
	}

}
