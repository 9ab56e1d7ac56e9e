package com.lanvebex.enovia.dssrc.caa.componentrequests;

import com.lanvebex.dssourcing.common.util.XSourcingResourceBundle;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssrc.caa.componentrequests.util.ComponentRequestCAAHelper;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * <p>
 * <b>Service class to process Component Request related REST service</b>
 *
 */
 
public class ComponentRequestCAAServices {
    //Object on which all the methods of ComponentRequestImpl will be invoked
    static ComponentRequestCAA componentRequestImpl = new ComponentRequestCAA();
    static final String COMPONENT_REQUEST_RELATIVE_URL = "/resources/v1/modeler/dssrc/requests/{pid}";
    private static CommonAPIHelper commonhelper = new CommonAPIHelper();
    private static ComponentRequestCAAHelper caaHelper = new ComponentRequestCAAHelper();
    

    /**
     * To fetch all type of Component Requests.
     * 
     * @param context
     *            the eMatrix Context object
     * @param args
     *            the packed ServiceParameters
     * @return data collection containing all component request's basic info
     * @throws FoundationException
     *             if the operation fails
     */
    public static Datacollection getComponentRequests(Context context, String[] args) throws FoundationException {
        // The packed arguments are expected to hold a ServiceParameters instance. Any other
        // content fails the cast.
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        // The Component Request type is passed so that given pids are checked to be of that type.
        return getObjectInformation(context, serviceParam, ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
    }

    /**
     * Gives common implementation to fetch Component Requests Information.
     * 
     * @param context
     *            the eMatrix Context object
     * @param serviceParam
     *            the ServiceParameters contains collection of Component
     *            Request's physicalId
     * @param objectType
     *            if not null the object is of specified type
     * @return data collection containing details of each component request
     *         information
     * @throws FoundationException
     *             if the operation fails
     */
    private static Datacollection getObjectInformation(Context context, ServiceParameters serviceParam,
            String objectType) throws FoundationException {
        Datacollection objectData = null;
        long startLong = commonhelper.startDebug(serviceParam);
        commonhelper.debug("Start of getComponentRequests: ", startLong);
        try {
            List<Selectable> selects = serviceParam.getSelects();
            // get pids passed by user
            Datacollection inPutcollection = serviceParam.getDatacollection();
            // An empty input collection means no pids were given, so every Component Request is
            // returned rather than an empty result.
            if (inPutcollection.getDataobjects().isEmpty()) {
                // if No pids are passed. Get Complete Component Requests
                // Information
                objectData = componentRequestImpl.getComponentRequestsInfo(context, serviceParam);
            } else {
                // Get the Type of the object and generate Exception if its not
                // component request
                for (Dataobject eachDatObj : inPutcollection.getDataobjects()) {
                    // The type check only runs when a type was asked for. It always checks against
                    // the Component Request type, not against objectType, so any non-null
                    // objectType turns the check on.
                    if (objectType != null) {
                        commonhelper.validateGivenObjectType(context, eachDatObj.getId(),
                                ENOComponentSourcingConstants.TYPE_COMPONENT_REQUEST);
                    }
                }
                // get the information for the specified pids which are component
                // requests
                objectData = getObjectInformation(context, inPutcollection, selects, objectType);
            }
            commonhelper.debug("End of getComponentRequests: ", startLong);
        } catch (FoundationUserException uexp) {
            // User errors are passed on unchanged after the end-of-call debug entry is logged.
            // Other exceptions are wrapped below without that entry.
            commonhelper.debug("End of getComponentRequests: ", startLong);
            throw uexp;
        } catch (Exception e) {
            // A missing object comes back as an exception whose message contains this text. It is
            // turned into a user-facing error so the caller sees a readable message instead of a
            // generic failure.
            if (e.getMessage() != null && e.getMessage().contains("Business Object Does Not Exist")) {
                throw new FoundationUserException(
                        XSourcingResourceBundle.getProperty(context, "emxXSourcing.Error.ObjectDoesNotExist"));
            }
            throw new FoundationException(e);
        }
        return objectData;
    }

    /**
     * Fetches Component Request information and validates the object type.
     * 
     * @param context
     *            the eMatrix Context object
     * @param inputDataObj
     *            the Datacollection object contains Component Request information
     * @param selectList
     *            the selectable list
     * @param objectType
     *            if not null the object is of specified type
     * @return the Datacollection object contains Component Request information
     * @throws FoundationException
     *             if the operation fails
     */

    private static Datacollection getObjectInformation(Context context, Datacollection inputDataObj,
            List<Selectable> selectList, String objectType) throws FoundationException {
        Datacollection valDatacll = componentRequestImpl.getComponentRequestInfo(context, inputDataObj, selectList);
        if (objectType != null) {
            // Check if the received object is Component Request or not
            Boolean isValidComponentRequest = !valDatacll.getDataobjects().isEmpty();
            for (Dataobject dataObject : valDatacll.getDataobjects()) {
                // One object of another type fails the whole request. Matching ignores case.
                if (!objectType.equalsIgnoreCase(dataObject.getType())) {
                    isValidComponentRequest = false;
                }
            }

            // Boolean.FALSE.equals avoids unboxing the flag.
            if (Boolean.FALSE.equals(isValidComponentRequest)) {
                throw new FoundationException(XSourcingResourceBundle.findProperty(context,
                        "emxXSourcing.Component.Request.Error.Invalid.ObjectID"));
            }
        }

        return valDatacll;
    }

    /**
     * <p>
     * This service helps to create/update/deletion of Component Request.
     * </p>
     *
     * @param context
     * @param args
     *            - packed ServiceParameters including Datacollection filled with all relevant data
     * @return Datacollection
     * @throws FoundationException
     * @throws MatrixException
     */
    public static Datacollection updateComponentRequests(Context context, String[] args)
            throws FoundationException, MatrixException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection inputCollection = serviceParam.getDatacollection();

        long startLong = commonhelper.startDebug(serviceParam);
        commonhelper.debug("Start of updateComponentRequests: ", startLong);

        List<String> lstErrorMsg = new ArrayList<>();
        UpdateActions updateAction;
        Dataobject relDataObj;

        /* Validate Create Actions before any change is made */
        for (Iterator itr = inputCollection.getDataobjects().iterator(); itr.hasNext();) {
            relDataObj = (Dataobject) itr.next();
            updateAction = relDataObj.getUpdateAction();

            if (UpdateActions.CREATE.equals(updateAction)) {
                lstErrorMsg.addAll(componentRequestImpl.validateCreateRequest(context, relDataObj));
            }
        }

        // Errors from all creates are collected, but only the first is reported.
        if (!lstErrorMsg.isEmpty()) {
            throw new FoundationUserException(lstErrorMsg.get(0));
        }

        Datacollection answerDatacllection = new Datacollection();
        Map<String, String> dataElements = new HashMap<>();
        for (Dataobject inputData : inputCollection.getDataobjects()) {
            // The map is reused for each object, so it is cleared first. Without this, fields
            // filled for one object would be written to the next.
            dataElements.clear();
            ServiceDataFunctions.fillUpdates(context, inputData, serviceParam.getAutosaveFields(), dataElements);
            
            updateAction = inputData.getUpdateAction();
            String communityObjectId = inputData.getId();
            // An object whose action is not create, modify or delete is skipped and left out of
            // the response.
            if (UpdateActions.CREATE.equals(updateAction)) {
            	
            	// The license is checked for each create, modify or delete, not once per batch. A
            	// failure partway through leaves the earlier objects in the batch already changed.
            	ComponentRequestCAAHelper.checkLicenseSPIS(context, serviceParam.getHttpRequest());
                // Create component request
                communityObjectId = componentRequestImpl.create(context, inputData, dataElements);
                // The new id replaces the input id so the response and the saved-object lookup
                // refer to the created object.
                inputData.setId(communityObjectId);
                answerDatacllection.getDataobjects().add(inputData);
            } else if (UpdateActions.MODIFY.equals(updateAction)) {
            	ComponentRequestCAAHelper.checkLicenseSPIS(context, serviceParam.getHttpRequest());
                // Modify component request
                componentRequestImpl.update(context, communityObjectId, inputData, dataElements);
                inputData.setId(communityObjectId);
                answerDatacllection.getDataobjects().add(inputData);
            } else if (UpdateActions.DELETE.equals(updateAction)) {
                // Delete component request
            	ComponentRequestCAAHelper.checkLicenseSPIS(context, serviceParam.getHttpRequest());                
            	componentRequestImpl.delete(context, communityObjectId);
                // A deleted object has no id left, so the returned entry carries a null id.
                inputData.setId(null);
                answerDatacllection.getDataobjects().add(inputData);
            }
        }

        // The response holds only the processed objects. It replaces the input collection before
        // the updated objects are fetched, so only those are returned.
        serviceParam.setDatacollection(answerDatacllection);
        ServiceSave.getUpdatedObjects(context, "dssrc.componentrequests/", serviceParam);
        commonhelper.debug("End of updateQualifications: ", startLong);

        return serviceParam.getDatacollection();
    }

