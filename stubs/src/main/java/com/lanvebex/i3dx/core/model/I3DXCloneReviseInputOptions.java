/* Stand-in for the platform's duplication-engine options of one input: what the copy keeps of its source. */
package com.lanvebex.i3dx.core.model;

public class I3DXCloneReviseInputOptions {

    private boolean keepOwner, keepProject, keepOrganization, keepLogicalId, keepReserved, keepMaturity, keepUpdateStamp;

    public void setKeepOwner(boolean keep) { keepOwner = keep; }
    public void setKeepProject(boolean keep) { keepProject = keep; }
    public void setKeepOrganization(boolean keep) { keepOrganization = keep; }
    public void setKeepLogicalId(boolean keep) { keepLogicalId = keep; }
    public void setKeepReserved(boolean keep) { keepReserved = keep; }
    public void setKeepMaturity(boolean keep) { keepMaturity = keep; }
    public void setKeepUpdateStamp(boolean keep) { keepUpdateStamp = keep; }

    @Override
    public String toString() {
        return "owner=" + keepOwner + " project=" + keepProject + " organization=" + keepOrganization + " logicalId="
                + keepLogicalId + " reserved=" + keepReserved + " maturity=" + keepMaturity + " updateStamp=" + keepUpdateStamp;
    }
}
