/*
 * A grid of chosen images for upload, backed by chooseImageList and configured by a Builder.
 * init(Builder) sizes the columns and attaches the adapter. addImages appends up to maxCount
 * entries and redraws the grid. The adapter shows one cell per image, plus a trailing add cell
 * when the grid is not read-only and below maxCount. Clicks on a cell, the add cell or a delete
 * badge go to builder.imageListener. Delete removes the image from the list before notifying.
 * Column count, spacing and width are read only in init, while maxCount and readOnly are read on
 * every redraw.
 */
package com.zenvirix.view.image;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenroto.yunlianjiahui.R;
import com.zenvirix.customview.HHAtMostGridView;
import com.zenvirix.hhsoftsdkkit.utils.ImageUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择上传图片的网格：显示已选的图片（可删除、可点击浏览），未满最大数量时最后一格为添加按钮
 */
public class GalleryUploadImageView extends HHAtMostGridView {
    private Builder builder;
    /**
     * getChooseImageList returns this list itself, not a copy, so changes by a caller show up on
     * the next redraw.
     */
    private List<GalleryUploadImageInfo> chooseImageList = new ArrayList<>();
    private ImageAdapter imageAdapter;

    public GalleryUploadImageView(Context context) {
        super(context);
    }

    public GalleryUploadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 按照配置初始化网格
     */
    public void init(Builder builder) {
        this.builder = builder;
        // Lets Builder.setReadOnly redraw this grid later.
        builder.attachedView = this;
        setNumColumns(builder.columnCount);
        setHorizontalSpacing(builder.itemSpace);
        setVerticalSpacing(builder.itemSpace);
        setStretchMode(NO_STRETCH);
        // With NO_STRETCH every column is exactly this width.
        setColumnWidth(getItemSize());
        imageAdapter = new ImageAdapter();
        setAdapter(imageAdapter);
    }

    private int getItemSize() {
        // Clamped to 1 so a column count of 0 cannot divide by zero.
        int columns = Math.max(1, builder.columnCount);
        // Example: width 1080, spacing 12, 4 columns gives (1080 - 36) / 4 = 261 px per cell.
        return (builder.totalWidth - builder.itemSpace * (columns - 1)) / columns;
    }

    /**
     * 添加图片，列表项可以是图片路径(String)或 GalleryUploadImageInfo，超出最大数量的部分不添加
     */
    public void addImages(List<?> images) {
        if (null == images) {
            return;
        }
        for (Object image : images) {
            // Before init there is no builder, so no limit applies; items that are neither String
            // nor GalleryUploadImageInfo are skipped.
            if (null != builder && chooseImageList.size() >= builder.maxCount) {
                break;
            }
            if (image instanceof GalleryUploadImageInfo) {
                chooseImageList.add((GalleryUploadImageInfo) image);
            } else if (image instanceof String) {
                chooseImageList.add(new GalleryUploadImageInfo((String) image));
            }
        }
        refresh();
    }

    /**
     * 所有已选的图片（已上传的和本地的）
     */
    public List<GalleryUploadImageInfo> getChooseImageList() {
        return chooseImageList;
    }

    /**
     * 还没有上传的本地图片
     */
    public List<GalleryUploadImageInfo> getLocalChooseImageList() {
        // A new list each call, holding the same info objects as the grid.
        List<GalleryUploadImageInfo> localList = new ArrayList<>();
        for (GalleryUploadImageInfo info : chooseImageList) {
            if (info.isLocalImage()) {
                localList.add(info);
            }
        }
        return localList;
    }

    public int getChooseImageSize() {
        return chooseImageList.size();
    }

    private void refresh() {
        // Before init there is no adapter, so this does nothing; init's setAdapter shows any
        // images added earlier.
        if (null != imageAdapter) {
            imageAdapter.notifyDataSetChanged();
        }
    }

    private boolean isReadOnly() {
        return null != builder && builder.readOnly;
    }

    private class ImageAdapter extends BaseAdapter {

        private boolean showAddItem() {
            // Reads builder.maxCount directly, so the adapter depends on init having set the
            // builder.
            return !isReadOnly() && chooseImageList.size() < builder.maxCount;
        }

        @Override
        public int getCount() {
            // With maxCount 9: 3 images give 4 cells, 9 images give 9 cells and no add cell.
            return chooseImageList.size() + (showAddItem() ? 1 : 0);
        }

