/* Stand-in for the client platform's answer of an attribute model's user exit (check, close, last process). */
package com.lanvebex.vpm.command.model.object;

public class userExit {
}
