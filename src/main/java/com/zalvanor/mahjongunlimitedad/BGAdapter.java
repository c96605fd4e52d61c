/*
 * Feeds a three-column RecyclerView of background thumbnails that Fresco loads from drawable
 * resources. A list position picks its image from iconRID and its background number from iconIdx.
 * A tap stores the position, rebinds every row so only that item gets the selected_icon overlay,
 * and writes the background number to MainActivity.currentBackground while raising loadBGTexture.
 * Taps do nothing while MainActivity.autoSolve is above -1.
 */
package com.zalvanor.mahjongunlimitedad;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;

public class BGAdapter extends RecyclerView.Adapter<BGAdapter.MyViewHolder> {
    /**
     * Maps a list position to a background number. Positions 0 and 15 are swapped, so the first
     * thumbnail is background 15. The array runs parallel to iconRID and has 21 entries to match
     * the TOTAL_BGS count that getItemCount returns.
     */
    public int[] iconIdx = {15,1,2,3,4,5,6,7,8,9,10,11,12,13,14,0,16,17,18,19,20};
    private int[] iconRID = {R.drawable.bg16_bg,R.drawable.bg2_bg,R.drawable.bg3_bg,R.drawable.bg4_bg,R.drawable.bg5_bg,R.drawable.bg6_bg,R.drawable.bg7_bg,R.drawable.bg8_bg,R.drawable.bg9_bg,R.drawable.bg10_bg,R.drawable.bg11_bg,R.drawable.bg12_bg,R.drawable.bg13_bg,R.drawable.bg14_bg,R.drawable.bg15_bg,R.drawable.bg1_bg,R.drawable.bg17_bg,R.drawable.bg18_bg,R.drawable.bg19_bg,R.drawable.bg20_bg,R.drawable.bg21_bg
    };
    
    /**
     * A list position, not a background number.
     */
    private int selectedPos = 0;
    private int iWidth,iHeight;
    /**
     * Width of one grid cell, a third of the screen.
     */
    private int pWidth;

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView dview;

        public MyViewHolder(View view) {
            super(view);
            dview = (SimpleDraweeView) view.findViewById(R.id.icon_image);
            dview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(MainActivity.autoSolve > -1) return;
                    if(MainActivity.playSoundEffect) MainActivity.soundEffect.play("BUTTON_CLICK");
                    int currentPosition = getAdapterPosition();
                    // A tap that comes before the list is laid out again has no position.
                    if(currentPosition == RecyclerView.NO_POSITION) return;
                    selectedPos = currentPosition;
                    // Rebinding every row removes the overlay from the item that was selected
                    // before.
                    notifyDataSetChanged();
                    MainActivity.currentBackground = iconIdx[currentPosition];
                    MainActivity.loadBGTexture = true;
                }
            });
        }

        public SimpleDraweeView getSimpleDraweeView() {
            return dview;
        }
    }
    
    /**
     * sel is a background number, so the loop looks for its position; sel 0 gives position 15.
     * When no entry matches, selectedPos stays 0.
     */
    public BGAdapter(int w, int h, int sel) {
        iWidth = w;
        iHeight = h;
        pWidth = (int) (MainActivity.screenWidth/3.0f);
        for(int i=0; i<getItemCount(); i++) {
            if(sel == iconIdx[i]) selectedPos = i;
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_row, parent, false);
        // Cells are 20% taller than the icon; an iHeight of 100 gives 120.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((pWidth), (int) (iHeight +iHeight*0.2));
        lp.setMargins(0, 0, 0, 0);
        itemView.setLayoutParams(lp);
        GenericDraweeHierarchy hierarchy = ((SimpleDraweeView) itemView.findViewById(R.id.icon_image)).getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Uri uri = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME) // "res"
                .path(String.valueOf(iconRID[position]))
                .build();
        holder.getSimpleDraweeView().setImageURI(uri);
        // Position the icon according to its column (three per row)
        int remain = position % 3;
        if(remain == 0) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iWidth, iHeight);
            // Left column: centers the icon, then moves it right by 15% of its width. With pWidth
            // 360 and iWidth 200 the margin is 80 + 30 = 110.
            lp.setMargins((int) ((pWidth-iWidth)/2.0+iWidth*0.15f), 0, 0, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lp);
        } else if(remain == 1) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iWidth, iHeight);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lp);
        } else if(remain == 2) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(iWidth, iHeight);
            // Right column: same centering moved left, so 80 - 30 = 50 with the same sizes.
            lp.setMargins((int) ((pWidth-iWidth)/2.0-iWidth*0.15f), 0, 0, 0);
            lp.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lp);
        }

        // Holders are recycled, so each bind sets the overlay again or clears it.
        if (position == selectedPos) {
            setImageSelected(holder.getSimpleDraweeView());
        } else {
            setImageUnSelected(holder.getSimpleDraweeView());
        }

    }

    /**
     * Builds a whole new hierarchy, fitted like the one set at creation, with selected_icon as its
     * overlay.
     */
    public void setImageSelected(SimpleDraweeView v) {
        // Add overlay drawable and set custom hierarchy
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        builder.setOverlay(MainActivity.mainContext.getDrawable(R.drawable.selected_icon));
        GenericDraweeHierarchy hierarchy = builder.build();
        v.setHierarchy(hierarchy);
    }

    /**
     * Removes the overlay by swapping in a fresh hierarchy that has the same FIT_XY fitting.
     */
    public void setImageUnSelected(SimpleDraweeView v) {
        // Replace the hierarchy with a fresh one without overlay
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        GenericDraweeHierarchy hierarchy = builder.build();
        v.setHierarchy(hierarchy);
    }

    @Override
    public int getItemCount() {
        return BBConfiguration.TOTAL_BGS;
    }
}
