/*
 * Walks a SurveyConfig built from the fragment arguments through its questions, using index as the
 * cursor. showQuestion renders the question at index with one tappable view per option. answer
 * stores the choice under the question text and moves index forward. finishSurvey runs once index
 * passes the last question. index and answers are saved in onSaveInstanceState and read back in
 * onCreateView, so a recreated fragment resumes at the same question without logging the launch
 * again. getWhere reports the current position to the host activity.
 */
package com.ixtelin.androidsdk.plugins.survey.ui;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixtelin.androidsdk.core.Attributes;
import com.ixtelin.androidsdk.core.IxtelinSDK;
import com.ixtelin.androidsdk.plugins.survey.IxtelinActivity;
import com.ixtelin.androidsdk.plugins.survey.R;
import com.ixtelin.androidsdk.plugins.survey.SurveyConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;

/**
 * The survey's questions one by one (arguments: uiJson, uuid, name). Each tapped option is logged;
 * after the last question the answers are logged, thanks shown and the screen closed.
 */
public class SurveyFragment extends Fragment implements IxtelinActivity.WhereSource {

    private SurveyConfig config;
    private JSONArray questions;
    /**
     * Zero-based position of the current question; it equals questions.length() once every
     * question is answered.
     */
    private int index;
    /**
     * Question text to chosen option; two questions with the same text keep only the later answer.
     */
    private final JSONObject answers = new JSONObject();
    private TextView questionView;
    private TextView progressView;
    private LinearLayout optionsView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.survey_fragment, container, false);
        questionView = view.findViewById(R.id.survey_question);
        progressView = view.findViewById(R.id.survey_progress);
        optionsView = view.findViewById(R.id.survey_options);
        Bundle args = getArguments();
        try {
            // Malformed uiJson throws and closes the host activity; a null uiJson becomes an empty
            // survey, which completes at once in showQuestion.
            config = new SurveyConfig(args.getString("uiJson"), args.getString("uuid"), args.getString("name"));
        } catch (JSONException e) {
            getActivity().finish();
            return view;
        }
        questions = config.getQuestions();
        // Restored before showQuestion so the saved index picks the question rendered.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("index");
            try {
                // Copied key by key into the final answers object; if the saved string fails to
                // parse, no key is copied and answers stays empty.
                JSONObject saved = new JSONObject(savedInstanceState.getString("answers", "{}"));
                for (Iterator<String> it = saved.keys(); it.hasNext(); ) {
                    String key = it.next();
                    answers.put(key, saved.opt(key));
                }
            } catch (JSONException ignore) {
            }
        }
        showQuestion();
        // Only on first creation; a recreated fragment does not log a second launch.
        if (savedInstanceState == null) {
            Attributes attributes = new Attributes();
            attributes.putAttribute("survey_id", config.getId());
            IxtelinSDK.logAppEvent("apx_survey_launched", attributes);
        }
        return view;
    }

    private void showQuestion() {
        // Also hit on the first call when there are no questions, so an empty survey completes
        // immediately.
        if (index >= questions.length()) {
            finishSurvey();
            return;
        }
        JSONObject question = questions.optJSONObject(index);
        questionView.setText(question.optString("text"));
        // Values are one-based: index 0 of 3 questions passes 1 and 3 to the format string.
        progressView.setText(getString(R.string.ixtelin_survey_progress, index + 1, questions.length()));
        // Drops the previous question's option views before the new ones are added.
        optionsView.removeAllViews();
        JSONArray options = question.optJSONArray("options");
        // A question without an options array renders only its text.
        for (int i = 0; options != null && i < options.length(); i++) {
            final String option = options.optString(i);
            TextView optionView = (TextView) LayoutInflater.from(getActivity())
                    .inflate(R.layout.survey_option, optionsView, false);
            optionView.setText(option);
            optionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    answer(option);
                }
            });
            optionsView.addView(optionView);
        }
    }

    private void answer(String option) {
        // Ignores a tap that arrives after the last question has been answered.
        if (index >= questions.length()) {
            return;
        }
        // The question text, not its position, keys both the stored answer and the logged
        // attribute.
        String questionText = questions.optJSONObject(index).optString("text");
        try {
            answers.put(questionText, option);
        } catch (JSONException ignore) {
        }
        Attributes attributes = new Attributes();
        attributes.putAttribute("survey_id", config.getId());
        attributes.putAttribute("question", questionText);
        attributes.putAttribute("answer", option);
        IxtelinSDK.logAppEvent("apx_survey_question_answered", attributes);
        index++;
        // Either renders the next question or, after the last one, completes the survey.
        showQuestion();
    }

    private void finishSurvey() {
        Attributes attributes = new Attributes();
        attributes.putAttribute("survey_id", config.getId());
        // All answers go as one JSON string, e.g. {"How was it?":"Good"}.
        attributes.putAttribute("answers", answers.toString());
        IxtelinSDK.logAppEvent("apx_survey_completed", attributes);
        Activity activity = getActivity();
        String thanks = config.getThanksText();
        // The toast is shown only when the host is an IxtelinActivity; the config's thanks text,
        // when present, replaces the default string.
        if (activity instanceof IxtelinActivity) {
            ((IxtelinActivity) activity).showToast(thanks != null ? thanks : getString(R.string.ixtelin_survey_thanks), true);
        }
        activity.finish();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back in onCreateView as "index" and "answers".
        outState.putInt("index", index);
        outState.putString("answers", answers.toString());
    }

    @Override
    public String getWhere() {
        // One-based label: index 1 gives "Question 2"; before questions load or after the last one
        // it is "Completed".
        return questions != null && index < questions.length() ? "Question " + (index + 1) : "Completed";
    }
}
