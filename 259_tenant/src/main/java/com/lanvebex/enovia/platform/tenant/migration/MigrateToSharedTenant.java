/*
 * Copies admin and lattice table rows into TEMP_-prefixed mirror tables and rewrites object ids on
 * the way, so that rows owned by other tenants point at the matching site-level (tenant 1)
 * objects; it then moves each tenant's mxTNR_ table into mxTNR. migrate runs the steps in order:
 * it parses the arguments, loads the vaults and the schema, and builds the oid maps through
 * loadExistingAdminOids. It then copies tables with processTables on pooled worker threads and
 * finishes with the mxTNR tables. getMappedOid reads _allMappedAdminOids, so that map must be
 * complete before any table is copied. Inserts go out in JDBC batches of BATCH_SIZE rows, with a
 * commit after each batch.
 */
package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.Column;
import com.lanvebex.enovia.platform.tenant.ConnectionEndpoint;
import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.DataType;
import com.lanvebex.enovia.platform.tenant.ReferenceTableMap;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TableData;
import com.lanvebex.enovia.platform.tenant.TableDataSelector;
import com.lanvebex.enovia.platform.tenant.TableSkipControl;
import com.lanvebex.enovia.platform.tenant.TableType;
import com.lanvebex.enovia.platform.tenant.TenantAction;
import com.lanvebex.enovia.platform.tenant.TenantInfo;
import com.lanvebex.enovia.platform.tenant.VaultInfo;
import com.lanvebex.enovia.platform.tenant.VaultMap;
import com.lanvebex.enovia.platform.tenant.VaultPair;
import com.calnera.jdom.Document;
import com.calnera.jdom.Element;
import com.calnera.jdom.input.SAXBuilder;

