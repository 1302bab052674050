/*
 * Works out which key each required field is stored under in a JSON parameter object, preferring
 * the alias and falling back to the primary name.
 */
package com.rn.sdk.ad.helper;

import android.text.TextUtils;

import java.util.Map;

import org.json.JSONObject;

/**
 *
 * <pre>
 * 类描述 检查接口调用JSON是否包含必须的字段
 */
public class KeysChecker {

    /**
     * 检查参数是否包含KEYS中的项目
     *
     * @return 如果参数中找到所有 keys 中指定的字段，则返回由这些字段对照的map，否则返回 null
     */
    public static Map<String, String> check(JSONObject params, Map<String, String> keys) {

        boolean isHit;

        for (Map.Entry<String, String> entry : keys.entrySet()) {

            String primaryKey = entry.getKey();

            String alias = entry.getValue();

            isHit = false;

            // An empty alias means the field is looked up only under its primary key.
            if (!TextUtils.isEmpty(alias)) {
                if (params.has(alias)) {
                    isHit = true;
                }
            }

            if (!isHit) {
                if (params.has(primaryKey)) {
                    // Rewrites the caller's map in place: {content_id: toutiao_content_id}, with
                    // only content_id present in params, becomes {content_id: content_id}.
                    keys.put(primaryKey, primaryKey);
                } else {
                    // A single missing field makes the whole result null.
                    keys = null;
                    break;
                }
            }

        }

        return keys;

    }

}
