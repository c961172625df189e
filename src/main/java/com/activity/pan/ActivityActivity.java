/*
 * Fetches a list of activity entries from WebService on a background task and shows them in the
 * activityList ListView. Tapping a row whose action mentions a file offers to download its
 * element. onCreate decodes the WSConnection from the connectData JSON extra, reads the type and,
 * for CUSTOMER, the providerID, then starts MyAsyncTask. The task shows a cancelable progress
 * dialog with the screen orientation pinned, queries by type, and on completion hands the list to
 * loadListActivity. That method stores the list in _activity, which onItemClick later indexes by
 * row position.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlelix.tools.WSTools;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import java.util.List;

public class ActivityActivity extends Activity implements AdapterView.OnItemClickListener {

	List<com.norlelix.ws.v1.Activity> _activity = null;
	ListView _activityList;
	WSConnection _connectData;
	ProgressDialog dialog;
	/**
	 * _providerID keeps "0" unless the type is CUSTOMER, and it is parsed only on the non-PROVIDER
	 * path.
	 */
	String _type, _providerID = "0";
	int _position;
	List<com.norlelix.ws.v1.Activity> _listActivity = null;
	MyAsyncTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_activity);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Gson gson = new Gson();
		Bundle extras = getIntent().getExtras();

		String data = extras.getString("connectData");
		_type = extras.getString("type");

		_connectData = gson.fromJson(data, WSConnection.class);
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			_providerID = extras.getString("providerID");
		}
		
		task = new MyAsyncTask();
		task.execute();
	}

	public class MyAsyncTask extends AsyncTask<Void, Integer, List<com.norlelix.ws.v1.Activity>> {

		/**
		 * Cleared by onCancelled; doInBackground checks it once, before any request is made.
		 */
		private volatile boolean running = true;

		protected void onPreExecute() {
			super.onPreExecute();
			lockScreenOrientation();
			dialog = ProgressDialog.show(ActivityActivity.this,getString(R.string.title_activity_activity), getString(R.string.Loading));
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {

					// A cancelled task skips onPostExecute, and finish closes the screen, so no
					// list is bound after the user backs out of the dialog.
					task.cancel(true);
					finish();

				}
			});
			dialog.show();
		}

		protected void onCancelled() {
			this.running = false;
		}

		protected List<com.norlelix.ws.v1.Activity> doInBackground(Void... params) {
			
			if (running == true) {

				WebService ws = new WebService();
				// Any type but PROVIDER, CUSTOMER included, takes the customer query with the
				// parsed provider id; both queries pass 35 as the last argument. A request that
				// throws, including a non-numeric provider id, is only logged, so the returned
				// list stays null on a first run.
				if (_type.equalsIgnoreCase("PROVIDER")) {
					try {
						_listActivity = ws.getPActivity(_connectData.getUserKey(), 35);
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					try {
						_listActivity = ws.getCActivity(_connectData.getUserKey(), Integer.parseInt(_providerID), 35);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				return _listActivity;
			} else {
				return null;
			}
		}

		protected void onPostExecute(List<com.norlelix.ws.v1.Activity> result) {
			dialog.dismiss();
			unlockScreenOrientation();
			loadListActivity(result);
		}

		/**
		 * Pins the current orientation for the load: portrait stays portrait, and every other
		 * reported orientation becomes landscape.
		 */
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
	
	
	private void loadListActivity(List<com.norlelix.ws.v1.Activity> p_listActivity) {

		// A null list goes to WSTools.lostConnection instead of the adapter; an empty list still
		// binds an empty ListView.
		if (p_listActivity != null) {
			_activity = p_listActivity;
			_activityList = (ListView) findViewById(R.id.activityList);
			ActivityAdapter adapter = new ActivityAdapter(ActivityActivity.this,
					_activity);
			_activityList.setAdapter(adapter);
			_activityList.setOnItemClickListener(this);
		} else {
			WSTools com = new WSTools();
			com.lostConnection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only actions containing "File", case-sensitive, offer a download: "FileDownloaded"
		// qualifies, while "FolderCreated" and a null action do not. The row is kept in _position
		// so the button callback can read it later.
		if (_activity.get(position).getAction() != null && _activity.get(position).getAction().indexOf("File") != -1 ) {
		
		_position = position;
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				DownloadFile dl = new DownloadFile(
						_activity.get(_position).getElementURL(), _activity.get(_position).getElementURL(), _activity.get(_position).getElementTitle(), getApplicationContext());
				try {
					dl.getFile();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
		});
		builder.setNegativeButton("Non", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		builder.setMessage("Souhaitez-vous télécharger le fichier: \""
				+ _activity.get(_position).getElementTitle() + "\" ?");
		builder.show();
		}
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
