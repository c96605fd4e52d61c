/*
 * Shows the selectable board layouts in a RecyclerView, each item an image with a name label and a
 * stats label beneath it. iconIdx maps each adapter position to a layout index. That index picks
 * the image from MainActivity.layoutImageIdx, the localized name, and the win rate and best time
 * from MainActivity.mjUsers. selectedPos marks the highlighted item; a tap updates it, redraws the
 * list and writes the chosen layout index to MainActivity.currentLayout. Each item takes one of
 * three horizontal placements based on its position modulo 6.
 */
package com.zalvanor.mahjongunlimitedad;

import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class LayoutAdapter extends RecyclerView.Adapter<LayoutAdapter.MyViewHolder> {

    private int iHeight, iWidth, pWidth, selectedPos = 0;
    /**
     * Display order of the layouts: entry p is the layout index shown at adapter position p, 102
     * entries in rows of six; the difficulty labels in onBindViewHolder depend on positions, so
     * reordering entries does not move those labels with them.
     */
    public int iconIdx[] = new int[]{
                0,  3, 17,  4,  2,  5,
                21, 7,  9, 13, 10, 11,
            6, 15,  8, 18, 14, 19,
            24,27, 25, 28, 26, 29,
            30,33, 31, 34, 32, 35,
            36,39, 37, 40, 38, 41,
            42,45, 43, 46, 44, 47,
            54,57, 55, 58, 56, 59,
            60,63, 61, 64, 62, 65,
            66,69, 67, 70, 68, 71,
            72,75, 73, 76, 74, 77,
            78,81, 79, 82, 80, 83,
            84,87, 85, 88, 86, 89,
            90,93, 91, 94, 92, 95,
            96,99, 97,100, 98,101,
            1, 12, 16, 22, 20, 23,
            48,51, 49, 52, 50, 53
    };

    public LayoutAdapter(int iWidth, int iHeight, int currentLayout) {
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        // Each item gets a third of the screen width, e.g. 1080 pixels gives 360.
        pWidth = (int)( MainActivity.screenWidth/3f);

        // Finds the position showing currentLayout; with no match selectedPos stays 0, and with
        // duplicates the last match wins because the loop does not stop early.
        for(int i=0;i<getItemCount();i++){
            if(currentLayout == iconIdx[i]) selectedPos = i;
        }
    }

    // CREATES VIEWS FOR RECYCLERVIEW
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_row, parent, false);

        // The row is 20% taller than the image, e.g. iHeight 200 gives 240, leaving room below for
        // the labels.
        RelativeLayout.LayoutParams iconParams2 = new RelativeLayout.LayoutParams(pWidth, (int)(iHeight+iHeight*0.2));
        iconParams2.setMargins(0, 0, 0, 0);
        itemView.setLayoutParams(iconParams2);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.icon_image);
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        return new MyViewHolder(itemView);
    }

    // BINDS AN ICON TO THE ROW
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // The position goes through iconIdx before indexing layoutImageIdx, so the image follows
        // the display order rather than the raw position.
        int rLayout = MainActivity.layoutImageIdx[iconIdx[position]];
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(rLayout)).build();
        holder.getSimpleDraweeView().setImageURI(uri);

        int columnPosition = position % 6; // calculates the position on the grid in rows of 6

        // Label heights scale with screen height against a 768-pixel reference: a 1536-pixel
        // screen gives 84 for the stats label and 52 for the name label.
        int sHeight = (int)(MainActivity.screenHeight*42.0f/768f);
        int bHeight  = (int)(MainActivity.screenHeight*26.0f/768f);

        int vbp = (int)(iHeight*0.00f);
        // Left-placed items are shifted right and right-placed items shifted left by 15% of the
        // image width from the centred offset. Example: pWidth 360 and iWidth 200 give a centred
        // offset of 80, so vlt is 110 and vrt is 50.
        int vlt = (int)((pWidth-iWidth)/2.0+iWidth*0.15f);
        int vrt = (int)((pWidth-iWidth)/2.0-iWidth*0.15f);

        int vat = (int)(iHeight * 0.00f)+vbp;
        // The name label starts at 83% of the image height and the stats label at 98%, e.g. 166
        // and 196 for iHeight 200, so both begin above the image's bottom edge and overlap its
        // lower part.
        int vbt = (int)(iHeight * 0.83f)+vat;
        int vt  = (int)(iHeight * 0.98f)+vat;

        // Positions 0–1 of each group of six use the left placement, 2–3 the centred one and 4–5
        // the right; e.g. position 9 gives 3 and is centred.
        if (columnPosition == 0 || columnPosition == 1) {
            // LEFT COLUMN
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            iconParams.setMargins(vlt, vbp, 0, 0);
            holder.getSimpleDraweeView().setLayoutParams(iconParams);
            RelativeLayout.LayoutParams iconParamsA = new RelativeLayout.LayoutParams(iWidth, bHeight);
            iconParamsA.setMargins(vlt, vbt, 0, 0);
            holder.getNameTextView().setLayoutParams(iconParamsA);
            RelativeLayout.LayoutParams iconParamsC = new RelativeLayout.LayoutParams(iWidth, sHeight);
            iconParamsC.setMargins(vlt, vt, 0, 0);
            holder.getStatsTextView().setLayoutParams(iconParamsC);
        }
        else if (columnPosition == 2 || columnPosition == 3) {
            // CENTER COLUMN
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            // Centred items use no left margin; CENTER_HORIZONTAL does the positioning.
            iconParams.setMargins(0, vbp, 0, 0);
            iconParams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(iconParams);
            RelativeLayout.LayoutParams iconParamsA = new RelativeLayout.LayoutParams(iWidth, bHeight);
            iconParamsA.setMargins(0, vbt, 0, 0);
            iconParamsA.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.getNameTextView().setLayoutParams(iconParamsA);
            RelativeLayout.LayoutParams iconParamsC = new RelativeLayout.LayoutParams(iWidth, sHeight);
            iconParamsC.setMargins(0, vt, 0, 0);
            iconParamsC.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            holder.getStatsTextView().setLayoutParams(iconParamsC);
        }
        else if (columnPosition == 4 || columnPosition == 5) {
            // RIGHT COLUMN
            RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            iconParams.setMargins(vrt, vbp, 0, 0);
            holder.getSimpleDraweeView().setLayoutParams(iconParams);
            RelativeLayout.LayoutParams iconParamsA = new RelativeLayout.LayoutParams(iWidth, bHeight);
            iconParamsA.setMargins(vrt, vbt, 0, 0);
            holder.getNameTextView().setLayoutParams(iconParamsA);
            RelativeLayout.LayoutParams iconParamsC = new RelativeLayout.LayoutParams(iWidth, sHeight);
            iconParamsC.setMargins(vrt, vt, 0, 0);
            holder.getStatsTextView().setLayoutParams(iconParamsC);
        }

        // Every bind replaces the hierarchy, so a recycled holder that showed the selection
        // overlay loses it when bound to another position.
        if(position == selectedPos){
            setImageSelected(holder.getSimpleDraweeView());
        }else{ setImageUnSelected(holder.getSimpleDraweeView()); }

        // Text keys are numbered from 1, so layout index 0 reads "tileName1".
        String sbName = MainActivity.getText("tileName"+(iconIdx[position]+1));

        // give the difficult layouts their own font colors.
        holder.getNameTextView().setTextColor(Color.rgb(90, 90, 90));  // medium black
        holder.getStatsTextView().setTextColor(Color.rgb(90, 90, 90));  // medium black
        // These checks use adapter positions, not layout indices: positions 6–11 are the second
        // row of iconIdx and positions 90 onward are its last two rows.
        if (position >= 6 && position <= 11) {  //set to difficulty 2
            sbName += " ("+MainActivity.getText("difficultyLb2")+")";
            holder.getNameTextView().setTextColor(Color.rgb(84, 105, 43));  // olive color
            holder.getStatsTextView().setTextColor(Color.rgb(84, 105, 43));  // olive color
        } else if ( position >= 90){  //set to difficulty 3
            sbName += " ("+MainActivity.getText("difficultyLb3")+")";
            holder.getNameTextView().setTextColor(Color.rgb(135, 66, 31));  // brown color
            holder.getStatsTextView().setTextColor(Color.rgb(135, 66, 31));  // brown color
        }
        holder.getNameTextView().setText(sbName);

        StringBuilder sbStats = new StringBuilder();
        sbStats.append(MainActivity.getText("winRatio"));
        int ratio = MainActivity.mjUsers.getWinRate(iconIdx[position]);
        // A negative win rate is shown as NA.
        if (ratio >= 0 )
            sbStats.append(ratio + "%\n");
        else
            sbStats.append("NA" + "\n");
        // append the best completion time.
        String bTime;
        int ts = MainActivity.mjUsers.getGameTime(iconIdx[position]);
        // A best time is shown only when at least one game was won and the stored time is not
        // negative; otherwise the label reads NA.
        if(MainActivity.mjUsers.getGameWinned(iconIdx[position]) > 0 && ts >=0) {
            bTime = MainActivity.formatTime(ts);
            sbStats.append(MainActivity.getText("bTimeLb")+bTime+"\n");
        } else
            sbStats.append(MainActivity.getText("bTimeLb")+"NA");

        holder.getStatsTextView().setText(sbStats.toString());
    }

    public void setImageSelected(SimpleDraweeView view){
        // Builds a fresh hierarchy with the selection drawable as an overlay; FIT_XY has to be set
        // again because this hierarchy replaces the one configured in onCreateViewHolder.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .setOverlay(MainActivity.mainContext.getDrawable(R.drawable.selected_icon))
                .build();
        view.setHierarchy(hierarchy);
    }
    public void setImageUnSelected(SimpleDraweeView view){
        // Same hierarchy without the overlay, which clears the selection mark from a recycled
        // view.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY)
                .build();
        view.setHierarchy(hierarchy);
    }

    // RETURNS SIZE OF THE ICON LIST
    @Override
    public int getItemCount() {
        // This must equal iconIdx's length. The constructor loop and binding index iconIdx
        // by position.
        return BBConfiguration.TOTAL_LAYOUT;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView dview;
        public OutlineTextView lName, lStats;

        public MyViewHolder(View view) {
            super(view);
            dview = (SimpleDraweeView) view.findViewById(R.id.icon_image);
            // Both labels are created in code and appended to the inflated row, which therefore
            // must be a ViewGroup; their placeholder text is replaced on each bind.
            lName = new OutlineTextView(MainActivity.mainContext,7,"");
            String s = "Win%: 20%\n"+"Highest Score: 123";
            s = s.replace("\n",System.getProperty("line.separator"));
            lStats = new OutlineTextView(MainActivity.mainContext,8,"Win%: 20%\n"+"Highest Score: 123");
            ((ViewGroup) view).addView(lName);
            ((ViewGroup) view).addView(lStats);

            // add click listeners
            dview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Taps are ignored while autoSolve is above -1.
                    if (MainActivity.autoSolve > -1) return;

                    if(MainActivity.playSoundEffect) MainActivity.soundEffect.play("BUTTON_CLICK");


                    int pos = getAdapterPosition();
                    // A tap that comes before the list is laid out again has no position.
                    if (pos == RecyclerView.NO_POSITION) return;

                    selectedPos = pos;
                    // Rebinding every item moves the overlay from the old selection to the new
                    // one.
                    notifyDataSetChanged();
                    MainActivity.currentLayout = iconIdx[pos]; // map the adapter position to the actual layout index
                    MainActivity.updateStatsLabel();
                }
            });
        }
        public SimpleDraweeView getSimpleDraweeView() {
            return dview;
        }
        public OutlineTextView getNameTextView() {
            return lName;
        }
        public OutlineTextView getStatsTextView() {
            return lStats;
        }
    }
}
