/*
 * Stores an operation kind, a source id and a reference id for generated versioning data; the
 * package-private constructor takes an add-version request but assigns none of these fields.
 */
package com.lanvebex.enovia.versioning.core.datagen;

import com.lanvebex.enovia.versioning.core.requests.AddVersionRequest;

import org.slf4j.ext.XLogger;
import org.slf4j.ext.XLoggerFactory;

public class ENOVersioningDataGen {

  protected static final XLogger _log = XLoggerFactory.getXLogger("ENOVersioning");

  private DataGenOp      operation   = null;
  private String         sourceId    = null;
  private String         referenceId = null;

  ENOVersioningDataGen(AddVersionRequest vr){

  }

}
