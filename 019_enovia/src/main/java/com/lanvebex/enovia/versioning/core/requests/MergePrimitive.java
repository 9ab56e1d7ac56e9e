/*
 * Holds one merge step: a MergeOp plus up to three ids, with public fields and no checks. The
 * three constructors fill targetId only, then sourceId and targetId, then all three including
 * rerouteId. toString always prints the operation and the source, and prints the target and
 * reroute only when they are non-null.
 */
package com.lanvebex.enovia.versioning.core.requests;

public class MergePrimitive {
    public MergeOp mergeOp = null;
    public String sourceId = null;
    public String targetId = null;
    public String rerouteId = null;
    
    /**
     * Leaves sourceId null, so toString prints it anyway, e.g. (deleteRel, "A") gives "deleteRel
     * source: null target: A".
     */
    public MergePrimitive(MergeOp mergeOp, String toId) {
        this.mergeOp = mergeOp;
        this.targetId = toId;
    }
    
    public MergePrimitive(MergeOp mergeOp, String fromId, String toId) {
        this.mergeOp = mergeOp;
        this.sourceId = fromId;
        this.targetId = toId;
    }
    
    public MergePrimitive(MergeOp mergeOp, String fromId, String toId, String newChildId) {
        this.mergeOp = mergeOp;
        this.sourceId = fromId;
        this.targetId = toId;
        this.rerouteId = newChildId;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(mergeOp.toString());
        sb.append(" source: ").append(sourceId);
        if(null != targetId) sb.append(" target: ").append(targetId);
        if(null != rerouteId) sb.append(" reroute: ").append(rerouteId);
        return sb.toString();
    }
}
