/*
 * Builds and maintains the version graph of an item whose versions are ordered by major and minor
 * order, and answers branch and ancestor queries on it. Items that are not virtual hand graph
 * loading and deletion to the parent class. Virtual items rebuild their graph from one init
 * version: a plain major/minor chain, or for IRPC items a per-branch graph with EVOLUTION, STUDY,
 * INTEGRATE and SPINOFF edges. After the graph is built, loadVersionsContent fills every unloaded
 * version through one batched query, matching the results to versions held in the shared cache.
 * Graph building and deletion run under a super-user context that is pushed and popped around the
 * database work.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningContext;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningQueryBuilder;
import com.lanvebex.enovia.versioning.core.util.ExprOp;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.Query;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQuery;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

/*
 * Item with Major and Minor
 */
public class ENOVersioningItemMajorAndMinor extends ENOVersioningItemGeneric
{
    /**
     * Only the two flags are stored here; the parent constructor sets up the id and the factory.
     */
    public ENOVersioningItemMajorAndMinor(String id, boolean IsIRPC,boolean isDoubleIndex, ENOVersioningItemVersionHandlerFactory myFactory) 
    {
        super(id, myFactory);
        _isIRPC             = IsIRPC;
        _isDoubleIndex      = isDoubleIndex;
    }

    public ENOVersioningItemMajorAndMinor(String id, String familyId, boolean isIRPC, boolean isDoubleIndex, ENOVersioningItemVersionHandlerFactory myFactory) 
    {
        super(id, familyId, myFactory);
        _isIRPC             = isIRPC;
        _isDoubleIndex      = isDoubleIndex;
    }
    
    /**
     * The virtual flag goes to the parent, and isVirtual() later decides whether graph loading and
     * deletion run in this class or in the parent.
     */
    public ENOVersioningItemMajorAndMinor(String id, String familyId, boolean isIRPC, boolean isDoubleIndex, boolean isVirtual, ENOVersioningItemVersionHandlerFactory myFactory) 
    {
        super(id, familyId, isVirtual, myFactory);
        _isIRPC             = isIRPC;
        _isDoubleIndex      = isDoubleIndex;
    }


    /**
     * Cache-based variant: it keeps the cache for later lookups in loadVersionsContent and for
     * delete-cache checks. It sets the item code from the id and clears the item physical id, and
     * leaves the IRPC and double-index flags untouched.
     */
    public ENOVersioningItemMajorAndMinor(ENOVersioningCache       aCache,
                                          String                   id,
                                          String                   familyId)
    {
        super(aCache, id, familyId);
        _itemPID        = null;
        _cache          = aCache;
        _code           = id;
        _familyId       = familyId;
    }

        
    /**
     * Dispatches on isVirtual(): a non-virtual item uses the parent's ancestor loading, and a
     * virtual one uses this class's override, which builds the physical graph. In both cases the
     * version contents are then filled in one batched query.
     */
    @Override
    public void loadItemVersions(Context ctx, ENOVersioningVersionImpl aRootVersion) throws ENOVersioningException {

        if (!isVirtual()) {
            super.loadItemVersionsWithAncestors(ctx);
        } else {
            loadItemVersionsWithAncestors(ctx);
        }
        loadVersionsContent(ctx);
    }
    
    /**
     * Load the version graph of the item and the content of its versions
     */

    @Override
    public List<ENOVersioningVersionImpl> loadSemanticVersionGraph(Context ctx, boolean isLogicalGraph) throws ENOVersioningException {

        _log.trace("--> ENOVersioningItemMajorAndMinor::loadSemanticVersionGraph()");
        // Same steps as loadItemVersions, followed by returning the item's version list as the
        // graph is now built and filled.
        if (!isVirtual()) {
            super.loadItemVersionsWithAncestors(ctx);
        } else {
            loadItemVersionsWithAncestors(ctx);
        }
        loadVersionsContent(ctx);
        _log.trace("<-- ENOVersioningItemMajorAndMinor::loadSemanticVersionGraph()");
        return getItemVersions();
    }
        
    /** 
     * Load all family version based on Semantic versioning strategy
     * @param ctx
     * @throws ENOVersioningException
     */
    @Override
    public void loadItemVersionsWithAncestors(Context ctx) throws ENOVersioningException 
    {
        // Uses the physical variant (false), which is the only one that marks the graph as loaded.
        loadItemVersionsWithAncestors(ctx, false);
    }
    
    /**
     * Returns at once once a physical graph has been loaded. A non-virtual item goes to the
     * parent. A virtual item is rebuilt from its first listed version under a super-user context
     * when the caller is not admin. Last versions are then flagged and, for non-admin callers,
     * inaccessible versions are filtered out.
     */
    public void loadItemVersionsWithAncestors(Context ctx, boolean isLogicalGraph) throws ENOVersioningException 
    {
        // Don't execute this function again once the graph is loaded
        if (_graphStructureLoaded) {
            _log.trace("<-->  ENOVersioningItemMajorAndMinor::loadItemVersionsWithAncestors already loaded");
            return;
        }
        
        _log.trace("--> ENOVersioningItemMajorAndMinor::loadItemVersionsWithAncestors()");
        if (!isVirtual()) {
            super.loadItemVersionsWithAncestors(ctx);
            return;
        }
        
        // The rebuild needs an anchor, so an empty virtual item is rejected before anything is
        // reset.
        if (sizeItemVersions() < 1) {
            // A Virtual Item must have at least an init version
            throw new IllegalStateException("Virtual Item is expected to have at least one init version");
            
        }
        // The anchor must be read before resetVersions() clears the list; afterwards index 0 would
        // no longer be this init version.
        ENOVersioningVersionImpl anInitVersion = getItemVersions().get(0);
        //Reset the current graph list / remove all version on the list
        resetVersions();
        
        //Wrap into a try-finally to ctx.pushSuperUser()
        try {
            // The push is skipped when the cache already holds an admin context, and the finally
            // block applies the same test, so a pop only happens after a matching push.
            if (!_cache.isAdminContext()) ENOVersioningContext.pushSuperUser(ctx);

            
            //Build the appropriate family for the init version
            if (anInitVersion.isIRPC()) {
                
                // IRPC anchors get the branch-aware build. The logical flag picks the build keyed
                // on the version id over the one keyed on logical id plus an empty workspace. A
                // non-IRPC anchor always gets the linear major/minor chain.
                if (isLogicalGraph) {
                    buildSemanticGraphLogicalVersionId(ctx, anInitVersion);
                } else {
                    buildSemanticGraphLogicalId3(ctx, anInitVersion);
                }
                
            } else {
                buildSemanticGraphVersionId2(ctx, anInitVersion);
            }
        } finally {
            //Wrap into a try-finally to ctx.popSuperUser()
            if (!_cache.isAdminContext()) ENOVersioningContext.popSuperUser(ctx);

        }
        
        //Prepare the flag for the PBR
        flagLastVersions();
        // Finally filter the graph to keep only Access version (filterGraphAccessible)
        if (!_cache.isAdminContext()) filterGraphAccessible(ctx);

        // A logical-graph build leaves the flag false, so a later physical call rebuilds the graph
        // rather than returning early with the logical result.
        _graphStructureLoaded = !isLogicalGraph;
        
        // Filtering happens above, after the super-user pop, so accessibility is checked with the
        // caller's own rights before the list is dumped.
        dumpItemVersions();
        _log.trace("<-- ENOVersioningItemMajorAndMinor::loadItemVersionsWithAncestors({})", sizeItemVersions());
    }

