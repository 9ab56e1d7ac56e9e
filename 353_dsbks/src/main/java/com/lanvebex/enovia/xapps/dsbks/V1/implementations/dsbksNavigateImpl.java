package com.lanvebex.enovia.xapps.dsbks.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.BookmarkUtil;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.CVExpandServices;
import com.lanvebex.enovia.xapps.dsbks.implementations.dsbksResourceHandler;
import com.lanvebex.enovia.xapps.dsbks.interfaces.IdsbksNavigate;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * This class is to navigate to one Bookmark from the object including that single object.
 *
 */
public class dsbksNavigateImpl implements IdsbksNavigate {

	/* Resource bundle */
	protected static final dsbksResourceHandler dsbksResourceBundle = new dsbksResourceHandler();

	/**
	 * Method to get the CV Expand Services
	 *
	 * @return CVExpandServices Instance of CV Expand Services
	 *
	 */
	protected CVExpandServices getCVServices() {
		return new CVExpandServices();
	}

	/**
	 * This method is to validate the input payload
	 *
	 * @param context The ENOVIA context
	 * @param items The items to be checked
	 *
	 * @return Returns the item identifier after successfully validating the input payload
	 *
	 * @throws ENOXException if the input payload is not valid
	 */
	protected String checkLocatePayload(Context context, JsonArray items)
			throws ENOXException{
		// Exactly one item is required; zero or several both give 403.
		if (null == items || items.isEmpty() || items.size()> 1 ){
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Message.LimitedItems", new String[]{"1"}));
		}

		JsonValue jsonValue = items.get(0);
		if ( !jsonValue.getValueType().equals(JsonValue.ValueType.OBJECT ) ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.NonObjectParamter", new String[]{"attributes"}));
		}

		JsonValue jsonValueItem = ((JsonObject)jsonValue).get("identifier");
		if ( null == jsonValueItem ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"identifier"}));
		}
		// The identifier is read from its JSON text with the quotes stripped, so a numeric
		// identifier is accepted as its digits.
		String itemID = jsonValueItem.toString().replace('\"', ' ').trim();

		List<String> ids = new ArrayList<>();
		ids.add(itemID);
		
		try {
			BookmarkUtil.checkItems(context, ids);
		} catch (Exception e) {
			// Existence or access failures are delegated to manageCatch, which decides what is
			// thrown.
			BookmarkUtil.manageCatch(context, e);
		}

		return itemID;
	}

	/**
	 * Method to get the public type Uri of a Vault Or Workspace type
	 *
	 * @param context The ENOVIA context
	 *
	 * @param type The type of the resource
	 * @return String Uri of the public type
	 *
	 * @throws MatrixException if any part of the navigation fails
	 *
	 */
	protected String getPublicResourceURI( Context context, String type ) throws MatrixException {
		return BookmarkUtil.getPublicResourceURI(context, type, null);
	}

	/**
	 * This method is to build the navigate response for the Bookmarks associate to the object
	 *
	 * @param context The ENOVIA context
	 * @param result The data got from the navigate operation of given object
	 * @param objectId The identifier of the given object
	 * @return It returns the bookmarks folders associated to the object in the context of the application
	 *
	 * @throws ENOXException if the Bookmark could not be retrieved
	 *
	 */
	private ENOXJsonObjectBuilder getLocateResponse(Context context, JsonObject result, String objectId) throws ENOXException {
		ENOXJsonObjectBuilder jsonBuilder= new ENOXJsonObjectBuilder();
		ENOXJsonArrayBuilder resourceArray = new ENOXJsonArrayBuilder();

		try {
			ENOXJsonObjectBuilder jsonBuilderEntry = new ENOXJsonObjectBuilder();
			ENOXJsonObjectBuilder jsonBuilderInside = new ENOXJsonObjectBuilder();
			ENOXJsonArrayBuilder resourceArrayIn = new ENOXJsonArrayBuilder();
			int totalItems= 0;

			// The Workspace base URI is reused for every parent, whatever its actual type.
			String baseUri= getPublicResourceURI( context, "Workspace");

			jsonBuilderEntry.add("id",  objectId);

			JsonArray resultSet = result.getJsonArray("result");

			// An empty "result" array still produces one entry with zero bookmarks.
			if (resultSet.size()> 0  ){

				JsonObject jsonData = resultSet.getJsonObject(0).getJsonObject("outputs");

				if ( jsonData.containsKey("GET_PARENT") ){
					JsonArray parentArray=  jsonData.getJsonArray("GET_PARENT");

					Iterator<JsonValue> iterator = parentArray.iterator();

					while (iterator.hasNext()) {
						JsonValue jv= iterator.next();
						JsonObject parentObject= (JsonObject)jv;
						// if the Folder is linked to the shared asset, it will be excluded
						if(parentObject.containsKey("icon_2ddefaultthb.subtype") && "shared".equals(parentObject.getString("icon_2ddefaultthb.subtype")))
							continue;
						String objType =  parentObject.getString("ds6w:type");
						ENOXJsonObjectBuilder linkedObjectBuilder = BookmarkUtil.getRelatedObject(context, baseUri,   parentObject.getString("physicalid"),   objType,   false);
						// Parents for which getRelatedObject returns null are skipped and not
						// counted.
						if ( linkedObjectBuilder != null ){
							resourceArrayIn.add (linkedObjectBuilder);
							totalItems++;
						}
					}

				}

			}

			jsonBuilderInside.add("totalItems", totalItems);
			jsonBuilderInside.add("member", resourceArrayIn);
			jsonBuilderEntry.add("bookmarks",jsonBuilderInside );

			resourceArray.add(jsonBuilderEntry);
			// The outer totalItems is always 1, because only one object is accepted per call.
			jsonBuilder.add("totalItems", 1);
			jsonBuilder.add("member", resourceArray);
		} catch (MatrixException e) {
			throw new ENOXException(500, e.getLocalizedMessage(),  e);
		}

		return jsonBuilder;

	}

	/*
	 * (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dsbks.interfaces.IdsbksNavigate#getBookmarksFromClassifiedItems
	 *          (matrix.db.Context, jakarta.json.JsonArray)
	 */
	@Override
	public ENOXJsonObjectBuilder getBookmarksFromClassifiedItems(Context context, JsonArray items)
			throws ENOXException {
		// check input format
		final String objectId= checkLocatePayload(context, items);
		// do the navigate using CV navigate services
		JsonObject navigateAnswer = getCVServices().navigateToParent(context, objectId, new String[]{ "Workspace", "Workspace Vault"}, new String[] {"icon_2ddefaultthb.subtype"});

		// build output stream independent of fabric type
		return getLocateResponse( context, navigateAnswer, objectId);

	}

}
