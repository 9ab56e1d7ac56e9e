/*
 * Extends the BOM query filter with lists of types to keep or remove and with extra query strings;
 * the list setters take String arrays, while the matching getters return StringList.
 */
package com.lanvebex.enovia.bom.modeler.interfaces.input;

import com.lanvebex.enovia.bom.modeler.dvo.BOMIngress;

import matrix.util.StringList;

/**
 * <code>IBOMFilterIndexedIngress</code> contains usual filtering options with more customer derived control options.
 * 
 */
public interface IBOMFilterIndexedIngress extends IBOMFilterIngress {

	public void setObjectSelectFileType(String[] fileType);

	public void setObjectFilterTypes(String[] type);

	public void setObjectTypesToBeRemoved(String[] type);

	public void setRelTypesToBeRemoved(String[] type);

	public void setConfigFilter(String configFilter);

	public void setRelQueryFilter(String relQuery);

	/**
	 * Its value is read back through getFindInContext, not through a getter named after this
	 * setter.
	 */
	public void setFindInContextQuery(String query);

	public void setFilterQuery(String filterQuery);

	public void setObjQueryFilter(String filterQuery);

	public StringList getObjectSelectFileType();

	public String getConfigFilter();

	public String getRelQueryFilter();

	public String getFilterQuery();
	
	public String getFindInContext();

	public String getObjQueryFilter();

	public StringList getObjectFilterTypes();

	public StringList getObjTypesToBeRemoved();

	public StringList getRelTypesToBeRemoved();

	/**
	 * Static interface methods are not inherited, so this factory is separate from
	 * IBOMFilterIngress.getService, though both return a new BOMIngress.
	 */
	public static IBOMFilterIndexedIngress getService(){
		return new BOMIngress();
	}
	
	
}
