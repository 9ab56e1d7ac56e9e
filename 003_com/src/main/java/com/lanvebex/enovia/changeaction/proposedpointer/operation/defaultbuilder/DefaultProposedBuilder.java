package com.lanvebex.enovia.changeaction.proposedpointer.operation.defaultbuilder;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationModify;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewMinorVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewVersion;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNone;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.OperationCheckerEngine;
import com.lanvebex.enovia.changeaction.proposedpointer.operationcheck.checklink.IsNotConfigured;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivityBuilder;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Default linker builder
 * Computes the default proposed change for a single Where resource
 */
public abstract class DefaultProposedBuilder {
	
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
	protected final ResourceHandler _where;
	protected final List<ResourceHandler> _whatList;
	
	protected final OperationCheckerEngine _checkChain;
	protected final IsNotConfigured _configuredCheck;
	
	protected final ProposedChangeBuilder _modifyBuilder;
	protected final ProposedChangeBuilder _noneBuilder;
	protected final List<ProposedChangeBuilder> _operationBuilderList; 
	
	/**
	 * Default Linker Builder constructor with Where only
	 * What list is empty
	 * @param it_where
	 */
	public DefaultProposedBuilder(ResourceHandler it_where)
		throws Exception
	{
		//INPUT
		_where = it_where;
		// The Modify operation below is built over this same list object, so with this constructor
		// it always sees an empty What list.
		_whatList = new ArrayList<>();
		
		//CONF CHECKS
		_checkChain = new OperationCheckerEngine();
		// The configured check is created once per Where and reused by both the None phase and the
		// shared check chain.
		_configuredCheck = new IsNotConfigured(_where.getURI());
		
		//NONE EXPLICIT BUILDER
		_noneBuilder = new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where));
		// All builders of this instance share one check chain, so checks added for one phase
		// remain registered for the later phases.
		_noneBuilder.setCheckChain(_checkChain);
		
		//MODIFY EXPLICIT BUILDER
		_modifyBuilder = new ProposedChangeBuilder()
				//WHERE = NONE
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				//MODIFY PROPOSED ACTIVITY
				.addInternalProposedActivity(
						new ProposedActivityBuilder()
						.setInternalOperation(new OperationModify.ExplicitBuilder(_whatList)));
		_modifyBuilder.setCheckChain(_checkChain);
		
		//IMPLICIT BUILDER
		_operationBuilderList = new ArrayList<>();
		
	}
	
	/**
	 * Default Linker Builder constructor with Where and a What list
	 * @param it_where
	 * @param it_whatList
	 */
	public DefaultProposedBuilder(
			ResourceHandler it_where, Collection<ResourceHandler> it_whatList)
		throws Exception
	{
		//INPUT
		_where = it_where;
		// Copied so later changes to the caller's collection do not reach the Modify and Change
		// Status operations built over this list.
		_whatList = new ArrayList<>(it_whatList);
		
		//CONF CHECKS
		_checkChain = new OperationCheckerEngine();
		_configuredCheck = new IsNotConfigured(_where.getURI());
		
		//NONE EXPLICIT BUILDER
		_noneBuilder = new ProposedChangeBuilder()
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where));
		_noneBuilder.setCheckChain(_checkChain);
		
		//MODIFY EXPLICIT BUILDER
		_modifyBuilder = new ProposedChangeBuilder()
				//WHERE = NONE
				.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
				//MODIFY PROPOSED ACTIVITY
				.addInternalProposedActivity(
						new ProposedActivityBuilder()
						.setInternalOperation(new OperationModify.ExplicitBuilder(_whatList)));
		_modifyBuilder.setCheckChain(_checkChain);
		
		//IMPLICIT BUILDER
		_operationBuilderList = new ArrayList<>();
		
	}
	
	public ResourceHandler getWhere(){
		return _where;
	}
	
	/**
	 * Build default ProposedChangeBuilder 
	 * @param it_context
	 * @return 
	 */
	public ProposedChangeBuilder getDefaultProposedBuilder(Context it_context)
		throws Exception
	{
		//MODIFY DEFAULT
		_log.trace("getDefaultProposedBuilder start");
		// Phases run in fixed order (Modify, then None, then implicit candidates) and the first
		// phase that yields a builder wins.
		if(ChangeActionUtil.getEnableProposedChangeDefaultAsModifyExpression(it_context)){
			_log.trace("modify default enabled");
			Optional<ProposedChangeBuilder> lo_proposed = processDefaultModify(it_context);
			if(lo_proposed.isPresent()){
				return lo_proposed.get();
			}
		}
		
		//NONE DEFAULT
		Optional<ProposedChangeBuilder> lo_proposed = processDefaultNone(it_context);
		if(lo_proposed.isPresent()){
			return lo_proposed.get();
		}
		
		//IMPLICIT
		ProposedChangeBuilder lo_proposedBuilder = processDefaultProposed(it_context);
		_log.trace("getDefaultProposedBuilder end");
		return lo_proposedBuilder;
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Process Default Modify Case
	 * @param it_context
	 * @return 
	 */
	public Optional<ProposedChangeBuilder> processDefaultModify(Context it_context)
		throws Exception
	{
		// The check chain must be built before the query params are populated, otherwise the
		// checks contribute nothing to the aggregated query.
		buildModifyCheckChain();
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate = new QueriesSelectParams();
		// Query params are collected, built into one query, and only then are results handed back;
		// checks read their data from these results, so the order is required.
		populateModifyQueryParams(it_context,lo_queryPopulate);
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults = lo_queryPopulate.build(it_context);
		
		//QUERY RESULTS
		retrieveModifyQueryResults(it_context,lo_queryResults);
		
		//CHECK MODIFY IS DEFAULT
		if(checkModifyIsDefault(it_context)){
			return Optional.of(_modifyBuilder);
		}
		return Optional.empty();
	}

/**
 * Build checks chain for modify operation
 */
	public abstract void buildModifyCheckChain()
		throws Exception;
	
	/**
 * Populate relationships/attributes queries for modify checks
 * @param it_context
 * @param io_queryPopulate 
 */
public void populateModifyQueryParams(Context it_context, QueriesSelectParams io_queryPopulate){
	_checkChain.populateQueryParams(it_context, io_queryPopulate);
}

/**
 * Retrieve relationships/attributes queries results for modify checks
 * @param it_context
 * @param io_queryFinal 
 */
public void retrieveModifyQueryResults(Context it_context, QueriesWithResults io_queryFinal){
	_checkChain.retrieveQueryResults(it_context, io_queryFinal);
}

	/**
	 * Check modify operation
	 * @return 
	 */
	public boolean checkModifyIsDefault(Context it_context)
	{
		_log.trace("checkModifyIsDefault start");
		//SINGLE ACTIVITY SO WE CHECK DIRECTLY
		try{
			// The Modify builder is created with exactly one proposed activity, so index 0 is
			// always that activity.
			ProposedActivityBuilder lo_activityBuilder = (ProposedActivityBuilder) _modifyBuilder.getInternalProposedActivityBuilderList().get(0);
			// Validity is signalled by exceptions: any exception, including a failed cast or
			// index, makes Modify not the default.
			lo_activityBuilder.checkIsValid(it_context);
			_log.trace("checkModifyIsDefault end, true");
			return true;
		}catch(Exception ex){
			_log.trace("checkModifyIsDefault end, false");
		}
		return false;
	}

	/**
	 * Return DefaultBuilder with modify
	 * @return 
	 */
	public ProposedChangeBuilder getModifyProposed(){
		return _modifyBuilder;
	}
		
////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Process Default None Case
	 * @param it_context
	 * @return 
	 */
	public Optional<ProposedChangeBuilder> processDefaultNone(Context it_context)
		throws Exception
	{
		_log.trace("processDefaultNone start");
		
		buildCheckConfiguredCheckChain();
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate = new QueriesSelectParams();
		populateConfiguredQueryParams(it_context,lo_queryPopulate);
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults = lo_queryPopulate.build(it_context);
		
		//QUERY RESULTS
		retrieveConfiguredQueryResults(it_context,lo_queryResults);
		
		//CHECK NONE IS DEFAULT
		if(checkNoneIsDefault(it_context)){
			return Optional.of(_noneBuilder);
		}
		
		return Optional.empty();
	}
	
	/**
	 * Registered as a singleton so that calling this for several phases or list passes does not
	 * add the check twice.
	 */
	public void buildCheckConfiguredCheckChain(){
		_checkChain.putOperationCheckSingleton(_configuredCheck);
		// External resources skip the configured check, so checkNoneIsDefault then decides from
		// whatever the ignored check reports.
		if(_where.isExternalResource()){
			_checkChain.ignoreCheck(_configuredCheck);
		}
		
	}
	
/**
 * Populate relationships/attributes queries for configured checks
 * @param it_context
 * @param io_queryPopulate 
 */
	public void populateConfiguredQueryParams(Context it_context, QueriesSelectParams io_queryPopulate){
		_configuredCheck.populateQueryParams(it_context, io_queryPopulate);
	}

	/**
	 * Retrieve relationships/attributes queries results for configured checks
	 * @param it_context
	 * @param io_queryFinal 
	 */
	public void retrieveConfiguredQueryResults(Context it_context, QueriesWithResults io_queryFinal){
	_configuredCheck.retrieveQueryResults(it_context, io_queryFinal);
}
		
/**
 * Check None Operation
 * @return 
 */
	public boolean checkNoneIsDefault(Context it_context){
		_log.trace("checkNoneIsDefault start");
		try{
			_configuredCheck.checkOperationIsAllowed(it_context);
			_log.trace("checkNoneIsDefault end, false");
			//OPERATION IS ALLOWED
			return false;
		} catch(Exception ex){
			//OPERATION IS NOT ALLOWED
			_log.trace("checkNoneIsDefault end, true");
			return true;
		}
	}
		
	/**
	 * Return DefaultBuilder with none
	 * @return 
	 */
	public ProposedChangeBuilder getNoneProposed(){
		return _noneBuilder;
	}
	
////////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Process Default Proposed Case
	 * @param it_context
	 * @return 
	 */
	public ProposedChangeBuilder processDefaultProposed(Context it_context)
		throws Exception
	{ 
		_log.trace("processDefaultProposed start");
		
		//IGNORE POSSIBLE CHECKS
		ignoreChecks();

		//ADD ALL PROPOSED TO CHECK
		if(ChangeActionUtil.getECMActivateVersionGraph(it_context)){
			populateDefaultProposedWithVersionGraphAllowedList();
		} else {
			populateDefaultProposedList();
		}
		
		//QUERY PARAMS
		RelatedQueryParams lo_queryPopulate = new RelatedQueryParams();
		populateRelatedQueryParams(it_context,lo_queryPopulate);
		
		//BUILD AGGREGATED QUERY
		RelatedQueryResults lo_queryResults = lo_queryPopulate.query(it_context);
		
		//QUERY RESULTS
		retrieveRelatedQueryResults(it_context,lo_queryResults);
		
		//QUERY PARAMS
		QueriesSelectParams lo_queryPopulate2 = new QueriesSelectParams();
		populateQueryParams(it_context,lo_queryPopulate2);
		
		//BUILD AGGREGATED QUERY
		QueriesWithResults lo_queryResults2 = lo_queryPopulate2.build(it_context);
		
		//QUERY RESULTS
		retrieveQueryResults(it_context,lo_queryResults2);
		
		//PROCESS DEFAULT PROPOSED IN CA
		ProposedChangeBuilder lo_proposedBuilder = getDefaultProposedChangeBuilder(it_context);

		_log.trace("getDefaultProposed with CA end");
		return lo_proposedBuilder;
	}

	
/**
 * Ignore checks relationships/attributes queries for DefaultProposed checks
 */
	public abstract void ignoreChecks()
		throws Exception;
	
	/**
	 * Add the candidate default proposed changes to check, in priority order
	 */
	public void populateDefaultProposedList(){
		// Each candidate is added independently, so one that fails to build or register is skipped
		// without stopping the others.
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NONE
					.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
					//CHANGE STATUS PROPOSED ACTIVITY
					.addInternalProposedActivity(
							new ProposedActivityBuilder()
							.setInternalOperation(new OperationChangeStatus.ExplicitBuilder(_whatList)
									.setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE))
					)));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NEW VERSION
					.setInternalOperation(new OperationNewVersion.ExplicitBuilder(_where))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NEW MINOR VERSION
					.setInternalOperation(new OperationNewMinorVersion.ExplicitBuilder(_where))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NONE
					.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
					//CHANGE STATUS PROPOSED ACTIVITY
					.addInternalProposedActivity(
							new ProposedActivityBuilder()
							.setInternalOperation(new OperationChangeStatus.ExplicitBuilder(_whatList)
									.setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE))
					)));
		// The shared Modify builder is the last candidate, so it is picked only when every earlier
		// candidate is invalid.
		ECMUtils.ignoreException(()->addProposedToCheck(_modifyBuilder));
	}
	/**
	 * Same as populateDefaultProposedList, except the new version candidates are replaced by
	 * version graph evolution, study, fix and derivative, in that order.
	 */
	public void populateDefaultProposedWithVersionGraphAllowedList(){
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NONE
					.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
					//CHANGE STATUS PROPOSED ACTIVITY
					.addInternalProposedActivity(
							new ProposedActivityBuilder()
							.setInternalOperation(new OperationChangeStatus.ExplicitBuilder(_whatList)
									.setInternalTargetState(IXOperationChangeStatus.TargetState.RELEASE))
					)));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = VERSION GRAPH EVOLUTION
					.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where)
							.setInternalIntent(ENOVersioningSemanticRelationType.EVOLUTION))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = VERSION GRAPH STUDY
					.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where)
							.setInternalIntent(ENOVersioningSemanticRelationType.STUDY))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = VERSION GRAPH FIX
					.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where)
							.setInternalIntent(ENOVersioningSemanticRelationType.FIX))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = VERSION GRAPH DERIVATIVE
					.setInternalOperation(new OperationVersionGraph.ExplicitBuilder(_where)
							.setInternalIntent(ENOVersioningSemanticRelationType.DERIVATIVE))
		));
		ECMUtils.ignoreException(()->
			addProposedToCheck(new ProposedChangeBuilder()
					//WHERE = NONE
					.setInternalOperation(new OperationNone.ExplicitBuilder(_where))
					//CHANGE STATUS PROPOSED ACTIVITY
					.addInternalProposedActivity(
							new ProposedActivityBuilder()
							.setInternalOperation(new OperationChangeStatus.ExplicitBuilder(_whatList)
									.setInternalTargetState(IXOperationChangeStatus.TargetState.OBSOLETE))
					)));
		ECMUtils.ignoreException(()->addProposedToCheck(_modifyBuilder));
	}

