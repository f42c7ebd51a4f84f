/*
 * Callbacks through which the connection task and packet parsers drive the VPN side.
 * VpnConnectTask hands over the socket with setVpnSocket, calls checkP2PStatus before each
 * complete message, and reports connectFailure when reading ends. Every parser receives the same
 * listener, so it can report frames, routes, forwards, members and results through the other
 * methods.
 */
package com.brivatia.vpnmanager.vpnservice;

import com.brivatia.vpnmanager.bean.ForwardPropertyBean;
import com.brivatia.vpnmanager.bean.StaticRouter;
import com.brivatia.vpnmanager.bean.TelviRio;

import java.nio.ByteBuffer;
import java.util.List;

import javax.net.ssl.SSLSocket;

public interface IVpnConnectStatusListener
{
	/**
	 * 接受服务器下发的数据
	 */
	public abstract void sendForwardFrame(ByteBuffer buffer);

	/**
	 * 通知网络资源变更
	 */
	public abstract void notifyNetResource();

	/**
	 * 路由数据刷新
	 * @param staticRouters
	 */
	void refreshStaticRouter(List<StaticRouter> staticRouters);
	
	/**
	 * 端口转发更新任务
	 * @param forwardItems
	 */
	void refreshForwardData(List<ForwardPropertyBean> forwardItems);

	/**
	 * 连接失败
	 * @param reason 失败原因
	 */
	void connectFailure(int reason);
	
	/**
	 * 连接成功
	 */
	void doConnectSuccess();

	/**
	 * 该设备被踢出局域网
	 */
	void leaveGroup();

	/**
	 * 通知刷新局域网成员
	 */
	void refreshMembers();

	/**
	 * 初始化局域网成员
	 */
	void initP2PMembers();
	
	/**
	 * 新加入一个成员
	 * @param member
	 */
	void addP2PMember(TelviRio member);
	
	/**
	 * 删除一个成员
	 * @param member
	 */
	void deleteP2PMember(TelviRio member);
	
	/**
	 * 查询P2P打洞状态
	 */
	void checkP2PStatus();

	/**
	 * 刷新网络类型
	 */
	void refreshNatType(int networkType);

	void setVpnServiceVersion(int version);

	/**
	 * Called right after the TLS socket is created, before the join packet is written.
	 */
	void setVpnSocket(SSLSocket socket);

	void sendEventBusMsg(String topic,int protocolType);
}
