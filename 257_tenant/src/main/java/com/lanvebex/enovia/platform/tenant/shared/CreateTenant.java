package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.TableType;

import java.io.BufferedReader;
import java.io.StringReader;
import java.sql.BatchUpdateException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTransactionRollbackException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPO;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Holds the state for one run. Instance fields are filled step by step by _mxMain. The static
 * fields outlive the run and are seen by every instance in the same JVM.
 */
public class CreateTenant {

     /**
      * Rows are read through _readConn and written through _writeConn. Commits, rollbacks and
      * auto-commit changes are made only on the write connection.
      */
     private Connection _writeConn = null;
        private Connection _readConn = null;
        private Context _context = null;

        /**
         * Vaults whose lattice tables get oid maps and data rows. _skipvaults lists the vaults
         * whose records may be dropped when no oid map exists for them.
         */
        private List<VaultInfo> _vaults = null;                        
        private List<VaultInfo> _skipvaults = null;                        
        /**
         * Option parser built in the constructor and applied to the argument array in _mxMain.
         */
        private StdArgs argsSpec = null;
        /**
         * Built at most once per JVM, by the double-checked block in _mxMain. It supplies the
         * template table list, the oid tables and newOid().
         */
        private static SchemaDefinition _definition = null;
        
        // General arguments
        
        private String _tenantName;
                
        // Tenant OIDs are treated as lists to allow for multiple copies within the same migration
        private List<Integer> _tenantOid = new ArrayList<>();
        /**
         * One entry per copy, appended by createTenantObject in copy order. It is handed to the
         * column renderer for non-oid columns.
         */
        private List<String> _tenantUid = new ArrayList<>();
        /**
         * Partition number per copy. It is written into partition columns when the table has no
         * renderer.
         */
        private List<Integer> _tenantPartition = new ArrayList<>();
        
        /**
         * Upper-cased names of the TU_ tables found in the database, each mapped to true. A table
         * missing from the map is skipped with a verbose message instead of being queried.
         */
        private Map<String,Boolean> _existTables;
        
        // General environmental variables 
        
        private int _batchsize = 2000;
        /**
         * getEnvParams overwrites these three flags with environment values that default to true,
         * so the initializers here do not act as the run-time defaults.
         */
        private boolean _batchOid = false;  
        /**
         * When true, a full batch is only executed and the commit waits for the end of the table.
         * When false, every full batch is committed as it is executed.
         */
        private boolean _committogether = false;
        private boolean _cacheTU = false;
        
        // Arguments to control multi-tenanting
        
        boolean _copiesset = false;
        /**
         * Number of tenants to create. Each one gets its own tenant object, oid map and copy of
         * every template row.
         */
        private int _numberoftenantcopies = 1;  // By default set to create one tenant object :-)
                                
        // The following two variables control the global caching of the template tables.
        
        private static String _cacheInfo = "";   // Copy of CreateTenantTemplate.getTemplateInfo for the cached content
        /**
         * Static cache keyed by source table name such as "TU_" plus the vault table name. Each
         * row is a map from column name to value, with SQL NULL stored as null.
         */
        private static Map<String,List<Map<String,Object>>> _TU = null;
        /**
         * Points at the _TU map that existed when cacheTU ran. Replacing _TU later does not
         * disturb a run that is already under way.
         */
        private Map<String,List<Map<String,Object>>> _runTU = null;   // This run's reference to the loaded cache
        
        private boolean _verbose = false;   // Set to true to narrate any skipped tables
        
        /**
         * Indexed by copy. The inner key is the vault oid, or cOidNothing for admin oids. The
         * innermost map goes from template oid to newly allocated oid.
         */
        private List<Map<Integer,Map<Integer,Integer>>> _oidMap = new ArrayList<>();      // One oid map per tenant copy
                    
        // Constructor       
               
     public CreateTenant (Context context, String... args) {

         // Only declares the accepted options. The context and argument array passed here are
         // parsed later, when argsSpec.process runs in _mxMain.
         argsSpec = new StdArgs(CreateTenant.class);
         argsSpec.addString("tenantName","tenant name",true);
         argsSpec.addBoolean("autotemplate", "automatically create template", false);
         argsSpec.addBoolean("verbose", "verbos", false);
         argsSpec.addString("copies", "number of copies", false);
         argsSpec.addBoolean("dumpcache", "dump cache", false);
                        
     }

        /** Main entry of the JPO */
        public void mxMain(Context context, @JPOJDBCConnection Connection readConnection, 
                @JPOJDBCConnection Connection writeConnection, String... args) throws Exception {
            
                 // Setting MX_CREATETENANT_PCS_OFF to true delegates the whole run to
                 // CreateTenantSingle. The flag defaults to false, so without it _mxMain does the
                 // work.
                 if (Environment.getValueBoolean(context, "MX_CREATETENANT_PCS_OFF", false) == true) { 
                     new CreateTenantSingle(context).mxMain(context, readConnection, writeConnection, args);         
                 } else {
            
                     _mxMain(context,readConnection,writeConnection,args);
                 
                     }
           }

