/*
 * Wraps the app's account endpoints and three WeChat OAuth endpoints as RxJava sources, and one
 * fire-and-forget reward lookup. Most methods build a sorted TreeMap of form fields from
 * newParams() when they are called, then return an Observable whose subscribe step hands that map
 * to BaseServer's postAsync. The callback turns status 0 into one onNext item and anything else
 * into an error. The login-style calls also store the returned token through AccountHelper and
 * reset SequenceFactory before emitting. The WeChat calls instead run a blocking OkHttp GET inside
 * subscribe and parse the JSON body by hand.
 */
package com.evronia.yayagushi.server.impl;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.evronia.lib.common.utils.DeviceInfoUtil;
import com.evronia.lib.common.utils.MD5;
import com.evronia.yayagushi.MainApplication;
import com.evronia.yayagushi.R;
import com.evronia.yayagushi.model.DataResult;
import com.evronia.yayagushi.model.account.InviterReward;
import com.evronia.yayagushi.model.account.UserDetail;
import com.evronia.yayagushi.model.account.UserInfo;
import com.evronia.yayagushi.server.BaseServer;
import com.evronia.yayagushi.server.UserServerInterface;
import com.evronia.yayagushi.server.error.RxThrowableException;
import com.evronia.yayagushi.social.auth.model.AuthBaseToken;
import com.evronia.yayagushi.social.auth.model.AuthTicketInfo;
import com.evronia.yayagushi.statistics.apitrack.SequenceFactory;
import com.evronia.yayagushi.task.ErrorCodeHelper;
import com.evronia.yayagushi.utils.AccountHelper;
import com.evronia.yayagushi.utils.PreferencesUtil;
import com.evronia.yayagushi.utils.Utils;
import com.evronia.yayagushi.utils.https.MyHttpsUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.TreeMap;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.callback.SimpleCallBack;

/**
 * 用户信息接口类
 */
public class UserServerImpl extends BaseServer implements UserServerInterface {
    /**
     * Shared singleton, filled lazily by getInstance; being public and non-final, it can also be
     * reassigned from outside that method.
     */
    public static UserServerImpl instance;

    /**
     * Lazy creation with a check, a lock on the class object, and a second check, so two threads
     * racing on the first call build only one instance; later calls return the stored object
     * without locking.
     */
    public static UserServerImpl getInstance() {
        if (instance == null) {
            synchronized (UserServerImpl.class) {
                if (instance == null) {
                    instance = new UserServerImpl();
                }
            }
        }
        return instance;
    }

