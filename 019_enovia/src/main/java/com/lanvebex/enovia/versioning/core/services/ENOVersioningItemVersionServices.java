package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.cv.query.search.CVSearch;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchDelete;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.completion.CompletionServices;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerMIBFactory;
import com.lanvebex.enovia.versioning.core.handler.graph.ENOVersioningItemVersionHandlerGraph;
import com.lanvebex.enovia.versioning.core.intent.AvailableIntents;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.MatrixExceptionUtils;
import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.AllowedSemanticIntentsRequest;
import com.lanvebex.enovia.versioning.core.requests.AssociateRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.BranchInfoRequest;
import com.lanvebex.enovia.versioning.core.requests.CodeOrdersRequest;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.CompletionRequest;
import com.lanvebex.enovia.versioning.core.requests.CreateFamilyRequest;
import com.lanvebex.enovia.versioning.core.requests.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.ENOVersioningGlobalStatus;
import com.lanvebex.enovia.versioning.core.requests.EditCompositionRequest;
import com.lanvebex.enovia.versioning.core.requests.EditIntentRequest;
import com.lanvebex.enovia.versioning.core.requests.EditRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.GetBranchFilterRequest;
import com.lanvebex.enovia.versioning.core.requests.GetCompositionRequest;
import com.lanvebex.enovia.versioning.core.requests.GetRevisionSequencesRequest;
import com.lanvebex.enovia.versioning.core.requests.GraphVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.LastVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.MatchingCodeRequest;
import com.lanvebex.enovia.versioning.core.requests.MergeRequest;
import com.lanvebex.enovia.versioning.core.requests.ReplaceObjectRequest;
import com.lanvebex.enovia.versioning.core.requests.RestoreVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.Status;
import com.lanvebex.enovia.versioning.core.requests.UpdateProxyRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionInformationRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionNumberRequest;
import com.lanvebex.enovia.versioning.core.requests.VersionPathRequest;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningConfigServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningPathServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemModule;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBase;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestAllowedSemanticIntents;
import com.lanvebex.enovia.versioning.interfaces.IRequestBranchInfo;
import com.lanvebex.enovia.versioning.interfaces.IRequestCodeOrders;
import com.lanvebex.enovia.versioning.interfaces.IRequestCompletion;
import com.lanvebex.enovia.versioning.interfaces.IRequestCompositionEdit;
import com.lanvebex.enovia.versioning.interfaces.IRequestCreateFamily;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestEditIntent;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetBranchFilter;
import com.lanvebex.enovia.versioning.interfaces.IRequestGetComposition;
import com.lanvebex.enovia.versioning.interfaces.IRequestGraphVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestLastVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestMatchingCode;
import com.lanvebex.enovia.versioning.interfaces.IRequestMerge;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.interfaces.IRequestRestoreVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestUpdateProxy;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionInformation;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionNumber;
import com.lanvebex.enovia.versioning.interfaces.IRequestVersionPath;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestAssociateRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestEditRevisionSequences;
import com.lanvebex.enovia.versioning.interfaces.extendedRevisionsRequests.IRequestGetRevisionSequences;
import com.lanvebex.enovia.versioning.util.CompletionCmd;
import com.lanvebex.enovia.versioning.util.CompletionMode;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningCreatingVersionInTrans;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.enovia.versioning.util.GraphSubsetParameters;
import com.lanvebex.federated_search.exceptions.FederatedSearchException;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.search_utils.query.SearchQueryParam;
import com.lanvebex.i3dx.kwe.I3DXBOProxy;
import com.lanvebex.i3dx.lwc.LWCEvent;
import com.lanvebex.i3dx.lwc.LWCServices;
import com.calnera.apps.domain.util.FrameworkUtil;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.ClientTask;
import matrix.db.ClientTaskList;
import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Definition of a Non Linear Versioning Services JPO.
 */
public class ENOVersioningItemVersionServices implements IVersioningServices {
    private ENOVersioningCache _cache = new ENOVersioningCache();

    private ENOVersioningPathServices pathServices;
    private ENOVersioningConfigServices enoConfigServices;
    private MergeServices mergeServices;

    /**
     * Define wether or not the user is authorized to see the secondary revision #
     * value (read from the EnableMinorRevisionAuthoringCommands expression)
     * 0: not yet retrieved
     * 1: secondary revison not authorized
     * 2: secondary revision authorized
     */
    private int _SecondaryRevisionLevelAuthoration = 0;

    /**
     * Definition of the Logger.
     */
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Define transactions status.
     */
    public static final String TRANSACTION_INACTIVE = "No transaction is active.";
    public static final String TRANSACTION_READ = "Read transaction is active.";
    public static final String TRANSACTION_UPDATE = "Update transaction is active.";
    public static final String TRANSACTION_ABORTING = "Transaction is aborting - an error has occurred that would block commit.";
    public static final String TRANSACTION_UNKNOWN = "Unknown status.";

    /**
     * Major/minor computation code for editing
     */
    public final static String OPERATION_NEW_BRANCH = "NewEvolution";
    public final static String OPERATION_DUPLICATE = "None";

    /**
     * Compute a Version Number for a given object. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,       Context of the request
     * @param physicalId,    Physical Id of the Object to compute a new version
     *                       number
     * @param addVersionReq, Request describing the Object on which the new Version
     *                       Number will be computed
     * @return New Version Number
     */
    public String computeVersionNumber(Context context, String physicalId, IRequestAddVersion addVersionReq)
            throws ENOVersioningException {
        return computeVersionNumber(context, physicalId, null, (AddVersionRequest) addVersionReq, true);
    }

    /**
     * Compute a Version Number for a given object. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,       Context of the request
     * @param physicalId,    Physical Id of the Object to compute a new version
     *                       number
     * @param prefix,        Prefix used by the revision generator
     * @param addVersionReq, Request describing the Object on which the new Version
     *                       Number will be computed
     * @param checkTNR,      Flag to check if Type/Name/Revision is unique
     * @return New Version Number
     */
    public String computeVersionNumber(Context context, String physicalId, String prefix,
            IRequestAddVersion addVersionReq, boolean checkTNR) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionServices::computeVersionNumber({})", prefix);

        ENOVersioningOptions options = initializeOptions(prefix, 128);

        String newRevision = null;

        if (physicalId == null || physicalId.isEmpty() || addVersionReq == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.VersionNull");

        Map<String, IRequestAddVersion> addVersionMap = new HashMap<>(1);
        addVersionMap.put(physicalId, addVersionReq);

        // Execute version number computation
        computeVersionNumbers(context, addVersionMap, options, checkTNR);
        newRevision = addVersionReq.getNewVersionCode();

        _log.trace("<-- ENOVersioningItemVersionServices::computeVersionNumber({})", newRevision);
        return newRevision;
    }

    /**
     * Compute Version Numbers for a list of Objects. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,    Context of the request
     * @param addVersionReqMap,  Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                    Number will be computed
     */
    public void computeVersionNumbers(Context context, Map<String, IRequestAddVersion> addVersionReqMap) throws ENOVersioningException {
        ENOVersioningOptions options = initializeOptions(null, 128);
        computeVersionNumbers(context, addVersionReqMap, options, true);
    }

    /**
     * Compute Version Numbers for a list of Objects. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,       Context of the request
     * @param prefix,        Prefix used by the revision generator
     * @param addVersionReqMap,     Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                       Number will be computed
     * @param checkTNR,      Flag to check if Type/Name/Revision is unique
     */
    public void computeVersionNumbers(Context context, String prefix, Map<String, IRequestAddVersion> addVersionReqMap, boolean checkTNR)
            throws ENOVersioningException {
        ENOVersioningOptions options = initializeOptions(prefix, 128);
        computeVersionNumbers(context, addVersionReqMap, options, checkTNR);
    }

    /**
     * Compute Version Numbers for a list of Objects. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,       Context of the request
     * @param addVersionReqMap,     Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                       Number will be computed
     * @param options,       Global object containing all the information
     * @param checkTNR,      Flag to check if Type/Name/Revision is unique
     */
    public void computeVersionNumbers(Context context, Map<String, IRequestAddVersion> addVersionReqMap,
            ENOVersioningOptions options, boolean checkTNR) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionServices::computeVersionNumbers(TNR Check {} , Options: {})", checkTNR, options);

        try {
        	// Run the computation as super user
            ENOVersioningContext.pushSuperUser(context);
            //Activate AdminCache mode
            _cache.setIsAdminContext(true);
            
            // reset TNR cache at start and use it to enforce unicity of TNR within same context
            _cache.clearTNRCache();
            _cache.setForbidIntents(context);
            
            // Prepare data for batchRead
            Set<String> idsToLoad = new HashSet<>(addVersionReqMap.size());

            // This list is used to ensure that requests with same Type/Name/Revision are delayed 
            // to avoid same Rev from being assigned to multiple instances at once 
            List<AddVersionRequest> delayedRequests = new ArrayList<>();

            for (Map.Entry<String, IRequestAddVersion> requestEntry : addVersionReqMap.entrySet()) {
                AddVersionRequest addVersionReq = (AddVersionRequest) requestEntry.getValue();
                String key = requestEntry.getKey();
                
                // force reset no matter FormatOption
                addVersionReq.reset();
                addVersionReq.setCopyFromId(key);

                addVersionReq.computeMainIntent(context, options, _cache); 
                
                _log.trace("Copy id: {} ==> computeVersionNumbers request: {}", key, addVersionReq);
                addVersionReq.validate(context);
            
                idsToLoad.add(key);
            }
            // Ensure Id have been processed (BatchRead)
            ENOVersioningRequestProcessor.checkStatuses(addVersionReqMap);
            ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
            StringList stringlist = new StringList(idsToLoad.toArray(new String[0]));
            read.loadBOs(context, stringlist,Selectable.ALL);

            // Check access and fetch data
            for (Map.Entry<String, IRequestAddVersion> requestEntry : addVersionReqMap.entrySet()) {
                AddVersionRequest addVersionReq = (AddVersionRequest) requestEntry.getValue();
                String key = requestEntry.getKey();
                addVersionReq.checkOrSetError(context, _cache.getContentBO(key));
            }

            // Ensure previous checks have not failed (CheckAccess)
            ENOVersioningRequestProcessor.checkStatuses(addVersionReqMap);
            
            // Check for correct version nature mapping (DefaultHandlers)
            Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
            ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsToLoad, factoryMap);

            // Manage computeVersionNumber loop
            for (Map.Entry<String, IRequestAddVersion> requestEntry : addVersionReqMap.entrySet()) {
                AddVersionRequest addVersionReq = (AddVersionRequest) requestEntry.getValue();
                String key = requestEntry.getKey();
                
                String typename = addVersionReq.getNewVersionLabel();
                if (_log.isTraceEnabled()) {
                    _log.trace("Copy id: {} ==> Add request: {}", key, addVersionReq.toString());
                }
                if (addVersionReq.getType()=='B' || addVersionReq.getType()=='M') {
                	// Create handlers
                	ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(key);
                	if( factory == null){
                		addVersionReq.setError(context, "NonLinearVersioning.Error.HandlerUndefined", key);
                		continue;
                	}
                	ENOVersioningVersionImpl version = factory.createVersion(key);
                	ContentBO bo = this.getCache().getContentBO(key);
                	if (bo.tags.contains(DataTag.MIB)) {
                		version.load(context);
                	} else {
	                	version.setVersionFromContent(context, bo);
	                	version.setLoaded();
                	}
                	
                	// linear versioning mode
                	if (factory.getVersionMode() == 4) {
                		if (factory.isIRPC()) {
                			addVersionReq.transformToLinearMode();
                		}
                	}
                	ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(key);
                	if (null != authoringHandler) {
	                	authoringHandler.setVersionRequest(addVersionReq);
	                	
	                    // Manage "Allow same TNR per branch" case
	                    authoringHandler.getPrimaryVersionForAutonaming(context, false);
	                    
		    			String prefix = addVersionReq.getDuplicationString();
		    			if( prefix==null || prefix.isEmpty() )
		    				prefix = options.getPrefix();
		    			String newLabel = authoringHandler.computeNewVersionLabel(context, prefix); 
		    			
		                String revision = authoringHandler.getNewVersionCode(context, checkTNR);
		
		        		// force TNR to be unique within a set of requests
		        		if (_cache.isTNRInCache(authoringHandler.getVersionType(), newLabel, revision)) {
		        			addVersionReq.versionType = authoringHandler.getVersionType();
		        			delayedRequests.add(addVersionReq);
		        			continue;
		        		} else {
		        			_cache.putTNRInCache(authoringHandler.getVersionType(), newLabel, revision);
		        		}
		        		// restore the label altered by the label and code computation
		                addVersionReq.setNewVersionLabel(typename);
                	}
                }
            }
            _cache.clearBranchIdInCache();
            // Ensure previous checks have not failed (Compute Name + Code)
            ENOVersioningRequestProcessor.checkStatusesFinal(addVersionReqMap);
            
