/*
 * Selects which query family, and for completion which label, RelatedQueryParams routes ids to.
 */
package com.lanvebex.enovia.changeaction.relatedquery;

public enum RelatedQueryType {
  COMPLETION_CHANGE_STATUS, 
  COMPLETION_REVISE,
  COMPLETION_CHANGE_CONTROL,
  VERSION_GRAPH_ALLOWED_INTENT,
  UPSTREAM_FLOWDOWNLINKS,
  DOWNSTREAM_FLOWDOWNLINKS, 
  IMPLEMENTED_CHANGE_REQUESTS,
  PREREQ_ELEMENTS,
  COREQ_ELEMENTS,
}
