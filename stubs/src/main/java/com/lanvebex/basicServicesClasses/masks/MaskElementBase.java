/* Stand-in for the PLM platform's mask model: one element of a mask's content. */
package com.lanvebex.basicServicesClasses.masks;

public class MaskElementBase {
}
