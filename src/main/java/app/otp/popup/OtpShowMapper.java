/*
 * Wraps OtpPopupWindow.onDataLoaded as an RxJava Function so showPopup can block in map until the
 * data has loaded.
 */
package app.otp.popup;

import io.reactivex.functions.Function;

public final class OtpShowMapper implements Function<Integer, Integer> {
    public final OtpPopupWindow popupWindow;

    public OtpShowMapper(OtpPopupWindow otpPopupWindow) {
        this.popupWindow = otpPopupWindow;
    }

    @Override
    public final Integer apply(Integer obj) {
        return this.popupWindow.onDataLoaded(obj);
    }
}
