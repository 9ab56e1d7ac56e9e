/*
 * Loads and saves the business state of one investigation request held by an InvestigationRequest.
 * The maturity and business state names are cached, and load() skips all work while they still
 * match the holder. Otherwise it picks an inner DAO from the business state name, lets it add its
 * selects to a single-object query, runs the query, and has the DAO build the matching state
 * object and pass it to the holder through initializeState. saveState delegates the write to the
 * current DAO, which sets the maturity state, swaps the business interface and writes the state's
 * attributes, and then records the new names and DAO. Every DAO except the Define one reads the
 * same Transition Comment attribute.
 */
package com.lanvebex.enovia.investigationprocess.request.state;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRCancelled;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRPermanentClose;
import com.lanvebex.enovia.investigationprocess.request.state.close.IRProvisionalClose;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IRAssess;
import com.lanvebex.enovia.investigationprocess.request.state.inwork.IREvaluate;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRDefine;
import com.lanvebex.enovia.investigationprocess.request.state.open.IRNeedClarification;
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

public class InvestigationStateDAO {

	/**
	 * Static logger shared by all instances and used only for trace messages around loads and
	 * saves.
	 */
	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	/**
	 * The request whose state is read and written; the inner DAO classes read its physical id and
	 * business object and hand built states back to it.
	 */
	private final InvestigationRequest _holder;

	/**
	 * Maturity state name last read from the holder or last written by saveState; isUpToDate
	 * compares it with the holder.
	 */
	private String _currentState;
	/**
	 * Business state name with the same origin; besides the cache check,
	 * BusinessStateDAO.saveState uses it as the interface to remove, so it must still hold the old
	 * name while a save runs.
	 */
	private String _businessStateName;
	/**
	 * DAO matching _businessStateName; it is null until the first load or save, which keeps
	 * isUpToDate false.
	 */
	private BusinessStateDAO _businessDAO;

	/**
	 * use by client, the load is postponed to avoid posting useless query
	 * 
	 * @param holder
	 */
	public InvestigationStateDAO(InvestigationRequest holder) {
		// The values are copied here but no DAO is chosen and no query runs. isUpToDate stays false
		// until a DAO has been chosen, so the first load still queries.
		this._holder = holder;
		this._currentState = holder.getCurrent();
		this._businessStateName = holder.getBusinessStateName();
	}

	/**
	 * To call before a state get to avoid useless call when data is already loaded
	 * 
	 * @param context
	 * @throws Exception
	 */
	public void load(final Context context) throws Exception {

		// Returns without querying while a DAO exists and both cached names still equal the
		// holder's; a change in either name on the holder forces a reload.
		if (isUpToDate()) {
			return;
		}

		// Names are re-read so the cache and DAO match the holder as it is now, e.g. a holder
		// reporting "Investigation Request Business State Evaluate" gets an EvaluateStateDAO.
		_currentState = _holder.getCurrent();
		_businessStateName = _holder.getBusinessStateName();
		// Throws before any query runs when the name has no matching case.
		_businessDAO = getBusinessStateDAO(_businessStateName);

		// A fresh params object is built on each load; the chosen DAO adds the physical id and
		// selectables it needs, and the Define DAO adds none.
		final SingleObjectQuerySelectParams queryParams = new SingleObjectQuerySelectParams();
		_businessDAO.populateQueryParams(queryParams);

		// query
		final SingleObjectQueryWithResults results = queryParams.query(context);

		// load
		_businessDAO.loadStateData(context, results);
	}

	/**
	 * True only when all three cached fields are set and both names equal the holder's; a null
	 * name from the holder makes equals return false rather than throw.
	 */
	public boolean isUpToDate() {
		return _currentState != null
				&& _businessStateName != null
				&& _businessDAO != null
				&& _currentState.equals(_holder.getCurrent())
				&& _businessStateName.equals(_holder.getBusinessStateName());
	}


	/**
	 * Expects _businessDAO to be set by an earlier load or save. The write goes through the old
	 * state's DAO because it removes the interface named by the old _businessStateName; the cached
	 * fields change only after the write returns, so if it throws they still describe the previous
	 * state. Example: saving Define to Evaluate removes the Define interface, adds the Evaluate
	 * one, then caches the Evaluate names and an EvaluateStateDAO.
	 */
	public void saveState(final Context context, final InvestigationRequestState state) throws MatrixException {

		_businessDAO.saveState(context, state);
		// The cache takes the db names just written, so the next isUpToDate compares the holder
		// with what was saved.
		_currentState = state.getMaturityState().getDbName();
		_businessStateName = state.getBusinessState().getDbName();
		_businessDAO = getBusinessStateDAO(state);
	}

