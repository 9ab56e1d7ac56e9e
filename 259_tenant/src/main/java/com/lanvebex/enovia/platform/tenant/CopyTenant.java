/*
 * Copies the current tenant's data into one or more new tenants through one connection. mxMain
 * validates the arguments, loads every non-skipped table into memory once with loadData, and drops
 * indexes. Then, for each target tenant, it creates the tenant and maps every old oid to a new one
 * per vault with mapOids. It writes the OID tables first and the other tables after them through
 * writeTable, then records a file-copy pair. Afterwards it refreshes the admin cache, marks
 * tenants shared under tenant 2.0, restores indexes, closes the connection and copies the tenant
 * files.
 */
package com.lanvebex.enovia.platform.tenant;

import com.calnera.fcs.backend.KernelHandler;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class CopyTenant extends TenantAction{

	/**
	 * Rows per table, one holder per vault; loadData reads them once and every target tenant
	 * reuses them.
	 */
	Map<Table, List<VaultDataHolder>>_sourceData;
	@JPOJDBCConnection private Connection _conn;
	private List <VaultInfo> _vaults; // all local vaults
	/**
	 * Old-to-new oid map per vault, which mapOids rebuilds for each target tenant.
	 */
	private Map <VaultInfo, Map <Integer, Integer>> _vaultOidMap;
	/**
	 * The oids known per vault; it is not reset between target tenants, and generateOid passes it
	 * to newOid.
	 */
	private Map <VaultInfo, Set <Integer>> _allOids= new HashMap <VaultInfo, Set <Integer>>();
	StdArgs argsSpec;
	private boolean batch=false;
	private TenantInfo _fromTenant;	
	/**
	 * The vaults whose existing oids are already in _allOids; loadData creates this list, so
	 * loadOids must not run before it.
	 */
	private List<VaultInfo> _allOidsByVaultLoaded;
	
	public CopyTenant(Context ctx, String vaultPattern)
	{
		System.out.println("Dummy");
	}

	public CopyTenant(Context context, String... args) {
		argsSpec = new StdArgs(CopyTenant.class);
		argsSpec.addString("to", "Base name for tenant", true);
		argsSpec.addInteger("start", "Beging tenant count", false);
		argsSpec.addInteger("end", "Ending tenant count", false);
		argsSpec.addBoolean("nobatch", "Disable batch inserts", false);
		argsSpec.addStringList("tenant", "Tenant name", false);
	}

	/**
	 * Finds a mapped oid, if it is in the current table set otherwise the original value
	 * @param fromVault
	 * @param oid
	 * @return the mapped oid, the original oid if unmapped, or 0 if the vault has no map
	 * @throws Exception
	 */
	@Override
	public int findMappedOid(VaultInfo fromVault, int oid) throws Exception {
		// A vault with no map gives 0; within a mapped vault, an oid missing from the map comes
		// back unchanged. For example, with the map {5→105}, 5 gives 105 and 7 gives 7.
		Map<Integer,Integer>values=_vaultOidMap.get(fromVault);
		if (values==null)
		{
			return 0;
		}
		//  check local map set
		if (values.containsKey(oid))
		{
			return values.get(oid);
		}
		return oid;
	}

	@Override
	public VaultInfo findVaultById(int oid) {
		return findVaultById(oid, _vaults);
	}

	/**
	 * Copies the current tenant into one or more new tenants.
	 * @param ctx
	 * @param args
	 * @throws Exception
	 */
	public void mxMain(final Context ctx, final String... args) throws Exception{
		
		List <String[]> copyFileTenant = new ArrayList<String[]>();
		
		try	{
			//	use this to globally turn on/off tenant module
			if ((!isLocalEnvTenantEnabled(ctx))||(!argsSpec.process(args))) {
				return ;
			}
			_context=ctx;
			_isTenant2dot0 = DBSchemaUtils.isTenant2Dot0(ctx);
			_dbSchema = new DBSchemaUtils(ctx, TableSkipControl.ForCopyAndMove, _isTenant2dot0);
			_vaults=VaultInfo.getAllVaults(ctx);
			if (null==_conn){
				throw new Exception ("NO valid database connection");
			}
			// start defaults to -1 and end to start. With start 1, end 3 and to t, the names are
			// t_1, t_2 and t_3; with neither set, the loop runs once for i = -1 and yields plain
			// t, since getTenantName adds no suffix when start is negative.
			int start=argsSpec.getValue("start",-1);
			int end=argsSpec.getValue("end",start);
			if ((end >0 )&& (start<0) )
			{
				System.out.println("End can only be specified if Start is set");
				return;
			}
			if (end<start)
			{
				System.out.println("End must be greater then Start");
				return;
			}
			String toBase=(String)argsSpec.getValue("to", null);
			List<String>tos=new ArrayList<String>();
			if (toBase!=null){
				for (int i=start; i<=end; i++)
				{
					tos.add(getTenantName(start, toBase, i));
				}
			}else{
				for (String t:(List<String>)argsSpec.getValueList("tenant"))
				{
					tos.add(t);
				}
			}
			_fromTenant=new TenantInfo(ctx, "",_dbSchema);
			batch=!argsSpec.getValue("nobatch", false);
			
			//	 verify that none of the tenants being created already exists
			List <String> allTenants=listLocalTenants();
			// A name that already exists stops the whole run before anything is written.
			for (String t: tos)
			{		
				try
				{
				if (allTenants.contains(t))
				{
					System.out.println("Can't create tenant: "+t +" already exists");
					return;
				}
				}catch (Exception ex)
				{
					
				}
			}
			
			MQLCommand.exec(ctx, "clear accesslist all");
			clearLocalPrograms(_fromTenant);
			//	Load the data into memory
			loadData();
			//	update the stores table
			listLocalStores();
			//	drop indexes - they are recreated after load
			start("drop indexes");
			processIndexes(false);
			end("drop indexes");
			// Tenant table version 3 or higher copies files by tenant uid; older versions use
			// tenant_ plus the name, or an empty source name when the source tenant is unnamed.
			int fileCopyMode=1;
			if (_dbSchema.getTenantTableVersion()>=3)
				fileCopyMode=2;

			for (String to: tos)
			{
				VaultInfo admin =DBSchemaUtils.ADMIN_VAULTS.get(0);
				// Reads the existing admin MXOID oids before the base oid is generated; later
				// calls for the same vault return at once.
				loadOids(_dbSchema.MXOID_TABLE, admin);
				// no from vault, will start counting from max admin oid
				int baseStartOid=generateOid(DBSchemaUtils.ADMIN_VAULTS.get(0),null);
				TenantInfo toTenant;
				toTenant = createTenant(to,_conn, baseStartOid);
				start("CopyTenant:"+toTenant.getName());
				System.out.println("Start tenant: " +toTenant.getName());
				long startStamp=System.currentTimeMillis();
			
				//reset oid map
				_vaultOidMap=new HashMap <VaultInfo, Map <Integer, Integer>>();
				//build OID table
				mapOids (_dbSchema.MXOID_TABLE);
				// Both OID tables are mapped before anything is written, so oid lookups are
				// available while every table is written.
				mapOids (_dbSchema.LXOID_TABLE);
				
				//write OID data before tenant data
				writeOidTable(_dbSchema.MXOID_TABLE, toTenant);
				writeOidTable(_dbSchema.LXOID_TABLE, toTenant);
				
				//	write tenant scoped data
				writeTenant(toTenant);
				
				//	post processing
				//	file copy?
				if (fileCopyMode>=2)
				{
					copyFileTenant.add(new String []{_fromTenant.getTenantUid(), toTenant.getTenantUid()});
				}else
				{
					String fromname="";
					if (!"".equals(_fromTenant.getName()))
					{
						fromname="tenant_"+_fromTenant.getName();
					}
					copyFileTenant.add(new String []{fromname, "tenant_"+toTenant.getName()});
				}
				end("CopyTenant:"+toTenant.getName());
				System.out.println("Finished tenant: " +toTenant.getName() +" in "+(System.currentTimeMillis()-startStamp));
			}
			
			//	reload cache after writing oids
			_dbSchema.updateAdminCache(_conn, true);
			
			// Under tenant 2.0, each new tenant is then marked shared.
			if (_isTenant2dot0)
			{
				for (String to: tos)
					MQLCommand.exec(ctx, "mod tenant $1 $2", to, "shared");
			}

			start("restore indexes");
			processIndexes(true);
			end("restore indexes");
		} catch (Exception e) {
			// Any failure ends the copy for all remaining tenants; indexes dropped earlier are
			// then not restored, as the message says.
			System.out.println("Error occured:"+e.getMessage());
			System.out.println("Constraints might have been dropped, re-create using index vault");
		} finally {
			if (_conn!=null){
				_conn.close();
			}
		}
		//Try and copy the tenant files
		start ("copyTenantFiles");
		// Runs after the connection is closed; each pair is copied on its own, and a failed copy
		// is ignored so the rest still run.
		for (String pair[]:copyFileTenant)
		{
			try
			{
				KernelHandler.copyTenantFile(ctx, pair);
			}catch (Exception ex)
			{}
		}
		end("copyTenantFiles");
	}
	
	/**
	 * Computes the tenant name 
	 * @param start
	 * @param base_name
	 * @param currentNumber
	 * @return the base name, suffixed with the current number if a start is set
	 */
	private String getTenantName (int start, String base_name, int currentNumber)
	{
		return base_name+(start>=0?"_"+currentNumber:"");
	}
	
	/**
	 * Writes the OID table. 
	 * @param source
	 * @param toTenant
	 * @throws Exception
	 */
	private void writeOidTable (Table source, TenantInfo toTenant) throws Exception {
		writeTable(source, toTenant, TableOidHandler.OID_TABLE_HANDLER);
	}
	
	
	/**
	 * Writes the tenant scoped data. 
	 * @param toTenant
	 * @throws Exception
	 */
	private void writeTenant(TenantInfo toTenant) throws Exception
	{
		for (Table t:_dbSchema.getTables())
		{
			// OID tables are skipped here because mxMain writes them first with the OID handler.
			if (_dbSchema.isOidTable(t))
				continue;
			writeTable(t, toTenant, TableOidHandler.NORMAL_TABLE_HANDLER);
		}
	}
	
	/**
	 * Writes data, optionally adjusting the Oid.
	 * @param t
	 * @param toTenant
	 * @param oidHandler
	 * @throws Exception
	 */
	@SuppressWarnings("serial")
	private void writeTable (final Table t, final TenantInfo toTenant, final TableOidHandler oidHandler)
		throws Exception
	{
		// Tables with no loaded rows, such as skipped tables, are not written.
		List<VaultDataHolder>tableVD =_sourceData.get(t);
		if (tableVD==null)
			return;
		List<Column> primaryCols;
		primaryCols=DBSchemaUtils.getPrimaryColumns(t);
		for (final VaultDataHolder vd:tableVD)
		{
			final String sql=DBSchemaUtils.buildInsertSql(vd.getTableData().getTable(), vd.getVault());
			_context.printTrace("SQL", sql);
			try (PreparedStatement stmt = _conn.prepareStatement(sql))
			{
				BatchableStatement batchStmt=new BatchableStatement(_conn, stmt);
				batchStmt.setBatched(batch);
				start("Table: " + vd.getVault().getTableName(t));
				for (final Map<Column,Object> origData: vd.getTableData().getRows())
				{
					//skip if primary columns match
					int matchCount=0;
					// Counts the primary columns whose value would not change. An INT reference
					// column matches when it holds cOidInvalid or cOidNothing, when the handler
					// maps a non-zero value to 0, or when the handler returns the same value. On
					// the two OID tables other primary columns never match; on other tables they
					// always do.
					for (Column pc : primaryCols) {
						if (pc.getType() == DataType.INT && pc.getRefTable() != null) {
							int value = (Integer) origData.get(pc);
							//default values count as a match
							if (value == DBSchemaUtils.cOidInvalid || value == DBSchemaUtils.cOidNothing) {
								matchCount++;
								continue;
							}
							int x = oidHandler.getValue(_dbSchema, this, toTenant, vd.getVault(), t, pc, origData);
							if ((value !=0 && x==0) || ((Integer)origData.get(pc)) ==x)
							{
								matchCount++;
							}
						} else if (t.equals(_dbSchema.LXOID_TABLE)|| t.equals(_dbSchema.MXOID_TABLE))
						{
							//do nothing continue
						} else {
							matchCount++;
						}
					}
					// A row is skipped when all its primary columns match, so only rows with a
					// changed key are written; for example, a row whose single reference key maps
					// 5 to 105 is written, while one that maps 7 to 7 is skipped.
					if (matchCount==primaryCols.size())
						continue;

					//	primary left, new row
					OrderedWrappedStatement wstmt = new OrderedWrappedStatement(t, stmt);			
					// Every int column goes through the table's oid handler, given this row, the
					// target tenant and the source vault.
					SimpleWrappedStatement.Delegate default_delegate=new SimpleWrappedStatement.Delegate(){
						@Override
						public Integer handleIntColumn (Column col, Integer i, SimpleWrappedStatement wstmt)
							throws Exception
						{
							return oidHandler.getValue(_dbSchema, CopyTenant.this, toTenant, vd.getVault(), t, col, origData);
						}
												
					};
					//	if applicable, hook file aliases to fix name and path
					if (t.equals(_dbSchema.LXFILE_TABLE))
					{
						FileAliasMoveOverride delegate = new FileAliasMoveOverride(_fromTenant, toTenant);
					    for (StoreDetail sd : listLocalStores())
					    {
							delegate.addStore(sd);
					    	delegate.addOid(sd.getOid(), sd.getOid());
					    }
					    wstmt.setDelegate (delegate.newDelegate(t, default_delegate));
					}
					else
					{
						wstmt.setDelegate(default_delegate);
					}
					final List<Object> val=new ArrayList<Object>();
					// populateStatement fills val in column order, and the failure log pairs it
					// with the table's columns.
					if (wstmt.populateStatement(origData, val)){
						try {
							batchStmt.executeStatement();
						} catch (Exception ex ){
							log("Wrote failed:");
							log("Sql:" +sql);
							int valCount=0;
							for (Column c:t.getColumn()){
								log("  "+c.getName() + " ==> "+ val.get(valCount));
								valCount++;
							}
							throw ex;
						}
					}
				}
				end(vd.getVault().getTableName(t)+ " Rows: count "+batchStmt.getRecordsProcessedToDate());
				// Commits whatever the batch still holds after the last row of each vault.
				batchStmt.forceCommit();
			}
		}
		end("Top Level " +t.getName());
	}
	
	/**
	 * Maps old oids to new oids
	 * @param t
	 * @throws Exception
	 */
	private void mapOids(Table t) throws Exception
	{
		start("MapPod-"+ t.getName());
		
		List<VaultDataHolder> tableData=_sourceData.get(t);
		if (tableData==null)
		{
			return;
		}
		for (VaultDataHolder vd: tableData)
		{
			VaultInfo vault=vd.getVault();
			start("Map Oids-"+ t.getName()+ " " +vault.getName());
			loadOids(t, vault);
			// One TreeMap per vault, which replaces any earlier map for that vault; each row's old
			// oid from the vault's oid column gets a newly generated oid.
			Map<Integer,Integer>oidMap=new TreeMap<Integer,Integer>();
			_vaultOidMap.put(vault, oidMap);
			Column oidColumn= DBSchemaUtils.findTableColumnByName(vd.getTableData().getTable(), vault.getOidColumnName());
			for (Map<Column, Object> row: vd.getTableData().getRows()){
				int oldOid=((Integer)row.get(oidColumn)).intValue();
				int newOid= generateOid(vault, oldOid);
				oidMap.put(oldOid, newOid);
			}
			end("Map Oids-"+ t.getName()+ " " +vault.getName());
		}
	}

	@SuppressWarnings("serial")
	private void loadOids(Table t, VaultInfo vault)
			throws SQLException, MatrixException
	{
		// A vault is read only once per run, whatever table is passed; later calls return without
		// querying.
		if (_allOidsByVaultLoaded.contains(vault))
			return;
		Set<Integer> oidData=getAllOidListForVault(vault);
		Statement stmt=_conn.createStatement();
		try
		{
			// Uses a fetch size of 100 if the driver accepts it, and otherwise falls back to 0,
			// the driver default.
			stmt.setFetchSize(100);
		} catch (SQLException ex)
		{
			stmt.setFetchSize(0);
		}
		//	prepopulate the set of existing oids for this vault
		String 	sql="select "+vault.getOidColumnName()+ " from "+vault.getTableName(t);
		_context.printTrace("SQL", sql);
		ResultSet rs=stmt.executeQuery(sql);
		while (rs.next()){
			oidData.add(rs.getInt(1));
		}
		rs.close();
		_allOidsByVaultLoaded.add(vault);
		log("Loaded "+oidData.size() + " old oids from " + t.getName());
	}

	/**
	 * Creates the vault's set on first use, so callers always get the same set, which persists
	 * across calls.
	 */
	private Set<Integer> getAllOidListForVault(VaultInfo vault)
	{
		if (!_allOids.containsKey(vault))
			_allOids.put(vault, new HashSet<Integer>());
		Set<Integer> oidData=_allOids.get(vault);
		return oidData;
	}
	private int generateOid(VaultInfo vault, Integer old_oid)
	{
		Set<Integer> oidData=getAllOidListForVault(vault);
		return newOid(vault, old_oid, oidData);
	}
	/**
	 * Loads the set of local tables
	 * @throws Exception
	 */
	@SuppressWarnings("serial")
	private void loadData() throws Exception
	{
		System.out.println("Start loading data");
		_sourceData= new HashMap<Table, List<VaultDataHolder>> ();
		_allOidsByVaultLoaded=new ArrayList<VaultInfo>();
		List <VaultInfo> scope=null;
		for (Table t: this._dbSchema.getTables())
		{
			if (_dbSchema.skipTable(t))
			{
				continue;
			}
			start("Read table: "+t.getName());
			// ADMIN tables are read from the admin vaults and LATTICE tables from every local
			// vault; any other type stops the load.
			switch (t.getType())
			{
			case ADMIN:
				scope=DBSchemaUtils.ADMIN_VAULTS;
				break;
			case LATTICE:
				scope=_vaults;
				break;
			default:
				throw new  Exception("Unsuported table type");
			}
			
			for (VaultInfo vault: scope)
			{
				start("Read table: "+t.getName() + " vault: "+vault.getName());
				String sql=buildSelectSqlForTable(_fromTenant,vault, t, true);
				// A null SQL skips this vault for the table.
				if (sql==null)
				{
					continue;
				}
				_context.printTrace("SQL", sql);
				Statement stmt=_conn.createStatement();
				try
				{
					stmt.setFetchSize(100);
				} catch (SQLException ex)
				{
					stmt.setFetchSize(0);
				}
				ResultSet rs=stmt.executeQuery(sql);
				int rowCount=0;
				TableData td=new TableData(t, vault);
				while (rs.next())
				{
					rowCount++;
					td.addCurrentRow(rs);
				}
				rs.close();
				stmt.close();
				log("Read "+ rowCount+ " rows");
				
				if (!this._sourceData.containsKey(t))
				{
					_sourceData.put(t, new ArrayList<VaultDataHolder>());
				}
				_sourceData.get(t).add(new VaultDataHolder(vault,td));
				end("Read table: "+t.getName() + " vault: "+vault.getName());

			}
		}
		System.out.println("Done loading data");
	}
	
	public void index (Context ctx, String ... args) throws MatrixException
	{
		_context=ctx;
		_vaults=VaultInfo.getAllVaults(ctx);
		// args[0] must be present; true creates indexes and anything else drops them.
		boolean create=Boolean.parseBoolean(args[0]);
		processIndexes(create);
	}
	public void processIndexes(boolean create) throws MatrixException
	{
		String msg=(create?"Creating":"Dropping")+" indexes/constraints";
		start (msg);
		System.out.println("Start: "+msg);
		// The admin vault is processed first, then each vault with no owner; an empty suffix
		// creates indexes and delete drops them.
		String output=MQLCommand.exec(_context,"index vault ADMINISTRATION "+(create?"":"delete"));
		if (!output.isEmpty())
		{
			System.out.println(output);
		}
		for (VaultInfo v: _vaults)
		{
			if (null==v.getOwner())
			{
				output= MQLCommand.exec(_context, "index vault '"+v.getName()+"' "+(create?"":"delete"));
				if (!output.isEmpty())
				{
					System.out.println(output);
				}
			}
		}
		end(msg);
		System.out.println("End: "+ msg);
	}
}
