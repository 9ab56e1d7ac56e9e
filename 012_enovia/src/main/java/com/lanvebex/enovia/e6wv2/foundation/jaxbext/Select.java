/*
 * A Selectable set up entirely from its constructors through setSelect. A null name defaults to
 * the expression, and the TRANSIENT format also sets the transient flag.
 */
package com.lanvebex.enovia.e6wv2.foundation.jaxbext;

import com.lanvebex.enovia.e6wv2.foundation.jaxb.ExpressionType;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Format;
import com.lanvebex.enovia.e6wv2.foundation.jaxb.Selectable;

public class Select extends Selectable
{
	private static final long serialVersionUID = 1;
	
	public Select(String name, String expression, ExpressionType type, Format format, boolean multivalue)
	{
		// No target type is given here, so typeTarget is set to null.
		setSelect(name, expression, type, null, format, multivalue);
	}

	public Select(String name, String expression, ExpressionType type, ExpressionType typeTarget, Format format, boolean multivalue)
	{
		setSelect(name, expression, type, typeTarget, format, multivalue);
	}

    @Deprecated
	public Select(String name, String expression, ExpressionType type, Format format, String timeZone)
	{
		// The timeZone argument is ignored, and multivalue is always true.
		this(name, expression, type, format, true);
	}

	private void setSelect(String name, String expression, ExpressionType type, ExpressionType typeTarget, Format format, boolean multivalue)
	{
		setName((name != null) ? name : expression);
		setExpression(expression);
	    setType(type);
	    setTypeTarget(typeTarget);
		setFormat(format);
		setMultivalue(multivalue);
		
		if (Format.TRANSIENT.equals(format))
		{
			setTransient(true);
		}
	}
}
