/*
 * Shared base for tenant actions. A subclass first calls an initSchema overload, which stores the
 * MQL context and builds the DBSchemaUtils helper that most other methods read. Store, tenant and
 * program listings come from MQL dump output split on pipes, and the store list is cached after
 * the first query. Database work runs on a JDBC Connection the caller passes in: getTenantInfo
 * reads mxtenant, createTenant inserts the rows for a new tenant and commits, deleteTenant removes
 * them, and buildSelectSqlForTable writes SELECT text limited to one tenant. New OIDs are drawn
 * from one static SecureRandom.
 */
package com.lanvebex.enovia.platform.tenant;

import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.UUID;

/**
 * Base functionality for all tenant actions.
 *
 */
public abstract class TenantAction
{
    /**
     * Set by both initSchema overloads.
     */
    protected Context _context;
    /**
     * Schema helper built by initSchema; it supplies the table constants, the tenant table version
     * and the kind lists used when composing SQL.
     */
    protected DBSchemaUtils _dbSchema;
    /**
     * When true, buildSelectSqlForTable gives the admin table its own tenant filter; otherwise
     * that table falls through to the later branches.
     */
    protected boolean _isTenant2dot0 = false;
    /**
     * Cache for listLocalStores: null means not yet queried, so a non-null empty set is reused as
     * well.
     */
    protected Set<StoreDetail> _storeList = null;
    
    /**
     * Bit masks tested against the tenant flags column; this bit marks a tenant that createTenant
     * wrote and that was never activated.
     */
    static final int cIncompleteFlag = 1;
    /**
     * getTenantInfo reports a tenant active only when this bit is clear: flags 0 gives active,
     * flags 2 gives inactive, and flags 3 is rejected first by the incomplete bit.
     */
    static final int cInactiveFlag = 2;

    /**
     * One generator shared by every instance through the static initializer; newOid draws from it.
     */
    private static SecureRandom rand; 
    static
    {
        try
        {
            // Looks up SecureRandom.getInstance by reflection to ask for the SHA1PRNG algorithm;
            // any failure, including an unavailable algorithm, goes to the catch.
            rand = (SecureRandom) SecureRandom.class.getMethod("getInstance", String.class).
                    invoke( null, (Object[]) new String[] { "SHA1PRNG" } ); 
        }
        catch (Exception e)
        {
            // The fallback keeps rand non-null, so newOid always has a generator.
            rand = new SecureRandom();
        }
    }
    /**
     * Left join to mxSet on the same mxoid; rows with no matching set get null s columns, which
     * MXSET_WHERE_CLAUSE then lets through.
     */
    private static final String MXSET_LEFT_JOIN = String.format(" left join %s s on s.mxoid = t.mxoid ", 
            "mxSet");
    /**
     * Keeps rows with no joined set or with a set kind other than 3; it names alias s, so it only
     * works together with MXSET_LEFT_JOIN.
     */
    private static final String MXSET_WHERE_CLAUSE = String.format("(s.mxkind is null OR s.mxkind != %d)",
            3);
 

    /**
     * Find a vault by its id
     * 
     * @param id The id to search for
     * @return The VaultInfo object found
     */
    public abstract VaultInfo findVaultById(int id);

    /**
     * Map vault id correctly
     * @param vault     Target vault
     * @param id        The mapped id
     * @return
     */
    public abstract int findMappedOid(VaultInfo vault, int id) throws Exception;
    
    /**
     * Writes an End: trace in the TIM category to pair with start; a tracing failure is thrown to
     * the caller, unlike in log.
     */
    protected void end(String message) throws MatrixException
    {
        _context.printTraceEnd("TIM", "End:" + message);
    }

    protected void start(String message) throws MatrixException
    {
        _context.printTraceStart("TIM", "Start:" + message);
    }

    /**
     * Unlike start and end, this prints the stack trace of a tracing failure and carries on, so
     * callers such as newOid need not declare MatrixException.
     */
    protected void log(String message) 
    {
        try {
            _context.printTrace("TIM", message);
        } catch (MatrixException e) {
            e.printStackTrace();
        }
    }

