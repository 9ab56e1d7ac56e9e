/*
 * Treats primary-key columns as OID columns, all resolved to the inherited vault.
 */
package com.lanvebex.enovia.platform.tenant;

class OidTableHandler extends TableOidHandler {

    @Override
    boolean isOidColumn(Column _c) {
        return _c.isPrimary();
    }

    @Override
    VaultInfo getVault(Column _c) {
        return _vault;
    }
}