        /** 
         * Creates the tenant(s) from the template tables.
         * 
         * @param context
         * @param args
         *      dumpcache          kill the TU cache
         *      tenantName         the tenant name
         *      autotemplate       do we create templates automatically?
         *      verbose            print out detailed information
         *      copies             number of copies  (default: 1)  
         *
         * @throws Exception
         */
        public void _mxMain (Context context, @JPOJDBCConnection Connection readConnection, 
            @JPOJDBCConnection Connection writeConnection,String... args) throws Exception {
                
                // Kept in fields because the cache loaders, table readers and oid map builders all
                // use these connections without taking them as parameters.
                this._readConn = readConnection;
                this._writeConn = writeConnection;
                
                if ( this._readConn == null || this._writeConn == null)
                {
                    throw new Exception ("JDBCConnection is null, check the jdbcurl info");                
                }

                _context = context;
                
                // If the arguments cannot be processed, the method returns without doing any work
                // and without throwing.
                if (!argsSpec.process(args)) {
                    return;
                }

                // Tenant creation is only allowed from a non-tenant context.
                if (context.isTenant()) {
                    throw new matrix.util.MatrixException("cannot be run in tenant context");
                }
                
                
                // Check if we are only requested to reset the cache...
                
                boolean _dumpcache = (Boolean) argsSpec.getValue("dumpcache",false);
                // dumpcache only empties the static template cache and returns, so no tenant is
                // created in that run.
                if ( _dumpcache == true ) {
                    cacheTU(false);
                    System.out.println("cache cleared.");
                    return;
                }

                // The casts rely on the defaults passed to getValue. If an option is absent,
                // verbose and autotemplate come back false and tenantName comes back empty.
                _verbose = (Boolean) argsSpec.getValue("verbose",false);                
                boolean _autotemplate = (Boolean) argsSpec.getValue("autotemplate",false);
                _tenantName = (String) argsSpec.getValue("tenantName","");
                String _copies = (String) argsSpec.getValue("copies","");
                // Giving copies at all sets _copiesset, and that changes naming in
                // createTenantObject. With copies=2, tenant "acme" yields "acme0" and "acme1".
                // Without the option, the single tenant is just "acme". A non-numeric value throws
                // NumberFormatException here.
                if (_copies.isEmpty() == false) {
                    _numberoftenantcopies = Integer.parseInt(_copies);
                    _copiesset = true;
                }
                
                // Obtain run-time parameters for potential tuning

                getEnvParams();

                // The following should not be part of any looping!
                                        
                if (CreateTenantTemplate.getTemplateInfo(_context).length()==0) 
                {
                    // An empty template info string means no template exists. The run fails unless
                    // autotemplate was given, in which case CreateTenantTemplate's mxMain is
                    // invoked through JPO with no arguments.
                    if (!_autotemplate) 
                    {
                        throw new matrix.util.MatrixException("tenant template not found.");
                    }
                    else 
                    {               
                        String[] childArgs = new String[0];
                        JPO.invoke(_context, CreateTenantTemplate.class.getCanonicalName(), null, "mxMain", childArgs);
                    }
                }         

                // Check template validity - abort if any vault was created after the template.

                checkTemplateValid(context);
                
                // Must be read before any table is processed, because every loader checks its
                // source name against this map.
                _existTables = getExistingTemplateTables();
                
                // Runs before the oid maps are built, because fillOidMap and fillOidMapBatch write
                // _tenantOid.get(copy) into tenant columns.
                createTenantObject(_tenantName);                
                
                // The outer check avoids taking the class lock once the definition exists. The
                // inner check stops two concurrent first runs from both building it.
                if (_definition == null ) {         
                    synchronized (this.getClass()) {
                         if (_definition == null ) {   /* double-checked locking */
                            _definition =  new SchemaDefinition(_context);
                         }
                     }
                }   
                
                // Loaded before cacheTU, since caching lattice tables iterates _vaults.
                _vaults = VaultInfo.getAllVaults(_context,true);
                _skipvaults = SchemaDefinition.getSkipVaults(_context);
                
                // Populate the global transformation cache for template table content. This will only run
                // if (a) _cacheTU is true and (b) the cache is either vacant or invalid
                
                cacheTU(true);     
                
                // Build one oid map per tenant copy, re-using the same cached template tables
                
                for ( int i=0 ; i < _numberoftenantcopies ; i++) {                                  
                // Each copy builds its own map with separately allocated oids, so copies never
                // share oids even though they read the same template rows.
                _oidMap.add(createOidMap(i));                    
                }
                
                // Runs last, because every oid column lookup needs _oidMap to hold an entry for
                // each copy.
                insertFromTemplateTables();               
        }
        
/**
 * Reads every row of one TU_ table into the static cache. Callers hold the class lock through
 * cacheTU.
 */
private void cacheTable(Context _context,Table table, VaultInfo vi, String _realPrefix) throws Exception 
        {
            StringBuffer selectSQLSb;
            
            // The key is upper-cased to match how getExistingTemplateTables stores names. For
            // example, "TU_lxBO_vault" is looked up as "TU_LXBO_VAULT".
            if (_existTables.get(new StringBuilder(_realPrefix).append("_").append(vi.getTableName(table)).toString().toUpperCase()) == null)  {
                verbose("skip table processing:" + _realPrefix + "_" + vi.getTableName(table));
                return;
            }
            
            selectSQLSb = new StringBuffer();
            selectSQLSb.append("select * from " + _realPrefix + "_" + vi.getTableName(table));

            String selectSQL = selectSQLSb.toString();

            List<Map<String,Object>> cacheEntries = new ArrayList<>() ;
            // The list is placed in the cache under the mixed-case name. This is the same string
            // insertFromTemplateTableCached and fillOidMapBatch later use with _runTU.get.
            _TU.put(_realPrefix + "_" + vi.getTableName(table),cacheEntries);
            
            try (PreparedStatement readStat = _readConn.prepareStatement(selectSQL); ResultSet rs = readStat.executeQuery();)  {
                 
                        _context.printTrace("SQL",selectSQL);
                    
                        while (rs.next()) {
                            
                            Map<String,Object> columnvalues = new HashMap<>();
                            cacheEntries.add(columnvalues);   
                            
                            for (Column c : table.getColumn()) {
                              
                                Object data = Utils.getColumnData(rs, c);
    
                                // Whatever getColumnData returned for a SQL NULL is replaced by
                                // null, so the cached value matches what the uncached path binds.
                                if (rs.wasNull()) {
                                    data = null;
                                }
                                
                                // Keyed by column name, so later readers fetch values by
                                // c.getName() rather than by position.
                                columnvalues.put(c.getName(), data);
                            }
                        }
            }        
        }
    
        private void verbose(String message) {
            
            // Prints only when the verbose option was set.
            if (_verbose == true) System.out.println(message);
            
        }
    
        // Read the template tables into a global cache to improve performance.
        // This method can be run with loadTables = false in order to reset the global cache.
        
