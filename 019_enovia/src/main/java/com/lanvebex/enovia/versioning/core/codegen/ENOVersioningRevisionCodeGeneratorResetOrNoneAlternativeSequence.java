/*
 * Revision-code strategy that restarts from the first value of the generator's alternate sequence.
 * getFirstInSequence and getNthInSequence both return that first value, or null when the generator
 * has no alternate for the given format. getNextInSequence gives a value only when the revision
 * list holds a non-null entry at the given index. In that case it takes the alternate sequence's
 * first value when there is one, and otherwise the format's own first value.
 */
package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

public class ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence extends ENOVersioningRevisionCodeGeneratorAdapter {
    /**
     * Identifier that getName reports for this strategy.
     */
    public static final String GENERATOR_NAME = "resetOrNoneWithAlternateSequence";

    /**
     * Shared instance; the class declares no instance fields, so one object can serve every
     * caller.
     */
    public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorResetOrNoneAlternativeSequence();

    @Override
    public String getName() {
        return GENERATOR_NAME;
    }

    @Override
    public String getFirstInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version) throws ENOVersioningException {
        String revision = null;

        // When there is no alternate, revision stays null; this method does not fall back to
        // revisionFormat.
        ENOVersioningRevisionSequence alternateSequence = generator.getAlternateCompileRevisionString(revisionFormat);
        if (alternateSequence != null) {
            revision = alternateSequence.getFirstInSequence();
        }

        return revision;
    }

    @Override
    public String getNthInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version, int index) throws ENOVersioningException {
        // The index is ignored, so every position gets the first value of the alternate sequence.
        return (getFirstInSequence(generator, revisionFormat, version));
    }

    @Override
    public String getNextInSequence(ENOVersioningRevisionGenerator generator, ENOVersioningSemanticRelationType intent, ENOVersioningRevisionSequence revisionFormat, ENOVersioningVersionImpl version,
            int index, List<String> revisionList, List<String> siblingReferences) throws ENOVersioningException {
        String revision = null;

        // List.get throws IndexOutOfBoundsException for an index outside the list, so callers must
        // pass a valid position. A null entry at that position makes the method return null.
        String branchRevision = revisionList.get(index);

        if (branchRevision != null) {
            ENOVersioningRevisionSequence alternateSequence = generator.getAlternateCompileRevisionString(revisionFormat);
            if (alternateSequence != null) {
                revision = alternateSequence.getFirstInSequence();
            }  else {
                revision = revisionFormat.getFirstInSequence();
            }
        }

        return revision;
    }

}
