/*
 * Wraps a Retrofit proxy of the nested Api interface and exposes one method per endpoint, each
 * returning an unexecuted Call for the caller to run. The no-argument constructor and the shared
 * getInstance use the shop client, while new ApiService(true) builds a separate instance on the
 * order client. Most wrappers pass their arguments straight through. getArticle, getGoodCar,
 * getFavorite and the short saveBuyInfo turn zero or missing numbers into null, so Retrofit leaves
 * those query parameters out.
 */
package com.elnoria.hschefu.shop.api.remote;

import com.elnoria.hschefu.shop.activity.order.vo.OrderCountVo;
import com.elnoria.hschefu.shop.activity.sellcar.form.SellCarInfoForm;
import com.elnoria.hschefu.shop.activity.sellcar.vo.BuyBackVo;
import com.elnoria.hschefu.shop.api.dto.AppActiveConfigBean;
import com.elnoria.hschefu.shop.api.dto.OrderDetailDto;
import com.elnoria.hschefu.shop.api.dto.OrderListDto;
import com.elnoria.hschefu.shop.bean.ADBean;
import com.elnoria.hschefu.shop.bean.ArticlebBean;
import com.elnoria.hschefu.shop.bean.CarBrandBean;
import com.elnoria.hschefu.shop.bean.CarDetial;
import com.elnoria.hschefu.shop.bean.CarModelBean;
import com.elnoria.hschefu.shop.bean.CarResume;
import com.elnoria.hschefu.shop.bean.CityBean;
import com.elnoria.hschefu.shop.bean.NomallPost;
import com.elnoria.hschefu.shop.bean.PostPageBean;
import com.elnoria.hschefu.shop.bean.QaBean;
import com.elnoria.hschefu.shop.bean.Resps;
import com.elnoria.hschefu.shop.bean.ShareInfoVo;
import com.elnoria.hschefu.shop.bean.StageBean;
import com.elnoria.hschefu.shop.bean.UserCardBean;
import com.elnoria.hschefu.shop.bean.UserInfoBean;
import com.elnoria.hschefu.shop.bean.VersionBean;
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.IcbcOrderDto;
import com.elnoria.hschefu.shop.widget.dialog.paymentdialog.WxOrderDto;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's server calls: getInstance() talks to the shop base URL, new ApiService(true) to the
 * order base URL (PropertyUtils).
 */
public class ApiService {

