/* Stand-in for the platform's duplication-engine result of one connection. */
package com.lanvebex.i3dx.core.model;

import matrix.db.Relationship;

public class I3DXCloneReviseRelOutput extends I3DXCloneReviseOutput {

    private final Relationship source;
    private final Relationship target;

    public I3DXCloneReviseRelOutput(Relationship source, Relationship target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public Kind getKind() { return Kind.RELATIONSHIP; }
    @Override
    public String getSourcePid() { return source.getName(); }
    @Override
    public String getTargetPid() { return target.getName(); }
    @Override
    public Relationship getSourceObject() { return source; }
    @Override
    public Relationship getTargetObject() { return target; }
}
