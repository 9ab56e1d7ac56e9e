/*
 * Reads configuration data for instances and compares evolution effectivity across implementation
 * links. getAttachedModels returns the models attached to one object, and getEffectivityDetails
 * reads current, projected and variant expressions for many instances at once. The two compare
 * methods share one path: they resolve related instances from the payload's occurrence paths, keep
 * those of a required type, and gather the requested and related ids into one list. They then
 * check effectivity inclusion with the configuration expression engine, using each instance's
 * compiled effectivity attribute. Titles, reference ids and reference info are read in bulk before
 * a per-instance loop that builds a JSON object keyed by each requested instance id.
 */
package com.lanvebex.enovia.xapps.flp.util.config;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.flp.util.db.BusMQL;
import com.lanvebex.enovia.xapps.flp.util.db.NavBus;
import com.lanvebex.enovia.xapps.flp.util.db.RelMQL;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksInput;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.OccurrenceLinksNavigation;
import com.lanvebex.enovia.xapps.flp.util.db.impllinks.info.OccPath;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.platform.model.itf.nav.INavBusObject;
import com.lanvebex.plm.config.entity.itf.ConfiguredEntitiesFactory;
import com.lanvebex.plm.config.entity.itf.IConfiguredEntity;
import com.lanvebex.plm.config.expression.itf.EnumTypeExpr;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;
import com.lanvebex.vplm.config.nav.factory.ConfigurationNavFactory;
import com.lanvebex.vplm.config.nav.interfaces.services.IConfigExpressionsEngineServices;
import com.calnera.apps.factory.ConfigFilterablesFactory;
import com.calnera.apps.modeler_integration.IConfigNavListOfFilterables;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * Utility to interact with configuration feature
 */
public class ConfigurationUtil {

	/**
	 * Get configuration model objects attached to a logical / physical object
	 * @param context Context enovia context
	 * @param busId object identifier
	 * @return list of configuration model object ids
	 * @throws ENOXException if an exception occurs
	 */
	public static List<String> getAttachedModels(Context context, String busId) throws ENOXException
	{
		// Any failure, including one from the factories, is rethrown as an ENOXException with code
		// 500 and the original cause attached.
		try {
			List<String> attachedModels = new ArrayList<>();
			INavBusObject instanceBusObject = NavBus.getNavBusObject(context, busId);
			// The configured entity is built from the navigable bus object that NavBus resolves
			// for the id.
			IConfiguredEntity configuredEntity = ConfiguredEntitiesFactory.getConfiguredEntitiesFactory(
					context).CreateConfiguredEntity(context,
							instanceBusObject);

			// A null entity means the object cannot carry configuration, so an empty list is
			// returned rather than null.
			if ( null == configuredEntity) {
				return attachedModels;
			}

			// The empty list is replaced by whatever the configured entity reports.
			attachedModels = configuredEntity.getAttachedModels(context);

			return attachedModels;
		} catch (Exception e) {
			throw new ENOXException(500, e.getMessage(), e);
		}
	}

