/*
 * Computes derived values for configuration objects by reading database selects. It returns the
 * physical ids of a product's model rules or of a feature's options, the dimension, kind and
 * min/max limits of a parameter derived from its interface, a rule type label, an image URL with
 * fallbacks, and two boolean flags. Most public methods open the object with
 * DomainObject.newInstance, build a StringList of selects, call getInfo and map the returned
 * values. The interface-based methods read the interface through getInfoWithInterface, which
 * briefly changes the static DomainConstants.MULTI_VALUE_LIST. The class keeps no instance state,
 * so that static list is the only state the methods share.
 */
package com.lanvebex.enovia.xapps.dspfl.impl;

import com.lanvebex.enovia.configuration.modeler.ConfigurationFeature;
import com.lanvebex.enovia.configuration.modeler.Model;
import com.lanvebex.enovia.configuration.modeler.Product;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioConstants;
import com.lanvebex.enovia.xapps.xportfolio.utils.XPortfolioUtils;
import com.calnera.apps.domain.DomainConstants;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.MapList;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;
import matrix.util.StringList;

public class dspflComputedProperties {

	/**
	 * Only the first id in cfgOtionIds is used. It is opened as a Product to find its Model, and
	 * its filter binary is passed on to restrict which rules are returned. The map holds one
	 * entry: that first id maps to the list of rule physical ids, which is empty when no rule
	 * matches.
	 */
	public Map<String, Object> getLocalRules(Context matrixEnv, StringList cfgOtionIds) throws Exception {
		String id=cfgOtionIds.get(0);
		Product product= new Product(id);
		String pId = product.getModelId(matrixEnv);
		String unit=XPortfolioUtils.getProductFilterBinary(matrixEnv,id);
		Model model=new Model(pId);


		StringList selects=new StringList();
		selects.add("physicalid");
		// Each rule row is a map from select to value, so only "physicalid" is requested and read
		// back below. The unit from getProductFilterBinary is handed to getCfgRules unchanged.
		Iterator eiouItr=model.getCfgRules(matrixEnv, selects,new StringList(),unit).iterator();
		Map<String, Object> lastBomMap= new HashMap<String, Object>();

		StringList list = new StringList();
		while(eiouItr.hasNext()){
			Map obj = (Map)eiouItr.next();
			String physicalid=(String)obj.get("physicalid");

			list.add(physicalid);

		}
		lastBomMap.put(cfgOtionIds.get(0), list);
		return lastBomMap;
	}

	/**
	 * Mirrors getLocalRules for a feature. Only the first id is used, its options are fetched with
	 * an empty filter string, and the single result entry maps that id to the options' physical
	 * ids.
	 */
	public Map<String, Object> getOptionsFromFeature(Context matrixEnv, StringList cfgFeatureIds) throws Exception {
		StringList list = new StringList();
		String id=cfgFeatureIds.get(0);
		ConfigurationFeature feature = new ConfigurationFeature(id);

		StringList selects=new StringList();
		selects.add("physicalid");
		MapList options= feature.getCfgOptions(matrixEnv,selects,new StringList(),"");

		Map<String, Object> optionsIds = new HashMap<String, Object>();

		Iterator iterator=options.iterator();
		while(iterator.hasNext()){
			Map oneMap = (Map)iterator.next();
			list.add((String)oneMap.get("physicalid"));
		}

		optionsIds.put(cfgFeatureIds.get(0), list);

		return optionsIds;
	}

	/**
	 * Adds "interface" to the shared static MULTI_VALUE_LIST just for the duration of one getInfo
	 * call. The finally block removes it again even when getInfo throws, so the entry does not
	 * stay behind for other callers of that list.
	 */
	private static Map getInfoWithInterface(Context matrixEnv, DomainObject obj, StringList slSelectables) throws Exception {
		synchronized (DomainConstants.MULTI_VALUE_LIST) {
			DomainConstants.MULTI_VALUE_LIST.add("interface");
		}
		try {
			return obj.getInfo(matrixEnv, slSelectables);
		} finally {
			synchronized (DomainConstants.MULTI_VALUE_LIST) {
				DomainConstants.MULTI_VALUE_LIST.remove("interface");
			}
		}
	}

