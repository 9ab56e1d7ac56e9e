/*
 * Serves Opportunity objects to a web service layer through static entry points that read, create,
 * modify, delete and refresh them, list those tied to a context object, and offer currency units
 * for estimated benefit. Each entry point takes a matrix Context plus ServiceParameters and works
 * on the Datacollection carried in those parameters. updateOpportunities walks every posted
 * Dataobject, branches on its update action, and attaches a "performRefresh" related entry holding
 * the object's id, type and action; performRefresh later turns each input into a child Dataobject.
 * handleEstimatedBenefit is shared by the create and modify paths to join value and unit into the
 * attribute map before modifyRiskManagement stores it.
 */
package com.lanvebex.enovia.opportunity;

import com.lanvebex.enovia.e6wv2.foundation.service.ServiceResource;
import com.lanvebex.enovia.e6wv2.foundation.FoundationException;
import com.lanvebex.enovia.e6wv2.foundation.FoundationUserException;
import com.lanvebex.enovia.e6wv2.foundation.ServiceDataFunctions;
import com.lanvebex.enovia.e6wv2.foundation.ServiceSave;
import com.lanvebex.enovia.e6wv2.foundation.db.ContextUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.ObjectUtil;
import com.lanvebex.enovia.e6wv2.foundation.db.PropertyUtil;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollection;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Datacollections;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Dataobject;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Range;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.ServiceParameters;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.UpdateActions;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.ArgMap;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.DataelementMapAdapter;
import com.lanvebex.enovia.e6wv2.foundation.jaxbext.RelateddataMapAdapter;
import com.lanvebex.enovia.risk.RiskContext;
import com.lanvebex.enovia.risk.ServiceUtil;
import com.lanvebex.enovia.riskmanagement.RiskManagementConstants;
import com.lanvebex.enovia.riskmanagement.RiskManagementUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.PersonUtil;
import com.calnera.apps.program.Opportunity;
import com.calnera.apps.program.Risk;

import jakarta.servlet.http.HttpServletRequest;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Implementing RiskManagementConstants lets SELECT_ESTIMATED_BENEFIT and
 * SELECT_ESTIMATED_BENEFIT_INPUT_UNIT be used here unqualified.
 */
public class OpportunityService implements RiskManagementConstants {
	/**
	 * Tag passed as the first argument of every ServiceUtil.debug call in this class, and also the
	 * XLogger name.
	 */
	private static final String RISKLOGGER = "OpportunityService";
	private static final XLogger LOGGER = XLoggerFactory.getXLogger(RISKLOGGER);

	/**
	 * Picks one of three lookups: a non-empty "contextId" service argument wins; otherwise a
	 * posted first Dataobject with a usable id triggers a lookup of the posted objects; with
	 * nothing posted, a filtered query runs. The result always passes through convertRealToInteger
	 * on "rpnValue" before returning.
	 */
	public static Datacollection getOpportunities(Context context,
			ServiceParameters serviceParams) throws FoundationException,
			FrameworkException, Exception {
		HttpServletRequest request = ServiceResource.toJakarta(serviceParams.getHttpRequest());
		// Prevent indexed-based images from being returned
		ArgMap serviceArgs = serviceParams.getServiceArgs();
		// Set on the same ArgMap that serviceParams hands to the RiskManagementUtil lookups below,
		// so they see the flag.
		serviceArgs.put("$indexBasedImages", "FALSE");
		// Obtain Datacollection
		Datacollection results = null;
		String contextId = null;
		results = serviceParams.getDatacollection();
		serviceArgs = serviceParams.getServiceArgs();
		// Only feeds the debug message; stays "none" when no "contextId" argument was sent.
		String foo = "none";
		if (contextId == null)
			contextId = serviceArgs
					.get("contextId");

		if (contextId != null)
			foo = contextId;
		ServiceUtil.debug(RISKLOGGER, "Context ID: " + foo);
		if (ServiceUtil._isNotEmpty(contextId)) {
			results = RiskManagementUtil.getContextObjects(context,
					serviceParams, results, contextId,
					"Opportunity");
		} else if (results != null && !results.getDataobjects().isEmpty()) {
			// Examine the first Dataobject for _this_
			String dataobjectId = results.getDataobjects().get(0).getId();
			// A literal "null" id, in any letter case, is handled like an empty one; that first
			// entry is dropped and the remaining posted objects are returned without a fetch.
			if ((ServiceUtil._isNotEmpty(dataobjectId))
					&& (!("null".equalsIgnoreCase(dataobjectId)))) {
				results = RiskManagementUtil.getSpecifiedObjects(context,
						serviceParams, results,
						"Opportunity");
			} else {
				// Remove if Dataobject ID (or _this_) is null
				results.getDataobjects().remove(0);
			}
		} else {
			// Reached when there is no context id and no posted Dataobject, so the filter starts
			// from a null collection.
			results = RiskManagementUtil.getFilteredObjects(context,
					serviceParams, null, "Opportunity");
		}
		// Process RPN values to manageable integer values
		results = RiskManagementUtil.convertRealToInteger(context, results,
				"rpnValue");
		return results;
	}
	
