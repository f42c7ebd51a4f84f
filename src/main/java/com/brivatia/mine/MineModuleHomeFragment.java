/*
 * Acts as an entry fragment: when it is created with a "key_destination_id" argument, it
 * immediately navigates to that destination with slide animations.
 */
package com.brivatia.mine;

import android.os.Bundle;

import androidx.navigation.NavOptions;

import com.brivatia.appcommon.base.BaseFragment;

public class MineModuleHomeFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 创建一个 NavOptions.Builder 实例
        NavOptions.Builder navOptionsBuilder = new NavOptions.Builder();

        // 设置目的地页面的进入和退出动画
        navOptionsBuilder.setPopUpTo(R.id.mine_module_home_fragment, true);
        navOptionsBuilder.setEnterAnim(R.anim.slide_in_right); // 设置目的地页面的进入动画
        navOptionsBuilder.setExitAnim(R.anim.slide_out_left); // 设置目的地页面的退出动画

        // 设置返回操作时的进入和退出动画
        navOptionsBuilder.setPopEnterAnim(R.anim.slide_in_left); // 设置返回操作时目的地页面的进入动画
        navOptionsBuilder.setPopExitAnim(R.anim.slide_out_right); // 设置返回操作时目的地页面的退出动画

        // 构建 NavOptions 实例
        NavOptions navOptions = navOptionsBuilder.build();
        // Because setPopUpTo targets this fragment with inclusive true, navigating removes it from
        // the back stack, so going back from the target does not return here. A missing bundle or
        // key (default -1) skips navigation; otherwise the whole bundle is forwarded to the
        // target.
        if (getArguments() != null) {
            int destinationId = getArguments().getInt("key_destination_id", -1);
            if (destinationId != -1) {
                // 使用 destinationId 进行导航
                getNavController().navigate(destinationId, getArguments(),navOptions);
            }
        }
    }
}