    /**
     * Initialize the database schema information so that we know what is in the schema to reference
     * 
     * @param context
     * @param skipper
     * @return
     * @throws Exception
     */
    protected void initSchema(Context context, TableSkipControl skipper) throws Exception
    {
        // Order matters only in that both fields are set here; the autofix overload also sets
        // _context.
        _dbSchema = new DBSchemaUtils(context, skipper, false);
        _context = context;
    }
    
    /**
     * Same as the two-argument overload, except that autofix is passed on to DBSchemaUtils.
     */
    protected void initSchema(Context context, TableSkipControl skipper, boolean autofix) throws Exception
    {
        _dbSchema = new DBSchemaUtils(context, skipper, autofix);
        _context = context;
    }
    
    /**
     * Retrieve and cache the list of store information from the local environment
     * 
     * The list is only queried once; later calls return the cached list
     * 
     * @return
     * @throws MatrixException 
     */
    protected Set<StoreDetail> listLocalStores() throws MatrixException
    {
        if (_storeList == null)
        {
            Set<StoreDetail> stores = new HashSet<StoreDetail>();
            // Each output line is name, oid, path and prefix in that order, separated by pipes.
            String result = MQLCommand.exec(_context, "list store * select name oid path prefix dump |");
            for (String s : result.split("\n"))
            {
                String[] vals = s.split("\\|");
                // Missing trailing fields become empty strings instead of throwing; for example,
                // the line a|12 gives path and prefix as empty.
                String name = vals.length > 0 ? vals[0] : "";
                String oid = vals.length > 1 ? vals[1] : "";
                String path = vals.length > 2 ? vals[2] : "";
                String prefix = vals.length > 3 ? vals[3] : "";
                // Lines without an oid, such as a blank trailing line, are skipped.
                if (oid != null && !oid.isEmpty())
                {
                    stores.add(new StoreDetail(name, oid, path, prefix));
                }
            }
            _storeList = stores;
        }

        return _storeList;
    }

    /**
     * Query the list of local tenant on this system
     * 
     * @return List of Tenant names
     * @throws MatrixException
     */
    protected List<String> listLocalTenants() throws MatrixException
    {
        List<String> lst = new ArrayList<String>();
        // Each output line becomes one name with no trimming or blank filtering, so an empty
        // result gives a list holding one empty string.
        String result = MQLCommand.exec(_context, "list tenant");
        for (String s : result.split("\n"))
        {
            lst.add(s);
        }

        return lst;
    }

    /**
     * Check to make sure this system is able to support tenant operations
     * 
     * @param context
     * @return
     * @throws MatrixException
     */
    boolean isLocalEnvTenantEnabled(Context context) throws MatrixException
    {
        // Tenant support counts as on only when the variable reads true in any letter case; null
        // or any other value prints a notice and returns false.
        String result = Environment.getValue(context, "MX_IS_MULTI_TENANT_SYSTEM");
        if (result != null && result.equalsIgnoreCase("true"))
        {
            return true;
        }

        System.out.println("System not enabled for tenant operations");
        return false;
    }


