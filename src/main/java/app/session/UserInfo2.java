/*
 * Holds one user's account and VPN session record in public fields, so it can be read directly or
 * through getters. parseJson fills most fields from a server JSON object keyed in lowercase or
 * snake case. UserInfoController persists whole objects keyed by vpnId and uses currentLogin and
 * timestamp to pick and order records. Several getters are aliases that return the same field, so
 * a single setter changes them all. toString gives a readable dump with the key and password
 * masked.
 */
package app.session;

import org.json.JSONObject;

public class UserInfo2 {
    /**
     * The lookup key in UserInfoController's save, update and find calls. parseJson sets it from
     * "vpnid" and resets it to "" when that key is absent, which changes the stored row a later
     * save matches.
     */
    public String vpnId; //虚拟Id
    /**
     * Strings start as null and become "" after a parse that lacks their key, so a fresh object
     * and a parsed one differ there.
     */
    public String userId;
    public String wechatNick; //微信昵称
    /**
     * parseJson never sets this. UserInfoController treats 0, the initial value, as "no logged-in
     * user" and reloads from the database, and resetLoginUser writes 0 into the stored current
     * user.
     */
    public int currentLogin; //是否当前登录
    public String memo;
    public String mobile;  //手机号
    public boolean hasWechat; //是否绑定微信
    public boolean hasApple; //是否绑定apple
    public boolean isContactSync;//是否同步通讯录
    public String networkId;   //网络id
    public String p2pKey;
    public String networkName;//网络名
    public String speed; //网络带宽
    public String expireDays; //过期时间
    /**
     * parseJson never assigns this, so a parse keeps the existing password. toString prints it as
     * ***.
     */
    public String password;  //密码
    public String p2pAddress; //打洞服务器地址
    public boolean isReview; //是否等待验证
    /**
     * The int fields start at -1, the same value parseJson writes for a missing key, so an
     * unparsed object and one parsed without the key look the same.
     */
    public int state = -1;
    public boolean isDisplayWin;
    public int broadcast = -1;
    public int encryptType = -1;
    public String ip;
    public String dhcp;
    public String mask;
    public String mac;
    public int type = -1;
    public String server; //服务器名称
    public String key;
    public String hostId;
    public int vpnStatus = -1;
    public int typeId  = -1;//会员类型
    public String lineName; //线路名称
    public String natServer; //穿透
    public String devType; //设备类型
    public String defaultNetworkId;
    public String apiAddress;
    public int networkType = -1;
    public boolean isSmartBypass; //智能绕行
    public boolean isUploadLink;//上报线路
    /**
     * Stays 0 until set, and parseJson never writes it. UserInfoController fills in the current
     * time only when it inserts a record whose timestamp is still 0.
     */
    public long timestamp;
    public String account; //账号
    public String accountId; //账号id
    public String apiDomain; //企业api域名
    public String deviceId; //设备id
    public String member; //成员
    public String name; //名称
    public String nickName; //昵称
    public String p2pServer; //p2p服务器
    public String refreshToken;
    public int rsaStatus = -1; //1为开启RSA传输
    public String smbHost; //smb主机
    public String userName; //用户名
    public boolean isLinkDiagnosis; //链路诊断
    /**
     * Set by the login screens, like password; parseJson never sets this.
     */
    public int loginType = -1;

    public long getTimestamp() {
        return timestamp;
    }

    public void setVpnId(String vpnId) {
        this.vpnId = vpnId;
    }

    public int getType() {
        return type;
    }

    public void setVpnStatus(int vpnStatus) {
        this.vpnStatus = vpnStatus;
    }

    public int getTypeId() {
        return typeId;
    }

    public void setWechatNick(String wechatNick) {
        this.wechatNick = wechatNick;
    }

    public String getUserId() {
        return userId;
    }

    public String getVpnId() {
        return vpnId;
    }

    public int getVpnStatus() {
        return vpnStatus;
    }

