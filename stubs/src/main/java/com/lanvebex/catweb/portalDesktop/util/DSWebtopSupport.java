/* Stand-in for the portal desktop's web page support (opens a page in the desktop's browser): the stand-in desktop
 * hands the address to the client framework (CommonSupport.showURL). */
package com.lanvebex.catweb.portalDesktop.util;

import com.lanvebex.catweb.base.util.CommonSupport;

public class DSWebtopSupport {

    public void showURL(String url) {
        CommonSupport.showURL(url);
    }
}
