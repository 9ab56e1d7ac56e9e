/*
 * Declares the change-order configuration operations that a Service implementation must provide.
 * These include creating and listing forms and a route for a change order id, and finding
 * approval-based routes. They also include assigning action tasks to a route template and
 * disconnecting them, setting assignee attribute values, and creating a route template before
 * moving tasks onto a route. Each method takes a matrix Context and reports failures as
 * DCLException.
 */
package com.lanvebex.enovia.dcl.service;

import com.lanvebex.enovia.dcl.DCLException;
import com.lanvebex.enovia.dcl.componentframework.Service;
import com.calnera.apps.domain.util.MapList;

import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public interface ConfigureChangeOrderService extends Service {

	public void createCOEForms( Context ctx, String strChangeOrderId ) throws DCLException;
	
	public MapList getCOEForms( Context ctx, String strChangeOrderId ) throws DCLException;

	public void createCORoute( Context ctx, String strChangeOrderId ) throws DCLException;

	public MapList findApprovalBasedRoutes(Context context ) throws DCLException;

	public Map<String,String> assignActionTaskToRouteTemplate (Context paramContext, String paramString, StringList paramStringList ) throws DCLException;

	/**
	 * Returns a list of raw Map, so each entry's values need casts on use.
	 */
	public List<Map> getCORouteActionTasks(Context paramContext, String pObjectId) throws DCLException;

	public void disconnectActionTaskFromRouteTemplate (Context paramContext, StringList slRows ) throws DCLException;
	
	public void assigneeAttributeValues(Context paramContext, String paramString, Map paramMap) throws DCLException;

	public String createAndConnectRouteTemplate(Context paramContext, String paramString) throws DCLException;

	public void addTaskToRouteAndRemoveRouteTemplate(Context paramContext, String paramString) throws DCLException;

	

}
