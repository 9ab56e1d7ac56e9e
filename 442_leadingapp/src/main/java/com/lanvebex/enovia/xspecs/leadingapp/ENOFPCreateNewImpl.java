/*
 * Adapts a create-new dialog for formulated products. Type listing goes to the parent adapter, and
 * any failure there is rewrapped. UI initialization adds two mandatory volatile fields: a
 * dimension choice and a reference batch quantity. createNew reads those fields back by name,
 * along with the proxy's create parameters, then builds and persists a FormulatedProduct. The
 * proxy is the only link between the two steps, so the names "DimensionType" and
 * "ReferenceBatchQty" must match in both places.
 */
package com.lanvebex.enovia.xspecs.leadingapp;

import com.lanvebex.createcontent.ENONewApplicationAdapter;
import com.lanvebex.createcontent.ErrorMngt.ENONewAppException;
import com.lanvebex.createcontent.models.ENONewAttribute;
import com.lanvebex.createcontent.models.ENONewBOProxy;
import com.lanvebex.createcontent.models.ENONewOptions;
import com.lanvebex.createcontent.models.ENONewType;
import com.lanvebex.enovia.formulated_products.dto.DELFmiRefQuantity;
import com.lanvebex.enovia.formulated_products.dto.FormulatedProduct;
import com.lanvebex.enovia.formulated_products.factory.FormulatedProducts;
import com.lanvebex.enovia.formulated_products.mdl.constants.FormulatedProductsConstants;
import com.lanvebex.enovia.formulated_products.mdl.dao.DAOUtil;
import com.lanvebex.enovia.formulated_products.mdl.util.FPDAOHelper;
import com.lanvebex.enovia.formulated_products.mdl.util.FPModelerUtil;

import jakarta.json.Json;
import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.Context;
import matrix.util.StringList;

public class ENOFPCreateNewImpl extends ENONewApplicationAdapter {

	@Override
	public List<ENONewType> getListofTypes(String startingType, boolean withSubtypes) throws ENONewAppException {
		List<ENONewType> listoftypes = null;
		try {
			// Whatever the parent throws, callers see a single GET_SUBTYPE error code with fixed
			// messages.
			listoftypes =  super.getListofTypes(startingType,withSubtypes);
		} catch (Exception e) {
			ENONewAppException eexcep = new ENONewAppException(ENONewAppException.ErrorCode.GET_SUBTYPE, "Failed", "Failed to load", "Please contact admin");
			throw eexcep;
		}
		return listoftypes;
	}

