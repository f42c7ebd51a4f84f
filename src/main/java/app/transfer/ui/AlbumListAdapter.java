/*
 * Shows local media folders as rows with a rounded cover thumbnail, a name and an item count, and
 * reports taps by folder name. The list starts empty and is replaced as a whole through
 * setFolders, which rebinds every row. onBindViewHolder reads the folder at each position, loads
 * its first image with Glide and sets a click that goes through onFolderClick to the optional
 * listener.
 */
package app.transfer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.brivatia.appcommon.utils.pictureselector.entity.LocalMediaFolder;
import com.brivatia.common.utils.DisplayUtils;
import com.brivatia.resource.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表适配器
 * 该适配器用于管理相册列表数据及其与RecyclerView的交互。
 */
public class AlbumListAdapter extends RecyclerView.Adapter<AlbumListAdapter.AlbumViewHolder> {
    /**
     * Starts as an empty list. setFolders swaps in the caller's list by reference, and that list
     * must not be null because getItemCount calls size on it.
     */
    public List<LocalMediaFolder> folders;
    public Context context;
    public OnFolderClickListener listener;

    /**
     * 构造函数
     * @param context 上下文，用于获取资源和服务。
     */
    public AlbumListAdapter(Context context) {
        this.context = context;
        folders = new ArrayList<>();
    }

    /**
     * 创建ViewHolder
     */
    @NonNull
    @Override
    public AlbumViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.resource_module_item_media_album, parent, false);
        return new AlbumViewHolder(view);
    }

    /**
     * 绑定数据到ViewHolder
     * @param holder ViewHolder实例。
     * @param position 当前数据的位置。
     */
    @Override
    public void onBindViewHolder(@NonNull AlbumViewHolder holder, int position) {
        // 绑定相册数据到ViewHolder
        LocalMediaFolder folder = folders.get(position);
        // A null entry is skipped, so nothing in that row is set for it.
        if (folder != null) {
            // Glide applies the 0.5 size multiplier to the 160x160 override, so the cover is
            // decoded at about 80x80 pixels and center-cropped, with the loading icon shown until
            // it arrives.
            com.bumptech.glide.request.RequestOptions options = (com.bumptech.glide.request.RequestOptions) new com.bumptech.glide.request.RequestOptions()
                    .placeholder(R.drawable.resource_module_icon_default_loading)
                    .centerCrop()
                    .sizeMultiplier(0.5f)
                    .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                    .override(160,160);
            com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(holder.itemView.getContext())
                    .asBitmap();
            request.load(folder.getFirstImagePath());
            request.apply(options)
                .into(new com.bumptech.glide.request.target.BitmapImageViewTarget(holder.coverImage) {
                    // Overriding setResource replaces the plain bitmap the target would set with a
                    // drawable whose corners are rounded by 4dp, converted to pixels for this
                    // screen.
                    @Override
                    public void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circular = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        circular.setCornerRadius(DisplayUtils.dp2px(4,context));
                        holder.coverImage.setImageDrawable(circular);
                    }
                });
            holder.countText.setText(String.valueOf(folder.getImageNum()));
            holder.nameText.setText(folder.getName());
            // The listener is set on every bind because holders are recycled, so the lambda must
            // capture the folder now at this position.
            holder.itemView.setOnClickListener(v->{
                onFolderClick(folder, v);
            });
        }

    }

    @Override
    public int getItemCount() {
        // 返回相册项目总数
        return folders.size();
    }

    /**
     * 设置文件夹数据
     * @param folders 文件夹列表。
     */
    public void setFolders(List<LocalMediaFolder> folders) {
        // notifyDataSetChanged rebinds all rows, since no per-item change information is kept.
        this.folders = folders;
        notifyDataSetChanged();
    }

    /**
     * 设置文件夹点击事件监听器
     * @param listener 文件夹点击事件监听器实例。
     */
    public void setListener(OnFolderClickListener listener) {
        // May be null; taps are then ignored by onFolderClick.
        this.listener = listener;
    }

    /**
     * 相册项目的ViewHolder
     */
    public class AlbumViewHolder extends RecyclerView.ViewHolder {
        public ImageView coverImage;
        public TextView nameText;
        public TextView countText;

        /**
         * 构造函数
         * @param itemView 相册项目的视图。
         */
        public AlbumViewHolder(@NonNull View itemView) {
            super(itemView);
            // 初始化相册项目视图
            coverImage = itemView.findViewById(R.id.iv_folder);
            nameText = itemView.findViewById(R.id.tv_folder_name);
            countText = itemView.findViewById(R.id.tv_img_num);
        }
    }

    /**
     * 点击文件夹的点击事件
     * @param folder 被点击的文件夹。
     */
    private void onFolderClick(LocalMediaFolder folder, View v) {
        // 处理相册项目点击事件
        if (listener != null) {
            // Only the name is passed, so the listener cannot tell apart two folders that share a
            // name.
            listener.onSelected(folder.getName());
        }
    }

    /**
     * 文件夹点击事件监听器接口
     */
    public interface OnFolderClickListener {
        /**
         * 当文件夹被选中时调用。
         * @param folderName 选中的文件夹名称。
         */
        void onSelected(String folderName);
    }
}
