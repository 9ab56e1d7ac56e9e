/*
 * Groups version deletions by deletion mode and runs each group as one bulk operation, then
 * records the outcome in the caller's map of delete requests. Callers register each id with its
 * authoring handler through add, which files it into one of four maps held on the instance;
 * execute then drains the ER, IRPC, Doc and MIB groups in that order, each through its own removal
 * routine. On success each routine passes every deleted id to UpdateDeletionRequest, which fills
 * or creates a request from the shared version cache and evicts the cached entry. Branch deletes
 * can be logical, storing restore data on the branch that MIBRestore later reads back using the
 * same instance's MIB handlers.
 */
package com.lanvebex.enovia.versioning.core.batch;

import com.lanvebex.enovia.versioning.core.codegen.ENOVersioningRevisionGenerator;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCoreException;
import com.lanvebex.enovia.versioning.core.graph.GraphCommon;
import com.lanvebex.enovia.versioning.core.handler.authoring.ENOVersioningItemVersionHandlerAuthoring;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningPolicy;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.requests.CommonVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.DeleteVersionRequest;
import com.lanvebex.enovia.versioning.core.requests.RestoreVersionRequest;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItemModule;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionBranch;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestDeleteVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestRestoreVersion;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.i3dx.command.I3DXDeleteEngine;
import com.lanvebex.i3dx.command.I3DXDeleteInputBuilder;
import com.lanvebex.i3dx.core.model.I3DXDeleteInput;
import com.lanvebex.i3dx.core.model.I3DXDeleteOptions;
import com.lanvebex.i3dx.core.model.I3DXDeleteOutputs;
import com.calnera.apps.common.CommonDocument;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Holds per-batch state: the cache used for error messages and request completion, and one
 * id-to-handler map per deletion mode, filled by add and read by execute and MIBRestore.
 */
public class ENOVersioningBatchDelete {
    static final private XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    /**
     * Shared version and relationship cache; read to build error text and request details, and
     * UpdateDeletionRequest removes entries from it after a successful delete.
     */
    private ENOVersioningCache _cache = null;

    /**
     * One map per deletion mode, keyed by version id; a repeated id in the same mode replaces the
     * earlier handler, so each id appears once per group.
     */
    private Map<String,ENOVersioningItemVersionHandlerAuthoring> _ERDelete = new HashMap<>();
    private Map<String,ENOVersioningItemVersionHandlerAuthoring> _IRPCDelete = new HashMap<>();
    private Map<String,ENOVersioningItemVersionHandlerAuthoring> _DocDelete = new HashMap<>();
    private Map<String,ENOVersioningItemVersionHandlerAuthoring> _MIBDelete = new HashMap<>();

    /**
     * Prefix that ADKRemove puts before each id and that comes back as the first character of each
     * removed entry; for example id 123 is sent as B123.
     */
    private static final String ADK_BUSINESS_OBJECT = "B";

    public ENOVersioningBatchDelete(ENOVersioningCache cache) {
        super();
        this._cache = cache;
    }

    /**
     * Files the handler under the map that matches its deletion mode. DeleteNone ids are only
     * traced and never deleted by this batch; a mode outside the five handled cases throws
     * IllegalStateException, so a new mode must be handled here before it can be used.
     */
    public void add(String id, ENOVersioningItemVersionHandlerAuthoring authoring) throws ENOVersioningException {
        switch (authoring.getDeletionMode()) {
            case DeleteIRPC:
                this._IRPCDelete.put(id, authoring);
                break;
            case DeleteER:
                this._ERDelete.put(id, authoring);
                break;
            case DeleteDoc:
                this._DocDelete.put(id, authoring);
                break;
            case DeleteMIB:
                this._MIBDelete.put(id, authoring);
                break;
            case DeleteNone:
                _log.trace(" . {} not support bulk delete mode", id);
                break;
            default:
                throw new IllegalStateException("Undeclared Deletion Mode for Authoring Handler");
        }
    }