    /**
     * Retrieve tenant information for the specific tenant name
     * 
     * @param name
     * @param conn
     * @return
     * @throws MatrixException
     * @throws SQLException
     * @throws Exception
     */
    public TenantInfo getTenantInfo(String name, Connection conn) throws MatrixException, SQLException, Exception
    {
        // Tenant table version 3 and later has the mxtenantuid column, so both the select list and
        // the column reads below depend on this check.
        boolean fTenantUidSupport = _dbSchema.getTenantTableVersion() >= 3;
        String tenantSql = "select mxoid, mxflags" + 
                (fTenantUidSupport ? ", mxtenantuid" : "") +
                " from mxtenant where mxname = ?";
        PreparedStatement stmt = conn.prepareStatement(tenantSql);
        ResultSet rs = null;
        try
        {
            _context.printTrace("SQL", tenantSql);
            stmt.setString(1, name);
            rs = stmt.executeQuery();
            // Only the first matching row is read; no row means the tenant name is unknown.
            if (rs.next())
            {
                int flags = rs.getInt(2);
                // A tenant that still has the incomplete flag from createTenant is rejected rather
                // than returned.
                if ((flags & cIncompleteFlag) != 0)
                {
                    throw new MatrixException("Tenant has never been activated: " + name);
                }
                // Schemas older than version 3 leave the uid empty.
                String tenantUid = "";
                if (fTenantUidSupport)
                {
                    tenantUid = rs.getString(3);
                }
                // Column indexes follow the select list: oid is 1, flags is 2 and uid is 3.
                return new TenantInfo(rs.getInt(1), name, tenantUid, (flags & cInactiveFlag) == 0);
            }
            else
            {
                throw new MatrixException("Tenant does not exist: " + name);
            }
        }
        finally
        {
            // Both are closed whether the lookup returns or throws.
            DBSchemaUtils.safeClose(stmt);
            DBSchemaUtils.safeClose(rs);
        }
    }

    /**
     * Lookup a vault from the list that the caller must have already put together based on the OID
     * 
     * @param oid
     * @param vaults
     * @return
     */
    public VaultInfo findVaultById(int oid, Collection<VaultInfo> vaults)
    {
        // Linear scan by oid: the first match wins, and null is returned when nothing matches or
        // the collection is empty.
        for (VaultInfo vault : vaults)
        {
            if (vault.getOid() == oid)
            {
                return vault;
            }
        }

        return null;
    }

    /**
     * Reset all programs in the local environment
     * 
     * @param tenantInfo
     * @throws MatrixException
     */
    protected void clearLocalPrograms(TenantInfo tenantInfo) throws MatrixException
    {
        // Each row is name|hasbinary; binaries are removed only from programs that report true.
        String result = MQLCommand.exec(_context, "list program * select name hasbinary dump |");
        // Trimming drops the final newline, and any empty rows left are skipped.
        for (String row : result.trim().split("\n"))
        {
            if (!row.isEmpty())
            {
                String[] vals = row.split("\\|");
                // Boolean.parseBoolean treats anything except true, in any case, as false.
                if (Boolean.parseBoolean(vals[1]))
                {
                    MQLCommand.exec(_context, "mod program $1 remove binary", new String[] { vals[0] });
                }
            }
        }
    }

    /**
     * Create a unique OID that does not exist in the list that was provided
     * 
     * @param vault
     * @param origId
     * @param oidList
     * @return
     */
    protected int newOid(VaultInfo vault, Integer origId, Set<Integer> oidList)
    {
        int oid = -1;
        int count = 0;
        // Draws again until Set.add reports a new value, and the add also records the value so
        // later calls avoid it; with a null set the first draw is returned.
        do
        {
            if (count > 1)
            {
                log("Duplicate: " + oid + " for vault:" + vault.getName());
            }
            // Any int may come back, including zero and negative values.
            oid = rand.nextInt();
            ++count;
        } while (oidList != null && !oidList.add(oid));

        return oid;
    }

    /**
     * Provides special select statements for a given table. This needs to have
     * an implementation for any table that holds information needing to be filtered per tenant. Any
     * lookups through reference columns must not follow the case where the primary tenant table
     * column is 0. This implies that the object is global.
     *
     */
    protected String buildSelectSqlForTable(TenantInfo tenantInfo, VaultInfo vaultInfo, Table _table) throws Exception
    {
        // Passes remove as false.
        return buildSelectSqlForTable(tenantInfo, vaultInfo, _table, false);
    }

