/*
 * Reads formula BOM instances (relationships) by physical id and shapes each returned row into a
 * response DTO; it also reads a product's batch size. getRelationSelectableList builds the shared
 * select set: percent, as-required, quantity range and target quantity attributes. The
 * instance-data methods may extend that set with "to."-prefixed object fields and pass it to
 * DomainRelationship.getInfo. Each row map is then converted by a mapper that reads values back
 * under the same selectable keys. The interface names in a row's "interface" value decide which
 * attribute groups are filled. Apart from one constant the class holds no state, and select lists
 * are rebuilt on every call.
 */
package com.lanvebex.enovia.formulated_products.mdl.dao;

import com.lanvebex.enovia.formulated_products.dto.BaseNode;
import com.lanvebex.enovia.formulated_products.dto.ResponeFormulaBOMInstances;
import com.lanvebex.enovia.formulated_products.dto.ResponseBasicDetails;
import com.lanvebex.enovia.formulated_products.dto.ResponseBatchSize;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstance;
import com.lanvebex.enovia.formulated_products.dto.ResponseForIngredientInstanceWithUnits;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductsConstants;
import com.lanvebex.enovia.formulated_products.mdl.util.FPDAOHelper;
import com.lanvebex.enovia.formulated_products.mdl.util.FPModelerUtil;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessInterface;
import matrix.db.BusinessInterfaceList;
import matrix.db.Context;
import matrix.util.StringList;

public class FormulatedProductQueryDAO {

	/**
	 * Admin translation key used both for unit labels in the instance mappers and for the
	 * translated batch unit in getBatchSize.
	 */
	private static final String RangeDimension = "Range.Dimension";

	/**
	 * Method to get the parent related instance information
	 * 
	 * @param context
	 * @param physicalIds - list of physical id
	 * @return ResponeFormulaBOMInstances
	 * @throws Exception
	 * 
	 */
	public List<ResponeFormulaBOMInstances> getBulkFormulaBOMInstanceData(Context context, List<String> physicalIds) throws Exception {
		// A null or empty id list is reported through throwFPException with the
		// "eno.fp.error.instancecount" message key; no query is run for it.
		if (null != physicalIds && physicalIds.size() > 0) {
			// The select list is built once and drives both the bulk query and the row mapping, so
			// the keys read later must match the keys requested here.
			StringList relationSelectableList = getRelationSelectableList();
			MapList result = getBulkConnectionData(context, physicalIds, relationSelectableList);
			return processbulkInstanceResult(context, result);
		} else {
			FPModelerUtil.throwFPException(context, "eno.fp.error.instancecount");
			return null;
		}
	}

	/**
	 * Method to get the related data for connection
	 * 
	 * @param context
	 * @param physicalIds - list of physical id
	 * @param selectables - list of selectables required
	 * @return MapList
	 * @throws Exception
	 * 
	 */
	private static MapList getBulkConnectionData(Context context, List<String> physicalIds, StringList selectables) throws Exception {
		MapList result;
		try {
			// The array is sized to the list so toArray fills it in place rather than allocating
			// another array.
			String[] idArray = new String[physicalIds.size()];
			result = (DomainRelationship.getInfo(context, physicalIds.toArray(idArray), selectables));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure from the query is printed and rethrown as a checked Exception wrapping
			// the original cause.
			throw new Exception(e);

		}

		return result;

	}

