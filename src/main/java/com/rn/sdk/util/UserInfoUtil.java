/*
 * Stores cached user records, keyed by uid, as one JSON object that is mirrored in an app-private
 * file and in a file under external storage. Each public method reads the whole map through
 * parseUsers, changes it in memory, and writes the whole JSON back through saveUserInfo. Reading
 * goes through getUserInfoStr: it tries the app file first and falls back to the external file,
 * and whichever copy it finds is also written to the other place. Both files share one
 * digest-derived name. The external path is built only when external storage permission is
 * granted.
 */
package com.rn.sdk.util;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.rn.sdk.Constants;
import com.rn.sdk.entity.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户缓存信息存储工具类
 */
public class UserInfoUtil {


    /**
     * 删除用户信息
     * @param ctx
     * @return
     */
    public static boolean deleteUser(Context ctx,User user){
        Logger.d("UserInfoUtil deleteUser() called");
        // The user is looked up by uid only, so any User with the same uid removes the stored
        // record.
        Map<String,User> users=parseUsers(ctx);
        if(users.containsKey(user.getUid())){
            Logger.d("user info contains current user, so delete");
        }else{
            Logger.d("user info not containes current user");
        }
        // Removing an absent uid changes nothing, but both files are still rewritten, so the call
        // also resyncs storage. The result is that of the external-storage write.
        users.remove(user.getUid());

        return saveUserInfo(ctx,users);
    }

    /**
     * 保存用户信息,在app目录和ExternalStorage目录都进行保存
     * 此处进行了信息添加和更新
     *
     * @param ctx  程序上下文信息
     * @return 返回保存结果
     */
    public static boolean saveUser(Context ctx,User user) {
        Logger.d("UserInfoUtil saveUser() called");
        // The same read-modify-write as deleteUser: load everything, change one entry, rewrite
        // everything.
        Map<String,User> users=parseUsers(ctx);
        if(users.containsKey(user.getUid())){
            Logger.d("user info contains current user, so update");
        }else{
            Logger.d("user info not containes current user, so add");
        }
        //设置时间戳
        user.setTimestamp();
        // Stamped before the put so the saved JSON carries the new timestamp. Keying by uid means
        // saving a known uid replaces its record instead of adding a duplicate.
        users.put(user.getUid(),user);

        return saveUserInfo(ctx,users);
    }

    public static List<User> getAllUsers(Context ctx){
        // Returns an empty list when nothing is stored. Order comes from User's own comparison
        // used by Collections.sort, not from the map.
        List<User> result=new ArrayList<>();
        Map<String,User> users=parseUsers(ctx);
        Set<Map.Entry<String,User>> sets=users.entrySet();
        Iterator<Map.Entry<String,User>> iterator=sets.iterator();
        while(iterator.hasNext()){
            Map.Entry<String,User> entry=iterator.next();
            result.add(entry.getValue());
        }
        Collections.sort(result);
        return result;
    }

    private static boolean saveUserInfo(Context ctx,Map<String,User> users){
        JSONObject allUsersInfoJSON=new JSONObject();
        // A null or empty map still writes "{}", which is non-empty text, so a later read parses
        // it as zero users rather than falling back to the other file.
        if(users!=null&&users.size()>0){
            Set<Map.Entry<String,User>> set=users.entrySet();
            try {
                for(Map.Entry<String,User> entry:set){
                    // A JSONException ends the loop; entries put before it are still written.
                    allUsersInfoJSON.put(entry.getKey(),entry.getValue().toJSON());
                }
            } catch (JSONException e) {e.printStackTrace();}
        }

        return saveUserInfoStr(ctx,allUsersInfoJSON.toString());
    }

