package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.event.ENOVersioningEvent;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.intent.AvailableIntents;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningSemanticRelationship;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Authoring handler for non-linear versioning. It turns the intents of an add request into a base
 * version, a duplication mode and an event operation. It rejects request intent combinations that
 * are not allowed, builds the semantic links after creation, and handles deleting versions and
 * adding or removing intents. Errors during add preprocessing are recorded on the request, not
 * thrown.
 */
public abstract class ENOVersioningItemVersionHandlerAuthoringNLV extends ENOVersioningItemVersionHandlerAuthoring {

    /**
     * Constructor
     *
     * @param iFactory the factory
     * @param iType the type
     */
    public ENOVersioningItemVersionHandlerAuthoringNLV(ENOVersioningItemVersionHandlerFactory iFactory,
            String iType) {
        super(iFactory, iType);
    }

    /**
     * Return the last evolution of the version. If the version is the last, it
     * will return the source version id. Do not handle LastRevise Special Case!
     * 
     * @param context    User context
     * @param ancestorId to examine for finding his last
     * @return id of last
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    protected String getLastEvolution(Context context, String ancestorId) throws ENOVersioningException {
        _log.trace(" --> ENOVersioningItemVersionHandlerAuthoringNLV::getLastEvolution({})", ancestorId);

        // Default: last == source
        String lastVer = ancestorId;

        // Create ancestor
        ENOVersioningVersionImpl vanc = _myFactory.createVersion(ancestorId);
        vanc.load(context);

        // Bind item to ancestor
        if (_Item == null) {
            _Item = _myFactory.createItem(context, vanc);
        }

        // Make sure _Item is loaded
        _Item.loadItemVersionsWithAncestors(context);
        List<ENOVersioningVersionImpl> versions = _Item.getItemVersions();

        // The source must be in the cache once the item is loaded; otherwise it is not part of
        // this item.
        ENOVersioningVersionImpl srcVer = _cache.getVersionFromCache(ancestorId);
        if (null == srcVer) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotSameItem");

        }

        // Search last: we take only primary links
        Set<ENOVersioningVersionImpl> lastVersions = srcVer.getLastVersions(context, versions,
                ENOVersioningSemanticRelationType
                        .InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));

        // An empty result means the source is itself the last evolution. More than one candidate
        // is ambiguous and is rejected.
        if (lastVersions.isEmpty() == false) {
            if (lastVersions.size() != 1) {
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.SeveralVersionsCandidate");
            }

            // Browse the results (it's a 'set', but will retrieve only one term)
            ENOVersioningVersionImpl lver = null;
            for (ENOVersioningVersionImpl iver : lastVersions) {
                if (iver != null) {
                    lver = iver;
                    break;
                }
            }

            if (null == lver) {
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OperationNotSameItem");
            }

            // Set latest version pid to primary version pid
            lastVer = lver.getPhysicalId();
        } else {
            _log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::getLastEvolution() -->{}", lastVer);
        return lastVer;
    }

    /**
     * Get the base version for autonaming during add version. This calculation is
     * done with an enumerated intent list. If a FIRST only is done, the source and
     * the base version are the same.
     * 
     * @param context User context
     * @return The base version to use for autonaming the new create version
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public String getPrimaryVersionForAutonaming(Context context, boolean IRPC) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::getPrimaryVersionForAutonaming({},{})",
                _SourceVersionId, IRPC);

        // Reset first, so a request without intents yields the source as base with intent NONE.
        _BaseVersionId = _SourceVersionId;
        _BaseVersionIntent = ENOVersioningSemanticRelationType.NONE;

        if (_AddRequest != null && _AddRequest.getVersionIntents().isEmpty() == false) {
            _BaseVersionId = _AddRequest.getMainAddVersionId();
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent();

            // For LAST / LAST_SECONDARY intent, compute the last evolution of the source.
            // For secondary, the _srcVersionId will be the secondarybase version for
            // context info.
            if (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST) {
                // convert intent LAST into real intent EVOLUTION
                _AddRequest.removeOneAncestorVersion(_BaseVersionId);

                String lastEvolution = getLastEvolution(context, _BaseVersionId);

                // Same as source => no EVOLUTION LAST revise intent
                // Check if we have a Revise access rights to perform an EVOLUTION LAST revise
                // (maybe we do a minor only revise)
                if (lastEvolution.equals(_BaseVersionId)) {
                    try {
                        BusinessObject sbo = new BusinessObject(lastEvolution);

                        // Access mask checked: 32 for a major revise, 17 for a minor revise
                        short reviseAccess = 32;
                        // Minor-only mode or a minor request checks mask 17 instead of 32.
                        if (_isMinorOnly || _isMinorRequest) {
                            reviseAccess = 17;
                        }

                        if (!sbo.checkAccess(context, reviseAccess)) {
                            _log.trace("ERROR: Primary LAST revise ({}) is not authorized on Business Object: {}",
                                    (short) reviseAccess, lastEvolution);
                            _AddRequest.setError(context,
                                    "NonLinearVersioning.Error.NoReviseAccess");
                            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
                        }

                        _log.trace("INFO: Primary LAST revise ({}) is authorized on Business Object: {}",
                                (short) reviseAccess, lastEvolution);

                    }
                    catch (MatrixException e) {
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionPreprocess",
                                e);
                    }
                }

                _BaseVersionIntent = ENOVersioningSemanticRelationType.EVOLUTION;
                _BaseVersionId = lastEvolution;
                _AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);

                _log.trace("  --> AddVersion request after removing LAST: {}", _AddRequest.toString());

            } else if (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) {
                // convert intent LAST_SECONDARY into real intent SECONDARY
                _AddRequest.removeOneAncestorVersion(_BaseVersionId);

                _BaseVersionIntent = ENOVersioningSemanticRelationType.SECONDARY;

                // Secondary the base version by the last minor version.
                // Create ancestor
                ENOVersioningVersionImpl versionBase = _myFactory.createVersion(_BaseVersionId);
                versionBase.load(context);

                if (_Item == null) {
                    // Bind item to ancestor
                    _Item = _myFactory.createItem(context, versionBase);
                }

                // Make sure _Item is loaded
                _Item.loadItemVersionsWithAncestors(context);

                ENOVersioningVersionImpl lastSVersion = versionBase.getLastSecondaryVersion(context,
                        _Item.getItemVersions());
                // With no later secondary version, the given version itself stays the base.
                if (lastSVersion != null) {
                    _BaseVersionId = lastSVersion.getPhysicalId();

                    if (_log.isTraceEnabled()) {
                        _log.trace("  + Last minor version is: {}", _BaseVersionId);
                    }
                }

                _AddRequest.addOneAncestorVersion(_BaseVersionId, _BaseVersionIntent);
                _log.trace("  --> AddVersion request after removing LAST_SECONDARY: {}", _AddRequest.toString());
            }
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::getPrimaryVersionForAutonaming() - {} / {}",
                _BaseVersionId, _BaseVersionIntent);
        return _BaseVersionId;
    }

    /**
     * add a new version : preprocess
     * 
     * @param context User context
     * @param options options from the caller
     */
    @Override
    public void addVersionPreProcess(Context context, ENOVersioningOptions options) {

        try {
            _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::addVersionPreProcess({})", _AddRequest);
            long profilerOptime = Literals.setOperationStart("PREPROCESS");

            if (_SourceVersionId == null || (_SourceVersionId.isEmpty())) {
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionNull");
                return;
            }

            String srcVid = _SourceVersionId;
            // Any non-zero init mode clears the source. The item-existence checks below are then
            // skipped unless an intent in the loop sets srcVid again.
            if (_AddRequest.getInitMode() != 0) {
                srcVid = null;
            }

            String mainVid = _AddRequest.getMainAddVersionId();
            String copyFromId = _AddRequest.getCopyFromId(); // it may be modified if we have multiple options
            ENOVersioningSemanticRelationType mainIntent = _AddRequest.getMainAddVersionIntent();

            // Getting the version family
            ENOVersioningVersionImpl versionSource = _cache.getVersionFromCache(mainVid);
            ContentBO contentBO = _cache.getContentBO(copyFromId);
            _log.trace("copyFromId {} contentBO {}", copyFromId, contentBO != null);

            // Both "last" flags are passed as true, so the intents are judged as if the source
            // were the last major and last minor version.
            AvailableIntents availableIntents = new AvailableIntents(contentBO, true, true);

            // Exclude some intents
            switch (mainIntent) {

            case FIRST:
            case SECONDARY:
            case LAST_SECONDARY:
            case FORE:
                break;

            case EVOLUTION:
            case DERIVATIVE:
            case FIX:
            case INTEGRATE:
            case SPINOFF:
            case STUDY:
            case LAST:
            case NEW:
            case DUPLICATE:
            case NONE:
            case ALL:
            default: {
                if (availableIntents.decodedProperty.intents.contains(mainIntent) == false) {
                    _AddRequest.setError(context, "NonLinearVersioning.Error.InvalidIntent",
                            mainIntent.toString());
                    return;
                }
                break;
            }

            }

            _log.trace(" --> Main intent ancestor: {} / intent: {} / Copy from {} ", mainVid, mainIntent, copyFromId);

            int counter = 0;

            List<String> ancestorVersionsSemantic = new ArrayList<String>();
            List<String> ancestorVersionsNewLess = new ArrayList<String>();
            boolean bAddFirst = false;

            Map<String, ENOVersioningSemanticRelationType> semantics = _AddRequest.getVersionIntents();
            if (semantics.isEmpty() == false) {
                // Array storing the semantic already declared. SECONDARY and LAST_SECONDARY
                // semantic can be both given.
                int nMaxSemanticSize = ENOVersioningSemanticRelationType.ALL.ordinal();
                // One flag per intent ordinal below ALL, used to reject an intent that is declared
                // twice.
                boolean[] bSemanticDeclaration = new boolean[nMaxSemanticSize];
                for (int inx = 0; inx < nMaxSemanticSize; inx++) {
                    bSemanticDeclaration[inx] = false;
                }

                boolean bAddNew = false;
                // Check FIRST declaration

                for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : semantics.entrySet()) {

                    counter++;

                    ENOVersioningSemanticRelationType intent = entry.getValue();
                    String ancestorPid = entry.getKey();

                    _log.trace(" --> Semantic Version Edge: phyId: {} / intent: {}", ancestorPid, intent);

                    // Set the ancestor PIDs
                    _AddRequest.addOneAncestorVersion(ancestorPid, intent);

                    switch (intent) {
                    case SPINOFF: {
                        ancestorVersionsNewLess.add(ancestorPid);
                        break;
                    }
                    case NEW:
                    case DUPLICATE:
                        // Multiple ? NEW / DUPLICATE can be set only once
                        bAddNew = true;
                        break;
                    case FIRST:
                        // Multiple ? FIRST can be declared only once
                        bAddFirst = true;
                        break;
                    case EVOLUTION:
                    case DERIVATIVE:
                    case FIX:
                    case INTEGRATE:
                    case STUDY:
                    case FORE:
                    case LAST:
                    case LAST_SECONDARY:
                    case SECONDARY:
                    case NONE:
                    case ALL:
                    default:
                        // Every primary or secondary ancestor overwrites srcVid. With several such
                        // intents, the last one in map iteration order becomes the version the
                        // item is loaded from.
                        srcVid = ancestorPid;
                        ancestorVersionsSemantic.add(ancestorPid);
                        switch (intent) {
                        case SECONDARY:
                        case LAST_SECONDARY:
                            // This is a add version minor request!!
                            _isMinorRequest = true;
                            if (_isDoubleIndex == false) {
                                // request add version minor is forbidden for configured mode
                                _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestMinorForbidden");
                                return;
                            }
                            break;
                        default:
                            break;
                        }
                    }

                    // INTEGRATE is exempt from the once-only rule, so several ancestors may be
                    // integrated. Any other intent may appear once: for example, two EVOLUTION
                    // entries fail with SemanticOneMax.
                    if (intent != ENOVersioningSemanticRelationType.INTEGRATE) {
                        if (bSemanticDeclaration[intent.ordinal()]) {
                            // semantic already declared!!
                            _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestSemanticOneMax");
                            return;
                        }
                        // Semantic OK
                        bSemanticDeclaration[intent.ordinal()] = true;
                    } else {
                        bSemanticDeclaration[intent.ordinal()] = true;
                    }
                }

                // Check exclusions
                if (bAddFirst) {
                    // counter counts every entry, so FIRST combined with any other intent, even
                    // SPINOFF, is refused.
                    if (counter > 1) {
                        // FIRST must be the unique intent
                        _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestOnlyOneIntentAuthorized");
                        return;
                    }
                } else if (bAddNew) {
                    // NEW or DUPLICATE may be combined only with SPINOFF; any primary or secondary
                    // intent alongside them is refused.
                    if (bSemanticDeclaration[ENOVersioningSemanticRelationType.EVOLUTION.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.DERIVATIVE.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.FIX.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.INTEGRATE.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.STUDY.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.FORE.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.LAST.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.LAST_SECONDARY.ordinal()] ||
                            bSemanticDeclaration[ENOVersioningSemanticRelationType.SECONDARY.ordinal()]) {

                        _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestNewAuthorizeOnlySpinOff");
                        return;
                    }
                } else if (_isMinorRequest) {
                    // A minor (SECONDARY or LAST_SECONDARY) request must carry exactly one intent.
                    if (counter != 1) {
                        // Minor intent must be the unique intent
                        _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestOnMinorExclusive");
                        return;
                    }
                }
            }

            // Check Item existence
            getOriginVersion().load(context);
            if (srcVid != null) {

                ENOVersioningVersionImpl versionA = _myFactory.createVersion(srcVid);
                versionA.setType(getOriginVersion().getType());
                versionA.load(context);

                // Bind item to version A
                _Item = _myFactory.createItem(context, versionA);

                // only if a primary or secundary relation exist..
                _Item.load(context);
                // ..and load all versions data
                _Item.loadItemVersionsWithAncestors(context);
                // A virtual item becomes physical for a non-new request or for FIRST. A new
                // request without FIRST leaves it virtual.
                if (_Item.isVirtual()) {
                    // Item need to be made physical ONLY if we have an ancestor to redirect and if
                    // we are not a first version
                    if (isNewRequest() == false || bAddFirst) {
                        // make virtual item physical
                        ((ENOVersioningItemGeneric) _Item).makeItemPhysical(context, false);
                    }
                } else {
                    // FIRST on an item that is already physical is refused.
                    if (bAddFirst) {
                        // Item already exists, it is a "First Version NEW request" forbiden
                        _AddRequest.setError(context, "NonLinearVersioning.Error.FirstOnlyOnceForConfiguredTime");
                        return;
                    }
                }

                // Check if the ancestors are from the same item than the source
                for (String ancestorPid : ancestorVersionsSemantic) {
                    // Every primary or secondary ancestor must belong to the item loaded from
                    // srcVid.
                    if (_Item.containsVersionByPid(ancestorPid) == false) {
                        // Semantic request on different item forbidden
                        _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestSameItemSemantic");
                        return;
                    }
                }

            }

            // Case of SPINOFF
            if (ancestorVersionsNewLess.size() == 1 && isNewRequest() == false) {
                // Only a single SPINOFF ancestor is checked, and only for non-new requests. It
                // must come from a different item than the source.
                String ancestorPid = ancestorVersionsNewLess.get(0);

                // Create ancestor
                ENOVersioningVersionImpl ancestorVersion = _myFactory.createVersion(ancestorPid);
                ENOVersioningItem ancestorItem = _myFactory.createItem(context, ancestorVersion);

                // If the source belongs to the same item as the ancestor, then we reject
                if (_Item.getId().equals(ancestorItem.getId())) {
                    _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionRequestDistinctItemSpinOff");
                    return;
                }
            }

            // For an EVOLUTION, check the revise access on the main ancestor
            if (isNewRequest() == false && mainVid != null &&
                    _BaseVersionIntent == ENOVersioningSemanticRelationType.EVOLUTION) {

                // The condition reads _BaseVersionIntent as last set by
                // getPrimaryVersionForAutonaming, not mainIntent.
                BusinessObject sbo = new BusinessObject(mainVid);

                // Access mask checked: 32 for a major revise, 17 for a minor revise
                short reviseAccess = 32;
                if (_isMinorOnly || _isMinorRequest) {
                    reviseAccess = 17;
                }

                if (!sbo.checkAccess(context, reviseAccess)) {
                    _log.trace("ERROR: Major/Minor revise ({}) is not authorized on Business Object: {} for intent {}",
                            (short) reviseAccess, mainVid, mainIntent);
                    _AddRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
                    return;
                }

                _log.trace("INFO: Major/Minor revise ({}) is authorized on Business Object: {} for intent {}",
                        (short) reviseAccess, mainVid, mainIntent);

            }

            _lReviseIntoFamily = _AddRequest.isReviseIntoFamily();
            if (_lReviseIntoFamily) {
                _log.trace("   * Case of 'Revise Into family'");

                // Revising into a family requires the copy-from version and the main ancestor to
                // have the same policy.
                if (_cache.getVersionFromCache(copyFromId).getPolicy()
                        .equals(versionSource.getPolicy()) == false) {
                    // New revise from a version in another family must have the same
                    // policy
                    _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionNewReviseFromPolicyMissmatch");
                    return;
                }
            }

            // The profiler end is recorded only at debug level, and early returns skip it.
            if (_log.isDebugEnabled()) {
                Literals.setOperationEnd("PREPROCESS", profilerOptime);
            }

            // Call 'New Clone Method' BL: all types of version, intents and properties are
            // handled & send to the BL
            if (Flags.LEGACYBL_ENABLED(context, _cache) && _AddRequest.isNative()) {

                semantics = _AddRequest.getVersionIntents();
                if (null != semantics && semantics.isEmpty() == false) {

                    for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : semantics.entrySet()) {

                        ENOVersioningSemanticRelationType intent = entry.getValue();

                        _log.trace("[DEBUG] Intent :: ({})", intent);
                        // Runs once per intent entry: DUPLICATE triggers the clone pre-check,
                        // every other intent the new-version pre-check.
                        if (ENOVersioningSemanticRelationType.DUPLICATE == intent) {
                            invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckClone",
                                    options);
                            continue;
                        }
                        invokeNewVersionCloneBL(context, _SourceVersionId, _AddRequest, "PLMPreCheckNewVersion",
                                options);
                    }
                }
            }

        }

        catch (ENOVersioningException eve) {
            // Failures are stored on the request instead of propagating. Post-processing checks
            // the request status and stops on error.
            _AddRequest.setError(context, eve);
        }
        catch (MatrixException e) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionPreprocess");
        }
        finally {
            _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::addVersionPreProcess() IRPC: {}", _isIRPC);
        }

    }

    /**
     * Provide the duplication mode.
     * 
     * @return Type of generated duplication for the new version.
     */
    @Override
    public DataGenStack getDuplicationMode() {
        DataGenStack duplicateMode = DataGenStack.NoOperation;

        // FIRST duplicates nothing, because prepare-clone reuses the source id as the new version.
        if (_BaseVersionIntent == ENOVersioningSemanticRelationType.FIRST) {
            // NoOperation is the default
        } else if (_isMinorRequest) {
            duplicateMode = _isIRPC ? DataGenStack.ReviseMinorIRPC : DataGenStack.ReviseMinorER;
        } else if (isNewRequest()) {
            duplicateMode = _isIRPC ? DataGenStack.CloneIRPC : DataGenStack.CloneER;
        } else {
            duplicateMode = _isIRPC ? DataGenStack.CloneForReviseIRPC : DataGenStack.CloneForReviseER;
        }

        return duplicateMode;
    }

    /**
     * Provide the event operation.
     * 
     * @return Type of event for the new version.
     */
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
        CommonVersionRequest.EventOperation eventOp = CommonVersionRequest.EventOperation.Duplicate;

        // A new request always duplicates, even when it is a minor request. Otherwise minor-only
        // mode or a minor request gives ReviseMinor, and anything else gives ReviseMajor.
        if (isNewRequest()) {
            eventOp = CommonVersionRequest.EventOperation.Duplicate;
        } else if (_isMinorOnly || _isMinorRequest) {
            eventOp = CommonVersionRequest.EventOperation.ReviseMinor;
        } else {
            eventOp = CommonVersionRequest.EventOperation.ReviseMajor;
        }

        return eventOp;
    }

    /**
     * Add a new version : post process
     * 
     * @param context User context
     * @param options options from the caller
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public void addVersionPostProcess(Context context, ENOVersioningOptions options) throws ENOVersioningException {
        _log.trace(
                "--> ENOVersioningItemVersionHandlerAuthoringNLV::addVersionPostProcess(new Request: {} / Item: {})",
                isNewRequest(), _Item);

        long profilerOptime = Literals.setOperationStart("POSTPROCESS");

        // Should stop in pre process...
        if (_AddRequest.isOKStatus() == false) {
            // Nothing is post-processed once an earlier step has recorded an error.
            return;
        }

        // Non-new requests need the item bound during preprocessing.
        if (isNewRequest() == false && _Item == null) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionPostprocessNoPreprocess");
            return;
        }

        // Was new version well done ?
        if (_AddRequest.isNewVersionUnset()) {
            _AddRequest.setError(context, "NonLinearVersioning.Error.AddVersionPostprocessNoNewVersion");
            return;
        }

        // Phy. Id of created version
        String cid = _AddRequest.getNewVersionId();

        // Create version impl
        if (_CreatedVersion == null) {
            _CreatedVersion = _myFactory.createVersion(cid);
        }

        // and load it
        _CreatedVersion.load(context);

        // Post processes of all new version common stuff (versionItem, policy...)
        _addVersionPostProcessCommon(context, options);

        final ENOVersioningItemGeneric itemgen = (ENOVersioningItemGeneric) _Item;

        // This switches on the base intent, not the main request intent. A LAST request arrives
        // here as EVOLUTION and LAST_SECONDARY as SECONDARY, after the conversion done for
        // autonaming. FIRST, SPINOFF, INTEGRATE and the rest only reach the default branch, which
        // just logs.
        switch (_BaseVersionIntent) {

        case SECONDARY:
            // SPIN OFF linking
            if (itemgen.fixFromId(context, _AddRequest.getNewVersionId(), _SourceVersionId) == false) {
                itemgen.createOrUpdateIsVersionOf(context, _AddRequest.getNewVersionId(), _SourceVersionId);
            }
            break;

        // Several morphs
        case FORE: {

            // Create new version as last version ==> create implicitly edges: [new] - ancestor
            // SPIN OFF linking
            itemgen.createOrUpdateIsVersionOf(context, _CreatedVersion.getId(), _CreatedVersion.getCopyFrom());
            // Retrieve the ancestors of the new version computes by NewVersionClone

            List<ENOVersioningAncestor> ancestors = _CreatedVersion.getPrimaryVersionGraph();

            List<ENOVersioningSemanticRelationship> list = new ArrayList<ENOVersioningSemanticRelationship>();

            if (null != ancestors) {
                for (ENOVersioningAncestor ancestor : ancestors) {
                    // reset intent and add edge ancestor --> last version ==> edge: ancestor -> (last
                    // version <- [new version])
                    list.add(new ENOVersioningSemanticRelationship(ancestor));

                    _myFactory.createVersion(ancestor.getAncestorPhyId()).load(context);
                }
            }

            if (itemgen.addSemanticVersionRelationships(context, list, null) == false) {
                _log.trace("+ Insert new Semantic relation fails");
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionAddSemantic");
            }

            final ENOVersioningVersionImpl previousVer = _myFactory.createVersion(_BaseVersionId);
            final Set<ENOVersioningAncestor> aNewAncestors = previousVer.getCreatedRelationships();

            // reset intent and create edge: (promoted last version -> [new version]) ==>
            // save link from (new version -> promoted last version)
            list.clear();
            // Only the first relationship created on the base version is linked to the new
            // version.
            list.add(new ENOVersioningSemanticRelationship(aNewAncestors.iterator().next()));

            if (itemgen.addSemanticVersionRelationships(context, list, null) == false) {
                _log.trace("+ Insert new Semantic relation fails");
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionAddSemantic");
            }

            itemgen.deleteEdges(context, previousVer.getDeletedRelationships());
            
            /* create link with source: toEvolution if it's fore into family */
            if (_BaseVersionId.equals(_SourceVersionId)) {
                itemgen.createOrUpdateIsVersionOf(context, _BaseVersionId, cid);
            }

            break;
        }

        case DUPLICATE:
        case NEW:
            // Item physicaliazing
            _Item = _myFactory.createItem(context, _CreatedVersion);
            ((ENOVersioningItemGeneric) _Item).makeItemPhysical(context, false);
            break;

        // EVOLUTION and FIX carry the SOV over and then fall through into the
        // STUDY/DERIVATIVE/LAST/NONE branch on purpose, so they also get the is-version-of link
        // and the primary edges. A break here would lose those links.
        case EVOLUTION:
        case FIX:
            CarryOverSOV(context, _BaseVersionId, _AddRequest.getNewVersionId());
            // continue morph

        case STUDY:
        case DERIVATIVE:
        case LAST:
        case NONE: {
            itemgen.createOrUpdateIsVersionOf(context, cid, _SourceVersionId);

            List<ENOVersioningSemanticRelationship> listAdd = new ArrayList<ENOVersioningSemanticRelationship>();
            List<ENOVersioningAncestor> ancestors = _CreatedVersion.getPrimaryVersionGraph();

            // Build Edge to creation
            if (null != ancestors) {
                for (ENOVersioningAncestor ancestor : ancestors) {
                    // add Ancestor carefully with promoted semantic direction
                    listAdd.add(new ENOVersioningSemanticRelationship(ancestor));
                    _myFactory.createVersion(ancestor.getAncestorPhyId()).load(context);
                }
            }

            // create links
            if (itemgen.addSemanticVersionRelationships(context, listAdd, null) == false) {
                _log.trace("+ Insert new Semantic relation fails");
                _AddRequest.setError(context, "NonLinearVersioning.Error.VersionAddSemantic");

            }

            break;
        }

        default:
            _log.trace("operator {} not handled!!!", _BaseVersionIntent);
            break;
        }

        // Process the intents
        Map<String, ENOVersioningSemanticRelationType> ancestorVersions = _AddRequest.getAncestorVersions();
        if (ancestorVersions != null && ancestorVersions.isEmpty() == false) {
            // Create an Event
            for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : ancestorVersions.entrySet()) {
                String ancestorPid = entry.getKey();
                ENOVersioningSemanticRelationType intent = entry.getValue();

                if (_log.isTraceEnabled()) {
                    _log.trace(" * Edge ancestor {} with intent {}", ancestorPid, intent.name());
                }

                ENOVersioningVersionImpl vAncestor = null;

                // Null or empty ancestor ids produce no event.
                if (ancestorPid != null && !ancestorPid.isEmpty()) {
                    vAncestor = _myFactory.createVersion(ancestorPid);
                }

                if (vAncestor != null) {
                    ENOVersioningEvent event = addEvent(ENOVersioningEvent.EventLogOperation.CreateIntent,
                            _CreatedVersion.getPhysicalId(),
                            _CreatedVersion.getLogicalId(), _CreatedVersion.getMajorId(), _CreatedVersion.getType());
                    event.setFrom(vAncestor.getPhysicalId(), vAncestor.getLogicalId(), vAncestor.getMajorId(),
                            vAncestor.getType());
                    event.setIntent(intent);
                }
            }
        }

        Map<String, ENOVersioningSemanticRelationType> successorsVersions = _AddRequest.getSuccessorVersions();
        if (successorsVersions != null && successorsVersions.isEmpty() == false) {
            // Create an Event
            for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : successorsVersions.entrySet()) {
                String successorPid = entry.getKey();
                ENOVersioningSemanticRelationType intent = entry.getValue();

                if (_log.isTraceEnabled()) {
                    _log.trace(" * Edge successor {} with intent {}", successorPid, intent.name());
                }

                ENOVersioningVersionImpl vSuccessor = null;

                if (successorPid != null && !successorPid.isEmpty()) {
                    vSuccessor = _myFactory.createVersion(successorPid);
                }

                if (vSuccessor != null) {
                    // For successors, the successor is the event target and the new version is the
                    // "from" side.
                    ENOVersioningEvent event = addEvent(ENOVersioningEvent.EventLogOperation.CreateIntent,
                            vSuccessor.getPhysicalId(),
                            vSuccessor.getLogicalId(), vSuccessor.getMajorId(), vSuccessor.getType());
                    event.setFrom(_CreatedVersion.getPhysicalId(), _CreatedVersion.getLogicalId(),
                            _CreatedVersion.getMajorId(), _CreatedVersion.getType());
                    event.setIntent(intent);
                }
            }
        }

        // Add Version PARTIAL SUCCESS
        if (_BaseVersionIntent == ENOVersioningSemanticRelationType.FIRST && _Item != null) {
            // For FIRST, the reported new id becomes the item's physical id.
            _AddRequest.setNewVersionId(_Item.getPhysicalId());
        }

        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("POSTPROCESS", profilerOptime);
        }

        _log.trace(
                "<-- ENOVersioningItemVersionHandlerAuthoringNLV::addVersionPostProcess() ==> Id: {} / label: {} / code: {}",
                cid, _AddRequest.getNewVersionLabel(), _AddRequest.getNewVersionLabel());
    }

    /**
     * Launch business logic before delete one version
     * 
     * @param context User context
     * @param versionId physical id of version to delete
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public void deleteVersionPreProcess(Context context, String versionId) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::deleteVersionPreProcess({})", versionId);

        // Reset creversionrequest, to be sure no addversionrequest is pending
        resetVersionRequest();

        ENOVersioningVersionImpl version = _myFactory.createVersion(versionId);
        version.load(context);

        _log.trace("Adding event pid: {} type: {}", version.getPhysicalId(), version.getType());
        // Create an event
        addEvent(ENOVersioningEvent.EventLogOperation.Delete, version.getPhysicalId(),
                version.getLogicalId(), version.getMajorId(), version.getType());

        // Get item
        ENOVersioningItem item = _myFactory.createItem(context, version);
        if (item != null) {
            // Must load versions to get the number of.
            item.loadItemVersionsWithAncestors(context);

            // The count is taken before deletion. A value of 1 or less means the deleted version
            // was the only one, so the item itself may be removed.
            int numberVersions = item.sizeItemVersions();

            item.DeleteVersion(context, versionId, false);
            if (numberVersions <= 1) {
                if (item.isVirtual() == false) {
                    try {
                        /* Shield for the purpose */
                        ContextUtil.pushContext(context, null, null, null);
                    }
                    catch (FrameworkException e) {
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.PushContext",
                                e);
                    }
                    try {

                        _log.trace(" INFO: Deletion of the last version, thus we will remove Item");

                        // Get item BO
                        BusinessObject itemBO = item.getItemBO();

                        StringList sl = new StringList();
                        sl.add("to[hasViews].physicalid");

                        String bosViewsArray = itemBO.select(context, sl).getSelectData("to[hasViews].physicalid");

                        boolean hasViews = (null != bosViewsArray && !bosViewsArray.isEmpty());

                        // Check version Delete rights
                        List<ENOVersioningVersionImpl> versions = item.getItemVersions();
                        boolean allowed = true;
                        for (ENOVersioningVersionImpl version2delete : versions) {
                            allowed = allowed && version2delete
                                    .isOperationAuthorized(context, ENOVersioningVersionImpl.LifecycleOperation.Delete);
                        }

                        // PID of ENOVersioningVersionImpl will be reset after itemBO removal
                        // Let's remove the link with Item in memory
                        if ((hasViews == false && allowed) || (hasViews && 1 == numberVersions)) {
                            for (ENOVersioningVersionImpl version2delete : versions) {
                                // Set for each Version the parent Item to NULL
                                version2delete.setVersionItem(null);
                            }

                            // Remove Item BO
                            itemBO.remove(context);

                            // Remove Item from cache
                            _cache.removeItemFromCache(item.getFamilyId());
                        }
                    }
                    catch (MatrixException e) {
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionDelete", e);
                    }
                    finally {
                        // Always pop context
                        try {
                            ContextUtil.popContext(context);
                        }
                        catch (MatrixException e) {
                            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.PopContext", e);
                        }
                    }
                }
            }
        }

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::deleteVersionPreProcess()");

    }

    /**
     * add a new semantic or intent added to the object
     * 
     * @param context User context
     * @param versionId physical id of the new version
     * @param semanticGraph map of semantic to add
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public void addSemanticVersionIntent(Context context, String versionId,
            Map<String, ENOVersioningSemanticRelationType> semanticGraph) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::addSemanticVersionIntent({})", versionId);

        // Reset creversionrequest, to be sure no addversionrequest is pending
        resetVersionRequest();

        ENOVersioningVersionImpl version = _myFactory.createVersion(versionId);
        version.load(context);
        ENOVersioningItemGeneric item = (ENOVersioningItemGeneric) _myFactory.createItem(context, version);
        // and load all versions data
        item.loadItemVersions(context, version);

        List<ENOVersioningSemanticRelationship> listSemantic = item.GetSemanticGraph(context);

        // Check intent
        int nIntentValidationSemantic = 0;
        int nIntentValidationSemanticOnlyOne = 0;
        int nIntentErrorSemantic = 0;
        int nIntentErrorSemanticOnlyOne = 0;
        for (Map.Entry<String, ENOVersioningSemanticRelationType> entry : semanticGraph.entrySet()) {

            ENOVersioningSemanticRelationType intent = entry.getValue();
            String successorId = entry.getKey();

            _log.trace("  * Add intent request: ({},{})", intent, successorId);

            // Select intent to apply
            switch (intent) {

            // Selectable intent
            case EVOLUTION:
            case FIX:
            case STUDY:
            case DERIVATIVE:
                nIntentValidationSemanticOnlyOne++;
                nIntentValidationSemantic = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(
                        nIntentValidationSemantic, intent, false);
                break;

            case FIRST:
            case SECONDARY:
            case LAST_SECONDARY:
            case FORE:

            // Non selectable intent
            case DUPLICATE:
            case NEW:
            case LAST:
                nIntentErrorSemanticOnlyOne++;
                nIntentErrorSemantic = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(nIntentErrorSemantic,
                        intent, false);
                break;

            default:
                break;
            }
        }

        // Verify requested intents: only one selectable intent
        if (nIntentValidationSemanticOnlyOne > 1) {

            throw new ENOVersioningCheckException(context,
                    "NonLinearVersioning.Error.RequestWithMutuallyExclusiveIntents",
                    new String[] { ENOVersioningSemanticRelationType
                            .toStringIntentInMask(nIntentValidationSemantic) });
        }

        if (nIntentErrorSemanticOnlyOne > 0) {

            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RequestWithForbiddenIntents",
                    new String[] { ENOVersioningSemanticRelationType
                            .toStringIntentInMask(nIntentErrorSemantic) });
        }

        // Verify existing ancestor intent together with the requested ones
        if (listSemantic != null && listSemantic.isEmpty() == false) {
            final String fid = version.getFamilyId();
            for (ENOVersioningSemanticRelationship entry : listSemantic) {
                // Existing relationships whose successor is in this version's family add to the
                // same counter. For example, requesting EVOLUTION on a version that already has a
                // FIX ancestor fails as mutually exclusive.
                if (fid.equals(entry.getSuccessorFamilyId())) {
                    ENOVersioningSemanticRelationType intent = entry.getType();

                    // Select intent to apply
                    switch (intent) {

                    // Selectable intent
                    case EVOLUTION:
                    case FIX:
                    case STUDY:
                    case DERIVATIVE:
                        nIntentValidationSemanticOnlyOne++;
                        nIntentValidationSemantic = ENOVersioningSemanticRelationType.UpdateSemanticIntentMask(
                                nIntentValidationSemantic, intent, false);
                        break;

                    case FIRST:
                    case SECONDARY:
                    case LAST_SECONDARY:
                    case FORE:

                    // Non selectable intent
                    case DUPLICATE:
                    case NEW:
                    case LAST:
                        break;

                    default:
                        break;
                    }

                    if (_log.isTraceEnabled()) {
                        _log.trace("  * Existing ancestor: ({},{})", intent, entry.getAncestorFamilyId());
                    }
                }
            }
            // Verify again: only one selectable intent
            if (nIntentValidationSemanticOnlyOne > 1) {

                throw new ENOVersioningCheckException(context,
                        "NonLinearVersioning.Error.RequestWithMutuallyExclusiveIntents",
                        new String[] { ENOVersioningSemanticRelationType
                                .toStringIntentInMask(nIntentValidationSemantic) });
            }
        }

        // Add intent
        try {
            item.linkVersionToVersion(context, version, semanticGraph, null);

        }
        catch (ENOVersioningCoreException e1) {
            throw new ENOVersioningCheckException(context, e1.getMessage());
        }

        // Reset version data
        version.resetPrimaryVersionGraph();
        version.resetSecondaryVersionGraph();
        item.resetVersions();

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::addSemanticVersionIntent()");

    }

    /**
     * delete a semantic or intent added to the object
     * 
     * @param context User context
     * @param itemId physical id of the version
     * @param previousAncestor physical id of previousAncestor ancestor
     * @param intent intent to remove
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public void removeSemanticVersionIntent(Context context, String itemId, String previousAncestor,
            ENOVersioningSemanticRelationType intent) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::removeSemanticVersionIntent()");

        // Reset creversionrequest, to be sure no addversionrequest is pending
        resetVersionRequest();

        ENOVersioningVersionImpl version = _myFactory.createVersion(itemId);
        ENOVersioningItem item = _myFactory.createItem(context, version);

        ((ENOVersioningItemGeneric) item).DeleteSemanticVersionRelationship(context, intent, itemId, previousAncestor);

        // Reset version data
        version.resetPrimaryVersionGraph();
        version.resetSecondaryVersionGraph();
        item.resetVersions();

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::removeSemanticVersionIntent()");
    }

    /**
     * get authorized semantic or intent for a version
     *
     * @param context User context
     * @param version version on which we request authorized intent
     * @param iExcluded intents to exclude from the result
     * @return list of available intent
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context context,
            ENOVersioningVersionImpl version, Set<ENOVersioningSemanticRelationType> iExcluded)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::getAuthorizedSemanticVersionIntent()");

        // Load and bind
        version.load(context);

        ENOVersioningItem item = version.getFactory().createItem(context, version);
        // and load all versions data
        item.loadItemVersionsWithAncestors(context);

        _log.trace("is last version: {} is last minor: {}", version.getIsLastVersion(), version.getIsLastMinorVersion());

        ContentBO rootContent = _cache.getContentBO(version.getPhysicalId());
        AvailableIntents availLinks = new AvailableIntents(rootContent, version.getIsLastVersion(),
                version.getIsLastMinorVersion());
        
        List<ENOVersioningSemanticRelationType> authorizedIntents = new ArrayList<ENOVersioningSemanticRelationType>(
                availLinks.decodedProperty.intents);
        
        for (ENOVersioningSemanticRelationType intent : iExcluded) {
            // remove not authorized intent
            authorizedIntents.remove(intent);
        }

        // LAST is removed whenever it is not authorized on the version, even if the caller did not
        // exclude it.
        if (!version.isLastAuthorized(context)) {
            // LAST intent is removed when not authorized on the version
            authorizedIntents.remove(ENOVersioningSemanticRelationType.LAST);
        }

        // A null comparator sorts the intents in enum declaration order.
        authorizedIntents.sort(null);

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::getAuthorizedSemanticVersionIntent({})",
                authorizedIntents);

        return authorizedIntents;
    }

    /**
     * @return the Item
     */
    public ENOVersioningItem getItemForAdd() {
        return _Item;
    }

    /**
     * Info on the last version of branch of version related by EVOLUTION primary
     * link to the 'iVerPid' version.
     * 
     * @param context User context
     * @param iVerPid version id of version for which we ask for the last in the
     *                evolution/primary chain
     * @return whether the version is the last in the evolution/primary chain
     * @throws ENOVersioningException Non Linear Versioning exception
     */
    @Override
    public boolean isLastVersion(Context context, String iVerPid) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})", iVerPid);

        // Create ancestor
        ENOVersioningVersionImpl vanc = _myFactory.createVersion(iVerPid);

        // Bind item to version
        if (_Item == null) {
            _Item = _myFactory.createItem(context, vanc);
        }

        // Make sure _Item is loaded
        _Item.loadItemVersionsWithAncestors(context);

        boolean lastVersion = vanc.getIsLastVersion();

        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringNLV::isLastVersion({})", lastVersion);

        return lastVersion;
    }

    @Override
    public void addVersionPrepareClone(Context context, ENOVersioningOptions iOptions) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringNLV::addVersionPrepareClone");

        if (_AddRequest == null) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
        }

        ENOVersioningSemanticRelationType intent = getBaseVersionIntent();
        String mainVid = getSourceVersionId();

        // don't duplicate source data if first version
        if (intent == ENOVersioningSemanticRelationType.FIRST) {
            _AddRequest.setNewVersionId(mainVid);
            _AddRequest.setNewVersionContentId(mainVid);
            _AddRequest.setExecutedOperation(CommonVersionRequest.EventOperation.Create);
        } else {
            super.addVersionPrepareClone(context, iOptions);
        }
    }
}
