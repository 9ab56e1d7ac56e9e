package com.lanvebex.enovia.xapps.dsbks.V1.computed_properties;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;
import com.lanvebex.enovia.xapps.annotations.computedProperty;
import com.lanvebex.enovia.xapps.annotations.context;
import com.lanvebex.enovia.xapps.annotations.servletRequest;
import com.lanvebex.enovia.xapps.annotations.skip;
import com.lanvebex.enovia.xapps.annotations.top;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.BookmarkUtil;
import com.lanvebex.enovia.xapps.dsbks.V1.implementations.util.CVExpandServices;
import com.lanvebex.enovia.xapps.exception.ENOXException;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.servlet.http.HttpServletRequest;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.util.MatrixException;
import matrix.util.StringList;

/**
 * Compute property of Artefact type
 */
public class dsbksComputedProperties {
     /* Logger for traces */
    private static final Logger _log = Logger
            .getLogger(dsbksComputedProperties.class.toString());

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
     * Generates a complete CloudNative ENOX object representation of the core object
     * with partial details
     * 
     * @param context The ENOVIA context
     * @param baseUri The resource URI of the object
     * @param objectId The physicalid of the object in DB.
     * @param objectOOTBType The ENOVIA type of the object in DB.
     * @param detailView Should we display full or partial representation of the object?
     * @return The ENOX JSON representation of the object
     * @throws MatrixException if the core object data could not be retrieved
     */
    protected ENOXJsonObjectBuilder getRelatedObject(Context context, String baseUri, String objectId, String objectOOTBType, boolean detailView ) throws MatrixException {
    	return BookmarkUtil.getRelatedObject( context, baseUri,  objectId,  objectOOTBType, detailView );
    }

	/**
     * This method is a computed property of type Artefact to get the Virtual Folder (a.k.a Bookmark Folder) containing the Artefact.
     *
     * @param request The REST HttpServletRequest
     *
     * @param context The ENOVIA context
     *
     * <p>@servletRequest : is a REST HttpServletRequest <p>
     * <p>@context : is the ENOVIA context </p>
     * 
     * @param objectId The physicalid of the Artefact
     *
     * @return Virtual Folder information
     * @throws ENOXException if any part of the navigation to the Virtual Folder fails
     *
     */
	public @computedProperty(name = "dsmvbks:ParentBookmark")
    ENOXJsonObjectBuilder getReferencedParent(@servletRequest HttpServletRequest request, @context Context context, String objectId) throws ENOXException {
	

	    // only do the call if we are loading all the details, otherwise, do not execute.
		if ( !request.getRequestURI().contains(objectId)){
			// A null result leaves this property out of the response. The guard is a substring
			// test on the URI, so it also matches when the id merely appears inside a longer path.
			return null;
		}

		_log.info("Starts navigate");
		// The two names restrict the navigation to parents of these types. The null passed last
		// asks for no extra selectables.
		JsonObject jsonData = getCVServices().navigateToParent(context, objectId, new String[]{ "Workspace", "Workspace Vault"}, null);

		_log.info("navigate done");

		ENOXJsonArrayBuilder linkedMembers= new ENOXJsonArrayBuilder();
		int totalReferencedObjects= 0;
	    try {
	    	JsonArray results = jsonData.getJsonArray("result");
	    	// An empty "result" array gives an answer with no members and a totalItems of 0, not
	    	// an error.
	    	if ( results.size() > 0 ){
	    		JsonObject expandObj = results.getJsonObject(0).getJsonObject("outputs");
		    	if ( expandObj.containsKey("GET_PARENT")  ){
			    	JsonArray resultSet = expandObj.getJsonArray("GET_PARENT");
			        if (resultSet.size() > 0  ) {
			        	// Only the first parent returned is used, so totalItems here is always 0
			        	// or 1.
			        	totalReferencedObjects++;
		                JsonObject childObject = resultSet .getJsonObject(0);
		                ENOXJsonObjectBuilder linkedObjectBuilder = new ENOXJsonObjectBuilder();

		                String objType = childObject.getString("ds6w:type");
		                String childID = childObject.getString("physicalid");
		                String baseUri = BookmarkUtil.getPublicResourceURI(context, objType, null);
		    			// A null base URI becomes an empty string so that getRelatedObject always
		    			// receives a non-null URI.
		    			ENOXJsonObjectBuilder linkedObject = getRelatedObject(context, baseUri == null ? "" : baseUri,   childID,   objType,  false);
		    			if (linkedObject != null ) {
		    				linkedObjectBuilder.add("referencedObject", linkedObject  );
		    			}

			            // The member is added even when getRelatedObject returned null; in that
			            // case it is an empty object with no "referencedObject" key.
			            linkedMembers.add(linkedObjectBuilder);
			        }
		    	}
	    	}
		} catch (MatrixException e) {
			String errMsg = e.getLocalizedMessage();
			System.out.println("Error ==> "+errMsg);
			throw new ENOXException(500, e.getLocalizedMessage(),  e);
		}


	    _log.info("answer built");
		
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
		result.add("member", linkedMembers);
		result.add("totalItems", totalReferencedObjects);

	    return result;
    }

