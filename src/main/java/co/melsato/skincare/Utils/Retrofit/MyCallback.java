/*
 * Turns Retrofit's two callback entry points into five outcome hooks that a subclass fills in.
 * onResponse routes a reply by its HTTP status range, and onFailure routes by whether the
 * throwable is an IOException.
 */
package co.melsato.skincare.Utils.Retrofit;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sorts a Retrofit reply by outcome: 2xx to success, 4xx to clientError, 5xx to serverError,
 * an I/O failure to networkError, anything else to unexpectedError.
 */
public abstract class MyCallback<T> implements Callback<T> {

    public abstract void success(Response<T> response);

    public abstract void clientError(Response<?> response);

    public abstract void serverError(Response<?> response);

    public abstract void networkError(IOException e);

    public abstract void unexpectedError(Throwable t);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        int code = response.code();
        // Ranges are half-open, so 299 counts as success and 300 does not.
        if (code >= 200 && code < 300) {
            success(response);
        } else if (code >= 400 && code < 500) {
            clientError(response);
        } else if (code >= 500 && code < 600) {
            serverError(response);
        } else {
            // A code outside 200-599, such as 304, lands here. It is wrapped in a RuntimeException
            // so that unexpectedError always receives a Throwable.
            unexpectedError(new RuntimeException("Unexpected response " + response));
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException) {
            networkError((IOException) t);
        } else {
            unexpectedError(t);
        }
    }
}