	@Override
	public ENONewBOProxy createProxyForUIinitialization(ENONewType nwType,
			ENONewOptions nwOptions) throws ENONewAppException {
		Context context = this.newContext.getContext();
		HashMap nwOptionparam = nwOptions.getParam();
		ENONewBOProxy createProxyForUIinitialization =  super.createProxyForUIinitialization(nwType, nwOptions);
		try {
			// A failure here is only printed and the proxy is still returned. It may then lack the
			// dimension and batch quantity fields, which createNew would leave as empty strings.
			setVolatileAttributes(context, createProxyForUIinitialization, nwOptionparam);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		return createProxyForUIinitialization;
	}

	public JsonObject createNew(ENONewType nwType,
			ENONewBOProxy createProxyForUIinitializationProxy,
			ENONewOptions nwOptions) throws ENONewAppException {
		Context context = this.newContext.getContext();
		String type = nwType.getType();
		try {
			AttributeList createParams = createProxyForUIinitializationProxy.getCreateParameters().getAttributeList();
			String name = "";
			String description = "";
			Map<String,String> attValueMap = new HashMap<>();
			// Name and description are matched case-insensitively and go to their own setters.
			// Every other create parameter is passed through as a generic attribute, and a
			// repeated attribute name keeps the later value.
			for (int i = 0; i < createParams.size(); i++) { 
				String attributename = ((Attribute) (createParams.get(i))).getName();
				String attributevalue = ((Attribute) (createParams.get(i))).getValue();
				if ("PLMEntity.V_Name".equalsIgnoreCase(attributename)) {
					name = attributevalue;
				} else if ("PLMEntity.V_description".equalsIgnoreCase(attributename)) {
					description = attributevalue;
				} else {
					attValueMap.put(attributename, attributevalue);
				}
			}
			String dim = "";
			String refBatchQtyDimn = "";
			List<ENONewAttribute> volatileAttributesList = createProxyForUIinitializationProxy.getVolatileAttributesList();
			
			List<String> refQuantity = new ArrayList<>();
			for (ENONewAttribute newAttribute : volatileAttributesList) {
				// Names are matched exactly against those set in setVolatileAttributes, and only
				// the first value of each field is used.
				if(newAttribute.getName().equals("DimensionType")) {
					List<String> value = newAttribute.getValue();
					if(value != null && value.size() > 0) {
						dim = value.get(0);
					}
				} else if(newAttribute.getName().equals("ReferenceBatchQty")) {
					List<String> value = newAttribute.getValue();
					if(value != null && value.size() > 0) {
						// value is "<quantity>:<dimension>"
						String val = value.get(0);
						// For example, "10:kg" gives quantity "10" and dimension "kg". A value
						// with no colon makes split[1] throw, which surfaces as a MODELER_CREATE
						// error.
						String[] split = val.split(":");
						refBatchQtyDimn = split[1];
						refQuantity.add( split[0]);
					}
				}
			}
			FormulatedProduct fp = new FormulatedProduct();
			fp.setType(type);
			fp.setTitle(name);
			fp.setDescription(description);
			fp.setDimension(dim);
			fp.setAttributes(attValueMap);
			DELFmiRefQuantity refQty = new DELFmiRefQuantity();
			refQty.setDimension(refBatchQtyDimn);
			refQty.setRefQuantity(refQuantity);
			fp.setDelfMiRefQuantity(refQty);
			// The string returned by the creation command becomes the "physicalid" entry of the
			// JSON result.
			String createFormulatedProduct = FormulatedProducts.getCommandInstance().createFormulatedProduct(context, fp);
			JsonObject resultjson = Json.createObjectBuilder().add("physicalid", createFormulatedProduct).build();
			return resultjson;
		} catch (Exception exception) {
			exception.printStackTrace();
			ENONewAppException eexcep = new ENONewAppException(ENONewAppException.ErrorCode.MODELER_CREATE, null, null,null);
			throw eexcep;
		}
	}

	public void setVolatileAttributes(Context context, ENONewBOProxy nwBO, HashMap<String, Object> nwOptionparam) throws ENONewAppException, Exception {
		List<ENONewAttribute> volatileAttributesList = nwBO.getVolatileAttributesList();
		// A null list is replaced so the two new fields can be appended; any existing entries are
		// kept.
		if(volatileAttributesList == null)
			volatileAttributesList = new ArrayList<ENONewAttribute>();
		Map<String, String> dimensionsWithAdminNLS = getAllDimensions(context);
		StringList choices = new StringList();
		StringList nlsChoices =  new StringList();
		// Keys and values come from the same unchanged HashMap, so both lists share one iteration
		// order and each dimension lines up index for index with its translated label.
		choices.addAll(dimensionsWithAdminNLS.keySet());
		nlsChoices.addAll(dimensionsWithAdminNLS.values());
		ENONewAttribute enonewattribute = new ENONewAttribute("DimensionType");
		// The field's value is seeded with the full list of dimension choices, which are also its
		// only authorized values.
		enonewattribute.setValue(choices);
		enonewattribute.setNls(FPModelerUtil.getRMNLSValue(context,"eno.fp.field.UsageDim"));
		enonewattribute.setAuthorizedValues(choices);
		enonewattribute.setAuthorizedValuesNls(nlsChoices);
		// Both fields sit in group 6, with the dimension at position 3 and the batch quantity
		// right after it at position 4.
		enonewattribute.setPositionGroup(6);
		enonewattribute.setPositionUI(3);
		enonewattribute.setLocalPreference(false);
		enonewattribute.setSortedOptions(false);
		enonewattribute.setMandatory(true);
		volatileAttributesList.add(enonewattribute);
		ENONewAttribute refBatchQtyAttribute = new ENONewAttribute("ReferenceBatchQty");
		refBatchQtyAttribute.setType("ReferenceBatchQty");
		// The value starts blank; createNew later parses it as "quantity:dimension".
		refBatchQtyAttribute.setValue(new StringList (""));
		refBatchQtyAttribute.setNls(FPModelerUtil.getRMNLSValue(context,"eno.fp.field.RefBatchQty"));
		refBatchQtyAttribute.setPositionGroup(6);
		refBatchQtyAttribute.setPositionUI(4);
		refBatchQtyAttribute.setLocalPreference(false);
		refBatchQtyAttribute.setSortedOptions(false);
		refBatchQtyAttribute.setMandatory(true);
		volatileAttributesList.add(refBatchQtyAttribute);
		nwBO.setVolatileAttributesList(volatileAttributesList);
	}
	
	/**
	 * Maps the static dimension names to their translated admin labels.
	 * 
	 */
	private Map<String, String> getAllDimensions(Context context)
			throws Exception {
		

		Map<String, String> dimensionsWithAdminNLS = new HashMap<String, String>();
		Map cacheUOMList = FPDAOHelper.getCachedUOMList(context);
		String sLang = context.getSession().getLanguage();
		// Without a cached unit-of-measure list the map stays empty, so the DimensionType field is
		// offered no choices.
		if (null != cacheUOMList) {
			String prefix = "DSDim_";

			for (String defaultDimensionValue : FormulatedProductsConstants.FP_DimensionTypes) {
				// The label key is the prefix plus the upper-cased constant, for example "Mass"
				// becomes "DSDim_MASS". It is looked up under "Dimension" in the session language.
				dimensionsWithAdminNLS.put( defaultDimensionValue, DAOUtil.getAdminNLS(context,"Dimension", prefix.concat(defaultDimensionValue.toUpperCase()), sLang));
			}

		}
		return dimensionsWithAdminNLS;
	}

}
