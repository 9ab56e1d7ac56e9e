/*
 * Models a directed edge from an ancestor version family to a successor family, with an intent
 * type and a physical id. An edge may also hold the two version objects, or the
 * ENOVersioningAncestor it was built from, whose edge id it keeps in step. Two static checks work
 * on lists of these edges: cycle detection over existing plus new links, and whether a version can
 * be inserted before another. Edges sort by family ids and then type, and print as one line.
 */
package com.lanvebex.enovia.versioning.core.version;

import com.lanvebex.enovia.versioning.util.ENOVersioningAncestor;
import com.lanvebex.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Semantic edge between an ancestor version and a successor version
 */
public class ENOVersioningSemanticRelationship implements Comparable<ENOVersioningSemanticRelationship>
{
    protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

    private String _physicalId;
    private String _ancestorVersionFamId;
    private String _successorVersionFamId;
    private ENOVersioningSemanticRelationType _intentType;

    /**
     * Only the constructor taking version objects sets these two; the other constructors leave
     * them null.
     */
    private ENOVersioningVersionImpl _ancestorVersion = null;
    private ENOVersioningVersionImpl _successorVersion = null;
    /**
     * Changed only through setNodeMissing; toString prints it.
     */
    private boolean _isNodeMissing = false;

    /**
     * Set only by the constructor that takes an ENOVersioningAncestor, so only those edges pass id
     * changes back to it.
     */
    private ENOVersioningAncestor _ancestorToUpdate = null;

    public ENOVersioningSemanticRelationship(String physicalId, ENOVersioningVersionImpl ancestorVersion, ENOVersioningVersionImpl successorVersion, ENOVersioningSemanticRelationType relType)
    {
        this._physicalId = physicalId;
        this._ancestorVersion = ancestorVersion;
        this._successorVersion = successorVersion;
        // Family ids are copied at construction, so later changes on the version objects are not
        // reflected.
        this._ancestorVersionFamId = ancestorVersion.getFamilyId();
        this._successorVersionFamId = successorVersion.getFamilyId();
        this._intentType = relType;
    }

    public ENOVersioningSemanticRelationship(String physicalId, String ancestorVersionFamId, String successorVersionFamId, ENOVersioningSemanticRelationType relType) {
        this._physicalId = physicalId;
        this._ancestorVersionFamId = ancestorVersionFamId;
        this._successorVersionFamId = successorVersionFamId;
        this._intentType = relType;
    }

    /**
     * Joins two links into one edge that skips the middle family: links A->B and B->C give A->C.
     */
    public ENOVersioningSemanticRelationship(String physicalId, ENOVersioningSemanticRelationship ancestorLink, ENOVersioningSemanticRelationship successorLink, ENOVersioningSemanticRelationType relType)
    {
        this._physicalId = physicalId;
        this._ancestorVersionFamId = ancestorLink.getAncestorFamilyId();
        this._successorVersionFamId = successorLink.getSuccessorFamilyId();
        this._intentType = relType;
    }

    /**
     * The successor family is the edge's holder id, not a field named as a successor.
     */
    public ENOVersioningSemanticRelationship(ENOVersioningAncestor edge) {
        this._physicalId = edge.getEdgeId();
        this._ancestorVersionFamId = edge.getAncestorFamilyId();
        this._successorVersionFamId = edge.getHolderId();
        this._intentType = edge.getType();
        this._ancestorToUpdate = edge;
    }

    /**
     * Only the two family ids and the type change; the physical id, the version objects and the
     * linked ancestor stay as they were.
     */
    public void modifyEdge(String ancestorVersionFamId, String successorVersionFamId, ENOVersioningSemanticRelationType relType)
    {
        this._ancestorVersionFamId = ancestorVersionFamId;
        this._successorVersionFamId = successorVersionFamId;
        this._intentType = relType;
    }

