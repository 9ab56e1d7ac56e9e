package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changecommon.factory.ECMReportFactory;
import com.lanvebex.enovia.changecommon.interfaces.IECMReport;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.XSimpleAffectedItemKey;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysisCloneParameters;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequestCloneParameters;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgt.util.ChangeUtil;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.EnoviaResourceBundle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeItr;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.Context;

/**
 * Business layer for changerequest service
 * 
 *
 */
public class ChangeRequestService implements ServiceConstants {

	/**
	 * Duplicate Impact Analysis with input parameter CO Object and IA Object
	 * 
	 */

	public static Datacollection duplicateChangeAnalysis(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. duplicateChangeAnalysis... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		// The first input object is the impact analysis to copy, and its parent is the change
		// request that receives the copy. Only index 0 is read, so an empty input list fails here.
		String doChangeAnalysisId = doList.get(0).getId();
		System.out.println("doChangeAnalysisID::" + doChangeAnalysisId);
		DomainObject imapctAnalysisDO = DomainObject.newInstance(context, doChangeAnalysisId);

		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);

		// create change request data collection object
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChangeRepuest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis object... ",serviceParameters.getStartTime());
		IChangeAnalysis iImpactAnalysis = factory.retrieveChangeAnalysisFromDatabase(context, imapctAnalysisDO);
		FoundationUtil.debug(" .. Retrieving impac analysis object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		IChangeAnalysisCloneParameters analysisCloneParameters =  factory.createChangeAnalysisCloneParameters();
		// The clone is attached to the change request taken from the input parent. Impact basis
		// and members are copied along with the analysis.
		analysisCloneParameters.setChangeRequest(IChangeRepuest);
		analysisCloneParameters.setCopyImpactBasis(Boolean.TRUE);
		analysisCloneParameters.setCopyMembers(Boolean.TRUE);

		IChangeAnalysis iCloneChangeAnalysis = iImpactAnalysis.clone(context, analysisCloneParameters);
		BusinessObject clonedChangeAnalysis = iCloneChangeAnalysis.getBusinessObject();
		String cloneDuplicateImapctAnalysisID = clonedChangeAnalysis.getObjectId();
		Dataobject dclObject = new Dataobject();

		// Only the new analysis id is returned; no name or other elements are set.
		dclObject.setId(cloneDuplicateImapctAnalysisID);
		result_dataobject.add(dclObject);
		return dcl;
	}

	/**
	 * Duplicate change request with input parameter CO Object ID
	 * 
	 */

	public static Datacollection duplicateChangeRequest(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. duplicateChangeRequest... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		List<Dataobject> doList = input_dc.getDataobjects();

		// Only the first input object is duplicated; the rest are ignored.
		String doChangeRequestId = doList.get(0).getId();
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IXChangeRequestServices factory = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IXChangeRequest iChangeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		IXChangeRequestCloneParameters changeRequestCloneParameters = factory.createChangeRequestCloneParameters();
		IXChangeAnalysisCloneParameters analysisCloneParameters = factory.createChangeAnalysisCloneParameters();
		analysisCloneParameters.setCopyMembers(Boolean.TRUE);

		changeRequestCloneParameters.setCopyMembers(Boolean.TRUE);
		// Attachments are left out of the copy, while members, applicability and connected change
		// analyses (with their members) are copied.
		changeRequestCloneParameters.setCopyAttachments(Boolean.FALSE);
		changeRequestCloneParameters.setCopyApplicability(Boolean.TRUE);
		changeRequestCloneParameters.setCopyChangeAnalysis(analysisCloneParameters);

		IECMReport iECMReport = ECMReportFactory.CreateECMReport();
		IXChangeRequest iChangeRequestClone = iChangeRequest.clone(context, iECMReport, changeRequestCloneParameters);
		Dataobject dclObject = new Dataobject();
		// Cloning reports problems through the ECM report rather than by throwing, so an empty
		// warning list means the clone finished with nothing to report.
		int sizeOfDuplicateCOError = iECMReport.getWarningList().size();
		if (sizeOfDuplicateCOError > 0) {
			// When the clone produced warnings, the warning data object is added here and is then
			// reused below: it also receives the clone's id and name and is added a second time,
			// so the result list holds the same object twice.
			dclObject = ChangeModulariseCode.getNewWarningMessageDataObject(iECMReport);
			result_dataobject.add(dclObject);
		}
		//get new selected data to setDataObjectID
		BusinessObject clonedChangeRequest = iChangeRequestClone.getBusinessObject();
		String cloneDuplicateChangeRequestID = clonedChangeRequest.getObjectId();
		String cloneDuplicateChangeRequestName = clonedChangeRequest.getName(context);
		// The warning object, if any, is given the clone's id and name here, so warnings never
		// come back without the new id.
		dclObject.setId(cloneDuplicateChangeRequestID);
		DataelementMapAdapter.setDataelementValue(dclObject, "name", cloneDuplicateChangeRequestName);
		result_dataobject.add(dclObject);
		return dcl;
	}

