package com.lanvebex.enovia.workspace;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;

import matrix.db.Context;

/**
 * Utility methods accessing workspace security context.
 */
public class WorkspaceSOVAccess implements ServiceConstants
{
    //--------------------------------------------------------------------------
    // ATTRIBUTES

    /**
     * Keys of the ownership data elements.
     */
    public static final String KEY_SOV_ORG = ObjectUtil.SELECTABLE_OWNERSHIP_ORGS.getName();
    /**
     * These keys are taken from the ObjectUtil selectables when the class loads, so they always
     * match the element names that getSOVs returns.
     */
    public static final String KEY_SOV_PROJECT = ObjectUtil.SELECTABLE_OWNERSHIP_PROJECTS.getName();
    public static final String KEY_SOV_PERSON = ObjectUtil.SELECTABLE_OWNERSHIP_PERSON.getName();
    public static final String KEY_SOV_ACCESS = ObjectUtil.SELECTABLE_OWNERSHIP_ACCESSES.getName();
    public static final String KEY_SOV_COMMENT = ObjectUtil.SELECTABLE_OWNERSHIP_COMMENTS.getName();

    //--------------------------------------------------------------------------
    // ACCESSORS

    /**
     * Gets data ownerships on the given data-objects.
     * 
     * @param context Context object identifying the user access.
     * @param input dataObjects to retrieve SOV info.
     * @return dataObject containing SOV info.
     * @throws FoundationException Thrown if operation fails.
     */
    public static Datacollections getSOVs(Context context, Datacollection input) throws FoundationException
    {
        // Nothing is checked here beforehand; these methods call ObjectUtil or ObjectEditUtil
        // directly, with no license check, unlike the Workspace modifiers.
        return ObjectUtil.getSOVs(context, input);
    }

    //--------------------------------------------------------------------------
    // MODIFIERS

    /**
     * Creates a Data-Ownership Person-Access on the specified object.
     * 
     * @param context Context object.
     * @param objectId Object for which ownership is to be added.
     * @param personName Person to be added to Ownership.
     * @param accessName Access to be given.
     * @return The created ownership.
     * @throws FoundationException Thrown if operation fails.
     */
    public static Dataobject createPersonSOVAccess(Context context,
                                                   String objectId,
                                                   String personName,
                                                   String accessName)
                    throws FoundationException
    {
        // Ownership is given by person name, the same call createWorkspace uses to grant the
        // creator owner access.
        return ObjectEditUtil.createPersonOwnershipByName(context, objectId, personName, accessName);
    }

    /**
     * Delete a Data-Ownership Person-Access from the specified object.
     * 
     * @param context Context object.
     * @param objectId Object from which ownership is to be deleted.
     * @param personName Person to be removed from ownership.
     * @throws FoundationException Thrown if operation fails.
     */
    public static void deletePersonSOVAccess(Context context, String objectId, String personName) throws FoundationException
    {
        // The person is removed by name alone; no access name is needed to delete the ownership.
        ObjectEditUtil.deletePersonOwnershipByName(context, objectId, personName);
    }
}
