/* Stand-in for the client platform's editor of groups of modifications (of a configuration). The stand-in has
 * no configuration server: the editor's content is an empty panel. */
package com.lanvebex.vpm.config.command.view;

public class CfgGroupModEditor {
}
