package com.lanvebex.enovia.xapps.xportfolio.pojo;

import java.util.Date;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObject;
import javax.json.JsonObjectBuilder;
import javax.json.JsonValue;

/**
 * 
 * This class hold information about the Rule
 * 
 */
public class Rule {
	/** id. */
	private String id;

	/** name. */
	private String name;

	/** type. */
	private String type;

	/** description. */
	private String description;

	/** version. */
	private String version;

	/** layoutData. */
	private String layoutData;

	/** masterExpression. */
	private String masterExpression;
	
	/** compiledExpression. */
	private String compiledExpression;
	/** image. */
	private String image;

	/** creator. */
	private String creator;

	/** maturity. */
	private String maturity;

	/** title. */
	private String title;

	/** created date.*/
	private Date createdDate;

	/**
	 * Return the Rule ID.
	 * 
	 * @return String ID of the Rule
	 */
	public String getId() {
		return id;
	}
	/**
	 * Return the Rule Name.
	 * 
	 * @return String name of the Rule
	 */
	public String getName() {
		return name;
	}
	/**
	 * Return the Rule Type.
	 * 
	 * @return String Type of the Rule
	 */

	public String getType() {
		return type;
	}
	/**
	 * Return the Rule Description.
	 * 
	 * @return String description of the Rule
	 */

	public String getDescription() {
		return description;
	}
	/**
	 * Return the Rule Version.
	 * 
	 * @return String version of the Rule
	 */
	public String getVersion() {
		return version;
	}
	/**
	 * Return the Rule image.
	 * 
	 * @return String image of the Rule
	 */
	public String getImage() {
		return image;
	}
	/**
	 * Return the Rule getCreationDate.
	 * 
	 * @return Date
	 */

	public Date getCreationDate() {
		return this.createdDate;
	}

	/**
	 * Return the Rule getCreatorName.
	 * 
	 * @return String name of the creator of the Rule
	 */
	public String getCreatorName() {
		return this.creator;
	}
	/**
	 * Return the Rule getMaturity.
	 * 
	 * @return String Maturity of the Rule
	 */
	public String getMaturity() {
		return this.maturity;
	}
	/**
	 * Set the Rule ID.
	 * 
	 * @param id
	 *            ID of the Rule
	 */
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Set the Rule Name.
	 * 
	 * @param name
	 *            name of the Rule
	 */
	public void setName(String name) {
		this.name = name;
	}
	/**
	 * Set the Rule Type.
	 * 
	 * @param type
	 *            type of the Rule
	 */
	public void setType(String type) {
		this.type = type;
	}
	/**
	 * Set the Rule Description.
	 * 
	 * @param description
	 *            description of the Rule
	 */

	public void setDescription(String description) {
		this.description = description;
	}
	/**
	 * Set the Rule Version.
	 * 
	 * @param version
	 *            of the Rule
	 */
	public void setVersion(String version) {
		this.version = version;
	}
	/**
	 * Set the Rule Image.
	 * 
	 * @param image
	 *            image of the Rule
	 */
	public void setImage(String image) {
		this.image = image;
	}
	/**
	 * Set the Rule Layout.
	 * 
	 * @param layoutData
	 *            of the Rule
	 */
	public void setLayout(String layoutData) {
		this.layoutData = layoutData;
	}
	/**
	 * Set the Rule MasterExpression.
	 * 
	 * @param masterExpression
	 */
	public void setMasterExpression(String masterExpression) {
		this.masterExpression = masterExpression;
	}

	/**
	 * Set the Rule CompiledExpression.
	 * 
	 * @param compiledExpression
	 */
	
	public void setCompileExpression(String compiledExpression){
		this.compiledExpression = compiledExpression;
	}
	
	/**
	 * Set the Rule CreationDate.
	 * 
	 * @param d
	 *            the creation date of the Rule
	 */
	
	public void setCreationDate(Date d) {
		this.createdDate = d;
	}
	/**
	 * Set the Rule CreatorName.
	 * 
	 * @param name
	 *            the creator name of the Rule
	 */
	public void setCreatorName(String name) {
		this.creator = name;
	}
	/**
	 * Set the Rule Maturity.
	 * 
	 * @param maturity
	 *            the maturity of the Rule
	 */
	public String setMaturity(String maturity) {
		// Unlike the other setters, this one returns the value it just assigned.
		return this.maturity = maturity;
	}

	/**
	 * Set the Object DisplayName.
	 * 
	 * @param title
	 *            the display name of the object
	 */
	public void setObjectDisplayName(String title) {
		this.title = title;
	}
	
	/**
	 * Build the JSON form of the Rule and add it to the given array builder, if any.
	 * 
	 * @param arrayRule
	 *            the array builder to add the Rule to, may be null
	 * @return the JSON object of the Rule
	 */
	public JsonValue build(JsonArrayBuilder arrayRule) {
		// Every field goes out as a string, and javax.json builders throw NullPointerException
		// when given a null value, so all fields must be set first. A partly filled Rule cannot be
		// built.
		JsonObjectBuilder jsonRule = Json.createObjectBuilder();
		JsonObjectBuilder attributes = Json.createObjectBuilder();
		// Only the id sits at the top level under "@id". Every other field is nested in the
		// "@attributes" object, and the keys are prefixed with "attr_".
		jsonRule.add("@id", this.id);
		attributes.add("attr_name", this.name);
		// The title is written under "attr_title" and is set through setObjectDisplayName. No
		// getter exists for it.
		attributes.add("attr_title", this.title);
		attributes.add("attr_type", this.type);
		attributes.add("attr_description", this.description);
		attributes.add("attr_version", this.version);
		attributes.add("attr_image", this.image);
		attributes.add("attr_creator", this.creator);
		// The creation date must be set before building, since toString() is called on it with no
		// null check. The text uses Date.toString() in the JVM's default time zone, not an ISO
		// format, so readers must parse that form.
		attributes.add("attr_created", this.getCreationDate().toString());
		attributes.add("attr_maturity", this.maturity);
		// The layout data, master expression and compiled expression are only written here. No
		// getters exist for them, so this output is the only way they leave the object.
		attributes.add("attr_layoutData", this.layoutData);
		attributes.add("attr_masterExpression", this.masterExpression);
		attributes.add("attr_compiledExpression", this.compiledExpression);
		jsonRule.add("@attributes", attributes.build());
		JsonObject jsonRu = jsonRule.build();
		// The same immutable JsonObject is appended to the caller's array and also returned. A
		// null array just skips the append, so the method can also be used to build one standalone
		// object.
		if (arrayRule != null)
			arrayRule.add(jsonRu);

		return jsonRu;

	}

}
