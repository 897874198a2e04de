/*
 * Connects a Flutter method channel named "quick_login_plugin" to the PhoneNumberAuthHelper
 * one-tap phone-number login library. onAttachedToEngine registers this object as the handler and
 * keeps the Application and Flutter assets. onMethodCall routes "init" and "login". init passes
 * the SDK info, checks the environment, replies true or false and, on success code 600024,
 * pre-fetches the number. login builds the bottom-dialog authorization page through
 * DialogBottomConfig before calling getLoginToken, and replies with a token, "user_cancel",
 * "other_login" or "". Each call gets the helper from getInstance, using the top Activity found by
 * reflection, and stores it in its own CustomTokenResultListener.
 */
package com.hs.quick_login_plugin;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.mobile.auth.gatewayauth.AuthRegisterViewConfig;
import com.mobile.auth.gatewayauth.AuthRegisterXmlConfig;
import com.mobile.auth.gatewayauth.AuthUIConfig;
import com.mobile.auth.gatewayauth.CustomInterface;
import com.mobile.auth.gatewayauth.PhoneNumberAuthHelper;
import com.mobile.auth.gatewayauth.PreLoginResultListener;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.mobile.auth.gatewayauth.model.TokenRet;
import com.mobile.auth.gatewayauth.ui.AbstractPnsViewDelegate;

import io.flutter.Log;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.MethodChannel.MethodCallHandler;
import io.flutter.plugin.common.MethodChannel.Result;

import java.lang.reflect.Method;
import java.util.Map;

/** QuickLoginPlugin */
public class QuickLoginPlugin implements FlutterPlugin, MethodCallHandler {


  /**
   * Created in onAttachedToEngine; onDetachedFromEngine clears its handler but keeps the
   * reference.
   */
  private MethodChannel channel;

  /**
   * 拿到上下文环境
   */
  private Application application;
  /**
   * 拿到文件
   */
  private FlutterPlugin.FlutterAssets flutterAssets;


  /**
   * 反射获取栈顶Activity
   *
   * @return 返回栈顶Activity实例
   */
  Activity getTopActivity() {
    // Looks up a method named getTopActivity declared directly on the runtime class of the
    // Application and invokes it; any exception, including the method not existing, is printed and
    // null is returned.
    try {
      Method getTopActivityMethod = application.getClass().getDeclaredMethod("getTopActivity");
      return (Activity) getTopActivityMethod.invoke(application);
    } catch (Exception e) {
      e.printStackTrace();
    }
    return null;
  }

  @Override
  public void onAttachedToEngine(@NonNull FlutterPluginBinding flutterPluginBinding) {
    channel = new MethodChannel(flutterPluginBinding.getBinaryMessenger(), "quick_login_plugin");
    channel.setMethodCallHandler(this);
    // Kept only so getTopActivity can reflect on it.
    application = (Application) flutterPluginBinding.getApplicationContext();
    flutterAssets = flutterPluginBinding.getFlutterAssets();
  }

  @Override
  public void onMethodCall(@NonNull MethodCall call, @NonNull Result result) {
    // Method names other than these three get no reply from this handler.
    if (call.method.equals("getPlatformVersion")) {
      result.success("Android " + android.os.Build.VERSION.RELEASE);
    } else if (call.method.equals("init")) {
      // call.arguments() is generic, so init expects a String and login a Map; an argument of
      // another type throws ClassCastException at these calls.
      init(call.arguments(), result);
    } else if (call.method.equals("login")) {
      login(call.arguments(), result);
    }
  }

