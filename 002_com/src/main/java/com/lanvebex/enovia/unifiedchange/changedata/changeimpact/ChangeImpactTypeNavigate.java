/*
 * Turns each route from an object to its related change data into an enum constant that both
 * registers a navigation pattern in a CVNavigateParams and rebuilds ChangeImpact records from the
 * resulting CVGraph. The static getECM…ToQuery helpers select constants per category. Each
 * constant's getNavigatePattern adds a pattern keyed by the constant's name, and its
 * buildChangeImpactsListFromNode reads a graph starting from a given node. Each builder hops from
 * the start node over the same edge kinds and names its pattern lists, reading attributes whose
 * keys sit in the shared attributesToQuery list. Constants hold no mutable state, and
 * _FROM_CSL/_TO_CSL variants swap the first or last path hop for a CSL hop.
 */
package com.lanvebex.enovia.unifiedchange.changedata.changeimpact;

import com.lanvebex.enovia.changecommon.changeimpact.ECMChangeImpactType;
import com.lanvebex.enovia.changecommon.changeimpact.ECMDSLCChangeImpactType;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVEdge;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVGraph;
import com.lanvebex.enovia.unifiedchange.cvutils.graph.CVNode;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.CVNavigateParams;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromPath;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveFromRel;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToCSL;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToPath;
import com.lanvebex.enovia.unifiedchange.cvutils.navigate.primitive.NavigatePrimitiveToRel;
import com.lanvebex.enovia.unifiedchange.ecmutils.ECMUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import matrix.util.MatrixException;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * From each type, it is possible to get the ChangeImpact of this type starting from ChangeAction
 */
public enum ChangeImpactTypeNavigate implements ChangeImpactType {
    /**
     * Start node is an object that proposed activities name as their resolution. The builder goes
     * from it to each such activity, then to the change owning that activity, and also follows the
     * activity's where path, so every record carries change, proposed-change and where data. Both
     * category getters report RESOLUTION, which places this member in the RESOLUTION case of both
     * static lookups.
     */
    RESOLUTION_ITEM("Resolution Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            // Trace output only. The bracketed label is shared by all four resolution members, so
            // log lines alone do not tell them apart.
            _log.trace("getNavigatePattern start [Resolution Item]");
            // The pattern is keyed by name(), which differs per constant, while getTypeValue
            // returns "Resolution Item" for four members. Its hops run in this order: the Proposed
            // Activity.Resolution path from the start node, up the Proposed Activities relation,
            // back down that relation, then out along the Proposed Activity.Where path. The
            // builder looks up the same edge kinds and names, so a hop renamed here must be
            // renamed there as well.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Proposed Activity.Resolution"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Proposed Activity.Where"));
            _log.trace("getNavigatePattern end [Resolution Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Resolution Item]");
            // A new list per call. With no matching edges the loop never runs and this empty list
            // is returned, not null.
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // getFromNodes over a path edge named exactly as the pattern's first hop. The number
            // of elements in this set decides how many records come out, one per element.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Proposed Activity.Resolution"));
            // Each activity is resolved to one owner through its Proposed Activities parent and
            // one where node through its Proposed Activity.Where target, both by
            // iterator().next(). With several candidates only the first one the set yields is
            // used; with none, NoSuchElementException leaves this method and the records gathered
            // so far are dropped. Example: resolution object X, activity A, owner C and where W
            // give change fields from C, proposedChange fields from A and proposedWhere fields
            // from W.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode change = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedActivity, CVEdge.getPathNavEdge("Proposed Activity.Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact resolutionItem = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedActivity.getAttribute("physicalid"))
                        .proposedChangeStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedChangeOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedReasonForChange(proposedActivity.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(proposedActivityWhere.getAttribute("physicalid"))
                        .proposedWhereName(proposedActivityWhere.getAttribute("name"))
                        .proposedWhereTitle(proposedActivityWhere.getAttribute("ds6w:label"))
                        .proposedWhereType(proposedActivityWhere.getAttribute("type"))
                        .proposedWhereRevision(proposedActivityWhere.getAttribute("revision"))
                        .build();

                // Logs the owner change's physical id, so several records for one change log the
                // same id.
                _log.trace("Change Impact id : {}", resolutionItem.getChangePid());
                emptyChangeImpactList.add(resolutionItem);
            }

            _log.trace("buildChangeImpactsListFromNode end [Resolution Item]");
            // Record order follows the iteration order of the set that getFromNodes returned.
            return emptyChangeImpactList;
        }

