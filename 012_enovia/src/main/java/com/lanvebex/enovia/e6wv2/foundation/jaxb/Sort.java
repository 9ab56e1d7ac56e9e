/*
 * One sort criterion given entirely as XML attributes: a column name, a sortable flag, a sort
 * type, a direction, a position order and an optional expression type. All members are plain
 * accessors except getExpressionType, which supplies a default.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxb;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sort")
public class Sort implements Serializable{

	private static final long serialVersionUID = 12345L;
	
	/**
	 * The name is whitespace-collapsed on read.
	 */
	@XmlAttribute(name = "name")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String name;
	@XmlAttribute(name = "sortable")
	protected Boolean sortable;
	@XmlAttribute(name = "type")
	protected SortType type;
	@XmlAttribute(name = "direction")
	protected SortDirection direction;
	/**
	 * The order is a boxed Integer, so it is null when the attribute is missing.
	 */
	@XmlAttribute(name = "order")
	protected Integer order;
	@XmlAttribute(name = "expressionType")
	protected ExpressionType expressionType; //Optional Expression type override
	
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Returns the boxed value, which is null when the attribute is absent, unlike
	 * Service.isFieldgroup, which turns null into false.
	 */
	public Boolean isSortable() {
		return sortable;
	}
	public void setSortable(Boolean sortable) {
		this.sortable = sortable;
	}
	public SortType getType() {
		return type;
	}
	public void setType(SortType type) {
		this.type = type;
	}
	public SortDirection getDirection() {
		return direction;
	}
	public void setDirection(SortDirection direction) {
		this.direction = direction;
	}
	public Integer getOrder() {
		return order;
	}
	public void setOrder(Integer order) {
		this.order = order;
	}
	/**
	 * With no override set, the expression type falls back to BUS.
	 */
	public ExpressionType getExpressionType() {
		if (expressionType==null)return ExpressionType.BUS;
		else return expressionType;
	}
	public void setExpressionType(ExpressionType expressionType) {
		this.expressionType = expressionType;
	}
}
