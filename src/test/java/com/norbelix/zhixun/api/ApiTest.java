/*
 * Calls ZhiXunApi directly against the shared server and maps each reply through
 * RxServerResponseFunction. Good replies yield their payload, while failing ones throw
 * ApiException, which failure() captures. Login codes come from the server's lastSmsCode record
 * after a getValidate call for the same phone, so phone login runs with no real SMS.
 */
package com.norbelix.zhixun.api;

import com.norbelix.zhixun.TestServer;
import com.norbelix.zhixun.entity.PhoneUserInfo;
import com.norbelix.zhixun.exception.ApiException;
import com.norbelix.zhixun.exception.RxExceptionDispose;
import com.norbelix.zhixun.rxjava.RxBus;
import com.norbelix.zhixun.rxjava.RxServerResponseFunction;
import com.norbelix.zhixun.rxjava.RxbusTag;
import com.norbelix.zhixun.util.RequestUtils;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import io.reactivex.subscribers.TestSubscriber;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

/**
 * The reply rules every job rests on: the payload of a good reply, and a failing reply's message
 * reaching ApiException and the branches of RxExceptionDispose.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiTest {

    @BeforeClass
    public static void startServer() throws Exception {
        TestServer.server();
    }

    /**
     * blockingFirst rethrows the ApiException raised inside map. Any other exception type
     * propagates and fails the test. The trailing return null only satisfies the compiler, since
     * fail() always throws.
     */
    private static <T> ApiException failure(io.reactivex.Flowable<com.norbelix.zhixun.entity.HttpResult<T>> call) {
        try {
            call.map(new RxServerResponseFunction<T>()).blockingFirst();
        } catch (ApiException e) {
            return e;
        }
        fail("the reply did not fail");
        return null;
    }

    @Test
    public void goodReplyGivesThePayload() throws Exception {
        String phone = "13912340001";
        ZhiXunApi.getInstance().getValidate("t", phone).map(new RxServerResponseFunction<String>()).blockingFirst();
        // getValidate has to come first, because lastSmsCode reads the code the server recorded
        // when that request arrived.
        String code = TestServer.server().lastSmsCode(phone);
        PhoneUserInfo user = ZhiXunApi.getInstance()
                .login_Phone("t", RequestUtils.getRequestBody("{\"bindMobile\":\"" + phone + "\",\"memberId\":\"\"}"), code)
                .map(new RxServerResponseFunction<PhoneUserInfo>()).blockingFirst();
        assertEquals(phone, user.getBindMobile());
    }

    @Test
    public void failingRepliesReachTheErrorHandler() throws Exception {
        // No code was requested for this number, so "000000" is a wrong code and the login must
        // fail.
        ApiException wrongCode = failure(ZhiXunApi.getInstance()
                .login_Phone("t", RequestUtils.getRequestBody("{\"bindMobile\":\"13912340002\",\"memberId\":\"\"}"), "000000"));
        RxExceptionDispose.get().dispose(wrongCode);
        // Disposing the failure must show the ApiException's message as the latest toast.
        assertEquals(wrongCode.getMessage(), ShadowToast.getTextOfLatestToast());

        // The subscriber is created before either failure is disposed, so both posted
        // BindPhoneTags are captured in order.
        TestSubscriber<RxbusTag.BindPhoneTag> bindTags = RxBus.get().toFlowable(RxbusTag.BindPhoneTag.class).test();
        ZhiXunApi.getInstance().getValidate("t", "13800000002").blockingFirst();
        String code = TestServer.server().lastSmsCode("13800000002");
        RxExceptionDispose.get().dispose(failure(ZhiXunApi.getInstance().validatePhoneBind("t", "13800000002", code)));
        ZhiXunApi.getInstance().getValidate("t", "13800000001").blockingFirst();
        code = TestServer.server().lastSmsCode("13800000001");
        RxExceptionDispose.get().dispose(failure(ZhiXunApi.getInstance().validatePhoneBind("t", "13800000001", code)));
        // The first disposed failure must post a tag carrying 2 and the second one carrying 1, so
        // swapping the two calls above would break these assertions.
        assertEquals(2, bindTags.values().get(0).tag);
        assertEquals(1, bindTags.values().get(1).tag);
    }
}
