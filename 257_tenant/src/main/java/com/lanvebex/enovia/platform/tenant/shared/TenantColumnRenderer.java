/*
 * Chooses how a table's column values are rendered from its tenant-utils value expression, which
 * has the form "Type: value". "ValueCustom" loads the named class by reflection through its
 * no-argument constructor. "ValueReplace" builds a DefaultColumnValueRenderer from the whole
 * expression. An empty expression gives null. Any other form throws.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Table;

import matrix.util.MatrixException;

public class TenantColumnRenderer {
    public static ColumnValueRenderer getRender(Table table) throws Exception {   
        final String valueExpression = table.getUtilsValueExpression();   
        
        if ( valueExpression.length() > 0 ) {
            int index = valueExpression.indexOf(":");
            if (index != -1) {
                final String type = valueExpression.substring(0, index);
           
                // Skips the colon and one following character. Example: "ValueCustom: a.B" gives
                // type "ValueCustom" and value "a.B".
                final String value = valueExpression.substring(index + 2);
                
                if ( type.equals("ValueCustom") ) {     
                    Object instance = Class.forName(value).getConstructor().newInstance();
                    // A loaded class that is not a ColumnValueRenderer falls through to the
                    // exception below.
                    if ( instance instanceof ColumnValueRenderer ) 
                        return (ColumnValueRenderer)instance;
                } else if ( type.equals("ValueReplace") ) {
                    return new DefaultColumnValueRenderer(valueExpression);
                }
            }
            throw new MatrixException("invalid tenantUtils Value Expression Type: " + valueExpression);
        }
        return null;
    }         
}
