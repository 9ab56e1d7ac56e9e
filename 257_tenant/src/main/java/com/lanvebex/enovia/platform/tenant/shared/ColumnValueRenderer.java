/*
 * Single-method contract that renders one table column's value for a role and tenant.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;

public interface ColumnValueRenderer {
    /**
     * The result is typed Object, so implementations may return non-string values.
     */
    public abstract Object render(String role, String tenantUid, Table table, Column column, Object value);

}
