package co.melsato.skincare.Utils.Retrofit;

import co.melsato.skincare.Utils.LogUtil;

import java.io.IOException;

import retrofit2.Response;

/**
 * A request whose failures are only logged under the caller's tag; the screen keeps what it shows.
 */
public abstract class LoggedCallback<T> extends MyCallback<T> {
    private final String mTag;

    public LoggedCallback(String tag) {
        mTag = tag;
    }

    @Override
    public void clientError(Response<?> response) {
        LogUtil.e(mTag, "clientError " + response.code());
    }

    @Override
    public void serverError(Response<?> response) {
        LogUtil.e(mTag, "serverError " + response.code());
    }

    @Override
    public void networkError(IOException e) {
        LogUtil.e(mTag, "networkError " + e.getMessage());
    }

    @Override
    public void unexpectedError(Throwable t) {
        LogUtil.e(mTag, "unexpectedError " + t.getMessage());
    }
}
