/*
 * Renders the sign-ups (CutSign) of a cut as rows showing name, phone and price, along with a
 * consumed or unconsumed state. Each bind turns the stored price from hundredths into a decimal
 * string. It then shows either the changed label or the unchange block, depending on has_consume.
 * Taps on the unchange text go to the OnItemClickListener with the row's layout position, provided
 * the listener was set before binding.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.tool.cut.CutSign;

import java.util.List;

public class TokeToolSignAdapter extends RecyclerView.Adapter<TokeToolSignAdapter.MyViewHolder> {

    private OnItemClickListener mOnItemClickListener;
    private Context context;
    private DisplayMetrics displayMetrics;
    private List<CutSign> cutSignList;

    public TokeToolSignAdapter(Context context, List<CutSign> cutSignList) {
        this.context = context;
        this.cutSignList = cutSignList;
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_toke_tool_sign, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        final CutSign sign = cutSignList.get(position);

        // The price is stored in hundredths and shown divided by 100.0 in Java's default double
        // format: 1999 shows as 19.99, and 500 shows as 5.0.
        holder.tv_tool_sign_item_price.setText(String.valueOf(sign.getReal_price() / 100.0));
        holder.tv_tool_sign_item_phone.setText(sign.getPhone());
        holder.tv_tool_sign_item_name.setText(sign.getName());

        // Each branch sets both views because holders are recycled; setting only one would leave
        // the previous row's state visible.
        if (sign.isHas_consume()) {

            holder.tv_tool_sign_item_changed.setVisibility(View.VISIBLE);
            holder.rl_tool_sign_item_unchange.setVisibility(View.GONE);
        } else {

            holder.rl_tool_sign_item_unchange.setVisibility(View.VISIBLE);
            holder.tv_tool_sign_item_changed.setVisibility(View.GONE);
        }

        // Only rows bound after a listener is set get the handler. The handler sits on text inside
        // the unchange block, which is hidden for consumed entries, so only unconsumed rows can
        // trigger it.
        if (mOnItemClickListener != null) {

            holder.tv_tool_sign_item_unchange.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The position is read at click time, so it reflects the row's current place
                    // in the layout and not the bind-time index.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.tv_tool_sign_item_unchange, layoutPosition);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        return cutSignList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_tool_sign_item_phone;
        private TextView tv_tool_sign_item_price;
        private TextView tv_tool_sign_item_name;
        private TextView tv_tool_sign_item_changed;
        private TextView tv_tool_sign_item_unchange;
        private RelativeLayout rl_tool_sign_item_unchange;

        MyViewHolder(View itemView) {

            super(itemView);

            tv_tool_sign_item_phone = itemView.findViewById(R.id.tv_tool_sign_item_phone);
            tv_tool_sign_item_price = itemView.findViewById(R.id.tv_tool_sign_item_price);
            tv_tool_sign_item_name = itemView.findViewById(R.id.tv_tool_sign_item_name);
            tv_tool_sign_item_changed = itemView.findViewById(R.id.tv_tool_sign_item_changed);
            tv_tool_sign_item_unchange = itemView.findViewById(R.id.tv_tool_sign_item_unchange);
            rl_tool_sign_item_unchange = itemView.findViewById(R.id.rl_tool_sign_item_unchange);
        }
    }

    /**
     * Callback for the unchange text; position is the holder's layout position when clicked.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
