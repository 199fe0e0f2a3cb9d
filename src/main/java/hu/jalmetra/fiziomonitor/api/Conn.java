/*
 * Wraps REST calls in static methods, each building an Ion HTTP request and passing back the raw
 * response body as a string through a ResponseListener. Most requests target WS_URL + VERSION + an
 * ACTION_* path; the rest use a full path supplied by the caller. A caller can ask for a
 * non-cancelable SpinnerDialog. initProgressDialog stores it in the static pd field, and
 * getFutureCallback takes it out again at the end of the same call, so the callback that finishes
 * that request is the one that dismisses it. Authenticated calls send the token as the basic-auth
 * user name with an empty password. getDiaryBody turns diary entries into JSON array text, which
 * is sent as one form field.
 */
package hu.jalmetra.fiziomonitor.api;

import android.content.Context;

import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Ion;
import com.koushikdutta.ion.builder.Builders;

import hu.jalmetra.fiziomonitor.R;
import hu.jalmetra.fiziomonitor.dialog.SpinnerDialog;
import hu.jalmetra.fiziomonitor.model.ANSMeasure;
import hu.jalmetra.fiziomonitor.model.DiaryMeasure;
import hu.jalmetra.fiziomonitor.model.HealthCareDatas;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web service connection class.
 */
public class Conn {
    /**
     * Goes between WS_URL and each ACTION_* value, as in WS_URL + "v1/" + "felhasznalo/login". The
     * pieces are joined with no separator, so the trailing slash is required.
     */
    public static final String VERSION = "v1/";

    /**
     * Base address for the requests built in this class, ending in a slash for the same reason.
     * Methods that take a path argument skip it and use the full URL the caller passes.
     */
    public static final String WS_URL = "https://api.healthapp.example/";
    /**
     * WebSocket endpoint, separate from the REST base above; nothing in this class connects to it.
     */
    public static final String WEB_SOCKET_URL = "wss://cloud.healthapp.example:8372/monitor";
    /**
     * Passed to Ion's setTimeout, which counts milliseconds, so each request gets 20 seconds.
     */
    private static final int TIMEOUT = 20000;



    /**
     * Status values for callers. The callback in this class never inspects a status code; it only
     * reports the body string or an exception.
     */
    public static final int CODE_OK = 200;
    public static final int CODE_WRONG_PARAMS = 422;
    public static final int CODE_UNAUTHORIZED = 401;

    /**
     * Names of form fields, query parameters and JSON keys. The values are sent verbatim, so
     * editing one changes what goes over the wire.
     */
    public static final String KEY_CODE = "code";
    public static final String KEY_ERROR = "error";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_DEVICE_ID = "device_id";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PLATFORM = "platform";
    public static final String KEY_NAME = "name";
    public static final String KEY_DATE_OF_BIRTH = "szulev";
    public static final String KEY_SEX = "nem";
    public static final String KEY_ID = "id";
    public static final String KEY_HAS_ILLNESS = "van_szervi_betegseg";
    public static final String KEY_DIARY = "tevekenysegnaplo";
    public static final String KEY_STATE_MEASURE_ID = "allapotmeres_id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_LIMIT = "limit";
    public static final String KEY_MONTH = "month";
    public static final String KEY_YEAR = "year";
    public static final String KEY_ACTIVE = "aktiv";
    public static final String KEY_TYPE = "tipus";
    public static final String KEY_ANSWER = "valasz";
    public static final String KEY_ADVICE_ID = "terapias_tanacs_id";
    public static final String KEY_STATUS = "statusz";
    public static final String KEY_REST_STATE = "rest_allapot";
    public static final String KEY_MEASURE_DEVICE_ID = "meroeszkoz_id";
    public static final String KEY_START_MEASURE = "meres_inditas";
    public static final String KEY_STOP_MEASURE = "meres_leallitasa";
    public static final String KEY_START_DIARY = "naplo_inditas";
    public static final String KEY_CORRECT_ANSWERS = "helyes_valaszok";