    public String getWechatNick() {
        return wechatNick;
    }

    public boolean isHasApple() {
        return hasApple;
    }

    public boolean isHasWechat() {
        return hasWechat;
    }

    public boolean isSmartBypass() {
        return isSmartBypass;
    }

    public boolean isContactSync() {
        return isContactSync;
    }

    public boolean isDisplayWin() {
        return isDisplayWin;
    }

    public boolean isReview() {
        return isReview;
    }

    public boolean isUploadLink() {
        return isUploadLink;
    }

    /**
     * 解析json并填充字段，缺少的字段取默认值
     */
    public void parseJson(String json) {
        // Every field assigned below is overwritten on every call, so a value parsed earlier does
        // not survive a later JSON that omits its key. password, currentLogin, timestamp and
        // loginType are not touched.
        try {
            // A malformed string fails here, before any assignment, so the object is left as it
            // was. The catch prints the trace and returns normally, so the caller cannot tell that
            // the parse failed.
            JSONObject object = new JSONObject(json);
            hostId = object.has("hostid") ? object.optString("hostid") : "";
            ip = object.has("ip") ? object.optString("ip") : "";
            mac = object.has("mac") ? object.optString("mac") : "";
            mask = object.has("mask") ? object.optString("mask") : "";
            dhcp = object.has("dhcp") ? object.optString("dhcp") : "";
            key = object.has("key") ? object.optString("key") : "";
            // optInt coerces numeric strings and gives 0 for values it cannot read as a number.
            // For example, "type":"5" gives 5, "type":"x" gives 0, and a missing "type" gives -1.
            type = object.has("type") ? object.optInt("type") : -1;
            server = object.has("server") ? object.optString("server") : "";
            p2pAddress = object.has("p2p_address") ? object.optString("p2p_address") : "";
            p2pKey = object.has("p2p_key") ? object.optString("p2p_key") : "";
            devType = object.has("dev_type") ? object.optString("dev_type") : "";
            // Stored as text exactly as received. toString labels it expiredate.
            expireDays = object.has("expiredays") ? object.optString("expiredays") : "";
            vpnStatus = object.has("vpnstatus") ? object.optInt("vpnstatus") : -1;
            // Booleans use has && optBoolean. An absent key gives false, and optBoolean also gives
            // false for a value it cannot read as true or false, such as the number 1.
            isReview = object.has("isreview") && object.optBoolean("isreview");
            typeId = object.has("typeid") ? object.optInt("typeid") : -1;
            memo = object.has("memo") ? object.optString("memo") : "";
            userId = object.has("userid") ? object.optString("userid") : "";
            networkId = object.has("networkid") ? object.optString("networkid") : "";
            networkName = object.has("networkname") ? object.optString("networkname") : "";
            networkType = object.has("networktype") ? object.optInt("networktype") : -1;
            speed = object.has("speed") ? object.optString("speed") : "";
            apiAddress = object.has("apiaddress") ? object.optString("apiaddress") : "";
            isUploadLink = object.has("isuploadlink") && object.optBoolean("isuploadlink");
            natServer = object.has("nat_server") ? object.optString("nat_server") : "";
            hasWechat = object.has("haswechat") && object.optBoolean("haswechat");
            hasApple = object.has("hasapple") && object.optBoolean("hasapple");
            state = object.has("state") ? object.optInt("state") : -1;
            isDisplayWin = object.has("isdisplaywin") && object.optBoolean("isdisplaywin");
            broadcast = object.has("broadcast") ? object.optInt("broadcast") : -1;
            isContactSync = object.has("iscontactsync") && object.optBoolean("iscontactsync");
            isSmartBypass = object.has("is_smart_bypass") && object.optBoolean("is_smart_bypass");
            encryptType = object.has("encrypt_type") ? object.optInt("encrypt_type") : -1;
            vpnId = object.has("vpnid") ? object.optString("vpnid") : "";
            mobile = object.has("mobile") ? object.optString("mobile") : "";
            defaultNetworkId = object.has("defaultnetworkid") ? object.optString("defaultnetworkid") : "";
            lineName = object.has("linename") ? object.optString("linename") : "";
            wechatNick = object.has("wechatnick") ? object.optString("wechatnick") : "";
            account = object.has("account") ? object.optString("account") : "";
            accountId = object.has("account_id") ? object.optString("account_id") : "";
            apiDomain = object.has("api_domain") ? object.optString("api_domain") : "";
            deviceId = object.has("device_id") ? object.optString("device_id") : "";
            member = object.has("member") ? object.optString("member") : "";
            name = object.has("name") ? object.optString("name") : "";
            nickName = object.has("nickname") ? object.optString("nickname") : "";
            p2pServer = object.has("p2p_server") ? object.optString("p2p_server") : "";
            refreshToken = object.has("refresh_token") ? object.optString("refresh_token") : "";
            rsaStatus = object.has("rsa_status") ? object.optInt("rsa_status") : -1;
            smbHost = object.has("smb_host") ? object.optString("smb_host") : "";
            userName = object.has("username") ? object.optString("username") : "";
            isLinkDiagnosis = object.has("link_diagnosis") && object.optBoolean("link_diagnosis");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setApiAddress(String apiAddress) {
        this.apiAddress = apiAddress;
    }

    public void setBroadcast(int broadcast) {
        this.broadcast = broadcast;
    }

    public void setCurrentLogin(int currentLogin) {
        this.currentLogin = currentLogin;
    }

    public void setDefaultNetworkId(String defaultNetworkId) {
        this.defaultNetworkId = defaultNetworkId;
    }

    public void setDevType(String devType) {
        this.devType = devType;
    }

    public void setDhcp(String dhcp) {
        this.dhcp = dhcp;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }

    public void setExpireDays(String expireDays) {
        this.expireDays = expireDays;
    }

    public void setHasApple(boolean hasApple) {
        this.hasApple = hasApple;
    }

    public void setHasWechat(boolean hasWechat) {
        this.hasWechat = hasWechat;
    }

    public void setHostId(String hostId) {
        this.hostId = hostId;
    }

    public String getApiAddress() {
        return apiAddress;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getBroadcast() {
        return broadcast;
    }

    public void setSmartBypass(boolean smartBypass) {
        isSmartBypass = smartBypass;
    }

    public int getCurrentLogin() {
        return currentLogin;
    }

    public void setContactSync(boolean contactSync) {
        isContactSync = contactSync;
    }

    public String getDefaultNetworkId() {
        return defaultNetworkId;
    }

    public void setDisplayWin(boolean displayWin) {
        isDisplayWin = displayWin;
    }

    public String getDevType() {
        return devType;
    }

    public void setReview(boolean review) {
        isReview = review;
    }

    public String getDhcp() {
        return dhcp;
    }

    public void setUploadLink(boolean uploadLink) {
        isUploadLink = uploadLink;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getExpireDays() {
        return expireDays;
    }

    public void setLineName(String lineName) {
        this.lineName = lineName;
    }

    public String getHostId() {
        return hostId;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getIp() {
        return ip;
    }

    public void setMask(String mask) {
        this.mask = mask;
    }

    public String getKey() {
        return key;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getLineName() {
        return lineName;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMac() {
        return mac;
    }

    public void setNatServer(String natServer) {
        this.natServer = natServer;
    }

    public String getMask() {
        return mask;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getMemo() {
        return memo;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getMobile() {
        return mobile;
    }

    public void setNetworkType(int networkType) {
        this.networkType = networkType;
    }

    public String getNatServer() {
        return natServer;
    }

    public void setP2pAddress(String p2pAddress) {
        this.p2pAddress = p2pAddress;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setP2pKey(String p2pKey) {
        this.p2pKey = p2pKey;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getNetworkType() {
        return networkType;
    }

    public void setServer(String server) {
        this.server = server;
    }

    @Override
    public String toString() {
        // The key and password always print as ***. The fields from account through
        // isLinkDiagnosis, and loginType, do not appear in the output.
        return "UserInfo{hostId='" + hostId + "', ip='" + ip + "', mac='" + mac + "', mask='" + mask + "', dhcp='" + dhcp + "', key='"
                + "***', type=" + type + ", server='" + server + "', p2p_address='" + p2pAddress + "', p2p_key='" + p2pKey + "', dev_type='"
                + devType + "', expiredate='" + expireDays + "', vpnstatus=" + vpnStatus + ", isreview=" + isReview + ", typeid=" + typeId + ", memo='" + memo
                + "', userid='" + userId + "', networkid='" + networkId + "', networkname='" + networkName + "', networktype=" + networkType
                + ", speed='" + speed + "', apiaddress='" + apiAddress + "', isuploadlink=" + isUploadLink + ", nat_server='" + natServer
                + "', haswechat=" + hasWechat + ", hasapple=" + hasApple + ", state=" + state + ", isdisplaywin=" + isDisplayWin + ", broadcast=" + broadcast
                + ", iscontactsync=" + isContactSync + ", is_smart_bypass=" + isSmartBypass + ", encrypt_type=" + encryptType + ", vpnid='" + vpnId
                + "', mobile='" + mobile + "', defaultnetworkid='" + defaultNetworkId + "', linename='" + lineName + "', wechatnick='" + wechatNick
                + "', password='***', timestamp=" + timestamp + ", currentLogin=" + currentLogin + "}";
    }

    public String getP2pAddress() {
        return p2pAddress;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getP2pKey() {
        return p2pKey;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getPassword() {
        return password;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getServer() {
        return server;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSpeed() {
        return speed;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public int getState() {
        return state;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getApiDomain() {
        return apiDomain;
    }

    public void setApiDomain(String apiDomain) {
        this.apiDomain = apiDomain;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMember() {
        return member;
    }

    public void setMember(String member) {
        this.member = member;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getP2pServer() {
        return p2pServer;
    }

    public void setP2pServer(String p2pServer) {
        this.p2pServer = p2pServer;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public int getRsaStatus() {
        return rsaStatus;
    }

    public void setRsaStatus(int rsaStatus) {
        this.rsaStatus = rsaStatus;
    }

    public String getSmbHost() {
        return smbHost;
    }

    public void setSmbHost(String smbHost) {
        this.smbHost = smbHost;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Reads isLinkDiagnosis, which parseJson takes from "link_diagnosis".
     */
    public boolean isLinkDiagnosisEnabled() {
        return isLinkDiagnosis;
    }

    public void setLinkDiagnosis(boolean linkDiagnosis) {
        isLinkDiagnosis = linkDiagnosis;
    }

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    /**
     * The VPN server as "host:port", sent in the "server" key.
     */
    public String getServerAddress() {
        // Returns the same field as getServer, so setServer changes both.
        return server;
    }

    /**
     * The virtual IP the VPN gives this device, sent in the "ip" key.
     */
    public String getVpnAddress() {
        // getVpnIp and getIp return this same field.
        return ip;
    }

    /**
     * An alias of getVpnAddress and getIp.
     */
    public String getVpnIp() {
        return ip;
    }

    /**
     * Returns the same value as getMac, parsed from "mac".
     */
    public String getMacAddress() {
        return mac;
    }

    /**
     * This device's member id in the network's member list, sent in the "hostid" key.
     */
    public String getMemberId() {
        // Returns the same value as getHostId, so setHostId changes both.
        return hostId;
    }

    /**
     * Returns the same flag as isUploadLink(), parsed from "isuploadlink". setUploadLink changes
     * both.
     */
    public boolean isLinkTrackEnabled() {
        return isUploadLink;
    }
}
