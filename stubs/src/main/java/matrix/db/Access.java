/* Stand-in for the PLM platform's Access: the accesses a user has on an object. The store keeps no access rules: it grants every access on an object that exists. */
package matrix.db;

public class Access {

    /**
     * Every access check in this stub answers true, whoever the user is. On the platform, Access
     * reports the accesses actually granted to the user on the object.
     */
    public boolean hasToDisconnectAccess() {
        return true;
    }

    public boolean hasFromDisconnectAccess() {
        return true;
    }

    public boolean hasFromConnectAccess() {
        return true;
    }

    public boolean hasModifyAccess() {
        return true;
    }
}
