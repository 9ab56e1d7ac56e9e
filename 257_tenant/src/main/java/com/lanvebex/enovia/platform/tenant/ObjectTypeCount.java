/*
 * Counts business, relationship, dynamic relationship and path objects per type and tenant across
 * all vaults, then prints the counts as CSV or XML, with optional totals and a roll-up to the top
 * of each type hierarchy. mxMain runs one grouped SQL count per vault and report type through
 * doTypeReport and procesData, and consolidate merges those counts into one tenant-keyed map. Only
 * active tenants are kept before printReport runs. Type keys have the form reportType,typeName
 * throughout, and doRootsReport reuses them to link types to parents. mxMain sets the connection
 * and schema fields, so the helpers need it to run first.
 */
package com.lanvebex.enovia.platform.tenant;

import com.lanvebex.enovia.platform.tenant.shared.SchemaDefinition;
import com.lanvebex.platform.VaultInfo;
import com.lanvebex.platform.schema.Table;

import java.io.FileOutputStream;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

public class ObjectTypeCount {

	/**
	 * Per-tenant running totals for the summary; relType and dRelType both add to _rel.
	 */
	public static class TenantSummary {
		long _bus = 0;
		long _rel = 0;
		long _path = 0;

		public void addBus(long count) {
			_bus += count;
		}

		public void addRel(long count) {
			_rel += count;
		}

		public void addPath(long count) {
			_path += count;
		}
	}

	/**
	 * One report kind: the MQL list command used by the roots report, the data and admin table
	 * names whose %s is filled per vault, extra selects, and a filter over the selected values.
	 */
	public static class ReportType {
		private String _type;
		private String _mql;
		private String _dataTable;
		private String _adminTable;
		private Function<Map<String, String>, Boolean>	_filter	= (data) -> true;
		private String[]	_extraSelects	= new String[0];

		public ReportType(String type, String mql, String dataTable, String adminTable, String[] extraSelects, Function<Map<String, String>, Boolean> filter) {
			this(type, mql, dataTable, adminTable);
			_extraSelects = extraSelects;
			this._filter = filter;
		}

		public ReportType(String type, String mql, String dataTable, String adminTable) {
			this._type = type;
			this._mql = mql;
			this._dataTable = dataTable;
			this._adminTable = adminTable;
		}
	}

	/**
	 * relType and dRelType share mxRelType and list rel; the dynamic select with opposite filters
	 * splits them in the roots report. mxMain resolves the table names through the schema by name.
	 */
	private final static ReportType[] REPORT_TYPES = {
			new ReportType("busType", "list type $1", "lxBO_%s", "mxBusType"),
			new ReportType("relType", "list rel $1", "lxRO_%s", "mxRelType", new String[] { "dynamic" }, (data) -> !Boolean.parseBoolean(data.get("dynamic"))),
			new ReportType("dRelType", "list rel $1", "lxDRO_%s", "mxRelType", new String[] { "dynamic" }, (data) -> Boolean.parseBoolean(data.get("dynamic"))),
			new ReportType("pathType", "list pathtype $1", "lxPATH_%s", "mxPathType") };

	static enum ReportFormat implements StdArgs.EnumeratedArgs<ReportFormat> {
		XML, SUMMARY, VERBOSE, __DUMMY;
	}

	static StdArgs ARG_SPEC = new StdArgs(ObjectTypeCount.class);

	static {
		ARG_SPEC.addBoolean("byTenant", "Create a per-tenant report", false);
		ARG_SPEC.addBoolean("adminTenant", "Include Admin Tenant (only applicable in byTenant report)", false);
		ARG_SPEC.addStringList("tenant", "List of tenants", false);
		ARG_SPEC.addString("filename", "File name for the report", false);
		ARG_SPEC.addBoolean("roots", "Show counts by roots (top of type hierachy)", false);
		ARG_SPEC.addBoolean("xml", "XML report", false);
		ARG_SPEC.addEnumTypeList("format", "Report Format", ReportFormat.class, ReportFormat.VERBOSE, false);
	}

