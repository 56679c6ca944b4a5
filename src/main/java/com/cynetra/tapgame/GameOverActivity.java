/*
 * Shows the score and earlier best that arrive as int extras on the starting intent, and on a
 * button press starts a new game screen and closes itself.
 */
package com.cynetra.tapgame;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Game-over screen: shows this game's score and the best score from before it, as MainActivity's
 * gameOver hands them on, and lets the player start a new game.
 */
public class GameOverActivity extends AppCompatActivity {

    TextView tv_current_score,tv_high_score;
    Button btn_play_again;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_over);

        tv_current_score=findViewById(R.id.tv_current_score);
        tv_high_score=findViewById(R.id.tv_high_score);
        btn_play_again=findViewById(R.id.btn_play_again);

        // The int is turned into a string first because setText with an int would look it up as a
        // string resource id; a missing extra shows 0.
        tv_current_score.setText(""+getIntent().getIntExtra("current_score",0));
        tv_high_score.setText(""+getIntent().getIntExtra("high_score",0));

        // MainActivity finished itself in gameOver, so a new game starts it again.
        btn_play_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(GameOverActivity.this,MainActivity.class));
                // Finishing keeps this screen off the back stack, so back from the new game does
                // not return here.
                finish();
            }
        });
    }
}
