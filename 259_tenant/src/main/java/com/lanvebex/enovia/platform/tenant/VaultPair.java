package com.lanvebex.enovia.platform.tenant;

/**
 * The Class VaultPair.
 */
public class VaultPair
{

	/** The from vault. */
	private final VaultInfo _fromVault;
	
	/** The to vault. */
	private final VaultInfo _toVault;

	/**
	 * Instantiates a new vault pair.
	 *
	 * @param from the from
	 * @param to the to
	 */
	public VaultPair(VaultInfo from, VaultInfo to)
	{
		_fromVault = from;
		_toVault = to;
	}

	/**
	 * Gets the name.
	 *
	 * @return the name
	 */
	public String getName()
	{
		// A pair is named after its source vault.
		return _fromVault.getName();
	}

	/**
	 * Gets the from vault.
	 *
	 * @return the from vault
	 */
	public VaultInfo getFromVault()
	{
		return _fromVault;
	}

	/**
	 * Gets the to vault.
	 *
	 * @return the to vault
	 */
	public VaultInfo getToVault()
	{
		return _toVault;
	}
}
