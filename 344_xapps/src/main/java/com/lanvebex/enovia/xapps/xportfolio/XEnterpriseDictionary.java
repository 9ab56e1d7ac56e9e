/*
 * Creates, updates and deletes variants, variability groups, variant values and variability
 * options through the matching configuration modeler class. Create methods default a missing type,
 * use a fixed policy and revision, store the title (for values and options, a fallback when it is
 * empty) as Display Name, and set the description in a second call. All create methods except
 * createVariabilityGroup read the physical ID back with an MQL print and return it; that one
 * returns the modeler's ID. Create and update methods remove keys such as type and description
 * from the caller's map. Every method prints any exception and rethrows it with a short prefix.
 */
package com.lanvebex.enovia.xapps.xportfolio;

import com.lanvebex.enovia.configuration.modeler.VariabilityGroup;
import com.lanvebex.enovia.configuration.modeler.VariabilityOption;
import com.lanvebex.enovia.configuration.modeler.Variant;
import com.lanvebex.enovia.configuration.modeler.VariantValue;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;

import java.util.HashMap;
import java.util.Map;

import matrix.db.Context;
import matrix.util.StringList;

public class XEnterpriseDictionary
{
	public XEnterpriseDictionary ()
	{
	}

	public String createVariant(Context context, Map<String, String> data) throws Exception {
		try {
			String type = data.get("type");
			if (type == null || type.isEmpty())
				type = "Variant";

			// type is removed from the caller's map here, so a map reused after the call no longer
			// has it.
			data.remove("type");

			// Variants and variability groups use policy Perpetual Resource with revision "-",
			// while values and options use Configuration Option with an empty revision.
			String policy = "Perpetual Resource";
			String revision = "-";
			String name = data.get("name");
			String description = data.get("description");
			String title = data.get("title");
			String mapId ="";

			// Prepare Attributes Map
			Map<String, String> attributesMap=new HashMap<>();
			// The title goes in unchanged, null included, under the schema name PropertyUtil
			// resolves for attribute_DisplayName; there is no fallback to the name here, unlike
			// createVariantValue.
			attributesMap.put(PropertyUtil.getSchemaProperty(context,"attribute_DisplayName"),title);

			Variant variant = new Variant();

			String id = variant.createVariant(context, type, name, revision, policy, attributesMap,mapId);
			// The ID must be set on the modeler object before setDescription, which acts on that
			// object.
			variant.setId(id); // Set the OID of the new Variant on Modeler

			if (description != null && !description.isEmpty())
				// Description update is done separately, as comment attribute is too big
				variant.setDescription(context, description);

			// Return Variant PLM ID
			String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 dump $4", new String[] {id, "physicalid", "name", ","});
			// The dump separator gives one line such as abc,NAME, and the part before the first
			// comma, the physical ID, is returned.
			String plmId = result.split(",")[0];
			return plmId;
		} catch (Exception e) {
			e.printStackTrace();
			// The new exception keeps only the message; createVariant and createVariabilityGroup
			// both use the prefix Variant Classes Creation Failed.
			throw new Exception("Variant Classes Creation Failed. " + e.getMessage());
		}
	}

	public String createVariabilityGroup(Context context, Map<String, String> data) throws Exception {
		try {
			String type = data.get("type");
			if (type == null || type.isEmpty()) {
				type = "Variability Group";
			}

			data.remove("type");

			String policy = "Perpetual Resource";
			String revision = "-";
			String name = data.get("name");
			String description = data.get("description");
			String title = data.get("title");

			// Prepare Attributes Map
			Map<String, String> attributesMap=new HashMap<>();
			attributesMap.put(PropertyUtil.getSchemaProperty(context,"attribute_DisplayName"),title);
			String mapId = "";
			VariabilityGroup variabilityGroup = new VariabilityGroup();

			String id = variabilityGroup.createVariabilityGroup(context, type, name, revision, policy, attributesMap,mapId);
			// Unlike createVariant, this method returns the ID from createVariabilityGroup
			// directly, with no physical ID lookup.
			variabilityGroup.setId(id); // Set the OID of the new Variability Group on Modeler

			if (description != null && !description.isEmpty())
				// Description update is done separately, as comments attribute is too big
				variabilityGroup.setDescription(context, description);

			// Return Variability Group object ID
			return id;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Classes Creation Failed. " + e.getMessage());
		}
	}

