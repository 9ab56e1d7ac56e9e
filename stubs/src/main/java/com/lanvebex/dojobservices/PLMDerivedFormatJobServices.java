/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.dojobservices;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/** Creates derived-output jobs for the converters. */
public class PLMDerivedFormatJobServices {

    public PLMDerivedFormatJobServices(Context context) {
    }

    public void setSkipSyncStatusCheck(boolean skip) {
    }

    public Map<String, Object> createDerivedFormatJobs(Context context, List<PLMDOJobKeyAttributes> jobs) throws MatrixException {
        throw new MatrixException("No converter: derived-output jobs cannot be created");
    }
}