	public String getDimension(Context matrixEnv, String paramIPXPI) throws Exception {
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		String dimension = null;
		StringList slSelectables = new StringList();

		// Registers "interface" as a multi-valued select on the shared DomainConstants list before
		// reading it, and removes it again after the read.
		slSelectables.add("interface");

		// getInterface receives the getInfo map read with "interface" registered as multi-valued
		// and returns a single interface name, or null or empty when there is none.
		dimension = XPortfolioUtils.getInterface(matrixEnv, getInfoWithInterface(matrixEnv, obj, slSelectables));

		if (dimension != null && !dimension.isEmpty()) {
			// Drops the first three characters of the interface name. For example, a 10-character
			// name yields its last 7 characters.
			dimension = dimension.substring(3);
		} else {
			dimension = "";
		}

		// "Integer" and "Real" are the names that getKind reports as kinds, so here they count as
		// no dimension and produce "".
		if (dimension.equalsIgnoreCase("Integer") || dimension.equalsIgnoreCase("Real")) {
			dimension = "";
		}
		return dimension;
	}

	public String getKind(Context matrixEnv, String paramIPXPI) throws Exception {
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		StringList slSelectables = new StringList();

		slSelectables.add("interface");

		// Reads the interface the same way as getDimension, so both methods see the same name for
		// one object.
		String intf = XPortfolioUtils.getInterface(matrixEnv, getInfoWithInterface(matrixEnv, obj, slSelectables));
		String kind = "";

		if (intf != null && !intf.isEmpty()) {
			// Any non-empty interface whose suffix is not "Integer", compared ignoring case, is
			// reported as "Real". An empty or null interface returns "".
			kind = intf.substring(3);
			if (kind !=null && kind.equalsIgnoreCase("Integer")) {
				return "Integer";
			} else {
				return "Real";
			}
		}
		return kind;
	}

	public JsonObjectBuilder getMinValue(Context matrixEnv, String paramIPXPI) throws Exception {
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);

		StringList slSelectables = new StringList();
		slSelectables.add("interface");
		// The interface name is needed first because the limit attributes are named after it.
		String intf = XPortfolioUtils.getInterface(matrixEnv, getInfoWithInterface(matrixEnv, obj, slSelectables));
		JsonObjectBuilder minValue = Json.createObjectBuilder();

