/*
 * Keeps region, country, language and local-language business objects and the connections among
 * them, and also links countries to organizations and documents to products and connections. Each
 * method takes the caller's Context, turns symbolic schema keys into real type, policy,
 * relationship or attribute names through PropertyUtil.getSchemaProperty, and then makes one find,
 * expand, create, connect, disconnect or delete call. The "are ... added" checks run on top of the
 * matching "get ... of" expansions. The remove methods first expand to map object ids to
 * connection ids, and they disconnect only when every id is found. Most failures reach the caller
 * as GeographyConfigurationException, but some argument checks run before the try and throw
 * IllegalArgumentException unwrapped. The class holds no state beyond constants and one lazily
 * created instance.
 */
package com.lanvebex.enovia.geographyconfiguration;

import com.calnera.apps.domain.DomainObject;
import com.calnera.apps.domain.DomainRelationship;
import com.calnera.apps.domain.util.ContextUtil;
import com.calnera.apps.domain.util.FrameworkUtil;
import com.calnera.apps.domain.util.MapList;
import com.calnera.apps.domain.util.MqlUtil;
import com.calnera.apps.domain.util.PropertyUtil;
import com.calnera.apps.domain.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import matrix.db.Context;
import matrix.db.RelationshipType;
import matrix.util.StringList;

/**
 * Final, with a private constructor, so getInstance is the only way to get an object; the instance
 * methods use no instance fields, and several operations are also static.
 */
public final class GeographyConfiguration {

	/**
	 * Set once by getInstance and never cleared afterwards.
	 */
	private static GeographyConfiguration currentInstance = null;
	/**
	 * These are symbolic keys, not admin names; each method resolves them at call time, so the
	 * real names come from the schema properties of the database behind the context.
	 */
	private static final String TYPE_SYMBOLIC_REGION = "type_Region";
	private static final String TYPE_SYMBOLIC_COUNTRY = "type_Country";
	private static final String TYPE_SYMBOLIC_LANGUAGE = "type_Language";
	private static final String TYPE_SYMBOLIC_LOCAL_LANGUAGE = "type_LocalLanguage";
	private static final String POLICY_SYMBOLIC_REGION = "policy_Region";
	private static final String POLICY_SYMBOLIC_LANGUAGE = "policy_Language";
	private static final String RELATIONSHIP_SYMBOLIC_COUNTRY = "relationship_Country";
	private static final String RELATIONSHIP_SYMBOLIC_LANGUAGEUSED = "relationship_LanguageUsed";
	private static final String RELATIONSHIP_SYMBOLIC_LOCAL_LANGUAGE = "relationship_LocalLanguage";
	private static final String ATTRIBUTE_SYMBOLIC_ISOCODE = "attribute_ISOCode";

	private GeographyConfiguration() {
	}

	/**
	 * The null check and the creation both run under the class lock, so two threads that call at
	 * the same time cannot each build an instance; the return reads the field after the lock is
	 * released.
	 */
	public static GeographyConfiguration getInstance() {
		synchronized (GeographyConfiguration.class) {
			if (currentInstance == null) {
				currentInstance = new GeographyConfiguration();
			}
		}
		return currentInstance;
	}

