/*
 * Implements the MIB-specific hooks of the authoring handler for adding versions, computing
 * revision codes, listing allowed intents, writing descriptions and recording integrate links.
 * Adding a version runs through addVersionPreProcess, which checks the request and records errors
 * on it. getPrimaryVersionForAutonaming turns a LAST intent into the last EVOLUTION version using
 * getLastEvolution. getNewVersionCode computes or keeps the revision code with the policy's
 * generator, and addVersionPostProcess runs the common steps and then writes branch titles. These
 * methods share inherited fields (_AddRequest, _BaseVersionId, _BaseVersionIntent, _Item,
 * _CreatedVersion), so a base id or intent rewritten by one method is what later methods read.
 */
package com.lanvebex.enovia.versioning.core.handler.authoring;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.datagen.DataGenStack;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.intent.NLVPropReader;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ComputeCodeServices;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningAttributeRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningItemVersionServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemModule;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAttribute;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Holds no state of its own; every override reads and writes fields inherited from the authoring
 * handler, and the factory and cache it reaches through them are the only way it builds versions,
 * items and policies.
 */
public class ENOVersioningItemVersionHandlerAuthoringMIB extends ENOVersioningItemVersionHandlerAuthoring {
    
    public ENOVersioningItemVersionHandlerAuthoringMIB(ENOVersioningItemVersionHandlerFactory factory,String physicalId) {
        super(factory,physicalId);
    }

