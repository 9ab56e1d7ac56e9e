package com.lanvebex.enovia.criteria.model;

import com.lanvebex.enovia.criteria.impl.CriteriaException;
import com.lanvebex.enovia.criteria.util.CriteriaUtil;
import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.io.Serializable;

import matrix.db.Context;
import matrix.util.StringList;

/**
 * bean for criteria Attribute ,mainly get preference as it has both symbolic and actual name
 *
 */
public class CriteriaAttribute implements Serializable  {
	
	private static final long serialVersionUID = 9179586546396153711L;

	private String symbolicName;
	
	private String actualName;
	
	/**
	 * flag to check that value is edit or not
	 */
	private boolean isValueModified = false;
	
	/**
	 * values of attribute
	 */
	private StringList values;
	
	/**
	 * if mapping static attr exists then the value is used in mapping
	 */
	private String mappingStaticAttr;
	

	/**
	 * Constructor : Initialize with given symbolic name , set actual name using symbolic name
	 * @param ctx context
	 * @param symbolicName symbolic name
	 * @throws CriteriaException The exception is thrown due to invalid criteria attribute.
	 * @throws FrameworkException
	 */
	public CriteriaAttribute(Context ctx, String symbolicName) throws CriteriaException, FrameworkException {				
		
		// Names starting with attribute_ are taken as symbolic and resolved to the actual name;
		// anything else is taken as the actual name.
		if (symbolicName.startsWith("attribute_")) {
			this.symbolicName = symbolicName;
			this.actualName = PropertyUtil.getSchemaProperty(ctx, symbolicName);
		} else {
			this.actualName = symbolicName;
			this.symbolicName = FrameworkUtil.getAliasForAdmin(ctx,"attribute", symbolicName, true);
			// When no alias is registered, the symbolic name is looked up from the properties on
			// eServiceSchemaVariableMapping.tcl, taking the first space-separated token.
			if (UIUtil.isNullOrEmpty(this.symbolicName)) {
				String sSymbolicNameFromTcl = MqlUtil.mqlCommand(ctx,
						"list property to $1 $2 on program $3",
						new String[] { "attribute", symbolicName,
								"eServiceSchemaVariableMapping.tcl" });// the attribute
																// does not have
																// symbolic
																// name
				this.symbolicName = sSymbolicNameFromTcl.split(" ")[0];
			}
		}
		
		// Either lookup may yield nothing, so both names are required before the object is valid.
		if (UIUtil.isNullOrEmpty(this.actualName) || UIUtil.isNullOrEmpty(this.symbolicName) ) {
			throw new CriteriaException (CriteriaUtil.stringConcat(symbolicName, CriteriaUtil.getProperty(ctx,"Criteria.Exception.InvalidCriteriaAttribute")));
		}
	}

	/**
	 * @return the symbolicName
	 */
	public String getSymbolicName() {
		return symbolicName;
	}

	/**
	 * @param symbolicName the symbolicName to set
	 */
	public void setSymbolicName(String symbolicName) {
		this.symbolicName = symbolicName;
	}

	/**
	 * @return the actualName
	 */
	public String getActualName() {
		return actualName;
	}

	/**
	 * @param actualName the actualName to set
	 */
	public void setActualName(String actualName) {
		this.actualName = actualName;
	}

	/**
	 * @return the values
	 */
	public StringList getValues() {
		return values;
	}

	/**
	 * @param values the values to set
	 */
	public void setValues(StringList values) {
		this.values = values;
	}

	/**
	 * @return the isValueModified
	 */
	public boolean isValueModified() {
		return isValueModified;
	}

	/**
	 * @param isValueModified the isValueModified to set
	 */
	public void setValueModified(boolean isValueModified) {
		this.isValueModified = isValueModified;
	}

	/**
	 * @return the mappingStaticAttr
	 */
	public String getMappingStaticAttr() {
		return mappingStaticAttr;
	}

	/**
	 * @param mappingStaticAttr the mappingStaticAttr to set
	 */
	public void setMappingStaticAttr(String mappingStaticAttr) {
		this.mappingStaticAttr = mappingStaticAttr;
	}
	
	/**
	 * Overrides java.lang.Object.equals().
	 */
	@Override
	public boolean equals(final Object obj) {
		if (obj == this) {
			return true; 
		}
		
		if (!(obj instanceof CriteriaAttribute)) {
			return false; 
		}
		CriteriaAttribute crAttr = (CriteriaAttribute) obj;
		// Equality uses the symbolic name and values only; actual name, mapping and modified flag
		// are ignored. hashCode is not overridden to match.
		return getSymbolicName().equals(crAttr.getSymbolicName()) && compareValues(crAttr);
	}
	
	/**
	 * compare values of two criteria attribute
	 * @param compCrAttr CriteriaAttribute
	 * @return true if values are same else false
	 */
	public boolean compareValues(CriteriaAttribute compCrAttr) {
		StringList compCrAttValues = compCrAttr.getValues();
		if(values == null &&  compCrAttValues == null) {
			return true;
		}
		
		if(values == null || compCrAttValues == null) {
			return false;
		}
		
		// Sizes are checked first because containsAll alone ignores duplicates and order; even so,
		// [a,a,b] and [a,b,b] compare equal.
		if(values.size() != compCrAttValues.size()) {
			return false;
		}		
		
		return  (values.containsAll(compCrAttValues) && compCrAttValues.containsAll(values));
	}

}
