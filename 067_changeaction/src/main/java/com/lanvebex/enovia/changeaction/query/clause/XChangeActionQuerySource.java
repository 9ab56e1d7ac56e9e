/*
 * Names the two query sources, INDEX and REALTIME, and converts the older
 * IChangeActionQueryParameters source enum to them.
 */
package com.lanvebex.enovia.changeaction.query.clause;

import com.lanvebex.enovia.changeaction.interfaces.IChangeActionQueryParameters;

public enum XChangeActionQuerySource
{
    INDEX,
    REALTIME;

    @Deprecated
    public static XChangeActionQuerySource translateFromOldEnum(IChangeActionQueryParameters.ChangeActionQuerySource source) throws Exception
    {
        // Each old constant maps to its same-named value; any other value throws.
        switch (source)
        {
            case INDEX:
                return INDEX;

            case REALTIME:
                return REALTIME;

            default:
                throw new Exception("Invalid query source");
        }
    }
}
