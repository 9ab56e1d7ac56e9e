package com.lanvebex.enovia.xapps.dsbks.V1.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.BookmarkAPIs;
import com.lanvebex.enovia.xapps.dsbks.implementations.dsbksConstants;
import com.lanvebex.enovia.xapps.dsbks.implementations.dsbksResourceHandler;
import com.lanvebex.enovia.xapps.dsbks.interfaces.IdsbksAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.apps.framework.ui.UIUtil;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonString;
import jakarta.json.JsonValue;
import jakarta.servlet.http.HttpServletResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

/**
 * This is a check class when input payload needs to be handled for the APIs
 *
 */

public  class dsbksAuthoringImpl implements IdsbksAuthoring {

	/* Resource bundle */
	static final dsbksResourceHandler dsbksResourceBundle = new dsbksResourceHandler();

	/**
	 * This method is to validate the input payloads
	 *
	 * @param context The ENOVIA context
	 * @param items The items to be checked
	 *
	 * @return Validated list of items
	 *
	 * @throws ENOXException if the input payload is not valid
	 */
	private JsonArray checkPayload(Context context, JsonArray items) throws ENOXException{
		// A null or empty array is rejected with 400. More than 50 items is rejected with 403.
		if (null == items || items.isEmpty()){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.EmptyParamter", new String[]{"items"}));
		}
		if( items.size()>50 ){
			// the number of elements in input is limited
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Message.LimitedItems", new String[]{"50"}));
		}
		return items;
	}

