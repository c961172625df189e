/*
 * Binds a list of Activity entries to rows of item_list_activity, one row per entry, with the
 * position as its id. getView reuses a recycled row through a ViewHolder stored as the view tag,
 * so the lookups by id happen only when a row is first inflated. Each row turns the entry's action
 * code into a label and an icon, then copies the date, element title, customer folder and author
 * into its text fields.
 */
package com.activity.pan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norlelix.ws.v1.Activity;

import java.util.List;

public class ActivityAdapter extends BaseAdapter {
	LayoutInflater _inflater;
	/**
	 * The caller's list is held by reference, not copied; a null list makes getCount throw.
	 */
	List<Activity> _activityList = null;

	public ActivityAdapter(Context context, List<Activity> _activity) {
		_inflater = LayoutInflater.from(context);
		_activityList = _activity;
	}

	public int getCount() {
		return _activityList.size();
	}

	public Object getItem(int position) {
		return _activityList.get(position);
	}

	public long getItemId(int position) {
		// Ids are row positions, so the same id can name a different entry after the list changes.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		
		ViewHolder holder;
		// convertView is null only for a newly needed row; a recycled one already carries its
		// ViewHolder as tag, which skips the six lookups.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = _inflater.inflate(R.layout.item_list_activity, null);
			holder.activityListIcon = (ImageView) convertView
					.findViewById(R.id.listActivityImage);
			holder.activityListType = (TextView) convertView
					.findViewById(R.id.listActivityType);
			holder.activityListDate = (TextView) convertView
					.findViewById(R.id.listActivityDate);
			holder.activityListName = (TextView) convertView
					.findViewById(R.id.listActivityName);
			holder.activityListFolder = (TextView) convertView
					.findViewById(R.id.listActivityFolder);
			holder.activityListAuthor = (TextView) convertView
					.findViewById(R.id.listActivityAuthor);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		String action = "";
		
		// A null action becomes empty and matches no code, so the row gets no icon and an empty
		// type label.
		if (_activityList.get(position).getAction() != null){
			action = _activityList.get(position).getAction();
		}
		
		// Each known code sets the icon and is replaced by a French label. No label equals a code,
		// so at most one branch matches. An unknown code is shown unchanged and without an icon,
		// also on a recycled row.
		holder.activityListIcon.setImageDrawable(null);
		if (action.equals("FileDownloaded")) {
			// Author type 1 picks the green download icon and any other value the plain one;
			// FileUploaded below uses the same pair. Example: FileDownloaded with author type 2
			// shows ic_download and "Fichier téléchargé".
			if (_activityList.get(position).getAuthorType() == 1) {
				holder.activityListIcon
				.setImageResource(R.drawable.ic_download_green);
			} else {
				holder.activityListIcon
				.setImageResource(R.drawable.ic_download);
			}
			
			action = "Fichier téléchargé";
		}

		if (action.equals("FileUploaded")) {
			if (_activityList.get(position).getAuthorType() == 1) {
				holder.activityListIcon
				.setImageResource(R.drawable.ic_download_green);
			} else {
				holder.activityListIcon
				.setImageResource(R.drawable.ic_download);
			}
			
			action = "Fichier déposé";
		}

		if (action.equals("FileModified")) {
			holder.activityListIcon.setImageResource(R.drawable.ic_edit);
			action = "Fichier modifié";
		}

		if (action.equals("FileDeleted")) {
			holder.activityListIcon.setImageResource(R.drawable.ic_delete);
			action = "Fichier supprimé";
		}

		if (action.equals("FolderCreated")) {
			// For creations the colours swap: author type 1 gets ic_add and any other value
			// ic_add_red. CustomerCreated below does the same.
			if (_activityList.get(position).getAuthorType() == 1) {
				holder.activityListIcon.setImageResource(R.drawable.ic_add);
			} else {
				holder.activityListIcon.setImageResource(R.drawable.ic_add_red);
			}
			action = "Dossier créé";
		}

		if (action.equals("FolderMoved")) {
			holder.activityListIcon.setImageResource(R.drawable.ic_move);
			action = "Dossier Déplacé";
		}

		if (action.equals("FolderModified")) {
			holder.activityListIcon.setImageResource(R.drawable.ic_edit);
			action = "Dossier Modifié";
		}

		if (action.equals("CustomerCreated")) {
			if (_activityList.get(position).getAuthorType() == 1) {
				holder.activityListIcon.setImageResource(R.drawable.ic_add);
			} else {
				holder.activityListIcon.setImageResource(R.drawable.ic_add_red);
			}
			action = "Client créé";
		}

		if (action.equals("FileMoved")) {
			holder.activityListIcon.setImageResource(R.drawable.ic_move);
			action = "Déplacement du fichier";
		}

		holder.activityListType.setText(action);

		// The remaining fields are copied as given, whatever the action.
		holder.activityListDate.setText(_activityList.get(position).getDate());
		holder.activityListName.setText(_activityList.get(position)
				.getElementTitle());
		holder.activityListFolder.setText(_activityList.get(position)
				.getCustomerFolder());
		holder.activityListAuthor
				.setText(_activityList.get(position).getAuthor());

		return convertView;
	}

	private class ViewHolder {
		ImageView activityListIcon;
		TextView activityListType, activityListDate, activityListName,
				activityListFolder, activityListAuthor;
	}
}