    /**
     * Runs the non-empty groups in a fixed order: ER, IRPC, Doc, then MIB. Each routine throws on
     * failure, so a failing group keeps the groups after it from running, while requests already
     * completed by earlier groups remain in updateRequestMap.
     */
    public void execute(Context ctx, Map<String,IRequestDeleteVersion> updateRequestMap) throws ENOVersioningException {
        if (_log.isTraceEnabled())
            _log.trace(" --  ENOVersioningBatchDelete::execute() --> ER: {} / IRPC: {}", _ERDelete.size(), _IRPCDelete.size());
        if (!_ERDelete.isEmpty())
            ADKRemove(ctx, _ERDelete, updateRequestMap);
        if (!_IRPCDelete.isEmpty())
            WSIRemove(ctx, _IRPCDelete, updateRequestMap);
        if (!_DocDelete.isEmpty())
            DocRemove(ctx, _DocDelete, updateRequestMap);
        if (!_MIBDelete.isEmpty())
            MIBRemove(ctx, _MIBDelete, updateRequestMap);

    }

    /**
     * Deletes the IRPC group in one call to I3DXDeleteEngine.executeDelete. The engine can fail in
     * two ways: a MatrixException, turned into a check exception listing the type, label and code
     * of every id in the group, or an unsuccessful output, whose error tag is thrown and, when a
     * failing input is named, also stored on that input's request.
     */
    private void WSIRemove(Context ctx, Map<String,ENOVersioningItemVersionHandlerAuthoring> handlerMap, Map<String,IRequestDeleteVersion>  updateRequestMap) throws ENOVersioningException {
        _log.trace("--> ENOVersioningBatchDelete::WSIRemove({})", handlerMap.size());

        List<I3DXDeleteInput> inputList = new ArrayList<>();
        Iterator<Entry<String,ENOVersioningItemVersionHandlerAuthoring>> it = handlerMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry = it.next();
            String id = entry.getKey();
            I3DXDeleteInput input = new I3DXDeleteInputBuilder(id, false).build();
            inputList.add(input);
        }

        I3DXDeleteOptions options = new I3DXDeleteOptions();

