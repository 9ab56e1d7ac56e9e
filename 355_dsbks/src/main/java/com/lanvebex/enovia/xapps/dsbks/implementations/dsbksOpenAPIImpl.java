/*
 * Describes the bookmark service to the OpenAPI layer. The two instance methods resolve the header
 * and type JSON files for the "dsbks" corpus. The static builders return JSON-schema fragments for
 * request payloads and responses. Each one is composed from three private helpers: one for scalar
 * properties, one for objects and one for arrays. Every call builds new ENOXJsonObjectBuilder
 * instances, so callers can add to a returned fragment without affecting other calls.
 */
package com.lanvebex.enovia.xapps.dsbks.implementations;

import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXOpenAPI;
import com.lanvebex.enovia.xapps.xtools.ENOCorpusPaths;

import java.util.Set;

public class dsbksOpenAPIImpl implements IENOXOpenAPI {

	private final String _corpus = "dsbks";
	private final String _dsbksOpenApiHeaderFile = "dsbks_OPENAPI_HEADER.json";
	private final String _dsbksOpenApiTypeFile = "dsbks_OPENAPI_TYPE.json";

	@Override
    public String getHeaderFileName(int ctx) {
        // The corpus name and file name are handed to ENOCorpusPaths, which builds the path; ctx
        // is passed through unchanged.
        return ENOCorpusPaths.getOpenAPIHeaderPaths(ctx, _corpus, _dsbksOpenApiHeaderFile);
    }

    @Override
    public Set<String> getTypeFileNames(int ctx) {
        return ENOCorpusPaths.getOpenAPITypePaths(ctx, _corpus, _dsbksOpenApiTypeFile);
    }

	public static ENOXJsonObjectBuilder getAnwserItems() {

		return getAnwserItems(false, null);
	}

	/**
	 * With bBookmark=true and defintion=null the description becomes "Get the list of bookmarks
	 * linked to the bookmark. $top and $skip ...". The schema is an array of objects, and each
	 * object has an integer totalItems and a member array of referenced bookmarks.
	 */
	public static ENOXJsonObjectBuilder getAnwserItems(boolean bBookmark, String defintion) {

		ENOXJsonObjectBuilder totalItems = new ENOXJsonObjectBuilder();
		totalItems.add("totalItems", getProperty("Number of "+(bBookmark? "bookmarks" : "items"), "integer", "1"));
		totalItems.add("member", getArrayProperty(null, getReferencedItem(bBookmark)));
		// The wrapping object gets no description because null is passed.
		ENOXJsonObjectBuilder responses = getObjectProperty(null, totalItems);
		return getArrayProperty(defintion!=null? defintion:"Get the list of "+(bBookmark? "bookmarks" : "items") +" linked to the bookmark. $top and $skip can be used as query parameters for pagination." , responses);
	}

	public static ENOXJsonObjectBuilder getAnwserParentBookmark() {

		// The parent bookmark response reuses the list shape and only overrides the description
		// text.
		return getAnwserItems(true, "Get the parent Bookmark of the bookmark.");
	}

	public static ENOXJsonObjectBuilder getAnwserBookmarks() {

		return getAnwserItems(true, null);
	}

	public static ENOXJsonObjectBuilder getCreatePayload() {

		ENOXJsonObjectBuilder attributes = new ENOXJsonObjectBuilder();
		attributes.add(dsbksConstants.PAYLOAD_TITLE, getProperty("Title of Bookmark to create", "string", "My Title"));
		attributes.add(dsbksConstants.PAYLOAD_DESCRIPTION, getProperty("Description of Bookmark to create", "string", "My Description"));

		// The array description is the constant "items". parentId is then added to that same array
		// builder, and the whole builder becomes the properties of the outer object.
		ENOXJsonObjectBuilder items = getArrayProperty(dsbksConstants.PAYLOAD_OBJECTS_TO_BOOKMARK, getObjectProperty(dsbksConstants.PAYLOAD_ATTRIBUTES, attributes));
		items.add(dsbksConstants.PAYLOAD_PARENTID, getProperty("Parent Id of Bookmark ( optional )", "string", "F6AF82561E5700005EB123650003C100"));

		return getObjectProperty("bookmarks to create", items);
	}

	public static ENOXJsonObjectBuilder getBookmarksFromItemsPayload() {

		// This is a bare array of referenced items; bBookmark=false gives the item wording and
		// examples.
		return getArrayProperty("items to locate", getReferencedItem(false));
	}

	public static ENOXJsonObjectBuilder getAnwserLinkable() {

		return getObjectProperty("Get the Linkable Bookmarks.", getReferencedItem(true));
	}

	public static ENOXJsonObjectBuilder getAttachDetachPayload() {

		return getArrayProperty("list of items", getReferencedItem(false));
	}

	public static ENOXJsonObjectBuilder getReferencedItem(boolean bBookmark) {

		ENOXJsonObjectBuilder items = new ENOXJsonObjectBuilder();
		// The flag selects both the wording and the examples. For true, relativePath ends in
		// "dsbks/dsbks:Bookmark/<id>" and type is "Workspace Vault". For false, they are
		// "dseng/dseng:EngItem" and "VPMReference".
		String ITEM=bBookmark? "bookmark" : "item";
		items.add(dsbksConstants.PAYLOAD_IDENTIFIER, getProperty("Entity physical id", "string", "F6AF82561E5700005EB123650003C100"));
		items.add("relativePath", getProperty("Uri of the "+ITEM, "string", "/resources/v1/modeler/"+(bBookmark? "dsbks/dsbks:Bookmark" : "dseng/dseng:EngItem")+"/F6AF82561E5700005EB123650003C100"));
		items.add("type", getProperty("Entity type", "string", bBookmark? "Workspace Vault":"VPMReference"));
		items.add("source", getProperty("Source of the "+ITEM, "string", "https://server.example/3DSpace"));
		return getObjectProperty("Linked "+ITEM+" information", items);
	}
	/**
	 * The example is always written as a string, even when type is "integer" (for example "1" for
	 * totalItems).
	 */
	private static ENOXJsonObjectBuilder getProperty(String description, String type, String example) {

		ENOXJsonObjectBuilder property = new ENOXJsonObjectBuilder();
		property.add("description", description);
		property.add("type", type);
		property.add("example", example);
		return property;
	}
	/**
	 * A null description is omitted rather than written, so nested fragments carry only type and
	 * properties.
	 */
	private static ENOXJsonObjectBuilder getObjectProperty(String description, ENOXJsonObjectBuilder properties) {

		ENOXJsonObjectBuilder objectProperty = new ENOXJsonObjectBuilder();
		if(null!=description)
			objectProperty.add("description", description);
		objectProperty.add("type", "object");
		objectProperty.add("properties", properties);
		return objectProperty;
	}
	private static ENOXJsonObjectBuilder getArrayProperty(String description, ENOXJsonObjectBuilder items) {

		ENOXJsonObjectBuilder arrayProperty = new ENOXJsonObjectBuilder();
		if(null!=description)
			arrayProperty.add("description", description);
		arrayProperty.add("type", "array");
		arrayProperty.add("items", items);
		return arrayProperty;
	}
}
