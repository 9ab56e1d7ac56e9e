package com.lanvebex.enovia.e6wv3.foundation.data;

import com.lanvebex.enovia.e6wv3.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv3.foundation.jaxb.Selectable;

/**
 * Class representing a Select to be run on the database. Extends
 * {@link Selectable}
 * 
 *
 */
@SuppressWarnings("serial")
public class Select extends Selectable {

	private static final long serialVersionUID = 1L;

	public Select(String name, String expression, ExpressionType type, Format format, boolean multivalue) {
		// When no name is given the expression doubles as the name, so data element lookups by
		// this Select use the expression text as key.
		this.setName(name != null ? name : expression);
		this.setExpression(expression);
		this.setType(type);
		this.setFormat(format);
		this.setMultivalue(multivalue);
		// If this is a transient, set the isTransient to true
		if (Format.TRANSIENT.equals(format)) {
			this.setTransient(true);
		}
	}

	public Select() {
	}

	/**
	 * Sets the setting and answers this Select, for building a select in one expression.
	 */
	public Select setSettingParam(String setting) {
		this.setSetting(setting);
		return this;
	}
}
