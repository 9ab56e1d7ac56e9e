package com.lanvebex.enovia.platform.tenant;

/**
 * Class storing a specific vault and its associated table data
 *
 */
public class VaultDataHolder
{
    private VaultInfo _vault;
    private TableData _tableData;

    /**
     * Pairs one vault with the table data read for it; both may be null, since neither is checked.
     */
    public VaultDataHolder(VaultInfo vault, TableData data)
    {
        _vault = vault;
        _tableData = data;
    }

    public VaultInfo getVault()
    {
        return _vault;
    }

    public TableData getTableData()
    {
        return _tableData;
    }
}
