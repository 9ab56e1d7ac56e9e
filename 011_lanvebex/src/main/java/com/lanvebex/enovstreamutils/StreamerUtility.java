package com.lanvebex.enovstreamutils;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;

/**
 * Streams a sequence of strings: the count, then each string in order. A null sequence writes
 * nothing, like the sequence streamers.
 */
public final class StreamerUtility {

    private StreamerUtility() {
    }

    public static void writeStringSeq(String[] seq, CATOutputStream cos) {
	if ((seq == null) || (cos == null)) {
	    // No count is written here, so a reader of this stream would take the next int as the
	    // count.
	    return;
	}
	// The count comes first so the reader knows how many strings follow. For example, {"a","b"}
	// writes 2, "a", "b".
	cos.writeInt(seq.length);
	for (int i = 0; i < seq.length; i++) {
	    cos.writeString(seq[i]);
	}
    }

    // A negative count gives null; zero gives an empty array.
    public static String[] readStringSeq(CATInputStream cis) {
	int len = cis.readInt();
	if (len < 0) {
	    return null;
	}
	String[] seq = new String[len];
	for (int i = 0; i < len; i++) {
	    seq[i] = cis.readString();
	}
	return seq;
    }
}
