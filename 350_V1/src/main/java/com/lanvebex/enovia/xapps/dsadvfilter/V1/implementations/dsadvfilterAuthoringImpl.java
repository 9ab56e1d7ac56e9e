/*
 * Creates and updates advanced filters stored as structure refinement specifications. Each public
 * entry point runs its private worker inside an ENOXTransaction and returns the list that worker
 * yields, which holds a single filter id. Both workers accept exactly one filter definition and
 * reject titles or descriptions containing forbidden characters. They convert the filter
 * specification to its persisted component form through dsadvfilterImplServices, then call
 * ENOStrRefinementMgt to create or update the refinement. Every failure becomes an HTTP 400
 * ENOXException with a translated message, nested so that an inner reason sits inside
 * InvalidSpecification, which sits inside CreateFilterFailed or UpdateFilterFailed.
 */
package com.lanvebex.enovia.xapps.dsadvfilter.V1.implementations;

import com.lanvebex.enovia.xapps.dsadvfilter.implementations.dsadvfilterResourceHandler;
import com.lanvebex.enovia.xapps.dsadvfilter.interfaces.IdsadvfilterAuthoring;
import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.xtools.ENOXTransaction;
import com.lanvebex.enovia.xapps.xtools.ER.ENOXExceptionER;
import com.lanvebex.strRefinement.services.ENOStrRefinementException;
import com.lanvebex.strRefinement.services.ENOStrRefinementMgt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import javax.json.Json;
import javax.json.JsonArray;
import javax.json.JsonArrayBuilder;
import javax.json.JsonBuilderFactory;
import javax.json.JsonObject;

