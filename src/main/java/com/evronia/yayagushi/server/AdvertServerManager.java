/*
 * Posts ad click events and recommendation exposure/click events to two upload endpoints. Each
 * request carries one form field "list" holding a JSON array, and each method returns the status
 * the server reports. Given a null event list, a method wraps its single-event arguments into a
 * one-element array; otherwise it sends one object per list entry and ignores those arguments.
 * Both return -1 when building or sending throws, the reply is empty, or it does not parse.
 */
package com.evronia.yayagushi.server;

import android.text.TextUtils;

import com.evronia.yayagushi.db.entity.AdvertEvent;
import com.evronia.yayagushi.db.entity.RecommEvent;
import com.evronia.yayagushi.model.DataResult;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import ixrovik.dalsanex.netwrapper.gson.TrycatchGson;

public class AdvertServerManager {
    /**
     * 广告点击上报
     *
     * @param id        广告ID
     * @param op        操作
     * @param type      广告类型
     * @param time      发生时间
     * @param eventList 广告事件集合，有值则批量上报
     * @return DataResult.status，失败返回-1
     */
    public static int reportAdvertClicks(long id, int op, int type, long time, List<AdvertEvent> eventList) {
        int status = -1;
        try {
            JSONArray jsonArray = new JSONArray();
            if (eventList == null) {
                JSONObject object = new JSONObject();
                object.put("id", id);
                object.put("op", op);
                object.put("type", type);
                // Unlike reportRecommClicks, time is sent exactly as passed, with no unit
                // conversion.
                object.put("time", time);
                jsonArray.put(object);
            } else {
                // A non-null but empty list sends an empty array "[]" rather than falling back to
                // the single event.
                for (int i = 0; i < eventList.size(); i++) {
                    JSONObject object = new JSONObject();
                    AdvertEvent ae = eventList.get(i);
                    object.put("id", ae.id);
                    object.put("op", ae.op);
                    object.put("type", ae.type);
                    object.put("time", ae.time);
                    jsonArray.put(object);
                }
            }
            // execute() here hands back the reply text directly; only its status field is read
            // after TrycatchGson maps it onto DataResult.
            String response = OkHttpUtils.post().url("https://api.story.example/story/upload/clickAdvert")
                    .addParams("list", jsonArray.toString()).build().execute();
            if (!TextUtils.isEmpty(response)) {
                DataResult data = new TrycatchGson().fromJson(response, DataResult.class);
                if (data != null) {
                    status = data.status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }

    /**
     * 上报推荐曝光/点击
     *
     * @param type         推荐类型
     * @param id           需要上报的id
     * @param publishType  展示位置
     * @param publishValue 展示位置值
     * @param op           操作
     * @param time         发生时间（毫秒，上报时转为秒）
     * @param eventList    合并的曝光/点击列表，有值则批量上报
     * @return DataResult.status，失败返回-1
     */
    public static int reportRecommClicks(int type, long id, int publishType, String publishValue,
                                         int op, long time, List<RecommEvent> eventList) {

        int status = -1;
        try {
            JSONArray jsonArray = new JSONArray();
            if (eventList == null) {
                JSONObject object = new JSONObject();
                object.put("type", type);
                object.put("id", id);
                object.put("publishType", publishType);
                object.put("publishValue", publishValue);
                object.put("op", op);
                // Times arrive in milliseconds and are sent as whole seconds; integer division
                // drops the remainder, so 1,699,999 ms becomes 1699.
                object.put("time", (time / 1000));
                jsonArray.put(object);
            } else {
                // Each RecommEvent gets the same six keys and the same seconds conversion as the
                // single-event branch.
                for (RecommEvent ae : eventList) {
                    JSONObject object = new JSONObject();
                    object.put("type", ae.type);
                    object.put("id", ae.id);
                    object.put("publishType", ae.publishType);
                    object.put("publishValue", ae.publishValue);
                    object.put("op", ae.op);
                    object.put("time", (ae.time / 1000));
                    jsonArray.put(object);
                }
            }
            String response = OkHttpUtils.post().url("https://api.story.example/story/upload/clickAttachRecommend")
                    .addParams("list", jsonArray.toString()).build().execute();
            if (!TextUtils.isEmpty(response)) {
                DataResult data = new TrycatchGson().fromJson(response, DataResult.class);
                if (data != null) {
                    status = data.status;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return status;
    }
}
