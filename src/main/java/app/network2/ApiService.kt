/*
 * Declares the suspend HTTP endpoints of the dashboard API, and Retrofit turns them into calls on
 * the client from ApiClient.createApiService. Each one returns the raw Response, so an error
 * status does not throw, and callers must check the status code and body themselves. Document
 * photos are sent as multipart bodies and user details as JSON bodies. Most lookups take the user
 * key as a query parameter.
 */
package app.network2

import my.com.m1.ekyc.data.network.request.EkycExtractionRequestData
import my.com.m1.ekyc.data.network.response.CheckResponse
import my.com.m1.ekyc.data.network.response.EkycDocumentResultData
import my.com.m1.ekyc.data.network.response.EkycExtractionResultData
import my.com.m1.ekyc.data.network.response.EkycStatusResultData
import my.com.m1.ekyc.data.network.response.OnfindoGetSdkTokenResultData
import my.com.m1.ekyc.data.network.response.UploadToIxsafenResponce
import my.com.m1.ekyc.ui.status.UserVerifyModel
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ApiService {
    /**
     * The two named parts go out as text fields. documentFile has no name in its annotation, so
     * the part must already carry its own part name and file name.
     */
    @Multipart
    @POST("ekyc-dashboard/api/v1/user-document")
    suspend fun uploadDocument(
        @Part("documentType") documentType: RequestBody,
        @Part("userKey") userKey: RequestBody,
        @Part documentFile: MultipartBody.Part
    ): Response<EkycDocumentResultData>

    @Multipart
    @POST("ekyc-dashboard/api/v1/user-document-back-side")
    suspend fun uploadBackSidePhoto(
        @Part("userKey") userKey: RequestBody,
        @Part documentFile: MultipartBody.Part
    ): Response<EkycDocumentResultData>

    @POST("ekyc-dashboard/api/v1/user-info-extracted-data")
    suspend fun submitExtractionData(@Body sendModel: EkycExtractionRequestData): Response<EkycExtractionResultData>

    @POST("ekyc-dashboard/api/v1/user-info")
    suspend fun submitUserInfo(@Body sendModel: EkycExtractionResultData): Response<EkycExtractionResultData>

    @GET("ekyc-dashboard/api/v1/applicant-token")
    suspend fun getApplicantToken(): Response<OnfindoGetSdkTokenResultData>

    @GET("ekyc-dashboard/api/v1/create-live-video-check-by-user-key")
    suspend fun createLiveVideoCheck(@Query("userKey") userKey: String): Response<CheckResponse>

    @GET("ekyc-dashboard/api/v1/documentResult")
    suspend fun getDocumentResult(@Query("userKey") userKey: String): Response<EkycStatusResultData>

    @GET("ekyc-dashboard/api/v1/ekycResult")
    suspend fun getEkycResult(@Query("userKey") userKey: String): Response<EkycStatusResultData>

    /**
     * This endpoint takes the applicant id, not the user key, and sends it under a hyphenated
     * query name.
     */
    @GET("ekyc-dashboard/api/v1/upload-ixsafen-live-photo-to-dms")
    suspend fun uploadLivePhotoToDms(@Query("applicant-id") applicantId: String): Response<UploadToIxsafenResponce>

    /**
     * Response<Void> means only the status and headers are used; no body is read into an object.
     */
    @GET("ekyc-dashboard/api/v1/getToken")
    suspend fun getToken(): Response<Void>

    @POST("ekyc-dashboard/api/v1/dashboardVerifyUser")
    suspend fun verifyUser(@Body req: UserVerifyModel): Response<EkycStatusResultData>
}
