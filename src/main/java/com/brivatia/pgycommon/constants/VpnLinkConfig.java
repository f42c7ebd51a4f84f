/*
 * Groups string keys for a VPN link's state, transfer, delay and packet-loss figures with integer
 * defaults for those measurements.
 */
package com.brivatia.pgycommon.constants;

public interface VpnLinkConfig {
    String SP_UPLOAD_LINK = "SP_UPLOAD_LINK";
    String LINKS = "links";
    String STATE = "state";
    String TRANSFER = "transfer";
    String NO_TRANSFER = "no_transfer";
    String DELAYED = "delayed";
    String TOTAL_COUNT = "total_count";
    String LOSE_COUNT = "lose_count";
    String CALC_PACKET_QUANTITY = "calc_packet_quantity";//计算包丢失率的包数
    String PACKET_LOST_RATE = "packet_lost_rate";//包丢失率
    String AVG_DELAY = "avg_delay";
    String MAX_DELAY = "max_delay";
    String SUBMIT_FREQUENCY = "submit_frequency";

    /**
     * The only negative value here, so it can never equal one of the positive defaults below.
     */
    int NO_TRANSFER_DATA = -1;
    int LINK_PACKET_QUANTITY = 10;
    int LINK_LOST_RATE = 10;
    int LINK_TRANSFER = 10;
    int LINK_DELAY = 60;
    int LINK_NO_TRANSFER = 60;
    //上报周期默认60
    int LINK_SUBMIT_FREQUENCY = 60;
}
