/*
 * Joins the given strings and gives each piece its own foreground colour within one TextView,
 * where color[i] applies to content[i].
 */
package com.rn.sdk.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public class TextViewMultiColorUtil {

    /**
     * 设置一个控件上多中颜色
     * @param view
     * @param color
     * @param content
     */
    public static void setMultiColor(TextView view, int[] color, String[] content){              
        String wordtext ="";
        for(String str:content){                    
            wordtext+=str;      
        }                   
        Spannable wordtoSpan = new SpannableString(wordtext);       
        int index  = 0;     
        // Spans advance by piece length: {"ab","cde"} gives ranges 0–2 and 2–5; color must be no
        // longer than content, and pieces past color.length stay uncoloured.
        for(int i= 0;i<color.length;i++){               
            wordtoSpan.setSpan(new ForegroundColorSpan(color[i]), index, index+content[i].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);                  
            index+=content[i].length();      
        }       
        view.setText(wordtoSpan);    
    } 
}
