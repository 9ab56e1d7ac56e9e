/*
 * Adapts XPHandlerBase for subclasses that name one parameter class, validate parameter lists and
 * refresh a local expression after deployment. storeDeploy validates, stores and then deploys,
 * turning a non-zero status from either step into an ENOXException with code 500.
 * getDeployedParameters narrows the base's deployed parameters to the subclass's class.
 */
package com.lanvebex.enovia.xapps.flp.sad.param.impl;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.calnera.vplm.ParameterizationInfrastructure.IXPParameter;
import com.calnera.vplm.ParameterizationInfrastructure.XPHandlerBase;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import matrix.db.Context;

public abstract class FLPXPHandler extends XPHandlerBase {

	public FLPXPHandler(){
	}

	public FLPXPHandler(Context context){
		super(context);
	}

	/**
	 * Final wrappers that hand this handler to the matching base method; subclasses cannot
	 * override them.
	 */
	public final int getData(){
		return super.getData(this);
	}

	public final IXPParameter[] read(){
		return super.read(this);
	}

	public final int reset(){
		return super.reset(this);
	}

	public final int store(IXPParameter[] parameters){
		return super.store(this, parameters);
	}

	public int deploy(){
		int deployResult = super.deploy(this);
		try {
			// Runs even when the base deployment returned non-zero; a failure here returns 1
			// whatever deployResult was.
			updateParamExpressionLocally(getContext());
		} catch (ENOXException e) {
			e.printStackTrace();
			return 1;
		}
		return deployResult;
	}

	protected abstract void validateParameters(Context context, List<IXPParameter> parameters) throws ENOXException;

	protected abstract <T extends IXPParameter> Class<T> getXPParameterClass(Context context) throws ENOXException;

	protected abstract void updateParamExpressionLocally(Context context) throws ENOXException;

	@SuppressWarnings("unchecked")
	public <T extends IXPParameter> List<T> getDeployedParameters(Context context) throws ENOXException {
		Class<T> xPParameterClass = getXPParameterClass(context);
		// Uses exact class equality, so instances of a subclass of the configured class are left
		// out, unlike validateXPParameterType, which accepts subtypes.
		return Arrays.stream(super.getDeployedParameters())
		.filter(parameter -> parameter.getClass().equals(xPParameterClass))
		.map(parameter -> (T) parameter)
		.collect(Collectors.toList());
	}

	public void storeDeploy(Context context, List<IXPParameter> parameters) throws ENOXException {
		// Validation comes first so a rejected list is never stored, and deploy is reached only
		// after store returned 0.
		validateParameters(context, parameters);
		int storeResult = store(parameters.toArray(new IXPParameter[0]));
		if (storeResult != 0) {
			throw new ENOXException(500, "Error while storing the parameters");
		}

		int deployResult = deploy();
		if (deployResult != 0) {
			throw new ENOXException(500, "Error while deploying the parameters");
		}
	}

	/**
	 * Delete all Parameters
	 * @param context
	 * @return 0 if OK, otherwise !0
	 */
	public int deleteParameters(Context context) throws ENOXException {
		IXPParameter[] deployedParameters = getParameters();
		// When the base reports no parameters, null or empty, nothing is deleted and 0 is
		// returned.
		if (deployedParameters!=null && deployedParameters.length!=0){
			return super.deleteAllParameters();
		}
		return 0;
	}

	protected <T extends IXPParameter> boolean validateXPParameterType(Context context, Class<T> clazz) throws ENOXException {
		try {
			return getXPParameterClass(context).isAssignableFrom(clazz);
		}
		catch (SecurityException e) {
			throw new ENOXException(500, e.getMessage());
		}
	}

}
