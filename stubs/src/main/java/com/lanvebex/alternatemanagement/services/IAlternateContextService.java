/* Stand-in for the PLM platform's alternate management: the context in which an alternate applies (a substitute's). */
package com.lanvebex.alternatemanagement.services;

public interface IAlternateContextService {

    /** An object or instance the alternate applies in. */
    interface ContextItem {
        String getPhysicalId();
    }

    boolean isSubstitute();

    boolean isSubstitute_Instance();

    boolean isSubstitute_Reference();

    ContextItem getInstanceContext();

    ContextItem getParentContext();
}
