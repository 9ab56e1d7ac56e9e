package com.lanvebex.enovia.productline.modeler;

import com.lanvebex.enovia.governance.modeler.GovernanceModelerCommon;
import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.util.DecoratedOid;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.Map;
import java.util.StringTokenizer;

import jakarta.json.Json;
import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.StringList;

/**
 * Product Line queries that build on the common governance modeler and return results as MapLists
 * or JSON builders.
 */
public class ProductLine extends GovernanceModelerCommon {


	/**
	 * Constructor
	 *
	 * @throws Exception
	 *             if the operation fails
	 */
	public ProductLine() throws Exception {
		super();
	}

	/**
	 * Constructor
	 *
	 * @param _id
	 *            object id
	 * @throws Exception
	 *             if the operation fails
	 */
	public ProductLine(final String _id) throws Exception {
		super(_id);
	}

	/**
	 * Constructor
	 *
	 * @param _bo
	 *            object
	 * @throws Exception
	 *             if the operation fails
	 */
	public ProductLine(final BusinessObject _bo) throws Exception {
		super(_bo);
	}

	/**
	 * Constructor
	 *
	 * @param _boiObjectId
	 *            object id
	 * @throws Exception
	 *             if the operation fails
	 */
	public ProductLine(final DecoratedOid _boiObjectId) throws Exception {
		super(_boiObjectId.getOID());
	}

