/*
 * Collects a document's fields through setters and turns them into a JSON object with an "@id"
 * entry and an "@attributes" object holding only the values that were set; build can also append
 * that object to a caller's array.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

/**
 * Flat JSON view of a document of a model (a specification or reference document). A value that was not read
 * (such as a type not selected) is left out of the attributes.
 */
public class Document {
		/**
		 * Every field starts null, and a null value is what build treats as not read.
		 */
		private String id, name, title, type, description, version, creator, maturity;
		private Date createdDate;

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

		public void setCreationDate(Date createdDate) {
			this.createdDate = createdDate;
		}

		public void setCreatorName(String creator) {
			this.creator = creator;
		}

		public void setMaturity(String maturity) {
			this.maturity = maturity;
		}

		public JsonValue build(JsonArrayBuilder builder) {
			JsonObjectBuilder objectBuilder = Json.createObjectBuilder();
			JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();
			// The id goes in without the null check the attributes get, so it must be set before
			// build: javax.json rejects a null value here with a NullPointerException.
			objectBuilder.add("@id", id);

			add(attributesBuilder, "attr_name", name);
			add(attributesBuilder, "attr_title", title);
			add(attributesBuilder, "attr_type", type);
			add(attributesBuilder, "attr_description", description);
			add(attributesBuilder, "attr_version", version);
			// The date is written with Date.toString, in the JVM's default time zone, not as ISO
			// text.
			add(attributesBuilder, "attr_created", createdDate == null ? null : createdDate.toString());
			add(attributesBuilder, "attr_creator", creator);
			add(attributesBuilder, "attr_maturity", maturity);

			objectBuilder.add("@attributes", attributesBuilder.build());

			JsonObject object = objectBuilder.build();

			// With a null builder the object is only returned; otherwise the same instance is also
			// appended and returned.
			if (builder != null)
				builder.add(object);

			return object;
		}

		private static void add(JsonObjectBuilder builder, String key, String value) {
			if (value != null)
				builder.add(key, value);
		}
	}
