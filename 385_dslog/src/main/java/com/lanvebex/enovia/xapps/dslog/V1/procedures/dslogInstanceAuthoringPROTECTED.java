package com.lanvebex.enovia.xapps.dslog.V1.procedures;

/**
 * dslogInstanceAuthoring
 */
public class dslogInstanceAuthoringPROTECTED {
}
