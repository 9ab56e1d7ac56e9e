package com.lanvebex.enovia.versioning.core.requests;

/**
 * The Class Status.
 */
public enum Status {

	/** The started. */
	STARTED,
  /** The succeeded. */
  SUCCEEDED,
  /** The error. */
  ERROR;
}
