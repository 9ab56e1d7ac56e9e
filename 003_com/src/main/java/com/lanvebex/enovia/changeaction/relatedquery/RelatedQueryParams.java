/*
 * Collects physical ids for several kinds of related queries, grouped by a caller-chosen key, then
 * runs them all and gathers the results. Callers add ids with addPid, either under a named key or
 * under DEFAULT_KEY. Each call routes the ids by RelatedQueryType to one of seven per-family maps,
 * creating the family's params object for that key on first use. query() then walks every map,
 * runs each params object against the same Context, and stores each result under the same key in a
 * new RelatedQueryResults. Ids must therefore be added before query() is called, and later
 * additions only affect later calls.
 */
package com.lanvebex.enovia.changeaction.relatedquery;

import com.lanvebex.enovia.changeaction.relatedquery.completion.CompletionQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.completion.CompletionQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.CoreqDependenciesQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.CoreqDependenciesQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.PrereqDependenciesQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.PrereqDependenciesQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.DownStreamFlowDownLinksQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.DownStreamFlowDownLinksQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.UpStreamFlowDownLinksQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.UpStreamFlowDownLinksQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.implementChangeRequests.ImplementedChangeRequestQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.implementChangeRequests.ImplementedChangeRequestsQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.versionintent.VersionGraphAllowedIntentQueryParams;
import com.lanvebex.enovia.changeaction.relatedquery.versionintent.VersionGraphAllowedIntentQueryResults;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;

public class RelatedQueryParams {


  /**
   * Key used by the overloads that take no key. It equals RelatedQueryResults.DEFAULT_KEY, so the
   * no-argument getters there find results added here without a key.
   */
  private final String DEFAULT_KEY = "DEFAULT";

  /**
   * One map per query family, from caller key to the params object that gathers that key's ids.
   * Entries are created only in addQueryIfEmpty, so a key appears only after a non-empty addPid
   * for that family. The three completion types share this single map.
   */
  private Map<String, CompletionQueryParams>                 _completionQueryParams                 = new HashMap<>();
  private Map<String, VersionGraphAllowedIntentQueryParams>  _versionGraphIntentQueryParams         = new HashMap<>();
  private Map<String, UpStreamFlowDownLinksQueryParams>      _upStreamflowdownLinksQueryParams      = new HashMap<>();
  private Map<String, DownStreamFlowDownLinksQueryParams>    _downStreamflowdownLinksQueryParams    = new HashMap<>();
  private Map<String, ImplementedChangeRequestQueryParams>   _implementedChangeRequetsQueryParams   = new HashMap<>();
  private Map<String, PrereqDependenciesQueryParams> _elementsPrereqFromNodeIdQueryParams = new HashMap<>();
  private Map<String, CoreqDependenciesQueryParams> _elementsCoreqFromNodeIdQueryParams = new HashMap<>();

  /**
   * Adds under DEFAULT_KEY; see the keyed overload for filtering.
   */
  public void addPid(RelatedQueryType queryType, String ... physicalIds) {
    addPid(DEFAULT_KEY, queryType, physicalIds);
  }
  
  /**
   * Drops null and empty ids before delegating, so ("a", null, "") adds only "a". If every id is
   * dropped, the list is empty and the Collection overload returns without creating an entry.
   */
  public void addPid(String key, RelatedQueryType queryType, String ... physicalIds) {
    if (physicalIds==null || physicalIds.length==0)
      return;
    
    // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and removeIf
    // would throw when it tried to remove an element.
    List<String> list = new ArrayList<>(Arrays.asList(physicalIds));
    list.removeIf(s -> s==null || s.isEmpty());
    addPid(key, queryType, list);
  }
  
  /**
   * Adds under DEFAULT_KEY; see the keyed overload.
   */
  public void addPid(RelatedQueryType queryType, Collection<String> physicalIds) {
    addPid(DEFAULT_KEY, queryType, physicalIds);
  }
  
