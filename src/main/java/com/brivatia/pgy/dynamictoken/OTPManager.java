/*
 * Keeps a list of bound accounts in step with OtpDatabase and with the codes shown for them, and
 * reports each outcome as an int code through ObserverManager under BROADCAST_OTP_STATUS_TAG. init
 * must run first, because it opens the database with a real context and builds the OtpProvider
 * whose clock every code and countdown uses. Database writes run inside an Observable, and only a
 * successful write changes infos and recomputes the codes. startTask keeps the codes current as
 * the TOTP counter moves, and refreshTime shifts the clock by a whole-minute offset to server
 * time.
 */
package com.brivatia.pgy.dynamictoken;

import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_BANDING_SUCCESS;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_HAS_SAME_SECRET;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_INVALIDE_SECRET;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_MESSAGE_TYPE_COUNT_DOWN;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_MESSAGE_TYPE_REFRESH_TOKEN;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_OTP_STATUS_TAG;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.BROADCAST_REFRESH_TIME_SUCCESS;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.OTPProviderError.QUERY_DATABASE_DATA_FAILURE;
import static com.brivatia.pgy.dynamictoken.constant.OTPStatus.TIME_STAMP_KEY;

import android.content.Context;
import android.net.Uri;

import com.brivatia.common.utils.JSONUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.pgy.dynamictoken.bean.OtpInfo;
import com.brivatia.pgy.dynamictoken.constant.OTPStatus;
import com.brivatia.pgy.dynamictoken.database.OtpDatabase;
import com.brivatia.pgy.dynamictoken.http.OTPHttpRequests;
import com.brivatia.pgy.dynamictoken.interfaces.IGetDataCallback;
import com.brivatia.pgy.dynamictoken.otp.OtpProvider;
import com.brivatia.pgy.dynamictoken.otp.OtpUtils;
import com.brivatia.pgy.dynamictoken.otp.PasscodeGenerator;
import com.brivatia.pgy.dynamictoken.otp.TotpClock;
import com.brivatia.pgy.dynamictoken.otp.TotpCountdownTask;
import com.brivatia.pgy.dynamictoken.util.Base32String;
import com.brivatia.pgycommon.observer.ObserverManager;
import com.brivatia.pgycommon.utils.SubscribeUtils;
import com.zhouyou.http.exception.ApiException;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

/**
 * OTP管理类
 */


public class OTPManager {


	private static final String TAG = OTPManager.class.getSimpleName();

	private static final long TOTP_COUNTDOWN_REFRESH_PERIOD = 100;// 单位毫秒

	public static final long SECOND_IN_MILLIS = 1000;

	public static final long MINUTE_IN_MILLIS = 60000;

	/**
	 * 绑定的二维码列表
	 */
	private List<OtpInfo> infos = new ArrayList<>();

	/**
	 * 80 bits is 10 bytes, and at 5 bits per Base32 character a secret needs at least 16
	 * characters to pass.
	 */
	private static final int MIN_KEY_BYTES = 80 / 8;


	private OtpProvider otpProvider;

	private TotpCountdownTask mTask;

	/**
	 * 持有单例的静态内部类
	 */
	public static class OTPManagerInnerClass {

		/**
		 * 使用静态变量来存储外部类的实例
		 */
		private static OTPManager INSTANCE = new OTPManager();

		private OTPManagerInnerClass() {
		}
	}

	/**
	 * Runs inside the stream: it writes the row, then hands the same object on to addInfo. It
	 * passes null for the context, so init must already have opened the database.
	 */
	public static OtpInfo insertInfo(OtpInfo info) throws Exception {

		OtpDatabase.getInstance(null).getOtpDao().insert(info);
		return info;
	}

	/**
	 * 添加服务器二维码
	 *
	 * @param info OtpInfo对象
	 */
	private void addOtpToDatabase(OtpInfo info) {
		//插入到第一条
		info.setInsertTime(String.valueOf(System.currentTimeMillis()));
		// insertTime, set just above, is the key the DAO deletes and updates by, so it must stay
		// unchanged once the row is stored.
		info.setTop(false);
		// A failed insert only logs. On success addInfo appends the entry to infos and sends
		// BROADCAST_BANDING_SUCCESS after the refresh message.
		Observable.just(info)
				.map(OTPManager::insertInfo)
				.compose(SubscribeUtils.switchSchedulers())
				.subscribe(this::addInfo, throwable -> LogUtils.e(TAG, "insert data failure"));
	}

