package com.qualarex.ssoctrun.http.callback;

import com.qualarex.ssoctrun.entity.bean.MemberBean;
import com.qualarex.ssoctrun.entity.response.EmptyRes;
import com.qualarex.ssoctrun.http.RunApi;

import org.junit.After;
import org.junit.Test;

import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/**
 * The app's calls end in onSuccess for any 2xx reply, a missing body included (the like and join
 * states read it as "no"), and in onFail for anything else.
 */
public class CallbackTest {

    private final MockWebServer server = new MockWebServer();
    private RunApi api;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private RunApi api() throws Exception {
        server.start();
        return new Retrofit.Builder().baseUrl(server.url("/"))
                .addConverterFactory(GsonConverterFactory.create()).build().create(RunApi.class);
    }

    /** Runs the call through a Callback and tells which way it went: "success:"+body or "fail:"+code. */
    private <T> String outcome(Call<T> call) throws Exception {
        final CompletableFuture<String> result = new CompletableFuture<>();
        call.enqueue(new Callback<T>() {
            @Override
            protected void onSuccess(Call<T> call, T response) {
                result.complete("success:" + (response == null ? "null" : "body"));
            }

            @Override
            protected void onFail(Call<T> call, Response<T> response, Throwable t) {
                result.complete("fail:" + (response == null ? t.getClass().getSimpleName() : response.code()));
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    @Test
    public void likeStateSplitsNoBodyListAndErrorReplies() throws Exception {
        RunApi api = api();
        server.enqueue(new MockResponse().setResponseCode(204));
        server.enqueue(new MockResponse().setBody("[]"));
        server.enqueue(new MockResponse().setResponseCode(401));
        Call<List<EmptyRes>> notLiked = api.isLikeStute("bearer t", "m1", "w1");
        assertEquals("success:null", outcome(notLiked));
        assertEquals("success:body", outcome(notLiked.clone()));
        assertEquals("fail:401", outcome(notLiked.clone()));
    }

    @Test
    public void unreachableServerEndsInFail() throws Exception {
        RunApi api = api();
        server.shutdown();
        assertEquals("fail:ConnectException", outcome(api.judgeState("bearer t", "m1", "a1")));
    }

    @Test
    public void memberIsFetchedByIdWithTheToken() throws Exception {
        RunApi api = api();
        server.enqueue(new MockResponse().setBody("{\"Id\":\"m-2\",\"UserName\":\"Lin\",\"Gender\":1,"
                + "\"DateOfBirth\":\"1990-05-03T00:00:00\",\"FriendStatus\":2,\"TotalDistance\":12.5}"));
        final CompletableFuture<MemberBean> member = new CompletableFuture<>();
        api.searchMemberById("bearer t", "m-2").enqueue(new Callback<MemberBean>() {
            @Override
            protected void onSuccess(Call<MemberBean> call, MemberBean response) {
                member.complete(response);
            }

            @Override
            protected void onFail(Call<MemberBean> call, Response<MemberBean> response, Throwable t) {
                member.complete(null);
            }
        });
        MemberBean bean = member.get(10, TimeUnit.SECONDS);
        RecordedRequest request = server.takeRequest();
        assertEquals("GET /api/Members/m-2 HTTP/1.1", request.getRequestLine());
        assertEquals("bearer t", request.getHeader("Authorization"));
        assertNotNull(bean);
        assertEquals("Lin", bean.getUserName());
        assertEquals(1, bean.getGender());
        assertEquals(2, bean.getFriendStatus());
        assertEquals(12.5, bean.getTotalDistance(), 0);
    }
}
