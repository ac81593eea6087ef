/*
 * Wraps the Retrofit-style service that ApiClient creates for account and VIP calls, one public
 * method per endpoint. Each method returns the service's Observable without subscribing, so no
 * request leaves until a caller such as a presenter subscribes. Password login and password change
 * build their LoginReq from three strings through the shared request helper. The other methods
 * pass the caller's request object, a one-key map or nothing as the body.
 */
package com.ralbetec.babybus.account.repository;

import com.ralbetec.babybus.account.bean.AccountBaseResBean;
import com.ralbetec.babybus.account.bean.ManagePwdResBean;
import com.ralbetec.babybus.account.bean.TradeBean;
import com.ralbetec.babybus.account.bean.UserBean;
import com.ralbetec.babybus.account.bean.VipBean;
import com.ralbetec.babybus.account.req.CreateVipReq;
import com.ralbetec.babybus.account.req.LoginReq;
import com.ralbetec.babybus.account.req.SearchVipOrderReq;
import com.ralbetec.babybus.core.network.ApiClient;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import io.reactivex.Observable;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

/**
 * Account and VIP requests. The logged-in user travels in the signed headers
 * (BusinessXXTeaHeader), so the nickname, user and order calls name no user.
 */
public class AccountRepository {

    /**
     * Built once per repository instance, so each new AccountRepository asks ApiClient for its own
     * service proxy.
     */
    private final AccountService service = ApiClient.getInstance().create(AccountService.class);

    /**
     * Raw, since its callers read only the envelope.
     */
    public Observable requestCode(LoginReq req) {
        return service.sendCaptcha(req);
    }

    /**
     * The overload picks the endpoint: a ready LoginReq goes to the SMS-code login, while the
     * three-string overload below goes to the password login.
     */
    public Observable<AccountBaseResBean<UserBean>> login(LoginReq req) {
        return service.loginByCaptcha(req);
    }

    public Observable<AccountBaseResBean<UserBean>> login(String phone, String password, String captchaNo) {
        return service.loginByPassword(request(phone, password, captchaNo));
    }

    /**
     * The SMS code is carried in the CaptchaNo field, so a password change and a password login
     * send the same body shape to different paths.
     */
    public Observable<AccountBaseResBean<ManagePwdResBean>> changePassword(String phone, String password, String code) {
        return service.modifyPassword(request(phone, password, code));
    }

    public Observable<AccountBaseResBean<Object>> updateNickname(String nickname) {
        // The body is a single entry whose key must read exactly NickName, for example
        // {"NickName": "Lily"} for the nickname "Lily".
        return service.updateNickName(Collections.singletonMap("NickName", nickname));
    }

    public Observable<AccountBaseResBean<UserBean>> getUserInfo() {
        // A POST with no body: only the headers say whose info is wanted.
        return service.getUserInfo();
    }

    public Observable<AccountBaseResBean<List<VipBean>>> getVipPackageList() {
        return service.getVipPackageList();
    }

    public Observable<AccountBaseResBean<TradeBean>> createVipOrder(CreateVipReq req) {
        return service.createVipOrder(req);
    }

    public Observable<AccountBaseResBean<TradeBean>> searchVipOrder(SearchVipOrderReq req) {
        return service.searchVipOrder(req);
    }

    /**
     * Sets all three fields even when a value is null or empty; nothing is checked here, so
     * validation belongs to the caller, as LoginActivity's empty checks show.
     */
    private static LoginReq request(String phone, String password, String captchaNo) {
        LoginReq req = new LoginReq();
        req.setPhone(phone);
        req.setPassword(password);
        req.setCaptchaNo(captchaNo);
        return req;
    }

    /**
     * Every method repeats the same dynamic-header entry, so a new endpoint needs that annotation
     * copied or its request goes out without that header. The paths are relative and resolve
     * against the client's base URL.
     */
    public interface AccountService {
        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/SendCaptcha")
        Observable<AccountBaseResBean<Object>> sendCaptcha(@Body LoginReq req);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/LoginByCaptcha")
        Observable<AccountBaseResBean<UserBean>> loginByCaptcha(@Body LoginReq req);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/LoginByPassword")
        Observable<AccountBaseResBean<UserBean>> loginByPassword(@Body LoginReq req);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/ModifyPassword")
        Observable<AccountBaseResBean<ManagePwdResBean>> modifyPassword(@Body LoginReq req);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/UpdateNickName")
        Observable<AccountBaseResBean<Object>> updateNickName(@Body Map<String, String> body);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Account/GetUserInfo")
        Observable<AccountBaseResBean<UserBean>> getUserInfo();

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Vip/GetVipPackageList")
        Observable<AccountBaseResBean<List<VipBean>>> getVipPackageList();

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Vip/CreateVipOrder")
        Observable<AccountBaseResBean<TradeBean>> createVipOrder(@Body CreateVipReq req);

        @Headers({"dynamic-header:com.ralbetec.babybus.android.header.BusinessXXTeaHeader"})
        @POST("Vip/SearchVipOrder")
        Observable<AccountBaseResBean<TradeBean>> searchVipOrder(@Body SearchVipOrderReq req);
    }
}
