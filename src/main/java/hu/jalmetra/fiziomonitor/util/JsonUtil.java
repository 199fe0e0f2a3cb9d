/*
 * Converts JSON response bodies from the server into the app's model objects, booleans and lists.
 * Each parser builds a JSONObject from the given string, reads keys named by the KEY_ constants in
 * a fixed order, and copies each value into a setter, so the first missing or mistyped required
 * key stops the reading there. JSONException is caught inside each method and turned into a return
 * value: usually the partly filled object, sometimes null, false or a shorter list. Several
 * parsers compare the status field with Conn codes before reading further. No state is kept
 * between calls.
 */
package hu.jalmetra.fiziomonitor.util;

import com.google.gson.Gson;

import hu.jalmetra.fiziomonitor.api.Conn;
import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.DiaryResponse;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.model.Measure;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.model.MeasureResponse;
import hu.jalmetra.fiziomonitor.model.MeasureResult;
import hu.jalmetra.fiziomonitor.model.NewMeasureResponse;
import hu.jalmetra.fiziomonitor.model.News;
import hu.jalmetra.fiziomonitor.model.StartMeasureResponse;
import hu.jalmetra.fiziomonitor.model.StateButtonResponse;
import hu.jalmetra.fiziomonitor.model.StopMeasureResponse;
import hu.jalmetra.fiziomonitor.model.TherapicAdvice;
import hu.jalmetra.fiziomonitor.model.Url;
import hu.jalmetra.fiziomonitor.model.User;
import hu.jalmetra.fiziomonitor.model.WebSocketResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state: the only fields are string constants and every method is static, so
 * callers use it without constructing it.
 */
