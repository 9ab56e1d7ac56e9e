/* Stand-in for the PLM platform's alternate management: reads the alternates stored for a primary item. */
package com.lanvebex.alternatemanagement.services;

import java.util.Hashtable;
import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public interface IDataStorageService {

    List<?> getItems(Context context, BusinessObject primaryItem, boolean unused, Hashtable<?, ?> options) throws Exception;
}
