/*
 * Answers batched computed-property requests for work orders, their operations, production plans,
 * time constraints, asset assignments and capable resources. It turns attributes read through a
 * CRUD service into JSON object references or plain values. Most methods build one Read request
 * map per id, call add then save on a freshly obtained service, and only then read
 * getMapOfAttributesByPId, which is keyed by the requested ids. The detailed-structure methods
 * chain reads: a work order's operation ids feed per-operation reads, whose child ids become
 * references with the work order and operation ids in their paths. Only the static logger is
 * shared; each call builds its own requests and service.
 */
package com.lanvebex.enovia.xapps.dswo.V1.computed_properties;

import com.lanvebex.delmia.crud.corpus.threed_space.tools.services.DELMIACRUD3DSpaceCommonServices;
import com.lanvebex.delmia.crud.services.itf.DELCRUDResultItf;
import com.lanvebex.delmia.crud.services.itf.DELCRUDServicesItf;
import com.lanvebex.delmia.crud.services.provided.versions.DELCRUDProvidedVersions;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.contentID;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.rootID;
import com.lanvebex.enovia.xapps.annotations.version;
import com.lanvebex.enovia.xapps.dswo.V1.implementations.dswoUtility;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.BaseKind;
import com.lanvebex.platform.model.Oxid;
import com.lanvebex.platform.model.itf.nav.INavBusConnection;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.platform.model.itf.nav.INavBusProvider;
import com.lanvebex.platform.model.itf.nav.IOxIdentifiable;
import com.lanvebex.platform.model.services.IdentificationServicesProvider;
import com.lanvebex.platform.model.services.NavigationServicesProvider;

import jakarta.json.Json;
import jakarta.json.JsonObject;
import jakarta.json.JsonReader;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * Groups the computed properties as instance methods with no instance fields, so no result depends
 * on an earlier call. The public methods are bound to property names by their computedProperty
 * annotations, and the private helpers do the shared CRUD reads and the rewriting of reference
 * paths.
 */
public class dswoComputedProperties
{
	/**
	 * Shared by all methods; each call logs a name at info level and passes its arguments to
	 * entry.
	 */
	private static final XLogger _log = XLoggerFactory.getXLogger(dswoComputedProperties.class);

	/**
	 * Reads organizationalResource for each dswo:ProductionPlan id and returns one object
	 * reference per plan. The attribute must come back as a map holding physicalId and type. With
	 * a serviceName, the reference is built from that service's URL and a dsrsc:Resource path;
	 * without one, it comes from ObjectReferenceUtil using the requested version. A plan with no
	 * attributes, a non-map value or a missing key gets no entry in the result.
	 */
	@computedProperty(name="dsmvwo:program.getProductionPlanOrganizationalResource")
	public Map<String, ENOXJsonObjectBuilder> getProductionPlanOrganizationalResource (@context Context context, @version int version, List<String> ids) throws Exception
	{
		_log.info("dswoComputedProperties::getProductionPlanOrganizationalResource");
		_log.entry(context,version,ids);
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		// The same string is sent as the selected attribute and used again to read the value back
		// from the result map, so both uses must stay in step.
		String strAttCRUD = "organizationalResource";

		List<Map> crudRequestList = new ArrayList<Map>();

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		// This one list object is put into every request map built below, so all requests select
		// the same attributes and a change to it would reach all of them.
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			// Each request carries exactly one id, which is why the result of save can be looked
			// up per input id further down.
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:ProductionPlan"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		// A new service instance is obtained per call. add only queues the request maps and save
		// performs the reads, so getMapOfAttributesByPId must not be read before save.
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
                CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			// An id that the read did not return has no entry here and is skipped rather than
			// failing the whole batch.
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD);
				// Only a map value can carry the physicalId, type and serviceName entries used
				// below; any other shape is ignored.
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue;
					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();

