/*
 * Sends SOAP 1.1 requests to one remote endpoint to create, update, read or fetch a user's credit
 * total. Each method builds a request with a UserId property (writes add CreditsLeft), posts it
 * and parses the reply as an int. The write methods fall back to the credits they were given when
 * the call or parsing fails, while the read methods return -2, so callers must check for that
 * value.
 */
package com.gt.ocp.billing;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.AndroidHttpTransport;

/**
 * Wraps calls to the remote user-credit SOAP web service.
 */
public class CreditWebService {

	/**
	 * Namespace of every request object built in this class.
	 */
	private static final String NAMESPACE = "http://www.credit-service.example/androidOCP/UserCreditWebService.wsdl";

	private static final String URL = "http://www.credit-service.example/androidOCP/Index.php";

	/**
	 * @param userId
	 *            - User account string
	 * @param credits
	 *            - current credit as String
	 * @return the credits returned by the service, or the given credits if
	 *         the call fails
	 */
	public static int createUser(String userId, String credits) {
		// Parsed before any network work, so a non-numeric credits string throws
		// NumberFormatException to the caller instead of being caught below.
		int response = Integer.parseInt(credits);
		// Create request
		String SOAP_ACTION = "http://www.credit-service.example/androidOCP/UserCreditWebService.wsdl#createUserCredit";
		SoapObject request = new SoapObject(NAMESPACE, "createUserCredit");

		// Set input parameters
		request.addProperty("UserId", userId);
		request.addProperty("CreditsLeft", credits);

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// The request uses the default, non-.NET encoding.
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		AndroidHttpTransport aht = new AndroidHttpTransport(URL);

		try {
			// Invoke web service
			aht.call(SOAP_ACTION, envelope);
			// Get the response
			SoapPrimitive resultString = (SoapPrimitive) envelope.getResponse();
			// A reply that is not a SoapPrimitive or not numeric lands in the catch, and the
			// passed-in credits are returned.
			response = Integer.parseInt(resultString.toString());
			
		} catch (Exception e) {
			// keep the default response
		}
		return response;
	}
	

	/**
	 * Same flow as createUser for updateUserCredit, except the reply is read as any Object.
	 * Example: credits "150" and reply "140" return 140; a timeout returns 150.
	 */
	public static int updateUser(String userId, String credits) {
		int response = Integer.parseInt(credits);
		// Create request
		String SOAP_ACTION = "http://www.credit-service.example/androidOCP/UserCreditWebService.wsdl#updateUserCredit";
		SoapObject request = new SoapObject(NAMESPACE, "updateUserCredit");

		// Set input parameters
		request.addProperty("UserId", userId);
		request.addProperty("CreditsLeft", credits);

		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(request);

		// Create HTTP call object
		AndroidHttpTransport aht = new AndroidHttpTransport(URL);

		try {
			// Invoke web service
			aht.call(SOAP_ACTION, envelope);
			// Get the response
			Object resultString = envelope.getResponse();
			response = Integer.parseInt(resultString.toString());
		} catch (Exception e) {
			// keep the default response
		}
		return response;
	}

	/**
	 * Returns the parsed reply, or -2 on any network, type or parse error.
	 */
	public static int readUser(String userId) {
		String SOAP_ACTION = "http://www.credit-service.example/androidOCP/UserCreditWebService.wsdl#readUserCredit";
		SoapObject Request = new SoapObject(NAMESPACE, "readUserCredit");

		// Set input parameters
		Request.addProperty("UserId", userId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(Request);
		// Create HTTP call object
		AndroidHttpTransport aht = new AndroidHttpTransport(URL);

		try {
			// Invoke web service
			aht.call(SOAP_ACTION, envelope);
			// Get the response
			Object resultString = envelope.getResponse();
			int response = Integer.parseInt(resultString.toString());
			return response;
		} catch (Exception e) {
			return -2;
		}
	}
	
	/**
	 * Same shape as readUser against fetchUserCredit, with the same -2 on any failure.
	 */
	public static int fetchUser(String userId) {
		String SOAP_ACTION = "http://www.credit-service.example/androidOCP//UserCreditWebService.wsdl#fetchUserCredit";
		SoapObject Request = new SoapObject(NAMESPACE, "fetchUserCredit");

		// Set input parameters
		Request.addProperty("UserId", userId);
		// Create envelope
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		envelope.dotNet = false;
		envelope.setOutputSoapObject(Request);
		// Create HTTP call object
		AndroidHttpTransport aht = new AndroidHttpTransport(URL);

		try {
			// Invoke web service
			aht.call(SOAP_ACTION, envelope);
			// Get the response
			Object resultString = envelope.getResponse();
			int response = Integer.parseInt(resultString.toString());
			return response;
		} catch (Exception e) {
			return -2;
		}
	}
}
