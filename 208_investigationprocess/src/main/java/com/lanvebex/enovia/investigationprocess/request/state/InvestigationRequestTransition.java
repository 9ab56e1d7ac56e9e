package com.lanvebex.enovia.investigationprocess.request.state;

import com.lanvebex.enovia.investigationprocess.request.InvestigationRequest;
import com.lanvebex.enovia.modeler.state.IXInvestigationRequestTransition;
import com.lanvebex.enovia.modeler.state.InvestigationRequestBusinessState;
import com.lanvebex.enovia.modeler.state.InvestigationRequestMaturityState;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Stream;

import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 *
 * transition of an InvestigationRequest instance from its current state to a
 * target state. it can <b>CHECK</b> if transition is possible and perform it.
 *
 *
 */
public class InvestigationRequestTransition implements IXInvestigationRequestTransition {

	protected static final XLogger _log = XLoggerFactory.getXLogger("InvestigationRequest");

	private final InvestigationRequest _ir;
	private final InvestigationRequestState _originState, _targetState;

	// rows: origin business state ordinal, columns: target business state ordinal
	public static final boolean INVESTIGATION_REQUEST_TRANSITION_GRAPH[][] = {
			{ false, false, true, true, false, false, true },
			{ false, false, true, false, false, false, true },
			{ false, true, false, true, false, false, true },
			{ false, true, false, false, true, false, true },
			{ false, false, false, true, false, false, false },
			{ false, false, false, false, false, false, false },
			{ false, false, false, false, false, false, false },
	};

	/**
	 * @param investigationRequest
	 * @param targetBusinessState
	 */
	public InvestigationRequestTransition(InvestigationRequest investigationRequest, InvestigationRequestState targetBusinessState) {
		// The origin is captured from the request at construction time. performStateTransition
		// later reloads the request and rejects the move if the live state no longer equals this
		// snapshot.
		this._ir = investigationRequest;
		this._originState = _ir.getInvestigationRequestState();
		this._targetState = targetBusinessState;
	}

	/**
	 * get all transition possible from state on which it is invoked.
	 *
	 * @return list of available transitions
	 */
	public static List<InvestigationRequestTransition> getAllAvailableTransitions(Context ctx, InvestigationRequest ir) {
		InvestigationRequestState irCE = ir.getInvestigationRequestState();
		_log.trace("getAllAvailableTransitions start : {}",irCE);
		InvestigationRequestBusinessState originState = irCE.getBusinessState();

		// create all expected transitions
		// filter through graph
		Stream<InvestigationRequestTransition> stream = EnumSet.allOf(InvestigationRequestBusinessState.class).stream()
				.map(targetState -> new InvestigationRequestTransition(ir, InvestigationRequestState.getInvestigationTargetState(ir, targetState)));

		// TODO: need to avoid loop here.
		// need to have lightweight version of check transition validity

		List<InvestigationRequestTransition> availableTransitionsList = stream.filter(t -> t.checkTransitionIsAvailable(ctx)).toList();

		_log.trace("availableTransitionsList : {}",availableTransitionsList);
		_log.trace("getAllAvailableTransitions end : {}",irCE);

		return availableTransitionsList;
	}

	/**
	 * get business state of origin state
	 *
	 * @return business state
	 */
	public InvestigationRequestBusinessState getOriginState() {
		return this._originState.getBusinessState();
	}

	/**
	 * get origin ir state
	 *
	 * @return {@link InvestigationRequestState} origin ir state
	 */
	public InvestigationRequestState getOriginIRState() {
		return this._originState;
	}

	/**
	 * get target state, ir to which we want to go.
	 *
	 * @return {@link InvestigationRequestBusinessState} business state
	 */
	public InvestigationRequestBusinessState getTargetState() {
		return this._targetState.getBusinessState();
	}
	/**
	 * get target ir state, ir to which we want to go.
	 *
	 * @return {@link InvestigationRequestState} ir state
	 */
	public InvestigationRequestState getTargetIRState() {
		return this._targetState;
	}


