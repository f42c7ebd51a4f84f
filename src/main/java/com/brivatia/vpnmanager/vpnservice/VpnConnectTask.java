/*
 * Runnable that opens a TLS socket to the server, writes a join packet and then reads the stream.
 * The stream is split into messages of a 20-byte header plus a body, and each message goes to the
 * parser registered for the header's message type. The constructor builds the type-to-parser table
 * and reads the device id and tuning values. run blocks on whatever thread executes it until the
 * stream ends, BaseVPNService.serviceRunning is cleared, or an error occurs. Failures are reported
 * through the listener given at construction.
 */
package com.brivatia.vpnmanager.vpnservice;

import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgycommon.packet.OrayMsgHead;
import com.brivatia.pgycommon.packet.RequestPacket;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.brivatia.vpnmanager.VPNManager;
import com.brivatia.vpnmanager.utils.NetworkHelper;
import com.brivatia.vpnmanager.utils.SslTrustManager;
import com.brivatia.vpnmanager.vpnservice.impl.NatReportParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnForwardFrameParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnForwardMessageParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnJoinGroupResParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnLeaveGroupParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnLogoutReqParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnNetworkResourceInfoParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateBypassParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateForwardPropertyParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateInfoParser;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateMembersParserImpl;
import com.brivatia.vpnmanager.vpnservice.impl.VpnUpdateStrategiesParserImpl;

import app.session.UserInfoController;

import io.reactivex.Observable;

import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import okio.BufferedSink;
import okio.Okio;

public class VpnConnectTask implements Runnable
{
	public IVpnConnectStatusListener statusListener;

	/**
	 * Keyed by the header's message type. A message of a type with no entry is still consumed, but
	 * nobody handles it.
	 */
	public Map<Integer, BaseAbstractParserPacket> parserPackets;
	public String host;
	public int port;
	public int version;
	public int connectType;

	public String token;
	public String deviceId;
	public int packetLostRate;
	public int delayedMillis;
	/**
	 * The same head and packet objects are reused for every message, so a parser that keeps the
	 * packet will see it overwritten by the next one.
	 */
	public OrayMsgHead msgHead;
	public RequestPacket currentPacket;
	/**
	 * Holds bytes received but not yet consumed, carried over between reads.
	 */
	public byte[] receiveBuffer;
	public ArrayList<Integer> unlinkedHosts;

	/**
	 * 0 means waiting for a 20-byte header and 1 means waiting for the body. The state persists
	 * across calls, so a message split over several reads resumes where it stopped.
	 */
	public int parseState = 0;
	public int expectedBodyLen = 0;


	public final void parseReceivedBytes(byte[] readBuffer)
	{
		int i = 0;
		// New bytes are appended after any leftover bytes from earlier reads.
		receiveBuffer = DataUtils.byteMerger(receiveBuffer, readBuffer);
		do
		{
			switch (parseState)
			{
			//解析头部
			case 0:
				if (receiveBuffer.length < 20)
				{
					return;
				}
				if (msgHead == null)
				{
					msgHead = new OrayMsgHead();
				}
				msgHead.fromData(receiveBuffer);
				// uMsgLen includes the header, so a total of 28 gives an 8-byte body; a total of
				// 20 means no body, and the state stays 0.
				expectedBodyLen = msgHead.getuMsgLen() - 20;
				if (expectedBodyLen != 0)
				{
					parseState = 1;
				}
				else
				{
					parseState = 0;
				}

				// The 20 header bytes are consumed whether or not a body follows.
				i = 20;
				break;
			//解析内容
			case 1:
				// An incomplete body returns and waits for the next read, keeping the parsed head.
				if (receiveBuffer.length < expectedBodyLen)
				{
					return;
				}
				if (currentPacket == null)
				{
					currentPacket = new RequestPacket();
				}
				currentPacket.setHead(msgHead);
				currentPacket.setData(DataUtils.subBytes(receiveBuffer, 0, expectedBodyLen));

				RequestPacket request = currentPacket;
				int code = request.getHead().getUnMsgType();
				BaseAbstractParserPacket parser = parserPackets.get(code);
				if (statusListener != null)
				{
					// Called for every complete message, even one whose type has no parser.
					statusListener.checkP2PStatus();
				}

				if (null != parser)
				{
					LogUtils.i("VpnConnectHelper", parser.getTAG());
					parser.parserRequestPacket(statusListener, request);
				}

				// The body is consumed, and parsing returns to expecting a header.
				i = expectedBodyLen;
				parseState = 0;
				break;
			default:
				i = 0;
				break;
			}
			// For example, 30 bytes holding a 28-byte message: the header is trimmed to leave 10
			// bytes, the body is trimmed to leave 2, and the header check then returns and keeps
			// those 2 for the next read.
			if (i >= receiveBuffer.length)
			{
				receiveBuffer = new byte[0];
				return;
			}
			else
			{
                byte[] newBuffer = DataUtils.subBytes(receiveBuffer, i, receiveBuffer.length - i);
				receiveBuffer = new byte[0];
				receiveBuffer = DataUtils.byteMerger(receiveBuffer, newBuffer);
			}
		}
		while (receiveBuffer.length > 0);
	}