	public void updateVariant(Context context, String variantId, Map<String, String> data) throws Exception {
		try {
			String description = "";
			// Description is taken out before the update call and set separately; an empty or
			// absent description leaves the stored one unchanged.
			if (data.containsKey("description")) {
				description = data.get("description");
				data.remove("description"); // Remove description from data map as comment attribute is too big
			}

			// The constructor binds the existing variant ID, so updateVariant changes that object
			// with the remaining data keys.
			Variant variant = new Variant(variantId);
			variant.updateVariant(context, data);

			if (!description.isEmpty())
				variant.setDescription(context, description);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Classes Update Failed. " + e.getMessage());
		}
	}

	public void deleteVariants(Context context, StringList Items) throws Exception {
		try {
			// The list is copied into an array for the modeler; an empty list passes an empty
			// array.
			String[] objectids = new String[Items.size()];
			Items.toArray(objectids);

			Variant variant = new Variant();
			variant.deleteVariants(context, objectids);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Classes Delete Failed. " + e.getMessage());
		}
	}

	public void deleteVariabilityGroups(Context context, StringList Items) throws Exception {
		try {
			String[] objectids = new String[Items.size()];
			Items.toArray(objectids);

			VariabilityGroup variantGroup = new VariabilityGroup();
			variantGroup.deleteVariabilityGroups(context, objectids);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Group Delete Failed. " + e.getMessage());
		}
	}
	/**
	 * Unlike the other create methods, the parent ID arrives as a separate argument and goes
	 * straight to createVariantValue.
	 */
	public String createVariantValue(Context context, String parentId, Map<String, String> data) throws Exception {
		try {
			String type = data.get("type");
			if (type == null || type.isEmpty()) {
				type = "Variant Value";
			}

			data.remove("type");

			String policy = "Configuration Option";
			String name = data.get("name");
			String description = data.get("description");
			String revision = "";
			String defaultDisplayName = "Default";

			// Prepare Attributes Map
			String title = data.get("title");
			// Display Name falls back from title to name to "Default": an empty title with name V1
			// gives V1, and both empty give Default.
			String displayName = defaultDisplayName;
			if (title != null && !title.isEmpty()) {
				displayName = title;
			} else if (data.get("name") != null && !data.get("name").isEmpty()) {
				displayName = data.get("name");
			}
			Map<String, String> attributesMap = new HashMap<>();
			attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), displayName);

			VariantValue variantValue = new VariantValue();

			String id = variantValue.createVariantValue(context, type, name, revision, policy, attributesMap, parentId);
			// The new ID is set before setDescription and setAttributeValue, both of which act on
			// this object.
			variantValue.setId(id); // Set the OID of the new Variant on Modeler

			if (description != null && !description.isEmpty())
				// Description update is done separately, as comment attribute is too big
				variantValue.setDescription(context, description);

