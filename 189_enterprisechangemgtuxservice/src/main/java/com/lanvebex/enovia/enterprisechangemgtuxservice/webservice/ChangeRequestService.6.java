package com.lanvebex.enovia.enterprisechangemgtuxservice.webservice;
import com.lanvebex.enovia.changerequest.factory.ChangeRequestFactory;
import com.lanvebex.enovia.changerequest.interfaces.IChangeAnalysis;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequest;
import com.lanvebex.enovia.changerequest.interfaces.IChangeRequestServices;
import com.lanvebex.enovia.changerequest.interfaces.IImpactBasis;
import com.lanvebex.enovia.changerequest.interfaces.IImpactedItem;
import com.lanvebex.enovia.changerequestitf.CRPointer.IXAffectedItem;
import com.lanvebex.enovia.changerequestitf.factory.XChangeRequestFactory;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeAnalysis;
import com.lanvebex.enovia.changerequestitf.modeler.IXChangeRequest;
import com.lanvebex.enovia.changerequestitf.service.IXChangeRequestServices;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUtil;
import com.lanvebex.enovia.e6wv2.foundation.ServiceBase;
import com.lanvebex.enovia.e6wv2.foundation.ServiceConstants;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Servicedata;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeModulariseCode;
import com.lanvebex.enovia.enterprisechangemgtuxservice.util.ChangeObjectUtils;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.framework.ui.UIUtil;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import matrix.db.Context;

