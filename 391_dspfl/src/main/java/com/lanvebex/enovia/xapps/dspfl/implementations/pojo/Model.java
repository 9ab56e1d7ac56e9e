package com.lanvebex.enovia.xapps.dspfl.implementations.pojo;

import com.lanvebex.enovia.common.json.ENOXJsonArrayBuilder;
import com.lanvebex.enovia.common.json.ENOXJsonObjectBuilder;

import java.util.Date;

/**
 * This class holds a model and builds its JSON representation
 *
 */
public class Model {

    private String id;
    private String name;
    private String type;
    private String description;
    private String version;
    private String image;
    private String creator;
    private String owner;
    private String maturity;
    private String title;

    private String modelId;
    private String basePrice;
    private String modified;

    private Date createdDate;

    private Boolean isRoot;

    /**
     * get id
     *
     * @return String id
     */
    public String getId() {
        return id;
    }

    /**
     * get name
     *
     * @return String name
     */
    public String getName() {
        return name;
    }

    /**
     * get type
     *
     * @return String type
     */
    public String getType() {
        return type;
    }

    /**
     * get description
     *
     * @return String description
     */
    public String getDescription() {
        return description;
    }

    /**
     * get version
     *
     * @return String version
     */
    public String getVersion() {
        return version;
    }

    /**
     *
     * @return String image url
     */
    public String getImage() {
        return image;
    }

    /**
     * get creation date
     *
     * @return Date creation date
     */
    public Date getCreationDate() {
        return createdDate;
    }

    /**
     * get creator name
     *
     * @return String creator name
     */
    public String getCreatorName() {
        return creator;
    }

    /**
     *
     * @return owner name
     */
    public String getOwnerName() {
        return owner;
    }

    /**
     *
     * @return String maturity
     */
    public String getMaturity() {
        return maturity;
    }

    /**
     * set element id
     *
     * @param id elementId
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * set element name
     *
     * @param name name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * set element type
     *
     * @param type type
     */
    public void setType(String type) {
        this.type = type;
    }

    /**
     * set element description
     *
     * @param description description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * set element version
     *
     * @param version version
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * set element image
     *
     * @param image image
     */
    public void setImage(String image) {
        this.image = image;
    }

    /**
     * set element creation date
     *
     * @param created creation date
     */
    public void setCreationDate(Date created) {
        this.createdDate = created;
    }

    /**
     * set element creator name
     *
     * @param createdBy creator name
     */
    public void setCreatorName(String createdBy) {
        this.creator = createdBy;
    }

    /**
     * set element owner name
     *
     * @param ownerName owner name
     */
    public void setOwnerName(String ownerName) {
        this.owner = ownerName;
    }

    /**
     * Returns the value it was given, unlike the other setters.
     */
    public String setMaturity(String maturity) {
        this.maturity = maturity;
        return maturity;
    }

    /**
     * Stored as the title and written out as attr_title by build.
     */
    public void setObjectDisplayName(String objTitle) {
        this.title = objTitle;
    }

    public String getModelId() {
        return modelId;
    }

    public void setModelId(String modelId) {
        this.modelId = modelId;
    }

    public Boolean getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(Boolean isRoot) {
        this.isRoot = isRoot;
    }

    public void setBasePrice(String basePrice) {
        this.basePrice = basePrice;
    }

    public void setModifiedDate(String modifiedDate) {
        this.modified = modifiedDate;
    }

    /**
     * build an array of object
     *
     * @param jsonArrayBuider json array builder
     */
    public void build(ENOXJsonArrayBuilder jsonArrayBuider) {

        // Builds one JSON object with "@id" at top level and all other fields nested under
        // "@attributes".
        ENOXJsonObjectBuilder model = new ENOXJsonObjectBuilder();

        // Set up default attribute names
        ENOXJsonObjectBuilder modelAttributesBuilder = new ENOXJsonObjectBuilder();

        model.add("@id", id);
        modelAttributesBuilder.add("attr_name", name);
        modelAttributesBuilder.add("attr_title", title);
        modelAttributesBuilder.add("attr_description", description);
        modelAttributesBuilder.add("attr_version", version);
        modelAttributesBuilder.add("attr_type", type);
        modelAttributesBuilder.add("attr_modelID", modelId);
        modelAttributesBuilder.add("attr_isRoot", isRoot);
        modelAttributesBuilder.add("attr_basePrice", basePrice);
        modelAttributesBuilder.add("attr_modified", modified);
        modelAttributesBuilder.add("attr_image", image);
        // Unlike the other fields, the creation date is dereferenced, so build throws
        // NullPointerException if setCreationDate was never called with a value.
        modelAttributesBuilder.add("attr_created", getCreationDate().toString());
        modelAttributesBuilder.add("attr_owner", owner);
        modelAttributesBuilder.add("attr_maturity", maturity);


        // here, all the attributes field
        model.add("@attributes", modelAttributesBuilder);

        // With a null array builder the object is built and then dropped, so nothing is returned
        // or added.
        if (jsonArrayBuider != null) {
            jsonArrayBuider.add(model);
        }
    }
}
