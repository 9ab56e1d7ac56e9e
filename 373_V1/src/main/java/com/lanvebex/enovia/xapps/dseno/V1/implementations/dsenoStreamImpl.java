/*
 * Moves files into the platform's file stores for business objects and reads them back.
 * uploadImage writes uploaded items to a workspace, checks them into the object's image holder,
 * starts image conversion and sets the primary image, all inside one ENOXTransaction. getFCSTicket
 * and checkinFCSStream form a two-step checkin: the first issues a ticket against a store, and the
 * second completes the checkin using a receipt id. checkinFileUsingDirectory finds a server-side
 * image under a fixed directory and checks it in through checkinFileUsingAbsolutePath.
 * getPrimaryImageFormatURL returns the URL of the primary image in a given format.
 */
package com.lanvebex.enovia.xapps.dseno.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dseno.implementations.dsenoResourceHandler;
import com.lanvebex.enovia.xapps.dseno.interfaces.IdsenoStream;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.maskinfra.ENOXStreamFileData;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.translation.ENOInternalResourceHandler;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.calnera.apps.common.util.ImageManagerUtil;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.Image;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.fcs.mcs.Checkin;
import com.calnera.fcs.mcs.PreCheckin;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectProxy;
import matrix.db.Context;
import matrix.db.TicketWrapper;
import matrix.util.StringList;

import org.apache.commons.fileupload.FileItem;

public class dsenoStreamImpl implements IdsenoStream {

    /**
     * Shared translator for the generic internal-error messages raised by this class.
     */
    static ENOInternalResourceHandler _internalResourceBundle = new ENOInternalResourceHandler();

    /**
     * This method is to uplaod the image file format using CRS attachement.
     * 
     * @param i_context
     *            Context
     * @param i_PId
     *            String
     * @param files
     *            List
     * @return String
     * @exception ENOXException
     */

    @Override
    public String uploadImage(final Context i_context, final String i_PId, final List<FileItem> files)
            throws ENOXException {
        // The work lives in onExecute of an anonymous ENOXTransaction, and execute runs it with
        // i_context; its result is cast back to String.
        return (String) new ENOXTransaction(true) {

            @Override
            public Object onExecute() throws ENOXException {
                try {
                    DomainObject dObj = DomainObject.newInstance(i_context, i_PId);
                    // fetchImageHolder creates and connects a holder when the object has none, so
                    // every upload has a target.
                    Image imageObj = fetchImageHolder(i_context, dObj);
                    // create the file folder needed for checkin
                    String workingDir = i_context.createWorkspace();
                    // Each item goes through write, checkin, convert, set primary and delete; a
                    // failure on any item stops the rest and surfaces as a 500 error.
                    for (FileItem item : files) {
                        String fileName = item.getName();
                        // keep only the last path segment so the file stays inside the workspace
                        if (fileName != null) {
                            // Example: a supplied name of dir/sub/a.png or ../a.png becomes a.png.
                            fileName = new File(fileName).getName();
                        }
                        File file = new File(workingDir + File.separator + fileName);
                        // The file must be on disk before the checkin, which reads it from
                        // workingDir by name.
                        item.write(file);
                        // Checkin the file
                        imageObj.checkinFile(i_context, true, true, "", "generic", fileName, workingDir);
                        // Convert image and make it primary format
                        initiateFileConversion(i_context, imageObj, fileName);
                        // The primary image is set from the name ImageManagerUtil derives from
                        // fileName, not from fileName itself.
                        String fileNameForPrimary = ImageManagerUtil.getPrimaryImageFileNameForImageManager(i_context,
                                fileName);
                        imageObj.setPrimaryImage(i_context, fileNameForPrimary);
                        // The local copy is removed only after the item succeeds; on a failure it
                        // stays in the workspace.
                        file.delete();
                    }
                } catch (Exception e) {
                    // Any failure becomes a 500 error with the translated generic message and only
                    // the cause's message text.
                    throw new ENOXException(500,
                            _internalResourceBundle.getTranslation(ENOXContextManager.getContextManager().getXContext(i_context), "CRS.common.InternalError", new String[0]), e.getMessage());
                }
                return i_PId;
            }
        }.execute(i_context);
    }

    /**
     * Return the Checkin Ticket.
     * 
     * @param i_Context
     *            Context
     * @param i_PId
     *            String
     * @return ENOXJsonObjectBuilder
     * @exception ENOXException
     */

