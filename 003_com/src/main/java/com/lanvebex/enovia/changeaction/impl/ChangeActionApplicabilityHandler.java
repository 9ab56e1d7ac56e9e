/*
 * Adapts a change action to the common applicability handler contract: it requests a physical id
 * and a kind-of test as selectables, accepts only objects that the selection marks as a Change
 * Action, and then reads or writes that action's applicability expression. isValidHandlerForObject
 * must return true before setApplicability or getApplicabilityAsJson is called, because it loads
 * the change action that both of them use into the aChangeAction field.
 */
package com.lanvebex.enovia.changeaction.impl;

import com.lanvebex.enovia.changeaction.servicesimpl.ChangeActionServices;
import com.lanvebex.enovia.changecommon.interfaces.IApplicabilityCommonHandler;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ChangeActionApplicabilityHandler implements IApplicabilityCommonHandler
{
	/**
	 * Null until isValidHandlerForObject accepts an object, and replaced each time it accepts
	 * another, so the instance works on the most recently accepted change action.
	 */
	private ChangeAction aChangeAction;
	protected static final XLogger _log = XLoggerFactory.getXLogger(ChangeAction.class);

	@Override
	public void appendSelectables(Context iContext, StringList oSelectables) throws Exception
	{
		// These two keys are the ones isValidHandlerForObject reads back, so the two methods must
		// stay in step.
		oSelectables.add(ChangeActionConstants.PHYSICALID_SELECTABLE);
		oSelectables.add("type.kindof[Change Action]");

	}

	@Override
	public boolean isValidHandlerForObject(Context iContext, BusinessObjectWithSelect iBusinessObjectWithSelected) throws Exception
	{

		// Rejects a null object, a missing or empty physical id, and any kind-of value other than
		// the exact string "TRUE", so "true" or a missing value also gives false.
		if(iBusinessObjectWithSelected == null || iBusinessObjectWithSelected.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE) == null ||
			iBusinessObjectWithSelected.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE).isEmpty() || iBusinessObjectWithSelected.getSelectData("type.kindof[Change Action]") == null || !iBusinessObjectWithSelected.getSelectData("type.kindof[Change Action]").equals("TRUE"))
		{
			_log.trace("ChangeActionApplicabilityHandler returns false");
			return false;
		}

		// Any failure to load the change action propagates as an exception, and the field keeps
		// its previous value.
		aChangeAction =  new ChangeActionServices().retrieveChangeActionFromDb(iContext, iBusinessObjectWithSelected.getSelectData(ChangeActionConstants.PHYSICALID_SELECTABLE));
		_log.trace("ChangeActionApplicabilityHandler returns true");

		return true;
	}

	@Override
	public void setApplicability(Context iContext, String iExpression) throws Exception
	{

		_log.trace("ChangeActionApplicabilityHandler setApplicability starts");

		aChangeAction.setApplicabilityExpression( iContext, iExpression);

		_log.trace("ChangeActionApplicabilityHandler setApplicability ends");

	}

	@Override
	public JsonObjectBuilder getApplicabilityAsJson( Context iContext) throws Exception
	{
		_log.trace("ChangeActionApplicabilityHandler getApplicabilityAsJson starts");

		IApplicabilityExpression lExpression = aChangeAction.getApplicabilityExpression(iContext);

		JsonObjectBuilder lJsonObjectBuilder;

		// Starts from an empty builder, so a change action with no expression yields an empty JSON
		// object instead of null.
		lJsonObjectBuilder = Json.createObjectBuilder();

		// When an expression exists, its own builder for the change evolution configuration domain
		// replaces the empty one.
		if (lExpression != null)
			lJsonObjectBuilder = lExpression.getExpressionAsJson(iContext, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION);


		_log.trace("ChangeActionApplicabilityHandler getApplicabilityAsJson ends");

		return lJsonObjectBuilder;
	}

}
