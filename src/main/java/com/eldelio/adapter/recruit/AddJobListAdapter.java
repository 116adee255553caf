/*
 * Lists job postings with their number, name and wage range, and gives each row an edit button and
 * a delete button. Edit opens RecruitAddJobStep2Activity in edit mode for the posting's id. Delete
 * sends an authorized HTTP DELETE through OkGo and, when the reply is 200, asks the hosting
 * RecruitEditJobDeatilActivity to remove that row. The adapter never changes its own list, so
 * removing the row and refreshing are left to that activity.
 */
package com.eldelio.adapter.recruit;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.DeleteRequest;
import com.eldelio.activity.recruit.RecruitAddJobStep2Activity;
import com.eldelio.activity.recruit.RecruitEditJobDeatilActivity;
import com.eldelio.model.recruit.AddJobModel;
import com.eldelio.utils.XmManager;
import com.eldelio.eldelio_jenn.MyApplication;

import java.util.List;

/**
 * 个人中心编辑工作页面列表
 */
public class AddJobListAdapter extends RecyclerView.Adapter<AddJobListAdapter.MyViewHolder> {
    private List<AddJobModel> addJobModelList;
    private Context context;

    public AddJobListAdapter(List<AddJobModel> addJobModelList, Context context) {
        this.addJobModelList = addJobModelList;
        this.context = context;
    }


    @Override
    public int getItemCount() {
        return addJobModelList.size();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.adapter_add_job_list, parent, false/* 是否让View马上添加到parent中 */));
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.item_text_num.setText(addJobModelList.get(position).getNumber());
        holder.item_text_job_name.setText(addJobModelList.get(position).getName());
        // Wages appear only when neither bound equals "0". Each bound is parsed as an integer and
        // divided by 100 using integer division, so "350000" and "500000" show as "3500-5000", and
        // "12345" truncates to 123. A non-numeric value makes parseInt throw during the bind.
        if (!addJobModelList.get(position).getMin_money().equals("0") && !addJobModelList.get(position).getMax_money().equals("0")) {
            holder.item_text_job_wages.setText(String.valueOf(Integer.parseInt(addJobModelList.get(position).getMin_money()) / 100) + "-" + String.valueOf(Integer.parseInt(addJobModelList.get(position).getMax_money()) / 100));
        } else {
            // Cleared explicitly so a recycled row does not keep the wages of the posting it
            // showed before.
            holder.item_text_job_wages.setText("");
        }

        holder.item_btn_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is read from the list when the button is tapped, using the position
                // captured at bind time. The posting is passed along with isEdit set to true.
                Intent intent = new Intent(context, RecruitAddJobStep2Activity.class);
                intent.putExtra("id", addJobModelList.get(position).getId());
                intent.putExtra("isEdit", true);
                context.startActivity(intent);
            }
        });

        holder.item_btn_dele.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The URL is the base that XmManager returns for key 1906 with the posting id
                // appended. The Authorization header carries the application's token in the form
                // "Token <value>".
                DeleteRequest<String> deleteRequest = OkGo.<String>delete(XmManager.getInstance().getRequestUrl(1906) + addJobModelList.get(position).getId())
                        .tag(this)
                        .headers("Authorization", "Token " + MyApplication.getInstance().getToken());
                deleteRequest.execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        try {
                            // Only a 200 status leads to removal. Any other code leaves the list
                            // as it is.
                            if (200 == response.code()) {
                                ((RecruitEditJobDeatilActivity) context).deleModelDate(position);
                            }
                        } catch (Exception e) {
                            // The cast inside requires the context to be a
                            // RecruitEditJobDeatilActivity. If it is another type, the
                            // ClassCastException is caught here and logged instead of ending the
                            // app.
                            Log.e("error", "RecruitEditJobDeatilActivity:" + e.toString());
                        }
                    }
                });
            }
        });
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView item_text_num, item_text_job_name, item_text_job_wages, item_btn_edit, item_btn_dele;


        public MyViewHolder(View itemView) {
            super(itemView);
            this.item_text_job_name = itemView.findViewById(R.id.item_text_job_name);
            this.item_text_job_wages = itemView.findViewById(R.id.item_text_job_wages);
            this.item_text_num = itemView.findViewById(R.id.item_text_num);
            this.item_btn_edit = itemView.findViewById(R.id.item_btn_edit);
            this.item_btn_dele = itemView.findViewById(R.id.item_btn_dele);

        }
    }

}
