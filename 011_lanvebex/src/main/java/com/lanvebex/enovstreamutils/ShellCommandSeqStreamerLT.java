package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

import java.util.ArrayList;
import java.util.List;

/**
 * Streamer for a sequence of <code>ShellCommand</code> objects (input and output).
 */
public final class ShellCommandSeqStreamerLT implements ENOVIStreamable {
    private ShellCommand[] strmShellCommandSeq = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public ShellCommandSeqStreamerLT() {
    }

    /**
     * Constructor.
     */
    public ShellCommandSeqStreamerLT(ShellCommand[] s) {
	strmShellCommandSeq = s;
    }

    /**
     * Write the ShellCommand sequence referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the sequence
     */
    public void writeObject(CATOutputStream cos) {
	// When the array or the stream is null nothing is written, not even a count. A reader that
	// expects a count will then be out of step with the stream.
	if ((strmShellCommandSeq == null) || (cos == null)) {
	    return;
	}

	int len = strmShellCommandSeq.length;
	// The format is the element count followed by each ShellCommand, in array order. readObject
	// reads them back in the same order.
	cos.writeInt(len);

	for (int i = 0; i < len; i++) {
	    ShellCommandStreamerLT gsw = new ShellCommandStreamerLT(strmShellCommandSeq[i]);

	    gsw.writeObject(cos);
            gsw = null;
	}
    }// writeObject

    /**
     * Read a ShellCommand sequence. To create this object, use the constructor
     * <code>ShellCommandSeqStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the sequence read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmShellCommandSeq = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null and reads nothing more. A count of zero gives an
	    // empty array, not null.
	    if (len >= 0) {
		List<ShellCommand> seq = new ArrayList<ShellCommand>();

		for (int i = 0; i < len; i++) {
		    // A single element streamer is created for each element. The null passed in is
		    // replaced by what readObject reads.
		    ShellCommandStreamerLT esw = new ShellCommandStreamerLT((ShellCommand) null);

		    seq.add((ShellCommand) esw.readObject(cis));
		    esw = null;
		}
		strmShellCommandSeq = seq.toArray(new ShellCommand[seq.size()]);
	    }

	}

	return strmShellCommandSeq;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "ShellCommandSeqStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmShellCommandSeq;
    }
}
