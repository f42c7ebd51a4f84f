/*
 * Hosts a two-page pager of transfer lists under a title bar with back, left and right buttons,
 * all driven by an activity-scoped FileTransferViewModel. initView links title taps to the pager
 * and starts the data load. It also observes the view model's top and bottom bar flags, and both
 * flags feed updateBarVisibility. The left and right buttons write panel and bar flags back into
 * the same view model. Pager scrolling moves the title bar's background, so it follows swipes as
 * well as taps.
 */
package com.brivatia.resource.ui.filetransfermanager;

import android.graphics.Color;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import app.binding.MainPagerBinding;
import app.transfer.ui.TransferPagerAdapter;

import com.obrario.router.annotation.Route;
import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.resource.R;

import app.client.home.task.TaskKeys;

/**
 * 文件传输管理入口页。
 *
 * <p>该页面负责承载下载/上传两个传输列表页，并统一处理顶部标题、左右按钮和页面切换动作。</p>
 */
@Route(destinationText = "resource_module_smb_file_transfer_fragment")
public class FileTransferManagerUI extends BaseEntMvvmFragment<MainPagerBinding, FileTransferViewModel> {

    /**
     * 处理标题栏返回按钮点击事件。
     */
    private void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 处理标题切换事件。
     */
    private void onTitleSelected(int position) {
        setCurrentPage(position);
    }

    /**
     * 处理左侧按钮点击事件。
     */
    private void onLeftActionClick(View view) {
        // Sets both the download and upload panel flags to true through setUploadMode.
        mViewModel.setUploadMode(true);
    }

    /**
     * 处理右侧按钮点击事件。
     */
    private void onRightActionClick(View view) {
        // Sets both the download and upload bar flags to true through setDownloadMode.
        mViewModel.setDownloadMode(true);
    }

    /**
     * 监听顶部栏显隐状态变化。
     */
    private void onTopBarVisibleChanged(Boolean visible) {
        updateBarVisibility(visible);
    }

    /**
     * 监听底部栏显隐状态变化。
     */
    private void onBottomBarVisibleChanged(Boolean visible) {
        // The top and bottom flags share one handler, so whichever of them changes last decides
        // the button state.
        updateBarVisibility(visible);
    }

    /**
     * 同步左右按钮与返回图标的显隐状态。
     *
     * <p>要显示且右侧按钮已显示时不再重复更新。</p>
     */
    public final void updateBarVisibility(Boolean visible) {
        // Showing is skipped when the right button is already visible, while hiding always runs.
        // The back button gets the opposite state to the side buttons: true makes the side buttons
        // VISIBLE and the back button INVISIBLE, which keeps its space. False makes the side
        // buttons GONE and the back button VISIBLE.
        if (visible && mBinding.rightText.getVisibility() == View.VISIBLE) {
            return;
        }
        mBinding.rightText.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBinding.leftText.setVisibility(visible ? View.VISIBLE : View.GONE);
        mBinding.backButton.setVisibility(visible ? View.INVISIBLE : View.VISIBLE);
    }

    /**
     * 切换当前显示的传输列表页。
     */
    public final void setCurrentPage(int position) {
        // The pager is moved only when the position differs, so a title tap on the page already
        // shown leaves the pager untouched.
        if (mBinding.pager.getCurrentItem() != position) {
            mBinding.pager.setCurrentItem(position);
        }
    }

    /**
     * 创建文件传输页使用的 ViewModel。
     */
    @Override
    public FileTransferViewModel createViewModel() {
        // With the activity as owner, any fragment in that activity that asks this provider for
        // FileTransferViewModel gets the same instance.
        return new ViewModelProvider(getActivity(), onBindViewModelFactory()).get(onBindViewModel());
    }

    /**
     * 初始化标题栏、传输列表页和按钮交互。
     */
    @Override
    public void initView(View rootView) {
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) mBinding.backButton.getLayoutParams();
        // Pushes the back button down by the status bar height so it sits below the status bar.
        lp.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        mBinding.backButton.setLayoutParams(lp);
        mBinding.backButton.requestLayout();

        // Resets this stored flag to false each time the view is built.
        SPUtils.putBoolean(TaskKeys.translateTaskKey(), false);
        // 返回按钮
        mBinding.backButton.setOnClickListener(this::onBackClick);
        // 顶部标题栏
        mBinding.titleBar.setTitles(getString(R.string.resource_module_samba_file_download_title), getString(R.string.resource_module_samba_file_upload_title));
        mBinding.titleBar.setOnTitleChangeListener(this::onTitleSelected);
        // 加载传输数据并显示第一页
        mViewModel.loadTransferData();
        setCurrentPage(0);
        mBinding.leftText.setOnClickListener(this::onLeftActionClick);
        mBinding.rightText.setOnClickListener(this::onRightActionClick);
        // 顶部和底部状态变化都会更新按钮显隐
        mViewModel.getTopBarVisible().observe(this, this::onTopBarVisibleChanged);
        mViewModel.getBottomBarVisible().observe(this, this::onBottomBarVisibleChanged);
        TransferPagerAdapter adapter = new TransferPagerAdapter(getChildFragmentManager());
        mBinding.pager.setAdapter(adapter);
        // A limit of 2 keeps up to two pages on each side of the current one alive, so swiping
        // does not rebuild the lists.
        mBinding.pager.setOffscreenPageLimit(2);
        // 页面滑动时同步标题栏背景位置
        mBinding.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int pos, float posOffset, int posOffsetPx) {
                // The offset is the 0 to 1 fraction toward the next page, so halfway from page 0
                // to 1 gives 0.5. Zero is skipped so that a settled scroll on page 1 does not snap
                // the background back to 0.
                if (posOffset != 0) {
                    mBinding.titleBar.setViewTitleBgTranslation(posOffset);
                }
            }

            @Override
            public void onPageSelected(int pos) {
                // On selection the page index itself is used as the translation, so page 1 gives
                // 1, the same end value as a full swipe.
                mBinding.titleBar.setViewTitleBgTranslation(pos);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /** 绑定当前页面对应的布局资源。 */
    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_file_transfer_manager;
    }

    /** 不使用数据绑定变量。 */
    @Override
    public int onBindVariableId() {
        return 0;
    }

    /** 绑定当前 Fragment 使用的 ViewModel 类型。 */
    @Override
    public Class<FileTransferViewModel> onBindViewModel() {
        return FileTransferViewModel.class;
    }

    /**
     * 创建当前 ViewModel 使用的工厂实例。
     */
    @Override
    public ViewModelProvider.Factory onBindViewModelFactory() {
        AppViewModelFactory factory = AppViewModelFactory.getInstance();
        // Registers the model class with the shared factory so it can build FileTransferViewModel
        // with a FileTransferModel; the registration repeats on every call.
        factory.register(FileTransferViewModel.class, FileTransferModel.class);
        return factory;
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // This runs after the base setup so the white color replaces whatever the base class set.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
