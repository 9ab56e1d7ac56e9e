package com.lanvebex.enovia.changeaction.proposedpointer.operationcheck;

import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.RelatedQueryResults;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesSelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;

import java.util.Objects;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Operation validity contract To add custom chain check, create a new type
 * extending OperationCheck and override protected method : -
 * populateInternalRelatedQueryParams & retrieveInternalRelatedQueryResults : to
 * retrieve information using addPid / addAllSelectables into
 * {@link RelatedQueryParams}/ {@link QueriesSelectParams} to also reach data
 * with same argument that the operation one. - checkInternalOperationIsAllowed
 * : to throw an exception if operation is not allowed
 * 
 */
public abstract class OperationCheck {

	/**
	 * Logs under the ChangeAction logger, so trace output of every check shares that category.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	/**
	 * PENDING is the only state in which the query hooks and the check body run; the other three
	 * are terminal except that ignore() can overwrite any of them.
	 */
	private enum CheckState {
		PENDING, VALID, INVALID, IGNORE
	}

	private String _checkName;
	private CheckState _checkState;
	private String _exceptionMessage;

	/** Constructor */
	public OperationCheck() {
		// Simple class name only, so two checks of the same class share a name even when their
		// fields differ.
		_checkName = this.getClass().getSimpleName();
		_checkState = CheckState.PENDING;
	}

	/**
	 * @return check name as per class simple name
	 */
	public String getCheckName() {
		return _checkName;
	}

	/**
	 * Pre query in order to get information
	 * 
	 * @param context
	 *            current context
	 * @param queryParams
	 *            env to populate additional parameters
	 *            {@link RelatedQueryParams}
	 */
	public final void populateRelatedQueryParams(Context context, RelatedQueryParams queryParams) {
		// Once a check is resolved or ignored, its pre queries are skipped, so a later batch does
		// not request its data again.
		if (_checkState == CheckState.PENDING)
			populateInternalRelatedQueryParams(context, queryParams);
	}

	protected void populateInternalRelatedQueryParams(Context context, RelatedQueryParams queryParams) {
		// by default do nothing
	}

	/**
	 * Retrieve pre query results
	 * 
	 * @param context
	 *            current context
	 * @param queriesResults
	 *            caching environment {@link RelatedQueryResults}
	 */
	public final void retrieveRelatedQueryResults(Context context, RelatedQueryResults queriesResults) {
		if (_checkState == CheckState.PENDING)
			retrieveInternalRelatedQueryResults(context, queriesResults);
	}

	protected void retrieveInternalRelatedQueryResults(Context context, RelatedQueryResults queriesResults) {
		// by default do nothing
	}

	/**
	 * pre Query in Matrix To get information
	 * 
	 * @param context
	 *            current context
	 * @param queryParams
	 *            env to populate additional parameters
	 *            {@link QueriesSelectParams}
	 */
	public final void populateQueryParams(Context context, QueriesSelectParams queryParams) {
		if (_checkState == CheckState.PENDING)
			populateInternalQueryParams(context, queryParams);
	}

	protected void populateInternalQueryParams(Context context, QueriesSelectParams queryParams) {
		// by default do nothing
	}

	/**
	 * Retrieve pre query results
	 * 
	 * @param context
	 *            current context
	 * @param queriesResults
	 *            caching environment {@link QueriesWithResults}
	 */
	public final void retrieveQueryResults(Context context, QueriesWithResults queriesResults) {
		if (_checkState == CheckState.PENDING)
			retrieveInternalQueryResults(context, queriesResults);
	}

	protected void retrieveInternalQueryResults(Context context, QueriesWithResults queriesResults) {
		// by default do nothing
	}

	/**
	 * Check for this chain element; the result is kept so the check is only
	 * run once
	 * 
	 * @param context
	 *            current context
	 * @throws Exception
	 *             : fail check with exception message to show
	 */
	public final void checkOperationIsAllowed(Context context) throws Exception {

		try {
			_log.trace("check {} start : {}", _checkName, _checkState);
			// Result is cached: a check body runs at most once while PENDING, and later calls
			// replay VALID, IGNORE or the stored failure.
			switch (_checkState) {
			case VALID:
			case IGNORE:
				return; // already validated or ignored

			case INVALID:
				// Rethrows a fresh Exception with only the stored message; the original type and
				// stack are not kept.
				throw new Exception(_exceptionMessage); // already invalidated

			case PENDING:
				checkInternalOperationIsAllowed(context); // check contract
				_checkState = CheckState.VALID;
				break;

			default:
				throw new Exception("Internal Error");

			}
		}

		catch (Exception e) {

			// Any exception, including the one rebuilt for INVALID or from the default branch,
			// leaves the state INVALID with its message.
			_checkState = CheckState.INVALID;
			_exceptionMessage = e.getMessage();

			throw e;
		}

		finally {
			_log.trace("check {} end : {}", _checkName, _checkState);
		}

	}

	/**
	 * ignore this check from checker engine singletons
	 */
	public void ignore() {
		// Also overrides VALID or INVALID, so an earlier failure is forgotten and later calls
		// return normally.
		_checkState = CheckState.IGNORE;
	}

	/** override this to check operation state is allowed or not */
	protected abstract void checkInternalOperationIsAllowed(Context context) throws Exception;

	/**
	 * Hashes by class only; subclasses mix their own fields in so equal checks land in the same
	 * bucket of the engine's singleton map.
	 */
	@Override
	public int hashCode() {
		return getClass().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		// Equal only for the exact same runtime class, never for a subclass instance against its
		// parent.
		if (!(obj instanceof OperationCheck))
			return false;

		OperationCheck other = (OperationCheck) obj;
		return Objects.equals(this.getClass(), other.getClass());
	}
}
