/*
 * Parses the XML schema description returned by the MQL command "print system database" into a
 * Tables model. It then answers lookups over that model: tables by name suffix or kind id, columns
 * by name or 1-based position, and reference chains that lead to tenant-enabled or oid tables. It
 * also builds positional select and insert SQL for a vault, bumps the counters in the mxVer6 row,
 * and compares table versions in mxSchema against the model or between two connections. The
 * constructor must finish first, because every instance method reads the parsed _dbTables and the
 * Table fields it resolves once. The tenant-2.0 flag only changes which table ids
 * getAllTenantTableKindString reports.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.Unmarshaller;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

public class DBSchemaUtils {
	private final Context _context;
	/**
	 * Holds the instance returned by the supplied control's getInstance; skipTable consults it for
	 * every table that is not a view.
	 */
	private final TableSkipControlImpl _skipControl;
	private final Tables _dbTables;
	/**
	 * Fixed at construction; in getAllTenantTableKindString it replaces the per-table
	 * tenant-enabled flag as the selection rule.
	 */
	private final boolean _isTenant2dot0;
	
	public final static String ADMIN_VAULTNAME= "ADMINISTRATION";
	public final static VaultInfo ADMIN_VAULT = new VaultInfo("ADMINISTRATION", "", "1");
	public final static String ADMIN_TENANTNAME = "ADMINISTRATION";
	public final static String ADMIN_TENANT_PREFIX = "tenant_";
	public final static String ADMIN_TENANT_FILEPATH = "tenant_global";
	public final static int ADMIN_TENANTOID = 1;	
	public final static List<VaultInfo> ADMIN_VAULTS  = Collections.singletonList(ADMIN_VAULT);

	public static int cOidInvalid = 0;
	public static int cOidNothing = 1;	
	public static final String MXTENANT_TABLE_NAME = "mxTenant";
	public static final String MXOID_TABLE_NAME = "mxOid";
	/**
	 * The %s stays literal here; findTableByName compares suffixes case-insensitively, so
	 * LXOID_TABLE resolves only if the parsed description carries this text at the end of a table
	 * name.
	 */
	public static final String LXOID_TABLE_NAME = "lxOid_%s";
	public final static String MXDESC_TABLE_NAME = "mxDesc";
	public final static String MXHIST_TABLE_NAME = "mxHist";
	public final static String MXINDEX_TABLE_NAME = "mxIndex";
	public final static String MXPROPERTY_TABLE_NAME = "mxProperty";
	public final static String MXSCHEMA_TABLE_NAME = "mxSchema";
	public final static String MXSET_TABLE_NAME = "mxSet";
    public final static String MXSETOBJ_TABLE_NAME = "mxSetObj";
    public final static String MXSTORE_TABLE_NAME = "mxStore";
    public final static String MXVER_TABLE_NAME = "mxVer6";
    public final static String LXFILE_TABLE_NAME = "lxFile_%s";
    public final static String MXIDENT_TABLE_NAME = "mxIdent";
    public final static String MXADMIN_TABLE_NAME = "mxAdmin";
	public final static String MXNAMEDLONG_TABLE_NAME = "mxNamedLong";
    
    
    public final static String LXOID_COLUMN_NAME = "lxOid";
    /**
     * Compared with case-sensitive equals in clearValueOnTransfer, so "LXDOV" would not match.
     */
    protected final static String[] COLUMNS_TO_CLEAR = {"lxDOV", "lxIOV"};
    public final static int SET_TABLE_SITE_KIND = 3;
    public final static int ADMIN_TABLE_PASSWORDRULE_KIND = 5;
    public final static int MXTENANTTABLE_MXTENANTUID_VERSION = 3;
    public final static String TENANT2DOT0_ENVVAR = "MX_SHARED_TENANT";
    /**
     * Resolved once in the constructor; each of these fields is null when no parsed table name
     * ends with the matching constant.
     */
    public final Table MXOID_TABLE;
    public final Table LXOID_TABLE;
    public final Table MXDESC_TABLE;
    public final Table MXHIST_TABLE;
    public final Table MXINDEX_TABLE;
    public final Table MXPROPERTY_TABLE;
    public final Table MXSET_TABLE;
    public final Table MXSETOBJ_TABLE;
    public final Table MXSTORE_TABLE;
    public final Table LXFILE_TABLE; 
    public final Table MXIDENT_TABLE; 
    public final Table MXADMIN_TABLE;
    /**
     * Copied into _tablesToRemapOidFor2dot0 by the constructor; that set is checked with exact,
     * case-sensitive names.
     */
    public final static String[] TABLES_TO_REMAPOID_FOR_TENANT2DOT0 = {MXIDENT_TABLE_NAME, MXADMIN_TABLE_NAME, "mxCue"};
    public final Table MXNAMEDLONG_TABLE;
    
    private HashSet<String> _tablesToRemapOidFor2dot0 = new HashSet<String>();
    
	/**
	 * Same as the three-argument constructor with tenant-2.0 mode off.
	 */
	public DBSchemaUtils(Context context, final TableSkipControl skipControl) throws Exception {
		this(context, skipControl, false);
	}

	public DBSchemaUtils(Context context, final TableSkipControl skipControl, boolean isTenant2dot0) throws Exception {
		_context = context;
		_skipControl = skipControl.getInstance();
		_isTenant2dot0 = isTenant2dot0;
		
		// The JAXB context is built from the package of Tables, so the MQL output must unmarshal
		// to a Tables root or the cast below fails.
		JAXBContext jaxbContext = JAXBContext.newInstance(Tables.class.getPackage().getName());
		Unmarshaller unmarshaller = jaxbContext.createUnmarshaller();
		// Any MQL or XML failure propagates out of the constructor, and no instance is created.
		_dbTables = (Tables) unmarshaller.unmarshal(new StringReader(MQLCommand.exec(context, "print system database")));
		
		// These lookups must follow the assignment of _dbTables, because findTableByName iterates
		// it.
		MXOID_TABLE = findTableByName(MXOID_TABLE_NAME);
		LXOID_TABLE = findTableByName(LXOID_TABLE_NAME);
		MXDESC_TABLE = findTableByName(MXDESC_TABLE_NAME);
		MXHIST_TABLE = findTableByName(MXHIST_TABLE_NAME);
		MXINDEX_TABLE = findTableByName(MXINDEX_TABLE_NAME);
		MXPROPERTY_TABLE = findTableByName(MXPROPERTY_TABLE_NAME);
		MXSET_TABLE = findTableByName(MXSET_TABLE_NAME);
		MXSETOBJ_TABLE = findTableByName(MXSETOBJ_TABLE_NAME);
		MXSTORE_TABLE = findTableByName(MXSTORE_TABLE_NAME);
		LXFILE_TABLE = findTableByName(LXFILE_TABLE_NAME);
		MXIDENT_TABLE = findTableByName(MXIDENT_TABLE_NAME);
		MXADMIN_TABLE = findTableByName(MXADMIN_TABLE_NAME);
		MXNAMEDLONG_TABLE = findTableByName(MXNAMEDLONG_TABLE_NAME);
		for (String s : TABLES_TO_REMAPOID_FOR_TENANT2DOT0) {
			_tablesToRemapOidFor2dot0.add(s);
		}
	}


	/**
	 * Returns the first table, in description order, whose name ends with tableName ignoring case;
	 * any prefix is accepted. It returns null for a null or empty name or when nothing matches.
	 */
	public Table findTableByName(String tableName) throws Exception{
		if (tableName == null || tableName.isEmpty()) {return null;}
		for(Table table: _dbTables.getTable()) {
			if(table.getName().toUpperCase().endsWith(tableName.toUpperCase())) {
				return table;
			}
		}
		return null;
	}

	public List<Table> getTables(){
		return _dbTables.getTable();
	}

	/**
	 * Throws when the column is absent; use checkTableColumnByName to get null instead.
	 */
	public static Column findTableColumnByName(Table table, String columnName) throws Exception {
		Column result = checkTableColumnByName(table, columnName);
		if (result == null) {
			throw new Exception("Can't find column: " + columnName + " in table " + table.getName() );
		}
		return result;
	}

	public static Column checkTableColumnByName(Table table, String columnName) {
		for(Column column: table.getColumn()) {
			if(column.getName().equalsIgnoreCase(columnName)) {
				return column;
			}
		}
		return null;
	}

	public static Column findTenantColumn(Table table) throws Exception {
		return findTableColumnByName(table,table.getTenantColumn());
	}
	
	/**
	 * The column name comes from the vault, so the same table can resolve to different oid columns
	 * per vault.
	 */
	public static Column findOidColumn(Table table, VaultInfo vault) throws Exception {
		return findTableColumnByName(table,vault.getOidColumnName());
	}

	public static Column findTableColumnByName(Table table, VaultInfo vault, String column) throws Exception {
		return findTableColumnByName(table,vault.getColumnName(column));
	}
	 
	/**
	 * Returns table ids joined by commas, e.g. ids 3 and 5 give "3,5". Outside 2.0 mode it lists
	 * tenant-enabled tables and ignores remap. In 2.0 mode it lists every table, or with remap
	 * only those named in the remap set. If nothing qualifies, substring(0,-1) throws
	 * StringIndexOutOfBoundsException.
	 */
	String getAllTenantTableKindString(boolean remap) {
		StringBuilder kind = new StringBuilder();
		for(Table table: _dbTables.getTable()) {
			if ((table.isTenantEnabled() && !_isTenant2dot0) || (_isTenant2dot0 && (!remap || _tablesToRemapOidFor2dot0.contains(table.getName())))) {
				kind.append(table.getId() + ",");
			}
		}
		return kind.toString().substring(0,kind.length()-1);
	}
	 
	/**
	 * A null or empty vault suffix selects mxOid; any other suffix selects the lxOid_%s table.
	 */
	public Table findOidTable(VaultInfo vault) {
		String suffix = vault.getSuffix();
		if (suffix == null || suffix.isEmpty()) {
			return MXOID_TABLE;
		}
		return LXOID_TABLE;
	}

	public Table findTableByKind(Integer kind) {
		for(Table table: _dbTables.getTable()) {
			if (table.getId().equals(kind)) {
				return table;
			}
		}
		return null;
	}

	/**
	 * Stops at a tenant-enabled table; otherwise it recurses through the column's
	 * refTable/refColumn and returns null where the chain ends. The column is looked up before the
	 * flag is tested, so a missing column throws even on a tenant-enabled table.
	 */
	public Table findTenantEnabledTable(String tableName, String column) throws Exception {
		Table table = findTableByName(tableName);
		Column col = findTableColumnByName(table, column);
		if (table.isTenantEnabled()) {
			return table;
		}
		if (col.getRefTable() == null) {
			return null;
		}
		return findTenantEnabledTable(col.getRefTable(), col.getRefColumn());
	}

	public boolean isOidTable(Table table) {
		if (table == null) {return false;}
		return table.equals(MXOID_TABLE) || table.equals(LXOID_TABLE);
	}

	/**
	 * Keeps description order, which buildSelectForPk relies on for its column list.
	 */
	public static List<Column> getPrimaryColumns(Table table){
		List<Column> result = new ArrayList<Column>();
		for (Column column : table.getColumn()) {
			if (column.isPrimary()) {
				result.add(column);
			}
		}
		return result;
	}

	/**
	 * Unlike the name-based overload, it does not stop at mxHist even when that table is
	 * tenant-enabled, and it looks the column up only when it has to follow a reference.
	 */
	public Table findTenantEnabledTable(Table table, String column) throws Exception {
		if (table.isTenantEnabled() && !table.equals(MXHIST_TABLE)) {
			return table;
		}
		Column col = findTableColumnByName(table, column);
		if (col.getRefTable() == null) {
			return null;
		}
		return findTenantEnabledTable(findTableByName(col.getRefTable()), col.getRefColumn());
	}
  
	public boolean skipTable(Table table) {
		return table.isView() || _skipControl.skipTable(table);
	}

	public boolean clearValueOnTransfer(Column column) {
		for (String name : COLUMNS_TO_CLEAR) {
			if (column.getName().equals(name)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Emits one "?" per column in description order, e.g. columns a,b give "insert into T (a,b)
	 * values (?,?)". Callers must bind parameters in that same order. A table without columns
	 * makes deleteCharAt(-1) throw.
	 */
	public static String buildInsertSql(Table table,VaultInfo vault) {
		StringBuilder columns = new StringBuilder();
		StringBuilder values = new StringBuilder();		
		for (Column column: table.getColumn()) {
			columns.append(column.getName() + ",");
			values.append("?,");
		}
		columns.deleteCharAt(columns.length()-1);
		values.deleteCharAt(values.length()-1);
		return String.format("insert into %s (%s) values (%s)", vault.getTableName(table), columns, values);
	}

	public static String buildSelectAllSql(Table table,VaultInfo vault) {
		return buildSelectAllSql(table, vault, null);
	}

	/**
	 * The condition is appended verbatim after " where ", and callers append further clauses such
	 * as "order by" to the result.
	 */
	public static String buildSelectAllSql(Table table,VaultInfo vault, String condition) {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		for (Column column: table.getColumn()) {
			sb.append(column.getName() + ",");
		}
		sb.deleteCharAt(sb.length()-1);
		sb.append(" from ");
		sb.append(vault.getTableName(table));
		if (condition != null) {
			sb.append(" where ");
			sb.append(condition);
		}
		return sb.toString();
	}

	/**
	 * Reads the mxOid = 1 row and writes back every other column plus one, e.g. a stored 4 becomes
	 * "col=5". The update is built as literal text rather than bound parameters. It commits only
	 * when asked; otherwise the caller owns the transaction.
	 */
	public void updateAdminCache(Connection connection, boolean commit) throws Exception {
		Table table = findTableByName(MXVER_TABLE_NAME);

		StringBuilder sb;
		try(PreparedStatement ps = connection.prepareStatement("select "+ " * from " + table.getName() + " mxVer6 where mxOid = 1")) {
			ResultSet rs = ps.executeQuery();
			sb = new StringBuilder("update mxVer6 set ");
			boolean isFirst = true;
			// If no row exists, no assignments are appended.
			if (rs.next()) {
				// bump every version counter except the key column
				for (Column column : table.getColumn()) { 
					if (column.getName().equals("mxOid")) continue;
					if (!isFirst) {sb.append(",");} else {isFirst = false;}
					sb.append(column.getName()+"="+(rs.getInt(column.getName())+1));
				}
			}
		}
		sb.append(" where mxOid = 1");
		_context.printTrace("SQL", sb.toString());
		try(PreparedStatement psu = connection.prepareStatement(sb.toString())) {
			int count = psu.executeUpdate();
			_context.printTraceEnd("TIM", "Delete "+count+" rows");
		}
		if (commit) {
			connection.commit();
		}
	}

	/**
	 * Positions are 1-based in description order, so the third column yields 3; it throws when no
	 * name matches ignoring case.
	 */
	public  static  int findTableColumnId(Table table, Column column) throws Exception {
	    int id = 1; // table columns start with id 1
		for(Column candidate: table.getColumn()) {
			if(candidate.getName().equalsIgnoreCase(column.getName())) {
				return id;
			}
			id++;
		}
		throw new Exception("Can't find column: " + column.getName() + " in table " + table.getName() );
	}

	public  static  int findTableColumnId(Table table, String columnName) throws Exception {
	    int id = 1; // table columns start with id 1
		for(Column candidate: table.getColumn()) {
			if(candidate.getName().equalsIgnoreCase(columnName)) {
				return id;
			}
			id++;
		}
		throw new Exception("Can't find column: " + columnName + " in table " + table.getName() );
	}

	/**
	 * Subtracts the local zone and daylight offsets from the current epoch millis. For example, at
	 * UTC+2 without daylight saving, 7,200,000 ms are removed.
	 */
	public static long getServerTime() {
		GregorianCalendar calendar = new GregorianCalendar();
		int offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
		return calendar.getTime().getTime() - offset;
	}

	/**
	 * Accepts null; a failure while closing is printed to standard output and swallowed, so
	 * cleanup in finally blocks cannot mask an earlier exception.
	 */
	public static void safeClose(AutoCloseable closable) {
		try {
			if (closable != null) {
				closable.close();
			}
		} catch (Exception e) {
			System.out.println("Error occured:"+e.getMessage());
		}
	}

	/**
	 * Loads name to version from mxSchema, where a later row wins on duplicate names. It then
	 * walks the parsed tables in description order and returns 1 for the first name missing from
	 * the database. For the first version mismatch it returns the sign-bearing compareTo of model
	 * versus database, positive when the model is newer; otherwise it returns 0.
	 */
	int compareSchema(Connection c) throws Exception {
		Table table = findTableByName(MXSCHEMA_TABLE_NAME);
		String sql = buildSelectAllSql(table,ADMIN_VAULT) + " order by mxid";
		_context.printTrace("SQL", sql.toString());
		HashMap<String,Integer> hashMap = new HashMap<String,Integer>();
		TableDataSelector selector = null;
		try {

			selector = new TableDataSelector(c, ADMIN_VAULT, table, sql);
			for (TableData tableData: selector) {
				// The casts assume the name value is a String and the vers value an Integer;
				// anything else throws ClassCastException.
				hashMap.put((String)tableData.getValueBySuffix("name",0),(Integer)tableData.getValueBySuffix("vers",0));
			}
		} finally {
			DBSchemaUtils.safeClose(selector); 
		}

		for (Table t: this.getTables()) {
			Integer v = hashMap.get(t.getName());
			if (v == null) {
				_context.printTraceStart("TIM", String.format("Table '%s' missing from the database", t.getName()));
				return 1;
			}
		 
			int result = t.getVersion().compareTo(v);
			if (result != 0) {
				_context.printTraceStart("TIM", String.format("Versions for table %s do not match - %d != db %d", t.getName(),t.getVersion(),v));
				return result;
			}
			
		}
		return 0;
	}

	/**
	 * Runs the same mxid-ordered query on both connections and walks the two result streams side
	 * by side, comparing versions only where ids are equal. The same Connection object
	 * short-circuits to 0 without querying.
	 */
	int compareSchemas(Connection c1, Connection c2) throws Exception {
		if(c1==c2) { // Trivial
			return 0;
		}
		Table table = findTableByName(MXSCHEMA_TABLE_NAME);
		String sql = buildSelectAllSql(table,ADMIN_VAULT) + " order by mxid";
		TableDataSelector selector1 = null;
		TableDataSelector selector2 = null;
		try {
			_context.printTrace("SQL", sql.toString());
			selector1 = new TableDataSelector(c1, ADMIN_VAULT, table, sql);
			Iterator<TableData> iterator1 = selector1.iterator();
			boolean advance1 = true;
			TableData tableData1 = null;

			selector2 = new TableDataSelector(c2, ADMIN_VAULT, table, sql);
			Iterator<TableData> iterator2 = selector2.iterator();
			boolean advance2 = true;
			TableData tableData2 = null;

			// The loop runs while the first stream has rows. When ids differ, only the side
			// holding the lower id advances, and the other keeps its current row for the next
			// round.
			while(iterator1.hasNext()) {
				if (advance1) {
					tableData1 = iterator1.next();
				}
				int id1 = (Integer)tableData1.getValueBySuffix("id",0);

				if (advance2) {
					if (iterator2.hasNext()) {
						tableData2 = iterator2.next();
					} else {
						_context.printTraceStart("TIM", "1st DB has more tables");
						// The second stream ran out while the first still had rows, so the first
						// side is reported as larger.
						return 1;
					}
				}
				int id2 = (Integer)tableData2.getValueBySuffix("id",0);

				if (id1 != id2) {
					_context.printTraceStart("TIM", String.format("Uneven rows in schema: %d ~~ %d",id1, id2));
					// only the side with the lower id moves forward
					advance1 = id1 < id2;
					advance2 = id2 < id1;
				} else {
					advance1 = advance2 = true;
					int result = ((Integer)tableData1.getValueBySuffix("vers",0))
							.compareTo((Integer)tableData2.getValueBySuffix("vers",0));
					if (result != 0) {
						String name = (String)tableData1.getValueBySuffix("name",0);
						_context.printTraceStart("TIM", "Versions for table "+name+" do not match");
						return result;
					}
				}
			}
			// Rows left in the second stream after the first is exhausted yield -1.
			if (iterator2.hasNext()) {
				_context.printTraceStart("TIM", "To DB has extra tables");
				return -1;
			}
			return 0;
		} finally {
			DBSchemaUtils.safeClose(selector1); 
			DBSchemaUtils.safeClose(selector2); 
		}
	}

	public int getTenantTableVersion() throws Exception {
		return findTableByName(MXTENANT_TABLE_NAME).version;
	}
	
	/**
	 * Entries are lower case with a literal %s; isInstanceAttributeTable lowercases its argument,
	 * so "lxString_%s" matches but a name with the placeholder filled in does not.
	 */
	static Set<String> INSTANCEATTRTABLE = new HashSet<String>();
	public static boolean isInstanceAttributeTable(String table) {
		return INSTANCEATTRTABLE.contains(table.toLowerCase());
	}
	
	static {
		INSTANCEATTRTABLE.add("lxstring_%s");
		INSTANCEATTRTABLE.add("lxdate_%s");
		INSTANCEATTRTABLE.add("lxinter_%s");
		INSTANCEATTRTABLE.add("lxint_%s");
		INSTANCEATTRTABLE.add("lxreal_%s");
		INSTANCEATTRTABLE.add("lxbinary_%s");
		INSTANCEATTRTABLE.add("lxbool_%s");
		INSTANCEATTRTABLE.add("lxmbool_%s");
		INSTANCEATTRTABLE.add("lxmdate_%s");
		INSTANCEATTRTABLE.add("lxmint_%s");
		INSTANCEATTRTABLE.add("lxmreal_%s");
		INSTANCEATTRTABLE.add("lxmstr_%s");
	}
	
	/**
	 * True when the environment variable parses as "true" ignoring case, or when the inivar output
	 * contains upper-case "TRUE". An MQL failure keeps the environment result, and an unset
	 * variable counts as false.
	 */
	public static boolean isTenant2Dot0(Context context) {
		boolean result = Boolean.valueOf(System.getenv(TENANT2DOT0_ENVVAR));
		try {
			String ist = MQLCommand.exec(context, "print system inivar " + TENANT2DOT0_ENVVAR);
			result = result || (ist.indexOf("TRUE") != -1);
		} catch (Exception e) {
			// Ignore
		}
		return result;
	}
	
	/**
	 * Joins the primary-key columns with commas, qualified when prefix is non-empty; e.g. prefix
	 * "t" and keys a,b give "t.a,t.b". A table without primary columns makes substring throw.
	 */
	public static String buildSelectForPk(Table table, String prefix) {
		StringBuilder sb = new StringBuilder();
		for (Column column : getPrimaryColumns(table)) {
			sb.append((prefix.isEmpty() ? "" : prefix + ".") + column.getName() + ",");
		}
		return sb.substring(0, sb.length() - 1);
	}
	public static List<VaultInfo> getAllVaults(Context context) throws MatrixException {
		return VaultInfo.getAllVaults(context);
	}
	
	/**
	 * Values are read as strings by column name, in the order of the given list.
	 */
	public static List<String> getColumnValues(ResultSet rs, List<Column> columns) throws SQLException {
		List<String> result = new ArrayList<String>();
		for (Column column : columns) {
			result.add(rs.getString(column.getName()));
		}
		return result;
	}
	
	/**
	 * Joins items with single spaces, e.g. ["a","b"] gives "a b"; an empty list makes substring
	 * throw.
	 */
	public static String makeString(List<String> data) {
		StringBuilder sb = new StringBuilder();
		for (String item : data) {
			sb.append(item + " ");
		}
		return sb.substring(0, sb.length()-1);
	}
	
	/**
	 * Returns false only when the column's own refTable resolves to no table; otherwise it follows
	 * the chain and returns true.
	 */
	public boolean isColumnAnOid(Table table, Column column) throws Exception {
		Table t = findTableByName(column.getRefTable());
		if (t == null) return false;

		// follow the reference chain until it ends or reaches an oid table
		Column c = column;
		// Each step requires the referenced column to exist, so findTableColumnByName throws on a
		// broken link; the loop ends at an unresolvable refTable or at an oid table.
		do {
			c = findTableColumnByName(t, c.getRefColumn());
			t = findTableByName(c.getRefTable());
		} while (t != null && !isOidTable(t));
		
		return true;
	}
	
}
