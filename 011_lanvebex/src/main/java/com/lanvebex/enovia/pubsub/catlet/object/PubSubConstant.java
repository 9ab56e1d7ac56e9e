package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.enovia.util.EnoviaLanguage;

/**
 * The words of the Publish/Subscribe tables, from the VPMPubSub catalog: the values of the To Do,
 * Mail and Active cells (the model compares a cell with them to know what to do) and column titles.
 */
public final class PubSubConstant {

    // To Do values
    public static final String NLS_STR_REMOVE = nls("NLS_STR_REMOVE");
    /**
     * Each To Do choice must translate to a distinct word. The model tells the choices apart only
     * by comparing strings, so two equal translations cannot be told apart.
     */
    public static final String NLS_STR_UNSUBSCRIBE = nls("NLS_STR_UNSUBSCRIBE");
    public static final String NLS_STR_UNSUBSCRIBE_INSTANCE = nls("NLS_STR_UNSUBSCRIBE_INSTANCE");
    public static final String NLS_STR_UNSUBSCRIBE_TYPE = nls("NLS_STR_UNSUBSCRIBE_TYPE");
    public static final String NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE = nls("NLS_STR_UNSUBSCRIBE_INSTANCE_TYPE");
    public static final String NLS_STR_UNSUBSCRIBE_PROFILE = nls("NLS_STR_UNSUBSCRIBE_PROFILE");
    public static final String NLS_STR_RESUBSCRIBE = nls("NLS_STR_RESUBSCRIBE");
    public static final String NLS_STR_RESUBSCRIBE_MAIL = nls("NLS_STR_RESUBSCRIBE_MAIL");
    public static final String NLS_STR_MODIFY_FILTER = nls("NLS_STR_MODIFY_FILTER");

    // Mail and Active values
    public static final String NLS_STR_YES = nls("NLS_STR_YES");
    public static final String NLS_STR_NO = nls("NLS_STR_NO");
    public static final String NLS_STR_TRUE = nls("NLS_STR_TRUE");
    public static final String NLS_STR_FALSE = nls("NLS_STR_FALSE");

    // Column titles
    public static final String NLS_STR_PROFILE_OWNER = nls("NLS_STR_PROFILE_OWNER");
    public static final String NLS_STR_PROFILE_OWNER_STATUS = nls("NLS_STR_PROFILE_OWNER_STATUS");
    public static final String PUBLISHING_OBJECT = nls("PUBLISHING_OBJECT");
    public static final String EVENT_TYPE = nls("EVENT_TYPE");
    public static final String FILTER_NAME = nls("FILTER_NAME");

    /**
     * Holds constants only and is never instantiated.
     */
    private PubSubConstant() {
    }

    /**
     * Every value is read once, when the class is first used, in the language current at that
     * moment. A later change of language does not change these strings.
     */
    private static String nls(String key) {
        return EnoviaLanguage.VPMPubSubRB.getString(key);
    }
}
