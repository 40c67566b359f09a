/*
 * Declares the app's server requests as a Retrofit service interface. Each method maps one request
 * under the server's /api tree to a typed response wrapped in MyCall, and Retrofit builds the
 * implementation at runtime from the annotations. Callers supply the user's name as a path
 * segment, read filters as a query map, and write fields as a body map, so map keys must match
 * what the server expects. Several features exist under more than one version prefix (v1, v1.1,
 * v1.2) with different result types. The interface keeps no state: the base URL, converter and
 * MyCall adapter come from the Retrofit instance that creates the proxy.
 */
package co.melsato.skincare.RestApi;

import co.melsato.skincare.Model.Auth.UserAccountData;
import co.melsato.skincare.Model.Auth.UserSession;
import co.melsato.skincare.Model.Auth.UserSignIn;
import co.melsato.skincare.Model.Content.ContentHistory;
import co.melsato.skincare.Model.Content.ResponseContent;
import co.melsato.skincare.Model.Cosmetic.Brand.Brand;
import co.melsato.skincare.Model.Cosmetic.Concern.ConcernResult;
import co.melsato.skincare.Model.Cosmetic.Concern.Detail.ConcernDetail;
import co.melsato.skincare.Model.Cosmetic.DetailRevision.CosmeticRevisionDetail;
import co.melsato.skincare.Model.Cosmetic.EnvironmentItem;
import co.melsato.skincare.Model.Cosmetic.Evaluation.Evaluate;
import co.melsato.skincare.Model.Cosmetic.Evaluation.EvaluateList;
import co.melsato.skincare.Model.Cosmetic.PeriodItem;
import co.melsato.skincare.Model.Cosmetic.RecommendAdBanner;
import co.melsato.skincare.Model.Cosmetic.RecommendTopBanner;
import co.melsato.skincare.Model.Cosmetic.RecommendationRoot;
import co.melsato.skincare.Model.Cosmetic.Search.AutoComplete;
import co.melsato.skincare.Model.Cosmetic.Search.BrandList;
import co.melsato.skincare.Model.Cosmetic.Search.CategoryList;
import co.melsato.skincare.Model.Cosmetic.Search.MyCosmeticList;
import co.melsato.skincare.Model.Cosmetic.Search.SearchResult;
import co.melsato.skincare.Model.Cosmetic.UserCategory.UserCategory;
import co.melsato.skincare.Model.Cosmetic.WeathContent.WeatherContentDetail;
import co.melsato.skincare.Model.Default.DefaultResponseData;
import co.melsato.skincare.Model.Default.DefaultResponseMessage;
import co.melsato.skincare.Model.Home.DashBoard.DashBoardWeather;
import co.melsato.skincare.Model.Home.Diary.DiaryResults;
import co.melsato.skincare.Model.Home.Diary.DiaryTagList;
import co.melsato.skincare.Model.Home.HomeCard;
import co.melsato.skincare.Model.Home.ReceiveHome;
import co.melsato.skincare.Model.Period.ReceivePeriod;
import co.melsato.skincare.Model.Setting.ReceiveUserSetting;
import co.melsato.skincare.Model.Setting.SkinTestAlarm.SkinTestAlarm;
import co.melsato.skincare.Model.Setting.receiveSetting;
import co.melsato.skincare.Model.SkinAnalysis.SkinDailyAverage;
import co.melsato.skincare.Model.SkinAnalysis.StoreSkinSurvey;
import co.melsato.skincare.Model.SkinType.SkinType;
import co.melsato.skincare.Model.SkinType.SkinTypeComplete;
import co.melsato.skincare.Model.User.NoticeData;
import co.melsato.skincare.Model.User.UserWay;
import co.melsato.skincare.Model.WaterIntake.ReceiveWaterIntake;
import co.melsato.skincare.Model.WaterIntake.WaterIntakeResult;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.DashBoard;
import co.melsato.skincare.Model.WaySkinHome.DashBoard.care_type_result;
import co.melsato.skincare.Model.Weather.CurrentWeatherResult;
import co.melsato.skincare.Model.Weather.EnvironmentRecord;
import co.melsato.skincare.Model.Weather.SendWayWeather;
import co.melsato.skincare.Model.Weather.SkinWeatherMap;
import co.melsato.skincare.Model.advertising.Ad.Advertising;
import co.melsato.skincare.Utils.Retrofit.MyCall;
import co.melsato.skincare.View.Fragment.SkinType.model.QuestionNaire;
import co.melsato.skincare.View.Fragment.SkinType.model.SkinTypeR;

