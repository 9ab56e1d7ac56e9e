/*
 * Resolves computed properties for manufacturing processes, operations, time constraints, item
 * specifications and resource links, each public method being bound to one property name by its
 * computedProperty annotation. Most batch methods follow the same path: build one read criteria
 * map for a type and the caller's ids, run invokeAdd and then invokeSave on a fresh
 * CommonCRUDProvider, then walk the caller's ids and turn each returned attribute value into JSON
 * through ObjectReferenceUtil or the instance helpers defined here. Single-object enterprise
 * attribute methods hand a fixed extension interface name to EnterpriseAttributesUtil. A few
 * methods instead run direct print commands through MqlUtil and parse pipe-separated or line-based
 * output. The only shared state is the static quantity map, filled once when the class loads and
 * only read afterwards.
 */
package com.lanvebex.enovia.xapps.dsprcs.V1.computed_properties;

import com.lanvebex.delmia.ppr.nav.crs_utils.CommonCRUDProvider;
import com.lanvebex.delmia.ppr.nav.crs_utils.CommonMiscUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.EnterpriseAttributesUtil;
import com.lanvebex.delmia.ppr.nav.crs_utils.ObjectReferenceUtil;
import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.contentType;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.rootType;
import com.lanvebex.enovia.xapps.annotations.version;
import com.lanvebex.enovia.xapps.dseno.V1.computed_properties.dsenoComputedProperties;
import com.lanvebex.enovia.xapps.dsprcs.implementations.dsprcsResourceUtil;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.context.ENOXContextManager;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.AttributeWithUnits;
import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Has no instance fields, so an instance carries no per-call state; the batch methods create their
 * own CommonCRUDProvider on every call and the helper methods are reached through this.
 */
public class dsprcsComputedProperties {

	/**
	 * Maps each quantity-per-time attribute name to the magnitude label written into the JSON
	 * result. Its key set is also the exact list of attributes read for every object in
	 * getDELLmiQtyToBeProducedPerTimeExtnQuantity, so supporting another magnitude means adding
	 * one entry here and nothing else.
	 */
	private static Map<String, String> _quantitytoBeProducedPerTimeAttrMap = new HashMap<String, String>();

	static {
		// Filled once at class load; every key ends in the same attribute suffix and differs only
		// by the magnitude segment, which is repeated as the value.
		_quantitytoBeProducedPerTimeAttrMap.put("DELLmiQtyToBeProducedPerTime_Area.V_QuantityToBeProducedPerTime",
				"Area");
		_quantitytoBeProducedPerTimeAttrMap.put("DELLmiQtyToBeProducedPerTime_Length.V_QuantityToBeProducedPerTime",
				"Length");
		_quantitytoBeProducedPerTimeAttrMap.put("DELLmiQtyToBeProducedPerTime_Weight.V_QuantityToBeProducedPerTime",
				"Weight");
		_quantitytoBeProducedPerTimeAttrMap.put("DELLmiQtyToBeProducedPerTime_Volume.V_QuantityToBeProducedPerTime",
				"Volume");
		_quantitytoBeProducedPerTimeAttrMap.put("DELLmiQtyToBeProducedPerTime_Each.V_QuantityToBeProducedPerTime",
				"Each");
	}

	/**
	 * Takes one connection id and returns the JSON reference of the object on its "to" side. Three
	 * fields are selected from the connection, but only the first one, the target's physical id,
	 * is used to build the reference.
	 */
	@computedProperty(name = "dsprcs:instanceDetails.referencedObject")
	public ENOXJsonObjectBuilder getInstanceOfDetails(@context Context context, String connectionId) throws Exception {

		// The dump separator "|" makes the output one line of fields in select order, for example
		// "p1|Usage|TRUE" for physical id, usage and interface flag.
		String cmd = MqlUtil.mqlCommand(context, "print connection $1 select $2 $3 $4 dump $5", connectionId,
				"to.physicalid", "to.attribute[PLMEntity.V_usage]", "to.interface[XCADExtension]", "|");
		// Newlines are removed before splitting so that a trailing line break does not end up
		// inside the last field; for "p1|Usage|TRUE\n" the list becomes [p1, Usage, TRUE].
		List<String> cmdoutput = new ArrayList<String>(Arrays.asList((cmd.replace("\n", "").trim().split("\\|"))));
		String pid = cmdoutput.get(0);
		// Index 0 is always the to.physicalid field because it is the first select in the command
		// above; reordering the selects would change which value is passed here.
		ENOXJsonObjectBuilder jsonObject = ObjectReferenceUtil.getReferencedObject(context, pid);
		return jsonObject;
	}