	/**
	 * Each parser instance is created once and serves every message of its type for the life of
	 * the task.
	 */
	public VpnConnectTask(String host, int port, int version, int connectType, String token, IVpnConnectStatusListener mStatusListener)
	{
		statusListener = mStatusListener;
		parserPackets = new HashMap<>();
		parserPackets.put(524292, new VpnLeaveGroupParser());
// 更新局域网成员
		parserPackets.put(524296, new VpnUpdateMembersParserImpl());
// 加入局域网
		parserPackets.put(524294, new VpnJoinGroupResParser());
// 传输数据帧
		parserPackets.put(524295, new VpnForwardFrameParser());
// 传输数据
		parserPackets.put(524297, new VpnForwardMessageParser());
// 下线请求
		parserPackets.put(524304, new VpnLogoutReqParser());
		parserPackets.put(524576, new VpnUpdateStrategiesParserImpl());
		parserPackets.put(524585, new VpnNetworkResourceInfoParser());
		parserPackets.put(524582, new VpnUpdateForwardPropertyParser());
		parserPackets.put(524583, new VpnUpdateBypassParser());
		parserPackets.put(524584, new VpnUpdateInfoParser());
		parserPackets.put(524567, new NatReportParser());

		this.host = host;
		this.port = port;
		this.version = version;
		this.connectType = connectType;
		this.token = token;

		// Read once at construction; the two tuning values fall back to 10 and 60 when the
		// preferences are unset.
		deviceId = UserInfoController.getInstance().getUserInfo().getDeviceId();
		packetLostRate = SPUtils.getInt("packet_lost_rate", 10);
		delayedMillis = SPUtils.getInt("delayed", 60);
	}

	/**
	 * Runs through switchSchedulers and reports failure code 102 to the listener, if there is one.
	 */
	private void onConnectFailed(Integer aBoolean)
    {
        if(null != statusListener)
        {
            statusListener.connectFailure(102);
        }
    }

	public final void connectAndRead(String host, int port, int version, int connectType, String token)
	{
		SSLSocket socket;
		try
		{
			// The trust manager receives the negation of VPNManager's isPrivateCustom.
			TrustManager[] trustManager = new TrustManager[] { new SslTrustManager(VPNManager.getInstance().isPrivateCustom? false : true)};
			SSLContext sslContext = SSLContext.getInstance("SSL");
			sslContext.init(new KeyManager[0], trustManager, new SecureRandom());
			SSLSocketFactory socketFactory = sslContext.getSocketFactory();

			socket = (SSLSocket) socketFactory.createSocket(host, port);
			socket.setKeepAlive(true);
			// The default hostname verifier is checked only when isPrivateCustom is false. On a
			// mismatch the socket is closed and the thrown exception lands in the catch below,
			// which reports failure.
			if (!VPNManager.getInstance().isPrivateCustom && !HttpsURLConnection.getDefaultHostnameVerifier().verify(host, socket.getSession()))
			{
				socket.close();
				throw new SSLPeerUnverifiedException("Host name mismatch: " + host);
			}

			if(null != statusListener)
			{
				statusListener.setVpnSocket(socket);
			}

			InputStream inputStream = socket.getInputStream();
			BufferedSink sink = Okio.buffer(Okio.sink(socket));

			// The join packet is written and flushed before any reading, so the server sees it
			// first.
			byte[] joinPacket =  NetworkHelper.buildJoinPacket(host,version,connectType,token);
			sink.write(joinPacket);
			sink.flush();

			byte[] readBuffer = new byte[1500];
			int readLen;
			// read is evaluated before the flag, so a stop is noticed only after the next read
			// returns.
			while ((readLen = inputStream.read(readBuffer)) != -1 && BaseVPNService.serviceRunning)
			{
				byte[] data = DataUtils.subBytes(readBuffer, 0, readLen);
				parseReceivedBytes(data);
			}
			// Failure is reported only for end of stream; leaving the loop because serviceRunning
			// was cleared reports nothing.
			if (readLen == -1)
			{
				LogUtils.i("disconnect doConnect  >>> end of stream");
				Observable.just(1).compose(SubscribeUtils.switchSchedulers()).subscribe(index -> onConnectFailed(index));
			}
		} catch (Exception e)
		{
			LogUtils.i("disconnect doConnect  >>> " + e.getMessage());
			// Any exception, including the hostname mismatch, reaches the listener through the
			// same failure path.
			Observable.just(1).compose(SubscribeUtils.switchSchedulers()).subscribe(index -> onConnectFailed(index));
		}
	}

	/**
	 * Delegates to the strategies parser stored in the table and returns false if that entry is
	 * missing or of another type.
	 */
	public boolean isPacketAccepted(int packetId)
	{
		IBaseParserPacket updateStrategiesParser = parserPackets.get(524576);
		if (null != updateStrategiesParser && updateStrategiesParser instanceof VpnUpdateStrategiesParserImpl)
		{
			return ((VpnUpdateStrategiesParserImpl) updateStrategiesParser).isAllowedForHost(packetId);
		}
		return false;
	}

	@Override
	public void run()
	{
		// Runs the whole connect-and-read cycle on the calling thread.
		connectAndRead(host, port, version, connectType, token);
	}
}
