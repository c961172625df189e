/*
 * Lets the user pick a provider and opens the menu for it. The connection data arrives as
 * WSConnection JSON in the intent and is decoded here. Its user key is used to fetch providers in
 * the background, and their names fill the list. Tapping a row starts MenuActivity with the
 * connection, type and chosen provider. This activity closes when that screen returns OK with
 * result "DECO".
 */
package com.activity.pan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.Gson;
import com.norlelix.ws.v1.Provider;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

import java.util.List;

public class SelectProviderActivity extends Activity implements AdapterView.OnItemClickListener {
	List<Provider> _provider;
	/**
	 * Parallel to _provider: entry i holds the name of provider i, so a list position indexes both
	 * arrays.
	 */
	String []_providerName;
	ListView _providerList;
	private WSConnection _connectData;
	private String _type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_provider);
		
		this.getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Gson gson = new Gson();

	    String value = this.getIntent().getExtras().getString("connectData");
	    _type = this.getIntent().getExtras().getString("type");
		_connectData = gson.fromJson(value, WSConnection.class);
		WebService ws = new WebService();
		
		_providerList = (ListView)findViewById(R.id.providerList);
		
		// The providers are fetched off the UI thread, which may not call the network.
		new AsyncTask<Void, Void, List<Provider>>() {
			protected List<Provider> doInBackground(Void... params) {
				try {
					return ws.getCProvider(_connectData.getUserKey());
				}catch (Exception e) {
					e.printStackTrace();
					// On failure the result is null, so onPostExecute sets no adapter or click
					// listener. onItemClick can therefore only run after a successful fetch.
					return null;
				}
			}

			protected void onPostExecute(List<Provider> result) {
				_provider = result;
				if(_provider != null) {
					_providerName = new String[_provider.size()];
					for(int i = 0; i < _provider.size(); i++) {
						_providerName[i] = _provider.get(i).getName();
					}
					
					_providerList.setAdapter(new ArrayAdapter(SelectProviderActivity.this,android.R.layout.simple_list_item_1, _providerName));
					_providerList.setOnItemClickListener(SelectProviderActivity.this);
				}
			}
		}.execute();
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent ,View view ,int position ,long id) {

		Gson gson = new Gson();
		// The connection is re-serialized so MenuActivity receives it in the same JSON form this
		// activity was given.
		String json = gson.toJson(_connectData);

	    Intent menuActivity = new Intent(this ,MenuActivity.class);
	    menuActivity.putExtra("type",_type);
	    menuActivity.putExtra("connectData",json);
	    // The id is sent as a String rather than a number.
	    menuActivity.putExtra("providerID",  String.valueOf(_provider.get(position).getId()));
	    menuActivity.putExtra("providerName", _provider.get(position).getName());
	    
	    startActivityForResult(menuActivity, 1);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
         // Request code 1 matches the one passed to startActivityForResult in onItemClick.
         if (requestCode == 1) {
             if (resultCode == RESULT_OK) {
            	 // Compared ignoring case.
            	 if(data.getStringExtra("result").equalsIgnoreCase("DECO")) {
            		 finish();
            	 }
             }
         }
    }
}