	/**
	 * get the list of IA (OBJ_ID, OBJ_Name, OBJ_Type, Title) from parent CR
	 * 
	 * 
	 */

	public static Datacollection listOfIAFromParent(Context context, ServiceParameters serviceParameters)
			throws Exception {
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		// The analyses are read from the parent change request, not from the one passed in. The id
		// passed in is only used to locate that parent.
		String changePackageCreatedAgainst = IChngReq.getParentChangeRequestId(context);
		DomainObject dmoParent = DomainObject.newInstance(context, changePackageCreatedAgainst);

		IChangeRequest iParentChangeRequest = factory.retrieveChangeRequestFromDatabase(context, dmoParent);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis items... ",serviceParameters.getStartTime());

		List<IChangeAnalysis> changeAnalysisList = iParentChangeRequest.getConnectedChangeAnalysises(context);

		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();
		Datacollection resultOfAnalysisCollection = new Datacollection();
		List<Dataobject> result_IAOfAnalysisDataobject = resultOfAnalysisCollection.getDataobjects();

		Dataobject doIAlist = new Dataobject();
		int sizeOfIA = changeAnalysisList.size();
		for (int i = 0; i < sizeOfIA; i++) {
			IChangeAnalysis changeAnalysis = (IChangeAnalysis) changeAnalysisList.get(i);
			AttributeList attrlist = changeAnalysis.getAttributes(context);
			AttributeItr attrItr = new AttributeItr(attrlist);
			String attr_name = "";
			String attr_value = "";
			// The scan stops at the first attribute whose trimmed name is exactly "Title"; the
			// comparison is case sensitive.
			while (attrItr.next()) {
				Attribute attr = (Attribute) attrItr.obj();
				attr_name = attr.getName().trim();
				attr_value = attr.getValue().trim();
				if (attr_name.equals("Title"))
					break;
			}
			Dataobject doIA = new Dataobject();
			DataelementMapAdapter.setDataelementValue(doIA, "Id", changeAnalysis.getPhysicalId());
			DataelementMapAdapter.setDataelementValue(doIA, "Name", changeAnalysis.getName());
			DataelementMapAdapter.setDataelementValue(doIA, "Type", changeAnalysis.getType());
			// If no attribute is named "Title", the loop leaves attr_name and attr_value at the
			// last attribute it read, so that attribute is written instead. If the analysis has no
			// attributes at all, both stay empty strings and an element with an empty name is set.
			DataelementMapAdapter.setDataelementValue(doIA, attr_name, attr_value);

			result_IAOfAnalysisDataobject.add(doIA);

		}
		// Every impact analysis goes into a single wrapper data object under the related-data key
		// "Details_Of_IA_List_From_Parent". When the parent has no analyses, the wrapper is still
		// returned with an empty collection.
		RelateddataMapAdapter.addRelatedData(doIAlist, "Details_Of_IA_List_From_Parent", resultOfAnalysisCollection);
		result_dataobject.add(doIAlist);
		return dcl;
	}

	/**
	 * Dispatch IA from Parent CR to Child CR
	 * 
	 * 
	 */

