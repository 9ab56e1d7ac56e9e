package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;

import com.lanvebex.enovia.changeaction.CAPointer.IXBasicProposedBuilder;
import com.lanvebex.enovia.changeaction.CAPointer.IXChangeActionPointerFactory;
import com.lanvebex.enovia.changeaction.CAPointer.IXProposedChange;
import com.lanvebex.enovia.changeaction.CAPointer.XSimpleProposedChangeKey;
import com.lanvebex.enovia.changeaction.ProposedPointer.IXProposedActivity;
import com.lanvebex.enovia.changeaction.ProposedPointer.XProposedStatus;
import com.lanvebex.enovia.changeaction.ProposedPointer.operation.XOperationType;
import com.lanvebex.enovia.changeaction.ProposedPointer.why.IXWhyContainerProposedChange;
import com.lanvebex.enovia.changeaction.factory.XChangeActionFactory;
import com.lanvebex.enovia.changeaction.modeler.IXChgAction;
import com.lanvebex.enovia.changeaction.service.IXChangeActionServices;
import com.lanvebex.enovia.changecommon.factory.ChangeCommonFactory;
import com.lanvebex.enovia.changecommon.interfaces.IResourceHandler;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.List;
import matrix.db.Context;

// Methods that set the reason and the status of proposed changes and that list their allowed operations.
public class ChangeActionService implements ServiceConstants
{

    /**
     * Sets the reason for change on each listed proposed change of one change action. It returns
     * the input collection unchanged.
     */
    public static Datacollection setWhyForProposedChange(Context context, ServiceParameters inData)throws Exception {
    	FoundationUtil.debug(" .. set reason for change Proposed Change... ",inData.getStartTime());   	
    	Datacollection inputDataCollection = inData.getDatacollection();
    	//From the first element, the parent gives the change object.
    	List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    	// Only the first object's parent is read. Every object in the collection is assumed to
    	// belong to that same change action. An empty collection throws here.
    	Dataobject dataObject1 = inputDataObjects.get(0);
    	String changeObjectId = dataObject1.getParent().getId();
    	
    	// The parent id is taken to name one change action, and a comma in it is treated as
    	// several. The request is then rejected before the database is touched, so no proposed
    	// change is altered.
    	if(changeObjectId.contains(",")){
    		throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    	}
    	
    	FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    	IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    	FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    	FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    	IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    	FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    	XChangeActionFactory.createChangeActionPointerFactory();
    	
    for(Dataobject dataObject : inputDataObjects ){
    	
    String strReasonForChange = (String)dataObject.getDataelements().get("reasonForChange");
    String proposedOperation = (String)dataObject.getDataelements().get("proposedOperation");
    // A proposed change is keyed by the proposed item's id together with its operation type. The
    // same item with a different "proposedOperation" selects a different proposed change.
    IXProposedChange proposedChangeOperation = chgAction.getProposedChange(context,new XSimpleProposedChangeKey(dataObject.getId(), XOperationType.translateFromString(proposedOperation)));
    IXWhyContainerProposedChange whyObj = proposedChangeOperation.getWhyObject(context);
    // The existing why object is read, given the new description, and written back, so its other
    // contents stay as they were.
    whyObj.setWhyDescription(strReasonForChange);
    proposedChangeOperation.setWhyObject(context,whyObj);
 
    	}
    FoundationUtil.debug(" .. set Why For Proposed Change... done",inData.getStartTime());
    return inputDataCollection;
    }


