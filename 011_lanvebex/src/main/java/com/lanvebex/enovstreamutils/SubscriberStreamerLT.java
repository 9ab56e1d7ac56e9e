package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>Subscriber</code> (input and output).
 */
public final class SubscriberStreamerLT implements ENOVIStreamable {
    /**
     * Null until the second constructor or readObject sets it; getObject returns it as it stands.
     */
    private Subscriber strmSubscriber = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscriberStreamerLT() {
    }

    /**
     * Constructor.
     */
    public SubscriberStreamerLT(Subscriber s) {
	strmSubscriber = s;
    }

    /**
     * Write the Subscriber referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmSubscriber == null) || (cos == null)) {
	    return;
	}
	// The field order must match readObject: name, type, active.
	cos.writeString(strmSubscriber.name);
	cos.writeInt(strmSubscriber.type);
	cos.writeInt(strmSubscriber.active);
    }// writeObject

    /**
     * Read a Subscriber. To create this object, use the constructor <code>SubscriberStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Cleared first, so a null stream returns null and not the Subscriber of an earlier read.
	strmSubscriber = null;

	if (cis != null) {
	    strmSubscriber = new Subscriber();
	    // Reads name, then type, then active, the order writeObject writes them; the two methods
	    // change together or the stream is misread.
	    strmSubscriber.name = cis.readString();
	    strmSubscriber.type = cis.readInt();
	    strmSubscriber.active = cis.readInt();
	}
	return strmSubscriber;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	// A fixed literal, not taken from the class, so renaming the class leaves the type unchanged.
	return "SubscriberStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscriber;
    }
}
