/*
 * Gathers query parameters for four query kinds (object, relationship, path, link), each in its
 * own map from a caller-chosen key to a per-key parameter holder; overloads without a key use
 * DEFAULT_KEY. Each setter first creates the key's holder through addKeyIfEmpty and then forwards
 * to it, and addAll merges another instance key by key. build runs every holder against the
 * Context and files each result under the same key and kind. Relationship queries run first, so
 * their business objects also feed the object query with the same key.
 */
package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.PathQuery;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class QueriesSelectParams {
    public static String DEFAULT_KEY = "DEFAULT";

    protected static final XLogger _log = XLoggerFactory.getXLogger("QueriesSelectCommon");

    public enum QueryType {
        OBJECT, RELATIONSHIP, PATH, LINK
    }

    /**
     * One map per QueryType: a key in one map need not exist in the others, and holders are
     * created lazily by addKeyIfEmpty.
     */
    protected Map<String, SingleObjectQuerySelectParams> _objectQueries;
    protected Map<String, SingleRelationshipQuerySelectParams> _relationshipQueries;
    protected Map<String, SinglePathQuerySelectParams> _pathQueries;
    protected Map<String, SingleLinkQuerySelectParams> _linkQueries;

    public QueriesSelectParams() {
        _objectQueries = new HashMap<>();
        _relationshipQueries = new HashMap<>();
        _pathQueries = new HashMap<>();
        _linkQueries = new HashMap<>();
    }

    /**
     * Merges each instance in iteration order through the single-instance addAll, which skips null
     * elements.
     */
    public void addAll(Collection<QueriesSelectParams> others) {
        for (QueriesSelectParams other : others) {
            addAll(other);
        }
    }

    /**
     * For a key already present, the existing holder absorbs the other one through merge. A new
     * key takes the other's holder object itself, not a copy, so later changes made through either
     * instance reach the same holder.
     */
    public void addAll(QueriesSelectParams other) {
        _log.trace("Merging QueriesSelectParams start");
        if (other == null)
            return;
        for (Map.Entry<String, SingleObjectQuerySelectParams> entry : other._objectQueries.entrySet()) {
            String key = entry.getKey();
            SingleObjectQuerySelectParams value = entry.getValue();
            if (_objectQueries.containsKey(key)) {
                _objectQueries.get(key).merge(value);
            } else {
                _objectQueries.put(key, value);
            }
        }
        for (Map.Entry<String, SingleRelationshipQuerySelectParams> entry : other._relationshipQueries.entrySet()) {
            String key = entry.getKey();
            SingleRelationshipQuerySelectParams value = entry.getValue();
            if (_relationshipQueries.containsKey(key)) {
                _relationshipQueries.get(key).merge(value);
            } else {
                _relationshipQueries.put(key, value);
            }
        }
        for (Map.Entry<String, SinglePathQuerySelectParams> entry : other._pathQueries.entrySet()) {
            String key = entry.getKey();
            SinglePathQuerySelectParams value = entry.getValue();
            if (_pathQueries.containsKey(key)) {
                _pathQueries.get(key).merge(value);
            } else {
                _pathQueries.put(key, value);
            }
        }
        for (Map.Entry<String, SingleLinkQuerySelectParams> entry : other._linkQueries.entrySet()) {
            String key = entry.getKey();
            SingleLinkQuerySelectParams value = entry.getValue();
            if (_linkQueries.containsKey(key)) {
                _linkQueries.get(key).merge(value);
            } else {
                _linkQueries.put(key, value);
            }
        }
        _log.trace("Merging QueriesSelectParams end");
    }

    /**
     * The single id goes through the varargs overload, so a null or empty id is dropped there.
     */
    public void addPid(QueryType queryType, String businessObject) {
        addPid(queryType, DEFAULT_KEY, businessObject);
    }
    
    public void addPid(QueryType queryType, String[] businessObject) {
        addPid(queryType, DEFAULT_KEY, businessObject);
    }

    public void addPid(QueryType queryType, String key, String... businessObjects) {
        if (businessObjects == null || businessObjects.length == 0)
            return;
        // The array is copied into an ArrayList because the list from Arrays.asList is fixed-size
        // and would reject removeIf; the copy also leaves the caller's array untouched.
        List<String> businessObjectsToQueryList = new ArrayList<>(Arrays.asList(businessObjects));
        // For example {"a", "", null} becomes ["a"]. If nothing remains, the collection overload
        // returns before any key is created.
        businessObjectsToQueryList.removeIf(bo -> bo == null || bo.isEmpty());
        addPid(queryType, key, businessObjectsToQueryList);
    }

    public void addPid(QueryType queryType, Collection<String> businessObjects) {
        addPid(queryType, DEFAULT_KEY, businessObjects);
    }

    /**
     * Returns before addKeyIfEmpty on a null or empty collection, so no empty holder is
     * registered. Unlike the varargs form, this overload does not filter out null or empty ids.
     */
    public void addPid(QueryType queryType, String key, Collection<String> businessObjects) {
        _log.trace("addPid to query key: {}", key);
        if (businessObjects == null || businessObjects.isEmpty())
            return;
        // Must come before the switch, since get(key) would return null for a key not yet seen.
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).addPid(businessObjects);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).addPid(businessObjects);
            break;
        case PATH:
            _pathQueries.get(key).addPid(businessObjects);
            break;
        case LINK:
            _linkQueries.get(key).addPid(businessObjects);
            break;
        }
    }

    /**
     * Replaces the selectables of the key's holder; for LINK the call only makes sure a holder
     * exists for the key.
     */
    @Deprecated
    public void setSelectables(QueryType queryType, StringList selectList) {
        setSelectables(queryType, DEFAULT_KEY, selectList);
    }

    @Deprecated
    public void setSelectables(QueryType queryType, String key, StringList selectList) {
        _log.trace("setSelectables to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).setSelectables(selectList);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).setSelectables(selectList);
            break;
        case PATH:
            _pathQueries.get(key).setSelectables(selectList);
            break;
        }
    }

    public void addSelectable(QueryType queryType, String select) {
        addSelectable(queryType, DEFAULT_KEY, select);
    }

    /**
     * Each of the four kinds forwards the single selectable to its holder for the key, creating
     * the holder first if needed.
     */
    public void addSelectable(QueryType queryType, String key, String select) {
        _log.trace("addSelectable to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).addSelectable(select);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).addSelectable(select);
            break;
        case PATH:
            _pathQueries.get(key).addSelectable(select);
            break;
        case LINK:
            _linkQueries.get(key).addSelectable(select);
            break;
        }
    }

    public void addAllSelectables(QueryType queryType, Collection<String> selects) {
        addAllSelectables(queryType, DEFAULT_KEY, selects);
    }

    /**
     * Like addSelectable, but hands the whole collection to the holder's collection overload in
     * one call.
     */
    public void addAllSelectables(QueryType queryType, String key, Collection<String> selects) {
        _log.trace("addAllSelectable to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).addSelectable(selects);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).addSelectable(selects);
            break;
        case PATH:
            _pathQueries.get(key).addSelectable(selects);
            break;
        case LINK:
            _linkQueries.get(key).addSelectable(selects);
            break;
        }
    }

    public void addAttribute(QueryType queryType, String attribute) {
        addSelectable(queryType, DEFAULT_KEY, attribute);
    }

    /**
     * Only LINK holders record attributes; for other kinds addKeyIfEmpty still registers an empty
     * holder under the key.
     */
    public void addAttribute(QueryType queryType, String key, String attribute) {
        _log.trace("addAttribute to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case LINK:
            _linkQueries.get(key).addAttribute(attribute);
            break;
        default:
            break;
        }
    }

    public void addAllAttributes(QueryType queryType, Collection<String> attributes) {
        addAllSelectables(queryType, DEFAULT_KEY, attributes);
    }

    /**
     * Collection form of the keyed addAttribute, with the same LINK-only recording and holder
     * creation.
     */
    public void addAllAttributes(QueryType queryType, String key, Collection<String> attributes) {
        _log.trace("addAllAttributes to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case LINK:
            _linkQueries.get(key).addAttribute(attributes);
            break;
        default:
            break;
        }
    }

    public void addTypePattern(QueryType queryType, String typePattern) {
        addTypePattern(queryType, DEFAULT_KEY, typePattern);
    }

    /**
     * Type patterns go to object, relationship and path holders; for LINK only the holder is
     * created.
     */
    public void addTypePattern(QueryType queryType, String key, String typePattern) {
        _log.trace("addTypePattern to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).addTypePattern(typePattern);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).addTypePattern(typePattern);
            break;
        case PATH:
            _pathQueries.get(key).addTypePattern(typePattern);
            break;
        }
    }

    public void addAllTypePatterns(QueryType queryType, Collection<String> typePatterns) {
        addAllTypePatterns(queryType, DEFAULT_KEY, typePatterns);
    }

    public void addAllTypePatterns(QueryType queryType, String key, Collection<String> typePatterns) {
        _log.trace("addAllSelectable to query key: {}", key);
        addKeyIfEmpty(queryType, key);
        switch (queryType) {
        case OBJECT:
            _objectQueries.get(key).addTypePattern(typePatterns);
            break;
        case RELATIONSHIP:
            _relationshipQueries.get(key).addTypePattern(typePatterns);
            break;
        case PATH:
            _pathQueries.get(key).addTypePattern(typePatterns);
            break;
        }
    }

    public void setPathQueryKind(PathQuery.QueryKind kind) {
        setPathQueryKind(DEFAULT_KEY, kind);
    }

    /**
     * Applies only to path holders, creating the key's holder if needed before setting its
     * PathQuery.QueryKind.
     */
    public void setPathQueryKind(String key, PathQuery.QueryKind kind) {
        addKeyIfEmpty(QueryType.PATH, key);
        _pathQueries.get(key).setQueryKind(kind);
    }

    /**
     * True only when the object, relationship and path maps hold no keys at all, even though a key
     * can map to a holder with no ids.
     */
    public boolean isEmpty() {
        return _objectQueries.isEmpty() &&
                _relationshipQueries.isEmpty() &&
                _pathQueries.isEmpty();
    }

    /**
     * Each holder's query(context) runs in map order within its kind. An exception from any query
     * propagates, so no partial result is returned.
     */
    public QueriesWithResults build(Context context) throws Exception {
        _log.trace("QueriesWithResults build start");
        QueriesWithResults results = new QueriesWithResults();
        // Relationship queries must run before the object loop: each one's business objects are
        // added as ids to the object holder with the same key, created if absent, so the object
        // loop below queries them too. Swapping the loops would leave those ids out.
        for (Map.Entry<String, SingleRelationshipQuerySelectParams> entry : _relationshipQueries.entrySet()) {
            String key = entry.getKey();
            SingleRelationshipQuerySelectParams value = entry.getValue();
            SingleRelationshipQueryWithResults relResult = value.query(context);
            // This changes this instance's object map, so the added ids remain for any later
            // build.
            addPid(QueryType.OBJECT, key, value.businessObjectToQuery);
            results._relationshipQueries.put(key, relResult);
        }
        for (Map.Entry<String, SingleObjectQuerySelectParams> entry : _objectQueries.entrySet()) {
            String key = entry.getKey();
            SingleObjectQuerySelectParams value = entry.getValue();
            SingleObjectQueryWithResults objectResult = value.query(context);
            results._objectQueries.put(key, objectResult);
        }
        for (Map.Entry<String, SinglePathQuerySelectParams> entry : _pathQueries.entrySet()) {
            String key = entry.getKey();
            SinglePathQuerySelectParams value = entry.getValue();
            SinglePathQueryWithResults pathResult = value.query(context);
            results._pathQueries.put(key, pathResult);
        }
        for (Map.Entry<String, SingleLinkQuerySelectParams> entry : _linkQueries.entrySet()) {
            String key = entry.getKey();
            SingleLinkQuerySelectParams value = entry.getValue();
            SingleLinkQueryWithResults linkResult = value.query(context);
            results._linkQueries.put(key, linkResult);
        }
        _log.trace("QueriesWithResults build end");
        return results;
    }

    /**
     * Registers a fresh empty holder only when the key is absent, so settings already stored under
     * that key are kept; every setter calls this before its map lookup.
     */
    private void addKeyIfEmpty(QueryType queryType, String key) {
        switch (queryType) {
        case OBJECT: {
            if (!_objectQueries.containsKey(key))
                _objectQueries.put(key, new SingleObjectQuerySelectParams());
            break;
        }
        case RELATIONSHIP: {
            if (!_relationshipQueries.containsKey(key))
                _relationshipQueries.put(key, new SingleRelationshipQuerySelectParams());
            break;
        }
        case PATH: {
            if (!_pathQueries.containsKey(key))
                _pathQueries.put(key, new SinglePathQuerySelectParams());
            break;
        }
        case LINK: {
            if (!_linkQueries.containsKey(key))
                _linkQueries.put(key, new SingleLinkQuerySelectParams());
            break;
        }
        }
    }
}
