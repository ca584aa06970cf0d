package com.qualarex.ssoctrun.http.callback;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Splits Retrofit's replies in two: a 2xx reply goes to onSuccess with its body, which may be null
 * (some callers read a null body as "no"); any other reply and any failure go to onFail.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        // isSuccessful is true only for 2xx. A 2xx with no body still reaches onSuccess, with
        // null.
        if (response.isSuccessful()) {
            onSuccess(call, response.body());
        } else {
            onFail(call, response, null);
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        // No reply came at all, so response is null and only t is set.
        onFail(call, null, t);
    }

    protected abstract void onSuccess(Call<T> call, T response);

    /**
     * @param response the reply when one came (not 2xx), else null
     * @param t        the failure when no usable reply came, else null
     */
    protected abstract void onFail(Call<T> call, Response<T> response, Throwable t);
}
