/*
 * Declares the Retrofit endpoints for accounts, payments, configuration, popup resources and EQ
 * sharing. Every method returns an RxJava Observable of the Response envelope, so no request is
 * sent until something subscribes. Form calls send their fields in the body, while @Query calls
 * put their values in the URL.
 */
package net.garmelor.network;

import io.reactivex.Observable;

import java.util.Map;

import net.garmelor.entity.ClientTokenInfo;
import net.garmelor.entity.EqShareRequest;
import net.garmelor.entity.HeadsetGifMerge;
import net.garmelor.entity.OrderRequestInfo;
import net.garmelor.entity.TokenInfo;
import net.garmelor.entity.VersionInfo;
import net.garmelor.entity.net.AccountInfo;
import net.garmelor.entity.net.ActiveInfo;
import net.garmelor.entity.net.ActivityMerge;
import net.garmelor.entity.net.GoogleOrderStatusInfo;
import net.garmelor.entity.net.PriceParentInfo;
import net.garmelor.entity.net.Response;

import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The app's HTTP API. Signed calls send sign = md5(parameters + salt + time) and time first (TokenUtil).
 * Answers whose data is a String of encrypted JSON are decrypted by DataManager.
 */
public interface MainApiService {
    /**
     * A signed post that sends the address in the mail field to the bindEmail path.
     */
    @FormUrlEncoded
    @POST("api/user/bindEmail")
    Observable<Response<String>> bindPhone(@Field("sign") String sign, @Field("time") long time, @Field("mail") String mail);

    /**
     * A signed post that carries only account besides sign and time.
     */
    @FormUrlEncoded
    @POST("api/user/messageCode")
    Observable<Response<String>> getMessageCode(@Field("sign") String sign, @Field("time") long time, @Field("account") String account);

    /**
     * Unsigned: code is its only field, sent alongside the token header that Dao adds to every
     * request.
     */
    @FormUrlEncoded
    @POST("api/user/bindWx")
    Observable<Response<String>> bindToWx(@Field("code") String code);

    /**
     * A signed post of the account id to the cancel path.
     */
    @FormUrlEncoded
    @POST("api/user/cancel")
    Observable<Response<String>> cacelAccount(@Field("sign") String sign, @Field("time") long time, @Field("id") String id);

    /**
     * A signed post of the orderId to be checked.
     */
    @FormUrlEncoded
    @POST("api/order/check")
    Observable<Response<String>> checkOrder(@Field("sign") String sign, @Field("time") long time, @Field("orderId") String orderId);

    /**
     * A plain GET with no parameters, as is getPrice.
     */
    @GET("api/pay/clientToken")
    Observable<Response<ClientTokenInfo>> clientToken();

    @GET("api/pay/price")
    Observable<Response<PriceParentInfo>> getPrice();

    @GET("api/config/activity")
    Observable<Response<ActivityMerge>> getActivityInfo();

    @GET("api/config/common")
    Observable<Response<ActiveInfo>> getCommonConfig();

    @GET("api/config/cosSecret")
    Observable<Response<String>> getCOSSecret();

    /**
     * platform goes as a query parameter, as it does for headsetGif.
     */
    @GET("api/config/version")
    Observable<Response<VersionInfo>> versionCheck(@Query("platform") String platform);

    @GET("api/config/headsetGif")
    Observable<Response<HeadsetGifMerge>> headsetGif(@Query("platform") String platform);

    /**
     * POST with no body or fields; each order is created from the request headers alone.
     */
    @POST("api/pay/paypal/create")
    Observable<Response<OrderRequestInfo>> paypalCreate();

    /**
     * Answers a raw Map, so its data has no fixed shape and callers read the keys themselves.
     */
    @POST("api/pay/webmoney/create")
    Observable<Response<Map>> webmoneyCreate();

    /**
     * No body. The answer is a TokenInfo, the same type that getToken returns.
     */
    @POST("api/user/refreshToken")
    Observable<Response<TokenInfo>> refreshToken();

    /**
     * All five purchase values go as query parameters; Retrofit leaves a null one out of the URL.
     */
    @GET("api/order/google")
    Observable<Response<GoogleOrderStatusInfo>> getGoogleOrderStatus(@Query("purchaseToken") String purchaseToken,
            @Query("orderId") String orderId, @Query("packageName") String packageName,
            @Query("productId") String productId, @Query("productType") String productType);

    @GET("api/resource/tags")
    Observable<Response<String>> getPopupTagList();

