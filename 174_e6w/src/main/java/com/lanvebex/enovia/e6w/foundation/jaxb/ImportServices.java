package com.lanvebex.enovia.e6w.foundation.jaxb;

import jakarta.xml.bind.annotation.XmlAccessType;
import jakarta.xml.bind.annotation.XmlAccessorType;
import jakarta.xml.bind.annotation.XmlAttribute;
import jakarta.xml.bind.annotation.XmlType;
import jakarta.xml.bind.annotation.adapters.CollapsedStringAdapter;
import jakarta.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * Purpose: Corresponds to the "importServices" complexType of the e6W model XSD. Property "page"
 *           mapped to attribute name corresponding to XML XSD attribute name "page".
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "importServices")
public class ImportServices {

	/**
	 * The collapsed-string adapter trims the page value and folds inner whitespace runs to single
	 * spaces during unmarshalling.
	 */
	@XmlAttribute(name = "page")
	@XmlJavaTypeAdapter(value = CollapsedStringAdapter.class)
    protected String page;

    /**
     * Get this attribute 'page' corresponds to XML XSD attribute 'page' Method getPage
     * @return String
     */
    public String getPage() {
        // Returns null when the page attribute is absent; no default is applied.
        return page;
    }

    /**
     * Set this attribute 'page' corresponds to XML XSD attribute 'page' Method setPage
     * @param value java.lang.String
     */
    public void setPage(String value) {
        this.page = value;
    }

}
