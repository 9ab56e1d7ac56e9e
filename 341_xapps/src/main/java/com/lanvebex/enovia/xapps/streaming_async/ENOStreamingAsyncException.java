/*
 * Wraps an ENOXException raised during asynchronous streaming and, when a context object is given,
 * aborts that context's active transaction while the exception is built.
 * getStreamingAsyncException returns the wrapped exception. Failures during the abort are only
 * printed and never thrown.
 */
package com.lanvebex.enovia.xapps.streaming_async;

import com.lanvebex.enovia.xapps.exception.ENOXException;
import com.lanvebex.enovia.xapps.services.context.ENOXContext;
import com.lanvebex.enovia.xapps.services.interfaces.ENOXCRSFactory;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXCRS;

import java.lang.reflect.InvocationTargetException;

public class ENOStreamingAsyncException extends Exception {
    private static final long serialVersionUID = 1L;
    private Exception _exception = null;

    public ENOStreamingAsyncException(Object ctx, ENOXException exception) {
        System.out.println("+++++++++++++++++++++++ QVT: " + exception.getMessage());
        this._exception = exception;
        // With a null ctx no context is built and no transaction is aborted.
        if (ctx != null) {
            try {
                IENOXCRS xcrs = ENOXCRSFactory.getXCRS();
                try {
                    // The context class comes from the XCRS service and must declare a constructor
                    // taking (Object, Integer), which is given ctx and -1.
                    ENOXContext xctx = (ENOXContext) xcrs.getXContextClass().getDeclaredConstructor(Object.class, Integer.class).newInstance(ctx, Integer.valueOf(-1));
                    if (xctx.isTransactionActive()) {
                        xctx.abortTransaction();
                    }
                } catch (InstantiationException | IllegalAccessException | IllegalArgumentException
                        | InvocationTargetException | NoSuchMethodException | SecurityException e) {
                    System.out.println("ENOXContext creation  failed.");
                }
            } catch (ENOXException e1) {
                System.out.println("Abort transaction failed.");
            }
        }
    }

    public Exception getStreamingAsyncException() {
        return this._exception;
    }
}
