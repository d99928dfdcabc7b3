/*
 * Shows the current user's contact QR code for card swapping. The code content comes from
 * QRCodeParser.buildContactsQRCodeContent with the user id. The bitmap is rendered on a background
 * AsyncTask and set on the image view on the UI thread.
 */
package com.lanroria.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ImageView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.utils.QRCodeParser;
import com.google.zxing.BarcodeFormat;

import me.evdanor.android.barcode.BarcodeCreator;
import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

/**
 * 名片交换
 *
 */
@InjectContentView(R.layout.activity_card_swaps)
@InjectParentMember
public class CardSwapsActivity extends MyFragmentActivity {
	@InjectView(R.id.image_badges_qrCode) private ImageView qrCodeImageView;

	@Override
	protected void onInitListener(Bundle savedInstanceState) {
		
	}

	@Override
	protected void onInitData(Bundle savedInstanceState) {
		new AsyncTask<String, Integer, Bitmap>() {
			@Override
			protected Bitmap doInBackground(String... params) {
				// The square code is 70% of the screen width, e.g. 1080 px wide gives 756x756.
				int size = (int) (DeviceUtils.getScreenSize(getBaseContext()).x*0.7);
				return new BarcodeCreator(params[0], BarcodeFormat.QR_CODE, size, size).create();
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				// Runs on the UI thread after rendering, which is why the view is updated here and
				// not in doInBackground.
				qrCodeImageView.setImageBitmap(result);
			}
		}.execute(QRCodeParser.buildContactsQRCodeContent(getCurrentUser().getId()));
	}
}