    @Override
    public ENOXJsonObjectBuilder getFCSTicket(Context i_Context, String i_PId) throws ENOXException {

        ENOXJsonObjectBuilder retJSON = new ENOXJsonObjectBuilder();

        try {
            // The ticket targets the store on the object's policy, or the user's default store
            // when no id is given.
            String store = getValidStore(i_Context, i_PId);
            // mcsUrl comes only from the context's custom data, so it must be set there before
            // this call.
            String mcsUrl = i_Context.getCustomData("mcsUrl");
            TicketWrapper fileTicketObj = PreCheckin.doIt(i_Context, store, mcsUrl, 1);
            // Both parts are packed into one value separated by '|', as {"value":
            // "<actionURL>|<exportString>"}.
            retJSON.add("value", fileTicketObj.getActionURL() + "|" + fileTicketObj.getExportString());
        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }
        return retJSON;
    }

    /**
     * Stream file.
     * 
     * @param i_Context
     *            Context
     * @param i_PId
     *            String
     * @param i_ReceiptId
     *            String
     * @param i_FileName
     *            String
     * @param i_FileFormat
     *            String
     * @return String
     * @exception ENOXException
     */

    @Override
    public String checkinFCSStream(Context i_Context, String i_PId, String i_ReceiptId, String i_FileName,
            String i_FileFormat) throws ENOXException {

        try {
            dsenoResourceHandler dsenoTrRes = new dsenoResourceHandler();
            // The four inputs are checked in order, and the first empty one yields its own 400
            // error. The catch below catches Exception, so that error is rewrapped as
            // ENOXExceptionER.
            if (ENOXMiscTools.isNullOrEmpty(i_PId)) {
                throw new ENOXException(400,
                        dsenoTrRes.getTranslation(i_Context, "dseno.Streams.ObjIDMandatory", new String[0]));

            }
            if (ENOXMiscTools.isNullOrEmpty(i_ReceiptId)) {
                throw new ENOXException(400,
                        dsenoTrRes.getTranslation(i_Context, "dseno.Streams.ReceiptMandatory", new String[0]));
            }

            if (ENOXMiscTools.isNullOrEmpty(i_FileName)) {
                throw new ENOXException(400,
                        dsenoTrRes.getTranslation(i_Context, "dseno.Streams.FileNameMand", new String[0]));
            }

            if (ENOXMiscTools.isNullOrEmpty(i_FileFormat)) {
                throw new ENOXException(400,
                        dsenoTrRes.getTranslation(i_Context, "dseno.Streams.FileFormatMand", new String[0]));
            }

            BusinessObjectProxy bProxy = new BusinessObjectProxy(i_PId, i_FileFormat, i_FileName, true, false);
            ArrayList vBusProxy = new ArrayList(1); // initial capacity
            vBusProxy.add(bProxy);
            // Completes the checkin for the single proxy, using i_ReceiptId.
            Checkin.doIt(i_Context, i_ReceiptId, vBusProxy);

        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }

        return i_PId;
    }

    /**
     * Install path cache shared by every instance and thread. It is filled on first use and never
     * refreshed, so a later change to MATRIXINSTALL is not picked up.
     */
    private static String s_MATRIXINSTALL_PATH = null;

    // Checks in an image file taken from the ADL_ODT_IN or install images directory
    @Override
    public String checkinFileUsingDirectory(Context context, String i_FileName, String fileFormat, String objectId) throws ENOXException {

        String strImageFilePath = "";

        try {
            if (s_MATRIXINSTALL_PATH == null) {

                String str_MatrixPathCo = MqlUtil.mqlCommand(context, "print system inivar $1", new String[]{
                    "MATRIXINSTALL"
                });
                // Keeps the text after the first '=' and trims it: an answer of "MATRIXINSTALL =
                // /srv/app " becomes "/srv/app". With no '=', indexOf gives -1, so the whole
                // answer is kept.
                s_MATRIXINSTALL_PATH = str_MatrixPathCo.substring(str_MatrixPathCo.indexOf("=") + 1);
                s_MATRIXINSTALL_PATH = s_MATRIXINSTALL_PATH.trim();
            }

            File file = null;

            // When ADL_ODT_IN is set, only its images subdirectory is used; the install path is
            // still cached above.
            String adlInPath = System.getenv("ADL_ODT_IN");

            if (!ENOXMiscTools.isNullOrEmpty(adlInPath)) {

                // This branch does no existence check; the resolved path is passed on as is.
                file = resolveInsideDirectory(adlInPath + File.separator + "images", i_FileName);
                strImageFilePath = file.getPath();

            } else {

                StringList products_SL = FrameworkUtil.split("3DSpace,enovia,ematrix", ",");

                // The first candidate where the file exists wins; when none has it, the last one
                // (ematrix) is kept.
                for (String s : products_SL) {
                    // Example: with install path /srv/app and file a.png,
                    // /srv/app/distrib/3DSpace/common/images/a.png is tried first, then the enovia
                    // and ematrix directories.
                    file = resolveInsideDirectory(s_MATRIXINSTALL_PATH + File.separator + "distrib" + File.separator + s
                            + File.separator + "common" + File.separator + "images", i_FileName);
                    strImageFilePath = file.getPath();
                    if (file.exists()) {
                        break;
                    }
                }

            }

            // The canonical absolute path of the chosen file is checked in under fileFormat.
            return checkinFileUsingAbsolutePath(context, objectId, fileFormat, file.getAbsolutePath());
        } catch (Exception e) {
            throw new ENOXExceptionER(context,e);
        }
    }