    /**
     * Chooses the SQL by table: named special cases first, then any tenant-enabled table filtered
     * on its own tenant column, then a general path built from reference columns, which returns
     * null when the table has no reference column.
     */
    String buildSelectSqlForTable(TenantInfo tenantInfo, VaultInfo vaultInfo, Table _table, boolean remove) throws Exception
    {
        // Vault-mapped physical name, used by the branches that don't take the name from a schema
        // constant.
        final String sqlTable = vaultInfo.getTableName(_table);
        String sql = null;

        // Special table handling
        if (_table.equals(_dbSchema.MXOID_TABLE))
        {
            // The remove flag picks the kind list that DBSchemaUtils returns; a tenant with oid 42
            // ends in mxTenant = 42.
            sql = String.format("select * from %s where mxKind in (%s) and mxTenant = %d",
                    vaultInfo.getTableName(_table),_dbSchema.getAllTenantTableKindString(remove),
                    tenantInfo.getOid());
        }
        else if (_table.equals(_dbSchema.LXOID_TABLE))
        {
            // %s renders the int oid the same way %d would.
            sql = String.format("select * from %s where lxTenant = %s", sqlTable, tenantInfo.getOid());
        }
        else if (_table.equals(_dbSchema.MXADMIN_TABLE) && _isTenant2dot0)
        {
            // Admin rows of type 5 owned by the tenant; this applies only when _isTenant2dot0 is
            // set.
            sql = String.format("select * from %s where mxType = %d and mxTenant = %d",
                    _dbSchema.MXADMIN_TABLE.getName(), 5, tenantInfo.getOid());
        }
        
        else if (_table.equals(_dbSchema.MXPROPERTY_TABLE))
        {
            // Properties are kept when their owner is an object of this tenant with an allowed
            // kind, other than oid 1, and the set join then removes those whose set has kind 3.
            sql = ("select t.* from mxProperty t " +
                    MXSET_LEFT_JOIN +
                    "where t.mxOid in (select t1.mxOid from mxOid t1 " + 
                    "where t1.mxOid != 1 and t1.mxKind in (%s) and t1.mxTenant = %d) and " +
                    MXSET_WHERE_CLAUSE);
            // Formatting runs after the concatenation, so the subquery's %s and %d get the kind
            // list and the tenant oid; the joined constants were already formatted when the class
            // loaded.
            sql = String.format(sql, _dbSchema.getAllTenantTableKindString(remove), tenantInfo.getOid());
        }
        else if (_table.equals(_dbSchema.MXNAMEDLONG_TABLE))
        {
            // Same shape as the property query, but the table name is one more placeholder and is
            // filled first.
            sql = ("select t.* from %s t " +
                    MXSET_LEFT_JOIN +                    
                    "where t.mxOid in (select t1.mxOid from mxOid t1 " + 
                    "where t1.mxOid != 1 and t1.mxKind in (%s) and t1.mxTenant = %d) and " +
                    MXSET_WHERE_CLAUSE);
            sql = String.format(sql, _dbSchema.MXNAMEDLONG_TABLE.getName(), 
                    _dbSchema.getAllTenantTableKindString(remove), tenantInfo.getOid());
        }
        else if (_table.equals(_dbSchema.MXSET_TABLE)) 
        {
            // Sets of kind 3 and sets whose parent is cOidNothing are left out.
            sql = String.format("select * from %s where mxKind != %d and mxparent!=%d and mxTenant = %d", 
                    _dbSchema.MXSET_TABLE.getName(), 3, DBSchemaUtils.cOidNothing, tenantInfo.getOid());
        }
        else if (_table.equals(_dbSchema.MXSETOBJ_TABLE)) 
        {
            // Set members are found by joining to their owning set and applying that set's parent
            // and tenant checks.
            sql = String.format("select t.* from %s t, %s t1 where t.mxSet = t1.mxOid and t1.mxparent!=%d and t1.mxTenant = %d", 
                    _dbSchema.MXSETOBJ_TABLE.getName(), _dbSchema.MXSET_TABLE.getName(),
                    DBSchemaUtils.cOidNothing, tenantInfo.getOid());
        }
        else if (_table.isTenantEnabled() && !_table.equals(_dbSchema.MXHIST_TABLE))
        {
            // The table names its own tenant column; mxHist is excluded here so that it reaches
            // the reference-based path with the set join.
            sql = String.format("select * from %s where %s = %d", sqlTable, _table.getTenantColumn(),
                    tenantInfo.getOid());
        }
        else
        {
            // Determine if we need to do a left join for the mxset table
            boolean checkMxSet = _table.equals(_dbSchema.MXHIST_TABLE)
                    || _table.equals(_dbSchema.MXDESC_TABLE);
            // Alias t is what every filter below refers to.
            String selSQL = String.format("select t.* from %s t", sqlTable);
            String fromSQL = "";
            String whereSQL = "";
            String mxsetSQL = "";
            
            if (checkMxSet)
            {
                mxsetSQL = MXSET_LEFT_JOIN; 
            }            
            
            int tblRef = 0;

            // See if table verifies using referenced tables
            boolean refSupport = false;
            // The scan stops at the first column that has a reference table.
            for (Column c : _table.getColumn())
            {
                if (c.getRefTable() != null)
                {
                    refSupport = true;
                    break;
                }
            }

            if (!refSupport)
            {
                // Null tells the caller that no tenant filter could be built for this table.
                return null;
            }

            // Now walk through
            for (Column c : _table.getColumn())
            {
                // Only primary key columns drive filters; findTenantEnabledTable resolves the
                // table each one refers to, and a column with no such table adds nothing.
                if (c.isPrimary())
                {
                    Table refTable = _dbSchema.findTenantEnabledTable(_table, c.getName());
                    if (refTable != null)
                    {
                        // Each reference gets a new alias number from tblRef, so the first becomes
                        // t1 and the second t2.
                        if (refTable.equals(_dbSchema.MXOID_TABLE))
                        {
                            tblRef++;
                            // Check to see if the last thing is a and
                            if (!whereSQL.isEmpty())
                                whereSQL += " and ";
                            // An mxOid reference uses an IN subquery: a row is kept when it points
                            // at oid 1 or at an object of this tenant whose kind is in the list
                            // built with remove set to true.
                            whereSQL += String
                                    .format(
                                        "t.%s in (select t%d.%s from %s t%d where (t%d.%s = 1 or (t%d.%s=%d and t%d.mxKind in (%s))))",
                                        c.getName(), tblRef, c.getRefColumn(), vaultInfo.getTableName(refTable), tblRef,
                                        tblRef, c.getRefColumn(), tblRef, refTable.getTenantColumn(), tenantInfo.getOid(),
                                        tblRef, _dbSchema.getAllTenantTableKindString(true));
                        }
                        else
                        {
                            tblRef++;
                            // Any other referenced table joins the FROM list under alias tN and is
                            // matched on the reference column.
                            fromSQL += String.format(",%s t%d", vaultInfo.getTableName(refTable), tblRef);
                            // Check to see if the last thing is a and
                            if (!whereSQL.isEmpty())
                                whereSQL += " and ";
                            // The format leaves two parentheses open and the next line closes
                            // them, giving (tN.col = 1 or (tN.tenantcol = oid)).
                            whereSQL += String
                                    .format(
                                        "t.%s = t%d.%s and (t%d.%s = 1 or (t%d.%s=%d",
                                    c.getName(), tblRef, c.getRefColumn(), tblRef, c.getRefColumn(), tblRef,
                                        refTable.getTenantColumn(), tenantInfo.getOid());
                            whereSQL += "))";
                        }
                    }
                }
            }

            // The set filter goes last, with a joining and when earlier conditions exist.
            if (checkMxSet) {
                if (!whereSQL.isEmpty()) {
                    whereSQL += " and ";
                }
                whereSQL += MXSET_WHERE_CLAUSE;
            }
            
            // fromSQL starts with a comma, so the joined tables follow the t alias directly and
            // come before the optional set join.
            sql = selSQL + " " + fromSQL + mxsetSQL + " where " + whereSQL;
        }

        // This runs on whatever sql the branches above built, and it picks and or where by
        // searching the text.
        if (_table.equals(_dbSchema.LXFILE_TABLE))
        {
            // Add a SQL conditional so that only local locations are retrieved.
            sql += sql.contains("where") ? " and " : " where ";
            sql += " lxloc = 1";
        }

        return sql;
    }

