/*
 * Common result type returned by SingleRelatedQueryParams.query; it declares no state.
 */
package com.lanvebex.enovia.changeaction.relatedquery;

public class SingleRelatedQueryResults {

  public SingleRelatedQueryResults() {
    super();
  }

}
