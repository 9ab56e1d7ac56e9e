/*
 * Deletes one or more inactive tenants. mxMain reads the comma-separated tenant names and gathers
 * every schema table not skipped for deletion. It then walks those tables through a
 * ReferenceTableMap whose handler calls deleteTable for each one. deleteTable builds DELETE
 * statements for each vault holding the table and runs them on the annotated JDBC connection. Only
 * after all tables are handled does mxMain remove the tenant row itself, refresh the admin cache
 * and ask the kernel to delete the tenant file.
 */
package com.lanvebex.enovia.platform.tenant;

import com.calnera.fcs.backend.KernelHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.List;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class DeleteTenant extends TenantAction {

    StdArgs argsSpec = new StdArgs( DeleteTenant.class );

    /**
     * Connection carried by the JPOJDBCConnection annotation. Every data delete, the tenant row
     * removal and the admin cache update run on it.
     */
    @JPOJDBCConnection
    private Connection _conn;

    /**
     * Every vault, loaded once per run in mxMain and used by deleteTable for lattice tables.
     */
    private List<VaultInfo> _vaults;

    /**
     * Constructor
     * @param context
     * @param args
     */
    public DeleteTenant(Context context, String... args) {

        // Declare allowed command line arguments for this program
        argsSpec.addString("tenant", "Tenant to delete", true);
    }

    /**
     * Deletes each of the given inactive tenants from all tables.
     * @param context the Matrix Context object
     * @param args command line arguments; "tenant" holds a comma separated list of tenant names
     * @throws Exception
     */
    public void mxMain(Context context, String... args)
            throws Exception
    {
        // Process and validate the input arguments
        if( argsSpec.process(args) == false ) {
            // An invalid argument list ends the run before the database is touched.
            return;
        }
        _context = context;

        initSchema( context, TableSkipControl.ForDelete);
        _vaults = VaultInfo.getAllVaults( _context);

        // Names are split on commas without trimming, so "a, b" yields " b" with a leading space.
        // An absent option gives one empty name.
        String [] names = ((String)argsSpec.getValue("tenant", "")).split(",");
        for(String name : names) {

            TenantInfo tenant = new TenantInfo(_context, name, _dbSchema );
            // Tenants are checked one at a time, so an active tenant later in the list stops the
            // run after earlier ones are already deleted.
            if(tenant.isActive() ) {
                throw new Exception("Tenant "+tenant.getName()+" is active, can't delete");
            }

            // A final copy, so the anonymous handler captures the tenant of this iteration.
            final TenantInfo delTenant = tenant;

            ReferenceTableMap.TableHandler h = new ReferenceTableMap.TableHandler(){
                @Override
                public void handleTable(Table t)
                        throws Exception
                {
                    deleteTable(delTenant, t );
                }
            };

            List<Table> tables = new ArrayList<Table>();
            for(Table t : _dbSchema.getTables() ) {
                if(_dbSchema.skipTable(t)) {
                    continue;
                }
                tables.add(t);
            }
            try {
                // With autocommit on, each DELETE commits as it runs. A failure part way leaves
                // earlier tables already emptied for this tenant.
                _conn.setAutoCommit(true);
                _context.printTraceStart("TIM", "Delete tenant");

                ReferenceTableMap deleteLevels = new ReferenceTableMap( _dbSchema );
                // If the walk returns any tables in missing, the run aborts before the tenant row
                // is removed.
                List<Table> missing = deleteLevels.walkTablesInDeleteSafeOrder( tables  , h );

                if(missing.size()>0 ) {
                    StringBuilder missingList = new StringBuilder();
                    missingList.append("Unable to Delete tenant from all tables:");
                    for(Table t : tables) {
                        missingList.append(" ").append(t.getName());
                    }
                    throw new MatrixException( missingList.toString() );
                }

                // The tenant row goes only after all data rows referring to it have been deleted.
                deleteTenant( tenant, _conn );
                _dbSchema.updateAdminCache(_conn, false);
                
                try{
                    String [] args2 = {tenant.getTenantUid()};
                    // A failure here is ignored, so the database deletions above still stand.
                    KernelHandler.deleteTenantFile(_context, args2);
                }catch(Exception e){
                    //ignore
                }

                _context.printTraceEnd("TIM", "Delete tenant");
            }  finally {
            }
        }
    }

    /**
     * Deletes the rows of the tenant from the given table in every vault holding that table
     */
    private void deleteTable(final TenantInfo info, Table t)
            throws Exception
    {
        List<VaultInfo> vaults;
        // Admin tables are purged from the fixed admin vault list and lattice tables from every
        // vault. Any other table type is left untouched.
        switch(t.getType()) {
        case ADMIN:
            vaults = DBSchemaUtils.ADMIN_VAULTS;
            break;
        case LATTICE:
            vaults = _vaults;
            break;
        default:
            return;
        }

        List<String> deleteSql = new ArrayList<String>();
        for(VaultInfo vault : vaults) {
            _context.printTraceStart("TIM", "dropping table:"+vault.getTableName(t));

            // The object id tables are matched on their own tenant columns. For mxOid, only rows
            // whose mxKind is one of the tenant table kinds are removed.
            if( t.equals( _dbSchema.MXOID_TABLE)) {
                String sel = String.format("delete from %s where mxKind in (%s) and mxTenant = %s"
                        , vault.getTableName(t)
                        , _dbSchema.getAllTenantTableKindString(false)
                        , info.getOid());

                deleteSql.add(sel);
            } else if( t.equals( _dbSchema.LXOID_TABLE)) {
                String sel = String.format("delete from %s where lxTenant = %s"
                        , vault.getTableName(t)
                        , info.getOid());

                deleteSql.add(sel);
            } else if( ! t.isTenantEnabled() ) {
                // no tenant column the Best we can do is delete rows that depend on other tables

                boolean hasRef = false;
                // Without a tenant column, rows can only be reached through a reference to a table
                // that has one. A table with no referencing column is skipped for this vault.
                for(Column col : t.getColumn()) {
                    if(col.getRefTable() != null ) {
                        hasRef = true;
                        break;
                    }
                }
                if( ! hasRef ) {
                    continue;
                }

                for(Column col : DBSchemaUtils.getPrimaryColumns(t) ) {
                    if(col.getRefTable()==null) {
                        continue;
                    }

                    StringBuilder sel = new StringBuilder();
                    sel.append( String.format("delete from %s where ", vault.getTableName(t)));

                    // For tenant oid 42 and a column c whose lookup gives a tenant-enabled table
                    // R, this builds "delete from T where c in (select refColumn from R where
                    // tenantColumn = 42)". A column with no such table gives no statement.
                    Table refT = _dbSchema.findTenantEnabledTable(t, col.getName());

                    // Only a column that leads to a tenant-enabled table gives a statement.
                    if(refT != null ) {

                        sel.append(" ").append( col.getName())
                        .append(" in (");

                        sel.append("select ")
                        .append( col.getRefColumn())
                        .append(" from ")
                        .append( vault.getTableName(refT));

                        sel.append(" where ")
                        .append( refT.getTenantColumn()) // mxTenant
                        .append(" = ")
                        .append(info.getOid())
                        .append(")");

                        deleteSql.add( sel.toString() );
                    }

                    // Instance Attribute tables: stop after the lxOid reference
                    if(DBSchemaUtils.isInstanceAttributeTable(t.name)
                            && "lxOid".compareToIgnoreCase(col.getRefColumn()) == 0 ) {
                        break;
                    }
                }
            } else {
                // A tenant-enabled table deletes directly on its tenant column, e.g. "delete from
                // T where mxTenant = 42".
                String sel = String.format("delete from %s where %s = %s"
                        , vault.getTableName(t), t.getTenantColumn(), info.getOid() );

                deleteSql.add(sel);
            }

            for(String sel : deleteSql) {
                _context.printTrace("SQL", sel);

                try (PreparedStatement s = _conn.prepareStatement( sel )){
                    int result = s.executeUpdate();
                    _context.printTraceEnd("TIM", "Delete "+result+" rows");
                }
            }
            // Cleared for each vault so the next vault does not rerun statements built for this
            // one.
            deleteSql.clear();
        }
    }

    @Override
    public int findMappedOid(VaultInfo vault, int mxOid) throws Exception {
        return 0;
    }

    @Override
    public VaultInfo findVaultById(int mxOid) {
        return null;
    }
}
