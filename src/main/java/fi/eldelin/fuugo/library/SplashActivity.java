/*
 * Bootstraps the app behind a splash screen. It registers a progress receiver, runs authorization
 * or initializes the content source and front ends, and animates the message box. Once the front
 * ends start, a login wall leads through a user-info query or the login screen, and otherwise
 * straight to playFanfare, which prepares the homescreen and plays the intro. The homescreen opens
 * only after both onDataLoaded and onReady have happened with no failure recorded in
 * errorOccurred; any homescreen errors are shown in a dialog first. Content-source, front-end and
 * connectivity failures end in error or force-exit dialogs.
 */
package fi.eldelin.fuugo.library;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import fi.eldelin.fuugo.library.ui.dialog.SimpleDialog;
import fi.eldelin.fuugo.library.ui.tools.ErrorTranslator;
import fi.eldelin.fuugo.template.api.contentsource.ContentSource.ContentSourceException;
import fi.eldelin.fuugo.utils.Error;
import fi.eldelin.fuugo.utils.FileUtils;
import fi.eldelin.fuugo.utils.audio.AudioPlayer;
import fi.eldelin.fuugo.utils.login.CsmClient;
import fi.eldelin.fuugo.utils.login.KeyRing;
import fi.eldelin.fuugo.utils.net.GetQuery;

import java.util.Iterator;
import java.util.Vector;

/**
 * Functions as the "bootstrapper" of the app: initializes the application,
 * handles the login and then opens the homescreen.
 */
@SuppressLint("Registered")
public class SplashActivity extends BaseActivity {

    private SplashProgressReceiver progressReceiver;
    /**
     * dataLoaded and errorOccurred gate the next step. showLoadErrors runs from whichever of
     * onDataLoaded and onReady comes second, and never after a content source or front-end error.
     */
    boolean dataLoaded = false;
    /**
     * Created on the thread that builds the activity, and used for the delayed continuation in
     * playFanfare.
     */
    private Handler handler = new Handler();
    TextView messageView = null;
    boolean errorOccurred = false;

    /**
     * With no homescreen errors, this goes straight to the first page. Otherwise every translated
     * error is listed in one dialog whose listener handles what follows. Example with two errors:
     * the header line, a blank line, then E1 and E2 on separate lines.
     */
    final void showLoadErrors() {
        // Display the errors of the homescreen if there are any, otherwise continue as normal.
        final BaseApplication app = (BaseApplication) getApplication();
        if (!app.getHomeScreen().hasErrors()) {
            loadHomescreen();
        } else {
            final Vector errors = app.getHomeScreen().getErrors();
            String dialogMessage = "Homescreen loaded with following errors:\n\n";

            for (Iterator it = errors.iterator(); it.hasNext(); ) {
                Error error = (Error) it.next();
                dialogMessage += ErrorTranslator.translate(this, error);

                // The comparison is by reference, so no newline follows the last error.
                if (error != errors.lastElement()) {
                    dialogMessage += "\n";
                }
            }

            final SimpleDialog dialog = SimpleDialog.newInstance(dialogMessage);
            dialog.setListener(new SplashDialogListener(this, dialog));
            dialog.show(getSupportFragmentManager(), "fi.eldelin.fuugo.library.tag.simple.dialog");
        }
    }

    /**
     * A failure to start the first page ends in a force-exit dialog.
     */
    final void loadHomescreen() {
        try {
            ((BaseApplication) getApplication()).startFirstPage(this);
        } catch (ContentSourceException e) {
            e.printStackTrace();
            showForceExitDialog(this.getResources().getString(R.string.failed_to_load_data));
        }
    }

    private void hideMessageBox() {
        stopMessageAnimation();
        messageView.setVisibility(View.INVISIBLE);
    }

    /**
     * Handles the user-info response: the user key is updated from it. A valid key appends OK to
     * the progress text and continues to playFanfare. Otherwise the text is cleared and the login
     * screen opens.
     */
    static void onUserInfoAvailable(final SplashActivity activity, final String userInfo) {
        String.format("onUserInfoAvailable() - %s", userInfo);
        ((BaseApplication) activity.getApplication()).getKeyRing().getUserKey().update(userInfo);
        if (((BaseApplication) activity.getApplication()).getKeyRing().getUserKey().isValid()) {
            activity.messageView.append(" " + activity.getResources().getString(R.string.button_ok));
            activity.messageView.append("\n");
            activity.playFanfare();
        } else {
            activity.messageView.setText("");
            activity.openLoginScreen();
        }
    }

    /**
     * If data arrives before the application has started, only dataLoaded is recorded here, and
     * onReady continues later.
     */
    static void onDataLoaded(final SplashActivity activity) {
        activity.dataLoaded = true;
        if (((BaseApplication) activity.getApplication()).isStarted() && !activity.errorOccurred) {
            activity.showLoadErrors();
        }
    }

    static void clearMessageAndOpenLogin(final SplashActivity activity) {
        activity.messageView.setText("");
        activity.openLoginScreen();
    }

    final void initApplication() {
        final BaseApplication app = (BaseApplication) getApplication();
        app.initContentSource();
        app.startFrontEnds();
    }

