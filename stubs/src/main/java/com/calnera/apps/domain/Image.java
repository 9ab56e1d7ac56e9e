/* Stand-in for the PLM platform's Image object: an image holder whose files the file server (served with the main server) streams. */
package com.calnera.apps.domain;

import java.util.HashMap;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Image extends DomainObject {

    public Image(String objectId) {
        super(objectId);
    }

    /** The download URL of the holder's image file of that name and format (see com.calnera.fcs.mcs.FileURL; "" where it has no such file). */
    public String getImageURL(Context context, String fileName, String format, HashMap pathway) throws FrameworkException {
        try {
            return com.calnera.fcs.mcs.FileURL.getFileURLs(context, "",
                    java.util.List.of(new matrix.db.BusinessObjectProxy(getObjectId(), format, fileName, false, false)))[0];
        } catch (matrix.util.MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Makes the file of that name the holder's primary image (its Primary Image attribute). */
    public void setPrimaryImage(Context context, String fileName) throws FrameworkException {
        setAttributeValue(context, "Primary Image", fileName);
    }
}
