/*
 * Binds top-level categories into rows, each with a title, a type-specific header icon and a
 * three-column grid of that category's sub-entries. As in ClassesAdapter, every sub-entry is
 * stamped with the parent type. The parent type is then turned into a short tag string that is
 * passed to a new NewSubClassGrid1Adapter for the grid. No click handling is set up here.
 */
package com.eldelio.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.xuemeiplayer.R;
import com.eldelio.model.ClassType;
import com.eldelio.model.SortTwoObjectType;

import java.util.List;

public class NewClassesAdapter extends RecyclerView.Adapter<NewClassesAdapter.MyViewHolder> {
    private Context mContext;
    /**
     * Kept by reference; binding writes the parent type into each category's sub-entries.
     */
    private List<ClassType> classTypeList;

    class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView iv_sort_title_icon;
        private TextView tv_sort_title;
        private RecyclerView gv_sort_one;

        MyViewHolder(View view) {
            super(view);
            iv_sort_title_icon = view.findViewById(R.id.iv_sort_title_icon);
            gv_sort_one = view.findViewById(R.id.gv_sort_one);
            tv_sort_title = view.findViewById(R.id.tv_sort_title);
        }
    }
    public NewClassesAdapter(Context mContext, List<ClassType> classTypeList) {
        this.mContext = mContext;
        this.classTypeList = classTypeList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mContext).inflate(R.layout.new_adapter_sort_class, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        ClassType classType = classTypeList.get(position);
        holder.tv_sort_title.setText(classType.getName());
        List<SortTwoObjectType> subClassTypeList = classTypeList.get(position).getSub_type();//二级分类列表
        // This runs on every bind and changes the sub-entries in place, so they carry their parent
        // type before the grid adapter receives them.
        for (int i = 0; i < subClassTypeList.size(); i++) {
            subClassTypeList.get(i).setUp_type(classType.getType());
        }
        // A new grid adapter is built on each bind, so a recycled holder never shows the
        // sub-entries of its previous row.
        NewSubClassGrid1Adapter newSubClassGrid1Adapter;
        // The type picks the grid adapter's tag and the header icon: 1 "video", 2 "pdf", 3
        // "audio", 5 "community", 4 "tool", 6 "toke", 7 "line". Types 4, 6 and 7 get the same
        // course icon as type 5.
        if (classType.getType() == 1) { // 视频
            newSubClassGrid1Adapter = new NewSubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type(), "video");
            holder.iv_sort_title_icon.setImageResource(R.mipmap.sort_home_video);
        }else if (classType.getType() == 2) { // pdf
            newSubClassGrid1Adapter = new NewSubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type(), "pdf");
            holder.iv_sort_title_icon.setImageResource(R.mipmap.sort_home_pdf);
        }else  if (classType.getType() == 3) { // 音频
            newSubClassGrid1Adapter = new NewSubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type(), "audio");
            holder.iv_sort_title_icon.setImageResource(R.mipmap.sort_home_audio);
        }else if (classType.getType() == 5) { // 每日课程
            newSubClassGrid1Adapter = new NewSubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type(), "community");
            holder.iv_sort_title_icon.setImageResource(R.mipmap.sort_home_course);
        } else { // 4 工具，6 拓客，7 线下课
            // Any type not handled above and not 4, 6 or 7, such as 0 or 8, gets the empty tag ""
            // but still gets the course icon.
            String subType = classType.getType() == 4 ? "tool" : classType.getType() == 6 ? "toke" : classType.getType() == 7 ? "line" : "";
            newSubClassGrid1Adapter = new NewSubClassGrid1Adapter(mContext, classTypeList.get(position).getSub_type(), subType);
            holder.iv_sort_title_icon.setImageResource(R.mipmap.sort_home_course);
        }
        // The grid always has three columns, whatever the data holds, while ClassesAdapter reads
        // the column count from each ClassType.
        holder.gv_sort_one.setLayoutManager(new GridLayoutManager(mContext,3));
        holder.gv_sort_one.setAdapter(newSubClassGrid1Adapter);

    }

    @Override
    public int getItemCount() {
        return classTypeList.size();
    }
}
