/*
 * Background skin page: a horizontal category strip above a two-column grid of skin images, fed by
 * LiveData from BGSkinVM. Tapping a category asks the view model to select it, and the
 * current-category stream then replaces the grid's list and hides the progress bar. Each delivery
 * of the category list refills the strip and makes sure the grid has one header. On the first fill
 * it asks for the default category. Tapping a skin stores its image as the preview skin and routes
 * to the preview screen with the saved clock type.
 */
package com.pd.module_clock.skin.fragments.bg_list;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ColorUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.clock.base.BaseFragment;
import com.pd.clock.http.response.SkinListNewResp;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.clock.utils.RewardVideoManager;
import com.pd.module_clock.R;

import java.util.List;

public class BGSkinFragment extends BaseFragment {

    private static final String TAG = "BGSkinFragment";

    private RecyclerView mRvCategory;
    private RecyclerView mRvBG;

    private ProgressBar mProgressBar;

    private BGSkinVM mViewModel;

    private BGRvAdapter mBGAdapter;
    private CategoryRvAdapter mCategoryAdapter;

    public static BGSkinFragment newInstance() {

        Bundle args = new Bundle();
        BGSkinFragment fragment = new BGSkinFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_bg_skin, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void initViews(View v) {
        mRvCategory = v.findViewById(R.id.rv_fbgs_category);
        mRvBG = v.findViewById(R.id.rv_fbgs_bg);
        mProgressBar = v.findViewById(R.id.pb_fbgs);
        // Tints the indeterminate spinner with select_decor using MULTIPLY.
        mProgressBar.getIndeterminateDrawable().setColorFilter(ColorUtils.getColor(R.color.select_decor), PorterDuff.Mode.MULTIPLY);
    }

    @Override
    protected void initData() {
        // NewInstanceFactory just instantiates BGSkinVM, so this instance lives in this field and
        // is rebuilt on every initData call instead of being kept in a ViewModelStore.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(BGSkinVM.class);
        mBGAdapter = new BGRvAdapter();
        mCategoryAdapter = new CategoryRvAdapter();

        // The category adapter has no header, so the click position is passed straight to the view
        // model as the category index.
        mCategoryAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                mViewModel.selectCategory(position);
            }
        });

        mBGAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {

                // The listener receives the adapter untyped, so the item is cast back to the skin
                // element type.
                SkinListNewResp.DataBean.ListBean.ListBean1 bg = (SkinListNewResp.DataBean.ListBean.ListBean1) adapter.getData().get(position);

                // 测试看广告表盘是否过期
                Log.d(TAG, "onItemClick: " + RewardVideoManager.INSTANCE.getFreeTimeStamp() + " now: " + System.currentTimeMillis());

                // The saved clock type goes to the preview, so the chosen background is shown on
                // the current dial.
                int clockId = SPManager.INSTANCE.getClockType();

                // The image is stored as the preview skin before navigating, and also passed
                // directly to the router.
                SPManager.INSTANCE.setPreviewSkin(bg.getImg());
                Router.getInstance().toPreview(BGSkinFragment.this.getActivity(), clockId, bg.getImg(), null);

            }
        });

        // Two-column grid for skins; the categories scroll horizontally below it in the layout
        // order set next.
        mRvBG.setLayoutManager(new GridLayoutManager(getContext(), 2));
        mRvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        mRvBG.setAdapter(mBGAdapter);
        mRvCategory.setAdapter(mCategoryAdapter);

        subscribeSkins();
    }

    private void subscribeSkins() {
        // 对应分类的skin列表
        mViewModel.subscribeCurrCategory().observe(this, wrapper -> {
            Log.d(TAG, "当前选中category: " + wrapper);
            List<SkinListNewResp.DataBean.ListBean.ListBean1> bgs = wrapper.data.getList();
            mBGAdapter.setList(bgs);
            mProgressBar.setVisibility(View.INVISIBLE);
        });

        mViewModel.getSkinsNew().observe(this, skins -> {
        });

        // 所有分类
        mViewModel.subscribeCategory().observe(this, categoryWrappers -> {
            Log.d(TAG, "全部category: " + categoryWrappers);
            // Size is read before setList so that an empty strip marks the first delivery. Only
            // then is the default category requested, and later non-empty refills keep the current
            // selection. An empty delivery leaves the strip empty, so the next one still counts as
            // first.
            int oldSize = mCategoryAdapter.getData().size();
            mCategoryAdapter.setList(categoryWrappers);
            addHeader();
            if (oldSize == 0) {  // 首次进入，需要加载一个default分类
                mViewModel.selectDefaultCategory();
            }
        });
    }

    /**
     * 对BottomSheet微调
     */
    private void addHeader() {
        // Category lists can arrive more than once, and this guard keeps the grid to a single
        // header.
        if (mBGAdapter.getHeaderLayoutCount() == 0) {
            View header = LayoutInflater.from(getActivity()).inflate(R.layout.header_rv_list, null);
            mBGAdapter.addHeaderView(header);
        }
    }

    /**
     * Binds each skin element to its cell: the rounded image, plus a marker shown only for flagged
     * items.
     */
    private static class BGRvAdapter extends BaseQuickAdapter<SkinListNewResp.DataBean.ListBean.ListBean1, BaseViewHolder> {

        public BGRvAdapter() {
            this(R.layout.item_rv_bg);
        }

        public BGRvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, SkinListNewResp.DataBean.ListBean.ListBean1 bg) {
            ImageView ivBG = helper.getView(R.id.iv_ibg);
            ImageView ivNew = helper.getView(R.id.iv_ibg_new);

            // Center-crops first, then rounds the corners with a radius of 12 pixels.
            RequestOptions options = new RequestOptions().transform(new CenterCrop(), new RoundedCorners(12));
            // Loads with the application context and decodes at 175×230 dp converted to pixels. On
            // a load error it shows bg_skin_default.
            Glide.with(Utils.getApp()).load(bg.getImg()).apply(options).override(SizeUtils.dp2px(175), SizeUtils.dp2px(230))
                    .error(R.mipmap.bg_skin_default).into(ivBG);
            // A flag of exactly 1 shows the marker; any other value hides it, so a recycled cell
            // never keeps a stale marker.
            if (bg.getGFlag() == 1) {
                ivNew.setVisibility(View.VISIBLE);
            } else {
                ivNew.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 分类
     */
    private static class CategoryRvAdapter extends BaseQuickAdapter<BGSkinVM.SkinListNewWrapper, BaseViewHolder> {

        public CategoryRvAdapter() {
            this(R.layout.item_rv_bg_category);
        }

        public CategoryRvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, BGSkinVM.SkinListNewWrapper wrapper) {
            RelativeLayout container = helper.getView(R.id.rl_ibgc_container);
            TextView tvCategory = helper.getView(R.id.tv_ibgc_text);
            tvCategory.setText(wrapper.data.getTypename());
            // The selected category gets the selected background and text color; all others get
            // the unselected pair.
            if (wrapper.isSelected) {
                container.setBackgroundResource(R.mipmap.bg_category_selected);
                tvCategory.setTextColor(ColorUtils.getColor(R.color.text_selected));
            } else {
                container.setBackgroundResource(R.mipmap.bg_category_unselected);
                tvCategory.setTextColor(ColorUtils.getColor(R.color.text_unselected));
            }
        }
    }

    /**
     * Plain holder pairing a selected flag with a category name; BGSkinRepository builds fixed
     * lists of these.
     */
    protected static class CategoryVO {
        public boolean selected;
        public String category;

        public CategoryVO(boolean selected, String category) {
            this.selected = selected;
            this.category = category;
        }
    }

    /**
     * Plain holder pairing a selected flag with a ClockBGEnums value; BGSkinRepository builds a
     * fixed list of these.
     */
    protected static class BGVO {
        public boolean selected;
        public ClockBGEnums item;

        public BGVO(boolean selected, ClockBGEnums item) {
            this.selected = selected;
            this.item = item;
        }
    }

}