	/**
	 * Get Effectivity details of instance object
	 * @param context Context enovia context
	 * @param instanceIds instance object ids list
	 * @return map of instance Id, InstanceEffectivity instance
	 * @throws ENOXException if an exception occurs
	 */
	public static Map<String, InstanceEffectivity> getEffectivityDetails(Context context, List<String> instanceIds) throws ENOXException {

		try {
			// Presized to the number of requested ids, since each id gets exactly one entry.
			Map<String, InstanceEffectivity> instanceEffsDetails = new HashMap<>(instanceIds.size());
			// One list of filterables covers every id, so each of the three getExpressions calls
			// below reads its expressions for all instances in a single call.
			IConfigNavListOfFilterables filterables = ConfigFilterablesFactory.getConfigFilterablesFactory(context)
					.createListOfFilterables(context, NavBus.getNavBusConnection(context, instanceIds)); 

			// Evolution domain, current view: this becomes the current evolution of each
			// InstanceEffectivity.
			Map<String, List<String>> instanceCurrentEffsMap = filterables.getExpressions(context,
					IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION,
					EnumTypeExpr.TypeXSLTransformed,
					IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT,
					true,
					true,
					true);

			// Same evolution domain, projected view: this becomes the projected evolution.
			Map<String, List<String>> instanceProjectedEffsMap = filterables.getExpressions(context,
					IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION,
					EnumTypeExpr.TypeXSLTransformed,
					IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_PROJECTED,
					true,
					true,
					true);

			// Variant domain with no view: this becomes the variant.
			Map<String, List<String>> instanceVariantsMap = filterables.getExpressions(context,
					IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_VARIANT,
					EnumTypeExpr.TypeXSLTransformed,
					IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_NONE,
					true,
					true,
					true);

			// Every requested id gets an entry even when no expression was found, because
			// getEffectivity then yields an empty string; a duplicated id simply overwrites its
			// earlier entry.
			for ( String instanceId: instanceIds) {
				instanceEffsDetails.put(instanceId,
						InstanceEffectivity.geInstanceEffectivity(context,
								getEffectivity(instanceCurrentEffsMap, instanceId),
								getEffectivity(instanceProjectedEffsMap, instanceId),
								getEffectivity(instanceVariantsMap, instanceId)));
			}

			return instanceEffsDetails;
		} catch (Exception compEx) {
			throw new ENOXException(500, compEx.getMessage(), compEx);
		}
	}

	/**
	 * Retrieve effectivity for an instance id
	 * @param instanceEffsMap
	 * @param instId
	 * @return
	 */
	private static String getEffectivity(Map<String, List<String>> instanceEffsMap, String instId) {
		// Defaults to an empty string, never null, so InstanceEffectivity and callers can use the
		// value without null checks.
		String instEff = "";
		if ( instanceEffsMap == null || instanceEffsMap.isEmpty()) {
			return instEff;
		}

		// An id absent from the map gives a null list, which the emptiness check below treats like
		// an empty one.
		List<String> retrievedEffs = instanceEffsMap.get(instId);
		if ( ENOXMiscTools.isObjectNullOrEmpty(retrievedEffs)) {
			return instEff;
		}
		// Only the first expression is kept; any further entries in the list are ignored.
		instEff = retrievedEffs.get(0);

		return instEff;
	}