			// Read PLM ID, to.id and name; the PLM ID is returned
			String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5", new String[] { id, "physicalid", "to.id", "name", "," }).trim();
			// trim drops surrounding whitespace of the MQL output before splitting
			// physicalid,to.id,name; an empty to.id still leaves three fields, since split keeps
			// inner empty strings: p,,n gives [p, , n].
			String[] resultTab = result.split(",");
			String plmId = resultTab[0];
			String toId = resultTab[1];
			// displayName is never null or empty after the fallback above, so this runs only when
			// it is Default, from the fallback or a literal title Default; the name read back from
			// the database, resultTab[2], then replaces it.
			if (displayName == null || displayName.isEmpty() || defaultDisplayName.equals(displayName)) {
				variantValue.setAttributeValue(context, "Display Name", resultTab[2]);
			}
			return plmId;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Creation Failed. " + e.getMessage());
		}
	}
	public void updateVariantValue(Context context, String variantValueId, Map<String, String> data) throws Exception {
		try {
			String description = "";
			if (data.containsKey("description")) {
				description = data.get("description");
				data.remove("description"); // Remove description from data map as comment attribute is too big
			}

			// The ID is set before updateVariantValue so the update targets the existing value.
			VariantValue variant = new VariantValue();
			variant.setId(variantValueId);
			variant.updateVariantValue(context, data);

			if (!description.isEmpty())
				variant.setDescription(context, description);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Update Failed. " + e.getMessage());
		}
	}

	public void deleteVariantValues(Context context, StringList Items) throws Exception {
		try {
			String[] objectids = new String[Items.size()];
			Items.toArray(objectids);

			VariantValue variant = new VariantValue();
			variant.deleteVariantValues(context, objectids);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Variant Deletion Failed. " + e.getMessage());
		}
	}
	public String createVariabilityOption(Context context, Map<String, String> data) throws Exception {
		String parentId = new String();
		String description = "";
		// variabilityGroupId is removed from the map before the try block and becomes the parent
		// passed to createVariabilityOption; it is null when the key is absent.
		parentId = data.remove("variabilityGroupId");

		try {
			String type = data.get("type");
			if (type == null || type.isEmpty()) {
				type = "Variability Option";
			}

			data.remove("type");

			String policy = "Configuration Option";
			String name = data.get("name");
			String sDescription = data.get("description");
			String revision = "";
			String defaultDisplayName = "Default";

			// Prepare Attributes Map
			String title = data.get("title");
			// Same fallback as createVariantValue: title, then name, then Default.
			String displayName = defaultDisplayName;
			if (title != null && !title.isEmpty()) {
				displayName = title;
			} else if (data.get("name") != null && !data.get("name").isEmpty()) {
				displayName = data.get("name");
			}

			Map<String, String> attributesMap = new HashMap<>();
			attributesMap.put(PropertyUtil.getSchemaProperty(context, "attribute_DisplayName"), displayName);

			VariabilityOption Option = new VariabilityOption();

			String id = Option.createVariabilityOption(context, type, name, revision, policy, attributesMap, parentId);
			Option.setId(id); // Set the OID of the new Option on Modeler

			if (sDescription != null && !sDescription.isEmpty())
				// Description update is done separately, as comments attribute is too big
				Option.setDescription(context, sDescription);

			// Read PLM ID, to.id and name; the PLM ID is returned
			String result = MqlUtil.mqlCommand(context, "print bus $1 select $2 $3 $4 dump $5", new String[] { id, "physicalid", "to.id", "name", "," }).trim();
			// Same parsing as in createVariantValue: index 0 is the physical ID that is returned
			// and index 2 the name.
			String[] resultTab = result.split(",");
			String plmId = resultTab[0];
			String toId = resultTab[1];
			// Runs only when Display Name is still Default, replacing it with the stored name.
			if (displayName == null || displayName.isEmpty() || defaultDisplayName.equals(displayName)) {
				Option.setAttributeValue(context, "Display Name", resultTab[2]);
			}
			return plmId;
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Option Creation Failed. " + e.getMessage());
		}
	}
	public void updateVariabilityOption(Context context, String variabilityOptionId, Map<String, String> data) throws Exception {
		try {
			String description = "";
			// As in updateVariant, description is split off and set separately, and an empty value
			// leaves it unchanged.
			if (data.containsKey("description")) {
				description = data.get("description");
				data.remove("description"); // Remove description from data map as comment attribute is too big
			}

			VariabilityOption variabilityOption = new VariabilityOption(variabilityOptionId);
			variabilityOption.updateVariabilityOption(context, data);

			if (!description.isEmpty())
				variabilityOption.setDescription(context, description);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Option Update Failed. " + e.getMessage());
		}
	}

	public void deleteVariabilityOptions(Context context, StringList Items) throws Exception {
		try {
			String[] objectids = new String[Items.size()];
			Items.toArray(objectids);

			VariabilityOption variant = new VariabilityOption();
			variant.deleteVariabilityOptions(context, objectids);
		} catch (Exception e) {
			e.printStackTrace();
			throw new Exception("Option Delete Failed. " + e.getMessage());
		}
	}
}
