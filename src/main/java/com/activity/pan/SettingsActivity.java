/*
 * Shows three notification switches (download, upload, news) with their states loaded from the
 * private "dataAppFile" preferences; the save button writes them back and sends them to the web
 * service. onCreate must run first: it decodes the connection object from the "connectData" JSON
 * extra, reads the "type" extra and, for CUSTOMER, the provider id, and binds the views that
 * savePrefNotif later reads. The send runs in a background task using the stored registration id
 * and the user key, and a confirmation dialog follows.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;

import com.google.gson.Gson;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

/**************************************************************************
 * Class SettingsActivity extends Activity implements OnClickListener
 * 
 * That class contain the core for settings
 * 
 **************************************************************************/

public class SettingsActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Registration id read from preferences under "RegId"; it is an empty string when none was
	 * stored and is sent as is.
	 */
	private String _regId;
	private WSConnection _connectData;
	/**
	 * Account kind from the "type" extra; "PROVIDER" in any case picks the provider call, and
	 * every other value picks the customer call.
	 */
	private String _type;
	/**
	 * Only set when _type is CUSTOMER; otherwise it stays null.
	 */
	private String _providerID;
	SharedPreferences _prefs = null;
	Button _saveButton = null;
	Switch _downloadChoose = null;
	Switch _uploadChoose = null;
	Switch _newsChoose = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));
		Gson gson = new Gson();
		// getExtras() must be non-null, so the caller has to pass at least connectData and type.
		String data = getIntent().getExtras().getString("connectData");
		_type = getIntent().getExtras().getString("type");
		_connectData = gson.fromJson(data, WSConnection.class);
		if(_type.equalsIgnoreCase("CUSTOMER"))
			_providerID = getIntent().getExtras().getString("providerID");
		_prefs = getSharedPreferences(
				"dataAppFile", Context.MODE_PRIVATE);
		// Each flag defaults to true, so on first launch all three switches start on.
		Boolean download = _prefs.getBoolean("Download", true);
		Boolean upload = _prefs.getBoolean("Upload", true);
		Boolean news = _prefs.getBoolean("News", true);
		_regId = _prefs.getString("RegId", "");

		// Fin de la recuperation
		_saveButton = (Button) findViewById(R.id.SaveSettings);
		_downloadChoose = (Switch) findViewById(R.id.DownloadSettingsSwitch);
		_uploadChoose = (Switch) findViewById(R.id.UploadSettingsSwitch);
		_newsChoose = (Switch) findViewById(R.id.NewsSettingsSwitch);
		//Init settings for switch
		if (download == false) {
			_downloadChoose.setChecked(false);
		} else {
			_downloadChoose.setChecked(true);
		}
		if (upload == false) {
			_uploadChoose.setChecked(false);
		} else {
			_uploadChoose.setChecked(true);
		}
		if (news == false) {
			_newsChoose.setChecked(false);
		} else {
			_newsChoose.setChecked(true);
		}
		_saveButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the save button is registered with this listener.
		switch (v.getId()) {
		case R.id.SaveSettings:
			savePrefNotif();
			break;
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        // The up arrow is enabled in onCreate; it closes the screen without saving.
	        case android.R.id.home:
	            this.finish();
	            return true;

	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}
	
	private void savePrefNotif() {
		Boolean download = false;
		Boolean upload = false;
		Boolean news = false;
		/****** Send data for Parameters ******/
		if (_downloadChoose.isChecked())
			download = true;
		if (_uploadChoose.isChecked())
			upload = true;
		if (_newsChoose.isChecked())
			news = true;
		SharedPreferences.Editor prefsEditor = _prefs.edit();
		prefsEditor.putBoolean("Download", download);
		prefsEditor.putBoolean("Upload", upload);
		prefsEditor.putBoolean("News", news);
		// commit writes synchronously, so the stored choices are in place before the web call
		// starts.
		prefsEditor.commit();

		// Sent off the UI thread, which may not call the network.
		new AsyncTask<Boolean, Void, Void>() {
			protected Void doInBackground(Boolean... flags) {
				// The order matches execute(download, news, upload) below; changing one side alone
				// would send the news choice as upload and so on.
				Boolean download = flags[0], news = flags[1], upload = flags[2];
				WebService ws = new WebService();
				if(_type.equalsIgnoreCase("PROVIDER"))
				{
					try {
						ws.sendPNotificationData(_connectData.getUserKey(), _regId, download, news, upload);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				else
				{
					try {
						// The provider id is parsed here; if it is null or not a number, the
						// exception lands in the catch below and only a stack trace is printed.
						ws.sendCNotificationData(_connectData.getUserKey(), _regId, download, news, upload, Integer.parseInt(_providerID));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return null;
			}
		}.execute(download, news, upload);
	
		// Shown whether or not the web call succeeds: the choices are saved above, and the menu
		// sends the saved ones again each time it opens.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Ok", null);
		builder.setMessage(getString(R.string.PopUpSettings));
		builder.show();
	}
}
