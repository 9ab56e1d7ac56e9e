package com.lanvebex.enovia.ecr.catlet.event;

/**
 * A view asks the catlet for something it cannot answer itself (a query, the ECR types,
 * an editor). The method name says which catlet method answers; the source is the view that gets
 * the answer back through its callback.
 */
public class ECRDynamicPromptEvent extends DynamicSingleEObjectEvent {
    private String[] queryTypeList;

    /** For one type to query; an empty type asks for none in particular. */
    public ECRDynamicPromptEvent(Object source, String methodName, String queryType) {
        super(source, methodName);
        this.queryTypeList = (queryType == null || queryType.length() == 0) ? new String[0] : new String[] {queryType};
    }

    public ECRDynamicPromptEvent(Object source, String methodName, String[] queryTypeList) {
        super(source, methodName);
        this.queryTypeList = (queryTypeList == null) ? new String[0] : queryTypeList;
    }

    /** The first type to query, or "" when none was given. */
    public String getQueryType() {
        return queryTypeList.length > 0 ? queryTypeList[0] : "";
    }

    public String[] getQueryTypeList() {
        return queryTypeList;
    }
}
