package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.idl_interfaces.VPM_ProductTypes.XNode;
import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;
import com.lanvebex.vpm.infra.ENOVIStreamable;

/**
 * Streamer for the result of a query (input and output): the list of the <code>XNode</code> found,
 * as its count followed by each node in the layout of <code>CNodeStreamerLT</code>.
 */
public final class QueryResultLT implements ENOVIStreamable {
    private XNode[] strmListOfXNode = null;

    /**
     * Default Constructor, to read the result from the CATInputStream with <code>readObject</code>.
     */
    public QueryResultLT() {
    }

    public QueryResultLT(XNode[] listOfXNode) {
	strmListOfXNode = listOfXNode;
    }

    public void writeObject(CATOutputStream cos) {
	// Nothing is written, not even a count, when either is null.
	if ((strmListOfXNode == null) || (cos == null)) {
	    return;
	}
	// Unlike the nested lists of the other streamers, no -1 is ever written here.
	cos.writeInt(strmListOfXNode.length);
	for (int i = 0; i < strmListOfXNode.length; i++) {
	    // Each node uses CNodeStreamerLT's layout, so a change there changes this stream too.
	    CNodeStreamerLT.writeXNode(strmListOfXNode[i], cos);
	}
    }// writeObject

    public Object readObject(CATInputStream cis) {
	// The field is reset first so that a null stream returns null, not an earlier result.
	strmListOfXNode = null;

	if (cis != null) {
	    int len = cis.readInt();
	    // A negative count leaves the result null; zero gives an empty array.
	    if (len >= 0) {
		strmListOfXNode = new XNode[len];
		for (int i = 0; i < len; i++) {
		    // readXNode must consume exactly what writeXNode wrote, or every later node is
		    // misread.
		    strmListOfXNode[i] = CNodeStreamerLT.readXNode(cis);
		}
	    }
	}
	return strmListOfXNode;
    }// readObject

    /**
     * The nodes the query found, null before a result was read.
     */
    public XNode[] getListOfXNode() {
	return strmListOfXNode;
    }

    public String getType() {
	return "QueryResultLT";
    }

    public Object getObject() {
	return strmListOfXNode;
    }
}
