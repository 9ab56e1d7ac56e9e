package com.lanvebex.basicServicesClasses.masks;

/** One element of a mask's content. */
public class MaskElementBase {
}
