package com.norlelix.ws.v1;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.norlelix.tools.AdditionalInformation;
import com.norlelix.tools.ListAdditionalInformation;
import com.norlelix.tools.WSTools;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;

/**
 * Classe de communication avec le WebService des deux serveurs
 * (ProviderService et CustomerService).
 */
public class WebService
{
	// Adresse du ws : la propriété système "ws.url", sinon le serveur de production
	private String WS_URL = System.getProperty("ws.url", "https://ws.docshare.example");

	// Constantes de Lien Prestataire avec le ws
	private String P_URL_CONNEXION_GUID = WS_URL + "/ProviderService.svc/connexionGuid?guid=";
	private String P_URL_LAST_VERSION = WS_URL + "/ProviderService.svc/webservice";
	private String P_URL_CONNECTION = WS_URL + "/ProviderService.svc/connexion";
	private String P_URL_DECONNECTION = WS_URL + "/ProviderService.svc/deconnexion?userKey=";
	private String P_URL_ACTUALITY = WS_URL + "/ProviderService.svc/news?userKey=";
	private String P_URL_ACTIVITY = WS_URL + "/ProviderService.svc/activities?userKey=";
	private String P_URL_CONTACT = WS_URL + "/ProviderService.svc/contacts?userKey=";
	private String P_URL_FOLDER = WS_URL + "/ProviderService.svc/files?userKey=";
	private String P_URL_FOLDER_BIS = WS_URL + "/ProviderService.svc/filesBis?userKey=";
	/**
	 * The notification URLs carry no query string; their data goes in the POST body.
	 */
	private String P_URL_NOTIFICATION = WS_URL + "/ProviderService.svc/notificationsMP";

	// Constantes de Lien Client avec le ws
	private String C_URL_LAST_VERSION = WS_URL + "/CustomerService.svc/webservice";
	private String C_URL_CONNECTION = WS_URL + "/CustomerService.svc/connexion";
	private String C_URL_DECONNECTION = WS_URL + "/CustomerService.svc/deconnexion?userKey=";
	private String C_URL_GET_PROVIDER = WS_URL + "/CustomerService.svc/providers?userKey=";
	private String C_URL_ACTUALITY = WS_URL + "/CustomerService.svc/news?userKey=";
	private String C_URL_ACTIVITY = WS_URL + "/CustomerService.svc/activities?userKey=";
	private String C_URL_CONTACT = WS_URL + "/CustomerService.svc/contacts?userKey=";
	private String C_URL_FOLDER = WS_URL + "/CustomerService.svc/files?userKey=";
	private String C_URL_FOLDER_BIS = WS_URL + "/CustomerService.svc/filesBis?userKey=";
	private String C_URL_NOTIFICATION = WS_URL + "/CustomerService.svc/notificationsMP";

	// Multi Constants
	private String MC_COUNT = "&count=";
	/**
	 * These suffixes start with '&', so each must follow a base URL that already holds
	 * "?userKey=..."; every base they are appended to here does.
	 */
	private String MC_PROVIDER = "&providerId=";
	private String MC_FOLDER = "&folderId=";

	// Variable pour appeler la librarie 'GSON'
	private Gson gson = new Gson();

	/********************************************************************
	 *  SEND REQUEST GET
	 *******************************************************************/
	/**
	 * GET to the WebService.
	 * @param url to call.
	 * @return a InputStream of Data.
	 * @throws Exception
	 */
	private InputStream sendGetRequest(String url) throws Exception
	{
		try
		{
			// Défini le lien d'appel
			HttpClient httpclient = new DefaultHttpClient();
			HttpGet httpget = new HttpGet(url);

			// Fait l'appel de ta page
			HttpResponse response = httpclient.execute(httpget);

			// The returned stream reads straight from the response body; the caller owns it and
			// must read or close it.
			return response.getEntity().getContent();

		}
		catch(Exception e)
		{
			// Callers get a plain Exception carrying only the message, without the original type
			// or cause. Every public method here wraps errors the same way.
			throw new Exception(e.getMessage());
		}
	}

