/* Stand-in for the platform's federated search: the parameters of a search query. */
package com.lanvebex.federated_search.search_utils.query;

import java.util.ArrayList;
import java.util.List;

public class SearchQueryParam {

    private String tenant;
    private List<String> source = new ArrayList<>();
    private int start;
    private int nresults;
    private String query;
    private String label;
    private String orderField;
    private String orderBy;
    private boolean withSynthesisAttribute;
    private List<String> selectPredicate = new ArrayList<>();
    private boolean withNLS;

    public void setTenant(String tenant) { this.tenant = tenant; }
    public void setSource(List<String> source) { this.source = source; }
    public void setStart(int start) { this.start = start; }
    public void setNresults(int nresults) { this.nresults = nresults; }
    public void setQuery(String query) { this.query = query; }
    public void setLabel(String label) { this.label = label; }
    public void setOrderField(String orderField) { this.orderField = orderField; }
    public void setOrderBy(String orderBy) { this.orderBy = orderBy; }
    public void setWithSynthesisAttribute(boolean withSynthesisAttribute) { this.withSynthesisAttribute = withSynthesisAttribute; }
    public void setSelectPredicate(List<String> selectPredicate) { this.selectPredicate = selectPredicate; }
    public void setWithNLS(boolean withNLS) { this.withNLS = withNLS; }
    private String locale;
    private List<String> resourceIdIn = new ArrayList<>();

    public void setLocale(String locale) { this.locale = locale; }
    public void setResourceIdIn(List<String> resourceIdIn) { this.resourceIdIn = resourceIdIn; }

    public void setOrderBy(Order orderBy) { this.orderBy = orderBy.name(); }

    private boolean withNonSearchableSearch;

    public void setWithNonSearchableSearch(boolean withNonSearchableSearch) { this.withNonSearchableSearch = withNonSearchableSearch; }


    private List<String> multiOrderField = new ArrayList<>();
    private List<String> multiOrderBy = new ArrayList<>();
    private boolean withSynthesis;
    private boolean withSynthesisHierarchical;
    private boolean withIndexingDate;
    private final java.util.Map<String, List<RefineTagger>> refines = new java.util.LinkedHashMap<>();

    /** The fields to sort on, in order, with the direction of each in setMultiOrderBy. */
    public void setMultiOrderField(List<String> multiOrderField) { this.multiOrderField = multiOrderField; }
    /** The direction of each sort field: "asc"/"desc" as text or as Order values. */
    public void setMultiOrderBy(List<?> multiOrderBy) { this.multiOrderBy = multiOrderBy.stream().map(String::valueOf).collect(java.util.stream.Collectors.toList()); }
    public void setWithSynthesis(boolean withSynthesis) { this.withSynthesis = withSynthesis; }
    public void setWithSynthesisHierarchical(boolean withSynthesisHierarchical) { this.withSynthesisHierarchical = withSynthesisHierarchical; }
    public void setWithIndexingDate(boolean withIndexingDate) { this.withIndexingDate = withIndexingDate; }

    /** Refines the search on a field by the taggers' values. */
    public void addRefine(String field, List<RefineTagger> taggers) { refines.put(field, taggers); }

    /** Refines the search on each field of the map by its taggers' values. */
    public void addRefines(java.util.Map<String, List<RefineTagger>> taggers) { refines.putAll(taggers); }

    private List<String> selectCSL = new ArrayList<>();

    /** The link types whose links (CSL) each hit is to carry. */
    public void setSelectCSL(List<String> selectCSL) { this.selectCSL = selectCSL; }

    /** What the search asks (read by the stand-in's index, com.lanvebex.cv.query.Index). */
    public String getQuery() { return query; }
    public List<String> getSource() { return source; }
    public int getStart() { return start; }
    public int getNresults() { return nresults; }
    public List<String> getSelectPredicate() { return selectPredicate; }
    public List<String> getResourceIdIn() { return resourceIdIn; }
    public String getOrderField() { return orderField; }
    public String getOrderBy() { return orderBy; }
    public List<String> getMultiOrderField() { return multiOrderField; }
    public List<String> getMultiOrderBy() { return multiOrderBy; }
    public boolean isWithIndexingDate() { return withIndexingDate; }
    public java.util.Map<String, List<RefineTagger>> getRefines() { return refines; }
    public List<String> getSelectCSL() { return selectCSL; }
}