  /**
   * 初始化一键登录
   *
   * @param authSdkInfo
   * @param result
   */
  private void init(String authSdkInfo, Result result) {
    // Answers the init call: false on failure, after which the listener is detached from the
    // helper; true on success.
    CustomTokenResultListener listener = new CustomTokenResultListener() {
      @Override
      public void onTokenFailed(String s) {
        try {
          result.success(false);
          mAuthHelper.setAuthListener(null);
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onTokenSuccess(String s) {
        try {
          // true is sent for every success callback before the code is read; only code 600024 goes
          // on to pre-fetch the number.
          result.success(true);
          TokenRet tokenRet = TokenRet.fromJson(s);
          // 600024 终端环境检查成功，随后预取号
          if ("600024".equals(tokenRet.getCode())) {
            Log.d("yx", "一键登录环境检查成功：" + s);
            // Pre-fetch with a 5000 timeout; both outcomes are only logged and never reach Dart,
            // since the result was already answered.
            mAuthHelper.accelerateLoginPage(5000, new PreLoginResultListener() {
              @Override
              public void onTokenSuccess(String s) {
                Log.d("yx", "预取号成功：" + s);
              }

              @Override
              public void onTokenFailed(String s, String s1) {
                Log.d("yx", "预取号失败：" + s);
              }
            });
          }

        } catch (Exception e) {
          e.printStackTrace();
        }

      }
    };
    // The listener exists before the helper, so its mAuthHelper field is filled in on the next
    // line, after getInstance returns.
    PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getTopActivity(), listener);
    listener.mAuthHelper = mPhoneNumberAuthHelper;
    mPhoneNumberAuthHelper.getReporter().setLoggerEnable(true);
    // The SDK info must be set before checkEnvAvailable; the outcome of the check arrives
    // asynchronously in the listener above.
    mPhoneNumberAuthHelper.setAuthSDKInfo(authSdkInfo);
    //检查环境是否支持
    mPhoneNumberAuthHelper.checkEnvAvailable(2);
  }

  /**
   * 登录
   *
   * @param params
   * @param result
   */
  private void login(Map<String, String> params, Result result) {

    Log.d("yx", "进入一键登录params:" + params + " result:");

    // Maps helper callbacks to the string sent back to Dart: the token on 600000, "user_cancel" on
    // failure code 700000, "" on any other failure; in each of these cases the login page is
    // closed.
    CustomTokenResultListener listener = new CustomTokenResultListener() {
      @Override
      public void onTokenFailed(String s) {
        try {
          Log.d("yx", "一键登录token获取失败" + s);
          mAuthHelper.setAuthListener(null);
          TokenRet tokenRet = TokenRet.fromJson(s);
          // 700000 is reported to Dart as a user cancel, separate from other failures.
          if ("700000".equals(tokenRet.getCode())) {//用户取消了授权页面
            result.success("user_cancel");
            mAuthHelper.quitLoginPage();
          } else {
            result.success("");
            mAuthHelper.quitLoginPage();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onTokenSuccess(String s) {
        try {
          Log.d("yx", "唤起一键登录授权页成功");
          TokenRet tokenRet = TokenRet.fromJson(s);
          Log.d("yx", tokenRet.getCode());
          // 600001 means only that the page opened, so no reply is sent and the call keeps waiting
          // for the token; success codes other than these two are also left unanswered.
          if ("600001".equals(tokenRet.getCode())) {
            //唤起授权页成功
          } else if ("600000".equals(tokenRet.getCode())) {
            //获取token成功
            String token = tokenRet.getToken();
            Log.d("yx", "获取一键登录token成功");
            // The listener is detached before replying so that this Result is answered from here
            // once.
            mAuthHelper.setAuthListener(null);
            result.success(token);
            mAuthHelper.quitLoginPage();
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    };
    // The environment check below reports to this same listener: a failure replies "" and a
    // success code matches neither branch in onTokenSuccess.
    PhoneNumberAuthHelper mPhoneNumberAuthHelper = PhoneNumberAuthHelper.getInstance(getTopActivity(), listener);
    listener.mAuthHelper = mPhoneNumberAuthHelper;
    mPhoneNumberAuthHelper.checkEnvAvailable(2);

    // init always yields a DialogBottomConfig; the page has to be configured before getLoginToken
    // opens it, which is why the order of these two lines matters.
    BaseUIConfig.init(getTopActivity(), mPhoneNumberAuthHelper, params, result, flutterAssets).configAuthPage();
    //配置授权页后再拉起登录界面
    mPhoneNumberAuthHelper.getLoginToken(getTopActivity(), 5000);
  }

  @Override
  public void onDetachedFromEngine(@NonNull FlutterPluginBinding binding) {
    // Only the handler is removed; the stored application and assets stay referenced.
    channel.setMethodCallHandler(null);
  }


  /**
   * 一键登录回调结果。
   */
  private static class CustomTokenResultListener implements TokenResultListener {
    /**
     * Filled in by the caller right after getInstance, and used by the callbacks to detach the
     * listener and close the page.
     */
    PhoneNumberAuthHelper mAuthHelper;

    @Override
    public void onTokenFailed(String s) {

    }

    @Override
    public void onTokenSuccess(String s) {

    }
  }


  /**
   * Holds what the page setup needs (activity, helper, params, reply and assets). The constructor
   * measures the display in pixels, and updateScreenSize converts that to dp for the chosen
   * orientation. The static init is the factory that picks the concrete subclass.
   */
  private static abstract class BaseUIConfig {

    public Activity mActivity;
    /**
     * Pixels per dp; for example 3.0 turns 50 dp into 150 px in initSwitchView.
     */
    public double mDensity;

    public Context mContext;
    public PhoneNumberAuthHelper mAuthHelper;

    /**
     * Set only by updateScreenSize; stays 0 until it runs.
     */
    public int mScreenHeightDp;

    public int mScreenWidthDp;
    //屏幕宽高
    int screenWidth;
    int screenHeight;
    //回调结果
    protected MethodChannel.Result callResult;

    Map<String, String> params;
    //取得文件
    public FlutterAssets flutterAssets;

    public static BaseUIConfig init(Activity activity, PhoneNumberAuthHelper helper, Map<String, String> params, MethodChannel.Result result, FlutterAssets flutterAssets) {
      return new DialogBottomConfig(activity, helper, params, result, flutterAssets);
    }

    public void onResume() {

    }

    public BaseUIConfig(Activity activity, PhoneNumberAuthHelper helper, Map<String, String> params, MethodChannel.Result result, FlutterAssets flutterAssets) {
      this.params = params;
      this.callResult = result; //赋值回调结果
      mActivity = activity;
      mContext = mActivity.getApplicationContext();
      mAuthHelper = helper;
      DisplayMetrics dm = mActivity.getResources().getDisplayMetrics();
      mDensity = dm.density; //屏幕密度
      //获取屏幕的宽高
      Point point = new Point();
      // getSize fills the Point in place with the display size in pixels.
      mActivity.getWindowManager().getDefaultDisplay().getSize(point);
      screenWidth = point.x;
      screenHeight = point.y;
      this.flutterAssets = flutterAssets;//赋值文件
    }

    public abstract void configAuthPage();

    /**
     * Builds the "other login" link: a TextView 50 dp tall, wrapping its text in width, centred
     * horizontally and pushed down by offSet dp. For example offSet 170 at density 3 gives a 510
     * px top margin. The text is params "otherLogin", or the default when that is missing or
     * empty.
     */
    protected View initSwitchView(int offSet) {
      Log.d("yx", "params" + params);
      String otherLogin = params.get("otherLogin");
      if (otherLogin == null || otherLogin.isEmpty()) {
        otherLogin = "验证码登录注册";
      }
      TextView switchBtn = new TextView(mActivity);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
              (int) (50 * mDensity));
      layoutParams.setMargins(0, (int) (offSet * mDensity), 0, 0);
      layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);//水平居中
      switchBtn.setText(otherLogin);
      switchBtn.setTextColor(Color.BLACK);
      switchBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
      switchBtn.setLayoutParams(layoutParams);
      return switchBtn;
    }

    /**
     * Example: 1080x2340 px at density 3 gives 360x780 dp. Portrait orientations keep 360 wide and
     * 780 high; landscape orientations swap them to 780x360. Any other orientation value uses the
     * display's current rotation.
     */
    protected void updateScreenSize(int screenOrientation) {
      int realWidth = (int) (screenWidth / mDensity);
      int realHeight = (int) (screenHeight / mDensity);

      int rotation = mActivity.getWindowManager().getDefaultDisplay().getRotation();
      // BEHIND is replaced by the orientation the activity itself requested before the switch
      // below.
      if (screenOrientation == ActivityInfo.SCREEN_ORIENTATION_BEHIND) {
        screenOrientation = mActivity.getRequestedOrientation();
      }
      //若旋转角度为90/270，则宽高调换
      switch (screenOrientation) {
        case ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE:
        case ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE: {
          rotation = Surface.ROTATION_90;
        }
        break;
        case ActivityInfo.SCREEN_ORIENTATION_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT:
        case ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT: { //竖屏
          // ROTATION_180 is used here only as a value that does not swap width and height.
          rotation = Surface.ROTATION_180;
        }
        break;
      }

      switch (rotation) {
        case Surface.ROTATION_0:
        case Surface.ROTATION_180:
          mScreenWidthDp = realWidth;
          mScreenHeightDp = realHeight;
          break;

        case Surface.ROTATION_90:
        case Surface.ROTATION_270:
          mScreenWidthDp = realHeight;
          mScreenHeightDp = realWidth;
          break;
        // An unrecognised rotation leaves both dp fields unchanged.
        default:
          break;
      }
    }
  }


  private static class DialogBottomConfig extends BaseUIConfig {

    public DialogBottomConfig(Activity activity, PhoneNumberAuthHelper helper, Map<String, String> params, MethodChannel.Result result, FlutterAssets flutterAssets) {
      super(activity, helper, params, result, flutterAssets);
    }

    @Override
    public void configAuthPage() {
      // Clears XML and view configs already registered on the helper, such as those from an
      // earlier login call, before adding new ones.
      mAuthHelper.removeAuthRegisterXmlConfig();
      mAuthHelper.removeAuthRegisterViewConfig();

      // On API 26 the page follows the activity behind it; on other versions it uses sensor
      // portrait. The same value goes to updateScreenSize and setScreenOrientation.
      int screen = Build.VERSION.SDK_INT == Build.VERSION_CODES.O ? ActivityInfo.SCREEN_ORIENTATION_BEHIND : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
      updateScreenSize(screen);

      // The switch link sits 170 dp into the page body; tapping it answers "other_login" and
      // closes the page.
      AuthRegisterViewConfig switchConfig = new AuthRegisterViewConfig.Builder()
              .setView(initSwitchView(170))
              .setRootViewId(AuthRegisterViewConfig.RootViewId.ROOT_VIEW_ID_BODY)
              .setCustomInterface(new CustomInterface() {
                @Override
                public void onClick(Context context) {
                  callResult.success("other_login"); //第三方其他登录
                  mAuthHelper.quitLoginPage(); //退出页面
                }
              }).build();
      mAuthHelper.addAuthRegistViewConfig("switch_msg", switchConfig);

      // Looks up the layout by name in the host app's package at runtime; getIdentifier returns 0
      // when it is absent, and then no XML config is added.
      int resId = mActivity.getResources().getIdentifier(
              "custom_port_dialog_action_bar", "layout", mActivity.getPackageName());
      if (resId != 0) {
        AuthRegisterXmlConfig xmlConfig = new AuthRegisterXmlConfig.Builder()
                .setLayout(resId, new AbstractPnsViewDelegate() {
                  @Override
                  public void onViewCreated(View view) {
                    // Only direct children are scanned and the root is cast to ViewGroup. Tags are
                    // matched with String equals, so they must be those exact strings.
                    for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                      View child = ((ViewGroup) view).getChildAt(i);
                      if ("close_btn_tag".equals(child.getTag())) { //取消登录的按钮
                        child.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                            callResult.success("user_cancel"); //用户取消
                            mAuthHelper.quitLoginPage(); //退出登录页面
                          }
                        });
                      } else if ("customer_iv_tag".equals(child.getTag())) {//第三方登录按钮父类
                        // 空监听，仅拦截点击
                        child.setOnClickListener(new View.OnClickListener() {
                          @Override
                          public void onClick(View v) {
                          }
                        });
                      }
                    }
                  }
                }).build();
        mAuthHelper.addAuthRegisterXmlConfig(xmlConfig);
      }

      String flag = params.get("privacyIsCheck");
      // Only the exact string "true" pre-checks the agreement box; a missing key or any other
      // value leaves it unchecked.
      boolean privacyIsCheck = "true".equals(flag);
      String privacyColor = params.get("privacyColor");
      if (privacyColor == null || privacyColor.isEmpty()) {
        privacyColor = "#1F1F1F";
      }
      String loginBtnColor = params.get("loginBtnColor");
      if (loginBtnColor == null || loginBtnColor.isEmpty()) {
        loginBtnColor = "#F02E23"; //按钮颜色
      }
      String titleColor = params.get("titleColor");
      if (titleColor == null || titleColor.isEmpty()) {
        titleColor = "#000000";//标题颜色
      }
      String title = params.get("title");
      if (title == null) {
        title = "";
      }

      //设置登录按钮的形状
      GradientDrawable gd = new GradientDrawable();
      // 设置矩形
      gd.setShape(GradientDrawable.RECTANGLE);
      // 设置按钮的颜色
      gd.setColor(Color.parseColor(loginBtnColor));
      //设置按钮弧度
      gd.setCornerRadius(80);

      // The numeric sizes and offsets below are handed to the helper's builder as given, with no
      // scaling by mDensity.
      AuthUIConfig.Builder builder = new AuthUIConfig.Builder()
              .setCheckboxHidden(false)//复选框是否隐藏
              .setAppPrivacyColor(Color.GRAY, Color.parseColor(privacyColor))//协议字体颜色
              .setWebViewStatusBarColor(Color.BLACK)//状态栏颜色

              .setPrivacyState(privacyIsCheck)//默认是否选中同意隐私协议
              .setPrivacyOffsetY(250)//协议位置


              .setNavHidden(true)//导航栏隐藏
              .setSwitchAccHidden(true) //切换账号是否隐藏
              .setSloganText(title) //setSloganText 标语
              .setSloganHidden(true)//标语隐藏
              .setSloganTextSizeDp(16)
              .setSloganTextColor(Color.parseColor(titleColor))

              .setNumFieldOffsetY(120)
              .setNumberSizeDp(25) //登录手机号字体
              .setLogoHidden(true)
              .setLogoOffsetY(0)
              .setLogoWidth(52)
              .setLogoHeight(42)
              .setLogBtnOffsetY_B(45)
              .setLogBtnHeight(42) //按钮高度
              .setLogBtnMarginLeftAndRight(16) //按钮宽度边距
              .setLogBtnTextSizeDp(15)
              .setLogBtnText("本机号码一键登录")
              .setLogBtnBackgroundDrawable(gd) //设置登录按钮shape (圆角)

              .setDialogBottom(true)//开启底部

              //隐私条款相关配置
              .setVendorPrivacyPrefix("《") //协议圈起来的符号 比如《xxx协议》，则《为设置的前缀
              .setVendorPrivacySuffix("》")
              .setDialogHeight(450)
              .setScreenOrientation(screen);


      //隐私条款名称和链接
      boolean hasPrivacy1 = (params.get("privacy1") != null && !params.get("privacy1").isEmpty());
      // A privacy entry is added only when its name is present and non-empty; its link is passed
      // as read and may be null.
      boolean hasPrivacy2 = (params.get("privacy2") != null && !params.get("privacy2").isEmpty());
      boolean hasPrivacy3 = (params.get("privacy3") != null && !params.get("privacy3").isEmpty());

      String privacy1 = hasPrivacy1 ? params.get("privacy1") : null;
      String privacy1Link = params.get("privacy1Link");

      String privacy2 = hasPrivacy2 ? params.get("privacy2") : null;
      String privacy2Link = params.get("privacy2Link");

      String privacy3 = hasPrivacy3 ? params.get("privacy3") : null;
      String privacy3Link = params.get("privacy3Link");

      if (privacy1 != null) {
        builder.setAppPrivacyOne(privacy1, privacy1Link);
      }
      if (privacy2 != null) {
        builder.setAppPrivacyTwo(privacy2, privacy2Link);
      }
      if (privacy3 != null) {
        builder.setAppPrivacyThree(privacy3, privacy3Link);
      }

      //同意隐私协议的图标和不同意的图标

      String checkedImgPath = flutterAssets.getAssetFilePathByName(params.get("checkedImgPath"));
      String unCheckImgPath = flutterAssets.getAssetFilePathByName(params.get("unCheckImgPath"));

      builder.setCheckedImgPath(checkedImgPath);
      builder.setUncheckedImgPath(unCheckImgPath);
      builder.setCheckBoxWidth(14);
      builder.setCheckBoxHeight(14);
      builder.setCheckBoxMarginTop(2);
      // create() freezes the builder; registering it here is what getLoginToken in login relies on
      // being done first.
      mAuthHelper.setAuthUIConfig(builder.create());
    }
  }

}
