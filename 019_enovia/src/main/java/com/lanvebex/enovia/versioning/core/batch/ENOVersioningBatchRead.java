/*
 * Loads data in batches into the shared ENOVersioningCache so that later reads can be served from
 * memory. It handles business objects with selectables, relationships with attributes, the
 * transitive subtypes of relationship types through MQL, and thumbnails and icons through a
 * CVFetch search. loadBOs first creates cache entries for unknown ids and only then queries,
 * because query rows are matched back to those entries by key. loadThumbnailsAndIcons only handles
 * versions already in the cache; its helper writes images into the cache, and the caller reads
 * them back. Several methods add "physicalid" to the selectables list they are given, so callers
 * see that list change.
 */
package com.lanvebex.enovia.versioning.core.batch;

import com.lanvebex.cv.query.fetch.CVFetch;
import com.lanvebex.enovia.versioning.core.env.Flags;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.handler.DataTag;
import com.lanvebex.enovia.versioning.core.kernel.ContentBO;
import com.lanvebex.enovia.versioning.core.kernel.ENOVersioningRelationship;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningType;
import com.lanvebex.enovia.versioning.core.services.Literals;
import com.lanvebex.enovia.versioning.core.util.ENOVersioningMQL;
import com.lanvebex.enovia.versioning.core.util.Trace;
import com.lanvebex.enovia.versioning.core.version.ENOVersioningVersionImpl;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.federated_search.fetch_utils.FetchQueryParam;
import com.lanvebex.federated_search.search_utils.answer.JSONAnswer;
import com.lanvebex.federated_search.search_utils.answer.JSONHit;
import com.lanvebex.federated_search.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Attribute;
import matrix.db.AttributeList;
import matrix.db.BusinessObject;
import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.db.QueryIterator;
import matrix.db.QueryParams;
import matrix.db.RelationshipQueryIterator;
import matrix.db.RelationshipQueryParams;
import matrix.db.RelationshipWithSelect;
import matrix.util.MatrixException;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningBatchRead{
	
	protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");
	
	/**
	 * Every load reads from and writes to this cache; it is set once by the constructor.
	 */
	private ENOVersioningCache _cache = null;

	/**
	 * Attribute names read from CVFetch hits; the first two are also requested as files, and the
	 * other two are accepted as alternative names for the same values.
	 */
	private static final String SEARCH_THUMBNAIL = "thumbnail_2d";
	private static final String SEARCH_ICON = "icon";
	private static final String SEARCH_RESOURCE_ID = "resourceid";
	private static final String SEARCH_PREVIEW_URL = "preview_url";
	private static final String SEARCH_TYPE_ICON_URL = "type_icon_url";
	
    public ENOVersioningBatchRead(ENOVersioningCache cache){
		_cache = cache;    	
    }
    
    /**
     * Load business Objects in one shot as we really need them.
     * @param context
     * @param listObjectsIds contains the list of the object to load (they are internally added in the cache)
     * @param selectables
     */
    public void loadBOs(Context context, StringList listObjectsIds, StringList selectables){

    	Trace.methodIn(this, "loadBOs {} \n {}", listObjectsIds, selectables);
    	
    	
    	// Set to 1 when any queued object is tagged MIBContent; it then makes the whole query also
    	// select fullcontenturl.
    	int	isBrowsable = 0;
		StringList toload = new StringList();
		StringList loaded = new StringList();
    	
    	for (String id : listObjectsIds) {
    		
			// An unknown id gets a new entry before querying; a known id is skipped only if it
			// already holds every requested selectable.
			ContentBO cbo = _cache.getContentBO(id);
			if (null == cbo) {
				cbo = new ContentBO(id, _cache);
				_cache.putContentBO(cbo);
				Trace.print( "caching {} tags {} status {}", cbo.getId(),cbo.tags,cbo.getStatus());
			} else {
				if (cbo.getSelectables().containsAll(selectables)) {
					continue;
				}
			}
			// Only entries whose status is OK and that are not branches or iterations are queried;
			// the rest stay in the cache untouched.
			if (cbo.isOK() && (!cbo.tags.contains(DataTag.MIBranch)) && (!cbo.tags.contains(DataTag.MIBIteration)) ) {
	    		toload.add(id);
	    		Trace.print( "adding BO {}",id);
	    		if (cbo.tags.contains(DataTag.MIBContent)) {
		    		isBrowsable = 1;
	    		}
			}
		}
    	
    	if (!toload.isEmpty()) {
    		// This adds to the caller's list, because physicalid is the fallback key used to match
    		// rows to cache entries.
    		if (!selectables.contains("physicalid")) {
        		selectables.add("physicalid");
    		}
    		if (isBrowsable != 0) {
        		selectables.add("fullcontenturl");    			
    		}
			// A single query covers all queued ids.
			QueryParams queryParams = QueryParams.getParams().setIds(toload).setSelectStatements(selectables);
	    	QueryIterator it = null;
	    	
	    	try {
				it = queryParams.exec(context);
				while(it.hasNext()) {
					BusinessObjectWithSelect boWithSelect = (BusinessObjectWithSelect) it.next();
					if (null == boWithSelect) {
						continue;
					}
					ContentBO cbo = null;
					if (isBrowsable != 0) {
						String sboWebId = boWithSelect.getSelectData("fullcontenturl");
						Trace.print( "fullcontenturl {}",sboWebId);
						// A null, empty or shorter-than-76-character URL skips this lookup and
						// leaves matching to physicalid.
						if ((null != sboWebId) && (!sboWebId.isEmpty()) && (76 <= sboWebId.length())){
							// only the first 76 characters identify the content object
							String goodboWebId = sboWebId.substring(0, 76);
							Trace.print( "goodcontenturl {}",goodboWebId);
							cbo = _cache.getContentBO(goodboWebId);
							if (null != cbo) {
								loaded.add(goodboWebId);
							}
						}
					}
					// A row that matches no entry by either key is dropped, so its id stays in
					// toload and is flagged below.
					if (null == cbo) {
						String pid = boWithSelect.getSelectData("physicalid");
						if ((null != pid) && (!pid.isEmpty())) {
							cbo = _cache.getContentBO(pid);
							if (null != cbo) {
								loaded.add(pid);
							} else {
								continue;
							}
						} else {
							continue;
						}
					}
					// The row's selected data is merged into the matched entry.
					cbo.addData(context,boWithSelect.getSelectHolder());
					
					Trace.print( "{} tags {} status {}",cbo.getId(),cbo.tags,cbo.getStatus());
				}
			} catch (MatrixException e) {
				e.printStackTrace();
				// Clearing toload after a failed query stops any entry from being flagged
				// nonexistent; the exception is only printed, not rethrown.
				toload.clear();
			} finally {
				if(it!=null){
					  it.close();
				}
			}
	    	// What is left in toload was queried without error but not matched to a cached entry
	    	// through either key, so it is flagged as nonexistent.
	    	toload.removeAll(loaded);
			for (String oid : toload) {
				// Every id left in toload was put in the cache by the first loop, so this lookup
				// finds an entry.
				ContentBO cbo = _cache.getContentBO(oid);
				cbo.flagUnexist();
				Trace.print( "{} tags {} status {}",cbo.getId(),cbo.tags,cbo.getStatus());
			}
    	}
    	
	    	
    	
    	
    	Trace.methodOut(this, "loadBOs");
    }
    
    /**
     * Download a relationship's Object MX_OID and load it along with the list of attributes
     * @param objectId
     * @param selectables
     * @param attributes
     * @throws ENOVersioningCheckException
     */
    public void loadRel( Context ctx, String objectId, StringList selectables, StringList attributes ) throws ENOVersioningCheckException {
    	// Single-id form of loadRels, with the same cache effects.
    	loadRels( ctx, new StringList(objectId), selectables, attributes);
    }
    
    public List<String> loadRelAttributes(Context ctx,  String objectId, StringList selectables, StringList attributes) throws ENOVersioningCheckException {
    	// Single-id form of loadRelsAttributes; it returns that relationship's attribute values.
    	return loadRelsAttributes(ctx, new StringList(objectId), selectables, attributes);
    }
    
    /**
     * Download a list of relationship's Object MX_OID and load it along with the list of attributes
     * @param relList
     * @param selectables
     * @param attributes
     * @throws ENOVersioningCheckException
     */
    public void loadRels( Context ctx, StringList relList, StringList selectables, StringList attributes ) throws ENOVersioningCheckException {
    	
    	_log.trace("--> ENOVersioningBatchRead::loadRels" );    	
    	// Null lists become empty ones, and physicalid is always selected because it keys the
    	// relationship cache; the caller's selectables list gains it.
    	if( selectables == null ) {
    		selectables = StringList.create();
    	}
    	if( attributes == null ) {
    		attributes = StringList.create();
    	}
		if(!selectables.contains("physicalid")) {
			selectables.add("physicalid");
		}
    	
    	if(_log.isTraceEnabled()){
    		_log.trace("request parameters:");    		
        	if( relList != null ) {
        		relList.stream().forEach( relId -> _log.trace(" * rel id: {}",  relId ));
        	}
        	if( selectables != null ) {
        		selectables.stream().forEach( selectable -> _log.trace(" * selectable: {}",  selectable ));
        	}
        	if( attributes != null ) {
        		attributes.stream().forEach( attribute -> _log.trace(" * attr: {}",  attribute ));
        	}    		
    	}
    	

    	RelationshipQueryParams queryParams = RelationshipQueryParams.getParams().setIds(relList).setSelectStatements(selectables);
    	RelationshipQueryIterator it = null;
    	// Kept outside the loop so the error message names the last relationship read; it stays
    	// empty if the query fails before the first row.
    	String relId = "";
    	try {
    		it = queryParams.exec(ctx);
    		
    		while( it.hasNext()) {
	            RelationshipWithSelect relWithSelect = (RelationshipWithSelect) it.next();
	            relId = relWithSelect.getSelectData("physicalid");
	            // Rows without a physicalid cannot be cached and are skipped.
	            if( StringUtils.isNullOrEmpty(relId)) {
	            	continue;
	            }
	            /* get relationship attributes */
	            AttributeList attrList = new AttributeList();
	            // Attribute values are fetched only when names were given; otherwise an empty list
	            // is stored with the relationship.
	            if( !attributes.isEmpty() ) {
	            	attrList = relWithSelect.getAttributeValues(ctx,attributes, true);
	            }
	            // A new relationship is cached; an existing one has its selected data and
	            // attributes updated in place.
	            ENOVersioningRelationship relFromCache = _cache.getRelationshipFromCache(relId); 
	            if( relFromCache == null) {
	            	ENOVersioningRelationship newRelationship = new ENOVersioningRelationship(relId, relWithSelect.getSelectData(), attrList);
	            	_cache.putRelationshipInCache(newRelationship);
	            } else {
	            	relFromCache.updateSelectedDatas(relWithSelect.getSelectData(), attrList);
	            }
	            _log.trace("==> relation {} successfuly loaded",relId);
    		}
    		_log.trace("<-- ENOVersioningBatchRead::loadRels" );

    	} catch (MatrixException matrixE ) {
    		throw new ENOVersioningCheckException("Error while retrieving relationShip with id : "+relId,matrixE);
    	} finally {
			if(it!=null){
				  it.close();
			}    		
    	}
    }
    
    /**
     * Download a list of relationship's Object MX_OID and load it along with the list of attributes
     * @param relList
     * @param selectables
     * @param attributes
     * @throws ENOVersioningCheckException
     */
    public List<String> loadRelsAttributes(Context ctx, StringList relList, StringList selectables, StringList attributes ) throws ENOVersioningCheckException {
    	
    	_log.trace("--> ENOVersioningBatchRead::loadRelsAttributes" );    	
    	// A null or empty id list gives null, not an empty list.
    	if( relList == null || relList.isEmpty() ) {
    		_log.trace("<-- ENOVersioningBatchRead::loadRelsAttributes(null or empty list of relIds)" );
        	return null;
    	}
    	if( selectables == null ) {
    		selectables = StringList.create();
    	}
    	if( attributes == null ) {
    		attributes = StringList.create();
    	}
		if(!selectables.contains("physicalid")) {
			selectables.add("physicalid");
		}
    	
    	if(_log.isTraceEnabled()){
    		_log.trace("request parameters:");    		
        	if( relList != null ) {
        		relList.stream().forEach( relId -> _log.trace(" * rel id: {}",  relId ));
        	}
        	if( selectables != null ) {
        		selectables.stream().forEach( selectable -> _log.trace(" * selectable: {}",  selectable ));
        	}
        	if( attributes != null ) {
        		attributes.stream().forEach( attribute -> _log.trace(" * attr: {}",  attribute ));
        	}    		
    	}
    	

    	RelationshipQueryParams queryParams = RelationshipQueryParams.getParams().setIds(relList).setSelectStatements(selectables);
    	// Declared outside the loop, so after several rows it holds only the last row's
    	// attributes.
    	AttributeList attrList = null;
    	RelationshipQueryIterator it = null;
    	try {
    		it = queryParams.exec(ctx);
    		
    		while( it.hasNext()) {
	            RelationshipWithSelect relWithSelect = (RelationshipWithSelect) it.next();
	            String relId = relWithSelect.getSelectData("physicalid");
	            /* get relationship attributes */
	            attrList = relWithSelect.getAttributeValues(ctx,attributes, true);
	            ENOVersioningRelationship relFromCache = _cache.getRelationshipFromCache(relId); 
	            if( relFromCache == null) {
	            	ENOVersioningRelationship newRelationship = new ENOVersioningRelationship(relId, relWithSelect.getSelectData(), attrList);
	            	_cache.putRelationshipInCache(newRelationship);
	            } else {
	            	relFromCache.updateSelectedDatas(relWithSelect.getSelectData(), attrList);
	            }
    		}
    	} catch( MatrixException matrixE ) {
    		throw new ENOVersioningCheckException(ctx,"NonLinearVersioning.Error.NoAccessToRelationship", matrixE );    		
    	} finally {
			if(it!=null){
				  it.close();
			}    		
    	}
    	// Returns the attribute values of the last relationship read, in getAttributeValues order,
    	// or an empty list when the query returned no rows.
    	List<String> values = new StringList();
    	if (attrList != null) {
	    	for( Object obj : attrList) {
	    		Attribute attr = (Attribute) obj;
	    		values.add(attr.getValue());
	    	}
    	}
    	_log.trace("<-- ENOVersioningBatchRead::loadRelsAttributes" );
    	return values;
    }
    

    /**
     * Runs one MQL print per type, splits its comma-separated derivative names, recurses on them,
     * and adds the results into the input set, which is returned and so must be mutable and
     * non-null. Example: {A}, where A yields "B,C" and B yields "D": the call on {D} finds nothing
     * and returns {D}; the call on {B,C} returns {B,C,D}; the result is {A,B,C,D}.
     */
    public Set<String> getRelSubtypes(Context ctx, Set<String> relationships) throws ENOVersioningException {
		_log.trace("--> ENOVersioningBatchRead::getRelSubtypes(input size: {})", relationships.size());
		
		Set<String> derivatives = new HashSet<>();
		for (String rel : relationships) {
			String data = ENOVersioningMQL.run(ctx, false, "print rel $1 select $2 dump",
					new String[] { rel, "derivative" });
			// Empty output means the type has no derivatives; when a whole level finds none,
			// recursion stops.
			if (!data.isEmpty()) {
				String[] datas = data.split(",");
				for (String dt : datas) {
					derivatives.add(dt);
				}
			}
		}
		if (!derivatives.isEmpty()) {
			relationships.addAll(getRelSubtypes(ctx, derivatives));
		}
		_log.trace("<-- ENOVersioningBatchRead::getRelSubtypes(output size: {})", relationships.size());
		return relationships;
	}
    
    /**
     * Load thumbnails and icons
     */
    @SuppressWarnings("rawtypes")
	public void loadThumbnailsAndIcons(Context context ,Set<String> listIds) throws ENOVersioningException {
    	_log.trace("--> ENOVersioningBatchRead::loadThumbnailsAndIcons()");
		long startTime = Literals.setOperationStart("ICON_FETCH");
		
		FetchQueryParam fetchQueryParam = new FetchQueryParam();
		fetchQueryParam.setLabel("ENOVersioningGetGraphWebService");

		// Parallel lists: ids.get(i) is the content id read from the version at versionIds.get(i).
		// Versions missing from the cache or without content are left out.
		List<String> ids = new ArrayList<>(listIds.size());
		List<String> versionIds = new ArrayList<>(listIds.size());
		for (String id : listIds) {
			ENOVersioningVersionImpl version = _cache.getVersionFromCache(id);
			if (null != version) {
				BusinessObject bo = version.getVersionContent();
				if (null != bo) {
					String rid = bo.getObjectId();
					// The object id is kept when it is 32 characters long or starts with "cid:";
					// otherwise the physical id is fetched, and on failure the first value is
					// kept.
					if ((null == rid)	|| ((rid.length() != 32) && (!rid.startsWith("cid:"))) ) {
						try {
							rid = bo.getPhysicalId(context);
						} catch (MatrixException e) {
							e.printStackTrace();
						}
					}
					ids.add(rid);
					versionIds.add(id);
				}	
			}
		}

		List<String> selectFile = new ArrayList();
		selectFile.add(SEARCH_THUMBNAIL);
		selectFile.add(SEARCH_ICON);

		fetchQueryParam.setSelectFile(selectFile);

		// Ids are sent in slices of at most 1000; for 2500 ids the slices are [0,1000),
		// [1000,2000) and [2000,2500).
		int range = 1000;
		int startIdx = 0;
		int endIdx = 0;
		int size = ids.size();

		while (startIdx < size) {
			endIdx = size;
			if (endIdx - startIdx > range) {
				endIdx = startIdx + range;
			}

			fetchQueryParam.setResourceID(ids.subList(startIdx, endIdx));
			try {
				// Each slice uses a new CVFetch. A failure is logged only at trace level and the
				// next slice still runs, so those ids fall back to type icons.
				cvFetchQuery(new CVFetch(context), fetchQueryParam, Flags.ODT_NO_THUMBS);
			} catch (Exception warning_par) {
				_log.trace("WARNING: Failed to run on CVFetch: " + warning_par.getMessage());
			}
			startIdx = endIdx;
		}
		

		// The ids here are content ids; each is paired with the version id it was read from.
		for (int i = 0; i < ids.size(); i++) {
			String id = ids.get(i);
			ENOVersioningVersionImpl version = _cache.getVersionFromCache(versionIds.get(i));
			if( version != null ) {
				// Both values are keyed by content id and were written by cvFetchQuery.
				String thumbnail = _cache.getThumbnailFromCache(id);
				String icon = _cache.getIconFromCache(id);
				// Missing images fall back to the type's large icon for the thumbnail and its
				// small icon for the icon; with no type status, null is set.
				if( thumbnail == null || icon == null) {
					/* fall back to the icons of the type */
						ENOVersioningType status = ENOVersioningType.getNonLinearVersioningStatusFromType( context, version.getType());
						if( status != null ) {
							if( thumbnail == null ) thumbnail = status.getLargeIconPath(context);
							if( icon == null ) icon = status.getSmallIconPath(context);
						}
				}
				version.setThumbnail(thumbnail);
				version.setIcon(icon);				
			}
		}

		// The timing started above is closed only when debug logging is on.
		if (_log.isDebugEnabled())
			Literals.setOperationEnd("ICON_FETCH", startTime, ids.size());
		_log.trace("<-- ENOVersioningBatchRead::loadThumbnailsAndIcons()");
		return;		
		
	}
    
	/**
	 * Runs one fetch and scans each hit's attributes for a key, a thumbnail and an icon. Only the
	 * first value of each attribute is used, and a later attribute of the same group overwrites an
	 * earlier one. Nothing is cached when woThumbnails is true or the hit has no key.
	 */
	@SuppressWarnings("unchecked")
	private void cvFetchQuery(CVFetch cvFetch, FetchQueryParam cvQueryParam, boolean woThumbnails) throws Exception {
		_log.trace("--> ENOVersioningBatchRead::cvFetchQuery(without thumbnails? {})", woThumbnails);
		JSONAnswer jsonAnswer = cvFetch.run(cvQueryParam);
		int nbOfHit = jsonAnswer.getNbHit();	      
		_log.trace("nbOfHit is " + nbOfHit);

		for (int i = 0; i < nbOfHit; ++i) {
			
			JSONHit jsonHit = jsonAnswer.getHit(i);
			String physicalId = null;
			String thumbnail = null;
			String icon = null;
      	  
			for (JSONHit.HitAttribute hitAttribute : (List<JSONHit.HitAttribute>) (List) jsonHit.attributes) {
				if (_log.isTraceEnabled()) {
					_log.trace("==> Attribute: {}",
							hitAttribute.toString());
				}
        	  
				switch (hitAttribute.name) {
          
					case "physicalid":
					case SEARCH_RESOURCE_ID:
						physicalId = (String) hitAttribute.value.get(0);
						break;
          
					case SEARCH_THUMBNAIL:
					case SEARCH_PREVIEW_URL:
						// Quotes are stripped and each "null" substring removed; for example
						// "\"null\"" becomes "", which is turned into null below.
						thumbnail = ((String) hitAttribute.value.get(0)).replaceAll("\"", "").replace("null", "");
						break;
          
					case SEARCH_ICON:
					case SEARCH_TYPE_ICON_URL:
						icon = ((String) hitAttribute.value.get(0)).replaceAll("\"", "").replace("null", "");
						break;
				}
			}

			_log.trace("+ PhysicalId: {} / thumbnail: {} / icon: {}",
						physicalId, thumbnail, icon);

			// Empty strings become null so that the loader falls back to type icons.
			if (!woThumbnails && physicalId != null && !physicalId.isEmpty()) {
				if (thumbnail != null && thumbnail.isEmpty()) {
					thumbnail = null;
				}
				if (icon != null && icon.isEmpty()) {
					icon = null;
				}
				_cache.putThumbnailAndIconInCache(physicalId, thumbnail, icon);			
			}
		}
	}

}
