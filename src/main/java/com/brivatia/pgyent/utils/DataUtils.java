/*
 * Sorts device lists and Samba file lists, and offers helpers for a status JSON message, IPv4 text
 * and login URLs. sort splits devices into online and offline, orders each group by device type,
 * and pins the saved host first. sortSambaFileItemData reads the order preferences and sends each
 * comparison to the name, size or time comparator. Both reorder the list they are given and return
 * that same list.
 */
package com.brivatia.pgyent.utils;

import android.text.TextUtils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgyent.bean.SambaFileItemBean;
import com.brivatia.pgyent.bean.TelviRioSortBean;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.vpnmanager.bean.TelviRio;

import java.text.CollationKey;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataUtils {

    /**
     * FileNameSort
     *
     * @return 返回int型数据
     */
    private static int fileNameSortByMode(int orderMode, SambaFile sambaFile1, SambaFile sambaFile2, Collator cmp) {
        // Mode 4 sorts names descending by collation key; any other mode sorts them ascending.
        CollationKey key1 = cmp.getCollationKey(sambaFile1.getName());
        CollationKey key2 = cmp.getCollationKey(sambaFile2.getName());
        int value = 0;
        if (orderMode == 4) {
            value = key2.compareTo(key1);
        } else {
            value = key1.compareTo(key2);
        }
        return value;
    }

    /**
     * FileSizeSort
     *
     * @return 返回int型数据
     */
    private static int fileSizeSortByMode(int orderMode, SambaFile sambaFile1, SambaFile sambaFile2) {
        // Mode 4 puts larger sizes first: for sizes 10 and 20, 20 <= 10 is false, so the result is
        // 1 and 20 sorts ahead. Other modes put smaller sizes first.
        if (sambaFile1.getTotalSize() == sambaFile2.getTotalSize()) {
            return 0;
        }
        boolean value;
        if (orderMode == 4) {
            value = sambaFile2.getTotalSize() <= sambaFile1.getTotalSize();
        } else {
            value = sambaFile1.getTotalSize() <= sambaFile2.getTotalSize();
        }
        return value ? -1 : 1;
    }

    /**
     * 获取遗嘱消息内容
     */
    public static String getWillResponse(boolean isOnling) {
        try {
            // The stored client id gets the prefix unless it already has it, e.g. abc becomes
            // pgy_website|abc. A JSON error returns an empty string.
            String prefix = "pgy_website|";
            JSONObject json = new JSONObject();
            String client_id = SPUtils.getString("MQTT_CLIENT_ID_KEY", "");
            if (!client_id.startsWith(prefix)) {
                client_id = prefix + client_id;
            }
            json.put("client_id", client_id);
            json.put("is_online", isOnling);
            json.put("terminal", 3);
            return json.toString();
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * 判断输入的是否是ip地址
     */
    public static boolean isValidIPAddress(String cip) {
        String regex = "\\b" +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\." +
                "((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(cip);
        return m.matches();
    }

    /**
     * 判断是否为需要登录的链接
     */
    public static boolean isValidUrl(String url) {
        // True only for a non-empty URL that starts with http and contains the fixed login host
        // text.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http") || url.startsWith("https"))
                && url.contains("login.vendor.example")) {
            return true;
        }
        return false;
    }

    /**
     * 默认按在线 离线进行排序 在线设备排在离线前面
     */
    public static ArrayList<TelviRio> sort(ArrayList<TelviRio> data) {
        // 主机排在首位
        String spHostId = SPUtils.getString("SP_HOST_ID", "");
        // A status that parses to 1 counts as online; any other value goes to the offline list.
        ArrayList<TelviRio> data1 = new ArrayList<>();
        ArrayList<TelviRio> data2 = new ArrayList<>();
        for (TelviRio orayMember : data) {
            if (StringUtils.string2Int(orayMember.getStatus()) == 1) {
                data1.add(orayMember);
            } else {
                data2.add(orayMember);
            }
        }
        ArrayList<TelviRio> data3 = new ArrayList<>();
        ArrayList<TelviRio> originData1 = sortMembersByType(data1);// 在线
        TelviRio hostMember = null;
        // Moves the online member whose id equals SP_HOST_ID to index 0. With no saved id or no
        // match, the type order stays; offline members are never pinned.
        for (int i = 0; i < originData1.size(); i++) {
            String status = originData1.get(i).getStatus();
            String id = originData1.get(i).getId();
            if (!TextUtils.isEmpty(spHostId) && id.equals(spHostId)) {
                hostMember = originData1.get(i);
                break;
            }
        }
        if (null != hostMember) {
            originData1.remove(hostMember);
            originData1.add(0, hostMember);
        }
        data3.addAll(originData1);
        ArrayList<TelviRio> originData2 = sortMembersByType(data2);// 离线
        data3.addAll(originData2);
        data.clear();
        data.addAll(data3);
        return data;
    }

    // 解决中文混合字母数字排序问题
    private static ArrayList<TelviRio> sortMemberChina(ArrayList<TelviRio> data) {
        try {
            // Compares names with a Chinese-locale Collator; if sorting throws, the error is
            // logged and the list is returned as it stands.
            Collections.sort(data, new Comparator<TelviRio>() {
                @Override
                public int compare(TelviRio o1, TelviRio o2) {
                    Comparator cmp = Collator.getInstance(Locale.CHINA);
                    return cmp.compare(o1.getName(), o2.getName());
                }

            });
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }


        return data;
    }

    // VpnMember类为在线/离线自定义排序 在线为开 离线为关
    private static ArrayList<TelviRio> sortMemberStatus(ArrayList<TelviRio> data) {
        // Descending string order of status, so "1" sorts before "0".
        Collections.sort(data, (o1, o2) -> o2.getStatus().compareTo(o1.getStatus()));
        return data;
    }

    /**
     * 按照机器的类型排序
     */
    private static ArrayList<TelviRio> sortMembersByType(ArrayList<TelviRio> members) {
        List<TelviRioSortBean> temp = new ArrayList<>();
        for (TelviRio member : members) {
            int type = 0;
            // devType 0 maps to rank 1 and 1 maps to rank 2; anything else keeps 0. The final
            // order comes from TelviRioSortBean's compareTo.
            switch (StringUtils.string2Int(member.getDevType())) {
                case 0:
                    type = 1;
                    break;
                case 1:
                    type = 2;
                    break;
            }
            temp.add(new TelviRioSortBean(member, type));
        }
        Collections.sort(temp);
        members.clear();
        for (TelviRioSortBean member : temp) {
            members.add(member.getMember());
        }
        return members;
    }

    /**
     * 文件排序, 文件夹排在前面
     */
    public static List<SambaFileItemBean> sortSambaFileItemData(List<SambaFileItemBean> datas) {
        int orderType = SPUtils.getInt("ORDER_FILE_TYPE", 0);
        int orderMode = SPUtils.getInt("ORDER_FILE_MODE", 3);
        Collections.sort(datas, (item1, item2) -> {
            Collator cmp = Collator.getInstance(Locale.CHINA);
            // Type 0 items come first before any preference applies. orderType 1 compares names, 2
            // compares sizes, and anything else compares modification time.
            if (item1.getSambaFile().getType() == 0 && item2.getSambaFile().getType() != 0) {
                return -1;
            } else if (item2.getSambaFile().getType() == 0 && item1.getSambaFile().getType() != 0) {
                return 1;
            }
            switch (orderType) {
                case 1:
                    return fileNameSortByMode(orderMode, item1.getSambaFile(), item2.getSambaFile(), cmp);
                case 2:
                    return fileSizeSortByMode(orderMode, item1.getSambaFile(), item2.getSambaFile());
                default:
                    return updateTimeSortByMode(orderMode, item1.getSambaFile(), item2.getSambaFile());
            }
        });
        return datas;
    }


    /**
     * UpdateTimeSort
     *
     * @return 返回int型数据
     */
    private static int updateTimeSortByMode(int orderMode, SambaFile sambaFile1, SambaFile sambaFile2) {
        // Mode 3, the default, puts older times first: for 200 and 100, 100 <= 200 is true, so the
        // result is 1 and 100 sorts ahead. Other modes put newer times first.
        if (sambaFile1.getLastModify() == sambaFile2.getLastModify()) {
            return 0;
        }
        boolean value;
        if (orderMode == 3) {
            value = sambaFile2.getLastModify() <= sambaFile1.getLastModify();
        } else {
            value = sambaFile1.getLastModify() <= sambaFile2.getLastModify();
        }
        return value ? 1 : -1;
    }
}
