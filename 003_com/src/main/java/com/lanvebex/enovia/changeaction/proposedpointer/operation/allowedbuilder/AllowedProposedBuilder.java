/*
 * Assembles the candidate proposed changes for one resource (_where, with the optional _whatList
 * it acts on) and returns those whose checks pass. getAllowedProposedBuilderList drives a fixed
 * sequence: the subclass adjusts the check engine in ignoreChecks, a populate method feeds
 * candidates to the subclass's addProposedToCheck, the shared _checkChain adds to and reads back
 * two batched queries, and getAllowedProposedChangeBuilder keeps each candidate whose structure
 * validates. The phase methods are public so AllowedProposedBuilderList can run each one across
 * many builders. Running the sequence twice on one instance appends a second set of candidates to
 * _operationBuilderList.
 */
package com.lanvebex.enovia.changeaction.proposedpointer.operation.allowedbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IntentIsAllowed;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.factory.VersioningFactory;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/** Collects the candidate proposed changes for one resource and keeps those that pass the check chain. */
public abstract class AllowedProposedBuilder
{
	/**
	 * Logs under ChangeAction's logger name rather than this class's, so these traces share
	 * ChangeAction's category.
	 */
	final static protected XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * One engine per builder, handed to every candidate through setCheckChain in each subclass
	 * shown, so changes made by ignoreChecks and by the intent handling reach all of this
	 * builder's candidates.
	 */
	final protected OperationCheckerEngine _checkChain;

	final protected ResourceHandler _where;
	/**
	 * Resources the status-change and modify activities act on; empty when the one-argument
	 * constructor is used.
	 */
	final protected List<ResourceHandler> _whatList;

	/**
	 * Built once in the constructor and added as the modify candidate by both populate methods, so
	 * getModifyBuilder returns the same object that may appear in the allowed list.
	 */
	final protected ProposedChangeBuilder _modifyBuilder;

	/**
	 * Candidates in the order addProposedToCheck received them; getAllowedProposedChangeBuilder
	 * filters this list and keeps that order.
	 */
	final protected List<ProposedChangeBuilder> _operationBuilderList;

