/*
 * Scans the schema's ADMIN and LATTICE tables for foreign key values that point at no row in the
 * referenced table, printing each offender and collecting repair SQL. mxMain filters vaults and
 * tables from the arguments and sorts the tables by name. For each vault and each simple foreign
 * key column it then runs a "not in" query and reports the rows it finds by their primary key. A
 * missing target in an oid table gets a placeholder row inserted; any other broken reference is
 * reset to 1. The deduplicated repair statements are printed and, with repair set, executed one by
 * one, with failures printed rather than stopping the run.
 */
package com.lanvebex.enovia.platform.tenant;

import java.io.File;
import java.io.PrintStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import matrix.db.JPOJDBCConnection;
import matrix.util.MatrixException;
import matrix.util.StdArgs;

/**
 * Checks foreign key columns for references to missing rows, reports them
 * and builds repair SQL statements which can optionally be executed.
 */
public class SchemaFkChecker extends TenantAction{
	
	@JPOJDBCConnection
	Connection _conn;

	@Override
	public int findMappedOid(VaultInfo vi, int oid) throws Exception {
		return 0;
	}
	@Override
	public VaultInfo findVaultById(int lxid) {
		return null;
	}


	/**
	 * vault and table narrow the scan by name, and leaving them empty means all; output sends the
	 * report to a file instead of standard out.
	 */
	static StdArgs ARG_SPEC = new StdArgs(SchemaFkChecker.class);
	static {
		ARG_SPEC.addStringList("vault","Vault name(s)",false);
		ARG_SPEC.addStringList("table","table name(s)",false);
		ARG_SPEC.addString("output","Path to report file",false);
		ARG_SPEC.addBoolean("repair","Execute the repair script",false);
	}

	/**
	 * Uses the ForCopyAndMove skip control; mxMain calls this before it reads _dbSchema.
	 */
	protected void initSchema(matrix.db.Context context) throws Exception {
		initSchema(context, TableSkipControl.ForCopyAndMove);
	}

	public static List<VaultInfo> getAllVaults(matrix.db.Context context) throws MatrixException {
		return VaultInfo.getAllVaults(context);
	}

	/**
	 * Reads each given column as a string in list order, so callers can pair the values with the
	 * same column list.
	 */
	public static List<String> getColumnValues(ResultSet rs, List<Column> cl) throws SQLException {
		List<String> vl = new ArrayList<>();
		for(Column c : cl) {
			vl.add(rs.getString(c.getName()));
		}
		return vl;
	}


