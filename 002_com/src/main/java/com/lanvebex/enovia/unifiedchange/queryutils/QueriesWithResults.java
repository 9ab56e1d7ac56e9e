/*
 * Holds query results grouped by a query key for four kinds of record: business objects,
 * relationships, paths and links. Each kind has a map from the query key to a holder for that
 * query's results. Every lookup comes in two forms: one takes an explicit key, and the other
 * forwards to it with the default key. A missing key gives false, null or a new empty list rather
 * than an error. merge folds another instance into this one key by key and hands any key present
 * on both sides to that holder's own merge.
 */
package com.lanvebex.enovia.unifiedchange.queryutils;

import com.lanvebex.enovia.unifiedchange.kernelutils.CSL.LinkWithSelect;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.PathWithSelect;
import matrix.db.RelationshipWithSelect;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/*************************
 * Object storing all queries and their result for each object pid, or selectData string.
 *************************/
public class QueriesWithResults {
    /**
     * Key read by every overload that takes no queryKey, so only results stored under this key are
     * visible through those shortcut methods.
     */
    private static String DEFAULT_KEY = "DEFAULT";
    /**
     * Logger name shared with the link query classes, so trace output from all of them appears
     * under one logger.
     */
    protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");
	
	// query results for each select data
	protected Map<String,SingleObjectQueryWithResults> _objectQueries = new HashMap<>();
	/**
	 * Keyed the same way as the object map: query key to one holder of that query's relationship
	 * results.
	 */
	protected Map<String, SingleRelationshipQueryWithResults> _relationshipQueries = new HashMap<>();
	protected Map<String, SinglePathQueryWithResults> _pathQueries = new HashMap<>();
	/**
	 * Link holders index entries by the id from getLinkId and drop entries whose id is null or
	 * empty when built, so such links can never be found through this map.
	 */
	protected Map<String, SingleLinkQueryWithResults> _linkQueries = new HashMap<>();

	/**
	 * Protected, so only subclasses and this package create instances; the four maps start empty,
	 * and in this class only merge adds to them.
	 */
	protected QueriesWithResults() {}


	/***********
	 * @param queries : another QueriesWithResults Object to merge with this one.
	 * This QueriesWithResults is merged with queries : one will have all from the other, and avoid doblons.
	 *  
	 */
	public void merge(QueriesWithResults queries) {
		// queries must not be null, because its maps are read directly. A key found only in
		// queries is stored as that instance's own holder object, not a copy, so both instances
		// then share it, and a later merge into that key here also changes what queries holds.
		for (Map.Entry<String, SingleObjectQueryWithResults> queryEntry : queries._objectQueries.entrySet()) {
			String key = queryEntry.getKey();
			SingleObjectQueryWithResults value = queryEntry.getValue();
			_log.trace("merge object key : {}", key);
			// When both sides have the key, the holder already here absorbs the other's entries,
			// and this map keeps its own holder object.
			if (this._objectQueries.containsKey(key)) {
				this._objectQueries.get(key).merge(value);
			} else {
				this._objectQueries.put(key, value);
			}		
		}
		// Same key-by-key rule as for objects, applied to relationship holders.
		for (Map.Entry<String, SingleRelationshipQueryWithResults> queryEntry : queries._relationshipQueries.entrySet()) {
			String key = queryEntry.getKey();
			SingleRelationshipQueryWithResults value = queryEntry.getValue();
			_log.trace("merge relationship key : {}", key);
			if (this._relationshipQueries.containsKey(key)) {
				this._relationshipQueries.get(key).merge(value);
			} else {
				this._relationshipQueries.put(key, value);
			}	
		}
		// Same key-by-key rule, applied to path holders.
		for (Map.Entry<String, SinglePathQueryWithResults> queryEntry : queries._pathQueries.entrySet()) {
			String key = queryEntry.getKey();
			SinglePathQueryWithResults value = queryEntry.getValue();
			_log.trace("merge path key : {}", key);
			if (this._pathQueries.containsKey(key)) {
				this._pathQueries.get(key).merge(value);
			} else {
				this._pathQueries.put(key, value);
			}	
		}
		for (Map.Entry<String, SingleLinkQueryWithResults> queryEntry : queries._linkQueries.entrySet()) {
			String key = queryEntry.getKey();
			SingleLinkQueryWithResults value = queryEntry.getValue();
			_log.trace("merge link key : {}", key);
			// The link holder's merge only adds ids it lacks, so an id on both sides keeps the
			// record already here. For example, if this has L1->a and the other has L1->b and
			// L2->c, the result is L1->a and L2->c.
			if (this._linkQueries.containsKey(key)) {
				this._linkQueries.get(key).merge(value);
			} else {
				this._linkQueries.put(key, value);
			}	
		}
	}

//BUSINESS OBJECT METHODS
	
