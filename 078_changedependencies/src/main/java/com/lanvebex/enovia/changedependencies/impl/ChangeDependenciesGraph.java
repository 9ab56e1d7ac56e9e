/*
 * Builds an in-memory graph of change objects keyed by physical id and answers traversal queries
 * over it. Building works as a breadth-first expansion: each round asks ChangeDependenciesDBUtils
 * for the links touching the current frontier of ids. Each typed link is attached to the nodes at
 * both of its ends, and ids seen for the first time form the next frontier. The query methods then
 * read the shared _nodes map without touching the database. They cover closures over decomposition
 * and corequisite ties, levels ordered along prerequisite links, and decomposition leaves. The
 * graph must be filled, by the database constructor or by fillEmptyGraphWithChangeDecomposition on
 * an empty instance, before any id is looked up.
 */
package com.lanvebex.enovia.changedependencies.impl;

import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraph;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependenciesGraphNode;
import com.lanvebex.enovia.changedependencies.interfaces.IChangeDependencyLink;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeDependenciesGraph implements IChangeDependenciesGraph {
    /**
     * Maps each physical id to its single node; an id is put here once, and that node then
     * collects every link of the handled types that has the id at either end.
     */
    private Map<String, IChangeDependenciesGraphNode> _nodes = new HashMap<>();
    protected final static XLogger _log = XLoggerFactory.getXLogger(ChangeDependenciesGraph.class);
    /**
     * Leaves _nodes empty, which is the only state fillEmptyGraphWithChangeDecomposition accepts.
     */
    public ChangeDependenciesGraph(){
    }

    /**
     * Expands outward from pPID one database query per round; depth counts rounds, so depth 1
     * loads pPID's direct links and neighbours only, 0 means unlimited, and a negative depth never
     * enters the loop, leaving just the pPID node.
     */
    public ChangeDependenciesGraph(Context context, String pPID, int depth) throws Exception {

        // create first node
        List<String> lTreatedElements = new ArrayList<>();
        // The frontier: ids whose links have not been queried yet. An id joins it only at the
        // moment its node is first created, so no id is queried twice.
        lTreatedElements.add(pPID);
        ChangeDependenciesGraphNode lNode = new ChangeDependenciesGraphNode(pPID);
        _nodes.put(pPID, lNode);

        /**
         * The graph is built iteratively, level by level.
         * A depth of 0 means no depth limit.
         */
        boolean lMaxDepth = depth==0;
        // Even in unlimited mode the loop stops once a round discovers no new id, because the
        // frontier is then left empty.
        while ((depth>0 || lMaxDepth) && !lTreatedElements.isEmpty())  {
            // NEXT QUERY LINKS ASSOCIATED WITH lTreatedElements LIST
            List<ChangeDependencyLink> lFoundLinks = ChangeDependenciesDBUtils.queryAllLinksFromOrToObjectIds(context, lTreatedElements);
            // Cleared after the query so that it gathers only the ids first discovered in this
            // round, which become the next round's frontier.
            lTreatedElements.clear();
            // Each link of a recognised type is added to both its from node and its to node as two
            // separate link objects sharing rowId; links of any other type create no nodes and are
            // skipped.
            for (ChangeDependencyLink changeDependencyLink : lFoundLinks) {
                String rowId = changeDependencyLink.getLinkId();
                _log.trace("rowId: {}", rowId);
                String fromPhysicalId = changeDependencyLink.getLinkFromId();
                _log.trace("fromPhysicalId: {}", fromPhysicalId);
                String toPhysicalId = changeDependencyLink.getLinkToId();
                _log.trace("toPhysicalId: {}", toPhysicalId);
                String type = changeDependencyLink.getLinkType();
                _log.trace("type: {}", type);
                boolean isUserIntent = changeDependencyLink.isLinkAUserIntent();
                _log.trace("isUserIntent: {}", isUserIntent);
                boolean isConsumed = changeDependencyLink.isLinkConsumed();
                _log.trace("isConsumed: {}", isConsumed);
                boolean isConsumedByTransfer = changeDependencyLink.isLinkConsumedByTransfer();
                _log.trace("isConsumedByTransfer: {}", isConsumedByTransfer);
                String twinPid = changeDependencyLink.getTwinId();
                _log.trace("twinId: {}", twinPid);
                Date modifiedDate = changeDependencyLink.getLinkModifiedDate();
                _log.trace("modifiedDate: {}", modifiedDate);

                //FOR EACH LINK HANDLED, CREATE NODES AND LINKS IN THE GRAPH
                if (type.equals("corequisite")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeCorequisiteLink(new ChangeCorequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeCorequisiteLink(new ChangeCorequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeCorequisiteLink(new ChangeCorequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeCorequisiteLink(new ChangeCorequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                } else if (type.equals("chgdecomposition")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                } else if (type.equals("prerequisite")) {
                    // Prerequisite links are the only kind here that also carry
                    // isConsumedByTransfer.
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangePrerequisiteLink(new ChangePrerequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, isConsumedByTransfer, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangePrerequisiteLink(new ChangePrerequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, isConsumedByTransfer, twinPid, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangePrerequisiteLink(new ChangePrerequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, isConsumedByTransfer, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangePrerequisiteLink(new ChangePrerequisiteLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, isConsumedByTransfer, twinPid, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                } else if (type.equals("stacking")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeStackingLink(new ChangeStackingLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeStackingLink(new ChangeStackingLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeStackingLink(new ChangeStackingLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeStackingLink(new ChangeStackingLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                }
                else if (type.equals("flowdownFrom")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeFlowdownLink(new ChangeFlowdownLink(rowId, fromPhysicalId, toPhysicalId, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeFlowdownLink(new ChangeFlowdownLink(rowId, fromPhysicalId, toPhysicalId, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeFlowdownLink(new ChangeFlowdownLink(rowId, fromPhysicalId, toPhysicalId, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeFlowdownLink(new ChangeFlowdownLink(rowId, fromPhysicalId, toPhysicalId, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                }  else if (type.equals("independency")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeIndependencyLink(new ChangeIndependencyLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeIndependencyLink(new ChangeIndependencyLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeIndependencyLink(new ChangeIndependencyLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeIndependencyLink(new ChangeIndependencyLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modifiedDate));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                }
                // A separate if rather than an else-if, but type can equal only one literal, so
                // the branches still exclude each other. For a group link, every link into the
                // same to id is fetched and its members are tied to each other.
                if (type.equals("group")) {
                    // The group's links come from a second query keyed by toPhysicalId, outside
                    // the frontier query.
                    List<ChangeDependencyLink> groupLinks = ChangeDependenciesDBUtils.queryAllGroupLinksToObject(context, toPhysicalId);
                    // Create nodes first to mitigate circular references
                    for (ChangeDependencyLink l : groupLinks) {
                        if (_nodes.get(l.getLinkFromId()) == null) {
                            ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(l.getLinkFromId());
                            _nodes.put(l.getLinkFromId(), n);
                            // A member created here is queued for the next round, except the from
                            // id of the link being handled.
                            if (!l.getLinkFromId().equals(fromPhysicalId)) {
                                lTreatedElements.add(l.getLinkFromId());
                            }
                        }
                    }
                    // Then create group links between nodes
                    for (ChangeDependencyLink l1 : groupLinks) {
                        for (ChangeDependencyLink l2 : groupLinks) {
                            if (!l1.getLinkFromId().equals(l2.getLinkFromId())) {
                                ((ChangeDependenciesGraphNode) _nodes.get(l1.getLinkFromId())).addChangeGroupLink(new ChangeGroupLink(l1.getLinkToId(), l1.getLinkFromId(), l2.getLinkFromId(), false, false, null, modifiedDate));
                            }
                        }
                    }
                }
            }
            // In unlimited mode depth keeps falling below zero, but lMaxDepth keeps the loop
            // condition true.
            depth--;
        }
    }

    /**
     * Returns a fresh list of the map's keys; the order follows HashMap iteration, not discovery
     * order.
     */
    public List<String> getAllNodesPhysicalIds(){
        List<String> att = new ArrayList<>();
        for (Map.Entry<String, IChangeDependenciesGraphNode> entry : _nodes.entrySet()) {
            att.add(entry.getKey());
        }
        return att;
    }

    /**
     * Same frontier expansion as the database constructor, but restricted to decomposition links
     * and with no depth limit, so it runs until no new id appears.
     */
    public void fillEmptyGraphWithChangeDecomposition(Context context, String pPID) throws Exception {
        // Throws if any node exists, so pPID always becomes the first and root node.
        if (!this._nodes.isEmpty()) {
            throw new Exception("This method is only applicable to empty graph and should be used for init only...");
        }
        List<String> lTreatedElements = new ArrayList<>();
        lTreatedElements.add(pPID);
        ChangeDependenciesGraphNode lNode = new ChangeDependenciesGraphNode(pPID);
        this._nodes.put(pPID, lNode);

        while (!lTreatedElements.isEmpty()) {
            // The query is already limited to decomposition links, and the type check below still
            // skips any other type.
            List<ChangeDependencyLink> lFoundLinks = ChangeDependenciesDBUtils.queryAllLinksFromOrToObjectIdsChgDecompositionOnly(context, lTreatedElements);
            lTreatedElements.clear();
            for (ChangeDependencyLink cDL : lFoundLinks) {
                String rowId = cDL.getLinkId();
                String fromPhysicalId = cDL.getLinkFromId();
                String toPhysicalId = cDL.getLinkToId();
                String type = cDL.getLinkType();
                boolean isUserIntent = cDL.isLinkAUserIntent();
                boolean isConsumed = cDL.isLinkConsumed();
                String twinPid = cDL.getTwinId();
                Date modified = cDL.getLinkModifiedDate();

                if (type.equals("chgdecomposition")) {
                    if (_nodes.get(fromPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(fromPhysicalId)).addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modified));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(fromPhysicalId);
                        n.addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modified));
                        _nodes.put(fromPhysicalId, n);
                        lTreatedElements.add(fromPhysicalId);
                    }
                    if (_nodes.get(toPhysicalId) != null) {
                        ((ChangeDependenciesGraphNode) _nodes.get(toPhysicalId)).addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modified));
                    } else {
                        ChangeDependenciesGraphNode n = new ChangeDependenciesGraphNode(toPhysicalId);
                        n.addChangeDecompositionLink(new ChangeDecompositionLink(rowId, fromPhysicalId, toPhysicalId, isUserIntent, isConsumed, twinPid, modified));
                        _nodes.put(toPhysicalId, n);
                        lTreatedElements.add(toPhysicalId);
                    }
                }
            }
        }
    }

    @Override
    public Map<Integer, List<String>> getFormattedVersionAndLevelizedFromId(String fromId, boolean independancyFlag) {
        _log.trace("getFormattedVersionAndLevelizedFromId start from : {}, withIndependencies : {}", fromId, independancyFlag);
        Map<Integer, List<String>> lIds = new HashMap<>();
        // Every id already placed in a level; the checks below keep an id from showing up in two
        // levels or twice in one.
        List<String> lStartedElements = new ArrayList<>();
        List<String> lElementsInCoreq = new ArrayList<>();

        // The flag decides whether independency links are also followed when taking closures.
        if(!independancyFlag){
            lElementsInCoreq = this.getAllElementsInCoreqWithNodeId(fromId);
        } else{
            lElementsInCoreq = this.getAllElementsInCoreqWithNodeIdWithIndependencies(fromId);
        }

        _log.trace("elementsInCoreq : {}", lElementsInCoreq);

        List<String> level0 = new ArrayList<>();
        // fromId goes into level 0 first; it counts as started only if its own closure lists it
        // back.
        level0.add(fromId);
        for (String idRedond : lElementsInCoreq) {
            if (!lStartedElements.contains(idRedond)) {
                lStartedElements.add(idRedond);
                if (!level0.contains(idRedond)) {
                    level0.add(idRedond);
                }
            }
        }

        int level = 0;
        lIds.put(level,level0);
        // The loop ends when the previous pass left a level unset, since an empty next level is
        // never stored; the keys are therefore always 0 to n with no gaps.
        while ((lIds.get(level) != null) && (!lIds.get(level).isEmpty())) {
            List<String> nextLevel = new ArrayList<>();
            List<String> lElementsPrereqFrom = new ArrayList<>();
            // First pass: gathers the prerequisite ids of the whole current level, before any
            // closure is added, so that each id is listed once.
            for (String id : lIds.get(level)) {
                List<String> lElementsPrereqFromNodeId = this.getAllElementsPrereqFromNodeId(id);
                for (String lAllPrereq : lElementsPrereqFromNodeId) {
                    if (!lStartedElements.contains(lAllPrereq) && !lElementsPrereqFrom.contains(lAllPrereq)) {
                        lElementsPrereqFrom.add(lAllPrereq);
                        lStartedElements.add(lAllPrereq);
                    }
                }
            }

            // Second pass: each new prerequisite comes before its closure members in nextLevel,
            // and closure ids already placed in any level are skipped.
            for (String lElementPrereq : lElementsPrereqFrom) {
                nextLevel.add(lElementPrereq);
                List<String> lElementsInCoreq1 = new ArrayList<>();
                if(!independancyFlag){
                    lElementsInCoreq1 = this.getAllElementsInCoreqWithNodeId(lElementPrereq);
                } else {
                    lElementsInCoreq1 = this.getAllElementsInCoreqWithNodeIdWithIndependencies(lElementPrereq);
                }

                for (String lElementCoreq1 : lElementsInCoreq1) {
                    if (!lStartedElements.contains(lElementCoreq1) && !nextLevel.contains(lElementCoreq1)) {
                        lStartedElements.add(lElementCoreq1);
                        nextLevel.add(lElementCoreq1);
                    }
                }
            }

            // level is advanced even when nextLevel is empty, so the loop condition looks up an
            // unset key and the loop ends.
            level++;
            if (nextLevel != null && !nextLevel.isEmpty()) {
                lIds.put(level, nextLevel);
            }
        }


        return lIds;
    }
    
    /**
     * Mirrors getFormattedVersionAndLevelizedFromId but steps through
     * getAllElementsPrerequiringFromNodeId, walking prerequisite links in the opposite direction
     * from toId; this variant writes no trace log.
     */
    public Map<Integer, List<String>> getFormattedVersionAndLevelizedToId(String toId, boolean independancyFlag) {

        Map<Integer, List<String>> lIds = new HashMap<>();
        List<String> lStartedElements = new ArrayList<>();
        List<String> lElementsInCoreq = new ArrayList<>();

        if(!independancyFlag){
            lElementsInCoreq = this.getAllElementsInCoreqWithNodeId(toId);
        } else{
            lElementsInCoreq = this.getAllElementsInCoreqWithNodeIdWithIndependencies(toId);
        }

        List<String> level0 = new ArrayList<>();
        level0.add(toId);
        for (String idRedond : lElementsInCoreq) {
            if (!lStartedElements.contains(idRedond)) {
                lStartedElements.add(idRedond);
                if (!level0.contains(idRedond)) {
                    level0.add(idRedond);
                }
            }
        }

        int level = 0;
        lIds.put(level,level0);
        // Same termination as the from-id variant: a level with no new ids is not stored, and the
        // next lookup returns null.
        while ((lIds.get(level) != null) && (!lIds.get(level).isEmpty())) {
            List<String> nextLevel = new ArrayList<>();
            List<String> lElementsPrereqFrom = new ArrayList<>();
            for (String id : lIds.get(level)) {
                List<String> lElementsPrereqFromNodeId = this.getAllElementsPrerequiringFromNodeId(id);
                for (String lAllPrereq : lElementsPrereqFromNodeId) {
                    if (!lStartedElements.contains(lAllPrereq) && !lElementsPrereqFrom.contains(lAllPrereq)) {
                        lElementsPrereqFrom.add(lAllPrereq);
                        lStartedElements.add(lAllPrereq);
                    }
                }
            }

            for (String lElementPrereq : lElementsPrereqFrom) {
                nextLevel.add(lElementPrereq);
                List<String> lElementsInCoreq1 = new ArrayList<>();
                if(!independancyFlag){
                    lElementsInCoreq1 = this.getAllElementsInCoreqWithNodeId(lElementPrereq);
                } else {
                    lElementsInCoreq1 = this.getAllElementsInCoreqWithNodeIdWithIndependencies(lElementPrereq);
                }

                for (String lElementCoreq1 : lElementsInCoreq1) {
                    if (!lStartedElements.contains(lElementCoreq1) && !nextLevel.contains(lElementCoreq1)) {
                        lStartedElements.add(lElementCoreq1);
                        nextLevel.add(lElementCoreq1);
                    }
                }
            }

            level++;
            if (nextLevel != null && !nextLevel.isEmpty()) {
                lIds.put(level, nextLevel);
            }
        }


        return lIds;
    }

    /**
     * Breadth-first closure over the ids each node lists through
     * getAllIdsLinkedPerChangeDecompositionOrCoRequisite. fromId is not placed in the result
     * first, so it ends up there whenever a node reached from it lists it back.
     */
    public List<String> getAllElementsInCoreqWithNodeId(String fromId){
        List<String> allElementsInCoreqFromId = new ArrayList<>();

        // fromId must be a key of _nodes; any other id gives a null node, and the call on the next
        // line throws a NullPointerException.
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        List<String> prequiredPIDsList = currentNode.getAllIdsLinkedPerChangeDecompositionOrCoRequisite();

        // Only ids not yet in the result go to the next round, so each id is expanded once and the
        // loop ends when a round finds nothing new.
        while(!prequiredPIDsList.isEmpty()){
            for(String prequiredPID : prequiredPIDsList){
                if(!allElementsInCoreqFromId.contains(prequiredPID)) allElementsInCoreqFromId.add(prequiredPID);
            }
            List<String> currentLevelIds = new ArrayList<>();
            for(String currentId : prequiredPIDsList){
                // Every id returned by a node is looked up in _nodes again, so all those ids must
                // already have nodes, as the graph builders arrange.
                List<String> elemLinkedPerChgDecompCoreq = ((ChangeDependenciesGraphNode) _nodes.get(currentId)).getAllIdsLinkedPerChangeDecompositionOrCoRequisite();
                for(String idPerChgDecomp : elemLinkedPerChgDecompCoreq){
                    if(!allElementsInCoreqFromId.contains(idPerChgDecomp) && !currentLevelIds.contains(idPerChgDecomp)) currentLevelIds.add(idPerChgDecomp);
                }
            }
            // The working list is cleared and refilled with only the newly found ids before the
            // next round.
            prequiredPIDsList.clear();
            for(String currentId : currentLevelIds){
                prequiredPIDsList.add(currentId);
            }
        }

        return allElementsInCoreqFromId;
    }

    /**
     * Same breadth-first closure as getAllElementsInCoreqWithNodeId, but each step also follows
     * the ids listed through independency links.
     */
    public List<String> getAllElementsInCoreqWithNodeIdWithIndependencies(String fromId){
        _log.trace("getAllElementsInCoreqWithNodeIdWithIndependencies start for {}", fromId);
        List<String> allElementsInCoreqFromId = new ArrayList<>();

        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        List<String> allIds = currentNode.getAllIdsLinkedPerChangeDecompositionCoRequisiteOrIndependencies();
        // Ends once a round adds no id that is not already in the result.
        while(!allIds.isEmpty()){
            for(String id : allIds){
                if(!allElementsInCoreqFromId.contains(id)) allElementsInCoreqFromId.add(id);
            }
            List<String> currentLevelIds = new ArrayList<>();
            for(String currentId : allIds){
                List<String> currentElemLinkedPerChgDecompCoreqIndep = ((ChangeDependenciesGraphNode) _nodes.get(currentId)).getAllIdsLinkedPerChangeDecompositionCoRequisiteOrIndependencies();
                for(String idPerChgDecomp : currentElemLinkedPerChgDecompCoreqIndep){
                    if(!allElementsInCoreqFromId.contains(idPerChgDecomp) && !currentLevelIds.contains(idPerChgDecomp)) currentLevelIds.add(idPerChgDecomp);
                }
            }
            allIds.clear();
            for(String currentId : currentLevelIds){
            	allIds.add(currentId);
            }
        }

        return allElementsInCoreqFromId;
    }

    /**
     * Returns the node's list of prerequired ids unchanged. The levelized from-id walk uses it to
     * step from one level to the next.
     */
    public List<String> getAllElementsPrereqFromNodeId(String fromId){
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        return currentNode.getAllPrerequiredIds();

    }
    
    /**
     * Counterpart used by getFormattedVersionAndLevelizedToId: returns the node's prerequiring
     * ids, which point the opposite way.
     */
    public List<String> getAllElementsPrerequiringFromNodeId(String toId){
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(toId));
        return currentNode.getAllPrerequiringIds();

    }
    
    
    /**
     * Corequisite neighbours alone, with no decomposition links and no closure.
     */
    public List<String> getAllElementsCoreqFromNodeId(String fromId){
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        return currentNode.getAllIdsLinkedPerCoRequisite();
    }
    
    /**
     * Independency neighbours alone, with no closure.
     */
    public List<String> getAllElementsIndependentFromNodeId(String fromId){
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        return currentNode.getAllIdsLinkedPerIndependency();
    }

    @Override
    public Map<String, IChangeDependenciesGraphNode> getNodes() {
        return _nodes;
    }

    /**
     * Acts only on the node for toId. Each link was stored on both of its ends, so the copy held
     * by the other endpoint stays unless that node is handled too.
     */
    public void removeCorequisiteLinkFromNode(String relId, String toId) {
        ((ChangeDependenciesGraphNode) _nodes.get(toId))._chgCoreqLinks.remove(relId);
    }

    /**
     * Removes, from every node, each group link whose id equals relId and that touches objectId at
     * either end. Example: for group G with members X, Y and Z, calling (G, X) removes X->Y, X->Z,
     * Y->X and Z->X and leaves Y<->Z.
     */
    public void removeOneGroupElementAssociationFromNodes(String relId, String objectId) {
        for (Map.Entry<String, IChangeDependenciesGraphNode> entry : _nodes.entrySet()) {
            // An explicit Iterator is used so that iter.remove can drop entries while looping over
            // the same collection.
            Iterator<IChangeDependencyLink> iter = ((ChangeDependenciesGraphNode)entry.getValue())._chgGroupLinks.iterator();
            while (iter != null && iter.hasNext()) {
                IChangeDependencyLink link =  iter.next();
                if (link.getLinkId().equals(relId)) {
                    if (link.getLinkFromId().equals(objectId) || link.getLinkToId().equals(objectId)) {
                        iter.remove();
                    }
                }
            }
        }
    }

    /**
     * Like removeCorequisiteLinkFromNode, this changes only the node for toId, and the other
     * endpoint keeps its copy.
     */
    public void removeChangeDecompositonLinkFromNode(String relId, String toId) {
        ((ChangeDependenciesGraphNode) _nodes.get(toId))._chgDecompLinks.remove(relId);
    }

    /**
     * Walks decomposition links downward level by level and returns the ids that have no outgoing
     * decomposition link. Example: A->B, A->C, B->D gives rounds [A], [B, C], [D] and the result
     * [C, D].
     */
    public List<String> getAllChgDecompositionLeafsPidFromId(String fromId){
        List<String> lLeafElements = new  ArrayList<>();
        List<String> lCurrentElements = new  ArrayList<>();
        lCurrentElements.add(fromId);
        while (lCurrentElements.size()>0) {
            List<String> lNextElements = new  ArrayList<>();
            for ( String lCurrentId : lCurrentElements ) {
                Map<String, IChangeDependencyLink> lChgDecompositionLinks = ((ChangeDependenciesGraphNode) _nodes.get(lCurrentId)).getChgDecompositionLinks();
                boolean lIsLeaf = true;
                for (Map.Entry<String, IChangeDependencyLink> lLinkEntry : lChgDecompositionLinks.entrySet()) {
                    IChangeDependencyLink lLink = lLinkEntry.getValue();
                    // Nodes also hold the links where they are the to end, so only links whose
                    // from id is the current node count as going down.
                    if(lLink.getLinkFromId().equals(lCurrentId)){
                        lIsLeaf = false;
                        // We track the next to level
                        String lToPid = lLink.getLinkToId();
                        if (!lNextElements.contains(lToPid)) {
                            lNextElements.add(lToPid);
                        }
                    }
                }
                // The contains check keeps an id reached along two paths from being listed twice.
                if (lIsLeaf && !lLeafElements.contains(lCurrentId)) {
                    lLeafElements.add(lCurrentId);
                }
            }
            lCurrentElements.clear();
            lCurrentElements.addAll(lNextElements);
        }
        return lLeafElements;
    }

   /**
    * Delegates to the node's upstream id list; fromId must be a key of _nodes, or the node is
    * null.
    */
   public List<String> getUpstreamElementsFromNodeId(String fromId){

	   ChangeDependenciesGraphNode myNode=	(ChangeDependenciesGraphNode) _nodes.get(fromId);
	   System.out.println("myNode--"+myNode);
        return myNode.getAllUpstreamIds();
    }

    /**
     * Delegates to the node's downstream id list; fromId must be present in _nodes, as for the
     * other accessors.
     */
    public List<String> getDownstreamElementsFromNodeId(String fromId) {
        ChangeDependenciesGraphNode currentNode = ((ChangeDependenciesGraphNode) _nodes.get(fromId));
        return currentNode.getAllDownstreamIds();
    }


    

}
