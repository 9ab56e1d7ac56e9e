/*
 * Authors configured-baseline versions for an item: it checks an add-version request, creates a
 * "ConfiguredBaseline" business object with a computed revision code, and attaches it to an item.
 * When the source version has no real item yet, it builds that item first. addVersionPreProcess
 * runs first: it records each intent as an ancestor on the shared _AddRequest and may install
 * _alternateAuthoringHandler for NEW or DUPLICATE intents. From then on, addVersionPrepareClone,
 * addVersionPostProcess and the mode getters hand all work to that delegate. Without a delegate,
 * addVersionPrepareClone fills _Item and _CreatedVersion, which addVersionPostProcess requires
 * before its common post-processing.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerConfiguredRevisionFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemMajorAndMinor;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.CreateParameters;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Errors found while checking are written onto the add request with setError, while failures
 * during object creation both set the error and throw ENOVersioningCheckException.
 */
public class ENOVersioningItemVersionHandlerAuthoringConfiguredItem extends ENOVersioningItemVersionHandlerAuthoring {

    /**
     * Only hands the parent factory and item id to the base handler; all request state is set
     * later through the base class.
     */
    public ENOVersioningItemVersionHandlerAuthoringConfiguredItem(ENOVersioningItemVersionHandlerFactory parentFactory, String itemId) {
        super(parentFactory, itemId);
    }


    @Override
    public String getVersionType() throws ENOVersioningException {
        // Fixed type name, the same literal used below for the policy lookup, the uniqueness check
        // and the type and policy of the created business object.
        return "ConfiguredBaseline";
    }
    /**
     * Determine the semantic primary version id: the source version, unless version intents are defined on the add request.
     *
     * @param context <code>Context</code>
     * @param refreshWithTopMinor - passed on to the delegate handler
     * @return String
     * @throws ENOVersioningException
     */
    @Override
    public String getPrimaryVersionForAutonaming(Context context, boolean refreshWithTopMinor) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::getPrimaryVersionForAutonaming({})", _SourceVersionId, refreshWithTopMinor);

        // Most Stable is source version, ie if addversion:
        _BaseVersionId = _SourceVersionId;
        // The intent is reset to NONE on every call, so a value left by an earlier call cannot
        // survive when the request has no version intents.
        _BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;

        // Unless New with AncestorVersions defined
        if (_AddRequest != null && !_AddRequest.getVersionIntents().isEmpty()) {
            _BaseVersionId = _AddRequest.getMainAddVersionId();
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();
        }

        // Specific processing is different on delegate
        if (_alternateAuthoringHandler != null) {
            // The delegate's return value is discarded; this method always returns the
            // _BaseVersionId computed above, whether or not a delegate exists.
            _alternateAuthoringHandler.getPrimaryVersionForAutonaming(context, refreshWithTopMinor);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::getPrimaryVersionForAutonaming() ==> {} / {}", _BaseVersionId, _BaseVersionIntent);
        return _BaseVersionId;
    }

    // ******************************************************************************************************
    // getDuplicationMode()
    // ******************************************************************************************************

    /**
     * Give specific rules to enforce on duplicate, none unless a delegate handler is set
     *
     * @return <code>DataGenStack</code> stack for duplication
     */
    @Override
    public DataGenStack getDuplicationMode() {
        // NoOperation stays the result unless addVersionPreProcess installed a delegate for a NEW
        // or DUPLICATE intent.
        DataGenStack myStack = DataGenStack.NoOperation;

        // Specific processing is different on delegate
        if (_alternateAuthoringHandler != null) {
            myStack = _alternateAuthoringHandler.getDuplicationMode();
        }

        return myStack;

    }


    // ******************************************************************************************************
    // getDeletionMode()
    // ******************************************************************************************************
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
        // Nothing is deleted by default; only a delegate, when present, can choose another
        // deletion mode.
        DeletionMode computedMode = ENOVersioningItemVersionHandlerAuthoring.DeletionMode.DeleteNone;

