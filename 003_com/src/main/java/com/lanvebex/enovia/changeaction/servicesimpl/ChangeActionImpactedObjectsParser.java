package com.lanvebex.enovia.changeaction.servicesimpl;

import com.lanvebex.enovia.changeaction.CAPointer.ProposedChanges.ProposedChange;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.IXOperationChangeStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.impl.ChangeAction;
import com.lanvebex.enovia.changeaction.impl.ChangeActionUtil;
import com.lanvebex.enovia.changeaction.impl.FlowDownActivity;
import com.lanvebex.enovia.changeaction.impl.FlowDownResolution;
import com.lanvebex.enovia.changeaction.proposedpointer.operation.OperationChangeStatus;
import com.lanvebex.enovia.changeaction.proposedpointer.proposedactivity.ProposedActivity;
import com.lanvebex.enovia.changeaction.proposedpointer.resolution.Resolution;
import com.lanvebex.enovia.changeaction.realized.RealizedActivity;
import com.lanvebex.enovia.changeaction.realized.RealizedChange;
import com.lanvebex.enovia.changeaction.realized.XRealizedActivityStatus;
import com.lanvebex.enovia.changeaction.realized.XRealizedOperationType;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.BusinessObjectHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.RelationshipHandler;
import com.lanvebex.enovia.unifiedchange.IOPointerTemplates.ResourceHandler;
import com.lanvebex.enovia.unifiedchange.queryutils.SingleRelationshipQuerySelectParams;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.RelationshipWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Collects the objects impacted by a change action
 */
public class ChangeActionImpactedObjectsParser {
    /**
     * XLogger
     */
    protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

    /**
     * class containing the different impacted objects sets
     */
    public static class ImpactedObjectsCollection {
        /**
         * set of resolutionIds
         */
        public Set<String> resolutionIds = new HashSet<>();

        /**
         * set of toReleaseIds
         */
        public Set<String> toReleaseIds = new HashSet<>();

        /**
         * set of toFIXInstanceIds
         */
        public Set<String> toFixInstanceIds = new HashSet<>();

        /**
         * set of deletedIds
         */
        public Set<String> deletedIds = new HashSet<>();

        /**
         * set of OBSOLETE Ids
         */
        public Set<String> obsoleteIds = new HashSet<>();

        /**
         * list of introduced instance connections
         */
        public List<INavBusConnection> introducedInstances = new ArrayList<>();
    }

    /**
     * ImpactedObjectsCollection : impactedObjectsCollection [GETTER]
     */
    private ImpactedObjectsCollection impactedObjectsCollection = new ImpactedObjectsCollection();

    /**
     * Getter of Property impactedObjectsCollection
     *
     * @return the impactedObjectsCollection
     */
    public ImpactedObjectsCollection getImpactedObjectsCollection() {
        // Returns the live collection, not a copy, so sets keep growing across repeated parse
        // calls on the same parser instance.
        return this.impactedObjectsCollection;
    }

    /**
     * Default constructor
     */
    public ChangeActionImpactedObjectsParser() {
        super();
    }

    /**
     * Parse the full change action to retrieve :
     * - id of resolutions (resolutionIds)
     * - id of objects to release (toReleaseIds)
     * - id of instances to fix (toFixInstanceIds)
     * - id of deleted and obsolete objects (deletedIds, obsoleteIds)
     * - introduced instances (introducedInstances)
     *
     * @param context context of the request
     * @param ca   change action to parse
     * @throws Exception if error
     */
    public void parseImpactedObjectsCA(Context context, ChangeAction ca) throws Exception {
        // Order matters: flow-down, then realized, then proposed; proposed parsing checks
        // deletedIds filled by the realized pass, so reordering would let deleted objects reach
        // toReleaseIds or obsoleteIds.
        _log.trace("parseImpactedObjectsCA start : {}", ca.getChangeActionPhysicalId());

        // get flow down & realized & proposed activities
        List<FlowDownActivity> flowDownActivities = (List<FlowDownActivity>) (List) ca.getFlowDownActivities(context, false);
        // Realized activities with status TRANSFERRED or REJECTED are excluded; every other status
        // is parsed.
        List<RealizedChange> listRealizedChange = (List<RealizedChange>) (List) ca.getInternalRealized(context,
                EnumSet.complementOf(EnumSet.of(XRealizedActivityStatus.TRANSFERRED, XRealizedActivityStatus.REJECTED)));
        List<ProposedChange> listProposedChange = (List<ProposedChange>) (List) ca.getInternalProposed(context);

        for (FlowDownActivity contextDataFlowDownActivity : flowDownActivities) {
            // Collect the resolutions of the flow down activity
            parseFlowdown(context, contextDataFlowDownActivity);
        }

        // Parse the realized changes
        for (RealizedChange realizedChange : listRealizedChange) {
            parseRealizedChange(context, realizedChange);
        }

        // Parse the proposed changes
        for (ProposedChange contextProposedChange : listProposedChange) {
            parseProposedChange(context, contextProposedChange);
        }

        //remove the deleted to release
        impactedObjectsCollection.toReleaseIds.removeAll(impactedObjectsCollection.deletedIds);

        // start to load udrel
        if (!impactedObjectsCollection.toReleaseIds.isEmpty()) {
            // Deleted ids were removed first so the completion-requested lookup is fed only
            // surviving objects; its results are added afterwards and are not filtered against
            // deletedIds again.
            ArrayList<String> testList = new ArrayList<>();
            testList.addAll(impactedObjectsCollection.toReleaseIds);
            // Skipped when nothing is to be released, avoiding a query with an empty input list.
            List<String> udrelObj = ChangeActionUtil.retrieveCompletionRequestedFromInputList(context, testList, "Change Control");

            impactedObjectsCollection.toReleaseIds.addAll(udrelObj);
        }

        _log.trace("parseImpactedObjectsCA end : {}", ca.getChangeActionPhysicalId());
    }