    /**
     * Both paths are made canonical, which resolves '..' and symbolic links. The target is then
     * compared with the base directory element by element.
     */
    private static File resolveInsideDirectory(String i_BaseDir, String i_FileName) throws IOException {
        File baseDir = new File(i_BaseDir).getCanonicalFile();
        File target = new File(baseDir, i_FileName).getCanonicalFile();
        // Path.startsWith compares whole name elements: /srv/images2/a.png does not count as
        // inside /srv/images, and ../a.png, which resolves to /srv/a.png, is rejected.
        if (!target.toPath().startsWith(baseDir.toPath())) {
            throw new IOException("File name is outside of the images directory: " + i_FileName);
        }
        return target;
    }

    public static String checkinFileUsingAbsolutePath(Context context, String i_PId, String fileFormat,
            String filePath) throws ENOXException {
        try {
            DomainObject dobj = DomainObject.newInstance(context, i_PId);

            StringList fileNameList = new StringList();
            fileNameList.add(filePath);

            // The list holds exactly one path, checked in from the server's file system under
            // fileFormat.
            dobj.checkinFromServer(context, false, false, fileFormat, fileNameList);
        } catch (Exception e) {
            throw new ENOXExceptionER(context, e);
        }
        return i_PId;
    }

    /**
     * Get valid store for CRS file transaction.
     * 
     * @param i_Context
     *            Context
     * @param i_PId
     *            String
     * @return String
     * @exception ENOXException
     */

    private static String getValidStore(Context i_Context, String i_PId) throws ENOXException {

        String store = "";
        try {
            if (!ENOXMiscTools.isNullOrEmpty(i_PId)) {
                // dump returns the bare store name from the object's policy.
                store = (String) MqlUtil.mqlCommand(i_Context, "print bus $1 select $2 dump", new String[]{i_PId, "policy.store"});
            } else {
                store = getDefaultStore(i_Context);
            }
        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }
        return store;
    }

    /**
     * Return default store.
     * 
     * @param i_Context
     *            Context
     * @return String
     * @exception ENOXException
     */

    private static String getDefaultStore(Context i_Context) throws ENOXException {

        String store = "";
        try {
            // Order of preference: the person's file-store attribute, then the company store, and,
            // if both are empty, store_STORE. The chosen name is resolved through
            // getSchemaProperty in every case.
            DomainObject personObject = PersonUtil.getPersonObject(i_Context);
            StringList slStore = new StringList(2);
            String attributeName = "attribute[" + DomainConstants.ATTRIBUTE_FILE_STORE_SYMBOLIC_NAME + "]";
            slStore.add(attributeName);
            slStore.add(DomainConstants.SELECT_COMPANY_STORE);
            Map userObjMap = personObject.getInfo(i_Context, slStore);

            store = (String) userObjMap.get(attributeName);
            if (ENOXMiscTools.isNullOrEmpty(store)) {
                store = (String) userObjMap.get(DomainConstants.SELECT_COMPANY_STORE);
            }
            if (!ENOXMiscTools.isNullOrEmpty(store)) {
                store = PropertyUtil.getSchemaProperty(i_Context, store);
            } else {
                store = PropertyUtil.getSchemaProperty(i_Context, "store_STORE");
            }
        } catch (Exception e) {
            throw new ENOXExceptionER(i_Context,e);
        }
        return store;
    }

    /**
     * Get Image Object.
     * 
     * @param i_Context
     *            Context
     * @param i_DObj
     *            DomainObject
     * @return Image
     * @exception ENOXException
     */

