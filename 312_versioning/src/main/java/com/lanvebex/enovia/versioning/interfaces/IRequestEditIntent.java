/*
 * Request describing an edit to a semantic intent between an ancestor and a successor, with their
 * ids, family ids, item id and integer operation.
 */
package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

public interface IRequestEditIntent extends IRequestStatus {

	int getOperation();

	String getAncestorId();

	String getSuccessorId();

	ENOVersioningSemanticRelationType getIntent();

	String getAncestorFamId();

	String getSuccessorFamId();

	String getItemId();

}