public class JsonUtil {
    /**
     * Field names exactly as they appear in the server's JSON; several constants share one
     * spelling, so changing a value changes every parser that reads it.
     */
    public static final String KEY_METHOD = "method";
    public static final String KEY_URL = "url";
    public static final String KEY_USER = "felhasznalo";
    public static final String KEY_STATUS = "status";
    /**
     * Second status key, read only by parseMeasureResult in place of KEY_STATUS.
     */
    public static final String KEY_STATUS2 = "statusz";
    public static final String KEY_ERROR = "error";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_PASSWORD = "password";
    public static final String KEY_NEW_MEASURE_BUTTON = "ujmeres_button";
    public static final String KEY_ACTIVE = "aktiv";
    public static final String KEY_ACTIVE_MEASURE_ID = "aktiv_allapotmeres_id";
    public static final String KEY_STATE_MEASURE_ID = "allapotmeres_id";
    public static final String KEY_CLOSED = "lezart";
    public static final String KEY_SMOKE = "dohanyzik";
    public static final String KEY_SMOKE_HOW_LONG = "dohanyzik_hany_eve";
    public static final String KEY_SMOKE_HOW_MUCH = "dohanyzik_mennyit";
    public static final String KEY_SPORT = "sportol";
    public static final String KEY_SPORT_TYPE = "sportol_tipus";
    public static final String KEY_SPORT_HOW_LONG = "sportol_miota";
    public static final String KEY_SPORT_HOW_OFTEN = "sportol_heti_alkalom";
    public static final String KEY_SPORT_MIN = "sportol_alkalom_perc";
    public static final String KEY_DRINK_ALCOHOL = "fogyaszt_alkoholt";
    public static final String KEY_DRINK_TEA = "fogyaszt_tea";
    public static final String KEY_DRINK_COFFEE = "fogyaszt_kave";
    public static final String KEY_DRINK_COKE = "fogyaszt_kola";
    public static final String KEY_DRINK_ENERGYDRINK = "fogyaszt_energiaital";
    public static final String KEY_METABOLIC_SYNDROME = "metabolikus_szindroma";
    public static final String KEY_HEIGHT = "testmagassag";
    public static final String KEY_WEIGHT = "testsuly";
    public static final String KEY_WAIST = "derekkorfogat";
    public static final String KEY_HIP = "csipokorfogat";
    public static final String KEY_DIABETES_1 = "diabetesz_1";
    public static final String KEY_DIABETES_2 = "diabetesz_2";
    public static final String KEY_HIGH_PRESSURE = "magas_vernyomas";
    public static final String KEY_ALCOHOL_CONTENT = "alkohol_tartalom";
    public static final String KEY_WORK = "munkavegzes";
    public static final String KEY_INSOMNIA = "alvaszavar";
    public static final String KEY_ASTHMA = "asztma";
    public static final String KEY_ALLERGY = "allergia";
    public static final String KEY_PANIC = "panikbetegseg";
    public static final String KEY_STROKE = "stroke";
    public static final String KEY_STROKE_WHEN = "stroke_mikor";
    public static final String KEY_HEART_ATTACK = "infarktus";
    public static final String KEY_HEART_ATTACK_WHEN = "infarktus_mikor";
    public static final String KEY_ORGANIC_ILLNESS = "van_szervi_betegseg";
    public static final String KEY_TYPE = "tipus";
    public static final String KEY_MEASURE_ID = "meresId";
    public static final String KEY_NAME = "megnevezes";
    public static final String KEY_PROGRESS = "folyamatban";
    public static final String KEY_CONTENT = "tartalom";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_SAVE = "save";
    public static final String KEY_USER_ID = "felhasznalo_id";
    public static final String KEY_DEVICE_ID = "meroeszkoz_id";
    public static final String KEY_START_TIME = "kezdo_idopont";
    public static final String KEY_STOP_TIME = "zaro_idopont";
    /**
     * Same string as KEY_DATE below; parseStopMeasure and parseMeasureResult use this constant and
     * parseNewMeasure uses KEY_DATE, so all three read the same field name.
     */
    public static final String KEY_STATE_MEASURE_TIME = "allapotfelmeres_idopontja";
    /**
     * Names the object of per-key times that parseMeasures joins onto its url map; it is a
     * different field from the two allapotfelmeres_idopontja keys.
     */
    public static final String KEY_MEASURE_STATE_DATE = "allapotfelmeres_ido";
    public static final String KEY_DATE = "allapotfelmeres_idopontja";
    /**
     * KEY_SAVE_DIARY and KEY_DIARY_CLOSE hold the same string; within this class only
     * KEY_SAVE_DIARY is read, at the top level in parseSaveDiary and inside the model object in
     * parseMeasureResult.
     */
    public static final String KEY_SAVE_DIARY = "naplo_zar";
    public static final String KEY_DIARY_CLOSE = "naplo_zar";
    public static final String KEY_START_DIARY = "naplo_inditas";
    /**
     * Same string as KEY_PROGRESS; parseMonitorResponse reads this constant and parseNewMeasure
     * reads KEY_PROGRESS.
     */
    public static final String KEY_IN_PROGRESS = "folyamatban";
    public static final String KEY_CURRENT_DATE = "aktualis_datum";
    public static final String KEY_CURRENT_TIME = "aktualis_ido";
    public static final String KEY_DEVICE_DESCRIPTION = "meroeszkoz_leiras";
    public static final String KEY_IS_DELETE = "isDelete";
    public static final String KEY_STATE_MEASURE = "allapotmeres";
    public static final String KEY_ANSWER = "valasz";
    public static final String KEY_CODE = "code";
    public static final String KEY_ITEMS = "items";
    public static final String KEY_MODIFIED = "modositva";
    public static final String KEY_MODEL = "model";
    /**
     * KEY_TITLE and KEY_TITLE2 are different field names; every title lookup in this class,
     * including the advice label, uses KEY_TITLE2.
     */
    public static final String KEY_TITLE = "cim";
    public static final String KEY_TITLE2 = "title";
    public static final String KEY_ADVICES = "ajanlasok";
    public static final String KEY_ACTIVITY_QUESTION = "aktivitas_kerdes";
    public static final String KEY_ADVICE = "tanacs";
    public static final String KEY_DEEP_BREATH_ID = "melylegzes_teszt_id";
    public static final String KEY_ANS_ID = "ans_teszt_id";
    public static final String KEY_ORTHOSTATIC_ID = "ortosztatikus_teszt_id";
    public static final String KEY_LABEL = "cimke";
    /**
     * A separate key from KEY_DRINK_ENERGYDRINK; parseNewMeasure reads both into different
     * setters.
     */
    public static final String KEY_ENERGYDRINK = "elenkito_ital";
    public static final String KEY_STROOP_ID = "stroop_teszt_id";
    public static final String KEY_ID = "id";
    public static final String KEY_TERAPIC_ADVICE_ID = "terapias_tanacs_id";
    public static final String KEY_URLS = "urlek";
    public static final String KEY_MEASURE = "meres";
    public static final String KEY_FULL_MEASURE = "teljesmeres";
    public static final String KEY_MEASURE_TYPE = "meres_tipus";
    public static final String KEY_PREGNANT = "varandos";
    public static final String KEY_DATAS = "egszsegugyi_adatok";