  /**
   * Ids in a Collection are not filtered for null or empty here, unlike the varargs overload.
   */
  public void addPid(String key, RelatedQueryType queryType, Collection<String> physicalIds) {
    // Returning before addQueryIfEmpty means an empty call leaves no entry, so query() never runs
    // a family for a key that received no ids.
    if (physicalIds == null || physicalIds.isEmpty())
      return;
    
    // Must come before the switch: it guarantees get(key) below finds an entry instead of
    // returning null.
    addQueryIfEmpty(key, queryType);

    switch (queryType) {
      // All three completion types add to the same per-key entry. The type used first for a key
      // decides which label the CompletionQueryParams was built with. A later, different
      // completion type under that key adds its ids to that same object.
      case COMPLETION_CHANGE_CONTROL:
      case COMPLETION_CHANGE_STATUS:
      case COMPLETION_REVISE:
        _completionQueryParams.get(key).addPid(physicalIds);
        break;
        
      case VERSION_GRAPH_ALLOWED_INTENT:
        _versionGraphIntentQueryParams.get(key).addPid(physicalIds);
        break;
      
      case UPSTREAM_FLOWDOWNLINKS:
        _upStreamflowdownLinksQueryParams.get(key).addPid(physicalIds);
        break;

      case DOWNSTREAM_FLOWDOWNLINKS:
        _downStreamflowdownLinksQueryParams.get(key).addPid(physicalIds);
        break;
        
      case IMPLEMENTED_CHANGE_REQUESTS:
        _implementedChangeRequetsQueryParams.get(key).addPid(physicalIds);
        break;
        
      case PREREQ_ELEMENTS:
        _elementsPrereqFromNodeIdQueryParams.get(key).addPid(physicalIds);
        break;
        
      case COREQ_ELEMENTS:
        _elementsCoreqFromNodeIdQueryParams.get(key).addPid(physicalIds);
        break;
    }

  }
  
  /**
   * Runs one query per key in each family, passing the same context to each. Families run in a
   * fixed order: completion, version intent, upstream, downstream, implemented change requests,
   * prereq, coreq. Any exception propagates at once and no results object is returned. Keys never
   * filled stay absent from the result maps.
   */
  public RelatedQueryResults query(Context context) throws Exception {
    RelatedQueryResults relatedQueryResults = new RelatedQueryResults();

    for (Map.Entry<String, CompletionQueryParams> entry : _completionQueryParams.entrySet()) {
      String key = entry.getKey();
      CompletionQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._completionQueryResults.put(key, queryResult);
    }

    for (Map.Entry<String, VersionGraphAllowedIntentQueryParams> entry : _versionGraphIntentQueryParams.entrySet()) {
      String key = entry.getKey();
      VersionGraphAllowedIntentQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._versionGraphIntentQueryResults.put(key, queryResult);
    }

    for (Map.Entry<String, UpStreamFlowDownLinksQueryParams> entry : _upStreamflowdownLinksQueryParams.entrySet()) {
      String key = entry.getKey();
      UpStreamFlowDownLinksQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._upstreamFlowDownLinksQueryResults.put(key, queryResult);
    }

    for (Map.Entry<String, DownStreamFlowDownLinksQueryParams> entry : _downStreamflowdownLinksQueryParams.entrySet()) {
      String key = entry.getKey();
      DownStreamFlowDownLinksQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._downstreamFlowDownLinksQueryResults.put(key, queryResult);
    }

    for (Map.Entry<String, ImplementedChangeRequestQueryParams> entry : _implementedChangeRequetsQueryParams.entrySet()) {
      String key = entry.getKey();
      ImplementedChangeRequestsQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._implementedChangeRequestQueryResults.put(key, queryResult);
    }
    
    for (Map.Entry<String, PrereqDependenciesQueryParams> entry : _elementsPrereqFromNodeIdQueryParams.entrySet()) {
      String key = entry.getKey();
      PrereqDependenciesQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._elementsPrereqFromNodeIdQueryResults.put(key, queryResult);
    }

    for (Map.Entry<String, CoreqDependenciesQueryParams> entry : _elementsCoreqFromNodeIdQueryParams.entrySet()) {
      String key = entry.getKey();
      CoreqDependenciesQueryResults queryResult = entry.getValue().query(context);
      relatedQueryResults._elementsCoreqFromNodeIdQueryResults.put(key, queryResult);
    }
    return relatedQueryResults;
  }

