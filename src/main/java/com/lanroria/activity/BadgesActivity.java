/*
 * Shows the signed-in user's badge. It fills in the name, company and badge number from the
 * current user and adds one image for each checked role. A QR code built from the badge number is
 * made on a background task. Without a signed-in user the screen closes before any view is filled.
 * Tapping the top image opens the index screen in place of this one, and a granted permission
 * result for request code 1 opens the barcode scanner.
 */
package com.lanroria.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanroria.MyFragmentActivity;
import com.lanroria.R;
import com.lanroria.domain.Role;
import com.lanroria.utils.QRCodeParser;
import com.google.zxing.BarcodeFormat;

import me.evdanor.android.barcode.BarcodeCreator;
import me.evdanor.android.hardware.DeviceUtils;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;

@InjectContentView(R.layout.activity_badges)
@InjectParentMember
public class BadgesActivity extends MyFragmentActivity {
    /**
     * onRequestPermissionsResult compares against this request code; only a grant under this code
     * opens the scanner.
     */
    private static final int TAKE_PHOTO_REQUEST_CODE = 1;
    @InjectView(R.id.img)
    private ImageView img;
    @InjectView(R.id.text_badges_name)
    private TextView nameTextView;
    @InjectView(R.id.text_badges_companyName)
    private TextView companyNameTextView;
    @InjectView(R.id.text_badges_number)
    private TextView badgesNumTx;

    @InjectView(R.id.image_badges_qrCode)
    private ImageView qrCodeImageView;
    @InjectView(R.id.layout_badges)
    private ViewGroup badgesViewGroup;


    @Override
    public void onInitListener(Bundle savedInstanceState) {
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish runs after the start, so the index screen replaces this one instead of
                // stacking on top of it.
                startActivity(new Intent(BadgesActivity.this, IndexActivity.class));
                finish();
            }
        });
    }

    @Override
    public void onInitData(Bundle savedInstanceState) {
        // This check comes first because every following line reads getCurrentUser.
        if (!isAlreadySignIn()) {
            becauseExceptionFinishActivity();
            return;
        }
        nameTextView.setText(getCurrentUser().getPsnName());
        companyNameTextView.setText(getCurrentUser().getCompanyName());
        badgesNumTx.setText(getCurrentUser().getBadgeNumber());

        //加载徽章
        handleRoles();
        // doInBackground builds the QR bitmap off the main thread, and onPostExecute sets it on
        // the image view back on the main thread.
        new AsyncTask<String, Integer, Bitmap>() {
            @Override
            protected Bitmap doInBackground(String... params) {
                // The square side is 70% of the screen size's x value, cut to an int; e.g. x =
                // 1080 gives (int)(1080 * 0.7) = 756 pixels.
                int size = (int) (DeviceUtils.getScreenSize(getBaseContext()).x * 0.7);
                // When the content contains a comma, only element 1 of the split is encoded; e.g.
                // "a,b,c" splits into three parts and "b" becomes the QR code.
                if (params[0].contains(",")) {
                    String[] strings = params[0].split(",");
                    return new BarcodeCreator(strings[1], BarcodeFormat.QR_CODE, size, size).create();
                } else {
                    return new BarcodeCreator(params[0], BarcodeFormat.QR_CODE, size, size).create();
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                qrCodeImageView.setImageBitmap(bitmap);
            }
        }.execute(QRCodeParser.buildContactsQRCodeContent(getCurrentUser().getBadgeNumber()));

        Log.d("cyd",QRCodeParser.buildContactsQRCodeContent(getCurrentUser().getId()));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            // An empty result array, as when the request is cancelled, or a denial opens nothing.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(BarcodeScanActivity.class);
            }
        }
    }

    /**
     * 处理角色
     */
    private void handleRoles() {
        // Unchecked roles are skipped, and a checked role that matches none of the eight listed
        // constants adds no badge.
        for (Role role: getCurrentUser().getRoles()) {
            if (!role.isChecked()){
                continue;
            }
            // Each branch adds the badge image of the matched constant, so the badges appear in
            // the order of the user's role list.
            if (role.equals(Role.PERSON_1)) {
                addBadge(Role.PERSON_1.getBadgeResId());
            } else if (role.equals(Role.PERSON_2)) {
                addBadge(Role.PERSON_2.getBadgeResId());
            } else if (role.equals(Role.PERSON_3)) {
                addBadge(Role.PERSON_3.getBadgeResId());
            } else if (role.equals(Role.PERSON_4)) {
                addBadge(Role.PERSON_4.getBadgeResId());
            } else if (role.equals(Role.PERSON_5)) {
                addBadge(Role.PERSON_5.getBadgeResId());
            } else if (role.equals(Role.COMPANY_1)) {
                addBadge(Role.COMPANY_1.getBadgeResId());
            } else if (role.equals(Role.COMPANY_2)) {
                addBadge(Role.COMPANY_2.getBadgeResId());
            } else if (role.equals(Role.COMPANY_3)) {
                addBadge(Role.COMPANY_3.getBadgeResId());
            }
        }
    }


    private void addBadge(int resId) {
        // A negative resource ID means the role has no badge image, so no view is added.
        if (resId < 0) {
            return;
        }
        ImageView badgeImage = new ImageView(getBaseContext());
        badgeImage.setImageResource(resId);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // One dimension resource, converted to whole pixels, sets all four margins.
        int margin = (int) getResources().getDimension(R.dimen.margin_verySmall);
        layoutParams.setMargins(margin, margin, margin, margin);
        badgeImage.setLayoutParams(layoutParams);
        // Each call appends a new image; nothing clears the group first.
        badgesViewGroup.addView(badgeImage);
    }
}