    /** The shop server's endpoints. */
    public interface Api {
        /**
         * Both config calls read the same AppActiveConfigBean shape, each from its own path.
         */
        @GET("config/activityEntrance") Call<Resps<AppActiveConfigBean>> queryActivityEntranceConf();
        @GET("config/launchDialog") Call<Resps<AppActiveConfigBean>> queryLaunchDialogConf();
        /**
         * Answers with an Integer inside Resps.
         */
        @POST("user/enabled") Call<Resps<Integer>> enabled(@Query("androidId") String androidId);
        @POST("user/disable") Call<Resps<Object>> disable(@Query("id") int id);
        @POST("user/sendCaptcha") Call<Resps<Object>> sendCaptcha(@Query("mobile") String mobile);
        @POST("user/login") Call<Resps<UserInfoBean>> login(@Query("mobile") String mobile, @Query("code") String code, @Query("androidId") String androidId);
        @POST("user/logout") Call<Resps<Object>> logout(@Query("id") int id);
        @GET("app/version") Call<Resps<VersionBean>> checkVersion();
        @GET("user/info") Call<Resps<UserInfoBean>> getUserInfo();
        @POST("user/nickname") Call<Resps<Object>> updateNickname(@Query("nickname") String name);
        @POST("user/avatar") Call<Resps<Object>> updateAvatar(@Query("avatar") String img);
        @GET("ad/list") Call<Resps<List<ADBean>>> getAd(@Query("type") String type);
        @GET("share/info") Call<Resps<ShareInfoVo>> getShareInfo(@Query("objId") String objId, @Query("objType") String objType);
        /**
         * Boxed Integer parameters let null reach Retrofit, which then omits that parameter from
         * the URL.
         */
        @GET("article/list") Call<Resps<List<ArticlebBean>>> getArticle(@Query("size") Integer size, @Query("page") Integer page);
        /**
         * An int size is always sent, even when it is 0.
         */
        @GET("qa/list") Call<Resps<List<QaBean>>> getQa(@Query("type") String type, @Query("size") int size);
        @GET("car/sellCount") Call<Resps<String>> toGetSellCarCount();
        @GET("car/good") Call<Resps<List<CarResume>>> getGoodCar(@Query("count") Integer count, @Query("city") String city);
        @GET("car/favorite") Call<Resps<List<CarResume>>> getFavorite(@Query("count") Integer count, @Query("city") String city);
        @POST("car/page") Call<Resps<List<CarResume>>> getCarPage(@Body PostPageBean bean);
        @POST("car/count") Call<Resps<Object>> getCarCount(@Body PostPageBean bean);
        @GET("car/detail") Call<Resps<CarDetial>> getCarById(@Query("carId") String carId);
        /**
         * price is nullable, and only the four-argument saveBuyInfo wrapper fills it.
         */
        @POST("car/buyInfo") Call<Resps<Object>> saveBuyInfo(@Query("carId") String carId, @Query("cityCode") String cityCode, @Query("phone") String phone, @Query("price") Integer price);
        /**
         * Returns every dictionary at once, keyed by name, with the values left as generic Object.
         */
        @GET("dict/all") Call<Resps<Map<String, Object>>> getAll();
        @GET("dict/city") Call<Resps<List<CityBean>>> LoadDictCity();
        @GET("car/brands") Call<Resps<List<CarBrandBean>>> getAllBrand();
        @GET("car/models") Call<Resps<List<CarModelBean>>> getCarModel(@Query("brandId") String brandId);
        @GET("car/buyBack") Call<Resps<List<BuyBackVo>>> getBuyBackCar();
        @POST("car/sellClue") Call<Resps<Integer>> submitSellerCarClue(@Body SellCarInfoForm form);
        @POST("stage/apply") Call<Resps<Object>> saveStageInfo(@Body StageBean bean);
        @GET("user/card") Call<Resps<UserCardBean>> getCardInfo();
        @POST("user/checkCertNo") Call<Resps<Object>> checkCertNo(@Query("certNo") String certNo);
        /**
         * Uses the same path as getCardInfo; GET reads the card and POST writes it.
         */
        @POST("user/card") Call<Resps<Object>> updateCardInfo(@Body UserCardBean bean);
        /**
         * The raw Resps means the result type names no payload type.
         */
        @POST("share/report") Call<Resps> share(@Body HashMap<String, String> map);
        /**
         * a and b are always sent, while c or d drop out of the query when null.
         */
        @GET("order/list") Call<Resps<List<OrderListDto>>> myOrderList(@Query("a") int a, @Query("b") int b, @Query("c") String c, @Query("d") String d, @Query("type") int type);
        @GET("order/count") Call<Resps<OrderCountVo>> myOrderCount();
        @GET("order/detail") Call<Resps<OrderDetailDto>> orderDetail(@Query("orderId") int orderId);
        @POST("order/cancel") Call<Resps<String>> cancelOrder(@Query("orderId") int orderId);
        /**
         * The three payment calls take the same four values and differ only in path and response
         * type.
         */
        @POST("pay/ali") Call<Resps<String>> createAliOrder(@Query("totalFee") int totalFee, @Query("orderNo") String orderNo, @Query("payType") int payType, @Query("busiType") int busiType);
        @POST("pay/wx") Call<Resps<WxOrderDto>> createWxOrder(@Query("totalFee") int totalFee, @Query("orderNo") String orderNo, @Query("payType") int payType, @Query("busiType") int busiType);
        @POST("pay/icbc") Call<Resps<IcbcOrderDto>> createIcbcOrder(@Query("totalFee") int totalFee, @Query("orderNo") String orderNo, @Query("payType") int payType, @Query("busiType") int busiType);
    }

    /**
     * Created lazily by getInstance. Instances built with the public constructors are separate and
     * are not stored here.
     */
    private static ApiService instance;
    private final Api api;

    /**
     * Delegates with false, so this instance uses the shop client.
     */
    public ApiService() {
        this(false);
    }

    public ApiService(boolean order) {
        // Each construction asks NetClient for a Retrofit and creates a fresh Api proxy from it.
        api = (order ? NetClient.newOrderRetrofit() : NetClient.newRetrofit()).create(Api.class);
    }

    /**
     * Synchronized so that two threads making the first call cannot both create an instance.
     */
    public static synchronized ApiService getInstance() {
        if (instance == null) {
            instance = new ApiService();
        }
        return instance;
    }

    /** A number worth sending: 0 (unset) is left out. */
    private static Integer set(int value) {
        // For example, 0 becomes null and is dropped from the URL, while 10 stays 10 and is sent
        // as such.
        return value == 0 ? null : value;
    }

