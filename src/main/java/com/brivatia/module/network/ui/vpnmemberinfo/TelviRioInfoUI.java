/*
 * Fragment that fills two cards of one layout with a showMember call each, the second card's views
 * shown or hidden together by whether a linked member exists. The member comes as a Parcelable
 * from the fragment arguments; without arguments or member only the title bar offset and back
 * button are set. Type, icon and transfer mode derive from devType, status and stored id lists,
 * and the copy, ping and sub-device actions navigate through Router with a Bundle. setStatusBar
 * paints the bar white.
 */
package com.brivatia.module.network.ui.vpnmemberinfo;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrario.router.annotation.Route;
import com.obrario.router.core.template.Router;
import com.brivatia.appcommon.base.BaseEntFragment;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.module.network.R;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.vpnmanager.bean.TelviRio;

import app.session.UserInfoController;
import network.databinding.InfoBindingBase;

import java.util.List;

/**
 * 成员详情
 * The upper card shows the member passed under "vpn_member"; the lower card shows the member that
 * shares its serial number (getMobileMemberInfo) and is hidden when there is none.
 */
@Route(destinationText = "network_module_vpn_member_info")
public class TelviRioInfoUI extends BaseEntFragment {

    /**
     * Typed view of the base class's mBinding, assigned first in initView.
     */
    public InfoBindingBase binding;
    /**
     * Member from the arguments, kept so openChildDevices can read its serial number.
     */
    public TelviRio member;

    @Override
    public int onBindLayout() {
        return R.layout.fragment_for_telvirio_info;
    }

    @Override
    public void initView(View view) {
        binding = (InfoBindingBase) mBinding;
        //状态栏高度
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.titleBar.backImage.getLayoutParams();
        // Moves the back button below the status bar; the height is 0 when the platform dimension
        // is missing.
        layoutParams.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
        binding.titleBar.backImage.setLayoutParams(layoutParams);
        binding.titleBar.backImage.requestLayout();
        binding.titleBar.backImage.setOnClickListener(this::onBackClicked);
        // The title bar setup above runs before these early returns, so back still works with no
        // member.
        if (getArguments() == null) {
            return;
        }
        member = getArguments().getParcelable("vpn_member");
        if (member == null) {
            return;
        }
        // The title falls back to the serial number when the name is empty.
        binding.titleBar.titleText.setText(TextUtils.isEmpty(member.getName()) ? member.getSn() : member.getName());
        showMember(member, binding.localPlateImage, binding.localIpText, binding.localCopyImage,
                binding.localMemberTypeText, binding.localMemberDescLayout, binding.localMemberDescText,
                binding.localTranslateLayout, binding.localTransferTypeText, binding.localSecretLayout,
                binding.secretTypeText1, binding.localPingLayout);
        binding.selfText.setVisibility(isSelf(member) ? View.VISIBLE : View.GONE);

        TelviRio mobileMember = member.getMobileMemberInfo();
        // One visibility for all lower-card views, so the card and its rows appear or vanish as a
        // unit.
        int mobileVisibility = mobileMember == null ? View.GONE : View.VISIBLE;
        View[] mobileViews = {binding.bgView, binding.titleRow, binding.lineView, binding.memberTypeLayout,
                binding.memberDescLayout, binding.translateLayout, binding.secretLayout, binding.pingLayout,
                binding.bottomView};
        for (View mobileView : mobileViews) {
            mobileView.setVisibility(mobileVisibility);
        }
        if (mobileMember != null) {
            showMember(mobileMember, binding.plateImage, binding.ipText, binding.copyImage,
                    binding.memberTypeText, binding.memberDescLayout, binding.memberDescText,
                    binding.translateLayout, binding.transferTypeText, binding.secretLayout,
                    binding.secretTypeText2, binding.pingLayout);
        }

        // Only smart hardware (devType 0) has sub-devices to list.
        boolean isHardware = StringUtils.string2Int(member.getDevType()) == 0;
        binding.checkChildDeviceText.setVisibility(isHardware ? View.VISIBLE : View.GONE);
        // The listener is set even when the text is hidden; a GONE view receives no clicks.
        binding.checkChildDeviceText.setOnClickListener(this::openChildDevices);
    }

