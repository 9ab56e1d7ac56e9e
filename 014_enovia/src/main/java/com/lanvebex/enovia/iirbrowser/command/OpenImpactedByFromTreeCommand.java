package com.lanvebex.enovia.iirbrowser.command;

// this class is the same as OpenImpactsOnFromTreeCommand except that when
// we call the OpenIIRBrowserCommand constructor we tell the super-class
// that this command enable to create a II Relationship Browser
// that computes impacted by elements.

public class OpenImpactedByFromTreeCommand extends OpenImpactsOnFromTreeCommand {

    /**
     * The parent constructor sets impactsOn to true; resetting it afterwards makes start fire the
     * Impacted By event.
     */
    public OpenImpactedByFromTreeCommand() {
        super();
        super.impactsOn = false;
    }
}
