/*
 * Builds the launcher activity with a MAIN/LAUNCHER intent, lets queued main-thread work run, then
 * reads every window the framework holds through reflection on WindowManagerGlobal. Windows are
 * sorted largest first so the first one sizes the bitmap, and each is printed as its visible texts
 * and drawn centred onto one black canvas saved as a PNG.
 */
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvezo.xjccutandcolor.AD.CutFirstActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app as Android's launcher does (MyApp, then the launch intent's CutFirstActivity),
 * prints the texts on screen and writes target/launch.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    @SuppressWarnings("unchecked")
    public void launch() throws Exception {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        Robolectric.buildActivity(CutFirstActivity.class, intent).setup();
        // Idling the main looper runs work posted during setup, so windows it adds are in the list
        // read below.
        shadowOf(Looper.getMainLooper()).idle();

        // mViews holds the root view of each window added through WindowManager; being hidden, it
        // is only reachable by reflection.
        Field field = Class.forName("android.view.WindowManagerGlobal").getDeclaredField("mViews");
        field.setAccessible(true);
        Object global = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null);
        // Copied so that sorting leaves the framework's own list untouched.
        List<View> windows = new ArrayList<>((List<View>) field.get(global));
        // The activity's full-screen window first, the dialogs over it.
        windows.sort((a, b) -> b.getWidth() * b.getHeight() - a.getWidth() * a.getHeight());
        View screen = windows.get(0);
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLACK);
        for (View window : windows) {
            System.out.println("== window " + window.getClass().getSimpleName());
            print(window, "  ");
            canvas.save();
            // Centres each window on the screen: a 1080x1920 screen and an 800x400 window give an
            // offset of (140, 760); save and restore keep offsets from adding up.
            canvas.translate((screen.getWidth() - window.getWidth()) / 2f, (screen.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
            canvas.restore();
        }
        // Relative to the working directory, which must already contain target or the stream
        // throws FileNotFoundException.
        File png = new File("target/launch.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen written to " + png.getAbsolutePath());
    }

    /**
     * Depth-first walk; a group that is not visible is skipped along with all of its children, and
     * the indent is passed down unchanged.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + view.getClass().getSimpleName() + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
