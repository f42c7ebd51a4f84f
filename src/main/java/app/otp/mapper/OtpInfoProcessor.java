package app.otp.mapper;

import com.brivatia.pgy.dynamictoken.OTPManager;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;

import io.reactivex.functions.Function;

/**
 * Hands the OTP info to the OTPManager and passes it on unchanged.
 */
public final class OtpInfoProcessor implements Function<OtpInfo, OtpInfo> {

    /**
     * Stateless, so one shared instance serves every stream.
     */
    public static final OtpInfoProcessor INSTANCE = new OtpInfoProcessor();

    @Override
    public OtpInfo apply(OtpInfo otpInfo) throws Exception {
        // The value is stored before it goes downstream. An exception here ends the stream with an
        // error instead of passing the value on.
        OTPManager.insertInfo(otpInfo);
        return otpInfo;
    }
}