		if (intf != null && !intf.isEmpty()) {

			// Builds selects of the form attribute[<interface>.MinValue].<property>. With
			// interface "X", the db value select is "attribute[X.MinValue].dbvalue".
			String selMinDBUnit = "attribute[" + intf.trim() + ".MinValue" + "]." + "dbunit";
			String selMinInputUnit = "attribute[" + intf.trim() + ".MinValue" + "]."
					+ "inputunit";
			String selMinDBValue = "attribute[" + intf.trim() + ".MinValue" + "]." + "dbvalue";
			String selMinInputValue = "attribute[" + intf.trim() + ".MinValue" + "]."
					+ "inputvalue";
			String selMinValueType = "attribute[" + intf.trim() + ".MinValue" + "].type";

			slSelectables.add(selMinDBUnit);
			slSelectables.add(selMinInputUnit);
			slSelectables.add(selMinDBValue);
			slSelectables.add(selMinInputValue);
			slSelectables.add(selMinValueType);

			// This second read goes straight to getInfo, so "interface" is requested again
			// alongside the five attribute selects.
			Map physicalProductAttrValues = obj.getInfo(matrixEnv, slSelectables);

			minValue.add("dbunit", (String) physicalProductAttrValues.get(selMinDBUnit));
			minValue.add("inputunit", (String) physicalProductAttrValues.get(selMinInputUnit));
			// The type select decides the JSON number type. "real", matched case-sensitively,
			// parses both values as doubles, and any other type parses them as ints. A non-numeric
			// value makes the parse throw.
			if (((String) physicalProductAttrValues.get(selMinValueType)).equals("real")) {
				minValue.add("dbvalue", Double.parseDouble((String) physicalProductAttrValues.get(selMinDBValue)));
				minValue.add("inputvalue", Double.parseDouble((String) physicalProductAttrValues.get(selMinInputValue)));
			} else {
				minValue.add("dbvalue", Integer.parseInt((String) physicalProductAttrValues.get(selMinDBValue)));
				minValue.add("inputvalue",
						Integer.parseInt((String) physicalProductAttrValues.get(selMinInputValue)));
			}
		}
		// Without an interface the builder stays empty, so callers get an empty JSON object rather
		// than null.
		return minValue;
	}

	/**
	 * Same steps as getMinValue, reading the MaxValue attribute of the interface instead.
	 */
	public JsonObjectBuilder getMaxValue(Context matrixEnv, String paramIPXPI) throws Exception {
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);

		StringList slSelectables = new StringList();
		slSelectables.add("interface");
		String intf = XPortfolioUtils.getInterface(matrixEnv, getInfoWithInterface(matrixEnv, obj, slSelectables));
		JsonObjectBuilder maxValue = Json.createObjectBuilder();

		if (intf != null && !intf.isEmpty()) {

			String selMaxDBUnit = "attribute[" + intf.trim() + ".MaxValue" + "]." + "dbunit";
			String selMaxInputUnit = "attribute[" + intf.trim() + ".MaxValue" + "]."
					+ "inputunit";
			String selMaxDBValue = "attribute[" + intf.trim() + ".MaxValue" + "]." + "dbvalue";
			String selMaxInputValue = "attribute[" + intf.trim() + ".MaxValue" + "]."
					+ "inputvalue";
			String selMaxValueType = "attribute[" + intf.trim() + ".MaxValue" + "].type";

			slSelectables.add(selMaxDBUnit);
			slSelectables.add(selMaxInputUnit);
			slSelectables.add(selMaxDBValue);
			slSelectables.add(selMaxInputValue);
			slSelectables.add(selMaxValueType);

			Map physicalProductAttrValues = obj.getInfo(matrixEnv, slSelectables);

			maxValue.add("dbunit", (String) physicalProductAttrValues.get(selMaxDBUnit));
			maxValue.add("inputunit", (String) physicalProductAttrValues.get(selMaxInputUnit));
			// As in getMinValue, only the exact type "real" yields doubles and every other type
			// yields ints.
			if (((String) physicalProductAttrValues.get(selMaxValueType)).equals("real")) {
				maxValue.add("dbvalue", Double.parseDouble((String) physicalProductAttrValues.get(selMaxDBValue)));
				maxValue.add("inputvalue", Double.parseDouble((String) physicalProductAttrValues.get(selMaxInputValue)));
			} else {
				maxValue.add("dbvalue", Integer.parseInt((String) physicalProductAttrValues.get(selMaxDBValue)));
				maxValue.add("inputvalue",
						Integer.parseInt((String) physicalProductAttrValues.get(selMaxInputValue)));
			}
		}
		return maxValue;
	}

	/**
	 * Maps the object's Expression Type attribute to a label: "Matrix" gives "Matrix Rule" and
	 * "Boolean" gives "Expression Rule". Both comparisons are case-sensitive, and any other value
	 * returns null.
	 */
	public String getRuleType(Context matrixEnv, String paramIPXPI) throws Exception {
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		String type = "attribute[Expression Type]";

		StringList slSelectable = new StringList();
		slSelectable.add(type);

		Map mSelectValues = obj.getInfo(matrixEnv, slSelectable);
		String expressionType = (String) mSelectValues.get(type);

		if (expressionType.equals("Matrix")) {
			return "Matrix Rule";
		} else if (expressionType.equals("Boolean")) {
			return "Expression Rule";
		} else {
			return null;
		}
	}

	/**
	 * Picks the image by priority: the object's primary image relationship first, then the Image
	 * Holder relationship, and otherwise the default large image for the object's type.
	 */
	public String getImageURL(Context matrixEnv, String paramIPXPI) throws Exception {
		String imageUrl = null;
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		StringList slSelectables = new StringList();
		String SELECT_PRIMARY_IMAGE = "relationship[" + XPortfolioConstants.RELATIONSHIP_PRIMARY_IMAGE + "].to.id";
		String SELECT_LARGE_IMAGE_FILE = "relationship[" + XPortfolioConstants.RELATIONSHIP_PRIMARY_IMAGE
				+ "].to.format[" + "mxLarge Image" + "].file.name";
		String SELECT_IMAGE_HOLDER_PRIMARY_ID = "relationship[Image Holder].from.id";
		String SELECT_IMAGE_HOLDER_FILE_NAME = "relationship[Image Holder].from.attribute[Primary Image].value";

		slSelectables.add("type");
		slSelectables.add(SELECT_PRIMARY_IMAGE);
		slSelectables.add(SELECT_LARGE_IMAGE_FILE);
		slSelectables.add(SELECT_IMAGE_HOLDER_PRIMARY_ID);
		slSelectables.add(SELECT_IMAGE_HOLDER_FILE_NAME);

		// To get the mcsurl from the custom data
		String mcsURL = matrixEnv.getCustomData("mcsUrl");
		if (mcsURL != null) {
			// The URL is stored in XPortfolioUtils before any image URL is built below, so that
			// order must be kept.
			XPortfolioUtils.setMcsURL(mcsURL);
		}

		Map<?, ?> mSelectedValues = obj.getInfo(matrixEnv, slSelectables);

		String primaryImageId = (String) mSelectedValues.get(SELECT_PRIMARY_IMAGE);
		String primaryImageFileName = (String) mSelectedValues.get(SELECT_LARGE_IMAGE_FILE);

		String imageHolderPrimaryId = (String) mSelectedValues.get(SELECT_IMAGE_HOLDER_PRIMARY_ID);
		String imageHolderFileName = (String) mSelectedValues.get(SELECT_IMAGE_HOLDER_FILE_NAME);

		String objectType = (String) mSelectedValues.get("type");

		final List<String> MCSImageObjectIds = new ArrayList<String>();
		final List<String> fileNames = new ArrayList<String>();
		// Each branch passes one object id and one file name, so the two lists stay parallel with
		// size 1, and only element 0 of the returned array is used.
		if (primaryImageId != null) {
			MCSImageObjectIds.add(primaryImageId);
			fileNames.add(primaryImageFileName);
			String[] imageUrl_primary_large = XPortfolioUtils.getImageUrls(matrixEnv, MCSImageObjectIds, fileNames);
			imageUrl = imageUrl_primary_large[0];
		} else if (imageHolderPrimaryId != null) {
			MCSImageObjectIds.add(imageHolderPrimaryId);
			fileNames.add(imageHolderFileName);
			String[] imageUrl_primary_large = XPortfolioUtils.getImageUrls(matrixEnv, MCSImageObjectIds, fileNames);
			imageUrl = imageUrl_primary_large[0];
		} else {
			// Fall back to the default large image for the object's type.
			imageUrl = XPortfolioUtils.getDefaultImageForType(matrixEnv, objectType, "LARGE");
		}
		return imageUrl;
	}

	public Boolean isRootMV(Context matrixEnv, String paramIPXPI) throws Exception {
		Boolean blnRet=false;
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		StringList slSelectables = new StringList();
		// The select's returned string is compared with "True" ignoring case. Any other value
		// gives false.
		String RELATIONSHIP_MAIN_PRODUCT = "relationship[Main Product]";
		slSelectables.add(RELATIONSHIP_MAIN_PRODUCT);
		Map<?, ?> mSelectedValues = obj.getInfo(matrixEnv, slSelectables);
		String relMainProduct = (String)mSelectedValues.get(RELATIONSHIP_MAIN_PRODUCT);
		if (relMainProduct.equalsIgnoreCase("True")) {
			blnRet=true;
		}
		return blnRet;
	}
	/**
	 * Reads the "islast" select and returns true only when it equals "True" ignoring case.
	 */
	public Boolean isLeafMV(Context matrixEnv, String paramIPXPI) throws Exception {
		Boolean blnRet=false;
		DomainObject obj = DomainObject.newInstance(matrixEnv, paramIPXPI);
		StringList slSelectables = new StringList();
		String strIsLast = "islast";
		slSelectables.add(strIsLast);
		Map<?, ?> mSelectedValues = obj.getInfo(matrixEnv, slSelectables);
		String isLastValue = (String)mSelectedValues.get(strIsLast);
		if (isLastValue.equalsIgnoreCase("True")) {
			blnRet=true;
		}
		return blnRet;
	}

}
