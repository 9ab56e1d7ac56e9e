/*
 * Stand-in for the platform's standalone toolkit: a data file of standard parts, one record a line, its fields
 * named by the mapping. The data file's format is the platform's: the stand-in reads none, so it holds no record.
 */
package com.lanvebex.enovia.standalone.data;

import java.io.Serializable;
import java.util.Vector;

import com.lanvebex.enovia.standalone.datamapping.StandardPartsDataMapping;

public class StandardPartsDataFile implements Serializable {

    private final String dataFileName;
    private final Vector<Vector<String>> records = new Vector<>();
    private final Vector<String> attributeNames = new Vector<>();
    private String entityName;

    public StandardPartsDataFile(String dataFileName) {
        this.dataFileName = dataFileName;
    }

    /** Reads the records for the request type (CreatePart, UpdatePart, LinkApplicability) through the mapping. */
    public void load(StandardPartsDataMapping mapping, String requestType) {
    }

    public int getRecordNum() {
        return records.size();
    }

    public Vector getNthRecord(int index) {
        return records.elementAt(index);
    }

    /** The names of the fields of each record, in their order. */
    public Vector getAttributeNames() {
        return attributeNames;
    }

    /** The entity type of the records. */
    public String getEntityName() {
        return entityName;
    }
}
