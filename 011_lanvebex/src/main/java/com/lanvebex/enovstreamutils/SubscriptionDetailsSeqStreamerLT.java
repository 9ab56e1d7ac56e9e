package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.SubscriptionDetails;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamer for a sequence of <code>SubscriptionDetails</code> objects (input and output).
 */
public final class SubscriptionDetailsSeqStreamerLT implements ENOVIStreamable {
    private SubscriptionDetails[] strmSubscriptionDetailsSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscriptionDetailsSeqStreamerLT() {

    }

    /**
     * Constructor.
     */
    public SubscriptionDetailsSeqStreamerLT(SubscriptionDetails[] s) {
	strmSubscriptionDetailsSeq = s;
    }

    /**
     * Write the SubscriptionDetails sequence referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// When the array or the stream is null nothing is written, not even a count. A reader that
	// expects a count will then be out of step with the stream.
	if ((strmSubscriptionDetailsSeq == null) || (cos == null)) {
	    return;
	}

	int len = strmSubscriptionDetailsSeq.length;
	// The format is the element count followed by each SubscriptionDetails, in array order.
	// readObject reads them back in the same order.
	cos.writeInt(len);

	for (int i = 0; i < len; i++) {
	    SubscriptionDetailsStreamerLT gsw = new SubscriptionDetailsStreamerLT(strmSubscriptionDetailsSeq[i]);

	    gsw.writeObject(cos);
            gsw = null;
	}
    }// writeObject

    /**
     * Read a SubscriptionDetails sequence. To create this object, use the constructor
     * <code>SubscriptionDetailsSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmSubscriptionDetailsSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null and reads nothing more. A count of zero gives an
	    // empty array, not null.
	    if (len >= 0) {
		List<SubscriptionDetails> seq = new ArrayList<SubscriptionDetails>();

		for (int i = 0; i < len; i++) {
		    // A single element streamer is created for each element. The null passed in is
		    // replaced by what readObject reads.
		    SubscriptionDetailsStreamerLT esw = new SubscriptionDetailsStreamerLT((SubscriptionDetails) null);

		    seq.add((SubscriptionDetails) esw.readObject(cis));
		    esw = null;
		}
		strmSubscriptionDetailsSeq = seq.toArray(new SubscriptionDetails[seq.size()]);
	    }

	}

	return strmSubscriptionDetailsSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "SubscriptionDetailsSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscriptionDetailsSeq;
    }
}
