/*
 * Shows a selection screen with two choices, each of which opens a different activity and finishes
 * the host activity while a non-cancelable progress dialog is shown. After inflation it posts a
 * task that runs 120 ms later and, only when two connectivity checks both pass, loads a native ad
 * into one container and an Audience Network banner into another. The banner's placement id is
 * read from AdPreferences. onDestroy dismisses the dialog and destroys any ad objects that exist.
 */
package ads.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import ads.prefs.AdPreferences;

import com.GalnoTec.JyoMusic.Activity.NavigationDrawerActivity;
import com.GalnoTec.JyoMusic.R;
import com.GalnoTec.JyoMusic.Utility.AppUtils;
import com.GalnoTec.JyoMusic.Utility.NativeAdLoader;
import com.GalnoTec.JyoMusic.Utility.NetworkUtils;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import player.Activitys.MainActivity;

public class AppSelectionFragment extends Fragment {

    LinearLayout lyricsAppContainer;
    LinearLayout musicPlayerContainer;
    String logTag = "_*_**__*_*_*_";
    FrameLayout adViewContainer;
    /**
     * Set in onAttach; onCreateView falls back to getActivity() if it is still null.
     */
    Context context;
    AppUtils appUtils;
    ProgressDialog progressDialog;
    private UnifiedNativeAd nativeAd;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context=context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        View view = inflater.inflate(R.layout.fragment_app_selection, container, false);
        // Falls back to the host activity when onAttach has not stored a context.
        if (context == null) {
            context = getActivity();
        }
        // Must exist before the delayed load below calls appUtils.isNetworkConnected().
        appUtils = new AppUtils(context);


        lyricsAppContainer = view.findViewById(R.id.ll_lyrics_app);
        musicPlayerContainer = view.findViewById(R.id.ll_music_player);

        // Built here but shown only from the click handlers; onDestroy dismisses it if it is still
        // visible.
        progressDialog = new ProgressDialog(getActivity(),R.style.MyTheme);

        progressDialog.setProgressStyle(android.R.style.Widget_ProgressBar_Large);
        progressDialog.setIndeterminate(false);
        // Not cancelable, so the user cannot dismiss it while the next activity is starting.
        progressDialog.setCancelable(false);

        musicPlayerContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Exceptions from starting the activity are printed and swallowed rather than
                // rethrown.
                try {
                    progressDialog.show();
                    Intent localIntent = new Intent(getActivity(), MainActivity.class);
                    getActivity().startActivity(localIntent);
                    // Finishing the host means back navigation does not return to this selection
                    // screen.
                    getActivity().finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


        lyricsAppContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    progressDialog.show();
                    Intent intent = new Intent(getActivity(), NavigationDrawerActivity.class);
                    getActivity().startActivity(intent);
                    getActivity().finish();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // The runnable runs on the current thread's looper after onCreateView has returned, and it
        // captures the inflated view instead of calling getView().
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both NetworkUtils and AppUtils must report a connection; if either does not,
                // neither ad is requested.
                if (NetworkUtils.isConnected(getActivity()) && appUtils.isNetworkConnected()) {
                    loadGoogleNativeAd(view);
                    loadFbBanner(view);
                }
            }
        },120);

        return view;
    }

    private void loadFbBanner(View view) {
        // Initializes the Audience Network SDK before the banner is built.
        AudienceNetworkAds.initialize(context);

        // Uses the stored Facebook banner placement id from AdPreferences at the 90 dp banner
        // height.
        bannerAdView = new AdView(context,
                AdPreferences.getFbBanner(context),
                AdSize.BANNER_HEIGHT_90);
        // Find the Ad Container
        LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.banner_container);
        // Add the ad view to the layout
        adContainer.addView(bannerAdView);

        // All listener callbacks are empty, so load results, clicks and errors are ignored.
        bannerAdView.loadAd();
        bannerAdView.setAdListener(new AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {

            }

            @Override
            public void onAdLoaded(Ad ad) {

            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        });
    }

    private void loadGoogleNativeAd(View view) {
        // Looks up the container inside the given view; NativeAdLoader receives it with the
        // activity and a listener whose onLoaded does nothing.
        adViewContainer = view.findViewById(R.id.fl_ad_view);
        Log.d(logTag, "LoadGoogleAd: ");
        NativeAdLoader nativeAdLoader = new NativeAdLoader(getActivity(), adViewContainer, new NativeAdLoader.AdLoadListener() {
            @Override
            public void onLoaded(int adType) {
            }
        });
        nativeAdLoader.load();

    }

    /**
     * Kept as a field so onDestroy can release it; it stays null until the delayed load actually
     * runs.
     */
    AdView bannerAdView;

    /**
     * Releases the ad objects and closes the spinner before the fragment is torn down.
     */
    @Override
    public void onDestroy() {
        // Each check handles objects that were never created, since the ads load only when
        // connected.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (bannerAdView != null) {
            bannerAdView.destroy();
        }
        if (nativeAd!=null){
            nativeAd.destroy();
            Log.d(logTag, "onDestroy: native ad");
        }
        // The superclass teardown runs last, after the dialog and ads are released.
        super.onDestroy();
    }
}
