package com.brivatia.pgyent.utils;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StringUtils;
import com.brivatia.pgyent.bean.VpnGroup;
import com.brivatia.pgyent.bean.TelviRio;
import com.brivatia.pgyent.database.vpnbean.VpnBeanDataBase;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Xml解析成VPN成员
 */
public class Xml2Member {
    private static final String MEMBERS = "members";
    private static final String VGRP = "vgrp";
    private static final String MEMBER = "member";

    /**
     * Returns null if parsing fails before the document starts, for example on null input. If it
     * fails later, it returns an empty map without either list. Exceptions are only printed.
     */
    public static Map<String, Object> parseXml(String xml) {
        LogUtils.i("telvirio value = " + xml);
        Map<String, Object> map = null;
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            InputStream is = new ByteArrayInputStream(xml.getBytes());
            parser.setInput(is, "UTF-8");
            int eventType = parser.getEventType();
            List<TelviRio> vpnMembers = null;
            List<VpnGroup> vpnGroups = null;
            TelviRio telviRio = null;
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String nodeName = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_DOCUMENT:
                        map = new HashMap<>();
                        vpnMembers = new ArrayList<>();
                        vpnGroups = new ArrayList<>();
                        break;
                    case XmlPullParser.START_TAG:
                        // A group with no id or parent attribute gets -1 for that value.
                        if (VGRP.equals(nodeName)) {
                            VpnGroup vpnGroup = new VpnGroup();
                            vpnGroup.setId(StringUtils.string2Int(parser.getAttributeValue(null, "id"), -1));
                            vpnGroup.setParent(StringUtils.string2Int(parser.getAttributeValue(null, "parent"), -1));
                            vpnGroup.setName(parser.getAttributeValue(null, "name"));
                            vpnGroup.setOp(parser.getAttributeValue(null, "op"));
                            vpnGroups.add(vpnGroup);
                        } else if (MEMBERS.equals(nodeName)) {
                            // The members tag's reset attribute is stored, or -1 when it is
                            // absent.
                            SPUtils.putInt("TELVIRIO_RESET",
                                    StringUtils.string2Int(parser.getAttributeValue(null, "reset"), -1));
                        } else if (MEMBER.equals(nodeName)) {
                            telviRio = new TelviRio();
                            telviRio.setId(parser.getAttributeValue(null, "id"));
                            telviRio.setOp(parser.getAttributeValue(null, "op"));
                        } else if ("sn".equals(nodeName)) {
                            // These child tags write into the most recently opened member. One
                            // appearing before any member tag throws, and the caught exception
                            // leaves the map empty. nextText() moves the parser to the element's
                            // end tag before next() is called.
                            telviRio.setSn(parser.nextText());
                        } else if ("name".equals(nodeName)) {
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
                        // A member is added only at its closing tag, after convert() runs.
                        if (MEMBER.equals(nodeName)) {
                            telviRio.convert();
                            vpnMembers.add(telviRio);
                        }
                        break;
                }
                eventType = parser.next();
            }
            //处理返回值
            map.put("TELVIRIO_LIST", vpnMembers);
            map.put("TELVIRIO_GROUP", vpnGroups);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * 过滤VPN成员，同一sn的两条记录只保留一条
     */
    public static ArrayList<TelviRio> filterVPNMembers(ArrayList<TelviRio> telviRio) {
        // Each member is paired with the first later member sharing its sn. With three or more
        // records of one sn, each consecutive pair is resolved in turn. A null sn throws.
        Map<TelviRio, TelviRio> smidarys = new HashMap<>();
        for (int i = 0; i < telviRio.size(); i++) {
            TelviRio member = telviRio.get(i);
            for (int j = i + 1; j < telviRio.size(); j++) {
                TelviRio member1 = telviRio.get(j);
                if (member.getSn().equals(member1.getSn())) {
                    smidarys.put(member, member1);
                    break;
                }
            }
        }

        // For each pair, the record whose id equals SP_HOST_ID is kept. Otherwise, with equal
        // status, the later record is kept if isPCPlateform holds for it. With different status,
        // the earlier record is kept when its status parses to 1. The kept record receives the
        // dropped one through setMobileMemberInfo. The list passed in is changed and returned.
        if (smidarys.size() > 0) {
            Set<Map.Entry<TelviRio, TelviRio>> set = smidarys.entrySet();
            for (Map.Entry<TelviRio, TelviRio> entry : set) {
                TelviRio member = entry.getKey();
                TelviRio member1 = entry.getValue();
                String vpnID = SPUtils.getString("SP_HOST_ID", "");
                if (member.getId().equals(vpnID)) {
                    telviRio.remove(member1);
                    member.setMobileMemberInfo(member1);
                } else if (member1.getId().equals(vpnID)) {
                    telviRio.remove(member);
                    member1.setMobileMemberInfo(member);
                } else {
                    if (member.getStatus().equals(member1.getStatus())) {
                        if (isPCPlateform(member1)) {
                            telviRio.remove(member);
                            member1.setMobileMemberInfo(member);
                        } else {
                            telviRio.remove(member1);
                            member.setMobileMemberInfo(member1);
                        }
                    } else if (StringUtils.string2Int(member.getStatus()) == 1) {
                        telviRio.remove(member1);
                        member.setMobileMemberInfo(member1);
                    } else {
                        telviRio.remove(member);
                        member1.setMobileMemberInfo(member);
                    }
                }
            }
        }
        return telviRio;
    }

