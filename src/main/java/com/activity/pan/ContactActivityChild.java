/*
 * Shows one Contact passed as JSON in the contact extra: photo, last and first name, email, and a
 * table row for each additional information entry. onCreate decodes the contact, picks its image,
 * fills the table, then binds the fixed views. Entries whose label reads as a phone get a click
 * listener that places a call with the value.
 */
package com.activity.pan;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlelix.tools.ListAdditionalInformation;
import com.norlelix.ws.v1.Contact;

public class ContactActivityChild extends Activity implements View.OnClickListener{
	
	TextView _nom, _prenom, _message, _email;
	ImageView _image;
	Contact _contact;
	TableLayout _TabLayoutContactChild;
	LinearLayout _LinLayoutContactChild;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_contact_child);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Gson gson = new Gson();
	
		String data = getIntent().getExtras().getString("contact");
		_contact = gson.fromJson(data, Contact.class);
		
		Bitmap imageToDisplay;
		
		// An empty image string falls back to the launcher icon. Any other value goes to
		// ImageDownloader on the main thread, and the bitmap it returns is used as is.
		if(!_contact.getImage().equalsIgnoreCase("")){
			ImageDownloader dl = new ImageDownloader(_contact.getImage());
			dl.downloadImage();
			imageToDisplay = dl.getImage();
		}else{
			imageToDisplay = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
		}
		
		String otherInformation = "";
		
		ListAdditionalInformation l_extra = _contact.getExtra();
		// With no extra entries, the table stays empty and the message view shows the
		// NoInformation string; otherwise the message view gets empty text.
		if(l_extra.size() > 0){
			_TabLayoutContactChild = (TableLayout) findViewById(R.id.LinLayContactChild);
			for(int i=0;i<l_extra.size();i++){			
				
				String phone = l_extra.get(i).getName();
				// Lowercasing makes the label tests case-insensitive: "Tél. bureau" becomes "tél.
				// bureau" and matches "tél", while "Email" matches none.
				phone = phone.toLowerCase();
				
				// Entries whose label looks like a phone number become clickable to call
				Boolean tel = false;
				if(phone.contains("phone") || phone.contains("tel") || phone.contains("tél") || phone.contains("mobile") || phone.contains("fixe")){
					tel = true;
				}
				
				TableRow l_row = new TableRow(getApplicationContext());
				// Each row is attached first, then gets two cells, the bold label and its value,
				// as its two columns.
				_TabLayoutContactChild.addView(l_row); 
				
				TextView key = new TextView(getApplicationContext());
				key.setPadding(20, 10, 0, 0);
				key.setText(l_extra.get(i).getName() + " : ");
				key.setTextColor(getResources().getColor(R.color.dark_grey));
				key.setTypeface(null, Typeface.BOLD);
				key.setTextSize(16);
				l_row.addView(key);
				
				TextView value = new TextView(getApplicationContext());
				value.setPadding(20, 10, 0, 0);
				value.setText(l_extra.get(i).getValue());
				// Phone values turn blue and become clickable and selectable, with this activity
				// as their listener.
				if(tel){
					value.setTextColor(getResources().getColor(android.R.color.holo_blue_dark));
					
					value.setClickable(true);
					value.setTextIsSelectable(true);
					value.setOnClickListener(this);
				}else{
					value.setTextColor(getResources().getColor(R.color.dark_grey));
				}
				value.setTextSize(16);
				l_row.addView(value);
			}
		}else{
			otherInformation = getString(R.string.NoInformation);
		}
		
		_image = (ImageView)findViewById(R.id.contactImageChild);
		_nom = (TextView)findViewById(R.id.ContactNomChild);
		_prenom = (TextView)findViewById(R.id.ContactPrenomChild);
		_email = (TextView)findViewById(R.id.contactEmailChild);
		_message = (TextView)findViewById(R.id.contactMessageChild);
		
		_image.setImageBitmap(imageToDisplay);
		_nom.setText(_contact.getLastname());
		_prenom.setText(_contact.getFirstname());
		_email.setText(_contact.getEmail());
		_message.setText(otherInformation);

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

	public void callPhone(String tel) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		// The value text goes into a tel URI as written. ACTION_CALL starts the call directly
		// rather than opening the dialer, and it needs the CALL_PHONE permission.
		intent.setDataAndNormalize(Uri.parse("tel://" + tel));
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		// Only phone value views register this listener, so the cast holds; the tapped view is
		// tinted sky blue and stays that way.
		TextView txtV = (TextView) v;
		txtV.setBackgroundColor(getResources().getColor(R.color.sky_blue));
		callPhone(txtV.getText().toString());
	}
}
