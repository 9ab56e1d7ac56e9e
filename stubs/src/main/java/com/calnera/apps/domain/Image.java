/* Stand-in for the PLM platform's Image object: an image holder whose files the platform's file servers stream; there are none here. */
package com.calnera.apps.domain;

import java.util.HashMap;

import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public class Image extends DomainObject {

    public Image(String objectId) {
        super(objectId);
    }

    /** The URL of the image file on the platform's file servers; the stand-in has no file server, so none (""). */
    public String getImageURL(Context context, String fileName, String format, HashMap pathway) throws FrameworkException {
        return "";
    }

    /** Makes the file of that name the holder's primary image (its Primary Image attribute). */
    public void setPrimaryImage(Context context, String fileName) throws FrameworkException {
        setAttributeValue(context, "Primary Image", fileName);
    }
}