import matrix.db.Context;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class dsadvfilterAuthoringImpl implements IdsadvfilterAuthoring {
    private static XLogger _log = XLoggerFactory.getXLogger(dsadvfilterAuthoringImpl.class);
    /**
     * Refinement type passed to every ENOStrRefinementMgt call in this class, for default naming
     * as well as for create and update.
     */
    private static String _strRefinementType = "ENOStrRefinementSpecification";
    private static final dsadvfilterResourceHandler _resourceHandler = new dsadvfilterResourceHandler();
    private static final JsonBuilderFactory _jsonBuilderFactory = Json.createBuilderFactory(null);
    /**
     * Each entry is matched as a substring anywhere in the title, and one hit rejects the whole
     * title, e.g. "Rev 1/2" fails on "/".
     */
    private static final List<String> _lForbiddenCharactersForFilterTitle = Arrays.asList("\"", "#", "$", "%", "*", ",", "?", "\\", "[", "]", "|", ":", "'", ";", "<", ">", "/", "@");
    /**
     * The description check is looser than the title check because only these four characters are
     * refused, so "A, B; C" passes as a description but not as a title.
     */
    private static final List<String> _lForbiddenCharactersForFilterDescription = Arrays.asList("<", ">", "/", "@");

    public dsadvfilterAuthoringImpl() {
    }

    @Override
    public List<String> createAdvancedFilter(final Context i_context, final JsonObject iJson) throws Exception {
        // The body runs in onExecute, and any exception is wrapped in ENOXExceptionER because
        // onExecute may only throw ENOXException.
        ENOXTransaction transaction = new ENOXTransaction(true) {
            public Object onExecute() throws ENOXException {
                try {
                    return dsadvfilterAuthoringImpl.this._createFilter(i_context, iJson);
                } catch (Exception e) {
                    throw new ENOXExceptionER(i_context, e);
                }
            }
        };
        // execute hands back whatever onExecute returned, here the List built by _createFilter,
        // hence the unchecked cast.
        List<String> ret = (List)transaction.execute(i_context);
        return ret;
    }

    @Override
    public List<String> updateAdvancedFilter(Context i_context, final String iFilterId, final JsonArray iJson) throws Exception {
        // Same transaction wrapping as creation, delegating to _updateFilter.
        ENOXTransaction transaction = new ENOXTransaction(true) {
            public Object onExecute() throws ENOXException {
                try {
                    return dsadvfilterAuthoringImpl.this._updateFilter(i_context, iFilterId, iJson);
                } catch (Exception e) {
                    throw new ENOXExceptionER(i_context, e);
                }
            }
        };
        List<String> ret = (List)transaction.execute(i_context);
        return ret;
    }

    /**
     * Validates a payload shaped like {"items":[{title, description, referencedObject, filter}]},
     * converts the filter to persisted components, creates one refinement and returns a list
     * holding its filterId.
     */
    private List<String> _createFilter(Context i_context, JsonObject iJson) throws Exception {
        try {
            JsonArray jItems = iJson.getJsonArray("items");
            // Exactly one item is accepted, so an empty array or two items both fail here; a
            // missing "items" key leaves jItems null, and the size call then throws into the outer
            // catch as CreateFilterFailed.
            byte maxFilterCount = 1;
            if (maxFilterCount != jItems.size()) {
                throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidFilterCount", new String[]{String.valueOf(maxFilterCount)}));
            } else {
                JsonObject jFilterDefinition = jItems.getJsonObject(0);
                // An absent title or description defaults to empty, which passes the character
                // checks; an empty title later falls back to the generated name.
                String lStrTitle = jFilterDefinition.getString("title", "");
                String lStrDescription = jFilterDefinition.getString("description", "");
                String lStrDisplayTitle = "";
                String lStrUserRole = "";

                String lStrRootPhysicalId;
                JsonObject jFilterSpecification;
                try {
                    int lMaxElements = _lForbiddenCharactersForFilterTitle.size();

                    for(int i = 0; i < lMaxElements; ++i) {
                        if (-1 != lStrTitle.indexOf((String)_lForbiddenCharactersForFilterTitle.get(i))) {
                            throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidCharacter", new String[]{"'title'"}));
                        }
                    }

                    lMaxElements = _lForbiddenCharactersForFilterDescription.size();

                    for(int i = 0; i < lMaxElements; ++i) {
                        if (-1 != lStrDescription.indexOf((String)_lForbiddenCharactersForFilterDescription.get(i))) {
                            throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidCharacter", new String[]{"'description'"}));
                        }
                    }

                    if (!jFilterDefinition.containsKey("referencedObject")) {
                        throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.FilteredObjectUndefined", new String[]{""}));
                    }

                    JsonObject jReferencedObject = jFilterDefinition.getJsonObject("referencedObject");
                    // Prefers "identifier" and falls back to "id"; when neither exists getString
                    // throws, and the catch below reports it as InvalidSpecification.
                    lStrRootPhysicalId = jReferencedObject.getString(jReferencedObject.containsKey("identifier") ? "identifier" : "id");
                    if (!jFilterDefinition.containsKey("filter")) {
                        throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.FilterSpecificationUndefined", new String[]{""}));
                    }

                    jFilterSpecification = jFilterDefinition.getJsonObject("filter");
                } catch (Exception e) {
                    throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidSpecification", new String[]{e.getMessage()}));
                }

                // Options are null here, whereas the expand path in dsadvfilterServices passes an
                // action of "expand".
                JsonArray jFilterDefinitionUICompt = dsadvfilterImplServices.convertToPersistency(i_context, lStrRootPhysicalId, jFilterSpecification, (JsonObject)null);

                try {
                    ENOStrRefinementMgt lSTRRefinementsMgt = new ENOStrRefinementMgt();
                    Random lStrRandom = new Random();
                    // The prefix gets an underscore, the current time and a random number below
                    // 1000 appended with no separator or padding, e.g. prefix P, time 123456 and
                    // random 7 give "P_1234567".
                    String lStrNamePrefix = lSTRRefinementsMgt.getDefaultName(_strRefinementType, i_context, "Filter-1");
                    String lStrName = lStrNamePrefix + "_" + System.currentTimeMillis() + lStrRandom.nextInt(1000);
                    // A given title becomes only the display title, while the refinement's name is
                    // always the generated one.
                    if (!lStrTitle.isEmpty()) {
                        lStrDisplayTitle = lStrTitle;
                    } else {
                        lStrDisplayTitle = lStrName;
                    }

                    // The user role passed here is always the empty string.
                    JsonObject jRefinement = lSTRRefinementsMgt.createStrRefinement(_strRefinementType, i_context, lStrName, lStrDescription, jFilterDefinitionUICompt, lStrRootPhysicalId, lStrDisplayTitle, lStrUserRole);
                    List<String> lResponse = new ArrayList<>();
                    lResponse.add(jRefinement.getString("filterId"));
                    return lResponse;
                } catch (ENOStrRefinementException e) {
                    throw e;
                }
            }
        } catch (Exception e) {
            throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.CreateFilterFailed", new String[]{e.getMessage()}));
        }
    }

    /**
     * Updates the single filter given in iJson, keeping the stored title, description and
     * components for any field left out, and returns a list holding iFilterId.
     */
    private List<String> _updateFilter(Context i_context, String iFilterId, JsonArray iJson) throws Exception {
        try {
            int jMaxItems = iJson.size();
            byte maxFilterCount = 1;
            // This is the same single-item rule as creation, so the loop below runs exactly once.
            if (maxFilterCount != jMaxItems) {
                throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidFilterCount", new String[]{String.valueOf(maxFilterCount)}));
            } else {
                List<String> lResponse = new ArrayList<>();

                for(int k = 0; k < jMaxItems; ++k) {
                    JsonObject jFilterDefinition = iJson.getJsonObject(k);
                    String lStrTitle = jFilterDefinition.getString("title", "");
                    String lStrDescription = jFilterDefinition.getString("description", "");
                    // Unlike creation, "filter" is optional here, and getJsonObject yields null
                    // when it is absent.
                    JsonObject jFilterSpecification = jFilterDefinition.getJsonObject("filter");

                    try {
                        int lMaxElements = _lForbiddenCharactersForFilterTitle.size();

                        for(int i = 0; i < lMaxElements; ++i) {
                            if (-1 != lStrTitle.indexOf((String)_lForbiddenCharactersForFilterTitle.get(i))) {
                                throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidCharacter", new String[]{"'title'"}));
                            }
                        }

                        lMaxElements = _lForbiddenCharactersForFilterDescription.size();

                        for(int i = 0; i < lMaxElements; ++i) {
                            if (-1 != lStrDescription.indexOf((String)_lForbiddenCharactersForFilterDescription.get(i))) {
                                throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidCharacter", new String[]{"'description'"}));
                            }
                        }

                        // At least one of title, description or filter must be present; an empty
                        // string counts as absent, so a title or description cannot be cleared to
                        // empty.
                        if (null == jFilterSpecification && lStrTitle.isEmpty() && lStrDescription.isEmpty()) {
                            throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.KeyUndefined", new String[]{"'title' / 'description' / 'filter'"}));
                        }
                    } catch (Exception e) {
                        throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.InvalidSpecification", new String[]{e.getMessage()}));
                    }

                    _jsonBuilderFactory.createObjectBuilder();
                    // The stored state, read before any change, supplies the fallback values, the
                    // root physical id and the filter name.
                    JsonObject jFilterData = dsadvfilterImplServices.getFilterData(i_context, iFilterId);
                    String lStrUpdatedTitle = lStrTitle.isEmpty() ? jFilterData.getString("filterTitle") : lStrTitle;
                    String lStrUpdatedDescription = lStrDescription.isEmpty() ? jFilterData.getString("filterDescription") : lStrDescription;
                    JsonArray jFilterCriteria;
                    // Without a new filter the stored components are reused as they are; with one,
                    // the specification is converted against the stored root id rather than any
                    // root in the payload.
                    if (null == jFilterSpecification) {
                        jFilterCriteria = jFilterData.getJsonArray("filterUIComponents");
                    } else {
                        jFilterCriteria = dsadvfilterImplServices.convertToPersistency(i_context, jFilterData.getString("rootPhysicalId"), jFilterSpecification, (JsonObject)null);
                        JsonArray jUICompt = jFilterData.getJsonArray("filterUIComponents");
                        JsonObject jModifiedTypeChoicies = null;

                        // Look for an existing "tag" criterion in the stored components
                        int i;
                        int j;
                        // Scanning starts at index 1, so component 0 is never searched, and it
                        // stops at the first criterion whose criteriaType is "tag"; a stored
                        // component lacking "toFeedUI" or "criteriaType" makes these calls throw,
                        // which is reported as UpdateFilterFailed.
                        for(i = 1; i < jUICompt.size() && null == jModifiedTypeChoicies; ++i) {
                            JsonArray jFeedTOUI = jUICompt.getJsonObject(i).getJsonArray("toFeedUI");

                            for(j = 0; j < jFeedTOUI.size() && null == jModifiedTypeChoicies; ++j) {
                                JsonObject jCriteria = jFeedTOUI.getJsonObject(j);
                                if (jCriteria.getString("criteriaType").equals("tag")) {
                                    jModifiedTypeChoicies = jCriteria;
                                }
                            }
                        }

                        // Carry the stored "tag" criterion over into every new component after the first
                        if (null != jModifiedTypeChoicies) {
                            // Component 0 of the new criteria is copied unchanged, and each later
                            // component is rebuilt with its own toFeedUI entries followed by the
                            // stored tag criterion, e.g. [c0, c1, c2] becomes [c0, c1+tag,
                            // c2+tag].
                            JsonArrayBuilder builder = _jsonBuilderFactory.createArrayBuilder();
                            builder.add(jFilterCriteria.getJsonObject(0));

                            for(i = 1; i < jFilterCriteria.size(); ++i) {
                                JsonArray jFeedToUI = jFilterCriteria.getJsonObject(i).getJsonArray("toFeedUI");
                                JsonArrayBuilder feedBuilder = _jsonBuilderFactory.createArrayBuilder();
                                jFeedToUI.forEach((val) -> {
                                    feedBuilder.add(val);
                                });
                                feedBuilder.add(jModifiedTypeChoicies);
                                // The rebuilt component holds only the "toFeedUI" key, so other
                                // members of that new component are not carried into the result.
                                JsonObject jObj = _jsonBuilderFactory.createObjectBuilder().add("toFeedUI", feedBuilder.build()).build();
                                builder.add(jObj);
                            }

                            jFilterCriteria = builder.build();
                        }
                    }

                    ENOStrRefinementMgt lSTRRefinementsMgt = new ENOStrRefinementMgt();
                    // The stored filterName is passed back, so an update never renames the
                    // refinement; only the display title, description and criteria take the merged
                    // values.
                    lSTRRefinementsMgt.updateStrRefinement(_strRefinementType, i_context, jFilterData.getString("filterName"), lStrUpdatedDescription, jFilterCriteria, lStrUpdatedTitle, iFilterId);
                    lResponse.add(iFilterId);
                }

                return lResponse;
            }
        } catch (Exception e) {
            throw new ENOXException(400, _resourceHandler.getTranslation(i_context, "dsadvfilter.UpdateFilterFailed", new String[]{e.getMessage()}));
        }
    }
}