	/**
	 * Expects a payload with "model", an "instanceIds" array and an "occurrenceInfo" object
	 * carrying implemented-by paths; the result holds one entry per logical instance id, listing
	 * its physical instances under "isImplementedBy" and one overall inclusion status.
	 */
	public static ENOXJsonObjectBuilder compareEvolutionEffectivityForLAndP(Context context,
			JsonObject payload) throws ENOXException {
		ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
		String model = JsonUtil.getJsonStringValue(payload, "model");
		JsonArray instanceIds = JsonUtil.getJsonArrayValue(payload, "instanceIds");
		// Holds a list for every id in instanceIds, empty when no physical instance was found.
		Map<String, List<String>> instanceAndImplementedByPhysical = getImplementedByPhysical(context, payload);

		List<String> allInstanceIds = new ArrayList<>();
		// List of instance ids including origin logical instances
		// and implemented by physical ones
		for(String instId: instanceAndImplementedByPhysical.keySet()) {
			// Each logical id is followed by its physical ids, e.g. L1 implemented by P1 and P2
			// gives [L1, P1, P2]; a physical instance shared by two logical ones appears twice,
			// which the map-based lookups below tolerate.
			allInstanceIds.add(instId);
			List<String> phyInstIds = instanceAndImplementedByPhysical.get(instId);
			if ( !ENOXMiscTools.isObjectNullOrEmpty(phyInstIds)) {
				allInstanceIds.addAll(phyInstIds);
			}
		}

		// One status per logical id: NotProcessed, ComputationError, Valid or Invalid.
		Map<String, String> instAndEffsInclusionCompStatus = getEffsInclusionStatus(context,
				model,
				instanceIds,
				allInstanceIds,
				instanceAndImplementedByPhysical);

		// Effectivity is read for logical and physical instances together so both sides come from
		// one batched read.
		Map<String, InstanceEffectivity> instanceEffectivityCateggerization =
				getEffectivityDetails(context, allInstanceIds);

		// Map of Instance ID | Instance Id Physical
		Map<String, String> instIdsAndPhysicalIds = RelMQL.getInstanceToId(context, allInstanceIds);

		// Map of Instance ID | Instance Title
		Map<String, String> instIdTitles = (Map) RelMQL.getDomainRelationshipInfo(context,
				allInstanceIds,
				"attribute[PLMInstance.PLM_ExternalID]");

		// Map of Id Physical | Its Info
		Map<String, Map<String, String>> refPhysicalIdAndInfo = (Map) BusMQL.getDomainObjectInfoGroupByKey(context, 
				new ArrayList<>(instIdsAndPhysicalIds.values()),
				StringList.asList(new String[]{"physicalid", "type", "revision", "attribute[PLMEntity.V_Name]"}),
				"physicalid" );

		// Walks the requested ids in payload order; everything needed is already in maps, so the
		// loop only looks values up.
		for ( int index=0; index < instanceIds.size(); index++ ) {
			String instId = instanceIds.getString(index);
			InstanceEffectivity logicalInstanceEffectivity = instanceEffectivityCateggerization.get(instId);
			// An instance without effectivity details reports an empty current evolution.
			String currentEvol = logicalInstanceEffectivity !=null ? logicalInstanceEffectivity.getCurrentEvolution():"";

			List<String> implmentedByPhysicalInstances = instanceAndImplementedByPhysical.get(instId);
			// The single status computed for this logical instance against all of its physical
			// instances together.
			String effsComputationStatus = instAndEffsInclusionCompStatus.get(instId);

			// Flag that indicates none of the physical instance found
			boolean isEmpty = ENOXMiscTools.isObjectNullOrEmpty(implmentedByPhysicalInstances);

			ENOXJsonObjectBuilder effInclusionStatus = new ENOXJsonObjectBuilder();
			effInclusionStatus.add("status", effsComputationStatus);
			// True when no physical instance passed the type filter, which is also the case where
			// status is NotProcessed.
			effInclusionStatus.add("isOccOccEmpty", isEmpty);


			ENOXJsonArrayBuilder imPhyInstances = new ENOXJsonArrayBuilder();
			// The list is never null here, because getImplementedByPhysical stores a list for each
			// id in the same instanceIds array.
			for ( String phyInstId : implmentedByPhysicalInstances) {
				ENOXJsonObjectBuilder phyObjBuilder = new ENOXJsonObjectBuilder();
				String phyInstTitle = instIdTitles.get(phyInstId);
				String phyPhysicalId = instIdsAndPhysicalIds.get(phyInstId);
				// Reference info is reached in two steps: instance id to its reference physical
				// id, then physical id to the info map.
				Map<String, String> phyObjectInfo = refPhysicalIdAndInfo.get(phyPhysicalId);
				String phyType = phyObjectInfo.get("type");
				String phyRev = phyObjectInfo.get("revision");
				String physycalBusTitle = phyObjectInfo.get("attribute[PLMEntity.V_Name]");
				// Turns the admin type name into its display label.
				String phyTypeLabel = NLS.getAdminTypeString(context, phyType);

				InstanceEffectivity phyInstEffectivity = instanceEffectivityCateggerization.get(phyInstId);
				String physicalCurrentEvolution = phyInstEffectivity!=null?phyInstEffectivity.getCurrentEvolution():"";

				phyObjBuilder.add("instanceID", phyInstId);
				phyObjBuilder.add("instanceTitle", phyInstTitle);
				phyObjBuilder.add("referenceID", phyPhysicalId);
				phyObjBuilder.add("referenceType", phyType);
				phyObjBuilder.add("referenceTypeNLS", phyTypeLabel);
				phyObjBuilder.add("referenceRevision", phyRev);
				phyObjBuilder.add("referenceTitle", physycalBusTitle);
				phyObjBuilder.add("currentEffectivity", physicalCurrentEvolution);
				imPhyInstances.add(phyObjBuilder);
			}

			// The logical instance's own entry carries the same fields as each physical entry,
			// plus the status object and the array of physical entries.
			String instTitle =  instIdTitles.get(instId);
			String logicalPhyId = instIdsAndPhysicalIds.get(instId);

			Map<String, String> busInfo = refPhysicalIdAndInfo.get(logicalPhyId);
			String busType = busInfo.get("type");
			String busRev = busInfo.get("revision");
			String busTitle = busInfo.get("attribute[PLMEntity.V_Name]");
			String busTypeLabel = NLS.getAdminTypeString(context, busType);

			ENOXJsonObjectBuilder phyObjBuilder = new ENOXJsonObjectBuilder();
			phyObjBuilder.add("instanceID", instId);
			phyObjBuilder.add("instanceTitle", instTitle);
			phyObjBuilder.add("referenceID", logicalPhyId);
			phyObjBuilder.add("referenceType", busType);
			phyObjBuilder.add("referenceTypeNLS", busTypeLabel);
			phyObjBuilder.add("referenceRevision", busRev);
			phyObjBuilder.add("referenceTitle", busTitle);

			phyObjBuilder.add("currentEffectivity", currentEvol);
			phyObjBuilder.add("effectivityCheck", effInclusionStatus);
			phyObjBuilder.add("isImplementedBy", imPhyInstances);
			responseBuilder.add(instId, phyObjBuilder);
		}

		return responseBuilder;

	}