    /**
     * Build the Graph of the family for a non IRPC version.
     * All versions sharing the version Id are retrieved ordered by major and minor order,
     * and each version gets an EVOLUTION edge to the previous one on the primary graph.
     * 
     * @param ctx - Matrix Context
     * @param anAnchorVersion - one version in the graph, as Anchor
     * @throws ENOVersioningException
     */
    private void buildSemanticGraphVersionId2(Context ctx, ENOVersioningVersionImpl anAnchorVersion) throws ENOVersioningException 
    {
        _log.trace("--> ENOVersioningItemMajorAndMinor::buildSemanticGraphVersionId2()");
        //Init the graph - reset if necessary
        _semanticGraph = new ArrayList<>();

        
        // Only the version id drives the query; the vault is read just for the trace line.
        String       versionPID = anAnchorVersion.getVersionId();
        String       vault      = anAnchorVersion.getVault();
        
        // The builder is given the anchor's version id, so the query returns every version sharing
        // it.
        ENOVersioningQueryBuilder builder = new ENOVersioningQueryBuilder(versionPID);
        
        _log.trace("Where clause to get all Version in the family: {} with vault: {}", builder.getWhereExpression(), vault);
                
        // These selects are the only columns read per row: physical id for identity, major id and
        // revision for the version's fields, and best-so-far for its flag.
        StringList selectList = new StringList();
        selectList.add("physicalid");
        selectList.add("majorid");
        selectList.add("isbestsofar");
        selectList.add("revision");
        
        // Sorting by major order then minor order makes row order equal version order, which the
        // previous-version chaining below depends on.
        StringList orderSelect  =  new StringList();
        orderSelect.add("majororder");
        orderSelect.add("minororder");
        
        QueryIterator iterator = null;
        
        try {

            _log.trace("Execute family versions search...");
            
            // Each row's version is recreated through the factory, so both graphs start empty
            // before the EVOLUTION edge is added.
            iterator = builder.getIterator(ctx, selectList, (short) 0, orderSelect);
            if(iterator != null) {
                _log.trace("Query while loop iteration...");
                
                //  Each version is recreated in order to reset its primary/secondary graph
                //  and gets an Evolution Edge to the previous version on the Primary Graph
                //  We don't compute the secondary graph here 
                ENOVersioningVersionImpl previousVersion = null;
                while(iterator.hasNext())
                {
                    BusinessObjectWithSelect currentVersion = (BusinessObjectWithSelect)iterator.next();
                    if (currentVersion != null) {
                        String           current_versionPID       = currentVersion.getSelectData("physicalid");
                        // A row without a physical id is skipped without moving previousVersion,
                        // so the next valid row links to the last valid one.
                        if (current_versionPID != null) {
                            ENOVersioningVersionImpl current_version = _myFactory.createVersion(current_versionPID);
                            String current_majorId = currentVersion.getSelectData("majorid");
                            String current_revision =  currentVersion.getSelectData("revision");
                            
                            current_version.setMajorId(current_majorId);
                            current_version.setCode(current_revision);
                            
                            //reset primary and secondary graph
                            current_version.resetPrimaryVersionGraph();
                            current_version.resetSecondaryVersionGraph();
                            // Boolean.parseBoolean yields true only for "true" in any case; a null
                            // or other value gives false.
                            current_version.setBestSoFar(Boolean.parseBoolean(currentVersion.getSelectData("isbestsofar")));
                            current_version.setVersionItem(this);
                            
                            //populate current list in item
                            addVersionToItem(current_version);
                            
                            //Update the primaryGraph with the evolution Edge
                            if (null != previousVersion) {
                            
                                // Rows v1, v2, v3 in that order give v2 -> v1 and v3 -> v2 on the
                                // primary graph; the first row gets no edge.
                                _log.trace("Add EVOLUTION edge from {} to {}", current_version.getId(), previousVersion.getId());
                                current_version.addPrimaryVersionGraph(new ENOVersioningAncestor(previousVersion.getFamilyId(),
                                        previousVersion.getId(),
                                        ENOVersioningSemanticRelationType.EVOLUTION));
                                
                            }
                            // Set for every accepted row, so the chain stays linear even across
                            // major boundaries.
                            previousVersion = current_version;
                        }
                    }
                }
            } 

            // Closing the builder happens only on the success path; the iterator alone is closed
            // in the finally block.
            builder.close(ctx);
            
        } catch (MatrixException e)
        {
            // Any database failure during the family search becomes a versioning check exception
            // carrying the family error key.
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily", e);
        } finally {
            _log.trace("Close family version search...");

            if(null != iterator){
                iterator.close();
                iterator = null;
            }
        }
        
        _log.trace("<-- ENOVersioningItemMajorAndMinor::buildSemanticGraphVersionId2()");
    }



    
    /**
     * Build the Graph for IRPC based on the Version Id.
     * Versions already attached to another item or located in an archive vault are skipped.
     * 
     * @param ctx - Matrix Context
     * @param aCurrentVersion - one version in the graph, as Anchor
     * @throws ENOVersioningException
     */
    private void buildSemanticGraphLogicalVersionId(Context ctx,  ENOVersioningVersionImpl aCurrentVersion) throws ENOVersioningException {

        // Unlike the logical-id build, every accepted version is added to the item in step 1, so
        // all branches sharing the version id become members.
        Trace.methodIn(this, "buildSemanticGraphLogicalVersionId",aCurrentVersion.getPhysicalId());
        
        String versionId = aCurrentVersion.getVersionId();


        StringList selectList = new StringList();
        
        selectList.add("physicalid");
        selectList.add("versionid");
        selectList.add("revision");
        selectList.add("majorid");
        selectList.add("isbestsofar");
        // The derived-from attribute is the pbr link, read to record where each version was copied
        // from.
        selectList.add("attribute[PLMReference.V_DerivedFrom]");
        selectList.add("vault");

        // this select is used to check if the version is already part of a item 
        String  SEL_ITEM_ID_F         = "from[isVersionOf].to.physicalid";

        // A non-empty value means the version already points to an item through isVersionOf, and
        // such rows are skipped below.
        selectList.add(SEL_ITEM_ID_F);

        // Sorting by version id first groups each branch together, then major and minor order sort
        // within it, so comparing with the previous row tells whether a row continues the same
        // branch and major.
        StringList orderSelect  =  new StringList();
        orderSelect.add("versionid");
        orderSelect.add("majororder");
        orderSelect.add("minororder");

        ENOVersioningQueryBuilder builder = new ENOVersioningQueryBuilder(versionId);

        // Scratch maps for this build: branch-start pid to copy-from pid, version id to its pids,
        // pid to version object, major id to its pids, family id to its best-so-far pid, and
        // family id to the family met just before it in the same branch.
        Map<String,               String>  branchStartToCopyfrom      = new HashMap<> ();
        Map<String,           List<String>>  versionidToPids          = new HashMap<> ();
        Map<String, ENOVersioningVersionImpl>pidToversion             = new HashMap<> ();
        Map<String,           List<String>>  majorIdToPids            = new HashMap<> ();
        Map<String,               String>  familyToBestIteration      = new HashMap<> ();
        Map<String,               String>  familytoOtherFamily        = new HashMap<> ();
        
        QueryIterator iterator = null;
        try {
            Trace.print("STEP 1 BEGIN : Execute family versions search...");

            String prev_majorId    = null;
            String prev_versionid  = null;
            ENOVersioningVersionImpl  prev_version   = null;
            BusinessObjectWithSelect currentVersion = null;
            // Strategy 0 is passed as the short argument alongside the selects and the three-key
            // ordering.
            iterator = builder.getIterator(ctx, selectList,(short) 0,orderSelect);
            
            
            
            if (iterator != null) {
              while(iterator.hasNext())
                {
                  currentVersion = (BusinessObjectWithSelect)iterator.next();
                  
                  // Added to check if the version is already part of a item
                  String olditemid = currentVersion.getSelectData(SEL_ITEM_ID_F);
                  // Versions already tied to an item are left out of this graph entirely and take
                  // no part in the chaining.
                  if(!olditemid.isEmpty()) {
                      Trace.print(" - Version is already part of an existing family (item id: {}) different to the current one so we skip it",olditemid );
                      continue;
                  }
                  
                  String vault = currentVersion.getSelectData("vault");
                  // Versions stored in a vault whose name ends with _archive are treated as old
                  // iterations and skipped.
                  if (vault.endsWith("_archive")) {
                      Trace.print(" - Version is an old iteration (Located in a vault archive: {}), we skip it",vault);
                      continue;
                  }

                  //version information 
                  String        current_PID        =  currentVersion.getSelectData("physicalid");
                  String        current_versionid  =  currentVersion.getSelectData("versionid");
                  String        current_majorId    =  currentVersion.getSelectData("majorid");
                  String        current_Revision   =  currentVersion.getSelectData("revision");
                  String        current_derivedBy  =  currentVersion.getSelectData("attribute[PLMReference.V_DerivedFrom]");
                  boolean       current_isBSF      =  Boolean.parseBoolean(currentVersion.getSelectData("isbestsofar"));
                      
                  //create a iteration
                  ENOVersioningVersionImpl current_Iteration   = _myFactory.createVersion(current_PID);
                  //add to item      
                  addVersionToItem(current_Iteration);
                  
                  //reset the graph 
                  current_Iteration.resetPrimaryVersionGraph();
                  current_Iteration.resetSecondaryVersionGraph();
                  
                  //populate it
                  current_Iteration.setVersionFromBOWS(ctx, currentVersion);
                  
                  // major id & bsf immutable value 
                  current_Iteration.setMajorId(current_majorId);
                  // Major id and best-so-far are set after setVersionFromBOWS, so these query
                  // values are the ones the version keeps.
                  current_Iteration.setBestSoFar(current_isBSF);
                  //load pbr information 
                  current_Iteration.setDerivedFrom(current_derivedBy);
                  current_Iteration.setVersionId(current_versionid);
                  current_Iteration.setCode(current_Revision);
                  Trace.print(  "-- physicalId : {} / versionId : {} / majorId : {} / derivedFrom : {} / isBSF : {} / ", 
                          current_PID,
                          current_versionid,
                          current_majorId,
                          current_derivedBy,
                          current_isBSF);
                  
                  // If one family has several best-so-far rows, the last one in query order wins
                  // the map entry.
                  if (current_isBSF) {
                      familyToBestIteration.put(current_Iteration.getFamilyId(), current_PID);
                  }
                  
                  // Both lists keep query order, so within each list pids follow major and minor
                  // order.
                  versionidToPids.computeIfAbsent(current_versionid, k -> new ArrayList<>()).add(current_PID);
                  pidToversion.put(current_PID, current_Iteration);
                  // create the mapping majorid to pid
                  majorIdToPids.computeIfAbsent(current_majorId, k -> new ArrayList<>()).add(current_PID);
                    
                  //Same branch as the previous version
                  if (current_versionid.equals(prev_versionid)) {
                       
                      // Example: rows A1, A2 in major M1 then B1 in M2, all in branch V. A2 gets a
                      // secondary EVOLUTION edge to A1, and B1 records its family as following
                      // A2's family, for the primary graph pass below.
                      if (current_majorId.equals(prev_majorId)) {
                          // Same major: EVOLUTION edge on the secondary graph
                          current_Iteration.addSecondaryVersionGraph(new ENOVersioningAncestor(prev_version.getFamilyId(),
                                  prev_version.getId(),
                                  ENOVersioningSemanticRelationType.EVOLUTION));
                         
                          
                      }   
                      else {
                          //Thoses information are only available for the primary graph
                          familytoOtherFamily.put(current_Iteration.getFamilyId(), prev_version.getFamilyId());
                      }
                      
                    
                  } else {
                      
                      // create the mapping to map the root of each branch
                      if (StringUtils.isNullOrEmpty(current_derivedBy)) current_derivedBy = null;
                      
                      // The first row of each version-id group is a branch start; an empty
                      // derived-from is stored as null so later checks only need a null test.
                      branchStartToCopyfrom.put(current_PID, current_derivedBy);
                      
                      Trace.print( "start branch with : pid : {} / copyfrom : {} ", current_PID,current_derivedBy);
                  }
                  
                  // update the previous and resets vars
                  prev_version   = current_Iteration;
                  // These three values are updated for every accepted row, so skipped rows never
                  // become the previous one.
                  prev_majorId   = current_majorId;
                  prev_versionid = current_versionid;

               }
                  
            }
            builder.close(ctx);
        } catch (MatrixException e)
        {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily", e);
        } finally {
            if(null != iterator){
                iterator.close();
                iterator = null;
            }
        }
        
        Trace.print("STEP 1 END : branchStartToCopyfrom : {}",branchStartToCopyfrom);
        
        //reconcile the primaryGraph: every version of a family gets an EVOLUTION edge
        //to the best so far version of the previous family
        
        for  (Map.Entry<String,String> fromOtherToFamily : familytoOtherFamily.entrySet()) {
            // Each family that followed another gets one EVOLUTION ancestor pointing at the
            // earlier family's best-so-far version, and every version of the later family receives
            // it. In the example, A-family's best-so-far becomes the ancestor of B1 and all its
            // siblings.
            String fromId      = fromOtherToFamily.getKey();
            String toId        = fromOtherToFamily.getValue();
            
            
            String fromBF      = familyToBestIteration.get(toId);
            
            ENOVersioningAncestor fromAncestor =  new ENOVersioningAncestor(toId, fromBF, ENOVersioningSemanticRelationType.EVOLUTION);            
            // The family id of the later family is used as the key into the major-id map to list
            // that family's versions.
            for (String current_PID : majorIdToPids.get(fromId)) {                               
                pidToversion.get(current_PID).addPrimaryVersionGraph(fromAncestor);
            }
        }
        
        // Only the primary reconciliation runs here; no STUDY, INTEGRATE or SPINOFF edges are
        // added in this build.
        dumpItemVersions();
        Trace.methodOut(this, "buildSemanticGraphLogicalVersionId");
     }