    public void setPhysicalId(String newPhysicalId)
    {
        // The new id is written both here and on the originating ancestor edge, if there is one,
        // so the two stay in step.
        this._physicalId = newPhysicalId;
        if(null != this._ancestorToUpdate)
        {
            this._ancestorToUpdate.setEdgeId(newPhysicalId);
        }
    }

    public String getPhysicalId()
    {
        return this._physicalId;
    }

    public String getAncestorFamilyId()
    {
        return this._ancestorVersionFamId;
    }

    public String getSuccessorFamilyId()
    {
        return this._successorVersionFamId;
    }

    public ENOVersioningVersionImpl getAncestorVersion()
    {
        return this._ancestorVersion;
    }

    public ENOVersioningVersionImpl getSuccessorVersion()
    {
        return this._successorVersion;
    }

    public ENOVersioningSemanticRelationType getType()
    {
        return this._intentType;
    }

    public boolean isNodeMissing()
    {
        return this._isNodeMissing;
    }

    public void setNodeMissing(boolean isNodeMissing)
    {
        this._isNodeMissing = isNodeMissing;
    }

    /**
     * Returns true when adding the new links to the graph would make a cycle: a version family
     * reached again from itself by following the links from ancestor to successor (a link from a
     * family to itself included).
     */
    public static boolean detectCyclicityAndGraphRules(List<ENOVersioningSemanticRelationship> semanticLinks, List<ENOVersioningSemanticRelationship> newLinks)
    {
        _log.trace("--> ENOVersioningSemanticRelationship::detectCyclicityAndGraphRules()");
        // Adjacency from each ancestor family to the set of its successor families; duplicate
        // links collapse into one entry.
        Map<String, Set<String>> successors = new HashMap<String, Set<String>>();
        List<ENOVersioningSemanticRelationship> allLinks = new ArrayList<ENOVersioningSemanticRelationship>();
        // A null list counts as empty, so null newLinks always gives false.
        if (semanticLinks != null) allLinks.addAll(semanticLinks);
        if (newLinks != null) allLinks.addAll(newLinks);
        for (ENOVersioningSemanticRelationship link : allLinks) {
            successors.computeIfAbsent(link.getAncestorFamilyId(), k -> new HashSet<String>()).add(link.getSuccessorFamilyId());
        }
        boolean cycle = false;
        if (newLinks != null) {
            // A depth-first walk from each new link's successor looks for its ancestor. For
            // example, with existing A->B and new B->A, the walk starts at A, moves to B and
            // matches, giving a cycle. A new self-link A->A matches at once.
            for (ENOVersioningSemanticRelationship link : newLinks) {
                // A cycle through a new link leads from its successor back to its ancestor.
                Set<String> seen = new HashSet<String>();
                Deque<String> toVisit = new ArrayDeque<String>();
                toVisit.push(link.getSuccessorFamilyId());
                while (!cycle && !toVisit.isEmpty()) {
                    String familyId = toVisit.pop();
                    // Null ids are skipped, and the seen set stops revisits, so the walk ends even
                    // when an older cycle exists.
                    if (familyId == null || !seen.add(familyId)) continue;
                    if (familyId.equals(link.getAncestorFamilyId())) cycle = true;
                    else toVisit.addAll(successors.getOrDefault(familyId, Collections.<String>emptySet()));
                }
                // The first cycle found ends the check.
                if (cycle) break;
            }
        }
        _log.trace("<-- ENOVersioningSemanticRelationship::detectCyclicityAndGraphRules({})", cycle);
        return cycle;
    }

