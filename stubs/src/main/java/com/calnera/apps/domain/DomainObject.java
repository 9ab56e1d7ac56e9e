/* Stand-in for the PLM platform's DomainObject: business-object reads, writes and finds on the in-memory Store. */
package com.calnera.apps.domain;

import java.util.HashMap;
import java.util.Map;

import com.calnera.apps.domain.util.FrameworkException;
import com.calnera.apps.domain.util.MapList;

import matrix.db.BusinessObject;
import matrix.db.Context;
import matrix.db.Store;
import matrix.util.MatrixException;
import matrix.util.StringList;

public class DomainObject extends BusinessObject {

    public DomainObject() {
        super();
    }

    public DomainObject(String objectId) {
        super(objectId);
    }

    public static DomainObject newInstance(Context context, String objectId) throws FrameworkException {
        return new DomainObject(objectId);
    }

    public void lockForUpdate(Context context) throws FrameworkException {
        try {
            lock(context);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    @Override
    public void setAttributeValue(Context context, String attribute, String value) throws FrameworkException {
        try {
            super.setAttributeValue(context, attribute, value);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    public String getInfo(Context context, String select) throws FrameworkException {
        try {
            return Store.get().select(stored(), select);
        } catch (MatrixException e) {
            throw new FrameworkException(e.getMessage(), e);
        }
    }

    /** Objects of the store that match the patterns, each as a map of the selects that it has. */
    public static MapList findObjects(Context context, String type, String name, String revision, String owner,
            String vault, String where, boolean expandType, StringList selects) throws FrameworkException {
        if (where != null && !where.trim().isEmpty()) {
            throw new FrameworkException("The stand-in store evaluates no where clause: " + where);
        }
        MapList found = new MapList();
        Store store = Store.get();
        for (Store.Obj obj : store.find(type, name, revision, owner, vault)) {
            Map<String, String> row = new HashMap<>();
            for (String select : selects) {
                String value = store.select(obj, select);
                if (value != null) {
                    row.put(select, value);
                }
            }
            found.add(row);
        }
        return found;
    }
}
