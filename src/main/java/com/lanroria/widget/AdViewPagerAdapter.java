/*
 * Pager adapter for a banner of ad images, implementing the ViewPlayPagerAdapter hooks
 * getRealCount, instantiateRealItem and destroyRealItem. Each page is an ImageView that
 * ImageLoader fills, with the Ad kept in the view's tag. One shared AdClickListener reads that tag
 * on tap. Depending on the ad type, it opens the product screen, the company screen or whatever
 * activity can view the ad's link. With the canClick constructor set to false, the listener
 * ignores all taps.
 */
package com.lanroria.widget;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanroria.activity.CompanyActivity;
import com.lanroria.activity.ProductActivity;
import com.lanroria.domain.Ad;
import com.lanroria.utils.OptionsType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.viewplayer.ViewPlayPagerAdapter;

/** 广告ViewPager对象 */
public class AdViewPagerAdapter extends ViewPlayPagerAdapter {
    private Context context;
    private List<Ad> adList;
    private ViewGroup.LayoutParams sourceLayoutParam;
    private boolean canClick = true;
    private AdClickListener adClickListener;

    public AdViewPagerAdapter(Context context, List<Ad> adList, ViewGroup.LayoutParams sourceLayoutParam) {
        this.context = context;
        this.adList = adList;
        this.sourceLayoutParam = sourceLayoutParam;
        adClickListener = new AdClickListener(context);
    }
    public AdViewPagerAdapter(Context context, List<Ad> adList, ViewGroup.LayoutParams sourceLayoutParam, boolean canClick) {
        this.context = context;
        this.adList = adList;
        this.sourceLayoutParam = sourceLayoutParam;
        adClickListener = new AdClickListener(context, canClick);
        this.canClick = canClick;
    }

    @Override
    public int getRealCount() {
        // A null list counts as zero pages.
        return adList != null ? adList.size() : 0;
    }

    @Override
    protected Object instantiateRealItem(ViewGroup viewGroup, int position) {
        ImageView imageView = new ImageView(context);
        // Each page gets its own params built from the source's width and height, so pages don't
        // share one params instance.
        imageView.setLayoutParams(new ViewGroup.LayoutParams(sourceLayoutParam));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

        Ad ad = adList.get(position);
        ImageLoader.getInstance(context).display(ad.getImageUrl(), imageView, OptionsType.AD);
        // onClick reads this tag back to decide what to open.
        imageView.setTag(ad);
        imageView.setOnClickListener(adClickListener);

        viewGroup.addView(imageView);

        return imageView;
    }

    @Override
    protected void destroyRealItem(ViewGroup viewGroup, int position, Object object) {
        Log.e("info", "----1"+adList.size());
        viewGroup.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateRealItem returns the view itself as the page key, so identity comparison is
        // enough.
        return view == object;
    }

    /**
     * Every launch sets FLAG_ACTIVITY_NEW_TASK, which lets startActivity work when the stored
     * Context is not an Activity.
     */
    private static class AdClickListener implements View.OnClickListener{
        private boolean canClick = true;
        private Context context;

        private AdClickListener(Context context) {
            this.context = context;
        }
        private AdClickListener(Context context, boolean canClick) {
            this.context = context;
            this.canClick = canClick;
        }

        @Override
        public void onClick(View v) {
            if(!canClick){
                return;
            }
            Ad ad = (Ad) v.getTag();
            // Ad types other than the three cases do nothing.
            switch (ad.getType()){
                case PRODUCT:
                    Intent intent = new Intent(context, ProductActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The product screen takes a list of ids, so the single id is wrapped in a
                    // one-element list and passed as a Serializable extra.
                    List<String> productIdList = new ArrayList<String>(1);
                    productIdList.add(ad.getProductOrCompanyId());
                    intent.putExtra("PARAM_REQUIRED_STRING_LIST_PRODUCT_IDS", (Serializable) productIdList);
                    context.startActivity(intent);
                    break;
                case COMPANY:
                    Intent companyIntent = new Intent(context, CompanyActivity.class);
                    companyIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    companyIntent.putExtra("PARAM_OPTIONAL_STRING_COMPANY_ID", ad.getProductOrCompanyId());
                    context.startActivity(companyIntent);
                    break;
                case URL:
                    Intent urlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(ad.getLinkUrl()));
                    PackageManager packageManager = context.getPackageManager();
                    // The link opens only if some activity resolves the ACTION_VIEW intent.
                    // Otherwise the tap is ignored, which avoids ActivityNotFoundException.
                    List<android.content.pm.ResolveInfo> list = packageManager.queryIntentActivities(urlIntent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(urlIntent);
                    }
                    break;
            }
        }
    }
}
