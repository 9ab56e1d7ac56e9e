/* Stand-in for the platform's derived-output services (files derived from a representation by converters, held on file servers): no file server and no converter stand behind the in-memory store, so there are no derived outputs here. */
package com.lanvebex.derivedoutput.docommonservices;

public class ENODOCommon {

    /** Whether a stream's downloadable attribute value lets it be downloaded: every value but "false". */
    public static boolean isDownloadable(String value) {
        return !"false".equalsIgnoreCase(value);
    }
}
