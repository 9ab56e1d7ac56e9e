/*
 * Holds one requirement's attributes, with a title getter and setter pair, and serializes them to
 * a JSON object containing "@id" and an "@attributes" object. Setters fill the fields, and build
 * reads them. If given an array builder, build appends the same object it returns, so many
 * requirements can be collected into one JSON array.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

public class Requirement {
		/**
		 * type is kept for getType but is not written by build.
		 */
		private String id, name, type, description, version, image, creator,maturity, title;
		private Date createdDate;

		public String getId() {
			return id;
		}

		public String getName() {
			return name;
		}

		public String getTitle() {
			return title;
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

		public void setImage(String image) {
			this.image = image;
		}

		
		public void setCreationDate(Date createdDate){
			this.createdDate=createdDate;
		}
		
		public  void setCreatorName(String creator){
			this.creator=creator;
		}
		
		/**
		 * Returns its argument, so a caller can store and use the maturity in one expression.
		 */
		public  String setMaturity(String maturity){
			this.maturity=maturity;
			return maturity ;
		}

		/**
		 * Title, description, version, image, creator, maturity and createdDate must all be set
		 * before this call. JsonObjectBuilder.add throws NullPointerException on a null value, and
		 * toString is called on the date.
		 */
		public JsonValue build(JsonArrayBuilder builder) {
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
			objectBuilder.add("@id", id);

			attributesBuilder.add("attr_title", title);
			attributesBuilder.add("attr_name", title);
			attributesBuilder.add("attr_description", description);
			attributesBuilder.add("attr_version", version);
			attributesBuilder.add("attr_image", image);
			attributesBuilder.add("attr_created", getCreationDate().toString());
			attributesBuilder.add("attr_creator", creator);
			attributesBuilder.add("attr_maturity", maturity);
			
			objectBuilder.add("@attributes", attributesBuilder.build());

			JsonObject object = objectBuilder.build();

			if (builder != null)
				builder.add(object);

			return object;
		}
	}
