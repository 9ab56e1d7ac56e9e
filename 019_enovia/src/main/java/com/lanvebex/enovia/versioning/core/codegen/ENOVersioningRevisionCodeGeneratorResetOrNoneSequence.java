/*
 * Revision-code strategy that either restarts at the first value of the revision format or
 * produces nothing. getNthInSequence ignores its index and delegates to the inherited
 * getFirstInSequence. getNextInSequence returns the format's first value only when the revision
 * list has a non-null entry at the given index and a format is supplied; in every other case it
 * returns null.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorResetOrNoneSequence extends ENOVersioningRevisionCodeGeneratorAdapter {
    public static final String GENERATOR_NAME = "resetOrNone";

    /**
     * Shared instance; no instance fields are declared here, so one object can be reused.
     */
    public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetOrNoneSequence();

    @Override
    public String getName() {
        return GENERATOR_NAME;
    }

    @Override
    public String getNthInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version, int index) throws ENOVersioningException {
        return (getFirstInSequence(generator, revisionFormat, version));
    }

    @Override
    public String getNextInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningSemanticRelationType intent, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version,
            int index, List<String> revisionList, List<String> siblingReferences) throws ENOVersioningException {
        String revision = null;

        // Is there already a descendant, if yes then the access is conditionned by the format of the revision
        String branchRevision = revisionList.get(index);

        // Both conditions must hold. For example, with the list ["A", null] and index 1 the entry
        // is null, so the method returns null.
        if (branchRevision != null && revisionFormat != null) {
            revision = revisionFormat.getFirstInSequence();
        }
        return revision;
    }

}
