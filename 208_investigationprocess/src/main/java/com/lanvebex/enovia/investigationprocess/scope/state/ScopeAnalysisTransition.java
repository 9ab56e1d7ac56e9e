package com.lanvebex.enovia.investigationprocess.scope.state;

import com.lanvebex.enovia.investigationprocess.scope.ScopeAnalysis;
import com.lanvebex.enovia.scope.state.IXScopeAnalysisTransition;
import com.lanvebex.enovia.scope.state.ScopeAnalysisBusinessState;
import com.lanvebex.enovia.scope.state.ScopeAnalysisMaturityState;

import java.util.EnumSet;
import java.util.List;
import java.util.stream.Stream;

import matrix.db.AttributeList;
import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * A Scope analysis maturity state change (promot/demote)
 *
 */
public class ScopeAnalysisTransition implements IXScopeAnalysisTransition {
    /** XLogger */
    protected static final XLogger _log =  XLoggerFactory.getXLogger("InvestigationRequest");

    private final ScopeAnalysis         _scope;
    private final ScopeAnalysisState    _originState;
    private final ScopeAnalysisState    _targetState;

    //                                   define  needcl  eval    assess  permcl  provcl  cancel
    public static final boolean[][] SCOPE_ANALYSIS_TRANSITION_GRAPH = 
        { {false , false , true  , true  , false , false , true },   // DEFINE

          {false , false , true  , false , false , false , true },    // NEED_CL

          {false , true  , false , true  , false , false , true },   // EVAL 

          {false , true  , false , false , true  , false , true },   // ASSESS

          {false , false , false , true  , false , false , false},    // PERM_CL

          {false , false , false , false , false , false , false},    // PROV_CL

          {false , false , false , false , false , false , false}};    // CANCEL

    /**
     * Default constructor with origin and target scope states
     * 
     * @param scope
     * @param originState
     * @param targetState
     */
    public ScopeAnalysisTransition(ScopeAnalysis scope, ScopeAnalysisState originState, ScopeAnalysisState targetState)
    {
        _scope = scope;
        _originState = originState;
        _targetState = targetState;
    }

    /**
     * Constructor with the current scope state as origin and a target scope state
     * 
     * @param scope
     * @param targetState
     */
    public ScopeAnalysisTransition(ScopeAnalysis scope, ScopeAnalysisState targetState)
    {
        _scope = scope;
        // The origin is read from the scope at construction time, so a later state change on the
        // scope does not alter this transition.
        _originState = _scope.getScopeAnalysisState();
        _targetState = targetState;
    }

    /**
     * Scope Analysis can have several available transitions
     * 
     * @param context
     * @param scope
     * @return
     */
    public static List<ScopeAnalysisTransition> getAllAvailableTransitions(Context context, ScopeAnalysis scope)
    {
        ScopeAnalysisState originState = scope.getScopeAnalysisState();
        _log.trace("getAllAvailableTransitions start : {}", originState);
        ScopeAnalysisBusinessState businessState = originState.getBusinessState();
        Stream<ScopeAnalysisBusinessState> stream = EnumSet.allOf(ScopeAnalysisBusinessState.class).stream();
        //   create a state for each one
        Stream<ScopeAnalysisTransition> stream2 = stream.map(state -> {
            // A transition is built for every business state, including the current one; the graph
            // diagonal is false, so that one is filtered out.
            ScopeAnalysisState targetState = ScopeAnalysisState.getScopeTargetState(scope, state);
            return new ScopeAnalysisTransition(scope, targetState);
        });

        // The check swallows failures, so a denied access simply drops the transition from the
        // list.
        List<ScopeAnalysisTransition> availableTransitionsList = stream2.filter(transition -> transition.checkTransitionIsAvailable(context)).toList();
        _log.trace("availableTransitionsList : {}", availableTransitionsList);
        _log.trace("getAllAvailableTransitions end : {}", originState);

        return availableTransitionsList;
    }

    /**
     * get the origin business state
     * 
     * @return
     */
    public ScopeAnalysisBusinessState getOriginState() {
        return _originState.getBusinessState();
    }

    /**
     * get the target business state
     * 
     * @return
     */
    public ScopeAnalysisBusinessState getTargetState() {
        return _targetState.getBusinessState();
    }

    /**
     * get the target attributes
     * 
     * @return
     */
    public AttributeList getAttributeList() {
        return _targetState.getAssociatedAttributes();
    }

    /**
     * set and copy element to the target attributes
     */
    public void setAttributeList(AttributeList attributes) {
        _targetState.setAttributeList(attributes);
    }

