package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.EventFilter;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamer for a sequence of <code>EventFilter</code> objects (input and output).
 */
public final class EventFilterSeqStreamerLT implements ENOVIStreamable {
    private EventFilter[] strmEventFilterSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public EventFilterSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public EventFilterSeqStreamerLT(EventFilter[] s) {
	strmEventFilterSeq = s;
    }

    /**
     * Write the EventFilter sequence referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// When the array or the stream is null nothing is written, not even a count. A reader that
	// expects a count will then be out of step with the stream.
	if ((strmEventFilterSeq == null) || (cos == null)) {
	    return;
	}

	int len = strmEventFilterSeq.length;
	// The format is the element count followed by each EventFilter, in array order. readObject
	// reads them back in the same order.
	cos.writeInt(len);

	for (int i = 0; i < len; i++) {
	    EventFilterStreamerLT gsw = new EventFilterStreamerLT(strmEventFilterSeq[i]);

	    gsw.writeObject(cos);
            gsw = null;
	}
    }// writeObject

    /**
     * Read an EventFilter sequence. To create this object, use the constructor
     * <code>EventFilterSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmEventFilterSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null and reads nothing more. A count of zero gives an
	    // empty array, not null.
	    if (len >= 0) {
		List<EventFilter> seq = new ArrayList<EventFilter>();

		for (int i = 0; i < len; i++) {
		    // A single element streamer is created for each element. The null passed in is
		    // replaced by what readObject reads.
		    EventFilterStreamerLT esw = new EventFilterStreamerLT((EventFilter) null);

		    seq.add((EventFilter) esw.readObject(cis));
		    esw = null;
		}
		strmEventFilterSeq = seq.toArray(new EventFilter[seq.size()]);
	    }

	}

	return strmEventFilterSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "EventFilterSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmEventFilterSeq;
    }
}