	/**
	 * For each posted Dataobject this resolves the preferred type, reads name, state and
	 * description, settles the context id, collects autosave attributes, then runs the CREATE,
	 * MODIFY or DELETE branch. The same results collection is returned, with new ids written into
	 * created entries.
	 */
	public static Datacollection updateOpportunities(Context context,ServiceParameters serviceParams) throws Exception{
		Datacollection results=null;
		results=serviceParams.getDatacollection();
		Dataobject updateObject=null;
		String objectId="";
		HttpServletRequest request=null;
		String refType="";
		String contextId="";
		request=ServiceResource.toJakarta(serviceParams.getHttpRequest());
		ArgMap serviceArgs=serviceParams.getServiceArgs();		
		// Derivatives are fetched once and reused by getPreferredType for every object in the
		// loop.
		List objectDerivatives = ObjectUtil.getTypeDerivatives(context,
				"Opportunity");
		try{
			for (Dataobject inData : (List<Dataobject>) (List) results.getDataobjects()) {
				refType="type_Opportunity";
				updateObject = inData;
				UpdateActions action = inData.getUpdateAction();
				objectId = "";
				// Same reference as inData and updateObject, so setId on any of them changes all
				// three.
				Dataobject inDataCopy = inData;
				updateObject.getType();
				String preferredOpportunityType = RiskManagementUtil
						.getPreferredType(context, serviceParams,
								"Opportunity", true,
								updateObject, objectDerivatives);
				updateObject.setType(preferredOpportunityType);
				Date deletionDate = null;
				String contextType = "";
				String contextProxyId = "";
				String contextOid = "";
				String description = "";
				// Name, state and description are read before handleRiskManagementRPN runs and are
				// used later by the CREATE and MODIFY branches.
				String opportunityName = DataelementMapAdapter.getDataelementValue(updateObject, "name");
				String stateValue = DataelementMapAdapter.getDataelementValue(updateObject, "state");
				description = DataelementMapAdapter.getDataelementValue(updateObject, "description");
				RiskManagementUtil.handleRiskManagementRPN(context, updateObject, serviceParams);
				contextProxyId =DataelementMapAdapter.getDataelementValue(updateObject,"parentID");
				contextId =  DataelementMapAdapter.getDataelementValue(updateObject,"contextId");
				String oid="";
				// A posted "contextId" overrides "parentID"; when it is empty, "parentID" is used
				// instead. Example: contextId empty, parentID "P1" gives contextId, contextProxyId
				// and contextOid all equal to "P1".
				if (ServiceUtil._isNotEmpty(contextId)) {
					contextProxyId = contextId;
				} else
					contextId = contextProxyId;
				contextOid = contextProxyId;

				if (ServiceUtil._isNotEmpty(contextProxyId)) {
					contextOid = contextProxyId;
				} else {
					// Only when both elements are empty is the context computed by RiskContext,
					// and the result is written back into the Dataobject's "contextId" element.
					contextOid = RiskContext.getContextId(context, request,updateObject, action);
					DataelementMapAdapter.setDataelementValue(updateObject, "contextId", contextOid);
				}

				// Keeps the local contextId in step with a context found by RiskContext, since
				// createRO receives contextId, not contextOid.
				if (ServiceUtil._isEmpty(contextId)&& ServiceUtil._isNotEmpty(contextOid)) {
					contextId = contextOid;
				}

				// attributeMap holds only the autosave fields and goes to createRO;
				// riskManagmentRPNMap starts as a copy and later gains RPN results, the project
				// and the estimated benefit before modifyRiskManagement stores it.
				Map attributeMap = new HashMap(10);
				Map riskManagmentRPNMap = new HashMap(105);
				ServiceDataFunctions.fillUpdates(context, updateObject,
						serviceParams.getAutosaveFields(), attributeMap);
				riskManagmentRPNMap.putAll(attributeMap);
				boolean isXApp = false;
				if (UpdateActions.CREATE.equals(action)) {
					ServiceUtil.debug(RISKLOGGER, "CREATE Action Started");
					// Mandatory fields are checked before any object is created, so a failure here
					// leaves nothing behind.
					RiskManagementUtil.validateMandatory(context, updateObject);
					Object objectCreated = null;
					String collabSpace = null;
					DomainObject contextObject = null;
				
					// Any failure to open the context object becomes a FoundationException whose
					// text is the translated BadContext message followed by " - " and the context
					// id.
					try {
						contextObject = DomainObject.newInstance(context,
								contextOid);
					} catch (Exception e) {
						String errorMessage = PropertyUtil
								.getTranslatedValue(context, "ProgramCentral",
										"emxProjectService.Error.BadContext", context
												.getLocale());
						errorMessage = String.format("%s - %s", errorMessage,
								contextOid);
						throw new FoundationException(errorMessage);
					}
                              
					String contextObjectType = contextObject
							.getInfo(context, "type");
					contextType = contextObjectType;
					ServiceUtil.debug(RISKLOGGER, "Opportunity Context Type: "
							+ contextObjectType);
					
					ServiceUtil.dumpObjectToString(context, "OPS01",
							updateObject, "Opportunity Create Input");
					ServiceUtil.debug(RISKLOGGER, "Checking License ...");
					// The license check runs only when the context object's type is "Risk Context
					// Proxy", compared ignoring case.
					if ("Risk Context Proxy".equalsIgnoreCase(contextObjectType)) {
						// check for xApp License(s)
						RiskManagementUtil.checkLicenseXProject(context, request);
					}

					// Step: Create Opportunity and Opportunity RO
					objectCreated = RiskManagementUtil.createRO(context, updateObject,
							refType, contextId, attributeMap);
					// createRO's result is used as an object id string for both the Risk and the
					// Opportunity wrapper below.
					String objectCreatedAsString = (String) objectCreated;
					// The switch holds only a default branch, so every preferred type follows the
					// same path.
					switch (preferredOpportunityType) {

					default:
						Risk opportunityRO = new Risk(objectCreatedAsString);
						Opportunity opportunity = null;
						// The collaborative space comes from "collabSpace", falling back to
						// "project"; when one is found the context is reset to it, so the
						// Originator attribute is set under that space.
						String collabspace = DataelementMapAdapter.getDataelementValue(updateObject, "collabSpace");
						if (collabspace == null || "".equals(collabspace)) {
							collabspace = DataelementMapAdapter.getDataelementValue(updateObject, "project");
						}
						collabSpace=collabspace;
						Map opportunityInfoMap = null;
						ServiceUtil.logSecurityInfo(context, updateObject,request);
						ServiceUtil.debug(RISKLOGGER,"Create Opportunity - Using Request CS: "+ "("+ collabspace+")");

						if (collabspace != null && !"".equals(collabspace)) {
							ContextUtil.resetContext(context, null, collabspace);
							ServiceUtil.debug(RISKLOGGER,"User Role (After reset): "+ context.getRole());
						}
					try {
						if (isXApp) {
							ContextUtil.pushContext(context);
						}
						opportunityRO.setAttributeValue(context,"Originator",context.getUser());
						// Builds the create input map from the posted object and the new RO id.
						opportunityInfoMap = RiskManagementUtil._convertInputForCreateAPI(context,updateObject, opportunityRO.getId(context));
					} finally {
						if (isXApp) {
							ContextUtil.popContext(context);
						}
					}

					ServiceUtil.debug(RISKLOGGER,"Create Opportunity - created in CS: "+ collabSpace);
					RiskManagementUtil.connectContextToRiskManagement(context,opportunityRO, contextOid, collabSpace);
					// The Opportunity object is created only when the preferred type equals
					// "Opportunity" ignoring case; for any other type objectId stays "" from the
					// start of the loop and that is what gets set as the id.
					if (preferredOpportunityType.equalsIgnoreCase("Opportunity")) {
					opportunity = (new Opportunity(objectCreatedAsString)).createOpportunity(context,opportunityInfoMap);
					objectId = opportunity.getInfo(context, "physicalid");
					if (description != null && !description.isEmpty()) {
						opportunity.setDescription(context,description);
							   }
					    }
					// Writing the physical id back means the returned collection and the refresh
					// entry below carry the new id.
					updateObject.setId(objectId);
					inDataCopy.setId(objectId);
					RiskManagementUtil.handleMatrixConfiguration(context,updateObject, serviceParams);
					Map riskManagmentRPNCOPY = new HashMap();
					riskManagmentRPNCOPY = RiskManagementUtil.updateRPN(context, inDataCopy, preferredOpportunityType,objectId, serviceParams);
					// check and update CS
					collabSpace = RiskManagementUtil.checkCollabSpace(context,updateObject, true);
					if (collabSpace != null && !collabSpace.isEmpty()) {
						riskManagmentRPNCOPY.put("project", collabSpace);
					}
					// The RPN results are merged after the autosave attributes, so on a shared key
					// the RPN or project value wins.
					riskManagmentRPNMap.putAll(riskManagmentRPNCOPY);
					handleEstimatedBenefit(context, inData, riskManagmentRPNMap, action);
					RiskManagementUtil.modifyRiskManagement(context,objectId,riskManagmentRPNMap);
					ServiceUtil.debug(RISKLOGGER,String.format("Action Create: %s for TYPE: %s",action,preferredOpportunityType));
					break;

					}
				}else if (UpdateActions.MODIFY.equals(action)) {
					ServiceUtil.debug(RISKLOGGER, "MODIFY Action Started");
					// MODIFY uses the posted id and reads physicalid, name and current state in
					// one getInfo call.
					Opportunity opportunity = new Opportunity(updateObject.getId());
					String opportunityCurname = "";
					String physicalId_Opportunity="";
					String existingOpportunityName = "";
					Map riskMap = new HashMap();
					StringList selectAPI = new StringList();
					selectAPI.add("physicalid");
					selectAPI.add("name");
					selectAPI.add("current");
					riskMap = opportunity.getInfo(context, selectAPI);
					existingOpportunityName = (String) riskMap.get("name");
					opportunityCurname = (String) riskMap.get("current");
					physicalId_Opportunity=(String)riskMap.get("physicalid");
					// Name and state are changed only when a non-empty value differs from the
					// stored one; description is written whenever it is non-null, an empty string
					// included.
					if (opportunityName != null && !opportunityName.isEmpty()
							&& opportunityName.compareTo(existingOpportunityName) != 0)
						opportunity.setName(context, opportunityName);
					if (stateValue != null && !stateValue.isEmpty()
							&& stateValue.compareTo(opportunityCurname) != 0)
						opportunity.setState(context, stateValue);
					if (description != null) {
						opportunity.setDescription(context, description);
					}
					RiskContext.changeContext(context, request,updateObject);
					// handle MCS
					RiskManagementUtil.handleMatrixConfiguration(context,updateObject, serviceParams);
					// update Risk Management
					Map riskManagmentRPNCOPY = new HashMap();
					riskManagmentRPNCOPY = RiskManagementUtil.updateRPN(context, inDataCopy,preferredOpportunityType, physicalId_Opportunity, serviceParams);
					// check and update CS
					String collabSpace = RiskManagementUtil.checkCollabSpace(context,updateObject, false);
					if (collabSpace != null && !collabSpace.isEmpty()) {
						riskManagmentRPNCOPY.put("project", collabSpace);
					}
					// changeOwner receives the map before the RPN results are merged in on the
					// next line.
					RiskManagementUtil.changeOwner(context, request, updateObject,riskManagmentRPNMap, serviceParams);
					riskManagmentRPNMap.putAll(riskManagmentRPNCOPY);
					handleEstimatedBenefit(context, inData, riskManagmentRPNMap,action);
					// The stored physical id, not the posted id, identifies the object whose
					// attributes are modified.
					RiskManagementUtil.modifyRiskManagement(context,physicalId_Opportunity, riskManagmentRPNMap);
					ServiceUtil.debug(RISKLOGGER, String.format(
							"Action Complete: %s for ID: %s", action,physicalId_Opportunity));
	
				} else if (UpdateActions.DELETE.equals(action)) {
					// The message is built before deletion, from the posted id.
					String message = String.format(
							"Action Complete: %s for ID: %s", action,
							updateObject.getId());
					RiskManagementUtil.deleteRiskManagement(context,updateObject.getId(),preferredOpportunityType, "Opportunity RPN", serviceParams);
					deletionDate = null;
					ServiceUtil.debug(RISKLOGGER, message);
				}
	
				// Runs after every action, including one that matches no branch; the stub carries
				// the action, id and type that performRefresh reads back.
				Dataobject tempDataobject = inData;
				Dataobject dataobject = new Dataobject();
				dataobject.setUpdateAction(action);
				// Update ID & Type
				dataobject.setId(tempDataobject.getId());
				dataobject.setType(tempDataobject.getType());
				// Server Side Refresh
				RelateddataMapAdapter.addRelatedData(tempDataobject,
						"performRefresh", dataobject);
			}
		
		}catch (Exception e) {
			// Rethrows the same exception unchanged, so a failure stops the loop with earlier
			// objects already processed.
			throw e;
		}
		return results;
		
	}

