/*
 * Handles authoring for documents under non linear versioning. New versions are minor only,
 * duplication uses the document clone stack, deletion uses document deletion, and labels come from
 * the shared document label rule. Its main work is addVersionPrepareClone, which needs the
 * add-version request to be set first. It clones the source document, loads the clone's
 * selectables into a new version object and records the clone's physical id on the request. It
 * then writes the requested attributes and, when any keep option holds, the origin's ownership,
 * and finally may run legacy pre-check logic once per version intent.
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

/**
 * Specific handler management for Document declared as Non Linear Versioning
 * <br>
 */
public class ENOVersioningItemVersionHandlerAuthoringDocumentNLV extends ENOVersioningItemVersionHandlerAuthoringNLV {


    /**
     * Fixes the behavior flags for this kind: minor versions only, single index and no IRPC. They
     * are assigned after the super call, so they are the values the instance ends up with.
     */
    public ENOVersioningItemVersionHandlerAuthoringDocumentNLV(ENOVersioningItemVersionHandlerFactory factory, String activeVersionType) {
        super(factory,activeVersionType);
        _isMinorOnly = true;
        _isDoubleIndex = false;
        _isIRPC = false;

    }

    @Override
    public DataGenStack getDuplicationMode() {
        return DataGenStack.CloneDocument;
    }


    @Override
    public ENOVersioningItemVersionHandlerAuthoring.DeletionMode getDeletionMode() throws ENOVersioningException {
        return ENOVersioningItemVersionHandlerAuthoring.DeletionMode.DeleteDoc;
    }


    //===============================================================================================================
    //
    // Extension point for version
    //
    //===============================================================================================================
    @Override
    public String computeNewVersionLabel(matrix.db.Context context, String versionLabel) throws ENOVersioningException {
        // The label is computed by the shared document rule from the label passed in.
        return computeNewVersionLabelForDocument(context,versionLabel);
    }


    @Override
    public void addVersionPrepareClone(Context context, ENOVersioningOptions options) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringDocumentNLV::addVersionPrepareClone");
        // Precondition: without an add-version request a check exception is raised before anything
        // is read or cloned.
        if (_AddRequest == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");

        ENOVersioningVersionImpl originVersion = null;
        DocumentHolder checkedInFilesAndFolders = null;

        final String versionLabel = getNewVersionLabel();
        final String versionCode = getNewVersionCode(context,true);
        final ENOVersioningSemanticRelationType intent = getBaseVersionIntent();
        // The clone is made from this source id, not from the base (primary) id read on the next
        // line.
        final String sourceVersionId = getSourceVersionId();
        final String primaryId = getBaseVersionId();
        _log.trace("   . Document Clone label=<{}> / code=<{}> / Source Id=<{}> / primaryId=<{}>  / primaryIntent=<{}>", versionLabel, versionCode, sourceVersionId, primaryId, ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent));

        // Each keep flag is resolved from three inputs: the intent's associated behavior, the
        // caller's options and the request's current options; how they rank is decided by
        // computeAuthoringOptionValue.
        ENOVersioningOptions defaultOptions = getAddVersionRequest().getCurrentOptions();
        ENOVersioningOptions behavior = intent.getAssociatedBehavior();
        boolean isOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, options, defaultOptions);
        boolean isOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, options, defaultOptions);
        boolean isProject = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, options, defaultOptions);


        _log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}",isNewRequest(),intent,isOwner,isOrganization,isProject);

        // Trace only; per these messages, a true flag keeps the origin's value and false leaves
        // the connected user's value, which the ownership step below applies.
        if (isOwner) {
            _log.trace("   . Owner preserved");
        } else {
            _log.trace("   . Owner set to connected one");
        }
        if (isProject) {
            _log.trace("   . Collaborative Space preserved");
        } else {
            _log.trace("   . Collaborative Space set to connected one");
        }
        if (isOrganization) {
            _log.trace("   . Organization preserved");
        } else {
            _log.trace("   . Organization set to connected one");
        }

        // Any MatrixException from the clone, select, attribute or ownership calls becomes a
        // NoReviseAccess error, set on the request and also thrown as a check exception.
        try {

            //------------------------------ Clone --------------
            CommonDocument sourceVersion;
            try {
                sourceVersion = new CommonDocument(sourceVersionId);
            } catch (Exception e) {
                throw (MatrixException)e;
            }
            // Clones the source with a null holder for checked-in files and folders and null for
            // the last two arguments; the returned object is the new document.
            BusinessObject sourceOfNewDocument = sourceVersion.clone(context, checkedInFilesAndFolders, null, null);

            // One select returns the version-loading selectables plus physicalid, so the same
            // result builds the version object and gives the id used by every step below.
            StringList sl = ENOVersioningItemMinor.buildSelectableForVersionloading();
            sl.add("physicalid");
            BusinessObjectWithSelect selectAfterClone = sourceOfNewDocument.select(context, sl);
            String id = selectAfterClone.getSelectData("physicalid");
            // The new version is keyed by the clone's physical id and filled from the select
            // result, both as version data and as content.
            ENOVersioningVersionImpl addedVersion = _myFactory.createVersion(id);
            addedVersion.setVersionFromSelect(context, selectAfterClone);

            addedVersion.setVersionContent(selectAfterClone);

            // The same id serves as version id and content id, and the operation is recorded as
            // ReviseMinor even though the object was produced by a clone.
            _AddRequest.setNewVersionId(id);
            _AddRequest.setNewVersionContentId(id);
            _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMinor);

            _AddRequest.setCreatedBusinessObject(selectAfterClone);


            // Runs only once the request carries the new id and the created object.
            forceDocumentLabelAndCode(context);

            // Attributes queued on the request are written onto the clone; with none queued this
            // step is skipped.
            AttributeList attributesToSet = _AddRequest.getAttributes();
            if ( attributesToSet != null) {
                sourceOfNewDocument.setAttributes(context, attributesToSet);
            }

            // The origin version is loaded only when at least one of owner, organization or
            // collaborative space is kept; setOwnership gets all three flags with the origin's
            // values, and update writes them to the clone.
            if ( isOwner || isOrganization || isProject) {
                originVersion = getOriginVersion();
                originVersion.load(context);
                selectAfterClone.setOwnership(context, isOwner, isOrganization, isProject, originVersion.getOwner(),originVersion.getOrganization(), originVersion.getProject());
                selectAfterClone.update(context);
            }

        } catch (MatrixException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
        }

        // Runs after the clone exists and outside the try, so failures here are not turned into
        // NoReviseAccess; it needs the legacy flag on for this context and a native request.
        if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative()) {
			//
			// Invoke the BL (PLMPreCheckNewVersion or PLMPreCheckClone)
			//
			Map intents = _AddRequest.getVersionIntents();
			if (null != intents && !intents.isEmpty()) {
				Set set = intents.entrySet();
				// One call per intent entry, using the _SourceVersionId field: DUPLICATE calls
				// PLMPreCheckClone and every other intent PLMPreCheckNewVersion, so a map holding
				// NEW and DUPLICATE triggers both checks.
				for (Map.Entry entry : (Set<Map.Entry>) set) {
					ENOVersioningSemanticRelationType semanticIntent =(ENOVersioningSemanticRelationType) entry.getValue();
					_log.trace("[DEBUG] Intent :: ({})", semanticIntent);

					if (ENOVersioningSemanticRelationType.DUPLICATE == semanticIntent) {
						invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckClone", options);
					}else {
						invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckNewVersion", options);
					}
				}
			}
		}

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringDocumentNLV::addVersionPrepareClone");
    }


}