	/**
	 * No target list: the modify and status-change activities are built over an empty _whatList.
	 */
	public AllowedProposedBuilder(ResourceHandler where) throws Exception
	{
		_operationBuilderList = new ArrayList<>();
		_checkChain = new OperationCheckerEngine();
		
		_where = where;
		_whatList = new ArrayList<>();
		_modifyBuilder = new ProposedChangeBuilder().
				setInternalOperation(new OperationNone.ExplicitBuilder(_where)).
				addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(new OperationModify.ExplicitBuilder(_whatList)));
	}
	
	/**
	 * Copies whatList, so later changes to the caller's list do not reach this builder or its
	 * modify activity.
	 */
	public AllowedProposedBuilder(ResourceHandler where, List<ResourceHandler> whatList) throws Exception
	{
		_operationBuilderList = new ArrayList<>();
		_checkChain = new OperationCheckerEngine();
		
		_where = where;
		_whatList = new ArrayList<>(whatList);
		_modifyBuilder = new ProposedChangeBuilder().
				setInternalOperation(new OperationNone.ExplicitBuilder(_where)).
				addInternalProposedActivity(new ProposedActivityBuilder().setInternalOperation(new OperationModify.ExplicitBuilder(_whatList)));
	}
	
	public ResourceHandler getWhere()
	{
		return _where;
	}
	
	public ProposedChangeBuilder getModifyBuilder()
	{
		return _modifyBuilder;
	}

	/**
	 * Runs the whole sequence for this builder alone. Candidates must be added first, each wired
	 * to _checkChain, because _checkChain is what fills the query parameters below; validation
	 * runs only after both query results have been handed back to it.
	 */
	public List<ProposedChangeBuilder> getAllowedProposedBuilderList(Context context) throws Exception
	{
		_log.trace("getAllowedProposedBuilderList start");
		// ignore non-respected rule (limiting factor)
		ignoreChecks();

		// select operation rule depending on version graph activation
		if (ChangeActionUtil.getECMActivateVersionGraph(context))
			populateProposedWithVersionGraphAllowedList(context);
		else
			populateProposedList();

		// Related-object query: the engine adds its parameters to one set, the query runs once,
		// and the engine takes back the results.
		RelatedQueryParams relatedQueryParams = new RelatedQueryParams();
		populateRelatedQueryParams(context, relatedQueryParams);
		RelatedQueryResults relatedQueryResults = relatedQueryParams.query(context);
		retrieveRelatedQueryResults(context, relatedQueryResults);

		// Second batched query, same collect, run and retrieve pattern over QueriesSelectParams.
		QueriesSelectParams params = new QueriesSelectParams();
		populateQueryParams(context, params);
		QueriesWithResults results = params.build(context);
		// retrieve query result
		retrieveQueryResults(context, results);

		List<ProposedChangeBuilder> proposedBuilderList = getAllowedProposedChangeBuilder(context);
		_log.trace("getAllowedProposedBuilderList end");
		return proposedBuilderList;
	}

	/**
	 * Hook run before any candidate is added, so what a subclass sets or ignores on _checkChain is
	 * already in place when addProposedToCheck wires candidates to it.
	 */
	abstract public void ignoreChecks() throws Exception;

	/**
	 * Fixed candidate set used when the version graph is off, in this order: release, new version,
	 * new minor version, obsolete, plain no-operation on _where, restore, modify, new evolution.
	 */
	public void populateProposedList() throws Exception
	{
		// release
		ECMUtils.ignoreException( () -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE)
						)
				)));
		// new version
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNewVersion.ExplicitBuilder(_where))));
		// new minor version
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNewMinorVersion.ExplicitBuilder(_where))));
		// obsolete
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE)
						)
				)));
		// Added directly rather than through ECMUtils.ignoreException, so an exception while
		// adding this plain no-operation candidate leaves the method; the modify candidate below
		// is added the same way.
		addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where)));
		// restore
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.RESTORE)
						)
				)));

		// modify
		addProposedToCheck(_modifyBuilder);

		// new evolution
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNewEvolution.ExplicitBuilder(_where))));
	}

	/**
	 * Candidate set used when the version graph is on: asks the versioning service which semantic
	 * intents are authorized for _where and turns each into a version-graph candidate, in place of
	 * the fixed new version, minor version and evolution operations. Order: release, then
	 * EVOLUTION, STUDY, FIX, DERIVATIVE when authorized, then obsolete, plain no-operation,
	 * restore, modify, then any other authorized intents.
	 */
	public void populateProposedWithVersionGraphAllowedList(Context context) throws Exception
	{
		IVersioningServices versioningService = VersioningFactory.getVersioningServices();
		// The request travels in this map keyed by _where's URI and is read back with the same key
		// after getAuthorizedSemanticVersionIntent runs.
		Map<String, IRequestAllowedSemanticIntents> ithm = new HashMap<>();
		ithm.put(_where.getURI(), versioningService.newRequestAllowedSemanticIntents(_where.getURI()));
		versioningService.getAuthorizedSemanticVersionIntent(context, null, ithm);
		List<ENOVersioningSemanticRelationType> intents = ithm.get(_where.getURI()).getAuthorizedIntents();
		// release
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE)
						)
				)));
		// see what is allowed
		ECMUtils.ignoreException(() -> {
			// Each named intent is removed once added so the final loop does not add it again, and
			// its IntentIsAllowed check is ignored on _checkChain since the intent came from the
			// authorized list. Example: authorized [FIX, EVOLUTION] gives EVOLUTION then FIX, in
			// this fixed order rather than the list's.
			if (intents.contains(ENOVersioningSemanticRelationType.EVOLUTION))
			{
				addProposedToCheck(
						new ProposedChangeBuilder().setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where).setInternalIntent(ENOVersioningSemanticRelationType.EVOLUTION)));
				intents.remove(ENOVersioningSemanticRelationType.EVOLUTION);
				_checkChain.ignoreCheck(new IntentIsAllowed(_where.getURI(), ENOVersioningSemanticRelationType.EVOLUTION));
			}
		});
		ECMUtils.ignoreException( () ->  {
			if (intents.contains(ENOVersioningSemanticRelationType.STUDY))
			{
				addProposedToCheck(
						new ProposedChangeBuilder().setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where).setInternalIntent(ENOVersioningSemanticRelationType.STUDY)));
				intents.remove(ENOVersioningSemanticRelationType.STUDY);
				_checkChain.ignoreCheck(new IntentIsAllowed(_where.getURI(), ENOVersioningSemanticRelationType.STUDY));
			}
		});
		ECMUtils.ignoreException( () -> {
			if (intents.contains(ENOVersioningSemanticRelationType.FIX))
			{
				addProposedToCheck(
						new ProposedChangeBuilder()
								.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where).setInternalIntent(ENOVersioningSemanticRelationType.FIX)));
				intents.remove(ENOVersioningSemanticRelationType.FIX);
				_checkChain.ignoreCheck(new IntentIsAllowed(_where.getURI(), ENOVersioningSemanticRelationType.FIX));
			}
		});
		ECMUtils.ignoreException( () -> {
			if (intents.contains(ENOVersioningSemanticRelationType.DERIVATIVE))
			{
				addProposedToCheck(
						new ProposedChangeBuilder()
								.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where).setInternalIntent(ENOVersioningSemanticRelationType.DERIVATIVE)));
				intents.remove(ENOVersioningSemanticRelationType.DERIVATIVE);
				_checkChain.ignoreCheck(new IntentIsAllowed(_where.getURI(), ENOVersioningSemanticRelationType.DERIVATIVE));
			}
		});
		// obsolete
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE)
						)
				)));
		// Same directly added no-operation candidate as in populateProposedList.
		addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where)));
		// restore
		ECMUtils.ignoreException(() -> addProposedToCheck(new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				.addInternalProposedActivity(
						new ProposedActivityBuilder().setInternalOperation(
								new OperationChangeStatus.ExplicitBuilder(_whatList).setInternalTargetState(IXOperationChangeStatus.TargetState.RESTORE)
						)
				)));
		// modify
		addProposedToCheck(_modifyBuilder);

		// Intents still in the list after the removals above are appended last in the service's
		// order, each with its IntentIsAllowed check ignored.
		for (ENOVersioningSemanticRelationType rel : intents)
		{
			ECMUtils.ignoreException( () -> {
				addProposedToCheck(
						new ProposedChangeBuilder().setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where).setInternalIntent(rel)));
				_checkChain.ignoreCheck(new IntentIsAllowed(_where.getURI(), rel));
			});
		}
	}

	/**
	 * Each subclass shown attaches _checkChain to the candidate, builds its checks and appends it
	 * to _operationBuilderList.
	 */
	public abstract void addProposedToCheck(ProposedChangeBuilder proposedBuilder) throws Exception;

	/**
	 * These four pass-throughs to _checkChain let AllowedProposedBuilderList run each query phase
	 * across many builders with shared parameter and result objects.
	 */
	public void populateRelatedQueryParams(Context context, RelatedQueryParams queryParams)
	{
		_checkChain.populateRelatedQueryParams(context, queryParams);
	}

	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults newRqr)
	{
		_checkChain.retrieveRelatedQueryResults(context, newRqr);
	}

	public void populateQueryParams(Context context, QueriesSelectParams params)
	{
		_checkChain.populateQueryParams(context, params);
	}

	public void retrieveQueryResults(Context context, QueriesWithResults results)
	{
		_checkChain.retrieveQueryResults(context, results);
	}

	/**
	 * Runs checkWholeStructureIsValid on each candidate in order; a candidate is allowed when the
	 * call returns normally, while any exception marks it not allowed, is only traced and never
	 * reaches the caller. With no passing candidate the result is empty.
	 */
	public List<ProposedChangeBuilder> getAllowedProposedChangeBuilder(Context context)
	{
		_log.trace("getAllowedProposedChangeBuilder start : {}",_where);
		List<ProposedChangeBuilder> allowedProposedChangeBuilder = new ArrayList<>();
		
		for (ProposedChangeBuilder proposedChangeBuilder : _operationBuilderList)
		{
			try
			{
				proposedChangeBuilder.checkWholeStructureIsValid(context);
				_log.trace("operation {} is allowed", proposedChangeBuilder.getOperationDetailName());
				allowedProposedChangeBuilder.add(proposedChangeBuilder);
			} catch (Exception e)
			{
				_log.trace("operation {} is not allowed", proposedChangeBuilder.getOperationDetailName());
			}
		}
		_log.trace("getAllowedProposedChangeBuilder end : {}",_where);
		return allowedProposedChangeBuilder;
	}
}
