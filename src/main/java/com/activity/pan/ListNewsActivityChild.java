/*
 * Rebuilds the news item from the "news" JSON extra and fills the detail layout. ImageDownloader
 * fetches the picture and waits for it before any view is set. The title and date then go in as
 * plain text, and the message is rendered from HTML.
 */
package com.activity.pan;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norlelix.ws.v1.Actuality;

/**
 * Shows one news item, passed as JSON in the "news" extra, whole: image, title, date and text.
 */
public class ListNewsActivityChild extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_news_activity_child);
		getActionBar().setDisplayHomeAsUpEnabled(true);
		getActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.panacee_green)));

		Actuality news = new Gson().fromJson(getIntent().getExtras().getString("news"), Actuality.class);

		// With no image address or a failed fetch, getImage is null, and the ImageView then shows
		// no bitmap.
		ImageDownloader dl = new ImageDownloader(news.getImage());
		dl.downloadImage();
		((ImageView) findViewById(R.id.listNewsImageChild)).setImageBitmap(dl.getImage());
		((TextView) findViewById(R.id.listNewsTitleChild)).setText(news.getTitle());
		((TextView) findViewById(R.id.listNewsDateChild)).setText(news.getDate());
		// The message is HTML: it is shown with its formatting.
		((TextView) findViewById(R.id.listNewsContentChild)).setText(Html.fromHtml(news.getMessage()));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow closes this screen and returns to the list.
			case android.R.id.home:
				finish();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}
}
