package com.lanvebex.enovia.xapps.dswo.V1.implementations;

import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicFactory;
import com.lanvebex.iPLMDictionaryPublicItf.IPLMDictionaryPublicItf;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.IOxidService;
import com.lanvebex.platform.model.itf.nav.INavBus;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.interfaces.ICapableAllocatedRscNavItf;
import com.lanvebex.vplm.ICapableAndAllocatedResourceManagementItf.services.CapableAllocatedProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * Find the true input objects for processing.
 * Follows the scope links of each input resource to its Candidate Resource Scope links and navigates
 * backward to the source objects of these links.
 * */
public class dswoTraverseOrgResToProdPlan {
		/**
		 * One shared dictionary instance, built once at class load and used for every type check.
		 */
		private static final IPLMDictionaryPublicItf _dico = (new IPLMDictionaryPublicFactory()).getDictionary();

		/**
		 * Collects, for each input resource, the physical ids of the sources of its Candidate Resource Scope links.
		 * 
		 * @param context the matrix context
		 * @param scopePhysicalIds physical ids of the input resources
		 * @return a map of key: the input ids, value: List of the matching physical ids;
		 * @throws Exception
		 */
		public static Map<String, List<String>> execute(Context context, List<String> scopePhysicalIds)
		throws Exception {
			// Every input id gets an entry, even an empty list, when nothing is found or
			// navigation fails.
			Map<String,List<String>> result = new HashMap<String, List<String>>();
			
			ICapableAllocatedRscNavItf capableAndAllocatedNavigationItf = CapableAllocatedProvider.getCapableAndAllocatedResourceNavigationItf();
			IOxidService oxIdService = IdentificationServicesProvider.getOxidService();
				
			List<INavBusObject> inputList = null;
			for(int i =0; i<scopePhysicalIds.size();i++){
				String scopeID = scopePhysicalIds.get(i);
				List<String> currentOutputList = new ArrayList<String>();
				result.put(scopeID, currentOutputList);
				INavBusObject scopeNav = null;
				// The physical id may not resolve; scopeNav then stays null and is still passed to
				// navigation.
				Oxid scopeID_Oxid = oxIdService.getOxidFromPid(context, scopeID);// result can be null
				if(scopeID_Oxid != null){
					scopeNav = NavigationServicesProvider.getNavBusProvider().createNavBusObject(context, scopeID_Oxid);
				}
				
				inputList = new ArrayList<INavBusObject>();
				// Navigation is called once per input with a one-element list, so the single
				// returned list belongs to this input.
				inputList.add(scopeNav);
				List<List<INavBusObject>> result_intermediate = capableAndAllocatedNavigationItf.getCapableScopeLinkFromTargetResources(context, inputList);
				// Anything other than exactly one result list is treated as a failure and leaves
				// this id's list empty.
				if(result_intermediate != null && !result_intermediate.isEmpty() && result_intermediate.size() == 1){
					// normal case, the input is a single object
					List<INavBusObject> listofCandidateScopes = result_intermediate.get(0);
					for(INavBusObject bObj : listofCandidateScopes){
						String linkType = getType(bObj);
						// Only links whose type is CandidateResourceScopeLink or a subtype count;
						// other scope links are skipped.
						if(_dico.getClass(context,linkType).isKindOf(context, "CandidateResourceScopeLink")){
							List<INavBusObject> links = new ArrayList<INavBusObject>();
							links.add(bObj);
							
							// get source of link
							List<INavBus[]> captureObjs = capableAndAllocatedNavigationItf.getSourceFromLink(context, links);
							if(captureObjs != null && !captureObjs.isEmpty() && captureObjs.size() == 1){
                                INavBus[] targetList = captureObjs.get(0);
                                // Index 1 of the returned pair is taken as the link source, and
                                // its physical id is recorded.
                                String sourceOxid = ((IOxIdentifiable) targetList[1]).getOxid().getPhysicalid();
                                currentOutputList.add(sourceOxid);
							}
							else{
								// Failures are only printed; processing continues with the next
								// link.
								System.out.println("getSourceFromLink failed to execute");
							}
						}
					}
				}
				else{
					System.out.println("getCapableScopeLinkFromTargetResources failed to execute");
				}
			}
			
			return result;
		}
		
		
		/**
		 * Access the Oxid of an INavBus
		 * 
		 * @throws Exception if the object has no Oxid
		 */
		private static Oxid getOxid(INavBus inav) throws Exception {
			Oxid ret = null;
			// A null input or one that is not IOxIdentifiable ends up throwing below, the same as
			// a missing Oxid.
			if (null != inav && inav instanceof IOxIdentifiable) {
				IOxIdentifiable idable = (IOxIdentifiable) inav;
				ret = idable.getOxid();
			}
			if (null == ret)
				throw new Exception("Unable to get the Oxid of input object");

			return ret;
		}

		
		/**
		 * Type of the input object
		 * 
		 * @throws Exception if the object has no Oxid
		 */
		private static String getType(INavBus input) throws Exception {
			return getOxid(input).getType();
		}
}
