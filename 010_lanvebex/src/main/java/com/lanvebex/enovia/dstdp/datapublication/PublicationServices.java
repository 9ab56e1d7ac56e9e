package com.lanvebex.enovia.dstdp.datapublication;

import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.helper.TDPServicesHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.calnera.jdom.JDOMException;

import java.io.IOException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PublicationServices implements ServiceConstants
{
    /**
     * One shared instance serves every call, so it must hold no per-request state.
     */
    static final ENOXPublicationImplementation pubImpl = new ENOXPublicationImplementation();
    /**
     * Gets the Publication details.
     *
     *Input:Publication ids, or none for all publications
     *Output:Returns the Datacollection of publications
     * @param context the eMatrix <code>Context</code> object
     * @throws FoundationException
     */
    public static Datacollection getPublications(Context context, String[] args) throws FoundationException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);
        long l = FoundationUtil.startDebug(serviceParameters);

        Datacollection responseObj;
        responseObj = serviceParameters.getDatacollection();
        Datacollection _dc = new Datacollection();
        List<Dataobject> dataobjects = new ArrayList<Dataobject>();
        FoundationUtil.debug("Start of getPublications: ", l);
        // An empty payload means the caller asked for no particular ids, so every publication is
        // returned; any object in the payload switches to a lookup of just those ids.
        if (responseObj.getDataobjects().isEmpty()) {
        	dataobjects = pubImpl.getAll(context, serviceParameters);
        } else {
        	dataobjects = pubImpl.getInfo(context, serviceParameters);
        }
        // The result is always a fresh collection, so the request payload is never handed back as
        // the response.
        _dc.getDataobjects().addAll(dataobjects);
        FoundationUtil.debug("End of getPublications: ("+_dc.getDataobjects().size()+")", l);
        return _dc;
    }
    
    /**
     * Modifies or deletes Publications.
     *
     *Input:Payload of the publications with their update actions
     *Output:Returns the updated publications
     * @param context the eMatrix <code>Context</code> object
     * @throws FoundationException
     * @throws ParseException 
     * @throws MatrixException 
     * @throws JDOMException 
     * @throws IOException 
     */
    public static Datacollection updatePublications(Context context, String[] args) throws FoundationException, ParseException, MatrixException, JDOMException, IOException
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil.unpackArgs(args);
        long l = FoundationUtil.startDebug(serviceParameters);

        Datacollection responseObj;
        responseObj = serviceParameters.getDatacollection();
        Datacollection dc = new Datacollection();
        FoundationUtil.debug("Start of updatepublications: ", l);
        // Objects whose update action is neither MODIFY nor DELETE are skipped and leave nothing
        // in the response.
        for(Dataobject dobj : responseObj.getDataobjects()){
        	UpdateActions action = dobj.getUpdateAction();
        	if(UpdateActions.MODIFY.equals(action)){
        		Dataobject dataobject = pubImpl.update(context, dobj);
        			dc.getDataobjects().add(dataobject);
        	}
            else if(UpdateActions.DELETE.equals(action)) {
            	// This check comes after responseObj has already been looped over, so by this
            	// point it can never be null.
            	if(responseObj ==null)
            		throw new FoundationException(new CommonAPIHelper().getMessage(context, "emxXTDP.Error.Invalid.Payloadtype"));
                String jobStatus = new TDPServicesHelper().backgroundJobStatus(context,dobj.getId());	
                // A publication whose background job reports "Started" is not deleted. The caller
                // gets a placeholder object holding only the job status instead, and the loop
                // moves on to the next object.
                if("Started".equalsIgnoreCase(jobStatus)) {
                	Dataobject object = new Dataobject();
    				DataelementMap e = new DataelementMap();
    				e.put("BackgroundJob", jobStatus);
    				object.setDataelements(e);
                	dc.getDataobjects().add(object);
                	continue;
                }
        		// Deleted objects are not added to the response collection. Clearing the id marks
        		// the request object as gone.
        		pubImpl.delete(context, dobj);
        		dobj.setId(null);
        	}
        }
        // The response collection replaces the request payload before ServiceSave runs, so only
        // the modified objects and the job-status placeholders are refetched.
        serviceParameters.setDatacollection(dc);
        // The "dstdp.publications/" prefix decides which service definition is used to reread the
        // updated objects. The returned collection is the one ServiceSave leaves on
        // serviceParameters.
        ServiceSave.getUpdatedObjects(context, "dstdp.publications/", serviceParameters);
        FoundationUtil.debug("End of updatepublications: ", l);
        return serviceParameters.getDatacollection();
    }
    
    /**
     * Gets the Content details.
     *
     *Input:Publication id
     *Output:Returns Content Details
     * @param context the eMatrix <code>Context</code> object
     * @throws FoundationException
     * @throws IOException 
     * @throws MatrixException 
     */
    public static Datacollections getContentReport(Context context, String[] args) throws FoundationException, MatrixException, IOException
    {
    	ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);
        long l = FoundationUtil.startDebug(serviceParameters);
        
        Datacollection responseObj = serviceParameters.getDatacollection();
        // Only the first object's id is used, and any others are ignored. An empty payload makes
        // get(0) throw IndexOutOfBoundsException.
        String pubId = responseObj.getDataobjects().get(0).getId();
        Datacollections _dcs = new Datacollections();
        FoundationUtil.debug("Start of getContentReport: ", l);
        // The collections built above are discarded and replaced by the result from pubImpl.
        _dcs= pubImpl.getContentReport(context, serviceParameters, pubId);
        FoundationUtil.debug("End of getContentReport: ", l);
        return _dcs;
    }
    
    /**
     * Checks whether the files of a Publication are created.
     *
     *Input:Publication id
     *Output:Returns File details
     * @param context the eMatrix <code>Context</code> object
     * @throws FoundationException
     */
    public static Datacollection isPublicationFileCreated(Context context, String[] args) throws FoundationException
    {
    	ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);
        long l = FoundationUtil.startDebug(serviceParameters);

        Datacollection responseObj;
        responseObj = serviceParameters.getDatacollection();
        // Only the first object is read, so an empty payload throws IndexOutOfBoundsException.
        String pubId = responseObj.getDataobjects().get(0).getId();
        Datacollection _dc = new Datacollection();
        FoundationUtil.debug("Start of isPublicationFileCreated: ", l);
        _dc = pubImpl.isPublicationFileCreated(context, serviceParameters, pubId);
        FoundationUtil.debug("End of isPublicationFileCreated: ", l);
        return _dc;
    }
    
    /**
     * Return shared details of a publication.
     *
     *Output:Returns shared details
     * @param context the eMatrix <code>Context</code> object
     * @throws MatrixException 
     * @throws FoundationException
     * @throws IOException 
     */
    public static Datacollections getSharedReport(Context context, String[] args) throws FoundationException, MatrixException, IOException
    {
    	ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);
        long l = FoundationUtil.startDebug(serviceParameters);
        Datacollections _dcs = new Datacollections();
        FoundationUtil.debug("Start of getPublicationSharedDetails: ", l);
        Datacollection _dc = new Datacollection();
        // The service reads everything it needs from serviceParameters. The single result is
        // wrapped so the caller always gets exactly one collection.
        _dc = pubImpl.getPublicationSharedContent(context, serviceParameters);
        _dcs.getDatacollections().add(_dc);
        FoundationUtil.debug("End of getPublicationSharedDetails: ", l);
        return _dcs;
    }
    
    /**
     * Returns a download ticket
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws MatrixException 
     * @throws FoundationException 
     */
    public static Datacollection requestDownloadTicket(Context context, String[] args) throws MatrixException, FoundationException {

	        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
	                .unpackArgs(args);
	        Datacollection dc = new Datacollection();
	        // The ticket object is returned as the only member of a new collection.
	        Dataobject dobj = pubImpl.getDownloadTicket(context, serviceParameters);
    			dc.getDataobjects().add(dobj);
	        return dc;
    }
    
    /**
     * Returns the file password of a content.
     *
     *Input:Content id
     *Output:Returns File password details 
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws Exception
     */
    public static Datacollection getFilePassword(Context context, String[] args)  throws Exception
    {
    	ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);

        Datacollection responseObj;
        responseObj = serviceParameters.getDatacollection();
        // Only the first object's id is used as the content id, and an empty payload throws.
        String contentId = responseObj.getDataobjects().get(0).getId();
        Datacollection _dc = new Datacollection();
        Dataobject dobj = pubImpl.getFilePassword(context, contentId, serviceParameters) ;
        _dc.getDataobjects().add(dobj);
        return _dc;
    }
    
    /**
     * Logs an entry for History
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws MatrixException 
     * @throws FoundationException 
     */
    public static Datacollection logHistory(Context context, String[] args) throws MatrixException, FoundationException {

	        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
	                .unpackArgs(args);
   
	        // The implementation's collection is returned directly, without any wrapping.
	        return pubImpl.logHistoryMessage(context,serviceParameters);
    }
    
    /**
     * Request checkin ticket
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws MatrixException 
     * @throws FoundationException 
     */
    public static Datacollection requestCheckinTicket(Context context, String[] args) throws MatrixException, FoundationException {

	        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
	                .unpackArgs(args);
	        Datacollection resultDataCollection = new Datacollection();
	        Dataobject ticketData = pubImpl.requestCheckinTicket(context, serviceParameters);
	        resultDataCollection.getDataobjects().add(ticketData);
	        return resultDataCollection;
    }
    
    /**
     * Checks in the file and returns the input Datacollection
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws MatrixException 
     * @throws FoundationException 
     */
    public static Datacollection doFileCheckin(Context context, String[] args) throws MatrixException, FoundationException {

	        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
	                .unpackArgs(args);
	                
	        
	        // The request payload is returned unchanged, so the caller sees its own input rather
	        // than the result of the check-in.
	        pubImpl.doFileCheckin(context, serviceParameters);

	        return serviceParameters.getDatacollection();
    }
    
    /**
     * Gets the File details.
     *
     * @param context the eMatrix <code>Context</code> object
     * @param args holds the following input arguments:
     *        0 - Input - serviceParameters Object
     * @returns Datacollection
     * @throws Exception
     */
    public static Datacollection getFileInput(Context context, String[] args)  throws Exception
    {
        ServiceParameters serviceParameters = (ServiceParameters) JPOUtil
                .unpackArgs(args);

        Datacollection responseObj;
        responseObj = serviceParameters.getDatacollection();
        // Only the first payload object is used, and an empty payload throws.
        String ContentId = responseObj.getDataobjects().get(0).getId();
        Datacollection _dc = new Datacollection();
        Dataobject dobj = pubImpl.getSelectedContent(context, ContentId, serviceParameters) ;
        _dc.getDataobjects().add(dobj);
        return _dc;
       
    }
 
}
