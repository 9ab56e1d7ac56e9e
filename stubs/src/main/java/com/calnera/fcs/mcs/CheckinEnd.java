/* Stand-in for the platform file server's end of a check-in: checks in the files of the receipt as its ticket named them. */
package com.calnera.fcs.mcs;

import java.util.ArrayList;
import java.util.List;

import com.calnera.fcs.common.FcsException;
import com.calnera.fcs.common.JobReceipt;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.util.MatrixException;

public class CheckinEnd {

    /** Checks in the files of the file server's receipt into the objects' formats that its CheckinStart ticket named. */
    public static void doIt(Context context, String receipt) throws MatrixException {
        try {
            List<BusinessObjectProxy> files = new ArrayList<>();
            for (String[] target : JobReceipt.open(receipt).getTicket().getTargets()) {
                files.add(new BusinessObjectProxy(target[0], target[1], target[2], false, false));
            }
            Checkin.doIt(context, receipt, files);
        } catch (FcsException e) {
            throw new MatrixException(e.getMessage());
        }
    }
}
