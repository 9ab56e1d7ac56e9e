package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.Subscriber;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamer for a sequence of <code>Subscriber</code> objects (input and output).
 */
public final class SubscriberSeqStreamerLT implements ENOVIStreamable {
    private Subscriber[] strmSubscriberSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscriberSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public SubscriberSeqStreamerLT(Subscriber[] s) {
	strmSubscriberSeq = s;
    }

    /**
     * Write the Subscriber sequence referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// When the array or the stream is null nothing is written, not even a count. A reader that
	// expects a count will then be out of step with the stream.
	if ((strmSubscriberSeq == null) || (cos == null)) {
	    return;
	}

	int len = strmSubscriberSeq.length;
	// The format is the element count followed by each Subscriber, in array order. readObject
	// reads them back in the same order.
	cos.writeInt(len);

	for (int i = 0; i < len; i++) {
	    SubscriberStreamerLT gsw = new SubscriberStreamerLT(strmSubscriberSeq[i]);

	    gsw.writeObject(cos);
            gsw = null;
	}
    }// writeObject

    /**
     * Read a Subscriber sequence. To create this object, use the constructor
     * <code>SubscriberSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmSubscriberSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null and reads nothing more. A count of zero gives an
	    // empty array, not null.
	    if (len >= 0) {
		List<Subscriber> seq = new ArrayList<Subscriber>();

		for (int i = 0; i < len; i++) {
		    // A single element streamer is created for each element. The null passed in is
		    // replaced by what readObject reads.
		    SubscriberStreamerLT esw = new SubscriberStreamerLT((Subscriber) null);

		    seq.add((Subscriber) esw.readObject(cis));
		    esw = null;
		}
		strmSubscriberSeq = seq.toArray(new Subscriber[seq.size()]);
	    }

	}

	return strmSubscriberSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "SubscriberSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscriberSeq;
    }
}
