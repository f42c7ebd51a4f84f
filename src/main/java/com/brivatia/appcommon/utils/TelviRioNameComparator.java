/*
 * Orders TelviRio members by name with a Chinese-locale Collator, so names sort by the collator's
 * rules rather than by raw code units.
 */
package com.brivatia.appcommon.utils;

import com.brivatia.vpnmanager.bean.TelviRio;

import java.text.Collator;
import java.util.Comparator;
import java.util.Locale;

/**
 * 名称比较
 */
public final class TelviRioNameComparator implements Comparator<TelviRio> {

    public Comparator<Object> collator = Collator.getInstance(Locale.CHINA);

    @Override
    public int compare(TelviRio telviRio1, TelviRio telviRio2) {
        return collator.compare(telviRio1.getName(), telviRio2.getName());
    }
}
