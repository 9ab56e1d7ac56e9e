package com.lanvebex.enovia.versioning.interfaces;

import java.util.Set;

/**
 * An interface to set/get query parameters / status in the service.
 */
public interface IRequestMerge extends IRequestStatus {

    /**
     * Get the source LOT from the merge
     *
     * @return the physical ID of the source LOT
     */
    public String getSourceLOT();

    /**
     * Get the target LOT from the merge
     *
     * @return the physical ID of the targetLOT
     */
    public String getTargetLOT();

    /**
     * Set the merge scope with Parent Child pairs
     *
     * @param parentIds
     * @param childIds
     * @return this
     */
    public IRequestMerge setMergeScope(Set<String> parentIds, Set<String> childIds);

    /**
     * Set the merge creating a sub-structure relationship (Reuse)
     *
     * @param relId
     * @return this
     */
    public IRequestMerge createRelReuse(String relId);

    /**
     * Set the merge creating a sub-structure relationship (Reroute)
     *
     * @param relId
     * @return this
     */
    public IRequestMerge createRelReroute(String relId);
    
    /**
     * Set the merge creating a sub-structure relationship (Reroute)
     *
     * @param relId
     * @param rerouteId
     * @return this
     */
	@Deprecated
    public IRequestMerge createRelReroute(String relId, String rerouteId);

    /**
     * Records a composee to create in the merge and returns this request, so calls can be chained
     * like the other merge builders.
     */
    public IRequestMerge createComposee(String composeeId);

    /**
     * Set the merge updating a sub-structure relationship (Reuse)
     *
     * @param relId
     * @param attributeName
     * @return this
     */
    public IRequestMerge updateRel(String relId, String attributeName);
    /**
     * Set the merge updating a sub-structure relationship (Reroute)
     *
     * @param relId
     * @param rerouteId
     * @param attributeName
     * @return this
     */
    public IRequestMerge updateRelReroute(String relId,  String rerouteId, String attributeName);

    /**
     * Set the merge updating a Business Object
     *
     * @param boId
     * @param attributeName
     * @return this
     */
	@Deprecated
    public IRequestMerge updateBO(String boId, String attributeName);

    /**
     * Records an attribute update on a composee and returns this request for chaining.
     */
    public IRequestMerge updateComposee(String composeeId, String attributeName);

    /**
     * Set the merge deleting a sub-structure relationship (Reuse)
     *
     * @param relId
     * @return this
     */
    public IRequestMerge deleteRel(String relId);

    /**
     * Set the merge deleting a Business a sub-structure definition (Reroute)
     *
     * @param composeeId
     * @return this
     */
    public IRequestMerge deleteComposee(String composeeId);
}
