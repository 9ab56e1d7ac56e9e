/*
 * Handles minor-only versioning for ADK documents, with the same flags and the same new-request
 * split as the plain document handler, but using the ER data-generation and deletion modes. Object
 * creation is left to the inherited minor handler. The only added step forces the document label
 * and code after the inherited post-processing.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import matrix.db.Context;

public class ENOVersioningItemVersionHandlerAuthoringDocumentADK extends ENOVersioningItemVersionHandlerAuthoringMinor {
	public ENOVersioningItemVersionHandlerAuthoringDocumentADK(ENOVersioningItemVersionHandlerFactory handlerFactory, String sourceType) {
		super(handlerFactory, sourceType);
		_isMinorOnly = true;
		_isDoubleIndex = false;
		_isIRPC = false;
	}

	@Override
	public DataGenStack getDuplicationMode() {
		// Returns CloneER for a new request and ReviseMinorER otherwise.
		if (isNewRequest())
			return (DataGenStack.CloneER);
		
		return (DataGenStack.ReviseMinorER);
	}

	@Override
	public DeletionMode getDeletionMode() throws ENOVersioningException {
		return DeletionMode.DeleteER;
	}

	@Override
	public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
		return (isNewRequest()) ? CommonVersionRequest.EventOperation.Duplicate : CommonVersionRequest.EventOperation.ReviseMinor;
	}
	
	@Override
	public String computeNewVersionLabel(Context context, String sourceVersionId) throws ENOVersioningException {
		return computeNewVersionLabelForDocument(context, sourceVersionId);
	}

	@Override
	public void addVersionPostProcess(Context context, ENOVersioningOptions options) throws ENOVersioningException {
		// Forcing the label and code happens only after the inherited post-processing has
		// completed, so it must stay after the super call.
		super.addVersionPostProcess(context, options);
		forceDocumentLabelAndCode(context);
	}
}