	/**
	 * Get All Product Lines
	 *
	 * @param context
	 *            User Context
	 * @param selects
	 *            Bus selects to be returned. Specify NULL to return default set
	 * @param states
	 *            Pipe separated symbolic state names of the Product Line
	 *            policy. Specify NULL for no state criteria
	 * @param excludeSubProductLines
	 *            Specify 'true' if sub product lines should be excluded
	 * @return MapList - each map inside list represents a Business Object.
	 * @throws FrameworkException
	 */
	@SuppressWarnings ( "nls" )
	public MapList getAllProductLines(final Context context, StringList selects, final String states,
			final boolean excludeSubProductLines) throws FrameworkException {
		// Replaced by the search result; stays empty only if findObjects is never reached.
		MapList retlist = new MapList();

		try {
			// set basic bus selects.
			if (selects == null || selects.size() < 1) {
				selects = getBasicObjectSelects(context);
			}

			// Built from an empty buffer; the length checks below rely on it starting empty.
			StringBuffer sWhereClause = new StringBuffer("");

			// the states input can be '|' separated ie multiple values
			if (!isNullOrEmpty(states)) {

				sWhereClause.append("(");

				StringTokenizer strTok = new StringTokenizer(states, "|");

				while (strTok.hasMoreTokens()) {
					// resolve the symbolic state name against the Product Line policy
					final String stateVal = strTok.nextToken();

					// Each token is resolved as a symbolic state of the Product Line policy, so
					// callers must pass symbolic names such as "state_Active", not display names.
					final String policyName = PropertyUtil.getSchemaProperty(context, "policy",
							PropertyUtil.getSchemaProperty(context, "policy_ProductLine"),
							stateVal);
					// The opening "(" makes the length 1, so this test adds " || " before every
					// term except the first; two states give "((current == \"A\") || (current ==
					// \"B\"))".
					if (sWhereClause.length() > 1) {
						sWhereClause.append(" || ");
					}

					sWhereClause.append("(");
					sWhereClause.append("current");
					sWhereClause.append(" == \"");
					sWhereClause.append(policyName);
					sWhereClause.append("\")");
				}

				sWhereClause.append(")");

			}

			if (excludeSubProductLines) {
				final String sSubProductLinePropAttributeName = PropertyUtil.getSchemaProperty(context,
						"relationship_SubProductLines");

				// if has sub product line then connect with '&&' to the
				// state check
				if (!isNullOrEmpty(sWhereClause.toString())) {
					sWhereClause.append("&&");
				}
				sWhereClause.append("(");
				sWhereClause.append("to[");
				sWhereClause.append(sSubProductLinePropAttributeName);
				sWhereClause.append("] ");
				// Objects with no incoming sub product line relationship are top-level lines; the
				// test compares against the string "False", not a boolean.
				sWhereClause.append(" == \"False\"");
				sWhereClause.append(")");

			}

			// An empty where clause means no filtering, so null or empty states with
			// excludeSubProductLines false returns every Product Line.
			retlist = findObjects(context, PropertyUtil.getSchemaProperty(context, "type_ProductLine"), null, null, null, null,
					sWhereClause.toString(), true, selects);

		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		return retlist;
	}

	/**
	 * Get Models for a Product Line
	 *
	 * @param context
	 *            User Context
	 * @param objectSelects
	 *            sets of object selectables. Specify NULL or empty to use the
	 *            basic object selects
	 * @param relSelects
	 *            sets of required rel selectables
	 * @return retlist - each map inside list represents an object
	 * @throws FrameworkException
	 */
	@SuppressWarnings ( "rawtypes" )
	public MapList getModels(final Context context, StringList objectSelects, StringList relSelects)
			throws FrameworkException {
		// Stays null only if the query throws, and then FrameworkException is thrown, so callers
		// never see null.
		MapList retlist = null;

		try {
			final DomainObject domObj = DomainObject.newInstance(context, getId(context));

			// set basic bus selects if they are not passed in
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}

			// set basic relationship selected if they are not passed in
			if (relSelects == null || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}

			final String sProductLineModelsRel = PropertyUtil.getSchemaProperty(context,
					"relationship_ProductLineModels");
			final String sModelType = PropertyUtil.getSchemaProperty(context, "type_Model");

			// Follows ProductLineModels outward from this line one level only, returning related
			// Model objects with the given selects.
			retlist = domObj.getRelatedObjects(context, sProductLineModelsRel, sModelType, objectSelects, relSelects,
					false, true, (short) 1, null, null, 0);

		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		return retlist;
	}


	/**
	 * Get the sub product lines for the Product Line
	 *
	 * @param context
	 *            User Context
	 * @param objectSelects
	 *            sets of object selectables. Specify NULL or empty to use the
	 *            basic object selects
	 * @param relSelects
	 *            sets of required rel selectables
	 * @param level
	 *            number of levels to expand
	 * @return retlist - each map inside list represents an object
	 * @throws FrameworkException
	 */
	@SuppressWarnings ( "rawtypes" )
	public MapList getSubProductLines(final Context context, StringList objectSelects, StringList relSelects,
			final short level) throws FrameworkException {
		MapList retlist = null;

		try {
			final DomainObject domObj = DomainObject.newInstance(context, getId(context));

			// set basic bus selects if they are not passed in
			if (objectSelects == null || objectSelects.size() == 0) {
				objectSelects = getBasicObjectSelects(context);
			}

			// set basic relationship selected if they are not passed in
			if (relSelects == null || relSelects.size() == 0) {
				relSelects = getBasicRelSelects(context);
			}

			final String sSubProductLinesRel = PropertyUtil.getSchemaProperty(context,
					"relationship_SubProductLines");
			final String sProductlineType = PropertyUtil.getSchemaProperty(context, "type_ProductLine");

			// Expands SubProductLines outward for the requested number of levels; a level of 1
			// returns direct children only.
			retlist = domObj.getRelatedObjects(context, sSubProductLinesRel, sProductlineType, objectSelects, relSelects,
					false, true, level, null, null, 0);

		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		return retlist;
	}

	/**
	 * Constructs JsonObject of all Product Lines
	 *
	 * @param context
	 *            User Context
	 * @param states
	 *            Pipe separated state names, each prefixed with 'state_'
	 *            before the lookup. Specify NULL for no state criteria
	 * @param excludeSubProductLines
	 *            Specify 'true' if sub product lines should be excluded
	 * @param strBaseURL
	 *            Enovia base url
	 * @return JsonObjectBuilder the built JSON object.
	 * @throws FrameworkException
	 */
	@SuppressWarnings ( { "rawtypes" })
	public JsonObjectBuilder constructJSONForProductLines(final Context context, final String states,
			final boolean excludeSubProductLines,StringBuffer strBaseURL) throws FrameworkException {
		final JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();
		try {
			final String strPrefix = "pid:";
			final String state_ = "state_";
			final String ATTRIBUTE_DISPLAY_TEXT = "attribute["
					+ PropertyUtil.getSchemaProperty(context, "attribute_DisplayText")
					+ "]";
			final String strDisplayValue = "displayValue";
			final String strImage = "image";

			String strState = "";
			String strGabarit = "";
			final StringBuffer strBufStates = new StringBuffer();
			String strType = "";
			String strId = "";
			String strName = "";
			String strTitle = "";
			final JsonArrayBuilder jsonArrayBuilderProductLines = Json.createArrayBuilder();
			StringList slOptions = new StringList();

			Model model = new Model();

			final StringList objectSelect = getBasicObjectSelects(context);
			// Display text is appended to the basic selects so each returned map carries it under
			// ATTRIBUTE_DISPLAY_TEXT.
			objectSelect.add(ATTRIBUTE_DISPLAY_TEXT);

			if (!isNullOrEmpty(states)) {
				final StringTokenizer strTok = new StringTokenizer(states, "|");
				while (strTok.hasMoreTokens()) {
					final String strCurrentState = strTok.nextToken();
					// The buffer starts empty, so the separator is added once at least one token
					// is in it; "A|B" becomes "state_A|state_B", which getAllProductLines then
					// resolves.
					if (strBufStates.length() > 1) {
						strBufStates.append("|");
					}
					strBufStates.append(state_);
					strBufStates.append(strCurrentState);
				}
			}

			// An empty strBufStates passes no state criteria, because getAllProductLines treats an
			// empty string like null.
			final MapList mlAllProductlines = getAllProductLines(context, objectSelect, strBufStates.toString(), excludeSubProductLines);

			final int intProductLinesSize = mlAllProductlines.size();
			for (int productLineIdx = 0; productLineIdx < intProductLinesSize; productLineIdx++) {
				final Map mapCurrentPL = (Map) mlAllProductlines.get(productLineIdx);

				final JsonObjectBuilder jsonBuilderProductLineList = Json.createObjectBuilder();

				strType = (String) mapCurrentPL.get("type");
				strType = getsymbolicNameWithoutPrefix(context, "type", strType);
				jsonBuilderProductLineList.add("type", strType);

				strName = (String) mapCurrentPL.get("name");
				jsonBuilderProductLineList.add("name", strName);

				strId = (String) mapCurrentPL.get("physicalid");
				// Ids are sent as physical ids with the "pid:" prefix; the image lookup below
				// takes the unprefixed id.
				jsonBuilderProductLineList.add("id", strPrefix + strId);

				// A missing or empty display text becomes "", because JsonObjectBuilder.add
				// rejects a null String value.
				strTitle = (mapCurrentPL.get(ATTRIBUTE_DISPLAY_TEXT) != null
						&& !"".equals(mapCurrentPL.get(ATTRIBUTE_DISPLAY_TEXT))) ? (String) mapCurrentPL.get(ATTRIBUTE_DISPLAY_TEXT)
								: "";
				jsonBuilderProductLineList.add(strDisplayValue, strTitle);

				strGabarit = model.getPrimaryImageUrlForObject(context, strBaseURL, strId);
				jsonBuilderProductLineList.add(strImage, strGabarit);

				jsonArrayBuilderProductLines.add(jsonBuilderProductLineList);
			}

			jsonObjBuilder.add("productlines", jsonArrayBuilderProductLines);

		} catch (final Exception e) {
			throw new FrameworkException(e);
		}

		return jsonObjBuilder;

	}

	/**
	 * Constructs JsonObject of the objectId passed along with models and sub
	 * product lines
	 *
	 * @param context
	 *            User Context
	 * @param objectId
	 *            -product Line Id
	 * @param strBaseURL
	 *            : Enovia base url
	 * @param getAttributes
	 *            : A boolean specifying whether to get attributes or not.
	 * @param getModels
	 *            : A boolean specifying whether to get models or not.
	 * @param getSubPL
	 *            : A boolean specifying whether to get sub product lines or not.
	 * @param getImage
	 *            : A boolean specifying whether to get images or not.
	 * @return JsonObjectBuilder the built JSON object.
	 * @throws FrameworkException
	 */
	@SuppressWarnings ( "rawtypes" )
	public JsonObjectBuilder constructJSONForProductLineContents(final Context context, final String objectId,
			final StringBuffer strBaseURL,
			final boolean getAttributes, final boolean getModels, final boolean getSubPL, final boolean getImage)
					throws FrameworkException {

		final JsonObjectBuilder jsonObjBuilder = Json.createObjectBuilder();

		try {
			Model model = new Model();

			final JsonObjectBuilder jsonObjectBuilderProductlineContent = Json.createObjectBuilder();
			final JsonArrayBuilder jsonArrayBuilderProductlineContents = Json.createArrayBuilder();
			final DomainObject domObject = DomainObject.newInstance(context, objectId);
			final String ATTRIBUTE_DISPLAY_TEXT = "attribute[" + PropertyUtil.getSchemaProperty(context, "attribute_DisplayText") + "]";
			final String strDisplayValue = "displayValue";
			final String strImage = "image";
			String strGabarit = "";
			final String strPrefix = "pid:";
			final StringList objectSelects = getBasicObjectSelects(context);
			objectSelects.add(ATTRIBUTE_DISPLAY_TEXT);

			final Map objMap = domObject.getInfo(context, objectSelects);
			final String strObjType = (String) objMap.get("type");

			jsonObjectBuilderProductlineContent.add("type", getsymbolicNameWithoutPrefix(context, "type", strObjType));

			String strAttrVal = "";
			String strId = "";

			jsonObjectBuilderProductlineContent.add("name", objMap.containsKey("name") ? (String) objMap.get("name") : "");

			jsonObjectBuilderProductlineContent.add("id", objMap.containsKey("physicalid") ? (strPrefix + objMap.get("physicalid")) : "");

			// containsKey alone does not protect against a null value for a key that is present.
			strAttrVal = objMap.containsKey(ATTRIBUTE_DISPLAY_TEXT) ? (String) objMap.get(ATTRIBUTE_DISPLAY_TEXT) : "";
			jsonObjectBuilderProductlineContent.add(strDisplayValue, strAttrVal);
			strGabarit = "";
			// The image key is always written, as "" when images are not requested.
			if (getImage) {

				strGabarit = model.getPrimaryImageUrlForObject(context, strBaseURL, objectId);
			}
			jsonObjectBuilderProductlineContent.add(strImage, strGabarit);

			// Get Attributes
			final JsonArrayBuilder jsonArrayBuilderAttributes = Json.createArrayBuilder();
			if (getAttributes) {
				final Map attrListMap = DomainObject.newInstance(context, objectId).getAttributeMap(context,
						false);
				// All attributes go in one JSON value added as a single element of the attributes
				// array.
				jsonArrayBuilderAttributes.add(createAttributeArrayJson(context, attrListMap));
			}
			jsonObjectBuilderProductlineContent.add("attributes", jsonArrayBuilderAttributes);

			// getModels and getSubProductLines read getId(context), so the id must be set to
			// objectId before they run.
			setId(objectId);

			// Get Models
			final StringList relationshipSelects = new StringList();
			final JsonArrayBuilder jsonArrayBuilderModels = Json.createArrayBuilder();

			if (getModels) {
				final MapList products = getModels(context, objectSelects, relationshipSelects);
				final int productsSize = products.size();
				for (int countProduct = 0; countProduct < productsSize; countProduct++) {
					final Map mapTemp = (Map) products.get(countProduct);

					final JsonObjectBuilder jsonObject = Json.createObjectBuilder();

					strAttrVal = (String) mapTemp.get("type");
					strAttrVal = getsymbolicNameWithoutPrefix(context, "type", strAttrVal);
					jsonObject.add("type", strAttrVal);

					jsonObject.add("name", (String) mapTemp.get("name"));

					strId = (String) mapTemp.get("physicalid");
					jsonObject.add("id", strPrefix + strId);

					strGabarit = "";
					strGabarit = model.getPrimaryImageUrlForObject(context, strBaseURL, strId);
					jsonObject.add(strImage, strGabarit);

					strAttrVal = mapTemp.get(ATTRIBUTE_DISPLAY_TEXT) != null ? (String) mapTemp.get(ATTRIBUTE_DISPLAY_TEXT) : "";
					// A missing display text becomes "", because JsonObjectBuilder.add rejects a
					// null String value.
					jsonObject.add(strDisplayValue, strAttrVal);

					jsonArrayBuilderModels.add(jsonObject);
				}
			}
			jsonObjectBuilderProductlineContent.add("models", jsonArrayBuilderModels);

			// Get Sub Product Lines
			final JsonArrayBuilder jsonArrayBuilderSubPLs = Json.createArrayBuilder();
			if (getSubPL) {
				final MapList subProductLines = getSubProductLines(context, objectSelects, relationshipSelects,
						(short) 1);
				final int subPLSize = subProductLines.size();
				for (int countSPL = 0; countSPL < subPLSize; countSPL++) {
					final Map mapTemp = (Map) subProductLines.get(countSPL);

					final JsonObjectBuilder jsonObject = Json.createObjectBuilder();
					String strTypeAlias = PropertyUtil.getAliasForAdmin(context, "type",
							(String) mapTemp.get("type"), true);

					// Takes the text after the first "_" of the type alias; with no "_", indexOf
					// gives -1 and the whole alias is kept.
					strTypeAlias = strTypeAlias.substring(strTypeAlias.indexOf("_") + 1, strTypeAlias.length());
					jsonObject.add("type", strTypeAlias);

					strAttrVal = (String) mapTemp.get("name");
					jsonObject.add("name", strAttrVal);

					strId = (String) mapTemp.get("physicalid");
					jsonObject.add("id", strPrefix + strId);

					strGabarit = "";
					strGabarit = model.getPrimaryImageUrlForObject(context, strBaseURL, strId);
					jsonObject.add(strImage, strGabarit);

					strAttrVal = mapTemp.get(ATTRIBUTE_DISPLAY_TEXT) != null ? (String) mapTemp.get(ATTRIBUTE_DISPLAY_TEXT) : "";
					jsonObject.add(strDisplayValue, strAttrVal);

					jsonArrayBuilderSubPLs.add(jsonObject);
				}
			}
			jsonObjectBuilderProductlineContent.add("subProductLines", jsonArrayBuilderSubPLs);

			// This array is filled but not added to the returned object; only the content object
			// is returned under "productLineContents". The content is built once: building a
			// builder empties it.
			final JsonObject productLineContent = jsonObjectBuilderProductlineContent.build();
			jsonArrayBuilderProductlineContents.add(productLineContent);
			jsonObjBuilder.add("productLineContents", productLineContent);

		} catch (final Exception e) {
			throw new FrameworkException(e);
		}
		return jsonObjBuilder;
	}

}