	/**
     * This method is a computed property of type Artefact to get the Referenced items.
     *
     * @param request The REST HttpServletRequest
     *
     * @param objectId The physicalid of the Artefact
     *
     * @param skip The skip param of Index
     *
     * @param top The top param of Index.
     *
     * @return Referenced items
     * @throws ENOXException When a core object could not be found
     *
     */
     public @computedProperty(name = "dsmvbks:LinkedItems")
    ENOXJsonObjectBuilder getReferencedItems(@servletRequest HttpServletRequest request, @context Context context, String objectId ,@skip int skip, @top int top) throws ENOXException {
    	 // Expands through "Vaulted Objects" only, with no exclusions.
    	 return getIndexReferencedObjects(request, context, objectId,  skip,  top, new String[]{ "Vaulted Objects"}, null, true);
    }

    /**
     * This method is a computed property of type Artefact to get the Referenced Virtual Folder items.
     *
     * @param request The REST HttpServletRequest
     *
     * @param objectId The physicalid of the Artefact
     *
     * @param skip The skip param of Index
     *
     * @param top The top param of Index.
     *
     * @return Virtual Folder items
     * @throws ENOXException When a core object could not be found
     *
     */
    public @computedProperty(name = "dsmvbks:LinkedBookmarks")
    ENOXJsonObjectBuilder getReferencedBookmarks(@servletRequest HttpServletRequest request, @context Context context, String objectId ,@skip int skip, @top int top) throws ENOXException {
    	 // Expands through the vault relationships and excludes the Workspace types, so only
    	 // linked bookmarks are returned.
    	 return getIndexReferencedObjects(request, context, objectId,  skip, top,  new String[]{"Data Vaults", "Sub Vaults"},  new String[]{"Workspace", "Workspace Vault"}, true);
    }
    
