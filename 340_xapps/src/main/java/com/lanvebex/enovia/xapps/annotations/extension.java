/*
 * Declares a runtime method annotation for an extension invocation, made up of an extension type,
 * operation, sub-operation and the kind of meta type it applies to. ExtensionOperation reads these
 * back for the IENOXProcedureOperation contract. Root and content types are always the
 * "ANY_AUTHORIZED_TYPES" marker. Whether root and content IDs are expected depends on the
 * PathParamKind fixed on each constant. Annotation readers fall back to an empty string, or to the
 * extension kind, when the annotation is not an extension.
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

/**
 * Defines an extension invocation.
 */
@Target({ ElementType.METHOD })
@Retention(RetentionPolicy.RUNTIME)
public @interface extension {
    // Required; getExtensionType returns it unchanged.
    String extensionType();
    // The CREATE default makes getResourceOperation return an empty string.
    ExtensionOperation operation() default ExtensionOperation.CREATE;
    String subOperation() default  "";
    // Read by getExtensionAppliesTo, which falls back to the same extension kind for any other
    // annotation.
    ENOXCommonConstants.KindOfMetaType appliesTo() default ENOXCommonConstants.KindOfMetaType.extension;

    /**
     * The allowed operations on an extension
     */
    enum ExtensionOperation implements  IENOXProcedureOperation {
        /**
         * FETCH is TYPE here, whereas content's FETCH is ID, so an extension FETCH expects neither
         * a root ID nor a content ID. DELETE (BOTH) also yields false for both.
         */
        CREATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
        DELETE(PathParamKind.BOTH, ENORegistryConstants.AuthorizeOption.produce),
        MODIFY(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        UPDATE(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        SET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        FETCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
        UNSET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        ATTACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        DETACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        CHECKINTICKET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        DOWNLOADTICKET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        LOCATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate);

        private final ENORegistryConstants.AuthorizeOption _authorizeOption;
        private final PathParamKind  _pathParamKind;

        ExtensionOperation(PathParamKind kind, ENORegistryConstants.AuthorizeOption authorizeOption) {
            this._authorizeOption = authorizeOption;
            this._pathParamKind = kind;
        }
        @Override
        public ENORegistryConstants.AuthorizeOption getAuthorizeOption() {
            return _authorizeOption;
        }

        @Override
        public String getProcedureOperation() {
            return this.toString();
        }

        @Override
        public ENOXCommonConstants.ResourceKind getResourceKind() {
            return ENOXCommonConstants.ResourceKind.EXTENSION;
        }

        @Override
        public Class<? extends Annotation> getProcedureAnnotationClass() {
            return extension.class;
        }

        /**
         * Fixed marker that does not depend on the annotation, matching getContentType below.
         */
        @Override
        public String getRootType(Annotation annotation) {
            return "ANY_AUTHORIZED_TYPES";
        }

        /**
         * hasRootID and hasContentID test the same PathParamKind of this constant, so they always
         * agree. For example, MODIFY gives true for both.
         */
        @Override
        public boolean hasRootID(Annotation annotation) {
            return _pathParamKind.equals(PathParamKind.ID);
        }

        @Override
        public String[] getContentType(Annotation annotation) {
            return new String[]{"ANY_AUTHORIZED_TYPES"};
        }

        @Override
        public boolean hasContentID(Annotation annotation) {
            return _pathParamKind.equals(PathParamKind.ID);
        }

        @Override
        public String getExtensionType(Annotation annotation) {
            String result = "";
            if (annotation instanceof  extension) {
                result = ((extension) annotation).extensionType().toString();
            }
            return result;
        }

        /**
         * Starts from the extension kind so that a non-extension annotation still yields a value.
         */
        @Override
        public ENOXCommonConstants.KindOfMetaType getExtensionAppliesTo(Annotation annotation) {
            ENOXCommonConstants.KindOfMetaType appliesTo = ENOXCommonConstants.KindOfMetaType.extension;
            if (annotation instanceof  extension) {
                appliesTo = ((extension) annotation).appliesTo();
            }
            return appliesTo;
        }

        /**
         * Reads the annotation's operation, not this constant: CREATE gives "" and SET gives
         * "SET".
         */
        @Override
        public String getResourceOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof extension) {
                ExtensionOperation operation = ((extension) annotation).operation();
                if (!operation.equals(CREATE))
                    result = operation.toString();
            }
            return result;
        }

        /**
         * Returns "" when the annotation is not an extension or leaves subOperation at its
         * default.
         */
        @Override
        public String getResourceSubOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof extension) {
                result = ((extension) annotation).subOperation();
            }
            return result;
        }
    }
}
