package com.lanvebex.enovstreamutils;

import com.lanvebex.enovobjects.CNode;
import com.lanvebex.vpm.base.util.VpmUtilities;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.Node;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.ProductAttribute;
import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for a <code>CNode</code> (input and output): its object (the
 * XNode with its nodes and their attributes, values as text), its kind, its
 * level, its state and its connector.
 */
public final class CNodeStreamerLT implements ENOVIStreamable {
    private CNode strmCNode = null;

    /**
     * Default Constructor. This constructor will be used to call the method <code>readObject</code>, so that an object is
     * created from the CATInputStream.
     */
    public CNodeStreamerLT() {
    }

    /**
     * Constructor.
     */
    public CNodeStreamerLT(CNode c) {
	strmCNode = c;
    }

    /**
     * Write the CNode referenced by this streamer.
     * 
     * @param cos
     *            The stream where to write the object
     */
    public void writeObject(CATOutputStream cos) {
	// Nothing is written for a null CNode, so the reader cannot tell that it was absent.
	if ((strmCNode == null) || (cos == null)) {
	    return;
	}
	// The field order must match readObject: object, kind, level, state, connector.
	writeXNode(strmCNode.VPMObject, cos);
	cos.writeString(strmCNode.Type);
	// The CNode level goes as a full int, unlike the node levels inside the XNode.
	cos.writeInt(strmCNode.level);
	cos.writeString(strmCNode.State);
	cos.writeString(strmCNode.Connector);
    }// writeObject

    /**
     * Read a CNode. To create this object, use the constructor <code>CNodeStreamerLT()</code>, then call this
     * method.
     * 
     * @param cis
     *            The stream to read
     * 
     * @return the object read from the stream.
     */
    public Object readObject(CATInputStream cis) {
	strmCNode = null;

	if (cis != null) {
	    // A CNode is always built when the stream is present.
	    strmCNode = new CNode();
	    strmCNode.VPMObject = readXNode(cis);
	    strmCNode.Type = cis.readString();
	    strmCNode.level = cis.readInt();
	    strmCNode.State = cis.readString();
	    strmCNode.Connector = cis.readString();
	}
	return strmCNode;
    }// readObject

    // An XNode is its name, its type and its node count (-1 for no nodes), then each node: UUID,
    // Ref, name, type, derived type, level, and its attribute count and attributes (name, value
    // as text).
    static void writeXNode(XNode xnode, CATOutputStream cos) {
	// VPMObject must not be null: its name comes first, and there is no marker for a missing
	// XNode.
	cos.writeString(xnode.Name);
	cos.writeString(xnode.Type);
	// Writing -1 for a missing array keeps null apart from an empty one; readXNode restores the
	// null.
	cos.writeInt(xnode.Nodes == null ? -1 : xnode.Nodes.length);
	for (int i = 0; xnode.Nodes != null && i < xnode.Nodes.length; i++) {
	    Node node = xnode.Nodes[i];
	    cos.writeBinary(node.UUID);
	    cos.writeBinary(node.Ref);
	    cos.writeString(node.Name);
	    cos.writeString(node.Type);
	    cos.writeString(node.DerivedType);
	    // Written as an int and read back cast to short.
	    cos.writeInt(node.Level);
	    cos.writeInt(node.AttributeList == null ? -1 : node.AttributeList.length);
	    for (int j = 0; node.AttributeList != null && j < node.AttributeList.length; j++) {
		cos.writeString(node.AttributeList[j].Name);
		// A null value is written as a null string and read back as null.
		cos.writeString(node.AttributeList[j].Value == null ? null
				: VpmUtilities.convertAnyToString(node.AttributeList[j].Value));
	    }
	}
    }

    /**
     * Reads exactly what writeXNode writes, in the same order; a change to one must be made to the
     * other.
     */
    static XNode readXNode(CATInputStream cis) {
	XNode xnode = new XNode();
	xnode.Name = cis.readString();
	xnode.Type = cis.readString();
	int count = cis.readInt();
	// A negative count leaves Nodes null.
	if (count >= 0) {
	    xnode.Nodes = new Node[count];
	    for (int i = 0; i < count; i++) {
		Node node = new Node();
		node.UUID = cis.readBinary();
		node.Ref = cis.readBinary();
		node.Name = cis.readString();
		node.Type = cis.readString();
		node.DerivedType = cis.readString();
		// The cast keeps the low 16 bits, so a level written from a short comes back unchanged.
		node.Level = (short) cis.readInt();
		int attributes = cis.readInt();
		// A negative count leaves AttributeList null, as it was on the write side.
		if (attributes >= 0) {
		    node.AttributeList = new ProductAttribute[attributes];
		    for (int j = 0; j < attributes; j++) {
			String name = cis.readString();
			String value = cis.readString();
			// The text goes back through convertStringToAny, the counterpart of the
			// convertAnyToString used in writeXNode.
			node.AttributeList[j] = new ProductAttribute(name,
				value == null ? null : VpmUtilities.convertStringToAny(value));
		    }
		}
		xnode.Nodes[i] = node;
	    }
	}
	return xnode;
    }

    /**
     * Returns the type of the streamer.
     * 
     * @return the type of the streamer.
     */
    public String getType() {
	return "CNodeStreamerLT";
    }

    /**
     * Returns the internal object.
     * 
     * @return the internal object.
     */
    public Object getObject() {
	return strmCNode;
    }
}
