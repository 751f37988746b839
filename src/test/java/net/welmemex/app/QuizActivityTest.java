/*
 * Tests the quiz screen under Robolectric by telling flags apart by colour. openQuiz starts the
 * app, taps a region, and maps the top-left pixel of each region flag to its country. The map is
 * read off the database on a worker thread, because Room refuses main-thread queries. The tests
 * then find which country each button shows by its colour, and poll the main looper until the
 * question text changes.
 */
package net.welmemex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import androidx.appcompat.app.ActionBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import assets.AssetLoader;
import model.Flag;
import net.welmemex.app.database.QuizDatabase;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {
    /**
     * These are the four answer buttons, in the order the search and the assertions go through
     * them.
     */
    private static final int[] FLAG_BUTTONS = {R.id.ImageButton01, R.id.ImageButton02, R.id.ImageButton03, R.id.imageButton04};

    private QuizActivity quiz;
    /** Each flag's solid colour, to tell which country a button shows; filled by openQuiz. */
    private final Map<Integer, String> countryByColour = new HashMap<>();

    /** Starts the app, taps the region's button as a user would and waits for the first question. */
    private void openQuiz(int regionButton, String region) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Going through the start screen makes the quiz's intent carry the region extra exactly as
        // the app builds it.
        main.findViewById(regionButton).performClick();
        quiz = Robolectric.buildActivity(QuizActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        // Room refuses queries on the main thread.
        for (Flag flag : CompletableFuture.supplyAsync(() -> QuizDatabase.getInstance(main).flagDao().getFlags(region)).get()) {
            countryByColour.put(colour(AssetLoader.loadDrawable(main, flag.getImageName())), flag.getCountryName());
        }
        // An empty string as the previous country makes the wait end as soon as the first
        // question's country is set.
        waitForQuestion("");
    }

    private void waitForQuestion(String previousCountry) throws InterruptedException {
        // The poll runs at most 200 times, 20 ms apart, which is about 4 s of real time. Idling
        // the main looper each time delivers results posted from background threads. On timeout it
        // returns silently and the assertions that follow fail.
        for (int i = 0; i < 200 && country().equals(previousCountry); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static int colour(Drawable drawable) {
        // This relies on the drawable being a bitmap, and reads only its top-left pixel.
        return ((BitmapDrawable) drawable).getBitmap().getPixel(0, 0);
    }

    /** The country whose flag the view shows, or null when it is none of the region's. */
    private String countryOf(int viewId) {
        return countryByColour.get(colour(((ImageView) quiz.findViewById(viewId)).getDrawable()));
    }

    private String country() {
        return ((TextView) quiz.findViewById(R.id.tVCountry)).getText().toString();
    }

    private ImageButton button(String country) {
        for (int id : FLAG_BUTTONS) {
            if (country.equals(countryOf(id))) {
                return quiz.findViewById(id);
            }
        }
        // A country that none of the four buttons shows fails the test at once, instead of
        // returning null.
        throw new AssertionError("no flag of " + country);
    }

    private int background() {
        return ((ColorDrawable) quiz.findViewById(R.id.cLBackground).getBackground()).getColor();
    }

    private void assertQuestionOfRegion(String title) {
        assertEquals(title, quiz.getSupportActionBar().getTitle());
        Set<String> shown = new HashSet<>();
        for (int id : FLAG_BUTTONS) {
            shown.add(countryOf(id));
        }
        // Colours not found in the region's map give null, so removing it leaves only countries of
        // the asked region.
        shown.remove(null);
        // Four distinct countries means that every button shows a different flag of that region.
        assertEquals(4, shown.size());
        assertTrue(shown.contains(country()));
    }

    @Test
    public void europeQuizShowsEuropeanCountryAndFourEuropeanFlags() throws Exception {
        openQuiz(R.id.BEuropa, "Europe");
        assertQuestionOfRegion("Europe");
    }

    @Test
    public void asiaQuizShowsAsianCountryAndFourAsianFlags() throws Exception {
        openQuiz(R.id.BAsien, "Asia");
        assertQuestionOfRegion("Asia");
    }

    @Test
    public void answerColoursBackgroundIgnoresTapsThenLoadsNextQuestion() throws Exception {
        openQuiz(R.id.BEuropa, "Europe");
        String answer = country();
        ImageButton right = button(answer);
        right.performClick();
        // Opaque green marks the right answer, and it is still green after all four buttons are
        // tapped again, so taps after an answer change nothing.
        assertEquals(0xFF00FF00, background());
        for (int id : FLAG_BUTTONS) {
            quiz.findViewById(id).performClick();
        }
        assertEquals(0xFF00FF00, background());

        // Advancing 800 ms of the clock lets the delayed next question start, and the poll then
        // waits for its country to differ from the old one.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        waitForQuestion(answer);
        assertEquals(answer, ((TextView) quiz.findViewById(R.id.tvRecentSolutionText)).getText().toString());
        assertEquals(answer, countryOf(R.id.ivRecentSolutionImage));
        assertNotEquals(answer, country());

        for (int id : FLAG_BUTTONS) {
            // Identity comparison picks the first button that does not show the asked country, so
            // the click is a wrong answer and must turn the background opaque red.
            if (quiz.findViewById(id) != button(country())) {
                quiz.findViewById(id).performClick();
                break;
            }
        }
        assertEquals(0xFFFF0000, background());
    }

    @Test
    public void upArrowFinishesQuiz() throws Exception {
        openQuiz(R.id.BAsien, "Asia");
        // The up arrow is on only if this display option bit is set, and the home click must then
        // finish the quiz.
        assertTrue((quiz.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(quiz).clickMenuItem(android.R.id.home);
        assertTrue(quiz.isFinishing());
    }
}
