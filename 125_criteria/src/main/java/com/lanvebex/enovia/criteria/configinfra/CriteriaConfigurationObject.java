/*
 * Holds one named configuration bound from XML, with its per-type attribute entries and its
 * included and excluded type lists, and turns them into JSON for display. getApplicableTypes
 * expands the inclusion list into all derivative types through MQL queries, removes the excluded
 * names, and describes each remaining type through getSchemaName, which pairs an admin name with
 * its localized label. The other methods find, add and remove attribute entries by type key on the
 * lazily created list that JAXB marshals back.
 */
package com.lanvebex.enovia.criteria.configinfra;

import com.calnera.apps.domain.util.EnoviaResourceBundle;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.framework.ui.UIUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.json.Json;
import javax.json.JsonArrayBuilder;
import javax.json.JsonObjectBuilder;
import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import matrix.db.Context;
import matrix.util.StringList;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder =
	{ "name", "applicableAttributes", "applicableType" })
@XmlRootElement(name = "configuration")
public class CriteriaConfigurationObject
{
	@XmlElement(required = true)
	protected String name;
	@XmlElement(required = true)
	protected List<CriteriaApplicableAttributes> applicableAttributes;
	@XmlElement(required = true)
	protected CriteriaApplicableType applicableType;

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	// Lazily created, so entries added later land in the same list that is marshalled when the
	// configuration is saved.
	public List<CriteriaApplicableAttributes> getApplicableAttributes()
	{
		if (applicableAttributes == null)
		{
			applicableAttributes = new ArrayList<CriteriaApplicableAttributes>();
		}
		return this.applicableAttributes;
	}

	public CriteriaApplicableType getApplicableType()
	{
		if (applicableType == null)
		{
			applicableType = new CriteriaApplicableType();
		}

		return this.applicableType;
	}

	public JsonArrayBuilder getApplicableTypes(Context context) throws Exception
	{
		CriteriaApplicableType appType = getApplicableType();
		String StrIncludeList = appType.getInclusionList();
		String StrExcludeList = appType.getExclusionList();

		// Every included type, symbolic "type_" names among them, is expanded to itself plus all
		// its derivatives.
		StringList types = FrameworkUtil.split(StrIncludeList, ","); // get top level type list

		StringList excludeList = FrameworkUtil.split(StrExcludeList, ",");

		Set<String> childTypeSet = new HashSet<>();

		for (Iterator itr = types.iterator(); itr.hasNext();)
		{
			String type = (String) itr.next();

			childTypeSet.addAll(getChildTypes(context, type));
		}

		// Exclusion removes only the named type itself, not its derivatives; for example,
		// including A, whose derivative is B, and excluding A leaves just B.
		for (Iterator itr = excludeList.iterator(); itr.hasNext();)
		{
			String type = (String) itr.next();
			String schemaName = type;
			if (type.startsWith("type_"))
			{
				schemaName = PropertyUtil.getSchemaProperty(context, type);
			}
			if (UIUtil.isNotNullAndNotEmpty(schemaName))
			{
				childTypeSet.remove(schemaName);
			}
		}

		// The set is a HashSet, so the order of the resulting JSON options is not defined.
		return getChildTypes(context, childTypeSet);
	}

	private JsonArrayBuilder getChildTypes(Context context, Set<String> typeList) throws Exception
	{
		JsonArrayBuilder typesArray = Json.createArrayBuilder();
		for (String type : typeList)
			typesArray.add(getSchemaName(context, "type", type));

		return typesArray;
	}

	// Resolves a symbolic "type_" name and returns an empty set if that yields nothing; otherwise
	// it adds the type and the derivatives from the MQL query, then recurses into each one. For
	// example, A with derivatives B and C, where B has D, gives {A, B, C, D}.
	private Set<String> getChildTypes(Context context, String type) throws Exception
	{
		Set<String> typeNames = new HashSet<>();

		if (type.startsWith("type_"))
		{
			type = PropertyUtil.getSchemaProperty(context, type);
		}
		if (UIUtil.isNullOrEmpty(type))
		{
			return typeNames;
		}
		StringList childTypes = FrameworkUtil
				.split(MqlUtil.mqlCommand(context, "print type $1 select $2 dump", new String[] { type, "derivative" }), ",");

		typeNames.add(type);
		typeNames.addAll(childTypes);

		for (Iterator itr = childTypes.iterator(); itr.hasNext();)
		{
			String childType = (String) itr.next();

			typeNames.addAll(getChildTypes(context, childType));
		}

		return typeNames;
	}

	// Builds {actualName, displayName} for an admin object; the property tag is fieldType with its
	// first character uppercased, so "type" becomes "Type".
	public static JsonObjectBuilder getSchemaName(Context context, String fieldType, String adminName) throws Exception
	{

		String[] strField = fieldType.split("");// splitting field type name.
		String strPropTag = new String("");
		for (int i = 0; i < strField.length; i++)
		{
			// converting first character of field name into upper case
			strPropTag = strPropTag.concat(i == 0 ? strField[i].toUpperCase() : strField[i]);
		}

		JsonObjectBuilder jsonObjectName = Json.createObjectBuilder();

		String displayName = "";

		String actName = "";

		String label = "";

		try
		{
			displayName = EnoviaResourceBundle.getAdminI18NString(context, strPropTag, adminName,
					context.getSession().getLanguage());

			// A result that still contains the "emxFramework.<Tag>" key is treated as having no
			// translation, so the admin name itself is shown.
			if (displayName.contains("emxFramework." + strPropTag))
			{
				displayName = adminName;
			}
			actName = FrameworkUtil.getAliasForAdmin(context, fieldType.toLowerCase(), adminName, true);
		} catch (Exception ex)
		{
			ex.printStackTrace();
		}

		// A failure in either lookup is printed and swallowed, and the empty defaults then make
		// both fields fall back to adminName.
		actName = UIUtil.isNullOrEmpty(actName) ? adminName : actName;

		label = UIUtil.isNullOrEmpty(displayName) ? adminName : displayName;
		jsonObjectName.add("actualName", actName);
		jsonObjectName.add("displayName", label);

		return jsonObjectName;
	}

	// Returns a new list of entry type keys in stored order, with duplicates kept, so callers may
	// remove entries while looping over it.
	public List<String> getTypeNames()
	{
		List<String> typeList = new ArrayList<String>();
		getApplicableAttributes().forEach(attrList -> typeList.add(attrList.getType()));

		return typeList;
	}

	// Gives the attribute string of the first entry for type, or the empty string when no entry
	// has that key.
	public String getAttributesForType(String type)
	{
		String attributes = "";
		CriteriaApplicableAttributes appAttr = getApplicableObj(type);
		if (appAttr != null)
		{
			attributes = appAttr.getAttributes();
		}
		return attributes;
	}

	// Keys are matched exactly as stored, so a symbolic "type_" key and its resolved schema name
	// count as different keys.
	public CriteriaApplicableAttributes getApplicableObj(String type)
	{
		List<CriteriaApplicableAttributes> contentList = getApplicableAttributes();
		for (CriteriaApplicableAttributes content : contentList)
		{
			if (type.equals(content.getType()))
			{
				return content;
			}
		}
		return null;
	}

	public void addApplicableAttributes(CriteriaApplicableAttributes attr)
	{
		getApplicableAttributes().add(attr);
	}

	public void removeApplicableObj(String type)
	{
		CriteriaApplicableAttributes appAttr = getApplicableObj(type);
		getApplicableAttributes().remove(appAttr);
	}

}
