/*
 * Lists files and folders with an icon, a name and a detail line, and tracks one checkbox per row
 * in the parallel checkedStates array, indexed by position. Files show their date and size and a
 * checkbox; folders show their date and child count and hide the checkbox. Tapping a row toggles a
 * file's checkbox, whose change listener writes checkedStates and restyles the box, and then
 * reports the position to the optional listener. updateCheckBox reads the saved type id through
 * refreshIconType on every call.
 */
package app.transfer.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.utils.FileUtils;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.pgycommon.utils.SPUtils;
import com.brivatia.pgycommon.utils.UIUtils;
import com.brivatia.resource.R;

import java.io.File;
import java.util.List;

/**
 * 文件列表适配器
 *
 */
public class FileListAdapter extends RecyclerView.Adapter<FileListAdapter.FileViewHolder>
{
    public List<File> files;
    public Context context;
    public int circleIconRes = R.drawable.resource_module_smb_circle_light; // 内置圆形按钮资源
    public FileItemClickListener listener;
    /**
     * Must have the same length as files. It is sized in the constructor and in setFiles, so
     * changing the list any other way can make onBindViewHolder index past its end.
     */
    public boolean[] checkedStates; // 用于记录每个item的选择状态
    
    /**
     * 文件列表适配器构造函数
     *
     * @param files   文件列表
     * @param context 上下文
     */
    public FileListAdapter(List<File> files, Context context)
    {
        this.files = files;
        this.context = context;
        // The files list must not be null, since its size sets the array length.
        checkedStates = new boolean[files.size()];
    }
    
