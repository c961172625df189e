/*
 * Fetches up to ten news items for the signed-in user and shows them through ActualityAdapter.
 * onCreate reads the extras and starts MyAsyncTask. Its doInBackground chooses the provider call
 * or the customer call from the type extra and runs it off the UI thread, while a cancellable
 * progress dialog is shown. onPostExecute passes the list to loadListNews, which keeps it in _news
 * so onItemClick can send the tapped item to the detail screen.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlelix.tools.WSTools;
import com.norlelix.ws.v1.Actuality;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import java.util.List;

/**
 * Lists the latest news of the provider, or of the chosen provider for a customer. Tapping one
 * opens ListNewsActivityChild with that news item as JSON. Extras as in ActivityActivity.
 */
public class ListNewsActivity extends Activity implements AdapterView.OnItemClickListener {

	/**
	 * Set only from a non-null reply; a row position indexes it directly.
	 */
	List<Actuality> _news = null;
	ListView _newsList;
	WSConnection _connectData;
	ProgressDialog dialog;
	/**
	 * _providerID stays "0" unless the type is CUSTOMER.
	 */
	String _type, _providerID = "0";
	MyAsyncTask task = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_news);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Bundle extras = getIntent().getExtras();
		_type = extras.getString("type");
		_connectData = new Gson().fromJson(extras.getString("connectData"), WSConnection.class);
		if (_type.equalsIgnoreCase("CUSTOMER")) {
			_providerID = extras.getString("providerID");
		}

		task = new MyAsyncTask();
		task.execute();
	}

	public class MyAsyncTask extends AsyncTask<Void, Void, List<Actuality>> {

		protected void onPreExecute() {
			super.onPreExecute();
			dialog = ProgressDialog.show(ListNewsActivity.this, getString(R.string.title_activity_list_news), getString(R.string.Loading));
			dialog.setCancelable(true);
			// Backing out cancels the fetch and closes the screen; a cancelled task never reaches
			// onPostExecute.
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				public void onCancel(DialogInterface dialog) {
					task.cancel(true);
					finish();
				}
			});
		}

		/**
		 * A failed fetch gives null, which loadListNews reports as a lost connection.
		 */
		protected List<Actuality> doInBackground(Void... params) {
			WebService ws = new WebService();
			try {
				// Any type other than PROVIDER, compared ignoring case, takes the customer call.
				// That call parses the provider id, so a non-numeric id fails here and yields
				// null.
				if (_type.equalsIgnoreCase("PROVIDER")) {
					return ws.getPActuality(_connectData.getUserKey(), 10);
				}
				return ws.getCActuality(_connectData.getUserKey(), Integer.parseInt(_providerID), 10);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}

		protected void onPostExecute(List<Actuality> result) {
			// Dismissed first, so the dialog closes whether or not the reply is null.
			dialog.dismiss();
			loadListNews(result);
		}
	}

	private void loadListNews(List<Actuality> p_listNews) {
		if (p_listNews != null) {
			_news = p_listNews;
			_newsList = (ListView) findViewById(R.id.newsList);
			_newsList.setAdapter(new ActualityAdapter(this, _news));
			_newsList.setOnItemClickListener(this);
		} else {
			WSTools com = new WSTools();
			com.lostConnection();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent newsChild = new Intent(this, ListNewsActivityChild.class);
		// The whole item travels as JSON, so the detail screen needs no second fetch.
		newsChild.putExtra("news", new Gson().toJson(_news.get(position)));
		startActivity(newsChild);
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
