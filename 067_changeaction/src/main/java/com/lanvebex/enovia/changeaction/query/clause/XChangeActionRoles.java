/*
 * Names the roles that addRole can add to a change action query, and converts the older
 * IChangeActionQueryParameters role enum to them.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

public enum XChangeActionRoles
{
    OWNER,
    FOLLOWER,
    CONTRIBUTOR,
    REVIEWER;

    @Deprecated
    public static XChangeActionRoles translateFromOldEnum(IChangeActionQueryParameters.ChangeActionRoles role)
            throws Exception
    {
        // Same-named constants map one to one; any other value throws an Exception.
        switch (role)
        {
            case OWNER:
                return OWNER;

            case FOLLOWER:
                return FOLLOWER;

            case CONTRIBUTOR:
                return CONTRIBUTOR;

            case REVIEWER:
                return REVIEWER;

            default:
                throw new Exception("Invalid role");
        }
    }
}
