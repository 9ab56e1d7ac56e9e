package com.lanvebex.enovia.platform.tenant;

/**
 * Handler for tables that have direct or indirect references to other tables
 */
class NormalTableHandler
        extends TableOidHandler
{

    /**
     * A column refers to another row if it names a reference table or is an xpath vault foreign
     * key.
     */
    @Override
    boolean isOidColumn(Column col)
    {
        String refTable = col.getRefTable();
        return (refTable != null && refTable.isEmpty() == false) || col.isXpathvaultfk();
    }

    @Override
    VaultInfo getVault(Column col)
            throws Exception
    {
        if (col.isXpathvaultfk())
        {
            // use the owning vault when there is one
            return _vault.getOwner() != null ? _vault.getOwner() : _vault;
        }
        Table tableRef = _schema.findTableByName( col.getRefTable());

        // references to admin tables resolve to the admin vault
        if (tableRef.getType() == TableType.ADMIN)
        {
            return DBSchemaUtils.ADMIN_VAULT;
        }

        String coRefColumnName = col.getCoRefColumn();
        if (coRefColumnName != null && coRefColumnName.isEmpty() == false)
        {
            // This is the column that overrides vault information
            Column coRefColByName = DBSchemaUtils.findTableColumnByName(_table, coRefColumnName);

            // The co-reference column holds a vault id for the current row; a null value there
            // fails on unboxing.
            return _action.findVaultById( ((Integer) _origRowData.get( coRefColByName)).intValue() );

        }

        // otherwise assume the referenced row is in the same vault
        return _vault;

    }


}
