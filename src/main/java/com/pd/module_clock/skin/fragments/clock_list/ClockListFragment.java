/*
 * Shows the available clock styles in a two-column grid. Each tile's image is chosen from the
 * entry's ClockType. The list comes from ClockListVM as LiveData; each delivery replaces the
 * adapter data and makes sure a single header is present. Tapping a tile copies the currently
 * applied skin URL into the preview-skin setting, then opens the preview with that clock type's
 * serial. onCreateView builds the adapter in initViews before initData starts observing, because
 * the observer writes into mAdapter.
 */
package com.pd.module_clock.skin.fragments.clock_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.Utils;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.pd.clock.base.BaseFragment;
import com.pd.clock.router.Router;
import com.pd.clock.sp.SPManager;
import com.pd.module_clock.R;
import com.pd.module_clock.clock_main.fragments.ClockType;

public class ClockListFragment extends BaseFragment {

    private static final String TAG = "ClockChooseFragment";

    private RecyclerView mRecyclerView;
    private RvAdapter mAdapter;

    private ClockListVM mViewModel;

    public static ClockListFragment newInstance() {
        ClockListFragment fragment = new ClockListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_clock_choose, container, false);
        initViews(mRoot);
        initData();
        return mRoot;
    }

    @Override
    public void initViews(View root) {
        mRecyclerView = root.findViewById(R.id.rv_fcs);
        mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));

        mAdapter = new RvAdapter();
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The adapter's data holds only ClockVO items, so the cast matches what getClocks
            // delivers.
            ClockVO data = (ClockVO) adapter.getData().get(position);
            int type = data.type.getSerial();
            String current = SPManager.INSTANCE.getSkinUrl();
            // The preview starts from the skin in use now, so only the clock style differs from
            // the current setup.
            SPManager.INSTANCE.setPreviewSkin(current);
            Router.getInstance().toPreview(getActivity(), type, current, null);
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    protected void initData() {
        // Calling the factory's create directly builds a new ClockListVM that is not kept in the
        // fragment's ViewModelStore. A new view model, and a new load, is made each time initData
        // runs.
        mViewModel = new ViewModelProvider.NewInstanceFactory().create(ClockListVM.class);
        getData();
    }

    private void getData() {
        // Observing with the fragment as owner means updates stop once the fragment's lifecycle is
        // destroyed.
        mViewModel.getClocks().observe(this, clockVOS -> {
            mAdapter.setNewInstance(clockVOS);
            // Runs after every delivery; the header count check in addHeader keeps repeated
            // deliveries from stacking headers.
            addHeader();
        });
    }

    private void addHeader() {
        if (mAdapter.getHeaderLayoutCount() == 0) {
            // Inflated with no parent view, because the adapter attaches it as its header.
            View headerView = LayoutInflater.from(getActivity()).inflate(R.layout.header_rv_list, null);
            mAdapter.addHeaderView(headerView);
        }
    }

    private static class RvAdapter extends BaseQuickAdapter<ClockVO, BaseViewHolder> {

        public RvAdapter() {
            this(R.layout.item_rv_clock_skin);
        }

        public RvAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, ClockVO item) {
            ImageView ivSkin = helper.getView(R.id.iv_ics_icon);

            int icon;
            // Maps each clock style to its thumbnail. NUMBER_DIGITAL and any type not listed share
            // the number icon through the default branch.
            switch (item.type) {
                case POINTER_WHITE:
                    icon = R.mipmap.ic_clock_pointer_white;
                    break;
                case POINTER_DARK:
                    icon = R.mipmap.ic_clock_pointer;
                    break;
                case FLIP_BLACK:
                    icon = R.mipmap.ic_clock_flip_black;
                    break;
                case FLIP_TRANS:
                    icon = R.mipmap.ic_clock_flip_trans;
                    break;
                case FLIP_DOUBLE:
                    icon = R.mipmap.ic_clock_flip_white;
                    break;
                case POINTER_WHITE_TEXT:
                    icon = R.mipmap.ic_clock_pointer_white_text;
                    break;
                case NUMBER_DIGITAL:
                default:
                    icon = R.mipmap.ic_clock_number;
                    break;
            }

            // Loads with the application context, so the image request is not tied to this
            // fragment's lifecycle.
            Glide.with(Utils.getApp()).load(icon).into(ivSkin);
        }
    }

    /**
     * One grid entry. The repository creates every entry with selected set to false.
     */
    protected static class ClockVO {
        public ClockType type;
        public boolean selected;

        public ClockVO(ClockType type, boolean selected) {
            this.type = type;
            this.selected = selected;
        }
    }
}
