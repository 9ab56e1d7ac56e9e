/*
 * Maps a JSON body with four optional keys. objectReferences is a list of referenced-object
 * entries, searchCriteria is an open map of values, and navigateFrom and navigateTo are each a
 * list of strings. Jackson fills them through the annotated setters. All four start null and stay
 * null when their key is absent, so callers must check each one before use, and NON_NULL drops
 * them on output.
 */
package com.lanvebex.enovia.xapps.dsrsc.V1.payload;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;
import java.util.Map;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class dsrscLocatePayload {
    
    private List<dsrcsInstanceReferencedObjectPayload> _listObjectReferences = null;
    private final String _sObjectReferencesKey = "objectReferences";
    /**
     * Values keep the JSON's own shape: nested objects arrive as maps, arrays as lists and numbers
     * as boxed numbers. Readers must cast each value to the type they expect.
     */
    private Map<String, Object> _mapSearchCriteria = null;
    private final String _sSearchCriteriaKey = "searchCriteria";
    private List<String> _listNavigateFrom = null;
    private final String _sNavigateFrom = "navigateFrom";
    private List<String> _listNavigateTo = null;
    private final String _sNavigateTo = "navigateTo";

    @JsonProperty(_sObjectReferencesKey)
    public List<dsrcsInstanceReferencedObjectPayload> getObjectReferences() {
        return this._listObjectReferences;
    }

    @JsonProperty(_sObjectReferencesKey)
    public void setObjectReferences(List<dsrcsInstanceReferencedObjectPayload> objectReferences) {
        this._listObjectReferences = objectReferences;
    }

    @JsonProperty(_sSearchCriteriaKey)
    public Map<String, Object> getSearchCriteria() {
        return this._mapSearchCriteria;
    }

    @JsonProperty(_sSearchCriteriaKey)
    public void setSearchCriteria(Map<String, Object> searchCriteria) {
        this._mapSearchCriteria = searchCriteria;
    }

    @JsonProperty(_sNavigateFrom)
    public List<String> getNavigateFrom() {
        return this._listNavigateFrom;
    }

    @JsonProperty(_sNavigateFrom)
    public void setNavigateFrom(List<String> navigateFrom) {
        this._listNavigateFrom = navigateFrom;
    }

    @JsonProperty(_sNavigateTo)
    public List<String> getNavigateTo() {
        return this._listNavigateTo;
    }

    @JsonProperty(_sNavigateTo)
    public void setNavigateTo(List<String> navigateTo) {
        this._listNavigateTo = navigateTo;
    }
}
