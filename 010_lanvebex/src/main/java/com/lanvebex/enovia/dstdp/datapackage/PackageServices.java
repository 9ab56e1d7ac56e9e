/*
 * Serves the data-package web-service calls. Each public method unpacks the serialized args into
 * ServiceParameters with JPOUtil, passes the work to one shared ENOXPackageImplementation and
 * wraps what it returns in a Datacollection or Datacollections. revisePackage, updatePackages and
 * createPublication replace the request's datacollection with their results and run
 * ServiceSave.getUpdatedObjects on it under "dstdp.packages/" or "dstdp.publications/" before
 * returning it. Reads scoped to one package take its id from the first payload data object. The
 * worksheet and disclaimer calls forward the raw args with a boolean that picks which of the two
 * kinds is handled.
 */
package com.lanvebex.enovia.dstdp.datapackage;

import com.lanvebex.enovia.dstdp.helper.CommonAPIHelper;
import com.lanvebex.enovia.dstdp.util.XTDPResourceBundle;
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
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.jdom.JDOMException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

public class PackageServices implements ServiceConstants {

    /**
     * Static and created once, so every PackageServices instance and both static methods,
     * createPublication and getSharedReport, use this same implementation object and any state it
     * keeps.
     */
    static final ENOXPackageImplementation packageImpl = new ENOXPackageImplementation();
    /**
     * 
     * This method is getting all the packages.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     */
    public Datacollection getPackages(Context ctx, String[] args)throws FoundationException
    {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        // The returned start time is passed to each later debug call so that the start and end log
        // lines are timed against the same moment.
        long startTimer = FoundationUtil.startDebug(jpoParams);
        Datacollection payload = jpoParams.getDatacollection();
        Datacollection dcResults= new Datacollection();
        List<Dataobject> result= new ArrayList<Dataobject>();
        FoundationUtil.debug("Start of getPackages: ", startTimer);
            // An empty dataobjects list means no packages were named, so every package is listed
            // with getAll; otherwise getInfo reads the requested ones from the same parameters.
            if(payload.getDataobjects().isEmpty()) {
                result = packageImpl.getAll(ctx, jpoParams);
            }
            else {
                result = packageImpl.getInfo(ctx, jpoParams);
            }
            dcResults.getDataobjects().addAll(result);
        // The logged count is the number of objects returned; for example, three requested
        // packages log "(3)".
        FoundationUtil.debug("End of getPackages: ("+dcResults.getDataobjects().size()+")", startTimer);
        return dcResults;
    }

