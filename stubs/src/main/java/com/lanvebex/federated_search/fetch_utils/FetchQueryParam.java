/* Stand-in for the platform's federated search: the parameters of a fetch of indexed resources by id. */
package com.lanvebex.federated_search.fetch_utils;

import java.util.ArrayList;
import java.util.List;

public class FetchQueryParam {

    private String label;
    private List<String> resourceID = new ArrayList<>();
    private List<String> selectPredicate = new ArrayList<>();
    private boolean withSynthesisAttribute;
    private boolean withNLS;

    public void setLabel(String label) { this.label = label; }
    public void setResourceID(java.util.Collection<String> resourceID) { this.resourceID = new ArrayList<>(resourceID); }
    public void setSelectPredicate(List<String> selectPredicate) { this.selectPredicate = selectPredicate; }
    public void setWithSynthesisAttribute(boolean withSynthesisAttribute) { this.withSynthesisAttribute = withSynthesisAttribute; }
    public void setWithNLS(boolean withNLS) { this.withNLS = withNLS; }
    private List<String> selectFile = new ArrayList<>();
    /** The file kinds (thumbnail, icon...) whose urls the hits are to carry. */
    public void setSelectFile(List<String> selectFile) { this.selectFile = selectFile; }

    /** The fetch is answered from the store alone: tenant and language change nothing. */
    public void setTenant(String tenant) { }
    public void setLocale(String locale) { }

    /** What the fetch asks (read by the stand-in's index, com.lanvebex.cv.query.Index). */
    public List<String> getResourceID() { return resourceID; }
    public List<String> getSelectPredicate() { return selectPredicate; }
}