    /**
     * Endpoint paths relative to WS_URL + VERSION. Some are extended further, as in ACTION_STATE +
     * "/" + measureId or ACTION_MONITOR_STOP + "/" + monitorId.
     */
    public static final String ACTION_LOGIN = "felhasznalo/login";
    public static final String ACTION_USER_DETAILS = "felhasznalo/details";
    public static final String ACTION_STATE = "allapotmeres";
    public static final String ACTION_PUSH_REG = "push/push-reg";
    public static final String ACTION_PUSH_UNREG = "push/push-unreg";
    public static final String ACTION_NEWS = "hirek";
    public static final String ACTION_STATE_BUTTON = "allapotmeres/allapotfelmeres-button";
    public static final String ACTION_START_DIARY = "allapotmeres/create-tevekenyseg";
    public static final String ACTION_SAVE_DIARY = "allapotmeres/save-tevekenyseg";
    public static final String ACTION_ABORT_MEASURE = "allapotmeres/megszakitas-button";
    public static final String ACTION_THERAPIC_ADVICE = "terapias-tanacs";
    public static final String ACTION_RESPONSE_ADVICE = "terapias-tanacs/aktivitas";
    public static final String ACTION_MEASURE_DEVICE = "meroeszkoz";
    public static final String ACTION_MONITOR_START = "monitor";
    public static final String ACTION_MONITOR_STOP = "monitor/lezar";

    /**
     * Holds a dialog from initProgressDialog until the next getFutureCallback call takes it and
     * sets this to null. Because it is static and shared by every call, showing and capturing must
     * happen back to back on the same thread.
     */
    private static SpinnerDialog pd;

    /**
     * onReady gets the body text when Ion reports no exception and a non-null result; onError gets
     * everything else. The argument to onError can be null when Ion returned neither an exception
     * nor a result.
     */
    public interface ResponseListener<T> {
        public void onReady(T response);
        public void onError(Exception e);
    }

    //**********CALLERS****************

    public static void login(final Context context,final String email, final String password, final ResponseListener<String> responseListener, boolean showProgressBar){
        // Sends email and password as form body parameters, with no basic authentication. Showing
        // the dialog has to come before the Ion chain, because getFutureCallback, evaluated at the
        // end of the chain, picks the dialog up from pd.
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL+VERSION+ACTION_LOGIN)
                .setTimeout(TIMEOUT)
                .setBodyParameter(KEY_EMAIL, email)
                .setBodyParameter(KEY_PASSWORD, password)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends token as the basic-auth user name with an empty password. Every method after login
     * uses this same scheme.
     */
    public static void getUserDetails(Context context, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL+VERSION+ACTION_USER_DETAILS)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Explicit GET with year and month in the query string; month 7 gives a URL ending in
     * "allapotmeres?year=<year>&month=7".
     */
    public static void getMeasures(Context context, String token, int year, int month, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("GET", WS_URL+VERSION+ACTION_STATE + "?"+KEY_YEAR+"="+ year+"&"+KEY_MONTH+"="+month)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Reads one measure by id and adds a fixed "aktiv=50" query parameter; measureId 42 gives
     * ".../allapotmeres/42?aktiv=50".
     */
    public static void getMeasureResult(Context context, String token, int measureId, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("GET", WS_URL+VERSION+ACTION_STATE + "/"+measureId+"?"+KEY_ACTIVE+"=50")
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends deviceId and pushToken as form fields next to the basic-auth token, with the platform
     * hard-coded to "android".
     */
    public static void pushRegistration(Context context, String token, String deviceId, String pushToken, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL+VERSION+ACTION_PUSH_REG)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_DEVICE_ID, deviceId)
                .setBodyParameter(KEY_TOKEN, pushToken)
                .setBodyParameter(KEY_PLATFORM, "android")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Counterpart of pushRegistration that sends only the device id and platform, with no push
     * token.
     */
    public static void pushUnregistration(Context context, String token, String deviceId, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL+VERSION+ACTION_PUSH_UNREG)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_DEVICE_ID, deviceId)
                .setBodyParameter(KEY_PLATFORM, "android")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Authenticated request with no parameters; the body string goes to the listener unparsed.
     */
    public static void getNews(Context context, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_NEWS)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Authenticated call with no parameters, so only the token distinguishes one caller from
     * another.
     */
    public static void stateButton(Context context, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_STATE_BUTTON)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Builds the same URL as getMeasures, but takes month before year. Swapping them at a call
     * site queries the wrong period and raises no error.
     */
    public static void state(Context context, String token, int month, int year, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("GET", WS_URL + VERSION + ACTION_STATE + "?" + KEY_YEAR + "=" + year + "&" + KEY_MONTH + "=" + month)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends year and month as form body fields to the bare ACTION_STATE path, not in the query
     * string as getMeasures does. ""+year turns each int into decimal text, because form
     * parameters are strings.
     */
    public static void newMeasure(Context context, String token, int year, int month, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_STATE)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_YEAR, ""+year)
                .setBodyParameter(KEY_MONTH, ""+month)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * PUT to a caller-supplied full URL with a JSON body built by HealthCareDatas.create, unlike
     * the form-encoded calls around it.
     */
    public static void saveHealthCareDatas(Context context, String path, String token, HealthCareDatas data,final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setJsonObjectBody(HealthCareDatas.create(data))
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * PUT to path with the device id and KEY_START_MEASURE set to "0". confirmStartMeasure sends
     * the same request with "1" and adds the illness flag.
     */
    public static void startMeasure(Context context, String path, String token, int deviceId, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_MEASURE_DEVICE_ID, "" + deviceId)
                .setBodyParameter(KEY_START_MEASURE, "0")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Same request as startMeasure but with KEY_START_MEASURE "1" and hasIllness as decimal text,
     * so 0 is sent as "0".
     */
    public static void confirmStartMeasure(Context context, String path, String token, int deviceId, int hasIllness, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_MEASURE_DEVICE_ID, "" + deviceId)
                .setBodyParameter(KEY_START_MEASURE, "1")
                .setBodyParameter(KEY_HAS_ILLNESS, ""+hasIllness)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }


