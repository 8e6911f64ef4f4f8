/*
 * A full-screen image pager built in code with no layout file. Each entry of the "list" extra is
 * appended to Constant.IMAGE_UEL and loaded by Glide into its own PhotoView page, and the pager
 * opens at the "position" extra. Tapping any page finishes the activity, and the finish() override
 * suppresses the exit transition.
 */
package cn.com.ixvafen.doctor.view.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import cn.com.ixvafen.doctor.R;
import cn.com.ixvafen.doctor.api.Constant;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

/**
 * 查看大图: 传入的图片 ("list") 全屏显示, 从 "position" 开始左右翻页, 点击图片关闭
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final ArrayList<String> list = getIntent().getStringArrayListExtra("list");
        ViewPager viewPager = new ViewPager(this);
        viewPager.setBackgroundColor(Color.BLACK);
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // A missing "list" extra gives zero pages instead of a NullPointerException.
                return list == null ? 0 : list.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the PhotoView itself as the page key, so comparing
                // identity is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                PhotoView photoView = new PhotoView(PhotoViewActivity.this);
                photoView.enable();
                // The placeholder shows while the image loads, and the same image replaces a
                // failed load.
                Glide.with(PhotoViewActivity.this).load(Constant.IMAGE_UEL + list.get(position))
                        .apply(new RequestOptions().placeholder(R.mipmap.my_com_default).error(R.mipmap.my_com_default))
                        .into(photoView);
                photoView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                // Pages are added here and removed in destroyItem, so the container holds only the
                // pages that ViewPager keeps alive.
                container.addView(photoView);
                return photoView;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps the index to the page range, so a position past the end opens the last
        // image.
        viewPager.setCurrentItem(getIntent().getIntExtra("position", 0));
        setContentView(viewPager);
    }

    @Override
    public void finish() {
        super.finish();
        // 与打开时一样不要切换动画
        overridePendingTransition(0, 0);
    }
}
