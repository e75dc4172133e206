/*
 * Declares the Retrofit endpoints as methods, each returning a Call that callers run with enqueue
 * or execute. Paths are relative, so each one resolves against the base URL of whichever Retrofit
 * instance creates the proxy; SettingsActivity, for example, creates it from ApiClient. Request
 * bodies typed as model classes are serialised by the client's Gson converter, while RequestBody
 * bodies are sent unchanged. Many reply types are nested classes of activities and fragments,
 * which Gson fills by their @SerializedName keys.
 */
package com.minoto.aven.retrofit;

import com.minoto.aven.DSensorsActivity;
import com.minoto.aven.DiscoveryModel;
import com.minoto.aven.DispalyUtterencesActivity;
import com.minoto.aven.MSchedule;
import com.minoto.aven.NotifiCations.NotificationsActivity;
import com.minoto.aven.SlavesModel;
import com.minoto.aven.Token;
import com.minoto.aven.UserRegActivity;
import com.minoto.aven.UtterencesMode;
import com.minoto.aven.admincode.CustomerRegActivity;
import com.minoto.aven.irblaster.IRBlaster;
import com.minoto.aven.irblaster.IRBlasterActivity;
import com.minoto.aven.irblaster.IREditActivity;
import com.minoto.aven.irblaster.IRTestingActivity;
import com.minoto.aven.irblaster.IRViewActivity;
import com.minoto.aven.login.LoginActivty;
import com.minoto.aven.mainpage.LoginModel;
import com.minoto.aven.mainpage.MainActivity;
import com.minoto.aven.otheractivities.NotificationMangActivity;
import com.minoto.aven.otheractivities.SensorsdayActivity;
import com.minoto.aven.otheractivities.SettingsActivity;
import com.minoto.aven.version3.MainDetailsFragment;
import com.minoto.aven.version3.Panels;
import com.minoto.aven.version3.PanelsFragment;
import com.minoto.aven.version3.SensorDtlsMain;
import com.minoto.aven.version3.SensorsFragment;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {
    @GET("location-details")
    Call<List<CustomerRegActivity.StateLocation>> doGetStatesLocations();

    /**
     * The Authorization value is passed in by the caller on each request; this interface adds only
     * the fixed Content-Type header.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("devices")
    Call<Responce> createDevices(@Header("Authorization") String auth, @Body RequestBody map);

    /**
     * The id is encoded into the path segment by Retrofit, so a value with "/" or spaces cannot
     * alter the route.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("devices/{id}")
    Call<Responce> deleteDevices(@Path("id") String id, @Header("Authorization") String auth, @Body RequestBody map);

    /**
     * The body object is converted to JSON by the Gson converter, unlike the RequestBody bodies
     * above, which pass through as built by the caller.
     */
    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @PUT("devices")
    Call<Responce> updateSinricDevice(@Header("Authorization") String auth, @Body DispalyUtterencesActivity.UpdateUttarModel body);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("testdevice")
    Call<Responce> testingSinric(@Header("Authorization") String auth, @Body DispalyUtterencesActivity.TestingS requestBody);

    @Headers({"Content-Type: application/json;charset=UTF-8"})
    @POST("login")
    Call<DispalyUtterencesActivity.MLoginSinric> getSLogin(@Body DispalyUtterencesActivity.SInput body);

    /**
     * A RequestBody is sent unchanged, so the caller sets both the bytes and the media type.
     */
    @POST("insert-disc-stored")
    Call<Responce> insertDiscStored(@Body RequestBody map);

    @GET("get-disc-stored")
    Call<List<DiscoveryModel>> doGetDiscData(@Query("userid") String userid);

    @GET("getting-IR-Blaster-records")
    Call<List<IRBlaster>> doGetIrBlastersData(@Query("userid") String userid, @Query("productnumber") String productnumber);

    @GET("blaster-drop-down-dtls")
    Call<List<IRBlasterActivity.InsertModell>> doGetIrModlsData();

    /**
     * The same path is also posted by addingRemote2 with a different body class; the JSON shape
     * depends on which method is called.
     */
    @POST("adding-remote")
    Call<Responce> addingRemote(@Body IRTestingActivity.AddIRModel prese);

    @GET("available-IR-Remotes")
    Call<List<IRBlaster>> doGetAvialableIRRemotes(@Query("userid") String userid, @Query("productnumber") String productnumber);

    @GET("getting-basedon-modelname-reg")
    Call<List<IRBlaster>> gettingbasedonmodelnamereg(@Query("modelname") String name);

    @POST("remote-relay-configuration")
    Call<List<IRTestingActivity.GetIRModel>> doGetremoteRelay(@Body IRTestingActivity.GetModelIR model);

    @GET("getting-available-remote-models")
    Call<List<IRBlasterActivity.InsertModell>> doGetAvialableRemotes();

    @POST("adding-remote")
    Call<Responce> addingRemote2(@Body IRBlasterActivity.AddIRModel prese);

    @POST("insert-IR-blaster-app")
    Call<Responce> insertIRblaster(@Body IRBlasterActivity.AddIRModel prese);

    @GET("getting-basedon-protocol")
    Call<List<IRBlaster>> gettingBasedOnProtocol(@Query("userid") String userid, @Query("productnumber") String productnumber, @Query("protocol") String protocol);

    /**
     * This deletion is requested with GET, with all three identifiers sent as query parameters.
     */
    @GET("delete-IR-Blaster-value")
    Call<Responce> deleteIRBlastervalue(@Query("userid") String userid, @Query("productnumber") String productnumber, @Query("remoteid") String remoteid);

    /**
     * Overloaded with the updateIRBlaster below; Java chooses by argument type, so
     * IRBlasterActivity.IRModel goes to update-IR-Blaster-values and IREditActivity.IRUpdate goes
     * to submit-unregistered-data.
     */
    @POST("update-IR-Blaster-values")
    Call<Responce> updateIRBlaster(@Body IRBlasterActivity.IRModel model);

    @POST("getting-IR-Blaster-Control-views")
    Call<List<IRViewActivity.IRViews>> getIRViews(@Body IRViewActivity.IRViewsIP model);

    @GET("register-getting-api")
    Call<List<IRBlaster>> doGetIrBlasterData(@Query("userid") String userid, @Query("productnumber") String productnumber);

    @POST("submit-unregistered-data")
    Call<Responce> updateIRBlaster(@Body IREditActivity.IRUpdate values);

    /**
     * Three path placeholders are filled by name; the Java parameter last fills {data}. Example:
     * id "a", productno "p", last "d", limit "5" gives "a/feeds/p/d?limit=5".
     */
    @GET("{id}/feeds/{productno}/{data}")
    Call<List<MainActivity.MQTT>> doGetMqttData(@Path("id") String id, @Path("productno") String productno, @Path("data") String last, @Query("limit") String limit);

    @GET("showdata")
    Call<List<MainActivity.MQTT>> doGetMqttData34(@Query("pno") String productno);

    @GET("update-myhome-utterences")
    Call<Responce> updateinsertutterences(@Query("feedid") String feedid, @Query("laststatusvalue") String laststatusvalue, @Query("userid") String userid);

    @GET("insert-statuss")
    Call<Responce> lastStatus(@Query("feedid") String feedid, @Query("laststatusvalue") String laststatusvalue);

    /**
     * The query key is lockStatus, even though the Java parameter is named laststatusvalue.
     */
    @GET("lock-status")
    Call<Responce> lockStatus(@Query("feedid") String feedid, @Query("lockStatus") String laststatusvalue);

    @GET("panel-details-app")
    Call<Panels> doGetPanelsList(@Query("userid") String userid);

    @GET("getsensordtls")
    Call<SensorDtlsMain> doGetSensorsList(@Query("userid") String userid);

    @GET("panel-slave-records-details")
    Call<SlavesModel> doGetSlavesData(@Query("userid") String userid);

    @GET("slave-details-app")
    Call<PanelsFragment.Slaves> doGetSlavesList(@Query("userid") String userid);

    @GET("loadtype-dropdowndtls")
    Call<List<MainDetailsFragment.LoadTypes>> doGeLoadTypes();

    @GET("get-values-basedon-modelno")
    Call<List<PanelsFragment.ModelNumbers>> doGetListModelNumber(@Query("modelno") String modelno);

    @GET("slaveloadtype-dropdowndtls")
    Call<List<PanelsFragment.LoadTypes>> doGePLoadTypes();

    /**
     * MainDetailsFragment.Responce is a separate class from this package's Responce and is parsed
     * by its own field mapping.
     */
    @POST("sendslavedtls-app")
    Call<MainDetailsFragment.Responce> saveSlave(@Body PanelsFragment.SendSlave request);

    @POST("sendproductdtls-app")
    Call<MainDetailsFragment.Responce> savePanel(@Body MainDetailsFragment.SendPanel request);

    @POST("update-paneldtlsbasedonid")
    Call<MainDetailsFragment.Responce> doUpadtePanels(@Body RequestBody map);

    @POST("updatesensordtls-app")
    Call<MainDetailsFragment.Responce> doUpadteSensors(@Body RequestBody map);

    @GET("get-sinricdtls")
    Call<PanelsFragment.Getsinricdtls> doGetsinricdtls(@Query("userid") String userid);

    @POST("update-paneldtls-app-new")
    Call<MainDetailsFragment.Responce> saveSlavesData(@Body PanelsFragment.PaneldtlsP request);

    @POST("update-paneldtls-app")
    Call<MainDetailsFragment.Responce> savePanelsData(@Body MainDetailsFragment.PaneldtlsP request);

    @GET("delete-sensor")
    Call<MainDetailsFragment.Responce> deleteSensor(@Query("userid") String userid, @Query("productno") String productno);

    @GET("get-utterences")
    Call<List<UtterencesMode>> doGetUttersList(@Query("userid") String userid);

    @GET("delete-panelandslave")
    Call<MainDetailsFragment.Responce> deletePanelSlave(@Query("userid") String userid, @Query("productid") String productid);

    @GET("update-usermail")
    Call<Responce> updateuseremail(@Query("userid") String userid, @Query("usermail") String usermail);

    /**
     * doLogin2 declares the same endpoint, body and reply types as this method.
     */
    @POST("auth/login")
    Call<LoginModel> doLogin(@Body LoginActivty.LoginMModel prese);

    @POST("auth/login")
    Call<LoginModel> doLogin2(@Body LoginActivty.LoginMModel prese);

    @POST("sendsensordtls-app")
    Call<MainDetailsFragment.Responce> saveSensor(@Body SensorsFragment.SendSensor request);

    @GET("sensor-dropdowndtls")
    Call<List<SensorsFragment.LoadTypes>> doGeSLoadTypes();

    @GET("get-shedule-time")
    Call<MSchedule> doGetSchedluesData(@Query("userid") String userid);

    @POST("insert-group-by-multiple")
    Call<Responce> createSchedule(@Body RequestBody map);

    @POST("delete-group-by")
    Call<Responce> deleteSchedule(@Body RequestBody map);

    /**
     * doGetSensorsData also calls this path, adding a date query and parsing the reply as
     * SensorsdayActivity.SensorData instead.
     */
    @GET("get-doorsensor-records")
    Call<List<DSensorsActivity.MSensors>> doGetSensorList(@Query("userid") String userid);

    @GET("get-doorsensor-records")
    Call<List<SensorsdayActivity.SensorData>> doGetSensorsData(@Query("userid") String userid, @Query("date") String date);

    @GET("get-customercategory")
    Call<List<CustomerRegActivity.CustomerCategory>> doGeCustomerCategory();

    @POST("customerdatasubmit-app")
    Call<MainDetailsFragment.Responce> saveCustomerData(@Body CustomerRegActivity.Customer request);

    @POST("insert-userDetails-app")
    Call<MainDetailsFragment.Responce> saveUserData(@Body UserRegActivity.User request);

    @POST("update-user-particle")
    Call<MainDetailsFragment.Responce> saveParticle(@Body MainDetailsFragment.Particle request);

    /**
     * token carries the "true" or "false" string from SettingsActivity.senAweData, which then
     * checks the reply's "message" field.
     */
    @GET("awe-api-app")
    Call<Responce> sendingAwe(@Query("productno") String productno, @Query("token") String awetoken);

    /**
     * Reply key "aweToken" is mapped into SettingsActivity.AweStatusModel.
     */
    @GET("awe-api-status")
    Call<SettingsActivity.AweStatusModel> getAweStatus(@Query("productno") String productno);

    @GET("call-external-api")
    Call<PanelsFragment.CallExternalApi> callExternalApi(@Query("sinricemail") String sinricemail, @Query("sinricpassword") String sinricpass);

    /**
     * Takes no parameters; the request is just the path on the base URL.
     */
    @GET("web-socket")
    Call<Responce> callWebSocket();

    @POST("get-custom-notification")
    Call<Responce> getNotificationData(@Body NotificationsActivity.NotificationModel2 request);

    @POST("set-custom-notification")
    Call<Responce> sendNotificationData(@Body NotificationMangActivity.NotificationModel request);

    @POST("insert-token")
    Call<Responce> saveToken(@Body Token request);

    /**
     * The token id is the only identifier sent, as a query parameter.
     */
    @GET("delete-token")
    Call<Responce> doDeleteToken(@Query("sensor_tokenid") String sensor_tokenid);

    @POST("home-all")
    Call<MainDetailsFragment.Responce> synchomeall(@Body RequestBody map);

    @POST("update-label")
    Call<Responce> updatelabel(@Body MainActivity.UpdateLabel model);

    /**
     * The body is a caller-built RequestBody, sent unchanged.
     */
    @POST("send-feedstatusobj")
    Call<Responce> updateFeedStatus(@Body RequestBody map);

    @POST("update-deviceid-dtls")
    Call<MainDetailsFragment.Responce> updateDeviceidDtls(@Body RequestBody map);


}