    /**
     * Build the Graph for IRPC based on Logical Id with an empty Workspace Id
     * Return a List of Version + build Semantic versioning based on the PBR strategy (Major < not Minor level < Major level < Isolate
     *  For IRPC aware that pbr strategy is only on the first level. 
     *  
     * @param ctx - Matrix Context
     * @param aCurrentVersion - one version in the graph, as Anchor
     * @throws ENOVersioningException
     */
    private void buildSemanticGraphLogicalId3(Context ctx,  ENOVersioningVersionImpl aCurrentVersion) throws ENOVersioningException {

        // Three steps: load every version sharing the anchor's logical id with an empty workspace
        // id, keep only the branch tree that contains the anchor's branch, then add STUDY,
        // INTEGRATE and SPINOFF edges for the kept versions.
        Trace.methodIn(this, "buildSemanticGraphLogicalId3",aCurrentVersion.getPhysicalId());
        
        String          current_logicalId = aCurrentVersion.getLogicalId(); 
        
        
        // When the anchor has no logical id yet, it is read from the database once and stored on
        // the anchor so later calls skip the read.
        if (current_logicalId == null) {
            current_logicalId = aCurrentVersion.retrieveAttribute(ctx, "logicalid").getFirstValue();
            aCurrentVersion.setLogicalId(current_logicalId);
        } 
        


        StringList selectList = new StringList();
        
        selectList.add("physicalid");
        selectList.add("versionid");
        selectList.add("revision");
        selectList.add("majorid");
        selectList.add("isbestsofar");
        selectList.add("attribute[PLMReference.V_DerivedFrom]");
        //  for old iteration
        selectList.add("vault");
        
        // this select is used to check if the version is already part of a item 
        String  SEL_ITEM_ID_F         = "from[isVersionOf].to.physicalid";

        selectList.add(SEL_ITEM_ID_F);
        
        // we only want WS = null
        String clause = new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "logicalid", current_logicalId).getWhereExpression()
        +" AND attribute[PLMEntity.workspaceid].value == ''";
        Trace.print("Where clause to get all Versions family sharing same Logical Id & Workspace Id: {}", clause);

