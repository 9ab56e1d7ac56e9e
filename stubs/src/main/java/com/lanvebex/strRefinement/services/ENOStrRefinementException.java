/* Stand-in for the PLM platform's structure refinement services: the error they raise. */
package com.lanvebex.strRefinement.services;

public class ENOStrRefinementException extends Exception {

    public ENOStrRefinementException(String message) {
        super(message);
    }
}
