/*
 * Queries settings that govern part management. These cover the unconfigured BOM mode (instance or
 * quantity), whether auto and change collaboration are enabled, and whether FN is a BOM-rollup
 * criterion. They also give the default design collaboration and whether collaboration is skipped
 * on release. Every query takes a Context and may throw MatrixException.
 */
package com.lanvebex.enovia.partmanagement.modeler.interfaces.parameterization;

import com.lanvebex.enovia.partmanagement.modeler.impl.parameterization.Parameterization;

import matrix.db.Context;
import matrix.util.MatrixException;

/**
 * Helper class to perform parameterization specific operations.
 * 
 *
 */
public interface IParameterization {
	
	public boolean isUnConfiguredBOMMode_Instance(Context context) throws MatrixException;
	
	public boolean isUnConfiguredBOMMode_Quantity(Context context) throws MatrixException;

	public boolean isAutoCollaborationEnabled(Context context) throws MatrixException;

	public boolean isChangeCollaborationEnabled(Context context) throws MatrixException;
	
	public boolean includeFNAsCriteriaForBOMRollup(Context context) throws MatrixException;

	public String getDefaultDesignCollaboration(Context context) throws MatrixException;
	
	public boolean isSkipCollaborationOnReleaseEnabled(Context context)  throws MatrixException;

	/**
	 * The context argument is not passed on; a new Parameterization is built on each call.
	 */
	public static IParameterization getService(Context context) throws MatrixException {
		return new Parameterization();
	}
}
