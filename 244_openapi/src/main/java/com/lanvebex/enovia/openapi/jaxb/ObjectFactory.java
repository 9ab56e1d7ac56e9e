/*
 * JAXB registry that the binding runtime can consult to create instances of the document classes;
 * each method simply returns a new empty object, with no fields or lists filled in.
 */
package com.lanvebex.enovia.openapi.jaxb;

import jakarta.xml.bind.annotation.XmlRegistry;

/**
 * The enum types such as ApiSchemaType need no factory method, since JAXB resolves them from their
 * XmlEnumValue constants.
 */
@XmlRegistry
public class ObjectFactory
{


    public Docelements createDocelements() {
        return new Docelements();
    }

    public ApiSchema createApiSchema() {
        return new ApiSchema();
    }

    public ApiParameter createApiParameter() {
        return new ApiParameter();
    }

    public ApiDocument createApiDocument() {
        return new ApiDocument();
    }

    public ApiInfo createApiInfo() {
        return new ApiInfo();
    }

    public ApiServer createApiServer() {
        return new ApiServer();
    }

    public ApiPath createApiPath() {
        return new ApiPath();
    }

    public ApiPathItem createApiPathItem() {
        return new ApiPathItem();
    }

    public ApiOperation createApiOperation() {
        return new ApiOperation();
    }

    public ApiComponent createApiComponent() {
        return new ApiComponent();
    }

    public ApiResponse createApiResponse() {
        return new ApiResponse();
    }

    public ApiRequestBody createApiRequestBody() {
        return new ApiRequestBody();
    }

    public ApiMediaType createApiMediaType() {
        return new ApiMediaType();
    }

}
