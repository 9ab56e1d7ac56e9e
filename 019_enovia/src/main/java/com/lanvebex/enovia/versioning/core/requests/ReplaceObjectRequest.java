package com.lanvebex.enovia.versioning.core.requests;

import com.lanvebex.enovia.versioning.core.exception.ENOVersioningCheckException;
import com.lanvebex.enovia.versioning.core.exception.ENOVersioningJsonException;
import com.lanvebex.enovia.versioning.core.json.JsonWriter;
import com.lanvebex.enovia.versioning.core.services.ENOVersioningCache;
import com.lanvebex.enovia.versioning.interfaces.IRequestReplaceObject;
import com.lanvebex.enovia.versioning.util.ENOVersioningException;
import com.lanvebex.enovia.versioning.util.ENOVersioningOptions;

import jakarta.json.JsonArray;
import jakarta.json.JsonObject;
import jakarta.json.JsonValue;

import java.util.Map;

import matrix.db.Context;

/**
 * Request indicating that an object is replaced by another.
 */
public class ReplaceObjectRequest extends CommonVersionRequest implements IRequestReplaceObject {

			private String _iSourceId = null;
			private String _iTargetId = null;

			/**
			 * Empty ids are stored as null, so validate treats "" the same as a missing id.
			 */
			public ReplaceObjectRequest(String iSourceId, String iTargetId){
				this._iSourceId = ((iSourceId == null) || iSourceId.isEmpty()) ? null : iSourceId;
				this._iTargetId = ((iTargetId == null) || iTargetId.isEmpty()) ? null : iTargetId;
			};
			
			/**
			 * Reason and type are stored as given. decodeReplaceRequests, by contrast, maps
			 * unknown codes to 'R' and '?'.
			 */
			public ReplaceObjectRequest(String iSourceId, String iTargetId, char iReason, char iType){
				this._iSourceId = ((iSourceId == null) || iSourceId.isEmpty()) ? null : iSourceId;
				this._iTargetId = ((iTargetId == null) || iTargetId.isEmpty()) ? null : iTargetId;
				this._oReason = iReason;
				this._oType = iType;
			};
			

			/*************************************************
			Overloaded from CommonVersionRequest 
			*************************************************/


			@Override
			public String getRequestName() {
				return "replaceRequests";
			}


			/**
			* Clear request status (e.g. : result, warnings, notifications, ...)
			**/
			@Override
			public void reset() {
				_log.trace("<--> ReplaceObjectRequest::reset()");
				super.reset();
			}

			/**
			* Check the source and target ids of the request.
			**/
			@Override
			public Status validate(Context context){
				_log.trace("<--> ReplaceObjectRequest::validate()");
				// ids check (non nul and obid)
				_checkObjectId(context, this._iSourceId, "fromId");
				_checkObjectId(context, this._iTargetId, "toId");				
				return this._status;
			}

			public String getSourceId() {
				return this._iSourceId;
			}

			/**
			 * The setters store their value as given, so an empty string is not turned into null
			 * here.
			 */
			public void setSourceId(String sourceId) {
				this._iSourceId = sourceId;
			}

			public String getTargetId() {
				return this._iTargetId;
			}

			public void setTargetId(String targetId) {
				this._iTargetId = targetId;
			}

			/**
			 * Decode replace requests carried by a JSON as an array of object.<br/>
			 * @param context Context,
			 * @param iExtendedInformation boolean, true when the JSON provides a extended usage of JSonBuld for instance Errors and Notification detail
			 * @param jsonRequests JsonArray, JSON array containing replace request
			 * @param options ENOVersioningOptions, options of calling request
			 * @param requestMap Map (String,IRequestReplaceObject) indexed by source id
			 * @throws ENOVersioningException
			 */
			public static void decodeReplaceRequests(Context context, boolean iExtendedInformation, JsonArray jsonRequests, ENOVersioningOptions options, Map<String,IRequestReplaceObject> requestMap) throws ENOVersioningException {
				_log.trace(" --> ReplaceObjectRequest::decodeReplaceRequests()");
				if (jsonRequests != null && !jsonRequests.isEmpty()) {

						for (JsonValue jsonValue : jsonRequests) {
							if (jsonValue.getValueType() != JsonValue.ValueType.OBJECT) throw new ENOVersioningJsonException(context);
							JsonObject jsonReq = (JsonObject) jsonValue;

							// Check source Id
							if ( !(jsonReq.containsKey("fromId"))) throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "fromId");

							// Check target Id
							if ( !(jsonReq.containsKey("toId"))) throw new ENOVersioningJsonException(context, "NonLinearVersioning.Error.JSONMissingKey", "toId");
							// The keys are checked to exist before getString. A value that is not
							// a string will still make getString throw.
							String srcId = jsonReq.getString("fromId");
							String dstId = jsonReq.getString("toId");

							// Extract request option
							ENOVersioningOptions requestOption = updateAuthoringOptionsFromJson(context, jsonReq, options, false);

							// Add one request
							if (requestMap.containsKey(srcId)) throw new ENOVersioningCheckException(context, "NonLinearVersioning.Error.OneSourceAtOnce");
							ReplaceObjectRequest replRequest = new ReplaceObjectRequest(srcId, dstId);
							replRequest.setOptions(requestOption);
							
							// Extract information belonging to response
							if (iExtendedInformation) {
								//   * * * ------------ "completion" : "C" for completion of "R" for request | "S" completion of synch | "E" completion of err
								if ( jsonReq.containsKey("completion")) { 
									int valueClear;
									// Codes other than C, S and E, including "R", all become 'R',
									// which writeJson treats as a user request.
									switch (jsonReq.getString("completion")) {
										case "C": valueClear = 'C';break;
										case "S": valueClear = 'S';break;
										case "E": valueClear = 'E';break;
										
										default: valueClear = 'R';break;
									}
									replRequest.setReason((char) valueClear);
								} 

								//   * * * ------------ "t" : "B" for Branch | "R" for revision | "M" for merge
								if ( jsonReq.containsKey("t")) { 
									int valueClear;
									// Unknown type codes become '?', so the "t" field read back
									// shows the code was not recognised.
									switch (jsonReq.getString("t")) {
										case "B": valueClear = 'B'; break;
										case "R": valueClear = 'R'; break;
										case "M": valueClear = 'M'; break;
										case "P": valueClear = 'P'; break;
										default : valueClear = '?'; break;
									}
									replRequest.setType((char) valueClear);
								}
							}
							if (_log.isTraceEnabled()) _log.trace("   . {}", replRequest.toString());

							// Add this request
							requestMap.put(srcId, replRequest);							
							
							// notification and error provided only with full output option
							if (iExtendedInformation) replRequest.decodeNotificationsAndErrors(context, jsonReq);
						}
				}

