// Stand-in for the phone-number one-key auth SDK com.mobile.auth.gatewayauth (a carrier sign-in service, not served): clicks on the sign-in page's own controls.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface AuthUIControlClickListener {
    void onClick(String code, Context context, String json);
}
