/* Stand-in for the configuration services of specifications. Specifications of a configuration view live on the
 * configuration server, which the stand-in does not have: a retrieval finds none. */
package com.lanvebex.vpm.config.services;

import java.util.Vector;

public class CfgMngSpecifications {

    /** The specifications of the configuration view that match the pattern. */
    public static Vector retrieve(byte[] cvUid, String pattern) {
        return new Vector();
    }
}