    /**
     * Homescreen preparation is started before the intro, so it runs during the audio or during
     * the 2000 ms pause when the audio asset is missing.
     */
    final void playFanfare() {
        ((BaseApplication) getApplication()).prepareHomescreen();

        final String filename = "audio/fanfare.mp3";

        if (FileUtils.assetExists(this, filename)) {
            final AudioPlayer player = new AudioPlayer(this, filename);
            player.play(new SplashAudioListener(this));
        } else { // wait a few seconds
            handler.postDelayed(new SplashPlaybackTask(this), 2000);
        }
    }

    /**
     * The listener is detached before the animation is cleared, so the fade listeners set up in
     * onCreate get no further callback from this animation.
     */
    final void stopMessageAnimation() {
        Animation animation = messageView.getAnimation();
        if (animation != null) {
            animation.setAnimationListener(null);
        }
        messageView.clearAnimation();
    }


    @Override
    protected final void onLoginFailed(final Intent intent) {
        // With a login error, its translated message is shown; otherwise the flow continues. Both
        // tasks are posted to a new Handler, so they run after this callback returns.
        if (intent.hasExtra("fi.eldelin.fuugo.library.LoginActivity.error.login")) {
            final String message = ErrorTranslator.translate(this, (Error) intent.getExtras().getParcelable("fi.eldelin.fuugo.library.LoginActivity.error.login"));
            new Handler().post(new SplashShowMessageTask(this, message));
        } else {
            // Nothing to show, just continue...
            new Handler().post(new SplashContinueTask(this));
        }
    }

    @Override
    public void onBackPressed() {
        // do nothing
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String.format("onCreate() - %s", this);

        // The receiver is registered before any work starts, so progress broadcasts sent during
        // initialization are received.
        progressReceiver = new SplashProgressReceiver(this, (byte) 0);
        IntentFilter i = new IntentFilter("fi.eldelin.fuugo.application.msg.progress");
        registerReceiver(progressReceiver, i);

        setContentView(R.layout.activity_splash);
        messageView = (TextView) findViewById(R.id.splash_message_box);

        final BaseApplication app = (BaseApplication) getApplication();
        // are we supposed to do any authentication?
        if (app.hasAuthorizator()) {
            app.getAuthorizator().authorize(this, new SplashAuthorizatorListener(this));
        } else { // no authorization required
            // we can initialize right away
            initApplication();
        }

        final Animation out = AnimationUtils.loadAnimation(this, R.anim.fade_out);
        final Animation in = AnimationUtils.loadAnimation(this, R.anim.fade_in);
        // Each fade's listener holds the other animation, which pairs the fade-out and fade-in on
        // the message box.
        out.setAnimationListener(new SplashAnimationListener(this, in));
        in.setAnimationListener(new SplashAnimationRestartListener(this, out));
        messageView.startAnimation(out);
    }

    @Override
    public void onDestroy() {
        // The null check matters because showNoInternet may already have unregistered the receiver
        // and cleared the field.
        if (progressReceiver != null) {
            unregisterReceiver(progressReceiver);
        }
        super.onDestroy();
    }

    @Override
    protected final void onContentSourceFailed(final Error error) {
        // Setting errorOccurred stops onReady and onDataLoaded from going on to the homescreen
        // after a failure.
        errorOccurred = true;
        hideMessageBox();
        showErrorDialog(error);
    }

    @Override
    protected final void setupIfNecessary() {
    }

    @Override
    protected final void onVideoFrontEndFailed(final Error error) {
        errorOccurred = true;
        hideMessageBox();
        showErrorDialog(error);
    }

    @Override
    protected final void onReady() {
        if (!errorOccurred && dataLoaded) {
            showLoadErrors();
        }
    }

    @Override
    protected final void onFrontEndsStarted() {
        // Under a login wall, a logged-in user's info is fetched from the auth URL and then
        // handled in onUserInfoAvailable; a user who is not logged in is sent to the login screen.
        if (((BaseApplication) getApplication()).getKeyRing().getAccessMethod() == KeyRing.AccessMethod.LOGINWALL) {
            messageView.append(getResources().getString(R.string.settings_login));

            final BaseApplication app = (BaseApplication) getApplication();

            if (app.getKeyRing().getUserKey().isLoggedIn()) {
                final String url = CsmClient.buildAuthUrl(app.getKeyRing());

                String.format("requestUserInfo() - %s", url);
                new GetQuery(url).execute(new SplashConfigQueryListener(this));
            } else {
                messageView.setText("");
                openLoginScreen();
            }
        } else { // no login enabled, let's play the intro
            playFanfare();
        }
    }

    @Override
    protected final void showNoInternet() {
        try {
            // unregisterReceiver throws IllegalArgumentException for a receiver that isn't
            // registered. Setting the field to null afterwards keeps onDestroy from trying again.
            unregisterReceiver(progressReceiver);
        } catch (IllegalArgumentException e) {
            // that's cool, meaning that the broadcast receiver wasn't
            // registered when we ran into No Internet connection
        }
        progressReceiver = null;
        showForceExitDialog(getString(R.string.no_internet_connection));
    }

    @Override
    protected final void onLoginComplete() {
        // A completed login takes the same route as a valid stored user key.
        playFanfare();
    }
}
