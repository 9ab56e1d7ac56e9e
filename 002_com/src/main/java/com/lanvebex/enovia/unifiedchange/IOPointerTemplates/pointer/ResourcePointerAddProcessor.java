/*
 * Drives the adding of pointers to one holder inside an active transaction. Builders are queued,
 * and one shared query is built from what every builder asks for, unless results were supplied
 * beforehand. Each builder is then validated and turned into a pointer, and each valid pointer is
 * persisted. Subclasses supply extra query selectables and four hooks called in a fixed order:
 * pre-creation, per-pointer valid addition, per-pointer creation and post-creation. Failures of
 * single builders or pointers go into a report instead of stopping the run, and the holder's stamp
 * update and save run last.
 */
package com.lanvebex.enovia.unifiedchange.IOPointerTemplates.pointer;

import com.lanvebex.enovia.unifiedchange.dao.BasicCommonManager;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMErrorException;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMWarningException;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public abstract class ResourcePointerAddProcessor<Pointer, Holder extends BasicCommonManager, PointerBuilder extends ResourcePointerBuilder<Pointer, Holder>> {

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

	protected final Holder _holder;
	protected final List<PointerBuilder> _builderList;
	/**
	 * A HashSet, so pointers equal under equals/hashCode are created only once, and creation order
	 * does not follow builder order.
	 */
	protected final Set<Pointer> _validPointerList;
	/**
	 * Either injected through setQueryResults or built during process; process builds it only
	 * while it is still null.
	 */
	protected QueriesWithResults _queryResults;
	/**
	 * Replaced by a fresh report at the start of each process call; getReport returns null before
	 * the first call.
	 */
	protected ECMReport _processReport;

	public ResourcePointerAddProcessor(Holder iHolder) {
		_holder = iHolder;
		_builderList = new ArrayList<>();
		_validPointerList = new HashSet<>();
	}

	public ResourcePointerAddProcessor(Holder iHolder, Collection<? extends PointerBuilder> iBuilderList) {
		_holder = iHolder;
		_builderList = new ArrayList<>(iBuilderList);
		_validPointerList = new HashSet<>();
	}

	/**
	 * Returns <code>true</code> if <code>_builderList</code> contains no elements, <code>false</code> otherwise.
	 */
	public boolean isEmpty() {
		return _builderList.isEmpty();
	}

	public void addBuilder(PointerBuilder iPbuilder) {
		_builderList.add(iPbuilder);
	}

	public void addAllBuilder(Collection<PointerBuilder> iPbuilderCol) {
		_builderList.addAll(iPbuilderCol);
	}

	public List<PointerBuilder> getBuilderList() {
		return _builderList;
	}

	public Set<Pointer> getValidPointerList() {
		return _validPointerList;
	}

	public ECMReport getReport() {
		return _processReport;
	}

	/**
	 * Each builder adds its resource ids and one selectable per forbidden type before the subclass
	 * adds its own, so all builders share a single query.
	 */
	public void populateQueryParams(Context iCtx, QueriesSelectParams oQueries) {
		for (ResourcePointerBuilder<Pointer, Holder> pb : _builderList) {
			pb.populateQueryIds(oQueries);
			pb.populateTypeKindSelectable(oQueries);
		}
		populateQuerySelectables(iCtx, oQueries);
	}

	/* Add the selectables required for the validation + enrichissement */
	protected abstract void populateQuerySelectables(Context iCtx, QueriesSelectParams oQueries);

	public void setQueryResults(QueriesWithResults iQueryResults) {
		_queryResults = iQueryResults;
	}

	public ECMReport process(Context iCtx) throws Exception {
		_processReport = new ECMReport();

		// An empty builder list returns an empty report before the transaction check, so no lock,
		// hook or holder update happens.
		if (isEmpty()) {
			return _processReport;
		}
		
		boolean transActivated = false;
		if(iCtx.isTransactionActive()) {
			transActivated = true;
		}
		// Must be in a transaction
		if (!transActivated) {
			throw new Exception("Transaction should be active");
		}

		// The holder is locked before any hook runs; exceptions from the lock, the pre/post hooks
		// or the holder stamp and update are not caught and leave process without a report.
		_holder.lockForUpdate(iCtx);

		preProcessCreation(iCtx);

		if (_queryResults == null) { // 1 same query
			QueriesSelectParams qsp = new QueriesSelectParams();
			populateQueryParams(iCtx, qsp);
			_queryResults = qsp.build(iCtx);
		}

		// Every builder is tried even after earlier failures: warning and error exceptions are
		// reported under their object id, any other exception as an error keyed "External", and a
		// failing builder contributes no pointer.
		for (PointerBuilder pb : _builderList) { // we do need to compute all errors
			try {
				Optional<Pointer> optionalPointer = buildValidPointer(iCtx, pb);
				if (optionalPointer.isPresent()) { // valid
					_validPointerList.add(optionalPointer.get());
				}
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}", e.getMessage());
				_processReport.addWarning(e.getObjectId(), e.getMessage());
			} catch (ECMErrorException e) {
				_log.trace("Catching error : {}", e.getMessage());
				_processReport.addError(e.getObjectId(), e.getMessage());
			} catch (Exception e) {
				_log.trace("Catching external error : {}", e.getMessage());
				_processReport.addError("External", e.getMessage());
			}
		}

		// creation step : every ValidInput must be persisted
		for (Pointer p : _validPointerList) {
			// Same reporting rule as the build loop; a pointer whose creation fails stays in the
			// valid set, while its failure is recorded in the report.
			try {
				_log.trace("create pointer start");
				inProcessCreation(iCtx, p);
				_log.trace("pointer persisted");
			} catch (ECMWarningException e) {
				_log.trace("Catching warning : {}", e.getMessage());
				_processReport.addWarning(e.getObjectId(), e.getMessage());
			} catch (ECMErrorException e) {
				_log.trace("Catching error : {}", e.getMessage());
				_processReport.addError(e.getObjectId(), e.getMessage());
			} catch (Exception e) {
				_log.trace("Catching external error : {}", e.getMessage());
				_processReport.addError("External", e.getMessage());
			}
		}

		// Postprocess of all pointers
		postProcessCreation(iCtx);

		// update _holder internal time stamp
		_holder.updateInputStamp(iCtx);

		_holder.update(iCtx);

		return _processReport;
	}

	/**
	 * Returns empty when the builder judges itself invalid; otherwise it enriches the builder from
	 * the shared results, builds the pointer against the holder and runs the valid-addition hook.
	 * Any exception on the way propagates to the caller, so that pointer is never added to the
	 * valid set.
	 */
	public Optional<Pointer> buildValidPointer(Context iCtx, PointerBuilder pb) throws Exception {
		_log.trace("check pointer start");
		// Reads _queryResults, which is only sure to be set inside process or after
		// setQueryResults has been called.
		if (!pb.checkPointerIsValid(iCtx, _queryResults)) {
			return Optional.empty();
		}
		_log.trace("check build valid");
		// Enrich it
		pb.enrichBuilderFromQueryResults(iCtx, _queryResults);
		
		_log.trace("enrichFromQueryResults done");
		// Build pointer
		Pointer pinpoint = pb.buildPointer(iCtx, _holder);
		_log.trace("pointer created : {}", pinpoint);
		inProcessValidAddition(iCtx, pinpoint);
		_log.trace("pointer is valid");
		return Optional.of(pinpoint);
	}

	public abstract void preProcessCreation(Context iCtx) throws Exception;

	public abstract void inProcessValidAddition(Context iCtx, Pointer iPointer) throws Exception;

	public abstract void inProcessCreation(Context iCtx, Pointer iPointer) throws Exception;

	public abstract void postProcessCreation(Context iCtx) throws Exception;

}
