/*
 * Builds a tenant template: "TU"-prefixed copies of schema tables holding only the rows whose
 * tenant column equals SchemaDefinition.cOidNothing. mxMain checks the context and arguments and
 * drops the template marker. It then either drops the TU tables, or recreates them, fills them
 * over a second JDBC connection and stamps a timestamp property on the ADMINISTRATION vault.
 * Filling order matters: oid-owning tables are copied first in dependency order, collecting oids
 * into _nonsharedOid, which later limits the admin oid-table copy and the shared-row filter. The
 * fields set in mxMain are shared by every private helper, so those helpers assume mxMain has set
 * them.
 */
package com.lanvebex.enovia.platform.tenant.shared;

import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Column;
import com.lanvebex.platform.schema.Table;
import com.lanvebex.platform.schema.TableType;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import matrix.db.Context;
import matrix.db.Environment;
import matrix.db.JPOJDBCConnection;
import matrix.db.JPOSupport;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Create tenant template based on the current system. 
 */
public class CreateTenantTemplate
{
	/**
	 * Name pattern matched with equals against Table.getName() in shouldShip; the %s is never
	 * filled in by this class.
	 */
	public static final String LXHIST_TABLE_NAME = "lxHist_%s";
	public static final String LXHISTNAME_TABLE_NAME = "lxHistName_%s";
	
	/**
	 * Source connection supplied to mxMain; all reads and DDL go through it, while inserts use a
	 * separate connection opened in fillTemplateTables.
	 */
	private Connection _conn=null;
	private Context _context=null;
	private List<VaultInfo> _vaults=null;
	private StdArgs argsSpec = null;
	private SchemaDefinition _definition =null;
	/**
	 * Oids found in oid-owning columns while copying the dependency-ordered tables; read
	 * afterwards to filter admin-vault oid rows and shared rows, so those tables must be copied
	 * first.
	 */
	private Set<Integer> _nonsharedOid=new HashSet<Integer>();
	/**
	 * mxkind values of mxoid rows with mxtenant=1, compared against Table.getId() to pick the
	 * tables copied in dependency order.
	 */
	private Set<Integer> _oidOwnerTables = new HashSet<Integer>();
	/**
	 * When true, empty helper tables are kept, partition clauses stay in cloned DDL and shouldShip
	 * never skips a table.
	 */
	private boolean _pcsoff = false;
	private boolean _onlyUnsharedVaults = true; // by default, the template doesn't retain content of shared vaults
	/**
	 * Comma-separated vault oids, e.g. "3,7", inserted verbatim into a NOT IN clause; while empty,
	 * that extra filter is not added.
	 */
	private String _sharedVaultOids = "";
	/**
	 * Maps a table name to the lattice column whose value must not be a shared vault oid; filled
	 * only in unshared-only mode.
	 */
	private Map<String, String> _tuTablesThatSkipSharedVaults = new HashMap<>();
	
	/**
	 * Only declares the three boolean options; context and args are unused here, and parsing
	 * happens in mxMain.
	 */
	public CreateTenantTemplate(Context context, String... args)
	{
		this.argsSpec = new StdArgs(CreateTenantTemplate.class);
		this.argsSpec.addBoolean("print", "print current tenant template", false);
		this.argsSpec.addBoolean("remove", "remove current tenant template", false);
		this.argsSpec.addBoolean("unsharedvaults", "only operate on unshared vaults (leaving out shared vaults)", false);
	}
    
