package net.welmemex.app.database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import model.Flag;

/** The quiz's flags, opened from the copy of the bundled database that AssetLoader.prepare makes. */
@Database(entities = {Flag.class}, version = 1, exportSchema = false)
public abstract class QuizDatabase extends RoomDatabase {
    /** The database's file name, in the app's assets and at the database path. */
    public static final String NAME = "quiz.db";

    private static QuizDatabase instance;

    public abstract FlagDao flagDao();

    public static synchronized QuizDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), QuizDatabase.class, NAME).build();
        }
        return instance;
    }
}