    /**
     * Parse a flowdown activity
     * add to resolution items
     *
     * @param context  context of the request
     * @param activity flow down activity to parse
     */
    public void parseFlowdown(Context context, FlowDownActivity activity) {
        _log.trace("parseFlowdown start: {}", activity.getPhysicalId());

        for (FlowDownResolution flowDownResolution : activity.getInternalFlowDownResolutions()) {

            // A resolution counts only when it is not proposed and has at least one valid
            // identifier; proposed resolutions are collected later from the proposed changes
            // instead.
            String resid = flowDownResolution.getPointedPhysicalId();
            boolean isProposed = flowDownResolution.isProposed();
            List<?> targetList = flowDownResolution.getValidIdentifiers();
            //Add non-proposed resolutions having valid identifiers in the list of resolution id
            if (!isProposed && !targetList.isEmpty())
                impactedObjectsCollection.resolutionIds.add(resid);

        }

        _log.trace("FlowDown processed resolutionIds : {}", impactedObjectsCollection.resolutionIds);
        _log.trace("parseFlowdown end: {}", activity.getPhysicalId());
    }

    /**
     * Parse a Realized activity
     *
     * @param context            context data
     * @param contextDataRealized realized change to parse
     * @throws Exception if error
     */
    public void parseRealizedChange(Context context, RealizedChange contextDataRealized) throws Exception {

        _log.trace("parseRealizedChange start: {}", contextDataRealized.getWhereHandler().getURI());

        for (RealizedActivity activity : contextDataRealized.getActivitiesInternal()) {

            // The where object is the source of the activity; when it is null only the after
            // handler is examined.
            BusinessObject contextActivityBO = activity.getWhere();
            ResourceHandler afterHandler = activity.getAfterHandler();
            ResourceHandler beforeHandler = activity.getBeforeHandler();
            String op = activity.getOperation();

            // source BO
            if (contextActivityBO != null) {

                //deleted items are tracked and removed from the toReleaseIds list
                if (activity.containsOneOfRealizedOperation(EnumSet.of(XRealizedOperationType.DELETE, XRealizedOperationType.DELETE_VERSION))
                        && beforeHandler != null && beforeHandler.getURI() != null && contextActivityBO.getObjectId() != null
                        && beforeHandler.getURI().equals(contextActivityBO.getObjectId())) {
                    // A delete counts only when the before handler points at the where object
                    // itself; deleting something else leaves the where object eligible for
                    // release.
                    impactedObjectsCollection.deletedIds.add(contextActivityBO.getObjectId());
                    // Removal here covers ids added by earlier activities; later additions are
                    // blocked by the deletedIds check below.
                    impactedObjectsCollection.toReleaseIds.remove(contextActivityBO.getObjectId() );
                }

                // Skip intent activities
                if (op.contains("Intent"))
                    continue;

                // Intent activities are skipped only after the delete check, so an intent delete
                // still marks the object as deleted.
                if (!impactedObjectsCollection.deletedIds.contains(contextActivityBO.getObjectId()))
                    impactedObjectsCollection.toReleaseIds.add(contextActivityBO.getObjectId());
                else
                    _log.trace("Where BO {} is already seen as a deleted reference", contextActivityBO.getObjectId());
            }

            // After Instance
            if (null != afterHandler && afterHandler instanceof BusinessObjectHandler) {
                // A business object after-handler is released without the deletedIds check applied
                // to the where object.
                impactedObjectsCollection.toReleaseIds.add(afterHandler.getURI());
            }

            // After for modify on instance
            if (null != afterHandler && afterHandler instanceof RelationshipHandler) {
                // A relationship after-handler is an instance; it is handled only if the
                // relationship still resolves to a non-empty physicalid.
                RelationshipHandler relHdlderAfter = afterHandler.getAsRelationshipHandler();

                // Check if the instance is found with a physical id
                boolean isFound = false;

                SingleRelationshipQuerySelectParams singleRelQque = new SingleRelationshipQuerySelectParams();
                singleRelQque.addPid(new String[]{afterHandler.getURI()});
                singleRelQque.addSelectable(new String[]{"physicalid"});

                RelationshipWithSelect iefRelationship = (RelationshipWithSelect) (Object) singleRelQque.query(context)
                        .getElementWithSelect(afterHandler.getURI());

                if(iefRelationship!=null){
                    String iefPID = iefRelationship.getSelectData("physicalid");
                    _log.trace("pid is {}", iefPID);
                    if(iefPID!=null && !iefPID.isEmpty()) {
                        isFound = true;
                        _log.trace("isFound{}", isFound);
                    }
                }

                // Give priority to fix instances
                if (isFound) {
                    // The frozen-instance check wins; the false-effectivity check is consulted
                    // only when the first setting is off, so an instance lands in at most one of
                    // the two collections.
                    if (ChangeActionUtil.isCheckOnInstanceFrozenRequiered(context)) {
                        // Get set of to fix instance
                        impactedObjectsCollection.toFixInstanceIds.add(afterHandler.getURI());
                    }
                    else if(ChangeActionUtil.isCheckOnInstanceFalseEffectivityRequiredForApproval(context)) {
                        // get list of introduced instances
                        INavBusProvider navBusProvider = NavigationServicesProvider.getNavBusProvider();
                        // Stored as a navigation connection object, not an id, because
                        // introducedInstances holds INavBusConnection values.
                        INavBusConnection createdInstanceConnection = navBusProvider
                                .createNavBusConnection(context, relHdlderAfter.getRelationship());
                        impactedObjectsCollection.introducedInstances.add(createdInstanceConnection);
                    }
                }
            }

        }

        _log.trace("Realized processed deletedIds : {}", impactedObjectsCollection.deletedIds);
        _log.trace("Realized processed toReleaseIds : {}", impactedObjectsCollection.toReleaseIds);
        _log.trace("Realized processed toFixInstanceIds : {}", impactedObjectsCollection.toFixInstanceIds);

        _log.trace("parseRealizedChange end: {}", contextDataRealized.getWhereHandler().getURI());
    }

