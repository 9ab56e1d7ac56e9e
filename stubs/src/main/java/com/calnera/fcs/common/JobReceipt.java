/* Stand-in for the platform file server's receipt of a finished job, which the client hands back to the main server. */
package com.calnera.fcs.common;

import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.fcs.FcsContext;

public class JobReceipt {

    private final MCSInfo mcsInfo = new MCSInfo();

    /** The receipt as the text the main server reads. */
    public String getExportStr() {
        return "";
    }

    public MCSInfo getMCSInfo() {
        return mcsInfo;
    }

    /** The answers, one a file of the job. */
    public List<Object> getResponses() {
        return new ArrayList<>();
    }

    /** The request's own parameters to send on with the receipt. */
    public List<FcsContext.UserParam> getExtraRequestParams() {
        return new ArrayList<>();
    }
}
