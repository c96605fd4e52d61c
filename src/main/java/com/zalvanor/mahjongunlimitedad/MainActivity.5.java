package com.zalvanor.mahjongunlimitedad;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;

public class MainActivity extends Activity implements SharedPreferences.OnSharedPreferenceChangeListener {

    public static Context mainContext = null;

    public static int screenWidth = 0;
    public static int screenHeight = 0;

    public static int animationID = -1, animPost = -1, animationBegin = 0, animationEnd = 0;

    public static boolean playSoundEffect = true;

    public static MJUSound soundEffect = null;

    public static int VIEW_POSITION_1 = 0, VIEW_POSITION_3 = 0;

    public static int baseGap = 0;

    public static RelativeLayout baseLayout, resultView = null;
    public static OutlineTextView resultLabel = null, myItemLabel = null, myStateLabel = null;
    public static MJButton okButton = null;
    public static SimpleDraweeView myScoreImage = null, winImage = null;


    private static void setupResultView()
    {
        // Builds the result view only once; later calls return here and keep the views and sizes
        // from the first call, even if the screen size has changed since.
        if(resultView != null) return;

        resultView = new RelativeLayout(mainContext);
        RelativeLayout.LayoutParams resultViewLayoutParams = new RelativeLayout.LayoutParams(screenWidth, screenHeight);
        // The top margin and the matching negative bottom margin move the full-screen panel down
        // by VIEW_POSITION_3 without shrinking it, so it starts at the position the OK animation
        // ends at.
        resultViewLayoutParams.setMargins(baseGap, VIEW_POSITION_3, 0, -VIEW_POSITION_3);
        resultView.setLayoutParams(resultViewLayoutParams);

        SimpleDraweeView panelImage = new SimpleDraweeView(mainContext);
        Uri uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.panel))
                .build();
        panelImage.setImageURI(uri);
        GenericDraweeHierarchy hierarchy = panelImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        LinearLayout.LayoutParams panelImageLayoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
        panelImage.setLayoutParams(panelImageLayoutParams);
        resultView.addView(panelImage);

        // Sizes are scaled from a 1024x768 layout; on 2048x1536 this label is 720x108.
        int w = (int)(screenWidth * 360F / 1024F), h = (int)(screenHeight * 54F / 768F);
        resultLabel = new OutlineTextView(mainContext, 2, MainActivity.getText("winLb"));
        RelativeLayout.LayoutParams resultLableLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        resultLableLayoutParams.setMargins((int)((screenWidth - w) * 0.5), (int)(screenHeight * 18F / 768F), 0, 0);
        resultLabel.setLayoutParams(resultLableLayoutParams);

        h = (int)(screenHeight * 286F / 768F);
        // Keeps the score board at 360:286; with screenHeight 768, h=286 and w=360.
        w = (int)(h * 360F / 286F);

        int padding_left = (int)((screenWidth - w) * 0.5), padding_top = (int)(screenHeight * 100F / 768F);

        myScoreImage = new SimpleDraweeView(mainContext);
        uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.score_board))
                .build();
        myScoreImage.setImageURI(uri);
        hierarchy = myScoreImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams myScoreImageLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        myScoreImageLayoutParams.setMargins(padding_left, padding_top, 0, 0);
        myScoreImage.setLayoutParams(myScoreImageLayoutParams);

        // The labels are 80% of the board and inset by 10% of their width and 25% of their height;
        // with w=360, the label is 288 wide and inset by 28.
        w = (int)(w * 0.8);
        h = (int)(h * 0.8);

        myItemLabel = new OutlineTextView(mainContext, 9, "");
        RelativeLayout.LayoutParams itemLableLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        itemLableLayoutParams.setMargins(padding_left + (int)(w * 0.1), padding_top + (int)(h * 0.25), 0, 0);
        myItemLabel.setLayoutParams(itemLableLayoutParams);

        myStateLabel = new OutlineTextView(mainContext, 10, "");
        // Shares the same LayoutParams object as myItemLabel, so both labels cover the same area
        // and a change to one moves both.
        myStateLabel.setLayoutParams(itemLableLayoutParams);

        h = (int)(screenHeight * 100F / 768F);

        padding_left = (int)(screenWidth * 0.52);
        padding_top = (int)(screenHeight * 130F / 768F);

        // Keeps the win logo at 180:142.
        w = (int)(h * 180F / 142F);

        winImage = new SimpleDraweeView(mainContext);
        uri = new Uri
                .Builder()
                .scheme("res")
                .path(String.valueOf(R.drawable.win_logo))
                .build();
        winImage.setImageURI(uri);
        hierarchy = winImage.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams winImageLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        winImageLayoutParams.setMargins(padding_left, padding_top, 0, 0);
        winImage.setLayoutParams(winImageLayoutParams);
        winImage.setVisibility(View.INVISIBLE);

        w = (int)(screenWidth * 310F / 1024F); h = (int)(screenHeight * 50F / 768F);
        okButton = new MJButton(mainContext, 3, MainActivity.getText("okBt"), R.drawable.big_glass_button, R.drawable.big_glass_button1, w, h);
        RelativeLayout.LayoutParams okButtonLayoutParams =
                new RelativeLayout.LayoutParams(w, h);
        okButtonLayoutParams.setMargins((int)((screenWidth - w) * 0.5), (int)(screenHeight * 500F / 768F), 0, 0);
        okButton.setLayoutParams(okButtonLayoutParams);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Clicks only get through while animationID is -1.
                if(animationID > -1) return;

                if(MainActivity.playSoundEffect) { soundEffect.play("BUTTON_CLICK"); }

                animationID = 7; animationBegin = VIEW_POSITION_1; animationEnd = VIEW_POSITION_3; animPost = 20;

                animInterface();

            }
        });

        // Later children draw on top, so the panel added first stays behind all of these.
        resultView.addView(resultLabel);
        resultView.addView(myScoreImage);
        resultView.addView(myItemLabel);
        resultView.addView(myStateLabel);
        resultView.addView(winImage);
        resultView.addView(okButton);

        // Index 1 needs baseLayout to already have at least one child, otherwise addView throws.
        baseLayout.addView(resultView, 1);
        resultView.setVisibility(View.INVISIBLE);
    }

}
