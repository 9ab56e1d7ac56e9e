/*
 * Handles major document versioning. The inherited major handler does the versioning with the
 * document flag set, and post-processing then copies files from the request's copy-from document
 * onto the newly created version. A copy failure both marks the request and throws, so the caller
 * sees the error either way.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.calnera.apps.common.CommonDocument;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class ENOVersioningItemVersionHandlerAuthoringDocumentMajor extends ENOVersioningItemVersionHandlerAuthoringMajor {
	public ENOVersioningItemVersionHandlerAuthoringDocumentMajor(ENOVersioningItemVersionHandlerFactory handlerFactory, String sourceType) {
		super(handlerFactory, sourceType);
		_isMinorOnly = false;
		_isDoubleIndex = false;
		_isIRPC = false;
		// The document flag is set only in this handler, on top of the three flags the other
		// handlers also set.
		_isDocument = true;
	}

	@Override
	public void addVersionPostProcess(Context context, ENOVersioningOptions options) throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentMajor::addVersionPostProcess");
		}		
		
		super.addVersionPostProcess(context, options);
				
		String newId =  _AddRequest.getNewVersionId();
		String copyId = _AddRequest.getCopyFromId();
		String mainAddVersionId = _AddRequest.getMainAddVersionId();
			
		try {
	    	CommonDocument rootDoc = new CommonDocument (copyId);
	            
	        BusinessObject tmp = new BusinessObject(newId);
	        // Copy the files of the source document onto the new version.
	        rootDoc.copyDocumentFiles(context, mainAddVersionId, tmp, true);
		} catch (Exception e) {
			_AddRequest.setError(context, "NonLinearVersioning.Error.UnableToCopyFiles");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableToCopyFiles", e);
		}
		
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentMajor::addVersionPostProcess");
		}
	}
}
