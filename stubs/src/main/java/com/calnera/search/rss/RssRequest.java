/* Stand-in for the PLM platform's index tag service: a request (page, page size, refinement, language, fields). */
package com.calnera.search.rss;

public class RssRequest {

    private int page;
    private int pageSize;
    private RssPhysicalIDRefinement refinements;
    private String lang;
    private Fields fields;

    public void setPage(int page) {
        this.page = page;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public void setRefinements(RssPhysicalIDRefinement refinements) {
        this.refinements = refinements;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setFields(Fields fields) {
        this.fields = fields;
    }

    public int getPage() {
        return page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public RssPhysicalIDRefinement getRefinements() {
        return refinements;
    }

    public Fields getFields() {
        return fields;
    }
}