    /**
     * semanticLinks must not be null, and the inserted link's successor and ancestor ids are
     * dereferenced. Returns false when the inserted ancestor already directly precedes the
     * successor, or when the two share a direct ancestor.
     */
    public static boolean checkInsertBeforeFeasibility(List<ENOVersioningSemanticRelationship> semanticLinks, ENOVersioningSemanticRelationship insertRelationship)
    {
        _log.trace("--> ENOVersioningSemanticRelationship::checkInsertBeforeFeasibility()");
        boolean status = true;

        String ancestorVersionFamId = insertRelationship.getAncestorFamilyId();
        String successorVersionFamId = insertRelationship.getSuccessorFamilyId();

        Map<String, ENOVersioningSemanticRelationship> aIdToSemanticEdges = new HashMap<String, ENOVersioningSemanticRelationship>();
        Map<String, ENOVersioningSemanticRelationship> sIdToSemanticEdges = new HashMap<String, ENOVersioningSemanticRelationship>();

        // Check if other version of item with the same version node id to insert are already linked with the new version
        // Build maps
        for(ENOVersioningSemanticRelationship semanticLink : semanticLinks)
        {
            String currentAncestorFamilyId = semanticLink.getAncestorFamilyId();
            String currentSuccessorFamilyId = semanticLink.getSuccessorFamilyId();

            // Because of else-if, a link whose successor equals both ids lands only in the
            // successor map. Links with the same ancestor overwrite each other, keeping the last
            // one.
            if(successorVersionFamId.equals(currentSuccessorFamilyId)) {
                sIdToSemanticEdges.put(currentAncestorFamilyId, semanticLink);

            } else if(ancestorVersionFamId.equals(currentSuccessorFamilyId)) {
                aIdToSemanticEdges.put(currentAncestorFamilyId, semanticLink);
            }
        }

        // check cycle
        ENOVersioningSemanticRelationship semanticLink = sIdToSemanticEdges.get(ancestorVersionFamId);
        // The family being inserted is already a direct ancestor of the successor, so the insert
        // would add that edge twice.
        if(semanticLink != null)
        {
            status = false;
            _log.trace(" . Version to insert is already an ancestor Version of version where to insert (Ancestor Family Id: {} / Successor Family Id: {} / Intent: {} ", semanticLink.getAncestorFamilyId(), semanticLink.getSuccessorFamilyId(), semanticLink.getType());
        }

        // Checks for a shared direct ancestor. With X->S and X->A, inserting A->S puts X in both
        // maps, so status becomes false.
        for(Map.Entry<String, ENOVersioningSemanticRelationship> sEntry : sIdToSemanticEdges.entrySet())
        {
            semanticLink = sEntry.getValue();
            String currentAncestorFamilyId2 = semanticLink.getAncestorFamilyId();
            if(aIdToSemanticEdges.get(currentAncestorFamilyId2) != null)
            {
                status = false;
                _log.trace(" . Version to Insert Before has a common ancestor with the other version (Ancestor Family Id: {} / Successor Family Id: {} / Intent: {} ", semanticLink.getAncestorFamilyId(), semanticLink.getSuccessorFamilyId(), semanticLink.getType());
            }
        }

        aIdToSemanticEdges.clear();
        sIdToSemanticEdges.clear();

        _log.trace("<-- ENOVersioningSemanticRelationship::checkInsertBeforeFeasibility({})", status);
        return status;
    }

    @Override
    public int compareTo(ENOVersioningSemanticRelationship version) {

        // Orders edges by ancestor family, then successor family, then the type's own compareTo. A
        // null ancestor or successor id on this edge throws NullPointerException. The physical id
        // and missing flag are ignored, so edges that differ only in those compare as 0.
        int compareResult = this._ancestorVersionFamId.compareTo(version._ancestorVersionFamId);
        if(compareResult == 0)
        {
            compareResult = this._successorVersionFamId.compareTo(version._successorVersionFamId);
            if(compareResult == 0)
            {
                compareResult = this._intentType.compareTo(version._intentType);
            }
        }
        return compareResult;
    }

    @Override
    public String toString() {

        StringBuilder sb = new StringBuilder();

        // Prints like "semantic edge A <-- T --- B relid: R", with " missing node" added when that
        // flag is set.
        sb.append("semantic edge ");
        sb.append(_ancestorVersionFamId).append ( " <-- ");
        sb.append(_intentType).append(" --- ");
        sb.append(_successorVersionFamId).append(" relid: ");
        sb.append(_physicalId);
        if ( _isNodeMissing)
            sb.append(" missing node");

        return sb.toString();
    }
}
