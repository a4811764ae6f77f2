/*
 * Launches MainActivity on a 360 by 740 dp xhdpi configuration with native graphics and checks the
 * opening screen. It shows the first team's name, 3 goals needed of 5, a 0 of 5 score, an empty
 * record, the intro status and five empty dots in the results row's content description. Then it
 * draws the window's decor view into an ARGB bitmap and writes it as a PNG to target/screen.png;
 * the FileOutputStream fails if the target directory does not exist.
 */
package cloud.tellevel.football;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Starts the app as a device would and leaves a picture of its screen in target/screen.png. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class LaunchTest {
    @Test
    public void startsAtTheFirstOpponentWithAnEmptySeries() throws Exception {
        MainActivity activity = Play.launch();
        String team = activity.getResources().getStringArray(R.array.team_names)[0];

        assertEquals(team, Play.text(activity, R.id.teamName));
        assertEquals(activity.getString(R.string.need_format, 3, 5), Play.text(activity, R.id.needText));
        assertEquals(activity.getString(R.string.score_format, 0, 5), Play.text(activity, R.id.scoreValue));
        assertEquals(activity.getString(R.string.record_format, 0, 0), Play.text(activity, R.id.recordText));
        assertEquals(activity.getString(R.string.status_intro, team, 3, 5), Play.text(activity, R.id.statusText));
        String empty = activity.getString(R.string.dot_empty);
        assertEquals(activity.getString(R.string.cd_results, String.join(", ", empty, empty, empty, empty, empty)),
                activity.findViewById(R.id.resultsRow).getContentDescription());

        // Native graphics mode makes this draw call paint real pixels into the bitmap.
        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // Android ignores the quality argument for PNG, which is lossless.
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
