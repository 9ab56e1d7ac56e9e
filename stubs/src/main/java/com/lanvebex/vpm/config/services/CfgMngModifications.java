/* Stand-in for the configuration services of modifications. Modifications live on the configuration server, which the
 * stand-in does not have: none exists (0), none can be made (null) and deleting one does nothing. */
package com.lanvebex.vpm.config.services;

import com.lanvebex.vpm.idl_interfaces.BaseObject;
import com.lanvebex.vpm.idl_interfaces.NlsDomainEffectivity;

public class CfgMngModifications {

    /** The number of modifications of that name. */
    public static int existModification(String name) {
        return 0;
    }

    public static BaseObject createModification(String name, NlsDomainEffectivity[] effectivities, byte[] cvUid) {
        return null;
    }

    public static void deleteModification(byte[] uid) {
    }
}
