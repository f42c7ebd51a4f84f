/*
 * Orders Samba file listings and network member lists, and builds two small pieces of request
 * data. sortFileItems reads the saved order type and mode from SPUtils, puts folders first, then
 * passes each pair to compareByName, compareBySize or compareByLastModify; compareByName hands the
 * trimmed names to WindowsExplorerComparator, which compares numeric runs by value and text runs
 * by text. sortVpnMembers splits members by status, orders each half with sortByDevType, pins the
 * logged-in device to the top, and refills the caller's list in place. buildOnlineStatusJson and
 * isLoginUrl stand apart from the sorting code.
 */
package com.brivatia.appcommon.utils;

import android.text.TextUtils;

import com.brivatia.appcommon.bean.SambaFileItemBean;
import com.brivatia.appcommon.bean.TelviRioSortBean;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.smblib.bean.SambaFile;
import com.brivatia.vpnmanager.bean.TelviRio;

import app.session.UserInfoController;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DataUtils {

    /**
     * 按名称比较，flag为4时倒序
     */
    public static int compareByName(int flag, SambaFile sambaFile1, SambaFile sambaFile2) {
        String name1 = sambaFile1.getName();
        String name2 = sambaFile2.getName();
        // Folder names end in "/", which is cut before comparing. sortFileItems only calls this
        // for two items of the same kind, so the first file's type decides for both.
        if (sambaFile1.getType() == 0) { //文件夹将后面的"/"过滤掉
            name1= name1.substring(0,name1.length() - 1);
            name2= name2.substring(0,name2.length() - 1);
        }
        // A new comparator, and with it a new Collator, is built on every call.
        WindowsExplorerComparator windowsExplorerComparator = new WindowsExplorerComparator();
        // Mode 4 swaps the arguments, which reverses the order.
        if (flag == 4) {
            return windowsExplorerComparator.compare(name2, name1) ;
        } else {
            return windowsExplorerComparator.compare(name1, name2);
        }
    }

    /**
     * 根据名称进行排序
     */
    public static class WindowsExplorerComparator implements Comparator<String> {
        /**
         * Splits names at digit runs, single dots and single whitespace characters, and keeps each
         * separator as its own part.
         */
        public static final Pattern pattern = Pattern.compile("\\d+|\\.|\\s");
        /**
         * Used only when both parts start with a character in the isChineseChar range.
         */
        public Collator collator = Collator.getInstance(Locale.CHINA);
        @Override
        public int compare(String str1, String str2) {
            Iterator<String> arr1 = splitNameParts(str1).iterator();
            Iterator<String> arr2 = splitNameParts(str2).iterator();

            // Walks both part lists in step. If one list runs out while the other still has parts,
            // the shorter one sorts first. Example: "file2" splits to ["file","2",""] and "file10"
            // to ["file","10",""]; 2 < 10, so "file2" comes first.
            while(true) {
                if (!arr1.hasNext() && !arr2.hasNext()) {
                    return 0;
                }
                if (!arr1.hasNext() && arr2.hasNext()) {
                    return -1;
                }
                if (arr1.hasNext() && !arr2.hasNext()) {
                    return 1;
                }
                String num1 = arr1.next();
                String num2 = arr2.next();
                try {
                    // Both parts must parse as numbers. Text, empty parts and digit runs longer
                    // than a long can hold throw NumberFormatException and fall through to the
                    // text comparison.
                    long nn1 = Long.parseLong(num1);
                    long nn2 = Long.parseLong(num2);
                    int sComp = Long.compare(nn1,nn2);
                    if (sComp == 0) {
                        // Equal values with different lengths put the longer, zero-padded part
                        // first. For "007" against "7", Integer.compare(3,1) is 1, which is
                        // negated to -1.
                        sComp = -Integer.compare(num1.length(), num2.length());
                    }
                    if (sComp != 0) {
                        return sComp;
                    }
                } catch (NumberFormatException e) {
                    int sComp;
                    // Empty parts come from adjacent separators. They compare case-insensitively,
                    // so an empty part sorts before a non-empty one.
                    if (num1.length() > 0 && num2.length() > 0) {
                        char c1 = num1.charAt(0);
                        char c2 = num2.charAt(0);
                        // The Chinese collation applies only when both parts begin with a Chinese
                        // character. Mixed or Latin parts compare by case-insensitive code units.
                        if (isChineseChar(c1) && isChineseChar(c2)) {
                            sComp = collator.getCollationKey(num1).compareTo(collator.getCollationKey(num2));
                        } else {
                            sComp = num1.compareToIgnoreCase(num2);
                        }
                    } else {
                        sComp = num1.compareToIgnoreCase(num2);
                    }
                    if (sComp != 0) {
                        return sComp;
                    }
                }
            }
        }
        /**
         * Always returns an odd number of parts, with text between separators, possibly empty.
         * Example: "file10.txt" gives ["file","10","",".","txt"].
         */
        public final List<String> splitNameParts(String name1) {
            Matcher matcher = pattern.matcher(name1);
            List<String> list = new ArrayList<>();
            int pos1 = 0;
            while(matcher.find()) {
                list.add(name1.substring(pos1, matcher.start()));
                list.add(matcher.group());
                pos1 = matcher.end();
            }
            list.add(name1.substring(pos1));
            return list;
        }
        /**
         * Range U+4E00 to U+9FA5 of the CJK Unified Ideographs block.
         */
        public final boolean isChineseChar(char c) {
            return c >= '一' && c <= '龥';
        }
    }
    /**
     * 按大小比较，flag为4时倒序
     */
    public static int compareBySize(int flag, SambaFile sambaFile1, SambaFile sambaFile2) {
        // Equal sizes return 0 in either mode.
        if (Long.compare(sambaFile1.getTotalSize(), sambaFile2.getTotalSize()) == 0) {
            return 0;
        }
        // With mode 4, sizes 5 and 9 give 9 <= 5 false, so it returns 1 and the larger file sorts
        // first. In any other mode the smaller file sorts first.
        boolean compare = flag == 4 ? sambaFile2.getTotalSize() <= sambaFile1.getTotalSize() : sambaFile1.getTotalSize() <= sambaFile2.getTotalSize();
        if (compare) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * 拼接叶子在线状态json数据格式
     */
    public static String buildOnlineStatusJson(boolean isOnline) {
        try {
            JSONObject jsonObject = new JSONObject();
            // Adds the "pgy_website|" prefix only when the stored id lacks it. Example output:
            // {"client_id":"pgy_website|abc","is_online":true,"terminal":3}.
            String mqttId = SPUtils.getString("MQTT_CLIENT_ID_KEY","");
            if(!mqttId.startsWith("pgy_website|")){
                mqttId = "pgy_website|" + mqttId;
            }
            jsonObject.put("client_id",mqttId);
            jsonObject.put("is_online",isOnline);
            jsonObject.put("terminal",3);
            return jsonObject.toString();
        } catch (Exception e) {
        }
        // Reached only when building the JSON throws; the caller then gets an empty string.
        return "";
    }

    /**
     * True only for a non-empty URL that starts with "http" (which also covers "https") and
     * contains the login host text.
     */
    public static boolean isLoginUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (!url.startsWith("http") && !url.startsWith("https")) return false;
        if (url.contains("login.vendor.example")) {
            return true;
        }
        return false;
    }
    /**
     * 叶子列表排序：在线成员在前，本机置顶，在线与离线成员各自按设备类型排序
     * @param members 网络请求返回列表
     * @return 排好序的列表
     */
    public static ArrayList<TelviRio> sortVpnMembers(ArrayList<TelviRio> members) {
        // Reads the VPN id of the current session. If it is empty, no member is pinned.
        String loginVpnId = UserInfoController.getInstance().getUserInfo().getVpnId();
        ArrayList<TelviRio> onLineMembers = new ArrayList<>(); // 在线成员
        ArrayList<TelviRio> offLineMembers = new ArrayList<>(); // 离线成员
        TelviRio loginTelviRio = null;// 本机，置顶
        for(TelviRio telviRio : members){
            // Only status 1 counts as online. Any other parsed value goes to the offline list.
            int status = StringUtils.string2Int(telviRio.getStatus());
            if(status == 1){
                onLineMembers.add(telviRio);
            } else {
                offLineMembers.add(telviRio);
            }
        }
        ArrayList<TelviRio> temp = new ArrayList<>();
        onLineMembers = sortByDevType(onLineMembers);
        // Searched after the dev-type sort. The first member whose id matches is taken.
        for (int i = 0; i < onLineMembers.size(); i++) {
            String status = onLineMembers.get(i).getStatus();
            String id = onLineMembers.get(i).getId();
            if (!TextUtils.isEmpty(loginVpnId) && id.equals(loginVpnId)) {
                loginTelviRio = onLineMembers.get(i);
                break;
            }
        }
        // The matched member moves to index 0 and the rest of the online order is kept.
        if (null != loginTelviRio) {
            onLineMembers.remove(loginTelviRio);
            onLineMembers.add(0, loginTelviRio);
        }
        offLineMembers = sortByDevType(offLineMembers);
        temp.addAll(onLineMembers);
        temp.addAll(offLineMembers);
        // The caller's list object is cleared and refilled, so the returned list is the same
        // instance.
        members.clear();
        members.addAll(temp);
        return members;
    }

    /**
     * 根据设备类型排序
     * @param members 网络请求返回列表
     * @return 按条目排好序的列表
     */
    public static ArrayList<TelviRio> sortByDevType(ArrayList<TelviRio> members) {
        List<TelviRioSortBean> sortBeans = new ArrayList<>();
        for(TelviRio member : members) {
            // Maps dev type 0 to 1, type 1 to 2, and every other value to 0. How these numbers
            // order is set by TelviRioSortBean's compareTo.
            int type = StringUtils.string2Int(member.getDevType());
            int sortNumber;
            switch (type){
                case 0:
                    sortNumber = 1;
                    break;
                case 1:
                    sortNumber = 2;
                    break;
                default:
                    sortNumber = 0;
                    break;
            }
            TelviRioSortBean telviRioSortBean = new TelviRioSortBean(member, sortNumber);
            sortBeans.add(telviRioSortBean);
        }
        // Collections.sort is stable, so members with the same sort number keep their input order.
        Collections.sort(sortBeans);
        members.clear();
        for(TelviRioSortBean memberSortBean : sortBeans) {
            members.add((memberSortBean.getMember()));
        }
        return members;
    }

    /**
     * 根据类型排序文件
     */
    public static List<SambaFileItemBean> sortFileItems(List<SambaFileItemBean> list) {
        // With nothing saved, order type 0 selects last-modify and mode defaults to 3.
        int orderType = SPUtils.getInt("ORDER_FILE_TYPE", 0);
        int orderMode = SPUtils.getInt("ORDER_FILE_MODE", 3);
        Collections.sort(list, (o1, o2) -> {
            // Folders (type 0) always come before other entries, whatever the order type or mode.
            if (o1.getSambaFile().getType() == 0 && o2.getSambaFile().getType() != 0) {
                return -1;
            } else if (o2.getSambaFile().getType() == 0 && o1.getSambaFile().getType() != 0) {
                return 1;
            } else {
                switch (orderType) {
                    case 1: {
                        return compareByName(orderMode, o1.getSambaFile(), o2.getSambaFile());
                    }
                    case 2: {
                        return compareBySize(orderMode, o1.getSambaFile(), o2.getSambaFile());
                    }
                    default: {
                        return compareByLastModify(orderMode, o1.getSambaFile(), o2.getSambaFile());
                    }
                }
            }
        });
        return list;
    }

    /**
     * 按修改时间比较
     */
    public static int compareByLastModify(int flag, SambaFile sambaFile1, SambaFile sambaFile2) {
        if (Long.compare(sambaFile1.getLastModify(), sambaFile2.getLastModify()) == 0) {
            return 0;
        }
        // With mode 3, times 10 (file1) and 5 (file2) give 5 <= 10 true, so it returns 1 and the
        // older file comes first. Any other mode returns -1 for that pair, putting the newer file
        // first.
        boolean compare = flag == 3 ?  sambaFile2.getLastModify() <= sambaFile1.getLastModify() :  sambaFile1.getLastModify() <= sambaFile2.getLastModify();
        if (compare) {
            return 1;
        } else {
            return -1;
        }
    }

}
