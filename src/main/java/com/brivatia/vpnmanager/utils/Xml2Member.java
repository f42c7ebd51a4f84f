/*
 * Parses the member and group XML into TelviRio devices and VpnGroup nodes, then works on that
 * data. It collects descendant group ids recursively over the flat group list, counts devices in a
 * group subtree, and folds together pairs of members that share a serial number. It also marks
 * which stored groups are shown. parseXml returns a map holding both lists. calcuteGroupMembers
 * builds on getDescendantGroupIds, while filterVpnGroups reads groups from the database and writes
 * each visibility change back through the group DAO.
 */
package com.brivatia.vpnmanager.utils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.vpnmanager.bean.VpnGroup;
import com.brivatia.vpnmanager.bean.TelviRio;
import com.brivatia.vpnmanager.database.VpnBeanDataBase;

import app.session.UserInfoController;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Xml2Member {

    /**
     * 根据父节点获取所有子节点id组成id集合
     * @param parentIds 父节点id集合
     * @param allGroups 所有分组
     * @return 所有子节点id的集合
     */
    public static List<Integer> getDescendantGroupIds(List<Integer> parentIds, List<VpnGroup> allGroups) {
        // An empty list ends the recursion; each leaf level reaches this point with no children
        // found.
        if (parentIds.size() == 0) {
            return new ArrayList<Integer>();
        }

        List<Integer> childIds = new ArrayList<>();
        // For every parent, the whole group list is scanned for its direct children, then the
        // method recurses on them. With groups 2 and 3 under 1 and group 4 under 2, parent [1]
        // yields [2, 3] and then [4], giving [2, 3, 4].
        for (int parentId : parentIds) {
            List<Integer> ids = new ArrayList<>();
            for (int i = 0; i < allGroups.size(); i++) {
                VpnGroup group = allGroups.get(i);
                if (group.getParent() == parentId) {
                    ids.add(group.getId());
                }
            }
            childIds.addAll(ids);
            List<Integer> descendants = getDescendantGroupIds(ids, allGroups);
            // Children are added before their descendants, so the result is ordered level by level
            // for each parent; repeated parent ids give repeated results.
            childIds.addAll(descendants);
        }

        return childIds;
    }

    public static ArrayList<TelviRio> filterVPNMembers(ArrayList<TelviRio> vpnMembers) {
        // Key is the earlier member and value is the first later member with the same sn. A serial
        // seen three times gives the pairs (first, second) and (second, third).
        HashMap<TelviRio, TelviRio> nativeMembers = new HashMap<>();
        for (int i = 0; i < vpnMembers.size(); i++) {
            for (int j = i + 1; j < vpnMembers.size(); j++) {
                TelviRio member1 = vpnMembers.get(i);
                TelviRio member2 = vpnMembers.get(j);
                if (member1.getSn().equals(member2.getSn())) {
                    nativeMembers.put(member1, member2);
                    break;
                }
            }
        }
        if (nativeMembers.size() > 0) {
            Iterator<Map.Entry<TelviRio, TelviRio>> iterator = nativeMembers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<TelviRio, TelviRio> memberEntry = iterator.next();
                TelviRio nativeMember = memberEntry.getKey();
                TelviRio deviceMember = memberEntry.getValue();
                String myID = UserInfoController.getInstance().getUserInfo().getMemberId();
                // The member whose id equals the signed-in member id is kept, and the other is
                // removed and stored on it through setMobileMemberInfo.
                if (nativeMember.getId().equals(myID)) {
                    vpnMembers.remove(deviceMember);
                    nativeMember.setMobileMemberInfo(deviceMember);
                } else if (deviceMember.getId().equals(myID)) {
                    vpnMembers.remove(nativeMember);
                    deviceMember.setMobileMemberInfo(nativeMember);
                } else {
                    // 都不属于本机
                    if (nativeMember.getStatus().equals(deviceMember.getStatus())) {
                        // 如果两个设备的状态相同
                        if (deviceMember.getPlatform() == 5
                                || deviceMember.getPlatform() == 1
                                || deviceMember.getPlatform() == 2) {
                            // With equal status, the later member is kept when its platform is 5,
                            // 1 or 2; otherwise the earlier member is kept.
                            vpnMembers.remove(nativeMember);
                            deviceMember.setMobileMemberInfo(nativeMember);
                        } else {
                            vpnMembers.remove(deviceMember);
                            nativeMember.setMobileMemberInfo(deviceMember);
                        }
                    } else {
                        // 如果两个设备的状态不相同
                        // 本机如果比设备在线
                        if (StringUtils.string2Int(nativeMember.getStatus()) == 1) {
                            // With different statuses, the earlier member is kept only when its
                            // status converts to 1; any other value keeps the later member.
                            vpnMembers.remove(deviceMember);
                            nativeMember.setMobileMemberInfo(deviceMember);
                        } else {
                            // 设备比本机在线
                            vpnMembers.remove(nativeMember);
                            deviceMember.setMobileMemberInfo(nativeMember);
                        }
                    }


                }
            }

        }
        // The input list is changed in place and also returned, so callers holding it see the
        // removals.
        return vpnMembers;

    }

    /**
     * 过滤掉父节点id跟其他分组id不同的节点（根据查询还原成树形结构过滤）
     *
     * @param params 需要显示的分组id集合
     */
    public static void filterVpnGroups(Set<Integer> params) {
        LogUtils.i("filterVpnGroups", "begin filter time = " + System.currentTimeMillis());
        // An empty params set leaves every stored group untouched; only a non-empty set hides all
        // groups first.
        List<VpnGroup> allGroups = VpnBeanDataBase.getInstance(null).getVpnGroupDao().getAllGroups();

        if (params.size() > 0) {
            for (VpnGroup group : allGroups) {
                // Hiding happens in memory only; each group is written back when the index loop
                // below reaches it.
                group.setShow(false);
            }
            for (int i = 0; i < allGroups.size(); i++) {
                VpnGroup group = allGroups.get(i);
                int id = group.getId();
                if (params.contains(id)) {
                    group.setShow(true);
                }
                // Each group is written once with its own flag before its ancestors are marked. An
                // ancestor that comes later in the list stays shown, because the reset loop has
                // already run.
                VpnBeanDataBase.getInstance(null).getVpnGroupDao().update(group);
                int parentId = group.getParent();
                // Walks up the parent chain of each shown group and marks every ancestor shown.
                // With 4 under 2 under 1 and params {4}, groups 4, 2 and 1 end up shown. A parent
                // id of 0 or less stops the walk.
                while (group.isShow() && parentId > 0) {
                    VpnGroup parentGroup = null;
                    for (VpnGroup parent : allGroups) {
                        if (parent.getId() == parentId) {
                            parentGroup = parent;
                            break;
                        }
                    }
                    if (parentGroup != null) {
                        parentGroup.setShow(true);
                        VpnBeanDataBase.getInstance(null).getVpnGroupDao().update(parentGroup);
                        parentId = parentGroup.getParent();
                    } else {
                        // 父节点不存在，停止向上查找
                        break;
                    }

                }
            }
        }
        // The start and end timestamps in the log bracket the whole pass, including every database
        // update.
        LogUtils.i("filterVpnGroups", "end filter time = " + System.currentTimeMillis());
    }

    /**
     * 获取所选分组节点及其子节点下的所有设备数量
     *
     * @param groupId    选择的父节点
     * @param vpnMembers 所有设备
     * @param allGroups  所有分组节点
     * @return 返回设备数量
     */
    public static int calcuteGroupMembers(int groupId, List<TelviRio> vpnMembers, List<VpnGroup> allGroups) {
        List<Integer> parentIds = new ArrayList<>();
        parentIds.add(groupId);
        // The result list is new on every call, so adding groupId to it below leaves no other data
        // changed.
        List<Integer> groupIds = getDescendantGroupIds(parentIds, allGroups);
        // The selected group is added after the descendant lookup, so members placed directly in
        // groupId are counted too. In the example above, group 1 checks ids [2, 3, 4, 1].
        groupIds.add(groupId);
        int count = 0;
        for (TelviRio member : vpnMembers) {
            // Each member is counted at most once, even if its group id appears more than once in
            // groupIds.
            if (groupIds.contains(member.getGroupId())) {
                count++;
            }
        }
        return count;
    }


    /********************
     * 以下是对xml的解析
     ***************************/

    public static Map<String, Object> parseXml(String value) {
        // Stays null if parsing fails before START_DOCUMENT. A later failure returns an empty map,
        // because the two lists are stored only after the loop finishes.
        Map<String, Object> map = null;
        if (LogUtils.isDebugType) {
            LogUtils.i("telvirio value = " + value);
        }
        try {
            // value is encoded with the platform default charset and then read as UTF-8, so the
            // two must agree for non-ASCII text.
            ByteArrayInputStream xml = new ByteArrayInputStream(value.getBytes());
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(xml, "UTF-8");
            int event = parser.getEventType();
            List<TelviRio> telviRioList = null;
            List<VpnGroup> vpnGroupList = null;
            TelviRio telviRio = null;

            String nodeName;
            while (XmlPullParser.END_DOCUMENT != event) {
                // getName is read for every event; for text and document events it matches none of
                // the tag names below.
                nodeName = parser.getName();

                switch (event) {

                    case XmlPullParser.START_DOCUMENT:
                        // The map and both lists are created at START_DOCUMENT, the first event,
                        // so the later cases and the final puts can use them.
                        map = new HashMap<>();
                        telviRioList = new ArrayList<>();
                        vpnGroupList = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        if ("vgrp".equals(nodeName)) {
                            VpnGroup vpnGroup = new VpnGroup();
                            // id and parent are converted with -1 as the fallback, so a missing
                            // value becomes -1. In filterVpnGroups, a parent of -1 stops the
                            // upward walk.
                            vpnGroup.setId(StringUtils.string2Int(parser.getAttributeValue(null, "id"), -1));
                            vpnGroup.setParent(StringUtils.string2Int(parser.getAttributeValue(null, "parent"), -1));
                            vpnGroup.setName(parser.getAttributeValue(null, "name"));
                            vpnGroup.setOp(parser.getAttributeValue(null, "op"));
                            vpnGroupList.add(vpnGroup);
                        } else if ("members".equals(nodeName)) {
                            // The reset attribute of the members element goes to preferences under
                            // TELVIRIO_RESET, again with -1 as the fallback, rather than into the
                            // returned map.
                            SPUtils.putInt("TELVIRIO_RESET", StringUtils.string2Int(parser.getAttributeValue(null, "reset"), -1));
                        } else if ("member".equals(nodeName)) {
                            // Each member element starts a new TelviRio, which the following child
                            // tags fill until the member's end tag.
                            telviRio = new TelviRio();
                            telviRio.setId(parser.getAttributeValue(null, "id"));
                            telviRio.setOp(parser.getAttributeValue(null, "op"));
                        } else if ("sn".equals(nodeName)) {
                            // Child tags are only valid inside a member element. Before the first
                            // member, telviRio is null, and the exception aborts the whole parse.
                            telviRio.setSn(parser.nextText());
                        } else if ("name".equals(nodeName)) {
                            // nextText reads the element's text and leaves the parser on that
                            // element's END_TAG. parser.next then moves past it, so only the
                            // member's own end tag ever reaches the END_TAG case.
                            telviRio.setName(parser.nextText());
                        } else if ("dev_type".equals(nodeName)) {
                            telviRio.setDevType(parser.nextText());
                        } else if ("type".equals(nodeName)) {
                            telviRio.setType(parser.nextText());
                        } else if ("macaddr".equals(nodeName)) {
                            telviRio.setMacAddr(parser.nextText());
                        } else if ("ip".equals(nodeName)) {
                            telviRio.setIp(parser.nextText());
                        } else if ("status".equals(nodeName)) {
                            telviRio.setStatus(parser.nextText());
                        } else if ("lan_ip".equals(nodeName)) {
                            telviRio.setLanIP(parser.nextText());
                        } else if ("lan_mask".equals(nodeName)) {
                            telviRio.setLanMask(parser.nextText());
                        } else if ("funcs".equals(nodeName)) {
                            // funcs, nat, platform_type and vgrpid are converted to int with
                            // string2Int; the other child values are kept as text.
                            telviRio.setFuncs(StringUtils.string2Int(parser.nextText()));
                        } else if ("nat".equals(nodeName)) {
                            telviRio.setNat(StringUtils.string2Int(parser.nextText()));
                        } else if ("platform_type".equals(nodeName)) {
                            telviRio.setPlatform(StringUtils.string2Int(parser.nextText()));
                        } else if ("vgrpid".equals(nodeName)) {
                            telviRio.setGroupId(StringUtils.string2Int(parser.nextText()));
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        // A member joins the list only at its end tag, so a member still open when
                        // an exception hits is lost along with both lists.
                        if ("member".equals(nodeName)) {
                            //给新增属性赋值
                            telviRio.convert();
                            telviRioList.add(telviRio);
                        }
                        break;
                    default:
                        break;
                }
                event = parser.next();
            }
            // Callers read the results under these two keys: TELVIRIO_LIST holds the members and
            // TELVIRIO_GROUP holds the groups.
            map.put("TELVIRIO_LIST", telviRioList);
            map.put("TELVIRIO_GROUP", vpnGroupList);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }
}
