/*
 * Contract for a code source: list account keys into a collection, produce current codes or
 * challenge responses, and expose the counter and clock behind them.
 */
package com.brivatia.pgy.dynamictoken.otp;

import com.zhouyou.http.exception.ApiException;

import java.util.Collection;

public interface OtpSource {
    int enumerateAccounts(Collection<String> accounts);

    String getNextCode(String user) throws ApiException;

    String respondToChallenge(String user, String challenge) throws ApiException;

    TotpCounter getTotpCounter();

    TotpClock getTotpClock();
}
