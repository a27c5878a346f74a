/*
 * Shows example images for one material in a swipeable pager. onCreate builds the views before
 * loadData, which reads the Material extra, fills imageUrls from its ExampleUrl or from its type-0
 * templates, and attaches ExamplePagerAdapter. The adapter reads that list and the shared display
 * options to load each page through ImageLoader. A panel, shown only when the material's
 * isShowText flag is set, opens MaterialExampleActivity with the same material; the back button
 * finishes.
 */
package com.fenrevan.finaassistant.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fenrevan.finaassistant.R;
import com.fenrevan.finaassistant.base.BaseActivity;
import com.fenrevan.finaassistant.ui.product.bean.Materials;
import com.fenrevan.finaassistant.ui.product.bean.Template;
import com.fenrevan.finaassistant.utils.DensityUtils;
import com.fenrevan.finaassistant.widget.HackyViewPager;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

import uk.co.senab.photoview.PhotoView;

public class ExampleActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private TextView titleView;

    private HackyViewPager pager;
    private View examplePanel;

    /**
     * loadData fills this once before setting the adapter, and the adapter reads it directly for
     * the page count and each page's URL.
     */
    private List<String> imageUrls = new ArrayList<String>();
    /**
     * Shared by every page: an empty URI or a failed load shows a placeholder drawable, images are
     * cached in memory and on disk, and each view is cleared before loading so a reused view shows
     * no stale image.
     */
    private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.severpicture_default_1x)
            .showImageOnFail(R.drawable.ic_error)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.ARGB_8888).resetViewBeforeLoading(true).considerExifParams(true).build();

    private Materials.Material material;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_example);
        initViews();
        // initViews must run first because loadData uses examplePanel and pager.
        loadData();
    }

    private void loadData() {
        // Read under the key "Data"; if the extra is missing, material is null and the next line
        // throws a NullPointerException.
        material = (Materials.Material) getIntent().getSerializableExtra(
                "Data");
        
        // 是否显示样例入口面板
        examplePanel.setVisibility(material.isShowText ? View.VISIBLE : View.GONE);
        // ExampleUrl takes precedence. Templates are used only when StringUtils.isEmpty holds for it.
        if(!StringUtils.isEmpty(material.ExampleUrl)) {
            // substring(3) drops the two dots and the slash after them before the host
            // prefix is added.
            if (material.ExampleUrl.startsWith("../")) { // ../开头
                // Example: "../img/a.jpg" becomes the host prefix followed by "img/a.jpg".
                material.ExampleUrl = "http://www.samplehost.example/"
                        + material.ExampleUrl.substring(3,material.ExampleUrl.length());
            } else if(!material.ExampleUrl.startsWith("http")){ // 不是../开头 ,也不是http开头的 绝对路径
                // A relative path without a leading ../, such as "img/a.jpg", gets the same
                // prefix. Any value starting with http, including https, is kept as it is.
                material.ExampleUrl = "http://www.samplehost.example/"
                        + material.ExampleUrl;
            }
            // The rewritten URL is also stored back on material, so the object later passed to
            // MaterialExampleActivity carries the absolute form.
            imageUrls.add(material.ExampleUrl);
        }else { 
            List<Template> templates = material.templates;
        
            if(templates != null && templates.size() > 0) {
                for(Template template:templates) {
                    // Only templates with FileType 0 and a non-empty FileUrl become pages, in list
                    // order; if none match, the pager has no pages.
                    if(template.FileType == 0) {
                        if(StringUtils.isNotEmpty(template.FileUrl)) {
                            imageUrls.add(template.FileUrl);
                        }
                    }
                }
            }
        }
        // Set only after imageUrls is complete; later changes to the list would not reach the
        // pager without a notify call.
        pager.setAdapter(new ExamplePagerAdapter(this));
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.top_back);
        titleView = (TextView) findViewById(R.id.top_title);
        titleView.setText("材料样例");

        backButton.setImageResource(R.drawable.arrow_topback);
        backButton.setPadding(DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 9), DensityUtils.dpToPx(this, 10), DensityUtils.dpToPx(this, 11));
        pager = (HackyViewPager) findViewById(R.id.vp_product_pager);
        examplePanel = findViewById(R.id.rl_product_example_panel);
        examplePanel.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }
    
    /**
     * An inner class, so it can read the activity's imageUrls and displayOptions.
     */
    class ExamplePagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;

        ExamplePagerAdapter(Context context) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image,
                    container, false);
            assert imageLayout != null;
            imageLayout.setBackgroundColor(Color.WHITE);
            PhotoView imageView = (PhotoView) imageLayout
                    .findViewById(R.id.item_page_image);
            // CENTER scaling with a minimum scale of 0.5 lets the user zoom out to half the image
            // size.
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setMinimumScale(0.5f);//最小缩放
            final ProgressBar spinner = (ProgressBar) imageLayout
                    .findViewById(R.id.item_pager_loading);

            // Loading runs asynchronously through ImageLoader with the shared options;
            // ProgressImageLoadingListener receives this adapter and this page's own spinner.
            ImageLoader.getInstance().displayImage(imageUrls.get(position), imageView,
                    displayOptions, new ProgressImageLoadingListener(this, spinner));

            // The returned layout is the key object that isViewFromObject compares by identity and
            // destroyItem removes.
            container.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            //返回-2,防止页面重用
           return -2;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.rl_product_example_panel:
            // Passed under "material", the key MaterialExampleActivity reads; it carries any
            // ExampleUrl rewritten in loadData.
            Intent intent = new Intent(ExampleActivity.this,MaterialExampleActivity.class);
            intent.putExtra("material",material);
            startActivity(intent);
            break;
        case R.id.top_back:
            finish();
            break;
        default:
            break;
        }
    }


}