	/**
	 * A null or empty name throws IllegalArgumentException before the try, so it is not wrapped;
	 * only failures of the lookup or query become GeographyConfigurationException.
	 */
	public boolean doesRegionExist(final Context context, final String name) throws GeographyConfigurationException {
		boolean result;
		if (name == null || name.isEmpty()) {
			throw new IllegalArgumentException("name");
		}
		try {
			final String regionTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_REGION);
			// Matches the region type by this exact name with revision "-", which is the revision
			// createRegion uses, under any owner and vault, with no where clause; the true flag
			// asks for sub types too, and only id is selected because just the count matters.
			final MapList queryResult = DomainObject.findObjects(context, regionTypeName, name, "-", "*", "*", "",
					true, new StringList("id"));
			// Any match, even more than one, gives true; an empty result gives false.
			if (queryResult.isEmpty() || queryResult.size() == 0) {
				result = false;
			} else {
				result = true;
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return result;
	}

	/**
	 * Does not look for an existing region first; callers can use doesRegionExist, which searches
	 * the same type, name and "-" revision.
	 */
	public DomainObject createRegion(final Context context, final String name, final String description)
			throws GeographyConfigurationException {
		DomainObject domainObject;
		if (name == null || name.isEmpty()) {
			throw new IllegalArgumentException("name");
		}
		String descriptionToUse;
		// Null becomes an empty string so setDescription always receives a value; an empty
		// description is passed on as given.
		if (description == null) {
			descriptionToUse = "";
		} else {
			descriptionToUse = description;
		}
		try {
			final String type = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_REGION);
			final String policy = PropertyUtil.getSchemaProperty(context, POLICY_SYMBOLIC_REGION);
			// The new object goes into the context's current vault, not into a vault chosen by the
			// caller.
			final String vault = context.getVault().getName();
			domainObject = DomainObject.newInstance(context);
			domainObject.createObject(context, type, name, "-", policy, vault);
			// The description is written in a second call after the object exists, so if this call
			// fails the region stays created and the failure is still reported as an exception.
			domainObject.setDescription(context, descriptionToUse);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return domainObject;
	}

	/**
	 * Deletes every given id in one call; the ids are not checked to be regions, and a null or
	 * empty list throws IllegalArgumentException unwrapped.
	 */
	public void deleteRegion(final Context context, final List<String> regionIds)
			throws GeographyConfigurationException {
		if (regionIds == null || regionIds.isEmpty()) {
			throw new IllegalArgumentException("idList");
		}
		try {
			DomainObject.deleteObjects(context, regionIds.toArray(new String[regionIds.size()]));
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
	}

	/**
	 * Returns every region, with any name, that passes the optional where clause, one map per
	 * object keyed by selectable.
	 */
	public List<Map<String, String>> getRegions(final Context context, final List<String> busSelectables,
			final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String regionTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_REGION);
			final String whereClause;
			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			final StringList busSelectionList;
			// Null and empty both fall back to type, name, revision and id, so callers who pass
			// nothing can still read "id" from each map.
			if (busSelectables == null || busSelectables.isEmpty()) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				// A non-empty list is cast to ArrayList before it is copied, so another List
				// implementation fails with ClassCastException, which the catch reports as
				// GeographyConfigurationException.
				busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
			}
			final MapList queryResult = DomainObject.findObjects(context, regionTypeName, "*", whereClause,
					busSelectionList);
			// Copies the MapList entries into a plain ArrayList, so the caller gets a java.util
			// list with the same map objects.
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * Same flow as getRegions, run against the country type.
	 */
	public List<Map<String, String>> getCountries(final Context context, final List<String> busSelectables,
			final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String countryTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_COUNTRY);
			final String whereClause;
			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			final StringList busSelectionList;
			if (busSelectables == null || busSelectables.isEmpty()) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
			}
			final MapList queryResult = DomainObject.findObjects(context, countryTypeName, "*", whereClause,
					busSelectionList);
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * A non-empty selectables list is used as the selection list.
	 */
	public List<Map<String, String>> getLanguages(final Context context, final List<String> busSelectables,
			final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String languageTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LANGUAGE);
			StringList busSelectionList = new StringList();
			String whereClause;

			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			// Null and empty lists are tested in two branches but end up with the same default of
			// type, name, revision and id.
			if (busSelectables == null) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				if (busSelectables.isEmpty()) {
					busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
				} else {
					// The same ArrayList cast as getRegions applies, and a failure here is wrapped
					// by the catch below.
					busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
				}
			}

			final MapList queryResult = DomainObject.findObjects(context, languageTypeName, "*", whereClause,
					busSelectionList);
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * A non-null wherePart is applied as the object where clause of the query. Only
	 * objects one level away, reached in the from direction, are returned.
	 */
	public static MapList getLocalLanguages(Context context, String parent, List<String> busSelectables, String wherePart) throws Exception {
		// Static, and unlike the instance query methods it declares plain Exception, so query
		// failures reach the caller unwrapped.
		DomainObject parentDomainObject;
		MapList resultList;
		String localLanguageTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LOCAL_LANGUAGE);
		String localLanguageRelationName = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LOCAL_LANGUAGE);
		StringList busSelectionList = new StringList();
		// A null where part becomes an empty clause, which applies no object filter.
		String whereClause = wherePart;
		if (wherePart == null) {
			whereClause = "";
		}
		if (busSelectables == null || busSelectables.isEmpty()) {
			busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
		} else {
			busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
		}
		// The parent is taken as an object id; no check is made that it is a language.
		parentDomainObject = new DomainObject(parent);
		// The MapList from the expansion is returned as is, without the copy into an ArrayList
		// that the other query methods make; relationship selectables are null, so the maps hold
		// only the object selectables.
		resultList = parentDomainObject.getRelatedObjects(context, localLanguageRelationName, localLanguageTypeName,
				false, true, 1, busSelectionList, null, whereClause, null, 0, null, null, null);
		return resultList;
	}

	/**
	 * Both argument checks run outside any try, so a null region or an empty list throws
	 * IllegalArgumentException unwrapped, while expansion failures come back already wrapped by
	 * getCountriesOfRegion.
	 */
	public Map<String, Boolean> areCountriesAddedToRegion(final Context context, final DomainObject region,
			final List<String> countriesToBeChecked) throws GeographyConfigurationException {
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		if (region == null) {
			throw new IllegalArgumentException("region");
		}
		if (countriesToBeChecked == null || countriesToBeChecked.isEmpty()) {
			throw new IllegalArgumentException("languages");
		}
		// Null selectables pick the default list, which contains "id", so the loop below can read
		// each connected country's id.
		List<Map<String, String>> connectedCountriesList = getCountriesOfRegion(context, region, null, null);
		if (connectedCountriesList.isEmpty() || connectedCountriesList.size() == 0) {
			// With nothing connected, every requested id maps to false without any comparison.
			for (final String emptyLanguage : countriesToBeChecked) {
				result.put(emptyLanguage, Boolean.FALSE);
			}
		} else {
			List<String> connectedCountries = new ArrayList<String>(connectedCountriesList.size());
			for (final Map<String, String> connectedLanguageMap : connectedCountriesList) {
				connectedCountries.add(connectedLanguageMap.get("id"));
			}
			// Each requested id is looked up in the connected id list; for example, connected [A,
			// B] and requested [B, C] give {B=true, C=false}. A duplicate request id collapses
			// into one map key.
			for (final String countryToBeChecked : countriesToBeChecked) {
				if (connectedCountries.contains(countryToBeChecked)) {
					result.put(countryToBeChecked, Boolean.TRUE);
				} else {
					result.put(countryToBeChecked, Boolean.FALSE);
				}
			}
		}
		return result;
	}

	/**
	 * Region and country arguments are checked inside the try, so here an IllegalArgumentException
	 * comes back wrapped in GeographyConfigurationException.
	 */
	public Map<String, String> addCountriesToRegion(final Context context, final DomainObject region,
			final List<String> countries) throws GeographyConfigurationException {
		Map<?, ?> resultMap;
		final String countryRelationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_COUNTRY);
		try {
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			if (countries == null || countries.isEmpty()) {
				throw new IllegalArgumentException("countries");
			}
			// The true flag places the region at the from end and each country id at the to end,
			// which is the direction getCountriesOfRegion reads; the result map from connect is
			// handed back through an unchecked cast.
			resultMap = (Map<?, ?>) DomainRelationship.connect(context, region, countryRelationship, true,
					countries.toArray(new String[countries.size()]));

		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return (Map<String, String>) resultMap;
	}

	/**
	 * Expands from the region, following outgoing Country connections to country objects, with the
	 * same selectable and where clause defaults as the plain queries.
	 */
	public List<Map<String, String>> getCountriesOfRegion(final Context context, final DomainObject region,
			final List<String> busSelectables, final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String countryRelationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_COUNTRY);
			// The target type is resolved through the overload that takes no context.
			final String targetType = PropertyUtil.getSchemaProperty(TYPE_SYMBOLIC_COUNTRY);
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			String whereClause;
			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			StringList busSelectionList = new StringList();
			if (busSelectables == null) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				if (busSelectables.isEmpty()) {
					busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
				} else {
					busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
				}
			}

			// Asks for the connection id as well, so each result map holds both the country's
			// selectables and the id of the connection that reached it.
			final StringList relSelectionList = new StringList("id[connection]");
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			final String objectWhereClause = whereClause;
			final String relationshipWhereClause = "";
			final int limit = 0;
			final MapList queryResult = region.getRelatedObjects(context, countryRelationship, targetType,
					busSelectionList, relSelectionList, getTo, getFrom, recurseToLevel, objectWhereClause,
					relationshipWhereClause, limit);
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * Disconnects only when every given country is found connected to the region; otherwise it
	 * removes nothing.
	 */
	public void removeCountriesFromRegion(final Context context, final DomainObject region,
			final List<String> countryIdList) throws GeographyConfigurationException {
		try {
			final String relationshipType = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_COUNTRY);
			final String objectType = PropertyUtil.getSchemaProperty(TYPE_SYMBOLIC_COUNTRY);
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			if (countryIdList == null || countryIdList.isEmpty()) {
				throw new IllegalArgumentException("countries");
			}
			final StringList objectSelection = new StringList("id");
			final StringList relationshipSelection = new StringList("id[connection]");
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			// Builds an id filter over the given ids with a comma separator; for example, ids [A,
			// B] give: id matchlist "A,B" ",".
			final String objectWhereClause = new StringBuffer().append("id matchlist \"")
					.append(StringUtil.join(countryIdList.toArray(new String[countryIdList.size()]), ","))
					.append("\" \",\"").toString();
			final String relationshipWhereClause = "";
			final int limit = 0;
			// Only the country id and the connection id are selected, since the method needs only
			// the connection ids.
			final MapList queryResult = region.getRelatedObjects(context, relationshipType, objectType, objectSelection,
					relationshipSelection, getTo, getFrom, recurseToLevel, objectWhereClause, relationshipWhereClause,
					limit);
			// The count of found connections must equal the count of requested ids; for example,
			// requesting [A, B] when only A is connected finds 1, not 2, so an exception is thrown
			// and neither connection is removed.
			if (countryIdList.size() == queryResult.size()) {
				final String[] relationshipIds = new String[countryIdList.size()];
				int index = 0;
				// Fills the array in result order; all connections are then removed in one
				// disconnect call.
				for (final Object object : queryResult) {
					@SuppressWarnings("unchecked")
					final Map<String, String> queryResultItem = (Map<String, String>) object;
					final String relationshipId = queryResultItem.get("id[connection]");
					relationshipIds[index] = relationshipId;
					index++;
				}
				DomainRelationship.disconnect(context, relationshipIds);
			} else {
				// Thrown inside the try, so the catch below wraps this exception once more before
				// it reaches the caller.
				throw new GeographyConfigurationException("Country not added to region");
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
	}

	/**
	 * Same check as areCountriesAddedToRegion, run over the LanguageUsed connections of the
	 * region.
	 */
	public Map<String, Boolean> areLanguagesAddedToRegion(final Context context, final DomainObject region,
			final List<String> languagesToBeChecked) throws GeographyConfigurationException {
		Map<String, Boolean> result = new HashMap<String, Boolean>();
		if (region == null) {
			throw new IllegalArgumentException("region");
		}
		if (languagesToBeChecked == null || languagesToBeChecked.isEmpty()) {
			throw new IllegalArgumentException("languages");
		}
		// The default selectables again supply "id" for the comparison below.
		List<Map<String, String>> connectedLanguagesList = getLanguagesOfRegion(context, region, null, null);
		if (connectedLanguagesList.isEmpty() || connectedLanguagesList.size() == 0) {
			for (final String emptyLanguage : languagesToBeChecked) {
				result.put(emptyLanguage, Boolean.FALSE);
			}
		} else {
			// The list named connectedCountries holds language ids here.
			List<String> connectedCountries = new ArrayList<String>(connectedLanguagesList.size());
			for (final Map<String, String> connectedLanguageMap : connectedLanguagesList) {
				connectedCountries.add(connectedLanguageMap.get("id"));
			}
			for (final String languageToBeChecked : languagesToBeChecked) {
				if (connectedCountries.contains(languageToBeChecked)) {
					result.put(languageToBeChecked, Boolean.TRUE);
				} else {
					result.put(languageToBeChecked, Boolean.FALSE);
				}
			}
		}
		return result;
	}

	/**
	 * The region is the from end of each new LanguageUsed connection, matching the direction
	 * getLanguagesOfRegion expands.
	 */
	public Map<String, String> addLanguagesToRegion(final Context context, final DomainObject region,
			final List<String> languages) throws GeographyConfigurationException {
		Map<?, ?> resultMap;
		final String languageRelationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
		try {
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			if (languages == null || languages.isEmpty()) {
				throw new IllegalArgumentException("languages");
			}
			resultMap = (Map<?, ?>) DomainRelationship.connect(context, region, languageRelationship, true,
					languages.toArray(new String[languages.size()]));

		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return (Map<String, String>) resultMap;
	}

	/**
	 * Expands outgoing LanguageUsed connections from the region to language objects.
	 */
	public List<Map<String, String>> getLanguagesOfRegion(final Context context, final DomainObject region,
			final List<String> busSelectables, final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String languageRelationship = PropertyUtil.getSchemaProperty(context,
					RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
			final String targetType = PropertyUtil.getSchemaProperty(TYPE_SYMBOLIC_LANGUAGE);
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			String whereClause;
			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			StringList busSelectionList = new StringList();
			if (busSelectables == null) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				if (busSelectables.isEmpty()) {
					busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
				} else {
					busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
				}
			}
			// No relationship selectables are requested, so, unlike getCountriesOfRegion, the maps
			// carry no connection id.
			final StringList relSelectionList = null;
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			final String objectWhereClause = whereClause;
			final String relationshipWhereClause = "";
			final int limit = 0;
			final MapList queryResult = region.getRelatedObjects(context, languageRelationship, targetType,
					busSelectionList, relSelectionList, getTo, getFrom, recurseToLevel, objectWhereClause,
					relationshipWhereClause, limit);
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * Same match-then-disconnect flow as removeCountriesFromRegion, over LanguageUsed connections
	 * to languages.
	 */
	public void removeLanguagesFromRegion(final Context context, final DomainObject region,
			final List<String> languageIdList) throws GeographyConfigurationException {
		try {
			final String relationshipType = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
			final String objectType = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LANGUAGE);
			if (region == null) {
				throw new IllegalArgumentException("region");
			}
			if (languageIdList == null || languageIdList.isEmpty()) {
				throw new IllegalArgumentException("languages");
			}
			final StringList objectSelection = new StringList("id");
			final StringList relationshipSelection = new StringList("id[connection]");
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			// For example, ids [L1, L2] give: id matchlist "L1,L2" ",".
			final String objectWhereClause = new StringBuffer().append("id matchlist \"")
					.append(StringUtil.join(languageIdList.toArray(new String[languageIdList.size()]), ","))
					.append("\" \",\"").toString();
			final String relationshipWhereClause = "";
			final int limit = 0;
			final MapList queryResult = region.getRelatedObjects(context, relationshipType, objectType, objectSelection,
					relationshipSelection, getTo, getFrom, recurseToLevel, objectWhereClause, relationshipWhereClause,
					limit);
			// Any mismatch between requested and found counts aborts without disconnecting
			// anything.
			if (languageIdList.size() == queryResult.size()) {
				final String[] relationshipIds = new String[languageIdList.size()];
				int index = 0;
				for (final Object object : queryResult) {
					@SuppressWarnings("unchecked")
					final Map<String, String> queryResultItem = (Map<String, String>) object;
					final String relationshipId = queryResultItem.get("id[connection]");
					relationshipIds[index] = relationshipId;
					index++;
				}
				DomainRelationship.disconnect(context, relationshipIds);
			} else {
				throw new GeographyConfigurationException("Language not added to region");
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
	}

	/**
	 * Both argument checks come before any query, and the result map is sized to the number of
	 * requested ids.
	 */
	public Map<String, Boolean> areLanguagesAddedToCountry(final Context context, final DomainObject country,
			final List<String> languagesToBeChecked) throws GeographyConfigurationException {
		if (country == null) {
			throw new IllegalArgumentException("country");
		}
		if (languagesToBeChecked == null || languagesToBeChecked.isEmpty()) {
			throw new IllegalArgumentException("languages");
		}

		Map<String, Boolean> result = new HashMap<String, Boolean>(languagesToBeChecked.size());
		// Expands the country's LanguageUsed connections with the default selectables, which
		// include "id".
		List<Map<String, String>> connectedLanguagesList = getLanguagesOfCountry(context, country, null, null);
		if (connectedLanguagesList.isEmpty()) {
			for (final String emptyLanguage : languagesToBeChecked) {
				result.put(emptyLanguage, Boolean.FALSE);
			}
		} else {
			List<String> connectedCountries = new ArrayList<String>(connectedLanguagesList.size());
			for (final Map<String, String> connectedLanguageMap : connectedLanguagesList) {
				connectedCountries.add(connectedLanguageMap.get("id"));
			}
			// For example, connected [L1] and requested [L1, L2] give {L1=true, L2=false}.
			for (final String languageToBeChecked : languagesToBeChecked) {
				if (connectedCountries.contains(languageToBeChecked)) {
					result.put(languageToBeChecked, Boolean.TRUE);
				} else {
					result.put(languageToBeChecked, Boolean.FALSE);
				}
			}
		}
		return result;
	}

	/**
	 * Uses the same LanguageUsed relationship as the region methods, with the country at the from
	 * end.
	 */
	public Map<String, String> addLanguagesToCountry(final Context context, final DomainObject country,
			final List<String> languages) throws GeographyConfigurationException {
		Map<?, ?> resultMap;
		final String languageRelationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
		try {
			if (country == null) {
				throw new IllegalArgumentException("country");
			}
			if (languages == null || languages.isEmpty()) {
				throw new IllegalArgumentException("languages");
			}
			resultMap = (Map<?, ?>) DomainRelationship.connect(context, country, languageRelationship, true,
					languages.toArray(new String[languages.size()]));

		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return (Map<String, String>) resultMap;
	}

	/**
	 * Expands outgoing LanguageUsed connections from the country; as with regions, no connection
	 * ids are selected.
	 */
	public List<Map<String, String>> getLanguagesOfCountry(final Context context, final DomainObject country,
			final List<String> busSelectables, final String wherePart) throws GeographyConfigurationException {
		List<Map<String, String>> resultList;
		try {
			final String countryRelationship = PropertyUtil.getSchemaProperty(context,
					RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
			final String targetType = PropertyUtil.getSchemaProperty(TYPE_SYMBOLIC_LANGUAGE);
			if (country == null) {
				throw new IllegalArgumentException("country");
			}
			String whereClause;
			if (wherePart == null) {
				whereClause = "";
			} else {
				whereClause = wherePart;
			}
			StringList busSelectionList = new StringList();
			if (busSelectables == null) {
				busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
			} else {
				if (busSelectables.isEmpty()) {
					busSelectionList = (StringList) Helper.stringList("type", "name", "revision", "id");
				} else {
					busSelectionList = (StringList) new StringList((ArrayList) busSelectables);
				}
			}

			final StringList relSelectionList = null;
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			final String objectWhereClause = whereClause;
			final String relationshipWhereClause = "";
			final int limit = 0;
			final MapList queryResult = country.getRelatedObjects(context, countryRelationship, targetType,
					busSelectionList, relSelectionList, getTo, getFrom, recurseToLevel, objectWhereClause,
					relationshipWhereClause, limit);
			resultList = new ArrayList<Map<String, String>>(queryResult);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return resultList;
	}

	/**
	 * Same flow as removeLanguagesFromRegion, but it expands from the country.
	 */
	public void removeLanguagesFromCountry(final Context context, final DomainObject country,
			final List<String> languageIdList) throws GeographyConfigurationException {
		try {
			final String objectType = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LANGUAGE);
			final String relationshipType = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LANGUAGEUSED);
			if (country == null) {
				throw new IllegalArgumentException("country");
			}
			if (languageIdList == null || languageIdList.isEmpty()) {
				throw new IllegalArgumentException("languages");
			}
			final StringList objectSelection = new StringList("id");
			final StringList relationshipSelection = new StringList("id[connection]");
			final boolean getTo = false;
			final boolean getFrom = true;
			final short recurseToLevel = 0;
			// For example, ids [L1] give: id matchlist "L1" ",".
			final String objectWhereClause = new StringBuffer().append("id matchlist \"")
					.append(StringUtil.join(languageIdList.toArray(new String[languageIdList.size()]), ","))
					.append("\" \",\"").toString();
			final String relationshipWhereClause = "";
			final int limit = 0;
			final MapList queryResult = country.getRelatedObjects(context, relationshipType, objectType,
					objectSelection, relationshipSelection, getTo, getFrom, recurseToLevel, objectWhereClause,
					relationshipWhereClause, limit);
			// Only a full match of requested and found connections leads to a disconnect.
			if (languageIdList.size() == queryResult.size()) {
				final String[] relationshipIds = new String[languageIdList.size()];
				int index = 0;
				for (final Object object : queryResult) {
					@SuppressWarnings("unchecked")
					final Map<String, String> queryResultItem = (Map<String, String>) object;
					final String relationshipId = queryResultItem.get("id[connection]");
					relationshipIds[index] = relationshipId;
					index++;
				}
				DomainRelationship.disconnect(context, relationshipIds);
			} else {
				throw new GeographyConfigurationException("Language not added to country");
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
	}

	/**
	 * Any nonzero count from Helper.countConnectionsOnObject gives true; any failure, including a
	 * null region rejected by Helper.ensureNotNull, is wrapped in GeographyConfigurationException.
	 */
	@Deprecated
	public boolean isRegionUsed(final Context context, final DomainObject region)
			throws GeographyConfigurationException {
		boolean result;
		try {
			Helper.ensureNotNull(region, "region");
			// the region is used if it has a connection to something that is neither a country nor a language
			final int count = Helper.countConnectionsOnObject(context, region,
					Helper.and(
							new StringBuffer().append("type.kindof[")
									.append(PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_COUNTRY))
									.append("]==\"FALSE\"").toString(),
							new StringBuffer().append("type.kindof[")
									.append(PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LANGUAGE))
									.append("]==\"FALSE\"").toString()));
			if (count == 0) {
				result = false;
			} else {
				result = true;
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return result;
	}

	/**
	 * Mirrors isRegionUsed, but the excluded kinds are region and language, each written as a
	 * type.kindof[...]=="FALSE" test and joined through Helper.and.
	 */
	@Deprecated
	public boolean isCountryUsed(final Context context, final DomainObject country)
			throws GeographyConfigurationException {
		boolean result;
		try {
			Helper.ensureNotNull(country, "country");
			// the country is used if it has a connection to something that is neither a region nor a language
			final int count = Helper.countConnectionsOnObject(context, country,
					Helper.and(
							new StringBuffer().append("type.kindof[")
									.append(PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_REGION))
									.append("]==\"FALSE\"").toString(),
							new StringBuffer().append("type.kindof[")
									.append(PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LANGUAGE))
									.append("]==\"FALSE\"").toString()));
			if (count == 0) {
				result = false;
			} else {
				result = true;
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return result;
	}

	/**
	 * Unlike doesRegionExist, the search passes no revision pattern and limits owner and vault to
	 * the context's user and vault, so a local language with this name owned by another user is
	 * not found.
	 */
	public static boolean isLocalLanguageExist(Context context, String localLanguageName) throws GeographyConfigurationException {
		boolean result;
		if (localLanguageName == null || localLanguageName.isEmpty()) {
			throw new IllegalArgumentException("name");
		}
		// The type is resolved outside the try, while the blank-name check throws
		// IllegalArgumentException unwrapped.
		String localLanguageTypeName = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LOCAL_LANGUAGE);
		try {
			MapList queryResult = DomainObject.findObjects(context, localLanguageTypeName, localLanguageName, null, context.getUser(), context.getVault().getName(), "", true, new StringList("id"));
			if (queryResult.isEmpty() || queryResult.size() == 0) {
				result = false;
			} else {
				result = true;
			}
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return result;
	}

	/**
	 * Creates the local language and its LocalLanguage connection to the parent language in one
	 * createAndConnect call, then sets the description and ISO code in later calls.
	 */
	public static DomainObject createLocalLanguageAndConnectToLanguage(Context context, final String name,
			final String description, final String localLanguageIsoCode,
			final String languageParentId) throws GeographyConfigurationException {
		DomainObject domainObject;
		if (name == null || name.isEmpty()) {
			throw new IllegalArgumentException("name");
		}
		// Both checks run before any schema lookup and throw IllegalArgumentException unwrapped.
		if (languageParentId == null || languageParentId.isEmpty()) {
			throw new IllegalArgumentException("Language Parent Id");
		}

		final String type = PropertyUtil.getSchemaProperty(context, TYPE_SYMBOLIC_LOCAL_LANGUAGE);
		final String policy = PropertyUtil.getSchemaProperty(context, POLICY_SYMBOLIC_LANGUAGE);
		final String isoCode = PropertyUtil.getSchemaProperty(context, ATTRIBUTE_SYMBOLIC_ISOCODE);
		final String relationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_LOCAL_LANGUAGE);
		try {
			final String vault = context.getVault().getName();
			domainObject = new DomainObject();
			// No revision is given, and the object goes into the context's current vault;
			// getLocalLanguages later finds it by expanding from the parent over this
			// relationship.
			domainObject.createAndConnect(context, type, name, null, policy, vault, relationship,
					new DomainObject(languageParentId), true);
			// A null description is skipped here, unlike createRegion, which writes an empty
			// string.
			if (description != null) {
				domainObject.setDescription(context, description);
			}
			// The ISO code is written even when it is null or empty; if this call fails, the
			// object stays created and connected while the caller gets an exception.
			domainObject.setAttributeValue(context, isoCode, localLanguageIsoCode);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
		return domainObject;
	}

	/**
	 * Deletes the given ids in one call without checking their types; a null or empty array throws
	 * IllegalArgumentException unwrapped.
	 */
	public static void deleteLocalLanguage(Context context, final String[] ids)
			throws GeographyConfigurationException {
		if (ids == null || ids.length == 0) {
			throw new IllegalArgumentException("idList");
		}
		try {
			DomainObject.deleteObjects(context, ids);
		} catch (final Exception exception) {
			throw new GeographyConfigurationException(exception);
		}
	}

	/**
	 * Returns the Organizations for the specified country.
	 *
	 * @param context  The context to use.
	 * @param domCountry The domain Object of specified Country whose
	 *                 Organizations have to be shown.
	 * @return The Organizations for the specified Country.
	 * @throws GeographyConfigurationException
	 */
	public List<Map<?, ?>> getCountryOrganizations(final Context context, final DomainObject domCountry)
			throws GeographyConfigurationException {
		try {

			// Helper.ensureNotNull runs inside the try, so its failure comes back wrapped.
			Helper.ensureNotNull(domCountry, "Null/Empty Country");
			// The country counts as valid when any value in the kind-of map is true; otherwise the
			// GeographyConfigurationException thrown here is wrapped again by the catch.
			Map<String, Boolean> countryTypeMap = Helper.getTypeKindOf(context, domCountry, TYPE_SYMBOLIC_COUNTRY);
			if (!countryTypeMap.containsValue(true)) {
				throw new GeographyConfigurationException("Invalid Country");
			}
			// The symbolic keys are passed to QueryUtil as they are, not resolved first, and the
			// flag pair (true, false) is the reverse of the (false, true) used by the region and
			// country expansions above, with the level set to 1.
			List<Map<?, ?>> orgList = QueryUtil.getRelatedObjects(context, domCountry,
					RELATIONSHIP_SYMBOLIC_COUNTRY, "type_Organization", Helper
							.stringList("id", "name", "type", "owner", "current"),
							Helper.stringList("id[connection]"),
							true, false, (short) 1, null, null);
			return orgList;
		} catch (Exception e) {
			throw new GeographyConfigurationException(e);
		}
	}

	/**
	 * Adds Organizations to the given Country.
	 *
	 * @param context  The context to use.
	 * @param domCountry The domain object specified Country.
	 * @param orgIds  The ids of the Organizations.
	 * @return The map returned when connecting the Organizations.
	 * @throws GeographyConfigurationException
	 */
	public Map<?, ?> addCountryOrganizations(final Context context, final DomainObject domCountry,
			final String... orgIds) throws GeographyConfigurationException {
		Map<?, ?> tempMap = null;
		// Resolved before the try, so a failure of this lookup is not wrapped by this method.
		final String relationship = PropertyUtil.getSchemaProperty(context, RELATIONSHIP_SYMBOLIC_COUNTRY);
		try {
			Helper.ensureNotNull(domCountry, "Null/Empty Country");
			// Every organization id must pass Helper.ensureAllNotBlank before any type check or
			// query runs.
			Helper.ensureAllNotBlank(orgIds, "Null/Empty Organization Id(s)");

			Map<String, Boolean> countryTypeMap = Helper.getTypeKindOf(context, domCountry, TYPE_SYMBOLIC_COUNTRY);
			if (!countryTypeMap.containsValue(true)) {
				throw new GeographyConfigurationException("Invalid Country");
			}
			// Each organization id has its own kind-of map, and one id whose map holds no true
			// value stops the method before anything is connected.
			Map<String, Map<String, Boolean>> orgTypeMap = Helper.getTypeKindOf(context, orgIds,
					"type_Organization");
			for (Map<String, Boolean> m1 : orgTypeMap.values()) {
				if (!m1.containsValue(true)) {
					throw new GeographyConfigurationException("Invalid Organization");
				}
			}
			// For example, orgIds [o1, o2] give: id matchlist "o1,o2" ",", which limits the lookup
			// below to the given organizations.
			String expression = new StringBuilder().append("id")
					.append(" matchlist ")
					.append('"')
					.append(FrameworkUtil.join(orgIds, ","))
					.append('"')
					.append(" ")
					.append('"')
					.append(",")
					.append('"')
					.toString();

			// Finds which of the given organizations are already connected to this country.
			List<Map<?, ?>> list = QueryUtil.getRelatedObjects(context, domCountry,
					RELATIONSHIP_SYMBOLIC_COUNTRY, "type_Organization", Helper.stringList("id"),
					Helper.stringList("id[connection]"),
					true, false, (short) 1, expression, null);
			// Starts from all requested ids and removes those already connected; for example,
			// requesting [o1, o2, o3] with o2 already connected leaves [o1, o3] to connect.
			// List.remove drops only the first occurrence of a duplicate id.
			List<Object> orgObjIdList = new ArrayList<Object>();
			for (String objId : orgIds) {
				orgObjIdList.add(objId);
			}
			if (list.size() > 0) {
				for (Map orgMap : list) {
					String orgObjid = (String) orgMap.get("id");
					if (!Helper.isNullOrEmpty(orgObjid)) {
						orgObjIdList.remove(orgObjid);
					}
				}
			}
			// The connect runs in its own update transaction: it is committed on success and
			// aborted on any failure, and the failure is wrapped here and then wrapped again by
			// the outer catch.
			ContextUtil.startTransaction(context, true);
			try {
				// False means the country is not the from end of these connections, unlike the
				// region methods that pass true.
				tempMap = DomainRelationship.connect(context, domCountry, relationship, false,
						orgObjIdList.toArray(new String[orgObjIdList.size()]));
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new GeographyConfigurationException(e);
			}
		} catch (Exception e) {
			throw new GeographyConfigurationException(e);
		}
		return tempMap;
	}

	/**
	 * Removes the given connections between Countries and Organizations.
	 *
	 * @param context       The context to use.
	 * @param countryOrgConnectionIds The relationship objects to be removed.
	 * @throws GeographyConfigurationException
	 */
	public void removeCountryOrganizations(final Context context, final String... countryOrgConnectionIds)
			throws GeographyConfigurationException {
		try {
			// Every connection id must be non-blank before the transaction starts; the ids are not
			// checked to be Country connections.
			Helper.ensureAllNotBlank(countryOrgConnectionIds, "Null/Empty Country relationship Id");
			// All given connections are removed in one disconnect inside one transaction, so
			// either the commit keeps every removal or the abort undoes them.
			ContextUtil.startTransaction(context, true);
			try {
				DomainRelationship.disconnect(context, countryOrgConnectionIds);
				ContextUtil.commitTransaction(context);
			} catch (Exception e) {
				ContextUtil.abortTransaction(context);
				throw new GeographyConfigurationException(e);
			}
		} catch (Exception e) {
			throw new GeographyConfigurationException(e);
		}
	}

	/**
	 * Connects each given product to the document through the Product
	 * Specification relationship.
	 */
	public void addProductsToDocuments(Context context, String sDocumentID, String[] sProductIDs) throws Exception {
		// Declares plain Exception and uses no transaction, so if a later connect fails, the
		// connections made for earlier products stay in place.
		DomainObject domDocument = DomainObject.newInstance(context, sDocumentID);
		String strRelSymboName = PropertyUtil.getSchemaProperty(context, "relationship_ProductSpecification");
		// A null product array throws NullPointerException from the loop; an empty array connects
		// nothing.
		for (String productID : sProductIDs) {
			DomainObject domPrdSpec = DomainObject.newInstance(context, productID);
			// Each product is the from end and the document the to end; the document id is read
			// again through getObjectId on each pass.
			DomainRelationship.connect(context, domPrdSpec, new RelationshipType(strRelSymboName), true,
					new String[] { domDocument.getObjectId(context) });
		}
	}

	/**
	 * Connects the document to each given connection through the Country
	 * Documents relationship.
	 */
	public void addCountriesToDocuments(Context context, String sDocumentID, String[] strCountries) throws Exception {
		// The variable named domCountry holds the document, which becomes the from end of each new
		// connection.
		DomainObject domCountry = DomainObject.newInstance(context, sDocumentID);
		String strRelSymboName = PropertyUtil.getSchemaProperty(context, "relationship_CountryDocuments");
		// The placeholders are bound in order: $1 relationship name, $2 "from", $3 document id, $4
		// "torel", $5 the target connection id, $6 "id" and $7 "|" as the dump separator; the
		// selected new connection id that the command returns is ignored.
		String strMQL = "add connection $1 $2 $3 $4 $5 select $6 dump $7";
		// Runs one command per target connection with no transaction, so connections added before
		// a failing command remain.
		for (String strCountry : strCountries) {
			MqlUtil.mqlCommand(context, strMQL, true, new String[] { strRelSymboName, "from",
					domCountry.getObjectId(context), "torel", strCountry, "id", "|" });
		}
	}
}