	Connection _conn;
	SchemaDefinition _schema;
	Map<String, String>	_ownerNameMap;

	public void mxMain(Context context, @JPOJDBCConnection Connection conn, String... args) throws Exception {
		_conn = conn;

		if (!ARG_SPEC.process(args))
			return;

		_schema = new SchemaDefinition(context);
		// XML can be requested either through format or through the xml flag.
		List<ReportFormat>	formats = ARG_SPEC.getEnumTypeList("format", ReportFormat.__DUMMY);
		if((boolean)ARG_SPEC.getValue("xml", false)) formats.add(ReportFormat.XML);

		// Maps tenant oid string to type key to count; consolidate sums it over all vaults.
		Map<String, Map<String, Long>> data = new HashMap<>();
		for (VaultInfo vault : VaultInfo.getAllVaults(context, false)) {
			for (ReportType type : REPORT_TYPES)
				consolidate(data, doTypeReport(context, vault, type._type, _schema.findTableByName(type._dataTable), _schema.findTableByName(type._adminTable)));
		}

		List<TenantInfo> etnList = TenantInfo.getTenants(context, ARG_SPEC.getValueList("tenant", "*"), (boolean) ARG_SPEC.getValue("adminTenant", true), true);
		boolean isByTenant = (boolean) ARG_SPEC.getValue("byTenant", false);
		// Oids become strings so they match the lxTenant values that procesData reads with
		// getString.
		Map<String, TenantInfo> tmap = etnList.stream().collect(java.util.stream.Collectors.toMap(t -> "" + t.getOid(), Function.identity()));	
		// Tenants missing from getTenants or not active are dropped, so the tenant list also
		// filters the counts.
		Map<String, Map<String, Long>> result = data.entrySet().stream().filter(pair -> {
			TenantInfo t = tmap.get(pair.getKey());
			if (t != null)
				return t.isActive();
			return false;
		}).collect(java.util.stream.Collectors.toMap(r -> r.getKey(), r -> r.getValue()));
		// Without byTenant, counts are summed per type across tenants under the single key 1. For
		// example, busType,Part 3 for one tenant and 4 for another give 1 -> {busType,Part=7}.
		if (!isByTenant) {
			Map<String, Map<String, Long>> byTenant = new HashMap<>();
			Map<String, Long> totals = new HashMap<>();
			for (Map<String, Long> ch : result.values()) {
				for (String key : ch.keySet()) {
					long _total = 0;
					if (totals.containsKey(key))
						_total = totals.get(key);
					totals.put(key, _total + ch.get(key));
				}
			}
			byTenant.put("1", totals);
			result = byTenant;
		}
		PrintStream out = System.out;
		FileOutputStream fos = null;
		// An empty filename sends the report to standard output.
		String fileName = ((String) ARG_SPEC.getValue("filename", ""));
		if(!fileName.isEmpty())
		{
			fos = new FileOutputStream(fileName);
			out = new PrintStream(fos);
		}
		printReport(result, isByTenant, tmap, formats, out);
		if((boolean)ARG_SPEC.getValue("roots", false))
		{
			// The roots report is built from the already filtered result, so it has the same key
			// shape and prints the same way.
			result = doRootsReport(context, tmap, isByTenant, result);
			out.println("\nRoots Report\n");
			printReport(result, isByTenant, tmap, formats, out);
		}
		if(fos != null)
			fos.close();
	}
	/**
	 * Prints each tenant's type keys in sorted order and adds up bus, rel and path totals only
	 * when SUMMARY is requested.
	 */
	private void printReport(Map<String, Map<String, Long>> result, boolean isByTenant, Map<String, TenantInfo> tmap, List<ReportFormat> formats, PrintStream out)
	{
		long totalBus = 0, totalRel = 0, totalPathType = 0;
		boolean isXML = formats.contains(ReportFormat.XML);
		boolean hasSummary = formats.contains(ReportFormat.SUMMARY);
		// Detail rows print unless SUMMARY is given without VERBOSE. SUMMARY alone prints only
		// totals, while SUMMARY plus VERBOSE prints both.
		boolean hasOutput =  hasSummary ? formats.contains(ReportFormat.VERBOSE) : true;

		if (isXML)
			out.println("<report>");
		// create header
		if(hasOutput && ! isXML)
		{
			if (isByTenant)
				out.print("tenant,");
			out.println("type,name,count");
		}
		Map<String, TenantSummary> ts = new HashMap<>();
		for (String key : result.keySet()) {
			TenantInfo ti = tmap.get(key);
			TenantSummary tts = new TenantSummary();
			// Sorting and collecting into a LinkedHashMap keeps the sorted order during iteration.
			for (Map.Entry<String, Long> item : result.get(key).entrySet().stream().sorted((e1,e2) -> e1.getKey().compareTo(e2.getKey()))
					.collect(java.util.stream.Collectors.toMap(Map.Entry::getKey, Map.Entry::getValue, (oldValue, newValue) -> oldValue, LinkedHashMap::new))
					.entrySet())
			{
				if (isXML && hasOutput)
					out.println("	<item>");
				if (isByTenant && hasOutput) {
					if (!isXML)
						out.print(ti.getName() + ",");
					else
						out.print("		<tenantName>" + ti.getName() + "</tenantName>\n");
				}
				if(hasOutput)
				{
					
					if (!isXML) {
						out.println(item.getKey() + "," + item.getValue());
					} else {
						// The key is reportType,typeName, so parts[0] is the report type and
						// parts[1] the type name.
						String[] parts = item.getKey().split(",");
						out.println(String.format("		<type>%s</type>\n		<name>%s</name>\n		<count>%s</count>", parts[0], parts[1], item.getValue()));
					}
					if (isXML && hasOutput)
						out.println("	</item>");
				}
				if (hasSummary) 
				{
					String type = item.getKey().split(",")[0];
					long count = item.getValue();
					// Anything that is not a bus or rel type, in practice pathType, counts as
					// path.
					if (type.equals("busType")) {
						totalBus += count;
						tts.addBus(count);
					} else if (type.equals("relType") || type.equals("dRelType")) {
						totalRel += count;
						tts.addRel(count);
					} else {
						totalPathType += count;
						tts.addPath(count);
					}
				}
			}
			// ts holds per-tenant sums for the by-tenant summary.
			ts.put(key, tts);
		}
		if (hasSummary) {
			if (isXML) {
				out.println("	<summary>");
				out.println("		<overall>");
				out.println("			<busCount>" + totalBus + "</busCount>");
				out.println("			<relCount>" + totalRel + "</relCount>");
				out.println("			<pathCount>" + totalPathType + "</pathCount>");
				out.println("		</overall>");
				if (isByTenant && isXML) {
					ts.entrySet().stream().forEach(e -> {
						out.println("		<tenant>");
						out.println("			<name>" + tmap.get(e.getKey()).getName() + "</name>");
						out.println("			<busCount>" + e.getValue()._bus + "</busCount>");
						out.println("			<relCount>" + e.getValue()._rel + "</relCount>");
						out.println("			<pathCount>" + e.getValue()._path + "</pathCount>");
						out.println("		</tenant>");
					});
				}
				out.println("	</summary>");

			} else {
				out.println("\nOverall Summary");
				out.println("bus,rel,path");
				out.println(totalBus + "," + totalRel + "," + totalPathType);
				if (isByTenant) {
					out.println("\nBy tenant summary");
					out.println("tenant,bus,rel,path");
					ts.entrySet().stream().forEach(e -> {
						out.println(tmap.get(e.getKey()).getName() + "," + e.getValue()._bus + "," + e.getValue()._rel + "," + e.getValue()._path);
					});
				}
			}
		}
		if (isXML)
			out.println("</report>");
	}

