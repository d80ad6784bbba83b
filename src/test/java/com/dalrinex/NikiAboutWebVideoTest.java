/*
 * Robolectric tests of the about, web page and video player activities under com.dalrinex. The
 * about screen's four links are clicked in turn and each started intent is checked. The web
 * activity is then built from the terms intent, and the URL it loads is fetched over HTTP to check
 * the page content. The video player is checked for its path, for its loading dialog, and for the
 * change once the player is prepared. fetch is the only part that makes an actual network request.
 */
package com.dalrinex;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.dalrinex.activities.NikiAboutActivity;
import com.dalrinex.activities.NikiVideoPlayerActivity;
import com.dalrinex.activities.NikiWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NikiAboutWebVideoTest extends AppTestBase {

    /** The page at url, as the server answers it (an error status throws). */
    static String fetch(String url) throws Exception {
        // getInputStream throws an IOException when the server answers with an error status, so a
        // missing page fails the test instead of yielding a body.
        HttpURLConnection page = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = page.getInputStream()) {
            // The body is decoded as UTF-8 whatever charset the response declares.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    @Test
    public void aboutLinksOpenTheWebPagesTheVideoAndTheMail() throws Exception {
        NikiAboutActivity about = Robolectric.buildActivity(NikiAboutActivity.class).setup().get();
        about.findViewById(R.id.niki_tvTermsAndConditions).performClick();
        Intent terms = shadowOf(about).getNextStartedActivity();
        assertEquals(NikiWebActivity.class.getName(), terms.getComponent().getClassName());

        // the web page screen loads the page, which the server has
        NikiWebActivity web = Robolectric.buildActivity(NikiWebActivity.class, terms).setup().get();
        WebView webView = web.findViewById(R.id.payment_web_view);
        // The URL the web view last loaded is the one fetched below, so the check covers the page
        // the screen actually shows.
        String url = shadowOf(webView).getLastLoadedUrl();
        assertTrue(url.endsWith("/niki/web/terms"));
        assertEquals("Tavi", ((TextView) web.findViewById(R.id.niki_title)).getText().toString());
        assertTrue(fetch(url).contains("<h1>Terms and conditions</h1>"));

        about.findViewById(R.id.niki_tvFAQ).performClick();
        // The FAQ link passes its page address under "url_string".
        assertTrue(shadowOf(about).getNextStartedActivity().getStringExtra("url_string").endsWith("/niki/web/faq"));

        about.findViewById(R.id.niki_tvHowNikiWorks).performClick();
        Intent video = shadowOf(about).getNextStartedActivity();
        assertEquals(NikiVideoPlayerActivity.class.getName(), video.getComponent().getClassName());

        about.findViewById(R.id.niki_tcContactsUs).performClick();
        // The contact link starts a chooser; the mail intent sits inside it under EXTRA_INTENT,
        // and only its first recipient is checked.
        Intent chooser = shadowOf(about).getNextStartedActivity();
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@acme.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void videoPlayerPlaysTheIntroFromTheServerAddress() {
        NikiVideoPlayerActivity player = Robolectric.buildActivity(NikiVideoPlayerActivity.class).setup().get();
        android.widget.VideoView videoView = player.findViewById(R.id.video_view);
        assertTrue(shadowOf(videoView).getVideoPath().endsWith("/niki/media/video/intro_low.mp4"));
        // The video path must start with the bradevik.api.base system property, so the video comes
        // from the configured server.
        assertTrue(shadowOf(videoView).getVideoPath().startsWith(System.getProperty("bradevik.api.base")));
        // The most recent dialog is taken to be the player's loading dialog, which must be showing
        // before the player is prepared.
        android.app.Dialog loading = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // once the player is prepared the loading dialog goes and playback starts from the beginning
        shadowOf(videoView).getOnPreparedListener().onPrepared(new android.media.MediaPlayer());
        assertTrue(!loading.isShowing());
        assertEquals(org.robolectric.shadows.ShadowVideoView.START, shadowOf(videoView).getCurrentVideoState());
    }
}
