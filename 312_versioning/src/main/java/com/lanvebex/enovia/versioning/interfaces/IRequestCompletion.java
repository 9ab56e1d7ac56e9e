/*
 * Describes a completion request: source object ids, the command and mode to run, and results as a
 * map of id lists or a set of ids. Unlike its sibling requests it does not extend IRequestStatus.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.CompletionCmd;
import com.lanvebex.enovia.versioning.util.CompletionMode;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public interface IRequestCompletion {
    ArrayList<String> getSourceObjectIds();

    CompletionCmd getCompletionCommand();

    CompletionMode getCompletionMode();

    Map<String, ArrayList<String>> getResultFromModelerCompletion();

    Set<String> getResultFromOnceInstanciableCompletion();

    /**
     * Boxed Boolean, so an implementation may return null as well as true or false.
     */
    Boolean isDataOrdered();
}
