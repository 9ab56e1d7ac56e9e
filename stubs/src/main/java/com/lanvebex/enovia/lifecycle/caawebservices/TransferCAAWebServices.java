/*
 * Stand-in for the PLM platform's lifecycle REST web service TransferCAAWebServices: the platform's own service
 * cannot be had here; applications only list its class among their services, so it has no members.
 */
package com.lanvebex.enovia.lifecycle.caawebservices;

public class TransferCAAWebServices {
}
