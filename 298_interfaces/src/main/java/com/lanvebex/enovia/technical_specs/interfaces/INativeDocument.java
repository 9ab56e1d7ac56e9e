package com.lanvebex.enovia.technical_specs.interfaces;

import jakarta.json.JsonObjectBuilder;

/**
 * Contract for per-version locking of a technical specification's native document. Lock and unlock
 * report their outcome as a JSON builder rather than a plain value, so callers can add fields
 * before building; failures that are not reported there surface as exceptions.
 */
public interface INativeDocument {

	/**
	 * Locks a particular version of a technical specification.
	 * @param version Version of the technical specification to lock.
	 * @param user User to own the lock.
	 * @return a JSON object builder describing the result of the operation.
	 * @throws Exception When an unexpected error occurs.
	 */
	JsonObjectBuilder lockVersion(String version, String user) throws Exception;

	/**
	 * Un-locks a particular version of a technical specification.
	 * @param version Version of the technical specification to unlock.
	 * @param user User owning the lock.
	 * @return a JSON object builder describing the result of the operation.
	 * @throws Exception When an unexpected error occurs.
	 */
	JsonObjectBuilder unlockVersion(String version, String user) throws Exception;

}
