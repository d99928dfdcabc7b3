/*
 * Shows one product's details for the ID given in the required extra, and lets the user collect or
 * uncollect it and open its company page. onViewCreated wires both buttons and then calls load,
 * which shows a kept product, shows loading while a request runs, or fetches the product; show
 * fills the fields and fades the buttons in. Both button handlers read the product field, which
 * load sets on success. The collect click is gated by isLogined with REQUEST_CODE_LOGIN_COLLECT,
 * and onActivityResult replays the click after a RESULT_OK with that code.
 */
package com.lanroria.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanroria.MyFragment;
import com.lanroria.R;
import com.lanroria.activity.CompanyActivity;
import com.lanroria.domain.Product;
import com.lanroria.net.AccessNetworkListener;
import com.lanroria.net.Failure;
import com.lanroria.net.SuccessResponse;
import com.lanroria.net.request.CollectRequest;
import com.lanroria.net.request.DeleteCollectRequest;
import com.lanroria.net.request.ProductRequest;
import com.lanroria.utils.OptionsType;

import me.evdanor.android.imageloader.ImageLoader;
import me.evdanor.android.inject.InjectContentView;
import me.evdanor.android.inject.InjectExtra;
import me.evdanor.android.inject.InjectParentMember;
import me.evdanor.android.inject.InjectView;
import me.evdanor.android.net.http.RequestHandle;
import me.evdanor.android.net.http.RequestParser;
import me.evdanor.android.view.animation.ViewAnimationUtils;

/**
 * 产品详情
 */
@InjectContentView(R.layout.fragment_product)
@InjectParentMember
public class ProductFragment extends MyFragment {
    /**
     * Key of the extra that carries the product ID, injected into productId.
     */
    public static final String PARAM_REQUIRED_STRING_PRODUCE_ID = "PARAM_REQUIRED_STRING_PRODUCE_ID";
    /**
     * Passed to isLogined so that onActivityResult can tell this result belongs to a pending
     * collect click.
     */
    private static final int REQUEST_CODE_LOGIN_COLLECT = 1131;

    @InjectView(R.id.image_product_picture) private ImageView pictureImageView;
    @InjectView(R.id.text_product_name) private TextView nameTextView;
    @InjectView(R.id.text_product_viewCount) private TextView viewCountTextView;
    @InjectView(R.id.button_product_collect) private Button collectButton;
    @InjectView(R.id.text_product_maker) private TextView makerTextView;
    @InjectView(R.id.text_product_type) private TextView typeTextView;
    @InjectView(R.id.text_product_model) private TextView modelTextView;
    @InjectView(R.id.text_product_intro) private TextView introTextView;
    @InjectView(R.id.text_product_nameEn) private TextView nameEnTextView;
    @InjectView(R.id.text_product_site) private TextView siteTextView;
    @InjectView(R.id.text_product_psnName) private TextView psnNameTextView;
    @InjectView(R.id.text_product_psPhone) private TextView psnPhoneTextView;
    @InjectView(R.id.text_product_psnEmail) private TextView psnEmailTextView;
    @InjectView(R.id.button_product_viewCompany) private Button viewCompanyButton;

    @InjectView(R.id.gone) private TextView structureTextView;			//结构特点
    @InjectView(R.id.tv_product_function) private TextView tv_product_function;			//功能与用途

    /**
     * Filled from the extra keyed PARAM_REQUIRED_STRING_PRODUCE_ID; every product and collect
     * request here uses it.
     */
    @InjectExtra(PARAM_REQUIRED_STRING_PRODUCE_ID) String productId;

    /**
     * Handle of the product request, checked by load to avoid sending a second one while it runs.
     */
    private RequestHandle requestHandle;
    /**
     * Kept across view recreation so load can show it without refetching; its collected flag is
     * flipped in place after each successful collect or uncollect.
     */
    private Product product;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        collectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = RequestParser.parseCompleteUrl(getActivity(), CollectRequest.buildByProduct(getActivity(), productId));
                System.out.println(url);