        I3DXDeleteOutputs resultOutputs;
        try {
            resultOutputs = I3DXDeleteEngine.executeDelete(ctx, inputList, options);
        } catch (MatrixException e) {
            // The stack trace is printed only when trace logging is on; the exception itself is
            // kept as the cause of the thrown check exception.
            if (_log.isTraceEnabled())
                e.printStackTrace();
            StringBuilder paramSB = new StringBuilder();
            it = handlerMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry = it.next();
                String id = entry.getKey();

                // The message needs each id's cached version for its type, label and code, so ids
                // in this group are expected to be in the cache.
                ENOVersioningVersionImpl entity = _cache.getVersionFromCache(id);
                paramSB.append(entity.getType()).append(" ").append(entity.getLabel()).append(" ").append(entity.getCode()).append(" ");
            }
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.BatchDeleteParam", e, new String[] { paramSB.toString() });
        }

        if (resultOutputs.isSuccessfull())
        {
            // Requests are completed from the engine's list of deleted ids rather than from the
            // input ids; an id not yet in updateRequestMap gets a new request in
            // UpdateDeletionRequest.
            for (String resultId : resultOutputs.getDeletedObjectIDs()) {
                // Each result holds a one-character kind, one more character that is dropped, then
                // the id from index 2 on; for a 10-character result the id is its last 8
                // characters, and kinds B and R later choose the version or relationship cache.
                char type = resultId.charAt(0);
                String id = resultId.substring(2);
                UpdateDeletionRequest(ctx, this._cache, type, id, updateRequestMap);
            }
        } else {
            // On a reported failure none of the group's requests are completed; only the failing
            // input, if the engine names one, gets the error tag on its request.
            String _errorTag = resultOutputs.getErrorTag();
            Long _errorId = null;
            I3DXDeleteInput input = resultOutputs.getFailingInput();
            if( input != null )
            {
                String pid = input.getPid();
                if (_log.isTraceEnabled()) {
                    _log.trace(" ERROR {} detected by I3DXDeleteEngine for pid: {}", _errorTag, pid );
                    List<String> erClString_List = resultOutputs.getParameters();
                    _log.trace(" + {} parameters:", erClString_List.size());
                }

                // Looks up the request by the failing input's pid; when the caller has none, one
                // is created with the same 'E' flag UpdateDeletionRequest uses, so the error still
                // reaches the caller through updateRequestMap.
                DeleteVersionRequest request = (DeleteVersionRequest) updateRequestMap.get(pid);
                if (null == request) {
                    // Default op code is 'B' for a business object; it is held in an int and cast
                    // back to char when the request is built.
                    int deleteOpCode = 'B';
                    // A failing relationship input is flagged as a relationship deletion ('R')
                    if (input.isRel())
                        deleteOpCode = 'R';

                    request = new DeleteVersionRequest(pid, 'E', (char) deleteOpCode);
                    updateRequestMap.put(pid, request);
                    _log.trace(" --> Deleted by completion: <{},{}>", pid, (char) deleteOpCode);
                }
                // The error is recorded on the request before throwing, so the caller can find it
                // in updateRequestMap after catching the exception.
                request.setError(ctx, "NonLinearVersioning.Error.BatchDeleteParam", _errorTag);

                throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.BatchDeleteParam", new String[] { _errorTag });
            }

            // Without a failing input the error tag is the only detail, and no request receives
            // it.
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.BatchDeleteParam", new String[] { _errorTag });
        }
        _log.trace("<-- ENOVersioningBatchDelete::WSIRemove()");
    }

    /**
     * Deletes the document group in one CommonDocument.deleteDocuments call with the raw ids. On
     * FrameworkException it throws a check exception listing each id's cached type, label and
     * code; on success every input id is completed as a business object ('B'), using the ids
     * passed in rather than any returned list.
     */
    private void DocRemove(Context ctx, Map<String,ENOVersioningItemVersionHandlerAuthoring> handlerMap, Map<String,IRequestDeleteVersion>  updateRequestMap) throws ENOVersioningException {
        if (_log.isTraceEnabled())
            _log.trace("--> ENOVersioningBatchDelete::DocRemove({} objects / for revise: {} / )", handlerMap.size());
        // The array is sized to the group and filled in map iteration order; i also numbers the
        // trace lines.
        String[] idsToPurge = new String[handlerMap.size()];
        int i = 0;
        Iterator<Entry<String,ENOVersioningItemVersionHandlerAuthoring>> it = handlerMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry = it.next();
            String id = entry.getKey();
            _log.trace(". {}: {}", i, id);
            idsToPurge[i++] = id;
        }

        try {
            CommonDocument.deleteDocuments(ctx, idsToPurge);
        } catch (FrameworkException e) {
            if (_log.isTraceEnabled())
                e.printStackTrace();
            StringBuilder paramSB = new StringBuilder();
            for (String id : idsToPurge) {
                ENOVersioningVersionImpl entity = _cache.getVersionFromCache(id);
                paramSB.append(entity.getType()).append(" ").append(entity.getLabel()).append(" ").append(entity.getCode()).append(" ");
            }
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.BatchDeleteParam", e, new String[] { paramSB.toString() });
        }
        for (String id : idsToPurge) {
            UpdateDeletionRequest(ctx, this._cache, (char) 'B', id, updateRequestMap);
        }
        _log.trace("<-- ENOVersioningBatchDelete::DocRemove()");
    }

    /**
     * Deletes the ER group with one BusinessObject.remove call on prefixed ids, then completes
     * requests from the array the call returns rather than from the input. A MatrixException
     * becomes a check exception listing every id's cached type, label and code, and no request is
     * completed.
     */
    private void ADKRemove(Context ctx, Map<String,ENOVersioningItemVersionHandlerAuthoring> handlerMap, Map<String,IRequestDeleteVersion>  updateRequestMap) throws ENOVersioningException {
        if (_log.isTraceEnabled())
            _log.trace("--> ENOVersioningBatchDelete::ADKRemove({} objects / for revise: {} / )", handlerMap.size());

        String[] idsToPurge = new String[handlerMap.size()];
        int i = 0;
        Iterator<Entry<String,ENOVersioningItemVersionHandlerAuthoring>> it = handlerMap.entrySet().iterator();
        while (it.hasNext()) {
            Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry = it.next();
            String id = entry.getKey();
            _log.trace(". {}: {}", i, id);
            // The B prefix marks each entry as a business object; for id 123 the entry is B123.
            idsToPurge[i++] = ADK_BUSINESS_OBJECT + id;
        }

        String[] removed;
        try {
            removed = BusinessObject.remove(ctx, idsToPurge, false);
        } catch (MatrixException e) {
            if (_log.isTraceEnabled())
                e.printStackTrace();
            StringBuilder paramSB = new StringBuilder();
            it = handlerMap.entrySet().iterator();
            while (it.hasNext()) {
                Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry = it.next();
                String id = entry.getKey();

                ENOVersioningVersionImpl entity = _cache.getVersionFromCache(id);
                paramSB.append(entity.getType()).append(" ").append(entity.getLabel()).append(" ").append(entity.getCode()).append(" ");
            }
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.BatchDeleteParam", e, new String[] { paramSB.toString() });
        }
        // Each returned entry is split back into its kind and id: B123 gives type 'B' and id 123,
        // matching the prefix added above, so the cache lookups in UpdateDeletionRequest use the
        // bare id.
        for (String resultId : removed) {
            String id = resultId.substring(1);
            char type = resultId.charAt(0);

            UpdateDeletionRequest(ctx, this._cache, type, id, updateRequestMap);
        }

        _log.trace("<-- ENOVersioningBatchDelete::ADKRemove()");
    }


    /**
     * Removes branches rather than versions: for each id the handler's factory builds a branch
     * object, which is loaded to get the physical id that the branch commands take. The request's
     * logical-delete flag decides between a logical delete, which rewires version edges, saves
     * restore data and deactivates the branch, and a physical delete of the branch. Requests are
     * completed with type 'M' only after every id has been handled.
     */
    private void MIBRemove(Context ctx, Map<String,ENOVersioningItemVersionHandlerAuthoring> handlerMap, Map<String,IRequestDeleteVersion>  updateRequestMap) throws ENOVersioningException {
        Trace.methodIn(this, "MIBRemove", handlerMap.size());

        String[] idsToPurge = new String[handlerMap.size()];
        int i = 0;

        for(Entry<String,ENOVersioningItemVersionHandlerAuthoring> entry : handlerMap.entrySet()) {

            String id = entry.getKey();

            // need to delete branch and not version
            ENOVersioningVersionBranch branch = (ENOVersioningVersionBranch) entry.getValue().getFactory().createVersion(id);
            // Loading fills the branch's id, the physical id used in the branch commands; the map
            // key stays the id used for requests and the cache.
            branch.load(ctx);
            String branchPhysicalId = branch.getId();

            Trace.print(". {}: {} -> {}", i, id, branchPhysicalId);

            // The request is read without a null check, so every MIB id passed to execute needs an
            // entry in updateRequestMap.
            IRequestDeleteVersion request = updateRequestMap.get(id);
            Trace.print("Delete request is {} delete.", request.isLogicalDelete() ? "logical" : "physical" );
            if( request.isLogicalDelete() ) {
                // The item's versions are loaded with their ancestors because both the ancestor
                // scan and the edge update below read that graph.
                ENOVersioningItemModule item = (ENOVersioningItemModule) branch.GetItemFromVersion(ctx);
                item.loadItemVersionsWithAncestors(ctx);
                List<ENOVersioningAncestor> ancestors = branch.getPrimaryVersionGraph();
                ENOVersioningAncestor primaryAncestor = null;
                String branchInfoTitle = null;
                // Scans the primary version graph for STUDY, FIX or DERIVATIVE ancestors; for each
                // one it fetches the branch's info title, and the last such ancestor with a
                // non-empty title becomes primaryAncestor. EVOLUTION and other types are skipped.
                if( ancestors != null && !ancestors.isEmpty() )
                {
                    // Need to locate ancestor of semantic type
                    for (ENOVersioningAncestor ancestor : ancestors) {
                        ENOVersioningSemanticRelationType semType = ancestor.getType();
                        switch( semType ) {
                            case STUDY:
                            case FIX:
                            case DERIVATIVE:
                                branchInfoTitle = item.retrieveBranchInfoTitle(ctx, branch.getId());
                                Trace.print("Branch title : " +branchInfoTitle);
                                if(null!=branchInfoTitle && !branchInfoTitle.isEmpty()){
                                    primaryAncestor = ancestor;
                                    Trace.print("{} <- {}({}) -- {}", ancestor.getAncestorPhyId(), ancestor.getType(),branchInfoTitle, branch.getId());
                                }
                                break;
                            default:
                                // Not a branch relation type
                                break;
                        }
                    }
                }

                GraphCommon graph = new GraphCommon();
                // Computes which versions need new edges once the branch is removed and writes
                // them through the item; the branch's deleted and created relationship lists,
                // traced and encoded below, are what MIBRestore later replays.
                List<ENOVersioningVersionImpl> affectedVersions = graph.getEdgesToUpdateAfterDelete(branch, item.getItemVersions(), true);
                item.updateVersionEdges(ctx, affectedVersions);

                // When a title was found, each affected version whose primary graph has an
                // ancestor with the same type and physical id as primaryAncestor gets that title
                // set as its branch info.
                if( branchInfoTitle != null && !branchInfoTitle.isEmpty() ) {
                    // Need to find affected version and set the previous branchinfo ...
                    for( ENOVersioningVersionImpl affectedVersion : affectedVersions) {
                        for (ENOVersioningAncestor ancestor : affectedVersion.getPrimaryVersionGraph())
                        {
                            if (ancestor.getType() == primaryAncestor.getType() &&
                                ancestor.getAncestorPhyId().equals(primaryAncestor.getAncestorPhyId()) ) {
                                    item.setBranchInfo(ctx, branchInfoTitle, affectedVersion.getId());
                                }
                        }
                    }
                }

                Trace.print("Deleted version rels=> deleted: {}; created: {}", branch.getDeletedRelationships().size(), branch.getCreatedRelationships().size());
                // The per-relationship listing is built only when tracing is on.
                if (Trace.enabled()) {
                    for(ENOVersioningAncestor ancestor : branch.getDeletedRelationships()) {
                        Trace.print("deleted id: {}", ancestor.toString());
                    }
                    for(ENOVersioningAncestor ancestor : branch.getCreatedRelationships()) {
                        Trace.print("created: {}", ancestor.toString());
                    }
                }

                // Save the changed relationships on the branch so a later restore can undo them
                String relationshipsCSV = branch.encodeRestoreInfo();
                // Stored as the restoreinfo property on the branch, which MIBRestore reads back
                // with a print branch command before decoding.
                ENOVersioningMQL.run(ctx, "mod branch $1 property $2 value $3", new String[] { branch.getId(), "restoreinfo", relationshipsCSV });
                Trace.print("relationships CSV: {}", relationshipsCSV);

                // Logical delete keeps the branch but deactivates it
                ENOVersioningMQL.run(ctx, "deactivate branch $1", new String[] { branchPhysicalId });
            }else
                ENOVersioningMQL.run(ctx, "delete branch $1", new String[] { branchPhysicalId });

            // Ids are collected only after their branch command ran, so if a step throws, the loop
            // stops and no request in this group is completed.
            idsToPurge[i++] = id;
        }

        // Type 'M' is neither 'B' nor 'R', so for an id with no request UpdateDeletionRequest
        // would only set the operation; here each id already has a request, which is filled from
        // the version cache.
        for (String id : idsToPurge) {
            UpdateDeletionRequest(ctx, this._cache, (char) 'M', id, updateRequestMap);
        }

        Trace.methodOut(this, "MIBRemove");
    }

    /**
     * Reactivates logically deleted branches and rewires version edges. It reads this instance's
     * _MIBDelete map, so each restored id must have been added with the DeleteMIB mode on the same
     * instance. Each entry is handled on its own: an ENOVersioningCoreException is stored on that
     * entry's request and the loop goes on, while other exceptions end the whole call.
     */
    public void MIBRestore(Context ctx, Map<String,IRequestRestoreVersion> restoreRequestMap) throws ENOVersioningException{
        Trace.methodIn(this, "MIBRestore", restoreRequestMap.size());

        for(Entry<String,IRequestRestoreVersion> entry : restoreRequestMap.entrySet()) {
            RestoreVersionRequest request = (RestoreVersionRequest) entry.getValue();
            try {
                String id = entry.getKey();

                // need to restore the branch first
                ENOVersioningItemVersionHandlerAuthoring handler = this._MIBDelete.get(id);
                // The branch is rebuilt and loaded through the handler registered in _MIBDelete
                // for this id, giving the physical id for the activate commands.
                ENOVersioningVersionBranch branch = (ENOVersioningVersionBranch) handler.getFactory().createVersion(id);
                branch.load(ctx);
                String branchPhysicalId = branch.getId();
                // If branch name already in use then need to recompute name and issue restore again
                String computedBranchName = null;

                // When the branch's name is already taken in its module, a new name is computed by
                // the policy and type generator as a STUDY revision from the handler's origin
                // version, and the branch is activated under that name; otherwise it is activated
                // with its own name.
                if( checkBranchNameConflict(ctx, branch) ) {
                    ENOVersioningRevisionGenerator generator = ENOVersioningRevisionGenerator.getComputedRevisionGenerator(ctx,
                                    new ENOVersioningPolicy(ctx, branch.getPolicy()),
                                    new ENOVersioningType(ctx, branch.getType()));

                    computedBranchName = generator.computeRevisionNumber(ctx,this._cache, ENOVersioningSemanticRelationType.STUDY, null, branch, handler.getOriginVersion());
                    Trace.print("Attempting to restore branch {} with new name: {}", branchPhysicalId, computedBranchName );
                    ENOVersioningMQL.run(ctx, "activate branch $1 name $2", new String[] { branchPhysicalId, computedBranchName });
                } else {
                    Trace.print("Attempting to restore branch: {}", branchPhysicalId );
                    ENOVersioningMQL.run(ctx, "activate branch $1", new String[] { branchPhysicalId });
                }


                // Now set branch attributes from what was saved on the branch
                ENOVersioningItemModule item = (ENOVersioningItemModule) branch.GetItemFromVersion(ctx);

                item.loadItemVersionsWithAncestors(ctx);

                List<ENOVersioningVersionImpl> affectedVersions = item.getItemVersions();
                Trace.print("itemVersions={}", ( affectedVersions != null )?affectedVersions.size():"null");
                // Reads back the restoreinfo property that MIBRemove stored before deactivating
                // the branch; decodeRestoreInfo turns it into the deleted and created relationship
                // lists.
                String relationshipsCSV = ENOVersioningMQL.run(ctx, "print branch $1 select $2 dump", new String[]{
                                branch.getId(),
                                "property[restoreinfo].value"
                });
                Trace.print("Previous relationships CSV: {}", relationshipsCSV);
                branch.decodeRestoreInfo(relationshipsCSV);
                Trace.print("deleted: {}; created: {}", branch.getDeletedRelationships().size(), branch.getCreatedRelationships().size());

                // Saved relationships take precedence: if either list is non-empty they drive the
                // edge update, and both lists are cleared afterwards.
                if ( ( branch.getDeletedRelationships() != null && !branch.getDeletedRelationships().isEmpty() ) ||
                                ( branch.getCreatedRelationships() != null && !branch.getCreatedRelationships().isEmpty() ) ){
                    GraphCommon graph = new GraphCommon();
                    List<ENOVersioningVersionImpl> restoredAffectedVersions = graph.getEdgesToUpdateForRestore(branch, item.getItemVersions());
                    Trace.print("Updating {} edges after branch restore", restoredAffectedVersions.size());
                    item.updateVersionEdges(ctx, restoredAffectedVersions);

                    branch.getDeletedRelationships().clear();
                    branch.getCreatedRelationships().clear();
                }
                else{
                    //Get primary version ancestor
                    List<ENOVersioningAncestor> ancestors = branch.getPrimaryVersionGraph();
                    // Without saved relationships the branch's primary ancestor is chosen instead:
                    // a single ancestor is taken whatever its type, otherwise the first EVOLUTION,
                    // STUDY, FIX or DERIVATIVE ancestor. The list must not be null, since its size
                    // is read directly.
                    ENOVersioningAncestor branchPhysicalOID = null;

                    if(ancestors.size() ==1)
                    {
                        branchPhysicalOID = ancestors.get(0);
                    }
                    else {
                        // Need to locate ancestor of semantic type
                        for (ENOVersioningAncestor ancestor : ancestors) {

                            ENOVersioningSemanticRelationType semType = ancestor.getType();
                            if (ENOVersioningSemanticRelationType.EVOLUTION.equals(semType)
                                            || ENOVersioningSemanticRelationType.STUDY.equals(semType)
                                            || ENOVersioningSemanticRelationType.FIX.equals(semType)
                                            || ENOVersioningSemanticRelationType.DERIVATIVE.equals(semType)) {
                                branchPhysicalOID = ancestor;
                                break;
                            }
                        }
                    }
                    // Empty string when no ancestor was found; the lambda below needs an
                    // effectively final value, and the null check ahead of it short-circuits so
                    // the empty id is never matched.
                    String primaryVersionId = (branchPhysicalOID == null) ? "" : branchPhysicalOID.getAncestorPhyId();

                    //Update if primary branch not exist
                    if(branchPhysicalOID == null || !item.getItemVersions().stream().filter(a -> primaryVersionId.equals(a.getPhysicalId())).findAny().isPresent())
                    {
                        Trace.methodOut(this, "getEdgesToUpdateForRestore");
                        GraphCommon graph = new GraphCommon();
                        // The branch is reattached by getEdgesToUpdateForRestoreAsBranch only when
                        // no primary ancestor was found or it is no longer among the item's
                        // versions by physical id; if the ancestor still exists, nothing is
                        // rewired.
                        List<ENOVersioningVersionImpl> restoredAffectedVersions = graph.getEdgesToUpdateForRestoreAsBranch(item.getItemVersions(), branch);
                        Trace.print("Updating {} edges after branch restore", restoredAffectedVersions.size());
                        item.updateVersionEdges(ctx, restoredAffectedVersions);

                        branch.getDeletedRelationships().clear();
                        branch.getCreatedRelationships().clear();
                    }
                }
            } catch (ENOVersioningCoreException ex) {
                // The error is kept on this request and the next entry is processed; an activation
                // done before the failure is not undone here.
                request.setError(ctx, ex);
            }
        }

        Trace.methodOut(this, "MIBRestore");
    }

    /**
     * Tells whether the module already has a branch with this branch's code, by asking the module
     * through a print command. Only the part of the code before the first ~ is checked, so code
     * 3.1~2 is looked up as branch[3.1] on the module named by the branch label; an output of
     * exactly TRUE means a conflict, and any other output means none.
     */
    private boolean checkBranchNameConflict(Context ctx, ENOVersioningVersionBranch branch) throws ENOVersioningCheckException{
        Trace.methodIn(this, "checkBranchNameConflict");

        String moduleName = branch.getLabel();
        String branchCode = branch.getCode();
        branchCode = branchCode.split("~")[0];

        Trace.print("Module: {}; Version: {}",moduleName, branchCode);
        String  branchName = ENOVersioningMQL.run(ctx, "print module $1 select $2 dump", new String[]{ moduleName, "branch["+branchCode+"]"});


        Trace.methodOut(this, "checkBranchNameConflict", branchName);
        return "TRUE".equals(branchName);
    }

    /**
     * Marks one deleted id on updateRequestMap and evicts it from the cache. An existing request
     * is filled from the cached version and is marked Delete only when that version is cached. A
     * missing request is created with flag 'E' and the given type, always marked Delete, and
     * filled from the version cache for 'B' or from the relationship cache for 'R'; other types
     * such as 'M' get no object details.
     */
    static public void UpdateDeletionRequest(Context ctx,ENOVersioningCache cache, char type, String id, Map<String,IRequestDeleteVersion>  updateRequestMap) throws ENOVersioningException {
        _log.trace("--> ENOVersioningBatchDelete::UpdateDeletionRequest({},{})", type, id);
        // The value is cast to DeleteVersionRequest, so the map is expected to hold that
        // implementation.
        DeleteVersionRequest request = (DeleteVersionRequest) updateRequestMap.get(id);
        if (null != request) {
            ENOVersioningVersionImpl entity = cache.getVersionFromCache(id);
            if( entity != null )
            {
                String logicalId = entity.getLogicalId();
                String majorId = entity.getMajorId();
                String objectType = entity.getType();
                String objectName = entity.getLabel();
                String versionCode = entity.getCode();
                request.setExecutedOperation(CommonVersionRequest.EventOperation.Delete);
                request.setObjectLogicalId(logicalId);
                request.setObjectMajorId(majorId);
                request.setObjectType(objectType);
                request.setObjectName(objectName);
                request.setVersionCode(versionCode);

                // Eviction follows the copy, so a second call for the same id finds no cached
                // version and leaves the request's details as set here.
                cache.removeVersionFromCache(id);
            }
        }
        else {
            // 'E' is the same flag used for requests created after an engine failure; type is the
            // kind taken from the delete result.
            request = new DeleteVersionRequest(id, 'E', type);
            updateRequestMap.put(id, request);
            _log.trace(" --> Deleted by completion: <{},{}>", id, type);
            request.setExecutedOperation(CommonVersionRequest.EventOperation.Delete);
            if ('B'==type) {
                ENOVersioningVersionImpl entity = cache.getVersionFromCache(id);
                if( entity != null )
                {
                    String logicalId = entity.getLogicalId();
                    String majorId = entity.getMajorId();
                    String objectType = entity.getType();
                    String objectName = entity.getLabel();
                    String versionCode = entity.getCode();
                    request.setObjectLogicalId(logicalId);
                    request.setObjectMajorId(majorId);
                    request.setObjectType(objectType);
                    request.setObjectName(objectName);
                    request.setVersionCode(versionCode);

                    cache.removeVersionFromCache(id);
                }
            } else if ('R'==type) {
                // Only logical id, major id and type are copied for relationships; name and
                // version code stay unset.
                ENOVersioningRelationship relationshipEntity = cache.getRelationshipFromCache(id);
                if( relationshipEntity != null )
                {
                    String logicalId = relationshipEntity.getLogicalId();
                    String majorId = relationshipEntity.getMajorId();
                    String objectType = relationshipEntity.getType();

                    request.setObjectLogicalId(logicalId);
                    request.setObjectMajorId(majorId);
                    request.setObjectType(objectType);

                    cache.removeRelationshipFromCache(id);
                }
            }
        }
        _log.trace("<-- ENOVersioningBatchDelete::UpdateDeletionRequest()");
    }
}