    /**
     * Returns quietly when argument parsing fails and throws in a tenant context, without system
     * and business rights, or when tenant operations are disabled. With print it only reports the
     * template date, with remove it drops the TU tables, otherwise it rebuilds them.
     */
    public void mxMain(Context context, @JPOJDBCConnection Connection conn, String... args) throws Exception
    {
    	_context=context;
    	_conn = conn;
        if( !this.argsSpec.process(args))
            return;                         
        
        if(context.isTenant())
        	throw new MatrixException("cannot be run in tenant context");
        
        if(!Utils.isContextSystemBusiness(context))
        	throw new MatrixException("user needs to authorized for system and business administration");
        
        if(! SchemaDefinition.isLocalEnvTenantEnabled(context))
        	throw new MatrixException("System not enabled for tenant operations");
               
        boolean bPrint = ((Boolean) this.argsSpec.getValue("print", Boolean.valueOf(false)));
        boolean bRemove = ((Boolean) this.argsSpec.getValue("remove", Boolean.valueOf(false)));
        _onlyUnsharedVaults = ((Boolean) this.argsSpec.getValue("unsharedvaults", Boolean.valueOf(true)));
      
        _pcsoff=Environment.getValueBoolean(context, "MX_CREATETENANT_PCS_OFF", false);
        
        if(!bPrint){
        	
        	// Removing the marker first means a run that fails before markTemplateInfo leaves the
        	// system reporting no tenant template.
        	unmarkTemplateInfo();
            System.out.println("Template info dropped");
        	
            _definition = new SchemaDefinition(_context);
            _vaults=VaultInfo.getAllVaults(_context, _onlyUnsharedVaults);
            if (_onlyUnsharedVaults) {
            	// The dump ends with a separator, e.g. "3,7,", which is cut to "3,7" below.
            	String sharedOids = MQLCommand.exec(_context, "list vault * where 'shared==TRUE' select oid dump recordseparator ,");
            	if (!sharedOids.isEmpty()) {
            		// drop the trailing record separator
            		_sharedVaultOids = sharedOids.substring(0, sharedOids.length()-1);
            	}
            	initTUTablesThatSkipSharedVaults();
            }
            if(bRemove)
            {
            	dropTemplateTables();
            	System.out.println("Template tables dropped");
            	
            }
            else
            {
            	 // Recreates every TU table, dropping any old copy first, and returns the names
            	 // for the empty-table cleanup at the end.
            	 List<String> helperTables = generateTemplateTables();
            	 System.out.println("Template tables dropped and created");
            	 
            	 boolean helperIndexAdded=false;
            	 // The finally block removes helper indexes even when filling throws;
            	 // markTemplateInfo and dropEmptyTables are skipped in that case.
            	 try{
            		helperIndexAdded = addHelperIndexes(); 
            		if(helperIndexAdded){
           			   System.out.println("Helper Index Added");
 	                }
            		
	                try {
	                	fillTemplateTables();
	                	System.out.println("Template tables populated");
	                	
	                } catch (Exception ex) {
	                	throw ex;
	                }
            	   
	                markTemplateInfo();
            	 }finally{
            		if(helperIndexAdded){
            			// Only indexes created by this run are dropped; when they already existed,
            			// addHelperIndexes returned false and they stay.
            			dropHelperIndexes();
            			System.out.println("Helper Index Removed");
            		}
            	 }            	 
            	 
            	 dropEmptyTables(helperTables);
            }
        	
        }
        
        // Reached in all three modes, so each run ends by printing the marker date, or "No tenant
        // template" when the property is empty.
        String info=getTemplateInfo();
        if(info.length()>0){
        	System.out.println("Tenant template dated: "+info);
        }else{
        	System.out.println("No tenant template");
        }		
    }
    
    /**
     * Counts the rows of each helper table and drops the tables with zero rows; does nothing when
     * _pcsoff is set.
     */
    private void dropEmptyTables(List<String> tableNames) throws Exception
    {
    	if(!_pcsoff)
    	{
	    	List<String> emptyTables =new ArrayList<String>();
	    	
	    	for(String name: tableNames)
	    	{
	    		String sql="select count(*) from "+name;
	    		try(Statement st=_conn.createStatement()){
	    			try(ResultSet rs=st.executeQuery(sql)){
			    		while(rs.next())
			    		{
			    			if(rs.getInt(1)==0)
			    				emptyTables.add(name);
			    		}
	    			}    			
	    		}
	    	}
	    	
	    	for(String name: emptyTables){
	    		execSql(_context,_conn, "drop table "+name);
	    	}
    	}
    }
    
    /**
     * Looks in system.indexes for any LXOID_*_LXTENANT_INDEX in the current schema; a query error
     * is printed and treated as no index.
     */
    private boolean helpIndexExist(){
    	String schema="ENOVIA"; // default schema when getSchema() fails
    	
    	try{
    		schema=_conn.getSchema();
    	}catch(Exception e){
    		System.out.println("warning, failed to get current schema, using default:"+e.getMessage());
    	}
    	
    	// The LIKE pattern matches the index of any vault, so one existing index is enough to
    	// return true.
    	String sql ="select * from system.indexes where schema='"+schema+"' and indexname like 'LXOID_%"+"_LXTENANT_INDEX"+"'";
		
    	try{
    		try(Statement st=_conn.createStatement()){
	    		try(ResultSet rs=st.executeQuery(sql)){
	    			_context.printTrace("SQL", sql);
		    		if(rs.next())
		    		{
		    			return true;
		    		}
		    	}
	    	}
    	
    	}catch(Exception e){
    		System.out.println("warning, helper index existen detection failed:"+e.getMessage());
    	}
    	
    	return false;
    }
    
