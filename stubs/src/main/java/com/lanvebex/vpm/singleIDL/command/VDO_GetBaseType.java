/* Stand-in for the VPM server command that answers the base type of a type. */
package com.lanvebex.vpm.singleIDL.command;

public class VDO_GetBaseType {
}
