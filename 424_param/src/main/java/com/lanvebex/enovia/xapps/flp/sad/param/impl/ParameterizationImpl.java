package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.resource.NLS;
import com.lanvebex.enovia.xapps.flp.sad.param.CollaborativeSpacesGroupUtil;
import com.lanvebex.enovia.xapps.flp.util.JsonUtil;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import matrix.db.Context;
import matrix.util.Pair;

/**
 * Architecture number and collaborative space grouping parameterization implementation class
 *
 */
public class ParameterizationImpl {
	/**
	 * This method is used to set the architecture number parameterization
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @param ijson_input the input JSON that contains the architecture number parameterization strategy
	 * @return JSON containing the parameterisation expressions
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder setArchitectureNumberParamExpressions(final Context i_context, final JsonObject ijson_input) throws ENOXException {
		// Checked before the transaction opens, so a request without the list never deletes
		// anything.
		if(!ijson_input.containsKey("ParameterExpressionList"))
			throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR , NLS.flp(i_context, "FLP.SAD.Paramerization.Input.Error"));
					
		// The delete, the store and the read-back run in one write transaction, so a failure in
		// any step leaves the previous parameters in place instead of a partly written set.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				String flpType = JsonUtil.getJsonStringValue(ijson_input, "flpType");
					
				checksToSetArchitectureNumberParamExpressions(i_context, flpType);
					
				ArchitectureNumberPatternXPHandler handler_xp = new ArchitectureNumberPatternXPHandler(i_context);
					
				// All existing expressions for this type are deleted before storing, so the list
				// sent in replaces the whole set; any entry left out of the input is dropped.
				handler_xp.deleteParameters(i_context, flpType);
					
				JsonArray jArray_parameterExpressionList = ijson_input.getJsonArray("ParameterExpressionList");
				List<IXPParameter> list_parameterUpdatable = new ArrayList<IXPParameter>(jArray_parameterExpressionList.size());
						
				for (int iDx_paramExpression = 0; iDx_paramExpression < jArray_parameterExpressionList.size(); iDx_paramExpression++) {
					JsonObject jObject_parameterExpression = jArray_parameterExpressionList.getJsonObject(iDx_paramExpression);
								
					if(!jObject_parameterExpression.containsKey("action")) throw new ENOXException(HttpURLConnection.HTTP_INTERNAL_ERROR , NLS.flp(i_context, "FLP.SAD.ActionKey.Missing.Input", jObject_parameterExpression.toString()));
					
					String action = jObject_parameterExpression.getString("action");
								
					// Entries marked REMOVE are simply not re-added; because everything was
					// deleted above, skipping them is enough to remove them. The action check is
					// case-insensitive.
					if(!"REMOVE".equalsIgnoreCase(action)) {
						// The request-level flpType is copied into every entry so each stored
						// parameter belongs to the type that was just cleared.
						jObject_parameterExpression = JsonUtil.updateJsonObject(jObject_parameterExpression, "flpType", flpType);
						list_parameterUpdatable.add(handler_xp.getParameter(jObject_parameterExpression));
					}
				}
				handler_xp.storeDeploy(i_context, list_parameterUpdatable);
				// The stored state is read back and returned rather than echoing the input.
				return getArchitectureNumberExpressions(i_context, flpType);
			}
			// The type argument must match the per-subtype setting: it is required when the
			// setting is enabled and refused when it is disabled. Either mismatch stops the call
			// before the delete.
			private void checksToSetArchitectureNumberParamExpressions(final Context context, final String type) throws ENOXException {
				boolean flpParamPerType = ParameterizationUtil.getOtbParameterArchitectureNumberFormatByType(context);
				boolean isFLPTypeBlank = ENOXMiscTools.isNullOrEmpty( type);
						
				// Throw an Error if Parameterization Per SubType is Enabled and FLPType parameter is not passed
				if ( flpParamPerType && isFLPTypeBlank ) {
					
					throw new ENOXException(HttpURLConnection.HTTP_FORBIDDEN , NLS.flp(context, "ArchitectureNumberParamExpressions.ParamPerSubType_Enabled.FLPType_Blank.Error"));
				}
				// Throw an Error if Parameterization Per SubType is Disabled and FLPType parameter is passed
				else if ( !flpParamPerType && !isFLPTypeBlank ) {
						
					throw new ENOXException(HttpURLConnection.HTTP_FORBIDDEN , NLS.flp(context, "ArchitectureNumberParamExpressions.ParamPerSubType_Disabled.FLPType_NotBlank.Error"));
				}
			}
		}.execute(i_context);
	}

	/**
	 * This method is used to get the architecture number parameterization
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @param flpType the FLP type whose parameterization is requested, may be blank
	 * @return JSON containing the parameterisation expressions
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder getArchitectureNumberParamExpressions(final Context i_context, final String flpType) throws ENOXException {
		// Read-only transaction; nothing here writes parameters.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				boolean isFLPParameterPerSubType = ParameterizationUtil.getOtbParameterArchitectureNumberFormatByType(i_context);
				boolean isFLPTypeBlank = ENOXMiscTools.isNullOrEmpty( flpType);
					
				// To get the parameters for settings page when ParameterPerSubType="Yes" and FLPType param is blank
				if ( isFLPParameterPerSubType && isFLPTypeBlank ) {
					
					ArchitectureNumberPatternXPHandler patternXp_handler = new ArchitectureNumberPatternXPHandler(i_context);
					Map<String, List<ArchitectureNumberExpressionXPParameter>> subTypeParamMap = patternXp_handler.getAllParameters(i_context);
					// The entry under the empty key is not a subtype, so it is kept out of the
					// subtype list.
					subTypeParamMap.remove("");
						
					List<Pair<String, String>> sortedSubTypes = new ArrayList<Pair<String, String>>();
					Set<String> types = subTypeParamMap.keySet();
					for ( String type: types ) {
						String typeNLS = NLS.getAdminTypeString(i_context, type);
						sortedSubTypes.add(Pair.make(type, typeNLS));
					}
					
					// Sorted by the localized type name, so the order follows the user's language
					// rather than the internal type names.
					Collections.sort(sortedSubTypes, new Comparator<Pair<String, String>>() {
							 @Override
							 public int compare(Pair<String, String> o1, Pair<String, String> o2)
							 {
								 return(o1.getValue()).compareTo(o2.getValue());
							 }
							 });
								
					ENOXJsonObjectBuilder enoxjo_output = new ENOXJsonObjectBuilder();
					ENOXJsonArrayBuilder enoxjo_subTypeList = new ENOXJsonArrayBuilder();
					for ( Pair<String, String> subTypePair: sortedSubTypes) {
							ENOXJsonObjectBuilder enoxjo_subType = new ENOXJsonObjectBuilder();
							enoxjo_subType.add("type", subTypePair.getKey());
							enoxjo_subType.add("typeNLS", subTypePair.getValue());
							enoxjo_subType.add("anFormat", ParameterizationUtil.getArchitectureNumberFormat(i_context,subTypeParamMap.get(subTypePair.getKey())));
							enoxjo_subTypeList.add(enoxjo_subType);
					}
					enoxjo_output.add("ParameterExpressionList", enoxjo_subTypeList);
							
					return enoxjo_output;
				}
				else {
							
					ENOXJsonObjectBuilder enoxjo_res = getArchitectureNumberExpressions(i_context, flpType);
						
					// With per-subtype off, the attributes offered come from the
					// LPAbstractReference category; with it on, from the requested type.
					String attributeCategoryName = isFLPParameterPerSubType ? flpType : "LPAbstractReference";
							
					Map<String, String> allAttributeInfo = ParameterizationAttributesUtil.getAttributes(i_context, attributeCategoryName);
						
					// The response key is spelled "Attribues"; clients read it under that exact
					// name.
					enoxjo_res.add("Attribues", new ENOXJsonObjectBuilder(allAttributeInfo));
						
					return enoxjo_res;
				}
			}
		}.execute(i_context);
	}

	/**
	 * This method is used to set the collaborative space grouping for parameterization
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @param ijson_CSGroups the input JSON that contains mapping for collaborative space groups
	 * @return JSON containing parameterisation collaborative space grouping
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder setCollaborativeSpaceGrouping(final Context i_context, final JsonObject ijson_CSGroups) throws ENOXException {
		// One write transaction around the delete and the store, so the grouping is replaced as a
		// whole or not at all.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(true) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
						
				CollaborativeSpacesGroupXPHandler csGroupXPHandler = new CollaborativeSpacesGroupXPHandler(i_context);
				// All groups are deleted first, so the input list is the complete new grouping; an
				// empty list leaves no groups.
				csGroupXPHandler.deleteParameters(i_context);
						
				JsonArray jArray_parameterExpressionList = ijson_CSGroups.getJsonArray("CollaborativeSpacesGroupList");
				List<IXPParameter> list_parameterUpdatable = new ArrayList<IXPParameter>(jArray_parameterExpressionList.size());
						
				for(int i=0; i<jArray_parameterExpressionList.size(); ++i) {
					JsonObject jObject_parameterCSGroup = jArray_parameterExpressionList.getJsonObject(i);
					list_parameterUpdatable.add(csGroupXPHandler.getParameter(jObject_parameterCSGroup));
				}
				csGroupXPHandler.storeDeploy(i_context, list_parameterUpdatable);
						
				return getCSGroupResponse(i_context);
			}
		}.execute(i_context);
	}

	/**
	 * This method is used to get the collaborative space grouping for parameterization
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return JSON containing parameterisation collaborative space grouping
	 * @throws ENOXException
	 */
	public ENOXJsonObjectBuilder getCollaborativeSpaceGrouping(final Context i_context) throws ENOXException {
		// Read-only. It adds the full collaborative space list next to the current groups so a
		// client can see the spaces it may assign.
		return (ENOXJsonObjectBuilder) new ENOXTransaction(false) {
			@Override
			public ENOXJsonObjectBuilder onExecute() throws ENOXException {
				ENOXJsonObjectBuilder csGroups = getCSGroupResponse(i_context);
				csGroups.add("csList", new ENOXJsonArrayBuilder(CollaborativeSpacesGroupUtil.getAllCollabSpaces(i_context)));
				return csGroups;
			}
		}.execute(i_context);
	}
		