	/**
	 * The first posted Dataobject's id is the context, so an empty collection fails at get(0). A
	 * foreign id is swapped for its proxy's id, or an empty Datacollections is returned when the
	 * proxy has no id; a context that does not exist raises FoundationUserException with the
	 * MissingContext message.
	 */
	public static Datacollections getRelatedOpportunities(Context context,ServiceParameters serviceParams) throws Exception{
		Datacollection results = null;
		HttpServletRequest request = ServiceResource.toJakarta(serviceParams.getHttpRequest());
		results = serviceParams.getDatacollection();
		String contextId =  results.getDataobjects().get(0).getId();
		ArgMap serviceArgs = serviceParams.getServiceArgs();
		serviceArgs.put("$indexBasedImages", "FALSE");
		ServiceUtil.debug(RISKLOGGER, "getRelatedOpportunities - contextId: "
				+ contextId);
		// set default return
		Datacollections resultContainers = new Datacollections();
		Datacollection programResults = null;
		Dataobject riskContextProxy = null;

		if (ServiceUtil.isForeignId(context, contextId)) {
			riskContextProxy = RiskContext.getProxyContext(context, request,contextId, null, false);
			if (riskContextProxy.getId() == null) {
				return resultContainers;
			} else {
				contextId = riskContextProxy.getId();
			}
		}

		DomainObject contextObject = DomainObject.newInstance(context,contextId);
		boolean isProgramContext = contextObject.exists(context);
			if(!isProgramContext)
			{
			String errorMessage = PropertyUtil.getTranslatedValue(context,"ProgramCentral","emxProjectService.Error.MissingContext", context.getLocale());
			throw new FoundationUserException(errorMessage);
			}
		// get Opportunities
		programResults = RiskManagementUtil.getContextObjects(context,serviceParams, programResults, contextId,"Opportunity");
		// Matches are added only when present, so a context with no opportunities yields an empty
		// container, not an empty collection.
		if (programResults != null&& !programResults.getDataobjects().isEmpty()) {
			ServiceUtil.debug(RISKLOGGER, String.format("Number of Risks:  %d",programResults.getDataobjects().size()));
			resultContainers.getDatacollections().add(programResults);
		}
		return resultContainers;
	}
		
