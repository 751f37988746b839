package net.welmemex.app;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.EdgeToEdge;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import java.util.Collections;
import java.util.List;

import assets.AssetLoader;
import model.Flag;
import net.welmemex.app.database.QuizDatabase;

/**
 * One question per round: a country name and four flags. A tap colors the background, and the next
 * question follows after 800 ms.
 */
public class QuizActivity extends AppCompatActivity {

    // Create reference for context
    private final Context context = this;

    //mainquizText
    private TextView countryText;

    // Define an ImageView element
    private ImageView recentSolutionImage;
    private TextView recentSolutionText;

    // Define variable to store the last country (correct answer)
    private static String lastCountry = "none";

    // Store the last drawable-object for later use
    private static Drawable lastImage;

    // Define the four imageButton-elements
    private ImageButton imageButton01; //0
    private ImageButton imageButton02; //1
    private ImageButton imageButton03; //2
    private ImageButton imageButton04; //3

    // Define Background ConstraintLayout for later use
    private ConstraintLayout background;

    // Define the Index (int) for the correct answer
    private static int correctIndex = 0;
    /**
     * Blocks further taps from the first tap until the next question is scheduled. The static
     * fields above outlive this activity, so the last solution and region carry over to the next
     * quiz opened.
     */
    private boolean answered = false;

    // Define quiz-area
    private static String quizRegion;