import java.io.InputStream;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class MigrateToSharedTenant extends TenantAction {
  /**
   * Both sides of the pair are the admin vault, so the mxOid select and the cached mappings are
   * keyed to the admin vault's table names.
   */
  static final VaultPair MXOID_VAULTS = new VaultPair(DBSchemaUtils.ADMIN_VAULT, DBSchemaUtils.ADMIN_VAULT);
  /**
   * migrate looks these names up and adds them to _tablesToReconcile; isReferencingSystemTable
   * tests a column's referenced table against the same three names.
   */
  public static final String[] TABLES_TO_RECONCILE = new String[]{"mxLattice", "mxStore", "mxLocation"};
  /**
   * Passed as the row tenant to getMappedOid for columns that reference lattice tables.
   * getMappedOid remaps only when the tenant is 1, so these references are always written
   * unchanged.
   */
  public static final int FAKETENANTOID = 1000;
  /**
   * Rows per JDBC batch. Each full batch is executed and committed, and the remainder is flushed
   * at the end, so 4500 rows go out as 2000, 2000 and 500.
   */
  private static final int BATCH_SIZE = 2000;
  private StdArgs _argsSpec;
  /**
   * Injected connection. The oid loading reads through it, mxTNR and most property rows are
   * written through it, and migrate's finally block closes it.
   */
  @JPOJDBCConnection
  private Connection _conn;
  /**
   * Connection from MigrateAllToSharedTenant that supplies the mxTNR_ rows and the mxProperty rows
   * read by insertPropertyRows1 and insertPropertyRows2.
   */
  private Connection _sharedConn;
  private List<VaultInfo> _vaults;
  private TenantInfo _tenant;
  private VaultMap _vaultMap;
  private boolean _debug;
  private ConnectionEndpoint _endpoint = newConnectionEndpoint();
  /**
   * Keyed by the vault's table name, each inner map holds tenant oid to matched oid. The same map
   * instance is handed to every GlobalOidSelector, so matches cached for one table are visible
   * while later tables are matched.
   */
  private Map<String, Map<Integer, Integer>> _preMappedOids = new HashMap<String, Map<Integer, Integer>>();
  /**
   * Filled by recordOidPair regardless of table or vault, and read back by
   * getGlobalOidFromCachedMap.
   */
  private Map<Integer, Integer> _adminOidsPairs = new HashMap<Integer, Integer>();
  /**
   * One flat map holding the mappings of all ADMIN-type tables; it is the only map getMappedOid
   * consults, so an oid mapped in two admin tables keeps the last value cached.
   */
  private Map<Integer, Integer> _allMappedAdminOids = new HashMap<Integer, Integer>();
  private List<Integer> _siteOids = new ArrayList<Integer>();
  private HashSet<Table> _tablesToReconcile = new HashSet<Table>();
  /**
   * Scratch list that loadExistingTenantOids fills in insert-safe order, reorders and clears
   * before returning.
   */
  List<Table> _oidsToReviewByTableOrderedList = new ArrayList<Table>();
  private Logger _logger = null;
  /**
   * Parsed lazily from classpath XML on first use and cached for the rest of the run, as are the
   * two maps below.
   */
  private Map<String, Map<String, Boolean>> _inclusionAdmin = null;
  private Map<String, Map<String, Boolean>> _customizedAdmin = null;
  private HashMap<String, Boolean> _inclusionProperty = null;
  /**
   * Maps a worker thread id to the frame context taken from _availableContext; a thread keeps the
   * same context for every table it handles.
   */
  private Map<Long, Context> _threadContext = new ConcurrentHashMap<Long, Context>();
  private List<Context> _availableContext = new ArrayList<Context>();
  /**
   * Per-thread read and write connections, created on first use with auto-commit off and closed by
   * freeThreadObjects after all tables are processed.
   */
  private Map<Long, Connection> _threadReadConn = new ConcurrentHashMap<Long, Connection>();
  private Map<Long, Connection> _threadWriteConn = new ConcurrentHashMap<Long, Connection>();

  /**
   * Only declares the argument spec: a debug flag that defaults to false and a reportdir string;
   * migrate parses its own args against this spec.
   */
  public MigrateToSharedTenant(Context context, String... args) {
    _argsSpec = new StdArgs(MigrateToSharedTenant.class);
    _argsSpec.addBoolean("debug", "Debug mode.", false);
    _argsSpec.addString("reportdir", "directory for the report file.", true);
  }

  /**
   * Returns 0 for every vault and oid; this class does its remapping through getMappedOid instead.
   */
  @Override
  public int findMappedOid(VaultInfo fromVault, int oid) throws Exception {
    return 0;
  }

  @Override
  public VaultInfo findVaultById(int oid) {
    // Searches _vaults, which migrate loads, using the inherited two-argument lookup.
    return findVaultById(oid, _vaults);
  }

  /**
   * The steps depend on their order: the schema and vaults must exist before the oid maps are
   * loaded, and the oid maps must be complete before processTables rewrites references with them.
   */
  public void migrate(Context context, String... args) throws Exception {
    try {
      // When argument processing fails the method returns with nothing migrated, though the
      // finally block still closes _conn.
      if (!_argsSpec.process(args)) {
        return;
      }
      // reportdir falls back to an empty string and is handed to the Logger, which writes the
      // journal used throughout the run.
      String reportDir = (String) _argsSpec.getValue("reportdir", "");
      _debug = (boolean) _argsSpec.getValue("debug", false);
      _logger = new Logger(reportDir, "all");
      _context = context;
      _vaults = VaultInfo.getAllVaults(context);
      // The skip control chosen here decides which tables skipTable later excludes from copying
      // and from the endpoint's view.
      _dbSchema = new DBSchemaUtils(_context, TableSkipControl.ForCopyAndMove, false);
      _tenant = getTenantInfo("ADMINISTRATION", _conn);
      for (String table : TABLES_TO_RECONCILE) {
        _tablesToReconcile.add(_dbSchema.findTableByName(table));
      }
      if (_conn == null) throw new Exception("NO valid database connection");
      // Rows for mxTNR and properties are read from this second connection, while the oid map and
      // the writes use _conn.
      _sharedConn = MigrateAllToSharedTenant.getSharedConnection();
      if (_sharedConn == null) throw new Exception("NO valid database shared connection");
      // The same vault list is used on both sides of the map.
      _vaultMap = new VaultMap(_vaults, _vaults);
      // Fills _preMappedOids and _allMappedAdminOids; every later getMappedOid call depends on
      // this having run first.
      loadExistingAdminOids();
      _logger.journal("finished computing merge");
      if (_debug) showPreMappedOids();
      _logger.journal("OidMap table loaded");
      _logger.journal("Helping OidMap created");
      processTables();
      _logger.journal("finish table processing");
      // Every tenant oid listed by the command is processed, one mxTNR_ table per tenant.
      List<String> activeTenants = getActiveTenantOids();
      for (String tenantOid : activeTenants) {
        processMXTNR(tenantOid);
      }
      _logger.journal("finish mxTNR processing");
    } finally {
      // Closes the injected connection whether the migration finished or threw.
      DBSchemaUtils.safeClose(_conn);
    }
  }

  /**
   * Moves one tenant's rows: it copies mxTNR_<suffix> from the shared connection into mxTNR, then
   * drops the source table. For tenant 255 the table is mxTNR_000000ff.
   */
  private void processMXTNR(String tenantOid) throws Exception {
    String tenantValue = getTenantSuffix(tenantOid);
    _logger.journal("process table: mxTNR" + tenantValue);
    String tableName = "mxTNR_" + tenantValue;
    insertMXTNR(tableName);
    dropTable(tableName);
  }

  /**
   * Left-pads the tenant's hex form to eight characters. 255 gives "ff" and then "000000ff".
   * Negative values already yield eight hex digits, so they get no padding. Zero gives "0" padded
   * with 'F', which is "FFFFFFF0".
   */
  private String getTenantSuffix(String tenantOid) {
    int i = Integer.parseInt(tenantOid);
    String hex = Integer.toHexString(i);
    StringBuffer buf = new StringBuffer();
    int len = 8 - hex.length();
    while (len > 0) {
      // The pad character depends only on the sign of the oid: '0' for positive values and 'F'
      // otherwise.
      if ((long) i > 0) buf.append("0");
      else buf.append("F");
      len--;
    }
    buf.append(hex);
    return buf.toString();
  }

  /**
   * The six columns are described here instead of being taken from the schema. They are read by
   * name from the source table but inserted by position into mxTNR, so their order must match
   * mxTNR's column order. Only the fourth column, V2, is remapped.
   */
  private void insertMXTNR(String tableName) throws Exception {
    String sqlInsert = "insert into mxTNR values (?,?,?,?,?,?)";
    String sqlText = String.format("select * from %s", tableName);
    List<Column> columns = new ArrayList<Column>();
    Column column = new Column();
    column.setName("ID");
    column.setType(DataType.INT);
    columns.add(column);
    column = new Column();
    column.setName("LATID");
    column.setType(DataType.INT);
    columns.add(column);
    column = new Column();
    column.setName("TENID");
    column.setType(DataType.INT);
    columns.add(column);
    column = new Column();
    column.setName("V2");
    column.setType(DataType.INT);
    columns.add(column);
    column = new Column();
    column.setName("V3");
    column.setType(DataType.STRING);
    columns.add(column);
    column = new Column();
    column.setName("V4");
    column.setType(DataType.STRING);
    columns.add(column);
    // Reads from the shared connection and writes through _conn, so the source and the target can
    // live in different databases.
    try (PreparedStatement preparedStatement = _sharedConn.prepareStatement(sqlText)) {
      try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert)) {
        try (ResultSet rs = preparedStatement.executeQuery()) {
          _context.printTrace("SQL", sqlText);
          _context.printTrace("SQL", sqlInsert);
          int fldOffset = 0;
          int rowCounter = 0;
          while (rs.next()) {
            fldOffset = 1;
            Object value = null;
            for (Column col : columns) {
              value = getColumnData(rs, col);
              // getInt returns 0 for SQL NULL, so wasNull is checked to write a real NULL instead
              // of 0.
              if (rs.wasNull()) value = null;
              // Position 4 is V2. It is mapped as a tenant 1 row, so an admin oid with a site
              // version is replaced: with 5000 mapped to 42, V2=5000 is written as 42.
              if (value != null && fldOffset == 4) {
                Integer oid = getMappedOid((Integer) value, 1L);
                setFieldByColumn(preparedStatementInsert, fldOffset, col, oid, null);
              } else {
                setFieldByColumn(preparedStatementInsert, fldOffset, col, value, null);
              }
              fldOffset++;
            }
            ++rowCounter;
            preparedStatementInsert.addBatch();
            // Committing each full batch bounds the size of the open transaction on _conn.
            if (rowCounter == BATCH_SIZE) {
              preparedStatementInsert.executeBatch();
              _conn.commit();
              rowCounter = 0;
            }
          }
          // Flushes the last partial batch; when no rows remain nothing is executed.
          if (rowCounter > 0) {
            preparedStatementInsert.executeBatch();
            _conn.commit();
          }
        }
      }
    }
    _conn.commit();
  }

  /**
   * Any SQLException from the drop is ignored, so processMXTNR returns normally and migrate moves
   * on to the next tenant.
   */
  private void dropTable(String tableName) {
    String dropStatement = "DROP TABLE " + tableName;
    Statement statement = null;
    try {
      statement = _conn.createStatement();
      statement.executeUpdate(dropStatement);
    } catch (SQLException e) {
    } finally {
      DBSchemaUtils.safeClose(statement);
    }
  }

  /**
   * Builds the list of tables to copy and runs them through TableProcessor. mxProperty gets four
   * dedicated passes and every other table goes through insertRows.
   */
  private void processTables() throws Exception {
    ReferenceTableMap.TableHandler tableHandler = new ReferenceTableMap.TableHandler() {
      @Override
      public void handleTable(Table table) throws Exception {
        _logger.journal("process table:" + table.getName());
        // The four property passes run in sequence on one worker, in this order.
        if ("mxProperty".equals(table.getName())) {
          insertPropertyRows1(table);
          insertPropertyRows2(table);
          insertPropertyRows3(table);
          insertPropertyRows4(table);
        } else insertRows(table);
      }
    };
    List<Table> tables = new ArrayList<>();
    for (Table table : _dbSchema.getTables()) {
      // Besides the schema's own skip rule, mxTempOid and every table whose name starts with
      // lxTempSet, lxOid, lxHist or mxFileAux are left out.
      if (_dbSchema.skipTable(table) == false && !table.getName().equals("mxTempOid") && !table.getName().startsWith("lxTempSet") && !table.getName().startsWith("lxOid") && !table.getName().startsWith("lxHist") && !table.getName().startsWith("mxFileAux")) {
        tables.add(table);
      }
    }
    // With auto-commit off, the explicit per-batch commits on _conn decide when rows become
    // durable. Auto-commit is restored after the workers finish.
    _conn.setAutoCommit(false);
    _context.printTraceStart("TIM", "process tables");
    // One frame context is created per worker count given to TableProcessor. getThreadContext
    // throws once a thread asks for a context after all four are taken.
    int threadNum = 4;
    for (int i = 0; i < threadNum; i++) {
      _availableContext.add(_context.getFrameContext("MigrationPool" + i));
    }
    new TableProcessor(threadNum).process(tables, tableHandler);
    // Runs after TableProcessor.process returns, closing every per-thread read and write
    // connection.
    freeThreadObjects();
    _conn.setAutoCommit(true);
    _context.printTraceEnd("TIM", "process tables");
  }

  /**
   * Debug dump of _preMappedOids: each table name, then every oid pair cached for it.
   */
  private void showPreMappedOids() {
    Iterator iterator1 = _preMappedOids.keySet().iterator();
    while (iterator1.hasNext()) {
      String tableName = (String) iterator1.next();
      _logger.journal("[" + tableName + "]");
      Map<Integer, Integer> hash = _preMappedOids.get(tableName);
      Iterator iterator2 = hash.keySet().iterator();
      while (iterator2.hasNext()) {
        Integer oid = (Integer) iterator2.next();
        _logger.journal("(" + oid + "," + hash.get(oid) + ")");
      }
    }
  }

  /**
   * Creates the mapping table and seeds it with identity rows: one per tenant oid in the admin
   * vault, then cOidNothing and cOidInvalid for the admin vault and for each vault. The driver
   * name is compared, trimmed and ignoring case, with one fixed driver name, and the result is
   * passed to MigrationOidMapTable.
   */
  private MigrationOidMapTable createMappingTable() throws Exception {
    String driverName = _conn.getMetaData().getDriverName();
    boolean isNuoDB = false;
    if (driverName != null && driverName.trim().equalsIgnoreCase("NuoDB JDBC Driver")) {
      isNuoDB = true;
    }
    MigrationOidMapTable oidTable = new MigrationOidMapTable(_conn, _context, _tenant, isNuoDB);
    MigrationOidMapTable.InsertHelper helper = null;
    try {
      helper = oidTable.getInsertHelper();
      for (Integer tenantOid : getTenantOids()) {
        helper.insertRow(tenantOid, tenantOid, (int) DBSchemaUtils.ADMIN_VAULT.getOid(), DBSchemaUtils.cOidNothing, null);
      }
      addOidMapRowForAllVaults(helper, DBSchemaUtils.cOidNothing);
      addOidMapRowForAllVaults(helper, DBSchemaUtils.cOidInvalid);
    } finally {
      // The insert helper is closed even when an insert throws.
      DBSchemaUtils.safeClose(helper);
    }
    return oidTable;
  }

  /**
   * Parses one tenant oid per output line. split drops trailing empty strings, so a final newline
   * adds no entry, but any other blank or non-numeric line makes parseInt throw.
   */
  private List<Integer> getTenantOids() throws Exception {
    List<Integer> tenantOids = new ArrayList<Integer>();
    String result = MQLCommand.exec(_context, "list tenant select oid dump", new String[0]);
    String[] oids = result.split("\n");
    for (String tenantOid : oids) {
      tenantOids.add(Integer.parseInt(tenantOid.trim()));
    }
    return tenantOids;
  }

  /**
   * Writes an identity row for the oid in the admin vault and in each vault from _vaults, always
   * in the admin vault's oid column slot order used by createMappingTable.
   */
  private void addOidMapRowForAllVaults(MigrationOidMapTable.InsertHelper helper, int oid) throws Exception {
    helper.insertRow(oid, oid, (int) DBSchemaUtils.ADMIN_VAULT.getOid(), DBSchemaUtils.cOidNothing, null);
    for (VaultInfo vault : _vaults) {
      helper.insertRow(oid, oid, (int) vault.getOid(), DBSchemaUtils.cOidNothing, null);
    }
  }

  /**
   * Loads the tenant-owned mxOid rows and resolves their site matches, then commits the read work
   * on _conn and logs the count of mapped rows.
   */
  void loadExistingAdminOids() throws Exception {
    int rows;
    start("LoadBaseOIDs");
    rows = loadExistingTenantOids(MXOID_VAULTS, _dbSchema.MXOID_TABLE);
    _conn.commit();
    end("LoadBaseOIDs Rows: count " + Integer.toString(rows));
  }

  /**
   * Caches every tenant-owned mxOid row whose kind resolves as mapped to itself. No search is
   * done; rows without a kind are skipped.
   */
  int loadExistingTenantLatticeOids(VaultPair sv, Table table) throws Exception {
    String where = String.format("%s != %s", table.getTenantColumn(), DBSchemaUtils.cOidNothing);
    String sql = DBSchemaUtils.buildSelectAllSql(table, sv.getToVault(), where);
    _context.printTrace("SQL", sql);
    int rowsLoaded = 0;
    TableDataSelector tds = null;
    try {
      tds = new TableDataSelector(_conn, sv.getToVault(), table, sql);
      for (TableData td : tds) {
        Integer kind = (Integer) td.getValueBySuffix("kind", 0);
        if (kind == null) continue;
        Table kindTable = _dbSchema.findTableByKind(kind);
        Integer adminOid = (Integer) td.getOidValue(0);
        cacheMappedOid(sv.getFromVault(), kindTable, adminOid, adminOid);
        ++rowsLoaded;
      }
    } finally {
      DBSchemaUtils.safeClose(tds);
    }
    return rowsLoaded;
  }

  /**
   * Groups the tenant-owned mxOid rows by the table their kind resolves to, orders those tables,
   * and asks loadEquivalentRows to match each group against the site objects. It returns the total
   * number of matched rows.
   */
  int loadExistingTenantOids(VaultPair sv, Table table) throws Exception {
    String where = String.format("%s != %s", table.getTenantColumn(), DBSchemaUtils.cOidNothing);
    String sql = DBSchemaUtils.buildSelectAllSql(table, sv.getToVault(), where);
    _context.printTrace("SQL", sql);
    int rowsLoaded = 0;
    TableDataSelector tds = null;
    try {
      tds = new TableDataSelector(_conn, sv.getToVault(), table, sql);
      Map<Table, List<Integer>> adminOidsByTable = new HashMap<Table, List<Integer>>();
      List<Table> tablesInOrderFromOutputToInput = new ArrayList<Table>();
      Table formatTable = null;
      Table partTable = null;
      for (TableData td : tds) {
        Integer kind = (Integer) td.getValueBySuffix("kind", 0);
        // Rows with no kind, or with kind -1 or 111, are left out of the grouping.
        if (kind == null || kind == -1 || kind == 111) continue;
        Table kindTable = _dbSchema.findTableByKind(kind);
        // The tables for kinds 9 and 25 are remembered so they can be moved to the end of the
        // order later.
        if (kind == 9) formatTable = kindTable;
        if (kind == 25) partTable = kindTable;
        // A kind with no table aborts the whole load with a MatrixException.
        if (kindTable == null) {
          throw new MatrixException("Cannot resolve table for kind = " + kind.toString());
        }
        Integer adminOid = (Integer) td.getOidValue(0);
        List<Integer> oids = adminOidsByTable.get(kindTable);
        if (oids == null) {
          oids = new ArrayList<Integer>();
          adminOidsByTable.put(kindTable, oids);
          // Records each table once, in the order its first row appears.
          tablesInOrderFromOutputToInput.add(kindTable);
        }
        oids.add(adminOid);
      }
      // handleTable appends the tables in the walker's insert-safe order. Because the selector
      // shares _preMappedOids, matches cached for earlier tables are available when later tables
      // are matched.
      new MigrationReferenceTableMap(_dbSchema, tablesInOrderFromOutputToInput).walkTablesInInsertSafeOrder(tablesInOrderFromOutputToInput, new MigrationReferenceTableMap.TableHandler() {
        @Override
        public void handleTable(Table table) throws Exception {
          _oidsToReviewByTableOrderedList.add(table);
        }
      });
      // The kind 9 table is moved to the end, then the kind 25 table after it, so kind 25 is
      // matched last. For example, the order [A, K25, K9, B] becomes [A, B, K9, K25].
      if (formatTable != null) {
        _oidsToReviewByTableOrderedList.remove(formatTable);
        _oidsToReviewByTableOrderedList.add(formatTable);
      }
      if (partTable != null) {
        _oidsToReviewByTableOrderedList.remove(partTable);
        _oidsToReviewByTableOrderedList.add(partTable);
      }
      for (Table kindTable : _oidsToReviewByTableOrderedList) {
        rowsLoaded += loadEquivalentRows(sv, kindTable, adminOidsByTable.get(kindTable));
      }
      // Cleared so the next call starts with an empty order list.
      _oidsToReviewByTableOrderedList.clear();
    } finally {
      DBSchemaUtils.safeClose(tds);
    }
    return rowsLoaded;
  }

  /**
   * Matches the given tenant oids of one table to site objects through a GlobalOidSelector
   * subclass, caches each match and returns the number of matches. The counter is an AtomicInteger
   * because the anonymous class can only change a final local through its methods.
   */
  int loadEquivalentRows(VaultPair sv, final Table table, List<Integer> oidsForTable) throws Exception {
    AtomicInteger rowsLoaded = new AtomicInteger();
    try {
      // The same endpoint serves both vault sides, so both lookups go through _conn.
      GlobalOidSelector gos = new GlobalOidSelector(_endpoint, sv.getToVault(), _endpoint, sv.getFromVault(), _preMappedOids, _dbSchema, _logger) {
        @Override
        public void logSql(String sql) throws MatrixException {
          _context.printTrace("SQL", "fetching: " + sql);
        }

        @Override
        public void handleMatchingRow(TableData admin1, TableData admin2) throws Exception {
          Integer admin1Oid = (Integer) admin1.getOidValue(0);
          Integer admin2Oid = (Integer) admin2.getOidValue(0);
          // A match is stored in the table's map under the from-vault's name, and also in
          // _allMappedAdminOids when the table is of type ADMIN.
          cacheMappedOid(sv.getFromVault(), table, admin1Oid, admin2Oid);
          rowsLoaded.incrementAndGet();
        }

        @Override
        public void recordOidPair(TableData admin1, TableData admin2) throws Exception {
          Integer admin1Oid = (Integer) admin1.getOidValue(0);
          Integer admin2Oid = (Integer) admin2.getOidValue(0);
          // Pairs land in one map shared by every table, with later pairs for the same oid
          // replacing earlier ones.
          _adminOidsPairs.put(admin1Oid, admin2Oid);
        }

        @Override
        public Integer getGlobalOidFromCachedMap(Integer tenantOid) {
          // Oid 1 always resolves to itself; any other oid gives its recorded pair, or null when
          // none was recorded.
          if (tenantOid == 1) return 1;
          return _adminOidsPairs.get(tenantOid);
        }
      };
      start("LoadBaseOIDs-" + table.getName());
      Table oidTable = _dbSchema.findOidTable(sv.getToVault());
      _logger.journal("compute merge on table - " + table.getName());
      gos.findGlobalOIDsByName(table, oidTable, oidsForTable);
    } finally {
      // Logged in finally so the timer is closed even when matching throws, reporting the matches
      // counted so far.
      end("LoadBaseOIDs-" + table.getName() + " Rows: count " + Integer.toString(rowsLoaded.get()));
    }
    return rowsLoaded.get();
  }

  /**
   * Each getter reads the field when it is called, so the endpoint can be built during field
   * initialization and still see the schema, vaults and tenant that migrate assigns later.
   */
  ConnectionEndpoint newConnectionEndpoint() {
    return new ConnectionEndpoint() {
      @Override
      public DBSchemaUtils getDBSchema() {
        return _dbSchema;
      }

      @Override
      public Connection getConnection() {
        return _conn;
      }

      @Override
      public TenantInfo getTenant() {
        return _tenant;
      }

      @Override
      public List<VaultInfo> getVaults() {
        return _vaults;
      }

      @Override
      public boolean skipTable(Table table) {
        return _dbSchema.skipTable(table);
      }
    };
  }

  /**
   * Caches one oid pair. A second pair for the same from-oid in the same table replaces the first.
   * ADMIN tables are also recorded in the flat map that getMappedOid reads.
   */
  private void cacheMappedOid(VaultInfo fromVault, Table table, int fromVaultOid, int toVaultOid) {
    String tableName = fromVault.getTableName(table);
    Map<Integer, Integer> hash = _preMappedOids.get(tableName);
    if (hash == null) {
      hash = new HashMap<Integer, Integer>();
      _preMappedOids.put(tableName, hash);
    }
    hash.put(fromVaultOid, toVaultOid);
    if (table.getType() == TableType.ADMIN) {
      _allMappedAdminOids.put(fromVaultOid, toVaultOid);
    }
  }

  /**
   * True when the column references mxStore, mxLocation or mxLattice, or is itself named mxStore.
   * The copy loops write such columns without remapping.
   */
  public static boolean isReferencingSystemTable(Column column) {
    String refTabName = column.getRefTable();
    if ("mxStore".equals(refTabName) || "mxLocation".equals(refTabName) || "mxLattice".equals(refTabName) || "mxStore".equals(column.getName())) {
      return true;
    }
    return false;
  }

  /**
   * Columns named mxTenant or lxTenant are copied as-is and never remapped.
   */
  public static boolean isTenantColumn(Column column) {
    if (column.getName().equals("mxTenant")) return true;
    if (column.getName().equals("lxTenant")) return true;
    return false;
  }

  /**
   * Matches only the exact, case-sensitive name "MxTenant".
   */
  public static boolean isTenantTable(Table table) {
    return "MxTenant".equals(table.getName());
  }

  /**
   * Copies one table into its TEMP_ mirror on the current worker's own context and connections.
   * LATTICE tables are copied for every vault and ADMIN tables for the admin vaults; any other
   * type is skipped. Reference columns are rewritten through getMappedOid along the way.
   */
  private void insertRows(Table table) throws Exception {
    Context localContext = getThreadContext();
    Connection localConn = getThreadReadConn();
    Connection localConnInsert = getThreadWriteConn();
    int fldOffset = 0;
    List<VaultInfo> vaults;
    switch (table.getType()) {
      case LATTICE:
        vaults = _vaults;
        break;
      case ADMIN:
        vaults = DBSchemaUtils.ADMIN_VAULTS;
        break;
      default:
        return;
    }
    for (VaultInfo vault : vaults) {
      localContext.printTraceStart("TIM", "inserting rows in table:" + vault.getTableName(table));
      StringBuffer buf = new StringBuffer();
      buf.append(String.format("select * from  %s", vault.getTableName(table)));
      StringBuffer sb = new StringBuffer();
      // Tenant-enabled tables keep only rows whose tenant column differs from cOidNothing.
      if (table.isTenantEnabled()) {
        sb.append(String.format(" where %s!=%s", table.getTenantColumn(), DBSchemaUtils.cOidNothing));
      } else {
        boolean firstone = true;
        // Without a tenant column, the filter comes from a column that references a tenant-enabled
        // table other than a system table.
        for (Column col : table.getColumn()) {
          Table tenantEnabledTable = _dbSchema.findTenantEnabledTable(table, col.getName());
          if (tenantEnabledTable != null) {
            if (isReferencingSystemTable(col)) continue;
            // Only the first qualifying column contributes. Column C referencing table T yields "
            // where (C in (select refcol from <vault T> where tenantcol != nothing) or C in
            // (1,0))".
            if (firstone) {
              if (firstone == false) sb.append(" and");
              else sb.append(" where");
              sb.append(" (" + col.getName() + " in (select " + col.getRefColumn() + " from " + vault.getTableName(tenantEnabledTable) + " where " + tenantEnabledTable.getTenantColumn() + " != " + DBSchemaUtils.cOidNothing + ")");
              sb.append(" or " + col.getName() + " in (1,0))");
              firstone = false;
            }
          }
        }
      }
      String sqlSelect = "";
      // The filter built above is applied only to ADMIN tables; LATTICE tables are read in full.
      if (table.getType() == TableType.ADMIN) sqlSelect = buf.toString() + sb.toString();
      else sqlSelect = buf.toString();
      String sqlInsert = buildInsertSqlForMirrorTable(table, vault);
      List<Integer> columnIndexes = new ArrayList<Integer>();
      int colInsides = 1;
      boolean containsLattices = false;
      // Collects the 1-based positions of reference columns that are neither tenant nor system
      // references. The scan stops at the first column referencing a LATTICE table, which sets
      // containsLattices. For an oid table only column 1 is checked. rs.getInt reads these by
      // position, so the select * column order must match table.getColumn().
      if (!_dbSchema.isOidTable(table)) {
        for (Column col : table.getColumn()) {
          Table refTableIsLattice = _dbSchema.findTableByName(col.getRefTable());
          if (refTableIsLattice != null && refTableIsLattice.getType() == TableType.LATTICE) {
            containsLattices = true;
            break;
          }
          if (col.getRefTable() != null && !isTenantColumn(col) && !isReferencingSystemTable(col)) {
            columnIndexes.add(colInsides);
          }
          colInsides++;
        }
      } else {
        columnIndexes.add(1);
      }
      // Holds the referenced table for each column, parallel to the column list and indexed by
      // fldOffset - 1 in the copy loop.
      List<Table> tables = new ArrayList<Table>();
      for (Column col : table.getColumn()) {
        tables.add(_dbSchema.findTableByName(col.getRefTable()));
      }
      try (PreparedStatement preparedStatement = localConn.prepareStatement(sqlSelect)) {
        try (PreparedStatement preparedStatementInsert = localConnInsert.prepareStatement(sqlInsert)) {
          try (ResultSet rs = preparedStatement.executeQuery()) {
            localContext.printTrace("SQL", sqlSelect);
            localContext.printTrace("SQL", sqlInsert);
            int rowCounter = 0;
            while (rs.next()) {
              boolean continueTranslation = true;
              // ADMIN rows without lattice references are copied only if some checked reference
              // holds an oid that is neither invalid nor nothing and maps to itself. With values 7
              // and 900, where 7 maps to 42 and 900 is unmapped, the 900 keeps the row. A row
              // whose references all have site versions, or that has no checked columns, is
              // skipped.
              if (table.getType() == TableType.ADMIN && !containsLattices) {
                continueTranslation = false;
                for (Integer ind : columnIndexes) {
                  // getInt returns 0 for NULL, so NULL references are passed over by the wasNull
                  // check instead of being tested as oid 0.
                  Integer oid = rs.getInt(ind);
                  if (rs.wasNull()) continue;
                  Integer mappedOid = getMappedOid(oid, 1);
                  if (oid != DBSchemaUtils.cOidInvalid && oid != DBSchemaUtils.cOidNothing && mappedOid != null && mappedOid.intValue() == oid.intValue()) {
                    continueTranslation = true;
                  }
                }
              }
              if (continueTranslation) {
                fldOffset = 1;
                Object value = null;
                for (Column col : table.getColumn()) {
                  value = getColumnData(rs, col);
                  if (rs.wasNull()) value = null;
                  // Non-null reference columns go through getMappedOid, with FAKETENANTOID for
                  // lattice targets, which leaves them unchanged, and cOidNothing for other
                  // targets.
                  if (value != null && col.getRefTable() != null && !isReferencingSystemTable(col) && !isTenantColumn(col)) {
                    Table tn = tables.get(fldOffset - 1);
                    long siteTenant = DBSchemaUtils.cOidNothing;
                    if (tn.getType() == TableType.LATTICE) {
                      siteTenant = (long) FAKETENANTOID;
                    }
                    setFieldByColumn(preparedStatementInsert, fldOffset, col, getMappedOid((Integer) value, siteTenant), null);
                  } else if (isDOVIOVColumn(col)) {
                    setFieldByColumn(preparedStatementInsert, fldOffset, col, (Integer) 1, null);
                  } else {
                    setFieldByColumn(preparedStatementInsert, fldOffset, col, value, null);
                  }
                  fldOffset++;
                }
                ++rowCounter;
                preparedStatementInsert.addBatch();
                // Each full batch is committed on this thread's write connection only.
                if (rowCounter == BATCH_SIZE) {
                  preparedStatementInsert.executeBatch();
                  localConnInsert.commit();
                  rowCounter = 0;
                }
              }
            }
            if (rowCounter > 0) {
              preparedStatementInsert.executeBatch();
              localConnInsert.commit();
            }
          }
        }
      }
    }
    // Final commit on the write connection after every vault has been copied.
    localConnInsert.commit();
  }

  private boolean isDOVIOVColumn(Column column) {
    if (column.getName().equals("lxDOV")) {
      return true;
    }
    if (column.getName().equals("lxIOV")) {
      return true;
    }
    return false;
  }

  /**
   * Copies tenant-owned mxProperty rows from the shared connection, keeping a row only when its
   * first-column oid maps to itself. Names in the inclusion list are skipped here because
   * insertPropertyRows2 copies those.
   */
  private void insertPropertyRows1(Table table) throws Exception {
    Map<String, Boolean> acceptablePropertyName = getInclusionPropertyNameList();
    List<VaultInfo> vaults;
    switch (table.getType()) {
      case ADMIN:
        vaults = DBSchemaUtils.ADMIN_VAULTS;
        break;
      case LATTICE:
        vaults = _vaults;
        break;
      default:
        return;
    }
    for (VaultInfo vault : vaults) {
      _context.printTraceStart("TIM", "inserting rows in table:" + vault.getTableName(table));
      StringBuffer buf = new StringBuffer();
      // The where clause is built first and appended to the select prefix, giving "select * from
      // <table> where <tenant>!=<nothing>".
      buf.append(String.format(" where %s!=%s", table.getTenantColumn(), DBSchemaUtils.cOidNothing));
      StringBuffer sb = new StringBuffer();
      sb.append(String.format("select * from  %s", vault.getTableName(table)));
      String sqlSelect = sb.toString() + buf.toString();
      String sqlInsert = buildInsertSqlForMirrorTable(table, vault);
      try (PreparedStatement preparedStatement = _sharedConn.prepareStatement(sqlSelect)) {
        try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert)) {
          try (ResultSet rs = preparedStatement.executeQuery()) {
            _context.printTrace("SQL", sqlSelect);
            _context.printTrace("SQL", sqlInsert);
            int fldOffset = 0;
            int rowCounter = 0;
            while (rs.next()) {
              boolean continueTranslation = false;
              Integer oid = rs.getInt(1);
              Integer mappedOid = getMappedOid(oid, 1);
              // Keeps the row only when its owner oid is neither invalid nor nothing and
              // getMappedOid returns it unchanged, that is, when the owner has no different site
              // version.
              if (oid != DBSchemaUtils.cOidInvalid && oid != DBSchemaUtils.cOidNothing && mappedOid.intValue() == oid.intValue()) continueTranslation = true;
              if (continueTranslation) {
                fldOffset = 1;
                Object value = null;
                String name = rs.getString("mxName");
                // Only names absent from the inclusion list are copied in this pass.
                if (acceptablePropertyName.get(name) == null) {
                  for (Column col : table.getColumn()) {
                    value = getColumnData(rs, col);
                    if (rs.wasNull()) value = null;
                    if (value != null && col.getRefTable() != null && !isReferencingSystemTable(col) && !isTenantColumn(col)) {
                      Table tn = _dbSchema.findTableByName(col.getRefTable());
                      long siteTenant = DBSchemaUtils.cOidNothing;
                      if (tn.getType() == TableType.LATTICE) {
                        siteTenant = (long) FAKETENANTOID;
                      }
                      setFieldByColumn(preparedStatementInsert, fldOffset, col, getMappedOid((Integer) value, siteTenant), null);
                    } else {
                      setFieldByColumn(preparedStatementInsert, fldOffset, col, value, null);
                    }
                    fldOffset++;
                  }
                  ++rowCounter;
                  preparedStatementInsert.addBatch();
                  if (rowCounter == BATCH_SIZE) {
                    preparedStatementInsert.executeBatch();
                    _conn.commit();
                    rowCounter = 0;
                  }
                }
              }
            }
            if (rowCounter > 0) {
              preparedStatementInsert.executeBatch();
              _conn.commit();
            }
          }
        }
      }
    }
    _conn.commit();
  }

  /**
   * Copies every mxproperty row from the shared connection whose name is in the inclusion list,
   * skipping tenant 1 rows, into the admin vault's mirror table. Names are joined into a quoted IN
   * list, so names a and b give "in ('a','b')".
   */
  private void insertPropertyRows2(Table table) throws Exception {
    Map<String, Boolean> acceptablePropertyName = getInclusionPropertyNameList();
    StringBuffer buf = new StringBuffer();
    Iterator<String> iter = acceptablePropertyName.keySet().iterator();
    boolean firstTime = true;
    while (iter.hasNext()) {
      if (firstTime == true) {
        firstTime = false;
      } else {
        buf.append(",");
      }
      buf.append("'" + iter.next() + "'");
    }
    String sqlSelect = String.format("select * from mxproperty where mxname in (%s)", buf.toString());
    String sqlInsert = buildInsertSqlForMirrorTable(table, DBSchemaUtils.ADMIN_VAULT);
    try (PreparedStatement preparedStatement = _sharedConn.prepareStatement(sqlSelect)) {
      try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert)) {
        try (ResultSet rs = preparedStatement.executeQuery()) {
          _context.printTrace("SQL", sqlSelect);
          _context.printTrace("SQL", sqlInsert);
          int fldOffset = 0;
          while (rs.next()) {
            fldOffset = 1;
            Object value = null;
            Integer tenant = rs.getInt("mxTenant");
            // A NULL tenant reads as 0 and is therefore copied.
            if (tenant != 1) {
              for (Column col : table.getColumn()) {
                value = getColumnData(rs, col);
                if (rs.wasNull()) value = null;
                if (value != null && col.getRefTable() != null && !isReferencingSystemTable(col) && !isTenantColumn(col)) {
                  Table tn = _dbSchema.findTableByName(col.getRefTable());
                  long siteTenant = DBSchemaUtils.cOidNothing;
                  if (tn.getType() == TableType.LATTICE) {
                    siteTenant = (long) FAKETENANTOID;
                  }
                  setFieldByColumn(preparedStatementInsert, fldOffset, col, getMappedOid((Integer) value, siteTenant), null);
                } else {
                  setFieldByColumn(preparedStatementInsert, fldOffset, col, value, null);
                }
                fldOffset++;
              }
              preparedStatementInsert.addBatch();
            }
            // Executes and commits after every result row, including rows skipped by the tenant
            // test.
            preparedStatementInsert.executeBatch();
            _conn.commit();
          }
        }
      }
    }
    _conn.commit();
  }

  /**
   * For each object named in the admin inclusion XML, copies the properties of non-site objects
   * with that name, except property names the tenant 1 object of the same name already has. If the
   * site object has a and the tenant object has a and b, only b is copied. It reads and writes
   * through _conn.
   */
  private void insertPropertyRows3(Table table) throws Exception {
    Map<String, Map<String, Boolean>> mxAdminMap = getInclusionAdminObjectList();
    Iterator<?> ite1 = mxAdminMap.keySet().iterator();
    while (ite1.hasNext()) {
      String _tableName = (String) ite1.next();
      Map<String, Boolean> mxpropertyNames = mxAdminMap.get(_tableName);
      Iterator<?> ite2 = mxpropertyNames.keySet().iterator();
      while (ite2.hasNext()) {
        String _mxpropertyValue = (String) ite2.next();
        // Collects the property names already present on the tenant 1 object of this name in the
        // given table.
        String sqlSelect2_0 = String.format("select mxname from mxproperty where mxoid in (select mxoid from %s where mxname='%s' and mxtenant=1)", _tableName, _mxpropertyValue);
        Map<String, Boolean> notNeededNames = new HashMap<String, Boolean>();
        try (Statement statement = _conn.createStatement()) {
          _context.printTrace("SQL", sqlSelect2_0);
          try (ResultSet rs = statement.executeQuery(sqlSelect2_0)) {
            while (rs.next()) {
              String name = rs.getString("mxName");
              notNeededNames.put(name, true);
            }
          }
        }
        String sqlSelect2 = String.format("select * from mxproperty where mxoid in (select mxoid from %s where mxname='%s' and mxtenant!=1)", _tableName, _mxpropertyValue);
        try (Statement statement = _conn.createStatement()) {
          _context.printTrace("SQL", sqlSelect2);
          try (ResultSet rs = statement.executeQuery(sqlSelect2)) {
            String sqlInsert1 = buildInsertSqlForMirrorTable(table, DBSchemaUtils.ADMIN_VAULT);
            try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert1)) {
              _context.printTrace("SQL", sqlInsert1);
              int fldOffset = 0;
              while (rs.next()) {
                fldOffset = 1;
                Object value = null;
                String name = rs.getString("mxName");
                // Skips property names found on the site object; all others are bound and remapped
                // like the other passes.
                if (notNeededNames.get(name) == null) {
                  for (Column col : table.getColumn()) {
                    value = getColumnData(rs, col);
                    if (rs.wasNull()) value = null;
                    if (value != null && col.getRefTable() != null && !isReferencingSystemTable(col) && !isTenantColumn(col)) {
                      Table tn = _dbSchema.findTableByName(col.getRefTable());
                      long siteTenant = DBSchemaUtils.cOidNothing;
                      if (tn.getType() == TableType.LATTICE) {
                        siteTenant = (long) FAKETENANTOID;
                      }
                      setFieldByColumn(preparedStatementInsert, fldOffset, col, getMappedOid((Integer) value, siteTenant), null);
                    } else {
                      setFieldByColumn(preparedStatementInsert, fldOffset, col, value, null);
                    }
                    fldOffset++;
                  }
                  preparedStatementInsert.addBatch();
                }
              }
              // One batch per object name, executed and committed before the next name.
              preparedStatementInsert.executeBatch();
              _conn.commit();
            }
          }
        }
      }
    }
    _conn.commit();
  }

  /**
   * For each customized mxexpression and mxmenu object outside tenant 1, adds two rows to
   * TEMP_mxProperty: one carrying the expression text or the menu's mxString3, and one carrying
   * this run's timestamp. The insert fills positions 1, 2, 8 and 9 with oid, name, value and
   * tenant, and the rest are fixed literals.
   */
  private void insertPropertyRows4(Table table) throws Exception {
    SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
    TimeZone ivTZ = TimeZone.getTimeZone("GMT");
    dateFormatter.setTimeZone(ivTZ);
    // One GMT timestamp in the form yyyy/MM/dd@HH:mm:ss:z is shared by every row written in this
    // call.
    String date1 = dateFormatter.format(new Date());
    Map<String, Boolean> mxpropertyName = getCustomizedList("mxexpression");
    Iterator<String> iter = mxpropertyName.keySet().iterator();
    StringBuffer buf = new StringBuffer();
    while (iter.hasNext()) {
      if (buf.length() > 0) {
        buf.append(",");
      }
      buf.append("'" + iter.next() + "'");
    }
    String sqlSelect = String.format("select * from mxexpression where mxname in (%s) and mxtenant!=1", buf.toString());
    String TempTableName2 = "TEMP_" + table.getName();
    String sqlInsert = String.format("insert into %s values (?,?,1,1,83,0,4,?,?)", TempTableName2);
    try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert)) {
      try (Statement statement = _conn.createStatement()) {
        try (ResultSet rs = statement.executeQuery(sqlSelect)) {
          _context.printTrace("SQL", sqlSelect);
          _context.printTrace("SQL", sqlInsert);
          while (rs.next()) {
            Integer oid = rs.getInt("mxoid");
            Integer tenant = rs.getInt("mxTenant");
            String mxText = rs.getString("mxText");
            // The tenant passed is cOidNothing, which getMappedOid remaps only if it equals 1.
            Integer mappedOid = getMappedOid(oid, DBSchemaUtils.cOidNothing);
            preparedStatementInsert.setLong(1, mappedOid);
            preparedStatementInsert.setString(2, "%tenantExpressionValue");
            preparedStatementInsert.setString(3, mxText);
            preparedStatementInsert.setLong(4, tenant);
            preparedStatementInsert.addBatch();
            preparedStatementInsert.setLong(1, mappedOid);
            preparedStatementInsert.setString(2, "%tenantModDate");
            preparedStatementInsert.setString(3, date1);
            preparedStatementInsert.setLong(4, tenant);
            preparedStatementInsert.addBatch();
          }
          // All expression rows go out in a single batch, with no intermediate commits.
          preparedStatementInsert.executeBatch();
        }
      }
    }
    // Second pass, the same as the first but for mxmenu, with the href taken from mxString3 and
    // the fixed literals in the values list changed.
    mxpropertyName = getCustomizedList("mxmenu");
    iter = mxpropertyName.keySet().iterator();
    buf = new StringBuffer();
    while (iter.hasNext()) {
      if (buf.length() > 0) {
        buf.append(",");
      }
      buf.append("'" + iter.next() + "'");
    }
    sqlSelect = String.format("select * from mxmenu where mxname in (%s) and mxtenant!=1", buf.toString());
    String TempTableName = "TEMP_" + table.getName();
    sqlInsert = String.format("insert into %s values (?,?,1,1,75,0,4,?,?)", TempTableName);
    try (PreparedStatement preparedStatementInsert = _conn.prepareStatement(sqlInsert)) {
      try (Statement statement = _conn.createStatement()) {
        try (ResultSet rs = statement.executeQuery(sqlSelect)) {
          _context.printTrace("SQL", sqlSelect);
          _context.printTrace("SQL", sqlInsert);
          while (rs.next()) {
            Integer oid = rs.getInt("mxoid");
            Integer tenant = rs.getInt("mxTenant");
            String mxText = rs.getString("mxString3");
            Integer mappedOid = getMappedOid(oid, DBSchemaUtils.cOidNothing);
            preparedStatementInsert.setLong(1, mappedOid);
            preparedStatementInsert.setString(2, "%tenantMenuCommandHref");
            preparedStatementInsert.setString(3, mxText);
            preparedStatementInsert.setLong(4, tenant);
            preparedStatementInsert.addBatch();
            preparedStatementInsert.setLong(1, mappedOid);
            preparedStatementInsert.setString(2, "%tenantModDate");
            preparedStatementInsert.setString(3, date1);
            preparedStatementInsert.setLong(4, tenant);
            preparedStatementInsert.addBatch();
          }
          preparedStatementInsert.executeBatch();
        }
      }
    }
    // The one commit covers both passes.
    _conn.commit();
  }

  /**
   * On first use, parses the inclusion XML into a map: each root child's tableName attribute
   * becomes a key, and the texts of its children become the set of object names under that key.
   * Later calls return the cached map.
   */
  private Map<String, Map<String, Boolean>> getInclusionAdminObjectList() throws Exception {
    if (_inclusionAdmin == null) {
      _inclusionAdmin = new HashMap<String, Map<String, Boolean>>();
      InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("migrationPropertyAdminInclusions.xml");
      SAXBuilder builder = new SAXBuilder();
      Document document = null;
      document = builder.build(inputStream);
      for (int i = 0; i < document.getRootElement().getChildren().size(); i++) {
        Element element = (Element) document.getRootElement().getChildren().get(i);
        Map<String, Boolean> value = new HashMap<String, Boolean>();
        _inclusionAdmin.put(element.getAttribute("tableName").getValue(), value);
        List piList = element.getChildren();
        for (int j = 0; j < piList.size(); j++) {
          Element ele = (Element) piList.get(j);
          value.put(ele.getText(), true);
        }
      }
    }
    return _inclusionAdmin;
  }

  /**
   * Parsed once; the entries are stored in _customizedAdmin and read back from it by key.
   */
  private Map<String, Boolean> getCustomizedList(String key) throws Exception {
    // Unlike the other loaders it returns one entry, so a key with no matching tableName element
    // yields null.
    if (_customizedAdmin == null) {
      _customizedAdmin = new HashMap<String, Map<String, Boolean>>();
      InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("migrationCustomization.xml");
      SAXBuilder builder = new SAXBuilder();
      Document document = null;
      document = builder.build(inputStream);
      for (int i = 0; i < document.getRootElement().getChildren().size(); i++) {
        Element element = (Element) document.getRootElement().getChildren().get(i);
        Map<String, Boolean> value = new HashMap<String, Boolean>();
        _customizedAdmin.put(element.getAttribute("tableName").getValue(), value);
        List piList = element.getChildren();
        for (int j = 0; j < piList.size(); j++) {
          Element ele = (Element) piList.get(j);
          value.put(ele.getText(), true);
        }
      }
    }
    return _customizedAdmin.get(key);
  }

  /**
   * Flattens every second-level element's text into one name set, ignoring which group each name
   * came from.
   */
  private Map<String, Boolean> getInclusionPropertyNameList() throws Exception {
    if (_inclusionProperty == null) {
      _inclusionProperty = new HashMap<String, Boolean>();
      InputStream inputStream = this.getClass().getClassLoader().getResourceAsStream("migrationPropertyInclusions.xml");
      SAXBuilder builder = new SAXBuilder();
      Document document = null;
      document = builder.build(inputStream);
      for (int i = 0; i < document.getRootElement().getChildren().size(); i++) {
        Element element = (Element) document.getRootElement().getChildren().get(i);
        List piList = element.getChildren();
        for (int j = 0; j < piList.size(); j++) {
          Element ele = (Element) piList.get(j);
          _inclusionProperty.put(ele.getText(), true);
        }
      }
    }
    return _inclusionProperty;
  }

  /**
   * Builds a positional insert over all table columns. Columns A and B give "insert into
   * TEMP_<vault table name> (A,B) values (?,?)". A table with no columns makes deleteCharAt(-1)
   * throw.
   */
  public static String buildInsertSqlForMirrorTable(Table table, VaultInfo vault) {
    StringBuilder sbInsert = new StringBuilder();
    StringBuilder sbValues = new StringBuilder();
    for (Column col : table.getColumn()) {
      sbInsert.append(col.getName() + ",");
      sbValues.append("?,");
    }
    sbInsert.deleteCharAt(sbInsert.length() - 1);
    sbValues.deleteCharAt(sbValues.length() - 1);
    return String.format("insert into TEMP_%s (%s) values (%s)", vault.getTableName(table), sbInsert, sbValues);
  }

  /**
   * Binds one value by the column's type and logs a description into valuesLoaded. When the caller
   * passes null, the log goes to a local list that is discarded. It returns true whenever it does
   * not throw, and an unhandled type throws.
   */
  public static boolean setFieldByColumn(PreparedStatement preparedStatementInsert, int fldOffset, Column col, Object value, List<Object> valuesLoaded) throws Exception {
    boolean valueSet = true;
    if (valuesLoaded == null) valuesLoaded = new ArrayList<Object>();
    switch (col.getType()) {
      case INT:
        // INT values arrive as Integer and are bound with setLong after widening.
        if (value == null) {
          preparedStatementInsert.setNull(fldOffset, Types.INTEGER);
          valuesLoaded.add(value + " ===> NULL");
        } else {
          Integer data = (Integer) value;
          long ldata = data;
          preparedStatementInsert.setLong(fldOffset, ldata);
          valuesLoaded.add(value + " ===> " + ldata);
        }
        break;
      case STRING:
        String str = (String) value;
        // A null and an empty string are both written as "", never as SQL NULL.
        if (str == null || str.isEmpty()) {
          preparedStatementInsert.setString(fldOffset, "");
          valuesLoaded.add("");
        } else {
          preparedStatementInsert.setString(fldOffset, str);
          valuesLoaded.add(str);
        }
        break;
      case DATE:
        Timestamp ts = (Timestamp) value;
        if (ts != null) {
          preparedStatementInsert.setTimestamp(fldOffset, ts);
          valuesLoaded.add(ts);
        } else {
          preparedStatementInsert.setNull(fldOffset, Types.TIMESTAMP);
          valuesLoaded.add(ts);
        }
        break;
      case DOUBLE:
        if (value == null) {
          preparedStatementInsert.setNull(fldOffset, Types.DOUBLE);
          valuesLoaded.add(value + " ===> NULL");
        } else {
          Double dval = (Double) value;
          preparedStatementInsert.setDouble(fldOffset, dval);
          valuesLoaded.add(dval);
        }
        break;
      case BOOLEAN:
        if (value == null) {
          // A null BOOLEAN is bound as a NULL of SQL type INTEGER.
          preparedStatementInsert.setNull(fldOffset, Types.INTEGER);
          valuesLoaded.add(value + " ===> NULL");
        } else {
          Boolean bval = (Boolean) value;
          preparedStatementInsert.setBoolean(fldOffset, bval);
          valuesLoaded.add(bval);
        }
        break;
      case BLOB:
      case BINARY:
        byte[] bytes = (byte[]) value;
        if (bytes != null) {
          preparedStatementInsert.setBytes(fldOffset, bytes);
          valuesLoaded.add("BLOB - bytes=" + bytes.length);
        } else {
          preparedStatementInsert.setNull(fldOffset, Types.BLOB);
          valuesLoaded.add("BLOB - NULL");
        }
        break;
      case CLOB:
        String strvalue = (String) value;
        if (strvalue != null) {
          // CLOB text is streamed through a reader with its character count.
          preparedStatementInsert.setCharacterStream(fldOffset, new StringReader(strvalue), strvalue.length());
          valuesLoaded.add("CLOB - len=" + strvalue.length());
        } else {
          preparedStatementInsert.setNull(fldOffset, Types.VARCHAR);
          valuesLoaded.add("CLOB - NULL");
        }
        break;
      default:
        throw new Exception("Missing handler for type: " + col.getType().toString());
    }
    return valueSet;
  }

  /**
   * Reads a column by name according to its declared type. Primitive getters return 0 or false for
   * NULL, so callers check wasNull afterwards. A type not listed here yields null.
   */
  public static Object getColumnData(ResultSet rs, Column col) throws SQLException {
    Object value = null;
    switch (col.getType()) {
      case BOOLEAN:
        value = rs.getBoolean(col.getName());
        break;
      case INT:
        value = rs.getInt(col.getName());
        break;
      case BINARY:
      case BLOB:
        value = rs.getBytes(col.getName());
        break;
      case DATE:
        value = rs.getTimestamp(col.getName());
        break;
      case DOUBLE:
        value = rs.getDouble(col.getName());
        break;
      case STRING:
        value = rs.getString(col.getName());
        break;
      case CLOB:
        value = rs.getString(col.getName());
    }
    return value;
  }

  /**
   * Returns the site oid only for a tenant 1 row whose oid is not null, 0 or 1 and has a mapping;
   * otherwise it returns the input. With 5000 mapped to 42, (5000, 1) gives 42, (5000, 1000) gives
   * 5000 and (7, 1) with 7 unmapped gives 7.
   */
  private Integer getMappedOid(Integer oidToMap, long tenantOfTableRow) throws Exception {
    Integer siteVersion = _allMappedAdminOids.get(oidToMap);
    if (oidToMap == null || oidToMap == 1 || oidToMap == 0 || tenantOfTableRow != 1L || siteVersion == null) {
      return oidToMap;
    }
    return siteVersion;
  }

  /**
   * Splits the command output on CR and LF, skipping empty tokens, and keeps the oids as trimmed
   * strings for getTenantSuffix to parse.
   */
  private List<String> getActiveTenantOids() throws Exception {
    List<String> ret = new ArrayList<String>();
    String command = "list tenant select oid dump";
    String result = MQLCommand.exec(_context, command, new String[0]);
    StringTokenizer st = new StringTokenizer(result, "\r\n");
    while (st.hasMoreTokens())
      ret.add(st.nextToken().trim());
    return ret;
  }

  synchronized Context getThreadContext() throws Exception {
    // Can't let any two threads do this concurrently
    Thread currentThread = Thread.currentThread();
    Context ctx = _threadContext.get(currentThread.getId());
    if (ctx == null) {
      // Give the current thread a DB context
      if (_availableContext.size() <= 0)
        throw new Exception("ran out of availableContext");
      // Once taken, a context stays with its thread and is never returned to the pool.
      ctx = _availableContext.remove(0);
      _threadContext.put(currentThread.getId(), ctx);
    }
    return ctx;
  }

  /**
   * Each thread only reads and writes its own id's entry in the concurrent map. Connection
   * creation itself is serialized through getJdbcConnection.
   */
  Connection getThreadReadConn() throws Exception {
    Thread currentThread = Thread.currentThread();
    Connection retConn = _threadReadConn.get(currentThread.getId());
    if (retConn == null) {
      retConn = getJdbcConnection(_context);
      retConn.setAutoCommit(false);
      _threadReadConn.put(currentThread.getId(), retConn);
    }
    return retConn;
  }

  /**
   * Kept apart from the read connection, so the commits made after each batch never touch the
   * transaction holding the open select.
   */
  Connection getThreadWriteConn() throws Exception {
    Thread currentThread = Thread.currentThread();
    Connection retConn = _threadWriteConn.get(currentThread.getId());
    if (retConn == null) {
      retConn = getJdbcConnection(_context);
      retConn.setAutoCommit(false);
      _threadWriteConn.put(currentThread.getId(), retConn);
    }
    return retConn;
  }

  /**
   * Static synchronized, so the lock is on the class and covers all instances.
   */
  synchronized static Connection getJdbcConnection(Context context) throws Exception {
    // Can't let any two threads do this concurrently
    return JPOSupport.getJdbcConnection(context);
  }

  /**
   * Closes every per-thread connection; the maps still hold the closed connections afterwards.
   */
  void freeThreadObjects() throws Exception {
    for (Connection con : _threadReadConn.values()) {
      DBSchemaUtils.safeClose(con);
    }
    for (Connection con : _threadWriteConn.values()) {
      DBSchemaUtils.safeClose(con);
    }
  }
}