	/********************************************************************
	 *  SEND REQUEST POST
	 *******************************************************************/
	/**
	 * POST in JSON to the WebService.
	 * @param url.
	 * @return a InputStream of Data.
	 * @throws Exception
	 */
	private InputStream sendPostRequest(String url, String data) throws Exception
	{
		try
		{
			// Défini le lien d'appel
			HttpClient httpclient = new DefaultHttpClient();
			HttpPost httppost = new HttpPost(url);

			// passe ta variable tab par objet post
			httppost.addHeader("content-type", "application/json");

			//envoi l'appel
			StringEntity se = new StringEntity(data);
			httppost.setEntity(se);

			// Fait l'appel de ta page
			HttpResponse response = httpclient.execute(httppost);

			return response.getEntity().getContent();
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/********************************************************************
	 *  SEND REQUEST PUT
	 *******************************************************************/
	/**
	 * PUT in JSON to the WebService.
	 *
	 * @param url to put.
	 * @param data to put.
	 * @return a InputStream of Data.
	 * @throws Exception
	 */
	private InputStream sendPutRequest(String url, String data) throws Exception
	{
		try
		{
			// Défini le lien d'appel
			HttpClient httpclient = new DefaultHttpClient();
			HttpPut httpput = new HttpPut(url);

			// passe ta variable tab par objet post
			httpput.addHeader("content-type", "application/json");
			//envoi l'appel
			StringEntity se = new StringEntity(data);
			httpput.setEntity(se);

			// Fait l'appel de ta page
			HttpResponse response = httpclient.execute(httpput);

			return response.getEntity().getContent();
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/********************************************************************
	 *  NEED CONNECTION TO ACCESS TO THE WEBSERVICE
	 *  METHOD FOR PROVIDER
	 *******************************************************************/

	/**
	 * Get last version of webservice for provider.
	 *
	 * @return String with the last version.
	 * @throws Exception
	 */
	public String getPLastVersion() throws Exception
	{
		try
		{
			InputStream json = sendGetRequest(P_URL_LAST_VERSION);

			// A null stream yields "" here, while the list and folder methods yield null; callers
			// must check for the matching empty value.
			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				LastVersion lastVersion = this.gson.fromJson(streamReader, LastVersion.class);
				return lastVersion.getLatestRevision();
			}
			else return "";
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get WSConnection for provider.
	 *
	 * @return WSConnection
	 * @throws Exception
	 */
	public WSConnection getPConnection(String email, String pwd) throws Exception
	{
		try
		{

			// toJson quotes and escapes each value, so a password holding a quote stays valid
			// JSON, e.g. a"b becomes "a\"b". A null value is written as null.
			String post = "{\"email\":" + this.gson.toJson(email) + ", \"password\":" + this.gson.toJson(pwd) + "}";

			InputStream json = sendPostRequest(P_URL_CONNECTION, post);
			WSConnection wsconnect = null;

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				wsconnect = this.gson.fromJson(streamReader, WSConnection.class);
			}

			return wsconnect;
		}
		catch(Exception e)
		{
			// Unlike the other calls, a failure here is not rethrown. It is logged, WSTools is
			// told the connection was lost, and null is returned.
			Log.w("PConnect", e.getMessage(), e);
			WSTools ws = new WSTools();
			ws.lostConnection();
		}
		
		return null;
	}

	/**
	 * Get WSConnection for account.
	 * 
	 * @param p_guid Guid of the account
	 * @param p_regId Id of the device
	 * 
	 * @return WSConnection
	 * @throws Exception
	 */
	public WSConnection getConnectionGuid(String p_guid, String p_regId) throws Exception
	{
		try
		{
			// Both values are trimmed before going into the query string. A null argument fails
			// here and is rethrown as an Exception.
			String l_url = P_URL_CONNEXION_GUID + p_guid.trim() + "&token=" + p_regId.trim();
			
			InputStream json = sendGetRequest(l_url);
			WSConnection wsconnect = null;

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				wsconnect = this.gson.fromJson(streamReader, WSConnection.class);
			}

			return wsconnect;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get WSDeconnection for provider.
	 *
	 * @return message of the WSDeconnection
	 * @throws Exception
	 */
	public String getPDeconnection(String userKey) throws Exception
	{
		try
		{
			String url = P_URL_DECONNECTION + userKey;

			InputStream json = sendGetRequest(url);

			// A null stream gives an empty message rather than null.
			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				WSDeconnection wsDec = this.gson.fromJson(streamReader, WSDeconnection.class);
				return wsDec.getMessage();
			}
			else return "";
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of actualities for provider.
     * @param   userKey you want the actuality of.
     * @param   count the page of actualities.
	 *
	 * @return List<Actuality>
	 * @throws Exception
	 */
	public List<Actuality> getPActuality(String userKey, int count) throws Exception
	{
		try
		{
			// Example: userKey "k", count 2 gives
			// ".../ProviderService.svc/news?userKey=k&count=2".
			String url = this.P_URL_ACTUALITY + userKey + this.MC_COUNT + count;
			InputStream json = sendGetRequest(url);

			if (json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				Type listType = new TypeToken<List<Actuality>>()
				{
				}.getType();

				return this.gson.fromJson(streamReader, listType);
			}

			return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of activity for provider.
     * @param   userKey you want the activity of.
     * @param   count the page of activities.
     *
	 * @return List<Activity>
	 * @throws Exception
	 */
	public List<Activity> getPActivity(String userKey, int count) throws Exception
	{
		try
		{
			String url = this.P_URL_ACTIVITY + userKey + this.MC_COUNT + count;
			InputStream json = sendGetRequest(url);

			if (json != null) 
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				Type listType = new TypeToken<List<Activity>>()
				{
				}.getType();
				return this.gson.fromJson(streamReader, listType);
			}
			else return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of contact for provider.
	 *
     * @param   userKey you want the contact of.
     * 
	 * @return List<Contact>
	 * @throws Exception
	 */
	public List<Contact> getPContact(String userKey) throws Exception
	{
		String url = P_URL_CONTACT + userKey;
		return getContacts(url);
	}

	/**
	 * Get list of file for provider.
	 *
     * @param   userKey you want the files of.
     * @param   folderID you want the file of.
     * 
	 * @return FolderDataPackage
	 * @throws Exception
	 */
	public FolderDataPackage getPFolder(String userKey, int folderID) throws Exception {
		try {
			String url = P_URL_FOLDER + userKey + MC_FOLDER + folderID;
			InputStream json = sendGetRequest(url);

			if (json != null) {
				InputStreamReader streamReader = new InputStreamReader(json,
						"UTF-8");
				return this.gson.fromJson(streamReader, FolderDataPackage.class);
			} else
				return null;
		} catch (Exception e) {
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of file for provider.
	 *
	 * @param   userKey you want the files of.
	 *
	 * @return FolderDataPackage
	 * @throws Exception
	 */
	public FolderDataPackage getPFolder(String userKey) throws Exception {
		// Sends folderId 0.
		return getPFolder(userKey, 0);
	}

	/**
	 * Set Notification Parameters.
	 *
	 * @param	userkey from connection file
	 * @param	token User Token from notification service
	 * @param	dl Notification of Fresh Download
	 * @param	news Notification of new Information
	 * @param	up Notification of new Upload
	 *
	 * @throws Exception
	 */
	public void sendPNotificationData(String userkey, String token, Boolean dl, Boolean news, Boolean up) throws Exception {
		try {
			String ndl = "false";
			String nnews = "false";
			String nup= "false";

			// A null Boolean throws here on unboxing and is rethrown as an Exception. The flags go
			// out as the JSON strings "true" and "false", not as JSON booleans.
			if(dl) ndl = "true";
			if(news) nnews = "true";
			if(up) nup = "true";

			// Example body: {"notifyDownload":"true", "notifyNews":"false", "notifyUpload":"true",
			// "plateforme":"AND_MCF", "token":"t", "userKey":"k"}. It is sent with POST and the
			// response is not read.
			String post = "{\"notifyDownload\":\"" + ndl
					   + "\", \"notifyNews\":\"" + nnews
					   + "\", \"notifyUpload\":\"" + nup
					   + "\", \"plateforme\":\"AND_MCF\""
					   + ", \"token\":\"" + token
					   + "\", \"userKey\":\"" + userkey + "\"" + "}";

			sendPostRequest(P_URL_NOTIFICATION, post);
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/********************************************************************
	 *  NEED CONNECTION TO ACCESS TO THE WEBSERVICE
	 *  METHOD FOR CUSTOMER
	 *******************************************************************/

	/**
	 * Get last version of webservice for customer.
	 *
	 * @return String with the last version.
	 * @throws Exception
	 */
	public String getCLastVersion() throws Exception
	{
		try
		{
			InputStream json = sendGetRequest(C_URL_LAST_VERSION);
			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				LastVersion lastVersion = this.gson.fromJson(streamReader, LastVersion.class);
				return lastVersion.getLatestRevision();
			}
			else return "";
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get WSConnection for customer.
	 *
	 * @return WSConnection
	 * @throws Exception
	 */
	public WSConnection getCConnection(String email, String pwd) throws Exception
	{
		try
		{

			// Same body as the provider login, built the same way.
			String post = "{\"email\":" + this.gson.toJson(email) + ", \"password\":" + this.gson.toJson(pwd) + "}";

			InputStream json = sendPostRequest(C_URL_CONNECTION, post);
			WSConnection wsconnect = null;

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				wsconnect = this.gson.fromJson(streamReader, WSConnection.class);
			}

			return wsconnect;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get WSDeconnection for customer.
	 *
	 * @return message of the WSDeconnection
	 * @throws Exception
	 */
	public String getCDeconnection(String userKey) throws Exception
	{
		try
		{
			String url = C_URL_DECONNECTION + userKey;

			InputStream json = sendGetRequest(url);

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				WSDeconnection wsDec = this.gson.fromJson(streamReader, WSDeconnection.class);
				return wsDec.getMessage();
			}
			else return "";
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of supplier for customer.
	 *
     * @param   userKey you want the providers of.
	 * @return List<Provider>
	 * @throws Exception
	 */
	public List<Provider> getCProvider(String userKey) throws Exception
	{
		try
		{
			String url = C_URL_GET_PROVIDER + userKey;
			InputStream json = sendGetRequest(url);

			if (json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				Type listType = new TypeToken<List<Provider>>()
				{
				}.getType();

				return this.gson.fromJson(streamReader, listType);
			}

			return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of actualities for customer and one provider.
     * @param   userKey you want the actuality of.
     * @param  providerID you want the actuality of.
     * @param  count the page of actualities.
	 * 
	 * @return List<Actuality>
	 * @throws Exception
	 */
	public List<Actuality> getCActuality(String userKey, int providerID, int count) throws Exception
	{
		try
		{
			// Example: userKey "k", providerID 5, count 2 gives
			// ".../CustomerService.svc/news?userKey=k&providerId=5&count=2".
			String url = this.C_URL_ACTUALITY + userKey + this.MC_PROVIDER + providerID + this.MC_COUNT + count;
			InputStream json = sendGetRequest(url);

			if (json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				Type listType = new TypeToken<List<Actuality>>()
				{
				}.getType();

				return this.gson.fromJson(streamReader, listType);
			}

			return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of activity for customer and one specific provider.
     * @param   userKey you want the activity of.
     * @param   providerID you want the activity of.
     * @param   count the page of activities.
     *
	 * @return List<Activity>
	 * @throws Exception
	 */
	public List<Activity> getCActivity(String userKey, int providerID, int count) throws Exception
	{
		try
		{
			String url = this.C_URL_ACTIVITY + userKey + this.MC_PROVIDER + providerID + this.MC_COUNT + count;
			InputStream json = sendGetRequest(url);

			if (json != null) 
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				Type listType = new TypeToken<List<Activity>>()
				{
				}.getType();
				return this.gson.fromJson(streamReader, listType);
			}
			else return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of contact for customer and one specific provider.
	 *
     * @param   userKey you want the contact of.
     * @param   providerID you want the contact of.
     * 
	 * @return List<Contact>
	 * @throws Exception
	 */
	public List<Contact> getCContact(String userKey, int providerID) throws Exception
	{
		String url = C_URL_CONTACT + userKey + MC_PROVIDER + providerID;
		return getContacts(url);
	}

	/**
	 * Get list of file for customer and one specific provider.
	 *
     * @param   userKey you want the files of.
     * @param   providerID you want the file of.
     * @param   folderID you want the file of.
     * 
	 * @return FolderDataPackage
	 * @throws Exception
	 */
	public FolderDataPackage getCFolder(String userKey, int providerID, int folderID) throws Exception
	{
		try
		{
			String url = C_URL_FOLDER + userKey + MC_PROVIDER + providerID + MC_FOLDER + folderID;
			InputStream json = sendGetRequest(url);

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				return this.gson.fromJson(streamReader, FolderDataPackage.class);
			}
			else return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Get list of file for customer and one specific provider.
	 *
     * @param   userKey you want the files of.
     * @param   providerID you want the file of.
	 * @return FolderDataPackage
	 * @throws Exception
	 */
	public FolderDataPackage getCFolder(String userKey, int providerID) throws Exception
	{
		// Sends folderId 0.
		return getCFolder(userKey,providerID, 0);
	}

	/**
	 * Set Notification Parameters.
	 *
	 * @param	userkey from connection file
	 * @param	token User Token from notification service
	 * @param	dl Notification of Fresh Download
	 * @param	news Notification of new Information
	 * @param	up Notification of new Upload
	 * @param	providerID Customer is connected to the provider of this ID
	 *
	 * @throws Exception
	 */
	public void sendCNotificationData(String userkey, String token, Boolean dl, Boolean news, Boolean up, int providerID) throws Exception {
		try {
			String ndl = "false";
			String nnews = "false";
			String nup= "false";

			// A null Boolean throws here on unboxing, as in the provider version.
			if(dl) ndl = "true";
			if(news) nnews = "true";
			if(up) nup = "true";

			// Same shape as the provider body plus providerId, which is also sent as a string,
			// e.g. "providerId":"5".
			String post = "{\"notifyDownload\":\"" + ndl
					+ "\", \"notifyNews\":\"" + nnews
					+ "\", \"notifyUpload\":\"" + nup
					+ "\", \"token\":\"" + token
					+ "\", \"providerId\":\"" + providerID
					+ "\", \"userKey\":\"" + userkey
					+ "\", \"plateforme\":\"AND_MCF\""+ "}";

			sendPostRequest(C_URL_NOTIFICATION, post);
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	/********************************************************************
	 *  MULTI-USE METHODS
	 *******************************************************************/

	/**
	 * Get list of contact for customer and providers or provider.
	 *
	 * @param   p_Url you want the contact of
	 *
	 * @return List<Contact>
	 * @throws Exception
	 */
	private List<Contact> getContacts(String p_Url) throws Exception
	{
		try
		{
			InputStream json = sendGetRequest(p_Url);

			if (json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				JsonParser jsonParser = new JsonParser();
				// The response must be a top-level JSON array; an object, such as an error reply,
				// makes getAsJsonArray throw, and that surfaces as an Exception from this method.
				JsonArray jsonarray = jsonParser.parse(streamReader).getAsJsonArray();
				List<Contact> l_list = null;

				if (!jsonarray.isJsonNull())
				{
					l_list = new ArrayList<Contact>();
				}

				Contact contact;

				// Each array element is read as an untyped map and copied field by field into a
				// Contact; the "extra" object becomes AdditionalInformation items.
				for(int i = 0; i < jsonarray.size(); i++)
				{
					contact = new Contact();
					// Gson maps untyped JSON to its default types, so a numeric field arrives as a
					// Double and its toString gives "3.0", not "3".
					HashMap<String,Object> sm = this.gson.fromJson(jsonarray.get(i), HashMap.class);
					// A missing or null field becomes an empty string.
					contact.firstname = sm.get("firstname") == null ? "" : sm.get("firstname").toString();
					contact.lastname = sm.get("lastname") == null ? "" : sm.get("lastname").toString();
					contact.email = sm.get("email") == null ? "" : sm.get("email").toString();
					contact.image = sm.get("image") == null ? "" : sm.get("image").toString();
					Map<Object,Object> ex = sm.get("extra") == null ? null : (Map)sm.get("extra");

					ListAdditionalInformation l_extra = new ListAdditionalInformation();
					if (ex != null && !ex.isEmpty())
					{
						// Entries are read through their string form, which for a map entry is
						// key=value.
						Object[] l_toCut = ex.entrySet().toArray();
						for(int j = 0; j < l_toCut.length; j++)
						{
							AdditionalInformation addInfo = new AdditionalInformation();

							// Each entry reads "name=value"; the value may hold '=' itself
							String[] cut = l_toCut[j].toString().split("=", 2);

							// With the limit of 2, an empty value stays as an empty piece:
							// "fax=" gives ["fax", ""].
							addInfo.setName(cut[0]);
							if (cut.length > 1) addInfo.setValue(cut[1]);

							l_extra.add(addInfo);
						}
					}

					// extra is always set, to an empty list when the JSON has no "extra" or an
					// empty one.
					contact.extra = l_extra;
					l_list.add(contact);
				}

				// The order comes from Contact's compareTo.
				Collections.sort(l_list);
				return l_list;
			}
			else return null;
		}
		catch(Exception e)
		{
			Log.w("WS GET CONTACT FUNCTION", e.getMessage());
			throw new Exception(e.getMessage());
		}
	}

	/**
	 * Fetches a folder from the filesBis endpoint for either role, chosen by providerID.
	 */
	public FolderDataPackageBis getFolders(String userKey, int folderID, int providerID) throws Exception
	{
		try
		{
			String url;

			// A providerID of 0 selects the provider endpoint, which takes no providerId. Any
			// other value goes to the customer endpoint with that id, so 0 cannot address a
			// customer's provider.
			if(providerID == 0)//PROVIDER
			{
				url = P_URL_FOLDER_BIS + userKey + MC_FOLDER + folderID;
			}
			else url = C_URL_FOLDER_BIS + userKey + MC_PROVIDER + providerID + MC_FOLDER + folderID;

			InputStream json = sendGetRequest(url);

			if(json != null)
			{
				InputStreamReader streamReader = new InputStreamReader(json, "UTF-8");
				return this.gson.fromJson(streamReader, FolderDataPackageBis.class);
			}
			else return null;
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}

	public FolderDataPackageBis getFolders(String userKey, int folderID) throws Exception
	{
		try
		{
			// This always takes the provider path, since providerID 0 selects it.
			return getFolders(userKey,folderID,0);
		}
		catch(Exception e)
		{
			throw new Exception(e.getMessage());
		}
	}
}
