package com.telvedex.nycmarathon.util;

import com.obvavik.utils.ApplicoLogger;
import com.telvedex.myasics.utils.WebServiceHttpResponseException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPatch;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Suppresses deprecation warnings because the whole class is built on DefaultHttpClient and its
 * HttpParams-based configuration.
 */
@SuppressWarnings("deprecation")
public class WebServiceUtil
{
	public static final String LOG_TAG = WebServiceUtil.class.getSimpleName();

	/**
	 * Reads the InputStream line by line into a string and closes the stream; a reply with no body
	 * gives null.
	 * 
	 * @param is
	 * @return
	 */
	public static String convertStreamToString(InputStream is)
	{
		if (is == null)
		{
			return null;
		}
		// Uses the platform default charset, not the response's declared charset. Every line,
		// including the last, gets a trailing "\n", so "a\r\nb" becomes "a\nb\n".
		BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		StringBuilder sb = new StringBuilder();
		String line = null;
		try
		{
			while ((line = reader.readLine()) != null)
			{
				sb.append(line + "\n");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				// The stream is closed even when reading failed, so the caller must not reuse it
				// after this call.
				is.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		return sb.toString();
	}

	/**
	 * Makes a simple get call to the server for the provided URL.
	 * 
	 * @param url
	 *            - url of the web service.
	 * @param quries
	 *            - query values in the form of key-value pairs.
	 * @param headers
	 *            - header values in the form of key-value pairs.
	 * @param timeout
	 *            - timeout value for the call, a zero value uses the default of 5 seconds.
	 * @return
	 * @throws IOException
	 * @throws WebServiceHttpResponseException
	 */
	public static InputStream getRSWebServiceCall(String url, Map<String, String> quries, Map<String, String> headers,
			long timeout) throws IOException, WebServiceHttpResponseException
	{
		// Zero means "use the default" here, not "no timeout". Negative values are passed through
		// unchanged.
		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		// The long timeout is narrowed to int milliseconds and used for both the connect and the
		// socket read timeout. A timeout of 0 therefore gives 5000 ms for each phase, not 5000 ms
		// in total.
		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		if (quries != null)
		{
			StringBuffer queryStringBuffer = new StringBuffer();
			queryStringBuffer.append(url);
			queryStringBuffer.append("?");
			// Parameter order follows the map's iteration order. Pass a LinkedHashMap if the
			// server cares about order.
			for (String key : quries.keySet())
			{
				// Only the value is URL-encoded (UTF-8, spaces become '+'). The key is written as
				// given, so keys must already be URL-safe.
				String valueKey = URLEncoder.encode(quries.get(key), "UTF-8");
				queryStringBuffer.append(String.format("%s=%s&", key, valueKey));
			}
			queryStringBuffer.deleteCharAt(queryStringBuffer.length() - 1);
			url = queryStringBuffer.toString();
		}

		// A new client is created per call, so no connections or cookies are shared between calls.
		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		ApplicoLogger.d(LOG_TAG, String.format("getRSWebServiceCall(): URL to call = %s", url));

		HttpGet httpMethod;

		httpMethod = new HttpGet(url);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		HttpResponse response = httpclient.execute(httpMethod);

		HttpEntity entity = response.getEntity();
		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}

		// Any status of 300 or above, redirects included, is turned into an exception. The one
		// exception is 416 (requested range not satisfiable), which is passed through so the
		// caller gets its body stream like a success.
		if (response.getStatusLine().getStatusCode() >= 300
				&& response.getStatusLine().getStatusCode() != HttpStatus.SC_REQUESTED_RANGE_NOT_SATISFIABLE)
		{
			// The error body is read fully and the stream closed before throwing, so the caller
			// never receives an open stream on failure. A response without entity gives a null
			// body.
			String responseString = convertStreamToString(is);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);
		}

		// On success the caller owns this stream and must close it; it is null when the response
		// carried no entity.
		return is;

	}

