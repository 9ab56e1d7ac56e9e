package com.lanvebex.enovia.configuration.modeler.migration;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.junit.Test;

/** The effectivity that the model migrations write for a set of model versions (ranges of the version tree). */
public class VersionTreeTest {

    /**
     * X has the successors Y and Z, Z has W; X, Y and W are chosen: X's range ends at Z, W has its own; a version
     * added after the first call (V under W) ends W's range.
     */
    @Test
    public void aChosenVersionUnderAnUnchosenOneKeepsItsOwnRange() throws Exception {
        VersionTree tree = new VersionTree("M");
        tree.AddModelVersion("X", null);
        tree.AddModelVersion("Y", "X");
        tree.AddModelVersion("Z", "X");
        tree.AddModelVersion("W", "Z");
        // X's range ends at its unchosen successor Z; W has no successor, so its range is open
        // ("-^").
        assertEquals("@EF_PR(PHY@EF:M[PHY@EF:X-*PHY@EF:Z, PHY@EF:W-^])", tree.getCFFEffectivity(List.of("X", "Y", "W")));

        // A successor added after a call is still taken into account: W's range now ends at V.
        tree.AddModelVersion("V", "W");
        assertEquals("@EF_PR(PHY@EF:M[PHY@EF:X-*PHY@EF:Z, PHY@EF:W-*PHY@EF:V])", tree.getCFFEffectivity(List.of("X", "Y", "W")));
    }
}