	public AttributeList getAttributeList() {
		return this._targetState.getAssociatedAttributes();
	}
	public void setAttributeList(AttributeList list) {
		this._targetState.setAttributeList(list);
	}
	/**
	 * check transition is allowed.
	 *
	 * this work by calling all check functions in the right order<br>
	 *
	 * must check :<br>
	 * {@link InvestigationRequestState#checkBusinessOutManagementWithoutAttributes(Context, InvestigationRequestTransition)}<br>
	 * {@link InvestigationRequestState#checkBusinessInManagementWithoutAttributes(Context, InvestigationRequestTransition)}<br>
	 * <br>
	 *
	 * @param ctx
	 *            context of the transaction
	 * @return true if allowed false if not
	 */
	public boolean checkTransitionIsAvailable(Context ctx) {
		// Any exception, including one from the graph lookup or a null handler, means "not
		// available". The cause is dropped here.
		try {

			// check matrix state model
			if (INVESTIGATION_REQUEST_TRANSITION_GRAPH[_originState.getBusinessState().ordinal()][_targetState.getBusinessState().ordinal()]) {
				// if allowed
			} else {
				throw new Exception("Transition is not allowed");
			}

			// check lifecycle rules

			// extract states
			InvestigationRequestMaturityState state1 = _originState.getBusinessState().getCorrespondingMaturityState();
			_log.trace("state1 : {}", state1);
			InvestigationRequestMaturityState state2 = _targetState.getBusinessState().getCorrespondingMaturityState();
			_log.trace("state2 : {}", state2);

			// The maturity ordinal gap picks the path. A gap of -1 is a one-step demotion and 1 is
			// a one-step promotion, and both also run the maturity check. Any other gap, such as 0
			// for a move within one maturity, or a jump of two, checks only the out and in rules.
			switch (state2.ordinal() - state1.ordinal()) {

				// demotion
			case -1:
				// maturity
				this._originState.checkMaturityDemotionManagement(ctx);

				// leaving state first
				this._originState.checkBusinessOutManagementWithoutAttributes(ctx, this);

				// arriving state
				this._targetState.checkBusinessInManagementWithoutAttributes(ctx, this);
				break;

				// promotion
			case 1:

				// maturity
				this._originState.checkMaturityPromotionManagement(ctx);

				// leaving state
				this._originState.checkBusinessOutManagementWithoutAttributes(ctx, this);

				// arriving state
				this._targetState.checkBusinessInManagementWithoutAttributes(ctx, this);
				break;

				// transition
			default:
				// leaving state
				this._originState.checkBusinessOutManagementWithoutAttributes(ctx, this);

				// arriving state
				this._targetState.checkBusinessInManagementWithoutAttributes(ctx, this);
				break;
			}

			return true;

		} catch (Exception e) {
			return false;
		}
	}

	/*
	 * GENERAL SECTION
	 */

	/**
	 * perform transition following state transition engine
	 *
	 * this work by calling :<br>
	 * {@link InvestigationRequestState#checkBusinessOutManagement(Context, InvestigationRequestTransition)}<br>
	 * {@link InvestigationRequestState#checkBusinessInManagement(Context, InvestigationRequestTransition)}<br>
	 * then:
	 * {@link InvestigationRequest#performBusinessInAction}<br>
	 * <br>
	 *
	 * @param ctx
	 *            context of the transaction
	 */
	public void performStateTransition(Context ctx) throws Exception {
		_log.trace("performStateTransition start : {} to {}", this._originState, this._targetState);

		// The lock comes before the reload, so the state that is compared and then changed cannot
		// be altered by another writer in between.
		this._ir.lockForUpdate(ctx);
		this._ir.loadInvestigationBatch(ctx, EnumSet.of(InvestigationRequest.InvestigationLoader.BASIC, InvestigationRequest.InvestigationLoader.PEOPLE, InvestigationRequest.InvestigationLoader.REPORTED_AGAINST, InvestigationRequest.InvestigationLoader.SCOPE_ANALYSIS));
		// sanity check
		if (!this._ir.getInvestigationRequestState().equals(this._originState))
			throw new Exception("Investigation Request has been desynchronized");

		// extract states
		InvestigationRequestMaturityState state1 = _originState.getBusinessState().getCorrespondingMaturityState();
		_log.trace("state1 : {}", state1);
		InvestigationRequestMaturityState state2 = _targetState.getBusinessState().getCorrespondingMaturityState();
		_log.trace("state2 : {}", state2);

		switch (state2.ordinal() - state1.ordinal()) {

			// demotion
		case -1:
			// maturity
			this._originState.checkMaturityDemotionManagement(ctx);

			// leaving state first
			this._originState.checkBusinessOutManagement(ctx, this);

			// arriving state
			this._targetState.checkBusinessInManagement(ctx, this);

			// set the the target Investigation Request state into the current
			// Investigation Request without re-check
			this._ir.setStateNoCheck(ctx, this._targetState);
			this._ir.performBusinessInAction(ctx, this);
			break;

			// promotion
		case 1:

			// maturity
			this._originState.checkMaturityPromotionManagement(ctx);

			// leaving state
			this._originState.checkBusinessOutManagement(ctx, this);

			// arriving state
			this._targetState.checkBusinessInManagement(ctx, this);

			// set the the target Investigation Request state into the current
			// Investigation Request without re-check
			this._ir.setStateNoCheck(ctx, this._targetState);
			this._ir.performBusinessInAction(ctx, this);
			break;

			// transition
		default:
			// leaving state
			this._originState.checkBusinessOutManagement(ctx, this);

			// arriving state
			this._targetState.checkBusinessInManagement(ctx, this);

			// set the the target Investigation Request state into the current
			// Investigation Request without re-check
			this._ir.setStateNoCheck(ctx, this._targetState);
			this._ir.performBusinessInAction(ctx, this);
			break;
		}

		_log.trace("performStateTransition end : {} to {}", this._originState, this._targetState);
	}

	/*
	 * common utilities
	 */
	@Override
	public String toString() {
		return "InvestigationRequestTransition [_ir=" + _ir.getPhysicalId() + ", _originState=" + this._originState.getBusinessState() + ", _targetState=" + this._targetState.getBusinessState() + "]";
	}
}
