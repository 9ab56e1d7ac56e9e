/*
 * Loads and links the dispositions that sit under a ScopeAnalysis. loadFull reads the physical ids
 * reached through the Disposition relationship and loads each one as a DispositionItem. It then
 * hands the resulting list to the holder's initializeDisposition. The save, delete and reconnect
 * methods each run in one ECMUtils transactional block: they connect the scope to a disposition,
 * manage access and ownership entries through MQL commands, and detach and relink a disposition.
 */
package com.lanvebex.enovia.investigationprocess.disposition;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.template.IRCommonHolder;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.Iterator;
import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DispositionDAO extends TemplateDAO<ScopeAnalysis> {
	/**
	 * Parts loaded for every child found by loadFull. The set is fixed in the constructor to
	 * BASIC, PEOPLE and IMPACTED_BY.
	 */
	private final EnumSet<Disposition.DispositionLoader> _dispositionBatchToLoad;
	public DispositionDAO(ScopeAnalysis scopeAnalysis) {
		super(StampType.OUTPUT_STAMP, scopeAnalysis);
		_dispositionBatchToLoad = EnumSet.of(Disposition.DispositionLoader.BASIC, Disposition.DispositionLoader.PEOPLE, Disposition.DispositionLoader.IMPACTED_BY );
	}

	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams params) {
		// Selects, on the scope object, the physical ids at the far end of its outgoing
		// Disposition relationships. loadFull reads the same select key back.
		params.addPid(_holder.getPhysicalId());
		params.addSelectable("from[Disposition].to.physicalid");
	}

	@Override
	protected void loadFull(Context context, SingleObjectQueryWithResults singleObjectQueryWithResults) throws Exception {
		_log.trace("load Disposition start");
		List<Disposition> dispositionList = new ArrayList<>();
		BusinessObjectWithSelect objectWithSelect = singleObjectQueryWithResults.getElementWithSelect(_holder.getPhysicalId());
		StringList dispositionPidsList = objectWithSelect.getSelectDataList("from[Disposition].to.physicalid");
		_log.trace("dispositionPidsList : {}",dispositionPidsList);
		// Both a null and an empty select result initialize the holder with an empty list. Callers
		// therefore always see an initialized, possibly empty disposition list.
		if(dispositionPidsList == null || dispositionPidsList.isEmpty())
			_holder.initializeDisposition(new ArrayList<>());
		else {
			// Dispositions are loaded one by one in the order the ids were returned. Each load
			// uses the same loader set.
			for (Iterator iterator = dispositionPidsList.iterator(); iterator.hasNext();) {
				String disposionPid = (String) iterator.next();
				Disposition disposition = DispositionItem.loadExistingDisposition(context, _holder, disposionPid, _dispositionBatchToLoad);
				_log.trace("retrieving : {}",disposition);
				dispositionList.add(disposition);
			}
			_log.trace("load Disposition end");
			_holder.initializeDisposition(dispositionList);
		}
	}
	
	/**
	 * Links the scope to the disposition and sets up access and ownership. All steps run in one
	 * block, so a failing MQL command aborts the whole sequence together.
	 */
	public void saveDisposition(Context context, Disposition disposition) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Saving Disposition start : {}", disposition);
			//connect disposition to scope analysis
			RelationshipType type = new RelationshipType("Disposition");
			ConnectParameters params = new ConnectParameters();
			params.setRelType(type);
			// The scope is the from side, so the disposition becomes the target of a Disposition
			// relationship starting at the scope. This is the direction that loadFull's
			// from[Disposition] select follows.
			params.setFrom(true);
			params.setTarget(disposition.getPhysicalId());
			_holder.getBusinessObject()
				.connect(context, params)
				.update(context);
			_log.trace("Connected to {}", _holder);
			
			InvestigationRequest scopeHolder = _holder.getScopeHolder();
			
			//add "inherits IR access" access to disposition
			String cmd = "mod bus $1 add access bus $2 for $3 as $4,$5";
			// Positional arguments replace $1 to $5 in order: the disposition, the request it
			// takes access from, the access name "inherits IR access", and the rights read and
			// show.
			MqlUtil.mqlCommand(context, cmd, true, disposition.getPhysicalId(), scopeHolder.getPhysicalId(), "inherits IR access", "read","show");
			_log.trace("Added access inheritance from {} to {}", scopeHolder.getPhysicalId(), disposition.getPhysicalId());
			
			
			
			//add SOV
			String userName = context.getUser();
			String cmdSOV = "mod bus $1 add ownership $2 $3 for $4 as $5,$6";
			// Adds ownership on the request whose name is built from the current user and
			// disposition. For user u1 and disposition P1, the entry is for "u1_PRJ" under the
			// access name "Owner_P1_Access".
			MqlUtil.mqlCommand(context, cmdSOV, true, scopeHolder.getPhysicalId(), "-", userName + "_PRJ","Owner_" + disposition.getPhysicalId() + "_Access","read","show");
			_log.trace("owner SOV added to IR");

			_log.trace("Saving Disposition end : {}", disposition);
		});
	}
	
	/**
	 * Removes the ownership entry that saveDisposition added. It builds the same name pair from
	 * the current user and the disposition id, so the same user context is needed for the names to
	 * match.
	 */
	public void deleteDisposition(Context context, Disposition disposition) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Deleting Disposition start : {}", disposition);
			//remove SOV
			String userName = context.getUser();
			IRCommonHolder.ScopeAnalysisHolder scopeHolder = _holder.getScopeHolder();
			String cmdSOV = "mod bus $1 remove ownership $2 $3 for $4 as $5,$6";
			MqlUtil.mqlCommand(context, cmdSOV, true, scopeHolder.getPhysicalId(), "-", userName + "_PRJ","Owner_" + disposition.getPhysicalId() + "_Access","read","show");
			_log.trace("owner SOV removed from IR");
			
			
			
			_log.trace("Deleting Disposition end : {}", disposition);
		});
	}
	/**
	 * Requires the disposition to have at least one relationship on its to side. The first one
	 * returned is removed, and then a fresh Disposition relationship is connected from this DAO's
	 * scope.
	 */
	public void reconnectDisposition(Context context, Disposition disposition) throws MatrixException {
		ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {
			_log.trace("Reconnect Disposition start : {}", disposition);
			
			((Relationship) disposition.getBusinessObject().getToRelationship(context).get(0)).remove(context);
			_log.trace("Removed object");
			// connect again
			RelationshipType type = new RelationshipType("Disposition");
			ConnectParameters params = new ConnectParameters();
			params.setRelType(type);
			params.setFrom(true);
			params.setTarget(disposition.getPhysicalId());
			_holder.getBusinessObject()
				.connect(context, params)
				.update(context);
			_log.trace("Connected to {}", _holder);
			_log.trace("Reconnect Dispositionn end : {}", disposition);
		});
	}
}