	/**
	 * Acts only when a value or a unit was posted. The value comes from the map's "Estimated
	 * Benefit" entry and the unit from the posted input. On MODIFY, a missing part is read from
	 * the stored object. When both are present the entry becomes "value unit", e.g. "1500" and
	 * "USD" give "1500 USD"; otherwise the map is left unchanged.
	 */
	private static void handleEstimatedBenefit(Context context, Dataobject pInput, Map riskManagementRPNMap, UpdateActions action) throws FoundationException{
		String estimatedBenefitInputUnit = DataelementMapAdapter.getDataelementValue(pInput, "estimatedBenefitInputUnit");
		String estimatedBenefit = DataelementMapAdapter.getDataelementValue(pInput, "estimatedBenefit");
		if( (estimatedBenefit != null && !estimatedBenefit.isEmpty() ) || (estimatedBenefitInputUnit != null && !estimatedBenefitInputUnit.isEmpty())) {
			String estimatedBenefitOutputUnit = (String)riskManagementRPNMap.get("Estimated Benefit");
			
			if(UpdateActions.MODIFY.equals(action)) {
				// Only the missing selectables are requested, so a stored value is fetched just
				// for the part the request left out.
				List selectables = new ArrayList(2);
				if(estimatedBenefitOutputUnit == null || estimatedBenefitOutputUnit.isEmpty())
					selectables.add(SELECT_ESTIMATED_BENEFIT);
				
				if(estimatedBenefitInputUnit == null || estimatedBenefitInputUnit.isEmpty())
					selectables.add(SELECT_ESTIMATED_BENEFIT_INPUT_UNIT);
				
				if(!selectables.isEmpty()) {
					Dataobject oppObj = ObjectUtil.print(context,pInput, null, selectables, false);
					
					String outputUnit = DataelementMapAdapter.getDataelementValue(oppObj,SELECT_ESTIMATED_BENEFIT.getName());
					String inputUnit = DataelementMapAdapter.getDataelementValue(oppObj,SELECT_ESTIMATED_BENEFIT_INPUT_UNIT.getName());
					
					// A fetched value replaces the local one whenever it is not null.
					estimatedBenefitOutputUnit = outputUnit !=null ? outputUnit : estimatedBenefitOutputUnit;
					estimatedBenefitInputUnit = inputUnit !=null ? inputUnit : estimatedBenefitInputUnit;
				}
				
			}
			
			if(estimatedBenefitOutputUnit != null && !estimatedBenefitOutputUnit.isEmpty() && estimatedBenefitInputUnit != null && !estimatedBenefitInputUnit.isEmpty()) {
				riskManagementRPNMap.put("Estimated Benefit",estimatedBenefitOutputUnit + " " + estimatedBenefitInputUnit);
			}
		}
	}
	
