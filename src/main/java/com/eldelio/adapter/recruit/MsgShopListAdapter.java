/*
 * Shows a list of shops, each row with a title, a creation date and a marker that is visible only
 * when the entry's message flag is set. Tapping a row opens that shop's detail list, and rows can
 * be dragged to reorder or swiped away. Drag and swipe arrive through the ItemTouchHelperAdapter
 * callbacks onItemMove and onItemDismiss, which shift header-counted positions to list indices
 * before changing the list. A dismiss sends an HTTP DELETE for the shop's id through OkGo with the
 * app's token and removes the row locally without waiting for the reply.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.eldelio.activity.recruit.RecruitMsgDetailListActivity;
import com.eldelio.adapter.recruit.helper.ItemTouchHelperAdapter;
import com.eldelio.model.recruit.MsgShopModel;
import com.eldelio.utils.DateUtil;
import com.eldelio.utils.XmManager;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.Collections;
import java.util.List;

public class MsgShopListAdapter extends RecyclerView.Adapter<MsgShopListAdapter.MyViewHolder>
        implements ItemTouchHelperAdapter {
    /**
     * This is the caller's own list, mutated in place by onItemMove and onItemDismiss, so the
     * caller sees the new order and the removals.
     */
    private List<MsgShopModel> msgShopList;
    private Context context;

    public MsgShopListAdapter(List<MsgShopModel> msgShopList, Context context) {
        this.msgShopList = msgShopList;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return msgShopList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_msgshop_list, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.item_text_shopname.setText(msgShopList.get(position).getTitle());
        holder.item_text_time.setText("创建日期：" + DateUtil.parseUTCtoDate(msgShopList.get(position).getCreate_time()));
        // Both branches are needed because a recycled holder keeps the previous row's visibility.
        // GONE makes the marker take no space when there is no message.
        if (msgShopList.get(position).isMessage()) {
            holder.item_yuan.setVisibility(View.VISIBLE);
        } else {
            holder.item_yuan.setVisibility(View.GONE);
        }

        holder.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the detail list for this shop, passing its id as "model_id".
                // The adapter position counts the list's refresh header, so the row is one less.
                // A holder no longer in the list (NO_POSITION) gives a negative row.
                int current = holder.getAdapterPosition() - 1;
                if (current < 0 || current >= msgShopList.size()) {
                    return;
                }
                Intent intent = new Intent(context, RecruitMsgDetailListActivity.class);
                intent.putExtra("model_id", msgShopList.get(current).getId());
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Both positions count the list's refresh header, so the rows are one less. Swaps the two
        // entries, then reports the move so the data order and the on-screen order stay in step.
        Collections.swap(msgShopList, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition - 1, toPosition - 1);
    }

    @Override
    public void onItemDismiss(int position) {
        // position counts the list's refresh header, so the row is position - 1. eventDelete
        // reads its id from the list, so it must run before the entry is removed below.
        eventDelete(position - 1);
        msgShopList.remove(position - 1);
        notifyItemRemoved(position - 1);
    }

    /**
     * pos is a list index that has already been shifted for the header. The URL is XmManager's
     * entry for key 1915 followed by the shop id. The request is tagged with this adapter and
     * carries an Authorization header of "Token " plus the app token.
     */
    private void eventDelete(final int pos) {
        DeleteRequest<String> request = OkGo.<String>delete(XmManager.getInstance().
                getRequestUrl(1915) + msgShopList.get(pos).getId())
                .tag(this)
                .headers("Authorization", "Token " + MyApplication.getInstance().getToken());
        // The request runs asynchronously, and onItemDismiss removes the row before any callback
        // runs. A failure is only logged, so after an error the local list and the server can
        // differ.
        request.execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                try {

                    int code = response.code();
                } catch (Exception e) {
                    Log.e("error", "RecruitHomeActivity:" + e.toString());
                }

            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                Log.e("error", "RecruitHomeActivity:" + response.toString());
            }
        });

    }

    /**
     * Each holder looks up its views once, and onBindViewHolder rebinds them when the holder is
     * recycled.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView item_text_shopname;
        public ImageView item_img_new;
        public TextView item_text_time;
        public TextView tv_text;
        public LinearLayout item_yuan;
        public CardView item;


        public MyViewHolder(View itemView) {
            super(itemView);
            item_text_shopname = (TextView) itemView.findViewById(R.id.item_text_shopname);
            item_img_new = (ImageView) itemView.findViewById(R.id.item_img_new);
            item_text_time = (TextView) itemView.findViewById(R.id.item_text_time);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            item_yuan = (LinearLayout) itemView.findViewById(R.id.item_yuan);
            item = (CardView) itemView.findViewById(R.id.item);
        }
    }
}
