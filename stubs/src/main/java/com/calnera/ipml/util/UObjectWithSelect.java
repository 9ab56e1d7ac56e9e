/* Stand-in for the PLM platform's modeler-layer object: an object's select answer in a session. */
package com.calnera.ipml.util;

import com.calnera.ipml.IPMLSession;

import matrix.db.BusinessObjectWithSelect;

public class UObjectWithSelect {

    private final BusinessObjectWithSelect object;

    public UObjectWithSelect(IPMLSession session, BusinessObjectWithSelect object) {
        this.object = object;
    }

    public String getSelectData(String select) {
        return object.getSelectData(select);
    }
}
