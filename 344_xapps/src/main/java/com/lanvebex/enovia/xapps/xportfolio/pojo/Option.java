/*
 * Represents one option, with JAXB annotations for XML binding and a build method that produces a
 * JSON object of "@id" plus "@attributes". The four-argument constructor fills id, name,
 * description and image; the remaining fields come from setters. build can append its result to an
 * array builder passed by the caller, to assemble a JSON list.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Option {

	private String id, name, description, image, creator,maturity, title;
	private Date createdDate;

	/**
	 * JAXB needs a no-argument constructor to instantiate the class when unmarshalling.
	 */
	public Option() {
	}

	public Option(String id, String name, String description, String image) {
		super();
		this.id = id;
		this.name = name;
		this.description = description;
		this.image = image;
	}

	@XmlElement(name = "id")
	public String getId() {
		return id;
	}

	@XmlElement(name = "name")
	public String getName() {
		return name;
	}

	@XmlElement(name = "description")
	public String getDescription() {
		return description;
	}
	
	@XmlElement(name = "image")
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

	/**
	 * Named setDesc, but it assigns the description field that getDescription and build read.
	 */
	public void setDesc(String description) {
		this.description = description;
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
	
	public  String setMaturity(String maturity){
		this.maturity=maturity;
		return maturity ;
	}

	public void setObjectDisplayName(String title) {
		this.title = title;
	}

	/**
	 * Needs every emitted field to be non-null, because JsonObjectBuilder.add throws on null and
	 * toString is called on createdDate. That includes creator, title, maturity and createdDate,
	 * which the four-argument constructor does not set.
	 */
	public JsonValue build(JsonArrayBuilder builder) {
		JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
		JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
		objectBuilder.add("@id", id);

		attributesBuilder.add("attr_name", name);
		attributesBuilder.add("attr_title", title);
		attributesBuilder.add("attr_description", description);
		attributesBuilder.add("attr_image", image);
		attributesBuilder.add("attr_creator", creator);
		attributesBuilder.add("attr_created", getCreationDate().toString());
		attributesBuilder.add("attr_maturity", maturity);
		
		objectBuilder.add("@attributes", attributesBuilder.build());

		JsonObject object = objectBuilder.build();

		if (builder != null)
			builder.add(object);

		return object;
	}
}