        @Override
        public Object getItem(int position) {
            // The add cell has no item and returns null.
            return position < chooseImageList.size() ? chooseImageList.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Context context = getContext();
            int itemSize = getItemSize();
            // convertView is not reused; each call builds a new cell.
            FrameLayout itemLayout = new FrameLayout(context);
            itemLayout.setLayoutParams(new AbsListView.LayoutParams(itemSize, itemSize));
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            itemLayout.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
            if (position >= chooseImageList.size()) {
                //添加按钮
                imageView.setImageResource(R.drawable.hhsoft_gallery_add);
                TextView addText = new TextView(context);
                addText.setText(R.string.user_staff_add);
                // Taps on the label are forwarded to the add image's click listener.
                addText.setOnClickListener(v -> imageView.performClick());
                itemLayout.addView(addText, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (null != builder.imageListener) {
                            // Passes the remaining room, e.g. 9 - 3 = 6.
                            builder.imageListener.onAddImageClick(builder.maxCount - chooseImageList.size());
                        }
                    }
                });
                return itemLayout;
            }
            final GalleryUploadImageInfo info = chooseImageList.get(position);
            ImageUtils.loadImage(context, R.drawable.hhsoft_gallery_default, info.thumbImage(), imageView);
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != builder.imageListener) {
                        // The listener receives the live list, not a copy.
                        builder.imageListener.onImageClick(position, chooseImageList);
                    }
                }
            });
            if (!isReadOnly()) {
                ImageView deleteView = new ImageView(context);
                deleteView.setImageResource(R.drawable.hhsoft_gallery_delete);
                // Badge is a quarter of the cell, e.g. 261 gives 65 px, with text at 65 / 2.2,
                // about 29.5 px.
                int deleteSize = itemSize / 4;
                itemLayout.addView(deleteView, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.RIGHT));
                TextView deleteText = new TextView(context);
                deleteText.setText(R.string.common_delete);
                deleteText.setTextColor(Color.WHITE);
                deleteText.setTextSize(TypedValue.COMPLEX_UNIT_PX, deleteSize / 2.2f);
                deleteText.setGravity(Gravity.CENTER);
                itemLayout.addView(deleteText, new FrameLayout.LayoutParams(deleteSize, deleteSize, Gravity.TOP | Gravity.RIGHT));
                deleteView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by object rather than index; the position reported below is the
                        // one the cell had before removal.
                        chooseImageList.remove(info);
                        refresh();
                        if (null != builder.imageListener) {
                            builder.imageListener.onImageDelete(position, info.thumbImage());
                        }
                    }
                });
            }
            if (null != builder.imageListener) {
                // Called on every getView, so it runs again each time the grid redraws a cell.
                builder.imageListener.loadImage(info.thumbImage(), imageView);
            }
            return itemLayout;
        }
    }

    /**
     * 网格的配置
     */
    public static class Builder {
        private Context context;
        //最多可选的图片数量
        private int maxCount = 9;
        //每行显示的个数
        private int columnCount = 4;
        //图片之间的间距，像素
        private int itemSpace = 0;
        //网格的总宽度，像素
        private int totalWidth;
        //只读时不显示添加按钮和删除按钮
        private boolean readOnly = false;
        private OnImageListener imageListener;
        private GalleryUploadImageView attachedView;

        public Builder(Context context) {
            this.context = context;
            // Cells are sized for the full screen width unless setTotalWidth is given a narrower
            // width before init.
            this.totalWidth = context.getResources().getDisplayMetrics().widthPixels;
        }

        public Builder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public Builder setColumnCount(int columnCount) {
            this.columnCount = columnCount;
            return this;
        }

        public Builder setItemSpace(int itemSpace) {
            this.itemSpace = itemSpace;
            return this;
        }

        public Builder setTotalWidth(int totalWidth) {
            this.totalWidth = totalWidth;
            return this;
        }

        public Builder setReadOnly(boolean readOnly) {
            this.readOnly = readOnly;
            // Only readOnly redraws an attached grid; changing columns, spacing or width after
            // init has no effect until init runs again.
            if (null != attachedView) {
                attachedView.refresh();
            }
            return this;
        }

        public Builder setImageListener(OnImageListener imageListener) {
            this.imageListener = imageListener;
            return this;
        }
    }

    /**
     * 图片操作的回调
     */
    public interface OnImageListener {
        /**
         * @param remainCount 还可以添加的图片数量
         */
        void onAddImageClick(int remainCount);

        void onImageClick(int position, List<GalleryUploadImageInfo> chooseImageList);

        void onImageDelete(int position, String path);

        /**
         * 显示图片时回调，图片已由控件加载
         */
        void loadImage(String path, ImageView imageView);
    }
}