	public boolean containsBusinessObjectWithSelect(String businessObjectPid) {
		// Same check run against the DEFAULT_KEY result set.
		return this.containsBusinessObjectWithSelect(DEFAULT_KEY, businessObjectPid);
	}
	public boolean containsBusinessObjectWithSelect(String queryKey, String businessObjectPid) {
		_log.trace("containsBusinessObjectWithSelect start, key : {}", queryKey);
		// A key that was never stored is reported as absent, not as an error.
		if (!_objectQueries.containsKey(queryKey)) {
			_log.trace("business object key not found");
			return false;
		}
		// Whether the pid is known is decided by the object holder for this key.
		return this._objectQueries.get(queryKey).containsElementWithSelect(businessObjectPid);
	}

	/*
	 * Get BusinessObjectWithSelect corresponding to businessObjectPid
	 */
	public BusinessObjectWithSelect getBusinessObjectWithSelect(String businessObjectPid) {
		// Reads from the DEFAULT_KEY result set.
		return this.getBusinessObjectWithSelect(DEFAULT_KEY, businessObjectPid);
	}
	public BusinessObjectWithSelect getBusinessObjectWithSelect(String queryKey, String businessObjectPid) {
		_log.trace("getBusinessObjectWithSelect start, key : {}", queryKey);
		if (!_objectQueries.containsKey(queryKey)) {
			_log.trace("business object key not found");
			// Null here means the key is missing; what an unknown pid gives is up to the holder.
			return null;
		}
		return this._objectQueries.get(queryKey).getElementWithSelect(businessObjectPid);
	}
	/*
	 * Get all object pid
	 */
	public List<String> getListBusinessObjectPid() {
		// Pids from the DEFAULT_KEY result set.
		return this.getListBusinessObjectPid(DEFAULT_KEY);
	}
	public List<String> getListBusinessObjectPid(String queryKey) {
		if (!_objectQueries.containsKey(queryKey)) {
			// A fresh mutable list, so callers can add to it without touching stored results.
			return new ArrayList<String>();
		}
		return this._objectQueries.get(queryKey).getListPid();
	}
	/*
	 * Get all object with select
	 */
	public List<BusinessObjectWithSelect> getListBusinessObjectWithSelect() {
		// All objects from the DEFAULT_KEY result set.
		return this.getListBusinessObjectWithSelect(DEFAULT_KEY);
	}
	public List<BusinessObjectWithSelect> getListBusinessObjectWithSelect(String queryKey) {
		_log.trace("getListBusinessObjectWithSelect start key : {}", queryKey);
		if (!_objectQueries.containsKey(queryKey)) {
			_log.trace("business object key not found");
			// An empty result is a new list each time, so callers may change it freely.
			return new ArrayList<BusinessObjectWithSelect>();
		}
		return this._objectQueries.get(queryKey).getListElementWithSelect();
	}
	/*
	 * Get every object with a Pid contained in businessObjectIds.
	 */
	public List<BusinessObjectWithSelect> getSubListBusinessObjectWithSelect(Collection<String> businessObjectIds) {
		// Filters the DEFAULT_KEY result set by the given ids.
		return this.getSubListBusinessObjectWithSelect(DEFAULT_KEY, businessObjectIds);
	}
	public List<BusinessObjectWithSelect> getSubListBusinessObjectWithSelect(String queryKey, Collection<String> businessObjectIds) {
		_log.trace("getSubListBusinessObjectWithSelect start key : {}, ids : {}", queryKey, businessObjectIds);
		if (!_objectQueries.containsKey(queryKey)) {
			_log.trace("business object key not found");
			// With the key missing, the ids are not examined at all, so a null collection is
			// accepted here.
			return new ArrayList<BusinessObjectWithSelect>();
		}
		return this._objectQueries.get(queryKey).getSubListElementWithSelect(businessObjectIds);
	}
	
