package com.lanvebex.enovia.platform.tenant.migration;

import com.lanvebex.enovia.platform.tenant.DBSchemaUtils;
import com.lanvebex.enovia.platform.tenant.Table;
import com.lanvebex.enovia.platform.tenant.TenantInfo;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * auxiliary table holding the FromOid/FromLat pairs of an oid map table,
 * either for global oids or for tenant based oids.
 */
public class MigrationOidAuxMapTable extends Table
{
	/**
	 * Aux names are GAUX or TAUX followed by the map name without its first six characters.
	 */
	private static final String GLOABLAUX_TABLE_PREFIX = "GAUX";
	private static final String TENANTAUX_TABLE_PREFIX = "TAUX";
	private final Context _ctx;
	private final Connection _conn;
	private String _OidAuxMapTableName;
	private String _OidMapTableName;
	private boolean _globalOid;
	private TenantInfo _toTenant;

	public enum OidMapColumn
	{
		FromOid,
		FromLat
	}

	/**
	 * Drops any earlier aux table of the same name, then creates and fills it; the map name must
	 * be at least six characters long, or substring throws.
	 */
	public MigrationOidAuxMapTable(Connection conn, Context context, TenantInfo targetTenant, String oidMapName, boolean globalOid, boolean createIndex) throws MatrixException, SQLException
	{
		_ctx = context;
		_conn = conn;
		_toTenant = targetTenant;

		_OidMapTableName = oidMapName;
		_globalOid = globalOid;
		// the aux table name replaces the first 6 characters of the oid map table name
		if(_globalOid)
		{
			_OidAuxMapTableName = GLOABLAUX_TABLE_PREFIX + oidMapName.substring(6);
		}
		else
		{
			_OidAuxMapTableName = TENANTAUX_TABLE_PREFIX + oidMapName.substring(6);
		}
		setName(_OidAuxMapTableName);

		try
		{
		// Failure is ignored because on a first run the table does not exist yet.
		dropAuxTable();
		}
		catch (Exception e)
		{
		}

		createAuxTable();
		fillAuxTable();
		if(createIndex)
			createIndex();
	}

	private void createAuxTable() throws SQLException, MatrixException
	{
		StringBuilder sb = new StringBuilder();
		sb.append(String.format("CREATE TABLE %s (%s integer, %s integer)",
				_OidAuxMapTableName,
				OidMapColumn.FromOid.name(),
				OidMapColumn.FromLat.name()));
		Statement st = _conn.createStatement();
		_ctx.printTrace("SQL", sb.toString());
		try
		{
			st.executeUpdate(sb.toString());
		}
		finally
		{
			DBSchemaUtils.safeClose(st);
		}
	}

	/**
	 * copies the FromOid/FromLat pairs of the oid map rows with the matching target oid tenant.
	 */
	private void fillAuxTable() throws SQLException, MatrixException
	{
		StringBuilder sb = new StringBuilder();
		//global oids select rows with tooidtenant cOidNothing, tenant based oids select rows with tooidtenant 1000.
		sb.append(String.format("INSERT INTO %s select %s, %s from %s m where m.tooidtenant=%d",
				_OidAuxMapTableName,
				OidMapColumn.FromOid.name(),
				OidMapColumn.FromLat.name(),
				_OidMapTableName,
				(_globalOid ? DBSchemaUtils.cOidNothing : 1000)));
		 
		Statement st = _conn.createStatement();
		_ctx.printTrace("SQL", sb.toString());
		try
		{
			st.executeUpdate(sb.toString());
		}
		finally
		{
			DBSchemaUtils.safeClose(st);
		}
	}

	/**
	 * clean up
	 */
	private void dropAuxTable() throws SQLException
	{
		Statement st = null;
		try
		{
			st = _conn.createStatement();
			st.executeUpdate("DROP TABLE " + _OidAuxMapTableName);
		}
		finally
		{
			DBSchemaUtils.safeClose(st);
		}
	}

	/**
	 * creates an index on the oid and lattice columns
	 */
	private void createIndex() throws SQLException, MatrixException
	{
		StringBuilder sb = new StringBuilder();
		// The index is named IND_ plus the aux table name, so that name must stay within the
		// database's identifier length limit.
		sb.append(String.format("CREATE INDEX IND_%s ON %s(%s,%s)",
				_OidAuxMapTableName,
				_OidAuxMapTableName,
				OidMapColumn.FromOid.name(),
				OidMapColumn.FromLat.name()));
		Statement st = _conn.createStatement();
		_ctx.printTrace("SQL", sb.toString());
		try
		{
			st.executeUpdate(sb.toString());
		}
		finally
		{
			DBSchemaUtils.safeClose(st);
		}
	}
}
