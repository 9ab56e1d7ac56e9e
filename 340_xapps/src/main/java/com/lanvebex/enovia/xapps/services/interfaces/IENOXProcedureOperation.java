/*
 * Describes a procedure operation: its authorize option, resource kind, annotation class and
 * operation name are required. The annotation queries default to no root or extension type, no
 * content types, no root or content ID, no invoke and no resource operations.
 */
package com.lanvebex.enovia.xapps.services.interfaces;

import com.lanvebex.enovia.xapps.constants.ENOXCommonConstants;
import com.lanvebex.enovia.xapps.registry.admin.ENORegistryConstants;

import java.lang.annotation.Annotation;

/**
 * interface for procedure operations implementation.
 */
public interface IENOXProcedureOperation {

	/**
	 * Tells which path parameter an operation takes: a type, an ID, or both.
	 */
	public enum PathParamKind {
		TYPE,
		ID,
		BOTH
	}

	public ENORegistryConstants.AuthorizeOption getAuthorizeOption();
	
	public ENOXCommonConstants.ResourceKind getResourceKind();
	
	public Class<? extends Annotation> getProcedureAnnotationClass();
	
	public String getProcedureOperation();

	default public String getRootType(Annotation anno) {
		return "";
	}

	default boolean hasRootID(Annotation anno) {
		return false;
	}
	
	default public String[] getContentType(Annotation anno) {
		return new String[0];
	}

	default boolean hasContentID(Annotation anno) {
		return false;
	}
	
	default public String getExtensionType(Annotation anno) {
		return "";
	}
	
	/**
	 * Unless overridden, an extension applies to the extension kind itself.
	 */
	default public ENOXCommonConstants.KindOfMetaType getExtensionAppliesTo(Annotation anno) {
		return ENOXCommonConstants.KindOfMetaType.extension;
	}	
	
	default public boolean hasInvoke(Annotation anno) {
		return false;
	}

	default public String getResourceOperation(Annotation anno) {
		return "";
	}

	default public String getResourceSubOperation(Annotation anno) {
		return "";
	}
	
}
