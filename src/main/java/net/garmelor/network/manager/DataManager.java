/*
 * Wraps every call to the main API service into an RxJava pipeline. Each request goes out, its
 * Response envelope is checked and unwrapped, and most then pass through observableTransformer for
 * retry handling, error mapping and delivery on the Android main thread. Many requests add a
 * signature: an MD5 of the request fields, the shared salt and the current time, with that time
 * sent alongside. Account responses go through resolveAccountInfo, which merges server flags with
 * the cached AccountInfo and stores the result in AccountManager. Several feed requests first wait
 * on the cached-token lookup in tempTokenCheck before sending.
 */
package net.garmelor.network.manager;

import android.text.TextUtils;

import com.google.gson.JsonParseException;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.GeneralSecurityException;
import java.text.ParseException;
import java.util.Map;

import net.garmelor.app.AppContext;
import net.garmelor.billing.model.PurchaseSyncPayload;
import net.garmelor.entity.ClientTokenInfo;
import net.garmelor.entity.EqShareRequest;
import net.garmelor.entity.ErrorThrowable;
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
import net.garmelor.network.Dao;
import net.garmelor.network.exception.LocalException;
import net.garmelor.network.exception.NoNetWorkException;
import net.garmelor.network.exception.RetryWhenNetworkException;
import net.garmelor.util.Constant;
import net.garmelor.util.LogUtil;
import net.garmelor.util.TokenUtil;

import np.NPFog;

public class DataManager {
    /**
     * Only this code counts as success in every response reader here; any other code becomes an
     * ErrorThrowable carrying the server's code and msg.
     */
    public static final int SUCCESS_CODE = 200;
    /**
     * Shared first step for account responses in bindToWx and getWechatInfo. It decodes and parses
     * the account, then wraps it back into a Response so newEntityData can unwrap it afterwards.
     */
    static Function<Response<String>, ObservableSource<?>> dataMapper = DataManager::parseAccountResponseInternal;

    /**
     * 将传递进来的参数拼接成1个字符串
     */
    private static String appendString(String... agrs) {
        StringBuffer sb = new StringBuffer();
        // Null and empty parts are skipped and no separator is added, so ("a", null, "", "b")
        // gives "ab".
        for (String str : agrs) {
            if (!TextUtils.isEmpty(str)) {
                sb.append(str);
            }
        }
        return sb.toString();
    }

