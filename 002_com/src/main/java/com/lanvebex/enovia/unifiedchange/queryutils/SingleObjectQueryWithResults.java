package com.lanvebex.enovia.unifiedchange.queryutils;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;

public class SingleObjectQueryWithResults extends SingleQueryWithResults<BusinessObjectWithSelect> {
    public SingleObjectQueryWithResults(List<BusinessObjectWithSelect> objectWithSelects) {
        super(objectWithSelects);
    }


    /*
	 * Return BusinessObjectWithSelect corresponding to an Id
	 */
    @Deprecated
    public BusinessObjectWithSelect getBusinessObjectWithSelect(String pid) {
        return this.getElementWithSelect(pid);
    }
    
    /*
	 * return a list of Business object with select
	 */
	@Deprecated
	public List<BusinessObjectWithSelect> getListBusinessObjectWithSelect() {
		return this.getListElementWithSelect();
	}
}
