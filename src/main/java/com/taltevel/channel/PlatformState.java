/*
 * Connects the host game to the BDGameSDK game platform through one lazily created instance, which
 * holds the activity, the init listener and the cached init result. It sends init, login, two
 * payment flows, logout, exit and lifecycle calls to the SDK on the UI thread. init must come
 * first: it stores the activity that the lifecycle methods use and creates the ad page and
 * analytics objects. A successful init also registers the account-switch and session-expiry
 * listeners, which report through the same init listener. Login and pay results go to the caller's
 * listener and to PluginInterface. payWithJava first gets an order id from a server, while
 * payWithPhp makes one locally.
 */
package com.taltevel.channel;

import android.app.Activity;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.baidu.gamesdk.OnGameExitListener;
import com.baidu.platformsdk.PayOrderInfo;
import com.taltevel.helper.Listener;
import com.taltevel.helper.PluginInterface;
import com.taltevel.helper.callback.AuthInfo;
import com.taltevel.helper.callback.InitInfo;
import com.taltevel.helper.callback.PayInfo;
import com.taltevel.helper.utils.Helper;
import com.taltevel.helper.utils.Logger;
import com.taltevel.helper.utils.PrePayInfoWithJava;
import com.taltevel.helper.utils.User;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlatformState {

	/**
	 * Set only inside init's UI-thread runnable; onResume and onPause pass it to BDGameSDK, so
	 * they rely on init having run.
	 */
	private Activity mActivity;

	/**
	 * Created by the first getInstance call; no other code here assigns it.
	 */
	private static PlatformState instance;

	/**
	 * Built in createAdPageAndAnalytics and null until init runs, which is why every lifecycle
	 * method checks it for null first.
	 */
	public ActivityAdPage mActivityAdPage;
	
	public ActivityAnalytics mActivityAnalytics;
	
	/**
	 * Replaced on each init call and shared by the init result, session-expiry and account-switch
	 * callbacks, so those callbacks always report to the most recent init caller.
	 */
	private Listener.InitListener mInitListener = null;
	
	/**
	 * The value 0 is stored only after the SDK reports init success. Any other value, including
	 * this starting -10, makes a repeat init report failure.
	 */
	private int initResultCode = -10;

	/**
	 * Becomes true when an SDK init starts and stays true only if that init returns 0.
	 */
	private boolean isInit = false;

	/**
	 * Written by the latest prepay response and read again when the pay result arrives, so it is
	 * shared across payWithJava calls.
	 */
	private String orderIdWithJava;
	
	private String codeWithJava;
	
	/**
	 * Set from Helper.getOrderId at the start of each payWithPhp call and reported in that call's
	 * PayInfo.
	 */
	private String orderIdWithPhp;

	/**
	 * Creates the instance on the first call and returns the same object afterwards.
	 */
	public static PlatformState getInstance() {
		if (instance == null) {
			instance = new PlatformState();
		}
		return instance;
	}

	public void init(final Activity activity, Listener.InitListener initListener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// mActivity must be set before baiduInit, because createAdPageAndAnalytics builds the
				// ad page and analytics objects from it.
				mActivity = activity;
				mInitListener = initListener;
				// Only the first call, or the next one after a failed init, starts BDGameSDK init,
				// and isInit is set before the result arrives. A later call gets the cached result
				// at once, so a call made while init is still pending is told it failed.
				if (!isInit) {
					Logger.d("Executor baidu initialize !");
					isInit = true;
					baiduInit(activity);
				} else {
					if (mInitListener != null) {
						Logger.d("Baidu initialized, only return result !");
						// Only a cached 0 yields success; -10 or any other code yields the failure
						// message.
						switch (initResultCode) {
						case 0:
							InitInfo initInfo = new InitInfo(false, true);
							mInitListener.onInitSuccess(initInfo);
							break;
						default:
							mInitListener.onInitFailed("初始化失败");
							break;
						}
					} else {
						Logger.d("InitListener is null !");
					}
				}
			}
		});
	}

	/**
	 * Reads the keys AppId_DK, AppKey_DK, LK_Orientation, AppId and AppKey through Helper and
	 * builds the SDK settings. It creates the ad and analytics objects and starts the asynchronous
	 * SDK init; a missing or non-numeric AppId makes Integer.parseInt throw before init starts.
	 */
	private void baiduInit(final Activity activity) {
		Logger.d("baiduInit");
		String dkAppId = Helper.getMeteDataByKey(activity, "AppId_DK");
		String dkAppKey = Helper.getMeteDataByKey(activity, "AppKey_DK");
		BDGameSDK.oldDKSdkSetting(dkAppId, dkAppKey);
		Logger.i("AppId_DK=" + dkAppId);

		String screenOrientation = Helper.getMeteDataByKey(activity,"LK_Orientation");
		String appid = Helper.getMeteDataByKey(activity, "AppId");
		String appkey = Helper.getMeteDataByKey(activity, "AppKey");
		Logger.i("appid=" + appid + "   orientation=" + screenOrientation);

		// 使用BDGameSDKSetting配置游戏设置数据
		BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();
		// 设置AppID
		bdGameSDKSetting.setAppID(Integer.parseInt(appid));
		// 设置AppKey
		bdGameSDKSetting.setAppKey(appkey);
		// 使用正式环境
		bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);


		// Only the exact lowercase "landscape" selects landscape; "Landscape" or any other value
		// gives portrait, and a null value throws NullPointerException here.
		if (screenOrientation.equals("landscape")) {
			bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.LANDSCAPE);
		} else {
			bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);
		}

		// Runs before BDGameSDK.init whatever the init outcome, so a retried init replaces the ad
		// page and analytics objects.
		createAdPageAndAnalytics();

		BDGameSDK.init(activity, bdGameSDKSetting,
				new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode,
							String resultDesc, Void extraData) {
						Logger.d("init code=" + resultCode);
						// On 0 the account-switch and session listeners are registered before
						// success is reported, so they are active as soon as the caller hears of
						// it. On failure the cached code is reset only when no listener is
						// present, and isInit is cleared so that the next call retries.
						isInit = resultCode == 0;
						// The -10 case and the default case act the same.
						switch (resultCode) {
						case 0:
							Logger.d("baiduInit INIT_SUCCESS");
							setChangeAccountListener(activity);
							setLogoutListener();
							 BDGameSDK.getAnnouncementInfo(activity);
							// Cached before onInitSuccess runs, so an init call made from inside
							// that callback already gets the cached success.
							initResultCode = 0;
							if (mInitListener != null) {
								InitInfo initInfo = new InitInfo(false, true);
								mInitListener.onInitSuccess(initInfo);
							}
							break;
						case -10:
							Logger.d("baiduInit INIT_FAIL");
							if (mInitListener != null) {
								mInitListener.onInitFailed("初始化失敗");
							} else {
								// The cached code only matters once isInit is true; after a
								// failure isInit is false, so the next init runs baiduInit again
								// instead of reading it.
								initResultCode = -10;
							}
							break;
						default:
							Logger.d("Default baiduInit INIT_FAIL");
							if (mInitListener != null) {
								mInitListener.onInitFailed("初始化失敗");
							} else {
								initResultCode = -10;
							}
							break;
						}
					}
				});
	}
	
	/**
	 * Uses mActivity, so it must run after init has stored the activity; the Toast on close also
	 * uses that activity.
	 */
	private void createAdPageAndAnalytics(){
		Logger.d("pause.. ");
		mActivityAdPage = new ActivityAdPage(mActivity, new ActivityAdPage.Listener() {
					@Override
					public void onClose() {
						//广告浮层关闭时回调此函数
						Toast.makeText(mActivity, "继续游戏",Toast.LENGTH_LONG).show();
					}
				});
				mActivityAnalytics = new ActivityAnalytics(mActivity);
	}
	
	/**
	 * A session-expiry event with code 0 is reported as a logout through the init listener; other
	 * codes are ignored.
	 */
	private void setLogoutListener() {
		Logger.d("setLogoutListener");
		BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				if (resultCode == 0) {
					Toast.makeText(mActivity, "会话失效，请重新登录", Toast.LENGTH_LONG).show();
					// Session失效后按退出登录处理
					if (mInitListener != null) {
						mInitListener.onLogoutSuccess();
					} else {
						Logger.d("mInitListener is null ");
					}
				}
			}
		});
	}

	/**
	 * Code 0 reads the new uid and token from the SDK and reports them to the init listener and
	 * PluginInterface. -20 is only logged, and -21 or any other code reports failure with the text
	 * "-21".
	 */
	private void setChangeAccountListener(final Activity activity) {
		BDGameSDK.setSuspendWindowChangeAccountListener(new IResponse<Void>() {
			@Override
			public void onResponse(int resultCode, String resultDesc,
					Void extraData) {
				Logger.i("resultCode : " + resultCode);
				switch (resultCode) {
				case -20:
					Logger.d("LOGIN_CANCEL  : -20");
					break;
				case 0:
					Logger.d("Switch finish  : 0");
					if (mInitListener != null) {
						Logger.i("mInitListener : "
								+ mInitListener);
						AuthInfo authInfo = new AuthInfo(BDGameSDK.getLoginUid(),
								BDGameSDK.getLoginAccessToken());
						mInitListener.onSwitchAccountSuccess(authInfo);

						PluginInterface.getInstance()
								.notifyLoginSuccess(authInfo);

					} else {
						Logger.d("mInitListener is null !");
					}
					break;

				case -21:
					Logger.d("LOGIN_FAIL  : -21");
					if (mInitListener != null) {
						mInitListener.onSwitchAccountFailed("-21");

					} else {
						Logger.d("mInitListener is null !");
					}
					break;
				default:
					if (mInitListener != null) {
						mInitListener.onSwitchAccountFailed("-21");
					} else {
						Logger.d("mInitListener is null !");
					}
					break;
				}
			}
		});
	}

	/**
	 * The listener is called once per SDK response. Code 0 gives success, -20 cancel, -21 the text
	 * "-21", and any other code the generic failure text.
	 */
	public void login(final Activity activity, final Listener.LoginListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d("login-----");
				// 初始化成功后，即可直接去登录
				BDGameSDK.login(new IResponse<Void>() {
					@Override
					public void onResponse(int resultCode, String resultDesc,
							Void extraData) {

						Logger.d("this resultCode is " + resultCode);
						switch (resultCode) {
						case 0:
							Logger.d("LOGIN_SUCCESS : 0");
							// The uid and token are read from the SDK only after it reports
							// success, so they belong to the account that just logged in.
							AuthInfo authInfo = new AuthInfo(BDGameSDK.getLoginUid(), BDGameSDK.getLoginAccessToken());
							Logger.d("authInfo:" + authInfo);

							listener.onLoginSuccess(authInfo);
							PluginInterface.getInstance().notifyLoginSuccess(authInfo);

							// The float view is shown only after a successful login; exit closes
							// it again.
							BDGameSDK.showFloatView(activity);
							break;
						case -20:
							listener.onLoginCancel();
							break;
						case -21:
							Logger.d("LOGIN_FAIL : -21");
							listener.onloginFailed("-21");

							break;
						default:
							listener.onloginFailed("登录失败");
							break;
						}
					}
				});
			}
		});
	}

	/**
	 * pay with java
	 */
	public void payWithJava(final Activity activity, final String productName, final String productId, final String customInfo,final String amount, final String goodsNum,final Listener.PayListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {

				// Builds the prepay request fields and the URL found under the key "pre_pay_url",
				// then posts them through Helper; payment starts only from the response callback.
				PrePayInfoWithJava prePayInfo = new PrePayInfoWithJava(activity, productId, productName, productName, amount, goodsNum, "MD5", customInfo, "");

				HashMap<String, String> payMap = prePayInfo.getPrePayInfo();
				String prePayUrl = prePayInfo.getPrePayUrl("pre_pay_url");
				Logger.d("prePayUrl : " + prePayUrl);
				Helper.prePayRequestWithJava(prePayUrl, payMap, new Helper.PrePayWithJavaListener() {
					@Override
					public void onPrePayFinish(String result) {
						// codeWithJava is cleared first, so a null or unparsable response leaves
						// it null. The check below then fails and the flow ends without calling
						// the listener.
						JSONObject js = null;
						codeWithJava = null;
						if (result != null) {
							try {
								js = new JSONObject(result);
							} catch (JSONException e) {
								e.printStackTrace();
							}
							if (js != null) {
								// optString gives an empty string for a missing key, so a response
								// without "result" also stops the flow.
								orderIdWithJava = js.optString("payMentId");
								codeWithJava = js.optString("result");
							}
						}

						Logger.d("code  : " + codeWithJava + ",orderId:" + orderIdWithJava);
						// The comparison ignores case, so "1" is the only value that proceeds; "0"
						// or "" stop here.
						if ("1".equalsIgnoreCase(codeWithJava)) {
							// Switches back to the UI thread before building the order and calling
							// BDGameSDK.pay.
							activity.runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Logger.d(",goodsNum : " +  goodsNum);
									PayOrderInfo payOrderInfo = new PayOrderInfo();
									payOrderInfo.setCpUid(User.channelUserId);
									payOrderInfo.setCooperatorOrderSerial(orderIdWithJava);
									// The shown name is goodsNum put before productName, e.g. "10"
									// and "Gems" give "10Gems". The price is amount in whole units
									// times 100, so "6" becomes 600 cents, while "6.5" makes
									// Long.parseLong throw.
									payOrderInfo.setProductName(goodsNum + productName);
									// 支付价格，以分为单位
									payOrderInfo.setTotalPriceCent(Long.parseLong(amount) * 100);
									payOrderInfo.setRatio(10);
									payOrderInfo.setExtInfo(customInfo);

									BDGameSDK.pay(payOrderInfo,null, new IResponse<PayOrderInfo>() {
										@Override
										public void onResponse(int code, String resultDesc,
												PayOrderInfo extraData) {
											Logger.d("code : " + code  + "resultDesc:" + resultDesc);
											// Code 0 reports a PayInfo with the server order id.
											// -30 reports the cancel text, and -31, -32 or any
											// other code report "-31"; each outcome goes to both
											// the listener and PluginInterface.
											switch (code) {
											case 0:
												Logger.d("PAY_SUCCESS : 0");



												PayInfo payInfo = new PayInfo(amount, productId, productName, orderIdWithJava, goodsNum);
												listener.onPaySuccess(payInfo);
												PluginInterface.getInstance().notifyPaySuccess(payInfo);
												break;
											case -31:
												listener.onPayFailed("-31");
												PluginInterface.getInstance().notifyPayFailed("-31");
												break;
											case -30:
												listener.onPayFailed("取消支付");
												PluginInterface.getInstance().notifyPayFailed("取消支付");
												break;
											case -32:
												listener.onPayFailed("-31");
												PluginInterface.getInstance().notifyPayFailed("-31");
												break;
											default:
												listener.onPayFailed("-31");
												PluginInterface.getInstance().notifyPayFailed("-31");
												break;
											}
										}
									});
								}
							});
						}
					}
				});
			}
		});
	}
	
	
	





	/**
	 * pay with php
	 */
	public void payWithPhp(final Activity activity, final String productName, final String productId, final String customInfo,final String amount, final String goodsNum,final Listener.PayListener listener) {
		// Generated on the calling thread before the UI-thread hop and kept in a field so the pay
		// callback can put it into PayInfo.
		orderIdWithPhp = Helper.getOrderId();
		Logger.d("orderId :" + orderIdWithPhp);
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d("customInfo  : " + customInfo.length());
				// A customInfo of 33 or more characters is only logged: no payment starts and the
				// listener is not called. A null customInfo throws in the log line above.
				if (customInfo.length() > 32) {
					Logger.d("参数长度过长");
				} else {
					// Joins three values with colons, e.g. server "3", user "1001" and "abc" give
					// "3:1001:abc"; the 32-character limit covers only customInfo, not this joined
					// string.
					String extInfo = User.serverId+":"+User.userId+":"+customInfo;
					Logger.d("extInfo  : " + extInfo + ",goodsNum : " + goodsNum);
					PayOrderInfo payOrderInfo = new PayOrderInfo();
					payOrderInfo.setCpUid(User.channelUserId);
					payOrderInfo.setCooperatorOrderSerial(orderIdWithPhp);
					payOrderInfo.setProductName(goodsNum + productName);
					// 支付价格，以分为单位
					payOrderInfo.setTotalPriceCent(Long.parseLong(amount) * 100);
					payOrderInfo.setRatio(10);
					payOrderInfo.setExtInfo(extInfo);
					BDGameSDK.pay(payOrderInfo,null, new IResponse<PayOrderInfo>() {
						@Override
						public void onResponse(int code, String resultDesc,
								PayOrderInfo extraData) {
							Logger.d("code : " + code  + "resultDesc:" + resultDesc);
							// Maps result codes the same way as payWithJava, but with the locally
							// made order id.
							switch (code) {
							case 0:
								Logger.d("PAY_SUCCESS : 0");



								PayInfo payInfo = new PayInfo(amount, productId, productName, orderIdWithPhp, goodsNum);
								listener.onPaySuccess(payInfo);
								PluginInterface.getInstance().notifyPaySuccess(payInfo);
								break;
							case -31:
								listener.onPayFailed("-31");
								PluginInterface.getInstance().notifyPayFailed("-31");
								break;
							case -30:
								listener.onPayFailed("取消支付");
								PluginInterface.getInstance().notifyPayFailed("取消支付");
								break;
							case -32:
								listener.onPayFailed("-31");
								PluginInterface.getInstance().notifyPayFailed("-31");
								break;
							default:
								listener.onPayFailed("-31");
								PluginInterface.getInstance().notifyPayFailed("-31");
								break;
							}
						}
					});
				}
			}
		});
	}


	/**
	 * Makes no SDK call; PluginInterface hears of the logout only when a listener is given.
	 */
	public void logout(Activity activity, Listener.LogoutListener listener) {
		Logger.d("logout");
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onLogoutSuccess();
					PluginInterface.getInstance().notifyLogout();
				} else {
					Logger.d("LogoutListener is null !");
				}
			}
		});
	}

	/**
	 * Hands exit to BDGameSDK.gameExit. Only when the SDK calls onGameExit are the ad page,
	 * analytics and SDK paused and the float view closed, and then onExitSuccess runs.
	 */
	public void exit(final Activity activity, final Listener.ExitListener listener) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Logger.d("exit");

				 BDGameSDK.gameExit(activity,new OnGameExitListener() {	
				 @Override 
				 public void onGameExit() { 					 
				// 这里处理游戏退出时的业务逻辑
					 Logger.d("onPause");
					 if(mActivityAdPage != null){
					  	 mActivityAdPage.onPause();
					 }
					
					 if(mActivityAnalytics != null){
					  	 mActivityAnalytics.onPause();
					 }
					  
					 BDGameSDK.closeFloatView(activity);
					 BDGameSDK.onPause(activity);
		

					 listener.onExitSuccess(); 
				  } });
			}
		});
	}

	/**
	 * Forwards resume to the ad page, analytics and SDK, using the activity stored by init rather
	 * than a parameter.
	 */
	public void onResume() {
		Logger.d("onResume");
		if(mActivityAdPage != null){
		  	 mActivityAdPage.onResume();
		}
		if(mActivityAnalytics != null){
		  	 mActivityAnalytics.onResume();
		}
		BDGameSDK.onResume(mActivity);
	}

	/**
	 * Mirrors onResume in the same order, again passing the activity stored by init.
	 */
	public void onPause() {
		Logger.d("onPause");
		if(mActivityAdPage != null){
			mActivityAdPage.onPause();
		}
		if(mActivityAnalytics != null){
			mActivityAnalytics.onPause();
		}
		
		BDGameSDK.onPause(mActivity);
	}

	/**
	 * Only the ad page gets stop; analytics and the SDK are not called here.
	 */
	public void onStop(){
		Logger.d("onStop");
		if(mActivityAdPage != null){
			  mActivityAdPage.onStop();
			}
	}
	
	/**
	 * Forwards destroy only to the ad page; the instance keeps its activity and listener fields
	 * afterwards.
	 */
	public void onDestroy(){
		if(mActivityAdPage != null){
			mActivityAdPage.onDestroy();
		}
	}



}