    /**
     * Subscribes on the io scheduler and lets each error pass through retryWhenTokenInvalid and
     * then RetryWhenNetworkException. Errors that still remain are mapped to ErrorThrowable by
     * errorResumeFunc. The last observeOn delivers results and errors on the Android main thread,
     * so subscribers can touch UI directly.
     */
    public static <T> ObservableTransformer<T, T> observableTransformer() {
        return observable -> observable
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .retryWhen(DataManager.retryWhenTokenInvalid())
                .retryWhen(new RetryWhenNetworkException())
                .observeOn(Schedulers.io())
                .onErrorResumeNext(errorResumeFunc())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    /**
     * 绑定 邮箱
     */
    public static Observable<String> bindPhone(String mail) {
        // The signature is md5(mail + salt + time), and the same time is sent as its own
        // parameter. ReadDataFunc then emits only the data field.
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .bindPhone(TokenUtil.md5(mail + TokenUtil.getSalt() + time), time, mail)
                        .flatMap(new ReadDataFunc<>())
                        .compose(DataManager.observableTransformer());
        return observable;

    }

    /**
     * Uses the same signing scheme as bindPhone, with the account string as the signed field. It
     * fails with ErrorThrowable when the code is not 200 or data is null.
     */
    public static Observable<String> getMessageCode(String account) {
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .getMessageCode(TokenUtil.md5(account + TokenUtil.getSalt() + time), time, account)
                        .flatMap(new ReadDataFunc())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * dataMapper decodes the account into a new Response, and newEntityData then unwraps the
     * AccountInfo from it.
     */
    public static Observable<AccountInfo> bindToWx() {
        Observable<AccountInfo> observable =
                Dao.getMainApiService()
                        .bindToWx("")
                        .flatMap(dataMapper)
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }


    public static Observable<Response> cancelAccount() {
        long time = System.currentTimeMillis();
        // The id is the MD5 of the millisecond time as text, e.g. time 1000 gives md5("1000"). It
        // is then signed again with the salt and the same time.
        String id = TokenUtil.md5(time + "");
        // newResponseData checks only the code, so a successful response with null data still
        // emits the whole Response.
        Observable<Response> observable =
                Dao.getMainApiService()
                        .cacelAccount(TokenUtil.md5(id + TokenUtil.getSalt() + time), time, id)
                        .flatMap(newResponseData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * ReadResponseParser decodes data with the response date and emits the whole Response, not
     * just data. Unlike ReadResponse, it fails when data is null even with code 200.
     */
    public static Observable<Response> checkOrder(String orderId) {
        long time = System.currentTimeMillis();
        Observable<Response> observable =
                Dao.getMainApiService()
                        .checkOrder(TokenUtil.md5(orderId + TokenUtil.getSalt() + time), time, orderId)
                        .flatMap(new ReadResponseParser())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * A token that is empty after trimming triggers a temp-token request through TokenManager.
     * Otherwise one empty string is emitted, so callers only learn that a token already exists.
     */
    private static ObservableSource checkTokenInternal(String token) throws Exception {
        if (TextUtils.isEmpty(token.trim())) {
            return TokenManager.getInstance().getTempToken();
        } else {
            return Observable.just("");
        }
    }

    /**
     * Not composed with observableTransformer, so it runs on whatever thread the cache lookup uses
     * and its errors are not mapped to ErrorThrowable.
     */
    public static Observable<String> checkToken() {
        Observable<String> observable =
                TokenManager.getInstance()
                        .getTokenFromCache()
                        .flatMap((Function<String, ObservableSource>) DataManager::checkTokenInternal);
        return observable;
    }

    /**
     * The unwrapped ClientTokenInfo arrives on the main thread; a non-200 code or null data
     * arrives as ErrorThrowable.
     */
    public static Observable<ClientTokenInfo> clientToken() {
        Observable<ClientTokenInfo> observable =
                Dao.getMainApiService()
                        .clientToken()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Maps any failure to an ErrorThrowable with a numeric code and a localized message. Order
     * matters: ConnectException is a SocketException, so it must be tested before the
     * SocketException branch to get its own code.
     */
    private static Observable errorResumeInternal(Throwable throwable) throws Exception {
        if (throwable instanceof UnknownHostException ||
                throwable instanceof JsonParseException) {
            return Observable.error(new ErrorThrowable(65800, AppContext.getString(2131886427)));
        } else if (throwable instanceof SocketTimeoutException ||
                throwable instanceof ConnectException) {
            return Observable.error(new ErrorThrowable(65796, AppContext.getString(2131886428)));
        } else if (throwable instanceof LocalException) {
            // LocalException shares its numeric code with the unknown-host and JSON branch but
            // uses a different message.
            return Observable.error(new ErrorThrowable(65800, AppContext.getContext().getString(NPFog.d(2124279303))));
        } else if (throwable instanceof NoNetWorkException || throwable instanceof SocketException) {
            return Observable.error(new ErrorThrowable(65793, AppContext.getContext().getString(NPFog.d(2124279791))));
        } else if (throwable instanceof ErrorThrowable) {
            // Server errors built by the response readers keep their original code and msg here.
            return Observable.error(throwable);
        } else {
            // Also catches the GeneralSecurityException and ParseException thrown while decoding
            // data in the parser readers, which end with this generic code.
            throwable.printStackTrace();
            return Observable.error(new ErrorThrowable(65792, AppContext.getString(2131886427)));
        }
    }

    /**
     * The method reference is adapted to the caller's element type, so one mapper serves every
     * typed pipeline.
     */
    private static <T> Function<Throwable, Observable<? extends T>> errorResumeFunc() {
        return DataManager::errorResumeInternal;
    }

    /**
     * Price data is unwrapped from the envelope; a missing data field fails even when the code is
     * 200.
     */
    public static Observable<PriceParentInfo> getPrice() {
        Observable<PriceParentInfo> observable =
                Dao.getMainApiService()
                        .getPrice()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Same unwrap-and-deliver path as getPrice, yielding ActivityMerge.
     */
    public static Observable<ActivityMerge> getActivityInfos() {
        Observable<ActivityMerge> observable =
                Dao.getMainApiService()
                        .getActivityInfo()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Same unwrap path, yielding ActiveInfo.
     */
    public static Observable<ActiveInfo> getCommonConfig() {
        Observable<ActiveInfo> observable =
                Dao.getMainApiService()
                        .getCommonConfig()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * The data field is decoded with TokenUtil.parserData using the response date before it is
     * emitted as a string.
     */
    public static Observable<String> getCOSSecret() {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getCOSSecret()
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Unwraps VersionInfo; errors are mapped by errorResumeInternal.
     */
    public static Observable<VersionInfo> versionCheck() {
        Observable<VersionInfo> observable =
                Dao.getMainApiService()
                        .versionCheck("0")
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<HeadsetGifMerge> headsetGif() {
        Observable<HeadsetGifMerge> observable =
                Dao.getMainApiService()
                        .headsetGif("0")
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Unwraps the order request built by the server; a non-200 code surfaces as ErrorThrowable
     * with the server message.
     */
    public static Observable<OrderRequestInfo> paypalCreate() {
        Observable<OrderRequestInfo> observable =
                Dao.getMainApiService()
                        .paypalCreate()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Data is emitted as a raw Map, with no typed entity.
     */
    public static Observable<Map> webmoneyCreate() {
        Observable<Map> observable =
                Dao.getMainApiService()
                        .webmoneyCreate()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Unwrapped TokenInfo is returned only; nothing here stores it.
     */
    public static Observable<TokenInfo> refreshTokenInfo() {
        Observable<TokenInfo> observable =
                Dao.getMainApiService()
                        .refreshToken()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Sends no signature or time. The raw fields are passed straight through, and data is
     * unwrapped without decoding.
     */
    public static Observable<GoogleOrderStatusInfo> getGoogleOrderStatus(String accountId, String token, String packageName, String productId, String productType) {
        Observable<GoogleOrderStatusInfo> observable =
                Dao.getMainApiService()
                        .getGoogleOrderStatus(accountId, token, packageName, productId, productType)
                        .flatMap(new ReadDataFunc<>())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * The inner request carries its own observableTransformer, so retries and error mapping cover
     * only the network call, not the token lookup before it.
     */
    private static ObservableSource getPopupTagListInternal(String path) throws Exception {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getPopupTagList()
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * 首页标签
     */
    public static Observable<String> getPopupTagList() {
        // The request is sent only after tempTokenCheck emits, that is after the cached-token
        // lookup finishes. Errors from that lookup reach the subscriber unmapped.
        Observable<String> observable =
                tempTokenCheck()
                        .flatMap((Function<String, ObservableSource>) DataManager::getPopupTagListInternal);
        return observable;
    }

    /**
     * pagerSize and position go to the service unchanged and are not signed.
     */
    private static ObservableSource getRankListInternal(int pagerSize, int position, String path) throws Exception {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getRankList(pagerSize, position)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * 排行榜
     */
    public static Observable<String> getRankList(final int pagerSize, final int position) {
        // Captures both paging values in the lambda so each emission of tempTokenCheck starts one
        // ranking request.
        Observable<String> observable = tempTokenCheck()
                .flatMap((Function<String, ObservableSource>) path -> getRankListInternal(pagerSize, position, path));
        return observable;
    }

    /**
     * No token wait here, unlike the other feed requests; the decoded string comes back directly.
     */
    public static Observable<String> getResourceByCode(String code) {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getResourceByCode(code)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Decoded data follows the same path as the popup tag request.
     */
    private static ObservableSource getSquareInfoInternal(String path) throws Exception {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getSquareInfo()
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * 广场
     */
    public static Observable<String> getSquareInfo() {
        // Waits for the token lookup first, then runs the square request.
        Observable<String> observable =
                tempTokenCheck()
                        .flatMap((Function<String, ObservableSource>) DataManager::getSquareInfoInternal);
        return observable;
    }

    /**
     * The sourceId is sent unsigned; the response data is decoded before it is emitted.
     */
    public static Observable<String> getSourceInfo(String sourceId) {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getSourceInfo(sourceId)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Decodes the data field, so a decoding failure ends in the generic error branch.
     */
    private static ObservableSource getHotKeyInternal(String str) throws Exception {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getHotKey()
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * 搜索热词标签
     */
    public static Observable<String> getHotKey() {
        // Same token-first ordering as getPopupTagList.
        Observable<String> observable =
                tempTokenCheck()
                        .flatMap((Function<String, ObservableSource>) DataManager::getHotKeyInternal);
        return observable;
    }

    private static ObservableSource searchResourceInternal(String source_name, String query, int source_type, int page, String device_type, String app_version, String path) throws Exception {
        // Every field is joined as text before the salt and time. For example, source_type 2 and
        // page 1 add "21" between the query and device_type, so changing any field changes the
        // signature.
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .searchResource(TokenUtil.md5(source_name + query + source_type + page + device_type + app_version + TokenUtil.getSalt() + time), time, source_name, query, source_type, page, device_type, app_version)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * 搜索匹配
     */
    public static Observable<String> searchResource(final String source_name, final String query, final int source_type,
                                                    final int page, final String device_type, final String app_version) {
        // Each field is final so the lambda can pass them into the signed request after the token
        // lookup emits.
        Observable<String> observable = tempTokenCheck()
                .flatMap((Function<String, ObservableSource>) path -> searchResourceInternal(source_name, query, source_type, page, device_type, app_version, path));
        return observable;

    }

    /**
     * The idToken is exchanged for a TokenInfo, which is only unwrapped, not decoded.
     */
    public static Observable<TokenInfo> getToken(String idToken) {
        Observable<TokenInfo> observable =
                Dao.getMainApiService()
                        .getToken(idToken)
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * newEntityData is raw-typed, so the data field is assumed to hold a String here.
     */
    public static Observable<String> getTempToken() {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getTempToken()
                        .flatMap(DataManager.newEntityData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Emits one empty string whatever the cached value was, so callers of tempTokenCheck only wait
     * on the lookup finishing.
     */
    private static ObservableSource tempTokenCheckInternal(String path) throws Exception {
        return Observable.just("");
    }

    /**
     * Returns a raw Observable, which is why callers cast their flatMap functions to
     * Function<String, ObservableSource>.
     */
    public static Observable tempTokenCheck() {
        Observable<String> observable =
                TokenManager.getInstance()
                        .getTokenFromCache()
                        .flatMap((Function<String, ObservableSource>) DataManager::tempTokenCheckInternal);
        return observable;
    }

    /**
     * Code -3 clears the cached account before rethrowing. Every path returns an error, so the
     * error always continues downstream.
     */
    private static ObservableSource handleTokenInvalidInternal(Throwable throwable) throws Exception {
        if (throwable instanceof ErrorThrowable) {
            ErrorThrowable errorThrowable = (ErrorThrowable) throwable;
            if (errorThrowable.code == -3) {
                LogUtil.d("清除用户缓存===================================");
                AccountManager.getInstance().clearAccountInfo();
                return Observable.error(throwable);
            }
        }
        return Observable.error(throwable);
    }

    /**
     * In RxJava, a retryWhen handler that answers with an error ends the stream with that error.
     * Because of that, this stage never resubscribes; it only applies the side effect for code -3.
     */
    public static Function<Observable<? extends Throwable>, Observable<?>> retryWhenTokenInvalid() {
        //retry by token fail
        return (Function<Observable<? extends Throwable>, Observable<?>>) observable -> observable
                .flatMap((Function<Throwable, ObservableSource<?>>) DataManager::handleTokenInvalidInternal);
    }

    /**
     * Requires code 200 and non-null data. Otherwise the server code and msg become an
     * ErrorThrowable.
     */
    private static ObservableSource parseAccountResponseInternal(Response response) throws Exception {
        if (response.code == SUCCESS_CODE && response.data != null) {
            Response resultResponse = new Response<>();
            resultResponse.code = response.code;
            resultResponse.msg = response.msg;
            // The data string is decoded using the response date, then parsed into AccountInfo by
            // AccountManager.
            String serverToken = TokenUtil.parserData((String) response.data, response.date);
            resultResponse.data = AccountManager.getInstance().parserAccountInfo(serverToken);
            return Observable.just(resultResponse);
        }
        return Observable.error(new ErrorThrowable(response.code, response.msg));
    }

    /**
     * Reached from getUserInfo after ReadDataFunc, which rejects null data, so accountInfo is
     * non-null here. The server's active flag and the Google membership recorded in the cached
     * account are combined; active is true if either holds.
     */
    private static AccountInfo resolveAccountInfo(String token, AccountInfo accountInfo) {
        AccountInfo cachedInfo = AccountManager.getInstance().getAccountInfoFromCache();
        boolean serverActive = accountInfo != null && accountInfo.isActive();
        // Google membership comes only from the previously cached record, never from the fresh
        // server response.
        boolean googleMember = cachedInfo != null && cachedInfo.isGoogleMember();
        if (!TextUtils.isEmpty(token)) {
            // Only a non-empty token marks the account as "login"; otherwise the server's
            // accountType is left as it was.
            accountInfo.setAccountType("login");
        }
        accountInfo.setServerActive(serverActive);
        accountInfo.setGoogleMember(googleMember);
        accountInfo.setMembershipSource(resolveMembershipSource(cachedInfo, googleMember, serverActive));
        // Order status is carried over from the cache only for Google members; others get null.
        accountInfo.setGoogleOrderStatusInfo(!googleMember || cachedInfo == null ? null : cachedInfo.getGoogleOrderStatusInfo());
        accountInfo.setActive(serverActive || googleMember);
        return accountInfo;
    }

    /**
     * Example: a Google member whose cached source is "subscription" gets "subscription" even when
     * the server reports inactive. A non-member with server active gets "server_active"; with
     * neither, "none".
     */
    private static String resolveMembershipSource(AccountInfo cachedInfo, boolean googleMember, boolean serverActive) {
        if (googleMember && cachedInfo != null) {
            String source = cachedInfo.getMembershipSource();
            if ("inapp".equals(source)) {
                return "inapp";
            }
            if ("subscription".equals(source)) {
                return "subscription";
            }
        }
        return serverActive ? "server_active" : "none";
    }

    /**
     * Builds the account from server data alone. A null input becomes a fresh AccountInfo, Google
     * membership is forced false, and the active flag is the server's.
     */
    private static AccountInfo synthesizeAccountInfo(String token, AccountInfo accountInfo) {
        if (accountInfo == null) {
            accountInfo = new AccountInfo();
        }
        boolean active = accountInfo.isActive();
        if (!TextUtils.isEmpty(token)) {
            accountInfo.setAccountType("login");
        }
        accountInfo.setServerActive(active);
        accountInfo.setGoogleMember(false);
        accountInfo.setMembershipSource(active ? "server_active" : "none");
        accountInfo.setGoogleOrderStatusInfo(null);
        accountInfo.setActive(active);
        return accountInfo;
    }

    /**
     * Resolving happens before cacheAccountInfo, so resolveAccountInfo still reads the previous
     * cached record for the Google fields. Swapping the order would make it read the object being
     * stored.
     */
    private static ObservableSource cacheUserInfoInternal(String token, AccountInfo accountInfo) throws Exception {
        AccountInfo resolvedInfo = resolveAccountInfo(token, accountInfo);
        AccountManager.getInstance().cacheAccountInfo(resolvedInfo);
        return Observable.just(resolvedInfo);
    }

    /**
     * Unlike cacheUserInfoInternal, nothing is written to AccountManager and the cache is not
     * read.
     */
    private static ObservableSource cacheRawUserInfoInternal(String token, AccountInfo accountInfo) throws Exception {
        return Observable.just(synthesizeAccountInfo(token, accountInfo));
    }

    /**
     * 查询新热门标签和更新内容标记
     */
    public static Observable<String> isPopupCanLoad(final long sourceCommunity) {
        // The community id is signed and sent after the token lookup completes.
        Observable<String> observable = tempTokenCheck()
                .flatMap((Function<String, ObservableSource>) path -> isPopupCanLoadInternal(sourceCommunity, path));
        return observable;
    }

    public static Observable<String> report(long id, String reason) {
        // The signed text puts reason before id, e.g. reason "spam" and id 5 give "spam5" followed
        // by the salt and time.
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .reportReason(TokenUtil.md5(reason + id + TokenUtil.getSalt() + time), time, id, reason)
                        .flatMap(new ReadDataFunc())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    private static ObservableSource isPopupCanLoadInternal(long sourceId, String path) throws Exception {
        // The long id is converted to decimal text before being joined with the salt and time.
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .isPopupCanLoad(TokenUtil.md5(String.valueOf(sourceId) + TokenUtil.getSalt() + time), time, sourceId)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<String> getOrderInfo(int source, String sourceId, int position) {
        // The int source, sourceId and int position are joined as text in that order before the
        // salt and time.
        long time = System.currentTimeMillis();
        Observable<String> observable =
                Dao.getMainApiService()
                        .getOrderInfo(TokenUtil.md5(source + sourceId + position + TokenUtil.getSalt() + time), time, source, sourceId, position)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * @param sourceId   资源id
     */
    public static Observable<String> downloadCount(String sourceId) {
        long time = System.currentTimeMillis();
        // The signature is computed once and sent with the same time value that went into it.
        String sign = TokenUtil.md5(sourceId + TokenUtil.getSalt() + time);
        Observable<String> observable =
                Dao.getMainApiService()
                        .downloadFinish(sign, time, sourceId)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * ReadResponse accepts code 200 even with null data and emits the whole Response.
     */
    public static Observable<Response> logout() {
        Observable<Response> observable =
                Dao.getMainApiService()
                        .logout()
                        .flatMap(DataManager.newResponseData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * The gift code is sent unsigned; any non-200 code becomes an ErrorThrowable.
     */
    public static Observable<Response> receiveGift(String code) {
        Observable<Response> observable =
                Dao.getMainApiService()
                        .receiveGift(code)
                        .flatMap(DataManager.newResponseData())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Paging values go unsigned and the data is decoded before it is emitted.
     */
    public static Observable<String> getMyWorkList(int pageSize, int pagerPosition) {
        Observable<String> observable =
                Dao.getMainApiService()
                        .getMyWorks(pageSize, pagerPosition)
                        .flatMap(new ReadDataFuncParserResponse())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<String> uploadResource(String part1, String part2, String part3, String part4, String part5,
                                                    String part6, String part7, String part8, String part9, String part10,
                                                    String part11, int numberPart) {
        long time = System.currentTimeMillis();
        // Non-empty parts are joined by appendString, then numberPart, salt and time follow. For
        // example, parts "a", "b" and nine nulls with numberPart 2 sign "ab2" + salt + time.
        String sign = TokenUtil.md5(appendString(part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11)
                + numberPart + TokenUtil.getSalt() + time);
        Observable<String> observable =
                Dao.getMainApiService()
                        .uploadResource(sign, time, part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11, numberPart)
                        .flatMap(new ReadDataFunc())
                        .compose(DataManager.observableTransformer());
        return observable;
    }

    /**
     * Takes the purchase fields from the static values in Constant and forwards them to the
     * two-argument overload.
     */
    public static Observable<AccountInfo> getUserInfo(String idToken) {
        return getUserInfo(idToken, PurchaseSyncPayload.fromLegacy(
                Constant.purchaseToken,
                Constant.orderId,
                Constant.packageName,
                Constant.productId,
                Constant.productType));
    }

    public static Observable<AccountInfo> getUserInfo(String idToken, PurchaseSyncPayload purchase) {
        // A null purchase is replaced by PurchaseSyncPayload.EMPTY, so the getters below are never
        // called on null.
        PurchaseSyncPayload syncPayload = purchase == null ? PurchaseSyncPayload.EMPTY : purchase;
        Observable<AccountInfo> observable = Dao.getMainApiService()
                .getUserInfo(
                        syncPayload.getPurchaseToken(),
                        syncPayload.getOrderId(),
                        syncPayload.getPackageName(),
                        syncPayload.getProductId(),
                        syncPayload.getProductType())
                .flatMap(new ReadDataFunc())
                .flatMap((Function<AccountInfo, ObservableSource<AccountInfo>>) accountInfo -> cacheUserInfoInternal(idToken, accountInfo))
                .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<AccountInfo> getUserInfoRaw(String idToken) {
        // Uses EMPTY rather than the Constant values, so no purchase fields from Constant are
        // sent.
        return getUserInfoRaw(idToken, PurchaseSyncPayload.EMPTY);
    }

    public static Observable<AccountInfo> getUserInfoRaw(String idToken, PurchaseSyncPayload purchase) {
        PurchaseSyncPayload syncPayload = purchase == null ? PurchaseSyncPayload.EMPTY : purchase;
        return Dao.getMainApiService()
                .getUserInfo(
                        syncPayload.getPurchaseToken(),
                        syncPayload.getOrderId(),
                        syncPayload.getPackageName(),
                        syncPayload.getProductId(),
                        syncPayload.getProductType())
                .flatMap(new ReadDataFunc())
                .flatMap((Function<AccountInfo, ObservableSource<AccountInfo>>) accountInfo -> cacheRawUserInfoInternal(idToken, accountInfo))
                .compose(DataManager.observableTransformer());
    }

    public static Observable<AccountInfo> getWechatInfo(String code) {
        // The WeChat code is exchanged for an account through the same decode path as bindToWx.
        // The result is not cached here.
        Observable<AccountInfo> observable = Dao.getMainApiService()
                .getWechatInfo(code)
                .flatMap(dataMapper)
                .flatMap(DataManager.newEntityData())
                .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<String> importEq(String code) {
        // The code is sent as is; the data string is unwrapped without decoding.
        Observable<String> observable = Dao.getMainApiService()
                .importEq(code)
                .flatMap(new ReadDataFunc())
                .compose(DataManager.observableTransformer());
        return observable;
    }

    public static Observable<String> shareEq(EqShareRequest request) {
        // The request object is passed to the service unchanged; only the data field of the reply
        // is emitted.
        Observable<String> observable = Dao.getMainApiService()
                .shareEq(request)
                .flatMap(new ReadDataFunc())
                .compose(DataManager.observableTransformer());
        return observable;
    }


    /**
     * Returns a raw ReadDataFunc, so the element type is taken from the calling pipeline
     * unchecked.
     */
    public static ReadDataFunc newEntityData() {
        return new ReadDataFunc<>();
    }

    /**
     * Each call returns a new reader; ReadResponse keeps no state, so sharing one would behave the
     * same.
     */
    public static ReadResponse newResponseData() {
        return new ReadResponse();
    }

    /**
     * Emits the data field alone. A Response with code 200 but null data fails with code 200 and
     * its msg.
     */
    public static class ReadDataFunc<E> implements Function<Response<E>, Observable<E>> {
        /**
         * Private so that instances come only from inside DataManager, such as newEntityData.
         */
        private ReadDataFunc() {}

        @Override
        public Observable<E> apply(Response<E> baseResponse) {
            return baseResponse.code == SUCCESS_CODE && baseResponse.data != null ? Observable.just(baseResponse.data) : Observable.error(new ErrorThrowable(baseResponse.code, baseResponse.msg));
        }
    }

    /**
     * Like ReadDataFunc, but the data is first converted to text and decoded with the response
     * date. Decoding exceptions end the stream as errors.
     */
    public static class ReadDataFuncParserResponse<E> implements Function<Response<E>, Observable<E>> {
        private ReadDataFuncParserResponse() {}

        @Override
        public Observable<E> apply(Response<E> baseResponse) throws GeneralSecurityException, ParseException {

            if (baseResponse.code == SUCCESS_CODE && baseResponse.data != null) {
                // The decoded value replaces data in the same Response object before it is
                // emitted.
                baseResponse.data =
                        TokenUtil.<E>parserData(String.valueOf(baseResponse.data), baseResponse.date);
                return Observable.just(baseResponse.data);
            }

            return Observable.error(new ErrorThrowable(baseResponse.code, baseResponse.msg));
        }
    }

    /**
     * Emits the whole Response, with data decoded in place, for callers such as checkOrder that
     * need the code and msg too.
     */
    public static class ReadResponseParser<E> implements Function<Response<E>, Observable<Response<E>>> {
        private ReadResponseParser() {}

        @Override
        public Observable<Response<E>> apply(Response<E> baseResponse) throws GeneralSecurityException, ParseException {

            if (baseResponse.code == SUCCESS_CODE && baseResponse.data != null) {
                baseResponse.data =
                        TokenUtil.<E>parserData(String.valueOf(baseResponse.data), baseResponse.date);
                return Observable.just(baseResponse);
            }

            return Observable.error(new ErrorThrowable(baseResponse.code, baseResponse.msg));
        }
    }

    /**
     * Only the code is checked, so it suits calls like logout and receiveGift where success may
     * carry no data.
     */
    public static class ReadResponse implements Function<Response, Observable<Response>> {
        @Override
        public Observable<Response> apply(Response baseResponse) {
            return baseResponse.code == SUCCESS_CODE ? Observable.just(baseResponse) : Observable.error(new ErrorThrowable(baseResponse.code, baseResponse.msg));
        }
    }


}