	/**
	 * Method to process the map list to formulate response
	 * 
	 * @param context
	 * @param result  - valid map list to process result
	 * @return - List of ResponeFormulaBOMInstances
	 * 
	 */
	private List<ResponeFormulaBOMInstances> processbulkInstanceResult(Context context, MapList result) {

		// Produces one response per returned row, in the order of the query result. Checked
		// exceptions from the mapper are wrapped in RuntimeException because the lambda cannot
		// throw them. Stream.toList returns an unmodifiable list.
		return result.stream().map(a -> {
			try {
				return getFormulaBOMInstancebulkResponseFromMap(context, (Map<?, ?>) a);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).toList();
	}

	/**
	 * Method to get details of response parameter from map
	 * 
	 * @param context
	 * @param map     - map that contains all the data returned from mql
	 * @return response
	 * @throws Exception
	 */
	private ResponeFormulaBOMInstances getFormulaBOMInstancebulkResponseFromMap(Context context, Map<?, ?> map) throws Exception {
		// The session language is read once per row and used for the dimension and unit labels
		// below.
		String language = context.getSession().getLanguage();
		ResponeFormulaBOMInstances response = new ResponeFormulaBOMInstances();
		response.setInstanceId(getMapValue(map, "physicalid"));
		String instanceExternalID = getMapValue(map, "attribute[PLMInstance.PLM_ExternalID]");
		// A missing external id becomes "" here, so the bulk response title is never null. The
		// single-instance mappers pass the value through unchanged.
		if (FPModelerUtil.isNullOrEmpty(instanceExternalID)) {
			instanceExternalID = "";
		}
		response.setInstanceTitle(instanceExternalID);

		StringList interfaceList = FPModelerUtil.getStringList(map.get("interface"));

		// Boolean.parseBoolean gives true only for "true" in any case, and false for anything else
		// including null. When the interface is absent, the flag is not set.
		if (interfaceList.contains("VPMInstanceQuantity_AsRequired")) {
			String  isQs_select 	= "VPMInstanceQuantity_AsRequired.AsRequired";
			String isQs_Val 		= FPModelerUtil.relAttriuteValue(map, isQs_select, ".inputvalue");
		    response.setIsQS(Boolean.parseBoolean(isQs_Val));
		}

		// The four percent values are copied as entered strings, with no unit or numeric
		// conversion. They are filled only when the row carries the FormulaIngredientPercent
		// interface.
		if (interfaceList.contains("FormulaIngredientPercent")) {
			Map<String, String> selectMap = getFormulaIngredientPercentSelects();
			String minpercent_val = FPModelerUtil.relAttriuteValue(map, selectMap.get("minSelect"), ".inputvalue");
			String maxpercent_val = FPModelerUtil.relAttriuteValue(map, selectMap.get("maxSelect"), ".inputvalue");
			String tarpercent_val = FPModelerUtil.relAttriuteValue(map, selectMap.get("targetSelect"), ".inputvalue");
			String lspercent_val = FPModelerUtil.relAttriuteValue(map, selectMap.get("lossSelect"), ".inputvalue");
			response.setMinPercent(minpercent_val);
			response.setMaxPercent(maxpercent_val);
			response.setTargetPercent(tarpercent_val);
			response.setLossPercent(lspercent_val);
		}

		// Only the first interface whose name contains "FormulaIngredientQuantityRange_" is used,
		// because of the break below. If a row carries several range interfaces, one dimension is
		// reported and the rest are ignored.
		for (Iterator iterator = interfaceList.iterator(); iterator.hasNext();) {
			String interface_itr = (String) iterator.next();
			if (!interface_itr.contains("FormulaIngredientQuantityRange_")) {
				continue;
			}

			// FormulaIngredientQuantityRange_Mass
			String dimension_name = interface_itr.split("_")[1]; // Mass

			// Worked example: "FormulaIngredientQuantityRange_Mass" gives "Mass", so the target
			// select is "VPMInstanceQuantity_Mass.V_ContQuantity". Only the segment after the
			// first underscore is kept, so any further "_" parts are dropped.
			String targetQuantity_select = new StringBuilder("VPMInstanceQuantity_").append(dimension_name).append(".")
					.append("V_ContQuantity").toString();

			// Min and max are read from the range interface itself, e.g.
			// "FormulaIngredientQuantityRange_Mass.Min" and ".Max".
			String minRange_select = new StringBuilder(interface_itr).append(".").append("Min")
					.toString();

			String maxRange_select = new StringBuilder(interface_itr).append(".").append("Max")
					.toString();

			// The unit label comes from the input unit of the target quantity. It is also applied
			// to min and max, whose own input units are fetched but not read here.
			String uom_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".inputunit");

			// QuantityType & UOM
			BaseNode quantityType_object = FPDAOHelper.valueWithNls(context, "Dimension",
					"DSDim_".concat(dimension_name.toUpperCase()), language);
			// The quantity type key upper-cases the dimension ("Mass" gives "DSDim_MASS"). The
			// unit is translated under Range.Dimension using the raw unit string.
			BaseNode uomValue_obj = FPDAOHelper.valueWithNls(context, RangeDimension, uom_val, language);

			String tar_qty_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".inputvalue");
			// Both the entered value (".inputvalue") and the ".value" form of the target quantity
			// are returned, in separate fields.
			String tar_qty_base_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".value");
			String minRange_val = FPModelerUtil.relAttriuteValue(map, minRange_select, ".inputvalue");
			String maxRange_val = FPModelerUtil.relAttriuteValue(map, maxRange_select, ".inputvalue");

			response.setQuantityType(quantityType_object);
			response.setQuantityUOM(uomValue_obj);
			response.setTargetQuantity(tar_qty_val);
			response.setTargetQuantityBaseValue(tar_qty_base_val);
			response.setMinQuantity(minRange_val);
			response.setMaxQuantity(maxRange_val);

			// Stops after the first matching range interface; see the loop comment above.
			break;
		}
		return response;
	}

	/**
	 * Builds the four attribute names "FormulaIngredientPercent.Min", ".Max", ".Target" and
	 * ".Loss" under the keys minSelect, maxSelect, targetSelect and lossSelect. The query builder
	 * and the mappers both use this map, so the requested and read names stay identical. A fresh
	 * map is returned on every call.
	 */
	private Map<String, String> getFormulaIngredientPercentSelects() {
		String minpercent = new StringBuilder("FormulaIngredientPercent").append(".").append("Min").toString();
		String maxpercent = new StringBuilder("FormulaIngredientPercent").append(".").append("Max").toString();
		String targetpercent = new StringBuilder("FormulaIngredientPercent").append(".").append("Target").toString();
		String losspercent = new StringBuilder("FormulaIngredientPercent").append(".").append("Loss").toString();
		Map<String, String> map = new HashMap<String, String>();
		map.put("minSelect", minpercent);
		map.put("maxSelect", maxpercent);
		map.put("targetSelect", targetpercent);
		map.put("lossSelect", losspercent);
		return map;
	}

	/**
	 * Method to get the instance information
	 * 
	 * @param context
	 * @param objectId - id of the instance (connection) whose information has to
	 *                 be fetched
	 * @return list of ResponseForIngredientInstance
	 * @throws Exception
	 * 
	 */
	public List<ResponseForIngredientInstance> getInstanceData(Context context, String objectId) throws Exception {

		// Initializing the needed StringLists
		StringList object_selectables = getObjectSelectableList();
		// A fresh list is built on each call, so appending the object fields below cannot leak
		// into other queries.
		StringList relationSelectableList = getRelationSelectableList();
		List<ResponseForIngredientInstance> response = null;

		/*
		 * As relation is provided other than child relationship we are naming relation
		 * selectable separately
		 */
		String prepath_relname = new StringBuilder("to").append(".").toString();

		// We are adding the Object selectable to the relation selectable list with a
		// prepath
		for (Iterator iterator = object_selectables.iterator(); iterator.hasNext();) {
			// Each object field gets the "to." prefix; for example "name" becomes "to.name". The
			// child object's details then come back in the same relationship query, and
			// getChildInfo reads them back with the same prefix.
			String string_info = (String) iterator.next();
			relationSelectableList.add(new StringBuilder(prepath_relname).append(string_info).toString());
		}

		// Getting the map response
		List<String> ids = Arrays.asList(objectId);
		// The single id is wrapped as a one-element array. The result is still a list of
		// responses, one per returned row.
		MapList relatedComponents = (DomainRelationship.getInfo(context, ids.toArray(new String[ids.size()]),
				relationSelectableList));
		// The same "to." prefix is passed on so the mapper can find the child columns.
		response = processInstanceResult(context, relatedComponents, prepath_relname);
		return response;
	}

	/**
	 * Method to get the instance information with quantity unit
	 * 
	 * @param context
	 * @param objectId - id of the instance (connection) whose information has to
	 *                 be fetched
	 * @return list of ResponseForIngredientInstanceWithUnits
	 * @throws Exception
	 * 
	 */
	public List<ResponseForIngredientInstanceWithUnits> getInstanceDataWithUnit(Context context, String objectId)
			throws Exception {

		// Initializing the needed StringLists
		StringList object_selectables = getObjectSelectableList();
		// Same query as getInstanceData; only the row mapper differs, producing unit-aware
		// responses.
		StringList relationSelectableList = getRelationSelectableList();
		List<ResponseForIngredientInstanceWithUnits> response = null;
		/*
		 * As relation is provided other than child relationship we are naming relation
		 * selectable separately
		 */
		String prepath_relname = new StringBuilder("to").append(".").toString();

		// We are adding the Object selectable to the relation selectable list with a
		// prepath
		for (Iterator iterator = object_selectables.iterator(); iterator.hasNext();) {
			String string_info = (String) iterator.next();
			// Each object field gets the "to." prefix here too, so getChildInfo reads the child
			// details from this query.
			relationSelectableList.add(new StringBuilder(prepath_relname).append(string_info).toString());
		}

		// Getting the map response
		List<String> ids = Arrays.asList(objectId);
		MapList relatedComponents = (DomainRelationship.getInfo(context, ids.toArray(new String[ids.size()]),
				relationSelectableList));
		// Rows are mapped with quantity type, unit and range values, but only the loss percent.
		response = processInstanceWithUnitResult(context, relatedComponents, prepath_relname);
		return response;
	}

	/**
	 * Method to get list of StringList Returns the list of relationship selectables
	 * 
	 * @return list of StringList
	 */
	private StringList getRelationSelectableList() {

		// "from.physicalid" and "to.physicalid" identify the parent and child ends of each
		// instance; the mappers use them as parentId and child id.
		StringList relationSelectableList = StringList.create("physicalid", "from.physicalid");
		Map<String, String> selectMaph = getFormulaIngredientPercentSelects();
		// getselectable wraps each attribute name as an attribute selectable. The ".inputvalue"
		// and ".inputunit" suffixes are appended below.
		String minpercent = FPModelerUtil.getselectable("attribute", selectMaph.get("minSelect"));

		String maxpercent = FPModelerUtil.getselectable("attribute", selectMaph.get("maxSelect"));
		String targetpercent = FPModelerUtil.getselectable("attribute", selectMaph.get("targetSelect"));
		String losspercent = FPModelerUtil.getselectable("attribute", selectMaph.get("lossSelect"));
		String asrequired = FPModelerUtil.getselectable("attribute",
				"VPMInstanceQuantity_AsRequired.AsRequired");

		relationSelectableList.add("type");
		relationSelectableList.add("interface");
		relationSelectableList.add("to.physicalid");
		relationSelectableList.add(new StringBuilder(minpercent).append(".inputvalue").toString());
		relationSelectableList.add(new StringBuilder(minpercent).append(".inputunit").toString());
		relationSelectableList.add(new StringBuilder(maxpercent).append(".inputvalue").toString());
		relationSelectableList.add(new StringBuilder(maxpercent).append(".inputunit").toString());
		relationSelectableList.add(new StringBuilder(targetpercent).append(".inputvalue").toString());
		relationSelectableList.add(new StringBuilder(targetpercent).append(".inputunit").toString());
		relationSelectableList.add(new StringBuilder(losspercent).append(".inputvalue").toString());
		relationSelectableList.add(new StringBuilder(losspercent).append(".inputunit").toString());
		relationSelectableList.add(new StringBuilder(asrequired).append(".inputvalue").toString());
		relationSelectableList.add("to.type");
		relationSelectableList.add("attribute[PLMInstance.PLM_ExternalID]");

		// Adds four keys for each configured range interface: input unit and input value for both
		// Min and Max.
		for (String interface_string : FormulatedProductsConstants.OOTB_QUANTTITY_ITF) {
			String selectable_minrange = FPModelerUtil.getselectable("attribute",
					new StringBuilder(interface_string).append(".").append("Min").toString());
			relationSelectableList
					.addAll(new String[] { new StringBuilder(selectable_minrange).append(".inputunit").toString(),
							new StringBuilder(selectable_minrange).append(".inputvalue").toString() });
			String selectable_maxrange = FPModelerUtil.getselectable("attribute",
					new StringBuilder(interface_string).append(".").append("Max").toString());
			relationSelectableList
					.addAll(new String[] { new StringBuilder(selectable_maxrange).append(".inputunit").toString(),
							new StringBuilder(selectable_maxrange).append(".inputvalue").toString() });

		}

		// Adds three keys for each configured target-quantity interface: the V_ContQuantity input
		// unit, input value and ".value". The mappers read these back by dimension name, so a
		// dimension found on a row yields values only if its interface is listed here.
		for (String itf_string : FormulatedProductsConstants.TARGET_QUANTTITY_ITF) {
			String selectable_fbss = FPModelerUtil.getselectable("attribute",
					new StringBuilder(itf_string).append(".").append("V_ContQuantity").toString());
			relationSelectableList.addAll(new String[] { new StringBuilder(selectable_fbss).append(".inputunit").toString(),
					new StringBuilder(selectable_fbss).append(".inputvalue").toString(),
					new StringBuilder(selectable_fbss).append(".value").toString() });
		}

		return relationSelectableList;
	}

	/**
	 * Method to get list of StringList Returns the list of object info selectables
	 * 
	 * @return list of StringList
	 */
	private StringList getObjectSelectableList() {
		// Plain object fields. The instance queries fetch them through the "to." prefix, and
		// getChildInfo reads them under the same names.
		StringList objectSelectableList = StringList.create();
		objectSelectableList.addAll(new String[] { "name", "revision",
				"current", "originated", "modified",
				"owner", "organization", "project",
				"attribute[PLMEntity.V_Name]", "attribute[PLMEntity.V_description]", "cestamp", "attribute[EnterpriseExtension.V_PartNumber]" });

		return objectSelectableList;
	}

	/**
	 * Method to process the map list to formulate response
	 * 
	 * @param context
	 * @param result         - valid map list to process result
	 * @param object_prepath - path of the object to be retrieved from map
	 * @return - List of ResponseForIngredientInstance
	 * @throws Exception
	 * 
	 */
	private List<ResponseForIngredientInstance> processInstanceResult(Context context, MapList result, String object_prepath)
			throws Exception {

		// Same row-by-row mapping as the bulk variant. Mapper failures are wrapped in
		// RuntimeException, and the result list is unmodifiable.
		return result.stream().map(a -> {
			try {
				return getResponseFromMap(context, (Map<?, ?>) a, object_prepath);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).toList();
	}

	/**
	 * Method to process the map list to formulate response with unit
	 * 
	 * @param context
	 * @param result         - valid map list to process result
	 * @param object_prepath - path of the object to be retrieved from map
	 * @return - List of ResponseForIngredientInstanceWithUnits
	 * @throws Exception
	 * 
	 */
	private List<ResponseForIngredientInstanceWithUnits> processInstanceWithUnitResult(Context context, MapList result,
			String object_prepath) throws Exception {

		// Row-by-row mapping for the unit-aware response. Failures are wrapped in RuntimeException
		// as in the other variants.
		return result.stream().map(a -> {
			try {
				return getResponseForIngredientWithUnits(context, (Map<?, ?>) a, object_prepath);
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
		}).toList();
	}

	/**
	 * Method to get details of response parameter from map
	 * 
	 * @param context
	 * @param map     - map that contains all the data returned from mql
	 * @return response
	 * @throws Exception
	 */
	private ResponseForIngredientInstance getResponseFromMap(Context context, Map<?, ?> map, String prepath_relname)
			throws Exception {

		// Unlike the bulk mapper, the title here may be null when the external id attribute is
		// missing.
		String language = context.getSession().getLanguage();
		ResponseForIngredientInstance responseForFormula = new ResponseForIngredientInstance();
		ResponseBasicDetails responseForIngBasicDetails = new ResponseBasicDetails();

		responseForFormula.setInstanceId(getMapValue(map, "physicalid"));
		responseForFormula.setInstanceTitle(getMapValue(map, "attribute[PLMInstance.PLM_ExternalID]"));

		String obj_type_value = getMapValue(map, "to.type");
		String obj_type_physicalid = getMapValue(map, "to.physicalid");

		// The relationship type and the child object type are both translated with the "Type" key
		// in the session language.
		responseForFormula.setInstanceType(FPDAOHelper.valueWithNls(context, "Type",
				getMapValue(map, "type"), language));

		responseForIngBasicDetails.setId(obj_type_physicalid);

		String parentId = getMapValue(map, "from.physicalid");
		responseForFormula.setParentId(parentId);
		// The child details come from the "to."-prefixed columns added in getInstanceData.
		responseForFormula.setChild(getChildInfo(map, obj_type_physicalid,
				FPDAOHelper.valueWithNls(context, "Type", obj_type_value, language), prepath_relname));
		StringList interfaceList = FPModelerUtil.getStringList(map.get("interface"));
		// The as-required flag is set only when the interface is present; any value other than
		// "true" in any case parses to false.
		if (interfaceList.contains("VPMInstanceQuantity_AsRequired")) {
			String  isQs_select 	= "VPMInstanceQuantity_AsRequired.AsRequired";
			String isQs_Val 		= FPModelerUtil.relAttriuteValue(map, isQs_select, ".inputvalue");
		    responseForFormula.setIsQS(Boolean.parseBoolean(isQs_Val));
		}

		// All four percent values are copied only when the row carries the
		// FormulaIngredientPercent interface.
		if (interfaceList.contains("FormulaIngredientPercent")) {
			Map<String, String> selectMaps = getFormulaIngredientPercentSelects();
			String minpercent_val = FPModelerUtil.relAttriuteValue(map, selectMaps.get("minSelect"), ".inputvalue");
			String maxpercent_val = FPModelerUtil.relAttriuteValue(map, selectMaps.get("maxSelect"), ".inputvalue");
			String tarpercent_val = FPModelerUtil.relAttriuteValue(map, selectMaps.get("targetSelect"), ".inputvalue");
			String lspercent_val = FPModelerUtil.relAttriuteValue(map, selectMaps.get("lossSelect"), ".inputvalue");
			responseForFormula.setMinPercent(minpercent_val);
			responseForFormula.setMaxPercent(maxpercent_val);
			responseForFormula.setTargetPercent(tarpercent_val);
			responseForFormula.setLossPercent(lspercent_val);
		}

		return responseForFormula;
	}

	/**
	 * Method to get details of response parameter from map with units
	 * 
	 * @param context
	 * @param map     - map that contains all the data returned from mql
	 * @return response
	 * @throws Exception
	 */
	private ResponseForIngredientInstanceWithUnits getResponseForIngredientWithUnits(Context context, Map<?, ?> map,
			String prepath_relname) throws Exception {

		// This mapper fills the instance, type, parent and child like getResponseFromMap. It adds
		// the first quantity range found, while of the percent values it keeps only loss.
		String language = context.getSession().getLanguage();
		ResponseForIngredientInstanceWithUnits responseForFormula = new ResponseForIngredientInstanceWithUnits();
		ResponseBasicDetails responseForIngBasicDetails = new ResponseBasicDetails();

		responseForFormula.setInstanceId(getMapValue(map, "physicalid"));
		responseForFormula.setInstanceTitle(getMapValue(map, "attribute[PLMInstance.PLM_ExternalID]"));

		String obj_type_value = getMapValue(map, "to.type");
		String obj_type_physicalid = getMapValue(map, "to.physicalid");

		responseForFormula.setInstanceType(FPDAOHelper.valueWithNls(context, "Type",
				getMapValue(map, "type"), language));

		responseForIngBasicDetails.setId(obj_type_physicalid);

		String parentId = getMapValue(map, "from.physicalid");
		responseForFormula.setParentId(parentId);
		responseForFormula.setChild(getChildInfo(map, obj_type_physicalid, FPDAOHelper.valueWithNls(context, "Type", obj_type_value, language), prepath_relname));

		StringList interfaceList = FPModelerUtil.getStringList(map.get("interface"));
		// The same first-match rule as the bulk mapper applies: the break after the first range
		// interface means one dimension per row.
		for (Iterator iterator = interfaceList.iterator(); iterator.hasNext();) {
			String interface_itr = (String) iterator.next();
			if (!interface_itr.contains("FormulaIngredientQuantityRange_")) {
				continue;
			}
			// FormulaIngredientQuantityRange_Mass
			String dimension_name = interface_itr.split("_")[1]; // Mass

			String targetQuantity_select = new StringBuilder("VPMInstanceQuantity_").append(dimension_name).append(".").append("V_ContQuantity").toString();

			String minRange_select = new StringBuilder(interface_itr).append(".").append("Min").toString();

			String maxRange_select = new StringBuilder(interface_itr).append(".").append("Max").toString();

			// The unit shown for the whole range is the target quantity's input unit.
			String uom_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".inputunit");
			// QuantityType & UOM
			BaseNode quantityType_object = FPDAOHelper.valueWithNls(context, "Dimension", "DSDim_".concat(dimension_name.toUpperCase()), language);

			BaseNode uomValue_obj = FPDAOHelper.valueWithNls(context, RangeDimension, uom_val, language);

			String tar_qty_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".inputvalue");
			String tar_qty_base_val = FPModelerUtil.relAttriuteValue(map, targetQuantity_select, ".value");
			String minRange_val = FPModelerUtil.relAttriuteValue(map, minRange_select, ".inputvalue");
			String maxRange_val = FPModelerUtil.relAttriuteValue(map, maxRange_select, ".inputvalue");

			responseForFormula.setQuantityType(quantityType_object);
			responseForFormula.setQuantityUOM(uomValue_obj);

			responseForFormula.setTargetQuantity(tar_qty_val);
			responseForFormula.setTargetQuantityBaseValue(tar_qty_base_val);

			responseForFormula.setMinQuantity(minRange_val);
			responseForFormula.setMaxQuantity(maxRange_val);
			// quantity fields filled
			break;
		}

		// Evaluated after the range loop; it is independent of whether any range interface
		// matched.
		if (interfaceList.contains("VPMInstanceQuantity_AsRequired")) {
			String isQs_Val = FPModelerUtil.relAttriuteValue(map, "VPMInstanceQuantity_AsRequired.AsRequired", ".inputvalue");
			responseForFormula.setIsQS(Boolean.parseBoolean(isQs_Val));
		}

		if (interfaceList.contains("FormulaIngredientPercent")) {
			// Only the loss percent is returned here; min, max and target percent are not read by
			// this variant.
			String losspercent_val = FPModelerUtil.relAttriuteValue(map, getFormulaIngredientPercentSelects().get("lossSelect"), ".inputvalue");
			responseForFormula.setLossPercent(losspercent_val);
		}

		return responseForFormula;
	}

	private static String getMapValue(Map<?, ?> map, String key) {
		// Returns null when the key is absent. A value that is not a String, such as a list from a
		// multi-valued select, makes the cast throw ClassCastException.
		return (String) map.get(key);
	}

	/**
	 * Method to get the child related information
	 * 
	 * @param map    - map that holds value
	 * @param prefix - prefix for selectables
	 * @return child info
	 * 
	 */
	private ResponseBasicDetails getChildInfo(Map<?, ?> map, String physicalID, BaseNode typeObject, String prefix) {

		// The id and translated type are passed in rather than read from the map, so they do not
		// depend on the prefix.
		ResponseBasicDetails child_info = new ResponseBasicDetails();
		child_info.setId(physicalID);
		child_info.setType(typeObject);

		// A null or empty prefix reads the object fields unprefixed; otherwise each key is read as
		// prefix plus field name, e.g. "to.revision". Both callers here pass "to.".
		if (FPModelerUtil.isNullOrEmpty(prefix)) {

			child_info.setName(getMapValue(map, "name"));
			child_info.setTitle(getMapValue(map, "attribute[PLMEntity.V_Name]"));
			child_info.setDescription(getMapValue(map, "attribute[PLMEntity.V_description]"));
			child_info.setRevision(getMapValue(map, "revision"));
			child_info.setCreated(getMapValue(map, "originated"));
			child_info.setMaturity(getMapValue(map, "current"));
			child_info.setModified(getMapValue(map, "modified"));
			child_info.setCollabspace(getMapValue(map, "project"));
			child_info.setOrganization(getMapValue(map, "organization"));
			child_info.setOwner(getMapValue(map, "owner"));
			child_info.setCestamp(getMapValue(map, "cestamp"));
			child_info.setEnterpriseItemNumber(getMapValue(map, "attribute[EnterpriseExtension.V_PartNumber]"));
		} else {

			child_info.setName(getMapValue(map, prefix.concat("name")));
			child_info.setTitle(getMapValue(map, prefix.concat("attribute[PLMEntity.V_Name]")));
			child_info.setDescription(getMapValue(map, prefix.concat("attribute[PLMEntity.V_description]")));
			child_info.setRevision(getMapValue(map, prefix.concat("revision")));
			child_info.setCreated(getMapValue(map, prefix.concat("originated")));
			child_info.setMaturity(getMapValue(map, prefix.concat("current")));
			child_info.setModified(getMapValue(map, prefix.concat("modified")));
			child_info.setCollabspace(getMapValue(map, prefix.concat("project")));
			child_info.setOrganization(getMapValue(map, prefix.concat("organization")));
			child_info.setOwner(getMapValue(map, prefix.concat("owner")));
			child_info.setCestamp(getMapValue(map, prefix.concat("cestamp")));
			child_info.setEnterpriseItemNumber(getMapValue(map, prefix.concat("attribute[EnterpriseExtension.V_PartNumber]")));
		}

		return child_info;

	}

	public ResponseBatchSize getBatchSize(Context context, String productID) throws Exception {
		ResponseBatchSize response = new ResponseBatchSize();

		// The product object is opened by id, and its interfaces are read to decide which batch
		// quantity attribute exists.
		DomainObject productDMO = DomainObject.newInstance(context, productID);
		BusinessInterfaceList bitflst = productDMO.getBusinessInterfaces(context);

		// Null when the product has no interface from Batch_Interfaces, which sends control to the
		// error branch below.
		String batch_Interface = getBatchQuantityInterface(bitflst);

		if (FPModelerUtil.isNotNullAndNotEmpty(batch_Interface)) {

			String language = context.getSession().getLanguage();
			// The dimension is the segment after the first underscore; an interface named "A_Mass"
			// would give "Mass".
			String str_dimension = batch_Interface.split("_")[1];

			// Value and unit are read from the same V_RefQuantity attribute as two separate
			// getInfo calls.
			String sb_select_interf_quantityValue = FPModelerUtil.getselectable("attribute",
					batch_Interface.concat(".").concat("V_RefQuantity"));

			String sb_select_quantityValue = new StringBuilder(sb_select_interf_quantityValue).append(".inputvalue")
					.toString();
			String sb_select_quantityUnit = new StringBuilder(sb_select_interf_quantityValue).append(".inputunit")
					.toString();

			String input_quantityValue = productDMO.getInfo(context, sb_select_quantityValue);
			String input_quantityUnit = productDMO.getInfo(context, sb_select_quantityUnit);

			// getAdminNLS returns the raw unit when no translation is found, so the label is never
			// the bare resource key.
			String translated_unit = DAOUtil.getAdminNLS(context, RangeDimension, input_quantityUnit, language);

			// The related-object query runs once as a presence check and again to read the
			// "interface[VPMInstanceQuantity_Mass]" value, which is parsed as a boolean. When no
			// related object is returned, unitsPresent is not set.
			if (productDMO.getRelatedObject(context, "VPMInstance", true, null,
					new StringList("interface[VPMInstanceQuantity_Mass]")) != null) {
				response.isUnitsPresent(Boolean.parseBoolean(productDMO.getRelatedObject(context, "VPMInstance", true,
						null, new StringList("interface[VPMInstanceQuantity_Mass]"))
						.get("interface[VPMInstanceQuantity_Mass]").toString()));
			}

			// The dimension, raw unit, entered quantity and translated unit label are all returned
			// as strings.
			response.setDimension(str_dimension);
			response.setUnits(input_quantityUnit);
			response.setQuantity(input_quantityValue);
			response.setUnitNLSLabel(translated_unit);
		} else {
			// A product without a batch interface is reported with the
			// "eno.fp.error.get_batch_size" message key.
			FPModelerUtil.throwFPException(context, "eno.fp.error.get_batch_size");
		}

		return response;
	}

	private String getBatchQuantityInterface(BusinessInterfaceList bitflst) throws Exception {
		// Returns the first interface, in list order, whose string form appears in
		// Batch_Interfaces. It returns null when none match.
		for (Iterator iterator = bitflst.iterator(); iterator.hasNext();) {
			BusinessInterface businessInterface = (BusinessInterface) iterator.next();
			if (FormulatedProductsConstants.Batch_Interfaces.contains(businessInterface.toString())) {
				return businessInterface.toString();
			}
		}
		return null;
	}
}
