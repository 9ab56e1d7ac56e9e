/*
 * Pairs a database name with a display label, the type used for an attribute's dimension and
 * units, and renders itself as a map or string through the same ObjectMapper conversion the other
 * model classes use.
 */
package com.lanvebex.enovia.performance_spec.dao.model;

import com.lanvebex.platform.ven.jackson.annotation.JsonInclude;
import com.lanvebex.platform.ven.jackson.core.type.TypeReference;
import com.lanvebex.platform.ven.jackson.databind.ObjectMapper;

import java.util.Map;

/**
 * BaseNode represents information common to some business objects.
 * That information is : a database name and a NLS label
 *
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class BaseNode implements Cloneable {
    private String dbName;
    private String nlsLabel;

    public String getDbName() {
        return dbName;
    }

    public void setDbName(String dbName) {
        this.dbName = dbName;
    }

    /**
     * There is no no-argument constructor, so every instance starts with a dbName, possibly null.
     */
    public BaseNode(String dbName) {
        this.dbName = dbName;
    }

    public BaseNode(String dbName, String nlsLabel) {
        this(dbName);
        this.nlsLabel = nlsLabel;
    }

    public String getNlsLabel() {
        return nlsLabel;
    }

    public void setNlsLabel(String nlsLabel) {
        this.nlsLabel = nlsLabel;
    }

    @Override
    public Object clone()  {
        try 
        {
                // A field-by-field copy is independent here because both fields are immutable
                // strings.
                return super.clone();
        } 
        catch(CloneNotSupportedException e) 
        {
               return new BaseNode(this.getDbName(), this.getNlsLabel());
        }
    }

    public Map<String, Object> toMap() {
        final ObjectMapper mapper =  new ObjectMapper();
        // Null fields are left out: new BaseNode("kg") maps to {dbName=kg}, with no nlsLabel key.
        final Map<String,Object> map = mapper.convertValue(this, new TypeReference<Map<String,Object>>() { });

        return map;
    }

    @Override
    public String toString() {
        return this.toMap().toString();
    }
}