        // A plain Query carries the combined where clause, and its iterator and close calls mirror
        // the builder's.
        Query builder = new Query(); 
        builder.setWhereExpression(clause);
        StringList orderSelect  =  new StringList();
        orderSelect.add("versionid");
        orderSelect.add("majororder");
        orderSelect.add("minororder");
        
        // Same six scratch maps as the version-id build, with the same meanings.
        Map<String,               String>  branchStartToCopyfrom      = new HashMap<> ();
        Map<String,           List<String>>  versionidToPids          = new HashMap<> ();
        Map<String, ENOVersioningVersionImpl>pidToversion             = new HashMap<> ();
        Map<String,           List<String>>  majorIdToPids            = new HashMap<> ();
        Map<String,               String>  familyToBestIteration      = new HashMap<> ();
        Map<String,               String>  familytoOtherFamily        = new HashMap<> ();
        
        QueryIterator iterator = null;
        try {
            
          //==========================================
          // STEP 1 BEGIN  we load all version of all major
          //==========================================
          Trace.print("STEP 1 BEGIN : Execute family versions search...");

          String prev_majorId    = null;
          String prev_versionid  = null;
          ENOVersioningVersionImpl  prev_version   = null;
          BusinessObjectWithSelect currentVersion = null;
          iterator = builder.getIterator(ctx, selectList,(short) 0,orderSelect);

          if (iterator != null) {
            while(iterator.hasNext())
              {
                currentVersion = (BusinessObjectWithSelect)iterator.next();
                // Added to check if the version is already part of a item
                String olditemid = currentVersion.getSelectData(SEL_ITEM_ID_F);
                // Versions already attached to an item through isVersionOf are left out, as in the
                // version-id build.
                if(!olditemid.isEmpty()) {
                    Trace.print(" - Version is already part of an existing family (item id: {}) different to the current one so we skip it",olditemid );
                    continue;
                }
                String vault = currentVersion.getSelectData("vault");
                // Versions in an archive vault are treated as old iterations and skipped.
                if (vault.endsWith("_archive")) {
                    Trace.print(" - Version is an old iteration (Located in a vault archive: {}), we skip it",vault);
                    continue;
                }


                //version information 
                String        current_PID        =  currentVersion.getSelectData("physicalid");
                String        current_versionid  =  currentVersion.getSelectData("versionid");
                String        current_majorId    =  currentVersion.getSelectData("majorid");
                String        current_Revision   =  currentVersion.getSelectData("revision");
                String        current_derivedBy  =  currentVersion.getSelectData("attribute[PLMReference.V_DerivedFrom]");
                boolean       current_isBSF      =  Boolean.parseBoolean(currentVersion.getSelectData("isbestsofar"));

                //create a iteration
                ENOVersioningVersionImpl current_Iteration   = _myFactory.createVersion(current_PID);
                current_Iteration.resetPrimaryVersionGraph();
                current_Iteration.resetSecondaryVersionGraph();

                //populate it
                current_Iteration.setVersionFromBOWS(ctx, currentVersion);

                // major id & bsf immutable value 
                current_Iteration.setMajorId(current_majorId);
                current_Iteration.setBestSoFar(current_isBSF);
                //load pbr information 
                current_Iteration.setDerivedFrom(current_derivedBy);
                current_Iteration.setVersionId(current_versionid);
                current_Iteration.setCode(current_Revision);
                Trace.print(  "-- physicalId : {} / versionId : {} / majorId : {} / derivedFrom : {} / isBSF : {} / ", 
                        current_PID,
                        current_versionid,
                        current_majorId,
                        current_derivedBy,
                        current_isBSF);

                // Filled for every loaded branch, so step 3 can point STUDY and INTEGRATE edges at
                // the best-so-far of any loaded family.
                if (current_isBSF) {
                    familyToBestIteration.put(current_Iteration.getFamilyId(), current_PID);
                }
                                
                // versionidToPids later decides which branches join the item, and majorIdToPids
                // spreads each edge over all versions of one major.
                versionidToPids.computeIfAbsent(current_versionid, k -> new ArrayList<>()).add(current_PID);                  
                pidToversion.put(current_PID, current_Iteration);
                // create the mapping majorid to pid

                majorIdToPids.computeIfAbsent(current_majorId, k -> new ArrayList<>()).add(current_PID);

                //Same branch as the previous version
                if (current_versionid.equals(prev_versionid)) {

                    // Same-major rows chain on the secondary graph, and a major change inside a
                    // branch records the family link used for the primary pass below.
                    if (current_majorId.equals(prev_majorId)) {
                        // Same major: EVOLUTION edge on the secondary graph
                        current_Iteration.addSecondaryVersionGraph(new ENOVersioningAncestor(prev_version.getFamilyId(),
                                prev_version.getId(),
                                ENOVersioningSemanticRelationType.EVOLUTION));


                    }   
                    else {
                        //Thoses information are only available for the primary graph
                        familytoOtherFamily.put(current_Iteration.getFamilyId(), prev_version.getFamilyId());
                    }


                } else {

                    // create the mapping to map the root of each branch
                    if (StringUtils.isNullOrEmpty(current_derivedBy)) current_derivedBy = null;
                    // Branch starts drive step 2; their copy-from pid tells which branch this one
                    // grew from.
                    branchStartToCopyfrom.put(current_PID, current_derivedBy);

                    Trace.print( "start branch with : pid : {} / copyfrom : {} ", current_PID,current_derivedBy);
                }

                // update the previous and resets vars
                prev_version   = current_Iteration;
                prev_majorId   = current_majorId;
                prev_versionid = current_versionid;

             }

          }
          builder.close(ctx);
        } catch (MatrixException e)
        {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily", e);
        } finally {
            if(null != iterator){
                iterator.close();
                iterator = null;
            }
        }
        
        Trace.print("STEP 1 END : branchStartToCopyfrom : {}",branchStartToCopyfrom);
        
        //reconcile the primaryGraph of the major: every version of a family gets an EVOLUTION edge
        //to the best so far version of the previous family
        
