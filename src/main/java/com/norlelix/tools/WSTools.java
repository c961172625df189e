/*
 * Sends the user back to the login screen when a web service session is lost, using the
 * application-wide context captured at startup.
 */
package com.norlelix.tools;

import android.content.Context;
import android.content.Intent;

import com.activity.pan.LoginActivity;

public class WSTools {
	
	private Context _context;
	
	public WSTools(){
		this._context = MyCompanyFiles.getMCFContext();
	}
	
	public void lostConnection() {
		Intent mainIntent = new Intent(this._context, LoginActivity.class);
		// Needed because the context is not an activity.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		_context.getApplicationContext().startActivity(mainIntent);		
	}

}