        // Specific processing is different on delegate
        if (_alternateAuthoringHandler != null) {
            computedMode = _alternateAuthoringHandler.getDeletionMode();
        }

        return computedMode;
    }

    /**
     * Give Create by default, unless a delegate handler is set
     *
     * @return Returned status is Create
     */
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
        // Create is reported here even though addVersionPrepareClone records ReviseMajor as the
        // executed operation on the request.
        CommonVersionRequest.EventOperation myOperation = CommonVersionRequest.EventOperation.Create;

        // Specific processing is different on delegate
        if (_alternateAuthoringHandler != null) {
            myOperation = _alternateAuthoringHandler.getEventOperation();
        }

        return myOperation;

    }

    /**
     * Problems are recorded on the request instead of thrown: each early return leaves the request
     * in error, and addVersionPostProcess then stops on the non-OK status. Only
     * ENOVersioningException is caught; the finally block logs the final status on every exit
     * path, including early returns.
     */
    @Override
    public void addVersionPreProcess(Context context, ENOVersioningOptions dataGenerationOptions) {
        try {
            _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPreProcess({})", _AddRequest);
            // Counts FIRST intents so that more than one can be rejected after the loop.
            int firstLevelCount = 0;

            // Check the source version
            if (_SourceVersionId == null || _SourceVersionId.isEmpty()) {
                // A null or empty source id stops processing before any intent is read or
                // registered.
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionNull");
                return;
            }

            // Stack up all ancestor, semantic & validity are checked
            Map<String, ENOVersioningSemanticRelationType> mapCheckVersionType = _AddRequest.getVersionIntents();
            // With an empty intent map, neither the checks nor the legacy pre-checks below run,
            // because both loops iterate the same map.
            if (!mapCheckVersionType.isEmpty()) {

                for (Map.Entry<String, ENOVersioningSemanticRelationType> checkVersionType : mapCheckVersionType.entrySet()) {
                    // Each entry is added to the request as an ancestor before its intent is
                    // tested, so an entry whose intent is then rejected is already registered.
                    ENOVersioningSemanticRelationType checkIntent = checkVersionType.getValue();

                    // Stack up the new Ancestor
                    _AddRequest.addOneAncestorVersion(checkVersionType.getKey(), checkIntent);

                    // Check semantic
                    if (checkIntent == ENOVersioningSemanticRelationType.NEW || checkIntent == ENOVersioningSemanticRelationType.DUPLICATE) {
                        // A NEW or DUPLICATE intent installs a delegate built by the alternate
                        // factory from the copy-from id and then breaks out of the loop. Later
                        // entries are neither registered nor checked, and firstLevelCount keeps
                        // any FIRST entries counted before the break. Which entries come first
                        // depends on the map's iteration order.
                        _alternateAuthoringHandler = _myFactory.getAlternateFactory().createAuthoringHandler(_AddRequest.getCopyFromId());
                        // The delegate shares this request object, so errors and results it sets
                        // land on the same request that this handler reports.
                        _alternateAuthoringHandler.setVersionRequest(this._AddRequest);
                        break;
                    }

                    else if (checkIntent == ENOVersioningSemanticRelationType.FIRST) {
                        // First intent requires a license allowing configuration
                        if (!checkForLicenseAllowingConfig(context)) {
                            String typeName = "NonLinearVersioning.nls.ConfiguredRevision.type";
                            // The localized type and license labels become arguments of the
                            // authorization error message.
                            String typeValue = ENOVersioningException.BuildNlsMessage(context, typeName);
                            String licenseName = "NonLinearVersioning.nls.ConfiguredRevision.license";
                            String licenseValue = ENOVersioningException.BuildNlsMessage(context, licenseName);

                            _AddRequest.setError(context, "NonLinearVersioning.Error.NotAuthorizedAddVersion", typeValue, licenseValue);
                            return;
                        }
                        // Only counted after the license check passes; a missing license returns
                        // immediately with an error.
                        firstLevelCount++;
                    } else {
                        // Any other intent, NONE included, rejects the whole request and names the
                        // intent in the message.
                        _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestNotAuthorizedIntent", checkIntent.toString());
                        return;
                    }
                }

                // Ensure that we have only one first level group configured
                if (firstLevelCount > 1) {
                    // For example, two entries both carrying FIRST give firstLevelCount 2 and fail
                    // here, even if each passed the license check.
                    _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestOnlyOneIntentAuthorized");
                    return;
                }

                // Ensure that we respect the configured revision business rules
                if (firstLevelCount == 1) {
                    // The origin version is loaded before its IRPC state, label and code are read
                    // below.
                    ENOVersioningVersionImpl firstVersion = this.getOriginVersion();
                    firstVersion.load(context);

                    // When the CPID_ER flag is off, FIRST is allowed only on an IRPC origin
                    // version; getAuthorizedSemanticVersionIntent applies the same rule.
                    if (!Flags.CPID_ER && !firstVersion.isIRPC()) {
                        _AddRequest.setError(context, "NonLinearVersioning.Error.ConfiguredRevisionNotAuthorized", firstVersion.getLabel(), firstVersion.getCode());
                        return;
                    }

                    // FIRST is accepted only while the item built for the origin version is
                    // virtual, that is, before the origin belongs to a configured item, matching
                    // getAuthorizedSemanticVersionIntent.
                    if (!_myFactory.createItem(context, firstVersion).isVirtual()) {
                        _AddRequest.setError(context, "NonLinearVersioning.Error.FirstOnlyOnceForConfiguredTime", firstVersion.getLabel(), firstVersion.getCode());
                        return;
                    }
                }
            }

            // BL invokation
            if (Flags.LEGACYBL_ENABLED(context,_cache) && _AddRequest.isNative()) {

                // Clone or new version operation
                Map<String, ENOVersioningSemanticRelationType> intentMap = _AddRequest.getVersionIntents();
                // Runs only when the legacy BL flag is on and the request is native. Every intent
                // triggers one pre-check against the source version: DUPLICATE calls
                // "PLMPreCheckClone" and any other intent calls "PLMPreCheckNewVersion". This also
                // happens when a delegate was installed above.
                if (null != intentMap && !intentMap.isEmpty()) {
                    for (Map.Entry<String, ENOVersioningSemanticRelationType> pairs : intentMap.entrySet()) {
                        ENOVersioningSemanticRelationType checkIntent = pairs.getValue();
                        _log.trace("[DEBUG] Intent :: ({})", checkIntent);

                        // Invoke CLONE BL
                        if (ENOVersioningSemanticRelationType.DUPLICATE == checkIntent)
                        {
                            this.invokeNewVersionCloneBL(context, this._SourceVersionId, _AddRequest, "PLMPreCheckClone",
                                    dataGenerationOptions);
                        } else {
                            this.invokeNewVersionCloneBL(context, this._SourceVersionId, _AddRequest, "PLMPreCheckNewVersion",
                                    dataGenerationOptions);
                        }
                    }
                }
            }

        } catch (ENOVersioningException exBL) {
            // An ENOVersioningException thrown by a BL pre-check, or by loading the origin
            // version, becomes the request's error instead of propagating to the caller.
            _AddRequest.setError(context, exBL);
            return;
        } finally {
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPreProcess({})", _AddRequest.isOKStatus());
        }
    }


    /**
     * Create a new ConfiguredBaseline version from the origin version and connect it to its item
     *
     * @param context <code>Context</code>
     */
    @Override
    public void addVersionPrepareClone(Context context, ENOVersioningOptions dataGenerationOptions) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPrepareClone");
        // Unlike the pre-process step, a null request here is thrown as an exception rather than
        // recorded.
        if (_AddRequest == null) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
        }

        // delegate mode
        if (this._alternateAuthoringHandler != null) {
            // In delegate mode, the delegate does all of the cloning, and nothing below runs for
            // this handler.
            this._alternateAuthoringHandler.addVersionPrepareClone(context, dataGenerationOptions);
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPrepareClone() {}", "delegate mode");
            return;
        }

        // Get all parameter related to cloning
        String newLabel = this.getNewVersionLabel();
        // The base intent selects the authoring rules used for the ownership flags, while the
        // source id becomes the id of any new item built below.
        ENOVersioningSemanticRelationType primaryIntent = this.getBaseVersionIntent();
        String sourceId = this.getSourceVersionId();
        String primaryId = this.getBaseVersionId();
        ENOVersioningVersionImpl sourceVersion = this.getOriginVersion();
        String copyTitle = null;
        // The source is loaded before its display name is read; a non-empty name is later forced
        // onto the new object's Title attribute.
        sourceVersion.load(context);
        copyTitle = sourceVersion.getDisplayName();

        // Compute ownerships according to [DataGeneration] options
        ENOVersioningOptions addVersionFlavor = this.getAddVersionRequest().getCurrentOptions();
        ENOVersioningOptions authoringRules = primaryIntent.getAssociatedBehavior();
        // Each flag combines the intent's associated behavior, the data-generation options and the
        // request's current options. True keeps the source version's owner, organization or
        // collaborative space, as the trace lines below describe; false leaves the connected
        // user's value from creation.
        boolean ownerProcessValidateOwnership = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, authoringRules,
                dataGenerationOptions, addVersionFlavor);
        boolean organizationValidateOwnership = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, authoringRules,
                dataGenerationOptions, addVersionFlavor);
        boolean projectValidateOwnership = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, authoringRules,
                dataGenerationOptions, addVersionFlavor);

        // Logging only; the flags are not changed inside this block.
        if (_log.isTraceEnabled()) {
            _log.trace(" ==> <{}> / Source Id=<{}> / primaryId=<{}> / primaryIntent=<{}>", newLabel, sourceId, primaryId,
                    ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(primaryIntent));

            _log.trace("     VALIDATE_OWNERSHIP: Clone: {} ==> owner: {} / Org: {} / Project: {}", isNewRequest(), ownerProcessValidateOwnership,
                    organizationValidateOwnership, projectValidateOwnership);
            if (ownerProcessValidateOwnership) {
                _log.trace("   . Owner preserved");
            } else {
                _log.trace("   . Owner set to connected one");
            }
            if (projectValidateOwnership) {
                _log.trace("   . Collaborative Space preserved");
            } else {
                _log.trace("   . Collaborative Space set to connected one");
            }
            if (organizationValidateOwnership) {
                _log.trace("   . Organization preserved");
            } else {
                _log.trace("   . Organization set to connected one");
            }
        }

        ENOVersioningVersionImpl originVersion = this.getOriginVersion();
        // The origin's policy name selects the policy whose revision generator produces the major
        // part of the new code.
        String originPolicyName = originVersion.getPolicy();

        // Get policy to allocate revision number
        // Prepare policy of original revision
        ENOVersioningPolicy cfgRelPolicy = this._cache.getOrCreatePolicy(context, "ConfiguredBaseline");
        // cfgRelPolicy governs the new ConfiguredBaseline object, while orgPolicy is the origin's
        // own policy; both come from the handler cache.
        ENOVersioningPolicy orgPolicy = this._cache.getOrCreatePolicy(context, originPolicyName);

        // Check if there is at least one version of this item
        boolean addOnLatestVersion = false; // We are in addversion we don't care
        // doubleIndex is true only when the ConfiguredBaseline policy runs in doubleIndex mode. It
        // decides whether a minor part is appended to the code and is passed to any new item.
        boolean doubleIndex = false;
        if (cfgRelPolicy.getMode() == ENOVersioningPolicy.Mode.doubleIndex) {
            doubleIndex = true;
        }
        _Item = _myFactory.createItem(context, sourceVersion);
        // A virtual item means this is the first configured change: a major-and-minor item is
        // built from the source id and new label, then linked from the source's version content
        // through "hasViews". A failed connect both marks the request in error and throws.
        if (_Item.isVirtual()) {
            // Case of first configured change
            _Item = new ENOVersioningItemMajorAndMinor(sourceId, newLabel, addOnLatestVersion, doubleIndex, false, _myFactory);
            ((ENOVersioningItemGeneric) _Item).buildItem(context, false);
            // Attach the new item to the origin version content
            ConnectParameters params = new ConnectParameters();
            params.setVisuals(null);
            params.setRelType("hasViews");
            params.setFrom(true);
            params.setTarget(_Item.getPhysicalId());
            try {
                sourceVersion.getVersionContent().connect(context, params);
            } catch (MatrixException e) {
                _AddRequest.setError(context, "NonLinearVersioning.Error.MakeClone");
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeClone", e);
            }
        }

        // Generate revision number for that version
        // First one
        String revNumber = "";
        // Compute revision
        revNumber = _AddRequest.getNewVersionCode();

        // A code already set on the request is used as given. Otherwise the code starts as the
        // first major of the ConfiguredBaseline policy and is replaced by the origin policy's
        // generator result whenever orgPolicy is non-null.
        if (revNumber == null || revNumber.isEmpty()) {
            revNumber = cfgRelPolicy.getFirstInMajorSequence();
            // Real revision on latest is computed
            if (orgPolicy != null) {
                ENOVersioningType cloningType = ENOVersioningType.getNonLinearVersioningStatusFromType(context, originVersion.getType());
                // Allocate a new Generator to manage the getFirstRevision()
                ENOVersioningRevisionGenerator revisionGenerator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, orgPolicy, cloningType);
                int revisionGeneratorMode = revisionGenerator.getGeneratorMode();

                // Generator mode 2 uses the prefix generator, mode 3 lets the generator compute
                // the first revision itself, and any other mode uses the path generator.
                if (revisionGeneratorMode == 2) {
                    revNumber = computeCodeWithPrefixGenerator(context, cloningType, orgPolicy, revisionGenerator);
                } else if (revisionGeneratorMode == 3) {
                    revNumber = revisionGenerator.computeFirstRevisionNumber(context, _cache, cloningType, orgPolicy);
                } else {
                    revNumber = computeCodeWithPathGenerator(context, cloningType, orgPolicy, revisionGenerator);
                }

                // Keep only the major part of the revision
                if (orgPolicy.getMode() == ENOVersioningPolicy.Mode.doubleIndex) {
                    // Only a delimiter found after position 0 trims the code; for example, "B.3"
                    // with delimiter "." gives index 1 and keeps "B". A missing delimiter leaves
                    // the code unchanged.
                    int index = revNumber.indexOf(orgPolicy.getDelimiter());
                    if (index > 0) {
                        revNumber = revNumber.substring(0, index);
                        _log.trace(" ==> Secondary version number removed to revision number: {}", revNumber);
                    }
                }

            }
            // Append minor when creating a doubleIndex version
            if (doubleIndex) {
                // For example, a major of "B" with delimiter "." and first minor "1" becomes
                // "B.1"; without doubleIndex the code keeps only its major part.
                revNumber += cfgRelPolicy.getDelimiter() + cfgRelPolicy.getFirstInMinorSequence();
            }

            // The code is stored on the request, so later steps and the created object use the
            // same value; this happens only when it was computed here.
            _AddRequest.setNewVersionCode(revNumber);
            _log.trace(" ==> Final revision number after conflict & distant site treatments: {}", revNumber);
        }
        // Label generation by default ( regarding type => label / revision = code )
        if (ENOVersioningVersionBase.isUniqueTypeNameRevision(context, "ConfiguredBaseline", newLabel, revNumber)) {
            // When isUniqueTypeNameRevision returns true for this type, label and code, the label
            // gets "_" plus a conflict key appended, so "X" becomes "X_" followed by the key.
            String key = ENOVersioningItem.buildConflictKey();
            newLabel += "_" + key;
        }

        // Create in memory physical object it does not belong to an item yet
        BusinessObject clonedBusObj = new BusinessObject("ConfiguredBaseline", newLabel, revNumber, "",
                ENOVersioningItemGeneric.getNewUUIDHEXString());
        // The business object exists only in memory, built with a fresh UUID hex string, until
        // create is called below.
        try {
            AttributeList listAttrs = new AttributeList();
            // The Title attribute is added only for a non-null, non-empty display name; otherwise
            // the object is created with an empty attribute list.
            if (copyTitle != null && !copyTitle.isEmpty()) {
                // Force Display name on Configured Baseline with attribute
                AttributeType attrType = new AttributeType("ConfiguredBaseline.Title");
                listAttrs.add(new Attribute(attrType, copyTitle));
                _log.trace(" ==> Force Display name on Configured Baseline with attribute {} set to <{}>", "ConfiguredBaseline.Title", copyTitle);
            }

            // Create the bus without visuals
            CreateParameters params2 = new CreateParameters();
            // The object is created under the ConfiguredBaseline policy with no visuals.
            params2.setPolicy("ConfiguredBaseline");
            params2.setVisuals(null);
            params2.setAttributeList(listAttrs);
            clonedBusObj.create(context, params2);

            // One select fetches the same fields used to load item versions, plus physicalid, so
            // the new version is filled from a single result.
            ENOVersioningItemVersionHandlerFactory revFactory = new ENOVersioningItemVersionHandlerConfiguredRevisionFactory(_cache);
            StringList busSelect = ENOVersioningItemMajorAndMinor.buildSelectableForVersionloading(addOnLatestVersion);
            busSelect.add("physicalid");
            BusinessObjectWithSelect newSel = clonedBusObj.select(context, busSelect);
            // The physical id serves as both the version id and the content id on the request.
            String newId = newSel.getSelectData("physicalid");

            // Create the new configured revision
            _CreatedVersion = revFactory.createVersion(newId);
            // Fill _CreatedVersion via bus select
            _CreatedVersion.setVersionFromSelect(context, newSel);
            _CreatedVersion.setVersionContent(newSel);
            // The version is added to the item in memory and marked read-accessible; the database
            // link to the item is made by the connect call below.
            _Item.addVersionToItem(_CreatedVersion);
            _CreatedVersion.setAccessibilityStatus(ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY);

            // Fill Add Version Request part
            _AddRequest.setNewVersionId(newId);
            _AddRequest.setNewVersionContentId(newId); // same as there is no phycical content
            // ReviseMajor is recorded as the operation actually executed, whatever
            // getEventOperation reports.
            _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMajor);
            _AddRequest.setCreatedBusinessObject(newSel);

            // Set custom attributes directly
            AttributeList customAttributes = _AddRequest.getAttributes();
            // Custom attributes from the request are written after creation in a separate call,
            // and only when the request has any.
            if (customAttributes != null) {
                clonedBusObj.setAttributes(context, customAttributes);
            }

            // Connect to Item
            ConnectParameters params3 = new ConnectParameters();
            // Connects the new object to the item's physical id with an "isVersionOf"
            // relationship, in the same direction as the "hasViews" link above.
            params3.setVisuals(null);
            params3.setRelType("isVersionOf");
            params3.setFrom(true);
            params3.setTarget(_Item.getPhysicalId());
            newSel.connect(context, params3);



            // Reset ownership if mode require it according classic algorithm
            if (ownerProcessValidateOwnership || organizationValidateOwnership || projectValidateOwnership) {
                // Ownership is reset only when at least one flag is true; the source version's
                // owner, organization and project are passed, and update writes the change.
                newSel.setOwnership(context, ownerProcessValidateOwnership, organizationValidateOwnership, projectValidateOwnership, sourceVersion.getOwner(),
                        sourceVersion.getOrganization(), sourceVersion.getProject());
                newSel.update(context);
            }

        } catch (MatrixException busex) {
            // The stack trace is printed only when trace logging is on; the request is marked in
            // error and the exception is thrown, so both the request and the caller see the
            // failure.
            if (_log.isTraceEnabled()) {
                busex.printStackTrace();
            }
            _AddRequest.setError(context, "NonLinearVersioning.Error.MakeClone");
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MakeClone", busex);
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPrepareClone");
    }

    @Override
    public void addVersionPostProcess(Context context, ENOVersioningOptions dataGenerationOptions) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPostProcess");

        if (_AddRequest == null) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
        }

        // A request already in error, for example from a failed pre-process check, ends here
        // quietly with no exception.
        if (!_AddRequest.isOKStatus()) {
            return;
        }

        // The delegate, when present, runs its own post-processing, and none of the checks below
        // apply.
        if (this._alternateAuthoringHandler != null) {
            _log.trace("alternateAuthoringHandler.addVersionPostProcess");
            this._alternateAuthoringHandler.addVersionPostProcess(context, dataGenerationOptions);
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPostProcess() {}", "delegate mode");
            return;
        }

        // Check that required fields are not null
        if (_AddRequest.isNewVersionUnset() || _CreatedVersion == null || _Item == null) {
            // In non-delegate mode this step needs the new version id, _CreatedVersion and _Item,
            // which only a successful addVersionPrepareClone sets.
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPostprocessNoNewVersion");
        }

        // Common post process to all revisions
        _addVersionPostProcessCommon(context, dataGenerationOptions);

        // Trace output only; the common post-processing above has already finished.
        if (_log.isTraceEnabled()) {
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::addVersionPostProcess() ==> Id: {} / label: {} / code: {} / title: {}",
                    _AddRequest.getNewVersionId(), _AddRequest.getNewVersionLabel(), _AddRequest.getNewVersionCode(), _AddRequest.getNewVersionTitle());
        }
    }

    /**
     * NEW and DUPLICATE are always returned. FIRST is added only when CPID_ER is set or the source
     * is IRPC, the source's item is virtual and the license check passes, so the result is either
     * [NEW, DUPLICATE] or [NEW, DUPLICATE, FIRST].
     */
    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context, ENOVersioningVersionImpl sourceVersion,
            Set<ENOVersioningSemanticRelationType> removedIntents) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::getAuthorizedSemanticVersionIntent");

        List<ENOVersioningSemanticRelationType> authIntents = new ArrayList<ENOVersioningSemanticRelationType>();
        // Default intent "New" and "Duplicate" are always authorized
        authIntents.add(ENOVersioningSemanticRelationType.NEW);
        authIntents.add(ENOVersioningSemanticRelationType.DUPLICATE);
        // "First" (depends on source version passed as ancestor)
        if (Flags.CPID_ER || sourceVersion.isIRPC()) {
            // Case of first configured change
            ENOVersioningItem vgb = _myFactory.createItem(context, sourceVersion);
            if (vgb.isVirtual()) { // It does NOT belong to a CFG
                // The same license check that addVersionPreProcess applies before counting a FIRST
                // intent.
                if (this.checkForLicenseAllowingConfig(context)) {
                    authIntents.add(ENOVersioningSemanticRelationType.FIRST);
                }
            }
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::getAuthorizedSemanticVersionIntent({})", authIntents);
        return authIntents;
    }

    /**
     * Always returns "0.0", whatever version is passed in, and writes that path onto the given
     * version when it is non-null; a null version is skipped and still gets "0.0" back.
     */
    @Override
    public String computeSemanticVersionPath(Context context, ENOVersioningVersionImpl existingVersion) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringConfiguredItem::computeSemanticVersionPath");
        String path = "0.0";
        // Manage specific case of ConfiguredBaseline to ConfiguredBaseline to avoid pollution of semantic version paths
        if (existingVersion != null) {
            existingVersion.setSemanticVersionPath(path);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringConfiguredItem::computeSemanticVersionPath() --> {}", path);
        return path;
    }
}
