/*
 * Turns graph navigation results and browse query results into lists of ChangeImpact records, with
 * one enum constant per kind of link between a change object and the items it touches. There are
 * twelve constants in two groups. The first nine build a CVNavigateParams pattern and later read a
 * CVNavNode tree, looking up the same path and relationship strings the pattern declared. The last
 * three, the SIGMADELTA ones, instead filter a list of BrowseChangeObject by taxonomy and supply a
 * ChangeObjectWhere of type and states. In each group, the operations that belong to the other
 * group throw a plain Exception, so callers must pick the operation that matches the constant.
 */
package com.lanvebex.enovia.unifiedchange.changeutils;

import com.lanvebex.enovia.unifiedchange.cvutils.navParams.CVNavigateParams;
import com.lanvebex.enovia.unifiedchange.cvutils.navParams.Filters.RelationshipFilter;
import com.lanvebex.enovia.unifiedchange.cvutils.navResults.CVNavNode;
import com.lanvebex.enovia.unifiedchange.dictionary.PLMJUnifiedChangeConstants;
import com.lanvebex.enovia.unifiedchange.queryutils.BrowseChangeObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Enumeration describing differents types of impacts on change (upstream - downstream),
 * getNavigatePattern & buildChangeImpactsList build related to each type
 */

public enum ChangeImpactType {
    /**
     * Walks from the root over "Proposed Activity.Resolution" to each proposal, then to the change
     * that owns it and to the item it names as where. Each surviving proposal gives one
     * ChangeImpact, so a root with three resolution links yields three impacts in the order the
     * navigation returned them.
     */
    RESOLUTION_ITEM("Resolution Item") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Resolution Item]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // The pattern is keyed by name(), the constant identifier such as RESOLUTION_ITEM, not
            // by the display text passed to the constructor. Three constants share the display
            // text "Proposed Change", so only the identifier keeps patterns apart. The path and
            // relationship strings here must match, character for character, the keys used by
            // getFromNodes and getToNodes in buildChangeImpactsListFromNode below; renaming one
            // side alone leaves the lookup empty or breaks the get(0) calls.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath( "Proposed Activity.Resolution")
                    .addNavigateFromRelationship("Proposed Activities").addNavigateToRelationship("Proposed Activities")
                    .addNavigateToPath("Proposed Activity.Where")
                    .build();
            _log.trace("getNavigatePattern end [Resolution Item]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Resolution Item]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            // An empty result here gives an empty impact list rather than an error, because the
            // loop body never runs.
            List<CVNavNode> nodes = root.getFromNodes("Proposed Activity.Resolution");
            for (CVNavNode node : nodes) {
                // proposedChange is connectedTo proposedActivity with relation Proposed Activities
                CVNavNode proposedChange = node.getFromNodes("Proposed Activities").get(0);
                // Both this lookup and the one above use get(0) on a List. Each proposal node must
                // therefore have at least one owning change and one where item, or
                // IndexOutOfBoundsException escapes the method. When several are linked, only the
                // first returned is used.
                CVNavNode whereObj = node.getToNodes("Proposed Activity.Where").get(0);
                // Change fields come from the owning change node and proposal fields from the
                // where item. The proposedChangePid and the status come from the proposal node
                // itself. Every value is taken from the node as-is, with no defaulting, unlike the
                // browse builders further down.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .changeName(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .changeSeverity(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .proposedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedPid(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedName(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .proposedTitle(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .proposedType(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .proposedRevision(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .proposalStatus(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PROPOSED_ACTIVITY_STATUS))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Resolution Item]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            // The nine navigation-based constants do not support browse input, so this method
            // throws. Callers should use buildChangeImpactsListFromNode for them and reserve the
            // browse path for the three SIGMADELTA constants.
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            throw new Exception("Non navigable object");
        }

        @Override
        public ChangeObjectWhere getChangeObjectWhere()  throws Exception {
            // The nine navigation-based constants have no query filter, so this method throws.
            // Only the SIGMADELTA constants return a ChangeObjectWhere.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Goes one level further than PROPOSED_WHAT_CHANGE. It walks from the root over "Proposed
     * Activity.What" to an activity node. It then follows "Proposed Activities" twice: first to an
     * intermediate proposal node, then to the owning change. This constant is the only one that
     * also records proposedActivityPid.
     */
    PROPOSED_ACTIVITY_WHAT_CHANGE("Proposed Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Proposed Activity Change What]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // The second argument 2 on the from-relationship sits beside a build method that calls
            // getFromNodes("Proposed Activities") two times in a row. Changing the depth here
            // without changing that double hop, or the reverse, puts the two out of step.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath( "Proposed Activity.What")
                    .addNavigateFromRelationship( "Proposed Activities", 2)
                    .addNavigateToRelationship("Proposed Activities").addNavigateToPath("Proposed Activity.Where")
                    .build();
            _log.trace("getNavigatePattern end [Proposed Activity Change What]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Activity Change What]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Proposed Activity.What");
            for (CVNavNode proposedActivity: nodes) {
                // proposedActivity is connectedTo changeAction with relation Proposed Activities
                CVNavNode proposedChangeT = proposedActivity.getFromNodes("Proposed Activities").get(0);
                // This is the second hop. The first hop, just above, gives proposedChangeT; this
                // lookup on proposedChangeT gives the change whose fields fill the impact. Either
                // hop returning an empty list makes get(0) throw.
                CVNavNode proposedChange = proposedChangeT.getFromNodes("Proposed Activities").get(0);
                // The where item is looked up from the intermediate proposal node, not from the
                // activity node. The proposal status and proposedChangePid are also read from that
                // intermediate node.
                CVNavNode whereObj = proposedChangeT.getToNodes("Proposed Activity.Where").get(0);
                // The change id and change type are read through PHYSICALID_SELECTABLE and
                // TYPE_SELECTABLE, while the other change fields use the INDEX_ predicates. The
                // proposed-side fields all use INDEX_ predicates.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(proposedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .proposedChangePid(proposedChangeT.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedActivityPid(proposedActivity.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedPid(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedName(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .proposedTitle(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .proposedType(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .proposedRevision(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .proposalStatus(proposedChangeT.getAttribute(PLMJUnifiedChangeConstants.INDEX_PROPOSED_ACTIVITY_STATUS))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, the same as the other navigation-based constants; no impact
            // list is produced on this path.
            throw new Exception("Non navigable object");           }

        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            // Throws because this constant supplies no object query filter.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Covers the same "Proposed Activity.What" path as RESOLUTION_ITEM covers for resolutions,
     * with one hop from proposal to change. This constant is the only one whose pattern attaches a
     * RelationshipFilter.
     */
    PROPOSED_WHAT_CHANGE("Proposed Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Proposed Change What]");
            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // Builds a relationship filter that holds one business type, CHANGE_ACTION_TYPE, and
            // attaches it to the "Proposed Activities" step below. The build method does not check
            // the type again, so any narrowing comes only from this filter at navigation time.
            RelationshipFilter relationshipFilter = new RelationshipFilter.RelFilterBuilder()
                    .addBusType(PLMJUnifiedChangeConstants.CHANGE_ACTION_TYPE)
                    .build();
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath( "Proposed Activity.What")
                    .addNavigateFromRelationship("Proposed Activities", relationshipFilter)
                    .addNavigateToRelationship("Proposed Activities").addNavigateToPath("Proposed Activity.Where")
                    .build();
            _log.trace("getNavigatePattern end [Proposed Change What]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Change What]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Proposed Activity.What");
            for (CVNavNode node : nodes) {
                // Takes the first owning change of each proposal; no change linked means get(0)
                // throws. As in RESOLUTION_ITEM, the where item below is the one linked to the
                // proposal node.
                CVNavNode proposedChange = node.getFromNodes("Proposed Activities").get(0);
                CVNavNode whereObj = node.getToNodes("Proposed Activity.Where").get(0);
                // The change fields come from the owning change, using the SELECTABLE constants
                // for id and type. The proposal node gives proposedChangePid and the status, and
                // the where item gives the proposed-side fields.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(proposedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .proposedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedPid(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedName(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .proposedTitle(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .proposedType(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .proposedRevision(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .proposalStatus(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PROPOSED_ACTIVITY_STATUS))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Proposed Change What]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            throw new Exception("Non navigable object");
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Treats the root as the item that is the target of proposals. It walks over "Proposed
     * Activity.Where" to each proposal and from there to the owning change, so no to-path step is
     * needed.
     */
    PROPOSED_WHERE_CHANGE("Proposed Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Proposed Change Where]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // The pattern has only a from-path and one from-relationship. The proposed item is the
            // root, so nothing after the change needs to be fetched.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath("Proposed Activity.Where")
                    .addNavigateFromRelationship("Proposed Activities").build();
            _log.trace("getNavigatePattern end [Proposed Change Where]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Proposed Change Where]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Proposed Activity.Where");
            for (CVNavNode node : nodes) {
                // proposedActivity is connectedTo changeAction with relation Proposed Activities
                CVNavNode proposedChange = node.getFromNodes("Proposed Activities").get(0);
                // All proposed-side fields are read from root, so every impact in the list carries
                // the same proposedPid, name, title, type and revision. Only the change fields,
                // proposedChangePid and the status differ between entries.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(proposedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(proposedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(proposedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .proposedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedPid(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .proposedName(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .proposedTitle(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .proposedType(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .proposedRevision(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .proposalStatus(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PROPOSED_ACTIVITY_STATUS))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Proposed Change Where]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            // Throws because this constant supplies no object query filter.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * The realized counterpart of PROPOSED_WHERE_CHANGE: the root is the realized item, reached
     * from each activity over "Realized Activity.Where". Activities whose status is Transferred or
     * Rejected are dropped.
     */
    REALIZED_WHERE_CHANGE("Realized Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Realized Change Where]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // As with the proposed-where pattern, only a from-path and a from-relationship are
            // declared. The realized item is the root, so nothing beyond the owning change is
            // fetched.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath("Realized Activity.Where")
                    .addNavigateFromRelationship("Realized Activities").build();
            _log.trace("getNavigatePattern end [Realized Change Where]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change Where]");
            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Realized Activity.Where");
            for (CVNavNode node : nodes) {
                // Reads the realized activity status from the activity node before any relation is
                // followed. This status is also listed in attributesToQuery.
                String ra_status = node.getAttribute(PLMJUnifiedChangeConstants.INDEX_REALIZED_ACTIVITY_STATUS);
                // The skip happens before get(0) on the owning change. A Transferred or Rejected
                // activity with no linked change is therefore dropped quietly instead of throwing.
                // equals is case-sensitive: "Rejected" is skipped, but "rejected" would be kept
                // and built into an impact.
                if(ra_status.equals("Transferred") || ra_status.equals("Rejected")){
                    // Avoid adding this impact object to the list
                    continue;
                }
                // realizedItem is connectedTo changeAction with relation Realized Activities
                CVNavNode realizedChange = node.getFromNodes("Realized Activities").get(0);
                // Realized-side fields come from root, so they are the same for every impact in
                // this list. realizedChangePid comes from the activity node and the change fields
                // from the linked change. Unlike the proposed builders, no status is copied into
                // the impact.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(realizedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(realizedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .realizedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedPid(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedName(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .realizedTitle(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .realizedType(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .realizedRevision(root.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Realized Change Where]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            // Throws because this constant supplies no object query filter.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Starts from the root over "Realized Activity.Before". The root is then a before-side item,
     * and the realized-side fields come from the where item linked to each activity rather than
     * from root.
     */
    REALIZED_BEFORE_CHANGE("Realized Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Realized Change Before]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();
            // Declares both a from-relationship and a to-relationship on "Realized Activities"
            // plus a to-path "Realized Activity.Where". The build method reads the to-path with
            // getToNodes, so the two must keep the same string.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath("Realized Activity.Before")
                    .addNavigateFromRelationship("Realized Activities")
                    .addNavigateToRelationship("Realized Activities")
                    .addNavigateToPath("Realized Activity.Where")
                    .build();
            _log.trace("getNavigatePattern end [Realized Change Before]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change Before]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Realized Activity.Before");
            for (CVNavNode node : nodes) {
                String ra_status = node.getAttribute(PLMJUnifiedChangeConstants.INDEX_REALIZED_ACTIVITY_STATUS);
                // Same status skip as REALIZED_WHERE_CHANGE, done before any get(0). Filtered
                // activities therefore need neither a linked change nor a where item.
                if(ra_status.equals("Transferred") || ra_status.equals("Rejected")){
                    // Avoid adding this impact object to the list
                    continue;
                }
                // realizedItem is connectedTo changeAction with relation Realized Activities
                CVNavNode realizedChange = node.getFromNodes("Realized Activities").get(0);
                // The where item of the activity supplies the realized-side fields. At least one
                // must be linked, or get(0) throws for a kept activity.
                CVNavNode whereObj = node.getToNodes("Realized Activity.Where").get(0);
                // realizedPid, realizedName, realizedTitle, realizedType and realizedRevision
                // describe the where item, not the root. For a root reached as the before side,
                // the impact therefore names the item the activity points to as where.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(realizedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(realizedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .realizedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedPid(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedName(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .realizedTitle(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .realizedType(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .realizedRevision(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Realized Change Before]");
            return impacts;
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            // Throws because this constant supplies no object query filter.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Mirrors REALIZED_BEFORE_CHANGE with the path "Realized Activity.After". The pattern, the
     * status skip and the field mapping are otherwise the same, so a change to one of these two
     * constants usually needs the same change in the other.
     */
    REALIZED_AFTER_CHANGE("Realized Change") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Realized Change After]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();
            // The from-path string must match the one read with getFromNodes in the build method
            // below. The to-path must match the getToNodes lookup used for the where item.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath("Realized Activity.After")
                    .addNavigateFromRelationship("Realized Activities")
                    .addNavigateToRelationship("Realized Activities")
                    .addNavigateToPath("Realized Activity.Where")
                    .build();
            _log.trace("getNavigatePattern start [Realized Change After]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Realized Change After]");
            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Realized Activity.After");
            for (CVNavNode node : nodes) {
                String ra_status = node.getAttribute(PLMJUnifiedChangeConstants.INDEX_REALIZED_ACTIVITY_STATUS);
                // Transferred and Rejected activities are skipped before either get(0), exactly as
                // in the before and where variants.
                if(ra_status.equals("Transferred") || ra_status.equals("Rejected")){
                    // Avoid adding this impact object to the list
                    continue;
                }
                // realizedItem is connectedTo changeAction with relation Realized Activities
                CVNavNode realizedChange = node.getFromNodes("Realized Activities").get(0);
                CVNavNode whereObj = node.getToNodes("Realized Activity.Where").get(0);
                // The change fields come from the linked change, realizedChangePid from the
                // activity and the realized fields from its where item.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(realizedChange.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(realizedChange.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(realizedChange.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .realizedChangePid(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedPid(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE))
                        .realizedName(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .realizedTitle(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .realizedType(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE))
                        .realizedRevision(whereObj.getAttribute(PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Realized Change After]");
            return impacts;
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            // Throws because this constant supplies no object query filter.
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * The simplest navigation: each node reached over "Change Request.Affected Item" is itself the
     * object described. No further relation is followed, and only change fields are filled.
     */
    AFFECTED_ITEM("Affected Item") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Affected Item]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // The pattern declares a single from-path and no relationship steps, matching the
            // single getFromNodes lookup in the build method.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath( "Change Request.Affected Item")
                    .build();
            _log.trace("getNavigatePattern end [Affected Item]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Affected Item]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Change Request.Affected Item");
            for (CVNavNode node : nodes) {
                // Every change field is read from the reached node itself. No get(0) is involved,
                // so a node with no further links still produces an impact.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(node.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(node.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(node.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Affected Item]");
            return impacts;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }

        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            // Throws because this constant supplies no object query filter.
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Walks from the root over "Abstract Change Analysis.Impact Basis" to analysis nodes. From
     * each it follows "Change Analysis" to the change that holds the analysis, and fills only
     * change fields from that change.
     */
    IMPACT_BASIS("Impact Basis") {
        @Override
        public CVNavigateParams getNavigatePattern() {
            _log.trace("getNavigatePattern start [Impact Basis]");

            CVNavigateParams cvNavigateParams = new CVNavigateParams();

            // The from-path and the from-relationship here are the same two keys the build method
            // reads. Both must change together.
            cvNavigateParams.createPattern(name())
                    .addNavigateFromPath("Abstract Change Analysis.Impact Basis")
                    .addNavigateFromRelationship("Change Analysis").build();
            _log.trace("getNavigatePattern start [Impact Basis]");
            return cvNavigateParams;
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) {
            _log.trace("buildChangeImpactsListFromNode start [Impact Basis]");

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            List<CVNavNode> nodes = root.getFromNodes("Abstract Change Analysis.Impact Basis");
            for (CVNavNode node : nodes) {
                // the change is connected to the analysis with relation Change Analysis
                CVNavNode statup = node.getFromNodes("Change Analysis").get(0);

                // The node found one hop up over "Change Analysis" supplies every field. The
                // analysis node must have one, or get(0) throws; when several are linked, only the
                // first is used.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(statup.getAttribute(PLMJUnifiedChangeConstants.PHYSICALID_SELECTABLE))
                        .changeName(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE))
                        .changeTitle(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE))
                        .changeType(statup.getAttribute(PLMJUnifiedChangeConstants.TYPE_SELECTABLE))
                        .changeSeverity(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE))
                        .changeOwner(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE))
                        .changePolicy(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE))
                        .changeCurrentState(statup.getAttribute(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE))
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Impact Basis]");
            return impacts;

        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [SigmaDelta]");
            // Throws for browse input, as for every navigation-based constant.
            throw new Exception("Non navigable object");
        }

        @Override
        public ChangeObjectWhere getChangeObjectWhere() throws Exception {
            _log.trace("getChangeObjectWhere start [Resolution Item]");
            // Throws because this constant supplies no object query filter.
            throw new Exception("Non Applicable to object");
        }
    },
    /**
     * Works only from browse results and a query filter. Its builder keeps results whose flattened
     * taxonomies contain "types/Change Action". Its ChangeObjectWhere asks for that type in four
     * states.
     */
    SIGMADELTACA("Change Action Applicability") {
        // Throws, because this constant has no navigation pattern. Together with the next method,
        // this makes the node-based path unusable for all three SIGMADELTA constants.
        @Override
        public CVNavigateParams getNavigatePattern() throws Exception {
            _log.trace("getNavigatePattern start [SigmaDelta]");
            throw new Exception("Non navigable object");
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) throws Exception {
            _log.trace("buildChangeImpactsListFromNode start [SigmaDelta]");
            throw new Exception("Non navigable object");
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Action]");
            // Keep only the change actions from the browse results

            List<BrowseChangeObject> filterBrowseActionOutputList = new ArrayList<BrowseChangeObject>();
            // The first pass only filters and keeps input order. A result with a null taxonomy
            // list, or one lacking the exact entry, is dropped. For example, a list holding
            // "types/Change Action" and one other entry is kept, while a list holding only
            // "types/Change Request" is not. An empty input list gives an empty result; a null
            // input fails at this for-each.
            for(BrowseChangeObject browseOutput: browseOutputList){
                StringList flattenedTaxonomies = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_FLATTENED_TAXONOMIES);
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                if(flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Action")){
                    filterBrowseActionOutputList.add(browseOutput);
                }
            }

            // The second pass turns each kept result into one impact. Each attribute is reduced to
            // its first value.
            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            for (BrowseChangeObject browseOutput : filterBrowseActionOutputList) {
                _log.trace("browseObject SigmaDelta Value : {}", browseOutput.getSigmaDeltaValue());
                // Each field starts as an empty string, so an attribute with no values becomes ""
                // in the impact rather than null.
                String name = "";
                String title = "";
                String severity = "";
                String owner = "";
                String policy = "";
                String state = "";

                // Each attribute list is fetched twice, once to test emptiness and once to take
                // element 0. For example, a name list holding two values yields the first value as
                // name, and an empty list leaves name as "".
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).isEmpty()){
                    name = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).isEmpty()){
                    title = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).isEmpty()){
                    severity = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).isEmpty()){
                    owner = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).isEmpty()){
                    policy = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).isEmpty()){
                    state = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).get(0);
                }
                // The physical id and the type come from dedicated getters on the browse object,
                // not from the attribute lists. The sigma-delta value is copied through unchanged.
                // Only the SIGMADELTA builders set changeSigmaDelta.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseOutput.getPhysicalId()) // Pid
                        .changeName(name)
                        .changeTitle(title)
                        .changeType(browseOutput.getType())
                        .changeSeverity(severity)
                        .changeOwner(owner)
                        .changeSigmaDelta(browseOutput.getSigmaDeltaValue())
                        .changePolicy(policy)
                        .changeCurrentState(state)
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                _log.trace("Change Impact sigma delta : {}", ia.getChangeSigmaDelta());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Change Action]");
            return impacts;
        }
        @Override
        public ChangeObjectWhere getChangeObjectWhere() {
            _log.trace("getChangeObjectWhere start [Change Action]");
            ChangeObjectWhere where = new ChangeObjectWhere();
            where.setType("Change Action");
            where.addState("Prepare");
            where.addState("In Work");
            where.addState("In Approval");
            where.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Action]");
            return where;
        }
    },
    /**
     * The same flow as SIGMADELTACA, but the taxonomy entry that must be present is "types/Change
     * Request" and the query type is "Change Request". Keep the two in step when either is edited.
     */
    SIGMADELTACR("Change Request Applicability") {
        @Override
        public CVNavigateParams getNavigatePattern() throws Exception {
            _log.trace("getNavigatePattern start [SigmaDelta]");
            // Throws, as with every SIGMADELTA constant; there is no navigation pattern.
            throw new Exception("Non navigable object");
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) throws Exception {
            _log.trace("buildChangeImpactsListFromNode start [SigmaDelta]");
            // Throws for node input; this constant is usable only with browse results.
            throw new Exception("Non navigable object");
        }
        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Request]");
            // Keep only the change requests from the browse results
            List<BrowseChangeObject> filterBrowseRequestOutputList = new ArrayList<BrowseChangeObject>();
            // Keeps only results whose non-null flattened taxonomy list contains "types/Change
            // Request" exactly, in their original order. All other results are dropped.
            for(BrowseChangeObject browseOutput: browseOutputList){
                StringList flattenedTaxonomies = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_FLATTENED_TAXONOMIES);
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                if(flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Request")){
                    filterBrowseRequestOutputList.add(browseOutput);
                }
            }

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            for (BrowseChangeObject browseOutput : filterBrowseRequestOutputList) {
                _log.trace("browseObject SigmaDelta Value : {}", browseOutput.getSigmaDeltaValue());
                String name = "";
                String title = "";
                String severity = "";
                String owner = "";
                String policy = "";
                String state = "";

                // Each attribute is taken as its first value, or "" when the list is empty, by
                // reading the list once to test and again to fetch.
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).isEmpty()){
                    name = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).isEmpty()){
                    title = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).isEmpty()){
                    severity = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).isEmpty()){
                    owner = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).isEmpty()){
                    policy = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).isEmpty()){
                    state = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).get(0);
                }
                // Same mapping as the Change Action builder. The physical id and type come from
                // getters, and the sigma-delta value is copied as-is.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseOutput.getPhysicalId()) // Pid
                        .changeName(name)
                        .changeTitle(title)
                        .changeType(browseOutput.getType())
                        .changeSeverity(severity)
                        .changeOwner(owner)
                        .changeSigmaDelta(browseOutput.getSigmaDeltaValue())
                        .changePolicy(policy)
                        .changeCurrentState(state)
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                _log.trace("Change Impact sigma delta : {}", ia.getChangeSigmaDelta());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Change Request]");
            return impacts;
        }

        @Override
        public ChangeObjectWhere getChangeObjectWhere()   {
            _log.trace("getChangeObjectWhere start [Change Request]");
            // Query filter for this constant: type "Change Request" in the same four states used
            // by the other two SIGMADELTA constants.
            ChangeObjectWhere where = new ChangeObjectWhere();
            where.setType("Change Request");
            where.addState("Prepare");
            where.addState("In Work");
            where.addState("In Approval");
            where.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Request]");
            return where;
        }
    },
    /**
     * The third SIGMADELTA constant, matching the taxonomy entry "types/Change Order" and the
     * query type "Change Order". Otherwise it repeats the other two constants line for line.
     */
    SIGMADELTACO("Change Order Applicability") {
        @Override
        public CVNavigateParams getNavigatePattern() throws Exception {
            _log.trace("getNavigatePattern start [SigmaDelta]");
            // Throws; this constant has no navigation pattern.
            throw new Exception("Non navigable object");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) throws Exception {
            _log.trace("buildChangeImpactsListFromNode start [SigmaDelta]");
            // Throws for node input; this constant is usable only with browse results.
            throw new Exception("Non navigable object");
        }

        @Override
        public List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception {
            _log.trace("buildChangeImpactsListFromBrowseObject start [Change Order]");
            // Keep only the change orders from the browse results
            List<BrowseChangeObject> filterBrowseOrderOutputList = new ArrayList<BrowseChangeObject>();
            // Keeps only results whose non-null flattened taxonomies contain "types/Change Order",
            // in input order. A list holding only "types/Change Action" is therefore dropped here,
            // even though SIGMADELTACA would keep it.
            for(BrowseChangeObject browseOutput: browseOutputList){
                StringList flattenedTaxonomies = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_FLATTENED_TAXONOMIES);
                _log.trace("flattenedTaxonomies: {}", flattenedTaxonomies);
                if(flattenedTaxonomies != null && flattenedTaxonomies.contains("types/Change Order")){
                    filterBrowseOrderOutputList.add(browseOutput);
                }
            }

            List<ChangeImpact> impacts = new ArrayList<ChangeImpact>();
            for (BrowseChangeObject browseOutput : filterBrowseOrderOutputList) {
                _log.trace("browseObject SigmaDelta Value : {}", browseOutput.getSigmaDeltaValue());
                String name = "";
                String title = "";
                String severity = "";
                String owner = "";
                String policy = "";
                String state = "";

                // First-value-or-empty extraction, as in the other two SIGMADELTA builders. A
                // value list of one or more entries yields entry 0, and an empty list yields "".
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).isEmpty()){
                    name = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).isEmpty()){
                    title = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).isEmpty()){
                    severity = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).isEmpty()){
                    owner = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).isEmpty()){
                    policy = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE).get(0);
                }
                if(!browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).isEmpty()){
                    state = browseOutput.getAttributeValueAsList(PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE).get(0);
                }
                // Builds one impact per kept result, with the sigma-delta value copied from the
                // browse object.
                ChangeImpact ia = new ChangeImpact.Builder()
                        .impactType(this)
                        .changePid(browseOutput.getPhysicalId()) // Pid
                        .changeName(name)
                        .changeTitle(title)
                        .changeType(browseOutput.getType())
                        .changeSeverity(severity)
                        .changeOwner(owner)
                        .changeSigmaDelta(browseOutput.getSigmaDeltaValue())
                        .changePolicy(policy)
                        .changeCurrentState(state)
                        .build();
                _log.trace("Change Impact id : {}", ia.getChangePid());
                _log.trace("Change Impact sigma delta : {}", ia.getChangeSigmaDelta());
                impacts.add(ia);
            }
            _log.trace("buildChangeImpactsListFromNode end [Change Order]");
            return impacts;
        }

        @Override
        public ChangeObjectWhere getChangeObjectWhere() {
            _log.trace("getChangeObjectWhere start [Change Order]");
            // Query filter for this constant: type "Change Order" in Prepare, In Work, In Approval
            // and Approved.
            ChangeObjectWhere where = new ChangeObjectWhere();
            where.setType("Change Order");
            where.addState("Prepare");
            where.addState("In Work");
            where.addState("In Approval");
            where.addState("Approved");
            _log.trace("getChangeObjectWhere end [Change Order]");
            return where;
        }
    };
    /**
     * Display text given to each constant. It is separate from Enum.name(), which returns the
     * constant identifier and is what the patterns are keyed on. The display text is shared by
     * several constants: "Proposed Change" by three and "Realized Change" by three. It therefore
     * cannot be used to tell those constants apart.
     */
    private final String name;

    /**
     * Attribute keys for the navigation-based results: type, revision, name, severity, owner,
     * policy, current state, the two activity statuses and label. Arrays.asList gives a fixed-size
     * list; the getter returns it directly.
     */
    private static final List<String> attributesToQuery = Arrays.asList(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_REVISION_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_NAME_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_SEVERITY_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_OWNER_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_POLICY_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_CURRENT_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_PROPOSED_ACTIVITY_STATUS,
            PLMJUnifiedChangeConstants.INDEX_LABEL_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_REALIZED_ACTIVITY_STATUS);

    /**
     * Attribute keys for the browse queries: type, physical id, compiled expression and flattened
     * taxonomies. The flattened taxonomies value is what the three SIGMADELTA builders test to
     * keep or drop each result.
     */
    private static final List<String> attributesToQueryForSigmaDelta = Arrays.asList(PLMJUnifiedChangeConstants.INDEX_TYPE_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_PHYSICALID_PREDICATE,
            PLMJUnifiedChangeConstants.INDEX_COMPILED_EXPRESSION,
            PLMJUnifiedChangeConstants.INDEX_FLATTENED_TAXONOMIES);

    /**
     * Shared by every constant body through protected static access. The enum constants are
     * created before this field is assigned. The constructor may not touch it, since Java forbids
     * an enum constructor from reading a non-constant static field. Methods called later see it
     * set.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeCommon");
    /**
     * Stores only the display text; each constant body supplies its behaviour through the four
     * abstract methods.
     */
    ChangeImpactType(String name){
        this.name = name;
    }
    @Override
    public String toString(){
        return this.name;
    }

    /**
     * Returns the same display text as toString, logging it at trace level first.
     */
    public String getTypeValue() {
        _log.trace("getTypeValue start "+name);
        return this.name;
    }

    /**
     * Returns the shared fixed-size list itself. add or remove throws
     * UnsupportedOperationException, and set would change the list seen by every later caller.
     */
    public static List<String> getAttributesToQuery() {
        return attributesToQuery;
    }

    /**
     * Returns the shared fixed-size sigma-delta attribute list with the same restrictions: no add
     * or remove, and set alters it for every caller.
     */
    public static List<String> getAttributesToQueryForSigmaDelta() {
        return attributesToQueryForSigmaDelta;
    }

    /**
     * The nine navigation-based constants return a new pattern on each call. The three SIGMADELTA
     * constants throw.
     */
    public abstract CVNavigateParams getNavigatePattern() throws Exception;
    /**
     * The nine navigation-based constants implement this and return a possibly empty list. The
     * three SIGMADELTA constants throw.
     */
    public abstract List<ChangeImpact> buildChangeImpactsListFromNode(CVNavNode root) throws Exception;
    /**
     * Only the three SIGMADELTA constants implement this. The nine others throw.
     */
    public abstract List<ChangeImpact> buildChangeImpactsListFromBrowseObject(List<BrowseChangeObject> browseOutputList) throws Exception;
    /**
     * Only the three SIGMADELTA constants return a filter here. The nine others throw, so callers
     * must branch on the constant before calling.
     */
    public abstract ChangeObjectWhere getChangeObjectWhere() throws Exception;
}
