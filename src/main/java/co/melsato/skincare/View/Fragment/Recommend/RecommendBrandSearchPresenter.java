/*
 * Fetches the brand list through the shared RestClient and turns each Retrofit outcome into a call
 * on the RecommendContract. A successful body goes to onUpdate, and a client error goes to
 * onClientError as a code parsed from the error body. Server, network and unexpected failures all
 * go to onNetworkError with their message.
 */
package co.melsato.skincare.View.Fragment.Recommend;

import co.melsato.skincare.Model.Cosmetic.Search.BrandList;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Utils.Retrofit.MyCallback;
import co.melsato.skincare.Utils.Retrofit.RestClient;

import com.google.gson.JsonSyntaxException;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Response;

public class RecommendBrandSearchPresenter {

    private RecommendContract mRecommendContract;

    public RecommendBrandSearchPresenter(RecommendContract recommendContract) {
        this.mRecommendContract = recommendContract;
    }

    /**
     * The request is enqueued, so this returns at once and the contract is called later from the
     * callback.
     */
    public void getBrandList(HashMap<String, Object> params) {
        RestClient.getInstance().get().getBrandList(params).enqueue(new MyCallback<BrandList>() {
            @Override
            public void success(Response<BrandList> response) {
                // Only a successful response's body is passed on; an unsuccessful one sends
                // nothing from this branch.
                if (response.isSuccessful()) {
                    mRecommendContract.onUpdate(response.body());
                }
            }

            @Override
            public void clientError(Response<?> response) {
                // The numeric code is read from the JSON error body, not from the HTTP status.
                int code = getErrorCode(response);
                mRecommendContract.onClientError(code);
                /**
                 * 1. 클라이언트 에러
                 */

            }

            @Override
            public void serverError(Response<?> response) {
                /**
                 * 1. 서버 에러
                 */
                mRecommendContract.onNetworkError(response.message());
            }

            @Override
            public void networkError(IOException e) {

                /**
                 * 1. 네트워크 에러
                 */
                mRecommendContract.onNetworkError(e.getMessage());
            }

            @Override
            public void unexpectedError(Throwable t) {
                /**
                 * 1. 예상하지못한 에러
                 */
                mRecommendContract.onNetworkError(t.getMessage());
            }
        });
    }

    /**
     * Parses the error body with Retrofit's converter for DefaultResponseMessage and returns its
     * code. If reading or parsing fails, it returns 0.
     */
    private int getErrorCode(Response response) {
        try {
            Converter<ResponseBody, DefaultResponseMessage> converter = RestClient.getInstance()
                    .getRetrofit()
                    .responseBodyConverter(
                            DefaultResponseMessage.class,
                            DefaultResponseMessage.class
                                    .getAnnotations()
                    );
            DefaultResponseMessage error = converter.convert(response.errorBody());
            return error.getCode();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalStateException | JsonSyntaxException e) {
            e.printStackTrace();
        }
        return 0;
    }

}
