/*
 * Starts an in-app payment in two steps: an order request to the app's server, then a hand-off of
 * the returned order data to the chosen channel's SDK. payment picks the server call and the
 * channel by payType, which is 1 for Alipay, 2 for WeChat and 3 for ICBC, and each async callback
 * passes its data to one private method. Server failures show a toast with the first header
 * message. Only the Alipay path reports a result back, through OnAliPayResultListener on the UI
 * thread; the other two only launch their SDK.
 */
package com.elnoria.hschefu.shop.util.payment;

import android.app.Activity;
import androidx.annotation.NonNull;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.elnoria.hschefu.shop.api.remote.ApiService;
import com.elnoria.hschefu.shop.api.remote.BaseCallBack;
import com.elnoria.hschefu.shop.bean.Resps;
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.IcbcOrderDto;
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.WxOrderDto;
import com.icbc.icbcfactory.ICBCPAPIFactory;
import com.icbc.paysdk.ICBCAPI;
import com.icbc.paysdk.constants.Constants;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

public class PaymentUtil {

    /**
     * 支付
     *
     * @param activity activity
     * @param totalFee 订单金额
     * @param orderId  订单号
     * @param payType  1支付宝、2微信、3工行
     * @param busiType
     */
    public static void payment(Activity activity,
                               int totalFee,
                               String orderId,
                               int payType,
                               int busiType,
                               OnAliPayResultListener resultListener) {
        // Any payType other than 1, 2 or 3 sends no request and does nothing.
        if (payType == 1) {
            new ApiService(true)
                    .createAliOrder(totalFee, orderId, payType, busiType)
                    .enqueue(new BaseCallBack<Resps<String>>() {
                        @Override
                        public void onSuccess(Resps<String> response) {
                            // The Alipay order arrives from the server as a ready-made string and
                            // goes straight to the SDK.
                            aliPay(activity, response.getData(), resultListener);
                        }

                        @Override
                        public void onFailed(@NonNull Resps<String> response) {
                            super.onFailed(response);
                            // Shows only the first message of the header array, so the failed
                            // response must carry at least one message.
                            Toast.makeText(activity, response.getHeader().getMsg()[0], Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (payType == 2) {
            new ApiService(true)
                    .createWxOrder(totalFee, orderId, payType, busiType)
                    .enqueue(new BaseCallBack<Resps<WxOrderDto>>() {
                        @Override
                        public void onSuccess(Resps<WxOrderDto> response) {
                            wxPay(activity, response.getData());
                        }

                        @Override
                        public void onFailed(@NonNull Resps<WxOrderDto> response) {
                            super.onFailed(response);
                            Toast.makeText(activity, response.getHeader().getMsg()[0], Toast.LENGTH_LONG).show();
                        }
                    });
        } else if (payType == 3) {
            new ApiService(true)
                    .createIcbcOrder(totalFee, orderId, payType, busiType)
                    .enqueue(new BaseCallBack<Resps<IcbcOrderDto>>() {
                        @Override
                        public void onFailed(@NonNull Resps<IcbcOrderDto> response) {
                            super.onFailed(response);
                            Toast.makeText(activity, response.getHeader().getMsg()[0], Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onSuccess(@NonNull Resps<IcbcOrderDto> response) {
                            // Unlike the other two branches, this one also calls the base success
                            // handler before paying.
                            super.onSuccess(response);
                            icbcPay(activity, response.getData());
                        }
                    });
        }
    }


    /**
     * 微信支付
     *
     * @param activity
     * @param dto
     */
    private static void wxPay(Activity activity, WxOrderDto dto) {
        // The API is created and registered with the app id from the server's order, so it follows
        // whichever WeChat app the server names.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, dto.appid);
        api.registerApp(dto.appid);
        // Copies every signed field of the server order one for one; the server computed the
        // signature over these values, so none may be changed here.
        PayReq request = new PayReq();
        request.appId = dto.appid;
        request.partnerId = dto.partnerid;
        request.prepayId = dto.prepayid;
        request.packageValue = dto.wx_package;
        request.nonceStr = dto.noncestr;
        request.timeStamp = dto.timestamp;
        request.sign = dto.sign;
        api.sendReq(request);
    }

    /**
     * 支付宝支付
     *
     * @param activity
     * @param orderInfo
     */
    private static void aliPay(final Activity activity,
                               final String orderInfo,
                               final OnAliPayResultListener resultListener) {

        // payV2 blocks until the Alipay flow ends, so it runs on its own thread, and the result is
        // passed back to the UI thread for the listener.
        Thread payThread = new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask aliPay = new PayTask(activity);
                final Map<String, String> result = aliPay.payV2(orderInfo, true);

                activity.runOnUiThread(new Runnable() {
                	@Override
                	public void run() {
						// resultListener is called without a null check, so callers choosing
						// payType 1 must supply one.
						resultListener.onAliPayResult(new AliPayResult(result));
					}
				});
            }
        });

        payThread.start();
    }


	public interface OnAliPayResultListener {

		void onAliPayResult(AliPayResult aliPayResult);
	}

	/**
	 * Pulls the three known keys from the raw SDK result map and ignores all other keys; a null
	 * map leaves every field null.
	 */
	public static class AliPayResult {

		private String resultStatus;

		private String result;

		private String memo;

		public AliPayResult(Map<String, String> rawResult) {
			if (rawResult != null) {
				for (String key : rawResult.keySet()) {
					if (TextUtils.equals(key, "resultStatus")) {
						resultStatus = rawResult.get(key);
					} else if (TextUtils.equals(key, "result")) {
						result = rawResult.get(key);
					} else if (TextUtils.equals(key, "memo")) {
						memo = rawResult.get(key);
					}
				}
			}
		}

		@Override
		public String toString() {
			return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
		}

		public String getResultStatus() {
			return resultStatus;
		}

		public String getMemo() {
			return memo;
		}

		public String getResult() {
			return result;
		}
	}

    /**
     * 工行融E支付
     *
     * @param activity
     * @param orderDto
     */
    private static void icbcPay(Activity activity, IcbcOrderDto orderDto) {
        ICBCPAPIFactory factory = new ICBCPAPIFactory();       // ICBCPAPIFactory是sdk的工厂方法入口
        ICBCAPI api = factory.createICBCAPI(activity);         // 调用createICBCAPI生成ICBCAPI实例
        com.icbc.paysdk.model.PayReq req = new com.icbc.paysdk.model.PayReq(); // 初始化协议数据包PayReq实体类，该实体为ICBCAPI接口中传递消息的包装数据
        // These assignments change static SDK constants, so they affect every later ICBC request
        // in the process, not just this one.
        Constants.PAY_LIST_IP = "https://b2c.icbc.com.cn";
        Constants.Start_B2C_IP = "https://mywap2.icbc.com.cn";
        req.setInterfaceName("ICBC_WAPB_B2C");
        req.setInterfaceVersion(orderDto.interfaceVersion);
        req.setTranData(orderDto.tranData);
        req.setMerSignMsg(orderDto.merSignMsg);
        req.setMerCert(orderDto.merCert);
        // The factory instance is released right after sendReq returns, so each payment builds and
        // frees its own API object.
        api.sendReq(activity, req);
        // 释放ICBCAPI实例
        factory.releaseICBCAPI(activity);
    }
}
