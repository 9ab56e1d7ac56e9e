/*
 * Loads the database schema description once, by running the MQL "print system database" command
 * and unmarshalling its XML through JAXB, then answers questions about that schema for tenant
 * tooling. Table filters pick tables by view flag, table type and tenant-utils type; static
 * helpers classify columns and return 1-based column positions (0 when absent);
 * sortTableInsertOrder orders tables so that referenced tables come first. The instance also hands
 * out increasing object ids from a random starting base, guarded by synchronization.
 * updateAdminCache bumps every counter in the version table's row whose mxOid is 1 and commits.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.TableType;
import com.lanvebex.platform.schema.Tables;
import com.lanvebex.platform.schema.TenantUtilsType;

import java.io.StringReader;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.xml.bind.JAXBContext;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * Schema definition for tenant management.
 */
public class SchemaDefinition {
    private final Context _context;
    private final Tables _dbTables;

    public static final String ADMIN_NAME = "ADMINISTRATION";
    public static final String MXVER_TABLE_NAME = "mxVer6";

    public static final VaultInfo ADMIN_VAULT = new VaultInfo(ADMIN_NAME, "", "1");
    public static final List<VaultInfo> ADMIN_VAULTS = Collections.singletonList(ADMIN_VAULT);
    
    public static final String MXOID_TABLE_NAME = "mxOid";
    public static final String LXOID_TABLE_NAME = "lxOid_%s";
    private static final String MXOID = "mxoid";
    private static final String LXOID = "lxoid";

    public final Table MXOID_TABLE;
    public final Table LXOID_TABLE;

    /**
     * These counters are public and not final, so any code can reassign them; newOid's starting
     * base depends on cOidNothing at construction time.
     */
    public static int cOidInvalid = 0;
    public static int cOidNothing = 1;
    
    public static final String TENANT_TEMPLATE_STATUS_PROPERTY_NAME = "tenant_template_info";
    public static final String TEMPLATE_TABLE_PREFIX = "TU";
    public static final int GENERATE_OID_TRIES = 100;
    public static final int CREATE_OID_MAP_TRIES = 3;
    public static final String GLOBAL_TENANTUID = "tenant_global";
    public static final String TENANT2DOT0_ENVVAR = "MX_SHARED_TENANT";
    
    private int oidBase = 0;
    final Random random = new SecureRandom();

    public SchemaDefinition(Context context) throws Exception {
        super();
        _context = context;
        // _dbTables must be filled before the two findTableByName calls below, since that lookup
        // scans it.
        _dbTables = (Tables) JAXBContext.newInstance(Tables.class.getPackage().getName(), getClass().getClassLoader())
                .createUnmarshaller().unmarshal(
                        new StringReader(MQLCommand.exec(_context, "print system database", new String[] {})));

        MXOID_TABLE = findTableByName(MXOID_TABLE_NAME);
        LXOID_TABLE = findTableByName(LXOID_TABLE_NAME);
        // nextInt(Integer.MAX_VALUE / 2) yields 0 to 1073741822, so the base starts between 1 and
        // 1073741823.
        oidBase = cOidNothing + random.nextInt(Integer.MAX_VALUE / 2);
    }
    
    
    /**
     * Places each table once none of its columns references another input table that has not been
     * placed yet. References to the oid tables, to the table itself, or to tables outside the
     * input are ignored. Example: with input [A, B] where A references B, A is skipped, B is
     * placed, the index wraps to 0, and A is placed, giving [B, A].
     */
    public static List<Table> sortTableInsertOrder(List<Table> tables) {
        List<Table> newOrder = new ArrayList<>();
        List<Table> origin = new ArrayList<>();
        
        Set<String> current = new HashSet<>();
        Set<String> next = new HashSet<>();
        
        for ( Table table : tables ) {
            origin.add(table);
            next.add(table.getName());
        }
        
        int index = 0;
        while ( origin.size() > 0 ) {
            // Wraps around so tables skipped earlier are retried after others have been placed.
            if (index == origin.size())
                index = 0;
            
            Table table = origin.get(index);
            boolean found = false;
            for (Column column : table.getColumn()) {
                final String refTable = column.getRefTable();
                // The oid-table and self checks ignore case, but current and next are looked up
                // with the target name's exact case.
                if (refTable != null && !refTable.equalsIgnoreCase(MXOID_TABLE_NAME) &&
                        !refTable.equalsIgnoreCase(LXOID_TABLE_NAME) &&
                        !refTable.toLowerCase().equals(table.getName().toLowerCase()) &&
                        !current.contains(refTable) && next.contains(refTable)) {
                    found = true;
                    break;
                }
            }
            
            if (!found) {
                newOrder.add(table);
                current.add(table.getName());
                // Removing shifts the next table into this index, so the index is not advanced
                // here.
                origin.remove(index);
            }
            else
                index++;
        }
        
        return newOrder;
    }
    
