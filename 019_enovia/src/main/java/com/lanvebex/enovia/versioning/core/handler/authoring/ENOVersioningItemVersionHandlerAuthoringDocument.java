/*
 * Handles minor-only document versioning: a new request clones the source document, and any other
 * request revises it. The data-generation mode, event operation and executed operation all follow
 * that same isNewRequest split, and deletion always uses DeleteDoc. addVersionPrepareClone reads
 * the label, code, intent and ids prepared by the inherited handler, creates the object through
 * CommonDocument, and selects it back to build a version object. It records the physical id,
 * operation and created object on the shared _AddRequest, then forces document label and code and
 * applies request attributes.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.common.DocumentHolder;

import java.util.Map;
import java.util.Set;

import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class ENOVersioningItemVersionHandlerAuthoringDocument extends ENOVersioningItemVersionHandlerAuthoringMinor {
	/**
	 * Sets the inherited flags: minor versions only, no double index, and the IRPC flag off.
	 */
	public ENOVersioningItemVersionHandlerAuthoringDocument(ENOVersioningItemVersionHandlerFactory handlerFactory, String sourceType) {
		super(handlerFactory, sourceType);
		_isMinorOnly = true;
		_isDoubleIndex = false;
		_isIRPC = false;
	}

	@Override
	public DataGenStack getDuplicationMode() {
		if (isNewRequest())
			return (DataGenStack.CloneDocument);
		
		return (DataGenStack.ReviseDocument);
	}

	@Override
	public DeletionMode getDeletionMode() throws ENOVersioningException {
		return DeletionMode.DeleteDoc;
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
	public void addVersionPrepareClone(Context context, ENOVersioningOptions options) throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocument::addVersionPrepareClone");
		}
		
		if (_AddRequest == null) {
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
    	}
		
		try {
			CommonDocument rootDoc = null;
			BusinessObject newRevision = null;
			DocumentHolder holder = null;

			String newVersionLabel = getNewVersionLabel();
			String newVersionCode = getNewVersionCode(context, true);
			ENOVersioningSemanticRelationType baseVersionIntent = getBaseVersionIntent();
			String sourceVersionId = getSourceVersionId();
			String baseVersionId = getBaseVersionId();
			ENOVersioningOptions requestOption = getAddVersionRequest().getCurrentOptions();
			ENOVersioningOptions associatedOptions = baseVersionIntent.getAssociatedBehavior();
			
		    // WITH_FILE_COPY is resolved from the intent's associated behaviour, the options
		    // passed in and the request's current options, and it is passed to revise to decide
		    // whether files are copied.
		    boolean revertToConnected = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, associatedOptions, options, requestOption);
			
			// The three ownership options are evaluated only inside this trace block and appear
			// only in the log lines; nothing else in the method reads them.
			if (_log.isTraceEnabled()) {
				boolean keepOwner = ENOVersioningOptions.computeAuthoringOptionValue (ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, associatedOptions, options, requestOption);
				boolean keepOrganization = ENOVersioningOptions.computeAuthoringOptionValue (ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, associatedOptions, options, requestOption);
				boolean keepCollaborativeSpace = ENOVersioningOptions.computeAuthoringOptionValue (ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, associatedOptions, options, requestOption);
				_log.trace(" ==> <{}> / code=<{}> / Source Id=<{}> / primaryId=<{}> / primaryIntent=<{}>", newVersionLabel, newVersionCode, sourceVersionId, baseVersionId, ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(baseVersionIntent));
				_log.trace("     WARNING: OWNERSHIP option not implemented: Clone: {} ==> owner: {} / Org: {} / Project: {}", isNewRequest(), keepOwner, keepOrganization, keepCollaborativeSpace);
				if (revertToConnected)
					_log.trace("    . File must be copied");
				else
					_log.trace("    . File not to be copied");
			}
			
			// Any exception while opening the source document is rethrown as MatrixException, so
			// the outer catch stores it on the request.
			try {
				rootDoc = new CommonDocument (sourceVersionId);
			} catch (Exception ex) {
				throw (MatrixException) ex;
			}
			
			boolean isNewRequest = isNewRequest();

			if (isNewRequest) {
				_log.trace("    Cloning document");
				newRevision = rootDoc.clone(context, holder, null, null);
			} else {
				// A revise failure gets its own error key and early return, so no version id,
				// operation or created object is recorded on the request.
				try {
					_log.trace("    Revising document");
					newRevision = rootDoc.revise(context, newVersionCode, revertToConnected);
				} catch (Exception exs) {
					_AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
					return;
				}
			}
			
			// The version-loading selectables plus physicalid are fetched in one select call, and
			// that result feeds both the version object and the request.
			StringList selectablesAfterLoad = ENOVersioningItemMinor.buildSelectableForVersionloading();
			selectablesAfterLoad.add("physicalid");
			BusinessObjectWithSelect bosBoWSNewObject = newRevision.select(context, selectablesAfterLoad);
			
			String newVersionPhysicalId = bosBoWSNewObject.getSelectData("physicalid");
	    	// The physical id serves as both version id and content id, so version and content
	    	// point to the same object.
	    	ENOVersioningVersionImpl newVersion = _myFactory.createVersion(newVersionPhysicalId);
			
			newVersion.setVersionFromSelect(context, bosBoWSNewObject);
			newVersion.setVersionContent(bosBoWSNewObject);
			
			_AddRequest.setNewVersionId(newVersionPhysicalId);					
			_AddRequest.setNewVersionContentId(newVersionPhysicalId);
			if (isNewRequest)
				_AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.Duplicate);
			else
				_AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMinor);
			
			_AddRequest.setCreatedBusinessObject(bosBoWSNewObject);
			
			// Called only after the new id, operation and created object have been stored on
			// _AddRequest.
			forceDocumentLabelAndCode(context);
			
			// Request attributes, when present, are written onto the new business object; a null
			// list leaves its attributes as created.
			AttributeList attrs = _AddRequest.getAttributes();
			if (attrs != null) {
				newRevision.setAttributes(context, attrs);
			}
			
			// Legacy business logic runs only when the flag is on and the request is native. Each
			// intent entry triggers one call: PLMPreCheckClone for DUPLICATE and
			// PLMPreCheckNewVersion for any other value. For example, a map holding one DUPLICATE
			// and one other intent makes two calls.
			if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative()) {
				Map intents = _AddRequest.getVersionIntents();
				if(null != intents && !intents.isEmpty()) {
					Set<Map.Entry<String, Object>> entries = intents.entrySet();
					for (Map.Entry<String, Object> entry : entries) {
						ENOVersioningSemanticRelationType srType = (ENOVersioningSemanticRelationType) entry.getValue();
						_log.trace("[DEBUG] Intent :: ({})", srType);
						if(ENOVersioningSemanticRelationType.DUPLICATE == srType) {
							this.invokeNewVersionCloneBL(context, this._SourceVersionId,
									this._AddRequest, "PLMPreCheckClone", options);
						}else {
							this.invokeNewVersionCloneBL(context, this._SourceVersionId,
									this._AddRequest, "PLMPreCheckNewVersion", options);
						}
					}
				}
			}
		} catch (MatrixException mex) {
			// Stores any MatrixException from opening, cloning, selecting, updating attributes or
			// business logic on the request; the exit trace still runs afterwards.
			_AddRequest.setError (context, mex);
		}
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocument::addVersionPrepareClone");
		}
	}
}
