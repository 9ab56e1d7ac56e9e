/*
 * Maps symbolic schema names to their runtime values. Each constant keeps a symbolic name, get
 * resolves it through DAOUtil.getSchemaProperty on every call, and getSelect wraps that result as
 * an attribute select through DAOObject. toString returns the symbolic name, not the resolved one.
 */
package com.lanvebex.enovia.technical_specs.util;

import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOObject;
import com.lanvebex.enovia.xapps.xspecs.common.dao.DAOUtil;

public enum TechSpecSchema {

    TYPE_DOCUMENT("type_Document"),
    TYPE_TECHNICAL_SPECIFICATION("type_TechnicalSpecification"),
    TYPE_TEST_METHOD_SPECIFICATION("type_TestMethodSpecification"),
    ATTR_TITLE("attribute_Title"),
    POLICY_TECHNICAL_SPECIFICATION("policy_TechnicalSpecification"),
    REL_ACTIVE_VERSION("relationship_ActiveVersion"),
    REL_LATEST_VERSION("relationship_LatestVersion");
    
    private final String _name;

    TechSpecSchema(String name) {
       this._name = name;
    }

    public String get() {
       return DAOUtil.getSchemaProperty(_name);
    }

    /**
     * Wraps whatever get returns, so it yields an attribute select even for type, policy or
     * relationship constants.
     */
    public String getSelect(){
       return DAOObject.getAttributeSelect(get());
    }

    @Override
    public String toString(){
        return _name;
    }
    
}
