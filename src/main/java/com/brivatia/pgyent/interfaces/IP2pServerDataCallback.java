/*
 * Receives events from the native P2P layer through JniVpnService's jniCallback methods. These
 * include login, connect and disconnect events with raw byte payloads, hole-punching and
 * send-completion statuses, and member or relay ids. It is registered with
 * setGetLocalAddressListener.
 */
package com.brivatia.pgyent.interfaces;

public interface IP2pServerDataCallback {
     void onP2pLoginSuccess(byte[] datas);
     void onSendFrameDataCompleted(int status);
     void onQuerySmartLinkNode(byte[] smartLinkNode);
     void onP2pConncetSuccess(byte[] datas);
     void onP2pDisConnect(byte[] datas);
     void onP2pDisConnectId(int relayId);
     void OnIpv6P2pHolePunching(int status);
     void OnIpv4P2pHolePunching(int status);
     void onSendForwardDataCompletion(byte[] datas);
     void onP2pOnClientId(int memberId);
     void onP2pOnClientId(int memberId,int iAckId);
     void onP2pConnectRequest(int memberId);
}
