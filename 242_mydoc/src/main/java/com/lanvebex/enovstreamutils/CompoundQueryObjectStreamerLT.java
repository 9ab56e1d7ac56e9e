package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.CompoundQueryObject;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>CompoundQueryObject</code> (input and output): its modeler, name, alias and
 * environment, then the count of its simple objects and each of their names.
 */
public final class CompoundQueryObjectStreamerLT implements ENOVIStreamable {
    /**
     * This is null until it is set by the constructor or by readObject.
     */
    private CompoundQueryObject strmCompoundQueryObject = null;

    /**
     * Default Constructor, to read the object from the CATInputStream with <code>readObject</code>.
     */
    public CompoundQueryObjectStreamerLT() {
    }

    public CompoundQueryObjectStreamerLT(CompoundQueryObject c) {
	strmCompoundQueryObject = c;
    }

    public void writeObject(CATOutputStream cos) {
	// Nothing at all is written, not even a count, when either is null.
	if ((strmCompoundQueryObject == null) || (cos == null)) {
	    return;
	}
	// The field order must match readObject.
	cos.writeString(strmCompoundQueryObject.NameOfModeler);
	cos.writeString(strmCompoundQueryObject.name);
	cos.writeString(strmCompoundQueryObject.alias);
	cos.writeString(strmCompoundQueryObject.Environment);
	String[] simpleObjects = strmCompoundQueryObject.simpleObjects;
	// -1 stands for no list at all, so that a null list reads back as null.
	cos.writeInt(simpleObjects == null ? -1 : simpleObjects.length);
	// The null test keeps the loop from running when the -1 marker was written.
	for (int i = 0; simpleObjects != null && i < simpleObjects.length; i++) {
	    cos.writeString(simpleObjects[i]);
	}
    }// writeObject

    public Object readObject(CATInputStream cis) {
	// The field is reset first so that a null stream returns null, not an earlier object.
	strmCompoundQueryObject = null;

	if (cis != null) {
	    strmCompoundQueryObject = new CompoundQueryObject();
	    strmCompoundQueryObject.NameOfModeler = cis.readString();
	    strmCompoundQueryObject.name = cis.readString();
	    strmCompoundQueryObject.alias = cis.readString();
	    strmCompoundQueryObject.Environment = cis.readString();
	    // A negative count leaves simpleObjects unassigned. Zero gives an empty array.
	    int len = cis.readInt();
	    if (len >= 0) {
		strmCompoundQueryObject.simpleObjects = new String[len];
		for (int i = 0; i < len; i++) {
		    strmCompoundQueryObject.simpleObjects[i] = cis.readString();
		}
	    }
	}
	return strmCompoundQueryObject;
    }// readObject

    public String getType() {
	return "CompoundQueryObjectStreamerLT";
    }

    public Object getObject() {
	return strmCompoundQueryObject;
    }
}
