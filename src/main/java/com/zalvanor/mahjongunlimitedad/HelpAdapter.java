/*
 * Supplies the help pages to a RecyclerView as full-width rows, each showing one drawable image.
 * The constructor picks the two page drawables for the current MainActivity.localization.
 * onCreateViewHolder sizes each row to screen width by iHeight, and onBindViewHolder loads the
 * page through Fresco and centres it at iWidth by iHeight.
 */
package com.zalvanor.mahjongunlimitedad;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

public class HelpAdapter extends RecyclerView.Adapter<HelpAdapter.MyViewHolder> {

    private int iWidth, iHeight, pWidth;
    private int selectedPos = 0;
    /**
     * Two page drawables, defaulting to the English set; binding indexes this array by adapter
     * position, so every bound position must be 0 or 1.
     */
    private int[] iconRID = new int[] {
        R.drawable.help_e_p1,R.drawable.help_e_p2,
    };

    public HelpAdapter(int iWidth, int iHeight) {
        this.iWidth = iWidth;
        this.iHeight = iHeight;
        pWidth = MainActivity.screenWidth;

        // Localization values 0 to 3 choose a language-specific pair; any other value keeps the
        // defaults above.
        if(MainActivity.localization == 0) {
            iconRID[0] = R.drawable.help_e_p1;  iconRID[1] = R.drawable.help_e_p2;

        }else if(MainActivity.localization == 1){
            iconRID[0] = R.drawable.help_s_p1;  iconRID[1] = R.drawable.help_s_p2;

        }else if(MainActivity.localization == 2){
            iconRID[0] = R.drawable.help_t_p1;  iconRID[1] = R.drawable.help_t_p2;

        }else if(MainActivity.localization == 3){
            iconRID[0] = R.drawable.help_j_p1;  iconRID[1] = R.drawable.help_j_p2;
        }
    }

    // CREATES VIEWS FOR RECYCLERVIEW
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.icon_list_row,
                parent, false);

        RelativeLayout.LayoutParams iconParams2 = new RelativeLayout.LayoutParams(pWidth, iHeight);
        iconParams2.setMargins(0, 0, 0, 0);
        itemView.setLayoutParams(iconParams2);

        SimpleDraweeView simpleDraweeView = (SimpleDraweeView) itemView.findViewById(R.id.icon_image);
        // FIT_XY stretches the page to fill the view, ignoring its aspect ratio.
        simpleDraweeView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);

        return new MyViewHolder(itemView);
    }

    // BINDS AN ICON TO THE ROW
    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Builds a res-scheme URI whose path is the resource id, which Fresco resolves to the
        // local drawable.
        Uri uri = new Uri.Builder().scheme("res").path(String.valueOf(iconRID[position])).build();
        holder.getSimpleDraweeView().setImageURI(uri);
        RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams (iWidth, iHeight);
        iconParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        holder.getSimpleDraweeView().setLayoutParams(iconParams);
    }

    // RETURNS SIZE OF THE ICON LIST
    @Override
    public int getItemCount() {
        // The list length comes from configuration, not from iconRID's length.
        return BBConfiguration.HELP_PAGES;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public SimpleDraweeView dview;

        public MyViewHolder(View view) {
            super(view);
            dview = (SimpleDraweeView) view.findViewById(R.id.icon_image);
        }
        public SimpleDraweeView getSimpleDraweeView() {
            return dview;
        }
    }
}
