/*
 * Holds four optional sort attributes: a sortable flag, a SortType, a SortDirection and an integer
 * order.
 */
package com.lanvebex.enovia.bps.widget.jaxb;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "sort")
public class Sort {
	
	/**
	 * Wrapper types stay null when the attribute is missing, so callers must check before
	 * unboxing; isSortable itself can return null.
	 */
	@XmlAttribute(name = "sortable")
    protected Boolean sortable;

    @XmlAttribute(name = "type")
	protected SortType	type;
	
    @XmlAttribute(name = "direction")
	protected SortDirection	direction;
	
    /**
     * No range is checked; whatever integer the attribute holds is stored as is.
     */
    @XmlAttribute(name = "order")
	protected Integer order;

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
  
}
