/* Stand-in for the platform's duplication-engine result of one business object. */
package com.lanvebex.i3dx.core.model;

import matrix.db.BusinessObject;

public class I3DXCloneReviseBoOutput extends I3DXCloneReviseOutput {

    private final BusinessObject source;
    private final BusinessObject target;

    public I3DXCloneReviseBoOutput(BusinessObject source, BusinessObject target) {
        this.source = source;
        this.target = target;
    }

    @Override
    public Kind getKind() { return Kind.BUSINESS_OBJECT; }
    @Override
    public String getSourcePid() { return source.getObjectId(); }
    @Override
    public String getTargetPid() { return target.getObjectId(); }
    @Override
    public BusinessObject getSourceObject() { return source; }
    @Override
    public BusinessObject getTargetObject() { return target; }
}