    /**
     * Returns all the linkable virtual folders within objectIds
     *
     * @param request The REST HttpServletRequest
     * @param context The ENOVIA context
     * @param objectIds List of objectids to check for potential bookmarks
     * @return The ENOX JSON representation of potential linkable Bookmarks
     * @throws ENOXException When a core object could not be found
     */
    public @computedProperty(name = "dsmvbks:Linkable")
    Map<String,ENOXJsonObjectBuilder> getReferencedBookmarks(@servletRequest HttpServletRequest request, @context Context context, List<String> objectIds) throws ENOXException {    	
    	
    	// Keys are the requested ids. Duplicate ids in the input collapse into one entry.
    	Map<String,ENOXJsonObjectBuilder> mapIdToBuilder = new HashMap<String, ENOXJsonObjectBuilder>() ; 
    	
    	ExceptionWrapper excWrapper = null;
    	
    	Map<String,String> mapIdToType = new HashMap<String, String>() ; 
    	String baseUri;
    	try {
    		baseUri = BookmarkUtil.getPublicResourceURI(context, "Workspace", null);
    		StringList physicalIds= new StringList();
    		objectIds.forEach(id -> physicalIds.add(id));

    		// "physicalid" is added to a copy, so the shared BookmarkUtil.selectTypes list stays
    		// as it is.
    		StringList selectables = new StringList(BookmarkUtil.selectTypes);
    		selectables.add("physicalid");

    		BusinessObject.getSelectBusinessObjectData(context, physicalIds, selectables, false ).forEach(bo -> {
    			String boType = bo.getSelectData("type");
    			// Ids the database does not return get no type entry here and fall back to the
    			// default type in the loop below.
    			mapIdToType.put( bo.getSelectData("physicalid"),  boType);
    		});
    		
    	} catch (MatrixException e) {
    		String errMsg = e.getLocalizedMessage();
    		System.out.println("Error ==> "+errMsg);
    		throw new ENOXException(500, e.getLocalizedMessage(),  e);
    	}
    	
    	// Failures are collected rather than thrown at once, so the remaining ids are still
    	// processed. Only the last failure is reported.
    	excWrapper= new ExceptionWrapper();
		
		for (int i = 0; i < objectIds.size(); i++) {
			try {
				String id = objectIds.get(i);	
				String type = mapIdToType.get(id);
				if( null == type || type.isEmpty() ){
					// When no type is known, the object is treated as a bookmark.
					type = "dsbks:Bookmark";
				}
				// The same Workspace base URI is used for every id, whatever its actual type.
				ENOXJsonObjectBuilder relatedObject = getRelatedObject(context, baseUri, id, type, false);
				mapIdToBuilder.put( id, relatedObject);
			} catch ( MatrixException e) {
				excWrapper.setException(e);
			}
		}
		
		MatrixException matrixException = excWrapper.getException();
		if( matrixException != null ){
			String errMsg = matrixException.getLocalizedMessage();
    		System.out.println("Error ==> "+errMsg);
    		throw new ENOXException(500, matrixException.getLocalizedMessage(),  matrixException);
		}
		
        return mapIdToBuilder;
    }
	
