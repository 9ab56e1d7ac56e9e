/* Stand-in for the portal desktop's application controller. */
package com.lanvebex.catweb.portalDesktop.catlet;

public class ApplicationController {
}
