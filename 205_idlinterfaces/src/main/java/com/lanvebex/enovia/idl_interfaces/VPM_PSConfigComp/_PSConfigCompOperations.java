package com.lanvebex.enovia.idl_interfaces.VPM_PSConfigComp;

/**
* Operations of the PSConfigComp IDL interface.
*/

public interface _PSConfigCompOperations
{

	/**
	 * Compares the configurations described by the given node and returns the result as a node.
	 */
	com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode compareConfigs (com.lanvebex.vpm.idl_interfaces.VPM_NlsProductTypes.NlsXNode configurationPair) throws com.lanvebex.vpm.idl_interfaces.VPM_ErrorManager.VPMServerException;

}