    /**
     * Pages with pageSize and position, the same pair that getMyWorks uses.
     */
    @GET("api/resource/rank")
    Observable<Response<String>> getRankList(@Query("pageSize") int pageSize, @Query("position") int position);

    @GET("api/resource/byCode")
    Observable<Response<String>> getResourceByCode(@Query("code") String code);

    @GET("api/resource/square")
    Observable<Response<String>> getSquareInfo();

    @GET("api/resource/info")
    Observable<Response<String>> getSourceInfo(@Query("sourceId") String sourceId);

    @GET("api/resource/hotKey")
    Observable<Response<String>> getHotKey();

    @FormUrlEncoded
    @POST("api/resource/search")
    Observable<Response<String>> searchResource(@Field("sign") String sign, @Field("time") long time,
            @Field("source_name") String sourceName, @Field("query") String query, @Field("source_type") int sourceType,
            @Field("page") int page, @Field("device_type") String deviceType, @Field("app_version") String appVersion);

    /**
     * Unsigned: only idToken is sent, and a TokenInfo comes back.
     */
    @FormUrlEncoded
    @POST("api/user/token")
    Observable<Response<TokenInfo>> getToken(@Field("idToken") String idToken);

    /**
     * No parameters; the answer is String data.
     */
    @GET("api/user/tempToken")
    Observable<Response<String>> getTempToken();

    /**
     * A signed report of a resource id, sent as a long, and a free-text reason.
     */
    @FormUrlEncoded
    @POST("api/resource/report")
    Observable<Response<String>> reportReason(@Field("sign") String sign, @Field("time") long time,
            @Field("id") long id, @Field("reason") String reason);

    /**
     * Here sourceId is a long, while getOrderInfo and downloadFinish declare it as a String.
     */
    @FormUrlEncoded
    @POST("api/resource/canLoad")
    Observable<Response<String>> isPopupCanLoad(@Field("sign") String sign, @Field("time") long time,
            @Field("sourceId") long sourceId);

    /**
     * A signed post in which source and position are ints and sourceId is a String.
     */
    @FormUrlEncoded
    @POST("api/order/info")
    Observable<Response<String>> getOrderInfo(@Field("sign") String sign, @Field("time") long time,
            @Field("source") int source, @Field("sourceId") String sourceId, @Field("position") int position);

    @FormUrlEncoded
    @POST("api/resource/downloaded")
    Observable<Response<String>> downloadFinish(@Field("sign") String sign, @Field("time") long time,
            @Field("sourceId") String sourceId);

    /**
     * A post with no body; only the headers go with it.
     */
    @POST("api/user/logout")
    Observable<Response<String>> logout();

    /**
     * Unsigned like bindToWx and getWechatInfo, with code as its only field.
     */
    @FormUrlEncoded
    @POST("api/user/gift")
    Observable<Response<String>> receiveGift(@Field("code") String code);

    @GET("api/resource/mine")
    Observable<Response<String>> getMyWorks(@Query("pageSize") int pageSize, @Query("position") int position);

    /**
     * Sends eleven fixed part fields plus numberPart; any part passed as null is left out of the
     * form.
     */
    @FormUrlEncoded
    @POST("api/resource/upload")
    Observable<Response<String>> uploadResource(@Field("sign") String sign, @Field("time") long time,
            @Field("part1") String part1, @Field("part2") String part2, @Field("part3") String part3,
            @Field("part4") String part4, @Field("part5") String part5, @Field("part6") String part6,
            @Field("part7") String part7, @Field("part8") String part8, @Field("part9") String part9,
            @Field("part10") String part10, @Field("part11") String part11, @Field("numberPart") int numberPart);

    /**
     * Takes the same five query parameters as getGoogleOrderStatus, with null ones left out, but
     * answers an AccountInfo instead of a String.
     */
    @GET("api/user/info")
    Observable<Response<AccountInfo>> getUserInfo(@Query("purchaseToken") String purchaseToken,
            @Query("orderId") String orderId, @Query("packageName") String packageName,
            @Query("productId") String productId, @Query("productType") String productType);

    @FormUrlEncoded
    @POST("api/user/wechat")
    Observable<Response<String>> getWechatInfo(@Field("code") String code);

    /**
     * Passes the share code as a query, while shareEq sends its EqShareRequest as the request body
     * through Retrofit's converter.
     */
    @GET("api/eq/import")
    Observable<Response<String>> importEq(@Query("code") String code);

    @POST("api/eq/share")
    Observable<Response<String>> shareEq(@Body EqShareRequest request);
}