    /**
     * Reversing the insert order puts referencing tables before the tables they point to.
     */
    public static List<Table> sortTableDeleteOrder(List<Table> tables) {
        List<Table> orderList = sortTableInsertOrder(tables);
        Collections.reverse(orderList);

        return orderList;
    }
    
    public List<Table> getAllTables() {
        return _dbTables.getTable();
    }

    /**
     * Non-view tables of tenant-utils type MIXED or NONSHARED, in schema order, in a new list.
     */
    public List<Table> getTemplateTables() {
        List<Table> retList = new ArrayList<>();
        List<Table> allTables = _dbTables.getTable();
        for (Table table : allTables) {
            if (!table.isView() && ( table.getUtilsType() == TenantUtilsType.MIXED ||
                                     table.getUtilsType() == TenantUtilsType.NONSHARED) )
                retList.add(table);
        }
        return retList;
    }
    
    /**
     * Non-view tables of tenant-utils type PLATFORM, MIXED or SHARED.
     */
    public List<Table> getReconcilTables() {
        List<Table> retList = new ArrayList<>();
        List<Table> allTables = _dbTables.getTable();
        for (Table table : allTables) {
            if (!table.isView() && ( table.getUtilsType() == TenantUtilsType.PLATFORM  ||
                                     table.getUtilsType() == TenantUtilsType.MIXED ||
                                     table.getUtilsType() == TenantUtilsType.SHARED ))
                retList.add(table);
        }
        return retList;
    }
    
    /**
     * Non-view tables of tenant-utils type NONSHARED, MIXED or SHARED.
     */
    public List<Table> getTransferTables() {
        List<Table> retList = new ArrayList<>();
        List<Table> allTables = _dbTables.getTable();
        for (Table table : allTables) {
            if (!table.isView() && ( table.getUtilsType() == TenantUtilsType.NONSHARED ||
                                    table.getUtilsType() == TenantUtilsType.MIXED ||
                                    table.getUtilsType() == TenantUtilsType.SHARED ) ) 
                retList.add(table);
        }
        return retList;
    }
    
    /**
     * Unlike the other filters, this one also requires table type ADMIN, and it accepts
     * SKIPCREATED as well as NONSHARED, MIXED and SHARED.
     */
    public List<Table> getDeleteTables() {
        List<Table> retList = new ArrayList<>();
        List<Table> allTables = _dbTables.getTable();
        for (Table table : allTables) {
            if (!table.isView() && table.getType() == TableType.ADMIN &&
                ( ( table.getUtilsType() == TenantUtilsType.NONSHARED ||
                    table.getUtilsType() == TenantUtilsType.MIXED ||
                    table.getUtilsType() == TenantUtilsType.SHARED ||
                    table.getUtilsType() == TenantUtilsType.SKIPCREATED) ) ) 
                retList.add(table);
        }
        return retList;
    }
   
    /**
     * Matches by case-insensitive suffix, not by equality, so it returns the first table in schema
     * order whose name ends with the given text. Null or empty input gives null.
     */
    public Table findTableByName(String name) throws Exception {
        if (name == null || name.isEmpty())
            return null;

        for (Table table : _dbTables.getTable()) {
            if (table.getName().toUpperCase().endsWith(name.toUpperCase()))
                return table;
        }

        return null;
    }
    
    /**
     * Returns the first table whose id equals kind, or null when none does.
     */
    public Table findTableByKind(Integer kind) {
    	for (Table table : _dbTables.getTable())
    		if(table.getId().equals(kind))
    			return table;
   		return null;
    }

    /**
     * Each call adds 1 to 4096 to the last value, so ids keep rising within one instance;
     * synchronized because oidBase is shared between calls. Example: with base 1000 and nextInt
     * returning 9, the result and the new base are 1010.
     */
    public synchronized int newOid() {
        int result = oidBase + random.nextInt(4096) + 1;
        oidBase = result;
        return result;
    }

