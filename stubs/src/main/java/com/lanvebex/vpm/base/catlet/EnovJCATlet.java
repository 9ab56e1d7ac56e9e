/* Stand-in for the desktop client's catlet base: a JCATlet that builds its own models and views when told to (false: the subclass builds them); the stand-in builds none itself. */
package com.lanvebex.vpm.base.catlet;

public class EnovJCATlet extends com.lanvebex.catweb.base.catlet.JCATlet {

    public EnovJCATlet(boolean flag) {
    }

    public EnovJCATlet() {
    }
}
