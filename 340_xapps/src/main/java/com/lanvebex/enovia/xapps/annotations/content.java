/*
 * Declares a repeatable runtime annotation for a content invocation, made up of a root type,
 * content types, an operation and a sub-operation. The ContentOperation enum reads these elements
 * back for the IENOXProcedureOperation contract. Each constant fixes a PathParamKind and an
 * AuthorizeOption when it is declared. Readers that take an annotation return an empty string or
 * array when it is not a content. hasRootID and hasContentID are decided by the enum constant
 * itself rather than by the annotation passed in. The annotation has no @Target, so it is not
 * restricted to methods.
 */
package com.lanvebex.enovia.xapps.annotations;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;
import com.lanvebex.enovia.xapps.services.interfaces.IENOXProcedureOperation;

import java.lang.annotation.Annotation;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Defines a content invocation.
 */
@Repeatable(contents.class)
@Retention(RetentionPolicy.RUNTIME)
public @interface content {
    /**
     * Required, because hasRootID reports a root ID for every content operation.
     */
    String rootType();
    String[] contentType();
    /**
     * The CREATE default makes getResourceOperation return an empty string.
     */
    ContentOperation operation() default ContentOperation.CREATE;
    String subOperation() default  "";


    /**
     * Defines the allowed operations
     */
    enum ContentOperation implements  IENOXProcedureOperation {
        /**
         * Only constants with PathParamKind.ID make hasContentID true. For example, MODIFY gives
         * true, while DELETE (BOTH) and CREATE (TYPE) give false. The second argument groups the
         * operations into produce, modify and navigate authorizations.
         */
        CREATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce),
        DELETE(PathParamKind.BOTH, ENORegistryConstants.AuthorizeOption.produce),
        BULKDELETE(PathParamKind.BOTH, ENORegistryConstants.AuthorizeOption.produce),
        MODIFY(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        BULKUPDATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.modify),
        ATTACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        DETACH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        SYNC(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        CHECKINTICKET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        DOWNLOADTICKET(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        FETCH(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        FETCHALL(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.navigate),
        BULKFETCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
        GETITEMS(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
        SEARCH(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
        REPLACE(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        REPARENT(PathParamKind.ID, ENORegistryConstants.AuthorizeOption.modify),
        LOCATE(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.navigate),
        CHECKIN(PathParamKind.TYPE, ENORegistryConstants.AuthorizeOption.produce);
        private final ENORegistryConstants.AuthorizeOption _authorizeOption;
        private final PathParamKind  _pathParamKind;

        ContentOperation(PathParamKind kind, ENORegistryConstants.AuthorizeOption authorizeOption) {
            this._authorizeOption = authorizeOption;
            this._pathParamKind = kind;
        }
        @Override
        public ENORegistryConstants.AuthorizeOption getAuthorizeOption() {
            return _authorizeOption;
        }

        /**
         * Returns the constant's name, for example "BULKFETCH".
         */
        @Override
        public String getProcedureOperation() {
            return this.toString();
        }

        @Override
        public ENOXCommonConstants.ResourceKind getResourceKind() {
            return ENOXCommonConstants.ResourceKind.CONTENT;
        }

        @Override
        public Class<? extends Annotation> getProcedureAnnotationClass() {
            return content.class;
        }

        @Override
        public String getRootType(Annotation annotation) {
            String result = "";
            if (annotation instanceof  content) {
                result = ((content) annotation).rootType().toString();
            }
            return result;
        }

        /**
         * Unconditionally true, even for an annotation that is not a content.
         */
        @Override
        public boolean hasRootID(Annotation annotation) {
            return true;
        }

        @Override
        public String[] getContentType(Annotation annotation) {
            String[] types = new String[0];
            if (annotation instanceof content) {
                types = ((content) annotation).contentType();
            }
            return types;
        }

        /**
         * Uses the PathParamKind of the constant this is called on and ignores the annotation
         * argument.
         */
        @Override
        public boolean hasContentID(Annotation annotation) {
            return _pathParamKind.equals(PathParamKind.ID);
        }

        /**
         * Reads the operation from the annotation, not from this constant. Example: CREATE gives
         * "" and FETCH gives "FETCH".
         */
        @Override
        public String getResourceOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof content) {
                ContentOperation operation = ((content) annotation).operation();
                if (!operation.equals(CREATE))
                    result = operation.toString();
            }
            return result;
        }

        /**
         * Returns the empty default unless the annotation sets subOperation.
         */
        @Override
        public String getResourceSubOperation(Annotation annotation) {
            String result = "";
            if (annotation instanceof content) {
                result = ((content) annotation).subOperation();
            }
            return result;
        }
    }

}
