/*
 * Backs a RecyclerView of tile-image choices. Each row shows one drawable from iconRID, and the
 * row at selectedPos gets an overlay frame. The constructor turns the current tile number into a
 * list position through iconIdx. A tap stores the new position and rebinds every row so the
 * overlay moves. It then publishes the chosen tile through MainActivity.currentTile and raises
 * loadTileTexture. Cells are a third of the screen wide, and images are nudged so the outer items
 * of each group of three lean toward the middle one.
 */
package com.zalvanor.mahjongunlimitedad;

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

public class TileAdapter extends RecyclerView.Adapter<TileAdapter.MyViewHolder> {

    private int selectedPos = 0;
    private int iWidth;
    private int iHeight;
    private int pWidth;

    /**
     * Maps list position to tile number; iconRID is read with the same position, so both arrays
     * must keep the same order.
     */
    public int[] iconIdx = {3, 4, 5, 0, 1, 2};
    private int[] iconRID = {R.drawable.tile4_bt, R.drawable.tile5_bt, R.drawable.tile6_bt,
                             R.drawable.tile1_bt, R.drawable.tile2_bt, R.drawable.tile3_bt};

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView dview;

        public MyViewHolder(final View view) {
            super(view);
            dview = (SimpleDraweeView) view.findViewById(R.id.icon_image);
            dview.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Taps are ignored while autoSolve holds any value above -1.
                    if (MainActivity.autoSolve > -1)
                        return;
                    if (MainActivity.playSoundEffect)
                        MainActivity.soundEffect.play("BUTTON_CLICK");
                    int pSelected = getAdapterPosition();
                    // A tap that comes before the list is laid out again has no position.
                    if (pSelected == RecyclerView.NO_POSITION)
                        return;
                    TileAdapter.this.selectedPos = pSelected;
                    // Rebinds all rows so onBindViewHolder can move the overlay off the old
                    // position and onto the new one.
                    TileAdapter.this.notifyDataSetChanged();
                    MainActivity.currentTile = TileAdapter.this.iconIdx[pSelected];
                    // Raised here for other code to act on; this adapter never clears it.
                    MainActivity.loadTileTexture = true;
                }
            });
        }

        public SimpleDraweeView getSimpleDraweeView(){return dview;}
    }

    public TileAdapter(int imageWidth, int imageHeight, int currentTile) {
        selectedPos = 0;
        iWidth = imageWidth;
        iHeight = imageHeight;
        pWidth = (int)(MainActivity.screenWidth / 3.0f);
        // If currentTile matches no entry, selectedPos stays 0.
        for(int i = 0; i < getItemCount(); i++) {
            if (currentTile == iconIdx[i])
                selectedPos = i;
        }
    }

    @Override
    public int getItemCount() {
        return BBConfiguration.TOTAL_TILES;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.icon_list_row, parent, false);
        // The row is a third of the screen wide and 20% taller than the image; an iHeight of 100
        // gives a 120-pixel row.
        RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(pWidth, (int)(iHeight + iHeight * 0.2));
        lparams.setMargins(0, 0, 0, 0);
        itemView.setLayoutParams(lparams);
        SimpleDraweeView dview = (SimpleDraweeView) itemView.findViewById(R.id.icon_image);
        GenericDraweeHierarchy hierarchy = dview.getHierarchy();
        hierarchy.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Fresco's res scheme loads a drawable by its numeric resource id, passed as the path.
        Uri uri = new Uri.Builder()
                .scheme("res")
                .path(String.valueOf(iconRID[position]))
                .build();

        holder.getSimpleDraweeView().setImageURI(uri);
        // With pWidth 300 and iWidth 200 the centred left margin is 50; positions 0 and 3 add 30
        // to get 80, and positions 2 and 5 subtract 30 to get 20.
        if (position == 0 || position == 3) {
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            lparams.setMargins((int)((pWidth - iWidth) / 2.0 + iWidth * 0.15f), 0, 0, 0);
            lparams.addRule(RelativeLayout.CENTER_VERTICAL,
                            RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lparams);
        }
        else if (position == 1 || position == 4) {
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            lparams.addRule(RelativeLayout.CENTER_IN_PARENT,
                            RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lparams);
        }
        else if (position == 2 || position == 5) {
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(iWidth, iHeight);
            lparams.setMargins((int)((pWidth - iWidth) / 2.0 - iWidth * 0.15f), 0, 0, 0);
            lparams.addRule(RelativeLayout.CENTER_VERTICAL,
                            RelativeLayout.TRUE);
            holder.getSimpleDraweeView().setLayoutParams(lparams);
        }
        // The hierarchy is rebuilt on every bind because a recycled holder may still carry the
        // overlay from an earlier position.
        if (position == selectedPos) {
            setImageSelected(holder.getSimpleDraweeView());
        }
        else {
            setImageUnSelected(holder.getSimpleDraweeView());
        }
    }

    public void setImageSelected(SimpleDraweeView view) {
        // A fresh hierarchy replaces the one set in onCreateViewHolder, so FIT_XY has to be set
        // again here.
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        builder.setOverlay(MainActivity.mainContext.getDrawable(R.drawable.selected_icon));
        view.setHierarchy(builder.build());
    }

    public void setImageUnSelected(SimpleDraweeView view) {
        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(MainActivity.mainContext.getResources())
                        .setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
        view.setHierarchy(builder.build());
    }
}
