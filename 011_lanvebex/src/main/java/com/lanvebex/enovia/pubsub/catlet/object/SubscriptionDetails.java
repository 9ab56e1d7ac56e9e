/*
 * Holds one publish/subscribe subscription as a set of public fields: who subscribes, to which
 * event of which publisher, when, what action to run and which event filters apply. Either
 * constructor fills it. toString renders it as an indented multi-line report with readable labels
 * for the two type codes. clone returns a copy whose strings, publisher ID bytes and date are
 * separate objects from the original's.
 */
package com.lanvebex.enovia.pubsub.catlet.object;

import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.util.AppliOctetSeq;

public final class SubscriptionDetails implements Cloneable {

    public String subscriber;
    public String eventName;
    public byte[] publisherID;
    public String publisherNickname;
    public String publisherType;
    public String environment;
    public DateCorba subscriptionDate;
    /**
     * Starts at -1, which matches neither code toString knows, so an unset instance prints an
     * empty subscriptionType label.
     */
    public int subscriptionType = -1;
    public int subscriberType;
    public int actionType;
    public String actionAction;
    public String actionData;
    public EventFilter filters[];

    /**
     * Gives the date, ID and filter fields non-null empty values, so toString, which reads
     * subscriptionDate's fields and publisherID, meets no nulls on a fresh instance.
     */
    public SubscriptionDetails() {
        subscriptionDate = new DateCorba();
        publisherID = new byte[0];
        filters = new EventFilter[0];
    }

    public SubscriptionDetails(
        String subscriber, String eventName, byte publisherID[], String publisherNickname, String publisherType,
        String environment, DateCorba subscriptionDate, int subscriptionType, int subscriberType,
        int actionType, String actionAction, String actionData, EventFilter filters[]) {
        // Stores every argument as given, so arrays and the date object stay shared with the
        // caller.
        this.subscriber = subscriber;
        this.eventName = eventName;
        this.publisherID = publisherID;
        this.publisherNickname = publisherNickname;
        this.publisherType = publisherType;
        this.environment = environment;
        this.subscriptionDate = subscriptionDate;
        this.subscriptionType = subscriptionType;
        this.subscriberType = subscriberType;
        this.actionType = actionType;
        this.actionAction = actionAction;
        this.actionData = actionData;
        this.filters = filters;
    }

    public String toString() {
        // These locals shadow the int fields, so the report prints a word rather than the raw
        // code: 0 gives "user", 2 gives "profile", and any other code leaves an empty string.
        String subscriberType = "";
        if (this.subscriberType == 0)
            subscriberType = "user";
        else if (this.subscriberType == 2)
            subscriberType = "profile";
        String subscriptionType = "";
        if (this.subscriptionType ==0)
            subscriptionType = "instance";
        else if (this.subscriptionType == 1)
            subscriptionType = "type";
        // subscriptionDate must be non-null here. It prints as month/day/year hour:min:sec with no
        // zero padding, since the ints are appended directly.
        String s = (new StringBuffer()).append("===SubscriptionDetails:\n").append("\t environment: ").append(environment).append("\n").append("\t publisherType: ").append(publisherType).append("\n").append("\t eventName: ").append(eventName).append("\n").append("\t subscriptionDate: ").append(subscriptionDate.month).append("/").append(subscriptionDate.day).append("/").append(subscriptionDate.year).append(" ").append(subscriptionDate.hour).append(":").append(subscriptionDate.min).append(":").append(subscriptionDate.sec).append("\n").append("\t publisherNickname: ").append(publisherNickname).append("\n").append("\t publisherID: ").append(AppliOctetSeq.toHexString(publisherID)).append("\n").append("\t subscriptionType: ").append(subscriptionType).append("\n").append("\t subscriberType: ").append(subscriberType).append("\n").append("\t subscriber: ").append(subscriber).append("\n").append("\t actionType: ").append(actionType).append("\n").append("\t actionAction: ").append(actionAction).append("\n").append("\t actionData: ").append(actionData).toString();
        // Each filter becomes its own numbered block after the main fields; a null or empty array
        // adds nothing.
        if (filters != null && filters.length > 0) {
            for (int i = 0; i < filters.length; i++)
                s = (new StringBuffer()).append(s).append("\n\t filter ").append(i).append(":\n").append(filters[i].toString()).toString();

        }
        return s;
    }

    public Object clone() {
        try {
            // super.clone first copies every field by reference. The lines below then replace the
            // strings, the ID bytes and the date with fresh copies wherever they are non-null.
            SubscriptionDetails result = (SubscriptionDetails)super.clone();
            if (subscriber != null)
                result.subscriber = new String(subscriber);
            if (eventName != null)
                result.eventName = new String(eventName);
            if (publisherID != null)
                result.publisherID = (byte[])publisherID.clone();
            if (publisherNickname != null)
                result.publisherNickname = new String(publisherNickname);
            if (publisherType != null)
                result.publisherType = new String(publisherType);
            if (environment != null)
                result.environment = new String(environment);
            if (subscriptionDate != null)
                result.subscriptionDate = (DateCorba)subscriptionDate.clone();
            if (actionAction != null)
                result.actionAction = new String(actionAction);
            if (actionData != null)
                result.actionData = new String(actionData);
            return result;
        }
        catch (CloneNotSupportedException e) {
            // The class implements Cloneable, so super.clone is not expected to throw; the checked
            // exception is turned into an Error instead of being declared.
            throw new Error(e.getMessage());
        }
    }
}
