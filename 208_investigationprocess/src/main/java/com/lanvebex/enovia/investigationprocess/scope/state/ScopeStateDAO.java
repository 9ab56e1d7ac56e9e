/*
 * Loads and saves the maturity state and business state of a ScopeAnalysis holder. The class
 * caches the holder's state names and picks an inner DAO for the current business state. Loading
 * builds a single-object query from that DAO's selectables, and the DAO then turns the results
 * into the matching Scope state object and passes it to holder.initializeState. Saving goes
 * through the active DAO, which sets the maturity state, swaps the business-state interface and
 * writes attributes. The outer object then records the new names and switches to the DAO for the
 * new business state. load must run before saveState, because _businessDAO starts as null.
 */
package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeCancelled;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopePermanentClose;
import com.lanvebex.enovia.investigationprocess.scope.state.close.ScopeProvisionalClose;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeAssess;
import com.lanvebex.enovia.investigationprocess.scope.state.inwork.ScopeEvaluate;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeDefine;
import com.lanvebex.enovia.investigationprocess.scope.state.open.ScopeNeedClarification;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQuerySelectParams;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleObjectQueryWithResults;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessInterface;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.Vault;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ScopeStateDAO {
	
	protected final static XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");
	
	/**
	 * The analysis whose state is read and written; every inner DAO reads its physical id and
	 * business object through this reference.
	 */
	private final ScopeAnalysis _holder;
	/**
	 * Cached maturity state name, compared with the holder's live value in isUpToDate to decide
	 * whether load can skip the query.
	 */
	private String _currentState;
	/**
	 * Cached business state interface name. The inner saveState also reads it to know which
	 * interface to remove, so it must still hold the old name during that call.
	 */
	private String _businessStateName;
	/**
	 * Null until the first load, so a saveState before any load has no DAO to call.
	 */
	private BusinessStateDAO _businessDAO;

	public ScopeStateDAO(final ScopeAnalysis holder) {
		this._holder = holder;
		this._currentState = holder.getCurrent();
		this._businessStateName = holder.getBusinessStateName();
	}
	
	/**
	 * Returns early only when a DAO exists and both cached names still match the holder. Otherwise
	 * it refreshes the cache, selects a DAO by name, runs one query and lets the DAO initialize
	 * the holder's state. On the first call _businessDAO is null, so the query always runs.
	 */
	public void load(final Context ctx) throws Exception {
		if(this._businessDAO != null && this.isUpToDate() == true) {
			return;
		}
		this._currentState = this._holder.getCurrent();
		this._businessStateName = this._holder.getBusinessStateName();
		this._businessDAO = this.getBusinessStateDAO(this._businessStateName);
		final SingleObjectQuerySelectParams params = new SingleObjectQuerySelectParams();
		// Each DAO adds its own pid and selectables. DefineStateDAO adds none, and its
		// loadStateData ignores the results.
		this._businessDAO.populateQueryParams(params);
		final SingleObjectQueryWithResults results = params.query(ctx);
		this._businessDAO.loadStateData(ctx, results);
	}
	
	/**
	 * A null cached name gives false rather than an exception. Example: cached current "A" and
	 * holder current "A", with equal business names, gives true, and load then returns at once.
	 */
	public boolean isUpToDate() {
		return this._currentState != null && this._businessStateName != null
				&& this._currentState.equals(this._holder.getCurrent()) 
				&& this._businessStateName.equals(this._holder.getBusinessStateName());
	}
	
	/**
	 * The DAO's saveState runs first, while _businessStateName still holds the previous interface
	 * name; it uses that name to remove the old interface. Updating the fields before this call
	 * would make it remove the new interface instead. Afterwards the cache holds the saved names
	 * and _businessDAO matches the new business state, but loadStateData is not called here.
	 */
	public void saveState(final Context ctx, final ScopeAnalysisState state) throws MatrixException {
		this._businessDAO.saveState(ctx, state);
		this._currentState = state.getMaturityState().getDbName();
		this._businessStateName = state.getBusinessState().getDbName();
		this._businessDAO = this.getBusinessStateDAO(state);
	}

	/**
	 * Maps a stored business state interface name to its DAO by exact, case-sensitive match. An
	 * unknown name throws an Exception that carries the name, and a null name makes the string
	 * switch throw NullPointerException.
	 */
	private BusinessStateDAO getBusinessStateDAO(final String businessState) throws Exception {
		switch (businessState) {
		case "Investigation Request Business State Define": return new DefineStateDAO();
		case "Investigation Request Business State Need Clarification": return new NeedClarificationStateDAO();
		case "Investigation Request Business State Evaluate": return new EvaluateStateDAO();
		case "Investigation Request Business State Assess": return new AssessStateDAO();
		case "Investigation Request Business State Permanent Close": return new PermanentCloseStateDAO();
		case "Investigation Request Business State Provisional Close": return new ProvisionalCloseStateDAO();
		case "Investigation Request Business State Cancelled": return new CancelledStateDAO();
		default: throw new Exception("Business State not found : "+businessState);
		}
	}

	/**
	 * Enum-based counterpart of the name lookup, used after a save when the target
	 * ScopeAnalysisState is already in hand. The seven cases mirror the seven names in the string
	 * switch.
	 */
	private BusinessStateDAO getBusinessStateDAO(final ScopeAnalysisState state) {
		switch(state.getBusinessState()) {
		case DEFINE: return new DefineStateDAO();
		case NEED_CLARIFICATION: return new NeedClarificationStateDAO();
		case EVALUATE: return new EvaluateStateDAO();
		case ASSESS: return new AssessStateDAO();
		case PERMANENT_CLOSE: return new PermanentCloseStateDAO();
		case PROVISIONAL_CLOSE: return new ProvisionalCloseStateDAO();
		case CANCELLED: return new CancelledStateDAO();
		default: throw new IncompatibleClassChangeError();
		}
	}
	
	
	/**
	 * Per-business-state strategy. Subclasses state what to query and how to build the state
	 * object from the results, while all of them share the same save sequence.
	 */
	private abstract class BusinessStateDAO {
		
		public abstract void populateQueryParams(SingleObjectQuerySelectParams params);
		
		public abstract void loadStateData(Context ctx, SingleObjectQueryWithResults results);
	
		/**
		 * The body runs as a lambda passed to ECMUtils.execRunnableWithTransactionData, together
		 * with the "IRModeler" and "TRUE" arguments. Any MatrixException from that call propagates
		 * to the outer saveState before the cached fields are updated.
		 */
		public void saveState(final Context ctx, final ScopeAnalysisState state) throws MatrixException {
			ECMUtils.execRunnableWithTransactionData(ctx, "IRModeler", "TRUE", () -> {	
				_log.trace("Saving Scope state start : {} ", state);

				// The maturity change is made by calling the setState method of the
				// UnifiedChangeCommonTriggers JPO with the physical id and the target maturity
				// database name. It comes before the interface swap and attribute writes.
				JPO.invoke(ctx, "UnifiedChangeCommonTriggers", null, 
						"setState", 
						new String[] { _holder.getPhysicalId(), state.getMaturityState().getDbName() });
				_log.trace("Set state {}", state.getMaturityState());
				final BusinessObject bo = _holder.getBusinessObject();

				// Swap the business state interface: drop the previous one, add the new one
				bo.removeBusinessInterface(ctx, new BusinessInterface(_businessStateName, new Vault("")));
				_log.trace("Removed interface {}", _businessStateName);
				bo.addBusinessInterface(ctx, new BusinessInterface(state.getBusinessState().getDbName(), new Vault("")));
				_log.trace("Add interface {}", state.getBusinessState());
				// Attributes are written after the new interface is added, so the order matters if
				// the attributes belong to that interface.
				bo.setAttributes(ctx, state.getAssociatedAttributes());
				_log.trace("Set attributes {}", state.getAssociatedAttributes());
				_log.trace("Saving Scope state end : {} ", state);
			});
		}

	}

	
	/**
	 * The Define state has no stored data to read, so it builds ScopeDefine from the holder alone.
	 */
	private final class DefineStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			// NOP
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			final ScopeDefine state = new ScopeDefine(_holder);
			_holder.initializeState(state);
		}
	}
	
	private final class NeedClarificationStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			// This selectable string must match the key read in loadStateData, or getSelectData
			// finds nothing for it.
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [NEED CLARIFICATION] start");
			// Looks up the result row by the same physical id added as the pid in
			// populateQueryParams.
			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String clarificationRequired = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("clarificationRequired : {}", clarificationRequired);
			AttributeList attrList = new AttributeList();
			// Copies the transition comment into an attribute with the same name, so the state
			// object holds the value that setAttributes would write back on a save.
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationRequired));
			final ScopeNeedClarification state = new ScopeNeedClarification(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [NEED CLARIFICATION] end");

		}
	}

	/**
	 * Reads the same transition comment attribute as NeedClarificationStateDAO but builds a
	 * ScopeEvaluate state.
	 */
	private final class EvaluateStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [EVALUATE] start");
			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String clarificationDetails = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("clarificationDetails : {}", clarificationDetails);

			AttributeList attrList = new AttributeList();
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));
			final ScopeEvaluate state = new ScopeEvaluate(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [EVALUATE] end");
		}
	}

	/**
	 * Reads the shared transition comment attribute and builds a ScopeAssess state from it.
	 */
	private final class AssessStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [ASSESS] start");

			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String assessmentDetails = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", assessmentDetails);

			AttributeList attrList = new AttributeList();
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", assessmentDetails));
			final ScopeAssess state = new ScopeAssess(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [ASSESS] end");
		}
	}

	/**
	 * Reads the shared transition comment attribute and builds a ScopeProvisionalClose state.
	 */
	private final class ProvisionalCloseStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [PROVISIONAL CLOSE] start");

			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String assessmentDetails = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", assessmentDetails);

			AttributeList attrList = new AttributeList();
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", assessmentDetails));
			final ScopeProvisionalClose state = new ScopeProvisionalClose(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [PROVISIONAL CLOSE] end");
		}
	}

	/**
	 * Reads the shared transition comment attribute and builds a ScopePermanentClose state.
	 */
	private final class PermanentCloseStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [PROVISIONAL CLOSE] start");

			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String assessmentDetails = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", assessmentDetails);

			AttributeList attrList = new AttributeList();
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", assessmentDetails));
			final ScopePermanentClose state = new ScopePermanentClose(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [PROVISIONAL CLOSE] end");
		}
	}

	/**
	 * Reads the shared transition comment attribute and builds a ScopeCancelled state. Apart from
	 * the state class it creates, it follows the same query and load steps as the other non-Define
	 * DAOs.
	 */
	private final class CancelledStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(Context ctx, SingleObjectQueryWithResults results) {
			_log.trace("loadStateData [PROVISIONAL CLOSE] start");

			final BusinessObjectWithSelect sel = results.getElementWithSelect(_holder.getPhysicalId());
			String assessmentDetails = sel.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", assessmentDetails);

			AttributeList attrList = new AttributeList();
			attrList.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", assessmentDetails));
			final ScopeCancelled state = new ScopeCancelled(_holder, attrList);
			_holder.initializeState(state);
			_log.trace("loadStateData [PROVISIONAL CLOSE] end");
		}
	}


}
