/*
 * Pins down how JsonUtil turns answer text into model objects. For each parser it checks which
 * status makes it return null, which keys are optional, and how a list reacts to an item that
 * fails. Each test feeds hand-written JSON strings straight to the static parse methods, with no
 * server involved.
 */
package hu.jalmetra.fiziomonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import hu.jalmetra.fiziomonitor.model.DeepBreathMeasure;
import hu.jalmetra.fiziomonitor.model.Login;
import hu.jalmetra.fiziomonitor.model.Measure;
import hu.jalmetra.fiziomonitor.model.MeasureDevice;
import hu.jalmetra.fiziomonitor.model.MeasureResult;
import hu.jalmetra.fiziomonitor.model.NewMeasureResponse;
import hu.jalmetra.fiziomonitor.model.News;
import hu.jalmetra.fiziomonitor.model.StateButtonResponse;
import hu.jalmetra.fiziomonitor.model.TherapicAdvice;
import hu.jalmetra.fiziomonitor.model.WebSocketResponse;
import hu.jalmetra.fiziomonitor.util.JsonUtil;

import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules of the server answers' parsers (Android's org.json, hence Robolectric). */
@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {

    @Test
    public void loginAndUser() {
        Login ok = JsonUtil.parseLogin("{\"status\":200,\"token\":\"t1\"}");
        assertEquals(200, ok.getStatus());
        assertEquals("t1", ok.getToken());
        // 422 reads its message, no token
        Login wrong = JsonUtil.parseLogin("{\"status\":422,\"error\":{\"password\":\"bad\"}}");
        assertEquals(422, wrong.getStatus());
        assertNull(wrong.getToken());
        // any other status without a token: only the status
        assertEquals(500, JsonUtil.parseLogin("{\"status\":500}").getStatus());
        // Text that is not JSON gives null rather than an exception.
        assertNull(JsonUtil.parseLogin("<html>"));

        // The user is read from the nested felhasznalo object, and the sex is returned as sent.
        assertEquals("F", JsonUtil.parseUser("{\"felhasznalo\":{\"name\":\"A\",\"email\":\"e\",\"szulev\":\"1975\",\"nem\":\"F\"}}").getSex());
        // Without a felhasznalo object the result is null.
        assertNull(JsonUtil.parseUser("{\"status\":401}"));
    }

    @Test
    public void measureStepsAreNullUnlessStatus200AndReadTheirOwnTestId() {
        String start = "{\"status\":200,\"aktiv\":20,\"aktualis_datum\":\"2024-03-05\",\"aktualis_ido\":\"08:30\",\"meroeszkoz_leiras\":\"<p>d</p>\",\"method\":\"PUT\",\"url\":\"u\"}";
        assertEquals("<p>d</p>", JsonUtil.parseStartMeasureResponse(start).getDescription());
        // replace swaps every "200" in the text, which here is only the status, so the same answer
        // with 422 is refused.
        assertNull(JsonUtil.parseStartMeasureResponse(start.replace("200", "422")));
        // save and error are optional in the second start step
        assertEquals("u", JsonUtil.parseMeasureResponse("{\"status\":200,\"aktiv\":30,\"method\":\"PUT\",\"url\":\"u\"}").getUrl());
        assertNull(JsonUtil.parseMeasureResponse("{\"status\":422,\"error\":\"e\"}"));

        // The four test parsers share one shape and return DeepBreathMeasure. Each reads its id
        // from its own key, given at the same index in keys.
        List<Function<String, DeepBreathMeasure>> parsers = Arrays.asList(JsonUtil::parseStartDeepBreathTest,
                JsonUtil::parseANSMeasure, JsonUtil::parseOrthostaticMeasure, JsonUtil::parseStroopMeasure);
        List<String> keys = Arrays.asList("melylegzes_teszt_id", "ans_teszt_id", "ortosztatikus_teszt_id", "stroop_teszt_id");
        for (int i = 0; i < parsers.size(); i++) {
            // without the error key everything else is filled
            DeepBreathMeasure test = parsers.get(i).apply("{\"status\":200,\"aktiv\":30,\"method\":\"PUT\",\"url\":\"u\",\"save\":1,\"" + keys.get(i) + "\":7}");
            // The key is the assertion message, so a failure names the parser that broke.
            assertEquals(keys.get(i), 7, test.getId());
            assertEquals(1, test.getSave());
            assertNull(parsers.get(i).apply("{\"status\":422,\"error\":\"e\"}"));
        }
        // the Stroop save has no status check
        assertEquals(1, JsonUtil.parseSaveStroop("{\"status\":422,\"aktiv\":40,\"method\":\"PUT\",\"url\":\"u\",\"save\":1}").getSave());

        // Here the status key is statusz and holds a string, unlike the numeric status in the
        // other answers.
        MeasureResult result = JsonUtil.parseMeasureResult("{\"statusz\":\"200\",\"title\":\"t\",\"model\":{\"id\":1,\"meroeszkoz_id\":2,"
                + "\"kezdo_idopont\":\"s\",\"zaro_idopont\":\"z\",\"allapotfelmeres_idopontja\":\"a\",\"van_szervi_betegseg\":1,\"tipus\":1,\"naplo_zar\":\"n\"}}");
        assertEquals(2, result.getMeasureDeviceId());
        assertEquals("z", result.getEndTime());
        assertEquals(1, result.getType());
        // a missing model keeps status and title
        MeasureResult partial = JsonUtil.parseMeasureResult("{\"statusz\":\"404\",\"title\":\"t\"}");
        assertEquals("404", partial.getStatus());
        assertNull(partial.getStartTime());
    }

    @Test
    public void stateButtonAndNewMeasure() {
        StateButtonResponse ongoing = JsonUtil.parseStateButtonResponse("{\"ujmeres_button\":0,\"aktiv_allapotmeres_id\":9,\"aktiv\":34,\"url\":\"u/9\",\"method\":\"PUT\"}");
        assertEquals(9, ongoing.getId());
        // With ujmeres_button 0 a measurement is under way, so its id and step are read.
        assertEquals(34, ongoing.getActive());
        assertEquals("u/9", ongoing.getUrl());
        // with a new measurement possible, id and step are not read
        StateButtonResponse none = JsonUtil.parseStateButtonResponse("{\"ujmeres_button\":1,\"aktiv_allapotmeres_id\":9,\"aktiv\":34,\"url\":\"u\",\"method\":\"POST\"}");
        assertEquals(0, none.getId());
        // The url is read in both cases.
        assertEquals("u", none.getUrl());

        // one already in progress: no url, but an answer
        NewMeasureResponse busy = JsonUtil.parseNewMeasure("{\"folyamatban\":1}");
        assertEquals(1, busy.getProgress());
        assertNull(busy.getUrl());
        // a started one needs every health key (a full answer is read from the server in
        // MainActivityTest's calendar test): one missing throws the whole answer away
        assertNull(JsonUtil.parseNewMeasure("{\"folyamatban\":0,\"url\":\"u/12\",\"method\":\"PUT\",\"aktiv\":10,"
                + "\"allapotfelmeres_idopontja\":\"d\",\"egszsegugyi_adatok\":{\"testsuly\":\"80\"}}"));
        // Empty text gives null.
        assertNull(JsonUtil.parseNewMeasure(""));
    }

    @Test
    public void listsKeepTheItemsBeforeAFailingOne() {
        // The number 5 where an object should be ends the list: "b" after it is dropped, not
        // skipped.
        assertEquals(Arrays.asList("a"), titles(JsonUtil.parseNewsList("{\"items\":[{\"cim\":\"a\"},5,{\"cim\":\"b\"}]}")));
        // An answer without items gives an empty list, not null.
        assertTrue(JsonUtil.parseNewsList("{\"status\":401}").isEmpty());

        List<MeasureDevice> devices = JsonUtil.parseMeasureDevices("{\"items\":[{\"id\":1,\"megnevezes\":\"x\",\"meres_tipus\":1},"
                + "{\"id\":2,\"megnevezes\":\"y\"},{\"id\":3,\"megnevezes\":\"z\",\"meres_tipus\":1}]}");
        // The second device lacks meres_tipus, so it and the third device after it are dropped.
        assertEquals(1, devices.size());
        assertEquals("x", devices.get(0).getName());

        // the title is optional, a null question reads as "null", a missing answer drops the rest
        List<TherapicAdvice> advices = JsonUtil.parseTherapicAdvices("{\"ajanlasok\":["
                + "{\"allapotmeres_id\":1,\"terapias_tanacs_id\":3,\"tanacs\":\"t\",\"aktivitas_kerdes\":null,\"valasz\":\"\"},"
                + "{\"allapotmeres_id\":1,\"terapias_tanacs_id\":4,\"tanacs\":\"t\",\"aktivitas_kerdes\":\"q\"},"
                + "{\"allapotmeres_id\":1,\"terapias_tanacs_id\":5,\"tanacs\":\"t\",\"aktivitas_kerdes\":\"q\",\"valasz\":\"\"}]}");
        // The second advice lacks valasz, which ends the list, so only the first remains.
        assertEquals(1, advices.size());
        assertEquals(3, advices.get(0).getAdviceId());
        // No title key, so the label is null.
        assertNull(advices.get(0).getLabel());
        // A JSON null read as a string becomes the text "null".
        assertEquals("null", advices.get(0).getQuestion());

        // days as unpadded strings; a missing key keeps what came before it
        Measure month = JsonUtil.parseMeasures("{\"status\":200,\"meres\":[\"7\",\"21\"],\"teljesmeres\":[\"7\"],"
                + "\"urlek\":{\"2024-03-07\":{\"url\":\"u\",\"method\":\"GET\",\"aktiv\":50}},\"allapotfelmeres_ido\":{\"2024-03-07\":\"08:30\"}}");
        // Days come back as the strings given, e.g. "7", not "07".
        assertEquals(Arrays.asList("7", "21"), month.getMeasureDates());
        assertEquals(Arrays.asList("7"), month.getFullMeasureDates());
        Measure partial = JsonUtil.parseMeasures("{\"status\":200,\"meres\":[\"7\"]}");
        assertEquals(Arrays.asList("7"), partial.getMeasureDates());
        // teljesmeres is missing, so the dates read before it are kept and this list stays null.
        assertNull(partial.getFullMeasureDates());
    }

    private static List<String> titles(List<News> news) {
        String[] t = new String[news.size()];
        for (int i = 0; i < t.length; i++) {
            t[i] = news.get(i).getTitle();
        }
        return Arrays.asList(t);
    }

    @Test
    public void flagsDiaryAndMonitorAnswers() {
        // A save of 1 gives true even without a status key.
        assertTrue(JsonUtil.parseResponseAdvice("{\"save\":1}"));
        assertFalse(JsonUtil.parseResponseAdvice("{\"status\":422,\"save\":0}"));
        assertFalse(JsonUtil.parseResponseAdvice("{\"status\":401}"));
        assertTrue(JsonUtil.parsePushRegistration("{\"status\":200}"));
        assertFalse(JsonUtil.parsePushRegistration("{\"status\":401,\"message\":\"m\"}"));
        // Non-JSON text gives false rather than an exception.
        assertFalse(JsonUtil.parsePushRegistration("<html>"));
        assertTrue(JsonUtil.parseAbortMeasure("{\"isDelete\":1}"));
        assertFalse(JsonUtil.parseAbortMeasure("{\"isDelete\":0}"));
        // An object without isDelete reads as not deleted.
        assertFalse(JsonUtil.parseAbortMeasure("{}"));

        // error is optional; the save answer's close time comes back as the start date
        assertEquals("2024-03-05 08:30", JsonUtil.parseStartDiary("{\"status\":\"200\",\"naplo_inditas\":\"2024-03-05 08:30\"}").getStartDate());
        // The status is kept as the string sent.
        assertEquals("404", JsonUtil.parseStartDiary("{\"status\":\"404\",\"error\":\"e\"}").getStatus());
        assertEquals("2024-03-06 09:00", JsonUtil.parseSaveDiary("{\"status\":\"200\",\"naplo_zar\":\"2024-03-06 09:00\"}").getStartDate());
        assertNull(JsonUtil.parseStartDiary("<html>"));

        WebSocketResponse opened = JsonUtil.parseMonitorResponse("{\"status\":200,\"id\":4,\"token\":\"w\",\"folyamatban\":0}");
        assertEquals(4, opened.getId());
        assertEquals("w", opened.getToken());
        // A numeric status comes back as the text "200".
        assertEquals("200", opened.getStatus());
        // each field optional: an open session answers with a title only
        WebSocketResponse busy = JsonUtil.parseMonitorResponse("{\"status\":200,\"title\":\"running\"}");
        assertEquals("running", busy.getTitle());
        assertNull(busy.getToken());
        // Status 401 gives null.
        assertNull(JsonUtil.parseMonitorResponse("{\"status\":401,\"message\":\"m\"}"));
        // never null; without its measurement object the top-level fields are kept
        assertEquals(1, JsonUtil.parseStopMeasure("{\"status\":200,\"url\":\"u\",\"save\":1,\"message\":\"m\"}").getSave());
        assertNotNull(JsonUtil.parseStopMeasure("<html>"));
    }
}
