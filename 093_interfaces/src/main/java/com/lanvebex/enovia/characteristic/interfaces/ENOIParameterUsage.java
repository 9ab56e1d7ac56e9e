/*
 * Declares a parameter-usage relationship that carries a sequence order, a tree order and a
 * description on top of ENOIRelationship. The create method links a from id to a to id, the
 * setters can be chained, and applyInterface and removeInterface take an interface named by
 * intent.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import matrix.db.Context;

public interface ENOIParameterUsage  extends ENOIRelationship {


	public ENOIParameterUsage create(Context context,String fromId, String toId)throws FrameworkException;

	public ENOIParameterUsage setSequenceOrder(Context context,int sequenceOrder)throws Exception;
	/**
	 * Tree order is a double while sequence order is an int, and only setSequenceOrder needs a
	 * Context.
	 */
	public ENOIParameterUsage setTreeOrder(double treeOrder);
	public ENOIParameterUsage setParamUsageDescription(String paramUsageDescription);
	public ENOIParameterUsage applyInterface(Context context,String intent)throws FrameworkException;
	public ENOIParameterUsage removeInterface(Context context,String intent)throws FrameworkException;
	public int getSequenceOrder();
	public double getTreeOrder();
	public String getParamUsageDescription();
	
	void commit(Context context)throws FrameworkException;
	
	
}