	/**
	 * Tree node. addChild also sets the parent link that doRootsReport follows to reach a root.
	 */
	class Node<T> {
		List<Node<T>> _children = new ArrayList<>();
		private T _payload;
		private Node<T> _parent = null;

		public Node(T data) {
			this._payload = data;
		}

		public void addChild(Node<T> child) {
			child._parent = this;
			this._children.add(child);
		}
	}

	/**
	 * Per-tenant counts for one type node; appendCount starts a tenant at zero and adds to it.
	 */
	class TypeCount {
		Map<TenantInfo, Long> _data = new HashMap<>();

		public TypeCount() {

		}

		public void appendCount(TenantInfo tenant, int count) {
			if (!_data.containsKey(tenant))
				_data.put(tenant, 0L);
			_data.put(tenant, _data.get(tenant) + count);
		}

	}

	/**
	 * Builds a type tree from the MQL listings, adds each counted type's per-tenant total to its
	 * root, and returns a map of the same shape keyed only by root types. For example, if Part
	 * derives from root Item, busType,Part 5 and busType,Item 2 for one tenant give busType,Item
	 * 7.
	 */
	private Map<String, Map<String, Long>> doRootsReport(Context context, Map<String,TenantInfo>	tmap, boolean isByTenant, Map<String, Map<String, Long>> data) throws MatrixException {

		Map<String, Node<TypeCount>> data1 = new HashMap<>();
		Map<String, String> parent = new HashMap<>();
		for (ReportType type : REPORT_TYPES) {
			List<String> _extraSelects = new ArrayList<>(Arrays.asList(type._extraSelects));
			_extraSelects.addAll(Arrays.asList("name", "derived"));
			// Each listing selects name and derived plus the type's extra selects, so the filter
			// can read dynamic.
			for (Map<String, String> me : MQLCommand.execWithBindList(context, type._mql, new String[] { "*" }, _extraSelects.toArray(new String[0]))) {
				if(!type._filter.apply(me))
					continue;
				String name = me.get("name"), derived = me.get("derived");
				data1.put(type._type + "," + name, new Node<>(new TypeCount()));
				// Parent keys reuse the same report type prefix, so links stay within one report
				// type; an empty derived marks a root.
				parent.put(type._type + "," + name, !derived.isEmpty() ? type._type + "," + derived : "");
			}
		}
		for (String key : data1.keySet()) {
			Node<TypeCount> me = data1.get(key);
			String pk = parent.get(key);
			// A parent absent from data1, such as one the filter skipped, leaves the node as a
			// root.
			if (pk != null && !pk.isEmpty()) {
				Node<TypeCount> p = data1.get(pk);
				if (p != null)
					p.addChild(me);
			}
		}
		for (String etn : data.keySet()) {
			Map<String, Long> etnData = data.get(etn);

			for (String type : etnData.keySet()) {
				Node<TypeCount> element = data1.get(type);
				Node<TypeCount> root = element;
				// Walks up to the top ancestor, so every count in a subtree lands on its root.
				while (root._parent != null)
					root = root._parent;
				root._payload.appendCount(tmap.get(etn), etnData.get(type).intValue());

			}
		}
		Map<String, Map<String, Long>> results = new HashMap<>();
		for (String key : data1.keySet()) {
			Node<TypeCount> me = data1.get(key);
			if (me._parent != null)
				continue;
			TypeCount item = me._payload;
			for (TenantInfo ti : item._data.keySet()) {
				// Without byTenant all root counts go under key 1, matching the shape printReport
				// expects.
				String tt = isByTenant ? Long.toString(ti.getOid()) : "1";
				if (!results.containsKey(tt))
					results.put(tt, new HashMap<>());
				results.get(tt).put(key, item._data.get(ti));
			}
		}
		return results;
	}