/**
 * Implementations must attach the shared check chain and add the builder to _operationBuilderList,
 * or it is never evaluated.
 */
public abstract void addProposedToCheck(ProposedChangeBuilder it_proposedBuilder)
		throws Exception;

	/**
 * Populate relationships/attributes queries for CA checks
 * @param it_context
 * @param io_queryPopulate 
 */
	public void populateRelatedQueryParams(Context it_context, RelatedQueryParams io_queryPopulate){
		_checkChain.populateRelatedQueryParams(it_context, io_queryPopulate);
	}

	/**
	 * Retrieve relationships/attributes queries results for CA checks
	 * @param it_context
	 * @param io_queryFinal 
	 */
	public void retrieveRelatedQueryResults(Context it_context, RelatedQueryResults io_queryFinal){
		_checkChain.retrieveRelatedQueryResults(it_context, io_queryFinal);
	}
	
	/**
 * Populate relationships/attributes queries for default proposed checks
 * @param it_context
 * @param io_queryPopulate 
 */
	public void populateQueryParams(Context it_context, QueriesSelectParams io_queryPopulate){
		_checkChain.populateQueryParams(it_context, io_queryPopulate);
	}

	/**
	 * Retrieve relationships/attributes queries results for default proposed checks
	 * @param it_context
	 * @param io_queryFinal 
	 */
	public void retrieveQueryResults(Context it_context, QueriesWithResults io_queryFinal){
		_checkChain.retrieveQueryResults(it_context, io_queryFinal);
	}
	
	/**
	 * Return the first valid proposed builder, None builder otherwise
	 * @param it_context
	 * @return 
	 */
	public ProposedChangeBuilder getDefaultProposedChangeBuilder(Context it_context){
		_log.trace("getDefaultProposedChangeBuilder start");
		// Candidates are tried in insertion order; if the list is empty or every candidate throws,
		// the None builder is returned.
		for(ProposedChangeBuilder lo_operationBuilder : _operationBuilderList){
			try{
				// Validity is signalled by exceptions; an invalid candidate is only logged and the
				// loop continues.
				lo_operationBuilder.checkWholeStructureIsValid(it_context);
				_log.trace("operation {} is valid", lo_operationBuilder.getOperationType());
				for(ProposedActivityBuilder lo_activityBuilder : lo_operationBuilder.getInternalProposedActivityBuilderList()){
					_log.trace("with activity {}", lo_activityBuilder.getOperationType());
				}
				_log.trace("getDefaultProposedChangeBuilder end");
				return lo_operationBuilder;
			}catch(Exception ex){
				_log.trace("operation {} is invalid", lo_operationBuilder.getOperationType());
				for(ProposedActivityBuilder lo_activityBuilder : lo_operationBuilder.getInternalProposedActivityBuilderList()){
					_log.trace("with activity {}", lo_activityBuilder.getOperationType());
				}
			}
		}
		_log.trace("no valid operation found, default is None");
		_log.trace("getDefaultProposedChangeBuilder end");
		return _noneBuilder;
	}

	
}