    private static boolean isPCPlateform(TelviRio member) {
        // Platforms 5, 1 and 2 count here.
        return (member.getPlatform() == 5 || member.getPlatform() == 1 || member.getPlatform() == 2);
    }

    /**
     * An empty set leaves all stored groups unchanged. Otherwise each group is saved with show set
     * to whether its id is in the set, and every ancestor of a shown group is saved as shown.
     */
    public static void filterVpnGroups(Set<Integer> set) {
        LogUtils.i("filterVpnGroups", "begin filter time = " + System.currentTimeMillis());
        ArrayList<VpnGroup> vpnGroups = (ArrayList<VpnGroup>) VpnBeanDataBase.getInstance(null).getTelviRioDao().getAllGroups();
        if (set.size() > 0) {
            for (VpnGroup group : vpnGroups) {
                group.setShow(false);
            }
            for (int i = 0; i < vpnGroups.size(); i++) {
                VpnGroup vpnGroup = vpnGroups.get(i);
                int id = vpnGroup.getId();
                if (set.contains(id)) {
                    vpnGroup.setShow(true);
                }
                VpnBeanDataBase.getInstance(null).getTelviRioDao().updateGroup(vpnGroup);
                int parent = vpnGroup.getParent();
                // The parent chain must end at an id of 0 or less and must not loop back on
                // itself.
                while (vpnGroup.isShow() && parent > 0) {
                    VpnGroup vpnGroup1 = findVpnGroupById(parent, vpnGroups);
                    vpnGroup1.setShow(true);
                    VpnBeanDataBase.getInstance(null).getTelviRioDao().updateGroup(vpnGroup1);
                    parent = vpnGroup1.getParent();
                }
            }
        }
        LogUtils.i("filterVpnGroups", "end filter time = " + System.currentTimeMillis());
    }

    /**
     * 根据id查找group
     */
    private static VpnGroup findVpnGroupById(int id, ArrayList<VpnGroup> vpnGroups) {
        // Returns null when no group has the id.
        for (VpnGroup vpnGroup : vpnGroups) {
            if (vpnGroup.getId() == id)
                return vpnGroup;
        }
        return null;
    }

    /**
     * 计算分组下面包含的成员个数
     */
    public static int calcuteGroupMembers(int groupId, List<TelviRio> vpnMembers, List<VpnGroup> vpnGroups) {
        List<Integer> groups = new ArrayList<>();
        groups.add(groupId);
        int count = 0;
        groups.addAll(getGroupMembers(groups, vpnGroups));
        for (TelviRio telviRio : vpnMembers) {
            if (groups.contains(telviRio.getGroupId())) {
                count++;
            }
        }
        return count;
    }


    /**
     * Collects all descendants of the given ids. For example, if group 1 has children 2 and 3 and
     * group 2 has child 4, input [1] gives [2, 4, 3]. A cycle among parents recurses without end.
     */
    private static List<Integer> getGroupMembers(List<Integer> groups, List<VpnGroup> vpnGroups) {
        if (groups.size() == 0) {
            return new ArrayList<>();
        }
        List<Integer> groupList = new ArrayList<>();
        for (int groupId : groups) {
            List<Integer> subGroup = calcuteSubGroup(groupId, vpnGroups);
            groupList.addAll(subGroup);
            groupList.addAll(getGroupMembers(subGroup, vpnGroups));
        }
        return groupList;
    }

    /**
     * Returns only the direct children of groupId.
     */
    private static List<Integer> calcuteSubGroup(int groupId, List<VpnGroup> vpnGroups) {
        List<Integer> groupList = new ArrayList<>();
        for (int i = 0; i < vpnGroups.size(); i++) {
            VpnGroup vpnGroup = vpnGroups.get(i);
            if (vpnGroup.getParent() == groupId) {
                groupList.add(vpnGroup.getId());
            }
        }
        return groupList;
    }
}
