/*
 * Robolectric tests that build a RemoteMessage of type SURVEY, pass it to
 * FCMListenerService.onMessageReceived and take the activity it started from the application's
 * queue. IxtelinActivity is then built from that intent. Its prompt texts and button layout come
 * from the JSON in the message's ui entry. The tests cover the started intent and prompt texts, a
 * sender the service ignores, and Yes leading to SurveyFragment with the only answer closing the
 * screen. They also cover No closing the screen with no fragment, and the rectangle button layout.
 */
package com.ixtelin.androidsdk;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradevik.lite.AppTestBase;
import com.google.firebase.messaging.RemoteMessage;
import com.ixtelin.androidsdk.plugins.push.FCMListenerService;
import com.ixtelin.androidsdk.plugins.survey.IxtelinActivity;
import com.ixtelin.androidsdk.plugins.survey.R;
import com.ixtelin.androidsdk.plugins.survey.ui.SurveyFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A survey push through the FCM service to the survey prompt and the survey. */
public class PushSurveyTest extends AppTestBase {

    /**
     * A format string whose single %s is the dialog's button_type. The survey holds one question
     * with two options, so one answer completes it.
     */
    private static final String UI = "{\"dialog\":{\"button_type\":\"%s\",\"yes_text\":\"Sure\",\"no_text\":\"Later\","
            + "\"title\":\"How was booking today?\",\"description\":\"One question, ten seconds.\"},"
            + "\"questions\":[{\"text\":\"Was the fare clear?\",\"options\":[\"Yes\",\"No\"]}],"
            + "\"thanks\":\"Thanks!\"}";

    /**
     * The from entry is the sender the service checks. The uuid is passed on as an extra of the
     * started intent.
     */
    private static RemoteMessage surveyPush(String sender, String buttonType) {
        Bundle data = new Bundle();
        data.putString("from", sender);
        data.putString("type", "SURVEY");
        data.putString("uuid", "survey-booking");
        data.putString("name", "Booking experience");
        data.putString("ui", String.format(UI, buttonType));
        return new RemoteMessage(data);
    }

    /**
     * setupService creates the service, and onMessageReceived is then called directly. The result
     * is null when the message started nothing.
     */
    private static Intent pushAndGetStarted(RemoteMessage message) {
        FCMListenerService service = Robolectric.setupService(FCMListenerService.class);
        service.onMessageReceived(message);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Always uses the accepted sender, so only the button type varies between prompt tests.
     */
    private static IxtelinActivity prompt(String buttonType) {
        return Robolectric.buildActivity(IxtelinActivity.class,
                pushAndGetStarted(surveyPush("<gcm-sender-id>", buttonType))).setup().get();
    }

    @Test
    public void surveyPushOpensThePrompt() {
        Intent started = pushAndGetStarted(surveyPush("<gcm-sender-id>", "circle"));
        assertEquals(IxtelinActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("survey-booking", started.getStringExtra("uuid"));

        IxtelinActivity activity = Robolectric.buildActivity(IxtelinActivity.class, started).setup().get();
        assertEquals("How was booking today?", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Sure", ((TextView) activity.findViewById(R.id.optionYes)).getText().toString());
        assertEquals("Later", ((TextView) activity.findViewById(R.id.optionNo)).getText().toString());
    }

    @Test
    public void pushFromAnotherSenderIsDropped() {
        // The same message with another from value makes the service start no activity at all.
        assertNull(pushAndGetStarted(surveyPush("1234567890", "circle")));
    }

    @Test
    public void yesOpensTheSurveyAndTheLastAnswerClosesIt() {
        IxtelinActivity activity = prompt("circle");
        activity.findViewById(R.id.optionYes).performClick();
        waitFor(() -> activity.getFragmentManager().findFragmentById(R.id.mainFragment) != null);
        Fragment fragment = activity.getFragmentManager().findFragmentById(R.id.mainFragment);
        assertTrue(fragment instanceof SurveyFragment);
        // Once SurveyFragment sits in mainFragment, the prompt's own layout is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.main_layout).getVisibility());
        // getWhere reports the step on screen, Question 1 for the only question in UI.
        assertEquals("Question 1", ((SurveyFragment) fragment).getWhere());
        assertEquals("Was the fare clear?", ((TextView) activity.findViewById(R.id.survey_question)).getText().toString());

        LinearLayout options = activity.findViewById(R.id.survey_options);
        // The two option views match Yes and No in the JSON. Answering the last question finishes
        // the activity at once.
        assertEquals(2, options.getChildCount());
        options.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noClosesWithoutTheSurvey() {
        IxtelinActivity activity = prompt("circle");
        activity.findViewById(R.id.optionNo).performClick();
        assertTrue(activity.isFinishing());
        assertNull(activity.getFragmentManager().findFragmentById(R.id.mainFragment));
    }

    @Test
    public void rectangleButtonsAreStackedWithYesOnTop() {
        IxtelinActivity activity = prompt("rectangle");
        LinearLayout actions = activity.findViewById(R.id.actions);
        // With rectangle, the buttons sit in a vertical LinearLayout with Yes as its first child,
        // and the prompt stays open.
        assertEquals(LinearLayout.VERTICAL, actions.getOrientation());
        assertSame(activity.findViewById(R.id.optionYes), actions.getChildAt(0));
        assertFalse(activity.isFinishing());
    }
}
