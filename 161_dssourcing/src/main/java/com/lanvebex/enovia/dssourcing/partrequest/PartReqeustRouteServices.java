/*
 * Declares an empty class in the part request package, without members.
 */
package com.lanvebex.enovia.dssourcing.partrequest;

public class PartReqeustRouteServices {
}