	/**
     * This method runs the expand of the object and builds the paged list of its referenced objects.
     *
     * @param request The REST HttpServletRequest
     *
     * @param context The ENOVIA context
     *
     * <p>@servletRequest : is a REST HttpServletRequest <p>
     * <p>@context : is the ENOVIA context </p>
     *
     * @param objectId The physicalid of the Artefact
     *
     * @param skip The skip param of Index
     *
     * @param top The top param of Index.
     *
     * @param relationshipAllowed The relationship names that would allow the expand operations.
     * @param relationshipExcluded The relationship names that would not allow the expand operations.
     * @param fullRepresentation Not applied; the referenced objects are always returned with partial representation.
     * 
     * @return Reference objects
     * @throws ENOXException When a core object could not be found
     *
     */
	public ENOXJsonObjectBuilder getIndexReferencedObjects(HttpServletRequest request,
														   Context context,
														   String objectId ,
														   int skip,
														   int top,
                                                           String[] relationshipAllowed,
														   String[] relationshipExcluded,
														   boolean fullRepresentation
															) throws ENOXException {
		// only do the call if we are loading all the details, otherwise, do not execute.
		if ( !request.getRequestURI().contains(objectId)){
			// A null result leaves this property out of the response, as in getReferencedParent.
			return null;
		}
		
		// max number of first level items requested
		final int maxElementsExpected = top > 50 ? 50 : top ;
		// Page size is capped at 50, and a zero or negative top defaults to 25. For example,
		// top=80 gives 50, top=0 gives 25, and top=10 gives 10.
		final int fixedMaxExpected = maxElementsExpected <= 0 ? 25 : maxElementsExpected ;
		
		_log.info("Starts expand");
		JsonObject jsonData = getCVServices().expandAProduct( context, objectId,  relationshipAllowed,  relationshipExcluded);
		_log.info("expand done");

		Map<String,String> allResources= new HashMap<String, String>();
		Map<String,Map<String,String>> allLinks= new HashMap<String, Map<String,String>>(); 
		Map<String,String> allLinkedObjects= new HashMap<String, String>();
		
		JsonArray resultSet = jsonData.getJsonArray("results");

		if (resultSet != null){
			for (int i = 0; i < resultSet.size(); i++) {
				JsonObject childObject = resultSet .getJsonObject(i);
				
				// Results are classified by key: entries with a type are objects, entries with
				// "from" are links, and anything else is a path.
				if ( childObject.containsKey("ds6w:type") ){
					allResources.put( childObject.getString("resourceid"), childObject.getString("ds6w:type"));
				} else if ( childObject.containsKey("from") ) {
					Map<String, String> map = new HashMap<String, String>();
					map.put( "resourceid",   childObject.getString("resourceid"));
					map.put( "ds6w:modified",  childObject.getString("ds6w:modified") );
					map.put( "to",    childObject.getString("to"));
					map.put( "from",   childObject.getString("from"));
					allLinks.put(childObject.getString("resourceid"),  map);
				} else {
					JsonArray path = childObject.getJsonArray("Path");
					// Only paths of exactly three entries are kept. They map the link id at index
					// 1 to the linked object id at index 2.
					if ( path.size() == 3 ){
						allLinkedObjects.put(path.getString(1), path.getString(2));						
					}
				}
			}
		}
		
		ENOXJsonArrayBuilder linkedMembers= new ENOXJsonArrayBuilder();
		// maps the object type with its resource base uri
		Map<String,String> baseTypeUri= new HashMap<String, String>();
		
		ExceptionWrapper excWrapper= new ExceptionWrapper();

		_log.info("Sort and build answer");

		// Links are sorted by ascending modification string. The comparison is lexical, which
		// matches date order only when the date format sorts as text.
		allLinks.values().stream().sorted( (l1, l2) -> {
			String d1 = l1.get( "ds6w:modified" );
			String d2 = l2.get( "ds6w:modified" );
			return d1.compareTo(d2);
		})
		.limit( skip + fixedMaxExpected)
		.skip(skip)
		.forEachOrdered( l -> {
			String linkedObjectId = allLinkedObjects.get(l.get("resourceid"));
			try {
				ENOXJsonObjectBuilder linkedObjectBuilder = new ENOXJsonObjectBuilder();
				String objType = allResources.get(linkedObjectId);
				// The base URI is cached per type so that each type is looked up only once per
				// call.
				String baseUri = baseTypeUri.get(objType);
				if ( baseUri == null ){
					baseUri = BookmarkUtil.getPublicResourceURI(context, objType, null);
					// A null URI is stored as an empty string, so it is cached and not requested
					// again.
					baseUri = (baseUri == null ? "" : baseUri);
					baseTypeUri.put(objType, baseUri);
				}
				
				ENOXJsonObjectBuilder linkedObject = getRelatedObject(context, baseUri,   linkedObjectId,   objType,  false);
				if (linkedObject != null ) {
					linkedObjectBuilder.add("referencedObject", linkedObject  );
				}
				// The member is added even if getRelatedObject returned null.
				linkedMembers.add(linkedObjectBuilder);
			} catch ( MatrixException e) {
				excWrapper.setException(e);
			}
		});
		
		_log.info("answer built");
		
		MatrixException matrixException = excWrapper.getException();
		if( matrixException != null ){
			String errMsg = matrixException.getLocalizedMessage();
    		System.out.println("Error ==> "+errMsg);
    		throw new ENOXException(500, matrixException.getLocalizedMessage(),  matrixException);
		}
		
		ENOXJsonObjectBuilder result = new ENOXJsonObjectBuilder();
		result.add("member", linkedMembers);
		// totalItems counts every three-entry path found, not the size of the returned page.
		result.add("totalItems", allLinkedObjects.size());

	    return result;
	    
	}
}