	//RELATIONSHIP METHODS
	
	/*
	 * Get RelationshipWithSelect corresponding to relationshipPid
	 */
	public RelationshipWithSelect getRelationshipWithSelect(String relationshipPid) {
		// Reads from the DEFAULT_KEY result set.
		return this.getRelationshipWithSelect(DEFAULT_KEY, relationshipPid);
	}
	public RelationshipWithSelect getRelationshipWithSelect(String queryKey, String relationshipPid) {
		_log.trace("getRelationshipWithSelect start, key : {}", relationshipPid);
		if (!_relationshipQueries.containsKey(queryKey)) {
			_log.trace("relationship key not found");
			// Null means no relationship results are stored under this key.
			return null;
		}
		return this._relationshipQueries.get(queryKey).getElementWithSelect(relationshipPid);
	}
	/*
	 * Get all relationship pid
	 */
	public List<String> getListRelationshipPid() {
		return this.getListRelationshipPid(DEFAULT_KEY);
	}
	public List<String> getListRelationshipPid(String queryKey) {
		if (!_relationshipQueries.containsKey(queryKey)) {
			// A fresh list, so a missing key and a key with no relationships look the same to the
			// caller.
			return new ArrayList<String>();
		}
		return this._relationshipQueries.get(queryKey).getListPid();
	}
	/*
	 * Get all relationship with select
	 */
	public List<RelationshipWithSelect> getListRelationshipWithSelect() {
		return this.getListRelationshipWithSelect(DEFAULT_KEY);
	}
	public List<RelationshipWithSelect> getListRelationshipWithSelect(String queryKey) {
		_log.trace("getListRelationshipWithSelect key : {}", queryKey);
		if (!_relationshipQueries.containsKey(queryKey)) {
			_log.trace("relationship key not found");
			// A new empty list rather than null, so callers can iterate without a check.
			return new ArrayList<RelationshipWithSelect>();
		}
		return this._relationshipQueries.get(queryKey).getListElementWithSelect();
	}
	/*
	 * Get every relationship with a Pid contained in relationshipIds.
	 */
	public List<RelationshipWithSelect> getSubListRelationshipWithSelect(Collection<String> relationshipIds) {
		// Filters the DEFAULT_KEY result set by the given ids.
		return this.getSubListRelationshipWithSelect(DEFAULT_KEY, relationshipIds);
	}
	public List<RelationshipWithSelect> getSubListRelationshipWithSelect(String queryKey, Collection<String> relationshipIds) {
		_log.trace("getSubListRelationshipWithSelect start key : {}, ids : {}", queryKey, relationshipIds);
		if (!_relationshipQueries.containsKey(queryKey)) {
			_log.trace("relationship key not found");
			// An empty list here means the key is missing; with the key present, filtering is left
			// to the holder.
			return new ArrayList<RelationshipWithSelect>();
		}
		return this._relationshipQueries.get(queryKey).getSubListElementWithSelect(relationshipIds);
	}
	