	/**
	 * Post a call to the server with any provide json Map and headers information. This method returns a InputStream
	 * needing conversion to string or JSON object.
	 * 
	 * @param url
	 * @param jsonMap
	 * @param headers
	 * @param timeout
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream postRSWebServiceCall(String url, String jsonMap, Map<String, String> headers, long timeout)
			throws ClientProtocolException, IOException, WebServiceHttpResponseException
	{
		// The full request body and headers are logged at info level, not only in debug.
		ApplicoLogger.i(LOG_TAG, String.format("postRSWebServiceCall with url = %s body = %s headers = %s", url,
				jsonMap, headers));
		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCall(): URL to call = " + url);

		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPost httpMethod = new HttpPost(url);

		// The body is sent as given. Any Content-Type the server expects must come in through the
		// headers map, as the debug line below shows.
		StringEntity se = new StringEntity(jsonMap);
		httpMethod.setEntity(se);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCall(): Request Header = "
				+ httpMethod.getFirstHeader("Content-Type"));

		HttpResponse response = null;

		try
		{
			response = httpclient.execute(httpMethod);
		}
		catch (IllegalStateException ie)
		{
			ApplicoLogger.e(LOG_TAG, ie);
			throw ie;
		}
		catch (NullPointerException ne)
		{
			ApplicoLogger.e(LOG_TAG, ne);
			throw ne;
		}

		// The entity stream is opened before the status check, so on an error it can be drained
		// into the exception message.
		HttpEntity entity = response.getEntity();

		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}

		// Unlike the GET call, 416 is treated as an error here too.
		if (response.getStatusLine().getStatusCode() >= 300)
		{
			String responseString = convertStreamToString(is);
			ApplicoLogger.d(LOG_TAG, "postRSWebServiceCall(): Response String = " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);
		}

		return is;
	}

	/**
	 * Post a call to the server with any provide json Map and headers information. This method returns a HttpResponse
	 * so the status code can be verified
	 * 
	 * @param url
	 * @param jsonMap
	 * @param headers
	 * @param timeout
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static HttpResponse postRSWebServiceCallForResponse(String url, String jsonMap, Map<String, String> headers,
			long timeout) throws ClientProtocolException, IOException, WebServiceHttpResponseException
	{
		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCallForResponse(): START");

		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCallForResponse(): URL to call = " + url);

		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPost httpMethod = new HttpPost(url);

		StringEntity se = new StringEntity(jsonMap);
		httpMethod.setEntity(se);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCallForResponse(): Request Header = "
				+ httpMethod.getFirstHeader("Content-Type"));

		// Exceptions from execute propagate directly to the caller in this method.
		HttpResponse response = httpclient.execute(httpMethod);

		HttpEntity entity = response.getEntity();

		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}
		
		ApplicoLogger.d(LOG_TAG, "postRSWebServiceCallForResponse(): Request Status = "
				+ response.getStatusLine().getStatusCode());
		
		// Only statuses below 300 reach the caller; they get the response object instead of the
		// stream.
		if (response.getStatusLine().getStatusCode() >= 300)
		{
			String responseString = convertStreamToString(is);
			ApplicoLogger.d(LOG_TAG, "postRSWebServiceCallForResponse(): Response String = " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);

		}

		// getContent has already been called on the entity. Callers should read the body through
		// response.getEntity() and close it.
		return response;
	}

	/**
	 * Put call to the server with any provide json Map and headers information. This method returns a InputStream
	 * needing conversion to string or JSON object.
	 * 
	 * @param url
	 * @param jsonMap
	 * @param headers
	 * @param timeout
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream putRSWebServiceCall(String url, String jsonMap, Map<String, String> headers, long timeout)
			throws ClientProtocolException, IOException, WebServiceHttpResponseException
	{
		ApplicoLogger.d(LOG_TAG, "putRSWebServiceCall(): START");

		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		ApplicoLogger.d(LOG_TAG, "putRSWebServiceCall(): URL to call = " + url);

		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPut httpMethod = new HttpPut(url);

		StringEntity se = new StringEntity(jsonMap);
		httpMethod.setEntity(se);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		ApplicoLogger.d(LOG_TAG, "putRSWebServiceCall(): Request Header = "
				+ httpMethod.getFirstHeader("Content-Type"));

		HttpResponse response = httpclient.execute(httpMethod);

		HttpEntity entity = response.getEntity();

		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}

		ApplicoLogger.d(LOG_TAG, "putRSWebServiceCall(): Request Status = "
				+ response.getStatusLine().getStatusCode());
		// Same rule as the POST calls: any status of 300 or above becomes a
		// WebServiceHttpResponseException carrying the body text.
		if (response.getStatusLine().getStatusCode() >= 300)
		{
			String responseString = convertStreamToString(is);
			ApplicoLogger.d(LOG_TAG, "putRSWebServiceCall(): Response String = " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);
		}

		return is;
	}

	/**
	 * Patch call to the server with any provide json Map and headers information. This method returns a InputStream
	 * needing conversion to string or JSON object.
	 * 
	 * @param url
	 * @param jsonMap
	 * @param headers
	 * @param timeout
	 * @return
	 * @throws ClientProtocolException
	 * @throws IOException
	 */
	public static InputStream patchRSWebServiceCall(String url, String jsonMap, Map<String, String> headers,
			long timeout) throws ClientProtocolException, IOException, WebServiceHttpResponseException
	{
		ApplicoLogger.d(LOG_TAG, "patchRSWebServiceCall(): START");
		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		ApplicoLogger.d(LOG_TAG, "patchRSWebServiceCall(): URL to call = " + url);

		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpPatch httpMethod = new HttpPatch(url);

		StringEntity se = new StringEntity(jsonMap);
		httpMethod.setEntity(se);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		ApplicoLogger.d(LOG_TAG, "patchRSWebServiceCall(): Request Header = "
				+ httpMethod.getFirstHeader("Content-Type"));

		HttpResponse response = httpclient.execute(httpMethod);

		HttpEntity entity = response.getEntity();

		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}

