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
}
