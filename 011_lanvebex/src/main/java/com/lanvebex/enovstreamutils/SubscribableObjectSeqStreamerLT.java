package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamer for a sequence of <code>SubscribableObject</code> objects (input and output).
 */
public final class SubscribableObjectSeqStreamerLT implements ENOVIStreamable {
    private SubscribableObject[] strmSubscribableObjectSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscribableObjectSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public SubscribableObjectSeqStreamerLT(SubscribableObject[] s) {
	strmSubscribableObjectSeq = s;
    }

    /**
     * Write the SubscribableObject sequence referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// When the array or the stream is null nothing is written, not even a count. A reader that
	// expects a count will then be out of step with the stream.
	if ((strmSubscribableObjectSeq == null) || (cos == null)) {
	    return;
	}

	int len = strmSubscribableObjectSeq.length;
	// The format is the element count followed by each SubscribableObject, in array order.
	// readObject reads them back in the same order.
	cos.writeInt(len);

	for (int i = 0; i < len; i++) {
	    SubscribableObjectStreamerLT gsw = new SubscribableObjectStreamerLT(strmSubscribableObjectSeq[i]);

	    gsw.writeObject(cos);
            gsw = null;
	}
    }// writeObject

    /**
     * Read a SubscribableObject sequence. To create this object, use the constructor
     * <code>SubscribableObjectSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmSubscribableObjectSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null and reads nothing more. A count of zero gives an
	    // empty array, not null, so a reader can tell an empty sequence from a missing one.
	    if (len >= 0) {
		List<SubscribableObject> seq = new ArrayList<SubscribableObject>();

		for (int i = 0; i < len; i++) {
		    // A single element streamer is created for each element. The null passed in is
		    // replaced by what readObject reads.
		    SubscribableObjectStreamerLT esw = new SubscribableObjectStreamerLT((SubscribableObject) null);

		    seq.add((SubscribableObject) esw.readObject(cis));
		    esw = null;
		}
		strmSubscribableObjectSeq = seq.toArray(new SubscribableObject[seq.size()]);
	    }

	}

	return strmSubscribableObjectSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "SubscribableObjectSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscribableObjectSeq;
    }
}