    private Image fetchImageHolder(Context i_Context, DomainObject i_DObj) throws ENOXException {

        Image imageObj = null;

        try {

            imageObj = i_DObj.getImageObject(i_Context);
            // When no holder is connected, one is created and connected to i_DObj through the
            // image-holder relationship. It is then fetched again, so the returned Image is the
            // connected one.
            if (imageObj == null) {
                DomainObject imObj = DomainObject.newInstance(i_Context, DomainObject.TYPE_IMAGE_HOLDER);
                imObj.createAndConnect(i_Context, DomainObject.TYPE_IMAGE_HOLDER, DomainObject.RELATIONSHIP_IMAGE_HOLDER, i_DObj,
                        false);
                imageObj = i_DObj.getImageObject(i_Context);
            }
        } catch (Exception e) {
            // The whole cause is kept here, whereas uploadImage keeps only its message.
            throw new ENOXException(500,
                    _internalResourceBundle.getTranslation(i_Context, "CRS.common.InternalError", new String[0]), e);
        }
        return imageObj;
    }

    /**
     * This method initiates file conversion.
     * 
     * @param i_Context
     * @param i_Image
     * @param i_SourceImageObjectName
     * @throws ENOXException
     */
    private void initiateFileConversion(Context i_Context, Image i_Image, String i_SourceImageObjectName)
            throws ENOXException {
        try {
            // Runs the emxImageManager program's generateTransformatedImagesInBackground method,
            // with the holder's trimmed id and the checked-in file name as arguments.
            MqlUtil.mqlCommand(i_Context, "execute program $1 $2 $3 $4 $5", new String[]{"emxImageManager", "-method",
                    "generateTransformatedImagesInBackground", i_Image.getId(i_Context).trim(),
                    i_SourceImageObjectName});
        } catch (Exception exception) {
            throw new ENOXException(500,
                    _internalResourceBundle.getTranslation(i_Context, "CRS.common.InternalError", new String[0]), exception);
        }
    }

    /**
     * Strips only the last extension: photo.large.jpg gives photo.large, and a name with no dot is
     * returned unchanged.
     */
    private static String getFileBaseName(String i_FileName) {
        int idx = i_FileName.lastIndexOf('.');
        return idx == -1 ? i_FileName : i_FileName.substring(0, idx);
    }

    /**
     * Returns null when the object has no image holder, when the holder has no file in
     * i_PrimaryFormatName, or when no file in that format shares the primary image's base name.
     */
    public static String getPrimaryImageFormatURL(Context i_Context, String i_PId, String i_PrimaryFormatName)
            throws ENOXException {

        try {
            DomainObject dObj = DomainObject.newInstance(i_Context, i_PId);
            Image img_Obj = dObj.getImageObject(i_Context);
            if (img_Obj == null) {
                return null;
            }

            // The holder's physicalid is the key for both the format query and the CRS file-data
            // map below.
            String pidImg_Obj = img_Obj.getInfo(i_Context, "physicalid");
            String fileData = (String) MqlUtil.mqlCommand(i_Context, "print bus $1 select $2 dump", new String[]{pidImg_Obj, "format["
                    + i_PrimaryFormatName + "].file.name"});
            if (ENOXMiscTools.isNullOrEmpty(fileData)) {
                return null;
            }

            ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(i_Context);
            // File data is requested for just this holder and format, and the list stored under
            // the holder's id is taken from the result.
            List<ENOXStreamFileData> streamFileData = (List<ENOXStreamFileData>) ENOXCRSFactory.getXCRS().getFileData(xContext,
                    Collections.singletonList(pidImg_Obj), Collections.singleton(i_PrimaryFormatName)).get(pidImg_Obj);
            // Matching uses base names, so a converted file with another extension still matches:
            // a primary image part.png matches part.jpg in the requested format.
            String primaryImageFileName = getFileBaseName(img_Obj.getInfo(i_Context, DomainObject.SELECT_PRIMARY_IMAGE));
            for (ENOXStreamFileData ENOXStreamFileData : streamFileData) {
                if (primaryImageFileName.equals(getFileBaseName(ENOXStreamFileData.getFileName()))) {
                    // returns the first file matching the primary image name
                    return ENOXStreamFileData.getFileURL();
                }
            }
        } catch (Exception ex) {
            // Any failure becomes a 500 error carrying only the cause's message.
            throw new ENOXException(500,
                    _internalResourceBundle.getTranslation(ENOXContextManager.getContextManager().getXContext(i_Context),
                            "CRS.common.InternalError", new String[0]), ex.getMessage());
        }

        return null;
    }

}
