/*
 * Resolves the workspace type and policy schema names once when the class loads, then wraps the
 * foundation query, print, edit and ownership helpers to read, create, rename, change state of and
 * delete workspaces. Every public method except getWorkspacesInfo and setWorkspaceState first
 * checks the folder-management license. Create and rename share checkWorkspaceName, which rejects
 * a name already used by another object of the workspace type. Delete goes through WorkspaceFolder
 * so that the sub-folder tree is removed before the workspace object itself.
 */
package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.QueryData;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.util.LicenseUtil;
import com.calnera.apps.domain.DomainAccess;
import com.calnera.apps.domain.util.ContextUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Utility methods accessing integration project.
 */
public class Workspace implements ServiceConstants
{
    //--------------------------------------------------------------------------
    // BUSINESS TYPES AND RELATIONSHIP TYPES

    /**
     * Symbolic name of the workspace type.
     */
    public static String TYPE_WORKSPACE;

    /** 
     * Symbolic name of personal workspace type.
     */
    public static String TYPE_PERSONAL_WORKSPACE;

    //--------------------------------------------------------------------------
    // POLICIES

    protected static String POLICY_WORKSPACE;

    //--------------------------------------------------------------------------
    // STATES

    protected static final String STATE_WORKSPACE_CREATE = "Create";
    protected static final String STATE_WORKSPACE_ACTIVE = "Active";
    protected static final String STATE_WORKSPACE_ARCHIVE = "Archive";

    //--------------------------------------------------------------------------
    // METHODS

    /**
     * Code in static block is executed in an anonymous context when this class is loaded.
     */
    static
    {
        // The callable lets init run with the context that runInAnonymousContext supplies, because
        // a static initializer has no caller context to use.
        ContextUtil.Callable c = new ContextUtil.Callable()
        {
            @Override
            public Object call(Context context) throws FoundationException
            {
                init(context);
                return null;
            }
        };
        try
        {
            // Any exception is swallowed so the class still loads; TYPE_WORKSPACE and
            // POLICY_WORKSPACE then stay null, and later queries and creates in this class pass
            // null as type pattern or policy.
            ContextUtil.runInAnonymousContext(c);
        }
        catch (Exception e)
        {
            // Schema names stay unset if initialization fails.
        }
    }

    private static void init(Context context)
    {
        // Maps symbolic property keys to actual schema names. WorkspaceFolder reads TYPE_WORKSPACE
        // during its own initialization, so this value must be set before that class builds its
        // kind-of selectable.
        TYPE_WORKSPACE = PropertyUtil.getSchemaName(context, "type_Project");
        POLICY_WORKSPACE = PropertyUtil.getSchemaName(context, "policy_Project");
    }

    //--------------------------------------------------------------------------
    // ACCESSORS

    /**
     * Gets the list of workspaces specified in the input.
     */
    public static Datacollection getWorkspacesInfo(Context context, Datacollection input, List<Selectable> selectables)
                    throws FoundationException
    {
        // Unlike the query-based accessor, this has no license check; the input objects are
        // printed with the requested selectables.
        return ObjectUtil.print(context, input, null, selectables, false);
    }

    /**
     * Gets the workspaces matching the where clause.
     */
    public static Datacollection getUserWorkspaces(Context context, List<Selectable> selectables, String whereClause)
                    throws FoundationException
    {
        // The license is checked before any query, so an unlicensed user gets the license error
        // and no results.
        checkFolderManagementLicense(context);

        QueryData qd = new QueryData();
        qd.setTypePattern(TYPE_WORKSPACE);
        // The caller's where clause is used as given and narrows the type-pattern query.
        qd.setWhereExpression(whereClause);

        return ObjectUtil.query(context, qd, selectables);
    }

    /**
     * Modify a workspace.
     */
    public static void modifyWorkspace(Context context, String id, Map<String, String> attributesMap)
                    throws FoundationException
    {
        checkFolderManagementLicense(context);

        // The duplicate-name query runs only when the map has a "name" key; other attribute
        // changes skip it.
        String name = attributesMap.get("name");
        if (name != null)
        {
            // Passing the object's own id lets the query exclude it, so saving a workspace under
            // its current name is not reported as a duplicate.
            checkWorkspaceName(context, name, id);
        }

        ObjectEditUtil.modify(context, id, attributesMap, false);
    }

