/*
 * Stand-in for the PLM platform's alternate references. No alternate can be made here (see AlternateServiceProvider), so
 * no object is an alternate reference.
 */
package com.lanvebex.alternatemanagement.content.datastorage;

import com.lanvebex.alternatemanagement.content.exceptions.AlternateFrameworkException;
import com.lanvebex.alternatemanagement.services.IAlternateItemInfo;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class AlternateReferenceService {

    public static IAlternateItemInfo getAlternateReferenceInfo(Context context, BusinessObject alternateReference)
            throws AlternateFrameworkException {
        throw new AlternateFrameworkException("Not an alternate reference: " + alternateReference.getObjectId());
    }
}
