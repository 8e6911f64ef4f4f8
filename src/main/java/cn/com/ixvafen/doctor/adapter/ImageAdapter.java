/*
 * Shows a grid or list of image keys as rounded thumbnails loaded through Glide. Tapping a
 * thumbnail opens PhotoViewActivity with the whole key list, the tapped index, and the thumbnail's
 * screen position and size. The list is the caller's own reference, so changes to it appear here
 * only after the caller notifies the adapter.
 */
package cn.com.ixvafen.doctor.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.click.OnItemClickListener;
import cn.com.ixvafen.doctor.myview.FilletImageView;
import cn.com.ixvafen.doctor.utils.DoubleClickUtils;
import cn.com.ixvafen.doctor.view.activity.PhotoViewActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ImageAdapter extends RecyclerView.Adapter<ImageAdapter.ImageViewHolder> {

    private OnItemClickListener onItemClickListener;
    private Activity context;
    /**
     * Stored by reference; the same list object is passed to the viewer on tap.
     */
    private ArrayList<String> list;

    public ImageAdapter(Activity context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public ImageAdapter.ImageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_image_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ImageAdapter.ImageViewHolder holder, int position) {
        RequestOptions options = new RequestOptions();
        options.error(R.mipmap.my_com_default);
        options.placeholder(R.mipmap.my_com_default);
        // Each key is appended to the file service address; the default image is shown while
        // loading and when loading fails.
        Glide.with(context).load("https://files.hospital-app.example/hadoop/file.shtml?file=" + list.get(position)).apply(options).into(holder.filletImageView);

    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ImageViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        FilletImageView filletImageView;

        public ImageViewHolder(View itemView) {
            super(itemView);
            filletImageView = itemView.findViewById(R.id.filletImageView);
            // Only the image view takes taps, so the onClick below can cast v to an ImageView.
            filletImageView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (DoubleClickUtils.isFastClick()) {
                return; // 点击过快则不响应点击事件
            }
            ImageView imageView = (ImageView) v;
            Intent intent = new Intent(context, PhotoViewActivity.class);

            // 图片在屏幕中的绝对位置
            int[] location = new int[2];
            // The thumbnail's screen position and size are passed to the viewer with the image
            // list.
            imageView.getLocationOnScreen(location);
            intent.putExtra("left", location[0]);
            intent.putExtra("top", location[1]);
            intent.putExtra("height", imageView.getHeight());
            intent.putExtra("width", imageView.getWidth());

            intent.putStringArrayListExtra("list", list);
            // The index lets the viewer open at the tapped image within the full list.
            intent.putExtra("position", getPosition());
            context.startActivity(intent);
            // 关闭默认的切换动画
            context.overridePendingTransition(0, 0);
        }
    }
}
