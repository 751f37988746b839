package model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/** A country of the quiz and its flag image, as stored in the bundled database. */
@Entity(tableName = "flags")
public class Flag {
    @PrimaryKey
    public int id;
    public String countryName;
    /** The image's file name under the assets' flags folder. */
    public String imageName;
    /** "center" shows the flag centred inside its button; other values fill the button. */
    public String scaleMode;
    /** "Europe" or "Asia". */
    public String region;

    public String getCountryName() {
        return countryName;
    }

    public String getImageName() {
        return imageName;
    }

    public String getScaleMode() {
        return scaleMode;
    }
}