	/**
	 * Merges a type-keyed map from procesData into the tenant-keyed accumulator, adding to
	 * existing counts. For example, 3 from one vault and 4 from another for the same tenant and
	 * type give 7.
	 */
	private void consolidate(Map<String, Map<String, Long>> accData, Map<String, Map<String, Long>> data) {

		for (String type : data.keySet()) {
			Map<String, Long> d1 = data.get(type);
			for (String etn : d1.keySet()) {
				if (!accData.containsKey(etn))
					accData.put(etn, new HashMap<>());
				Map<String, Long> d2 = accData.get(etn);
				long v = 0;
				if (d2.containsKey(type))
					v = d2.get(type);
				d2.put(type, d1.get(etn) + v);
			}
		}
	}

	/**
	 * Turns each row of the count query into type key -> tenant -> count. The elapsed time covers
	 * only the query up to the result set opening, and it is traced together with the row count.
	 */
	private Map<String, Map<String, Long>> procesData(Context context, String type, String sql, boolean isAdmin) throws SQLException, MatrixException {
		context.printTrace("SQL", sql);
		long start = System.currentTimeMillis();
		Map<String, Map<String, Long>> rc = new HashMap<>();
		try (ResultSet rs = _conn.createStatement().executeQuery(sql)) {
			long elapsed = System.currentTimeMillis() - start;
			int count = 0;
			while (rs.next()) {
				long amt = rs.getLong("count");
				// isAdmin switches to resolveTypeName, which prefixes owner type and owner name;
				// doTypeReport passes false.
				String _type = String.format("%s,%s", type, isAdmin ? resolveTypeName(context, rs) : rs.getString("typeName"));
				String tbl = rs.getString("tenantName");
				if (!rc.containsKey(_type))
					rc.put(_type, new HashMap<>());
				Map<String, Long> t = rc.get(_type);
				t.put(tbl, amt);
				count++;
			}
			context.printTrace("SQL", String.format("select(%d,%d)", count, elapsed));
		}
		return rc;
	}

