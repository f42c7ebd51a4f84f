/*
 * Acts as a forwarding entry point: when created, it reads a destination id from its arguments and
 * navigates there with slide animations, passing the same arguments on. With no arguments, or with
 * no "key_destination_id", nothing is navigated.
 */
package com.brivatia.module.network;

import android.os.Bundle;

import androidx.navigation.NavOptions;

import com.brivatia.appcommon.base.BaseFragment;

public class NetWorkHomeRouterFragment extends BaseFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NavOptions.Builder builder = new NavOptions.Builder();
        // Pops the back stack up to and including network_module_home_fragment before the target
        // is pushed.
        builder.setPopUpTo(R.id.network_module_home_fragment, true);
        builder.setEnterAnim(R.anim.slide_in_right);
        builder.setExitAnim(R.anim.slide_out_left);
        builder.setPopEnterAnim(R.anim.slide_in_left);
        builder.setPopExitAnim(R.anim.slide_out_right);
        NavOptions navOptions = builder.build();
        if (getArguments() != null) {
            int networkHomeId = getArguments().getInt("key_destination_id", -1);
            if (networkHomeId != -1) {
                getNavController().navigate(networkHomeId,getArguments(),navOptions);
            }
        }
    }
}
