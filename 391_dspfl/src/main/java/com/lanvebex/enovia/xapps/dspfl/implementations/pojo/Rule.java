package com.lanvebex.enovia.xapps.dspfl.implementations.pojo;

import com.lanvebex.enovia.xapps.dspfl.implementations.utils.dspflUtils;

import jakarta.json.JsonArrayBuilder;
import jakarta.json.JsonObjectBuilder;

import java.util.Date;

/**
 * This class holds a rule and builds its JSON representation
 *
 */
public class Rule {

    private String id;
    private String name;
    private String type;
    private String policy;
    private String description;
    private String version;
    private String image;
    private String layoutData;
    private String masterExpression;
    private String compiledExpression;
    private String creator;
    private String maturity;
    private String title;
    private String expressionType;
    private String leftExpression;
    private String rightExpression;

    private Date createdDate;


    /**
     * get id
     * @return String id
     */
    public String getId() {
        return id;
    }

    /**
     * get name
     * @return String name
     */
    public String getName() {
        return name;
    }

    /**
     * get type
     * @return String type
     */
    public String getType() {
        return type;
    }

    /**
     * get description
     * @return String description
     */
    public String getDescription() {
        return description;
    }

    /**
     * get version
     * @return String version
     */
    public String getVersion() {
        return version;
    }

    /**
     * get image
     * @return String image
     */
    public String getImage() {
        return image;
    }

    /**
     * get created date
     * @return Date created date
     */
    public Date getCreationDate() {
        return createdDate;
    }

    /**
     * get creator name
     * @return String creator name
     */
    public String getCreatorName() {
        return creator;
    }

    /**
     * get maturity
     * @return String maturity
     */
    public String getMaturity() {
        return maturity;
    }

    public String getPolicy() {
        return policy;
    }

    public void setPolicy(String policy) {
        this.policy = policy;
    }

    /**
     * set element id
     * @param id elementId
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set element name
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set element type
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * set element description
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set element version
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * set element image
     * @param image image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * set expression type
     * @param expressionType expressionType
     */
    public void setExpressionType(String expressionType) {
        this.expressionType = expressionType;
    }


    /**
     * set layout data
     * @param ceLayout ceLayout
     */
    public void setLayout(String ceLayout) {
        this.layoutData = ceLayout;
    }


    /**
     * set master expression
     * @param ceMasterExpression ceMasterExpression
     */
    public void setMasterExpression(String ceMasterExpression) {
        this.masterExpression = ceMasterExpression;
    }

    /**
     * set compile expression
     * @param ceCompiledExpression ceCompiledExpression
     */
    public void setCompileExpression(String ceCompiledExpression) {
        this.compiledExpression = ceCompiledExpression;
    }

    /**
     * set left expression
     * @param ceLeftExpression ceLeftExpression
     */
    public void setLeftExpression(String ceLeftExpression) {
        this.leftExpression = ceLeftExpression;
    }

    /**
     * set right expression
     * @param ceRightExpression ceRightExpression
     */
    public void setRightExpression(String ceRightExpression) {
        this.rightExpression = ceRightExpression;
    }

    /**
     * creation date
     * @param created created
     */
    public void setCreationDate(Date created) {
        this.createdDate = created;
    }

    /**
     * set creator name
     * @param createdBy createdBy
     */
    public void setCreatorName(String createdBy) {
        this.creator = createdBy;
    }

    /**
     * Returns the value it was given, unlike the other setters.
     */
    public String setMaturity(String maturity) {
        this.maturity = maturity;
        return maturity;
    }

    public void setObjectDisplayName(String objTitle) {
        this.title = objTitle;
    }


    /**
     * build an array of object
     * @param jsonArrayBuider jsonArrayBuider
     */
    public void build(JsonArrayBuilder jsonArrayBuider) {

        // Uses the shared factory from dspflUtils instead of creating a factory per call.
        JsonObjectBuilder model = dspflUtils.jsonFactory.createObjectBuilder();

        // set up default attribute names
        JsonObjectBuilder modelAttributesBuilder = dspflUtils.jsonFactory.createObjectBuilder();

        model.add("@id", id);
        // Null fields are written as empty strings so that every attribute key is always present
        // in the output.
        modelAttributesBuilder.add("attr_name", name == null ? "" : name);
        modelAttributesBuilder.add("attr_policy", policy == null ? "" : policy);
        modelAttributesBuilder.add("attr_title", title == null ? "" : title);
        modelAttributesBuilder.add("attr_type", type == null ? "" : type);
        modelAttributesBuilder.add("attr_description", description == null ? "" : description);
        modelAttributesBuilder.add("attr_version", version == null ? "" : version);
        modelAttributesBuilder.add("attr_image", image == null ? "" : image);
        modelAttributesBuilder.add("attr_creator", creator == null ? "" : creator);
        // A missing creation date becomes an empty string; otherwise Date.toString gives the local
        // default format.
        modelAttributesBuilder.add("attr_created", createdDate == null ? "" : createdDate.toString());
        modelAttributesBuilder.add("attr_maturity", maturity == null ? "" : maturity);
        modelAttributesBuilder.add("attr_expressionType", expressionType == null ? "" : expressionType);
        // Only the expression type and compiled expression are written; layout, master, left and
        // right expressions are held but not added to the JSON.
        modelAttributesBuilder.add("attr_compiledExpression", compiledExpression == null ? "" : compiledExpression);

        // here, all the attributes field
        model.add("@attributes", modelAttributesBuilder);

        // With a null array builder the object is built and then dropped.
        if (jsonArrayBuider != null) {
            jsonArrayBuider.add(model);
        }
    }

}
