/*
 * Binds one Picture into a grid cell built from grid_item_picture: it loads the image from the
 * picture's URI and tags the delete button with the picture and its position. No listener is set
 * here; the getters expose the views so code outside the holder can attach click handling and read
 * the tags back.
 */
package com.lanroria.holder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.lanroria.R;
import com.lanroria.domain.Picture;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.inject.widget.InjectAdapter;

@InjectContentView(R.layout.grid_item_picture)
public class PictureViewHolder implements InjectAdapter.ViewHolder<Picture>{
	/**
	 * Package-private, unlike the other fields; also returned by getRootView.
	 */
	@InjectView(R.id.view_pictureItem_root)View rootView;
	@InjectView(R.id.image_pictureItem_picture)private ImageView pictureImageView;
	@InjectView(R.id.image_pictureItem_delete)private ImageView deleteImageView;

	@Override
	public void onCreate(Context context) {}

	@Override
	public void setValues(Context context, int position, Picture picture) {
		ImageLoader.getInstance(context).display(picture.getUri(), pictureImageView);
		// Both tags are rewritten on every bind, so a reused cell's delete button carries its
		// current picture and position.
		deleteImageView.setTag(R.id.tag_data, picture);
		deleteImageView.setTag(R.id.tag_position, position);
	}

	/**
	 * Callers attach the delete listener here and read the data from tag_data and tag_position.
	 */
	public ImageView getDeleteImageView() {
		return deleteImageView;
	}

	public View getRootView() {
		return rootView;
	}

	public ImageView getPictureImageView() {
		return pictureImageView;
	}
}