    /**
     * Creates an index on the lxtenant column of the vault's LXOID table; a failure is printed and
     * does not stop the run.
     */
    private void addHelperIndex(VaultInfo vault){
    	try{
	    	execSql(_context,_conn, String.format("create index LXOID_%s_LXTENANT_INDEX on LXOID_%s(lxtenant)",
	    		vault.getSuffix(),vault.getSuffix()));
    	}catch(Exception e){
    		System.out.println("warning, helper index creation failed:"+e.getMessage());
    	}
    }
    
    private void dropHelperIndex(VaultInfo vault){
    	try{
    		execSql(_context,_conn, String.format("drop index LXOID_%s_LXTENANT_INDEX", vault.getSuffix()));
    	}catch(Exception e){
    		System.out.println("warning, helper index removal failed:"+e.getMessage());
    	}
    	 	
    }
    
    /**
     * Tries helper indexes only when the driver reports one specific name, compared ignoring case
     * and surrounding spaces. The result tells mxMain whether it must drop the indexes afterwards.
     */
    private boolean addHelperIndexes() throws Exception{
    	DatabaseMetaData dbmd = _conn.getMetaData();
    	
    	String driverName=dbmd.getDriverName();
    	
    	if(driverName!=null && driverName.trim().equalsIgnoreCase("NuoDB JDBC Driver")){
    		if(helpIndexExist()){
    			return false; 
    		}else{
    			for(VaultInfo vault: _vaults){
    				addHelperIndex(vault);
    			}
    			
    			return true;
    		}
    	}

    	return false;
    }
    
    private void dropHelperIndexes(){
    	for(VaultInfo vault: _vaults){
    		dropHelperIndex(vault);
    	}
    }
    
   
    /**
     * Sets tenant_template_info on the ADMINISTRATION vault to the current local time in the
     * getTimeString format.
     */
    private void markTemplateInfo() throws MatrixException
    {
    	unmarkTemplateInfo();
    	
    	MQLCommand.exec(_context, 
    			String.format("mod vault ADMINISTRATION property %s value '%s'", 
    					"tenant_template_info", getTimeString()));
    }
    
    /**
     * Errors are swallowed, e.g. when the property is not set yet.
     */
    private void unmarkTemplateInfo()
    {
    	try{
        	MQLCommand.exec(_context, 
        			String.format("mod vault ADMINISTRATION remove property %s", 
        					"tenant_template_info"));    		
    	}catch(Exception e){
    		//nop
    	}
    }
    
    private String getTemplateInfo() throws MatrixException
    {
    	return getTemplateInfo(this._context);
    }
    
    /**
     * Returns the trimmed property value, empty when no template is marked; getTemplateDate parses
     * this same string.
     */
    public static String getTemplateInfo(Context ctx) throws MatrixException
    {
    	return MQLCommand.exec(ctx, 
    			String.format("print vault ADMINISTRATION select property[%s].value dump", 
    					"tenant_template_info")).trim();
    }
    
