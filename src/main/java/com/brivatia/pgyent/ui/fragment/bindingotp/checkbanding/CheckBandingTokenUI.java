/*
 * Drives a second-factor screen that verifies a login or a token binding by typed code, by SMS, or
 * by a push confirmed over MQTT, and picks among these from the fragment arguments. initView reads
 * the arguments and chooses which panel group is visible. When mobile auth is allowed, it also
 * opens the MQTT connection, whose callback turns server actions into view-model bind calls. User
 * taps and completed code entry reach the view model through onViewClick and submitVerifyCode. The
 * view model's LiveData events, wired in initViewObservable, then update countdowns, dialogs and
 * navigation. The connectivity receiver is registered in onResume and removed in onPause or on a
 * view-model signal, and leaving through onBackPressed resumes the MQTT timer and disconnects.
 */
package com.brivatia.pgyent.ui.fragment.bindingotp.checkbanding;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.brivatia.appcommon.base.BaseEntMvvmFragment;
import com.brivatia.appcommon.dialog.DialogUtils;
import com.brivatia.appcommon.utils.AppViewModelFactory;
import com.brivatia.appcommon.utils.DownloadManager;
import com.brivatia.appcommon.utils.MQTTActionImpl;
import com.brivatia.appcommon.utils.MQTTCallBackImpl;
import com.brivatia.appcommon.utils.RxView;
import com.brivatia.appcommon.utils.SensorDataAnalytics;
import com.brivatia.appcommon.utils.SubscribeUtils;
import com.brivatia.appcommon.utils.WebViewUtils;
import com.brivatia.common.utils.KeyboardUtils;
import com.brivatia.common.utils.LogUtils;
import com.brivatia.common.utils.StatusBarUtil;
import com.brivatia.pgycommon.bean.VersionStatusBean;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.pgycommon.utils.JsonUtils;
import com.brivatia.pgyent.R;
import com.brivatia.pgyent.widget.VerifyCodeInput;
import com.obrario.router.core.template.Router;

import app.mqtt.MqttManager;
import app.login.databinding.FormBindingBase;
import app.otp.popup.OtpPopupWindow;
import app.dialog2.OtpDialogs;
import app.ui.dialog.AccountDialogs;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttMessage;

import java.text.MessageFormat;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定令牌验证
 */
public class CheckBandingTokenUI extends BaseEntMvvmFragment<FormBindingBase, CheckBandingTokenViewModel> {


  /**
   * Created in initView on the thread that runs it and used only to defer opening the add-token
   * dialog.
   */
  private Handler uiHandler;
  /**
   * Read from CHECK_TYPE_KEY. Types 0 and 1 show the code-entry panel, and type 2 reads the
   * allowed methods from a JSON argument. Type 1 also selects the secondary-auth analytics labels
   * and verifyCodeSimple on submit.
   */
  private int checkType = 0;
  private String account;
  private String clientName;
  /**
   * mobile is sent with a typed SMS code to bindTokenSimple, and clientName is overwritten
   * whenever the view model reports a device name.
   */
  private String mobile;

  private OtpPopupWindow popupWindow;

  /**
   * Holds only the resend countdown, so a restart can dispose the previous one; the input
   * countdown is tracked only through getDisposables().
   */
  private Disposable countdownSubscription;
  /**
   * Input countdown length in seconds: the timer emits 61 values, counting 60 down to 0.
   */
  private int maxCountdown = 60;

  /**
   * Set from allow_verify_types in initView only when checkType is 2, otherwise they stay false.
   * They decide which switch buttons each panel shows and whether MQTT is used at all.
   */
  private boolean dynamicTokenEnabled;
  private boolean smsEnabled;
  private boolean mobileAuthEnabled;
  /**
   * Guards every unregister call, because unregistering a receiver that is not registered throws.
   */
  private boolean receiverRegistered = false;


