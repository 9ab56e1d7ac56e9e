/* Stand-in for the platform's duplication-engine result of one input: source and copy. */
package com.lanvebex.i3dx.core.model;

public abstract class I3DXCloneReviseOutput {

    public enum Kind { BUSINESS_OBJECT, RELATIONSHIP }

    public abstract Kind getKind();

    public abstract String getSourcePid();

    public abstract String getTargetPid();

    public abstract Object getSourceObject();

    public abstract Object getTargetObject();
}