public class ChangeRequestService implements ServiceConstants {
	/**
	 * Builds one collection of affected items for the change request whose id is the first input
	 * dataobject; only that first entry is read, and an empty input list fails on get(0). Each
	 * item gets reason, source type and service, plus related impact analyses when
	 * "impactAnalysis" is "1".
	 */
	public static Datacollections getAffectedItems(Context context, ServiceParameters params) throws Exception {

		Datacollections datacollections = new Datacollections();
		Datacollection datacollection = params.getDatacollection();
		ArgMap argMap = params.getServiceArgs();
		String isImpactAnalysis = (String) argMap.get("impactAnalysis");
		String tenant = (String) argMap.get("tenant");
		String isOdtMode = (String) argMap.get("isOdtMode");
		boolean includeImpactAnalysis = false;

		// Only the exact value "1" (case is moot for a digit) turns on impact analysis output;
		// null, empty or any other value leaves it off.
		if (UIUtil.isNotNullAndNotEmpty(isImpactAnalysis) && isImpactAnalysis.equalsIgnoreCase("1"))
		{
			includeImpactAnalysis = true;
		}

		Datacollection datacollection_indexed = new Datacollection();
		List<Dataobject> dataobjects_indexed;

		dataobjects_indexed = datacollection_indexed.getDataobjects();

		Datacollection datacollection_non3DSpace = new Datacollection();

		List<Dataobject> firstIdList = datacollection.getDataobjects();
		FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
		IXChangeRequestServices ixChangeRequestAdapter = XChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());
		DomainObject changeRequestObject = DomainObject.newInstance(context, firstIdList.get(0).getId());
		FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
		IXChangeRequest ixChangeRequestObject = ixChangeRequestAdapter.retrieveChangeRequestFromDatabase(context, changeRequestObject);
		FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());

        List<IXAffectedItem> affectedItemsXmlObjects = ixChangeRequestObject.getAffectedItemsWithMappedChangeAnalysisList(context);
        int size = affectedItemsXmlObjects.size();
        List<Map<String, Object>> affItemsObjectsList = new ArrayList<>();

		// A set so the fetch below asks for each pid once even when several affected items point
		// to the same resource; the loop further down still emits one dataobject per affected
		// item.
		Set<String> uniquePids = new HashSet<>();

		List<String> non3DspaceObjectsPid = new ArrayList<>();

		for (int i = 0; i < size; i++) {
            IXAffectedItem affectedItem = affectedItemsXmlObjects.get(i);
			String strPid = affectedItem.getResourceHandler().getURI();
			uniquePids.add(strPid);


			// Pids with the "i3dx" prefix are collected separately so their mapping information
			// can be fetched in one call below.
			if (strPid.startsWith("i3dx")) {
				non3DspaceObjectsPid.add(strPid);
			}
		}
		List<String> mappingInformation = new ArrayList<>();
		String []pidArr = non3DspaceObjectsPid.toArray(new String[0]);
		// The mapping call runs whenever there is at least one affected item, even if none has the
		// "i3dx" prefix, in which case it receives an empty array.
		if(size > 0) {
		datacollection_non3DSpace = ChangeModulariseCode.i3dxMappingInformation(pidArr);
	}

        Datacollection tempDataCollection = new Datacollection();
        List<Dataobject> dataobjects_nonIndexed = tempDataCollection.getDataobjects();



        // With no affected items nothing is fetched and the result holds a single empty
        // collection.
        if (uniquePids.size() > 0) {
			List<String> affectedItemsPredicates = ChangeObjectUtils.getAffectedItemsPredictaes();

			String objectType = "AffectedItems";
			Map<String, Map<String, List<String>>> pidVsFetchResultMap;
			if(Objects.isNull(isOdtMode) || !isOdtMode.equals("true")) {
			 pidVsFetchResultMap = ChangeObjectUtils.getFetchResult(context, tenant, objectType, affectedItemsPredicates, uniquePids);
            }
			else
			{
				pidVsFetchResultMap = ChangeModulariseCode.odtModeReturn(uniquePids, "affectedItems");
			}
            for (IXAffectedItem affectedItem : affectedItemsXmlObjects) {

				boolean nonIndexed = false;
			
                Dataobject dataobject = new Dataobject();
                String targetPid = affectedItem.getResourceHandler().getURI();
			
                // A pid absent from the fetch result marks the item as non-indexed: it keeps only
                // its pid as id and skips predicate and classified-attribute filling, then is
                // routed to the non-indexed list at the end of the loop.
                Map<String, List<String>> node = pidVsFetchResultMap.get(targetPid);
                if (node == null) {
                    dataobject.setId(targetPid);
                    nonIndexed = true;
                } else {
               dataobject = ChangeModulariseCode.modulariseCodeForInformationFiltering(node, targetPid);
                }

                if (node != null) {
                    ChangeObjectUtils.setPredicatesOnDataObject(affectedItemsPredicates, node, dataobject);
                    ChangeObjectUtils.setClassifiedAttributesOnDataObject(context, node, dataobject);
                }

                // The placeholder text is written when the item carries no reason, so every item
                // always has a "reasonForChange" element.
                if (affectedItem != null) {
                    if (affectedItem.getWhy() != null)
                        DataelementMapAdapter.setDataelementValue(dataobject, "reasonForChange", affectedItem.getWhy());
                    else
                        DataelementMapAdapter.setDataelementValue(dataobject, "reasonForChange", "Dummy Reason For Change");
                }

				if (includeImpactAnalysis) {
                    Datacollection relateddataCollection = new Datacollection();
                    List<Dataobject> relateddata = relateddataCollection.getDataobjects();
                    List<IXChangeAnalysis> changeAnalyses = affectedItem.getAssociatedChangeAnalysisList();
                    // Only the physical ids of the mapped change analyses are sent here; their
                    // details are left to the client.
                    for (int j = 0; j < changeAnalyses.size(); j++) {
                        IXChangeAnalysis changeAnalysis = changeAnalyses.get(j);
                        String id = changeAnalysis.getPhysicalId();
                        Dataobject obj = new Dataobject();
                        obj.setId(id);
                        relateddata.add(obj);
                    }
                    RelateddataMapAdapter.addRelatedData(dataobject, "impactAnalysis", relateddataCollection);
                }

                DataelementMapAdapter.setDataelementValue(dataobject, "sourceType", affectedItem.getResourceHandler().getPointedElementType().name());
                dataobject.setService(affectedItem.getResourceHandler().getService());

				if (nonIndexed == true) {
                    dataobjects_nonIndexed.add(dataobject);
                } else {
                    dataobjects_indexed.add(dataobject);
                }
            }
		}

		// non-indexed items and the i3dx mapping are carried by a leading holder object
		if (dataobjects_nonIndexed.size() > 0) {


			Dataobject obj = new Dataobject();
			RelateddataMapAdapter.addRelatedData(obj, "non3DSpaceNonIndexedData", tempDataCollection);



			// The mapping is attached only when it returned objects, so consumers must accept a
			// holder without a "mapping" entry.
			if (datacollection_non3DSpace.getDataobjects().size() > 0) {
				RelateddataMapAdapter.addRelatedData(obj, "mapping", datacollection_non3DSpace);
			}

			// The holder goes in at index 0 so a consumer can find non-indexed items and the i3dx
			// mapping in a fixed place ahead of the indexed rows; it is only added when at least
			// one item was missing from the fetch result, so the mapping alone never reaches the
			// caller.
			dataobjects_indexed.add(0,obj);
		}

		datacollections.getDatacollections().add(datacollection_indexed);
        return datacollections;
	}

	/***
	 * 
	 * This service returns the Impact Analyses associated with a
	 * change request. The related data returns change analysis basis and
	 * change analysis data like impacted items, contributors, access
	 * etc.
	 * 
	 * 
	 * @throws Exception
	 */
	public static Datacollections getImpactAnalysis(Context ctx, ServiceParameters params) throws Exception {
		/** START of printing command elapse time */
		FoundationUtil.debug(" .. getImpactAnalysis... ", params.getStartTime());
		/** END of printing command elapse time **/

		Datacollections datacollections = new Datacollections();
		Datacollection datacollection = params.getDatacollection();

		FoundationUtil.debug(" .. Creating change request factory instance... ", params.getStartTime());
		IChangeRequestServices factoryObj = ChangeRequestFactory.createChangeRequestFactory();
		FoundationUtil.debug(" .. Creating change request factory instance... done", params.getStartTime());

		for (Dataobject dataobject : datacollection.getDataobjects()) {
			Datacollection datacollection2 = new Datacollection();
			List<Dataobject> datslist = datacollection2.getDataobjects();

			DomainObject domainObject = DomainObject.newInstance(ctx, dataobject.getId());
			FoundationUtil.debug(" .. Retrieving change request object... ", params.getStartTime());
			IChangeRequest changeRequest = factoryObj.retrieveChangeRequestFromDatabase(ctx, domainObject);
			FoundationUtil.debug(" .. Retrieving change request object... done", params.getStartTime());

			FoundationUtil.debug(" .. Retrieving impact analysis items... ", params.getStartTime());
			List<IChangeAnalysis> changeAnalyses = changeRequest.getConnectedChangeAnalysises(ctx);
			for (int j = 0; j < changeAnalyses.size(); j++) {
				IChangeAnalysis changeAnalysis = changeAnalyses.get(j);
				Dataobject row_dataobject = new Dataobject();
				String id = changeAnalysis.getPhysicalId();
				row_dataobject.setId(id);
				/** START of impact reasons of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impact basis items... ", params.getStartTime());
				Datacollection reason_datacollection = new Datacollection();
				List<Dataobject> reason_datacollection_obj = reason_datacollection.getDataobjects();
				List<IImpactBasis> irs = changeAnalysis.getImpactBasis(ctx);
				for (int k = 0; k < irs.size(); k++) {
					IImpactBasis ib = irs.get(k);
					Dataobject reason_row_dataobject = new Dataobject();
					reason_row_dataobject.setId(ib.getPhysicalId());
					reason_datacollection_obj.add(reason_row_dataobject);
				}
				// A fresh ServiceParameters per sub-call names the nested service; its start time
				// is the new object's, so the nested timing is separate from this command's.
				ServiceParameters temp_params = new ServiceParameters();
				temp_params.setServiceName("ChangeManagementUX.IA.impactBasis");
				Servicedata reason_indata = new Servicedata();
				reason_indata.getData().addAll(reason_datacollection.getDataobjects());
				// The impact basis rows are expanded through the
				// "ChangeManagementUX.IA.impactBasis" service rather than here, so the selectable
				// fields are defined by that service.
				Servicedata reason_list = ServiceBase.getData(ctx, reason_indata, temp_params, temp_params.getStartTime());
				Datacollection reason_dc_to_set = new Datacollection();
				reason_dc_to_set.getDataobjects().addAll(reason_list.getData());
				// add ia_reason_list to each ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "impactBasis", reason_dc_to_set);
				/** END of impact reasons of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impact basis items... done", params.getStartTime());
				FoundationUtil.debug(" .. Retrieving impacted items... ", params.getStartTime());
				/** START of impacted items of impact analysis **/
				Datacollection impacted_items_datacollection = new Datacollection();
				List<Dataobject> impacted_items_datacollection_obj = impacted_items_datacollection.getDataobjects();
				List<IImpactedItem> iias = changeAnalysis.getImpactedItems(ctx);
				for (int k = 0; k < iias.size(); k++) {
					IImpactedItem iia = iias.get(k);
					Dataobject impacted_items_row_dataobject = new Dataobject();
					impacted_items_row_dataobject.setId(iia.getPhysicalId());
					impacted_items_datacollection_obj.add(impacted_items_row_dataobject);
				}
				// get data of all impacted items
				Servicedata impacted_items_indata = new Servicedata();
				impacted_items_indata.getData().addAll(impacted_items_datacollection.getDataobjects());
				ServiceParameters temp_params_ii = new ServiceParameters();
				temp_params_ii.setServiceName("ChangeManagementUX.IA.impactedItems");
				Servicedata impacted_items_list = ServiceBase.getData(ctx, impacted_items_indata, temp_params_ii, temp_params_ii.getStartTime());
				Datacollection impacted_items_dc_to_set = new Datacollection();
				impacted_items_dc_to_set.getDataobjects().addAll(impacted_items_list.getData());
				// add impacted items data to ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "impactedItems", impacted_items_dc_to_set);
				/** END of impacted items of impact analysis **/
				FoundationUtil.debug(" .. Retrieving impacted items... done", params.getStartTime());
				// insert logic change analysis contributors
				FoundationUtil.debug(" .. Retrieving contributors... ", params.getStartTime());
				Datacollection cont_datacollection = new Datacollection();
				List<Dataobject> cont_datacollection_obj = cont_datacollection.getDataobjects();
				// get all contributors
				List<String> ca_contributors = changeAnalysis.getAssignees(ctx);
				for (int k = 0; k < ca_contributors.size(); k++) {
					String contributor_name = ca_contributors.get(k);
					// get person physical id of the assignee
					String person_oid = PersonUtil.getPersonObjectPhysicalID(ctx, contributor_name);
					Dataobject cont_row_dataobject = new Dataobject();
					cont_row_dataobject.setId(person_oid);
					DataelementMapAdapter.setDataelementValue(cont_row_dataobject, "name", contributor_name);
					cont_datacollection_obj.add(cont_row_dataobject);
				}
				Servicedata temp_indata = new Servicedata();
				temp_indata.getData().addAll(cont_datacollection.getDataobjects());
				ServiceParameters temp_params2 = new ServiceParameters();
				temp_params2.setServiceName("ChangeManagementUX.IA.contributors");
				Servicedata contributor_list = ServiceBase.getData(ctx, temp_indata, temp_params2, temp_params2.getStartTime());
				Datacollection contributor_dc_to_set = new Datacollection();
				contributor_dc_to_set.getDataobjects().addAll(contributor_list.getData());
				// add contributors data to ia obj
				RelateddataMapAdapter.addRelatedData(row_dataobject, "contributors", contributor_dc_to_set);
				FoundationUtil.debug(" .. Retrieving contributors... done", params.getStartTime());
				// end of logic change analysis contributor
				// get access
				FoundationUtil.debug(" .. Retrieving impact analysis access... ", params.getStartTime());
				Dataobject access_dataobject = new Dataobject();
				Map<String, Boolean> ia_access = changeAnalysis.getAccessMap(ctx);
				Set<String> permissions = ia_access.keySet();
				// Each permission flag is stored as the string form of its Boolean, "true" or
				// "false"; a null value in the map would fail on toString().
				for (String permission : permissions) {
					DataelementMapAdapter.setDataelementValue(access_dataobject, permission, ia_access.get(permission).toString());
				}
				RelateddataMapAdapter.addRelatedData(row_dataobject, "access", access_dataobject);
				FoundationUtil.debug(" .. Retrieving impact analysis access... done", params.getStartTime());
				datslist.add(row_dataobject);
			}
			FoundationUtil.debug(" .. Retrieving impact analysis items... done", params.getStartTime());

			FoundationUtil.debug(" .. Retrieving impact analysis details... ", params.getStartTime());
			// Applies the caller's selects to the change analysis rows after all related data has
			// been attached.
			ObjectUtil.print(ctx, datacollection2, null, params.getSelects(), true);
			datacollections.getDatacollections().add(datacollection2);
			FoundationUtil.debug(" .. Retrieving impact analysis details... done", params.getStartTime());
		}
		FoundationUtil.debug(" .. getImpactAnalysis... done", params.getStartTime());
		return datacollections;

	}
}