    /**
     * Returns null only when the string is not valid JSON; once the object is built, a missing key
     * leaves a Login holding just the fields read before it. The status picks the branch: with
     * Conn.CODE_WRONG_PARAMS the message comes from error.password, otherwise the token is
     * required, so any other status without a token yields a Login with status set and no token.
     */
    public static Login parseLogin(String objectString) {
        Login login = null;
        try {
            JSONObject object = new JSONObject(objectString);
            login = new Login();
            login.setStatus(object.getInt(KEY_STATUS));
            if(login.getStatus() == Conn.CODE_WRONG_PARAMS) {
                // The error value must be a nested object holding a password entry; a plain string
                // under error throws here and leaves the error unset.
                login.setError(object.getJSONObject(KEY_ERROR).getString(KEY_PASSWORD));
            } else {
                login.setToken(object.getString(KEY_TOKEN));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return login;
    }

    /**
     * Takes the value under the user key as a string and hands that text to Gson, so the field
     * must hold JSON text that Gson can map onto User. Only JSONException is caught; a Gson parse
     * error reaches the caller. Returns null when the outer string is not JSON or the key is
     * missing.
     */
    public static User parseUser(String objectString) {
        User user = null;
        try {
            JSONObject object = new JSONObject(objectString);
            user = new Gson().fromJson(object.getString(KEY_USER), User.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return user;
    }

    /**
     * Maps each element of the items array to News with one shared Gson instance. Never returns
     * null: invalid JSON or a missing items key gives an empty list, and a non-object element
     * stops the loop while keeping the entries already added, e.g. a failure at index 2 returns
     * the news from indices 0 and 1.
     */
    public static List<News> parseNewsList(String objectString) {
        List<News> newsList = new ArrayList<>();
        Gson gson = new Gson();
        try {
            JSONObject object = new JSONObject(objectString);
            JSONArray array = object.getJSONArray(KEY_ITEMS);
            for(int i = 0; i < array.length(); i++) {
                News news = gson.fromJson(array.getJSONObject(i).toString(), News.class);
                newsList.add(news);
            }
        } catch (JSONException  e) {
            e.printStackTrace();
        }
        return newsList;
    }

    /**
     * Status is stored as a string here, unlike parseLogin. Status and the start value are
     * required: if either is missing, the outer catch returns the DiaryResponse with only what was
     * set before it.
     */
    public static DiaryResponse parseStartDiary(String objectString) {
        DiaryResponse diaryResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            diaryResponse = new DiaryResponse();
            diaryResponse.setStatus(object.getString(KEY_STATUS));
            diaryResponse.setStartDate(object.getString(KEY_START_DIARY));
            // Error is optional; its absence is only printed and the response is still returned
            // with status and start date filled.
            try {
                diaryResponse.setError(object.getString(KEY_ERROR));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return diaryResponse;
    }

    /**
     * Same shape as parseStartDiary, but the value under the diary close key is stored through
     * setStartDate, so callers read the close value from the start-date field.
     */
    public static DiaryResponse parseSaveDiary(String objectString) {
        DiaryResponse diaryResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            diaryResponse = new DiaryResponse();
            diaryResponse.setStatus(object.getString(KEY_STATUS));
            diaryResponse.setStartDate(object.getString(KEY_SAVE_DIARY));
            try {
                diaryResponse.setError(object.getString(KEY_ERROR));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return diaryResponse;
    }

    /**
     * ujmeres_button controls which fields exist: when it is 0 the active measure id and aktiv are
     * required, any other value skips them and leaves those fields unset. url and method are
     * required in both cases, so a failure there returns the object with the button value and, for
     * 0, the id and active already set.
     */
    public static StateButtonResponse parseStateButtonResponse(String objectString) {
        StateButtonResponse stateButtonResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            stateButtonResponse = new StateButtonResponse();
            stateButtonResponse.setNewMeasureButton(object.getInt(KEY_NEW_MEASURE_BUTTON));
            if(stateButtonResponse.getNewMeasureButton() == 0) {
                stateButtonResponse.setId(object.getInt(KEY_ACTIVE_MEASURE_ID));
                stateButtonResponse.setActive(object.getInt(KEY_ACTIVE));
            }
            stateButtonResponse.setUrl(object.getString(KEY_URL));
            stateButtonResponse.setMethod(object.getString(KEY_METHOD));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return stateButtonResponse;
    }

    /**
     * The object is created after the JSON parses but before the status check, which splits the
     * outcomes: a status other than Conn.CODE_OK returns null, while a missing or non-numeric
     * status throws into the catch and returns the empty, non-null object. A non-null result alone
     * therefore does not show a CODE_OK status.
     */
    public static StartMeasureResponse parseStartMeasureResponse(String objectString) {
        StartMeasureResponse measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new StartMeasureResponse();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            // Once the status passes, all six fields are required and read in this order; a
            // missing one stops the reading and the earlier ones stay set.
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setDate(object.getString(KEY_CURRENT_DATE));
            measureResponse.setTime(object.getString(KEY_CURRENT_TIME));
            measureResponse.setDescription(object.getString(KEY_DEVICE_DESCRIPTION));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Status handling matches parseStartMeasureResponse; active, method and url are required,
     * while the two optional reads below swallow their exceptions without printing anything.
     */
    public static MeasureResponse parseMeasureResponse(String objectString) {
        MeasureResponse measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new MeasureResponse();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            // save and error are optional fields
            try {
                measureResponse.setSave(object.getInt(KEY_SAVE));
            } catch (JSONException e) {
            }
            try {
                measureResponse.setError(object.getString(KEY_ERROR));
            } catch (JSONException e) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Status handling matches parseStartMeasureResponse: a non-OK status gives null, and an
     * unreadable status gives an empty object.
     */
    public static DeepBreathMeasure parseStartDeepBreathTest(String objectString) {
        DeepBreathMeasure measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new DeepBreathMeasure();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            // Unlike parseMeasureResponse, save, the id and error are all required here. If
            // error is absent, the object comes back with every field but error filled.
            measureResponse.setSave(object.getInt(KEY_SAVE));
            measureResponse.setId(object.getInt(KEY_DEEP_BREATH_ID));
            measureResponse.setError(object.getString(KEY_ERROR));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Same as parseStartDeepBreathTest and reuses DeepBreathMeasure, except that the id comes from
     * the ans test key; save, id and error are all required and error is read last.
     */
    public static DeepBreathMeasure parseANSMeasure(String objectString) {
        DeepBreathMeasure measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new DeepBreathMeasure();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            measureResponse.setSave(object.getInt(KEY_SAVE));
            measureResponse.setId(object.getInt(KEY_ANS_ID));
            measureResponse.setError(object.getString(KEY_ERROR));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Same pattern with the orthostatic test id key; a missing or non-numeric save stops the
     * reading before the id, leaving both id and error unset.
     */
    public static DeepBreathMeasure parseOrthostaticMeasure(String objectString) {
        DeepBreathMeasure measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new DeepBreathMeasure();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            measureResponse.setSave(object.getInt(KEY_SAVE));
            measureResponse.setId(object.getInt(KEY_ORTHOSTATIC_ID));
            measureResponse.setError(object.getString(KEY_ERROR));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Same pattern with the stroop test id key; the four test start parsers differ only in which
     * id key they read.
     */
    public static DeepBreathMeasure parseStroopMeasure(String objectString) {
        DeepBreathMeasure measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new DeepBreathMeasure();
            if(object.getInt(KEY_STATUS) != Conn.CODE_OK) {
                return null;
            }
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            measureResponse.setSave(object.getInt(KEY_SAVE));
            measureResponse.setId(object.getInt(KEY_STROOP_ID));
            measureResponse.setError(object.getString(KEY_ERROR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Unlike the test start parsers, there is no status check: whatever status the body holds, the
     * five fields are read in order and the MeasureResponse is returned, partly filled if a key is
     * missing and null only for invalid JSON.
     */
    public static MeasureResponse parseSaveStroop(String objectString) {
        MeasureResponse measureResponse = null;
        try {
            JSONObject object = new JSONObject(objectString);
            measureResponse = new MeasureResponse();
            measureResponse.setActive(object.getInt(KEY_ACTIVE));
            measureResponse.setMethod(object.getString(KEY_METHOD));
            measureResponse.setUrl(object.getString(KEY_URL));
            measureResponse.setSave(object.getInt(KEY_SAVE));
            measureResponse.setError(object.getString(KEY_ERROR));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureResponse;
    }

    /**
     * Returns true only when isDelete is exactly 1; 0, 2, a missing key or invalid JSON all give
     * false, so false does not tell a refused delete from an unreadable body.
     */
    public static boolean parseAbortMeasure(String objectString) {
        boolean response = false;
        try {
            JSONObject object = new JSONObject(objectString);
            if(object.getInt(KEY_IS_DELETE) == 1) {
                response = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * The response is created outside the try, so this parser never returns null; invalid JSON
     * gives a blank StopMeasureResponse. Top-level fields are read first, then the nested
     * allapotmeres object, and reading stops at the first missing key, e.g. without message only
     * status, url and save are set.
     */
    public static StopMeasureResponse parseStopMeasure(String objectString) {
        StopMeasureResponse response = new StopMeasureResponse();
        try {
            JSONObject object = new JSONObject(objectString);
            response.setStatus(object.getInt(KEY_STATUS));
            response.setUrl(object.getString(KEY_URL));
            response.setSave(object.getInt(KEY_SAVE));
            response.setMessage(object.getString(KEY_MESSAGE));
            JSONObject measureObject = object.getJSONObject(KEY_STATE_MEASURE);
            // The nested object's id becomes the state measure id, while meresId supplies the
            // separate measure id that is read last.
            response.setStateMeasureId(measureObject.getInt(KEY_ID));
            response.setUserId(measureObject.getInt(KEY_USER_ID));
            response.setDeviceId(measureObject.getInt(KEY_DEVICE_ID));
            response.setStartTime(measureObject.getString(KEY_START_TIME));
            response.setStopTime(measureObject.getString(KEY_STOP_TIME));
            response.setTime(measureObject.getString(KEY_STATE_MEASURE_TIME));
            response.setOrganicIllness(measureObject.getInt(KEY_ORGANIC_ILLNESS));
            response.setClosed(measureObject.getInt(KEY_CLOSED));
            response.setType(measureObject.getInt(KEY_TYPE));
            response.setMeasureId(measureObject.getInt(KEY_MEASURE_ID));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Each items element needs id, megnevezes and meres_tipus; a missing one drops that element
     * and ends the loop, since a device is added only after all three reads. Invalid JSON gives an
     * empty list, not null.
     */
    public static List<MeasureDevice> parseMeasureDevices(String objectString) {
        List<MeasureDevice> measureDevices = new ArrayList<>();
        try {
            JSONObject object = new JSONObject(objectString);
            JSONArray array = object.getJSONArray(KEY_ITEMS);
            for(int i = 0; i < array.length(); i++) {
                JSONObject measureObject = array.getJSONObject(i);
                MeasureDevice measureDevice = new MeasureDevice();
                measureDevice.setId(measureObject.getInt(KEY_ID));
                measureDevice.setName(measureObject.getString(KEY_NAME));
                measureDevice.setMeasureType(measureObject.getInt(KEY_MEASURE_TYPE));
                measureDevices.add(measureDevice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measureDevices;
    }

    /**
     * Reads the ajanlasok array; an advice is added only after every required read, so a bad
     * element is dropped along with all later ones while earlier advices are kept.
     */
    public static List<TherapicAdvice> parseTherapicAdvices(String objectString) {
        List<TherapicAdvice> therapicAdvices = new ArrayList<>();
        try {
            JSONObject responseObject = new JSONObject(objectString);
            JSONArray array = responseObject.getJSONArray(KEY_ADVICES);
            for(int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                TherapicAdvice therapicAdvice = new TherapicAdvice();
                therapicAdvice.setMeasureId(object.getInt(KEY_STATE_MEASURE_ID));
                therapicAdvice.setAdviceId(object.getInt(KEY_TERAPIC_ADVICE_ID));
                therapicAdvice.setAdvice(object.getString(KEY_ADVICE));
                // The title is optional per element and is stored as the label; its absence is
                // printed, but the element is still read and added.
                try {
                    therapicAdvice.setLabel(object.getString(KEY_TITLE2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                therapicAdvice.setQuestion(object.getString(KEY_ACTIVITY_QUESTION));
                therapicAdvice.setAnswer(object.getString(KEY_ANSWER));
                therapicAdvices.add(therapicAdvice);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return therapicAdvices;
    }

    /**
     * Never returns null. Builds two string lists from meres and teljesmeres, then a map from each
     * urlek key to a Url, then a map of times from the allapotfelmeres_ido object, and finally
     * joins them. The Measure is filled step by step, so a failure keeps what came before it; the
     * url map is attached only after the join, so any failure in the later steps leaves urls
     * unset.
     */
    public static Measure parseMeasures(String objectString) {
        Measure measure = new Measure();
        try {
            JSONObject object = new JSONObject(objectString);
            measure.setStatus(object.getString(KEY_STATUS));
            List<String> dates = new ArrayList<>();
            JSONArray array = object.getJSONArray(KEY_MEASURE);
            for(int i = 0; i < array.length(); i++) {
                dates.add(array.getString(i));
            }
            measure.setMeasureDates(dates);
            List<String> fullDates = new ArrayList<>();
            JSONArray fullArray = object.getJSONArray(KEY_FULL_MEASURE);
            for(int i = 0; i < fullArray.length(); i++) {
                fullDates.add(fullArray.getString(i));
            }
            measure.setFullMeasureDates(fullDates);
            Map<String, Url> map = new HashMap<>();
            JSONObject urls = object.getJSONObject(KEY_URLS);
            Iterator<String> keys = urls.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                Url url = new Url();
                // Each urlek entry must be an object with url, method and active; one bad entry
                // ends the loop, and the map is then never attached.
                url.setUrl(urls.getJSONObject(key).getString(KEY_URL));
                url.setMethod(urls.getJSONObject(key).getString(KEY_METHOD));
                url.setActive(urls.getJSONObject(key).getInt(KEY_ACTIVE));
                map.put(key, url);
            }
            Map<String, String> measureTime = new HashMap<>();
            JSONObject timeObject = object.getJSONObject(KEY_MEASURE_STATE_DATE);
            keys = timeObject.keys();
            while(keys.hasNext()) {
                String key = keys.next();
                measureTime.put(key, timeObject.getString(key));
            }
            // the url map is keyed by date; attach the matching state measure time
            for(String key : map.keySet()) {
                // HashMap.get returns null for a key missing from the time object, so that Url
                // gets a null time but still gets its date. Example: urlek keys A and B with a
                // time object holding only A gives A its time and B a null time.
                map.get(key).setTime(measureTime.get(key));
                map.get(key).setDate(key);
            }
            measure.setUrls(map);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return measure;
    }

    /**
     * True only when save equals 1; any other value, a missing key or invalid JSON gives false.
     */
    public static boolean parseResponseAdvice(String objectString) {
        try {
            JSONObject object = new JSONObject(objectString);
            return object.getInt(KEY_SAVE) == 1;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True only for a status equal to Conn.CODE_OK. Parse failures give false without printing
     * anything, unlike the other parsers.
     */
    public static boolean parsePushRegistration(String objectString) {
        try {
            JSONObject object = new JSONObject(objectString);
            return object.getInt(KEY_STATUS) == Conn.CODE_OK;
        } catch (JSONException e) {
        }
        return false;
    }

    /**
     * Returns null unless the status read as an int equals Conn.CODE_OK, which includes a missing
     * status or a body that is not JSON. Past that check the status is stored again as a string,
     * and id, token, folyamatban, title and message are each optional: a missing one is printed
     * and skipped without stopping the rest.
     */
    public static WebSocketResponse parseMonitorResponse(String objectString) {
        WebSocketResponse response = null;
        try {
            JSONObject object = new JSONObject(objectString);
            if(object.getInt(KEY_STATUS) == Conn.CODE_OK) {
                response = new WebSocketResponse();
                response.setStatus(object.getString(KEY_STATUS));
                try {
                    response.setId(object.getInt(KEY_ID));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    response.setToken(object.getString(KEY_TOKEN));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    response.setInProgress(object.getInt(KEY_IN_PROGRESS));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    response.setTitle(object.getString(KEY_TITLE2));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                try {
                    response.setMessage(object.getString(KEY_MESSAGE));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return response;
    }

    /**
     * Reads statusz rather than status, and title at the top level, then required fields from the
     * nested model object. The result exists once the string parses, so a missing key returns it
     * with only the fields read before that key; for example, without model only status and title
     * are set.
     */
    public static MeasureResult parseMeasureResult(String objectString) {
        MeasureResult result = null;
        try {
            JSONObject object = new JSONObject(objectString);
            result = new MeasureResult();
            result.setStatus(object.getString(KEY_STATUS2));
            result.setTitle(object.getString(KEY_TITLE2));
            JSONObject modelObject = object.getJSONObject(KEY_MODEL);
            result.setId(modelObject.getInt(KEY_ID));
            result.setMeasureDeviceId(modelObject.getInt(KEY_DEVICE_ID));
            result.setStartTime(modelObject.getString(KEY_START_TIME));
            result.setEndTime(modelObject.getString(KEY_STOP_TIME));
            result.setStateMeasureTime(modelObject.getString(KEY_STATE_MEASURE_TIME));
            result.setOrganicIllness(modelObject.getInt(KEY_ORGANIC_ILLNESS));
            result.setType(modelObject.getInt(KEY_TYPE));
            // The diary close time sits inside the model object here, not at the top level as in
            // parseSaveDiary.
            result.setDiaryCloseTime(modelObject.getString(KEY_SAVE_DIARY));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Converts text with Integer.parseInt and maps any NumberFormatException to 0. Examples: "172"
     * gives 172, while "", "12.5", a null string and "99999999999" (beyond int range) all give 0,
     * so 0 stands both for a real zero and for an unreadable value.
     */
    private static int getInt(String value) {
        int result;
        try {
            result = Integer.parseInt(value);
        } catch(NumberFormatException e) {
            result = 0;
        }
        return result;
    }

    /**
     * Unlike the other parsers, any JSONException in the outer block makes this return null, so
     * once progress is 0 the result is either complete or null. When progress is anything other
     * than 0, only progress is set and no other key is read.
     */
    public static NewMeasureResponse parseNewMeasure(String objectString) {
        NewMeasureResponse measure = new NewMeasureResponse();
        try {
            JSONObject object = new JSONObject(objectString);
            // folyamatban is optional: if it is missing, the exception is printed and the check
            // below runs on whatever progress the object held before any setter call.
            try {
                measure.setProgress(object.getInt(KEY_PROGRESS));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (measure.getProgress() == 0) {
                measure.setUrl(object.getString(KEY_URL));
                measure.setMethod(object.getString(KEY_METHOD));
                measure.setActive(object.getInt(KEY_ACTIVE));
                measure.setDate(object.getString(KEY_DATE));
                // The health data sits in the nested egszsegugyi_adatok object. Each value is read
                // with getString and passed through getInt, so empty or non-numeric text becomes 0
                // instead of failing, but a missing key still throws and nulls the whole result.
                JSONObject medicalInfo = object.getJSONObject(KEY_DATAS);
                measure.setWeight(getInt(medicalInfo.getString(KEY_WEIGHT)));
                measure.setHeight(getInt(medicalInfo.getString(KEY_HEIGHT)));
                measure.setWaist(getInt(medicalInfo.getString(KEY_WAIST)));
                measure.setHip(getInt(medicalInfo.getString(KEY_HIP)));
                measure.setPregnant(getInt(medicalInfo.getString(KEY_PREGNANT)));
                measure.setMetabolicSyndrome(getInt(medicalInfo.getString(KEY_METABOLIC_SYNDROME)));
                measure.setDiabetes1(getInt(medicalInfo.getString(KEY_DIABETES_1)));
                measure.setDiabetes2(getInt(medicalInfo.getString(KEY_DIABETES_2)));
                measure.setHighPressure(getInt(medicalInfo.getString(KEY_HIGH_PRESSURE)));
                measure.setInsomnia(getInt(medicalInfo.getString(KEY_INSOMNIA)));
                measure.setAsthma(getInt(medicalInfo.getString(KEY_ASTHMA)));
                measure.setAllergy(getInt(medicalInfo.getString(KEY_ALLERGY)));
                measure.setPanic(getInt(medicalInfo.getString(KEY_PANIC)));
                measure.setStroke(getInt(medicalInfo.getString(KEY_STROKE)));
                // The two when fields skip getInt and keep their raw text, so whatever the server
                // sends reaches the model unchanged.
                measure.setStrokeWhen(medicalInfo.getString(KEY_STROKE_WHEN));
                measure.setHeartAttack(getInt(medicalInfo.getString(KEY_HEART_ATTACK)));
                measure.setHeartAttackWhen(medicalInfo.getString(KEY_HEART_ATTACK_WHEN));
                measure.setSmoke(getInt(medicalInfo.getString(KEY_SMOKE)));
                measure.setSmokeHowLong(getInt(medicalInfo.getString(KEY_SMOKE_HOW_LONG)));
                measure.setSmokeHowMuch(getInt(medicalInfo.getString(KEY_SMOKE_HOW_MUCH)));
                measure.setEnergyDrink(getInt(medicalInfo.getString(KEY_ENERGYDRINK)));
                measure.setDrinkCoffee(getInt(medicalInfo.getString(KEY_DRINK_COFFEE)));
                measure.setDrinkCoke(getInt(medicalInfo.getString(KEY_DRINK_COKE)));
                measure.setDrinkEnergyDrink(getInt(medicalInfo.getString(KEY_DRINK_ENERGYDRINK)));
                measure.setDrinkTea(getInt(medicalInfo.getString(KEY_DRINK_TEA)));
                measure.setDrinkAlcohol(getInt(medicalInfo.getString(KEY_DRINK_ALCOHOL)));
                measure.setAlcoholContent(getInt(medicalInfo.getString(KEY_ALCOHOL_CONTENT)));
                measure.setWork(getInt(medicalInfo.getString(KEY_WORK)));
                measure.setSport(getInt(medicalInfo.getString(KEY_SPORT)));
                measure.setSportType(getInt(medicalInfo.getString(KEY_SPORT_TYPE)));
                measure.setSportHowLong(getInt(medicalInfo.getString(KEY_SPORT_HOW_LONG)));
                measure.setSportHowOften(getInt(medicalInfo.getString(KEY_SPORT_HOW_OFTEN)));
                measure.setSportMin(getInt(medicalInfo.getString(KEY_SPORT_MIN)));
            }
        } catch (JSONException e) {
            // Discards the partly filled object, so callers see null for any missing required key
            // as well as for invalid JSON.
            measure = null;
            e.printStackTrace();
        }
        return measure;
    }
}