        private synchronized void cacheTU(boolean loadTables) throws Exception {
            // The method is synchronized on the instance, but the class lock is what serializes
            // access to the static _TU and _cacheInfo across instances.
            synchronized (CreateTenant.class) {
            
            if (  loadTables == true ) {
                
                // With MX_CREATETENANT_CACHETU off, nothing is cached and _runTU stays null. The
                // code then takes the uncached paths, which do not read _runTU.
                if ( _cacheTU == true ) {
                
                    String templateInfo = CreateTenantTemplate.getTemplateInfo(_context);
    
                    // Check if the current cache data is vacant or old 
                
                    if ( _cacheInfo.equals(templateInfo) == false ) {
                
                        // A new map replaces the old one instead of being cleared, so a run that
                        // took an earlier _runTU reference keeps its rows.
                        _TU = new HashMap<>();
                                        
                        // Now let's read the cache fresh from our migration/template copy
                                        
                        List<Table> orderedTables = SchemaDefinition.sortTableInsertOrder(_definition.getTemplateTables());
                        // The oid tables are appended after the sorted data tables so their rows
                        // are cached under the names fillOidMapBatch looks up. They are cached
                        // only if their table type is LATTICE or ADMIN.
                        orderedTables.add(_definition.MXOID_TABLE);
                        orderedTables.add(_definition.LXOID_TABLE);
                        for (Table table : orderedTables) {
                            switch (table.getType()) {
                                // Lattice tables exist once per vault and are cached for every
                                // vault. Admin tables are cached once under ADMIN_VAULT. Other
                                // types are not cached.
                                case LATTICE:
                                    for (VaultInfo vi : _vaults) {
                                        cacheTable (_context,table,vi,"TU");    // cache lattices of all vaults
                                    }                         
                                    break;                
                                case ADMIN:
                                    cacheTable (_context,table,SchemaDefinition.ADMIN_VAULT,"TU");
                                    break;
                                default:
                                    break;
                        }
                    }
                        // Recorded only after the whole load finishes, so an exception part-way
                        // through leaves the old info string in place. The next run then sees a
                        // mismatch and reloads.
                        _cacheInfo = templateInfo;
                    }
                    // Taken whenever caching is on, whether the cache was just loaded or reused.
                    _runTU = _TU;
                } 
                
            } else {

                // Clearing the info string forces a reload the next time caching runs.
                _cacheInfo = "";
                _TU = null;
            }         
            }
        }
        
        private void getEnvParams() throws Exception {
            
            // An empty value keeps the default batch size of 2000. A non-numeric value throws
            // NumberFormatException.
            String _batch = Environment.getValue(_context, "MX_CREATETENANT_BATCHSIZE");
            if ( _batch.isEmpty() == false ) {
                
                _batchsize = Integer.parseInt(_batch);
            }
                                                          
           // Each of these three switches is true unless the environment sets it otherwise.
           _committogether = Environment.getValueBoolean(_context,"MX_CREATETENANT_COMMITTOGETHER", true);
           _cacheTU = Environment.getValueBoolean(_context,"MX_CREATETENANT_CACHETU", true);
            _batchOid = Environment.getValueBoolean(_context,"MX_CREATETENANT_BATCHOID", true);
        }
        
