/*
 * Retrofit declarations for the account endpoints: device binding, member info, phone and one-key
 * login, sending an auth code, the version check and the code-based login. Paths under public/ go
 * out without a bearer token, because AuthInterceptor adds one only to other paths.
 */
package app.login.api;

import com.torbelor.leads.entity.ApiRes;
import com.torbelor.leads.entity.CheckVersionResVo;
import com.torbelor.leads.entity.MobileCodeVo;
import com.torbelor.leads.entity.MobileLoginResVo;
import com.torbelor.leads.entity.UserBindDevice;
import com.torbelor.leads.entity.UserBindResVo;
import com.torbelor.leads.entity.UserInfoVo;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface AccountApi {
    /**
     * This path is not under public/, so the request carries the stored bearer token.
     */
    @POST("member/bind/device")
    Call<ApiRes<Boolean>> bindDevice(@Body UserBindDevice bindDevice);

    @GET("member/info")
    Call<ApiRes<UserInfoVo>> fetchMemberInfo(@Query("identityId") String identityId);

    @POST("public/login/mobile")
    Call<ApiRes<MobileLoginResVo>> mobileLogin(@Body MobileCodeVo mobileCodeVo);

    @GET("public/login/onekey")
    Call<ApiRes<MobileLoginResVo>> oneKeyLogin(@Query("accessToken") String accessToken);

    /**
     * The response type is Void, so callers can learn only the wrapper's status and message.
     */
    @GET("public/send/auth")
    Call<ApiRes<Void>> sendAuthCode(@Query("tel") String phone, @Query("type")String type);

    /**
     * This result is not wrapped in ApiRes, so callers read CheckVersionResVo directly.
     */
    @GET("public/app/version")
    Call<CheckVersionResVo> checkVersion();

    @GET("public/login/wechat")
    Call<ApiRes<UserBindResVo>> wechatLogin(@Query("code") String code);
}