				_log.trace(" <-- ReplaceObjectRequest::decodeReplaceRequests()");
			}

			/**
			* write in jack return of the request with format given by the options and the current accessibilty
			**/
			@Override
			public void writeJson(Context context, JsonWriter jack, ENOVersioningOptions inputOptions, ENOVersioningCache cache, boolean withOptions) throws ENOVersioningException {
				_log.trace("--> ReplaceObjectRequest::writeJson(with attribute: {} )" , withOptions);

				// get the applyed options. 
				ENOVersioningOptions graphOptions = this.getCurrentOptions();

				// Add option for returned Json if requested (in_initialRequest)
				if (withOptions) appendAuthoringOptions(context, graphOptions, jack);

				boolean withObjectDetail = false; // With completion detail on requested BO
				// Object detail is taken from the input format options only when request options
				// are not written. With options written, it is always off.
				if(! withOptions) 								withObjectDetail = inputOptions.getFormatOptionValue(ENOVersioningOptions.ENOVersioningFormatOption.WITH_OBJECT_DETAIL); 

				jack.openObject();

				this.addObjectIdInJson(context, cache, withObjectDetail, jack, "fromId", this.getSourceId());

				this.addObjectIdInJson(context, cache, withObjectDetail, jack, "toId", this.getTargetId());

				// Only the reason 'R' marks a user's own request. Every other reason, including
				// the ones set by the constructor, adds "completion": true.
				if( this.getReason() != 'R') {
					// true : this is not an initial request of the user, but request generated by completion
					jack.addVal("completion", true);
				}
				
				jack.addVal("t", String.valueOf(this.getType() ));
				
				appendNotificationsAndErrors(context, jack);

				jack.closeObject();
				_log.trace("<-- ReplaceObjectRequest::writeJson()");				
			}

			@Override
			public String toString() {
				StringBuilder message = new StringBuilder(1000); 
				
				message.append("ReplaceRequest--> Source: ").append(this._iSourceId);
				message.append(" ==> Target: ").append(this._iTargetId);
				message.append(" / Type: ").append(
						this._oType
					);
				
				// Reasons C and S name the completed id when one is present. Reason E prints " by
				// engine ", and any other reason adds nothing.
				switch (this._oReason) {
					case 'C':
					case 'S':
						if ((this._completionOfId == null) || this._completionOfId.isEmpty()) {
							message.append(" by completion (" + this._oReason + ")");
						} else {
							message.append(" by completion (").append(this._oReason).append(")").append(" of ").append(this._completionOfId);
						}
						break;
					case 'E':
						message.append(" by engine ");
						break;
					default:
						break;
				}
				message.append(System.lineSeparator());
				
				if (this._attributesSet != null && ! this._attributesSet.isEmpty()) {
					message.append(" Select clause: ").append(this._attributesSet).append(System.lineSeparator());
				}
				// A null interface list means no interface access was asked for. An empty list
				// means access was asked for but nothing was found.
				if( this._interfacesToPublish == null) {
					message.append(System.lineSeparator()).append("No access to interfaces requested").append(System.lineSeparator());
				} else if ( this._interfacesToPublish.isEmpty() ){
					message.append(System.lineSeparator()).append("Access to interfaces requested").append(System.lineSeparator());
				} else {
					message.append(System.lineSeparator()).append("Some interfaces has been found:").append(System.lineSeparator());
					for(String interfaceName: this._interfacesToPublish) {
						message.append(" * ").append(interfaceName).append(System.lineSeparator());
					}
				}
				_addNotificationsAndErrors(message);

				return message.toString();
			}
}
