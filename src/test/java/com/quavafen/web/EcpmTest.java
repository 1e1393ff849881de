/*
 * These tests run the "playVideoAndGetEcpm" protocol through SceneAdSdk.launch, follow the started
 * intents to the ad screen, and read the answer the SDK collects in getWebPageMessages. Each test
 * notes the message count before launching and reads the message at that index, so an answer from
 * an earlier launch is never taken for this one. play bundles opening the screen, waiting for the
 * answer and checking its name. decrypt undoes the signature with the key and IV from BaseModule's
 * params. The cases are a signed success, a splash opening, a failed server call, a result that
 * cannot be signed, and the splash A/B request being made only once.
 */
package com.quavafen.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Pair;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obraren.sceneadsdk.adcore.core.SceneAdSdk;
import com.quavafen.base.BaseModule;
import com.quavafen.base.R;
import com.quavafen.stepaward.testing.AppTestBase;
import com.quavafen.web.handle.ecpm.EcpmAdActivity;
import com.quavafen.web.handle.ecpm.EcpmSplashAdActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A page asks for a video's ecpm: the video plays and the signed result is answered. */
public class EcpmTest extends AppTestBase {

    /**
     * A plain running activity to pass as the launching context; some launches use app() instead
     * to test the non-activity case.
     */
    private static Activity page() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    private static int messages() {
        return SceneAdSdk.getWebPageMessages().size();
    }

    /** Plays the ad the protocol opened and returns the page's answer. */
    private static JSONObject play(Class<? extends Activity> type, int before) throws Exception {
        // started skips intents for other classes, so earlier unrelated launches do not get in the
        // way.
        EcpmAdActivity screen = launch(WebProtocolsTest.started(type));
        // Message number before is then the first answer given after this launch.
        waitUntil(() -> messages() > before);
        // The ad screen must close itself once it has answered the page.
        assertTrue(screen.isFinishing());
        Pair<String, String> answer = SceneAdSdk.getWebPageMessages().get(before);
        assertEquals("AppReturnEcpm", answer.first);
        return new JSONObject(answer.second);
    }

