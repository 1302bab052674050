/*
 * Builds a title bar by inflating a layout whose resource IDs are looked up by name at runtime,
 * then finding the back image and title text inside it. The title text comes from a styled XML
 * attribute. Back-image clicks go to an optional listener, which receives the whole title view
 * rather than the image.
 */
package com.rn.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rn.sdk.util.ResIdUtil;

/** 登录界面的标题控件 */
public class TitleView extends RelativeLayout implements View.OnClickListener{
    private ImageView mBackIv; //返回按钮
    private TextView mTitleTv; //标题
    
    public TitleView(Context context) {
        this(context, null);
    }
    
    public TitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }
    
    private void init(Context context, AttributeSet attrs){
        //inflate布局
        LayoutInflater inflater = LayoutInflater.from(context);
        int layoutId = ResIdUtil.getLayoutResId(context, "rn_title");
        // With attachToRoot true, the inflated views are added into this layout and the returned
        // root is this view itself.
        View root = inflater.inflate(layoutId, this, true);
        
        //实例化对象
        int backIvId = ResIdUtil.getIdResId(context, "rn_title_back");
        int titleTvId = ResIdUtil.getIdResId(context, "rn_title_tv");
        mBackIv = root.findViewById(backIvId);
        mTitleTv = root.findViewById(titleTvId);
        
        //设置监听
        mBackIv.setOnClickListener(this);
        
        // When built from code, attrs is null, so no attribute is found and the layout's own title
        // text stays.
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, ResIdUtil.getCustomEditAttrIdentifiers(context), 0, 0);  
        try {  
            String text = array.getString(ResIdUtil.getCustomAttrsId("rn_title"));  
            // An empty or missing attribute keeps whatever text the inflated layout already holds.
            if (!TextUtils.isEmpty(text)) {  
                mTitleTv.setText(text);  
            }  
        } finally {  
            // Recycling in finally returns the array even if reading the attribute throws.
            array.recycle();  
        } 
    }
    
    /** 返回按钮的回调接口 */
    private OnBackListener onBackListener;
    /**
     * Replaces any previous listener; passing null turns off back handling.
     */
    public void setOnBackListener(OnBackListener l){
        this.onBackListener = l;
    }
    
    public static interface OnBackListener{
        public void onBack(View v);
    }
    
    @Override
    public void onClick(View v) {
        if(v == mBackIv){
            if(onBackListener != null){
                // Passes the title view, not the clicked image, so callers see which title bar was
                // used.
                onBackListener.onBack(this);
            }
        }
    }

    
}
