/*
 * Checks the splash gate, which decides whether the signed-in user's UID is listed in any
 * read-access document. Listed users go to HomeActivity once. Other signed-in users see their
 * email with Retry, Sign In and Request Access, plus an Access Denied alert, while signed-out
 * users see only Sign In. A failed load shows Error! until Retry succeeds. Helpers flatten the
 * screen into status text plus visible button labels, and read the next started activity or the
 * title of the showing alert.
 */
package in.dribble.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import b.b.d.o.k;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import in.dribble.ClubData;
import in.dribble.model.ReadUIDs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // 700 ms of looper time lets the load and the access check run.
        idle();
        return splash;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
    }

    private static void readers(String... uids) {
        ReadUIDs readUIDs = new ReadUIDs();
        readUIDs.setUidsList(ClubData.list(uids));
        // Writes a read-access document listing the given uids; repeated calls give several
        // documents.
        k.f().a("readAccessUIDs").b(readUIDs);
    }

    private static String shown(SplashActivity splash) {
        // Builds the status text, then each visible button label after '|', then "|progress" if
        // the bar shows. An empty status with only Sign In visible gives "|Sign In".
        StringBuilder out = new StringBuilder(splash.statusText.getText());
        for (TextView button : new TextView[]{splash.retryButton, splash.signInButton, splash.requestAccessButton}) {
            if (button.getVisibility() == View.VISIBLE) {
                out.append('|').append(button.getText());
            }
        }
        return out.append(splash.progressBar.getVisibility() == View.VISIBLE ? "|progress" : "").toString();
    }

    private static String alertTitle() {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Returns null unless a dialog is showing, so a dismissed alert reads as none.
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString();
    }

    private static String next(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Falls back to the action for intents with no component, such as the request-access
        // chooser.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() : intent.getComponent().getShortClassName();
    }

    @Test
    public void gateLetsListedUserInAndOffersTheRestSignInOrRequest() {
        ClubData.fill();
        SplashActivity splash = launch();
        assertEquals(".activities.HomeActivity", next(splash));
        assertTrue(splash.isFinishing());

        // A guest missing from the only read document stays on the splash. The guest is shown by
        // email with all three buttons and the denial alert.
        ClubData.emptyStore();
        readers(ClubData.UID);
        FirebaseAuth.getInstance().signIn(new FirebaseUser("uid-guest", "guest@mail.example"));
        splash = launch();
        assertEquals("guest@mail.example|Retry|Sign In|Request Access", shown(splash));
        assertEquals("Access Denied!", alertTitle());
        assertNull(next(splash));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        splash.requestAccessButton.performClick();
        Intent chooser = shadowOf(splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email inside the chooser is typed message/rfc822. Its body carries the guest's email
        // and an empty Name line.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals("Email: guest@mail.example\nName: ", email.getStringExtra(Intent.EXTRA_TEXT));

        // Sign In leaves no current user, and only the Sign In button shows.
        splash.signInButton.performClick();
        assertNull(FirebaseAuth.getInstance().a());
        assertEquals("|Sign In", shown(splash));

        // Retry, clicked directly here, starts sign-in for result with code 9001. An OK result
        // after signing in reruns the gate and opens home.
        splash.retryButton.performClick();
        IntentForResult signIn = shadowOf(splash).getNextStartedActivityForResult();
        assertEquals(9001, signIn.requestCode);
        assertEquals("com.firebase.ui.auth.SIGN_IN", signIn.intent.getAction());
        ClubData.signIn();
        shadowOf(splash).receiveResult(signIn.intent, Activity.RESULT_OK, null);
        idle();
        assertEquals(".activities.HomeActivity", next(splash));
    }

    @Test
    public void gateOpensOnceForAnyListingDocumentAndDeniesOnlyWhenNoneLists() {
        ClubData.emptyStore();
        ClubData.signIn();
        // Three documents, two of them listing the user: home starts only once and no alert shows.
        readers("uid-other");
        readers(ClubData.UID);
        readers(ClubData.UID);
        SplashActivity splash = launch();
        assertEquals(".activities.HomeActivity", next(splash));
        assertNull(next(splash));
        assertNull(alertTitle());

        ClubData.emptyStore();
        ClubData.signIn();
        splash = launch();
        assertEquals(ClubData.EMAIL + "|Retry|Sign In|Request Access", shown(splash));
        assertEquals("Access Denied!", alertTitle());
        assertNull(next(splash));

        // After emptyStore with no signIn call, only Sign In shows.
        ClubData.emptyStore();
        splash = launch();
        assertEquals("|Sign In", shown(splash));

        // An offline load gives an Error! alert over the signed-in view; once data is back, Retry
        // opens home.
        ClubData.fill().setOffline(true);
        splash = launch();
        assertEquals("Error!", alertTitle());
        assertEquals(ClubData.EMAIL + "|Retry|Sign In|Request Access", shown(splash));
        ClubData.fill();
        splash.retryButton.performClick();
        idle();
        assertEquals(".activities.HomeActivity", next(splash));
    }
}