	/**
	 * Maps a stored business state name to a new DAO; a null name fails with NullPointerException
	 * from the String switch, and an unknown name fails with an Exception carrying the name.
	 */
	private BusinessStateDAO getBusinessStateDAO(final String stateName) throws Exception {

		switch (stateName) {
			case "Investigation Request Business State Define":
				return new DefineStateDAO();
			case "Investigation Request Business State Need Clarification":
				return new NeedClarificationStateDAO();
			case "Investigation Request Business State Evaluate":
				return new EvaluateStateDAO();
			case "Investigation Request Business State Assess":
				return new AssessStateDAO();
			case "Investigation Request Business State Permanent Close":
				return new PermanentCloseStateDAO();
			case "Investigation Request Business State Provisional Close":
				return new ProvisionalCloseStateDAO();
			case "Investigation Request Business State Cancelled":
				return new CancelledStateDAO();
			default:
				throw new Exception("Business State not found : " + stateName);
		}
	}
	/**
	 * The same mapping keyed by the enum of a state being saved; a null business state throws
	 * NullPointerException, and the default is reached only by an enum constant that has no case
	 * here.
	 */
	private BusinessStateDAO getBusinessStateDAO(final InvestigationRequestState state) {

		switch (state.getBusinessState()) {
			case DEFINE:
				return new DefineStateDAO();
			case NEED_CLARIFICATION:
				return new NeedClarificationStateDAO();
			case EVALUATE:
				return new EvaluateStateDAO();
			case ASSESS:
				return new AssessStateDAO();
			case PERMANENT_CLOSE:
				return new PermanentCloseStateDAO();
			case PROVISIONAL_CLOSE:
				return new ProvisionalCloseStateDAO();
			case CANCELLED:
				return new CancelledStateDAO();
			default:
				throw new IncompatibleClassChangeError();
		}

	}

	/**
	 * Inner, not static, so each subclass reaches the outer _holder and _businessStateName;
	 * subclasses decide what to select and how to build a state, while saving is shared.
	 */
	private abstract class BusinessStateDAO {

		public abstract void populateQueryParams(SingleObjectQuerySelectParams params);

		public abstract void loadStateData(Context context, SingleObjectQueryWithResults results);


		public void saveState(final Context context, final InvestigationRequestState state) throws MatrixException {

			// The four writes below run inside this one ECMUtils call, in order: maturity state,
			// interface removal, interface addition, attributes.
			ECMUtils.execRunnableWithTransactionData(context, "IRModeler", "TRUE", () -> {

				// The maturity state is set first, through the UnifiedChangeCommonTriggers JPO's
				// setState, with the holder's physical id and the target maturity db name.
				_log.trace("Saving IR state start : {} ", state);

				// change state
				JPO.invoke(context, "UnifiedChangeCommonTriggers", null,
						"setState", new String[]{_holder.getPhysicalId(), state.getMaturityState().getDbName()});

				// The removal that follows uses the outer _businessStateName, which still names
				// the old state because saveState updates it only after this runnable finishes.
				_log.trace("Set state {}", state.getMaturityState());
				// change bus interface

				final BusinessObject businessObject = _holder.getBusinessObject();

				// remove old interface
				businessObject.removeBusinessInterface(context, new BusinessInterface(_businessStateName, new Vault("")));
				_log.trace("Removed interface {}", _businessStateName);

				// add new interface
				businessObject.addBusinessInterface(context, new BusinessInterface(state.getBusinessState().getDbName(), new Vault("")));
				// The attributes are written after the interface swap; for states built by
				// loadStateData they are the one-entry Transition Comment list.
				_log.trace("Add interface {}", state.getBusinessState());
				// set data
				businessObject.setAttributes(context, state.getAssociatedAttributes());
				_log.trace("Set attributes {}", state.getAssociatedAttributes());

				_log.trace("Saving IR state end : {} ", state);
			});
		}
	}

