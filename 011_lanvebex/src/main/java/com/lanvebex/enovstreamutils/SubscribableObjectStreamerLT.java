package com.lanvebex.enovstreamutils;

import com.lanvebex.catweb.base.util.Trace;
import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.enovia.pubsub.catlet.object.SubscribableObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>SubscribableObject</code> (input and output).
 */
public final class SubscribableObjectStreamerLT implements ENOVIStreamable {
    private SubscribableObject strmSubscribableObject = null;
    private static Trace StreamerTrace = Trace.getInstance("Streamers");

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public SubscribableObjectStreamerLT() {
    }

    /**
     * Constructor.
     */
    public SubscribableObjectStreamerLT(SubscribableObject s) {
	strmSubscribableObject = s;
    }

    /**
     * Write the SubscribableObject referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written. A sequence that holds a null element therefore
	// writes no bytes for that element, and its reader will misread what follows.
	if ((strmSubscribableObject == null) || (cos == null)) {
	    return;
	}

	// The field order here (name, type, statuses, shell commands) must match readObject exactly,
	// because the stream carries no field tags.
	cos.writeString(strmSubscribableObject.name);
	cos.writeString(strmSubscribableObject.type);
	// A null shellCommands array writes nothing at all, not even a count, so a reader that expects
	// a count falls out of step.
	StreamerUtility.writeStringSeq(strmSubscribableObject.statuses, cos);

	ShellCommandSeqStreamerLT gsw = new ShellCommandSeqStreamerLT(strmSubscribableObject.shellCommands);
	gsw.writeObject(cos);
        gsw = null;
    }// writeObject

    /**
     * Read a SubscribableObject. To create this object, use the constructor
     * <code>SubscribableObjectStreamerLT()</code>, then call this method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmSubscribableObject = null;

	if (cis != null) {
	    // Each read builds a new SubscribableObject and never reuses an earlier one.
	    strmSubscribableObject = new SubscribableObject();

	    strmSubscribableObject.name = cis.readString();
	    strmSubscribableObject.type = cis.readString();
	    strmSubscribableObject.statuses = StreamerUtility.readStringSeq(cis);

	    // The array passed to this constructor is not used, because readObject clears it and then
	    // reads a new one.
	    ShellCommandSeqStreamerLT esw = new ShellCommandSeqStreamerLT(strmSubscribableObject.shellCommands);

	    strmSubscribableObject.shellCommands = (ShellCommand[]) esw.readObject(cis);
            esw = null;
	}

	return strmSubscribableObject;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "SubscribableObjectStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmSubscribableObject;
    }
}
