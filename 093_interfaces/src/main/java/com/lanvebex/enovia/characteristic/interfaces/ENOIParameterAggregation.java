/*
 * Declares the relationship that places a characteristic in a parameter aggregation, adding a
 * sequence order, mandatory and overwrite flags, and applying interfaces on top of
 * ENOIRelationship. The setters return the relationship so they can be chained. The flags are
 * Strings rather than booleans. Among the setters, only setSequenceOrder and the interface methods
 * take a Context.
 */
package com.lanvebex.enovia.characteristic.interfaces;

import com.lanvebex.enovia.criteria.interfaces.ENOIRelationship;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.Map;

import matrix.db.Context;

public interface ENOIParameterAggregation extends ENOIRelationship {

	public ENOIParameterAggregation create(Context context, String fromId, String toId) throws FrameworkException;

	public ENOIParameterAggregation setSequenceOrder(Context context, int sequenceOder) throws Exception;

	public ENOIParameterAggregation setMandatoryCharacteristic(String isMandatory);

	public ENOIParameterAggregation setOverWriteAllowedOnChild(String isOverwrite);

	public ENOIParameterAggregation applyInterface(Context context, String interfaceType) throws FrameworkException;

	public ENOIParameterAggregation removeInterface(Context context, String interfaceType) throws FrameworkException;

	public int getSequenceOrder();

	/**
	 * Tree order has no setter here, whereas ENOIParameterUsage declares setTreeOrder.
	 */
	public double getTreeOrder();

	public String getParamUsageDescription();

	public String getMandatoryCharacteristic();

	public String getOverWriteAllowedOnChild();

	void commit(Context context) throws FrameworkException;

	ENOIParameterAggregation setInterfaceAttributes(Context context, String intentionType, String interfaceName)
			throws FrameworkException;

	public Map<String, Object> getSelectAttributeDataMap();
}
