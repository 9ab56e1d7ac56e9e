/*
 * Replaces one character with another in the revision strings of business objects governed by a
 * named policy, for the current tenant, across the chosen vaults. mxMain reads the policy's oid
 * and delimiter through MQL, rejects inputs that would collide with that delimiter, and resolves
 * the tenant. Then, for each vault, it runs two bound UPDATEs over the JDBC connection: one on the
 * vault's lxBO table and one on the mxTNR rows that belong to the same objects.
 */
package com.lanvebex.enovia.platform.tenant;

import com.lanvebex.platform.VaultInfo;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.JPOJDBCConnection;
import matrix.db.MQLCommand;
import matrix.util.StdArgs;
import matrix.util.StringList;

public class transitionDelimiterChange {

	protected static StdArgs ARG_SPEC = new StdArgs(transitionDelimiterChange.class);
	static
	{
		ARG_SPEC.addString("policyChg", "Policy name of which delimiter to be changed",true);
		ARG_SPEC.addString("fromChar", "Present character to change from",true);
		ARG_SPEC.addString("toChar", "New Character to change to",true);
		ARG_SPEC.addString("vault", "Vault List", false);
	}

	public void mxMain(Context context, @JPOJDBCConnection Connection connection, String... args) throws Exception {

		// Returns without doing anything when argument parsing fails.
		if (!ARG_SPEC.process(args)) return;

		String policyname = (String)ARG_SPEC.getValue("policyChg", "");
		String fromchar = (String)ARG_SPEC.getValue("fromChar", "");
		String tochar = (String)ARG_SPEC.getValue("toChar", "");

		// The returned map is keyed by the two requested selectables, oid and delimiter.
		Map<Object,Object> out = MQLCommand.execWithBind(context, "print policy $1", StringList.create(policyname), StringList.create( "oid","delimiter"));
		String systemDel = (String)out.get("delimiter");
		String policyId = (String)out.get("oid");

		System.out.println("\nPresent policy " + policyname + " delimiter " + systemDel + "\n");

		// The checks ignore case, so a fromChar of "a" is refused when the delimiter is "A".
		if(tochar.equalsIgnoreCase(systemDel))
		{
			throw new Exception("Cannot set the character to be same as present delimiter: "+systemDel);
		}

		if(fromchar.equalsIgnoreCase(systemDel))
		{
			throw new Exception("The from character specified is same as present delimiter: "+systemDel);
		}


		if(fromchar.equalsIgnoreCase(tochar))
		{
			throw new Exception("Nothing to process tochar: " + tochar + " same as fromchar: " + fromchar);
		}

		System.out.println("Processing Policy: " + policyname);

		String tenantIdstr = (String)MQLCommand.execWithBind(context, "print context $1", StringList.create("*"), StringList.create("oid")).get("oid");
		// An empty context oid falls back to tenant 1.
		int tenantID = tenantIdstr.isEmpty()?1:Integer.parseInt(tenantIdstr);
		System.out.println("TenantID: " + tenantID);
		
		// The vault argument defaults to "*"; a comma list such as "v1,v2" becomes two names
		// passed to getAllVaults.
		List<VaultInfo> vaultList = 
			VaultInfo.getAllVaults(context, new ArrayList<String>(Arrays.asList(((String) ARG_SPEC.getValue("vault", "*")).split(","))), false);
		
		for (VaultInfo vault: vaultList){
			
			System.out.println("Processing vault: " + vault.getName());

			// the from/to characters are bound as parameters
			String updatestrRev = String.format("UPDATE lxBO_%s SET lxRev= REPLACE(lxRev, ?, ?) where lxPolicy= %s AND lxTenant= %d", 
					vault.getSuffix(),policyId,tenantID);
			// The TNR update is limited by vault, policy and tenant, so it covers only the rows
			// of the current tenant under the policy.
			String updateStrTnr = String.format("UPDATE mxTNR SET v4= REPLACE(v4, ?, ?) where latid=%s AND id in (SELECT lxOid from lxBO_%s where lxPolicy= %s AND lxTenant= %d)",
					vault.getOid(),vault.getSuffix(),policyId,tenantID);

			// In each vault the rev update runs before the TNR update, and both statements are
			// closed at the end of that vault's iteration.
			try (PreparedStatement revStatement = connection.prepareStatement(updatestrRev);
					PreparedStatement tnrStatement = connection.prepareStatement(updateStrTnr)) {
				revStatement.setString(1, fromchar);
				revStatement.setString(2, tochar);
				revStatement.execute();
				tnrStatement.setString(1, fromchar);
				tnrStatement.setString(2, tochar);
				tnrStatement.execute();
			}
		}
	}

}
