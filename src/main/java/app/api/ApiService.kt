package app.api

import api.ChapterRequest
import app.core4.NewsEntity
import app.news.NewsPoolResponse
import kotlinx.coroutines.flow.Flow
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The app's backend. Every call posts JSON and gets an [ApiResponse]; methods that return a Flow
 * run when collected, the others return a Call to execute. Bodies built from the common
 * parameters ([ApiClient.params]) are typed Any.
 */
interface ApiService {
    // account
    @POST("api/user/login")
    fun login(@Body request: LoginRequest): Flow<ApiResponse<LoginResult>>

    @POST("api/user/login_type")
    fun fetchLoginType(@Body request: LoginTypeRequest): Call<ApiResponse<LoginResult>>

    /** Signs the account out (the sync screen's quit); the common parameters name it. */
    @POST("api/user/logout")
    fun request(@Body params: Any): Flow<ApiResponse<Any>>

    @POST("api/user/fcm_token")
    fun uploadFcmToken(@Body request: FcmTokenRequest): Flow<ApiResponse<Any>>

    @POST("api/config/domain")
    fun fetchDomainConfig(@Body params: Any): Call<ApiResponse<DownloadUrls>>

    @POST("api/video/domains")
    fun postStartTime(@Body body: RequestBody): Flow<ApiResponse<DomainPayload>>

    // weather
    @POST("api/weather/now")
    fun getWeather(@Body request: Any): Flow<ApiResponse<WeatherInfo>>

    @POST("api/weather/forecast")
    fun fetchWeather(@Body request: ForecastItem): Call<ApiResponse<WeatherInfo2>>

    /** The weather screen's forecast (now, by minute, hour and day), as a Flow. */
    @POST("api/weather/forecast")
    fun getWeatherForecast(@Body request: ForecastItem): Flow<ApiResponse<WeatherInfo2>>

    @POST("api/weather/alert")
    fun getWeatherAlert(@Body request: Any): Flow<ApiResponse<ForecastResult>>

    @POST("api/weather/alert")
    fun fetchWarnings(@Body request: ForecastItem): Call<ApiResponse<ForecastResult>>

    @POST("api/weather/background")
    fun getWeatherBackground(@Body params: Any): Flow<ApiResponse<CityInfo>>

    @POST("api/weather/background")
    fun fetchBackground(@Body params: Any): Call<ApiResponse<CityInfo>>

    // news and content pages
    @POST("api/news/list")
    fun fetchNews(@Body request: CategoryPageRequest): Flow<ApiResponse<NewsPageData>>

    @POST("api/news/list")
    fun getCategoryPage(@Body request: CategoryPageRequest): Flow<ApiResponse<NewsPageData>>

    @POST("api/news/detail")
    fun fetchNewsList(@Body request: NewsListRequest): Flow<ApiResponse<NewsEntity>>

    @POST("api/news/pool")
    fun fetchNewsPool(@Body params: Any): Call<ApiResponse<NewsPoolResponse>>

    @POST("api/websites")
    fun fetchWebSites(@Body params: Any): Call<ApiResponse<WebSiteListData>>

    @POST("api/navigation/submit")
    fun submitUrl(@Body request: UrlRequest): Flow<ApiResponse<Any>>

    // stories
    @POST("api/fiction/recommend")
    fun getFictionInfo(@Body params: Any): Call<ApiResponse<FictionInfoResponse>>

    @POST("api/fiction/info")
    fun fetchFictionInfo(@Body request: FictionIdRequest): Call<ApiResponse<FictionInfoResponse>>

    @POST("api/fiction/chapters")
    fun chapterList(@Body request: ChapterRequest): Call<ApiResponse<ChapterContentsResponse>>

    @POST("api/fiction/reading")
    fun reportReading(@Body request: ReadingReportRequest): Call<ApiResponse<Any>>

    /** One page of a story category: the common parameters with category_id and page_no. */
    @POST("api/fiction/category")
    fun fetchCategoryStories(@Body params: Any): Call<ApiResponse<StoryListResponse>>

    /** The stories whose name or author matches: the common parameters with keyword. */
    @POST("api/fiction/search")
    fun searchStories(@Body params: Any): Call<ApiResponse<StoryListResponse>>

    // feedback, uploads and reports
    @POST("api/upload/token")
    fun requestUpload(@Body request: UploadRequest): Flow<ApiResponse<UploadTokenResponse?>>

    @PUT
    fun uploadFile(@Url url: String, @Header("Authorization") authorization: String, @Body file: RequestBody): Call<ResponseBody>

    @POST("api/upload/save")
    fun saveFiles(@Body request: ContentRequest): Flow<ApiResponse<Any>>

    @POST("api/feedback")
    fun submitFeedback(@Body request: FeedbackRequest): Flow<ApiResponse<Any>>

    @POST("api/report")
    fun sendReport(@Body request: ReportRequest): Flow<ApiResponse<Any>>

    /** A batch of the analytics reporter's events (AnalyticsReporter.upload); the HTTP status is the answer. */
    @POST("api/report/events")
    fun uploadEvents(@Body events: com.google.gson.JsonArray): Call<ResponseBody>

    @POST("api/attribution")
    fun reportAttribution(@Body data: AttributionData): Flow<ApiResponse<FeedItem>>

    // sync, per signed-in account
    @POST("api/sync/navigation/get")
    fun getNavigation(@Body request: PageProgressRequest): Call<ApiResponse<BookmarksResponse>>

    @POST("api/sync/navigation/upload")
    fun uploadNavigation(@Body page: CategoryListPage): Call<ApiResponse<Any>>

    @POST("api/sync/search_history/get")
    fun getHistory(@Body request: PageProgressRequest): Call<ApiResponse<HistoryResponse>>

    @POST("api/sync/search_history/upload")
    fun uploadSearchHistory(@Body page: TagListPage): Call<ApiResponse<Any>>

    @POST("api/sync/bookmarks/get")
    fun getBookmarkPages(@Body request: PageProgressRequest): Call<ApiResponse<ResultPageResponse>>

    @POST("api/sync/bookmarks/upload")
    fun uploadBookmarks(@Body page: FileListPage): Call<ApiResponse<Any>>

    @POST("api/sync/history/get")
    fun getHistoryPages(@Body request: PageProgressRequest): Call<ApiResponse<SetsResponse>>

    @POST("api/sync/history/upload")
    fun uploadHistory(@Body page: RecycleListPage): Call<ApiResponse<Any>>

    // VIP
    @POST("api/vip/goods")
    fun fetchGoodsList(@Body params: Any): Flow<ApiResponse<NewsListResponse>>

    @POST("api/vip/purchase")
    fun restorePlan(@Body purchase: ActivityHolder): Flow<ApiResponse<VipPayload>>

    @POST("api/vip/status")
    fun fetchVipStatus(@Query("uid") userId: Long): Flow<ApiResponse<VipPayload>>
}