   /**
    * This method is used to revise the Datapackage.
    * @param ctx
    * @param args
    * @return
    * @throws FoundationException
    */
    public Datacollection revisePackage(Context ctx, String[] args) throws FoundationException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        // revise works from the whole parameter set and gives back one Dataobject, which becomes
        // the only entry in the response.
        Dataobject resultObjects = packageImpl.revise(ctx,jpoParams);
        Datacollection dcResponse = new Datacollection();
        dcResponse.getDataobjects().add(resultObjects);
        // The request's datacollection is replaced before the save step so that
        // ServiceSave.getUpdatedObjects works on the revised object, not on the input payload.
        jpoParams.setDatacollection(dcResponse);
        ServiceSave.getUpdatedObjects(ctx, "dstdp.packages/",jpoParams);
        // Reads the datacollection back from jpoParams after getUpdatedObjects, so the caller gets
        // what that step left there.
        return jpoParams.getDatacollection();
    }
    
    /**
     * This method is used to create,modify and delete Datapackage.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws MatrixException 
     * @throws ParseException 
     * @throws UnsupportedEncodingException 
     */
    public Datacollection updatePackages(Context ctx, String[] args) throws FoundationException, MatrixException, UnsupportedEncodingException, ParseException
    {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        Datacollection payload = jpoParams.getDatacollection();
        Datacollection datacollectionResult= new Datacollection();
        FoundationUtil.debug("Start of updatePackages: ", startTimer);
        // A missing payload is rejected with a localized message before any object is touched.
        if (payload == null) {
            throw new FoundationException(new CommonAPIHelper().getMessage(ctx, "emxXTDP.Error.Invalid.Payloadtype"));
        }
        // Each data object is dispatched on its update action; an object whose action is not
        // CREATE, MODIFY or DELETE adds nothing to the response.
        for (Dataobject dataobject : payload.getDataobjects()) {
            UpdateActions action = dataobject.getUpdateAction();
            if (UpdateActions.CREATE.equals(action)) {
                // create receives the whole parameter set, not the current object. The first
                // created object's id is copied onto the input object so it carries the new id.
                List<Dataobject> resultObjects = packageImpl.create(ctx, jpoParams);
                dataobject.setId(resultObjects.get(0).getId());
                datacollectionResult.getDataobjects().addAll(resultObjects);
            }
            else if (UpdateActions.MODIFY.equals(action)){
                // update works on the single data object and returns one object for the response.
                Dataobject resultObjects = packageImpl.update(ctx,dataobject);
                datacollectionResult.getDataobjects().add(resultObjects);
            }
            else if(UpdateActions.DELETE.equals(action)) {
                // A deleted object has its id cleared and adds nothing to the response, so
                // deletions do not appear in what is returned.
                packageImpl.delete(ctx,dataobject);
                dataobject.setId(null);
            }
        }
        // The results replace the input payload so that the save step and the return value both
        // use the created and modified objects.
        jpoParams.setDatacollection(datacollectionResult);
        ServiceSave.getUpdatedObjects(ctx, "dstdp.packages/",jpoParams);
        FoundationUtil.debug("End of updatePackages: ", startTimer);
        
        return jpoParams.getDatacollection();
    }
    
    /**
     * This method is used to get all the content included in the specified package
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws MatrixException 
     * @throws IOException 
     * @throws ParseException 
     */
    public Datacollections getPackageContent(Context ctx, String[] args) throws FoundationException, MatrixException, IOException, ParseException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        FoundationUtil.debug("Start of getPackageContent: ", startTimer);
        // Only the first data object is read, for both the id and the object passed on; an empty
        // payload makes get(0) throw IndexOutOfBoundsException.
        String packageId=jpoParams.getDatacollection().getDataobjects().get(0).getId(); 
        // The caller's select list is passed through unchanged so the implementation decides which
        // fields each content item carries.
        List selectList = jpoParams.getSelects();
        Datacollections datacollections = new Datacollections();
        Dataobject dataPkg = jpoParams.getDatacollection().getDataobjects().get(0);
        Datacollection datacollectionPackageContent = packageImpl.getPackageContent(ctx, jpoParams,packageId,dataPkg,selectList);
        // The response always holds exactly one collection, so the end log always shows "(1)".
        datacollections.getDatacollections().add(datacollectionPackageContent);
        FoundationUtil.debug("End of getPackageContent: ("+datacollections.getDatacollections().size()+")", startTimer);
        return datacollections;
    }
    
    /**
     * This method is used to get the content Details
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws MatrixException 
     * @throws IOException 
     */
    public Datacollection getPackageContentFiles(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        Datacollection payload = jpoParams.getDatacollection();
        Datacollection dcResult= new Datacollection();
        List selectList =  jpoParams.getSelects();
        // Unlike getPackageContent, the whole payload is passed on, so the implementation can
        // handle several data objects in one call.
        List<Dataobject> result = packageImpl.getPackageContentFiles(ctx, jpoParams, payload,selectList);
        dcResult.getDataobjects().addAll(result);
        FoundationUtil.debug("End of getPackageContentFiles: ("+dcResult.getDataobjects().size()+")", startTimer);
        return dcResult;
    }
    
    /**
     * This method is used to create the Publication.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws ParseException
     * @throws MatrixException 
     * @throws IOException 
     * @throws JDOMException 
     */
    public static Datacollection createPublication(Context ctx, String[] args) throws FoundationException, ParseException, MatrixException, JDOMException, IOException {
		ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long startTimer = FoundationUtil.startDebug(jpoParams);
		Datacollection payload = jpoParams.getDatacollection();
		Datacollection datacollectionResult = new Datacollection();
		FoundationUtil.debug("Start of createPublication: ", startTimer);
		// Only CREATE objects are handled; any other action is skipped and adds nothing to the
		// response.
		for (Dataobject data : payload.getDataobjects()) {
			UpdateActions action = data.getUpdateAction();
			if (UpdateActions.CREATE.equals(action)) {
				// Each CREATE entry calls createPublication with the full parameter set; the first
				// result's id is written back onto the input object.
				List<Dataobject> resultObjects = packageImpl.createPublication(ctx, jpoParams);
				data.setId(resultObjects.get(0).getId());
				datacollectionResult.getDataobjects().addAll(resultObjects);
			}
		}
		jpoParams.setDatacollection(datacollectionResult);
		// Saved under the publications path, not the packages path used by the other write
		// methods.
		ServiceSave.getUpdatedObjects(ctx, "dstdp.publications/", jpoParams);
		FoundationUtil.debug("End of createPublication: ", startTimer);

		return jpoParams.getDatacollection();
	}
    
    /**
     * This method is used to get the specified package Publications.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws MatrixException
     * @throws IOException
     */
    public Datacollections getPackagePublications(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        FoundationUtil.debug("Start of getPackagePublications: ", startTimer);
        Datacollections dcResults = new Datacollections();
        // The package is named by the id of the first payload data object; an empty payload throws
        // IndexOutOfBoundsException here.
        String packageId=jpoParams.getDatacollection().getDataobjects().get(0).getId(); 
        List selectList = jpoParams.getSelects();
        Datacollection datacollectionSharedPackage = packageImpl.getPackagePublications(ctx, jpoParams, packageId,selectList);
        // One collection is returned, so the logged size is always 1.
        dcResults.getDatacollections().add(datacollectionSharedPackage);
        FoundationUtil.debug("End of getPackagePublications: ("+dcResults.getDatacollections().size()+")", startTimer);
        return dcResults;
    }
    
    /**
     * This method is used to Attach/detach objects from Datapackage.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws FrameworkException
     * @throws MatrixException 
     * @throws IOException 
     */
    public Datacollection updatePackageContent(Context ctx, String[] args) throws FoundationException, FrameworkException, MatrixException, IOException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        // The action is the last path segment of the request URI; for example, a URI ending in
        // "/content/attach" gives "attach". The match below ignores case.
        String servletPath = jpoParams.getHttpRequest().getRequestURI();
        String[] uriSplit = servletPath.split("/");
        String requestedAction = uriSplit[uriSplit.length - 1];
        Datacollection payload = jpoParams.getDatacollection();
        Datacollection resultPayload = new Datacollection();
        FoundationUtil.debug("Start of updatePackageContent: ", startTimer);
        // Same payload check as updatePackages, but the message comes from XTDPResourceBundle.
        if (payload == null) {
            throw new FoundationException(XTDPResourceBundle.getProperty(ctx, "emxXTDP.Error.Invalid.Payloadtype"));
        }
        for (Dataobject dataobject : payload.getDataobjects()) {
            // Starts as an empty object, so any entry that no branch below handles is still
            // answered with an empty placeholder.
            Dataobject resultDataobject = new Dataobject();
            UpdateActions action = dataobject.getUpdateAction();
            if (UpdateActions.CREATE.equals(action)) {
                
                // After the first CREATE entry is attached or detached, break ends the loop. Any
                // later entries in the payload are not processed and get no response entry.
                if(requestedAction.equalsIgnoreCase("attach")) {
                    resultDataobject =  packageImpl.updatePackageContent(ctx,jpoParams,dataobject);
                    resultPayload.getDataobjects().add(resultDataobject);
                    break;
                }
                else if(requestedAction.equalsIgnoreCase("detach")) {
                    resultDataobject = packageImpl.disconnectContent(ctx, jpoParams, dataobject);
                    resultPayload.getDataobjects().add(resultDataobject);
                    break;
                }
            }
            else if (UpdateActions.MODIFY.equals(action)) {
                // MODIFY entries set the allow-to-publish flag. continue skips the shared add
                // below so that each such entry is added only once.
                resultDataobject = packageImpl.setAllowToPublish(ctx, dataobject);
                resultPayload.getDataobjects().add(resultDataobject);
                continue;
            }
            // Reached for a CREATE entry whose action is neither attach nor detach, and for any
            // action other than CREATE or MODIFY; it adds the empty placeholder.
            resultPayload.getDataobjects().add(resultDataobject);
        }
        jpoParams.setDatacollection(resultPayload);
        FoundationUtil.debug("End of updatePackageContent: ("+resultPayload.getDataobjects().size()+")", startTimer);
        return jpoParams.getDatacollection();
    }

    /**
     * getWorksheets and getDisclaimers share one implementation method: true selects worksheets
     * and false selects disclaimers. The args are forwarded unparsed.
     */
    public Datacollections getWorksheets(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
		return packageImpl.getWorksheetsOrDisclaimers(ctx, args, true);
	}
    
    /**
     * The update methods follow the same pattern: true updates worksheets and false updates
     * disclaimers, both through one shared method.
     */
    public Datacollection updateWorksheets(Context ctx, String[] args) throws FoundationException, FrameworkException, MatrixException, IOException {
		return packageImpl.updateWorksheetsOrDisclaimers(ctx, args, true);
	}
    
    public Datacollections getDisclaimers(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
		return packageImpl.getWorksheetsOrDisclaimers(ctx, args, false);
	}
    
    public Datacollection updateDisclaimers(Context ctx, String[] args) throws FoundationException, FrameworkException, MatrixException, IOException {
		return packageImpl.updateWorksheetsOrDisclaimers(ctx, args, false);
	}
    
    /**
     * This method is used to get the Shared details.
     * @param ctx
     * @param args
     * @return
     * @throws FoundationException
     * @throws MatrixException
     * @throws IOException
     */
    public static Datacollections getSharedReport(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
        ServiceParameters jpoParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startTimer = FoundationUtil.startDebug(jpoParams);
        Datacollections dcResults = new Datacollections();
        FoundationUtil.debug("Start of getPackageSharedDetails: ", startTimer);
        Datacollection datacollectionSharedPackage = new Datacollection();
        // The shared-content collection comes straight from the implementation and is returned as
        // the only entry of the Datacollections.
        datacollectionSharedPackage =  packageImpl.getPackageSharedContent(ctx, jpoParams);
        dcResults.getDatacollections().add(datacollectionSharedPackage);
        FoundationUtil.debug("End of getPackageSharedDetails: ", startTimer);
        return dcResults;
    }
    
    
}