    /**
     * Sorts template tables into groups, then copies them in a fixed order: oid-owning tables by
     * dependency (collecting nonshared oids), plain tables, the admin oid table, lattice tables
     * per vault, and each vault's oid table.
     */
    private void fillTemplateTables() throws Exception
    {  	
    	loadOidOwnerTables(_context, _conn);
    	
    	List<Table> tables =_definition.getTemplateTables();
    	List<Table> tableOrdered=new ArrayList<Table>();
    	List<Table> tablesWithDepend=new ArrayList<Table>();
    	List<Table> tablesWithoutDepend=new ArrayList<Table>();
    	List<Table> latticeTables=new ArrayList<Table>();
    	
    	Set<Integer> dependTableIds = new HashSet<Integer>();
    	
    	for(Table t: tables) {
    		// The two oid tables are copied separately, after _nonsharedOid has been filled by the
    		// other tables.
    		if(t.equals(_definition.MXOID_TABLE) || t.equals(_definition.LXOID_TABLE)) {
    			//skip
    			continue;
    		} else {
    			if(shouldShip(t)) {
    				//skip for ship.
    			}
    			else {
    				// Ownership is tested first, so an oid-owning lattice table joins the ordered
    				// group and is copied from the admin vault only.
    				if(_oidOwnerTables.contains(t.getId())) {
    					tablesWithDepend.add(t);
    					dependTableIds.add(t.getId());
    				}else if(t.getType()==TableType.LATTICE) {
    					latticeTables.add(t);
    				}
    				else {
    					tablesWithoutDepend.add(t);
    				}
    			}    			
    		}
    	}// end for
    	
    	Set<Integer> orderedTableIds = new HashSet<Integer>();
    	    	
    	// Each pass takes the head table; if its dependencies are ordered it is appended,
    	// otherwise it moves to the tail. With [A, B] where A depends on B, A is rotated behind B,
    	// then B and then A are ordered.
    	while(tablesWithDepend.size()>0) {
    		Table theTable=tablesWithDepend.get(0);
    		if(checkDependTable(theTable,orderedTableIds,dependTableIds)) {
    			//it can be added
    			tableOrdered.add(theTable);
    			orderedTableIds.add(theTable.getId());
    			tablesWithDepend.remove(0);
    		}else {
    			//try another
    			Table aTable=tablesWithDepend.remove(0);
    			tablesWithDepend.add(aTable);
    		}
    		
    	}

		try (Connection tenantconn = JPOSupport.getJdbcConnection(_context)) 
		{
			// With auto-commit off, rows are committed by the fill methods in batches of up to
			// 2000.
			tenantconn.setAutoCommit(false);
			
			for(Table t: tableOrdered) {
	    		fillTemplateTable(_context, true,_conn,tenantconn, t, SchemaDefinition.ADMIN_VAULT, "TU");
	    	}
	    	
	    	for(Table t: tablesWithoutDepend) {
	    		fillTemplateTable(_context, false, _conn,tenantconn, t, SchemaDefinition.ADMIN_VAULT, "TU");
	    	}
	    	
	    	fillTemplateOidTable(_context, _conn, tenantconn, _definition.MXOID_TABLE, SchemaDefinition.ADMIN_VAULT, "TU");
	    	
	    	//lattice tables
	    	for(Table t: latticeTables) {
	    		for(VaultInfo vault: _vaults){
	    			fillTemplateTable(_context,false, _conn,tenantconn, t, vault, "TU");	
	    		}    		
	    	}
	    	
	    	//vault oid tables
	    	for(VaultInfo vault: _vaults){
	    		fillTemplateOidTable(_context,_conn,tenantconn, _definition.LXOID_TABLE, vault, "TU");	
	    	}
	    	

		}
    	
    }
    
    /**
     * True only for tables whose names equal the raw lxHist patterns and only while _pcsoff is
     * false; such tables are not filled, though generateTemplateTables still creates their TU
     * copies.
     */
    private boolean shouldShip(Table table)
    {
    	if(!_pcsoff)
    	{
    		if(table.getName().equals(LXHIST_TABLE_NAME) || table.getName().equals(LXHISTNAME_TABLE_NAME)) {
    			return true;
    		}
    		
    	}
    	
    	return false;
    }
    
    /**
     * Returns false only when a dependency is an oid-owning table not yet ordered; other
     * dependencies are ignored. For depend list "B,C" with B still queued and C owning no oids,
     * the result is false until B is ordered.
     */
    private boolean checkDependTable(Table theTable, Set<Integer> orderedTableIds, Set<Integer> dependTableIds) throws Exception{
    	String dependTables=theTable.getDependTable();
    	
    	// An empty dependency string lets the table be ordered at once.
    	if(dependTables.length()==0)
    		return true;
    	
    	StringTokenizer tt=new StringTokenizer(dependTables,",");
    	while(tt.hasMoreTokens())
    	{
    		String tableName=tt.nextToken();
    		int dependTableId= _definition.findTableByName(tableName).getId();
    		
    		if(orderedTableIds.contains(dependTableId)){
    			continue;
    		}else{
    			if(dependTableIds.contains(dependTableId)){
    				return false;
    			}else{
    				continue;
    			}
    		}
    	}
    	
    	return true;
    }
    