						// With a serviceName, the reference points at the named service: the
						// source URL comes from getServiceURL, and the relative path comes from
						// constructRelativePath given the dsrsc:Resource template, the pid and an
						// empty suffix.
						if (attrValue.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString());
							String relativePath = dswoUtility.constructRelativePath(
									"/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}", pid,"");
							builder = dswoUtility.constructObjectReference(source, pid, relativePath, type);

						} else {
							// Without a serviceName, the object is referenced through
							// ObjectReferenceUtil, which also receives the requested version,
							// unlike the plain getReferencedObject used in several other methods.
							builder = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version, pid);
						}
						result.put(parentId, builder);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Builds a reference for each id straight from ObjectReferenceUtil, without any CRUD read. It
	 * is registered as getObjectReferenceSelfRoot, but the detailed-structure methods call it by
	 * its Java name as the first step, before their references get fixed paths and parent ids.
	 * Every id gets an entry, whatever getReferencedObject returns for it, and a repeated id keeps
	 * the reference made last.
	 */
	@computedProperty(name="dsmvwo:program.getObjectReferenceSelfRoot")
	public Map<String, ENOXJsonObjectBuilder> getObjectReferencesWithoutParentIds (@context Context context, List<String> ids) throws Exception
	{
		_log.info("dswoComputedProperties::getObjectReferencesWithoutParentIds");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		for(String parentId: ids) {
			result.put(parentId, ObjectReferenceUtil.getReferencedObject(context, parentId));
		}
		return result;
	}

	/**
	 * Reads the workOrders list of each production plan and returns, per plan, an array with one
	 * object reference per listed work order id, in list order. A plan whose list is missing, not
	 * a list or empty gets no entry, so a caller cannot tell an empty plan from one that was not
	 * read.
	 */
	@computedProperty(name="dsmvwo:program.getProductionPlanWorkOrders")
	public Map<String, ENOXJsonArrayBuilder> getProductionPlanWorkOrders (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getProductionPlanWorkOrders");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();

		// workOrders is expected to come back as a list of work order ids, not as a map.
		String strAttCRUD = "workOrders";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:ProductionPlan"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					// The raw value is cast to ArrayList and its elements are used as Strings, so
					// the list is expected to hold id strings.
					List<String> lstWorkOrderIDs = (ArrayList) rawAttrValue;
					if(lstWorkOrderIDs != null && !lstWorkOrderIDs.isEmpty()) {
						for (String strSubObj : lstWorkOrderIDs) {
							arrEBOMContents.add(ObjectReferenceUtil.getReferencedObject(context, strSubObj));
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}

	/**
	 * Builds, for each work order, an array with one object per operation id from
	 * workOrderOperationIds. Each object may hold the operation reference under
	 * dswo:WorkOrderOperation, plus the arrays timeConstraints, assetAssignments,
	 * primaryCapableResources and secondaryCapableResources, each filled by one of the
	 * per-operation methods below. A work order whose id list is missing or empty gets no entry.
	 */
	@computedProperty(name="dsmvwo:program.getWOWorkOrderOperationDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOWorkOrderOperationReferences (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOWorkOrderOperationReferences");
		_log.entry(context,ids);

		//Fetch Work Order IDs connected WorkOrderOperations
		List<Map> crudRequestList = new ArrayList<Map>();
		// The operation ids are read from each dswo:WorkOrder and drive every later lookup for
		// that work order.
		String strAttCRUD = "workOrderOperationIds";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstWorkOrderOperationIDs = (List) rawAttrValue;
					if(lstWorkOrderOperationIDs != null && !lstWorkOrderOperationIDs.isEmpty()) {
						// The operation references are made without a CRUD read and are then given
						// the work order id as their only parent, passed as a one-element list.
						Map<String, ENOXJsonObjectBuilder> mapOfWOOperationIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(getObjectReferencesWithoutParentIds(context, lstWorkOrderOperationIDs), Arrays.asList(parentId));
						// Each of these four calls runs its own CRUD read over the same operation
						// ids. A batch of N work orders that all have operations therefore costs
						// one read above plus four reads per work order.
						Map<String, ENOXJsonArrayBuilder> mapOfWOOperationtarget_TimeConstraintDetailedStructures = getWOOPTimeConstraintDetailedStructures(context,lstWorkOrderOperationIDs);
						Map<String, ENOXJsonArrayBuilder> mapOfWOOperationtarget_AssetAssignmentDetailedStructures = getWOOPAssetAssignmentDetailedStructures(context,lstWorkOrderOperationIDs);
						Map<String, ENOXJsonArrayBuilder> mapOfWOOperationtarget_PrimaryCapableResourceDetailedStructures = getWOOPPrimaryCapableResourceDetailedStructures(context,lstWorkOrderOperationIDs);
						Map<String, ENOXJsonArrayBuilder> mapOfWOOperationtarget_SecondaryCapableResourceDetailedStructures = getWOOPSecondaryCapableResourceDetailedStructures(context,lstWorkOrderOperationIDs);

						// The list is raw, so each id is an Object and is turned into a String
						// before every lookup, to match the String keys of the maps returned
						// above.
						for (Object strWOOperationID : lstWorkOrderOperationIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objWOOPIDRep = mapOfWOOperationIDs.get(strWOOperationID.toString());
							// A key is added only when that lookup found something. The object is
							// still appended to the array when all five lookups miss, so the array
							// holds one entry per operation id, in list order.
							if(objWOOPIDRep!= null)
								objWOOperationBuilder.add("dswo:WorkOrderOperation",objWOOPIDRep);

							ENOXJsonArrayBuilder objWOOPTimeConstraintBuilder = mapOfWOOperationtarget_TimeConstraintDetailedStructures.get(strWOOperationID.toString());
							if(objWOOPTimeConstraintBuilder!= null)
								objWOOperationBuilder.add("timeConstraints",objWOOPTimeConstraintBuilder);

							ENOXJsonArrayBuilder objWOOPAssetAssignmentBuilder = mapOfWOOperationtarget_AssetAssignmentDetailedStructures.get(strWOOperationID.toString());
							if(objWOOPAssetAssignmentBuilder!= null)
								objWOOperationBuilder.add("assetAssignments",objWOOPAssetAssignmentBuilder);

							ENOXJsonArrayBuilder objWOOPPrimaryCapableResourceBuilder = mapOfWOOperationtarget_PrimaryCapableResourceDetailedStructures.get(strWOOperationID.toString());
							if(objWOOPPrimaryCapableResourceBuilder!= null)
								objWOOperationBuilder.add("primaryCapableResources",objWOOPPrimaryCapableResourceBuilder);

							ENOXJsonArrayBuilder objWOOPSecondaryCapableResourceBuilder = mapOfWOOperationtarget_SecondaryCapableResourceDetailedStructures.get(strWOOperationID.toString());
							if(objWOOPSecondaryCapableResourceBuilder!= null)
								objWOOperationBuilder.add("secondaryCapableResources",objWOOPSecondaryCapableResourceBuilder);

							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}
		}

		return mapOfParentRep;
	}

	/**
	 * Returns, for each work order, an array wrapping its timeConstraintIds as dswo:TimeConstraint
	 * references. The references pass through three stages: plain references from
	 * getObjectReferencesWithoutParentIds, then a fixed type and a path with one work order
	 * placeholder, then the work order id filled in as the single parent. A work order with no
	 * list or an empty one gets no entry.
	 */
	@computedProperty(name="dsmvwo:program.getWOTimeConstraintDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOTimeConstraintDetailedStructures (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOTimeConstraintDetailedStructures");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "timeConstraintIds";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstTimeConstrainIDs = (List) rawAttrValue;
					if(lstTimeConstrainIDs != null && !lstTimeConstrainIDs.isEmpty()) {
						// The order of the stages matters: the path template must be set before
						// fillObjectReferencesRelativeParentIds receives the parent list. A time
						// constraint whose plain reference lacks an identifier is left out by the
						// template stage.
						Map<String, ENOXJsonObjectBuilder> mapOfTimeConstainIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(fillObjectReferencesRelativePath_WorkOrderTimeConstraint(context,getObjectReferencesWithoutParentIds(context, lstTimeConstrainIDs)), Arrays.asList(parentId));
						// Every id in the list adds one object to the array, empty when no
						// reference was found, so the array length equals the number of listed
						// ids.
						for (Object strTimeConstraintID : lstTimeConstrainIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objTimeConstraintIDRep = mapOfTimeConstainIDs.get(strTimeConstraintID.toString());
							if(objTimeConstraintIDRep!= null)
								objWOOperationBuilder.add("dswo:TimeConstraint",objTimeConstraintIDRep);
							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}

	/**
	 * Returns, per work order operation, an array wrapping its timeConstraintIds as
	 * dswo:TimeConstraint references whose paths name both the parent work order and the
	 * operation. Unlike most public methods, its context parameter carries no context annotation.
	 * getWOWorkOrderOperationReferences calls it directly with its own context and operation ids.
	 */
	@computedProperty(name="dsmvwo:program.getWOOPTimeConstraintDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOOPTimeConstraintDetailedStructures (Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOOPTimeConstraintDetailedStructures");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "timeConstraintIds";
		String strAttCRUDParent = "Parent_Work_Order_Of_Work_Order_Operation";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		// Both attributes are selected in the same request, so each operation's list of time
		// constraints and its parent work order come from one read.
		lstSelectAttrs.add(strAttCRUDParent);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstTimeConstrainIDs = (List) rawAttrValue;
					if(lstTimeConstrainIDs != null && !lstTimeConstrainIDs.isEmpty()) {
						Map<String, ENOXJsonObjectBuilder> mapOfTimeConstainIDs =  fillObjectReferencesRelativePath_WorkOrderOperationTimeConstraint(context,getObjectReferencesWithoutParentIds(context, lstTimeConstrainIDs));
						// The parent work order attribute is read without a null check, so an
						// operation that has time constraints is expected to carry its parent work
						// order too.
						String parentWOID = attrValueMap.get(strAttCRUDParent).toString();
						List<String> lstIDs = new ArrayList<String>();
						// The ids go in work order first and operation second. This is the same
						// order as the two {pid} segments in the path set by
						// fillObjectReferencesRelativePath_WorkOrderOperationTimeConstraint.
						lstIDs.add(parentWOID);
						lstIDs.add(parentId);
						mapOfTimeConstainIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(mapOfTimeConstainIDs, lstIDs);
						for (Object strTimeConstraintID : lstTimeConstrainIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objTimeConstraintIDRep = mapOfTimeConstainIDs.get(strTimeConstraintID.toString());
							if(objTimeConstraintIDRep!= null)
								objWOOperationBuilder.add("dswo:TimeConstraint",objTimeConstraintIDRep);
							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}

	/**
	 * Follows the same flow as the operation time-constraint method, applied to
	 * assetAssignmentIds. References get the ExecAllocatedResourceLink type, a path with work
	 * order and operation placeholders, and then the parent ids. Each is wrapped under
	 * dswo:AssetAssignment in an array per operation, and operations with no assignments get no
	 * entry.
	 */
	@computedProperty(name="dsmvwo:program.getWOOPAssetAssignmentDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOOPAssetAssignmentDetailedStructures (Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOOPAssetAssignmentDetailedStructures");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "assetAssignmentIds";
		String strAttCRUDParent = "Parent_Work_Order_Of_Work_Order_Operation";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		lstSelectAttrs.add(strAttCRUDParent);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstAssetAssignmentIDs = (List) rawAttrValue;
					if(lstAssetAssignmentIDs != null && !lstAssetAssignmentIDs.isEmpty()) {
						Map<String, ENOXJsonObjectBuilder> mapOfAssetAssignmentIDs =  fillObjectReferencesRelativePath_WorkOrderOperationAssetAssignment(context,getObjectReferencesWithoutParentIds(context, lstAssetAssignmentIDs));
						// Read without a null check, so an operation with asset assignments is
						// expected to have its parent work order attribute as well.
						String parentWOID = attrValueMap.get(strAttCRUDParent).toString();
						List<String> lstIDs = new ArrayList<String>();
						lstIDs.add(parentWOID);
						lstIDs.add(parentId);
						// The list holds the parent work order, then the operation, lining up with
						// the two placeholders of the asset assignment path in the order they
						// appear.
						mapOfAssetAssignmentIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(mapOfAssetAssignmentIDs, lstIDs);
						for (Object strAssetAssignmentID : lstAssetAssignmentIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objAssetAssignmentIDRep = mapOfAssetAssignmentIDs.get(strAssetAssignmentID.toString());
							if(objAssetAssignmentIDRep!= null)
								objWOOperationBuilder.add("dswo:AssetAssignment",objAssetAssignmentIDRep);
							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}

	/**
	 * Returns the minimum start date and its description for each operation id; the suffix "User"
	 * picks which attribute pair getMinStartDateResponse reads.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationMinStartDateUser")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationMinStartDateUser(@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationMinStartDateUser");
		_log.entry(context,ids);

		return getMinStartDateResponse(context, ids,"User"); 

	}

	/**
	 * Uses the same flow as the User variant, with the suffix "Auto", which selects a different
	 * attribute pair.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationMinStartDateAuto")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationMinStartDateAuto(@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationMinStartDateAuto");
		_log.entry(context,ids);

		return getMinStartDateResponse(context, ids,"Auto"); 

	}

	/**
	 * Uses the same flow, with the suffix "RawMaterial".
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationMinStartDateRawMaterial")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationMinStartDateRawMaterial(@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationMinStartDateAuto");
		_log.entry(context,ids);

		return getMinStartDateResponse(context, ids,"RawMaterial"); 

	}

	/**
	 * Uses the same flow, with the suffix "SemiFinished".
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationMinStartDateSemiFinished")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationMinStartDateSemiFinished(@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationMinStartDateAuto");
		_log.entry(context,ids);

		return getMinStartDateResponse(context, ids,"SemiFinished"); 

	}

	/**
	 * Reads two attributes through the XCRS select service rather than the CRUD service. For each
	 * id that has either one set, it returns an object with minStartDate and description. The
	 * attribute names are assembled from strOpType, so the caller's suffix must match an existing
	 * attribute pair.
	 */
	private Map<String, ENOXJsonObjectBuilder> getMinStartDateResponse(Context context, List<String> ids, String strOpType) throws ENOXException {

		_log.info("dswoComputedProperties::getMinStartDateResponse");
		_log.entry(context,ids);
		IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
		ENOXContext xCtx = ENOXContextManager.getContextManager().getXContext(context);
		// For strOpType "Auto", the selects are
		// attribute[DELLmiMinStartDateAuto.V_MinStartDateAuto] and
		// attribute[DELLmiMinStartDateAuto.V_DescriptionAuto].
		String defaultAttr = "attribute[DELLmiMinStartDate"+strOpType+".V_MinStartDate"+strOpType+"]";
		String defaultAttr_Desc = "attribute[DELLmiMinStartDate"+strOpType+".V_Description"+strOpType+"]";
		Map<String, Map<String, Object>> ret =  xcrs.getObjectFromSelects(xCtx,ids,Arrays.asList(defaultAttr, defaultAttr_Desc));

		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		for(String id :ids){

			// Every requested id is expected to be present in ret, since attrs is used without a
			// null check.
			Map<String, Object> attrs = ret.get(id);

			Object strMinStartDateList = attrs.get(defaultAttr);
			Map<String, String> keysVal = new HashMap<String, String>();
			if (strMinStartDateList != null) {

				// Select values come back as lists; only the first element is used, and an empty
				// list leaves that key out.
				List<String> listMinStartDate =  (List)strMinStartDateList;
				if (!listMinStartDate.isEmpty()) {
					keysVal.put("minStartDate", listMinStartDate.get(0).toString()); 
				}
			}

			Object strDescList = attrs.get(defaultAttr_Desc);
			if (strDescList != null) {

				List<String> listDesc =  (List)strDescList;
				if (!listDesc.isEmpty()) {
					keysVal.put("description", listDesc.get(0).toString());
				}
			}

			// An id with neither value set gets no entry, rather than an empty object.
			if (!keysVal.isEmpty()) {
				ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder(keysVal);
				result.put(id, builder);
			}


		}

		return result;

	}

	/**
	 * Sends one Read request per id for SERIALIZED_FROM on the given type and returns the save
	 * result as is. No status is checked here, so callers read getMapOfAttributesByPId directly
	 * and treat a missing id as having no data.
	 */
	private DELCRUDResultItf getGenericSerializedFrom(Context context, List<String> ids, String strType) throws Exception {
		_log.info("dswoComputedProperties::getGenericSerializedFrom");
		_log.entry(context,ids,strType);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "SERIALIZED_FROM";

		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			// Each request gets its own one-element attribute list here, unlike the shared list
			// used in the public read methods.
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, Arrays.asList((Object)strAttCRUD));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)strType));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		return resultItf;
	}

	/**
	 * Maps each input id to the physical id of a specified occurrence that its operation instances
	 * were serialized from. For each id, it resolves the object and collects the physical ids of
	 * its DELLmiExecHeaderOperationInstance where-used connections. It then reads SERIALIZED_FROM
	 * for all of them in one CRUD call as dswo:WorkOrderOperation and credits each occurrence
	 * found back to the originating input id. Ids that do not resolve to a business object, or
	 * whose instances carry no occurrence, get no entry.
	 */
	@computedProperty(name="dsmvwo:program.getSerializedFromOperationInstanceId")
	public Map<String, String> getSerializedFromOperationInstanceId (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getSerializedFromOperationInstanceId");
		_log.entry(context,ids);

		Map<String, String> result = new HashMap<String, String>();
		INavBusProvider provider=NavigationServicesProvider.getNavBusProvider();
		List<String> lstWOOPInstIDs = new ArrayList<String>();
		Map<String, String> mapInstToInputId = new HashMap<String, String>();
		for(String parentId: ids) {
			// Only ids that resolve to an oxid of kind businessobject are followed; anything else
			// contributes no instances.
			Oxid oxid = IdentificationServicesProvider.getOxidService().getOxidFromPid(context, parentId);
			if (oxid != null) {
				_log.debug("Debug : oxid  = {}" ,oxid.getKind() );
				_log.debug("Debug : oxid  = {}" ,oxid.getType() );
			}

			if ((oxid != null) && (oxid.getKind() == BaseKind.businessobject )) {
				INavBusObject navBusRef=provider.createNavBusObject(context,oxid);
				_log.debug("Debug : navBusRef  = {}" ,navBusRef );
				if (navBusRef != null) {
					// Every instance connection found is collected into one flat list across all
					// input ids, and each instance is mapped back to the input id it came from.
					List<INavBusConnection> lstInst = DELMIACRUD3DSpaceCommonServices.whereUsed(context, parentId, "DELLmiExecHeaderOperationInstance");
					_log.debug("Debug : lstInst  = {}" ,lstInst );
					int lstInstSize = lstInst.size();
					if (lstInstSize > 0) {
						_log.debug("Debug : lstInstSize  = {}" ,lstInstSize );
						Iterator<INavBusConnection> itrLstInst = lstInst.iterator();

						while (itrLstInst.hasNext()) {
							INavBusConnection conFromOp = itrLstInst.next();
							// The connection is cast to IOxIdentifiable to read its physical id,
							// which is the id used for the batched read below.
							String sPhysicalID=((IOxIdentifiable)conFromOp).getOxid().getPhysicalid();
							_log.debug("Debug : sPhysicalID  = {}" ,sPhysicalID );
							lstWOOPInstIDs.add(sPhysicalID);
							// If two input ids reach the same instance, the input id handled later
							// owns that instance.
							mapInstToInputId.put(sPhysicalID, parentId);
						}

					}					
				}      

			}
		}

		// All instances of all input ids go into one read; when no instance was found, the list is
		// empty and the read is sent with no requests.
		DELCRUDResultItf resultItf = getGenericSerializedFrom(context, lstWOOPInstIDs, "dswo:WorkOrderOperation");
		Map<String, Map<String, Object>> idAttrMap = resultItf.getMapOfAttributesByPId();
		_log.debug("Debug : idAttrMap = {}", idAttrMap);
		int i=0;
		for (String objId : lstWOOPInstIDs) {
			_log.debug("Debug : objId = {}", objId);
			Map<String, Object> responseAttrs = idAttrMap.get(objId);
			_log.debug("Debug : responseAttrs = {}", responseAttrs);
			if (responseAttrs != null) {
				Object attr = responseAttrs.get("SERIALIZED_FROM");
				_log.debug("Debug : attr = {}", attr);
				if(attr != null && attr instanceof Map) {
					Map<String,Object> serializedFromObjMap = (Map) attr;
					_log.debug("Debug : serializedFromObjMap = {}", serializedFromObjMap);
					// SPECIFIED_OCCURRENCE is expected to be a list of maps, each of which may
					// hold a physicalId.
					if (serializedFromObjMap.containsKey("SPECIFIED_OCCURRENCE")) {
						List<Map<String, String>> occList = (List<Map<String, String>>) serializedFromObjMap.get("SPECIFIED_OCCURRENCE");				
						_log.debug("Debug : occList = {}", occList);
						if(occList != null && !occList.isEmpty()) {
							for( Map<String, String> occObjMap : occList) {
								_log.debug("Debug : occObjMap = {}", occObjMap);
								if (occObjMap.containsKey("physicalId")) {
									String occPhysicalId = occObjMap.get("physicalId").toString();
									// Each instance is credited to the input id it was found
									// from. With several specified occurrences, the last one with
									// a physicalId wins for that id.
									result.put(mapInstToInputId.get(objId), occPhysicalId);
								}
							}
						}
					}

				}
				i++;
			}
		}

		return result;
	}



	/**
	 * Returns, per work order, an object whose dsprcs:MfgProcess member references the object
	 * named in the OBJECT_REFERENCE part of its SERIALIZED_FROM attribute. The reference needs
	 * physicalId and type. With a serviceName, it is built from that service's URL and the public
	 * resource URI for the type; otherwise it comes from ObjectReferenceUtil. A work order missing
	 * any of these pieces gets no entry.
	 */
	@computedProperty(name="dsmvwo:program.getSerializedFrom")
	public Map<String, ENOXJsonObjectBuilder> getSerializedFrom(@context Context context, List<String> ids) throws Exception
	{
		_log.info("dswoComputedProperties::getSerializedFrom");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		DELCRUDResultItf resultItf = getGenericSerializedFrom(context, ids, "dswo:WorkOrder");

		Map<String, Map<String, Object>> idAttrMap = resultItf.getMapOfAttributesByPId();
		for (String objId : ids) {
			Map<String, Object> responseAttrs = idAttrMap.get(objId);
			if (responseAttrs == null)
				continue;

			Object attr = responseAttrs.get("SERIALIZED_FROM");
			if(attr != null && attr instanceof Map) {
				Map serializedFromMap = (Map) attr;
				ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
				if (serializedFromMap.containsKey("OBJECT_REFERENCE")) {

					ENOXJsonObjectBuilder builder2 = new ENOXJsonObjectBuilder();
					Map objRefMap = (Map) serializedFromMap.get("OBJECT_REFERENCE");

					if (objRefMap.containsKey("physicalId")  && objRefMap.containsKey("type") ) {
						String strSerializedFromPID = objRefMap.get("physicalId").toString();
						String strSerializedFromType = objRefMap.get("type").toString();

						if (objRefMap.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, objRefMap.get("serviceName").toString());
							String relativePath = "";
							// The path template is looked up for the referenced type as a business
							// object, then filled with its pid and an empty suffix.
							relativePath = dswoUtility.constructRelativePath(dswoUtility.getPublicResourceURI(context, strSerializedFromType, 
									BaseKind.businessobject), strSerializedFromPID,"");
							builder2 = dswoUtility.constructObjectReference(source, strSerializedFromPID, relativePath, strSerializedFromType);

						} else {
							builder2 = ObjectReferenceUtil.getReferencedObject(context, strSerializedFromPID);
						}

						builder.add("dsprcs:MfgProcess",builder2);
						result.put(objId, builder);
					}
				}
			}

		}

		return result;
	}



	/**
	 * Reads serializedItemId for each work order and returns a reference to that item. With a
	 * serviceName, the object holds only source, identifier and type, with no relativePath;
	 * otherwise ObjectReferenceUtil supplies the whole reference. A work order whose value is not
	 * a map with physicalId and type gets no entry.
	 */
	@computedProperty(name="dsmvwo:program.getBuild")
	public Map<String, ENOXJsonObjectBuilder> getBuild(@context Context context, List<String> ids) throws Exception
	{

		_log.info("dswoComputedProperties::getSerializedFrom");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "serializedItemId";

		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, Arrays.asList((Object)strAttCRUD));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue; 

					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();

						if (attrValue.containsKey("serviceName")) {
							builder.add("source",dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString()));
							builder.add("identifier",pid);
							builder.add("type",type);
						} else {
							builder = ObjectReferenceUtil.getReferencedObject(context, pid);
						}
						result.put(parentId, builder);
					}
				}
			}
		}

		return result;
	}


	/**
	 * Reads mfgItemId for each work order and returns a reference to it. With a serviceName, the
	 * object is assembled field by field from source, identifier, a relativePath taken from the
	 * type's public resource URI, and type. Without one, the reference comes from
	 * ObjectReferenceUtil.
	 */
	@computedProperty(name="dsmvwo:program.getScopeLink")
	public Map<String, ENOXJsonObjectBuilder> getScopeLink(@context Context context, List<String> ids) throws Exception
	{

		_log.info("dswoComputedProperties::getScopeLink");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "mfgItemId";

		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, Arrays.asList((Object)strAttCRUD));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue; 
					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();


						if (attrValue.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString());
							String relativePath = dswoUtility.constructRelativePath(dswoUtility.getPublicResourceURI(context, type, 
									BaseKind.businessobject), pid,"");
							builder.add("source",source);
							builder.add("identifier",pid);
							builder.add("relativePath",relativePath);
							builder.add("type",type);
						} else {
							builder = ObjectReferenceUtil.getReferencedObject(context, pid);
						}
						result.put(parentId, builder);
					}
				}
			}
		}

		return result;
	}

	/**
	 * Reads the To_IDs attribute of each dswo:TimeConstraint and returns a reference to the
	 * constrained object. Only a single String value is handled; a list or a map yields no entry.
	 * The reference comes from getTimeConstraintConstrainedReferencedObject and may be null, in
	 * which case the id is mapped to null rather than left out.
	 */
	@computedProperty(name="dsmvwo:program.getTimeConstraintConstrainedObject")
	public Map<String, ENOXJsonObjectBuilder> getTimeConstraintConstrainedObject (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getTimeConstraintConstrainedObject");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();

		String strAttCRUD = CommonCRUDProvider.To_IDs.toString();

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:TimeConstraint"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonObjectBuilder> mapOfParentRep = new HashMap<String, ENOXJsonObjectBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof String) {
					mapOfParentRep.put(parentId, getTimeConstraintConstrainedReferencedObject(context,rawAttrValue.toString()));		
				}			
			}
		} 
		return mapOfParentRep;
	}

	/**
	 * Returns the reference for the constrained object, rewriting its relative path when the path
	 * still holds a {pid} placeholder for a parent. The object is read as a
	 * dswo:WorkOrderOperation to find its parent work order, and the parent's relativePath is
	 * joined with the tail of the object's path. If the CRUD read returns nothing for the id, the
	 * result is null. If the parent value is missing, or the parent reference has no relativePath,
	 * the unmodified reference is returned.
	 */
	private ENOXJsonObjectBuilder getTimeConstraintConstrainedReferencedObject (@context Context context, String strTimeConstraintID) throws Exception 
	{

		_log.info("dswoComputedProperties::getTimeConstraintConstrainedReferencedObject");
		_log.entry(context,strTimeConstraintID);
		ENOXJsonObjectBuilder resultRep =  ObjectReferenceUtil.getReferencedObject(context, strTimeConstraintID);
		JsonObject jsonResult = ENOXMiscTools.getJsonObject(resultRep.getJSONObjectString());
		// A reference whose path has no placeholder already points at the object directly and is
		// returned unchanged, without a CRUD read.
		if (jsonResult.containsKey("relativePath") && (jsonResult.getString("relativePath").contains("{pid}")) ) {
			//Fetch the parent Work Order of the constrained Work Order Operation
			List<Map> crudRequestList = new ArrayList<Map>();
			String strAttCRUD = "Parent_Work_Order_Of_Work_Order_Operation".toString();
			//Select_Attrs
			List<Object> lstSelectAttrs = new ArrayList<Object>();
			lstSelectAttrs.add(strAttCRUD);
			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			// Despite the parameter name, the id here is the constrained object's id, read as a
			// work order operation.
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)strTimeConstraintID));
			crudRequestList.add(crudValuesMap);

			DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
					CommonCRUDProvider.DB_3DSpace, context);
			crudServices.add(crudRequestList);
			DELCRUDResultItf resultItf = crudServices.save();
			Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
			Map<String, Object> attrValueMap = mapOfWOAttr.get(strTimeConstraintID);

			if(attrValueMap == null) {
				return null;
			}
			Object rawAttrValue = attrValueMap.get(strAttCRUD); 
			if(rawAttrValue != null && rawAttrValue instanceof String) {
				//Fetch Parent Object Info
				ENOXJsonObjectBuilder resultRépreParent =  ObjectReferenceUtil.getReferencedObject(context, rawAttrValue.toString());
				JsonObject jsonParentresult = ENOXMiscTools.getJsonObject(resultRépreParent.getJSONObjectString());
				if (jsonParentresult.containsKey("relativePath"))
					resultRep = dswoUtility.constructObjectReference(jsonResult.getString("source"), jsonResult.getString("identifier"), jsonParentresult.getString("relativePath")+jsonResult.getString("relativePath").split("\\{pid\\}")[1], jsonResult.getString("type"));		
			}			
		}

		return resultRep;
	}

	/**
	 * Reads flowType for each time constraint and returns it as a plain string; non-String values
	 * and unread ids are left out.
	 */
	@computedProperty(name="dsmvwo:program.getTimeConstraintFlowType")
	public Map<String, String> getTimeConstraintFlowType (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getTimeConstraintFlowType");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();

		String strAttCRUD = "flowType".toString();

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:TimeConstraint"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, String> mapOfParentRep = new HashMap<String, String>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof String) {
					mapOfParentRep.put(parentId, rawAttrValue.toString());		
				}			
			}
		} 
		return mapOfParentRep;
	}

	/**
	 * Returns the work order quantity as an object of value, magnitude and unit. It uses the
	 * checked CRUD helper, so a failed add or save raises an exception instead of giving an empty
	 * map.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderQuantity")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderQuantity (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderQuantity");
		_log.entry(context,ids);
		String strCRUDAttr = "quantity";
		String strCRUDType = "dswo:WorkOrder";
		List<String> lstSelectAttrs = new ArrayList<String>();
		lstSelectAttrs.add(strCRUDAttr);
		Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD = getAttributesFromCRUD(context, strCRUDType, ids, lstSelectAttrs);
		return constructQuantityResponseFromCRUDAttributesMap(mapOfAllAttrsFromCRUD, strCRUDAttr, ids);
	}

	/**
	 * Returns the same quantity shape for the operation's quantityToBeProducedPerTime attribute.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationQuantityToBeProducedPerTime")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationQuantityToBeProducedPerTime (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationQuantityToBeProducedPerTime");
		_log.entry(context,ids);
		String strCRUDAttr = "quantityToBeProducedPerTime";
		String strCRUDType = "dswo:WorkOrderOperation";
		List<String> lstSelectAttrs = new ArrayList<String>();
		lstSelectAttrs.add(strCRUDAttr);
		Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD = getAttributesFromCRUD(context, strCRUDType, ids, lstSelectAttrs);
		return constructQuantityResponseFromCRUDAttributesMap(mapOfAllAttrsFromCRUD, strCRUDAttr, ids);
	}

	/**
	 * Returns the same quantity shape for the operation's initialQuantity attribute.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationInitialQuantity")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationInitialQuantity (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationInitialQuantity");
		_log.entry(context,ids);
		String strCRUDAttr = "initialQuantity";
		String strCRUDType = "dswo:WorkOrderOperation";
		List<String> lstSelectAttrs = new ArrayList<String>();
		lstSelectAttrs.add(strCRUDAttr);
		Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD = getAttributesFromCRUD(context, strCRUDType, ids, lstSelectAttrs);
		return constructQuantityResponseFromCRUDAttributesMap(mapOfAllAttrsFromCRUD, strCRUDAttr, ids);
	}

	/**
	 * Returns the same quantity shape for the operation's remainingQuantity attribute.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationRemainingQuantity")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationRemainingQuantity (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationRemainingQuantity");
		_log.entry(context,ids);
		String strCRUDAttr = "remainingQuantity";
		String strCRUDType = "dswo:WorkOrderOperation";
		List<String> lstSelectAttrs = new ArrayList<String>();
		lstSelectAttrs.add(strCRUDAttr);
		Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD = getAttributesFromCRUD(context, strCRUDType, ids, lstSelectAttrs);
		return constructQuantityResponseFromCRUDAttributesMap(mapOfAllAttrsFromCRUD, strCRUDAttr, ids);
	}

	/**
	 * Returns the same quantity shape for the operation's completedQuantity attribute.
	 */
	@computedProperty(name="dsmvwo:program.getWorkOrderOperationCompletedQuantity")
	public Map<String, ENOXJsonObjectBuilder> getWorkOrderOperationCompletedQuantity (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationCompletedQuantity");
		_log.entry(context,ids);
		String strCRUDAttr = "completedQuantity";
		String strCRUDType = "dswo:WorkOrderOperation";
		List<String> lstSelectAttrs = new ArrayList<String>();
		lstSelectAttrs.add(strCRUDAttr);
		Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD = getAttributesFromCRUD(context, strCRUDType, ids, lstSelectAttrs);
		return constructQuantityResponseFromCRUDAttributesMap(mapOfAllAttrsFromCRUD, strCRUDAttr, ids);
	}

	/**
	 * Copies only the value, magnitude and unit keys of each id's quantity attribute into a JSON
	 * object. For example, a value map {value=5, unit=kg} becomes an object with value 5 and unit
	 * kg and no magnitude. The attribute value is expected to be a HashMap. An id whose object
	 * ends up empty, because the value is missing or holds none of the three keys, gets no entry.
	 */
	private HashMap<String, ENOXJsonObjectBuilder> constructQuantityResponseFromCRUDAttributesMap(Map<String, Map<String, Object>> mapOfAllAttrsFromCRUD, String strCRUDAttr, List<String> ids) 
	{
		_log.info("dswoComputedProperties::constructQuantityResponseFromCRUDAttributesMap");
		_log.entry(mapOfAllAttrsFromCRUD,strCRUDAttr,ids);
		HashMap<String, ENOXJsonObjectBuilder> mapOfParentRep = new HashMap<String, ENOXJsonObjectBuilder>();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfAllAttrsFromCRUD.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValueQuantity = attrValueMap.get(strCRUDAttr); 
				ENOXJsonObjectBuilder objBuilder = new ENOXJsonObjectBuilder();
				if(rawAttrValueQuantity != null) {
					HashMap<String,Object> mapOfAttrValueQuantity = (HashMap<String, Object>) rawAttrValueQuantity;
					if(mapOfAttrValueQuantity.containsKey("value")) {
						objBuilder.add("value",mapOfAttrValueQuantity.get("value"));
					}
					if(mapOfAttrValueQuantity.containsKey("magnitude")) {
						objBuilder.add("magnitude",mapOfAttrValueQuantity.get("magnitude"));	
					}
					if(mapOfAttrValueQuantity.containsKey("unit")) {
						objBuilder.add("unit",mapOfAttrValueQuantity.get("unit"));	
					}
				}				
				if (!objBuilder.isEmpty()) {
					mapOfParentRep.put(parentId, objBuilder);
				}
			}
		}
		return mapOfParentRep;
	}

	/**
	 * Runs one Read request per id for the given type and attributes and returns the attributes
	 * keyed by id. Unlike the inline reads elsewhere, it checks both the add and the save status.
	 * It throws with the service's message when either is not CRUD_SUCCESS, so a failed call
	 * surfaces as an exception.
	 */
	private Map<String, Map<String, Object>> getAttributesFromCRUD(Context context, String strCRUDType, List<String> ids, List<String> lstSelectAttrs) throws Exception {

		List<Map> crudRequestList = new ArrayList<Map>();
		_log.info("dswoComputedProperties::getAttributesFromCRUD");
		_log.entry(context,strCRUDType,ids, lstSelectAttrs);
		//Select_Attrs

		for(String parentId:ids) {
			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			// Each request gets its own copy of the attribute list, so the requests share no list
			// object.
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, new ArrayList<Object>(lstSelectAttrs));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)strCRUDType));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		DELCRUDResultItf addResultItf = crudServices.add(crudRequestList);
		// The add status is checked before save runs, so a rejected request list stops the call
		// before any read is attempted.
		if (!addResultItf.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
			throw new Exception("CRUD add failed with error message: " + addResultItf.getStatusMessage());
		}
		DELCRUDResultItf saveResultItf = crudServices.save();
		if (!saveResultItf.getStatusCode().equals(DELCRUDResultItf.CRUDStatusCode.CRUD_SUCCESS)) {
			throw new Exception("CRUD Save failed with error message: " + saveResultItf.getStatusMessage());
		}

		return saveResultItf.getMapOfAttributesByPId();
	}

	/**
	 * Reads the resource of each dswo:AssetAssignment and returns a reference to it, built like
	 * the production plan's organizational resource. That means a dsrsc:Resource path on the named
	 * service when serviceName is given, or the version-aware ObjectReferenceUtil lookup
	 * otherwise.
	 */
	@computedProperty(name="dsmvwo:program.getAssetAssignmentResource")
	public Map<String, ENOXJsonObjectBuilder> getAssetAssignmentResource (@context Context context, @version int version,List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getAssetAssignmentResource");
		_log.entry(context,version,ids);

		String strAttCRUD = "resource";

		List<Map> crudRequestList = new ArrayList<Map>();

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:AssetAssignment"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> mapOfParentRep = new HashMap<String, ENOXJsonObjectBuilder>();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue; 
					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();
						if (attrValue.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString());
							String relativePath = dswoUtility.constructRelativePath(
									"/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}", pid,"");
							builder = dswoUtility.constructObjectReference(source, pid, relativePath, type);

						} else {
							builder = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version, pid);
						}
						mapOfParentRep.put(parentId, builder);
					}
				}		
			}
		}

		return mapOfParentRep;
	}



	/**
	 * Reads assetContext for each work order and returns a reference to it. The serviceName branch
	 * matches the asset assignment resource, but the fallback uses getReferencedObject, which
	 * takes no version.
	 */
	@computedProperty(name="dsmvwo:program.getAssetContext")
	public Map<String, ENOXJsonObjectBuilder> getAssetContext (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getAssetContext");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> mapOfParentRep = new HashMap<String, ENOXJsonObjectBuilder>();
		List<Map> crudRequestList = new ArrayList<Map>();

		String strAttCRUD = "assetContext";

		//Select_Attrs
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, Arrays.asList((Object)strAttCRUD));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue; 
					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();
						if (attrValue.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString());
							String relativePath = dswoUtility.constructRelativePath(
									"/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}", pid,"");
							builder = dswoUtility.constructObjectReference(source, pid, relativePath, type);

						} else {
							builder = ObjectReferenceUtil.getReferencedObject(context, pid);
						}
						mapOfParentRep.put(parentId, builder);
					}
				}		
			}

		}


		return mapOfParentRep;
	}


	/**
	 * Reads assignedWorkCenter for each work order operation and returns a reference built the
	 * same way as the asset context, with a dsrsc:Resource path when the value names a service.
	 */
	@computedProperty(name="dsmvwo:program.getAssignedWorkCenter")
	public Map<String, ENOXJsonObjectBuilder> getAssignedWorkCenter (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getAssignedWorkCenter");
		_log.entry(context,ids);
		Map<String, ENOXJsonObjectBuilder> mapOfParentRep = new HashMap<String, ENOXJsonObjectBuilder>();

		List<Map> crudRequestList = new ArrayList<Map>();

		String strAttCRUD = "assignedWorkCenter";

		//Select_Attrs
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, Arrays.asList((Object)strAttCRUD));
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof Map) {
					Map<String, String> attrValue = (Map<String, String>) rawAttrValue; 
					if(attrValue.containsKey("physicalId") && attrValue.containsKey("type")) {

						ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
						String pid  = attrValue.get("physicalId").toString();
						String type = attrValue.get("type").toString();
						if (attrValue.containsKey("serviceName")) {
							String source = dswoUtility.getServiceURL(context, attrValue.get("serviceName").toString());
							String relativePath = dswoUtility.constructRelativePath(
									"/resources/v1/modeler/dsrsc/dsrsc:Resource/{pid}", pid,"");
							builder = dswoUtility.constructObjectReference(source, pid, relativePath, type);

						} else {
							builder = ObjectReferenceUtil.getReferencedObject(context, pid);
						}
						mapOfParentRep.put(parentId, builder);
					}
				}		
			}

		}

		return mapOfParentRep;
	}

	/**
	 * getting primary capable resource for Work Order Operation
	 * @param context
	 * @param version
	 * @param parentIds Work Order Operation Ids
	 * @return capable resource wrt each Work Order Operation Ids
	 * @throws Exception 
	 */
	@computedProperty(name="dsmvwo:program.getPrimaryCapableResource")
	public Map<String, ENOXJsonObjectBuilder> getPrimaryCapableResource (@context Context context, @version int version, List<String> parentIds) throws Exception {

		_log.info("dswoComputedProperties::getAssignedWorkCenter");
		_log.entry(context,version,parentIds);
		List<Map> crudRequestList = new ArrayList<Map>();
		
		// Uses a CommonCRUDProvider instance instead of a service from DELCRUDProvidedVersions.
		// Request maps are filled through addEntryToCRUDMap, then invokeAdd and invokeSave run
		// them, and the attributes are read back from the same provider, so these three calls must
		// stay in that order.
		CommonCRUDProvider commodityResourceCRUDService = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		
		for(Object parentId: parentIds) {

			List<String> selectAttrs = new ArrayList<String>();
			selectAttrs.add("resource");
			Map<String, List<String>> crudValuesMap = new HashMap<String, List<String>>();
			
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
			// Each id is read as a DELAsmProcessCanUseCnx, the same type that
			// fillObjectReferencesRelativePath_WorkOrderOperationPrimaryCapableResource gives to
			// primary capable resource references.
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Type, Arrays.asList("DELAsmProcessCanUseCnx"));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Id, Arrays.asList(parentId.toString()));
			crudRequestList.add(crudValuesMap);
		}

		commodityResourceCRUDService.invokeAdd(crudRequestList);
		commodityResourceCRUDService.invokeSave();

		Map<String, Map<String, Object>> crudResultmap = commodityResourceCRUDService.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> resultResourcesRep = new HashMap<String, ENOXJsonObjectBuilder>();

		for (Object parentId : parentIds) {

			// The key is typed as Object but holds the input String, so the lookup still matches
			// the String keys of the result map.
			Map<String, Object> attrValueMap = crudResultmap.get(parentId);

			if (attrValueMap != null) {
				//resource given as a plain id
				Object rawAttrValue = attrValueMap.get("resource");

				// A String resource is an id. An empty string gives no entry, and a non-empty one
				// is referenced through the version-aware ObjectReferenceUtil lookup.
				if(rawAttrValue !=null && rawAttrValue instanceof String) {
					String strWOOP = (String) attrValueMap.get("resource");
					if (strWOOP != null && !strWOOP.isEmpty()) {				
						ENOXJsonObjectBuilder objRep = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version, strWOOP);
						resultResourcesRep.put(parentId.toString(), objRep);
					}
				}

				//resource given as a reference map
				else if(rawAttrValue instanceof Map) {
					// A map resource is turned into a reference by hand from its physicalid, type
					// and serviceName entries, all three of which must be present. The path is the
					// fixed dsrsc:Resource prefix plus the id, so pid R7 gives
					// /resources/v1/modeler/dsrsc/dsrsc:Resource/R7.
					ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
					Map<String, String> attrValueMapResourse = (Map<String, String>) rawAttrValue;

					String pid  = attrValueMapResourse.get("physicalid").toString();
					String type = attrValueMapResourse.get("type").toString();
					String source = dswoUtility.getServiceURL(context,attrValueMapResourse.get("serviceName").toString() );

					String relativePath = "/resources/v1/modeler/dsrsc/dsrsc:Resource/"+pid ;
					builder.add("source",source);
					builder.add("identifier",pid);
					builder.add("relativePath",relativePath);
					builder.add("type",type);
					resultResourcesRep.put(parentId.toString(), builder);
				}
			}
		}

		return resultResourcesRep;
	}

	/**
	 * getting secondary capable resource for Work Order Operation
	 * @param context
	 * @param version
	 * @param parentIds Work Order Operation Ids
	 * @return capable resource wrt each Work Order Operation Ids
	 * @throws Exception 
	 */
	@computedProperty(name="dsmvwo:program.getSecondaryCapableResource")
	public Map<String, ENOXJsonObjectBuilder> getSecondaryCapableResource (@context Context context, @version int version, List<String> parentIds) throws Exception 
	{
		_log.info("dswoComputedProperties::getSecondaryCapableResource");
		_log.entry(context,version,parentIds);
		
		List<Map> crudRequestList = new ArrayList<Map>();
		// Follows the same flow as the primary variant, but each id is read as
		// SecondaryCandidateResourceLink.
		CommonCRUDProvider commodityResourceCRUDService = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		for(String parentId: parentIds) {

			List<String> selectAttrs = new ArrayList<String>();
			selectAttrs.add("resource");

			Map<String, List<String>> crudValuesMap = new HashMap<String, List<String>>();		
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Type, Arrays.asList("SecondaryCandidateResourceLink"));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Id, Arrays.asList(parentId));
			crudRequestList.add(crudValuesMap);

		}

		commodityResourceCRUDService.invokeAdd(crudRequestList);
		commodityResourceCRUDService.invokeSave();

		Map<String, Map<String, Object>> crudResultmap = commodityResourceCRUDService.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> resultResourcesRep = new HashMap<String, ENOXJsonObjectBuilder>();

		for(String parentId: parentIds) {

			Map<String, Object> attrValueMap = crudResultmap.get(parentId);

			if(attrValueMap!=null) {
				//resource given as a plain id
				Object rawAttrValue = attrValueMap.get("resource");

				if(rawAttrValue !=null && rawAttrValue instanceof String) {
					String resource = (String) attrValueMap.get("resource");
					if(resource != null && !resource.isEmpty()) {
						resultResourcesRep.put(parentId, ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version, resource));
					}
				}


				//resource given as a reference map
				else if(rawAttrValue instanceof Map) {
					// Builds the same hand-made reference as the primary variant; the physicalid,
					// type and serviceName entries must all be present.
					ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
					Map<String, String> attrValueMapResourse = (Map<String, String>) rawAttrValue;


					String pid  = attrValueMapResourse.get("physicalid").toString();
					String type = attrValueMapResourse.get("type").toString();
					String source = dswoUtility.getServiceURL(context,attrValueMapResourse.get("serviceName").toString() );

					String relativePath = "/resources/v1/modeler/dsrsc/dsrsc:Resource/"+pid ;
					builder.add("source",source);
					builder.add("identifier",pid);
					builder.add("relativePath",relativePath);
					builder.add("type",type);
					resultResourcesRep.put(parentId, builder);
				}
			}
		}

		return resultResourcesRep;
	}

	/**
	 * Returns, for each secondary capable resource link, the primary capable resource it depends
	 * on. It reads the dependsOn attribute through a CommonCRUDProvider. It then asks
	 * dswoUtility.getContentBusReferencedObject for references to all those values at once,
	 * passing the primary capable resource path template and, when both are given, the root and
	 * content ids as context. Links without a dependsOn value get no entry.
	 */
	@computedProperty(name="dsmvwo:program.getSecondaryCapableResourceDependsOn")
	public Map<String, ENOXJsonObjectBuilder> getSecondaryCapableResourceDependsOn (@context Context context, @rootID String strRootId, @contentID String strContentId, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getSecondaryCapableResourceDependsOn");
		_log.entry(context,strRootId,strContentId,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		CommonCRUDProvider commodityResourceCRUDService = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		for(String parentId: ids) {

			List<String> selectAttrs = new ArrayList<String>();
			selectAttrs.add("dependsOn");

			Map<String, List<String>> crudValuesMap = new HashMap<String, List<String>>();		
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Select_Attrs, selectAttrs);
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Type, Arrays.asList("SecondaryCandidateResourceLink"));
			commodityResourceCRUDService.addEntryToCRUDMap(crudValuesMap, CommonCRUDProvider.Id, Arrays.asList(parentId));
			crudRequestList.add(crudValuesMap);

		}

		commodityResourceCRUDService.invokeAdd(crudRequestList);
		commodityResourceCRUDService.invokeSave();

		Map<String, Map<String, Object>> crudResultmap = commodityResourceCRUDService.getMapOfAttributesByPId();
		Map<String, String> dependsOnResourcesMap = new HashMap<String, String>();

		for(String parentId: ids) {

			Map<String, Object> attrValueMap = crudResultmap.get(parentId);

			if(attrValueMap!=null) {
				// dependsOn is expected to be a String id; an empty string counts as absent.
				String dependsOn = (String) attrValueMap.get("dependsOn");
				if (dependsOn != null && !dependsOn.isEmpty()) {
					dependsOnResourcesMap.put(parentId, dependsOn);
				}

			}
		}
		List<String> ctxList = new ArrayList<String>();
		// The context list is passed only when both the root and content ids are non-empty; if
		// either is missing, an empty list is sent.
		if(strRootId != null && !strRootId.isEmpty() && strContentId!=null && !strContentId.isEmpty()) {
			ctxList.add(strRootId);
			ctxList.add(strContentId);
		}
		// The values list may hold the same id more than once when several links depend on one
		// resource; each of those links then looks up the same value in objBridgePairs.
		Map<String, ENOXJsonObjectBuilder> objBridgePairs = dswoUtility.getContentBusReferencedObject(context, new ArrayList<String>(dependsOnResourcesMap.values()), ctxList, "DELAsmProcessCanUseCnx", "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:PrimaryCapableResource/");			


		Map<String, ENOXJsonObjectBuilder> returnBuilder = new HashMap<String, ENOXJsonObjectBuilder>();
		// Results are keyed back by link id; a dependsOn value with no entry in objBridgePairs
		// maps that link to null.
		for (Map.Entry<String, String> entry : dependsOnResourcesMap.entrySet()) {
			returnBuilder.put(entry.getKey(),objBridgePairs.get(entry.getValue()));
		}
		return returnBuilder;
	}

	/**
	 * Follows the same flow as the operation time-constraint method, applied to
	 * primaryCapableResourceIds. References get the DELAsmProcessCanUseCnx type and a path under
	 * dswo:PrimaryCapableResource, then the parent work order and operation ids, and each is
	 * wrapped under dswo:PrimaryCapableResource.
	 */
	@computedProperty(name="dsmvwo:program.getWOOPPrimaryCapableResourceDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOOPPrimaryCapableResourceDetailedStructures (Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOOPPrimaryCapableResourceDetailedStructures");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "primaryCapableResourceIds";
		String strAttCRUDParent = "Parent_Work_Order_Of_Work_Order_Operation";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		lstSelectAttrs.add(strAttCRUDParent);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstPrimaryCapableResourceIDs = (List) rawAttrValue;
					if(lstPrimaryCapableResourceIDs != null && !lstPrimaryCapableResourceIDs.isEmpty()) {
						Map<String, ENOXJsonObjectBuilder> mapOfPrimaryCapableResourceIDs =  fillObjectReferencesRelativePath_WorkOrderOperationPrimaryCapableResource(context,getObjectReferencesWithoutParentIds(context, lstPrimaryCapableResourceIDs));

						// Read without a null check, so an operation that lists primary capable
						// resources is expected to carry its parent work order attribute.
						String parentWOID = attrValueMap.get(strAttCRUDParent).toString();
						List<String> lstIDs = new ArrayList<String>();
						lstIDs.add(parentWOID);
						lstIDs.add(parentId);
						mapOfPrimaryCapableResourceIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(mapOfPrimaryCapableResourceIDs, lstIDs);

						for (Object strPrimaryCapableResourceID : lstPrimaryCapableResourceIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objPrimaryCapableResourceIDRep = mapOfPrimaryCapableResourceIDs.get(strPrimaryCapableResourceID.toString());
							if(objPrimaryCapableResourceIDRep!= null)
								objWOOperationBuilder.add("dswo:PrimaryCapableResource",objPrimaryCapableResourceIDRep);
							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}



	/**
	 * Secondary variant of the method above. It uses secondaryCapableResourceIds, the
	 * SecondaryCandidateResourceLink type, and the dswo:SecondaryCapableResource path segment and
	 * wrapper key.
	 */
	@computedProperty(name="dsmvwo:program.getWOOPSecondaryCapableResourceDetailedStructures")
	public Map<String, ENOXJsonArrayBuilder> getWOOPSecondaryCapableResourceDetailedStructures (Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getWOOPSecondaryCapableResourceDetailedStructures");
		_log.entry(context,ids);

		List<Map> crudRequestList = new ArrayList<Map>();
		String strAttCRUD = "secondaryCapableResourceIds";
		String strAttCRUDParent = "Parent_Work_Order_Of_Work_Order_Operation";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		lstSelectAttrs.add(strAttCRUD);
		lstSelectAttrs.add(strAttCRUDParent);
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		Map<String, ENOXJsonArrayBuilder> mapOfParentRep = new HashMap<String, ENOXJsonArrayBuilder>();
		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfWOAttr = resultItf.getMapOfAttributesByPId();
		for(String parentId: ids) {
			Map<String, Object> attrValueMap = mapOfWOAttr.get(parentId);
			if(attrValueMap != null) {
				Object rawAttrValue = attrValueMap.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {

					ENOXJsonArrayBuilder arrEBOMContents = new ENOXJsonArrayBuilder();
					List lstSecondaryCapableResourceIDs = (List) rawAttrValue;
					if(lstSecondaryCapableResourceIDs != null && !lstSecondaryCapableResourceIDs.isEmpty()) {
						Map<String, ENOXJsonObjectBuilder> mapOfSecondaryCapableResourceIDs =  fillObjectReferencesRelativePath_WorkOrderOperationSecondaryCapableResource(context,getObjectReferencesWithoutParentIds(context, lstSecondaryCapableResourceIDs));
						// The parent id list is built work order first, operation second, matching
						// the two placeholders of the secondary capable resource path.
						String parentWOID = attrValueMap.get(strAttCRUDParent).toString();
						List<String> lstIDs = new ArrayList<String>();
						lstIDs.add(parentWOID);
						lstIDs.add(parentId);
						mapOfSecondaryCapableResourceIDs =  dswoUtility.fillObjectReferencesRelativeParentIds(mapOfSecondaryCapableResourceIDs, lstIDs);
						for (Object strSecondaryCapableResourceID : lstSecondaryCapableResourceIDs) {
							ENOXJsonObjectBuilder objWOOperationBuilder = new ENOXJsonObjectBuilder();
							ENOXJsonObjectBuilder objSecondaryCapableResourceIDRep = mapOfSecondaryCapableResourceIDs.get(strSecondaryCapableResourceID.toString());
							if(objSecondaryCapableResourceIDRep!= null)
								objWOOperationBuilder.add("dswo:SecondaryCapableResource",objSecondaryCapableResourceIDRep);
							arrEBOMContents.add(objWOOperationBuilder);
						}
						mapOfParentRep.put(parentId, arrEBOMContents);
					}
				}			
			}

		}

		return mapOfParentRep;
	}




	/**
	 * Rebuilds each reference in the map as a DELLmiExecTimeConstraintRelation reference under a
	 * work order path. The builder is serialized and reparsed with the JSON-P reader to read its
	 * identifier. Entries without one are left out, and kept entries keep their original key. The
	 * path keeps a {pid} placeholder for the work order; the caller then passes the map to
	 * fillObjectReferencesRelativeParentIds with the work order id.
	 */
	private Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativePath_WorkOrderTimeConstraint(Context context,  Map<String, ENOXJsonObjectBuilder> mapOfTimeConstainIDs) throws Exception
	{

		_log.info("dswoComputedProperties::fillObjectReferencesRelativePath_WorkOrderTimeConstraint");
		_log.entry(context,mapOfTimeConstainIDs);
		Map<String, ENOXJsonObjectBuilder> timeConstraintMap = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Map.Entry<String, ENOXJsonObjectBuilder> entry : mapOfTimeConstainIDs.entrySet()) {
			ENOXJsonObjectBuilder builder = entry.getValue();
			JsonReader jsonReader = Json.createReader(new StringReader(builder.getJSONObjectString()));
			JsonObject jsonOBJ = jsonReader.readObject();
			if (jsonOBJ.containsKey("identifier")) {
				String pid  = jsonOBJ.getString("identifier");
				String type = "DELLmiExecTimeConstraintRelation";
				String relativePath = "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:TimeConstraint/"+pid;
				// The service name depends on the tenant: a non-empty tenant other than OnPremise
				// selects 3DMfgWorkOrder, while a null, empty or OnPremise tenant selects 3DSpace.
				// The URL for that name becomes the reference source.
				ENOXJsonObjectBuilder fillBuilder = dswoUtility.constructObjectReference(dswoUtility.getServiceURL(context,(context.getTenant() != null && !context.getTenant().isEmpty() && !(context.getTenant().equals("OnPremise"))) ? "3DMfgWorkOrder" : "3DSpace"), pid, relativePath, type);
				timeConstraintMap.put(entry.getKey(), fillBuilder);
			}
		}
		return timeConstraintMap;
	}

	/**
	 * Performs the same rebuild for operation time constraints. The path has two placeholders,
	 * work order then operation, before the time constraint id; for example, id T1 gives
	 * /resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:TimeConstraint/T1.
	 */
	private Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativePath_WorkOrderOperationTimeConstraint(Context context,  Map<String, ENOXJsonObjectBuilder> mapOfTimeConstainIDs) throws Exception
	{
		_log.info("dswoComputedProperties::fillObjectReferencesRelativePath_WorkOrderOperationTimeConstraint");
		_log.entry(context,mapOfTimeConstainIDs);
		Map<String, ENOXJsonObjectBuilder> timeConstraintMap = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Map.Entry<String, ENOXJsonObjectBuilder> entry : mapOfTimeConstainIDs.entrySet()) {
			ENOXJsonObjectBuilder builder = entry.getValue();
			JsonReader jsonReader = Json.createReader(new StringReader(builder.getJSONObjectString()));
			JsonObject jsonOBJ = jsonReader.readObject();
			if (jsonOBJ.containsKey("identifier")) {
				String pid  = jsonOBJ.getString("identifier");
				String type = "DELLmiExecTimeConstraintRelation";
				String relativePath = "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:TimeConstraint/"+pid;
				ENOXJsonObjectBuilder fillBuilder = dswoUtility.constructObjectReference(dswoUtility.getServiceURL(context,(context.getTenant() != null && !context.getTenant().isEmpty() && !(context.getTenant().equals("OnPremise"))) ? "3DMfgWorkOrder" : "3DSpace"), pid, relativePath, type);
				timeConstraintMap.put(entry.getKey(), fillBuilder);
			}
		}
		return timeConstraintMap;
	}


	/**
	 * Performs the same rebuild for asset assignments, with type ExecAllocatedResourceLink and the
	 * dswo:AssetAssignment segment after the work order and operation placeholders.
	 */
	private Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativePath_WorkOrderOperationAssetAssignment(Context context,  Map<String, ENOXJsonObjectBuilder> mapOfAssetAssignmentIDs) throws Exception
	{
		_log.info("dswoComputedProperties::fillObjectReferencesRelativePath_WorkOrderOperationAssetAssignment");
		_log.entry(context,mapOfAssetAssignmentIDs);
		Map<String, ENOXJsonObjectBuilder> timeConstraintMap = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Map.Entry<String, ENOXJsonObjectBuilder> entry : mapOfAssetAssignmentIDs.entrySet()) {
			ENOXJsonObjectBuilder builder = entry.getValue();
			JsonReader jsonReader = Json.createReader(new StringReader(builder.getJSONObjectString()));
			JsonObject jsonOBJ = jsonReader.readObject();
			if (jsonOBJ.containsKey("identifier")) {
				String pid  = jsonOBJ.getString("identifier");
				String type = "ExecAllocatedResourceLink";
				String relativePath = "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:AssetAssignment/"+pid;
				ENOXJsonObjectBuilder fillBuilder = dswoUtility.constructObjectReference(dswoUtility.getServiceURL(context,(context.getTenant() != null && !context.getTenant().isEmpty() && !(context.getTenant().equals("OnPremise"))) ? "3DMfgWorkOrder" : "3DSpace"), pid, relativePath, type);
				timeConstraintMap.put(entry.getKey(), fillBuilder);
			}
		}
		return timeConstraintMap;
	}


	/**
	 * Performs the same rebuild for primary capable resources, with type DELAsmProcessCanUseCnx
	 * and the dswo:PrimaryCapableResource segment after the two placeholders.
	 */
	private Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativePath_WorkOrderOperationPrimaryCapableResource(Context context, Map<String, ENOXJsonObjectBuilder> mapOfPrimaryCapableResourceIDs) throws Exception
	{
		_log.info("dswoComputedProperties::fillObjectReferencesRelativePath_WorkOrderOperationPrimaryCapableResource");
		_log.entry(context,mapOfPrimaryCapableResourceIDs);
		Map<String, ENOXJsonObjectBuilder> timeConstraintMap = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Map.Entry<String, ENOXJsonObjectBuilder> entry : mapOfPrimaryCapableResourceIDs.entrySet()) {
			ENOXJsonObjectBuilder builder = entry.getValue();
			JsonReader jsonReader = Json.createReader(new StringReader(builder.getJSONObjectString()));
			JsonObject jsonOBJ = jsonReader.readObject();
			if (jsonOBJ.containsKey("identifier")) {
				String pid  = jsonOBJ.getString("identifier");
				String type = "DELAsmProcessCanUseCnx";
				String relativePath = "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:PrimaryCapableResource/"+pid;
				ENOXJsonObjectBuilder fillBuilder = dswoUtility.constructObjectReference(dswoUtility.getServiceURL(context,(context.getTenant() != null && !context.getTenant().isEmpty() && !(context.getTenant().equals("OnPremise"))) ? "3DMfgWorkOrder" : "3DSpace"), pid, relativePath, type);
				timeConstraintMap.put(entry.getKey(), fillBuilder);
			}
		}
		return timeConstraintMap;
	}


	/**
	 * Performs the same rebuild for secondary capable resources, with type
	 * SecondaryCandidateResourceLink and the dswo:SecondaryCapableResource segment after the two
	 * placeholders.
	 */
	private Map<String, ENOXJsonObjectBuilder> fillObjectReferencesRelativePath_WorkOrderOperationSecondaryCapableResource(Context context, Map<String, ENOXJsonObjectBuilder> mapOfSecondaryCapableResourceIDs) throws Exception
	{
		_log.info("dswoComputedProperties::fillObjectReferencesRelativePath_WorkOrderOperationSecondaryCapableResource");
		_log.entry(context,mapOfSecondaryCapableResourceIDs);
		Map<String, ENOXJsonObjectBuilder> timeConstraintMap = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Map.Entry<String, ENOXJsonObjectBuilder> entry : mapOfSecondaryCapableResourceIDs.entrySet()) {
			ENOXJsonObjectBuilder builder = entry.getValue();
			JsonReader jsonReader = Json.createReader(new StringReader(builder.getJSONObjectString()));
			JsonObject jsonOBJ = jsonReader.readObject();
			if (jsonOBJ.containsKey("identifier")) {
				String pid  = jsonOBJ.getString("identifier");
				String type = "SecondaryCandidateResourceLink";
				String relativePath = "/resources/v1/modeler/dswo/dswo:WorkOrder/{pid}/dswo:WorkOrderOperation/{pid}/dswo:SecondaryCapableResource/"+pid;
				ENOXJsonObjectBuilder fillBuilder = dswoUtility.constructObjectReference(dswoUtility.getServiceURL(context,(context.getTenant() != null && !context.getTenant().isEmpty() && !(context.getTenant().equals("OnPremise"))) ? "3DMfgWorkOrder" : "3DSpace"), pid, relativePath, type);
				timeConstraintMap.put(entry.getKey(), fillBuilder);
			}
		}
		return timeConstraintMap;
	}


	/**
	 * Unlike the batched methods, this property takes a single id and returns that work order's
	 * enterprise attributes for the XP_DELLmiWorkPlans_Ext interface, as built by
	 * EnterpriseAttributesUtil.
	 */
	@computedProperty(name="dsmvwo:WorkOrderEnterpriseAttributes")
	public ENOXJsonObjectBuilder getWorkOrderEnterpriseAttributes (@context Context context, String parentId) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderEnterpriseAttributes");
		_log.entry(context,parentId);
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, parentId,"XP_DELLmiWorkPlans_Ext");
	}

	/**
	 * Does the same for a single operation, using the XP_DELLmiHeaderOperations_Ext interface.
	 */
	@computedProperty(name="dsmvwo:WorkOrderOperationEnterpriseAttributes")
	public ENOXJsonObjectBuilder getWorkOrderOperationEnterpriseAttributes (@context Context context, String parentId) throws Exception 
	{
		_log.info("dswoComputedProperties::getWorkOrderOperationEnterpriseAttributes");
		_log.entry(context,parentId);
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, parentId,"XP_DELLmiHeaderOperations_Ext");
	}


	/**
	 * Builds the whole structure of each work order with a first CRUD read for all work orders
	 * plus one per work order that has operations, instead of one reference lookup per child. The
	 * first read gets the operation ids and SERIALIZED_FROM. The second reads all operations of
	 * that work order at once for their time constraints, asset assignments and capable resources.
	 * Every identifier and relative path is assembled as a string from the ids, with no service
	 * URL or type lookup for the children. Work orders that the first read did not return are left
	 * out.
	 */
	@computedProperty(name="dsmvwo:program.getDetailedStructure")
	public Map<String, ENOXJsonObjectBuilder> getDetailedStructure (@context Context context, List<String> ids) throws Exception 
	{
		_log.info("dswoComputedProperties::getDetailedStructure");
		_log.entry(context,ids);

		Map<String, ENOXJsonObjectBuilder> resultReturnRep = new HashMap<String, ENOXJsonObjectBuilder>();
		List<Map> crudRequestList = new ArrayList<Map>();

		String strAttCRUD = "workOrderOperationIds";

		//Select_Attrs
		List<Object> lstSelectAttrs = new ArrayList<Object>();
		// Both attributes share one list, so every work order request selects the operation ids
		// and the serialized-from value together.
		lstSelectAttrs.add(strAttCRUD);	
		//SERIALIZED_FROM
		lstSelectAttrs.add("SERIALIZED_FROM");
		for(String parentId: ids) {

			Map<String, List<Object>> crudValuesMap = new HashMap<String, List<Object>>();
			crudValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
			crudValuesMap.put(CommonCRUDProvider.Select_Attrs, lstSelectAttrs);
			crudValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrder"));
			crudValuesMap.put(CommonCRUDProvider.Id, Arrays.asList((Object)parentId));
			crudRequestList.add(crudValuesMap);
		}

		DELCRUDServicesItf crudServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
				CommonCRUDProvider.DB_3DSpace, context);
		crudServices.add(crudRequestList);
		DELCRUDResultItf resultItf = crudServices.save();
		Map<String, Map<String, Object>> mapOfMapOfWOAttr = resultItf.getMapOfAttributesByPId();
		_log.debug("Debug : mapOfMapOfWOAttr = {}", mapOfMapOfWOAttr);
		for (String woId : ids) {
			ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
			_log.debug("Debug : woId = {}", woId);
			Map<String, Object> mapWOAttr = mapOfMapOfWOAttr.get(woId);
			_log.debug("Debug : mapWOAttr = {}", mapWOAttr);
			// These two members are set before the null check, but the object is stored only
			// further down, so a skipped work order leaves nothing behind.
			result.add("identifier",woId);
			result.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId);

			// Work orders without a CRUD response are skipped.
			if (mapWOAttr == null)
				continue;
			_log.debug("Debug : WorkOrderModeler.SERIALIZED_FROM_KEY = {}", mapWOAttr.get("SERIALIZED_FROM"));		                       
			ENOXJsonObjectBuilder serializedFrombuilder = new ENOXJsonObjectBuilder();
			Object attr = mapWOAttr.get("SERIALIZED_FROM");
			_log.debug("Debug : serializedAttr = {}", attr);
			if(attr != null && attr instanceof Map<?,?>) {
				Map<String,Map<String,String>> serializedFromObjMap = (Map<String,Map<String,String>>) attr;
				_log.debug("Debug : serializedFromObjMap = {}", serializedFromObjMap);
				// A SERIALIZED_FROM map without OBJECT_REFERENCE adds no dswo:SerializedFrom.
				Map<String,String> objRefMap = serializedFromObjMap.get("OBJECT_REFERENCE");
				_log.debug("Debug : objRefMap = {}", objRefMap);
				// The reference needs both physicalId and type; without them, no
				// dswo:SerializedFrom member is added.
				if (objRefMap != null && objRefMap.containsKey("physicalId")  && objRefMap.containsKey("type") ) {
					String strSerializedFromPID = objRefMap.get("physicalId").toString();
					String strSerializedFromType = objRefMap.get("type").toString();
					_log.debug("Debug : serializedFromPID = {}", strSerializedFromPID);
					_log.debug("Debug : serializedFromType = {}", strSerializedFromType);		                           
					ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
					builder.add("identifier",strSerializedFromPID);
					builder.add("type", strSerializedFromType);
					// The path is built from the id alone, so P1 gives
					// /resources/v1/modeler/dsprcs/dsprcs:MfgProcess/P1 whatever the type says.
					builder.add("relativePath","/resources/v1/modeler/dsprcs/dsprcs:MfgProcess/"+strSerializedFromPID);
					serializedFrombuilder.add("dsprcs:MfgProcess",builder);
					result.add("dswo:SerializedFrom",serializedFrombuilder); 
				}

			}           


			if(mapWOAttr != null) {
				Object rawAttrValue = mapWOAttr.get(strAttCRUD); 
				if(rawAttrValue != null && rawAttrValue instanceof List) {
					List<Object> lstWOOpIDs = new ArrayList<Object>();
					// The ids are copied element by element into a new list, which is then sent as
					// the Id value of a single request.
					for(int iCount = 0; iCount < ((ArrayList)rawAttrValue).size(); iCount++ ) {
						lstWOOpIDs.add(((ArrayList)rawAttrValue).get(iCount));
					}

					_log.debug("Debug : lstWoOpIDs = {}", lstWOOpIDs);

					if(lstWOOpIDs != null && !lstWOOpIDs.isEmpty()) {
						String strTimeConstraintAttCRUD = "timeConstraintIds";
						String strAttCRUDParent = "Parent_Work_Order_Of_Work_Order_Operation";
						String strAssetAssignmentAttCRUD = "assetAssignmentIds";
						String strAttCRUDPrimaryCapRes = "primaryCapableResourceIds";
						String strAttCRUDSecondaryCapRes = "secondaryCapableResourceIds";

						//Select_Attrs
						List<Object> lstWOOPSelectAttrs = new ArrayList<Object>();
						lstWOOPSelectAttrs.add(strTimeConstraintAttCRUD);
						lstWOOPSelectAttrs.add(strAttCRUDParent);
						lstWOOPSelectAttrs.add(strAssetAssignmentAttCRUD);
						lstWOOPSelectAttrs.add(strAttCRUDPrimaryCapRes);
						lstWOOPSelectAttrs.add(strAttCRUDSecondaryCapRes);

						Map<String, List<Object>> crudWOOPValuesMap = new HashMap<String, List<Object>>();
						crudWOOPValuesMap.put(CommonCRUDProvider.Action, Arrays.asList((Object)CommonCRUDProvider.Action_Read));
						crudWOOPValuesMap.put(CommonCRUDProvider.Select_Attrs, lstWOOPSelectAttrs);
						crudWOOPValuesMap.put(CommonCRUDProvider.Type, Arrays.asList((Object)"dswo:WorkOrderOperation"));
						// One request carries all operation ids of this work order, unlike the
						// one-id requests elsewhere, and the result is still looked up per
						// operation id.
						crudWOOPValuesMap.put(CommonCRUDProvider.Id, lstWOOpIDs);
						// crudRequestList still holds the work order read requests built at the
						// start and any operation requests added for earlier work orders, so the
						// new service receives all of them together with this one.
						crudRequestList.add(crudWOOPValuesMap);
						DELCRUDServicesItf crudWOOpServices = DELCRUDProvidedVersions.CRUD_VERSION_WORKORDER.getCRUDServicesImpl(
								CommonCRUDProvider.DB_3DSpace, context);
						crudWOOpServices.add(crudRequestList);
						DELCRUDResultItf resultWOOpItf = crudWOOpServices.save();
						Map<String, Map<String, Object>> mapOfMapOfWOOPAttr = resultWOOpItf.getMapOfAttributesByPId();					
						_log.debug("Debug : mapOfMapOfWOOPAttr = {}", mapOfMapOfWOOPAttr);

						ENOXJsonArrayBuilder resultArr = new ENOXJsonArrayBuilder();
						for (Object woOpId : lstWOOpIDs) {

							_log.debug("Debug : woOpId = {}", woOpId);
							// The id is typed as Object, so it is turned into a String for the
							// lookup against the result map's String keys.
							Map<String, Object> mapWOOPAttr = mapOfMapOfWOOPAttr.get(woOpId.toString());
							ENOXJsonObjectBuilder woopEntryObj = new ENOXJsonObjectBuilder();

							if (mapWOOPAttr != null) {	
								_log.debug("Debug : mapWOOPAttr = {}", mapWOOPAttr);	

								ENOXJsonObjectBuilder woopWoOPObj = new ENOXJsonObjectBuilder();
								if(woopWoOPObj != null) {
									woopWoOPObj.add("identifier",woOpId);
									woopWoOPObj.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId+"/dswo:WorkOrderOperation/"+woOpId);
									_log.debug("Debug : woOpObjRef = {}", woopWoOPObj);	
									woopEntryObj.add("dswo:WorkOrderOperation",woopWoOPObj);
								}


								// Only the four list attributes have branches; the parent work
								// order attribute, though selected, matches none of them and is
								// ignored here.
								Iterator<String> itr = mapWOOPAttr.keySet().iterator();
								while(itr.hasNext()) {
									Object attObj = (String)itr.next();
									_log.debug("Debug : attr = {} , value = {}", attObj, mapWOOPAttr.get(attObj));

									if (((String)attObj).equals(strTimeConstraintAttCRUD)) {
										// Convert array of objects into a JsonArray
										ENOXJsonArrayBuilder timeConstraint = new ENOXJsonArrayBuilder();
										if (timeConstraint != null) {
											List lst = null;
											// Each list attribute is expected to be an ArrayList
											// of ids; an empty list leaves its key out of the
											// operation entry.
											lst = (ArrayList) mapWOOPAttr.get(attObj);
											int lstObjSize = lst.size();
											if (lstObjSize > 0) {
												for (int k=0; k<lstObjSize; k++) {
													ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
													if(builder != null) {
														builder.add("identifier",lst.get(k));
														// For work order W1, operation O1 and time
														// constraint T1, the path is
														// /resources/v1/modeler/dswo/dswo:WorkOrder/W1/dswo:WorkOrderOperation/O1/dswo:TimeConstraint/T1.
														builder.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId+"/dswo:WorkOrderOperation/"+woOpId+"/dswo:TimeConstraint/"+lst.get(k));
														ENOXJsonObjectBuilder builderWoopObj = new ENOXJsonObjectBuilder();
														builderWoopObj.add("dswo:TimeConstraint",builder);
														timeConstraint.add(builderWoopObj);															
													}
												}
												woopEntryObj.add("timeConstraints",timeConstraint);
												// Each woopEntryObj is added to resultArr once,
												// after all of its list attributes are read.
												_log.debug("Debug : resultArr = {}", resultArr);
											}
										}
									} else if (((String)attObj).equals(strAssetAssignmentAttCRUD)) {
										// Convert array of objects into a JsonArray
										ENOXJsonArrayBuilder assetAssignment = new ENOXJsonArrayBuilder();
										if (assetAssignment != null) {
											List lst = null;
											lst = (ArrayList) mapWOOPAttr.get(attObj);
											int lstObjSize = lst.size();
											if (lstObjSize > 0) {
												for (int k=0; k<lstObjSize; k++) {
													ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
													if(builder != null) {
														builder.add("identifier",lst.get(k));
														// Uses the same path scheme, with the
														// dswo:AssetAssignment segment before the assignment
														// id.
														builder.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId+"/dswo:WorkOrderOperation/"+woOpId+"/dswo:AssetAssignment/"+lst.get(k));
														ENOXJsonObjectBuilder builderWoopObj = new ENOXJsonObjectBuilder();
														builderWoopObj.add("dswo:AssetAssignment",builder);
														assetAssignment.add(builderWoopObj);															
													}
												}
												woopEntryObj.add("assetAssignments",assetAssignment);
												_log.debug("Debug : resultArr = {}", resultArr);
											}
										}

									} else if (((String)attObj).equals(strAttCRUDPrimaryCapRes)) {
										// Convert array of objects into a JsonArray
										ENOXJsonArrayBuilder primaryCapableResource = new ENOXJsonArrayBuilder();
										if (primaryCapableResource != null) {
											List lst = null;
											lst = (ArrayList) mapWOOPAttr.get(attObj);
											int lstObjSize = lst.size();
											_log.debug("Debug : lstObjSize = {}", lstObjSize);
											if (lstObjSize > 0) {
												for (int k=0; k<lstObjSize; k++) {
													ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
													if(builder != null) {
														builder.add("identifier",lst.get(k));
														// Uses the same path scheme, with the
														// dswo:PrimaryCapableResource segment before the
														// resource link id.
														builder.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId+"/dswo:WorkOrderOperation/"+woOpId+"/dswo:PrimaryCapableResource/"+lst.get(k));															
														ENOXJsonObjectBuilder builderWoopObj = new ENOXJsonObjectBuilder();
														builderWoopObj.add("dswo:PrimaryCapableResource",builder);
														primaryCapableResource.add(builderWoopObj);															
													}
												}
												woopEntryObj.add("primaryCapableResources",primaryCapableResource);
												_log.debug("Debug : resultArr = {}", resultArr);
											}
										}

									} else if (((String)attObj).equals(strAttCRUDSecondaryCapRes)) {
										// Convert array of objects into a JsonArray
										ENOXJsonArrayBuilder secondaryCapableResource = new ENOXJsonArrayBuilder();
										if (secondaryCapableResource != null) {
											List lst = null;
											lst = (ArrayList) mapWOOPAttr.get(attObj);
											int lstObjSize = lst.size();
											if (lstObjSize > 0) {
												for (int k=0; k<lstObjSize; k++) {
													ENOXJsonObjectBuilder builder = new ENOXJsonObjectBuilder();
													if(builder != null) {
														builder.add("identifier",lst.get(k));
														// Uses the same path scheme, with the
														// dswo:SecondaryCapableResource segment before the
														// resource link id.
														builder.add("relativePath","/resources/v1/modeler/dswo/dswo:WorkOrder/"+woId+"/dswo:WorkOrderOperation/"+woOpId+"/dswo:SecondaryCapableResource/"+lst.get(k));														
														ENOXJsonObjectBuilder builderWoopObj = new ENOXJsonObjectBuilder();
														builderWoopObj.add("dswo:SecondaryCapableResource",builder);
														secondaryCapableResource.add(builderWoopObj);															
													}
												}
												woopEntryObj.add("secondaryCapableResources",secondaryCapableResource);
												_log.debug("Debug : resultArr = {}", resultArr);

											}
										}
									}			                       	                                		
								}
								// The entry is appended once, after all attributes of this
								// operation were read. An operation the second read did not return
								// adds no entry, so this array can be shorter than the id list.
								resultArr.add(woopEntryObj);

							}
							_log.debug("Debug : resultArr = {}", resultArr);
						}
						// The workOrderOperations member appears only when the work order lists at
						// least one operation.
						result.add("workOrderOperations",resultArr);
						_log.debug("Debug : result = {}", result.toString());
					}
				}
				// Every work order that the first read returned gets an entry, with identifier and
				// relativePath even when it has no operations or serialized-from data.
				resultReturnRep.put(woId, result);
			}

		}
		return resultReturnRep;
	}


}
