/*
 * Sends GET or POST requests with form-encoded parameters and an optional bearer token, and turns
 * every outcome into a string: the response body, "SUCCESS", or a message starting with "ERROR: ".
 * Callers can test such strings with hasError, or with isFailed for a "failed" prefix. Both
 * request methods read the shared static timeouts, so these should be set before the first call.
 * In send, a 401 forces a logout through AppNavigatorLib, while getUrlResponseMessage only reports
 * it as an error.
 */
package net.selsavan.eisdigital.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

import net.selsavan.eisdigital.base.service.AppNavigatorLib;

public class HttpUtil {
	private static final String LOG_TAG = "EISDIG_HttpUtil";
	
	/**
	 * Timeouts in milliseconds, shared by every request. Left at the default 0, HttpURLConnection
	 * waits indefinitely.
	 */
	public static int httpTimeoutConnect;
	public static int httpTimeoutRead;
	private static boolean isTrustHostCalled = false;
	
	/**
	 * Returns the response body on success, or an "ERROR: " string built by sendHttpCall.
	 */
	public static String send(Context context, String url, String method, Map<String, Object> params, String token) {
		return sendHttpCall(context, url, method, params, token);
	}

	private static String sendHttpCall(Context context, String urlStr, 
		String method, Map<String, Object> params, String token) {
		HttpURLConnection conn = null;
		InputStream is = null;
		DataOutputStream dos = null;
		String result = "ERROR: Unable to connect server.";
		try
		{
			// Only values are URL-encoded; keys are appended as they are. For example, {a="x y",
			// b=1} gives "a=x+y&b=1", in the map's iteration order, and deleteCharAt drops the
			// trailing "&". A null value throws here and ends in the general catch.
			StringBuilder paramsBuf = new StringBuilder();
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					paramsBuf.append(key).append("=")
						.append(URLEncoder.encode(params.get(key).toString(), "UTF-8")).append("&");
				}
				paramsBuf.deleteCharAt(paramsBuf.length() - 1);
			}
			String paramsStr = paramsBuf.toString();
			
			// A URL is built only for GET, with the query appended, or for POST, with the
			// parameters sent as the body. Any other method leaves url null, so the protocol check
			// throws and the general catch returns an "ERROR: " string.
			URL url = null;
			if (method.equalsIgnoreCase("GET")) {
				if (paramsStr.length() == 0) {
					url = new URL(urlStr);
				} else {
					url = new URL(urlStr + "?" + paramsStr);
				}
			}
			if (method.equalsIgnoreCase("POST")) {
				url = new URL(urlStr);
			}
			
			// Both branches yield a connection used only through HttpURLConnection; the cast just
			// matches the type to the scheme.
			if (url.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpsURLConnection) url.openConnection();
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			// Sent as the header "authorization: bearer <token>"; a null token sends no header.
			if (token != null) {
				conn.setRequestProperty("authorization", "bearer " + token);
			}
			conn.setReadTimeout(httpTimeoutRead);
			conn.setConnectTimeout(httpTimeoutConnect);
			conn.setDoInput(true);
			// The body must be written before the response code is read; getOutputStream itself
			// opens the connection, so the later connect() has no further effect.
			if (method.equalsIgnoreCase("POST")) {
				conn.setDoOutput(true);
				if (paramsStr.length() != 0) {
					// A failed body write is only reported; the request still goes on
					try {
						dos = new DataOutputStream(conn.getOutputStream());
						dos.writeBytes(paramsStr);
						dos.flush();
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}

			conn.connect();
			int responseCode = conn.getResponseCode();
			// A 401 only logs and logs out without throwing. HttpURLConnection's getInputStream
			// throws an IOException for status codes of 400 and above, so the call then ends in
			// the IOException branch. Unlisted error codes such as 400 or 502 end the same way.
			if (responseCode == 401) {
				String msg = "ERROR: 401, Security error, force logout, Method: " + method + ", URL: "+urlStr;
				Log.e(LOG_TAG, msg);
				forceLogout(context);
			} else if (responseCode == 408) { // session expiry
				throw new Exception("Session timeout");
			} else if (responseCode == 500) { // Internal error
				throw new Exception("Server failed to process request");
			} else if (responseCode == 403) { // Security error
				throw new Exception("Security error");
			} else if (responseCode == 404) { // Page not found error
				throw new Exception("Page not found");
			}

			is = conn.getInputStream();
			// Reads the whole body as one string; on success this is the returned result.
			result = readResponse(is);
			
		} catch(MalformedURLException ex) {
			String msg = "ERROR: Invalid URL" + ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Invalid URL";
		} catch(SocketTimeoutException ex) {
			String msg = "ERROR: Connection Timeout, too long waiting." + ex +", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Connection Timeout, too long waiting.";
		} catch (IOException ex) {
			String msg = "ERROR: Unable to connect server." + ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Unable to connect server.";
		} catch (Exception ex) {
			String msg = ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: " + ex.getMessage();
		} finally {
			// Runs on success and on error alike, releasing the body stream, the response stream
			// and the connection.
			try {
				if (dos!=null) {
					dos.close();
				}
				if(is!=null){
					is.close();
				}
				if(conn!=null){
					conn.disconnect();
				}
			} catch (IOException ex2) {
				Log.e(LOG_TAG, "" + ex2);
			}
		}
		return result;
	}
	
