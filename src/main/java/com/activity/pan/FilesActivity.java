/*
 * Browses one folder of the web service. onCreate reads the extras and starts MyAsyncTask, which
 * calls getFolders off the UI thread while a cancellable progress dialog is shown. onPostExecute
 * hands the reply to loadListFiles, which fills one list with the folder names and then the file
 * names. onItemClick relies on that order: a folder row starts a new FilesActivity on that folder
 * with the same extras, and a file row asks for confirmation and then downloads through
 * DownloadFile.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlelix.tools.WSTools;
import com.norlelix.ws.v1.FolderDataPackage;
import com.norlelix.ws.v1.FolderDataPackageBis;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sub-folders, then the files, of the folder "folderID" (0 for the top). A folder opens
 * this screen again on that folder; a file is downloaded once the user agrees. Extras as in
 * ActivityActivity, plus "folderID".
 */
public class FilesActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Both are set together by loadListFiles and read by onItemClick, which splits row positions
	 * at _folders.size().
	 */
	List<FolderDataPackage.Element> _folders, _files;
	ListView _filesList;
	WSConnection _connectData;
	ProgressDialog dialog;
	/**
	 * _providerID stays "0" for a provider, which makes getFolders take the provider path.
	 */
	String _type, _providerID = "0";
	int _folderID;
	/**
	 * Kept in a field so the dialog's cancel listener can reach the running fetch.
	 */
	MyAsyncTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_files);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Bundle extras = getIntent().getExtras();
		_type = extras.getString("type");
		_connectData = new Gson().fromJson(extras.getString("connectData"), WSConnection.class);
		// getInt gives 0 when the extra is absent, which is the top folder.
		_folderID = extras.getInt("folderID");
		// The customer's provider id arrives as a string and is parsed only in doInBackground, so
		// a non-numeric value turns into a failed fetch there.
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			_providerID = extras.getString("providerID");
		}

		task = new MyAsyncTask();
		task.execute();
	}

	public class MyAsyncTask extends AsyncTask<Void, Void, FolderDataPackageBis> {

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(FilesActivity.this, getString(R.string.title_activity_files), getString(R.string.Loading));
			// Backing out of the dialog cancels the task and closes the screen; a cancelled
			// AsyncTask does not reach onPostExecute.
			dialog.setCancelable(true);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					task.cancel(true);
					finish();
				}
			});
		}

		/**
		 * A failed fetch gives null, which loadListFiles reports as a lost connection.
		 */
		protected FolderDataPackageBis doInBackground(Void... params) {
			try {
				return new WebService().getFolders(_connectData.getUserKey(), _folderID, Integer.parseInt(_providerID));
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(FolderDataPackageBis result) {
			// Dismissed before the reply is checked, so the dialog also goes away when the result
			// is null.
			dialog.dismiss();
			loadListFiles(result);
		}
	}

	private void loadListFiles(FolderDataPackageBis p_folder) {
		if (p_folder != null) {
			_folders = p_folder.getFolders();
			_files = p_folder.getFiles();
			List<String> names = new ArrayList<String>();
			for (FolderDataPackage.Element folder : _folders) {
				names.add(folder.getName());
			}
			for (FolderDataPackage.Element file : _files) {
				names.add(file.getName());
			}
			_filesList = (ListView) findViewById(R.id.filesList);
			// The adapter's positions follow the names list, so position p names folder p while p
			// is below the folder count.
			_filesList.setAdapter(new ArrayAdapter<String>(this, R.layout.item_list_folders, R.id.listFolderName, names));
			_filesList.setOnItemClickListener(this);
		} else {
			WSTools com = new WSTools();
			com.lostConnection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows hold the folders first, then the files.
		if (position < _folders.size()) {
			// The child screen gets the same type, connection JSON and, for a customer, the same
			// provider, so it fetches with the same key; only folderID changes.
			Intent subFolder = new Intent(this, FilesActivity.class);
			subFolder.putExtra("type", _type);
			subFolder.putExtra("connectData", new Gson().toJson(_connectData));
			subFolder.putExtra("folderID", _folders.get(position).getId());
			if (_type.equalsIgnoreCase("CUSTOMER")) {
				subFolder.putExtra("providerID", _providerID);
			}
			startActivity(subFolder);
			return;
		}

		// Example: with 3 folders, row 3 is file 0 and row 4 is file 1.
		final FolderDataPackage.Element file = _files.get(position - _folders.size());
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setPositiveButton("Oui", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				// The file's URL serves both as the address and as the source the log reports; the
				// file's name becomes the saved file's title.
				DownloadFile dl = new DownloadFile(file.getUrl(), file.getUrl(), file.getName(), getApplicationContext());
				try {
					// Returns only after the worker thread has finished writing the file or
					// logging the failure.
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
		builder.setMessage("Souhaitez-vous télécharger le fichier: \"" + file.getName() + "\" ?");
		builder.show();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The action-bar up arrow closes this screen, which returns to the screen below it.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