    // Database
    private static QuizDatabase database;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        EdgeToEdge.enable(this);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_quiz);

        // edge-to-edge: pad the view by the window insets
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.cLBackground), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            Insets bottomInset = insets.getInsets(WindowInsetsCompat.Type.ime());

            // While that inset type is visible, its bottom inset replaces the system-bar bottom
            // padding.
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                // use the bottom inset of the second inset type while it is visible
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, bottomInset.bottom);
            } else {
                // Add default padding
                v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            }
            return insets;
        });

        //Get quiz extra
        if (getIntent().getExtras() != null) {
            // Without a "quiz" extra the region from an earlier launch stays; the code below needs
            // it to be non-null.
            if (getIntent().getExtras().getString("quiz") != null) {
                quizRegion = getIntent().getExtras().getString("quiz");
            }
        }

        // Set the title in the Actionbar
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            // Any region other than "Asia" gets the Europe title.
            if (quizRegion.equals("Asia")) {
                actionBar.setTitle(getString(R.string.Asia));
            } else {
                actionBar.setTitle(getString(R.string.Europe));
            }
        }

        // Get the database-object
        database = QuizDatabase.getInstance(this);

        // Get access to recent-Solution elements
        countryText = findViewById(R.id.tVCountry);
        recentSolutionImage = findViewById(R.id.ivRecentSolutionImage);
        recentSolutionText = findViewById(R.id.tvRecentSolutionText);

        // Get access to imageButton-elements
        imageButton01 = findViewById(R.id.ImageButton01);
        imageButton02 = findViewById(R.id.ImageButton02);
        imageButton03 = findViewById(R.id.ImageButton03);
        imageButton04 = findViewById(R.id.imageButton04);

        // Define background for later use
        background = findViewById(R.id.cLBackground);

        // Define onClickListener for each flag
        imageButton01.setOnClickListener(v -> {
            if (!answered) {
                checkAnswer(0);
            }
        });

        imageButton02.setOnClickListener(v -> {
            if (!answered) {
                checkAnswer(1);
            }
        });

        imageButton03.setOnClickListener(v -> {
            if (!answered) {
                checkAnswer(2);
            }
        });

        imageButton04.setOnClickListener(v -> {
            if (!answered) {
                checkAnswer(3);
            }
        });

        // Load first question
        loadQuestion();
    }

    // Handle the navigation arrow at the top of the screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    // Load a question
    private void loadQuestion() {
        // If there is alredy a solution, show it at the right side
        if (!lastCountry.equals("none")) {
            // lastCountry is set when a question is shown, so here it still names the answer of
            // the question just finished.
            recentSolutionText.setText(lastCountry);
            recentSolutionImage.setImageDrawable(lastImage);
        }

        new QuestionLoaderTask().execute();
    }

    private void checkAnswer(int answerIndex) {
        // Set before scoring so taps during the 800 ms delay are ignored.
        answered = true;

        if (correctIndex == answerIndex) {
            background.setBackgroundColor(Color.GREEN);
        } else {
            background.setBackgroundColor(Color.RED);
        }

        // Small delay to see color, then load next question
        new Handler().postDelayed(() -> {
            answered = false;
            background.setBackgroundColor(Color.TRANSPARENT);
            loadQuestion();
        }, 800);
    }

    private class QuestionLoaderTask extends AsyncTask {

        protected Void loadQuestionInBackground(String... params) {
             // Regions other than these two leave the list empty; at least four flags are needed
             // below.
             List<Flag> flags = Collections.emptyList();

            // Load list of flags
            if (quizRegion.equals("Europe")) {
                flags = database.flagDao().getEuropeFlags();  // Europe list
            } else if (quizRegion.equals("Asia")) {
                flags = database.flagDao().getAsiaFlags();  // Asia list
            }

            // For getting randomly the 4 flags we need to shiffle the list
            int randomShuffleTimes = (int) (Math.random() * 5 + 1); //goes form 1-5
            for (int i = 0; i < randomShuffleTimes; i++) {
                // Shuffles in place, so the DAO must return a modifiable list.
                Collections.shuffle(flags);
            }

            // Get first four flags from shuffled list
            // The alternatives are distinct as long as the list holds no duplicate entries.
            Flag[] quizAlternatives = {
                    flags.get(0),
                    flags.get(1),
                    flags.get(2),
                    flags.get(3)
            };

            // For getting the correct answer randomly we make a random index
            boolean run = true;
            // Redraws until the answer differs from the previous one; this ends only if at least
            // one alternative has another name. E.g. 0.74 * 4 = 2.96 gives index 2.
            while (run) {
                correctIndex = (int) (Math.random() * 4); //goes from 0-3
                // set run to false if different answer to previous-one
                run = lastCountry.equals(quizAlternatives[correctIndex].getCountryName());
            }

            //Set actual flag as correct answer
            Flag currentlyFlag = quizAlternatives[correctIndex];

            // Get different flag elements of current state
            Flag currentlyButton01 = quizAlternatives[0];
            Flag currentlyButton02 = quizAlternatives[1];
            Flag currentlyButton03 = quizAlternatives[2];
            Flag currentlyButton04 = quizAlternatives[3];

            // Views may only be touched on the UI thread. lastCountry and lastImage are updated
            // here too, so they describe this question when the next one loads.
            runOnUiThread(() -> {
                countryText.setText(currentlyFlag.getCountryName());
                lastCountry = currentlyFlag.getCountryName();
                lastImage = AssetLoader.loadDrawable(context, currentlyFlag.getImageName());


                Drawable imageDrawable01 = AssetLoader.loadDrawable(context, currentlyButton01.getImageName());
                imageButton01.setImageDrawable(imageDrawable01);
                if(currentlyButton01.getScaleMode().equals("center")){
                    imageButton01.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageButton01.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                Drawable imageDrawable02 = AssetLoader.loadDrawable(context, currentlyButton02.getImageName());
                imageButton02.setImageDrawable(imageDrawable02);
                if(currentlyButton02.getScaleMode().equals("center")){
                    imageButton02.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageButton02.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                Drawable imageDrawable03 = AssetLoader.loadDrawable(context, currentlyButton03.getImageName());
                imageButton03.setImageDrawable(imageDrawable03);
                if(currentlyButton03.getScaleMode().equals("center")){
                    imageButton03.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageButton03.setScaleType(ImageView.ScaleType.FIT_XY);
                }

                Drawable imageDrawable04 = AssetLoader.loadDrawable(context, currentlyButton04.getImageName());
                imageButton04.setImageDrawable(imageDrawable04);
                if(currentlyButton04.getScaleMode().equals("center")){
                    imageButton04.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                } else {
                    imageButton04.setScaleType(ImageView.ScaleType.FIT_XY);
                }
            });
            return null;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return loadQuestionInBackground();
        }

    }
}
