/* Stand-in for the PLM platform's alternate storage. No alternate can be made here, so a primary item has none. */
package com.lanvebex.alternatemanagement.content.datastorage;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import com.lanvebex.alternatemanagement.services.IDataStorageService;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class DataStorageService implements IDataStorageService {

    public DataStorageService(Context context) {
    }

    @Override
    public List<?> getItems(Context context, BusinessObject primaryItem, boolean unused, Hashtable<?, ?> options) {
        return new ArrayList<>();
    }
}
