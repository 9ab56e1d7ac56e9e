/*
 * Holds the results of RelatedQueryParams.query, one map per query family keyed by the caller's
 * key. RelatedQueryParams fills the protected maps directly from the same package. Callers read
 * results through paired getters: one takes a key, and the other uses DEFAULT_KEY.
 */
package com.lanvebex.enovia.changeaction.relatedquery;

import com.lanvebex.enovia.changeaction.relatedquery.completion.CompletionQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.CoreqDependenciesQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.dependencies.PrereqDependenciesQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.DownStreamFlowDownLinksQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.flowdownlinks.UpStreamFlowDownLinksQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.implementChangeRequests.ImplementedChangeRequestsQueryResults;
import com.lanvebex.enovia.changeaction.relatedquery.versionintent.VersionGraphAllowedIntentQueryResults;

import java.util.HashMap;
import java.util.Map;

public class RelatedQueryResults {

  /**
   * Must equal RelatedQueryParams' DEFAULT_KEY for the no-argument getters to find results added
   * without a key.
   */
  private final String DEFAULT_KEY = "DEFAULT";
  
  /**
   * Filled only by RelatedQueryParams.query. A key is present only if ids were added for that
   * family under that key before querying.
   */
  protected Map<String, CompletionQueryResults>                _completionQueryResults                = new HashMap<>();
  protected Map<String, VersionGraphAllowedIntentQueryResults> _versionGraphIntentQueryResults        = new HashMap<>();
  protected Map<String, UpStreamFlowDownLinksQueryResults>     _upstreamFlowDownLinksQueryResults     = new HashMap<>();
  protected Map<String, DownStreamFlowDownLinksQueryResults>   _downstreamFlowDownLinksQueryResults   = new HashMap<>();
  protected Map<String, ImplementedChangeRequestsQueryResults> _implementedChangeRequestQueryResults = new HashMap<>();
  protected Map<String, PrereqDependenciesQueryResults>             _elementsPrereqFromNodeIdQueryResults = new HashMap<>();
  protected Map<String, CoreqDependenciesQueryResults>             _elementsCoreqFromNodeIdQueryResults = new HashMap<>();
  
  /**
   * Protected, so instances come from RelatedQueryParams.query or subclasses rather than from
   * outside callers.
   */
  protected RelatedQueryResults() {
  }

  public CompletionQueryResults getCompletionQueryResults() {
    return getCompletionQueryResults(DEFAULT_KEY);
  }

  /**
   * Returns null when no completion ids were added under key, for example when only upstream ids
   * were added. The other keyed getters behave the same way for their own families.
   */
  public CompletionQueryResults getCompletionQueryResults(String key) {
    return _completionQueryResults.get(key);
  }

  public VersionGraphAllowedIntentQueryResults getVersionGraphIntentQueryResults() {
    return getVersionGraphIntentQueryResults(DEFAULT_KEY);
  }
  
  public VersionGraphAllowedIntentQueryResults getVersionGraphIntentQueryResults(String key) {
    return _versionGraphIntentQueryResults.get(key);
  }

  public UpStreamFlowDownLinksQueryResults getUpStreamFlowDownLinksQueryResult() {
    return getUpStreamFlowDownLinksQueryResult(DEFAULT_KEY);
  }
  
  public UpStreamFlowDownLinksQueryResults getUpStreamFlowDownLinksQueryResult(String key) {
    return _upstreamFlowDownLinksQueryResults.get(key);
  }

  public DownStreamFlowDownLinksQueryResults getDownStreamFlowDownLinksQueryResult() {
    return getDownStreamFlowDownLinksQueryResult(DEFAULT_KEY);
  }
  
  public DownStreamFlowDownLinksQueryResults getDownStreamFlowDownLinksQueryResult(String key) {
    return _downstreamFlowDownLinksQueryResults.get(key);
  }

  public ImplementedChangeRequestsQueryResults getImplementedChangeRequestQueryResult() {
    return getImplementedChangeRequestQueryResult(DEFAULT_KEY);
  }
  
  public ImplementedChangeRequestsQueryResults getImplementedChangeRequestQueryResult(String key) {
    return _implementedChangeRequestQueryResults.get(key);
  }
  
  public PrereqDependenciesQueryResults getPrereqDependenciesQueryResult() {
    return getPrereqDependenciesQueryResult(DEFAULT_KEY);
  }
  
  public PrereqDependenciesQueryResults getPrereqDependenciesQueryResult(String key) {
    return _elementsPrereqFromNodeIdQueryResults.get(key);
  }
  
  public CoreqDependenciesQueryResults getCoreqDependenciesQueryResult() {
    return getCoreqDependenciesQueryResult(DEFAULT_KEY);
  }
  
  public CoreqDependenciesQueryResults getCoreqDependenciesQueryResult(String key) {
    return _elementsCoreqFromNodeIdQueryResults.get(key);
  }

  
}
