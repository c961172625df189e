/*
 * Binds Actuality news items to rows of item_list_news and reuses recycled rows through a
 * ViewHolder kept in the view tag. getView strips HTML from each message with Jsoup and shortens
 * the title and text. It then fetches the item's image through ImageDownloader before setting it
 * on the row.
 */
package com.activity.pan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelix.ws.v1.Actuality;

import java.util.List;

import org.jsoup.Jsoup;

public class ActualityAdapter extends BaseAdapter {
	LayoutInflater _inflater;
	List<Actuality> _newsList = null;
	

	public ActualityAdapter(Context context, List<Actuality> _news) {
		_inflater = LayoutInflater.from(context);
		_newsList = _news;
	}

	public int getCount() {
		return _newsList.size();
	}

	public Object getItem(int position) {
		return _newsList.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = _inflater.inflate(R.layout.item_list_news, null);
			
			holder.newsListImage = (ImageView) convertView.findViewById(R.id.listNewsImage);
			holder.newsListTitle = (TextView) convertView.findViewById(R.id.listNewsTitle);
			holder.newsListDate = (TextView) convertView.findViewById(R.id.listNewsDate);
			holder.newsListContent = (TextView) convertView.findViewById(R.id.listNewsContent);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		// Limits are in characters. A 30-character title keeps its first 25 plus "...", 28 in all.
		// A 72-character text stays whole, and only longer ones are cut to 72 plus "...".
		int titleLen = 25;
		int newsLen = 72;
		
		String title = _newsList.get(position).getTitle();
		String news = _newsList.get(position).getMessage();
		
		// Strip HTML markup from the message
		news = Jsoup.parse(news).text();
		
		if (title.length() > titleLen) {
			title = title.substring(0, titleLen) + "...";
		}
		
		if (news.length() > newsLen) {
			news = news.substring(0, newsLen) + "...";
		}
		
		// A new ImageDownloader is created and downloadImage called each time getView binds a row,
		// on the calling thread, before its bitmap is set.
		ImageDownloader dl = new ImageDownloader(_newsList.get(position).getImage());
		dl.downloadImage();
		holder.newsListImage.setImageBitmap(dl.getImage());
		holder.newsListTitle.setText(title);
		holder.newsListDate.setText(_newsList.get(position).getDate());
		holder.newsListContent.setText(news);

		return convertView;
	}

	private class ViewHolder {
		ImageView newsListImage;
		TextView newsListTitle, newsListDate, newsListContent;
	}
}