    //--------------------------------------------------------------------------
    // MODIFIERS

    /**
     * Creates a new workspace with the specified parameters.
     */
    public static String createWorkspace(Context context, String name, Map<String, String> attributesMap)
                    throws FoundationException
    {
        checkFolderManagementLicense(context);

        // Opens a transaction so that object creation and the ownership grant either both commit
        // or both roll back.
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.startTransaction(context, true);
        try
        {
            // The duplicate check runs inside the transaction before the object is created; a null
            // idToExclude means any existing workspace with this name is a conflict.
            checkWorkspaceName(context, name, null);
            String workspaceId = ObjectEditUtil.create(context,
                                                       TYPE_WORKSPACE,
                                                       name,
                                                       null, // revision
                                                       POLICY_WORKSPACE,
                                                       null, // vault
                                                       null, // collabspace
                                                       false, // autoname
                                                       false, // route
                                                       attributesMap);
            // Grants the creating user owner access on the new workspace; the access name is
            // resolved for the id that was just created.
            ObjectEditUtil.createPersonOwnershipByName(context,
                                                       workspaceId,
                                                       context.getUser(),
                                                       DomainAccess.getOwnerAccessName(context, workspaceId));

            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.commitTransaction(context);
            return workspaceId;
        }
        catch (Exception e)
        {
            // Every failure, including the duplicate-name FoundationUserException, aborts the
            // transaction and is rethrown wrapped in a FoundationException.
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.abortTransaction(context);
            throw new FoundationException(e);
        }
    }

    /**
     * Forces the state of the Workspace to specified value.
     * 
     * @param context Context object identifying the user.
     * @param id The workspace ID.
     * @param stateName State name to be forced.
     * @throws FoundationException Thrown if operation fails.
     */
    public static void setWorkspaceState(Context context, String id, String stateName) throws FoundationException
    {
        // Unlike the other modifiers, this has no license check; the state name is passed straight
        // to setState.
        ObjectEditUtil.setState(context, id, stateName);
    }

    private static void checkWorkspaceName(Context context, String wsName, String idToExclude) throws FoundationException
    {
        // The query runs between pushContext and popContext; popContext sits in finally, so the
        // pushed context is restored even when the duplicate exception is thrown.
        com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.pushContext(context);
        try
        {
            List<Selectable> selectables = new ArrayList<Selectable>(1);
            selectables.add(SELECTABLE_ID);
            QueryData qd = new QueryData();
            qd.setTypePattern(TYPE_WORKSPACE);
            qd.setNamePattern(wsName);
            if (idToExclude != null)
            {
                // The excluded value is compared with both id and physicalid, so callers may pass
                // either form. For example, excluding X drops the workspace whose id or physicalid
                // is X from the match.
                qd.setWhereExpression("id != " + idToExclude + " && physicalid != " + idToExclude);
            }

            // Any returned object means the name is taken; the message is the localized
            // TeamCentral duplicate-name text for the context locale.
            if (!ObjectUtil.query(context, qd, selectables).getDataobjects().isEmpty())
            {
                throw new FoundationUserException(PropertyUtil.getTranslatedValue(context,
                                                                                  "TeamCentral",
                                                                                  "emxTeamCentral.DuplicateWorkspaceName.Message1",
                                                                                  context.getLocale()));
            }
        }
        finally
        {
            com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil.popContext(context);
        }
    }

    /**
     * Deletes workspace and all its subfolders.
     */
    public static void deleteWorkspace(Context context, String workspaceId) throws FoundationException
    {
        checkFolderManagementLicense(context);
        // Sub-folders are fetched from the workspace and deleted first, then the workspace is
        // deleted. The call passes a level of 0 and preserveLevel false, the same values
        // deleteFolder uses.
        WorkspaceFolder.deleteFolders(context, WorkspaceFolder.getSubFolders(context, workspaceId, null, 0, false));
        ObjectEditUtil.delete(context, workspaceId);
    }

    //--------------------------------------------------------------------------
    // TOOLS

    protected static void checkFolderManagementLicense(Context context) throws FoundationException
    {
        // All license-gated methods here go through this one check against the ENO_TEA_TP license.
        LicenseUtil.checkLicenseReserved(context, "ENO_TEA_TP");
    }
}