	/**
	 * This method is used to get the collaborative space group configuration for FLP parameterization
	 *
	 * @param context the eMatrix <code>Context</code> object
	 * @return JSON containing parameterisation collaborative space grouping
	 * @throws ENOXException
	 */
	private ENOXJsonObjectBuilder getCSGroupResponse(Context context) throws ENOXException {
		// Each group name becomes a JSON key whose value is an array of its spaces.
		Map<String, List<String>> csGroup = CollaborativeSpacesGroupUtil.getCollabSpacesAsList(context, true);
		ENOXJsonObjectBuilder csGroups_MAP = new ENOXJsonObjectBuilder();
		for(String csGroupName : csGroup.keySet())
			csGroups_MAP.add(csGroupName, new ENOXJsonArrayBuilder(csGroup.get(csGroupName)));
		ENOXJsonObjectBuilder responseJson = new ENOXJsonObjectBuilder();
		responseJson.add("csGroups", csGroups_MAP);
		return responseJson ;
	}

	/**
	 * This method is used to get the architecture number parameterization
	 *
	 * @param i_context the eMatrix <code>Context</code> object
	 * @return JSON containing the parameterisation expressions
	 * @throws ENOXException
	 */
	private ENOXJsonObjectBuilder getArchitectureNumberExpressions(final Context i_context, final String flpType) throws ENOXException {
		ArchitectureNumberPatternXPHandler patternXp_handler = new ArchitectureNumberPatternXPHandler(i_context);
		List<ArchitectureNumberExpressionXPParameter> patternParameterList = patternXp_handler.getParameters(i_context, flpType);
				
		ENOXJsonObjectBuilder enoxjo_result = new ENOXJsonObjectBuilder();				
		enoxjo_result.add("ParameterExpressionList", ParameterizationUtil.convertXPParameterToJson(patternParameterList));
		enoxjo_result.add("anFormat", ParameterizationUtil.getArchitectureNumberFormat(i_context,patternParameterList));
				
		return enoxjo_result;
	}
}
