/*
 * Creates a new tenant and fills it with copies of the tenant template data. mxMain checks the
 * connections and arguments and makes sure a template exists, generating one only when
 * autotemplate is set. It rejects a template if any vault was created after it, then adds the
 * tenant through MQL and keeps its oid, uid and partition. Next it copies the template OID tables
 * into the live OID tables under freshly allocated OIDs, recording old-to-new pairs per vault.
 * Finally it copies every other template table, rewriting OID columns through those pairs and
 * setting tenant columns. Rows are read on the read connection and written on the write connection
 * with autocommit off.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.TableType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.SQLTransactionRollbackException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.JPO;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class CreateTenantSingle {

    private Connection _writeConn = null;    
    private Connection _readConn = null;
    private Context _context = null;    
    private List<VaultInfo> _vaults = null;    
    private List<VaultInfo> _skipvaults = null;
    private StdArgs argsSpec = null;    
    /**
     * Static, so one schema definition is built lazily in mxMain and then shared by all instances.
     */
    private static SchemaDefinition _definition = null;
    private String _tenantName;    
    private Integer _tenantOid;
    private String _tenantUid;    
    private Integer _tenantPartition;
    /**
     * Outer key is a vault oid, or cOidNothing for admin OIDs; the inner map takes each template
     * OID to the OID newly allocated for this tenant.
     */
    private Map<Integer,Map<Integer,Integer>> _oidMap;   
    
    /**
     * Constructor
     * @param context
     * @param args
     */ 
    public CreateTenantSingle(Context context, String... args) {    	
    	// tenantName is a required argument; autotemplate is an optional flag.
    	argsSpec = new StdArgs(CreateTenant.class);
    	argsSpec.addString("tenantName", "tenant name", true);
    	argsSpec.addBoolean("autotemplate", "automatically create template", false);       
    }
    
    /**
     * Main entry point
     * @param context
     * @param readConnection
     * @param writeConnection
     * @param args
     * @throws Exception
     */
    public void mxMain(Context context, @JPOJDBCConnection Connection readConnection, 
    		@JPOJDBCConnection Connection writeConnection,         		
    		String... args)
    				throws Exception
    {
    	_readConn = readConnection;
    	_writeConn = writeConnection;
    	// Both connections are checked before the arguments are parsed, so a missing JDBC URL
    	// fails even when the arguments are wrong.
    	if(_readConn == null||_writeConn == null)
    		throw new Exception("JDBCConnection is null, check the jdbcurl info");
    	
    	_context = context;        
    	// When argument processing reports failure, the method returns without error and without
    	// creating anything.
    	if(!argsSpec.process(args)) {
    		return;     
    	}
    	// A tenant can only be created from a context that is not itself a tenant.
    	if( context.isTenant())
    	{
    		throw new MatrixException("cannot be run in tenant context");
    	}
    	
    	boolean autoTemplate = (Boolean)argsSpec.getValue("autotemplate",false);   
    	_tenantName = (String)argsSpec.getValue("tenantName","");
    	// Empty template info means no template exists; with autotemplate set, the template JPO's
    	// mxMain is run here before validation.
    	if(CreateTenantTemplate.getTemplateInfo(_context).length()==0)
    	{
    		if(autoTemplate)
    			JPO.invoke(_context, 
    					CreateTenantTemplate.class.getCanonicalName(),null,"mxMain", new String[0]);
    		else
    			throw new MatrixException("tenant template not found.");
    	}
    	// Template validation and the duplicate-name check in createTenantObject both run before
    	// any table data is written, so those failures leave no copied rows behind.
    	this.checkTemplateValid(context);
    	this.createTenantObject(_tenantName);                 
        if(_definition == null) {
            synchronized(getClass()) {
                if(_definition == null) {
                	_definition = new SchemaDefinition(_context);
                }
            }
        }        
        // Vaults must be loaded before createOidMap, which iterates _vaults.
        _vaults = VaultInfo.getAllVaults(_context, true);
        _skipvaults = SchemaDefinition.getSkipVaults(_context);
        // The OID map must be complete before table rows are copied, because every OID column is
        // translated through it.
        _oidMap = this.createOidMap();
        insertFromTemplateTables();
    }
    
    
    /**
     * Check if there is vaults created after the template creation time
     * @param context
     * @throws Exception
     */
    private void checkTemplateValid(Context context) throws Exception
    {
    	Date templateDate = CreateTenantTemplate.getTemplateDate(context);
    	String mqlcmd = "list vault ";
    	String[] substitutions = new String[]{};
    	String[] patterns = new String[]{"originated.generic"};    	
    	// Fetches the originated date of each vault so it can be compared with the template's
    	// creation date.
    	List rawResults = MQLCommand.execWithBindList(context, mqlcmd,substitutions,patterns);
    	Iterator itr = rawResults.iterator();
    	Map map;
    	SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd@HH:mm:ss:z");    		
    	while(itr.hasNext())
    	{
    		map = (Map)itr.next(); 
    		String originated = (String)map.get("originated.generic");
    		// A single vault originated after the template date fails the whole run, since the
    		// template holds no tables for that vault.
    		if(format.parse(originated).after(templateDate))
    			throw new Exception("Invalid template: new vault detected.");
    	}
    }
    
    /**
     * insert data from template tables
     * @throws Exception
     */
    private void insertFromTemplateTables() throws Exception{
    	List arr = _definition.getTemplateTables();       	
        List<Table> orderedArr = (List<Table>) (List) SchemaDefinition.sortTableInsertOrder(arr);
        for (Table table : orderedArr) {
        	// OID tables are skipped here because createOidMap has already copied them with new
        	// OIDs.
        	if(_definition.isOidTable(table)) continue;
            switch(table.getType()) {
            case ADMIN:
            {
            	// An ADMIN table is copied once, against the admin vault, while a LATTICE table is
            	// copied once per vault; any other table type is not copied.
            	insertFromTemplateTable(_context, table, SchemaDefinition.ADMIN_VAULT, "TU");
            }        	
            	break;
            case LATTICE:                      
                for(VaultInfo vault : _vaults) {                	
                	insertFromTemplateTable(_context, table,vault, "TU");
                }                
                break;
            default:
                break;
            }            
        }
    }  
    
    private void insertFromTemplateTable(Context context, Table table, 
    		VaultInfo vault, String TenantTableTag) throws Exception{        
        // create the select and insert statements for this table in this database
        StringBuffer sql = new StringBuffer();
        // The source is the template copy, the live table name prefixed with the tag, e.g. tag
        // "TU" and table name X give TU_X.
        sql.append("select * from "+ TenantTableTag + "_" + vault.getTableName(table)); 
     
        String selectSql = sql.toString();
        String insertSql = Utils.buildInsertSqlForTable(table, vault, null);

        try(PreparedStatement s = _readConn.prepareStatement(selectSql);
            PreparedStatement i = _writeConn.prepareStatement(insertSql);
            ResultSet r = s.executeQuery()) {            
            context.printTrace("SQL", selectSql);
            context.printTrace("SQL", insertSql);
            
            int batchCount = 0;            
            ColumnValueRenderer render = TenantColumnRenderer.getRender(table);
            while(r.next()) {
                int fieldPos = 1;
                boolean skip = false;
                for(Column column : (List<Column>) (List) table.getColumn()) {
                    Object value = Utils.getColumnData(r, column);
                    
                    // Normalises SQL NULL to Java null, whatever default value getColumnData
                    // returned.
                    if(r.wasNull()) value = null;
                    // An OID column is translated using the map of the vault it points into. An
                    // xpathvaultfk column uses the owner vault, or the current vault if there is
                    // none. LATTICE_OID_TABLE references, or references with a co-ref column, read
                    // the vault oid from that column. References to ADMIN tables use cOidNothing,
                    // and any other case uses the current vault.
                    if(SchemaDefinition.isOidColumn(column)) {                    	
                    	String co = column.getCoRefColumn();
                    	String refTable = column.getRefTable();
                    	Integer refVaultOid = Math.toIntExact(vault.getOid());

                    	if(column.isXpathvaultfk()) {
                    		VaultInfo parent = vault.getOwner();
                    		if(parent !=null)
                    			refVaultOid = Math.toIntExact(parent.getOid());
                    	}
                    	else if(refTable.equals("LATTICE_OID_TABLE")){                    		
                    		refVaultOid = (Integer) (Utils.getColumnData(r, Utils.getColumnByName(table, co)));
                    	}
                    	else if(_definition.findTableByName(refTable).getType() ==
                    				TableType.ADMIN)
                    	{
                    		refVaultOid = SchemaDefinition.cOidNothing;
                    	}                       	
                    	else if(co != null && co.length() > 0) {
                    		refVaultOid = (Integer) (Utils.getColumnData(r, Utils.getColumnByName(table, co)));
                    	}                    	                    	               
                    	Map<Integer,Integer> map = _oidMap.get(refVaultOid);
                    	// A row pointing into a skip vault that has no OID map is dropped entirely
                    	// rather than inserted.
                    	if(map == null && SchemaDefinition.isSkipVault(_skipvaults, refVaultOid) )
                    	{
                    		skip = true;
                    		break;
                    	}
                    	// An OID absent from the map is written unchanged.
                    	Object newOid = map.get(value);
                    	value = newOid != null ? newOid : value;                                              
                    }                  
                    //callback for column value
                    if(render != null && !SchemaDefinition.isOidColumn(column)) 
                        value = render.render("tenant_global", _tenantUid, table, column, value);
                    else if(SchemaDefinition.isTenantColumn(table,column))
                    	value = _tenantOid;
                    else if(SchemaDefinition.isTenantPartitionColumn(table,column)) 
                    	value = _tenantPartition;                    
                    // A renderer, when present, decides the value of every non-OID column, so the
                    // tenant and partition replacement below it only applies when there is no
                    // renderer. Parameters are bound in table column order starting at 1.
                    Utils.setFieldByColumn(i, fieldPos, column, value, null);
                    fieldPos++;                    
                }
                // Dropped rows are never added to the batch and are not counted.
                if(!skip)
                {	                                	
	                batchCount++;
	                i.addBatch();
	                // Every 2000 rows the batch is executed and committed, which keeps the open
	                // transaction bounded.
	                if(batchCount == 2000) {
	                    i.executeBatch();
	                    _writeConn.commit();
	                    batchCount = 0;
	                }
                }
            }
            // Flushes and commits the final partial batch, for example the last 500 of 4500 rows.
            if(batchCount > 0) {
                i.executeBatch();
                _writeConn.commit();               
            }            
        } 
    }
            
    private Map<Integer,Map<Integer,Integer>> createOidMap() throws Exception 
    {
        // Autocommit off lets a deadlock rollback undo every OID row written so far, so a retry
        // starts clean; it also stays off for the later table copies.
        _writeConn.setAutoCommit(false);         
        Map<Integer, Map<Integer, Integer>> oidMap = new HashMap<>();
        int numRetry = 0;
        boolean success = false;
        // The whole map is rebuilt at most three times, and only when a transaction rollback
        // exception escapes.
        while(!success && numRetry < 3) {
            try {
            	String srctable = "TU_mxOid";
            	// Admin OIDs come from TU_mxOid and are stored under the cOidNothing key, which is
            	// the key later lookups use for references to ADMIN tables.
            	oidMap.put(Math.toIntExact(SchemaDefinition.cOidNothing), 
                		this.fillOidMap(srctable, 
                				_definition.MXOID_TABLE, SchemaDefinition.ADMIN_VAULT));
            	for(VaultInfo vault: _vaults) {
            		// Each vault's lattice OID table is copied from its TU_ template copy, and its
            		// map is keyed by the vault's oid.
            		srctable = "TU_"+vault.getTableName(_definition.LXOID_TABLE);
            		oidMap.put(Math.toIntExact(vault.getOid()), 
            				fillOidMap(srctable, _definition.LXOID_TABLE, vault));
            	}
                success = true;
            } catch(SQLTransactionRollbackException ex) {
                // the transaction was (probably) rolled back due to a deadlock
                // try again
                _writeConn.rollback();
                numRetry++;
                // Clearing discards mappings from the rolled-back attempt so no stale new OIDs
                // survive into the retry.
                oidMap.clear();
            }
        }

        if(!success) {
            // retries exhausted - just bail with an error
            throw new MatrixException("Unable to create OID map");
        }

        // One commit makes all OID rows permanent only after every vault has succeeded.
        _writeConn.commit();

        return(oidMap);
    }    
    
    private Map<Integer,Integer> fillOidMap(String srctable, Table oidtable, VaultInfo vault) throws Exception 
    {
        Map<Integer,Integer> vaultOidMap = new HashMap<>();

        String sqlContent = "select * from " + srctable;
        String insertSql = Utils.buildInsertSqlForTable(oidtable, vault, null);
        // The first column is treated as the object id and is always replaced with a newly
        // allocated OID.
        Column objectIdCol = (Column) oidtable.getColumn().get(0);    

        try (PreparedStatement s = _readConn.prepareStatement(sqlContent);
            PreparedStatement i = _writeConn.prepareStatement(insertSql);
            ResultSet r = s.executeQuery()) {            
            _context.printTrace("SQL", sqlContent);
            _context.printTrace("SQL", insertSql);

            while(r.next()) {
                List<Column> columns = (List<Column>) (List) oidtable.getColumn();

                // get the old oid
                Object oldOid = Utils.getColumnData(r, columns.get(0));
                // Overwritten by newOid() on every attempt; the initial 1 is never stored, since
                // failure throws first.
                Integer newOid = 1;

                // populate the parameterized prepared statement with the values from each column
                for(int fieldPos = 1; fieldPos < columns.size(); fieldPos++) {
                    // Template column k is bound to parameter k+1, which keeps parameter 1 free
                    // for the new OID set in the retry loop.
                    Column column = columns.get(fieldPos);
                    Object value = Utils.getColumnData(r, column);
                    if(r.wasNull()) value = null;
                    // Tenant columns get the new tenant's oid instead of the template value.
                    if(SchemaDefinition.isTenantColumn(oidtable,column)) {
                    	value = _tenantOid;
                    	Utils.setFieldByColumn(i, fieldPos+1, column, value, null);
                    }
                    else {
                    	Utils.setFieldByColumn(i, fieldPos+1, column, value, null);
                    }
                }

                boolean success = false;
                int numRetry = 0;

                // Each attempt draws a fresh OID, so an insert failure gets a different key, up to
                // 100 attempts per row. A rollback exception is rethrown instead, so createOidMap
                // restarts everything.
                while(!success && numRetry < 100) {
                    try {
                        // acquire a new OID
                        newOid = _definition.newOid();

                        // set the new OID value in the prepared statement
                        Utils.setFieldByColumn(i, 1, objectIdCol, newOid, null);

                        i.executeUpdate();
                        success = true;
                    } catch(SQLException ex) {
                        if(ex instanceof SQLTransactionRollbackException) {
                            // the transaction was (probably) rolled back due to a deadlock;
                            // the caller rolls back and retries
                            throw ex;
                        } else {
                            // insert failed, probably due to a duplicate OID
                            // acquire a new OID and try again
                            numRetry++;
                        }
                    }
                }

                if(!success) {
                    // retries exhausted - just bail with an error
                    throw new MatrixException("Unable to acquire a new OID");
                }

                // add (oldOid, newOid) map entry
                vaultOidMap.put((Integer)oldOid, newOid);
            }
        }
        // Maps each template OID to the OID inserted for this tenant in this vault's OID table.
        return(vaultOidMap);
    }
    
    private void createTenantObject(String tenantName) throws MatrixException 
    {    	
    	// An existing tenant with the same name is rejected before anything is added.
    	List<String> lst = Utils.listTenants(_context);
    	if(lst.contains(tenantName))
    	{
    		throw new MatrixException(String.format("Cannot create tenant: %s already exists",tenantName));
    	}
        // add tenant and retrieve the Tenant oid, Uid and Tenant's partition
        MQLCommand.exec(_context, "add tenant $1 sparse",new String[]{tenantName});
        String tenantInfo = 
            MQLCommand.exec(_context, "print tenant $1 select oid tenantuid partition dump $2",
            		new String[]{tenantName,"|"});
        // Output is split on "|" into oid, uid and partition; for example "1234|abc|5" gives oid
        // 1234, uid "abc" and partition 5.
        StringTokenizer tok = new StringTokenizer(tenantInfo, "|");
        _tenantOid = Integer.parseInt(tok.nextToken());
        _tenantUid = tok.nextToken();
        _tenantPartition = Integer.parseInt(tok.nextToken());        
    }
}
