package com.brivatia.pgyent.utils;

import e.a.h_2;
import e.a.j_2;
import e.a.n;
import e.a.s.b_2;
import e.a.z.a_2;

import java.util.concurrent.TimeUnit;

/**
 * 统一切换线程
 */
public class SubscribeUtils {

    /**
     * A null or empty argument does nothing; null entries and ones already disposed are skipped,
     * so passing the same handle again is harmless.
     */
    public static void disposable(b_2... disposable) {
        if (disposable == null || disposable.length <= 0) {
            return;
        }
        for (b_2 temp : disposable) {
            if (temp == null || temp.isDisposed()) {
                continue;
            }
            temp.dispose();
        }
    }

    /**
     * 延迟轮训处理
     * @param initialDelay 延迟时间
     * @param intervalTime 轮训间隔
     * @param timeunit 时间单位
     * @return result
     */
    public static j_2<Long> doIntervalTask(long initialDelay, long intervalTime, TimeUnit timeunit) {
        return j_2.G(initialDelay, intervalTime, timeunit)
                .d0(a_2.b())
                .o0(a_2.b());
    }

    public static <T> h_2<T, T> switchMain() {
        return schedulersTransformer ->
                schedulersTransformer.A(a_2.b())
                        .D(a_2.b())
                        .o(e.a.r.b.a_2.a());
    }

    public static <T> n<T, T> switchSchedulers() {
        return schedulersTransformer ->
                schedulersTransformer.d0(a_2.b())
                        .o0(a_2.b()).K(e.a.r.b.a_2.a());

    }


}
