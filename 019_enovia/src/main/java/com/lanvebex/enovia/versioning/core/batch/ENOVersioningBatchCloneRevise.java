package com.lanvebex.enovia.versioning.core.batch;

import com.lanvebex.enovia.teamengineering.services.TESecurityServices;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.kernel.MatrixExceptionUtils;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.ReplaceObjectRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.ExceptionTranslator;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemGeneric;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningCreatingVersionInTrans;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.i3dx.command.I3DXDuplicationBoInputBuilder;
import com.lanvebex.i3dx.command.I3DXDuplicationEngine;
import com.lanvebex.i3dx.command.I3DXDuplicationRelInputBuilder;
import com.lanvebex.i3dx.command.I3DXExecuteCloneOptionsBuilder;
import com.lanvebex.i3dx.command.I3DXExecuteCopyOptionsBuilder;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseBoOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseInputOptions;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseOutput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelInput;
import com.lanvebex.i3dx.core.model.I3DXCloneReviseRelOutput;
import com.lanvebex.i3dx.core.model.I3DXDuplicationOptions;
import com.lanvebex.i3dx.core.util.I3DXCloneReviseException;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicClassItf;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.CommonWebException;
import com.lanvebex.platform.model.services.MdAdvDuplicateServicesProvider;
import com.lanvebex.plm.config.expression.exception.CfgException;
import com.lanvebex.plm.config.services.impl.ConfigStructureRemover;
import com.lanvebex.plm.config.services.itf.IConfigStructureRemover;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.CloneParameters;
import matrix.db.CloneRelParameters;
import matrix.db.ComposeeProperty;
import matrix.db.Context;
import matrix.db.GlobalCloneReviseParameters;
import matrix.db.Relationship;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.db.ReviseParameters;
import matrix.db.Vault;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * One instance carries the state of one batch: the handler maps filled by add, the relationships
 * recorded while execute completes requests, and lazily built values reused by the Enterprise Item
 * Number helpers and by rerouting. No field is reset by execute, so repeated calls on the same
 * instance see the handlers and relationships left by earlier calls.
 */
public class ENOVersioningBatchCloneRevise {

    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Shared versioning cache handed to batch readers, handler factories and relationship lookups;
     * it is also where rerouteRelationships stores every relationship it reads back, so later
     * cache reads by physical id see the rerouted data.
     */
    private ENOVersioningCache _cache = null;

    /**
     * Update stamp created on the first replace-mode reroute and then reused for every later
     * replaced relationship end on this instance, so all ends changed by replace requests carry
     * the same stamp; no shown code resets it.
     */
    private String _newUpdateStamp = null;

    /**
     * Interface handle built on first use by setEnterpriseItemNumber or resetEnterpriseItemNumber
     * and then kept, so both helpers compare interface lists against the same object.
     */
    private BusinessInterface _EXTENSION_EIN = null;

    /**
     * Select list holding only the part number attribute, built once by reportEnterpriseItemNumber
     * and reused for each source object it reads.
     */
    private StringList _SELECT_EIN_PN = null;

    /**
     * Records which kinds of data generation ran; add marks the MIB and document modes at
     * registration, while the ER and IRPC back ends mark their kind only when they reach the
     * engine call, so a failed call may leave no mark. Nothing here clears it.
     */
    public EnumSet dataGenStacks =
            EnumSet.noneOf(DataGenStack.class);

    /**
     * ER clone groups keyed by source id; ADKClone runs them with behave-as-revision off for
     * _ERClone and on for _ERCloneForRevise, and it can insert handlers for objects the kernel
     * cloned without a request.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _ERClone          = new HashMap<>();
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _ERCloneForRevise = new HashMap<>();

    /**
     * ER revise groups; ADKRevise runs both, with isMinor true only for _ERMinRevise, which
     * selects minor orders, the minor access check and the ReviseMinor event.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _ERMinRevise      = new HashMap<>();
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _ERMajRevise      = new HashMap<>();

    /**
     * IRPC clone groups handed to I3DXClone; the for-revise map makes the engine behave as a
     * revision and completes its requests with the EVOLUTION intent instead of DUPLICATE.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _IRPCClone          = new HashMap<>();
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _IRPCCloneForRevise = new HashMap<>();

    /**
     * IRPC revise groups; the major and minor maps go to I3DXRevise, the revise-into map to
     * I3DXReviseInto, which execute always calls with isMinor false.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _IRPCReviseMajor      = new HashMap<>();
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _IRPCReviseMinor      = new HashMap<>();
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _IRPCReviseIntoMajor  = new HashMap<>();

    /**
     * Module branch revise group, processed one request at a time through MQL branch commands in
     * MIBRevise.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _MIBRevise            = new HashMap<>();

    /**
     * Module duplicate group, processed one request at a time in MIBClone through a sandbox and a
     * batchclone command.
     */
    private Map<String, ENOVersioningItemVersionHandlerAuthoring> _MIBClone             = new HashMap<>();

    /**
     * Map from an original physical id to the item that should replace it at relationship ends;
     * rerouteOperations fills it, uses it in rerouteRelationships and clears it again.
     */
    private Map<String, ENOVersioningRerouteTarget> _rerouteMap = new HashMap<>();

    /**
     * Physical ids of relationships created during execute, in completion order;
     * rerouteRelationships queries them all in one call, and a repeated id is appended again.
     */
    private List<String> _newRELs = new ArrayList<>();

    /**
     * Links each recorded relationship id to its request so rerouteRelationships can tell
     * i3DX-created relationships (isI3DX) from kernel-created ones.
     */
    private Map<String, AddVersionRequest> _newRelToReq = new HashMap<>();

    /**
     * Trace template used whenever a completion step creates a request for an item the engine
     * returned without a matching request.
     */
    private static final String DEBUG_ADDED_BY_COMPLETION = " --> Added by completion: <{}> ==> <{}> type: {}";

    // Reroute Options
    public static final int REROUTE_NO_OPER         = 0;
    /**
     * Bit tested by rerouteRelationships: when (mode & REROUTE_UPDATE_REL) is 0 the end is simply
     * moved, otherwise it is moved with the shared update stamp. Example: mode 1 gives 1 & 1 = 1,
     * the stamped form; mode 0 gives the plain form.
     */
    public static final int REROUTE_UPDATE_REL      = 1;
    /**
     * Second bit, value 2; the reroute test only masks with REROUTE_UPDATE_REL, so a mode of 2 on
     * its own gives 2 & 1 = 0 and is handled as a plain reroute.
     */
    public static final int REROUTE_UPDATE_PATH     = 1 << 1;

    // Update operation by query
    public static final  String MQL_MOD_REL            = "mod connection $1 $2 $3";
            /**
             * Same connection change as MQL_MOD_REL, with the fourth parameter written as the
             * connection's update stamp; used for replace requests only.
             */
            public static final String MQL_MOD_REL_WITH_STAMP  = "mod connection $1 $2 $3 updatestamp $4";

    // Path element delimiter
    public static final String MQL_PATH_DELIMITER      = "\\^";

    // Update path operation by query
    public static final String MQL_MOD_PATH            = "mod path $1 element $2 physicalid $3 logicalid $4 majorid $5 proxystamp $6";

    // Add Version Request operation: Update
    public static final int UPDATE_REQUEST            = 0x0000_0006;

    /**
     * Stores only the cache; the handler maps start empty and are filled through add before
     * execute.
     */
    public ENOVersioningBatchCloneRevise(ENOVersioningCache cache) {
        _cache = cache;
    }

    /**
     * Inner, non-static class, so each target belongs to a batch instance; _nType keeps the
     * request type character ('B' when built with the default), although rerouting reads only the
     * id and the mode.
     */
    public class ENOVersioningRerouteTarget {
        public String _targetPhyId = null;
        public int    _nMode = REROUTE_NO_OPER;
        protected char _nType = 'B';

        /**
         * Package-private so only code in this package builds targets; rerouteOperations creates
         * them with REROUTE_NO_OPER for add-version requests and REROUTE_UPDATE_REL for replace
         * requests.
         */
        ENOVersioningRerouteTarget(String targetPhyId, int mode, char type) {
            _targetPhyId    = targetPhyId;
            _nMode          = mode;
            _nType          = type;
        }
    }

    /**
     * Adds the given {@link ENOVersioningItemVersionHandlerAuthoring} to the appropriate internal map,
     * based on its duplication mode.
     *
     * @param sourceId The source ID.
     * @param authoring The {@link ENOVersioningItemVersionHandlerAuthoring} instance.
     * @throws ENOVersioningException if the duplication mode is not declared.
     */
    public void
            add(final String sourceId,
                final ENOVersioningItemVersionHandlerAuthoring authoring)
            throws ENOVersioningException {
        // Each mode with a map stores the handler under sourceId; a second add for the same id and
        // mode replaces the first handler, while the same id under two modes lands in two maps and
        // is processed twice. A null mode makes the enum switch throw NullPointerException.
        switch (authoring.getDuplicationMode()) {
            case CloneIRPC:
                // IRPC modes mark dataGenStacks later, inside the I3DX methods, depending on which
                // engine call is actually made.
                _IRPCClone.put(sourceId, authoring);
                break;
            case CloneER:
                _ERClone.put(sourceId, authoring);
                break;
            case CloneForReviseIRPC:
                _IRPCCloneForRevise.put(sourceId, authoring);
                break;
            case CloneForReviseER:
                _ERCloneForRevise.put(sourceId, authoring);
                break;
            case ReviseMajorER:
                _ERMajRevise.put(sourceId, authoring);
                break;
            case ReviseMinorER:
                _ERMinRevise.put(sourceId, authoring);
                break;
            case ReviseMajorIRPC:
                _IRPCReviseMajor.put(sourceId, authoring);
                break;
            case ReviseMinorIRPC:
                _IRPCReviseMinor.put(sourceId, authoring);
                break;
            case ReviseIntoMajorIRPC:
                _IRPCReviseIntoMajor.put(sourceId, authoring);
                break;
            case ReviseMIB:
                _MIBRevise.put(sourceId, authoring);
                // MIB modes mark dataGenStacks here, at registration, before any branch has been
                // created.
                dataGenStacks.add(DataGenStack.ReviseMIB);
                break;
            case CloneMIB:
                _MIBClone.put(sourceId, authoring);
                dataGenStacks.add(DataGenStack.CloneMIB);
                break;
            // Document and derivation modes keep no handler, so execute runs nothing for them;
            // only the dataGenStacks mark records that they were asked for.
            case CloneDocument:
                dataGenStacks.add(DataGenStack.CloneDocument);
                break;
            case ReviseDocument:
                dataGenStacks.add(DataGenStack.ReviseDocument);
                break;
            case ProductDerivation:
                dataGenStacks.add(DataGenStack.ProductDerivation);
                break;
            case ManufPlanDerivation:
                dataGenStacks.add(DataGenStack.ManufPlanDerivation);
                break;
            // NoOperation handlers are dropped without trace.
            case NoOperation:
                break;
            default:
                // Reached for any mode constant not listed above; the exception is unchecked, so
                // it is not the declared ENOVersioningException.
                throw new IllegalStateException("Undeclared Duplication Mode for Authoring Handler");
        }
    }

