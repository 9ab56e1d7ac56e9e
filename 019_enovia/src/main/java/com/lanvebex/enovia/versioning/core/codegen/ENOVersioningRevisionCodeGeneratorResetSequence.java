/*
 * Revision-code strategy that always restarts numbering. getNextInSequence returns the first value
 * of the revision format no matter what the intent, index, revision list or sibling references
 * are. getNthInSequence ignores its index and delegates to the inherited getFirstInSequence.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorResetSequence  extends ENOVersioningRevisionCodeGeneratorAdapter {
    public static final String GENERATOR_NAME = "reset";

    /**
     * Shared instance; the class keeps no instance state.
     */
    public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetSequence();

    @Override
    public String getName() {
        return GENERATOR_NAME;
    }

    @Override
    public String getNthInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version, int index) throws ENOVersioningException {
        // Any index, for example 5, gives the same value as the first position.
        return (getFirstInSequence(generator, revisionFormat, version));
    }

    @Override
    public String getNextInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningSemanticRelationType intent, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version,
            int index, List<String> revisionList, List<String> siblingReferences) throws ENOVersioningException {
        String revision = null;

        // Always restart at the first value of the revision format
        if (revisionFormat != null) {
            revision = revisionFormat.getFirstInSequence();
        }

        // The result is null only when no revision format was supplied; in that case nothing is
        // thrown.
        return revision;
    }

}
