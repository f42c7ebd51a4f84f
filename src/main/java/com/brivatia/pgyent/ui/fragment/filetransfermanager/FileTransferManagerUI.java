/*
 * Hosts the transfer screen: a ViewPager filled by FileTransferPagerAdapter, a two-title switcher
 * above it, and back, select-mode and title-mode buttons. initView wires everything in one pass:
 * it moves the back button below the status bar, stores false under the transfer tip key, sets the
 * titles, starts loading through the activity-scoped FileTransferViewModel, and observes its
 * bottom-bar and edit-bar events. Titles and pages are kept in step both ways: a title change
 * calls setCurrentPage, and page scrolling or selection moves the title background. Button taps
 * only push flags into the view model.
 */
package com.brivatia.pgyent.ui.fragment.filetransfermanager;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.base.BaseEntMvvmFragment;
import com.brivatia.pgyent.utils.AppViewModelFactory;

import app.core.shared.adapter.FileTransferPagerAdapter;
import app.core.shared.config.FileTransferConfig;
import app.core.shared.databinding.FileTransferManagerBinding;

/**
 * 文件传输管理界面（内部两个功能模块：上传和下载）
 */
public class FileTransferManagerUI extends BaseEntMvvmFragment<FileTransferManagerBinding, FileTransferViewModel> {

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onTitlePageSelected(int position) {
        setCurrentPage(position);
    }

    private void onSelectModeClick(View view) {
        mViewModel.setSelectMode(true);
    }

    /**
     * Writes true to the view model's top-bar and tab-bar events; this fragment observes neither
     * of them.
     */
    private void onBottomActionClick(View view) {
        mViewModel.setTitleMode(true);
    }

    private void onBottomBarVisibleChanged(Boolean visible) {
        updateBottomBar(visible);
    }

    /**
     * Edit-bar events share the bottom-bar handler, so either event can show or hide the mode
     * buttons.
     */
    private void onEditBarVisibleChanged(Boolean visible) {
        updateBottomBar(visible);
    }

    public final void updateBottomBar(Boolean visible) {
        // A show request is skipped while the title-mode button is already visible, so repeated
        // true events change nothing; a false event is always applied.
        if (visible && mBinding.titleModeButton.getVisibility() == View.VISIBLE) {
            return;
        }
        mBinding.titleModeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBinding.selectModeButton.setVisibility(visible ? View.VISIBLE : View.GONE);
        // INVISIBLE rather than GONE keeps the back button's space in the layout while the mode
        // buttons are shown.
        mBinding.backButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    public final void setCurrentPage(int position) {
        // Skips calls for the page already shown; for example, choosing title 1 while on page 1
        // does nothing.
        if (mBinding.viewPager.getCurrentItem() != position) {
            mBinding.viewPager.setCurrentItem(position);
        }
    }

    @Override
    public FileTransferViewModel createViewModel() {
        // Scoped to the host activity, so any fragment in the same activity that asks for
        // FileTransferViewModel this way gets this instance and its LiveData.
        return new ViewModelProvider(getActivity(), onBindViewModelFactory()).get(onBindViewModel());
    }

    @Override
    public void initView(View rootView) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        // A top margin equal to the status bar height keeps the back button from sitting under the
        // status bar.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(layoutParams);
        mBinding.backButton.requestLayout();

        SPUtils.putBoolean(FileTransferConfig.getTransferTipKey(), false);

        mBinding.backButton.setOnClickListener(this::onBackClick);

        mBinding.titleView.setTitles(getString(2131755786), getString(2131755797));
        mBinding.titleView.setOnTitleChangeListener(this::onTitlePageSelected);
        // Loading is asynchronous; the lists arrive in the view model's download and upload
        // events, which this fragment does not observe.
        mViewModel.loadData();
        setCurrentPage(0);

        mBinding.selectModeButton.setOnClickListener(this::onSelectModeClick);
        mBinding.titleModeButton.setOnClickListener(this::onBottomActionClick);

        mViewModel.getBottomBarLiveData().observe(this, this::onBottomBarVisibleChanged);
        mViewModel.getEditBarLiveData().observe(this, this::onEditBarVisibleChanged);

        FileTransferPagerAdapter fileTransferPagerAdapter = new FileTransferPagerAdapter(getChildFragmentManager());
        mBinding.viewPager.setAdapter(fileTransferPagerAdapter);
        // Keeps up to two pages on each side of the current one alive, so switching between the
        // titled pages does not rebuild them.
        mBinding.viewPager.setOffscreenPageLimit(2);
        mBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The offset runs from 0 to 1 while dragging (for example 0.5 halfway to the next
                // page); 0 is skipped so the settled position comes from onPageSelected.
                if (positionOffset != 0) {
                    mBinding.titleView.setViewTitleBgTranslation(positionOffset);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Passes the whole index, such as 1 after landing on the second page, on the same
                // scale as the scroll offsets.
                mBinding.titleView.setViewTitleBgTranslation(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Runs after the base setup so the white status bar color replaces whatever the base set.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }

    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        return AppViewModelFactory.getInstance().build(FileTransferViewModel.class, FileTransferModel.class);
    }

    @Override
    public int onBindLayout() {
        return 2131427438;
    }

    @Override
    public int onBindVariableId() {
        return 0;
    }
}
