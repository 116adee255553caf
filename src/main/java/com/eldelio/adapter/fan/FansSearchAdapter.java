/*
 * Shows search results as HomeFan rows with an image, a creation date and a title. This adapter
 * handles the tap itself and opens WebFansBeforeActivity with the entry's path, its id and the
 * whole model. There is no listener interface and no image resizing in code, unlike the collect
 * and more adapters. The list is held by reference, and the caller is responsible for notifying
 * changes.
 */
package com.eldelio.adapter.fan;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.activity.fan.WebFansBeforeActivity;
import com.eldelio.model.home.HomeFan;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.ImageUtils.ImageUtil;

import java.util.ArrayList;
import java.util.List;

public class FansSearchAdapter extends RecyclerView.Adapter<FansSearchAdapter.MyViewHolder> {

    private Context mContext;
    private List<HomeFan> homeFanList = new ArrayList<>();


    class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView iv_fans_search;
        private TextView tv_fans_search_title;
        private TextView tv_fans_search_date;

        private MyViewHolder(View itemView) {
            super(itemView);
            iv_fans_search = itemView.findViewById(R.id.iv_fans_search);
            tv_fans_search_title = itemView.findViewById(R.id.tv_fans_search_title);
            tv_fans_search_date = itemView.findViewById(R.id.tv_fans_search_date);
        }
    }


    public FansSearchAdapter(Context mContext, List<HomeFan> homeFanList) {

        this.mContext = mContext;
        this.homeFanList = homeFanList;

    }

    @Override
    public FansSearchAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.adapter_fans_search, parent, false));
    }

    @Override
    public void onBindViewHolder(final FansSearchAdapter.MyViewHolder holder, final int position) {

        // Position comes from RecyclerView and stays below getItemCount, so the get is in range
        // while the list matches the adapter's last report.
        HomeFan home_fans_list = homeFanList.get(position);

        ImageUtil.getInstance().showImage(mContext,home_fans_list.getImage_url(),holder.iv_fans_search);
        holder.tv_fans_search_date.setText(DateUtil.parseUTCtoString(home_fans_list.getCreate_time()));
        holder.tv_fans_search_title.setText(home_fans_list.getTitle());

        // A new handler is attached on every bind, replacing the one a recycled holder carried
        // from its earlier item.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The click reads the list again at the bound position, so all three extras
                // describe the same entry.
                Intent intent = new Intent(mContext, WebFansBeforeActivity.class);
                // All keys are string resources, which WebFansBeforeActivity must use to read the
                // path, id and model back.
                intent.putExtra(mContext.getString(R.string.fans_url), homeFanList.get(position).getPath() );
                intent.putExtra(mContext.getString(R.string.fans_id), homeFanList.get(position).getId() );
                // HomeFan implements Serializable, so this is putExtra's Serializable overload.
                intent.putExtra(mContext.getString(R.string.fans_model), homeFanList.get(position));
                mContext.startActivity(intent);

            }
        });




    }

    @Override
    public int getItemCount() {
        // An empty result list gives 0 here, so no rows are bound.
        return homeFanList.size();
    }

}