	/**
	 * Each enterprise attribute method takes a single object id and returns whatever
	 * EnterpriseAttributesUtil builds for the named extension interface; this one reads the
	 * production system extension.
	 */
	@computedProperty(name = "dsprcs:MfgProcessEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgProcessEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiProductionSystemPPR_Ext");
	}

	/**
	 * Same delegation, reading the extension that applies to all work plans rather than a specific
	 * work plan kind.
	 */
	@computedProperty(name = "dsprcs:AllWorkPlansEnterpriseAttributes")
	public ENOXJsonObjectBuilder getAllWorkPlansEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiWorkPlans_Ext");
	}

	/**
	 * Reads the work plan system reference extension for one object id.
	 */
	@computedProperty(name = "dsprcs:WorkPlanEnterpriseAttributes")
	public ENOXJsonObjectBuilder getWorkplanEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiWorkPlanSystemReference_Ext");
	}

	/**
	 * Reads the header work plan extension; the interface name is the only difference from the
	 * neighbouring methods.
	 */
	@computedProperty(name = "dsprcs:HeaderWorkPlanEnterpriseAttributes")
	public ENOXJsonObjectBuilder getHeaderWorkplanEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiHeaderWorkPlanReference_Ext");
	}

	/**
	 * Reads the operation extension for one object id.
	 */
	@computedProperty(name = "dsprcs:MfgOperationEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgOperationEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiOperationPPRReference_Ext");
	}

	/**
	 * Reads the header operation extension for one object id.
	 */
	@computedProperty(name = "dsprcs:HeaderOperationEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgHeaderOperationEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiHeaderOperationReference_Ext");
	}

	/**
	 * The Java method name says operation, but the interface passed is the service header work
	 * plan extension, matching the property name in the annotation.
	 */
	@computedProperty(name = "dsprcs:ServiceHeaderWorkPlanEnterpriseAttributes")
	public ENOXJsonObjectBuilder getServiceHeaderOperationEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiServiceHeaderWorkPlanReference_Ext");
	}

	/**
	 * Reads the service work plan system reference extension for one object id.
	 */
	@computedProperty(name = "dsprcs:ServiceWorkPlanEnterpriseAttributes")
	public ENOXJsonObjectBuilder getServiceWorkPlanEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiServiceWorkPlanSystemReference_Ext");
	}

	/**
	 * Reads the extension that applies to all header operations.
	 */
	@computedProperty(name = "dsprcs:AllHeaderOperationsEnterpriseAttributes")
	public ENOXJsonObjectBuilder getAllHeaderOperationsEnterpriseAttributes(@context Context context, String objectId)
			throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiHeaderOperations_Ext");
	}

	/**
	 * For each time-constraint connection id, returns an array of the operation instances on its
	 * "from" side, each wrapped as an object holding its list position and its instance reference
	 * JSON. Ids the read does not return, or whose value is not a list, get no entry in the result
	 * map.
	 */
	@computedProperty(name = "dsprcs:program.getTimeConstraintFromOperationOcc")
	public Map<String, ENOXJsonArrayBuilder> getTimeConstraintFromOperationOcc(@context Context context,
			List<String> ids) throws Exception {
		// The criteria list holds a single map that covers every id at once, so the whole batch is
		// resolved in one read.
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add("fromOperationOcc");
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		// The action, selected attribute, type and ids together form one read request; the type
		// must name the time-constraint connection or the fromOperationOcc attribute is not
		// resolved.
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("DELLmiTimeConstraintCnx"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		// invokeAdd queues the criteria and invokeSave executes them; the attribute map is read
		// only after both calls, so this order must be kept.
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		// Results come back keyed by physical id, and the loop below looks them up with the
		// caller's ids, so the ids passed in are expected to be physical ids.
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
		// Iterating the caller's ids rather than the returned map keeps lookups tied to the
		// requested ids and skips any extra entries.
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
			Object valueObj = attributeMap.get("fromOperationOcc");
			// Only a list value produces an array; an empty list still puts an empty array for the
			// id, while a missing or non-list value leaves the id out.
			if (valueObj instanceof List) {
				for (Object obj : (List<?>) valueObj) {
					// Non-string entries are skipped without shifting the positions of the others,
					// because the position comes from the original list.
					if (obj instanceof String) {
						ENOXJsonObjectBuilder instanceJSON = new ENOXJsonObjectBuilder();
						ENOXJsonObjectBuilder instanceObjectReferenceJSON = new ENOXJsonObjectBuilder();
						// Each entry is an operation instance connection id, resolved through
						// getOperationInstanceReferencedObject into a source, identifier, relative
						// path and type.
						instanceObjectReferenceJSON = this.getOperationInstanceReferencedObject(context, (String) obj);
						// instancePosition is the entry's index in the attribute list, for example
						// 0, 1, 2 for a list of three ids.
						instanceJSON.add("instancePosition", ((List<?>) valueObj).indexOf(obj));
						instanceJSON.add("instanceObject", instanceObjectReferenceJSON);
						array.add(instanceJSON);
					}
				}
				result.put(inputId, array);
			}
		}
		return result;
	}

	/**
	 * Mirror of getTimeConstraintFromOperationOcc that reads the toOperationOcc attribute instead,
	 * so it lists the operation instances on the "to" side of each time constraint in the same
	 * position and instance shape.
	 */
	@computedProperty(name = "dsprcs:program.getTimeConstraintToOperationOcc")
	public Map<String, ENOXJsonArrayBuilder> getTimeConstraintToOperationOcc(@context Context context, List<String> ids)
			throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add("toOperationOcc");
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("DELLmiTimeConstraintCnx"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
			Object valueObj = attributeMap.get("toOperationOcc");
			// As in the "from" variant, an empty list yields an empty array and a missing value
			// yields no entry.
			if (valueObj instanceof List) {
				for (Object obj : (List<?>) valueObj) {
					if (obj instanceof String) {
						ENOXJsonObjectBuilder instanceJSON = new ENOXJsonObjectBuilder();
						ENOXJsonObjectBuilder instanceObjectReferenceJSON = new ENOXJsonObjectBuilder();
						instanceObjectReferenceJSON = this.getOperationInstanceReferencedObject(context, (String) obj);
						instanceJSON.add("instancePosition", ((List<?>) valueObj).indexOf(obj));
						instanceJSON.add("instanceObject", instanceObjectReferenceJSON);
						array.add(instanceJSON);
					}
				}
				result.put(inputId, array);
			}
		}
		return result;
	}

	/**
	 * Classifies each time-constraint object as Failed, Alternative, Scrapped or Good from three
	 * interface flags and one material-need attribute, returning null for an id where none of them
	 * reads true. One print command is run per id, so cost grows with the number of ids.
	 */
	@computedProperty(name = "dsprcs:program.getTimeConstraintFlowType")
	public Map<String, String> getTimeConstraintFlowType(@context Context context, List<String> ids)
			throws ENOXException {
		// The order of this array fixes both the select order of the command and the priority of
		// the checks below: a failed flag wins over alternative, alternative over scrapped, and
		// scrapped over the material-need attribute.
		String[] attributeList = new String[] { "interface[DELLmiTimeConstraintFailed]",
				"interface[DELLmiTimeConstraintAlternative]", "interface[DELLmiTimeConstraintScrapped]",
				"attribute[DELLmiTimeConstraintCnx.V_MaterialNeed]" };
		Map<String, String> result = new HashMap<String, String>();
		for (String inputId : ids) {
			String type = null;
			StringList outList = new StringList();
			try {
				// Without a dump separator, each selected value comes back as its own output line,
				// typically of the form "interface[...] = TRUE", which is why the output is split
				// on newlines.
				outList = FrameworkUtil.split(
						MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 $5", inputId, attributeList[0],
								attributeList[1], attributeList[2], attributeList[3]),
						"\n");
			} catch (FrameworkException e) {
				// A command failure stops the whole batch: the stack trace is printed and an
				// ENOXException with code 400 carries the message, so no partial map is returned.
				e.printStackTrace();
				throw new ENOXException(400, e.getMessage());
			}
			// The first line that matches stops the scan, so later lines cannot override an
			// earlier classification.
			for (int i = 0; i < outList.size(); i++) {
				String line = ((String) (outList.get(i))).trim();
				// The match needs both the select expression and the word TRUE in any letter case;
				// for example a line "interface[DELLmiTimeConstraintAlternative] = True" sets
				// Alternative.
				if (line.contains(attributeList[0]) && line.toUpperCase().contains("TRUE")) {
					type = "Failed";
					break;
				} else if (line.contains(attributeList[1]) && line.toUpperCase().contains("TRUE")) {
					type = "Alternative";
					break;
				} else if (line.contains(attributeList[2]) && line.toUpperCase().contains("TRUE")) {
					type = "Scrapped";
					break;
				} else if (line.contains(attributeList[3]) && line.toUpperCase().contains("TRUE")) {
					// The material-need attribute reading true yields Good, but only after all
					// three interface checks have failed for that line.
					type = "Good";
					break;
				}
			}
			// The id is always put, with null as the value when no line matched, so callers see
			// every requested id as a key.
			result.put(inputId, type);
		}
		return result;
	}

	/**
	 * Reads the resource attribute of process can-use connections and returns the resource as a
	 * reference in the metatype public URI form for the requested version. Ids with no read result
	 * or an empty resource id are left out.
	 */
	@computedProperty(name = "dsprcs:program.getPrimaryCapableResource")
	public Map<String, ENOXJsonObjectBuilder> getPrimaryCapableResource(@context Context context, @version int version,
			List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add("resource");
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("DELAsmProcessCanUseCnx"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		// Same add-then-save sequence as the other batch readers; the attribute map is only filled
		// after invokeSave.
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (Object inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// The resource attribute is cast straight to String, so this method relies on the read
			// returning it as a single id rather than a list.
			String resourceId = (String) attributeMap.get("resource");
			if (resourceId == null || resourceId.isEmpty())
				continue;
			// The version annotation value is passed on so the reference matches the API version
			// that requested the property.
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version,
					resourceId);
			result.put((String) inputId, object);
		}
		return result;
	}

	/**
	 * Same flow as getPrimaryCapableResource, reading the resource of secondary candidate resource
	 * links instead of can-use connections.
	 */
	@computedProperty(name = "dsprcs:program.getSecondaryCapableResource")
	public Map<String, ENOXJsonObjectBuilder> getSecondaryCapableResource(@context Context context,
			@version int version, List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add("resource");
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		// Only the type differs from the primary variant; both read the attribute named resource.
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("SecondaryCandidateResourceLink"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			String resourceId = (String) attributeMap.get("resource");
			if (resourceId == null || resourceId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version,
					resourceId);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Reads the dependsOn attribute of secondary candidate resource links and resolves it through
	 * getContentBusReferencedObject, which can rewrite a {pid} placeholder in the reference path.
	 */
	@computedProperty(name = "dsprcs:program.getSecondaryCapableResourceDependsOn")
	public Map<String, ENOXJsonObjectBuilder> getSecondaryCapableResourceDependsOn(@context Context context,
			List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add("dependsOn");
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("SecondaryCandidateResourceLink"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// An absent or empty dependsOn value skips the id, so the result holds only links that
			// actually point to something.
			String dependsOn = (String) attributeMap.get("dependsOn");
			if (dependsOn == null || dependsOn.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = this.getContentBusReferencedObject(context, dependsOn);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Builds the reference for an operation instance: it looks up the parent object on the
	 * connection's "from" side, takes that object's reference JSON, and extends its relative path
	 * with the instance segment. If the parent's JSON has no relativePath, the returned builder
	 * stays empty.
	 */
	public ENOXJsonObjectBuilder getOperationInstanceReferencedObject(@context Context context, String instanceId)
			throws Exception {
		ENOXJsonObjectBuilder instanceObject = new ENOXJsonObjectBuilder();
		// Only one field is selected, so the first split token is the parent's physical id.
		String cmd = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", instanceId,
				"from.physicalid", "|");
		List<String> cmdoutput = new ArrayList<String>(Arrays.asList((cmd.replace("\n", "").trim().split("\\|"))));
		if (!cmdoutput.isEmpty()) {
			String pid = cmdoutput.get(0);
			JsonObject jsonObject = ENOXMiscTools
					.getJsonObject(ObjectReferenceUtil.getReferencedObject(context, pid));
			// The parent's relativePath is required to build the instance path; without it nothing
			// is added and the caller receives an empty object.
			if (jsonObject.containsKey("relativePath")) {

				// The type is read from the instance id itself, not from the parent, so it names
				// the instance connection's type.
				ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
				String relationshipType = ENOXCRSFactory.getXCRS(xContext).getTypeFromID(xContext, instanceId);
				// When the type has an underscore, the text between the first and second
				// underscore is kept; for example "A_B_C" becomes "B" and "X_Y" becomes "Y".
				if (relationshipType.contains("_")) {
					relationshipType = relationshipType.split("_")[1];
				}
				// For a parent path "/p/ref1" and instance id "i9" the result is
				// "/p/ref1/dsprcs:MfgOperationInstance/i9".
				String relativePath = jsonObject.getString("relativePath") + "/dsprcs:MfgOperationInstance/"
						+ instanceId;
				// The source is copied from the parent reference, while the identifier is the
				// instance id, so consumers address the instance rather than the parent.
				instanceObject.add("source", jsonObject.getString("source"));
				instanceObject.add("identifier", instanceId);
				instanceObject.add("relativePath", relativePath);
				instanceObject.add("type", relationshipType);
			}
		}
		return instanceObject;
	}

	/**
	 * Returns the reference JSON of a content object and, when its relative path holds a {pid}
	 * placeholder, rebuilds the path from the object it is attached to. Without a placeholder, or
	 * when the attached object has no relativePath, the original reference is returned unchanged.
	 */
	public ENOXJsonObjectBuilder getContentBusReferencedObject(@context Context context, String contentObjectId)
			throws Exception {
		ENOXJsonObjectBuilder contentObject = ObjectReferenceUtil.getReferencedObject(context, contentObjectId);
		JsonObject jsonObject = ENOXMiscTools.getJsonObject(contentObject);
		// Replace the {pid} placeholder with the relative path of the object the content is attached to
		if (jsonObject.containsKey("relativePath")
				&& jsonObject.getString("relativePath").contains("{pid}")) {
			// The content object's relationship is followed back to the physical id of the object
			// on its "from" side; the first dump field is taken as that id.
			String cmd = MqlUtil.mqlCommand(context, "print bus $1 select $2 dump $3", contentObjectId,
					"relationship.from.physicalid", "|");
			List<String> cmdoutput = new ArrayList<String>(Arrays.asList((cmd.replace("\n", "").trim().split("\\|"))));
			if (!cmdoutput.isEmpty()) {
				String pid = cmdoutput.get(0);
				JsonObject referenceObjectJSON = ENOXMiscTools
						.getJsonObject(ObjectReferenceUtil.getReferencedObject(context, pid));
				if (referenceObjectJSON.containsKey("relativePath")) {
					// The text after the placeholder is appended to the attached object's path;
					// for a content path "/x/{pid}/c1" the split gives "/x/" and "/c1", and with
					// attached path "/r/p7" the result is "/r/p7/c1".
					String relativePath = referenceObjectJSON.getString("relativePath")
							+ jsonObject.getString("relativePath").split("\\{pid\\}")[1];
					// A new builder is filled rather than changing the old one, copying source,
					// identifier and type from the original reference and replacing only
					// relativePath.
					ENOXJsonObjectBuilder updatedobject = new ENOXJsonObjectBuilder();
					updatedobject.add("source", jsonObject.getString("source"));
					updatedobject.add("identifier", jsonObject.getString("identifier"));
					updatedobject.add("relativePath", relativePath);
					updatedobject.add("type", jsonObject.getString("type"));
					contentObject = updatedobject;
				}
			}
		}
		return contentObject;
	}

	/**
	 * Same construction as getOperationInstanceReferencedObject, but for manufactured item
	 * instances, so the path segment added is the dsmfg item instance segment instead of the
	 * operation instance segment.
	 */
	public ENOXJsonObjectBuilder getMfgItemInstanceReferencedObject(@context Context context, String instanceId)
			throws Exception {
		ENOXJsonObjectBuilder instanceObject = new ENOXJsonObjectBuilder();
		String cmd = MqlUtil.mqlCommand(context, "print connection $1 select $2 dump $3", instanceId,
				"from.physicalid", "|");
		List<String> cmdoutput = new ArrayList<String>(Arrays.asList((cmd.replace("\n", "").trim().split("\\|"))));
		if (!cmdoutput.isEmpty()) {
			String pid = cmdoutput.get(0);
			JsonObject jsonObject = ENOXMiscTools
					.getJsonObject(ObjectReferenceUtil.getReferencedObject(context, pid));
			if (jsonObject.containsKey("relativePath")) {
				ENOXContext xContext = ENOXContextManager.getContextManager().getXContext(context);
				String relationshipType = ENOXCRSFactory.getXCRS(xContext).getTypeFromID(xContext, instanceId);
				// The same underscore rule applies: the second underscore-separated part is kept
				// as the reported type.
				if (relationshipType.contains("_")) {
					relationshipType = relationshipType.split("_")[1];
				}
				// For a parent path "/p/ref2" and instance id "i3" the result is
				// "/p/ref2/dsmfg:MfgItemInstance/i3".
				String relativePath = jsonObject.getString("relativePath") + "/dsmfg:MfgItemInstance/" + instanceId;
				instanceObject.add("source", jsonObject.getString("source"));
				instanceObject.add("identifier", instanceId);
				instanceObject.add("relativePath", relativePath);
				instanceObject.add("type", relationshipType);
			}
		}
		return instanceObject;
	}

	/**
	 * For production planning objects, lists the operation instances held in operationOcc with
	 * their positions, resolved through the operation instance helper.
	 */
	@computedProperty(name = "dsprcs:program.getItemSpecificationOperationOcc")
	public Map<String, ENOXJsonArrayBuilder> getItemSpecificationOperationOcc(@context Context context,
			List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attributeCollection = "operationOcc";
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attributeCollection);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("MfgProductionPlanning"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
			Object valueObj = attributeMap.get(attributeCollection);
			// An empty list gives an empty array and a missing value gives no entry, as in the
			// time-constraint readers.
			if (valueObj instanceof List) {
				for (Object obj : (List<?>) valueObj) {
					if (obj instanceof String) {
						ENOXJsonObjectBuilder instanceJSON = new ENOXJsonObjectBuilder();
						ENOXJsonObjectBuilder instanceObjectReferenceJSON = getOperationInstanceReferencedObject(context, (String) obj);
						instanceJSON.add("instancePosition", ((List<?>) valueObj).indexOf(obj));
						instanceJSON.add("instanceObject", instanceObjectReferenceJSON);
						array.add(instanceJSON);
					}
				}
				result.put(inputId, array);
			}
		}
		return result;
	}

	/**
	 * Same shape as getItemSpecificationOperationOcc but reads itemOcc and resolves each entry as
	 * a manufactured item instance, producing the item instance path segment.
	 */
	@computedProperty(name = "dsprcs:program.getItemSpecificationItemOcc")
	public Map<String, ENOXJsonArrayBuilder> getItemSpecificationItemOcc(@context Context context, List<String> ids)
			throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attributeCollection = "itemOcc";
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attributeCollection);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("MfgProductionPlanning"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
			Object valueObj = attributeMap.get(attributeCollection);
			if (valueObj instanceof List) {
				for (Object obj : (List<?>) valueObj) {
					if (obj instanceof String) {
						ENOXJsonObjectBuilder instanceJSON = new ENOXJsonObjectBuilder();
						// The item instance helper is used here, not the operation one, because
						// itemOcc entries are item instance connections.
						ENOXJsonObjectBuilder instanceObjectReferenceJSON = getMfgItemInstanceReferencedObject(context, (String) obj);
						instanceJSON.add("instancePosition", ((List<?>) valueObj).indexOf(obj));
						instanceJSON.add("instanceObject", instanceObjectReferenceJSON);
						array.add(instanceJSON);
					}
				}
				result.put(inputId, array);
			}
		}
		return result;
	}

	/**
	 * Returns a single reference per production planning object from its scopeContext attribute,
	 * resolved as a manufactured item instance.
	 */
	@computedProperty(name = "dsprcs:program.getItemSpecificationScopeContext")
	public Map<String, ENOXJsonObjectBuilder> getItemSpecificationScopeContext(@context Context context,
			List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attributeCollection = "scopeContext";
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attributeCollection);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("MfgProductionPlanning"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			Object valueObj = attributeMap.get(attributeCollection);
			// The value is read as a list, but only its first element is used; an empty list, a
			// non-list value or a non-string first element leaves the id out.
			if (valueObj instanceof List) {
				if (!(((List<?>) valueObj).isEmpty())) {
					valueObj = ((List<?>) valueObj).get(0);
					if (valueObj instanceof String) {
						result.put(inputId, getMfgItemInstanceReferencedObject(context, (String) valueObj));
					}
				}
			}
		}
		return result;
	}

	/**
	 * Reads the itemRef attribute of production planning objects and returns the plain reference
	 * of the referenced item, not the version-specific public URI form.
	 */
	@computedProperty(name = "dsprcs:program.getItemSpecificationItemRef")
	public Map<String, ENOXJsonObjectBuilder> getItemSpecificationItemRef(@context Context context, @version int version,
			List<String> ids) throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attributeCollection = "itemRef";
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attributeCollection);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("MfgProductionPlanning"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// itemRef is cast to String, so it must come back as a single id; empty or missing
			// values skip the id.
			String resourceId = (String) attributeMap.get(attributeCollection);
			if (resourceId == null || resourceId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObject(context, resourceId);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Reads the isScope flag of each production planning object and returns it as a Boolean per
	 * id.
	 */
	@computedProperty(name = "dsprcs:program.getItemSpecificationIsScope")
	public Map<String, Boolean> getItemSpecificationIsScope(@context Context context, List<String> ids)
			throws Exception {
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attributeCollection = "isScope";
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attributeCollection);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("MfgProductionPlanning"));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// The value is cast without a check, so an id whose attribute is absent is still put,
			// with null, while an id missing from the read result is left out.
			Boolean value = (Boolean) attributeMap.get(attributeCollection);
			result.put(inputId, value);
		}
		return result;
	}

	/**
	 * Reads the resource of allocated resource links and returns it in the versioned public URI
	 * form, as the capable resource readers do.
	 */
	@computedProperty(name = "dsprcs:program.getPreAssignedWorkCenterResource")
	public Map<String, ENOXJsonObjectBuilder> getPreAssignedWorkCenterResource(@context Context context,
			@version int version, List<String> ids) throws Exception {
		// The relation and attribute names are held in locals so the type criterion and the lookup
		// below stay in step.
		String relName = "AllocatedResourceLink";
		String attrName = "resource";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attrName);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(relName));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			String resourceId = (String) attributeMap.get(attrName);
			if (resourceId == null || resourceId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version,
					resourceId);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Lists the operation instances held in operationOcc of allocated resource links, with
	 * positions and instance references, in the same shape as the other occurrence readers.
	 */
	@computedProperty(name = "dsprcs:program.getPreAssignedWorkCenterOperationOcc")
	public Map<String, ENOXJsonArrayBuilder> getPreAssignedWorkCenterOperationOcc(@context Context context,
			@version int version, List<String> ids) throws Exception {
		String relName = "AllocatedResourceLink";
		String attrName = "operationOcc";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attrName);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(relName));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonArrayBuilder> result = new HashMap<String, ENOXJsonArrayBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			ENOXJsonArrayBuilder array = new ENOXJsonArrayBuilder();
			Object valueObj = attributeMap.get(attrName);
			if (valueObj instanceof List) {
				for (Object obj : (List<?>) valueObj) {
					if (obj instanceof String) {
						ENOXJsonObjectBuilder instanceJSON = new ENOXJsonObjectBuilder();
						// Entries are operation instance connection ids, so the operation instance
						// helper builds each reference.
						ENOXJsonObjectBuilder instanceObjectReferenceJSON = this.getOperationInstanceReferencedObject(context, (String) obj);
						instanceJSON.add("instancePosition", ((List<?>) valueObj).indexOf(obj));
						instanceJSON.add("instanceObject", instanceObjectReferenceJSON);
						array.add(instanceJSON);
					}
				}
				result.put(inputId, array);
			}
		}
		return result;
	}

	/**
	 * Reads assetContext from PPR system references and returns the referenced object in the
	 * versioned public URI form.
	 */
	@computedProperty(name = "dsprcs:program.getProcessAssetContext")
	public Map<String, ENOXJsonObjectBuilder> getProcessAssetContext(@context Context context, @version int version,
			List<String> ids) throws Exception {
		String relName = "DELLmiPPRSystemReference";
		String attrName = "assetContext";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		List<String> selectAttributes = new ArrayList<>();
		selectAttributes.add(attrName);
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(CommonCRUDProvider.Action_Read));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(relName));
		crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// The asset context must be a single string id; empty or missing values leave the id
			// out.
			String resourceId = (String) attributeMap.get(attrName);
			if (resourceId == null || resourceId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObjectMetatypePublicURI(context, version,
					resourceId);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Returns name, type and identifier of the organization referenced by each assigned
	 * organization object. Unlike most readers here, it builds one criteria map per id and checks
	 * the provider status after both the add and save steps.
	 */
	@computedProperty(name = "dsprcs:AssignedOrganization.organizationRef")
	public Map<String, ENOXJsonObjectBuilder> getAssignedOrganization(@context Context context, @version int version,
			List<String> ids) throws Exception {
		String relName = "dsprcs:AssignedOrganization";
		String attrName = "organizationRef";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		// One criteria map per id means the read request grows with the number of ids, each map
		// carrying a single-element id list.
		for (String inputId : ids) {
			List<String> selectAttributes = new ArrayList<>();
			selectAttributes.add(attrName);
			Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
			// The criteria maps are filled with plain put calls because the provider is only
			// created after the loop.
			crudCriteriaMap.put(CommonCRUDProvider.Action, Arrays.asList(CommonCRUDProvider.Action_Read));
			crudCriteriaMap.put(CommonCRUDProvider.Select_Attrs, selectAttributes);
			crudCriteriaMap.put(CommonCRUDProvider.Type, Arrays.asList(relName));
			crudCriteriaMap.put(CommonCRUDProvider.Id, Arrays.asList(inputId));
			criteriaList.add(crudCriteriaMap);
		}
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		crudProvider.invokeAdd(criteriaList);
		// A status other than CRUD_SUCCESS after invokeAdd stops the call before saving, raising
		// ENOXException 400 with a message translated from the provider's status message.
		if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context,
					((String) crudProvider.getStatusMessage())));
		}
		crudProvider.invokeSave();
		// The same check after invokeSave keeps a failed read from being returned as an empty or
		// partial map.
		if (crudProvider.getStatusCode() != CommonCRUDProvider.CommonCRUDStatusCode.CRUD_SUCCESS) {
			throw new ENOXException(400, dsprcsResourceUtil.getTranslationForErrorCode(context,
					((String) crudProvider.getStatusMessage())));
		}
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null) {
				continue;
			}
			String orgBOId = (String) attributeMap.get(attrName);
			if (orgBOId == null || orgBOId.isEmpty()) {
				continue;
			}
			ENOXJsonObjectBuilder obj = new ENOXJsonObjectBuilder();
			// The organization's name and type are read by opening its business object; it is
			// opened before the reads and closed after them, so each id costs an open and a close.
			BusinessObject orgBO = new BusinessObject(orgBOId);
			orgBO.open(context);
			obj.add("identifier", orgBOId);
			obj.add("name", orgBO.getName());
			obj.add("type", orgBO.getTypeName());
			orgBO.close(context);
			result.put(inputId, obj);
		}
		return result;
	}

	/**
	 * Returns, per object, the quantity-to-be-produced-per-time as value, magnitude and database
	 * unit, taking the first magnitude attribute from the static map whose value is not the
	 * sentinel -1. Errors are handled per id, so one bad object does not fail the batch.
	 */
	@computedProperty(name = "dsprcs:quantityToBeProducedPerTime")
	public Map<String, ENOXJsonObjectBuilder> getDELLmiQtyToBeProducedPerTimeExtnQuantity(@context Context context,
			List<String> ids) throws ENOXException {
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			try {
				// All five magnitude attributes are requested at once, using the map's key set as
				// the attribute name list.
				List<AttributeWithUnits> attrWithUnitList = CommonMiscUtil.getAttributeWithUnitsList(context, inputId,
						new ArrayList<String>(_quantitytoBeProducedPerTimeAttrMap.keySet()));
				for (AttributeWithUnits attrWithUnit : attrWithUnitList) {
					double doubleValue = Double.parseDouble(attrWithUnit.getValue());
					// A value of -1 marks an unset magnitude and is skipped; for values 2.5, -1,
					// -1, -1, -1 only the 2.5 attribute produces output.
					if (doubleValue != -1) {
						// The magnitude comes from the static map by attribute name; if a name is
						// not found, the magnitude field is simply omitted.
						String magnitude = _quantitytoBeProducedPerTimeAttrMap.get(attrWithUnit.getName());
						String unit = attrWithUnit.getDbunit();
						ENOXJsonObjectBuilder object = new ENOXJsonObjectBuilder();
						object.add("value", doubleValue);
						if (magnitude != null) {
							object.add("magnitude", magnitude);
						}
						if (unit != null) {
							object.add("unit", unit);
						}
						// The put is keyed by object id, so if more than one attribute differs
						// from -1, the one processed last replaces the earlier ones.
						result.put(inputId, object);
					}
				}
			}
			catch(Exception ex) {
				ex.printStackTrace();
			}
		}
		return result;
	}

	/**
	 * Returns the reference of the requirement that each assigned requirement object points to,
	 * read through the provider's To_IDs attribute. One criteria map is built per id, all sharing
	 * one provider.
	 */
	@computedProperty(name = "dsprcs:program.getAssignedRequirement")
	public Map<String, ENOXJsonObjectBuilder> getAssignedRequirementTargetRequirement(@context Context context,
			@version int version, List<String> ids) throws Exception {
		String relName = "dsprcs:AssignedRequirement";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attrName = CommonCRUDProvider.To_IDs;
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		for (String inputId : ids) {
			List<String> selectAttributes = new ArrayList<>();
			selectAttributes.add(attrName);
			Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
					Arrays.asList(CommonCRUDProvider.Action_Read));
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(relName));
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, Arrays.asList(inputId));
			criteriaList.add(crudCriteriaMap);
		}
		// No status check follows these calls, unlike getAssignedOrganization, so a failed read
		// shows up only as ids missing from the result.
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// The value is cast to String, so it must come back as a single id; empty or missing
			// values skip the id.
			String targetRequirementId = (String) attributeMap.get(attrName);
			if (targetRequirementId == null || targetRequirementId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObject(context, targetRequirementId);
			result.put(inputId, object);
		}
		return result;
	}

	/**
	 * Same flow as getAssignedRequirementTargetRequirement, resolving the To_IDs target of scope
	 * requirement spec objects into a plain reference.
	 */
	@computedProperty(name = "dsprcs:program.getScopeRequirementSpec")
	public Map<String, ENOXJsonObjectBuilder> getScopeRequirementSpec(@context Context context, @version int version,
			List<String> ids) throws Exception {
		String relName = "dsprcs:ScopeRequirementSpec";
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		String attrName = CommonCRUDProvider.To_IDs;
		CommonCRUDProvider crudProvider = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		for (String inputId : ids) {
			List<String> selectAttributes = new ArrayList<>();
			selectAttributes.add(attrName);
			Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
					Arrays.asList(CommonCRUDProvider.Action_Read));
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, selectAttributes);
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(relName));
			crudProvider.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, Arrays.asList(inputId));
			criteriaList.add(crudCriteriaMap);
		}
		crudProvider.invokeAdd(criteriaList);
		crudProvider.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudProvider.getMapOfAttributesByPId();
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// Empty or missing targets skip the id, so the map only holds resolved references.
			String ScopeRequirementSpecId = (String) attributeMap.get(attrName);
			if (ScopeRequirementSpecId == null || ScopeRequirementSpecId.isEmpty())
				continue;
			ENOXJsonObjectBuilder object = ObjectReferenceUtil.getReferencedObject(context, ScopeRequirementSpecId);
			result.put(inputId, object);
		}
		return result;
	}
	
	/**
	 * Returns the uiAttributes map of each object as a JSON object, reading it for the business
	 * type derived from the content type, or from the root type when no content type is given.
	 */
	@computedProperty(name = "dsprcs:uiAttributes")
	public Map<String, ENOXJsonObjectBuilder> getUIAttributes(@context Context context, List<String> ids,
			@rootType String rootType, @contentType String contentType) throws Exception {
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		String metaType = contentType;
		// The configuration asks for UTC date formatting and formatted attribute values, so
		// returned values can differ from raw stored ones.
		Map<String, Object> configParams = new HashMap<String, Object>();
		configParams.put(CommonCRUDProvider.DateFormat, "UTC");
		configParams.put(CommonCRUDProvider.AttributeFormatting, true);
		CommonCRUDProvider crudUtil = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context, configParams);
		// An empty or null contentType falls back to rootType before the type is parsed, so one of
		// the two must be set.
		if (contentType == null || contentType.isEmpty()) {
			metaType = rootType;
		}
		// The read is typed by the parsed business type rather than the meta type name received.
		String parsedBETypeName = CommonMiscUtil.getParsedBETypeFromMetaType(context, metaType);
		List<String> attributesToInclude = new ArrayList<String>();
		attributesToInclude.add("uiAttributes");
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(new String[] { CommonCRUDProvider.Action_Read }));
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, attributesToInclude);
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type, Arrays.asList(parsedBETypeName));
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudUtil.invokeAdd(criteriaList);
		crudUtil.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudUtil.getMapOfAttributesByPId();
		for (String id : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(id);
			if (attributeMap == null)
				continue;
			// The uiAttributes value is cast to a map without a check; a null or empty map skips
			// the id rather than putting an empty object.
			Map<String, Object> uiAttributeMap = (Map<String, Object>) attributeMap.get("uiAttributes");
			if (uiAttributeMap == null || uiAttributeMap.isEmpty())
				continue;
			// The builder is constructed from the map as a whole, so its keys become the JSON
			// object's keys.
			ENOXJsonObjectBuilder uiAttributeJSON = new ENOXJsonObjectBuilder(uiAttributeMap);

			result.put(id, uiAttributeJSON);
		}

		return result;
	}
	
	/**
	 * Delegates the whole read to CommonMiscUtil for the applicable resource type and its resource
	 * attribute, asking for a JSON object result per id.
	 */
	@computedProperty(name = "dsprcs:ApplicableResource.resource")
	public Map<String, ENOXJsonObjectBuilder> getApplicableResource(@context Context context, List<String> ids)throws ENOXException {
		return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsprcs:ApplicableResource", "resource", ENOXJsonObjectBuilder.class);
	}
	
	/**
	 * Same delegated read for resource parameter rows, returning the text attribute as a String
	 * per id.
	 */
	@computedProperty(name = "dsprcs:ResourceParameterRow.text")
	public Map<String, String> getResourceParameterRowText(@context Context context, List<String> ids) throws ENOXException {
		return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsprcs:ResourceParameterRow", "text", String.class);
	}
	
	/**
	 * Same delegated read returning paramType as a String per id.
	 */
	@computedProperty(name = "dsprcs:ResourceParameterRow.paramType")
	public Map<String, String> getResourceParameterRowParamType(@context Context context, List<String> ids) throws ENOXException {
		return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsprcs:ResourceParameterRow", "paramType", String.class);
	}
	
	/**
	 * Same delegated read for paramValue.
	 */
	@computedProperty(name = "dsprcs:ResourceParameterRow.paramValue")
	public Map<String, String> getResourceParameterRowParamValue(@context Context context, List<String> ids) throws ENOXException {
		// Null is passed as the value class, so the form of each paramValue is left to
		// CommonMiscUtil rather than fixed to String here.
		return CommonMiscUtil.invokeCRUDReadForComputedProperty(context, ids, "dsprcs:ResourceParameterRow", "paramValue", null);
	}
	
	/**
	 * Enterprise attributes of the quantity control process reference extension for one object id.
	 */
	@computedProperty(name = "dsprcs:DELLmiQtyControlProcessReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiQtyControlProcessReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiQtyControlProcessReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the general system reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiGeneralSystemReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiGeneralSystemReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiGeneralSystemReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the transformation system reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiTransformationSystemReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getDELLmiTransformationSystemReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiTransformationSystemReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the transfer system reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiTransferSystemReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiTransferSystemReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiTransferSystemReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the storage system reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiStorageSystemReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiStorageSystemReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiStorageSystemReference_Ext");
	}
	
	
	/**
	 * Enterprise attributes of the buffer system extension; the interface name has no prefix,
	 * unlike the system reference extensions above.
	 */
	@computedProperty(name = "dsprcs:BufferSystemEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgBufferSystemEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_BufferSystem_Ext");
	}
	
	/**
	 * Enterprise attributes of the sink system extension.
	 */
	@computedProperty(name = "dsprcs:SinkSystemEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgSinkSystemEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_SinkSystem_Ext");
	}
	
	/**
	 * Enterprise attributes of the source system extension.
	 */
	@computedProperty(name = "dsprcs:SourceSystemEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgSourceSystemEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_SourceSystem_Ext");
	}
	
	/**
	 * Enterprise attributes of the general operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiGeneralOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiGeneralOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiGeneralOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the loading operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiLoadingOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getDELLmiLoadingOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiLoadingOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the unloading operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiUnLoadingOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiUnLoadingOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiUnLoadingOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the remove material operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiRemoveMaterialOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiRemoveMaterialOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiRemoveMaterialOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the transfer operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiTransferOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiTransferOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiTransferOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the punctual operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiPunctualOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiPunctualOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiPunctualOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the curve operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiCurveOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiCurveOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiCurveOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the interrupt operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiInterruptOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiInterruptOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiInterruptOperationReference_Ext");
	}
	
	
	/**
	 * Enterprise attributes of the buffer operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiBufferOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiBufferOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiBufferOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the sink operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiSinkOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiSinkOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiSinkOperationReference_Ext");
	}
	
	/**
	 * Enterprise attributes of the source operation reference extension.
	 */
	@computedProperty(name = "dsprcs:DELLmiSourceOperationReferenceEnterpriseAttributes")
	public ENOXJsonObjectBuilder getMfgDELLmiSourceOperationReferenceEnterpriseAttributes(@context Context context,
			String objectId) throws Exception {
		return EnterpriseAttributesUtil.getEnterpriseAttributeForInterface(context, objectId,
				"XP_DELLmiSourceOperationReference_Ext");
	}
	
	/**
	 * Returns the sendAheadQuantity of each item specification as a JSON object built from the map
	 * the read returns, in the same map-to-builder way as getUIAttributes.
	 */
	@computedProperty(name = "dsprcs:ItemSpecification.sendAheadQuantity")
	public Map<String, ENOXJsonObjectBuilder> getDELFmiRefQuantityExtnQuantity(@context Context context,
			List<String> ids) throws ENOXException {
		Map<String, ENOXJsonObjectBuilder> result = new HashMap<String, ENOXJsonObjectBuilder>();
		// This provider gets no formatting configuration, unlike the one in getUIAttributes, so
		// values come back in the provider's default form.
		CommonCRUDProvider crudUtil = new CommonCRUDProvider(CommonCRUDProvider.DB_3DSpace, context);
		String attrName = "sendAheadQuantity";
		List<String> attributesToInclude = new ArrayList<String>();
		attributesToInclude.add(attrName);
		List<Map<String, Object>> criteriaList = new ArrayList<>();
		Map<String, Object> crudCriteriaMap = new HashMap<String, Object>();
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Action,
				Arrays.asList(new String[] { CommonCRUDProvider.Action_Read }));
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Select_Attrs, attributesToInclude);
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Type,
				Arrays.asList("dsprcs:ItemSpecification"));
		crudUtil.addEntryToCRUDMap(crudCriteriaMap, CommonCRUDProvider.Id, ids);
		criteriaList.add(crudCriteriaMap);
		crudUtil.invokeAdd(criteriaList);
		crudUtil.invokeSave();
		Map<String, Map<String, Object>> mapOfAttributesByPId = crudUtil.getMapOfAttributesByPId();
		for (String inputId : ids) {
			Map<String, Object> attributeMap = mapOfAttributesByPId.get(inputId);
			if (attributeMap == null)
				continue;
			// The quantity is cast to a map of its parts; null or empty maps leave the id out of
			// the result.
			Map<String, Object> quantityMap = (Map<String, Object>) attributeMap.get(attrName);
			if (quantityMap == null || quantityMap.isEmpty())
				continue;
			ENOXJsonObjectBuilder quantityJSON = new ENOXJsonObjectBuilder(quantityMap);
			result.put(inputId, quantityJSON);
		}
		return result;
	}
	
	/**
	 * Reads customer attributes for one object by delegating to the dseno computed properties,
	 * with the source-object flag set to true.
	 */
	@computedProperty(name = "dsprcs:CustomerAttributes")
	public ENOXJsonObjectBuilder getCustomerAttributes(@context Context context, String id
			) throws ENOXException {
		boolean isSourceObject = true;
		// A new dsenoComputedProperties instance is created on each call, so nothing is cached
		// between calls.
		dsenoComputedProperties destObj = new dsenoComputedProperties();
		 return destObj.getCustomerAttributes(context,id,isSourceObject);
	}

}
