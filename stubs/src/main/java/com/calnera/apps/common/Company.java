/* Stand-in for the PLM platform's Company bean: a Company business object of the store. */
package com.calnera.apps.common;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Company extends DomainObject {

    public Company() {
        super();
    }

    public Company(String objectId) {
        super(objectId);
    }

    /** The vaults of the company (a comma list): the one vault of its object; the store keeps no further company vaults. */
    public String getAllVaults(Context context, boolean includeSecondary) throws FrameworkException {
        String vault = getInfo(context, SELECT_VAULT);
        return vault == null ? "" : vault;
    }

    /**
     * The id of the host company (the company that runs the server): the store's Company object, revision "-", of the
     * name the schema data gives role_CompanyName (as 261's CommonUtils.getHostCompany finds it); null where there is none.
     */
    public static String getHostCompany(Context context) throws FrameworkException {
        matrix.db.Store store = matrix.db.Store.get();
        for (matrix.db.Store.Obj company : store.find(store.schemaName("type_Company"), store.schemaName("role_CompanyName"), "-", null, null)) {
            return company.id;
        }
        return null;
    }

    /** The companies below this one through Subsidiary connections (all levels), each as a map of the selects. */
    public com.calnera.apps.domain.util.MapList getSubsidiaries(Context context, matrix.util.StringList selects)
            throws FrameworkException {
        return getRelatedObjects(context, "Subsidiary", "*", selects, new matrix.util.StringList(), false, true,
                (short) 0, "", "", 0);
    }
}