    /**
     * Takes no path or id, so the request names no measure; only the token identifies the caller.
     */
    public static void abortMeasure(Context context, String token, ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_ABORT_MEASURE)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * PUT with KEY_REST_STATE "10". ansTest, orthostaticTest and stroopTest send the identical
     * body and differ only in the path the caller passes.
     */
    public static void deepBreathTest(Context context, String path, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "10")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends KEY_REST_STATE "20" plus id and status as decimal text, the same shape as
     * stopOrthostaticTest.
     */
    public static void stopDeepBreathTest(Context context, String path, String token, int id, int status, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "20")
                .setBodyParameter(KEY_ID, ""+id)
                .setBodyParameter(KEY_STATUS, "" + status)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Identical request to deepBreathTest; only the caller's path selects what it applies to.
     */
    public static void ansTest(Context context, String path, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "10")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends the whole ANSMeasure as a JSON body built by ANSMeasure.create, where the other stop
     * calls send form fields.
     */
    public static void stopAndSaveAnsTest(Context context, String path, String token, ANSMeasure data, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setJsonObjectBody(ANSMeasure.create(data))
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Same rest-state "10" request as deepBreathTest and ansTest.
     */
    public static void orthostaticTest(Context context, String path, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "10")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Same shape as stopDeepBreathTest: rest state "20" with id and status.
     */
    public static void stopOrthostaticTest(Context context, String path, String token,int id, int status, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "20")
                .setBodyParameter(KEY_ID, ""+id)
                .setBodyParameter(KEY_STATUS, ""+status)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Same rest-state "10" request as the other test-start calls.
     */
    public static void stroopTest(Context context, String path, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "10")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }


