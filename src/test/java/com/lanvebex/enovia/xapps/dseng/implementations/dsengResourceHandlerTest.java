package com.lanvebex.enovia.xapps.dseng.implementations;

import static org.junit.Assert.assertEquals;

import org.junit.Test;


/**
 * A corpus's settings: a key of the corpus's file, with its %1 filled; a key that neither the corpus nor the common
 * CRS file holds is empty (the search stops at the abstract base).
 */
public class dsengResourceHandlerTest {

    @Test
    public void aKeyIsSearchedInTheCorpusThenInTheCommonFiles() throws Exception {
        dsengResourceHandler dseng = new dsengResourceHandler();

        // The second argument fills the key's %1, so "1" gives the V1 implementation class named
        // in the expected value.
        assertEquals("com.lanvebex.enovia.xapps.dseng.V1.implementations.dsengAuthoringImpl", dseng.getConfiguration("AuthoringFactory", "1"));
        // A key found in no file comes back as the empty string, not null or an exception.
        assertEquals("", dseng.getConfiguration("h24.NoSuchKey"));
    }
}
