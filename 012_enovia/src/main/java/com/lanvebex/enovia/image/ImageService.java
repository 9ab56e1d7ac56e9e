package com.lanvebex.enovia.image;

import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.Context;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.core.Response;
import javax.ws.rs.core.UriInfo;

/**
 * The ImageService is a set of Java Web Services to manage Images in 3DSpace.
 * <p>
 * The list of supported <b>RELATIVE</b> paths:
 * <ul>
 * <li>{imageId}</li>
 * <li>CheckinTicket</li>
 * </ul>
 *
 */
@Path("/")
public class ImageService implements ServiceConstants {
    /**
     * Prefix of every service path built here; request paths are appended straight after it, so it
     * must keep its trailing slash.
     */
    static final private String E6W_Service = "images/";

    /**
     * <p>
     * Get All Images.
     * </p>
     *
     * <b>Patterns:</b><br>
     * /images
     *
     * @param request                Servlet interface for the request information.
     * @throws FoundationException   Whenever an error is encountered
     **/
    @POST
    @Path("")
    @Produces({ "application/json", "application/xml" })
    @Consumes("application/x-www-form-urlencoded")
    static public Response getImages(@Context HttpServletRequest request,
    		MultivaluedMap<String, String> additionalParam)
            throws FoundationException {

        return ServiceResource.processServiceRequest(request, E6W_Service, additionalParam, null);
    }

    /**
     * <p>
     * Update Image.
     * </p>
     *
     * <b>Patterns:</b><br>
     * /images
     *
     * @param request                Servlet interface for the request information.
     * @param uri                    Jax-RS interface for uri.
     * @param body                   JSON string of the data to be posted
     * @throws FoundationException   Whenever an error is encountered
     **/
    @PUT
    @Path("")
    @Produces({ "application/json", "application/xml" })
    static public Response updateImages(@Context HttpServletRequest request, @Context UriInfo uri, String body)
            throws FoundationException {
        String additionalPath = uri.getPath();

        // The JAX-RS relative path is added to the service name so the foundation layer picks the
        // handler from the full path.
        return ServiceResource.processServiceRequest(request, E6W_Service + additionalPath, null, body);
    }

    /**
     * <p>
     * Create Images.
     * </p>
     *
     * <b>Patterns:</b><br>
     * /images
     *
     * @param request                Servlet interface for the request information.
     * @param uri                    Jax-RS interface for uri.
     * @param body                   JSON string of the data to be posted
     * @throws FoundationException   Whenever an error is encountered
     **/
    @POST
    @Path("")
    @Produces({ "application/json", "application/xml" })
    static public Response createImages(@Context HttpServletRequest request, @Context UriInfo uri, String body)
            throws FoundationException {
        String additionalPath = uri.getPath();

        return ServiceResource.processServiceRequest(request, E6W_Service + additionalPath, null, body);
    }

    /**
     * <p>
     * Delete Images.
     * </p>
     *
     * <b>Patterns:</b><br>
     * /images
     *
     * @param request                Servlet interface for the request information.
     * @param uri                    Jax-RS interface for uri.
     * @param body                   JSON string of the data to be posted
     * @throws FoundationException   Whenever an error is encountered
     **/
    @DELETE
    @Path("")
    @Produces({ "application/json", "application/xml" })
    static public Response deleteImages(@Context HttpServletRequest request, @Context UriInfo uri, String body)
            throws FoundationException {
        String additionalPath = uri.getPath();

        return ServiceResource.processServiceRequest(request, E6W_Service + additionalPath, null, body);
    }

    /**
     * <p>
     * Get Image or some of the Image information.
     * </p>
     *
     **/
    @GET
    @Path("{imageId}")
    @Produces({ "application/json", "application/xml" })
    static public Response getImage(@Context HttpServletRequest request, @Context UriInfo uriInfo)
            throws FoundationException {
        String additionalPath = uriInfo.getPath();

        // No body is forwarded on GET; the image id travels only in the path.
        return ServiceResource.processServiceRequest(request, E6W_Service + additionalPath, null, null);
    }

    /**
     * <p>
     * Request image checkin ticket.
     * </p>
     *
     **/
    @PUT
    @Path("/CheckinTicket")
    @Produces({ "application/json", "application/xml" })
    static public Response getCheckinTicket(@Context HttpServletRequest request, @Context UriInfo uri, String body)
            throws FoundationException {
        String additionalPath = uri.getPath();

        return ServiceResource.processServiceRequest(request, E6W_Service + additionalPath, null, body);
    }

    /**
     * <p>
     * Get image information.
     * </p>
     *
     * @param context
     * @param args                   Packed JPO arguments in a String array. This
     *                               usually contains a ServiceParameters object.
     * @throws FoundationException   Whenever an error is encountered
     **/
    static public Datacollection getImages(matrix.db.Context context, String[] args) throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection datacollection = serviceParameters.getDatacollection();

