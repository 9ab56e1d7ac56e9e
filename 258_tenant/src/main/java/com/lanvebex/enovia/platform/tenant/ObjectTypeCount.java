/*
 * Counts business objects, relationships, data relationships or attribute rows per type name and
 * tenant across all vaults, and prints the counts as CSV lines. It does this by running grouped
 * SQL directly against the vault tables. mxMain parses the arguments, builds the schema helper and
 * runs one report; procesData returns each vault's results keyed by "category,typeName" and then
 * by tenant. consolidate turns these into a tenant-keyed map and sums them across vaults. Tenants
 * that getTenants does not list as active are dropped, and without byTenant all remaining tenants
 * are summed under tenant key "1". Output goes to standard out or to the file named by filename.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ObjectTypeCount {
	/**
	 * Attribute tables which may have overflows
	 */
	private static final String[] SINGLE_ATTR_TABLES = new String[] {
			"LXBOOL_%s",
			"LXDATE_%s",
			"LXINT_%s",
			"LXMBOOL_%s",
			"LXMDATE_%s",
			"LXMINT_%s",
			"LXMREAL_%s",
			"LXMSTR_%s",
			"LXREAL_%s",
			"LXSBIN_%s",
			"LXSTRING_%s",
	};
	/**
	 * Attribute tables which have multiple attrType rows
	 */
	private static final String[] MULTI_ATTR_TABLES = new String[] {
			"LXBINARY_%s",
			"LXMBOOL_%s",
			"LXMDATE_%s",
			"LXMINT_%s",
			"LXMREAL_%s",
			"LXMSTR_%s"
	};

	/**
	 * Standard command-line arguments supported by the application.
	 */
	static StdArgs STD_ARGS = new StdArgs(ObjectTypeCount.class);
	static {
		// Every option is optional: type defaults to type, tenant defaults to * (all tenants), and
		// an empty filename sends output to standard out.
		STD_ARGS.addBoolean("byTenant", "Create a per-tenant report", false);
		STD_ARGS.addBoolean("adminTenant", "Include Admin Tenant", false);
		STD_ARGS.addString("type", "Report type: [type|attribute]", false);
		STD_ARGS.addString("tenant", "List of tenants", false);
		STD_ARGS.addString("filename", "File name for the report", false);
	}
	
	@JPOJDBCConnection
	Connection _conn;

	/**
	 * Resolves table templates such as lxBO_%s to schema tables. It is created at the start of
	 * mxMain, so the report methods can only run after that point.
	 */
	DBSchemaUtils _schema;
	
	public void mxMain(Context context, String... args) throws Exception {
		if(!STD_ARGS.process(args)) {
			return;
		}
		
		_schema = new DBSchemaUtils(context, TableSkipControl.ForCopyAndMove);
		boolean byTenant = STD_ARGS.getValue("byTenant", false);
		// Only type and attribute are accepted; any other value throws before an output file is
		// opened.
		String reportType = (String) STD_ARGS.getValue("type", "type");
		Map<String, Map<String, Integer>> counts = new HashMap<>();
		switch (reportType) {
		case "type":
			doTypeReport(context, counts);
			break;
		case "attribute":
			doAttrReport(context, counts);
			break;
		default:
			throw new Exception("Unkown report type: " + reportType);
		}

		// Keys tenants by their oid as a string so they can match the tenantName values that the
		// queries return.
		Map<String,TenantInfo> tenantsByOid = getTenants(context).stream().collect(Collectors.toMap(t -> t.getOid() + "", Function.identity()));
		// Drops counts whose tenant key is missing from getTenants or whose tenant is inactive. A
		// MatrixException from isActive also drops that tenant instead of stopping the report.
		Map<String, Map<String, Integer>> activeCounts = counts.entrySet().stream().
				filter(t -> {try {
					TenantInfo ti = tenantsByOid.get(t.getKey());
					if(ti == null) {
						return false;
					}
					return ti.isActive();
				} catch(MatrixException e) {
					return false;
				}}).collect(Collectors.toMap(t -> t.getKey(), t -> t.getValue()));

		// Sums every tenant's counts per key and stores them under "1", the ADMINISTRATION oid
		// that getTenants adds. For example, busType,Part at 3 for one tenant and 4 for another
		// gives 7.
		if(!byTenant) {
			Map<String, Map<String, Integer>> allTenant = new HashMap<>();
			Map<String, Integer> allTypes = new HashMap<>();
			for(Map<String, Integer> counts2 : activeCounts.values()) {
				for(String t : counts2.keySet()) {
					int c = 0;
					if(allTypes.containsKey(t)) {
						c = allTypes.get(t);
					}
					allTypes.put(t, c + counts2.get(t));
				}
			}
			allTenant.put("1", allTypes);
			activeCounts = allTenant;
		}

		PrintStream out = System.out;
		FileOutputStream fs = null;
		String filename = (String) STD_ARGS.getValue("filename", "");
		if(! filename.isEmpty()) {
			// The stream is closed at the end only when a file was opened, so System.out is left
			// open.
			fs = new FileOutputStream(filename);
			out = new PrintStream(fs);
		}

		// Print the report
		
		for(String t : activeCounts.keySet()) {
			Map<String, Integer> ttc = activeCounts.get(t);
			for(String a : ttc.keySet()) {
				TenantInfo ti = tenantsByOid.get(t);
				// With byTenant each line reads tenantName,category,typeName,count; otherwise it
				// reads category,typeName,count.
				if(byTenant) {
					out.print(ti.getName() + ",");
				}
				out.println(a + "," + ttc.get(a));
			}
		}
		if(fs != null) {
			fs.close();
		}
	}

	/**
	 * Do the attribute table report. 
	 * 
	 * Iterate over the attribute tables for which we can have multiple attribute rows. 
	 * Or that may have overflow values. For each of these tables, we count the number 
	 * of objects (with XXX attribute type) for each tenant working through the mxIdent
	 * table to get the vault ID which we will later work over.
	 * 
	 * @param context					Matrix context
	 * @param report					Report we are going to build
	 * @throws Exception	
	 */
	private void doAttrReport(Context context, Map<String, Map<String, Integer>> report) throws Exception {
		// Vault results are merged one at a time, so report ends up keyed by tenant and summed
		// across all vaults.
		List<VaultInfo> vaults = VaultInfo.getAllVaults(context);
		for(VaultInfo vi : vaults) {
			Map<String, Map<String, Integer>> counts;

			counts = doAttrReport(context, vi, "attrType");
			consolidate(report, counts);
		}
	}

	/**
	 * List the tenants we might be dealing with. These could be
	 * specified, or just everything. Only active tenants are included.
	 * 
	 * @param context					Matrix context
	 * @return List of used tenants
	 * @throws Exception
	 */
	protected List<TenantInfo> getTenants(Context context) throws Exception {
		List<TenantInfo> rval = new ArrayList<>();

		// Oid 1 ADMINISTRATION is added regardless of the tenant argument and of what list tenant
		// returns.
		rval.add(new TenantInfo(1, "ADMINISTRATION", "", true));
		// A comma-separated list of names; a first entry of * keeps every tenant, while "a,b"
		// keeps only tenants named a and b.
		List<String> tlist = Arrays.asList(((String)STD_ARGS.getValue("tenant", "*")).split(","));
		List<Map> tl = MQLCommand.execWithBindList(context, "list tenant", new String[] {}, new String[] {"name", "active", "oid", "tenantuid"});
		for(Map m : tl) {
			if(tlist.get(0).equals("*") || tlist.contains(m.get("name"))) {
				// Inactive tenants are left out here, so the isActive filter in mxMain sees only
				// active tenants plus ADMINISTRATION.
				if(Boolean.parseBoolean((String) m.get("active"))) {
					rval.add(new TenantInfo(Integer.parseInt((String)m.get("oid")), 
							(String)m.get("name"), 
							(String)m.get("uid"),
							Boolean.parseBoolean((String) m.get("active"))));
				}
			}
		}

		if(rval.size() == 0) {
			throw new Exception("No tenants specified or found to be active");
		}
		return rval;
	}

	/**
	 * Runs one grouped count per attribute table in this vault. It joins mxIdent to get each
	 * object's tenant and keeps only rows whose mxLattice equals the vault oid; the per-table maps
	 * are merged with putAll.
	 */
	private Map<String, Map<String, Integer>> doAttrReport(Context context, VaultInfo vaultInfo, String category) throws Exception {
		Map<String, Map<String, Integer>> counts = new HashMap<>();

		for(String tmpl : SINGLE_ATTR_TABLES) {
			counts.putAll(procesData(context, "attribute", String.format("select count(d.lxOid) as count,a.mxName as typeName, i.mxTenant as tenantName from mxIdent i,%s d,mxAttrType a where i.lxOid = d.lxOid and d.lxType = a.mxOid and i.mxLattice = %d group by a.mxName, i.mxTenant", vaultInfo.getTableName(_schema.findTableByName(tmpl)), vaultInfo.getOid())));
		}

		for(String tmpl : MULTI_ATTR_TABLES) {
			counts.putAll(procesData(context, "attribute", String.format("select count(d.lxOid) as count,a.mxName as typeName, i.mxTenant as tenantName from mxIdent i,(select distinct lxOid,lxType from %s) d,mxAttrType a  where i.lxOid = d.lxOid and d.lxType = a.mxOid and i.mxLattice = %d group by a.mxName, i.mxTenant", vaultInfo.getTableName(_schema.findTableByName(tmpl)), vaultInfo.getOid())));
		}
		return counts;
	}

	
	/**
	 * This is the heart of the report. We report on BusTypes, RelTypes and
	 * Data Rel types for each vault
	 *  
	 * @param context
	 * @param report
	 * @throws MatrixException 
	 */
	private void doTypeReport(Context context, Map<String, Map<String, Integer>> report) throws MatrixException, Exception {
		List<VaultInfo> vaults = VaultInfo.getAllVaults(context);
		for(VaultInfo vi : vaults) {
			// Each vault is queried three times: business objects against mxBusType, and both
			// relationship tables against mxRelType. Each result is tagged with its own category
			// so the keys from different queries stay apart.
			Map<String, Map<String, Integer>> counts = doTypeReport(context, vi, "busType", _schema.findTableByName("lxBO_%s"), _schema.findTableByName("mxBusType"));
			consolidate(report, counts);
			counts = doTypeReport(context, vi, "relType", _schema.findTableByName("lxRO_%s"), _schema.findTableByName("mxRelType"));
			consolidate(report, counts);			
			counts = doTypeReport(context, vi, "dRelType", _schema.findTableByName("lxDRO_%s"), _schema.findTableByName("mxRelType"));
			consolidate(report, counts);			
		}
	}

	static void processTenant() {}

	/**
	 * Turns source, keyed by category,typeName and then tenant, into target, keyed by tenant and
	 * then category,typeName, adding to any counts already there. For example, source busType,Part
	 * → {5: 3} merged onto target 5 → {busType,Part: 2} leaves busType,Part under tenant 5 at 5.
	 */
	private void consolidate(Map<String, Map<String, Integer>> target, Map<String, Map<String, Integer>> source) {
		for(String at : source.keySet()) {
			Map<String, Integer> stc = source.get(at);
			for(String t : stc.keySet()) {
				if(!target.containsKey(t)) {
					target.put(t, new HashMap<>());
				}
				Map<String, Integer> at2tc = target.get(t);
				int nc = 0;
				if(at2tc.containsKey(at)) {
					nc = at2tc.get(at);
				}
				at2tc.put(at, nc + stc.get(t));
			}
		}
	}

	/**
	 * Runs the query on _conn and expects count, typeName and tenantName columns. dType is
	 * prefixed to each key, so Part read as busType becomes busType,Part. The GROUP BY keeps each
	 * typeName and tenant pair to one row.
	 */
	private Map<String, Map<String, Integer>> procesData(Context context, String dType, String sql) throws SQLException, MatrixException {
		context.printTrace("SQL", sql);
		ResultSet s = _conn.createStatement().executeQuery(sql);
		Map<String, Map<String, Integer>> counts = new HashMap<>();
		while(s.next()) {							
			int count = s.getInt("count");
			String a = dType + "," + s.getString("typeName");
			String t = s.getString("tenantName");
			if(!counts.containsKey(a)) {
				counts.put(a, new HashMap<>());
			}
			counts.get(a).put(t, count);
		}
		return counts;
	}

	/**
	 * The tenant comes straight from the data table's lxTenant column. No lattice filter is
	 * applied, because the tables are the per-vault names from getTableName.
	 */
	private Map<String, Map<String, Integer>> doTypeReport(Context context, VaultInfo vi, String dType, Table dt, Table n) throws Exception {
		return procesData(context, dType, String.format("select count(d.lxOid) as count,t.mxName as typeName, d.lxTenant as tenantName from %s d,%s t  where d.lxType = t.mxOid group by t.mxName, tenantName", vi.getTableName(dt), vi.getTableName(n)));
	}
}
