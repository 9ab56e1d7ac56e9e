/*
 * Collects the properties of a single object for a details view and renders them as a JSON-P
 * builder. Each attribute in it is a small descriptor object with a localized "@name", a
 * schema-like "@type" and a "@value". Labels come from the XPortfolioStringResource bundle in the
 * session language of the given Context. Six extra descriptors, fed by the product configuration
 * fields, appear only when the type is exactly "Product Configuration". Version and type
 * descriptors appear only when those fields are non-null, and getDetailsJson reads the fields
 * without changing them.
 */
package com.lanvebex.enovia.xapps.xportfolio.pojo;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkException;

import java.util.Date;
import java.util.ResourceBundle;

import javax.json.Json;
import javax.json.JsonObjectBuilder;

import matrix.db.Context;

public class ObjectDetails {
	private String id, name, desc, image, type, version, ownerName,ownerId,ownerImage,maturity,title;
	private Date creationDate, modifiedDate;
	// product configuration attributes
	private String completeness, evalRule,multiSel,complStatus,evalMode,selMode;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getDesc() {
		return desc;
	}

	public String getImage() {
		return image;
	}

	public String getVersion() {
		return version;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public Date getCreationDate() {
		return creationDate;
	}

	public Date getModifiedDate() {
		return modifiedDate;
	}

	public String getOwnerId() {
		return ownerId;
	}

	public String getOwnerImage() {
		return ownerImage;
	}

	public String getMaturity() {
		return maturity;
	}

	public String getObjectDisplayName() {
		return title;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setCreationDate(Date creationDate) {
		this.creationDate=creationDate;
	}

	public void setModifiedDate(Date modifiedDate) {
		this.modifiedDate=modifiedDate;
	}
	
	public void setOwnerId(String ownerId) {
		this.ownerId=ownerId;
	}

	public void setOwnerImage(String ownerImage) {
		this.ownerImage=ownerImage;
	}

	public void setMaturity(String maturity) {
		this.maturity=maturity;
	}
	

	public void setObjectDisplayName(String title) {
		this.title = title;
	}
	
	public void setCompleteness(String completeness) {
		this.completeness = completeness;
	}


	public void setEvalRule(String evalRule) {
		this.evalRule = evalRule;
	}

	
	/**
	 * Backs getMulti and the attr_multiSelection descriptor.
	 */
	public void setMulti(String multiSel) {
		this.multiSel = multiSel;
	}

	public void setComplStatus(String complStatus) {
		this.complStatus = complStatus;
	}

	public void setEvalMode(String evalMode) {
		this.evalMode = evalMode;
	}

	public void setSelMode(String selMode) {
		this.selMode = selMode;
	}

	public String getCompleteness() {
		return completeness;
	}

	public String getEvalRule() {
		return evalRule;
	}

	public String getMulti() {
		return multiSel;
	}

	public String getComplStatus() {
		return complStatus;
	}

	public String getEvalMode() {
		return evalMode;
	}

	public String getSelMode() {
		return selMode;
	}
	
	/**
	 * Returns the builder itself rather than a built object, so the caller can still add members
	 * or nest it. ResourceBundle.getString throws MissingResourceException when a label key is
	 * absent from the bundle.
	 */
	public JsonObjectBuilder getDetailsJson(Context context) throws FrameworkException {
		JsonObjectBuilder detailsBuilder = Json.createObjectBuilder();
		detailsBuilder.add("@id", this.getId());

		JsonObjectBuilder attributesBuilder = Json.createObjectBuilder();

		JsonObjectBuilder nameBuilder = Json.createObjectBuilder();
		JsonObjectBuilder titleBuilder = Json.createObjectBuilder();
		JsonObjectBuilder versionBuilder = Json.createObjectBuilder();
		JsonObjectBuilder typeBuilder = Json.createObjectBuilder();
		JsonObjectBuilder thumbnailBuilder = Json.createObjectBuilder();
		JsonObjectBuilder descriptionBuilder = Json.createObjectBuilder();
		JsonObjectBuilder creationDateBuilder = Json.createObjectBuilder();
		JsonObjectBuilder ownerBuilder = Json.createObjectBuilder();
		JsonObjectBuilder modifiedDateBuilder = Json.createObjectBuilder();
		JsonObjectBuilder maturityBuilder = Json.createObjectBuilder();
		
		// Looked up once per call and reused for every label below. The language comes from the
		// session of the given Context, so the same object can render different labels per user.
		ResourceBundle propsNlsRB = EnoviaResourceBundle.getBundle(context,
				"XPortfolioStringResource", context.getSession().getLanguage());

		// attributes only shown for product configurations
		if("Product Configuration".equals(this.getType())){
		// equals is called on the literal, so a null type skips this block instead of throwing.
		// The six getters used here must return non-null values, since add rejects a null String.
		JsonObjectBuilder completenessBuilder=Json.createObjectBuilder();
		JsonObjectBuilder evalRuleBuilder=Json.createObjectBuilder();
		JsonObjectBuilder multiSelectionBuilder=Json.createObjectBuilder();
		JsonObjectBuilder complStatusBuilder=Json.createObjectBuilder();
		JsonObjectBuilder evalModeBuilder=Json.createObjectBuilder();
		JsonObjectBuilder selectModeBuilder=Json.createObjectBuilder();
		
		completenessBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.completeness"));
		completenessBuilder.add("@type", "xs:normalizedString");
		completenessBuilder.add("@value", this.getCompleteness());
		
		
		evalRuleBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.evalRule"));
		evalRuleBuilder.add("@type", "xs:normalizedString");
		evalRuleBuilder.add("@value", this.getEvalRule());
		
		multiSelectionBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.multiSelection"));
		multiSelectionBuilder.add("@type", "xs:normalizedString");
		multiSelectionBuilder.add("@value", this.getMulti());
		
		complStatusBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.compliancyStatus"));
		complStatusBuilder.add("@type", "xs:normalizedString");
		complStatusBuilder.add("@value", this.getComplStatus());
		
		evalModeBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.evaluationMode"));
		evalModeBuilder.add("@type", "xs:normalizedString");
		evalModeBuilder.add("@value", this.getEvalMode());
		
		selectModeBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.selectionMode"));
		selectModeBuilder.add("@type", "xs:normalizedString");
		selectModeBuilder.add("@value", this.getSelMode());
		
		// Adding a JsonObjectBuilder builds it at that moment, so each descriptor must be complete
		// before this point.
		attributesBuilder.add("attr_completenessStatus", completenessBuilder);
		attributesBuilder.add("attr_evalRules", evalRuleBuilder);
		attributesBuilder.add("attr_multiSelection", multiSelectionBuilder);
		attributesBuilder.add("attr_compliancyStatus", complStatusBuilder);
		attributesBuilder.add("attr_evalMode", evalModeBuilder);
		attributesBuilder.add("attr_selectMode", selectModeBuilder);


		}
		
		nameBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.name"));
		nameBuilder.add("@type", "xs:normalizedString");
		nameBuilder.add("@value", this.getName());
		
		titleBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.title"));
		titleBuilder.add("@type", "xs:normalizedString");
		titleBuilder.add("@value", this.getObjectDisplayName());
		
		versionBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.version"));
		// No @value yet: it is added below only when the version is non-null, together with adding
		// this descriptor to the attributes.
		versionBuilder.add("@type", "xs:normalizedString");
	
		typeBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.type"));
		// Same pattern as version: the @value and the attr_type entry are both added below, and
		// only for a non-null type.
		typeBuilder.add("@type", "xs:normalizedString");

		thumbnailBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.thumbnail"));
		// Uses the type "image" rather than a string type, and getImage must return non-null.
		thumbnailBuilder.add("@type", "image");
		thumbnailBuilder.add("@value", this.getImage());

		descriptionBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.description"));
		descriptionBuilder.add("@type", "xs:String");
		descriptionBuilder.add("@value", this.getDesc());

		creationDateBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.creationDate"));
		creationDateBuilder.add("@type", "xs:date");
		// Both dates must be set before this call because toString is invoked on them directly;
		// the value is Date.toString text in the JVM default time zone.
		creationDateBuilder.add("@value", this.getCreationDate().toString());
		
		modifiedDateBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.modificationDate"));
		modifiedDateBuilder.add("@type", "xs:date");
		modifiedDateBuilder.add("@value", this.getModifiedDate().toString());
		

		ownerBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.owner"));
		ownerBuilder.add("@type", "person");
		// The owner descriptor carries two extra members, the owner id and the thumbnail URI, and
		// all three values must be non-null.
		ownerBuilder.add("@value", this.getOwnerName());
		ownerBuilder.add("@ref_id", this.getOwnerId());
		ownerBuilder.add("@ref_thumbnail_uri", this.getOwnerImage());
		
		maturityBuilder.add("@name",propsNlsRB.getString("xportfolio.details.attribute.maturity"));
		maturityBuilder.add("@type", "xs:normalizedString");
		maturityBuilder.add("@value", this.getMaturity());
		
		
		// Name and title descriptors are always present; the title comes from the display name set
		// through setObjectDisplayName.
		attributesBuilder.add("attr_name", nameBuilder);
		attributesBuilder.add("attr_title", titleBuilder);
		
		
		// The @value must be added before versionBuilder is passed to attributesBuilder, because
		// that add builds a snapshot of it. When the version is null, the whole attr_version entry
		// is left out rather than emitted with a null value.
		if (this.getVersion() != null) {
			versionBuilder.add("@value", this.getVersion());
			attributesBuilder.add("attr_version", versionBuilder);
		}
		
		
		// Mirrors the version case: a null type omits attr_type. Type "Product Configuration"
		// gives attr_type plus the six configuration descriptors, while a null type gives neither.
		if (this.getType() != null) {
			typeBuilder.add("@value",  this.getType());
			attributesBuilder.add("attr_type", typeBuilder);
		}
		
		attributesBuilder.add("attr_thumbnail", thumbnailBuilder);
		attributesBuilder.add("attr_description", descriptionBuilder);
		attributesBuilder.add("attr_created", creationDateBuilder);
		attributesBuilder.add("attr_owner", ownerBuilder);
		attributesBuilder.add("attr_modified", modifiedDateBuilder);
		attributesBuilder.add("attr_maturity", maturityBuilder);
		// attributesBuilder is built into the details here, so anything added to it afterwards
		// would not appear.
		detailsBuilder.add("@attributes", attributesBuilder);

		return detailsBuilder;
	}
}
