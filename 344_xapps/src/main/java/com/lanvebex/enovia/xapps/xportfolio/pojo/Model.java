/*
 * Carries one model's attributes, including a model identifier and a root flag, and turns them
 * into a JSON object holding "@id" and an "@attributes" map. Setters fill the fields and build
 * reads them. When given an array builder, build also appends the object, so a list of models
 * accumulates into one JSON array.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

public class Model {
	private String id, name, type, description, version, image, creator,owner,maturity, title, modelId;
	private Date createdDate;
	/**
	 * Boxed so it can stay unset, but build unboxes it when passing it to JsonObjectBuilder.add,
	 * so it must be set before build runs.
	 */
	private Boolean isRoot;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public String getDescription() {
		return description;
	}

	public String getVersion() {
		return version;
	}

	public String getImage() {
		return image;
	}

	

	public  Date getCreationDate(){
		return createdDate;
	}
	
	public  String getCreatorName(){
		return creator;
	}
	
	public  String getOwnerName(){
		return owner;
	}
	
	public  String getMaturity(){
		return maturity;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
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

	public void setImage(String image) {
		this.image = image;
	}

	
	public void setCreationDate(Date createdDate){
		this.createdDate=createdDate;
	}
	
	public  void setCreatorName(String creator){
		this.creator=creator;
	}
	
	public  void setOwnerName(String owner){
		this.owner=owner;
	}
	
	/**
	 * Returns the value just stored, letting a caller assign and use the maturity in one
	 * expression.
	 */
	public  String setMaturity(String maturity){
		this.maturity=maturity;
		return maturity ;
	}

	public void setObjectDisplayName(String title) {
		this.title = title;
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

	

	/**
	 * Each emitted string field and createdDate must be non-null, since JsonObjectBuilder.add
	 * throws NullPointerException on null and toString is called on the date. The returned object
	 * is the same one added to builder when builder is non-null.
	 */
	public JsonValue build(JsonArrayBuilder builder) {
		JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
		JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
		objectBuilder.add("@id", id);

		attributesBuilder.add("attr_name", name);
		attributesBuilder.add("attr_title", title);
		attributesBuilder.add("attr_description", description);
		attributesBuilder.add("attr_version", version);
		attributesBuilder.add("attr_type", type);
		attributesBuilder.add("attr_modelID", modelId);
		attributesBuilder.add("attr_isRoot", isRoot);
		attributesBuilder.add("attr_image", image);
		attributesBuilder.add("attr_created", getCreationDate().toString());
		attributesBuilder.add("attr_owner", owner);
		attributesBuilder.add("attr_maturity", maturity);
		
		objectBuilder.add("@attributes", attributesBuilder.build());

		JsonObject object = objectBuilder.build();

		if (builder != null)
			builder.add(object);

		return object;
	}
}