    /**
     * This and the wrappers through getShareInfo only forward to the Api proxy.
     */
    public Call<Resps<AppActiveConfigBean>> queryActivityEntranceConf() { return api.queryActivityEntranceConf(); }
    public Call<Resps<AppActiveConfigBean>> queryLaunchDialogConf() { return api.queryLaunchDialogConf(); }
    public Call<Resps<Integer>> enabled(String androidId) { return api.enabled(androidId); }
    public Call<Resps<Object>> disable(int id) { return api.disable(id); }
    public Call<Resps<Object>> sendCaptcha(String mobile) { return api.sendCaptcha(mobile); }
    public Call<Resps<UserInfoBean>> login(String mobile, String code, String androidId) { return api.login(mobile, code, androidId); }
    public Call<Resps<Object>> logout(int id) { return api.logout(id); }
    public Call<Resps<VersionBean>> checkVersion() { return api.checkVersion(); }
    public Call<Resps<UserInfoBean>> getUserInfo() { return api.getUserInfo(); }
    public Call<Resps<Object>> updateNickname(String name) { return api.updateNickname(name); }
    public Call<Resps<Object>> updateAvatar(String img) { return api.updateAvatar(img); }
    public Call<Resps<List<ADBean>>> getAd(String type) { return api.getAd(type); }
    public Call<Resps<ShareInfoVo>> getShareInfo(String objId, String objType) { return api.getShareInfo(objId, objType); }
    public Call<Resps<List<ArticlebBean>>> getArticle(NomallPost post) {
        // A null post sends neither size nor page. Otherwise each is sent only if non-zero; for
        // example, size 20 and page 0 send only size=20.
        return post == null ? api.getArticle(null, null) : api.getArticle(set(post.getSize()), set(post.getPage()));
    }
    public Call<Resps<List<QaBean>>> getQa(String type, int size) { return api.getQa(type, size); }
    public Call<Resps<String>> toGetSellCarCount() { return api.toGetSellCarCount(); }
    /**
     * post must be non-null here. count goes through set, and a null city is left out.
     */
    public Call<Resps<List<CarResume>>> getGoodCar(NomallPost post) { return api.getGoodCar(set(post.getCount()), post.getCity()); }
    public Call<Resps<List<CarResume>>> getFavorite(NomallPost post) {
        // Works like getGoodCar, except that a null post sends neither parameter.
        return post == null ? api.getFavorite(null, null) : api.getFavorite(set(post.getCount()), post.getCity());
    }
    /**
     * getCarPage and getCarCount send the same PostPageBean body, so one filled bean can serve
     * both the page and the total.
     */
    public Call<Resps<List<CarResume>>> getCarPage(PostPageBean bean) { return api.getCarPage(bean); }
    public Call<Resps<Object>> getCarCount(PostPageBean bean) { return api.getCarCount(bean); }
    public Call<Resps<CarDetial>> getCarById(String carId) { return api.getCarById(carId); }
    /**
     * Without a price, null is passed and price is omitted from the request.
     */
    public Call<Resps<Object>> saveBuyInfo(String carId, String cityCode, String phone) { return api.saveBuyInfo(carId, cityCode, phone, null); }
    /**
     * An int price is sent as given, even 0, because it skips set.
     */
    public Call<Resps<Object>> saveBuyInfo(String carId, String cityCode, String phone, int price) { return api.saveBuyInfo(carId, cityCode, phone, price); }
    public Call<Resps<Map<String, Object>>> getAll() { return api.getAll(); }
    public Call<Resps<List<CityBean>>> LoadDictCity() { return api.LoadDictCity(); }
    public Call<Resps<List<CarBrandBean>>> getAllBrand() { return api.getAllBrand(); }
    public Call<Resps<List<CarModelBean>>> getCarModel(String brandId) { return api.getCarModel(brandId); }
    public Call<Resps<List<BuyBackVo>>> getBuyBackCar() { return api.getBuyBackCar(); }
    public Call<Resps<Integer>> submitSellerCarClue(SellCarInfoForm form) { return api.submitSellerCarClue(form); }
    public Call<Resps<Object>> saveStageInfo(StageBean bean) { return api.saveStageInfo(bean); }
    public Call<Resps<UserCardBean>> getCardInfo() { return api.getCardInfo(); }
    public Call<Resps<Object>> checkCertNo(String certNo) { return api.checkCertNo(certNo); }
    public Call<Resps<Object>> updateCardInfo(UserCardBean bean) { return api.updateCardInfo(bean); }
    /**
     * The map is sent as the request body through the client's converter.
     */
    public Call<Resps> share(HashMap<String, String> map) { return api.share(map); }
    /**
     * All five values go through unchanged, zero ints included.
     */
    public Call<Resps<List<OrderListDto>>> myOrderList(int a, int b, String c, String d, int type) { return api.myOrderList(a, b, c, d, type); }
    public Call<Resps<OrderCountVo>> myOrderCount() { return api.myOrderCount(); }
    public Call<Resps<OrderDetailDto>> orderDetail(int orderId) { return api.orderDetail(orderId); }
    /**
     * orderId travels as a query parameter on a POST, as in the payment calls below.
     */
    public Call<Resps<String>> cancelOrder(int orderId) { return api.cancelOrder(orderId); }
    public Call<Resps<String>> createAliOrder(int totalFee, String orderNo, int payType, int busiType) { return api.createAliOrder(totalFee, orderNo, payType, busiType); }
    public Call<Resps<WxOrderDto>> createWxOrder(int totalFee, String orderNo, int payType, int busiType) { return api.createWxOrder(totalFee, orderNo, payType, busiType); }
    public Call<Resps<IcbcOrderDto>> createIcbcOrder(int totalFee, String orderNo, int payType, int busiType) { return api.createIcbcOrder(totalFee, orderNo, payType, busiType); }
}
