package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.Operation;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Manage all check for proposed pointer this will ensure that checks are only
 * run once, and checks are run together, if possible, with only one request to
 * matrix, versus multiple request for each objects
 */
public class OperationCheckerEngine {

	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * Tail of the chain being built; append() extends from here, so it is null until startNewChain
	 * is called.
	 */
	private OperationChainLink _currentChain;
	/**
	 * One chain root per operation builder, keyed by the builder's own equals and hashCode; a
	 * second startNewChain for the same builder replaces the first chain.
	 */
	private Map<Operation.ExplicitBuilder<?, ?>, OperationChainLink> _operationChainRootList = new HashMap<>();
	/**
	 * Maps each check to the first equal instance seen, so equal checks from different chains
	 * share one state and run once.
	 */
	private Map<OperationCheck, OperationCheck> _singletonCheckLinks = new HashMap<>();

	/**
	 * Create a check chain for a operation
	 * 
	 * @param operationBuilder
	 * @param check
	 * @return OperationCheckerEngine
	 */
	public OperationCheckerEngine startNewChain(Operation.ExplicitBuilder<?, ?> operationBuilder, OperationCheck check) {
		_log.trace("startNewChain with check : {}", check.getCheckName());
		_currentChain = new OperationChainLink(getSingletonCheck(check));
		_operationChainRootList.put(operationBuilder, _currentChain);
		return this;
	}

	/**
	 * add another chained check to the current one
	 * 
	 * @param check
	 * @return OperationCheckerEngine
	 */
	public OperationCheckerEngine append(OperationCheck check) {
		_log.trace("append check : {}", check.getCheckName());
		// Throws NullPointerException when no chain has been started or after clearChains.
		_currentChain = _currentChain.append(getSingletonCheck(check));
		return this;
	}

	/**
	 * Put check as singleton ( will help for pre check single or chain ) i.e to
	 * pre query some global data before a check
	 * 
	 * @param check
	 */
	public void putOperationCheckSingleton(OperationCheck check) {
		_log.trace("putOperationCheckSingleton check : {}, {}", check.getCheckName(), check.hashCode());
		// Registers the check so the engine's pre query passes include it even when no chain
		// references it.
		getSingletonCheck(check);
	}

	/**
	 * Ignore this check, to ignore further calls and making a check valid
	 * 
	 * @param check
	 */
	public void ignoreCheck(OperationCheck check) {
		_log.trace("ignore check : {}", check.getCheckName());
		// Ignoring registers the check if absent, so a later equal check added to a chain receives
		// this ignored instance.
		getSingletonCheck(check).ignore();
	}

	/**
	 * clear all chains
	 */
	public void clearChains() {
		_log.trace("clear chains");
		// Singleton checks are kept, so their cached results and ignored states survive the
		// clearing.
		_currentChain = null;
		_operationChainRootList.clear();
	}

	/* instantiate only one check per syntax */
	private OperationCheck getSingletonCheck(OperationCheck otherCheck) {

		// The argument is discarded when an equal check already exists; callers must use the
		// returned instance, not the one they passed.
		OperationCheck newIfNeeded = _singletonCheckLinks.get(otherCheck);

		if (newIfNeeded == null) {
			_log.trace("addSingletonCheck : {}, {}", otherCheck.getCheckName(), otherCheck.hashCode());
			_singletonCheckLinks.put(otherCheck, otherCheck);
			newIfNeeded = otherCheck;
		}

		else
			_log.trace("check has already been instantiated, retrieving singleton");

		return newIfNeeded;
	}

	/** pre related query topology */
	public void populateRelatedQueryParams(Context context, RelatedQueryParams queriesParams) {
		// Iterates the singleton map, not the chains, so each distinct check contributes its
		// params once however many chains contain it.
		for (OperationCheck check : _singletonCheckLinks.values())
			check.populateRelatedQueryParams(context, queriesParams);
	}

	/** pre related queries */
	public void retrieveRelatedQueryResults(Context context, RelatedQueryResults queriesResults) {
		for (OperationCheck check : _singletonCheckLinks.values())
			check.retrieveRelatedQueryResults(context, queriesResults);
	}

	/** pre query topology */
	public void populateQueryParams(Context context, QueriesSelectParams queriesParams) {
		// Run after retrieveRelatedQueryResults, since the completion checks add the ids collected
		// in that step.
		for (OperationCheck check : _singletonCheckLinks.values())
			check.populateQueryParams(context, queriesParams);

	}

	/** pre queries */
	public void retrieveQueryResults(Context context, QueriesWithResults queriesResults) {
		for (OperationCheck check : _singletonCheckLinks.values())
			check.retrieveQueryResults(context, queriesResults);
	}

	/**
	 * Check that chain of element is valid or not if not valid exception
	 * message is store
	 * 
	 * @param context
	 *            current context
	 * @param operationBuilder
	 *            operation whose chain is checked
	 * @throws Exception
	 *             : fail check with exception message to show
	 */
	public void checkOperationIsAllowed(Context context, Operation.ExplicitBuilder<?, ?> operationBuilder) throws Exception {

		// An operation with no registered chain passes without any check.
		_log.trace("checkOperationIsAllowed start : {}", operationBuilder.getOperationType().getName());
		// First confirm operation exists in checks to be done
		if (_operationChainRootList.containsKey(operationBuilder))
			_operationChainRootList.get(operationBuilder).checkOperationIsAllowed(context);

		else
			_log.trace("no chain check instantiated for operation, valid by default");
	}
}