	public void mxMain(matrix.db.Context context, String... args) throws Exception {
		if(!ARG_SPEC.process(args)) {
			return;
		}
		initSchema(context);
		List<VaultInfo> vaults = getAllVaults(context);
		{
			// Vaults not named in the argument are dropped. A name that matches no vault is
			// ignored, which can leave the list empty.
			List<String> vl = ARG_SPEC.getValueList("vault");
			if((vl != null) && (vl.size() > 0)) {
				List<VaultInfo> nvl = new ArrayList<>();
				for(VaultInfo vi : vaults) {
					if(vl.contains(vi.getName())) {
						nvl.add(vi);
					}
				}
				vaults = nvl;
			}
		}

		String fileName = (String)ARG_SPEC.getValue("output", null);
		PrintStream out;
		if(fileName != null) {
			out = new PrintStream(new File(fileName));
		} else {
			out = System.out;
		}

		if(fileName != null) {
			System.out.println("Output: " + fileName);
		}

		// Sorting the schema's own table list fixes the order in which tables are reported.
		Collections.sort(_dbSchema.getTables(), new Comparator<Table>() {
			@Override
			public int compare(Table t0, Table t1) {
				return t0.getName().compareTo(t1.getName());
			}
		});

		boolean repair = (boolean) ARG_SPEC.getValue("repair", false);
		List<String> tl = ARG_SPEC.getValueList("table");
		// A set, so identical statements produced by rows sharing one missing target are kept
		// once. Its iteration order, and therefore the execution order, is not fixed.
		Set<String> repairSql = new HashSet<String>();

		for(Table table : _dbSchema.getTables()) {
			if((tl != null) && (tl.size() > 0)) {
				if(!tl.contains(table.getName())) {
					continue;
				}
			}

			
			List<VaultInfo> vl;

			// Admin tables are checked in the fixed admin vaults and lattice tables in the chosen
			// vaults; all other table types are skipped.
			switch(table.getType()) {
			case ADMIN:
				vl = DBSchemaUtils.ADMIN_VAULTS;
				break;
			case LATTICE:
				vl = vaults;
				break;
			default:
				continue;
			}

			List<Column> primaryColumns = DBSchemaUtils.getPrimaryColumns(table);
			String primarycolString = "";
			{
				List<String> tmp = new ArrayList<>();
				for(Column c : primaryColumns) {
					tmp.add(c.getName());
				}
				primarycolString = join(",", tmp);
			}
			for(VaultInfo vi : vl) {
				for(Column col : table.getColumn()) {
					// Only columns that have a referenced table and no co-reference column are
					// checked.
					if(col.getRefTable() == null) {
						continue;
					}
					if(col.getCoRefColumn() != null) {
						continue;
					}
					// Selects rows whose value has no matching row in the referenced column. Null
					// and the values 0 and 1 are treated as valid and skipped.
					String sql = String.format("select %s from %s t1 where t1.%s not in (select %s from %s where t1.%s = %s) and t1.%s is not null and t1.%s != 1 and t1.%s != 0", getSelectElements(table, col, primaryColumns), vi.getTableName(table), col.getName(), col.getRefColumn(), vi.getTableName(_dbSchema.findTableByName(col.getRefTable())), col.getName(), col.getRefColumn(), col.getName(), col.getName(), col.getName());
					_context.printTrace("SQL", sql);
					try (Statement s = _conn.createStatement()) {
						try (ResultSet rs = s.executeQuery(sql)) {
							// The table header and the query are printed only when the first bad
							// row turns up, so clean columns print nothing.
							boolean headerPrinted = false;
							while(rs.next()) {
								if(headerPrinted == false) {
									headerPrinted = true;
									out.println("Table: " + vi.getTableName(table) + " Column : " + col.getName());
									out.println(sql);
								}
								out.println(String.format("%s column is missing for row identified with (%s): %s", col.getName(), primarycolString, join(",", getColumnValues(rs, primaryColumns))));
								
								Table tt = _dbSchema.findTableByName(col.getRefTable());
								int oid  = rs.getInt(col.getName());
								// In an oid table the missing row is inserted as (oid, 1, tenant).
								// The tenant comes from the row's tenant column, or is 1 when the
								// table has none; for example, oid 42 for tenant 5 gives
								// values(42,1,5).
								if(_dbSchema.isOidTable(tt)) {
									int tenantOid;
									if(table.isTenantEnabled()) tenantOid = rs.getInt(table.getTenantColumn());
									else tenantOid = 1;
									repairSql.add(String.format("insert into %s values(%d,1,%d);", vi.getTableName(tt), oid, tenantOid));
								} else {
									// Otherwise the reference is set to 1, a value the check
									// skips, on the row matched by its primary key values joined
									// with "and", such as a=42 and b=7.
									String select = "";
									{
										List<String> l = getColumnValues(rs, primaryColumns);
										Iterator<String> i = l.iterator();
										for(Column c : primaryColumns) {
											if(select.isEmpty() == false) {
												select += " and ";
											}
											select += c.getName() + "=" + i.next();
										}
									}
									repairSql.add(String.format("update %s set %s=1 where %s;", vi.getTableName(table), col.getName(), select));
								}
							}
						}
					}
				}
			}
		}
		
		// Each statement runs on its own Statement. A SQLException prints its message to the
		// report, and the next statement still runs.
		if(!repairSql.isEmpty()) {
			out.println("\nRepair SQL Statements\n\n");
			for(String ss : repairSql) {
				out.println(ss);
				if(repair) {
					try(Statement s = _conn.createStatement()) {
						s.execute(ss);
					} catch (SQLException ex) {
						out.println(ex.getMessage());
					}
				}
			}
		}
		if(fileName != null) {
			out.close();
		}
	}

	private String join(String sep, List<String> tmp) {
		return String.join(sep, tmp);
	}

	/**
	 * A set removes duplicates when the foreign key column is also a primary or tenant column. The
	 * tenant column is selected because the repair step reads it, and the columns come out in no
	 * fixed order.
	 */
	private String getSelectElements(Table t, Column c, List<Column> primaryColumns) {
	    Set<String> els = new HashSet<>();
	    
	    for(Column pc : primaryColumns) {
	        els.add(pc.getName());
        }
        if(t.isTenantEnabled()) {
            els.add(t.getTenantColumn());
        }
		els.add(c.getName());
		List<String> el2 = new ArrayList<>();
		for(String e : els) {
		    el2.add("t1." + e);
		}
        return join(",", el2);
    }

}
