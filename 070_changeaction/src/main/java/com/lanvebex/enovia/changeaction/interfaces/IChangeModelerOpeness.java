/*
 * Declares one deprecated default method, getOrderFromObject, which returns null unless an
 * implementer overrides it.
 */
package com.lanvebex.enovia.changeaction.interfaces;

import java.util.List;

import matrix.db.BusinessObjectWithSelect;
import matrix.db.Context;
import matrix.util.StringList;

@Deprecated
public interface IChangeModelerOpeness {

    default List<BusinessObjectWithSelect> getOrderFromObject(Context ctx, String fromObject, StringList selectables) throws Exception {
        return null;
    }

}
