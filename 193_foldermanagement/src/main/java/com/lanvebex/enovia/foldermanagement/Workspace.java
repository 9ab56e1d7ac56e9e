/*
 * Finds and creates workspace objects for the current user. Every public method first calls
 * checkFolderManagementLicense, which reserves a license and then reloads the shared static type
 * and policy names from schema properties, so those fields hold their defaults until the first
 * call. The two query methods build a type pattern and a where clause, then pass them to
 * DomainObject.findObjects. createWorkspace creates the object and grants ownership inside one
 * transaction.
 */
package com.lanvebex.enovia.foldermanagement;

import com.lanvebex.enovia.e6w.foundation.DBUtil;
import com.lanvebex.enovia.e6w.foundation.FoundationException;
import com.lanvebex.enovia.e6w.foundation.ServiceConstants;
import com.lanvebex.enovia.e6w.foundation.ServiceUtil;
import com.calnera.apps.common.Person;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class Workspace
    implements ServiceConstants
{

    /**
     * Public and non-final: init overwrites it on every license check, so readers see either the
     * default or the schema name.
     */
    public static String TYPE_WORKSPACE = "Workspace";

    private static String TYPE_PERSONAL_WORKSPACE = "Personal Workspace";

    private static String POLICY_WORKSPACE = "Workspace";

    // Resolve schema names; the defaults are kept if the lookup fails.
    private static void init(Context context)
    {
        try {
            // If a later lookup throws, the names assigned before it keep their new values while
            // the rest keep the old ones.
            TYPE_WORKSPACE = PropertyUtil.getSchemaProperty(context, "type_Project");
            TYPE_PERSONAL_WORKSPACE = PropertyUtil.getSchemaProperty(context, "type_PersonalWorkspace");
            POLICY_WORKSPACE = PropertyUtil.getSchemaProperty(context, "policy_Project");

        } catch (Exception exception) {
        }
    }


    public static MapList getUserWorkspaces(Context context, StringList selectables, String whereExpression, boolean includePersonalWS)
        throws Exception
    {
        checkFolderManagementLicense(context);

        // An empty or null select list is rejected before any query runs.
        if ((selectables == null) || (selectables.isEmpty())) {
            throw new FoundationException("You must provide some selectables to Workspace.getUserWorkspaces");
        }

        String where = "";
        String type = "";

        if (whereExpression != null)
            where = whereExpression;

        type = TYPE_WORKSPACE;

        if (includePersonalWS) {
            // Adds a second type to a comma-separated type pattern, e.g. "Workspace,Personal
            // Workspace" with the default names.
            type += "," + TYPE_PERSONAL_WORKSPACE;
        }

        MapList workspaces = DomainObject.findObjects(context, type, "*", "*", "*", "*", where, null, true, selectables, (short) 0);

        return workspaces;
    }

    public static MapList getPersonalWorkspaces(Context context, StringList selectables, String whereExpression)
        throws Exception
    {
        checkFolderManagementLicense(context);

        if ((selectables == null) || (selectables.isEmpty())) {
            throw new FoundationException("You must provide some selectables to Workspace.getUserWorkspaces");
        }

        String where = "";
        String type = "";

        if (whereExpression != null)
            where = whereExpression;

        // A caller expression of one character or less is discarded, so only the owner clause
        // remains. Longer ones are wrapped in parentheses so that an || inside them cannot escape
        // the owner test.
        if (where.length() > 1) {
            where = "(" + where + ") && owner =='" + Person.getPerson(context).getInfo(context, DomainConstants.SELECT_NAME) + "'";
        }
        else {
            where = "owner =='" + Person.getPerson(context).getInfo(context, DomainConstants.SELECT_NAME) + "'";
        }

        type = TYPE_PERSONAL_WORKSPACE;

        MapList workspaces = DomainObject.findObjects(context, type, "*", "*", "*", "*", where, null, true, selectables, (short) 0);

        return workspaces;
    }


    public static Map<String, String> createWorkspace(Context context, String name, Map<String, String> attributes)
        throws Exception
    {
        checkFolderManagementLicense(context);
        Map<String, String> workspaceObj = null;

        try
        {
            // Creation and ownership must succeed together; on any exception the transaction is
            // aborted and the same exception is rethrown.
            ContextUtil.startTransaction(context, true);

            workspaceObj = DBUtil.create(context, TYPE_WORKSPACE, name, null, POLICY_WORKSPACE, null, null, false, false, attributes);
            // The new object's id is read from the "id" key of the map DBUtil.create returns.
            String id = workspaceObj.get("id");

            DomainAccess.createObjectOwnership(context, id, PersonUtil.getPersonObjectID(context), DomainAccess.getOwnerAccessName(context, id),
                    "Multiple Ownership For Object");

            ContextUtil.commitTransaction(context);

        } catch (Exception e) {
            ContextUtil.abortTransaction(context);
            throw e;
        }
        return workspaceObj;
    }

    protected static void checkFolderManagementLicense(Context context)
        throws Exception
    {
        // The license is checked before init, so a failed check leaves the schema names
        // unrefreshed.
        ServiceUtil.checkLicenseReserved(context, "ENOFOL3_TP");
        init(context);
    }

}