    /**
     * Fills one card. Type 0 shows the LAN IP like the member list; the connection, encryption and
     * ping rows only show while the member is online (status 1).
     */
    public final void showMember(TelviRio telviRio, ImageView plateImage, TextView ipText, ImageView copyImage,
                                 TextView typeText, LinearLayout descLayout, TextView descText,
                                 LinearLayout translateLayout, TextView transferText,
                                 LinearLayout secretLayout, TextView secretText, LinearLayout pingLayout) {
        // devType and status arrive as strings and are converted to int; devType 0 picks the LAN
        // IP both for display and for copying.
        int devType = StringUtils.string2Int(telviRio.getDevType());
        boolean online = StringUtils.string2Int(telviRio.getStatus()) == 1;
        String ip = devType == 0 ? telviRio.getLanIP() : telviRio.getIp();
        plateImage.setImageResource(getDeviceIcon(devType, online));
        ipText.setText(ip);
        copyImage.setOnClickListener(v -> copyIp(ip));
        typeText.setText(getMemberType(devType));
        // The serial row is hidden when the serial is empty.
        descLayout.setVisibility(TextUtils.isEmpty(telviRio.getSn()) ? View.GONE : View.VISIBLE);
        descText.setText(telviRio.getSn());
        int onlineVisibility = online ? View.VISIBLE : View.GONE;
        translateLayout.setVisibility(onlineVisibility);
        secretLayout.setVisibility(onlineVisibility);
        pingLayout.setVisibility(onlineVisibility);
        transferText.setText(getTransferType(telviRio));
        // The label follows the logged-in user's encryption setting, not the member: encryptType 1
        // picks the AES text, any other value the standard one.
        secretText.setText(UserInfoController.getInstance().getUserInfo().getEncryptType() == 1
                ? R.string.network_module_member_info_secret_aes : R.string.network_module_member_info_secret_standard);
        // Ping always targets getIp, so for devType 0 it can differ from the LAN IP shown on the
        // card.
        pingLayout.setOnClickListener(v -> openPing(telviRio.getIp()));
    }

    /**
     * An online member whose id is the current host id is this device.
     */
    public final boolean isSelf(TelviRio telviRio) {
        String hostId = UserInfoController.getInstance().getUserInfo().getHostId();
        // Both must hold: status equals 1 and the id matches hostId exactly.
        return StringUtils.string2Int(telviRio.getStatus()) == 1 && telviRio.getId().equals(hostId);
    }

    /**
     * P2P only when the id is in the P2P list and not in the force-forward list, as in the member
     * list.
     */
    public final int getTransferType(TelviRio telviRio) {
        List<String> targetForceForwardList = SPUtils.getStringList("target_force_forward_list");
        List<String> p2pMemberList = SPUtils.getStringList("P2P_MEMBER_LIST");
        // An id in both lists gives redirect, in the P2P list only gives P2P, in neither gives
        // redirect.
        if (!targetForceForwardList.contains(telviRio.getId()) && p2pMemberList.contains(telviRio.getId())) {
            return R.string.network_module_network_page_network_type_p2p;
        }
        return R.string.network_module_network_page_network_type_redirect;
    }

    /**
     * devType 0 maps to hardware, 2 to server, any other value to visitor.
     */
    public final int getMemberType(int devType) {
        if (devType == 0) {
            return R.string.network_module_member_info_type_hardware;
        } else if (devType == 2) {
            return R.string.network_module_member_info_type_server;
        }
        return R.string.network_module_member_info_type_visitor;
    }

    /**
     * Same split by devType as getMemberType, each with an online and an offline drawable.
     */
    public final int getDeviceIcon(int devType, boolean online) {
        if (devType == 0) {
            return online ? R.drawable.network_module_router_online : R.drawable.network_module_router_offline;
        } else if (devType == 2) {
            return online ? R.drawable.network_module_server_member_online : R.drawable.network_module_server_member_offline;
        }
        return online ? R.drawable.network_module_vistor_online : R.drawable.network_module_vistor_offline;
    }

    public final void copyIp(String ip) {
        UIUtils.copyMessage2Clipboard(mActivity, ip);
        // Copies through the clipboard helper, then confirms with a toast.
        showToast(R.string.network_module_vpn_hardware_info_has_copy_ip);
    }

    /**
     * The ping screen receives the address under "host".
     */
    public final void openPing(String ip) {
        Bundle bundle = new Bundle();
        bundle.putString("host", ip);
        Router.getInstance().build("network_module_vpn_ping_member").with(bundle).navigation(getNavController());
    }

    private void openChildDevices(View view) {
        Bundle bundle = new Bundle();
        // Reads the field set in initView; the sub-device screen receives the serial under
        // HARD_WARE_SN_VALUE.
        bundle.putString("HARD_WARE_SN_VALUE", member.getSn());
        Router.getInstance().build("network_module_vpn_hardwave_member").with(bundle).navigation(getNavController());
    }

    private void onBackClicked(View view) {
        onBackPressed();
    }

    @Override
    public void setStatusBar() {
        super.setStatusBar();
        // Alpha 0 leaves white unchanged, so the bar is plain white after the base class's setup.
        StatusBarUtil.setColor(mActivity, Color.WHITE, 0);
    }
}
