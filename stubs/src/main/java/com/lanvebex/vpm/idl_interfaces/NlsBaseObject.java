/* Stand-in for the VPM server interface's object with translated names (project, product type, name). */
package com.lanvebex.vpm.idl_interfaces;

public class NlsBaseObject {
}