  /**
   * putIfAbsent keeps an existing entry, so repeated addPid calls with the same key and family add
   * to one params object rather than replacing it. Each completion type passes its own label
   * string to the CompletionQueryParams constructor.
   */
  private void addQueryIfEmpty(String key, RelatedQueryType queryType) {
    switch (queryType) {
      case COMPLETION_CHANGE_CONTROL:
          _completionQueryParams.putIfAbsent(key, new CompletionQueryParams("Change Control"));
          break;
        
      case COMPLETION_CHANGE_STATUS:
          _completionQueryParams.putIfAbsent(key, new CompletionQueryParams("Change Status"));
          break;
        
      case COMPLETION_REVISE:
          _completionQueryParams.putIfAbsent(key, new CompletionQueryParams("Revise"));
          break;
        
      case VERSION_GRAPH_ALLOWED_INTENT:
          _versionGraphIntentQueryParams.putIfAbsent(key, new VersionGraphAllowedIntentQueryParams());
          break;
        
      case UPSTREAM_FLOWDOWNLINKS:
          _upStreamflowdownLinksQueryParams.putIfAbsent(key, new UpStreamFlowDownLinksQueryParams());
          break;

      case DOWNSTREAM_FLOWDOWNLINKS:
          _downStreamflowdownLinksQueryParams.putIfAbsent(key, new DownStreamFlowDownLinksQueryParams());
          break;
        
      case IMPLEMENTED_CHANGE_REQUESTS:
          _implementedChangeRequetsQueryParams.putIfAbsent(key, new ImplementedChangeRequestQueryParams());
          break;
        
      case PREREQ_ELEMENTS:
          _elementsPrereqFromNodeIdQueryParams.putIfAbsent(key, new PrereqDependenciesQueryParams());
          break;
        
      case COREQ_ELEMENTS:
          _elementsCoreqFromNodeIdQueryParams.putIfAbsent(key, new CoreqDependenciesQueryParams());
          break;
    }
  }

  /**
   * Returns the live map, not a copy, so changes through it affect the next addPid or query.
   */
  public Map<String, UpStreamFlowDownLinksQueryParams> get_upStreamflowdownLinksQueryParams() {
    return _upStreamflowdownLinksQueryParams;
  }

  /**
   * Replaces the whole map. The new map must be non-null, because addPid and query dereference it.
   */
  public void set_upStreamflowdownLinksQueryParams(Map<String, UpStreamFlowDownLinksQueryParams> _upStreamflowdownLinksQueryParams) {
    this._upStreamflowdownLinksQueryParams = _upStreamflowdownLinksQueryParams;
  }

  public Map<String, DownStreamFlowDownLinksQueryParams> get_downStreamflowdownLinksQueryParams() {
    return _downStreamflowdownLinksQueryParams;
  }

  public void set_downStreamflowdownLinksQueryParams(Map<String, DownStreamFlowDownLinksQueryParams> _downStreamflowdownLinksQueryParams) {
    this._downStreamflowdownLinksQueryParams = _downStreamflowdownLinksQueryParams;
  }

  public Map<String, ImplementedChangeRequestQueryParams> get_implementedChangeRequetsQueryParams() {
    return _implementedChangeRequetsQueryParams;
  }

  public void set_implementedChangeRequetsQueryParams(Map<String, ImplementedChangeRequestQueryParams> _implementedChangeRequetsQueryParams) {
    this._implementedChangeRequetsQueryParams = _implementedChangeRequetsQueryParams;
  }

  /**
   * Replaces the prereq map; no getter exists for it or for the coreq map.
   */
  public void set_elementsPrereqFromNodeIdQueryParams(Map<String, PrereqDependenciesQueryParams> elementsPrereqFromNodeIdQueryParams) {
    _elementsPrereqFromNodeIdQueryParams = elementsPrereqFromNodeIdQueryParams;
  }

  public void set_elementsCoreqFromNodeIdQueryParams(Map<String, CoreqDependenciesQueryParams> elementsCoreqFromNodeIdQueryParams) {
    _elementsCoreqFromNodeIdQueryParams = elementsCoreqFromNodeIdQueryParams;
  }
  
  
}
