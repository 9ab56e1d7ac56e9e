/*
 * Models a rule that, depending on its type, carries either layout, master and compiled
 * expressions or left and right expressions. Setters fill the fields, and build serializes them
 * into a JSON object with "@id" and an "@attributes" object whose members depend on that type.
 * When an array builder is supplied, build appends the result to it as well as returning it.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

public class Rule {
	/**
	 * The expression fields have setters but no getters and are read only by build.
	 */
	private String id, name, type, description, version, image, layoutData, masterExpression, compiledExpression,creator,maturity, title, expressionType, leftExpression, rightExpression;
	private Date createdDate;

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

	public void setExpressionType(String expressionType) {
		this.expressionType = expressionType;
	}
	
	public void setLayout(String layoutData) {
		this.layoutData = layoutData;
	}
	
	public void setMasterExpression(String masterExpression) {
		this.masterExpression = masterExpression;
	}

	public void setCompileExpression(String compiledExpression) {
		this.compiledExpression = compiledExpression;
	}
	
	public void setLeftExpression(String leftExpression) {
		this.leftExpression = leftExpression;
	}
	
	public void setRightExpression(String rightExpression) {
		this.rightExpression = rightExpression;
	}

	
	public void setCreationDate(Date createdDate){
		this.createdDate=createdDate;
	}
	
	public  void setCreatorName(String creator){
		this.creator=creator;
	}
	
	public  String setMaturity(String maturity){
		this.maturity=maturity;
		return maturity ;
	}

	public void setObjectDisplayName(String title) {
		this.title = title;
	}

	/**
	 * type must be non-null, because equals is called on it.
	 */
	public JsonValue build(JsonArrayBuilder builder) {
		JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
		JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
		objectBuilder.add("@id", id);

		attributesBuilder.add("attr_name", name);
		attributesBuilder.add("attr_title", title);
		attributesBuilder.add("attr_type", type);
		attributesBuilder.add("attr_description", description);
		attributesBuilder.add("attr_version", version);
		attributesBuilder.add("attr_image", image);
		attributesBuilder.add("attr_creator", creator);
		attributesBuilder.add("attr_created", getCreationDate().toString());
		attributesBuilder.add("attr_maturity", maturity);
		// expressionType is added for every rule type, so it must be set in both branches.
		attributesBuilder.add("attr_expressionType", expressionType);
		// Only a type of exactly "Configuration Rule" takes this branch, and its three expression
		// fields must be non-null because add rejects null. Such a rule emits attr_layoutData,
		// attr_masterExpression and attr_compiledExpression, with no left or right expression.
		if(type.equals("Configuration Rule")){
		attributesBuilder.add("attr_layoutData", layoutData);
		attributesBuilder.add("attr_masterExpression", masterExpression);
		attributesBuilder.add("attr_compiledExpression", compiledExpression);
		} else {
			// Any other type emits left and right expressions instead, turning null into an empty
			// string so add never sees null. A rule with only a left expression gets
			// attr_rightExpression "".
			if(leftExpression==null){
				attributesBuilder.add("attr_leftExpression","");
			} else {
				attributesBuilder.add("attr_leftExpression", leftExpression);
			}
			if(rightExpression==null){
				attributesBuilder.add("attr_rightExpression","");
			} else {
				attributesBuilder.add("attr_rightExpression", rightExpression);
			}
		}
		objectBuilder.add("@attributes", attributesBuilder.build());

		JsonObject object = objectBuilder.build();

		if (builder != null)
			builder.add(object);

		return object;
	}
}