import java.util.Map;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path here starts with "/", which Retrofit resolves against the host root of the base URL,
 * so any path part of the base URL is replaced, not extended. Because methods return MyCall rather
 * than retrofit2.Call, the Retrofit instance needs a call adapter factory that accepts MyCall;
 * without one, Retrofit throws IllegalArgumentException when the method is first used.
 */
public interface IWayApiMethods {

    /**
     * encoded = true makes Retrofit insert the username exactly as given, without
     * percent-encoding. A name containing reserved characters such as "/" or "?" therefore changes
     * the URL unless the caller encodes it first. Methods whose username lacks this flag, such as
     * getSkinWeatherMap, have it encoded automatically.
     */
    @GET("/api/v1.1/manager/{username}/setting")
    MyCall<receiveSetting> getSetting(@Path(value = "username", encoded = true) String username);

    /**
     * Retrofit adds each map entry as a query parameter using the value's toString. A null key or
     * value makes Retrofit throw IllegalArgumentException while building the request, so absent
     * filters must be left out of the map, not mapped to null.
     */
    @GET("/api/v1.1/manager/card")
    MyCall<HomeCard> getCardByUserStatus(@QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/manager/{username}/home")
    MyCall<ReceiveHome> getHome(@Path(value = "username", encoded = true) String username, @QueryMap Map<String, Object> queries);

    /**
     * removeSetting and setSetting target the same URL and differ only in verb and body. The
     * setting name, unlike the username, is percent-encoded by Retrofit.
     */
    @DELETE("/api/v1.1/manager/{username}/setting/{setSetting}")
    MyCall<DefaultResponseData> removeSetting(@Path(value = "username", encoded = true) String user_name,
                                              @Path("setSetting") String set_name);

    @POST("/api/v1.1/manager/{username}/setting/{setSetting}")
    MyCall<DefaultResponseData> setSetting(@Path(value = "username", encoded = true) String user_name, @Path("setSetting") String set_name, @Body Map<String, Object> queries);

    @PUT ("/api/v1.1/device/{id}/{status}")
    MyCall<DefaultResponseMessage> SaveConnectionStateWay (@Path("id") String device_id, @Path("status") String connect_info);

    /**
     * Both overloads send DELETE to the same URL. This one adds no query string, while the next
     * appends every map entry as a parameter, so calling the other with an empty map builds the
     * same request as this one.
     */
    @DELETE("/api/v1/device/{username}/{id}")
    MyCall<DefaultResponseData> onDeleteWayValidId(@Path(value = "username", encoded = true) String user_name, @Path("id") String id);

    @DELETE("/api/v1/device/{username}/{id}")
    MyCall<DefaultResponseData> onDeleteWayValidId(@Path(value = "username", encoded = true) String user_name, @Path("id") String id, @QueryMap Map<String, Object> queries);

    /**
     * Here the username has no encoded flag, so Retrofit percent-encodes it, unlike the
     * neighbouring device calls. The Object result leaves the body as an untyped value whose shape
     * depends on the configured converter, so callers must inspect or cast it.
     */
    @POST("/api/v1/device/{username}/valid/{id}")
    MyCall<Object> onSendWayValid(@Path("username") String user_name, @Path("id") String id, @Body Map<String, Object> queries);

    /**
     * Water intake is written with POST and a body map here and read from the same URL with GET
     * and a query map on the next method.
     */
    @POST("/api/v1/water/{username}/intake")
    MyCall<DefaultResponseData> onInsertWaterIntake(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @GET("/api/v1/water/{username}/intake")
    MyCall<ReceiveWaterIntake> onReceiveWaterIntake(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    /**
     * Environment data is posted under the device path but read back through getEnvironmentRecord
     * under the weather path. The type segment there selects which record comes back.
     */
    @POST("/api/v1.1/device/{username}/environment")
    MyCall<DefaultResponseData> setWayEnvData(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @GET("/api/v1.1/weather/{username}/environment/{type}")
    MyCall<EnvironmentRecord> getEnvironmentRecord(@Path(value = "username", encoded = true) String user_name, @Path("type") String type, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/weather/now")
    MyCall<CurrentWeatherResult> getCurrentWeather(@QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/weather/dashboard")
    MyCall<DashBoardWeather> getDashBoardWeather(@QueryMap Map<String, Object> queries);

    /**
     * This and getSkinWeatherMapforAll return the same SkinWeatherMap type. One is scoped to a
     * user whose name is percent-encoded here; the other takes only query parameters.
     */
    @GET("/api/v1.1/weather/{username}/skin")
    MyCall<SkinWeatherMap> getSkinWeatherMap(@Path(value = "username") String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/weather/skin")
    MyCall<SkinWeatherMap> getSkinWeatherMapforAll(@QueryMap Map<String, Object> queries);

    /**
     * The v1.1 questionnaire fetches questions with GET and submits answers with POST on one URL;
     * its result comes back as SkinTypeComplete. The v1.2 equivalents near the end return
     * SkinTypeR and QuestionNaire instead, so the two versions' responses are not interchangeable.
     */
    @GET("/api/v1.1/skin/{username}/questionnaire")
    MyCall<SkinType> getSkinTypeQuestion(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @POST("/api/v1.1/skin/{username}/questionnaire")
    MyCall<SkinTypeComplete> setSkinTypeQuestion(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);


    @GET("/api/v1.1/skin/{username}/questionnaire/result")
    MyCall<SkinTypeComplete> getQuestionnaireResult(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @PUT("/api/v1.1/skin/{username}/extra")
    MyCall<StoreSkinSurvey> setSkinExtraInfo(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @POST("/api/v1.1/skin/{username}/result")
    MyCall<StoreSkinSurvey> setSkinSurvey(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    /**
     * The diary uses one URL for every operation: POST creates an entry, PUT updates it, DELETE
     * removes it and GET reads it. The body or query map decides which entry each call affects.
     */
    @POST("/api/v1.1/skin/{username}/diary")
    MyCall<StoreSkinSurvey> setDiaryInfo(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @PUT("/api/v1.1/skin/{username}/diary")
    MyCall<StoreSkinSurvey> UpdateDiaryInfo(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @DELETE("/api/v1.1/skin/{username}/diary")
    MyCall<DefaultResponseMessage> DeleteDiaryInfo(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/skin/{username}/diary")
    MyCall<StoreSkinSurvey> getDiaryInfo(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    /**
     * The list form returns DiaryResults, while getDiaryInfo on the parent path returns a single
     * StoreSkinSurvey. Paging or date filters, if any, go in the query map.
     */
    @GET("/api/v1.1/skin/{username}/diary/list")
    MyCall<DiaryResults> getDiarylist(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/skin/tags")
    MyCall<DiaryTagList> getSkinDiaryTagList(@QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/skin/{username}/withinCountResult")
    MyCall<SkinDailyAverage> getSurveyResultWithinCount1(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/skin/{username}/average")
    MyCall<SkinDailyAverage> getSkinDailyAverageIndex100(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1/user/{username}/session")
    MyCall<UserSession> getExistSession(@Path(value = "username", encoded = true) String user_name);

    /**
     * Credentials travel only in the body map, so they stay out of the URL and query string.
     * signup shares the same body style but returns an untyped Object.
     */
    @POST("/api/v1/user/signin")
    MyCall<UserSignIn> getSignIn(@Body Map<String, Object> queries);

    @POST("/api/v1/user/signup")
    MyCall<Object> getSignUp(@Body Map<String, Object> queries);

    @POST("/api/v1.1/sns/signin")
    MyCall<UserSignIn> onSnsSignIn(@Body Map<String, Object> queries);

    /**
     * The device token fills a path segment and is percent-encoded, so tokens containing "/" or
     * ":" stay within one segment.
     */
    @GET("/api/v1.1/device/token/{deviceToken}")
    MyCall<UserAccountData> getExistUserAccount(@Path("deviceToken") String deviceToken);


    @GET("/api/v1.1/manager/myip")
    MyCall<DefaultResponseData> getMyIp();

    /**
     * Despite the get prefix, this sends a DELETE on the user resource itself.
     */
    @DELETE("/api/v1/user/{username}")
    MyCall<DefaultResponseData> getSignOut(@Path(value = "username", encoded = true) String user_name);

    @POST("/api/v1/user/{username}/changePassword")
    MyCall<DefaultResponseData> onChangePassword(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @PUT("/api/v1/user/{username}/password")
    MyCall<DefaultResponseData> onChangePasswordSendEmail(@Path(value = "username", encoded = true) String user_name);

    /**
     * The address goes in a single email query parameter. Retrofit omits the parameter entirely
     * when the value is null, and percent-encodes characters such as "+" or "&" that would
     * otherwise split or alter the query.
     */
    @GET("/api/v1/user/sendmail")
    MyCall<DefaultResponseData> onSendMailToUser(@Query("email") String queries);

    /**
     * The parameter named device_id fills the {username} segment; whatever string is passed
     * becomes that part of the URL.
     */
    @GET("/api/v1/device/{username}/myWay")
    MyCall<UserWay> getMyWay(@Path(value = "username", encoded = true) String device_id);

    @PUT("/api/v1/user/{username}/location")
    MyCall<DefaultResponseData> getUpdateUserLocation(@Path(value = "username", encoded = true) String username, @Body Map<String, Object> queries);

    /**
     * Period data is read with GET and a query map here and written with PUT and a body map on the
     * same URL next.
     */
    @GET("/api/v1/period/{username}")
    MyCall<ReceivePeriod> onReceivePeriod(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @PUT("/api/v1/period/{username}")
    MyCall<DefaultResponseData> onInsertPeriod(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @GET("/api/v1/manager/notice")
    MyCall<NoticeData> getReceiveNotice(@QueryMap Map<String, Object> queries);

    /**
     * The sensor sync, measured weather and firmware version calls all post or put a body map
     * under the user's name. Only onSendWayWeather returns a typed result other than the default
     * wrapper.
     */
    @POST("/api/v1/device/{username}/syncData")
    MyCall<DefaultResponseData> onSendWaySensorSync(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @POST("/api/v1/weather/{username}/way/measure")
    MyCall<SendWayWeather> onSendWayWeather(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    @PUT("/api/v1/device/{username}/firmwareVersion")
    MyCall<DefaultResponseData> onSetFirmwareVersion(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    /**
     * Contents and their history are read through v1.2. Favorites are read through v1.1, added
     * through a v1.2 PUT, and removed through a v1.1 DELETE keyed by id, so the two versions must
     * stay compatible on the server.
     */
    @GET("/api/v1.2/contents/{username}")
    MyCall<ResponseContent> getMessageToContentV12(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.2/contents/{username}/history")
    MyCall<ContentHistory> getContentsHistoryV12(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/contents/{username}/favorite")
    MyCall<ContentHistory> getMyFavoriteContents(@Path(value = "username", encoded = true) String user_name);

    @PUT("/api/v1.2/contents/{username}/favorite")
    MyCall<DefaultResponseMessage> putMyFavoriteContents(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    /**
     * The favorite id is percent-encoded by Retrofit, while the username is inserted as is.
     */
    @DELETE("/api/v1.1/contents/{username}/favorite/{id}")
    MyCall<DefaultResponseMessage> DeleteMyFavoriteContent(@Path(value = "username", encoded = true) String user_name, @Path("id") String id);

    @POST("/api/v1.1/contents/{username}/read")
    MyCall<DefaultResponseMessage> changesReadingStatusContents(@Path(value = "username", encoded = true) String user_name, @Body Map<String, Object> queries);

    /**
     * User settings under /user use GET to read and PUT to write. The manager settings at the top
     * of the interface use POST and DELETE on a different path.
     */
    @GET("/api/v1/user/{username}/setting")
    MyCall<ReceiveUserSetting> onReceiveUserSetting(@Path(value = "username", encoded = true) String user_name, @QueryMap Map<String, Object> queries);

    @PUT("/api/v1/user/{username}/setting/{setSetting}")
    MyCall<DefaultResponseData> onSendUserSetting(@Path(value = "username", encoded = true) String user_name, @Path("setSetting") String Set_Name,@Body Map<String, Object> queries);

    /**
     * This username has no encoded flag and is percent-encoded, unlike the setting and diary
     * calls.
     */
    @GET("/api/v1.1/cosmetic/{username}/items")
    MyCall<MyCosmeticList> getMyCosmeticItemList(@Path("username") String user_name, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/cosmetic/categories")
    MyCall<CategoryList> getCategoryList(@QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/cosmetic/brands")
    MyCall<BrandList> getBrandList(@QueryMap Map<String, Object> queries);

    /**
     * The keyword is a path segment, so Retrofit percent-encodes spaces and "/" and a multi-word
     * keyword stays within one segment. getSearchResult below follows the same rule.
     */
    @GET("/api/v1.1/cosmetic/autocomplete/{keyword}")
    MyCall<AutoComplete> getAutoComplete(@Path("keyword") String keyword, @QueryMap Map<String, Object> queries);

    @GET("/api/v1.1/cosmetic/search/{keyword}")
    MyCall<SearchResult> getSearchResult(@Path("keyword") String keyword, @QueryMap Map<String, Object> queries);

    /**
     * Skin test alarms under v1.2 share one URL for GET, POST and PUT. The agree flag is a
     * separate PUT on its own subpath.
     */
    @PUT("/api/v1.2/manager/{username}/setting/skin_test_agree")
    MyCall<DefaultResponseMessage> setSkinTestAgree(@Path("username") String user_name, @Body Map<String, Object> params);

    @GET("/api/v1.2/manager/{username}/setting/skin_test")
    MyCall<SkinTestAlarm> getSkinTestTimes(@Path("username") String user_name);

    @POST("/api/v1.2/manager/{username}/setting/skin_test")
    MyCall<DefaultResponseMessage> setSkinTestTimes(@Path("username") String user_name, @Body Map<String, Object> params);

    @PUT("/api/v1.2/manager/{username}/setting/skin_test")
    MyCall<DefaultResponseMessage> editSkinTestTimes(@Path("username") String user_name, @Body Map<String, Object> params);

    @HTTP(method = "DELETE", path = "/api/v1.2/manager/{username}/setting/skin_test", hasBody = true)
    MyCall<DefaultResponseMessage> deleteSkinTestTimes(@Path("username") String user_name, @Body Map<String, Object> params);

    /**
     * The water reminder is set with POST and a body map and read back with GET on the same URL,
     * with no extra parameters.
     */
    @POST("/api/v1.2/manager/{username}/setting/water")
    MyCall<DefaultResponseMessage> setWaterIntakeNoti(@Path("username") String user_name, @Body Map<String, Object> params);

    @GET("/api/v1.2/manager/{username}/setting/water")
    MyCall<WaterIntakeResult> getWaterIntakeNoti(@Path("username") String user_name);

    /**
     * The type segment chooses which recommendation list the server returns. It is percent-encoded
     * along with the username.
     */
    @GET("/api/v1.2/recommend/{username}/{type}")
    MyCall<RecommendationRoot> getRecommendItem(@Path("username") String user_name, @Path("type") String type, @QueryMap Map<String, Object> params);

    /**
     * Item detail, the item's evaluation list, the user's own evaluation and posting an evaluation
     * all hang off the same item id path. Only the POST carries a body.
     */
    @GET("/api/v1.2/recommend/{username}/item/{id}")
    MyCall<CosmeticRevisionDetail> getRecommendDetailItem(@Path("username") String user_name, @Path("id") String id, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/item/{id}/evaluate/list")
    MyCall<EvaluateList> getItemEvaluationListFromItem(@Path("username") String user_name, @Path("id") String id, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/item/{id}/evaluate")
    MyCall<Evaluate> getItemEvaluationFromUser(@Path("username") String user_name, @Path("id") String id, @QueryMap Map<String, Object> params);

    @POST("/api/v1.2/recommend/{username}/item/{id}/evaluate")
    MyCall<DefaultResponseData> setItemEvaluationFromUser(@Path("username") String user_name, @Path("id") String id, @Body Map<String, Object> params);

    @GET("/api/v1.2/recommend/ad")
    MyCall<RecommendAdBanner> getRecommendAdBanner(@QueryMap Map<String, Object> params);

    /**
     * The concern list and concern detail share a prefix. Which concern the detail describes is
     * carried in the query map, not in the path.
     */
    @GET("/api/v1.2/recommend/{username}/concern/list")
    MyCall<ConcernResult> getSkinConcernList(@Path("username") String user_name, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/concern/detail")
    MyCall<ConcernDetail> getSkinConcernDetail(@Path("username") String user_name, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/env")
    MyCall<RecommendTopBanner> getRecommendEnvTopBanner(@Path("username") String user_name, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/user_recommend")
    MyCall<UserCategory> getUserRecommendationNoneCategory(@Path("username") String user_name, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/brand")
    MyCall<Brand> getBrandInfoOfThisMonth(@QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/user_recommend/{category}")
    MyCall<UserCategory> getUserRecommendationCategory(@Path("username") String user_name, @Path("category") String category, @QueryMap Map<String, Object> params);

    @GET("/api/v1.2/recommend/{username}/contents/skinDetail")
    MyCall<WeatherContentDetail> getWeatherContentSkinDetail(@Path("username") String user_name, @QueryMap Map<String, Object> params);

    // 카테고리별로 내 피부에 맞는 추천
    @GET("/api/v1.1/cosmetic/{category}/recommend/{username}/")
    MyCall<EnvironmentItem> getRecommendItemForMySkinWhitCategory(@Path(value = "category", encoded = true) String category, @Path(value = "username", encoded = true) String username, @QueryMap Map<String, Object> params);

    // 환경별로 추천
    @GET("/api/v1.1/cosmetic/top1/environment/{environment}")
    MyCall<EnvironmentItem> getRecommendItemForEnvironment(@Path(value = "environment", encoded = true) String environment, @QueryMap Map<String, Object> params);

    // 시기별로 추천
    @GET("/api/v1.1/cosmetic/top1/period/{period}")
    MyCall<PeriodItem> getRecommendItemForPeriod(@Path(value = "period", encoded = true) int period, @QueryMap Map<String, Object> params);

    // 검색어로 브랜드 카테고리 상품 검색
    @GET("/api/v1.1/cosmetic/search/brand/{keyword}")
    MyCall<SearchResult> getBrandQuery(@Path("keyword") String keyword, @QueryMap Map<String, Object> params);

    // 검색어로 브랜드 카테고리 상품 검색
    @GET("/api/v1.1/cosmetic/search/category/{keyword}")
    MyCall<SearchResult> getCategoryQuery(@Path("keyword") String keyword, @QueryMap Map<String, Object> params);

    /**
     * POST on this URL registers an item to the user's list, and PUT on the same URL changes its
     * status; both send their fields in the body map.
     */
    @POST("/api/v1.1/cosmetic/{username}/item/{id}")
    MyCall<DefaultResponseMessage> setMyCosmeticRegistration(@Path("username") String user_name, @Path("id") String id, @Body Map<String, Object> params);

    @PUT("/api/v1.1/cosmetic/{username}/item/{id}")
    MyCall<DefaultResponseMessage> setChangeMyCosmeticStatus(@Path("username") String user_name, @Path("id") String id, @Body Map<String, Object> params);

    /**
     * Requests registration of an item by sending its details in the body. The literal "regist"
     * segment takes the place that setMyCosmeticRegistration fills with an item id.
     */
    @POST("/api/v1.1/cosmetic/{username}/item/regist")
    MyCall<DefaultResponseMessage> setRequestCosmeticRegistration(@Path("username") String user_name, @Body Map<String, Object> params);

    /**
     * The v1.2 questionnaire result and submission both return SkinTypeR. The question list comes
     * back as QuestionNaire from the GET on the parent path.
     */
    @GET("/api/v1.2/skin/{username}/questionnaire/result")
    MyCall<SkinTypeR> getQuestionnaireResultV12(@Path("username") String username, @QueryMap Map<String,Object> params);

    @POST("/api/v1.2/skin/{username}/questionnaire")
    MyCall<SkinTypeR> setQuestionnaire(@Path("username") String username, @Body Map<String,Object> params);

    @GET("/api/v1.2/skin/{username}/questionnaire")
    MyCall<QuestionNaire> getQuestionnaire(@Path("username") String username, @QueryMap Map<String,Object> params);

    /**
     * App log entries are posted as a bare body map, with no user in the path.
     */
    @POST("/api/v1.1/manager/app/log")
    MyCall<DefaultResponseData> AppLog(@Body Map<String, Object> params);

    @GET("/api/v1.1/manager/ad")
    MyCall<Advertising> getAdvertising(@QueryMap Map<String,Object> params);

    /**
     * Three endpoints return DashBoard: the home view taking query parameters, the care result
     * read with GET, and the care result written with POST on the same URL.
     */
    @GET("/api/v1.2/skin/{username}/home/beta")
    MyCall<DashBoard> getSkinCareWaySkinHome(@Path("username") String username, @QueryMap Map<String,Object> params);

    @GET("/api/v1.2/skin/{username}/home/care")
    MyCall<DashBoard> getSkinCareResult(@Path("username") String username);

    @POST("/api/v1.2/skin/{username}/home/care")
    MyCall<DashBoard> setSkinCareResult(@Path("username") String username,@Body Map<String, Object> params);

    /**
     * Care types need neither a user nor parameters, so they can be fetched before any user is
     * known.
     */
    @GET("/api/v1.2/skin/home/care/types")
    MyCall<care_type_result> getSkinCareType();
}
