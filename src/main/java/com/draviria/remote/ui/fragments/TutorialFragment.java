/*
 * First-run flow of seven pages, starting with a cookie policy page whose detail button opens the
 * privacy policy URL. Five parallel arrays hold, for each page, the image, title, text,
 * next-button label and detail-button label, and page indexes all of them. Each next click records
 * that the cookie policy was shown and blocks back presses. If the tutorial is still due, it posts
 * a TutorialPageAdvancer to move one page on; otherwise the activity finishes with RESULT_OK.
 */
package com.draviria.remote.ui.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageSwitcher;
import android.widget.TextView;

import com.draviria.remote.R;
import com.draviria.remote.ads.AdManager;
import com.draviria.remote.ads.AdPlacement;
import com.draviria.remote.analytics.Analytics;
import com.draviria.remote.privacy.PrivacyPolicy;
import com.draviria.remote.ui.TutorialActivity;
import com.draviria.remote.util.AppUtils;

public class TutorialFragment extends Fragment implements View.OnClickListener {

    /**
     * 0 marks a page with no image.
     */
    int[] images =  new int[]{
            0,
            0,
            R.drawable.tutorial_power_button,
            R.drawable.tutorial_power_button_red,
            R.drawable.tutorial_channel_button,
            R.drawable.tutorial_settings_button,
            0
    };

    /**
     * All five arrays must keep the same length, since TutorialPageAdvancer indexes each with the
     * same page and stops at images.length.
     */
    int[] titles =  new int[]{
            R.string.cookie_policy_title,
            R.string.tutorial_welcome_title,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string,
            R.string.tutorial_summary_title
    };

    int[] texts =  new int[]{
            R.string.cookie_policy_text,
            R.string.tutorial_welcome_text,
            R.string.tutorial_power_button_text,
            R.string.tutorial_power_button_red_text,
            R.string.tutorial_channel_button_text,
            R.string.tutorial_settings_button_text,
            R.string.tutorial_summary_text
    };

    int[] buttonLabels =  new int[]{
            R.string.cookie_policy_accept_button,
            R.string.tutorial_button,
            R.string.tutorial_button,
            R.string.tutorial_button,
            R.string.tutorial_button,
            R.string.tutorial_button,
            R.string.tutorial_finish_button
    };

    /**
     * TutorialPageAdvancer hides the detail button on pages whose label resolves to empty text.
     */
    int[] detailLabels =  new int[]{
            R.string.cookie_policy_details_button,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string,
            R.string.empty_string
    };

    /**
     * Index of the page shown. TutorialPageAdvancer increments it, and it reaches images.length
     * when the tutorial ends.
     */
    int page = 0;

    Context context;

    Button nextButton;

    Button detailButton;

    ImageSwitcher imageSwitcher;

    TextView titleView;

    TextView textView;

    /**
     * Bound to the looper of the thread that creates the fragment, so posted Runnables run on that
     * thread.
     */
    private Handler handler = new Handler();

    public TutorialFragment() {
        // Required empty public constructor
    }

    /**
     * Tracks the tutorial start and preloads the interstitial that TutorialPageAdvancer shows
     * after the last page.
     */
    public TutorialFragment(Context context) {
        this.context = context;
        Analytics.trackTutorialStart();
        AdManager.loadInterstitial(this.context, R.string.tab_tutorial_interstitial, AdPlacement.TUTORIAL_INTERSTITIAL);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Application context, used for the preferences and for the image views made by
        // TutorialImageFactory.
        context = activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tutorial_fragment, container, false);

        nextButton = (Button) view.findViewById(R.id.tutorial_next_button);
        nextButton.setOnClickListener(this);

        detailButton = (Button) view.findViewById(R.id.tutorial_detail_button);
        detailButton.setOnClickListener(this);

        titleView = (TextView) view.findViewById(R.id.tutorial_title);

        textView = (TextView) view.findViewById(R.id.tutorial_text);

        imageSwitcher = (ImageSwitcher) view.findViewById(R.id.tutorial_image_switch);
        // Set the ViewFactory of the ImageSwitcher that will create ImageView object when asked
        imageSwitcher.setFactory(new TutorialImageFactory(this));

        // Only the current page's image is set here; TutorialPageAdvancer sets the later ones.
        imageSwitcher.setImageResource(images[page]);

        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tutorial_next_button:
                // Recorded on every next click, so leaving after the first page already counts as
                // having seen the cookie policy.
                AppUtils.setCookiePolicyShown(context);
                final TutorialActivity activity = (TutorialActivity) getActivity();
                activity.setBackPressBlocked(true);
                if (shouldShowTutorial(context)) {
                    // Posts the page change to run 10 ms later on the handler instead of inside
                    // the click.
                    handler.postDelayed(new TutorialPageAdvancer(this), 10L);
                } else {
                    // Once the tutorial has been seen, only the first page appears and its next
                    // button ends the activity.
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }
                break;
            case R.id.tutorial_detail_button:
                final String url = PrivacyPolicy.getPrivacyPolicyUrl(getActivity());
                AppUtils.openUrl(getActivity(), url);
                break;
            default:
                break;
        }
    }

    /**
     * Defaults to true, so the tutorial is due until markTutorialSeen first stores false.
     */
    public static boolean shouldShowTutorial(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean("key_show_tutorial", true);
    }

    final void markTutorialSeen(Context context) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("key_show_tutorial", false);
        // commit writes synchronously, so the flag is stored before TutorialPageAdvancer finishes
        // the activity.
        editor.commit();
    }
}
