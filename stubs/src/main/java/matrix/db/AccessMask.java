/* Stand-in for the PLM platform's access mask of a user on an object: the store grants every access on an object that exists. */
package matrix.db;

public class AccessMask extends Access {

    /**
     * As in Access, each check here is fixed at true, unlike the platform, which answers from the
     * user's granted access on the object.
     */
    public boolean hasReadAccess() {
        return true;
    }

    public boolean hasChangeOwnerAccess() {
        return true;
    }

    public boolean hasChangeTypeAccess() {
        return true;
    }

    public boolean hasDeleteAccess() {
        return true;
    }

    public boolean hasDemoteAccess() {
        return true;
    }
}
