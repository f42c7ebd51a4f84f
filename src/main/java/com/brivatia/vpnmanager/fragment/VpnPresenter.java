/*
 * Marker interface for the presenter; it declares no methods.
 */
package com.brivatia.vpnmanager.fragment;

public interface VpnPresenter {

}