    private void loadOidOwnerTables(Context ctx, Connection conn) throws Exception
    {
    	String sql="select distinct mxkind from mxoid where mxtenant=1 order by mxkind";

		try(PreparedStatement ps = conn.prepareStatement(sql)){
			try(ResultSet rs=ps.executeQuery()){
				ctx.printTrace("SQL", sql);
				while(rs.next()){
					int id=rs.getInt(1);
					_oidOwnerTables.add(id);
				}
			}
		}
    }
    
    /**
     * Copies oid-table rows whose tenant column equals cOidNothing into the TU copy; in the admin
     * vault they must also have a first column in _nonsharedOid, so this runs after the
     * dependency-ordered tables.
     */
    private void fillTemplateOidTable(Context ctx, Connection sourceconn, Connection destconn, Table table, VaultInfo vault, String prefix) throws Exception
    {
    	StringBuffer read = new StringBuffer();
    	read.append("select * from "+vault.getTableName(table));
    	read.append(String.format(" where %s=%s", table.getTenantColumn(),SchemaDefinition.cOidNothing));
   
    	String sqlReader = read.toString();
    	String sqlWriter = Utils.buildInsertSqlForTable(table, vault, prefix);
    	
		try(PreparedStatement read_ps = sourceconn.prepareStatement(sqlReader)){
			try(PreparedStatement psWriter = destconn.prepareStatement(sqlWriter)){
				try(ResultSet rs=read_ps.executeQuery()){
				
    				ctx.printTrace("SQL", sqlReader);
    				ctx.printTrace("SQL", sqlWriter);
    				
    				int batchCount = 0;
				
					while(rs.next())
					{
						// in the admin vault only rows of nonshared oids are copied
						if( !(vault!=null && vault!=SchemaDefinition.ADMIN_VAULT) &&
							(!_nonsharedOid.contains(rs.getInt(1)))	)
						{
							continue;
						}
							
						int i=1;
						
						// The parameter index i follows table.getColumn() order, so it has to line
						// up with the placeholders built by Utils.buildInsertSqlForTable.
						for(Column c: (List<Column>) (List) table.getColumn())
						{						
							Object data=Utils.getColumnData(rs, c);
							// A SQL NULL is passed on as null rather than whatever value
							// getColumnData returned for it.
							if(rs.wasNull())
								data=null;
							
							Utils.setFieldByColumn(psWriter, i, c, data, null);
							
							i=i+1;
						}// end for	
						
						++batchCount;
						psWriter.addBatch();
						// With 4500 rows, batches execute and commit at 2000 and 4000; the last
						// 500 are flushed after the loop.
						if (batchCount == 2000)
						{
							psWriter.executeBatch();
							destconn.commit();
							batchCount = 0;
						}
					}
					
					if (batchCount > 0)
					{
						psWriter.executeBatch();
						destconn.commit();
					}
				}
			}
		}		
    }
    
    
    /**
     * Builds a reader query and copies the matching rows into the TU table. Tenant-enabled
     * non-lattice tables keep rows whose tenant column is cOidNothing; the rest keep rows whose
     * governing column points at such a row in the referenced table.
     */
    private void fillTemplateTable(Context ctx, boolean populateNonsharedOid, Connection sourceconn, Connection destconn, Table table, VaultInfo vault, String prefix) throws Exception
    {
    	StringBuffer read = new StringBuffer();
    	read.append("select * from "+vault.getTableName(table));
    	
    	if(table.isTenantEnabled() && table.getType()!=TableType.LATTICE) {
    		// For mxBOContent with shared vaults "3,7", this appends "and lxLattice not in (3,7)"
    		// to the tenant condition.
    		if (_onlyUnsharedVaults && !_sharedVaultOids.isEmpty() && _tuTablesThatSkipSharedVaults.containsKey(table.getName())) {
    			read.append(String.format(" where %s=%s and %s not in (%s)", table.getTenantColumn(),SchemaDefinition.cOidNothing, _tuTablesThatSkipSharedVaults.get(table.getName()), _sharedVaultOids));
    		} else {
    			read.append(String.format(" where %s=%s", table.getTenantColumn(),SchemaDefinition.cOidNothing));
    		}
    	}    	
    	else
    	{
    		// Lattice tables and tables without tenant support are filtered through their
    		// governing column's reference table, read in the same vault.
    		Column depend_column= SchemaDefinition.getGoverningColumn(table);
    		Table depend_table=_definition.findTableByName(depend_column.getRefTable());
    		
    		read.append(String.format(" where %s in (select %s from %s where %s=%s)", 
    				depend_column.getName(),
    				depend_column.getRefColumn(),
    				vault.getTableName(depend_table),
    				depend_table.getTenantColumn(),
    				SchemaDefinition.cOidNothing));    		
    	}    	
   
    	String sqlReader = read.toString();
    	String sqlWriter = Utils.buildInsertSqlForTable(table, vault, prefix);
    	
		try(PreparedStatement read_ps = sourceconn.prepareStatement(sqlReader)){
			try(PreparedStatement psWriter = destconn.prepareStatement(sqlWriter)){
				try(ResultSet rs=read_ps.executeQuery()){
				
    				ctx.printTrace("SQL", sqlReader);
    				ctx.printTrace("SQL", sqlWriter);
    				
    				int batchCount = 0;
				
					// When no filter is returned, no row is dropped here; the filter is given
					// _nonsharedOid as collected so far.
					ResultSetFilter rsFilter = SharedRowsFilter.getSharedRowsFilter(ctx,_definition, table, _nonsharedOid, SharedRowsFilter.SetType.NONSHAREDOID);
					while(rs.next())
					{
						if (rsFilter != null && rsFilter.isSharedRow(rs))
							continue;
							
						int i=1;
						
						boolean bskip=false;
						
						for(Column c: (List<Column>) (List) table.getColumn())
						{						
							Object data=Utils.getColumnData(rs, c);
							if(rs.wasNull())
								data=null;
							
							// Only oid-owning columns matter here: cOidNothing marks the row for
							// skipping, other values are recorded as nonshared oids when
							// populateNonsharedOid is true.
							if(!SchemaDefinition.isOidOwningColumn(c))
							{
								
							}
							else if(((Integer) data) == SchemaDefinition.cOidNothing)
							{
								bskip=true;
							}
							else if(populateNonsharedOid)
							{
								_nonsharedOid.add((Integer)data);
							}
							
							
							// Skipped rows are still bound but never added to the batch, so the
							// next row overwrites those values.
							Utils.setFieldByColumn(psWriter, i, c, data, null);
							
							i=i+1;
						}// end for
						
						if(bskip==false){
							++batchCount;
							psWriter.addBatch();
							if (batchCount == 2000)
							{
								psWriter.executeBatch();
								destconn.commit();
								batchCount = 0;
							}
						}
					}
					
					if (batchCount > 0)
					{
						psWriter.executeBatch();
						destconn.commit();
					}
				}
			}
		}		
    }
    