	/**
	 * This method is to validate the input payloads
	 *
	 * @param context The ENOVIA context
	 * @param value The value to be checked
	 *
	 * @return Returns the validated items
	 *
	 * @throws ENOXException if the input payload is not valid
	 */
	private String checkItemPayload(Context context, JsonValue value) throws ENOXException{
		if ( !value.getValueType().equals(JsonValue.ValueType.OBJECT ) ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.NonObjectParamter", new String[]{"items"}));
		}
		
		// The identifier must be a JSON string; a missing key gives 403 here, not 400.
		String id = ((JsonObject)value).getString("identifier", null);
		if ( null == id ) {
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"items"}));
		}
		return id;
	}
	
	/**
	 * This method is to validate the input payloads
	 *
	 * @param context The ENOVIA context
	 * @param input The input JSON object
	 *
	 * @return Returns the validated items
	 *
	 * @throws ENOXException if the input payload is not valid
	 */
	private JsonArray checkCreatePayload(Context context, JsonObject input) throws ENOXException{
		if (null == input || input.isEmpty()){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"items"}));
		}
		JsonValue jsonValue = input.get("items");
		if ( null == jsonValue ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"items"}));
		}
		if ( !jsonValue.getValueType().equals(JsonValue.ValueType.ARRAY ) ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.NonArrayParamter", new String[]{"items"}));
		}
		JsonArray items = (JsonArray)input.get("items");
		// An empty items array passes this check, so the create can run with no bookmarks.
		if( items.size()>1 ){
			// only a single bookmark can be created per call
			throw new ENOXException(HttpServletResponse.SC_FORBIDDEN, dsbksResourceBundle.getTranslation(context, "dsbks.Message.LimitedItems", new String[]{"1"}));
		}
		return items;
	}
	
	private static String jsonText(JsonValue value){
		if(value.getValueType().equals(JsonValue.ValueType.STRING)){
			return ((JsonString)value).getString();
		}
		return value.toString();
	}

	private Map<String, String> checkBookmarkCreatePayload(Context context, JsonValue bookmarkCreatePayload) throws ENOXException{

		Map<String, String> attributes = new HashMap<>();

		if(!bookmarkCreatePayload.getValueType().equals(JsonValue.ValueType.OBJECT)){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.NonObjectParamter", new String[]{"attributes"}));
		}

		JsonValue jsonAttribute = ((JsonObject)bookmarkCreatePayload).get("attributes");
		if ( null == jsonAttribute ){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"attributes"}));
		}

		if(!jsonAttribute.getValueType().equals(JsonValue.ValueType.OBJECT)){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.NonObjectParamter", new String[]{"attributes"}));
		}

		JsonObject bookmarkAttributes = ((JsonObject)jsonAttribute);

		JsonValue jsonTitle = bookmarkAttributes.get("title");
		if( null == jsonTitle){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.MissingParamter", new String[]{"title"}));
		}

		// A string title is taken as its unescaped value and trimmed. A non-string title is kept
		// as its literal text, for example 5 or true.
		String title = jsonText(jsonTitle).trim();

		// A title that is blank after trimming is rejected.
		if(null == title || title.isEmpty()){
			throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Streams.EmptyParamter", new String[]{"title"}));
		}

		attributes.put("title", title);

		JsonValue jsonDescription = bookmarkAttributes.get("description");
		if(jsonDescription != null){
			String description = jsonText(jsonDescription).trim();
			// A blank description is silently dropped rather than rejected.
			if(UIUtil.isNotNullAndNotEmpty(description)) {
				attributes.put("description", description);
			}
		}

		JsonValue jsonInheritedAccess = bookmarkAttributes.get("inheritedAccess");
		if(jsonInheritedAccess != null){
			String inheritedAccess = jsonInheritedAccess.toString().replace('\"', ' ').trim();
			if(UIUtil.isNotNullAndNotEmpty(inheritedAccess)) {
				// The value is lowercased before the allowed-values check, so matching ignores
				// case.
				inheritedAccess = inheritedAccess.toLowerCase();
				if(dsbksConstants.INHERITED_ACCESS_VALUES.contains(inheritedAccess)) {
					attributes.put("inheritedAccess", inheritedAccess);
				}else{
					throw new ENOXException(HttpServletResponse.SC_BAD_REQUEST, dsbksResourceBundle.getTranslation(context, "dsbks.Error.Invalid.inheritedAccess", new String[]{}));
				}
			}
		}

		return attributes;
	}
	
	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dsbks.interfaces.IdsbksAuthoring#addBookmarkedItems(matrix.db.Context, java.lang.String, jakarta.json.JsonArray)
	 */
	@Override
	public String addBookmarkedItems(Context context, String bookmarkId, JsonArray items) throws ENOXException {
		// check input json
		JsonArray checkedItems = checkPayload(context, items);
		
		List<String> itemToBeChecked= new ArrayList<String>();
		Iterator<JsonValue> it= checkedItems.iterator();
		while(it.hasNext()){
			JsonValue j= it.next();
			// Any invalid item aborts the whole request before attachItems is called.
			String id = checkItemPayload( context, j );
			itemToBeChecked.add(id);
		}
		
		return BookmarkAPIs.attachItems(context, bookmarkId, itemToBeChecked);
	}

	/* (non-Javadoc)
	 * @see com.lanvebex.enovia.xapps.dsbks.interfaces.IdsbksAuthoring#removeBookmarkedItems(matrix.db.Context, java.lang.String, jakarta.json.JsonArray)
	 */
	@Override
	public String removeBookmarkedItems(Context context, String bookmarkId, JsonArray items)
			throws ENOXException {
		// check input json
		JsonArray checkedItems = checkPayload(context, items);
		
		List<String> itemToBeChecked= new ArrayList<String>();
		Iterator<JsonValue> it= checkedItems.iterator();
		while(it.hasNext()){
			JsonValue j= it.next();
			// Any invalid item aborts the whole request before detachItems is called.
			String id = checkItemPayload( context, j );
			itemToBeChecked.add(id);
		}
		
		return BookmarkAPIs.detachItems(context, bookmarkId, itemToBeChecked);
	}

	@Override
	public List<String> createBookmarks (Context context, JsonObject input) throws ENOXException{
		// input JSON must not be empty.
		JsonArray items = checkCreatePayload( context, input);
		String parentId= null;
		if ( null != input.get("parentId")){
			// getString requires parentId to be a JSON string. The replace/trim then only removes
			// surrounding spaces.
			parentId= input.getString("parentId").replace('\"', ' ').trim();						
		}

		List<Map<String, String>> bookmarkCreateInputList = new ArrayList<>();

		Iterator<JsonValue> it = items.iterator();
		while(it.hasNext()){
			JsonValue j= it.next();
			Map<String, String> attributes = checkBookmarkCreatePayload(context, j);
			bookmarkCreateInputList.add(attributes);
		}

		return BookmarkAPIs.createBookmarks(context, parentId, bookmarkCreateInputList);
	}

	@Override
	public ENOXJsonObjectBuilder deleteBookmark(Context context, String id) throws ENOXException{

		return BookmarkAPIs.deleteBookmark(context, new String[]{id});
	}
}
