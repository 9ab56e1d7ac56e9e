package com.lanvebex.enovia.changeaction.impl;
import com.lanvebex.enovia.change.interfaces.changeaction.IPublicChangeAction;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItem;
import com.lanvebex.enovia.changeaction.CAPointer.ContextItem.ContextItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChangeBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItem;
import com.lanvebex.enovia.changeaction.CAPointer.ReferentialItem.ReferentialItemBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.XContextItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XProposedChangeKey;
import com.lanvebex.enovia.changeaction.CAPointer.XReferentialItemKey;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.enums.RealizedActivityStatus;
import com.lanvebex.enovia.changeaction.exceptions.ChangeActionException;
import com.lanvebex.enovia.changeaction.impl.people.CAPeople;
import com.lanvebex.enovia.changeaction.interfaces.IBusinessObjectOrRelationshipObject;
import com.lanvebex.enovia.changeaction.interfaces.IChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IChangeActionCloneParameters;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownActivity;
import com.lanvebex.enovia.changeaction.interfaces.IFlowDownElement;
import com.lanvebex.enovia.changeaction.interfaces.IProposedChanges;
import com.lanvebex.enovia.changeaction.interfaces.IRealizedChange;
import com.lanvebex.enovia.changeaction.interfaces.IXChangeAction;
import com.lanvebex.enovia.changeaction.interfaces.IXRealizedChange;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationNewEvolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationVersionGraph;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.unifiedchange.changedata.ChangeCommonServices;
import com.lanvebex.enovia.unifiedchange.ecmreport.ECMReport;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;
import com.lanvebex.plm.config.expression.itf.IConfigOperand;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.ExpandParams;
import matrix.db.ExpansionIterator;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeAction implements IChangeAction, IXChangeAction, IXChgAction, IConfigOperand, IPublicChangeAction {

    protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    // Version
    private String _objectPhysicalId = null;
    private String _ceStamp = null;

    // Basic infos
    private BusinessObject _object               = null;
    protected boolean      _isBeforeInWork       = false;

    // Proposed
    private String                                       _proposedStamp    = null;
    protected Map<XProposedChangeKey, ProposedChange>   _proposedChanges  = new HashMap<XProposedChangeKey, ProposedChange>();
    // People
    protected CAPeople                 _people                      = new CAPeople();

    private Map<XReferentialItemKey, ReferentialItem>       _referentialItems   = new HashMap<XReferentialItemKey, ReferentialItem>();

    private Map<XContextItemKey, ContextItem>               _contextItems       = new HashMap<XContextItemKey, ContextItem>();

    // Change Order
    protected BusinessObject           _changeOrder  = null;

    @Deprecated
    public synchronized IProposedChanges createNewEvolutionProposedChange(Context ctx, BusinessObject input, String iEvolutionName, String iTarget)
                    throws Exception {
        _log.trace("createNewEvolutionProposedChange start");

        OperationNewEvolution.ExplicitBuilder opBuilder = new OperationNewEvolution.ExplicitBuilder()
                        .setInternalEvolutionName(iEvolutionName).setInternalTargetRevision(iTarget);
        opBuilder.addBusinessObject(ctx, input);
        ProposedChangeBuilder builder = new ProposedChangeBuilder().setInternalOperation(opBuilder);

        this.addInternalProposedChangePointer(ctx, Arrays.asList(builder)).flushErrors();

        // The new proposed change is looked up under the same key the map uses: the input's
        // physical id plus NEW_EVOLUTION. The result is null if no entry with that key is present
        // after the add.
        XSimpleProposedChangeKey tempKey = new XSimpleProposedChangeKey(input.getPhysicalId(ctx),
                        XOperationType.NEW_EVOLUTION);

        return this._proposedChanges.get(tempKey);
    }

    @Deprecated
    public synchronized IProposedChanges createVersionGraphProposedChange(Context ctx, BusinessObject input,
                    String iNewName, String iNewRevision, String iNewCopyFromID,
                    ENOVersioningSemanticRelationType iIntent)
                                    throws Exception {
        _log.trace("createVersionGraphProposedChange start");

        OperationVersionGraph.ExplicitBuilder opBuilder = new OperationVersionGraph.ExplicitBuilder()
                        .setInternalNewName(iNewName).setInternalNewRevision(iNewRevision).setInternalCopyFromId(iNewCopyFromID).setInternalIntent(iIntent);
        opBuilder.addBusinessObject(ctx, input);
        ProposedChangeBuilder builder = new ProposedChangeBuilder().setInternalOperation(opBuilder);

        this.addInternalProposedChangePointer(ctx, Arrays.asList(builder)).flushErrors();

        // Same lookup rule as for new evolution, with the VERSION_GRAPH operation type as the
        // second part of the key.
        XSimpleProposedChangeKey tempKey = new XSimpleProposedChangeKey(input.getPhysicalId(ctx),
                        XOperationType.VERSION_GRAPH);

        return this._proposedChanges.get(tempKey);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<BusinessObject> getContextObjects(Context ctx)
                    throws Exception {
        _log.trace("getContextObjects start");
        // Only context items whose handler is a business-object handler, and whose element exists,
        // are returned. A cast failure or a MatrixException while testing existence drops that
        // item instead of failing the whole call.
        List<BusinessObject> result = this.getInternalContextItems(ctx).stream().filter(c -> {
            try {
                return c.getResourceHandler().getAsBusinessObjectHandler().elementExists(ctx);
            }
            catch (ClassCastException e) {
                _log.trace("ClassCastException from ResourceHandler To BusinessObjectHandler");
                e.printStackTrace();
                return false;
            }
            catch (MatrixException e) {
                _log.trace("MatrixException while tesing existence of contextItem as BO");
                e.printStackTrace();
                return false;
            }
        }).map(c -> c.getResourceHandler().getAsBusinessObjectHandler().getBusinessObject()).collect(Collectors.toList());
        return result;
    }

    /**
     * Add contextual objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            object lists to add
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void addContextObjects(Context ctx, List<String> contextObjectIdList)
                    throws Exception {
        ECMReport report = new ECMReport();
        this.addContextObjects(ctx, contextObjectIdList, report);
        report.flushErrors();
    }

    /**
     * Add contextual objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            object lists to add
     * @param report
     *            The report to feed for errors and deltas.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void addContextObjects(Context ctx, List<String> contextObjectIdList, ECMReport report)
                    throws Exception {
        _log.trace("addContextObjects start {}", contextObjectIdList);
        List<ContextItemBuilder> builders = new ArrayList<>();
        // One builder is made per id, and all of them are added in a single call. Errors go into
        // the given report instead of being thrown here. The overload without a report flushes
        // them afterwards.
        for (String objectId : contextObjectIdList) {
            ContextItemBuilder builder = new ContextItemBuilder();
            builder.addBusinessObject(ctx, objectId);
            builders.add(builder);
        }
        report.addReport(this.addContextItemPointerInternal(ctx, builders));
        _log.trace("addContextObjects end");
    }

    /**
     * Remove contextual objects
     *
     * @param ctx
     *            The user context.
     * @param contextObjectIdList
     *            List of objects id that will be remove.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void removeContextObjects(Context ctx, List<String> contextObjectIdList)
                    throws Exception
    {
        _log.trace("removeContextObjects start {}", contextObjectIdList);

        List<ContextItem> toRemoveList = new ArrayList<>();
        // The context items are loaded before the scan, so the in-memory map reflects the stored
        // pointers. An item is removed when its resource URI equals one of the given ids. Ids that
        // match no item are ignored, and an empty list removes nothing.
        this.loadContextItems(ctx);

        for (ContextItem contextItem : this._contextItems.values()) {
            if (contextObjectIdList.contains(contextItem.getResourceHandler().getURI())) {
                toRemoveList.add(contextItem);
            }
        }

        this.removeContextItemPointerInternal(ctx, toRemoveList).flushErrors();
        _log.trace("removeContextObjects end");

    }

    @Override
    @Deprecated
    public ChangeAction clone(Context context, IChangeActionCloneParameters iParameters)
                    throws Exception {
        // The parameters must be a ChangeActionCloneParameters; any other implementation fails the
        // cast with a ClassCastException.
        ChangeActionCloneParameters parameters = (ChangeActionCloneParameters) iParameters;
        return this.cloneInternal(context, parameters);
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<BusinessObject> getReferentialObjects(Context ctx)
                    throws Exception {
        // This applies the same filtering rule as getContextObjects, but to the referential items.
        List<BusinessObject> result = this.getInternalReferentialItems(ctx).stream().filter(c -> {
            try {
                return c.getResourceHandler().getAsBusinessObjectHandler().elementExists(ctx);
            }
            catch (ClassCastException e) {
                _log.trace("ClassCastException from ResourceHandler To BusinessObjectHandler");
                e.printStackTrace();
                return false;
            }
            catch (MatrixException e) {
                _log.trace("MatrixException while tesing existence of contextItem as BO");
                e.printStackTrace();
                return false;
            }
        }).map(c -> c.getResourceHandler().getAsBusinessObjectHandler().getBusinessObject()).collect(Collectors.toList());
        return result;
    }

    /**
     * Add referential objects to the CA
     *
     * @param ctx
     *            The user context.
     * @param referentialObjectIdList
     *            object lists to add
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public void addReferentialObjects(Context ctx, List<String> referentialObjectIdList)
                    throws Exception {
        List<ReferentialItemBuilder> builders = new ArrayList<>();
        for (String objectId : referentialObjectIdList) {
            ReferentialItemBuilder builder = new ReferentialItemBuilder();
            builder.addBusinessObject(ctx, objectId);
            builders.add(builder);
        }
        this.addReferentialItemPointerInternal(ctx, builders).flushErrors();
    }

    /**
     * Remove referential objects
     *
     * @param ctx
     *            The user context.
     * @param idToRemoveList
     *            List of objects id that will be remove.
     * @throws Exception
     *             if problems occurs
     * @deprecated
     */
    @Deprecated
    public synchronized void removeReferentialObjects(Context ctx, List<String> idToRemoveList)
                    throws Exception {
        _log.trace("removeReferentialObjects start {}", idToRemoveList);

        List<ReferentialItem> toRemoveList = new ArrayList<>();
        // The referential items are loaded first. The removal then matches on resource URI against
        // the given ids, in the same way as removeContextObjects.
        loadReferentialItem(ctx);
        for (ReferentialItem ri : this._referentialItems.values()) {
            if (idToRemoveList.contains(ri.getResourceHandler().getURI())) {
                toRemoveList.add(ri);
            }
        }

        removeReferentialItemPointerInternal(ctx, toRemoveList).flushErrors();
        _log.trace("removeReferentialObjects end");

    }

    /**
     * Get the RealizedChanges related to this CA.
     *
     * @param ctx
     *            The user context.
     * @return
     *         The list of RealizedChanges or an empty list
     * @throws Exception
     *             If a problem occurs
     * @deprecated
     */

    @Deprecated
    public synchronized List<IRealizedChange> getRealized(Context ctx)
                    throws Exception {
        // A new list is returned, so callers can change it without changing the list returned by
        // getInternalRealized.
        return new ArrayList<>(this.getInternalRealized(ctx));
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<IRealizedChange> getRealized(Context ctx, EnumSet<RealizedActivityStatus> statusFilter)
                    throws Exception {

        // Each old status is translated to its XRealizedActivityStatus counterpart. An empty
        // statusFilter gives an empty EnumSet, which is then passed on as is.
        return new ArrayList<>(this.getInternalRealized(ctx,
                        statusFilter.stream().map(c -> XRealizedActivityStatus.translateFromOldEnum(c)).collect(Collectors
                                        .toCollection(() -> EnumSet.noneOf(XRealizedActivityStatus.class)))));
    }

    @Deprecated
    public List<IXRealizedChange> getRealizedList(Context ctx)
                    throws Exception {
        return new ArrayList<>(this.getInternalRealized(ctx));
    }

    @Deprecated
    public List<IXRealizedChange> getRealizedList(Context ctx, EnumSet<RealizedActivityStatus> statusFilter)
                    throws Exception {

        return new ArrayList<>(this.getInternalRealized(ctx,
                        statusFilter.stream().map(c -> XRealizedActivityStatus.translateFromOldEnum(c)).collect(Collectors
                                        .toCollection(() -> EnumSet.noneOf(XRealizedActivityStatus.class)))));
    }

    @Deprecated
    public synchronized RealizedActivity createRealizedActivity(Context ctx,
                    IBusinessObjectOrRelationshipObject iToBeRealized, IBusinessObjectOrRelationshipObject iActionOnStart,
                    IBusinessObjectOrRelationshipObject iActionOnResult, IBusinessObjectOrRelationshipObject iActionOnEnd,
                    String comment)
                                    throws Exception {
        _log.trace("createRealizedActivity starts");
        RealizedActivity realizedActivity = RealizedActivity.createInDb(ctx, this, iToBeRealized, iActionOnStart,
                        iActionOnResult, iActionOnEnd, comment);
        return realizedActivity;
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized void resetProposedCache(Context ctx)
                    throws Exception {
        // Only the proposed stamp is cleared here. The _proposedChanges map is left as it is.
        this._proposedStamp = null;
    }

    @Deprecated
    public synchronized IChangeAction.People getPeople(Context ctx)
                    throws Exception {
        // The returned People wraps the CAPeople that getCAPeople gives for this context.
        return new IChangeAction.People(this.getCAPeople(ctx));
    }

    @Deprecated
    public synchronized void changeOwner(Context context, String iOwner, String iComment)
                    throws Exception {
        _log.trace("changeOwner start {} {}", iOwner, iComment);
        this.transferOwnership(context, iOwner, iComment);
        _log.trace("changeOwner end");
    }

    @Deprecated
    public synchronized void transferOwnership(Context context, String iOwner, String iComment)
                    throws Exception {
        _log.trace("transferOwnership start {} {}", iOwner, iComment);

        BusinessObject changeAction = new BusinessObject(this._objectPhysicalId);

        boolean isTxActive = false;
        // Ownership transfer runs only inside a transaction the caller has already opened. Without
        // one, it throws before anything is locked or written.
        if (context.isTransactionActive()) {
            isTxActive = true;
        }

        if (!isTxActive) {
            throw new Exception("Transaction should be active");
        }

        // The object is locked before the access check and before any write. This keeps another
        // session from changing it between the check and the update.
        changeAction.lockForUpdate(context);

        // When the access check fails, a ChangeActionException carrying the formatted notice is
        // thrown. In that case no history is added and the owner is not changed.
        if (!this._object.checkAccess(context, (short) 9)) {
            throw new ChangeActionException(ChangeCommonServices.getFormattedNoticeFromChangeObjectId(context, this._objectPhysicalId,
                            "emxEnterpriseChangeMgtStringResource", "UnifiedChangeMgt.Notice.ChangeActionTransferPeople"));
        }

        // The people are loaded before the owner is overwritten in _people. Otherwise the later
        // getPeople calls could replace the new owner held in memory with whatever they load.
        this.getPeople(context);

        // The transfer comment is written to history before the owner changes. getTransferComment
        // reads the last such entry back.
        ChangeActionUtil.addTransferHistory(context, this, iComment);

        changeAction.setOwner(context, iOwner);

        this._people.setOwner(iOwner);
        // The owner is set in memory and on the object before update commits the write. After
        // that, the held stamp is moved from the old CE stamp to the context's current one.
        changeAction.update(context);
        this.updateOtherStampsFromTo(this._ceStamp, context.getCEStamp());

        _log.trace("transferOwnership end");
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized String getTransferComment(Context ctx)
                    throws Exception {
        _log.trace("getTransferComment");
        return ChangeActionUtil.getLastTransferHistory(ctx, this);
    }

    @Deprecated
    public synchronized void AddObjectAsReferential(Context ctx, BusinessObject iObject)
                    throws Exception {
        List<String> tempList = new ArrayList<>();
        // The object's id is wrapped in a one-element list. It goes through the same builder path,
        // and the same error flushing, as addReferentialObjects.
        tempList.add(iObject.getObjectId(ctx));
        this.addReferentialObjects(ctx, tempList);
    }

    @Deprecated
    public synchronized void RemoveReferentialObject(Context ctx, BusinessObject iObject)
                    throws Exception {
        List<String> tempList = new ArrayList<>();
        tempList.add(iObject.getObjectId(ctx));
        this.removeReferentialObjects(ctx, tempList);
    }

    @Deprecated
    public synchronized List<BusinessObject> GetReferentialObjects(Context ctx)
                    throws Exception {
        return this.getReferentialObjects(ctx);
    }

    @Deprecated
    public synchronized void AddPersonAsContributor(Context context, String iContributor)
                    throws Exception {
        this.addPersonAsContributor(context, iContributor);
    }

    @Deprecated
    public synchronized void RemovePersonFromContributors(Context context, String iContributor)
                    throws Exception {
        this.removePersonAsContributor(context, iContributor);
    }

    @Deprecated
    public synchronized List<String> GetContributors(Context ctx)
                    throws Exception {
        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Only the map keys are returned, cast to String, and null keys are skipped. When the map
        // is null the result is an empty list.
        if (this._people.getInternalContributorMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalContributorMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized void AddPersonAsReviewer(Context context, String iReviewer)
                    throws Exception {
        this.addPersonAsReviewer(context, iReviewer);
    }

    @Deprecated
    public synchronized void RemovePersonFromReviewers(Context context, String iReviewer)
                    throws Exception {
        this.removePersonAsReviewer(context, iReviewer);
    }

    @Deprecated
    public synchronized List<String> GetReviewers(Context ctx)
                    throws Exception {

        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Same rule as GetContributors, applied to the reviewer map.
        if (this._people.getInternalReviewerMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalReviewerMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized void AddPersonAsFollower(Context context, String iFollower)
                    throws Exception {
        this.addPersonAsFollower(context, iFollower);
    }

    @Deprecated
    public synchronized void RemovePersonFromFollowers(Context context, String iFollower)
                    throws Exception {
        this.removePersonAsFollower(context, iFollower);
    }

    @Deprecated
    public synchronized List<String> GetFollowers(Context ctx)
                    throws Exception {

        this.getPeople(ctx);
        List<String> aList = new ArrayList<>();
        // Same rule as GetContributors, applied to the follower map.
        if (this._people.getInternalFollowerMap() != null) {
            for (Map.Entry<?, ?> entry : this._people.getInternalFollowerMap().entrySet()) {
                if (entry.getKey() != null) {
                    aList.add((String) entry.getKey());
                }
            }
        }
        return aList;
    }

    @Deprecated
    public synchronized String getOwner(Context ctx)
                    throws Exception {
        this.getPeople(ctx);
        // This returns the name of the owner held in _people after getPeople has loaded it.
        return this._people.getOwner().getName();
    }

    /**
     * Add a context object to the change action.
     *
     * @param cx
     *            Context
     * @param objectIds
     *            context objects
     * @throws Exception
     *             if problems occurs
     * @deprecated use {@link ChangeAction#addContextObjects}
     */
    @Deprecated
    public synchronized void addObjectsAsContext(Context cx, List<String> objectIds)
                    throws Exception {
        this.addContextObjects(cx, objectIds);
    }

    /**
     * Remove a context objects from the change action.
     *
     * @param cx
     *            Context
     * @param objectIds
     *            context objects
     * @throws Exception
     *             if problems occurs
     * @deprecated use {@link ChangeAction#removeContextObjects(Context, List)}
     */
    @Deprecated
    public synchronized void removeObjectsAsContext(Context cx, List<String> objectIds)
                    throws Exception {
        this.removeContextObjects(cx, objectIds);
    }

    /**
     * @deprecated
     * @param context
     * @return The change order concerning the ChangeAction.
     * @throws Exception
     *             if one is raised by called services
     */
    @Deprecated
    public synchronized BusinessObjectWithSelect getChangeOrder(Context context)
                    throws Exception {
        this.getConnectedChangeOrder(context);
        StringList select = new StringList();
        select.add("physicalid");

        // Only physicalid is selected. The result is null when no change order is connected.
        if (this._changeOrder != null) {
            return this._changeOrder.select(context, select);
        }

        return null;
    }

    /**
     *
     * @param context
     * @param expression
     * @throws Exception
     * @deprecated use {@link ChangeAction#setApplicabilityExpression}
     */
    @Deprecated
    public synchronized void SetApplicabilityExpression(Context context, String expression)
                    throws Exception {
        this.setApplicabilityExpression(context, expression);
    }

    /**
     *
     * @param context
     * @throws Exception
     * @deprecated use {@link ChangeAction#getXMLApplicabilityExpression}
     */
    @Deprecated
    public synchronized String GetXMLApplicabilityExpression(Context context)
                    throws Exception {
        return this.getXMLApplicabilityExpression(context);
    }

    /**
     *
     * @param context
     * @throws Exception
     * @deprecated use {@link ChangeAction#getXSLTransformedApplicabilityExpression}
     */
    @Deprecated
    public synchronized String GetXSLTransformedApplicabilityExpression(Context context)
                    throws Exception {
        return this.getXSLTransformedApplicabilityExpression(context);
    }

    /**
     * Get the ProposedChanges related to this CA.
     *
     * @param ctx
     *            The user context.
     * @return The list of ProposedChanges or an empty list
     * @throws Exception
     *             when an error occurs
     * @deprecated use getProposed
     */
    @Deprecated
    public synchronized List<IProposedChanges> getProposedChanges(Context ctx)
                    throws Exception {
        return this.getProposed(ctx);
    }

    @Deprecated
    public synchronized List<IRealizedChange> getRealizedChanges(Context ctx)
                    throws Exception {
        return this.getRealized(ctx);
    }

    @Deprecated
    public synchronized boolean isInWorkOrMore(Context ctx)
                    throws Exception {
        this.loadChangeActionBasics(ctx);
        // The flag is read after the basics are loaded, and the result is its inverse. So true
        // means the change action is no longer before the in-work state.
        return !this._isBeforeInWork;
    }

    @Deprecated
    public synchronized List<IFlowDownElement> getIgnoredFlowDowns(Context context, boolean onlyToRemove) throws Exception {
        // The result is copied into a new list typed to the older interface, so the caller's list
        // is separate from the one returned internally.
        return new ArrayList<>(getIgnoredFlowDownElements(context, onlyToRemove));
    }

    /**
     * @deprecated
     */
    @Deprecated
    public synchronized List<IFlowDownActivity> getFlowDowns(Context ctx, boolean onlyToRemove) throws Exception {
        return new ArrayList<>(getFlowDownActivities(ctx, onlyToRemove));
    }

    /**
     * @deprecated
     *
     * @param context
     *            The context of request
     * @param iStateFilter
     *            A subset of all the available states to consider. If no state specified, then all are counted.
     * @return the number of connected realized activities
     * @throws Exception
     *             if problem happened
     */
    @Deprecated
    public int getNumberOfRealized(Context context, EnumSet<RealizedActivityStatus> iStateFilter)
                    throws Exception
    {

        _log.trace("getNumberOfRealized start");

        int numberOfChanges = 0;

        // The expansion starts from a BusinessObject built from the cached physical id, so that id
        // must already be loaded before this is called.
        BusinessObject bo = new BusinessObject(this._objectPhysicalId);

        StringList busSelect = new StringList();
        String statusSelect = "attribute[" + ChangeActionUtil.getProperty(context, "attribute_RealizedActivityStatus")
                        + "]";
        // The status is only selected when the filter does not accept every status
        boolean filterOnStatus = !iStateFilter.containsAll(EnumSet.allOf(RealizedActivityStatus.class));
        if (filterOnStatus) {
            // The status attribute is read from the expansion only when filterOnStatus is true.
            // The status comparison further down runs only on that same condition, so the
            // selectable is always present when it is read.
            busSelect.add(statusSelect);
        }
        busSelect.add("physicalid");

        StringList relSelect = new StringList();

        ExpandParams params = ExpandParams.getParams();
        params.setRelPattern(ChangeActionUtil.getRel_RealizedActivities(context));
        params.setTypePattern("*");
        params.setBusSelects(busSelect);
        params.setRelSelects(relSelect);
        // This expands one level, from this change action outward along the realized-activities
        // relationship, over all types including derived ones. Duplicates are prevented, so each
        // activity object is met at most once. A limit of 0 is passed through as the row limit.
        params.setGetTo(false);
        params.setGetFrom(true);
        params.setRecurse((short) 1);
        params.setObjWhere("");
        params.setRelWhere("");
        params.setLimit((short) 0);
        params.setCheckHidden(false);
        params.setPreventDuplicates(true);
        // Results are paged 1024 at a time through the iterator rather than loaded in one call.
        // The iterator is therefore closed in the finally block, even when reading a row throws.
        params.setPageSize((short) 1024);
        params.setDerivedTypes(true);
        ExpansionIterator it = null;
        try {
            it = bo.getExpansionIterator(context, params);

            // When getExpansionIterator returns null, nothing is counted and the method returns 0.
            while (it != null && it.hasNext()) {

                RelationshipWithSelect rws = it.next();

                BusinessObjectWithSelect boRealized = rws.getTarget();
                _log.trace("realized : {}", boRealized.getSelectData("physicalid"));

                // Counting rule: with an empty filter, or a filter that holds every status, each
                // expanded activity is counted. Otherwise an activity is counted once when its
                // status attribute equals the string form of one of the filter values. The break
                // stops a second match from counting it twice.
                if (!iStateFilter.isEmpty() && filterOnStatus) {
                    String currentStatus = boRealized.getSelectData(statusSelect);
                    for (RealizedActivityStatus next : iStateFilter) {
                        if (next.toString().equals(currentStatus)) {
                            _log.trace("is in filter");
                            numberOfChanges = numberOfChanges + 1;
                            break;
                        }
                    }
                }
                else {
                    _log.trace("no filter");
                    numberOfChanges = numberOfChanges + 1;
                }

            }
        }
        finally {
            if (it != null) {
                it.close();
            }
        }

        _log.trace("getNumberOfRealized end");
        return numberOfChanges;
    }

}
