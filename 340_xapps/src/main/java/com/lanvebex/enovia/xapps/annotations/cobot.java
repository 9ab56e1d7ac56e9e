/*
 * Declares a runtime method annotation for a cobot invocation, plus ENOXCobotOperation, which
 * reads that annotation back through the IENOXProcedureOperation methods. Each reader first checks
 * that the annotation is a cobot; for any other annotation it returns an empty string or an empty
 * array. A non-empty extensionType replaces the declared root and content types with the
 * "ANY_AUTHORIZED_TYPES" marker. hasRootID and hasContentID are derived from getRootType and
 * getContentType, so the same rule drives all four. The instance keeps the name it was built with,
 * but getResourceOperation reads the annotation's own operation element.
 */
package com.lanvebex.enovia.xapps.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;
import com.lanvebex.enovia.xapps.xtools.ENOXMiscTools;

import java.lang.annotation.Annotation;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Defines a cobot invocation.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface cobot {
    String operation();

    // With an empty extensionType, leaving rootType at its empty default makes hasRootID false.
    String rootType() default "";

    // With an empty extensionType, the empty default array makes hasContentID false.
    String[] contentType() default {};

    // When set, this overrides both rootType and contentType in ENOXCobotOperation.
    String extensionType() default "";

    String[] authorizeOptions() default {};


    /**
     * A cobot operation identified by its name.
     */
    class ENOXCobotOperation implements IENOXProcedureOperation {
        /**
         * Overwritten by the constructor and returned unchanged by getProcedureOperation.
         */
        String _operationName = "";

        public ENOXCobotOperation(String operationName) {
            this._operationName = operationName;
        }
        /**
         * Returns null because a cobot operation carries no authorize option, unlike the content
         * and extension enum constants, which each fix one.
         */
        @Override
        public ENORegistryConstants.AuthorizeOption getAuthorizeOption() {
            return null;
        }

        @Override
        public String getProcedureOperation() {
            return _operationName;
        }

        @Override
        public ENOXCommonConstants.ResourceKind getResourceKind() {
            return ENOXCommonConstants.ResourceKind.COBOT;
        }

        @Override
        public Class<? extends Annotation> getProcedureAnnotationClass() {
            return cobot.class;
        }

        /**
         * Example: extensionType "X" gives "ANY_AUTHORIZED_TYPES" whatever rootType says, while
         * extensionType "" with rootType "A" gives "A".
         */
        @Override
        public String getRootType(Annotation annotation) {
            String result = "";
            if (annotation instanceof  cobot) {
                if (ENOXMiscTools.isNullOrEmpty(getExtensionType(annotation)))
                     result = ((cobot) annotation).rootType().toString();
                else
                    result = "ANY_AUTHORIZED_TYPES";
            }
            return result;
        }

        /**
         * True whenever getRootType is non-empty, which includes every case where the extension
         * type is set.
         */
        @Override
        public boolean hasRootID(Annotation annotation) {
            return ! ENOXMiscTools.isNullOrEmpty(getRootType(annotation));
        }

        /**
         * Mirrors getRootType: a set extension type yields the single-element marker array, and
         * otherwise the declared contentType array is returned as is.
         */
        @Override
        public String[] getContentType(Annotation annotation) {
            String[] types = new String[0];
            if (annotation instanceof  cobot) {
                if (ENOXMiscTools.isNullOrEmpty(getExtensionType(annotation)))
                    types = ((cobot) annotation).contentType();
                else
                    types = new String[] {"ANY_AUTHORIZED_TYPES"};
            }
            return types;
        }

        /**
         * Example: with no extension type, contentType {} gives false and {"A"} gives true, and a
         * set extension type always gives true through the marker array.
         */
        @Override
        public boolean hasContentID(Annotation annotation) {
            String[] contentType = getContentType(annotation);
            return contentType != null && contentType.length >= 1;
        }

        @Override
        public String getExtensionType(Annotation annotation) {
            String  result = "";
            if (annotation instanceof  cobot) {
                result = ((cobot) annotation).extensionType().toString();
            }
            return result;
        }

        /**
         * Every cobot operation reports an invoke.
         */
        @Override
        public boolean hasInvoke(Annotation annotation) {
            return true;
        }

        /**
         * Reads the annotation's operation element, not _operationName, so the two can differ.
         */
        @Override
        public String getResourceOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof cobot) {
                result = ((cobot) annotation).operation();
            }
            return result;
        }
    }

}
