/* Stand-in for the desktop client's Publish/Subscribe helpers: no server sends dates here, so no CORBA date is taken as valid. */
package com.lanvebex.enovia.pubsub.util;

public class ToolBox {

    public static boolean checkCorbaDate(com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba dateCorba) {
        return false;
    }
}