	/**
	 * Define reads nothing from the database; its state is built from the holder alone.
	 */
	private class DefineStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			// nothing to do here

		}

		/**
		 * The results argument is ignored because populateQueryParams selected nothing.
		 */
		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			// nothing to load
			final IRDefine state = new IRDefine(_holder);
			_holder.initializeState(state);
		}
	}


	/**
	 * Sets the pattern the other state DAOs repeat: select the Transition Comment attribute for
	 * the holder's physical id, read it back with the identical selectable string, wrap it in a
	 * one-entry AttributeList, build the state and hand it to the holder.
	 */
	private class NeedClarificationStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			// This physical id is the key that getElementWithSelect uses in loadStateData, so both
			// sides must use _holder.getPhysicalId().
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [NEED CLARIFICATION] start");

			// The cast assumes the query returned a BusinessObjectWithSelect for the holder's
			// physical id.
			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());

			// extract required clarification attribute
			final String clarificationRequired = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("clarificationRequired : {}", clarificationRequired);

			// build associated attributes
			final AttributeList clarificationAttributes = new AttributeList();
			// The attribute is named by the selectable without its wrapper: "attribute[X]" is
			// selected and the value is stored as an Attribute named X.
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationRequired));

			// build the corresponding state
			final IRNeedClarification state = new IRNeedClarification(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);
			_log.trace("loadStateData [NEED CLARIFICATION] end");
		}
	}

	/**
	 * Uses the same select and attribute as Need Clarification; only the built state class,
	 * IREvaluate, differs.
	 */
	private class EvaluateStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [EVALUATE] start");

			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());
			// extract data

			final String clarificationDetails = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("clarificationDetails : {}", clarificationDetails);

			final AttributeList clarificationAttributes = new AttributeList();
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));

			// build the corresponding state
			final IREvaluate state = new IREvaluate(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);
			_log.trace("loadStateData [EVALUATE] end");
		}
	}

	/**
	 * Same select and attribute again, building an IRAssess.
	 */
	private class AssessStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [ASSESS] start");

			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());
			// extract data

			final String clarificationDetails = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			// The value logged as assessmentDetails is the same Transition Comment attribute.
			_log.trace("assessmentDetails : {}", clarificationDetails);

			final AttributeList clarificationAttributes = new AttributeList();
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));

			// build the corresponding state
			final IRAssess state = new IRAssess(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);

			_log.trace("loadStateData [ASSESS] end");
		}
	}

	/**
	 * Same select and attribute, building an IRProvisionalClose.
	 */
	private class ProvisionalCloseStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [PROVISIONAL CLOSE] start");

			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());
			// extract data

			final String clarificationDetails = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", clarificationDetails);

			final AttributeList clarificationAttributes = new AttributeList();
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));

			// build the corresponding state
			final IRProvisionalClose state = new IRProvisionalClose(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);

			_log.trace("loadStateData [PROVISIONAL CLOSE] end");
		}
	}
	/**
	 * Same select and attribute, building an IRPermanentClose.
	 */
	private class PermanentCloseStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [PERMANENT CLOSE] start");

			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());
			// extract data

			final String clarificationDetails = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", clarificationDetails);

			final AttributeList clarificationAttributes = new AttributeList();
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));

			// build the corresponding state
			final IRPermanentClose state = new IRPermanentClose(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);

			_log.trace("loadStateData [PERMANENT CLOSE] end");
		}
	}

	/**
	 * Same select and attribute, building an IRCancelled.
	 */
	private class CancelledStateDAO extends BusinessStateDAO {

		@Override
		public void populateQueryParams(final SingleObjectQuerySelectParams params) {
			params.addPid(_holder.getPhysicalId());
			params.addSelectable("attribute[Abstract Investigation Request Business State.Transition Comment]");
		}

		@Override
		public void loadStateData(final Context context, final SingleObjectQueryWithResults results) {

			_log.trace("loadStateData [CANCELLED] start");

			final BusinessObjectWithSelect currentDataResults = (BusinessObjectWithSelect) results.getElementWithSelect(_holder.getPhysicalId());
		// extract data

			final String clarificationDetails = (String) currentDataResults.getSelectData("attribute[Abstract Investigation Request Business State.Transition Comment]");
			_log.trace("assessmentDetails : {}", clarificationDetails);

			final AttributeList clarificationAttributes = new AttributeList();
			clarificationAttributes.add(new Attribute("Abstract Investigation Request Business State.Transition Comment", clarificationDetails));

			// build the corresponding state
			final IRCancelled state = new IRCancelled(_holder, clarificationAttributes);

			// initialise the holder
			_holder.initializeState(state);

			_log.trace("loadStateData [CANCELLED] end");
		}
	}

}