            // Return an error for all type/name/rev conflicts for applicative handling
            for (AddVersionRequest addVersionReq : delayedRequests) {
	            addVersionReq.setError(context, "NonLinearVersioning.Error.TypeNameRevisionConflict", addVersionReq.versionType, addVersionReq.getNewVersionLabel(), addVersionReq.getNewVersionCode());
            }
        } finally {
        	ENOVersioningContext.popSuperUser(context);
        	_cache.setIsAdminContext(false);
        }
        _log.trace("<-- ENOVersioningItemVersionServices::computeVersionNumbers()");
    }
    
    /**
     * Handle the getExtendedRevisionSequences request on versionned artifacts
     * 
     * @param context,         Context of the request
     * @param inputRequestMap, Request Input map
     * @return Request map
     */
    public Map<String, IRequestGetRevisionSequences> getExtendedRevisionSequences(Context context, Map<String, IRequestGetRevisionSequences> inputRequestMap)
    throws ENOVersioningException
    {
    	ExtendedRevisionSequenceServices ServicesImpl = new ExtendedRevisionSequenceServices();
    	return ServicesImpl.getExtendedRevisionSequences(context, inputRequestMap);
    }
    /**
     * Handle the editExtendedRevisionSequences request on versionned artifacts
     * 
     * @param context,      Context of the request
     * @param inputRequest, Request Input list
     */
    public void editExtendedRevisionSequences(Context context, List<IRequestEditRevisionSequences> inputRequest)
    throws ENOVersioningException
    {
    	ExtendedRevisionSequenceServices ServicesImpl = new ExtendedRevisionSequenceServices();
    	ServicesImpl.editExtendedRevisionSequences(context, inputRequest);
    }
    /**
     * Handle the associateExtendedRevisionSequences request on versionned artifacts
     * 
     * @param context,      Context of the request
     * @param inputRequest, Request Input list
     */
    public void associateExtendedRevisionSequences(Context context, List<IRequestAssociateRevisionSequences> inputRequest)
    throws ENOVersioningException
    {
    	ExtendedRevisionSequenceServices ServicesImpl = new ExtendedRevisionSequenceServices();
    	ServicesImpl.associateExtendedRevisionSequences(context, inputRequest);
    }
    
    /**
     * Check New Revision number at promotion. This follows the rules defined in
     * the revision generator for a given Object.
     * 
     * @param context,    Context of the request
     * @param type,       Type of the Object to check the new version number
     * @param policy,     Policy of the Object to check the new version number
     * @param revision,   Revision of the Object to check
     * @param physicalId, Physical Id of the Object to check a new version number
     * @return Version Number
     */
    public int checkNewRevisionNumberAtPromote(Context context, String type, String policy, String revision,
            String physicalId) throws ENOVersioningException {
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningItemVersionServices::checkNewRevisionNumberAtPromote({},{},{},{})", type,
                    policy, revision, physicalId);
        }
        int checkResult = 0;
        if (type != null && !type.isEmpty() && policy != null && !policy.isEmpty() && revision != null
                && !revision.isEmpty() && physicalId != null && !physicalId.isEmpty()) {
            ENOVersioningPolicy policyObject = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
            ENOVersioningType versioningtype = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);

            //Initialize the revision generator
            ENOVersioningRevisionGenerator revisionGenerator = ENOVersioningRevisionGenerator
                    .getComputedRevisionGenerator(context, policyObject, versioningtype);

            if (revisionGenerator != null) {
                // Get the version Object
                ENOVersioningVersionImpl version = _cache.getVersionFromCache(physicalId);
                if (version == null) {
                    ENOVersioningItemVersionHandlerFactory handlerFactory = ENOVersioningItemVersionHandlerFactory
                            .getAppropriateHandlerFactory(context, _cache, physicalId, true);
                    if (handlerFactory != null) {
                    	version = handlerFactory.createVersion(physicalId);
                    }
                }

                if (version != null) {
                    checkResult = revisionGenerator.checkNewRevisionNumberAtPromote(context, this, versioningtype,
                            policyObject, revision, version);
                }
            } else {
                if (_log.isTraceEnabled()) {
                    _log.trace("WARNING: Not a script based revision generator");
                }
            }
            _log.trace(
                    "<-- ENOVersioningItemVersionServices::checkNewRevisionNumberAtPromote() --> <{}>", checkResult);
            return checkResult;
        } else {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.computeVersionNumber",
                    new String[] { "Invalid inputs" });
        }

    }

    /**
     * Compute Revision Number at revision generation. This follows the rules
     * defined in the revision generator for a given Object.
     * 
     * @param context,    Context of the request
     * @param type,       Type of the Object to compute the new version number
     * @param policy,     Policy of the Object to compute the new version number
     * @param major,      major order of the Object to compute the new version number
     * @param minor,      minor order of the Object to compute the new version number
     * @return Version Number
     */
    public String computeRevisionNumberAtCreation(Context context, String type, String policy, int major, int minor) 
    throws ENOVersioningException
    {
    	ComputeCodeServices servicesImpl = new ComputeCodeServices(_cache);
    	return servicesImpl.getCodeFromOrders(context, type, policy, major, minor);
    }
    /**
     * Compute new Revision Number at promotion. This follows the rules defined
     * in the revision generator for a given Object.
     * 
     * @param context,    Context of the request
     * @param type,       Type of the Object to compute the new version number
     * @param policy,     Policy of the Object to compute the new version number
     * @param revision,   Revision of the Object to compute the new version number
     * @param physicalId, Physical Id of the Object to compute a new version number
     * @return Version Number
     */
    public String computeNewRevisionNumberAtPromote(Context context, String type, String policy, String revision,
            String physicalId) throws ENOVersioningCoreException,ENOVersioningException {
        if (_log.isTraceEnabled()) {
            _log.trace("--> ENOVersioningItemVersionServices::computeNewRevisionNumberAtPromote({},{},{},{})", type,
                    policy, revision, physicalId);
        }
        String newRevision = null;
        if (type != null && !type.isEmpty() && policy != null && !policy.isEmpty() && revision != null
                && !revision.isEmpty() && physicalId != null && !physicalId.isEmpty()) {
            ENOVersioningPolicy policyObject = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
            ENOVersioningType versioningtype = ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);

            //Initialize the revision generator
            ENOVersioningRevisionGenerator revisionGenerator = ENOVersioningRevisionGenerator
                    .getComputedRevisionGenerator(context, policyObject, versioningtype);

            if (revisionGenerator != null) {
                // Get the version Object
                ENOVersioningVersionImpl version = _cache.getVersionFromCache(physicalId);
                if (version == null) {
                    ENOVersioningItemVersionHandlerFactory handlerFactory = ENOVersioningItemVersionHandlerFactory
                            .getAppropriateHandlerFactory(context, _cache, physicalId, true);
                    if (handlerFactory != null) {
                    	version = handlerFactory.createVersion(physicalId);
                    }
                }

                if (version != null) {
                    newRevision = revisionGenerator.computeNewRevisionNumberAtPromote(context, this.getCache(),
                            versioningtype, policyObject, revision, version);
                }
            } else {
                if (_log.isTraceEnabled()) {
                    _log.trace("WARNING: Not a script based revision generator");
                }
            }
            _log.trace("<-- ENOVersioningItemVersionServices::computeNewRevisionNumberAtPromote() --> <{}>", newRevision);
            return newRevision;
        } else {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.computeVersionNumber",
                    new String[] { "Invalid inputs" });
        }

    }


    /**
     * Add a key/object in a map. In this case key is the type of the request,
     * value is the list of object identifiers.
     * 
     * @param typeReq,         error status information
     * @param physicalId       identify an object that will be write in err dialog
     * @param duplicateObjMap  Map to add in informations
     */
    private static void addObjectIdToDuplicate(String typeReq, String physicalId,
            Map<String, List<String>> duplicateObjMap) {
        List<String> duplicateList = null;

        if (duplicateObjMap.containsKey(typeReq)) {
            duplicateList = duplicateObjMap.get(typeReq);
        }
        if (duplicateList == null) {

            duplicateList = new ArrayList<String>();
            duplicateObjMap.put(typeReq, duplicateList);
        }
        duplicateList.add(physicalId);
    }

    /**
     * Prepare the ENOVersioningOptions with the options built from the flags/Prefix used for all the request.
     * 
     * @param prefix, prefix used for all requests.
     * @param flags, flags specifying which options should be used.
     * @return ENOVersioningOptions, options ready to be used by following services. 
     */
    public ENOVersioningOptions initializeOptions(String prefix, int flags) {
        ENOVersioningOptions options = new ENOVersioningOptions();

        options.setPrefix(prefix);

        options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_FILE_COPY,
                (flags & 0x40) != 0);

        options.setAuthoringOptionValue(ENOVersioningOptions.ENOVersioningAuthoringOption.WITH_INITIALIZATION_BL,
                (flags & 0x80) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL,
                (flags & 2) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION,
                (flags & 4) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES,
                (flags & 8) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ADJACENT_VERSION,
                (flags & 0x10) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_FID,
                (flags & 0x20) == 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_REQUEST_INPUT,
                (flags & 0x100) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES,
                (flags & 0x400) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES,
                (flags & 0x1000) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL,
                (flags & 0x2000) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS,
                (flags & 0x4000) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_COPY_FROM,
                (flags & 1) != 0);
        
        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_OBJECTS,
        		(flags & 0x800) != 0);

        if ((flags & 0x200) != 0) {
            options.setOuputFormat(ENOVersioningOptions.ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT);
        } else {
            options.setOuputFormat(ENOVersioningOptions.ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT);
        }
        return options;
    }

    /**
     * Handle the addVersions request on versionned artifacts
     * 
     * @param context,      Context of the request
     * @param addVersionReqMap,      Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                   Number will be computed
     * 
     * @throws ENOVersioningException
     */
    public void addVersions(Context context, Map<String, IRequestAddVersion> addVersionReqMap)
            throws ENOVersioningException {
        addVersions(context, null, 192, addVersionReqMap);
    }

    /**
     * Handle the addVersions request on versionned artifacts
     * 
     * @param context,       Context of the request
     * @param prefix,        prefix used for autoname and autonumbers
     * @param flags,         Flags to define the Output format
     * @param addVersionReqMap, Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                       Number will be computed
     * @throws ENOVersioningException
     */
    public void addVersions(Context context, String prefix, int flags, Map<String, IRequestAddVersion> addVersionReqMap)
            throws ENOVersioningException {

        ENOVersioningOptions options = initializeOptions(prefix, flags);
        addVersions(context, options, addVersionReqMap);
    }

    /**
     * Handle the addVersions request on versionned artifacts
     * 
     * @param context, Context of the request
     * @param options, Global object containing all the settings.
     * @param addVersionReqMap, Map of IRequestAddVersion. Each IRequestAddVersion describes the Object on which the new Version
     *                    Number will be computed
     * @throws ENOVersioningException
     */
    public void addVersions(Context context, ENOVersioningOptions options, Map<String, IRequestAddVersion> addVersionReqMap) 
    		throws ENOVersioningException {
   
    	Map<String, IRequestReplaceObject> replaceObjReqMap = new HashMap<>();
    	addVersions(context, options, addVersionReqMap, replaceObjReqMap);
    }
    
    /**
     * Handle the addVersions request on versionned artifacts
     * 
     * @param context,        Context of the request.
     * @param options,        Global object containing all the settings.
     * @param addVersionReqMap,      Map of AddVersionRequest. Each AddVersionRequest describes the Object on which the new Version
     *                        Number will be computed
     * @param replaceObjReqMap,      Map of ReplaceObjectRequest
     * @throws ENOVersioningException
     */
    public void addVersions(Context context, ENOVersioningOptions options, 
    		Map<String, IRequestAddVersion> addVersionReqMap, Map<String, IRequestReplaceObject> replaceObjReqMap)
            throws ENOVersioningException {

	    try {
	        AddVersionServices addVersionService = new AddVersionServices(_cache);
	        addVersionService.addVersions(context, options, addVersionReqMap, replaceObjReqMap);
	    } finally {
	        // Ensure that all the version having failed will have a error in the output
	    	ENOVersioningRequestProcessor.checkStatusesFinal(addVersionReqMap);
	        // Ensure that all the replace request having failed will have a error in the output
	    	ENOVersioningRequestProcessor.checkStatusesFinal(replaceObjReqMap);
	    } 
    }



    /**
     * Handle the merge request on versionned artifacts
     * 
     * @param context,       Context of the request
     * @param mergeReqList,  List of IRequestMerge. IRequestMerge describes all merge(s) to be performed . The target LOT must be manually selected by the previous step 
     * @throws ENOVersioningException
     */
    public void merge(Context context, List<IRequestMerge> mergeReqList) throws ENOVersioningException {
    	merge(context, null, null, mergeReqList, null);
    }

    public void merge(Context context, ENOVersioningOptions options, Map<String, IRequestAddVersion> addVersionReqMap,  List<IRequestMerge> mergeReqList) throws ENOVersioningException {
    	merge(context, options, addVersionReqMap, mergeReqList, null);
    }
    
    public void merge(Context context, ENOVersioningOptions options, Map<String, IRequestAddVersion> addVersionReqMap,  List<IRequestMerge> mergeReqList, Map<String, String> mappingCodes) throws ENOVersioningException {

    	if(addVersionReqMap != null && !addVersionReqMap.isEmpty()) {
    		//build the map to access quickly the merge information by target version
    		Map<String, IRequestMerge> mapMergeReq = new HashMap<>();
        	for (IRequestMerge merge : mergeReqList) {
        		mapMergeReq.put(merge.getTargetLOT(), merge);
        	}
    		
        	//used the map to fill directly  input information
    		for (Map.Entry<String, IRequestAddVersion> requestEntry : addVersionReqMap.entrySet()) {
        		IRequestMerge merge = mapMergeReq.get(requestEntry.getKey());
        		if(null != merge) {
		        	String linkId = merge.getSourceLOT();
		        	AddVersionRequest addVersionReq = (AddVersionRequest) requestEntry.getValue();
		        	Map<String, ENOVersioningSemanticRelationType> successors = addVersionReq.getVersionIntents();
		        	successors.put(linkId, ENOVersioningSemanticRelationType.INTEGRATE);
		        	addVersionReq.setVersionIntents(successors);
        		}
        	}
        	//addVersion
        	addVersions(context, options, addVersionReqMap);

    	}        
    	//merge Expert data
    	MergeServices serviceImpl = this.getMergeServices();
    	serviceImpl.merge(context, mergeReqList, addVersionReqMap, mappingCodes);

    }

    /**
     * Handle the deleteVersion request on versionned artifact.
     * 
     * @param context,    Context of the request
     * @param physicalId, Physical Id of the Object to be deleted
     * @throws ENOVersioningException
     */
    public void deleteVersion(Context context, String physicalId) throws ENOVersioningException {
    	deleteVersion(context, physicalId, false);
    }
    
    /**
     * Handle the deleteVersion request on versionned artifact.
     * 
     * @param context,    Context of the request
     * @param physicalId, Physical Id of the Object to be deleted
     * @param keepPhysical, false to physical delete the object, true to keep the object
     * @throws ENOVersioningException
     */
    public void deleteVersion(Context context, String physicalId, boolean keepPhysical) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionServices::deleteVersion({})", physicalId);

        int flags = 0;

        IRequestDeleteVersion deleteReq = newRequestDeleteVersion(physicalId);
        
        // request a physical delete unless the object is to be kept
        if (!keepPhysical)
        	deleteReq.setPhysicalDelete();

        Map<String, IRequestDeleteVersion> mapDelete = new HashMap<>(1);
        mapDelete.put(physicalId, deleteReq);

        _cache.setForbidIntents(context);
        
        deleteVersions(context, flags, mapDelete);
        _log.trace("<-- ENOVersioningItemVersionServices::deleteVersion()");
    }

    /**
     * Handle the deleteVersion request on versionned artifact
     * 
     * @param context,      Context of the request
     * @param flags,        Flags to define the Output format
     * @param deleteVersionReqMap, Map of delete requests
     * @throws ENOVersioningException
     */
    public void deleteVersions(Context context, int flags, Map<String, IRequestDeleteVersion> deleteVersionReqMap)
            throws ENOVersioningException {

        ENOVersioningOptions options = new ENOVersioningOptions();
        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL,
                (flags & 2) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION,
                (flags & 4) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES,
                (flags & 8) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ADJACENT_VERSION,
                (flags & 0x10) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_FID,
                (flags & 0x20) == 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_REQUEST_INPUT,
                (flags & 0x100) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_SYSTEM_ATTRIBUTES,
                (flags & 0x400) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATE_INPUT_ATTRIBUTES,
                (flags & 0x1000) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL,
                (flags & 0x2000) != 0);

        options.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_NLS_INFOS,
                (flags & 0x4000) != 0);

        if ((flags & 0x200) != 0) {
            options.setOuputFormat(ENOVersioningOptions.ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT);
        } else {
            options.setOuputFormat(ENOVersioningOptions.ENOVersioningFormatOutput.REQUEST_OUTPUT_FORMAT);
        }

        deleteVersions(context, options, deleteVersionReqMap);

    }

    /**
     * Handle the deleteVersions request on versionned artifact
     * 
     * @param context,      Context of the request
     * @param options,      Options
     * @param reqMap,       Map of Requests
     * @throws ENOVersioningException
     */
    public void deleteVersions(Context context, ENOVersioningOptions options,
            Map<String, IRequestDeleteVersion> reqMap) throws ENOVersioningException {
    	
    	if (_log.isTraceEnabled()) {
    		_log.trace("--> ENOVersioningItemVersionServices::deleteVersions()");
    		_log.trace("    . Attribute loading options:\n{}", options.toString());
    		_log.trace("    * Transaction status: {}", DisplayTransactionState(context));
    	}

        _cache.clearDeleteCache();

        // Prepare data for batchRead, and analyze the delete request
        for (Map.Entry<String, IRequestDeleteVersion> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	DeleteVersionRequest request = (DeleteVersionRequest) requestEntry.getValue();
        	request.reset();
        	request.validate(context);
        	if (_log.isTraceEnabled()) {
        		_log.trace("Delete request input phyId: {} ==> {}", key, request.toString());
        	}
        }
        // Ensure Id have been processed (BatchRead)
        ENOVersioningRequestProcessor.checkStatuses(reqMap);
        
        // Pre-load version Info for partial input
        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        Set<String> idsLoaded = new HashSet<>(reqMap.keySet());
        StringList stringlist = new StringList(idsLoaded.toArray(new String[0]));
        read.loadBOs(context, stringlist, Selectable.FACTORY);

        // Check Access: currently only Check if exist
        for (Map.Entry<String, IRequestDeleteVersion> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	DeleteVersionRequest request = (DeleteVersionRequest) requestEntry.getValue();
        	request.checkOrSetError(context, _cache.getContentBO(key));
 		}
        
        // Ensure previous checks have not failed
        ENOVersioningRequestProcessor.checkStatuses(reqMap);
        
        // Create handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);
        
        if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (1): {}", DisplayTransactionState(context));

        // Launch applicative completion before checks since objects can be added by that BL
        _cache.setForbidIntents(context); 

        int nbInputs = reqMap.size();
        _log.trace(" . Quantity of DeleteRequests added before Applicative completion: {}", nbInputs);
        
        ENOVersioningCompletion completionImpl = new ENOVersioningCompletion(_cache);
        completionImpl.applicativeDeleteCompletion(context, reqMap);
        
        if (_log.isTraceEnabled()) {
        	_log.trace(" . Quantity of DeleteRequests added during Applicative completion: {}", (reqMap.size() - nbInputs));
        	_log.trace("INFO:Transaction in deleteVersions (2): {}", DisplayTransactionState(context));
        }

        //Load requests added by the completion
        nbInputs = reqMap.size();
        reqMap.keySet();
        Set<String> idsAdded = new HashSet<>(reqMap.keySet());
        idsAdded.removeAll(idsLoaded);
        
        stringlist = new StringList(idsAdded.toArray(new String[0]));
        read.loadBOs(context, stringlist, Selectable.FACTORY);
        
        // Check Access: currently only Check if exist
        for (Map.Entry<String, IRequestDeleteVersion> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	DeleteVersionRequest request = (DeleteVersionRequest) requestEntry.getValue();
        	request.checkOrSetError(context, _cache.getContentBO(key));
 		}
         
		// Ensure previous checks have not failed
		ENOVersioningRequestProcessor.checkStatuses(reqMap);
		
        // Create missing handlers
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsAdded, factoryMap);

        if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (3): {}", DisplayTransactionState(context));

        // Prepare all the authoring objects needed by deletion
        ENOVersioningBatchDelete batchDelete = new ENOVersioningBatchDelete(_cache);
        Map<String, ENOVersioningItemVersionHandlerAuthoring> handlerAuthoringMap = new HashMap<>(reqMap.size());
        for (Map.Entry<String, IRequestDeleteVersion> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	DeleteVersionRequest request = (DeleteVersionRequest) requestEntry.getValue();
            ENOVersioningItemVersionHandlerFactory handlerFactory = factoryMap.get(key);
            if (handlerFactory == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
                    
            // Find next 3DEXP candidate for attachment preservation
            if (options.getOuputFormat() == ENOVersioningOptions.ENOVersioningFormatOutput.GRAPH_OUTPUT_FORMAT) {
				ENOVersioningItemVersionHandlerGraph graphHandler = handlerFactory.createGraphHandler();
				_log.trace("asking graph for version to delete {}", key);
				graphHandler.makeGraph(context, key, true);
				
				for (ENOVersioningVersionImpl candidate : graphHandler.getVersionItemList(context, true)) {
					String physId = candidate.getPhysicalId();
					if (!reqMap.containsKey(physId)) {
						request.setAnotherVersionId(physId);
						break;
					}
				}
            }
            
            if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (4a): {} --> {}", key, DisplayTransactionState(context));
            
            // Add data structure needed for delete extra notifications
            // Use cache instead of req data that may not be loaded for physical delete
            ENOVersioningVersionImpl vers = this._cache.getVersionFromCache(key);
            if (vers != null) {
            	String value = vers.getCode();
            	if (value != null && !value.isEmpty()) {
            		request.setVersionCode(value);
                }
            	_log.trace(" . To be deleted version code: {}", value);

            	value = vers.getLabel();
            	if (value != null && !value.isEmpty()) {
                	request.setVersionLabel(value);
                }
            	_log.trace(" . To be deleted version label: {}", value);

            	value = vers.getType();
            	if (value != null && !value.isEmpty()) {
            		request.setObjectType(value);
            	}
            	_log.trace(" . To be deleted object type: {}", value);
            }

            if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (4b): {} --> {}", key, DisplayTransactionState(context));

            ENOVersioningItemVersionHandlerAuthoring authoringHandler = handlerFactory.createAuthoringHandler(key);
            handlerAuthoringMap.put(key, authoringHandler);
            
            batchDelete.add(key, authoringHandler);
            
         	// pre-delete hook
            if (request.getType() != 'M')	
            	authoringHandler.deleteVersionPreProcess(context, key);
            
            if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (4c): {} --> {}", key, DisplayTransactionState(context));
            
            // Define the cache as already deleted
            _cache.putInDeleteCache(key);
        }
        
        // Execute final delete
        batchDelete.execute(context, reqMap);
        
        if (_log.isTraceEnabled()) {
        	_log.trace(" . Quantity of Delete Version Requests added during delete operation: {}", (reqMap.size() - nbInputs));
        	_log.trace("INFO:Transaction in deleteVersions (5): {}", DisplayTransactionState(context));
        }
        
        // call Post Process on the deleted objects
        for (Map.Entry<String, ENOVersioningItemVersionHandlerAuthoring> requestEntry : handlerAuthoringMap.entrySet()) {
         	String key = requestEntry.getKey();
         	ENOVersioningItemVersionHandlerAuthoring authoringHandler = requestEntry.getValue();
         	authoringHandler.deleteVersionPostProcess(context, this, key, reqMap);
         	
         	//set the deleted flag on the content
         	ContentBO bo = _cache.getContentBO(key);
         	bo.flagUnexist();
        }
        
        if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in deleteVersions (6): {}", DisplayTransactionState(context));

        // Generates eService LWC UserFact Events
        LogDeleteEvents (context, reqMap);         	

        // Ensure that all the version having failed will have a error in the output
		ENOVersioningRequestProcessor.checkStatusesFinal(reqMap);
		
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionServices::deleteVersions()\n    * Transaction status: {}",
					DisplayTransactionState(context));
		}
    }

    /**
     * Restore one specific version.
     * @param context,    Context of the request
     * @param physicalId, Physical Id of the Object to be restored
     * @throws ENOVersioningException
     */
    public void restoreVersion(Context context, String physicalId) throws ENOVersioningException {
    	Trace.methodIn(this, "restoreVersion", physicalId);

    	IRequestRestoreVersion restoreReq = newRequestRestoreVersion(physicalId);

        Map<String, IRequestRestoreVersion> mapRestore = new HashMap<>(1);
        mapRestore.put(physicalId, restoreReq);

        restoreVersions(context, mapRestore);
        Trace.methodOut(this, "restoreVersion");
    }

    /**
     * Restore specific versions.
     * @param context,    Context of the request
     * @param reqMap,     Map of requests, 1 per version
     * @throws ENOVersioningException
     */
    public void restoreVersions(Context context, Map<String, IRequestRestoreVersion> reqMap) throws ENOVersioningException {
          if (_log.isTraceEnabled()) {
          	  _log.trace("--> ENOVersioningItemVersionServices::restoreVersions()");
          	  _log.trace("    * Transaction status: {}", DisplayTransactionState(context));
          }

          // Prepare data for batchRead, and analyze the restore request
          for (Map.Entry<String, IRequestRestoreVersion> requestEntry : reqMap.entrySet()) {
          	String key = requestEntry.getKey();
          	RestoreVersionRequest request = (RestoreVersionRequest) requestEntry.getValue();
          	request.reset();
          	request.validate(context);
          	if (_log.isTraceEnabled()) {
              _log.trace("Restore branch request input phyId: {} ==> {}", key, request.toString()); 
          	}
          }
          // Ensure Id have been processed (BatchRead)
          ENOVersioningRequestProcessor.checkStatuses(reqMap);
          
          // Pre-load version Info for partial input
          ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
          Set<String> idsLoaded = new HashSet<>(reqMap.keySet());
          StringList stringlist = new StringList(idsLoaded.toArray(new String[0]));

          read.loadBOs(context, stringlist, Selectable.FACTORY);
          
          // Create handlers
          Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
          ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);

          if (_log.isTraceEnabled()) _log.trace("INFO:Transaction in restoreVersions (1): {}", DisplayTransactionState(context));

          // Prepare all the authoring objects needed by restoration
          ENOVersioningBatchDelete batchRestore = new ENOVersioningBatchDelete(_cache);
          Map<String, ENOVersioningItemVersionHandlerAuthoring> handlerAuthoringMap = new HashMap<>(reqMap.size());
          for (Map.Entry<String, IRequestRestoreVersion> requestEntry : reqMap.entrySet()) {
          	String key = requestEntry.getKey();

              ENOVersioningItemVersionHandlerFactory handlerFactory = factoryMap.get(key);
              if (handlerFactory == null)
                  throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });

              // Create the authoring handler
              ENOVersioningItemVersionHandlerAuthoring authoringHandler = handlerFactory.createAuthoringHandler(key);
              handlerAuthoringMap.put(key, authoringHandler);
                  
              batchRestore.add(key, authoringHandler);
          }
        
          // Execute final restore
          batchRestore.MIBRestore(context, reqMap);
          
		// Ensure that all the version having failed will have a error in the output
		ENOVersioningRequestProcessor.checkStatusesFinal(reqMap);
		
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionServices::restoreVersions()\n    * Transaction status: {}",
					DisplayTransactionState(context));
		}
    }
    
    /**
     * Get the full graph for one specific version
     * 
     * @param context,                root context
     * @param physicalId,                 physical Id of an artifact
     * @param iMode                   graph mode
     * @return graphList              List of Version artifacts
     * @throws ENOVersioningException 
     */
    @Override
    public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String physicalId, GraphSubsetMode iMode) 
        		throws ENOVersioningException {
        return getGraphSubset(context, physicalId, new GraphSubsetParameters.GraphSubsetParametersBuilder(iMode).build());
    }
    
    /**
	 * Get the full graph for one specific version
	 * 
	 * @param context,
	 *            root context
	 * @param physicalId,
	 *            physical Id of an artifact
	 * @param iMode                   graph mode
	 * @param intents
	 *            list of intents to filter (AND)
	 * @return graphList List of Version artifacts
	 * @throws ENOVersioningException
	 */
	@Override
	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String physicalId, GraphSubsetMode iMode,
			List<ENOVersioningSemanticRelationType> intents) throws ENOVersioningException {
		return getGraphSubset(context, physicalId,
				new GraphSubsetParameters.GraphSubsetParametersBuilder(iMode).setIntentsList(intents).build());
	}
	
	/**
	 * Get the full graph for one specific version
	 * 
	 * @param context,
	 *            root context
	 * @param physicalId,
	 *            physical Id of an artifact
	 * @param iMode                   graph mode
	 * @param intents
	 *            list of intents to filter (AND)
	 * @param attributes
	 *            list of mandatory attributes to be selected
	 * @return graphList List of Version artifacts
	 * @throws ENOVersioningException
	 */
	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String physicalId, GraphSubsetMode iMode,
			List<ENOVersioningSemanticRelationType> intents, StringList attributes) throws ENOVersioningException {
		return getGraphSubset(context, physicalId, new GraphSubsetParameters.GraphSubsetParametersBuilder(iMode)
				.setIntentsList(intents).setAttributesList(attributes).build());
	}

	public LinkedList<ENOVersioningVersion> getGraphSubset(Context context, String physicalId,
			GraphSubsetParameters iParams) throws ENOVersioningException {
		GraphSubsetServices serviceImpl = new GraphSubsetServices(_cache);
		return serviceImpl.getGraphSubset(context, physicalId, iParams);
	}
    
    /**
     * Get the subset graph for a given artifact on a given criterion.
     * Only one artifact is taken
     * 
     * @param context,         Context of the request
     * @param options,         ENOVersioningOptions, objects which holds attributes and other options
     * @param reqList,         list of requests IRequestGraphVersion
     * 
     */
    public void getGraphSubset(Context context, ENOVersioningOptions options, List<IRequestGraphVersion> reqList) throws ENOVersioningException {
    	GraphSubsetServices serviceImpl = new GraphSubsetServices(_cache);
    	serviceImpl.getGraphSubset(context, options, reqList);
    }

    /**
     * Get the full graph for one specific version through the version graph handler
     * 
     * @param context,                root context
     * @param id,                 physical Id of an artifact
     * @return graphList              List of Version artifacts
     * @throws ENOVersioningException 
     */
    public List<ENOVersioningVersion> getGraph(Context context, String id) throws ENOVersioningException {
        ENOVersioningItemVersionHandlerGraph graphhandler;

        _log.trace("--> ENOVersioningItemVersionServices::getGraph({})", id);
  
        _cache.setForbidIntents(context);
        
        ENOVersioningItemVersionHandlerFactory handler = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, id);
        if (handler == null)
        	throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { id });
        graphhandler = handler.createGraphHandler();
        graphhandler.makeGraph(context, id, true);
    	List<ENOVersioningVersionImpl> versionList = graphhandler.getVersionItemList(context, true);

    	if (versionList == null || versionList.isEmpty()) return new ArrayList<ENOVersioningVersion>();
		// Use version list for batch load purpose
    	List<String> idsToLoad = versionList.stream()
                .map(version -> version.getPhysicalId())
                .collect(Collectors.toList());
    	ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
    	StringList stringlist = Selectable.buildSelectablesFromDataTagsForVersion(versionList.get(0).getContentBO().tags);
    	read.loadBOs(context, new StringList(idsToLoad), stringlist);
      	//Preload version
        List<ENOVersioningVersion> listSimpleVersions = versionList.stream()
                .map(version -> (ENOVersioningVersion) version)
                .collect(Collectors.toList());

        _log.trace("<-- ENOVersioningItemVersionServices::getGraph() --> {}", listSimpleVersions.size());
        return listSimpleVersions;
    }
    
    /**
     * Get the full or partial graph for a given artifact on a given criterion. All arguments are an input / output
     * 
     * @param context     	ENO Context of the request
     * @param options     	ENOVersioningOptions, objects which holds attributes and other options
     * @param requestMap  	map of requests IRequestGraphVersion
     * 
     */
    public void getGraphs(Context context, ENOVersioningOptions options, Map<String, IRequestGraphVersion> requestMap) throws ENOVersioningException {
    	long before = Literals.setOperationStart("GET_GRAPHS");

        if (_log.isTraceEnabled()) {
        	_log.trace("--> ENOVersioningItemVersionServices::getGraphs({})", requestMap.size());
            _log.trace("    * Output options:\n{}", options.toString());
        }
        
        // Prepare data for batchRead, and analyze the add request
        Set<String> idsToLoad = new HashSet<>(requestMap.size());
        int i = 0;
        
        // First analyze all the requests
        for (Map.Entry<String, IRequestGraphVersion> requestEntry : requestMap.entrySet()) {
        	String key = requestEntry.getKey();
            GraphVersionRequest graphReq = (GraphVersionRequest) requestEntry.getValue();
            if (_log.isTraceEnabled()) {
                _log.trace(" {}: Input Id: {} ==> Graph request: {}", i++, key, graphReq.toString());
            }
            graphReq.reset();
            graphReq.validate(context);
            idsToLoad.add(key);
        }
        
        // Ensure Id have been processed (BatchRead)
        ENOVersioningRequestProcessor.checkStatuses(requestMap);

        // Pre-load version Info
        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsToLoad.toArray(new String[0])), Selectable.FACTORY);

        // Check access and fetch data (Content + Routes)
        for (Map.Entry<String, IRequestGraphVersion> requestEntry : requestMap.entrySet()) {
        	String key = requestEntry.getKey();
        	GraphVersionRequest graphReq = (GraphVersionRequest) requestEntry.getValue();
            graphReq.checkOrSetError(context, _cache.getContentBO(key));
        }
        // Ensure Id have been processed (Check flags)
        ENOVersioningRequestProcessor.checkStatuses(requestMap);
        
        // Create handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsToLoad, factoryMap);
        
        // forbid intents explicitly for getGraph
        _cache.setForbidIntents(context);

    	int intentMask = options.getIntentMask();
		if (_log.isTraceEnabled()) {
			_log.trace(" Intent mask to be used for graph:");
			ENOVersioningSemanticRelationType.DisplayIntentInMask(intentMask);
		}

        Set<String> screenedIds = new HashSet<>();
        Set<String> idSet = new HashSet<>();
        Set<String> toRemove = new HashSet<>();
		Map<String, IRequestGraphVersion> additionalRequestMap = new HashMap<>();
        
        // Treat all the following inputs
        for (Map.Entry<String, IRequestGraphVersion> requestEntry : requestMap.entrySet()) {
        	String key = requestEntry.getKey();
            GraphVersionRequest graphReq = (GraphVersionRequest) requestEntry.getValue();

            ENOVersioningItemVersionHandlerFactory handler = factoryMap.get(key);
            if (handler == null)
            	throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
            
            // Retrieve the correct options
            ENOVersioningOptions optionImpl = graphReq.getOptions();
            optionImpl.updateOptions(options);
            _log.trace("+ for {} local options is set to:\n{}", key, optionImpl);

            // Authoring handler created only when needed
            ENOVersioningItemVersionHandlerAuthoring authoringService = null;
            
            // Always load graph to allow precondition checks on intent mask intent
            ENOVersioningItemVersionHandlerGraph graphHandler = handler.createGraphHandler();
            graphHandler.setJsonOptions(optionImpl);
            
            // in case of outgoing attribute need, force attribute loading for all graph version
 			Set<String> relevantAttributes = graphReq.getAttributesToPublish();
 			if (relevantAttributes != null && !relevantAttributes.isEmpty() ) {
 				optionImpl.setFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ATTRIBUTES, true);
 			}
 			
            String referenceid = key;

            // Create the corresponding VERSION
            graphHandler.makeGraph(context, referenceid, true);
            ENOVersioningVersionImpl version = handler.createVersion(referenceid);
            ENOVersioningItem item = version.getItem();
            if (null !=item) {
            	String itemId = item.getId(); 
				if (!idSet.contains(itemId)) {
            		idSet.add(itemId);
            	} 
            }
            graphHandler.processVersions(context, relevantAttributes, screenedIds, this);
            if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION)) {
                graphHandler.processSuccessors(intentMask);
            }

            List<ENOVersioningVersionImpl> relevantVersions = graphHandler.filterSemanticVersionGraph(context, intentMask);

        	// Prefetch: attributes
            if (!relevantVersions.isEmpty()) {
	        	List<String> idsToLoadFinal = relevantVersions.stream()
                .map(rversion -> rversion.getPhysicalId())
                .collect(Collectors.toList());
            	ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(_cache);
            	StringList stringlist = Selectable.buildSelectablesFromDataTagsForVersion(_cache.getContentBO(relevantVersions.get(0).getId()).tags);
            	batchRead.loadBOs(context, new StringList(idsToLoadFinal), stringlist);
            }
               
            for (ENOVersioningVersionImpl versionInfo : relevantVersions) {
                // Skip versions that are not accessible
                ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus access = versionInfo.getAccessibilityStatus(context);
                if (access == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.NO_ACCESSIBILITY
                		|| access == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.MISSING) {
                	continue;                	
                }
                
                // Compute the Semantic Version Path if needed
                if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_PATH)) {
                	if (authoringService == null)
                		authoringService = handler.createAuthoringHandler(key);
                    authoringService.computeSemanticVersionPath(context, versionInfo);
                }
                
				if (_log.isTraceEnabled()) {
	                referenceid= versionInfo.getPhysicalId();
					if (referenceid != null && !referenceid.isEmpty() ) {
		                _log.trace(". Version PhyId: {} / FamId: {} / Code: {} / isBestSoFar: {} / Name: {}", 
								referenceid, 
			                	versionInfo.getFamilyId(), 
			                	versionInfo.getCode(), 
			                	versionInfo.isBestSoFar(), 
			                	versionInfo.getLabel());						
					}
				}
            }
            
            // sort the output list based on the natural ordering
            relevantVersions.sort(null);
            
            // Load Adjacent version is option is set
            if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ADJACENT_VERSION)) {
            	Map<?, ENOVersioningVersionImpl> successors = graphHandler.getImmediateVersions(context, graphReq);
                if (successors != null && !successors.isEmpty()) {
                    for (Map.Entry<?, ENOVersioningVersionImpl> succEntry: successors.entrySet()) {
                    	ENOVersioningVersionImpl nextVersion = succEntry.getValue();
                    	if (nextVersion.getAccessibilityStatus(context) == ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.READ_ACCESSIBILITY) {
                    		referenceid = nextVersion.getPhysicalId();
		        			if (!requestMap.containsKey(referenceid)) {
		        				//Add a new request in the requestMap
		        				GraphVersionRequest internalGraphReq = new GraphVersionRequest(referenceid, graphReq.getAttributesToPublish(), true);
		        				internalGraphReq.setStatus(Status.SUCCEEDED);
		        				additionalRequestMap.put(referenceid, internalGraphReq);
		        				screenedIds.add(referenceid);

		        				// preload data and allow access
		        				nextVersion.load(context);
		        			} 
                    	}
                    }
                }
            }
            
            // Add the graph after potential adjacent version
            graphReq.setGraphHandler(graphHandler);
            graphReq.setStatus(Status.SUCCEEDED);
        }
        requestMap.putAll(additionalRequestMap);
        
        ENOVersioningRequestProcessor.checkStatuses(requestMap);

       // Filter version and Create a String to filter CV Search duplicate
        StringBuilder versionIdsToFilter = new StringBuilder();
        versionIdsToFilter.append("(NOT (vault:\"").append("_archive").append("\") AND (");
        boolean firstLoop = true;
        for (Map.Entry<String, IRequestGraphVersion> requestEntry : requestMap.entrySet()) {
        	GraphVersionRequest graphReq = (GraphVersionRequest) requestEntry.getValue();
        	
        	if( null == graphReq.getCloudViewQuery()){
        		continue;
        	}
        	if ( !firstLoop) {
	            versionIdsToFilter.append(" OR ");
        	}
    		firstLoop = false;
            versionIdsToFilter.append(graphReq.getCloudViewQuery());
		}
        versionIdsToFilter.append("))");
        Set<String> duplicateVersionSet = new HashSet<>();
        //Use Cv Search to find all the duplicate version regarding this version (Same Model on CloudView)
        if(!firstLoop) {
	        SearchQueryParam queryParam = new SearchQueryParam();
	        queryParam.setLabel("Query Graph Duplicates" + Instant.now().toString());
	        queryParam.setTenant(context.getTenant());
	        queryParam.setSource(Arrays.asList(new String[] {"3dspace"}));
	        queryParam.setWithSynthesis(false);
	        queryParam.setWithSynthesisAttribute(false);
	        queryParam.setWithIndexingDate(false);
	        queryParam.setWithNLS(false);
	        queryParam.setQuery(versionIdsToFilter.toString());
	        queryParam.setSelectPredicate(Arrays.asList(new String[] { "mxphid"}));
	        
	        try {
				JSONAnswer result = new CVSearch(context).run(queryParam);
				_log.trace("CVSEARCH status: {} hits: {}", result.isOk(), result.getNbHit());
				for (int hitIndex = 0; hitIndex < result.getNbHit(); ++hitIndex) {
					JSONHit hit = result.getHit(hitIndex);
					if (hit.attributes.size() < 1) continue;
					JSONHit.HitAttribute attr = (JSONHit.HitAttribute) hit.attributes.get(0) ;
					String phId = attr.getValue();
					_log.trace("HIT name {} value {}", attr.getName(), phId);
		                if (!requestMap.containsKey(phId)) {
		                	GraphVersionRequest newGraphVersionRequest = new GraphVersionRequest(phId, null, true);
		                	newGraphVersionRequest.setStatus(Status.SUCCEEDED);
		                	requestMap.put(phId, newGraphVersionRequest);
		                	screenedIds.add(phId);
		                	duplicateVersionSet.add(phId);
		                } 
				}
			} catch (FederatedSearchException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
        }
        // Load each duplicate version object if not empty
        if (!duplicateVersionSet.isEmpty()) {
	        read.loadBOs(context, new StringList(duplicateVersionSet.toArray(new String[0])), Selectable.FACTORY);
	        
	        //  Create handler for new duplicate version
	        Map<String, ENOVersioningItemVersionHandlerFactory> duplicateFactoryMap = new HashMap<>();
	        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, duplicateVersionSet, duplicateFactoryMap);
	        
	        //Complete all duplicate version
	        for (Map.Entry<String, ENOVersioningItemVersionHandlerFactory> factoryEntry : duplicateFactoryMap.entrySet()) {
	        	String id = (String) factoryEntry.getKey();
	        	ENOVersioningItemVersionHandlerFactory handler = (ENOVersioningItemVersionHandlerFactory) factoryEntry.getValue();
	    		if (null != handler) {
	    			ENOVersioningVersionImpl version = handler.createVersion(id);
	    			version.load(context);
	            }
	        }
        }

		// Remove the requests flagged for removal
        for (String key : toRemove) {
        	requestMap.remove(key);
        }
        
		//
		// Load thumbnails if applicable
        //
		if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_THUMBNAIL)) {
			read.loadThumbnailsAndIcons(context, screenedIds);
		}

        if(_log.isDebugEnabled()) {
        	Literals.setOperationEnd("GET_GRAPHS", before);
		}
		
        _log.trace("<-- ENOVersioningItemVersionServices::getGraphs()");
    }

    
    /**
     * get all revisions that made the branch on which filter is applied
     * 
     * @param context         Context of the request
     * @param options         ENOVersioningOptions, objects which holds attributes and other options
     * @param filtersReq  	  list of requests IRequestFilters
     */
    public void getBranchFilter(Context context, ENOVersioningOptions options, List<IRequestGetBranchFilter> filtersReq) 
    		throws ENOVersioningException {
    	if(null == filtersReq || null == filtersReq)
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
    	
    	_log.trace("--> ENOVersioningItemVersionServices::getBranchFilter({})", filtersReq.size());
    	ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(_cache);
    	for (IRequestGetBranchFilter req : filtersReq) {
    		StringList attrList = new StringList(Arrays.asList(new String[] { "BranchInfo.Filter" }));
    		List<String> valueList = (List<String>) batchRead.loadRelAttributes(context, req.getFilterId(), null, attrList);
    		String snapshot = valueList.get(0);
    		((GetBranchFilterRequest) req).setSnapshot(snapshot);
    	}
    	_log.trace("<-- ENOVersioningItemVersionServices::getBranchFilter()");
    }
    
    /**
     * Compute order from code or code from orders
     * 
     * @param context         Context of the request
     * @param codeOrdersReq  	  list of requests
     */
    public void getOrdersFromCode(Context context, List<IRequestCodeOrders> codeOrdersReq) 
    		throws ENOVersioningException {
    	if(null == codeOrdersReq || null == codeOrdersReq)
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
    	
    	_log.trace("--> ENOVersioningItemVersionServices::getOrdersFromCode({})", codeOrdersReq.size());
    	ComputeCodeServices serviceImpl = new ComputeCodeServices(_cache);
    	for (IRequestCodeOrders req : codeOrdersReq) {
    		CodeOrdersRequest request = (CodeOrdersRequest) req;
    		
    		String policy = request.getPolicy();
    		String typeName = request.getTypeName();
    		String revision = request.getCode();
    		
    		//Try to compute order
    		try {
				request.setMajorOrder(serviceImpl.getOrderFromCode(context, typeName, policy, revision));
			} catch (ENOVersioningCoreException ex) {
				request.setError(context, ex);
			} catch (ENOVersioningException ex) {
				request.setError(context, ex);
			}
    	}
    	ENOVersioningRequestProcessor.checkStatusesFinal(codeOrdersReq);
    	_log.trace("<-- ENOVersioningItemVersionServices::getOrdersFromCode()");
    }
    
    /**
     * Compute Order Path or Code Path from Orders Path or Code Path
     * 
     * @param context         Context of the request
     * @param codeOrdersReq  	  list of requests
     * @throws ENOVersioningException 
     */
    public void getCodeOrdersPath(Context context, List<IRequestCodeOrders> codeOrdersReq) 
    		throws ENOVersioningException {
    	
    	if(null == codeOrdersReq)
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");

    	Trace.methodIn(this, "getCodeOrdersPath({})", codeOrdersReq.size());
    	
    	ComputeCodeServices serviceImpl = new ComputeCodeServices(_cache);

    	Map<String, Map<String, ENOVersioningItemVersionHandlerAuthoring>> contentBOCart = new HashMap<>();

    	// make sure TNR cache is empty
    	_cache.clearTNRCache();
    	for (IRequestCodeOrders req : codeOrdersReq) {
    		serviceImpl.getOrderOrCode(context, contentBOCart, (CodeOrdersRequest) req);
    	}
    	ENOVersioningRequestProcessor.checkStatusesFinal(codeOrdersReq);
    	
    	Trace.methodOut(this, "getCodeOrdersPath()");
    }
    
    /**
     * Manage the Branch title of a Major Version
     * 
     * @param context         Context of the request
     * @param infosReq  	  list of requests
     * 
     */
    public void manageBranchInfo(Context context, List<IRequestBranchInfo> infosReq) 
    		throws ENOVersioningException {
    	if(null == infosReq)
    		throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.AddVersionRequestNull");
    	
    	_log.trace("--> ENOVersioningItemVersionServices::manageBranchInfo({})", infosReq.size());
    	Set<String> ids = new HashSet<>(infosReq.size());

    	// First analyze all the requests
    	for (IRequestBranchInfo req : infosReq) {
    		BranchInfoRequest request = (BranchInfoRequest) req;
    		
    		String branchTitle = request.getBranchTitle();
    		String versionId = request.getVersionId();
    		_log.trace("versionId: {} / branchTitle: {} ", versionId, branchTitle);
    		ids.add(versionId);
    		request.validate(context);
    	}
    	ENOVersioningRequestProcessor.checkStatuses(infosReq);
    	
        // Pre-Load objects and check availability
    	ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
    	read.loadBOs(context, new StringList(ids.toArray(new String[0])), Selectable.FACTORY);


        // Create handlers & MIB version
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, ids, factoryMap);

        for (IRequestBranchInfo req : infosReq) {
    		BranchInfoRequest request = (BranchInfoRequest) req;
    		
    		String branchTitle = request.getBranchTitle();
    		String versionId = request.getVersionId();
            ENOVersioningItemVersionHandlerFactory handlerFactory = factoryMap.get(versionId);
            if (handlerFactory == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { versionId });
            //fetch MIB version object
            ENOVersioningVersionImpl version = handlerFactory.createVersion(versionId);
            version.load(context);
            //fetch ModuleID from version
            ENOVersioningItemModule itemModule = (ENOVersioningItemModule) handlerFactory.createItem(context, version);
            itemModule.loadItemVersionsWithAncestors(context);
    		
    		String branchVersionId = null;
    		int generation = 0;
    		do {
		        //check next version predecessors to get the one who has no intent or different intent than evolution
        		_log.trace("** Version id: "+version.getId());
        		List<ENOVersioningAncestor> ancestors = version.getPrimaryVersionGraph();
    			boolean evolutionfound = false;
        		if(null != ancestors && !ancestors.isEmpty())
        		{
    		        for (ENOVersioningAncestor ancestor : ancestors)
    		        {
    		        	_log.trace("** Ancestor semantic intent: "+ancestor.getType());
    		        	switch (ancestor.getType())
    					{
    					case FIX:
    					case STUDY:
    					case PSTUDY:
    					case DERIVATIVE:
    						branchVersionId = version.getId();
    						break;
    						// current version is doing an evolution, walk to its predecessor
    					case EVOLUTION: version = _cache.getVersionFromCache(ancestor.getAncestorPhyId());
    						evolutionfound = true;
    						continue;
    					default: continue;
    					}// switch

    		        }// for loop
        		} else { // no primary ancestors, converge on founder
        			branchVersionId = version.getId();
        		}
        		if (null == branchVersionId && !evolutionfound) {
        			branchVersionId = version.getId();
        		}        		 
    		}while (null == branchVersionId); // walk down the branch of that code
    		if(null == branchTitle)
    		{
    			//getter case
    			String titleValue = itemModule.retrieveBranchInfoTitle(context, branchVersionId);
    			_log.trace("Branch title : "+titleValue);
    			if(null != titleValue && !titleValue.isEmpty()){
	    			request.setBranchTitle(titleValue);
	    		}
    		}
    		else
    		{
    			//setter case
    			JsonWriter jsonWriter = new JsonWriter();
    			jsonWriter.addVal("title", branchTitle);
    			jsonWriter.closeObject();
    			itemModule.setBranchInfo(context, branchTitle, branchVersionId);
    		}
    	}
    	ENOVersioningRequestProcessor.checkStatusesFinal(infosReq);
    	
    	_log.trace("<-- ENOVersioningItemVersionServices::manageBranchInfo()");
    }

    public static String DisplayTransactionState(Context context) throws ENOVersioningException {
       String resp = null;
    	try {
        	// Test if got access to proper transaction management functions
   	        Context.TransactionType t = context.getTransactionInfo();
	        switch (t) {
	           case TRANSACTION_TYPE_INACTIVE:
	        	   resp = TRANSACTION_INACTIVE;
	        	   break;
	           case TRANSACTION_TYPE_READ:
	        	   resp = TRANSACTION_READ;
	        	   break;
	           case TRANSACTION_TYPE_UPDATE:
	        	   resp = TRANSACTION_UPDATE;
	           	   break;
	           case TRANSACTION_TYPE_ABORTING:
	        	   resp = TRANSACTION_ABORTING;
	          	   break;
	           default:
	        	   resp = TRANSACTION_UNKNOWN;
		           break;
	        }
	    } catch (Exception e) {
	    	resp = "No access to transaction information on Context.";
	    }

       return resp;
    }
    
    /**
     * Build JSON Version Graph. This is a mode 1.
     * 
     * @param context,    Context of the request
     * @param physicalId, Physical Id of the Object
     * @throws ENOVersioningException
     *
     */
    public String buildJsonVersionGraph(Context context, String physicalId) throws ENOVersioningException {
    	ENOVersioningOptions options = new ENOVersioningOptions(); 
    	
    	// build map with single element
    	Map<String, Set<String>> ids = new HashMap<>();
    	ids.put(physicalId, null);
    	return getJsonVersionGraphs(context, ids, true, options, 16777215, null, false);
    }
    
    /**
     * Build JSON Version Graph. This is a mode 1.
     * 
     * @param context,    Context of the request
     * @param physicalId, Physical Id of the Object
     * @param checkTNR, 	concatenated ut1$tnr or uuid to be used to check
     * @param options,   Global Object definiton
     * @param flags, 	Flags to define the JSON output format 
     * 
     * @return json
     * 
     * @throws ENOVersioningException
	 */
	public String buildJsonVersionGraph(Context context, String physicalId, boolean checkTNR,
			ENOVersioningOptions options, int flags) throws ENOVersioningException {

		// build map with single element
		Map<String, Set<String>> ids = new HashMap<>();
		Set<String> emptySet = null;
		ids.put(physicalId, emptySet);
		return getJsonVersionGraphs(context, ids, checkTNR, options, flags, null, false);
	}
    
    /**
     *  Build JSON Version Graph from a map of Version Physical Ids / relevant attributes. if detailed id provided, update info (ex visibility)
     * 
     * @param context,           Context of the request
     * @param physicalId,        PhysicalId of the Element
     * @param checkTNR, 	     concatenated ut1$tnr or uuid to be used to check
     * @param options,           Global Object definition
     * @param flags, 	         Flags to define the JSON output format 
     * @param relevantAttributes List of attributes to be reflected in version resumes
     * @param returnedVersions   Updated Version Infos
     * 
     * @return json
     * 
     * @throws ENOVersioningException
     */
    public String buildJsonVersionGraph(Context context, String physicalId, boolean checkTNR,
    		ENOVersioningOptions options, int flags, Set<String> relevantAttributes, Map<String, ENOVersioningVersionImpl> returnedVersions) throws ENOVersioningException {
    	
    	//Convert input into map and send it to compute
    	Map<String, Set<String>> ids = new HashMap<>();
    	ids.put(physicalId, relevantAttributes);
    	return getJsonVersionGraphs(context, ids, checkTNR, options, flags, returnedVersions, false);

   	}

	/**
	 * Build JSON the Version graph for THE given id. Taking into consideration the flags
	 * 
	 * @param context                 context
	 * @param requestsInput           Map of requests
	 * @param checkTNR, concatenated  ut1$tnr or uuid to be used to generate
	 * @param options                 Global Object definition
	 * @param flags,                  Flags to define the JSON output format
	 * @param versionsOut             Updated Version Infos
	 * @param ignoreOptionFlag        not used
	 * @return json
	 * @throws ENOVersioningException
	 */
	public String getJsonVersionGraphs(Context context, Map<String, Set<String>> requestsInput, boolean checkTNR,
			ENOVersioningOptions options, int flags, Map<String, ENOVersioningVersionImpl> versionsOut,
			boolean ignoreOptionFlag) throws ENOVersioningException {

		_log.trace("--> ENOVersioningItemVersionServices::getJsonVersionGraphs()");

		// Convert legacy as adhoc structure
		Map<String, IRequestGraphVersion> requests = new HashMap<>();
		for (Map.Entry<String, Set<String>> req : requestsInput.entrySet()) {
			GraphVersionRequest graphReq = new GraphVersionRequest(req.getKey(), req.getValue());
			requests.put(req.getKey(), graphReq);
		}

		// compute the graph
		getGraphs(context, options, requests);

		// Convert result into JSON
		boolean export = options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_UPDATED_INFORMATION);
		String result = GraphVersionRequest.buildJsonFromGraphRequest(context, null, requests, options, _cache, null, flags, false, export);

		// export versions if needed
		if (null != versionsOut) {
			for (Map.Entry<String, IRequestGraphVersion> reqEntry : requests.entrySet()) {
				IRequestGraphVersion req = (IRequestGraphVersion) reqEntry.getValue();
				String pid = req.getPhysicalId();
				ENOVersioningVersionImpl version = _cache.getVersionFromCache(pid);
				if (version == null)
					continue;
				if (!req.isPartial())
					continue;
				versionsOut.put(pid, version);
			}
		}

		_log.trace("<-- ENOVersioningItemVersionServices::getJsonVersionGraphs() -> <{}>", result);
		return result;
	}

    /**
     * Add or remove a Semantic Version Intent between two Objects
     * 
     * @param context,    Context of the request
     * @param editIntentReqList, list of edit requests
     * 
     */
    @Override
    public void editSemanticVersionEdges (Context context, 
			List<IRequestEditIntent> editIntentReqList) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemVersionServices::editSemanticVersionEdges()");

        Set<String> allIds = new HashSet<>(editIntentReqList.size());

        int j = 0;
        // First analyze all the requests
        for (IRequestEditIntent addVersionReq : editIntentReqList) {
        	EditIntentRequest req = (EditIntentRequest) addVersionReq;
        	String ancestor = req.getAncestorId();
        	String successor = req.getSuccessorId();
        	int operation = req.getOperation();
        	ENOVersioningSemanticRelationType intent = req.getIntent();
        	_log.trace(" {}: Operator: {} / ancestor: {} / successor: {} / intent: {}", j++, operation, ancestor, successor, intent);
        	
        	allIds.add(successor);
        	req.reset();
        	req.validate(context);
        }
        // Ensure Id have been processed (BatchRead)
        ENOVersioningRequestProcessor.checkStatuses(editIntentReqList);

        _cache.setForbidIntents(context);
        
        // Pre-load the successor versions
        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(allIds.toArray(new String[0])), Selectable.FACTORY);

        // Check access and fetch data
        for (IRequestEditIntent addVersionReq : editIntentReqList) {
        	EditIntentRequest req = (EditIntentRequest) addVersionReq;
        	String successor = req.getSuccessorId();
        	req.checkOrSetError(context, _cache.getContentBO(successor));
		}
		// Ensure previous checks have not failed
        ENOVersioningRequestProcessor.checkStatuses(editIntentReqList);

        // Create handler
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, allIds, factoryMap);

        for (IRequestEditIntent addVersionReq : editIntentReqList) {
        	EditIntentRequest req = (EditIntentRequest) addVersionReq;
        	String ancestor = req.getAncestorId();
        	String successor = req.getSuccessorId();
        	int operation = req.getOperation();
        	ENOVersioningSemanticRelationType intent = req.getIntent();
        	
        	
            ENOVersioningItemVersionHandlerFactory handlerFactory = factoryMap.get(successor);
            if (handlerFactory == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { successor });

            ENOVersioningItemVersionHandlerAuthoring authoringHandler = handlerFactory.createAuthoringHandler(successor);

            if (handlerFactory.createVersion(successor).isEBOMSynchronized(context)) {
                throw new ENOVersioningCheckException(context,
                    "NonLinearVersioning.Error.BomSynchronizeForbidEditIntent",
                    new String[] { successor });
            }
            switch(operation) {
            case 1: // add
            	Map<String, ENOVersioningSemanticRelationType> intentmap =new HashMap<>();
            	intentmap.put(ancestor, intent);
            	
            	authoringHandler.addSemanticVersionIntent(context, successor, intentmap);
            	req.setStatus(Status.SUCCEEDED);
            	break;
            	
            case 2: // remove
            	authoringHandler.removeSemanticVersionIntent(context, ancestor, successor, intent);
	        	
            	req.setStatus(Status.SUCCEEDED);
	        	
	        	break;
	        default:
				req.setError(context, "NonLinearVersioning.Error.UnknownEditIntentOperation");
				throw new ENOVersioningCheckException(context,
			            "NonLinearVersioning.Error.UnknownEditIntentOperation");
            }
       }

        _log.trace("<-- ENOVersioningItemVersionServices::editSemanticVersionEdges()");
    }

    /**
     * Add a Semantic Version Intent between two Objects
     * 
     * @param context,    Context of the request
     * @param ancestor,   Physical Id of the 1st Object
     * @param successor,  Physical Id of the last Object
     * @param intent,     Semantic Version Intent to be added
     * 
     */
    public void addSemanticVersion (Context context, String ancestor, String successor, ENOVersioningSemanticRelationType intent) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionServices::addSemanticVersion({},{},{})", ancestor, successor, intent);

		ENOVersioningItemVersionHandlerFactory handler = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, successor, true);
		if (handler == null)
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { successor });

		ENOVersioningItemVersionHandlerAuthoring authoringservice = handler.createAuthoringHandler(successor);
		Map<String, ENOVersioningSemanticRelationType> intentmap = new HashMap<>();
		intentmap.put(ancestor, intent);
		authoringservice.addSemanticVersionIntent(context, successor, intentmap);

        _log.trace("<-- ENOVersioningItemVersionServices::addSemanticVersion()");
    }

    /**
     * Remove a Semantic Version Intent between two Objects
     * 
     * @param context,    Context of the request
     * @param ancestor,   Physical Id of the 1st Object
     * @param successor,  Physical Id of the last Object
     * @param intent,     Semantic Version Intent to be remove
     */
    public void removeSemanticVersion (Context context, String ancestor, String successor, ENOVersioningSemanticRelationType intent) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionServices::removeSemanticVersion({},{},{})", ancestor, successor, intent);

		ENOVersioningItemVersionHandlerFactory handler = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, successor, true);
		if (handler == null)
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { successor });
		ENOVersioningItemVersionHandlerAuthoring authoringservice = handler.createAuthoringHandler(successor);
		authoringservice.removeSemanticVersionIntent(context,ancestor, successor,intent);

        _log.trace("<-- ENOVersioningItemVersionServices::removeSemanticVersion()");
    }

    /**
     * get Semantic Version Intent that can be used for a given input
     * 
     * @param context context of the request
     * @param idListMap list of map physicalID/List of intent
     * 
     * @exception  ENOVersioningException
     */
    public void getAuthorizedSemanticVersionIntent(Context context, Map<String, List<String>> idListMap) 
    		throws ENOVersioningException {
    	
        // create map that will contains requests
        Map<String, IRequestAllowedSemanticIntents> allowedIntentSemanticMap = new HashMap<>(); 
        for (Map.Entry<String, List<String>> entry : idListMap.entrySet()) {
        	String key = entry.getKey();
            AllowedSemanticIntentsRequest autoNamingReq = new AllowedSemanticIntentsRequest(key);
            allowedIntentSemanticMap.put(key, autoNamingReq);
        }
        
        // call the new signature of the service
        getAuthorizedSemanticVersionIntent(context, null, allowedIntentSemanticMap);
        
        // copy back the result in the map
        for (Map.Entry<String, IRequestAllowedSemanticIntents> mapEntry : allowedIntentSemanticMap.entrySet()) {
        	String key = mapEntry.getKey();
        	
        	AllowedSemanticIntentsRequest request = (AllowedSemanticIntentsRequest) mapEntry.getValue();
        	List<String> valueList = idListMap.get(key);

        	if (valueList == null) {
        		valueList = new ArrayList<>();
        	} else {
        		valueList.clear();
        	}
        	for (ENOVersioningSemanticRelationType intent : request.getAuthorizedIntents()) {
        	     valueList.add(ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intent));
        	}
        	// update the input map
        	idListMap.put(key, valueList);
        }

    }

    /**
     * get Semantic Version Intent that can be used for a given input list.
     * 
     * @param context         context of the request
     * @param options         options
     * @param autoNameReqMap  map of requests
     */
    public void getAuthorizedSemanticVersionIntent(Context context, ENOVersioningOptions options, 
        Map<String, IRequestAllowedSemanticIntents> autoNameReqMap) throws ENOVersioningException { 

		_log.trace("--> ENOVersioningItemVersionServices::getAuthorizedSemanticVersionIntent()");
		try {
            // Run the computation as super user
			ENOVersioningContext.pushSuperUser(context);
			//Activate AdminCache mode
            _cache.setIsAdminContext(true);

			// Prepare data for batchRead, and analyze the add request
			Set<String> idsToLoad = new HashSet<>(autoNameReqMap.size());
	        int i = 0;

	        // First analyze all the requests
	        for (Map.Entry<String, IRequestAllowedSemanticIntents> requestEntry : autoNameReqMap.entrySet()) {
	    	    AllowedSemanticIntentsRequest autoNameReq = (AllowedSemanticIntentsRequest) requestEntry.getValue();
	    	    String id = requestEntry.getKey();

	            autoNameReq.reset();
	            _log.trace(" {}: id: {} ==> getAuthorizedSemanticVersionIntent request: {}", i++, id, autoNameReq);
	            autoNameReq.validate(context);
	            idsToLoad.add(id);
	            
	        }
	        // Ensure Id have been processed (BatchRead)
	        ENOVersioningRequestProcessor.checkStatuses(autoNameReqMap);
	        _cache.setForbidIntents(context);

	        //Pre-fetch phId data
	        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
	        read.loadBOs(context, new StringList(idsToLoad.toArray(new String[0])), Selectable.ALL);
	        
	        // Perform access check
	        for (Map.Entry<String, IRequestAllowedSemanticIntents> requestEntry : autoNameReqMap.entrySet()) {
	    	    AllowedSemanticIntentsRequest autoNameReq = (AllowedSemanticIntentsRequest) requestEntry.getValue();
	    	    String id = requestEntry.getKey();
	    	    autoNameReq.checkOrSetError(context, _cache.getContentBO(id));
	        }
	        // Ensure previous checks have not failed
	        ENOVersioningRequestProcessor.checkStatuses(autoNameReqMap);

	        // Create appropriate handlerFactory for each request
	        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>(idsToLoad.size());
	        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsToLoad, factoryMap);

	        for (Map.Entry<String, IRequestAllowedSemanticIntents> requestEntry : autoNameReqMap.entrySet()) {
	    	    AllowedSemanticIntentsRequest autoNameReq = (AllowedSemanticIntentsRequest) requestEntry.getValue();
	    	    String objectId = requestEntry.getKey();

	    	    // Retrieve handler for given id
    	        ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(objectId);
    	        _log.trace(" ... Search Handler for {} ==> ", objectId, factory);
    	        if (factory == null)
    	            continue;

    	        //Extract 3DEXP version Info
            	ENOVersioningVersionImpl version = factory.createVersion(objectId);                
            	
                ContentBO bo = this.getCache().getContentBO(objectId);
                if (bo.tags.contains(DataTag.MIB)) {
                    version.load(context);
                } else {
                    version.setVersionFromContent(context, bo);
                    version.setLoaded();
                }
  	            autoNameReq.setObject(version);
  	            
                // Call DefaultVersionHandler    	    	        
    	        ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(objectId);

    	        EnumSet<ENOVersioningSemanticRelationType> validIntents;
      	        if(null == options) {
      	        	validIntents = EnumSet.noneOf(ENOVersioningSemanticRelationType.class);
					validIntents.add(ENOVersioningSemanticRelationType.EVOLUTION);
      	        } else {
      	        	validIntents = ENOVersioningSemanticRelationType.xintentMaskToEnumSet(options.getIntentMask());
      	        }

  	        	_log.trace("Scope: {}", validIntents);
  	        	boolean lastVersion, MinorlastVersion;
  	        	lastVersion = (validIntents.contains(ENOVersioningSemanticRelationType.EVOLUTION)) ? 
  	      			  authoringHandler.isLastVersion(context, objectId) : true;
  	        	
			      MinorlastVersion = Boolean.valueOf(bo.getSelectValue("islast"));
			      if (bo.tags.contains(DataTag.MinorOnly))
			    	  // distinguish between evolution and branch
			    	  lastVersion = MinorlastVersion;
					
        	    	List<ENOVersioningSemanticRelationType> authorizedIntents = new ArrayList<>();
        	    	// These kinds of objects get their intents from the authoring handler
				  if (bo.tags.contains(DataTag.Model) 
        			  	||bo.tags.contains(DataTag.Products)
        			  	||bo.tags.contains(DataTag.MPMaster)
        			  	||bo.tags.contains(DataTag.ManufPlan)
        			  	||bo.tags.contains(DataTag.NoRevision) 
        			  	||bo.tags.contains(DataTag.CFGITEM) 
						||bo.tags.contains(DataTag.ItemVersion)){

        				  authorizedIntents = authoringHandler.getAuthorizedSemanticVersionIntent(context, version, _cache.GetForbidIntents());    	        	
        	    	} else {
        	    		AvailableIntents intentCalculation = new AvailableIntents(bo, lastVersion, MinorlastVersion);
        	    		authorizedIntents = new ArrayList<>(intentCalculation.decodedProperty.intents);
        	    		authorizedIntents.remove(ENOVersioningSemanticRelationType.IMPORT);
        	    		
	                 _log.trace("INTENTS: {}", intentCalculation.decodedProperty.intents);
        	    	}
        	    	autoNameReq.setAuthorizedIntents(authorizedIntents);
        	    	autoNameReq.setStatus(Status.SUCCEEDED);
        	    	
        	    	if (_log.isTraceEnabled()) {
        	    		_log.trace(" For Revision {} ==> intents: {}", version.getCode(), authorizedIntents);
        	    	 }
	        }
		} finally {
			ENOVersioningContext.popSuperUser(context);
			//De-Activate AdminCache mode
            _cache.setIsAdminContext(false);
		}
    	_log.trace("<-- ENOVersioningItemVersionServices::getAuthorizedSemanticVersionIntent()");
    }

	/**
	 * get information. Does nothing.
	 * 
     * @param context         context of the request
     * @param options         options
     * @param autoNameReqMap  list of requests 
	 */
	public void getRevisionInfos(Context context, ENOVersioningOptions options, 
	        List<IRequestAllowedSemanticIntents> autoNameReqMap) throws ENOVersioningException  {
	}

    /**
     * Check if two object are in the same Family
     * 
     * @param context,  Context of the request
     * @param phIdFist, Physical Id of the 1st Object
     * @param phIdSecond, Physical Id of the second Object
     * @return boolean
     * @throws ENOVersioningException
     */
    public boolean sameFamily(Context context, String phIdFist, String phIdSecond) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionServices::sameFamily({},{})", phIdFist, phIdSecond);

		ENOVersioningItemVersionHandlerFactory handler_m1 = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, phIdFist,
				false);
		ENOVersioningItemVersionHandlerFactory handler_m2 = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(context, _cache, phIdSecond,
				false);

		ENOVersioningVersionImpl version_m1 = handler_m1.createVersion(phIdFist);
		ENOVersioningVersionImpl version_m2 = handler_m2.createVersion(phIdSecond);

		ENOVersioningItem item_m1 = handler_m1.createItem(context, version_m1);
		ENOVersioningItem item_m2 = handler_m2.createItem(context, version_m2);

    	if (item_m1.isVirtual() && !item_m2.isVirtual() || !item_m1.isVirtual() && item_m2.isVirtual()) {
    		_log.trace("<-- ENOVersioningItemVersionServices::sameFamily(virtual vs physical) --> false");
    		// Virtual Item has not been pinned to a physical one
    	}

    	// if both items are virtual, consider both in same life cycle
		if (item_m1.isVirtual() && item_m2.isVirtual()) {
			_log.trace("<-- ENOVersioningItemVersionServices::sameFamily(virtual) --> inaccurate true");
			return true;
		}

		_log.trace("<-- ENOVersioningItemVersionServices::sameFamily() --> {} / {}", item_m1.getId(), item_m2.getId());
		return item_m1.getId().equals(item_m2.getId());
    }

    /**
     * Get last versions of one object
     * 
     * @param context,  Context of the request
     * @param idMask, a bitmask with 1 on each relationship ends where ORIGINAL Intent is accepted. Example: "001001" will loook for optimum in own + predecessor branches
     * @param mapReqLastversion, map of requests
     * @param optimum, not used
     * 
     * @throws ENOVersioningException
     */
    public void getLastVersions(Context context, int idMask, Map<String, IRequestLastVersion> mapReqLastversion, boolean optimum)
            throws ENOVersioningException {
    	getLastVersions(context, idMask, mapReqLastversion);
    }

    public void getLastVersions(Context context, int idMask, Map<String, IRequestLastVersion> idListMap) throws ENOVersioningException {
    	// Map requests flags into current options
    	ENOVersioningOptions options = new ENOVersioningOptions();

    	options.setIntentMask(idMask);
    	// perform the query
    	getLastVersions(context, options, idListMap);
    }

    public void getLastVersions(Context context, ENOVersioningOptions options, Map<String, IRequestLastVersion> lastVersionReqMap)
            throws ENOVersioningException {
		if (_log.isTraceEnabled()) {
    		_log.trace("--> ENOVersioningItemVersionServices::getLastVersions()");
            _log.trace("    * Output options:\n{}", options.toString());
        }
        long before = Literals.setOperationStart("LASTVERSION");


        // Prepare data for batchRead, and analyze the add request
        Set<String> idsToLoad = new HashSet<>();
        // First analyze all the requests
        for (Map.Entry<String, IRequestLastVersion> requestEntry : lastVersionReqMap.entrySet()) {
            LastVersionRequest lastVersionReq = (LastVersionRequest) requestEntry.getValue();
            String key = requestEntry.getKey();

            lastVersionReq.reset();

            if (_log.isTraceEnabled()) _log.trace("id: {} ==> getLastVersions request: {}", key, lastVersionReq.toString());

            lastVersionReq.validate(context);

            idsToLoad.add(key);
        }

        // Ensure Id have been processed (BatchRead)
        ENOVersioningRequestProcessor.checkStatuses(lastVersionReqMap);

        // Pre-load version Info
        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsToLoad.toArray(new String[0])), Selectable.FACTORY);

        // Check access and fetch data
        for (Map.Entry<String, IRequestLastVersion> requestEntry : lastVersionReqMap.entrySet()) {
            LastVersionRequest lastVersionReq = (LastVersionRequest) requestEntry.getValue();
            String key = requestEntry.getKey();
            lastVersionReq.checkOrSetError(context, _cache.getContentBO(key));
        }

        // Ensure previous checks have not failed
        ENOVersioningRequestProcessor.checkStatuses(lastVersionReqMap);

        LastVersionServices lastVersionSrvce = new LastVersionServices(_cache);
        
        for (Map.Entry<String, IRequestLastVersion> requestEntry : lastVersionReqMap.entrySet()) {
     	    LastVersionRequest lastVersionReq = (LastVersionRequest) requestEntry.getValue();
     	    
     	    ENOVersioningOptions currentOptions = lastVersionReq.getCurrentOptions();
     	    if (currentOptions == null) 
     	    	currentOptions = options;
     	    
     	    int mask = currentOptions.getIntentMask();
     	    lastVersionSrvce.getLastVersions(context,  mask, lastVersionReq);
        }

		// Ensure that all the version having failed will have a error in the output
		ENOVersioningRequestProcessor.checkStatusesFinal(lastVersionReqMap);
        
        if(_log.isDebugEnabled()) 
        {
        	Literals.setOperationEnd("LASTVERSION", before,  lastVersionReqMap.size());
    	}
        
        _log.trace("<-- ENOVersioningItemVersionServices::getLastVersions()");
    }
    
    /**
     * Get last version of one object in a given maturity state
     * @param context,  Context of the request
     * @param familyId,  physical Id of the object
     * @param findState,  maturity state to look for
     * @param options,  options used to build the graph
     * @param outRevision, found version list
     * @return physical Id of the found version
     * @throws Exception
     */
    public String getLastRevisionPerState(Context context, String familyId, String findState, ENOVersioningOptions options,
            List<ENOVersioningVersion> outRevision) throws Exception
    {
    	_log.trace(" --> ENOVersioningItemVersionServices::getLastRevisionPerState({})", familyId, findState);
    	String found=null;
    	outRevision.clear();
        // reset intent mask to remove Evolution from design Kind
        options.resetIntentMask(); 
        options.UpdateSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION, false);
        Map<String, IRequestGraphVersion> graphReqMap = new HashMap<>(); 
        try {
        
        	graphReqMap.put(familyId, new GraphVersionRequest(familyId, null));
        	this.getGraphs(context, options, graphReqMap);
	
	        GraphVersionRequest treq = (GraphVersionRequest) graphReqMap.get(familyId);
	        outRevision.addAll(treq.getGraph());
	
	        ENOVersioningVersion latest = null;
	
	        Map<String, ENOVersioningVersion> vInfo = new HashMap<>(outRevision.size());   // physical ID => version object
	        Map<String, Set<String>> vGraphFamily = new HashMap<>(outRevision.size()); // Item ID => version physical ID
	        Map<String, Set<String>> vGraphAncestor = new HashMap<>(outRevision.size()); // ancestor Item ID => version physical ID
	
	        for (ENOVersioningVersion t : outRevision) {
	            String id = (String) ((ENOVersioningVersion) t).getPhysicalId();
	            String revFamilyId = (String) ((ENOVersioningVersion) t).getFamilyId();
	            if (_log.isTraceEnabled()) {
	            	_log.trace("   + {}: {} {} --> {}", id, t.getLabel(), t.getCode(), t.getMaturity());
	            }
	            vInfo.put(id, t);
	
	            Set<String> graphList = vGraphFamily.get(revFamilyId);
	            if (graphList == null) {
	                graphList = new HashSet<>();
	                vGraphFamily.put(revFamilyId, graphList);
	            }
	            graphList.add(id);
	
	            List<ENOVersioningAncestor> predec = t.getPrimaryVersionGraph();
	            // No ancestor => start from it; else register it under its ancestors' items
	            if(predec != null && !predec.isEmpty())
	            {
	            	for(ENOVersioningAncestor ancest : predec){
	            		String ancestorItem = ancest.getAncestorFamilyId();
	            		Set<String> ancestorList = vGraphAncestor.get(ancestorItem);
	            		if (ancestorList == null) {
	            			ancestorList = new HashSet<>();
	            			vGraphAncestor.put(ancestorItem, ancestorList);
	            		}
	            		ancestorList.add(id);
	            	}	            	
	            } else {
	                latest = t;
	            }
	        }
	
	        while (latest != null) {
	        	String revid = latest.getPhysicalId();
	        	String familyItemId = latest.getFamilyId();
	        	
	            if (findState.equalsIgnoreCase(latest.getMaturity()))
	                found = revid;
	
	            Set<String> nextList = vGraphFamily.get(familyItemId);
	            if (nextList != null && !nextList.isEmpty()) {
	            	for(String next : nextList){
	            		if (findState.equalsIgnoreCase(vInfo.get(next).getMaturity())) {
	            			found = next;
	            			break;
	            		}
	            	}
	            }
	
	            latest = null; 
	            Set<String> nextIds = vGraphAncestor.get(familyItemId);
	            if (nextIds != null && !nextIds.isEmpty()) {
	            	for(String nextId : nextIds){
	            		if (nextId != null && !nextId.isEmpty()) {
	            			latest = vInfo.get(nextId);
	            			if(latest != null)
	            				break;
	            		}
	            	}
	            	
	            }
	        }
        } catch (Exception ex) {
        	_log.trace("ERROR: Exception occurred while retrieving Last Released Revision of the object: {}", ex );
        	ex.printStackTrace();
        	throw ex;
        }

        _log.trace(" <-- ENOVersioningItemVersionServices::getLastRevisionPerState() --> {} on {} versions", found, outRevision.size());

        return found;
    }

	/**
	 * Common call to get a set of version information
	 * 
	 * Steps: 1. Loop on all requested information 2. Check access 3. On SUCCESS 3A.
	 * call addVersionCompletion + store issued attributes 3B. Fill versionInfo
	 * 
	 * @param context  context of the request
	 * @param options  options
	 * @param reqMap   map of requests information
	 * 
	 * @throws ENOVersioningException
	 */
	public void getVersionsInformation(Context context, ENOVersioningOptions options,
			Map<String, IRequestVersionInformation> reqMap) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::getVersionsInformation({})", reqMap.size());

		// Prepare data for batchRead, and analyze the add request
        Set<String> idsLoaded = new HashSet<>(reqMap.size());
        int iterator = 0;

        _log.trace("  ==> Analyze input requests:");

        // First analyze all the requests
        for (Map.Entry<String, IRequestVersionInformation> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	VersionInformationRequest versionInfoReq = (VersionInformationRequest) requestEntry.getValue();
            versionInfoReq.reset();
            
            // Need to access full options so we can use it for Intent mask
            versionInfoReq.prepareAttributesAccess(context, options);

            if (_log.isTraceEnabled()) {
            	_log.trace(" {}: id: {} ==> getVersionInformation request: {}", iterator, key, versionInfoReq.toString());
            	iterator++;
            }
            versionInfoReq.validate(context);
            idsLoaded.add(key);
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);

        _cache.setForbidIntents(context);

        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsLoaded.toArray(new String[0])), Selectable.FACTORY);
        
        // Check access and fetch data
        for (Map.Entry<String, IRequestVersionInformation> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	VersionInformationRequest versionInfoReq = (VersionInformationRequest) requestEntry.getValue();
        	versionInfoReq.checkOrSetError(context, _cache.getContentBO(key));
          }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);

        // Create required handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);
        
        // perform completion only on SUCCESS
        Set<String> completionSet = new HashSet<>();

        // Add Completion on Objects in case another object needs to be treated later on
        _log.trace("  ==> Search for additional objects to be added Completion:");

        iterator = 0;
    	for (Map.Entry<String, IRequestVersionInformation> requestEntry : reqMap.entrySet()) {
    		String key = requestEntry.getKey();
    		VersionInformationRequest reqInfo = (VersionInformationRequest) requestEntry.getValue();
    		
    		_log.trace(" ... Search Handler for {}", key);
    		ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(key);
    		if (factory == null)
    			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });

            ENOVersioningVersionImpl version = _cache.getVersionFromCache(key);
            if (version == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
            
            reqInfo.setObject(version);
            

    		if( _log.isTraceEnabled() ) {
    			_log.trace(" {}: id: {} ==> Execute completion", iterator++, key);
    		}
			ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(key);
    		List<String> completion = authoringHandler.executeInformationCompletion(context, options);

    		if (completion != null && !completion.isEmpty()) {
				completionSet.addAll(completion);
			}
    	}

		// Add missing information in the main Loop to ease access
        for (String newId : completionSet) {
        	reqMap.put(newId, new VersionInformationRequest(newId));
        }
        // Load all objects info
        if (!completionSet.isEmpty()) {
        	read.loadBOs(context, new StringList(completionSet.toArray(new String[0])), Selectable.FACTORY);
            
            // Check access and fetch data
            for (Map.Entry<String, IRequestVersionInformation> requestEntry : reqMap.entrySet()) {
            	String key = requestEntry.getKey();
            	VersionInformationRequest versionInfoReq = (VersionInformationRequest) requestEntry.getValue();
            	versionInfoReq.checkOrSetError(context, _cache.getContentBO(key));
              }

            // Ensure that all the requests have succeeded
	        ENOVersioningRequestProcessor.checkStatuses(reqMap);
	        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, completionSet, factoryMap);
        }
        
        
        // Final Loop to Compute Result
		for (Map.Entry<String, IRequestVersionInformation> requestEntry : reqMap.entrySet()) {
			String key = requestEntry.getKey();
			VersionInformationRequest reqInfo = (VersionInformationRequest) requestEntry.getValue();
			
			_log.trace(" ... Search Handler for {}", key);
			ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(key);
			if (factory == null)
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });

            ENOVersioningVersionImpl version = _cache.getVersionFromCache(key);
            if (version == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
            
            reqInfo.setObject(version);
            //
            // Add applicative data to the output
            //
			ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(key);
			reqInfo.setChildren(authoringHandler.getChildren(context));
			reqInfo.setOwningObject(authoringHandler.getOwningObject(context));
			
            //
            // Add 3DEXPERIENCE/NLS data to the main request version
            //
            authoringHandler.applyAttributesClauses(context, options, reqInfo, version);
			reqInfo.setIsMajorId(factory.isIRPC());
			
            if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_ISLASTVERSION)) {
				final int intentMask = options.getIntentMask();
				LastVersionServices lastVersionSrvce = new LastVersionServices(_cache);
				lastVersionSrvce.getLastVersions(context, intentMask, reqInfo);					
            }

            // Compute the Semantic Version Path if needed
            if (options.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_VERSION_PATH)) {
            	String semanticPath = authoringHandler.computeSemanticVersionPath(context, version); 
    			_log.trace(" ... Semantic Version path : {}", semanticPath);
            }

    		//
    		// Get INTENTS							
    		//
			List<ENOVersioningSemanticRelationType> versionIntents = authoringHandler.getAuthorizedSemanticVersionIntent(context, version, _cache.GetForbidIntents());
			reqInfo.setAuthorizedIntents(versionIntents);
			reqInfo.setStatus(Status.SUCCEEDED);

            if (_log.isTraceEnabled()) {
                _log.trace(" For Revision {} ==> intents: {}",
                		version.getCode(),
                        versionIntents);
            }
		}
		_log.trace("<-- ENOVersioningItemVersionServices::getVersionsInformation");
	}

    /**
     * Creates a module and a first branch on which a revision sequence has been associated 
     * 
     * @param context,  Context of the request
     * @param options,  Global Object definition
     * @param createFamilyReqList, list of createFamily requests
     * 
     */
    public void createFamilies(Context context, ENOVersioningOptions options, List<IRequestCreateFamily> createFamilyReqList) throws ENOVersioningException {
    	_log.trace("--> ENOVersioningItemVersionServices::createFamilies");
		int iterator = 0;
		boolean isAutoPromoteNeeded = _cache.isAutoPromoteNeeded(context);
        // First analyze all the requests
        for (IRequestCreateFamily createFamilyRequest : createFamilyReqList) {
        	CreateFamilyRequest createFamilyReq = (CreateFamilyRequest) createFamilyRequest;
        	
        	if(_log.isTraceEnabled()) {
	        	_log.trace(" {}: Validation ==> name: <{}> / "
	        			+ " policy: <{}> / type: <{}> / code: <{}>", 
	        			iterator++, 
	        			createFamilyReq.getFamilyName(),
	        			createFamilyReq.getPolicy(), 
	        			createFamilyReq.getFamilyType(), 
	        			createFamilyReq.getFirstVersionCode());
        	}
			// force reset no matter FormatOption
        	createFamilyReq.reset();
			// check invalid states
        	createFamilyReq.validate(context);
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(createFamilyReqList);
        iterator =0;
        // Apply rules for missing attributes
    	for (IRequestCreateFamily createFamilyRequest : createFamilyReqList) {
    		CreateFamilyRequest createFamilyReq = (CreateFamilyRequest) createFamilyRequest;
    		
    		String familyName	 =	createFamilyReq.getFamilyName();
    		String fmlyType		 =	createFamilyReq.getFamilyType();
    		String firstVer		 =	createFamilyReq.getFirstVersionCode();
    		String descFirstBranch	=	createFamilyReq.getFirstBranchDescription();
    		String policy = createFamilyReq.getPolicy();  	
  
    		_log.trace(". Branch description: {}", descFirstBranch);
    		
    		_log.trace(" {}: Execution ==> name: <{}> / policy: <{}> / type: <{}> / code: <{}>", iterator++, familyName, policy, fmlyType, firstVer);

        	if (familyName==null || familyName.isEmpty()) { 
        		_log.trace(" + Module name not defined ==> Automatic computation based on type");

        		if (fmlyType != null) {
	        		try { 
						String internalType = FrameworkUtil.getAliasForAdmin(context, "type", fmlyType, true);
		        		familyName = FrameworkUtil.autoName(context, internalType, "", policy, "", "", true, false);
		        		_log.trace("aliasType {}", internalType); 
	        		} 
	        		catch (MatrixException exception) { 
	        			_log.trace("WARNING: Error in BPS autoName with type: {}", fmlyType); 	        			
	        		} 
        		}
        		if (familyName==null || familyName.isEmpty()) {
        			familyName = "MODULE$" + ENOVersioningItem.buildConflictKey();
        			_log.trace("WARNING: Auto naming operation failed, we built one: {}", familyName);        			
        		}
        		_log.trace(" + Set module name to {}", familyName);
        		createFamilyReq.setFamilyName(familyName);
        	}
        	
        	if (firstVer==null || firstVer.isEmpty()) {
        		// No version provided => generate one
        		ENOVersioningPolicy policyObj = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
        		if(null != policyObj)
        		{
        			ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(context, policyObj, null);
        			if (_log.isTraceEnabled() && generator != null) {
        				_log.trace(" + Generator name: {} / Script id: {} - ({})", generator.getName(), generator.getScriptId());
        			}
        			
        			ENOVersioningType compileType = new ENOVersioningType(context, "Branch");
        			
        			switch (generator != null ? generator.getGeneratorMode() : 0) {
        			case 3:
            			firstVer = generator.computeFirstRevisionNumber(context, null, compileType, policyObj);
            			break;
        			
        			default:
        				firstVer = policyObj.getCompilePrimaryRevisionSequence(context).getFirstInSequence();
        				break;
        			}
    				_log.trace(" + Generated Version #: {}", firstVer);
        		}
        		
        		if (firstVer==null || firstVer.isEmpty())
        			firstVer = "A";

        		_log.trace(" + Set first version code to {}", firstVer);
        		createFamilyReq.setFirstVersionCode(firstVer);
        	}
        	
        	try {
	        	//create family
        		String maturity = null;
        		if (isAutoPromoteNeeded) {
            		ENOVersioningPolicy policyObj = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
            		if(null != policyObj) {
            			maturity = policyObj.getMaturityStateAlias("IN_WORK");
            			if (maturity != null && !maturity.isEmpty()) {
            				_log.trace(" + Auto-promote to maturity state: \"{}>\"", maturity);
            			} else
            				maturity = null;
            		}
        		}

	        	ENOVersioningMQL.run(context, "add module $1 branch $2 policy $3", new String[] {familyName, firstVer, policy});
	        	String familyId = ENOVersioningMQL.run(context, "print module $1 select $2 dump", new String[] {familyName, "uuid"});
	        	String branchId = ENOVersioningMQL.run(context, "print module $1 select $2 dump", new String[] {familyName, "branch[" + firstVer + "].uuid"});
	        	if(!familyId.isEmpty() && !branchId.isEmpty())
	        	{
	        		if (maturity != null) 
	    				ENOVersioningVersionBranch.promoteBranchToMaturityState(context, branchId, maturity);
	        		
	        		_log.trace(" + Set moduleId to {} and branchId to {}", familyId, branchId);
	        		createFamilyReq.setFamilyId(familyId);
	        		createFamilyReq.setFirstVersionId(branchId);
	        		
		        	//set branch title
		        	if(descFirstBranch != null){    			
		    			_log.trace(" + Set branch description to {}", descFirstBranch);

		    			ENOVersioningItemVersionHandlerFactory handler = _cache.getFactoryMIB();
		    			if (handler == null)
		    				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { branchId });
		    			ENOVersioningVersionImpl version = handler.createVersion(branchId);
		    			version.load(context);
		    			//fetch ModuleID from version
		    			ENOVersioningItemModule itemModule = (ENOVersioningItemModule) handler.createItem(context, version);

		    			if(descFirstBranch != null){    			
			    			itemModule.setBranchDescription(context, descFirstBranch, branchId);
			    			createFamilyReq.setFirstBranchDescription(descFirstBranch);
		    			}
		        	}

		        	if (_log.isTraceEnabled()) _log.trace("{}", createFamilyReq.toString());
	        	} else {
	        		createFamilyReq.setError(context, "NonLinearVersioning.Error.UnableToCreateModuleBranch", familyName, firstVer);
	        		continue;
	        	}

        	} catch (ENOVersioningException ex) {
        		createFamilyReq.setError(ex.getErrorNumber(), ex.getMessage());
        	} 
         	
        }	
        ENOVersioningRequestProcessor.checkStatusesFinal(createFamilyReqList);

		_log.trace("<-- ENOVersioningItemVersionServices::createFamilies()");
    }

	/**
	 * get default version number from Semantic Version path
	 * 
	 * @param context  context of the request
	 * @param reqList  list of version number requests (type, name, policy, path)
	 * 
	 * @throws ENOVersioningException
	 */
	public void computeVersionNumberFromSemanticVersionPath(Context context, List<IRequestVersionNumber> reqList)
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::computeVersionNumberFromSemanticVersionPath");

		_cache.setForbidIntents(context);


		// mutualize authoring handlers per same (Type/policy) pair
		Map<String, Map<String, ENOVersioningItemVersionHandlerAuthoring>> handlerCart =  new  HashMap<>();

		// make sure TNR cache is empty
    	_cache.clearTNRCache();
        for (IRequestVersionNumber version : reqList) {
        	// globals
        	VersionNumberRequest req = (VersionNumberRequest) version;
    		String fmlyType		 =	req.getObjectType();
    		String name			 = 	req.getName();
    		String policy 		 = 	req.getPolicy();
    		String path			 = req.getPath();
    		
    		Map<String, ENOVersioningItemVersionHandlerAuthoring> handlerCartByType = null;
    		// small cache
    		ENOVersioningItemVersionHandlerAuthoring handler = null;
    		
    		if (handlerCart.containsKey(fmlyType)) {
    			handlerCartByType = handlerCart.get(fmlyType);
    			if (handlerCartByType != null && handlerCartByType.containsKey(policy)) {
    				handler = handlerCartByType.get(policy);
    			}
    		}
	        if (handler == null) {
				_log.trace(" ... Search Handler for {} type", fmlyType);
	    		ENOVersioningItemVersionHandlerFactory factory = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactoryByType(context, _cache, fmlyType, policy, null, false);
	    		if (factory == null)
	    			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { fmlyType });
	    		handler =	factory.createAuthoringHandler(null);
	    		if (handlerCartByType == null) {
		    		handlerCartByType = new HashMap<>();
		    		handlerCart.put(fmlyType, handlerCartByType);
	    		}
	    		handlerCartByType.put(policy, handler);
	        }
			
			String defReturnValue = handler.computeVersionNumberFromSemanticVersionPath(context, req);
			_log.trace(" ... Default version number is {} for type: {}, name: {}, policy: {} & path: {}", defReturnValue, fmlyType, name, policy, path);

    		req.setCode(defReturnValue);
          	req.setStatus(Status.SUCCEEDED);
        }

		_log.trace("<-- ENOVersioningItemVersionServices::computeVersionNumberFromSemanticVersionPath");
	}

    /**
     * Compute the first version number of an object at creation
     * 
     * @param context  context of the request
     * @param type Type to be check
     * @param name new Name
     * @param policy policy of the object
     * 
     * @return first version number
     * @throws ENOVersioningException
     */
	public String computeVersionNumberAtCreation (Context context, String type, String name, String policy) throws ENOVersioningException {
    	String result = null; 	
    	
    	_log.trace("--> ENOVersioningItemVersionServices::computeVersionNumberAtCreation({},{},{})", type, name, policy);

    	ENOVersioningPolicy pol = ENOVersioningCache.getStaticPolicyInformation(context, policy, true);
    	if (pol == null)
    		throw new ENOVersioningCheckException(context, " ERROR: Not able to compute first revision # for Policy: " + policy);
    	result = pol.getFirstRevisionNumber(context, ENOVersioningType.getNonLinearVersioningStatusFromType(context, type), _cache);
    	
    	if (name != null  && !name.isEmpty()){
    		// Check in cache ANY TYPE
    		if (_cache != null && _cache.isTNRInCache(type, name, result)) {
        		result = ENOVersioningItem.buildConflictKey() + "$" + result;
    		} else if (ENOVersioningVersionBase.isUniqueTypeNameRevision(context, type, name, result)) {
        		result = ENOVersioningItem.buildConflictKey() + "$" + result;
    		}
    		
    		if (_cache != null) 
    			_cache.putTNRInCache(type, name, result);
    	}
    	
    	_log.trace("<-- ENOVersioningItemVersionServices::computeVersionNumberAtCreation() --> {}", result);
    	
        return result;
    } 
    
    /**
     * Get Semantic Version Path
     * 
     * @param context ENO Context of the request
     * @param idAndVersionsMap Map of all IDs and their version path request
     * 
     * @throws ENOVersioningException
     */
    public void computeSemanticVersionPaths(Context context, Map<String, IRequestVersionPath> idAndVersionsMap) throws ENOVersioningException
    {
    	_log.trace("--> ENOVersioningItemVersionServices::computeSemanticVersionPaths()");

        // Prepare data for batchRead, and analyze the add request
        Set<String> idsLoaded = new HashSet<>(idAndVersionsMap.size());
        int iterator = 0;
        for (Map.Entry<String, IRequestVersionPath> requestEntry : idAndVersionsMap.entrySet()) {
        	String key = requestEntry.getKey();
        	VersionPathRequest versionPathReq = (VersionPathRequest) requestEntry.getValue();

            versionPathReq.reset();
            if (_log.isTraceEnabled()) {
            	_log.trace(" {}: id: {} ==> computeSemanticVersionPaths request: {}", iterator, key, versionPathReq.toString());
            	iterator++;
            }
            versionPathReq.validate(context);
            idsLoaded.add(key);
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(idAndVersionsMap);

        _cache.setForbidIntents(context);

        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsLoaded.toArray(new String[0])), Selectable.FACTORY);
        
        // Check access and fetch data
        for (Map.Entry<String, IRequestVersionPath> requestEntry : idAndVersionsMap.entrySet()) {
        	String key = requestEntry.getKey();
        	VersionPathRequest versionPathReq = (VersionPathRequest) requestEntry.getValue();
        	versionPathReq.checkOrSetError(context, _cache.getContentBO(key));
          }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(idAndVersionsMap);

        // Create required handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);

        for (String key : idsLoaded){
			_log.trace(" ... Search Handler for {}", key);
            VersionPathRequest pathReq = (VersionPathRequest) idAndVersionsMap.get(key);
            pathReq.setVersionPath(null); // only used in exception case to remove old values

    		ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(key);
    		if (factory == null)
    			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });

            ENOVersioningVersionImpl version = _cache.getVersionFromCache(key);
            if (version == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
            
            // graph load at DEFAULT Version
			ENOVersioningItemVersionHandlerGraph graphHandler = factory.createGraphHandler();
			graphHandler.makeGraph(context, key, true);
			graphHandler.getVersionItemList(context, false);
			
			ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(key);
        	String semanticPath = authoringHandler.computeSemanticVersionPath(context, version); 
			_log.trace(" ... Semantic Version path for {} is {}", key, semanticPath);
    		pathReq.setVersionPath(semanticPath);
    		pathReq.setStatus(Status.SUCCEEDED);
        }


    	_log.trace("<-- ENOVersioningItemVersionServices::computeSemanticVersionPaths");
    }
    
    /**
     * Updates proxies of provided versions
     * @throws ENOVersioningException 
     */
    public void updateProxies(Context context, List<IRequestUpdateProxy> requestList) throws ENOVersioningException{
    	if(null == requestList) return;
        UpdateProxiesServices serviceImpl = new UpdateProxiesServices(this.getCache());
        serviceImpl.updateProxies(context, requestList);

    }


    /**
     * Set matching code. Used to autofix missing limitedCode to have a consistent number between EDM & NV
     * @param context,    Context of the request
     * @param requestList, List defining the Version to be updated
     */
    public void setMatchingCode(Context context, List<IRequestMatchingCode> requestList) 
            throws ENOVersioningException {
        if (requestList == null) return;
        
        ComputeCodeServices codeService = new ComputeCodeServices(this.getCache());
        codeService.setMatchingCode(context, requestList);
        
    }
    /**
     * Get iterations graph for address item. This getter should only be invoked on MIB
     * 
     * @param context
     * @param physicalId
     * @return iterations graph
     * @throws ENOVersioningException
     */
    public String getIterationsGraph(Context context, String physicalId) throws ENOVersioningException  {
    	_log.trace("--> ENOVersioningItemVersionServices::getIterationsGraph");
    	
        ENOVersioningItemVersionHandlerFactory handlerFactory = ENOVersioningItemVersionHandlerFactory.
                getAppropriateHandlerFactory(context, _cache, physicalId);
        if (handlerFactory == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { physicalId });

        if (!(handlerFactory instanceof ENOVersioningItemVersionHandlerMIBFactory))
        	throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MIBOnly");

        ENOVersioningVersionBranch manager = (ENOVersioningVersionBranch) handlerFactory.createVersion(physicalId);
        
        String result = manager.getIterationsGraph(context);

    	_log.trace("<-- ENOVersioningItemVersionServices::getIterationsGraph {}", result);
    	
    	return  result;
    }
    
	/**
	 * Restore iteration. This getter should only be invoked on MIB
	 * 
	 * @param context
	 * @param physicalId
	 * @param phIdRevInGraph iteration to restore
	 * @param fullGraph true to return the full iterations graph
	 * @return iterations graph or empty graph
	 * @throws ENOVersioningException
	 */
    public String restoreIteration(Context context, String physicalId, String phIdRevInGraph, boolean fullGraph) throws ENOVersioningException  {
    	_log.trace("--> ENOVersioningItemVersionServices::restoreIteration");
    	
    	String result = null;
        ENOVersioningItemVersionHandlerFactory handlerFactory = ENOVersioningItemVersionHandlerFactory.
                getAppropriateHandlerFactory(context, _cache, physicalId);
        if (handlerFactory == null)
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { physicalId });

        if (!(handlerFactory instanceof ENOVersioningItemVersionHandlerMIBFactory))
        	throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.MIBOnly");
        ENOVersioningVersionBranch manager = (ENOVersioningVersionBranch) handlerFactory.createVersion(physicalId);
        
    	manager.restoreIteration(context, phIdRevInGraph);
    	
    	if (fullGraph) {
    		// return full graph
    		result = getIterationsGraph(context, physicalId);
    	} else {
    		// return empty Graph not to refresh on client side
    		result = "{}";
    	}
    	_log.trace("<-- ENOVersioningItemVersionServices::restoreIteration {}", result);
    	
    	return  result;
    }
    
    /**
     * return properties that drive the versioning behavior linked to a given objectId:
     * 
     *  level 
     *  			flag on which revision/version mapping is applied:
     *  			none, primary (single level from revision to version), both (revision + version)
     * 
     *  mode
     * 				flag on which mastering strategy imposes for this version
     * 				none - no specific item 
     * 				graph - versions belongs to common item graph
     * 				specific - 1 item by object version
     * 				linear -  LINEAR CASE
     * 
     * item
     * 				item ID
     * 
     * baseline => baseline item in configured context
     * 
     * @param context
     * @param physicalId
     * @return map of properties
     * @throws ENOVersioningException
     */
    public Map<String, String> getVersionInformation(Context context, String physicalId) throws ENOVersioningException  {
    	_log.trace("--> ENOVersioningItemVersionServices::getVersionInformation({})", physicalId);
    	
		Map<String, String> ser = new HashMap<>();
		ENOVersioningItemVersionHandlerFactory handlerFactory = ENOVersioningItemVersionHandlerFactory
				.getAppropriateHandlerFactory(context, _cache, physicalId);
		if (handlerFactory == null)
			throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { physicalId });

		switch (handlerFactory.getVersionLevel()) {
		case 5:
			ser.put("level", "none");
			break;
		case 6:
			ser.put("level", "primary");
			break;
		case 7:
			ser.put("level", "both");
			break;
			default:break;
		}

		switch (handlerFactory.getVersionMode()) {
		case 1:
			ser.put("mode", "none");
			break;
		case 2:
			ser.put("mode", "graph");
			ENOVersioningVersionImpl versionCache = _cache.getVersionFromCache(physicalId);

			if (versionCache != null) {
				String itemId = versionCache.getItemId(context);
				// item
				if (itemId != null && !itemId.isEmpty()) {
					ser.put("item", itemId);

					// baseline only in configured context
					if (handlerFactory.isConfiguredItem() == 2) {
						String baselineId = (String) versionCache.getBaselineItem(context).get("baseline");

						if (baselineId != null) {
							ser.put("baseline", baselineId);
						}
					} 
				}
			}
			break;
			
		case 3:
			ser.put("mode", "specific");
			versionCache = _cache.getVersionFromCache(physicalId);

			if (versionCache != null) {
				String itemId = versionCache.getItemId(context);
				// item
				if (itemId != null && !itemId.isEmpty()) {
					ser.put("item", itemId);
				}
			}
			
			break;
			
		case 4:
			ser.put("mode", "linear");
			break;				
		default:
			break;
		}
		
		if (_log.isTraceEnabled()) {
			_log.trace("<-- ENOVersioningItemVersionServices::getVersionInformation()");

			for (Map.Entry<String, String> ns : ser.entrySet()) {
				_log.trace("+ {}: {}", ns.getKey(), ns.getValue());
			}
		}
		return ser;
    }
    

    /**
     * Update Composition in couple FATHER/CHILD.
     * 
     * @param context  context of the request
     * @param options  options
     * @param reqMap   list of requests information
     * 
     * @throws ENOVersioningException
     */
	public void editCompositionInformation(Context context, ENOVersioningOptions options,
			List<IRequestCompositionEdit> reqMap) throws ENOVersioningException {
	_log.trace("--> ENOVersioningItemVersionServices::editCompositionInformation()");
		// Prepare data for batchRead, and analyze the add request
        Set<String> idsLoaded = new HashSet<>(2 * reqMap.size());
        int iterator = 0;

        // First analyze all the requests
        for (IRequestCompositionEdit requestEntry : reqMap) {
        	EditCompositionRequest editCompoReq = (EditCompositionRequest) requestEntry;
        	String father = editCompoReq.getFatherId();
        	String child = editCompoReq.getChildId();
            int operator = editCompoReq.getOperation();
            _log.trace(" {}: Operator: {} / Father: {} / Child: {}", iterator++, operator, father, child);

            idsLoaded.add(father);
            idsLoaded.add(child);
            
            // always reset request as always available for update
            editCompoReq.reset();

            // Detect invalid state
            editCompoReq.validate(context);
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);
        
        _cache.setForbidIntents(context);

		ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsLoaded.toArray(new String[0])), Selectable.FACTORY);
        
        // Check access and fetch data
        for (IRequestCompositionEdit requestEntry : reqMap) {
        	EditCompositionRequest editCompoReq = (EditCompositionRequest) requestEntry;
        	String father = editCompoReq.getFatherId();
        	String child = editCompoReq.getChildId();
	            
	        // force check for owning object as well
	        editCompoReq.checkOrSetError(context, _cache.getContentBO(father));
	        editCompoReq.checkOrSetError(context, _cache.getContentBO(child));
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);

        // Create required handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);

     	 // Manage further operations
        for (IRequestCompositionEdit requestEntry : reqMap) {
        	EditCompositionRequest editCompoReq = (EditCompositionRequest) requestEntry;
        	String father = editCompoReq.getFatherId();
        	String child = editCompoReq.getChildId();
        	int operation = editCompoReq.getOperation();

			// Retrieve handler for given father
	        ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(father);
	        if (factory == null)
	            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { father });
 
	        // Call DefaultVersionHandler    	    	        
	        ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(father);
	        	
	        switch (operation) {
	        case 1: // add
	        	try {
	        		authoringHandler.addCompositionRelationship(context, child, this);
	        		editCompoReq.setStatus(Status.SUCCEEDED);
	        	} catch(ENOVersioningException ex) {
	        		editCompoReq.setError(ex.getErrorNumber(), ex.getMessage());
	        		throw ex;
	        	} 
	        	break;
	        case 2: // remove
	        	
	        	try {
	        		authoringHandler.removeCompositionRelationship(context, child);
	        		editCompoReq.setStatus(Status.SUCCEEDED);
	        	} catch(ENOVersioningException ex) {
	        		editCompoReq.setError(ex.getErrorNumber(), ex.getMessage());
	        		throw ex;
	        	} 
	        	break;
	        default:
				editCompoReq.setError(context, "NonLinearVersioning.Error.UnknownEditIntentOperation");
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.UnknownEditIntentOperation");
	        }
        }

        if (_log.isTraceEnabled()) {
    		_log.trace("<-- ENOVersioningItemVersionServices::editCompositionInformation()");

    		// Final update for better display
            for (IRequestCompositionEdit requestEntry : reqMap) {
                _log.trace("+ {}: {}", requestEntry);
            }        	
        }
     
	}
	
    /**
     * Get Composition Information for a given object. Note: this object should not
     * have the Alternate flag.
     * 
     * @param context  context of the request
     * @param options  options
     * @param reqMap   map of requests information
     * 
     * @throws ENOVersioningException
     */
	public void getCompositionInformation(Context context, ENOVersioningOptions options,
			Map<String, IRequestGetComposition> reqMap) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::getCompositionInformation()");
		// Prepare data for batchRead, and analyze the add request
        Set<String> idsLoaded = new HashSet<>(reqMap.size());
        int iterator = 0;

        _log.trace("  ==> Analyze input requests:");

        // First analyze all the requests
        for (Map.Entry<String, IRequestGetComposition> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	GetCompositionRequest getCompoReq = (GetCompositionRequest) requestEntry.getValue();
            getCompoReq.reset();
            
            // Need to access full options so we can use it for Intent mask
            getCompoReq.prepareAttributesAccess(context, options);

            if (_log.isTraceEnabled()) {
            	_log.trace(" {}: id: {} ==> getVersionInformation request: {}", iterator, key, getCompoReq.toString());
            	iterator++;
            }
            getCompoReq.validate(context);
            idsLoaded.add(key);
        }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);

        _cache.setForbidIntents(context);

        ENOVersioningBatchRead read = new ENOVersioningBatchRead(_cache);
        read.loadBOs(context, new StringList(idsLoaded.toArray(new String[0])), Selectable.FACTORY);
        
        // Check access and fetch data
        for (Map.Entry<String, IRequestGetComposition> requestEntry : reqMap.entrySet()) {
        	String key = requestEntry.getKey();
        	GetCompositionRequest getCompoReq = (GetCompositionRequest) requestEntry.getValue();
        	getCompoReq.checkOrSetError(context, _cache.getContentBO(key));
          }

        // Ensure that all the requests have succeeded
        ENOVersioningRequestProcessor.checkStatuses(reqMap);

        // Create required handlers
        Map<String, ENOVersioningItemVersionHandlerFactory> factoryMap = new HashMap<>();
        ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactories(context, _cache, idsLoaded, factoryMap);
                
        // Final Loop to Compute Result
        _log.trace("  ==> Search for Children object:");
		for (Map.Entry<String, IRequestGetComposition> requestEntry : reqMap.entrySet()) {
			String key = requestEntry.getKey();
			GetCompositionRequest getCompoReq = (GetCompositionRequest) requestEntry.getValue();
			
			_log.trace(" ... Search Handler for {}", key);
			ENOVersioningItemVersionHandlerFactory factory = factoryMap.get(key);
			if (factory == null)
				throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });

            ENOVersioningVersionImpl father = _cache.getVersionFromCache(key);
            if (father == null)
                throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.HandlerUndefined", new String[] { key });
            
            getCompoReq.setFather(father);
            

			ENOVersioningItemVersionHandlerAuthoring authoringHandler = factory.createAuthoringHandler(key);

			List<ENOVersioningVersionImpl> children = authoringHandler.getChildren(context);
			getCompoReq.setChildren(children);

			if (children != null && !children.isEmpty()) {
				for (ENOVersioningVersionImpl child : children) {
					String childPHId = child.getPhysicalId(); 

					GetCompositionRequest req = new GetCompositionRequest(childPHId, 'E', 'B');
					authoringHandler.applyAttributesClauses(context, options, req, child);
				}
			}
			
            //
            // Add 3DEXPERIENCE/NLS data to the main request version
            //
            authoringHandler.applyAttributesClauses(context, options, getCompoReq, father);
			getCompoReq.setStatus(Status.SUCCEEDED);

		}


		if (_log.isTraceEnabled()) {
    		_log.trace("<-- ENOVersioningItemVersionServices::getCompositionInformation()");

    		// Final update for better display
            for (Map.Entry<String, IRequestGetComposition> requestEntry : reqMap.entrySet()) {
                _log.trace("+ {}: {}", requestEntry.getKey(),requestEntry.getValue());
            }        	
        }
	}

	public Map<String, ENOVersioningCreatingVersionInTrans> getCloneReviseTargetFromTransaction(String phId) {
        Map<String, ?> lastVersionTransaction =
        		ENOVersioningCache.getCurrentTransactionCloneRevise();
        return (Map<String, ENOVersioningCreatingVersionInTrans>) lastVersionTransaction.get(phId);
	}

	
	/**
	 * Returns the selectable of the attribute to display for a given type:
	 * label (0) or revision (1).
	 *  
	 * @param context context of the request
	 * @param type Type to be check
	 * @param category Attribute Category, label or revision
	 * 
	 * @return attribute selectable
	 * @throws ENOVersioningException
	 */
	public String getAttributeToDisplay(Context context, String type, int category) throws ENOVersioningException {
    	String attrName = null;

    	//Get Base status and check if applicable
		ENOVersioningType noStat =  ENOVersioningType.getNonLinearVersioningStatusFromType(context, type);
		switch(category) {
		case 0:
			if (noStat.isIRPC()) {
				attrName = "attribute[PLMEntity.V_Name]";
			} else {
				attrName = noStat.getLabelAttribute(); 
			}
			if (attrName == null) {
				attrName = "attribute[Title]"; 
			}
	    	_log.trace(" -- ENOVersioningItemVersionServices::getAttributeToDisplay({},ds6w:label) ==> {}", type, attrName);
		break;
		case 1:
			attrName = "revision";
			if(Flags.ACTIVATE_HIDE_SECONDARY_REVISION) {
				if (noStat.isIRPC())
					if (! this.isSecondaryRevisionLevelAuthoration(context))
						attrName = "majorrevision";
			}
	    	_log.trace(" -- ENOVersioningItemVersionServices::getAttributeToDisplay({},ds6w:revison) ==> {}", type, attrName);
		break;
		default:
	    	_log.trace(" -- ENOVersioningItemVersionServices::getAttributeToDisplay({},undefined attribute category) ==> WARNING", type);
	    	break;
		}
		
        return attrName;
	}
	
	public boolean isSecondaryRevisionLevelAuthoration(Context context) throws ENOVersioningException {
		final String VAR_MIN_ACCESS = "EnableMinorRevisionAuthoringCommands";
		// query if expression exists on SYSTEM
		
		if (_SecondaryRevisionLevelAuthoration ==0) {
			
	    	String mqlResult =  ENOVersioningMQL.run(context, "list expression $1", new String[] {VAR_MIN_ACCESS}).trim();
			_log.trace("   . List {}: <{}>", VAR_MIN_ACCESS, mqlResult);
			
	    	if (!mqlResult.isEmpty()) {
	    			    		
	    		mqlResult =  ENOVersioningMQL.run(context, "print  expression $1 select $2 dump", new String[] {VAR_MIN_ACCESS, "value"}).trim();
				_log.trace("   . Get {}: <{}>", VAR_MIN_ACCESS, mqlResult);

				if (mqlResult.equalsIgnoreCase("FALSE")) {
					_SecondaryRevisionLevelAuthoration = 1;
				} else {
					_SecondaryRevisionLevelAuthoration = 2;
				}
	    	}
        	_log.trace(" -- ENOVersioningItemVersionServices::isSecondaryRevisionLevelAuthoration() ==> {}", _SecondaryRevisionLevelAuthoration);
		}
		return _SecondaryRevisionLevelAuthoration == 2;
	}

    	
	/** 
	 * Set the information linked to the set of attributes for the given version objects list 
	 * @param context
	 * @param versionObjList
	 * @param attrSet
	 * @param objectBO content used to build the selectables, Selectable.ALL if null
	 * @param extraSelectable additional selectable
	 * @throws ENOVersioningException
	 */
	public void setAttributeValues(Context context, List<ENOVersioningVersionImpl> versionObjList, Set<String> attrSet, ContentBO objectBO, String extraSelectable)
			throws ENOVersioningException {
		if (null == attrSet) {
			attrSet = new HashSet<>();
		}
		_log.trace("--> ENOVersioningItemVersionServices::setAttributeValues({} version(s) for {} attribute(s) )", versionObjList.size(), attrSet.size());
		
		// CONVERT TO MQL SELECTABLE 
		int sizeOfList = versionObjList.size();
		List<String> physicalIdList = new ArrayList<>(sizeOfList);
		
		// Creation of the list of all physical ids which will be used in the query
		for(ENOVersioningVersionImpl version : versionObjList)
		{
			if(null == version.getVersionContent()){
				continue;
			}
			String physicalID = version.getVersionContent().getObjectId();
			_log.trace("[DEBUG] Version content: {} | Physical ID: {}", version, physicalID);
			if(physicalID != null){
				physicalIdList.add(physicalID);
			}
		}
		
		if(0==physicalIdList.size()) {
			_log.trace("<-- ENOVersioningItemVersionServices::setAttributeValues(all MIB versions)");
			return;
		}
		// Use attribute list to extract value
		StringList selectList = new StringList();
		selectList.addAll((null != objectBO) ? Selectable.buildSelectablesFromDataTagsForVersion(objectBO.tags) : Selectable.ALL);
        if (null != extraSelectable && !extraSelectable.isEmpty()) {
        	selectList.add(extraSelectable);
        }
		for(String attribute : attrSet){
			if (attribute != null && !attribute.isEmpty()) {
				ENOVersioningAttributeDefinition attributeDefinition = ENOVersioningAttributeDefinition.getAttributeDefinition(context, attribute);
				String selectable = attributeDefinition.getSelectable();
				selectList.add(selectable);
			}
		}
		_log.trace("Attribute to search for: {}",selectList);
		_log.trace("ID list: {}",physicalIdList);
		_log.trace("Selectables list: {}",selectList);
		QueryIterator queryIterator = null;
        QueryParams query = QueryParams.getParams().setIds(new StringList(physicalIdList)).setSelectStatements(selectList);
        try {
            queryIterator = query.exec(context);
            while (queryIterator.hasNext()) {
                BusinessObjectWithSelect objSelect = (BusinessObjectWithSelect) queryIterator.next();
                
                if (objSelect != null) {
                	_log.trace("Business Object: {}", objSelect.toString());
	                // Set physical Id
					String physicalId = objSelect.getSelectData("physicalid");
					ENOVersioningVersionImpl version = _cache.getVersionFromCache(physicalId);
					if (version == null) {
						continue;
					}

                	_log.trace("{} ==> Version physicalId: {}", physicalId);
					version.setVersionFromSelect(context, objSelect);

					// allow regular cache to support both call mode
					version.setLoaded();

					Map<String,ENOVersioningAttribute> versionAttributes = version.getAttributeValues();
					if (versionAttributes == null)
						versionAttributes = new HashMap<>(attrSet.size());
	
					for(String attribute : attrSet){
						if (attribute != null && !attribute.isEmpty() ) {
						
							ENOVersioningAttributeDefinition attributeDefinition = ENOVersioningAttributeDefinition.getAttributeDefinition(context, attribute);
							String selectable = attributeDefinition.getSelectable();
							boolean basicAttribute = attributeDefinition.isBasicAttribute();
							boolean multipleValues = attributeDefinition.isMultipleValues();

							String attrValue = objSelect.getSelectData(selectable);
							short attrType = Short.valueOf(objSelect.getSelectDataType(selectable));
							
							ENOVersioningAttribute objectVersioningAttribute = computeAttributeValues(context, attribute, attrValue, attrType, basicAttribute, multipleValues);
							if(null == objectVersioningAttribute){
								continue;
							}
							versionAttributes.put(attribute, objectVersioningAttribute);							
						}		
					}
					// set Version Object attributes
					version.setAttributeValues(versionAttributes);
					
                }
            }
        } catch (MatrixException ex) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryAttributes", ex);
        } finally {
            if (queryIterator != null)
            	queryIterator.close();
        }
        _log.trace("<-- ENOVersioningItemVersionServices::setAttributeValues()");
	}
	
	/**
	 * Compute attribute value for one object 
	 * 
	 * @param context 
	 * @param attrName
	 * @param Value
	 * @param dataType
	 * @param isBasicAttribute
	 * @param isMultipleValues
	 * @return attribute, null if no value or unknown type
	 * @throws ENOVersioningException
	 */
	public static ENOVersioningAttribute computeAttributeValues(Context context, String attrName, String Value, short dataType, boolean isBasicAttribute, boolean isMultipleValues) 
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::computeAttributeValues({},{},{})", attrName, Value, dataType);
		
		ENOVersioningAttribute objectVersioningAttribute = null;
		if (Value != null && !Value.isEmpty()) {

			Value.split("\u0007");

			switch (dataType) {
			case 1:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 1, Value, '\u0007'));
				_log.trace("    {}: {} String", attrName, Value);
				break;
				
			case 2:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 2, Value, '\u0007'));
				_log.trace("    {}: {} Integer", attrName, Value);
				break;
				
			case 3:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 3, Value, '\u0007'));
				_log.trace("    {}: {} Real", attrName, Value);
				break;
				
			case 4:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 4, Value, '\u0007'));
				_log.trace("    {}: {} Timestamp", attrName, Value);
				break;

			case 5:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 5, Value, '\u0007'));
				_log.trace("    {}: {} Boolean", attrName, Value);
				break;
			
			case 6:
				objectVersioningAttribute = (new ENOVersioningAttribute((short) 6, Value, '\u0007'));
				_log.trace("    {}: {} Binary", attrName, Value);
				break;

			default:
				_log.trace("    {}: {} undefined", attrName, Value);
				objectVersioningAttribute = null;
				break;
			}
			// Manage single or multiple value flag for composite classes
			if (objectVersioningAttribute != null) {

				if ( !isBasicAttribute && isMultipleValues) {
					objectVersioningAttribute.setSingleOrMultipleValues(true);
				}

				objectVersioningAttribute.setAsBasicAttribute(isBasicAttribute);
			}
		}

		_log.trace("<-- ENOVersioningItemVersionServices::computeAttributeValues() ==> {}", objectVersioningAttribute);

		return objectVersioningAttribute;
	}	
	
	/**
	 * Generates eService LWC UserFact Events associated to Deleted Objects 
	 */
	private void LogDeleteEvents (Context context, Map<String, IRequestDeleteVersion> deleteVersionReqMap) throws ENOVersioningException {
		
		_log.trace("--> ENOVersioningItemVersionServices::LogDeleteEvents({} request(s)) ", deleteVersionReqMap.size());

        List<LWCEvent> eventList = new ArrayList<>();
        String sCESTamp = null;
        
		try {
        	// Generates Event only if access to transaction CESTAMP
            if (!context.isTransactionActive()) {
            	_log.trace("<-- ENOVersioningItemVersionServices::LogDeleteEvents(Transaction Inactive)");
            	return;
            }
            sCESTamp = context.getCEStamp();
            
            LWCServices.beginUserfact(context, "LogUnderAction", "");

            // Analyze all Deleted version for Event Generation
            for (Map.Entry<String, IRequestDeleteVersion> requestEntry : deleteVersionReqMap.entrySet()) {
    	    	DeleteVersionRequest deleteReq = (DeleteVersionRequest) requestEntry.getValue();
    	    	String versionPID = deleteReq.getVersionPhysicalId();
            	String objectLID = deleteReq.getObjectLogicalId();
    	    	String objectMID = deleteReq.getObjectMajorId();
            	String objectType = deleteReq.getObjectType();
            	CommonVersionRequest.EventOperation operation = deleteReq.getExecutedOperation();
            	
            	_log.trace("+ PhyId: {} / LogId: {} / MajId: {} / Type: {} s/ Oper: {}", versionPID, objectLID, objectMID, objectType, operation);
            	if(operation == CommonVersionRequest.EventOperation.Delete)
	            	switch (deleteReq.getType())
            		{
        	    	case 'B':
        	    		String addInfo = objectType + 
        	    						" " + deleteReq.getObjectName() + " " + deleteReq.getVersionCode(); 

						LWCEvent event = new LWCEvent(versionPID, 
        	    				objectLID,
    		                    objectMID, 
    		                    objectType,
    		                    false, "Delete", addInfo);
        	    		eventList.add(event);
        	    		break;
        	    	case 'R':
        	    		LWCEvent eventObject = new LWCEvent(versionPID, 
        	    				objectLID, 
        	    				objectMID, 
        	    				objectType,
    		                    true, "Delete", "");
	        	    	eventList.add(eventObject);
            	    	break;
    	    		default:
    	    			break;
            		} // switch
            }
            LWCServices.logEvents(context, eventList);
            LWCServices.endUserfact(context);

        } catch (matrix.util.MatrixException me) {
            throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.LogReviseEvent", me);
        } finally {  
        	// display all logged events
        	if (_log.isTraceEnabled()) {
            	_log.trace("<-- ENOVersioningItemVersionServices::LogDeleteEvents() {} event(s) for CESTAMP=\"{}\"", eventList.size(), sCESTamp);
            	int i = 0;
                for (LWCEvent eventFinal : eventList) {
                	_log.trace("{}: {} ", i++, eventFinal);
                }
        	}
        }
	}

	/**
	 * Get Site Ownership Status 
	 * @param context 
	 * @param objectPhysicalId
	 * @return 1 local, 2 distant, 0 other
	 * @throws ENOVersioningException
	 */
	public static int getLocalDistantStatus(Context context, String objectPhysicalId) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::getLocalDistantStatus({})", objectPhysicalId);
		
		int status = 1; // default local
		
		if (objectPhysicalId != null && !objectPhysicalId.isEmpty()) { 
			
			// Prepare WHERE clause
    		ENOVersioningQueryBuilder queryBuilder = new ENOVersioningQueryBuilder()
				        .whereExpr(ExprOp.EQ, "attribute[PLMExchangeStatusDS.V_OID]", objectPhysicalId);
    		_log.trace("Where clause to get Item EXCHANGE STATUS from: {}",queryBuilder.getWhereExpression());
    		
			// Set Business Object Pattern 
	        queryBuilder.setBusinessObjectType("PLMExchangeStatusDS");

	        // Set Attribute List to Extract
    		StringList selectStmts = new StringList();
    		selectStmts.add("attribute[PLMExchangeStatusDS.V_OID]");
    		selectStmts.add("attribute[PLMExchangeStatusDS.V_EditionTokenStatusCD]");

    		QueryIterator exchangeIite = null;
    		try {
        		_log.trace("Execute item Site Ownership search...");
    			exchangeIite = queryBuilder.getIterator(context, selectStmts, (short) 0);

    			if (exchangeIite != null && exchangeIite.hasNext()) {
        			BusinessObjectWithSelect bows = (BusinessObjectWithSelect) exchangeIite.next();
        			if (bows != null) {
        				String exchangeOID = bows.getSelectData("attribute[PLMExchangeStatusDS.V_OID]");
        				String exchangeCD = bows.getSelectData("attribute[PLMExchangeStatusDS.V_EditionTokenStatusCD]");
        				
        				_log.trace("+ {} ==> CD: {} / EE: {}", exchangeOID, exchangeCD);
        				
        				if (exchangeOID != null && !exchangeOID.isEmpty()) {
        					switch(exchangeCD) {
        					case "LOCAL":
        					case "DELEGATOR": 
        							status=1;
        															break;
        					case "DISTANT":
        					case "LOCKED":
        					case "OUTGOING":
        					case "DELEGATED":
        					case "FORWARD": status=2;
        															break;
        					case "INCOMING":
        					case "UNKNOWN":
        					default: status=0; break;
        					}
        				}
        				
        			}
    			}
    			queryBuilder.close(context);
   			 } catch (MatrixException ex) {
    	        	throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.QueryExchangeStatus",ex);
   			 } finally {
  			 		_log.trace("Close Site Ownership Search...");
		             if (null != exchangeIite) exchangeIite.close();
   			 }
		}
		_log.trace("<-- ENOVersioningItemVersionServices::getLocalDistantStatus({}) --> {}", objectPhysicalId, status);
		return status;
	}

	public static String getNameFromM1Id(Context context, String physicalId) {
		String name = physicalId;
		
		try {
			StringList fields = new StringList();
			fields.add("type");
			fields.add("name");
			fields.add("revision");
			BusinessObjectWithSelect bo = new BusinessObject(physicalId).select(context, fields);
			name = bo.getSelectData("type") + " " + bo.getSelectData("name") + " " + bo.getSelectData("revision");
		} catch (Exception e) {
			// Ignore: keep the physical id as name
		}
		return name;
	}


    public ENOVersioningCache getCache()
    {
    	return _cache;
    }
    
	/**
	 * Activate or deactivate SQL trace in Database
	 * @param context 
	 * @param typeAction trace type
	 * @param fileName trace file, computed from the environment if empty
	 * @param activate true to activate the traces
	 * @throws ENOVersioningException
	 */
	public static void setSQLTraces(Context context, String typeAction, String fileName, boolean activate) 
			throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::setSQLTraces({},{},{})", typeAction, activate, fileName);
		
		String traceOutput ="?";
    	try {
    		MQLCommand cmd = new MQLCommand();
    		if (activate) {
    			if( fileName==null || fileName.isEmpty()) {
    				String System_ODT_OUT_FOLDER = System.getenv("ADL_ODT_OUT");
    				String System_ODT_LOG_NAME = System.getenv("ODT_LOG_NAME") + "_" + typeAction +".log";
    				
    				fileName = System_ODT_LOG_NAME;
    				if( System_ODT_OUT_FOLDER != null ) {
    		    		fileName = Paths.get(System_ODT_OUT_FOLDER, System_ODT_LOG_NAME).toString();
    				}
    				
    				_log.trace(" * Traces will be stored in file name {} with tags {}", fileName, typeAction);
    			}
    			cmd.executeCommand(context, "trace type $1 filename $2 all", new String[]{ typeAction, fileName });
    			cmd.executeCommand(context, "trace type $1 $2 full", new String[]{ typeAction, "on" });
    		} else {
    			cmd.executeCommand(context, "trace type $1 $2 full", new String[]{ typeAction, "off" });
    		}
    		if (cmd.executeCommand(context, "print $1 ", new String[]{ "trace" })) {
    			traceOutput = cmd.getResult();
    		}
		} catch (Exception ex) {
			_log.trace("ENOVersioningItemVersionServices::setSQLTraces failed: "+ ex.getMessage());
		}
		_log.trace("<-- ENOVersioningItemVersionServices::setSQLTraces({})", traceOutput);
	}

	/**
	 * Analyse Matrix Client Task output
	 * @param context 
	 * @throws ENOVersioningException
	 */
	public List<String> getClientTask(Context context) throws ENOVersioningException {
		_log.trace("--> ENOVersioningItemVersionServices::getClientTask()");

		ENOVersioningGlobalStatus globalStatus =  null;
		List<String> returnClientTask = new ArrayList<>();

		_log.trace(" + Analyze ClientTask log on current transaction:");

		ClientTaskList clientTaskList = context.getClientTasks();

		int i = 0;
		for (Iterator<ClientTask> iterator = clientTaskList.iterator(); iterator.hasNext();) {
			ClientTask clientTask = iterator.next();

			int reason = clientTask.getReason();
			String taskData = clientTask.getTaskData();

			if (_log.isTraceEnabled()) {
				String reasonName = "?";
				if (reason == ClientTask.reasonExternal) {
					reasonName = "External";
				} else if (reason == ClientTask.reasonAppl) {
					reasonName = "Appl";
				} else if (reason == ClientTask.reasonNoticeMsg) {
					reasonName = "NoticeMsg";
				} else if (reason == ClientTask.reasonWarningMsg) {
					reasonName = "WarningMsg";
				} else if (reason == ClientTask.reasonErrorMsg) {
					reasonName = "ErrorMsg";
				} else if (reason == ClientTask.reasonOpenView) {
					reasonName = "OpenView";
				} else if (reason == ClientTask.reasonEditView) {
					reasonName = "EditView";
				} else if (reason == ClientTask.reasonCheckin) {
					reasonName = "Checkin";
				} else if (reason == ClientTask.reasonCheckout) {
					reasonName = "Checkout";
				} else if (reason == ClientTask.reasonNoTask) {
					reasonName = "NoTask";
				} else if (reason == ClientTask.reasonUpdateClientTask) {
					reasonName = "UpdateClientTask";
				} else if (reason == ClientTask.reasonPushContext) {
					reasonName = "PushContext";
				} else if (reason == ClientTask.reasonPopContext) {
					reasonName = "PopContext";
				} else if (reason == ClientTask.reasonErrorAfterCommit) {
					reasonName = "ErrorAfterCommit";
				}
				_log.trace("+ {}: Reason ==> {} ({}) / Data <{}>", i, reasonName, reason, taskData);
			}

			Status status = Status.SUCCEEDED;
			if (reason == ClientTask.reasonNoticeMsg) {
				status = Status.SUCCEEDED;
			} else if (reason == ClientTask.reasonWarningMsg) {
				status = Status.SUCCEEDED;
			} else if (reason == ClientTask.reasonErrorMsg || reason == ClientTask.reasonErrorAfterCommit) {
				status = Status.ERROR;
			}
			// Decode error if EKL program message
			if (status == Status.ERROR) {

				Map<String, String> emsQueryMap = MatrixExceptionUtils.decodeEKLProgramMessage(taskData);
				if (emsQueryMap != null) {
					if (globalStatus == null) {
						globalStatus = new ENOVersioningGlobalStatus();
					}

					// the BL error becomes the main one
					globalStatus.AddNotification(context, status, "NonLinearVersioning.Error.BusinessLogic", emsQueryMap.get("msg"));

					if (_log.isTraceEnabled()) {
						_log.trace(" ==> Record BL notification: Reason ==> {} - {} - {} - <{}>", emsQueryMap.get("event"),
								emsQueryMap.get("type"), emsQueryMap.get("id"), emsQueryMap.get("msg"));
					}
				}
			}
			returnClientTask.add(taskData);
		}
		_log.trace("<-- ENOVersioningItemVersionServices::getClientTask() --> {}",returnClientTask);
		return returnClientTask;
	}
    
	/**
	 * Get current txn CESTAMP
	 * @param context
	 * @return CESTAMP, null if not accessible
	 */
	public static String getTransactionCEStamp(Context context) {
		String CEStamp = null;
		try {
			CEStamp = context.getCEStamp();
		} catch (Exception ex) {
			_log.trace("Listener ENOVersioningImportTransactionListener failed: No access to transaction CESTAMP");
		}
		_log.trace(" -- ENOVersioningItemVersionServices::getTransactionCEStamp() --> {}", CEStamp);
		return CEStamp;
	}
    
	/**
	 * Execute data completion based on input parameter for every object passed into the request CompletionRequestList
	 * @param context
	 * @throws ENOVersioningException 
	 */
	public void getDataCompletion(Context context, List<IRequestCompletion> requestCompletionList) throws ENOVersioningException {
	   	CompletionServices completionImpl = new CompletionServices();
	   	completionImpl.getDataCompletion(context, requestCompletionList);
	}
	/**
	 * Return the object from the cache if exists.
	 * @param physicalId, Physical Id of the Object to be retrieved
	 * @return Version
	 */
	public ENOVersioningVersion getVersionFromCacheById(String physicalId) throws ENOVersioningException {
		return _cache.getVersionFromCache(physicalId);
	}


    /**
	 * Builds a request for data completion (bulk)
	 * 
	 * @param physicalIds,
	 *            List of the versions physcial Ids to be processed
	 * @param cmd
	 *            , CompletionCmd - type of operation
	 * @param mode
	 *            , Completion mode (select or browse)
	 * @param force, 			forced mandatory completion
	 * @return IRequestCompletion
	 */
	public IRequestCompletion newRequestCompletion(ArrayList<String> physicalIds, CompletionCmd cmd, CompletionMode mode, boolean force) {
		return new CompletionRequest(physicalIds, cmd, mode, force);
	}

	/**
	 * Builds a request for data completion
	 * 
	 * @param physicalId,
	 *            versions physcial Id to be processed
	 * @param mode
	 *            , Completion mode
	 * @param forEdit
	 * 			  true if needed to create a composition
	 * @return IRequestCompletion
	 */
	public IRequestCompletion newRequestCompletion(String physicalId, CompletionMode mode, boolean forEdit) {
		return new CompletionRequest(physicalId, mode, forEdit);
	}

	/**
	 * Builds a request for adding or removing a Semantic Relationship Between two versions.
	 * 
	 * @param operation
	 * @param ancestor
	 * @param successor
	 * @param intent
	 * @return EditIntentRequest
	 */
	public IRequestEditIntent newRequestEditIntent (int operation, String ancestor, String successor, ENOVersioningSemanticRelationType intent) {
		return new EditIntentRequest (operation, ancestor, successor, intent);
	}
	
	/**
	 * Builds a request for getting last versions of a given object
	 * 
	 * @param physicalId
	 * @return IRequestLastVersion
	 */
	public IRequestLastVersion newRequestLastVersion (String physicalId) {
		return new LastVersionRequest(physicalId);
	}

	/**
	 * Builds a request to get version number by computing only the revision number rule
	 * 
	 * @param objectType,
	 *            versions type to be processed
	 * @param name
	 *            , versions name to be processed
	 * @param policy
	 *            , versions policy to be processed
	 * @param path
	 *            , Semantic version path
	 * @return IRequestVersionNumber
	 */
	public IRequestVersionNumber newRequestVersionNumber(String objectType, String name, String policy, String path){
		return new VersionNumberRequest(objectType, name, policy, path);
	}

	/**
	 * Builds a request for deleting a version
	 * 
	 * @param physicalId
	 * @return IRequestDeleteVersion
	 */
	public IRequestDeleteVersion newRequestDeleteVersion(String physicalId){
		return new DeleteVersionRequest(physicalId);
	}
	
	
	/**
	 * Builds a request for restoring a version
	 * 
	 * @param physicalId
	 * @return IRequestRestoreVersion
	 */
	public IRequestRestoreVersion newRequestRestoreVersion(String physicalId){
		return new RestoreVersionRequest(physicalId);
	}
	
	
	/**
	 * Builds a request for adding a version
	 * 
	 * @param physicalId
	 * @param successors
	 * @return IRequestAddVersion
	 */
	public IRequestAddVersion newRequestAddVersion(String physicalId, Map<String, ENOVersioningSemanticRelationType> successors){
		return new AddVersionRequest(physicalId, successors);
	}
	

	/**
	 * Builds a request for adding a version
	 * 
	 * @param newPhysicalId
	 * @param copyFromId
	 * @param successors
	 * @return IRequestAddVersion
	 */
	public IRequestAddVersion newRequestAddVersion(String newPhysicalId, String copyFromId, Map<String, ENOVersioningSemanticRelationType> successors){
		return new AddVersionRequest(newPhysicalId, copyFromId, successors);
	}

	/**
	 * Builds a request for replacing of one object for another
	 * 
	 * @param oldObjectId
	 * @param newObjectId
	 * @return IRequestReplaceObject
	 */
	public IRequestReplaceObject newRequestReplaceObject(String oldObjectId, String newObjectId){
		return new ReplaceObjectRequest(oldObjectId, newObjectId);
	}

	
	/**
	 * Build a Request for getting the allowed semantic intents of a given physical ID
	 * 
	 * @param physicalId
	 * @return IRequestAllowedSemanticIntents
	 */
	public IRequestAllowedSemanticIntents newRequestAllowedSemanticIntents(String physicalId) {
		return new AllowedSemanticIntentsRequest(physicalId);
	}

	/**
	 * Build a request for the version graph to be built. Physical ID defined which graph will be built
	 * 
	 * @param physicalId
	 * @return IRequestGraphVersion
	 */
	public IRequestGraphVersion newRequestGraphVersion(String physicalId) {
		return new GraphVersionRequest(physicalId);
	}

	/**
	 * Build a request for getting Version Information, like the authorized intents, the version detail relative to the options..
	 * 
	 * @param physicalId
	 * @return IRequestVersionInformation
	 */
	public IRequestVersionInformation newRequestVersionInformation (String physicalId) {
	 return new VersionInformationRequest(physicalId);
	}
	
	/**
	 * Build a request for getting Create Family Information. 
	 * 
	 * @param familyName the family Name
	 * @param familyType the family Type
	 * @param familyPolicy the family Policy
	 * @return IRequestCreateFamily
	 */
	public IRequestCreateFamily newRequestCreateFamily(String familyName, String familyType, String familyPolicy) {
		return new CreateFamilyRequest(familyName, familyType, familyPolicy);
	}

	
	/**
	 * Build a request for getting Composition, like the list of children, the father object + extended attributes
	 * 
	 * @param physicalId 
	 * @return IRequestGetComposition
	 */
	public IRequestGetComposition newRequestGetComposition(String physicalId) {
	 return new GetCompositionRequest(physicalId);
	}
	
	/**
	 * Build a request for Editing Composition, like the list children to add or remove with their extended attributes 
	 * 
	 * @param operation : 1 for Add / 2 for Remove
	 * @param father versionItemId
	 * @param child  versionItemId
	 * 
	 * @return IRequestCompositionEdit
	 */
	public IRequestCompositionEdit newRequestCompositionEdit(int operation, String father, String child) {
		return new EditCompositionRequest(operation, father, child);
	}
	
	/**
	 * Build a request for getting Revision Sequence Information. 
	 * 
	 * @param physicalID the versionned Business Object physicalID
	 * @param getAllObjectDetails flag to return all object archived object details
	 * @return IRequestGetRevisionSequences
	 */
	public IRequestGetRevisionSequences newRequestGetRevisionSequences(String physicalID, boolean getAllObjectDetails) {
		return new GetRevisionSequencesRequest(physicalID, getAllObjectDetails);
	}
	/**
	 * Build a request for Editing Revision Sequence Information. 
	 * 
	 * @param operation : 1 for Add / 2 for Remove
	 * @param family versionItemId
	 * @param sequence revision sequence value, department, prefix and suffix included. Center and Extension values properties
	 * 
	 * @return IRequestEditRevisionSequences
	 */
	public IRequestEditRevisionSequences newRequestEditRevisionSequences(int operation, String family, String sequence) {
		return new EditRevisionSequencesRequest(operation, family, sequence);
	}
	/**
	 * Build a request for associating a Revision Sequence to an object. 
	 * 
	 * @param operation : 1 for Add / 2 for Remove
	 * @param physicalId objects id
	 * @param scheme
	 * @param sequence properties
	 * @return IRequestAssociateRevisionSequences
	 */
	public IRequestAssociateRevisionSequences newRequestAssociateRevisionSequences(int operation, String physicalId, short scheme, String sequence) {
		return new AssociateRevisionSequencesRequest(operation, physicalId, scheme, sequence);
	}

	/**
	 * Build a request for getting filter of the given object. 
	 * 
	 * @param filterId
	 * @return IRequestGetBranchFilter
	 */
	public IRequestGetBranchFilter newRequestGetBranchFilter(String filterId) {
		return new GetBranchFilterRequest(filterId);
	}

	/**
	 * Build a request for updating proxies of given object. 
	 * 
	 * @param bo
	 * @return IRequestUpdateProxy
	 */
	public IRequestUpdateProxy newRequestUpdateProxy(I3DXBOProxy bo) {
		return new UpdateProxyRequest(bo);
	}

	/**
	 * Build a request for update minor limited code of given object. 
	 * 
	 * @param phId, M1 physicalId
	 * @return IRequestMatchingCode
	 */
	public IRequestMatchingCode newRequestMatchingCode(String phId) {
		return new MatchingCodeRequest(phId);
	}

	/**
	 * Build a request for merging 2 versions. 
	 * 
	 * @param src, M1 physicalId
	 * @param tgt, M1 physicalId
	 * @return IRequestMerge
	 */
	public IRequestMerge newRequestMerge(String src, String tgt) {
		return new MergeRequest(src, tgt);
	}
	
	
	/**
	 * Build a request for getting order or code from code or order. 
	 * 
	 * @param type
	 * @param policy
	 * @param code
	 * @return IRequestCodeOrders
	 */
	public IRequestCodeOrders newRequestGetOrdersFromCode(String type, String policy, String code) {
		return new CodeOrdersRequest(type, policy, code);
	}

	
	/**
	 * Build a request for getting or setting the branch title of a version. 
	 * 
	 * @param versionId
	 * @return IRequestBranchInfo
	 */
	public IRequestBranchInfo newRequestBranchInfo(String versionId) {
		return new BranchInfoRequest(versionId);
	}
    
	public ENOVersioningPathServices getPathServices() {
		if (this.pathServices == null) {
			this.pathServices = new ENOVersioningPathServices(_cache);
		}

		return this.pathServices;
	}

	public ENOVersioningConfigServices getEnoConfigServices() {
		if (this.enoConfigServices == null) {
			this.enoConfigServices = new ENOVersioningConfigServices();
		}

		return this.enoConfigServices;
	}
	
	public MergeServices getMergeServices() {
		if (this.mergeServices == null) {
			this.mergeServices = new MergeServices(this);
		}
		
		return this.mergeServices;
	}
	
}