		ApplicoLogger.d(LOG_TAG, "patchRSWebServiceCall(): Request Status = "
				+ response.getStatusLine().getStatusCode());
		// Same rule as the POST calls: any status of 300 or above becomes a
		// WebServiceHttpResponseException carrying the body text.
		if (response.getStatusLine().getStatusCode() >= 300)
		{
			String responseString = convertStreamToString(is);
			ApplicoLogger.d(LOG_TAG, "patchRSWebServiceCall(): Response String = " + responseString);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);
		}

		return is;
	}

	/**
	 * Delete call to the server with the provided path values and headers information. This method returns a
	 * InputStream needing conversion to string or JSON object.
	 * 
	 * @param url
	 * @param quries
	 *            - values appended to the url as path segments.
	 * @param headers
	 * @param timeout
	 * @return
	 * @throws IOException
	 * @throws WebServiceHttpResponseException
	 */
	public static InputStream deleteWebServiceCall(String url, Map<String, String> quries, Map<String, String> headers,
			long timeout) throws IOException, WebServiceHttpResponseException
	{
		ApplicoLogger.d(LOG_TAG, "deleteWebServiceCall(): START");
		if (timeout == 0)
		{
			timeout = 5 * 1000;
		}

		int timeoutConnection = Long.valueOf(timeout).intValue();
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
		// Set the default socket timeout (SO_TIMEOUT)
		// in milliseconds which is the timeout for waiting for data.
		int timeoutSocket = Long.valueOf(timeout).intValue();
		HttpConnectionParams.setSoTimeout(httpParameters, timeoutSocket);

		if (quries != null)
		{
			StringBuffer queryStringBuffer = new StringBuffer();
			queryStringBuffer.append(url);

			// The order of segments follows the map's iteration order, so an ordered map is needed
			// when there is more than one value.
			for (String key : quries.keySet())
			{
				queryStringBuffer.append("/");
				// Values are appended without encoding, so they must already be valid path
				// segments.
				queryStringBuffer.append(quries.get(key));
			}
			url = queryStringBuffer.toString();
		}

		DefaultHttpClient httpclient = new DefaultHttpClient(httpParameters);

		HttpDelete httpMethod = new HttpDelete(url);

		if (headers != null)
		{
			setUpHeaders(headers, httpMethod);
		}

		HttpResponse response = httpclient.execute(httpMethod);

		HttpEntity entity = response.getEntity();
		InputStream is = null;
		if (entity != null)
		{
			is = entity.getContent();
		}

		// Same rule as the other calls: any status of 300 or above becomes a
		// WebServiceHttpResponseException carrying the body text.
		if (response.getStatusLine().getStatusCode() >= 300)
		{
			String responseString = convertStreamToString(is);
			throw new WebServiceHttpResponseException(response.getStatusLine().getStatusCode(), responseString);
		}

		return is;
	}

	/**
	 * Helper method to add headers to the request
	 * 
	 * @param headers
	 * @param httpMethod
	 */
	protected static void setUpHeaders(Map<String, String> headers, HttpRequestBase httpMethod)
	{
		// The map itself must not be null; every caller checks this before calling.
		Set<String> headerKeys = headers.keySet();
		if (headerKeys != null)
		{
			Iterator<String> headerIt = headerKeys.iterator();
			while (headerIt.hasNext())
			{
				String key = headerIt.next();
				// addHeader appends rather than replaces, so a header already set on the request
				// is sent twice if the map names it again.
				httpMethod.addHeader(key, headers.get(key));
			}
		}
	}
}
