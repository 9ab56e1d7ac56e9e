/* Stand-in for the PLM platform's business-logic parameters handed to the authoring services (the rules run on an operation): the stand-in runs no business logic. */
package com.lanvebex.platform.model.itf.kwe;

public interface IBLParameters {
}
