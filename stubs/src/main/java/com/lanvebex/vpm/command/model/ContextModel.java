/* Stand-in for the client platform's model of the user's context (project, role, configuration) on the VPM
 * server. */
package com.lanvebex.vpm.command.model;

public class ContextModel {
}