	/**
	 * 将二维码添加到二维码列表
	 *
	 * @param info OtpInfo实体类,保存otp有关的用户名、密钥、等信息
	 */
	private void addInfo(OtpInfo info) throws Exception {
		infos.add(info);
		refreshData();
		ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_BANDING_SUCCESS);
	}

	/**
	 * 删除列表中的二维码
	 *
	 * @param info OtpInfo实体类
	 */
	private void removeInfo(OtpInfo info, Boolean aBoolean) throws Exception {
		// List.remove uses equals, which OtpInfo does not override, so only the same object held
		// in infos is removed. A list that becomes empty stops the countdown.
		infos.remove(info);
		refreshData();
		if (infos.size() == 0) {
			stopTask();
		}
	}

	public static OTPManager getInstance() {
		return OTPManagerInnerClass.INSTANCE;
	}

	/**
	 * 处理异步加载到的数据
	 */
	private void applyLoadedInfos(final IGetDataCallback callback, List infos) throws Exception {
		// The loaded list replaces infos, so later adds and removes act on it, and the callback
		// receives that same list with fresh tokens.
		this.infos = infos;
		for (OtpInfo info : this.infos) {
			info.setToken(otpProvider.getNextCodeWithSecret(info.getSecret()));
		}
		if (callback != null) {
			callback.getData(infos);
		}
	}

	/**
	 * 刷新为本地和服务器的时间校对后的时间，即计算出本地与服务器的
	 * 时间相差多少分钟，
	 */
	private void applyServerTime(Long timeStamp) throws Exception {
		if (timeStamp > 0) {
			Long timeStampMillis = timeStamp * 1000;
			double offsetMinutes = (timeStampMillis - System.currentTimeMillis()) / (double) MINUTE_IN_MILLIS;
			// A server 150,000 ms ahead gives 2.5 minutes, which rounds to 3. A server 150,000 ms
			// behind gives -2.5, which rounds to -2, since Math.round rounds halves up.
			int timeCorrectionMinutes = (int) Math.round(offsetMinutes);
			otpProvider.getTotpClock().setTimeCorrectionMinutes(timeCorrectionMinutes);
			ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_REFRESH_TIME_SUCCESS);
		}
	}


	/**
	 * 置顶或标签更新到数据库后刷新数据
	 *
	 * @param aBoolean, 没有意义，占位
	 */
	private void onTagUpdated(Boolean aBoolean) throws Exception {
		refreshData();
	}

	/**
	 * 刷新TOKEN，更新界面
	 */
	private void refreshData() {
		for (OtpInfo info : this.infos) {
			info.setToken(otpProvider.getNextCodeWithSecret(info.getSecret()));
		}
		ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_MESSAGE_TYPE_REFRESH_TOKEN);
	}

	/**
	 * 校验key是否有效
	 *
	 * @param secret 二维码信息中的密钥key
	 */
	private boolean validateKeyAndUpdateStatus(final String secret) {
		boolean valid = true;
		try {
			final byte[] keyBytes = Base32String.decode(secret);
			final int minimumBytes = MIN_KEY_BYTES;
			if (keyBytes.length < minimumBytes) {
				valid = false;
			} else {
				valid = true;
			}
		} catch (Base32String.DecodingException e) {
			valid = false;
		}
		return valid;
	}

	/**
	 * 获取的密钥添加到存储链表
	 *
	 * @param userName 绑定服务器的登录账号
	 * @param secret   绑定服务器的密钥（密钥）
	 */
	public void bandingToken(String userName, String secret) {
		// Both checks must pass. A missing signer, or a short or undecodable key, sends
		// BROADCAST_INVALIDE_SECRET and stores nothing.
		final PasscodeGenerator.Signer signer = OtpUtils.getSigningOracle(secret);
		boolean result = validateKeyAndUpdateStatus(secret);
		if (!result || null == signer) {
			ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_INVALIDE_SECRET);
		} else {
			// Duplicates are checked against infos, the list getData loaded and later adds
			// extended.
			boolean isExists = OtpUtils.checkExistOtp(userName, secret, infos);
			if (isExists) {
				ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_HAS_SAME_SECRET);
			} else {
				//向数据库添加数据
				OtpInfo otpInfo = new OtpInfo(userName, secret);
				addOtpToDatabase(otpInfo);
			}

		}
	}

	/**
	 * 扫描二维码收的链接,保存scheme中的密钥key到数据库中
	 *
	 * @param scanResult 登录服务器扫描的二维码
	 */
	public void bandingTokenByScan(String scanResult) {
		try {
			// An ApiException from parsing or from the duplicate check sends its own code on the
			// status tag.
			OtpInfo otpInfo = OtpUtils.parseScanResult(Uri.parse(scanResult));
			boolean isExists = OtpUtils.checkExistOtp(otpInfo.getUser(), otpInfo.getSecret(), infos);
			if (isExists) {
				ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_HAS_SAME_SECRET);
			} else {
				addOtpToDatabase(otpInfo);
			}
		} catch (ApiException e) {
			ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, e.getCode());
		}
	}

	/**
	 * 校验扫描结果是否为添加OTP的链接
	 */
	public boolean checkUrl(String url) {
		boolean result = false;
		try {
			// Any exception counts as not an add link, so callers get false instead of an error.
			result = OtpUtils.isOtpAddUri(Uri.parse(url));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 删除二维码
	 *
	 * @param info 要删除的二维码
	 */
	public void deleteInfo(OtpInfo info) {
		// A failed delete is swallowed, so infos keeps the entry and no message is sent.
		Observable.just(info)
				.map(otpInfo -> {
					OtpDatabase.getInstance(null).getOtpDao().delete(otpInfo);
					return true;
				})
				.compose(SubscribeUtils.switchSchedulers())
				.subscribe(aBoolean -> removeInfo(info, aBoolean), throwable -> {
				});
	}


	public long getCurrentTimeMillis() {
		return otpProvider.getTotpClock().currentTimeMillis();
	}


	public void getData(IGetDataCallback callback) {
		// The callback only seeds the stream, and map reads all rows. A failed query reaches a
		// non-null callback as an ApiException with QUERY_DATABASE_DATA_FAILURE.
		Observable.just(callback)
				.map(observable1 -> OtpDatabase.getInstance(null).getOtpDao().getAllInfos())
				.compose(SubscribeUtils.switchSchedulers())
				.subscribe(observableList -> applyLoadedInfos(callback, observableList), throwable -> {
					if (null != callback) {
						callback.getDataFailure(new ApiException(throwable, QUERY_DATABASE_DATA_FAILURE));
					}
				});
	}

	public void init(Context context) {
		OtpDatabase.getInstance(context);
		otpProvider = new OtpProvider(new TotpClock(context));
	}


	public void refreshTime() {
		OTPHttpRequests.getTimeStamp()
				.map(response -> JSONUtils.parseJsonLong(response, TIME_STAMP_KEY))
				.compose(SubscribeUtils.switchSchedulers())
				.subscribe(this::applyServerTime, throwable -> ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, OTPStatus.BROADCAST_REFRESH_TIME_FAILURE));

	}

	public void setTopOrTag(OtpInfo info, boolean isTag) {
		Observable.just(info)
				.map(otpInfo -> {
					// Only when isTag is true is topTime set to the current time, and compareTo
					// orders top entries by that value. A failure only logs, and success
					// recomputes the tokens.
					if (isTag) {
						otpInfo.setTopTime(String.valueOf(System.currentTimeMillis()));
					}
					OtpDatabase.getInstance(null).getOtpDao().update(otpInfo);
					return true;
				})
				.compose(SubscribeUtils.switchSchedulers()).subscribe(this::onTagUpdated, throwable -> LogUtils.e(TAG, "setTopORTag failure"));
	}


	public void startTask() {
		// Nothing starts while the list is empty. Otherwise the running task is stopped first, so
		// only one task sends messages.
		if (infos.size() > 0) {
			stopTask();
			mTask = new TotpCountdownTask(otpProvider.getTotpCounter(), otpProvider.getTotpClock(),
					TOTP_COUNTDOWN_REFRESH_PERIOD);
			mTask.setListener(new TotpCountdownTask.Listener() {
				@Override
				public void onTotpCountdown(long millisRemaining) {
					ObserverManager.sendMessage(BROADCAST_OTP_STATUS_TAG, BROADCAST_MESSAGE_TYPE_COUNT_DOWN, millisRemaining, otpProvider.getTotpCounter().getTimeStep());
				}

				@Override
				public void onTotpCounterValueChanged() {
					// A new counter value means every code has changed, so all of them are
					// recomputed.
					refreshData();
				}
			});
			mTask.startAndNotifyListener();
		}
	}

	public void stopTask() {
		if (null != mTask) {
			mTask.stop();
			mTask = null;
		}
	}


}