	/**
	 * The default unit is the user's currency from PersonUtil, or "" when none is set or the
	 * lookup throws FrameworkException; the range lists the "Currency" attribute's values with
	 * that default.
	 */
	public static Range getEstimatedBenefitInputUnits(Context context,ServiceParameters serviceParams) throws FoundationException
	{
		String defaultUnit = "";
		try {
			defaultUnit = PersonUtil.getCurrency(context);
			if (defaultUnit == null || defaultUnit.isEmpty())
				defaultUnit = "";
		} catch (FrameworkException e) {
			e.printStackTrace();
		}
		Range range=RiskManagementUtil.getAttributeRange(context, "Currency", true, defaultUnit);
		return range;
	}
	/**
	 * Saves the objects through ServiceSave under "dpm.opportunity" using the "$fields" argument,
	 * then returns a new collection holding one child Dataobject per input, in input order, each
	 * with its parent set to that input.
	 */
	public static Datacollection performRefresh(Context context,
			ServiceParameters serviceParams) throws FoundationException,
			FrameworkException {
		Datacollection results = serviceParams.getDatacollection();
		Datacollection dcResults = new Datacollection();
		ArgMap serviceArgs = serviceParams.getServiceArgs();
		String props = serviceArgs.get("$fields");
		ServiceSave.getUpdatedObjects(context,"dpm.opportunity", serviceParams, props);

		for (Dataobject inDO : (List<Dataobject>) (List) results.getDataobjects()) {
			// Passes a null list under the same "performRefresh" key that updateOpportunities
			// filled.
			RelateddataMapAdapter.addRelatedData(inDO,"performRefresh", (ArrayList) null);
			Dataobject dataObject = new Dataobject();
			dataObject.setParent(inDO);
			dcResults.getDataobjects().add(dataObject);
		}
		return dcResults;
	}

}
