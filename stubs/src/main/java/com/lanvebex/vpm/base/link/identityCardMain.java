/* Stand-in for the client platform's first form of the identity card (see IdentityCardMain2). */
package com.lanvebex.vpm.base.link;

public class identityCardMain extends IdentityCardMain2 {

    public identityCardMain(String application, String type) {
        super(application, type);
    }
}
