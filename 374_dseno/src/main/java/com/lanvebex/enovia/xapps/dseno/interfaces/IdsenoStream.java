package com.lanvebex.enovia.xapps.dseno.interfaces;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import java.util.List;

import matrix.db.Context;

import org.apache.commons.fileupload.FileItem;

/**
 * Stream services for dseno objects, obtained through dsenoFactory from the configured
 * "StreamFactory" class.
 */
public interface IdsenoStream {

    /***
     * this method is made to set the 3D image file to an Objectgeneric object.
     * @param context
     * @param fileName
     * @param files
     * @return
     * @throws ENOXException
     */
    public String uploadImage(Context context, String fileName , List<FileItem> files) throws ENOXException;

    /***
     * this method is made to get the ticket for FCS
     * @param context
     * @param objectId
     * @return
     * @throws ENOXException
     */
    public ENOXJsonObjectBuilder getFCSTicket(Context context, String objectId) throws ENOXException;

    /***
     * this method is made to checkin a file in the FCS using a ticket
     * @param context
     * @param objectId
     * @param ticket
     * @param format
     * @param action
     * @return
     * @throws ENOXException
     */
    public String checkinFCSStream(Context context, String objectId, String ticket , String format, String action) throws ENOXException;

    /***
     * this method is made to checkin the object files with the same name as the object file
     * @param context
     * @param objectId
     * @param format
     * @param action
     * @return
     * @throws ENOXException
     */
    public String checkinFileUsingDirectory(Context context, String objectId, String format, String action) throws ENOXException;

}