        /**
         * Collects the names of existing tables that start with TU_, using a query that depends on
         * the JDBC driver name.
         */
        private Map<String,Boolean> getExistingTemplateTables() throws Exception {
            
            String sqlExBase;
            
            Map<String,Boolean> _existingtables = new HashMap<>();
             
            String driver = _readConn.getMetaData().getDriverName();                
            if ( driver == null ) {throw new MatrixException("JDBC driver string is null");}
            
                // NuoDB                                                             
                if (driver.trim().equalsIgnoreCase("NuoDB JDBC Driver")) {
                    // For NuoDB, the code reads the first row's first column as text and splits it
                    // into lines, taking one table name per trimmed line.
                    try (Statement getTableStmt = _readConn.createStatement()) {
                        try (ResultSet rs = getTableStmt.executeQuery("show tables like 'TU_%'")) {                            
                            if (rs.next()) {
                                String resultList = rs.getString(1);   
                                BufferedReader br = new BufferedReader(new StringReader(resultList));
                                String strLine = null;
                                while ((strLine = br.readLine()) != null) {
                                    String tablemixedcase = strLine.trim();
                                    String tablename = tablemixedcase.toUpperCase();
                                    // In SQL LIKE, '_' matches any single character, so 'TU_%' can
                                    // also match names such as "TUX...". This prefix check keeps
                                    // only names that really begin with "tu_", in any case.
                                    if (tablename.toLowerCase().startsWith("tu_")) {       
                                            _existingtables.put(tablename, true);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                    // MS SQL or Oracle
        if (driver.trim().equalsIgnoreCase("Oracle JDBC Driver")){
        				// Oracle
        	sqlExBase  ="select table_name from cat where table_name like 'TU_%'";
        } else {
            // MS SQL
            sqlExBase = "SELECT INFORMATION_SCHEMA.TABLES.TABLE_NAME" +
                    " FROM INFORMATION_SCHEMA.TABLES" +
                    " WHERE INFORMATION_SCHEMA.TABLES.TABLE_NAME like 'TU_%'";
       }
                // Drivers other than NuoDB and Oracle use the INFORMATION_SCHEMA query. Oracle
                // reads the cat view instead.
                try (Statement externalTablesStat= _readConn.createStatement();
                        ResultSet externalTablesRS = externalTablesStat.executeQuery(sqlExBase);){
                	while(externalTablesRS.next()) {
                		String tablemixedcase = externalTablesRS.getString(1).trim();
                		String tablename = tablemixedcase.toUpperCase();
                		if (tablename.toLowerCase().startsWith("tu_")) {
                			_existingtables.put(tablename, true);
                		}
                	}
                }
                }
                    // Every value in the map is true, and callers only test for a null lookup.
                    return _existingtables;
        }
        
        /*
         * See if the template was created after vaults were created.
         */

        private void checkTemplateValid(Context context) throws Exception {
            
            // A template is treated as stale if any vault was created after it.
            Date originated = CreateTenantTemplate.getTemplateDate(context);
            
            List<Map<String, String>> mqlvaults =
                    MQLCommand.execWithBindList(context, "list vault ", new String[]{}, new String[]{"originated.generic"});
            
            // This pattern must match the text MQL returns for originated.generic. Any value that
            // does not parse throws ParseException and aborts the run.
            SimpleDateFormat sdfTemplate = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");
            for (Map<String, String> vaultinfo : mqlvaults) {
                String vaultdate = vaultinfo.get("originated.generic");
                Date vaultorig = sdfTemplate.parse(vaultdate);
                // Only a vault created strictly later than the template fails the check. A vault
                // with the same timestamp passes.
                if (vaultorig.after(originated)) {
                    throw new Exception("Invalid template: new vault detected.");
                }
            }
            
        }
        
        private void insertFromTemplateTables() throws Exception {         
            // Tables are processed in the order returned by sortTableInsertOrder, and each table
            // is committed before the next one starts.
            List<Table> orderedTables = SchemaDefinition.sortTableInsertOrder(_definition.getTemplateTables());
            
            for (Table table : orderedTables) {
                // The oid tables are skipped here because createOidMap already inserted their rows
                // with the new oids.
                if (!_definition.isOidTable(table))
                {
                switch (table.getType()) {
                case LATTICE:
                    for (VaultInfo vi : _vaults) {
                        insertFromTemplateTable(_context,table,vi,"TU");   // inserts lattices from all vaults
                    }                         
                    break;                
                case ADMIN:
                    insertFromTemplateTable(_context, table, SchemaDefinition.ADMIN_VAULT,"TU");
                    break;
                default:
                    break;
                        }
                }
            }
        }     
                
    private void insertFromTemplateTable(Context _context, Table table, VaultInfo vi, String _realPrefix) throws Exception { 
    
        // Uses the same flag that decided whether cacheTU filled _runTU, so the cached path only
        // runs when the cache reference was set.
        if ( _cacheTU == true ) {
            insertFromTemplateTableCached(_context,table,vi,_realPrefix);
        } else {
            insertFromTemplateTableNoncached(_context, table, vi, _realPrefix);
        }         
    }

    /**
     * Streams the rows of one TU_ table and writes each row once per copy, with oids remapped and
     * tenant values substituted.
     */
    private void insertFromTemplateTableNoncached(Context _context, Table table, VaultInfo vi, String _realPrefix) throws Exception { 
        
        int _pendingbatch = 0;
                
        StringBuffer selectSQLSb;
        String insertSQL = null;
                
        // Tables not found in the database are skipped, leaving nothing inserted for that vault
        // and table.
        if (_existTables.get(new StringBuilder(_realPrefix).append("_").append(vi.getTableName(table)).toString().toUpperCase()) == null)  {
            verbose("skip table processing:" + _realPrefix + "_" + vi.getTableName(table));
            return;
        }
                
        selectSQLSb = new StringBuffer();
        selectSQLSb.append("select * from " + _realPrefix + "_" + vi.getTableName(table));

        String selectSQL = selectSQLSb.toString();
        
        // Parameters are bound by position in table.getColumn() order, starting at 1.
        insertSQL = Utils.buildInsertSqlForTable(table, vi, null);
        
        try (PreparedStatement readStatement = _readConn.prepareStatement(selectSQL)) {
            try (PreparedStatement writeStatement = _writeConn.prepareStatement(insertSQL)) { 
                try (ResultSet rs = readStatement.executeQuery()) {
                    
                        _context.printTrace("SQL",selectSQL);
                        _context.printTrace("SQL",insertSQL);
                        
                        // Can be null, in which case tenant and partition columns are set directly
                        // instead of being rendered.
                        ColumnValueRenderer _renderer = TenantColumnRenderer.getRender(table);
                    
                        // The copy loop sits inside the row loop, so each source row is read again
                        // from the result set for every copy.
                        while (rs.next()) {
                            
                            for (int i = 0 ; i< _numberoftenantcopies ; i++){  // Start cycling the tenantcopies here...
                            
                            // Reset for each copy, so every copy rebinds all parameters from the
                            // first one.
                            int statementpos = 1;
                            boolean skiprecord = false;
        
                            for (Column c : table.getColumn()) {
                              
                                Object data = Utils.getColumnData(rs, c);
    
                                if (rs.wasNull()) {
                                    data = null;
                                }
    
                                // Picks which vault's oid map translates this column's value.
                                if (SchemaDefinition.isOidColumn(c)) {
                                    String oidRef = c.getCoRefColumn();
                                    String tableRefName = c.getRefTable();
                                    // Starts with the current vault's oid. Math.toIntExact throws
                                    // ArithmeticException if the oid does not fit in an int.
                                    int vault = Math.toIntExact(vi.getOid());
                                    
                                    // Vault foreign keys of this kind are mapped through the owner
                                    // vault when there is one, otherwise through the current
                                    // vault.
                                    if (c.isXpathvaultfk()) {
                                        VaultInfo owner = vi.getOwner();
                                        if (owner != null) {
                                            vault = Math.toIntExact(owner.getOid());
                                        }
                                    } else {
                                        // References to LATTICE_OID_TABLE take the target vault
                                        // from the co-referenced column of the same row.
                                        if (tableRefName.equals("LATTICE_OID_TABLE")) {
                                            vault = (int) Utils.getColumnData(rs, Utils.getColumnByName(table, oidRef));
                                        } else if (_definition.findTableByName(tableRefName).getType() == TableType.ADMIN) {
                                            vault = SchemaDefinition.cOidNothing;
                                        } else {
                                            // For other references the vault comes from the co-ref
                                            // column when one is named. Otherwise the current
                                            // vault is kept.
                                            if ((oidRef != null) && (oidRef.length() > 0)) {
                                                vault = (int) Utils.getColumnData(rs, Utils.getColumnByName(table, oidRef));
                                            }
                                        }
                                    }
        
                                    // This copy's map for the chosen vault. It is null when no map
                                    // was stored under that vault key.
                                    Map<Integer,Integer> vaultMxOidMap = _oidMap.get(i).get(vault);
                                    
                                    // make sure that if the vault was skipped, we do not continue processing 
                                    // the current source record, including all target vaults.
                                
                                    if ((vaultMxOidMap == null) && (SchemaDefinition.isSkipVault (_skipvaults,vault))) {
                                            skiprecord = true;
                                            break;          
                                        }

                                    // The template oid read from this column is replaced by the
                                    // copy's new oid. An oid with no entry in the map is written
                                    // unchanged.
                                    Integer newOid = vaultMxOidMap.get(data);
                    
                                    if (newOid != null)
                                        data = newOid;
                                }  
                                
                                // Non-oid columns are passed through the table's renderer with the
                                // tenant uid of the current copy, if the table has one.
                            
                            if ( (_renderer != null) && !SchemaDefinition.isOidColumn(c) ) { 
                                   Utils.setFieldByColumn(writeStatement, statementpos, c, 
                                       _renderer.render("tenant_global", _tenantUid.get(i), table, c, data), null);   
                               } else {
                                     // Without a renderer, tenant columns get this copy's tenant
                                     // oid and partition columns get its partition, whatever the
                                     // template held.
                                     if (SchemaDefinition.isTenantColumn(table, c)) {
                                         Utils.setFieldByColumn(writeStatement, statementpos, c, _tenantOid.get(i), null);
                                     }  else if (SchemaDefinition.isTenantPartitionColumn(table,c)) {
                                         Utils.setFieldByColumn(writeStatement, statementpos, c, _tenantPartition.get(i), null);
                                     } else {
                                         Utils.setFieldByColumn(writeStatement, statementpos, c, data, null);
                                     }
                                 }
                                statementpos += 1;

                            }
        
                            // skiprecord is only true if this record contains a skipped vault.
                            
                            if (skiprecord == false) {  
                                
                                // Counts statements per copy, not per source row. With 3 copies
                                // and a batch size of 2000, the first flush happens while source
                                // row 667 is being copied.
                                _pendingbatch++;
                                
                            writeStatement.addBatch();
                            
                            // Execution is bounded by _batchsize. The counter resets after each
                            // flush.
                            if ( _pendingbatch == _batchsize) {
                                    
                                writeStatement.executeBatch();
                                
                                // Intermediate commits happen only when committogether is off.
                                // When it is on, the executed batches stay uncommitted until the
                                // end of the table.
                                if ( _committogether == false ) {
                                    _writeConn.commit();
                                }
                                _pendingbatch = 0;
                                }
                            
                            }                                           
                            } 
                        }

                        // Commit any pending inserts now

                        if ( _pendingbatch > 0) {
                            writeStatement.executeBatch();
                            _writeConn.commit(); 
                        } else {
                            if ( _committogether == true ) {
                                _writeConn.commit();
                            }
                        }  
                    }                    
                }    
            }

        }
    
    /**
     * Same per-copy insert logic as the uncached version, but the rows come from the cached maps
     * in _runTU instead of a query.
     */
    private void insertFromTemplateTableCached(Context _context, Table table, VaultInfo vi, String _realPrefix) throws Exception { 
        
        int _pendingbatch = 0;
        
        String insertSQL = null;
        String sourceTablename;
                
        if (_existTables.get(new StringBuilder(_realPrefix).append("_").append(vi.getTableName(table)).toString().toUpperCase()) == null)  {
            verbose("skip table processing:" + _realPrefix + "_" + vi.getTableName(table));
            return;
        }
                
        // Builds the same mixed-case key that cacheTable used to store the rows.
        sourceTablename = _realPrefix + "_" + vi.getTableName(table);

        insertSQL = Utils.buildInsertSqlForTable(table, vi, null);
        
            try (PreparedStatement writeStatement = _writeConn.prepareStatement(insertSQL)) { 
                    
                        _context.printTrace("SQL",insertSQL);

                        ColumnValueRenderer _renderer = TenantColumnRenderer.getRender(table);
                               
                        // Rows are walked in the order they were cached, with every copy of a row
                        // written before the next row.
                        for ( Map<String,Object> columnvalues : _runTU.get(sourceTablename) ) {           
                            
                            for (int i = 0 ; i< _numberoftenantcopies ; i++){ // Cycling of tenant copies starts here
                             
                            int statementpos = 1;
                            boolean skiprecord = false;
        
                            for (Column c : table.getColumn()) {
                              
                                // Values come from the cache by column name. SQL NULLs were
                                // already stored as null by cacheTable.
                                Object data =  columnvalues.get(c.getName());
    
                                if (SchemaDefinition.isOidColumn(c)) {
                                    String oidRef = c.getCoRefColumn();
                                    String tableRefName = c.getRefTable();
                                    int vault = Math.toIntExact(vi.getOid());
                                    
                                    if (c.isXpathvaultfk()) {
                                        VaultInfo owner = vi.getOwner();
                                        if (owner != null) {                                            
                                            vault = Math.toIntExact(owner.getOid());
                                        }
                                    } else {
                                        if (tableRefName.equals("LATTICE_OID_TABLE")) {
                                            // The co-referenced vault column is read from the
                                            // cached row and unboxed to an int.
                                            vault = (int) columnvalues.get(Utils.getColumnByName(table, oidRef).getName());
                                        } else if (_definition.findTableByName(tableRefName).getType() == TableType.ADMIN) {
                                            vault = SchemaDefinition.cOidNothing;
                                        } else {
                                            if ((oidRef != null) && (oidRef.length() > 0)) {
                                                vault = (int) columnvalues.get(Utils.getColumnByName(table, oidRef).getName());
                                            }
                                        }
                                    }
        
                                    // Same lookup and skip rule as the uncached path, applied to
                                    // this copy's map.
                                    Map<Integer,Integer> vaultMxOidMap = _oidMap.get(i).get(vault);
                                    
                                    // make sure that if the vault was skipped, we do not continue processing 
                                    // the current source record, including all target vaults.
                                
                                    if ((vaultMxOidMap == null) && (SchemaDefinition.isSkipVault (_skipvaults,vault))) {
                                            skiprecord = true;
                                            break;          
                                        }
        
                                    // Mapped template oids are replaced. Unmapped values go
                                    // through unchanged.
                                    Integer newOid = vaultMxOidMap.get(data);
                    
                                    if (newOid != null)
                                        data = newOid;
                                }  
                                
                                // Non-oid columns are passed through the table's renderer with the
                                // tenant uid of the current copy, if the table has one.
                            
                            if ( (_renderer != null) && !SchemaDefinition.isOidColumn(c) ) { 
                                   // Tables with a renderer get rendered non-oid values for this
                                   // copy's uid, and tables without one get the same direct
                                   // substitution as the uncached path.
                                   Utils.setFieldByColumn(writeStatement, statementpos, c, 
                                       _renderer.render("tenant_global", _tenantUid.get(i), table, c, data), null);   
                               } else {
                                     if (SchemaDefinition.isTenantColumn(table, c)) {
                                         Utils.setFieldByColumn(writeStatement, statementpos, c, _tenantOid.get(i), null);
                                     }  else if (SchemaDefinition.isTenantPartitionColumn(table,c)) {
                                           Utils.setFieldByColumn(writeStatement, statementpos, c, _tenantPartition.get(i), null);
                                       } else {
                                         Utils.setFieldByColumn(writeStatement, statementpos, c, data, null);
                                     }
                                 }
                                statementpos += 1;

                            }
        
                            // skiprecord is only true if this record contains a skipped vault.
                            
                            if (skiprecord == false) {  
                                
                                // Batching and commit rules match the uncached version, so the two
                                // modes commit at the same points.
                                _pendingbatch++;
                                
                            writeStatement.addBatch();
                            
                            if ( _pendingbatch == _batchsize) {
                                    
                                writeStatement.executeBatch();
                                
                                if ( _committogether == false ) {
                                    _writeConn.commit();
                                }
                                _pendingbatch = 0;
                                }
                            
                            }
                            } 
                        }

                        // Commit any pending inserts now

                        if ( _pendingbatch > 0) {
                            // Always commits leftover statements. When the batch is empty, it
                            // commits only in committogether mode.
                            writeStatement.executeBatch();
                            _writeConn.commit(); 
                        } else {
                            if ( _committogether == true ) {
                                _writeConn.commit();
                            }
                        }                      
                    }                    
                 
        }
        
    private Map<Integer,Map<Integer,Integer>>createOidMap(int copy) throws Exception {
        // MX_CREATETENANT_BATCHOID chooses between batched inserts retried per table and
        // row-by-row inserts retried as a whole set.
        if ( _batchOid == true ) {
            return createOidMapBatch(copy);
        }
        return createOidMapUnbatch(copy);
    }

    /**
     * generate the oid map.
     * each key of the oid map is the vault oid
     * each value set is the mapping between the tu oid and the new mx oid
     */

    private Map<Integer,Map<Integer,Integer>>createOidMapBatch(int copy) throws Exception {

        // The admin map is stored under cOidNothing, and each vault's map is stored under that
        // vault's oid.
        Map <Integer,Map<Integer,Integer>> oidMap = new HashMap<>();

        boolean success;        
        int retries;

        String sourcemx;
        retries = 0;
        success = false;

        // The admin oid table's source is always TU_mxOid.
        sourcemx = "TU_mxOid";
        
        // A transaction rollback from the database rolls back the write connection and retries
        // just this table, up to 3 attempts. Any other exception ends the run.
        while ( success == false && retries < 3 ) {
            try {
                // Each attempt gets a fresh inner map from fillOidMapBatch, so a failed attempt
                // leaves nothing behind in oidMap.
                oidMap.put( Math.toIntExact(SchemaDefinition.cOidNothing), fillOidMapBatch (sourcemx, _definition.MXOID_TABLE, SchemaDefinition.ADMIN_VAULT, copy));
                success = true;
            } catch (SQLTransactionRollbackException e) { 
                // roll back the failed transaction, continue with new attempt
                _writeConn.rollback();
                retries++;
            }
        }
        
        if (success != true)  {
            throw new MatrixException("Unable to create OID map");
        }                

        for (VaultInfo vaultinfo : _vaults)
        {   
            // Each vault's lxOid template table is mapped separately, and each one gets its own 3
            // attempts.
            sourcemx = "TU_" + vaultinfo.getTableName(_definition.LXOID_TABLE);
            
                retries = 0;
                success = false;

            while (success == false && retries < 3) {
                try {                    
                    // A vault oid outside int range throws ArithmeticException here.
                    oidMap.put( Math.toIntExact(vaultinfo.getOid()), fillOidMapBatch (sourcemx, _definition.LXOID_TABLE, vaultinfo, copy));
                    success = true;
                } catch (SQLTransactionRollbackException e) {
                    _writeConn.rollback();
                    retries++;
                }
            }
            
            if (success != true) {
                throw new MatrixException("Unable to create OID map");
            }           
        } 
        return oidMap;
    }

    private Map<Integer,Map<Integer,Integer>>createOidMapUnbatch(int copy) throws Exception {

        // With auto-commit off, every row inserted for all vaults stays in one transaction until
        // the commit at the end of this method.
        _writeConn.setAutoCommit(false);

        Map <Integer,Map<Integer,Integer>> oidMap = new HashMap<>();

        int retries = 0;
        
        boolean success = false;
        // A rollback from the database discards the entire set, admin plus all vaults, and the
        // clear below rebuilds it from scratch, up to 3 times.
        while ( success == false && retries < 3 ) {
            String sourcemx;
            sourcemx = "TU_mxOid";
                    
            try {
                // Admin oids come first under cOidNothing, then each vault's lxOid table under
                // that vault's oid.
                oidMap.put( Math.toIntExact(SchemaDefinition.cOidNothing), fillOidMap (sourcemx, _definition.MXOID_TABLE, SchemaDefinition.ADMIN_VAULT,copy));

                for (VaultInfo vaultinfo : _vaults)
                {
                    sourcemx = "TU_" + vaultinfo.getTableName(_definition.LXOID_TABLE);
                    oidMap.put( Math.toIntExact(vaultinfo.getOid()), fillOidMap (sourcemx, _definition.LXOID_TABLE, vaultinfo,copy));
                } 
                success = true;
            } catch (SQLTransactionRollbackException e) {
                _writeConn.rollback();
                retries++;
                // The map is emptied so a retry cannot keep entries whose inserts were just rolled
                // back.
                oidMap.clear();
            }
        }
        if (success != true ) {
        
                throw new MatrixException("Unable to create OID map");
        }
        
        // A single commit makes all of this copy's new oid rows permanent at once.
        _writeConn.commit();
        return oidMap;
    }
 
    /**
     * Copies each row of one template oid table with a newly allocated oid in the first column,
     * one executeUpdate per row, and returns the template-to-new oid mapping.
     */
    private Map <Integer,Integer> fillOidMap(String sourcemx, Table table, VaultInfo vi, int copy) throws Exception {
         
        Map <Integer,Integer> oidMap = new HashMap<>();
        
        // A missing template table gives an empty map. Lookups against it then find nothing, and
        // oids pass through unchanged.
        if (_existTables.get(sourcemx.toUpperCase()) == null)  {
            verbose("skip table processing:" + sourcemx);
            return oidMap;
        }
        
        String selectSQL = "select * from " + sourcemx;
        String insertSQL = Utils.buildInsertSqlForTable(table, vi, null);
        
        // The code takes column 0 as the oid column. It is rebound for every attempt, while the
        // other columns are bound once per row.
        Column firstColumn = table.getColumn().get(0);
        
        try (PreparedStatement readStatement = _readConn.prepareStatement(selectSQL)) {        
            try (PreparedStatement writeStatement = _writeConn.prepareStatement(insertSQL)) {                
                try (ResultSet rs = readStatement.executeQuery()) {
                    
                    _context.printTrace("SQL",selectSQL);
                    _context.printTrace("SQL",insertSQL);
                                            
                    while (rs.next()) {
                        List<Column> columns = table.getColumn();
                        Object oldOid =Utils.getColumnData(rs, columns.get(0));
                        
                        // Parameters 2 onward mirror columns 1 onward. Tenant columns get this
                        // copy's tenant oid instead of the template value.
                        for (int i=1; i<columns.size(); i++) {
                            Column c = columns.get(i);
                            Object data = Utils.getColumnData(rs, c);
                            if (rs.wasNull()) {
                                data = null;
                            }
                            
                            if (SchemaDefinition.isTenantColumn(table, c)) {
                                Utils.setFieldByColumn(writeStatement, i+1, c, _tenantOid.get(copy), null);
                            } else {
                                Utils.setFieldByColumn(writeStatement, i+1, c, data, null);
                            }
                        }
                        
                        int newOid = 1;
                        int j = 0; 
                        boolean success = false;
                        
                        // Each attempt draws a new oid from newOid() and tries the insert.
                        // Ordinary SQLExceptions count as failed attempts, up to 100. A
                        // transaction rollback is rethrown so createOidMapUnbatch can retry the
                        // whole set.
                        while (!success && j < 100) {
                            try {
                                newOid = _definition.newOid();
                                Utils.setFieldByColumn(writeStatement, 1, firstColumn, newOid, null);
                                writeStatement.executeUpdate();
                                success = true;
                            } catch (SQLException e) { 
                                if (e instanceof SQLTransactionRollbackException) {
                                    throw e;
                                }
                                j++;
                            }
                        }
                        
                        // After 100 failed attempts the row cannot be placed, and the run aborts.
                        if (!success) { 
                            throw new MatrixException("Unable to acquire a new OID");
                        }
                        
                        // The template oid is cast to Integer, so the first column's data must be
                        // an Integer for this mapping to work.
                        oidMap.put((Integer) oldOid, newOid);
                    }
                } 
             }   
        }     
        return oidMap;
}

        /**
         * Batched form of fillOidMap. It gathers the template rows, inserts them in batches with
         * new oids, keeps resubmitting the rows that failed, and commits once at the end.
         */
        private Map <Integer,Integer> fillOidMapBatch (String sourcemx, Table table, VaultInfo vi, int copy) throws Exception {
            
        Map <Integer,Integer> oidMap = new HashMap<>();
        
        if (_existTables.get(sourcemx.toUpperCase()) == null)  {
            verbose("skip table processing:" + sourcemx);
            return oidMap;
        }
        
        // Auto-commit is turned off so that everything up to the final commit can be undone by the
        // caller's rollback.
        _writeConn.setAutoCommit(false);
        
        Column firstColumn = table.getColumn().get(0);
        List<Column> columns = table.getColumn();
        
        List<Map<String,Object>> insertbatch;
        
        if ( _cacheTU == true ) {
            // The cached list is copied because rows are removed from insertbatch as they succeed.
            // Without the copy, the shared static cache would lose those rows for later copies and
            // runs.
            insertbatch = new ArrayList<>(_runTU.get(sourcemx));
        } else {
        
        // Without the cache, the rows are read here into the same column-name maps that the cached
        // path provides.
        insertbatch = new ArrayList<>();

        String selectSQL = "select * from " + sourcemx;
        
        try (PreparedStatement readStatement = _readConn.prepareStatement(selectSQL)) {        
                        try (ResultSet rs = readStatement.executeQuery()) {
                        _context.printTrace("SQL",selectSQL);
                                                
                        while (rs.next()) {
                            Map<String,Object> columnvalues = new HashMap<>();
                            insertbatch.add(columnvalues);
                         
                            // The first column is stored without a wasNull check. A null there
                            // would fail when it is unboxed later.
                            Object oldOid = Utils.getColumnData(rs, firstColumn);
                            columnvalues.put(firstColumn.getName(),oldOid);
                                for (int i = 1; i < columns.size(); i++) {
                                    Column c = columns.get(i);
                                    Object data = Utils.getColumnData(rs, c);
                                    if (rs.wasNull()) 
                                        {
                                        data = null;
                                        }
                                    columnvalues.put(c.getName(),data);
                                }
                            }
                     }                   
            }    
        }
        
        // Now we have all of the oldoids and their corresponding other column data available as a List.
                                    
                                        String insertSQL = Utils.buildInsertSqlForTable(table, vi, null);
                                    
                                        try (PreparedStatement writeStatement = _writeConn.prepareStatement(insertSQL)) {                
                                                    
                                                        _context.printTrace("SQL",insertSQL);
                                                        
                                                    // Each pass re-binds every row still pending with
                                                    // fresh oids from newOid() and sends them as one
                                                    // batch. Rows that fail stay in insertbatch and get
                                                    // new oids on the next pass, and the loop ends only
                                                    // when insertbatch is empty, or fails after 100
                                                    // passes, like the 100-attempt limit in fillOidMap.
                                                    int passes = 0;
                                                    while (insertbatch.size()>0)  {
                                                        
                                                        // Both arrays share insertbatch's indexes for this
                                                        // pass. That lets a success at position k be matched
                                                        // to its template oid and its new oid.
                                                        int[] oldoids = new int[insertbatch.size()];
                                                        int[] newoids = new int[insertbatch.size()];
                                                        
                                                        for (int i=0; i<insertbatch.size(); i++) {
                                                          Map<String,Object> columnvalues = insertbatch.get(i);
                                                          
                                                            // The cast and unboxing mean the first column's
                                                            // value must be a non-null Integer.
                                                            Object oldOid = (Integer)columnvalues.get(firstColumn.getName());
                                                              oldoids[i]=(int)oldOid;
                                                            int k = 1;
 
                                                        for (int j = 1; j < columns.size(); j++) {
                                                            Column c = columns.get(j);                                                
                                                            Object data = columnvalues.get(c.getName());
                                                            
                                                            // Parameters 2 onward are rebound for every row on
                                                            // every pass. Tenant columns get this copy's tenant
                                                            // oid.
                                                            if (SchemaDefinition.isTenantColumn(table, c)) {
                                                                Utils.setFieldByColumn(writeStatement, j+1, c, _tenantOid.get(copy), null);
                                                            } else {
                                                                Utils.setFieldByColumn(writeStatement, j+1 , c, data, null);
                                                            }
                                                        }
                                                        
                                                        // A new oid is drawn for each row on every pass, so
                                                        // a row that failed will try a different oid next
                                                        // time.
                                                        int newOid = _definition.newOid();
                                                        newoids[i] = newOid ;
                                                        
                                                        Utils.setFieldByColumn(writeStatement, 1, firstColumn, newOid, null);
                                                        writeStatement.addBatch();
                                                        }
                                                        
                                                    // Stays 1 only when executeBatch completes without a
                                                    // BatchUpdateException.
                                                    int batchsuccess = 1;
                                                    
                                                    // Try the insert of this batch; rows that failed stay in insertbatch
                                                    // and are retried with new oids.
                                                    
                                                    try {
                                                            writeStatement.executeBatch();
                                                        } catch (BatchUpdateException e) {                     
                                                            // Depending on the driver, the counts may cover only
                                                            // the rows before the failure or every row, with
                                                            // failed rows marked.
                                                            int[] updatecount = e.getUpdateCounts();    // so we get the updatecount []                   
                                                            int updateindex = 0;
                                                            // Successful rows are mapped and removed. Removal
                                                            // shifts later rows down, so updateindex only
                                                            // advances on a failure. For counts [1, -3, 1], row
                                                            // 0 is removed, row 1 stays at index 0, and row 2 is
                                                            // then removed from index 1, leaving only row 1
                                                            // pending.
                                                            for ( int k=0; k < updatecount.length ; k++ ){          
                                                                // SUCCESS_NO_INFO means the row was inserted without
                                                                // a count, so it is treated as a success.
                                                                if ( updatecount[k] > 0 || updatecount[k] == Statement.SUCCESS_NO_INFO ) {
                                                                                oidMap.put(oldoids[k],newoids[k]);
                                                                                insertbatch.remove(updateindex);                                            
                                                                    } else {
                                                                        updateindex++;
                                                                        }                                            
                                                            }
                                                            // If the driver reports no successful counts, every
                                                            // row stays pending and is retried with new oids.
                                                            batchsuccess = 0;
                                                            // Only passes that end in a BatchUpdateException are
                                                            // counted.
                                                            if (++passes >= 100 && insertbatch.size() > 0) {
                                                                throw new MatrixException("Unable to acquire a new OID");
                                                            }
                                                        }
                                                    
                                                    // On a clean batch every row is mapped at once, and
                                                    // the loop ends because insertbatch is cleared.
                                                    if ( batchsuccess == 1 ){
                                                        
                                                        // Merge the oidMaps / Clean up insertbatch
                                                        
                                                        for (int i=0; i< oldoids.length ; i++)  
                                                            {
                                                                oidMap.put(oldoids[i],newoids[i]);                                                      
                                                            }
                                                        insertbatch.clear();
                                                        }
                                                    }
                                                }                   

                // Commits every batch executed by this call, making the new oid rows visible once
                // the whole table has been placed.
                _writeConn.commit();        
        return oidMap;      
    }     
        
    /**
     * Adds one sparse tenant per copy and appends its oid, uid and partition to the per-copy
     * lists.
     */
    private void createTenantObject(String tenantName) throws MatrixException 
    {
        List<String>tenantlist;
        String toattach;
        
        for (int i =0; i<_numberoftenantcopies; i++)        
        {
            // The list is fetched again on each pass so the duplicate check also covers tenants
            // added earlier in this loop.
            tenantlist = Utils.listTenants(_context);
            // Copy 0 gets no suffix only when copies was not given. Otherwise every copy gets its
            // index appended, for example "acme0", "acme1".
            toattach = tenantName + (((i == 0) && (_copiesset ==false)) ? "" : i );
        
            if (tenantlist.contains(toattach))
                {
                // A name that already exists stops creation with an exception.
                throw new MatrixException(String.format("Cannot create tenant: %s already exists", toattach));
                }
        
                 // The tenant is added with the sparse keyword.
                 MQLCommand.exec(_context, "add tenant $1 sparse",new String[] {toattach});
            
                // The output is dumped with "|" as the separator, so the three tokens come out in
                // the order oid, tenantuid, partition, as requested in the select.
                String tenantInfo = MQLCommand.exec(_context, "print tenant $1 select oid tenantuid partition dump $2", new String[] { toattach,"|"});
    
                StringTokenizer tenantInfoTokenizer = new StringTokenizer(tenantInfo,"|");       // dump delimiter is a "|"

            /* Read the oid, uid and partition of the new tenant. */
            
                _tenantOid.add(Integer.parseInt(tenantInfoTokenizer.nextToken()));
                // The three lists are appended together, keeping index i aligned with copy i for
                // every later lookup.
                _tenantUid.add(tenantInfoTokenizer.nextToken()); 
                _tenantPartition.add(Integer.parseInt(tenantInfoTokenizer.nextToken()));        
        }
    }

}