        // Must agree with getECMChangeImpactTypeToQuery: that switch lists this member under
        // RESOLUTION, so changing the value here without moving the member there leaves the two
        // out of step.
        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.RESOLUTION;
        }
        
        // Resolution members have a DSLC category and so are returned by
        // getECMDSLCChangeImpactTypeToQuery for RESOLUTION. The change-request, impact-analysis
        // and investigation members report UNDEFINED instead.
        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.RESOLUTION;
        }
    },
    /**
     * Same records as RESOLUTION_ITEM, except the start node reaches its activities over a CSL
     * edge named "Proposed Activity Resolution" (a space where the path name has a dot). The where
     * object is still reached over the path, so its name, title, type and revision are all filled
     * in.
     */
    RESOLUTION_ITEM_FROM_CSL("Resolution Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Resolution Item]");
            // Only the first primitive differs from RESOLUTION_ITEM: navigateFromCSL replaces
            // navigateFromPath. The builder mirrors that with getCSLNavEdge for its first lookup,
            // and the Proposed Activities and Proposed Activity.Where hops are unchanged.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromCSL.navigateFromCSL("Proposed Activity Resolution"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Proposed Activity.Where"));
            _log.trace("getNavigatePattern end [Resolution Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Resolution Item]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // The name string must match the pattern's navigateFromCSL argument character for
            // character, since both name the same hop.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Proposed Activity Resolution"));
            // Body matches RESOLUTION_ITEM: one owner and one where node per activity through
            // iterator().next(), with NoSuchElementException thrown out of the method when either
            // set is empty.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode change = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedActivity, CVEdge.getPathNavEdge("Proposed Activity.Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact resolutionItem = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedActivity.getAttribute("physicalid"))
                        .proposedChangeStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedChangeOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedReasonForChange(proposedActivity.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(proposedActivityWhere.getAttribute("physicalid"))
                        .proposedWhereName(proposedActivityWhere.getAttribute("name"))
                        .proposedWhereTitle(proposedActivityWhere.getAttribute("ds6w:label"))
                        .proposedWhereType(proposedActivityWhere.getAttribute("type"))
                        .proposedWhereRevision(proposedActivityWhere.getAttribute("revision"))
                        .build();

                _log.trace("Change Impact id : {}", resolutionItem.getChangePid());
                emptyChangeImpactList.add(resolutionItem);
            }

            _log.trace("buildChangeImpactsListFromNode end [Resolution Item]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            // RESOLUTION again, so both static category lookups include this member alongside the
            // other three resolution variants.
            return ECMChangeImpactType.RESOLUTION;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.RESOLUTION;
        }
    },
    /**
     * The start hop is a path, as in RESOLUTION_ITEM, but the activity's where object is reached
     * over a CSL edge named "Proposed Activity Where". For that node the record keeps only
     * getPid(); the where object's name, title, type and revision are never set on the builder.
     */
    RESOLUTION_ITEM_TO_CSL("Resolution Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Resolution Item]");
            // The last primitive is navigateToCSL. The builder's where lookup uses getToNodes with
            // getCSLNavEdge of the same name to match it.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Proposed Activity.Resolution"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"))
                    .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                    .append(NavigatePrimitiveToCSL.navigateToCSL("Proposed Activity Where"));
            _log.trace("getNavigatePattern end [Resolution Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Resolution Item]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Proposed Activity.Resolution"));
            // Owner comes from the Proposed Activities parent and the where node from the CSL
            // edge, each by iterator().next(). An empty set on either lookup throws
            // NoSuchElementException out of this method.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode change = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedActivity, CVEdge.getCSLNavEdge("Proposed Activity Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact resolutionItem = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedActivity.getAttribute("physicalid"))
                        .proposedChangeStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedChangeOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedReasonForChange(proposedActivity.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(proposedActivityWhere.getPid())
                        .build();

                _log.trace("Change Impact id : {}", resolutionItem.getChangePid());
                emptyChangeImpactList.add(resolutionItem);
            }

            _log.trace("buildChangeImpactsListFromNode end [Resolution Item]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.RESOLUTION;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.RESOLUTION;
        }
    },
    /**
     * Both outer hops use CSL edges: activities are found from the start node over "Proposed
     * Activity Resolution" and the where node over "Proposed Activity Where". Records therefore
     * hold full change and activity data but only getPid() of the where node.
     */
    RESOLUTION_ITEM_FROM_TO_CSL("Resolution Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Resolution Item]");
            // Combines the first primitive of RESOLUTION_ITEM_FROM_CSL with the last of
            // RESOLUTION_ITEM_TO_CSL. The two middle relation hops are the same in all four
            // resolution variants.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Proposed Activity Resolution"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"))
                    .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                    .append(NavigatePrimitiveToCSL.navigateToCSL("Proposed Activity Where"));
            _log.trace("getNavigatePattern end [Resolution Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Resolution Item]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // The first lookup uses the CSL edge kind, matching navigateFromCSL in the pattern.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Proposed Activity Resolution"));
            // The where lookup uses the CSL edge kind too, so only getPid() is read from that node
            // below. Either lookup on an empty set throws NoSuchElementException.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode change = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedActivity, CVEdge.getCSLNavEdge("Proposed Activity Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact resolutionItem = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedActivity.getAttribute("physicalid"))
                        .proposedChangeStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedChangeOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedReasonForChange(proposedActivity.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(proposedActivityWhere.getPid())
                        .build();

                _log.trace("Change Impact id : {}", resolutionItem.getChangePid());
                emptyChangeImpactList.add(resolutionItem);
            }

            _log.trace("buildChangeImpactsListFromNode end [Resolution Item]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.RESOLUTION;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.RESOLUTION;
        }
    },
    /**
     * Start node is the object an activity names as its What. That activity sits under an
     * intermediate parent reached over Proposed Activities, and that parent sits under the change,
     * reached over the same relation again. The where object hangs off the intermediate parent.
     * Reports PROPOSED in both category views.
     */
    PROPOSED_ACTIVITY_WHAT_CHANGE("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Activity Change What]");
            // The count 2 on the Proposed Activities primitive pairs with the builder's two
            // successive getFromNodes calls over that relation (activity to parent, then parent to
            // grandparent). The ToRel and ToPath primitives that follow correspond to the where
            // lookup, which the builder runs from the intermediate parent rather than from the
            // activity.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Proposed Activity.What"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"), 2)
                .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Proposed Activity.Where"));
            _log.trace("getNavigatePattern end [Proposed Activity Change What]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Activity Change What]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // Activities linked to the start node by the Proposed Activity.What path; one record
            // per element.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Proposed Activity.What"));
            // Example: start X, activity A with a What edge to X, A's parent P, P's parent C and
            // P's where W. Change fields come from C, proposedChange fields from P,
            // proposedActivity fields from A and proposedWhere fields from W. All three lookups
            // use iterator().next(), so any empty set throws NoSuchElementException out of the
            // method.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Change parent (Change)
                CVNode change = graph.getFromNodes(proposedChange, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedChange, CVEdge.getPathNavEdge("Proposed Activity.Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedChange.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedChange.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedChange.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedChange.getAttribute("ecm_pa_reason_for_change"))
                        .proposedActivityPid(proposedActivity.getAttribute("physicalid"))
                        .proposedActivityOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedActivityStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedWherePid(proposedActivityWhere.getAttribute("physicalid"))
                        .proposedWhereName(proposedActivityWhere.getAttribute("name"))
                        .proposedWhereTitle(proposedActivityWhere.getAttribute("ds6w:label"))
                        .proposedWhereType(proposedActivityWhere.getAttribute("type"))
                        .proposedWhereRevision(proposedActivityWhere.getAttribute("revision"))
                        .build();

                // Logs the physical id of C, the top-level change, not that of the activity.
                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            // PROPOSED places this member in the PROPOSED case of getECMChangeImpactTypeToQuery,
            // next to the where-based members.
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            // Also PROPOSED in the DSLC view, so getECMDSLCChangeImpactTypeToQuery returns it. The
            // two switches list the same six proposed members.
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * Same two-level climb as PROPOSED_ACTIVITY_WHAT_CHANGE, but the start node reaches its
     * activities over a CSL edge named "Proposed Activity What". The where object is still reached
     * over the path and read in full.
     */
    PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_CSL("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Activity Change What]");
            // Only the first primitive changes, to navigateFromCSL. The count 2 and the last two
            // hops stay as in the path variant.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Proposed Activity What"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"), 2)
                    .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                    .append(NavigatePrimitiveToPath.navigateToPath("Proposed Activity.Where"));
            _log.trace("getNavigatePattern end [Proposed Activity Change What]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Activity Change What]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // CSL lookup by the same name as the pattern's first hop.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Proposed Activity What"));
            // Same three lookups as the path variant, each by iterator().next(): activity to
            // parent, parent to grandparent, and parent to where.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Change parent (Change)
                CVNode change = graph.getFromNodes(proposedChange, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedChange, CVEdge.getPathNavEdge("Proposed Activity.Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedChange.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedChange.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedChange.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedChange.getAttribute("ecm_pa_reason_for_change"))
                        .proposedActivityPid(proposedActivity.getAttribute("physicalid"))
                        .proposedActivityOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedActivityStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedWherePid(proposedActivityWhere.getAttribute("physicalid"))
                        .proposedWhereName(proposedActivityWhere.getAttribute("name"))
                        .proposedWhereTitle(proposedActivityWhere.getAttribute("ds6w:label"))
                        .proposedWhereType(proposedActivityWhere.getAttribute("type"))
                        .proposedWhereRevision(proposedActivityWhere.getAttribute("revision"))
                        .build();

                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * Path start as in PROPOSED_ACTIVITY_WHAT_CHANGE, but the intermediate parent's where object
     * is reached over a CSL edge, so only its getPid() is recorded.
     */
    PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Activity Change What]");
            // The final primitive is navigateToCSL, and the builder's where lookup uses the CSL
            // edge kind to match it.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Proposed Activity.What"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"), 2)
                    .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                    .append(NavigatePrimitiveToCSL.navigateToCSL("Proposed Activity Where"));
            _log.trace("getNavigatePattern end [Proposed Activity Change What]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Activity Change What]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Proposed Activity.What"));
            // The where lookup runs from the intermediate parent over the CSL edge. An empty
            // result there, or on either parent lookup, throws NoSuchElementException.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Change parent (Change)
                CVNode change = graph.getFromNodes(proposedChange, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedChange, CVEdge.getCSLNavEdge("Proposed Activity Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedChange.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedChange.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedChange.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedChange.getAttribute("ecm_pa_reason_for_change"))
                        .proposedActivityPid(proposedActivity.getAttribute("physicalid"))
                        .proposedActivityOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedActivityStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedWherePid(proposedActivityWhere.getPid())
                        .build();

                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * CSL on both outer hops: "Proposed Activity What" from the start node and "Proposed Activity
     * Where" from the intermediate parent. The record holds full change, parent and activity data
     * and only getPid() of the where node.
     */
    PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_TO_CSL("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Activity Change What]");
            // First primitive as in PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_CSL and last as in
            // PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL. The counted relation hop is shared by all four
            // What variants.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Proposed Activity What"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"), 2)
                    .append(NavigatePrimitiveToRel.navigateToRel("Proposed Activities"))
                    .append(NavigatePrimitiveToCSL.navigateToCSL("Proposed Activity Where"));
            _log.trace("getNavigatePattern end [Proposed Activity Change What]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Activity Change What]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // CSL lookup matching the pattern's first hop.
            Set<CVNode> proposedActivities = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Proposed Activity What"));
            // Three single-element lookups per activity, as in the other What variants. The where
            // lookup uses getCSLNavEdge, hence getPid() below.
            for (CVNode proposedActivity : proposedActivities) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedActivity, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Change parent (Change)
                CVNode change = graph.getFromNodes(proposedChange, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();
                // Find Proposed Activity Where
                CVNode proposedActivityWhere = graph.getToNodes(proposedChange, CVEdge.getCSLNavEdge("Proposed Activity Where")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(change.getAttribute("physicalid"))
                        .changeName(change.getAttribute("name"))
                        .changeTitle(change.getAttribute("ds6w:label"))
                        .changeType(change.getAttribute("type"))
                        .changeSeverity(change.getAttribute("ecm_chg_severity"))
                        .changeOwner(change.getAttribute("owner"))
                        .changePolicy(change.getAttribute("policy_tag"))
                        .changeCurrentState(change.getAttribute("current"))
                        .proposedChangePid(proposedChange.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedChange.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedChange.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedChange.getAttribute("ecm_pa_reason_for_change"))
                        .proposedActivityPid(proposedActivity.getAttribute("physicalid"))
                        .proposedActivityOperation(proposedActivity.getAttribute("ecm_pa_proposed_operation"))
                        .proposedActivityStatus(proposedActivity.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedWherePid(proposedActivityWhere.getPid())
                        .build();

                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * Start node is itself a where object. The route reaches the activities pointing at it over
     * the Proposed Activity.Where path and climbs once to their owner, so only two hops are
     * needed. Reports PROPOSED in both category views.
     */
    PROPOSED_WHERE_CHANGE("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Change Where]");
            // No ToRel or ToPath primitives here, because the where data is the start node's own
            // attributes; the builder reads caNode for the proposedWhere fields.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Proposed Activity.Where"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"));
           _log.trace("getNavigatePattern end [Proposed Change Where]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Change Where]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // Each element is the node across a Proposed Activity.Where edge. Its ecm_pa_*
            // attributes fill the proposedChange fields, and its Proposed Activities parent fills
            // the change fields.
            Set<CVNode> proposedWheres = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Proposed Activity.Where"));
            // Example: where object W (caNode), activity A linked to W and owner C give change
            // fields from C, proposedChange fields from A and proposedWhere fields from W. The
            // owner lookup uses iterator().next() and throws NoSuchElementException when A has no
            // parent in the graph.
            for (CVNode proposedWhere : proposedWheres) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedWhere, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute("physicalid"))
                        .changeName(proposedChange.getAttribute("name"))
                        .changeTitle(proposedChange.getAttribute("ds6w:label"))
                        .changeType(proposedChange.getAttribute("type"))
                        .changeSeverity(proposedChange.getAttribute("ecm_chg_severity"))
                        .changeOwner(proposedChange.getAttribute("owner"))
                        .changePolicy(proposedChange.getAttribute("policy_tag"))
                        .changeCurrentState(proposedChange.getAttribute("current"))
                        .proposedChangePid(proposedWhere.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedWhere.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedWhere.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedWhere.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(caNode.getAttribute("physicalid"))
                        .proposedWhereName(caNode.getAttribute("name"))
                        .proposedWhereTitle(caNode.getAttribute("ds6w:label"))
                        .proposedWhereType(caNode.getAttribute("type"))
                        .proposedWhereRevision(caNode.getAttribute("revision"))
                        .build();

                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change Where]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * As PROPOSED_WHERE_CHANGE, but activities are reached from the start node over a CSL edge
     * named "Proposed Activity Where". The where fields then shrink to caNode.getPid(); no name,
     * title, type or revision are set.
     */
    PROPOSED_WHERE_CHANGE_FROM_CSL("Proposed Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Proposed Change Where]");
            // Two primitives as in the path variant, with navigateFromCSL replacing
            // navigateFromPath.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Proposed Activity Where"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Proposed Activities"));
            _log.trace("getNavigatePattern end [Proposed Change Where]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Change Where]");
            List<ChangeImpact> emptyChangeImpactList = new ArrayList<ChangeImpact>();

            // CSL lookup by the same name as the pattern's first hop.
            Set<CVNode> proposedWheres = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Proposed Activity Where"));
            // One owner per activity by iterator().next(). proposedWherePid below uses getPid() on
            // the start node instead of its physicalid attribute.
            for (CVNode proposedWhere : proposedWheres) {
                // Find Proposed Activity parent (Change)
                CVNode proposedChange = graph.getFromNodes(proposedWhere, CVEdge.getRelNavEdge("Proposed Activities")).iterator().next();

                // Construct Collection Item
                ChangeImpact proposedModChangeOID = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute("physicalid"))
                        .changeName(proposedChange.getAttribute("name"))
                        .changeTitle(proposedChange.getAttribute("ds6w:label"))
                        .changeType(proposedChange.getAttribute("type"))
                        .changeSeverity(proposedChange.getAttribute("ecm_chg_severity"))
                        .changeOwner(proposedChange.getAttribute("owner"))
                        .changePolicy(proposedChange.getAttribute("policy_tag"))
                        .changeCurrentState(proposedChange.getAttribute("current"))
                        .proposedChangePid(proposedWhere.getAttribute("physicalid"))
                        .proposedChangeOperation(proposedWhere.getAttribute("ecm_pa_proposed_operation"))
                        .proposedChangeStatus(proposedWhere.getAttribute("ecm_pa_proposed_activity_status"))
                        .proposedReasonForChange(proposedWhere.getAttribute("ecm_pa_reason_for_change"))
                        .proposedWherePid(caNode.getPid())
                        .build();

                _log.trace("Change Impact id : {}", proposedModChangeOID.getChangePid());
                emptyChangeImpactList.add(proposedModChangeOID);
            }

            _log.trace("buildChangeImpactsListFromNode end [Proposed Change Where]");
            return emptyChangeImpactList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.PROPOSED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.PROPOSED;
        }
    },
    /**
     * Start node is the where object of realized activities. The route reaches each activity over
     * the Realized Activity.Where path, climbs to its change over Realized Activities and follows
     * the activity's Realized Activity.After path. Records therefore carry change, activity, where
     * (the start node) and after data. Reports REALIZED in both views.
     */
    REALIZED_WHERE_AFTER_CHANGE("Realized Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Realized Change Where]");
            // Four primitives in the same shape as RESOLUTION_ITEM, using the Realized relation
            // and paths: Where from the start node, up and down Realized Activities, then out
            // along After.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Realized Activity.Where"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Realized Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Realized Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Realized Activity.After"));
            _log.trace("getNavigatePattern end [Realized Change Where]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change Where]");
            // Filled from inside the lambda below. The local is never reassigned, which is what
            // lets the lambda capture it.
            List<ChangeImpact> changeImpacts = new ArrayList<ChangeImpact>();

            // Activities linked to the start node by the Realized Activity.Where path.
            Set<CVNode> realizedWheres = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Realized Activity.Where"));
            for (CVNode realizedWhere : realizedWheres) {
                // The body runs as a lambda passed to ECMUtils.ignoreException, so the return at
                // the status check ends only this activity's lambda and the loop goes on, much
                // like continue. Inside the lambda, this is still the enum constant, which
                // impactType(this) relies on. How an exception thrown in the body is handled is
                // left to that helper, unlike builders without the wrapper, where it leaves the
                // method.
                ECMUtils.ignoreException(() -> {

                    // Check Realized Where Activity Status
                    String realizedWhereActivityStatus = realizedWhere.getAttribute("ecm_ra_realized_activity_status");
                    // Exact, case-sensitive comparison: status "Transferred" or "Rejected" yields
                    // no record, and any other value proceeds. equals is called on the attribute
                    // value itself, so a null status throws NullPointerException inside the
                    // lambda.
                    if (realizedWhereActivityStatus.equals("Transferred") || realizedWhereActivityStatus.equals("Rejected")) {
                        // Avoid "Transferred" & "Rejected" Realized Activities
                        return;
                    }
                    // Find Realized Activity parent (Change)
                    CVNode realizedChange = graph.getFromNodes(realizedWhere, CVEdge.getRelNavEdge("Realized Activities")).iterator().next();

                    // Find Realized Activity After
                    CVNode realizedAfter = graph.getToNodes(realizedWhere, CVEdge.getPathNavEdge("Realized Activity.After")).iterator().next();

                    // Construct Collection Item
                    ChangeImpact changeImpact = new ChangeImpact.Builder()
                            .impactType(this)
                            .changePid(realizedChange.getAttribute("physicalid"))
                            .changeName(realizedChange.getAttribute("name"))
                            .changeTitle(realizedChange.getAttribute("ds6w:label"))
                            .changeType(realizedChange.getAttribute("type"))
                            .changeSeverity(realizedChange.getAttribute("ecm_chg_severity"))
                            .changeOwner(realizedChange.getAttribute("owner"))
                            .changePolicy(realizedChange.getAttribute("policy_tag"))
                            .changeCurrentState(realizedChange.getAttribute("current"))
                            .realizedChangePid(realizedWhere.getAttribute("physicalid"))
                            .realizedOperation(realizedWhere.getAttribute("ecm_ra_operation_summary"))
                            .realizedReasonForChange(realizedWhere.getAttribute("description"))
                            .realizedWherePid(caNode.getAttribute("physicalid"))
                            .realizedWhereName(caNode.getAttribute("name"))
                            .realizedWhereTitle(caNode.getAttribute("ds6w:label"))
                            .realizedWhereType(caNode.getAttribute("type"))
                            .realizedWhereRevision(caNode.getAttribute("revision"))
                            .realizedAfterPid(realizedAfter.getAttribute("physicalid"))
                            .realizedAfterName(realizedAfter.getAttribute("name"))
                            .realizedAfterTitle(realizedAfter.getAttribute("ds6w:label"))
                            .realizedAfterType(realizedAfter.getAttribute("type"))
                            .realizedAfterRevision(realizedAfter.getAttribute("revision"))
                            .build();
                    // Example: where object W (caNode), activity A that is neither Transferred nor
                    // Rejected, owner C and after object F. Change fields come from C; realized
                    // fields come from A, with the operation from ecm_ra_operation_summary and the
                    // reason from description. Where fields come from W and after fields from F.
                    _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                    // Reached only after every lookup in the body has succeeded, so an activity
                    // whose owner or after lookup fails contributes no record.
                    changeImpacts.add(changeImpact);
                });
            }

            _log.trace("buildChangeImpactsListFromNode end [Realized Change Where]");
            return changeImpacts;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            // REALIZED in getECMChangeImpactTypeToQuery, together with the other three realized
            // members.
            return ECMChangeImpactType.REALIZED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.REALIZED;
        }
    },
    /**
     * Mirror of REALIZED_WHERE_AFTER_CHANGE with the Before path in place of After. The start node
     * is the where object, and the fourth hop reaches the object the activity names as Before.
     */
    REALIZED_WHERE_BEFORE_CHANGE("Realized Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Realized Change Where]");
            // Differs from REALIZED_WHERE_AFTER_CHANGE only in the last primitive, Realized
            // Activity.Before.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Realized Activity.Where"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Realized Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Realized Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Realized Activity.Before"));
            _log.trace("getNavigatePattern end [Realized Change Where]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change Where]");
            List<ChangeImpact> changeImpacts = new ArrayList<ChangeImpact>();

            // Same Where lookup as the After variant. When both members are queried, one activity
            // with both Before and After edges yields two separate records, one from each member.
            Set<CVNode> realizedWheres = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Realized Activity.Where"));
            for (CVNode realizedWhere : realizedWheres) {
                // Same lambda wrapping as REALIZED_WHERE_AFTER_CHANGE: return skips just this
                // activity, and the record is added only when every step of the body completes.
                ECMUtils.ignoreException(() -> {

                    // Check Realized Where Activity Status
                    String realizedWhereActivityStatus = realizedWhere.getAttribute("ecm_ra_realized_activity_status");
                    // Same exact-match filter on "Transferred" and "Rejected" as the After
                    // variant.
                    if (realizedWhereActivityStatus.equals("Transferred") || realizedWhereActivityStatus.equals("Rejected")) {
                        // Avoid "Transferred" & "Rejected" Realized Activities
                        return;
                    }
                    // Find Realized Activity parent (Change)
                    CVNode realizedChange = graph.getFromNodes(realizedWhere, CVEdge.getRelNavEdge("Realized Activities")).iterator().next();

                    // Find Realized Activity Before
                    CVNode realizedBefore = graph.getToNodes(realizedWhere, CVEdge.getPathNavEdge("Realized Activity.Before")).iterator().next();

                    // Construct Collection Item
                    ChangeImpact changeImpact = new ChangeImpact.Builder()
                            .impactType(this)
                            .changePid(realizedChange.getAttribute("physicalid"))
                            .changeName(realizedChange.getAttribute("name"))
                            .changeTitle(realizedChange.getAttribute("ds6w:label"))
                            .changeType(realizedChange.getAttribute("type"))
                            .changeSeverity(realizedChange.getAttribute("ecm_chg_severity"))
                            .changeOwner(realizedChange.getAttribute("owner"))
                            .changePolicy(realizedChange.getAttribute("policy_tag"))
                            .changeCurrentState(realizedChange.getAttribute("current"))
                            .realizedChangePid(realizedWhere.getAttribute("physicalid"))
                            .realizedOperation(realizedWhere.getAttribute("ecm_ra_operation_summary"))
                            .realizedReasonForChange(realizedWhere.getAttribute("description"))
                            .realizedWherePid(caNode.getAttribute("physicalid"))
                            .realizedWhereName(caNode.getAttribute("name"))
                            .realizedWhereTitle(caNode.getAttribute("ds6w:label"))
                            .realizedWhereType(caNode.getAttribute("type"))
                            .realizedWhereRevision(caNode.getAttribute("revision"))
                            .realizedBeforePid(realizedBefore.getAttribute("physicalid"))
                            .realizedBeforeName(realizedBefore.getAttribute("name"))
                            .realizedBeforeTitle(realizedBefore.getAttribute("ds6w:label"))
                            .realizedBeforeType(realizedBefore.getAttribute("type"))
                            .realizedBeforeRevision(realizedBefore.getAttribute("revision"))
                            .build();
                    // Example: where W (caNode), activity A, owner C and before object B give
                    // where fields from W and before fields from B, with the rest filled as in the
                    // After variant.
                    _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                    changeImpacts.add(changeImpact);
                });            }

            _log.trace("buildChangeImpactsListFromNode end [Realized Change Where]");
            return changeImpacts;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.REALIZED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.REALIZED;
        }
    },
    /**
     * Start node is the object that realized activities name as Before. The route reaches each
     * activity over the Realized Activity.Before path, its change over Realized Activities and its
     * where object over Realized Activity.Where. The before fields of the record come from the
     * start node itself.
     */
    REALIZED_BEFORE_CHANGE("Realized Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Realized Change Before]");
            // Same shape as the where-based realized patterns with the paths swapped: Before
            // first, Where last.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Realized Activity.Before"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Realized Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Realized Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Realized Activity.Where"));
            _log.trace("getNavigatePattern end [Realized Change Before]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change Before]");
            List<ChangeImpact> changeImpacts = new ArrayList<ChangeImpact>();

            // Activities linked to the start node by the Realized Activity.Before path.
            Set<CVNode> realizedBefores = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Realized Activity.Before"));
            for (CVNode realizedBefore : realizedBefores) {
                // Lambda wrapping as in the other realized members. A Transferred or Rejected
                // activity is skipped by returning from the lambda.
                ECMUtils.ignoreException(() -> {

                    // Check Realized Before Activity Status
                    String realizedBeforeActivityStatus = realizedBefore.getAttribute("ecm_ra_realized_activity_status");
                    // Same case-sensitive status filter as the where-based realized members,
                    // applied to the activity reached from the before object.
                    if (realizedBeforeActivityStatus.equals("Transferred") || realizedBeforeActivityStatus.equals("Rejected")) {
                        // Avoid "Transferred" & "Rejected" Realized Activities
                        return;
                    }

                    // Find Realized Activity parent (Change)
                    CVNode realizedChange = graph.getFromNodes(realizedBefore, CVEdge.getRelNavEdge("Realized Activities")).iterator().next();

                    // Find Realized Activity Where
                    CVNode realizedWhere = graph.getToNodes(realizedBefore, CVEdge.getPathNavEdge("Realized Activity.Where")).iterator().next();

                    // Construct Collection Item
                    ChangeImpact changeImpact = new ChangeImpact.Builder()
                            .impactType(this)
                            .changePid(realizedChange.getAttribute("physicalid"))
                            .changeName(realizedChange.getAttribute("name"))
                            .changeTitle(realizedChange.getAttribute("ds6w:label"))
                            .changeType(realizedChange.getAttribute("type"))
                            .changeSeverity(realizedChange.getAttribute("ecm_chg_severity"))
                            .changeOwner(realizedChange.getAttribute("owner"))
                            .changePolicy(realizedChange.getAttribute("policy_tag"))
                            .changeCurrentState(realizedChange.getAttribute("current"))
                            .realizedChangePid(realizedBefore.getAttribute("physicalid"))
                            .realizedOperation(realizedBefore.getAttribute("ecm_ra_operation_summary"))
                            .realizedReasonForChange(realizedBefore.getAttribute("description"))
                            .realizedWherePid(realizedWhere.getAttribute("physicalid"))
                            .realizedWhereName(realizedWhere.getAttribute("name"))
                            .realizedWhereTitle(realizedWhere.getAttribute("ds6w:label"))
                            .realizedWhereType(realizedWhere.getAttribute("type"))
                            .realizedWhereRevision(realizedWhere.getAttribute("revision"))
                            .realizedBeforePid(caNode.getAttribute("physicalid"))
                            .realizedBeforeName(caNode.getAttribute("name"))
                            .realizedBeforeTitle(caNode.getAttribute("ds6w:label"))
                            .realizedBeforeType(caNode.getAttribute("type"))
                            .realizedBeforeRevision(caNode.getAttribute("revision"))
                            .build();
                    // Example: before object B (caNode), activity A, owner C and where W give
                    // where fields from W and before fields from B; no after fields are set.
                    _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                    changeImpacts.add(changeImpact);
                });
            }

            _log.trace("buildChangeImpactsListFromNode end [Realized Change Before]");
            return changeImpacts;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.REALIZED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.REALIZED;
        }
    },
    /**
     * Counterpart of REALIZED_BEFORE_CHANGE for the After path. The start node is the object named
     * as After, and it fills the after fields of each record.
     */
    REALIZED_AFTER_CHANGE("Realized Change") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Realized Change After]");
            // Realized Activity.After first and Realized Activity.Where last; the builder looks up
            // both by the same names.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Realized Activity.After"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Realized Activities"))
                .append(NavigatePrimitiveToRel.navigateToRel("Realized Activities"))
                .append(NavigatePrimitiveToPath.navigateToPath("Realized Activity.Where"));
            _log.trace("getNavigatePattern start [Realized Change After]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change After]");
            List<ChangeImpact> changeImpacts = new ArrayList<ChangeImpact>();

            // Activities linked to the start node by the Realized Activity.After path.
            Set<CVNode> realizedAfters = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Realized Activity.After"));
            for (CVNode realizedAfter : realizedAfters) {
                // Same lambda wrapping and status filter as the other realized members, so skipped
                // or failing activities add nothing to changeImpacts.
                ECMUtils.ignoreException(() -> {

                    // Check Realized After Activity Status
                    String realizedAfterActivityStatus = realizedAfter.getAttribute("ecm_ra_realized_activity_status");
                    if (realizedAfterActivityStatus.equals("Transferred") || realizedAfterActivityStatus.equals("Rejected")) {
                        // Avoid "Transferred" & "Rejected" Realized Activities
                        return;
                    }

                    // Find Realized Activity parent (Change)
                    CVNode realizedChange = graph.getFromNodes(realizedAfter, CVEdge.getRelNavEdge("Realized Activities")).iterator().next();

                    // Find Realized Activity Where
                    CVNode realizedWhere = graph.getToNodes(realizedAfter, CVEdge.getPathNavEdge("Realized Activity.Where")).iterator().next();

                    // Construct Collection Item
                    ChangeImpact changeImpact = new ChangeImpact.Builder()
                            .impactType(this)
                            .changePid(realizedChange.getAttribute("physicalid"))
                            .changeName(realizedChange.getAttribute("name"))
                            .changeTitle(realizedChange.getAttribute("ds6w:label"))
                            .changeType(realizedChange.getAttribute("type"))
                            .changeSeverity(realizedChange.getAttribute("ecm_chg_severity"))
                            .changeOwner(realizedChange.getAttribute("owner"))
                            .changePolicy(realizedChange.getAttribute("policy_tag"))
                            .changeCurrentState(realizedChange.getAttribute("current"))
                            .realizedChangePid(realizedAfter.getAttribute("physicalid"))
                            .realizedOperation(realizedAfter.getAttribute("ecm_ra_operation_summary"))
                            .realizedReasonForChange(realizedAfter.getAttribute("description"))
                            .realizedWherePid(realizedWhere.getAttribute("physicalid"))
                            .realizedWhereName(realizedWhere.getAttribute("name"))
                            .realizedWhereTitle(realizedWhere.getAttribute("ds6w:label"))
                            .realizedWhereType(realizedWhere.getAttribute("type"))
                            .realizedWhereRevision(realizedWhere.getAttribute("revision"))
                            .realizedAfterPid(caNode.getAttribute("physicalid"))
                            .realizedAfterName(caNode.getAttribute("name"))
                            .realizedAfterTitle(caNode.getAttribute("ds6w:label"))
                            .realizedAfterType(caNode.getAttribute("type"))
                            .realizedAfterRevision(caNode.getAttribute("revision"))
                            .build();
                    _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                    // Example: after object F (caNode), activity A, owner C and where W give where
                    // fields from W and after fields from F; no before fields are set.
                    changeImpacts.add(changeImpact);
                });
            }

            _log.trace("buildChangeImpactsListFromNode end [Realized Change After]");
            return changeImpacts;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.REALIZED;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.REALIZED;
        }
    },
    /**
     * Single-hop route: from the start node over the Change Request.Affected Item path to the node
     * on the other side, whose own attributes become the change fields. No activity or where data
     * is recorded. Reports CHANGE_REQUEST in the ECM view and UNDEFINED in the DSLC view.
     */
    AFFECTED_ITEM("Affected Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Affected Item]");
            // One primitive only. There is no parent to climb to, since the node across the edge
            // already carries the change attributes.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Change Request.Affected Item"));
            _log.trace("getNavigatePattern end [Affected Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Affected Item]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Change Request.Affected Item edges. Each yields one record, and there
            // are no further lookups that could throw.
            Set<CVNode> affectedItems = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Change Request.Affected Item"));
            for (CVNode affectedItem : affectedItems) {

                // Only the change-level builder methods are called; every other field of the
                // record is left at whatever the builder holds by default.
                ChangeImpact changeImpact = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(affectedItem.getAttribute("physicalid"))
                        .changeName(affectedItem.getAttribute("name"))
                        .changeTitle(affectedItem.getAttribute("ds6w:label"))
                        .changeType(affectedItem.getAttribute("type"))
                        .changeSeverity(affectedItem.getAttribute("ecm_chg_severity"))
                        .changeOwner(affectedItem.getAttribute("owner"))
                        .changePolicy(affectedItem.getAttribute("policy_tag"))
                        .changeCurrentState(affectedItem.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                emptyImpactsList.add(changeImpact);
            }

            _log.trace("buildChangeImpactsListFromNode end [Affected Item]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.CHANGE_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            // UNDEFINED has no case in getECMDSLCChangeImpactTypeToQuery, so that lookup never
            // returns this member.
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * As AFFECTED_ITEM, but over a CSL edge named "Change Request Affected Item".
     */
    AFFECTED_ITEM_FROM_CSL("Affected Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Affected Item]");
            // navigateFromCSL replaces the path primitive, and the builder uses getCSLNavEdge with
            // the same name.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Change Request Affected Item"));
            _log.trace("getNavigatePattern end [Affected Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Affected Item]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // CSL lookup matching the pattern's only hop.
            Set<CVNode> affectedItems = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Change Request Affected Item"));
            // One record per node across the CSL edge, filled from that node's own attributes.
            for (CVNode affectedItem : affectedItems) {

                ChangeImpact changeImpact = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(affectedItem.getAttribute("physicalid"))
                        .changeName(affectedItem.getAttribute("name"))
                        .changeTitle(affectedItem.getAttribute("ds6w:label"))
                        .changeType(affectedItem.getAttribute("type"))
                        .changeSeverity(affectedItem.getAttribute("ecm_chg_severity"))
                        .changeOwner(affectedItem.getAttribute("owner"))
                        .changePolicy(affectedItem.getAttribute("policy_tag"))
                        .changeCurrentState(affectedItem.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", changeImpact.getChangePid());
                emptyImpactsList.add(changeImpact);
            }

            _log.trace("buildChangeImpactsListFromNode end [Affected Item]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.CHANGE_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Start node is an impact basis. The route reaches the node across the Abstract Change
     * Analysis.Impact Basis path and climbs its Change Analysis relation to the owner, whose
     * attributes fill the record. Reports IMPACT_ANALYSIS in the ECM view and UNDEFINED in the
     * DSLC view.
     */
    IMPACT_BASIS("Impact Basis") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impact Basis]");
            // Two primitives: the path hop, then the Change Analysis relation up to the owner.
            // They match the builder's two getFromNodes calls.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Change Analysis.Impact Basis"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Change Analysis"));
            _log.trace("getNavigatePattern start [Impact Basis]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Impact Basis]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Abstract Change Analysis.Impact Basis edges from the start node.
            Set<CVNode> impactBasis = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Change Analysis.Impact Basis"));
            for (CVNode impactBasi : impactBasis) {

                // iterator().next() keeps one Change Analysis parent, and an empty set throws
                // NoSuchElementException out of the method. Example: basis X, analysis node N and
                // owner A give change fields from A; nothing from N is stored.
                CVNode biChangeAction = graph.getFromNodes(impactBasi, CVEdge.getRelNavEdge("Change Analysis")).iterator().next();

                // Construct Collection Item
                ChangeImpact impactBasisCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(biChangeAction.getAttribute("physicalid"))
                        .changeName(biChangeAction.getAttribute("name"))
                        .changeTitle(biChangeAction.getAttribute("ds6w:label"))
                        .changeType(biChangeAction.getAttribute("type"))
                        .changeSeverity(biChangeAction.getAttribute("ecm_chg_severity"))
                        .changeOwner(biChangeAction.getAttribute("owner"))
                        .changePolicy(biChangeAction.getAttribute("policy_tag"))
                        .changeCurrentState(biChangeAction.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", impactBasisCA.getChangePid());
                emptyImpactsList.add(impactBasisCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impact Basis]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            // IMPACT_ANALYSIS groups this member with IMPACTED_ITEM and the two CSL variants.
            return ECMChangeImpactType.IMPACT_ANALYSIS;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * As IMPACT_BASIS, with a CSL edge named "Abstract Change Analysis Impact Basis" as the first
     * hop.
     */
    IMPACT_BASIS_FROM_CSL("Impact Basis") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impact Basis]");
            // Only the first primitive differs from IMPACT_BASIS; the Change Analysis relation hop
            // is unchanged.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Abstract Change Analysis Impact Basis"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Change Analysis"));
            _log.trace("getNavigatePattern start [Impact Basis]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Impact Basis]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // CSL lookup by the same name as the pattern's first hop.
            Set<CVNode> impactBasis = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Abstract Change Analysis Impact Basis"));
            for (CVNode impactBasi : impactBasis) {

                // Single Change Analysis parent by iterator().next(), with NoSuchElementException
                // on an empty set, as in IMPACT_BASIS.
                CVNode biChangeAction = graph.getFromNodes(impactBasi, CVEdge.getRelNavEdge("Change Analysis")).iterator().next();

                // Construct Collection Item
                ChangeImpact impactBasisCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(biChangeAction.getAttribute("physicalid"))
                        .changeName(biChangeAction.getAttribute("name"))
                        .changeTitle(biChangeAction.getAttribute("ds6w:label"))
                        .changeType(biChangeAction.getAttribute("type"))
                        .changeSeverity(biChangeAction.getAttribute("ecm_chg_severity"))
                        .changeOwner(biChangeAction.getAttribute("owner"))
                        .changePolicy(biChangeAction.getAttribute("policy_tag"))
                        .changeCurrentState(biChangeAction.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", impactBasisCA.getChangePid());
                emptyImpactsList.add(impactBasisCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impact Basis]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.IMPACT_ANALYSIS;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Same route shape as IMPACT_BASIS, over the Abstract Change Analysis.Impacted Item path.
     * Records hold only the fields of the node reached over Change Analysis.
     */
    IMPACTED_ITEM("Impacted Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impacted Item]");
            // Path hop, then the Change Analysis relation, matching the builder's two lookups.
            navigateParams.createPattern(this.name())
                .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Change Analysis.Impacted Item"))
                .append(NavigatePrimitiveFromRel.navigateFromRel("Change Analysis"));
            _log.trace("getNavigatePattern start [Impacted Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Impacted Item]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Abstract Change Analysis.Impacted Item edges from the start node.
            Set<CVNode> impactedItem = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Change Analysis.Impacted Item"));
            for (CVNode impactedItems : impactedItem) {

                // One Change Analysis parent per element by iterator().next(). An empty set throws
                // NoSuchElementException and the partial list is dropped.
                CVNode biChangeAction = graph.getFromNodes(impactedItems, CVEdge.getRelNavEdge("Change Analysis")).iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(biChangeAction.getAttribute("physicalid"))
                        .changeName(biChangeAction.getAttribute("name"))
                        .changeTitle(biChangeAction.getAttribute("ds6w:label"))
                        .changeType(biChangeAction.getAttribute("type"))
                        .changeSeverity(biChangeAction.getAttribute("ecm_chg_severity"))
                        .changeOwner(biChangeAction.getAttribute("owner"))
                        .changePolicy(biChangeAction.getAttribute("policy_tag"))
                        .changeCurrentState(biChangeAction.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impacted Item]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.IMPACT_ANALYSIS;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * As IMPACTED_ITEM, with a CSL edge named "Abstract Change Analysis Impacted Item" as the
     * first hop.
     */
    IMPACTED_ITEM_FROM_CSL("Impacted Item") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impacted Item]");
            // navigateFromCSL replaces the path primitive, and the relation hop is unchanged.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromCSL.navigateFromCSL("Abstract Change Analysis Impacted Item"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Change Analysis"));
            _log.trace("getNavigatePattern start [Impacted Item]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) {
            _log.trace("buildChangeImpactsListFromNode start [Impacted Item]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // CSL lookup matching the pattern's first hop.
            Set<CVNode> impactedItem = graph.getFromNodes(caNode, CVEdge.getCSLNavEdge("Abstract Change Analysis Impacted Item"));
            for (CVNode impactedItems : impactedItem) {

                // Same single-parent lookup as IMPACTED_ITEM.
                CVNode biChangeAction = graph.getFromNodes(impactedItems, CVEdge.getRelNavEdge("Change Analysis")).iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(biChangeAction.getAttribute("physicalid"))
                        .changeName(biChangeAction.getAttribute("name"))
                        .changeTitle(biChangeAction.getAttribute("ds6w:label"))
                        .changeType(biChangeAction.getAttribute("type"))
                        .changeSeverity(biChangeAction.getAttribute("ecm_chg_severity"))
                        .changeOwner(biChangeAction.getAttribute("owner"))
                        .changePolicy(biChangeAction.getAttribute("policy_tag"))
                        .changeCurrentState(biChangeAction.getAttribute("current"))
                        .build();

                _log.trace("Change Impact id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impacted Item]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.IMPACT_ANALYSIS;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Three-hop route: from the start node over the Impacted By IR path, up the Disposition
     * relation, then up the Scope Analysis relation. The top node fills the change fields, and the
     * two intermediate nodes supply the scope and disposition data. Reports INVESTIGATION_REQUEST
     * in the ECM view and UNDEFINED in the DSLC view.
     */
    IMPACTED_BY_DISPOSITION("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impacted By Disposition]");
            // Three primitives, matching the builder's three getFromNodes calls in the same order.
            // There are no To primitives because nothing below the top node is read.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Impacted By IR"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Disposition"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Impacted By Disposition]");
        }

        // Declares MatrixException, which is narrower than the abstract method's Exception and so
        // permitted for an override.
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Impacted By Disposition]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Impacted By IR edges from the start node; one record per element.
            Set<CVNode> impactedByIR = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Impacted By IR"));
            // Example: start X, node D across Impacted By IR, D's Disposition parent S (held in
            // disposition) and S's Scope Analysis parent R (held in irNode). Change fields and
            // irBusinessState (from flattenedtaxonomies) come from R, scopePid from S, and the
            // four disposition fields from D. Both parent lookups use iterator().next() and throw
            // NoSuchElementException on an empty set.
            for (CVNode impactedItem : impactedByIR) {

                // Extract the Scope Analysis holding the Disposition
                Set<CVNode> scopes = graph.getFromNodes(impactedItem, CVEdge.getRelNavEdge("Disposition"));
                // A Disposition has 1 parent
                CVNode disposition = scopes.iterator().next();

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes2 = graph.getFromNodes(disposition, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes2.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(disposition.getAttribute("physicalid"))
                        .dispositionPid(impactedItem.getAttribute("physicalid"))
                        .dispositionCurrent(impactedItem.getAttribute("current"))
                        .dispositionType(impactedItem.getAttribute("flattenedtaxonomies"))
                        .dispositionName(impactedItem.getAttribute("name"))
                        .build();

                // Logs R's physical id under an Investigation Request label used by all seven
                // investigation members.
                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impacted By Disposition]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Two-hop route: over Impacted By IR from the start node, then up Scope Analysis. Unlike
     * IMPACTED_BY_DISPOSITION there is no Disposition hop, so no disposition fields are set and
     * scopePid comes from the first-hop node.
     */
    IMPACTED_BY_SCOPE_ANALYSIS("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Impacted By Scope]");
            // Path hop plus one Scope Analysis relation hop, matching the builder's two lookups.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Impacted By IR"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Impacted By Scope]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Impacted By Scope]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Same first lookup as IMPACTED_BY_DISPOSITION, so when both members are queried, one
            // node can yield a record from each.
            Set<CVNode> impactedByIR = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Impacted By IR"));
            // Example: start X, node S across Impacted By IR and S's Scope Analysis parent R give
            // change fields from R and scopePid from S. An empty parent set throws
            // NoSuchElementException.
            for (CVNode impactedItem : impactedByIR) {

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes = graph.getFromNodes(impactedItem, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(impactedItem.getAttribute("physicalid"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Impacted By Scope]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Reported Against path from the start node, then up Scope Analysis. scopePid is the first-hop
     * node and the change fields come from its parent.
     */
    REPORTED_AGAINST_SCOPE_ANALYSIS("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Reported Against Scope]");
            // Two primitives matching the builder's path lookup and single parent lookup.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Investigation Request.Reported Against"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Reported Against Scope]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Reported Against Scope]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Abstract Investigation Request.Reported Against edges. The same set is
            // read by REPORTED_AGAINST_INVESTIGATION_REQUEST.
            Set<CVNode> reportedAgainsts = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Investigation Request.Reported Against"));
            // Example: start X, node S across the edge and S's Scope Analysis parent R give change
            // fields and irBusinessState from R and scopePid from S. A node without such a parent
            // throws NoSuchElementException.
            for (CVNode reportedAgainst : reportedAgainsts) {

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes = graph.getFromNodes(reportedAgainst, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(reportedAgainst.getAttribute("physicalid"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Reported Against Scope]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Single hop over the same Abstract Investigation Request.Reported Against path as
     * REPORTED_AGAINST_SCOPE_ANALYSIS, taking the node across the edge itself as the source of the
     * change fields.
     */
    REPORTED_AGAINST_INVESTIGATION_REQUEST("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Reported Against Investigation]");
            // Shares its only primitive with the first hop of REPORTED_AGAINST_SCOPE_ANALYSIS,
            // which adds the parent hop.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Investigation Request.Reported Against"));
            _log.trace("getNavigatePattern end [Reported Against Investigation]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Reported Against Investigation]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Same path lookup as REPORTED_AGAINST_SCOPE_ANALYSIS, filtered below by node type.
            Set<CVNode> reportedAgainsts = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Investigation Request.Reported Against"));
            for (CVNode reportedAgainst : reportedAgainsts) {

                // Nodes typed exactly "Scope Analysis" are left to
                // REPORTED_AGAINST_SCOPE_ANALYSIS, which climbs from them to their parent; without
                // this skip such a node would also be reported here in its own right. Example: two
                // nodes across the edge, one typed "Scope Analysis" and one of another type, give
                // one record, from the second.
                if (reportedAgainst.getAttribute("type").equals("Scope Analysis")) {
                    continue;
                }

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(reportedAgainst.getAttribute("physicalid"))
                        .changeName(reportedAgainst.getAttribute("name"))
                        .changeTitle(reportedAgainst.getAttribute("ds6w:label"))
                        .changeType(reportedAgainst.getAttribute("type"))
                        .changeSeverity(reportedAgainst.getAttribute("ecm_chg_severity"))
                        .changeOwner(reportedAgainst.getAttribute("owner"))
                        .changePolicy(reportedAgainst.getAttribute("policy_tag"))
                        .changeCurrentState(reportedAgainst.getAttribute("current"))
                        .irBusinessState(reportedAgainst.getAttribute("flattenedtaxonomies"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Reported Against Investigation]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Found Fixed In path from the start node, then up Scope Analysis. Uses the same record layout
     * as REPORTED_AGAINST_SCOPE_ANALYSIS.
     */
    FIXED_IN_SCOPE_ANALYSIS("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Fixed In Scope]");
            // Two primitives matching the builder's path lookup and single parent lookup.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Investigation Request.Found Fixed In"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Fixed In Scope]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Fixed In Scope]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Abstract Investigation Request.Found Fixed In edges from the start
            // node.
            Set<CVNode> fixedIns = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Investigation Request.Found Fixed In"));
            // Example: start X, node S across Found Fixed In and S's Scope Analysis parent R give
            // change fields from R and scopePid from S. An empty parent set throws
            // NoSuchElementException.
            for (CVNode fixedIn : fixedIns) {

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes = graph.getFromNodes(fixedIn, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(fixedIn.getAttribute("physicalid"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Fixed In Scope]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Introduced In path from the start node, then up Scope Analysis, with the same record layout
     * as FIXED_IN_SCOPE_ANALYSIS.
     */
    INTRODUCED_IN_SCOPE_ANALYSIS("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Introduced In Scope]");
            // Two primitives matching the builder's path lookup and single parent lookup.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Abstract Investigation Request.Introduced In"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Introduced In Scope]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Introduced In Scope]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Abstract Investigation Request.Introduced In edges from the start node.
            Set<CVNode> introducedIns = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Abstract Investigation Request.Introduced In"));
            // Example: start X, node S across Introduced In and its Scope Analysis parent R give
            // change fields from R and scopePid from S. An empty parent set throws
            // NoSuchElementException.
            for (CVNode introducedIn : introducedIns) {

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes = graph.getFromNodes(introducedIn, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(introducedIn.getAttribute("physicalid"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Introduced In Scope]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }

        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    },
    /**
     * Same three-hop shape as IMPACTED_BY_DISPOSITION, but starting over the Disposition.Resolved
     * By path. Record fields are assigned from the three nodes in the same way.
     */
    RESOLVED_BY_DISPOSITION("Investigation Request") {
        @Override
        public void getNavigatePattern(CVNavigateParams navigateParams) {
            _log.trace("getNavigatePattern start [Resolved By Scope]");
            // Path hop, then the Disposition and Scope Analysis relation hops, in the order the
            // builder walks them.
            navigateParams.createPattern(this.name())
                    .append(NavigatePrimitiveFromPath.navigateFromPath("Disposition.Resolved By"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Disposition"))
                    .append(NavigatePrimitiveFromRel.navigateFromRel("Scope Analysis"));
            _log.trace("getNavigatePattern end [Resolved By Scope]");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws MatrixException {
            _log.trace("buildChangeImpactsListFromNode start [Resolved By Scope]");
            List<ChangeImpact> emptyImpactsList = new ArrayList<ChangeImpact>();

            // Nodes across Disposition.Resolved By edges from the start node.
            Set<CVNode> resovledBy = graph.getFromNodes(caNode, CVEdge.getPathNavEdge("Disposition.Resolved By"));
            // Example: start X, node D across Resolved By, D's Disposition parent S and S's Scope
            // Analysis parent R give change fields from R, scopePid from S and the four
            // disposition fields from D. Either parent lookup on an empty set throws
            // NoSuchElementException.
            for (CVNode resovled : resovledBy) {

                // Extract the Scope Analysis holding the Disposition
                Set<CVNode> scopes = graph.getFromNodes(resovled, CVEdge.getRelNavEdge("Disposition"));
                // A Disposition has 1 parent
                CVNode disposition = scopes.iterator().next();

                // Extract the Investigation Request holding the Scope Analysis
                Set<CVNode> scopes2 = graph.getFromNodes(disposition, CVEdge.getRelNavEdge("Scope Analysis"));
                // A Scope Analysis has 1 parent
                CVNode irNode = scopes2.iterator().next();

                // Construct Collection Item
                ChangeImpact impactedItemCA = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(irNode.getAttribute("physicalid"))
                        .changeName(irNode.getAttribute("name"))
                        .changeTitle(irNode.getAttribute("ds6w:label"))
                        .changeType(irNode.getAttribute("type"))
                        .changeSeverity(irNode.getAttribute("ecm_chg_severity"))
                        .changeOwner(irNode.getAttribute("owner"))
                        .changePolicy(irNode.getAttribute("policy_tag"))
                        .changeCurrentState(irNode.getAttribute("current"))
                        .irBusinessState(irNode.getAttribute("flattenedtaxonomies"))
                        .scopePid(disposition.getAttribute("physicalid"))
                        .dispositionPid(resovled.getAttribute("physicalid"))
                        .dispositionCurrent(resovled.getAttribute("current"))
                        .dispositionType(resovled.getAttribute("flattenedtaxonomies"))
                        .dispositionName(resovled.getAttribute("name"))
                        .build();

                _log.trace("Investigation Request id : {}", impactedItemCA.getChangePid());
                emptyImpactsList.add(impactedItemCA);
            }

            _log.trace("buildChangeImpactsListFromNode end [Resolved By Scope]");
            return emptyImpactsList;
        }

        @Override
        public ECMChangeImpactType getECMImpactType() {
            // INVESTIGATION_REQUEST: this member is the last of the seven listed in that case.
            return ECMChangeImpactType.INVESTIGATION_REQUEST;
        }
        
        @Override
        public ECMDSLCChangeImpactType getECMDSLCImpactType() {
            return ECMDSLCChangeImpactType.UNDEFINED;
        }
    };

    /**
     * Display string returned by getTypeValue. Several constants share one value (all four
     * resolution members hold "Resolution Item", for instance), so it cannot tell members apart
     * the way name() does.
     */
    private final String name;
    /**
     * Every attribute key read through getAttribute in this file's builders appears here, e.g.
     * ecm_ra_realized_activity_status for the realized status filter and flattenedtaxonomies for
     * irBusinessState. Arrays.asList gives a fixed-size list: add and remove throw
     * UnsupportedOperationException, while set changes the one shared instance.
     */
    private final static List<String> attributesToQuery = Arrays.asList("physicalid", "flattenedtaxonomies", "type", "revision", "name", "description", "ecm_chg_severity", "owner", "policy_tag", "current",
            "ecm_pa_proposed_activity_status", "ecm_pa_proposed_operation", "ecm_pa_reason_for_change", "ds6w:label",
            "ecm_ra_realized_activity_status",
            "ecm_ra_operation_summary");
    
    /**
     * private constructor
     * @param name The type of change impact
     */
    private ChangeImpactTypeNavigate(String name) {
        // Only stores the display string; the behaviour of each member lives in its own constant
        // body.
        this.name = name;
    }   
    
    /**
     * Static fields of an enum are initialised after its constants, but the constant bodies use
     * _log only inside methods, which run once class initialisation has finished, so the logger is
     * set by the time any of them logs.
     */
    static protected final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");

    /**
     * Returns the display string, not the constant name. For a key that is unique per member, use
     * name(), as getNavigatePattern does.
     */
    @Override
    public String getTypeValue() {
        _log.trace("getTypeValue start " + this.name);
        return this.name;
    }
    
    /**
     * Returns the shared list itself, so every caller receives the same instance.
     */
    public static List<String> getAttributesToQuery() {
        return attributesToQuery;
    }
    
    /**
     * Unions the members for each requested category. Example: [PROPOSED, REALIZED] gives the six
     * proposed and four realized members, ten in all. A repeated category adds nothing because
     * EnumSet holds each member once, and an empty collection gives an empty set.
     */
    public static EnumSet<ChangeImpactTypeNavigate> getECMChangeImpactTypeToQuery(Collection<ECMChangeImpactType> typesToQuery) {
        // EnumSet iterates in declaration order, whatever order the categories were requested in.
        EnumSet<ChangeImpactTypeNavigate> impactTypeToQuery = EnumSet.noneOf(ChangeImpactTypeNavigate.class);
        
        for (ECMChangeImpactType ecmChangeImpactType : typesToQuery) {
            // A null element reaches the single-category switch, and switching on a null enum
            // value throws NullPointerException.
            impactTypeToQuery.addAll(getECMChangeImpactTypeToQuery(ecmChangeImpactType));
        }
        
        return impactTypeToQuery;
    }
    
    /**
     * Inverse of getECMImpactType: each of the 27 constants appears in exactly one case, the one
     * matching what its getECMImpactType returns. A new constant must be added to its case here,
     * or no category lookup will return it.
     */
    public static EnumSet<ChangeImpactTypeNavigate> getECMChangeImpactTypeToQuery(ECMChangeImpactType type) {
        switch (type) {
        case CHANGE_REQUEST:
            // CHANGE_REQUEST: the path and CSL affected-item members.
            return EnumSet.of(AFFECTED_ITEM, AFFECTED_ITEM_FROM_CSL);
        case PROPOSED:
            // PROPOSED: both where-based members and all four What-based members.
            return EnumSet.of(PROPOSED_WHERE_CHANGE, PROPOSED_WHERE_CHANGE_FROM_CSL,
                    PROPOSED_ACTIVITY_WHAT_CHANGE, PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_CSL,
                    PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL, PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_TO_CSL);
        case REALIZED:
            // REALIZED: the two where-based and the two before/after-based realized members.
            return EnumSet.of(REALIZED_WHERE_AFTER_CHANGE, REALIZED_WHERE_BEFORE_CHANGE, REALIZED_AFTER_CHANGE, REALIZED_BEFORE_CHANGE);
        case RESOLUTION:
            // RESOLUTION: all four path/CSL combinations of the resolution route.
            return EnumSet.of(RESOLUTION_ITEM, RESOLUTION_ITEM_FROM_CSL, RESOLUTION_ITEM_TO_CSL, RESOLUTION_ITEM_FROM_TO_CSL);
        case IMPACT_ANALYSIS:
            // IMPACT_ANALYSIS: impact basis and impacted item, each in path and CSL form.
            return EnumSet.of(IMPACT_BASIS, IMPACT_BASIS_FROM_CSL, IMPACTED_ITEM, IMPACTED_ITEM_FROM_CSL);
        case INVESTIGATION_REQUEST:
            // INVESTIGATION_REQUEST: all seven investigation members.
            return EnumSet.of(IMPACTED_BY_DISPOSITION, IMPACTED_BY_SCOPE_ANALYSIS, FIXED_IN_SCOPE_ANALYSIS, INTRODUCED_IN_SCOPE_ANALYSIS, REPORTED_AGAINST_SCOPE_ANALYSIS, REPORTED_AGAINST_INVESTIGATION_REQUEST, RESOLVED_BY_DISPOSITION);
        default:
            // Any other category yields an empty set rather than an error.
            return EnumSet.noneOf(ChangeImpactTypeNavigate.class);
        }
    }
    
    /**
     * Same union as the ECM overload, over DSLC categories. Categories such as UNDEFINED
     * contribute nothing.
     */
    public static EnumSet<ChangeImpactTypeNavigate> getECMDSLCChangeImpactTypeToQuery(Collection<ECMDSLCChangeImpactType> typesToQuery) {
        EnumSet<ChangeImpactTypeNavigate> impactTypeToQuery = EnumSet.noneOf(ChangeImpactTypeNavigate.class);
        
        for (ECMDSLCChangeImpactType ecmChangeImpactType : typesToQuery) {
            // A null element throws NullPointerException in the single-category switch, as in the
            // ECM overload.
            impactTypeToQuery.addAll(getECMDSLCChangeImpactTypeToQuery(ecmChangeImpactType));
        }
        
        return impactTypeToQuery;
    }
    
    /**
     * Covers only the three categories that some member reports from getECMDSLCImpactType; members
     * reporting UNDEFINED fall to the default and are never returned. The PROPOSED, REALIZED and
     * RESOLUTION sets are the same as those of the ECM switch.
     */
    public static EnumSet<ChangeImpactTypeNavigate> getECMDSLCChangeImpactTypeToQuery(ECMDSLCChangeImpactType type) {
        switch (type) {
            case PROPOSED:
                return EnumSet.of(PROPOSED_WHERE_CHANGE, PROPOSED_WHERE_CHANGE_FROM_CSL,
                        PROPOSED_ACTIVITY_WHAT_CHANGE, PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_CSL,
                        PROPOSED_ACTIVITY_WHAT_CHANGE_TO_CSL, PROPOSED_ACTIVITY_WHAT_CHANGE_FROM_TO_CSL);
            case REALIZED:
                return EnumSet.of(REALIZED_WHERE_AFTER_CHANGE, REALIZED_WHERE_BEFORE_CHANGE, REALIZED_AFTER_CHANGE, REALIZED_BEFORE_CHANGE);
            case RESOLUTION:
                return EnumSet.of(RESOLUTION_ITEM, RESOLUTION_ITEM_FROM_CSL, RESOLUTION_ITEM_TO_CSL, RESOLUTION_ITEM_FROM_TO_CSL);
            default:
                // UNDEFINED and any other value land here and give an empty set.
                return EnumSet.noneOf(ChangeImpactTypeNavigate.class);
            }
        }

    /**
     * Register the navigation pattern used to reach the change impacts of this type
     * @param navigateParams The navigation parameters the pattern is created in
     */
    public abstract void getNavigatePattern(CVNavigateParams navigateParams)  throws Exception;
    
    /**
     * Extract the list of change impacts from the list of nodes in the specified graph
     * @param graph The graph in which the nodes should be looked for
     * @param caNode The node to look the impacts for
     * @return The change impacts found from the node
     */
    public abstract List<ChangeImpact> buildChangeImpactsListFromNode(CVGraph graph, CVNode caNode) throws Exception;
}
