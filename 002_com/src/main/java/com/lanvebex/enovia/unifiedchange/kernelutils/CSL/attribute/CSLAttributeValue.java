/*
 * Common contract for typed attribute values: stored text, database type name, and a copy.
 */
package com.lanvebex.enovia.unifiedchange.kernelutils.CSL.attribute;

public interface CSLAttributeValue {
    String getDatabaseValue();
    String getDatabaseType();
    
    /**
     * Deep Copy
     */
    CSLAttributeValue copy();
}
