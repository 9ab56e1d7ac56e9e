/*
 * Holds one document's fields, filled through setters, and turns them into a JSON object of the
 * form {"@id", "@attributes": {...}} built with the shared factory of dspflUtils. The class has no
 * getters, so build is the only way its values leave the object.
 */
package com.lanvebex.enovia.xapps.dspfl.implementations.pojo;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;

import jakarta.json.JsonObject;
import jakarta.json.JsonObjectBuilder;

import java.util.Date;

/**
 * This class holds a document of a model version (a specification or a reference document) and builds its JSON
 * representation
 */
public class Document {

    private String id;
    private String name;
    private String title;
    private String type;
    private String description;
    private String version;
    private String creatorName;
    private String maturity;

    /**
     * Written with Date.toString() at build time, so the text follows the JVM default time zone
     * and that method's fixed format.
     */
    private Date creationDate;

    public void setId(String id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setMaturity(String maturity) {
        this.maturity = maturity;
    }

    public void setCreationDate(Date creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * build the JSON of the document and add it to the array
     * @param jsonArrayBuilder the array to add to (none: the object is only built)
     * @return the JSON of the document
     */
    public JsonObject build(ENOXJsonArrayBuilder jsonArrayBuilder) {

        JsonObjectBuilder document = dspflUtils.jsonFactory.createObjectBuilder();
        JsonObjectBuilder documentAttributesBuilder = dspflUtils.jsonFactory.createObjectBuilder();

        // Each null field becomes an empty string, so all nine keys are always present and no JSON
        // null is written; a document with only an id gives that id and eight empty attributes.
        document.add("@id", id == null ? "" : id);
        documentAttributesBuilder.add("attr_name", name == null ? "" : name);
        documentAttributesBuilder.add("attr_title", title == null ? "" : title);
        documentAttributesBuilder.add("attr_type", type == null ? "" : type);
        documentAttributesBuilder.add("attr_description", description == null ? "" : description);
        documentAttributesBuilder.add("attr_version", version == null ? "" : version);
        documentAttributesBuilder.add("attr_creator", creatorName == null ? "" : creatorName);
        documentAttributesBuilder.add("attr_created", creationDate == null ? "" : creationDate.toString());
        documentAttributesBuilder.add("attr_maturity", maturity == null ? "" : maturity);
        document.add("@attributes", documentAttributesBuilder);

        JsonObject result = document.build();
        // A null array builder means the caller wants only the returned object; otherwise the same
        // built object is both added and returned.
        if (jsonArrayBuilder != null) {
            jsonArrayBuilder.add(result);
        }
        return result;
    }
}
