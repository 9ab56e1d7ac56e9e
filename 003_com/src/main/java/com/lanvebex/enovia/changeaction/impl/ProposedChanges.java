/*
 * Keeps one proposed change of a change action in memory and in the database, together with its
 * child proposed activities and its resolutions. Every context-taking getter first calls
 * loadProposedChange, which returns early while the stored cestamp is still current, and otherwise
 * clears all cached state. It then expands the child activities, reads every object and path in
 * bulk queries, and passes the resulting maps to fillProposedChange and fillPointedObjects. The
 * mutators (modifyWhat, modifyWhy, setStatusAs, delete, addConnectedItemFromInputPointer) require
 * an active transaction and lock the change action and this object. They run permission checks,
 * change paths or attributes, raise the owner's PROPOSED input stamp, update both objects and
 * re-read the cestamp. The operation string stored in the Proposed Operation attribute encodes its
 * arguments as tokens that point at sequenced what paths.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedActivity;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicProposedChange;
import com.lanvebex.enovia.changeaction.IOPointer.IProposedChangeInputPointer;
import com.lanvebex.enovia.changeaction.IOPointer.InputPointerResolution;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.exceptions.ChangeActionObjectDoesNotExistException;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IOperation;
import com.lanvebex.enovia.changeaction.interfaces.IOperationArgument;
import com.lanvebex.enovia.changeaction.interfaces.IProposedActivity;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IResolution;
import com.lanvebex.enovia.changeaction.proposed.CreateProposedActivityFactory;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationChangeData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.AbstractOperation.OperationData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ChangeStatusData.OperationChangeStatusData;
import com.lanvebex.enovia.changeaction.proposed.OperationData.ModifyData.OperationModifyData;
import com.lanvebex.enovia.changeaction.proposed.OperationDataFactory;
import com.lanvebex.enovia.changeaction.proposed.ProposedCreationUtils;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionChecks;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionFactoryForServices;
import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IECMUserGroups;
import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.unifiedchange.queryutils.QueriesWithResults;
import com.lanvebex.enovia.unifiedchange.services.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.utils.PLMJUnifiedChangeUtils;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.AddPathParams;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.BusinessObjectWithSelectList;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.JPO;
import matrix.db.Path;
import matrix.db.PathWithSelect;
import matrix.db.Relationship;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.Mime64;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * This class is the implementation of a Proposed Change (ECO)
 */
public class ProposedChanges extends ProposedActivity implements IProposedChanges, IPublicProposedChange {

    /**
     * The logger is created for ChangeAction, not for this class, so trace output from this class
     * is filed under that logger's name.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);
    
    /**
     * Cache of resolutions built from the resolution paths in fillPointedObjects;
     * loadProposedChange clears it before each reload, and modifyWhat refuses to run while it
     * holds any entry.
     */
    protected List<IResolution> _resolutionList = new ArrayList<IResolution>();
    /**
     * Child activities, wrapped in a synchronized list; attachProposedActivity and
     * fillProposedChange both re-sort it with ProposedActivity.compareTo, so callers see the
     * activities in that order.
     */
    protected List<IProposedActivity> _activities = Collections.synchronizedList(new ArrayList<IProposedActivity>());

    /**
     * Only the physical id and owning change action are set here; every other field stays empty
     * until loadProposedChange fills it or createProposedChangeInDatabase assigns it directly.
     */
    public ProposedChanges(String physicalId, ChangeAction ca) {
        super(physicalId);
        _ownerChangeAction=ca;
    }

    /**
     * Expects maps prepared by loadProposedChange: business objects keyed by physical id (this
     * object and each child activity) and paths keyed by path id. Own attributes and pointers are
     * filled first, because buildOperationFromDB receives this object and is called only after
     * where, what and why are set.
     */
    public void fillProposedChange(Context context, Map<String, BusinessObjectWithSelect> businessObjectMap, Map<String, PathWithSelect> pathMap) throws Exception {
    	// Present in the map because loadProposedChange always puts this object's own physical id
    	// into the queried id set.
    	BusinessObjectWithSelect change_bows=businessObjectMap.get(this._objectPhysicalId);
        fillAttributes(context, change_bows);
        fillPointedObjects(context, change_bows, pathMap);

        _operation = ChangeActionFactoryForServices.getProposedRealizedServices(context).buildOperationFromDB(context, this);

        // Each activity was attached by loadProposedChange with only its physical id, and is
        // filled here from the same two maps, so no extra database query is made per activity.
        for (IProposedActivity activity : _activities) {
            ProposedActivity activityData = (ProposedActivity) activity;
            activityData.fillProposedActivity(context, businessObjectMap, pathMap);
        }

        // Re-sorted with the same comparator that attachProposedActivity uses, now that each
        // activity has been filled.
        if (_activities != null)
            Collections.sort(_activities, (a, b) -> ((ProposedActivity) a).compareTo(b));


    }