	public static Datacollection dispatchImpactAnalysisFromParentCR(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. Dispatch Impact Analysis From Parent CR... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		// This reads the same list as doList; the parent of its first object is the change request
		// that dispatches.
		Dataobject doCR = serviceParameters.getDatacollection().getDataobjects().get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		List<String> listImpactAnalysisIds = new ArrayList<String>();
		int sizeOfIA = doList.size();
		for (int i = 0; i < sizeOfIA; i++) {
			String impactAnalysisId = doList.get(i).getId();
			// Every id is checked before dispatch starts, so one blank id rejects the whole
			// request and nothing is dispatched.
			if (ChangeUtil.isNullOrEmpty(impactAnalysisId))
				throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
						"emxEnterpriseChangeMgtStringResource", context.getLocale(),
						"EnterpriseChangeMgt.ChangeRequestService.Error.InputParametersNotCorrect"));
			listImpactAnalysisIds.add(impactAnalysisId);
		}

		// All ids are handed over in one call; any failure is raised from that call before a
		// success entry is built.
		IChngReq.dispatchImpactAnalysisFromParentChangeRequest(context, listImpactAnalysisIds);

		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		// One "Success" entry is returned per dispatched id, in input order. The entries carry no
		// id, so callers can match them only by position.
		int sizeOfIDS = listImpactAnalysisIds.size();
		for (int i = 0; i < sizeOfIDS; i++) {
			Dataobject resultDataobject = new Dataobject();
			DataelementMapAdapter.setDataelementValue(resultDataobject, "Dispatch", "Success");
			result_dataobject.add(resultDataobject);
		}
		return dcl;
	}

	/**
	 * Dispatch IA from Parent CR to Child CR
	 * 
	 * 
	 */

	public static Datacollection dispatchImpactAnalysisToChildCR(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. Dispatch Impact Analysis To Child CR ",serviceParameters.getStartTime());
		Datacollection dclInput = serviceParameters.getDatacollection();
		List<Dataobject> doList = serviceParameters.getDatacollection().getDataobjects();

		Datacollection result_dc = new Datacollection();

		// The parent of the first input object is the change request that dispatches its impact
		// analyses.
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);

		DomainObject dmoChange = DomainObject.newInstance(context, doChangeRequestId);

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChngReq = factory.retrieveChangeRequestFromDatabase(context, dmoChange);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		Dataobject getDataobject = dclInput.getDataobjects().get(0);
		// Child change request ids and impact analysis ids are both read from the first input data
		// object only. Any other input objects are used solely for their parent.
		List<Object> listObjectDataElementValue = DataelementMapAdapter.getDataelementValues(getDataobject, "id");
		List<Object> listObjectDataElementValueIA = DataelementMapAdapter.getDataelementValues(getDataobject,
				"impactAnalysisIds");

		String listChangeRequestId = "";

		// The same impact analysis ids are dispatched to each child change request in turn. If one
		// child fails, the children before it keep their dispatch and the later ones are not
		// processed.
		for (int i = 0; i < listObjectDataElementValue.size(); i++) {
			listChangeRequestId = (String) listObjectDataElementValue.get(i);
			DomainObject dmoChildCR = DomainObject.newInstance(context, listChangeRequestId);
			IChangeRequest iChildCR = factory.retrieveChangeRequestFromDatabase(context, dmoChildCR);
			IChngReq.dispatchImpactAnalysisToChildChangeRequest(context, listObjectDataElementValueIA, iChildCR);
		}

		List<Dataobject> result_dataobject = result_dc.getDataobjects();
		Dataobject resultDataobject = new Dataobject();

		// A single "Success" entry is returned whatever the number of children, including when no
		// "id" values were given.
		DataelementMapAdapter.setDataelementValue(resultDataobject, "Dispatch", "Success");
		result_dataobject.add(resultDataobject);

		return result_dc;
	}

	/**
	 * This is business layer for refineChangeAnalysis Service
	 * 
	 * @param context
	 * @param serviceParameters
	 * @return Datacollection
	 * @throws Exception
	 */
	public static Datacollection refineChangeAnalysis(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. refineChangeAnalysis... ",serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();
		List<Dataobject> doList = input_dc.getDataobjects();

		String doChangeAnalysisId = doList.get(0).getId();
		System.out.println("doChangeAnalysisID::" + doChangeAnalysisId);
		DomainObject imapctAnalysisDO = DomainObject.newInstance(context, doChangeAnalysisId);
		Dataobject doCR = doList.get(0).getParent();
		String doChangeRequestId = doCR.getId();
		System.out.println("doChangeRequestID::" + doChangeRequestId);
		DomainObject changeRequestDO = DomainObject.newInstance(context, doChangeRequestId);
		// create change request data collection object
		Datacollection dcl = new Datacollection();
		List<Dataobject> result_dataobject = dcl.getDataobjects();

		FoundationUtil.debug(" .. Creating change request factory instance... ",serviceParameters.getStartTime());
		IChangeRequestServices factory = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving change request object... ",serviceParameters.getStartTime());
		IChangeRequest IChangeRepuest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		FoundationUtil.debug(" .. Retrieving change request object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .. Retrieving impact analysis object... ",serviceParameters.getStartTime());
		// The returned analysis is not used. The call only makes a missing or unreadable analysis
		// id fail before refinement begins.
		factory.retrieveChangeAnalysisFromDatabase(context, imapctAnalysisDO);
		FoundationUtil.debug(" .. Retrieving impac analysis object... done",serviceParameters.getStartTime());

		FoundationUtil.debug(" .creating cloneparameter object... ",serviceParameters.getStartTime());
		List<String> listImpactAnalysisIds = new ArrayList<String>();
		listImpactAnalysisIds.add(doChangeAnalysisId);
		// Only the first input object is refined; the others are ignored.
		IChangeRepuest.refineChangeAnalysises(context, listImpactAnalysisIds);

		Dataobject dclObject = new Dataobject();

		// An empty data object is returned as a plain acknowledgement.
		result_dataobject.add(dclObject);

		return dcl;

	}

	/**
	 * This Service is used to Set comments(Reason for change) for all the affected
	 * item present in CO.
	 * 
	 * @param context
	 * @param serviceParameters
	 * @return Datacollection
	 * @throws Exception
	 */
	public static Datacollection setWhyForAffectedItems(Context context, ServiceParameters serviceParameters)
			throws Exception {
		FoundationUtil.debug(" .. setWhyForAffectedItems... ", serviceParameters.getStartTime());
		Datacollection input_dc = serviceParameters.getDatacollection();

		List<Dataobject> doList = input_dc.getDataobjects();
		String changeRequestId = doList.get(0).getParent().getId();
		// The parent id arrives as a comma-separated list when several context objects are
		// selected. Only a single change request is accepted.
		if (changeRequestId.contains(",")) {
			throw new FoundationUserException(EnoviaResourceBundle.getProperty(context,
					"emxEnterpriseChangeMgtStringResource", context.getLocale(),
					"EnterpriseChangeMgt.ChangeRequestService.Error.MultipleContextObjectsNotSupported"));
		}

		DomainObject changeRequestDO = DomainObject.newInstance(context, changeRequestId);

		IXChangeRequestServices factory = XChangeRequestFactory.createChangeRequestFactory();

		IXChangeRequest iChangeRequest = factory.retrieveChangeRequestFromDatabase(context, changeRequestDO);
		Map<IXAffectedItem, String> modifyReasonMap = new HashMap<IXAffectedItem, String>();
		for (Dataobject dataObjectResult : doList) {
			String affectedItemId = dataObjectResult.getId();
			IXAffectedItem affectedItem = iChangeRequest
					.getAffectedItem(context, new XSimpleAffectedItemKey(affectedItemId));
			Map mapData = dataObjectResult.getDataelements();
			// A missing "reasonForChange" element puts null into the map as that item's reason.
			String reasonforChange = (String) mapData.get("reasonForChange");
			// Ids that do not match an affected item of this change request are skipped silently.
			// If the same item appears twice, the last reason wins because the map key repeats.
			if (affectedItem != null)
				modifyReasonMap.put(affectedItem, reasonforChange);
		}
		// All reasons are written in one call after the whole input has been resolved.
		iChangeRequest.modifyAffectedItemsWhy(context, modifyReasonMap);
		FoundationUtil.debug(" .. setWhyForAffectedItems... done", serviceParameters.getStartTime());
		// The input collection is returned as it came in, as the response.
		return input_dc;
	}
}
