/* Stand-in for the Orbix ORB's base object binder (a commercial library no registry serves). There is no Orbix
   locator here, so no server is ever found: binding answers no reference. */
package IE.Iona.OrbixWeb.CORBA;

import org.omg.CORBA.ORB;

public class BaseObject {

    public static org.omg.CORBA.Object __bind(String bindString, String[] interfaces) {
        return null;
    }

    public static org.omg.CORBA.Object __bind(String bindString, String[] interfaces, ORB orb) {
        return null;
    }

    public static String objref_from_markerserver(String marker, String server, String interfaceName, String host) {
        return null;
    }
}