    /**
     * Reads the operation and reason attributes and the ids of the where, what, why and resolution
     * paths from the selected data. Each id is resolved through pathMap into the pointed object,
     * the ordered operation arguments, the reason arguments and the resolution list.
     */
    @Override
    public void fillPointedObjects(Context context, BusinessObjectWithSelect change_bows,
            Map<String, PathWithSelect> pathMap) throws Exception {

        // The attribute names come from properties and are wrapped as attribute[...] selectables;
        // the text must match the selectables added in loadProposedChange, since select data is
        // looked up by the exact selectable string.
        String proposedOperationSelectable = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ProposedOperation") + "]";
        String reasonForChangeSelectable = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_ReasonforChange") + "]";
        String proposedOperation = change_bows.getSelectData(proposedOperationSelectable);
        _log.trace("proposedOperation : {} ", proposedOperation);
        String reasonForChange = change_bows.getSelectData(reasonForChangeSelectable);
        _log.trace("proposedReason : {} ", reasonForChange);

        // These four path selectables are built the same way as in loadProposedChange; a
        // difference in the text would make the lookups below return nothing.
        String wherePathIdSelect = "paths[" + ChangeActionUtil.getProposedWherePathtype(context) + "].path.id";
        String whatPathIdsSelect = "paths[" + ChangeActionUtil.getProposedWhatPathType(context) + "].path.id";
        String whyPathIdsSelect = "paths[" + ChangeActionUtil.getProposedWhyPathType(context) + "].path.id";
        String resolutionPathIdsSelect = "paths[" + ChangeActionUtil.getProposedResolutionPathType(context) + "].path.id";
        // The where path is read as a single value, while what, why and resolution paths are read
        // as lists because a proposed change can own several of each.
        String wherePathId = change_bows.getSelectData(wherePathIdSelect);
        _log.trace("wherePathId : {} ", wherePathId);
        StringList whatPathIds = change_bows.getSelectDataList(whatPathIdsSelect);
        _log.trace("whatPathIds : {} ", whatPathIds);
        StringList whyPathIds = change_bows.getSelectDataList(whyPathIdsSelect);
        _log.trace("whyPathIds : {} ", whyPathIds);
        StringList resolutionPathIds = change_bows.getSelectDataList(resolutionPathIdsSelect);
        _log.trace("resolutionPathIds : {} ", resolutionPathIds);

        // Element 0 of the where path is the pointed object; loadProposedChange added this path id
        // to the path query, so pathMap holds it whenever the selectable returned it.
        if (wherePathId != null && !wherePathId.isEmpty()) {
            String pointedPhysicalId = pathMap.get(wherePathId).getSelectData("element[0].physicalid");
            _log.trace("wherePhysicalid : {} ", pointedPhysicalId);

            _where = new BusinessObject(pointedPhysicalId);

        } else {
            _where = null;
        }

        // The raw attribute text is kept as _what, and the arguments are then rebuilt from the
        // what paths, each keyed by its Sequence attribute.
        if (proposedOperation != null && !proposedOperation.isEmpty()) {
            _what = proposedOperation;

            // Stays null when there are no what paths; every lookup below checks for null, so
            // tokens then yield only decoded string arguments.
            Map<Integer, IBusinessObjectOrRelationshipObject> whatArgumentsMap = null;
            if (whatPathIds != null && !whatPathIds.isEmpty()) {
                whatArgumentsMap = new HashMap<Integer, IBusinessObjectOrRelationshipObject>();
                for (Iterator iterator = whatPathIds.iterator(); iterator.hasNext();) {
                    String pathId = (String) iterator.next();
                    PathWithSelect pathWithSelect = pathMap.get(pathId);
                    String pointedPhysicalId = pathWithSelect.getSelectData("element[0].physicalid");
                    _log.trace("whatPhysicalid : {} ", pointedPhysicalId);
                    String pointedKindId = pathWithSelect.getSelectData("element[0].kind");
                    _log.trace("whatKind : {} ", pointedKindId);
                    // The Sequence attribute must hold an integer; a non-numeric value makes
                    // Integer.valueOf throw NumberFormatException and stops the whole fill.
                    Integer pathSequence = Integer.valueOf(pathWithSelect.getSelectData("attribute[" + 
                            ChangeActionUtil.getProperty(context, "attribute_Sequence") + 
                             "]"));
                    _log.trace("whatPathSequence : {} ", pathSequence);

                    // A kind of exactly businessobject gives a business object argument; any other
                    // kind is treated as a relationship. Two paths with the same sequence leave
                    // only the later one in the map.
                    if (pointedKindId.equals("businessobject"))
                      whatArgumentsMap.put(pathSequence, new ProposedActivityArgument(new BusinessObject(pointedPhysicalId)));
                    else
                      whatArgumentsMap.put(pathSequence, new ProposedActivityArgument(new Relationship(pointedPhysicalId)));
                    
                }
            }
      
            // the operation string holds tokens referencing arguments: bo<seq>, rel<seq> or str<base64>
            for (String token : _what.split(" ")) {
                _log.trace("element : {}", token);
                // Tokens are handled in the order they appear in _what, so argument order follows
                // the string rather than the sequence numbers. For example the token bo3 takes
                // substring(2) = 3 and adds the argument stored under sequence 3; a sequence with
                // no matching path is skipped without error.
                if (token.startsWith("bo")) {
                    Integer pathSequence = Integer.valueOf(token.substring(2));
                    if (whatArgumentsMap != null && whatArgumentsMap.get(pathSequence) != null)
                        _argumentsWhat.add((IOperationArgument) whatArgumentsMap.get(pathSequence));
                } else if (token.startsWith("rel")) {
                    // Same lookup as for bo tokens, but with the three-character prefix removed;
                    // the entry is added whatever kind it actually holds.
                    Integer pathSequence = Integer.valueOf(token.substring(3));
                    if (whatArgumentsMap != null && whatArgumentsMap.get(pathSequence) != null)
                        _argumentsWhat.add((IOperationArgument) whatArgumentsMap.get(pathSequence));
                } else if (token.startsWith("str")) {
                    // The part after str is decoded with Mime64 and turned into a String with the
                    // platform default charset, so string arguments need no path at all.
                    String hexa = token.substring(3);
                    _argumentsWhat.add(new ProposedActivityArgument(new String(Mime64.decode(hexa))));
                }
            }

            // Fallback when no token produced an argument: the argument at sequence 0, if present,
            // becomes the only what argument. Arguments are only appended here; loadProposedChange
            // clears _argumentsWhat before each fill, so they do not pile up across reloads.
            if (_argumentsWhat.isEmpty() && whatArgumentsMap != null && whatArgumentsMap.get(Integer.valueOf(0)) != null)
                _argumentsWhat.add((IOperationArgument) whatArgumentsMap.get(Integer.valueOf(0)));
            
        } else {
            // Without an operation string, any what paths are ignored and the argument list is
            // replaced by a new empty list.
            _what = "";
            _argumentsWhat = new ArrayList<IOperationArgument>();
        }

        // Unlike the what arguments, why arguments are not named in the reason text; all why paths
        // are used, ordered by their sequence.
        if (reasonForChange != null && !reasonForChange.isEmpty()) {
            _why = reasonForChange;

            Map<Integer, IBusinessObjectOrRelationshipObject> whyArgumentsMap = null;
            if (whyPathIds != null && !whyPathIds.isEmpty()) {
                whyArgumentsMap = new HashMap<Integer, IBusinessObjectOrRelationshipObject>();
                for (Iterator iterator = whyPathIds.iterator(); iterator.hasNext();) {
                    String pathId = (String) iterator.next();
                    PathWithSelect pathWithSelect = pathMap.get(pathId);
                    String pointedPhysicalId = pathWithSelect.getSelectData("element[0].physicalid");
                    _log.trace("whyPhysicalid : {} ", pointedPhysicalId);
                    String pointedKindId = pathWithSelect.getSelectData("element[0].kind");
                    _log.trace("whyKind : {} ", pointedKindId);
                    Integer pathSequence = Integer.valueOf(pathWithSelect.getSelectData("attribute[" + ChangeActionUtil.getProperty(context, "attribute_Sequence") + "]"));
                    _log.trace("whyPathSequence : {} ", pathSequence);

                    if (pointedKindId.equals("businessobject"))
                        whyArgumentsMap.put(pathSequence, new ProposedActivityArgument(new BusinessObject(pointedPhysicalId)));
                    else
                        whyArgumentsMap.put(pathSequence, new ProposedActivityArgument(new Relationship(pointedPhysicalId)));
                }
            }

         
            if (whyArgumentsMap != null && !whyArgumentsMap.isEmpty()) {
                // Sorting the keys gives the stored order, for example sequences 2, 0, 1 are added
                // as 0, 1, 2.
                List<Integer> whyKeys = new ArrayList<Integer>(whyArgumentsMap.keySet());
                Collections.sort(whyKeys);
                for (Integer whyKey : whyKeys) {
                    // Each entry is re-wrapped as a business object when it has one, else as a
                    // relationship; an entry with neither is dropped.
                    BusinessObject expectedBusinessObject = whyArgumentsMap.get(whyKey).getArgumentAsBusinessObject();
                    if (expectedBusinessObject != null)
                        _argumentsWhy.add(new ProposedActivityArgument(expectedBusinessObject));
                    else {
                        Relationship expectedRelationship = whyArgumentsMap.get(whyKey).getArgumentAsRelationship();
                        if (expectedRelationship != null)
                            _argumentsWhy.add(new ProposedActivityArgument(expectedRelationship));
                    }
                }
            }

        } else {
            _why = "";
            _argumentsWhy = new ArrayList<>();
        }

        // Each resolution path becomes one Resolution that holds parallel lists over all path
        // elements, not just element 0.
        if (resolutionPathIds != null && !resolutionPathIds.isEmpty()) {
            
        	_log.trace("processing resolutions");
        	
            for (Iterator iterator = resolutionPathIds.iterator(); iterator.hasNext();) {
                String pathId = (String) iterator.next();
                PathWithSelect pathWithSelect = pathMap.get(pathId);
                String pathM1Id = pathWithSelect.getSelectData(PLMJUnifiedChangeConstants.M1ID_SELECTABLE);
                _log.trace("pathId : {}", pathM1Id);

                StringList pathElementsPhysicalId = pathWithSelect.getSelectDataList(PLMJUnifiedChangeConstants.PATH_ELEMENT_PHYSICALID_SELECTABLE);
                StringList pathElementsLogicalId = pathWithSelect.getSelectDataList(PLMJUnifiedChangeConstants.PATH_ELEMENT_LOGICALID_SELECTABLE);
                StringList pathElementsMajorId = pathWithSelect.getSelectDataList(PLMJUnifiedChangeConstants.PATH_ELEMENT_MAJORID_SELECTABLE);
                StringList pathElementsType = pathWithSelect.getSelectDataList(PLMJUnifiedChangeConstants.PATH_ELEMENT_TYPE_SELECTABLE);
                StringList pathElementsKind = pathWithSelect.getSelectDataList(PLMJUnifiedChangeConstants.PATH_ELEMENT_KIND_SELECTABLE);
                List<String> pointedPhysicalIds = new ArrayList<String>();
                List<String> pointedLogicalIds = new ArrayList<String>();
                List<String> pointedMajorIds = new ArrayList<String>();
                List<String> pointedTypes = new ArrayList<String>();
                List<String> pointedKind = new ArrayList<String>();
                // The loop is bounded by the physical id list and reads the other four lists at
                // the same index i, so all five selects must return one value per path element.
                for (int i = 0; i < pathElementsPhysicalId.size(); i++) {

                    pointedPhysicalIds.add(pathElementsPhysicalId.get(i));
                    _log.trace("physicalId[{}]  : {}", Integer.valueOf(i), pathElementsPhysicalId.get(i));

                    pointedLogicalIds.add(pathElementsLogicalId.get(i));
                    _log.trace("pointedLogicalId[{}]  : {}", Integer.valueOf(i), pathElementsLogicalId.get(i));

                    pointedMajorIds.add(pathElementsMajorId.get(i));
                    _log.trace("pointedMajorId[{}]  : {}", Integer.valueOf(i), pathElementsMajorId.get(i));

                    pointedTypes.add(pathElementsType.get(i));
                    _log.trace("pointedType[{}]  : {}", Integer.valueOf(i), pathElementsType.get(i));

                    pointedKind.add(pathElementsKind.get(i));
                    _log.trace("physicalpointedKindId[{}]  : {}", Integer.valueOf(i), pathElementsKind.get(i));

                }

                // The back-reference lets each resolution reach the proposed change that owns it.
                Resolution resolution = new Resolution(pathM1Id, pointedPhysicalIds, pointedLogicalIds,pointedMajorIds, pointedTypes, pointedKind);
                resolution._proposedChange = this;
                _resolutionList.add(resolution);
            }
        } else {
            // No resolution paths means the cache is emptied, so resolutions removed in the
            // database do not linger in memory.
            _resolutionList.clear();
        }

    }

	/**
	 * Lazy loader used by every context-taking getter and by modify and delete. It skips the
	 * reload when the cestamp is current, otherwise resets all state, expands child activities,
	 * runs one bulk object query and one bulk path query, and hands both maps to
	 * fillProposedChange.
	 */
	public void loadProposedChange(Context cx) throws Exception {
        _log.trace("loadProposedChange start");
        BusinessObject bo = new BusinessObject(_objectPhysicalId);
        boolean areProposedUptoDate = false;

        // A null _ceStamp means the object was never loaded or has been reset, so it is always
        // reloaded.
        if (_ceStamp != null) {
            areProposedUptoDate = ChangeActionChecks.checkIfCEStampIsUpToDate(cx, bo, _ceStamp);
        }

        _log.trace("isUpToDate : {}", Boolean.valueOf(areProposedUptoDate));
      
        // Returning here keeps every cached value, including activities and resolutions, exactly
        // as they were after the last load or modify.
        if (areProposedUptoDate) {

            return;
        }

        // Everything is cleared before the reload so that values missing from the database do not
        // survive from an earlier load.
        _activities.clear();
    
        _status = null;
        _automated = false;
        _sequenceNumber = 0.0;
        _ceStamp = null;

        _operation = null;
        _what = "";
        _argumentsWhat.clear();
        _why = "";
        _argumentsWhy.clear();
        _where = null;

        _resolutionList.clear();

        // A read transaction is opened only when none is active, and is aborted in the finally
        // block, because the expansion only reads data. The later bulk select calls run after this
        // transaction has already ended.
        boolean noTransaction = false;
        if (!cx.isTransactionActive()) {
            cx.start(false);
            noTransaction = true;
        }

        // The set starts with this object's id and gains one id per child activity, so one query
        // can read them all.
        Set<String> setIds = new HashSet<String>();
        setIds.add(_objectPhysicalId);

        StringList busSelect = new StringList();
        busSelect.add("physicalid");
        StringList relSelect = new StringList();

        // Expands only from this object, one level deep, over the proposed activities
        // relationship, to any type, with no limit and duplicates prevented; results come back in
        // pages of 1024.
        ExpandParams expandParams = ExpandParams.getParams();
        expandParams.setRelPattern(ChangeActionUtil.getRel_ProposedActivities(cx));
        expandParams.setTypePattern("*");
        expandParams.setBusSelects(busSelect);
        expandParams.setRelSelects(relSelect);
        
        expandParams.setGetTo(false);
        expandParams.setGetFrom(true);
        expandParams.setRecurse((short) 1);
        expandParams.setObjWhere("");
        expandParams.setRelWhere("");
        expandParams.setLimit((short) 0);
        expandParams.setCheckHidden(false);
        expandParams.setPreventDuplicates(true);
        expandParams.setPageSize((short) 1024);

        ExpansionIterator expIter = null;

        try {
            expIter = bo.getExpansionIterator(cx, expandParams);
            while ((expIter != null) && (expIter.hasNext())) {
                // The target of each relationship is a child activity; it is created with only its
                // id and attached, which sets its owners and re-sorts the list.
                RelationshipWithSelect relWS = (RelationshipWithSelect) expIter.next();

                BusinessObjectWithSelect expandedBo = relWS.getTarget();
                String physicalid = expandedBo.getSelectData("physicalid");
                _log.trace("physicalid : {} ", physicalid);
                setIds.add(physicalid);
                ProposedActivity activity = new ProposedActivity(physicalid);
                attachProposedActivity(activity);
            }
        } finally {
            if (expIter != null) {
                expIter.close();
            }
            if (noTransaction)
                cx.abort();
        }

        // The set always holds at least this object's own id, so this branch always runs.
        if (!setIds.isEmpty()) {

            // One selectable list serves both this object and its activities, so it must include
            // everything that fillAttributes and fillPointedObjects of both classes read.
            StringList busSelects = new StringList();
            busSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityStatus") + "]");
            busSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityAutomation") + "]");

            busSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_TreeOrder") + "]");

            busSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedOperation") + "]");
            busSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ReasonforChange") + "]");

            
            String physicalIdBusSelectName="physicalid";
            busSelects.add(physicalIdBusSelectName);
            busSelects.add("id");
            busSelects.add("cestamp");


            String wherePathSelectable = "paths[" + ChangeActionUtil.getProposedWherePathtype(cx) + "].path.id";
            busSelects.add(wherePathSelectable);
            String whatPathIdsSelectable = "paths[" + ChangeActionUtil.getProposedWhatPathType(cx) + "].path.id";
            busSelects.add(whatPathIdsSelectable);
            String whyPathIdsSelectable = "paths[" + ChangeActionUtil.getProposedWhyPathType(cx) + "].path.id";
            busSelects.add(whyPathIdsSelectable);
            String resolutionPathIdsSelectable = "paths[" + ChangeActionUtil.getProposedResolutionPathType(cx) + "].path.id";
            busSelects.add(resolutionPathIdsSelectable);


            BusinessObjectWithSelectList bows_list = BusinessObject.getSelectBusinessObjectData(cx, setIds.toArray(new String[setIds.size()]), busSelects, false);

            Map<String, BusinessObjectWithSelect> businessObjectMap = new HashMap<String, BusinessObjectWithSelect>();
            Set<String> setWhereIds = new HashSet<String>(); // ids of all paths referenced by the loaded objects


            // Each result is keyed by physical id, and the path ids of every object (this one and
            // all activities) are gathered into one set, so a single path query serves them all.
            for (Iterator iterator = bows_list.iterator(); iterator.hasNext();) {
                BusinessObjectWithSelect businessObjectWithSelect = (BusinessObjectWithSelect) iterator.next();
                String physicalid = businessObjectWithSelect.getSelectData(physicalIdBusSelectName);
                _log.trace("physicalid : {} ", physicalid);

                String wherePathId = businessObjectWithSelect.getSelectData(wherePathSelectable);
                _log.trace("paWherePathId : {} ", wherePathId);
                StringList whatPathIds = businessObjectWithSelect.getSelectDataList(whatPathIdsSelectable);
                _log.trace("paWhatPathIds : {} ", whatPathIds);
                StringList whyPathIds = businessObjectWithSelect.getSelectDataList(whyPathIdsSelectable);
                _log.trace("paWhyPathIds : {} ", whyPathIds);
                StringList resolutionPathIds = businessObjectWithSelect.getSelectDataList(resolutionPathIdsSelectable);
                _log.trace("paResolutionPathIds : {} ", resolutionPathIds);

                businessObjectMap.put(physicalid, businessObjectWithSelect);

                if (wherePathId != null && !wherePathId.isEmpty()) {
                   setWhereIds.add(wherePathId);
                }
                if (whatPathIds != null) {
                    for (Iterator iterator2 = whatPathIds.iterator(); iterator2.hasNext();) {
                        String pointedId = (String) iterator2.next();
                        if (pointedId != null && !pointedId.isEmpty()) {
                            setWhereIds.add(pointedId);
                        }
                    }
                }
                if (whyPathIds != null) {
                    for (Iterator iterator2 = whyPathIds.iterator(); iterator2.hasNext();) {
                        String pointedId = (String) iterator2.next();
                        if (pointedId != null && !pointedId.isEmpty()) {
                            setWhereIds.add(pointedId);
                        }
                    }
                }
                if (resolutionPathIds != null) {
                    for (Iterator iterator2 = resolutionPathIds.iterator(); iterator2.hasNext();) {
                        String pointedId = (String) iterator2.next();
                        if (pointedId != null && !pointedId.isEmpty()) {
                            setWhereIds.add(pointedId);
                        }
                    }
                }
            }

            Map<String, PathWithSelect> pathMap = new HashMap<String, PathWithSelect>();

            // Paths are queried only when some object has a path; otherwise pathMap stays empty
            // and the fill methods find no paths to resolve.
            if ( !setWhereIds.isEmpty() ) {

                // Element 0 physical id and kind serve the where, what and why pointers, Sequence
                // orders the arguments, and the full element lists serve resolutions.
                StringList pathSelects = new StringList();
                String idSelectableName="id";
                pathSelects.add(idSelectableName);
                pathSelects.add("element[0].physicalid");
                pathSelects.add("element[0].kind");

                pathSelects.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_Sequence") + "]");

                pathSelects.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_PHYSICALID_SELECTABLE);
                pathSelects.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_LOGICALID_SELECTABLE);
                pathSelects.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_MAJORID_SELECTABLE);
                pathSelects.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_TYPE_SELECTABLE);
                pathSelects.add(PLMJUnifiedChangeConstants.PATH_ELEMENT_KIND_SELECTABLE);

              for (Iterator iterator = Path.getSelectPathData(cx, setWhereIds.toArray(new String[setWhereIds.size()]), pathSelects, false).iterator(); iterator.hasNext();) {
                    PathWithSelect pathWithSelect = (PathWithSelect) iterator.next();
                    // Keyed by the path's id select, which must be the same form of id as the
                    // paths[...].path.id values gathered above.
                    pathMap.put(pathWithSelect.getSelectData(idSelectableName), pathWithSelect);
                }
            }

            fillProposedChange(cx, businessObjectMap, pathMap);
        }

    }

    /**
     * Reloads if needed, then returns a new BusinessObject built from the cached one rather than
     * the cached instance; null when there is no where path.
     */
    @Override
    public BusinessObject getWhere(Context cx) throws Exception {
        loadProposedChange(cx);
        if (_where == null) {
            return null;
        } else {
            return new BusinessObject(_where);
        }
    }

    /**
     * Returns the enum's text form; getProposedChangeStatus compares this text with fixed labels.
     */
    @Override
    public String getStatus(Context cx) throws Exception {
      loadProposedChange(cx);
        _log.trace("getStatus : {}", _status);
        return _status.toString();
    }

    @Override
    public String getcestamp(Context cx) throws Exception {
      loadProposedChange(cx);
        _log.trace("getcestamp : {}", _ceStamp);
        return _ceStamp;
    }

    @Override
    public IOperation getProposedOperation(Context cx) throws Exception {
      loadProposedChange(cx);
        return _operation;
    }

    @Override
    public String getWhat(Context cx) throws Exception {
      loadProposedChange(cx);
        _log.trace("getWhat : {}", _what);
        return _what;
    }

    /**
     * Returns a copy of the list, so callers can reorder or add without changing the cache; the
     * argument objects themselves are shared.
     */
    @Override
    public List<IOperationArgument> getWhatArguments(Context cx) throws Exception {
      loadProposedChange(cx);
        return new ArrayList<IOperationArgument>(_argumentsWhat);
    }

    @Override
    public String getWhy(Context cx) throws Exception {
      loadProposedChange(cx);
        _log.trace("getWhy : {}", _why);
        return _why;
    }

    @Override
    public List<IBusinessObjectOrRelationshipObject> getWhyArguments(Context cx) throws Exception {
      loadProposedChange(cx);
        return new ArrayList<IBusinessObjectOrRelationshipObject>(_argumentsWhy);
    }

    /**
     * Reloads if needed and returns a copy of the sorted activity list; getActivites() without a
     * context returns the same copy without reloading.
     */
    @Override
    public List<IProposedActivity> getActivites(Context cx) throws Exception {
      loadProposedChange(cx);
        return new ArrayList<IProposedActivity>(_activities);
    }

    /**
     * Sets both owners before adding, then re-sorts the whole list on every call, which is what
     * keeps _activities ordered during loadProposedChange.
     */
    public void attachProposedActivity(ProposedActivity activity) {
        activity.setOwner(this);
        activity.setOwnerChangeAction(_ownerChangeAction);
        _activities.add(activity);
        Collections.sort(_activities, (a, b) -> ((ProposedActivity) a).compareTo(b));
    }

    /**
     * Builds a modify activity through CreateProposedActivityFactory. A null or empty argument
     * list defaults to the where object as the single argument, and more than one argument throws.
     * For example addModifyActivity passes null and sequence -1, so the activity targets the where
     * object.
     */
    public IProposedActivity createModifyActivity(Context cx, int sequenceNr, List<IOperationArgument> operationArguments, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument) throws Exception {
        _log.trace("createModifyActivity");

        if (operationArguments == null || operationArguments.isEmpty()) {
            _log.trace("no arguments provided in input");

            operationArguments = new ArrayList<IOperationArgument>();
            operationArguments.add(new ProposedActivityArgument(_where));
        } else {
            if (operationArguments.size() > 1)
                throw new Exception("Only one argument can be provided for a Modify Activity");
            
        }

        CreateProposedActivityFactory creationFactory = new CreateProposedActivityFactory(_ownerChangeAction);
        return (ProposedActivity) creationFactory.createProposedActivity(cx, 
        		new OperationModifyData.Builder()
	                    .ownerProposedChange(this)
	                    .whatArguments(operationArguments)
	                    .why(reasonForChange)
	                    .whyArguments(reasonsForChangeArgument)
	                    .order(sequenceNr)
	                    .build()
                );
    }

    /**
     * The change-status data gets two arguments in fixed order: the where object, then the target
     * status text Release.
     */
    public IProposedActivity createChangeStatusReleaseActivity(Context cx, int sequenceNr, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument) throws Exception {
        _log.trace("createChangeStatusReleaseActivity");

        List<IOperationArgument> operationArguments = new ArrayList<IOperationArgument>();
        operationArguments.add(new ProposedActivityArgument(_where));
        operationArguments.add(new ProposedActivityArgument("Release"));
        CreateProposedActivityFactory creationFactory = new CreateProposedActivityFactory(_ownerChangeAction);
        return (ProposedActivity) creationFactory.createProposedActivity(cx, 
        		new OperationChangeStatusData.Builder()
	        	        .ownerProposedChange(this)
	                    .whatArguments(operationArguments)
	                    .why(reasonForChange)
	                    .whyArguments(reasonsForChangeArgument)
	                    .order(sequenceNr)
	        	        .build()
        		);
    }

    /**
     * Same as the release variant, but with Restore as the second argument.
     */
    public IProposedActivity createChangeStatusRestoreActivity(Context cx, int sequenceNr, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument) throws Exception {
        _log.trace("createChangeStatusReleaseActivity");

        List<IOperationArgument> operationArguments = new ArrayList<IOperationArgument>();
        operationArguments.add(new ProposedActivityArgument(_where));
        operationArguments.add(new ProposedActivityArgument("Restore"));
        CreateProposedActivityFactory creationFactory = new CreateProposedActivityFactory(_ownerChangeAction);
        return (ProposedActivity) creationFactory.createProposedActivity(cx, 
        		new OperationChangeStatusData.Builder()
        						.ownerProposedChange(this)
                                .whatArguments(operationArguments)
                                .why(reasonForChange)
                                .whyArguments(reasonsForChangeArgument)
                                .order(sequenceNr)
                                .build()
        		);
    }

    /**
     * Same two-argument shape, with Obsolete as the target status.
     */
    public IProposedActivity createChangeStatusObsoleteActivity(Context cx, int sequenceNr, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument) throws Exception {
        _log.trace("createChangeStatusObsoleteActivity");
        List<IOperationArgument> operationArguments = new ArrayList<IOperationArgument>();
        operationArguments.add(new ProposedActivityArgument(_where));
        operationArguments.add(new ProposedActivityArgument("Obsolete"));
        CreateProposedActivityFactory creationFactory = new CreateProposedActivityFactory(_ownerChangeAction);
        return (ProposedActivity) creationFactory.createProposedActivity(cx, 
        		new OperationChangeStatusData.Builder()
					        	        .ownerProposedChange(this)
					                    .whatArguments(operationArguments)
					                    .why(reasonForChange)
					                    .whyArguments(reasonsForChangeArgument)
					                    .order(sequenceNr)
					        	        .build()
        		);
    }

    /**
     * Creates the proposed object, adds its where, what and why paths, and builds the stored
     * operation string. It writes the object, re-selects its stamp, status and automation flag,
     * and returns a new ProposedChanges already filled in memory, so no reload is needed right
     * after creation.
     */
    public static ProposedChanges createProposedChangeInDatabase(Context cx, OperationChangeData operationData) throws Exception {
        // The where object is reduced to its physical id so that the path and the cached _where
        // use that form.
        BusinessObject pointedBo = new BusinessObject(operationData.getWhereObjectBO().getPhysicalId(cx));
        String reasonForChange = operationData.getWhy();
        List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument = operationData.getWhyArguments();
        String proposedOperation = operationData.getWhat();
        List<IOperationArgument> operationArguments = operationData.getWhatArguments();

        ChangeAction changeAction = operationData.getOwnerCa();

        // The sequence order is computed before the proposed object is created and is kept as the
        // in-memory sequence number.
        double sequenceNumber = ProposedCreationUtils.computeSequenceOrder(cx, operationData);

        BusinessObject objBO = ProposedCreationUtils.initializeProposedObject(cx, operationData, changeAction.getChangeActionPhysicalId(), changeAction.getChangeActionM1Id());

        String proposedId = objBO.getPhysicalId(cx);

        // The where path is added as soon as the object exists, before any what or why paths.
        if (pointedBo != null) {
            AddPathParams addParams = ProposedCreationUtils.getWherePathParams(cx, pointedBo, proposedId);
            objBO.addPath(cx, addParams);
        }

        // The operation string starts from the given operation text (empty when null), and each
        // argument's detail text is appended. The same argumentNumber is passed to the detail text
        // and to the path parameters, so the two stay in step.
        String computedProposedOperation = proposedOperation != null ? proposedOperation : "";
        if (operationArguments == null)
            operationArguments = new ArrayList<IOperationArgument>();
        List<IOperationArgument> operationArgumentsList = new ArrayList<IOperationArgument>();

        for (int argumentNumber = 0; argumentNumber < operationArguments.size(); argumentNumber++) {

            IOperationArgument operationArgument = operationArguments.get(argumentNumber);
            String commandLine = ProposedCreationUtils.getWhatOperationDetail(operationArgument, argumentNumber);
            computedProposedOperation += commandLine != null ? commandLine : "";

            AddPathParams addParams = ProposedCreationUtils.getWhatPathParams(cx, operationArgument, proposedId, argumentNumber);
            if (addParams != null)
                objBO.addPath(cx, addParams);

            // The in-memory copy converts business objects and relationships to physical-id
            // instances and keeps strings as they are, matching what fillPointedObjects would
            // rebuild.
            if (operationArgument.getArgumentAsBusinessObject() != null) {

                BusinessObject argumentObject = operationArgument.getArgumentAsBusinessObject();
                operationArgumentsList.add(new ProposedActivityArgument(new BusinessObject(argumentObject.getPhysicalId(cx))));
            } else if (operationArgument.getArgumentAsRelationship() != null) {
                Relationship argumentObject = operationArgument.getArgumentAsRelationship();
                operationArgumentsList.add(new ProposedActivityArgument(new Relationship(argumentObject.getPhysicalId(cx))));
            } else {
                operationArgumentsList.add(new ProposedActivityArgument(operationArgument.getArgumentAsString()));
            }

        }
        String computedReasonForChange = reasonForChange != null ? reasonForChange : "";
        if (reasonsForChangeArgument == null)
            reasonsForChangeArgument = new ArrayList<IBusinessObjectOrRelationshipObject>();

        List<IBusinessObjectOrRelationshipObject> reasonForChangeArgumentsList = new ArrayList<IBusinessObjectOrRelationshipObject>();

        for (int argumentNumber = 0; argumentNumber < reasonsForChangeArgument.size(); argumentNumber++) {

            IBusinessObjectOrRelationshipObject reasonForChangeArgument = reasonsForChangeArgument.get(argumentNumber);

            AddPathParams addParams = ProposedCreationUtils.getWhyPathParams(cx, reasonForChangeArgument, proposedId, argumentNumber);
            if (addParams != null)
                objBO.addPath(cx, addParams);

            // A why argument without a business object is taken as a relationship.
            if (reasonForChangeArgument.getArgumentAsBusinessObject() != null) {
                BusinessObject argumentObject = reasonForChangeArgument.getArgumentAsBusinessObject();
                reasonForChangeArgumentsList.add(new ProposedActivityArgument(new BusinessObject(argumentObject.getPhysicalId(cx))));
            } else {
                Relationship argumentRel = reasonForChangeArgument.getArgumentAsRelationship();
                reasonForChangeArgumentsList.add(new ProposedActivityArgument(new Relationship(argumentRel.getPhysicalId(cx))));
            }

        }

        // Written before the select, so the cestamp read next reflects the paths and attributes
        // set above.
        objBO.update(cx);

        StringList proposedSelectable = new StringList();
        proposedSelectable.add("physicalid");
        proposedSelectable.add("id");
        proposedSelectable.add("cestamp");
        proposedSelectable.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityStatus") + "]");
        proposedSelectable.add("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityAutomation") + "]");

        BusinessObjectWithSelect bows = objBO.select(cx, proposedSelectable);

        String physicalid = bows.getSelectData("physicalid");
        _log.trace("physicalid : {}", physicalid);
        String m1Id = bows.getSelectData("id");
        _log.trace("id : {}", m1Id);
        String cestamp = bows.getSelectData("cestamp");
        _log.trace("cestamp : {}", cestamp);
        String status = bows.getSelectData("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityStatus") + "]");

        _log.trace("status : {}", status);
        String automation = bows.getSelectData("attribute[" + ChangeActionUtil.getProperty(cx, "attribute_ProposedActivityAutomation") + "]");

        ProposedChanges eco = new ProposedChanges(proposedId, changeAction);

        // Any automation value other than TRUE, ignoring case, leaves the object marked as not
        // automated.
        eco._status = ProposedActivity.getEnumValueFromProposedActivityStatusValue(status);
        if (automation.equalsIgnoreCase("TRUE"))
            eco._automated = true;
        else
            eco._automated = false;
        eco._sequenceNumber = sequenceNumber;
        eco._objectM1Id = m1Id;
        eco._ceStamp = cestamp;
        eco._object = new BusinessObject(physicalid);
        eco._where = pointedBo;

        // A newly created proposed change has no resolutions, so the cache is cleared rather than
        // read.
        eco._resolutionList.clear();
        eco._what = computedProposedOperation;
        eco._argumentsWhat = operationArgumentsList;
        eco._why = computedReasonForChange;
        eco._argumentsWhy = reasonForChangeArgumentsList;

        // The operation is built last, after every field it may read from the instance has been
        // set.
        eco._operation = ChangeActionFactoryForServices.getProposedRealizedServices(cx).buildOperationFromDB(cx, eco);

        return eco;

    }

    /**
     * Resets the operation to None with no arguments through modifyWhat, which also deletes the
     * what paths and applies all its checks.
     */
    public void setProposedChangeAsNone(Context cx) throws Exception {
        _log.trace("setProposedChangeAsNone");
        this.modifyWhat(cx, "None", null);
    }

    /**
     * Stores one string argument, the new revision, under the NewMinorVersion operation.
     */
    public void setProposedChangeAsNewMinorVersion(Context cx, String newRevision) throws Exception {
        _log.trace("setProposedChangeAsNewMinorVersion");
        List<IOperationArgument> proposedActivityArguments = new ArrayList<IOperationArgument>();
        proposedActivityArguments.add(new ProposedActivityArgument(newRevision));
        this.modifyWhat(cx, "NewMinorVersion", proposedActivityArguments);
    }

    /**
     * Same as the minor-version setter but under the NewVersion operation;
     * setProposedChangeAsNewVersion forwards here.
     */
    public void setProposedChangeAsNewMajorVersion(Context cx, String newRevision) throws Exception {
        _log.trace("setProposedChangeAsNewMajorVersion");
        List<IOperationArgument> proposedActivityArguments = new ArrayList<IOperationArgument>();
        proposedActivityArguments.add(new ProposedActivityArgument(newRevision));
        this.modifyWhat(cx, "NewVersion", proposedActivityArguments);
    }

    /**
     * Two string arguments in fixed order: branch, then revision.
     */
    public void setProposedChangeAsNewEvolution(Context cx, String newBranch, String newRevision) throws Exception {
        _log.trace("setProposedChangeAsNewEvolution");
        List<IOperationArgument> proposedActivityArguments = new ArrayList<IOperationArgument>();
        proposedActivityArguments.add(new ProposedActivityArgument(newBranch));
        proposedActivityArguments.add(new ProposedActivityArgument(newRevision));
        this.modifyWhat(cx, "NewEvolution", proposedActivityArguments);

    }

    /**
     * Each null argument is replaced by Unknown, so Create always receives exactly three string
     * arguments.
     */
    public void setProposedChangeAsCreate(Context cx, String firstArgument, String secondArgument, String thirdArgument) throws Exception {
        _log.trace("setProposedChangeAsCreate");
        List<IOperationArgument> proposedActivityArguments = new ArrayList<IOperationArgument>();
        if (firstArgument == null)
            firstArgument = "Unknown";
        if (secondArgument == null)
            secondArgument = "Unknown";
        if (thirdArgument == null)
            thirdArgument = "Unknown";
        proposedActivityArguments.add(new ProposedActivityArgument(firstArgument));
        proposedActivityArguments.add(new ProposedActivityArgument(secondArgument));
        proposedActivityArguments.add(new ProposedActivityArgument(thirdArgument));
        this.modifyWhat(cx, "Create", proposedActivityArguments);

    }

    /**
     * Builds four arguments in fixed order: reference id, branch name, derived-from physical id,
     * and the intent as text. A null id or branch becomes the text null, and a null or empty
     * derived-from id does too.
     */
    public void setProposedChangeAsVersionGraph(Context cx, String referenceId, String branchName, String derivedFromId, ENOVersioningSemanticRelationType intentionOfNewBranch) throws Exception {
        _log.trace("setProposedChangeAsVersionGraph");
        List<IOperationArgument> proposedActivityArguments = new ArrayList<IOperationArgument>();
        if (referenceId == null)
            proposedActivityArguments.add(new ProposedActivityArgument("null"));
        else
            proposedActivityArguments.add(new ProposedActivityArgument(referenceId));
        if (branchName == null)
            proposedActivityArguments.add(new ProposedActivityArgument("null"));
        else
            proposedActivityArguments.add(new ProposedActivityArgument(branchName));

        if (derivedFromId == null || derivedFromId.isEmpty()) {
            proposedActivityArguments.add(new ProposedActivityArgument("null"));
        } else {
            BusinessObject derivedFromIdBO = new BusinessObject(derivedFromId);
            // A derived-from id that is given must name an existing object; otherwise a
            // ChangeActionObjectDoesNotExistException carrying that id is thrown.
            if (!derivedFromIdBO.exists(cx))
                throw new ChangeActionObjectDoesNotExistException(derivedFromId);
            // An id containing a dot is not taken as a physical id and is resolved to one with a
            // select; other ids are stored as given. modifyWhat and delete apply the same rule to
            // the where object.
            if (derivedFromId.contains(".")) {
                StringList stringList = new StringList();
                stringList.add("physicalid");
                BusinessObjectWithSelect bows = derivedFromIdBO.select(cx, stringList);
                proposedActivityArguments.add(new ProposedActivityArgument(bows.getSelectData("physicalid")));
            } else
                proposedActivityArguments.add(new ProposedActivityArgument(derivedFromId));
        }

        if (intentionOfNewBranch == null)
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Proposed.IntentNull"));

        // Both a null intent and one that converts to an empty string give the same intent-null
        // notice.
        String semanticRelationType = ENOVersioningSemanticRelationType.convertSemanticVersionTypeToString(intentionOfNewBranch);
        if (semanticRelationType.equals(""))
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.Proposed.IntentNull"));
        proposedActivityArguments.add(new ProposedActivityArgument(semanticRelationType));
        this.modifyWhat(cx, "VersionGraph", proposedActivityArguments);
    }

    /**
     * Requires an active transaction and locks the change action before the proposed object. It
     * checks with a null operation type, so the before-in-work rule does not apply. It then
     * replaces every Why path and the reason attribute, rebuilds the why arguments, and raises the
     * PROPOSED stamp.
     */
    @Override
    public void modifyWhy(Context cx, String newReasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument) throws Exception {

        _log.trace("modifyWhy start");

        BusinessObject changeActionObject = (BusinessObject) _ownerChangeAction.getBusinessObject();
        BusinessObject proposedObject = (BusinessObject) this.getBusinessObject();
        boolean abort = false;
        if (cx.isTransactionActive() == false) {
            abort = true;
        }
        if (abort)
            throw new Exception("Transaction should be active");

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // check for allowed modification
        checkModifyAllowed(cx, null);

        // delete Reason for Change paths from proposed
        proposedObject.deleteAllPaths(cx, "Why");

        // The attribute is written with the new reason as given, which may be null or empty.
        proposedObject.setAttributeValue(cx, ChangeActionUtil.getProperty(cx, "attribute_ReasonforChange"), newReasonForChange);

        // update memory objects
        _why = newReasonForChange;

        // A null list adds no Why paths, so after the delete above the object has no why paths
        // left.
        if (reasonsForChangeArgument == null)
            reasonsForChangeArgument = new ArrayList<IBusinessObjectOrRelationshipObject>();
        else
            _argumentsWhy.clear();

        for (int argumentNumber = 0; argumentNumber < reasonsForChangeArgument.size(); argumentNumber++) {

            IBusinessObjectOrRelationshipObject reasonForChangeArgument = reasonsForChangeArgument.get(argumentNumber);

            // add the path to the reason for the change target
            AddPathParams addParams = ProposedCreationUtils.getWhyPathParams(cx, reasonForChangeArgument, _objectPhysicalId, argumentNumber);
            // The argument index is passed to the path parameters, in the same way as in
            // createProposedChangeInDatabase.
            if (addParams != null)
                proposedObject.addPath(cx, addParams);

            // adding arguments in memory
            if (reasonForChangeArgument.getArgumentAsBusinessObject() != null) {
                _argumentsWhy.add(new ProposedActivityArgument(reasonForChangeArgument.getArgumentAsBusinessObject()));
            } else {
                // Any why argument without a business object is stored as a relationship.
                _argumentsWhy.add(new ProposedActivityArgument(reasonForChangeArgument.getArgumentAsRelationship()));
            }

        }

        // force the increment of the stamp
        this._ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        // Both objects are updated after the stamp change, so the cestamp read next covers all of
        // these edits.
        changeActionObject.update(cx);
        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();

        _log.trace("modifyWhy end");
    }

    /**
     * Replaces the operation of this proposed change. The steps run in order: checks, a Delete
     * opening check on the where object, removal of What paths, removal of ChangeStatus activities
     * for types other than None, validation, an opening check for the new type, rebuild of what
     * paths, arguments and operation string, then save, stamp and update. An exception at any step
     * leaves the rest undone.
     */
    @Override
    public void modifyWhat(Context cx, String eco_type, List<IOperationArgument> operationArguments) throws Exception {
        _log.trace("modifyWhat start");
        BusinessObject changeActionObject = (BusinessObject) _ownerChangeAction.getBusinessObject();
        BusinessObject proposedObject = (BusinessObject) getBusinessObject();
        boolean abort = false;
        if (cx.isTransactionActive() == false) {
            abort = true;
        }
        if (abort)
            throw new Exception("Transaction should be active");

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // Permission and state checks run before the automated and resolution rules below, so
        // their notices take precedence.
        checkModifyAllowed(cx, eco_type);

        _log.trace("what : {}", eco_type);

        // Once automation has been performed the operation can no longer be changed.
        if (_automated) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ModifyProposedOperationAutomated"));
        }
        // Any cached resolution blocks the change; the cache comes from the last load, or from
        // addResolutionToCache.
        if (_resolutionList != null && !_resolutionList.isEmpty()) 
        {
      	throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ModifyProposedOperationResolution"));
        }
        // _where must be set here, because the where object is needed for the opening checks and
        // the operation data.
        String whereObject = (String) _where.getObjectId();

        if (whereObject.contains(".")) {
            StringList bussel = new StringList();
            String physicalIdSelect = "physicalid";
            bussel.add(physicalIdSelect);
            BusinessObjectWithSelect bows = _where.select(cx, bussel);
            String physicalid = bows.getSelectData(physicalIdSelect);
            whereObject = physicalid;
        }
        _log.trace("whereId : {}", whereObject);

        ChangeActionServices caServices = new ChangeActionServices();
        // Checks that the current operation may be dropped on the where object, before any path is
        // deleted.
        caServices.openingChecks(cx, new BusinessObject(whereObject), "Delete", _ownerChangeAction.getChangeActionPhysicalId());

        // delete WHAT paths
        proposedObject.deleteAllPaths(cx, "What");

        // The test is a substring match, so any type containing None keeps the ChangeStatus
        // activities. getActivites may reload, and each ChangeStatus activity is deleted through
        // its own delete.
        if (!eco_type.contains("None")) {
            _log.trace("New Proposed is a Versioning, we need to delete the CS Activities");
            for (IProposedActivity activity : this.getActivites(cx)) {
                if (activity.getProposedOperation().getOperationName().equals("ChangeStatus")) {
                    activity.delete(cx);
                }
            }
        }

        // The builder is chosen from the where object and the new type; existingProposedId marks
        // the operation as a change to this object rather than a new proposed change.
        OperationData operationData = OperationDataFactory.getCorrectOperationDataBuilder(new BusinessObject(whereObject), eco_type)
                .whatArguments(operationArguments)
                .existingProposedId(_objectPhysicalId)
                .ownerCa(_ownerChangeAction)
                .build();

        // Validation runs against a fresh report, and its errors are flushed at once instead of
        // being returned to the caller.
        QueriesWithResults queryWithResults = operationData.getQueryParams(cx).build(cx);
        ECMReport dummyReport = new ECMReport();
        operationData.checkIsValidProposed(cx, dummyReport, queryWithResults);
        dummyReport.flushErrors();

        // The second opening check uses the new type, after the old operation has passed its
        // Delete check.
        caServices.openingChecks(cx, new BusinessObject(whereObject), eco_type, _ownerChangeAction.getChangeActionPhysicalId());

        // The What paths were deleted above, so the in-memory what arguments are cleared too,
        // also for a null list.
        if (operationArguments == null)
            operationArguments = new ArrayList<IOperationArgument>();
        _argumentsWhat.clear();

        // Same encoding as in createProposedChangeInDatabase: the type text, then each argument's
        // detail text appended in argument order.
        String computedProposedOperation = eco_type != null ? eco_type : "";

        for (int argumentNumber = 0; argumentNumber < operationArguments.size(); argumentNumber++) {

            IOperationArgument operationArgument = operationArguments.get(argumentNumber);
            String commandLine = ProposedCreationUtils.getWhatOperationDetail(operationArgument, argumentNumber);
            computedProposedOperation += commandLine != null ? commandLine : "";

            // add the path to the operation argument target
            AddPathParams addParams = ProposedCreationUtils.getWhatPathParams(cx, operationArgument, _objectPhysicalId, argumentNumber);
            if (addParams != null)
                proposedObject.addPath(cx, addParams);

            // adding arguments in memory
            if (operationArgument.getArgumentAsBusinessObject() != null) {
                _argumentsWhat.add(new ProposedActivityArgument(operationArgument.getArgumentAsBusinessObject()));
            } else if (operationArgument.getArgumentAsRelationship() != null) {
                _argumentsWhat.add(new ProposedActivityArgument(operationArgument.getArgumentAsRelationship()));
            }
             else {
                _argumentsWhat.add(new ProposedActivityArgument(operationArgument.getArgumentAsString()));
           
            }

        }
        _what = computedProposedOperation;

        // Rebuilt after _what and _argumentsWhat are updated and before the attribute is saved, in
        // the same order as createProposedChangeInDatabase uses.
        _operation = ChangeActionFactoryForServices.getProposedRealizedServices(cx).buildOperationFromDB(cx, this);

        String whatAttr = ChangeActionUtil.getProperty(cx, "attribute_ProposedOperation");
        _log.trace("whatAttribute : {}", whatAttr);
        _log.trace("whatToSave : {}", computedProposedOperation);
        proposedObject.setAttributeValue(cx, whatAttr, computedProposedOperation);

        // force the increment of the stamp
        this._ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        changeActionObject.update(cx);
        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();
        _log.trace("modifyWhat end");
    }

    /**
     * Runs the checks in this order, and the first failure throws: lite license, on hold, before
     * approval, and before in work. The in-work check is skipped for a null type or None. Then the
     * user must be owner, change coordinator or contributor (directly or through a contributor
     * group), the proposed facet must be current, and the status must not be COMPLETE.
     */
    public void checkModifyAllowed(Context cx, String eco_type) throws Exception {
        this._ownerChangeAction.loadChangeActionBasics(cx);
        IChangeAction.People people = this._ownerChangeAction.getPeople(cx);

        ChangeActionUtil.checkForLiteLicenseAllowed(cx);
        if (this._ownerChangeAction._isOnHold)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));

        if (this._ownerChangeAction._isBeforeApproval == false)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));

        // For example modifyWhy passes null and setProposedChangeAsNone passes None, so both may
        // still run once the change action is in work; a versioning type may not.
        if (this._ownerChangeAction._isBeforeInWork == false && eco_type != null && !eco_type.equals("None")) {
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeInWork"));
        }

        boolean isOwner = false;
        // Compared by user name with the context user; owner, coordinator and contributor are
        // alternatives, and any one of them is enough.
        if (people.owner.name.equals(cx.getUser()))
            isOwner = true;
        boolean isChangeCoordinator = false;
        if (people.changeCoordinator != null && people.changeCoordinator.name != null && people.changeCoordinator.name.equals(cx.getUser()))
            isChangeCoordinator = true;
        boolean isContributor = false;
        // A direct contributor entry is checked first; the group loop runs only when that finds
        // nothing, and sets the flag if the user belongs to any contributor group.
        if ((people.contributors != null) && (people.contributors.get(cx.getUser()) != null))
            isContributor = true;
        else {
            for (IECMUserGroups.ECMUserGroup groupUserName : (Collection<IECMUserGroups.ECMUserGroup>) (Collection) people.contributorGroups.values()) {
                if (groupUserName.getAssociatedUsers().contains(cx.getUser()))
                    isContributor = true;
            }
        }
   
        if (!isOwner && !isContributor && !isChangeCoordinator)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));

        // Rejects callers holding stale proposed data, which would otherwise overwrite changes
        // made since their load.
        if (!this._ownerChangeAction.isProposedFacetUpToDate(cx))
            throw new ChangeActionException("Proposed Changes were modified and should be reloaded");

        if (this._status.equals(IProposedActivity.ProposedActivityStatus.COMPLETE))
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ModifyProposedComplete"));
    }

    /**
     * Deletes this proposed change and all its activities. It uses the same hold, approval and
     * people checks as checkModifyAllowed, with no in-work or COMPLETE rule but with an automation
     * rule, and then removes the database object and the entry in the owner's map.
     */
    @Override
    public void delete(Context cx) throws Exception {
        _log.trace("delete Proposed Change start");
        BusinessObject changeActionObject = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
        BusinessObject proposedObject = new BusinessObject(_objectPhysicalId);

        boolean abort = false;
        if (cx.isTransactionActive() == false) {
            abort = true;
        }
        if (abort)
            throw new Exception("Transaction should be active");

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // check hold and people
        this._ownerChangeAction.loadChangeActionBasics(cx);
        IChangeAction.People people = this._ownerChangeAction.getPeople(cx);

        ChangeActionUtil.checkForLiteLicenseAllowed(cx);
        // Here the change action state is read through isOnHold(cx) and isBeforeApproval(cx)
        // rather than the cached fields that checkModifyAllowed reads.
        if (this._ownerChangeAction.isOnHold(cx))
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));

        if (this._ownerChangeAction.isBeforeApproval(cx) == false)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedBeforeApproval"));

        boolean isOwner = false;
        if (people.owner.name.equals(cx.getUser()))
            isOwner = true;
        boolean isChangeCoordinator = false;
        if (people.changeCoordinator != null && people.changeCoordinator.name != null && people.changeCoordinator.name.equals(cx.getUser()))
            isChangeCoordinator = true;
        boolean isContributor = false;
        if ((people.contributors != null) && (people.contributors.get(cx.getUser()) != null))
            isContributor = true;
        else {
            for (IECMUserGroups.ECMUserGroup groupUserName : (Collection<IECMUserGroups.ECMUserGroup>) (Collection) people.contributorGroups.values()) {
                if (groupUserName.getAssociatedUsers().contains(cx.getUser()))
                    isContributor = true;
            }
        }
   
        if (!isOwner && !isContributor && !isChangeCoordinator)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddRemoveProposedPeople"));

        if (!this._ownerChangeAction.isProposedFacetUpToDate(cx))
            throw new ChangeActionException("Proposed Changes were modified and should be reloaded");

        // check if automation was launched
        if (_automated)
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.DeleteProposedAlreadyAutomated"));

        // Activities are reloaded and deleted from the last one backwards. The loop ends only
        // because each activity's delete removes it from _activities; a delete that left it in
        // place would loop forever.
        this.getActivites(cx);
        while (_activities.size() > 0) {
            IProposedActivity activity = _activities.get(_activities.size() - 1);
            activity.delete(cx);
        }

        _log.trace("_what : {}", _what);

        // Operations containing Create skip the where-object checks, and also the notification
        // below.
        if (!_what.contains("Create")) {

            String whereObject = (String) _where.getObjectId();

            boolean whereObjectStillExists = true;

            BusinessObject whereObjectBO = new BusinessObject(whereObject);

            // When the where object is not found with the current context, it is checked again
            // under a context pushed through ContextUtil and popped in finally. Only if it is
            // still missing are the opening checks skipped.
            if (!whereObjectBO.exists(cx)) {
                ContextUtil.pushContext(cx, null, null, null);
                try {
                    if (!whereObjectBO.exists(cx)) {
                        whereObjectStillExists = false;
                    }
                } finally {
                    ContextUtil.popContext(cx);
                }
            }

            if (whereObjectStillExists) {
                if (whereObject.contains(".")) {
                    StringList bussel = new StringList();
                    String physicalIdSelect = "physicalid";
                    bussel.add(physicalIdSelect);
                    BusinessObjectWithSelect bows = _where.select(cx, bussel);
                    String physicalid = bows.getSelectData(physicalIdSelect);
                    whereObject = physicalid;
                }
                _log.trace("whereId : {}", whereObject);

                ChangeActionServices caServices = new ChangeActionServices();
                // Same Delete opening check that modifyWhat runs before it drops an operation.
                caServices.openingChecks(cx, new BusinessObject(whereObject), "Delete", _ownerChangeAction.getChangeActionPhysicalId());
            }
        }

        // Removed only after all checks and all activity deletes have passed.
        proposedObject.remove(cx);

        if (!_what.contains("Create")) {
            // The remove event is sent only when deprecated notifications are enabled.
            if (PLMJUnifiedChangeUtils.getEnableDeprecatedNotifications(cx)) {
                // send Remove Affected Item event => do not send remove if Create
                ChangeActionServices.notifySubscribersForProposed(cx, this._ownerChangeAction, "ECMAffectedItemRemovedEvent", _where, false);
            }
        }
        _log.trace("Remove proposed change from change Action");

        // Drops this proposed change from the owner's in-memory map by matching physical id,
        // stopping after the first match.
        Iterator iter = _ownerChangeAction._proposedChanges.values().iterator();
        while (iter != null && iter.hasNext()) {
            IProposedChanges proposed = (IProposedChanges) iter.next();
            if (proposed.getPhysicalId().equals(this.getPhysicalId())) {
                _log.trace("Proposed Change Removed");
                iter.remove();
                break;
            }
        }
        // force the increment of the stamp
        this._ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        // Only the change action is updated, since the proposed object has already been removed.
        changeActionObject.update(cx);

        _log.trace("delete Proposed Change end");
    }


    /**
     * Allowed only while the context custom data VPLMInteg-DuringCaAutoExecution is TRUE;
     * otherwise it throws. No transaction check is made and the PROPOSED stamp is not raised here,
     * unlike setStatusAs.
     */
    @Override
    public void setAutomationPerformed(Context cx, IProposedActivity.ProposedActivityStatus status) throws Exception {

        String duringCaAutoExecution = cx.getCustomData("VPLMInteg-DuringCaAutoExecution");

        if (duringCaAutoExecution == null || duringCaAutoExecution.equals("TRUE") == false) {
            throw new Exception("Not allowed");
        }

        BusinessObject changeActionObject = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
        BusinessObject proposedObject = new BusinessObject(_objectPhysicalId);

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // The automated flag is set through the trigger JPO before the in-memory flag, so a
        // failing invocation leaves _automated unchanged.
        JPO.invoke(cx, "UnifiedChangeActionECMTriggers", null, "setProposedActivityAutomated", new String[] { _objectPhysicalId });

        _automated = true;

        if (status != null) {
            // Because the same custom-data flag is TRUE, operationSetStatusAs skips all its
            // permission and state checks.
            this.operationSetStatusAs(cx, status);
        }

        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();

    }
    
    @Override
    public void setAutomationPerformed(Context cx) throws Exception {

        setAutomationPerformed(cx, null);
    }

    @Override
    public void setStatusAs(Context cx, String newStatus) throws Exception {
        // The text is converted through ProposedActivity's mapping and then goes through the enum
        // overload and its checks.
        IProposedActivity.ProposedActivityStatus enumStatus = ProposedActivity.getEnumValueFromProposedActivityStatusValue(newStatus);
        setStatusAs(cx, enumStatus);
    }

    @Override
    public void setStatusAs(Context cx, IProposedActivity.ProposedActivityStatus status) throws Exception {

        _log.trace("setStatusAs start {}", status);

        // Setting the current status does nothing: no transaction check, no lock and no stamp
        // change.
        if (this._status == status) {
            return;
        }

        BusinessObject changeActionObject = new BusinessObject(_ownerChangeAction.getChangeActionPhysicalId());
        BusinessObject proposedObject = new BusinessObject(_objectPhysicalId);

        boolean abort = false;
        if (cx.isTransactionActive() == false) {
            abort = true;
        }
        if (abort) {
            throw new Exception("Transaction should be active");
        }

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // The status change is checked and applied first; the stamp increment and updates happen
        // only if it succeeds.
        this.operationSetStatusAs(cx, status);

        // force the increment of the stamp
        this._ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        changeActionObject.update(cx);
        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();

        _log.trace("setStatusAs end");

    }

    /**
     * Applies a status to this object and to every cached child activity through the trigger JPO.
     * It checks permissions unless running during change action auto-execution. Before approval
     * the people are owner, coordinator or contributor; once approval has started they are the
     * defined approvers. Each phase allows its own set of statuses.
     */
    private void operationSetStatusAs(Context cx, IProposedActivity.ProposedActivityStatus status) throws Exception {

        String duringCaAutoExecution = cx.getCustomData("VPLMInteg-DuringCaAutoExecution");
        boolean launchedByCaAutoExecution = false;
        if (duringCaAutoExecution != null && duringCaAutoExecution.equals("TRUE")) {
            launchedByCaAutoExecution = true;
        }

        if (launchedByCaAutoExecution == false) {
            // check hold and people
            this._ownerChangeAction.loadChangeActionBasics(cx);
            
            IChangeAction.People people = this._ownerChangeAction.getPeople(cx);

            ChangeActionUtil.checkForLiteLicenseAllowed(cx);
            if (this._ownerChangeAction.isOnHold(cx))
                throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeOnHold"));


            // A cancelled change action, or one where isBeforeApproved is false, cannot take
            // status changes.
            if (this._ownerChangeAction.isCancelled(cx) || this._ownerChangeAction.isBeforeApproved(cx) == false)
                throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedSetStatusMaturity"));

          if (this._ownerChangeAction.isBeforeApproval(cx)) {
              // check people
              boolean isChangeCoordinator = false;
              if (people.changeCoordinator != null )
              {
                if (people.changeCoordinator.name != null)
                {
                  if (people.changeCoordinator.name.equals(cx.getUser()))
                    isChangeCoordinator = true;
                }
              }
              
              boolean isOwner = false;
              if (people.owner.name.equals(cx.getUser()))
                  isOwner = true;
              boolean isContributor = false;
              if ((people.contributors != null) && (people.contributors.get(cx.getUser()) != null))
                  isContributor = true;
              else {
                  for (IECMUserGroups.ECMUserGroup groupUserName : (Collection<IECMUserGroups.ECMUserGroup>) (Collection) people.contributorGroups.values()) {
                      if (groupUserName.getAssociatedUsers().contains(cx.getUser()))
                          isContributor = true;
                  }
              }

              if ( !isOwner && !isContributor && !isChangeCoordinator )
                  throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedSetStatusPeopleBeforeApproval"));

              // Before approval only NOT_STARTED, STARTED, COMPLETE, IGNORED and PARTIAL are
              // accepted; for example REJECTED gives the wrong-status notice.
              if (status.equals(IProposedActivity.ProposedActivityStatus.NOT_STARTED) == false && status.equals(IProposedActivity.ProposedActivityStatus.STARTED) == false && status.equals(IProposedActivity.ProposedActivityStatus.COMPLETE) == false
                      && status.equals(IProposedActivity.ProposedActivityStatus.IGNORED) == false && status.equals(IProposedActivity.ProposedActivityStatus.PARTIAL) == false)
                  throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedSetStatusWrongBeforeApproval"));

            } else if (this._ownerChangeAction.isBeforeApproved(cx)) {
                boolean isDefinedApprover = false;

                // A user counts as an approver through the reviewers map first, and otherwise
                // through the route reviewers loaded from the change action.
                if (people.reviewers != null && people.reviewers.get(cx.getUser()) != null)
                    isDefinedApprover = true;
                if (isDefinedApprover == false) {
                    if (this._ownerChangeAction.loadRouteReviewers(cx).containsKey(cx.getUser()))
                        isDefinedApprover = true;
                }

                if (isDefinedApprover == false)
                    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedSetStatusPeopleApproval"));

                // During approval only REJECTED and COMPLETE are accepted.
                if (status.equals(IProposedActivity.ProposedActivityStatus.REJECTED) == false && status.equals(IProposedActivity.ProposedActivityStatus.COMPLETE) == false)
                    throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ProposedSetStatusWrongApproval"));

            }

            if (!this._ownerChangeAction.isProposedFacetUpToDate(cx))
                throw new ChangeActionException("Proposed Changes were modified and should be reloaded");

        }

        // The status is written through the trigger JPO first, and the in-memory status follows
        // only if that call succeeds.
        JPO.invoke(cx, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs", new String[] { _objectPhysicalId, status.toString() });

        _status = status;

        // set status of recursive activities
        for (IProposedActivity activity : _activities) {
            ProposedActivity proposedActivity = (ProposedActivity) activity;
            BusinessObject childProposed = new BusinessObject(proposedActivity.getPhysicalId());
            childProposed.lockForUpdate(cx);

            JPO.invoke(cx, "UnifiedChangeActionECMTriggers", null, "setProposedActivityStatusAs", new String[] { proposedActivity.getPhysicalId(), status.toString() });
            proposedActivity._status = status;

            childProposed.update(cx);
        }

    }

    /**
     * Reloads if needed, then returns a copy of the resolution cache.
     */
    @Override
    public List<IResolution> getConnectedResolutions(Context context) throws Exception {
        _log.trace("getConnectedResolutions with context start");

        this.loadProposedChange(context);
        
        _log.trace("getConnectedResolution end");
        return new ArrayList<IResolution>(_resolutionList);
    }

    /**
     * Returns a copy of the cache as it stands, without touching the database.
     */
    public List<IResolution> getConnectedResolutions() throws Exception {
        _log.trace("getConnectedResolutions without context start");
        return new ArrayList<IResolution>(_resolutionList);
    }
    
/**
 * Changes only the in-memory cache; no path is written, and the next reload replaces the list.
 */
public void addResolutionToCache ( IResolution resolution)
{
  this._resolutionList.add(resolution);
}

/**
 * Clears only the cache; resolution paths in the database are left as they are and return on the
 * next reload.
 */
public void removeResolutionFromCache ()
{
  this._resolutionList.clear();
}

    /**
     * Synchronized on this instance, and requires an active transaction. The pointer must be an
     * IProposedChangeInputPointer, or the cast throws ClassCastException; its build method does
     * the database work for this proposed change before the stamp and updates.
     */
    public synchronized void addConnectedItemFromInputPointer(Context cx, IInputPointer inputPointer) throws Exception {

        _log.trace("addConnectedItemFromInputPointer start {}", inputPointer);

        boolean noTransaction = false;
        if (cx.isTransactionActive() == false) {
            noTransaction = true;
        }

        if (noTransaction == true)
            throw new Exception("Transaction should be active");

        BusinessObject changeActionObject = _ownerChangeAction.getBusinessObject();
        BusinessObject proposedObject = this.getBusinessObject();

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        IProposedChangeInputPointer proposedInputPointer = (IProposedChangeInputPointer) inputPointer;
        proposedInputPointer.build(cx, _ownerChangeAction, this);

        _ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        changeActionObject.update(cx);
        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();

        _log.trace("addConnectedItemFromInputPointer end");
    }

	/**
	 * Copy of the cached list with no reload, so it may be empty if loadProposedChange has not
	 * run.
	 */
	@Override
	public List<IProposedActivity> getActivites() {
		return new ArrayList<IProposedActivity>(_activities);
	}

	/**
	 * No reload; returns a new instance built from the cached where object, or null.
	 */
	@Override
	public BusinessObject getWhere() {
		if (this._where == null ) return null;
		return new BusinessObject(_where);
	}

	/**
	 * Wraps the one given business object or relationship and forwards with an empty reason. When
	 * it holds neither, the list stays empty, and the other overload then uses the where object.
	 */
	public IProposedActivity createModifyActivity(Context cx, int sequenceNr, IBusinessObjectOrRelationshipObject operationArgument, Map<String, String> sURI, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument, IProposedActivity.FlowDown flowDown) throws Exception {

        List<IOperationArgument> operationArguments = new ArrayList<IOperationArgument>();

        if (operationArgument.getArgumentAsBusinessObject() != null) {
            operationArguments.add(new ProposedActivityArgument(operationArgument.getArgumentAsBusinessObject()));
        } else if (operationArgument.getArgumentAsRelationship() != null) {
            operationArguments.add(new ProposedActivityArgument(operationArgument.getArgumentAsRelationship()));
        }

        return this.createModifyActivity(cx, sequenceNr, operationArguments , "" , null);
	}

	/**
	 * Matches the status text case-insensitively: Release and Obsolete create those activities,
	 * and any other text throws Unknown Status.
	 */
	public IProposedActivity createChangeStatusActivity(Context cx, int sequenceNr, BusinessObject status, String sURI, String reasonForChange, List<IBusinessObjectOrRelationshipObject> reasonsForChangeArgument, IProposedActivity.FlowDown flowDown) throws Exception {

        if (sURI.equalsIgnoreCase("Release"))
        return this.createChangeStatusReleaseActivity(cx, sequenceNr, "",null);
        else 
            if (sURI.equalsIgnoreCase("Obsolete"))
                return this.createChangeStatusObsoleteActivity(cx, sequenceNr, "",null);
            else
                throw new Exception("Unknown Status");
	}

	public void setProposedChangeAsNewVersion(Context cx, String newRevision) throws ChangeActionException, MatrixException, Exception {
	  this.setProposedChangeAsNewMajorVersion(cx, newRevision);
		
	}

	public BusinessObject getWhereObject(Context cx) throws Exception {
	  return this.getWhere(cx);
	}

	/**
	 * Maps the status text to the public enum; any text other than the four listed labels gives
	 * UNDEFINED.
	 */
	public IPublicProposedActivity.ProposedStatus getProposedChangeStatus(Context cx) throws Exception {
	   String proposedStatus = this.getStatus(cx);
	  if (proposedStatus.equals("Not Started")) return IPublicProposedActivity.ProposedStatus.NOT_STARTED;
	  if (proposedStatus.equals("Started")) return IPublicProposedActivity.ProposedStatus.STARTED;
      if (proposedStatus.equals("Rejected")) return IPublicProposedActivity.ProposedStatus.REJECTED;
      if (proposedStatus.equals("Complete")) return IPublicProposedActivity.ProposedStatus.COMPLETE;
      return IPublicProposedActivity.ProposedStatus.UNDEFINED;
	}

	public void deleteProposedChange(Context cx) throws Exception {
		this.delete(cx);
	}

	/**
	 * Maps the operation to a request label: "For Revise" for a new minor version, "For Major Revise" for a new
	 * version, "For Evolution" for a new evolution, "For Version Graph" for a version graph insertion. For "None",
	 * the first activity whose label is not "For Update" decides, else "For Update" where there are activities,
	 * "None" where there are none. Other operations give an empty string.
	 */
	public String getRequestedChangeOperation(Context cx) throws Exception {
		String operationName = this.getProposedOperation(cx).getOperationName();
		if (operationName.equals("NewMinorVersion")) return "For Revise";
		else if (operationName.equals("NewVersion")) return "For Major Revise";
		else if (operationName.equals("NewEvolution")) return "For Evolution";
		else if (operationName.equals("VersionGraph")) return "For Version Graph";
		else if (operationName.equals("None")) {
			String requestedOperation = "None";
			// Activities are visited in their sorted order, so the label of the first activity
			// that is not For Update, in that order, is returned.
			for (IProposedActivity activity : getActivites(cx)) {
				requestedOperation = ((ProposedActivity) activity).getRequestedChangeOperation(cx);
				if (!requestedOperation.equals("For Update")) {
					return requestedOperation;
				}
			}
			return requestedOperation;
		}
		return "";
	}

	/**
	 * Both NewVersion and NewMinorVersion map to NEW_VERSION; any other name, VersionGraph and
	 * Create included, gives UNDEFINED.
	 */
	public IPublicProposedChange.ProposedChangeOperation getProposedChangeOperation(Context cx) throws Exception {
	    IOperation operation = this.getProposedOperation(cx);
	    if (operation.getOperationName().equals("None")) return IPublicProposedChange.ProposedChangeOperation.CURRENT_VERSION;
	    else if (operation.getOperationName().equals("NewVersion") || operation.getOperationName().equals("NewMinorVersion") ) return IPublicProposedChange.ProposedChangeOperation.NEW_VERSION;
	    else if (operation.getOperationName().equals("NewEvolution") ) return IPublicProposedChange.ProposedChangeOperation.NEW_BRANCH;
		return IPublicProposedChange.ProposedChangeOperation.UNDEFINED;
	}
	
	/**
	 * Each activity is cast, so every activity must also implement IPublicProposedActivity or a
	 * ClassCastException is thrown.
	 */
	public List<IPublicProposedActivity> getProposedActivities(Context cx) throws Exception 
	{
		List<IProposedActivity> proposedActivities = this.getActivites(cx);
		List<IPublicProposedActivity> proposedPublicActivities = new ArrayList<IPublicProposedActivity>();
		for (IProposedActivity proposedActivity : proposedActivities) {
			proposedPublicActivities.add((IPublicProposedActivity) proposedActivity);
		}
		return proposedPublicActivities;
	}

	/**
	 * Sequence -1 and a null argument list make createModifyActivity target the where object.
	 */
	public IPublicProposedActivity addModifyActivity(Context cx, String reason) throws Exception {
		return (IPublicProposedActivity) this.createModifyActivity(cx, -1, null, reason, null);
	}

	/**
	 * Only the three listed targets are accepted; any other value, null included, throws.
	 */
	public IPublicProposedActivity addChangeMaturityActivity(Context cx,
			IPublicProposedActivity.MaturityTargetState maturityTarget, String reason)
			throws Exception {
		if (maturityTarget == IPublicProposedActivity.MaturityTargetState.RELEASED)
			return (IPublicProposedActivity) this.createChangeStatusReleaseActivity(cx, -1, reason, null);
		else if (maturityTarget == IPublicProposedActivity.MaturityTargetState.OBSOLETE)
			return (IPublicProposedActivity) this.createChangeStatusObsoleteActivity(cx, -1, reason, null);
		else if (maturityTarget == IPublicProposedActivity.MaturityTargetState.RESTORE)
			return (IPublicProposedActivity) this.createChangeStatusRestoreActivity(cx, -1, reason, null);
		else throw new Exception("MaturityTargetState not specified");
	}

	@Override
	public String getReasonForChange(Context cx) throws Exception {
		return getWhy(cx);
	}

	/**
	 * Returns whatever evolution name the loaded operation reports.
	 */
	public String getDuplicationString(Context cx) throws Exception {
		IOperation operation = getProposedOperation(cx);
    
		return operation.getEvolutionName() ;
	}

	/**
	 * Replaces all resolutions of this proposed change. It removes the Resolution paths and the
	 * cache, then adds one resolution per identifier through InputPointerResolution. Adding
	 * requires a None operation and no ChangeStatus activity that targets Release. The status is
	 * then set to STARTED if needed, and the stamp is raised.
	 */
	@Deprecated	
	private void modifyResolution(Context cx, List<BusinessObject> connectedIdentifiers) throws Exception {
        _log.trace("modifyResolution start");

        BusinessObject changeActionObject = (BusinessObject) _ownerChangeAction.getBusinessObject();
        BusinessObject proposedObject = (BusinessObject) this.getBusinessObject();
        boolean abort = false;
        if (cx.isTransactionActive() == false)
            abort = true;
        if (abort)
            throw new Exception("Transaction should be active");

        changeActionObject.lockForUpdate(cx);
        proposedObject.lockForUpdate(cx);

        // check for allowed modification
        checkModifyAllowed(cx, null);

        // delete resolution paths from proposed
        proposedObject.deleteAllPaths(cx, "Resolution");
        _resolutionList.clear();

        _log.trace("Resolution paths deleted");

        // An empty list only removes resolutions; the operation and activity rules apply only when
        // resolutions are added.
        if (!connectedIdentifiers.isEmpty()) 
        {
          _log.trace("resolutions to be added");
          // check what
          if (_operation.getOperationName().equals("None") == false)

            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ModifyProposedResolutionNotNoneProposed"));

          // check activities
          List<IProposedActivity> activities = this.getActivites(cx);
          for (IProposedActivity activity : activities) {
            if (activity.getProposedOperation().getOperationName().equals("ChangeStatus") && activity.getProposedOperation().getTargetStatus().equals("Release"))
              throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(cx, this._ownerChangeAction.getChangeActionPhysicalId(), "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionAddProposedChangeStatusReleaseResolutionDefined"));
          }

          // Each identifier becomes a one-element input pointer, built against the owner change
          // action and this proposed change.
          for (BusinessObject connectedIdentifier : connectedIdentifiers ) {
        	  
            InputPointerResolution inputPointer = new InputPointerResolution();
            inputPointer.addPathElement(connectedIdentifier);
            inputPointer.build(cx, _ownerChangeAction, this);
          }


        }

        // set status to started
        if (this._status != IProposedActivity.ProposedActivityStatus.STARTED)
        {
          // The auto-execution flag is set so that setStatusAs skips its permission checks, and
          // the finally block removes it even when setting the status fails. setStatusAs also
          // raises the stamp, and it is raised again below.
          try {
            cx.setCustomData("VPLMInteg-DuringCaAutoExecution", "TRUE");
            setStatusAs(cx, IProposedActivity.ProposedActivityStatus.STARTED);
          } finally {
            cx.removeFromCustomData("VPLMInteg-DuringCaAutoExecution");
          }
        
        }

        // force the increment of the stamp
        this._ownerChangeAction.setInputStamp(cx, ChangeAction.Stamps.PROPOSED);

        changeActionObject.update(cx);
        proposedObject.update(cx);

        // recompute cestamp after all changes
        _ceStamp = cx.getCEStamp();

        _log.trace("modifyResolution end");

	}
	
	/**
	 * Replaces every existing resolution with the single given identifier.
	 */
	@Deprecated
    public void setResolution (Context context,  BusinessObject connectedIdentifier) throws Exception {
	
	    List<BusinessObject> connectedIdentifiers = new ArrayList<BusinessObject> ();
	    connectedIdentifiers.add(connectedIdentifier);
	    this.modifyResolution(context, connectedIdentifiers);
	}

    
    /**
     * An empty list removes all resolutions and still sets the status to STARTED.
     */
    @Deprecated
    public void removeResolution (Context context) throws Exception {
    	List<BusinessObject> connectedIdentifiers = new ArrayList<BusinessObject> ();
    	this.modifyResolution(context, connectedIdentifiers);
    }
    
    /**
     * Reloads through getConnectedResolutions, then returns the first physical id of each
     * resolution, which is its first path element.
     */
    @Deprecated
    public List<String> getResolutionIdentifiers (Context context) throws Exception {

		this.getConnectedResolutions(context);
    	List<String> resolutionPhysicalIds = new ArrayList<String> ();
		for (IResolution resolution : this._resolutionList) {
			resolutionPhysicalIds.add((String) resolution.getPhysicalId().get(0));
		}
		return resolutionPhysicalIds;
	}

	/**
	 * Returns the first element of the first resolution after a reload, or null when there are
	 * none.
	 */
	@Deprecated
	public BusinessObject getResolution(Context context) throws Exception {
		this.getConnectedResolutions(context);
		if (this._resolutionList.isEmpty()) return null;
		return new BusinessObject((String) this._resolutionList.get(0).getPhysicalId().get(0));
	}
	
	/**
	 * Same as the context overload, but reads the cache without reloading.
	 */
	@Deprecated
	public List<String> getResolutionIdentifiers () throws Exception 
	{
		List<String> resolutionPhysicalIds = new ArrayList<String> ();
		for (IResolution resolution : this._resolutionList) {
			resolutionPhysicalIds.add((String) resolution.getPhysicalId().get(0));
		}
		return resolutionPhysicalIds;
	}
}
