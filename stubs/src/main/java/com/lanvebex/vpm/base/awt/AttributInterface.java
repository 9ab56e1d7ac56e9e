/* Stand-in for the client platform's interface of an attribute field of an identity card. */
package com.lanvebex.vpm.base.awt;

public interface AttributInterface {
}
