/*
 * Models one resolution item of an issue: an object linked to the issue through a ResolvedTo
 * relationship. Resolutions are created only through InternalBuilder.
 * loadExistingResolutionFromDatabase expands the issue's ResolvedTo relationships, builds one
 * instance per relationship and registers each in the issue's resolution cache.
 * disconnectFromIssue removes that relationship after checking the issue's maturity and the user's
 * role, while delete hands the work to the issue. Equality, hashing and the pointed URIs all
 * derive from the resource handler list, so that list is the identity of a resolution.
 */
package com.lanvebex.enovia.issue.issuepointer.resolution;

import com.lanvebex.enovia.changecommon.interfaces.IInputPointer;
import com.lanvebex.enovia.issue.impl.Issue;
import com.lanvebex.enovia.issue.issuepointer.XResolutionKey;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeMaturityServices;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeUtils;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipType;
import matrix.db.RelationshipWithSelect;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class Resolution3DSpaceWithRelationship extends Resolution {

    protected static final XLogger _log = XLoggerFactory.getXLogger("Issue");

    /**
     * Owning issue: its business object is the end the relationship is expanded from and
     * disconnected from, and it performs delete.
     */
    private Issue _issue;

    /**
     * Physical id of the ResolvedTo relationship as read from the database; within this class it
     * only appears in toString.
     */
    protected String _relationshipId;
    /**
     * Handlers for the pointed resources, also the sole basis of equals and hashCode.
     */
    private List<ResourceHandler> _resourceHandler;

    /**
     * Parallel lists of ids for the pointed object; when loaded from the database each holds
     * exactly one element, and disconnectFromIssue uses index 0 of the physical ids.
     */
    private List<String> _physicalId;
    private List<String> _logicalIds;
    private List<String> _majorIds;
    private List<String> _types;

    /**
     * Lazily built selectable lists shared by every instance and caller, see the synchronized
     * getters below.
     */
    private static StringList resolutionBusSelectables;
    private static StringList resolutionRelSelectables;

    /**
     * URIs copied from the handlers when the object is built, in handler order.
     */
    private List<String> _pointerURI = new ArrayList<>();

    private Resolution3DSpaceWithRelationship(InternalBuilder builder) {
        _issue = builder._issue;

        _relationshipId = builder._relationshipId;
        _resourceHandler = builder._resourceHandler;

        _physicalId = builder._physicalIds;
        _majorIds = builder._majorIds;
        _logicalIds = builder._logicalIds;
        _types = builder._types;

        // Filled once here, so handlers added to the list later are not reflected; for example
        // handlers with URIs u1 and u2 give _pointerURI [u1, u2].
        int size = _resourceHandler.size();
        for (int i = 0; i < size; i++) {
            ResourceHandler rh = _resourceHandler.get(i);
            _pointerURI.add(rh.getURI());
        }
    }

    /**
     * Every list setter ignores null and keeps the empty default list, so the built resolution
     * never holds a null list; non-null lists are stored as given, not copied.
     */
    public static class InternalBuilder {

        private Issue _issue;

        private String _relationshipId;
        private List<ResourceHandler> _resourceHandler = new ArrayList<>();

        private List<String> _physicalIds = new ArrayList<>();
        private List<String> _logicalIds = new ArrayList<>();
        private List<String> _majorIds = new ArrayList<>();
        private List<String> _types = new ArrayList<>();

        public InternalBuilder(Issue issue) {
            _issue = issue;
        }

        public InternalBuilder setRelationshipId(String relId) {
            _relationshipId = relId;
            return this;
        }

        public InternalBuilder setResourceHandler(List<ResourceHandler> resourceHandler) {
            if (resourceHandler != null)
                _resourceHandler = resourceHandler;
            return this;
        }

        public InternalBuilder setPhysicalId(List<String> physicalId) {
            if (physicalId != null)
                _physicalIds = physicalId;
            return this;
        }

        public InternalBuilder setLogicalId(List<String> logicalIds) {
            if (logicalIds != null)
                _logicalIds = logicalIds;
            return this;
        }

        public InternalBuilder setMajorId(List<String> majorIds) {
            if (majorIds != null)
                _majorIds = majorIds;
            return this;
        }

        public InternalBuilder setType(List<String> types) {
            if (types != null)
                _types = types;
            return this;
        }

        public Resolution3DSpaceWithRelationship build() {
            return new Resolution3DSpaceWithRelationship(this);
        }

    }

    @Override
    public List<ResourceHandler> getInternalResourceHandler() {
        // Returns a new list so callers cannot add or remove handlers in the internal list, though
        // the handler objects themselves are shared.
        return new ArrayList<ResourceHandler>(_resourceHandler);
    }

    @Override
    @Deprecated
    public boolean checkIsSamePointer(List<String> testedPhysicalIds) {
        // Order-sensitive comparison: [a, b] against stored [b, a] returns false at index 0, and a
        // length mismatch returns false before any element is read; the argument must not be null.
        if (testedPhysicalIds.size() != _physicalId.size())
            return false;
        for (int i = 0; i < testedPhysicalIds.size(); i++) {
            if (!testedPhysicalIds.get(i).equals(_physicalId.get(i)))
                return false;
        }
        return true;
    }

    @Deprecated
    public String getPathId() {
        return null;
    }

    @Deprecated
    public List<String> getPhysicalId() {
        return _physicalId;
    }

    @Deprecated
    public List<String> getLogicalId() {
        return _logicalIds;
    }

    @Deprecated
    public List<String> getMajorId() {
        return _majorIds;
    }

    @Deprecated
    public List<String> getType() {
        return _types;
    }

    @Deprecated
    public List<IInputPointer.PointedElementKindOf> getKindOf() {
        // Always reports a single pointed element of kind OBJECT.
        return Arrays.asList(IInputPointer.PointedElementKindOf.OBJECT);
    }

    @Deprecated
    public List<String> getCompletedPhysicalId(Context context) throws Exception {
        return new ArrayList<>();
    }

    public void delete(Context context) throws Exception {
        // Wraps this resolution in a one-element list for the issue's removal routine, then calls
        // flushErrors on what that routine returns.
        _issue.removeResolutionPointerInternal(context, Arrays.asList(new Resolution[] { this })).flushErrors();
    }

    @Override
    @Deprecated
    public void connectToIssue(Context context, BusinessObject issueBO) throws Exception {
        // Connecting through this class always fails with an exception.
        throw new Exception("Internal Modeler error");
    }

    @Override
    public void disconnectFromIssue(Context context) throws Exception {
        _log.trace("disconnectFromIssue[Resolution3DSpaceWithRelationship] start");

        BusinessObject bo = _issue.getBusinessObject();
        _log.trace("_objectPhysicalId {}", _issue.getPhysicalId());
        // Issue basics must be loaded before the policy and owners are read below.
        _issue.loadIssueBasics(context);

        StringList slSelectable = ChangeMaturityServices.getMaturitySelectables(context);
        BusinessObjectWithSelect bosIssueMaturity = _issue.getBusinessObject().select(context, slSelectable, false);

        // Looks up the actual name of the Review state in the issue's own policy through the
        // state_Review property.
        String minMaturityState = PropertyUtil.getSchemaProperty(context, "policy", _issue.getPolicy(),
                "state_Review");

        boolean isIssueInDevelopmentMaturityLevel = ChangeMaturityServices.checkObjectBeforeMaturityState(context,
                bosIssueMaturity, minMaturityState);

        // Removal is allowed only while the issue is still before its Review state; otherwise the
        // call fails with a localized notice.
        if (isIssueInDevelopmentMaturityLevel == false) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                    _issue.getPhysicalId(), "emxIssueManagementStringResource", "IssueMdl.Notice.IssueReviewStateError"));
        }


        /*
         * Check context is owner, co owner or assignee
         */
        boolean isOwner = false;
        boolean isCoowner = false;
        boolean isAssignee = false;

        // The current user must match the owner by name or appear in the co-owner or assignee
        // lists; a null owner or null list simply counts as no match.
        String owner = _issue.getOwner(context);
        List coOwners = _issue.getCoOwners(context);
        List assignees = _issue.getAssignees(context);
        if (owner != null && owner.equals(context.getUser()))
            isOwner = true;
        if (coOwners != null && coOwners.contains(context.getUser()))
            isCoowner = true;
        if (assignees != null && assignees.contains(context.getUser()))
            isAssignee = true;
        _log.trace("isOwner {}", isOwner);
        _log.trace("isCoowner {}", isCoowner);
        _log.trace("isAssignee {}", isAssignee);

        if (!isOwner && !isCoowner && !isAssignee) {
            throw new Exception(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context,
                    _issue.getPhysicalId(), "emxIssueManagementStringResource",
                    "IssueMdl.Notice.UserOwnerCoownerAssigneeError"));
        }

        // Removes the ResolvedTo relationship to the object whose physical id is first in the
        // list; an empty list would throw IndexOutOfBoundsException here.
        bo.disconnect(context, new RelationshipType(PLMJUnifiedChangeUtils.getRel_ResolvedTo(context)), false,
                new BusinessObject(_physicalId.get(0)));

        // Saves the change on the issue's business object after the relationship has been removed.
        bo.update(context);

        _log.trace("disconnectFromIssue[Resolution3DSpaceWithRelationship] end");

    }

    public List<String> getPointedObjectURI() {
        return _pointerURI;
    }

    /**
     * Synchronized so that concurrent first calls build the list only once; the context is not
     * used, and each caller receives the same shared instance.
     */
    public static synchronized StringList getResolutionBusSelectables(Context context) {
        if (resolutionBusSelectables == null) {
            resolutionBusSelectables = new StringList();
            resolutionBusSelectables.add("physicalid");
            resolutionBusSelectables.add("logicalid");
            resolutionBusSelectables.add("majorid");
            resolutionBusSelectables.add("type");
        }
        return resolutionBusSelectables;
    }

    public static synchronized StringList getResolutionRelSelectables(Context context) {
        if (resolutionRelSelectables == null) {
            resolutionRelSelectables = new StringList();
            resolutionRelSelectables.add("physicalid");
        }
        return resolutionRelSelectables;
    }

    /**
     * Expands one level along ResolvedTo from the issue, builds one resolution per relationship
     * found and adds each to the issue's resolution cache.
     */
    public static Map<XResolutionKey, Resolution3DSpaceWithRelationship> loadExistingResolutionFromDatabase(
            Context context, Issue issue) throws Exception {
        _log.trace("loadExistingAffectedItemsFromDatabase[Resolution3DSpaceWithRelationship] start");
        Map<XResolutionKey, Resolution3DSpaceWithRelationship> result = new HashMap<>();

        StringList resolutionBusSelectables = getResolutionBusSelectables(context);
        StringList resolutionRelSelectables = getResolutionRelSelectables(context);
        String relPattern = PLMJUnifiedChangeUtils.getRel_ResolvedTo(context);
        // 1024 fits in a short (at most 32767), so the cast keeps the value; it is used as the
        // page size below.
        int limitResult = 1024;
        short getLimit = (short) limitResult;

        // Create ExpandParams object
        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(relPattern);
        // The "*" pattern together with derived types accepts objects of any type.
        params.setTypePattern("*");
        params.setBusSelects(resolutionBusSelectables);
        params.setRelSelects(resolutionRelSelectables);
        // Expands in one direction only, to a depth of one level.
        params.setGetTo(true);
        params.setGetFrom(false);
        params.setRecurse((short) 1);
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short) 0);
        params.setCheckHidden(false);
        // Asks the expansion not to return the same item more than once.
        params.setPreventDuplicates(true);
        params.setPageSize(getLimit); // Set the cache page size
        params.setDerivedTypes(true);

        BusinessObject three3DObject = issue.getBusinessObject();
        // try-with-resources closes the iterator even when building a resolution throws.
        try (ExpansionIterator expIterator = three3DObject.getExpansionIterator(context, params)) {
            while (expIterator != null && expIterator.hasNext()) {
                RelationshipWithSelect relationShipWithSelect = expIterator.next();
                BusinessObjectWithSelect bowSelectable = relationShipWithSelect.getTarget();

                String resolutionRelId = relationShipWithSelect.getSelectData("physicalid");
                _log.trace("relId : {}", resolutionRelId);
                String physicalId = bowSelectable.getSelectData("physicalid");
                _log.trace("resolutionPhysicalId : {}", physicalId);
                String logicalId = bowSelectable.getSelectData("logicalid");
                _log.trace("resolutionLogicalId : {}", logicalId);
                String majorId = bowSelectable.getSelectData("majorid");
                _log.trace("resolutionMajorId : {}", majorId);
                String type = bowSelectable.getSelectData("type");
                _log.trace("resolutionType : {}", type);

                // Each relationship gives single-element id lists and one BusinessObjectHandler
                // built from the target's physical id.
                Resolution3DSpaceWithRelationship resolution = new Resolution3DSpaceWithRelationship.InternalBuilder(
                        issue).setRelationshipId(resolutionRelId).setPhysicalId(Arrays.asList(physicalId))
                                .setLogicalId(Arrays.asList(logicalId)).setMajorId(Arrays.asList(majorId))
                                .setType(Arrays.asList(type))
                                .setResourceHandler(Arrays
                                        .asList(new ResourceHandler[] { new BusinessObjectHandler.Builder()
                                                .setGlobalInfo(context, physicalId).build() }))
                                .build();
                _log.trace("retrieving : {}", resolution);
                issue.addResolutionToCache(resolution);
            }
        }

        _log.trace("loadExistingAffectedItemsFromDatabase[Resolution3DSpaceWithRelationship] end");
        return result;
    }

    @Override
    public int hashCode() {
        // Hashes only the handler list, matching equals, so two resolutions with the same handlers
        // but different relationship ids are equal.
        return _resourceHandler.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // An exact class comparison, so an instance of a subclass never equals an instance of this
        // class.
        if (getClass() != obj.getClass())
            return false;
        Resolution3DSpaceWithRelationship other = (Resolution3DSpaceWithRelationship) obj;
        return Objects.equals(this._resourceHandler, other._resourceHandler);
    }

    @Override
    public String toString() {
        return "Resolution3DSpaceWithRelationship [_relationshipId=" + _relationshipId + ", _resourceHandler="
                + _resourceHandler + "]";
    }

}
