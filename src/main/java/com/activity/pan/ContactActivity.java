/*
 * Loads the contacts for the connected user key from WebService on a background task and lists
 * their full names. Tapping a name opens ContactActivityChild with that Contact as JSON. onCreate
 * decodes the WSConnection from the connectData extra, reads the type and, for CUSTOMER, the
 * providerID, then starts MyAsyncTask. The task writes its result to the _contact field rather
 * than returning it, and onPostExecute passes that field to loadListContact, which builds the name
 * array and adapter.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlelix.tools.WSTools;
import com.norlelix.ws.v1.Contact;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import java.util.List;

public class ContactActivity extends Activity implements AdapterView.OnItemClickListener {

	List<Contact> _contact = null;
	ListView _contactList;
	String[] _contactNameList;
	WSConnection _connectData;
	ProgressDialog dialog;
	/**
	 * _providerID stays null for PROVIDER and is parsed only on the customer path.
	 */
	String _type, _providerID;
	MyAsyncTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact);

		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(
				new ColorDrawable(getResources().getColor(
						R.color.panacee_green)));

		Gson gson = new Gson();
		String data = getIntent().getExtras().getString("connectData");
		_type = getIntent().getExtras().getString("type");
		_connectData = gson.fromJson(data, WSConnection.class);
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			_providerID = getIntent().getExtras().getString("providerID");
		}

		task = new MyAsyncTask();
		task.execute();
	}

	public class MyAsyncTask extends AsyncTask<Void, Void, Void> {

		/**
		 * Cleared by onCancelled and read once at the start of doInBackground; when it is false,
		 * no request is made and _contact keeps its value.
		 */
		private volatile boolean running = true;

		protected void onPreExecute() {
			super.onPreExecute();
			lockScreenOrientation();
			dialog = ProgressDialog.show(ContactActivity.this,
					getString(R.string.title_activity_contact), getString(R.string.Loading));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					// A cancelled task does not reach onPostExecute, so finish is the only exit
					// and loadListContact does not run.
					task.cancel(true);
					finish();

				}
			});
			dialog.show();
		}

		protected void onCancelled() {
			this.running = false;
		}

		protected Void doInBackground(Void... params) {
			if (running == true) {

				WebService ws = new WebService();
				// The ListView reference is looked up here, before the request, and only read
				// later by loadListContact.
				_contactList = (ListView) findViewById(R.id.contactList);
				// Any type but PROVIDER uses the customer query with the parsed providerID. A
				// failure, including a non-numeric id, is logged and leaves _contact as it was,
				// which is null on a first run.
				if (_type.equalsIgnoreCase("PROVIDER")) {
					try {
						_contact = ws
								.getPContact(_connectData.getUserKey());
					} catch (Exception e) {
						e.printStackTrace();
						Log.w("CONTACTTASK", "Failed to load Contacts", e);
					}
				} else {
					try {
						_contact = ws
								.getCContact(_connectData.getUserKey(), Integer.parseInt(_providerID));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			// The result travels through the _contact field, so the return value is always null.
			return null;
		}

		protected void onPostExecute(Void result) {
			dialog.dismiss();
			unlockScreenOrientation();
			loadListContact(_contact);
		}

		private void lockScreenOrientation() {
			int currentOrientation = getResources().getConfiguration().orientation;
			if (currentOrientation == Configuration.ORIENTATION_PORTRAIT) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		}

		private void unlockScreenOrientation() {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
		}
	}

	private void loadListContact(List<Contact> p_listContact) {

		// Null means the load failed or was skipped, and it goes to WSTools.lostConnection; an
		// empty list binds an empty ListView.
		if (p_listContact != null) {

			// Each name's index matches its Contact's index in _contact, which onItemClick relies
			// on. A name is the first and last name joined by one space.
			_contactNameList = new String[p_listContact.size()];
			for (int i = 0; i < p_listContact.size(); i++) {
				_contactNameList[i] = p_listContact.get(i).getFirstname() + " "
						+ p_listContact.get(i).getLastname();
			}

			_contactList.setAdapter(new ArrayAdapter<String>(this,
					android.R.layout.simple_list_item_1, _contactNameList));

			_contactList.setOnItemClickListener(this);
		} else {
			Log.w("Contact","Null");
			WSTools com = new WSTools();
			com.lostConnection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Gson gson = new Gson();
		Intent contactActivityChild = new Intent(this,
				ContactActivityChild.class);

		// The whole Contact is serialized with Gson under the contact key, and the child reads it
		// back as a Contact.
		String contact = gson.toJson(_contact.get(position));
		contactActivityChild.putExtra("contact", contact);
		startActivity(contactActivityChild);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    switch (item.getItemId()) {
	        case android.R.id.home:
	            finish();
	            return true;
	        default:
	            return super.onOptionsItemSelected(item);
	    }
	}

}
