/* Stand-in for the PLM platform's modeler lifecycle operations: applies a transition to an entity (by PLM id). */
package com.lanvebex.vplm.interfaces.lifecycle;

public interface ILifeCycleOperations {

    /** The entity after the transition, or null where it could not be applied. */
    Object applyTransition(String plmId, String transition) throws Exception;
}