    /**
     * Posts phone and code to codeLogin, sending pwd unhashed under the verifyCode key. On status
     * 0 the new token is stored and the sequence reset before the UserInfo is emitted. A non-zero
     * status becomes an RxThrowableException carrying that status, and a null body becomes one
     * with no status.
     */
    @Override
    public Observable<UserInfo> loginByPassword(final String loginName, final String pwd) {
        // Params are captured when the method is called, not when subscribed, so resubscribing to
        // the returned Observable posts the same map, device values included.
        final TreeMap<String, String> params = newParams();
        params.put("phone", loginName);
        params.put("verifyCode", pwd);
        // Only the second element of the array from getDeviceIds is sent, under the imsi key; an
        // array shorter than two elements would throw here, before any Observable exists.
        params.put("imsi", DeviceInfoUtil.getDeviceIds(MainApplication.getInstance())[1]);
        params.put("sysImei", DeviceInfoUtil.getImei(MainApplication.getInstance()));
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfo> e) {
                // The anonymous TypeToken subclass keeps the full generic type
                // DataResult<UserInfo> at runtime, so the body is parsed into UserInfo rather than
                // an untyped map.
                postAsync("https://api.story.example/story/user/codeLogin", params, new SimpleCallBack<DataResult<UserInfo>>(new TypeToken<DataResult<UserInfo>>(){}) {
                    @Override
                    public void onResponse(DataResult<UserInfo> response, int id) {
                        if (response != null) {
                            // Status 0 is the only success value checked; any other number, for
                            // example 1001, is passed unchanged into RxThrowableException so
                            // subscribers can tell failures apart.
                            if (response.getStatus() == 0) {
                                // The token is stored and the sequence reset before onNext, so a
                                // subscriber reacting to the emitted user already sees the new
                                // token; getData() is assumed non-null on success.
                                AccountHelper.setToken(response.getData().token);
                                SequenceFactory.getInstance().resetSequence();
                                e.onNext(response.getData());
                            } else {
                                UserServerImpl.this.emitError(e, new RxThrowableException(response.getStatus()));
                            }
                        } else {
                            UserServerImpl.this.emitError(e, new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts phone, an MD5 of the lower-cased pwd and the device values to the login endpoint;
     * success and failure follow the same token-store, reset and emit path as loginByPassword.
     */
    @Override
    public Observable<UserInfo> registerUser(String userName, String pwd) {
        final TreeMap<String, String> params = newParams();
        params.put("phone", userName);
        // lowerCase runs first, so "Secret" and "secret" produce the same hash; a null pwd throws
        // inside lowerCase while the params are built.
        params.put("pwd", MD5.encode(lowerCase(pwd)));
        params.put("imsi", DeviceInfoUtil.getDeviceIds(MainApplication.getInstance())[1]);//获取imsi
        params.put("sysImei", DeviceInfoUtil.getImei(MainApplication.getInstance()));//获取imei
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfo> e) throws Exception {
                postAsync("https://api.story.example/story/user/login", params, new SimpleCallBack<DataResult<UserInfo>>(new TypeToken<DataResult<UserInfo>>(){}) {
                    @Override
                    public void onResponse(DataResult<UserInfo> response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                AccountHelper.setToken(response.getData().token);
                                SequenceFactory.getInstance().resetSequence();
                                e.onNext(response.getData());
                            } else {
                                UserServerImpl.this.emitError(e, new RxThrowableException(response.getStatus()));
                            }
                        } else {
                            UserServerImpl.this.emitError(e, new RxThrowableException());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts type, thirdType, openId and accessToken to thirdBind and emits the whole DataResult on
     * status 0. Unlike the login calls, no token is stored here.
     */
    @Override
    public Observable<DataResult> rateResource(int type, final int thirdType, final String openId, final String accessToken) {
        final TreeMap<String, String> params = newParams();
        params.put("type", type+"");
        params.put("thirdType", thirdType + "");
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/user/thirdBind", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                // Non-zero statuses go straight to e.onError rather than through
                                // emitError, and a null body produces a bare Throwable with no
                                // status.
                                e.onError(new RxThrowableException(response.status));
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });

    }

    /**
     * Posts type, bizId, ticket and randstr to sendVerifyCode and emits the raw DataResult on
     * status 0. A null body goes through emitError with a status-less RxThrowableException.
     */
    @Override
    public Observable<DataResult> submitFeedback(int type, String bizId, String ticket, String randstr) {
        final TreeMap<String, String> params = newParams();
        params.put("type", type+"");
        params.put("bizId", bizId);
        params.put("ticket", ticket);
        params.put("randstr", randstr);
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/common/sendVerifyCode", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                e.onError(new RxThrowableException(response.status));
                            }
                        } else {
                            UserServerImpl.this.emitError(e, new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts type, bizId and verifyCode to checkVerifyCode. This is the only method here that
     * attaches a readable message to a non-zero status.
     */
    @Override
    public Observable<DataResult> reportUser(int type, String bizId, String verifyCode) {
        final TreeMap<String, String> params = newParams();
        params.put("type", type+"");
        params.put("bizId", bizId);
        params.put("verifyCode", verifyCode);
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/common/checkVerifyCode", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                // ErrorCodeHelper maps the status to a message and falls back to
                                // the error_tips_code_faild string resource. The exception
                                // therefore carries both the number and text ready to show.
                                e.onError(new RxThrowableException(response.status, ErrorCodeHelper.getInstance()
                                        .getErrorMessage(response.status, Utils.getStringById(R.string.error_tips_code_faild))));
                            }
                        } else {
                            UserServerImpl.this.emitError(e, new RxThrowableException());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts only the base params to userDetail. On success it saves the detail through
     * AccountHelper before emitting it.
     */
    @Override
    public Observable<UserDetail> getUserDetail() {
        return Observable.create(new ObservableOnSubscribe<UserDetail>() {
            @Override
            public void subscribe(final ObservableEmitter<UserDetail> e) throws Exception {
                postAsync("https://api.story.example/story/user/userDetail", newParams(), new SimpleCallBack<DataResult<UserDetail>>(new TypeToken<DataResult<UserDetail>>(){}) {
                    @Override
                    public void onResponse(DataResult<UserDetail> response, int id) {
                        // A null body and a non-zero status are merged into one branch, so callers
                        // get a plain Throwable without the status code in either case.
                        if (response != null && response.status == 0) {
                            // Saving before onNext means the stored copy is already current when
                            // subscribers receive the same object.
                            AccountHelper.saveUserDetail(response.getData());
                            e.onNext(response.getData());
                            // This is the only app-endpoint method that calls onComplete after its
                            // item; the others emit once and leave completion to the caller.
                            e.onComplete();
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Sends nine profile and child fields to editUserInfo. The int fields are turned into text by
     * concatenation, so babySex 1 becomes "1" and familyRole 0 becomes "0". The raw DataResult is
     * emitted on status 0.
     */
    @Override
    public Observable<DataResult> submitRegistration(String nickName, String cover, String areaIds, int familyRole,
                                                     int updateType, String babyCover, String babyName, String babyBirthday, int babySex) {
        final TreeMap<String, String> params = newParams();
        params.put("nickName", nickName);
        params.put("cover", cover);
        params.put("areaIds", areaIds);
        params.put("familyRole", familyRole + "");
        params.put("updateType", updateType + "");
        params.put("babyCover", babyCover);
        params.put("babyName", babyName);
        params.put("babyBirthday", babyBirthday);
        params.put("babySex", babySex + "");
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/user/editUserInfo", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                e.onError(new RxThrowableException(response.status));
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * 密码在做 MD5 之前统一转成小写
     */
    public final String lowerCase(String value) {
        // Uses the default locale's lower-casing; it is called before every MD5 in this class, so
        // the server always receives a hash of the lower-cased text.
        return value.toLowerCase();
    }

    /**
     * Posts openId, accessToken, thirdType and the IMEI to thirdLogin. On status 0 it stores the
     * token and resets the sequence exactly like the phone logins, then emits the UserInfo.
     */
    @Override
    public Observable<UserInfo> loginBySms(String openId, String accessToken, int thirdType) {
        final TreeMap<String, String> params = newParams();
        params.put("openId", openId);
        params.put("accessToken", accessToken);
        params.put("sysImei", DeviceInfoUtil.getImei(MainApplication.getInstance()));//获取imei
        params.put("thirdType", thirdType + "");
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfo> e) throws Exception {
                postAsync("https://api.story.example/story/user/thirdLogin", params, new SimpleCallBack<DataResult<UserInfo>>(new TypeToken<DataResult<UserInfo>>(){}) {
                    @Override
                    public void onResponse(DataResult<UserInfo> response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                AccountHelper.setToken(response.getData().token);
                                SequenceFactory.getInstance().resetSequence();
                                e.onNext(response.getData());
                            } else {
                                // Failures here use e.onError directly, so a null body yields a
                                // plain Throwable instead of a status-less RxThrowableException.
                                e.onError(new RxThrowableException(response.getStatus()));
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Fetches a ticket from WeChat's getticket endpoint with the given access_token and type=2,
     * then emits an AuthTicketInfo holding the ticket and expires_in. The call blocks the thread
     * that subscribes.
     */
    @Override
    public ObservableSource<AuthTicketInfo> getAuthTicket(final String access_token) {
        return Observable.create(new ObservableOnSubscribe<AuthTicketInfo>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AuthTicketInfo> e) throws Exception {
                String netString = "https://api.weixin.qq.com/cgi-bin/ticket/getticket?";
                // access_token is appended without URL encoding, so characters like & or = in it
                // would split the query string.
                String urlstring = netString + "access_token=" + access_token+"&type=2";
                MyHttpsUtils httpsUtil = new MyHttpsUtils();
                Request request = new Request.Builder().url(urlstring).get().build();
                // execute() blocks until the response arrives, so callers should subscribe on a
                // background scheduler. An IOException thrown here is caught by Observable.create
                // and delivered as onError.
                Response response = httpsUtil.createHttpClient().newCall(request).execute();
                // Any status other than 200, for example 401 or 500, ends in a message-less
                // Exception; the body is not read in that case.
                if (response != null && response.code()==200) {
                    InputStream inputStream = response.body().byteStream();
                    byte[] b = new byte[5120];
                    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                    int nRead;
                    // The 5120-byte buffer is drained until read returns -1. A 12000-byte body
                    // arrives in at least three chunks, such as 5120, 5120 and 1760, all appended
                    // in order.
                    while ((nRead = inputStream.read(b)) > 0) {
                        byteOutStream.write(b, 0, nRead);
                    }
                    byte[] temp = byteOutStream.toByteArray();// 字节数组输出流转换成字节数组
                    // The bytes are decoded with the platform default charset; on Android that is
                    // UTF-8.
                    String res = new String(temp); // 字节数组转换成字符串
                    if (!TextUtils.isEmpty(res)) {
                        // Non-JSON text makes the JSONObject constructor throw JSONException,
                        // which Observable.create routes to onError.
                        JSONObject jsonObject = new JSONObject(res);
                        // Missing fields do not fail: ticket falls back to "" and expires_in to 0,
                        // so a WeChat error body still produces an item with empty values.
                        String ticket = jsonObject.optString("ticket", "");
                        long expired_in = jsonObject.optLong("expires_in", 0L);
                        AuthTicketInfo tokenBean = new AuthTicketInfo();
                        tokenBean.ticket = ticket;
                        tokenBean.expires_in = expired_in;
                        e.onNext(tokenBean);
                    } else {
                        e.onError(new Exception());
                    }
                } else {
                    e.onError(new Exception());
                }
            }
        });
    }

    /**
     * Requests a client_credential access token from WeChat using appId and appSecurity. It emits
     * an AuthBaseToken with only the access token set, after the same blocking GET and
     * body-reading steps as getAuthTicket.
     */
    @Override
    public Observable<AuthBaseToken> loginWithToken(final String appId, final String appSecurity) {
        return Observable.create(new ObservableOnSubscribe<AuthBaseToken>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AuthBaseToken> e) throws Exception {
                String netString = "https://api.weixin.qq.com/cgi-bin/token?";
                String urlstring = netString + "appid=" + appId+"&secret="+appSecurity+"&grant_type=client_credential";
                MyHttpsUtils httpsUtil = new MyHttpsUtils();
                Request request = new Request.Builder().url(urlstring).get().build();
                Response response = httpsUtil.createHttpClient().newCall(request).execute();
                if (response != null && response.code()==200) {
                    InputStream inputStream = response.body().byteStream();
                    byte[] b = new byte[5120];
                    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                    int nRead;
                    while ((nRead = inputStream.read(b)) > 0) {
                        byteOutStream.write(b, 0, nRead);
                    }
                    byte[] temp = byteOutStream.toByteArray();// 字节数组输出流转换成字节数组
                    String res = new String(temp); // 字节数组转换成字符串
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = new JSONObject(res);
                        // Only access_token is read; an absent field yields "", so subscribers
                        // should check for an empty token rather than rely on onError.
                        String accessToken = jsonObject.optString("access_token", "");
                        AuthBaseToken tokenBean = new AuthBaseToken();
                        tokenBean.setAccessToken(accessToken);
                        e.onNext(tokenBean);
                    } else {
                        e.onError(new Exception());
                    }
                } else {
                    e.onError(new Exception());
                }
            }
        });
    }

    /**
     * Exchanges an authorization code for WeChat OAuth tokens. The result is an AuthBaseToken
     * carrying the access token, openid and unionid, each defaulting to "" when absent from the
     * JSON.
     */
    @Override
    public Observable<AuthBaseToken> authorizeThirdParty(final String appId, final String appSecurity, final String code) {
        return Observable.create(new ObservableOnSubscribe<AuthBaseToken>() {
            @Override
            public void subscribe(@NonNull ObservableEmitter<AuthBaseToken> e) throws Exception {
                String netString = "https://api.weixin.qq.com/sns/oauth2/access_token?";
                // appId, appSecurity and code are concatenated raw into the query; the parameter
                // order does not matter to the endpoint, but none of the values are encoded.
                String urlstring = netString + "appid=" + appId+"&secret="+appSecurity
                        +"&code=" + code +"&grant_type=authorization_code";
                MyHttpsUtils httpsUtil = new MyHttpsUtils();
                Request request = new Request.Builder().url(urlstring).get().build();
                Response response = httpsUtil.createHttpClient().newCall(request).execute();
                if (response != null && response.code()==200) {
                    InputStream inputStream = response.body().byteStream();
                    byte[] b = new byte[5120];
                    ByteArrayOutputStream byteOutStream = new ByteArrayOutputStream();
                    int nRead;
                    while ((nRead = inputStream.read(b)) > 0) {
                        byteOutStream.write(b, 0, nRead);
                    }
                    byte[] temp = byteOutStream.toByteArray();// 字节数组输出流转换成字节数组
                    String res = new String(temp); // 字节数组转换成字符串
                    if (!TextUtils.isEmpty(res)) {
                        JSONObject jsonObject = new JSONObject(res);
                        String accessToken = jsonObject.optString("access_token", "");
                        String openId = jsonObject.optString("openid", "");
                        String unionId = jsonObject.optString("unionid", "");
                        AuthBaseToken tokenBean = new AuthBaseToken();
                        tokenBean.setOpenId(openId);
                        tokenBean.setAccessToken(accessToken);
                        tokenBean.setUnionId(unionId);
                        e.onNext(tokenBean);
                    } else {
                        e.onError(new Exception());
                    }
                } else {
                    e.onError(new Exception());
                }
            }
        });
    }

    /**
     * Despite returning nothing, this issues a GET to registerReward and, on status 0 with
     * non-null data, stores the inviter's nickname and VIP days in preferences. Both keys end with
     * userId.
     */
    @Override
    public void clearUserCache(final long userId) {
        getAsync("https://api.story.example/story/invite/registerReward", newParams(), new SimpleCallBack<DataResult<InviterReward>>(
                new TypeToken<DataResult<InviterReward>>(){}) {
            @Override
            public void onResponse(DataResult<InviterReward> response, int id) {
                if (response != null && response.getStatus() == 0) {
                    InviterReward data = response.getData();
                    if (data!=null) {
                        PreferencesUtil pref = PreferencesUtil.getInstance(MainApplication.getInstance());
                        // The keys are built by appending userId, so userId 42 writes
                        // "register_reward_inviter_nick_name42" and "register_reward_vip_days42",
                        // keeping values for different users apart.
                        pref.putString2("register_reward_inviter_nick_name"+userId, data.getInviterNickName());
                        pref.putString2("register_reward_vip_days"+userId, data.getVipDays());
                    }
                }
            }

            // Network errors are swallowed, and non-zero statuses or null data fall through
            // without writing, so on failure the stored values stay as they were.
            @Override
            public void onError(Call call, Exception exception, int id) {

            }
        });
    }

    /**
     * Posts phone, hashed lower-cased pwd, verifyCode and type to modifyPwd and emits the raw
     * DataResult on status 0. No token is stored, so the current session is left as it was.
     */
    @Override
    public Observable<DataResult> updateUserInfo(String phone, String pwd, String verifyCode, int type) {
        final TreeMap<String, String> params = newParams();
        params.put("phone", phone);
        params.put("pwd", MD5.encode(lowerCase(pwd)));
        params.put("verifyCode", verifyCode);
        params.put("type", String.valueOf(type));
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/user/modifyPwd", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                e.onError(new RxThrowableException(response.status));
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts type, phone, hashed lower-cased pwd and verifyCode to bindPhone. The error paths match
     * updateUserInfo: a non-zero status becomes RxThrowableException and a null body becomes a
     * bare Throwable.
     */
    @Override
    public Observable<DataResult> bindPhone(int type, String phone, String pwd, String verifyCode) {
        final TreeMap<String, String> params = newParams();
        params.put("type", String.valueOf(type));
        params.put("phone", phone);
        params.put("pwd", MD5.encode(lowerCase(pwd)));
        params.put("verifyCode", verifyCode);
        return Observable.create(new ObservableOnSubscribe<DataResult>() {
            @Override
            public void subscribe(final ObservableEmitter<DataResult> e) throws Exception {
                postAsync("https://api.story.example/story/user/bindPhone", params, new SimpleCallBack<DataResult>(DataResult.class) {
                    @Override
                    public void onResponse(DataResult response, int id) {
                        if (response != null) {
                            if (response.status == 0) {
                                e.onNext(response);
                            } else {
                                e.onError(new RxThrowableException(response.status));
                            }
                        } else {
                            e.onError(new Throwable());
                        }
                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

    /**
     * Posts phone, hashed lower-cased pwd, verifyCode and the device values to phoneReg. On status
     * 0 it stores the token and resets the sequence before emitting the UserInfo, using the same
     * emitError paths as loginByPassword.
     */
    @Override
    public Observable<UserInfo> loginByThirdParty(String loginName, String pwd, String verifyCode) {
        final TreeMap<String, String> params = newParams();
        params.put("phone", loginName);
        params.put("pwd", MD5.encode(lowerCase(pwd)));
        params.put("verifyCode", verifyCode);
        // As in the other device-aware calls, the second element of getDeviceIds goes under imsi
        // and the IMEI under sysImei; both are read once, when this method runs.
        params.put("imsi", DeviceInfoUtil.getDeviceIds(MainApplication.getInstance())[1]);
        params.put("sysImei", DeviceInfoUtil.getImei(MainApplication.getInstance()));
        return Observable.create(new ObservableOnSubscribe<UserInfo>() {
            @Override
            public void subscribe(final ObservableEmitter<UserInfo> e) throws Exception {
                postAsync("https://api.story.example/story/user/phoneReg", params, new SimpleCallBack<DataResult<UserInfo>>(new TypeToken<DataResult<UserInfo>>(){}) {
                    @Override
                    public void onResponse(DataResult<UserInfo> response, int id) {
                        if (response != null) {
                            if (response.getStatus() == 0) {
                                AccountHelper.setToken(response.getData().token);
                                SequenceFactory.getInstance().resetSequence();
                                e.onNext(response.getData());
                            } else {
                                UserServerImpl.this.emitError(e, new RxThrowableException(response.getStatus()));
                            }
                        } else {
                            UserServerImpl.this.emitError(e, new RxThrowableException());
                        }

                    }

                    @Override
                    public void onError(Call call, Exception exception, int id) {
                        UserServerImpl.this.emitError(e, exception);
                    }
                });
            }
        });
    }

}