    /**
     * Sends rest state "20" and the id, with the count of correct answers in place of a status; 7
     * correct answers are sent as "7".
     */
    public static void stopStroopTest(Context context, String path, String token,int id, int corrAnswers, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_REST_STATE, "20")
                .setBodyParameter(KEY_ID, ""+id)
                .setBodyParameter(KEY_CORRECT_ANSWERS, ""+corrAnswers)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * PUT with KEY_STOP_MEASURE "1" to the caller's path. No id is sent, so the path is the only
     * thing naming the measure.
     */
    public static void stopMeasure(Context context, String path, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("PUT", path)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_STOP_MEASURE, "1")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * For any type other than 111, a type filter is appended, so type 2 gives
     * "terapias-tanacs?tipus=2".
     */
    public static void getAdvicePanels(Context context, String token, int type, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        // type 111 requests all advices without a type filter
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_THERAPIC_ADVICE + (type == 111 ? "" : "?"+KEY_TYPE +"=" + type))
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Explicit POST; measureStateId, adviceId and answer each become decimal-text form fields.
     */
    public static void responseAdvice(Context context, String token, int measureStateId, int adviceId, int answer, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("POST", WS_URL + VERSION + ACTION_RESPONSE_ADVICE)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_STATE_MEASURE_ID, ""+measureStateId)
                .setBodyParameter(KEY_ADVICE_ID, ""+adviceId)
                .setBodyParameter(KEY_ANSWER, ""+answer)
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Authenticated request with no parameters beyond the token.
     */
    public static void getDevices(Context context, String token, ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL+VERSION+ACTION_MEASURE_DEVICE)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Passes the measure id in the query string; measureId 15 gives
     * "allapotmeres/create-tevekenyseg?id=15".
     */
    public static void startDiary(Context context, String token,int measureId, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_START_DIARY + "?"+KEY_ID+"="+measureId)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Sends the id and the whole diary as one form field holding the JSON array text from
     * getDiaryBody. That text is built while the chain is assembled, before the request is sent.
     */
    public static void saveDiary(Context context, String token, int measureId, List<DiaryMeasure> diaryMeasures, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load(WS_URL + VERSION + ACTION_SAVE_DIARY)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .setBodyParameter(KEY_ID, ""+ measureId)
                .setBodyParameter(KEY_DIARY, getDiaryBody(diaryMeasures))
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Explicit POST with no parameters; only the token is sent.
     */
    public static void launchMonitor(Context context, String token, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("POST", WS_URL + VERSION + ACTION_MONITOR_START)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    /**
     * Puts monitorId into the path, so 9 gives "monitor/lezar/9".
     */
    public static void stopMonitor(Context context, String token, int monitorId, final ResponseListener<String> responseListener, boolean showProgressBar){
        if (showProgressBar)
            initProgressDialog(context, context.getString(R.string.loading));
        Ion.with(context)
                .load("POST", WS_URL + VERSION + ACTION_MONITOR_STOP + "/" + monitorId)
                .setTimeout(TIMEOUT)
                .basicAuthentication(token, "")
                .asString()
                .setCallback(getFutureCallback(context, responseListener));
    }

    //************PRIVATES****************
    private static String getDiaryBody(List<DiaryMeasure> diaryMeasures){
        // Builds one JSON object per DiaryMeasure, in list order, and returns the array as text;
        // an empty list gives "[]". A key is added only when its flag equals 1. Apart from the bed
        // times and the complaint field, the stored value is the flag itself, so most keys carry
        // 1.
        JSONArray array = new JSONArray();
        // The indexed loop calls size() and get(i), so a null list throws NullPointerException
        // here.
        for (int i = 0; i < diaryMeasures.size(); i++){
            DiaryMeasure diaryMeasure = diaryMeasures.get(i);
            // A fresh object per entry, so keys from one entry never carry into the next.
            JSONObject params = new JSONObject();
            // The try covers every put and array.put. A JSONException on any key drops that whole
            // entry from the array, and the loop moves on to the next one.
            try {
                // For getting into and out of bed, the time value is stored under the key, not the
                // flag.
                if (diaryMeasure.getGoingToBed() == 1)
                    params.put("lefekves",diaryMeasure.getGoingToBedTime());
                if (diaryMeasure.getGettingOffTheBed() == 1)
                    params.put("felkeles", diaryMeasure.getGettingOffTheBedTime());
                // From here, each flag is written under its key only when it is 1; 0 or any other
                // number leaves the key out.
                if (diaryMeasure.getRest() == 1)
                    params.put("pihenes", diaryMeasure.getRest());
                if (diaryMeasure.getWorking() == 1)
                    params.put("munkaSzellemiIrodaUlo", diaryMeasure.getWorking());
                if (diaryMeasure.getLabouring() == 1)
                    params.put("munkaFizikai", diaryMeasure.getLabouring());
                // Sport sub-kinds are read only when the sport flag is 1. Sport 1 with running 1
                // adds "sport":1 and "sportFutas":1, while running 1 with sport 0 adds nothing.
                if (diaryMeasure.getSport() == 1){
                    params.put("sport", diaryMeasure.getSport());
                    if (diaryMeasure.getSportWalking() == 1)
                        params.put("sportGyaloglas",diaryMeasure.getSportWalking());
                    if (diaryMeasure.getSportRunning() == 1)
                        params.put("sportFutas", diaryMeasure.getSportRunning());
                    if (diaryMeasure.getSportAerobic() == 1)
                        params.put("sportAerobik", diaryMeasure.getSportAerobic());
                    if (diaryMeasure.getSportBiking() == 1)
                        params.put("sportKerekpar", diaryMeasure.getSportBiking());
                    if (diaryMeasure.getSportWeight() == 1)
                        params.put("sportErosito", diaryMeasure.getSportWeight());
                    if (diaryMeasure.getSportOther() == 1)
                        params.put("sportEgyeb", diaryMeasure.getSportOther());
                }
                if (diaryMeasure.getPublicTransport() == 1)
                    params.put("kozlekGyalogTomeg", diaryMeasure.getPublicTransport());
                if (diaryMeasure.getDrivingCar() == 1)
                    params.put("kozlekAuto", diaryMeasure.getDrivingCar());
                if (diaryMeasure.getEating() == 1)
                    params.put("etkezes", diaryMeasure.getEating());
                if (diaryMeasure.getAlcohol() == 1)
                    params.put("alkohol", diaryMeasure.getAlcohol());
                if (diaryMeasure.getEnergyDrink() == 1)
                    params.put("elenkitoszer", diaryMeasure.getEnergyDrink());
                if (diaryMeasure.getTranquilizer() == 1)
                    params.put("nyugtatoszer", diaryMeasure.getTranquilizer());
                if (diaryMeasure.getOtherActivity() == 1)
                    params.put("egyebTevekenyseg", diaryMeasure.getOtherActivity());
                if (diaryMeasure.getCommonStress() == 1)
                    params.put("pszichesAllapotFeszultseg", diaryMeasure.getCommonStress());
                if (diaryMeasure.getWorry() == 1)
                    params.put("pszichesAllapotAggodas", diaryMeasure.getWorry());
                // The level picks one of three keys: 1, 2 or 3 adds the matching key with that
                // number, so level 2 adds "pszichesAllapotFelelemSzintAtlagos":2. Any other level
                // adds no level key.
                if (diaryMeasure.getAfraid() == 1){
                    params.put("pszichesAllapotFelelem", diaryMeasure.getAfraid());
                    if (diaryMeasure.getAfraidLevel() == 1)
                        params.put("pszichesAllapotFelelemSzintEnyhe", diaryMeasure.getAfraidLevel());
                    else if (diaryMeasure.getAfraidLevel() == 2)
                        params.put("pszichesAllapotFelelemSzintAtlagos", diaryMeasure.getAfraidLevel());
                    else if (diaryMeasure.getAfraidLevel() == 3)
                        params.put("pszichesAllapotFelelemSzintEros", diaryMeasure.getAfraidLevel());
                }
                // Same scheme as the block above: the anger key plus at most one level key, chosen
                // by 1, 2 or 3.
                if (diaryMeasure.getAnger() == 1){
                    params.put("pszichesAllapotHarag", diaryMeasure.getAnger());
                    if (diaryMeasure.getAngerLevel() == 1)
                        params.put("pszichesAllapotHaragSzintEnyhe", diaryMeasure.getAngerLevel());
                    else if (diaryMeasure.getAngerLevel() == 2)
                        params.put("pszichesAllapotHaragSzintAtlagos", diaryMeasure.getAngerLevel());
                    else if (diaryMeasure.getAngerLevel() == 3)
                        params.put("pszichesAllapotHaragSzintEros", diaryMeasure.getAngerLevel());
                }
                if (diaryMeasure.getPsychicExhaustion() == 1)
                    params.put("pszichesAllapotKimerultseg", diaryMeasure.getPsychicExhaustion());
                if (diaryMeasure.getShock() == 1)
                    params.put("pszichesAllapotSokk", diaryMeasure.getShock());
                if (diaryMeasure.getNoStress() == 1)
                    params.put("pszichesAllapotNincs", diaryMeasure.getNoStress());
                // Sub-complaints are written only when the complaint flag is 1, as with sport.
                // Unlike every other flag, euPanasz is also written in the else branch with
                // whatever value the getter returns, such as 0. So every entry that reaches
                // array.put carries that key.
                if (diaryMeasure.getMedicalComplaint() == 1){
                    params.put("euPanasz", diaryMeasure.getMedicalComplaint());
                    if (diaryMeasure.getPhysicalExhaustion() == 1)
                        params.put("euPanaszFaradtsag", diaryMeasure.getPhysicalExhaustion());
                    if (diaryMeasure.getIndisposition() == 1)
                        params.put("euPanaszRosszKozerzet", diaryMeasure.getIndisposition());
                    if (diaryMeasure.getDizziness() == 1)
                        params.put("euPanaszSzedules", diaryMeasure.getDizziness());
                    if (diaryMeasure.getHeadache() == 1)
                        params.put("euPanaszFejfajas", diaryMeasure.getHeadache());
                    if (diaryMeasure.getStomachComplaint() == 1)
                        params.put("euPanaszGyomorPanasz", diaryMeasure.getStomachComplaint());
                    if (diaryMeasure.getHeartbeat() == 1)
                        params.put("euPanaszSzivdobogas", diaryMeasure.getHeartbeat());
                    if (diaryMeasure.getFlu() == 1)
                        params.put("euPanaszNatha", diaryMeasure.getFlu());
                    if (diaryMeasure.getHeat() == 1)
                        params.put("euPanaszLaz", diaryMeasure.getHeat());
                    if (diaryMeasure.getSuffer() == 1)
                        params.put("euPanaszSerules", diaryMeasure.getSuffer());
                    if (diaryMeasure.getMedicalIntervention() == 1)
                        params.put("euPanaszOrvosi", diaryMeasure.getMedicalIntervention());
                    if (diaryMeasure.getMenstruationProblem() == 1)
                        params.put("euPanaszMenzesz", diaryMeasure.getMenstruationProblem());
                    if (diaryMeasure.getOtherComplaint() == 1)
                        params.put("euPanaszEgyeb", diaryMeasure.getOtherComplaint());
                }
                else
                    params.put("euPanasz", diaryMeasure.getMedicalComplaint());
                // Reached only when every put above succeeded.
                array.put(params);
            } catch (JSONException e) {}
        }
        // The caller sends this text as a single form field value, not as a JSON body.
        return array.toString();
    }

    /**
     * Replaces pd with a newly shown dialog. setCancelable(false) stops the user from closing it,
     * so only the request callback dismisses it. getFutureCallback must run before this is called
     * again; otherwise the earlier dialog is no longer referenced and nothing dismisses it.
     */
    private static void initProgressDialog(Context context, String msg){
        pd = new SpinnerDialog(context);
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Each request dismisses only the progress dialog that it showed itself.
     */
    private static FutureCallback<String> getFutureCallback(Context context, final ResponseListener<String> responseListener){
        // Captures this request's dialog, if any, and clears pd. A later call with showProgressBar
        // false then captures null and dismisses nothing it did not show.
        final SpinnerDialog dialog = pd;
        pd = null;
        return new FutureCallback<String>() {
            @Override
            public void onCompleted(Exception e, String result) {
                // The dialog closes before the listener runs, on both the success and the error
                // path.
                if (dialog != null)
                    dialog.dismiss();
                // Success needs both no exception and a non-null body. A null body with no
                // exception is reported through onError with a null argument.
                if (e == null && result != null) {
                    // A null listener is allowed: the request still runs and the dialog still
                    // closes, but nobody receives the result.
                    if (responseListener != null)
                        responseListener.onReady(result);
                } else {
                    if (responseListener != null)
                        responseListener.onError(e);
                }
            }
        };
    }


}