    /**
     * Clones each admin table once and each lattice table once per vault; other table types get no
     * TU copy.
     */
    private List<String> generateTemplateTables() throws Exception
    {
    	List<String> helperTables =new ArrayList<String>();
    	
    	List<Table> tables =_definition.getTemplateTables();
    	// MXOID_TABLE is appended so its TU copy is created with the template tables.
    	tables.add(_definition.MXOID_TABLE);
    	
    	for(Table t: tables){
    		
    		switch(t.getType())
    		{
    			case ADMIN:
    				String helper=cloneTable(_context,_conn, t, SchemaDefinition.ADMIN_VAULT, "TU");
    				helperTables.add(helper);    				
    				break;
    			case LATTICE:
    				for(VaultInfo vault: _vaults)
    				{
        				helper=cloneTable(_context, _conn, t, vault, "TU");
        				helperTables.add(helper);
    				}	
    				break;
    			default:
    				break;
    		}
    	}
    	
    	return helperTables;
    }
    
    /**
     * Mirrors generateTemplateTables; dropTable ignores failures, so a missing table does not stop
     * the loop.
     */
    private void dropTemplateTables() throws Exception
    {
    	List<Table> tables =_definition.getTemplateTables();
    	tables.add(_definition.MXOID_TABLE);
    	
    	for(Table t: tables){
    		
    		switch(t.getType())
    		{
    			case ADMIN:
    				dropTable(_context,_conn, t, SchemaDefinition.ADMIN_VAULT,"TU");
    				break;
    			case LATTICE:
    				for(VaultInfo vault: _vaults)
    				{
    					dropTable(_context,_conn, t, vault,"TU");
    				}
    				break;
    			default:
    				break;
    		}
    	}
    }
    
