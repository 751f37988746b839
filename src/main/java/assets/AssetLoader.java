package assets;

import android.content.Context;
import android.graphics.drawable.Drawable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import net.welmemex.app.database.QuizDatabase;

/** The app's bundled files: the quiz database and the flag images. */
public final class AssetLoader {
    private AssetLoader() {
    }

    /** Copies the bundled database to the database path unless it is there already. */
    public static void prepare(Context context) throws IOException {
        File database = context.getDatabasePath(QuizDatabase.NAME);
        if (database.exists()) {
            return;
        }
        database.getParentFile().mkdirs();
        try (InputStream in = context.getAssets().open(QuizDatabase.NAME);
             OutputStream out = new FileOutputStream(database)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        }
    }

    /** The flag image of that name from the assets, or null when there is none. */
    public static Drawable loadDrawable(Context context, String imageName) {
        try (InputStream in = context.getAssets().open("flags/" + imageName)) {
            return Drawable.createFromStream(in, imageName);
        } catch (IOException e) {
            return null;
        }
    }
}
