/*
 * Signs a provider or a customer in and opens the next screen. onCreate restores the form from the
 * "dataAppFile" preferences. onClick is shared by both buttons: it checks the fields, then runs
 * the sign-in call in an AsyncTask. The task's onPostExecute, on the UI thread, rejects a reply
 * without a key, saves or clears the remembered credentials and starts the next screen with the
 * type and the connection as JSON.
 */
package com.activity.pan;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.google.gson.Gson;
import com.norlelix.ws.v1.WSConnection;
import com.norlelix.ws.v1.WebService;

/**
 * Sign-in screen. The provider button opens MenuActivity, the customer button opens
 * SelectProviderActivity, each with "type" and "connectData" (the WSConnection as JSON).
 */
public class LoginActivity extends Activity implements View.OnClickListener {

	EditText _email, _mdp;
	CheckBox _remember;
	SharedPreferences _prefs = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		_email = (EditText) findViewById(R.id.email);
		_mdp = (EditText) findViewById(R.id.mdp);
		_remember = (CheckBox) findViewById(R.id.remember);

		// Credentials kept by an earlier sign-in with the box ticked fill the form again.
		_prefs = getSharedPreferences("dataAppFile", Context.MODE_PRIVATE);
		_remember.setChecked(_prefs.getBoolean("Remember", false));
		_email.setText(_prefs.getString("Email", ""));
		_mdp.setText(_prefs.getString("Password", ""));

		findViewById(R.id.connectionCustomer).setOnClickListener(this);
		findViewById(R.id.connectionProvider).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Only the email is trimmed; the other field is taken as typed, so its spaces count.
		String email = _email.getText().toString().trim();
		String mdp = _mdp.getText().toString();
		// An empty field stops here, before any network call.
		if (email.equals("") || mdp.equals("")) {
			showMessage(R.string.PopUpLogMail);
			return;
		}

		// Any view other than the provider button counts as the customer button.
		String type = v.getId() == R.id.connectionProvider ? "PROVIDER" : "CUSTOMER";
		// Signed in off the UI thread, which may not call the network.
		new AsyncTask<Void, Void, WSConnection>() {
			protected WSConnection doInBackground(Void... params) {
				WebService ws = new WebService();
				try {
					if (type.equals("PROVIDER")) {
						return ws.getPConnection(email, mdp);
					}
					return ws.getCConnection(email, mdp);
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			protected void onPostExecute(WSConnection connectData) {
				// Refused credentials come back as an empty reply, hence null.
				if (connectData == null || connectData.getUserKey() == null) {
					showMessage(R.string.PopUpLog);
					return;
				}

				// Unticking the box forgets the credentials kept before.
				boolean remember = _remember.isChecked();
				SharedPreferences.Editor prefsEditor = _prefs.edit();
				prefsEditor.putBoolean("Remember", remember);
				prefsEditor.putString("Email", remember ? email : "");
				prefsEditor.putString("Password", remember ? mdp : "");
				// commit writes synchronously, so the preferences are stored before the next
				// screen starts.
				prefsEditor.commit();

				Intent next = new Intent(LoginActivity.this, type.equals("PROVIDER") ? MenuActivity.class : SelectProviderActivity.class);
				next.putExtra("type", type);
				// The whole WSConnection is serialized, so later screens rebuild it with fromJson
				// and read the same user key.
				next.putExtra("connectData", new Gson().toJson(connectData));
				startActivity(next);
			}
		}.execute();
	}

	private void showMessage(int message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// With a null listener, Ok just closes the dialog.
		builder.setPositiveButton("Ok", null);
		builder.setMessage(getString(message));
		builder.show();
	}
}