        Image.getImageInfo(context, datacollection, serviceParameters.getSelects());

        return datacollection;
    }

    /**
     * <p>
     * Get All Secondary Images.
     * </p>
     *
     * @param context
     * @param args                   Packed JPO arguments containing a
     *                               ServiceParameters object.
     * @throws FoundationException   Whenever an error is encountered
     **/
    static public Datacollections getSecondaryImages(matrix.db.Context context, String[] args)
            throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection datacollection = serviceParameters.getDatacollection();

        Datacollections result = Image.getSecondaryImageInfo(context, datacollection,
                serviceParameters.getJpoArgs().get("filenameElement"));

        return result;
    }

    /**
     * Update Image JPO
     *
     * @param context
     * @param args    Packed JPO arguments containing a ServiceParameters object.
     * @throws Exception
     */
    static public Dataobject updateImage(matrix.db.Context context, String[] args) throws Exception {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        // Only the first data object in the collection is handled; any others are ignored.
        Dataobject dataobject = (Dataobject) serviceParameters.getDatacollection().getDataobjects().get(0);
        String oid = dataobject.getId();

        // Receives the autosave attribute changes, which are applied only on MODIFY.
        HashMap updates = new HashMap<>(2);
        ServiceDataFunctions.fillUpdates(context, dataobject, serviceParameters.getAutosaveFields(), updates);
        String primaryImage = DataelementMapAdapter.getDataelementValue(dataobject,
                Image.SELECT_PRIMARY_IMAGE.getName());
        String primaryImageFileName = DataelementMapAdapter.getDataelementValue(dataobject, "primaryImageActualFileName");
        String replacePrimary = DataelementMapAdapter.getDataelementValue(dataobject, "replacePrimary");
        String fcsReceipt = DataelementMapAdapter.getDataelementValue(dataobject, "fcsReceipt");
        String uploadImages = DataelementMapAdapter.getDataelementValue(dataobject, "fcsReceiptFiles");
        List<String> attachedFiles = null;

        if (null != uploadImages) {
            // Uploaded file names arrive as one '|' separated string; the separator is escaped
            // because the split takes a regular expression.
            attachedFiles = StringUtil.splitString(uploadImages, "\\|");
        }

        List<ImageFileProxy> files = null;

        if (null != primaryImage) {
            files = new ArrayList<>(1);
            // The file id is left null, and replacePrimary counts only when it is the text TRUE in
            // any case.
            files.add(new ImageFileProxy(null, primaryImage, primaryImageFileName, true, "TRUE".equalsIgnoreCase(replacePrimary)));
        }

        UpdateActions action = dataobject.getUpdateAction();

        // If the action is create, create the image and connect it to the given
        // parent, if any.
        if (UpdateActions.CREATE.equals(action)) {
            String parentIdString = DataelementMapAdapter.getDataelementValue(dataobject, "parentId");
            String collabSpace = DataelementMapAdapter.getDataelementValue(dataobject, Image.SELECT_COLLAB_SPACE.getName());

            // Without a collaborative space the image is created and linked to the parent in one
            // call.
            if (collabSpace == null || collabSpace.isEmpty()) {
            	oid = Image.createImage(context, fcsReceipt, attachedFiles, files, null, parentIdString);
            } else {
            	// The context is switched to the given collaborative space before creating, so the
            	// new image belongs to it; the parent link is then made in a separate step.
            	ContextUtil.resetContext(context, null, collabSpace);
            	String newOid = Image.createImage(context, fcsReceipt, attachedFiles, files, null, null);
            	
            	if (parentIdString != null && !parentIdString.isEmpty()) {
            		Image.connectParent(context, newOid, parentIdString);
            	}
            	
            	oid = newOid;
            }

            // The result is read back through the service so the caller gets the stored state with
            // the requested selects.
            dataobject = getImage(context, serviceParameters, oid);
        } else if (UpdateActions.MODIFY.equals(action)) {
            Image.modifyImage(context, oid, fcsReceipt, attachedFiles, files, updates);

            dataobject = getImage(context, serviceParameters, oid);
        } else if (UpdateActions.DELETE.equals(action)) {
        	List<Dataobject> files2Delete = RelateddataMapAdapter.getRelatedData(dataobject, "secondaryImages");
            
            /*
             * If no secondary images are given, delete the whole image.
             */
            if (files2Delete.isEmpty()) {
            	Image.deleteImage(context, oid);
            	// A null result tells the caller that the image no longer exists.
            	dataobject = null;
            } else {
            	for (Dataobject file2Delete : files2Delete) {
                    Image.deleteSecondaryImage(context, oid, file2Delete.getId());
                }
            	
            	/*
            	 * Build output for the remaining image
            	 */
            	dataobject = getImage(context, serviceParameters, oid);
            }
        }

        return dataobject;
    }

    /**
     * Update Parent JPO
     *
     * @param context
     * @param args   Packed JPO arguments containing a ServiceParameters object.
     * @return the connected object, or the input object otherwise
     * @throws FoundationException
     */
    static public Dataobject updateParent(matrix.db.Context context, String[] args) throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        Dataobject dataobject = (Dataobject) serviceParameters.getDatacollection().getDataobjects().get(0);
        String oid = dataobject.getId();
        String parentId = dataobject.getParent().getId();
        UpdateActions action = dataobject.getUpdateAction();

        // Connect on connect or create, disconnect on disconnect or delete.
        if (UpdateActions.CONNECT.equals(action) || UpdateActions.CREATE.equals(action)) {
            // Argument order here is parent then child, unlike the call in the create branch of
            // updateImage.
            Image.connectParent(context, parentId, oid);
            // The reload is done only for connect or create; after a disconnect the input object
            // is returned as it came.
            dataobject = getObject(context, serviceParameters.getServiceName() + "/" + oid);
        } else if (UpdateActions.DISCONNECT.equals(action) || UpdateActions.DELETE.equals(action)) {
            Image.disconnectParent(context, parentId, oid);
        }

        return dataobject;
    }

    /**
     * Request checkin ticket JPO
     *
     * @param context
     * @param args    Packed JPO arguments containing a ServiceParameters object.
     * @throws Exception
     */
    static public Dataobject requestCheckinTicket(matrix.db.Context context, String[] args) throws Exception {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);

        String httpBaseUrl = serviceParameters.getHttpBaseUrl();
        int fileCount = 1;
        String fileCountStr = serviceParameters.getServiceArgs().get("fileCount");

        if (null != fileCountStr && !fileCountStr.isEmpty()) {
        	// A value that is not an integer throws NumberFormatException; with no value one
        	// ticket is requested.
        	fileCount = new Integer(fileCountStr);
        }
        
        Dataobject result = Image.requestCheckinTicket(context, httpBaseUrl, fileCount);

        return result;
    }

    /**
     * Get Image URL JPO.
     *
     * @param context
     * @param args    Packed JPO arguments containing a ServiceParameters object.
     *                The imageSize service argument specifies the size of the
     *                image. The filenameElement argument specifies the filename
     *                element to return.
     * @throws FoundationException
     */
    static public void getImageURL(matrix.db.Context context, String[] args) throws FoundationException {

        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        String fieldName = serviceParameters.getJpoArgs().get("FieldName");
        String filenameElement = serviceParameters.getJpoArgs().get("filenameElement");
        String relatedDataKey = serviceParameters.getJpoArgs().get("relateddataKey");
        String httpBaseUrl = serviceParameters.getHttpBaseUrl();
        String imageSize = serviceParameters.getServiceArgs().get("imageSize");
        if (null == imageSize) {
        	// A size given in the service arguments overrides the configured default; both may be
        	// absent, leaving it null.
        	imageSize = serviceParameters.getJpoArgs().get("defaultImageSize");
        }
        Datacollection result = null;
        Datacollection drawingCollection = null;

        if (null == relatedDataKey) {
        	drawingCollection = serviceParameters.getDatacollection();
            Image.requestDownloadTicket(context, drawingCollection, relatedDataKey, imageSize, filenameElement, fieldName, httpBaseUrl);
        } else {
            /*
             * With a related data key, the tickets are requested for the parent objects.
             */
        	drawingCollection = serviceParameters.getParentsObjects();
            Image.requestDownloadTicket(context, drawingCollection, relatedDataKey, imageSize, filenameElement, fieldName, httpBaseUrl);
        }

        // Results are written into the given collections, not returned.
        return;
    }

    protected static Dataobject getObject(matrix.db.Context context, String serviceName) throws FoundationException {

        Servicedata servicedata = ServiceBase.getData(context, serviceName);
        // An empty result gives null rather than an exception.
        Dataobject dataobject = (servicedata.getData().size() > 0) ? (Dataobject) servicedata.getData().get(0) : null;

        return dataobject;
    }

    protected static Dataobject getImage(matrix.db.Context context,
    		ServiceParameters serviceParameters,
    		String oid) throws FoundationException {

        String serviceName = serviceParameters.getServiceName();
        // Side effect: the service name stays changed with the object id appended, so calling this
        // twice on the same parameters appends two ids.
        serviceParameters.setServiceName(serviceName + "/" + oid);

        Servicedata servicedata = ServiceBase.getData(context, serviceParameters);

        // Expects at least one object; an empty result throws IndexOutOfBoundsException.
        return (Dataobject) servicedata.getData().get(0);
    }
}
