/*
 * Manages collaborative-space group parameters. Validation requires every parameter to be a group
 * and every space to appear only once, both within a group and across groups.
 * updateParamExpressionLocally writes all deployed groups, sorted by name, into the CS groups page
 * as one JSON object mapping each group name to its spaces. This is the page that
 * CollaborativeSpacesGroupUtil reads and caches.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.sad.param.ISAXParamConstants;
import com.lanvebex.enovia.xapps.flp.util.db.PageMQL;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;

import jakarta.json.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import matrix.db.Context;

public class CollaborativeSpacesGroupXPHandler extends FLPXPHandler {
	
    public CollaborativeSpacesGroupXPHandler() {
	}
    
	public CollaborativeSpacesGroupXPHandler(Context iContext) {
		super(iContext);
	}

	public CollaborativeSpacesGroupXPParameter getParameter(JsonObject iJson) throws ENOXException {
		return new CollaborativeSpacesGroupXPParameter(iJson);
	}

	@Override
	protected void validateParameters(Context iContext, List<IXPParameter> iParameters) throws ENOXException {
		if(iParameters == null || iParameters.isEmpty()) {
			return;
		}
		
		// Only the first element's class is checked by the superclass; the stream below covers the
		// rest.
		if(!super.validateXPParameterType(iContext, iParameters.get(0).getClass())) {
			throw new ENOXException(500, "Only CollaborativeSpacesGroupXPParameter should exist for this type");
		}
		
		boolean allParamsAreExpression = iParameters.stream().allMatch(param -> param instanceof CollaborativeSpacesGroupXPParameter);
		if(!allParamsAreExpression) {
			throw new ENOXException(500, "All parameter should be same instance " + CollaborativeSpacesGroupXPParameter.class.getSimpleName());
		}

		//verify that there is no duplicated Collaborative Space in all CS groups
		Set<String> allCollabSpaces = new HashSet<>();
		Set<String> notUniqueCs = new HashSet<>();

		//verify that there is no duplicated Collaborative Space in each CS group
		for(IXPParameter param : iParameters) {
			//Get collaborative spaces of CS groups
			List<String> listCs = ((CollaborativeSpacesGroupXPParameter)param).getCollaborativeSpaces();
			// Spaces repeated inside this group, each reported once.
			List<String> duplicatedCSList = listCs.stream().filter(item -> Collections.frequency(listCs, item) > 1).distinct().collect(Collectors.toList());	
			List<String> uniqueCSList = listCs.stream().distinct().collect(Collectors.toList());	
			// Spaces already seen in an earlier group; they are computed before this group's
			// spaces are added to allCollabSpaces, so a group never matches itself.
			List<String> duplicatedItems = uniqueCSList.stream().filter(item -> allCollabSpaces.contains(item)).collect(Collectors.toList());	
			allCollabSpaces.addAll(uniqueCSList);
			notUniqueCs.addAll(duplicatedItems);
			notUniqueCs.addAll(duplicatedCSList);
		}
		
		// Example: G1 [A,A,B] and G2 [B,C] give A from inside G1 and B across groups, so the error
		// lists [A, B] sorted and carries status 404.
		if(!notUniqueCs.isEmpty()) {
			List<String> notUniqueCsList = new ArrayList<>(notUniqueCs);
			Collections.sort(notUniqueCsList);
			throw new ENOXException(404,"Collaborative Spaces list is not unique, following Collaborative Spaces are repeated in one or more groups. " + notUniqueCsList);
		}
	}

	@Override
	protected <T extends IXPParameter> Class<T> getXPParameterClass(Context context) throws ENOXException {
		return (Class<T>) CollaborativeSpacesGroupXPParameter.class;
	}

	@Override
	protected void updateParamExpressionLocally(Context iContext) throws ENOXException {
		try {
			List<IXPParameter> xpParams = getDeployedParameters(iContext);
			//sort the list according to the name
			Collections.sort(xpParams, new Comparator<IXPParameter>(){
				public int compare(IXPParameter iParam1, IXPParameter iParam2){
					CollaborativeSpacesGroupXPParameter param1 = (CollaborativeSpacesGroupXPParameter) iParam1;
					CollaborativeSpacesGroupXPParameter param2 = (CollaborativeSpacesGroupXPParameter) iParam2;
					return param1.getName().compareTo(param2.getName());
				}
			});
			
			ENOXJsonObjectBuilder jBuilder = new ENOXJsonObjectBuilder();
			for(IXPParameter xpParam : xpParams) {
				CollaborativeSpacesGroupXPParameter param = (CollaborativeSpacesGroupXPParameter)xpParam;
				List<String> cs = param.getCollaborativeSpaces();
				jBuilder.add(param.getName(), new ENOXJsonArrayBuilder(cs));
			}
			
			// The page is created on first use so the update below has an object to write to.
			if(!PageMQL.isPageObjectExist(iContext, ISAXParamConstants.CS_GROUPS_PAGE_MQL_NAME)) {
				PageMQL.createPageObject(iContext, ISAXParamConstants.CS_GROUPS_PAGE_MQL_NAME);
			}
			
			String json = jBuilder.getJSONObjectString();
			// Example content: {"G1":["A","B"],"G2":["C"]}, with each list already sorted by the
			// parameter.
			PageMQL.updatePageObect(iContext, ISAXParamConstants.CS_GROUPS_PAGE_MQL_NAME, json);
		} catch(ENOXException iE) {
			// ENOXExceptions pass through unchanged; any other exception is wrapped with status
			// 500 and its message.
			throw iE;
		}catch (Exception e) {
			throw new ENOXException(500, e.getMessage());
		}
	}
}
