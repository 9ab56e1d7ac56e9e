package com.lanvebex.enovia.platform.tenant;

import java.util.Map;

public abstract class TableOidHandler {
    public static final int SKIP_ROW = -100;
    
    /**
     * Run the value of the oid thru this handler and get back the new value.
     * The value could be left the same, or translated for the row.
     * 
     * @return the oid for the column
     * @throws Exception
     */
    public int getValue(final DBSchemaUtils schema, 
                             final TenantAction action,
                             final TenantInfo tenantInfo,
                             final VaultInfo vault,
                             final Table table, 
                             final Column oidCol,
                             final Map<Column, Object> rowData) throws Exception
    {
        _schema = schema;
        _action = action;
        _vault = vault;
        _table = table;
        _origRowData = rowData;

        // If we clear on transfer, return here without calling any handler
        if (_schema.clearValueOnTransfer(oidCol)) {
            // Cleared columns yield cOidNothing before any mapping or tenant check.
            return DBSchemaUtils.cOidNothing;
        }
        // The tenant column of a tenant-enabled table always takes the target tenant's oid.
        if (table.isTenantEnabled() && oidCol.equals(DBSchemaUtils.findTenantColumn(table)))
            return tenantInfo.getOid();
        
        // base class returns the same value
        int oid = (Integer)rowData.get(oidCol);
        // cOidNothing passes through unmapped; other oids in oid columns are mapped in the vault
        // this column refers to.
        if (isOidColumn(oidCol) && oid != DBSchemaUtils.cOidNothing)
            oid = action.findMappedOid(getVault(oidCol), oid);
        return oid;
    }

    abstract boolean isOidColumn(final Column oidCol);

    /**
     * Find the vault to use based on the column 
     *
     * @param oidCol
     * @throws Exception
     */
    abstract VaultInfo getVault(final Column oidCol) throws Exception;

    protected DBSchemaUtils _schema;
    protected TenantAction  _action; 
    protected VaultInfo _vault;
    protected Table _table;
    protected Map<Column, Object> _origRowData;

    /**
     * Shared instances; their state is overwritten by each getValue call.
     */
    static TableOidHandler OID_TABLE_HANDLER = new OidTableHandler();  
    static TableOidHandler NORMAL_TABLE_HANDLER = new NormalTableHandler();
}
