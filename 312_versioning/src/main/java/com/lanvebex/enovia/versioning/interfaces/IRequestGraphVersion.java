package com.lanvebex.enovia.versioning.interfaces;

import com.lanvebex.enovia.versioning.util.ENOVersioningVersion;

import java.util.List;
import java.util.Set;

/**
 * Request computing the version graph starting from a root node.
 */
public interface IRequestGraphVersion extends IRequestStatus {
    /**
     * Get the root of the graph to calculate.
     *
     * @return the physical id of the root node
     */
    String getPhysicalId();

    /**
     * Prune the graph returned by the service at the first level.
     *
     * @return
     */
    boolean isPartial();

    /**
     * Versions that must stay in the graph even when it is pruned at the first level by isPartial.
     */
    Set<String> getVersionIdsToKeep();

    /**
     * Get the full graph representation.
     *
     * @return a list of root node objects. Each node can point to different ancestors and successors relying on relation
     *         type
     */
    List<ENOVersioningVersion> getGraph();
}
