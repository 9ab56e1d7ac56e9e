/*
 * Handles create, attach, detach and delete requests for terminologies and for terms. Each public
 * method first validates its JSON input, throwing ENOXException with status 400 and a translated
 * message, and only then calls the Terminology or Term model. Errors from the model surface as
 * status 500. The create methods share getAllAttributes, and the attach and detach methods share
 * validateAttachDetach.
 */
package com.lanvebex.enovia.xapps.dsbsd.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Term;
import com.lanvebex.enovia.xapps.dsbsd.V1.implementations.model.Terminology;
import com.lanvebex.enovia.xapps.dsbsd.implementations.dsbsdResourceHandler;
import com.lanvebex.enovia.xapps.dsbsd.interfaces.IdsbsdAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;
import com.calnera.apps.domain.util.PropertyUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.MatrixException;

public class dsbsdAuthoringImpl implements IdsbsdAuthoring{
	/**
	 * One shared handler resolves every translated error and success message in this class.
	 */
	final private static dsbsdResourceHandler dsbsdResourceBundle = new dsbsdResourceHandler() ;
	
	/**
	 * A request needs a non-empty items array, and every entry needs an attributes object with a
	 * non-empty title. Nothing is created unless all entries pass.
	 */
	private void validateCreateTerminology(matrix.db.Context context, JsonObject parameters) throws ENOXException {
		JsonArray items = parameters.getJsonArray("items");
		if (items != null && items.size() != 0) {
			for (int i = 0 ; i < items.size() ; i++) {
				JsonObject currentParam = items.getJsonObject(i);
				JsonObject attributes = currentParam.getJsonObject("attributes");
				// The position is reported 1-based, so a failure on the third entry reports 3.
				if (attributes == null) throw new ENOXException(400,dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.AttributeMissing", new String[] {Integer.valueOf(i+1).toString()}));
				String title = attributes.getString("title", null);
				if (title == null || title.length() == 0) throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.AttributeNameMissing", new String[] {Integer.valueOf(i+1).toString()}));	
			}
		} else throw new ENOXException(400,dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.NoItems", new String[] {}));
	}
	
	/**
	 * Copies only title and description, renaming title to the stored key Title. Any other key,
	 * including name, is dropped, and an absent key is left out rather than set empty.
	 */
	private Map<String, String> getAllAttributes(JsonObject parameters) {
		Map<String, String> mTRT = new HashMap<>();
		if (parameters.containsKey("title")) mTRT.put("Title", parameters.getString("title"));
		if (parameters.containsKey("description")) mTRT.put("description", parameters.getString("description"));
		return mTRT;
	}
	
	@Override
	public List<String> createTerminologies(Context context, JsonObject parameters) throws ENOXException {
		// Validation runs outside the try, so its 400 errors reach the caller unchanged instead of
		// being rewrapped as 500.
		validateCreateTerminology(context, parameters);
		List<String> createdTerminologies = new ArrayList<>();
		try {
			JsonArray items = parameters.getJsonArray("items");
			final String adlOdtUuid = System.getenv("ADL_ODT_UUID"); // Se si e' su cloon
			boolean disableCheckLimit = (adlOdtUuid != null && !adlOdtUuid.isEmpty()) && !parameters.containsKey("checkLimit"); // Se c'e' allora non disabilito
			// The RPE flag is set only for the length of this request's creations.
			if (disableCheckLimit) PropertyUtil.setRPEValue(context, "CHECK_BS_LIMIT", "false", true);
			try {
			// Items are created in array order, and the loop stops at the first failure.
			for (int i = 0 ; i < items.size() ; i++) {
				JsonObject attributes = items.getJsonObject(i).getJsonObject("attributes");
				String currentTerminology = Terminology.creat(context, getAllAttributes(attributes));
				createdTerminologies.add(currentTerminology);
			}
			// Reset whether every item succeeds or a creation throws.
			} finally {
				if (disableCheckLimit) PropertyUtil.unsetRPEValue(context, "CHECK_BS_LIMIT", true);
			}
			return createdTerminologies;
		} catch (Exception e) {
			throw new ENOXException(500,e.getMessage(), e);
		}

	}


	/**
	 * Returns the identifiers in input order. It accepts 1 to 50 entries, each a JSON object with
	 * a non-empty identifier; duplicates are kept.
	 */
	private List<String> validateAttachDetach(Context context, JsonArray itemsArray) throws ENOXException {
		List<String> identifiersList = new ArrayList<String>();
		if (null == itemsArray || itemsArray.isEmpty()) {// Check null array
			throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.NoItems", new String[] {}));
		}
		// For example, 50 entries pass and 51 are rejected.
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
	public String addTermItems(Context context, String termIdentifier, JsonArray itemsArray) throws ENOXException {
		// validateAttachDetach runs inside the try, but its ENOXException is not a
		// MatrixException, so a 400 passes through uncaught.
		Term currentTerm = new Term(termIdentifier);
		try {
			currentTerm.attachItems(context,validateAttachDetach(context, itemsArray));
			return termIdentifier;
		} catch (MatrixException e) {
			e.printStackTrace();
			// Unlike the terminology variants, this rethrow drops the MatrixException as cause and
			// keeps only its message.
			throw new ENOXException(500,e.getMessage());
		}
	}
	
	@Override
	public String removeTermItems(Context context, String termIdentifier, JsonArray itemsArray) throws ENOXException {
		Term currentTerm = new Term(termIdentifier);
		try {
			currentTerm.detachItems(context,validateAttachDetach(context, itemsArray));
			return termIdentifier;
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage());
		}
	}
	
	/**
	 * Same checks as validateCreateTerminology, plus a required non-empty parentID, which is
	 * checked before items.
	 */
	private void validateCreateTerm(matrix.db.Context context, JsonObject parameters) throws ENOXException {
		String parentID = parameters.getString("parentID", null);
		if (parentID == null || parentID.length() == 0) throw new ENOXException(400,dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.parentIDMissing", new String[] {}));
		JsonArray items = parameters.getJsonArray("items");
		if (items != null && items.size() != 0) {
			for (int i = 0 ; i < items.size() ; i++) {
				JsonObject currentParam = items.getJsonObject(i);
				JsonObject attributes = currentParam.getJsonObject("attributes");
				if (attributes == null) throw new ENOXException(400,dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.AttributeMissing", new String[] {Integer.valueOf(i+1).toString()}));
				String title = attributes.getString("title", null);
				if (title == null || title.length() == 0) throw new ENOXException(400, dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.AttributeNameMissing", new String[] {Integer.valueOf(i+1).toString()}));	
			}
		} else throw new ENOXException(400,dsbsdResourceBundle.getTranslation(context, "dsbsd.Error.NoItems", new String[] {}));	
	}

	@Override
	public List<String> createTerms(Context context, JsonObject parameters) throws ENOXException {
		validateCreateTerm(context, parameters);
		// The missing-key case cannot happen here, because validateCreateTerm has already required
		// parentID.
		String parentObjId = parameters.getString("parentID");
		List<String> createdTerms = new ArrayList<>();
		try {
			JsonArray items = parameters.getJsonArray("items");
			for (int i = 0 ; i < items.size() ; i++) {			
				JsonObject attributes = items.getJsonObject(i).getJsonObject("attributes");
				// Every term in the request is created under the same parent. Each returned
				// identifier is appended in item order.
				String currentTerm = Term.create(context, getAllAttributes(attributes), parentObjId);
				createdTerms.add(currentTerm);
			}
			return createdTerms;
		} catch (Exception e) {
			throw new ENOXException(500,e.getMessage(), e);
		}

	}
	
	@Override
	public String addTerminologyItems(Context context, String terminologyIdentifier, JsonArray itemsArray)throws ENOXException {
		// The Terminology wrapper is built from the identifier alone; the identifier is only
		// checked when the model acts on it.
		Terminology currentTerminology = new Terminology(terminologyIdentifier);
		try {
			currentTerminology.attachItems(context,validateAttachDetach(context, itemsArray));
			return terminologyIdentifier;
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage(), e);
		}
	}

	@Override
	public String removeTerminologyItems(Context context, String terminologyIdentifier, JsonArray itemsArray)throws ENOXException {
		Terminology currentTerminology = new Terminology(terminologyIdentifier);
		try {
			currentTerminology.detachItems(context,validateAttachDetach(context, itemsArray));
			return terminologyIdentifier;
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage(), e);
		}
	}
	
	@Override
	public ENOXJsonObjectBuilder deleteTerminology(Context context, String terminologyIdentifier) throws ENOXException {
		// Deletion is delegated entirely to the model.
		Terminology currentTerminology = new Terminology(terminologyIdentifier);
		try {
			currentTerminology.delete(context);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage(), e);
		}
		// The success message is built only after delete returns without error.
		return ENOXMiscTools.getStandardResponseSuccess(dsbsdResourceBundle.getTranslation(context, "dsbsd.Success.Terminology.Delete", new String[] {}));
	}

	@Override
	public ENOXJsonObjectBuilder deleteTerm(Context context, String termIdentifier) throws ENOXException {
		Term currentTerm = new Term(termIdentifier);
		try {
			currentTerm.delete(context);
		} catch (MatrixException e) {
			e.printStackTrace();
			throw new ENOXException(500,e.getMessage(), e);
		}
		return ENOXMiscTools.getStandardResponseSuccess(dsbsdResourceBundle.getTranslation(context, "dsbsd.Success.Term.Delete", new String[] {}));
	}
	
}
