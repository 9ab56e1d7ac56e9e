package com.lanvebex.enovia.service;

/**
 * Marker interface for the investigation request service; it declares no methods.
 */
public interface IXInvestigationRequestService
{
}
