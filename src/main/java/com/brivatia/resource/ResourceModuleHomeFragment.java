/*
 * As soon as it is created, forwards its whole argument bundle to the destination id carried
 * inside that bundle, using slide animations in both directions.
 */
package com.brivatia.resource;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.navigation.NavOptions;

import com.brivatia.appcommon.base.BaseFragment;

/**
 * 按参数中的目标ID跳转，并将自身从返回栈中移除
 */
public class ResourceModuleHomeFragment extends BaseFragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavOptions.Builder navOptionsBuilder = new NavOptions.Builder();
        // Popping up to and including this fragment means Back from the target skips it, instead
        // of landing here and redirecting again.
        navOptionsBuilder.setPopUpTo(R.id.resource_module_home_fragment, true);
        navOptionsBuilder.setEnterAnim(R.anim.slide_in_right).setExitAnim(R.anim.slide_out_left).setPopEnterAnim(R.anim.slide_in_left).setPopExitAnim(R.anim.slide_out_right);
        NavOptions navOptions = navOptionsBuilder.build();
        if (getArguments() != null) {
            int destinationId = getArguments().getInt("key_destination_id", -1);
            // -1 marks an absent key; with no arguments or no id, no navigation happens and this
            // fragment remains the current destination.
            if (destinationId != -1) {
                getNavController().navigate(destinationId, getArguments(), navOptions);
            }
        }
    }
}