    public boolean isOidTable(Table table) {
        if ( table == null)
            return false;
        
        // Compares against the two tables resolved in the constructor, so it depends on those
        // lookups having found them.
        return table.equals(MXOID_TABLE) || table.equals(LXOID_TABLE);
    }
    
    /**
     * True only for a tenant-enabled table whose declared tenant column name equals this column's
     * name exactly.
     */
    public static boolean isTenantColumn(Table table, Column column) {    	
        if ( table.isTenantEnabled() &&
             table.getTenantColumn().equals(column.getName()) ) {
            return true;
        }
                
        return false;
    }

    /**
     * True for the column that holds the tenant's partition in a tenant-enabled table that has
     * one.
     */
    public static boolean isTenantPartitionColumn(Table table, Column column) {
        return table.isTenantEnabled() &&
               column.getName().equals(table.getTenantPartitionColumn());
    }
    
    public static boolean isOidColumn(Column column) {
        // A column counts as an oid column if it references any table, is named mxoid or lxoid in
        // any case, or carries the xpathvaultfk flag.
        return column.getRefTable() != null ||
                column.getName().toLowerCase().equals(MXOID) ||
                column.getName().toLowerCase().equals(LXOID) ||
                column.isXpathvaultfk();
    }
    
    public static boolean isOidOwningColumn(Column column) {
        final String columnLower = column.getName().toLowerCase();
        // Only mxoid or oid, in any case, count as owning; lxoid does not.
        return  columnLower.equals(MXOID) ||
                columnLower.equals("oid");
    }
    
    /**
     * Lookup order: the first column flagged governing wins at once; otherwise a single primary
     * column that references a table; otherwise, among several such columns, the first named lxoid
     * or mxoid. Tenant-enabled tables that are not LATTICE fail before any lookup, and a failed
     * lookup throws.
     */
    public static Column getGoverningColumn(Table table) throws MatrixException {
        if (table.isTenantEnabled() && table.getType() != TableType.LATTICE) {
            throw new MatrixException("tenant enabled table has no governing column: " + table.getName());
        }
        List<Column> primaryReferenceColumns = new ArrayList<>();

        for ( Column column : table.getColumn()) {
            if ( column.isGoverning() )
                return column;
            
            if ( column.isPrimary() && column.getRefTable() != null )
                primaryReferenceColumns.add(column);
        }
        
        if ( primaryReferenceColumns.size() == 1 )
            return primaryReferenceColumns.get(0);

        for ( Column column: primaryReferenceColumns ) {
            final String columnLower = column.getName().toLowerCase();
            if ( columnLower.equals(LXOID) || columnLower.equals(MXOID) )
                return column;
        }
        throw new MatrixException("governing column missing: " + table.getName());
    }
    
    public static List<Column> getPrimaryColumns(Table table) {
        List<Column> primaryColumns = new ArrayList<>();

        for ( Column column : table.getColumn()) {
            if ( column.isPrimary() ) 
                primaryColumns.add(column);
        }

        return primaryColumns;
      }
	
    /**
     * Finds the first column named mxname or name in any case and returns its 1-based position, or
     * 0 when there is none.
     */
    public static int getNameColumnIndex(Table table) {
        final List<Column> columns = table.getColumn();
        for ( int i = 0; i < columns.size(); i++ ) {
        	String columnLower = columns.get(i).getName();
    		if ( columnLower.toLowerCase().equals("mxname") || 
    				columnLower.toLowerCase().equals("name") ) {
    			return i + 1;
    		}
    	} 
    	return 0;
    }
	
    public static String getFlagColumnName(Table table) {
    	final List<Column> columns = table.getColumn();
        for ( int i = 0; i < columns.size(); i++ ) { 
        	String columnLower = columns.get(i).getName();
        	if ( columnLower.toLowerCase().equals("mxflags") || 
    				columnLower.toLowerCase().equals("flags") ) {
    	    	// Returns the name with its declared case, despite the variable name; an empty
    	    	// string means no flags column.
    	    	return columnLower;
    	    }
    	}
    	return "";
    }
	
