/*
 * Lists TokeType entries as striped rows, each showing the type's name and priority number next to
 * an operate icon. The row background alternates by adapter position. Taps on the icon go to the
 * OnItemClickListener with the row's layout position, but only when a listener was set before the
 * row was bound.
 */
package com.eldelio.adapter.toke;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.toke.type.TokeType;

import java.util.List;

public class TypeListAdapter extends RecyclerView.Adapter<TypeListAdapter.MyViewHolder> {

    private List<TokeType> tokeTypeList;
    private OnItemClickListener mOnItemClickListener;
    private Context context;

    public TypeListAdapter(Context context, List<TokeType> tokeTypeList) {
        this.context = context;
        this.tokeTypeList = tokeTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(context).inflate(R.layout.adapter_add_type, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {

        // Even positions get gray_e and odd ones white, so rows 0, 2 and 4 are gray while 1 and 3
        // are white. Both branches set a color so a recycled holder never keeps its old stripe.
        if(position%2 == 0){

            holder.ll_add_type.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_e));
        }else{

            holder.ll_add_type.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
        }

        TokeType currentItem = tokeTypeList.get(position);

        holder.tv_add_type_title.setText(currentItem.getName());

        // The priority is shown as plain text by converting it with String.valueOf before setting
        // it.
        holder.tv_add_type_number.setText(String.valueOf(currentItem.getPriority()));

        // Rows bound before setOnItemClickListener is called get no icon handler until they are
        // bound again.
        if (mOnItemClickListener != null) {

            holder.iv_add_type_operate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The layout position is read at click time rather than captured, so the index
                    // matches where the row sits now.
                    int layoutPosition = holder.getLayoutPosition();
                    mOnItemClickListener.onItemClick(holder.iv_add_type_operate, layoutPosition);
                }
            });
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {

        return tokeTypeList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tv_add_type_title;
        private TextView tv_add_type_number;
        private ImageView iv_add_type_operate;
        private LinearLayout ll_add_type;

        MyViewHolder(View itemView) {

            super(itemView);

            tv_add_type_title = itemView.findViewById(R.id.tv_add_type_title);
            tv_add_type_number = itemView.findViewById(R.id.tv_add_type_number);
            iv_add_type_operate = itemView.findViewById(R.id.iv_add_type_operate);
            ll_add_type = itemView.findViewById(R.id.ll_add_type);
        }
    }

    /**
     * Callback for the operate icon; position is the holder's layout position at click time.
     */
    public interface OnItemClickListener {

        void onItemClick(View view, int position);
    }
}
