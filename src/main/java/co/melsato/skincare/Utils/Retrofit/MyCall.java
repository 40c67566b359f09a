/*
 * Wraps a Retrofit Call so that asynchronous results are posted through the Retrofit instance's
 * callback executor, and each callback receives the wrapper rather than the delegate. Synchronous
 * execute, cancel, status, request and timeout pass straight to the delegate. Factory is
 * registered as a call adapter. It claims only MyCall return types, reads the response type from
 * the type argument, and wraps each created call with the executor.
 */
package co.melsato.skincare.Utils.Retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.Executor;

import okhttp3.Request;
import okio.Timeout;
import retrofit2.Call;
import retrofit2.CallAdapter;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * The Call that IWayApiMethods returns: a Retrofit call whose enqueue delivers the callback
 * through the Retrofit instance's callback executor. {@link Factory} makes it.
 */
public class MyCall<T> implements Call<T> {
    private final Call<T> mDelegate;
    /**
     * This is the executor Retrofit reports as its callback executor; on Android its default posts
     * to the main thread unless the builder set another.
     */
    private final Executor mCallbackExecutor;

    MyCall(Call<T> delegate, Executor callbackExecutor) {
        mDelegate = delegate;
        mCallbackExecutor = callbackExecutor;
    }

    @Override
    public void enqueue(final Callback<T> callback) {
        mDelegate.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, final Response<T> response) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        // MyCall.this is passed instead of the delegate, so a callback that
                        // cancels or clones the call acts on the wrapper.
                        callback.onResponse(MyCall.this, response);
                    }
                });
            }

            @Override
            public void onFailure(Call<T> call, final Throwable t) {
                mCallbackExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(MyCall.this, t);
                    }
                });
            }
        });
    }

    @Override
    public Response<T> execute() throws IOException {
        // Execute runs synchronously on the calling thread and never uses the executor.
        return mDelegate.execute();
    }

    @Override
    public boolean isExecuted() {
        return mDelegate.isExecuted();
    }

    @Override
    public void cancel() {
        mDelegate.cancel();
    }

    @Override
    public boolean isCanceled() {
        return mDelegate.isCanceled();
    }

    @Override
    public MyCall<T> clone() {
        // A clone keeps the same executor, so a retried request delivers its result the same way;
        // the cloned delegate is a fresh call that has not been executed.
        return new MyCall<>(mDelegate.clone(), mCallbackExecutor);
    }

    @Override
    public Request request() {
        return mDelegate.request();
    }

    @Override
    public Timeout timeout() {
        return mDelegate.timeout();
    }

    /**
     * Adapts service methods declared to return MyCall&lt;T&gt;; other return types are left to the
     * other factories.
     */
    public static class Factory extends CallAdapter.Factory {
        @Override
        public CallAdapter<?, ?> get(Type returnType, Annotation[] annotations, Retrofit retrofit) {
            // Returning null lets Retrofit try the next registered factory for other return types.
            if (getRawType(returnType) != MyCall.class) {
                return null;
            }
            // A raw MyCall has no type argument to read the body type from, so it is rejected with
            // IllegalStateException instead of being adapted.
            if (!(returnType instanceof ParameterizedType)) {
                throw new IllegalStateException("MyCall must have a generic type (e.g., MyCall<ResponseBody>)");
            }
            // For example, MyCall<ResponseBody> gives ResponseBody, and a wildcard such as ?
            // extends Foo gives Foo.
            final Type responseType = getParameterUpperBound(0, (ParameterizedType) returnType);
            final Executor executor = retrofit.callbackExecutor();
            return new CallAdapter<Object, MyCall<Object>>() {
                @Override
                public Type responseType() {
                    return responseType;
                }

                @Override
                public MyCall<Object> adapt(Call<Object> call) {
                    // Each call Retrofit creates for the method is wrapped with the executor
                    // captured when this adapter was built.
                    return new MyCall<>(call, executor);
                }
            };
        }
    }
}