    /**
     * 创建ViewHolder
     *
     * @param parent    父视图组
     * @param viewType  新视图的视图类型
     * @return FileViewHolder
     */
    @NonNull
    @Override
    public FileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context).inflate(R.layout.resource_module_item_file_path, parent, false);
        return new FileViewHolder(view);
    }
    
    @Override
    public void onBindViewHolder(@NonNull FileViewHolder holder, final int position)
    {
        File currentFile = files.get(position);
        
        holder.nameText.setText(currentFile.getName());
        
        int defaultIcon;
        
        // isFile is false both for directories and for paths that no longer exist, so both take
        // the folder branch.
        if (currentFile.isFile()) {
            holder.nameText.setText(currentFile.getName());
            
            holder.detailText.setText(
                    String.format("%s    |    %s",
                            FileUtils.formatDate(currentFile.lastModified()),
                            FileUtils.formatFileSize(currentFile.length())));
            
            holder.checkBox.setVisibility(View.VISIBLE);
            // lastIndexOf returns -1 when there is no dot, so the +1 makes the substring start at
            // 0: report.pdf gives pdf, while README gives README.
            String ducName = currentFile.getName().
                    substring((currentFile.getName().lastIndexOf(".") + 1));
            defaultIcon = FileUtils.getFileIcon(ducName);
        } else {
            defaultIcon = R.drawable.resource_module_folder;
            // A null listing is shown as 0 items rather than a count.
            List files = FileUtils.listFiles(currentFile.getAbsolutePath());
            if (files != null) {
                holder.detailText.setText(FileUtils.formatDate(currentFile.lastModified())
                        + "    |    " + files.size() + " " +
                        context.getString(R.string.resource_module_file_item));
            } else {
                holder.detailText.setText(
                        String.format("%s    |    0 %s", 
                                FileUtils.formatDate(currentFile.lastModified()),
                                context.getString(R.string.resource_module_file_item)));
            }
            
            holder.checkBox.setVisibility(View.GONE);
        }
        
        holder.typeIcon.setImageResource(defaultIcon);
        
        holder.rootLayout.setOnClickListener(v -> {
            if (currentFile.isFile()) {
                // Toggling the checkbox fires the change listener set further down, which records
                // the new state in checkedStates before the item listener is called.
                holder.checkBox.setChecked(!holder.checkBox.isChecked());
            }
            if (listener != null) {
                // The position is the one captured at bind time.
                listener.onItemClick(position);
            }
        });
        
        // 更新 CheckBox 状态
        updateCheckBox(holder, checkedStates[position]);
        
        // A direct tap on the checkbox toggles it by itself, so this handler only reports the
        // position.
        holder.checkBox.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
        
        // The old change listener is removed first. A recycled holder still carries the lambda for
        // its previous position, and setChecked would otherwise write this row's state into that
        // other slot.
        holder.checkBox.setOnCheckedChangeListener(null);
        holder.checkBox.setChecked(checkedStates[position]);
        
        holder.checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            checkedStates[position] = isChecked;
            updateCheckBox(holder, isChecked);
        });
    }
    
    /**
     * 刷新图标类型
     */
    public final void refreshIconType()
    {
        String typeId = SPUtils.getString("typeid", "");
        int type = parseTypeId(typeId);
        
        if (UIUtils.isBusinessType(type)) {
            circleIconRes = R.drawable.resource_module_smb_circle_light;
        } else if (UIUtils.isCustomType(type)) {
            circleIconRes = R.drawable.resource_module_smb_circle_light;
        }
    }
    
    @Override
    public int getItemCount()
    {
        return files.size();
    }
    
    public static class FileViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView typeIcon;
        public RelativeLayout rootLayout;
        public TextView nameText;
        public TextView detailText;
        public CheckBox checkBox;
        
        public FileViewHolder(@NonNull View itemView)
        {
            super(itemView);
            typeIcon = itemView.findViewById(R.id.iv_type);
            rootLayout = itemView.findViewById(R.id.layout_item_root);
            nameText = itemView.findViewById(R.id.tv_name);
            detailText = itemView.findViewById(R.id.tv_detail);
            checkBox = itemView.findViewById(R.id.cb_choose); // 初始化 CheckBox
        }
    }
    
    public final void updateCheckBox(FileViewHolder holder, boolean isChecked)
    {
        // Reloads the type id from preferences on every checkbox update, so circleIconRes follows
        // the value saved at that moment.
        refreshIconType(); // 确保在更新前调用
        // Checked boxes are drawn 15dp wide with circleIconRes; unchecked ones are 10dp with the
        // plain circle.
        if (isChecked) {
            holder.checkBox.setWidth(DisplayUtils.dp2px(15, context));
            holder.checkBox.setHeight(DisplayUtils.dp2px(15, context));
            holder.checkBox.setBackground(UIUtils.getDrawable(context, circleIconRes)); // 已选择时显示 circleIconRes
        } else {
            holder.checkBox.setWidth(DisplayUtils.dp2px(10, context));
            holder.checkBox.setHeight(DisplayUtils.dp2px(10, context));
            holder.checkBox.setBackground(UIUtils.getDrawable(context, R.drawable.resource_module_smb_circle)); // 未选择时显示默认背景
        }
    }
    
    /**
     * 设置文件列表
     *
     * @param files 文件列表
     */
    public void setFiles(List<File> files)
    {
        this.files = files;
        // Every selection is reset to false. This method does not notify the adapter, so rows
        // refresh only on a later notify call.
        checkedStates = new boolean[files.size()]; // 初始化选择状态数组
    }
    
    /**
     * 解析类型ID
     *
     * @param typeId 类型ID字符串
     * @return 解析后的类型ID
     */
    public final int parseTypeId(String typeId)
    {
        // Null or empty text and text that is not a valid int both yield 0: "12" gives 12, while
        // "abc" logs the exception and gives 0.
        int type = 0;
        if (!TextUtils.isEmpty(typeId)) {
            try {
                type = Integer.parseInt(typeId);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        return type;
    }
    
    /**
     * 设置所有文件选择状态
     *
     * @param isChecked 是否选择
     */
    public void setAllChecked(boolean isChecked)
    {
        for (int i = 0; i < checkedStates.length; i++) {
            checkedStates[i] = isChecked; // 设置选择状态
        }
        // Rebinding every row makes each checkbox read its new state from checkedStates.
        notifyDataSetChanged(); // 通知适配器数据发生变化
    }
    
    /**
     * 设置item点击事件监听器
     *
     * @param listener item点击事件监听器
     */
    public void setOnItemClickListener(final FileItemClickListener listener)
    {
        this.listener = listener;
    }
    
    /**
     * item点击事件监听器接口
     */
    public interface FileItemClickListener
    {
        void onItemClick(int position);
    }
}
