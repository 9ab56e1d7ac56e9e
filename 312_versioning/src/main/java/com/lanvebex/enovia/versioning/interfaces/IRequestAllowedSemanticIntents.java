/*
 * Carries the answer to a query about one object, identified by physical id. The answer gives its
 * allowed semantic intents, its revision mode, and the owner id, type and label of its revision
 * graph. It also gives short-coded version mode, version level and configured-item values, beside
 * the status accessors inherited from IRequestStatus.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.RevisionMode;

import java.util.List;

public interface IRequestAllowedSemanticIntents extends IRequestStatus {

	String getPhysicalId();

	List<ENOVersioningSemanticRelationType> getAuthorizedIntents();

	RevisionMode getRevisionMode();

	String getRevisionGraphProprietaryId();

    String getRevisionGraphProprietaryType();

    String getRevisionGraphProprietaryLabel();

	short getVersionMode();
	
    short getVersionLevel();

    /**
     * Returns a short rather than a boolean, so callers compare values instead of testing truth.
     */
    short isConfiguredItem();

}
