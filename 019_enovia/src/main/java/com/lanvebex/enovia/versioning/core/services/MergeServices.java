/*
 * Merges source data onto target business objects and relationships for a list of merge requests,
 * then rebuilds the paths that point into the merged graph. merge is the entry point: it raises a
 * global RPE flag, batch-loads the sources, seeds _SourcePid_TargetPid from the external and
 * internal id mappings, and marks requests whose targets are configured or not of an allowed type.
 * It then runs each request's primitives through a switch that copies, clones, reroutes or deletes
 * objects and connections. Every handler records source-to-target physical ids in
 * _SourcePid_TargetPid and collects source path ids per target carrier, and reroute handlers add
 * to _pathsToUpdate. Only after all requests have run are paths recreated on each carrier, with
 * elements rerouted through that mapping, and integrate edges created; the flag is dropped in a
 * finally block. The maps are instance fields that no method clears, so state builds up across
 * calls on the same instance.
 */
package com.lanvebex.enovia.versioning.core.services;

import com.lanvebex.enovia.versioning.core.batch.ENOVersioningBatchRead;
import com.lanvebex.enovia.versioning.core.batch.ENOVersioningRequestProcessor;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.handler.factory.ENOVersioningItemVersionHandlerFactory;
import com.lanvebex.enovia.versioning.core.requests.EditIntentRequest;
import com.lanvebex.enovia.versioning.core.requests.MergePrimitive;
import com.lanvebex.enovia.versioning.core.requests.MergeRequest;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningConfigServices;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningPathServices;
import com.lanvebex.enovia.versioning.core.util.Selectable;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningItem;
import com.lanvebex.enovia.versioning.interfaces.IRequestAddVersion;
import com.lanvebex.enovia.versioning.interfaces.IRequestMerge;
import com.lanvebex.enovia.versioning.interfaces.IVersioningServices;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.interfaces.IRequestEditIntent;
import com.lanvebex.enovia.versioning.util.GraphSubsetMode;
import com.lanvebex.federated_search.utils.StringUtils;
import com.lanvebex.lifecycle.factory.ENOLifecycleBusinessLogicServicesFactory;
import com.lanvebex.lifecycle.itf.ENOLifecycleBusinessLogicServicesAtCloningItf;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.fcs.mcs.Copy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.AddPathParams;
import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.AttributeType;
import matrix.db.BatchCloneReviseInputs;
import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectProxy;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.CloneParameters;
import matrix.db.ComposeeProperty;
import matrix.db.ConnectParameters;
import matrix.db.Context;
import matrix.db.File;
import matrix.db.FileList;
import matrix.db.GlobalCloneReviseParameters;
import matrix.db.Path;
import matrix.db.PathQueryIterator;
import matrix.db.PathQueryParams;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;
import matrix.util.UUID;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class MergeServices
{
    private static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
    /**
     * Source physical id to target physical id for everything touched in the run. It is seeded
     * from the external and internal mappings and extended by every update, create and clone
     * handler. deleteComposee and deleteRel remove their entry. createPaths and
     * pathServices.updatePaths read it to redirect path elements from source ids to target ids.
     */
    private Map<String, String> _SourcePid_TargetPid = new HashMap<>();
    /**
     * Target business object id to the ids of paths owned by its source object. Lists only grow,
     * so the same path id is appended again if the same pair is read twice. createPaths uses each
     * key as the carrier on which the listed paths are rebuilt.
     */
    private Map<String, List<String>> _TargetBOPid_SourcePathPids = new HashMap<>();
    /**
     * Same layout as _TargetBOPid_SourcePathPids, but keyed by target relationship id, and filled
     * by readPathsIdsFromRel.
     */
    private Map<String, List<String>> _TargetRelPid_SourcePathPids = new HashMap<>();
    /**
     * Ids of existing paths that reference merged objects, gathered by
     * searchingPathToUpdateForMerge and rewritten in one call at the end of merge.
     */
    private Set<String> _pathsToUpdate = new HashSet<>();
    private ENOVersioningCache cache;
    private ENOVersioningPathServices pathServices;
    private ENOVersioningConfigServices enoConfigServices;
    private IVersioningServices versioningServices;
    /**
     * Types that may be merged while the whitelist flag is on; merge puts MergeTypeNotAllowed on
     * any request whose target type is not in this set.
     */
    private Set<String> authorizedType = Set.of("SemiconductorLogicalItem");

    /**
     * Builds its own versioning, path and config services around the given cache, so none of them
     * share state with any other caller's service instances.
     */
    public MergeServices(ENOVersioningCache cache)
    {
        this.cache = cache;
        this.versioningServices = new ENOVersioningItemVersionServices();
        this.pathServices = new ENOVersioningPathServices(cache);
        this.enoConfigServices = new ENOVersioningConfigServices();
    }

    /**
     * Reuses the cache, path services and config services of the given versioning service, so
     * reads done through it and through this class go through one cache.
     */
    public MergeServices(ENOVersioningItemVersionServices versioningServices)
    {
        this.cache = versioningServices.getCache();
        this.versioningServices = versioningServices;
        this.pathServices = versioningServices.getPathServices();
        this.enoConfigServices = versioningServices.getEnoConfigServices();
    }

    /**
     * Adds to the target every interface of the source that the target does not already carry.
     * Interfaces found only on the target are kept, so the result is the union of both sets. The
     * boolean argument passed to getBusinessInterfaces is the same on both sides, so the two lists
     * are comparable.
     */
    public void copyInterfacesFromBO(Context context, BusinessObject sourceBO, BusinessObject targetBO)
        throws MatrixException
    {
        _log.trace("--> MergeServices::copyInterfacesFromBO()");
        BusinessInterfaceList sourceItfList = sourceBO.getBusinessInterfaces(context, true);
        BusinessInterfaceList targetItfList = targetBO.getBusinessInterfaces(context, true);
        if (Trace.enabled()) {
            _log.trace(" * Source itf list: <{}>", sourceItfList.toString());
            _log.trace(" * Interfaces already present on target: <{}>", targetItfList.toString());
        }
        if (!sourceItfList.isEmpty()) {
            for (Iterator<BusinessInterface> itr = sourceItfList.iterator(); itr.hasNext();) {
            BusinessInterface bi = itr.next();
                // contains relies on BusinessInterface equality; an interface already on the
                // target is skipped rather than added twice.
                if (!targetItfList.contains(bi)){
                    targetBO.addBusinessInterface(context, bi);
                    _log.trace("added <{}>",bi.getName());
                }
            }
        }
        _log.trace("<-- MergeServices::copyInterfacesFromBO()");
    }

    /**
     * Copies only the update stamp and the description, reading both with one select per object.
     * Each value is written only when it differs from the target's, so an unchanged target gets no
     * write at all.
     */
    public void copyBasicsFromBO(Context context, BusinessObject sourceBO, BusinessObject targetBO)
        throws MatrixException
    {
        _log.trace("--> MergeServices::copyBasicsFromBO()");
        StringList busSelect = new StringList();
        busSelect.add("updatestamp");
        busSelect.add("description");

        BusinessObjectWithSelect sourceBOWS = sourceBO.select(context, busSelect, false);
        BusinessObjectWithSelect targetBOWS = targetBO.select(context, busSelect, false);

        String sourceUpdateStamp = sourceBOWS.getSelectData("updatestamp");
        String targetUpdateStamp = targetBOWS.getSelectData("updatestamp");
        _log.trace("+ Source updatestamp : {} / + Target updatestamp : {}", sourceUpdateStamp, targetUpdateStamp);
        // The update stamp is set directly on the target and needs no update call.
        if (!targetUpdateStamp.equals(sourceUpdateStamp)) {
            targetBO.setUpdateStamp(context, sourceUpdateStamp);
        }
        String sourceBODescription = sourceBOWS.getSelectData("description");
        String targetBODescription = targetBOWS.getSelectData("description");
        _log.trace("+ Source description : {} / Target description : {} ",
            sourceBODescription, targetBODescription);
        // Only the description change is followed by update(context). With equal descriptions the
        // target is not rewritten even if its stamp was just changed.
        if (!targetBODescription.equals(sourceBODescription)) {
            targetBO.setDescription(context, sourceBODescription);
            targetBO.update(context);
        }
        _log.trace("<-- MergeServices::copyBasicsFromBO()");
    }

     /**
      * Copies the source's attribute values onto the target in a single setAttributes call, except
      * for the name and the two last-version flags, which are skipped so the target keeps its own.
      * PLMReference.V_DerivedFrom is not copied by value. When copyDerivedFrom is true it is set
      * to the source's physical id; otherwise the target's value is left untouched. In merge that
      * flag is true once any primitive of the request had its target projected to a new version.
      */
     public void copyAttributesFromBO(Context context,
        BusinessObject sourceBO,
        BusinessObject targetBO,
        boolean copyDerivedFrom)
        throws MatrixException
    {
        Trace.methodIn(this, "copyAttributesFromBO");

        AttributeList sourceAttrList = sourceBO.getAttributes(context, true).getAttributes();
        AttributeList targetAttrList = targetBO.getAttributes(context, true).getAttributes();
        // Both dumps run only when tracing is on; they read nothing that the copy below uses.
        if (Trace.enabled()) {
            Trace.print("BO attributes before copy:");
            Trace.print("- bo source Attributes:");
            for (Attribute attr : sourceAttrList) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("name : {} / value : {}",attrName, attrValue);
            }
            Trace.print("- bo target Attributes:");
            for (Attribute attr : targetAttrList) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("name : {} / value : {}",attrName, attrValue);
            }
        }
        AttributeList attrList = new AttributeList();
        for (Attribute attr : sourceAttrList) {
            String sName = attr.getName();
            String sValue = attr.getValue();

            // These three names are matched exactly and never reach attrList, so the target's
            // identity and its last-version markers survive the copy.
            if (sName.equals("PLMEntity.V_Name")) {
                Trace.print("Skip Attribute : {} / value : {}",sName, sValue);
            } else if (sName.equals("PLMReference.V_isLastVersion")) {
                Trace.print("Skip Attribute : {} / value : {}",sName, sValue);
            } else if (sName.equals("PLMReference.V_isLastMinorVersion")) {
                Trace.print("Skip Attribute : {} / value : {}",sName, sValue);
            } else if (sName.equals("PLMReference.V_DerivedFrom")) {
                // Example: source with physical id S merged onto a new version T sets T's
                // V_DerivedFrom to S, recording where T came from. This write happens at once,
                // apart from the batched attributes.
                if (copyDerivedFrom) {
                    String sourceId = sourceBO.getPhysicalId(context);
                    Trace.print("Copy Attribute : {} / value : {}",sName, sourceId);
                    targetBO.setAttributeValue(context, sName, sourceId);
                }
            }else {
                // Every other attribute, including ones the target may not carry yet, goes into
                // the single batch written below.
                attrList.add(attr);
                Trace.print("Copy Attribute : {} / value : {}",sName, sValue);
            }
        }
        targetBO.setAttributes(context, attrList);

        if (Trace.enabled()) {
            AttributeList targetAttributes = targetBO.getAttributes(context, true).getAttributes();
            for (Attribute attr : targetAttributes) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("new Target Attributes : {} / value : {}",attrName, attrValue);
            }
        }
        Trace.methodOut(this, "copyAttributesFromBO");
    }

    /**
     * Replaces the target's files with the source's. It first deletes every file of every format
     * present on the target, then copies each source file into the same format and file name on
     * the target. A copied file whose name contains the source physical id is then renamed to use
     * the target physical id. Any copy failure aborts the method as a MatrixException, leaving the
     * target with the files copied so far.
     */
    public void copyStreamsFromBO(Context context, BusinessObject sourceBO, BusinessObject targetBO)
        throws MatrixException, ENOVersioningException
    {
        _log.trace("--> MergeServices::copyStreamsFromBO()");
        _log.trace("[DEBUG] Source File list : {}",
            sourceBO.getFiles(context).toString());
        _log.trace("[DEBUG] Target File list : {}", targetBO.getFiles(context).toString());

        String targetId = targetBO.getPhysicalId(context);
        String[] targetOids = new String[] { targetId };
        StringList checkinSelects = new StringList();
        checkinSelects.add("physicalid");
        checkinSelects.add("format.file.format");
        // One id is requested, so the list normally has one entry. The loop keeps the entry whose
        // object id matches the target, or otherwise the last one read.
        BusinessObjectWithSelectList targetBOWSList = BusinessObject.getSelectBusinessObjectData(context, targetOids, checkinSelects);
        BusinessObjectWithSelect targetBOWS_nls = null;
        for (Iterator<BusinessObjectWithSelect> itr = targetBOWSList.iterator(); itr.hasNext();) {
            targetBOWS_nls = itr.next();
            if (targetBO.getObjectId(context).equals(targetBOWS_nls.getObjectId(context))) {
                break;
            }
        }
        // Remove all files already on the target, once per format
        StringList formatNames = targetBOWS_nls.getSelectDataList("format.file.format");
        int formatNamesSize = formatNames.size();
        // format.file.format yields one entry per file, so a format holding several files repeats.
        // Example: generic, generic, THUMB gives two delete commands, one per distinct format.
        // Null or empty names are skipped.
        Set<String> formatNameProcessed = new HashSet<>(formatNamesSize);
        for (int i = 0; i < formatNamesSize; i++) {
            String fileFormatName = formatNames.get(i);
            _log.trace("{}. Format : {}",i, fileFormatName);
			if (null != fileFormatName && 0 < fileFormatName.length()
            && !formatNameProcessed.contains(fileFormatName)) {
                String id = targetBO.getObjectId(context);
                // The delete is issued per format with "file all", so after this loop the target
                // has no files in any format the select listed.
                ENOVersioningMQL.run(context, "delete bus $1 format $2 file all;", new String[] {id, fileFormatName});
                formatNameProcessed.add(fileFormatName);
            }
        }

        String sourceId = sourceBO.getPhysicalId(context);
        String[] oids = new String[] { sourceId };
        BusinessObjectWithSelectList bowsList = BusinessObject.getSelectBusinessObjectData(context, oids, checkinSelects);
        BusinessObjectWithSelect sourceBOWS = new BusinessObject(sourceId).select(context, checkinSelects, false);

        _log.trace("[DEBUG] bowsList: {}", bowsList);
        _log.trace("[DEBUG] sourceBOWS: {}", sourceBOWS);
        for (Iterator<BusinessObjectWithSelect> itr = bowsList.iterator(); itr.hasNext();) {
            sourceBOWS = itr.next();
            if (targetBO.getObjectId(context).equals(sourceBOWS.getObjectId(context))) {
                break;
            }
        }

        // Despite its name, formatsToCopy holds the source's file names. Each name is paired by
        // index with the i-th format below.
        FileList fl = sourceBO.getFiles(context);
        StringList formatsToCopy = new StringList();
        for (Iterator<File> itr = fl.iterator(); itr.hasNext();) {
            File f = itr.next();
            _log.trace("File: {} -- {} ",f, f.getName());
            formatsToCopy.add(f.getName());
        }
        if (null != formatsToCopy &&
            !formatsToCopy.isEmpty()) {

            // The loop relies on getFiles and the format.file.format select listing the source
            // files in the same order. The i-th name is paired with the i-th format, and a
            // mismatch would copy a file into the wrong format.
            int ftcSize = formatsToCopy.size();
            _log.trace("[DEBUG] {} Files: {}", ftcSize, formatsToCopy.toString());
            for(int i = 0; i < ftcSize; i++) {
                List<BusinessObjectProxy> fromObjects = new ArrayList<>();
                List<BusinessObjectProxy> toObjects = new ArrayList<>();
                BusinessObjectProxy bop = null;
                String fileNameFrom = (String) formatsToCopy.get(i);
                StringList fList = sourceBOWS.getSelectDataList("format.file.format");
                String sourceFileFormatName = (String) fList.get(i);
                _log.trace("[DEBUG] sourceFileFormat: {}", sourceFileFormatName);
                // Both the file name and its format must be non-empty; otherwise that file is
                // silently not copied.
                if (null != fileNameFrom &&
                    null != sourceFileFormatName &&
                    0 < fileNameFrom.length() &&
                    0 < sourceFileFormatName.length()) {
                    // The two proxies form a one-to-one pair: the same format and file name on the
                    // source and on the target. Copy.doIt then duplicates the stored file content
                    // under the target.
                    bop = new BusinessObjectProxy(sourceId, sourceFileFormatName, fileNameFrom, false, false);
                    fromObjects.add(bop);
                    bop = new BusinessObjectProxy(targetId, sourceFileFormatName, fileNameFrom, false, false);
                    toObjects.add(bop);
                    // Any failure of the copy is wrapped in a MatrixException. merge catches that
                    // and records it on the request instead of stopping the whole run.
                    try {
                        Copy.doIt(context, "", fromObjects, toObjects);
                    } catch (Exception e) {
                        _log.catching(e);
                        throw new MatrixException(e);
                    }
                    // Rename the copied file so that its name refers to the target instead of the source
                    if (null != fileNameFrom && 0 < fileNameFrom.length()) {
                        // replaceFirst treats sourceId as a pattern and replaces only its first
                        // occurrence. Example: "rep_S.cgr" becomes "rep_T.cgr" for source S and
                        // target T. A name without S is unchanged and no rename is sent.
                        String fileNameTo = fileNameFrom.replaceFirst(sourceId, targetId);
                        _log.trace("[DEBUG] fileNameFrom: {} - fileNameTo: {}", fileNameFrom, fileNameTo);
                        if (!fileNameFrom.equals(fileNameTo)) {
                            String targetOid = targetBO.getObjectId();
                            // "!propagaterename" restricts the rename to this file of this format
                            // on the target object.
                            ENOVersioningMQL.run(context,"mod bus $1 rename format $2 !propagaterename file \"$3\" \"$4\";",
                            new String[] { targetOid, sourceFileFormatName, fileNameFrom, fileNameTo});
                        }
                    }
                }
            }
        }
        _log.trace("[DEBUG] Source File list : {} / Target File list : {}",
            sourceBO.getFiles(context).toString(), targetBO.getFiles(context).toString());

        _log.trace("<-- MergeServices::copyStreamsFromBO()");
    }

    /**
     * Reads the ids of paths owned by the source business object and appends them under the target
     * id. createPaths later rebuilds those paths on the target. The true argument selects reading
     * from a business object rather than a connection.
     */
    private void readPathsIdsFromBO(Context context, String sourceBOId, String targetBOId) throws ENOVersioningCheckException {
        Trace.methodIn(this, "readPathsIdsFromBO", "sourceId:"+sourceBOId, "targetId: "+targetBOId);
        for (Iterator<String> ite = pathServices.readPathsIdsFromObject(context, sourceBOId, true).iterator(); ite.hasNext();) {
            String pathId = ite.next();
            Trace.print("put in map : key(bo id) {} / value (pathId) {}", targetBOId, pathId);
            _TargetBOPid_SourcePathPids.computeIfAbsent(targetBOId, k -> new ArrayList<String>()).add(pathId);
        }
        Trace.methodOut(this, "readPathsIdsFromBO");
    }


    /**
     * Relationship counterpart of readPathsIdsFromBO. It passes false to readPathsIdsFromObject
     * and fills _TargetRelPid_SourcePathPids under the target relationship id.
     */
    private void readPathsIdsFromRel(Context context, String sourceRelId, String targetRelId) throws ENOVersioningCheckException {
        Trace.methodIn(this, "readPathsIdsFromRel", "sourceId:"+sourceRelId, "targetId: "+targetRelId);
        for (Iterator<String> ite = pathServices.readPathsIdsFromObject(context, sourceRelId, false).iterator(); ite.hasNext();) {
            String pathId = ite.next();
            Trace.print("put in map : key(rel id) {} / value (pathId) {}", targetRelId, pathId);
            _TargetRelPid_SourcePathPids.computeIfAbsent(targetRelId, k -> new ArrayList<String>()).add(pathId);
        }
        Trace.methodOut(this, "readPathsIdsFromRel");
    }


    /**
     * For each carrier id in the map, drops all paths it owns and then recreates one path for each
     * listed source path id. It copies the path type, interfaces, multi-valued attributes and
     * elements, and redirects each element's physical id through _SourcePid_TargetPid. It must run
     * after every primitive has finished, because only then does the mapping hold all
     * source-to-target pairs.
     */
    private void createPaths( Context context, Map<String, List<String>> targetPid_SourcepathPids, boolean isBo ) throws MatrixException {
        Trace.methodIn(this, "createPaths", "isBusinessObject: "+isBo);

        BusinessObject carrierBO = null;
        Relationship carrierRel = null;

        for(Map.Entry<String, List<String>> entry: targetPid_SourcepathPids.entrySet()) {     
            
            String carrierId = entry.getKey();
            if (isBo) {
                carrierBO = new BusinessObject(carrierId);
                Trace.print("Carrier business object id: {}", carrierId);
                // Deleting first also removes the paths a clone brought along with
                // setCopyPaths(true). Those are rebuilt below with their elements redirected to
                // the merged targets, and a rerun does not leave duplicates.
                carrierBO.deleteAllPaths(context);
            } else {
                carrierRel = new Relationship(carrierId);
                Trace.print("Carrier relationship id: {}", carrierId);
                carrierRel.deleteAllPaths(context);
            }
            Trace.print("pathIds : {}", Arrays.toString(entry.getValue().toArray()));
            // element.* fetches every element sub-select (value, kind, type, majorid, logicalid,
            // proxystamp, relevant, physicalid) used in the loop below.
            StringList busPath_select = new StringList();
            busPath_select.add("type");
            busPath_select.add("attribute");
            busPath_select.add("attribute.value");
            busPath_select.add("element.*");
            busPath_select.add("interface");
            busPath_select.add("majorid");

            // A single query fetches all source paths recorded for this carrier, so the database
            // is queried once per carrier rather than once per path.
            PathQueryParams queryParams = PathQueryParams.getParams()
                .setIds(new StringList(entry.getValue()))
                .setSelectStatements(busPath_select);
            PathQueryIterator itr = null;
            // The iterator is closed in finally, so a failing addPath does not leave the query
            // open.
            try {
                itr = queryParams.exec(context);
                Trace.print("parsing result...");
                while (itr.hasNext()) {

                    PathWithSelect pws = itr.next();
                    String pathType = pws.getSelectData("type");
                    Trace.print("pathType : {}", pathType);
                    StringList attributes = pws.getSelectDataList("attribute");
                    Trace.print("attributeTypeNames : {}", attributes);
                    StringList interfaces = pws.getSelectDataList("interface");
                    Trace.print("interfaces : {}", interfaces);

                    AddPathParams apParams = new AddPathParams()
                        .setPathType(pathType)
                        .setOwningObjectId(carrierId);

                    if (interfaces != null && !interfaces.isEmpty()) {
                        BusinessInterfaceList itflist = new BusinessInterfaceList();
                        for (String itf : interfaces) {
                            Trace.print("copied interface : {}", itf);
                            // Each interface is bound to the context's vault when it is rebuilt
                            // for the new path.
                            itflist.add(new BusinessInterface(itf, context.getVault()));
                        }
                        apParams.setInterfaceList(itflist);
                    }
                    if (attributes != null && !attributes.isEmpty()) {
                        AttributeList attrlist = new AttributeList();
                        for (String attr : attributes) {
                            // Attributes are copied as multi-value lists. An attribute whose value
                            // select returns null is left out, and the rest of the list is kept.
                            StringList values = pws.getSelectDataList("attribute["+attr+"].value");
                            if (values == null) continue;
                            Trace.print("copied attribute {} : {}", attr, values);
                            attrlist.add(new Attribute(new AttributeType(attr), values));
                        }
                        apParams.setAttributeList(attrlist);
                    }
                    // Elements are read by index from element[0] until an element's value is null
                    // or empty. Example: a path with three elements reads element[0] to element[2]
                    // and stops at element[3], so an empty value in the middle ends the path
                    // early.
                    int order = 0;
                    String mspname = "element["+order+"]";
                    String sourceId = pws.getSelectData(mspname+".value");
                    while (!StringUtils.isNullOrEmpty(sourceId)) {
                        Trace.print("element {} : {}", order, sourceId);
                        String kind = pws.getSelectData(mspname+".kind");
                        String type = pws.getSelectData(mspname+".type");
                        String majorid = pws.getSelectData(mspname+".majorid");
                        String logicalid = pws.getSelectData(mspname+".logicalid");
                        String updatestamp = pws.getSelectData(mspname+".proxystamp");
                        boolean propagated = Boolean.parseBoolean(pws.getSelectData(mspname+".relevant"));
                        String pid = pws.getSelectData(mspname+".physicalid");
                        
                        // Reroute physical id
                        String newPid = pathServices.reroutePath( context, pid, _SourcePid_TargetPid);
                        // The major id belongs to the element's object, so when the id was
                        // redirected it is read from the new object. Keeping the source's major id
                        // would pair T with S's major id.
                        if( ! pid.equals( newPid ) ) {
                            majorid = pathServices.retrieveAttributeForPathElement ( context, newPid, "majorid", kind );
                        }  
                        // Only the kind "businessobject" (any case) maps to 1; every other kind,
                        // connections included, is written as 2.
                        int pathtype = "businessobject".equalsIgnoreCase(kind) ? 1 : 2;

                        Trace.print("pathElement copied : order : {} / kind : {} / type : {} / physicalid : {} / majorId : {} / logicalId: {} / updateStamp : {} / isRelevant : {}", order,pathtype,type, newPid,majorid,logicalid,updatestamp, propagated);
                        apParams.addPathElement(new Path.Element(
                            order,
                            pathtype,
                            type,
                            newPid,
                            majorid,
                            logicalid,
                            updatestamp,
                            propagated));

                            order++;
                            mspname = "element["+order+"]";
                            sourceId = pws.getSelectData(mspname+".value");
                    }

                    String id = null;
                    // The carrier kind follows isBo, so the same map must not mix business object
                    // and relationship ids.
                    if (isBo) {
                        id = carrierBO.addPath(context, apParams);
                    } else {
                        id = carrierRel.addPath(context, apParams);
                    }
                    Trace.print("==> path {} successfuly created", id);
                }
            } finally {
                if (itr!= null) itr.close();
            }
        }
    
        Trace.methodOut(this, "createPaths");
    }


    /**
     * Maps each given object id through _SourcePid_TargetPid, leaving unmapped ids as they are. It
     * asks the path services which paths must change for them and targetId, and adds those path
     * ids to _pathsToUpdate. A check failure is recorded on the merge request instead of being
     * thrown; nothing is added for that call and the run continues.
     */
    private void searchingPathToUpdateForMerge(
        Context context,
        Set<String> objectsId,
        String targetId,
        MergeRequest mergeReq) {

            Trace.methodIn(this, "searchingPathToUpdateForMerge", targetId);
            Set<String> pathToUpdate = new HashSet<>();
            // With a null or empty id set no search is made and _pathsToUpdate is unchanged.
            if (objectsId != null && !objectsId.isEmpty()) {
                List<String> newPids = new ArrayList<>();
                objectsId.forEach(pid->newPids.add(_SourcePid_TargetPid.getOrDefault(pid, pid)));
                try {
                    pathToUpdate = pathServices.searchingPathToUpdate(context, newPids, targetId);
                } catch (ENOVersioningCheckException e) {
                    mergeReq.setError(context, e);
                }
                _pathsToUpdate.addAll(pathToUpdate);
            }
            Trace.methodOut(this, "searchingPathToUpdateForMerge", targetId);
    }

    /**
     * Merges one source business object onto one target. It records the pair for path rerouting,
     * collects the source's path ids, then copies basics, interfaces, attributes and files in that
     * order. written becomes copyDerivedFrom, so V_DerivedFrom is set only when the target was
     * projected to a new version.
     */
    private void updateBO(Context context, String sourceBOId, String targetBOId, boolean written)
        throws MatrixException, ENOVersioningException
    {
        _log.trace("--> MergeServices::updateBO()");
        // The pair is recorded before any copy runs, so it is present for rerouting even if a
        // later copy step throws.
        _SourcePid_TargetPid.put(sourceBOId, targetBOId);
        readPathsIdsFromBO(context, sourceBOId, targetBOId);

        BusinessObject sourceBO = new BusinessObject(sourceBOId);
        BusinessObject targetBO = new BusinessObject(targetBOId);

        copyBasicsFromBO(context, sourceBO, targetBO);
        this.copyInterfacesFromBO(context, sourceBO, targetBO);
        copyAttributesFromBO(context, sourceBO, targetBO, written);
        copyStreamsFromBO(context, sourceBO, targetBO);
        _log.trace("<-- MergeServices::updateBO()");
    }

    /**
     * Updates a composee by first merging the object itself through updateBO, then updating its
     * connections. Connections are paired by their position in the to.physicalid select. Example:
     * source list r1, r2 with target list t1, t2 updates r1 onto t1 and r2 onto t2, with no
     * reroute. The target list must have at least as many entries as the source list.
     */
    private void updateComposee(Context context, String sourceId, String targetId,
        boolean written)
            throws MatrixException, ENOVersioningException
    {
        _log.trace("--> MergeServices::updateComposee()");
        _SourcePid_TargetPid.put(sourceId, targetId);

        BusinessObject sourceBO = new BusinessObject(sourceId);
        BusinessObject targetBO = new BusinessObject(targetId);

        updateBO(context, sourceId, targetId, written);

        // Update the relationships pointing to the composee, matched by position
        StringList busSelect = new StringList();
        busSelect.add("to.physicalid");
        StringList sourceUpdatedRel = sourceBO.select(context, busSelect, false).getSelectDataList("to.physicalid");
        StringList targetUpdatedRel = targetBO.select(context, busSelect, false).getSelectDataList("to.physicalid");
        _log.trace("* Rel source Ids : {} - Rel target Ids : {}", sourceUpdatedRel, targetUpdatedRel);

        // When either side has no connections, only the object itself is updated.
        if (sourceUpdatedRel != null && !sourceUpdatedRel.isEmpty()
            && targetUpdatedRel != null && !targetUpdatedRel.isEmpty()
            ) {
            for (Iterator<String> itr = sourceUpdatedRel.iterator(); itr.hasNext();) {
                String sourceRELId = itr.next();
                // indexOf returns the first match, so a repeated source id is always paired with
                // the same target position.
                String targetRELId = targetUpdatedRel.get(sourceUpdatedRel.indexOf(sourceRELId));
                updateREL( context, sourceRELId, targetRELId, null );
            }
        }

        _log.trace("<-- MergeServices::updateComposee()");
    }

    /**
     * Creates a copy of the source under the target composer, with the source's name, revision and
     * owner and the target's vault. It keeps logical id, organization, project and paths but not
     * history, and the source's "to" value is passed with the clone input. The new object's id is
     * stripped by parseClonedId, recorded as the source's target, and its source paths are queued
     * for createPaths.
     */
    public String createComposee(Context context, String sourceId, String targetId)
        throws MatrixException, ENOVersioningException
    {
        Trace.methodIn(this, "createComposee", sourceId, targetId);
        StringList sel = new StringList();
        sel.add("type");
        sel.add("name");
        sel.add("revision");
        sel.add("to");
        sel.add("owner");

        StringList targetsel = new StringList();
        targetsel.add("vault");

        BusinessObjectWithSelect sourceBOWS = new BusinessObject(sourceId).select(context, sel, false);
        // Only the vault is read from the target; everything else for the clone comes from the
        // source.
        BusinessObjectWithSelect  targetBOWS__ = new BusinessObject(targetId).select(context, targetsel, false);

        String sourceBOWSOwner = sourceBOWS.getSelectData("owner");
        String sourceBOWSType = sourceBOWS.getSelectData("type");
        String sourceBOWSName = sourceBOWS.getSelectData("name");
        String sourceBOWSRevision = sourceBOWS.getSelectData("revision");
        String sourceBOWSTo = sourceBOWS.getSelectData("to");

        String targetBOWSVault = targetBOWS__.getSelectData("vault");

            List<BusinessObject.CloneReviseInput> inputs = new ArrayList<BusinessObject.CloneReviseInput>();
            CloneParameters cp = new CloneParameters();
            cp.setNewName(sourceBOWSName);
            cp.setNewRev(sourceBOWSRevision);
            cp.setNewVault(targetBOWSVault);

            cp.setCopyHistory(false);
            // Copied paths still point at source objects; createPaths later deletes and rebuilds
            // them through the mapping.
            cp.setCopyPaths(true);
            cp.setKeepOrganization(true);
            cp.setKeepProject(true);
            cp.setKeepLogicalId( true );
            cp.setOwner(sourceBOWSOwner);
            
            Trace.print("Params: Type : {} / Name: {} / Revision: {} / Vault: {} / Owner: {} / RelationshipType : {}",
                sourceBOWSType,
                sourceBOWSName,
                sourceBOWSRevision,
                targetBOWSVault,
                sourceBOWSOwner,
                sourceBOWSTo
                );
            ComposeeProperty composeeProperty = new ComposeeProperty();
            GlobalCloneReviseParameters globalCloneReviseParameters = new GlobalCloneReviseParameters();

            inputs.add(
                new BusinessObject.CloneReviseInput(
                    sourceId,
                    cp,
                    composeeProperty,
                    sourceBOWSTo));

            // One input, no relationship inputs and the default relationship mode;
            // setTargetComposer places the clone under targetId.
            BatchCloneReviseInputs batchCloneReviseInputs = new BatchCloneReviseInputs()
            .setInputs( inputs.toArray( new BusinessObject.CloneReviseInput[] {} ) );
            batchCloneReviseInputs
                    .setGlobalInfo(globalCloneReviseParameters)
                    .setRelInputs(new BusinessObject.CloneReviseRelInput[]{})
                    .setRelMode(BusinessObject.CloneReviseRelMode.DEFAULT)
                    .setTargetComposer(targetId);

            Map<String,String> cloneUnderComposer =
                    BusinessObject.cloneUnderComposer(context, batchCloneReviseInputs);
            Iterator<?> it = cloneUnderComposer .entrySet().iterator();
            // With a single input the result is read from the first entry only. Its value may
            // carry a one-character prefix that parseClonedId removes.
            String clonedId = parseClonedId( ((Map.Entry<String, String>)it.next()).getValue() );

            _SourcePid_TargetPid.put(sourceId, clonedId);
            readPathsIdsFromBO(context, sourceId, clonedId);
            Trace.methodOut(this, "createComposee", clonedId);
            return clonedId;
        }

        /**
         * Clones the source as a new standalone object, named by the lifecycle initialization
         * logic. Its major order is taken from the target, its revision, vault and owner from the
         * source. It then copies the source's VPMRepInstance connection, running from targetId to
         * the clone, through cloneRel. Returns the stripped id of the new object after recording
         * it as the source's target and queuing its source paths.
         */
        private String createOnceInstanciable(Context context, String sourceId, String targetId)
            throws MatrixException, ENOVersioningException {
        Trace.methodIn(this, "createOnceInstanciable", sourceId, targetId);
        Trace.print("STEP 1 : create BO onceinstanciable");
        String edge = "relationship[VPMRepInstance].physicalid";

        StringList sel = new StringList();
        sel.add("owner");
        sel.add("type");
        sel.add("name");
        sel.add("revision");
        sel.add("majororder");
        sel.add("vault");
        sel.add("relationship[VPMRepInstance].physicalid");
        sel.add(edge);

        BusinessObjectWithSelect sourceBOWS = new BusinessObject(sourceId).select(context, sel, false);

        String sourceBOWSOwner = sourceBOWS.getSelectData("owner");
        String sourceBOWSType = sourceBOWS.getSelectData("type");
        sourceBOWS.getSelectData("name");
        String sourceBOWSRevision = sourceBOWS.getSelectData("revision");
        sourceBOWS.getSelectData("majororder");
        String sourceBOWSVault = sourceBOWS.getSelectData("vault");
        // instanceToKeep is the physical id of the source's VPMRepInstance connection; it is the
        // connection cloned in step 2.
        String instanceToKeep = sourceBOWS.getSelectData(edge);

        List<BusinessObject.CloneReviseInput> inputs = new ArrayList<BusinessObject.CloneReviseInput>();

        // lifecycle integration here (once-instanciable)
        Map<String, AttributeList> mapAttributes = new HashMap<String, AttributeList>();
        try {
            ENOLifecycleBusinessLogicServicesAtCloningItf businessLogicServices = ENOLifecycleBusinessLogicServicesFactory.getBusinessLogicServices();
            _log.trace(" . Run Initialization BLs with NewEvolution");
            ArrayList<String> sourceIds = new ArrayList<String>();
            sourceIds.add(sourceId);

            businessLogicServices.initializeClones(context, "DUPL_", "NewEvolution", sourceIds, mapAttributes);
        } catch (Exception exc) {
            exc.printStackTrace();
        }
        AttributeList attrList =  mapAttributes.get(sourceId);
        String productNumber = null;
        _log.trace(" . For {} attribute(s) to be set following Initialization BL:", attrList.size()-1);
        // The list is walked from the end so remove(idx) never shifts an entry that is still to be
        // visited. Null entries are dropped. A "name" or "PLMEntity.PLM_ExternalID" value becomes
        // the new name. Example: entries [A, name=X, PLM_ExternalID=Y] read Y at index 2, then X
        // at index 1, so productNumber ends as X; the lower index wins.
        for(int idx = attrList.size()-1; idx>=0; idx--){
            Attribute attr = (Attribute)attrList.get(idx);
            if (null == attr) {
                attrList.remove(idx);
                continue;
            }
            String attrName = attr.getName();
            if (_log.isTraceEnabled())  _log.trace("   {}: {}->{} ({})", idx, attrName, attr.getValue(), attr.getAttributeType() );
            if (attrName.equals("name") || attrName.equals("PLMEntity.PLM_ExternalID")) {
                productNumber = attr.getValue();
                attrList.remove(idx);
            }
        }

        CloneParameters cp = new CloneParameters();

        cp.setNewName(productNumber);

        cp.setNewRev(sourceBOWSRevision);

        // The major order is read from the target as raw dump text and parsed as an int, so any
        // non-numeric output throws NumberFormatException before the clone is made.
        String mjo = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump",
            new String[]{targetId, "majororder"});

        cp.setMajorOrder(Integer.parseInt(mjo));

        // Unlike createComposee, the clone goes to the source's vault, not the target's.
        cp.setNewVault(sourceBOWSVault);

        cp.setCopyHistory(false);
        cp.setCopyPaths(true);
        cp.setKeepOrganization(true);
        cp.setKeepProject(true);
        cp.setKeepLogicalId( true );
        cp.setOwner(sourceBOWSOwner);

        Trace.print("Params: Type : {} / Name: {} / Revision: {} / MajorOrder: {} / Vault: {} / Owner: {} / Relationship: {} ",
            sourceBOWSType,
            productNumber,
            sourceBOWSRevision,
            mjo,
            sourceBOWSVault,
            sourceBOWSOwner,
            instanceToKeep
            );

        GlobalCloneReviseParameters globalCloneReviseParameters = new GlobalCloneReviseParameters();
        inputs.add(
            new BusinessObject.CloneReviseInput(
                sourceId,
                cp ));

        BatchCloneReviseInputs batchCloneReviseInputs = new BatchCloneReviseInputs()
            .setInputs( inputs.toArray( new BusinessObject.CloneReviseInput[] {} ) );
        batchCloneReviseInputs
                .setGlobalInfo(globalCloneReviseParameters);
        // A plain clone, not under a composer; the placement under the target comes only from the
        // connection cloned in step 2.
        Map<String,String> clone =
                BusinessObject.clone(context, batchCloneReviseInputs);
        Iterator<?> it = clone.entrySet().iterator();
        String clonedId = parseClonedId( ((Map.Entry<String, String>)it.next()).getValue() );
        _SourcePid_TargetPid.put(sourceId, clonedId);
        readPathsIdsFromBO(context, sourceId, clonedId);
        Trace.print("STEP 2 : create rel");
        Trace.print("- relId : {} / from : {} / to : {}", instanceToKeep, targetId, clonedId);
        // from is the target and to is the new clone. cloneRel connects from the old from object
        // first, then moves the from side to targetId.
        cloneRel(context, instanceToKeep, targetId, clonedId);

        Trace.methodOut(this, "createOnceInstanciable", clonedId);
        return clonedId;
    }

    /**
     * Strips the first character when the id is exactly 33 characters long. Example: "1" followed
     * by 32 characters gives the 32-character id. Any other length is returned as received.
     */
    private String parseClonedId(String objectId) {
        Trace.print("<-->parseClonedId({})", objectId);
        if (objectId.length() == 33 ) {
            objectId = objectId.substring(1); // parsing 1XXXX...XXX to XXX..XXX
        }
        return objectId;
    }

    /**
     * Removes the business object and drops its entry keyed by oid. Paths rebuilt later no longer
     * redirect that id.
     */
    public void deleteComposee(Context context, String oid) throws MatrixException {
        new BusinessObject(oid).remove(context);
        _SourcePid_TargetPid.remove(oid);
        Trace.print("deleteComposee {}", oid);
    }

    /**
     * Relationship counterpart of copyInterfacesFromBO: adds the source's missing interfaces to
     * the target, never removes one, and traces how many were added.
     */
    public void copyInterfacesFromREL(Context context, Relationship sourceREL, Relationship targetREL)
        throws MatrixException
    {
        Trace.methodIn(this, "copyInterfacesFromREL");

        Trace.print("source name: {} / target name: {}", sourceREL.getName(), targetREL.getName());
        BusinessInterfaceList itfCopied = new BusinessInterfaceList();
        BusinessInterfaceList sourceItfList = sourceREL.getBusinessInterfaces(context, true);
        Trace.print("Source itf list: <{}>", sourceItfList.toString());
        BusinessInterfaceList targetItfList = targetREL.getBusinessInterfaces(context, true);
        Trace.print("Interfaces already present on target: <{}>", targetItfList.toString());
        if (!sourceItfList.isEmpty()) {
            for (Iterator<BusinessInterface> itr = sourceItfList.iterator(); itr.hasNext();) {
            BusinessInterface bi = itr.next();
                if (!targetItfList.contains(bi)) {
                    Trace.print("Interface {} added", bi);
                    targetREL.addBusinessInterface(context, bi);
                    itfCopied.add(bi);
                }
            }
        }
        Trace.print("{} interfaces added", itfCopied.size());
        Trace.methodOut(this, "copyInterfacesFromREL");
    }

    /**
     * Copies only the update stamp of a connection; connections have no description step, unlike
     * copyBasicsFromBO.
     */
    public void copyBasicsFromREL(Context context, Relationship sourceREL, Relationship targetREL)
        throws MatrixException
    {
        Trace.methodIn(this, "copyBasicsFromREL");

        Trace.print("source name: {} / target name: {}", sourceREL.getName(), targetREL.getName());
        StringList relSelect = new StringList();
        relSelect.add("updatestamp");

        RelationshipWithSelect sourceRelWS = sourceREL.select(context, relSelect, false);
        RelationshipWithSelect targetRelWS = targetREL.select(context, relSelect, false);

        String sourceUpdateStamp = sourceRelWS.getSelectData("updatestamp");

        String targetUpdateStamp = targetRelWS.getSelectData("updatestamp");

        Trace.print("Source updatestamp : {} / Target updatestamp : {}", sourceUpdateStamp, targetUpdateStamp);

        if (!targetUpdateStamp.equals(sourceUpdateStamp)) {
            targetREL.setUpdateStamp(context, sourceUpdateStamp);
        }

        Trace.methodOut(this, "copyBasicsFromREL");
    }

    /**
     * Unlike copyAttributesFromBO, every attribute of the source connection is written, with no
     * names skipped and no special handling for V_DerivedFrom.
     */
    public void copyAttributesFromREL(Context context, Relationship sourceREL, Relationship targetREL)
            throws MatrixException
    {
        Trace.methodIn(this, "copyAttributesFromREL");
        Trace.print("source name: {} / target name: {}", sourceREL.getName(), targetREL.getName());
        AttributeList relSourceAttrList = sourceREL.getAttributes(context, true);
        AttributeList relTargetAttrList = targetREL.getAttributes(context, true);

            if (_log.isTraceEnabled()) {
            Trace.print("REL attributes before copy:");
            Trace.print("- rel source Attributes:");
            for (Attribute attr : relSourceAttrList) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("name : {} / value : {}",attrName, attrValue);
            }

            Trace.print("- rel target Attributes:");
            for (Attribute attr : relTargetAttrList) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("name : {} / value : {}",attrName, attrValue);
            }
        }

        // The full source list is written in one call, so any attribute the source carries
        // overrides the target's value.
        targetREL.setAttributes(context, relSourceAttrList);

        if (_log.isTraceEnabled()) {
            AttributeList relUpdatedTargetAttrList = targetREL.getAttributes(context, true);
            Trace.print("- rel updated target Attributes:");
            for (Attribute attr : relUpdatedTargetAttrList) {
                String attrName = attr.getName();
                String attrValue = attr.getValue();
                Trace.print("name : {} / value : {}",attrName, attrValue);
            }
        }
        Trace.methodOut(this, "copyAttributesFromREL");
    }


    /**
     * Merges one source connection onto one target connection. It records the pair, queues the
     * source's path ids, then copies update stamp, interfaces and attributes. A non-null rerouteId
     * finally moves the target's to end onto that object through MQL; null leaves both ends
     * unchanged.
     */
    private void updateREL(Context context, String sourceId, String targetId, String rerouteId)
        throws MatrixException, ENOVersioningException
    {
        Trace.methodIn(this, "updateREL");
        _SourcePid_TargetPid.put(sourceId, targetId);
        readPathsIdsFromRel(context, sourceId, targetId);

        Relationship sourceREL = new Relationship(sourceId);
        Relationship targetREL = new Relationship(targetId);

        copyBasicsFromREL(context, sourceREL, targetREL);
        copyInterfacesFromREL(context, sourceREL, targetREL);
        copyAttributesFromREL(context, sourceREL, targetREL);

        // The reroute runs after the copies, so the attribute copy applies to the connection
        // before its to end moves.
        if (null != rerouteId) {
            ENOVersioningMQL.run(context, "mod connection $1 $2 $3",
                new String[] {targetId,"to",rerouteId});
            }

        Trace.methodOut(this, "updateREL");
    }

    /**
     * Creates a new connection of the same type and logical id as copyRelPId, starting from the
     * copied connection's from object. Its to end is toPId, or the copied connection's current to
     * end when toPId is null. updateREL then copies the source data onto it. A final MQL step
     * moves the from end to fromPId and stamps it with a fresh UUID, so the clone's update stamp
     * differs from the source's even though updateREL copied it.
     */
    private void cloneRel (Context context, String copyRelPId, String fromPId, String toPId)
        throws MatrixException, ENOVersioningException {
        Trace.methodIn(this, "cloneRel");
        Relationship copiedRel = new Relationship(copyRelPId);
        // The connection is opened so getFrom, getTo and the type can be read; it is closed after
        // the MQL reroute.
        copiedRel.open(context);
        Trace.print("source pid: {} / from : {} / to : {}", copyRelPId, fromPId, toPId);
        BusinessObject copiedRelFromBo = copiedRel.getFrom();
        BusinessObject copiedRelToBo = copiedRel.getTo();
        if (_log.isTraceEnabled()) {
            Trace.print("source from BO : {} {} {} / pid : {}", copiedRelFromBo.getTypeName(context), copiedRelFromBo.getName(context), copiedRelFromBo.getRevision(), copiedRelFromBo.getPhysicalId(context));
            Trace.print("source to BO : {} {} {} / pid : {}", copiedRelToBo.getTypeName(context), copiedRelToBo.getName(context), copiedRelToBo.getRevision(), copiedRelToBo.getPhysicalId(context));
        }
        String newToPId;
        if (toPId != null) {
            newToPId = toPId;
            Trace.print("Reroute TO of cloned relationship to {}", toPId);
        } else {
            newToPId = copiedRelToBo.getPhysicalId(context);
            Trace.print("keep TO of cloned relationship to {}", newToPId);
        }
        ConnectParameters cp = new ConnectParameters();
        cp.setVisuals(null);
        cp.setRelType(copiedRel.getRelationshipType());

        // Reusing the copied connection's logical id keeps the clone in the same logical identity
        // as the source connection.
        cp.setLogicalId(copiedRel.select(context, "logicalid"));

        cp.setFrom(true);
        cp.setTarget(newToPId);
        // No attributes are given here; updateREL copies them from the source right after the
        // connect.
        cp.setAttributeList(null);

        String clonedRelPId = copiedRelFromBo.connect(context,cp).getPhysicalId(context);
        // toPId is passed as rerouteId, so when it is non-null the to end is set once more to the
        // same object.
        updateREL(context, copyRelPId, clonedRelPId, toPId);
        _SourcePid_TargetPid.put(copyRelPId, clonedRelPId);
        readPathsIdsFromRel(context, copyRelPId, clonedRelPId);

        String uuid = UUID.getNewUUIDHEXString();
        Trace.print("Reroute FROM of cloned relationship {} to {} with updated {}", clonedRelPId, fromPId, uuid);
        // reroute the FROM side and give the connection a new updatestamp
        ENOVersioningMQL.run(context, "mod connection $1 $2 $3 updatestamp $4",
            new String[] { clonedRelPId, "from", fromPId, uuid });
            copiedRel.close(context);
        Trace.methodOut(this, "cloneRel", copyRelPId, clonedRelPId);
    }


    /**
     * Removes the connection and drops its mapping entry, the same way deleteComposee does for
     * business objects.
     */
    private void deleteRel(Context context, String oid) throws MatrixException {
        Trace.methodIn(this, "deleteRel", oid);
        new Relationship(oid).remove(context);
        _SourcePid_TargetPid.remove(oid);
        Trace.methodOut(this, "deleteRel");
    }

    /**
     * Sets the global RPE value MergeServiceOperation to "Running" for the rest of the merge run.
     * Any failure is rethrown as ENOVersioningException with only its message.
     */
    private void flagMergeOperation(Context context) throws ENOVersioningException {
        Trace.methodInOut(this, "flagMergeOperation");
        try {
            PropertyUtil.setGlobalRPEValue(context, "MergeServiceOperation", "Running");
        } catch (Exception exp)  {
            throw new ENOVersioningException(exp.getMessage());
        }
    }

    /**
     * Clears the MergeServiceOperation RPE value that flagMergeOperation set. merge calls this
     * from its finally block.
     */
    private void unflagMergeOperation(Context context) throws ENOVersioningException {
        Trace.methodInOut(this, "unflagMergeOperation");
        try {
            PropertyUtil.unsetGlobalRPEValue(context, "MergeServiceOperation");
        } catch (Exception exp)  {
            throw new ENOVersioningException(exp.getMessage());
        }
    }

    /**
     * Every entry of list must be a MergeRequest, because it is cast without checks.
     * internalPidMapping sends an id to the request that creates its new version, and
     * externalPidMapping sends a source id to its target. A MatrixException in one request's
     * primitives is recorded on that request and the loop moves on. A path rebuild failure ends
     * the call with UpdatePathFailed, and the RPE flag is cleared in every case.
     */
    public void merge(Context context, List<IRequestMerge> list, Map<String, IRequestAddVersion> internalPidMapping, Map<String, String> externalPidMapping)
        throws ENOVersioningException
    {
        // -1 stands for a null internal mapping and is used only in the trace line.
        int internaMappingListSize = (null == internalPidMapping) ? -1 : internalPidMapping.size();
        Trace.methodIn(this, "merge", list.size(), internaMappingListSize);
        try {
            flagMergeOperation(context);

            if (_log.isTraceEnabled()) {
                list.stream().forEach(v -> Trace.print("{}", v.toString()));
            }

            List<String> sourcesIds = list.stream().map(v -> ((MergeRequest) v).getSourceLOT()).collect(Collectors.toList());

            // Mass read source
            ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(cache);
            // Loads all source objects into the cache in one batch before any per-request work
            // reads them.
            batchRead.loadBOs(context, new StringList(sourcesIds), Selectable.MERGE);

            // Taking external mapping into account
            // transitive mapping must be managed here
            // _SourcePid_TargetPid will map external mapped object to the ones
            // after versioning handled in the following "for" loop
            if (null != externalPidMapping && ! externalPidMapping.isEmpty()) {

                if (_log.isTraceEnabled()) {
                    Trace.print("External Mapping:");
                    externalPidMapping.entrySet().stream().forEach(v -> Trace.print("{} -> {}", v.getKey(), v.getValue()));
                }

                // Transitivity example: external A to B with internal B to a request creating B2
                // stores A to B2. Otherwise, or with no internal mapping, the external target is
                // stored as given.
                if (null != internalPidMapping && ! internalPidMapping.isEmpty()) {
                    for(Map.Entry<String, String> entry: externalPidMapping.entrySet()) {
                        String sourceOid = entry.getKey();
                        String targetOid = entry.getValue();
                        if (internalPidMapping.containsKey(targetOid)) {
                            // transitivity
                            IRequestAddVersion sTarg = internalPidMapping.get(targetOid);
                            String realTargetOid = sTarg.getNewVersionId();
                            Trace.print("Transitivity found : {} -> {} -> {}", sourceOid, targetOid, realTargetOid);
                            _SourcePid_TargetPid.put(sourceOid, realTargetOid);
                        } else {
                            _SourcePid_TargetPid.put(sourceOid, targetOid);
                        }
                    }
                } else {
                     _SourcePid_TargetPid.putAll(externalPidMapping);
                }
            }

            Map<String, MergeRequest> targetList2Merge = new HashMap<>();
            // Requests are keyed by target id. If two requests share a target, only the last one
            // put is reachable here, so only it gets the errors set below.
            list.stream().forEach(v -> targetList2Merge.put(((MergeRequest) v).getTargetLOT(), (MergeRequest) v));

            // Configured references cannot be merged
            try {
                // Targets reported as configured get a MergeConfiguredObject error. If the check
                // itself throws, every request in the map gets MergeCheckConfigured.
                List <String> mustNotBeMergedList = enoConfigServices.isReferenceConfigured(context, targetList2Merge.keySet());
                if (!mustNotBeMergedList.isEmpty()) {
                    mustNotBeMergedList.forEach(a -> targetList2Merge.get(a).setError(context, "NonLinearVersioning.Error.MergeConfiguredObject "));

                }
            }
            catch(Exception e) {
                targetList2Merge.forEach((a,b)->b.setError(context, "NonLinearVersioning.Error.MergeCheckConfigured"));
            }

            ENOVersioningRequestProcessor.checkStatuses(list);

            // If Whitelist feature flag is enabled
            if ( ! Flags.MERGE_WHITELIST_DISABLED(context, cache) ) {

                // Only whitelisted types can be merged
                List<String> localTargetList = new ArrayList<>(targetList2Merge.keySet());
                batchRead.loadBOs(context, StringList.asList( localTargetList), Selectable.MERGE);
                for (String id: localTargetList) {
                    String type = cache.getContentBO(id).getSelectValue("type");
                    if (!authorizedType.contains(type)) {
                        targetList2Merge.get(id).setError(context, "NonLinearVersioning.Error.MergeTypeNotAllowed ");
                    }
                }

                ENOVersioningRequestProcessor.checkStatuses(list);
            }

            // Taking internal mapping into account
            if (null != internalPidMapping && ! internalPidMapping.isEmpty()) {
                if (_log.isTraceEnabled()) {
                    Trace.print("Internal Mapping:");
                    internalPidMapping.entrySet().stream().forEach(v -> Trace.print("{} -> {}", v.getKey(), v.getValue().getNewVersionId()));
                }
                // Internal entries are put after the external ones, so for a key present in both,
                // the new version id from the internal mapping wins.
                internalPidMapping.entrySet().stream().forEach(v -> _SourcePid_TargetPid.put(v.getKey(), v.getValue().getNewVersionId()));
            }

            List<IRequestEditIntent> semantiqueEditCollector = new ArrayList<>();

            // Loop on mergeRequest
            for (IRequestMerge rm: list) {
                MergeRequest request = (MergeRequest) (rm);
                String sourceLot = request.getSourceLOT();
                String targetLot = request.getTargetLOT();

                // Post Merge : we need to create integrate edges between successor branches
                if (internalPidMapping != null && !internalPidMapping.containsKey(targetLot)) {
                    EditIntentRequest req = computingIntegrateIntent(context, sourceLot, targetLot);
                    if (null != req) {
                        semantiqueEditCollector.add(req);
                    }
                }

                try {
                    // Completion runs before getPrimitives is read, so the primitives and the ids
                    // returned by getObjectIdsFromCompletion belong to this request.
                    request.primitiveCompletion(context, this.cache);

                    // Project merge primitive targets through the internal mapping
                    boolean bo = false;
                    for (MergePrimitive primitive : request.getPrimitives()) {
                        // if abort for createRel, no need to loop for others primitives for the same request
                        if (!request.isOKStatus()) break;

                        if (null!=internalPidMapping) {
                            // Primitive targets and reroute ids that are keys of the internal
                            // mapping are replaced by the id of the new version created for them.
                            IRequestAddVersion req = internalPidMapping.get(primitive.targetId);
                            if (null != req) {
                                primitive.targetId = req.getNewVersionId();
                                bo = true;
                            }
                            if (null != primitive.rerouteId) {
                                req = internalPidMapping.get(primitive.rerouteId);
                                if (null != req) {
                                    primitive.rerouteId = req.getNewVersionId();
                                }
                            }
                        }

                        // localTargetLot is the request's target projected to its new version when
                        // one exists; the clone primitives use it as the new from end.
                        String localTargetLot = targetLot;
                        if (internalPidMapping != null) {
                            IRequestAddVersion req = internalPidMapping.get(targetLot);
                            if (null != req) {
                                localTargetLot = req.getNewVersionId();
                            }
                        }

                        switch (primitive.mergeOp) {
                            case createComposee:
                            {
                                createComposee(context, primitive.sourceId, primitive.targetId);
                            } break;
                            case updateComposee:
                            {
                                updateComposee(context, primitive.sourceId, primitive.targetId, bo);
                            } break;
                            case updateBO:
                            {
                                updateBO(context, primitive.sourceId, primitive.targetId, bo);
                            } break;
                            case createOnceInstanciable:
                            {
                                createOnceInstanciable(context, primitive.sourceId, primitive.targetId);
                            } break;
                            // After rerouting, paths that reference the completion's objects and
                            // this target are queued for rewriting at the end.
                            case updateRelReroute:
                            {
                                updateREL(context, primitive.sourceId, primitive.targetId, primitive.rerouteId);
                                searchingPathToUpdateForMerge(context, request.getObjectIdsFromCompletion(), primitive.targetId, request);
                            } break;
                            case updateRel:
                            {
                                // NO reroute to be processed
                                updateREL(context, primitive.sourceId, primitive.targetId, null);
                            } break;
                            case createRelReuse:
                            {
                                if (internalPidMapping != null) {
                                    _log.trace("targetLOT projected to {}", localTargetLot);
                                }
                                // Reuse keeps the connection's current to end by passing null, and
                                // only moves its from end to the projected target.
                                cloneRel(context, primitive.targetId, localTargetLot, null);
                            } break;
                            case createRelReroute:
                            {
                                // With no reroute given, the connection's current to end is read
                                // through MQL and used, so the clone still points at the same
                                // object before projection.
                                if (null == primitive.rerouteId) {
                                    primitive.rerouteId = ENOVersioningMQL.run(context, "print connection $1 select $2 dump",
                                    new String[] {primitive.targetId, "to.physicalid"});
                                    _log.trace("auto set rerouteId to {}", primitive.rerouteId);
                                }

                                // A reroute id that has its own new version is projected, so the
                                // cloned connection ends on the new version rather than the old
                                // one.
                                if (null != primitive.rerouteId && internalPidMapping != null) {
                                    IRequestAddVersion req = internalPidMapping.get(primitive.rerouteId);
                                    if (null != req) primitive.rerouteId = req.getNewVersionId();
                                    _log.trace("rerouteId projected to {}", primitive.rerouteId);
                                }

                                if (internalPidMapping != null) {
                                    _log.trace("targetLOT projected to {}", localTargetLot);
                                }

                                cloneRel(context, primitive.targetId, localTargetLot, primitive.rerouteId);
                                searchingPathToUpdateForMerge(context, request.getObjectIdsFromCompletion(), primitive.targetId, request);

                            } break;
                            case deleteComposee:
                            {
                                // Delete primitives use targetId, which may already be projected
                                // to a new version above.
                                deleteComposee(context, primitive.targetId);
                            } break;
                            case deleteRel:
                            {
                                deleteRel(context, primitive.targetId);
                            } break;
                        }
                    }
                } catch (MatrixException me) {
                    request.setError(context, me);
                }
            }
            // check status before post committing the graph mods

            ENOVersioningRequestProcessor.checkStatuses(list);
            // Post process: create/update/delete paths & edges
            try {
                // Business object carriers are rebuilt before connection carriers, and path
                // updates run last, after every pair is in _SourcePid_TargetPid. The
                // MatrixException is replaced by a generic UpdatePathFailed error and its cause is
                // not passed on.
                createPaths(context, _TargetBOPid_SourcePathPids, true);
                createPaths(context, _TargetRelPid_SourcePathPids, false);
                pathServices.updatePaths(context, _pathsToUpdate, _SourcePid_TargetPid, false);
            } catch (MatrixException ex) {
                throw new ENOVersioningException(context, "NonLinearVersioning.Error.UpdatePathFailed");
            }
            // Integrate edges are written only after the path work succeeded, from the intents
            // collected during the request loop.
            versioningServices.editSemanticVersionEdges(context, semantiqueEditCollector);

            ENOVersioningRequestProcessor.checkStatusesFinal(list);

        } finally {
            unflagMergeOperation(context);
        }
        Trace.methodOut(this, "merge");
    }

    /**
     * Returns an INTEGRATE edit intent from sourceLot to targetLot, or null when no edge is
     * needed. Null is returned when the source is not NLV data and has no real item, when the
     * source is on the target's full branch, or when either one is a direct successor of the other
     * by any intent relation.
     */
    private EditIntentRequest computingIntegrateIntent(Context context, String sourceLot, String targetLot)
            throws ENOVersioningException {
        Trace.methodIn(
                this,
                "computingIntegrateIntent",
                "sourceLOT=" + sourceLot,
                "targetLOT=" + targetLot);

        ENOVersioningBatchRead batchRead = new ENOVersioningBatchRead(cache);
        // Both ids are batch-loaded into the cache first, so the handler factory and the tag check
        // read cached data.
        batchRead.loadBOs(context, new StringList(List.of(sourceLot, targetLot)), Selectable.FACTORY);

        ENOVersioningVersionImpl source = ENOVersioningItemVersionHandlerFactory.getAppropriateHandlerFactory(
                context,
                this.cache,
                sourceLot).createVersion(sourceLot);

        // check NLV data or SemanticVersionEdge creation
        ENOVersioningItem item = source.getItem();
        // A source without the NLV tag is still accepted when it has a non-virtual item; only a
        // missing or virtual item leads to null.
        if (!cache.getContentBO(sourceLot).tags.contains(DataTag.NLV)) {
            if (null == item || item.isVirtual()) {
                Trace.print("source bo {} is not an NLV data", sourceLot);
                Trace.methodOut(this, "computingIntegrateIntent", false);
                return null;
            }
        }

        // check same branch
        Set<String> sourceBranchIds = versioningServices.getGraphSubset(context, targetLot, GraphSubsetMode.FULL_BRANCH)
                .stream().map(v -> v.getPhysicalId()).collect(Collectors.toSet());
        // The set holds the physical ids on the target's full branch; finding the source there
        // means both are on the same branch.
        if (sourceBranchIds.contains(sourceLot)) {

            Trace.print("source and target are on same branch");
            Trace.methodOut(this, "computingIntegrateIntent", false);
            return null;
        }

        // check direct ancestor and successor
        Set<String> idSuccessorsSource = versioningServices.getGraphSubset(
                context,
                sourceLot,
                GraphSubsetMode.SUCCESSORS,
                ENOVersioningSemanticRelationType.getAllIntents())
                .stream().map(v -> v.getPhysicalId()).collect(Collectors.toSet());

        Set<String> idSuccessorsTarget = versioningServices.getGraphSubset(
                context,
                targetLot,
                GraphSubsetMode.SUCCESSORS,
                ENOVersioningSemanticRelationType.getAllIntents())
                .stream().map(v -> v.getPhysicalId()).collect(Collectors.toSet());

        // Example: when target T is already a successor of source S by any intent, or S of T, no
        // new edge is added; otherwise S is linked to T by INTEGRATE.
        if (idSuccessorsSource.contains(targetLot) || idSuccessorsTarget.contains(sourceLot)) {
            Trace.print("source and target are direct ancestor/successor");
            Trace.methodOut(this, "computingIntegrateIntent", false);
            return null;
        }

        Trace.print("creating new INTEGRATE intent ancestor : {} / successor : {}", sourceLot, targetLot);
        Trace.methodOut(this, "computingIntegrateIntent", true);
        return new EditIntentRequest(
                1,
                sourceLot,
                targetLot,
                ENOVersioningSemanticRelationType.INTEGRATE);
    }

}
