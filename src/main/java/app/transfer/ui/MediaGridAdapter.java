/*
 * Shows local media items in a grid. Each cell has a 230x230 center-cropped thumbnail, a duration
 * label for items whose mime type is not 1, and a checked or unchecked mark taken from the item's
 * own isChecked flag. A tap on a cell goes through onMediaClick to handleItemClick, which checks
 * that the file is still on disk and only then passes the position to the optional listener. The
 * adapter itself never changes the checked flag.
 */
package app.transfer.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivatia.appcommon.utils.pictureselector.commom.PictureMimeType;
import com.brivatia.appcommon.utils.pictureselector.entity.LocalMedia;
import com.brivatia.appcommon.utils.pictureselector.loader.OptAnimationLoader;
import com.brivatia.common.utils.ToastUtils;
import com.brivatia.pgycommon.utils.DataUtils;
import com.brivatia.resource.R;

import java.io.File;
import java.util.List;

/**
 * The list is used by reference and must not be null, since getItemCount calls size on it.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaViewHolder> {
    public List<LocalMedia> mediaList;
    public Context context;
    public OnMediaClickListener listener;

    public MediaGridAdapter(Context context, List<LocalMedia> mediaList) {
        this.context = context;
        this.mediaList = mediaList;
        OptAnimationLoader.loadAnimation(context, R.anim.resource_module_anim_modal_in);
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.resource_module_item_photo_list, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        LocalMedia media = mediaList.get(position);
        // A null entry is counted as a cell, but none of its views are set.
        if (media == null) return;

        // 设置时长
        if (1 == media.getMimeType()) {
            holder.durationText.setVisibility(View.GONE);
        } else {
            holder.durationText.setVisibility(View.VISIBLE);
            holder.durationText.setText(DataUtils.timeParse(media.getDuration()));
        }

        // 加载图片
        com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions()
                .diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
                .centerCrop()
                .placeholder(R.drawable.resource_module_icon_default_loading)
                .override(230, 230);
        // Glide is bound to the adapter's context rather than the item view's, so loads follow
        // that context's lifecycle.
        com.bumptech.glide.RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(context)
                .asBitmap();
        request.load(media.getPath());
        request.apply(options)
            .into(holder.pictureImage);

        // 设置选择状态
        if (media.isChecked()) {
            // The mark only mirrors isChecked; changing the flag and redrawing the cell is left to
            // whoever handles the click.
            holder.checkImage.setImageResource(R.drawable.resource_module_cb_chek_bg);
        } else {
            holder.checkImage.setImageResource(R.drawable.resource_module_cb_unchek_bg);
        }

        // 设置点击事件
        holder.picLayout.setOnClickListener(v -> {
            onMediaClick(media,position,v);
        });
    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    public void setOnItemClickListener(OnMediaClickListener listener) {
        this.listener = listener;
    }

    private void onMediaClick(LocalMedia media, int position, View view) {
        handleItemClick(media, position);
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder {
        public ImageView pictureImage;
        public TextView durationText;
        public ImageView checkImage;
        public RelativeLayout picLayout;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            pictureImage = itemView.findViewById(R.id.iv_picture);
            durationText = itemView.findViewById(R.id.tv_duration);
            checkImage = itemView.findViewById(R.id.iv_check);
            picLayout = itemView.findViewById(R.id.rl_pic);
        }
    }

    // 处理点击逻辑
    public final void handleItemClick(LocalMedia media, int position) {
        // 验证文件存在性
        if (!new File(media.getPath()).exists()) {
            // A missing file shows an error text chosen by its mime type and stops here, so the
            // listener never hears about the tap.
            ToastUtils.showToastMessage(context, PictureMimeType.getErrorMessage(context, media.getMimeType()));
            return;
        }

        // 触发选择事件
        if (listener != null) {
            // The position is the one captured when the cell was bound.
            listener.onClick(position);
        }
    }

    // 点击事件监听器
    public interface OnMediaClickListener {
        void onClick(int position);
    }
}
