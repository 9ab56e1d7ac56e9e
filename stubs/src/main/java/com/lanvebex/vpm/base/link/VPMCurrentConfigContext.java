/* Stand-in for the client platform's configuration context of the current selection (the configuration an object
 * is seen in), handed to identity-card screens with the object. */
package com.lanvebex.vpm.base.link;

public class VPMCurrentConfigContext {
}
