/*
 * Wraps one DOM element created from a builder's shared document and sets its attributes and text
 * through chained calls, each of which returns this. An element stays detached until addTo places
 * it under a parent or addToBuilder makes it the document's root. A DOM document accepts only one
 * root element, so addToBuilder should be called on just one element per builder.
 */
package com.lanvebex.enovia.criteria.ui;

import com.lanvebex.enovia.criteria.util.CriteriaConstants;

import java.util.Map;

import org.w3c.dom.Attr;
import org.w3c.dom.Element;

public class HTMLElement implements CriteriaConstants 
{
	private Element _element = null;
	private HTMLBuilder _builder = null;
	
	public HTMLElement(HTMLBuilder builder, String name) 
	{
		this._builder = builder;
		this._element = this._builder.doc.createElement(name);

	}

	public HTMLElement style(String s) 
	{
		setAttribute("style", s);
		return this;
	}
	public HTMLElement id(String s) 
	{
		setAttribute("id", s);
		return this;
	}	
	public HTMLElement name(String s) 
	{
		setAttribute("name", s);
		return this;
	}
	public HTMLElement title(String s) 
	{
		setAttribute("title", s);
		return this;
	}
	public HTMLElement type(String s) 
	{
		setAttribute("type", s);
		return this;
	}
	public HTMLElement value(String s) 
	{
		setAttribute("value", s);
		return this;
	}
	public HTMLElement width(String s) 
	{
		setAttribute("width", s);
		return this;
	}
	public HTMLElement valign(String s) 
	{
		setAttribute("valign", s);
		return this;
	}
	public HTMLElement src(String s) 
	{
		setAttribute("src", s);
		return this;
	}
	public HTMLElement colspan(String s) 
	{
		setAttribute("colspan", s);
		return this;
	}
	public HTMLElement onBlur(String s) 
	{
		setAttribute("onblur", s);
		return this;
	}
	public HTMLElement onClick(String s) 
	{
		setAttribute("onClick", s);
		return this;
	}
	public HTMLElement klass(String s) 
	{
		setAttribute("class", s);
		return this;
	}
	public HTMLElement labelFor(String s) 
	{
		setAttribute("for", s);
		return this;
	}
	public HTMLElement selected(String s) 
	{
		setAttribute("selected", s);
		return this;
	}
	
	public HTMLElement setContent(String content) 
	{
		// Appends a text node rather than replacing the content, so repeated calls add their text
		// one after another.
		_element.appendChild(_builder.doc.createTextNode(content));
		return this;
	}

	
	/**
	 * Keys and values are cast to String, so an entry of any other type throws ClassCastException.
	 */
	public HTMLElement setAttributes(Map pAttributes) {
		for(Object key: pAttributes.keySet()){
			String keyStr = (String) key;
			setAttribute(keyStr, (String)pAttributes.get(key));
		}
		return this;
	}
	
	private void setAttribute(String attrName, String attrValue) 
	{
		Attr myAtt = _builder.doc.createAttribute(attrName);
		myAtt.setValue(attrValue);
		// Replaces any attribute of the same name, so calling one setter twice keeps only the last
		// value.
		_element.setAttributeNode(myAtt);
	}
	
	// appendChild method
	public HTMLElement addTo(HTMLElement par) 
	{
		// Appends to the parent's DOM element, and an element that is already placed elsewhere is
		// moved, not copied.
		par.getElement().appendChild(_element);
		return this;
	}
	
	public HTMLElement addToBuilder() 
	{
		_builder.doc.appendChild(_element);
		return this;
	}
	
	public Element getElement() 
	{
		return _element;
	}
}