    /**
     * Parse a proposed change
     *
     * @param context         context data
     * @param realizedChange proposed change to parse
     * @throws Exception if error
     */
    public void parseProposedChange(Context context, ProposedChange realizedChange) throws Exception {

        // Only proposed changes whose operation type is NONE are parsed; any other operation
        // returns before resolutions or activities are read.
        _log.trace("parseProposedChange start: {}", realizedChange.getPhysicalId());
        // We need to parse both : proposed change & activities

        // Only parse proposed changes without operation
        if(realizedChange.getOperation(context).getOperationType()!=XOperationType.NONE)
            return;

        // Parse the resolutions
        // do not handle external connection
        for (Resolution connectionResolution : realizedChange.getInternalConnectedResolutions(context).stream()
                .filter(c -> !c.isExternalPointer()).toList()) {

            // Add resolution
            impactedObjectsCollection.resolutionIds.addAll(connectionResolution.getInternalResourceHandlerList().stream().map(ResourceHandler::getURI).toList());
        }

        // External resolution pointers were filtered out above; every internal handler URI is
        // added as a resolution id.
        List<ProposedActivity> listActivities = realizedChange.getInternalActivitiesList(context);

        for (ProposedActivity parsedProposedActivity : listActivities) {
            Object op = parsedProposedActivity.getProposedActivityOperationCache();


            // Only activities whose cached operation is a change-status operation contribute;
            // other operation kinds are ignored.
            if(op instanceof OperationChangeStatus status) {

                // To Be and to release
                if(status.getTargetState()== IXOperationChangeStatus.TargetState.RELEASE && !impactedObjectsCollection.deletedIds.contains(status.getTargetHandler().getURI()))
                    impactedObjectsCollection.toReleaseIds.add(status.getTargetHandler().getURI());

                // Obsolete
                if(status.getTargetState()== IXOperationChangeStatus.TargetState.OBSOLETE && !impactedObjectsCollection.deletedIds.contains(status.getTargetHandler().getURI()))
                    impactedObjectsCollection.obsoleteIds.add(status.getTargetHandler().getURI());
            }
        }

        _log.trace("Proposed processed resolutionIds : {}", impactedObjectsCollection.resolutionIds);
        _log.trace("Proposed processed toReleaseIds : {}", impactedObjectsCollection.toReleaseIds);
        _log.trace("Proposed processed obsoleteIds : {}", impactedObjectsCollection.obsoleteIds);

        _log.trace("parseProposedChange end: {}", realizedChange.getPhysicalId());
    }
}
