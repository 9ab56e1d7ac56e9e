/*
 * Manages architecture-number pattern parameters grouped by flow type. Deployed parameters are
 * read and grouped into per-type lists sorted by expression order. Validation rejects mixed
 * parameter classes and repeated orders within a type. updateParamExpressionLocally mirrors the
 * result into MQL objects: it deletes those of types without parameters and, per type, rewrites a
 * page holding the expressions as JSON and an expression holding the zero-padded counter value.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.ISAXParamConstants;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpression;
import com.lanvebex.enovia.xapps.flp.sad.param.impl.expression.ParameterExpressionCounter;
import com.lanvebex.enovia.xapps.flp.util.db.ExpressionMQL;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import matrix.db.Context;

public class ArchitectureNumberPatternXPHandler extends FLPXPHandler {
	
	public ArchitectureNumberPatternXPHandler() {
		
	}

	public ArchitectureNumberPatternXPHandler(Context iContext) {
		super(iContext);
	}

	@Override
	protected <T extends IXPParameter> Class<T> getXPParameterClass(Context context) throws ENOXException {
		return (Class<T>) ArchitectureNumberExpressionXPParameter.class;
	}
	
	public ArchitectureNumberExpressionXPParameter getParameter(JsonObject iParam) throws ENOXException {
		return new ArchitectureNumberExpressionXPParameter(iParam);
	}
	
	public Map<String, List<ArchitectureNumberExpressionXPParameter>> getAllParameters(Context iContext) throws ENOXException {
		// Re-reads the deployed parameters on each call and casts each to the expression type, so
		// every entry must be of that class; each list is sorted using compareTo.
		List<IXPParameter> parameters = getDeployedParameters(iContext);
		Map<String, List<ArchitectureNumberExpressionXPParameter>> paramMap = new HashMap<>();
		for(IXPParameter param : parameters) {
			ArchitectureNumberExpressionXPParameter anParam = (ArchitectureNumberExpressionXPParameter) param;
			String flp = anParam.getFLPtype();
			List<ArchitectureNumberExpressionXPParameter> anParams = paramMap.containsKey(flp) ? paramMap.get(flp) : new ArrayList<>();
			anParams.add(anParam);
			paramMap.put(flp, anParams);
		}
		paramMap.forEach((key, params) -> Collections.sort(params));
		return paramMap;
	}
	
	public List<ArchitectureNumberExpressionXPParameter> getParameters(Context iContext, String iFlpType) throws ENOXException {
		// A null or empty flow type is looked up under the empty-string key; an unknown type
		// yields an empty, immutable list.
		String flpType = ENOXMiscTools.isNullOrEmpty(iFlpType) ? "" : iFlpType;
		Map<String, List<ArchitectureNumberExpressionXPParameter>> paramsMap = getAllParameters(iContext);
		return paramsMap.containsKey(flpType) ? paramsMap.get(flpType) : Collections.emptyList();
	}
	
	@Override
	public void validateParameters(Context iContext,  List<IXPParameter> iParameters) throws ENOXException{
		// Null or empty input passes validation.
		if(ENOXMiscTools.isObjectNullOrEmpty(iParameters)) {
			return;
		}
		
		// The superclass check runs on the first element's class only; the stream below checks the
		// rest.
		if(!super.validateXPParameterType(iContext, iParameters.get(0).getClass())) {
			throw new ENOXException(500,"Only ArchitectureNumberExpressionXPParameter parameters should exist for SystemsArchitectureDefinition domain");
		}
		
		boolean allParamsAreExpression = iParameters.stream().allMatch(param -> param instanceof ArchitectureNumberExpressionXPParameter);			
		
		if(!allParamsAreExpression) {
			throw new ENOXException(500,"Only ArchitectureNumberExpressionXPParameter parameters should exist for SystemsArchitectureDefinition domain");
		}
		
		// Orders are collected per flow type, so two types may use the same order number.
		Map<String, List<Integer>> ordersByFlp = new HashMap<>();
		for(IXPParameter param : iParameters) {
			ArchitectureNumberExpressionXPParameter anParam = (ArchitectureNumberExpressionXPParameter) param;
			ordersByFlp.computeIfAbsent(anParam.getFLPtype(), k -> new ArrayList<>()).add(anParam.getOrder());
		}
		// Orders are checked within each flow type, e.g. orders [1, 2, 2, 3, 3] of one flow
		// type report "2, 3".
		List<Integer> repeatedOrders = ordersByFlp.values().stream().flatMap(allOrders -> allOrders.stream().filter(item -> Collections.frequency(allOrders, item) > 1)).distinct().collect(Collectors.toList());
		if(!repeatedOrders.isEmpty()) {
			// Repeated orders from all flow types are merged, deduplicated and sorted for the
			// message.
			String orders = repeatedOrders.stream().sorted().map(Object::toString).collect(Collectors.joining(", "));
			throw new ENOXException(500,"Following order is repeated for some parameters " + orders);
		}
	}
	
	public void deleteParameters(Context iContext, String iFlpType) throws ENOXException {
		String flpType = ENOXMiscTools.isNullOrEmpty(iFlpType) ? "" : iFlpType;
		List<ArchitectureNumberExpressionXPParameter> parameters = getParameters(iContext, flpType);
		if(parameters == null || parameters.isEmpty()) {
			return;
		}
		
		// Each parameter is removed through the inherited deleteParameter.
		for(IXPParameter parameter : parameters) {
			deleteParameter(parameter);
		}
	}
	
	@Override
	protected void updateParamExpressionLocally(Context iContext) throws ENOXException {
		Map<String, List<ArchitectureNumberExpressionXPParameter>> allParams = getAllParameters(iContext);
		
		//Delete Extra FLPs related objects
		List<String> allFlps = ParameterizationUtil.getAllArchitectureNumberFormatTypes(iContext);
		// Removing the types that still have parameters leaves only the types whose MQL objects
		// are deleted.
		allFlps.removeAll(allParams.keySet());
		for(String flpType : allFlps) {
			ParameterizationUtil.deleteArchitectureNumberFormatMQLObjects(iContext, flpType);
		}
		
		//Create missing objects and update parameters
		for(String flpType : allParams.keySet()) {
			//Create
			ParameterizationUtil.createArchitectureNumberFormatMQLObjects(iContext, flpType);
			//Update expressions page and counter
			updateParameterExpressionMQLObjects(iContext, allParams.get(flpType), flpType);
		}
		
	}
	
	private void updateParameterExpressionMQLObjects(Context iContext, List<ArchitectureNumberExpressionXPParameter> iParams, String flpType) throws ENOXException {
		// Object names are the constant prefix followed by the flow type, e.g. type "F" gives the
		// prefix with "F" appended.
		String paramPatternExprMQL = ISAXParamConstants.AN_PATTERN_EXPRESSIONS_PAGE_MQL_NAME + flpType;
		String counterParamMQL = ISAXParamConstants.AN_COUNTER_VAL_MQL_NAME + flpType;
		
		// Page object
		ENOXJsonArrayBuilder jsonParam = ParameterizationUtil.convertXPParameterToJson(iParams);
		// An empty builder writes an empty string to the page.
		PageMQL.updatePageObect(iContext, paramPatternExprMQL, jsonParam.isEmpty() ? "" : jsonParam.getJSONArrayString());

		// Counter object
		//Get number of figures such as #, #####, #########, etc...
		String param = "0";
		ParameterExpressionCounter counter = null;
		// Takes the first counter expression in the sorted list; later counters are ignored.
		if(iParams != null) {
			for(ArchitectureNumberExpressionXPParameter p : iParams) {
				ParameterExpression e = p.getParameterExpression();
				if(e instanceof ParameterExpressionCounter) {
					counter = (ParameterExpressionCounter) e;
					break;
				}
			}
		}
		
		if(counter != null) {
			int counterSize = counter.getSize();
			String currentParamValue = ExpressionMQL.getExpressionValue(iContext, counterParamMQL);
			currentParamValue = ENOXMiscTools.isNullOrEmpty(currentParamValue) ? "0" : currentParamValue;
			// Left-pads the stored value with zeros to the counter size, e.g. size 5 and "42"
			// gives "   42" and then "00042"; a missing value becomes "00000", and a value longer
			// than the size is kept as is.
			param =  String.format("%" + counterSize + "s", currentParamValue).replace(' ', '0');
		}
		
		// Without a counter expression, the value written is "0".
		ExpressionMQL.updateExpressionValue(iContext, counterParamMQL, param);
	}
}