    /**
     * Create a new tenant with the given OID value
     * 
     * @param name
     * @param conn
     * @param oid
     * @return
     * @throws Exception
     */
    protected TenantInfo createTenant(String name, Connection conn, int oid) throws Exception
    {
        // The three inserts share the caller's connection and commit together; any failure rolls
        // back and rethrows, and the rollback can only undo earlier inserts when auto-commit is
        // off.
        try
        {
            TenantInfo tenantInfo;
            // Rows go into the tables of the first admin vault.
            VaultInfo vaultInfo = DBSchemaUtils.ADMIN_VAULTS.get(0);
            String sql_mxoid = DBSchemaUtils.buildInsertSql(_dbSchema.MXOID_TABLE, vaultInfo);
            _context.printTrace("SQL", sql_mxoid);

            Table tenantTable = _dbSchema.findTableByName("mxTenant");

            String tenantUid = "";
            // Add to mxOid
            try (PreparedStatement stmt_mxoid = conn.prepareStatement(sql_mxoid))
            {
                // Parameter positions come from column lookups, so they follow the table
                // definition rather than fixed indexes; the oid is recorded with the tenant
                // table's id as its kind and tenant 1.
                stmt_mxoid.setInt(DBSchemaUtils.findTableColumnId(_dbSchema.MXOID_TABLE, "mxOid"), oid);
                stmt_mxoid.setInt(DBSchemaUtils.findTableColumnId(_dbSchema.MXOID_TABLE, "mxKind"), tenantTable.getId());
                stmt_mxoid.setInt(DBSchemaUtils.findTableColumnId(_dbSchema.MXOID_TABLE, "mxTenant"), 1);
                stmt_mxoid.execute();
            }

            // Add to mxTenant
            String sql = DBSchemaUtils.buildInsertSql(tenantTable, vaultInfo);
            _context.printTrace("SQL", sql);
            try (PreparedStatement stmt = conn.prepareStatement(sql))
            {
                stmt.setString(DBSchemaUtils.findTableColumnId(tenantTable, "mxName"), name);
                stmt.setInt(DBSchemaUtils.findTableColumnId(tenantTable, "mxOid"), oid);
                // A new tenant starts with the incomplete flag, so getTenantInfo rejects it until
                // the flag is cleared.
                stmt.setInt(DBSchemaUtils.findTableColumnId(tenantTable, "mxFlags"), cIncompleteFlag);
                if (_dbSchema.getTenantTableVersion() >= 3)
                {
                    // Add the tenant uid
                    tenantUid = "tenant_" + UUID.getNewUUIDHEXString();
                    // The uid is a fresh UUID hex string with the prefix tenant_.
                    stmt.setString(DBSchemaUtils.findTableColumnId(tenantTable, "mxTenantUid"), tenantUid);
                }
                stmt.execute();
            }
            // One server timestamp serves as both the creation date and the modification date.
            Timestamp time = new Timestamp(DBSchemaUtils.getServerTime());
            
            // Add to mxOtherAdmin
            Table otherAdminTable = _dbSchema.findTableByName("mxOtherAdmin");

            sql = DBSchemaUtils.buildInsertSql(otherAdminTable, vaultInfo);
            _context.printTrace("SQL", sql);

            try (PreparedStatement stmt = conn.prepareStatement(sql))
            {
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxOid"), oid);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxFlags"), cIncompleteFlag);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxKind"), tenantTable.getId());
                stmt.setTimestamp(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxCrDate"), time);
                stmt.setTimestamp(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxModDate"), time);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxOwner"), 1);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "lxLocker"), 1);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxApplication"), 1);
                stmt.setInt(DBSchemaUtils.findTableColumnId(otherAdminTable, "mxTenant"),
                        1);
                stmt.execute();
            }

            // Built inactive through the three-argument constructor; the uid stays empty when the
            // schema is older than version 3.
            tenantInfo = new TenantInfo(oid, name, tenantUid);
            conn.commit();
            return tenantInfo;
        }
        catch (Exception e)
        {
            conn.rollback();
            throw e;
        }
    }

    /**
     * @param tenant 
     * @param conn
     * @throws Exception 
     */
    protected void deleteTenant(TenantInfo tenant, Connection conn) throws Exception
    {
        // Deletes rows for the tenant oid from the admin, description, property, history, tenant
        // and mxOid tables in that order, with the oid written into quoted literals; a failure
        // rolls back and rethrows, and no commit is issued here.
        try 
        {
            
            //mxOtherAdmin
            Table otherAdminTbl = _dbSchema.findTableByName("mxOtherAdmin"); 
            String mxOtherAdminSQL = String.format("delete from %s where mxOid ='%d'", otherAdminTbl.getName(), tenant.getOid());
     
            _context.printTrace("SQL", mxOtherAdminSQL);
            try (Statement mxOtherAdminStmt = conn.createStatement())
            {
                mxOtherAdminStmt.execute(mxOtherAdminSQL);
            }
            
            //mxDesc
            Table descTbl = _dbSchema.findTableByName("mxDesc");
            // Description rows are matched through the tenant table, so this delete must run
            // before the mxTenant row is removed.
            String mxDescSQL = String.format("delete from %s where mxOid in (select mxOid from mxTenant where mxOid = '%d')",  
                    descTbl.getName(), tenant.getOid());
            _context.printTrace("SQL", mxDescSQL);
            try (Statement mxDescStmt = conn.createStatement())
            {
                mxDescStmt.execute(mxDescSQL);
            }
            
            //mxProperty
            Table propertyTbl = _dbSchema.findTableByName("mxProperty"); 
            String mxPropertySQL = String.format("delete from %s where mxOid in (select mxOid from mxTenant where mxOid = '%d')", 
                    propertyTbl.getName(), tenant.getOid());
            _context.printTrace("SQL", mxPropertySQL);
            try (Statement mxPropertyStmt = conn.createStatement())
            {
                mxPropertyStmt.execute(mxPropertySQL);
            }
            
            //mxHist
            Table mxHistTbl = _dbSchema.findTableByName("mxHist"); 
            String mxHistSQL = String.format("delete from %s where mxOid ='%d'", mxHistTbl.getName(), tenant.getOid());
            _context.printTrace("SQL", mxHistSQL);
            try (Statement mxHistStmt = conn.createStatement())
            {
                mxHistStmt.execute(mxHistSQL);
            }

            //mxTenant
            Table mxTenantTbl = _dbSchema.findTableByName("mxTenant");  
            // The tenant row goes after the description and property deletes, which look it up.
            String mxTenantSQL = String.format("delete from %s where mxOid ='%d'", mxTenantTbl.getName(), tenant.getOid());
            _context.printTrace("SQL", mxTenantSQL);
            try (Statement tenantOidStmt = conn.createStatement())
            {
                tenantOidStmt.execute(mxTenantSQL);
            }
            
            //mxOid
            _context.printTrace("SQL", mxTenantSQL);
            // The mxOid row goes last, after every table that refers to the oid.
            String mxOidSQL = String.format("delete from %s where mxOid = '%d'", _dbSchema.MXOID_TABLE.getName(), tenant.getOid());
            _context.printTrace("SQL", mxOidSQL);
            try (Statement mxOidStmt = conn.createStatement())
            {
                mxOidStmt.execute(mxOidSQL);
            }
        }
        catch (Exception e)
        {
            conn.rollback();
            e.printStackTrace();
            throw e;
        }
    }
}
