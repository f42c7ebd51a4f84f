package app.otp.popup;

import f.a.u.e_2;

/**
 * Mapping step used by showPopup. It blocks until the popup's data has loaded, then passes the
 * value through unchanged.
 */
public final class OtpShowMapper implements e_2 {
    public final OtpPopupWindow popupWindow;

    public OtpShowMapper(OtpPopupWindow otpPopupWindow) {
        this.popupWindow = otpPopupWindow;
    }

    @Override
    public final Object apply(Object obj) {
        return this.popupWindow.onDataLoaded((Integer) obj);
    }
}
