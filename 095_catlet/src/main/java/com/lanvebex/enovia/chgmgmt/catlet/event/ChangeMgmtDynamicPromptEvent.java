package com.lanvebex.enovia.chgmgmt.catlet.event;

/**
 * A view asks the catlet for something it cannot answer itself (a query, the change types, the
 * tree root). The method name says which catlet method answers; the source is the
 * ChangeMgmtDynamicPromptCallbackListener that gets the answer back; the query types, when the
 * prompt is a query, say which types may be searched.
 */
public class ChangeMgmtDynamicPromptEvent extends DynamicSingleEObjectEvent
{
    private String[] queryType = null;

    /**
     * The object is always null for a prompt. queryType is kept as given and may be null.
     */
    public ChangeMgmtDynamicPromptEvent(Object source, String methodName, String[] queryType)
    {
        super(source, null, methodName);
        this.queryType = queryType;
    }

    public String[] getQueryType()
    {
        return queryType;
    }
}