    /**
     * Walks the item's versions and ancestors from versionId along the EVOLUTION intent mask and
     * returns the physical id of the last version found. It returns versionId unchanged when there
     * is no candidate, and throws when there are two or more candidates or when the single
     * candidate is null.
     */
    @Override
    protected String getLastEvolution(Context ctx,String versionId) throws ENOVersioningException {
        _log.trace(" --> ENOVersioningItemVersionHandlerAuthoringMIB::getLastEvolution({})",versionId);
        String idToReturn = versionId;
        ENOVersioningVersionImpl currentVersion = _myFactory.createVersion(versionId);
        currentVersion.load(ctx);
        // Item Versions are required to compute the last versions
        if (_Item == null) {
           // The item is built lazily from the version being resolved and kept in _Item, so later
           // calls reuse it instead of creating another one.
           _Item = _myFactory.createItem(ctx,currentVersion); // Create correctly Item
        }
        try {
            // The push is called with three null arguments, and its matching pop sits in the
            // finally block below, so the context is restored even when loading or the candidate
            // lookup throws; a failed push aborts before anything is loaded.
            ContextUtil.pushContext(ctx, (String) null, (String) null, (String) null);
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.PushContext",e);
        }        
        try {
            // Clearing the versions held by a reused _Item before reloading keeps versions from an
            // earlier call out of the candidate set.
            _Item.resetVersions();
            _Item.loadItemVersionsWithAncestors(ctx);

            // look for the last version in the same family than major version owner
            Set<ENOVersioningVersionImpl> candidates = currentVersion.getLastVersions(ctx, _Item.getItemVersions(), ENOVersioningSemanticRelationType.InitSemanticIntentMask(ENOVersioningSemanticRelationType.EVOLUTION));
            if (!candidates.isEmpty()) {
            	// Exactly one candidate is accepted: two evolution lines ending in different
            	// versions are reported as SeveralVersionsCandidate rather than picking one of
            	// them.
            	if(candidates.size() != 1) {
            		throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.SeveralVersionsCandidate");
            	}
            	ENOVersioningVersionImpl last = null;
                // With the size already fixed at one, this loop only unwraps the set's single
                // element, and last stays null only when that element is null.
                for (ENOVersioningVersionImpl v : candidates) {
                	if (v != null) {
                	    last = v;
                	    break;           	    	
                	}
                }
                if (null == last) {
                    throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.OperationNotSameItem");
                }
           	    // Example: base B whose evolution line runs B, B2, B3 yields the one candidate B3,
           	    // so B3's physical id replaces B's.
           	    idToReturn = last.getPhysicalId();
            } else {
                // Main Version considered is the last of the EVOLUTION BRANCH
                _log.trace("  + Input version is considered as last of the EVOLUTION BRANCH");
            }
        } finally {
            try {
            	   ContextUtil.popContext(ctx); // Close Push Context
            } catch (MatrixException e) {
                   // An exception thrown from this finally block replaces any exception already
                   // raised in the try block, so a pop failure is what the caller sees.
                   throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.PopContext",e);
            }
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::getLastEvolution() -->{}",idToReturn);
        return idToReturn;
    }
    
    //----------------------------------------------------------------------------------------------
    // Specific Treatment for MIB TO CHANGE BASE VERSION ID:
    // _SourceVersionId is the current BranchId
    // _BaseVersionId if exists is the source of the AddVersion operation
    // If _BaseVersionId LAST, then its is set anyways to the LAST of its family IF any
    //----------------------------------------------------------------------------------------------
    @Override
    public String getPrimaryVersionForAutonaming(Context ctx,boolean bNewOperation) throws ENOVersioningException {
        // The result is the possibly rewritten _BaseVersionId, which getNewVersionCode and
        // addVersionPostProcess read afterwards as the primary ancestor together with
        // _BaseVersionIntent.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::getPrimaryVersionForAutonaming({}) {}",_SourceVersionId,_BaseVersionId);        
        //
        // Recover BaseVersionId & BaseVersionIntent from the AddRequest
        //
        if ((_AddRequest != null) && !_AddRequest.getVersionIntents().isEmpty()) {
            // Values from a request that carries intents overwrite whatever base id and intent
            // were set before; a request without intents leaves both fields as they were.
            _BaseVersionId     = _AddRequest.getMainAddVersionId();     // The one defining the version numbering
            _BaseVersionIntent = _AddRequest.getMainAddVersionIntent(); // The one defining the intent
            _log.trace("set baseVersionId to {} and baseVersionIntent to {}",_BaseVersionId,_BaseVersionIntent);
        }
        //
        // Resolve the new intent LAST if encountered ...
        //
        if (_BaseVersionIntent == ENOVersioningSemanticRelationType.LAST) {
            // LAST is only a placeholder: its ancestor entry is removed, replaced by the last
            // EVOLUTION version of the same family, and re-added with intent EVOLUTION, so the
            // ancestor list keeps no LAST entry. Example: base B with LAST and an evolution line
            // ending at B3 becomes B3 / EVOLUTION; with no later version B is re-added as
            // EVOLUTION.
            _AddRequest.removeOneAncestorVersion(_BaseVersionId); // Get rid of the LAST
            String baseLastVersionId = getLastEvolution(ctx,_BaseVersionId);
            _log.trace("set baseLastVersionId to {}",baseLastVersionId);        	
            _BaseVersionIntent = ENOVersioningSemanticRelationType.EVOLUTION;
            _BaseVersionId     = baseLastVersionId;
            _AddRequest.addOneAncestorVersion(_BaseVersionId,_BaseVersionIntent);
            _log.trace("  --> AddVersion request after removing LAST: {}",_AddRequest.toString());            
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::getPrimaryVersionForAutonaming() - {} / {}", _BaseVersionId, _BaseVersionIntent);
        return _BaseVersionId; // with potential change from LAST to last ancestor
    }
    
    //----------------------------------------------------------------------------------------------
    // Checks on _SourceVersionId and/or _AddRequest and setup _Item if required
    //----------------------------------------------------------------------------------------------
    @Override
    public void addVersionPreProcess(Context 		  ctx,
    		                         ENOVersioningOptions options) {
    	// Failures are reported by calling setError on _AddRequest and returning, not by throwing;
    	// ENOVersioningException from loads or lookups is caught below and recorded the same way,
    	// so callers must inspect the request to learn whether pre-processing passed.
    	try {
        	_log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::addVersionPreProcess({})",_AddRequest);

        	// Source version is mandatory
        	if ((_SourceVersionId == null) || _SourceVersionId.isEmpty()) {
    			// A null or empty source id stops processing before any version, policy or item is
    			// loaded.
    			_AddRequest.setError(ctx,"NonLinearVersioning.Error.VersionNull");
    			return;    		
    		}

        	// The origin's id is read before the origin is loaded and is later used to build the
        	// item for the same-item check.
        	String replacedVersionID      = getOriginVersion().getId();
        	String mainAddVersionId       = _AddRequest.getMainAddVersionId();
        	ENOVersioningSemanticRelationType mainAddVersionIntent  = _AddRequest.getMainAddVersionIntent();
        	        	
    		// Retrieve the source version
        	getOriginVersion().load(ctx);
        	
        	// ---------------------------------------------------------------------
        	// Type Operator => Intent set handling
        	// ---------------------------------------------------------------------
        	String policyName = getOriginVersion().getPolicy();
            // Policy type operators restrict the main intent. A missing policy name or policy
            // skips the check, and a policy whose intent set contains UNKNOWN accepts any intent.
            if ((policyName != null) && !policyName.isEmpty()) {
            	ENOVersioningPolicy policy = _cache.getOrCreatePolicy(ctx, policyName);
            	if (policy != null) {
                    NLVPropReader typeOperators = policy.getTypeOperators();
                    _log.trace("NLV property stored on policy: {}",typeOperators.intents);
                    
                    if (typeOperators.intents.contains(ENOVersioningSemanticRelationType.UNKNOWN)) {
                        // do nothing                    	
                    } else {
                    	// FIRST, SECONDARY, LAST_SECONDARY and FORE pass regardless of the policy
                    	// because default autonaming produces them. Example: policy intents
                    	// {EVOLUTION, FIX} with main intent STUDY records InvalidIntent, while
                    	// main intent FORE passes.
                    	boolean bAuthorizedBecauseNullOrEmpty = false;
                    	switch(mainAddVersionIntent){
                    	   // These are the autonaming intents generated by the default behavior ...
                       	   case FIRST            : 
                       	   case SECONDARY        : 
                       	   case LAST_SECONDARY   : 
                       	   case FORE             : bAuthorizedBecauseNullOrEmpty=true; break;
                       	   default : break;
                    	}
                    	// The error carries the rejected intent's name so the message can show
                    	// which intent the policy refused.
                    	if (!bAuthorizedBecauseNullOrEmpty && !typeOperators.intents.contains(mainAddVersionIntent)) {
                    		_AddRequest.setError(ctx,"NonLinearVersioning.Error.InvalidIntent",mainAddVersionIntent.name());
                    		return;
                    	}
                    }            		
            	}
            }
            
            // Business ids of the requested ancestors
            List<String> setInputBusinessId = new ArrayList<String>();

    		// Each map key is an ancestor physical id and each value is its intent; the business
    		// ids collected from them feed the same-item check further down.
    		Map<String, ENOVersioningSemanticRelationType> intentsDefinitions = _AddRequest.getVersionIntents();
    		
    		if (!intentsDefinitions.isEmpty()) {
    			// One flag per intent ordinal below ALL records which intents this request has
    			// already used.
    			int length = ENOVersioningSemanticRelationType.ALL.ordinal();
                boolean[] okToUseIntent = new boolean[length];
                for (int i = 0; i < length; i++) {
                	okToUseIntent[i] = false;
                }
                // ---------------------------------------------------------------------------------
                // Check semantic version edges 
                // Each intent but INTEGRATE may be used only once
                // ---------------------------------------------------------------------------------
                for (Map.Entry<String,ENOVersioningSemanticRelationType> entry : intentsDefinitions.entrySet()) {
                    ENOVersioningSemanticRelationType intent = entry.getValue();
                    String ancestor = entry.getKey();
                    _log.trace(" --> Semantic Version Edge: phyId: {} / intent: {}",ancestor,intent);
                    // Each ancestor is added to the request's ancestor list before its intent is
                    // validated.
                    _AddRequest.addOneAncestorVersion(ancestor,intent);
                    if (intent == ENOVersioningSemanticRelationType.NEW) {
                    	// ERROR / NEW version is systematically the first version of new family! 
                		_AddRequest.setError(ctx,"NonLinearVersioning.Error.AddVersionRequestMIBNew");
                		return;
                    } else if (intent == ENOVersioningSemanticRelationType.DUPLICATE) {
                        // valid below to retrieve its business Id
                        ENOVersioningVersionImpl ancestorVer = _myFactory.createVersion(mainAddVersionId);
                        ancestorVer.load(ctx);
                        setInputBusinessId.add(ancestorVer.getId());
                    }
                    else if ((intent == ENOVersioningSemanticRelationType.SECONDARY) || (intent == ENOVersioningSemanticRelationType.LAST_SECONDARY)) { 
                    	// The minor flag is set before the error is recorded and stays true after
                    	// this early return.
                    	_isMinorRequest = true;
                		// ERROR / Minor forbidden in such implementation
                		_AddRequest.setError(ctx,"NonLinearVersioning.Error.AddVersionRequestMinorForbidden");
                		return;
                    } else {
                        // Any other intent, EVOLUTION or INTEGRATE for example, loads the ancestor
                        // named by the key and records its business id.
                        ENOVersioningVersionImpl ancestorVer = _myFactory.createVersion(ancestor);
                        ancestorVer.load(ctx);
                        setInputBusinessId.add(ancestorVer.getId());
                    }                    
                    // Each intent except INTEGRATE may appear once per request. Example: two
                    // ancestors both marked FIX find the flag already set on the second and record
                    // AddVersionRequestSemanticOneMax, whereas two INTEGRATE ancestors both pass.
                    if (intent != ENOVersioningSemanticRelationType.INTEGRATE) {
                        if (okToUseIntent[intent.ordinal()]) {
                    		_AddRequest.setError(ctx,"NonLinearVersioning.Error.AddVersionRequestSemanticOneMax");
                    		return;
                        }
                        okToUseIntent[intent.ordinal()] = true;
                    } else { // Integrate - authorized several times
                        okToUseIntent[intent.ordinal()] = true;
                        _log.trace("Integrate intent for "+ancestor);
                    }
                } 
    		}
    	    //-----------------------------------------------------------------------------------------
    		// Check if Source Version is not still part of the current context
    		// ---------------------------------------------------------------------------------------- 
    	    if (ENOVersioningVersionImpl.ENOVersioningAccessibilityStatus.NO_ACCESSIBILITY == getOriginVersion().getAccessibilityStatus()) {
    			// The accessibility status read here is the origin's, which was loaded above, so
    			// this check relies on that earlier load.
    			_AddRequest.setError(ctx,"NonLinearVersioning.Error.DontExist");
    			return;    		    		    		
    	    }
        
    		// ---------------------------------------------------------------------------
    		// Check that all requested ancestors are part of the same item
    		// ---------------------------------------------------------------------------
        	if(null != replacedVersionID) {
	    		// The item is rebuilt from the origin and loaded with all versions and ancestors,
	    		// overwriting any _Item set before. Each collected business id must belong to it,
	    		// or AddVersionRequestSameItemSemantic is recorded. A null origin id skips this
	    		// check.
	    		ENOVersioningVersionImpl sourceVersion = _myFactory.createVersion(replacedVersionID);
                sourceVersion.load(ctx);
		 	    _Item = _myFactory.createItem(ctx,sourceVersion);
	    		_Item.load(ctx);
	    		_Item.loadItemVersionsWithAncestors(ctx);
	    		for (String businessId : setInputBusinessId) {
	    			if (!_Item.containsVersionByPid(businessId)) {
	    				_AddRequest.setError(ctx,"NonLinearVersioning.Error.AddVersionRequestSameItemSemantic");
	    				return;
	    			}
	    		}
    		}
    
    		// ---------------------------------------------------------------------------
    		// Parse parameter and set flag : _lReviseIntoFamily 
    		// ---------------------------------------------------------------------------
    		_lReviseIntoFamily = _AddRequest.isReviseIntoFamily();
    		if (_lReviseIntoFamily) {
        	   _log.trace("   * Case of 'Revise Into family'");    	   	
            }    		
    	} catch (ENOVersioningException e) {
    		// The finally block still logs the exit after an exception is converted into a request
    		// error.
    		_AddRequest.setError(ctx,e); 
    		return;
    	} finally {
    		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::addVersionPreProcess()");
    	}
    	return;
    }

    @Override
    public void addVersionPostProcess(Context ctx,ENOVersioningOptions options) throws ENOVersioningException {
        // Runs the common post-processing first, then writes branch info only when the base
        // version's cached content carries the MIB tag and the request has a non-empty branch
        // title.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::addVersionPostProcess");
        // apply common post process operations
        _addVersionPostProcessCommon(ctx,options);
        
        // The new id read here is used both to build _CreatedVersion when it is missing and as the
        // key under which the branch title is stored.
        String newVersionId = _AddRequest.getNewVersionId();
        //
        // CHANGING BRANCH INFO
        //
        if (_cache.getContentBO(_BaseVersionId).tags.contains(DataTag.MIB)) { // MIB Version
            String branchInfoTitle = _AddRequest.getBranchInfoTitle();
            if ((null != branchInfoTitle) && !branchInfoTitle.isEmpty()) {
            	// DERIVATIVE, FIX and STUDY versions keep the title by writing it onto the new
            	// version's item. Any other intent clears only the title on the request, keeping
            	// its comments and filter, so nothing is written to an item.
            	if ((ENOVersioningSemanticRelationType.DERIVATIVE == _BaseVersionIntent)
            			||(ENOVersioningSemanticRelationType.FIX == _BaseVersionIntent)
            					||(ENOVersioningSemanticRelationType.STUDY == _BaseVersionIntent)) {
            		// _CreatedVersion is built from the new id only when no earlier step has set
            		// it; otherwise the existing object is reused.
            		if (_CreatedVersion == null) {
            			_CreatedVersion = _myFactory.createVersion(newVersionId);
            		}
            		// The factory's item is cast to ENOVersioningItemModule, whose setBranchInfo
            		// stores the title against the new version id.
            		ENOVersioningItemModule item = (ENOVersioningItemModule)_myFactory.createItem(ctx,_CreatedVersion);
            		item.setBranchInfo(ctx,branchInfoTitle,newVersionId);
            	} else {
            		// Other intents do not keep a branch title
            		_AddRequest.setBranchInfo(null, _AddRequest.getBranchInfoComments(), _AddRequest.getBranchInfoFilter());
            	}
            }
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::addVersionPostProcess() ==> Id: {} / label: {} / code: {}",newVersionId,_AddRequest.getNewVersionLabel(),_AddRequest.getNewVersionCode());    
    }
    
    @Override
    public DataGenStack getDuplicationMode() {
    	// A NEW request clones into a new MIB, and every other request revises within the MIB.
    	if (isNewRequest()) {
    		return DataGenStack.CloneMIB;
    	} else {
    		return DataGenStack.ReviseMIB;    // Default Duplicate mode
    	}
    }
    
    //----------------------------------------------------------------------------------------------
    // Apply new MIB policy
    //----------------------------------------------------------------------------------------------
    @Override
    public DeletionMode getDeletionMode() throws ENOVersioningException {
    	// Deletion uses the MIB mode for every request, whatever its intents.
    	return DeletionMode.DeleteMIB;
    }
    
    @Override
    public CommonVersionRequest.EventOperation getEventOperation() throws ENOVersioningException {
    	// The event follows the same split as the duplication mode: a NEW request reports
    	// Duplicate, and any other request reports ReviseMinor.
    	if (isNewRequest()) {
    		return CommonVersionRequest.EventOperation.Duplicate;
    	} else {
    		return CommonVersionRequest.EventOperation.ReviseMinor;
    	}
    }

	@Override
	public void deleteVersionPostProcess(Context ctx, ENOVersioningItemVersionServices objServices,
			String sourceVersionId, Map<String, IRequestDeleteVersion> deleteRequests) throws ENOVersioningException {
    	// A deletion needs no MIB-specific follow-up here, so the method only logs its entry.
    	_log.trace("<--> ENOVersioningItemVersionHandlerAuthoringMIB::deleteVersionPostProcess({})",sourceVersionId);
    	return;
	}
	
	@Override
    public List<ENOVersioningSemanticRelationType> getAuthorizedSemanticVersionIntent(Context ctx, ENOVersioningVersionImpl origin, Set<ENOVersioningSemanticRelationType> alreadyDefinedSemanticIntent) throws ENOVersioningException { 
		// Adds NONE and NEW to the caller's set, which changes that set in place. The returned
		// list is built separately from the policy's type operators and is not merged with that
		// set.
		_log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::getAuthorizedSemanticVersionIntent policy: {}",origin.getPolicy()); 
        // NONE and NEW are always returned
        alreadyDefinedSemanticIntent.add(ENOVersioningSemanticRelationType.NONE);
        alreadyDefinedSemanticIntent.add(ENOVersioningSemanticRelationType.NEW);
        
        String versionId = origin.getId();
        _myFactory.createItem(ctx,origin).loadItemVersionsWithAncestors(ctx); // From these versions, it does extract if origin is LAST
        // Handle now what are the authorized intents looking at the global policy
        NLVPropReader typeOperators    = null; 
        // A missing policy name or policy leaves the operators null, so the list starts empty.
        String policyName = origin.getPolicy();
        if ((policyName != null) && !policyName.isEmpty()) {
        	ENOVersioningPolicy policy = _cache.getOrCreatePolicy(ctx, policyName);
        	if (policy != null) {
        		typeOperators = policy.getTypeOperators();          
            }
        }
        // if NOT last remove possibility of Evolution
        List<ENOVersioningSemanticRelationType> authorizedIntents = new ArrayList<ENOVersioningSemanticRelationType>();
        // Example: policy intents {EVOLUTION, FIX} give [FIX] for an origin that is not last, and
        // EVOLUTION and FIX both for an origin that is last.
        if (typeOperators != null) {
            authorizedIntents.addAll(typeOperators.intents);
        }
	    // Whether origin is last comes from the version data loaded through the item just above,
	    // so that load has to happen before this test.
	    if (!origin.getIsLastVersion()) {
	    	// The removal acts on a copy, so the intent set held by the policy object is kept.
	    	authorizedIntents.remove(ENOVersioningSemanticRelationType.EVOLUTION);
	    }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::getAuthorizedSemanticVersionIntent()");
        // All authorized intents
        return authorizedIntents;
	}

    @Override
    public String getNewVersionCode(Context ctx,boolean bFromAutoNaming) throws ENOVersioningException {
        String newVersionRevision = null;
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::getNewVersionCode({})\n ==> Base Ancestor Version Id: {} and Semantic Version intent {}",bFromAutoNaming,_BaseVersionId,_BaseVersionIntent);
        // If input revision provided -> validate it
        // If not, compute then if not empty validate it
        newVersionRevision = _AddRequest.getNewVersionCode();
        // A code already on the request is returned unchanged and is not checked again here; only
        // a null or empty code leads to computation.
        if ((null == newVersionRevision) || newVersionRevision.isEmpty()) {
            getOriginVersion().load(ctx);
            // The origin is loaded first because its policy chooses the generator. With no policy
            // found, the null or empty code is returned and nothing is stored on the request.
            String policyName = getOriginVersion().getPolicy();            
            // do the job
            ENOVersioningPolicy policy = _cache.getOrCreatePolicy(ctx,policyName);
            if (policy == null)
                return newVersionRevision;
        
		    // --------------------------------------------------------------------------------
	    	// Retrieve a revision generator internal class
            // --------------------------------------------------------------------------------
		    ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(ctx,policy,null);
            if ((newVersionRevision == null) || newVersionRevision.isEmpty()) {
            	// autonaming required
                switch (generator.getGeneratorMode()) {
                	// Generator mode 2 uses the prefix generator and mode 3 the script generator;
                	// every other mode, including unexpected values, falls back to the path
                	// generator. Each is called with a null second argument.
                	case 2:
                		newVersionRevision = computeCodeWithPrefixGenerator(ctx, null, policy, generator);
                		break;
                	case 3:
                		newVersionRevision = computeCodeWithScriptGenerator(ctx, null, policy, generator);
                		break;
                	default:
                		newVersionRevision = computeCodeWithPathGenerator(ctx, null, policy, generator);
                		break;
                }
                if (bFromAutoNaming && (null != newVersionRevision)) {
	                if ((_BaseVersionIntent == ENOVersioningSemanticRelationType.NEW) || _BaseVersionIntent == ENOVersioningSemanticRelationType.DUPLICATE) {
		                // ------------------------------------------------------
	                	// * Autonaming is by default creating AddVersion request
		                // * If request Duplicate then there is one anchor to 
		                //   handle and do not set the semantic intent map!
		                // The intent in that case is dealt with in the Add Version Handler
	                }
                }            	
            } else {
                // user gave expected input revision
                if (!new ComputeCodeServices(_cache).checkInputCode(ctx, newVersionRevision, policy)) { // Check that this input revision number is consistent.
                	// A supplied code that fails the policy check aborts with a check exception
                	// naming both the code and the policy.
                	throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.InvalidInputRevisionNumber",newVersionRevision,policyName);
                }
                _log.trace(" ==> Input revision # '{}' is consistent with Policy {}.",newVersionRevision,policyName);
            }
            // Storing the result back on the request means a later call finds a non-empty code and
            // returns it without running the generator again.
            _AddRequest.setNewVersionCode(newVersionRevision);
        }
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::getNewVersionCode() --> <{}>",newVersionRevision);
        return newVersionRevision;
    }
    
    //----------------------------------------------------------------------------------------------
    // Apply basic attribute updates (only description is set)
    //----------------------------------------------------------------------------------------------
	@Override
	public void applyAttributesClauses(Context ctx, ENOVersioningOptions options, CommonVersionRequest request,ENOVersioningVersionImpl version) throws ENOVersioningException {
        // Entries with a null request, null name or empty name are skipped. Only basic attributes
        // marked for update whose first value is non-empty are considered, and of those only
        // description is written.
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::applyAttributesClauses({})",request);
        Map<String,ENOVersioningAttributeRequest> attributes = request.getAttributeRequests();
        if ((attributes != null) && !attributes.isEmpty()) {
            for(Map.Entry<String,ENOVersioningAttributeRequest> entry : attributes.entrySet()) {
            	String name = entry.getKey();
                ENOVersioningAttributeRequest attrRequest = entry.getValue();
                _log.trace(" * Attribute request: '{}'\n{}", name, attrRequest);
                if ((attrRequest == null) || (name == null) || name.isEmpty())
                	continue;
                // An attribute value object with no value, or an empty first value, leads to no
                // write and no update trace.
                if (attrRequest.isBasicAttribute() && attrRequest.isForUpdate()) {
                	ENOVersioningAttribute attrValue = attrRequest.getAttributeValue();
                	String value = null;
    				if (attrValue != null) {
                		value = attrValue.getFirstValue();
                	}
                    if ((value != null) && !value.isEmpty()) {
                    	switch(name) {
                    	   case "description" : {
                    		    String id = version.getId();
                    		    // The description is written to the database through MQL on the
                    		    // version's id and then copied onto the in-memory version; if the
                    		    // MQL call throws, the in-memory description is left as it was.
                    		    ENOVersioningMQL.run(ctx,"mod branch $1 description $2", new String[] {id,value});
                    		    version.setDescription(value);
                    		    break;
                    	   }
                    	   default : 
                    		        _log.trace("{} to {} not set",name,value);
                    		        break;
                    	}
                    	// This trace is logged for every non-empty value, including names the
                    	// switch did not apply.
                    	_log.trace(" * Update basic attribute '{}' to value '{}'", name, value);
                    }
                }                   
            }
        }      
        _log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::applyAttributesClauses()");
	}
	
    /**
     * Adding a new Version to an existing family of versions
     *
     * @param ctx              - User Context
     * @param sourceVersionId  - Base source Version to apply IntegrateInto OPERATION
     * @param ancestorsVersion - MAP of Ancestor Version to apply IntegrateInto OPERATION
     * @exception   ENOVersioningException : exception thrown
     */
    @Override
	public void addSemanticVersionIntent(Context ctx, String sourceVersionId, Map<String, ENOVersioningSemanticRelationType> ancestorsVersion) throws ENOVersioningException {
        _log.trace("--> ENOVersioningItemVersionHandlerAuthoringMIB::addSemanticVersionIntent");        
      
        // Loads the source version to get the id from which the branch id is cut, then rewrites
        // the branch's intents property with one extra INTEGRATE entry.
        ENOVersioningVersionImpl sourceVersion = _myFactory.createVersion(sourceVersionId);
        sourceVersion.load(ctx);        

        String sourceId = sourceVersion.getId(); // Branch Id is the 32 characters after the 7 first ones
        // Example: with an id of 39 or more characters, substring(7, 39) takes the characters at
        // positions 7 through 38; a shorter id throws StringIndexOutOfBoundsException before any
        // MQL runs.
        String branchId = sourceId.substring(7, 39);
        
        // Retrieve the current setting of intents
        String intent = ENOVersioningMQL.run(ctx, "print branch $1 select $2 dump", new String[] {branchId,"property[intents].value"});
        // An absent or empty property is seeded with "1", so the stored value always begins with a
        // first element before the ancestor entries are appended.
        if((null == intent) || intent.isEmpty()) {
           intent = "1"; // Initialize with 1                
        }
        // A map size other than one, including an empty map, and an intent other than INTEGRATE
        // both fail with the same AddVersionRequestNull error, so a caller cannot tell the two
        // cases apart from the error.
        if (1 != ancestorsVersion.size()) {
        	throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.AddVersionRequestNull");
        }
        for (Map.Entry<String,ENOVersioningSemanticRelationType> entry : ancestorsVersion.entrySet()) {
        	String ancestorId  = entry.getKey();
        	// An ancestor id in bid: form is rewritten to branch: form before loading;
        	// replaceFirst changes only the first occurrence.
        	ancestorId = ancestorId.replaceFirst("bid:", "branch:");
        	ENOVersioningSemanticRelationType type = entry.getValue();
        	if (ENOVersioningSemanticRelationType.INTEGRATE != type) {
        		throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.AddVersionRequestNull");
        	}
    		ENOVersioningVersionImpl ancestorVersion = _myFactory.createVersion(ancestorId);
    		ancestorVersion.load(ctx);
    		// The intent is encoded as a letter by adding its ordinal to 'A': ordinal 0 gives 'A'
    		// and ordinal 2 gives 'C'. Example: starting from "1", one ancestor with id X yields
    		// "1,X," followed by that letter.
    		char reference = (char) ((char) type.ordinal() + (char) 'A');
    		intent += "," + ancestorVersion.getId() + "," + reference;
        }
		// The whole rebuilt string replaces the property value, so earlier entries survive only
		// because they were read into intent above and extended rather than replaced.
		ENOVersioningMQL.run(ctx,"mod branch $1 property $2 value $3", new String[] {branchId,"intents",intent});
		_log.trace("<-- ENOVersioningItemVersionHandlerAuthoringMIB::addSemanticVersionIntent");        
	}
}