        for  (Map.Entry<String,String> fromOtherToFamily : familytoOtherFamily.entrySet()) {
            // Same primary reconciliation as the version-id build, applied to every loaded branch
            // before step 2 discards the branches outside the item.
            String fromId   = fromOtherToFamily.getKey();
            String toId     = fromOtherToFamily.getValue();
            
            String fromBF      = familyToBestIteration.get(toId);
            
            ENOVersioningAncestor fromAncestor =  new ENOVersioningAncestor(toId, fromBF, ENOVersioningSemanticRelationType.EVOLUTION);            
            // The key into the major-id map is the later family's id.
            for (String current_PID : majorIdToPids.get(fromId)) {                               
                pidToversion.get(current_PID).addPrimaryVersionGraph(fromAncestor);
            }
        }
        
        //==========================================
        // STEP 2 : keep the branches belonging to the family of the current version
        //==========================================
        Trace.print("STEP 2 BEGIN ");

        // we look for the origin of the versionid branch, from the current Version Id up to the top  
        String          my_version_id           = aCurrentVersion.getVersionId(); 
        
        
         
        
        // Maps a branch's version id to the version id of the branch it grew from; a null value
        // marks a branch treated as a root.
        Map<String,String>  versionidToDerivedFromVersionid  = new HashMap<>();
        String child_derivedBy = null;
        
        // we create the mapping derived from version Id, to find in which parent Version Id we can look into when we work on different branch versionId
        for (Map.Entry <String,String> child_fromMapping : branchStartToCopyfrom.entrySet() ) { 
            
            String child_pid          =  child_fromMapping.getKey();
            child_derivedBy           =  child_fromMapping.getValue();
            
            // A branch start whose copy-from is null or was not loaded adds no entry, so that
            // branch counts as a root in the upward walk.
            if(pidToversion.containsKey(child_derivedBy)) {
                
                String child_versionId    = pidToversion.get(child_pid).getVersionId();
                String derived_versionId = pidToversion.get(child_derivedBy).getVersionId();
                // Normal case: the start was copied from another branch, so that branch becomes
                // its parent.
                if (!derived_versionId.equals(child_versionId)) {                    
                    versionidToDerivedFromVersionid.put(child_versionId, derived_versionId);                
                    continue;
                }
                
                // derived from a version of the same branch: look for another version of the branch deriving from another branch
                Trace.print( "version pid : {} derives from a version (pid : {}) of the same branch : {}",child_pid, child_derivedBy,child_versionId );
                
                // The start was copied from its own branch. Any later version of the branch
                // derived from a different branch then gives the parent, and if none exists the
                // parent stays null.
                String derivedFromVersionId = null;                                                            
                for (String same_d_pid :  versionidToPids.get(child_versionId)) {
                        String same_d_derivedBy =  pidToversion.get(same_d_pid).getDerivedFrom();
                        if (!StringUtils.isNullOrEmpty(same_d_derivedBy) && pidToversion.containsKey(same_d_derivedBy)) {
                            String same_d_versionId = pidToversion.get(same_d_derivedBy).getVersionId();
                            if (!same_d_versionId.equals(child_versionId)) {
                                derivedFromVersionId = same_d_versionId;
                                Trace.print( "found one version(pid : {}) of the same branch(vid: {}) deriving from an other vid: {}" ,same_d_pid , child_versionId,derivedFromVersionId);
                                break;
                            }
                            
                        }
                }   
                // Stores the parent found, or null, which ends the upward walk at this branch.
                versionidToDerivedFromVersionid.put(child_versionId, derivedFromVersionId);      
            }

        }
        
        Trace.print( "versionidToDerivedFromVersionid : {}",versionidToDerivedFromVersionid);
       


        // we navigate to the top
        String cursor__versionId   = my_version_id;
        // Walks up from the anchor's branch until a branch without a parent entry. Example: V3 ->
        // V2 and V2 -> V1 with no entry for V1 gives the walk V3, V2, V1, so V1 becomes the
        // confirmed root.
        String confirmed_versionId = my_version_id;
        while (null != cursor__versionId) {
            // update confirmed 
            confirmed_versionId = cursor__versionId;
            // pick next value on the map
            cursor__versionId   =  versionidToDerivedFromVersionid.get(cursor__versionId);
        }

        //Update the current item with the new graph
        versionidToPids.get(confirmed_versionId).stream().forEach(pid-> addVersionToItem(pidToversion.get(pid)));
        
          //populate item list
        for (String pid : versionidToPids.get(confirmed_versionId)) {
              // Besides adding them, each root-branch version is pointed back at this item.
              addVersionToItem(pidToversion.get(pid));
              pidToversion.get(pid).setVersionItem(this);
        }
        
        //add the branch that derive from this branch.
        for (Map.Entry< String,String> versionIdTo : versionidToDerivedFromVersionid.entrySet()) {
            String versionId = versionIdTo.getKey();
            String toVersionId = versionIdTo.getValue();
            cursor__versionId = toVersionId;

            // Each mapped branch walks up from its parent until it meets the root or runs out of
            // parents. With V3 -> V2 and V2 -> V1 and root V1, both V2 and V3 reach V1 and are
            // added, while a branch under another root is not.
            while (null != cursor__versionId && !confirmed_versionId.equals(cursor__versionId)) {
                // pick next value on the map
                cursor__versionId   =  versionidToDerivedFromVersionid.get(cursor__versionId);
            }
            
            // Only branches whose chain ends at the confirmed root join the item; the others stay
            // out of the graph.
            if (confirmed_versionId.equals(cursor__versionId)) {
                
                for (String pid : versionidToPids.get(versionId)) {
                    addVersionToItem(pidToversion.get(pid));
                    pidToversion.get(pid).setVersionItem(this);
                }

            }
        }

        // STEP 3 post PBR based on the Major of deriveFrom
        
        Trace.print("STEP 3 BEGIN : Compute STUDY, INTEGRATE, SPINOFF");
        
            // Runs over the item members chosen in step 2, and each version matches at most one
            // rule thanks to the continue statements.
            for (ENOVersioningVersionImpl calc_version : getItemVersions()) {
                                
                String current_pid       = calc_version.getId();
                String current_derivedBy = calc_version.getDerivedFrom();
                String current_versionId = calc_version.getVersionId();
                
                //adds SPINOFF edge -> derived from a version that is not part of the item
                if (!StringUtils.isNullOrEmpty(current_derivedBy) && !containsVersionByPid (current_derivedBy)) {
                
                    // SPINOFF: the version was copied from a pid outside the item, so that pid is
                    // used as both family and version id of the ancestor.
                    ENOVersioningAncestor fromAncestor =  new ENOVersioningAncestor(current_derivedBy, current_derivedBy, ENOVersioningSemanticRelationType.SPINOFF); 
                    
                    // The family id is used as the key into the major-id map to spread the edge
                    // over the whole major.
                    for (String craeivng_version_id : majorIdToPids.get(calc_version.getFamilyId())) {
                        pidToversion.get(craeivng_version_id).addPrimaryVersionGraph(fromAncestor);

                    }
                    continue;
                }

                //adds STUDY edge -> start of a branch derived from another version
                if (null != branchStartToCopyfrom.get(current_pid)) {
                    
                    // STUDY applies to branch starts with a copy-from; SPINOFF is tested first, so
                    // this copy-from is inside the item, and the edge targets the best-so-far of
                    // its family.
                    String depFmilyId = pidToversion.get(branchStartToCopyfrom.get(current_pid)).getFamilyId();
                    String depBSF     = familyToBestIteration.get(depFmilyId);
                    
                    ENOVersioningAncestor fromAncestor = new ENOVersioningAncestor(depFmilyId, depBSF, ENOVersioningSemanticRelationType.STUDY); 
                    
                    // The STUDY edge goes to every version of the branch start's major, not just
                    // the start itself.
                    for (String current_pid_major : majorIdToPids.get(calc_version.getMajorId())) {
                        pidToversion.get(current_pid_major).addPrimaryVersionGraph(fromAncestor);

                    }

                    continue;
                }
                                
                // adds INTEGRATE edge -> derived from a version of another branch
                if (!StringUtils.isNullOrEmpty(current_derivedBy) && !versionidToPids.get(current_versionId).contains(current_derivedBy)) {
                    
                    // INTEGRATE applies to a version that is not a branch start but was copied
                    // from a pid outside its own branch; the edge targets that source family's
                    // best-so-far.
                    String depFmilyId = pidToversion.get(current_derivedBy).getFamilyId();
                    String depBSF     = familyToBestIteration.get(depFmilyId);
                    
                    ENOVersioningAncestor fromAncestor = new ENOVersioningAncestor(depFmilyId, depBSF, ENOVersioningSemanticRelationType.INTEGRATE); 

                    // Like STUDY, the INTEGRATE edge is shared by every version of the current
                    // major.
                    for (String current_pid_major : majorIdToPids.get(calc_version.getMajorId())) {
                        pidToversion.get(current_pid_major).addPrimaryVersionGraph(fromAncestor);

                    }
                }
                
            }

            
            
