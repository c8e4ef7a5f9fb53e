/*
 * A launch gate that decides whether the user may enter HomeActivity. onCreate configures the
 * database, starts a spinner animation and posts checkAccess to run 600 ms later. A signed-in user
 * is looked up in the readAccessUIDs documents. A match opens HomeActivity and finishes; no match
 * or a failed lookup shows the retry, sign-in and request-access buttons with an alert. A missing
 * user gets a single button labelled Sign In. Button handlers and back do nothing while the
 * progress bar shows; onStop cancels a pending check and onRestart posts it again.
 */
package in.dribble.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import b.b.a.a.l.c_2;
import b.b.d.m.f;
import b.b.d.o.m;
import b.b.d.o.x;
import b.b.d.o.y;

import com.firebase.ui.auth.AuthUI;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.dribble.R;
import in.dribble.model.ReadUIDs;

import java.util.Collections;

public class SplashActivity extends BaseActivity {

    /**
     * A single Runnable instance, so removeCallbacks in onStop matches what was posted.
     */
    public final Runnable accessCheckTask = this::checkAccess;
    public ProgressBar progressBar;
    public FirebaseAuth firebaseAuth;
    public Button retryButton, signInButton, requestAccessButton;
    public TextView statusText;
    public Handler handler;

    public final void hideProgress() {
        progressBar.setVisibility(View.GONE);
    }

    public final void startSpinnerAnimation() {
        // A single 800 ms turn about the view's own centre; the check is posted to run 600 ms in.
        final RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(800);
        findViewById(R.id.spinner).startAnimation(rotateAnimation);
        handler = new Handler();
        handler.postDelayed(accessCheckTask, 600);
    }

    public final void configureDatabase() {
        m.b_2 configBuilder = new m.b_2();
        configBuilder.a(true);
        configBuilder.a(-1L);
        m configSettings = configBuilder.a();
        // Applied in onCreate before checkAccess can run, since that call is posted to run later.
        database.a(configSettings);
    }

    public final void bindViews() {
        retryButton = findViewById(R.id.retry_btn);
        retryButton.setOnClickListener(view -> {
            // The retry button serves two roles by its label: "Retry" reruns the check, and any
            // other label starts sign-in.
            if (progressBar.getVisibility() == View.GONE) {
                if (retryButton.getText().toString().equals("Retry")) {
                    checkAccess();
                } else {
                    startSignIn();
                }
            }
        });

        signInButton = findViewById(R.id.sign_in_btn);
        signInButton.setOnClickListener(view -> {
            if (progressBar.getVisibility() == View.GONE) {
                // After the AuthUI call the screen is reset to the signed-out layout, with the
                // retry button relabelled "Sign In".
                AuthUI.d().a(SplashActivity.this);
                view.setVisibility(View.GONE);
                retryButton.setVisibility(View.VISIBLE);
                statusText.setText("");
                retryButton.setText("Sign In");
                requestAccessButton.setVisibility(View.GONE);
            }
        });

        requestAccessButton = findViewById(R.id.request_access_btn);
        requestAccessButton.setOnClickListener(view -> {
            if (progressBar.getVisibility() == View.GONE) {
                Intent i = new Intent(Intent.ACTION_SEND);
                i.putExtra(Intent.EXTRA_EMAIL, new String[]{"access-requests@mail.example"});
                i.putExtra(Intent.EXTRA_SUBJECT, "Request Access to App");
                // In the denied and error states statusText holds currentUser.D(), which the
                // message body then carries.
                i.putExtra(Intent.EXTRA_TEXT, "Email: " + statusText.getText().toString() + "\n" + "Name: ");
                i.setType("message/rfc822");
                startActivity(Intent.createChooser(i, "Choose an Email client:"));
            }
        });

        // Bound after the listeners above, which read progressBar only when clicked.
        progressBar = findViewById(R.id.progress_bar);
        statusText = findViewById(R.id.status_text);
    }

