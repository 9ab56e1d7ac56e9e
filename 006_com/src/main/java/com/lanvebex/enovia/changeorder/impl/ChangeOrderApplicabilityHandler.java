/*
 * Decides whether a selected business object is a Change Order and, if it is, loads that order and
 * keeps it so it can read or write the order's applicability. appendSelectables adds the two
 * selectables that isValidHandlerForObject later reads from the object. isValidHandlerForObject
 * must return true before setApplicability or getApplicabilityAsJson is called, because both act
 * on the order it stores.
 */
package com.lanvebex.enovia.changeorder.impl;

import com.lanvebex.enovia.changecommon.interfaces.IApplicabilityCommonHandler;
import com.lanvebex.enovia.changeorder.servicesimpl.ChangeOrderServices;
import com.lanvebex.plm.config.expression.itf.IApplicabilityExpression;
import com.lanvebex.vplm.config.appservices.interfaces.IConfigExpressionServices;

import jakarta.json.Json;
import jakarta.json.JsonObjectBuilder;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

/**
 * {@link IApplicabilityCommonHandler} implementation for CO
 */
public class ChangeOrderApplicabilityHandler implements IApplicabilityCommonHandler {

	/**
	 * Set only by isValidHandlerForObject and dereferenced by setApplicability and
	 * getApplicabilityAsJson without a check, so a successful validity check must come first.
	 */
	private ChangeOrder aChangeOrder;

	protected static final XLogger _log = XLoggerFactory.getXLogger("ChangeOrder");


	@Override
	public void appendSelectables(Context context, StringList input)throws Exception {
		// These keys must match exactly the keys read back in isValidHandlerForObject, or the
		// check sees null and returns false.
		input.add("physicalid");
		input.add("type.kindof[Change Order]");

	}

	/**
	 *
	 * @param context SecurityContext
	 * @param input input BusinessObject
	 * @return true if input can be Change Order, otherwise false
	 *
	 * @throws Exception
	 */
	@Override
	public boolean  isValidHandlerForObject(Context context, BusinessObjectWithSelect input) throws Exception {
		boolean isChangeOrder = false;
		// Needs a non-empty physicalid and a kind-of flag equal to "TRUE" (case-sensitive). For
		// example, "FALSE", "true" or a missing selectable gives false and loads nothing.
		if(input != null && input.getSelectData("physicalid") != null
				&& !input.getSelectData("physicalid").isEmpty() && ((input.getSelectData("type.kindof[Change Order]") != null
				&& input.getSelectData("type.kindof[Change Order]").equals("TRUE")))) {
			isChangeOrder = true;

			// Replaces any order kept from an earlier call. A false result leaves the earlier
			// order in place.
			aChangeOrder =  new ChangeOrderServices().retrieveChangeOrderFromDatabase(context, input.getSelectData("physicalid"));
			_log.trace("ChangeOrderApplicabilityHandler returns true");
			return isChangeOrder;
		}
		_log.trace("ChangeOrderApplicabilityHandler returns false");
		return isChangeOrder;
	}

	/**
	 *
	 *@param context SecurityContext
	 *@param applicability String， applicability of Change Order.
	 *
	 *@throws Exception
	 */
	@Override
	public void setApplicability(Context context, String applicability) throws Exception {
		_log.trace("ChangeOrderApplicabilityHandler setApplicability starts");
		aChangeOrder.setApplicabilityExpression(context, applicability);
		_log.trace("ChangeOrderApplicabilityHandler setApplicability ends");
	}


	/**
	 *
	 *@param context SecurityContext
	 * @return JSON format of the applicability
	 * @throws Exception
	 */
	@Override
	public JsonObjectBuilder getApplicabilityAsJson(Context context) throws Exception {
		_log.trace("ChangeOrderApplicabilityHandler getApplicabilityAsJson starts");
		IApplicabilityExpression cfgExpression = aChangeOrder.getApplicabilityExpression(context);
		JsonObjectBuilder Json4CacheExt = Json.createObjectBuilder();
		// With no expression, the empty builder created above is returned instead of null.
		if (cfgExpression != null) {
			Json4CacheExt = (cfgExpression.getExpressionAsJson(context, IConfigExpressionServices.CfgDomain.CFG_DOMAIN_CONFIG_CHANGE_EVOLUTION));
		}

		_log.trace("ChangeOrderApplicabilityHandler getApplicabilityAsJson ends");
		return Json4CacheExt;
	}

}
