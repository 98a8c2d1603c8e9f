/*
 * Base for screens that pick one of four enter/exit animation pairs at random on creation. When a
 * subclass asks, it also opens a randomly chosen follow-up screen after back navigation.
 * Subclasses answer shouldShowRandomScreen, and toolbar up navigation is routed through
 * onBackPressed so both paths behave the same.
 */
package com.torsavio.pcdoctorav;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;

import com.monfy.security.R;

import kotlin.collections.CollectionsKt;
import kotlin.ranges.IntRange;

import java.util.Random;

public abstract class RandomTransitionActivity extends BaseActivity {
    public abstract boolean shouldShowRandomScreen();

    /**
     * Turns on the toolbar up arrow; each step is skipped when no support action bar is set.
     */
    public void enableHomeUp() {
        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        this.onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the follow-up screen is started, so back also
        // opens DoneActivity or ScrollingActivity.
        super.onBackPressed();
        if (this.shouldShowRandomScreen()) {
            // picks 1 or 2 at random from the range 1..2
            int rand = CollectionsKt.first(CollectionsKt.shuffled(new IntRange(1, 2)));
            System.out.println("dev RANDOM " + rand);

            Intent intent;
            if (rand == 1) {
                intent = new Intent(this, DoneActivity.class);
            }else{
                intent = new Intent(this, ScrollingActivity.class);
            }
           startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // nextInt(4) gives 0 to 3, one value per branch, so one of the four pairs is always
        // applied; for example, 2 selects the zoom pair.
        int rand=(new Random()).nextInt(4);
        int enterAnim,exitAnim;
        if(rand==0){
            enterAnim=R.anim.slide_in_up;
            exitAnim=R.anim.slide_out_up;
            overridePendingTransition(enterAnim,exitAnim);
        }else if(rand==1){
            enterAnim=R.anim.fade_in;
            exitAnim=R.anim.fade_out;
            overridePendingTransition(enterAnim,exitAnim);
        }else if(rand==2){
            enterAnim=R.anim.zoom_enter_new;
            exitAnim=R.anim.zoom_exit_new;
            overridePendingTransition(enterAnim,exitAnim);
        }else if(rand==3){
            enterAnim=R.anim.enter_right;
            exitAnim=R.anim.exit_left;
            overridePendingTransition(enterAnim,exitAnim);
        }
        // Toolbar setup runs after the transition is chosen, for every subclass.
        this.setupToolbar();
    }
}
