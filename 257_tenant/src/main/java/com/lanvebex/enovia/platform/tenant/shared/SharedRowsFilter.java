/*
 * Builds a row filter from a table's utility filter expression, matching the TU_mxOid column
 * against the given shared oid set, or returns null when the table has no such expression.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Table;

import java.util.Set;

import matrix.db.Context;

public class SharedRowsFilter {

  public static enum SetType {
    NONSHAREDOID,
    SHAREDOID
  }
  
  public static ResultSetFilter getSharedRowsFilter(Context context, SchemaDefinition definition, Table table, Set<Integer> sharedOids, SetType setType) throws Exception {
        
    String filterExpr = table.getUtilsFilterExpression();
    if (filterExpr.length() > 0) {
      return(new DefaultResultSetFilter(context, filterExpr, sharedOids, setType, table, "TU_mxOid"));
    }
    
    return(null);
      
  }
  
}
