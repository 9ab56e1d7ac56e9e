package com.lanvebex.enovstreamutils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import com.lanvebex.vpm.infra.CATInputStream;
import com.lanvebex.vpm.infra.CATOutputStream;

/** The streamer of a CNode sequence, written to a server command stream and read back. */
public class CNodeSeqStreamerLTTest {

    @Test
    public void aNullSequenceReadsBackAsNullAndTheNextFieldStaysInPlace() {
        CATOutputStream out = new CATOutputStream();
        // A null sequence must use exactly the bytes it writes, or the string after it reads from
        // the wrong place.
        new CNodeSeqStreamerLT(null).writeObject(out);
        new StringStreamerLT("next").writeObject(out);

        CATInputStream in = new CATInputStream(out.toByteArray());
        assertNull(new CNodeSeqStreamerLT().readObject(in));
        assertEquals("next", new StringStreamerLT().readObject(in));
    }
}