    /**
     * Uses the JVM default time zone; getTemplateDate parses with the same pattern.
     */
    private static String getTimeString(){
    	Date now=new Date(System.currentTimeMillis());
    	return (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")).format(now);
    }
    
    /**
     * Asks the server for the table's DDL under the prefix, drops any old copy, runs the DDL and
     * returns "TU_" plus the vault table name. Vault-specific DDL loses its partition clause
     * unless _pcsoff is set.
     */
    private String cloneTable(Context ctx, Connection conn, Table table, VaultInfo vault, String prefix) throws Exception
    {
    	String ticket =  "";
    	if (prefix!=null)
    		ticket = prefix;
    	
    	String schema ="";
    	
    	if(vault!=null && vault!=SchemaDefinition.ADMIN_VAULT)
    	{
    		schema =MQLCommand.exec(ctx,"print system database table $1 prefix $2 vault $3", table.getName(),ticket,vault.getName());
    		
    		if(!_pcsoff)
    		{
    			int pos=schema.indexOf("partition by");
    			if(pos!=-1){
    				// Everything from "partition by" onward is cut, including any text after the
    				// clause.
    				schema=schema.substring(0, pos);//remove the partition by restriction.
    			}
    		}
    		

    	}else
    		schema =MQLCommand.exec(ctx,"print system database table $1 prefix $2", table.getName(),ticket);
    	
    	try{
    		// A failing drop, e.g. when no earlier copy exists, is ignored; the create below must
    		// still succeed.
    		execSql(ctx,conn, "drop table "+ticket+"_"+vault.getTableName(table));
    	}catch(Exception e)
    	{
    		//ignore
    	}
    	
    	execSql(ctx,conn, schema);
    	return ticket+"_"+vault.getTableName(table);
    }
    
    /**
     * Drops the prefixed vault table name for non-admin vaults and the prefixed bare name
     * otherwise; a null prefix adds nothing, and errors are ignored.
     */
    public static void dropTable(Context ctx, Connection conn, Table table, VaultInfo vault, String prefix) 
    {
    	String ticket = "";
    	if(prefix!=null)
    		ticket = prefix+"_";
    	
    	String dropTable="";    	
    	if(vault!=null && vault!=SchemaDefinition.ADMIN_VAULT)
    		dropTable=	"drop table "+ticket+vault.getTableName(table);
    	else
    		dropTable =	 "drop table "+ticket+table.getName();
    	
    	try{
    		execSql(ctx,conn, dropTable);
    	}catch(Exception e)
    	{
    		//ignore
    	}    	
    }
    
    
    
    /**
     * Each statement is traced under "sql" and runs on a fresh Statement that is closed
     * afterwards.
     */
    private static void execSql(Context context, Connection conn, String sql) throws Exception{
    	context.printTrace("sql", sql);
    	try(Statement st=conn.createStatement()){
    		st.execute(sql);
    	}
    }
    
    /**
     * Throws a parse exception when no template is marked, since the property value is then empty.
     */
    public static Date getTemplateDate(Context context) throws Exception
    {
    	String date = getTemplateInfo(context);
    	SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    	return s.parse(date);
    }
	
    /**
     * Only consulted by fillTemplateTable; tables not listed get no shared-vault exclusion.
     */
    private void initTUTablesThatSkipSharedVaults() {
    	// table name -> column compared against the shared vault oids
    	_tuTablesThatSkipSharedVaults.put("mxIdent", "mxLattice");
    	_tuTablesThatSkipSharedVaults.put("mxBOContent", "lxLattice");  	
    	_tuTablesThatSkipSharedVaults.put("mxMibAccess", "lxLattice");  	
    	_tuTablesThatSkipSharedVaults.put("mxPathContent", "lxLattice");  	
    	_tuTablesThatSkipSharedVaults.put("mxROContent", "lxLattice");  	
    	_tuTablesThatSkipSharedVaults.put("mxSetObject", "mxLat");  	
    	_tuTablesThatSkipSharedVaults.put("mxUniqueKey", "lxLat");  	
    	_tuTablesThatSkipSharedVaults.put("mxUser", "mxLattice");  	
    	_tuTablesThatSkipSharedVaults.put("mxWebReportGrouping", "mxLat");  	
    	_tuTablesThatSkipSharedVaults.put("mxFamily", "mxToLat");  	
    }
    
    
}
