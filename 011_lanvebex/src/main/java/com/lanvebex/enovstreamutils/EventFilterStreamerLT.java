package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>EventFilter</code> (input and output).
 */
public final class EventFilterStreamerLT implements ENOVIStreamable {
    private EventFilter strmEventFilter = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public EventFilterStreamerLT() {
    }

    /**
     * Constructor.
     */
    public EventFilterStreamerLT(EventFilter s) {
	// The reference is kept, not copied, so changes made before writeObject are written.
	strmEventFilter = s;
    }

    /**
     * Write the EventFilter referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmEventFilter == null) || (cos == null)) {
	    // A null stream also returns quietly, without writing anything.
	    return;
	}
	// The field order must match readObject: category, name, then the value as its string.
	cos.writeString(strmEventFilter.category);
	cos.writeString(strmEventFilter.name);
	// The Any goes out as a string and comes back through convertStringToAny. Only what survives
	// that string round trip is kept.
	cos.writeString(VpmUtilities.convertAnyToString(strmEventFilter.value));
    }// writeObject

    /**
     * Read a EventFilter. To create this object, use the constructor <code>EventFilterStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Reset first, so a null stream gives null rather than a filter read earlier.
	strmEventFilter = null;

	if (cis != null) {
	    strmEventFilter = new EventFilter();
	    strmEventFilter.category = cis.readString();
	    strmEventFilter.name = cis.readString();
	    // The filter read back holds a new Any, built from the string, not the Any that was
	    // written.
	    strmEventFilter.value = VpmUtilities.convertStringToAny(cis.readString());
	}
	return strmEventFilter;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	// Returned as a literal, so renaming the class does not change it.
	return "EventFilterStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	// Null before any read, or when the streamer was built with null.
	return strmEventFilter;
    }
}