    /**
     * Drives every registered group in a fixed order: ER clone, ER clone-for-revise, ER major then
     * minor revise, IRPC major, minor and revise-into, IRPC clone and clone-for-revise, then MIB
     * revise and MIB clone. All groups write to the same requests map, so a later group can
     * overwrite the entry an earlier group left for the same id. A MatrixException inside a group
     * is turned into request errors and the next group still runs; other exceptions stop the
     * sequence.
     */
    public void execute(Context context,
                        ENOVersioningOptions options,
                        Map<String, ? super AddVersionRequest> requests) throws ENOVersioningException {

        // Counts are logged per map before any work, which makes it visible when a group was
        // registered but is later skipped by an early return.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::execute()\n"
                    + " + ER cloning: {} / IRPC cloning: {}"
                    + " / IRPC Major revise: {} / IRPC Minor revise: {} / IRPC Major Into revise: {}"
                    + " / ER Major revise: {} / ER Minor revise: {}"
                    + " / ER Clone for revise: {}"
                    + " / IRPC Clone for revise: {}"
                    + " / MIB Revise: {} / MIB Clone: {}",
                    _ERClone.size(),_IRPCClone.size(),
                    _IRPCReviseMajor.size(), _IRPCReviseMinor.size(), _IRPCReviseIntoMajor.size(),
                    _ERMajRevise.size(), _ERMinRevise.size(),
                    _ERCloneForRevise.size(),
                    _IRPCCloneForRevise.size(),
                    _MIBRevise.size(),_MIBClone.size());
        }

        // Empty maps are skipped entirely, so an empty group never adds a dataGenStacks mark or
        // calls the engine.
        if (!_ERClone.isEmpty()) {
            ADKClone(context, options, _ERClone, false, requests);
        }

        if (!_ERCloneForRevise.isEmpty()) {
            ADKClone(context, options, _ERCloneForRevise, true, requests);
        }

        // isMinor false for the major map and true for the minor map; ADKRevise derives the
        // ReviseMajor or ReviseMinor event and the EVOLUTION or SECONDARY intent from it.
        if (!_ERMajRevise.isEmpty()) {
            ADKRevise(context, options, _ERMajRevise, false, requests);
        }

        if (!_ERMinRevise.isEmpty()) {
            ADKRevise(context, options, _ERMinRevise, true, requests);
        }

        if (!_IRPCReviseMajor.isEmpty()) {
            I3DXRevise(context, options, _IRPCReviseMajor, false, requests);
        }

        if (!_IRPCReviseMinor.isEmpty()) {
            I3DXRevise(context, options, _IRPCReviseMinor, true, requests);
        }

        if (!_IRPCReviseIntoMajor.isEmpty()) {
            // Revise into is run as a major revision only; the minor branch of I3DXReviseInto is
            // never reached from here.
            I3DXReviseInto(context, options, _IRPCReviseIntoMajor, false, requests);
        }

        if (!_IRPCClone.isEmpty()) {
            // The boolean selects behave-as-revision in the engine and the intent (EVOLUTION
            // instead of DUPLICATE) given to completed requests.
            I3DXClone(context, options, _IRPCClone, false, requests);
        }

        if (!_IRPCCloneForRevise.isEmpty()) {
            I3DXClone(context, options, _IRPCCloneForRevise, true, requests);
        }

        if (!_MIBRevise.isEmpty()) {
            // MIB groups run last, after all object and relationship engines, and handle their
            // errors per request instead of through retrieveRequestInErrorForME.
            MIBRevise(context, options, _MIBRevise, requests);
        }

        if (!_MIBClone.isEmpty()) {
            MIBClone(context, options, _MIBClone, requests);
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::execute()");
    }

    /**
     * Manages configuration-related operations and checks for a batch of version requests.
     *
     * <p>
     * This method processes a map of {@link AddVersionRequest} objects to handle configuration cleanup
     * based on the provided parameters. It checks the main add version intent of each request and,
     * if necessary, performs configuration removal or checks for duplicates.
     *
     * @param context      The {@link Context} object for database operations.
     * @param requests     The map of version requests to process.
     * @param keepConfig   A boolean indicating whether to keep the configuration.
     * @throws ENOVersioningException if a configuration issue is encountered.
     */
    public void
            manageConfigurationInformation(final Context context,
                                           final Map<String, ? super AddVersionRequest> requests,
                                           final boolean keepConfig)
            throws ENOVersioningException {
        // Works in up to two passes over the same request map: a check pass when keepConfig is
        // true, and a removal pass when keepConfig is false or the check pass asked for a reset.
        _log.trace("--> ENOVersioningBatchCloneRevise::manageConfigurationInformation(keep config:{})", keepConfig);
        // The returned start token is only used when debug logging is on, to report the elapsed
        // time with the number of objects handled.
        long op = Literals.setOperationStart("RESET_CONFIG");
        // Set only when the check pass fails with CfgException in a batch that contains a
        // new-for-study request; it makes the removal pass run even though keepConfig is true.
        boolean reset = false;
        // Batch-wide flag: one DUPLICATE or NEW request marked new-for-study is enough to tolerate
        // a configuration failure for the whole batch.
        boolean newForStudy = false;
        // Both passes append to these lists; after a reset the removal pass receives the check
        // pass entries followed by its own entries for every request.
        final List<BusinessObject> boList = new ArrayList<>();
        final List<Relationship> relList = new ArrayList<>();
        if (keepConfig) {
            try {
                _log.trace("==> No configuration removal requested\n"
                        + "\tcheck for config cleaning in case of duplicates");
                for (Map.Entry<String, ? super AddVersionRequest> e : requests.entrySet()) {
                    final AddVersionRequest req = (AddVersionRequest) e.getValue();
                    _log.trace("Request: {}", req);
                    // Only the main intent decides whether a request is checked; secondary intents
                    // carried by the request are not looked at here.
                    final ENOVersioningSemanticRelationType intent = req.getMainAddVersionIntent();

                    // DUPLICATE and NEW are the only intents whose created items are checked;
                    // every other intent is logged and skipped.
                    if (ENOVersioningSemanticRelationType.DUPLICATE == intent
                            || ENOVersioningSemanticRelationType.NEW == intent) {
                        if (req.isNewForStudy()) {
                            newForStudy = true;
                        }
                        final String pid = req.getNewVersionId();
                        // Requests with no new version id yet (failed or not executed) contribute
                        // nothing to the check.
                        if ((null != pid) && !pid.isEmpty()) {
                            // Types other than 'B' and 'R' fall through the switch and are
                            // silently left out.
                            switch (req.getType()) {
                            case 'B':
                                // object
                                boList.add(new BusinessObject(pid));
                                _log.trace("Adding BO pid {}", pid);
                                break;

                            case 'R':
                                // relationship
                                relList.add(new Relationship(pid));
                                _log.trace("Adding REL pid {}", pid);
                                break;

                            }
                        }

                    } else
                        _log.trace("Skip config check for : {}", intent);
                }

                _log.trace("   . # Business Objects: {} / # Relationships: {} ", boList.size(), relList.size());
                // The check receives all collected objects and relationships in one call, so a
                // single CfgException covers the whole batch and cannot be tied to one request.
                IConfigStructureRemover configStructureRemover = new ConfigStructureRemover();
                configStructureRemover.checkCleanConfigurationDataInfo(context, boList.toArray(new BusinessObject[0]),
                        relList.toArray(new Relationship[0]));
            } catch (MatrixException e) {
                // The stack trace is printed before wrapping, then the message is passed as the
                // parameter of the CleanConfiguration error key.
                e.printStackTrace();
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.CleanConfiguration", e,
                        new String[] {e.getMessage()});
            } catch (CfgException e) {
                // Tolerated only for new-for-study requests: configuration is then removed below
                if (!newForStudy) {
                    throw ExceptionTranslator.toVersioningException(context, e);
                }
                reset = true;
            }
        }

        // The removal pass takes every request with a new id, whatever its intent, unlike the
        // check pass which only takes DUPLICATE and NEW.
        if (!keepConfig || reset) {
            _log.trace("==> Proceed with configuration removal");
            try {
                for (Map.Entry<String, ? super AddVersionRequest> e : requests.entrySet()) {
                    final AddVersionRequest req = (AddVersionRequest) e.getValue();
                    final String pid = req.getNewVersionId();
                    if ((null != pid) && !pid.isEmpty()) {
                        switch (req.getType()) {
                        case 'B':
                            // object
                            BusinessObject bo = req.getCreatedBusinessObject();
                            if (null == bo) {
                                bo = new BusinessObject(pid);
                            }
                            boList.add(bo);
                            _log.trace("Adding BO pid {}", pid);
                            break;

                        case 'R':
                            // relationship
                            Relationship rel = req.getCreatedRelationship();
                            if (null == rel) {
                                rel = new Relationship(pid);
                            }
                            relList.add(rel);
                            _log.trace("Adding REL pid {}", pid);
                            break;

                        }

                    }
                }

                _log.trace("   . # Business Objects: {} / # Relationships: {} ", boList.size(), relList.size());
                IConfigStructureRemover configStructureRemover = new ConfigStructureRemover();
                // Both MatrixException and CfgException abort here; no failure in the removal pass
                // is tolerated, even for new-for-study requests.
                configStructureRemover.cleanConfigurationDataInfo2(context, boList.toArray(new BusinessObject[0]),
                        relList.toArray(new Relationship[0]));
            } catch (MatrixException e) {
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ResetConfiguration", e,
                        new String[] {e.getMessage()});
            }
            catch (CfgException e) {
                throw ExceptionTranslator.toVersioningException(context, e);
            }
        }
        // Timing is closed only at debug level, using the object count, which after a reset
        // includes check-pass entries counted twice.
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("RESET_CONFIG", op, boList.size());
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::manageConfigurationInformation()");
    }

    /**
     * @return True if both Major and Minor IRPC Revise requests are present
     */
    public boolean hasMajMinRevise() {
        // True only when both the major and the minor IRPC revise maps are non-empty; either empty
        // map alone gives false.
        return !_IRPCReviseMajor.isEmpty() && !_IRPCReviseMinor.isEmpty();
    }


    /**
     * Performs batch cloning via i3DX API.
     * <p>Depending on the options, it uses {@link I3DXExecuteCopyOptionsBuilder} or {@link I3DXExecuteCloneOptionsBuilder}.</p>
     *
     * @param context   The MQL context.
     * @param options   The versioning options.
     * @param authorings The authoring handlers.
     * @param isRevise  True if this is for revision, false for a direct clone.
     * @param requests  The map of requests to be updated.
     * @throws ENOVersioningException if an error occurs during the I3DX operation.
     */
    private void
            I3DXClone(final Context context,
                      final ENOVersioningOptions options,
                      final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                      final boolean isRevise,
                      final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        // Duplicates the IRPC group through the i3DX engine, then completes requests and applies
        // the Enterprise Item Number rules to cloned VPM references. The engine call is chosen
        // from the relationship inputs and the batch options' out-of-subclause relationship types,
        // and a MatrixException ends the method early without the EIN pass.
        _log.trace("--> ENOVersioningBatchCloneRevise::I3DXClone({} objects)", authorings.size());

        long op = Literals.setOperationStart("WSIClone");
        // The reader is only used in the partial copy branch, to expand the requested relationship
        // types to their subtypes.
        ENOVersioningBatchRead reader = new ENOVersioningBatchRead(
                this._cache);
        final List<I3DXCloneReviseOutput> outputs;

        // This set is taken from the batch options and modified below (a type is added, and
        // excluded composee types are merged into the other set), so the options object keeps
        // those additions after this call.
        final Set<String> relTypesOutSubclauses = options.getRelTypesOutSubclauses();
        final Set<String> composeeTypesToExclude = options.getComposeeTypesToExclude();

        if (_log.isTraceEnabled()) {
            _log.trace("input composeeTypesToExclude size: {}", composeeTypesToExclude.size());
            _log.trace("input relTypesOutSubclauses: {}", relTypesOutSubclauses);
        }

        try {
            final List<I3DXCloneReviseBoInput> boInputs = new ArrayList<>();
            // Fills boInputs with one object input per handler and returns relationship inputs, or
            // null when no request asked for explicit relationship duplication.
            final List<I3DXCloneReviseRelInput> relInputs = buildI3DXInputDuplicate(context, authorings, options, isRevise, boInputs);

            if (_log.isTraceEnabled()) {
                _log.trace("== executeClone input:");
                for (I3DXCloneReviseBoInput input:boInputs) {
                    _log.trace("  . I3DXCloneReviseBoInput Partial: {}/n   {}", input, input.getOptions());
                }
            }
            //i3DX WS Duplication 3DSpace
            long op3d = Literals.setOperationStart("CloneOnly");
            // Three cases: no relationship inputs, or an empty out-of-subclause set, give
            // executeClone with objects only; relationship inputs with a null set give a full
            // executeCopy; relationship inputs with a non-empty set give a partial executeCopy.
            // Example: relInputs with 2 entries and set {A} goes to the partial branch.
            if (null == relInputs || (relTypesOutSubclauses!= null && relTypesOutSubclauses.isEmpty())) {
                I3DXExecuteCloneOptionsBuilder optionsBuilder = new I3DXExecuteCloneOptionsBuilder();
                if (isRevise) {
                    // The same clone options carry the revision behaviour, and the dataGenStacks
                    // mark differs between clone and clone-for-revise.
                    optionsBuilder.behaveAsRevision();
                    dataGenStacks.add(DataGenStack.CloneForReviseIRPC);
                } else {
                    dataGenStacks.add(DataGenStack.CloneIRPC);
                }
                outputs = I3DXDuplicationEngine.executeClone(context, boInputs, optionsBuilder.build());
            } else {
                // In this else branch relInputs is never null, so the test reduces to the set
                // being null, which selects a full copy with only the revision flag set.
                if (null != relInputs && null == relTypesOutSubclauses) {
                    final I3DXDuplicationOptions opts = new I3DXDuplicationOptions();
                    opts.setBehaveAsRevision(isRevise);
                    dataGenStacks.add(DataGenStack.CloneIRPCNone);
                    outputs = I3DXDuplicationEngine.executeCopy(context, boInputs, relInputs, opts);
                } else {
                    // The added type is written into the options' own set, then the whole set is
                    // expanded to subtypes for the partial copy.
                    relTypesOutSubclauses.add("VPMRepInstance");
                    Set<String> partialTypes2 = reader.getRelSubtypes(context, relTypesOutSubclauses);

                    I3DXExecuteCopyOptionsBuilder optCopyBuilder = new I3DXExecuteCopyOptionsBuilder()
                            .partialRelTypes(partialTypes2);

                    if (isRevise) {
                        optCopyBuilder.behaveAsRevision();
                        dataGenStacks.add(DataGenStack.CloneForReviseIRPCPartial);
                    } else {
                        dataGenStacks.add(DataGenStack.CloneIRPCPartial);
                    }
                    // Composee filtering only runs when the batch options list composee types to
                    // exclude; otherwise the partial copy uses relationship types alone.
                    if (!composeeTypesToExclude.isEmpty()) {
                        List<String> listRefs = new ArrayList<>();
                        List<String> listInstances = new ArrayList<>();

                        // Physical ids of every object and relationship input are gathered so the
                        // duplicate service can expand them and drop out-of-scope composees.
                        for (I3DXCloneReviseBoInput boInput : boInputs) {
                            listRefs.add(boInput.getObject().getPhysicalId(context));
                        }
                        for (I3DXCloneReviseRelInput relInput : relInputs) {
                            listInstances.add(relInput.getObject().getPhysicalId(context));
                        }

                        if (_log.isDebugEnabled()) {
                            _log.trace("input listRefs : {}", listRefs);
                            _log.trace("input listInstances : {}", listInstances);
                            _log.trace("input composeeTypesToExclude : {}", composeeTypesToExclude);
                        }

                        // The service is only called when at least one id was collected; with
                        // none, the partial copy runs without composee filtering.
                        if (!listRefs.isEmpty() || !listInstances.isEmpty()) {

                            try {
                                // Inside this branch the exclusion set is non-empty, so a list
                                // copy of it is passed; the result list holds the kept composee
                                // ids at index 0 and their types at index 1.
                                List composeesListAndTypes = MdAdvDuplicateServicesProvider.getMdAdvDuplicateServices()
                                        .ExpandAndGetObjToDuplicateWithoutOutOfScope(context, listRefs, listInstances, composeeTypesToExclude.isEmpty()? null : new ArrayList<>(composeeTypesToExclude));

                                List<String> composees      = (List<String>) composeesListAndTypes.get(0);
                                List<String> composeeTypes  = (List<String>) composeesListAndTypes.get(1);

                                // Returned composee types are merged into the options' exclusion
                                // set, which therefore grows across calls that share the same
                                // options.
                                composeeTypesToExclude.addAll(composeeTypes);

                                if (_log.isDebugEnabled()) {
                                    _log.trace("filtered composees : {}", composees);
                                    _log.trace("filtered composeeTypes : {}", composeeTypes);
                                    _log.trace("composeeTypesToExclude : {}", composeeTypesToExclude);
                                }
                                // Partial composee mode receives the merged exclusion types and
                                // the composee ids as a set, which drops duplicate ids.
                                optCopyBuilder.partialCompMode(I3DXExecuteCopyOptionsBuilder.CompMode.PARTIAL_BO_TYPE,  composeeTypesToExclude, new HashSet<>(composees));
                            } catch (CommonWebException e) {
                                // Both catches wrap the failure under the same generic ERROR key,
                                // so the caller cannot tell a service error from any other
                                // exception here.
                                throw new ENOVersioningCheckException(context, "ERROR", e);
                            } catch (Exception e) {
                                throw new ENOVersioningCheckException(context, "ERROR", e);
                            }
                        }
                    }
                    outputs = I3DXDuplicationEngine.executeCopy(context, boInputs, relInputs,
                            optCopyBuilder.build());
                }
            }
            if (_log.isDebugEnabled()) {
                Literals.setOperationEnd("CloneOnly", op3d);
            }
            if (_log.isTraceEnabled()) {
                WSICloneReviseResultDump(context, "== executeClone & executeCopy output:", outputs);
            }

            // Completion fills the request map from the engine outputs; with DUPLICATE the
            // requests get the Duplicate event, with EVOLUTION they fall to the ReviseMajor
            // default of completeI3DXVersionRequests.
            completeI3DXVersionRequests(context,
                    outputs,
                    requests,
                    isRevise? ENOVersioningSemanticRelationType.EVOLUTION
                            : ENOVersioningSemanticRelationType.DUPLICATE);

        } catch (I3DXCloneReviseException e) {
            // Engine failures become versioning exceptions and propagate; the cache is passed so
            // the translation can resolve the involved items.
            throw ExceptionTranslator.toVersioningException(context, e, null, _cache);
        } catch (MatrixException e) {
            // Matrix failures, including those raised by the trace dump, are reported on requests
            // instead of thrown, and the return skips the EIN pass and the timing end.
            this.retrieveRequestInErrorForME(context, e, requests);
            return;
        }

        // Post pass on every handler of the group: only VPM references whose source and new ids
        // are both known get their Enterprise Item Number set, copied or reset.
        for (final Map.Entry<String,ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring authoring = authoringEntry.getValue();
            final AddVersionRequest req = authoring.getAddVersionRequest();
            final String srcId = authoring.getBaseVersionId();
            final String newPhyId = req.getNewVersionId();

            // Requests that failed or whose new id was never filled are left untouched.
            if ((null == srcId) || srcId.isEmpty() || (null == newPhyId) || newPhyId.isEmpty())
                continue;
            final ENOVersioningVersionImpl srcVersion = authoring.getVersionByPhysicalId(srcId); // "srcVersion" is for Source Version
            // Only the Enterprise Item Number of VPM references needs attention here
            if (srcVersion == null || !ENOVersioningType.getNonLinearVersioningStatusFromType(context, srcVersion.getType()).isVPMReference())
                continue;

            // Options are resolved from three sources: the intent's associated behaviour, the
            // batch options and the request's current options.
            final ENOVersioningSemanticRelationType intent = req.getMainAddVersionIntent();
            final ENOVersioningOptions requestOptions = req.getCurrentOptions();
            final ENOVersioningOptions authoringOptions = intent.getAssociatedBehavior();
            final ENOVersioningVersionImpl newVersion = authoring.getVersionByPhysicalId(newPhyId);

            // 'Import' operation always carries the EIN over
            if (intent == ENOVersioningSemanticRelationType.IMPORT) {
                // For IMPORT the value is copied before the rules below run; if the option is off
                // and no qualifier-2 attribute request exists, the reset branch then clears the
                // copied value.
                reportEnterpriseItemNumber(context, srcVersion.getVersionContent(), newVersion.getVersionContent());
            }

            // Case of explicit option preservation
            boolean isEINPreserved = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER, authoringOptions, options, requestOptions);
            // EIN forced by business logic takes precedence upon option
            ENOVersioningAttributeRequest eINAttributeRequest = req.isAttributeRequest("EnterpriseExtension.V_PartNumber", 4);

            _log.trace("EIN requested by option : {}, by BL : {}", isEINPreserved, (eINAttributeRequest != null));

            // Case of Business logic : Forced
            if (eINAttributeRequest != null) {
                // An attribute request without a value gives an empty string, which is still
                // written through setEnterpriseItemNumber, adding the interface if missing.
                String eINName = Optional.ofNullable(eINAttributeRequest.getAttributeValue()).map(attr -> attr.getFirstValue()).orElse("");
                _log.trace("   . Enterprise Item Number to be set on {} due to business logic : {}", newPhyId, eINName);
                setEnterpriseItemNumber(context, newVersion.getVersionContent(), eINName);
            } else // Case of option
                if (isEINPreserved) {
                    // With the option on, LAST and LAST_SECONDARY copy from source, IMPORT does
                    // nothing more, EVOLUTION and FORE copy only for revise-into-family requests,
                    // and any other intent clears the number unless a qualifier-6 request exists.
                    switch (intent) {
                        case LAST :
                        case LAST_SECONDARY : {
                            _log.trace("   . Enterprise Item Number to be propagated from {} to {} (LAST or LAST_SECONDARY operator with clone for revise)", srcId, newPhyId);
                            reportEnterpriseItemNumber(context, srcVersion.getVersionContent(), newVersion.getVersionContent());
                        } break;
                        // Do not propagate in Import case.
                        case IMPORT :
                            break;
                        case EVOLUTION:
                        case FORE :
                            // Without revise-into-family, the value written by the engine on the
                            // new version is left as it is.
                            if (req.isReviseIntoFamily()) {
                                _log.trace("   . Enterprise Item Number to be propagated from {} to {} (EVOLUTION or FORE)", srcId, newPhyId);
                                reportEnterpriseItemNumber(context, srcVersion.getVersionContent(), newVersion.getVersionContent());
                            } else {
                                _log.trace("   . Enterprise Item Number is preserved on {} with {} (EVOLUTION or FORE)",
                                    newPhyId, intent);
                            }
                            break;
                        default : {
                            // Reset EIN when creating new branch
                            ENOVersioningAttributeRequest setEINAttributeRequest = req.isAttributeRequest("EnterpriseExtension.V_PartNumber", 6);
                            if (setEINAttributeRequest == null) {
                                _log.trace("   . Enterprise Item Number to be preserved according options on {}, but as we are in context of new {} branch we force reset.", newPhyId, intent);
                                resetEnterpriseItemNumber(context, newVersion.getVersionContent());
                            }
                            break;
                        }
                    }
                } else {

                    // Reset EIN unless requested by business logic
                    ENOVersioningAttributeRequest setEINAttributeRequest = req.isAttributeRequest("EnterpriseExtension.V_PartNumber", 2);
                    if (setEINAttributeRequest == null) {
                        _log.trace("   . Enterprise Item Number to be reset on {} due to options (intent {})", newPhyId, intent);
                        resetEnterpriseItemNumber(context, newVersion.getVersionContent());
                    }  else if (authorings.size() == 1) {
                        String eINName = Optional.ofNullable(setEINAttributeRequest.getAttributeValue()).map(attr -> attr.getFirstValue()).orElse("");
                        _log.trace("   . Enterprise Item Number to be set on {} due to business logic for one object: {}", newPhyId, eINName);
                        setEnterpriseItemNumber(context, newVersion.getVersionContent(), eINName);
                    }
                }
        }
        // The WSIClone timing is only closed when this point is reached, so early returns above
        // leave it open.
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("WSIClone", op);
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::I3DXClone()");
    }

    /**
     * Performs a batch revision via i3DX API.
     *
     * <p>It calls {@link I3DXDuplicationEngine#executeRevise} first for the regular requests,
     * then for the LAST / LAST_SECONDARY requests.
     *
     * @param context   The versioning context.
     * @param options   The versioning options.
     * @param authorings The authoring handlers.
     * @param isMinor   True if this is a minor revision, false for a major revision.
     * @param requests  The map of requests to be updated.
     * @throws ENOVersioningException if an error occurs during the I3DX operation.
     */
    private void
            I3DXRevise(final Context context,
                       final ENOVersioningOptions options,
                       final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                       final boolean isMinor,
                       final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        // Revises the IRPC group through the i3DX engine in up to two calls, completes the
        // requests with SECONDARY or EVOLUTION, then carries POV over for LAST requests and
        // applies Enterprise Item Number rules on VPM references. A MatrixException ends the
        // method before the post pass.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::I3DXRevise({} objects / isMinor: {})",
                    authorings.size(), isMinor);
        }

        long op = Literals.setOperationStart("WSIRevise");
        List<I3DXCloneReviseOutput> outputs;

        // The intent given to completion, and so the event: SECONDARY maps to ReviseMinor,
        // EVOLUTION to the ReviseMajor default.
        final ENOVersioningSemanticRelationType intent = isMinor
                ? ENOVersioningSemanticRelationType.SECONDARY
                : ENOVersioningSemanticRelationType.EVOLUTION;

        try {
            final List<I3DXCloneReviseBoInput> boInputs = new ArrayList<>();
            // Despite the name, this list holds object inputs for LAST and LAST_SECONDARY
            // requests, which buildI3DXInput routes here instead of boInputs.
            final List<I3DXCloneReviseBoInput> relInputs = new ArrayList<>();
            // isReviseInto is false, so no revise-into target is set and the part number and
            // external id attributes are not forced.
            buildI3DXInput(context, authorings, options, false, isMinor, boInputs, relInputs);

            // Runs once all inputs are built, so request errors set by buildI3DXInput exist before
            // any engine call is made.
            ENOVersioningRequestProcessor.checkStatuses(requests);

            if (_log.isTraceEnabled()) {
                _log.trace("== Execute Revise:");

                for (I3DXCloneReviseBoInput boInput : boInputs) {
                    _log.trace(". I3DXCloneReviseBoInput: {}", boInput);
                }
            }
            //i3DX WS Revise 3DSpace & Studio

            final long op3d = Literals.setOperationStart("ReviseOnly");

            _log.trace("INFO:Transaction in batchCloneRevise (1): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));

            // The engine is called even when boInputs is empty; the dataGenStacks mark is only
            // added when there was at least one input. The first call passes true, the LAST call
            // below passes false.
            outputs = I3DXDuplicationEngine.executeRevise(context, boInputs, isMinor , true);
            if(!boInputs.isEmpty()) {
                if (isMinor){
                    dataGenStacks.add(DataGenStack.ReviseMinorIRPC);
                } else {
                    dataGenStacks.add(DataGenStack.ReviseMajorIRPC);
                }
            }

            _log.trace("INFO:Transaction in batchCloneRevise (2): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));

            if (_log.isDebugEnabled()) {
                Literals.setOperationEnd("ReviseOnly", op3d);
            }
            // LAST / LAST_SECONDARY requests are revised in a second, non-linear call
            if (!relInputs.isEmpty()) {
                if ( _log.isTraceEnabled() ) {
                    _log.trace("== Execute Revise non linear:");
                    for ( I3DXCloneReviseBoInput relInput : relInputs ) {
                        _log.trace("  . I3DXCloneReviseBoInput: {}", relInput);
                    }
                }

                _log.trace("INFO:Transaction in batchCloneRevise (3): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));

                // The second call only runs when LAST or LAST_SECONDARY inputs exist, and its
                // outputs are appended to the first call's list so completion handles both
                // together.
                final List<I3DXCloneReviseOutput> outputsForNonlinRevise = I3DXDuplicationEngine.executeRevise(context, relInputs, isMinor , false);

                _log.trace("INFO:Transaction in batchCloneRevise (4): {}", ENOVersioningItemVersionServices.DisplayTransactionState(context));

                outputs.addAll(outputsForNonlinRevise);

                if(isMinor)
                    dataGenStacks.add(DataGenStack.ReviseLastMinorIRPC);
                else
                    dataGenStacks.add(DataGenStack.ReviseLastMajorIRPC);
            }

            if (_log.isTraceEnabled()) {
                WSICloneReviseResultDump(context, "== executeRevise output:", outputs);
            }

            // Both calls are completed with the same intent; for relationship outputs
            // completeI3DXVersionRequests writes that intent over the request's own main intent.
            completeI3DXVersionRequests(context, outputs, requests, intent);

        } catch (I3DXCloneReviseException e) {
            throw ExceptionTranslator.toVersioningException(context, e);
        } catch (MatrixException e) {
            this.retrieveRequestInErrorForME(context, e, requests);
            return;
        }

        for (Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring authoring = authoringEntry.getValue();
            final AddVersionRequest req = authoring.getAddVersionRequest();
            final String srcId = authoring.getBaseVersionId();
            final String newPhyId = req.getNewVersionId(); // "newPhyId" is for Id on new Version
            final ENOVersioningSemanticRelationType mainIntent = req.getMainAddVersionIntent();

            if ((null == srcId) || srcId.isEmpty() || (null == newPhyId) || newPhyId.isEmpty())
                continue;

            // Propagation of POV at revision for LAST operator
            if (ENOVersioningSemanticRelationType.LAST == mainIntent) {
                    final ENOVersioningOptions requestOptions = req.getCurrentOptions();
                    ENOVersioningOptions authoringOptions = mainIntent.getAssociatedBehavior();
                    final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, authoringOptions, options, requestOptions);
                    final boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, authoringOptions, options, requestOptions);
                    final boolean preserveProjectSpace = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, authoringOptions, options, requestOptions);

                    authoring.CarryOverPOV(context, preserveOwner, preserveOrganization, preserveProjectSpace, srcId, newPhyId);
            }

            final ENOVersioningVersionImpl srcVersion = authoring.getVersionByPhysicalId(srcId);
            if (srcVersion == null)
                continue;

            // Objects that are not VPM references end the iteration here, after any POV carry-over
            // above.
            if (!ENOVersioningType.getNonLinearVersioningStatusFromType(context, srcVersion.getType()).isVPMReference()) {
                _log.trace("   . Enterprise Item Number: Not a VPMReference ==> No action needed");
                continue;
            }

            final ENOVersioningSemanticRelationType innerIntent = req.getMainAddVersionIntent();

            // Check options and propagate EIN if needed...
            final ENOVersioningOptions requestOptions = req.getCurrentOptions();
            final ENOVersioningOptions behavior = innerIntent.getAssociatedBehavior();
            final ENOVersioningVersionImpl newVersion = authoring.getVersionByPhysicalId(newPhyId);

            // Case of explicit option preservation
            boolean isEINPreserved = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER, behavior, options, requestOptions);

            // With the option on, only LAST and LAST_SECONDARY copy the number here; for other
            // intents it was already carried by the engine, as the trace states.
            if (isEINPreserved) {
                switch (innerIntent) {
                    case LAST:
                    case LAST_SECONDARY:
                        _log.trace("   . Enterprise Item Number to be propagated from {} on {} (revise with intent {})", srcId, newPhyId, innerIntent);
                        reportEnterpriseItemNumber(context,
                            authoring.getVersionByPhysicalId(srcId).getVersionContent(),
                            newVersion.getVersionContent());
                        break;
                    default:
                        _log.trace("   . Enterprise Item Number ==> EIN already propagated by Sub-clause EIN from {} on {} (revise with intent {})", srcId, newPhyId, innerIntent);
                        break;
                }

            } else {
                // Reset EIN unless requested by business logic
                ENOVersioningAttributeRequest setEINAttributeRequest = req.isAttributeRequest("EnterpriseExtension.V_PartNumber", 6);
                if (setEINAttributeRequest == null) {
                    _log.trace("   . Enterprise Item Number to be reset on {} due to options (intent {})", newPhyId, innerIntent);
                    resetEnterpriseItemNumber(context, newVersion.getVersionContent());
                }
            }
        }
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("WSIRevise", op);
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::I3DXRevise()");
    }

    /**
     * Performs a batch "Revise Into" operation via i3DX API.
     *
     * <p>It calls {@link I3DXDuplicationEngine#executeReviseInto} for the target objects.
     *
     * @param context   The versioning context.
     * @param options   The versioning options.
     * @param authorings The authoring handlers.
     * @param isMinor   True if this is a minor revision, false for a major revision.
     * @param requests  The map of requests to be updated.
     * @throws ENOVersioningException if an error occurs during the I3DX operation.
     */
    private void
            I3DXReviseInto(final Context context,
                           final ENOVersioningOptions options,
                           final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                           final boolean isMinor,
                           final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        // Revises the group into existing target objects through executeReviseInto, completes
        // requests, then carries POV and SOV over for EVOLUTION, LAST and FORE and restores or
        // clears the Enterprise Item Number on VPM references. execute calls it with isMinor false
        // only.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::I3DXReviseInto({} objects / isMinor: {})",
                    authorings.size(), isMinor);
        }

        long op = Literals.setOperationStart("WSIReviseInto");
        List<I3DXCloneReviseOutput> outputs;

        final ENOVersioningSemanticRelationType intent = isMinor
                ? ENOVersioningSemanticRelationType.SECONDARY
                : ENOVersioningSemanticRelationType.EVOLUTION;

        try {
            final List<I3DXCloneReviseBoInput> boInputs = new ArrayList<>();
            // A null relInputs list puts buildI3DXInput in revise-into mode: every input carries a
            // revise-into target, an empty part number and, when not requested, the primary's
            // external id.
            buildI3DXInput(context, authorings, options, true, isMinor, boInputs, null);

            // The mark is added before the engine call, so it stays even if the call fails.
            if (isMinor)
                dataGenStacks.add(DataGenStack.ReviseIntoMinorIRPC);
            else
                dataGenStacks.add(DataGenStack.ReviseIntoMajorIRPC);

            if (_log.isTraceEnabled()) {
                _log.trace("== Execute Revise Into:");
                for (I3DXCloneReviseBoInput boInput : boInputs) {
                    _log.trace("  . I3DXCloneReviseBoInput: {}", boInput);
                }
            }
            //i3DX WS Revise 3DSpace & Studio
            outputs = I3DXDuplicationEngine.executeReviseInto(context, boInputs);

            if (_log.isTraceEnabled()) {
                WSICloneReviseResultDump(context, "== executeReviseInto output:", outputs);
            }

            completeI3DXVersionRequests(context, outputs, requests, intent);
        } catch (I3DXCloneReviseException e) {
            throw ExceptionTranslator.toVersioningException(context, e);
        } catch (MatrixException e) {
            this.retrieveRequestInErrorForME(context, e, requests);
            return;
        }

        // Post pass on each handler; items without source or new id are skipped before any
        // carry-over.
        for (Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring authoring = authoringEntry.getValue();
            final AddVersionRequest req = authoring.getAddVersionRequest();
            final String srcId = authoring.getBaseVersionId();
            final String newPhyId = req.getNewVersionId(); // "newPhyId" is for Id on new Version
            final ENOVersioningSemanticRelationType mainIntent = req.getMainAddVersionIntent();

            if ((null == srcId) || srcId.isEmpty() || (null == newPhyId) || newPhyId.isEmpty())
                continue;

            //____ Check options and propagate POV / SOV...
            if (ENOVersioningSemanticRelationType.EVOLUTION == mainIntent
                    || ENOVersioningSemanticRelationType.LAST == mainIntent
                    || ENOVersioningSemanticRelationType.FORE == mainIntent) {
                final ENOVersioningOptions requestOptions = req.getCurrentOptions();
                ENOVersioningOptions authoringOptions = mainIntent.getAssociatedBehavior();
                final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, authoringOptions, options, requestOptions);
                final boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, authoringOptions, options, requestOptions);
                final boolean preserveProjectSpace = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, authoringOptions, options, requestOptions);

                authoring.CarryOverPOV(context, preserveOwner, preserveOrganization, preserveProjectSpace, srcId, newPhyId);
                _log.trace("   . Carry over Explicit SOV from {} to {}", srcId, newPhyId);
                authoring.CarryOverSOV(context, srcId, newPhyId);
            }

            final ENOVersioningVersionImpl srcVersion = authoring.getVersionByPhysicalId(srcId); // "srcVersion" is for Source Version
            if (srcVersion == null
                    || !ENOVersioningType.getNonLinearVersioningStatusFromType(context, srcVersion.getType()).isVPMReference())
                continue;

            // Case of explicit option preservation
            final ENOVersioningOptions requestOptions = req.getOptions();
            final ENOVersioningOptions behavior = mainIntent.getAssociatedBehavior();
            boolean isEINPreserved = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_ENTERPRISE_NUMBER, behavior, options, requestOptions);

            final ENOVersioningVersionImpl newVersion = authoring.getVersionByPhysicalId(newPhyId);

            // Every revise-into input was given an empty part number in buildI3DXInput, so copying
            // here is what restores the source value when the option is on.
            if (isEINPreserved) {
                _log.trace("   . Enterprise Item Number to be propagated from {} to {} (Revise into family)", srcId, newPhyId);
                reportEnterpriseItemNumber(context,
                                           srcVersion.getVersionContent(),
                                           newVersion.getVersionContent());
            } else {
                _log.trace("   . Enterprise Item Number to be reset from {} to {} due to options (Revise into family)",
                           srcId, newPhyId);

                // With the option off, the empty value set during input building is left in place
                // unless a qualifier-6 request exists, in which case reset is skipped and nothing
                // else is written.
                ENOVersioningAttributeRequest setEINAttributeRequest = req.isAttributeRequest("EnterpriseExtension.V_PartNumber", 6);
                if (setEINAttributeRequest == null) {
                    resetEnterpriseItemNumber(context, newVersion.getVersionContent());
                }
            }
        }
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("WSIReviseInto", op);
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::I3DXReviseInto()");
    }

    /**
     * Builds a list of {@link I3DXCloneReviseBoInput} objects for a batch i3DX revise operation.
     *
     * For Revise into, it resets the Enterprise Item Number and carries the external id over.
     *
     * @param context      The MQL context.
     * @param authorings   The authoring handlers.
     * @param batchOptions The versioning options.
     * @param isReviseInto True for a Revise into operation.
     * @param minor        True for a minor revision, false for a major one.
     * @param boInputs     The list to be populated with the created {@link I3DXCloneReviseBoInput} objects.
     * @param relInputs    The list to be populated with LAST / LAST_SECONDARY inputs, or null for Revise into.
     * @throws ENOVersioningException if an error occurs during the input building process.
     */
    private void buildI3DXInput(Context context,
            Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
            ENOVersioningOptions batchOptions,
            boolean isReviseInto,
            boolean minor,
            List<I3DXCloneReviseBoInput> boInputs,
            List<I3DXCloneReviseBoInput> relInputs)
                    throws ENOVersioningException {

        // Builds one i3DX object input per handler for the revise paths, resolving name, revision
        // code, vault, major and minor orders, ownership and keep options, attributes and
        // identifiers. With relInputs null (revise into) everything goes into boInputs; otherwise
        // LAST and LAST_SECONDARY inputs go into relInputs and the rest into boInputs. A failing
        // revision code only marks that request; TNR, access, read and distant-data failures throw
        // and stop the whole build.
        _log.trace("--> ENOVersioningBatchCloneRevise::buildI3DXInput({})", isReviseInto);

        final long startTime = Literals.setOperationStart("BuildI3DXInput");

        // Only type, name and vault are read from the source objects, which is what the input
        // builder and access checks need.
        final StringList requiredAttributes = new StringList();
        requiredAttributes.add("type");
        requiredAttributes.add("name");
        requiredAttributes.add("vault");

        // Shared by all iterations so checkTNR can detect two handlers asking for the same type,
        // name and revision in this batch.
        final List<String> vaultedMetadata = new ArrayList<>(); // Used to manage TNR check

        AttributeType externalIdAT = null;
        Attribute eIN_A = null;

        // The empty part number attribute is built once and added to every revise-into input; the
        // external id type is built for the carry-over below.
        if (isReviseInto) {
            AttributeType eIN_AT = new AttributeType("EnterpriseExtension.V_PartNumber");
            eIN_A = new Attribute(eIN_AT , "");
            externalIdAT = new AttributeType("PLMEntity.PLM_ExternalID");
        }

        for (final Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {
            final ENOVersioningItemVersionHandlerAuthoring authoring = authoringEntry.getValue();
            final AddVersionRequest req = authoring.getAddVersionRequest();
            String targetName = authoring.getNewVersionLabel();
            final ENOVersioningVersionImpl originalVersion = authoring.getOriginVersion();
            final String originalName = originalVersion.getLabel();
            // Starts from the origin's vault, replaced by the primary's vault whenever a base
            // version id is known.
            String targetVault = originalVersion.getVault(); // initialized to the vault from original
            final String targetType = authoring.getVersionType();
            final String sourceTargetId = authoring.getSourceVersionId();
            final String baseVersionId = authoring.getBaseVersionId();

            boolean isDifferentPrimaryId = false;
            ENOVersioningVersionImpl primaryVersion = null;

            int targetMinor = 0;
            int targetMajor = 0;
            final ENOVersioningSemanticRelationType mainIntent = req.getMainAddVersionIntent();

            final String rev;
            try {
                // A failure here marks only this request and moves on; unlike the later checks, it
                // does not abort the other handlers.
                rev = authoring.getNewVersionCode(context, true);
            } catch (ENOVersioningException e) {
                req.setError(context, e);
                // mark the request as in error and continue with the other requests
                continue;
            }

            _log.trace("   . Clone/Revise label=<{}> / code=<{}> / Id=<{}> / Type=<{}> / Name=<{}> / primary ==> Id=<{}> - Intent=<{}>",
                    targetName,rev,sourceTargetId,targetType,originalName,baseVersionId,mainIntent);

            if ((null != baseVersionId) && !baseVersionId.isEmpty()) {

                // The primary differs from the origin when the base version id is not the source
                // id; it is then resolved through the handler's version lookup.
                isDifferentPrimaryId = !baseVersionId.equals(sourceTargetId);

                if (isDifferentPrimaryId) {
                    primaryVersion = authoring.getVersionByPhysicalId(baseVersionId);
                } else
                    primaryVersion = originalVersion;

                // The base version gives the vault and the orders
                primaryVersion.load(context);
                targetVault = primaryVersion.getVault();

                // NEW and DUPLICATE start from order 0.0, every other intent from the primary's
                // current major and minor orders.
                switch (mainIntent) {
                    case NEW:
                    case DUPLICATE:
                        targetMajor = 0;
                        targetMinor = 0;
                        break;
                    default :
                        targetMajor = primaryVersion.getMajorOrder();
                        targetMinor = primaryVersion.getMinorOrder();
                        break;
                }

                if (_log.isTraceEnabled())
                    _log.trace("   . Object associated to Primary intent {} with {}-{} & order ({}.{})", baseVersionId,
                            primaryVersion.getLabel(), primaryVersion.getCode(), targetMajor, targetMinor);
            }

            // An empty label falls back to the primary's label, or the origin's label when there
            // is no base version.
            if ((null == targetName) || targetName.isEmpty()) {
                targetName = (null != primaryVersion)? primaryVersion.getLabel() : originalVersion.getLabel();
                _log.trace("   . Name not set in clone operation, thus it has been forced to <{}>", targetName);
            }

            // The TNR check uses the primary's vault; a conflict marks the request and throws,
            // ending the loop for all remaining handlers.
            checkTNR(context, req, targetType, targetName, rev, targetVault, vaultedMetadata);

            final I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();
            final ENOVersioningOptions requestOptions = req.getCurrentOptions();
            final ENOVersioningOptions behavior = mainIntent.getAssociatedBehavior();
            final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, batchOptions, requestOptions);
            boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, batchOptions, requestOptions);
            boolean preserveProjectSpace =  ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, batchOptions, requestOptions);

            // Revise into never preserves organization and collaborative space
            if (isReviseInto) {
                preserveOrganization = false;
                preserveProjectSpace = false;
            }

            options.setKeepOwner(preserveOwner);
            options.setKeepProject(preserveProjectSpace);
            options.setKeepOrganization(preserveOrganization);

            if (_log.isTraceEnabled()) {
                _log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}",
                        true, mainIntent, preserveOwner, preserveOrganization, preserveProjectSpace);

                if (preserveOwner) {
                    _log.trace(" . Owner preserved");
                } else {
                    _log.trace(" . Owner set to connected one");
                }

                if (preserveProjectSpace) {
                    _log.trace(" . Collaborative Space preserved");
                } else {
                    _log.trace(" . Collaborative Space set to connected one");
                }

                if (preserveOrganization) {
                    _log.trace(" . Organization preserved");
                } else {
                    _log.trace(" . Organization set to connected one");

                }
            }
            // The orders are bumped whatever the log level. Example: base 2.3 gives 2.4 for
            // minor and 3.0 for major.
            if(minor)
            	targetMinor++;
            else {
            	// With NEW or DUPLICATE the start is 0.0, so a major bump gives 1.0 and a minor
            	// one 0.1.
            	targetMajor++;
            	targetMinor = 0;
            }


            // The four keep flags come from the intent behaviour, batch options and request
            // options, like the ownership flags above.
            final boolean keepLogicalId = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_LOGICALID, behavior, batchOptions, requestOptions);
            options.setKeepLogicalId(keepLogicalId);

            final boolean keepReservation = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, behavior, batchOptions, requestOptions);
            options.setKeepReserved(keepReservation);

            final boolean keepMaturity = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_MATURITY, behavior, batchOptions, requestOptions);
            options.setKeepMaturity(keepMaturity);

            final boolean keepUpdateStamp = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP, behavior, batchOptions, requestOptions);
            options.setKeepUpdateStamp(keepUpdateStamp);

            if (_log.isTraceEnabled()) {
                _log.trace("   . Keep logical id: {} / Keep Reservation: {} / Keep Maturity: {} / Keep update stamp: {}",
                        keepLogicalId, keepReservation, keepMaturity, keepUpdateStamp);
            }

            // Request attributes are passed to the engine as target attributes; with none, an
            // empty list is used so revise-into additions still have a place.
            AttributeList reqAttributes = req.getAttributes();
            if (null == reqAttributes) {
                reqAttributes = new AttributeList();
            }

            // Reset Enterprise Item Number and carry external id over on Revise into
            if (isReviseInto) {
                    // The same empty part number attribute object is added for every revise-into
                    // input.
                    reqAttributes.add(eIN_A);

                // The external id is carried from the primary only when the request did not set
                // its own value and a primary exists.
                if (req.isAttributeValueSet("PLMEntity.PLM_ExternalID") == false && primaryVersion != null) {
                    reqAttributes.add(new Attribute(externalIdAT, primaryVersion.getPlmExternalId() ));
                }
            }

            BusinessObjectWithSelect originalBO = null;
            try {
                // A read failure marks the request and throws, stopping the whole build.
                originalBO = originalVersion.getVersionContent().select(context,
                        requiredAttributes);
            } catch (MatrixException e) {
                req.setError(context, "NonLinearVersioning.Error.UnableReadData");
                throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.UnableReadData", e);
            }

            final I3DXDuplicationBoInputBuilder inputBuilder = new I3DXDuplicationBoInputBuilder(
                    sourceTargetId, targetType, originalBO, targetName, rev, targetVault);

            inputBuilder.targetMinMajOrder(targetMajor, targetMinor).targetAttributes(reqAttributes)
                    .options(options);
            // Cache cloned data
            final String tranId = context.getTransactionParams().getCeStamp();
            if (!StringUtils.isNullOrEmpty(baseVersionId) && !StringUtils.isNullOrEmpty(tranId)
                        && (originalVersion != null) && (primaryVersion != null)) {
                // Minor when the intent is SECONDARY or LAST_SECONDARY; the entry is always stored
                // as a revision here.
                boolean isMinorRevision = ENOVersioningSemanticRelationType.SECONDARY.equals(mainIntent)
                        || ENOVersioningSemanticRelationType.LAST_SECONDARY.equals(mainIntent);
                _log.trace(".  current transaction for build3DXInput for cached cloned data : Tr: {} / originVersion : {} / sourceBOPid : {} / isMinorRevisison : {}", tranId, originalVersion, primaryVersion, isMinorRevision);
                ENOVersioningCache.getCurrentTransactionCloneRevise()
                .computeIfAbsent(tranId, key -> new HashMap<>())
                .put(sourceTargetId, new ENOVersioningCreatingVersionInTrans(tranId, true, originalVersion, primaryVersion, isMinorRevision));
            }

            _log.trace(". buildI3DXInput options: <{}> / attributes: <{}>", options, reqAttributes);

            // Null relInputs means the revise-into call from I3DXReviseInto; the identifiers or
            // target object are chosen by intent.
            if(null == relInputs) {

                // NEW gets a fresh id for physical, major and version id, and keeps the primary's
                // logical id when there is a primary, so the new item joins that logical family.
                if (mainIntent == ENOVersioningSemanticRelationType.NEW) {
                    final String targetVersionId = ENOVersioningItemGeneric.getNewUUIDHEXString();
                    // Keep the logical id of the associated primary one
                    final String logicalId = (null != primaryVersion) ? primaryVersion.getLogicalId() : targetVersionId;
                    _log.trace("   . clone target pid: {} with majorid and versionid force to same value / logicalid: {} / Options: {}",
                            targetVersionId, logicalId, options);
                    inputBuilder.targetIdentifiers(
                            targetVersionId, // target physical Id
                            targetVersionId, // target major id (it must be set to physical id)
                            logicalId, // target logical id
                            targetVersionId // target version id
                            );
                    _log.trace("   . buildI3DXInput: <{}>", options);
                } else if (mainIntent == ENOVersioningSemanticRelationType.DUPLICATE) {
                    // DUPLICATE gets one fresh id for all four identifiers, so the copy starts its
                    // own logical family.
                    final String targetVersionId = ENOVersioningItemGeneric.getNewUUIDHEXString();
                    _log.trace("   . clone target pid: {} with majorid, logicalid and versionid force to same value / Options: {}",
                    		targetVersionId, options);

                    inputBuilder.targetIdentifiers(
                            targetVersionId, // target physical Id
                            targetVersionId, // target major id (it must be set to physical id)
                            targetVersionId, // target logical id
                            targetVersionId // target version id
                            );
                } else if (null != primaryVersion) {

                    try {
                        // Other intents revise into the primary object; it is read and
                        // access-checked with mode 32 before being set as the target.
                        final BusinessObjectWithSelect reviseIntoReference = primaryVersion.getVersionContent().select(
                                context, requiredAttributes);

                        if (!reviseIntoReference.checkAccess(context, (short) 32)) {
                            req.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
                            throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.NoReviseAccess");
                        }

                        _log.trace("set revise into");

                        inputBuilder.targetObjectToReviseInto(reviseIntoReference);
                    } catch (MatrixException e1) {
                        req.setError(context, "NonLinearVersioning.Error.UnableReadData");
                        throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.UnableReadData", e1);
                    }

                    // Revise is only authorized on LOCAL data
                    if (primaryVersion.isDistantData()) {
                        _log.trace("ERROR: Ancestor is a DISTANT data thus revise operation is not authorized on Business Object: {} for intent {}", baseVersionId, mainIntent);
                        req.setError(context, "NonLinearVersioning.Error.NoReviseOnDistantData");
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseOnDistantData");
                    }
                    _log.trace("INFO: Ancestor is a LOCAL data thus revise operation is authorized on Business Object: {} for intent {}", baseVersionId, mainIntent);
                }

                // An intent other than NEW or DUPLICATE without a primary is added with no
                // identifiers and no revise-into target.
                boInputs.add(inputBuilder.build());

            } else {

                // Revise is only authorized on LOCAL data
                if (primaryVersion.isDistantData()) {
                    _log.trace("ERROR: Ancestor is a DISTANT data thus revise operation is not authorized on Business Object: {} for intent {}", baseVersionId, mainIntent);
                    req.setError(context, "NonLinearVersioning.Error.NoReviseOnDistantData");
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseOnDistantData");
                }
                _log.trace("INFO: Ancestor is a LOCAL data thus revise operation is authorized on Business Object: {} for intent {}", baseVersionId, mainIntent);

                if (mainIntent == ENOVersioningSemanticRelationType.LAST || mainIntent == ENOVersioningSemanticRelationType.LAST_SECONDARY) {

                    try {
                        // LAST is checked with access mode 32, LAST_SECONDARY with mode 17.
                        int accessMode = (mainIntent == ENOVersioningSemanticRelationType.LAST) ? 32 : 17;

                        if (!primaryVersion.getVersionContent().checkAccess(context, (short) accessMode)) {
                            req.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
                            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
                        }

                    } catch (MatrixException e2) {
                        req.setError(context, "NonLinearVersioning.Error.UnableReadData");
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableReadData", e2);
                    }
                    // LAST / LAST_SECONDARY inputs are revised separately
                    relInputs.add(inputBuilder.build());
                } else {

                    // Intents other than LAST and LAST_SECONDARY go to the first executeRevise
                    // call in I3DXRevise.
                    boInputs.add(inputBuilder.build());
                }
            }

            if (_log.isTraceEnabled()) {
                _log.trace(
                        "   . I3DXDuplicationBoInput parameters: label=<{}> / code=<{}> / vault=<{}> / type={} / Pid={} / minor={} /  major={} / mode={}",
                     targetName, rev, targetVault,targetType,sourceTargetId,targetMinor,targetMajor,authoring.getDuplicationMode());
            }
        }

        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("BuildI3DXInput", startTime);
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::buildI3DXInput()");
    }

    /**
     * Builds I3DX input objects for a batch duplication operation.
     *
     * @param context           The MQL context.
     * @param authorings        The authoring handlers.
     * @param batchOptions      The versioning options.
     * @param isCloneForRevise  True if this is part of a revision operation.
     * @param boInputs          The list to be populated with I3DXCloneReviseBoInput objects.
     * @return A list of I3DXCloneReviseRelInput objects for relationship duplication, or null if none.
     * @throws ENOVersioningException If an error occurs during input building.
     */
    private List<I3DXCloneReviseRelInput>
            buildI3DXInputDuplicate(final Context context,
                                    final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                                    final ENOVersioningOptions batchOptions,
                                    final boolean isCloneForRevise,
                                    final List<I3DXCloneReviseBoInput> boInputs)
            throws ENOVersioningException {

        // Builds one i3DX object input per handler for the clone paths, with fresh identifiers,
        // orders 0.0, a resolved vault and keep options, and returns relationship inputs for every
        // relationship a request asked to duplicate. I3DXClone chooses its engine call from
        // whether this returns null.
        _log.trace("--> ENOVersioningBatchCloneRevise::buildI3DXInputDuplicate()");

        final long startTime = Literals.setOperationStart("BuildI3DXInput");

        // Stays null until a request lists relationships to duplicate; one list then collects them
        // for all handlers.
        List<I3DXCloneReviseRelInput> result = null;

        final StringList requiredAttributes = new StringList();
        requiredAttributes.add("type");
        requiredAttributes.add("name");
        requiredAttributes.add("vault");

        final List<String> vaultedMetadata = new ArrayList<>(); // Used to manage TNR check

        // 'PLMReference.V_isVPLMControlled' attribute for 'vplmclt' hidden one
        final AttributeType vplmControlledAT = new AttributeType("PLMReference.V_isVPLMControlled");
        final Attribute vplmControlledAttr = new Attribute(vplmControlledAT, "TRUE");

        for (final Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring authoring = authoringEntry.getValue();
            final AddVersionRequest req = authoring.getAddVersionRequest();
            String targetName = authoring.getNewVersionLabel();

            // A failure to compute the revision code propagates here, unlike buildI3DXInput which
            // marks the request and continues.
            final String rev = authoring.getNewVersionCode(context, false);
            final ENOVersioningVersionImpl originalVersion = authoring.getOriginVersion();
            final String originalName = originalVersion.getLabel();
            String targetVault;
            final String targetType = authoring.getVersionType();
            final String sourceTargetId = authoring.getSourceVersionId();
            final String baseVersionId = authoring.getBaseVersionId();

            boolean isDifferentPrimaryId = false;
            ENOVersioningVersionImpl primaryVersion = null;

            int targetMinor = 0;
            int targetMajor  = 0;

            final ENOVersioningSemanticRelationType mainIntent = req.getMainAddVersionIntent();

            _log.trace("   . Clone/Revise label=<{}> / code=<{}> / Id=<{}> / Type=<{}> / Name=<{}> / primary ==> Id=<{}> - Intent=<{}>",
                    targetName,rev,sourceTargetId,targetType,originalName,baseVersionId,mainIntent);

            if ((null != baseVersionId) && !baseVersionId.isEmpty()) {

                isDifferentPrimaryId = !baseVersionId.equals(sourceTargetId);

                // The base version gives the vault and the orders
                primaryVersion = isDifferentPrimaryId ? authoring.getVersionByPhysicalId(baseVersionId) : originalVersion;

                primaryVersion.load(context);

                // The orders set here only feed the trace line below; they are reset to 0 before
                // the input is built.
                switch (mainIntent) {
                    case NEW:
                    case DUPLICATE:
                        targetMajor = 0;
                        targetMinor = 0;
                        primaryVersion.getVersionId();
                        break;
                    default :
                        targetMajor = primaryVersion.getMajorOrder();
                        targetMinor = primaryVersion.getMinorOrder();
                        break;
                }

                if (_log.isTraceEnabled())
                    _log.trace("   . Object associated to Primary intent {} with {}-{} & order ({}.{})", baseVersionId,
                            primaryVersion.getLabel(), primaryVersion.getCode(), targetMajor, targetMinor);
            }

            // Name has to be set and filled
            if ((null == targetName) || targetName.isEmpty()) {

                targetName = (null != primaryVersion)? primaryVersion.getLabel() : originalVersion.getLabel();
                _log.trace("   . Name not set in clone operation, thus it has been forced to <{}>", targetName);
            }

            // Options come from the intent behaviour, the batch options and the request's current
            // options.
            final ENOVersioningOptions requestOptions = req.getCurrentOptions();
            final ENOVersioningOptions behavior = mainIntent.getAssociatedBehavior();

            final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, batchOptions, requestOptions);
            final boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, batchOptions, requestOptions);
            final boolean preserveProjectSpace =  ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, batchOptions, requestOptions);

            // The vault of the primary when a base version is known, else the origin's.
            final String versionVault = (null == primaryVersion)? originalVersion.getVault() : primaryVersion.getVault();

            // Context vault when preserving owner, version vault when preserving collaborative space, else the cloning vault of the type
            targetVault = preserveOwner ?
            		context.getVault().getName() :
            			preserveProjectSpace? versionVault : retrieveVault(context, targetType);

            _log.trace(". Vault set to value <{}> - Version Vault: <{}>", targetVault, versionVault);

            // The TNR check uses the vault chosen above, so the same name and revision can pass
            // here and fail in another vault.
            checkTNR(context, req, targetType, targetName, rev, targetVault, vaultedMetadata);

            final I3DXCloneReviseInputOptions options = new I3DXCloneReviseInputOptions();
            options.setKeepOwner(preserveOwner);
            options.setKeepProject(preserveProjectSpace);
            options.setKeepOrganization(preserveOrganization);

            if (_log.isTraceEnabled()) {
                _log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}", true, mainIntent, preserveOwner,
                        preserveOrganization, preserveProjectSpace);

                if (preserveOwner) {
                    _log.trace(" . Owner preserved");
                } else {
                    _log.trace(" . Owner set to connected one");
                }

                if (preserveProjectSpace) {
                    _log.trace(" . Collaborative Space preserved");
                } else {
                    _log.trace(" . Collaborative Space set to connected one");
                }

                if (preserveOrganization) {
                    _log.trace(" . Organization preserved");
                } else {
                    _log.trace(" . Organization set to connected one");

                }
            }

            // Duplicates always start at order 0
            targetMajor = 0;
            targetMinor = 0;

            final boolean keepLogicalId = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_LOGICALID, behavior, batchOptions, requestOptions);
            options.setKeepLogicalId(keepLogicalId);

            final boolean keepReservation = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, behavior, batchOptions, requestOptions);
            options.setKeepReserved(keepReservation);

            final boolean keepMaturity = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_MATURITY, behavior, batchOptions, requestOptions);
            options.setKeepMaturity(keepMaturity);

            final boolean keepUpdateStamp = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP, behavior, batchOptions, requestOptions);
            options.setKeepUpdateStamp(keepUpdateStamp);

            if (_log.isTraceEnabled()) {
                _log.trace("   . Keep logical id: {} / Keep Reservation: {} / Keep Maturity: {} / Keep update stamp: {}",
                        keepLogicalId, keepReservation, keepMaturity, keepUpdateStamp);
            }

            AttributeList reqAttributes = req.getAttributes();

            if (null == reqAttributes) {
                reqAttributes = new AttributeList();
            }

            // The intents that start a new branch or a copy; for them the controlled attribute is
            // forced and the cached entry is not marked as a revision.
            final boolean isDupOrNewBranch = Arrays.asList(
                    new ENOVersioningSemanticRelationType[] { ENOVersioningSemanticRelationType.DUPLICATE,
                            ENOVersioningSemanticRelationType.STUDY, ENOVersioningSemanticRelationType.DERIVATIVE,
                            ENOVersioningSemanticRelationType.FIX, ENOVersioningSemanticRelationType.NEW })
                    .contains(mainIntent);

            if (isDupOrNewBranch) {
                reqAttributes.add(vplmControlledAttr);
            }

            BusinessObjectWithSelect originalBO = null;

            try {
                originalBO = originalVersion.getVersionContent().select(context, requiredAttributes);
            } catch (MatrixException e1) {
                req.setError(context, "NonLinearVersioning.Error.UnableReadData");
                throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.UnableReadData", e1);
            }

            final I3DXDuplicationBoInputBuilder inputBuilder = new I3DXDuplicationBoInputBuilder(
                    sourceTargetId, targetType, originalBO, targetName, rev, targetVault);

            inputBuilder.targetMinMajOrder(targetMajor, targetMinor).targetAttributes(reqAttributes)
                    .options(options);
            // Cache cloned data
            final String tranId = context.getTransactionParams().getCeStamp();
            // Cache entry keyed like in buildI3DXInput, except the revision flag is
            // isCloneForRevise and not a branch intent. Example: clone for revise with STUDY
            // stores false.
            if (!StringUtils.isNullOrEmpty(baseVersionId) && !StringUtils.isNullOrEmpty(tranId)
                        && (originalVersion != null) && (primaryVersion != null)) {
                boolean isMinorRevision = ENOVersioningSemanticRelationType.SECONDARY.equals(mainIntent)
                        || ENOVersioningSemanticRelationType.LAST_SECONDARY.equals(mainIntent);
                _log.trace(". current transaction for build3DXInputDuplicate for cached cloned data : Tr: {} / isCloneForRevise : {} / isDupOrNewBranch : {} / originVersion : {} / sourceBOPid : {} / isMinorRevisison : {}",
                        tranId, isCloneForRevise, isDupOrNewBranch, originalVersion, primaryVersion, isMinorRevision);
                final boolean isRevision = isCloneForRevise && !isDupOrNewBranch;
                ENOVersioningCache.getCurrentTransactionCloneRevise()
                .computeIfAbsent(tranId, key -> new HashMap<>())
                .put(sourceTargetId, new ENOVersioningCreatingVersionInTrans(tranId, isRevision, originalVersion, primaryVersion, isMinorRevision));
            }

            _log.trace(". buildI3DXInputDuplicate options: <{}> / attributes: <{}>", options, reqAttributes);

            // Each input gets a fresh id used as physical, major and version id.
            final String targetVersionId = ENOVersioningItemGeneric.getNewUUIDHEXString();
            // With a different primary id, the logical id of the primary one is used
            final String logicalId = (isDifferentPrimaryId && null != primaryVersion)
                    ? primaryVersion.getLogicalId()
                    : targetVersionId;

            // Keeping the logical id is switched off when the primary differs, because the logical
            // id is already set explicitly to the primary's value.
            if (isDifferentPrimaryId) {
                options.setKeepLogicalId(false);
                inputBuilder.options(options);
            }
            _log.trace("   . clone target pid: {} with majorid and versionid force to same value / logicalid: {} / Options: {}",
                    targetVersionId, logicalId, options);

            inputBuilder.targetIdentifiers(
                    targetVersionId, // target physical Id
                    targetVersionId, // target major id (it must be set to physical id)
                    logicalId, // target logical id
                    targetVersionId // target version id
                    );
            boInputs.add(inputBuilder.build());

            // Relationships explicitly requested to be duplicated
            final Set<String> toDuplicateSet = req.getRelsToDuplicate();
            if(null != toDuplicateSet) {
                result = result != null ? result :  new ArrayList<>();
                try {

                    // Each requested relationship is read once for its type; a read failure throws
                    // for the whole batch without marking a request.
                    for(String relationshipPid : toDuplicateSet) {
                        Relationship rel2Duplicate = new Relationship(relationshipPid);

                        String type = rel2Duplicate.select(context, "type", false);
                        I3DXDuplicationRelInputBuilder relInputBuilder = new I3DXDuplicationRelInputBuilder(relationshipPid, type, rel2Duplicate);

                        // When logical ids are kept, the relationship input receives the options
                        // object built for this object.
                        if (keepLogicalId) {

                            final I3DXCloneReviseInputOptions relOptions = new I3DXCloneReviseInputOptions();
                            relOptions.setKeepLogicalId(keepLogicalId);
                            relInputBuilder.options(options);
                        }

                        result.add(relInputBuilder.build());
                    }
                } catch (MatrixException e) {
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableReadData", e);
                }
            }

            if (_log.isTraceEnabled()) {
                _log.trace(
                        "   . I3DXDuplicationBoInput parameters: label=<{}> / code=<{}> / vault=<{}> / type={} / Pid={} / minor={} /  major={} / mode={}",
                     targetName,rev,targetVault,targetType,sourceTargetId,targetMinor,targetMajor,authoring.getDuplicationMode());
            }
        }

        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("BuildI3DXInput", startTime);
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::buildI3DXInputDuplicate()");

        return result;
    }

    /**
     * Turns engine outputs into request updates: each output is matched to a request by source
     * physical id, a request is created when none exists, the new id and event are written, and
     * the request is removed when the created item cannot be found or is an internal isVersionOf
     * relationship. Relationships kept are recorded for rerouting.
     */
    private void
            completeI3DXVersionRequests(final Context context,
                                        final List<I3DXCloneReviseOutput> outputs,
                                        final Map<String, ? super AddVersionRequest> requests,
                                        final ENOVersioningSemanticRelationType intent)
            throws ENOVersioningException {

        _log.trace("--> ENOVersioningBatchCloneRevise::completeI3DXVersionRequest({})", intent);

        final CommonVersionRequest.EventOperation event;

        // SECONDARY and LAST_SECONDARY give ReviseMinor, DUPLICATE gives Duplicate, every other
        // intent, including EVOLUTION, gives ReviseMajor.
        switch (intent) {
        case LAST_SECONDARY :
        case SECONDARY: // minor
            event = CommonVersionRequest.EventOperation.ReviseMinor;
            break;
        case DUPLICATE : // duplicate
            event = CommonVersionRequest.EventOperation.Duplicate;
            break;
        default : // major
            event = CommonVersionRequest.EventOperation.ReviseMajor;
            break;
        }

        for (final I3DXCloneReviseOutput output : outputs) {

            final String  sourceID = output.getSourcePid();
            final String  targetID = output.getTargetPid();

            if (_log.isTraceEnabled()) {
                _log.trace("  . I3DXCloneReviseOutput: {}", output);
            }

            if (output instanceof I3DXCloneReviseBoOutput) {
                // object
                AddVersionRequest req = (AddVersionRequest) requests.get(sourceID);
                if (null != req) {
                    req.setNewVersionId(targetID);
                    req.setNewVersionContentId(targetID);
                } else {
                    // Objects returned without a request get one built with the completion intent,
                    // and are logged as added by completion.
                    req = new AddVersionRequest(sourceID, targetID, 'E', 'B', intent);
                    requests.put(sourceID, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, sourceID, targetID, 'B');
                }

                req.setExecutedOperation(event);

                boolean exist = false;
                try {
                    // A lookup failure leaves exist false, so the request is removed just as if
                    // the object did not exist.
                    exist = new BusinessObject(targetID).exists(context);
                } catch ( MatrixException e) {
                    e.printStackTrace();
                }
                if ( exist) {
                    req.setCreatedBusinessObject(((I3DXCloneReviseBoOutput) output).getTargetObject());
                    _log.trace("Add existing BO {}", targetID);
                } else {
                    _log.trace("Remove unexisting BO clone {} origin {}", targetID, sourceID);
                    // Removal applies to requests that existed before as well as ones just
                    // created.
                    requests.remove(sourceID);
                }

            } else if (output instanceof I3DXCloneReviseRelOutput) {
                AddVersionRequest req = (AddVersionRequest) requests.get(sourceID);
                if (null != req) {
                    req.setNewVersionId(targetID);
                    req.setNewVersionContentId(targetID);
                    // Existing relationship requests get the completion intent written over their
                    // own, which LAST and LAST_SECONDARY relationships rely on.
                    req.setMainAddVersionIntent(intent); // intent must be set for LAST / LAST_SECONDARY operators
                } else {
                    req = new AddVersionRequest(sourceID, targetID, 'E', 'R', intent);
                    req.setNewVersionContentId(targetID);
                    requests.put(sourceID, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, sourceID, targetID, 'R');
                }

                req.setExecutedOperation(event);
                // Marks the request so rerouteRelationships knows the relationship came from the
                // i3DX engine and checks its target for the IOV step.
                req.setI3DX(true);
                boolean exists = true;
                Relationship rel = null;
                String type = null;
                // Existence is judged by reading the type: a read failure, null or empty type all
                // mean the relationship is treated as missing and its request removed.
                try	{
                	rel = new Relationship(targetID);
                	type = rel.select(context, "type", false);
                	if ( type == null || type.isEmpty() ) {
                		exists = false;
                	}
                } catch ( MatrixException e ) {
                	exists = false;
                }

                if ( exists ) {
                    req.setCreatedRelationship(rel);

                    // Kept relationships other than isVersionOf are recorded in _newRELs and
                    // _newRelToReq for rerouting.
                    if (rel != null && type.equals("isVersionOf")) {
                        // isVersionOf is internal to the Version Graph and must not be post-processed
                        _log.trace("Remove isVersionOf relationship as internal to Version Graph (not to be exposed): clone {} origin {}", targetID, sourceID);
                        requests.remove(sourceID);
                    } else {
                        addRelationshipToScope(targetID, req);
                        _log.trace("Add existing REL {}", targetID);
                    }
                } else {
                    _log.trace("Remove unexisting REL clone {} origin {}", targetID, sourceID);

                    requests.remove(sourceID);
                }
            }
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::completeI3DXVersionRequest");
    }

    private void
            WSICloneReviseResultDump(final Context context, final String title, final List<I3DXCloneReviseOutput> result)
            throws MatrixException {

        // Does nothing unless trace is on; when it runs it reads every source and target, and any
        // read failure propagates to the caller's MatrixException handling.
        if (!_log.isTraceEnabled())
            return;

        _log.trace("--> ENOVersioningBatchCloneRevise::WSICloneReviseResultDump({})", result.size());

        final StringList selects = new StringList();
        selects.add("physicalid");
        selects.add("logicalid");
        selects.add("project");
        selects.add("owner");

        _log.trace(title);
        for (I3DXCloneReviseOutput elem : result) {

            switch (elem.getKind()) {
            case BUSINESS_OBJECT:
                // The engine returns its source object through a generic type, hence the cast
                // through Object.
                BusinessObjectWithSelect srcObject = ((BusinessObject) (Object) elem.getSourceObject()).select(context, selects);
                _log.trace("  . BO source logical Id: {} / physical Id: {} owner:{} project: {}",
                        srcObject.getSelectData("logicalid"),
                        srcObject.getSelectData("physicalid"),
                        srcObject.getSelectData("owner"),
                        srcObject.getSelectData("project"));

                BusinessObject targetObject = new BusinessObject(elem.getTargetPid());
                _log.trace("BO target ID {} ReviseOutput id {}",targetObject.getObjectId(), elem.getTargetPid());
                BusinessObjectWithSelect targetSelect = targetObject.select(context, selects);
                _log.trace("  . BO target logical Id: {} / physical Id: {} owner:{} project: {}",
                        targetSelect.getSelectData("logicalid"),
                        targetSelect.getSelectData("physicalid"),
                        targetSelect.getSelectData("owner"),
                        targetSelect.getSelectData("project"));
                break;
            case RELATIONSHIP:
                // Relationships are opened before their ends and type are read for the trace.
                Relationship srcRel = (Relationship) (Object) elem.getSourceObject();
                srcRel.open(context);

                _log.trace("  . REL source From: {} / To: {} / Origin: {} / Type: {}",
                        srcRel.getFrom(), srcRel.getTo(), srcRel.getOrigin(), srcRel.getTypeName());

                Relationship targetRel = (Relationship) (Object) elem.getTargetObject();
                targetRel.open(context);

                _log.trace("  . REL target From: {} / To: {} / Origin: {} / Type: {}",
                        targetRel.getFrom(), targetRel.getTo(), targetRel.getOrigin(), targetRel.getTypeName());
                break;
            default:
                break;
            }
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::WSICloneReviseResultDump");
    }

    /**
     * Revises the ER group with one kernel batch revise call, then completes requests from the
     * returned id map. Each handler is checked first (TNR, same-branch rule, access, distant
     * data), and any failure there throws and stops the whole group. Kept maturity and update
     * stamp are applied on the revised objects after the call.
     */
    private void
            ADKRevise(final Context context,
                      final ENOVersioningOptions options,
                      final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                      final boolean isMinor,
                      final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::ADKRevise({} objects / isMinor {})",
                    authorings.size(), isMinor);
        }

        long op = Literals.setOperationStart("ADKRevise");
        Map<String, String> rc;

        // One slot per handler, filled in map order; a throw before the end leaves nothing
        // executed.
        final BusinessObject.CloneReviseInput[] boInputs = new BusinessObject.CloneReviseInput[authorings.size()]; // Business Object inputs
        // A single composee property object is shared by all inputs.
        final ComposeeProperty composeeProperty = new ComposeeProperty();

        int itr = 0;
        final List<String> vaultedMetadata = new ArrayList<>(); // Used to manage TNR check

        for (final Map.Entry<String,ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring myAuthoringHandler = authoringEntry.getValue();
            final AddVersionRequest versionRequest = myAuthoringHandler.getAddVersionRequest();
            // Despite its name, this holds the new label from the handler, while name below holds
            // the origin's current label.
            final String originalName = myAuthoringHandler.getNewVersionLabel();
            final String rev = myAuthoringHandler.getNewVersionCode(context, true);
            final ENOVersioningVersionImpl originalVersion = myAuthoringHandler.getOriginVersion();
            final String type = myAuthoringHandler.getVersionType();
            final String vault = originalVersion.getVault();
            final String name = originalVersion.getLabel();
            final ENOVersioningSemanticRelationType mainIntent = versionRequest.getMainAddVersionIntent();

            checkTNR(context, versionRequest, type, originalName, rev, vault, vaultedMetadata);
            final String srcTargetId = myAuthoringHandler.getSourceVersionId();
            final String primaryId = myAuthoringHandler.getBaseVersionId();
            // The primary is taken from the base version id and loaded before its version id and
            // distance are read.
            final ENOVersioningVersionImpl primary = myAuthoringHandler.getVersionByPhysicalId(primaryId);
            primary.load(context);

            boolean isLinearOnly = true;

            // Revising from a version other than the source is allowed only when both share the
            // same version id; it then makes the revision non-linear.
            if ((null != primaryId) && !primaryId.isEmpty() && !primaryId.equals(srcTargetId)) {
                // Revising from another version is only allowed within the same version branch
                if (!originalVersion.getVersionId().equals(primary.getVersionId())) {

                    versionRequest.setError(context, "NonLinearVersioning.Error.ReviseFromNotAuthorized");
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.ReviseFromNotAuthorized");
                }

                isLinearOnly = false;
                // Minor revision checks access mode 17, major revision mode 32.
                int accessMode = isMinor ? 17 : 32;
                try {
                    if (!primary.getVersionContent().checkAccess(context, (short) accessMode)) {
                        _log.trace("ERROR: Major/Minor revise ({}) is not authorized on Business Object: {} for intent {}",accessMode,primaryId,mainIntent);
                        versionRequest.setError(context, "NonLinearVersioning.Error.NoReviseAccess");
                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseAccess");
                    }
                    _log.trace("INFO: Major/Minor revise ({}) is authorized on Business Object: {} for intent {}",accessMode,primaryId,mainIntent);
                } catch (MatrixException e2) {
                    versionRequest.setError(context, "NonLinearVersioning.Error.UnableReadData");
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableReadData", e2);
                }
            }

            // Revise is only authorized on LOCAL data
            if (primary.isDistantData()) {
                _log.trace("ERROR: Ancestor is a DISTANT data thus revise operation is not authorized on Business Object: {} for intent {}", primaryId, mainIntent);
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoReviseOnDistantData");
            }

            _log.trace("INFO: Ancestor is a LOCAL data thus revise operation is authorized on Business Object: {} for intent {}",primaryId,mainIntent);

            final ENOVersioningOptions requestOptions = versionRequest.getCurrentOptions();
            final ENOVersioningOptions behavior = mainIntent.getAssociatedBehavior();
            final boolean withFiles = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, behavior, options, requestOptions);

            final ReviseParameters reviseParameters = ReviseParameters.getParams();
            // A new name is only passed when the label differs from the current name, so unchanged
            // names keep the kernel's default.
            if(!originalName.equals(name))
            	reviseParameters.setNewName(originalName);
            reviseParameters.setNewRev(rev);
            // The origin's vault is used, not a vault from the dictionary as in cloning.
            reviseParameters.setNewVault(vault);
            reviseParameters.setInheritFiles(withFiles);

            reviseParameters.setMinorRevision(isMinor);
            reviseParameters.setLinear(isLinearOnly);
            // copy paths from last by default
            reviseParameters.setCopyPaths(true);

            if (_log.isTraceEnabled()) {
                _log.trace("   . reviseParameters parameters: label=<{}> / code=<{}> / vault=<{}>", originalName, rev, vault);
            }

            final boolean keepOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, options, requestOptions);
            final boolean keepOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, options, requestOptions);
            final boolean keepCollabSpace = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, options, requestOptions);

            if (_log.isTraceEnabled()) {
                _log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}", true, mainIntent, keepOwner,
                        keepOrganization, keepCollabSpace);

                if (keepOwner) {
                    _log.trace(" . Owner preserved");
                } else {
                    _log.trace(" . Owner set to connected one");
                }

                if (keepCollabSpace) {
                    _log.trace(" . Collaborative Space preserved");
                } else {
                    _log.trace(" . Collaborative Space set to connected one");
                }

                if (keepOrganization) {
                    _log.trace(" . Organization preserved");
                } else {
                    _log.trace(" . Organization set to connected one");

                }

                if (withFiles) {
                    _log.trace(" . File must be copied");
                } else {
                    _log.trace(" . File not tobe copied");
                }
            }
            // Owner, organization and collaborative space are copied from the origin version only
            // when the matching keep flag is on; otherwise the kernel defaults apply.
            if (keepOwner) {
                String ownerToBePreserved = originalVersion.getOwner();
                reviseParameters.setOwner(ownerToBePreserved);
            }

            if (keepOrganization) {
                String organizationToBePreserved = originalVersion.getOrganization();
                reviseParameters.setOrganization(organizationToBePreserved);
            }

            if (keepCollabSpace) {
                String projectToBePreserved = originalVersion.getProject();
                reviseParameters.setProject(projectToBePreserved);
            }

            final boolean keepReservation = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, behavior, options, requestOptions);
            reviseParameters.setKeepReserved(keepReservation);

            final AttributeList attributeList = versionRequest.getAttributes();
            // Request attributes are passed as they are; a null list leaves the revise parameters
            // without attributes.
            if (attributeList != null) {
                reviseParameters.setAttributeList(attributeList);
            }

            boInputs[itr] = new BusinessObject.CloneReviseInput(myAuthoringHandler.getSourceVersionId(), reviseParameters, composeeProperty);
            itr++;
        }

        // ADK revise
        final long revOP = Literals.setOperationStart("ReviseOnly");
        try {
            rc = BusinessObject
                    .revise(context, new BatchCloneReviseInputs().setInputs(boInputs)
                    		.setRelInputs(new BusinessObject.CloneReviseRelInput[0]));
            dataGenStacks.add(DataGenStack.ReviseER);
        } catch (MatrixException e) {
            retrieveRequestInErrorForME(context, e, requests);
            return;
        }
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("ReviseOnly", revOP);
        }

        // Event and intent used only for items returned without a request.
        final CommonVersionRequest.EventOperation event = isMinor ?
                                               CommonVersionRequest.EventOperation.ReviseMinor :
                                               CommonVersionRequest.EventOperation.ReviseMajor;
        final ENOVersioningSemanticRelationType intent = isMinor ?
                                             ENOVersioningSemanticRelationType.SECONDARY :
                                             ENOVersioningSemanticRelationType.EVOLUTION;
        // Every key and value starts with a kind character followed by the physical id. Example:
        // key "B" plus id P gives objType 'B' and physicalSrcId P.
        for (Map.Entry<String, String> oE : rc.entrySet()) {

            final String srcId = oE.getKey();
            final String dupId = oE.getValue();

            // First character gives the kind: 'B' for object, else relationship
            final char objType = srcId.charAt(0);
            final String physicalSrcId = srcId.substring(1);
            final String physicalDupId = dupId.substring(1);

            if ('B' == objType) {
                // object
                AddVersionRequest req = (AddVersionRequest) requests.get(physicalSrcId);
                if (null != req) {
                    final ENOVersioningSemanticRelationType currentIntent = req.getMainAddVersionIntent();
                    final String targetId = req.getMainAddVersionId();
                    final String primaryPid = req.getCopyFromId();
                    final ENOVersioningOptions requestOptions = req.getCurrentOptions();
                    final ENOVersioningOptions behavior = currentIntent.getAssociatedBehavior();
                    // The handler is looked up with the request's copy-from id, so that id must be
                    // a key of the group map.
                    final ENOVersioningItemVersionHandlerAuthoring authoring = authorings.get(primaryPid);
                    final ENOVersioningVersionImpl originalVersion = authoring.getOriginVersion();

                    req.setNewVersionId(physicalDupId);
                    req.setNewVersionContentId(physicalDupId);
                    // Existing requests take the handler's own event, not the event derived from
                    // isMinor.
                    req.setExecutedOperation(authoring.getEventOperation());

                    final BusinessObject revisedBO = authoring.getVersionByPhysicalId(physicalDupId).getVersionContent();
                    req.setCreatedBusinessObject(revisedBO);

                    // Kept maturity moves the revised object to the origin's state; a failure
                    // marks the request and throws.
                    if (ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_MATURITY, behavior, options, requestOptions)) {
                       String maturity = originalVersion.getMaturity();
                        _log.trace("   . Maturity to be preserved to " + maturity + " for object revised from " + targetId);
                        try {
                            revisedBO.current(context, maturity);
                        } catch (MatrixException e) {
                            req.setError(context, "NonLinearVersioning.Error.UpdateStamp", maturity);
                            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UpdateStamp", e,
                                    new String[] {maturity});
                        }
                    }

                    // Kept update stamp writes the origin's stamp on the revised object; a failure
                    // marks the request and throws.
                    if (ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP, behavior, options, requestOptions)) {
                        String originUpdateStamp = originalVersion.GetUpdateStamp(context);
                        _log.trace("   . Update stamp to be preserved to " + originUpdateStamp + " for object revised from " + targetId);

                        try {
                            revisedBO.setUpdateStamp(context, originUpdateStamp);

                        } catch (MatrixException e) {

                            req.setError(context, "NonLinearVersioning.Error.UpdateStamp", originUpdateStamp);
                            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UpdateStamp", e,
                                    new String[] {originUpdateStamp});
                        }
                    }
                } else {
                    // An object revised without a request gets a new one with the isMinor event
                    // and no created object.
                    req = new AddVersionRequest(physicalSrcId, physicalDupId, 'E', 'B', intent);
                    req.setExecutedOperation(event);
                    requests.put(physicalSrcId, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, physicalSrcId, physicalDupId, 'B');
                }

            } else {
                // relationship
                AddVersionRequest req = (AddVersionRequest) requests.get(physicalSrcId);

                if (null != req) {
                    req.setNewVersionId(physicalDupId);
                    req.setNewVersionContentId(physicalDupId);
                    // Existing relationship requests take the SECONDARY or EVOLUTION intent, then
                    // every relationship is recorded for rerouting.
                    req.setMainAddVersionIntent(intent);
                } else {

                    req = new AddVersionRequest(physicalSrcId, physicalDupId, 'E', 'R', intent);
                    requests.put(physicalSrcId, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, physicalSrcId, physicalDupId, 'R');
                }
                req.setExecutedOperation(event);

                addRelationshipToScope(physicalDupId, req);
            }

            _log.trace(" ADKRevise results: Origin pid: {} / clone pid: {} / Object kind: {}",
                    physicalSrcId, physicalDupId, objType);
        }

        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("ADKRevise", op);
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::ADKRevise");
    }

    /**
     * Clones the ER group through up to three kernel batch calls (default, NONE and PARTIAL
     * relationship modes), then completes requests from the merged id map, applying kept maturity
     * and dropping isVersionOf or unreadable relationships. Objects returned without a request get
     * a request and a handler added to the group map.
     */
    private void
            ADKClone(final Context context,
                     final ENOVersioningOptions options,
                     final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                     final boolean isDuplicateForRevise,
                     final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {

        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::ADKClone({} objects / for revise: {} )",
                    authorings.size(), isDuplicateForRevise);
        }

        long op = Literals.setOperationStart("ADKClone");
        ENOVersioningBatchRead reader = new ENOVersioningBatchRead(
                this._cache);
        // Merged results of all batch calls; a later call's entry for the same key replaces an
        // earlier one.
        Map<String, String> rc; // Resulting cloned objects/relationships
        String sourceTargetPid;
        // Each handler lands in the default list, or in the NONE and PARTIAL lists according to
        // the batch partial flags.
        final List<BusinessObject.CloneReviseInput> defaultBoInputs = new ArrayList<>(); // Business Object inputs
        final List<BusinessObject.CloneReviseInput> partialBoInputs = new ArrayList<>(); // Business Object inputs
        final List<BusinessObject.CloneReviseInput> noneBoInputs = new ArrayList<>(); // Business Object inputs
        final List<BusinessObject.CloneReviseRelInput> noneRelInputs = new ArrayList<>();
        final List<BusinessObject.CloneReviseRelInput> partialRelInputs = new ArrayList<>();
        // Union of the out-of-subclause types of all PARTIAL requests, expanded to subtypes before
        // the PARTIAL call.
        final Set<String> partialTypes = new HashSet<>();

        final ComposeeProperty composeeProperty = new ComposeeProperty();
        // Both flags come from the batch options, so every handler goes to the same lists; when
        // both are on, each input goes to both the NONE and PARTIAL lists.
        final boolean isPartialClone = options.isPartialClone();
        final boolean isPartialCloneLegacy = options.isPartialCloneLegacy();
        _log.trace("isPartialClone : {}, isPartialCloneLegacy : {}", isPartialClone, isPartialCloneLegacy);
        final List<String> vaultedMetadata = new ArrayList<>(); // Used to manage TNR check

        for (final Map.Entry<String,ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {

            final ENOVersioningItemVersionHandlerAuthoring myAuthoringHandler = authoringEntry.getValue();
            final AddVersionRequest versionRequest = myAuthoringHandler.getAddVersionRequest();
            final String originalName = myAuthoringHandler.getNewVersionLabel();
            final String rev = myAuthoringHandler.getNewVersionCode(context, true);
            sourceTargetPid = myAuthoringHandler.getSourceVersionId();
            // Options and orders follow the base version intent, not the request's main intent.
            final ENOVersioningSemanticRelationType intent = myAuthoringHandler.getBaseVersionIntent();
            final String primaryId = myAuthoringHandler.getBaseVersionId();
            final ENOVersioningVersionImpl originalVersion = myAuthoringHandler.getOriginVersion();
            final String type = myAuthoringHandler.getVersionType();
            final String versionId = "";
            final String vault;
            ENOVersioningVersionImpl primaryVersion = null;
            int targetMinor = 0;
            int targetMajor = 0;

            final ENOVersioningOptions requestOptions = versionRequest.getCurrentOptions();
            final ENOVersioningOptions behavior = intent.getAssociatedBehavior();

            final boolean preserveLogicalId = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_LOGICALID, behavior, options, requestOptions);
            final boolean withFiles = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY, behavior, options, requestOptions);
            final boolean keepReservation = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, behavior, options, requestOptions);
			final boolean keepUpdateStamp = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_UPDATE_STAMP, behavior, options, requestOptions);

            if (_log.isTraceEnabled()) {
                _log.trace("   . primaryPhyId : <{}> ", primaryId);
                _log.trace("   . Cloning parameters: label=<{}> / code=<{}> / intent=<{}>",
                        originalName,rev,ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent));

                _log.trace("   . Keep logical id: {} / Keep Reservation: {} / Keep update stamp: {} / if files copied: {}",
						preserveLogicalId, keepReservation, keepUpdateStamp, withFiles);
            }
            // The primary is loaded only when a base version id exists; later steps that need it
            // assume one.
            if ((null != primaryId) && !primaryId.isEmpty()) {
                primaryVersion = myAuthoringHandler.getVersionByPhysicalId(primaryId);
                primaryVersion.load(context);
            }

            // EVOLUTION with a primary bumps one order: minor-only primaries get minor + 1 with
            // major 0, others major + 1 with minor 0. Example: primary major 4 gives 5.0;
            // minor-only with minor 2 gives 0.3.
            if (intent.equals(ENOVersioningSemanticRelationType.EVOLUTION) && (null != primaryVersion)) {

                if (primaryVersion.isMinorOnly()) {
                    targetMinor = primaryVersion.getMinorOrder() + 1;
                } else {
                    targetMajor = primaryVersion.getMajorOrder() + 1;
                }
                _log.trace("   . Force Version id <{}> / MajorOrder=<{}> / MajorOrder=<{}>", versionId, targetMajor, targetMinor);
            }

            final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, options, requestOptions);
            final boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, options, requestOptions);
            final boolean preserveProjectSpace =  ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, options, requestOptions);

            final String versionVault = (null == primaryVersion)? originalVersion.getVault() : primaryVersion.getVault();

            // Version vault when preserving collaborative space, else the cloning vault of the type
            vault = preserveProjectSpace? versionVault : retrieveVault(context, type);

            _log.trace("vault set to value <{}> versionVault <{}>", vault, versionVault);

            checkTNR(context, versionRequest, type, originalName, rev, vault, vaultedMetadata);

            final CloneParameters cloneParam = new CloneParameters();
            cloneParam.setNewName(originalName);
            cloneParam.setNewRev(rev);
            cloneParam.setNewVault(vault);
            cloneParam.setCopyFiles(withFiles);
            // History is never copied to the clone.
            cloneParam.setCopyHistory(false);
            cloneParam.setVersionId(versionId);
            cloneParam.setMajorOrder(targetMajor);
            cloneParam.setMinorOrder(targetMinor);
            // copy paths from last by default
            cloneParam.setCopyPaths(true);

            if (_log.isTraceEnabled()) {
                _log.trace("VALIDATE_OWNERSHIP: Clone: {} : intent: {} : owner: {} : Org: {} : Project: {}", true, intent, preserveOwner,
                        preserveOrganization, preserveProjectSpace);

                if (preserveOwner) {
                    _log.trace(" . Owner preserved");
                } else {
                    _log.trace(" . Owner set to connected one");
                }

                if (preserveProjectSpace) {
                    _log.trace(" . Collaborative Space preserved");
                } else {
                    _log.trace(" . Collaborative Space set to connected one");
                }

                if (preserveOrganization) {
                    _log.trace(" . Organization preserved");
                } else {
                    _log.trace(" . Organization set to connected one");
                }
            }
            if (preserveOwner) {
                String ownerToBePreserved = originalVersion.getOwner();
                cloneParam.setOwner(ownerToBePreserved);
            }

            cloneParam.setKeepOrganization(preserveOrganization);

            cloneParam.setKeepProject(preserveProjectSpace);

            // With keep logical id, the kernel keeps it only when origin and primary share the
            // same logical id, but the primary's logical id is passed in both cases.
            if (preserveLogicalId) {

                final String originId = originalVersion.getLogicalId();
                final String primaryLogId = primaryVersion.getLogicalId();
                cloneParam.setKeepLogicalId(originId.equals(primaryLogId));
                cloneParam.setLogicalId(primaryLogId);

                if (_log.isTraceEnabled())
                    _log.trace(" --> Keep logical id to {} from object associated to Primary intent {} with {}-{}", primaryLogId, primaryId, primaryVersion.getLabel(), primaryVersion.getCode());
            } else {
                cloneParam.setKeepLogicalId(false);
            }

            cloneParam.setKeepReserved(keepReservation);

            cloneParam.setKeepUpdatestamp( keepUpdateStamp );

            final AttributeList attributeList = versionRequest.getAttributes();
            if (null != attributeList) {

                cloneParam.setAttributeList(attributeList);
            }

            final Set<String> selectedRelTypes = versionRequest.getRelsToDuplicate();
            final Set<String> relTypesOutSubclauses = versionRequest.getTypesOutSubclauses();
            // A non-null but empty type set is rejected before any list choice, for every handler,
            // even in default mode.
            if (null != relTypesOutSubclauses && relTypesOutSubclauses.isEmpty()) {
                throw new ENOVersioningException("REL TYPES CAN NOT BE EMPTY");
            }
            if (!isPartialClone && !isPartialCloneLegacy) {
                defaultBoInputs.add(new BusinessObject.CloneReviseInput(sourceTargetPid, cloneParam, composeeProperty));

            } else {
            	boolean enablePartial = isPartialClone;
            	boolean enablePartialLegacy = isPartialCloneLegacy;
            	if (enablePartialLegacy) {
                    noneBoInputs.add(new BusinessObject.CloneReviseInput(sourceTargetPid, cloneParam, composeeProperty));
            	}
            	if (enablePartial) {
                    partialBoInputs.add(new BusinessObject.CloneReviseInput(sourceTargetPid, cloneParam, composeeProperty));
                    if (null != relTypesOutSubclauses) {
                        partialTypes.addAll(relTypesOutSubclauses);
                    }
            	}

                // The same relationship input object is shared by the NONE and PARTIAL lists when
                // both modes are on.
                if(null != selectedRelTypes) {
                    // Relationships explicitly requested to be duplicated
                    for (String relationshipPid : selectedRelTypes) {
                    	final BusinessObject.CloneReviseRelInput relInput = new BusinessObject.CloneReviseRelInput(
                                relationshipPid, new CloneRelParameters(), new ComposeeProperty());
                            if (enablePartialLegacy) {
                                    noneRelInputs.add(relInput);
                            }
                            if (enablePartial) {
                                    partialRelInputs.add(relInput);
                            }
                    	}
                    }
            }
        }

        // Clone operation
        final long cloneOP = Literals.setOperationStart("CloneOnly");
        rc = new HashMap<>();
        try {
            GlobalCloneReviseParameters g = new GlobalCloneReviseParameters();
            // The revision behaviour is attached to the default and PARTIAL calls; the NONE call
            // below is not given this global info.
            g.setBehaveAsRevison(isDuplicateForRevise);

            if (!defaultBoInputs.isEmpty()) {
                _log.trace("mode DEFAULT");
                final BatchCloneReviseInputs batchCloneInput = new BatchCloneReviseInputs()
                        .setInputs(defaultBoInputs.toArray(new BusinessObject.CloneReviseInput[0]));
                batchCloneInput.setGlobalInfo(g);
                // The mark is added only after this call succeeds.
                rc.putAll(BusinessObject.clone(context, batchCloneInput));

                if (isDuplicateForRevise)
                    dataGenStacks.add(DataGenStack.CloneForReviseER);
                else
                    dataGenStacks.add(DataGenStack.CloneER);

            }

            if (!noneBoInputs.isEmpty()) {
                _log.trace("mode NONE");
                final BatchCloneReviseInputs batchCloneInput2 = new BatchCloneReviseInputs()
                        .setInputs(noneBoInputs.toArray(new BusinessObject.CloneReviseInput[0]));

                // NONE mode passes only the explicitly requested relationships.
                final BusinessObject.CloneReviseRelInput[] relToDup = new BusinessObject.CloneReviseRelInput[0];
                batchCloneInput2.setRelMode(BusinessObject.CloneReviseRelMode.NONE).setRelInputs(
                        noneRelInputs.toArray(relToDup));
                rc.putAll(BusinessObject.clone(context, batchCloneInput2));
            }

            if (!partialBoInputs.isEmpty()) {
                _log.trace("mode PARTIAL");
                // Out-of-subclause types are expanded to their subtypes and passed as the partial
                // relationship list.
                Set<String> partialTypesRel = reader.getRelSubtypes(context,partialTypes);
                final BatchCloneReviseInputs batchCloneInput2 = new BatchCloneReviseInputs()
                        .setInputs(partialBoInputs.toArray(new BusinessObject.CloneReviseInput[0]));

            	final BusinessObject.CloneReviseRelInput[] relToDup = new BusinessObject.CloneReviseRelInput[0];
				batchCloneInput2.setRelMode(BusinessObject.CloneReviseRelMode.PARTIAL).setRelInputs(partialRelInputs.toArray(relToDup)).setPartialRels(partialTypesRel.toArray(new String[0]));
				batchCloneInput2.setGlobalInfo(g);
				rc.putAll(BusinessObject.clone(context, batchCloneInput2));

				if ( isDuplicateForRevise ) dataGenStacks.add(DataGenStack.CloneForReviseERPartial);
				else dataGenStacks.add(DataGenStack.CloneERPartial);
        	}

        } catch (MatrixException e) {
            // A failure in any of the three calls marks requests and returns; results of calls
            // that already succeeded are not completed.
            retrieveRequestInErrorForME(context, e, requests);
            return;
        }
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("CloneOnly", cloneOP);
        }

        //align events and intent
        final CommonVersionRequest.EventOperation event =
                isDuplicateForRevise ? CommonVersionRequest.EventOperation.Revise :
                    CommonVersionRequest.EventOperation.Duplicate;
        final ENOVersioningSemanticRelationType operation =
                isDuplicateForRevise ? ENOVersioningSemanticRelationType.EVOLUTION :
                    ENOVersioningSemanticRelationType.DUPLICATE;

        for (Map.Entry<String, String> oE : rc.entrySet()) {
            final String srcId = oE.getKey();
            final String dupId = oE.getValue();

            // First character gives the kind: 'B' for object, else relationship
            final char objType = srcId.charAt(0);
            final String physicalSrcId = srcId.substring(1);
            final String physicalDupId = dupId.substring(1);

            _log.trace(" ADKClone results: Origin pid: {} / clone pid: {} / Object kind: {}",
                    physicalSrcId, physicalDupId, objType);

            if ('B' == objType) {
                // object
                AddVersionRequest req = (AddVersionRequest) requests.get(physicalSrcId);
                // An object cloned without a request gets a NONE request and a newly created
                // handler put into the group map, so the lookup below finds one.
                if (null == req) {
                    req = new AddVersionRequest(physicalSrcId, physicalDupId, 'E', 'B', ENOVersioningSemanticRelationType.NONE);
                    requests.put(physicalSrcId, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, physicalSrcId, physicalDupId, 'B');
                    authorings.put(physicalSrcId, ENOVersioningItemVersionHandlerFactory
                            .getAppropriateHandlerFactory(context, this._cache, physicalSrcId)
                            .createAuthoringHandler(physicalSrcId));
                }

                final ENOVersioningSemanticRelationType currentIntent = req.getMainAddVersionIntent();
                final String targetId = req.getMainAddVersionId();
                final ENOVersioningOptions requestOptions = req.getCurrentOptions();
                final ENOVersioningOptions behavior = currentIntent.getAssociatedBehavior();
                final ENOVersioningItemVersionHandlerAuthoring authoring = authorings.get(physicalSrcId);
                final ENOVersioningVersionImpl programmatic = authoring.getOriginVersion();

                req.setNewVersionId(physicalDupId);
                req.setNewVersionContentId(physicalDupId);
                req.setExecutedOperation(authoring.getEventOperation());

                // Maturity comes from the handler's origin version and is applied only when the
                // keep option resolves true.
                String originMaturity = programmatic.getMaturity();
                try {
					BusinessObject newObject = new BusinessObject(physicalDupId);
					req.setCreatedBusinessObject(newObject);

					if (ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_MATURITY, behavior, options, requestOptions)) {
						newObject.current(context, originMaturity);
						_log.trace("   . Maturity to be preserved to " + originMaturity + " for object revised from " + targetId);
					}

				} catch (MatrixException e) {
					// A failure to set the created object or maturity marks the request and
					// throws, stopping completion of the remaining results.
					req.setError(context, "NonLinearVersioning.Error.UpdateMaturity", originMaturity);
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UpdateMaturity", e,
                            new String[] {originMaturity});
				}
            } else {
                AddVersionRequest req = (AddVersionRequest) requests.get(physicalSrcId);
                if (null == req) {
                    req = new AddVersionRequest(physicalSrcId, physicalDupId, 'E', 'R', operation);
                    requests.put(physicalSrcId, req);
                    _log.trace(DEBUG_ADDED_BY_COMPLETION, physicalSrcId, physicalDupId, 'R');
                }

                req.setNewVersionId(physicalDupId);
                req.setNewVersionContentId(physicalDupId);
                req.setMainAddVersionIntent(operation);
                req.setExecutedOperation(event);
                // The type is read through the cache; a null, empty or isVersionOf type removes
                // the request instead of recording the relationship.
                String type = _cache.getRelationshipFromCache(context, physicalDupId, false).getType();

                if (null == type || type.isEmpty() || type.equals("isVersionOf")) {
                    // isVersionOf is internal to the Version Graph and must not be post-processed
                    _log.trace("Remove unexisting or isVersionOf relationship {}", physicalDupId);
                    requests.remove(physicalSrcId);
                } else {
                    addRelationshipToScope(physicalDupId, req);
                }
            }
        }

        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("ADKClone", op);
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::ADKClone()");
    }

    private void
            MIBRevise(final Context context,
                      final ENOVersioningOptions options,
                      final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                      final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        // Creates one module branch per handler through MQL, writes the encoded intents on it,
        // optionally promotes it, and records the new branch and content ids on the request.
        // Errors raised as ENOVersioningCoreException are set on the request and the loop
        // continues.
        _log.trace("--> ENOVersioningBatchCloneRevise::MIBRevise ({} objects)", authorings.size());
        for (final Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {
            final ENOVersioningItemVersionHandlerAuthoring myAuthoringHandler = authoringEntry.getValue();
            final AddVersionRequest versionRequest = myAuthoringHandler.getAddVersionRequest();

            try {
                if (null == versionRequest) {
                    throw new ENOVersioningCoreException("NonLinearVersioning.Error.AddVersionRequestNull");
                }

               final String originalName = myAuthoringHandler.getNewVersionLabel();
                final String rev = myAuthoringHandler.getNewVersionCode(context, true);
                final String sourceTargetPid = myAuthoringHandler.getSourceVersionId();
                final Map<String, ENOVersioningSemanticRelationType> myAddVersionIntents = versionRequest
                        .getVersionIntents(); // Serial Intents

                // Intents property value: "2" followed by ",<version id>,<intent letter>" for each intent
                String intentValue = "2";

                // Each intent adds its version id and letter. Example: an intent with ordinal 3
                // gives letter 'D' and appends ",<id>,D".
                for (final Map.Entry<String, ENOVersioningSemanticRelationType> e : myAddVersionIntents.entrySet()) {
                    ENOVersioningSemanticRelationType my = e.getValue();
                    String myId = e.getKey();

                    // LAST is written as EVOLUTION from the base version id.
                    if (ENOVersioningSemanticRelationType.LAST == my) {
                        my = ENOVersioningSemanticRelationType.EVOLUTION;
                        myId = myAuthoringHandler.getBaseVersionId();
                    }
                    final char intent = (char) ((char) my.ordinal() + 'A');
                    // The id written is the one returned by the created version after loading, not
                    // the map key itself.
                    ENOVersioningVersionImpl primaryV = myAuthoringHandler.getFactory().createVersion(myId);
                    primaryV.load(context);
                    intentValue = intentValue + "," + primaryV.getId() + "," + intent;
                }

                _log.trace("=<{}> / newCode=<{}> / Source Id=<{}> / intents=<{}>", originalName, rev, sourceTargetPid, intentValue);

                final ENOVersioningVersionBranch originalVersion = (ENOVersioningVersionBranch) myAuthoringHandler.getOriginVersion();
                originalVersion.load(context);
                final String code = originalVersion.getCode();
				// An iteration number of -1 selects the branch command without an iteration; any
				// other value is passed as the iteration.
				final int iterationNumber = originalVersion.getIterationNumber();
				_log.trace("Source ID: <{}> -- Ancestor iteration = <{}> ",myAuthoringHandler.getSourceVersionId(),iterationNumber);
                final String ancestorName = originalVersion.getLabel();
                final String policy = originalVersion.getPolicy();

                // Target maturity state when auto-promote is needed
                String maturityState = null;
                // When the cache says promotion is needed, the target state is the policy's
                // IN_WORK alias; a missing or empty alias disables promotion.
                final boolean isAutoPromoteModeInPlace = _cache.isAutoPromoteNeeded(context);

                if (isAutoPromoteModeInPlace) {
                    ENOVersioningPolicy ancestorPolicy = ENOVersioningCache.getStaticPolicyInformation(context,
                            policy, true);
                    if (null != ancestorPolicy) {

                        maturityState = ancestorPolicy.getMaturityStateAlias("IN_WORK");
                        if ((null != maturityState) && !maturityState.isEmpty()) {
                            _log.trace(" + Auto-promote to maturity state: \"{}>\"", maturityState);
                        } else {
                            maturityState = null;
                        }
                    }
                }

                if (iterationNumber != -1) {
                	_log.trace("create new branch from module {} branch {} iteration {} to {} with intents {} ",ancestorName, code, iterationNumber, rev, intentValue);
                	try {
                		ENOVersioningMQL.run(context,"branch module $1 from $2 iteration $3 to $4", new String[] { ancestorName, code, Integer.toString(iterationNumber), rev});
                	} catch (ENOVersioningCheckException e1) {
                		// An invalid iteration marks this request and skips it, leaving other
                		// requests to run.
                		versionRequest.setError(context, "NonLinearVersioning.Error.InvalidIteration");
                		continue;
                	}
                } else {
                	 _log.trace("create new branch from module {} branch {} to {} with intents {} ",ancestorName, code, rev, intentValue);
                	ENOVersioningMQL.run(context,"branch module $1 from $2 to $3", new String[] {ancestorName,code,rev});
                }
                // The new branch id is read back from the module by the revision code used as
                // branch name.
                final String newBranch = ENOVersioningMQL.run(context, "print module $1 select $2 dump" , new String[] {ancestorName , "branch["+rev+"].uuid"});
                ENOVersioningMQL.run(context,"mod branch $1 property $2 value $3", new String[] {newBranch, "intents" , intentValue});

                if (null != maturityState) {
                    ENOVersioningVersionBranch.promoteBranchToMaturityState(context, newBranch, maturityState);
                }

                myAuthoringHandler.setCreatedVersion(context, newBranch);

                versionRequest.setNewVersionId(newBranch);
                final BusinessObject mainObject = originalVersion.getVersionContent();
                if (null != mainObject) {
                	String originalPPhysicalId = mainObject.getObjectId();
                	// Keeps the first 37 characters of the content object id and appends the new
                	// branch id; an id shorter than 37 characters throws
                	// StringIndexOutOfBoundsException.
                	String targetPPhysicalId = originalPPhysicalId.substring(0, 37) + newBranch;

                	versionRequest.setNewVersionContentId(targetPPhysicalId);
                }
                versionRequest.setExecutedOperation(CommonVersionRequest.EventOperation.ReviseMajor);

            } catch (ENOVersioningCoreException e) {
                versionRequest.setError(context, e);
            }
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::MIBRevise");
    }

    private void
            MIBClone(final Context context,
                     final ENOVersioningOptions options,
                     final Map<String, ENOVersioningItemVersionHandlerAuthoring> authorings,
                     final Map<String, ? super AddVersionRequest> requests)
            throws ENOVersioningException {
        // Duplicates each module branch into a new module through a sandbox: refuses branch-tagged
        // sources and certain system-model contents, renames the content and writes attributes in
        // the sandbox, runs batchclone, writes the intents, optionally promotes, and records the
        // new ids.
        _log.trace("--> ENOVersioningBatchCloneRevise::MIBClone ({} objects)", authorings.size());
        for (final Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> authoringEntry : authorings.entrySet()) {
            final ENOVersioningItemVersionHandlerAuthoring myAuthoringHandler = authoringEntry.getValue();
            final AddVersionRequest versionRequest = myAuthoringHandler.getAddVersionRequest();

            try {
                if (null == versionRequest) {
                    throw new ENOVersioningCoreException("NonLinearVersioning.Error.AddVersionRequestNull");
                }

                final String originalName = myAuthoringHandler.getNewVersionLabel();
                final String rev = myAuthoringHandler.getNewVersionCode(context, true);
                final String sourceTargetPid = myAuthoringHandler.getSourceVersionId();
                final ContentBO cont = _cache.getContentBO(sourceTargetPid);
                _log.trace("[DEBUG] mod bus step: cid/bid = <{}> ", sourceTargetPid);
                // Sources tagged as module branches in the cache are refused and the request is
                // skipped.
                if (cont.tags.contains(DataTag.MIBranch)) {
                    _log.trace("ERROR: Duplicate is not authorized from branch ID {}", sourceTargetPid);
                    versionRequest.setError(context, "NonLinearVersioning.Error.DuplicateFromBranchForbidden");
                    continue;
                }

            	final ENOVersioningVersionBranch original = (ENOVersioningVersionBranch) myAuthoringHandler.getOriginVersion();
            	original.load(context);
            	try {
            		final BusinessObject boAnc = original.getVersionContent();
					StringList strList = new StringList();
					strList.add("attribute[SystemModel.SystemContentVersion]");
					strList.add("attribute[SystemModel.SystemContentType]");

					// A source with no content version and a content type containing the fixed
					// marker text is refused; a read failure is only printed and the duplicate
					// proceeds.
					BusinessObjectWithSelect ancBO = boAnc.select(context, strList);
					String isSystemTrace = ancBO.getSelectData("attribute[SystemModel.SystemContentVersion]");
					String cTypeTrace = ancBO.getSelectData("attribute[SystemModel.SystemContentType]");
					if ((isSystemTrace == null || isSystemTrace.isEmpty()) && cTypeTrace.contains("CATIA Magic")) {
						versionRequest.setError(context, "NonLinearVersioning.Error.DuplicateForbiddenSystemModel");
						continue;
					}
				} catch (MatrixException e) {
					e.printStackTrace();
				}

            	final String code = original.getCode();
            	final int iterationNumber = original.getIterationNumber();
            	_log.trace("Ancestor iteration = <{}> ",iterationNumber);
            	final String ancestorName = original.getLabel();
            	String sandbox = null;
				try {
					// Sandbox named after the transaction stamp and a new id, one per request. It is
					// made current before the content is renamed and the attributes are written.
					sandbox = "sandbox_" + context.getCEStamp() + "_" + UUID.getNewUUIDHEXString();
					// The sandbox is made current before the content URL is renamed and each
					// request attribute is written one by one.
					ENOVersioningMQL.run(context, "add sandbox $1 module $2 branch $3", new String[] {sandbox, ancestorName, code});
					ENOVersioningMQL.run(context, "set sandbox $1", new String[] {sandbox});
					String url = original.getGoodContentUrl();
					ENOVersioningMQL.run(context,"mod bus $1 $2 $3", new String[] {url, "name" , originalName});

					final AttributeList attributeList = versionRequest.getAttributes();
					if (null != attributeList) {
						_log.trace("attributeValues list = <{}> ",attributeList.toString());
						 Iterator it = attributeList.iterator();
				          while(it.hasNext()) {
				        	  Attribute attr = (Attribute) it.next();
				        	  String name = attr.getName();
				        	  String value = attr.getValue();
				        	  _log.trace("[DEBUG] attributeName: <{}> / attributeValue: <{}>",name, value);
				        	  ENOVersioningMQL.run(context,"mod bus $1 $2 $3", new String[] {url, name , value});
				          }
					}

				} catch (ENOVersioningCheckException e) {
					// A write failure marks the request and throws, stopping remaining handlers.
					versionRequest.setError(context, "NonLinearVersioning.Error.UnableWriteData");
					throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData", e);
				}

            	_log.trace("=<{}> / newCode=<{}> / Source Id=<{}>", originalName, rev, sourceTargetPid);

            	String ancestorName2 = original.getLabel();
            	String policy = original.getPolicy();

            	// Target maturity state when auto-promote is needed
            	String maturityState = null;
            	final boolean isAutoPromoteModeInPlace = _cache.isAutoPromoteNeeded(context);

				if (isAutoPromoteModeInPlace) {
					ENOVersioningPolicy ancestorPolicy = ENOVersioningCache.getStaticPolicyInformation(context,
                            policy, true);
					if (null != ancestorPolicy) {

						maturityState = ancestorPolicy.getMaturityStateAlias("IN_WORK");
						if ((null != maturityState) && !maturityState.isEmpty()) {
							_log.trace(" + Auto-promote to maturity state: \"{}>\"", maturityState);
						} else {
							maturityState = null;
						}
                    }
                }

            	if (iterationNumber != -1) {
            		_log.trace("duplicate module {} branch {} iteration {} to new module {} branch {} ",ancestorName2, code, iterationNumber, originalName, rev);
            		// Iteration -1 selects the command without iteration; the sandbox name is
            		// passed so the clone includes the changes made there.
            		ENOVersioningMQL.run(context, "batchclone module $1 branch $2 iteration $3 to module $4 branch $5 sandbox $6", new String[]{ ancestorName2, code, Integer.toString(iterationNumber), originalName, rev, sandbox});
            	}else {
            		_log.trace("duplicate module {} branch {} to new module {} branch {} ",ancestorName2, code, originalName, rev);
            		ENOVersioningMQL.run(context, "batchclone module $1 branch $2 to module $3 branch $4 sandbox $5", new String[]{ ancestorName2, code, originalName, rev, sandbox});
            	}
            	final String newBranch = ENOVersioningMQL.run(context, "print module $1 select $2 dump" , new String[] {originalName , "branch["+rev+"].uuid"});
            	// The intents value is "2", a comma, the original's id, a comma and the letter 'A'
            	// plus SPINOFF's ordinal.
            	char intent2 = '2';
            	String inSB = null;
            	char typeIntentClonebBranch =(char)((char)ENOVersioningSemanticRelationType.SPINOFF.ordinal() + 'A');
            	inSB = Character.toString(intent2);
            	String concatIS = original.getId()+",";
            	String inISB = new StringBuilder().append(concatIS).append(typeIntentClonebBranch).toString();
            	inSB = new StringBuilder().append(inSB).append(","+inISB).toString();
            	ENOVersioningMQL.run(context,"mod branch $1 property $2 value $3", new String[] {newBranch, "intents" , inSB});
            	_log.trace("intent set on new branch: {} ", inSB);


            	if (null != maturityState) {
					ENOVersioningVersionBranch.promoteBranchToMaturityState(context, newBranch, maturityState);
            	}

            	myAuthoringHandler.setCreatedVersion(context, newBranch);

            	versionRequest.setNewVersionId(newBranch);
            	final BusinessObject source = original.getVersionContent();
				if (null != source) {
					// Both selects return comma lists; the position where the previous URL equals
					// the first 36 characters of the source id gives the new content URL. Example:
					// previous [a,b] with oldCid b gives index 1, so contenturl[1] + "/" + branch.
					String[] previousurl = ENOVersioningMQL.run(context, "print branch $1 select $2 dump", new String[] {newBranch, "content.previousurl"}).split(",");
					String[] contenturl = ENOVersioningMQL.run(context, "print branch $1 select $2 dump", new String[] {newBranch, "content.contenturl"}).split(",");

					String oldCid = sourceTargetPid.substring(0, 36);
					_log.trace("Old content CID:  {}",oldCid);

					int index;
					for (index = 0; index < previousurl.length && !oldCid.equals(previousurl[index]); index++) {
					}
					// When no previous URL matches, the content id on the request is left unset.
					if (index < previousurl.length) {
							String newCid = contenturl[index] + "/" + newBranch;
							_log.trace("New content Full CID:  {}",newCid);
							versionRequest.setNewVersionContentId(newCid);
					}
				}
				versionRequest.setExecutedOperation(CommonVersionRequest.EventOperation.Duplicate);

            } catch (ENOVersioningCoreException e) {
                versionRequest.setError(context, e);
            }
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::MIBClone");
    }

    private void
            addRelationshipToScope(String rel, AddVersionRequest request)
    {
        // Null or empty ids are ignored; repeated ids are appended again and the map keeps the
        // last request for them.
        if (null != rel && !rel.isEmpty()) {
            _newRELs.add(rel);
            _newRelToReq.put(rel, request);
        }
    }

    /**
     * Runs under super user (popped in finally) in two phases: rerouting recorded relationships
     * from originals to clones and replacement targets, then updating each explicitly requested
     * relationship with attributes, POV, reservation, select values and interface names.
     */
    public void
            rerouteOperations(final Context context,
                              final ENOVersioningOptions options,
                              final Map<String, ? super AddVersionRequest> requests,
                              final Map<String, ? super ReplaceObjectRequest> replaceObjectRequests)
            throws ENOVersioningException {
        // Reroute new relationships in one pass for all requests
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::rerouteOperations({} AddVersionRequests)", requests.size());
        }

        long op = Literals.setOperationStart("rerouteOperation");
        ENOVersioningContext.pushSuperUser(context);
        try {
            _rerouteMap.clear();
            // Fill the reroute map from the AddVersionRequest information
            if (null != requests && !requests.isEmpty()) {
                // Every request with a new id becomes a plain reroute from its original id to its
                // clone.
                for (final Map.Entry<String, ? super AddVersionRequest> oE : requests.entrySet()) {
                    String originalId = oE.getKey();
                    final AddVersionRequest versionRequest = (AddVersionRequest) oE.getValue();
                    final String cloneId = versionRequest.getNewVersionId();
                    if (null != cloneId && !cloneId.isEmpty()) {
                        _rerouteMap.put(originalId, new ENOVersioningRerouteTarget(cloneId, REROUTE_NO_OPER, versionRequest.getType()));
                    }
                }
            }
            // Fill the reroute map from the ReplaceObjectRequest information
            if (null != replaceObjectRequests && !replaceObjectRequests.isEmpty()) {
                // Replace requests are added after, so for the same source id a replace target
                // overrides a clone target.
                int options2 = REROUTE_UPDATE_REL;

                for (final Map.Entry<String, ? super ReplaceObjectRequest> oE : replaceObjectRequests.entrySet()) {
                    final ReplaceObjectRequest replaceRequest = (ReplaceObjectRequest) oE.getValue();
                    final String sourceId = replaceRequest.getSourceId();
                    final String targetId = replaceRequest.getTargetId();
                    if (null != targetId && !targetId.isEmpty()) {
                        _rerouteMap.put(sourceId, new ENOVersioningRerouteTarget(targetId, options2, replaceRequest.getType()));
                    }
                }
            }

            if (_log.isTraceEnabled()) {
                _log.trace("==> Reroute request: {}", _rerouteMap.size());
                int i=0;
                for (Map.Entry<String, ENOVersioningRerouteTarget> entry : _rerouteMap.entrySet()) {
                    _log.trace("{}: {} ==> {}",i++,entry.getKey(),entry.getValue()._targetPhyId);
                }
            }

            // rerouteRelationships is only called with a non-empty map, and the map is cleared
            // right after.
            if (!_rerouteMap.isEmpty())
                rerouteRelationships(context, options, requests);

            _rerouteMap.clear();

            // Update explicitly requested relationships: attributes, POV, reservation, selects and interfaces
            if (null != requests && !requests.isEmpty()) {
                Set<String> relAttrNames = null;
                String relOwner = null;
                String relOrg = null;
                String relCollabSpace = null;
                String relReservedUser = null;
                String relReservedComment = null;

                for (final Map.Entry<String, ? super AddVersionRequest> oE : requests.entrySet()) {
                    final AddVersionRequest req = (AddVersionRequest) oE.getValue();

                    // Only relationship requests with reason 'R' are updated; all others pass
                    // through.
                    if (req.getType() == 'R' && req.getReason() == 'R') {

                        final String currentKey = oE.getKey();
                        final String cloneId = req.getNewVersionId();

                        Relationship newRel = null;
                        boolean doUpdate = false;

                        final ENOVersioningOptions requestOptions = req.getCurrentOptions();
                        // No intent behaviour is passed, so only batch and request options decide
                        // these flags.
                        final ENOVersioningOptions behavior = null;
                        final boolean preserveOwner = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_OWNER, behavior, options, requestOptions);
                        final boolean preserveOrganization = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_ORGANIZATION, behavior, options, requestOptions);
                        final boolean preserveProjectSpace = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_COLLAB_SPACE, behavior, options, requestOptions);

                        // For new relationship POV update
                        final boolean preserveReservation = ENOVersioningOptions.computeAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.KEEP_RESERVATION, behavior, options, requestOptions);

                        if (_log.isTraceEnabled()) {
                            if (preserveOwner){
                                _log.trace(" . Owner preserved");

                            } else {
                                _log.trace(" . Owner set to connected one");
                            }

                            if (preserveProjectSpace) {
                               _log.trace(" . Collaborative Space preserved");

                            } else {
                               _log.trace(" . Collaborative Space set to connected one");
                            }

                            if (preserveOrganization) {
                               _log.trace(" . Organization preserved");
                            }else {
                               _log.trace(" . Organization set to connected one");

                            }

                            if (preserveReservation) {
                                _log.trace(" . Reservation preserved");
                            } else {
                               _log.trace(" . Reservation not to be preserved");
                            }
                        }

                        // The source relationship is read only when some value is to be preserved;
                        // the values are cleared first so none leak from an earlier request.
                        if (preserveOwner || preserveOrganization || preserveProjectSpace || preserveReservation) {

                            _log.trace(" + Need to access to Source Relationship to access POV & Lock information");

                            relOwner = null;
                            relOrg = null;
                            relCollabSpace = null;
                            relReservedUser = null;
                            relReservedComment = null;
                            final ENOVersioningRelationship sourceRelationship = _cache.getRelationshipFromCache(context, currentKey, true);
                            if (sourceRelationship != null) {

                                // These values are declared outside the loop and cleared above
                                // for each request.
                                relOwner = sourceRelationship.getOwner();
                                relOrg = sourceRelationship.getOrganization();
                                relCollabSpace = sourceRelationship.getProject();
                                relReservedUser = sourceRelationship.getReservedBy();
                                relReservedComment = sourceRelationship.getReservedComment();

                                doUpdate = true;
                                _log.trace("   . Source Owner: {} / Organization: {} / Project: {} / ReservedBy: {}  / Comment: {}",
                                relOwner, relOrg, relCollabSpace, relReservedUser, relReservedComment);
                            }
                        }

                        final Set<String> interfaces = req.getInterfacesOnObject();
                        AttributeList attributeList = req.getAttributes();
                        final Map attributesRequests = req.getAttributeRequests();

                        // Non-empty attributes or a non-null interface set force the update step
                        // even when nothing is preserved.
                        if ((null != attributeList && !attributeList.isEmpty()) || (interfaces!=null)) {
                            doUpdate = true;

                        }

                        if (doUpdate) {
                            // The relationship kept at completion is preferred; otherwise it is
                            // read from the cache by clone id, and failing both marks the request
                            // and throws.
                            newRel = req.getCreatedRelationship();
                            if (null == newRel) {

                                _log.trace(" + Need to access to Relationship to update attributes or to access interfaces");
                                final ENOVersioningRelationship connection = _cache.getRelationshipFromCache(context, cloneId, false);
                                if (null != connection) {
                                    newRel = connection.getRelationship();
                                }
                            }

                            if (newRel == null)
                            {
                                req.setError(context, "NonLinearVersioning.Error.UnableWriteData");

                                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData");
                            } else {
                                if ((null != attributeList) && !attributeList.isEmpty()) {

                                    _log.trace(" + RelationShip {} found, we try to update attribute list: {}",
                                    cloneId,attributeList);

                                    try{
                                           newRel.setAttributes(context, attributeList);
                                    }
                                    catch (MatrixException e) {

                                        req.setError(context, "NonLinearVersioning.Error.UnableWriteData");
                                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData", e);
                                    }
                                }

                                if (preserveOwner || preserveOrganization || preserveProjectSpace) {

                                    // Set Relationship POV
                                    _log.trace(" + RelationShip {} found, we try to update POV: ({},{},{})",
                                               cloneId, relOwner,relOrg, relCollabSpace);

                                    try {
                                        newRel.setOwnership(context,
                                                            preserveOwner, preserveOrganization, preserveProjectSpace,
                                                            relOwner, relOrg, relCollabSpace);
                                        newRel.update(context);

                                    } catch (MatrixException e) {
                                        req.setError(context, "NonLinearVersioning.Error.UnableWriteData");
                                        throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData", e);
                                    }
                                }

                                // Reservation is copied only when the source had a reserving user.
                                if (preserveReservation && (null != relReservedUser) && !relReservedUser.isEmpty()) {

                                    // Set reservation info through MQL
                                    _log.trace(" + RelationShip {} found, we try to update locker: {} / {}",
                                               cloneId, relReservedUser, relReservedComment);
                                    ENOVersioningMQL.run(context, "modify connection $1 reserve user $2 comment $3",
                                                         new String[] {cloneId,relReservedUser,relReservedComment});

                                }
                            }
                        }

                        // Solve attribute requests that are for select
                        if ((null != attributesRequests) && !attributesRequests.isEmpty()) {

                            // One name set is created on first need and cleared for each later
                            // request.
                            if (null == relAttrNames)
                            {
                                // created if needed then reused
                                relAttrNames = new HashSet<>(attributesRequests.size());

                            } else {

                                relAttrNames.clear();
                            }

                            _log.trace(" + RelationShip found, we try to solve select attribute clause: {}",
                                       attributesRequests.size());
                            Iterator<Map.Entry<String, ? super ENOVersioningAttributeRequest>> aItr =
                                attributesRequests.entrySet().iterator();
                            Map.Entry<String, ? super ENOVersioningAttributeRequest> aE;
                            String attrName;
                            ENOVersioningAttributeRequest attrRequest;

                            while (aItr.hasNext()) {

                                aE = aItr.next();
                                attrName = aE.getKey();
                                attrRequest = (ENOVersioningAttributeRequest) aE.getValue();
                                // Only attribute requests marked for select are resolved by
                                // querying the clone.
                                if (attrRequest.isForSelect())
                                    relAttrNames.add(attrName);
                            }

                            if (!relAttrNames.isEmpty()) {

                                try {
                                    setValuesForRelationship(context, cloneId, req, relAttrNames);
                                } catch (ENOVersioningException e) {
                                    req.setError(context, "NonLinearVersioning.Error.UnableWriteData");
                                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData", e);
                                }
                            }
                        }
                        // Interface names found on the clone are added into the request's own set.
                        if (interfaces!=null && newRel != null) { //Update interface
                            _log.trace(" + For Relationship {} need to search interfaces",cloneId);
                            try {
                                final BusinessInterfaceList srcInterfacesList = newRel.getBusinessInterfaces(context, true);
                                final Iterator bIterator = srcInterfacesList.iterator();
                                BusinessInterface bi;

                                while (bIterator.hasNext() ) {
                                    bi = (BusinessInterface)bIterator.next();
                                    if(bi!=null) {
                                        interfaces.add(bi.getName());
                                    }
                                }
                                _log.trace("INFO: Interfaces found: {}", interfaces);
                            } catch (MatrixException e) {
                                req.setError(context, "NonLinearVersioning.Error.UnableWriteData");
                                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableWriteData", e);
                            }
                        }
                    }
                }
            }
        } finally {
            ENOVersioningContext.popSuperUser(context);
        }
        if (_log.isDebugEnabled()) {
            Literals.setOperationEnd("rerouteOperation", op);
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::rerouteOperations()");
    }

    /**
    * Reroute all new relationships
    * from the original objects to the new ones.
    *
    * @param context
    * @param options
    * @param requests
    * @throws ENOVersioningException
    */
    private void rerouteRelationships(final Context context,
                ENOVersioningOptions options,
                final Map<String, ? super AddVersionRequest> requests )
            throws ENOVersioningException {

        // Moves the ends of every recorded relationship onto their reroute targets, reading all of
        // them in one query and storing each in the cache; i3DX relationships pointing to a
        // 3DShape also get the IOV step.
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::rerouteRelationships(Relationship: {} & Replace req: {} )",
                    _newRELs.size(), _rerouteMap.size());
            int i = 0;

            for (String piD : _newRELs) {
                _log.trace("{}: <{}>",i++,piD);
            }
        }

        // Nothing is queried when no relationship was recorded.
        if (0 == _newRELs.size())
            return;

        final StringList selectables = Selectable.buildSelectableForRelationship();
        selectables.add("paths.path.id");
        selectables.add("paths.path.value");
        // Target type, to detect 3DShape targets
        selectables.add("to.type");

        final StringList selectRelAttrList = new StringList();
        selectRelAttrList.add("logicalid");
        selectRelAttrList.add("majorid");
        selectRelAttrList.add("updatestamp");

        TESecurityServices seserv = new TESecurityServices();

        RelationshipQueryIterator relInformations = null;
        RelationshipQueryParams relationshipParam =
        		(RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams()
                                                            .setIds(new StringList(_newRELs)))
                                                            .setSelectStatements(selectables);
        try {

            relInformations = relationshipParam.exec(context);
            RelationshipWithSelect relInfo;
            String relPid;
            AddVersionRequest req;

            for (final Iterator it1 = relInformations.iterator(); it1.hasNext(); ) {
                relInfo = (RelationshipWithSelect) it1.next();

                relPid = relInfo.getSelectData("physicalid");
                final ENOVersioningRelationship rel = new ENOVersioningRelationship(relPid);
                rel.setRelationshipFromSelect(context, relInfo);
                _cache.putRelationshipInCache(rel);

                String objectIdTo   = rel.getObjectIdTo();

                String objectIdFrom = rel.getObjectIdFrom();

                // Relationships without a request, or not created by the i3DX engine, skip the
                // 3DShape step.
                req = _newRelToReq.get(relPid);
                if ((null != req) && (req.isI3DX())) {
                    String toType = relInfo.getSelectData("to.type");
                	_log.trace("new Relationship FROM {} TO {} to.type {}",objectIdFrom, objectIdTo, toType);
                	if (toType.equals("3DShape"))
                    	seserv.AddIOVOnIsMandatoryRep(context, objectIdFrom, objectIdTo);
                }

                _log.trace(" ==> Check relationship {} with FROM {} and TO {}", relPid, objectIdFrom, objectIdTo);

                // To
                ENOVersioningRerouteTarget replace = _rerouteMap.get(objectIdTo);
                if (null != replace) {

                    // Plain reroute when the update bit is clear, stamped replace otherwise.
                    if ((replace._nMode & REROUTE_UPDATE_REL) == REROUTE_NO_OPER) {
                        // Reroute
                        _log.trace("    . Reroute TO from {} to {}", objectIdTo,replace._targetPhyId);

                        ENOVersioningMQL.run(context, MQL_MOD_REL, new String[]{relPid,"to",replace._targetPhyId});

                    } else {
                        // Replace

                        if (null == _newUpdateStamp) {
                            _newUpdateStamp = UUID.getNewUUIDHEXString();
                        }

                        _log.trace("    . Reroute TO from {} to {} with updated {}", objectIdTo, replace._targetPhyId, _newUpdateStamp);

                        ENOVersioningMQL.run(context,MQL_MOD_REL_WITH_STAMP, new String[]{relPid,"to",replace._targetPhyId,_newUpdateStamp});
                    }
                }
                // From
                replace = _rerouteMap.get(objectIdFrom);
                if (null != replace) {
                    if ((replace._nMode & REROUTE_UPDATE_REL) == REROUTE_NO_OPER) {
                        // Reroute
                        _log.trace("    . Reroute FROM from {} to {}", objectIdFrom, replace._targetPhyId);

                        ENOVersioningMQL.run(context,MQL_MOD_REL,new String[]{relPid,"from",replace._targetPhyId});

                    } else {
                        // Replace
                        if (null == _newUpdateStamp) {
                            _newUpdateStamp = UUID.getNewUUIDHEXString();
                        }

                        _log.trace("    . Reroute FROM from {} to {} with updated {}", objectIdFrom, replace._targetPhyId, _newUpdateStamp);
                        ENOVersioningMQL.run(context,MQL_MOD_REL_WITH_STAMP, new String[]{relPid,"from",replace._targetPhyId,_newUpdateStamp});
                    }
                }
            }

        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.NoAccessToRelationship", e);
        } finally {
            // The query iterator is closed whether or not a read or MQL step failed.
            if (relInformations != null) relInformations.close();
        }

        _log.trace("<-- ENOVersioningBatchCloneRevise::rerouteRelationships()");
    }

    private void
            setValuesForRelationship(final Context context,
                                     String relationshipPid,
                                     AddVersionRequest req,
                                     Set<String> relAttrNames)
            throws ENOVersioningException {
        // Reads the select-driven attribute values of one relationship and stores each computed
        // value on its attribute request.
        _log.trace("--> ENOVersioningBatchCloneRevise::setValuesForRelationship({})", relationshipPid);

        final Map attrRequests = req.getAttributeRequests();
        // Without attribute requests there is nothing to resolve, so no query runs.
        if (null == attrRequests) {
            return;
        }

        // Selectables
        final StringList selectables = new StringList();
        // Search criteria
        final StringList natPhyIDs = new StringList();

        selectables.add("physicalid");
        String attrName;
        String selectable;
        ENOVersioningAttributeRequest aRequest;

        // Names without a request add nothing to the select list.
        for (final String name : relAttrNames) {
            if ((name == null) ||  name.isEmpty())
                continue;

            attrName   = name;
            aRequest   = (ENOVersioningAttributeRequest) attrRequests.get(attrName);
            if (aRequest != null) {
                selectable = aRequest.getSelectable();
                selectables.add(selectable);
            }
        }
        _log.trace(" Attribute values to search: {}", selectables);

        // Query relationship attribute values
        _log.trace("Execute Basic attributes access...");

        natPhyIDs.add(relationshipPid);

        RelationshipQueryParams relationshipParams = (RelationshipQueryParams) ((RelationshipQueryParams) RelationshipQueryParams.getParams()
                                                    .setIds(natPhyIDs))
                                                    .setSelectStatements(selectables);
        RelationshipQueryIterator accessIterator = null;
        try {

            accessIterator = relationshipParams.exec(context);

            String natPhyId;
            RelationshipWithSelect selectedObject;

            while (accessIterator.hasNext()) {

                selectedObject = (RelationshipWithSelect) accessIterator.next();

                if (null != selectedObject) {

                    natPhyId   = selectedObject.getSelectData("physicalid");
                    _log.trace("{} ==> Relationship physicalId: {}", natPhyId);

                    ENOVersioningAttribute aVal;

                    for (final String name : relAttrNames) {

                        if ((name == null) ||  name.isEmpty())
                            continue;

                        attrName   = name;
                        aRequest   = (ENOVersioningAttributeRequest) attrRequests.get(attrName);

                        if (aRequest != null) {

                            selectable      = aRequest.getSelectable();
                            boolean isBasic = aRequest.isBasicAttribute();
                            boolean isMulti = aRequest.isMultipleValues();
                            // The raw select data and its data type are converted using the
                            // request's basic and multi-value flags; a null result leaves the
                            // request unchanged.
                            aVal = ENOVersioningItemVersionServices.computeAttributeValues(context, attrName,
                                                                             selectedObject.getSelectData(selectable),
                                                                             selectedObject.getSelectDataType(selectable),
                                                                             isBasic, isMulti);
                            if (aVal != null)
                                aRequest.setAttributeValue(aVal);
                        }
                    }
                }
            }

        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryAttributes", e);
        } finally {
            if (null != accessIterator)
                accessIterator.close();
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::setValuesForRelationship()");
    }

    /**
     * Checks that the given type, name and revision is requested only once in the batch
     * and that no such object already exists.
     *
     * @param context       The MQL context.
     * @param req           The {@link AddVersionRequest} object to handle errors.
     * @param type          The type of the object to check.
     * @param name          The name of the object to check.
     * @param rev           The revision of the object to check.
     * @param vault         The vault of the object to check.
     * @param vaultedMetadata The type/name/revision keys already requested in the batch.
     * @throws ENOVersioningCheckException If an object with the same TNR is found or if the TNR is requested multiple times.
     */
    private void
            checkTNR(final Context context,
                     final AddVersionRequest req,
                     final String type,
                     final String name,
                     final String rev,
                     final String vault,
                     final List<String> vaultedMetadata)
            throws ENOVersioningException {

        // Refuses a second request for the same type, name and revision within the batch, then
        // refuses any that already exist in the target vault.
        _log.trace("--> ENOVersioningBatchCloneRevise::checkTNR({}, {}, {})", type, name, rev);

        // Check simultaneous clone/revise
        final String vaultedName = type + name + rev;

        if(vaultedMetadata.contains(vaultedName)) {
            // We invalidate the request
            req.setError(context, "NonLinearVersioning.Error.RequestSameTNR", type + " " + name + " " + rev);
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.RequestSameTNR", new String[] {type + " " + name + " " + rev});

        } else {

            // Recorded before the database check, so a key that fails on existence still blocks
            // later duplicates.
            vaultedMetadata.add(vaultedName);

            try {
                // Check data vs DB
                final BusinessObject targetTNR = new BusinessObject(type, name, rev, vault);
                if (targetTNR.exists(context)) {
                    req.setError(context, "NonLinearVersioning.Error.TNR", type + " " + name + " " + rev);
                    throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.TNR", new String[] {type + " " + name + " " + rev});
                }
            } catch (MatrixException e) {
                // Any lookup failure is reported under the DontExist key.
                req.setError(context, "NonLinearVersioning.Error.DontExist");
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.DontExist", e);
            }
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::checkTNR()");
    }

    /**
     * Sets the Enterprise Item Number (EIN) on a business object.
     * <p>
     * This method adds the "EnterpriseExtension" business interface to the object if it doesn't already exist, and then sets the "V_PartNumber" attribute with the provided value.
     *
     * @param context        The MQL context.
     * @param businessObject The business object to update.
     * @param partNumberValue The part number value to set.
     * @throws ENOVersioningException If an error occurs while updating the business object.
     */
    private void setEnterpriseItemNumber(final Context context,
            final BusinessObject businessObject,
            final String partNumberValue)
            throws ENOVersioningException {

        // Adds the extension interface when missing, then writes the value; reading and writing
        // happen under the given context.
        try {
            if (null == this._EXTENSION_EIN) {
                this._EXTENSION_EIN = new BusinessInterface("EnterpriseExtension",
                        new Vault(""));
            }

            BusinessInterfaceList interfaces = businessObject.getBusinessInterfaces(context, true);
            final boolean exist = interfaces.contains(_EXTENSION_EIN);
            if (_log.isTraceEnabled()) {
            	_log.trace("--> ENOVersioningBatchCloneRevise::setEnterpriseItemNumber({},{}) Exist: {}",
                    businessObject.getName(), partNumberValue, exist);
            }

            if (!exist)
                businessObject.addBusinessInterface(context, _EXTENSION_EIN);

            businessObject.setAttributeValue(context,
                    "EnterpriseExtension.V_PartNumber", partNumberValue);

            if (_log.isTraceEnabled()) {
                interfaces = businessObject.getBusinessInterfaces(context, true);
                final boolean exist2 = interfaces.contains(_EXTENSION_EIN);

                _log.trace("   + After setting EIN: Exist= {}", exist2);

                int i = 0;
                for (final Iterator it = interfaces.iterator(); it.hasNext();) {
                    final BusinessInterface anInterface = (BusinessInterface) it.next();
                    _log.trace("   + After {}: <{}>", i++, anInterface.getName());
                }
            }

        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context,
                    "NonLinearVersioning.Error.SetInterface", e,
                    new String[] {"EnterpriseExtension"});
        }
        _log.trace("<-- ENOVersioningBatchCloneRevise::setEnterpriseItemNumber()");
    }

    /**
     * Resets the Enterprise Item Number (EIN) on a business object.
     * <p>
     * This method checks if the "EnterpriseExtension" business interface exists on the object.
     * If it does, it sets the "V_PartNumber" attribute to an empty string.
     *
     * @param context        The MQL context.
     * @param businessObject The business object to update.
     * @throws ENOVersioningException If an error occurs while updating the business object.
     */
    private void resetEnterpriseItemNumber(final Context context,
            final BusinessObject businessObject)
            throws ENOVersioningException {

        try {
        	if (null == this._EXTENSION_EIN) {
                this._EXTENSION_EIN = new BusinessInterface("EnterpriseExtension",
                        new Vault(""));
            }

            BusinessInterfaceList interfaces = businessObject.getBusinessInterfaces(context, true);
            final boolean exist = interfaces.contains(_EXTENSION_EIN);

            if (_log.isTraceEnabled()) {
                _log.trace("<--> ENOVersioningBatchCloneRevise::resetEnterpriseItemNumber({}) Exist: {}", businessObject.getName(),
                        exist);

                int i = 0;
                for (final Iterator it = interfaces.iterator(); it.hasNext();) {
                    final BusinessInterface anInterface = (BusinessInterface) it.next();

                    _log.trace("{}: <{}>", i++, anInterface.getName());
                }
            }

            // Objects without the interface are left unchanged; no interface is added just to
            // clear it.
            if (exist) {
                businessObject.setAttributeValue(context,
                        "EnterpriseExtension.V_PartNumber", "");
            }
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context,
                    "NonLinearVersioning.Error.ResetInterface", e,
                    new String[] {"EnterpriseExtension"});
        }
    }

    /**
     * Copies the Enterprise Item Number (EIN) from a source business object to a target business object.
     * <p>
     * This method reads the "V_PartNumber" attribute from the source object.
     * If the value is not null or empty, it calls {@link #setEnterpriseItemNumber} on the target.
     * Otherwise, it calls {@link #resetEnterpriseItemNumber} on the target.
     *
     * @param context            The MQL context.
     * @param originalBusinessObject The source business object.
     * @param targetBusinessObject   The target business object.
     * @throws ENOVersioningException If an error occurs during the operation.
     */
    private void reportEnterpriseItemNumber(final Context context,
            final BusinessObject originalBusinessObject,
            final BusinessObject targetBusinessObject)
            throws ENOVersioningException {

        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningBatchCloneRevise::reportEnterpriseItemNumber({},{})",
                    originalBusinessObject.getName(), targetBusinessObject.getName());
        }

        // Built once and reused for every copy.
        if (null == this._SELECT_EIN_PN) {
            this._SELECT_EIN_PN = new StringList();
            this._SELECT_EIN_PN.add("attribute[EnterpriseExtension.V_PartNumber]");
        }

        BusinessObjectWithSelect selectedObject = null;
        String eIN_value = null;

        try {
            selectedObject = originalBusinessObject.select(context, this._SELECT_EIN_PN);
            eIN_value = selectedObject.getSelectData("attribute[EnterpriseExtension.V_PartNumber]");

        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context,
                    "NonLinearVersioning.Error.GetInterface", e,
                    new String[] {"EnterpriseExtension"});
        }

        if (_log.isTraceEnabled()) {
            _log.trace(" + Source object EIN is set to <{}>", eIN_value);
        }

        // A null or empty source value clears the target instead of writing an empty number.
        if ((null != eIN_value) && !eIN_value.isEmpty()) {
            setEnterpriseItemNumber(context, targetBusinessObject, eIN_value);
        } else {
            resetEnterpriseItemNumber(context, targetBusinessObject);
        }

        if (_log.isTraceEnabled()) {
            _log.trace("<-- ENOVersioningBatchCloneRevise::reportEnterpriseItemNumber()");
        }
    }

    /**
     * Retrieves the vault to use when cloning an object of the given type.
     *
     * @param context The database {@link Context}.
     * @param type    The PLM type for which vault has to be retrieved.
     * @return the vault name, the context vault when none is defined.
     * @throws ENOVersioningCheckException if the vault cannot be retrieved
     */
    public static String
            retrieveVault(final Context context, final String type)
            throws ENOVersioningCheckException {

        // Looks up the type's class in the dictionary and asks for its Cloning vault; a missing
        // class or empty result falls back to the context vault.
        String vault = null;
        try {
            _log.trace("seek vault for cloning type <{}>", type);
            IPLMDictionaryPublicItf dictionaryItf = new IPLMDictionaryPublicFactory().getDictionary();
            IPLMDictionaryPublicClassItf classRegistry = dictionaryItf.getClass(context, type);
            if (null != classRegistry) {
                vault = dictionaryItf.retrieveVaults(context, classRegistry, "Cloning",null,null);
                _log.trace("retrieved vault <{}>", vault);
            }
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnableToFigureVault", e);
        }
        // fallback
        if ((null == vault) || vault.isEmpty()) {
            vault = context.getVault().getName();
            _log.trace("vault fallback value <{}>", vault);
        }
        return vault;
    }

    /**
     * Sets the error of a Matrix exception on the related request, or on all still valid requests
     * when no related object is known.
     *
     * @param context                 the context
     * @param e                       the Matrix exception
     * @param ID2AddVersionRequestMap the requests by id
     * @throws ENOVersioningCheckException the ENO versioning exception
     */
    public void
            retrieveRequestInErrorForME(final Context context,
                                        final MatrixException e,
                                        final Map<String, ? super AddVersionRequest> ID2AddVersionRequestMap)
            throws ENOVersioningCheckException {

        // The Matrix exception is parsed once to get both the error and the object it names.
        final MatrixExceptionUtils mEUtils = new MatrixExceptionUtils(context, e);
        final ENOVersioningCheckException eoe = mEUtils.getENOVersioningException();

        final String relatedObj = mEUtils.getObjectPid();

        // When an object is named, only its request is marked; otherwise every request still in OK
        // status receives the same error.
        if (! StringUtils.isNullOrEmpty(relatedObj)) {
        	AddVersionRequest currentRequest = (AddVersionRequest) ID2AddVersionRequestMap.get(relatedObj);
            if (null != currentRequest) {
                currentRequest.setError(context, eoe);
            }
        } else {
            AddVersionRequest currentRequest;
            for (final Object requestO: ID2AddVersionRequestMap.values()) {
                currentRequest = (AddVersionRequest) requestO;
                if (!currentRequest.isOKStatus()) {
                    continue;
                } else {
                    currentRequest.setError(context, eoe);
                }
            }
        }
    }
}
