/*
 * Supplies exactly one row, the refresh_null layout, so a RecyclerView can show a placeholder in
 * place of data. Nothing is bound into it.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.xuemeiplayer.R;

public class NullRefreshAdapter extends RecyclerView.Adapter<NullRefreshAdapter.MyViewHolder> {

    private Context mContext;

    public NullRefreshAdapter(Context context){
        this.mContext = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(
                R.layout.refresh_null, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


    }

    @Override
    public int getItemCount() {
        // Fixed at one whatever the data, so the placeholder row is always present once.
        return 1;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        MyViewHolder(View view){
            super(view);
        }
    }
}