    /**
     * Get Interface details.
     * @param context
     * @param args
     * @return Datacollections
     * @throws FoundationException
     */
    public static Datacollections getInterfaceDetails(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection inputCollection = serviceParam.getDatacollection();

        String pid;
        Datacollections answerCollection = new Datacollections();
        Datacollection getInterfaceDetails;
        // Each input pid gets its own collection in the result, in input order. Empty input gives
        // an empty Datacollections.
        for (Dataobject dataObject : inputCollection.getDataobjects()) {
            pid = dataObject.getId();
            getInterfaceDetails = componentRequestImpl.getInterfaceDetails(context, pid);
            answerCollection.getDatacollections().add(getInterfaceDetails);
        }

        return answerCollection;
    }

    /**
     * update multiple custom fields from component request(s).
     * 
     * @param context
     * @param args
     * @return Datacollection
     * @throws FoundationException
     */
    public static Datacollection updateCustomAttributes(Context context, String[] args) throws FoundationException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startDebug = FoundationUtil.startDebug(serviceParam);
        Datacollection inputCollection = serviceParam.getDatacollection();
        FoundationUtil.debug("Start of updateCustomAttributes ", startDebug);

        // Validate the input objects.
        ComponentRequestCAA.validateRelatedData(context, inputCollection, "");

