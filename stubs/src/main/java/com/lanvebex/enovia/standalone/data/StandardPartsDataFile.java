/*
 * Stand-in for the platform's standalone toolkit: a data file of standard parts, one record a line, its fields
 * named by the mapping. The data file's format is the platform's: the stand-in reads none, so a file holds no record
 * (records held in memory are kept as given).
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

    /** A data file of records held in memory (rows of a table): its field names, its records and their entity type. */
    public StandardPartsDataFile(Vector attributeNames, Vector records, String entityName) {
        this.dataFileName = null;
        if (attributeNames != null) {
            this.attributeNames.addAll(attributeNames);
        }
        if (records != null) {
            this.records.addAll(records);
        }
        this.entityName = entityName;
    }

    /** Reads the records for the request type (CreatePart, UpdatePart, LinkApplicability) through the mapping. */
    public void load(StandardPartsDataMapping mapping, String requestType) {
    }

    /** Reads the records through the mapping, whatever the request. */
    public void load(StandardPartsDataMapping mapping) {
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

    /** The mapping of the records' entity: the stand-in reads no mapping, so there is none (null). */
    public com.lanvebex.enovia.standalone.datamapping.EntityMapping getEntityMapping() {
        return null;
    }

    /** The names of the fields of the records' catalog entries (from the entity's mapping: none). */
    public Vector getCatalogAttributeNames() {
        return new Vector();
    }

    /** The catalog entry of a record (from the entity's mapping: no fields). */
    public Vector getNthCatalogRecord(int index) {
        return new Vector();
    }
}
