/*
 * Gives a copy step its connection, schema helper, vaults, tenant and a per-table skip test.
 */
package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.util.List;

public interface ConnectionEndpoint {
    public DBSchemaUtils getDBSchema();

    public Connection getConnection();

    public List<VaultInfo> getVaults();

    public TenantInfo getTenant();

    public boolean skipTable(Table table);
}