    /**
     * Returns the 1-based position of the first indexed column that is neither the tenant column
     * nor a name column, or 0.
     */
    public static int getParentColumnIndex(Table table) {
        final List<Column> columns = table.getColumn();
        for ( int i = 0; i < columns.size(); i++ ) {
            if ( columns.get(i).isIndex() ) {
                String columnLower = columns.get(i).getName();
                if ( !isTenantColumn(table, columns.get(i)) && 
                		!columnLower.toLowerCase().equals("mxname") &&
                		!columnLower.toLowerCase().equals("name") )
                    return i+1;
            }
    	} 
    	return 0;
    }
	
	
    /**
     * Returns the 1-based position of the first column isOidOwningColumn accepts, or 0.
     */
    public static int getOidColumnIndex(Table table) {
        final List<Column> columns = table.getColumn();
        for ( int i = 0; i < columns.size(); i++ ) {
            if ( isOidOwningColumn(columns.get(i)) )
                return i + 1;
        }
        return 0;
    }
	    
    static boolean isLocalEnvTenantEnabled(Context context) throws MatrixException {
          final String val = Environment.getValue(context, "MX_IS_MULTI_TENANT_SYSTEM");
          // Only a value equal to true, ignoring case, enables the mode; an unset variable yields
          // false.
          if (val != null && val.equalsIgnoreCase("true")) {
                return true;
          }
          return false;
    }
	
    public static List<VaultInfo> getSkipVaults(Context context) throws MatrixException {
        List<VaultInfo> skipVaults = new ArrayList<>();
        @SuppressWarnings("unchecked")
        List<Map<String, String>> vaultMaps = (List<Map<String, String>>) MQLCommand.execWithBindList(context, "list vault $1",
                        new String[] {"*"}, new String[] {"name", "oid", "suffix", "interface"} );
        for (Map<String, String> vaultMap : vaultMaps) {
            // Vaults whose interface value is non-empty are the ones to skip; the VaultInfo
            // arguments are taken in the order name, suffix, oid.
            if (!vaultMap.get("interface").isEmpty()) {
                skipVaults.add(new VaultInfo(vaultMap.get("name"), vaultMap.get("suffix"), vaultMap.get("oid")));
            }
        }
        return skipVaults;
    }
	    
    /**
     * Linear scan that matches on the vault oid alone.
     */
    public static boolean isSkipVault(List<VaultInfo> skipVaults, int oid) {
        for (VaultInfo v : skipVaults) {
            if (v.getOid() == oid)
                return true;
        }
        return false;
    }

    public void updateAdminCache(Context context, Connection sysConn) throws Exception {
        final Table versionTable = findTableByName(MXVER_TABLE_NAME);
        final StringBuilder versionSQL = new StringBuilder();
        // Reads the single row keyed by mxOid 1 to learn the current counter values.
        final String readSQL = "select * from " + MXVER_TABLE_NAME + " where mxOid=1";
        context.printTrace("SQL", readSQL);
        try (PreparedStatement ps = sysConn.prepareStatement(readSQL)) {
            final ResultSet rs = ps.executeQuery();
            // increment every version column except the mxOid key
            versionSQL.append("update ").append(MXVER_TABLE_NAME).append(" set ");
            boolean firstCol = true;
            if (rs.next()) {
                for (Column col : versionTable.getColumn()) {
                    if (col.getName().equals("mxOid"))
                        continue;
                    if (!firstCol)
                        versionSQL.append(",");
                    else
                        firstCol = false;
                    // Writes the current value plus one as a literal. Example: with columns mxOid,
                    // a=5, b=7 the statement becomes "update mxVer6 set a=6,b=8 where mxOid = 1".
                    versionSQL.append(col.getName() + "=" + (rs.getInt(col.getName()) + 1));
                }
            }
        }

        versionSQL.append(" where mxOid = 1");
        context.printTrace("SQL", versionSQL.toString());
        try (PreparedStatement ps = sysConn.prepareStatement(versionSQL.toString())) {
            ps.executeUpdate();
        }

        // Commits only when the connection is not in auto-commit mode, where the update would
        // otherwise stay pending.
        if (!sysConn.getAutoCommit())
            sysConn.commit();
    }

    /**
     * Uses the same mxname-or-name match as getNameColumnIndex but returns the declared name, or
     * an empty string.
     */
    public static String getNameColumnName(Table table) {
    	final List<Column> columns = table.getColumn();
        for ( int i = 0; i < columns.size(); i++ ) { 
        	String columnLower = columns.get(i).getName();
        	if ( columnLower.toLowerCase().equals("mxname") || 
    				columnLower.toLowerCase().equals("name") ) {
    	    	return columnLower;
    	    }
    	}
    	return "";
    }
}
