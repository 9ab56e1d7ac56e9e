package com.lanvebex.enovia.versioning.core.codegen;

import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.List;

/**
 * Takes its values from the alternate sequence that the version generator resolves from aSequence,
 * and not from aSequence itself.
 */
public class ENOVersioningRevisionCodeGeneratorNextInAlternateSequence
	extends ENOVersioningRevisionCodeGeneratorAdapter {
			    
	public static final String GENERATOR_NAME = "nextInAlternateSequence";
	public static final ENOVersioningRevisionCodeGenerator SINGLE_INSTANCE = new ENOVersioningRevisionCodeGeneratorNextInAlternateSequence ();
	
    public ENOVersioningRevisionCodeGeneratorNextInAlternateSequence () {		
    }

    public String getName () {
    	return GENERATOR_NAME;
    }

     /**
     * Returns the first value of the alternate sequence provided by the specified version generator
     *
     * @param aVersionGenerator a revision generator to lookup the alternate sequence
     * @param aSequence sequence used to lookup the alternate sequence
     * @param aSerial version of the calling object
     * @return an ENO version String, or null if there is no alternate sequence
     * @throws ENOVersioningException 
     */
	@Override
	public String getFirstInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial) throws ENOVersioningException {
		String revision = null;
		
		// Every method here dereferences aVersionGenerator, so unlike the adapter it must not be
		// null even when aSequence is null.
		ENOVersioningRevisionSequence anAlternateSequence = aVersionGenerator.getAlternateCompileRevisionString (aSequence);
		if (anAlternateSequence != null) {
			revision = anAlternateSequence.getFirstInSequence();
		}
    	
    	return revision;
	}

     /**
     * Returns the n-th value of the alternate sequence provided by the specified version generator
     *
     * @param aVersionGenerator a revision generator to lookup the alternate sequence
     * @param aSequence sequence used to lookup the alternate sequence
     * @param aSerial version of the calling object
     * @param anIndex position in the alternate sequence
     * @return an ENO version String, or null if there is no alternate sequence
     * @throws ENOVersioningException 
     */
	@Override
	public String getNthInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningRevisionSequence aSequence,
			final ENOVersioningVersionImpl aSerial, int anIndex) throws ENOVersioningException {
		String revision = null;
		
		ENOVersioningRevisionSequence anAlternateSequence = aVersionGenerator.getAlternateCompileRevisionString (aSequence);
		if (anAlternateSequence != null) {
			revision = anAlternateSequence.getNthInSequence(anIndex);
		}
    	
    	return revision;
	}

     /**
     * Returns the value following the existing revision of the given level in the alternate sequence
     * provided by the specified version generator, or its first value if there is none
     *
     * @param aVersionGenerator a revision generator to lookup the alternate sequence
     * @param aSemanticRelationType semantic transition based on version management relationships
     * @param aSequence sequence used to lookup the alternate sequence
     * @param aSerial version of the calling object
     * @param aLevelIndex index of the level in the revision lists
     * @param anArrayListRevisions existing revisions per level
     * @param anArrayListSourceRevisions source revisions per level
     * @return an ENO version String, or null if there is no alternate sequence
     * @throws ENOVersioningException 
     */
	@Override
	public String getNextInSequence(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
		
		String revision = null;
    	
		ENOVersioningRevisionSequence anAlternateSequence = aVersionGenerator.getAlternateCompileRevisionString (aSequence);
		if (anAlternateSequence != null) {
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty()) {    				
				// With false, the end of the alternate sequence is seen as a null result, which
				// the next lines turn back into the first value.
				revision = anAlternateSequence.getNextInSequence(existingRevision, false);
				if (revision == null) {
					revision = anAlternateSequence.getFirstInSequence();
				}
			} else {
				revision = anAlternateSequence.getFirstInSequence();
			}
		}
    	
    	return revision;		
	}
	
	
    /**
     * Returns the next value in the alternate sequence, shifted by the conflict level
     *
     * @param aVersionGenerator a revision generator to lookup the alternate sequence
     * @param aSemanticRelationType semantic transition based on version management relationships
     * @param aSequence sequence used to lookup the alternate sequence
     * @param aSerial version of the calling object
     * @param aConflictLevel conflict level, if any
     * @param aLevelIndex index of the level in the revision lists
     * @param anArrayListRevisions existing revisions per level
     * @param anArrayListSourceRevisions source revisions per level
     * @return an ENO version String, or null if there is no alternate sequence
     * @throws ENOVersioningException 
     */
	@Override
	public String getNextInSequenceAfterConflict(final ENOVersioningRevisionGenerator aVersionGenerator, final ENOVersioningSemanticRelationType aSemanticRelationType, final ENOVersioningRevisionSequence aSequence, final ENOVersioningVersionImpl aSerial, final int aConflictLevel, final int aLevelIndex, final List<String> anArrayListRevisions, final List<String> anArrayListSourceRevisions) throws ENOVersioningException {
    	
		String revision = null;
    	
		ENOVersioningRevisionSequence anAlternateSequence = aVersionGenerator.getAlternateCompileRevisionString (aSequence);
		if (anAlternateSequence != null) {
			String existingRevision = anArrayListRevisions.get(aLevelIndex);
			if (existingRevision != null && !existingRevision.isEmpty()) {    				
				// This part copies getNextInSequence; both must stay in step or conflict codes
				// will no longer line up with normal ones.
				revision = anAlternateSequence.getNextInSequence(existingRevision, false);
				if (revision == null) {
					revision = anAlternateSequence.getFirstInSequence();
				}
			} else {
				revision = anAlternateSequence.getFirstInSequence();
			}
			
			// compute relative position in the standard sequence based on the conflict level
			int aStandardIncrement = aConflictLevel + 1;
			while (aStandardIncrement > 0) {
				// The steps use true, unlike the first lookup above, so the alternate sequence is
				// allowed to wrap around while skipping.
				revision = anAlternateSequence.getNextInSequence(revision, true);
				aStandardIncrement--;
			}
		}
    	
    	return revision;
	}

}
