/*
 * Reads and writes the "Scope Analysis" links between the investigation request held in _holder
 * and its scope analysis objects. populateQueryParamsFull asks for the physical ids at the far end
 * of those links, and loadFull reads them back from the same query result. loadFull then loads
 * each one as a ScopeAnalysis with a fixed set of loader batches and gives the list to the holder.
 * saveScopeAnalysis connects a scope analysis and adds access and ownership entries, while
 * deleteScopeAnalysis removes the link and that ownership entry. Both end by calling update on the
 * holder.
 */
package com.lanvebex.enovia.investigationprocess.scope;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis.ScopeLoader;
import com.lanvebex.enovia.unifiedchange.dao.TemplateDAO;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;
import com.calnera.apps.domain.util.MqlUtil;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;

import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.Relationship;
import matrix.db.RelationshipType;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ScopeAnalysisDAO extends TemplateDAO<InvestigationRequest> {

	/**
	 * Loader batches passed to every loadExistingScopeAnalysis call, so each loaded scope analysis
	 * gets its basic data, people, reported-against, impacted-by and secondary scope analysis
	 * parts.
	 */
	private final EnumSet<ScopeLoader> _scopeBatchToLoad =
			EnumSet.of(ScopeLoader.BASIC,ScopeLoader.PEOPLE,ScopeLoader.REPORTED_AGAINST
					,ScopeLoader.IMPACTED_BY,ScopeLoader.SECONDARY_SCOPE_ANALYSIS);

	public ScopeAnalysisDAO(InvestigationRequest scopeHolder) {
		super(StampType.OUTPUT_STAMP, scopeHolder);
	}

	@Override
	protected void populateQueryParamsFull(SingleObjectQuerySelectParams opt) {
		opt.addPid(new String[]{_holder.getPhysicalId()});
		opt.addSelectable(new String[]{"from[Scope Analysis].to.physicalid"});
	}

	@Override
	protected void loadFull(Context context, SingleObjectQueryWithResults soq) throws Exception {

		_log.trace("load Scope Analysis start");
		List<ScopeAnalysis> scopeAnalysisList = new ArrayList<>();
		// The selectable must match the one added in populateQueryParamsFull character for
		// character, or no data comes back for it.
		StringList scopeAnalysisPidsList = soq.getElementWithSelect(_holder.getPhysicalId()).getSelectDataList("from[Scope Analysis].to.physicalid");
		_log.trace("scopeAnalysisPidsList : {}",scopeAnalysisPidsList);
		// When the select returns null or nothing, the code falls through to the empty-list call
		// below, so initializeScope is called exactly once on every path.
		if(scopeAnalysisPidsList!= null && !scopeAnalysisPidsList.isEmpty()) {
			for(String scopeAnalysisPid : scopeAnalysisPidsList) {
				// One load per linked id, so N links give N database loads, kept in the order the
				// query returned them.
				ScopeAnalysis scopeAnalysis = ScopeAnalysis.loadExistingScopeAnalysis(context,_holder,scopeAnalysisPid,_scopeBatchToLoad );
				_log.trace("retrieving : {}",scopeAnalysis);
				scopeAnalysisList.add(scopeAnalysis);
			}
			_log.trace("load Scope Analysis end");
			_holder.initializeScope(scopeAnalysisList);
			return;
		}
		_holder.initializeScope(new ArrayList<>());
	}

	/**
	 * Connect the scope analysis to the investigation request in database and share access between them.
	 *
	 * @param context
	 * @param scopeAnalysis
	 * @throws MatrixException
	 */
	public void saveScopeAnalysis(Context context,ScopeAnalysis scopeAnalysis) throws MatrixException {

			// The connect, the access and ownership changes and the holder update all run inside
			// this one runnable, handed to ECMUtils with the two string arguments.
			ECMUtils.execRunnableWithTransactionData(context, "IRModeler","TRUE", ()-> {
				_log.trace("Saving Scope Analysis start : {}",scopeAnalysis);
				RelationshipType relType = new RelationshipType("Scope Analysis");
				ConnectParameters connectParameters = new ConnectParameters();
				connectParameters.setRelType(relType);
				// The investigation request is the "from" end and the scope analysis the "to" end,
				// which is the direction loadFull reads with from[Scope Analysis].
				connectParameters.setFrom(true);
				connectParameters.setTarget(scopeAnalysis.getPhysicalId());
				_holder.getBusinessObject().connect(context, connectParameters);
				_log.trace("Connected to {}",_holder);

				final String bus = scopeAnalysis.getPhysicalId();
				final String objectId = _holder.getPhysicalId();

				// add access from IR to scope analysis
				MqlUtil.mqlCommand(context, "mod bus $1 add access bus $2 for $3 as $4,$5", true,
						new String[]{bus, objectId, "inherits IR access", "read", "show"});

				_log.trace("Added access inheritance from {} to {}",_holder.getPhysicalId(),scopeAnalysis.getPhysicalId());

				// add owner in list of grantor
				final String user = context.getUser();
				// Principal and grantee are built from the current user and the scope analysis id,
				// for example user u1 gives principal "u1_PRJ" and grantee "Owner_<scope
				// pid>_Access".
				final String type = "-";
				final String principal = user+"_PRJ";
				final String grantee = "Owner_"+scopeAnalysis.getPhysicalId()+"_Access";
				MqlUtil.mqlCommand(context, "mod bus $1 add ownership $2 $3 for $4 as $5,$6", true,
						new String[]{_holder.getPhysicalId(), type, principal, grantee, "read", "show"});
				_log.trace("owner SOV added to IR");

				// update the investigation request
				_holder.update(context);
				_log.trace("Saving Scope Analysis end : {}",scopeAnalysis);
			});
	}

	/**
	 * Disconnect the scope analysis from the investigation request in database and remove the owner access.
	 *
	 * @param context
	 * @param scopeAnalysis
	 * @throws MatrixException
	 */
	public void deleteScopeAnalysis(Context context,ScopeAnalysis scopeAnalysis) throws MatrixException {

		ECMUtils.execRunnableWithTransactionData(context, "IRModeler","TRUE", ()-> {
			_log.trace("Deleting Scope Analysis start : {}",scopeAnalysis);
			//Get rel id
			SingleObjectQuerySelectParams singleObjectQuerySelectParams = new SingleObjectQuerySelectParams();
			singleObjectQuerySelectParams.addPid(new String[]{scopeAnalysis.getPhysicalId()});
			singleObjectQuerySelectParams.addSelectable(new String[]{"to[Scope Analysis].physicalid"});
			// Asks for the ids of the "Scope Analysis" relationships that end on this scope
			// analysis.
			SingleObjectQueryWithResults result = singleObjectQuerySelectParams.query(context);
			StringList objectResult = result.getElementSelectDataList(scopeAnalysis.getPhysicalId(), "to[Scope Analysis].physicalid");
			// Only the first relationship id returned is removed.
			new Relationship(objectResult.get(0)).remove(context);
			_log.trace("Removed object");
			// remove owner
			final String user = context.getUser();
			// These strings must match the ones built in saveScopeAnalysis for the remove to find
			// the same ownership entry; since they use context.getUser(), they match only when the
			// same user deletes as saved.
			final String type = "-";
			final String principal = user+"_PRJ";
			final String grantee = "Owner_"+scopeAnalysis.getPhysicalId()+"_Access";
			MqlUtil.mqlCommand(context, "mod bus $1 remove ownership $2 $3 for $4 as $5,$6", true,
					new String[]{_holder.getPhysicalId(), type, principal, grantee, "read", "show"});
			_log.trace("owner SOV removed from IR");
			_holder.update(context);
			_log.trace("Deleting Scope Analysis end : {}",scopeAnalysis);
		});
	}
}
