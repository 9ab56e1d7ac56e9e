/*
 * Answers lookup requests: given classified item identifiers, it returns the terms or
 * terminologies each item belongs to. validateLocate checks the request, the Term or Terminology
 * model performs the lookup, and the result map is turned into nested JSON. The map holds one
 * entry per classified item, and each entry lists its related identifiers.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Term;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Terminology;
import com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdResourceHandler;
import com.lanvebex.enovia.xapps.dsbsd.interfaces.IdsbsdNavigate;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class dsbsdNavigateImpl implements IdsbsdNavigate {
	final private static dsbsdResourceHandler dsbsdResourceBundle = new dsbsdResourceHandler() ;
	
	/**
	 * Accepts 1 to 50 JSON objects, each with a non-empty identifier, and returns the identifiers
	 * in order with duplicates kept. Any other input is rejected with status 400.
	 */
	private List<String> validateLocate(Context context, JsonArray itemsArray) throws ENOXException {
		List<String> identifiersList = new ArrayList<String>();
		if (null == itemsArray || itemsArray.isEmpty()) {// Check null array
			throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.NoItems", new String[] {}));
		}
		if (itemsArray.size() > 50) { // Limit array to 50
			throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.TooManyItems", new String[] {}));
		}
		for(JsonValue item : itemsArray) {// Check identifier for each element
			if (item.getValueType() != JsonValue.ValueType.OBJECT) {
				throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.ItemsBadFormat", new String[] {}));
			}
			String itemIdentifier = ((JsonObject) item).getString("identifier", null);
			if (itemIdentifier == null || itemIdentifier.length() == 0) { 
				throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.IdentifierMissing", new String[] {}));
			} else {
				identifiersList.add(itemIdentifier);
			}
		}
		return identifiersList;
	}
	
	@Override
	public ENOXJsonObjectBuilder getTermsFromClassifiedItems(Context context, JsonArray itemsArray)throws ENOXException {
		List<String> identifiersList = validateLocate(context, itemsArray);
		Map<String, StringList> mRes;
		try {
			mRes = Term.locateTerms(context,identifiersList);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage());
		}
		ENOXJsonObjectBuilder jsReturnedJson = new ENOXJsonObjectBuilder();
		// The top-level totalItems counts the requested items, not the keys returned. For example,
		// 3 identifiers with only 2 found still report 3.
		jsReturnedJson.add("totalItems", itemsArray.size());
		ENOXJsonArrayBuilder aMembers = new ENOXJsonArrayBuilder();
		// Output order follows the key iteration order of the map returned by locateTerms.
		for (String sClassifiedItemObjectId: mRes.keySet()) {
			ENOXJsonObjectBuilder jsCurrent = new ENOXJsonObjectBuilder();
			jsCurrent.add("id", sClassifiedItemObjectId);
			ENOXJsonObjectBuilder jsBS = new ENOXJsonObjectBuilder();
			StringList slResults = mRes.get(sClassifiedItemObjectId);
			ENOXJsonArrayBuilder aBSMembers = new ENOXJsonArrayBuilder();
			// A null or empty result still produces an entry, with totalItems 0 and an empty
			// member array.
			if (slResults == null || slResults.size() == 0) {
				jsBS.add("totalItems", 0);
			} else {
				jsBS.add("totalItems", slResults.size());
				for(String sCurObjId : slResults) {
					ENOXJsonObjectBuilder jsCurBSRes = new ENOXJsonObjectBuilder();
					jsCurBSRes.add("identifier", sCurObjId);
					aBSMembers.add(jsCurBSRes);
				}
			}
			jsBS.add("member", aBSMembers);
			// Term results are nested under browsingNodes; the terminology variant uses
			// browsingStructures.
			jsCurrent.add("browsingNodes", jsBS);
			
			aMembers.add(jsCurrent);
		}
		jsReturnedJson.add("member", aMembers);
		return jsReturnedJson;
	}

	
	@Override
	public ENOXJsonObjectBuilder getTerminologiesFromClassifiedItems(Context context, JsonArray itemsArray)	throws ENOXException {
		List<String> identifiersList = validateLocate(context, itemsArray);
		// Each classified item maps to a list of StringLists, and only the first list is used
		// here.
		Map<String, List<StringList>> mRes;
		try {
			mRes = Terminology.locateTerminologis(context,identifiersList);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage());
		}
		ENOXJsonObjectBuilder jsReturnedJson = new ENOXJsonObjectBuilder();
		// As in the term variant, totalItems counts the requested items, not the number of keys
		// returned.
		jsReturnedJson.add("totalItems", itemsArray.size());
		ENOXJsonArrayBuilder aMembers = new ENOXJsonArrayBuilder();
		for (String sClassifiedItemObjectId: mRes.keySet()) {
			ENOXJsonObjectBuilder jsCurrent = new ENOXJsonObjectBuilder();
			jsCurrent.add("id", sClassifiedItemObjectId);
			ENOXJsonObjectBuilder jsBS = new ENOXJsonObjectBuilder();
			List<StringList> aSLresults = mRes.get(sClassifiedItemObjectId);
			StringList slResults = aSLresults.get(0); // Ignore data type
			ENOXJsonArrayBuilder aBSMembers = new ENOXJsonArrayBuilder();
			// A missing or empty first list yields totalItems 0 and an empty member array for that
			// item.
			if (slResults == null || slResults.size() == 0) {
				jsBS.add("totalItems", 0);
			} else {
				jsBS.add("totalItems", slResults.size());
				for(String sCurObjId : slResults) {
					ENOXJsonObjectBuilder jsCurBSRes = new ENOXJsonObjectBuilder();
					jsCurBSRes.add("identifier", sCurObjId);
					aBSMembers.add(jsCurBSRes);
				}
			}
			jsBS.add("member", aBSMembers);
			// The key differs from the term variant so that clients can tell the two result kinds
			// apart.
			jsCurrent.add("browsingStructures", jsBS);
			
			aMembers.add(jsCurrent);
		}
		jsReturnedJson.add("member", aMembers);
		return jsReturnedJson;	}

}
