/*
 * Data for one level, shown in the menu and passed to the game: resource id as level number,
 * title, speed, best score and stars. It implements Parcelable so it can travel as an Intent
 * extra, and Android rebuilds it through CREATOR, which calls the Parcel constructor.
 */
package xexo.ozuna.piano.tiles.model;

import android.os.Parcel;
import android.os.Parcelable;

public class Level implements Parcelable {
    public int levelNumber;
    public String title;
    public float speed;
    public int bestScore;
    public int stars;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.levelNumber);
        dest.writeString(this.title);
        dest.writeFloat(this.speed);
        dest.writeInt(this.bestScore);
        dest.writeInt(this.stars);
    }

    public Level() {
    }

    /**
     * Fields must be read in the order writeToParcel writes them (int, String, float, int, int);
     * changing one side alone shifts every later value.
     */
    protected Level(Parcel in) {
        this.levelNumber = in.readInt();
        this.title = in.readString();
        this.speed = in.readFloat();
        this.bestScore = in.readInt();
        this.stars = in.readInt();
    }

    public static final Parcelable.Creator<Level> CREATOR = new Parcelable.Creator<Level>() {
        @Override
        public Level createFromParcel(Parcel source) {
            return new Level(source);
        }

        @Override
        public Level[] newArray(int size) {
            return new Level[size];
        }
    };
}