    /**
     * Reverses the signature: signE is Base64 text of AES/CBC/PKCS5 ciphertext whose plaintext is
     * JSON. The key and IV are the UTF-8 bytes of the app's encrypt key and IV. Cipher.init throws
     * unless the IV is 16 bytes and the key 16, 24 or 32 bytes.
     */
    private static JSONObject decrypt(String signE) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(BaseModule.getParams().getEncryptKey().getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(BaseModule.getParams().getEncryptIv().getBytes(StandardCharsets.UTF_8)));
        return new JSONObject(new String(cipher.doFinal(Base64.getDecoder().decode(signE)), StandardCharsets.UTF_8));
    }

    @Test
    public void theVideoPlaysAndItsEcpmIsSignedWithTheServerTime() throws Exception {
        // Taken before the launch, so a timestamp made during the call can be bounded from below.
        long start = System.currentTimeMillis();
        int before = messages();
        int behaviors = SceneAdSdk.getBehaviors().size();
        // Type "a" with isFirst false goes straight to EcpmAdActivity, with no splash first.
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"460\",\"adType\":\"a\",\"isFirst\":false}}");
        JSONObject answer = play(EcpmAdActivity.class, before);
        assertEquals(0, answer.getInt("code"));
        assertEquals(10.0, answer.getDouble("ecpm"), 0);
        // The ecpm is checked twice, once in the clear and once inside the decrypted signature,
        // and the two must agree.
        JSONObject signed = decrypt(answer.getString("signE"));
        assertEquals("460", signed.getString("adId"));
        assertEquals("standin_460", signed.getString("sourceId"));
        assertTrue(signed.getBoolean("ecpmSuccess"));
        assertEquals(10.0, signed.getDouble("ecpm"), 0);
        // The signed timestamp must fall between the test's start and now, in milliseconds.
        assertTrue(signed.getLong("timestamp") >= start && signed.getLong("timestamp") <= System.currentTimeMillis());
        // Reads the first behavior recorded after the launch, using the count taken at the start.
        assertEquals("5:1", SceneAdSdk.getBehaviors().get(behaviors));
    }

    @Test
    public void theFirstAdOfTypeBIsASplashUnderThePageTipAndOtherTypesOpenNothing() throws Exception {
        int before = messages();
        // Type "b" with isFirst true opens the splash screen, and adTips becomes that screen's
        // title.
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"461\",\"adType\":\"b\",\"isFirst\":true,\"adTips\":\"看完领奖\"}}");
        Intent splash = WebProtocolsTest.started(EcpmSplashAdActivity.class);
        EcpmAdActivity screen = launch(splash);
        assertEquals("看完领奖", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        waitUntil(() -> messages() > before);
        assertEquals(0, new JSONObject(SceneAdSdk.getWebPageMessages().get(before).second).getInt("code"));

        // None of these three may open the ad screen: type "d", a param with no adId, and a launch
        // from the application instead of an activity.
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"462\",\"adType\":\"d\",\"isFirst\":true}}");
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adType\":\"a\"}}");
        SceneAdSdk.launch(app(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"463\"}}");
        // started drains every queued intent looking for EcpmAdActivity, so null means none of the
        // three launches above opened one.
        assertNull(WebProtocolsTest.started(EcpmAdActivity.class));
    }

    @Test
    public void aFailedServerTimeIsAnsweredWithCode1() throws Exception {
        int before = messages();
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"464\"}}");
        // Stopped after the launch but before the screen starts, so the screen's network request
        // fails and the page gets code 1.
        server().stop();
        EcpmAdActivity screen = launch(WebProtocolsTest.started(EcpmAdActivity.class));
        waitUntil(() -> messages() > before);
        JSONObject answer = new JSONObject(SceneAdSdk.getWebPageMessages().get(before).second);
        assertEquals(1, answer.getInt("code"));
        assertEquals("请求网络接口失败", answer.getString("error_message"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aResultThatCannotBeSignedIsAnsweredWithoutASignature() throws Exception {
        // Replaces the package's ENCRYPT_IV meta-data with a 5-byte string, while AES/CBC needs a
        // 16-byte IV; the answer is then expected to carry no signE.
        Shadows.shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("ENCRYPT_IV", "short");
        int before = messages();
        SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"467\"}}");
        assertFalse(play(EcpmAdActivity.class, before).has("signE"));
    }

    @Test
    public void aSplashGroupAnswerIsAskedOnceAndShowsTheSplashAfterTheVideo() throws Exception {
        // Changed before either launch, so both ads see the same config.
        server().config().put("ecpmSplashAbPercent", 0);
        for (String adId : new String[]{"465", "466"}) {
            int before = messages();
            SceneAdSdk.launch(page(), "{\"type\":\"playVideoAndGetEcpm\",\"param\":{\"adId\":\"" + adId + "\"}}");
            EcpmAdActivity screen = launch(WebProtocolsTest.started(EcpmAdActivity.class));
            // Blocks until the A/B path has been requested once. The second ad reaches this point
            // with that request already made, so it does not wait.
            waitForRequests("tool-step-service/api/ecpm/splashAbTest", 1);
            waitUntil(() -> messages() > before);
            // Only the second ad is checked: after its video, the last child of fl_ad_container
            // must be the splash text.
            if (adId.equals("466")) {
                ViewGroup ads = screen.findViewById(R.id.fl_ad_container);
                assertEquals("广告 50009", ((TextView) ads.getChildAt(ads.getChildCount() - 1)).getText().toString());
            }
        }
        // Across both ads the A/B path was requested exactly once, so the second ad reused the
        // first answer.
        assertEquals(1, server().requests.stream().filter("tool-step-service/api/ecpm/splashAbTest"::equals).count());
    }
}
