/*
 * Declares a runtime method annotation that marks a corpus procedure, with an operation defaulting
 * to CONFIG and a free-form sub-operation. CorpusOperation has two constants that carry no
 * per-constant data. It reports the CORPUS resource kind and reads the operation and sub-operation
 * back from the annotation. Unlike the content and extension enums, it does not override the
 * root-type, content-type or ID readers.
 */
package com.lanvebex.enovia.xapps.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/***
 * Marks a method as a corpus procedure.
 */
@Target(value = {ElementType.METHOD})
@Retention(value = RetentionPolicy.RUNTIME)
public @interface corpus {
    // The default is CONFIG, which getResourceOperation still reports by name.
    CorpusOperation operation() default CorpusOperation.CONFIG;
    String subOperation() default  "";

    /**
     * The allowed operations on corpus
     */
    public enum CorpusOperation implements  IENOXProcedureOperation {
        CONFIG,
        CHECKINTICKET;

        /**
         * Corpus operations carry no authorize option, so this returns null for both constants.
         */
        @Override
        public ENORegistryConstants.AuthorizeOption getAuthorizeOption() {
            return null;
        }

        @Override
        public String getProcedureOperation() {
            return this.toString();
        }

        @Override
        public ENOXCommonConstants.ResourceKind getResourceKind() {
            return ENOXCommonConstants.ResourceKind.CORPUS;
        }

        @Override
        public Class<? extends Annotation> getProcedureAnnotationClass() {
            return corpus.class;
        }

        /**
         * Unlike content and extension, the default operation is not blanked. An annotation with
         * no operation set gives "CONFIG".
         */
        @Override
        public String getResourceOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof corpus) {
                result = ((corpus) annotation).operation().toString();
            }
            return result;
        }

        /**
         * Returns "" when the annotation is not a corpus or leaves subOperation at its default.
         */
        @Override
        public String getResourceSubOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof corpus) {
                result = ((corpus) annotation).subOperation();
            }
            return result;
        }
    }
}
