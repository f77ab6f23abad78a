/*
 * Starts the song of the Level sent as the "music" extra and moves the board's rows down by
 * level.speed pixels on each animation frame through Board.run, which reposts itself. Rows and
 * columns are quarters of the view, with rows counted up from the bottom, and score is both the
 * number of tapped rows and the index of the next row to tap. A wrong tap, the lowest untapped row
 * leaving the board or the song finishing each calls end(), which sets stars, stores the results
 * and halts the loop.
 */
package xexo.ozuna.piano.tiles;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import xexo.ozuna.piano.tiles.model.Level;

/**
 * The game of one level: its song plays while rows of four tiles, one black, move down the board.
 */
public class GameActivity extends BaseActivity {
    private final Random random = new Random();
    // The black tile's column of each row, lowest first.
    private final List<Integer> columns = new ArrayList<>();
    private Level level;
    private MediaPlayer player;
    private Board board;
    // How far the rows have moved down, in pixels.
    private float offset;
    // The rows below this one are tapped.
    private int score;
    // -1 while the game runs.
    private int stars = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        level = getIntent().getParcelableExtra("music");
        board = new Board();
        setContentView(board);
        // levelNumber is the song's raw resource id and, in end(), the suffix of the stored keys.
        player = MediaPlayer.create(this, level.levelNumber);
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                end(true);
            }
        });
        player.start();
        board.postOnAnimation(board);
        initAds(savedInstanceState, new PendingAction());
    }

    @Override
    protected void onDestroy() {
        player.release();
        super.onDestroy();
    }

    /**
     * Draws random columns up to the row asked for and keeps them, so a row's black tile stays in
     * place across frames and taps; on an empty list, column(5) adds six entries.
     */
    private int column(int row) {
        while (columns.size() <= row) {
            columns.add(random.nextInt(4));
        }
        return columns.get(row);
    }

    // Stars are the thirds of the song played, 3 when it completed. Stored values only rise.
    private void end(boolean completed) {
        // Integer division gives whole thirds: a miss at 700 ms of a 1000 ms song scores
        // 700*3/1000 = 2.
        stars = completed ? 3 : player.getCurrentPosition() * 3 / player.getDuration();
        player.stop();
        App.putInt("best" + level.levelNumber, Math.max(App.getInt("best" + level.levelNumber, 0), score));
        App.putInt("stars" + level.levelNumber, Math.max(App.getInt("stars" + level.levelNumber, 0), stars));
        board.invalidate();
        showInterstitial();
    }

    private class Board extends View implements Runnable {
        private final Paint paint = new Paint();

        Board() {
            super(GameActivity.this);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setTextSize(64);
        }

        @Override
        public void run() {
            if (stars >= 0) {
                return;
            }
            // A view that is not yet laid out has height 0; the loop keeps posting itself without
            // moving anything until the view has a height.
            if (getHeight() > 0) {
                offset += level.speed;
                // Row score's top lies offset - (score+1)*height/4 pixels below the bottom edge;
                // with an 800 px view and score 0, the game ends once offset passes 200.
                if (offset > (score + 1) * getHeight() / 4f) {
                    end(false);
                }
                invalidate();
            }
            postOnAnimation(this);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getAction() != MotionEvent.ACTION_DOWN) {
                return true;
            }
            if (stars >= 0) {
                finish();
                return true;
            }
            // Inverts onDraw's bottom = offset + H - row*H/4; with H 800 and offset 100, a tap at
            // y 750 gives (100+800-750)*4/800 = 0.75, which is row 0.
            int row = (int) ((offset + getHeight() - event.getY()) * 4 / getHeight());
            // Only the black tile of the lowest untapped row counts; a tap on a higher row, even
            // on its black tile, ends the game.
            if (row == score && (int) (event.getX() * 4 / getWidth()) == column(row)) {
                score++;
                invalidate();
            } else {
                end(false);
            }
            return true;
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float width = getWidth() / 4f;
            float height = getHeight() / 4f;
            canvas.drawColor(Color.WHITE);
            // Runs from the lowest row still partly on screen to the last row whose bottom is
            // below the top edge; with H 800 and offset 250, it draws rows 1 to 5.
            for (int row = (int) (offset / height); row * height < offset + getHeight(); row++) {
                float bottom = offset + getHeight() - row * height;
                paint.setColor(row < score ? Color.LTGRAY : Color.BLACK);
                canvas.drawRect(column(row) * width, bottom - height, (column(row) + 1) * width, bottom, paint);
            }
            paint.setColor(Color.RED);
            canvas.drawText(String.valueOf(score), getWidth() / 2f, 96, paint);
            for (int i = 0; stars >= 0 && i < 3; i++) {
                Drawable star = ContextCompat.getDrawable(getContext(), i < stars ? R.drawable.ic_star_fill : R.drawable.ic_star_border);
                int left = getWidth() / 2 - 144 + i * 96;
                star.setBounds(left, getHeight() / 2, left + 96, getHeight() / 2 + 96);
                star.draw(canvas);
            }
        }
    }
}
