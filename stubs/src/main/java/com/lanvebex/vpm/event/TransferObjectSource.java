/* Stand-in for the desktop client's source of transfer-object events (a catlet that hands objects on). */
package com.lanvebex.vpm.event;

public interface TransferObjectSource {
}