	/**
	 * When parentId is not 1, the owner's mxName is read from the table for its kind and cached
	 * under id:kind. The type name then becomes ownerType.ownerName.typeName.
	 */
	private String resolveTypeName(matrix.db.Context context, ResultSet rs) throws SQLException, MatrixException {
		String typeName = rs.getString("typeName");
		int appId = rs.getInt("parentId");
		int appKind = rs.getInt("parentKind");
		if(appId != 1)
		{
			String otk = String.format("%d:%d",appId,appKind);
			Table ownerTable = _schema.findTableByKind(appKind);
			if(!_ownerNameMap.containsKey(otk))
			{
				StringBuilder sql = new StringBuilder();
				sql.append("select mxName from ").append(ownerTable.getName());
				sql.append(" where mxOid = ").append(appId);
				context.printTrace("SQL", sql.toString());
				try(ResultSet rs1 = _conn.createStatement().executeQuery(sql.toString()))
				{
					rs1.next();
					String owner = rs1.getString("mxName");
					_ownerNameMap.put(otk, owner);
				}
			}
			typeName = String.format("%s.%s.%s", resolveOwnerType(ownerTable),_ownerNameMap.get(otk), typeName);
		}
		return typeName;
	}

	/**
	 * Maps an owner table to a short prefix; any other table gives an empty prefix.
	 */
	private String resolveOwnerType(Table ownerTable) {
		switch(ownerTable.getName())
		{
			case "mxBusType":
				return "bus";
			case "mxRelType":
				return "rel";
			case "mxPathType":
				return "path";
		}
		return "";
	}

	/**
	 * Counts data rows per type name and tenant by joining lxType to the type table's mxOid.
	 * getTableName maps both tables to this vault.
	 */
	private Map<String, Map<String, Long>> doTypeReport(Context context, VaultInfo vault, String type, Table dataTbl, Table typeTable) throws Exception {
		String sql = String.format("select count(d.lxOid) as count,t.mxName as typeName, d.lxTenant as tenantName from %s d,%s t  where d.lxType = t.mxOid group by t.mxName, d.lxTenant", vault.getTableName(dataTbl), vault.getTableName(typeTable));
		return procesData(context, type, sql, false);
	}
}
