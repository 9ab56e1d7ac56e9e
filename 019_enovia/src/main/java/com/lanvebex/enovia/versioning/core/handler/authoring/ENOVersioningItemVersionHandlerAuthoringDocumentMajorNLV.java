/*
 * Handles non-linear major versioning of documents. Every request clones the source document
 * regardless of isNewRequest, and the result is recorded on _AddRequest as a ReviseMinor
 * operation. addVersionPrepareClone resolves the ownership options, clones and selects the new
 * object, stores its id, and forces document label and code. It then applies request attributes
 * and, if asked, copies owner, organization or collaborative space from the origin version. Legacy
 * pre-check business logic runs per intent, and addVersionPostProcess copies files from the
 * copy-from document after the inherited post-processing.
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

public class ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV extends ENOVersioningItemVersionHandlerAuthoringNLV {
	public ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV(ENOVersioningItemVersionHandlerFactory handlerFactory, String sourceType) {
		super(handlerFactory, sourceType);
		_isMinorOnly = false;
		_isDoubleIndex = false;
		_isIRPC = false;
	}

	@Override
	public DataGenStack getDuplicationMode() {
		// Always returns CloneDocument, matching the unconditional clone in
		// addVersionPrepareClone.
		return DataGenStack.CloneDocument;
	}

	@Override
	public DeletionMode getDeletionMode() throws ENOVersioningException {
		return DeletionMode.DeleteDoc;
	}

	@Override
	public void addVersionPrepareClone(Context context, ENOVersioningOptions options) throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV::addVersionPrepareClone");
		}
		
		if (_AddRequest == null) {
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
    	}

		CommonDocument rootDoc = null;
		BusinessObject newRevision = null;
		DocumentHolder holder = null;

		String newVersionLabel = getNewVersionLabel();
		String newVersionCode = getNewVersionCode(context, true);
		ENOVersioningSemanticRelationType baseVersionIntent = getBaseVersionIntent();
		String sourceVersionId = getSourceVersionId();
		String baseVersionId = getBaseVersionId();
		
		_log.trace("   . Document Clone label=<{}> / code=<{}> / Source Id=<{}> / primaryId=<{}>  / primaryIntent=<{}>", newVersionLabel, newVersionCode, sourceVersionId, baseVersionId, ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(baseVersionIntent));
		ENOVersioningOptions requestOption = getAddVersionRequest().getCurrentOptions();
		ENOVersioningOptions associatedOptions = baseVersionIntent.getAssociatedBehavior();

		// Each keep flag is resolved from three sources: the base intent's associated behaviour,
		// the options passed in and the request's current options.
		boolean keepOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, associatedOptions, options, requestOption);
		boolean keepOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, associatedOptions, options, requestOption);
		boolean keepCollabSpace = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, associatedOptions, options, requestOption);
		
		_log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}", isNewRequest(), baseVersionIntent, keepOwner, keepOrganization, keepCollabSpace);
		
		// These branches only trace the outcome; ownership is applied later, once the new object
		// exists.
		if (keepOwner)
			_log.trace("   . Owner preserved");
		else		
			_log.trace("   . Owner set to connected one");

		if (keepCollabSpace)
			_log.trace("   . Collaborative Space preserved");
		else		
			_log.trace("   . Collaborative Space set to connected one");

		if (keepOrganization)
			_log.trace("   . Organization preserved");
		else		
			_log.trace("   . Organization set to connected one");

		try {
			try {
    			// Rethrown as MatrixException so the catch below maps it to NoReviseAccess.
    			rootDoc = new CommonDocument (sourceVersionId);
    		} catch (Exception ex) {
    			throw (MatrixException) ex;
    		}
			
		    // Clones with a null holder and two null arguments; this handler has no revise path.
		    newRevision = rootDoc.clone(context, holder, null, null);
			
			StringList selectablesAfterLoad = ENOVersioningItemMinor.buildSelectableForVersionloading();
			selectablesAfterLoad.add("physicalid");
			BusinessObjectWithSelect bosBoWSNewObject = newRevision.select(context, selectablesAfterLoad);
			
			// The physical id is used as both the version id and the content id.
			String newVersionPhysicalId = bosBoWSNewObject.getSelectData("physicalid");
			ENOVersioningVersionImpl newVersion = _myFactory.createVersion(newVersionPhysicalId);
			newVersion.setVersionFromSelect(context, bosBoWSNewObject);
			newVersion.setVersionContent(bosBoWSNewObject);
			
			 _AddRequest.setNewVersionId(newVersionPhysicalId);					
			 _AddRequest.setNewVersionContentId(newVersionPhysicalId);
			 // The executed operation is ReviseMinor even though a clone was made, and it is set
			 // the same way whether or not the request is new.
			 _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMinor);
			 _AddRequest.setCreatedBusinessObject(bosBoWSNewObject);
			 
			 forceDocumentLabelAndCode(context);
			
			AttributeList attrs = _AddRequest.getAttributes();
			if (attrs != null) {
				newRevision.setAttributes(context, attrs);
			}
			
			// Ownership is touched only when at least one keep flag is true. The origin version is
			// loaded first so its owner, organization and project can be read. For example,
			// keepOwner true with the other two false still passes all three origin values but
			// asks to keep only the owner.
			if (keepOwner || keepOrganization || keepCollabSpace) {
				ENOVersioningVersionImpl origin = this.getOriginVersion();
				origin.load(context);
				bosBoWSNewObject.setOwnership(context, keepOwner, keepOrganization, keepCollabSpace, origin.getOwner(), origin.getOrganization(), origin.getProject());
				// update is called after setOwnership to store the change on the new object.
				bosBoWSNewObject.update(context);
			}
			 
		} catch (MatrixException mex) {
			_AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
		}
		
		// Runs outside the try, so business-logic failures are not mapped to NoReviseAccess. Each
		// intent makes one call: PLMPreCheckClone for DUPLICATE and PLMPreCheckNewVersion for any
		// other value.
		if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative()) {
			Map intents = _AddRequest.getVersionIntents();
			if(null != intents && !intents.isEmpty()) {
				Set<Map.Entry<String, Object>> entries = intents.entrySet();
				for (Map.Entry<String, Object> entry : entries) {
					ENOVersioningSemanticRelationType srType = (ENOVersioningSemanticRelationType) entry.getValue();
					_log.trace("[DEBUG] Intent :: ({})", srType);
					if(ENOVersioningSemanticRelationType.DUPLICATE == srType) {
						this.invokeNewVersionCloneBL(context, this._SourceVersionId, this._AddRequest, "PLMPreCheckClone", options);
					}else {
						this.invokeNewVersionCloneBL(context, this._SourceVersionId, this._AddRequest, "PLMPreCheckNewVersion", options);
					}
				}
			}
		}
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV::addVersionPrepareClone");
		}
	}

	@Override
	public void addVersionPostProcess(Context context, ENOVersioningOptions options) throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
			_log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV::addVersionPostProcess");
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
			_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentMajorNLV::addVersionPostProcess");
		}
	}
}