        // request parent id - for default selects
        String requestPid = null;

        // Update the custom attributes of each request
        for (Dataobject dataObject : inputCollection.getDataobjects()) {
            // Only the last object's parent id is kept. The details returned below are therefore
            // for that one request, even when objects from several requests were updated.
            requestPid = dataObject.getParent().getId();
            componentRequestImpl.updateCustomAttributes(context, requestPid, dataObject);
        }

        // Prepare default select before getting details.
        serviceParam.getSelects().addAll(DBHelper.getTypeSelects(context, "dssrc.componentrequests"));
        FoundationUtil.debug("End of updateCustomAttributes : ", startDebug);
        // With no input objects nothing is updated and an empty collection is returned.
        return requestPid != null ? componentRequestImpl.getInterfaceDetails(context, requestPid) : new Datacollection();
    }

    /**
     * Method to get, get the templates associated with a given component request(s)
     * 
     * @param context
     * @param args
     * @return data collection containing related Template information
     * @throws FoundationException
     *             if the operation fails
     * @throws IOException 
     */
    public static Datacollections getTemplateDetails(Context context, String[] args) throws FoundationException, IOException
        {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_REQUEST_TEMPLATE);
        }
    
    /**
     * method to update input items associated with a given component request(s).
     * 
     * @param context
     * @param args     
     * @return Datacollection
     * @throws FoundationException
     *             if the operation fails
     */
    public static Datacollection updateRequestParts(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_CR_INPUT_ITEMS, "input-items");
    }

    /**
     * method to update answer items associated with a given component request(s).
     * 
     * @param context
     * @param args     
     * @return Datacollection
     * @throws FoundationException
     *             if the operation fails
     */
    public static  Datacollection updateAnswerItems(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS, "answer-items");
    }
    
    /**
     * method to update in-process items associated with a given component request(s).
     * 
     * @param context
     * @param args     
     * @return Datacollection
     * @throws FoundationException
     *             if the operation fails
     */
    public static  Datacollection updateInProcessItems(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS, "inprocess-items");
    }
    public static  Datacollection updateSpecificationDoc(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT, "specification-document");
    }
    public static  Datacollection updateReferenceDoc(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT, "reference-documents");
    }

    public static  Datacollection updateClassification(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION, "component-classification");
    }

    public static  Datacollection updateProject(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT, "context-project");
    }
    public static  Datacollection updatePlant(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT, "context-plant");
    }
    public static  Datacollection updateProduct(Context context, String[] args) throws FoundationException {
        return updateConnection(context, args, ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT, "context-product");
    }

    /**
     * Shared handler for every relationship update endpoint. relName chooses the relationship to
     * connect or disconnect, and urlSegment names the sub-resource used for validation, logging
     * and the saved-object path.
     */
    private static Datacollection updateConnection(Context context, String[] args, String relName, String urlSegment) throws FoundationException
        {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);
        long startDebug = FoundationUtil.startDebug(serviceParam);
        Datacollection inputCollection = serviceParam.getDatacollection();
        FoundationUtil.debug("Start of updateConnection "+urlSegment+" : ", startDebug);
        // Starts empty, so with no input objects the saved-object path ends in
        // "dssrc.componentrequests//" followed by urlSegment.
        String requestPid="";
        ComponentRequestCAA.validateRelatedData(context, inputCollection, urlSegment);
        // This map is never filled, so the modify call passes no attribute changes.
        Map<String, String> dataElements = new HashMap<>();
        // Connect or disconnect each object according to its update action
        for (Dataobject dataObject : inputCollection.getDataobjects()) {
            requestPid = dataObject.getParent().getId();
            // The related object is resolved or created first. Its id then replaces the input id,
            // so the connect or disconnect works on that object.
            String jpoParam = ComponentRequestCAA.createOrGetProxyObject(context, dataObject);
            dataObject.setId(jpoParam);
            ObjectEditUtil.modify(context, jpoParam, dataElements, false);
            UpdateActions updateAction = dataObject.getUpdateAction();

            // Connect and create both connect the object. Disconnect removes the relationship. Any
            // other action is flagged on the object as unsuccessful instead of throwing, so the
            // rest of the batch still runs.
            if (!(UpdateActions.CONNECT.equals(updateAction) ||
                    UpdateActions.CREATE.equals(updateAction))) {
                if (UpdateActions.DISCONNECT.equals(updateAction)) {
                        caaHelper.disconnect(context, dataObject.getParent().getId(), jpoParam, relName);
                } else {
                    // updateAction.name() throws if the object carries no update action.
                    FoundationUtil.debug("Action called: " + updateAction.name(), startDebug);
                    dataObject.setUpdateAction(updateAction);
                    dataObject.setUpdateMessage("Invalid update action");
                    dataObject.setUpdateSuccessful(false);
                    }
            }else {
                caaHelper.connect(context, dataObject.getParent().getId(), jpoParam, relName);
            }
        }

        // The path uses the parent of the last processed object. A batch spanning several requests
        // is saved under the last one only.
        ServiceSave.getUpdatedObjects(context, "dssrc.componentrequests/"+requestPid+"/"+urlSegment, serviceParam);
        // The input collection is returned, with resolved ids and any failure flags set above,
        // rather than the collection held in serviceParam.
        return inputCollection;
    }
    
    
    /**
     * Method to fetch, get the items associated with a given component request(s)
     * 
     * @param context
     * @param args
     * @return data collection containing related object information
     * @throws FoundationException
     *             if the operation fails
     * @throws IOException 
     */
    public static  Datacollections getRequestParts(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_INPUT_ITEMS);
    }

    /**
     * Method to fetch, get the items associated with a given component request(s)
     * 
     * @param context
     * @param args
     * @return data collection containing related object information
     * @throws FoundationException
     *             if the operation fails
     * @throws IOException 
     */
    public static  Datacollections getAnswerItems(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_CR_ANSWER_ITEMS);
    }

    /**
     * Method to fetch, get the items associated with a given component request(s)
     * 
     * @param context
     * @param args
     * @return data collection containing related object information
     * @throws FoundationException
     *             if the operation fails
     * @throws IOException 
     */
    public static  Datacollections getInProcessItems(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_CR_INPROCESSITEMS);
        
    }
    public static  Datacollections getSpecificationDocs(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT);
    }
    public static  Datacollections getReferenceDocs(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
    }

    public static  Datacollections getClassification(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRCCOMPONENTCLASSIFICATION);
    }
    public static  Datacollections getProject(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_PROJECT_CONTEXT);
    }
    public static  Datacollections getPlant(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_PLANT_CONTEXT);
    }
    public static  Datacollections getProduct(Context context, String[] args) throws FoundationException, IOException {
        ServiceParameters serviceParam = (ServiceParameters) JPOUtil.unpackArgs(args);

        /* Fetching collection of component request's entered in URL */
        return getRelatedCollection(context, serviceParam, serviceParam.getSelects(), "*", ENOComponentSourcingConstants.REL_SRC_PRODUCT_CONTEXT);
    }

    /**
     * Produces one collection per input pid, in input order. type "*" is passed so related objects
     * of any type are returned.
     */
    private static Datacollections getRelatedCollection(Context context, ServiceParameters serviceParam,
			List<Selectable> selects, String type, String relName) throws FoundationException, IOException {
        long startDebug = FoundationUtil.startDebug(serviceParam);
        FoundationUtil.debug("Start of getRequestParts: ", startDebug);
       
        Datacollections outPutcollections = new Datacollections();
		for (Dataobject eachObj : serviceParam.getDatacollection().getDataobjects()) {
			outPutcollections.getDatacollections().add(caaHelper.getRequestObjects(context, eachObj.getId(), type, relName, selects));
		}
		
        // The logged count is the number of input pids, not the number of related objects.
        FoundationUtil.debug("End of getRequestParts: ("+outPutcollections.getDatacollections().size()+")",startDebug);
        return outPutcollections;
	}

	public static void getSourceAndRelativePath(Context context, String[] args) throws FoundationException
	{
		// The unpacked data is handed to the helper, and no result is returned to the caller.
		Datacollection requestData = ((ServiceParameters) JPOUtil.unpackArgs(args)).getDatacollection();
		caaHelper.getSourceAndRelativePath(context, requestData);
		
	}
}