                if(isLogined(true, REQUEST_CODE_LOGIN_COLLECT)){
                    // The current flag picks the request: a collected product gets the delete
                    // request, otherwise the collect request.
                    accessNetwork(product.isCollected()? DeleteCollectRequest.buildByProduct(getActivity(), productId): CollectRequest.buildByProduct(getActivity(), productId), SuccessResponse.class, new AccessNetworkListener<SuccessResponse>() {
                        @Override
                        public void onStart() {
                            // Read before the flag flips, so the message matches the action in
                            // progress.
                            showProgressDialog(product.isCollected()? "正在取消收藏，请稍后…": "正在收藏，请稍后…");
                        }

                        @Override
                        public void onSuccess(SuccessResponse successResponse, boolean fromCache, boolean isFully) {
                            // Toast and activity result read the old flag, so they must run before
                            // setCollected; e.g. a collected product that was just uncollected
                            // gives the cancel toast and RESULT_OK.
                            toastS(product.isCollected()? "取消成功": "收藏成功");
                            getActivity().setResult(product.isCollected()? Activity.RESULT_OK: Activity.RESULT_CANCELED);
                            product.setCollected(!product.isCollected());
                            // After the flip the label offers the opposite action for the next
                            // click.
                            collectButton.setText(product.isCollected()?"取消收藏":"收藏");
                            closeProgressDialog();
                        }

                        @Override
                        public void onFailure(Failure failure, boolean fromCache) {
                            toastS(failure.getMessage());
                            closeProgressDialog();
                        }
                    });
                }
            }
        });
        viewCompanyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // Hands the product's company ID to CompanyActivity under a literal key string.
                bundle.putString("PARAM_OPTIONAL_STRING_COMPANY_ID", product.getCompanyId());
                startActivity(CompanyActivity.class, bundle);
            }
        });
        load();
    }

    /**
     * 加载详情
     */
    private void load(){
        // A kept product is shown straight away with no request.
        if(product != null){
            show(product);
        }else if(requestHandle != null && !requestHandle.isFinished()){
            getHintView().loading();
        }else{
            //调试用：输出请求地址
            String url = RequestParser.parseCompleteUrl(getActivity(), new ProductRequest(getActivity(), productId));
            System.out.println(url);
            requestHandle = accessNetwork(new ProductRequest(getActivity(), productId), Product.class, new AccessNetworkListener<Product>() {
                @Override
                public void onStart() {
                    getHintView().loading();
                }

                @Override
                public void onSuccess(Product p, boolean fromCache, boolean isFully) {
                    // Stored before show so later view creations and the button handlers can use
                    // it.
                    product = p;
                    show(product);
                    getHintView().hidden();
                }

                @Override
                public void onFailure(Failure failure, boolean fromCache) {
                    getHintView().failure(failure, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry re-enters load and repeats its three-way choice.
                            load();
                        }
                    });
                }
            });
        }
    }

    /**
     * Copies each product field into its view, loads the picture through ImageLoader with the
     * PRODUCT options, sets the collect label from the collected flag, and fades both buttons in.
     */
    private void show(Product product){
        nameTextView.setText(product.getName());
        viewCountTextView.setText(product.getViewCount());
        makerTextView.setText(product.getMaker());
        typeTextView.setText(product.getCategoryName());
        modelTextView.setText(product.getModel());
        introTextView.setText(product.getIntro());
        nameEnTextView.setText(product.getNameEn());
        siteTextView.setText(product.getCompanyAddress());
        psnNameTextView.setText(product.getLinkmanName());
        psnPhoneTextView.setText(product.getLinkmanPhone());
        psnEmailTextView.setText(product.getLinkmanEmail());
        structureTextView.setText(product.getPdtPropertyIndex());	//结构特点
        tv_product_function.setText(product.getPdtUse()); //功能与用途
        ImageLoader.getInstance(getActivity()).display(product.getPictureUrl(), pictureImageView, OptionsType.PRODUCT);
        collectButton.setText(product.isCollected()?"取消收藏":"收藏");
        // The buttons are faded in only once product data is on screen.
        ViewAnimationUtils.visibleViewByAlpha(collectButton, true);
        ViewAnimationUtils.visibleViewByAlpha(viewCompanyButton, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result with the collect request code replays the click; the replay
        // goes through isLogined again before any request is sent.
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE_LOGIN_COLLECT){
                collectButton.performClick();
            }
        }
    }
}