	/**
	 * Builds the same request as sendHttpCall but never reads the body. It returns "SUCCESS" for
	 * any status other than 401, 403, 404, 408 and 500, so a 302 or 400 also counts as success.
	 * Here the body write is not guarded, so a failed write returns "ERROR: Unable to connect
	 * server.", and a 401 gives "ERROR: Security error" with no logout.
	 */
	public static String getUrlResponseMessage(Context context, String urlStr, 
			String method, Map<String, Object> params, String token) {
		HttpURLConnection conn = null;
		DataOutputStream dos = null;
		String result = "ERROR: Unable to connect server.";
		try
		{
    		StringBuilder paramsBuf = new StringBuilder();
			if (params != null && !params.isEmpty()) {
				for (String key : params.keySet()) {
					paramsBuf.append(key).append("=")
						.append(URLEncoder.encode(params.get(key).toString(), "UTF-8")).append("&");
				}
				paramsBuf.deleteCharAt(paramsBuf.length() - 1);
			}
			String paramsStr = paramsBuf.toString();
			
			URL url = null;
			if (method.equalsIgnoreCase("GET")) {
				if (paramsStr.length() == 0) {
					url = new URL(urlStr);
				} else {
					url = new URL(urlStr + "?" + paramsStr);
				}
			}
			if (method.equalsIgnoreCase("POST")) {
				url = new URL(urlStr);
			}
			if (url.getProtocol().toLowerCase().equals("https")) {
				conn = (HttpsURLConnection) url.openConnection();
			} else {
				conn = (HttpURLConnection) url.openConnection();
			}

			if (token != null) {
				conn.setRequestProperty("authorization", "bearer " + token);
			}
			conn.setReadTimeout(httpTimeoutRead);
			conn.setConnectTimeout(httpTimeoutConnect);
			conn.setDoInput(true);
			if (method.equalsIgnoreCase("POST")) {
				conn.setDoOutput(true);
				if (paramsStr.length() != 0) {
					dos = new DataOutputStream(conn.getOutputStream());
					dos.writeBytes(paramsStr);
					dos.flush();
				}
			}

    		conn.connect();
			int responseCode = conn.getResponseCode();
			if (responseCode == 401) { // Unauthorized
				throw new Exception("Security error");
			} else if (responseCode == 408) { // session expiry
				throw new Exception("Session timeout");
			} else if (responseCode == 500) { // Internal error
				throw new Exception("Server failed to process request, Method: " + method + ", URL: "+urlStr);
			} else if (responseCode == 403) { // Security error
				throw new Exception("Security error");
			} else if(responseCode == 404) { // Page not found error
				throw new Exception("Page not found");
			} else {
				result = "SUCCESS";
			}

		} catch(MalformedURLException ex) {
			String msg = "ERROR: Invalid URL" + ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Invalid URL";
		} catch(SocketTimeoutException ex) {
			String msg = "ERROR: Connection Timeout, too long waiting." + ex +", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Connection Timeout, too long waiting.";
		} catch (IOException ex) {
			String msg = "ERROR: Unable to connect server." + ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: Unable to connect server.";
		} catch (Exception ex) {
			String msg = ex + ", Method: " + method + ", URL: "+urlStr;
			Log.e(LOG_TAG, msg);
			result = "ERROR: " + ex.getMessage();
		} finally {
			try {
				if (dos!=null) {
					dos.close();
				}
				if(conn!=null){
					conn.disconnect();
				}
			} catch (IOException ex2) {
				Log.e(LOG_TAG, "" + ex2);
			}
		}
		return result;
	}
	
	/**
	 * Any exception from the logout is printed and swallowed, so the request that found the 401
	 * still returns its error string.
	 */
	public static void forceLogout(Context context) {
		try {
			Log.e(LOG_TAG, "Force Logout");
			AppNavigatorLib.logout(context);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
	
	/**
	 * Lines are joined without separators, so a body of "a\nb" comes back as "ab". It decodes with
	 * the platform default charset and leaves closing the stream to the caller.
	 */
	public static String readResponse(InputStream stm) throws IOException {
		InputStreamReader isr = new InputStreamReader(stm);
		BufferedReader in = new BufferedReader(isr);
		StringBuilder responseBuf = new StringBuilder();
		String line;
		while ((line = in.readLine()) != null) {
			responseBuf.append(line);
		}
		return responseBuf.toString();
	}
	
	/**
	 * Trims and lowercases first, so " Error: x" and "ERROR: Invalid URL" both return true. A null
	 * message counts as an error, and so does a server body that itself starts with "error".
	 */
	public static boolean hasError(String respMessage) {
		if (respMessage != null) {
			return (respMessage.trim().toLowerCase().startsWith("error"));
		}
		return true;
	}
	
	/**
	 * Same test as hasError, but for a "failed" prefix; null also counts as failed.
	 */
	public static boolean isFailed(String respMessage) {
		if (respMessage != null) {
			return (respMessage.trim().toLowerCase().startsWith("failed"));
		}
		return true;
	}
	
	public static boolean hasConnection(ConnectivityManager conMgr){
		// Without a manager the state is unknown, so a connection is assumed
		if(conMgr==null){
			return true;
		}	
		// Checks Wi-Fi, then mobile, then the active network, and returns true at the first one
		// reported as connected. False comes back only when none of the three is connected.
		NetworkInfo netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if(netInfo!=null){
			if (netInfo!=null && netInfo.isConnected()) {
				return true;
			}
		}
		netInfo = conMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if(netInfo!=null){
			if (netInfo!=null && netInfo.isConnected()) {
				return true;
			}
        }
        netInfo = conMgr.getActiveNetworkInfo();
        if(netInfo!=null){
        	if (netInfo!=null && netInfo.isConnected()) {
        		return true;
        	}
        }
        return false;
	}
}
