/*
 * Exposes sourcing-request web service entry points. Each entry point unpacks packed string
 * arguments into ServiceParameters, hands the data objects to a request implementation, helper or
 * source service, and returns the results as a Datacollection or Datacollections. The update entry
 * points replace the input collection in the parameters with their results and then pass the
 * parameters to ServiceSave.getUpdatedObjects under the sourcing-requests reference. Helpers are
 * held in static fields that are created lazily or replaced through setters, so every caller
 * shares them. Update methods for parts and in-process items store the parent request's type
 * before choosing an implementation from it.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

import com.lanvebex.dssourcing.common.SourcingNotificationUtil;
import com.lanvebex.dssourcing.common.util.UIUtil;
import com.lanvebex.dssourcing.services.helper.CommonAPIHelper;
import com.lanvebex.dssourcing.services.helper.DBHelper;
import com.lanvebex.dssourcing.services.implementations.ENOXSourcingMemberAccessmpl;
import com.lanvebex.dssourcing.services.util.ENOComponentSourcingConstants;
import com.lanvebex.enovia.dssourcing.partrequest.interfaces.ENOXSourcingRequestFactory;
import com.lanvebex.enovia.dssourcing.partrequest.interfaces.ENOXSourcingRequestInt;
import com.lanvebex.enovia.dssourcing.services.implementations.ENOXSourcingSRCRequest;
import com.lanvebex.enovia.dssourcing.services.implementations.RequestSourceImpl;
import com.lanvebex.enovia.dssourcing.services.implementations.trigger.SourcingRequestTriggerImpl;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.JPOUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectEditUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Field;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.Select;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.jdom.JDOMException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class SourcingRequestServices implements ServiceConstants {

	/**
	 * Data element keys for getContextObjectTitle: PROXY_TITLE is the key it writes, and the other
	 * two are the keys it reads, in order of preference.
	 */
	private static final String PROXY_TITLE = "Proxy_Title";
	private static final String MODEL_MARKETING_NAME = "modelMarketingName";
	private static final String VPM_REFERENCE_TITLE = "vpmReferenceTitle";
	
	/**
	 * Data element keys whose values getRequestAssignee and getCompletedBy rewrite in place.
	 */
	private static final String ISREQUESTASSIGNEE = "isRequestAssignee";
	private static final String COMPLETEDBY = "completedBy";

	/**
	 * Shared helper used for debug timing in closeComponentRequest and approveComponentRequest. It
	 * is created on first use by getCommonhelper.
	 */
	private static CommonAPIHelper commonhelper;

	/**
	 * Synchronized so that concurrent first calls create only one CommonAPIHelper. Later calls
	 * return the same instance.
	 */
	public static synchronized CommonAPIHelper getCommonhelper() {
      if(commonhelper == null){
    	  commonhelper = new CommonAPIHelper();
      }
      return commonhelper;
	}


	/**
	 * An instance method that writes the static field, so it replaces the helper for every caller
	 * of the class, not just this instance.
	 */
	public void setCommonhelper(CommonAPIHelper commonhelper) {
		this.commonhelper = commonhelper;
	}
	
	/**
	 * Shared database helper used for type selects, print, disconnect and user full names.
	 * getHelper creates it lazily under the class lock, and setHelper replaces it for all callers.
	 */
	private static DBHelper helper;
	public static synchronized DBHelper getHelper() {
		if(helper == null){
			helper = new DBHelper();
		}
		return helper;
	}

	public void setHelper(DBHelper helper) {
		this.helper = helper;
	}
	/**
	 * Member-access implementation used only when the assignee changes. It is lazily created by
	 * the synchronized getter.
	 */
	static ENOXSourcingMemberAccessmpl memberImpl;
	public static synchronized ENOXSourcingMemberAccessmpl getMemberImpl(){
		if(memberImpl == null){
			memberImpl = new ENOXSourcingMemberAccessmpl();
		}
		return memberImpl;
		
	}
	
	/**
	 * Shared request implementation, created eagerly. The read entry points and the
	 * clarification/close calls use it directly. The update methods that depend on request type
	 * ask determinRequestType for their own instance instead.
	 */
	static ENOXSourcingSRCRequest partReqImpl = new ENOXSourcingSRCRequest();
	static SourcingRequestTriggerImpl triggerImpl = new SourcingRequestTriggerImpl();
	/**
	 * Returns the sourcing requests: all of them when no data objects are given, otherwise the info of the given ones.
	 *
	 * @param ctx A user's context.
	 * @param args Packed service arguments
	 *
	 * @return Datacollection.
	 */
	public static Datacollection getUserPartRequests(Context ctx, String[] args) throws FoundationException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		// A type-specific implementation shadows the shared static one, so getAll and getInfo run
		// on the implementation the factory picks for this request type.
		ENOXSourcingSRCRequest partReqImpl = (ENOXSourcingSRCRequest) determinRequestType(ctx, sParams);
		Datacollection ret = new Datacollection();
		List<Dataobject> ls = new ArrayList<>();
		FoundationUtil.debug("Start of getUserRoutes: ", sTime);
		List<Dataobject> dos = dc.getDataobjects();
		// An empty input collection means "list everything". Otherwise getInfo is called, and it
		// receives the whole parameters rather than the individual objects.
		if (dos.isEmpty()) {
			ls = partReqImpl.getAll(ctx, sParams);
		} else {
			ls = partReqImpl.getInfo(ctx, sParams);
		}
		// Whatever the implementation returns is copied into a fresh collection, so the input
		// collection is never returned.
		ret.getDataobjects().addAll(ls);
		FoundationUtil.debug("End of getUserRoutes: (" + ret.getDataobjects().size() + ")", sTime);
		return ret;
	}

	/**
	 * Creates, modifies or deletes sourcing requests according to the update action of each data object.
	 * @param ctx  A user's context.
	 * @param args Packed service arguments
	 * 
	 * @return Datacollection.
	 * @throws FoundationException
	 * @throws MatrixException 
	 */
	public static Datacollection updatePartReuests(Context ctx, String[] args) throws FoundationException, MatrixException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updateRoutes: ", sTime);
		ENOXSourcingSRCRequest partReqImpl = (ENOXSourcingSRCRequest) determinRequestType(ctx, sParams);
		// One map is reused for every data object. Clearing it at the top of each pass keeps
		// values from the previous object out of the next create or update.
		Map<String, String> updateMap = new HashMap<>();
		for (Dataobject dataObj : dc.getDataobjects()) {
			updateMap.clear();
			// For autosave fields that carry bus interfaces and are DATE attributes, the format is
			// cleared before fillUpdates reads them. The change is made on the shared field
			// objects, so it holds for every later data object too.
			List<Field> compReqFields = sParams.getAutosaveFields();				
			for(Field f : compReqFields){
				Selectable fSelectable = f.getSelectable();		
				if(fSelectable.getBusInterfaces() != null && ENOComponentSourcingConstants.DATE.equals(fSelectable.getAttributeType())){
					fSelectable.setFormat(null);
				}
			}
			// fillUpdates collects the values of the autosave fields from this data object into
			// updateMap. That map is what create and update receive.
			ServiceDataFunctions.fillUpdates(ctx, dataObj, compReqFields, updateMap);
			UpdateActions updateAction = dataObj.getUpdateAction();			
			if (UpdateActions.CREATE.equals(updateAction)) {
				List<Dataobject> doS = partReqImpl.create(ctx, sParams, updateMap);
				// The first object returned by create supplies the new id, which is written back
				// onto the input object. An empty result list would throw
				// IndexOutOfBoundsException here.
				Dataobject partRequest = doS.get(0);
				dataObj.setId(partRequest.getId());
				ret.getDataobjects().addAll(doS);
			} else if (UpdateActions.MODIFY.equals(updateAction)) {
				Dataobject dS = partReqImpl.update(ctx, sParams, updateMap);
				ret.getDataobjects().add(dS);
			}else if (UpdateActions.DELETE.equals(updateAction)) {
				partReqImpl.delete(ctx, dataObj);
				dataObj.setId(null);
			}
		}
		// The results replace the input collection before ServiceSave runs, so it and the caller
		// see the created and modified objects only.
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updateRoutes: ", sTime);
		return sParams.getDatacollection();
	
	}

	
	/**
	 * Reads both specification and reference documents by passing the two relationship names as
	 * one comma-separated pattern. Only the first data object's id is used.
	 */
	public static Datacollections getPartRequestDocuments(Context ctx, String[] args) throws FoundationException,
			IOException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		return getRequiredDocuments(ctx, sParams, objectId, selArgs, ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT + "," + ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
	}

	/**
	 * Returns one data object whose id is the part of the context user's person id after the last
	 * comma. For example, "a,b,123" gives "123". When there is no comma, lastIndexOf gives -1 and
	 * the whole string is kept.
	 */
	public static Datacollection getCurrentContextUser(Context ctx, String[] args) throws FoundationException, IOException, FrameworkException {
		String user=ctx.getUser();
		String contextUser = new ENOXSourcingMemberAccessmpl().getPersonId(ctx,user);
		Dataobject resultObject = new Dataobject();
		resultObject.setId(contextUser.substring(contextUser.lastIndexOf(',')+1, contextUser.length()));
		Datacollection resultCollection = new Datacollection();
		resultCollection.getDataobjects().add(resultObject);
		return resultCollection;
	}
	/**
	 * Same flow as getPartRequestDocuments, limited to the specification document relationship.
	 */
	public static Datacollections getPartRequestSpeciDocuments(Context ctx, String[] args) throws FoundationException,
			IOException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		return getRequiredDocuments(ctx, sParams, objectId, selArgs, ENOComponentSourcingConstants.REL_SPECIFICATION_DOCUMENT);
	}
	
	/**
	 * Same flow as getPartRequestDocuments, limited to the reference document relationship.
	 */
	public static Datacollections getPartRequestRefDocuments(Context ctx, String[] args) throws FoundationException,
			IOException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		return getRequiredDocuments(ctx, sParams, objectId, selArgs, ENOComponentSourcingConstants.REL_REFERENCE_DOCUMENT);
	}
	
    /**
     * Shared by the three document readers. It appends configured document selects to the caller's
     * select list, so sParams.getSelects() is changed in place, then queries the documents of one
     * object over the given relationship pattern.
     */
    private static Datacollections getRequiredDocuments(Context ctx,ServiceParameters sParams, String objectId,
			List<Selectable> selArgs, String relationshipPattern) throws FoundationException, IOException {
		// Cloud and on-premise deployments use different configured select sets, chosen by key.
		if(UIUtil.isCloud(ctx)){
			selArgs.addAll(getHelper().getTypeSelects(ctx, "document_selects_cloud"));
		}else{
			selArgs.addAll(getHelper().getTypeSelects(ctx, "document_selects"));
		}
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getPartRequestDocuments: ", sTime);
		Datacollections ret = new Datacollections();
		// The result always holds exactly one collection, so the logged size is 1.
		ret.getDatacollections().add(partReqImpl.getPartRequestDocs(ctx, objectId, selArgs, relationshipPattern));
		FoundationUtil.debug("End of getPartRequestDocuments: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
    }
   
	/**
	 * Updates or disconnects the documents of a sourcing request, depending on the update action of the first data object.
	 * @param ctx  A user's context.
	 * @param args Packed service arguments
	 * 
	 * @return Datacollection.
	 * @throws FoundationException
	 * 
	 */
	public static Datacollection updatePartRequestDocuments(Context ctx, String[] args) throws FoundationException, MatrixException {
		// Only the first data object's update action decides whether documents are updated or
		// disconnected. For any other action, an empty Dataobject is returned.
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updatePartRequestDocuments: ", sTime);
		Dataobject dS = new Dataobject();
		Dataobject dObj = dc.getDataobjects().get(0);
		UpdateActions updateAction = dObj.getUpdateAction();
		if (UpdateActions.MODIFY.equals(updateAction)) {
			dS = partReqImpl.updatePartRequestDocuments(ctx, sParams);
		}else if (UpdateActions.DELETE.equals(updateAction)) {
			dS = partReqImpl.disconnectPartRequestDocuments(ctx, sParams);
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updatePartRequestDocuments: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	
	}
	
	/**
	 * Returns the input items of the first data object's request. It appends the cloud or
	 * on-premise impacted-item selects to the caller's select list before querying.
	 */
	public static Datacollections getRequestParts(Context ctx, String[] args) throws FoundationException,
	IOException {
	
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		
		if(UIUtil.isCloud(ctx)){
			selArgs.addAll(getHelper().getTypeSelects(ctx, "impacted_items_selects_cloud"));
		}else{
			selArgs.addAll(getHelper().getTypeSelects(ctx, "impacted_items_selects"));
		}
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getRequestParts: ", sTime);
		Datacollections ret = new Datacollections();
		ret.getDatacollections().add(partReqImpl.getInputItems(ctx, objectId, selArgs));
		FoundationUtil.debug("End of getRequestParts: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
		
	}
	
	/**
	 * Updates or disconnects the input items of a request and returns one result object.
	 */
	public static Datacollection updateRequestParts(Context ctx, String[] args) throws FoundationException  {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updateRequestParts: ", sTime);
		
		// setRequestType must run first. It puts the parent request's type into the service args,
		// and determinRequestType reads that key before any other source.
		setRequestType(ctx, sParams);
		ENOXSourcingSRCRequest partReqImpl = (ENOXSourcingSRCRequest) determinRequestType(ctx, sParams);
		Dataobject dS = new Dataobject();
		// Each MODIFY or DELETE object triggers a call with the whole parameters. Only the last
		// call's result is kept. If no object has those actions, the empty Dataobject is returned.
		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = partReqImpl.updateInputItems(ctx, sParams);
			}else if (UpdateActions.DELETE.equals(updateAction)) {
				dS = partReqImpl.disconnectInputItems(ctx, sParams);
			}
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updateRequestParts: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}
	
	/**
	 * Returns the answer items of the first data object's request, using the cloud or on-premise
	 * answer-item selects appended to the caller's list.
	 */
	public static Datacollections getResponseParts(Context ctx, String[] args) throws FoundationException,
	IOException {
	
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		
		if(UIUtil.isCloud(ctx)){
			selArgs.addAll(getHelper().getTypeSelects(ctx, "answer_items_selects_cloud"));
		}else{
			selArgs.addAll(getHelper().getTypeSelects(ctx, "answer_items_selects"));
		}
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getResponseParts: ", sTime);
		Datacollections ret = new Datacollections();
		ret.getDatacollections().add(partReqImpl.getAnswerItems(ctx, objectId, selArgs));
		FoundationUtil.debug("End of getResponseParts: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
		
	}
	
	/**
	 * Same flow as updateRequestParts for answer items: store the parent type, choose the
	 * implementation, and keep the last MODIFY or DELETE result.
	 */
	public static Datacollection updateResponseParts(Context ctx, String[] args) throws FoundationException  {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updateResponseParts: ", sTime);
		
		setRequestType(ctx, sParams);
		ENOXSourcingSRCRequest partReqImpl = (ENOXSourcingSRCRequest) determinRequestType(ctx, sParams);
		Dataobject dS = new Dataobject();
		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = partReqImpl.updateAnswerItems(ctx, sParams);
			}else if (UpdateActions.DELETE.equals(updateAction)) {
				dS = partReqImpl.disconnectAnswerItems(ctx, sParams);
			}
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updateResponseParts: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}
	
	/**
	 * Returns the in-process items of the first data object's request, using the cloud or
	 * on-premise in-process selects appended to the caller's list.
	 */
	public static Datacollections getInProcessItems(Context ctx, String[] args) throws FoundationException,
	IOException {
	
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		String objectId = dc.getDataobjects().get(0).getId();
		List<Selectable> selArgs = sParams.getSelects();
		
		if(UIUtil.isCloud(ctx)){
			selArgs.addAll(getHelper().getTypeSelects(ctx, "in_process_items_selects_cloud"));
		}else{
			selArgs.addAll(getHelper().getTypeSelects(ctx, "in_process_items_selects"));
		}
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getInProcessItems: ", sTime);
		Datacollections ret = new Datacollections();
		ret.getDatacollections().add(partReqImpl.getInProcessItems(ctx, objectId, selArgs));
		FoundationUtil.debug("End of getInProcessItems: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
		
	}
	
	/**
	 * Same flow as updateRequestParts for in-process items. The parent type is stored before the
	 * implementation is chosen.
	 */
	public static Datacollection updateInProcessItems(Context ctx, String[] args) throws FoundationException  {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updateInProcessItems: ", sTime);

		setRequestType(ctx, sParams);
		
		ENOXSourcingSRCRequest partReqImpl = (ENOXSourcingSRCRequest) determinRequestType(ctx, sParams);
		Dataobject dS = new Dataobject();
		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = partReqImpl.updateInProcessItems(ctx, sParams);
			}else if (UpdateActions.DELETE.equals(updateAction)) {
				dS = partReqImpl.disconnectInProcessItems(ctx, sParams);
			}
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updateInProcessItems: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}

	public static void setRequestType(Context ctx, ServiceParameters sParams) throws FoundationException {
		// Stores the type of the parent request in the service args
		List<Selectable> selArgs = new ArrayList(1);
		selArgs.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, ENOComponentSourcingConstants.KEY_TYPE, ExpressionType.BUS, null, Boolean.FALSE));
		// The type comes from the parent of the first data object. If that parent id is empty,
		// nothing is stored, and determinRequestType falls back to the object's own type or a
		// database read.
		String objectId = sParams.getDatacollection().getDataobjects().get(0).getParent().getId();
		if(UIUtil.isNotNullAndNotEmpty(objectId)){
			Dataobject reqItemDO = getHelper().print(ctx, objectId, selArgs);
			String type = (String) reqItemDO.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE);
			// The raw type value is stored. determinRequestType uses a value from the args as-is,
			// without the schema-name conversion it applies to the other sources.
			sParams.getServiceArgs().put("type", type);
		}
	}

	/**
	 * Returns one collection of interface details per input data object, in input order.
	 */
	public static Datacollections getInterfaceDetails(Context ctx, String[] args) throws FoundationException, MatrixException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		// The optional "exclude" HTTP parameter is passed through unchanged and is null when the
		// request does not send it.
		String exclude= sParams.getHttpRequest().getParameter("exclude");
		List<Selectable> selArgs = sParams.getSelects();
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getInterfaceDetails: ", sTime);
		Datacollections ret = new Datacollections();
		Datacollection dc = sParams.getDatacollection();
		for (Dataobject dobj : dc.getDataobjects()) {
			ret.getDatacollections().add(partReqImpl.getInterfaceDetails(ctx, dobj.getId(), selArgs,exclude));
		}
		FoundationUtil.debug("End of getInterfaceDetails: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
	}
	
	
	/**
	 * Only MODIFY objects call the implementation's closeComponentRequest. Each call receives the
	 * whole parameters, the last result is returned, and an empty object is returned when there is
	 * no MODIFY.
	 */
	public static Datacollection closeComponentRequest(Context ctx, String[] args) throws FoundationException, FrameworkException  {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = getCommonhelper().startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		getCommonhelper().debug("Start of closeComponentRequest: ", sTime);
		Dataobject dS = new Dataobject();
		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = partReqImpl.closeComponentRequest(ctx, sParams);
			}
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		getCommonhelper().debug("End of closeComponentRequest: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}
	
	
	/**
	 * Follows the same loop as closeComponentRequest: only MODIFY objects trigger the
	 * implementation call, and the last result becomes the single returned object.
	 */
	public static Datacollection approveComponentRequest(Context ctx, String[] args) throws FoundationException, FrameworkException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = getCommonhelper().startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		getCommonhelper().debug("Start of approveComponentRequest: ", sTime);
		Dataobject dS = new Dataobject();
		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = partReqImpl.closeComponentRequest(ctx, sParams);
			}
		}
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		getCommonhelper().debug("End of approveComponentRequest: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}
	
	/**
	 * Delegates to returnRequestForClarification with the same arguments.
	 */
	public static Datacollection requestClarification(Context ctx, String[] args) throws FoundationException, FrameworkException {
		return returnRequestForClarification(ctx,args);
	}
	
	public static Datacollection returnRequestForClarification(Context ctx, String[] args) throws FoundationException, FrameworkException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();
		for (Dataobject dObj : dc.getDataobjects()) {
				// Each object's comment is read from the "SRCREQUEST.Comments" element, and the
				// request acted on is the object's parent, not the object itself.
				String comments = DataelementMapAdapter.getDataelementValue(dObj, "SRCREQUEST.Comments");
				String requestId = dObj.getParent().getId();
				partReqImpl.returnRequestForClarification(ctx, requestId, comments);
				// The object id is replaced by the request id, so ServiceSave and the caller see
				// the requests that were returned. The input collection itself is returned.
				dObj.setId(requestId);
		}
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		return dc;
	}
	
	public static Datacollection submitRequestClarification(Context ctx, String[] args) throws FoundationException, FrameworkException, MatrixException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		Datacollection dc = sParams.getDatacollection();

		for (Dataobject dObj : dc.getDataobjects()) {
		            // Submits clarification for each object's parent request, then rewrites the
		            // object id to that request id before ServiceSave runs.
		            partReqImpl.submitRequestClarification(ctx, dObj.getParent().getId());
		            dObj.setId(dObj.getParent().getId());
		}
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		return dc;
    }
	
	/**
	 * Always returns an empty collection and ignores its arguments.
	 */
	public static Datacollection getNotification(Context ctx, String[] args) throws FoundationException,
	IOException{
		
		return new Datacollection();
	}
	
	public static Datacollection sendDueDateNotification(Context ctx, String[] args)
	        throws FoundationException,
	        IOException{
	    ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dc = sParams.getDatacollection();
        for(Dataobject dataobj : dc.getDataobjects()){
            String objectId = dataobj.getId();
            // The "recipient" element is optional. When the object has no data elements, null is
            // passed as the recipient preference.
            String preferenceToSendToAssignee = dataobj.getDataelements() !=null? (String)dataobj.getDataelements().get("recipient") : null;
            // Sends a due-date notification for every input object. The boolean argument is always
            // true here.
            SourcingNotificationUtil.notifyDueDate(ctx, objectId, true, preferenceToSendToAssignee);
        }
        return dc;
	}

	/**
	 * Lazily recreates the shared implementation. Because the field is initialized eagerly, the
	 * null branch runs only after a setter has stored null.
	 */
	public static synchronized ENOXSourcingSRCRequest getENOXSourcingPartRequestImpl() {
	if(partReqImpl == null){	
		partReqImpl = new ENOXSourcingSRCRequest();
		 }
		   return partReqImpl;
	}


	/**
	 * Replaces the static shared implementation for every caller, although it is called on an
	 * instance.
	 */
	public void setENOXSourcingPartRequestImpl(ENOXSourcingSRCRequest partReqImpl) {
		this.partReqImpl = partReqImpl;
	}

	
	public void getRequestAssignee(Context ctx, String[] args) throws FoundationException{
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dc = sParams.getDatacollection();
        for(Dataobject dataobj : dc.getDataobjects()){
        	DataelementMap map = dataobj.getDataelements();
        	// Only non-empty values are checked. The element holds an assignee value on input and
        	// is overwritten with the string "TRUE" or "FALSE", depending on whether the context
        	// user is that assignee.
        	if(map.get(ISREQUESTASSIGNEE) != null && UIUtil.isNotNullAndNotEmpty((String)map.get(ISREQUESTASSIGNEE))){
        		String assignee = (String) map.get(ISREQUESTASSIGNEE);
        		 boolean isAssignee = partReqImpl.isCtxUserRequestAssignee(ctx, assignee);
        		 map.put(ISREQUESTASSIGNEE, (isAssignee?("TRUE"):("FALSE")));  
        	}
        	
        }
	}
	
	public void getCompletedBy(Context ctx, String[] args) throws FoundationException, MatrixException{
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dc = sParams.getDatacollection();
        for(Dataobject dataobj : dc.getDataobjects()){
        	DataelementMap map = dataobj.getDataelements();
        	if(map.get(COMPLETEDBY) != null && UIUtil.isNotNullAndNotEmpty((String)map.get(COMPLETEDBY))){
        		// Replaces a non-empty completedBy user value with that user's full name from the
        		// database helper. Empty or missing values stay as they are.
        		map.put(COMPLETEDBY, getHelper().getUserFullName(ctx, (String) map.get(COMPLETEDBY)));
        	}
        	
        }
	}
	
	
	public void getContextObjectTitle(Context ctx, String[] args) throws FoundationException{
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
        Datacollection dc = sParams.getDatacollection();
        for(Dataobject dataobj : dc.getDataobjects()){
        	DataelementMap map = dataobj.getDataelements();
        	// The VPM reference title wins when both are present. The model marketing name is used
        	// only when the VPM reference title is missing or empty. When neither is set,
        	// Proxy_Title is left untouched.
        	if(map.get(VPM_REFERENCE_TITLE) != null && UIUtil.isNotNullAndNotEmpty((String)map.get(VPM_REFERENCE_TITLE))){
        		map.put(PROXY_TITLE, map.get(VPM_REFERENCE_TITLE));
        	}else
        	if(map.get(MODEL_MARKETING_NAME) != null && UIUtil.isNotNullAndNotEmpty((String)map.get(MODEL_MARKETING_NAME))){
        		map.put(PROXY_TITLE, map.get(MODEL_MARKETING_NAME));
        	}
        	
        }
	}


	/**
	 * Lists the sources of the first data object's request through the shared RequestSource and
	 * wraps them in a single collection.
	 */
	public static Datacollections getSourcingRequestSources(Context ctx, String[] args) throws FoundationException, IOException, MatrixException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		List<Dataobject> sourceInfo = new ArrayList<>();
		Dataobject dObj = sParams.getDatacollection().getDataobjects().get(0);
		String objectId = dObj.getId();
		List<Selectable> selArgs = sParams.getSelects();
		
		long sTime = FoundationUtil.startDebug(sParams);
		FoundationUtil.debug("Start of getSourcingRequestSources: ", sTime);
		Datacollections ret = new Datacollections();
		Datacollection dc = new Datacollection();
		sourceInfo = getSource(ctx).getRequestSources(ctx, objectId, selArgs);
		dc.getDataobjects().addAll(sourceInfo);
		ret.getDatacollections().add(dc);
		FoundationUtil.debug("End of getSourcingRequestSources: (" + ret.getDatacollections().size() + ")", sTime);
		return ret;
	}


	public static Datacollection updateSourcingRequestSources(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);
		long sTime = FoundationUtil.startDebug(sParams);
		Datacollection dc = sParams.getDatacollection();
		Datacollection ret = new Datacollection();
		FoundationUtil.debug("Start of updateSourcingRequestSources: ", sTime);
		Dataobject dS = new Dataobject();
		// The parent id of the first object is used as the request id for every CREATE in the
		// batch. All created sources are therefore attached to that one request.
		String objectId = sParams.getDatacollection().getDataobjects().get(0).getParent().getId();

		for (Dataobject dObj : dc.getDataobjects()) {
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.CREATE.equals(updateAction)) {
				dS = getSource(ctx).createRequestSource(ctx, objectId, dObj);
			}else if (UpdateActions.MODIFY.equals(updateAction)) {
				dS = getSource(ctx).updateSource(ctx,dObj);
			} else if (UpdateActions.DELETE.equals(updateAction)) {
				// Deletion returns nothing, so dS keeps the result of an earlier create or modify,
				// or stays the empty object.
				getSource(ctx).deleteSource(ctx,dObj.getId());
			}
		}
		// Only one result object is returned, whatever the number of inputs: the last created or
		// modified source.
		ret.getDataobjects().add(dS);
		sParams.setDatacollection(ret);
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", sParams);
		FoundationUtil.debug("End of updateSourcingRequestSources: (" + ret.getDataobjects().size() + ")", sTime);
		return sParams.getDatacollection();
	}
	
	/**
	 * Shared RequestSource, lazily set to RequestSourceImpl by getSource, or injected through
	 * setSource for all callers.
	 */
	private static RequestSource source;
	/**
	 * The context argument is not read. The same instance is returned to every caller.
	 */
	public static synchronized RequestSource getSource(Context ctx) throws FoundationException {
		if(source == null){
			source = new RequestSourceImpl();
		}
		return source;
	}
	
	public static void setSource(RequestSource source) {
		SourcingRequestServices.source = source;
	}
	
	/**
	 * Reads the object's type from the database and passes it to the factory as read, without the
	 * schema-name conversion done by the other overload.
	 */
	public static ENOXSourcingRequestInt determinRequestType(Context ctx, String  sourcingId) throws FoundationException{
		List<Selectable> selArgs = new ArrayList(1);
		selArgs.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, ENOComponentSourcingConstants.KEY_TYPE, ExpressionType.BUS, null, Boolean.FALSE));
		Dataobject reqItemDO = getHelper().print(ctx, sourcingId, selArgs);
		String type = (String) reqItemDO.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE);
		return ENOXSourcingRequestFactory.getRequestAuthoringInstance(ctx, type);
	}


	public static ENOXSourcingRequestInt determinRequestType(Context ctx, ServiceParameters sParams) throws FoundationException {
		ENOXSourcingRequestInt partReqImpl = null;
		// Falls back to the data object's type, then to the type read from the database
		String type = sParams.getServiceArgs().get("type");
		// Type resolution order: first the "type" service arg (for example, from setRequestType),
		// then the first data object's type, then a database read. The fallbacks apply only when
		// that object's action is CREATE or MODIFY.
		if(UIUtil.isNullOrEmpty(type)&& !sParams.getDatacollection().getDataobjects().isEmpty()){
			Dataobject dObj = sParams.getDatacollection().getDataobjects().get(0);
			UpdateActions updateAction = dObj.getUpdateAction();
			if (UpdateActions.CREATE.equals(updateAction) || UpdateActions.MODIFY.equals(updateAction)) {
				type = sParams.getDatacollection().getDataobjects().get(0).getType();
				if(UIUtil.isNullOrEmpty(type)){				
					String objectId = sParams.getDatacollection().getDataobjects().get(0).getId();
					if(UIUtil.isNullOrEmpty(objectId)){
						// When the object carries no id, for example on create, the "id" service
						// arg is used for the database read.
						objectId = sParams.getServiceArgs().get("id");
					} 
					List<Selectable> selArgs = new ArrayList(1);
					selArgs.add(new Select(ENOComponentSourcingConstants.KEY_TYPE, ENOComponentSourcingConstants.KEY_TYPE, ExpressionType.BUS, null, Boolean.FALSE));
					Dataobject reqItemDO = getHelper().print(ctx, objectId, selArgs);
					type = (String) reqItemDO.getDataelements().get(ENOComponentSourcingConstants.KEY_TYPE);
				}
				if(UIUtil.isNotNullAndNotEmpty(type)){
					// Only types taken from the data object or the database are mapped to their
					// schema name. A type taken from the service args skips this step.
					type = PropertyUtil.getSchemaName(ctx, type);
				}
			}
		}		
		// When no branch found a type, for example for a DELETE action without a "type" arg, the
		// factory receives the empty or null value as is.
		partReqImpl = ENOXSourcingRequestFactory.getRequestAuthoringInstance(ctx, type);
		return partReqImpl;
	}
	
	/**
	 * Reassigns a request: the first data object's parent is the request, and its own id is the
	 * new assignee. The method replaces the old assignee relationship, updates member access,
	 * refreshes the request and returns the collection, whose first object gets the refreshed
	 * request as parent.
	 */
	public Datacollection updateRequestAssignee(Context ctx, String[] args) throws FoundationException, MatrixException, IOException {
		ServiceParameters sParams = (ServiceParameters) JPOUtil.unpackArgs(args);

		long sTime = FoundationUtil.startDebug(sParams);
		
		Dataobject dObj = sParams.getDatacollection().getDataobjects().get(0);
		
		String requestId = dObj.getParent().getId();
	
		List<Selectable> requestAssigneeSelects = getRequestAssigneeSelects();
		
		// Reads the current assignee's relationship id, name and type as lists. These are used
		// below for disconnecting and for downgrading the old assignee's access.
		Dataobject requestAssigneeRes = getHelper().print(ctx, requestId, requestAssigneeSelects);
		
		try {
			// The disconnect, connect and access changes run under a pushed context, and the
			// finally block always pops it, even on failure.
			ContextUtil.pushContext(ctx);
			// Only the first existing assignee relationship is disconnected. If the request has
			// none, get(0) throws, and the exception is reported as FoundationException.
			getHelper().disconnect(ctx, (String)((ArrayList)requestAssigneeRes.getDataelements().get("SRCRequestAsigneeRelId")).get(0));
			
			// Disconnecting before connecting means that the relationship read above is gone
			// before the new assignee is attached.
			updateAssignee(ctx, requestId, dObj.getId());
			updateRequestAssigneeMemberAccess(ctx, dObj, requestAssigneeRes);
			
		}catch(Exception e){
			throw new FoundationException("Update Component Request Failed " + e.getMessage());
		} finally {
			ContextUtil.popContext(ctx);
		}
		
		// Refreshes the request itself through a separate parameters object, then saves the
		// original parameters under their own service reference name.
		ServiceParameters newsParams = updateComponentRequestDetails(ctx, sParams);
		ServiceSave.getUpdatedObjects(ctx, sParams.getServiceReferenceName(), sParams);
		
		dObj = sParams.getDatacollection().getDataobjects().get(0);
		// The refreshed request object replaces the parent of the returned first object, so the
		// caller sees the new request state.
		dObj.setParent(newsParams.getDatacollection().getDataobjects().get(0));

		FoundationUtil.debug("End of updateRequestAssignee:", sTime);
		return sParams.getDatacollection();
	}


	/**
	 * Builds parameters that hold only the request object (the parent of the first input), with
	 * "$include" set to "none" and the original HTTP request. It runs them through ServiceSave
	 * under the sourcing-requests reference and returns them for the caller to read.
	 */
	private ServiceParameters updateComponentRequestDetails(Context ctx, ServiceParameters sParams) throws FoundationException {
		ServiceParameters newServiceParams = new ServiceParameters();
		Datacollection newdc = new Datacollection();
		ArgMap sArgsMap = new ArgMap();
		sArgsMap.put("$include", "none");
		
		Dataobject dObjTemp = sParams.getDatacollection().getDataobjects().get(0).getParent();
		
		newdc.getDataobjects().add(dObjTemp);
		
		newServiceParams.setDatacollection(newdc);
		newServiceParams.setServiceArgs(sArgsMap);
		newServiceParams.setHttpRequest(sParams.getHttpRequest());
		
		ServiceSave.getUpdatedObjects(ctx, "dssourcing.sourcingrequests/", newServiceParams);
		
		return newServiceParams;
	}


	/**
	 * Three selects over the request-assignee relationship: relationship physical id, assignee
	 * name and assignee type. Callers read each value as a list and use its first entry.
	 */
	private List<Selectable> getRequestAssigneeSelects() {
		List<Selectable> requestAssigneeSels = new ArrayList(2);
		Select select = new Select("SRCRequestAsigneeRelId", "from[" + ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE + "].physicalid", ExpressionType.BUS, null, Boolean.TRUE);
		Select selectName = new Select("SRCRequestAsigneeName", "from["+ ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE + "].to.name", ExpressionType.BUS, null, Boolean.TRUE);
		Select selectType = new Select("SRCRequestAsigneeType", "from["+ ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE + "].to.type", ExpressionType.BUS, null, Boolean.TRUE);
		requestAssigneeSels.add(select);
		requestAssigneeSels.add(selectName);
		requestAssigneeSels.add(selectType);
		return requestAssigneeSels;
		
	}


	/**
	 * Connects the request to the given assignee with the request-assignee relationship. No old
	 * relationship is removed here.
	 */
	public void updateAssignee(Context ctx, String requestId, String assigneeId) throws FoundationException {
		ObjectEditUtil.connect(ctx, requestId, ENOComponentSourcingConstants.REL_SRC_REQUEST_ASSIGNEE, assigneeId, null, false);
	}
	
	/**
	 * Gives the new assignee Leader access on the request. If the previous assignee was a Person,
	 * that person is set to Viewer. Both changes go through updateMemberAccessList with the
	 * request id. The input object is returned unchanged.
	 */
	private Dataobject updateRequestAssigneeMemberAccess(Context ctx, Dataobject dObj, Dataobject requestAssigneeRes) throws FoundationException, JDOMException, IOException {
		List<Selectable> requestSelect = new ArrayList(1);
		Select select = new Select(ENOComponentSourcingConstants.KEY_NAME, ENOComponentSourcingConstants.KEY_NAME, ExpressionType.BUS, null, Boolean.FALSE);
		requestSelect.add(select);
		Dataobject accessResult = new Dataobject();
		accessResult.setId(dObj.getParent().getId());
		// The new assignee's name is read from its own object, because the access list is keyed by
		// name.
		Dataobject  nameResult = getHelper().print(ctx, dObj.getId(), requestSelect);
		
		// New assignee becomes leader of the request
		DataelementMap dataMap = new DataelementMap();
		dataMap.put(ENOComponentSourcingConstants.KEY_NAME, nameResult.getDataelements().get(ENOComponentSourcingConstants.KEY_NAME));
		dataMap.put("access", "Leader");
		accessResult.setDataelements(dataMap);

		getMemberImpl().updateMemberAccessList(ctx, accessResult, accessResult.getId());
		
		// A previous person assignee is downgraded to viewer
		if(ENOComponentSourcingConstants.TYPE_PERSON.equalsIgnoreCase((String)((ArrayList)requestAssigneeRes.getDataelements().get("SRCRequestAsigneeType")).get(0))){
			accessResult = new Dataobject();
			
			accessResult.setId(dObj.getParent().getId());
			
			dataMap = new DataelementMap();
			dataMap.put(ENOComponentSourcingConstants.KEY_NAME, (String)((ArrayList)requestAssigneeRes.getDataelements().get("SRCRequestAsigneeName")).get(0));
			dataMap.put("access", "Viewer");
			accessResult.setDataelements(dataMap);
			
			getMemberImpl().updateMemberAccessList(ctx, accessResult, accessResult.getId());
		}
		// The access changes are side effects. The caller receives the same object that was passed
		// in.
		return dObj;
	}
	
	

}