    /**
     * Sets the proposed status on each listed proposed change of one change action. A failure on
     * one item is reported on that item's data object and does not stop the remaining items.
     */
    public static Datacollection setStatusForProposedChange (Context context, ServiceParameters inData)
    throws Exception
    {
    FoundationUtil.debug(" .. setStatusForImpactedItems... ",inData.getStartTime());   	
    Datacollection returnCollection = new Datacollection();
    List<Dataobject> returnDataObjects = returnCollection.getDataobjects();
    Datacollection inputDataCollection = inData.getDatacollection();
    
    List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    Dataobject dataObject1 = inputDataObjects.get(0);
    String changeObjectId = dataObject1.getParent().getId();
    
    if(changeObjectId.contains(",")){
    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }
    FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    for(Dataobject dataObject : inputDataObjects){

    String proposedStatus = (String)dataObject.getDataelements().get("proposedStatus");
    String proposedOperation = (String)dataObject.getDataelements().get("proposedOperation");
    IXProposedChange proposedChangeOperation = chgAction.getProposedChange(context,new XSimpleProposedChangeKey(dataObject.getId(), XOperationType.translateFromString(proposedOperation)));
    // Success and failure both write the current status back into "proposedStatus", so the caller
    // always sees the stored value.
    try {
    proposedChangeOperation.setProposedStatus(context,XProposedStatus.translateFromString(proposedStatus));
    DataelementMapAdapter.setDataelementValue(dataObject, "proposedStatus",proposedChangeOperation.getProposedStatus(context).getName());
    }catch(Exception e) {
    String err2 = e.getMessage();
    // Report the unchanged status together with the error
    DataelementMapAdapter.setDataelementValue(dataObject, "proposedStatus",proposedChangeOperation.getProposedStatus(context).getName());
    // "error" is added only when setting the status failed. Items that succeed carry no such
    // element.
    DataelementMapAdapter.setDataelementValue(dataObject, "error",err2);
    }
    }
    FoundationUtil.debug(" .. set Status For Proposed Change... done",inData.getStartTime());
    // The input objects are updated in place and returned. The caller receives the same objects it
    // sent, now holding status and error values.
    return inputDataCollection;
    }


