/*
 * Bridges Java to a native P2P/VPN layer through a lazily created, process-wide singleton. Java
 * code drives the native side through the native methods below: setting NAT and P2P servers,
 * starting and stopping the P2P server, and sending packages and pings. The native side reports
 * back by calling the jniCallback methods, which pass each event to one of two listeners. The
 * start result goes to the IP2pConnectedListener, and every other event goes to the
 * IP2pServerDataCallback. The constructor creates the native object and finalize destroys it.
 */
package com.brivatia.pgyent.jni;

import com.brivatia.pgyent.interfaces.IP2pConnectedListener;
import com.brivatia.pgyent.interfaces.IP2pServerDataCallback;

public  class JniVpnService {
    private static final String TAG = "JniVpnService";

    static {
        // Runs when the class is initialized, so the native call in the constructor is already
        // bound.
        VpnServiceLibrary.load();
    }

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile JniVpnService mInstance;
    /**
     * Private and never read or written by the Java code here; only JNI field access can reach it.
     */
    private long mJniObject;
    /**
     * Receives every jniCallback event except the start result; while it is null, those events are
     * dropped.
     */
    private IP2pServerDataCallback mListener;

    /**
     * Receives only the result passed to jniCallbackStartP2pServerResult.
     */
    private IP2pConnectedListener mConnectListener;

    public static JniVpnService getInstance() {
        if (mInstance == null) {
            synchronized (JniVpnService.class) {
                // Checked again under the lock so that racing threads construct, and call
                // nativeCreateJNIObj, only once.
                if (mInstance == null) {
                    mInstance = new JniVpnService();
                }
            }
        }
        return mInstance;
    }

    private JniVpnService() {
        // Because the class is a singleton, this native create runs once per process.
        nativeCreateJNIObj();
    }


    @Override
    public void finalize() throws Throwable {
        super.finalize();
        // Destroys the native object created in the constructor, after the superclass finalizer
        // has run.
        nativeDestoryJNIObj();
    }

    /**
     * Each jniCallback method passes its arguments to a listener unchanged and checks for null
     * first, so an event with no listener registered does nothing.
     */
    public void jniCallbackStartP2pServerResult(int resultCode) {
        if (mConnectListener != null) {
            mConnectListener.onStartP2pConnectedResult(resultCode);
        }
    }

    public void jniCallbackOnP2pLoginSuccess(byte[] datas) {
        if (mListener != null) {
            mListener.onP2pLoginSuccess(datas);
        }
    }

    public void jniCallbackOnSendFrameCompleted(int size) {
        if (mListener != null) {
            mListener.onSendFrameDataCompleted(size);
        }
    }

    public void jniCallbackOnQuerySmartLinkNode(byte[] smartLinkNode) {
        if (mListener != null) {
            mListener.onQuerySmartLinkNode(smartLinkNode);
        }
    }

    public void jniCallbackOnP2pConnectSuccess(byte[] datas) {
        if (mListener != null) {
            mListener.onP2pConncetSuccess(datas);
        }
    }

    public void jniCallbackOnP2pDisConnect(byte[] datas) {
        if (mListener != null) {
            mListener.onP2pDisConnect(datas);
        }
    }

    public void jniCallbackOnP2pDisConnectId(int vid) {
        if (mListener != null) {
            mListener.onP2pDisConnectId(vid);
        }
    }

    /**
     * The int, named vid here, is passed on as the IPv6 hole-punching status.
     */
    public void jniCallbackOnIpv6P2pHolePunching(int vid) {
        if (mListener != null) {
            mListener.OnIpv6P2pHolePunching(vid);
        }
    }

    /**
     * The int, named size here, is passed on as the IPv4 hole-punching status.
     */
    public void jniCallbackOnIpv4P2pHolePunching(int size) {
        if (mListener != null) {
            mListener.OnIpv4P2pHolePunching(size);
        }
    }

    public void jniCallbackSendForwardDataCompleted(byte[] datas) {
        if (mListener != null) {
            mListener.onSendForwardDataCompletion(datas);
        }
    }

    public void jniCallbackOnP2pConnectId(int memberId) {
        if (mListener != null) {
            mListener.onP2pOnClientId(memberId);
        }
    }

    /**
     * This overload passes (user, relayId) on as (memberId, iAckId) of the two-argument
     * onP2pOnClientId.
     */
    public void jniCallbackOnP2pConnectId(int user,int relayId) {
        if (mListener != null) {
            mListener.onP2pOnClientId(user, relayId);
        }
    }

    public void jniCallbackOnP2pConnectRequest(int memberId) {
        if (mListener != null) {
            mListener.onP2pConnectRequest(memberId);
        }
    }

    /**
     * Despite its name, this setter registers the listener for all P2P data events; passing null
     * turns them off.
     */
    public void setGetLocalAddressListener(IP2pServerDataCallback listener) {
        mListener = listener;
    }

    public void setP2pConnectedListener(IP2pConnectedListener listener) {
        mConnectListener = listener;
    }

    /**
     * The native methods bind by JNI name. The static block loads the library before any of them
     * can be called.
     */
    public native void nativeSetNatServer(String stunsvr);

    public native void nativeSetP2pServerWithP2pAddress(String v6, String v4);

    public native int nativeGetSocket();

    public native boolean nativeDumpUdpConnect(String user, int l);

    public native void nativeSetP2pCipherLinks(int[] ports);

    public native int nativeGetNatType(int stun_select);

    public native void nativeStartP2PServer();

    public native void nativeStopP2PServer();

    public native void nativeSetP2PMemberId(int memberId);

    public native void nativeSetNatType(int stun_select, int type);

    public native void nativeSendP2pConnectRequest(int memberId);

    public native boolean nativeOnForwardMessageWithData(byte[] src, int cmd);

    public native boolean isP2pForward(int ackMemberId);

    public native boolean isP2pChannel(int nCid);

    public native int nativeGetPingSeq(int vfd);

    public native void nativeSetLogTag(String tag);

    public native void nativeEnableRSA(boolean enable);

    public native void nativeUpdateToVpnSvrTime(int seq);

    public native void nativeNotifyMemberState(int member, int state);

    /**
     * Called by the constructor; its counterpart, nativeDestoryJNIObj, is called by finalize.
     */
    public native void nativeCreateJNIObj();

    public native void nativeDestoryJNIObj();

    public native String nativeGetLinkData();

    public native void nativeSetUserAgent(String ua);

    public native boolean nativeSetP2pServerPackage(long cid, byte[] src, int len);

    public native boolean nativeSendP2pFwdPing(int vid);

    public native boolean nativeSendP2pPackage(long cid, long member, int rssi, byte[] buff, int drssi, boolean bcask);

    public native boolean nativeSendP2pPing(int to_vip);
}