	/**
	 * Makes one engine call per logical instance, passing the compiled effectivity of all its
	 * physical instances together, so the result is a single status per logical id.
	 */
	private static Map<String, String> getEffsInclusionStatus(Context context, String model, JsonArray instanceIds,
			List<String> allInstanceIds, Map<String, List<String>> instanceAndImplementedByPhysical) throws ENOXException {
		try {
			Map<String, String> result = new HashMap<>();
			ConfigurationNavFactory configurationNavFactory = new ConfigurationNavFactory();
			IConfigExpressionsEngineServices configurationEngine = configurationNavFactory.getIConfigExpressionsEngineServices();
			// Compiled effectivity is read once for every involved id rather than per logical
			// instance.
			Map<String, String> instanceAndEffectivity = getInstanceEffectivityCompiledForm(context, allInstanceIds);

			for ( int index=0; index < instanceIds.size(); index++) {
				String logicalInstanceId = instanceIds.getString(index);
				List<String> implementedBy = instanceAndImplementedByPhysical.get(logicalInstanceId);

				boolean isEmpty = ENOXMiscTools.isObjectNullOrEmpty(implementedBy);
				// Without physical instances there is nothing to compare, so the instance is
				// marked NotProcessed and skipped.
				if ( isEmpty ) {
					result.put(logicalInstanceId, "NotProcessed");
					continue;
				}

				// Maps each physical id to its compiled effectivity; an id missing from the
				// compiled-form map gets a null value.
				Map<String, String> implementedByEffs = new HashMap<>();
				implementedBy.forEach(id -> {
					implementedByEffs.put(id, instanceAndEffectivity.get(id));
				});

				IConfigExpressionsEngineServices.ResultComputeEffsInclusions computeEffsInclusionResult = null;
				// An engine failure is confined to this logical instance: it is marked
				// ComputationError, the result stays null, and the loop moves on.
				try{
					computeEffsInclusionResult = configurationEngine.computeEffsInclusions(
							logicalInstanceId,
							instanceAndEffectivity.get(logicalInstanceId),
							implementedByEffs,
							model,
							IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
				}
				catch( final Exception ex) {
					result.put(logicalInstanceId, "ComputationError");
				}

				if ( null != computeEffsInclusionResult ) {
					// isCovered true means the physical side's effectivity covers the logical
					// one's, reported as Valid; otherwise Invalid.
					result.put(logicalInstanceId, computeEffsInclusionResult.isCovered?"Valid":"Invalid");
				}
			}

			return result;
		} catch( final Exception ex) {
			// Failures outside the per-instance engine call, such as the compiled-form read, abort
			// the whole computation with code 500.
			throw new ENOXException(500, ex.getMessage(), ex);
		}
	}

	/**
	 * Compiled effectivity details of all instances
	 * @param context Context enovia context
	 * @param instanceIds instance object ids
	 * @return Map of instance id, Compiled effectivity
	 * @throws ENOXException for various errors
	 */
	private static Map<String, String> getInstanceEffectivityCompiledForm(Context context, List<String> instanceIds) throws ENOXException
	{
		// Builds a String-typed copy of the raw relationship info by casting each value.
		HashMap<String, String> instanceAndEffectivity = new HashMap<>();
		// A single bulk read of the compiled effectivity attribute for all ids.
		RelMQL.getDomainRelationshipInfo(context, instanceIds, "attribute[PLMInstance.V_EffectivityCompiledForm]").forEach((key, value) -> {
			instanceAndEffectivity.put(key, (String) value);
		});

		return instanceAndEffectivity;
	}


	/**
	 * Retrieve implemented by physical instances
	 * @param context FixBemos Context
	 * @param payload payload with instance ids and occurrencePaths grouped by instance id
	 * @return Map of Instance and its implementedBy physical instances
	 * @throws ENOXException Error during computation
	 */
	private static Map<String, List<String>> getImplementedByPhysical(Context context, JsonObject payload) throws ENOXException {
		// Resolves, for each requested instance, the instances it is implemented by and keeps only
		// those of kind VPMInstance.
		Map<String, List<String>> instanceAndImplementedByPhysical = new HashMap<>();
		JsonArray instanceIds = JsonUtil.getJsonArrayValue(payload, "instanceIds");
		JsonObject occurrenceInfo = JsonUtil.getJsonObjectValue(payload, "occurrenceInfo");
		// Occurrence paths from the payload are grouped by instance id, using the
		// "isImplementedByPath" entries.
		Map<String, List<OccPath>> instanceIdAndPaths = OccurrenceLinksInput.getOccPathsByInstanceID(context,
				occurrenceInfo,
				"isImplementedByPath");
		for ( int index=0; index < instanceIds.size(); index++) {
			String instanceId = instanceIds.getString(index);
			// An instance with no paths passes null here, as the map holds nothing for it.
			List<String> implementedBy = OccurrenceLinksNavigation.getImplementedByInstances(context,
						instanceIdAndPaths.get(instanceId)
						);
			// The select expression tests each candidate's type, keeping only physical instances.
			List<String> physicalUnderLogical =getDisciplineOrPhysicalInsances(context, implementedBy, "type.kindof[VPMInstance]");
			// Every requested id receives a list, possibly empty, which the compare method relies
			// on.
			instanceAndImplementedByPhysical.put(instanceId, physicalUnderLogical);
		}

		return instanceAndImplementedByPhysical;
	}

	/**
	 * Mirrors compareEvolutionEffectivityForLAndP in the implementing direction, from physical
	 * instances to discipline instances; each related instance gets its own status under
	 * "isImplementing", and effectivityCheck holds only the emptiness flag.
	 */
	public static ENOXJsonObjectBuilder compareEvolutionEffectivityForItemAndDiscipline(Context context,
			JsonObject payload) throws ENOXException {
		ENOXJsonObjectBuilder responseBuilder = new ENOXJsonObjectBuilder();
		String model = JsonUtil.getJsonStringValue(payload, "model");
		JsonArray instanceIds = JsonUtil.getJsonArrayValue(payload, "instanceIds");
		// Holds a list for every id in instanceIds, empty when no discipline instance was found.
		Map<String, List<String>> instanceAndImplementingDiscipline = getImplementingDiscipline(context, payload);

		List<String> allInstanceIds = new ArrayList<>();
		// List of instance ids including origin physical instances
		// and implemented by discipline ones
		for(String instId: instanceAndImplementingDiscipline.keySet()) {
			// Same flattening as the logical/physical path: each requested id followed by its
			// discipline ids.
			allInstanceIds.add(instId);
			List<String> disInstIds = instanceAndImplementingDiscipline.get(instId);
			if ( !ENOXMiscTools.isObjectNullOrEmpty(disInstIds)) {
				allInstanceIds.addAll(disInstIds);
			}
		}

		// Per requested id, a map from each discipline id to its own status; ids with no
		// discipline instances have no entry.
		Map<String, Map<String, String>> instAndEffsInclusionCompStatus = getOneVOneEffsInclusionStatus(context,
				model,
				instanceIds,
				allInstanceIds,
				instanceAndImplementingDiscipline);

		Map<String, InstanceEffectivity> instanceEffectivityCateggerization =
				getEffectivityDetails(context, allInstanceIds);

		// Map of Instance ID | Instance Id Physical
		Map<String, String> instIdsAndPhysicalIds = RelMQL.getInstanceToId(context, allInstanceIds);

		// Map of Instance ID | Instance Title
		Map<String, String> instIdTitles = (Map) RelMQL.getDomainRelationshipInfo(context,
				allInstanceIds,
				"attribute[PLMInstance.PLM_ExternalID]");

		// Map of Id Physical | Its Info
		Map<String, Map<String, String>> refPhysicalIdAndInfo = (Map) BusMQL.getDomainObjectInfoGroupByKey(context, 
				new ArrayList<>(instIdsAndPhysicalIds.values()),
				StringList.asList(new String[]{"physicalid", "type", "revision", "attribute[PLMEntity.V_Name]"}),
				"physicalid" );

		for ( int index=0; index < instanceIds.size(); index++ ) {
			String instId = instanceIds.getString(index);
			InstanceEffectivity logicalInstanceEffectivity = instanceEffectivityCateggerization.get(instId);
			String currentEvol = logicalInstanceEffectivity !=null ? logicalInstanceEffectivity.getCurrentEvolution():"";

			List<String> implmentingDisciplines = instanceAndImplementingDiscipline.get(instId);
			// Null for ids without discipline instances, but the inner loop is then empty, so get
			// is never called on it.
			Map<String, String> effsComputationStatus = instAndEffsInclusionCompStatus.get(instId);

			// Flag that indicates none of the discipline instance found
			boolean isEmpty = ENOXMiscTools.isObjectNullOrEmpty(implmentingDisciplines);

			ENOXJsonObjectBuilder effInclusionStatus = new ENOXJsonObjectBuilder();
			// Unlike the logical/physical result, no overall status is set here, because statuses
			// are per discipline instance.
			effInclusionStatus.add("isOccOccEmpty", isEmpty);


			ENOXJsonArrayBuilder imPhyInstances = new ENOXJsonArrayBuilder();
			// Never null, since getImplementingDiscipline stores a list for every requested id.
			for ( String phyInstId : implmentingDisciplines) {
				ENOXJsonObjectBuilder phyObjBuilder = new ENOXJsonObjectBuilder();
				String phyInstTitle = instIdTitles.get(phyInstId);
				String phyPhysicalId = instIdsAndPhysicalIds.get(phyInstId);
				Map<String, String> phyObjectInfo = refPhysicalIdAndInfo.get(phyPhysicalId);
				String phyType = phyObjectInfo.get("type");
				String phyRev = phyObjectInfo.get("revision");
				String physycalBusTitle = phyObjectInfo.get("attribute[PLMEntity.V_Name]");
				String phyTypeLabel = NLS.getAdminTypeString(context, phyType);

				InstanceEffectivity phyInstEffectivity = instanceEffectivityCateggerization.get(phyInstId);
				String physicalCurrentEvolution = phyInstEffectivity!=null?phyInstEffectivity.getCurrentEvolution():"";

				phyObjBuilder.add("instanceID", phyInstId);
				phyObjBuilder.add("instanceTitle", phyInstTitle);
				phyObjBuilder.add("referenceID", phyPhysicalId);
				phyObjBuilder.add("referenceType", phyType);
				phyObjBuilder.add("referenceTypeNLS", phyTypeLabel);
				phyObjBuilder.add("referenceRevision", phyRev);
				phyObjBuilder.add("referenceTitle", physycalBusTitle);
				phyObjBuilder.add("currentEffectivity", physicalCurrentEvolution);
				// Valid, Invalid or ComputationError for this discipline instance alone.
				phyObjBuilder.add("status", effsComputationStatus.get(phyInstId));
				imPhyInstances.add(phyObjBuilder);
			}

			String instTitle =  instIdTitles.get(instId);
			String logicalPhyId = instIdsAndPhysicalIds.get(instId);

			Map<String, String> busInfo = refPhysicalIdAndInfo.get(logicalPhyId);
			String busType = busInfo.get("type");
			String busRev = busInfo.get("revision");
			String busTitle = busInfo.get("attribute[PLMEntity.V_Name]");
			String busTypeLabel = NLS.getAdminTypeString(context, busType);

			ENOXJsonObjectBuilder phyObjBuilder = new ENOXJsonObjectBuilder();
			phyObjBuilder.add("instanceID", instId);
			phyObjBuilder.add("instanceTitle", instTitle);
			phyObjBuilder.add("referenceID", logicalPhyId);
			phyObjBuilder.add("referenceType", busType);
			phyObjBuilder.add("referenceTypeNLS", busTypeLabel);
			phyObjBuilder.add("referenceRevision", busRev);
			phyObjBuilder.add("referenceTitle", busTitle);

			phyObjBuilder.add("currentEffectivity", currentEvol);
			phyObjBuilder.add("effectivityCheck", effInclusionStatus);
			// Related instances are listed under "isImplementing" here, not "isImplementedBy".
			phyObjBuilder.add("isImplementing", imPhyInstances);
			responseBuilder.add(instId, phyObjBuilder);
		}

		return responseBuilder;

	}


	/**
	 * Retrieve implementing discipline instances
	 * @param context FixBemos Context
	 * @param payload payload with instance ids and occurrencePaths grouped by instance id
	 * @return Map of Instance and its implementing discipline instances
	 * @throws ENOXException
	 */
	private static Map<String, List<String>> getImplementingDiscipline(Context context, JsonObject payload) throws ENOXException {
		// Resolves, for each requested instance, the instances implementing it and keeps only
		// those of kind RFLVPMLogicalInstance.
		Map<String, List<String>> instanceAndImplementingDiscipline = new HashMap<>();
		JsonArray instanceIds = JsonUtil.getJsonArrayValue(payload, "instanceIds");
		JsonObject occurrenceInfo = JsonUtil.getJsonObjectValue(payload, "occurrenceInfo");
		Map<String, List<OccPath>> instanceIdAndPaths = OccurrenceLinksInput.getOccPathsByInstanceID(context,
				occurrenceInfo,
				"isImplementingPath");
		for ( int index=0; index < instanceIds.size(); index++) {
			String instanceId = instanceIds.getString(index);
			List<String> implementingInstances = OccurrenceLinksNavigation.getImplementingInstances(context,
					instanceIdAndPaths.get(instanceId)
					);
			// The select expression tests each candidate's type, keeping only discipline
			// instances.
			List<String> physicalUnderLogical =getDisciplineOrPhysicalInsances(context, implementingInstances, "type.kindof[RFLVPMLogicalInstance]");
			// Every requested id receives a list, possibly empty.
			instanceAndImplementingDiscipline.put(instanceId, physicalUnderLogical);
		}

		return instanceAndImplementingDiscipline;
	}


	/**
	 * Extract discipline instance ids from passed instance ids using query expression on instanceId
	 * @param context FixBemos context
	 * @param instanceIds list of instance ids
	 * @param query query to be used
	 * @return list of discipline instance
	 * @throws ENOXException
	 */
	private static List<String> getDisciplineOrPhysicalInsances(Context context, List<String> instanceIds, String query) throws ENOXException {

		// Null or empty input returns a new empty list, never null, which the compare loops rely
		// on.
		if ( ENOXMiscTools.isObjectNullOrEmpty(instanceIds) ) {
			return new ArrayList<String>();
		}

		// The query is a select expression evaluated per instance, returning a boolean string for
		// each id.
		Map<String, String> instanceIdsAndTypeKindOfLogical =(Map) RelMQL.getDomainRelationshipInfo(context, instanceIds, query);

		List<String> physicalOrDisciplineIds = new ArrayList<String>();
		// Walks the input list so the output keeps its order; ids missing from the query result
		// are dropped.
		for ( String instanceId: instanceIds) {
			String status = instanceIdsAndTypeKindOfLogical.get(instanceId);
			// Compared case-insensitively, so "TRUE" and "true" both keep the instance.
			if ( "TRUE".equalsIgnoreCase(status)) {
				physicalOrDisciplineIds.add(instanceId);
			}
		}

		return physicalOrDisciplineIds;
	}


	/**
	 * Compute one to many effectivity consistency, one physical instance to containing disciplines instances,
	 * or one logical instance(implemented by side) to containing physical instances
	 * @param context
	 * @param model
	 * @param instanceIds
	 * @param allInstanceIds
	 * @param instanceAndRelated
	 * @return
	 * @throws ENOXException
	 */
	private static Map<String, Map<String, String>> getOneVOneEffsInclusionStatus(Context context, String model, JsonArray instanceIds,
			List<String> allInstanceIds, Map<String, List<String>> instanceAndRelated) throws ENOXException {
		// Checks each related instance separately against the requested instance, so the result
		// maps each requested id to a map of related id to status.
		try {
			Map<String, String> notProcessedStatus = new HashMap<>();
			Map<String, Map<String, String>> result = new HashMap<>();
			ConfigurationNavFactory configurationNavFactory = new ConfigurationNavFactory();
			IConfigExpressionsEngineServices configurationEngine = configurationNavFactory.getIConfigExpressionsEngineServices();
			// Compiled effectivity is read once for every involved id.
			Map<String, String> instanceAndEffectivity = getInstanceEffectivityCompiledForm(context, allInstanceIds);

			for ( int index=0; index < instanceIds.size(); index++) {
				// A fresh status map for each requested id, filled by the inner loop.
				Map<String, String> statusAndId = new HashMap<>();
				String logicalInstanceId = instanceIds.getString(index);
				List<String> implementedBy = instanceAndRelated.get(logicalInstanceId);

				boolean isEmpty = ENOXMiscTools.isObjectNullOrEmpty(implementedBy);
				if ( isEmpty ) {
					// Ids with nothing related are left out of the returned result.
					notProcessedStatus.put(logicalInstanceId, "NotProcessed");
					continue;
				}

				Map<String, String> implementedByEffs = new HashMap<>();
				implementedBy.forEach(id -> {
					implementedByEffs.put(id, instanceAndEffectivity.get(id));
				});
				// One engine call per related instance, each with a single-entry map; e.g. P1 with
				// disciplines D1 and D2 makes two calls and could yield {P1: {D1: Valid, D2:
				// Invalid}}.
				for ( String instanceId: implementedBy) {
					Map<String, String> singleInstanceEffs = new HashMap<>();
					singleInstanceEffs.put(instanceId, instanceAndEffectivity.get(instanceId));
					IConfigExpressionsEngineServices.ResultComputeEffsInclusions computeEffsInclusionResult = null;
					try{
						computeEffsInclusionResult = configurationEngine.computeEffsInclusions(
								logicalInstanceId,
								instanceAndEffectivity.get(logicalInstanceId),
								singleInstanceEffs,
								model,
								IConfigExpressionServices.CfgExpressionView.CFG_EXPRVIEW_CURRENT);
					}
					catch( final Exception ex) {
						// A failure affects only this related instance; the remaining related
						// instances are still checked.
						statusAndId.put(instanceId, "ComputationError");
					}

					if ( null != computeEffsInclusionResult ) {
						statusAndId.put(instanceId, computeEffsInclusionResult.isCovered?"Valid":"Invalid");
					}
				}

				// Stored even when every related instance ended in ComputationError.
				result.put(logicalInstanceId, statusAndId);
			}

			return result;
		} catch( final Exception ex) {
			// Failures outside the per-instance engine calls abort the whole computation with code
			// 500.
			throw new ENOXException(500, ex.getMessage(), ex);
		}
	}
}
