package com.lanvebex.enovstreamutils;

import com.lanvebex.enovia.pubsub.catlet.object.ShellCommand;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>ShellCommand</code> (input and output).
 */
public final class ShellCommandStreamerLT implements ENOVIStreamable {
    private ShellCommand strmShellCommand = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public ShellCommandStreamerLT() {
    }

    /**
     * Constructor.
     */
    public ShellCommandStreamerLT(ShellCommand s) {
	// The reference is kept, not copied, so changes made before writeObject are written.
	strmShellCommand = s;
    }

    /**
     * Write the ShellCommand referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// When the object is null nothing is written, so the enclosing sequence must not contain null
	// elements.
	if ((strmShellCommand == null) || (cos == null)) {
	    // A null stream also returns quietly, without writing anything.
	    return;
	}
	// The field order must match readObject: name, value, parameters.
	cos.writeString(strmShellCommand.name);
	cos.writeString(strmShellCommand.value);
	// Three strings with no count or tag. A reader expecting another layout takes the wrong
	// fields.
	cos.writeString(strmShellCommand.parameters);
    }// writeObject

    /**
     * Read a ShellCommand. To create this object, use the constructor <code>ShellCommandStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	// Reset first, so a null stream gives null rather than a command read earlier.
	strmShellCommand = null;

	if (cis != null) {
	    strmShellCommand = new ShellCommand();
	    strmShellCommand.name = cis.readString();
	    strmShellCommand.value = cis.readString();
	    strmShellCommand.parameters = cis.readString();
	}
	return strmShellCommand;
    }// readObject

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	// Returned as a literal, so renaming the class does not change it.
	return "ShellCommandStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	// Null before any read, or when the streamer was built with null.
	return strmShellCommand;
    }
}
