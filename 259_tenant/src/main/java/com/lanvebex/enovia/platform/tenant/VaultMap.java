package com.lanvebex.enovia.platform.tenant;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.util.MatrixException;

/**
 * The Class VaultMap.
 */
public class VaultMap
{

	/** The from to vault oid map. */
	public final Map<Long, Long> fromToVaultOIDMap=new HashMap<Long, Long>();//mxOID entry in mxlattice table
	
	/** The from to vault suffix map. */
	public final Map<String, String> fromToVaultSuffixMap=new HashMap<String, String>();
	
	/** The from to vault map. */
	public final Map<VaultInfo, VaultInfo> fromToVaultMap=new HashMap<VaultInfo, VaultInfo>();//Map from vault to vault object
	
	/** The vault pairs by name. */
	public final Map<String, VaultPair> vaultPairsByName=new HashMap<String, VaultPair>();

	/**
	 * Instantiates a new vault map.
	 *
	 * @param from the from
	 * @param to the to
	 * @throws MatrixException the matrix exception
	 */
	public VaultMap(List<VaultInfo> from, List<VaultInfo> to) throws MatrixException
	{

		// Keyed by name, so a later source vault with the same name replaces an earlier one.
		Map<String, VaultInfo[]> vaultNameMap = new HashMap<String, VaultInfo[]>();
		for (VaultInfo fromDB : from) {
			vaultNameMap.put(fromDB.getName(), new VaultInfo[] { fromDB, null });
		}
		// Destination vaults whose name has no source match are ignored.
		for (VaultInfo toDB : to) {
			VaultInfo[] vaultPair = vaultNameMap.get(toDB.getName());
			if (vaultPair != null) {
				vaultPair[1] = toDB;
			}
		}
		String missingFromDest=null;
		// All missing names are collected before throwing, so one exception lists every source
		// vault absent from the destination, comma separated.
		for (VaultInfo[] vaultPair : vaultNameMap.values()) {
			if(vaultPair[1]==null)
				missingFromDest=((missingFromDest==null)?"":missingFromDest+",")+vaultPair[0].getName();
			else {
				fromToVaultMap.put(vaultPair[0], vaultPair[1]);
				// The oid and suffix maps are keyed by value, so two source vaults sharing a
				// suffix keep only the last pair met in HashMap order.
				fromToVaultOIDMap.put(vaultPair[0].getOid(), vaultPair[1].getOid());
				fromToVaultSuffixMap.put(vaultPair[0].getSuffix(), vaultPair[1].getSuffix());
				vaultPairsByName.put(vaultPair[0].getName(), new VaultPair(vaultPair[0], vaultPair[1]));

			}
		}
		if(missingFromDest!=null)
			throw new MatrixException("Source vault(s) ["+missingFromDest+"] are missing from the Destination");
		
	}

	/**
	 * Gets the vault count.
	 *
	 * @return the vault count
	 */
	int getVaultCount()
	{
		// Counts only vaults matched in both lists.
		return vaultPairsByName.size();
	}
}
