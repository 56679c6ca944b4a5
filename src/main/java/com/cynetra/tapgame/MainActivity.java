/*
 * Runs one round of a color-word tap game: a word naming a color is shown, three buttons carry the
 * three color names in shuffled order on random backgrounds, and a banner says "tap" or "don't
 * tap". onCreate loads the saved high score, deals the first board with setRandomButtonBg and
 * starts a 7-second countdown. Each of the three click handlers checks the press against the
 * banner and the word, then either deals a new board, restarts the countdown and adds a point, or
 * calls gameOver. The countdown running out also calls gameOver, which saves a higher score and
 * hands both scores to GameOverActivity.
 */
package com.cynetra.tapgame;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class MainActivity extends AppCompatActivity {

    Button button1,button2,button3;
    TextView show_time,tv_tap,tv_color,tv_high_score,tv_current_score;
    CountDownTimer countDownTimer;

    /**
     * Index 0 to 2 here and in colorText name the same color, but the two are drawn independently,
     * so the word's ink color rarely matches its meaning.
     */
    int[] colors={R.color.game_red,R.color.game_blue,R.color.game_green};
    String[]colorText={"Red","Blue","Green"};
    String[]tapText={"tap","don't tap"};

    /**
     * High_Score is read from preferences once in onCreate; current_score starts at 0 for each new
     * instance of this screen.
     */
    int High_Score=0,current_score=0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);

        ActionBar actionBar=getSupportActionBar();
        actionBar.hide();

        show_time=findViewById(R.id.tv_show_time);
        tv_tap=findViewById(R.id.tv_tap);
        tv_color=findViewById(R.id.tv_color);
        tv_high_score=findViewById(R.id.tv_high_score);
        tv_current_score=findViewById(R.id.tv_current_score);

        button1=findViewById(R.id.Button1);
        button2=findViewById(R.id.Button2);
        button3=findViewById(R.id.Button3);

        // The "taptap" file and "HighScore" key must match the ones gameOver writes; a missing key
        // yields 0.
        SharedPreferences sp = getSharedPreferences("taptap", MODE_PRIVATE);
        High_Score=sp.getInt("HighScore",0);
        tv_high_score.setText(""+High_Score);

        tv_tap.setText("tap");


        // The board must be dealt before any click, since the handlers compare against button
        // labels set here.
        setRandomButtonBg();

        // One timer object is reused for every turn: a correct press calls cancel then start,
        // which resets it to the full 7000 ms instead of adding a second countdown.
        countDownTimer=new CountDownTimer(7000,1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so 6500 ms left shows as "6".
                show_time.setText(""+millisUntilFinished/1000);
            }

            @Override
            public void onFinish() {
                gameOver();
            }
        }.start();


        //pressed button one
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The banner text is the game state; only the exact strings "tap" and "don't tap"
                // are handled, and any other text makes the click do nothing.
                String checkTap=tv_tap.getText().toString();
                switch (checkTap)
                {
                    case "tap":
                            // The labels are a permutation of all three names, so exactly one
                            // button matches the word; in "tap" mode only that one scores.
                            if (tv_color.getText().toString().equals(button1.getText().toString())){
                                setRandomButtonBg();
                                tv_color.setText(colorText[getRandomText()]);
                                countDownTimer.cancel();
                                countDownTimer.start();
                                current_score++;
                                tv_current_score.setText(""+current_score);
                                // The banner for the next turn comes from the new score, so scores
                                // 5, 9, 10, 15 and 18 ask for "don't tap", while 6 or 7 ask for
                                // "tap".
                                if (current_score%5==0 || current_score%9==0)
                                {
                                    tv_tap.setText("don't tap");
                                }else {
                                    tv_tap.setText("tap");
                                }
                            }else {
                                gameOver();
                            }
                        break;
                    case "don't tap":
                        // Reversed rule: either of the two buttons whose label differs from the
                        // word scores, and the matching one ends the game.
                        if (!tv_color.getText().toString().equals(button1.getText().toString())){
                            setRandomButtonBg();
                            tv_color.setText(colorText[getRandomText()]);
                            countDownTimer.cancel();
                            countDownTimer.start();
                            current_score++;
                            tv_current_score.setText(""+current_score);
                            if (current_score%5==0 || current_score%9==0)
                            {
                                tv_tap.setText("don't tap");
                            }else {
                                tv_tap.setText("tap");
                            }
                        }else {
                            gameOver();
                        }
                        break;
                }
            }
        });


        //pressed button two
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as button one, checked against this button's own label.
                String checkTap=tv_tap.getText().toString();
                switch (checkTap)
                {
                    case "tap":
                        if (tv_color.getText().toString().equals(button2.getText().toString())){
                            setRandomButtonBg();
                            tv_color.setText(colorText[getRandomText()]);
                            countDownTimer.cancel();
                            countDownTimer.start();
                            current_score++;
                            tv_current_score.setText(""+current_score);
                            if (current_score%5==0 || current_score%9==0)
                            {
                                tv_tap.setText("don't tap");
                            }else {
                                tv_tap.setText("tap");
                            }
                        }else {
                            gameOver();
                        }
                        break;
                    case "don't tap":
                        if (!tv_color.getText().toString().equals(button2.getText().toString())){
                            setRandomButtonBg();
                            tv_color.setText(colorText[getRandomText()]);
                            countDownTimer.cancel();
                            countDownTimer.start();
                            current_score++;
                            tv_current_score.setText(""+current_score);
                            if (current_score%5==0 || current_score%9==0)
                            {
                                tv_tap.setText("don't tap");
                            }else {
                                tv_tap.setText("tap");
                            }
                        }else {
                            gameOver();
                        }
                        break;
                }
            }
        });

        //pressed button three
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rules as button one, checked against this button's own label.
                String checkTap=tv_tap.getText().toString();
                switch (checkTap)
                {
                    case "tap":
                        if (tv_color.getText().toString().equals(button3.getText().toString())){
                            setRandomButtonBg();
                            tv_color.setText(colorText[getRandomText()]);
                            countDownTimer.cancel();
                            countDownTimer.start();
                            current_score++;
                            tv_current_score.setText(""+current_score);
                            if (current_score%5==0 || current_score%9==0)
                            {
                                tv_tap.setText("don't tap");
                            }else {
                                tv_tap.setText("tap");
                            }
                        }else {
                            gameOver();
                        }
                        break;
                    case "don't tap":
                        if (!tv_color.getText().toString().equals(button3.getText().toString())){
                            setRandomButtonBg();
                            tv_color.setText(colorText[getRandomText()]);
                            countDownTimer.cancel();
                            countDownTimer.start();
                            current_score++;
                            tv_current_score.setText(""+current_score);
                            if (current_score%5==0 || current_score%9==0)
                            {
                                tv_tap.setText("don't tap");
                            }else {
                                tv_tap.setText("tap");
                            }
                        }else {
                            gameOver();
                        }
                        break;
                }
            }
        });

    }

    /**
     * nextInt((2 - 0) + 1) is nextInt(3), so the result is 0, 1 or 2.
     */
    public int getRandom(){
        int min=0;
        int max=2;
        Random r=new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Picks an index into colorText; with three names this is nextInt(3), giving 0 to 2.
     */
    public  int  getRandomText(){
        int min=0;
        int max=colorText.length-1;
        Random r=new Random();
        return r.nextInt((max - min) + 1) + min;
    }

    /**
     * Deals a new board: random button backgrounds, shuffled labels and a random ink color for the
     * word. It does not change the word itself; callers set tv_color's text separately.
     */
    public void setRandomButtonBg(){
        int min=0;
        int max=colors.length-1;
        int random;
        Random r=new Random();
        //set button   one  background
        random=r.nextInt((max - min) + 1) + min;
        button1.setBackgroundColor(getResources().getColor(colors[random]));
        //set button   two  background
        random=r.nextInt((max - min) + 1) + min;
        button2.setBackgroundColor(getResources().getColor(colors[random]));
        //set button   three  background
        random=r.nextInt((max - min) + 1) + min;
        button3.setBackgroundColor(getResources().getColor(colors[random]));

        //set button texts in random order
        ArrayList<Integer> number=new ArrayList<>();
        // The fixed bound 2 gives the indices 0, 1 and 2, one for each entry of colorText.
        for (int i=0;i<=2;i++){
            number.add(i);
        }
        // Shuffling a list of distinct indices gives every name to exactly one button, which the
        // "tap" rule relies on.
        Collections.shuffle(number);
        button1.setText(colorText[number.get(0)]);
        button2.setText(colorText[number.get(1)]);
        button3.setText(colorText[number.get(2)]);

        //set text color tv_color
        random=r.nextInt((max - min) + 1) + min;
        tv_color.setTextColor(getResources().getColor(colors[random]));
    }




    /**
     * Cancelling first stops a pending onFinish from calling gameOver a second time after a wrong
     * press.
     */
    public void gameOver(){
        countDownTimer.cancel();
        // Only a strictly higher score is written, so tying the record shows no toast.
        if (current_score>High_Score)
        {
            SharedPreferences sp = getSharedPreferences("taptap", MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putInt("HighScore",current_score);
            // commit writes synchronously, so the new record is stored before this screen
            // finishes.
            editor.commit();
            Toast.makeText( this,"New High Score!",Toast.LENGTH_SHORT).show();
        }
        // Both scores travel as int extras under "high_score" and "current_score" for the next
        // screen to read.
        Intent i=new Intent(this,GameOverActivity.class);
        i.putExtra("high_score",High_Score);
        i.putExtra("current_score",current_score);
        startActivity(i);
        // Finishing removes this round from the back stack, so going back from the game-over
        // screen cannot resume it.
        finish();
    }

    @Override
    public void onBackPressed() {
        // Without the cancel, the running timer could still reach onFinish and open the game-over
        // screen after the player has left.
        countDownTimer.cancel();
        finish();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Home or a rotation stops this screen: cancel, or the timer would open the game-over
        // screen from the background or from the replaced activity.
        countDownTimer.cancel();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Back on this screen, the round gets the full 7 seconds again.
        countDownTimer.start();
    }
}
