package com.lanvebex.enovia.formulated_products.factory;

import com.lanvebex.enovia.formulated_products.interfaces.IFormulatedProductCommand;
import com.lanvebex.enovia.formulated_products.interfaces.IFromulatedProductQuery;

/**
 * The {@code FormulatedProducts} interface provides access to
 * command and query functionality related to Formulated Products.
 * It acts as a factory interface to retrieve implementations via reflection.
 */
public interface FormulatedProducts {

    /** Fully qualified class name for the command implementation. */
    String formulatedProductCommandImpl = "com.lanvebex.enovia.formulated_products.mdl.implementations.FormulatedProductCommand";

    /** Fully qualified class name for the query implementation. */
    String formulatedProductQueryImpl = "com.lanvebex.enovia.formulated_products.mdl.implementations.FormulatedProductQuery";

    /**
     * Returns an instance of {@link IFormulatedProductCommand}.
     * This method uses Java reflection to dynamically instantiate the command implementation.
     *
     * @return an instance of IFormulatedProductCommand.
     * @throws Exception if instantiation fails.
     */
    static IFormulatedProductCommand getCommandInstance() throws Exception {
        // The class is found by name at run time, so renaming or moving the implementation only
        // fails here, with ClassNotFoundException.
        return (IFormulatedProductCommand) Class.forName(formulatedProductCommandImpl)
                .getDeclaredConstructor()
                .newInstance();
    }

    /**
     * Returns an instance of {@link IFromulatedProductQuery}.
     * This method uses Java reflection to dynamically instantiate the query implementation.
     *
     * @return an instance of IFromulatedProductQuery.
     * @throws Exception if instantiation fails.
     */
    static IFromulatedProductQuery getQueryInstance() throws Exception {
        // Same lookup as the command side; a failure is rethrown as a checked Exception, not
        // wrapped.
        return (IFromulatedProductQuery) Class.forName(formulatedProductQueryImpl)
                .getDeclaredConstructor()
                .newInstance();
    }
}
