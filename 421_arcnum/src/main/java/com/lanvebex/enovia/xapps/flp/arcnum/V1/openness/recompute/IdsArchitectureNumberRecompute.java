/*
 * Declares the single-implementation hook for architecture number recomputation: two checks say,
 * per action type, whether row-level or bulk recomputation is offered, and a third performs the
 * recomputation described by a RecomputeInfo.
 */
package com.lanvebex.enovia.xapps.flp.arcnum.V1.openness.recompute;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.flp.arcnum.enums.AN_ACTION;
import com.lanvebex.enovia.xapps.flp.openness.IdsflSingleImplementation;

import matrix.db.Context;

public interface IdsArchitectureNumberRecompute extends IdsflSingleImplementation {

  public boolean showRowLevelRecomputation(Context context, AN_ACTION actionType) throws ENOXException;
  
  public boolean showBulkRecomputation(Context context, AN_ACTION actionType) throws ENOXException;
  
  void recomputeArchitectureNumberColumns(Context context, RecomputeInfo recomputeInfo) throws ENOXException;
  
}