    private static Map<String,User> parseUsers(Context ctx){
        // Always a new mutable map, never null. Unparsable text leaves it empty because the
        // constructor throws before any entry is added.
        Map<String,User>users=new HashMap<>();
        String usersInfo=getUserInfoStr(ctx);
        if(!TextUtils.isEmpty(usersInfo)){
            try {
                JSONObject usersInfoJSON=new JSONObject(usersInfo);
                Iterator<String> it=usersInfoJSON.keys();
                String uid;
                while(it.hasNext()){
                    uid=it.next();
                    // Each value is read with optJSONObject and passed straight to the User
                    // constructor, keeping the outer key as the uid.
                    User user=new User(usersInfoJSON.optJSONObject(uid));
                    users.put(uid,user);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return users;
    }
    /**
     * 保存用户信息到app目录
     * 保存用户信息到externalStorage目录
     * @param ctx
     * @param usersInfo 用户信息
     * @return ExternalStorage目录的保存结果
     */
    private static boolean saveUserInfoStr(Context ctx, String usersInfo) {
        // The app-file result is only logged; the returned value is overwritten by the external
        // write, matching the javadoc.
        boolean result=writeUserInfoToAppFile(ctx,usersInfo);
        if(result){
            Logger.d("user info saved in app file");
        }
        result=writeUserInfoToESFile(ctx,usersInfo);
        if(result){
            Logger.d("user info saved in es file");
        }
        return result;
    }

    /**
     * 获取缓存的用户信息
     * 先从app目录获取，获取到则同步写入ExternalStorage目录
     * 否则从ExternalStorage目录获取，获取到则同步写入app目录
     * @param ctx  程序上下文
     * @return  返回用户信息
     */
    private static String getUserInfoStr(Context ctx) {
        // A non-empty app copy wins even if the external copy differs. In that case the external
        // copy is overwritten with it, so the app file is the primary source.
        String usersInfoStr = readUserInfoFromAppFile(ctx);
        if (!TextUtils.isEmpty(usersInfoStr)) {
            Logger.d("get user info from app file");
            //外部目录userinfo同步
            writeUserInfoToESFile(ctx, usersInfoStr);
        } else {
            Logger.d("not get user info from app file");
            // Reached only when the app file is empty; a copy found here restores the app file.
            usersInfoStr = readUserInfoFromESFile(ctx);
            if (!TextUtils.isEmpty(usersInfoStr)) {
                Logger.d("get user info from es file");
                //app目录userinfo同步
                writeUserInfoToAppFile(ctx, usersInfoStr);
            } else {
                Logger.d("not get user info from es file");
            }
        }
        return usersInfoStr;
    }

    /**
     * 从APP目录获取用户缓存信息
     * @param ctx  程序上下文信息
     * @return 返回用户缓存信息
     */
    private static String readUserInfoFromAppFile(Context ctx){
        return AppFileUtil.readContent(ctx,getUserInfoFileName());
    }
    /**
     * 从ES目录获取用户缓存信息
     * @param ctx  程序上下文信息
     * @return 返回用户缓存信息
     */
    private static String readUserInfoFromESFile(Context ctx){
        return ESFileUtil.readContent(ctx,getUserInfoSavedFilePathInES(ctx));
    }
    /**
     * 将用户信息存储到APP目录
     * @param ctx   程序上下文信息
     * @param usersInfo 用户信息
     * @return
     */
    private static boolean writeUserInfoToAppFile(Context ctx,String usersInfo){
        return AppFileUtil.writeContent(ctx,getUserInfoFileName(),usersInfo);
    }
    /**
     * 将用户信息存储到ES目录
     * @param ctx   程序上下文信息
     * @param usersInfo 用户信息
     * @return
     */
    private static boolean writeUserInfoToESFile(Context ctx, String usersInfo){
        return ESFileUtil.writeContent(ctx,getUserInfoSavedFilePathInES(ctx),usersInfo);
    }
    /**
     * 获取用户信息保存文件名
     */
    private static String getUserInfoFileName() {
        // The digest is computed on every call, and the same name is used in both locations.
        return MessageDigestUtil.MD5_DIGEST_HEX("rn_user_info");
    }
    /**
     * 获取用户信息保存路径，未授予外部存储权限时返回空字符串
     */
    private static String getUserInfoSavedFilePathInES(Context ctx) {
        // Stays empty when permission is missing. Otherwise it is the external storage root, then
        // Constants.RN_ES_BASE_PATH, then the package name, then the digest file name, joined by
        // the platform separator.
        String result= "";
        if (PermissionUtil.isExternalStorageGranted(ctx)) {
            StringBuilder temp = new StringBuilder(Environment.getExternalStorageDirectory().getAbsolutePath());
            temp.append(File.separator);
            temp.append(Constants.RN_ES_BASE_PATH);
            temp.append(File.separator);
            temp.append(ctx.getPackageName());
            temp.append(File.separator);
            temp.append(getUserInfoFileName());
            result= temp.toString();
        }
        return result;
    }
}