    public final void keepPathsSynced() {
        f.b().a("payTo").a(true);
        f.b().a("bookings").a(true);
        f.b().a("players").a(true);
        f.b().a("matches").a(true);
        f.b().a("goals").a(true);
        f.b().a("goal_saves").a(true);
        f.b().a("player_id_counter").a(true);
        f.b().a("current_season").a(true);
        f.b().a("writeAccessUIDs").a(true);
        f.b().a("readAccessUIDs").a(true);
        f.b().a("transactions").a(true);
    }

    public final void showProgress() {
        progressBar.setVisibility(View.VISIBLE);
    }

    public final void startSignIn() {
        // Request code 9001 is the one onActivityResult checks.
        startActivityForResult(
                AuthUI.d().a()
                        .a(true)
                        .a(
                                Collections.singletonList(
                                        new AuthUI.IdpConfig.c_2().a())).a(R.style.AppTheme_SignIn)
                        .a("https://app-policies.example/terms_and_conditions.html", "https://app-policies.example/privacy_policy.html").a(), 9001);
    }

    /**
     * Reached from the posted task, a Retry press or a sign-in result.
     */
    public final void checkAccess() {
        final FirebaseUser currentUser = firebaseAuth.a();
        if (currentUser != null) {
            // Progress stays visible until the callback, blocking the buttons and back in the
            // meantime.
            showProgress();

            database.a("readAccessUIDs").a().a((c_2<y>) task -> {
                if (task.e() && task.b() != null) {
                    // The first document that lists the user opens HomeActivity, once. Only when
                    // no document does, an empty collection included, the denied state shows with
                    // its alert.
                    for (x documentSnapshot : task.b()) {
                        ReadUIDs readUIDs = documentSnapshot.a(ReadUIDs.class);
                        if (readUIDs != null && readUIDs.getUidsList().contains(currentUser.H())) {
                            hideProgress();
                            startActivity(new Intent(this, HomeActivity.class));
                            finish();
                            return;
                        }
                    }
                    hideProgress();
                    statusText.setText(currentUser.D());
                    retryButton.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.VISIBLE);
                    requestAccessButton.setVisibility(View.VISIBLE);
                    // The "Retry" label makes the retry button rerun this check rather than start
                    // sign-in.
                    retryButton.setText("Retry");

                    showAlert("Access Denied!", getString(R.string.no_access), false);
                } else {
                    // A failed query leaves the retry label as it was. If it was "Sign In",
                    // pressing it starts sign-in rather than a retry.
                    statusText.setText(currentUser.D());
                    retryButton.setVisibility(View.VISIBLE);
                    signInButton.setVisibility(View.VISIBLE);
                    requestAccessButton.setVisibility(View.VISIBLE);
                    hideProgress();
                    showAlert("Error!", "Unable to connect. Please try again.", false);
                }
            });
        } else {
            // Not signed in, offer the Sign In button
            retryButton.setVisibility(View.VISIBLE);
            signInButton.setVisibility(View.GONE);
            requestAccessButton.setVisibility(View.GONE);
            retryButton.setText("Sign In");
            statusText.setText("");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result code, success or not, reruns the check.
        if (requestCode == 9001) {
            checkAccess();
        }
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a check is in progress.
        if (progressBar.getVisibility() == View.GONE) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getSupportActionBar().hide();

        setContentView(R.layout.activity_splash);
        firebaseAuth = FirebaseAuth.getInstance();

        // Order matters: database settings go first, and bindViews can follow the posted check
        // because that check runs 600 ms later.
        configureDatabase();
        keepPathsSynced();
        startSpinnerAnimation();
        bindViews();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (handler != null) {
            // Cancels a check not yet run, so it does not fire while the screen is stopped.
            handler.removeCallbacks(accessCheckTask);
        }
    }

    @Override
    public void onRestart() {
        super.onRestart();
        // No progress and no Retry or Sign In button means the check never ran: onStop cancelled
        // it, so it is posted again.
        if (progressBar.getVisibility() == View.GONE && retryButton.getVisibility() == View.GONE) {
            // handler was created in startSpinnerAnimation during onCreate, so it is set here.
            handler.postDelayed(accessCheckTask, 600);
        }
    }
}
