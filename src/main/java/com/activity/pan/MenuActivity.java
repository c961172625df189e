/*
 * Main menu screen for a signed-in user who is either a provider or a customer. onCreate reads
 * three things from the launching intent: the connection object as JSON, the account type and, for
 * customers, a provider ID. It then registers the device for push messages if no id is stored yet,
 * and sends the saved notification choices to the web service on a background thread. Each menu
 * button re-serializes the connection and passes it on to the chosen screen, along with the type
 * and any provider ID. Customers hand a result back to the caller: "DECO" on disconnect, or
 * cancelled on up navigation.
 */
package com.activity.pan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gcm.GCMRegistrar;
import com.google.gson.Gson;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

public class MenuActivity extends Activity implements View.OnClickListener{
	/**
	 * Compared case-insensitively against "CUSTOMER" and "PROVIDER"; the background send treats
	 * any value other than PROVIDER like a customer.
	 */
	private String _type;
	private WSConnection _connectData;
	/**
	 * Set only for customers, so for providers it stays null and is never forwarded.
	 */
	private String _providerID;
	SharedPreferences _prefs = null;
	
	Button _actuality = null;
	Button _activity = null;
	Button _files = null;
	Button _contacts = null;
	Button _settings = null;
	Button _disconnecting = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_menu);
		
		//hide the action bar (customers get it back below)
		getActionBar().hide();
		
		_actuality = (Button)findViewById(R.id.actuality);
		_activity = (Button)findViewById(R.id.activity);
		_files = (Button)findViewById(R.id.files);
		_contacts = (Button)findViewById(R.id.contacts);
		_settings = (Button)findViewById(R.id.settings);
		_disconnecting = (Button)findViewById(R.id.disconnecting);
		
		// get data
		Gson gson = new Gson();
		// Assumes the caller always supplies extras; the connection arrives as JSON and is parsed
		// back into a WSConnection.
		String data = getIntent().getExtras().getString("connectData");
		_type = getIntent().getExtras().getString("type");
		_connectData = gson.fromJson(data, WSConnection.class);
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			_providerID = getIntent().getExtras().getString("providerID");
		}
		
		//customers get up navigation and the provider name as title
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			getActionBar().show();
			getActionBar().setDisplayHomeAsUpEnabled(true);
			getActionBar().setTitle(getIntent().getExtras().getString("providerName"));
		}
		
		WebService ws = new WebService();
		_prefs = getSharedPreferences("dataAppFile", Context.MODE_PRIVATE);
		// Each preference defaults to true when the key was never written, so all notifications
		// start enabled.
		Boolean download = _prefs.getBoolean("Download", true);
		Boolean news = _prefs.getBoolean("News", true);
		Boolean upload = _prefs.getBoolean("Upload", true);
		String regId = _prefs.getString("RegId", "");

		// Registration runs only while no id is stored; once an id is committed, later launches
		// reuse it and skip GCM.
		if (regId.equals("")) {
			GCMRegistrar.register(this, "YOUR_GCM_SENDER_ID");
			regId = GCMRegistrar.getRegistrationId(this);
			_prefs.edit().putString("RegId", regId).commit();
		}
		
		// Sent off the UI thread, which may not call the network.
		new AsyncTask<String, Void, Void>() {
			// Chooses the provider or customer endpoint from _type; the customer call also needs
			// the provider ID as an int. Any failure, including a parse error, is only printed,
			// and the menu stays usable.
			protected Void doInBackground(String... regIds) {
				String regId = regIds[0];
				if (_type.equalsIgnoreCase("PROVIDER")) {
					try {
						ws.sendPNotificationData(_connectData.getUserKey(), regId, download, news, upload);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				} else {
					try {
						ws.sendCNotificationData(_connectData.getUserKey(), regId, download, news, upload,
								Integer.parseInt(_providerID));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute(regId);
		
		_actuality.setOnClickListener(this);
		_activity.setOnClickListener(this);
		_files.setOnClickListener(this);
		_contacts.setOnClickListener(this);
		_settings.setOnClickListener(this);
		_disconnecting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// connection data passed on to the next screen
		Gson gson = new Gson();
		// Serialized on every click so each screen receives the same JSON form that this screen
		// was given.
		String connectData = gson.toJson(_connectData);
		
		switch (v.getId()) {
		case R.id.actuality:
			Intent intent1 = new Intent(MenuActivity.this,ListNewsActivity.class);
			intent1.putExtra("type", _type);
			intent1.putExtra("connectData",connectData);
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				intent1.putExtra("providerID", _providerID);
			}
			startActivity(intent1);break;
		case R.id.activity:
			Intent intent2 = new Intent(MenuActivity.this,ActivityActivity.class);
			intent2.putExtra("type", _type);
			intent2.putExtra("connectData",connectData);
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				intent2.putExtra("providerID", _providerID);
			}
			startActivity(intent2);break;
		case R.id.files:
			Intent intent3 = new Intent(MenuActivity.this,FilesActivity.class);
			intent3.putExtra("type", _type);
			intent3.putExtra("connectData",connectData);
			// The files screen is opened with folder ID 0 from the menu.
			intent3.putExtra("folderID", 0);
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				intent3.putExtra("providerID", _providerID);
			}
			startActivity(intent3);break;
		case R.id.contacts:
			Intent intent4 = new Intent(MenuActivity.this,ContactActivity.class);
			intent4.putExtra("type", _type);
			intent4.putExtra("connectData",connectData);
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				intent4.putExtra("providerID", _providerID);
			}
			startActivity(intent4);break;
		case R.id.settings:
			Intent intent5 = new Intent(MenuActivity.this,SettingsActivity.class);
			intent5.putExtra("type", _type);
			intent5.putExtra("connectData",connectData);
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				intent5.putExtra("providerID", _providerID);
			}
			startActivity(intent5);break;
		case R.id.disconnecting:
			// Providers simply close with no result set; customers return "DECO" so the caller can
			// tell a disconnect from a plain back.
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				Intent returnIntent = new Intent();
				returnIntent.putExtra("result","DECO");
				setResult(RESULT_OK,returnIntent);
			}
			finish();break;

		}
		
	}
	
	// action bar button handler
	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
		// Up navigation is handled only for customers, the only users who see the action bar.
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			switch (item.getItemId()) {
			case android.R.id.home:
				Intent returnIntent = new Intent();
				// An empty intent with RESULT_CANCELED lets the caller tell this apart from the
				// "DECO" disconnect result.
				setResult(RESULT_CANCELED, returnIntent);
				finish();
				return true;
			default:
				break;
			}
		}
		return super.onOptionsItemSelected(item);
	}

}