            // The item now holds only the anchor's branch tree, with primary edges from all three
            // steps.
            dumpItemVersions();
            Trace.methodOut(this, "buildSemanticGraphLogicalId3");


    }
    
    /**
     * Load the content of all versions of the item that are not loaded yet.
     *
     * @param context
     * @throws ENOVersioningException 
     */
    
    public void loadVersionsContent(Context context) throws ENOVersioningException {
        
        //S1 = Main version infomation
        List <ENOVersioningVersionImpl> versionList = getItemVersions();
        // Example: five versions with two already loaded send one query for three ids; with all
        // five loaded no query runs.
        String versionId = null;
        int key = versionList.size();
        _log.trace("--> ENOVersioningItemMajorAndMinor::loadVersionsContent({})", key);
        
        // An empty item returns before any list or query is built.
        if (key == 0) {
            _log.trace("<-- ENOVersioningItemMajorAndMinor::loadVersionsContent()");
            return;
        }
        
        List<String> selectAlreadyLoaded = new ArrayList<>(key);

        for (ENOVersioningVersionImpl version : versionList) {
            
            // loaded yet yes? dont request
            if (version.isLoaded()) continue;
            // not yet laoded? 
            versionId = version.getPhysicalId();
            // An unloaded version without a physical id cannot be queried, so the whole load fails
            // before any query runs.
            if (versionId == null || versionId.isEmpty()) {
                throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.VersionNull");
            }
            selectAlreadyLoaded.add(versionId);
        }
        
        // Nothing to fetch when every version is already loaded.
        if (selectAlreadyLoaded.isEmpty()) { 
            _log.trace("<-- ENOVersioningItemMajorAndMinor::loadVersionsContent()");
            return;
        }

        // The base selects depend on the IRPC flag; the label attribute is added when set, and the
        // derived-from attribute only for non-IRPC items.
        StringList selectList = buildSelectableForVersionloading(_isIRPC);
                   
        // Add label and derived from attributes
        if (_labelAttribute != null && !_labelAttribute.isEmpty()) selectList.add(_labelAttribute);
        
        if (!_isIRPC && (_derivedFromAttribute != null && !_derivedFromAttribute.isEmpty())) {
            selectList.add(_derivedFromAttribute);
        }       
   
        _log.trace("+ Label attribute: {} / Copy from Attribute: {}",_labelAttribute, _derivedFromAttribute);
        _log.trace("Execute Version contents load...");
        QueryIterator itRevision = null;
        QueryParams qp = null;
        
        // One batched query fetches all missing ids with the same select list, rather than one
        // query per version.
        qp = QueryParams.getParams().setIds(new StringList(selectAlreadyLoaded)).setSelectStatements(selectList);
        try {
            
            itRevision = qp.exec(context);
            // Every returned result is applied to its cached version.
            while(itRevision.hasNext()){
                
                
                BusinessObjectWithSelect version = (BusinessObjectWithSelect)itRevision.next();
                if(version != null){
                    
                    // Then, set the values
                    String  _versionId    =  version.getSelectData("physicalid");
                    // Results are matched by physical id to the versions held in the cache; a
                    // result whose version is not cached is ignored.
                    ENOVersioningVersionImpl _version = _cache.getVersionFromCache(_versionId);
                    if (_version != null) {
                        _version.setVersionFromSelect(context, version);
                    }                                                                                                                                                                               
                }
            }        
        } catch (MatrixException e) {
            throw new ENOVersioningCheckException(context,"NonLinearVersioning.Error.QueryRevision",e);
        } finally {
            // The iterator is closed even when the query or the copy of values fails.
            if(itRevision != null) itRevision.close();
        }
        _log.trace("<-- ENOVersioningItemMajorAndMinor::loadVersionsContent()");
    }

    /**
     * Static helper shared by content loading, branch reading and ancestor lookup, so all three
     * read the same version columns for a given IRPC flag.
     */
    public static StringList buildSelectableForVersionloading(boolean isIRPC) {
        _log.trace("--> ENOVersioningItemMajorAndMinor::buildSelectableForVersionloading({},{})",isIRPC);
        StringList sList = Selectable.buildSelectablesForVersionTypes(false, isIRPC, true, false);
        _log.trace("<-- ENOVersioningItemMajorAndMinor::buildSelectableForVersionloading() --> {}",sList.size());

        return sList;
    }
    /*
     * Remove One Version from an Opened Item
     * 
     */
    @Override
    public void DeleteVersion(Context ctx,
                            String  versionPID,
                            boolean withRemove) throws ENOVersioningException {
        // Non-virtual items hand deletion to the parent. For a virtual item, isVersionOf links
        // naming the deleted version are moved to its source, and the version leaves the item only
        // if its major has at least one version not marked for deletion. The database removal
        // comes last.
        _log.trace("--> ENOVersioningItemMajorAndMinor::DeleteVersion({},{}) ItemId: {}", versionPID, withRemove, _itemPID);
        if (!isVirtual()) {
            super.DeleteVersion(ctx, versionPID, withRemove);
            return;
        }
        
        // A null or empty physical id is rejected before the super-user context is pushed.
        if (null == versionPID || versionPID.isEmpty()) {
            throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.VersionNull");
        }
        
        QueryIterator iterator      = null;

        BusinessObject versionObj = null;
        String versionID = null;
        String majorId   = null;
        String sourceVersionID  = null;
            
        // Here the push is unconditional, unlike graph loading; the matching pop sits in the outer
        // finally block.
        ENOVersioningContext.pushSuperUser(ctx);
        try {
            //retrieve the major id and the source Id of the selected version
            try {                           
                versionObj = new BusinessObject(versionPID);
                StringList selectList = new StringList ();
                selectList.add("physicalid");
                selectList.add("majorid");
                // The source id is read from the version's own isVersionOf link and later replaces
                // the deleted id on other links.
                selectList.add("from[isVersionOf].attribute[isVersionOf.fromId]");
             
                BusinessObjectWithSelect currentVersion = versionObj.select(ctx, selectList);
                
                versionID = currentVersion.getSelectData("physicalid");
                majorId = currentVersion.getSelectData("majorid");
                sourceVersionID   = currentVersion.getSelectData("from[isVersionOf].attribute[isVersionOf.fromId]");
                
                
            _log.trace("Retrieved Version Physical id: <" + versionID + "> / Major Id: <" + majorId + "> / Source Id: <" + sourceVersionID + ">");
          }
          catch(MatrixException e){
              _log.trace("ENOVersioningItemMajorAndMinor::DeleteVersion in access to Version ids Exception <" + e + ">");
              throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.VersionDelete",e);
          }               
                
          // relationships pointing from the deleted version now point from its source
          RelationshipQueryIterator relIterator = null;
          try {
                RelationshipQuery relQuery = new RelationshipQuery();
                relQuery.setRelationshipType("isVersionOf");
                // Finds every isVersionOf relationship whose fromId attribute equals the deleted
                // version's pid.
                relQuery.setWhereExpression(new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "attribute[isVersionOf.fromId]", versionPID).getWhereExpression());
                
                relIterator = relQuery.getIterator(ctx, new StringList(),(short)1024);

                AttributeList attrlst = new AttributeList();
                // The same attribute list, holding the source id, is written to every match.
                // Example: links naming deleted version B as fromId are rewritten to name B's
                // source A.
                attrlst.add(new Attribute(new AttributeType("isVersionOf.fromId"), sourceVersionID));
                
                while (relIterator.hasNext()) {
                    RelationshipWithSelect rws = (RelationshipWithSelect)relIterator.next();
                    rws.setAttributeValues(ctx, attrlst);
                }
                
            } catch (MatrixException e) {
                throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.VersionDelete",e);
            } finally{
                if (null != relIterator)  relIterator.close();
            }
           
          //Search for minor evolution
          //select all versions with the same major Id
              ENOVersioningQueryBuilder builder = new ENOVersioningQueryBuilder().whereExpr(ExprOp.EQ, "majorid", majorId);
              
              // Counts the versions of the same major to decide whether the item keeps this major
              // after removal.
              _log.trace("Where clause to get all Minor Versions in this Major version: " + builder.getWhereExpression());
              
              StringList selectList = new StringList();
              
              selectList.add("physicalid");
              // The name and minor order columns are selected only when trace logging is on, since
              // only the trace line reads them.
              if (_log.isTraceEnabled()) {
                  selectList.add("name");
                  selectList.add("minororder");
              }
              
              iterator = null;
              String            current_PID             = null;
              int               count                   = 0;
              
              short strategy = 0;
              try {
                  
                  _log.trace("Execute family minor versions search...");
                  iterator =  builder.getIterator(ctx, selectList, strategy);
                  
                  if(iterator != null) {
                      BusinessObjectWithSelect currentVersion = null;
                      while(iterator.hasNext())
                      {
                          
                          _log.trace("Query while loop iteration...");
                          currentVersion = (BusinessObjectWithSelect)iterator.next();
                          if (currentVersion != null) {
                              current_PID = currentVersion.getSelectData("physicalid");
                              if (current_PID == null) continue;
                              
                              // Versions already in the cache's delete set are not counted. The
                              // version being deleted counts too unless it is already in that set.
                              if (!_cache.isInDeleteCache(current_PID)) {
                                  count++;
                              }
                              if (_log.isTraceEnabled()) {
                                  String current_name =   currentVersion.getSelectData("name");
                                  String current_minor = currentVersion.getSelectData("minororder");
                                  _log.trace(" + " + count + ": Minor Version " + current_name 
                                          + " with minor order " + current_minor + " and Physical Id: " + current_PID);
                              }
                              
                          }
                              
                      }
                  }
              } catch (MatrixException e) {
                  throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily", e);
              } finally {
                  if(null != iterator){
                      iterator.close();
                      iterator = null;
                  }
                  
                  try {
                      // The builder is closed in the finally block, so it is released whether the
                      // count succeeds or fails.
                      builder.close(ctx);
                  } catch (MatrixException e) {
                      throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily", e);
                  }
 
              }
           
              _log.trace("Found " + count + " in family version that are not under deletion.");
              // With a count of zero, the edges and item membership are left unchanged.
              if (count >= 1)
              {
                //Update the relationships
                updateVersionEdges(ctx,versionID);
                
                //Remove the version from the item
                removeVersionFromItem(versionID);
              }

        
        }
        finally     
        {
            // The pop comes before the database removal, so the optional remove runs under the
            // caller's own context.
            ENOVersioningContext.popSuperUser(ctx);
        }
        
        try {
          //Remove from database if it is requested from the parent
          if (withRemove)
          {
              _log.trace(" --> Remove version with id : " + versionPID);
              // Removal happens only when the caller asks for it, and any failure is reported as a
              // delete error.
              versionObj.remove(ctx);                                          
          }
        }
        catch(MatrixException e)
        {
            throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.VersionDelete",e);    
        }
        
        _log.trace("<-- ENOVersioningItemMajorAndMinor::DeleteVersion(" + _itemPID + ")");
    }
    
    /**
     * Returns the versions sharing the given version's version id, ordered by version id, major
     * and minor order. ASCENDANT keeps major orders up to the given one and DESCENDANT keeps those
     * from it upward. Example: for major order 3, ASCENDANT keeps 0 to 3, and any other mode
     * applies no bound.
     */
    public LinkedList<ENOVersioningVersionImpl> getVersionsFromBranch(Context ctx,
                                                                      String versionId,
                                                                      GraphSubsetMode aStrategy) throws ENOVersioningException
    {
        _log.trace("--> ENOVersioningItemMajorAndMinor::getVersionsFromBranch({})", versionId);
        // Only IRPC items support branch reading; other items get an operation-not-possible error.
        if (!_isIRPC) throw new ENOVersioningException(ctx, "NonLinearVersioning.Error.OperationNotPossibleType");
        LinkedList<ENOVersioningVersionImpl> versionListFromBranch = new LinkedList<>();

        
        QueryIterator iterator   = null;
        
        try
        {
            //create reference on the version
            BusinessObject mainVersion = new BusinessObject(versionId);
            //add Selection about the request on batch
            StringList selectList = buildSelectableForVersionloading(_isIRPC);
            
            String associatedColumn = null;
            StringList csl = new StringList();
            csl.add("physicalid");
            csl.add("majororder");
            csl.add("versionid");
            csl.add("vault");
            
            // The given version's version id and major order define the branch and the bound used
            // in the query.
            associatedColumn = mainVersion.select(ctx, csl).getSelectData("versionid");
            String majorOrder = mainVersion.select(ctx, csl).getSelectData("majororder");
            
            //Build the query to get the versions of the branch, limited by major order according to the strategy
            
            
            ENOVersioningQueryBuilder builder = new ENOVersioningQueryBuilder(associatedColumn);

            if (GraphSubsetMode.ASCENDANT.equals(aStrategy)) {
                builder.and().whereExpr(ExprOp.INF_EQ, "majororder", majorOrder);
            } else if (GraphSubsetMode.DESCENDANT.equals(aStrategy)) {
                builder.and().whereExpr(ExprOp.SUP_EQ, "majororder", majorOrder);
            }
            
            _log.trace("Where clause : {}", builder.getWhereExpression());
                
            StringList orderSelect  =  new StringList();
            orderSelect.add("versionid");
            orderSelect.add("majororder");
            orderSelect.add("minororder");
                        
            //Get version Information
            iterator =  builder.getIterator(ctx, csl, (short)0,orderSelect);

            if(iterator != null) {
                BusinessObjectWithSelect currentVersion = null;
                String           current_PID               = null;                      
                ENOVersioningVersionImpl cursor_version    = null;

                int count = 0;
                _log.trace("Query while loop iteration...");
                while(iterator.hasNext())
                {
                    count++;
                    _log.trace("Analyze result {}", count);
                    currentVersion = (BusinessObjectWithSelect)iterator.next();
                    
                    //get version Id
                    current_PID = currentVersion.getSelectData("physicalid");
                    //create version object 
                    
                    BusinessObjectWithSelect Version = new BusinessObject(current_PID).select(ctx, selectList);
                
                    // Each version is built fresh through the factory and filled from its own full
                    // select, so it is not taken from the item's graph.
                    cursor_version = _myFactory.createVersion(current_PID);
                    cursor_version.setVersionFromSelect(ctx, Version);

                    versionListFromBranch.add(cursor_version);

                }
            }
            // The builder is closed only on success; the iterator is closed in the finally block
            // either way.
            builder.close(ctx);
        }
        catch (MatrixException e)
        {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.VersionFamily",e);
        }
        finally
        {
           if(null != iterator){
                iterator.close();
                iterator = null;
           }
        }
        _log.trace("<-- ENOVersioningItemMajorAndMinor::getVersionsFromBranch({}) --> total version : {}",versionId,versionListFromBranch.size());
        return versionListFromBranch;
    }

    
    /**
     * Returns the version's immediate ancestor, which is the best so far version of the same major
     * when the version has a minor order, else of the closest lower major order.
     * @param ctx
     * @param versionId
     * @return
     * @throws ENOVersioningException 
     */
    public ENOVersioningVersionImpl getFirstAncestor(Context ctx, String versionId) throws ENOVersioningException 
    {
        _log.trace("--> ENOVersioningItemMajorAndMinor::getFirstAncestor({})", versionId);

        // Only IRPC items support ancestor lookup.
        if (!_isIRPC) throw new ENOVersioningException(ctx, "NonLinearVersioning.Error.OperationNotPossibleType");

        QueryIterator iterator   = null;
        try {
                //create reference on the version
                BusinessObject mainVersion = new BusinessObject(versionId);
                //Build the query to get the ancestors of this version 
                StringList csl = new StringList();
                csl.add("physicalid");
                csl.add("majororder");
                csl.add("minororder");
                csl.add("versionid");
                csl.add("isbestsofar");
                
                String associatedColumn = null;
                
                // The version id of the given version picks the branch that every ancestor request
                // searches.
                associatedColumn= mainVersion.select(ctx, csl).getSelectData("versionid");
                
                int majorOrder    = Integer.parseInt(mainVersion.select(ctx, csl).getSelectData("majororder"));
                int minorOrder    = Integer.parseInt(mainVersion.select(ctx, csl).getSelectData("minororder"));
                
                // Major 0 with minor 0 is the first version of the branch, so no request is made.
                if(majorOrder == 0 && minorOrder == 0) {
                    _log.trace("Version {} has no ancestors",versionId);
                    _log.trace("<-- ENOVersioningItemMajorAndMinor::getFirstAncestor()");
                    return null;
                }

                // first search for minor  evolution, else for major evolution
                int majorTarget = majorOrder, 
                        minorTarget = minorOrder;
                
                ENOVersioningVersionImpl ancestor = null;
                // Example: major 2 minor 1 first asks major 2 and clears the minor. It then asks
                // major 1 and major 0 until one returns a best-so-far version. Major 2 minor 0
                // asks 1 then 0, and major 0 minor 3 asks only 0.
                while(majorTarget > 0 || minorTarget > 0) {
                    iterator   = null;
                    if(minorTarget != 0) {
                        ancestor = executeAncestorRequest(ctx,associatedColumn,majorTarget,csl);
                        minorTarget = 0;
                    }else {
                        majorTarget --;
                        ancestor = executeAncestorRequest(ctx,associatedColumn,majorTarget,csl);
                    }
                        
                    // The first non-null result ends the search; lower majors are not queried.
                    if(ancestor != null)
                        return ancestor;
                }
                
                
                _log.trace("Version {} has no ancestors",versionId);
                _log.trace("<-- ENOVersioningItemMajorAndMinor::getFirstAncestor()");
                return null;
        
        }
        catch (MatrixException e)
        {
            throw new ENOVersioningCheckException(ctx, "NonLinearVersioning.Error.NotAccessible",e);
        }
        finally
        {
           if(null != iterator){
                iterator.close();
                iterator = null;
           }
        }
    }
    
    /**
     * Looks up the versions of one branch (id) at one exact major order and keeps the one flagged
     * best so far. Returns null when no version has that major order. If versions exist but none
     * reports "TRUE" for isbestsofar, null is returned as well. On
     * success the iterator and builder are closed here; on the null path they are closed after the
     * block.
     */
    private ENOVersioningVersionImpl executeAncestorRequest(Context ctx, String id,int majorOrder,StringList csl) throws MatrixException, ENOVersioningException{
        
        _log.trace("--> ENOVersioningItemMajorAndMinor::executeAncestorRequest({},{})", id,majorOrder);
        
        StringList selectList = buildSelectableForVersionloading(_isIRPC);
        BusinessObjectWithSelect currentVersion  = null;
        QueryIterator iterator   = null;
        ENOVersioningVersionImpl version = null;
        String current_PID = null;
        
        ENOVersioningQueryBuilder builder = new ENOVersioningQueryBuilder(id);
        // Narrows the branch query to the single major order requested.
        builder.and().whereExpr(ExprOp.EQ, "majororder", majorOrder);
        
        
        iterator = builder.getIterator(ctx, csl, (short)0);
        
        // With no row at that major order, the code skips straight to the close and null return
        // below.
        if(iterator.hasNext()) {
            currentVersion = null;
            // keep the best so far version of this major
            for (Iterator iterator2 = iterator.iterator(); iterator2.hasNext();) {
                BusinessObjectWithSelect tempVersion = (BusinessObjectWithSelect) iterator2.next();
                // Each candidate is reselected to read its flag, and only the exact text "TRUE" is
                // accepted.
                if(tempVersion.select(ctx, csl).getSelectData("isbestsofar").equals("TRUE"))
                {
                    currentVersion = tempVersion;
                    break;
                    
                }
            }
            // The chosen version is reloaded with the full version selects and built through the
            // factory.
            if (currentVersion != null) {
            current_PID = currentVersion.getSelectData("physicalid");

            BusinessObjectWithSelect ancestor = new BusinessObject(current_PID).select(ctx, selectList);
            version = _myFactory.createVersion(current_PID);
            version.setVersionFromSelect(ctx, ancestor);
            //close iterator
            iterator.close(); iterator =null;
            builder.close(ctx);
            

            _log.trace("ancestor retrieved pid: {} | type: {} | name: {} | revision: {}",version.getPhysicalId(),version.getType(),version.getDisplayName(),version.getRevision());
            _log.trace("<-- ENOVersioningItemMajorAndMinor::executeAncestorRequest()");
            return version;
            }
        }
        
        // Reached when no row matched or none was best so far; both resources are released before
        // returning null.
        iterator.close(); iterator =null;
        builder.close(ctx);
        _log.trace("<-- ENOVersioningItemMajorAndMinor::executeAncestorRequest()");
        return null;
    }
    
}
