/*
 * Integer codes choosing sort direction and sort key: update time, name or size.
 */
package com.brivatia.smbj.config;

public interface SmbConfig {

    interface ORDER_TYPE {
        int ASCENDING_ORDER = 0;
        int DESCENDING_ORDER = 1;
    }

    interface SORT_TYPE {
        int UPDATE_TIME = 0;
        int FILE_NAME = 1;
        int FILE_SIZE = 2;
    }
}