  // 监听 网络状态变化
  private BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
    // Set once per receiver instance and never reset, so only the very first broadcast this
    // receiver ever gets is dropped. CONNECTIVITY_ACTION is sticky, so that first one is the
    // current state delivered at registration.
    private boolean isIgnoreConnectivityAction = true;

    @Override
    public void onReceive(Context context, Intent intent) {
      if (isIgnoreConnectivityAction) {
        isIgnoreConnectivityAction = false;
        return;
      }
      String action = intent.getAction();
      if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {
        NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
        if (networkInfo == null) {
          return;
        }
        NetworkInfo.State state = networkInfo.getState();
        switch (state) {
          case CONNECTED:
            // Reconnects MQTT only when a non-VPN network reaches CONNECTED; other states and VPN
            // changes do nothing.
            if (!networkInfo.getTypeName().equals("VPN")){
              LogUtils.i(TAG, "checkbandingtokenui network status change do mqtt connect");
              MQTTActionImpl.getInstance().connect(mqttCallback);
            }
            break;
          default:
            break;
        }
      }
    }

  };
  private MqttCallback mqttCallback = new MqttCallback() {
    @Override
    public void connectionLost(Throwable cause) {
      // Reconnects only when a cause is given; a callback with a null cause is ignored.
      if (cause != null) {
        LogUtils.e(TAG, "connect lost for " + cause.getMessage());
        startMqttConnect();
      }
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
      byte[] bytesobj = message.getPayload();
      // Decodes the payload with the platform default charset, which is UTF-8 on Android.
      String userResponse = new String(bytesobj);

      LogUtils.i(TAG, "arrived topic = " + topic);
      LogUtils.i(TAG, "arrived mqtt msg = " + userResponse);
      if (!TextUtils.isEmpty(topic)) {
        String[] words = topic.split("/");
        // The fourth '/'-separated topic segment selects the message kind. For a topic like
        // a/b/c/2/d it is "2", the only kind handled here.
        String type = words[3];
        if (type.equals("2")) {
          JSONObject resObj = new JSONObject(userResponse);
          String action = resObj.getString("action");

          // Messages without mqtt_client_id are always handled; those that carry one are handled
          // only when it equals this client's MQTT id.
          boolean filtterMsg = true;
          //只处理发给本客户端的消息
          if (resObj.has("mqtt_client_id")) {
            String mqttClientId = resObj.optString("mqtt_client_id");
            filtterMsg = MQTTCallBackImpl.getInstance().getMqttInfo().getClientId().equals(mqttClientId);
          }
          if (!filtterMsg) {
            return;
          }

          //拒绝
          if ("2fa-deny-auth".equals(action)) {
            // A denied request shows a toast and leaves through onBackPressed, which also
            // disconnects MQTT if it is connected.
            showToast(R.string.private_dialog_tipst);
            onBackPressed();
          } else if ("2fa-change-device".equals(action)) {
            //登录设备变更
            final String code = resObj.getString("code");
            String deviceName = resObj.getString("client_name");

            String tips = getString(R.string.mqtt_token_change_device_tips) + deviceName + getString(R.string.mqtt_token_change_device_tipst);
            DialogUtils.showCountdownDialog(mActivity, tips, new DialogUtils.OnCommonDialogListener() {
              @Override
              public void onClick(View v) {
                // Continuing binds the pushed code in mode 0 with no phone number; any other
                // button closes the screen.
                if (v.getId() == R.id.tv_ok) {
                  //继续
                  mViewModel.bindTokenSimple(0, code, null);
                } else {
                  //取消
                  onBackPressed();
                }
              }
            });
          } else if ("2fa-random-code-auth".equals(action)) {
            //推送验证码
            final String code = resObj.getString("code");
            // A pushed random code is bound at once in mode 0, with no user confirmation.
            mViewModel.bindTokenSimple(0, code, null);
          }


        }
      }
    }


    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
      LogUtils.e(TAG, "mqtt deliveryComplete");
    }
  };


  /**
   * 验证码弹窗
   */
  private OtpPopupWindow.OtpPopupListener popupListener = new OtpPopupWindow.OtpPopupListener() {
    @Override
    public void onTokenSelected(String token) {
      //设置验证码
      if (checkType == 1) {
        SensorDataAnalytics.trackEvent("二次认证", "二次认证_绑定_查看验证码_填写");
      } else {
        SensorDataAnalytics.trackEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_填写");
      }
      // Writes the chosen token's code into the code input.
      mBinding.codeInput.setText(token);
    }

    @Override
    public void onAddClick() {
      // Opens the add dialog 250 ms later through the UI handler instead of directly inside the
      // popup callback.
      uiHandler.postDelayed(new Runnable() {
        @Override
        public void run() {
          showScanDialog();
        }
      }, 250);
    }

    @Override
    public void onCloseClick() {
      if (checkType == 1) {
        SensorDataAnalytics.trackEvent("二次认证", "二次认证_绑定_查看验证码_关闭");
      } else {
        SensorDataAnalytics.trackEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_关闭");
      }
    }
  };
  //添加验证码弹出选择框
  private void showScanDialog() {
    // The top option opens the scanner with SCAN_TYPE_KEY 2, the tag option opens manual add with
    // KEY_HAND_ADD_SOURCE 1, and the delete option opens the time check screen, all through this
    // fragment's NavController. Cancel only logs.
    OtpDialogs.showOtpAddDialog(mActivity, new DialogUtils.OnCommonDialogListener() {
      @Override
      public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_setting_top) {
          Bundle bundle = new Bundle();
          bundle.putInt("SCAN_TYPE_KEY", 2);
          Router.getInstance().build("mine_module_scan_fragment").with(bundle).navigation(getNavController());
        } else if (id == R.id.tv_setting_tag) {
          Bundle bundle = new Bundle();
          bundle.putInt("KEY_HAND_ADD_SOURCE", 1);
          Router.getInstance().build("resource_module_add_otp_fragment").with(bundle).navigation(getNavController());
        } else if (id == R.id.tv_setting_delete) {
          Router.getInstance().build("resource_module_otpcheck_time_fragment").navigation(getNavController());
        } else if (id == R.id.tv_cancel) {
          SensorDataAnalytics.trackEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码_添加_取消");
        }
      }
    });
  }

  @Override
  public void initView(View view) {
    Bundle arguments = getArguments();
    // Without arguments the method returns before any setup, so no input listener, click handler
    // or MQTT connection exists for this screen.
    if (arguments == null) {
      return;
    }
    // Moves the back icon down by the status bar height so it clears the status bar.
    ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) mBinding.imageIcon.getLayoutParams();
    params.topMargin = StatusBarUtil.getStatusBarHeight(mActivity);
    mBinding.imageIcon.setLayoutParams(params);
    mBinding.imageIcon.requestLayout();

    uiHandler = new Handler();
    checkType = getArguments().getInt("CHECK_TYPE_KEY", 0);
    // Hands the saved account to the view model, with an empty string when the argument is absent.
    mViewModel.saveAccount = getArguments().getString("KEY_OTP_SAVE_ACCOUNT", "");

    // Types 0 and 1 show only the code-entry group, with every switch button hidden. The subtitle
    // places the account argument between two strings.
    if (checkType == 1 || checkType == 0) {
      mBinding.groupCode.setVisibility(View.VISIBLE);
      mBinding.groupPhone.setVisibility(View.GONE);
      mBinding.groupEmail.setVisibility(View.GONE);
      mBinding.textAction.setVisibility(View.GONE);
      mBinding.layoutSubmit.setVisibility(View.GONE);
      mBinding.formLayout.setVisibility(View.GONE);
      mBinding.layoutCancel.setVisibility(View.GONE);
      String desc = getArguments().getString("account");
      account = desc;
      desc = getResources().getString(R.string.device_verify_subtitle1) + desc + getResources().getString(R.string.device_verify_subtitle2);
      mBinding.textSubtitle.setText(desc);
    } else if (checkType == 2) {
      //type  6：设备认证 其他：手机认证
      String type = getArguments().getString("CHECK_STYLE_TYPE_KEY", "");
      try {
        JSONObject json = new JSONObject(type);
        JSONArray allows_verify_types = json.optJSONArray("allow_verify_types");
        // textAction is made visible for a non-empty list, but whichever panel method runs next
        // sets it again from the flags.
        if (allows_verify_types != null && allows_verify_types.length() > 0) {
          mBinding.textAction.setVisibility(View.VISIBLE);
          for (int i = 0; i < allows_verify_types.length(); i++) {
            String type_ = allows_verify_types.optString(i);
            if ("mobile_auth".equals(type_)) {
              //手机认证
              mobileAuthEnabled = true;
            } else if ("sms".equals(type_)) {
              //短信认证
              smsEnabled = true;
            } else if ("dynamic_token".equals(type_)) {
              //动态令牌认证
              dynamicTokenEnabled = true;
            }
          }
        }
      } catch (JSONException e) {
        // On a parse failure the flags stay false, but the fields below are still read from the
        // same string through JsonUtils.
        e.printStackTrace();
      }
      String authType = JsonUtils.parseResultString(type, "type");
      account = JsonUtils.parseResultString(type, "account");
      mobile = JsonUtils.parseResultString(type, "mobile");
      clientName = JsonUtils.parseResultString(type, "client_name");
      // Type "6" opens the token panel. Any other value opens the mobile-confirm panel and first
      // asks the view model for the version status, whose result can show the upgrade dialog.
      if ("6".equals(authType)) {
        //设备认证
        showDeviceAuthUi();
      } else {
        //手机认证
        mViewModel.checkVersionStatus();
        showMobileAuthUi();
      }
    }
    showInitLoadView(false);

    //输入框监听
    mBinding.codeInput.setOnVerifyCodeChangedListener(new VerifyCodeInput.OnVerifyCodeChangedListener() {
      @Override
      public void onVerifyCodeChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {

      }

      @Override
      public void onInputCompleted(CharSequence text) {
        //验证验证码
        SensorDataAnalytics.trackEvent("二次认证", "已绑定令牌认证_输入验证码_验证");
        // A fully entered code is submitted at once, with no separate button.
        submitVerifyCode(text.toString());
      }
    });
    //点击监听
    RxView.clickThrottle(new RxView.Action1<View>() {
      @Override
      public void call(View v) {
        onViewClick(v);
      }
    }, mBinding.imageIcon, mBinding.textFooter, mBinding.formLayout, mBinding.layoutSubmit, mBinding.layoutCancel,
            mBinding.textCounter, mBinding.textLabel, mBinding.textTitle);
    // Only with mobile auth allowed: this pauses MQTTActionImpl's timer and expiry check for the
    // life of this screen, then connects so push messages reach mqttCallback. onBackPressed
    // resumes the timer.
    if (mobileAuthEnabled) {
      MQTTActionImpl.getInstance().timerPaused = true;
      MQTTActionImpl.getInstance().cancelExpireCheck();
      //建立mqtt长连接
      startMqttConnect();
    }

  }

  //显示 设备认证
  private void showDeviceAuthUi() {
    // Token panel: the code input is shown, and the SMS and mobile switch buttons appear only for
    // enabled methods. Its own token button stays hidden because this is the token panel.
    mBinding.textHint.setText(R.string.hint_device_auth);
    mBinding.groupCode.setVisibility(View.VISIBLE);
    mBinding.groupPhone.setVisibility(View.GONE);
    mBinding.groupEmail.setVisibility(View.GONE);
    String desc = getResources().getString(R.string.device_verify_subtitle1) + account + getResources().getString(R.string.device_verify_subtitle2);
    mBinding.textSubtitle.setText(desc);
    mBinding.textAction.setVisibility(View.GONE);
    mBinding.layoutSubmit.setVisibility(View.GONE);
    mBinding.formLayout.setVisibility(View.GONE);
    mBinding.layoutCancel.setVisibility(View.GONE);
    if (mobileAuthEnabled || smsEnabled) {
      if (smsEnabled) {
        mBinding.layoutSubmit.setVisibility(View.VISIBLE);
      }
      if (mobileAuthEnabled) {
        mBinding.formLayout.setVisibility(View.VISIBLE);
      }
      mBinding.textAction.setVisibility(View.VISIBLE);
    }
  }

  //显示 手机认证
  private void showMobileAuthUi() {
    // Mobile-confirm panel: the subtitle shows the full number and the note shows the masked
    // number. It offers switches to token entry and, when enabled, to itself.
    mBinding.textHint.setText(R.string.hint_mobile_auth);
    mBinding.groupCode.setVisibility(View.GONE);
    mBinding.groupPhone.setVisibility(View.GONE);
    mBinding.groupEmail.setVisibility(View.VISIBLE);
    String desc = getString(R.string.mobile_verify_tips2) + mobile;
    mBinding.textSubtitle.setText(desc);
    desc = DataUtils.maskPhoneNum(mobile) + getString(R.string.mobile_verify_tips3);
    mBinding.textNote.setText(desc);

    mBinding.textAction.setVisibility(View.GONE);
    mBinding.layoutSubmit.setVisibility(View.GONE);
    mBinding.formLayout.setVisibility(View.GONE);
    mBinding.layoutCancel.setVisibility(View.GONE);
    if (mobileAuthEnabled || dynamicTokenEnabled) {
      if (mobileAuthEnabled) {
        mBinding.formLayout.setVisibility(View.VISIBLE);
      }
      if (dynamicTokenEnabled) {
        mBinding.layoutCancel.setVisibility(View.VISIBLE);
      }

      mBinding.textAction.setVisibility(View.VISIBLE);
    }
  }

  //显示短信认证
  private void showSmsVerifyUi() {
    // SMS panel: the subtitle and label use the current clientName. Every call restarts the resend
    // countdown, including redraws caused by a new device name.
    mBinding.textHint.setText(R.string.sms_verify_hint);
    mBinding.groupCode.setVisibility(View.GONE);
    mBinding.groupPhone.setVisibility(View.VISIBLE);
    mBinding.groupEmail.setVisibility(View.GONE);
    String desc = getString(R.string.sms_verify_title1) + clientName + getString(R.string.sms_verify_title2);
    mBinding.textSubtitle.setText(desc);
    desc = getString(R.string.sms_verify_label) + clientName;
    mBinding.textError.setText(desc);

    mBinding.textAction.setVisibility(View.GONE);
    mBinding.layoutSubmit.setVisibility(View.GONE);
    mBinding.formLayout.setVisibility(View.GONE);
    mBinding.layoutCancel.setVisibility(View.GONE);

    if (smsEnabled || dynamicTokenEnabled) {
      if (smsEnabled) {
        mBinding.layoutSubmit.setVisibility(View.VISIBLE);
      }
      if (dynamicTokenEnabled) {
        mBinding.layoutCancel.setVisibility(View.VISIBLE);
      }
      mBinding.textAction.setVisibility(View.VISIBLE);
    }
    startResendCountdown();
  }

  public void onViewClick(View v) {
    int id = v.getId();
    if (id == mBinding.imageIcon.getId()) {
      onBackPressed();

    } else if (id == mBinding.textLabel.getId()) {
      //查看验证码
      if (popupWindow != null && popupWindow.isShowing()) {
        return;
      }
      if (checkType == 1) {
        SensorDataAnalytics.trackEvent("二次认证", "二次认证_绑定_查看验证码");
      } else {
        SensorDataAnalytics.trackEvent("帐号登录-令牌认证", "登录_令牌验证_查看验证码");
      }
      popupWindow = new OtpPopupWindow(mActivity, popupListener);
      popupWindow.showPopup(mBinding.textFooter);
    } else if (id == mBinding.layoutSubmit.getId()) {
      //短信验证
      mViewModel.loadDeviceName();
      //显示短信验证UI
      showSmsVerifyUi();
    } else if (id == mBinding.layoutCancel.getId()) {
      //动态令牌验证
      showDeviceAuthUi();
    } else if (id == mBinding.formLayout.getId()) {
      //手机验证
      showMobileAuthUi();
    } else if (id == mBinding.textCounter.getId()) {
      //重新发送验证码
      mViewModel.loadDeviceName();
      // Requests a new code and locks the resend text for another 5-second countdown.
      startResendCountdown();
    } else if (id == mBinding.textTitle.getId()) {
      //检查版本
      mViewModel.checkVersionStatus();
    } else if (id == mBinding.textFooter.getId()) {
      //提交输入的验证码
      String verifyCode = mBinding.inputEdit.getText().toString().trim();
      if (TextUtils.isEmpty(verifyCode)) {
        showToast(R.string.login_verify_code_tips);
        return;
      }
      mViewModel.bindTokenSimple(1, verifyCode, mobile);
    }


  }

  /**
   * Converts an interval tick to seconds left, e.g. tick 0 gives 60 and tick 60 gives 0.
   */
  private Long remainingSeconds(Long n) throws Exception {
    return maxCountdown - n;
  }

  // 开始倒计时
  private void startInputCountdown() {
    // textLabel opens the code popup, so it is disabled while the count runs and re-enabled in
    // onComplete.
    mBinding.textLabel.setEnabled(false);
    // Emits at once and then every second; take(maxCountdown + 1) stops right after the zero tick.
    Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(maxCountdown + 1)
            .map(new Function<Long, Long>() {
              @Override
              public Long apply(Long n) throws Exception {
                return remainingSeconds(n);
              }
            })
            .compose(SubscribeUtils.applyObservableSchedulers())
            .subscribe(new Observer<Long>() {
              @Override
              public void onSubscribe(Disposable d) {
                // Registered with getDisposables() so the base fragment can dispose the timer.
                getDisposables().add(d);
              }

              @Override
              public void onNext(Long n) {
                mBinding.textLabel.setText(MessageFormat.format("{0}{1}", n, getResources().getString(R.string.mqtt_token_counter_ss)));
              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onComplete() {
                //倒计时完成
                mBinding.textLabel.setText(R.string.mqtt_token_counter_sss);
                mBinding.textLabel.setEnabled(true);
              }
            });

  }


  // 提交验证码
  private void submitVerifyCode(String verifyCode) {
    // bind_authstring is used only for checkType 1, which verifies the code against it. Other
    // types bind the code in mode 2 instead.
    final String authString = getArguments().getString("bind_authstring");
    if (checkType == 1) {
      mViewModel.verifyCodeSimple(verifyCode, authString);
    } else {
      mViewModel.bindTokenSimple(2, verifyCode, null);
    }

  }

  //重新发送倒计时
  private void startResendCountdown() {
    // Disposes any running resend countdown first, so a restart never leaves two timers writing to
    // textCounter.
    SubscribeUtils.disposeAll(countdownSubscription);
    mBinding.textCounter.setEnabled(false);
    Observable.interval(0L, 1L, TimeUnit.SECONDS)
            .take(6L)
            .map(new Function<Long, Long>() {
              @Override
              public Long apply(Long n) throws Exception {
                return 5L - n;
              }
            })
            .compose(SubscribeUtils.applyObservableSchedulers())
            .subscribe(new Observer<Long>() {
              @Override
              public void onSubscribe(Disposable d) {
                countdownSubscription = d;
                getDisposables().add(countdownSubscription);
              }

              @Override
              public void onNext(Long n) {
                String desc = getString(R.string.mobile_verify_title) +
                        getString(R.string.mobile_retry) + MessageFormat.format("{0}{1}", n, getResources().getString(R.string.mqtt_token_counter_s));
                mBinding.textCounter.setText(desc);

              }

              @Override
              public void onError(Throwable e) {

              }

              @Override
              public void onComplete() {
                //重新发送验证
                mBinding.textCounter.setText(R.string.mobile_verify_title);
                mBinding.textCounter.setEnabled(true);
              }
            });
  }

  /**
   * Shows the private account dialog only when the event value is true.
   */
  private void handleMqttStatus(boolean isPrivate) {
    if (isPrivate) {
      AccountDialogs.showPrivateAccountDialog(getActivity());
    }
  }

  /**
   * A true value moves on to otpAuthCodeUI; false does nothing.
   */
  private void onNavigateRequested(Boolean v) {
    if (v) {
      navigation2Fragment(R.id.otpAuthCodeUI, false);
    }
  }

  /**
   * Only a false value clears both the code input and the typed SMS code.
   */
  private void onClearInputs(Boolean v) {
    if (!v) {
      mBinding.codeInput.setText("");
      mBinding.inputEdit.setText("");
    }
  }

  /**
   * A true value starts the 60-second countdown on textLabel.
   */
  private void onCountdownRequested(Boolean v) {
    if (v) {
      startInputCountdown();
    }
  }

  /**
   * Always stores the new name but redraws only while the SMS panel is visible. That redraw also
   * restarts the resend countdown.
   */
  private void onClientNameChanged(String v) {
    clientName = v;
    //短信认证
    if (mBinding.groupPhone.getVisibility() == View.VISIBLE) {
      showSmsVerifyUi();
    }
  }

  /**
   * A false value stops the resend countdown and re-enables resend at once.
   */
  private void onResendEnabledChanged(Boolean v) {
    if (!v) {
      SubscribeUtils.disposeAll(countdownSubscription);
      mBinding.textCounter.setEnabled(true);
      mBinding.textCounter.setText(R.string.mobile_verify_title);
    }
  }

  /**
   * An empty name shows nothing. Otherwise it shows the same change-device dialog as the MQTT
   * path, but confirming calls retryBind instead of binding a pushed code.
   */
  private void showChangeDeviceDialog(String v) {
    if (!TextUtils.isEmpty(v)) {
      String desc = getString(R.string.mqtt_token_change_device_tips) + v + getString(R.string.mqtt_token_change_device_tipst);
      DialogUtils.showCountdownDialog(mActivity, desc,
              new DialogUtils.OnCommonDialogListener() {
                @Override
                public void onClick(View v) {
                  onChangeDeviceDialogClick(v);
                }
              }
      );
    }
  }

  private void onChangeDeviceDialogClick(View v) {
    if (v.getId() == R.id.tv_ok) {
      //继续
      mViewModel.retryBind();

    } else {
      //取消
      onBackPressed();
    }
  }

  /**
   * A true value unregisters the connectivity receiver and nulls it. The null field stops onResume
   * from registering it again, so MQTT reconnects on network changes end for this fragment.
   */
  private void onReceiverStateChanged(Boolean v) {
    if (v) {
      if (!receiverRegistered) {
        return;
      }
      if (connectivityReceiver != null) {
        mActivity.unregisterReceiver(connectivityReceiver);
        connectivityReceiver = null;
        receiverRegistered = false;
      }
    }
  }

  /**
   * A null status shows no dialog.
   */
  private void showVersionUpgradeDialog(VersionStatusBean v) {
    if (v != null) {
      AccountDialogs.showVersionForbiddenDialog(mActivity, v, new DialogUtils.OnCommonDialogListener() {
        @Override
        public void onClick(View v_) {
          onVersionDialogClick(v, v_);
        }
      });
    }
  }

  private void onVersionDialogClick(VersionStatusBean v, View view) {
    // The operate button's tag holds the store URL. An upgradeable status starts the in-app
    // download check, otherwise the URL opens externally. Any other button finishes the activity.
    if (view.getId() == R.id.tv_operate) {
      String appStoreUrl = (String) view.getTag();
      if (v.isUpgrade()) {
        DownloadManager.checkUpgradeSilently(mActivity, "1.6.2");
      } else {
        WebViewUtils.openExternalUrl(appStoreUrl, mActivity);
      }
    } else {
      mActivity.finish();
    }
  }


  @Override
  public int onBindVariableId() {
    return 0;
  }

  @Override
  public int onBindLayout() {
    return R.layout.fragment_for_check_banding_code;
  }

  @Override
  public void initViewObservable() {
    super.initViewObservable();
    mViewModel.getMfaRequiredEvent().observe(this, result -> handleMqttStatus(result));
    mViewModel.getClearCodeEvent().observe(this, aBoolean -> onNavigateRequested(aBoolean));
    mViewModel.getBusyEvent().observe(this, aBoolean -> onClearInputs(aBoolean));
    mViewModel.getLoginEnableEvent().observe(this, aBoolean -> onCountdownRequested(aBoolean));
    mViewModel.getDeviceNameEvent().observe(this, s -> onClientNameChanged(s));
    mViewModel.getDeviceLoadEvent().observe(this, aBoolean -> onResendEnabledChanged(aBoolean));
    mViewModel.getClientNameEvent().observe(this, o -> showChangeDeviceDialog(o));
    mViewModel.getVerifyNeededEvent().observe(this, aBoolean -> onReceiverStateChanged(aBoolean));
    mViewModel.getVersionStatusEvent().observe(this, versionStatusBean -> showVersionUpgradeDialog(versionStatusBean));


  }

  @Override
  public Class<CheckBandingTokenViewModel> onBindViewModel() {
    return CheckBandingTokenViewModel.class;
  }

  @Override
  public ViewModelProvider.Factory onBindViewModelFactory() {
    // Registers the model class with the shared factory before returning it, so the factory can
    // build this view model together with its model.
    AppViewModelFactory factory = AppViewModelFactory.getInstance();
    factory.register(CheckBandingTokenViewModel.class, CheckBandingTokenModel.class);
    return factory;
  }

  @Override
  public void onBackPressed() {
    // Back first closes an open code popup. Only when none is showing does it leave, and then, if
    // MQTT is connected, it resumes the timer paused in initView and disconnects.
    if (popupWindow != null && popupWindow.isShowing()) {
      popupWindow.dismiss();
    } else {
      super.onBackPressed();
      if (MqttManager.getInstance().isConnected()) {
        MQTTActionImpl.getInstance().resumeTimer();
        MQTTActionImpl.getInstance().disconnectMqtt();
      }
      // Only checkType 1 logs the back analytics event.
      if (checkType == 1) {
        SensorDataAnalytics.trackEvent("二次认证", "登录_令牌验证_返回");
      }
    }

  }

  private void startMqttConnect() {
    //建立mqtt长连接
    LogUtils.e(TAG, "start mqtt connect");
    // Shares mqttCallback with the connectivity receiver and connectionLost, so every reconnect
    // goes to the same message handler.
    MQTTActionImpl.getInstance().connect(mqttCallback);
  }

  @Override
  public void onPause() {
    super.onPause();
    // Hides the keyboard opened by the code input when the screen leaves the foreground.
    KeyboardUtils.hideSoftInput(mBinding.codeInput);
    // Paired with onResume, so the receiver is registered only while the fragment is resumed.
    if (receiverRegistered) {
      mActivity.unregisterReceiver(connectivityReceiver);
      receiverRegistered = false;
    }
  }

  @Override
  public void onResume() {
    super.onResume();
    //手机认证
    if (mobileAuthEnabled && connectivityReceiver != null) {
      // The connectivity receiver is registered only while resumed, only when mobile auth is
      // allowed, and not after onReceiverStateChanged has dropped it.
      receiverRegistered = true;
      // A fresh filter is built on each resume, because every pause unregisters the receiver.
      final IntentFilter intentFilter = new IntentFilter();
      intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
      mActivity.registerReceiver(connectivityReceiver, intentFilter);
    }

  }

}