    /**
     * A transition is available if the origin state and target state accept their specific management.
     * The scope template access control matters
     * 
     * @param context
     * @return
     */
    public boolean checkTransitionIsAvailable(Context context) {
        try {
            _log.trace("checkTransitionIsAvailable start : {} {}", _originState.getBusinessState(), _targetState.getBusinessState());
            //   lookup for a valid transition
            boolean available = SCOPE_ANALYSIS_TRANSITION_GRAPH[_originState.getBusinessState().ordinal()][_targetState.getBusinessState().ordinal()];
            if (!available) {
                throw new Exception("Transition is not allowed");
            }
            //   check maturity, below we will apply out/in
            ScopeAnalysisMaturityState state1 = _originState.getBusinessState().getCorrespondingMaturityState();
            _log.trace("state1 : {}", state1);
            ScopeAnalysisMaturityState state2 = _targetState.getBusinessState().getCorrespondingMaturityState();
            _log.trace("state2 : {}", state2);
            //   check if we can access promotion
            switch(state2.ordinal() - state1.ordinal()) {
            case -1:
                //   check maturity demotion
                _originState.checkMaturityDemotionManagement(context);
                //   check basic out
                _originState.checkBusinessOutManagementWithoutAttributes(context, this);
                // check basic in
                _targetState.checkBusinessInManagementWithoutAttributes(context, this);
                break;
            case 1:
                //   check maturity promotion
                _originState.checkMaturityPromotionManagement(context);
                //   check basic out
                _originState.checkBusinessOutManagementWithoutAttributes(context, this);
                // check basic in
                _targetState.checkBusinessInManagementWithoutAttributes(context, this);
                break;
            default:
                // check basic out
                _originState.checkBusinessOutManagementWithoutAttributes(context, this);
                // check basic in
                _targetState.checkBusinessInManagementWithoutAttributes(context, this);
                break;
            }
            _log.trace("checkTransitionIsAvailable end : {} {}", _originState.getBusinessState(), _targetState.getBusinessState());
            return true;
        } catch (Exception e) {
            _log.trace("checkTransitionIsAvailable end : {} {}", _originState.getBusinessState(), _targetState.getBusinessState());
            return false;
        }
    }

    /**
     * Perform an atomic transition from one ScopeAnalysis state to another. Handles State management and the
     * access checks of the origin and target states
     * 
     * @param context Current 3DX transaction context to work with ES APIs
     * @throws Exception in case of error (including invalid access rights...)
     */
    public void performStateTransition(Context context) throws Exception 
    {
        _log.trace("performStateTransition start");
        //   lookup for a valid transition
        boolean allowed = SCOPE_ANALYSIS_TRANSITION_GRAPH[_originState.getBusinessState().ordinal()][_targetState.getBusinessState().ordinal()];
        if (!allowed) {
            throw new Exception("Transition is not allowed");
        }
        //   check maturity, below we will apply out/in
        ScopeAnalysisMaturityState state1 = _originState.getBusinessState().getCorrespondingMaturityState();
        _log.trace("state1 : {}", state1);
        ScopeAnalysisMaturityState state2 = _targetState.getBusinessState().getCorrespondingMaturityState();
        _log.trace("state2 : {}", state2);
        //   check if we can access promotion
        switch(state2.ordinal() - state1.ordinal()) {
        case -1:
            //   check maturity demotion
            _originState.checkMaturityDemotionManagement(context);
            //   check basic out
            _originState.checkBusinessOutManagement(context, this);
            //  do it
            _scope.setStateNoCheck(context, _targetState);
            //   check basic in
            _targetState.checkBusinessInManagement(context, this);
            //   do it in new business state
            _scope.performBusinessInAction(context, this);
            break;
        case 1:
            //   check maturity promotion
            _originState.checkMaturityPromotionManagement(context);
            //   check basic out
            _originState.checkBusinessOutManagement(context, this);
            //   switch to target state
            _scope.setStateNoCheck(context, _targetState );
            //   check basic in
            _targetState.checkBusinessInManagement(context, this);
            //   do it in new business state
            _scope.performBusinessInAction(context, this);
            break;
        default:
            // check basic out
            _originState.checkBusinessOutManagement(context, this);
            //   switch to target state
            _scope.setStateNoCheck(context, _targetState );
            // check basic in
            _targetState.checkBusinessInManagement(context, this);
            //   do it in new business state
            _scope.performBusinessInAction(context, this);
            break;
        }
        _log.trace("performStateTransition end");
    }

    @Override
    public String toString() {
        return "ScopeAnalysisTransition [_scope=" + _scope.getPhysicalId() + ", _originState=" + _originState.getBusinessState() + ", _targetState=" + _targetState.getBusinessState() + "]";
    }
}