    /**
     * For each proposed item, reports the default operation the change action would propose and
     * the operations allowed for it. The default goes under the related data key "default" and the
     * allowed list under "allowed".
     */
    public static Datacollection allowedOperations (Context context, ServiceParameters inData)
    throws Exception
    {
     
    FoundationUtil.debug(" .. allowedOperations start... ",inData.getStartTime());
    Datacollection returnCollection = new Datacollection();
    List<Dataobject> returnDataObjects = returnCollection.getDataobjects();
    Dataobject temp = new Dataobject();
    Datacollection inputDataCollection = inData.getDatacollection();
    List<Dataobject> inputDataObjects = inputDataCollection.getDataobjects();
    Dataobject dataObject1 = inputDataObjects.get(0);
    String changeObjectId = dataObject1.getParent().getId();

    if(changeObjectId.contains(",")){
    throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,"emxEnterpriseChangeMgtStringResource", context.getLocale(),"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
    }

    FoundationUtil.debug(" .. Creating change Action factory instance... ",inData.getStartTime());
    IXChangeActionServices chgActionService = XChangeActionFactory.CreateChangeActionFactory();
    FoundationUtil.debug(" .. Creating change Action factory instance... done",inData.getStartTime());
    FoundationUtil.debug(" .. Retrieving change Action object... ",inData.getStartTime());
    IXChgAction chgAction = chgActionService.retrieveChangeActionFromDb(context, changeObjectId);
    FoundationUtil.debug(" .. Retrieving change Action object... done",inData.getStartTime());
    IXChangeActionPointerFactory chgActionPointerFactory = XChangeActionFactory.createChangeActionPointerFactory();
    
    // The tenant from the service arguments is passed when each resource is resolved and when each
    // allowed-operation builder is created.
    String tenant=(String)inData.getServiceArgs().get("tenant");

    for(int index=0;index<inputDataObjects.size();index++){
    Dataobject dataObject2 = inputDataObjects.get(index);
    //Reading the operation type in an object.
    String proposedOperation = "";
    //Note, this id is the objectId of the proposed entity. 
    String id = dataObject2.getId();
    String type = dataObject2.getType();
    String service = dataObject2.getService();
    // "proposedOperationOrg" names the operation the item already has. When it is absent,
    // proposedOperation stays empty and the allowed operations are computed without an existing
    // proposal.
    Object proposedOperationfromInputObj = dataObject2.getDataelements().get("proposedOperationOrg");
    if(proposedOperationfromInputObj != null)
   		proposedOperation = proposedOperationfromInputObj.toString();
    //Getting the resource object.
	IResourceHandler  resourceHandler1 = ChangeCommonFactory.createResourceHandlerFactory().createResourceHandlerFromData(context, id, type, service, tenant);
	/**For allowed operation*/
	Datacollection opDC = new Datacollection();
	List<Dataobject> opDataObjects = opDC.getDataobjects();
	Dataobject opDataObj = new Dataobject();

	// The default builder gives the operation the change action would propose for this resource.
	// Only its operation name and first activity are reported.
	IXProposedChange.Builder proposedChangeBuilder = chgActionPointerFactory.createDefaultProposedChangeBuilder(context, resourceHandler1,chgAction);
	DataelementMapAdapter.setDataelementValue(opDataObj, "operationName",proposedChangeBuilder.getOperationType().getName());
	List  proposedActivityBuilderList = proposedChangeBuilder.getProposedActivityBuilderList();
	String activityName;
	// A builder may carry no activities. In that case "activityName" and "targetState" are left
	// out.
	if(proposedActivityBuilderList.size()>0){
	IXProposedActivity.Builder proposedActivityBuilder = (IXProposedActivity.Builder)proposedActivityBuilderList.get(0);
	activityName = proposedActivityBuilder.getOperationType().getName();
	DataelementMapAdapter.setDataelementValue(opDataObj, "activityName",activityName);
	if(activityName == XOperationType.CHANGE_STATUS.getName()){
	// A target state exists only for a change-status activity. It is read from the operation
	// builder's metadata.
	String targetState = (String)proposedActivityBuilder.getOperationBuilder().getMetaData().get("targetState");
	DataelementMapAdapter.setDataelementValue(opDataObj, "targetState",targetState);
	}
	}

	opDataObjects.add(opDataObj);
	RelateddataMapAdapter.addRelatedData(temp, "default", opDC);


	//Allowed operations relationship
	Datacollection allowedDC = new Datacollection();
	List<Dataobject> allowedDataObjects = allowedDC.getDataobjects();
	IXBasicProposedBuilder proposedBuilder = (IXBasicProposedBuilder)XChangeActionFactory.createBasicProposedBuilderFactory().addResource(context,id,type, service, tenant);
	List allowedProposedOperationList;
    // With no existing operation, every allowed operation is listed. Otherwise the existing key of
    // id and operation is passed, so the allowed list is taken relative to that proposal.
    if (proposedOperation.equals(""))
    	allowedProposedOperationList = proposedBuilder.getAllowedProposedChangeBuilder(context, chgAction);
    else
    	allowedProposedOperationList = proposedBuilder.getAllowedProposedChangeBuilder(context, new XSimpleProposedChangeKey(id,XOperationType.translateFromString(proposedOperation)), chgAction);
	// Each allowed builder becomes one data object holding the same elements as the default entry:
	// operationName, plus activityName and targetState when they apply.
	for(IXProposedChange.Builder aproposedChangeBuilder:(List<IXProposedChange.Builder>)allowedProposedOperationList){
		Dataobject allowedDataObject = new Dataobject();
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "operationName",aproposedChangeBuilder.getOperationType().getName());
		List  allowedActivityBuilderList = aproposedChangeBuilder.getProposedActivityBuilderList();
		if(allowedActivityBuilderList.size()>0){
		IXProposedActivity.Builder allowedActivityBuilder = (IXProposedActivity.Builder)allowedActivityBuilderList.get(0);
		String allowedActivityName = allowedActivityBuilder.getOperationType().getName();
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "activityName",allowedActivityName);
		if(allowedActivityName == XOperationType.CHANGE_STATUS.getName()){
		String targetState = (String)allowedActivityBuilder.getOperationBuilder().getMetaData().get("targetState");
		DataelementMapAdapter.setDataelementValue(allowedDataObject, "targetState",targetState);
		}
		}
    allowedDataObjects.add(allowedDataObject);		
	}

    RelateddataMapAdapter.addRelatedData(temp, "allowed", allowedDC);

    returnDataObjects.add(temp);
    }
    FoundationUtil.debug(" ...allowedOperations... done",inData.getStartTime());
    return returnCollection;
    
	}
    
}
