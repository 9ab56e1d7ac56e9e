package com.lanvebex.enovia.platform.tenant;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import matrix.db.Context;
import matrix.db.MQLCommand;
import matrix.util.MatrixException;

/**
 * The Class VaultInfo.
 */
public class VaultInfo
{

	/** The name. */
	private String _name;

	/** The suffix. */
	private String _suffix;

	/** The oid. */
	private long _oid;

	/** The owner. */
	private VaultInfo _owner;

	/**
	 * Instantiates a new vault info.
	 *
	 * @param name the name
	 * @param oid the oid
	 */
	public VaultInfo(final String name, final String oid)
	{
		// The suffix is derived from the oid, so vaults built this way always get a non-empty
		// eight-digit hex suffix and use "lx" column names.
		this(name, makeSuffix(oid), oid);
	}

	/**
	 * Instantiates a new vault info.
	 *
	 * @param name the name
	 * @param suffix the suffix
	 * @param oid the oid
	 */
	public VaultInfo(final String name, final String suffix, final String oid)
	{
		_name = name;
		_suffix = suffix;
		// The oid is parsed as an int, so values above Integer.MAX_VALUE throw
		// NumberFormatException even though the field is a long.
		_oid = Integer.parseInt(oid);
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName()
	{
		return _name;
	}

	/**
	 * Gets the suffix.
	 *
	 * @return the suffix
	 */
	public String getSuffix()
	{
		return _suffix;
	}

	/**
	 * Gets the oid.
	 *
	 * @return the oid
	 */
	public long getOid()
	{
		return _oid;
	}

	/**
	 * Gets the table name.
	 *
	 * @param name the name
	 * @return the table name
	 */
	private String getTableName(final String name)
	{
		// Only names holding a format placeholder get the suffix; an empty suffix leaves the name
		// untouched. For example "lxRA_%s" with suffix "0000002a" gives "lxRA_0000002a".
		return ((!_suffix.isEmpty()) && (name.contains("%"))) ? String.format(name, new Object[]{_suffix})
				: name;
	}

	/**
	 * Gets the oid column name.
	 *
	 * @return the oid column name
	 */
	public String getOidColumnName()
	{
		return getColumnName("Oid");
	}

	/**
	 * Gets the table name.
	 *
	 * @param table the table
	 * @return the table name
	 */
	public String getTableName(final Table table)
	{
		return getTableName(table.getName());
	}

	/**
	 * Gets the column name.
	 *
	 * @param column the column
	 * @return the column name
	 */
	public String getColumnName(final String column)
	{
		// An empty suffix selects the "mx" column prefix, any other suffix selects "lx"; "Oid"
		// becomes "mxOid" or "lxOid".
		return ((_suffix.isEmpty()) ? "mx" : "lx")+column;
	}

	/**
	 * Gets the all vaults.
	 *
	 * @param context the context
	 * @return the all vaults
	 * @throws MatrixException the matrix exception
	 */
	public static List<VaultInfo> getAllVaults(final Context context) throws MatrixException
	{
		List<VaultInfo> vis=new ArrayList<VaultInfo>();
		
		// Each output line is "name|suffix|oid", with a fourth field only when the vault has an
		// interface.
		String vaultList=MQLCommand.exec(context, "list vault $1 select name suffix oid interface dump $2", new String[]{"*","|"});
		for (String vaultInfo : Arrays.asList(vaultList.split("\n"))) {	
			if(vaultInfo.isEmpty())
				continue;
			String[] vaultInfoArray=vaultInfo.split("\\|");	
			// vaults with an interface yield a fourth field and are skipped
			if(vaultInfoArray.length > 3)
				continue;
			VaultInfo vi=new VaultInfo(vaultInfoArray[0], vaultInfoArray[1], vaultInfoArray[2]);
			vis.add(vi);	
			// Only the first non-empty line of the path vault listing is used, because the loop
			// breaks after adding it.
			String pathVaultList=MQLCommand.exec(context, "list vault $1 select name suffix oid  dump $2", new String[]{("PathVault_"+vaultInfoArray[0]), "|"});
			for (String pathVaultInfo : pathVaultList.split("\\n")) {
				String[] pvInfoArray=pathVaultInfo.split("\\|");
				if(pathVaultInfo.isEmpty())
					continue;
				// This tests the outer vault's field count, not the path vault's; the outer check
				// has already skipped such vaults, so this never skips.
				if(vaultInfoArray.length > 3)
					continue;
				VaultInfo pathVaultInfo2=new VaultInfo(pvInfoArray[0], pvInfoArray[1], pvInfoArray[2]);
				// The path vault records the vault it was listed for as its owner, and is added
				// right after that vault.
				pathVaultInfo2.setOwner(vi);
				vis.add(pathVaultInfo2);
				break;
			}
		}
		return vis;
	}
	
	static List<VaultInfo> getAllVaults(Connection connection, Context ctx) throws MatrixException,SQLException
	{
		ResultSet result=null;
		List<VaultInfo> vis=new ArrayList<VaultInfo>();
		// Rows of kind 3 and vaults with an interface are excluded.
		String vaultListQry="select mxname, mxoid, mxpathvaultoid from mxlattice where (mxkind!=3 and (mxinterface is null or mxinterface = ''))";
		ctx.printTrace("SQL", vaultListQry);
		try
		{
			result	= connection.createStatement().executeQuery(vaultListQry);
			while(result.next()) {
				String vaultName=result.getString(1);
				
				// The admin vault is skipped by a case-insensitive name match.
				if(DBSchemaUtils.ADMIN_VAULT.getName().equalsIgnoreCase(vaultName))
					continue;
				String oid=result.getString(2);
				VaultInfo vi=new VaultInfo(vaultName, oid);
				vis.add(vi);
				int ownerOidInt=result.getInt(3);
				// A path vault row is looked up only when the stored oid differs from cOidNothing.
				if(ownerOidInt != DBSchemaUtils.cOidNothing) {
					String ownerOid=String.valueOf(ownerOidInt);
					ResultSet result2=null;	
					Statement st=null;
					String pathVlatQry="select mxname, mxoid from mxlattice where (mxoid = "+ownerOid+" and (mxinterface is null or mxinterface = ''))";
					st= connection.createStatement();
					try {
						result2 = st.executeQuery(pathVlatQry);
						if(result2!=null) {
							// The return value of next() is not checked, so an owner oid with no
							// matching row makes getString throw SQLException.
							result2.next();
							String pathVaultName=result2.getString(1);
							String pathVaultOid=result2.getString(2);
							VaultInfo pathVault=new VaultInfo(pathVaultName, pathVaultOid);
							pathVault.setOwner(vi);
							vis.add(pathVault);
						}
					}
					finally {
						if (result2 != null)
							DBSchemaUtils.safeClose(result2);
					}
				}
			}
		}finally {
			DBSchemaUtils.safeClose(result);
		}
		return vis;
		
	}

	/**
	 * Make suffix.
	 *
	 * @param input the input
	 * @return the string
	 */
	static String makeSuffix(final String input)
	{
		int oid = Integer.parseInt(input);
		// The int is formatted as lowercase hex padded to eight digits; 42 gives "0000002a" and -1
		// gives "ffffffff".
		String increment = String.format("%08x", oid);
		while (increment.length() < 8) {
			increment = "0" + increment;
		}
		// Neither branch is reached, since "%08x" of an int is always exactly eight characters.
		if (increment.length() > 8) {
			String last8 = increment.substring(increment.length() - 8);
			increment = last8;
		}
		return increment;
	}

	/**
	 * Gets the owner.
	 *
	 * @return the owner
	 */
	public VaultInfo getOwner()
	{
		return _owner;
	}

	/**
	 * Sets the owner.
	 *
	 * @param owner the new owner
	 */
	public void setOwner(VaultInfo owner)
	{
		_owner = owner;
	}
}