	//PATH METHODS
	/*
	 * Get PathWithSelect corresponding to pathPid
	 */
	public PathWithSelect getPathWithSelect(String pathPid) {
		// Reads from the DEFAULT_KEY result set.
		return this.getPathWithSelect(DEFAULT_KEY, pathPid);
	}
	public PathWithSelect getPathWithSelect(String queryKey, String pathPid) {
		_log.trace("getPathWithSelect start, key : {}", pathPid);
		if (!_pathQueries.containsKey(queryKey)) {
			_log.trace("path key not found");
			// Null means no path results are stored under this key.
			return null;
		}
		return this._pathQueries.get(queryKey).getElementWithSelect(pathPid);
	}
	/*
	 * Get all path pid
	 */
	public List<String> getListPathPid() {
		return this.getListPathPid(DEFAULT_KEY);
	}
	public List<String> getListPathPid(String queryKey) {
		if (!_pathQueries.containsKey(queryKey)) {
			// A fresh mutable list, so callers may change it.
			return new ArrayList<String>();
		}
		return this._pathQueries.get(queryKey).getListPid();
	}
	/*
	 * Get all path with select
	 */
	public List<PathWithSelect> getListPathWithSelect() {
		return this.getListPathWithSelect(DEFAULT_KEY);
	}
	public List<PathWithSelect> getListPathWithSelect(String queryKey) {
		_log.trace("getListPathWithSelect key : {}", queryKey);
		if (!_pathQueries.containsKey(queryKey)) {
			_log.trace("path key not found");
			// A new empty list rather than null, so callers can iterate without a check.
			return new ArrayList<PathWithSelect>();
		}
		return this._pathQueries.get(queryKey).getListElementWithSelect();
	}
	/*
	 * Get every path with a Pid contained in pathIds.
	 */
	public List<PathWithSelect> getSubListPathWithSelect(Collection<String> pathIds) {
		// Filters the DEFAULT_KEY result set by the given ids.
		return this.getSubListPathWithSelect(DEFAULT_KEY, pathIds);
	}
	public List<PathWithSelect> getSubListPathWithSelect(String queryKey, Collection<String> pathIds) {
		_log.trace("getSubListPathWithSelect start key : {}, ids : {}", queryKey, pathIds);
		if (!_pathQueries.containsKey(queryKey)) {
			_log.trace("path key not found");
			// With the key missing, the ids are not examined, so a null collection is accepted
			// here.
			return new ArrayList<PathWithSelect>();
		}
		return this._pathQueries.get(queryKey).getSubListElementWithSelect(pathIds);
	}
	
	//LINK METHODS
	
	/*
	 * Get LinkWithSelect corresponding to linkPid
	 */
	public LinkWithSelect getLinkWithSelect(String linkPid) {
		// Reads from the DEFAULT_KEY result set.
		return this.getLinkWithSelect(DEFAULT_KEY, linkPid);
	}
	public LinkWithSelect getLinkWithSelect(String queryKey, String linkPid) {
		_log.trace("getLinkWithSelect start, key : {}", linkPid);
		if (!_linkQueries.containsKey(queryKey)) {
			_log.trace("link key not found");
			// The holder also returns null for an unknown link id, so null does not tell whether
			// the key or the id was missing.
			return null;
		}
		return this._linkQueries.get(queryKey).getElementWithSelect(linkPid);
	}
	/*
	 * Get all link pid
	 */
	public List<String> getListLinkPid() {
		return this.getListLinkPid(DEFAULT_KEY);
	}
	public List<String> getListLinkPid(String queryKey) {
		if (!_linkQueries.containsKey(queryKey)) {
			return new ArrayList<String>();
		}
		// The holder returns a new list copied from its HashMap key set, so the order of ids is
		// not stable between holders.
		return this._linkQueries.get(queryKey).getListPid();
	}
	/*
	 * Get all link with select
	 */
	public List<LinkWithSelect> getListLinkWithSelect() {
		return this.getListLinkWithSelect(DEFAULT_KEY);
	}
	public List<LinkWithSelect> getListLinkWithSelect(String queryKey) {
		_log.trace("getListLinkWithSelect key : {}", queryKey);
		if (!_linkQueries.containsKey(queryKey)) {
			_log.trace("link key not found");
			return new ArrayList<LinkWithSelect>();
		}
		// A new list copied from the holder's HashMap values, so its order matches no query order
		// and changing it leaves stored results untouched.
		return this._linkQueries.get(queryKey).getListElementWithSelect();
	}
	/*
	 * Get every link with a Pid contained in linkIds.
	 */
	public List<LinkWithSelect> getSubListLinkWithSelect(Collection<String> linkIds) {
		return this.getSubListLinkWithSelect(DEFAULT_KEY, linkIds);
	}
	public List<LinkWithSelect> getSubListLinkWithSelect(String queryKey, Collection<String> linkIds) {
		_log.trace("getSubListLinkWithSelect start key : {}, ids : {}", queryKey, linkIds);
		if (!_linkQueries.containsKey(queryKey)) {
			_log.trace("link key not found");
			return new ArrayList<LinkWithSelect>();
		}
		// The holder skips unknown ids and returns an empty list for null linkIds. The order
		// follows linkIds, and an id repeated there appears twice, for example [L1, L1] gives two
		// entries.
		return this._linkQueries.get(queryKey).getSubListElementWithSelect(linkIds);
	}


}
