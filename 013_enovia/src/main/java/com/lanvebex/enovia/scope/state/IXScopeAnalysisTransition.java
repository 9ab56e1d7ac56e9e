package com.lanvebex.enovia.scope.state;

import matrix.db.AttributeList;
import matrix.db.Context;

/**
 * <b>Represents a state transition of the modeler object Scope Analysis.</b>
 */
public interface IXScopeAnalysisTransition {

    /**
     * A transition knows both its endpoints before it is performed.
     */
    ScopeAnalysisBusinessState getOriginState();
    ScopeAnalysisBusinessState getTargetState();
    AttributeList getAttributeList();
    /**
     * Attributes set here are taken by the transition when it is performed.
     */
    void setAttributeList(final AttributeList iAttributeList);

    /**
     * Performs the change in the database using the given context.
     */
    void performStateTransition(final Context iContext) throws Exception;
}
