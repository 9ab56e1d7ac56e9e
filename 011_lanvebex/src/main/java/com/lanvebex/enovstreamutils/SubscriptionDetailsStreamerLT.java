package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.vpm.idl_interfaces.VPM_OrbixTypes.DateCorba;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>SubscriptionDetails</code> (input and output).
 */
public final class SubscriptionDetailsStreamerLT implements ENOVIStreamable {
    private SubscriptionDetails strmSubscriptionDetails = null;
    private static Trace StreamerTrace = Trace.getInstance("Streamers");

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscriptionDetailsStreamerLT() {
    }

    /**
     * Constructor.
     */
    public SubscriptionDetailsStreamerLT(SubscriptionDetails s) {
	strmSubscriptionDetails = s;
    }

    /**
     * Write the SubscriptionDetails referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmSubscriptionDetails == null) || (cos == null)) {
	    return;
	}

	// The field order must match readObject exactly: six identity fields, the date, three ints,
	// two action strings, then the filters. The stream carries no field tags.
	cos.writeString(strmSubscriptionDetails.subscriber);
	cos.writeString(strmSubscriptionDetails.eventName);
	cos.writeBinary(strmSubscriptionDetails.publisherID);
	cos.writeString(strmSubscriptionDetails.publisherNickname);
	cos.writeString(strmSubscriptionDetails.publisherType);
	cos.writeString(strmSubscriptionDetails.environment);

	// The date is written by its own streamer, placed between environment and subscriptionType.
	DateCorbaStreamerLT gsw = new DateCorbaStreamerLT(strmSubscriptionDetails.subscriptionDate);
	gsw.writeObject(cos);
        gsw = null;

	cos.writeInt(strmSubscriptionDetails.subscriptionType);
	cos.writeInt(strmSubscriptionDetails.subscriberType);
	// actionType is written as a full int. readObject casts it back to short, so only values in
	// the short range come back unchanged.
	cos.writeInt(strmSubscriptionDetails.actionType);
	cos.writeString(strmSubscriptionDetails.actionAction);
	cos.writeString(strmSubscriptionDetails.actionData);

	// A null filters array writes nothing at all, not even a count, so a reader that expects a
	// count falls out of step.
	EventFilterSeqStreamerLT esw = new EventFilterSeqStreamerLT(strmSubscriptionDetails.filters);
	esw.writeObject(cos);
        esw = null;
    }// writeObject

    /**
     * Read a SubscriptionDetails. To create this object, use the constructor
     * <code>SubscriptionDetailsStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmSubscriptionDetails = null;

	if (cis != null) {
	    strmSubscriptionDetails = new SubscriptionDetails();

	    strmSubscriptionDetails.subscriber = cis.readString();
	    strmSubscriptionDetails.eventName = cis.readString();
	    strmSubscriptionDetails.publisherID = cis.readBinary();
	    strmSubscriptionDetails.publisherNickname = cis.readString();
	    strmSubscriptionDetails.publisherType = cis.readString();
	    strmSubscriptionDetails.environment = cis.readString();

	    // The date held by this new object is passed to the streamer, and the field is then
	    // replaced by what the streamer reads.
	    DateCorbaStreamerLT dsw = new DateCorbaStreamerLT(strmSubscriptionDetails.subscriptionDate);
	    strmSubscriptionDetails.subscriptionDate = (DateCorba) dsw.readObject(cis);
            dsw = null;

	    strmSubscriptionDetails.subscriptionType = cis.readInt();
	    strmSubscriptionDetails.subscriberType = cis.readInt();
	    // The cast keeps only the low 16 bits, so 65537 is read back as 1.
	    strmSubscriptionDetails.actionType = (short) cis.readInt();
	    strmSubscriptionDetails.actionAction = cis.readString();
	    strmSubscriptionDetails.actionData = cis.readString();

	    // The filters array passed to this constructor is not used, because readObject clears it
	    // and then reads a new one.
	    EventFilterSeqStreamerLT esw = new EventFilterSeqStreamerLT(strmSubscriptionDetails.filters);
	    strmSubscriptionDetails.filters = (EventFilter[]) esw.readObject(cis);
            esw = null;
	}

	return strmSubscriptionDetails;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "SubscriptionDetailsStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscriptionDetails;
    }
}
