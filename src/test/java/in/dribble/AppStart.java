/*
 * Runs the launch path end to end. ClubData.fill() prepares the store and the sign-in,
 * SplashActivity starts from the launcher intent, and the activity it asks for next must be
 * HomeActivity, which is then built from that same Intent. After idling, the visible text of the
 * home layout is printed depth first and the decor view is saved as a PNG under target. The only
 * check is that the next activity is HomeActivity.
 */
package in.dribble;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import in.dribble.activities.HomeActivity;
import in.dribble.activities.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app the way the launcher does: SplashActivity with a stand-in user signed in and the
 * stand-in database filled, through the gate to HomeActivity's home screen. Prints what the home
 * screen shows and writes target/home-screen.png. Run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        ClubData.fill();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        // One second of looper time lets delayed work posted by SplashActivity run before the
        // started Intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Robolectric records started activities rather than launching them, so the Intent is read
        // from the shadow and HomeActivity is built from it here.
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null || !HomeActivity.class.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("The gate did not open HomeActivity");
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        // Five 100 ms steps let delayed home-screen work run before its views are read.
        for (int i = 0; i < 5; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        View root = home.getWindow().getDecorView();
        StringBuilder screen = new StringBuilder("Home screen shows:\n");
        describe(home.findViewById(R.id.home_layout), screen);
        System.out.println(screen);

        // The decor view was sized by setup(). A zero width or height would make createBitmap
        // throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory. If its target folder is
        // missing, FileOutputStream throws.
        File png = new File("target/home-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /**
     * Depth first: a view that is not VISIBLE is skipped together with all its children, and each
     * non-empty TextView, including subclasses such as buttons, adds one indented line with its
     * line breaks shown as " / ".
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append("  ").append(((TextView) view).getText().toString().replace("\n", " / ")).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
